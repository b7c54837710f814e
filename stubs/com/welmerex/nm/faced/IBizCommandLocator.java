/* Stand-in for the NM client core (host): a business window that can show the page a locate request names. */
package com.welmerex.nm.faced;

import com.welmerex.interfaces.nm.NmBizLocateParm;

public interface IBizCommandLocator {
    boolean loacateBiz(NmBizLocateParm parm);
}
