/*
 * Shows one row of board information as a block table, with each BoardInfoDataBean becoming one
 * read-only string column. Each cell carries the bean's value and a status colour, plus a vertical
 * read-only nested table cut down to its first row when the bean has one. setBoardInfoBeans
 * rebuilds the fields and the row-0 nodes, then rebuilds the columns. Expanding a cell whose value
 * is still null shows a querying text and runs the bean's nested querier on a SwingWorker; done()
 * then refreshes the field, cell node and child block on the event thread. Both paths share
 * updateCellNode, and each updateUI re-fits the column widths.
 */
package com.welmerex.nm.anm.boardinfo;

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
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * 单板信息表格
 */
public class BoardInfoTable extends BlockTable {
    /**
     * Index of the only data row; every column's node is added to this row of the table data.
     */
    public static final int DEFAULT_ROW = 0;
    
    private ResourceBundle resource = ResourceManager.getBundle(BoardInfoTable.class);
    
    /**
     * Beans in column order; expandCell indexes this array with its row argument.
     */
    private BoardInfoDataBean[] boardInfoBeans;
    
    private Logger logger = Logger.getLogger(BoardInfoTable.class);

    public BoardInfoTable(ITableBlockModel tableBlockModel) {
        super(tableBlockModel); 
        
        // 自动填满列宽
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }

    public BoardInfoDataBean[] getBoardInfoBeans() {
        return boardInfoBeans;
    }

    public void setBoardInfoBeans(BoardInfoDataBean[] boardInfoBeans) {
        this.boardInfoBeans = boardInfoBeans;
        // Passing null leaves the current fields and nodes untouched, because updateData returns
        // before clearing anything.
        updateData();
    }
    
    /**
     * 根据单板信息Bean填充表格数据，嵌套表格的数据在展开单元格时异步查询。
     */
    private void updateData() {
    	TableElement tableElement = blockModel.getTableElement();
    	TableDataBean tableData = blockModel.getTableData();
    	if(boardInfoBeans == null){
    		return;
    	}
    	
    	
    	// Both lists are cleared so each call rebuilds from scratch; field i and node i are then
    	// added together, keeping columns and cells aligned.
    	tableElement.getFieldElements().clear();
    	tableData.getNodeData(DEFAULT_ROW).getNodes().clear();
    	
		for(BoardInfoDataBean boardInfoBean : boardInfoBeans){
			FieldElement field = new FieldElement();
			field.setStyle(FieldStyle.STRING);
			field.setEditable(false);
			field.setName(boardInfoBean.getName());
			NodeDataBean cellNode = new NodeDataBean();
			
			TableElement nestedTable = boardInfoBean.getNestedTableElement();
			if(nestedTable != null && nestedTable.getFieldCount() > 0){
				//首先将字段全部设置成为只读
				for (FieldElement nestedfield : nestedTable.getFieldElements()) {
					nestedfield.setEditable(false);
					// Clearing the range string as well as the editable flag turns every nested
					// field into a plain display value.
					nestedfield.getAttribute().setRangeStr(null);
				}
				nestedTable.setStyle(TableStyle.VERTICAL);
				field.setNestedTable(nestedTable);
			}
			
			updateCellNode(boardInfoBean, cellNode);
			
			tableElement.addFieldElement(field);
			tableData.getNodeData(DEFAULT_ROW).addNode(cellNode);
		}
		
		// The columns must be rebuilt from the new field list before updateUI resizes them.
		getColumnBuilder().buildColumns(this);
		updateUI();
    }
    
    /**
     * 根据查询Bean，更新节点Bean
     */
    private void updateCellNode(BoardInfoDataBean boardInfoBean, NodeDataBean cellNode){
    	if(boardInfoBean == null || cellNode == null){
    		return;
    	}
    	
    	// A null value keeps the cell empty, and expandCell only starts a query for cells whose
    	// value is null.
    	if(boardInfoBean.getValue() != null){
    		cellNode.setValue(boardInfoBean.getValue().toString());
    	}
    	else{
    		cellNode.setValue(null);
    	}
    	
    	int status = boardInfoBean.getStatus();
    	
    	// The status picks the text colour: for example status 3 gives red, while an unlisted
    	// status such as 7 falls back to black, like status 1.
    	switch (status) {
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
		default:
			cellNode.getAtrribute().setForeground(Color.BLACK);
			break;
		}
    	
    	TableElement nestedTable = boardInfoBean.getNestedTableElement();
		TableDataBean nestedData = boardInfoBean.getNestedTableData();
		if(nestedTable != null && nestedData != null){
			// Empty nested data gets one row of field defaults so the cell has a child row to
			// show; extra rows are then removed from the end, so 5 rows shrink to row 0 only.
			if(nestedData.getRowCount() == 0){
				nestedData.getNodeData().addNode(createEmptyRowData(nestedTable));
			}
						
			//除了第一行外，其他都要删除
			while(nestedData.getRowCount() > 1){
				nestedData.getNodeData().removeNode(nestedData.getRowCount() - 1);
			}
			
			cellNode.setNodes(nestedData.getNodeData().getNodes());
		}
    }
    
    /**
     * One child per field, each holding the field's default value and the ordinal of its data
     * style.
     */
    private NodeDataBean createEmptyRowData(TableElement tableElement){
    	NodeDataBean rowNode = new NodeDataBean();
		for(FieldElement field : tableElement.getFieldElements()){
			rowNode.addNode(new NodeDataBean(field.getDefaultValue(),field.getDataStyle().ordinal()));
		}
		return rowNode;
    }
    
    /**
     * 只要是查询资源，内部都不需要编辑器，所以返回了null
     */
    @Override
    public IBlockTableEditor expandCell(int row, int colmun) {
    	super.expandCell(row, colmun);
    	
		int viewRow = row;
		int viewColumn = colmun + 1;
		// The bean is looked up with the raw row, while the field, node and child block use the
		// converted positions of the shifted column.
		int realRow = getTableBlockModel().convertRowIndexToModel(viewRow);
		int realColumn = getTableBlockModel().convertColumnIndexToModel(viewColumn);
		
		if(boardInfoBeans == null || boardInfoBeans.length <= row){
			return null;
		}
		
		final FieldElement rowField = blockModel.getFieldElement(realRow, realColumn);
		final NodeDataBean cellNode = blockModel.getNodeDataBean(realRow, realColumn);
		final DefaultTableBlock childModel = blockModel.getChildAt(viewRow, viewColumn);
		
		
		// A cell that already has a value, including the querying text of a query in progress,
		// starts no second query.
		if(cellNode.getValue() != null){
			return null;
		}
		
		final BoardInfoDataBean boardInfoBean = boardInfoBeans[row];
		
		SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>(){

			@Override
			protected Boolean doInBackground() throws Exception {
				ITableDataQuerier querier = boardInfoBean.getNestedTableQuerier();
				if(boardInfoBean.getNestedTableQuerier() == null){
					// With no querier the result is null, so done() keeps the status colour and
					// sets neither blue nor red.
					return null;
				}
				return querier.query(boardInfoBean);
			}
			
			/**
			 * 业务执行完成后，更新数据模型并刷新界面
			 */
			@Override
			protected void done() {
				Boolean querySuccess = null;
				try {
					// A failure thrown in doInBackground comes back here and is logged; the model
					// is still refreshed from the bean afterwards.
					querySuccess = get();
				} catch (Exception e) {
					logger.error(e, e);
				}
				
				// The querier may have replaced the bean's nested table and data, so the field,
				// cell node and child block are reset from the bean here.
				rowField.setNestedTable(boardInfoBean.getNestedTableElement());
				updateCellNode(boardInfoBean, cellNode);
				
				if(childModel != null){
					childModel.setTableElement(boardInfoBean.getNestedTableElement());
					childModel.getTableData().setNodeData(cellNode);
				}
				
				//错误的显示成红色
				if(querySuccess != null){
					// Overrides the status colour: blue for a successful query, red for a failed
					// one.
					cellNode.getAtrribute().setForeground(querySuccess?Color.BLUE:Color.RED);
				}
				
				updateUI();
			}			
		};
		
		// The cell is marked before the worker starts, so expanding it again during the query
		// returns early at the value check.
		cellNode.setValue(resource.getString("querying"));
		
		updateUI();
		
		worker.execute();
		
		return null;
    }
    
    
    
    @Override
    public void updateUI() {
    	super.updateUI();
    	
    	//重新调整列宽
    	int[] minWidth = new int[]{240, 300};
    	// Minimum widths of 240 and 300 apply to the first two columns when all columns are fitted
    	// again.
    	TableUtils.autoResizeAllColumns(this, minWidth, true);
    }
}
