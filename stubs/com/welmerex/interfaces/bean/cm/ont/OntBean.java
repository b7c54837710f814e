/* Stand-in for the NM client core (host): an ONU under a PON port of a board. */
package com.welmerex.interfaces.bean.cm.ont;

import com.welmerex.interfaces.bean.AbstractBean;

public class OntBean extends AbstractBean {
    private int boardId;
    private int slotNo;
    private int ponId;
    private int grantNo;
    private int type;

    /** ONU id (same as the object id). */
    public int getId() {
        return getObjId() == null ? 0 : getObjId();
    }

    /** ONU number under its PON port (same as the grant number). */
    public int getOnuNo() {
        return grantNo;
    }

    public void setOnuNo(int onuNo) {
        this.grantNo = onuNo;
    }

    @Override
    public OntBean clone() {
        try {
            return (OntBean) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public int getBoardId() { return boardId; }
    public void setBoardId(int boardId) { this.boardId = boardId; }
    public int getSlotNo() { return slotNo; }
    public int getPonId() { return ponId; }
    public void setPonId(int ponId) { this.ponId = ponId; }
    public int getGrantNo() { return grantNo; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
