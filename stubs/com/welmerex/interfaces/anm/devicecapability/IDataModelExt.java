/* Stand-in for the NM client core (host): server service for NE device capability and its change subscription. */
package com.welmerex.interfaces.anm.devicecapability;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IDataModelExt {
    /** Fills capability with the NE's device capability; force = ask the device again instead of the cache. */
    ErrorCode getDeviceCapability(ClientInfoBean client, int neId, DeviceCapabilityBean capability, boolean force);

    ErrorCode subscribeCapabilityMsg(ClientInfoBean client, int neId, IDeviceCapabilityChangeCallBack callBack);

    ErrorCode unSubscribeCapabilityMsg(ClientInfoBean client, int neId);
}
