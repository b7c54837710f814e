/* Stand-in for the NM client core (host): an editable combo box whose popup is a tree. Typing filters
   the tree (a node stays when its text, or a descendant's, contains the typed text); Enter or a click
   takes the selected node. The filtered tree is built from cached copies of the source nodes. */
package com.welmerex.component.jcombobox;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JTreeComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    /** The tree shown in the popup. */
    protected JTree tree;
    /** Root of the unfiltered nodes the popup tree is built from. */
    protected DefaultMutableTreeNode root;
    /** Detached copies of the unfiltered nodes, by the node's hashCode. */
    private final Map<Integer, DefaultMutableTreeNode> cacheNodes = new HashMap<Integer, DefaultMutableTreeNode>();
    private JTextField txtField;

    public JTreeComboBox(JTree sourceTree) {
        // The tree is set first: making the box editable already asks a subclass for its selected item.
        initTree(sourceTree);
        setEditable(true);
        txtField = (JTextField) getEditor().getEditorComponent();
        txtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int code = e.getKeyCode();
                if (code == KeyEvent.VK_UNDEFINED || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
                        || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ESCAPE) {
                    return;
                }
                if (code == KeyEvent.VK_ENTER) {
                    TreePath path = tree.getSelectionPath();
                    if (path != null) {
                        takeSelection(path);
                    }
                    return;
                }
                filterTree(txtField.getText());
                if (!isPopupVisible()) {
                    setPopupVisible(true);
                }
            }
        });
    }

    /** Makes the popup show the given tree's nodes: the source root is cached and shown. */
    public void initTree(JTree sourceTree) {
        tree = DualTreeUtils.createEmptyTree();
        root = (DefaultMutableTreeNode) sourceTree.getModel().getRoot();
        cacheNodes.clear();
        cachNodes(root);
        tree.setModel(new DefaultTreeModel(root));
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && ((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf()) {
                    takeSelection(path);
                }
            }
        });
    }

    /** Caches a detached copy of the node and of every node below it. */
    protected void cachNodes(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode copy;
        if (node instanceof DefaultDualTreeNode) {
            DefaultDualTreeNode dual = (DefaultDualTreeNode) node;
            copy = new DefaultDualTreeNode(dual.getId(), dual.getUserObject(), dual.getIcon());
        } else {
            copy = new DefaultMutableTreeNode(node.getUserObject());
        }
        cacheNodes.put(node.hashCode(), copy);
        for (int i = 0; i < node.getChildCount(); i++) {
            cachNodes((DefaultMutableTreeNode) node.getChildAt(i));
        }
    }

    public Map<Integer, DefaultMutableTreeNode> getCacheNodes() {
        return cacheNodes;
    }

    public JTree getTree() {
        return tree;
    }

    public JTextField getTxtField() {
        return txtField;
    }

    /** JComboBox's own selected item (the typed or last taken value). */
    public Object superGetSelectedItem() {
        return super.getSelectedItem();
    }

    /** Rebuilds the popup tree from the cached copies, keeping matching nodes and their ancestors. */
    private void filterTree(String text) {
        String key = text == null ? "" : text.trim().toLowerCase();
        DefaultMutableTreeNode rootCopy = copyOf(root);
        if (rootCopy == null) {
            return;
        }
        fill(root, rootCopy, key);
        tree.setModel(new DefaultTreeModel(rootCopy));
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    private DefaultMutableTreeNode copyOf(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode copy = cacheNodes.get(node.hashCode());
        if (copy != null) {
            copy.removeAllChildren();
        }
        return copy;
    }

    private void fill(DefaultMutableTreeNode source, DefaultMutableTreeNode target, String key) {
        for (int i = 0; i < source.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) source.getChildAt(i);
            if (matches(child, key)) {
                DefaultMutableTreeNode copy = copyOf(child);
                if (copy != null) {
                    target.add(copy);
                    fill(child, copy, key);
                }
            }
        }
    }

    private static boolean matches(DefaultMutableTreeNode node, String key) {
        if (key.isEmpty() || String.valueOf(node.getUserObject()).toLowerCase().contains(key)) {
            return true;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (matches((DefaultMutableTreeNode) node.getChildAt(i), key)) {
                return true;
            }
        }
        return false;
    }

    private void takeSelection(TreePath path) {
        tree.setSelectionPath(path);
        getModel().setSelectedItem(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        setPopupVisible(false);
    }

    @Override
    public void updateUI() {
        setUI(new TreeComboBoxUI());
    }

    /** Basic combo UI with the tree popup; up/down move the tree selection. */
    private class TreeComboBoxUI extends BasicComboBoxUI {

        @Override
        protected ComboPopup createPopup() {
            return new TreeComboPopup();
        }

        @Override
        protected void selectNextPossibleValue() {
            moveSelection(1);
        }

        @Override
        protected void selectPreviousPossibleValue() {
            moveSelection(-1);
        }

        private void moveSelection(int delta) {
            if (tree == null) {
                return;
            }
            int[] rows = tree.getSelectionRows();
            int row = rows == null || rows.length == 0 ? (delta > 0 ? -1 : 0) : rows[0];
            int next = row + delta;
            if (next >= 0 && next < tree.getRowCount()) {
                tree.setSelectionRow(next);
                tree.scrollRowToVisible(next);
            }
        }
    }

    /** The popup: the tree in a scroll pane under the combo box. */
    private class TreeComboPopup extends JPopupMenu implements ComboPopup {

        private static final long serialVersionUID = 1L;

        private final JList<Object> list = new JList<Object>();
        private final JScrollPane scrollPane = new JScrollPane();
        private final MouseListener toggle = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (JTreeComboBox.this.isEnabled() && e.getSource() != getTxtField()) {
                    setPopupVisible(!isPopupVisible());
                }
            }
        };

        TreeComboPopup() {
            setLayout(new BorderLayout());
            setFocusable(false);
            add(scrollPane, BorderLayout.CENTER);
        }

        @Override
        public void show() {
            // The tree takes no focus, so typing stays in the editor while the popup is open.
            tree.setFocusable(false);
            scrollPane.setViewportView(tree);
            scrollPane.setPreferredSize(new Dimension(Math.max(JTreeComboBox.this.getWidth(), 200), 300));
            show(JTreeComboBox.this, 0, JTreeComboBox.this.getHeight());
        }

        @Override
        public void hide() {
            setVisible(false);
        }

        @Override
        public JList getList() {
            return list;
        }

        @Override
        public MouseListener getMouseListener() {
            return toggle;
        }

        @Override
        public MouseMotionListener getMouseMotionListener() {
            return null;
        }

        @Override
        public KeyListener getKeyListener() {
            return null;
        }

        @Override
        public void uninstallingUI() {
        }
    }
}
