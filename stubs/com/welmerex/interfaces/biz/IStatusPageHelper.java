/* Stand-in for the NM client core (host): service that reads the status page (key -> text) of an object. */
package com.welmerex.interfaces.biz;

import java.util.Map;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IStatusPageHelper {

    /** Fills result with the status page entries of the object on the NE. */
    ErrorCode getStatusPageResult(ClientInfoBean clientInfo, int neId, int objectId, Map<Integer, String> result);
}
