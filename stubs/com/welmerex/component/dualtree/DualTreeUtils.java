/* Stand-in for the NM client core (host): builds the trees the business windows use. */
package com.welmerex.component.dualtree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class DualTreeUtils {

    private DualTreeUtils() {
    }

    /** A tree over an empty, hidden DefaultDualTreeNode root, with node icons and single selection. */
    public static JTree createEmptyTree() {
        JTree tree = new JTree(new DefaultTreeModel(new DefaultDualTreeNode()));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new DualTreeRendder());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }
}
