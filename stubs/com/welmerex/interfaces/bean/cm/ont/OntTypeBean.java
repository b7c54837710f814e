/* Stand-in for the NM client core (host): static data of an ONU type. */
package com.welmerex.interfaces.bean.cm.ont;

public class OntTypeBean {
    private int uniTypeNo;

    public int getUniTypeNo() { return uniTypeNo; }
    public void setUniTypeNo(int uniTypeNo) { this.uniTypeNo = uniTypeNo; }
}
