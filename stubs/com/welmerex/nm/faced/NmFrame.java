/* Stand-in for the NM client core (host): the window of one NE: menu and toolbar of NE actions, device view with operation panel, business window tabs (top work space), board view/ONU list tabs (work space), status bar. */
package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.ICloseBizTcHelper;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IActionService;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.nm.INmWindowLifecycle;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.IObjectProvider;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import com.welmerex.nm.actions.ActionService;
import com.welmerex.nm.object.BlockDiagram;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.standin.server.NetworkData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.TabActionEvent;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class NmFrame extends AbstractNmFrame {
    private static final Logger LOG = Logger.getLogger(NmFrame.class);

    private final NEBean ne;
    private final ObjectService objectService;
    private final ActionService actionService;
    private final TabbedContainer topWorkSpace = new TabbedContainer(TabbedContainer.TYPE_EDITOR);
    private final TabbedContainer workSpace = new TabbedContainer(TabbedContainer.TYPE_EDITOR);
    private final JLabel statusBar = new JLabel(" ");
    private final BlockDiagram blockDiagram;
    private final DeviceViewTopComponent deviceView;
    private final Map<IDevOperTreeProvider, JComponent> operPanels = new LinkedHashMap<IDevOperTreeProvider, JComponent>();
    /** Board view tabs of the current selection: tab data -> provider (panel created on first show when delayed). */
    private final Map<TabData, INmBoardViewPanelProvider> panelTabs = new LinkedHashMap<TabData, INmBoardViewPanelProvider>();
    private final List<TabData> delayedTabs = new ArrayList<TabData>();
    /** Board view panels that listen to object changes; told onClose when the window closes. */
    private final java.util.Set<INmObjectLisntener> objectPanels = new java.util.LinkedHashSet<INmObjectLisntener>();
    private final JTable onuTable;
    private AbstractBean selectedObject;
    private final NetworkData.ChangeListener networkListener;

    public NmFrame(NEBean ne) {
        this.ne = ne;
        setName("NmFrame-" + ne.getObjId());
        setTitle(ne.getName() + " (" + ne.getObjId() + ")");
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        objectService = new ObjectService(ne);
        actionService = new ActionService(ne);
        topWorkSpace.setName("topWorkSpace");
        workSpace.setName("workSpace");
        installClose(topWorkSpace);
        installClose(workSpace);

        JMenuBar bar = new JMenuBar();
        JMenu neMenu = new JMenu(ne.getName());
        neMenu.setName("neMenu");
        actionService.fillMenu(neMenu);
        bar.add(neMenu);
        JMenu toolsMenu = new JMenu(NbBundle.getMessage(NmFrame.class, "toolsMenu"));
        toolsMenu.setName("toolsMenu");
        JMenuItem locateItem = toolsMenu.add(NbBundle.getMessage(NmFrame.class, "locatePage"));
        locateItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                askLocate();
            }
        });
        bar.add(toolsMenu);
        setJMenuBar(bar);
        JToolBar toolBar = new JToolBar();
        toolBar.setName("toolBar");
        actionService.fillToolBar(toolBar);

        blockDiagram = new BlockDiagram(objectService, actionService);
        blockDiagram.addSelectionListener(new BlockDiagram.SelectionListener() {
            @Override
            public void objectSelected(AbstractBean bean) {
                NmFrame.this.objectSelected(bean, true);
            }
        });
        for (IDevOperTreeProvider p : Lookup.getDefault().lookupAll(IDevOperTreeProvider.class)) {
            try {
                JComponent c = p.getViewComponent(ne);
                if (c != null) {
                    operPanels.put(p, c);
                }
            } catch (RuntimeException ex) {
                LOG.error("device operation panel failed", ex);
            }
        }
        deviceView = new DeviceViewTopComponent(this, blockDiagram, new ArrayList<JComponent>(operPanels.values()));

        onuTable = createOnuTable();
        JScrollPane onuPane = new JScrollPane(onuTable);
        onuPane.setName(NbBundle.getMessage(NmFrame.class, "onuList"));
        TabbConUtil.openTab(workSpace, onuPane.getName(), onuPane);
        workSpace.getSelectionModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                createDelayedPanel();
            }
        });

        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topWorkSpace, workSpace);
        right.setResizeWeight(0.6);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, deviceView, right);
        main.setDividerLocation(280);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        setSize(1200, 800);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                com.welmerex.interfaces.nm.NmWindowManager.getDefault().closeNmFrame(ne.getObjId());
            }
        });
        networkListener = new NetworkData.ChangeListener() {
            @Override
            public void networkChanged(NetworkData oldData, final NetworkData newData) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        reloadObjects(newData);
                    }
                });
            }
        };
        NetworkData.get().addChangeListener(networkListener);
    }

    /** The tab close button removes the tab; a TopComponent in it is told it was closed. */
    private static void installClose(final TabbedContainer container) {
        container.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (TabbedContainer.COMMAND_CLOSE.equals(e.getActionCommand()) && e instanceof TabActionEvent) {
                    int index = ((TabActionEvent) e).getTabIndex();
                    ((TabActionEvent) e).consume();
                    if (index >= 0 && index < container.getModel().size()) {
                        Component c = container.getModel().getTab(index).getComponent();
                        container.getModel().removeTab(index);
                        if (c instanceof TopComponent) {
                            TabbConUtil.invokeComponentClosed((TopComponent) c);
                        }
                    }
                }
            }
        });
    }

    private JTable createOnuTable() {
        final DefaultTableModel model = new DefaultTableModel(new Object[] {"No", "ONU", "Type", "Board", "PON port"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        final JTable table = new JTable(model);
        table.setName("onuTable");
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                super.setValue(value instanceof OntBean ? ((OntBean) value).getName() : value);
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0 && model.getValueAt(row, 1) instanceof OntBean) {
                    openRemoteBizTab((OntBean) model.getValueAt(row, 1));
                }
            }

            private void popup(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (!e.isPopupTrigger() || row < 0) {
                    return;
                }
                table.setRowSelectionInterval(row, row);
                JPopupMenu menu = getOnuPopupMenu();
                if (menu != null && menu.getComponentCount() > 0) {
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
        fillOnuTable(model);
        return table;
    }

    private void fillOnuTable(DefaultTableModel model) {
        model.setRowCount(0);
        for (OntBean ont : objectService.getOnts()) {
            model.addRow(new Object[] {ont.getOnuNo(), ont, ont.getType(), ont.getBoardId(), ont.getPonId()});
        }
    }

    /** Popup of the ONU list for its selected row (null without a selected ONU). */
    public JPopupMenu getOnuPopupMenu() {
        int row = onuTable.getSelectedRow();
        if (row < 0) {
            return null;
        }
        Object ont = onuTable.getModel().getValueAt(row, 1);
        return ont instanceof OntBean ? actionService.getOnuListPopupMenu(onuTable, (OntBean) ont) : null;
    }

    public JTable getOnuTable() {
        return onuTable;
    }

    // ---- lifecycle (called by NmWindowManager)

    /** Calls onLoadData of every lifecycle, then refreshes the view. */
    public void loadData(Collection<? extends INmWindowLifecycle> lifecycles) {
        for (INmWindowLifecycle l : lifecycles) {
            try {
                ErrorCode code = l.onLoadData(objectService, ne);
                LOG.info(l.getClass().getName() + ".onLoadData: " + code);
            } catch (RuntimeException ex) {
                LOG.error(l.getClass().getName() + ".onLoadData failed", ex);
            }
        }
        blockDiagram.refresh();
    }

    public void restored(Collection<? extends INmWindowLifecycle> lifecycles) {
        for (INmWindowLifecycle l : lifecycles) {
            try {
                l.restored(ne);
            } catch (RuntimeException ex) {
                LOG.error(l.getClass().getName() + ".restored failed", ex);
            }
        }
        objectSelected(ne, true);
        blockDiagram.selectObject(ne, false);
    }

    /** False when a lifecycle refuses; otherwise closes the window and calls onClosed. */
    public boolean close(Collection<? extends INmWindowLifecycle> lifecycles) {
        for (INmWindowLifecycle l : lifecycles) {
            if (!l.onClosing(ne)) {
                return false;
            }
        }
        NetworkData.get().removeChangeListener(networkListener);
        for (INmObjectLisntener panel : objectPanels) {
            try {
                panel.onClose();
            } catch (RuntimeException ex) {
                LOG.error("closing panel " + panel.getClass().getName() + " failed", ex);
            }
        }
        objectPanels.clear();
        while (topWorkSpace.getModel().size() > 0) {
            Component c = topWorkSpace.getModel().getTab(0).getComponent();
            topWorkSpace.getModel().removeTab(0);
            if (c instanceof TopComponent) {
                TabbConUtil.invokeComponentClosed((TopComponent) c);
            }
        }
        dispose();
        for (INmWindowLifecycle l : lifecycles) {
            try {
                l.onClosed(ne);
            } catch (RuntimeException ex) {
                LOG.error(l.getClass().getName() + ".onClosed failed", ex);
            }
        }
        return true;
    }

    /** Re-reads the NE's objects; business windows of a board whose slot now holds another board are put to the close rule. */
    private void reloadObjects(NetworkData data) {
        List<BoardBean> before = objectService.getBoards();
        objectService.reload(data);
        List<BoardBean> after = objectService.getBoards();
        for (BoardBean old : before) {
            for (BoardBean board : after) {
                if (old.getShelfId() == board.getShelfId() && Objects.equals(old.getSlotNo(), board.getSlotNo())
                        && !(Objects.equals(old.getOid(), board.getOid()) && Objects.equals(old.getName(), board.getName())
                        && Objects.equals(old.getBoardType(), board.getBoardType()))) {
                    closeBizTcs(old, board);
                }
            }
        }
        blockDiagram.refresh();
        fillOnuTable((DefaultTableModel) onuTable.getModel());
        objectService.fireObjectsChanged(objectService.getAllObjects());
    }

    // ---- selection

    /**
     * An object was selected: the status bar and the operation panels are told; with refreshPanels
     * the board view tabs are rebuilt from the INmBoardViewPanelProviders that accept it.
     */
    public void objectSelected(AbstractBean bean, boolean refreshPanels) {
        selectedObject = bean;
        setStatusBarText(NbBundle.getMessage(NmFrame.class, "statusSelected", String.valueOf(bean)));
        for (Map.Entry<IDevOperTreeProvider, JComponent> e : operPanels.entrySet()) {
            try {
                e.getKey().selectionChanged(bean, e.getValue());
            } catch (RuntimeException ex) {
                LOG.error("selectionChanged failed", ex);
            }
        }
        if (refreshPanels) {
            refreshPanelTabs(bean);
        }
    }

    private void refreshPanelTabs(AbstractBean bean) {
        for (TabData old : panelTabs.keySet()) {
            int index = workSpace.getModel().indexOf(old);
            if (index >= 0) {
                workSpace.getModel().removeTab(index);
            }
        }
        panelTabs.clear();
        delayedTabs.clear();
        int index = 0;
        for (INmBoardViewPanelProvider p : Lookup.getDefault().lookupAll(INmBoardViewPanelProvider.class)) {
            try {
                if (!p.isAvailable(blockDiagram, bean)) {
                    continue;
                }
                TabData tab;
                if (p.isDelayCreate()) {
                    JLabel placeholder = new JLabel(" ");
                    tab = new TabData(placeholder, null, p.getTitle(), p.getTitle());
                    delayedTabs.add(tab);
                } else {
                    JComponent c = p.createPanel(blockDiagram, bean);
                    if (c == null) {
                        continue;
                    }
                    tab = new TabData(c, null, p.getTitle(), p.getTitle());
                    remember(c);
                }
                workSpace.getModel().addTab(index++, tab);
                panelTabs.put(tab, p);
            } catch (RuntimeException ex) {
                LOG.error(p.getClass().getName() + " failed for " + bean, ex);
            }
        }
        if (workSpace.getModel().size() > 0) {
            workSpace.getSelectionModel().setSelectedIndex(0);
        }
        createDelayedPanel();
    }

    /** Creates the panel of a delayed board view tab when it becomes selected. */
    private void createDelayedPanel() {
        int index = workSpace.getSelectionModel().getSelectedIndex();
        if (index < 0 || index >= workSpace.getModel().size()) {
            return;
        }
        TabData tab = workSpace.getModel().getTab(index);
        if (!delayedTabs.remove(tab)) {
            return;
        }
        INmBoardViewPanelProvider p = panelTabs.remove(tab);
        try {
            JComponent c = p.createPanel(blockDiagram, selectedObject);
            if (c != null) {
                TabData created = new TabData(c, null, tab.getText(), tab.getTooltip());
                workSpace.getModel().setTab(index, created);
                remember(c);
                panelTabs.put(created, p);
                // the displayer shows a replaced tab's component only on a new selection
                workSpace.getSelectionModel().clearSelection();
                workSpace.getSelectionModel().setSelectedIndex(index);
            }
        } catch (RuntimeException ex) {
            LOG.error(p.getClass().getName() + " failed for " + selectedObject, ex);
        }
    }

    private void remember(JComponent panel) {
        if (panel instanceof INmObjectLisntener) {
            objectPanels.add((INmObjectLisntener) panel);
        }
    }

    // ---- business windows

    private IBizTcProvider bizTcProvider() {
        for (IBizTcProvider p : Lookup.getDefault().lookupAll(IBizTcProvider.class)) {
            if (p.isAccept(ne.getNeType())) {
                return p;
            }
        }
        return null;
    }

    /** Opens (or selects) the NE's local business window; null if no IBizTcProvider accepts the NE type. */
    public TopComponent openLocalBizTab() {
        IBizTcProvider p = bizTcProvider();
        if (p == null) {
            return null;
        }
        String title = p.getLocalBizName();
        int index = TabbConUtil.getTabIndexByTitle(topWorkSpace, title);
        if (index >= 0) {
            topWorkSpace.getSelectionModel().setSelectedIndex(index);
            return (TopComponent) topWorkSpace.getModel().getTab(index).getComponent();
        }
        TopComponent tc = p.getLocalBizTc(ne.getObjId());
        if (tc != null) {
            TabbConUtil.openTab(topWorkSpace, title, tc);
        }
        return tc;
    }

    @Override
    public TopComponent openRemoteBizTab(OntBean ont) {
        IBizTcProvider p = bizTcProvider();
        if (p == null || ont == null) {
            return null;
        }
        int index = p.getTabIndexByOnt(topWorkSpace, ont);
        if (index >= 0) {
            topWorkSpace.getSelectionModel().setSelectedIndex(index);
            return (TopComponent) topWorkSpace.getModel().getTab(index).getComponent();
        }
        TopComponent tc = p.getOntBizTc(ont);
        if (tc != null) {
            // The window takes the tab title as its name (the module finds its tab by it).
            if (tc.getName() == null) {
                tc.setName(ont.getName());
            }
            TabbConUtil.openTab(topWorkSpace, tc.getName(), tc);
        }
        return tc;
    }

    /** Asks for a page index and locates it for the selected object (an ONU: in its window). */
    private void askLocate() {
        String text = JOptionPane.showInputDialog(this, NbBundle.getMessage(NmFrame.class, "locatePageAsk"));
        if (text == null || !text.trim().matches("\\d+")) {
            return;
        }
        NmBizLocateParm parm = new NmBizLocateParm();
        parm.setPageIndex(Integer.parseInt(text.trim()));
        parm.setSelectedObject(selectedObject);
        boolean found = locateBiz(parm, selectedObject instanceof OntBean ? (OntBean) selectedObject : null);
        setStatusBarText(NbBundle.getMessage(NmFrame.class, found ? "locateFound" : "locateNotFound", text.trim()));
    }

    /**
     * Opens the NE's business window (the ONU's when ont is given) and asks it to show the page parm
     * names; false when no window can show it.
     */
    public boolean locateBiz(NmBizLocateParm parm, OntBean ont) {
        TopComponent tc = ont == null ? openLocalBizTab() : openRemoteBizTab(ont);
        return tc instanceof IBizCommandLocator && ((IBizCommandLocator) tc).loacateBiz(parm);
    }

    /**
     * A board was put into a slot in place of old: business windows bound to the old board close when
     * an ICloseBizTcHelper says so; the view is refreshed and the object listeners told.
     */
    public void boardReplaced(BoardBean old, BoardBean board) {
        closeBizTcs(old, board);
        blockDiagram.refresh();
        List<AbstractBean> changed = new ArrayList<AbstractBean>();
        changed.add(board);
        objectService.fireObjectsChanged(changed);
    }

    /** Closes the business windows bound to the old board that an ICloseBizTcHelper closes for the board now in its slot. */
    private void closeBizTcs(BoardBean old, BoardBean board) {
        if (old != null) {
            Collection<? extends ICloseBizTcHelper> helpers = Lookup.getDefault().lookupAll(ICloseBizTcHelper.class);
            for (int i = topWorkSpace.getModel().size() - 1; i >= 0; i--) {
                Component c = topWorkSpace.getModel().getTab(i).getComponent();
                if (c instanceof IObjectProvider && old.getOid() != null && old.getOid().equals(((IObjectProvider) c).getObjId())) {
                    for (ICloseBizTcHelper h : helpers) {
                        if (h.needClose((IObjectProvider) c, board)) {
                            topWorkSpace.getModel().removeTab(i);
                            if (c instanceof TopComponent) {
                                TabbConUtil.invokeComponentClosed((TopComponent) c);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    // ---- AbstractNmFrame

    @Override
    public NEBean getNEBean() {
        return ne;
    }

    public NEBean getNeBean() {
        return ne;
    }

    @Override
    public IObjectService2 getObjectService() {
        return objectService;
    }

    @Override
    public IActionService getActionService() {
        return actionService;
    }

    @Override
    public TabbedContainer getTopWorkSpace() {
        return topWorkSpace;
    }

    @Override
    public TabbedContainer getWorkSpace() {
        return workSpace;
    }

    @Override
    public void setStatusBarText(String text) {
        statusBar.setText(text);
    }

    public String getStatusBarText() {
        return statusBar.getText();
    }

    public BlockDiagram getBlockDiagram() {
        return blockDiagram;
    }

    public DeviceViewTopComponent getDeviceView() {
        return deviceView;
    }
}
