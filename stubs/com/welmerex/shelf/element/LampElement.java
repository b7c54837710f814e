/* Stand-in for the NM client core (host): one lamp of a port in the device view (objID = the lamp's position on the port). */
package com.welmerex.shelf.element;

public class LampElement {
    private int objID;
    private Integer lampStatus;

    public LampElement() {
    }

    public LampElement(int objID, Integer lampStatus) {
        this.objID = objID;
        this.lampStatus = lampStatus;
    }

    public int getObjID() {
        return objID;
    }

    public Integer getLampStatus() {
        return lampStatus;
    }

    public void setLampStatus(Integer lampStatus) {
        this.lampStatus = lampStatus;
    }
}
