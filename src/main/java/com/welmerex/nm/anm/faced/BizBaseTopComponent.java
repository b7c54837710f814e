/*
 * Abstract NetBeans window that pairs an operation tree of commands with a tabbed container of
 * business panels for one network element. Subclasses supply the tree, the container, the
 * element's id and type, and how a tab is opened for a node. The tree listeners installed here
 * route a selection or a double-click on a leaf into onOperationTreeSelect, which either brings
 * forward a tab whose title matches or opens a new one. locateNode drives the same path
 * programmatically, setting locateParm only while it runs so an already open panel can be pointed
 * at the requested page or board. The class also compacts the group tree, rebuilds a favourites
 * group, forwards saved-config notifications to tab panels, exports the group tree as a table on
 * Ctrl+Shift+F8, and checks host main control boards; open instances sit in a shared static list
 * from componentOpened to componentClosed.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.BizListExportDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.search.IKeywordsProvider;
import com.welmerex.component.search.SearchComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.IBoardStatusCache;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.nm.IPayLoadDisplayer;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.operationtree.CmdCategoryNode;
import com.welmerex.nm.anm.operationtree.CmdGroupNode;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.DefaultBizMenuFilter;
import com.welmerex.nm.faced.IBizCommandLocator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public abstract class BizBaseTopComponent extends AnmCmdSynTopComponent
    implements IBizCommandLocator, IRefreshSavedConfig
{
	/**
	 * Client property key that openTab sets on a panel, holding the node name, only when the
	 * command item registered for the panel's command id is marked cap-relative.
	 */
	public static final String CAP_RELATIVE_KEY = "tCapRelative";
	
	//操作树的宽度
	public static final int OPER_TREE_PANEL_WIDTH = 240;

	/**
	 * Supplies the texts used here: the tab limit tip, the favourites group name and the two
	 * export column headers.
	 */
	protected ResourceBundle bundle = NbBundle.getBundle(BizBaseTopComponent.class);

	//业务菜单提供者
	protected IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);

	//业务面板生成器
	protected IBuzTableUICreator bizUIcreator = Lookup.getDefault().lookup(IBuzTableUICreator.class);

	//行为执行器
	protected ICommandActionExecutor actionExecutor = Lookup.getDefault()
			.lookup(ICommandActionExecutor.class);

	//CM交互接口
	protected ICmStaticDataProvider cmProvider = Lookup.getDefault()
			.lookup(ICmStaticDataProvider.class);;

	//定位参数
	protected NmBizLocateParm locateParm;

	//维护打开的业务节点的top Component
	public static List<BizBaseTopComponent> bizBaseTopComponents = new CopyOnWriteArrayList();

	/**
	 * Kept so unregTreeListeners can remove exactly the selection listener that regTreeListeners
	 * added, leaving other listeners in place.
	 */
	protected TreeSelectionListener operTreeSelectionListener;

	/**
	 * Same as the selection listener field, for the double-click and popup mouse listener.
	 */
	protected MouseListener operTreeMouseListener;

	public abstract JTree getOperTree();

	public abstract TabbedContainer getTabbedContainer();

	public abstract int getNeId();

	public abstract int getNeType();

	public abstract void openTabByNode(DefaultDualTreeNode node, String title);

	/**
	 * Path that PopMenuLoader resolves into the tree's right-click menu; subclasses can override
	 * it to show another menu.
	 */
	protected String getOperTreeMenuPath()
	{
		return "Popup/Nm/faced/Tree";
	}

	/**
	 * Returns without opening anything if no UI creator was found through Lookup, if parm has no
	 * page list, or if the creator returns null; otherwise the panel carries the node name under
	 * "tName" and is added under parm's action name.
	 */
	protected void openTab(BuzTableUIParm parm, String nodeName)
	{
		if (bizUIcreator == null)
		{
			return;
		}
		if (parm.getLstPage() == null)
		{
			return;
		}
		JComponent ct = bizUIcreator.createUI(parm);
		if (ct == null)
		{
			return;
		}
		ct.putClientProperty("tName", nodeName);
		CmdItemBean cmdItemBean = UNMBuzMenuParser.getMapAllConfigItem().get(parm.getCmdId());
		if (cmdItemBean != null && cmdItemBean.isCapRelative())
		{
			ct.putClientProperty(CAP_RELATIVE_KEY, nodeName);
		}
		TabbConUtil.openTab(getTabbedContainer(), parm.getActionName(), ct);
	}

	/**
	 * 精简分组树
	 */
	protected void refineTree()
	{
		// Installing a new DefaultTreeModel on the same root makes the tree show the node moves
		// that refineGroupNode made directly on the nodes, which raise no model events.
		MutableTreeNode rootNode = (MutableTreeNode) getOperTree().getModel().getRoot();
		refineGroupNode(rootNode, 0);
		getOperTree().setModel(new DefaultTreeModel(rootNode));
	}

	/**
	 * 递归精简分组树，将只有一个子节点的分组节点替换为其子节点。
	 * 
	 * @param node
	 * @param currentLvl 当前树节点深度
	 */
	private void refineGroupNode(MutableTreeNode node, int currentLvl)
	{
		// Example: root (level 0) > A (level 1) > B (level 2) > one leaf L; B is at level 2 with a
		// single child, so L takes B's index under A and B is dropped, while single-child nodes at
		// levels 0 and 1 are kept. Only CmdGroupNode children are recursed into, and a replaced
		// node's lone child is not examined again.
		int cnt = node.getChildCount();
		if (cnt == 1 && currentLvl > 1)// 前两层结构不能删
		{
			DefaultDualTreeNode childNode = (DefaultDualTreeNode) node.getChildAt(0);
			DefaultDualTreeNode parentNode = (DefaultDualTreeNode) node.getParent();
			if (parentNode == null)
			{
				return;
			}
			// Inserting the child at the node's index before removing the node keeps the parent's
			// child count unchanged, so the caller's index loop over that parent still visits
			// every sibling.
			int index = parentNode.getIndex(node);
			if (index > -1)
			{
				parentNode.insert(childNode, index);
				parentNode.remove(node);
			}
		}
		else
		{
			for (int i = 0; i < cnt; i++)
			{
				TreeNode childNode = node.getChildAt(i);
				if (childNode instanceof CmdGroupNode)
				{
					refineGroupNode((CmdGroupNode) childNode, currentLvl + 1);
				}
			}
		}
	}

	@Override
	protected void componentOpened()
	{
		// Tracking starts on open and ends in componentClosed, so the static list holds only
		// windows that are currently open.
		super.componentOpened();
		// 加入跟踪
		bizBaseTopComponents.add(this);
	}

	@Override
	protected void componentClosed()
	{
		// Removes every selection and mouse listener now on the tree, not only the ones
		// regTreeListeners stored, then destroys the first SearchComponent found among this
		// window's children.
		super.componentClosed();
		{
			TreeSelectionListener[] treeSelectionListeners = getOperTree().getTreeSelectionListeners();
			for(TreeSelectionListener listener : treeSelectionListeners) 
			{
				getOperTree().removeTreeSelectionListener(listener);
			}
			MouseListener[] mouseListeners = getOperTree().getMouseListeners();
			for(MouseListener listener : mouseListeners) 
			{
				getOperTree().removeMouseListener(listener);
			}
			SearchComponent searchComponent = MiscUtils.lookupChild(this,
					SearchComponent.class);
			if (searchComponent != null)
			{
				searchComponent.destroy();
			}
			// 关闭该top component.去除跟踪
			bizBaseTopComponents.remove(this);
		}
	}

	/**
	 * The tree is compacted first so the listeners act on the refined model; call this once per
	 * unregTreeListeners, as each call adds another pair of listeners.
	 */
	protected void regTreeListeners()
	{
		refineTree();
		// The new lead path is null when the selection is cleared, which onOperationTreeSelect
		// ignores.
		this.operTreeSelectionListener = (e) -> {
			onOperationTreeSelect(e.getNewLeadSelectionPath());
		};
		getOperTree().addTreeSelectionListener(operTreeSelectionListener);

		this.operTreeMouseListener = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// 左键双击
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1)
				{
					// A double-click on the leaf that is already selected changes no selection, so
					// the selection listener stays silent and this handler re-runs the selection
					// logic; a double-click anywhere but the selected path returns here.
					TreePath treePath = getOperTree().getPathForLocation(e.getX(), e.getY());
					// 当鼠标双击的和selectionpath 不相同时， 直接返回，不做处理
					if (getOperTree().getSelectionPath() != null
							&& !getOperTree().getSelectionPath().equals(treePath))
					{
						return;
					}
					onOperationTreeSelect(treePath);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Popups are checked on both release and press because platforms differ in which
				// of the two reports isPopupTrigger.
				if (!e.isPopupTrigger())
				{
					return;
				}
				showPopupMenu(e);
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				if (!e.isPopupTrigger())
				{
					return;
				}
				showPopupMenu(e);
			}

			private void showPopupMenu(MouseEvent e)
			{
				// The node under the cursor is selected first so menu actions, which receive the
				// tree, act on it; this selection also fires the selection listener, and a click
				// on empty space shows no menu.
				TreePath path = getOperTree().getPathForLocation(e.getX(), e.getY());
				if (path != null)
				{
					getOperTree().setSelectionPath(path);
					JPopupMenu pop = PopMenuLoader.getPopupMenuByPath(getOperTreeMenuPath(),
							getOperTree());
					if (pop != null)
					{
						pop.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		};
		getOperTree().addMouseListener(operTreeMouseListener);
	}

	protected void unregTreeListeners()
	{
		// Null checks let this run safely before regTreeListeners has ever been called.
		if (operTreeSelectionListener != null)
		{
			getOperTree().removeTreeSelectionListener(operTreeSelectionListener);
		}
		if (operTreeMouseListener != null)
		{
			getOperTree().removeMouseListener(operTreeMouseListener);
		}
	}

	private boolean isCmdLeafNode(DefaultDualTreeNode node)
	{
		return node instanceof CmdLeafNode;
	}

	/**
	 * Builds the menu filter for this element's id and type; subclasses may override it.
	 */
	protected IBuzMenuFilter createMenuFilter()
	{
		return DefaultBizMenuFilter.createInstance(getNeId(), getNeType());
	}

	/**
	 * 操作树选中事件，选中已打开的标签页或打开新标签页
	 * 
	 * @param path 选中节点的路径
	 */
	public void onOperationTreeSelect(TreePath path)
	{
		// Only a leaf whose id maps to a command item in the menu provider is handled; tree groups
		// and unknown ids are ignored.
		if (path == null)
		{
			return;
		}
		DefaultDualTreeNode node = (DefaultDualTreeNode) path.getLastPathComponent();
		if (!node.isLeaf())
		{
			return;
		}
		
		CmdItemBean cmdItem = menuProvider.getCmdItemById(node.getId());
		if (cmdItem == null)
		{
			return;
		}
		// The title is the node's text unless the node holds a selected keyword, set for example
		// by locateNode, which then becomes the title and is cleared so the next plain selection
		// uses the node text again.
		String title = node.getUserObject().toString();
		if (node instanceof IKeywordsProvider)
		{
			String selKey = ((IKeywordsProvider) node).getSelectedKeyWord();
			if (selKey != null)
			{
				title = selKey;
				((IKeywordsProvider) node)
						.setSelectedKeyWord(null);
			}
		}
		TabbedContainer tabbedContainer = getTabbedContainer();
		// The index comes back as "main|sub", e.g. "2|1": main tab 2 is selected, tab 1 of its
		// inner JTabbedPane is selected, and main tab 2 is renamed to the title; a sub index of -1
		// means the main tab's own component is the panel.
		String strIndex = MiscUtils.findTabIndex(tabbedContainer, title);
		if (strIndex != null)
		{
			int mainTabIndex = Integer.valueOf(strIndex.split("\\|")[0]);
			int subTabIndex = Integer.valueOf(strIndex.split("\\|")[1]);
			tabbedContainer.getSelectionModel().setSelectedIndex(mainTabIndex);
			Component component = tabbedContainer.getModel().getTab(mainTabIndex).getComponent();
			if (subTabIndex > -1)
			{
				JTabbedPane tabbedPane = MiscUtils.lookupChild(component, JTabbedPane.class);
				tabbedPane.setSelectedIndex(subTabIndex);
				tabbedContainer.getModel().setText(mainTabIndex, title);
				component = tabbedPane.getComponentAt(subTabIndex);
			}
			// locateParm is only non-null while locateNode runs, so plain user selections just
			// bring the tab forward; during locating a payload is pushed to the panel, or a
			// GeneralConfigComponent is rebound to the board's type, object id, slot and the
			// requested page and reloaded.
			if(locateParm != null && locateParm.getPayLoad() != null && component != null)
			{
				if(component instanceof IPayLoadDisplayer)
				{
					((IPayLoadDisplayer) component).showPayLoad(locateParm.getPayLoad());
				}
			}
			else if(locateParm != null && locateParm.getSelectedObject() instanceof BoardBean && component instanceof GeneralConfigComponent)
			{
				// 设置GeneralConfigComponent的选中单板号和选中的标签页。
				BoardBean board = (BoardBean)locateParm.getSelectedObject();
				GeneralConfigComponent generalComponent = (GeneralConfigComponent) component;
				BusinessBean business = generalComponent.getBusinessBean();
				business.setBoardType(board.getBoardType());
				business.setObjectID(board.getObjId());
				business.setConfigID(locateParm.getPageIndex());
				business.setBoardNo(board.getSlotNo());
				generalComponent.setDataBox(new BusinessDataBox(business));
				generalComponent.getOperactionBuilder().initData(generalComponent);
			}
		}
		else
		{
			// With no matching tab and exactly 20 tabs open, a message with {LIMIT} replaced by 20
			// is shown and nothing is opened.
			if (tabbedContainer.getModel().getTabs().size() == 20)
			{
				JideOptionPaneFactory.createMessageDialog(
						bundle.getString("tabLimitTip").replace("{LIMIT}", "20"),
						WindowUtil.getCurrentFrame());
				return;
			}
			else
			{
				openTabByNode(node, title);
			}
		}

	}

	/**
	 * 业务定位
	 */
	public boolean loacateBiz(NmBizLocateParm parm)
	{
		// Searches depth-first from the tree root and returns whether a leaf offering the
		// requested page was found.
		return locateNode((TreeNode) getOperTree().getModel().getRoot(), parm);
	}

	private boolean locateNode(TreeNode parentNode, NmBizLocateParm parm)
	{
		// A page index of 0 counts as located at once, without selecting any node.
		if (parm.getPageIndex() == 0)
		{
			return true;
		}
		for (int i = 0; i < parentNode.getChildCount(); i++)
		{
			TreeNode childNode = parentNode.getChildAt(i);
			if (childNode instanceof CmdLeafNode)
			{
				CmdLeafNode leafNode = (CmdLeafNode) childNode;
				if (leafNode.getCmdLeafParm().getLstPossiblePage() != null)
				{
					for (CmdPageBean page : leafNode.getCmdLeafParm().getLstPossiblePage())
					{
						if (page.getPageIndex() == parm.getPageIndex())
						{
							// The page name becomes the leaf's selected keyword so the tab title
							// is the page name, and locateParm is set only around the selection so
							// onOperationTreeSelect can point an open panel at the page.
							locateParm = parm;
							TreePath nodePath = TreeUtil.getPathFromNode(getOperTree(), leafNode);
							leafNode.setSelectedKeyWord(page.getName());
							// Setting the path that is already selected fires no selection event,
							// so in that case the handler is called directly; otherwise
							// setSelectionPath reaches it through the selection listener.
							if (getOperTree().getSelectionPath() != null
									&& childNode
											.equals(getOperTree().getSelectionPath()
													.getLastPathComponent()))
							{
								onOperationTreeSelect(nodePath);
							}
							else
							{
								getOperTree().setSelectionPath(nodePath);
							}
							locateParm = null;
							return true;
						}

					}
				}
			}
			else
			{
				boolean b = locateNode(childNode, parm);
				if (b)
				{
					return b;
				}
			}

		}
		return false;
	}
	/**
	 * 添加收藏结点
	 */
	protected void addFavoriteNode()
	{
		addFavoriteNodeToTree(getOperTree());
	}

	/**
	 * Rebuilds the favourites group (id 1000L) from the saved command id list; nothing happens
	 * when the root has no children.
	 */
	protected void addFavoriteNodeToTree(JTree tree)
	{
		// 获取收藏的节点ID序列
		ArrayList<Long> savedIdList = UNMBuzMenuParser.getUserCustomFavorateCmdList();
		DefaultTreeModel model = TreeUtil.getTreeModel(tree);
		// 当类型是分组的时候根节点为第一层节点，有特殊的存在
		DefaultDualTreeNode root = (DefaultDualTreeNode) TreeUtil.getTreeModel(tree).getRoot();
		// 是否已经设置过树的分组
		boolean isCategorySet = false;
		// TODO:树结构判断是否是分组树类型，目前只要根节点有分组，就认为是分组树结构
		int childNodeCount = root.getChildCount();
		if (childNodeCount > 0)
		{
			for (int i = 0; i < childNodeCount; ++i)
			{
				TreeNode treeNode = root.getChildAt(i);
				if (treeNode instanceof CmdCategoryNode)
				{
					isCategorySet = true;
					CmdCategoryNode cmdCategoryNode = (CmdCategoryNode) treeNode;
					// 判断分组收藏是否已经存在，如果存在则删除重建
					DefaultDualTreeNode favNode = TreeUtil.getNode(cmdCategoryNode,
							1000L);
					if (null != favNode)
					{
						favNode.removeAllChildren();
						favNode.removeFromParent();
					}
				}

			}

			// In both branches the old favourites children are removed before the saved ids are
			// looked up, so TreeUtil.getNode finds the original command nodes rather than earlier
			// clones.
			DefaultDualTreeNode rootFavNode = null;
			boolean isAlreadyHas = false;
			// 先判断分组全部重建
			if (isCategorySet)
			{
				// With categories, old favourites nodes inside the categories and the one an earlier
				// call put under the root are dropped, and a fresh one is built for the root.
				// isAlreadyHas stays false, so the node is inserted only if it gets children.
				DefaultDualTreeNode oldRootFavNode = TreeUtil.getNode(tree, 1000L);
				if (null != oldRootFavNode)
				{
					model.removeNodeFromParent(oldRootFavNode);
				}
				rootFavNode = new CmdGroupNode(1000L,
						bundle.getString("fav"));
			}
			else
			{
				// 非分组时收藏节点位于根节点下面，如果已有则清空其子节点，没有则新建
				rootFavNode = TreeUtil.getNode(tree, 1000L);
				isAlreadyHas = rootFavNode != null;
				if (null == rootFavNode)
				{
					rootFavNode = new CmdGroupNode(1000L,
							bundle.getString("fav"));
				}
				else
				{
					rootFavNode.removeAllChildren();
				}
			}

			// 构建收藏节点，根收藏节点可能不存在
			for (Long entry : savedIdList)
			{
				// 树结构中根据ID取得结点
				DefaultDualTreeNode node = TreeUtil.getNode(tree, entry);
				if (node != null)
				{
					DefaultDualTreeNode newNode = (DefaultDualTreeNode) node.clone();
					// 插入收藏根节点的子树中
					model.insertNodeInto(newNode, rootFavNode, rootFavNode.getChildCount());

				}
			}
			TreeNode expandNode = null;
			// 若之前不存在收藏根节点，有收藏时将其插入根节点的第一个位置
			if (!isAlreadyHas)
			{
				if (rootFavNode.getChildCount() > 0)
				{
					model.insertNodeInto(rootFavNode, root, 0);
					expandNode = rootFavNode;
				}
				else
				{
					if (root.getChildCount() > 0)
					{
						expandNode = root.getChildAt(0);	
					}
				}
			}
			else
			{
				// An existing group that matched no saved ids is removed, and the root's first
				// child is expanded in its place.
				if (rootFavNode.getChildCount() == 0)
				{
					rootFavNode.removeFromParent();
					if (root.getChildCount() > 0)
					{
						expandNode = root.getChildAt(0);
					}
				}
				else
				{
					expandNode = rootFavNode;
				}
			}
			expandAndUpdate(tree, expandNode);
		}
	}

	private void expandAndUpdate(JTree tree, TreeNode node)
	{
		// Deferred to the event thread so it runs after the current changes; updateUI re-lays out
		// rows after direct node edits such as removeAllChildren, which fire no model events.
		SwingUtilities.invokeLater(() -> {
			if (node != null)
			{
				TreeUtil.expandNode(tree, node);
			}
			tree.updateUI();
		});
	}

	@Override
	public void cmdSavedConfigChanged()
	{
		// Forwards the notification to every tab whose user object implements IRefreshSavedConfig;
		// nothing happens without a container.
		TabbedContainer tabbedContainer = getTabbedContainer();
		if (null == tabbedContainer)
			return;
		TabDataModel tabDataModel = tabbedContainer.getModel();
		int tabCount = tabDataModel.size();
		for (int tabIndex = 0; tabIndex < tabCount; ++tabIndex)
		{
			TabData tabData = tabDataModel.getTab(tabIndex);
			Object component = tabData.getUserObject();
			if (component instanceof IRefreshSavedConfig)
			{
				IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
				refreshSavedConfig.cmdSavedConfigChanged();
			}
		}
	}

	@Override
	public void refreshCmdSavedConfig()
	{
		// Unlike cmdSavedConfigChanged, only one tab is refreshed: the selected one, or the first
		// when none is selected, and none when there are no tabs.
		TabbedContainer tabbedContainer = getTabbedContainer();
		if (null == tabbedContainer)
			return;

		int subTabCount = tabbedContainer.getTabCount();
		if (0 == subTabCount)
		{
			return;
		}

		int selectedIndex = tabbedContainer.getSelectionModel().getSelectedIndex();
		// 没有选中的标签页时取第一个
		if (selectedIndex < 0)
		{
			selectedIndex = 0;
		}
		TabDataModel tabDataModel = tabbedContainer.getModel();
		TabData tabData = tabDataModel.getTab(selectedIndex);
		Object component = tabData.getUserObject();
		if (component instanceof IRefreshSavedConfig)
		{
			IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
			refreshSavedConfig.refreshCmdSavedConfig();
		}
	}
	
	/* ---- 业务列表导出操作begin ---- */
	/**
	 * 注册业务列表导出快捷键（Ctrl+Shift+F8），根据分组树生成表格并打开导出对话框
	 */
	protected void addBizListExportAction(final DefaultMutableTreeNode rootNode)
	{
		// rootNode is captured when the shortcut is registered; a null root makes the action do
		// nothing.
		AbstractAction showAction = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (rootNode == null)
				{
					return;
				}
				JTable table = convertDefaultMutableTreeToTable(rootNode);
				new BizListExportDialog(WindowUtil.getCurrentFrame(), table);
			}
		};
		//注意监听键盘事件的组件需是展示出来的
		this.registerKeyboardAction(showAction, KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), WHEN_IN_FOCUSED_WINDOW);
	}
	/**
	 * 根据树生成表格
	 * @param rootNode
	 */
	protected JTable convertDefaultMutableTreeToTable(DefaultMutableTreeNode rootNode)
	{
		// Only top-level group nodes and group nodes directly under category nodes start a path;
		// other direct children of the root add no rows, and the header is hidden.
		JTable table = new JTable();
		DefaultTableModel tableModel = new DefaultTableModel();
		String groupName = "";
		//添加分组和业务两列
		tableModel.addColumn(bundle.getString("BusinessGroup"));
		tableModel.addColumn(bundle.getString("BusinessConfig"));
		for (int i=0;i<rootNode.getChildCount();i++)
		{
			TreeNode node = rootNode.getChildAt(i);
			if(node instanceof CmdGroupNode)
			{
				convertCmdNodeToTable(groupName, (CmdGroupNode)node, tableModel);
			}
			if(node instanceof CmdCategoryNode)
			{
				for (int j = 0;j<node.getChildCount();j++)
				{
					if(node.getChildAt(j) instanceof CmdGroupNode)
					{
						convertCmdNodeToTable(groupName, (CmdGroupNode)node.getChildAt(j), tableModel);
					}
				}
			}
		}
		table.getTableHeader().setVisible(false);
		table.setModel(tableModel);
		return table;
	}
	/**
	 * 树结点转表格行
	 * @param groupName
	 * @param node
	 * @param tableModel
	 */
	private void convertCmdNodeToTable(String groupName, TreeNode node, DefaultTableModel tableModel)
	{
		// Example: group "Port" holding group "VLAN" holding a leaf named "Add" with sub index 3
		// gives the row ("Port/VLAN", "Add(3)"); groupName is a local copy, so siblings keep their
		// parent's path.
		if(groupName.equals(""))
		{
			groupName = ((CmdGroupNode)node).getUserObject().toString();
		}
		else
		{
			groupName = groupName + "/" + ((CmdGroupNode)node).getUserObject().toString();
		}
		for (int i = 0;i<node.getChildCount();i++)
		{
			if(node.getChildAt(i) instanceof CmdGroupNode)
			{
				convertCmdNodeToTable(groupName, (CmdGroupNode)node.getChildAt(i), tableModel);
			}
			if(node.getChildAt(i) instanceof CmdLeafNode)
			{
				CmdLeafNode leafNode = (CmdLeafNode) node.getChildAt(i);
				CmdItemBean bean = leafNode.getCmdLeafParm().getCmdItemBean();
				Object[] rowDate = {groupName, bean.getName() + "(" + bean.getSubIndex() + ")"};
				tableModel.addRow(rowDate);
			}
		}
	}
	/* ----业务列表导出操作end ---- */

	/**
	 * 判断当前单板是否是主控状态
	 */
	protected boolean isHostBoard(BoardBean boardBean)
	{
		// Returns true when the board's slot matches the host main control board of its element,
		// or when no such board is found.
		List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
		IBoardStatusCache boardStatusCache = Lookup.getDefault().lookup(IBoardStatusCache.class);
		// The status list comes from the board status cache looked up through Lookup, keyed by the
		// board's element id.
		boardStatusList = boardStatusCache.getBoardStatusByNeId(boardBean.getNetId());
		// -1 means no main control board in host state (not reporting isSlaver) was found. If
		// several match, the last one in the list decides the slot.
		int slotNo = -1;
		if (boardStatusList != null)
		{
			for (BoardStatusBean boardStatusBean : boardStatusList)
			{
				if (isMainBoard(boardStatusBean.getAuthBoardType()) && !boardStatusBean.isSlaver())
				{
					slotNo = boardStatusBean.getSlotNo();
				}
			}
		}
		if (slotNo != -1)
		{
			// Example: host main control board in slot 5 gives true for a board in slot 5 and
			// false for slot 6.
			return boardBean.getSlotNo().intValue() == slotNo;
		}
		else
		{
			//没有主控,从控都可以，不用提示。
			return true;
		}
	}

	/**
	 * Delegates to the CM provider looked up when this window was created.
	 */
	protected boolean isMainBoard(int boardType)
	{
		return cmProvider.isMainControlBoard(boardType);
	}
}
