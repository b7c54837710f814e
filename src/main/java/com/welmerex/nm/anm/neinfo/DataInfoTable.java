/*
 * Shows a list of BoardInfoDataBean rows in a block table whose model holds a single data row.
 * Setting the beans rebuilds the model from scratch. Each bean becomes one read-only string field
 * named after the bean, plus one cell in row DEFAULT_ROW that can carry the bean's nested table.
 * The columns are then rebuilt and the UI refreshed, with cell text and colour taken from the
 * bean's value and status.
 */
package com.welmerex.nm.anm.neinfo;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 显示单板的硬件信息或软件信息数据表格
 *
 */
public class DataInfoTable extends BlockTable {

    private Vector<BoardInfoDataBean> boardInfoBeans;

    /**
     * Index of the single data row that holds every cell; the model given to the constructor must
     * already contain a row at this index.
     */
    public static final int DEFAULT_ROW = 0;

    private ResourceBundle resource = ResourceManager.getBundle(DataInfoTable.class);
    private Logger logger = Logger.getLogger(DataInfoTable.class);

    public DataInfoTable(ITableBlockModel tableBlockModel) {
        super(tableBlockModel);
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }

    public Vector<BoardInfoDataBean> getBoardInfoBeans() {
        return boardInfoBeans;
    }

    public void setBoardInfoBeans(Vector<BoardInfoDataBean> boardInfoBeans) {
        this.boardInfoBeans = boardInfoBeans;
        updateData();
    }

    private void updateData() {
        TableElement tableElement = blockModel.getTableElement();
        TableDataBean tableData = blockModel.getTableData();
        // With null beans the method returns before clearing, so the previous fields and cells
        // stay shown.
        if (boardInfoBeans == null) {
            return;
        }

        // 清除旧数据
        tableElement.getFieldElements().clear();
        // Fields and cells are cleared together so that the i-th field keeps pairing with the i-th
        // cell appended in the loop below.
        tableData.getNodeData(DEFAULT_ROW).getNodes().clear();

        for (BoardInfoDataBean boardInfoBean : boardInfoBeans) {
            FieldElement field = new FieldElement();
            field.setStyle(FieldStyle.STRING);
            field.setEditable(false);
            field.setName(boardInfoBean.getName());
            // 字段单元值， 对应表格行数=0
            NodeDataBean cellNode = new NodeDataBean();
            TableElement nestedTable = boardInfoBean.getNestedTableElement();
            // 如果数据中包含了表格数据,把它设置为字段的嵌套表格
            if (nestedTable != null && nestedTable.getFieldCount() > 0) {
                for (FieldElement nestedfield : nestedTable.getFieldElements()) {
                    nestedfield.setEditable(false);
                    // 嵌套的情况下，不处理范围内容
                    nestedfield.getAttribute().setRangeStr(null);
                }
                // Nested tables are always shown in vertical style here, whatever style the bean
                // supplied.
                nestedTable.setStyle(TableStyle.VERTICAL);
                field.setNestedTable(nestedTable);
            }
            updateCellNode(boardInfoBean, cellNode);
            tableElement.addFieldElement(field);
            tableData.getNodeData(DEFAULT_ROW).addNode(cellNode);
        }
        // Columns are regenerated from the rebuilt field list, and then updateUI reapplies the
        // minimum widths.
        getColumnBuilder().buildColumns(this);
        updateUI();
    }

    private void updateCellNode(BoardInfoDataBean boardInfoBean, NodeDataBean cellNode) {
        if (boardInfoBean == null || cellNode == null) {
            return;
        }
        // The value is shown as its toString text, and a null value clears the cell.
        if (boardInfoBean.getValue() != null) {
            cellNode.setValue(boardInfoBean.getValue().toString());
        } else {
            cellNode.setValue(null);
        }

        // 按状态设置前景色
        switch (boardInfoBean.getStatus()) {
            // Status 0 greys the text and 1 makes it black, while 2 and 3 are both red. Any other
            // status leaves the foreground untouched. For example, NEInfoPanel marks pending rows
            // 0 and failed rows 3.
            case 0:
                cellNode.getAtrribute().setForeground(Color.GRAY);
                break;
            case 1:
                cellNode.getAtrribute().setForeground(Color.BLACK);
                break;
            case 2:
                cellNode.getAtrribute().setForeground(Color.RED);
                break;
            case 3:
                cellNode.getAtrribute().setForeground(Color.RED);
                break;
        }
    }

    private NodeDataBean createEmptyRowData(TableElement tableElement) {
        NodeDataBean rowNode = new NodeDataBean();
        for (FieldElement field : tableElement.getFieldElements()) {
            rowNode.addNode(new NodeDataBean(field.getDefaultValue(), field.getDataStyle().ordinal()));
        }
        return rowNode;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Passes minimum widths of 240 and 300 to JIDE's auto-resize of all columns; this runs on
        // every UI refresh, including the one at the end of each rebuild.
        int[] minWidth = new int[]{240, 300};
        TableUtils.autoResizeAllColumns(this, minWidth, true);
    }
}
