/* Stand-in for the NM client core (host): the front view of a board: its port elements. */
package com.welmerex.shelf.element;

import java.util.ArrayList;
import java.util.List;

public class BoardViewElement {
    private List<PortElement> ports = new ArrayList<PortElement>();

    public List<PortElement> getPorts() {
        return ports;
    }

    public void setPorts(List<PortElement> ports) {
        this.ports = ports;
    }
}
