/* Stand-in for the NM client core (host): model of a block table. A block is a TableElement (fields)
   with its TableDataBean (rows of cell nodes). Grid coordinates: column 0 is the header column (field
   names in a VERTICAL table, row numbers otherwise); the other columns are data. A cell whose field has
   a nested table can be expanded into a child block. Hidden fields (FieldElement.isHide) are not shown. */
package com.welmerex.component.table.block;

import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

public interface ITableBlockModel {

    TableElement getTableElement();

    TableDataBean getTableData();

    boolean isEditable();

    /** True when fields run down the rows (TableStyle.VERTICAL), false when they run across. */
    boolean isVertical();

    /** Grid size (header column included). */
    int getRowCount();

    int getColumnCount();

    /** Field of a grid cell (model coordinates); null for the header column. */
    FieldElement getFieldElement(int row, int column);

    /** Cell node of a grid cell (model coordinates); null for the header column or a missing node. */
    NodeDataBean getNodeDataBean(int row, int column);

    /** Child block of an expanded cell (view coordinates); null when the cell is not expanded. */
    DefaultTableBlock getChildAt(int row, int column);

    int convertRowIndexToModel(int viewRow);

    int convertColumnIndexToModel(int viewColumn);
}
