/* Stand-in for the NM client core (host): the reported state of a board: slot, authorised type, standby flag. */
package com.welmerex.interfaces.bean.cm;

public class BoardStatusBean {
    private int slotNo;
    private int authBoardType;
    private boolean slaver;

    public int getSlotNo() { return slotNo; }
    public void setSlotNo(int slotNo) { this.slotNo = slotNo; }
    public int getAuthBoardType() { return authBoardType; }
    public void setAuthBoardType(int authBoardType) { this.authBoardType = authBoardType; }
    public boolean isSlaver() { return slaver; }
    public void setSlaver(boolean slaver) { this.slaver = slaver; }
}
