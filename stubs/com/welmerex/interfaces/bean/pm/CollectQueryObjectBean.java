/* Stand-in for the NM client core (host): one object of a PM collect query and its type. */
package com.welmerex.interfaces.bean.pm;

public class CollectQueryObjectBean {
    private int objectType;
    private ObjectInfoBean collectObject;

    public void setObjectType(int objectType) { this.objectType = objectType; }
    public ObjectInfoBean getCollectObject() { return collectObject; }
    public void setCollectObject(ObjectInfoBean collectObject) { this.collectObject = collectObject; }
}
