/* Stand-in for the NM client core (host): object-tree node for a port (id = port object id). */
package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import javax.swing.Icon;

public class PortNode extends DefaultDualTreeNode {

    private static final long serialVersionUID = 1L;

    private final int no;
    private final int typeId;

    public PortNode(long id, String name, int no, int typeId, Icon icon) {
        super(id, name, icon);
        this.no = no;
        this.typeId = typeId;
    }

    /** Port number on its board. */
    public int getNo() {
        return no;
    }

    /** Port type id. */
    public int getTypeId() {
        return typeId;
    }
}
