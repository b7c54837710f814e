/*
 * Shows a read-only, one-row table of properties for an SNM network element, built from either an
 * NE bean or a shelf bean. The constructor resolves the NE and an optional shelf, then picks a
 * configuration ID by device series. createTable lays out columns from the page element that
 * IBusinessHelper returns for that ID and starts a SwingWorker. The worker reads the device
 * configuration in the background into pageDataBean; its done() turns the row's values into
 * display beans, formatting certain positions per series, and hands them to the table, or shows
 * the error text in a red label under it. fieldElements, businessBean, pageDataBean and
 * errorMessage are shared between table setup and the worker, so createTable sets them before it
 * starts the worker.
 */
package com.welmerex.nm.anm.snmneinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;

public class SnmNeInfoPanel extends JPanel{
    private NEBean neBean = null;
    private ShelfBean currentShelf = null;
    private SnmNeInfoTable snmDataInfoTable;
    /**
     * Display rows collected by the worker in order: NE IP, NE type, then one row per device field
     * read.
     */
    private List<BoardInfoDataBean> beans = new ArrayList<>();
    /**
     * Used by the worker for the device read, while bizHelp supplies the page layout; both come
     * from the global Lookup.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private ICmStaticDataProvider cmStaticDataProvider = 
            Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private IBusinessHelper bizHelp = 
            Lookup.getDefault().lookup(IBusinessHelper.class);
    /**
     * Replaced in doInBackground by a freshly built request page; done() reads the returned device
     * values from it.
     */
    private PageDataBean pageDataBean = new PageDataBean();
    /**
     * Filled by the device read and passed to ErrorCodeUtil both to judge success and to build the
     * shown error text.
     */
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    private BusinessBean businessBean = new BusinessBean();
    private ResourceBundle bundle = ResourceManager.getBundle(getClass());
    private JLabel errorMsgText = new JLabel();
    private List<FieldElement> fieldElements;
    /**
     * Default configuration ID, kept when none of the series checks in the constructor matches.
     */
    private int configId = 17201;
    /**
     * A null bean, or one that is neither a ShelfBean nor an NEBean, returns at once, leaving the
     * panel with no layout, no table and no worker started.
     */
    public SnmNeInfoPanel(AbstractBean bean) {
        if(bean == null) {
            return;
        } else if(bean instanceof ShelfBean) {
            this.currentShelf = (ShelfBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(currentShelf.getNeId());
            this.neBean = frame.getNEBean();
        } else if(bean instanceof NEBean) {
            this.neBean = (NEBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
            if(frame != null) {
                List<ShelfBean> shelves = frame.getObjectService().getShelfBeans();
                if(shelves != null && shelves.size() > 0) {
                    this.currentShelf = shelves.get(0);
                }
            }
        } else {
            return;
        }
        // The series checks run in order R820, OEM, S4820, and only the first match sets configId.
        if(NeObjectUtil.isSnmR820Series(neBean.getNeType())){
            configId = 17501;
        }else if(NeObjectUtil.isSnmOemSeries(neBean.getNeType())){
            configId = 17517;
        }else if(NeObjectUtil.isSnmS4820Series(neBean.getNeType())){
            configId = 17428;
        }
        // Must follow the configId choice, because createTable copies configId into businessBean
        // for both the layout and the device read.
        this.snmDataInfoTable = createTable();
        errorMsgText.setForeground(Color.red);
        this.setLayout(new BorderLayout());
        // The table sits in the centre in a borderless scroll pane, with the error label below it.
        this.add(JScrollPaneFactory.createScrollPane(snmDataInfoTable, BorderFactory.createEmptyBorder()), BorderLayout.CENTER);
        this.add(errorMsgText, BorderLayout.SOUTH);
    }
    
    /**
     * Builds one table row whose columns are the two local values followed by every device field,
     * creates a non-editable block over it, and starts the background read.
     */
    private SnmNeInfoTable createTable() {
        NodeDataBean root = new NodeDataBean();
        NodeDataBean rowNode = new NodeDataBean();
        root.addNode(rowNode);
        List<FieldElement> fields = new ArrayList<>();
        
        // These two columns come from local data, not from the device, and are added before the
        // device fields.
        createRowData(fields, rowNode, "neIP", neBean.getIp());
        createRowData(fields, rowNode, "neType", cmStaticDataProvider.getNETypeById(neBean.getNeType()));
        
        // A new bean with the NE's object id as both object and NE id; the same instance is later
        // used by the worker for the device read.
        this.businessBean = new BusinessBean();
        businessBean.setObjectID(neBean.getObjId());
        businessBean.setNeID(neBean.getObjId());
        businessBean.setConfigID(configId);
        businessBean.setNeType(neBean.getNeType());
        PageElement pageElement = bizHelp.readPageElement(businessBean);
        // Only the first table element's fields are used; they are kept for the worker, which
        // pairs them with the read values by position.
        this.fieldElements = pageElement.getTableElement(0).getFieldElements();
        //create NodeDataBean
        for(FieldElement fieldElement : this.fieldElements) {
            fields.add(fieldElement);
            NodeDataBean nodeDataBean = new NodeDataBean();
            rowNode.addNode(nodeDataBean);
        }
        
        TableElement tableElement = new TableElement();
        tableElement.setFieldElements(fields);
        TableDataBean tableData = new TableDataBean();
        tableData.setIndex(tableElement.getIndex());
        tableData.setNodeData(root);
        
        DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
        // The worker's done() fills the table through setBoardInfoBeans, not through this block's
        // data.
        block.setEditable(false);

        SnmNeInfoSwingWorker worker = new SnmNeInfoSwingWorker();
        // The read starts here, off the calling thread; its results arrive later through done().
        worker.execute();
        return new SnmNeInfoTable(block);
    }
    
    /**
     * Adds a string column titled with the bundle text for key, and a cell holding value with
     * style code 4.
     */
    private void createRowData(List<FieldElement> fields, NodeDataBean rowNode, String key, Object value) {
        FieldElement fieldElement = createFieldElement(bundle.getString(key), false);
        fields.add(fieldElement);
        NodeDataBean nodeDataBean = new NodeDataBean(value, 4);
        rowNode.addNode(nodeDataBean);
    }

    /**
     * Column definition for the local values: string style and string data, never editable, hidden
     * when hide is true.
     */
    private FieldElement createFieldElement(String name, boolean hide) {
        FieldElement fieldElement = new FieldElement();
        fieldElement.setStyle(FieldStyle.STRING);
        fieldElement.setDataStyle(PBDataStyle.STRVALUE);
        fieldElement.setEditable(false);
        fieldElement.setName(name);
        fieldElement.setHide(hide);
        return fieldElement;
    }
    
    /**
     * Reads the device configuration off the event thread, then builds the display rows in done(),
     * which SwingWorker runs on the event thread.
     */
    public class SnmNeInfoSwingWorker extends SwingWorker<ErrorCode, Void> {
        @Override
        protected ErrorCode doInBackground() {
            // A fresh request page each run, with one node per field in fieldElements order.
            pageDataBean = createReadPageDataBean(businessBean);
            // The returned ErrorCode is what get() yields in done().
            return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
        }

        @Override
        protected void done() {
            try {
                // get() returns the doInBackground result; an interruption, or an exception thrown
                // in the background, is only logged, and the error label stays unchanged.
                ErrorCode errorCode = get();

                if((ErrorCodeUtil.isSuccess(errorCode, errorMessage))) {
                    // The device values are the children of the first row of the first table, in
                    // the same order as fieldElements.
                    List<NodeDataBean> nodeDataBeans = pageDataBean.getTableData(0).getNodeData().getNodes().get(0).getNodes();
                    beans.add(new SnmNeInfoDataBean(bundle.getString("neIP"),neBean.getIp()));
                    beans.add(new SnmNeInfoDataBean(bundle.getString("neType"), cmStaticDataProvider.getNETypeById(neBean.getNeType())));
                    // R820 devices list every position from 0; only position 2 is mapped.
                    if(NeObjectUtil.isSnmR820Series(neBean.getNeType())){
                        for (int i = 0;i<nodeDataBeans.size();i++) {
                            // The column's name in the China locale, else its English name.
                            String name = MiscUtils.isLocalChina() ? fieldElements.get(i).getName() : fieldElements.get(i).getEName();
                            if(i == 2){
                            	Object devcieTypeObj =  nodeDataBeans.get(i).getValue();
                            	String deviceType = "";
                            	if(devcieTypeObj != null) {
                            		// Only an exact match with this string shows "R820-4"; any
                            		// other value, or a null value, shows blank.
                            		deviceType = devcieTypeObj.toString().equals("1.3.6.1.4.1.11408.11.1.1.5") ? "R820-4" : "";
                            	}
                                beans.add(new SnmNeInfoDataBean(name, deviceType));
                            }else {
                                Object obj = nodeDataBeans.get(i).getValue();
                                beans.add(new SnmNeInfoDataBean(name, obj != null ? obj.toString() : ""));
                            }
                            
                        }
                        snmDataInfoTable.setBoardInfoBeans(beans.toArray(new SnmNeInfoDataBean[0]));
                    }else if(NeObjectUtil.isSnmS4820Series(neBean.getNeType())){
                        // S4820 starts at position 1, so position 0 gets no row.
                        for (int i = 1;i<nodeDataBeans.size();i++) {
                            String name = MiscUtils.isLocalChina() ? fieldElements.get(i).getName() : fieldElements.get(i).getEName();
                            if(i == 5){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String runTimeStr = "";
                				if(obj != null) {
                					// Position 5 holds a number that TimeUtil.longToStringTime
                					// formats for display.
                					runTimeStr = TimeUtil.longToStringTime(Long.parseLong(obj.toString()));
                				}
                                beans.add(new SnmNeInfoDataBean(name, runTimeStr));
                            }else if(i == 6){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String mtuValue = "";
                				if(obj != null) {
                					int mtu = Integer.parseInt(obj.toString());
                                    // Position 6: a value of 2000 shows "2000", and any other
                                    // number, for example 1500, shows "9712".
                                    mtuValue = mtu == 2000 ? "2000":"9712";
                				}
                                beans.add(new SnmNeInfoDataBean(name, mtuValue));
                            }else if(i == 7){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String ftpServerStr = "";
                				if(obj != null) {
                					int ftpServer = Integer.parseInt(obj.toString());
                                    // Position 7: 1 shows the bundle's "open" text, and any other
                                    // number shows "close".
                                    ftpServerStr = ftpServer == 1 ? bundle.getString("open") : bundle.getString("close");
                				}
                				beans.add(new SnmNeInfoDataBean(name, ftpServerStr));
                            }else if(i == 8) {
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String deviceSerCode = "";
                				// equals("") is true only for an empty String value, so null and
                				// empty both show "--".
                				if(obj != null && !obj.equals("")) {
                					deviceSerCode = obj.toString();
                				}else{
                                    deviceSerCode = "--";
                                }
                                beans.add(new SnmNeInfoDataBean(name, deviceSerCode));
                            }else{
                            	Object obj = nodeDataBeans.get(i).getValue();
                				// Other positions show their text, or a null value when the device
                				// returned null or an empty String.
                				if(obj != null && !obj.equals("")) {
                					beans.add(new SnmNeInfoDataBean(name, nodeDataBeans.get(i).getValue().toString()));
                				}else {
                					beans.add(new SnmNeInfoDataBean(name, null));
                				}
                                
                            }
                        }
                        snmDataInfoTable.setBoardInfoBeans(beans.toArray(new SnmNeInfoDataBean[0]));
                    }else if(NeObjectUtil.isSnmOemSeries(neBean.getNeType())){
                        // OEM devices list every position from 0; positions 12 and 13 are mapped.
                        for (int i = 0;i<nodeDataBeans.size();i++) {
                            String name = MiscUtils.isLocalChina() ? fieldElements.get(i).getName() : fieldElements.get(i).getEName();
                            if(i == 12){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String writeCfg = "";
                				if(obj != null) {
                					int writeCfgVale = Integer.parseInt(obj.toString());
                                    // Position 12: 1 shows the "nothing" text and any other number
                                    // shows "save".
                                    writeCfg = writeCfgVale == 1 ? bundle.getString("nothing") : bundle.getString("save");
                				}
                                beans.add(new SnmNeInfoDataBean(name,writeCfg));
                            }else if(i == 13){
                                Object obj =  nodeDataBeans.get(i).getValue();
                				String reset = "";
                				if(obj != null) {
                					int resetVale = Integer.parseInt(obj.toString());
                                    // Position 13: 1 shows the "nothing" text and any other number
                                    // shows "reset".
                                    reset = resetVale == 1 ? bundle.getString("nothing"):bundle.getString("reset");
                				}
                				beans.add(new SnmNeInfoDataBean(name,reset));
                            }else {
                            	Object obj = nodeDataBeans.get(i).getValue();
                				if(obj != null && !obj.equals("")) {
                					beans.add(new SnmNeInfoDataBean(name, nodeDataBeans.get(i).getValue().toString()));
                				}else {
                					beans.add(new SnmNeInfoDataBean(name, null));
                				}
                            }
                        }
                        snmDataInfoTable.setBoardInfoBeans(beans.toArray(new SnmNeInfoDataBean[0]));
                    }else{
                        // The default branch matches S4820 but has no MTU position, so FTP moves
                        // to position 6 and the serial code to position 7.
                        for (int i = 1;i<nodeDataBeans.size();i++) {
                            String name = MiscUtils.isLocalChina() ? fieldElements.get(i).getName() : fieldElements.get(i).getEName();
                            if(i == 5){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String runTimeStr = "";
                				if(obj != null) {
                					runTimeStr = TimeUtil.longToStringTime(Long.parseLong(obj.toString()));
                				}
                                beans.add(new SnmNeInfoDataBean(name, runTimeStr));
                            }else if(i == 6){
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String ftpServerStr = "";
                				if(obj != null) {
                					int ftpServer = Integer.parseInt(obj.toString());
                                    ftpServerStr = ftpServer == 1 ? bundle.getString("open") : bundle.getString("close");
                				}
                				beans.add(new SnmNeInfoDataBean(name, ftpServerStr));
                            }else if(i == 7) {
                            	Object obj = nodeDataBeans.get(i).getValue();
                				String deviceSerCode = "";
                				if(obj != null && !obj.equals("")) {
                					deviceSerCode = obj.toString();
                				}else{
                                    deviceSerCode = "--";
                                }
                                beans.add(new SnmNeInfoDataBean(name, deviceSerCode));
                            }else{
                                // A field the device leaves without a value is shown empty.
                                Object obj = nodeDataBeans.get(i).getValue();
                                // Unlike S4820, a null here shows an empty string rather than a
                                // null value.
                                beans.add(new SnmNeInfoDataBean(name, obj != null ? obj.toString() : ""));
                            }
                        }
                        snmDataInfoTable.setBoardInfoBeans(beans.toArray(new SnmNeInfoDataBean[0]));
                    }
                }else {
                    // On failure no rows are added; only the red label below the table shows the
                    // message.
                    errorMsgText.setText(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
                }
            } catch (InterruptedException | ExecutionException ex) {
                LogUtil.error(ex);
            }
        }
    }

    /**
     * Builds the request page for the read: one table with one row holding a node per field, each
     * seeded with the field's default value and its data style's ordinal as style code, so
     * positions line up with fieldElements.
     */
    private PageDataBean createReadPageDataBean(BusinessBean busBean) {
        PageDataBean dataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        dataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for(int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
        }
        return dataBean;
    }
}
