/* Stand-in for the NM client core (host): JTree helpers - find a node by id, paths, expand, scroll. */
package com.welmerex.component.util;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {

    private TreeUtil() {
    }

    /** The path from the root to node; null for a null node. */
    public static TreePath getPath(TreeNode node) {
        if (node == null) {
            return null;
        }
        LinkedList<Object> nodes = new LinkedList<Object>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            nodes.addFirst(n);
        }
        return new TreePath(nodes.toArray());
    }

    /** Expands (or collapses) every row of the tree. */
    public static void expandAll(JTree tree, boolean expand) {
        if (expand) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
        } else {
            for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                tree.collapseRow(row);
            }
        }
    }
}
