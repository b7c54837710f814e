/*
 * Editable combo box whose popup shows a filtered copy of a tree and which mirrors the chosen node
 * into a second, source tree. setTree caches a childless copy of every node of the given tree,
 * keyed by the original node's path. Each ordinary key release rebuilds the copies' children from
 * the original nodes that match the editor text, installs the copy root and expands every row.
 * Left and right expand or collapse the selected node, up and down move the row selection through
 * the look-and-feel UI subclasses, and Enter or a mouse press commits the node's user object.
 * Committing also selects the node with the same path text in the source tree.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 可编辑的组合框，弹出框中显示按editor内容过滤的树。
 */
public class JTreeComboBox extends JComboBox {
	/**
	 * Tree shown in the popup; setTree replaces it, and after the first filter its model root is a
	 * cached copy rather than the original root.
	 */
	private JTree tree = DualTreeUtils.createEmptyTree();
	/**
	 * Original root, kept so every filter pass starts from the full, unfiltered nodes.
	 */
	private DefaultDualTreeNode root = null;
	/**
	 * Maps each original node's TreePath to its childless copy; reloadNode relinks these copies on
	 * every pass instead of creating new nodes.
	 */
	private Map<Object, DefaultDualTreeNode> nodes = new HashMap<Object, DefaultDualTreeNode>();
	private JTextField editor;
	/**
	 * Tree whose selection synSelection keeps in step; when it is null, syncing is skipped.
	 */
	private JTree sourceTree;

	/**
	 * setTree runs first because it calls updateUI, and the editor component is taken from the UI
	 * that call installs.
	 */
	public JTreeComboBox(final JTree sourceJTree, final JTree tree) {
		setTree(sourceJTree, tree);
		setEditable(true);

		// 取得editor
		editor = (JTextField) this.getEditor().getEditorComponent();
		// A left press on an enabled combo moves focus to the editor when editable, otherwise to
		// the combo itself, unless the target refuses focus requests.
		editor.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(final MouseEvent e) {
				if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
					return;
				}

				if (isEditable()) {
					Component comp = getEditor().getEditorComponent();
					if (!(comp instanceof JComponent)
							|| ((JComponent) comp).isRequestFocusEnabled()) {
						comp.requestFocus();
					}
				} else if (isRequestFocusEnabled()) {
					requestFocus();
				}
			}
		});

		editor.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {

			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Releases with key code 0 carry no key, so they neither refilter nor open the
				// popup.
				if (e.getKeyCode() == 0) {
					return;
				} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {// 处理左方向键
					// The arrow has already moved the caret; while the popup is open, it is put
					// back at the end of the text so the key acts on the tree only.
					if (isPopupVisible()) {
						keepCaret();
					}
					keyLeft();
					return;
				} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {// 处理右方向键
					if (isPopupVisible()) {
						keepCaret();
					}
					keyRight();
					return;
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {// 回车
					// Enter with no row selected does nothing and leaves the popup open.
					TreePath path = getTree().getSelectionPath();
					if (path == null)
						return;
					DefaultDualTreeNode node = (DefaultDualTreeNode) path
							.getLastPathComponent();
					setSelectedItem(node.getUserObject());

					getTree().scrollPathToVisible(path);
					
					// Copies the choice into the source tree by matching path text, since popup
					// nodes are separate copies.
					synSelection(node);
					
					setPopupVisible(false);
					return;
				} else if (e.getKeyCode() == KeyEvent.VK_UP) {// 向上方向键
					// Up and down do not refilter here; row movement comes from
					// selectNextPossibleValue and selectPreviousPossibleValue in the UI classes.
					return;
				}

				if (getTree().isFocusOwner()) {

				}

				if (e.getKeyCode() == KeyEvent.VK_DOWN) {// 向下方向键
                    return;
                }

				// Any other key, such as a typed character or backspace, opens the popup before
				// refiltering, so the list reflects the new text.
				if (!isPopupVisible()) {
					setPopupVisible(true);
				}

				// Rebuilds the visible nodes from the current text, then expands every row so all
				// matches can be seen.
				reloadTree();
				expandTree();
			}
		});
	}

	public JTextField getTxtField() {
		return editor;
	}
	
	/**
	 * Moves the caret to the end of the editor text.
	 */
	private void keepCaret(){
		if(editor.getText()!=null)
		editor.setCaretPosition(editor.getText().toString().length());
	}

	// 处理右方向键事件
	public void keyRight() {
		// Expands the selected node if it has children and is collapsed, matching it by a preorder
		// walk from the current model root; with no selection, row 0 is selected instead.
		TreePath previousTree = tree.getSelectionPath();
		DefaultDualTreeNode rootNode = (DefaultDualTreeNode) tree.getModel().getRoot();
		if (previousTree != null) {// 判断当前有没有选中的节点：previousTree 若有选中的。展开树节点.
			boolean next = false;
			@SuppressWarnings("unchecked")
			Enumeration ee = rootNode.preorderEnumeration();
			while (ee.hasMoreElements()) {
				DefaultDualTreeNode node = (DefaultDualTreeNode) ee.nextElement();
				if (new TreePath(node.getPath()).equals(previousTree)) {
					next = true;
					if (!node.isLeaf() && !tree.isExpanded(previousTree)) {
						tree.expandPath(previousTree);
					}
				}
			}
		} else { // 没有找到选中的节点。默认选择第一行。
			tree.setSelectionRow(0);
			previousTree = new TreePath(rootNode.getPath());// 根节点树形路径
		}
	}

	// 处理左方向键事件
	public void keyLeft() {
		// Mirror of keyRight: collapses the selected node if it has children and is expanded; with
		// no selection, row 0 is selected.
		TreePath previousTree = tree.getSelectionPath();
		DefaultDualTreeNode rootNode = (DefaultDualTreeNode) tree.getModel().getRoot();
		if (previousTree != null) {
			boolean next = false;
			@SuppressWarnings("unchecked")
			Enumeration ee = rootNode.preorderEnumeration();
			while (ee.hasMoreElements()) {
				DefaultDualTreeNode node = (DefaultDualTreeNode) ee.nextElement();
				if (new TreePath(node.getPath()).equals(previousTree)) {
					next = true;
					if (!node.isLeaf() && tree.isExpanded(previousTree)) {
						tree.collapsePath(previousTree);
					}
				}
			}
		} else {
			tree.setSelectionRow(0);
			previousTree = new TreePath(rootNode.getPath());
		}
	}

	/**
	 * The row count is reread after each expansion because expanding row i inserts its children
	 * after i, so the loop reaches and expands them too; the result is a fully expanded tree.
	 */
	private void expandTree() {
		int count = tree.getRowCount();
		for (int i = 0; i < count; i++) {
			if (!tree.isExpanded(i)) {
				tree.expandRow(i);
				count = tree.getRowCount();
			}
		}
	}

	private void reloadTree() {
		// 根据editor中的内容重现生成树节点，保证树是按editor中的内容过滤的。
		DefaultDualTreeNode node = nodes.get(new TreePath(root.getPath()));
		reloadNode(root, node);
		tree.setCellRenderer(new DualTreeRendder());
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// Setting the copy as model root and reloading replaces the previous filtered tree in one
		// step.
		model.setRoot(node);
		model.reload();
	}

	/**
	 * Clears node's children, then appends the cached copy of each visible child of parentNode and
	 * recurses into it; parentNode is always an original node and node is its copy.
	 */
	private void reloadNode(DefaultDualTreeNode parentNode,
			DefaultDualTreeNode node) {
		node.removeAllChildren();
		int count = parentNode.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultDualTreeNode child = (DefaultDualTreeNode) parentNode
					.getChildAt(i);
			boolean isVisible = isVisible(child);
			if (isVisible) {
				DefaultDualTreeNode nChild = nodes.get(new TreePath(child
						.getPath()));
				node.add(nChild);
				reloadNode(child, nChild);
			}

		}
	}

	/**
	 * A node is kept if its own text matches or any descendant matches, so ancestors of a match
	 * stay visible. Example: with text "ab", a parent "X" whose child is "Tab" is kept.
	 */
	private boolean isVisible(DefaultDualTreeNode node) {
		int count = node.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultDualTreeNode child = (DefaultDualTreeNode) node.getChildAt(i);
			boolean flag = isVisible(child);
			if (flag)
				return flag;
		}
		return filter(node.getUserObject().toString());
	}

	/**
	 * Case-insensitive substring test against the editor text; empty text matches every node.
	 * Example: "Port" matches "port" or "PORT1".
	 */
	private boolean filter(String nodeText) {
		JTextField tf = (JTextField) getEditor().getEditorComponent();
		String str = tf.getText();
		if (str == null || str.length() == 0) {
			return true;
		} else if (nodeText.toLowerCase().contains(str.toLowerCase())) {
			return true;
		}
		return false;
	}

	// 用被选树初始化，是组合树与被选树结合。
	public void setTree(final JTree sourceJTree, JTree jTree) {
		// The tree must already have a DefaultDualTreeNode root, since the cache is built from it
		// here.
		tree = jTree;
		root = (DefaultDualTreeNode) jTree.getModel().getRoot();
		cachNodes(root);

		sourceTree = sourceJTree;
		// 首先。把当前的选中内容填充到combo的editor中
		if (jTree != null) {
			// The combo item is set to a TreePath here, which is the type JTreeComboBoxRenderer
			// expects.
			setSelectedItem(jTree.getSelectionPath());
			setRenderer(new JTreeComboBoxRenderer());
		}

		// 单选，选中节点时滚动到该节点
		jTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Single selection keeps getSelectionRows to at most one row; the UI navigation depends on
		// that.
		jTree.getSelectionModel().addTreeSelectionListener(
				new TreeSelectionListener() {
					@Override
					public void valueChanged(TreeSelectionEvent e) {
						TreePath path = getTree().getSelectionPath();
						if (path == null)
							return;
						DefaultDualTreeNode node = (DefaultDualTreeNode) path
								.getLastPathComponent();
						getTree().scrollPathToVisible(path);
					}
				});

		// A press on a row commits that node just as Enter does; presses outside any row are
		// ignored.
		jTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTree jTree = (JTree) e.getSource();
				TreePath tp = jTree.getPathForLocation(e.getPoint().x, e
						.getPoint().y);
				if (tp == null)
					return;
				DefaultDualTreeNode node = (DefaultDualTreeNode) tp
						.getLastPathComponent();
				setSelectedItem(node.getUserObject());
				
				synSelection(node);
				
				// Clearing the menu selection path closes the popup after a click.
				MenuSelectionManager.defaultManager().clearSelectedPath();

			}
		});

		// Reinstalls the tree-aware UI so the popup is built around the new tree.
		updateUI();
	}
	
	// 在被选树中选中路径相同的节点
	public final void synSelection(DefaultDualTreeNode node){
		if(sourceTree!=null){
			DefaultDualTreeNode rooTreeNode = (DefaultDualTreeNode)sourceTree.getModel().getRoot();
			Enumeration e = rooTreeNode.breadthFirstEnumeration();
			TreePath treePath = new TreePath(node.getPath()); 
			while (e.hasMoreElements()) {
				DefaultDualTreeNode nodee = (DefaultDualTreeNode)e.nextElement();
				TreePath path = new TreePath(nodee.getPath());
				if(nodee!=null)
				   if(treePath.toString().equals(path.toString())){
					   sourceTree.setSelectionPath(path);
					   sourceTree.scrollPathToVisible(path);
					   break;
				   }
			}
		}
	}

	public void togglePopup() {
		if (isPopupVisible()) {
			hidePopup();
		} else {
			showPopup();
		}
	}

	/**
	 * Records a childless copy sharing the user object of node and every descendant, keyed by
	 * path; the copies' children are added only by reloadNode.
	 */
	private void cachNodes(DefaultDualTreeNode node) {
		DefaultDualTreeNode nNode = new DefaultDualTreeNode(node.getUserObject());
		nodes.put(new TreePath(node.getPath()), nNode);
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultDualTreeNode child = (DefaultDualTreeNode) node.getChildAt(i);
			cachNodes(child);
		}
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Returns the user object of the popup tree's selected node, or null with no selection.
	 */
	public Object getValue() {
		DefaultDualTreeNode node = (DefaultDualTreeNode) tree
				.getLastSelectedPathComponent();
		return node != null ? node.getUserObject() : null;
	}

	/**
	 * Selects the path in the popup tree and sets the item directly on the model.
	 */
	public void setSelectedItem(TreePath path, Object o) {
		tree.setSelectionPath(path);
		getModel().setSelectedItem(o);
	}

	@Override
	public int getSelectedIndex() {
		return super.getSelectedIndex();
	}

	@Override
	public void updateUI() {
		// Chooses the UI by the class the current look and feel would install: Metal and Motif get
		// their own subclasses and every other look and feel gets the Windows subclass.
		ComboBoxUI cui = (ComboBoxUI) UIManager.getUI(this);

		// set ui
		ComboBoxUI comboUI = null;
		if (cui instanceof MetalComboBoxUI) {
			comboUI = new MetalJTreeComboBoxUI();
		} else if (cui instanceof MotifComboBoxUI) {
			comboUI = new MotifJTreeComboBoxUI();
		} else {
			comboUI = new WindowsJTreeComboBoxUI();
		}
		setUI(comboUI);
	}

	// MetalJTreeComboBoxUI
	class MetalJTreeComboBoxUI extends MetalComboBoxUI {

		@Override
		protected ComboPopup createPopup() {
			// Replaces the standard list popup with a TreePopup.
			return new TreePopup(comboBox);
		}

		@Override
		protected void selectNextPossibleValue() {
			// Starting at -1 makes "next" with no selection go to row 0; at the last row it does
			// nothing. Example: four rows with row 3 selected, so si + 1 equals 4 and the method
			// returns.
			int si = -1;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			int rowCount = JTreeComboBox.this.tree.getRowCount();
			if (si + 1 == rowCount) {
				return;
			}
			JTreeComboBox.this.tree.setSelectionRow(si + 1);
			comboBox.repaint();
		}

		@Override
		protected void selectPreviousPossibleValue() {
			int si = -1;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			// With no selection or at row 0, there is nothing above and the call returns
			// unchanged.
			if (si - 1 < 0) {
				return;
			}
			JTreeComboBox.this.tree.setSelectionRow(si - 1);
			comboBox.repaint();
		}
	}

	// WindowsJTreeComboBoxUI
	class WindowsJTreeComboBoxUI extends WindowsComboBoxUI {

		protected ComboPopup createPopup() {
			return new TreePopup(comboBox);
		}

		protected void selectNextPossibleValue() {
			int si = -1;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			int rowCount = JTreeComboBox.this.tree.getRowCount();
			if (si + 1 == rowCount)
				return;
			JTreeComboBox.this.tree.setSelectionRow(si + 1);
			comboBox.repaint();
		}

		protected void selectPreviousPossibleValue() {
			// Starting at 0 means that with no selection the method returns without selecting
			// anything.
			int si = 0;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			if (si - 1 < 0)
				return;
			JTreeComboBox.this.tree.setSelectionRow(si - 1);
			comboBox.repaint();
		}
	}

	// MotifJTreeComboBoxUI
	class MotifJTreeComboBoxUI extends MotifComboBoxUI {
		protected ComboPopup createPopup() {
			return new TreePopup(comboBox);
		}

		protected void selectNextPossibleValue() {
			// Starting at -1 means "next" with no selection goes to row 0.
			int si = -1;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			int rowCount = JTreeComboBox.this.tree.getRowCount();
			if (si + 1 == rowCount)
				return;
			JTreeComboBox.this.tree.setSelectionRow(si + 1);
			comboBox.repaint();
		}

		protected void selectPreviousPossibleValue() {
			int si = 0;
			int[] selects = JTreeComboBox.this.tree.getSelectionRows();
			if (selects != null && selects.length == 1) {
				si = selects[0];
			}
			if (si - 1 < 0)
				return;
			JTreeComboBox.this.tree.setSelectionRow(si - 1);
			comboBox.repaint();
		}
	}

	// JTreeComboBox's Renderer
	class JTreeComboBoxRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// A non-null value must be a TreePath; its last node is drawn with the popup tree's
			// own cell renderer, so the combo shows the node as the tree does.
			if (value != null) {
				TreePath path = (TreePath) value;
				TreeNode node = (TreeNode) path.getLastPathComponent();
				value = node;
				TreeCellRenderer r = JTreeComboBox.this.tree.getCellRenderer();

				JLabel lb = (JLabel) r.getTreeCellRendererComponent(
						JTreeComboBox.this.tree, value, isSelected, false, node
								.isLeaf(), index, cellHasFocus);
				return lb;
			}
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	}
}
