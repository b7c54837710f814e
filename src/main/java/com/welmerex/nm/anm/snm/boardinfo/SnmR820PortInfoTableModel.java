/*
 * Adapts a vector of SnmR820PortInfoBean objects to a read-only table whose column headers come
 * from a page configuration read through IBusinessHelper. The constructor reads the column names
 * first, then setVector stores the bean vector and fills the superclass data vector with one
 * raw-value array per bean; that order matters because convertVectorToData sizes its array from
 * columnNames.length. getValueAt ignores the superclass data and reads the bean vector directly,
 * translating numeric codes into bundle labels, so the two copies must stay in step, which is why
 * addBean and clearData change both. The column constants fix one order shared by getArrayFromBean
 * and getValueAt.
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

public class SnmR820PortInfoTableModel extends NormalTableModel
{
    /**
     * Column indices 0 to 17; the i-th field in the page configuration titles column i, so the
     * configuration has to list its fields in this same order for headers to match cell contents.
     */
    public static final int                PORTDESCRIPTION                      = 0;
    public static final int                PORT_TYPE                            = 1;                                    // 端口类型
    public static final int                MAXTRANSMISSIONUNITOFPORT            = 2;                                    // 端口最大传输单元
    public static final int                PORTMACADDRESS                       = 3;                                    // 端口MAC地址
    public static final int                MANAGEMENTSTATUS                     = 4;                                    // 端口管理状态
    public static final int                PROTOCOLSTATUS                       = 5;                                    // 端口状态
    public static final int                PORTMODE                             = 6;                                    // 端口形态
    public static final int                PHOTOELECTRICMODE                    = 7;                                    // 0表示光口,其他表示电口
    public static final int                OPTICALMODULEWAVELENGTH              = 8;                                    // 光模块波长,0表示未知
    public static final int                TRANSMISSIONDISTANCEOFOPTICALMODULE  = 9;                                    // 光模块传输距离
    public static final int                OPTICALMODULEMEDIATYPE               = 10;                                   // 光模块介质类型
    public static final int                RXOPTICALPOWEROFENTITY               = 11;                                   // 接收光功率
    public static final int                TXOPTICALPOWEROFENTITY               = 12;                                   // 发送光功率
    public static final int                LOWERTHRESHOLDOFRXOPTICALPOWER       = 13;                                   // 接收光功率下门限
    public static final int                UPPERTHRESHOLDOFRXOPTICALPOWER       = 14;                                   // 接收光功率上门限
    public static final int                LOWERTHRESHOLDOFTXOPTICALPOWER       = 15;                                   // 发送光功率下门限
    public static final int                UPPERTHRESHOLDOFTXOPTICALPOWER       = 16;                                   // 发送光功率上门限
    public static final int                PORTRATE                             = 17;                                   // 端口运行速率
    
    /**
     * Supplies every translated label below; ResourceBundle.getString throws
     * MissingResourceException when a key is absent, so each key used in the switch methods must
     * exist in this class's bundle.
     */
    private ResourceBundle                 bundle                               = ResourceManager.getBundle(getClass());
    /**
     * Resolved once per instance through the NetBeans default Lookup, which returns null when no
     * IBusinessHelper is registered; getColumnNames calls it unconditionally during construction.
     */
    protected IBusinessHelper              busHelper                            = Lookup.getDefault().lookup(IBusinessHelper.class);
    /**
     * Set only by getColumnNames and left null when the configuration lists no fields;
     * convertVectorToData and getColName read its length, so they need at least one configured
     * field.
     */
    private String[]                       columnNames;
    // 存放需要显示的数据
    private Vector<SnmR820PortInfoBean>    snmPortInfoBeansVector;
    
    public SnmR820PortInfoTableModel(Vector<SnmR820PortInfoBean> records, BusinessBean busBean)
    {
        super();
        // 获取界面配置文件
        getColumnNames(busBean);
        setVector(records);
    }
    
    public void setVector(Vector<SnmR820PortInfoBean> records)
    {
        // Stored before conversion; records must be non-null because convertVectorToData calls
        // size on it.
        this.snmPortInfoBeansVector = records;
        
        // The superclass rows hold raw values such as the int port type, while getValueAt returns
        // converted text, so reading getDataVector directly gives different results from reading
        // cells.
        setDataVector(convertVectorToData(records), columnNames);
    }
    
    /**
     * 读取界面配置文件，获取列名
     * 
     * @param busBean
     * @return 列名数组，没有列时返回null
     */
    private String[] getColumnNames(BusinessBean busBean)
    {
        
        // 获取配置文件
        PageElement pageElement = busHelper.readPageElement(busBean);
        // Only the first table element of the page is used, and field names are taken in the order
        // the configuration lists them.
        List<FieldElement> fileds = pageElement.getTableElement(0).getFieldElements();
        List<String> columnNamesList = new ArrayList<String>();
        for (FieldElement element : fileds)
        {
            columnNamesList.add(element.getName());
        }
        // With no fields the method returns null and leaves columnNames at its previous value.
        if (!columnNamesList.isEmpty())
        {
            this.columnNames = new String[columnNamesList.size()];
            columnNamesList.toArray(columnNames);
            return columnNames;
        }
        return null;
    }
    
    private Object[][] convertVectorToData(Vector<SnmR820PortInfoBean> records)
    {
        int size = records.size();
        // Each row slot allocated here is then replaced by the eighteen-element array from
        // getArrayFromBean, so a row's width is eighteen whatever the configured column count.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++)
        {
            data[i] = getArrayFromBean(records.get(i));
        }
        return data;
    }
    
    /**
     * 查询出来的VO声明的成员数量要与此处的数值一致
     */
    
    public Object[] getArrayFromBean(SnmR820PortInfoBean bean)
    {
        // Values appear in column-constant order 0 to 17; int getters are autoboxed to Integer, so
        // row arrays contain Integer and String objects only.
        return new Object[] { bean.getPortDesc(), bean.getPortType(), bean.getMaxTransUnitOfPort(),
                bean.getMacAddr(), bean.getManagementStatus(), bean.getProtocolStatus(), bean.getPortMode(),
                bean.getPhotoelectricMode(), bean.getOpticalModuleWaveLength(), bean.getTransmissionDistanceOfOpticalModule(),
                bean.getOpticalModuleMediaType(), bean.getRxOpticalPowerOfEntity(), bean.getTxOpticalPowerOfEntity(),
                bean.getLowerThresholdOfRxOpticalPower(), bean.getUpperThresholdOfRxOpticalPower(),
                bean.getLowerThresholdOfTxOpticalPower(), bean.getUpperThresholdOfTxOpticalPower(), bean.getPortRate() };
    }
    
    public void addBean(SnmR820PortInfoBean bean)
    {
        // A null bean is ignored silently; otherwise it goes into both the bean vector and the
        // superclass rows so that row indices in the two stay aligned.
        if (bean == null)
        {
            return;
        }
        snmPortInfoBeansVector.add(bean);
        addRow(getArrayFromBean(bean));
    }
    
    private String getPhotoelectricMode(int photoelectricMode)
    {
        // Example: a stored value of 0 yields the OpticalPort label and 2 yields ElectricPort.
        return photoelectricMode == 0 ? bundle.getString("OpticalPort")
                : bundle.getString("ElectricPort");
    }
    
    /**
     * Code 1, 2 or 3 picks the medium, long or short distance label; 0 and unlisted values yield
     * an empty string rather than an error.
     */
    private String getPortMode(int modeValue)
    {
        String modeStr = "";
        switch (modeValue)
        {
            case 0:
            
                break;
            case 1:
                modeStr = bundle.getString("MediumDistance");
                break;
            case 2:
                modeStr = bundle.getString("LongDistance");
                break;
            case 3:
                modeStr = bundle.getString("ShortDistance");
                break;
            default:
            
                break;
        }
        return modeStr;
    }
    
    /**
     * Used for both management and protocol status; 1, 2 and 3 map to Up, Down and Testing, and 0
     * or anything else yields an empty string.
     */
    private String getStatus(int p_status)
    {
        String str = "";
        switch (p_status)
        {
            case 0:
            
                break;
            case 1:
                str = bundle.getString("Up");
                break;
            case 2:
                str = bundle.getString("Down");
                break;
            case 3:
                str = bundle.getString("Testing");
                break;
            default:
            
                break;
        }
        return str;
    }
    
    /**
     * Maps a wavelength code to its display text, for example 3 to "1550"; 0 gives the Unknown
     * label, while 6 to 13 and anything above 18 give an empty string.
     */
    private String getOpticalModeuleWaceLengthStatus(int p_status)
    {
        String str = "";
        
        switch (p_status)
        {
            case 0:
                str = bundle.getString("Unknown");
                break;
            case 1:
                str = "850";
                break;
            case 2:
                str = "1310";
                break;
            case 3:
                str = "1550";
                break;
            case 4:
                str = "1270";
                break;
            case 5:
                str = "1490";
                break;
            case 14:
                str = "1561.419";
                break;
            case 15:
                str = "1560.606";
                break;
            case 16:
                str = "1559.794";
                break;
            case 17:
                str = "1558.983";
                break;
            case 18:
                str = "1558.173";
                break;
            default:
            
                break;
        }
        return str;
        
    }
    
    /**
     * Codes 0, 1 and 3 to 33 map to bundle keys, for example 6 to "ethernet-csmacd"; 2 has no
     * case, so it and any value outside the list display as an empty string.
     */
    private String getPortType(int portType)
    {
        String str = "";
        switch (portType)
        {
        
            case 0:
                str = bundle.getString("other");
                break;
            case 1:
                str = bundle.getString("regular1822");
                break;
            case 3:
                str = bundle.getString("hdh1822");
                break;
            case 4:
                str = bundle.getString("ddn-x25");
                break;
            case 5:
                str = bundle.getString("rfc877-x25");
                break;
            case 6:
                str = bundle.getString("ethernet-csmacd");
                break;
            case 7:
                str = bundle.getString("iso88023-csmacd");
                break;
            case 8:
                str = bundle.getString("iso88024-tokenBus");
                break;
            case 9:
                str = bundle.getString("iso88025-tokenRing");
                break;
            case 10:
                str = bundle.getString("iso88026-man");
                break;
            case 11:
                str = bundle.getString("starLan");
                break;
            case 12:
                str = bundle.getString("proteon-10Mbit");
                break;
            case 13:
                str = bundle.getString("proteon-80Mbit");
                break;
            case 14:
                str = bundle.getString("hyperchannel");
                break;
            case 15:
                str = bundle.getString("fddi");
                break;
            case 16:
                str = bundle.getString("lapb");
                break;
            case 17:
                str = bundle.getString("sdlc");
                break;
            case 18:
                str = bundle.getString("ds1");
                break;
            case 19:
                str = bundle.getString("e1");
                break;
            case 20:
                str = bundle.getString("basicISDN");
                break;
            case 21:
                str = bundle.getString("primaryISDN");
                break;
            case 22:
                str = bundle.getString("propPointToPointSerial");
                break;
            case 23:
                str = bundle.getString("ppp");
                break;
            case 24:
                str = bundle.getString("softwareLoopback");
                break;
            case 25:
                str = bundle.getString("eon");
                break;
            case 26:
                str = bundle.getString("ethernet-3Mbit");
                break;
            case 27:
                str = bundle.getString("nsip");
                break;
            case 28:
                str = bundle.getString("slip");
                break;
            case 29:
                str = bundle.getString("ultra");
                break;
            case 30:
                str = bundle.getString("ds3");
                break;
            case 31:
                str = bundle.getString("sip");
                break;
            case 32:
                str = bundle.getString("frame-relay");
                break;
            case 33:
                str = bundle.getString("unKnow");
                break;
            default:
            
                break;
        
        }
        return str;
    }
    
    /**
     * Cells come from the bean vector, not the superclass rows; a negative or too large row index,
     * or a null bean at that row, gives an empty string instead of an exception.
     */
    public Object getValueAt(int row, int column)
    {
        if (row < 0 || snmPortInfoBeansVector == null || row >= snmPortInfoBeansVector.size())
        {
            return "";
        }
        SnmR820PortInfoBean snmPortInfoBean = snmPortInfoBeansVector.get(row);
        if (snmPortInfoBean == null)
            return "";
        switch (column)
        {
            case PORTDESCRIPTION:
                return snmPortInfoBean.getPortDesc();
                
            case PORT_TYPE:
                // Coded columns go through the translation methods above, so these cells hold
                // Strings while the neighbouring numeric columns hold Integers.
                return (getPortType(snmPortInfoBean.getPortType()));
            case MAXTRANSMISSIONUNITOFPORT:
                return snmPortInfoBean.getMaxTransUnitOfPort();
            case PORTMACADDRESS:
                return snmPortInfoBean.getMacAddr();
            case MANAGEMENTSTATUS:
                return getStatus(snmPortInfoBean.getManagementStatus());
            case PROTOCOLSTATUS:
                return getStatus(snmPortInfoBean.getProtocolStatus());
            case PORTMODE:
                return getPortMode(snmPortInfoBean.getPortMode());
            case PHOTOELECTRICMODE:
                return getPhotoelectricMode(snmPortInfoBean.getPhotoelectricMode());
            case OPTICALMODULEWAVELENGTH:
                return (getOpticalModeuleWaceLengthStatus(snmPortInfoBean.getOpticalModuleWaveLength()));
            case TRANSMISSIONDISTANCEOFOPTICALMODULE:
                return snmPortInfoBean.getTransmissionDistanceOfOpticalModule();
            case OPTICALMODULEMEDIATYPE:
                return snmPortInfoBean.getOpticalModuleMediaType();
            case RXOPTICALPOWEROFENTITY:
                return snmPortInfoBean.getRxOpticalPowerOfEntity();
            case TXOPTICALPOWEROFENTITY:
                return snmPortInfoBean.getTxOpticalPowerOfEntity();
            case LOWERTHRESHOLDOFRXOPTICALPOWER:
                return snmPortInfoBean.getLowerThresholdOfRxOpticalPower();
            case UPPERTHRESHOLDOFRXOPTICALPOWER:
                return snmPortInfoBean.getUpperThresholdOfRxOpticalPower();
            case LOWERTHRESHOLDOFTXOPTICALPOWER:
                return snmPortInfoBean.getLowerThresholdOfTxOpticalPower();
            case UPPERTHRESHOLDOFTXOPTICALPOWER:
                return snmPortInfoBean.getUpperThresholdOfTxOpticalPower();
            case PORTRATE:
                return snmPortInfoBean.getPortRate();
            // A column index outside 0 to 17, including extra configured columns, shows as an
            // empty string.
            default:
                return "";
        }
        
    }
    
    /**
     * Empties both stores, then fires a data-changed event so views redraw with no rows; the bean
     * vector must be non-null here.
     */
    public void clearData()
    {
        this.getDataVector().clear();
        this.snmPortInfoBeansVector.clear();
        fireTableDataChanged();
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Every cell is read-only regardless of row or column.
        return false;
    }
    
    public Class getColumnClass(int columnIndex)
    {
        return TableUtil.getColumnClass(columnIndex, this);
    }
    
    public String getColName(int column)
    {
        // Out-of-range indices return an empty string; columnNames must already be set, because
        // its length is read first.
        if (column < 0 || column >= columnNames.length)
        {
            return "";
        }
        return columnNames[column];
    }
    
    /**
     * Returns the bean object held in the vector, so changes made to it show in getValueAt, or
     * null when row is out of range or no vector is set.
     */
    public SnmR820PortInfoBean getRowData(int row)
    {
        if (row < 0 || snmPortInfoBeansVector == null || row >= snmPortInfoBeansVector.size())
        {
            return null;
        }
        return snmPortInfoBeansVector.get(row);
        
    }
}
