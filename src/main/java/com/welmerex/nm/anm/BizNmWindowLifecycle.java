/*
 * Ties per-NE setup and teardown to an NE window's lifecycle. onLoadData loads the current user's
 * favourites into a global parameter and refreshes common service data. For access NE types
 * outside the BAEDFA series, it also stores the device capability in the object service and
 * subscribes to capability changes. restored loads the NE's protocol and error-code data on a
 * background worker. When the CMD_SAVEDCONFIG_PARAM_STATE switch is true, restored also wires tab
 * selection and saved-config messages to refreshes of the window's tabs, keeping the message
 * receiver in a map keyed by NE object id. onClosed removes the protocol data in the background,
 * unsubscribes capability messages under the same type check, and closes the receiver it finds in
 * the map.
 */
package com.welmerex.nm.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.PopMsgUtils;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.anm.biz.IPBProtocolDataProvider;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.anm.devicecapability.IDeviceCapabilityChangeCallBack;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.anm.syncmdsavedcfg.ISynchronizeCmdSavedCfgListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.INmWindowLifecycle;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.ObjectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class BizNmWindowLifecycle implements INmWindowLifecycle {

    /**
     * 设备协议类展示信息管理类
     */
    private IPBProtocolDataProvider dataProvider = Lookup.getDefault().lookup(IPBProtocolDataProvider.class);
    private IBusinessErrorCodeHelper errorCodeHelper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
    private IDataModelExt dataModelExt = Lookup.getDefault().lookup(IDataModelExt.class);
    private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    /**
     * Filled by restored only when the saved-config switch is on, and emptied per NE by onClosed;
     * with the switch off, onClosed finds nothing to close.
     */
    private Map<Integer, CmdSavedCfgMessageReceiver> mapNmCmdReceiver = new HashMap<Integer, CmdSavedCfgMessageReceiver>();

    private Logger logger = Logger.getLogger(BizNmWindowLifecycle.class);

    /**
     * The protocol loads run off the Event Dispatch Thread through a SwingWorker, and the method
     * does not wait for them. The tab and message wiring below can therefore happen before those
     * loads finish.
     */
    public void restored(final NEBean ne) {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                dataProvider.loadNeProtocol(ne.getObjId(), ne.getNeType());
                errorCodeHelper.loadNeErrorProtocol(ne.getObjId());
                return null;
            }
        };
        worker.execute();
        // Boolean.valueOf yields true only for the text true in any letter case; a missing (null)
        // or any other value leaves the saved-config feature off.
        boolean cmdSavedConfigSwitchState = Boolean.valueOf(SystemGlobalParamManager.getInstance()
                .getSystemGlobalParam("CMD_SAVEDCONFIG_PARAM_STATE"));
        if (cmdSavedConfigSwitchState == true) {
            // 监听模式选项卡切换
            TabbedContainer container = NmWindowManager.getDefault().getNmFrame(ne.getObjId()).getTopWorkSpace();
            // Each change of the selected tab reloads the saved configuration of the newly
            // selected tab only; an index of -1 is ignored by the callee.
            container.getSelectionModel().addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    SingleSelectionModel source = (SingleSelectionModel) e.getSource();
                    int selectedIndex = source.getSelectedIndex();
                    synchronizeSelectedTCConfiguration(ne, selectedIndex);
                }
            });
            // The receiver filters dispatched messages down to this NE and then calls the listener
            // below, which refreshes every tab of the window.
            CmdSavedCfgMessageReceiver cmdSavedCfgMessageReceiver = new CmdSavedCfgMessageReceiver(ne.getObjId());
            ISynchronizeCmdSavedCfgListener cmdSavedCfgListener = new ISynchronizeCmdSavedCfgListener() {

                @Override
                public void onReceiveDatas(List msgBeanList) {
                    synchronizeAllTCConfiguration(ne);
                }

                @Override
                public void onOpen() {
                }

                @Override
                public void onClose() {
                }

            };
            cmdSavedCfgMessageReceiver.addCmdSavedCfgListener(cmdSavedCfgListener);
            mapNmCmdReceiver.put(ne.getObjId(), cmdSavedCfgMessageReceiver);
            // Registration with the dispatcher happens only after the listener is attached, so no
            // matching message reaches an empty listener list.
            cmdSavedCfgMessageReceiver.onOpen();
        }
    }

    @Override
    public void onClosed(final NEBean ne) {
        // Mirrors the loads in restored, again on a background worker, so closing does not wait
        // for the removal.
        SwingWorker<Void, Void> removeWorker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                dataProvider.removeNeProtocol(ne.getObjId());
                errorCodeHelper.removeNeErrorProtocol(ne.getObjId());
                return null;
            }
        };
        removeWorker.execute();
        // Unsubscribe only for access NE types outside the BAEDFA series, the same type check
        // under which onLoadData subscribes.
        if (cmProvider.isAccessNeType(ne.getNeType()) && !cmProvider.isBAEDFASeries(ne.getNeType())) {
            dataModelExt.unSubscribeCapabilityMsg(ClientInfoFactory.create(0), ne.getObjId());
        }
        // close
        CmdSavedCfgMessageReceiver receiver = mapNmCmdReceiver.remove(ne.getObjId());
        if (receiver != null) {
            receiver.onClose();
        }
    }

    @Override
    public boolean onClosing(NEBean ne) {
        // Always allows the window to close.
        return true;
    }

    @Override
    public ErrorCode onLoadData(final IObjectService2 service, final NEBean neBean) {
        // Favourites are queried with function key 1 and stored under the
        // USERFAVORATE_CONFIGMENU_KEY global parameter; on failure the earlier stored value stays
        // in place.
        loadCurUserFavorateActionList(1, "USERFAVORATE_CONFIGMENU_KEY");
        refreshCommonSerivceData();
        // BAEDFA系列不获取设备能力
        if (cmProvider.isAccessNeType(neBean.getNeType()) && !cmProvider.isBAEDFASeries(neBean.getNeType())) {
            final DeviceCapabilityBean deviceCapability = new DeviceCapabilityBean();
            // getDeviceCapability fills the bean in place. The bean is stored in the service below
            // whatever the result, so after a failure the service holds it as the call left it.
            ErrorCode errorCode = dataModelExt.getDeviceCapability(
                    ClientInfoFactory.create(0), neBean.getObjId(), deviceCapability, false);
            logger.info(neBean + " CAP:" + deviceCapability);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                final ErrorCode errorCodetmp = errorCode;
                // The status-bar text is set on the Event Dispatch Thread, and skipped if no frame
                // is registered for the NE by then.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        String errorMsg = ErrorCodeUtil.getErrorMsg(errorCodetmp);
                        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
                        if (frame != null) {
                            frame.setStatusBarText(NbBundle.getMessage(ObjectService.class, "getDevCapFailed")
                                    + errorMsg);
                        }
                    }
                });
            }
            service.putData(deviceCapability);
            IDeviceCapabilityChangeCallBack capCallBack = new IDeviceCapabilityChangeCallBack() {

                @Override
                public void onChange(DeviceCapabilityBean newDeviceCapability) {
                    // Replaces the previously stored capability bean with the new one instead of
                    // adding a second one.
                    DeviceCapabilityBean oldData = (DeviceCapabilityBean) service.getData(DeviceCapabilityBean.class);
                    service.removeData(oldData);
                    service.putData(newDeviceCapability);
                    logger.info(neBean + " CAP Change :" + newDeviceCapability);
                }
            };
            // 订阅设备能力变更
            dataModelExt.subscribeCapabilityMsg(ClientInfoFactory.create(0), neBean.getObjId(),
                    capCallBack);
        }
        // A new ErrorCode is returned regardless of the capability result; a failure shows only in
        // the log and the status bar.
        return new ErrorCode();
    }

    /**
     * 加载当前用户的收藏夹列表
     * 
     * @param functionKey 用户定制信息功能标识
     * @param restoreKey 存放到系统全局变量time内存存储类中的key
     */
    private void loadCurUserFavorateActionList(int functionKey, String restoreKey) {
        IUserCustomInforsHelper iUserCustomInforsHelper = Lookup.getDefault()
                .lookup(IUserCustomInforsHelper.class);
        // queryUserCustomInfors fills this list, and only its first entry is used.
        List<byte[]> resultList = new ArrayList<byte[]>();
        ErrorCode errorCode = iUserCustomInforsHelper.queryUserCustomInfors(functionKey, resultList);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            logger.error("IUserCustomInforsHelper.updateUserCustomInfors exacute fail : "
                    + errorCode.toString());
            // On failure the value already held under restoreKey is only logged, not changed.
            String curExistInfor = SystemGlobalParamManager.getInstance().getSystemGlobalParam(restoreKey);
            logger.error("loadCurUserFavorateActionList curExistInfor : " + curExistInfor);
            return;
        }
        if (resultList.isEmpty()) {
            logger.error("IUserCustomInforsHelper.updateUserCustomInfors query NULL : ;functionKey = "
                    + functionKey);
            String curExistInfor = SystemGlobalParamManager.getInstance().getSystemGlobalParam(restoreKey);
            logger.error("loadCurUserFavorateActionList curExistInfor : " + curExistInfor);
            return;
        }
        byte[] resultContent = resultList.get(0);
        // The bytes are decoded with the platform default charset and overwrite the global
        // parameter.
        String userFavorates = new String(resultContent);
        SystemGlobalParamManager.getInstance().putSystemGlobalParamOverride(restoreKey, userFavorates);
        logger.info("loadCurUserFavorateActionList Method query result : " + userFavorates);
    }

    /**
     * 同步所有选项卡配置
     * 
     * @param neBean
     */
    private void synchronizeAllTCConfiguration(NEBean neBean) {
        // The selected index is read before the loop. Each tab whose user object implements
        // IRefreshSavedConfig is told its saved configuration changed, a popup names the NE, and
        // then the selected tab alone is fully reloaded.
        TabbedContainer container = NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getTopWorkSpace();
        TabDataModel tabDataModel = container.getModel();
        int selectedTabIndex = container.getSelectionModel().getSelectedIndex();
        int tabCount = tabDataModel.size();
        // 把所有TCView配置全部刷新
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            TabData tabData = tabDataModel.getTab(tabIndex);
            Object component = tabData.getUserObject();
            if (component instanceof IRefreshSavedConfig) {
                IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
                refreshSavedConfig.cmdSavedConfigChanged();
            }
        }
        String cmdSavedCfgChangedTooltip = NbBundle.getMessage(NmFrame.class, "cmdSavedCfgChangedTooltip");
        StringBuilder neNameBuilder = new StringBuilder();
        // Without an NE name the format placeholder receives an empty string, so the popup shows
        // no bracketed name.
        if (null != neBean && null != neBean.getName()) {
            neNameBuilder.append("[").append(neBean.getName()).append("]");
        }
        cmdSavedCfgChangedTooltip = String.format(cmdSavedCfgChangedTooltip, neNameBuilder.toString());
        PopMsgUtils.popupMsg(cmdSavedCfgChangedTooltip);

        synchronizeSelectedTCConfiguration(neBean, selectedTabIndex);
    }

    /**
     * 仅刷新当前选中模式的配置
     * 
     * @param neBean
     * @param selectedIndex
     */
    private void synchronizeSelectedTCConfiguration(NEBean neBean, int selectedIndex) {
        // The index is either the new selection from the tab listener or the one read in
        // synchronizeAllTCConfiguration.
        TabDataModel tabDataModel = NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getTopWorkSpace()
                .getModel();

        // -1 when no tab is selected: nothing to reload.
        if (selectedIndex < 0) {
            return;
        }
        TabData tabData = tabDataModel.getTab(selectedIndex);
        Object component = tabData.getUserObject();
        if (component instanceof IRefreshSavedConfig) {
            IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
            refreshSavedConfig.refreshCmdSavedConfig();
        }
    }

    /**
     * A failure is only logged, and onLoadData continues either way.
     */
    private void refreshCommonSerivceData() {
        ICommonServiceDataProvider commonProvider = Lookup.getDefault().lookup(ICommonServiceDataProvider.class);
        ErrorCode errorCode = commonProvider.refreshData();
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            logger.error("Refresh Common Service data fail: " + errorCode.toString());
        }
    }

}
