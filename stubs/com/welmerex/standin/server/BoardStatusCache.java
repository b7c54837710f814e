/* Stand-in for the NM server: board status of an NE (slot, board type, slaver="true" on a standby board) from its <board> elements in the network data file. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import com.welmerex.interfaces.anm.expansiontool.IBoardStatusCache;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;

public class BoardStatusCache implements IBoardStatusCache {

    @Override
    public List<BoardStatusBean> getBoardStatusByNeId(int neId) {
        NetworkData data = NetworkData.get();
        List<BoardStatusBean> list = new ArrayList<BoardStatusBean>();
        for (BoardBean board : data.getBoards(neId)) {
            Element e = data.findObject(board.getObjId());
            BoardStatusBean status = new BoardStatusBean();
            status.setSlotNo(board.getSlotNo());
            status.setAuthBoardType(e == null ? board.getBoardType() : NetworkData.intAttr(e, "authType", board.getBoardType()));
            status.setSlaver(ServerSupport.boolAttr(e, "slaver"));
            list.add(status);
        }
        return list;
    }
}
