/* Stand-in for the NM client core (host): tree node with a long id and an icon, used by every object
   and command tree. */
package com.welmerex.component.dualtree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultDualTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    protected long id;
    protected Icon icon;

    /** A node with an empty text (callers read getUserObject().toString() of any node). */
    public DefaultDualTreeNode() {
        super("");
    }

    public DefaultDualTreeNode(Object userObject) {
        super(userObject);
    }

    public DefaultDualTreeNode(long id, Object userObject, Icon icon) {
        super(userObject);
        this.id = id;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Icon getIcon() {
        return icon;
    }
}
