/* Stand-in for the NM client core (host): a request to delete one object: object id, operation id and the bean. */
package com.welmerex.interfaces.bean;

public class DeleteBean {
    private Integer objId;
    private int operId;
    private AbstractBean bean;

    public DeleteBean() {
    }

    public DeleteBean(Integer objId, int operId, AbstractBean bean) {
        this.objId = objId;
        this.operId = operId;
        this.bean = bean;
    }

    public Integer getObjId() { return objId; }
    public AbstractBean getBean() { return bean; }
}
