/*
 * Builds a window for configuring one ONU: a split pane with a searchable operation tree on the
 * west and a tab container of opened configuration tabs in the center. Picking a tree node goes
 * through openTabByNode, which either runs a named action or fills a BuzTableUIParm with the ONU
 * and NE identifiers and opens a tab. For two domain commands, createUI builds a bottom
 * JTabbedPane whose pages start as placeholders and are replaced by createConfigComponent the
 * first time each one is selected. The window registers with the message dispatcher when it is
 * built and unregisters on close. An update that changes this ONU's type closes its tab once.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.MultilayerTabsConfigComponet;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.jcombobox.JTreeComboBox;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.ITabWindow;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IUpdateTabConfig;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IObjectProvider;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class OntBizCfgTopComponent extends BizBaseTopComponent 
	implements IHelperAction,IObjectProvider,INmObjectLisntener {
	
	private Splitpane splitpane;
	private TabbedContainer tabbedContainer;
	protected JTree operTree;
	protected JTreeComboBox searchComboBox;
	/**
	 * Set from clone() on the constructor's bean, while setOntBean stores the given reference as
	 * it is.
	 */
	protected OntBean ontBean;
	/**
	 * NE bean taken from the NE frame for the ONU's NE id; it supplies the NE type for menu, page
	 * and permission lookups.
	 */
	protected NEBean nebean;
	
	/**
	 * Becomes true once a type-changing update is seen while the tab is open, so the close dialog
	 * is queued at most once per window.
	 */
	private boolean bOnuTypeUpdateHandled = false;
	
	/**
	 * The fields must be set before createTreePanel runs, because the menu tree is built from
	 * nebean's NE type and ontBean's type.
	 */
	public OntBizCfgTopComponent(OntBean ontBean){
		this.ontBean = ontBean.clone();
		nebean = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getNEBean();
		tabbedContainer=new TabbedContainer(TabComponent.TTabDataModel.careteInstance(),
				TabbedContainer.TYPE_EDITOR,new TabComponent.WinsysInfo());	
		// When the saved-command-config switch is on, every selection change in the tab container
		// calls refreshCmdSavedConfig.
		boolean cmdSavedCfgSwitchState = super.getCmdSavedConfigSwitchState();
		if (cmdSavedCfgSwitchState) {
			tabbedContainer.getSelectionModel().addChangeListener(new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent e) {
					refreshCmdSavedConfig();
				}
			});
		}
		splitpane = new Splitpane();
		splitpane.setShowDriverBorder(false);
		splitpane.setWestDriverLocation(OPER_TREE_PANEL_WIDTH);
		splitpane.setWestComponent(createTreePanel());
		splitpane.setCenterComponent(tabbedContainer);
		setLayout(new BorderLayout());
		add(splitpane);
		// onOpen registers this window as a dispatcher listener; componentClosed later calls
		// onClose to remove it.
		onOpen();
	}

	public OntBean getOntBean() {
		return ontBean;
	}
	public void setOntBean(OntBean ontBean) {
		this.ontBean = ontBean;
	}
	/**
	 * Builds the west panel. The tree model comes from menuProvider for this NE type and ONU type,
	 * filtered by createMenuFilter. The export action and the favorite node are added before the
	 * listeners are registered. The search combo box above the tree is bound to operTree.
	 */
	@SuppressWarnings("null")
	protected JComponent createTreePanel() {
		operTree = DualTreeUtils.createEmptyTree();
		 DefaultMutableTreeNode rootNode = menuProvider.getTreeNodeByDevType(this.nebean.getNeType(), this.ontBean.getType(), 8, createMenuFilter());
		this.addBizListExportAction(rootNode);
		operTree.setModel(new DefaultTreeModel(rootNode));
		
		this.addFavoriteNode();
		
		this.regTreeListeners();

		searchComboBox = new BusinessCfgTreeComboBox(operTree);
		

		searchComboBox.getTxtField().setPreferredSize(new Dimension(200,20));
		JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(operTree,MatteBorderFactory.createMatteBorder(1));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(searchComboBox, BorderLayout.NORTH);
		panel.add(treeScrollPane, BorderLayout.CENTER);
		 
		 return new ViewMode(bundle.getString("operTree"),panel); 
	}

	@Override
	protected IBuzMenuFilter createMenuFilter()
	{
		// Menu filtering is driven by the ONU bean held in this window.
		return new OnuBizMenuFilter(this.ontBean);
	}
	
	 
	/**
	 * Finds the command item by node id. A non-blank action string goes straight to actionExecutor
	 * and no tab is opened. Otherwise the pages for the command are fetched and a BuzTableUIParm
	 * is filled with the ONU's NE, slot, PON port, id, grant number and type.
	 */
	@Override
    public void openTabByNode(DefaultDualTreeNode node,String title) {
		final long cmdId = node.getId();
		CmdItemBean cmdItem = UNMBuzMenuParser.getMapAllConfigItem().get(node.getId());
		Object actionName = cmdItem.getAction();
		if(actionName != null && !actionName.toString().trim().isEmpty()){
			actionExecutor.executeAction(title, actionName.toString().trim(), 
					nebean, ontBean, cmdItem, null, this.getTabbedContainer());
			return;
		} 
		final List<CmdPageBean> lstPages = menuProvider.getPagesByCmdId(cmdId, 8, ontBean.getType(), nebean.getNeType());
		
		BuzTableUIParm parm = new BuzTableUIParm();
		parm.setActionName(title);
		parm.setCmdId(cmdId);
		parm.setNeId(ontBean.getNeId());
		parm.setBoardNo(ontBean.getSlotNo());
		parm.setPortNo(ontBean.getPonId());
		parm.setObjId(ontBean.getId());
		parm.setOnuNo(this.ontBean.getGrantNo());
		parm.setOnuType(this.ontBean.getType());
		parm.setNeType(nebean.getNeType());
		parm.setLstPage(lstPages);
		parm.setCmdPrivOperId(cmdItem.getPrivOperId());
		parm.setSourceObjectType(2);
		parm.setSelLimit(cmdItem.getSelLimit());
		
		// Selection mode 1 turns on multi-select of objects; any other value leaves the default.
		if(cmdItem.getSelObjMode() == 1){
			parm.setIsObjectMutiSelect(true);
		}
		// When locateParm is set, it supplies a payload for a single page index.
		// buildeBusinessBean later attaches it only to the page whose config id matches that
		// index.
		if (locateParm!=null) {
			Map<Integer, byte[]> mapPlayLoad=new HashMap<Integer,byte[]>(1);	
			mapPlayLoad.put(locateParm.getPageIndex(), locateParm.getPayLoad());
			parm.setMapPayLoad(mapPlayLoad);
		}
		// Finds the first page whose name equals the title, ignoring case. For pages [A, B, C] and
		// title "b", the loop stops at 1. With no match, selIndex ends at the list size and the
		// parm's select index keeps its default.
		int selIndex=0;
        for (CmdPageBean cmdPageBean : parm.getLstPage()) {
			if (cmdPageBean.getName().equalsIgnoreCase(parm.getActionName())) {
				break;
			}
			selIndex++;
		}
		if (selIndex<parm.getLstPage().size()) {
			parm.setSelIndex(selIndex);
		}
		// These two command ids get the inner paged view from openOnuDomainTab; every other
		// command uses the inherited openTab.
		if (cmdId == 2225000000L || cmdId == 2225000001L) {
			openOnuDomainTab(parm, node.getUserObject().toString());
		}else {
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
		return ontBean.getNeId();
	}

	@Override
	public int getNeType() {
		return this.nebean.getNeType();
	}

	@Override
	public String getHelp() {
		return "OntBizCfg";
	}

	public String getObjId() {
		return this.getOntBean().getOid();
	}

	public String getObjDescription() {
		return this.getOntBean().toString();
	}

	/**
	 * Runs the superclass close and unregisters from the dispatcher. It then collects every
	 * TabbedContainer nested under this window's container so the TopComponents inside them are
	 * closed as well.
	 */
	protected void componentClosed(){
		super.componentClosed();
		onClose();

		List<TabbedContainer> lstChildren = new ArrayList<TabbedContainer>();
		MiscUtils.lookupChildren(tabbedContainer, TabbedContainer.class, lstChildren);
		for(TabbedContainer childTab : lstChildren){
			manualCallTCClosed(childTab);
		}
	}

	// componentClosed is protected in TopComponent, so it is invoked reflectively on the nested tabs
	@SuppressWarnings("unchecked")
    private void manualCallTCClosed(TabbedContainer childTab){
		try {
			Method method = TopComponent.class.getDeclaredMethod("componentClosed");
			method.setAccessible(true);

			// Only tab components that are TopComponents get the call. Any reflection failure is
			// logged and ends the loop for this container, because the catch blocks sit outside
			// it.
			for(TabData tab : childTab.getModel().getTabs()){
				if(tab.getComponent() instanceof TopComponent){
					method.invoke(tab.getComponent());
				}
			}
		} catch (NoSuchMethodException e) {
			LogUtil.error(e);
		} catch (IllegalAccessException e) {
			LogUtil.error(e);
		} catch (InvocationTargetException e) {
			LogUtil.error(e);
		}
	}

	/**
	 * Returns without opening a tab when createUI gives null. The node name is stored as the
	 * "tName" client property, and for capability-relative commands also under CAP_RELATIVE_KEY.
	 */
	private void openOnuDomainTab(BuzTableUIParm parm, String nodeName) {
		JComponent ct = createUI(parm);
		if(ct == null){
			return;
		}
		ct.putClientProperty("tName", nodeName);
		CmdItemBean cmdItemBean = UNMBuzMenuParser.getMapAllConfigItem().get(parm.getCmdId());
		if(cmdItemBean != null && cmdItemBean.isCapRelative()){
			ct.putClientProperty(CAP_RELATIVE_KEY, nodeName);
		}
		TabbConUtil.openTab(this.getTabbedContainer(), parm.getActionName(), ct);
	}
	/**
	 * Creates one placeholder TopComponent per page, titled with the Chinese name under the China
	 * locale and the English name otherwise, and wraps them in a MultilayerTabsConfigComponet.
	 */
	private TopComponent createUI(final BuzTableUIParm bean) {		
		final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM,JTabbedPane.SCROLL_TAB_LAYOUT);
		tab.setBorder(BorderFactory.createEmptyBorder());
		for(CmdPageBean page:bean.getLstPage()){
			TopComponent tc = new TopComponent();
			if (Locale.getDefault().equals(Locale.CHINA)){
				tc.setName(page.getName());
				tab.addTab(page.getName(), tc);
			}
			else {
				tc.setName(page.getEnName());
				tab.addTab(page.getEnName(), tc);
			}
		}
		// Clearing the selection makes the later setSelectedIndex(bean.getSelIndex()) a real
		// change, so the listeners registered below fire for the first page shown.
		tab.setSelectedIndex(-1);
		final MultilayerTabsConfigComponet topComponent = new MultilayerTabsConfigComponet(){
			@Override
			public void cmdSavedConfigChanged() {
				int tabCount = tab.getTabCount();
				for(int tabIndex = 0;tabIndex < tabCount;tabIndex++){
					Component comp = tab.getComponentAt(tabIndex);
					 if(comp instanceof  IRefreshSavedConfig){
						 IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig)comp;
						 refreshSavedConfig.cmdSavedConfigChanged();
					 }
				}
			}

			@Override
			public void refreshCmdSavedConfig() {
				int index = tab.getSelectedIndex();
				Component comp = tab.getComponentAt(index);
				if(comp instanceof  IRefreshSavedConfig){
					 IRefreshSavedConfig functionComponent = (IRefreshSavedConfig)comp;
					 functionComponent.refreshCmdSavedConfig();
				}			
			}
		};	
		topComponent.setLayout(new BorderLayout());
		topComponent.setName(bean.getActionName());
		// Builds pages on demand. A page that is not yet an AbstractConfigComponent is replaced by
		// createConfigComponent's result, opened if it is an ITabWindow, and selected again. The
		// outer tab title and this component's name are then set to the page title, with any
		// titlePrefix in front. For example, prefix "ONU1-" and page "VLAN" give "ONU1-VLAN".
		tab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int index = tab.getSelectedIndex();
				Component comp = tab.getComponentAt(index);
				if(!(comp instanceof AbstractConfigComponent)){	
					TopComponent top = createConfigComponent(bean.getLstPage().get(index), bean);
					tab.setComponentAt(index, top);
					if (top instanceof ITabWindow) {
						((ITabWindow)top).componentOpened();
					}
					tab.setSelectedComponent(top);
				}
				TabbedContainer container = MiscUtils.
						lookupParent(topComponent, TabbedContainer.class);
				if (container != null) {
					int selIndex = container.getSelectionModel().getSelectedIndex();
					// The title is updated only when the enclosing container has a selected tab.
					if (selIndex > -1) {
						String newTitle = tab.getTitleAt(index);
						Object titlePrefix = topComponent.getClientProperty("titlePrefix");
						if(titlePrefix != null){
							newTitle = titlePrefix + newTitle;
						}
						container.getModel().setText(selIndex, newTitle);
						topComponent.setName(newTitle);
					}
				}
			}
		});
		// With the switch on, each selection change asks the selected page to refresh its saved
		// config if it implements IRefreshSavedConfig.
		boolean cmdSavedConfigSwitchState = topComponent.getCmdSavedConfigSwitchState();
		if (cmdSavedConfigSwitchState) {
		tab.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				 int index = tabbedPane.getSelectedIndex(); 
				 Component comp = tabbedPane.getComponentAt(index);
				 if(comp instanceof  IRefreshSavedConfig){
					 IRefreshSavedConfig functionComponent = (IRefreshSavedConfig)comp;
					functionComponent.refreshCmdSavedConfig();
				}
			}
		});
	}
		// On each selection change, an IUpdateTabConfig page updates its related config only when
		// it reports that an update is needed.
		tab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				 int index = tabbedPane.getSelectedIndex(); 
				 Component comp = tabbedPane.getComponentAt(index);
				if (comp instanceof IUpdateTabConfig) {
					IUpdateTabConfig functionComponent = (IUpdateTabConfig)comp;	
					if (functionComponent.neddUpdateConfig()) {
						functionComponent.updateRelativeConfig();
					}
						
				}
			}
		});
		// Selecting the index chosen in openTabByNode fires the listeners above and so builds that
		// page before it takes focus.
		tab.setSelectedIndex(bean.getSelIndex());
		tab.getSelectedComponent().requestFocus();
		topComponent.add(tab, BorderLayout.CENTER);	
		return topComponent;
	}
	/**
	 * Page indexes 1283 and 2900 are built by the IQinQTopComponentBuilder found through Lookup;
	 * all other pages get a GeneralConfigComponent over a BusinessDataBox. Any exception,
	 * including one from a null builder, shows an error dialog and falls back to an empty
	 * TopComponent. That fallback is not an AbstractConfigComponent, so selecting the page again
	 * retries creation.
	 */
	private TopComponent createConfigComponent(CmdPageBean page,
			BuzTableUIParm parm) {
		TopComponent top = null;
		IQinQTopComponentBuilder qinQTopComponentBuilder = Lookup.getDefault().lookup(IQinQTopComponentBuilder.class);
		try {
			if (page.getPageIndex() == 1283 || page.getPageIndex() == 2900) {
				top = qinQTopComponentBuilder.getOltQinqTopComponent(buildeBusinessBean(page, parm));
			}else {
				top = getTopComponent(buildeBusinessBean(page, parm));
			}	
			
		} catch (Exception e) {
			JideOptionPaneFactory.createMessageDialog(bundle.getString("error.createTopComponent"), null);
			top = new TopComponent();	
		}	
		// The name comes from page.getName() whatever the locale.
		top.setName(page.getName());
		return top;
	}
	
	
	private TopComponent getTopComponent(BusinessBean bean){
		BusinessDataBox dataBox = new BusinessDataBox(bean);
		return new GeneralConfigComponent(dataBox);
	}
	

	/**
	 * Copies the identifiers from parm, together with the page's index, name and privilege, into a
	 * general-config BusinessBean.
	 */
	private BusinessBean buildeBusinessBean(CmdPageBean page,BuzTableUIParm parm){
		BusinessBean bean = new BusinessBean();
		bean.setConfigType(ConfigType.GENERAL_CONFIG);
		bean.setNeID(parm.getNeId());
		bean.setConfigID(page.getPageIndex());
		bean.setSourceObjectType(parm.getSourceObjectType());
		bean.setConfigName(page.getName());
		bean.setObjectID(parm.getObjId());
		bean.setBoardType(parm.getBoardType());
		bean.setBoardNo(parm.getBoardNo());
		// Each board type maps to the first page index of its own list. If that list is empty, it
		// falls back to the first page of parm and otherwise to 0. For example, an entry with
		// pages [1500] maps to 1500.
		if(!MiscUtils.isNullOrEmpty(parm.getMapBoardType())){
			Map<Integer, Integer> boardMap = new HashMap<Integer, Integer>();
			for(Map.Entry<Integer, List<CmdPageBean>> entry : parm.getMapBoardType().entrySet()){
				int configId = 0;
				if(entry.getValue() != null && !entry.getValue().isEmpty()){
					configId = entry.getValue().get(0).getPageIndex();
				}else if(parm.getLstPage() != null && !parm.getLstPage().isEmpty()){
					configId = parm.getLstPage().get(0).getPageIndex();
				}
				boardMap.put(entry.getKey(), configId);
			}
			bean.setBoardMap(boardMap);
		}
		bean.setIsObjectMutiSelect(parm.isIsObjectMutiSelect());
		bean.setSelLimit(parm.getSelLimit());
		// The root node is set only when parm has exactly one page.
		if(parm.getLstPage()!=null && parm.getLstPage().size() == 1)
		bean.setRoot(parm.getRootNode());
		bean.setPortNO(parm.getPortNo());
		bean.setOnuNo(parm.getOnuNo());
		bean.setOnuType(parm.getOnuType());
		bean.setNeType(parm.getNeType());
		bean.setCmdPrivOperId(page.getPrivOperId());
		// Only a payload stored under this page's config id is attached; for any other page, get
		// returns null.
		if(parm.getMapPayLoad()!=null){
			bean.setPayLoad(parm.getMapPayLoad().get(bean.getConfigID()));
		}
		// Example: oType 12288 gives 12288 % 8192 = 4096 and 4096 / 4096 = 1, so ALL_DATA is
		// chosen if the user has write permission for the page on this NE. oType 8192 gives 0,
		// which means UNAVAILABLE.
		int oType = page.getOType();
		bean.setOperType(oType);
		// bit 12 of the operation type marks pages that support incremental data
		if(oType%8192/4096 == 1 && page.getPrivOperId() != null && 
				CurrentUser.isHasDevPermission(page.getPrivOperId().getWriteOperId(),
				parm.getNeType(), parm.getNeId())){
			bean.setIncrementalType(IncrementalType.ALL_DATA);
		}else
			bean.setIncrementalType(IncrementalType.UNAVAILABLE);
		
		// An object id of 0 falls back to the NE id.
		if(bean.getObjectID() == 0)
			bean.setObjectID(bean.getNeID());
		return bean;
		
	}

	/**
	 * Acts only on update beans that are OntBeans on this ONU's NE, with the same id but a
	 * different type. If a tab titled with this window's name exists in the NE frame's top
	 * workspace, the first such update queues a dialog and a close of that tab on the event
	 * thread.
	 */
	@Override
	@BindSubListener(bindClass="com.welmerex.interfaces.subscriber.INmObjectLisntener", 
	subTypes=14)
	public void onRecive(List<AbstractBean> beans) {
		if(beans == null || beans.isEmpty()){
			return;
		}
		for(AbstractBean abstractBean : beans){
			if(abstractBean.getOperType() != OperType.update){
				continue;
			}
			if(abstractBean instanceof OntBean){
				final OntBean updateOnt = (OntBean)abstractBean;
				// A bean from another NE is skipped; the rest of the list is still processed.
				if(ontBean.getNeId() != updateOnt.getNeId()){
					continue;
				}
				if(updateOnt.getId() == ontBean.getId() && updateOnt.getType() != ontBean.getType()){
					final TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getTopWorkSpace();
					int selIndex = TabbConUtil.getTabIndexByTitle(bizTab, this.getName());
					if(selIndex > -1){
						if(!bOnuTypeUpdateHandled){
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									JideOptionPaneFactory.createMessageDialog(getName() + " " +bundle.getString("objDeleteInfo"), WindowUtil.getCurrentComponent());
									TabbConUtil.closeTab(bizTab, getName());
								}
							});
						}
						this.bOnuTypeUpdateHandled = true;
					}
				}
			}
		}
	}

	@Override
	public void onOpen() {
		// Registers with the dispatcher found through Lookup, using client info 0 and an empty
		// string array.
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		dispather.addListener(this, ClientInfoFactory.create(0), new String[0]);
	}

	@Override
	public void onClose() {
		// Removes this listener again; componentClosed calls this so a closed window receives no
		// more updates.
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		dispather.removeListener(this);
	}
}
