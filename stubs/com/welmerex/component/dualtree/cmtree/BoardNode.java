/* Stand-in for the NM client core (host): object-tree node for a board (id = board object id). */
package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import javax.swing.Icon;

public class BoardNode extends DefaultDualTreeNode {

    private static final long serialVersionUID = 1L;

    private final int no;
    private final int typeId;

    public BoardNode(long id, String name, int no, int typeId, Icon icon) {
        super(id, name, icon);
        this.no = no;
        this.typeId = typeId;
    }

    /** Slot number of the board. */
    public int getNo() {
        return no;
    }

    /** Board type id. */
    public int getTypeId() {
        return typeId;
    }
}
