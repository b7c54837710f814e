/* Stand-in for the NM client core (host): JTree helpers - find a node by id, paths, expand, scroll. */
package com.welmerex.component.util;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {

    private TreeUtil() {
    }

    /** The tree's model as a DefaultTreeModel (a tree with another model gets a DefaultTreeModel over the same root). */
    public static DefaultTreeModel getTreeModel(JTree tree) {
        TreeModel model = tree.getModel();
        if (model instanceof DefaultTreeModel) {
            return (DefaultTreeModel) model;
        }
        DefaultTreeModel dm = new DefaultTreeModel((TreeNode) model.getRoot());
        tree.setModel(dm);
        return dm;
    }

    /** The first node (root first, breadth first) of the tree whose id is id; null if none. */
    public static DefaultDualTreeNode getNode(JTree tree, long id) {
        Object root = tree.getModel().getRoot();
        return root instanceof TreeNode ? getNode((TreeNode) root, id) : null;
    }

    /** The first node of the subtree under root (root included, breadth first) whose id is id. */
    public static DefaultDualTreeNode getNode(TreeNode root, long id) {
        LinkedList<TreeNode> queue = new LinkedList<TreeNode>();
        if (root != null) {
            queue.add(root);
        }
        while (!queue.isEmpty()) {
            TreeNode node = queue.removeFirst();
            if (node instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) node).getId() == id) {
                return (DefaultDualTreeNode) node;
            }
            for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
                queue.add(e.nextElement());
            }
        }
        return null;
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

    public static TreePath getPathFromNode(JTree tree, TreeNode node) {
        return getPath(node);
    }

    /** Expands the tree down to node and node itself. */
    public static void expandNode(JTree tree, TreeNode node) {
        TreePath path = getPath(node);
        if (path != null) {
            tree.expandPath(path);
        }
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

    /** Selects node and scrolls it into view. */
    public static void scrollToNode(JTree tree, TreeNode node) {
        TreePath path = getPath(node);
        if (path != null) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }
}
