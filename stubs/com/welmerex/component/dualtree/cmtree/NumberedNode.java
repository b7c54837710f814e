/* Stand-in for the NM client core (host): object-tree node with a number and a type id (base of BoardNode and PortNode). */
package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import javax.swing.Icon;

public abstract class NumberedNode extends DefaultDualTreeNode {

    private static final long serialVersionUID = 1L;

    private final int no;
    private final int typeId;

    protected NumberedNode(long id, String name, int no, int typeId, Icon icon) {
        super(id, name, icon);
        this.no = no;
        this.typeId = typeId;
    }

    /** Slot number of a board, port number of a port on its board. */
    public int getNo() {
        return no;
    }

    /** Board or port type id. */
    public int getTypeId() {
        return typeId;
    }
}
