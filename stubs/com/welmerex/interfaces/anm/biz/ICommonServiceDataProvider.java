/* Stand-in for the NM client core (host): common-service (default/custom command) data; the module implements it. */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;

public interface ICommonServiceDataProvider {
    boolean isDefaultCommand(long commandId);

    boolean isCustomCommand(long commandId);

    ErrorCode refreshData();

    ErrorCode addCustomCommand(long commandId);

    ErrorCode deleteCustomCommand(long commandId);
}
