/*
 * Builds a board configuration view with a searchable command tree on the west of a split pane and
 * a tabbed container in its centre. The constructor takes the board, finds its network element
 * frame and NE bean, then builds the tree panel. The tree root depends on whether the board is a
 * main board, and the menu filter is wrapped for extension-shelf boards. Picking a command node
 * reaches openTabByNode, which either runs the command's configured action or gathers its pages
 * and board context into a parameter object and opens a tab in the container.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.IObjectProvider;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider;
import com.welmerex.nm.anm.operationtree.filter.ExtendShelfBizMenuFilter;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.BusinessProvider;
import com.welmerex.nm.object.ObjectService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 功能描述：板卡业务配置视图,业务树+命令选项卡
 */
public class BoardBizCfgTopComponent extends BizBaseTopComponent implements IHelperAction, IObjectProvider {

	private Splitpane splitpane;

	private TabbedContainer tabbedContainer;

	private JTree operTree;

	private com.welmerex.component.jcombobox.JTreeComboBox searchComboBox;

	private NEBean nebean;

	private BoardBean boardBean;

	private NmFrame nmFrame;

	private String boardName;

	private int boardType;

	/**
	 * 功能描述：板卡配置视图打开入口
	 */
	public BoardBizCfgTopComponent(BoardBean boardBean) {
		// Name and type are copied once here, so a later setBoardBean call changes boardBean but
		// not what getBoardName and getBoardType return.
		this.boardBean = boardBean;
		this.boardName = boardBean.getName();
		this.boardType = boardBean.getBoardType();
		// The frame is looked up by the board's NE id and the NE bean is read from it before
		// createTreePanel runs, because tree building, isExtendShelfBoard and createMenuFilter all
		// read nmFrame and nebean.
		this.nmFrame = (NmFrame) NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
		this.nebean = nmFrame.getNEBean();
		this.tabbedContainer = new TabbedContainer(TabComponent.TTabDataModel.careteInstance(), TabbedContainer.TYPE_EDITOR,
				new TabComponent.WinsysInfo());
		// The tab-selection listener is added only when the inherited switch is on; when it is
		// off, switching tabs does not call refreshCmdSavedConfig.
		boolean cmdSavedCfgSwitchState = super.getCmdSavedConfigSwitchState();
		if (cmdSavedCfgSwitchState) {
			tabbedContainer.getSelectionModel().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					refreshCmdSavedConfig();
				}
			});
		}
		splitpane = new Splitpane();
		splitpane.setShowDriverBorder(false);
		splitpane.setWestDriverLocation(OPER_TREE_PANEL_WIDTH);
		// Besides returning the west panel, createTreePanel assigns operTree and searchComboBox.
		splitpane.setWestComponent(createTreePanel());
		splitpane.setCenterComponent(tabbedContainer);
		setLayout(new BorderLayout());
		add(splitpane);
	}

	public String getBoardName() {
		return boardName;
	}

	public int getBoardType() {
		return boardType;
	}

	private JComponent createTreePanel() {
		operTree = DualTreeUtils.createEmptyTree();
		DefaultMutableTreeNode rootNode = null;
		// Main boards on an NE whose type is not 115 use a new UNMBuzMenuProvider, which is also
		// given backup state and business value. Every other board uses the inherited menuProvider
		// keyed only by NE type and board type.
		if (isMainBoard(this.boardBean.getBoardType()) && this.nebean.getNeType() != 115) {
			// A board counts as backup only when it is neither the host board nor on an extension
			// shelf; for example, a host board gives false and a board on an extension shelf gives
			// false.
			boolean isBackupBoard = isHostBoard(this.boardBean) || isExtendShelfBoard(this.boardBean) ? false : true;
			BusinessProvider businessProvider = ((ObjectService) this.nmFrame.getObjectService()).getObjectTreeProvider()
					.getBusinessProvider();
			// The business value is looked up by this NE's object id through the frame's object
			// tree provider.
			int business = businessProvider.getBusiness(this.nebean.getObjId());
			UNMBuzMenuProvider menuProvider = new UNMBuzMenuProvider();
			rootNode = menuProvider.getTreeNodeByDevType(this.nebean, this.boardBean.getBoardType(),
					8, this.createMenuFilter(), true, isBackupBoard, business);
		} else {
			rootNode = this.menuProvider.getTreeNodeByDevType(this.nebean.getNeType(), this.boardBean.getBoardType(),
					8, this.createMenuFilter());
		}
		// The export action is applied to the root before the root is wrapped in the tree model.
		super.addBizListExportAction(rootNode);
		operTree.setModel(new DefaultTreeModel(rootNode));
		// Favorites and tree listeners are added only after setModel, so they work on the
		// populated tree.
		addFavoriteNode();
		regTreeListeners();
		// The search box is created after the model and favorites are in place, because its search
		// tree is copied from operTree's current root.
		searchComboBox = new BusinessCfgTreeComboBox(operTree);
		searchComboBox.getTxtField().setPreferredSize(new Dimension(200, 20));
		JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(operTree,
				MatteBorderFactory.createMatteBorder(1));
		searchComboBox.setBorder(MatteBorderFactory.createMatteBorder(8));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(searchComboBox, BorderLayout.NORTH);
		panel.add(treeScrollPane, BorderLayout.CENTER);
		return new ViewMode(bundle.getString("operTree"), panel);
	}

	public BoardBean getBoardBean() {
		return boardBean;
	}

	public void setBoardBean(BoardBean boardBean) {
		this.boardBean = boardBean;
	}

	@Override
	public void openTabByNode(DefaultDualTreeNode node, String title) {
		long cmdId = node.getId();
		// The command item is found by node id; a non-blank action string sends the command down
		// the action branch, and anything else opens a page tab.
		CmdItemBean cmdItem = UNMBuzMenuParser.getMapAllConfigItem().get(node.getId());
		Object actionName = cmdItem.getAction();
		if (actionName != null && !actionName.toString().trim().isEmpty()) {
			// 配置了 Action 的命令项作为 Action 执行
			BizOperatorInfoBean operatorInfoBean = new BizOperatorInfoBean();
			operatorInfoBean.setCanChooseObject(false);
			// Source object type 1 is also set on the table parameters below, so both branches
			// report the same source type.
			operatorInfoBean.setSourceObjectType(1);
			actionExecutor.executeAction(title, actionName.toString().trim(), nebean, boardBean, cmdItem,
					operatorInfoBean, getTabbedContainer());
		} else {
			List<CmdPageBean> lstPages = null;
			// 特定子索引的命令需传入网元来获取页面
			if (cmdItem.getSubIndex() != 981000000L
					&& cmdItem.getSubIndex() != 981000001L) {
				// A sub-index that is neither of the two listed values takes the lookup without
				// the NE bean.
				lstPages = menuProvider.getPagesByCmdId(cmdId, 8,
						this.boardBean.getBoardType(), this.nebean.getNeType());
			} else {
				lstPages = menuProvider.getPagesByCmdId(cmdId, 8,
						this.boardBean.getBoardType(), this.nebean.getNeType(), this.nebean);
			}
			BuzTableUIParm parm = new BuzTableUIParm();
			parm.setActionName(title);
			parm.setCmdId(cmdId);
			parm.setNeId(this.boardBean.getNetId());
			parm.setBoardNo(this.boardBean.getSlotNo());
			parm.setObjId(this.boardBean.getObjId());
			parm.setBoardType(this.boardBean.getBoardType());
			parm.setSourceObjectType(1);
			parm.setNeType(this.nebean.getNeType());
			parm.setLstPage(lstPages);
			parm.setCmdPrivOperId(cmdItem.getPrivOperId());
			// When an inherited locate parameter is present, its payload is passed as a one-entry
			// map keyed by its page index.
			if (locateParm != null) {
				Map<Integer, byte[]> mapPlayLoad = new HashMap<Integer, byte[]>(1);
				mapPlayLoad.put(locateParm.getPageIndex(), locateParm.getPayLoad());
				parm.setMapPayLoad(mapPlayLoad);
			}
			// Any non-zero selection mode turns on multi-select; zero leaves the parameter's
			// default.
			if (cmdItem.getSelObjMode() != 0) {
				parm.setIsObjectMutiSelect(true);
			}
			// selIndex stops at the first page whose name equals the title, ignoring case. With
			// pages [A, B, C] and title "b" it is 1; with title "X" it reaches 3, which equals the
			// size, so no index is set.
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
			// The tab is named from the node's display text, while the title argument went into
			// the action name.
			openTab(parm, node.getUserObject().toString());
		}
	}

	public JTree getOperTree() {
		return operTree;
	}

	public TabbedContainer getTabbedContainer() {
		return this.tabbedContainer;
	}

	@Override
	public int getNeId() {
		// The NE id comes from the board bean, not from nebean.
		return this.boardBean.getNetId();
	}

	public int getNeType() {
		return nebean.getNeType();
	}

	@Override
	public String getHelp() {
		return "BoardOntBizCfg";
	}

	@Override
	public String getObjId() {
		return this.getBoardBean().getOid();
	}

	@Override
	public String getObjDescription() {
		return this.getBoardBean().toString();
	}

	private boolean isExtendShelfBoard(BoardBean board) {
		if (board == null)
			return false;
		ShelfBean shelf = nmFrame.getObjectService().getShelfBean(board.getShelfId());
		// The board's shelf is fetched by shelf id, and cmProvider decides from NE type, shelf
		// type and shelf number whether it is an extension shelf.
		return cmProvider.isExtendShelf(this.getNeType(), shelf.getShelfType(), shelf.getSheflNo());
	}

	protected IBuzMenuFilter createMenuFilter() {
		// For extension-shelf boards the base filter is wrapped instead of replaced, so its rules
		// still apply inside the extra filter.
		IBuzMenuFilter menuFilter = super.createMenuFilter();
		if (isExtendShelfBoard(boardBean)) {
			return new ExtendShelfBizMenuFilter(boardBean, menuFilter);
		} else {
			return menuFilter;
		}
	}

}
