/* Stand-in for the NM client core (host): makes the client-info bean sent with every server call. */
package com.welmerex.api;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

public final class ClientInfoFactory {

    private ClientInfoFactory() {
    }

    /** A client info for this client session, tagged with the given request id and the current user's id. */
    public static ClientInfoBean create(int requestId) {
        ClientInfoBean info = new ClientInfoBean();
        info.setRequestId(requestId);
        info.setUserId(CurrentUser.getCurrentUserInfo().getUserInfo().getUserId());
        return info;
    }
}
