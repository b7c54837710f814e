/* Stand-in for the NM client core (host): the alarm lamp state of a board port. */
package com.welmerex.interfaces.bean.am;

public class PortAlmLampBean extends AlmLampBean {
    private int boardID;
    private int portNo;

    public int getBoardID() { return boardID; }
    public void setBoardID(int boardID) { this.boardID = boardID; }
    public int getPortNo() { return portNo; }
    public void setPortNo(int portNo) { this.portNo = portNo; }
}
