/*
 * Provides a search combo box whose drop-down tree is a copy of a business configuration tree,
 * kept in step with it. initTree and reset rebuild that copy from the configuration tree's root,
 * add child nodes for the extra pages of multi-page commands, cache every node by hash code and
 * re-register the search listeners. A left click on a search node, or Enter in the text field or
 * tree, closes the popup and finds the node with the same id in the configuration tree. For an
 * added page node it selects the parent command instead and brings any open tab of that page to
 * the front. A search icon is drawn in a widened left inset.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.nm.anm.operationtree.CmdCategoryNode;
import com.welmerex.nm.anm.operationtree.CmdGroupNode;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.FavoriteAction;
import com.google.common.collect.Sets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.NbBundle;

/**
 * 功能描述：专门为业务配置而创建的带树样式的下拉框，树下拉框与业务配置树联动
 */
public class BusinessCfgTreeComboBox extends com.welmerex.component.jcombobox.JTreeComboBox {

	private boolean showIcon = true;
	private final static int PADDING = 5;
	private final static ImageIcon SEARCH_ICON = IconFactory.getImageIcon("resource/image/search.png");
	private final static ImageIcon HIDDEN_MENU_ICON = IconFactory.getImageIcon("com/welmerex/nm/images/operation_multi.png");
	/**
	 * This is the configuration tree the search copy mirrors; openCommand looks up nodes and the
	 * enclosing view through it.
	 */
	private JTree operTree;

	/**
	 * Both listeners are kept in fields so that unregSearchCompListeners can remove the exact
	 * instances before new ones are registered.
	 */
	private MouseListener searchMouseListener;
	private KeyListener searchKeyListener;

	public BusinessCfgTreeComboBox(JTree operTree, Boolean showIcon) {
		super(operTree);
		this.showIcon = showIcon;
		regSearchCompListeners();
	}

	public BusinessCfgTreeComboBox(JTree operTree) {
		this(operTree, true);
	}

	@Override
	public void initTree(JTree oTree) {
		// When a search tree already exists, its old listeners are removed before the tree is
		// replaced, so they do not stay on the old tree.
		if (tree != null) {
			unregSearchCompListeners();
		}
		operTree = oTree;
		tree = DualTreeUtils.createEmptyTree();
		DefaultDualTreeNode operTreeRootNode = (DefaultDualTreeNode) oTree.getModel().getRoot();
		root = buildSearchTreeNote(operTreeRootNode);
		tree.setModel(new DefaultTreeModel(root));
		this.cachNodes(root);// 缓存所有的节点
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// With single selection, each new selection scrolls the search tree so the chosen row is
		// visible; clearing the selection does nothing.
		tree.getSelectionModel().addTreeSelectionListener((e) -> {
			TreePath path = getTree().getSelectionPath();
			if (path == null) {
				return;
			}
			getTree().scrollPathToVisible(path);
		});
		tree.repaint();
		tree.updateUI();
		regSearchCompListeners();
	}

	/**
	 * 重置缓存节点信息和树 刷新树的时候使用
	 */
	public void reset(JTree oTree) {
		// Unlike initTree, reset keeps the existing search tree component and only swaps its
		// model, clears the node cache and empties the search text.
		if (tree != null) {
			unregSearchCompListeners();
		}
		operTree = oTree;
		DefaultDualTreeNode operTreeRootNode = (DefaultDualTreeNode) oTree.getModel().getRoot();
		root = buildSearchTreeNote(operTreeRootNode);
		tree.setModel(new DefaultTreeModel(root));
		this.getCacheNodes().clear();
		this.cachNodes(root);// 缓存所有的节点
		this.getTxtField().setText("");
		tree.repaint();
		tree.updateUI();
		regSearchCompListeners();
	}

	/**
	 * 将 设备树转变为 搜索所需的树
	 */
	private DefaultDualTreeNode buildSearchTreeNote(DefaultDualTreeNode operTreeRootNode) {
		// The root is cloned, and when it is not a category node, clones of its direct category,
		// group and leaf children are attached; children of any other type are skipped.
		DefaultDualTreeNode searchTreeNode =  (DefaultDualTreeNode)operTreeRootNode.clone();
		if (!(operTreeRootNode instanceof CmdCategoryNode)) {
			int childCount = operTreeRootNode.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TreeNode childAt = operTreeRootNode.getChildAt(i);
				if (childAt instanceof CmdCategoryNode) {
					CmdCategoryNode categoryNode = (CmdCategoryNode) childAt;
					searchTreeNode.add((CmdCategoryNode) categoryNode.clone());
				}
				if (childAt instanceof CmdGroupNode) {
					CmdGroupNode groupNode = (CmdGroupNode) childAt;
					searchTreeNode.add((CmdGroupNode) groupNode.clone());
				}
				if (childAt instanceof CmdLeafNode) {
					CmdLeafNode cmdLeafNode = (CmdLeafNode) childAt;
					searchTreeNode.add((CmdLeafNode) cmdLeafNode.clone());
				}
			}
		}
		
		// Names are collected before page nodes are added, so a page is compared only against real
		// command names.
		Set<String> cmdNames = getAllCommandNames(searchTreeNode);
		
		DefaultMutableTreeNode leafNode = searchTreeNode.getFirstLeaf();
		// The leaf count is read before any page nodes are added, so the loop visits only the
		// original leaves. getNextLeaf moves by siblings and parents, so it still advances past a
		// leaf that has just gained children.
		int leafCount = searchTreeNode.getLeafCount();
		for (int i = 0; i < leafCount; i++) {
			DefaultMutableTreeNode nextLeaf = leafNode;
			if(nextLeaf instanceof CmdLeafNode) {
				CmdLeafNode cmdNode = (CmdLeafNode) nextLeaf;
				List<CmdPageBean> lstPossiblePage = cmdNode.getCmdLeafParm().getLstPossiblePage();
				// Only commands with more than one possible page get extra nodes. For a command
				// "Alarm" with pages Alarm, Threshold and Port, where another command is named
				// "Port", only Threshold is added.
				if(lstPossiblePage != null && lstPossiblePage.size() > 1) {
					lstPossiblePage.forEach(pageBean -> {
						
						if(!pageBean.getName().equals(cmdNode.getCmdLeafParm().getCmdItemBean().getName()) && !cmdNames.contains(pageBean.getName())) {
							// Page nodes use the page index as their id and a separate icon;
							// openCommand depends on that id not matching any node in the
							// configuration tree.
							cmdNode.add(new DefaultDualTreeNode(pageBean.getPageIndex(), pageBean.getName(), HIDDEN_MENU_ICON));
						}
						
					});
				}
			}
			leafNode = nextLeaf.getNextLeaf();
		}
		return searchTreeNode;
	}

	private Set<String> getAllCommandNames(DefaultDualTreeNode searchTreeNode) {
		// Duplicate command names collapse into one entry in the set.
		Set<String> names = Sets.newHashSet();
		DefaultMutableTreeNode leafNode = searchTreeNode.getFirstLeaf();
		int leafCount = searchTreeNode.getLeafCount();
		for (int i = 0; i < leafCount; i++) {
			DefaultMutableTreeNode nextLeaf = leafNode;
			if(nextLeaf instanceof CmdLeafNode) {
				CmdLeafNode cmdLeafNode = (CmdLeafNode) nextLeaf;
				names.add(cmdLeafNode.getCmdLeafParm().getCmdItemBean().getName());
			}
			leafNode = nextLeaf.getNextLeaf();
		}
		return names;
	}

	@Override
	protected void cachNodes(DefaultMutableTreeNode node) {
		// Each node is stored under its own hash code as a new node with the same id and text, or
		// for command leaves the same leaf parameters. Every node must be a DefaultDualTreeNode or
		// one of the three command types, or the final cast fails.
		if (node instanceof CmdCategoryNode) {
			CmdCategoryNode newNode = (CmdCategoryNode) node;
			getCacheNodes().put(node.hashCode(), new CmdCategoryNode(newNode.getId(), newNode.getUserObject().toString()));
		} else if (node instanceof CmdGroupNode) {
			CmdGroupNode newNode = (CmdGroupNode) node;
			getCacheNodes().put(node.hashCode(), new CmdGroupNode(newNode.getId(), newNode.getUserObject().toString()));
		} else if (node instanceof CmdLeafNode) {
			CmdLeafNode newNode = (CmdLeafNode) node;
			getCacheNodes().put(node.hashCode(), new CmdLeafNode(newNode.getCmdLeafParm()));
		} else {
			DefaultDualTreeNode newNode = (DefaultDualTreeNode) node;
			getCacheNodes().put(node.hashCode(), new DefaultDualTreeNode(newNode.getId(), newNode.getUserObject(), newNode.getIcon()));
		}
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			cachNodes(child);
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (showIcon) {
			// The icon is centred in the left inset and vertically. With a 16-pixel icon the inset
			// is 21, so x is 21/2 - 8 = 2, and in a 24-pixel-high box y is 12 - 8 = 4.
			int x = this.getInsets().left / 2 - SEARCH_ICON.getIconWidth()/2;
			int y = this.getSize().height / 2 - SEARCH_ICON.getIconHeight()/2;
			g.drawImage(SEARCH_ICON.getImage(), x, y, null);
		}
	}

	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if (showIcon) {
			// The left inset is replaced, not added to, so that it leaves exactly the icon width
			// plus PADDING for the icon.
			insets.left = SEARCH_ICON.getIconWidth() + PADDING;
		}
		return insets;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	/**
	 * 返回下拉树中选中节点的用户对象，未选中节点时返回默认的选中项
	 */
	@Override
	public Object getSelectedItem() {
		TreePath treePath = getTree().getSelectionPath();
		if (treePath == null) {
			return super.superGetSelectedItem();
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		return node.getUserObject();
	}

	private void unregSearchCompListeners() {
		// The tree's key listener is removed under the mouse-listener check, because both are
		// added to the tree in the same call.
		if (searchMouseListener != null) {
			tree.removeMouseListener(searchMouseListener);
			tree.removeKeyListener(searchKeyListener);
		}
		if (searchKeyListener != null) {
			this.getTxtField().removeKeyListener(searchKeyListener);
		}

	}

	/**
	 * 为 searchComboBox 下拉列表中的树和输入框注册监听
	 */
	private void regSearchCompListeners() {
		// 关键字搜索点击事件，跳转到配置树节点
		searchMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only left clicks are handled, and a click that lands on no row is ignored.
				if (e.getButton() == MouseEvent.BUTTON1) {
					Object source = e.getSource();
					if (source instanceof JTree) {
						JTree searchTree = (JTree) source;
						TreePath selectedPath = searchTree.getPathForLocation(e.getX(), e.getY());
						if (selectedPath == null) {
							return;
						}
						if(searchTree.getSelectionPath() != null && searchTree.getSelectionPath() != selectedPath) {
							// 点击位置与当前选中路径不一致时不处理
							return;
						}
						// The popup is closed before the configuration tree is changed.
						hidePopup();
						openCommand(selectedPath);
					}
				}
			}
		};
		tree.addMouseListener(searchMouseListener);

		searchKeyListener = new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Enter acts on release and uses the search tree's current selection, whether the
				// key came from the text field or from the tree.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {

					TreePath selectedPath = tree.getSelectionPath();
					if (selectedPath == null) {
						return;
					}
					hidePopup();
					openCommand(selectedPath);
				}
			}
		};
		// The text field is checked for null before use, but the tree is not.
		if(this.getTxtField() != null) {
			this.getTxtField().addKeyListener(searchKeyListener);
		}
		tree.addKeyListener(searchKeyListener);
	}

	/**
	 * 如果是收藏夹的节点，在树上获取对应的节点列表必须从业务配置树中获取
	 * 
	 * @param selectedPath
	 */
	private void openCommand(TreePath selectedPath) {
		// Without an enclosing BizBaseTopComponent there is no tab container to work with, so
		// nothing happens.
		BizBaseTopComponent bbctc = MiscUtils.lookupParent(operTree, BizBaseTopComponent.class);
		if (bbctc == null) {
			return;
		}
		// A node counts as a favorite when the text of its whole path contains the localized
		// favorites title, which limits the id search to the favorites subtree.
		boolean isFavoriteNode = selectedPath.toString().contains(NbBundle.getMessage(FavoriteAction.class, "fav"));// 根据收藏标题作为判断条件
		DefaultDualTreeNode node = (DefaultDualTreeNode) selectedPath.getLastPathComponent();
		String cmdName = node.getUserObject().toString();
		DefaultDualTreeNode operTreeNode = getNode(operTree, node.getId(), isFavoriteNode);
		// A null result means the node is an added page node, so the lookup falls back to its
		// parent command by id.
		if (operTreeNode == null) {// 不在业务配置树中的节点，通过它的父节点来定位
			node = (DefaultDualTreeNode) selectedPath.getParentPath().getLastPathComponent();
			operTreeNode = getNode(operTree, node.getId(), isFavoriteNode);
			operTree.scrollPathToVisible(TreeUtil.getPathFromNode(operTree, operTreeNode));// 将光标定向到选中的节点
			operTree.setSelectionPath(TreeUtil.getPathFromNode(operTree, operTreeNode));
			// 定位到已打开的选项卡
			TabbedContainer tabbedContainer = bbctc.getTabbedContainer();
			// findTabIndex returns a "main|sub" string. For "2|1", main tab 2 is selected, sub-tab
			// 1 is selected in its tabbed pane, and the main tab is renamed to the page name. For
			// "3|-1", only main tab 3 is selected.
			String strIndex = MiscUtils.findTabIndex(tabbedContainer, cmdName);
			if (strIndex != null) {
				int mainTabIndex = Integer.valueOf(strIndex.split("\\|")[0]);
				int subTabIndex = Integer.valueOf(strIndex.split("\\|")[1]);
				tabbedContainer.getSelectionModel().setSelectedIndex(mainTabIndex);
				if (subTabIndex > -1) {
					Component tabComponent = tabbedContainer.getModel().getTab(mainTabIndex).getComponent();
					JTabbedPane tabbedPane = MiscUtils.lookupChild(tabComponent, JTabbedPane.class);
					tabbedPane.setSelectedIndex(subTabIndex);
					tabbedContainer.getModel().setText(mainTabIndex, cmdName);// 更新主选项卡标题
				}
			}
		} else {
			// A command found directly in the configuration tree is only scrolled to; no tab is
			// opened or selected here.
			TreeUtil.scrollToNode(operTree, operTreeNode);
		}
	}

	/**
	 * Searches depth-first with an explicit stack and returns the first node whose id matches, or
	 * null if none does. Children are pushed in order, so later siblings are visited first.
	 */
	private DefaultDualTreeNode getNode(JTree tree, long id, boolean isFavoriteNode) {
		// 构建一个栈来保存遍历的节点
		Stack<DefaultDualTreeNode> pending = new Stack<DefaultDualTreeNode>();
		DefaultDualTreeNode searchRoot = (DefaultDualTreeNode) tree.getModel().getRoot();
		if (isFavoriteNode) {// 如果是收藏夹的节点，搜索树就是设备树的子树
			// Favorites are searched only under the root's first child.
			searchRoot = (DefaultDualTreeNode) searchRoot.getChildAt(0);
		}
		if (searchRoot == null) {
			return null;
		}
		pending.push(searchRoot);
		while (!pending.isEmpty()) {
			// 从待查找的堆栈里取得一个节点
			DefaultDualTreeNode current = pending.pop();
			if (current.getId() == id) {
				pending.clear();
				return current;
			}
			// 如果当前节点不是叶子节点,把它的所有孩子节点加入堆栈
			if (!current.isLeaf()) {
				for (int i = 0; i < current.getChildCount(); i++) {
					pending.push((DefaultDualTreeNode) current.getChildAt(i));
				}
			}
		}
		pending.clear();
		return null;
	}

}
