/* Stand-in for the NM client core (host): object-tree node for a port (id = port object id). */
package com.welmerex.component.dualtree.cmtree;

import javax.swing.Icon;

public class PortNode extends NumberedNode {

    private static final long serialVersionUID = 1L;

    public PortNode(long id, String name, int no, int typeId, Icon icon) {
        super(id, name, no, typeId, icon);
    }
}
