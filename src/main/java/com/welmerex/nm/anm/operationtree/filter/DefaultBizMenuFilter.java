/*
 * Filters operation-tree commands for one network element: a true result from
 * shouldFilterByContext hides the command, isHasPrivilege checks the current user's device
 * permission, and getDeviceCapability exposes capability data. The constructor reads the NE bean
 * and capability bean from the NE's open frame. The createInstance factory picks the vOLT subclass
 * when the NE type supports it. Commands that no branch here handles go on to the wrapped filter.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.api.CmService;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.faced.NmFrame;

import java.util.List;

import org.openide.util.Lookup;

public class DefaultBizMenuFilter extends BuzMenuFilterDecorator {
    protected DeviceCapabilityBean capabilityBean;
    protected NEBean neBean;
    private final IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);

    /**
     * With no open frame for neId, both beans stay null, so isHasPrivilege denies every operation
     * and getDeviceCapability returns null.
     */
    protected DefaultBizMenuFilter(int neId, IBuzMenuFilter filter) {
        super(filter);
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neId);
        if (frame != null) {
            neBean = frame.getNEBean();
            capabilityBean = (DeviceCapabilityBean) frame.getObjectService()
                    .getData(DeviceCapabilityBean.class);
        }
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean configItem) {
        // Each branch keys on the command's sub-index and ties its visibility to a platform
        // switch. Most branches hide the command when the switch is off, but 636000000 and
        // 10140000000 use the opposite sense from their partners 636000001 and 10142000000, so
        // exactly one of each pair is shown under either setting.
        if (configItem.getSubIndex() == 5380000000L) { // 启动ONU Web代理
            return !PlatFormLoaderFilter.isOnuWebAdminGlobalEnabled();
        } else if (configItem.getSubIndex() == 517000001L || configItem.getSubIndex() == 1589000001L) {//倒换主控板,倒换保护板
            return !PlatFormLoaderFilter.isCardVersionConfigEnabled();//未使能卡版本配置时不显示
        } else if (configItem.getSubIndex() == 5457000000L) {//移动宏基站联动延时检测
            return !PlatFormLoaderFilter.isGearsTM();
        } else if (configItem.getSubIndex() == 5740000000L) {//NG-PON2电路ID 新格式配置
            return !PlatFormLoaderFilter.isNewCircuitIDFormatEnabled();
        } else if (configItem.getSubIndex() == 5748000000L) {//补丁设备关联
            return !PlatFormLoaderFilter.isPatchInformationEnabled();
        } else if (configItem.getSubIndex() == 5905000000L || configItem.getSubIndex() == 5906000000L) {//iPASS TV功能设置,IPASS TV功能查询
            return !PlatFormLoaderFilter.isPakistanSwitchEnabled();
        } else if (configItem.getSubIndex() == 6218000000L) { //PAS5-S修改设备型号提示
            // The command shows only for the listed shelf types. Without an NE bean or a shelf, or
            // if the query throws, shelfType stays 0 and the command is hidden.
            int shelfType = 0;
            try {
                List<ShelfBean> shelfBeanList = neBean == null ? null : CmService.queryShelfsByNeId(neBean.getObjId());
                if (shelfBeanList != null && !shelfBeanList.isEmpty()) {
                    shelfType = shelfBeanList.get(0).getShelfType();
                }
            } catch (IceException | BeanAdaptException | QueryException ex) {
                LogUtil.error(ex);
            }
            return shelfType != 317 && shelfType != 1517 && shelfType != 328 && shelfType != 1518 && shelfType != 1519 &&
                    shelfType != 1520;
        } else if (configItem.getSubIndex() == 5879000000L) {// SIP用户信息修改
            return !PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 636000000L) {// Multicast VLAN
            return PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 636000001L) {// Multicast VLAN
            return !PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 10335000000L) {// IGMP Mode配置
            return !PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 10140000000L) {// IPoE认证设置
            return PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 10142000000L) {// PPPOE 用户配置
            return !PlatFormLoaderFilter.is2020OMCTESTEnabled();
        } else if (configItem.getSubIndex() == 5944000000L && !voltHelper.isBusinessVOlt(neBean)) {
            return true;
        } else if (configItem.getSubIndex() == 6911000000L) {// Onu管理url设置
            // Hidden only when both switches are off; either switch being on shows the command.
            return !PlatFormLoaderFilter.isSipPhoneNoUniqueEnabled()
                    && !PlatFormLoaderFilter.isOnuWebAdminGlobalEnabled();
        }
        return super.shouldFilterByContext(configItem);
    }

    @Override
    public boolean isHasPrivilege(int operationId) {
        if (neBean == null) {
            return false;
        }
        // Permission is checked per operation against this NE's type and object id.
        return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
    }

    @Override
    public DeviceCapabilityBean getDeviceCapability() {
        return capabilityBean;
    }

    public static DefaultBizMenuFilter createInstance(int neId, int neType) {
        // With no wrapped filter, commands that no branch matches are not hidden.
        return createInstance(neId, neType, null);
    }

    public static DefaultBizMenuFilter createInstance(int neId, int neType, IBuzMenuFilter filter) {
        ICmStaticDataProvider cmStaticProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        // The vOLT check comes first, so a vOLT-capable NE type always gets a VOLTBizMenuFilter;
        // the wrapped filter is passed on in both cases.
        if (cmStaticProvider.isSupportVolt(neType)) {
            return new VOLTBizMenuFilter(neId, filter);
        }
        return new DefaultBizMenuFilter(neId, filter);
    }

}
