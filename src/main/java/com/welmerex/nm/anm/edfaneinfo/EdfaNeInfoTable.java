/*
 * Shows a one-row table whose columns are built from an array of EdfaNeInfoDataBean.
 * setBoardInfoBeans stores the array and rebuilds the field list and the DEFAULT_ROW cells from
 * it: one column per bean, with any nested table made read-only and vertical, then columns
 * rebuilt. expandCell fills a nested cell on demand. It shows a "querying" text, runs the bean's
 * querier in a SwingWorker, then copies the nested result into the cell and colours it blue on
 * success or red on failure. The updateUI override auto-resizes all columns after every refresh.
 */
package com.welmerex.nm.anm.edfaneinfo;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.IBlockTableEditor;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.ITableDataQuerier;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.nm.anm.boardinfo.BoardInfoTable;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * 板卡信息表格
 */
public class EdfaNeInfoTable extends BlockTable {

    private EdfaNeInfoDataBean[] edfaNeInfoDataBeans;

    /**
     * The only row this table fills; every column's cell sits in it.
     */
    public static final int DEFAULT_ROW = 0;
    /**
     * The "querying" text and the logger both come from BoardInfoTable's bundle and category.
     */
    private final ResourceBundle resource = ResourceManager.getBundle(BoardInfoTable.class);
    private final Logger logger = Logger.getLogger(BoardInfoTable.class);

    public EdfaNeInfoTable(ITableBlockModel tableBlockModel) {
        super(tableBlockModel);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    public EdfaNeInfoDataBean[] getBoardInfoBeans() {
        return this.edfaNeInfoDataBeans;
    }

    /**
     * Stores the array as given and rebuilds the table straight away.
     */
    public void setBoardInfoBeans(EdfaNeInfoDataBean[] edfaNeInfoDataBean) {
        this.edfaNeInfoDataBeans = edfaNeInfoDataBean;
        this.updateData();

    }

    private void updateData() {

        TableElement tableElement = this.blockModel.getTableElement();
        TableDataBean tableData = this.blockModel.getTableData();
        // A null array returns before anything is cleared, so the previous columns stay.
        if (this.edfaNeInfoDataBeans == null) {
            return;
        }

        // Fields and row cells are cleared together so that both are rebuilt index-aligned with
        // the array.
        tableElement.getFieldElements().clear();
        tableData.getNodeData(DEFAULT_ROW).getNodes().clear();

        for (EdfaNeInfoDataBean edfaNeInfoDataBean : this.edfaNeInfoDataBeans) {
            FieldElement field = new FieldElement();
            field.setStyle(FieldStyle.STRING);
            field.setEditable(false);
            field.setName(edfaNeInfoDataBean.getName());

            NodeDataBean cellNode = new NodeDataBean();

            TableElement nestedTable = edfaNeInfoDataBean.getNestedTableElement();
            // Only a nested table with at least one field is attached. Its fields are made
            // read-only with range strings cleared, and it is shown vertical, which changes the
            // bean's own TableElement.
            if ((nestedTable != null) && (nestedTable.getFieldCount() > 0)) {
                for (FieldElement nestedfield : nestedTable.getFieldElements()) {
                    nestedfield.setEditable(false);
                    nestedfield.getAttribute().setRangeStr(null);
                }
                nestedTable.setStyle(TableStyle.VERTICAL);

                field.setNestedTable(nestedTable);

            }

            this.updateCellNode(edfaNeInfoDataBean, cellNode);

            tableElement.addFieldElement(field);
            tableData.getNodeData(DEFAULT_ROW).addNode(cellNode);

        }

        // Columns are rebuilt from the new field list, and updateUI then repaints and resizes
        // them.
        this.getColumnBuilder().buildColumns(this);

        this.updateUI();

    }

    /**
     * Sets the cell's text from the bean's value, or null, and resets its colour to black. When
     * both a nested element and nested data exist, the data is trimmed to exactly one row: an
     * empty table gets a default row, and three rows lose indexes 2 and then 1. That row becomes
     * the cell's children.
     */
    private void updateCellNode(BoardInfoDataBean edfaNeInfoDataBean, NodeDataBean cellNode) {

        if ((edfaNeInfoDataBean == null) || (cellNode == null)) {
            return;
        }

        if (edfaNeInfoDataBean.getValue() != null) {
            cellNode.setValue(edfaNeInfoDataBean.getValue().toString());
        } else {
            cellNode.setValue(null);
        }

        cellNode.getAtrribute().setForeground(Color.BLACK);

        TableElement nestedTable = edfaNeInfoDataBean.getNestedTableElement();

        TableDataBean nestedData = edfaNeInfoDataBean.getNestedTableData();

        if ((nestedTable != null) && (nestedData != null)) {
            if (nestedData.getRowCount() == 0) {
                nestedData.getNodeData().addNode(this.createEmptyRowData(nestedTable));
            }

            while (nestedData.getRowCount() > 1) {
                nestedData.getNodeData().removeNode(nestedData.getRowCount() - 1);
            }

            cellNode.setNodes(nestedData.getNodeData().getNodes());
        }

    }

    private NodeDataBean createEmptyRowData(TableElement tableElement) {
        // One node per nested field, holding its default value and data-style ordinal, in field
        // order.
        NodeDataBean rowNode = new NodeDataBean();
        for (FieldElement field : tableElement.getFieldElements()) {
            rowNode.addNode(new NodeDataBean(field.getDefaultValue(), field
                    .getDataStyle().ordinal()));
        }

        return rowNode;
    }

    @Override
    public IBlockTableEditor expandCell(int row, int column) {
        super.expandCell(row, column);

        // The cell handled is the one at column + 1, converted to model indexes, while the bean is
        // picked by the view row. The method always returns null.
        int r = row;
        int c = column + 1;
        int realRow = this.getTableBlockModel().convertRowIndexToModel(r);
        int realColumn = this.getTableBlockModel().convertColumnIndexToModel(c);
        if ((this.edfaNeInfoDataBeans != null) && (this.edfaNeInfoDataBeans.length > row)) {
            final FieldElement rowField = this.blockModel.getFieldElement(realRow, realColumn);
            final NodeDataBean cellNode = this.blockModel.getNodeDataBean(realRow, realColumn);
            final DefaultTableBlock childModel = this.blockModel.getChildAt(r, c);

            // A cell that already has a value is not queried again. This includes the "querying"
            // text set below, so a second expand while a query is running does nothing.
            if (cellNode.getValue() != null) {
                return null;
            }

            final BoardInfoDataBean edfaNeInfoDataBean = this.edfaNeInfoDataBeans[row];

            SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {

                @Override
                protected Boolean doInBackground() throws Exception {
                    ITableDataQuerier querier = edfaNeInfoDataBean.getNestedTableQuerier();
                    if (edfaNeInfoDataBean.getNestedTableQuerier() == null) {
                        // With no querier the result is null, and done() then leaves the colour
                        // black as set by updateCellNode.
                        return null;
                    }
                    return querier.query(edfaNeInfoDataBean);
                }

                @Override
                protected void done() {

                    Boolean querySuccess = null;
                    try {
                        querySuccess = this.get();
                    } catch (Exception ex) {
                        EdfaNeInfoTable.this.logger.error(ex, ex);
                        // Any exception from the query is logged and counted as a failure, so the
                        // cell turns red.
                        querySuccess = false;

                    }

                    // Attaches the bean's nested element after the query, since the querier may
                    // have filled or replaced it.
                    rowField.setNestedTable(edfaNeInfoDataBean.getNestedTableElement());

                    EdfaNeInfoTable.this.updateCellNode(edfaNeInfoDataBean, cellNode);

                    // When a child block exists, it is pointed at the same nested element and
                    // takes the cell node as its data.
                    if (childModel != null) {
                        childModel.setTableElement(edfaNeInfoDataBean.getNestedTableElement());
                        childModel.getTableData().setNodeData(cellNode);
                    }

                    if (querySuccess != null) {
                        cellNode.getAtrribute().setForeground(querySuccess ? Color.BLUE : Color.RED);
                    }

                    EdfaNeInfoTable.this.updateUI();
                }
            };

            // The placeholder is shown and repainted before the worker starts, so it is visible
            // while the query runs.
            cellNode.setValue(EdfaNeInfoTable.this.resource.getString("querying"));
            this.updateUI();

            worker.execute();
        }

        return null;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        int[] minWidth = {240, 300};
        // After every UI refresh, all columns are resized to their content, with 240 and 300
        // passed as the minimum widths.
        TableUtils.autoResizeAllColumns(this, minWidth, true);
    }

}
