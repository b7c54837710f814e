/* Stand-in for the NM client core (host): base of the NE, shelf, slot, board, port and ONU beans: object id, NE id, name. */
package com.welmerex.interfaces.bean;

public abstract class AbstractBean implements java.io.Serializable, Cloneable {
    private Integer objId;
    private int neId;
    private String name;
    private OperType operType;

    /** Object id as text, the key the object services look beans up by. */
    public String getOid() {
        return objId == null ? null : String.valueOf(objId);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || o.getClass() != getClass()) return false;
        Integer other = ((AbstractBean) o).objId;
        return objId == null ? other == null : objId.equals(other);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + (objId == null ? 0 : objId);
    }

    @Override
    public String toString() {
        return name != null ? name : getClass().getSimpleName() + "[" + objId + "]";
    }


    public Integer getObjId() { return objId; }
    public void setObjId(Integer objId) { this.objId = objId; }
    public int getNeId() { return neId; }
    public void setNeId(int neId) { this.neId = neId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public OperType getOperType() { return operType; }
    public void setOperType(OperType operType) { this.operType = operType; }
}
