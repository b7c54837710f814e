/* Stand-in for the NM client core (host): the front view of a board type: its ports. */
package com.welmerex.interfaces.bean.cm;

import java.util.ArrayList;
import java.util.List;

public class BoardViewBean {
    private List<PortBean> portBeans = new ArrayList<PortBean>();

    public List<PortBean> getPortBeans() { return portBeans; }
    public void setPortBeans(List<PortBean> portBeans) { this.portBeans = portBeans; }
}
