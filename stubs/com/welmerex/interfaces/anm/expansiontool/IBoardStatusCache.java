/* Stand-in for the NM client core (host): server cache of board status (main/standby) per NE. */
package com.welmerex.interfaces.anm.expansiontool;

import java.util.List;

import com.welmerex.interfaces.bean.cm.BoardStatusBean;

public interface IBoardStatusCache {
    List<BoardStatusBean> getBoardStatusByNeId(int neId);
}
