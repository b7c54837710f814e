/* Stand-in for the NM client core (host): one slot of the shelf model, with the board element in it (or null). */
package com.welmerex.shelf.element;

public class SlotElement {
    private final int objID;
    private final int slotNo;
    private final BoardElement board;

    public SlotElement(int objID, int slotNo, BoardElement board) {
        this.objID = objID;
        this.slotNo = slotNo;
        this.board = board;
    }

    public int getObjID() {
        return objID;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public BoardElement getBoard() {
        return board;
    }
}
