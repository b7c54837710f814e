/* Stand-in for the NM client core (host): per-NE business error code texts, loaded when an NE window opens. */
package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.ErrorCode;

public interface IBusinessErrorCodeHelper {
    ErrorCode loadNeErrorProtocol(int neId);

    ErrorCode removeNeErrorProtocol(int neId);
}
