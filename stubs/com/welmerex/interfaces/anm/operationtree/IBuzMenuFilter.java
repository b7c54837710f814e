/* Stand-in for the NM client core (host): filter for the business command menus/trees; the module implements it. */
package com.welmerex.interfaces.anm.operationtree;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;

public interface IBuzMenuFilter {
    boolean shouldFilterByContext(CmdItemBean cmdItem);

    boolean isHasPrivilege(int operationId);

    DeviceCapabilityBean getDeviceCapability();
}
