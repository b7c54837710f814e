/* Stand-in for the NM client core (host): JTree helpers (find a node by id, paths, expand, scroll). */
package com.welmerex.component.abstractcomponent;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {

    private TreeUtil() {
    }

    public static DefaultTreeModel getTreeModel(JTree tree) {
        return (DefaultTreeModel) tree.getModel();
    }

    /** First node (preorder, from the model root) whose id equals id; null if none. */
    public static DefaultDualTreeNode getNode(JTree tree, long id) {
        Object root = tree.getModel().getRoot();
        return root instanceof TreeNode ? getNode((TreeNode) root, id) : null;
    }

    /** First node (preorder, the start node included) under start whose id equals id; null if none. */
    public static DefaultDualTreeNode getNode(TreeNode start, long id) {
        if (!(start instanceof DefaultMutableTreeNode)) {
            return null;
        }
        Enumeration<?> e = ((DefaultMutableTreeNode) start).preorderEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) node).getId() == id) {
                return (DefaultDualTreeNode) node;
            }
        }
        return null;
    }

    /** The path from the root of the node's own tree down to the node. */
    public static TreePath getPath(TreeNode node) {
        java.util.LinkedList<Object> list = new java.util.LinkedList<Object>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            list.addFirst(n);
        }
        return new TreePath(list.toArray());
    }

    /** The node's path in the tree; null when the node is null or not in the tree's model. */
    public static TreePath getPathFromNode(JTree tree, TreeNode node) {
        if (node == null) {
            return null;
        }
        TreePath path = getPath(node);
        return path.getPathComponent(0) == tree.getModel().getRoot() ? path : null;
    }

    public static void expandNode(JTree tree, TreeNode node) {
        TreePath path = getPathFromNode(tree, node);
        if (path != null) {
            tree.expandPath(path);
        }
    }

    /** Selects the node and scrolls it into view. */
    public static void scrollToNode(JTree tree, TreeNode node) {
        TreePath path = getPathFromNode(tree, node);
        if (path != null) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    /** Expands (or collapses) every node of the tree. */
    public static void expandAll(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root instanceof TreeNode) {
            expandAll(tree, new TreePath(root), expand);
        }
    }

    private static void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            expandAll(tree, parent.pathByAddingChild(node.getChildAt(i)), expand);
        }
        if (expand) {
            tree.expandPath(parent);
        } else if (parent.getPathCount() > 1 || tree.isRootVisible()) {
            tree.collapsePath(parent);
        }
    }
}
