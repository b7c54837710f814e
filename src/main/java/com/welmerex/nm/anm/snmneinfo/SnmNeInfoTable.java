/*
 * Shows a list of info beans as a one-row block table, with one column per bean and an optional
 * read-only vertical sub-table inside each cell. setBoardInfoBeans rebuilds the fields and cells
 * through updateData, which fills each cell with updateCellNode. When a cell whose value is still
 * null is expanded, expandCell runs the bean's querier off the event thread. It then rebuilds that
 * cell from the bean and colours it by the query result. updateUI re-sizes the columns after every
 * refresh.
 */
package com.welmerex.nm.anm.snmneinfo;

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
 * 板卡UI信息表格
 */
public class SnmNeInfoTable extends BlockTable {

	/**
	 * Backing beans: bean i supplies field i and cell i of row DEFAULT_ROW, and expandCell picks
	 * its bean by row index from this array.
	 */
	private SnmNeInfoDataBean[] snmNeInfoDataBeans;

	private final ResourceBundle resource = ResourceManager.getBundle(BoardInfoTable.class);
	
	private final Logger logger = Logger.getLogger(BoardInfoTable.class);
	
	/**
	 * The only model row; every bean's cell is a node of this row, so row DEFAULT_ROW must already
	 * exist in the table data.
	 */
	public static final int DEFAULT_ROW = 0; 
	
	public SnmNeInfoTable(ITableBlockModel tableBlockModel)
	{
		super(tableBlockModel);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	public SnmNeInfoDataBean[] getBoardInfoBeans()
	{
		return snmNeInfoDataBeans;
	}
	
	
	/**
	 * 把板卡信息已对象数组的形式传给表格控件
	 * @param snmNeInfoDataBean
	 */
	public void setBoardInfoBeans(SnmNeInfoDataBean[] snmNeInfoDataBean)
	{
		// Setting the array replaces the whole table content at once via updateData.
		this.snmNeInfoDataBeans = snmNeInfoDataBean;
		updateData();
	}
	
	
	private void updateData()
	{
		TableElement tableElement = blockModel.getTableElement();
		TableDataBean tableData = blockModel.getTableData();
		// A null array leaves the current fields and cells as they are, while an empty array
		// clears both and leaves zero columns.
		if(snmNeInfoDataBeans == null)
		{
			return;
		}
		
		// Fields and row nodes are cleared and then appended together, so column i and cell i
		// always stay paired.
		tableElement.getFieldElements().clear();
		tableData.getNodeData(DEFAULT_ROW).getNodes().clear();
		
		for(BoardInfoDataBean snmNeInfoDataBean : snmNeInfoDataBeans)
		{
			FieldElement field = new FieldElement();
			field.setStyle(FieldStyle.STRING);
			field.setEditable(false);
			field.setName(snmNeInfoDataBean.getName());
			
			NodeDataBean cellNode = new NodeDataBean();
			
			TableElement nestedTable = snmNeInfoDataBean.getNestedTableElement();
			if(nestedTable != null && nestedTable.getFieldCount() > 0)
			{
				for(FieldElement nestedfield : nestedTable.getFieldElements())
				{
					// Nested fields become read-only with no range string, so the sub-table is
					// display-only.
					nestedfield.setEditable(false);
					nestedfield.getAttribute().setRangeStr(null);
				}
				nestedTable.setStyle(TableStyle.VERTICAL);
				field.setNestedTable(nestedTable);
			}
			
			updateCellNode(snmNeInfoDataBean, cellNode);
			tableElement.addFieldElement(field);
			tableData.getNodeData(DEFAULT_ROW).addNode(cellNode);
		}
		
		// Columns are built only after all fields have been added, and updateUI then re-applies
		// the widths.
		getColumnBuilder().buildColumns(this);
		updateUI();
	}
	
	private void updateCellNode(BoardInfoDataBean snmNeInfoDataBean, NodeDataBean cellNode)
	{
		if(snmNeInfoDataBean == null || cellNode == null)
		{
			return;
		}
		
		// The value is kept in string form, and a null value stays null, which expandCell reads as
		// "not yet loaded".
		if(snmNeInfoDataBean.getValue() != null)
		{
			cellNode.setValue(snmNeInfoDataBean.getValue().toString());
		}
		else
		{
			cellNode.setValue(null);
		}
		
		// Reset to black here; expandCell's worker later switches the colour to blue or red once a
		// query returns a result.
		cellNode.getAtrribute().setForeground(Color.BLACK);
		
		TableElement nestedTable = snmNeInfoDataBean.getNestedTableElement();
		TableDataBean nestedData = snmNeInfoDataBean.getNestedTableData();
		if(nestedTable != null && nestedData != null)
		{
			// Trims the nested data to exactly one row. An empty table gets a default row, and
			// extra rows are removed from the end: with 3 rows, index 2 and then index 1 go,
			// leaving row 0.
			if (nestedData.getRowCount() == 0) {
				nestedData.getNodeData().addNode(createEmptyRowData(nestedTable));
			}
			
			while (nestedData.getRowCount() > 1) {
				nestedData.getNodeData().removeNode(nestedData.getRowCount() -1);
			}
			
			// The cell's child nodes become that single row's nodes, which the nested view
			// displays.
			cellNode.setNodes(nestedData.getNodeData().getNodes());
		}
	}

	/**
	 * Builds one row with one node per field, each holding the field's default value and its data
	 * style ordinal.
	 */
	private NodeDataBean createEmptyRowData(TableElement tableElement) {
		NodeDataBean rowNode = new NodeDataBean();
		for (FieldElement field : tableElement.getFieldElements()) {
			rowNode.addNode(new NodeDataBean(field.getDefaultValue(), field.getDataStyle().ordinal()));
		}
		return rowNode;
	}
	
	@Override
	public IBlockTableEditor expandCell(final int row, int column)
	{
		super.expandCell(row, column);

		final int r = row;
		// The cell, field and child block used are those of the next column, column + 1, after
		// converting to model indices.
		final int c = column + 1;
		
		final int realRow = this.getTableBlockModel().convertRowIndexToModel(r);
		final int realColumn = this.getTableBlockModel().convertColumnIndexToModel(c);
		
		if(snmNeInfoDataBeans != null && snmNeInfoDataBeans.length > row)
		{
			final FieldElement rowField = this.blockModel.getFieldElement(realRow, realColumn);
			final NodeDataBean cellNode = this.blockModel.getNodeDataBean(realRow, realColumn);
			final DefaultTableBlock childModel = this.blockModel.getChildAt(r, c);
			// A non-null value means the cell already has data or a query is running, because the
			// "querying" text is set before execute. Expanding again therefore starts no second
			// query.
			if(cellNode.getValue() != null)
			{
				return null;
			}
			final BoardInfoDataBean snmNeInfoDataBean = snmNeInfoDataBeans[row];
			
			SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>(){
				@Override
				protected Boolean doInBackground() throws Exception {
					ITableDataQuerier querier = snmNeInfoDataBean.getNestedTableQuerier();
					// With no querier the worker yields null, so done() rebuilds the cell but
					// leaves it black.
					if (snmNeInfoDataBean.getNestedTableQuerier() == null) {//没有dataquerier, 返回空
						return null;
					}
					return querier.query(snmNeInfoDataBean);
				}

				@Override
				protected void done() {
					Boolean querySuccess = null;
					try {
						// A failed or thrown query is logged and counted as false, so the cell
						// turns red.
						querySuccess = get();
					} catch (Exception ex) {
						logger.error(ex, ex);
						querySuccess = false;
					}
					// Runs on the event thread once the query ends, and rebuilds the field, the
					// cell and the child block from the bean's current nested element and data.
					rowField.setNestedTable(snmNeInfoDataBean.getNestedTableElement());
					updateCellNode(snmNeInfoDataBean, cellNode);
					
					if (childModel != null) {
						childModel.setTableElement(snmNeInfoDataBean.getNestedTableElement());
						childModel.getTableData().setNodeData(cellNode);
					}
					
					// true turns the cell blue and false turns it red; null keeps the black set by
					// updateCellNode.
					if(querySuccess != null){
						cellNode.getAtrribute().setForeground(querySuccess ? Color.BLUE : Color.RED);
					}
					updateUI();
				}
			};
			// The placeholder text stays visible until done() overwrites the value through
			// updateCellNode.
			cellNode.setValue(resource.getString("querying"));
			updateUI();
			worker.execute();
		}	
		return null;
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		// Column widths are recomputed after every refresh, with 240 and 300 passed as minimum
		// widths.
		int[] minWidth = new int[]{
			240, 300
		};
		TableUtils.autoResizeAllColumns(this, minWidth, true);
	}
}
