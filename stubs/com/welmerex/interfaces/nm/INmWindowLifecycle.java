/* Stand-in for the NM client core (host): hook the NE window calls while it opens (onLoadData, restored) and closes (onClosing, onClosed). */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

public interface INmWindowLifecycle {
    ErrorCode onLoadData(IObjectService2 service, NEBean ne);

    void restored(NEBean ne);

    boolean onClosing(NEBean ne);

    void onClosed(NEBean ne);
}
