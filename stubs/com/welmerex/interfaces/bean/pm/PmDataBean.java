/* Stand-in for the NM client core (host): one PM value of an object. */
package com.welmerex.interfaces.bean.pm;

public class PmDataBean {
    private int pmCodeId;
    private Object value;

    public int getPmCodeId() { return pmCodeId; }
    public void setPmCodeId(int pmCodeId) { this.pmCodeId = pmCodeId; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
