/* Stand-in for the NM client core (host): the description of one config table: its fields in column order. */
package com.welmerex.interfaces.bean.biz;

import java.util.ArrayList;
import java.util.List;

public class TableElement {
    private int index;
    /** Shown one record down (field names as row heads) unless set otherwise, as the NE info panels expect. */
    private TableStyle style = TableStyle.VERTICAL;
    private List<FieldElement> fieldElements = new ArrayList<FieldElement>();

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public TableStyle getStyle() { return style; }
    public void setStyle(TableStyle style) { this.style = style; }
    public List<FieldElement> getFieldElements() { return fieldElements; }
    public void setFieldElements(List<FieldElement> fieldElements) { this.fieldElements = fieldElements == null ? new ArrayList<FieldElement>() : fieldElements; }
    public void addFieldElement(FieldElement field) { fieldElements.add(field); }
    public int getFieldCount() { return fieldElements.size(); }

    /** Field at index, or null when there is none. */
    public FieldElement getFieldElement(int index) {
        return index >= 0 && index < fieldElements.size() ? fieldElements.get(index) : null;
    }
}
