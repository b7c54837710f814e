/*
 * Builds the NE-level business configuration window: a split pane with a searchable command tree
 * on the west and a tabbed container in the center. Clicking a tree node reaches openTabByNode,
 * which fills a BuzTableUIParm from the node's command definition, picks the target object
 * automatically or through a selection dialog, and then calls openTab. The NE id and type are
 * fixed at construction and, with the board and port type sets, decide which pages and objects a
 * command may use. A model listener closes the components of removed tabs, and componentClosed
 * detaches it and closes every tab still open.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.jcombobox.JTreeComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.actions.NmBizAction;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.BusinessProvider;
import com.welmerex.nm.object.ObjectService;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
import org.openide.windows.TopComponent;

/**
 * 网元级业务配置界面
 */
@SuppressWarnings("all")
public class BusinessNmTopComponent extends BizBaseTopComponent implements IHelperAction
{
    /**
     * 静态数据提供者
     */
    private ICmStaticDataProvider cmProvider = Lookup
            .getDefault().lookup(ICmStaticDataProvider.class);
    /*
     * 分割窗格
     */
    private Splitpane splitpane;

    /*
     * tab容器
     */
    private TabbedContainer tabbedContainer;

    /* 树 */
    private JTree operTree;

    /** 快速查找 */
    private JTreeComboBox searchComboBox;

    /*
     * 网元ID
     */
    private int neId;

    /*
     * 网元类型
     */
    private int neType;

    /*
     * 此网元类型下所有的单板类型
     */
    private HashSet<Integer> hsBoardType;

    /*
     * 此网元类型下的端口类型
     */
    private HashSet<Integer> hsPortType;

    /**
     * tab监听器
     */
    private ComplexListDataListener complexListDataListener = null;

    /**
     * Requires an NmFrame already registered for neId, because its NE bean supplies neType; the
     * window name comes from the NmBizAction resource bundle.
     */
    public BusinessNmTopComponent(int neId)
    {
        this.neId = neId;
        super.setName(ResourceManager.getMessage(NmBizAction.class, "NmBizAction"));

        // 获取网元对象
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neId);
        this.neType = frame.getNeBean().getNeType();

        // 获取网元下所有的单板类型
        hsBoardType = cmProvider.getBoardTypesByNeType(neType);

        // 端口类型集合，初始为空
        hsPortType = new HashSet<Integer>();

        tabbedContainer = new TabbedContainer(TabComponent.TTabDataModel
                .careteInstance(), TabbedContainer.TYPE_EDITOR, new TabComponent.WinsysInfo());

        // 只有支持网元配置命令才加tab选择监听
        boolean cmdSavedCfgSwitchState = super.getCmdSavedConfigSwitchState();
        // When the superclass reports the saved-config switch as on, every tab selection change
        // calls refreshCmdSavedConfig; otherwise no selection listener is added.
        if (cmdSavedCfgSwitchState)
        {
            tabbedContainer.getSelectionModel().addChangeListener(
                    new ChangeListener()
                    {
                        public void stateChanged(ChangeEvent e)
                        {
                            BusinessNmTopComponent.this.refreshCmdSavedConfig();
                        }
                    });
        }

        splitpane = new Splitpane();
        splitpane.setShowDriverBorder(false);
        splitpane.setWestDriverLocation(OPER_TREE_PANEL_WIDTH);
        // createTreePanel runs inside the constructor, so operTree and searchComboBox are assigned
        // before the window is shown; it reads neId through getNeId(), which is why neId is set
        // first.
        splitpane.setWestComponent(createTreePanel(neType));
        splitpane.setCenterComponent(tabbedContainer);
        this.setLayout(new BorderLayout());
        add(splitpane);

        // 注册删除打开的业务界面监听
        complexListDataListener = new ComplexListDataListener()
        {
            public void indicesAdded(ComplexListDataEvent clde)
            {
            }

            public void indicesRemoved(ComplexListDataEvent clde)
            {
            }

            public void indicesChanged(ComplexListDataEvent clde)
            {
            }

            @Override
            public void intervalAdded(ListDataEvent e)
            {
            }

            // Only removals do work here: the removed TabData items are closed and detached, and
            // all other model events are ignored.
            public void intervalRemoved(ListDataEvent e)
            {

                if (e instanceof ComplexListDataEvent)
                {
                    ComplexListDataEvent complexListDataEvent = (ComplexListDataEvent) e;
                    removeTabData(complexListDataEvent.getAffectedItems());
                }
            }

            @Override
            public void contentsChanged(ListDataEvent e)
            {
            }
        };

        tabbedContainer.getModel().addComplexListDataListener(
                complexListDataListener);
    }

    /**
     * 移除tabData，并关闭相关组件
     * 
     * @param tabDatas
     */
    private void removeTabData(TabData[] tabDatas)
    {
        // A null array is ignored; for each tab the component is notified of closing first and
        // then removed from the container, so close hooks run while it is still attached.
        if (tabDatas == null)
        {
            return;
        }
        for (TabData tabData : tabDatas)
        {
            invokeComponentClosed(tabData.getComponent());
            getTabbedContainer().remove(tabData.getComponent());
        }
    }

    /**
     * 通知所有的tab组件执行关闭函数
     * 
     * @param c
     */
    private void invokeComponentClosed(Component c)
    {
        // Walks the component tree depth first: children are notified before the component itself,
        // and only TopComponent instances get the close call. For a panel holding a TopComponent
        // that holds another one, the inner one is closed first.
        if (c == null)
        {
            return;
        }
        if (c instanceof Container)
        {
            Container container = (Container) c;
            Component[] children = container.getComponents();
            if (children != null)
            {
                for (Component child : children)
                {
                    invokeComponentClosed(child);
                }
            }
        }
        if (c instanceof TopComponent)
        {
            TabbConUtil.invokeComponentClosed((TopComponent) c);
        }
    }

    /**
     * 创建动态业务树组件
     * 
     * @param neType
     * @return
     */
    private JComponent createTreePanel(int neType)
    {
        // The business value for this NE comes from the frame's object tree provider and, together
        // with neType and createMenuFilter(), selects the menu nodes that build the tree.
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(getNeId());
        BusinessProvider businessProvider = ((ObjectService) frame.getObjectService()).getObjectTreeProvider().getBusinessProvider();
        int business = businessProvider.getBusiness(getNeId());
        UNMBuzMenuProvider provider = new UNMBuzMenuProvider();
        // operTree must be assigned before the later steps here, because the scroll pane reads it
        // back through getOperTree().
        operTree = DualTreeUtils.createEmptyTree();
        operTree.setModel(new DefaultTreeModel(provider
                .getTreeNodeByNeObjectType(neType, createMenuFilter(), business)));

        addFavoriteNode();
        // 注册监听
        this.regTreeListeners();

        // 创建快速查找
        searchComboBox = new BusinessCfgTreeComboBox(operTree);
        searchComboBox.getTxtField().setPreferredSize(new Dimension(200, 20));

        JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(
                this.getOperTree(), MatteBorderFactory.createMatteBorder(1));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(searchComboBox, BorderLayout.NORTH);
        panel.add(treeScrollPane, BorderLayout.CENTER);
        return new ViewMode(bundle.getString("operTree"), panel);
    }

    @Override
    public void openTabByNode(DefaultDualTreeNode clickNode, String actionName)
    {
        // A new parameter object is built for each click: it starts with an empty page list and
        // needOpenXMLGrid true, and later steps may set that flag to false to cancel.
        BuzTableUIParm tableUIParm = new BuzTableUIParm();
        // 设置用户选择的命令id
        tableUIParm.setCmdId(clickNode.getId());
        tableUIParm.setActionName(actionName);
        tableUIParm.setNeId(this.neId);
        tableUIParm.setNeType(this.neType);
        tableUIParm.setLstPage(new ArrayList<CmdPageBean>());
        tableUIParm.setNeedOpenXMLGrid(true);
        // When locateParm is present, its payload is stored as a one-entry map under its page
        // index.
        if (locateParm != null)
        {
            Map<Integer, byte[]> mapPlayLoad = new HashMap<Integer, byte[]>(1);
            mapPlayLoad.put(locateParm.getPageIndex(), locateParm.getPayLoad());
            tableUIParm.setMapPayLoad(mapPlayLoad);
        }
        if (clickNode instanceof CmdLeafNode)
        {
            createParmFromMyCmdNode(tableUIParm, (CmdLeafNode) clickNode);
        }

        // Leaf handling clears needOpenXMLGrid when object selection is cancelled or no object
        // exists, and then no tab opens.
        if (!tableUIParm.isNeedOpenXMLGrid())
        {
            return;
        }
        openTab(tableUIParm, (clickNode.getUserObject()).toString());
    }

    /**
     * 根据树节点创建BuzTableUIParm
     * 
     * @param tableUIParm
     * @param clickNode
     */
    private void createParmFromMyCmdNode(BuzTableUIParm tableUIParm,
            CmdLeafNode clickNode)
    {
        // The node id must have an entry in the parser's global map of config items, since the
        // result is used without a null check.
        CmdItemBean cmdItemBean = UNMBuzMenuParser
                .getMapAllConfigItem().get(clickNode.getId());
        tableUIParm.setCmdPrivOperId(cmdItemBean.getPrivOperId());
        Map<Integer, List<CmdPageBean>> mapBoardType = new HashMap<Integer, List<CmdPageBean>>();
        Map<Integer, List<CmdPageBean>> mapPortType = new HashMap<Integer, List<CmdPageBean>>();
        // 判断命令是否适合当前网元
        boolean isSuitNe = UNMBuzMenuParser.loadSuitableDevTypes(
                cmdItemBean.getSubIndex(), neType, hsBoardType, hsPortType,
                mapBoardType, mapPortType);

        // Auto-selection runs before any dialog and may clear mapBoardType; if mapPortType is also
        // empty, selectObj then returns at once without asking.
        autoSelectCoreBoardOrNE(cmdItemBean, isSuitNe, mapBoardType,
                mapPortType, tableUIParm);

        // 单选模式下弹出选择对象窗口
        if (cmdItemBean.getSelObjMode() == 0)
        {
            if (!selectObj(mapBoardType, mapPortType, tableUIParm))
            {
                // 用户取消选择对象，或者无合适对象可选
                return;
            }
        }
        else
        {
            // Multi-select commands skip the dialog; with no page index list, the pages of
            // whichever board type the HashMap iterator yields first are used.
            tableUIParm.setIsObjectMutiSelect(true);
            if (MiscUtils.isNullOrEmpty(cmdItemBean.getLstPageIndex()))
            {
                // 当没有子页面时,默认第一个板卡类型下的所有页面都需要打开.
                if (!mapBoardType.isEmpty())
                {
                    tableUIParm.setLstPage(mapBoardType.values().iterator()
                            .next());
                }
            }
        }

        // Commands with an action are executed directly with the current tabbed container and
        // return before any page list is built here.
        if (!MiscUtils.isNullOrEmpty(cmdItemBean.getAction()))
        {
            // 有action属性的直接执行
            actionExecutor.executeAction(tableUIParm.getActionName(),
                    cmdItemBean.getAction(), neId, tableUIParm.getObjId(),
                    cmdItemBean, null, getTabbedContainer(), new Object[] {});
            return;
        }
        // 需要根据boardType和portType,将page加到tab table的lstpage里
        if (!tableUIParm.isNeedOpenXMLGrid())
        {
            return;
        }
        // Page lists keyed by the chosen board type, then by the chosen port type, replace
        // lstPage; when both exist the port-type list wins.
        List<CmdPageBean> specificPages = mapBoardType.get(tableUIParm
                .getBoardType());
        if (!MiscUtils.isNullOrEmpty(specificPages))
        {
            tableUIParm.setLstPage(specificPages);
        }
        specificPages = mapPortType.get(tableUIParm.getPortType());
        if (!MiscUtils.isNullOrEmpty(specificPages))
        {
            tableUIParm.setLstPage(specificPages);
        }
        // Fallback: if no pages were chosen and the command declares page indexes, all pages of
        // the command's sub index are used.
        if (tableUIParm.getLstPage().isEmpty()
                && !MiscUtils.isNullOrEmpty(cmdItemBean.getLstPageIndex()))
        {
            tableUIParm.setLstPage(UNMBuzMenuParser
                    .getPagesByCmdId(cmdItemBean.getSubIndex()));
        }

        // Finds the first page whose name matches the action name ignoring case; for example,
        // pages Basic, Vlan, Qos with action vlan give 1. With no match selIndex ends equal to the
        // size, so the default index is kept.
        int selIndex = 0;
        for (CmdPageBean cmdPageBean : tableUIParm.getLstPage())
        {
            if (cmdPageBean.getName().equalsIgnoreCase(
                    tableUIParm.getActionName()))
            {
                break;
            }
            selIndex++;
        }
        if (selIndex < tableUIParm.getLstPage().size())
        {
            tableUIParm.setSelIndex(selIndex);
        }
    }

    /**
     * 如果只有一个板卡或者两个板卡类型完全一致.则自动选择对象
     * 
     * @param cmdItemBean
     * @param isNeSuitable
     * @param mapBoardType
     * @param mapPortType
     * @param tableUIParm
     */
    private void autoSelectCoreBoardOrNE(CmdItemBean cmdItemBean,
            boolean isNeSuitable, Map<Integer, List<CmdPageBean>> mapBoardType,
            Map<Integer, List<CmdPageBean>> mapPortType, BuzTableUIParm tableUIParm)
    {
        // One board instance of the applicable types is picked directly. Two instances are picked
        // only if they share a type that isMainBoard accepts, and then the first is taken. A
        // picked main board puts the NE id, not the board id, into objId. With three or more
        // instances, or two that differ, no board is picked and the NE is used only when
        // isNeSuitable.
        BoardBean autoSelectedBoard = null;
        boolean bUseNeAsObjId = false;
        if (!mapBoardType.isEmpty())
        {
            IObjectService2 objectService = NmWindowManager.getDefault()
                    .getNmFrame(neId).getObjectService();
            ArrayList<Integer> lsBType = new ArrayList<Integer>(mapBoardType
                    .size());
            for (Integer bType : mapBoardType.keySet())
            {
                lsBType.add(bType);
            }
            // Instances are looked up in this NE's object service by the type ids taken from
            // mapBoardType's keys.
            List<AbstractBean> lstBeans = objectService.findBeansByType(lsBType);
            if (lstBeans.size() == 1)
            {
                BoardBean boardBean = (BoardBean) lstBeans.get(0);
                BoardTypeBean boardTypeBean = cmProvider
                        .getBoardTypeById(boardBean.getBoardType());
                if (isMainBoard(boardTypeBean))
                {
                    bUseNeAsObjId = true;
                }
                autoSelectedBoard = boardBean;
            }
            else if (lstBeans.size() == 2)
            {
                BoardBean boardFir = (BoardBean) lstBeans.get(0);
                BoardBean boardSec = (BoardBean) lstBeans.get(1);
                BoardTypeBean boardTypeBean = cmProvider
                        .getBoardTypeById(boardFir.getBoardType());
                // 完全一致。如果是主用模块。则使用本网元id当objid
                if (boardFir.getBoardType().intValue() == boardSec.getBoardType().intValue()
                        && isMainBoard(boardTypeBean))
                {
                    bUseNeAsObjId = true;
                    autoSelectedBoard = boardFir;
                }
            }
        }
        if (autoSelectedBoard != null)
        {
            // 单个板卡或者完全一致的两个主用板卡
            if (bUseNeAsObjId)
            {
                tableUIParm.setObjId(neId);
            }
            else
            {
                tableUIParm.setObjId(autoSelectedBoard.getObjId());
            }
            tableUIParm.setBoardNo(autoSelectedBoard.getSlotNo());
            tableUIParm.setBoardType(autoSelectedBoard.getBoardType());
            // Clearing the board map means selectObj will not open a board dialog for this
            // command.
            mapBoardType.clear();
            // Pages are added only for commands without an action; the menu provider returns them
            // for the picked board type and this NE type.
            if (MiscUtils.isNullOrEmpty(cmdItemBean.getAction()))
            {
                // 只加内容以供表格页面显示需要。不管mappage
                tableUIParm.getLstPage().addAll(
                        menuProvider.getPagesByCmdId(cmdItemBean.getSubIndex(),
                                8,
                                autoSelectedBoard.getBoardType().intValue(), neType));
            }
        }
        else if (isNeSuitable)
        {
            // 单个网元
            tableUIParm.setObjId(neId);
            // Here the NE itself becomes the object, and clearing the board map again keeps
            // selectObj from asking for a board.
            mapBoardType.clear();
            if (MiscUtils.isNullOrEmpty(cmdItemBean.getAction()))
            {
                tableUIParm.getLstPage().addAll(
                        menuProvider.getPagesByCmdId(cmdItemBean.getSubIndex(),
                                2, neType, neType));
            }
        }
    }

    /**
     * boardTypeBean是否是主用模块
     * 
     * @param boardTypeBean
     * @return
     */
    private boolean isMainBoard(BoardTypeBean boardTypeBean)
    {
        // 主用模块或单板类型16384
        return (boardTypeBean.getSubClass() == 1)
                || (boardTypeBean.getBoardtype() == BusinessConfigTopComponent.BOARDTYPE_AC16);
    }

    /**
     * 选择对象
     * 
     * @param mapBoardType
     * @param mapPortType
     * @param tableUIParm
     * @return 用户取消选择或无对象可选返回false，选完或悬浮界面返回true
     */
    private boolean selectObj(Map<Integer, List<CmdPageBean>> mapBoardType,
            Map<Integer, List<CmdPageBean>> mapPortType, BuzTableUIParm tableUIParm)
    {
        // boardType和portType都为空说明是整网元粒度
        if (MiscUtils.isNullOrEmpty(mapBoardType)
                && MiscUtils.isNullOrEmpty(mapPortType))
        {
            return true;
        }
        // Board types take precedence, and ports are offered only when no board type remains; the
        // chosen map is stored on tableUIParm.
        NodeType nodeType = null;
        if (!MiscUtils.isNullOrEmpty(mapBoardType))
        {
            nodeType = NodeType.BOARD;
            tableUIParm.setMapBoardType(mapBoardType);
        }
        else
        {
            nodeType = NodeType.PORT;
            tableUIParm.setMapPortType(mapPortType);
        }
        // 获取对象树
        CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(tableUIParm
                .getNeId(), nodeType, nodeType == NodeType.BOARD ? mapBoardType
                .keySet() : mapPortType.keySet());
        // The tree root is stored before any early return, so it is set even when locateParm skips
        // the dialog.
        tableUIParm.setRootNode((DefaultMutableTreeNode) tree.getModel()
                .getRoot());
        // 判断locateParm是否为空（悬浮界面）
        if (locateParm != null
                && locateParm.getSelectedObject() instanceof BoardBean)
        {
            // A BoardBean from locateParm is taken as the selection without a dialog and without
            // checking whether the tree has objects.
            BoardBean boardBean = (BoardBean) locateParm.getSelectedObject();

            tableUIParm.setObjId(boardBean.getObjId());
            tableUIParm.setBoardNo(boardBean.getSlotNo());
            tableUIParm.setBoardType(boardBean.getBoardType());
            tableUIParm.setNeedSelect(true);
            return true;
        }
        // 检测是否存在对象，如果不存在则弹出提示框
        if (tableUIParm.getRootNode().getChildCount() == 0)
        {
            // The message lists board type names from mapBoardType five to a line: with seven
            // types, names one to four, six and seven end with a semicolon and name five ends with
            // a newline.
            StringBuilder tip = new StringBuilder(bundle.getString("noBoard"));
            tip.append("\n");
            ICmStaticDataProvider provider = Lookup.getDefault().lookup(
                    ICmStaticDataProvider.class);
            int i = 0;
            for (int typeId : mapBoardType.keySet())
            {
                tip.append(provider.getBoardTypeById(typeId).getTypeName());
                i++;
                if ((i % 5) == 0)
                {
                    tip.append("\n");
                }
                else
                {
                    tip.append("; ");
                }
            }
            tip.append("\n");
            tip.append(bundle.getString("manualAdd"));
            JideOptionPaneFactory.createMessageDialog(
                    tip.toString(),
                    WindowUtil.getCurrentComponent());
            // Clearing needOpenXMLGrid makes openTabByNode return without opening a tab.
            tableUIParm.setNeedOpenXMLGrid(false);
            return false;
        }

        // 弹出对象选择框
        String title = bundle.getString("selectObject") + "("
                + tableUIParm.getActionName() + ")";
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
                .getRoot();
        SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root)
        {
            private static final long serialVersionUID = -5817254245302230310L;

            @Override
            protected boolean checkSelectedNode(Object obj)
            {
                // Only board and port nodes are accepted; any other selection shows an error and
                // is rejected.
                boolean canBeSeleted = true;
                if (!(obj instanceof BoardNode) && !(obj instanceof PortNode))
                {
                    canBeSeleted = false;
                    JideOptionPaneFactory
                            .createDetailsDialog(BusinessNmTopComponent.this.bundle
                                    .getString("errorObjectType"));
                }
                return canBeSeleted;
            }
        };
        if (selectDialog.showDialog())
        {
            DefaultMutableTreeNode selectNode = selectDialog
                    .getSelectedTreeNode();
            if (selectNode instanceof DefaultDualTreeNode)
            {
                // The object id is the low int of the node's long id. For a port, the board number
                // and type are filled in only when its parent is a BoardNode.
                tableUIParm.setObjId(MiscUtils
                        .getLowIntFromLong(((DefaultDualTreeNode) selectNode)
                                .getId()));
                if ((selectNode instanceof BoardNode))
                {
                    tableUIParm.setBoardNo(((BoardNode) selectNode).getNo());
                    tableUIParm.setBoardType(((BoardNode) selectNode)
                            .getTypeId());
                }
                else if (selectNode instanceof PortNode)
                {
                    tableUIParm.setPortType(((PortNode) selectNode).getTypeId());
                    tableUIParm.setPortNo(((PortNode) selectNode).getNo());
                    if (selectNode.getParent() instanceof BoardNode)
                    {
                        BoardNode boardNode = (BoardNode) selectNode
                                .getParent();
                        tableUIParm.setBoardNo(boardNode.getNo());
                        tableUIParm.setBoardType(boardNode.getTypeId());
                    }
                }
            }

            tableUIParm.setNeedSelect(true);
            return true;
        }
        // A cancelled dialog clears needOpenXMLGrid, so no tab is opened.
        tableUIParm.setNeedOpenXMLGrid(false);
        return false;
    }

    @Override
    public JTree getOperTree()
    {
        return this.operTree;
    }

    @Override
    public int getNeId()
    {
        return this.neId;
    }

    @Override
    public TabbedContainer getTabbedContainer()
    {
        return tabbedContainer;
    }

    @Override
    protected void componentClosed()
    {
        // The superclass is closed first, then the listener is detached before the remaining tabs
        // are closed explicitly; finally the split pane is emptied and splitpane is left null.
        super.componentClosed();
        if (this.complexListDataListener != null)
        {
            tabbedContainer.getModel().removeComplexListDataListener(
                    this.complexListDataListener);
            this.complexListDataListener = null;
        }
        removeTabData(tabbedContainer.getModel().getTabs().toArray(
                new TabData[tabbedContainer.getModel().getTabs().size()]));
        splitpane.removeAllSelectionChangeListners();
        splitpane.removeAll();
        splitpane = null;
    }

    @Override
    public int getNeType()
    {
        return neType;
    }

    public String getHelp()
    {
        return "BusinessConfig";
    }
}
