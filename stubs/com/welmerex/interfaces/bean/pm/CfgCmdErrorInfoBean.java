/* Stand-in for the NM client core (host): device error information of a config command. */
package com.welmerex.interfaces.bean.pm;

import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

public class CfgCmdErrorInfoBean {
    private ConfigErrorMessage configErrorMessage;

    public ConfigErrorMessage getConfigErrorMessage() { return configErrorMessage; }
}
