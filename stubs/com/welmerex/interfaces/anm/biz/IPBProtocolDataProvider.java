/* Stand-in for the NM client core (host): per-NE protocol display data, loaded when an NE window opens. */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;

public interface IPBProtocolDataProvider {
    ErrorCode loadNeProtocol(int neId, int neType);

    ErrorCode removeNeProtocol(int neId);
}
