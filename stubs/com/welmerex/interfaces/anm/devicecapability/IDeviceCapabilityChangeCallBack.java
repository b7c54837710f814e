/* Stand-in for the NM client core (host): callback for device capability changes of an NE. */
package com.welmerex.interfaces.anm.devicecapability;

public interface IDeviceCapabilityChangeCallBack {
    void onChange(DeviceCapabilityBean newDeviceCapability);
}
