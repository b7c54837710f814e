/* Stand-in for the NM client core (host): base of table row beans: a key of type K and a remark. */
package com.welmerex.interfaces;

public class DefaultBean<K> implements java.io.Serializable {
    protected K id;
    protected String remark;

    public K getId() { return id; }
    public void setId(K id) { this.id = id; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
