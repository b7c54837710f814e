/* Stand-in for the NM client core (host): the data of one config page: one TableDataBean per table. */
package com.welmerex.interfaces.bean.biz;

import java.util.ArrayList;
import java.util.List;

public class PageDataBean {
    private List<TableDataBean> tableDatas = new ArrayList<TableDataBean>();

    public List<TableDataBean> getTableDatas() { return tableDatas; }
    public void addTableData(TableDataBean tableData) { tableDatas.add(tableData); }
    public int getTableSize() { return tableDatas.size(); }

    /** Table at index, or null when there is none. */
    public TableDataBean getTableData(int index) {
        return index >= 0 && index < tableDatas.size() ? tableDatas.get(index) : null;
    }
}
