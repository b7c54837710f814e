/*
 * Table model that lays out each board's ports in rows of 16: column 0 holds the board, column 1
 * the port range, and columns 2 to 17 one port each. For every board id it records the first and
 * last row the board occupies, so callers can map rows to boards and boards to rows. refreshData
 * clears the model and then calls addData, which appends all rows with a single insert event.
 */
package com.welmerex.nm.anm.portstatus.data;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.shelf.element.PortElement;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class PortStatusTableModel extends DefaultTableModel{

	private ResourceBundle bundle = ResourceManager.getBundle(PortStatusTableModel.class);
	/**
	 * There are 18 columns: the board, the range, and 16 port slots.
	 */
	private String[] columnNames=new String[18];
	private int[] columnWidths=new int[18];
	private List<PortStatusBean> beans=Lists.newArrayList();
	/**
	 * Maps a board object id to {firstRow, lastRow} in the table.
	 */
	private Map<Integer,Integer[]> boardRowIndexMap=Maps.newHashMap();
	//记录当前选中。
	private Object selectBean;
	
	public PortStatusTableModel(){
		//默认表头
		initColumnNamesAndWidths();
		this.setDataVector(new Object[][]{}, columnNames);
	}
	
	public void refreshData(List<PortStatusBean>  data){
		// A null list leaves the table untouched, while an empty list clears it and adds nothing.
		if(data==null){
			return;
		}
		clear();
		addData(data);
	}
	
	public synchronized void addData(List<PortStatusBean> data){
		// Row numbering starts at 0 here, so the recorded board ranges are only correct on an
		// empty model, which refreshData ensures by clearing first.
		int firstRow=0;
		int lastRow=firstRow;
		Vector dataVec=new Vector();
		int startRow=0;
		if(data.isEmpty()){
			return;
		}
		for(PortStatusBean bean:data){
			Integer[] rowIndexs=new Integer[2];
			Vector beanVector=parseBeanToVector(bean,startRow,rowIndexs);
			dataVec.addAll(beanVector);
			boardRowIndexMap.put(bean.getBoard().getObjID(), rowIndexs);
			// The next board starts after this board's rows; for example, a board with 20 ports
			// uses 2 rows, so startRow grows by 2.
			startRow+=rowIndexs[1]-rowIndexs[0]+1;
			lastRow+=beanVector.size();
		}
		getDataVector().addAll(dataVec);
		//转为最后一行的下标
		--lastRow;
		//表尺寸变化的通知
		newRowsAdded(new TableModelEvent(this, firstRow,lastRow,TableModelEvent.ALL_COLUMNS,TableModelEvent.INSERT));
	}
	
	public synchronized void clear(){
		beans.clear();
		boardRowIndexMap.clear();
		int rowCount=getRowCount();
		// The delete event is fired only when rows exist, so the range 0..rowCount-1 is never
		// inverted.
		if(rowCount>0){
			getDataVector().clear();
			//触发表模型的数据移除事件，会触发表的绘制
			fireTableRowsDeleted(0, rowCount-1/*防止firstRow>lastRow*/);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Vector parseBeanToVector(PortStatusBean bean,int startRow,Integer[] rowIndexs){
		// This is the ceiling of portNum/16: 20 ports give 2 rows, 32 give 2, and 0 give 0.
		int rowNum=bean.getPortNum()%16==0?bean.getPortNum()/16
				:bean.getPortNum()/16+1;
		Vector beanVector=new Vector();
		// A board with no ports still gets one row holding only the board cell, and its range is
		// that single row.
		if(rowNum==0){
			//没有端口时，表格行展示出一行即可
			beanVector.setSize(1);;
			Vector rowVector = new Vector();
			rowVector.add(bean.getBoard());
			rowIndexs[0]=startRow;
			rowIndexs[1]=startRow;
			beanVector.setElementAt(rowVector, 0);
			return beanVector;
		}else{
			beanVector.setSize(rowNum);
		}
		rowIndexs[0]=startRow;
		rowIndexs[1]=startRow+rowNum-1;
		for(int index=0;index<rowNum;index++){
			Vector rowVector = new Vector();
			StringBuilder builder=new StringBuilder();
			//从0开始
			int startIndex=index==0?0:index*16;
			int endIndex=startIndex+15;
			// Only a board's first row carries the board in column 0; continuation rows get null
			// there. The last row ends at portNum-1. For example, 20 ports give row 0 "1-16" with
			// ports 0 to 15, and row 1 "17-20" with ports 16 to 19.
			if(rowNum==1){
				rowVector.add(bean.getBoard());
				endIndex=bean.getPortNum()-1;
			}else if(index==0){
				rowVector.add(bean.getBoard());
			}else{
				if(index==rowNum-1){
					endIndex=bean.getPortNum()-1;
				}
				rowVector.add(null);
			}
			//板卡端口区间
			builder.append(startIndex+1).append("-").append(endIndex+1);
			rowVector.add(builder.toString());
			for(int portIndex=startIndex;portIndex<=endIndex;portIndex++){
				// getPorts must hold at least portNum entries in port order.
				rowVector.add(bean.getPorts().get(portIndex));
			}
			beanVector.setElementAt(rowVector, index);
		}
		return beanVector;
	}
	
	private void initColumnNamesAndWidths(){
		columnNames[0]=bundle.getString("boardName");
		columnNames[1]=bundle.getString("portNo");
		columnWidths[0]=120;
		columnWidths[1]=70;
		for(int index=2;index<columnNames.length;index++){
			// Port column headers read 1 to 16.
			columnNames[index]=Integer.toString(index-1);
			columnWidths[index]=50;
		}
	}
	
	public int[] getPreferredColumnWidths(){
		// Returns the model's own array, so changes made by callers affect later reads.
		return columnWidths;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Integer[] getRowIndexOfBean(int boardId){
		return boardRowIndexMap.get(boardId);
	}
	
	/**
	 * An index matches a board if it lies between the first and last row stored for it; otherwise
	 * -1.
	 */
	public int getBoardIdByIndex(int index){
		for(Map.Entry<Integer, Integer[]> entry:boardRowIndexMap.entrySet()){
			if(index>=entry.getValue()[0]&&index<=entry.getValue()[1]){
				return entry.getKey();
			}
		}
		return -1;
	}
	
	/**
	 * Matches the element's port number against the board front view's port beans using equals. It
	 * returns null if the board, its front view or the element is missing, or if no port matches.
	 */
	public PortBean getPortByNo(BoardBean boardBean,PortElement portEle){
		if(boardBean==null||boardBean.getFrontView()==null||portEle==null){
			return null;
		}
		for(PortBean portBean:boardBean.getFrontView().getPortBeans()){
			if(portBean.getPortNo().equals(portEle.getPortNo())){
				return portBean;
			}
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		//端口列以Icon去显示
		if(columnIndex>=2){
			return Icon.class;
		}
		return super.getColumnClass(columnIndex);
	}

	public Object getSelectBean() {
		return selectBean;
	}

	public void setSelectBean(Object selectBean) {
		this.selectBean = selectBean;
	}
	
}
