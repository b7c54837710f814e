/* Stand-in for the NM client core (host): modal dialog to pick one object in a tree; subclasses decide
   which nodes are acceptable (checkSelectedNode). */
package com.welmerex.component.selectobj;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.dualtree.DualTreeRendder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class SelectInTreeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTree tree;
    private DefaultMutableTreeNode selectedNode;
    private boolean treeExpand;

    public SelectInTreeDialog(String title, DefaultMutableTreeNode root) {
        super((java.awt.Frame) null, title, true);
        tree = new JTree(new DefaultTreeModel(root));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new DualTreeRendder());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectedNode = null;
                dispose();
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && tree.getPathForLocation(e.getX(), e.getY()) != null) {
                    confirm();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setSize(new Dimension(360, 420));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Whether the whole tree is shown expanded. */
    public void setTreeExpand(boolean treeExpand) {
        this.treeExpand = treeExpand;
    }

    /** Shows the dialog modally; true when the user confirmed an accepted node. */
    public boolean showDialog() {
        selectedNode = null;
        if (treeExpand) {
            TreeUtil.expandAll(tree, true);
        }
        setLocationRelativeTo(null);
        setVisible(true);
        return selectedNode != null;
    }

    public DefaultMutableTreeNode getSelectedTreeNode() {
        return selectedNode;
    }

    /** Whether the node may be chosen; the default accepts any node. */
    protected boolean checkSelectedNode(Object node) {
        return node != null;
    }

    private void confirm() {
        Object node = tree.getLastSelectedPathComponent();
        if (node != null && checkSelectedNode(node)) {
            selectedNode = (DefaultMutableTreeNode) node;
            dispose();
        }
    }
}
