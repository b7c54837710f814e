/* Stand-in for the NM client core (host): the server time as text. */
package com.welmerex.interfaces.anm.bizextra;

public class SysTimeBean {
    private String serverTime;

    public String getServerTime() { return serverTime; }
    public void setServerTime(String serverTime) { this.serverTime = serverTime; }
}
