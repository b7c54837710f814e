/* Stand-in for the NM client core (host): a network element: id, name, type, real type, IP. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;

public class NEBean extends AbstractBean {
    private Integer neType;
    private Integer neRealType;
    private String ip;

    /** An NE is its own NE. */
    @Override
    public int getNeId() {
        return getObjId() == null ? super.getNeId() : getObjId();
    }

    public Integer getNeType() { return neType; }
    public void setNeType(Integer neType) { this.neType = neType; }
    public Integer getNeRealType() { return neRealType; }
    public void setNeRealType(Integer neRealType) { this.neRealType = neRealType; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
}
