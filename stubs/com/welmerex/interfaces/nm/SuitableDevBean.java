/* Stand-in for the NM client core (host): a device (NE, board or port) type a command suits, with its category and pages. */
package com.welmerex.interfaces.nm;

import java.util.List;

public class SuitableDevBean {
    private int id;
    private int categoryId;
    private List<Integer> lstIncludeNeType;
    private List<Integer> lstExcludeNeType;
    private List<Integer> lstPageIndex;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public List<Integer> getLstIncludeNeType() { return lstIncludeNeType; }
    public void setLstIncludeNeType(List<Integer> lstIncludeNeType) { this.lstIncludeNeType = lstIncludeNeType; }
    public List<Integer> getLstExcludeNeType() { return lstExcludeNeType; }
    public void setLstExcludeNeType(List<Integer> lstExcludeNeType) { this.lstExcludeNeType = lstExcludeNeType; }
    public List<Integer> getLstPageIndex() { return lstPageIndex; }
    public void setLstPageIndex(List<Integer> lstPageIndex) { this.lstPageIndex = lstPageIndex; }
}
