/* Stand-in for the NM client core (host): one board in the device view: id, slot, name, alarm icons, front view. */
package com.welmerex.shelf.element;

import java.util.List;

import javax.swing.ImageIcon;

public class BoardElement {
    private int objID;
    private int slotId;
    private String boardName;
    private ImageIcon alarmIcon;
    private ImageIcon specialIcon;
    private String specialTip;
    private BoardViewElement frontView;

    public int getObjID() {
        return objID;
    }

    public void setObjID(int objID) {
        this.objID = objID;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public ImageIcon getAlarmIcon() {
        return alarmIcon;
    }

    public void setAlarmIcon(ImageIcon alarmIcon) {
        this.alarmIcon = alarmIcon;
    }

    public void setSpecialIcon(ImageIcon specialIcon) {
        this.specialIcon = specialIcon;
    }

    public void setSpecialTip(String specialTip) {
        this.specialTip = specialTip;
    }

    public void setFrontView(BoardViewElement frontView) {
        this.frontView = frontView;
    }

    /** Ports of the front view; null without one. */
    public List<PortElement> getPorts() {
        return frontView == null ? null : frontView.getPorts();
    }

    @Override
    public String toString() {
        return boardName + "[" + slotId + "]";
    }
}
