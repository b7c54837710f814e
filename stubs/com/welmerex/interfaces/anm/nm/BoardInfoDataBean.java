/* Stand-in for the NM client core (host): one row of a board/NE info tab: name, value, status, optional nested table and its querier. */
package com.welmerex.interfaces.anm.nm;

import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

public class BoardInfoDataBean {
    private String name;
    private Object value;
    private int status;
    private TableElement nestedTableElement;
    private TableDataBean nestedTableData;
    private ITableDataQuerier nestedTableQuerier;

    public BoardInfoDataBean() {
    }

    /** @param status 0 = querying, 1 = normal, 3 = failed */
    public BoardInfoDataBean(String name, Object value, int status) {
        this.name = name;
        this.value = value;
        this.status = status;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public TableElement getNestedTableElement() { return nestedTableElement; }
    public void setNestedTableElement(TableElement nestedTableElement) { this.nestedTableElement = nestedTableElement; }
    public TableDataBean getNestedTableData() { return nestedTableData; }
    public void setNestedTableData(TableDataBean nestedTableData) { this.nestedTableData = nestedTableData; }
    public ITableDataQuerier getNestedTableQuerier() { return nestedTableQuerier; }
    public void setNestedTableQuerier(ITableDataQuerier nestedTableQuerier) { this.nestedTableQuerier = nestedTableQuerier; }
}
