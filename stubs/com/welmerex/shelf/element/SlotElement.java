/* Stand-in for the NM client core (host): one slot of the shelf model, with the board element in it (or null). */
package com.welmerex.shelf.element;

public class SlotElement {
    private final BoardElement board;

    public SlotElement(BoardElement board) {
        this.board = board;
    }

    public BoardElement getBoard() {
        return board;
    }
}
