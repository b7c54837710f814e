/* Stand-in for the NM client core (host): who makes a server call: user id and name and the request id. */
package com.welmerex.interfaces.bean.user;

public class ClientInfoBean {
    private int userId;
    private String userName;
    private int requestId;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getRequestId() { return requestId; }
    public void setRequestId(int requestId) { this.requestId = requestId; }
}
