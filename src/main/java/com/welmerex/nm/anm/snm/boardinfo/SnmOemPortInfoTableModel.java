/*
 * Read-only table model for the OEM port table. Column names come from the first table of the page
 * element that the business helper reads for the given business bean. Rows come from a vector of
 * port beans, which is converted into the model's data vector and also kept as the list that
 * getValueAt reads. Because cells are built from the beans, the type, speed and status columns
 * show converted text even though the data vector holds the raw codes. The constructor must
 * resolve the column names before calling setVector, because converting beans to rows sizes each
 * row by the column count.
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

/**
 * OEM设备板卡信息表格模型
 */
public class SnmOemPortInfoTableModel extends NormalTableModel {
    
    /**
     * Column indexes used by getValueAt. They follow the order of getArrayFromBean, and the names
     * read from the page element sit against these indexes by position.
     */
    public static final int INTERFACEINDEX = 0;
	public static final int DESCRIPTION = 1;
	public static final int INTERFACTYPE = 2;
	public static final int MTU = 3;
	public static final int SPEED = 4;
	public static final int MAC = 5;
	public static final int ADMINSTATUS = 6;
	public static final int OPERATIONSTATUS = 7;
	public static final int RXOCTETS = 8;
	public static final int RXUNICASTPKTS = 9;
	public static final int RXNOUNICASTPKTS = 10;
	public static final int RXDISCARDSPKTS = 11;
	public static final int RXUNKNOWNPROTOCOL = 12;
	public static final int TXOCTETS = 13;
	public static final int TXUNICASTPKTS = 14;
	public static final int TXNOUNICASTPKTS = 15;
	public static final int TXDISCARDSPKTS = 16;
	public static final int TXERRORPKTS = 17;

	
	//ethernet(6),ppp(23),loopback(24),serial(32),fastEthernet(62),gigabitEthernet(117)其他（1）
	
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    protected IBusinessHelper busHelper = Lookup
            .getDefault().lookup(IBusinessHelper.class);
 
	
    private String[] columnNames;
    /**
     * The caller's vector is stored as is, not copied, so addBean and clearData also change that
     * same vector.
     */
    private Vector<SnmOemPortInfoBean> snmPortInfoBeansVector;

    public SnmOemPortInfoTableModel(Vector<SnmOemPortInfoBean> vector, BusinessBean businessBean){
        this.columnNames = getColumnNames(businessBean);
        setVector(vector);
    }
    
    public void setVector(Vector<SnmOemPortInfoBean> vector){
        this.snmPortInfoBeansVector = vector;
        setDataVector(convertVectorToData(vector), columnNames);
    }
    
    /**
     * Collects the field names of table element 0 in order, stores the array in columnNames and
     * returns it, or returns null when the element has no fields.
     */
    private String[] getColumnNames(final BusinessBean businessBean) {
        PageElement pageElement = busHelper.readPageElement(businessBean);
        List<FieldElement> fieldElements = pageElement.getTableElement(0).getFieldElements();//0是TableElement的标识号
        List<String> columnNameList = new ArrayList<>();
        for (FieldElement fieldElement : fieldElements) {
            columnNameList.add(fieldElement.getName());
        }
        if (!columnNameList.isEmpty()) {
            this.columnNames = new String[columnNameList.size()];
            return columnNameList.toArray(columnNames);
        }
        return null;
    }
    
    private Object[][] convertVectorToData(Vector<SnmOemPortInfoBean> vector) {
        int size = vector.size();
        // Each row is first sized to the column count, then replaced by the 18-value array from
        // getArrayFromBean.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }
    
    public Object[] getArrayFromBean(SnmOemPortInfoBean bean) {
        return new Object[] { bean.getInterfaceIndex(),
        		bean.getDescription(),
        		bean.getInterfacType(),
        		bean.getMtu(),
        		bean.getSpeed(),
        		bean.getMac(), 
        		bean.getAdminStatus(),
        		bean.getOperationStatus(),
        		bean.getRxOctets(),
        		bean.getRxUnicastPkts(),
        		bean.getRxNoUnicastPkts(), 
        		bean.getRxDiscardsPkts(),
        		bean.getRxUnknownProtocol(),
        		bean.getTxOctets(), 
        		bean.getTxUnicastPkts(),
        		bean.getTxNoUnicastPkts(),
        		bean.getTxDiscardsPkts(),
        		bean.getTxErrorPkts()};
    }
    
    public void addBean(SnmOemPortInfoBean bean){
        if(bean == null){
            return;
        }
        this.snmPortInfoBeansVector.add(bean);
        // The bean is added before the row so that, when addRow notifies the table, getValueAt
        // finds a bean at the new index instead of returning empty text.
        this.addRow(this.getArrayFromBean(bean));
    }

    /**
     * Maps an interface type code to bundle text for the codes 1, 6, 23, 24, 32, 62 and 117; any
     * other code gives empty text.
     */
    private String getInterfaceType(int type){
    	String interfaceType = "";
    	switch(type){
    	case 1:
    		interfaceType = bundle.getString("other");
    		break;
    	case 6:
    		interfaceType = bundle.getString("ethernet");
    		break;
    	case 23:
    		interfaceType = bundle.getString("ppp");
    		break;
    	case 24:
    		interfaceType = bundle.getString("loopback");
    		break;
    	case 32:
    		interfaceType = bundle.getString("serial");
    		break;
    	case 62:
    		interfaceType = bundle.getString("fastEthernet");
    		break;
    	case 117:
    		interfaceType = bundle.getString("gigabitEthernet");
    		break;
    		default:
    	}
    	return interfaceType;
    }
 
    /**
     * Treats the small and large forms as the same speed: 100 and 100000000 both give "100M". The
     * value 9000 gives "9000" with no unit, and any other value gives empty text.
     */
    private String getSpeed(int speed){
    	String speedStr = "";
    	switch(speed){
    	case 10:
    	case 10000000:
    		speedStr = "10M";
    		break;
    	case 100:
    	case 100000000:
    		speedStr = "100M";
    		break;
    	case 1000:
    	case 1000000000:
    		speedStr = "1000M";
    		break;
    	case 9000:
    		speedStr = "9000";
    		break;
    		default:
    	}
    	return speedStr;
    }
    
    private String getStatus(int status){
    	String statusStr = "";
    	switch(status){
    	case 1:
    		statusStr = bundle.getString("Up");
    		break;
    	case 2:
    		statusStr = bundle.getString("Down");
    		break;
    		default:
    	}
    	return statusStr;
    }
    
       
    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        // Out-of-range rows return empty text instead of throwing, so a row index that is stale
        // after clearData shows blank cells.
        if(rowIndex < 0 || 
                snmPortInfoBeansVector == null || 
                rowIndex >= snmPortInfoBeansVector.size()){
            return "";
        }
        SnmOemPortInfoBean snmPortInfoBean = snmPortInfoBeansVector.get(rowIndex);
        if(snmPortInfoBean == null){
            return "";
        }
        
        // Cells come from the bean, not from the data vector. Type, speed and both status columns
        // therefore show converted text, and any column past 17 gives empty text.
        switch(colIndex){
        case INTERFACEINDEX:
            return snmPortInfoBean.getInterfaceIndex();
        case DESCRIPTION:
            return snmPortInfoBean.getDescription();
        case INTERFACTYPE:
            return getInterfaceType(snmPortInfoBean.getInterfacType());
        case MTU:
            return snmPortInfoBean.getMtu();
        case SPEED:
            return getSpeed(snmPortInfoBean.getSpeed());
        case MAC:
            return snmPortInfoBean.getMac();
        case ADMINSTATUS:
            return getStatus(snmPortInfoBean.getAdminStatus());
        case OPERATIONSTATUS:
            return getStatus(snmPortInfoBean.getOperationStatus());
        case RXOCTETS:
            return snmPortInfoBean.getRxOctets();
        case RXUNICASTPKTS:
            return snmPortInfoBean.getRxUnicastPkts();
        case RXNOUNICASTPKTS:
            return snmPortInfoBean.getRxNoUnicastPkts();
        case RXDISCARDSPKTS:
            return snmPortInfoBean.getRxDiscardsPkts();
        case RXUNKNOWNPROTOCOL:
            return snmPortInfoBean.getRxUnknownProtocol();
        case TXOCTETS:
            return snmPortInfoBean.getTxOctets();
        case TXUNICASTPKTS:
            return snmPortInfoBean.getTxUnicastPkts();
        case TXNOUNICASTPKTS:
            return snmPortInfoBean.getTxNoUnicastPkts();
        case TXDISCARDSPKTS:
            return snmPortInfoBean.getTxDiscardsPkts();
        case TXERRORPKTS:
            return snmPortInfoBean.getTxErrorPkts();
        default:
            return "";
        }
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }
    
    /**
     * Clears the table rows together with the bean list that getValueAt reads.
     */
    public void clearData(){
        this.getDataVector().clear();
        this.snmPortInfoBeansVector.clear();
        this.fireTableDataChanged();
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
    
    public String getColName(int colIndex){
        // An out-of-range index gives empty text instead of an exception.
        if(colIndex < 0 || colIndex >= columnNames.length){
            return "";
        }
        return columnNames[colIndex];
    }
    
    public SnmOemPortInfoBean getRowData(int rowIndex) {
        // Returns null for an out-of-range row or when no bean vector is set.
        if (rowIndex < 0 || snmPortInfoBeansVector == null
                || rowIndex >= snmPortInfoBeansVector.size()) {
            return null;
        }
        return snmPortInfoBeansVector.get(rowIndex);
    }
}
