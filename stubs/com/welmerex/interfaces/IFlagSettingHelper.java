/* Stand-in for the NM client core (host): server service for port flags (identifiers set on ports); answered from the network data. */
package com.welmerex.interfaces;

import java.util.List;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IFlagSettingHelper {
    /** Fills result with the flags of the given NEs; nodeTypes (names of NodeType values) limits the kinds, null = all. */
    ErrorCode queryObjectIdentifier(ClientInfoBean client, int[] neIds, String[] nodeTypes, int timeout, List<FlagBean> result);
}
