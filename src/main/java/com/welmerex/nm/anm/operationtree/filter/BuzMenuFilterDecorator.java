/*
 * Base of a chain of menu filters: each call is forwarded to the wrapped filter, and with no
 * wrapped filter the answers are no filtering, no privilege and no device capability. Subclasses
 * add their own test and call super to pass the remaining cases down the chain.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;

public abstract class BuzMenuFilterDecorator implements IBuzMenuFilter {
    protected IBuzMenuFilter decoratedFilter;

    public BuzMenuFilterDecorator(IBuzMenuFilter filter) {
        decoratedFilter = filter;
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean cmdItem) {
        if (decoratedFilter != null) {
            return decoratedFilter.shouldFilterByContext(cmdItem);
        }
        return false;
    }

    @Override
    public boolean isHasPrivilege(int operationId) {
        if (decoratedFilter != null) {
            return decoratedFilter.isHasPrivilege(operationId);
        }
        return false;
    }

    @Override
    public DeviceCapabilityBean getDeviceCapability() {
        if (decoratedFilter != null) {
            return decoratedFilter.getDeviceCapability();
        }
        return null;
    }
}
