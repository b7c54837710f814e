/* Stand-in for the NM client core (host): the block model over a TableElement and its TableDataBean
   (root node -> row nodes -> cell nodes), with the child blocks of expanded cells. */
package com.welmerex.component.table.block;

import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

public class DefaultTableBlock implements ITableBlockModel {

    private TableElement tableElement;
    private TableDataBean tableData;
    private boolean editable = true;
    /** Child blocks of expanded cells, by model (row, column). */
    private final Map<Point, DefaultTableBlock> children = new HashMap<Point, DefaultTableBlock>();
    /** The table showing this block, used for view/model index conversion. */
    private JTable table;

    public DefaultTableBlock(TableElement tableElement, TableDataBean tableData) {
        this.tableElement = tableElement;
        this.tableData = tableData;
    }

    @Override
    public TableElement getTableElement() {
        return tableElement;
    }

    public void setTableElement(TableElement tableElement) {
        this.tableElement = tableElement;
    }

    @Override
    public TableDataBean getTableData() {
        return tableData;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isVertical() {
        return tableElement != null && tableElement.getStyle() == TableStyle.VERTICAL;
    }

    private int fieldCount() {
        return tableElement == null || tableElement.getFieldElements() == null ? 0
                : tableElement.getFieldElements().size();
    }

    /** Model index of the field at a grid field position (hidden fields are not shown); -1 if none. */
    private int fieldIndex(int position) {
        int shown = 0;
        for (int i = 0; i < fieldCount() && position >= 0; i++) {
            if (!tableElement.getFieldElements().get(i).isHide() && shown++ == position) {
                return i;
            }
        }
        return -1;
    }

    private int shownFieldCount() {
        int shown = 0;
        for (int i = 0; i < fieldCount(); i++) {
            shown += tableElement.getFieldElements().get(i).isHide() ? 0 : 1;
        }
        return shown;
    }

    private int dataRowCount() {
        return tableData == null || tableData.getNodeData() == null ? 0 : tableData.getRowCount();
    }

    @Override
    public int getRowCount() {
        return isVertical() ? shownFieldCount() : dataRowCount();
    }

    @Override
    public int getColumnCount() {
        return 1 + (isVertical() ? dataRowCount() : shownFieldCount());
    }

    @Override
    public FieldElement getFieldElement(int row, int column) {
        int field = fieldIndex(isVertical() ? row : column - 1);
        if (column < 1 || field < 0) {
            return null;
        }
        return tableElement.getFieldElements().get(field);
    }

    @Override
    public NodeDataBean getNodeDataBean(int row, int column) {
        if (column < 1) {
            return null;
        }
        int dataRow = isVertical() ? column - 1 : row;
        int field = fieldIndex(isVertical() ? row : column - 1);
        if (dataRow < 0 || dataRow >= dataRowCount() || field < 0) {
            return null;
        }
        NodeDataBean rowNode = tableData.getNodeData(dataRow);
        if (rowNode == null || rowNode.getNodes() == null || field >= rowNode.getNodes().size()) {
            return null;
        }
        return rowNode.getNodes().get(field);
    }

    @Override
    public DefaultTableBlock getChildAt(int row, int column) {
        return children.get(new Point(convertRowIndexToModel(row), convertColumnIndexToModel(column)));
    }

    @Override
    public int convertRowIndexToModel(int viewRow) {
        return table == null ? viewRow : table.convertRowIndexToModel(viewRow);
    }

    @Override
    public int convertColumnIndexToModel(int viewColumn) {
        return table == null ? viewColumn : table.convertColumnIndexToModel(viewColumn);
    }

    void setTable(JTable table) {
        this.table = table;
    }

    /**
     * Creates the child block of a model cell from its field's nested table, with the cell node as the
     * root of its rows; null when the field has no nested table.
     */
    DefaultTableBlock expandChild(int row, int column) {
        FieldElement field = getFieldElement(row, column);
        NodeDataBean cell = getNodeDataBean(row, column);
        if (field == null || cell == null || field.getNestedTable() == null) {
            return null;
        }
        TableDataBean data = new TableDataBean();
        data.setNodeData(cell);
        DefaultTableBlock child = new DefaultTableBlock(field.getNestedTable(), data);
        child.setEditable(editable);
        children.put(new Point(row, column), child);
        return child;
    }

    void collapseChild(int row, int column) {
        children.remove(new Point(row, column));
    }

    boolean isExpanded(int row, int column) {
        return children.containsKey(new Point(row, column));
    }

    void clearChildren() {
        children.clear();
    }
}
