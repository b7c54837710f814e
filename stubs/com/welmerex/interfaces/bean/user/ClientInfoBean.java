/* Stand-in for the NM client core (host): who makes a server call: user id and name and the request id. */
package com.welmerex.interfaces.bean.user;

public class ClientInfoBean {
    private int userId;
    private int requestId;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setRequestId(int requestId) { this.requestId = requestId; }
}
