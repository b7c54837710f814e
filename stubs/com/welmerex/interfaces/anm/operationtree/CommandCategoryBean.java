/* Stand-in for the NM client core (host): the category set of one object type (or a reference to another set). */
package com.welmerex.interfaces.anm.operationtree;

import java.util.ArrayList;
import java.util.List;

public class CommandCategoryBean {
    private int id;
    private int objecyTypeId;
    private int referenceId;
    private int defaultCategoryId;
    private boolean enabled = true;
    private String gategoryDescribe;
    private List<CategoryBean> cagtegoryList = new ArrayList<CategoryBean>();

    public CommandCategoryBean() {
    }

    public CommandCategoryBean(int id, int objecyTypeId) {
        this.id = id;
        this.objecyTypeId = objecyTypeId;
    }

    public int getId() { return id; }
    public int getObjecyTypeId() { return objecyTypeId; }
    public int getReferenceId() { return referenceId; }
    public void setReferenceId(int referenceId) { this.referenceId = referenceId; }
    public int getDefaultCategoryId() { return defaultCategoryId; }
    public void setDefaultCategoryId(int defaultCategoryId) { this.defaultCategoryId = defaultCategoryId; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setGategoryDescribe(String gategoryDescribe) { this.gategoryDescribe = gategoryDescribe; }
    public List<CategoryBean> getCagtegoryList() { return cagtegoryList; }
    public void setCagtegoryList(List<CategoryBean> cagtegoryList) { this.cagtegoryList = cagtegoryList; }
}
