/*
 * Builds the business-configuration window for one network element: a left command tree with a
 * search box and a filter toggle, and a right tabbed area where each command opens as a tab. The
 * tree is rebuilt from the menu provider using either every board type known for the element type
 * or only the board types currently installed, depending on isShowAllCmd. Opening a command runs
 * openTabByNode, then createParmFromMyCmdNode, which finds the command item, works out which board
 * or port types fit, auto-selects a board or the element, or else asks the user in a tree dialog.
 * It then either runs the command's action or opens a tab with the matching pages. Closing a tab
 * or the window recursively calls the close hook of every nested TopComponent.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.actions.OpenBusinesssConfigAction;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.ObjectService;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.ComplexListDataEvent;
import org.netbeans.swing.tabcontrol.event.ComplexListDataListener;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 业务配置顶层容器
 */
public class BusinessConfigTopComponent extends BizBaseTopComponent implements IHelperAction {

	public static final int BOARDTYPE_AC16 = 16384;// AC16板卡类型

	/** 板卡静态数据提供器 */
	private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	/** 分割容器 */
	private Splitpane splitpane;
	/** 选项卡容器 */
	private TabbedContainer tabbedContainer;
	/** 操作树 */
	private JTree operTree;
	/** 搜索选择树 */
	private BusinessCfgTreeComboBox searchComboBox;

	/** 设备ID */
	private int neId;
	/** 设备类型 */
	private int neType;
	/** 设备Bean */
	private NEBean neBean;

	/**
	 * Reacts to tab removals from the tab model. It is added in the constructor and removed and
	 * nulled in componentClosed.
	 */
	private ComplexListDataListener complexListDataListener = null;

	/** 是否显示所有移动命令，如果为否则只显示设备中存在的相关板卡的命令 */
	private boolean isShowAllCmd = true;
	/** 过滤按钮图标 */
	private ImageIcon iconAll = IconFactory.getImageIcon("com/welmerex/nm/images/oper_tree_all.png");
	/** 显示按钮图标 */
	private ImageIcon iconFilter = IconFactory.getImageIcon("com/welmerex/nm/images/oper_tree_filter.png");
	/** 过滤按钮 */
	private JButton btnChangeShowType = JButtonFactory.createToolButton(iconFilter, "");

	/**
	 * Taken from the element's frame in the constructor and used for board, shelf and bean lookups
	 * during object selection.
	 */
	private IObjectService2 objectService;

	/** 树的根节点 */
	private DefaultMutableTreeNode cmdRootNote;


	
	/**
	 * Command sub-indices for which two main control boards are never auto-picked, so the user
	 * must choose between them in the dialog.
	 */
	private List<Long> selectMainBoardCmd = Arrays.asList(4267000000l);

	/** 命令树的类别ID */
	private int commandCategoryId = 0;
	

	/**
	 * 默认构造函数
	 * 
	 * @param neId 设别ID
	 */
	public BusinessConfigTopComponent(int neId) {
		// A command category of 0 is passed on to the menu provider when building the tree.
		this(neId, 0);
	}

	/**
	 * Precondition: a frame must be registered for neId and it must be an NmFrame, or the cast or
	 * getNeBean call throws. The bean, type and object service are read once here and kept for the
	 * life of the window.
	 */
	public BusinessConfigTopComponent(int neId, int cmdCategoryId) {
		this.neId = neId;
		this.commandCategoryId = cmdCategoryId;
		setName(NbBundle.getMessage(OpenBusinesssConfigAction.class, "Config"));
		NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neId);
		neBean = frame.getNeBean();
		neType = frame.getNeBean().getNeType();
		objectService = frame.getObjectService();
		// 创建选项卡容器
		tabbedContainer = new TabbedContainer(TabComponent.TTabDataModel.careteInstance(), TabbedContainer.TYPE_EDITOR,
				new TabComponent.WinsysInfo());

		// The listener is added only when the inherited saved-config switch is on; each change of
		// the selected tab then refreshes the saved-config state.
		boolean cmdSavedCfgSwitchState = super.getCmdSavedConfigSwitchState();
		if (cmdSavedCfgSwitchState) {
			tabbedContainer.getSelectionModel().addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					refreshCmdSavedConfig();

				}
			});
		}

		// 创建分割面板
		splitpane = new Splitpane();
		splitpane.setShowDriverBorder(false);
		splitpane.setWestDriverLocation(OPER_TREE_PANEL_WIDTH);
		// createTreePanel creates operTree and sets its model right away, so the tree is filled
		// before the window is shown.
		splitpane.setWestComponent(createTreePanel());
		splitpane.setCenterComponent(tabbedContainer);
		
		setLayout(new BorderLayout());
		add(splitpane);

		// Only intervalRemoved does anything; added, changed and index events are ignored, so only
		// tabs leaving the model trigger cleanup.
		complexListDataListener = new ComplexListDataListener() {

			@Override
			public void indicesAdded(ComplexListDataEvent clde) {

			}

			@Override
			public void indicesRemoved(ComplexListDataEvent clde) {

			}

			@Override
			public void indicesChanged(ComplexListDataEvent clde) {

			}

			@Override
			public void intervalAdded(ListDataEvent e) {
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				// Only a ComplexListDataEvent carries the removed TabData items; a plain
				// ListDataEvent is ignored.
				if (e instanceof ComplexListDataEvent) {
					ComplexListDataEvent complexListDataEvent = (ComplexListDataEvent) e;
					removeTabData(complexListDataEvent.getAffectedItems());
				}
			}

			@Override
			public void contentsChanged(ListDataEvent e) {

			}
		};
		tabbedContainer.getModel().addComplexListDataListener(complexListDataListener);
	}

	/**
	 * A null array is ignored. For each tab, the nested close hooks run first, and only then is
	 * the component removed from the tab container.
	 */
	private void removeTabData(TabData[] tabDatas) {
		if (tabDatas == null) {
			return;
		}
		for (TabData tabData : tabDatas) {
			invokeComponentClosed(tabData.getComponent());
			getTabbedContainer().remove(tabData.getComponent());
		}
	}

	/**
	 * 由于TopComponent中包含子TopComponent，无法级联调用componentClosed()，只能调用自行实现一套类似的机制
	 * 
	 * @param component
	 */
	private void invokeComponentClosed(Component component) {
		if (component == null) {
			return;
		}
		// Depth first: every child is handled before its parent. A TopComponent nested inside a
		// panel inside another TopComponent is closed before its outer TopComponent.
		if (component instanceof Container) {
			Container container = (Container) component;
			Component[] components = container.getComponents();
			if (components != null) {
				for (Component c : components) {
					invokeComponentClosed(c);
				}
			}
		}

		if (component instanceof TopComponent) {
			TabbConUtil.invokeComponentClosed((TopComponent) component);

		}
	}

	/**
	 * 创建操作树
	 * 
	 * @return JTree
	 */
	private JComponent createTreePanel() {

		// The empty tree must exist first because changeOperTreeShowType replaces its model.
		operTree = DualTreeUtils.createEmptyTree();

		// 改变树显示的类型
		changeOperTreeShowType();
		// 注册面板监听
		regTreeListeners();

		// The search box is built after the first model is set. The toggle button later calls
		// reset so the search box follows each rebuilt model.
		searchComboBox = new BusinessCfgTreeComboBox(operTree);
		JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(getOperTree(),
				MatteBorderFactory.createMatteBorder(1));

		btnChangeShowType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Flips the filter mode and rebuilds the whole tree from scratch. Example: true
				// becomes false, and only installed board types are then offered.
				isShowAllCmd = !isShowAllCmd;
				changeOperTreeShowType();
				if (searchComboBox != null) {
					searchComboBox.reset(operTree);
				}

			}
		});

		searchComboBox.setBorder(MatteBorderFactory.createMatteBorder(8));
		JPanel panTop = new JPanel(new BorderLayout(3, 0));
		panTop.add(searchComboBox, BorderLayout.CENTER);
		panTop.add(btnChangeShowType, BorderLayout.EAST);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panTop, BorderLayout.NORTH);
		panel.add(treeScrollPane, BorderLayout.CENTER);
		return new ViewMode(bundle.getString("operTree"), panel);
	}

	/**
	 * 改变过滤方式：显示所有移动命令或者设备中存在的相关板卡的命令
	 */
	private void changeOperTreeShowType() {
		// The icon and tooltip show the mode a click switches to: while all commands are shown,
		// the filter icon is displayed.
		if (isShowAllCmd) {
			btnChangeShowType.setIcon(iconFilter);
			btnChangeShowType.setToolTipText(bundle.getString("showFilter"));
		} else {
			btnChangeShowType.setIcon(iconAll);
			btnChangeShowType.setToolTipText(bundle.getString("showAll"));
		}
		HashSet<Integer> candidateBoardTypes = getCandidateBoardTypeSet();
		int cmdCategoryId = getCommandCategoryId();
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);

		// business stays 0 unless the frame is an NmFrame backed by an ObjectService. The business
		// provider is refreshed before reading so the value is current.
		int business = 0;
		if (frame instanceof NmFrame) {
			NmFrame aFrame = (NmFrame) frame;

			if (aFrame.getObjectService() instanceof ObjectService) {
				ObjectService objService = (ObjectService) aFrame.getObjectService();
				objService.getObjectTreeProvider().refreshBusinessProvider();
				business = objService.getObjectTreeProvider().getBusinessProvider().getBusiness(neId);
			}
		}

		// The root is rebuilt on every call and replaces the whole model, so expansion and
		// selection from the previous tree are not carried over; the steps below then work on this
		// new root.
		cmdRootNote = menuProvider.getTreeNodeByNeType(neType, cmdCategoryId, true,
				candidateBoardTypes, createMenuFilter(), business, frame.getNEBean());
		operTree.setModel(new DefaultTreeModel(cmdRootNote));

		addBizListExportAction(cmdRootNote);

		refineTree();

		addFavoriteNode();

		operTree.repaint();
	}

	/**
	 * 获取设备候选板卡类型列表
	 */
	private HashSet<Integer> getCandidateBoardTypeSet() {
		// Duplicate board types collapse in the set. In filter mode, empty slots, shelves without
		// slot lists, a missing frame or a null shelf list all add nothing, so the result can be
		// empty.
		HashSet<Integer> candidateBoardTypes = new HashSet<Integer>();
		if (isShowAllCmd) {

			candidateBoardTypes.addAll(cmProvider.getBoardTypesByNeType(neType));
		} else {

			NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(getNeId());
			if (frame != null&&frame.getObjectService().getShelfBeans()!=null) {
				for (ShelfBean shelfBean : frame.getObjectService().getShelfBeans()) {
					List<SlotBean> slots = shelfBean.getSlotBeans();
					if (slots==null) {
						continue;
					}
					for (SlotBean slotBean : slots) {
						BoardBean boardBean = slotBean.getCurrentBoardBean();
						if (boardBean == null) {
							continue;
						}
						candidateBoardTypes.add(boardBean.getBoardType());
					}
				}
			}
		}

		return candidateBoardTypes;
	}

	private HashSet<Integer> getCandidatePortTypeSet() {
		HashSet<Integer> candidatePortTypes = new HashSet<Integer>();
		return candidatePortTypes;
	}

	/**
	 * Builds the table parameter for the chosen node. Non-leaf nodes open a tab directly;
	 * CmdLeafNode goes through object selection first, which may cancel the tab.
	 */
	@Override
	public void openTabByNode(DefaultDualTreeNode node, String title) {
		BuzTableUIParm parm = new BuzTableUIParm();
		parm.setCmdId(node.getId());

		parm.setActionName(title);
		parm.setNeId(neId);
		parm.setNeType(neType);
		parm.setLstPage(new ArrayList<CmdPageBean>());
		parm.setNeedOpenXMLGrid(true);

		// When a locate request is pending, its payload is stored under its page index in a
		// one-entry map.
		if (locateParm != null) {
			Map<Integer, byte[]> mapPlayLoad = new HashMap<Integer, byte[]>(1);
			mapPlayLoad.put(locateParm.getPageIndex(), locateParm.getPayLoad());
			parm.setMapPayLoad(mapPlayLoad);
		}

		if (node instanceof CmdLeafNode) {
			createParmFromMyCmdNode(parm, (CmdLeafNode) node);
		}
		// createParmFromMyCmdNode clears this flag when the user cancels, when no fitting board
		// exists, or when an action runs instead of a grid.
		if (!parm.isNeedOpenXMLGrid())
			return;

		openTab(parm, node.getUserObject().toString());

	}

	/**
	 * Fills parm for a configured command: finds suitable types, auto-selects an object or asks
	 * the user, then either runs the action or chooses the pages and the initially selected page.
	 */
	private void createParmFromMyCmdNode(BuzTableUIParm parm, CmdLeafNode node) {
		// Precondition: the node id must be a key of the parser's item map, or cmdItem is null and
		// the next line throws.
		CmdItemBean cmdItem = UNMBuzMenuParser.getMapAllConfigItem().get(node.getId());
		parm.setCmdPrivOperId(cmdItem.getPrivOperId());

		HashSet<Integer> candidateBoardTypes = getCandidateBoardTypeSet();
		HashSet<Integer> candidatePortTypes = getCandidatePortTypeSet();

		Map<Integer, List<CmdPageBean>> mapBoardType = new HashMap<Integer, List<CmdPageBean>>();
		Map<Integer, List<CmdPageBean>> mapPortType = new HashMap<Integer, List<CmdPageBean>>();

		// Fills mapBoardType and mapPortType with page lists for each fitting type. The result
		// tells whether the element itself can be the target.
		boolean isSuitNe = UNMBuzMenuParser.loadSuitableDevTypes(cmdItem.getSubIndex(), neType, candidateBoardTypes,
				candidatePortTypes, mapBoardType, mapPortType);

		// This may set the object, clear mapBoardType and add pages, so selectObj below sees an
		// empty board map and shows no board dialog after an auto-selection.
		autoSelectCoreBoardOrNE(cmdItem, isSuitNe, mapBoardType, mapPortType, parm);

		// Mode 0 selects a single object. Any other mode allows multi-select up to the item's
		// limit. When the item lists no page indexes, the page list of whichever board type the
		// HashMap yields first is used.
		if (cmdItem.getSelObjMode() == 0) {
			if (!selectObj(mapBoardType, mapPortType, parm)) {
				return;
			}

		} else {
			parm.setIsObjectMutiSelect(true);
			parm.setSelLimit(cmdItem.getSelLimit());
			if (MiscUtils.isNullOrEmpty(cmdItem.getLstPageIndex()) && !mapBoardType.isEmpty()) {
				parm.setLstPage(mapBoardType.values().iterator().next());
			}

		}

		if (!MiscUtils.isNullOrEmpty(cmdItem.getAction())) {
			BizOperatorInfoBean operatorInfoBean = new BizOperatorInfoBean();
			operatorInfoBean.setCanChooseObject(true);
			HashSet<Integer> boardTypes = new HashSet<Integer>();
			if (mapBoardType.isEmpty()) {
				boardTypes.add(parm.getBoardType());
			} else {
				boardTypes.addAll(mapBoardType.keySet());
			}
			operatorInfoBean.setBoardTypes(boardTypes);
			// The action is given the resolved objId. The flag is then cleared so openTabByNode
			// opens no grid tab.
			actionExecutor.executeAction(parm.getActionName(), cmdItem.getAction(), neId, parm.getObjId(), cmdItem,
					null, getTabbedContainer());

			parm.setNeedOpenXMLGrid(false);
			return;
		}
		if (!parm.isNeedOpenXMLGrid()) {
			return;
		}
		// Port pages are applied after board pages, so they win. Example: board type pages [P1,
		// P2] and port type pages [Q1] give [Q1].
		List<CmdPageBean> specificPages = mapBoardType.get(parm.getBoardType());
		if (!MiscUtils.isNullOrEmpty(specificPages)) {
			parm.setLstPage(specificPages);
		}
		specificPages = mapPortType.get(parm.getPortType());
		if (!MiscUtils.isNullOrEmpty(specificPages)) {
			parm.setLstPage(specificPages);
		}

		// This fallback is used only when neither auto-selection nor type maps produced pages and
		// the item defines page indexes.
		if (parm.getLstPage().isEmpty() && !MiscUtils.isNullOrEmpty(cmdItem.getLstPageIndex())) {
			parm.setLstPage(UNMBuzMenuParser.getPagesByCmdId(cmdItem.getSubIndex()));
		}

		// Finds the first page whose name equals the action name, ignoring case. Example: pages
		// [Basic, Alarm] and action "alarm" give 1. With no match, selIndex equals the list size
		// and the selection is left unset.
		int selIndex = 0;
		for (CmdPageBean cmdPageBean : parm.getLstPage()) {
			if (cmdPageBean.getName().equalsIgnoreCase(parm.getActionName())) {
				break;
			}
			selIndex++;
		}
		if (selIndex < parm.getLstPage().size()) {
			parm.setSelIndex(selIndex);
		}

	}

	// 是否是主备板卡中的扩展子架的主控板
	private boolean isExtendShelfCoreBoard(BoardBean board) {
		// Only boards whose type has subclass 1 are checked. For these, the board's shelf type and
		// shelf number decide through the provider whether it sits on an extension shelf.
		if (board == null) {
			return false;
		}
		BoardTypeBean typeBean = cmProvider.getBoardTypeById(board.getBoardType());
		if (typeBean != null && typeBean.getSubClass() == 1) {
			ShelfBean shelf = objectService.getShelfBean(board.getShelfId());
			return cmProvider.isExtendShelf(neType, shelf.getShelfType(), shelf.getSheflNo());
		}
		return false;
	}

	/**
	 * 根据当前命令配置子项，获得设备对象，此方法根据约定原则自动选择板卡或网元
	 * 
	 * @param cmdItem 当前子项
	 * @param isNeSuitable 适合网元
	 * @param mapBoardType 板卡类型分类
	 * @param mapPortType 端口类型分类
	 * @param parm 业务表格参数
	 */
	private void autoSelectCoreBoardOrNE(CmdItemBean cmdItem, boolean isNeSuitable,
			Map<Integer, List<CmdPageBean>> mapBoardType, Map<Integer, List<CmdPageBean>> mapPortType,
			BuzTableUIParm parm) {

		// backupBoard 2 keeps only backup boards, 0 keeps only non-backup boards, and any other
		// value keeps all of them. A backup board is a main control board that is neither the host
		// board nor on an extension shelf.
		BoardBean autoSelectedBoard = null;
		if (!mapBoardType.isEmpty()) {

			ArrayList<Integer> lsBType = new ArrayList<Integer>(mapBoardType.size());

			for (Integer bType : mapBoardType.keySet()) {
				lsBType.add(bType);
			}

			List<AbstractBean> lstBeans = objectService.findBeansByType(lsBType);

			List<AbstractBean> resultBeans = new ArrayList<AbstractBean>();

			for (AbstractBean bean : lstBeans) {
				if (bean instanceof BoardBean) {
					boolean isBackupBoard = cmProvider.isMainControlBoard(((BoardBean) bean).getBoardType())
							&& !isHostBoard((BoardBean) bean) && !isExtendShelfCoreBoard((BoardBean) bean);
					if (cmdItem.getBackupBoard() == 2) {
						if (isBackupBoard) {
							resultBeans.add(bean);
						}
					} else if (cmdItem.getBackupBoard() == 0) {
						if (!isBackupBoard) {
							resultBeans.add(bean);
						}
					} else {
						resultBeans.add(bean);
					}
				}
			}

			// One candidate is always taken. Two candidates are auto-picked only when both have
			// subclass 1, backupBoard is 0, the command is not in selectMainBoardCmd, and not both
			// are AC16. Zero or three or more candidates are never auto-picked.
			if (resultBeans.size() == 1) {

				autoSelectedBoard = (BoardBean) resultBeans.get(0);

			
			} else if (resultBeans.size() == 2) {

				BoardBean boardFir = (BoardBean) resultBeans.get(0);
				BoardBean boardSec = (BoardBean) resultBeans.get(1);
				BoardTypeBean boardTypeFir = cmProvider.getBoardTypeById(boardFir.getBoardType());
				BoardTypeBean boardTypeSec = cmProvider.getBoardTypeById(boardSec.getBoardType());
				boolean autoSelectOne = false;
				/** 两块板子都是主控板时自动选择槽位号较小的一块 */
				if (!selectMainBoardCmd.contains(cmdItem.getSubIndex()) && boardTypeFir.getSubClass() == 1
						&& boardTypeSec.getSubClass() == 1 && cmdItem.getBackupBoard() == 0) {
					autoSelectOne = true;

				}
				/** 两块板子都是AC16时不自动选择 */
				if (boardTypeFir.getBoardtype() == BOARDTYPE_AC16 && boardTypeSec.getBoardtype() == BOARDTYPE_AC16) {
					autoSelectOne = false;
				}
				if (autoSelectOne) {
					// The lower slot wins, and on equal slots the second board is picked. Example:
					// slots 3 and 1 select the board in slot 1.
					if (boardFir.getSlotNo() < boardSec.getSlotNo()) {
						autoSelectedBoard = boardFir;
					} else {
						autoSelectedBoard = boardSec;
					}
				}
			}
		}

		// mapBoardType is cleared once an object is fixed. selectObj then shows no board dialog,
		// and the action branch of createParmFromMyCmdNode falls back to parm.getBoardType().
		if (autoSelectedBoard != null) {
			parm.setObjId(autoSelectedBoard.getObjId());
			parm.setBoardNo(autoSelectedBoard.getSlotNo());
			parm.setBoardType(autoSelectedBoard.getBoardType());
			mapBoardType.clear();
			// Pages are loaded only for commands without an action. The two listed sub-indices use
			// the overload that also takes the element bean.
			if (MiscUtils.isNullOrEmpty(cmdItem.getAction())) {
				List<CmdPageBean> list = null;
				if (cmdItem.getSubIndex() == 981000000L
						|| cmdItem.getSubIndex() == 981000001L) {
					list = menuProvider.getPagesByCmdId(cmdItem.getSubIndex(), 8, autoSelectedBoard.getBoardType(),
							neType, neBean);
				} else {
					list = menuProvider.getPagesByCmdId(cmdItem.getSubIndex(), 8, autoSelectedBoard.getBoardType(),
							neType);
				}
				Set<String> filterlist = PlatFormLoaderFilter.getBizMenuTohideList();
				// i is stepped back after each removal so the element shifted into slot i is also
				// checked. Example: [A, H, H, B] with H hidden becomes [A, B].
				for (int i = 0; i < list.size(); i++) {
					CmdPageBean cmdPageBean = list.get(i);
					if (filterlist.contains(cmdPageBean.getName())) {
						list.remove(i);
						i--;
					}
				}
				parm.getLstPage().addAll(list);
			}

		} else if (isNeSuitable) {
			// The element itself becomes the target. The board map is cleared so no board dialog
			// follows.
			parm.setObjId(neId);
			mapBoardType.clear();
			if (MiscUtils.isNullOrEmpty(cmdItem.getAction())) {
				List<CmdPageBean> list = menuProvider.getPagesByCmdId(cmdItem.getSubIndex(), 2, neType, neType);
				Set<String> filterlist = PlatFormLoaderFilter.getBizMenuTohideList();
				for (int i = 0; i < list.size(); i++) {
					CmdPageBean cmdPageBean = list.get(i);
					if (filterlist.contains(cmdPageBean.getName())) {
						list.remove(i);
						i--;
					}
				}
				parm.getLstPage().addAll(list);
			}

		}
	}

	private boolean selectObj(Map<Integer, List<CmdPageBean>> mapBoardType,
			Map<Integer, List<CmdPageBean>> mapPortType, BuzTableUIParm parm) {

		// With nothing left to choose, true keeps whatever auto-selection already set.
		if (MiscUtils.isNullOrEmpty(mapBoardType) && MiscUtils.isNullOrEmpty(mapPortType)) {
			return true;
		}
		NodeType nodeType;
		// Board types take precedence: port types are used for the dialog only when no board types
		// remain.
		if (!MiscUtils.isNullOrEmpty(mapBoardType)) {
			nodeType = NodeType.BOARD;
			parm.setMapBoardType(mapBoardType);
		} else {
			nodeType = NodeType.PORT;
			parm.setMapPortType(mapPortType);
		}
		// The filter reports board nodes that are main control boards on an extension shelf. Other
		// nodes and non-ObjectService setups report false.
		CmTreeHelper.INodeFilter subrackFilter = new CmTreeHelper.INodeFilter() {

			@Override
			public boolean shouldFilter(DefaultDualTreeNode node) {
				if (node instanceof BoardNode && objectService instanceof ObjectService) {
					int boardId = (int) ((BoardNode) node).getId();
					BoardBean board = ((ObjectService) objectService).getBoardBeanById(boardId);

					return isExtendShelfCoreBoard(board);
				}
				return false;
			};
		};
		CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(parm.getNeId(), nodeType,
				nodeType == NodeType.BOARD ? mapBoardType.keySet() : mapPortType.keySet(), subrackFilter);

		parm.setRootNode((DefaultMutableTreeNode) tree.getModel().getRoot());
		// A pending locate request for a board fixes the object without a dialog and marks it as
		// selected.
		if (locateParm != null && locateParm.getSelectedObject() instanceof BoardBean) {
			BoardBean boardBean = (BoardBean) locateParm.getSelectedObject();

			parm.setObjId(boardBean.getObjId());
			parm.setBoardNo(boardBean.getSlotNo());
			parm.setBoardType(boardBean.getBoardType());
			parm.setNeedSelect(true);
			return true;
		}
		// With an empty tree, lists the wanted board type names, five per line. Example: seven
		// types give "T1; T2; T3; T4; T5" and then "T6; T7; ". The grid is then cancelled.
		if (parm.getRootNode().getChildCount() == 0) {
			StringBuilder tip = new StringBuilder(bundle.getString("noBoard"));
			tip.append("\n");
			ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
			int i = 0;
			for (int typeId : mapBoardType.keySet()) {
				tip.append(provider.getBoardTypeById(typeId).getTypeName());
				if (++i % 5 == 0) {
					tip.append("\n");
				} else {
					tip.append("; ");
				}
			}
			tip.append("\n");
			tip.append(bundle.getString("manualAdd"));
			JideOptionPaneFactory.createMessageDialog(tip.toString(), WindowUtil.getCurrentComponent());
			parm.setNeedOpenXMLGrid(false);
			return false;
		}
		String title = bundle.getString("selectObject") + "(" + parm.getActionName() + ")";

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root) {
			private static final long serialVersionUID = -5817254245302230310L;

			// Only board and port nodes are accepted. Any other selection shows an error and keeps
			// the dialog open.
			protected boolean checkSelectedNode(Object node) {
				boolean accept = node instanceof BoardNode || node instanceof PortNode;
				if (!accept) {
					JideOptionPaneFactory.createDetailsDialog(bundle.getString("errorObjectType"));
				}
				return accept;
			};
		};
		selectDialog.setTreeExpand(true);
		// 显示对话框后，获取选择的节点
		if (selectDialog.showDialog()) {
			// The object id is the low int of the node id. A port also records its parent board's
			// number and type when the parent is a BoardNode.
			DefaultMutableTreeNode selectNode = selectDialog.getSelectedTreeNode();

			if (selectNode instanceof DefaultDualTreeNode) {
				parm.setObjId(MiscUtils.getLowIntFromLong(((DefaultDualTreeNode) selectNode).getId()));
				if (selectNode instanceof BoardNode) {
					parm.setBoardNo(((BoardNode) selectNode).getNo());
					parm.setBoardType(((BoardNode) selectNode).getTypeId());
				} else if (selectNode instanceof PortNode) {
					parm.setPortType(((PortNode) selectNode).getTypeId());
					parm.setPortNo(((PortNode) selectNode).getNo());
					if (selectNode.getParent() instanceof BoardNode) {
						BoardNode boardNode = ((BoardNode) selectNode.getParent());
						parm.setBoardNo(boardNode.getNo());
						parm.setBoardType(boardNode.getTypeId());

					}
				}
			}
			// Marks that an object was explicitly chosen for the opened table.
			parm.setNeedSelect(true);
			return true;
		} else {
			// A cancelled dialog cancels the tab.
			parm.setNeedOpenXMLGrid(false);
			return false;
		}

	}

	/**
	 * @return the operTree
	 */
	public JTree getOperTree() {
		return operTree;
	}

	/**
	 * @return the neId
	 */
	public int getNeId() {
		return neId;
	}

	/**
	 * @return the tabbedContainer
	 */
	public TabbedContainer getTabbedContainer() {
		return tabbedContainer;
	}

	@Override
	protected void componentClosed() {
		// The listener is detached before tabs are torn down, so the removals below are handled by
		// the explicit removeTabData call only.
		super.componentClosed();
		if (complexListDataListener != null) {
			tabbedContainer.getModel().removeComplexListDataListener(complexListDataListener);
			complexListDataListener = null;
		}
		// The tab list is copied into an array first, so closing tabs does not iterate over a list
		// that is being changed.
		removeTabData(tabbedContainer.getModel().getTabs()
				.toArray(new TabData[tabbedContainer.getModel().getTabs().size()]));
		if (!ArrayUtils.isEmpty(splitpane.getSelectionChangeListners())) {
			splitpane.removeAllSelectionChangeListners();
		}
		splitpane.removeAll();
		// From here on splitpane is null.
		splitpane = null;

	}

	/**
	 * @return the neType
	 */
	public int getNeType() {
		return neType;
	}

	/**
	 * The help id used for this window.
	 */
	public String getHelp() {
		return "BusinessConfig";
	}

	/**
	 * The category given to the menu provider whenever the tree is rebuilt; it is 0 when the
	 * single-argument constructor is used.
	 */
	public int getCommandCategoryId() {
		return commandCategoryId;
	}
}
