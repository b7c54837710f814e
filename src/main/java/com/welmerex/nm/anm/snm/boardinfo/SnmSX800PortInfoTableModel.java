/*
 * Builds a read-only table of switch port settings. Column headers come from the field elements of
 * the first table element in the page layout that the business helper reads for a BusinessBean,
 * and rows come from a vector of port beans. setVector keeps that bean vector and also loads each
 * bean's raw values into the parent model's data. getValueAt does not read that copy: it reads the
 * bean vector directly and turns integer codes into localized text from this class's resource
 * bundle. addBean and clearData change both stores together, so row positions stay aligned between
 * them.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;

public class SnmSX800PortInfoTableModel extends NormalTableModel{

	/**
	 * Field initializers run before the constructor body, so this helper and the bundle below are
	 * ready when the constructor calls getColumnNames.
	 */
	protected IBusinessHelper busHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
	
	/**
	 * Column positions shared by getArrayFromBean and getValueAt; they must also follow the order
	 * of the page's field elements, since header i labels column i (for example header 6 labels
	 * SPEED).
	 */
	public static final int PORT_INDEX = 0;
	public static final int PORT_TYPE = 1;
	public static final int CONNECT_TYPE = 2;
	public static final int ADMIN_STATUS = 3;
	public static final int OPERATION_STATUS = 4;
	public static final int DUPLEX_SPEED = 5;
	public static final int SPEED = 6;
	public static final int DUPLEX = 7;
	public static final int NEGOTIATION_MODE = 8;
	public static final int FLOW_CONTROL = 9;
	public static final int BROADCAST_STORM_CONTROL = 10;
	public static final int BROADCAST_STORM_THRESHOLD = 11;
	public static final int MULTICAST_STORM_CONTROL = 12;
	public static final int MULTICAST_STORM_THRESHOLD = 13;
	public static final int DLF_STORM_CONTROL = 14;
	public static final int DLF_THRESHOLD = 15;
	public static final int PRIORITY = 16;

	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	private String[] columnNames;
	private Vector<SnmSX800PortInfoBean> snmPortInfoBeansVector;
	
	public SnmSX800PortInfoTableModel(Vector<SnmSX800PortInfoBean> snmPortInfoBeansVector, BusinessBean businessBean) {
		// Has to run before setVector, because convertVectorToData reads columnNames.length to
		// size rows.
		columnNames = getColumnNames(businessBean);
		setVector(snmPortInfoBeansVector);
	}
	
	/**
	 * Collects header names in field-element order from the first table element, and returns null
	 * when that element lists no fields.
	 */
	private String[] getColumnNames(BusinessBean businessBean) {
		PageElement pageElement = busHelper.readPageElement(businessBean);
		List<FieldElement> fieldElements = pageElement.getTableElement(0).getFieldElements();
		List<String> columnNameList = new ArrayList<String>();
		for(FieldElement fieldElement: fieldElements){
			columnNameList.add(fieldElement.getName());
		}
		if (!columnNameList.isEmpty()) {
			columnNames = new String[columnNameList.size()];
			return columnNameList.toArray(columnNames);
		}
		return null;
	}
	
	/** 
	 * 描述:将SnmSX800PortInfoBean vector转化为Object[][]
	 * 			作为setDataVector方法的参数
	 */
	private Object[][] convertVectorToData(Vector<SnmSX800PortInfoBean> portInfoBeans) {
		// With zero beans the result is an empty array; numCols only sizes the inner arrays that
		// the loop then replaces.
		int numRows = portInfoBeans.size();
		int numCols = this.columnNames.length;
		Object[][] result = new Object[numRows][numCols];
		for (int i = 0; i < numRows; i++) {
			// Each row is swapped for the 17-value array from getArrayFromBean, so a row's width
			// is 17 whatever the header count is.
			result[i] = getArrayFromBean(portInfoBeans.get(i));
		}
		return result;
	}
	
	/**
	 * 描述:设置表数据
	 * @param snmPortInfoBeansVector
	 */
	public void setVector(Vector<SnmSX800PortInfoBean> snmPortInfoBeansVector){
		this.snmPortInfoBeansVector = snmPortInfoBeansVector;
		// The parent receives the raw bean values under the column headers; shown text is still
		// produced later by getValueAt.
		this.setDataVector(convertVectorToData(this.snmPortInfoBeansVector), this.columnNames);
	}

	/**
	 * 描述:将SnmSX800PortInfoBean vector中的对象装换为Object Array
	 * @param snmPortInfoBean
	 * @return Object[]
	 */
	public Object[] getArrayFromBean(SnmSX800PortInfoBean snmPortInfoBean) {
		// Values in column-constant order, from index 0 (PORT_INDEX) to 16 (PRIORITY), as the raw
		// codes the beans hold.
		return new Object[]{ snmPortInfoBean.getPortIndex(), 
				snmPortInfoBean.getPortType(), 
				snmPortInfoBean.getConnectorType(),
				snmPortInfoBean.getAdminStatus(),
				snmPortInfoBean.getOperationStatus(),
				snmPortInfoBean.getDuplexSpeed(),
				snmPortInfoBean.getPortSpeed(),
				snmPortInfoBean.getDuplex(),
				snmPortInfoBean.getNegotiationMode(),
				snmPortInfoBean.getFlowControl(),
				snmPortInfoBean.getBroadcastStormControl(),
				snmPortInfoBean.getBroadcastStormThreshold(),
				snmPortInfoBean.getMulticastStormControl(),
				snmPortInfoBean.getMulticastStormThreshold(),
				snmPortInfoBean.getDlfStormControl(),
				snmPortInfoBean.getDlfThreshold(),
				snmPortInfoBean.getPriority()
		};
	}

	/**
	 * 描述:添加数据到表格模型
	 * @param snmPortInfoBean
	 */
	public void addBean(SnmSX800PortInfoBean snmPortInfoBean) {
		// A null bean is dropped, so neither store gains a row.
		if (snmPortInfoBean == null) {
			return;
		}
		// The bean vector and the parent rows grow together, because getValueAt finds a bean by
		// the table row number.
		this.snmPortInfoBeansVector.add(snmPortInfoBean);
		this.addRow(getArrayFromBean(snmPortInfoBean));
	}
	
	/**
	 * 描述:获取协商方式
	 * @param state
	 */
	private String getNegotiationMode(int state) {
		// Only code 1 means auto-negotiation; any other value, such as 0 or 2, shows the NoAuto
		// text.
		return state == 1 ? bundle.getString("AutoNegotiate") : bundle.getString("NoAuto");
	}
	
	/**
	 * 描述:获取流控、广播风暴控制\多播风暴\目的不可达风暴之类的字段状态
	 * @param state
	 */
	private String getFlowControlAndStorm(int state) {
		// Shared by flow control and all three storm-control columns: 1 shows enable, anything
		// else shows disable.
		return state == 1 ? bundle.getString("enable") : bundle.getString("disable");
	}
	
	/**
	 * 描述:获取双工\半双工字段状态
	 * @param duplex
	 */
	private String getDuplex(int duplex) {
		// Only 1 shows full; every other code shows half.
		return duplex == 1 ? bundle.getString("full") : bundle.getString("half");
	}
	
	/**
	 * 描述:获取端口状态
	 * @param status
	 */
	private String getStatus(int status) {
		// Used for both admin and operation status: 1 shows up, any other value shows down.
		return status == 1 ? bundle.getString("up") : bundle.getString("down");
	}
	
	/**
	 * 描述:获取端口速率
	 * @param speed
	 */
	private String getSpeed(int speed) {
		// Only the listed codes map to text; an unlisted code such as 5 keeps the empty string, so
		// the cell is blank.
		String duplexSpeed = "";
		switch(speed) {
		case 0 : duplexSpeed = bundle.getString("auto"); break;
		case 2 : duplexSpeed = bundle.getString("2M"); break;
		case 10 : duplexSpeed = bundle.getString("10M"); break;
		case 100 : duplexSpeed = bundle.getString("100M"); break;
		case 1000 : duplexSpeed = bundle.getString("1000M"); break;
		case 10000 : duplexSpeed = bundle.getString("10000M"); break;	
	}	
		return duplexSpeed;
	}

	/**
	 * 描述:获取端口双工速率
	 * @param type
	 */
	private String getDuplexSpeed(int type) {
		// Codes 0 to 7 select bundle keys, so 3 gives the 100MFullDeplux entry; 8 or a negative
		// code returns "".
		String duplexSpeed = "";
		switch(type) {
			case 0 : duplexSpeed = bundle.getString("auto"); break;
			case 1: duplexSpeed = bundle.getString("10MFullDeplux"); break;
			case 2: duplexSpeed = bundle.getString("10MHalfDeplux"); break;
			case 3 : duplexSpeed = bundle.getString("100MFullDeplux"); break;
			case 4 : duplexSpeed = bundle.getString("100MHalfDeplux"); break;
			case 5 : duplexSpeed = bundle.getString("1000MFullDeplux"); break;
			case 6 : duplexSpeed = bundle.getString("1000MHalfDeplux"); break;
			case 7 : duplexSpeed = bundle.getString("10000MFullDeplux"); break;
		}
		return duplexSpeed;
	}
	
	/**
	 * 描述:获取端口类型
	 * @param type
	 */
	private String getPortType(int type) {
		// Codes 3 and 5, and any above 6, have no case and return "".
		String portType = "";
		switch(type) {
			case 0 : portType = bundle.getString("FE"); break;
			case 1: portType = bundle.getString("GE"); break;
			case 2: portType = bundle.getString("XGE"); break;
			case 4 : portType = bundle.getString("TRUNK"); break;
			case 6 : portType = bundle.getString("Ethernet"); break;
		}
		return portType;
	}

	/**
	 * 描述:获取连接器类型
	 * @param type
	 */
	private String getConnectType(int type) {
		// Only 0 maps to OptPort; any nonzero code maps to EtlPort.
		return type == 0 ? bundle.getString("OptPort") : bundle.getString("EtlPort");
	}


	@Override
	public Object getValueAt(int row, int column) {
		// A bad row index or an unset bean vector gives an empty cell instead of an exception.
		if (row < 0 || snmPortInfoBeansVector == null || row >= snmPortInfoBeansVector.size()) {
			return "";
		}
		SnmSX800PortInfoBean snmSx800PortInfoBean = snmPortInfoBeansVector.get(row);
		if (snmSx800PortInfoBean == null) {
			return "";
		}
		// Coded columns go through the converters above; index, thresholds and priority are
		// returned as stored, and an unknown column gives "".
		switch(column) {
		case PORT_INDEX : return snmSx800PortInfoBean.getPortIndex();
		case PORT_TYPE: return getPortType(snmSx800PortInfoBean.getPortType());
		case CONNECT_TYPE: return getConnectType(snmSx800PortInfoBean.getConnectorType());
		case ADMIN_STATUS : return getStatus(snmSx800PortInfoBean.getAdminStatus());
		case OPERATION_STATUS : return getStatus(snmSx800PortInfoBean.getOperationStatus());
		case DUPLEX_SPEED : return  getDuplexSpeed(snmSx800PortInfoBean.getDuplexSpeed());
		case SPEED : return getSpeed(snmSx800PortInfoBean.getPortSpeed());
		case DUPLEX : return getDuplex(snmSx800PortInfoBean.getDuplex());
		case NEGOTIATION_MODE : return getNegotiationMode(snmSx800PortInfoBean.getNegotiationMode());
		case FLOW_CONTROL : return getFlowControlAndStorm(snmSx800PortInfoBean.getFlowControl());
		case BROADCAST_STORM_CONTROL : return getFlowControlAndStorm(snmSx800PortInfoBean.getBroadcastStormControl());
		case BROADCAST_STORM_THRESHOLD : return snmSx800PortInfoBean.getBroadcastStormThreshold();
		case MULTICAST_STORM_CONTROL : return getFlowControlAndStorm(snmSx800PortInfoBean.getMulticastStormControl());
		case MULTICAST_STORM_THRESHOLD : return snmSx800PortInfoBean.getMulticastStormThreshold();
		case DLF_STORM_CONTROL : return getFlowControlAndStorm(snmSx800PortInfoBean.getDlfStormControl());
		case DLF_THRESHOLD : return snmSx800PortInfoBean.getDlfThreshold();
		case PRIORITY : return snmSx800PortInfoBean.getPriority();
		default: return "";
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell can be edited, whatever its row or column.
		return false;
	}
	
	public void clearData() {
		// Clears the parent rows and the bean vector together, then fires a full data-changed
		// event so attached views redraw with no rows.
		getDataVector().clear();
		this.snmPortInfoBeansVector.clear();
		this.fireTableDataChanged();
	}
	

	@Override
	public Class<?> getColumnClass(int columnIndex)	{
		// Column types come from TableUtil, which is given this model along with the index.
		return TableUtil.getColumnClass(columnIndex, this);		
	}
	
	public String getColName(int col)
	{
		// An out-of-range column gives "" rather than throwing an index error.
		if (col<0 || col >=this.columnNames.length)
			return "";
		else
			return this.columnNames[col];
	}
	
	/**
	 * 描述:根据行索引获取数据
	 * @param rowIndex
	 */
	public SnmSX800PortInfoBean getRowData(int rowIndex){
		// Returns null for a bad index or an unset vector, so callers must check the result before
		// using it.
		if (rowIndex < 0 || snmPortInfoBeansVector == null || rowIndex >= snmPortInfoBeansVector.size()) {
			return null;
		}
		return snmPortInfoBeansVector.get(rowIndex);
	}

}
