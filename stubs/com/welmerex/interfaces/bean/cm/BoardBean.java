/* Stand-in for the NM client core (host): a board in a slot: type, slot number, display name, front view with its ports. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;

public class BoardBean extends AbstractBean {
    private Integer boardType;
    private int shelfId;
    private Integer slotNo;
    private String boardDisplayName;
    private BoardViewBean frontView;

    /** NE id of the board (same as getNeId). */
    public int getNetId() {
        return getNeId();
    }

    public void setNetId(int netId) {
        setNeId(netId);
    }

    public Integer getBoardType() { return boardType; }
    public void setBoardType(Integer boardType) { this.boardType = boardType; }
    public int getShelfId() { return shelfId; }
    public void setShelfId(int shelfId) { this.shelfId = shelfId; }
    public Integer getSlotNo() { return slotNo; }
    public void setSlotNo(Integer slotNo) { this.slotNo = slotNo; }
    public String getBoardDisplayName() { return boardDisplayName; }
    public BoardViewBean getFrontView() { return frontView; }
    public void setFrontView(BoardViewBean frontView) { this.frontView = frontView; }
}
