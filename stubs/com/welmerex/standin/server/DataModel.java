/* Stand-in for the NM server: ONUs of a board, board views (<boardView boardType=".."><port no=".." type=".."/></boardView>, else the ports of a board of that type) and board add/delete, on the loaded network data. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.openide.util.Lookup;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.error.ErrorResult;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.subscriber.IMsgDispather;

public class DataModel implements IDataModel {

    private static final Logger LOG = Logger.getLogger(DataModel.class);

    @Override
    public OntBean[] getONTByBoard(ClientInfoBean client, int boardObjId) throws IceException {
        NetworkData data = NetworkData.get();
        BoardBean board = data.getBoard(boardObjId);
        if (board == null) {
            throw new IceException("no board " + boardObjId);
        }
        List<OntBean> onts = new ArrayList<OntBean>();
        for (OntBean ont : data.getOnts(board.getNetId())) {
            if (ont.getBoardId() == boardObjId) {
                onts.add(ont);
            }
        }
        return onts.toArray(new OntBean[onts.size()]);
    }

    @Override
    public ErrorCode getBoardViews(int boardType, List<BoardViewBean> views) {
        NetworkData data = NetworkData.get();
        for (Element view : ServerSupport.rootElements("boardView")) {
            if (NetworkData.intAttr(view, "boardType", Integer.MIN_VALUE) == boardType) {
                List<PortBean> ports = new ArrayList<PortBean>();
                for (Element p : view.elements("port")) {
                    PortBean port = new PortBean();
                    port.setPortNo(NetworkData.intAttr(p, "no", 0));
                    port.setPortType(NetworkData.intAttr(p, "type", 0));
                    port.setName(p.attributeValue("name", String.valueOf(port.getPortNo())));
                    port.setPortName(port.getName());
                    ports.add(port);
                }
                views.add(view(ports));
            }
        }
        if (views.isEmpty()) {
            // No view element: the port layout of a board of this type in the data, not bound to that board
            // and without its lamps.
            for (BoardBean board : allBoards(data)) {
                if (board.getBoardType() != null && board.getBoardType() == boardType) {
                    List<PortBean> ports = data.getPorts(board.getObjId());
                    for (PortBean port : ports) {
                        port.setBoardId(null);
                        port.setObjId(null);
                        port.getLampsOnPort().clear();
                    }
                    views.add(view(ports));
                    break;
                }
            }
        }
        return views.isEmpty() ? ServerSupport.error(1, "no view of board type " + boardType) : ServerSupport.ok();
    }

    @Override
    public ErrorResult deleteBoard(CurrentUser.CurrentUserInfo user, ClientInfoBean client, DeleteBean bean) {
        NetworkData data = NetworkData.get();
        Integer objId = bean.getObjId() != null ? bean.getObjId()
                : bean.getBean() == null ? null : bean.getBean().getObjId();
        Element board = objId == null ? null : data.findObject(objId);
        if (board == null || !board.getName().equals("board")) {
            return new ErrorResult(ServerSupport.error(1, "no board " + objId), "no board " + objId);
        }
        BoardBean deleted = data.getBoard(objId);
        board.getParent().remove(board);
        LOG.info("board " + objId + " deleted by " + (user == null ? "?" : user.getUserInfo().getUserName()));
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        if (dispather instanceof MsgDispather) {
            List<AbstractBean> beans = new ArrayList<AbstractBean>();
            beans.add(deleted);
            ((MsgDispather) dispather).dispatchObjects(MsgDispather.SUB_BOARD, beans);
        }
        return new ErrorResult(ServerSupport.ok(), "board " + objId + " deleted");
    }

    /**
     * Board add (the host's NmUtil.doAddBoardAction calls it for a board that has no object id yet):
     * writes a board of the bean's type into its slot (shelf id and slot number), in place of a board
     * there, with a new object id, which is set on the bean. False when there is no such slot.
     */
    public boolean addBoard(BoardBean board) {
        NetworkData data = NetworkData.get();
        Element shelf = data.findObject(board.getShelfId());
        if (shelf == null || !shelf.getName().equals("shelf") || board.getSlotNo() == null) {
            return false;
        }
        for (Element slot : shelf.elements("slot")) {
            if (NetworkData.intAttr(slot, "no", -1) == board.getSlotNo().intValue()) {
                Element old = slot.element("board");
                if (old != null) {
                    slot.remove(old);
                }
                int id = maxId(data.getDocument().getRootElement()) + 1;
                slot.addElement("board").addAttribute("id", String.valueOf(id))
                        .addAttribute("type", String.valueOf(board.getBoardType()))
                        .addAttribute("name", board.getName()).addAttribute("status", "1");
                board.setObjId(id);
                LOG.info("board " + id + " (" + board.getName() + ") added in slot " + board.getSlotNo());
                return true;
            }
        }
        return false;
    }

    private static int maxId(Element e) {
        int max = NetworkData.intAttr(e, "id", 0);
        for (Element child : e.elements()) {
            max = Math.max(max, maxId(child));
        }
        return max;
    }

    private static BoardViewBean view(List<PortBean> ports) {
        BoardViewBean view = new BoardViewBean();
        view.setPortBeans(ports);
        return view;
    }

    private static List<BoardBean> allBoards(NetworkData data) {
        List<BoardBean> boards = new ArrayList<BoardBean>();
        for (Element ne : ServerSupport.rootElements("ne")) {
            boards.addAll(data.getBoards(NetworkData.intAttr(ne, "id", -1)));
        }
        return boards;
    }
}
