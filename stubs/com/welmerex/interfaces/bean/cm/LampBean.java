/* Stand-in for the NM client core (host): one lamp of a port and its status. */
package com.welmerex.interfaces.bean.cm;

public class LampBean {
    private Integer lampStatus;

    public Integer getLampStatus() { return lampStatus; }
    public void setLampStatus(Integer lampStatus) { this.lampStatus = lampStatus; }
}
