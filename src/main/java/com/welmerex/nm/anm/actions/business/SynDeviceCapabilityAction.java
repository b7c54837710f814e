/*
 * Context action on a network element that asks the device to resynchronise its capability data
 * and then reports the outcome. accept offers it only for an NEBean whose NE type appears in one
 * of the lists under the "necapability" filter entry, and only when the current user holds the
 * action's operation permission. When fired, the action disables itself and runs the capability
 * query on a SwingWorker thread. Back on the event thread it shows a success or error alert,
 * refreshes volt information for NE types that support it, and then re-enables itself.
 */
package com.welmerex.nm.anm.actions.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;

import org.apache.log4j.Logger;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;

public class SynDeviceCapabilityAction extends AbstractNmAction {
    /**
     * Supplies the device filter map that isDeviceSupportNeCapability reads each time accept is
     * called.
     */
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private Logger logger = Logger.getLogger(SynDeviceCapabilityAction.class);
    /**
     * Null when no IVoltHelper is registered in the lookup; done() checks for this before calling
     * it.
     */
    private IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);

    public SynDeviceCapabilityAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "SynDeviceCapability"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Disabled before the worker starts so the sync can't be started again while one is
        // running; done() turns it back on.
        setActionEnabled(false, SynDeviceCapabilityAction.class);
        final SwingWorker<ResultBean, Void> sw = new SwingWorker<ResultBean, Void>() {
            @Override
            protected ResultBean doInBackground() throws Exception {
                DeviceCapabilityBean deviceCapability = new DeviceCapabilityBean();
                IDataModelExt dataMode =
                        Lookup.getDefault().lookup(IDataModelExt.class);
                // ClientInfoFactory.create(0) and the trailing true are passed as they stand; the
                // device is named by the NE's object id.
                ErrorCode errorCode = dataMode.getDeviceCapability(ClientInfoFactory.create(0), getNe().getObjId(),
                        deviceCapability, true);
                return new ResultBean(errorCode, null);
            }

            @Override
            protected void done() {
                try {
                    // Any exception thrown in doInBackground comes back here wrapped in
                    // ExecutionException. It is logged below, no alert is shown and the volt
                    // refresh is skipped.
                    ResultBean result = get();
                    // A successful code shows the config error message when there is one,
                    // otherwise the "SynSuccess" message in the system alert. A failing code goes
                    // to showAlertMsg.
                    if (ErrorCodeUtil.isSuccess(result.errorCode)) {
                        if (result.errorMsg != null
                                && !ErrorCodeUtil.isSuccess(result.errorMsg
                                .getConfigErrorMessage())) {
                            ErrorCodeUtil.showAlertDevMsg(result.errorMsg
                                    .getConfigErrorMessage());
                        } else {
                            SystemAlert.getInstance().addMessage(null,
                                    ResourceManager.getMessage(SynDeviceCapabilityAction.class, "SynSuccess"));
                        }
                    } else {
                        ErrorCodeUtil.showAlertMsg(result.errorCode);
                    }
                    // The volt refresh runs after the alert whether the sync succeeded or failed,
                    // but only for NE types the helper reports as supporting volt.
                    if (voltHelper != null && voltHelper.isSupportVolt(getNe().getNeType())) {
                        voltHelper.getVoltInfo(getNe().getObjId(), true);
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }

                // Outside the try, so the action is enabled again even after either caught
                // exception.
                setActionEnabled(true, SynDeviceCapabilityAction.class);
            }
        };

        sw.execute();
    }

    /**
     * Returns true when any list under the "necapability" entry contains neType, and false when
     * that entry is missing. For example, with {1:[5,7], 2:[9]} a type of 7 gives true and a type
     * of 8 gives false.
     */
    private boolean isDeviceSupportNeCapability(int neType) {
        // Raw cast: the entry is taken to map integer keys to lists of NE type numbers.
        Map<Integer, List<Integer>> necapability = (Map) cmStaticDataProvider.getDeviceFilterMap().get("necapability");
        if (necapability != null) {
            for (Map.Entry<Integer, List<Integer>> entry : necapability.entrySet()) {
                if (entry.getValue().contains(neType)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Boolean accept(AbstractBean context) {
        if (null != context && context instanceof NEBean) {
            NEBean ne = (NEBean) context;

            return queryIsEnabled(ne);
        }
        return false;
    }

    private int getOperationId() {
        return 800287;
    }

    /**
     * Device support is checked before permission, so an NE type that is not listed hides the
     * action whatever the user's rights.
     */
    private boolean queryIsEnabled(NEBean ne) {
        if (!isDeviceSupportNeCapability(ne.getNeType())) {
            return false;
        }
        return CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // super builds the per-context copy, and the icon is set on that copy each time one is
        // made.
        SynDeviceCapabilityAction action = (SynDeviceCapabilityAction) super.createContextAwareInstance(actionContext);
        action.putValue(Action.SMALL_ICON, ImageUtilities.loadImage("/com/welmerex/nm/images/syndevicecapability.png"));
        return action;
    }

    /**
     * Carries the worker's result to done(). errorMsg is only looked at when errorCode is a
     * success.
     */
    static class ResultBean {
        private ErrorCode errorCode;
        private CfgCmdErrorInfoBean errorMsg;

        public ResultBean(ErrorCode errorCode, CfgCmdErrorInfoBean errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
