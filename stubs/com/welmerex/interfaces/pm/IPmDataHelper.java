/* Stand-in for the NM client core (host): service that queries performance data. */
package com.welmerex.interfaces.pm;

import java.util.List;

import com.welmerex.interfaces.bean.pm.CollectTaskBean;
import com.welmerex.interfaces.bean.pm.PmDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

public interface IPmDataHelper {

    /** Current values of the task's PM codes for the task's objects. */
    List<PmDataBean> queryCurrentPmData(ClientInfoBean clientInfo, CollectTaskBean condition)
            throws IceException, QueryException;
}
