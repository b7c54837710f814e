/* Stand-in for the NM client core (host): the description of one config page: its tables and the object level it applies to. */
package com.welmerex.interfaces.bean.biz;

import java.util.ArrayList;
import java.util.List;

public class PageElement {
    private LeafNodeType leafNode = LeafNodeType.NE;
    private List<TableElement> tableElements = new ArrayList<TableElement>();

    public LeafNodeType getLeafNode() { return leafNode; }
    public void setLeafNode(LeafNodeType leafNode) { this.leafNode = leafNode; }
    public List<TableElement> getTableElements() { return tableElements; }
    public void addTableElement(TableElement element) { tableElements.add(element); }
    public int getTableSize() { return tableElements.size(); }

    /** Table description at index, or null when there is none. */
    public TableElement getTableElement(int index) {
        return index >= 0 && index < tableElements.size() ? tableElements.get(index) : null;
    }
}
