/* Stand-in for the NM client core (host): an object a PM query is about. */
package com.welmerex.interfaces.bean.pm;

public class ObjectInfoBean {
    private Integer objectId;
    private String objectName;

    public Integer getObjectId() { return objectId; }
    public void setObjectId(Integer objectId) { this.objectId = objectId; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
}
