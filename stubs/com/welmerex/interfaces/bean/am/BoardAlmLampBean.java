/* Stand-in for the NM client core (host): the alarm lamp state of a board. */
package com.welmerex.interfaces.bean.am;

public class BoardAlmLampBean extends AlmLampBean {
    private int boardID;

    public int getBoardID() { return boardID; }
    public void setBoardID(int boardID) { this.boardID = boardID; }
}
