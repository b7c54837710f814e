/* Stand-in for the NM client core (host): service for business commands outside the config tables (NE time). */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IExtraBusinessHelper {

    /** Reads the NE's current time (command cmdCode) into timeBean. */
    ErrorCode getTime(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, SysTimeBean timeBean,
            ConfigErrorMessage errorMessage);
}
