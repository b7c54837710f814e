/* Stand-in for the NM client core (host): a network element: id, name, type, real type, IP, business. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;

public class NEBean extends AbstractBean {
    private Integer neType;
    private Integer neRealType;
    private String ip;
    private int business;

    public NEBean() {
    }

    public NEBean(int objId, String name, int neType) {
        setObjId(objId);
        setNeId(objId);
        setName(name);
        this.neType = neType;
    }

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
    /** Business value: 1 PON, 2 MSAN, 3 both, 0 none. */
    public int getBusiness() { return business; }
    public void setBusiness(int business) { this.business = business; }
}
