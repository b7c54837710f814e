/* Stand-in for the NM client core (host): one field (column) of a config table description. */
package com.welmerex.interfaces.bean.biz;

import com.welmerex.interfaces.table.AbstractCellModel;

public class FieldElement {
    private String name;
    private String eName;
    private FieldStyle style = FieldStyle.STRING;
    private PBDataStyle dataStyle = PBDataStyle.STRVALUE;
    private Object defaultValue;
    private boolean editable = true;
    private boolean hide;
    private int displayIndex;
    private int displayType;
    private TableElement nestedTable;
    private AbstractCellModel cellModel;
    private FieldAttribute attribute = new FieldAttribute();

    @Override
    public String toString() {
        return name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEName() { return eName; }
    public void setEName(String eName) { this.eName = eName; }
    public void setStyle(FieldStyle style) { this.style = style; }
    public PBDataStyle getDataStyle() { return dataStyle; }
    public void setDataStyle(PBDataStyle dataStyle) { this.dataStyle = dataStyle; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public int getDisplayIndex() { return displayIndex; }
    public void setDisplayIndex(int displayIndex) { this.displayIndex = displayIndex; }
    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public TableElement getNestedTable() { return nestedTable; }
    public void setNestedTable(TableElement nestedTable) { this.nestedTable = nestedTable; }
    public AbstractCellModel getCellModel() { return cellModel; }
    public void setCellModel(AbstractCellModel cellModel) { this.cellModel = cellModel; }
    public FieldAttribute getAttribute() { return attribute; }
}
