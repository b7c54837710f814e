/* Stand-in for the NM client core (host): tree renderer that shows a DefaultDualTreeNode's own icon. */
package com.welmerex.component.dualtree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DualTreeRendder extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) value).getIcon() != null) {
            setIcon(((DefaultDualTreeNode) value).getIcon());
        }
        return this;
    }
}
