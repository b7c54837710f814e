/*
 * Builds the window shown for an operation-tree command from its configuration pages. createUI
 * returns null for zero pages and one configuration component for a single page. For several pages
 * it returns a bottom tab pane with one placeholder per page, and each page's real component is
 * built only when its tab is selected. Each component comes from buildeBusinessBean, which turns
 * page and command parameters into a BusinessBean, and getTopComponent, which picks a vertical or
 * general display for it. Tab listeners rename the host window tab and pass saved-config refreshes
 * and config updates to the selected page.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.MultilayerTabsConfigComponet;
import com.welmerex.biz.core.swing.VerticalDisplayComponent;
import com.welmerex.biz.core.swing.VerticalDisplayController;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tabbed.ITabWindow;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IUpdateTabConfig;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class BusinessUICreator implements IBuzTableUICreator {

    private static ResourceBundle resource = NbBundle.getBundle(BusinessUICreator.class);
    private Logger logger = Logger.getLogger(BusinessUICreator.class);

    @Override
    public TopComponent createUI(BuzTableUIParm parm) {
        TopComponent tc = null;
        int pageCount = parm.getLstPage().size();
        if (pageCount <= 0) {
            return null;
        } else if (pageCount == 1) {
            CmdPageBean page = parm.getLstPage().get(0);
            tc = createConfigComponent(page, parm);
            // createConfigComponent first names the component after the page; this renames it to
            // the command name.
            tc.setName(parm.getActionName());
        } else {
            tc = createTabComponent(parm);
        }
        return tc;
    }

    /**
     * 构造多页签界面
     */
    private TopComponent createTabComponent(final BuzTableUIParm bean) {
        final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        tab.setBorder(BorderFactory.createEmptyBorder());
        for (CmdPageBean page : bean.getLstPage()) {
            // Placeholders are plain TopComponents; the first change listener replaces one with a
            // real component when its tab is selected.
            TopComponent tc = new TopComponent();
            tc.setName(page.getName());
            tab.addTab(page.getName(), tc);
        }
        // Clearing the selection before any listener is added makes the later setSelectedIndex
        // call always change the selection and fire the listeners. Without it, index 0 would stay
        // selected from the first addTab and page 0 would remain a placeholder.
        tab.setSelectedIndex(-1);
        //多页签
        final MultilayerTabsConfigComponet topComponent = new MultilayerTabsConfigComponet(){

            // Notifies every tab page that implements IRefreshSavedConfig; unbuilt placeholders
            // fail the instanceof test and are skipped.
            public void cmdSavedConfigChanged() {
                int tabCount = tab.getTabCount();
                for(int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                    Component comp = tab.getComponentAt(tabIndex);
                    if(comp instanceof  IRefreshSavedConfig){
                        IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) comp;
                        refreshSavedConfig.cmdSavedConfigChanged();
                    }
                }
            }

            // Unlike cmdSavedConfigChanged, this refreshes only the selected page.
            public void refreshCmdSavedConfig() {
                int index = tab.getSelectedIndex();
                Component comp = tab.getComponentAt(index);
                if(comp instanceof IRefreshSavedConfig){
                    IRefreshSavedConfig functionComponent = (IRefreshSavedConfig) comp;
                    functionComponent.refreshCmdSavedConfig();
                }
            }
        };
        topComponent.setLayout(new BorderLayout());
        //设置topcomponent 名称为命令名称
        topComponent.setName(bean.getActionName());
        tab.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                //点击不同的子页签
                int index = tab.getSelectedIndex();
                Component comp = tab.getComponentAt(index);
                // Anything not yet an AbstractConfigComponent is rebuilt, so a page that got the
                // empty fallback from createConfigComponent is tried again on each later
                // selection.
                if (!(comp instanceof AbstractConfigComponent)) {
                    TopComponent top = createConfigComponent(bean.getLstPage().get(index), bean);
                    tab.setComponentAt(index, top);
                    if (top instanceof ITabWindow) {
                        ((ITabWindow) top).componentOpened();
                    }
                    tab.setSelectedComponent(top);

                }
                //修改窗口标签名称
                TabbedContainer tabbedContainer = MiscUtils.lookupParent(topComponent, TabbedContainer.class);
                if (tabbedContainer != null) {
                    //改topcomponent的名称
                    int selIndex = tabbedContainer.getSelectionModel().getSelectedIndex();
                    if (selIndex > -1) {
                        String newTitle = tab.getTitleAt(index);
                        //如果设置了前缀
                        Object titlePrefix = topComponent.getClientProperty("titlePrefix");
                        if (titlePrefix != null) {
                            // Example: a titlePrefix of "NE1-" and a page titled "Ports" give the
                            // window title "NE1-Ports", which also becomes the component's name.
                            newTitle = titlePrefix + newTitle;
                        }
                        tabbedContainer.getModel().setText(selIndex, newTitle);
                        topComponent.setName(newTitle);
                    }
                }
            }
        });

        // 注册组件监听改变，开启自动刷新的场景
        boolean cmdSavedConfigSwitchState = topComponent.getCmdSavedConfigSwitchState();
        if(cmdSavedConfigSwitchState){
            tab.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                    int index = tabbedPane.getSelectedIndex();
                    Component comp = tabbedPane.getComponentAt(index);
                    if(comp instanceof IRefreshSavedConfig){
                        IRefreshSavedConfig functionComponent = (IRefreshSavedConfig) comp;
                        functionComponent.refreshCmdSavedConfig();
                    }
                }
            });
        }

        tab.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                int index = tabbedPane.getSelectedIndex();
                Component comp = tabbedPane.getComponentAt(index);
                if(comp instanceof IUpdateTabConfig){
                    IUpdateTabConfig functionComponent = (IUpdateTabConfig) comp;
                    // Each page decides through neddUpdateConfig whether its related config must
                    // be updated when it is selected.
                    if(functionComponent.neddUpdateConfig()) {
                        functionComponent.updateRelativeConfig();
                    }
                }
            }
        });

        //初始化选中页签
        tab.setSelectedIndex(bean.getSelIndex());
        tab.getSelectedComponent().requestFocus();
        topComponent.add(tab, BorderLayout.CENTER);
        return topComponent;
    }

    /**
     * 根据page构造参数业务bean
     */
    public static BusinessBean buildeBusinessBean(CmdPageBean page, BuzTableUIParm parm) {
        // The config ID is the page index, and the payload below is looked up by it.
        BusinessBean bean = new BusinessBean();
        //目前只支持一般配置
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setNeID(parm.getNeId());
        bean.setConfigID(page.getPageIndex());
        bean.setSourceObjectType(parm.getSourceObjectType());
        bean.setConfigName(page.getName());
        bean.setObjectID(parm.getObjId());
        bean.setBoardType(parm.getBoardType());
        bean.setBoardNo(parm.getBoardNo());
        //从命令bean中取是否需要垂直显示
        CmdItemBean cmdItemBean = UNMBuzMenuParser.getMapAllConfigItem().get(parm.getCmdId());
        if (cmdItemBean != null) {
            bean.setVerticalDisplay(cmdItemBean.isVerticalDisplay());
            bean.setNeedCreate(cmdItemBean.isNeedCreate());
        }
        // Maps each board type to the page index of its first page, falling back to the command's
        // first page and then 0; e.g. a board type whose pages have indexes 12 and 13 maps to 12.
        if (!MiscUtils.isNullOrEmpty(parm.getMapBoardType())) {
            Map<Integer, Integer> boardMap = new HashMap();
            for (Map.Entry<Integer, List<CmdPageBean>> entry : parm.getMapBoardType().entrySet()) {
                int configId = 0;
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    configId = entry.getValue().get(0).getPageIndex();
                } else if (parm.getLstPage() != null && !parm.getLstPage().isEmpty()) {
                    configId = parm.getLstPage().get(0).getPageIndex();
                }
                boardMap.put(entry.getKey(), configId);
            }
            bean.setBoardMap(boardMap);
        }
        bean.setIsObjectMutiSelect(parm.isIsObjectMutiSelect());

        bean.setSelLimit(parm.getSelLimit());

        // The root node is passed on only for a single-page command.
        if (parm.getLstPage() != null && parm.getLstPage().size() == 1) {
            bean.setRoot(parm.getRootNode());
        }
        //单板脱管树相关的
        bean.setPortNO(parm.getPortNo());
        bean.setOnuNo(parm.getOnuNo());
        bean.setOnuType(parm.getOnuType());
        bean.setNeType(parm.getNeType());

        bean.setCmdPrivOperId(page.getPrivOperId());
        if (parm.getMapPayLoad() != null) {
            bean.setPayLoad(parm.getMapPayLoad().get(bean.getConfigID()));
        }
        int oType = page.getOType();
        bean.setOperType(oType);

        // Takes bit 12 of a non-negative operation type: 4097 % 8192 = 4097 and / 4096 = 1, so
        // set; 8193 % 8192 = 1 and / 4096 = 0, so clear. Incremental mode is ALL_DATA only when
        // this bit is set, the page has privilege IDs and the current user holds the write
        // permission on this NE; otherwise it is UNAVAILABLE.
        int highBit = (oType % (1 << 13)) / (1 << 12);
        // 页面是否允许增量
        if (1 == highBit
                && page.getPrivOperId() != null
                && CurrentUser.isHasDevPermission(page.getPrivOperId().getWriteOperId(), parm.getNeType(), parm.getNeId())) {
            bean.setIncrementalType(IncrementalType.ALL_DATA);
        } else {
            bean.setIncrementalType(IncrementalType.UNAVAILABLE);
        }
        // An object ID of 0 is replaced by the NE ID.
        if (bean.getObjectID() == 0) {
            //如果业务bean为0，查询全部
            bean.setObjectID(bean.getNeID());
        }
        return bean;
    }

    /**
     * 构造单页签界面
     */
    private TopComponent createConfigComponent(CmdPageBean page, BuzTableUIParm parm) {
        TopComponent top = null;
        try {
            // Any exception while building the bean or component is logged and shown in a dialog,
            // and an empty TopComponent is used so the caller still gets a named component.
            top = getTopComponent(buildeBusinessBean(page, parm));
        } catch (Exception ex) {
            logger.error(ex, ex);
            JideOptionPaneFactory.createMessageDialog(resource.getString("error.createTopComponent"), null);
            top = new TopComponent();
        }
        top.setName(page.getName());
        return top;
    }

    public static TopComponent getTopComponent(BusinessBean bean) {
        TopComponent component = null;
        //判断展示类型：垂直显示组件或一般配置组件
        if (bean.isVerticalDisplay()) {
            component = new VerticalDisplayComponent(new VerticalDisplayController(bean));
        } else {
            component = new GeneralConfigComponent(new BusinessDataBox(bean));
        }
        return component;
    }
}
