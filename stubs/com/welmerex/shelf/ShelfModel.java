/* Stand-in for the NM client core (host): the slots and boards of an NE's shelves, as elements. */
package com.welmerex.shelf;

import com.welmerex.shelf.element.BoardElement;
import com.welmerex.shelf.element.SlotElement;

import java.util.ArrayList;
import java.util.List;

public class ShelfModel {
    private final List<SlotElement> slots = new ArrayList<SlotElement>();

    public void setSlotElements(List<SlotElement> list) {
        slots.clear();
        slots.addAll(list);
    }

    public List<SlotElement> getAllSlotElements() {
        return new ArrayList<SlotElement>(slots);
    }

    /** Board element with this object id, or null. */
    public BoardElement getBoardById(int boardId) {
        for (SlotElement slot : slots) {
            if (slot.getBoard() != null && slot.getBoard().getObjID() == boardId) {
                return slot.getBoard();
            }
        }
        return null;
    }
}
