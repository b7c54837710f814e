/*
 * Shows one row per port of a board in a sortable table and can export that table to a CSV or XLSX
 * file. A background worker makes three device configuration reads for the board's network
 * element, stops at the first one that fails, and merges the three result tables column by column
 * into one node table. On the event thread, that table is turned into port beans, which replace
 * the rows of the table model. The refresh button clears the model and runs the query again. The
 * export button writes the table's current view in a background worker that reports progress to a
 * dialog, and the button stays disabled until that worker finishes.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.exportfile.ProgressDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.shelf.Shelf2DUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableColumnModel;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openide.util.Lookup;

public class SnmR820BoardInfoPanel extends JPanel{
	
	/**
	 * Supplies every label, tooltip, dialog text and the default export file name; asking it for a
	 * key it lacks throws MissingResourceException.
	 */
	private ResourceBundle bundle = ResourceManager
	.getBundle(SnmR820BoardInfoPanel.class);
	private BoardBean boardBean;
	private NEBean neBean;	
	private FHTable table = null;
	private SnmR820PortInfoTableModel tableModel;
	public static final int DEFAULT_COL = 0;
	/**
	 * Holds the rows from the last successful query. done() clears it, and convertToSnmPortBean
	 * appends to it and returns it, so after a query it contains only the new rows.
	 */
	private List<SnmR820PortInfoBean> snmPortInfoList = new ArrayList<SnmR820PortInfoBean>();
	private ConfigErrorMessage errorMessage;
	/**
	 * Reassigned by each call to createReadPageDataBean; the query worker declares its own field
	 * of the same name and does not read this one.
	 */
	private PageDataBean pageDataBean;
	private BusinessBean businessBean;
	/**
	 * Set to table 0 of the page element that createReadPageDataBean read last.
	 */
	private TableElement tableElement;
	/**
	 * South status line: set to empty text after a successful query and to the error text after a
	 * failed one.
	 */
	private JLabel errorMsgText = new JLabel();
	
	public static final int QUERY_TIMEOUT = 10;
	/**
	 * Resolved once per panel through the global Lookup; it performs all three device reads in
	 * queryData.
	 */
	protected IBusinessHelper businessHelper = Lookup
	.getDefault().lookup(IBusinessHelper.class);
	protected JButton refreshButton;
	protected JButton exportButton;
	protected List<JComponent> toolAllButtons;
	private ImageIcon refreshIcon = Shelf2DUtils
	.getImageIcon("/com/welmerex/shelf/res/images/refresh.png");
	
	
	public SnmR820BoardInfoPanel(AbstractBean bean) {
		// Any bean other than a BoardBean leaves the panel with no layout, model or children.
		if(!(bean instanceof BoardBean)){
			return;
		}
		boardBean = (BoardBean)bean;
		// neBean is null when no frame is open for the board's network id; initBusinessBean reads
		// neBean, so it must run after this assignment.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
		if(frame != null){
			neBean = frame.getNEBean();	
		}
		businessBean = initBusinessBean(17005);
		// The model starts empty; rows reach it only through updateTable after a query.
		tableModel = new SnmR820PortInfoTableModel(new Vector(), businessBean);
		initComponents();
	}
	
	private void initComponents() {

		setLayout(new BorderLayout());

		// 表格
		table = new FHTable(tableModel);
		table.setAutoCreateRowSorter(true);
		table.setAutoResizeMode(5);
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);
		TableFactory.initialTableSetting(table);
		errorMsgText.setForeground(Color.red);
		
		//将表格放进滚动面板
		JScrollPane scrollPane = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		// Toolbar on top, table in the centre, error label at the bottom; queryData then runs
		// last, so done() fills a table that is already on screen.
		add(createNorthPanel(), BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(errorMsgText,BorderLayout.SOUTH);
		// 查询数据
		queryData() ;

	}
	
	/**
	 * Each bean built here uses the NE's object id as both the NE id and the object id, and only
	 * the config id differs. The constructor passes 17005 for the table model, and each query
	 * passes its own three ids.
	 */
	private BusinessBean initBusinessBean(int configId){
		BusinessBean business = new BusinessBean();
		business.setNeID(neBean.getObjId());
		business.setNeType(neBean.getNeType());
		business.setObjectID(neBean.getObjId());
		//boardInfo 的configId是17005
		business.setConfigID(configId);
		return business;
	}
	
	
	private JComponent createNorthPanel() {
		JPanel panTop = new JPanel();
		// The toolbar is added with the FIX constraint, so the box layout keeps its preferred
		// width and does not stretch it across the panel.
		JideBoxLayout boxLayout = new JideBoxLayout(panTop,
				JideBoxLayout.X_AXIS, 8);

		panTop.setLayout(boxLayout);

		// 工具栏
		JComponent toolbar = createToolbar();
		panTop.add(toolbar, JideBoxLayout.FIX);
		panTop.setPreferredSize(new Dimension(250, 28));

		return panTop;
	}

	private JComponent createToolbar() {
		JToolBar panToolbar = ToolBarFactory.createToolBar("");
		toolAllButtons = getToolBarButtons();
		// The null check lets an override of getToolBarButtons return no buttons at all.
		if (toolAllButtons != null) {
			for (int i = 0; i < toolAllButtons.size(); i++) {
				panToolbar.add(toolAllButtons.get(i));
			}
		}
		return panToolbar;
	}

	
	/**
	 * Besides returning the list, this sets the refreshButton and exportButton fields. The order
	 * in which buttons are added is their left-to-right order in the toolbar.
	 */
	protected List<JComponent> getToolBarButtons() {
		List<JComponent> vecBtn = new ArrayList<JComponent>();

		refreshButton = JButtonFactory.createToolButton(refreshIcon, bundle
				.getString("refresh"));
		refreshButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refreshTable();
				}
		});

		exportButton = JButtonFactory.createToolButton(
				IconFactory.getImageIcon("com/welmerex/biz/core/icons/export.png"),
				bundle.getString("exportAll"));
		exportButton.addActionListener(createActionListener());
		vecBtn.add(refreshButton);
		vecBtn.add(exportButton);
		
		return vecBtn;
	}
	
	private void refreshTable(){
		// The click already runs on the event thread; invokeLater moves the clear and the new
		// query to after the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				tableModel.clearData();
				queryData();
			}
		});
	}
	
	/**
	 * Appends without clearing. Every caller clears the model first, or rows from an earlier query
	 * would remain.
	 */
	private void updateTable(){
		if(snmPortInfoList != null && !snmPortInfoList.isEmpty()){
			for(int i = 0; i < snmPortInfoList.size(); i++){
				tableModel.addBean(snmPortInfoList.get(i));
			}
		}
	}
	
	private void queryData(){
		
		// The three reads and the merge run off the event thread; done() runs on it and fills the
		// table. pageDataBean and errorMessage are the worker's own, so a refresh started while
		// another query runs cannot replace them under it.
		final SwingWorker<ErrorCode, Void> worker =  new SwingWorker<ErrorCode, Void>(){
			private PageDataBean pageDataBean;
			private ConfigErrorMessage errorMessage;

			@Override
			protected ErrorCode doInBackground() throws Exception {
				ClientInfoBean clientInfo = ClientInfoFactory.create(0);
				
				//端口信息
				BusinessBean business33 = initBusinessBean(17503);
				//端口状态信息
				BusinessBean business28 = initBusinessBean(17505);
				//光模块信息
				BusinessBean business20 = initBusinessBean(17506);
				
				// Each call builds a fresh one-row template from the field defaults. As a side
				// effect it also overwrites the panel's pageDataBean and tableElement fields.
				PageDataBean page33 = createReadPageDataBean(business33);
				PageDataBean page28 = createReadPageDataBean(business28);
				PageDataBean page20 = createReadPageDataBean(business20);
				
				errorMessage = new ConfigErrorMessage();
				// The three reads run in a fixed order, and the first failing one ends the worker
				// with its code. All three share one errorMessage, so done() can report the detail
				// of whichever read failed.
				ErrorCode errorCode = businessHelper.readDeviceConfiguration(clientInfo,
						business33, page33, false, errorMessage);
				if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
					return errorCode;
				}
				
				errorCode = businessHelper.readDeviceConfiguration(clientInfo,
						business28, page28, false, errorMessage);
				if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
					return errorCode;
				}

				errorCode = businessHelper.readDeviceConfiguration(clientInfo,
						business20, page20, false, errorMessage);
				if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
					return errorCode;
				}
				
				// The worker's own field, which createReadPageDataBean does not touch, so done()
				// reads the merged table.
				pageDataBean = new PageDataBean();
				
				// 先加入一个表
        		TableDataBean tableDataBean = new TableDataBean();
        		pageDataBean.addTableData(tableDataBean);  
        		
        		// page28's first table decides how many rows are built. page33 must have at least
        		// that many rows, and page20 at least the first 20 of them.
        		int rowCount = page28.getTableData(0).getRowCount();
        		
        		for(int row = 0; row < rowCount; row ++){
        			NodeDataBean node = new NodeDataBean();
	        		tableDataBean.getNodeData().addNode(node);
	        		
	        		// Each merged row gets children in this order: index 0 from page28 column 1,
	        		// indexes 1 to 5 from page33 columns 2 to 6, indexes 6 and 7 from page28
	        		// columns 2 and 3, and, for rows below 20, indexes 8 to 17 from page20 columns
	        		// 1 to 10. convertToSnmPortBean reads the children by these same indexes.
	        		node.addNode(new NodeDataBean(page28.getTableData(0).getNodeData(row, 1).getValue(),4));					
					node.addNode(new NodeDataBean(page33.getTableData(0).getNodeData(row, 2).getValue(),1));					
					node.addNode(new NodeDataBean(page33.getTableData(0).getNodeData(row, 3).getValue(),1));
					node.addNode(new NodeDataBean(page33.getTableData(0).getNodeData(row, 4).getValue(),4));					
					node.addNode(new NodeDataBean(page33.getTableData(0).getNodeData(row, 5).getValue(),1));
					node.addNode(new NodeDataBean(page33.getTableData(0).getNodeData(row, 6).getValue(),1));
					node.addNode(new NodeDataBean(page28.getTableData(0).getNodeData(row, 2).getValue(),1));
					node.addNode(new NodeDataBean(page28.getTableData(0).getNodeData(row, 3).getValue(),1));
					// 光模块信息只有前20个端口
					if(row < 20){
						// Row 3, for example, ends up with 18 children, while row 25 keeps only
						// its first 8, because page20 is read only for rows 0 to 19.
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 1).getValue(),1));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 2).getValue(),1));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 3).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 4).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 5).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 6).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 7).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 8).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 9).getValue(),4));					
						node.addNode(new NodeDataBean(page20.getTableData(0).getNodeData(row, 10).getValue(),4));
					}
					
        		}
        		
				// Reaching this point means all three reads passed the check, so the code returned
				// is the third read's successful one.
				return errorCode;
			}
			
			@Override
			protected void done() {
				ErrorCode errorCode;
				try {
					// get() rethrows any exception thrown in doInBackground wrapped in an
					// ExecutionException. Such a failure is only logged, and the table and error
					// label are left unchanged.
					errorCode = get();
					if(ErrorCodeUtil.isSuccess(errorCode, errorMessage)){
						//将获取到的TableDataBean中数据转化为bean
						TableDataBean dataBean  = pageDataBean.getTableData(0);
						if(!snmPortInfoList.isEmpty()){
							snmPortInfoList.clear();
						}
						snmPortInfoList = convertToSnmPortBean(dataBean);
						// A query still running when refresh was clicked also ends here, so the
						// rows are replaced, not added to.
						tableModel.clearData();
						updateTable();						
						errorMsgText.setText("");
					}else {
						// The model keeps its previous rows on failure; only the label at the
						// bottom shows the error.
						errorMsgText.setText(ErrorCodeUtil.getErrorMsg(errorCode,errorMessage));
					}
				} catch (InterruptedException e) {
					LogUtil.error(e);
				} catch (ExecutionException e) {
					LogUtil.error(e);
				}
			}
		};
		worker.execute();
	}
	
	//将tableDataBean中数据转化为SnmPortInfoBean
	private List<SnmR820PortInfoBean> convertToSnmPortBean(TableDataBean dataBean){
		// Builds one bean per top-level node of the merged table, reading its children by the
		// index layout that queryData produces. A null child value leaves that bean property
		// unset.
		NodeDataBean nodeDataBean = dataBean.getNodeData();
		List<NodeDataBean> nodes = nodeDataBean.getNodes();
		for(int i = 0; i < nodes.size(); i++){
			NodeDataBean node = nodes.get(i);
			SnmR820PortInfoBean snmPortInfoBean = new SnmR820PortInfoBean();
			//获取当前行的子节点
			NodeDataBean portDescNode = node.getChildAt(0);							//端口描述

			Object portDescObj = portDescNode.getValue();
			if(portDescObj != null){
				snmPortInfoBean.setPortDesc(portDescObj.toString());
			}
			NodeDataBean portTypeNode = node.getChildAt(1);							//端口类型
			Object portTypeObj = portTypeNode.getValue();
			if(portTypeObj != null){
				// Integer properties are parsed from the value's text, so a value that is not a
				// decimal integer makes parseInt throw NumberFormatException.
				snmPortInfoBean.setPortType(Integer.parseInt(portTypeObj.toString()));
			}
			NodeDataBean maxTransUnitOfPortNode = node.getChildAt(2);				//端口最大传送单元
			Object maxTransUnitOfPortObj = maxTransUnitOfPortNode.getValue();
			if(maxTransUnitOfPortObj != null){
				snmPortInfoBean.setMaxTransUnitOfPort(Integer.parseInt(maxTransUnitOfPortObj.toString()));
			}
			NodeDataBean macAddrNode = node.getChildAt(3);							//MAC地址
			Object macAddrObj = macAddrNode.getValue();
			if(macAddrObj != null){
				snmPortInfoBean.setMacAddr(macAddrObj.toString());
			}
			NodeDataBean managementStatusNode = node.getChildAt(4);					//管理状态
			Object mmanagementStatusObj = managementStatusNode.getValue();
			if(mmanagementStatusObj != null){
				snmPortInfoBean.setManagementStatus(Integer.parseInt(mmanagementStatusObj.toString()));
			}
			NodeDataBean protocolStatusNode = node.getChildAt(5);					//协议状态
			Object protocolStatusObj = protocolStatusNode.getValue();
			if(protocolStatusObj != null){
				snmPortInfoBean.setProtocolStatus(Integer.parseInt(protocolStatusObj.toString()));
			}
			NodeDataBean portModeNode = node.getChildAt(6);					//端口模式
			Object portModeObj = portModeNode.getValue();
			if(portModeObj != null){
				snmPortInfoBean.setPortMode(Integer.parseInt(portModeObj.toString()));
			}
			NodeDataBean photoelectricModeNode = node.getChildAt(7);					//光电模式
			Object photoelectricModeObj = photoelectricModeNode.getValue();
			if(photoelectricModeObj != null){
				snmPortInfoBean.setPhotoelectricMode(Integer.parseInt(photoelectricModeObj.toString()));
			}
			
			
			// This matches the row < 20 test in queryData. Rows from 20 on have only eight
			// children, so reading index 8 or higher would go past the end.
			if(i < 20){
				NodeDataBean opticalModuleWaveLengthNode = node.getChildAt(8);			//光模块波长
				Object opticalModuleWaveLengthObj = opticalModuleWaveLengthNode.getValue();
				if(opticalModuleWaveLengthObj != null){
					snmPortInfoBean.setOpticalModuleWaveLength(Integer.parseInt(opticalModuleWaveLengthObj.toString()));
				}
				NodeDataBean transmissionDistanceOfOpticalModuleNode = node.getChildAt(9);			//光模块传输距离
				Object transmissionDistanceOfOpticalModuleObj = transmissionDistanceOfOpticalModuleNode.getValue();
				if(transmissionDistanceOfOpticalModuleObj != null){
					snmPortInfoBean.setTransmissionDistanceOfOpticalModule(Integer.parseInt(transmissionDistanceOfOpticalModuleObj.toString()));
				}
				NodeDataBean opticalModuleMediaTypeNode = node.getChildAt(10);			//光模块介质类型
				Object opticalModuleMediaTypeObj = opticalModuleMediaTypeNode.getValue();
				if(opticalModuleMediaTypeObj != null){
					snmPortInfoBean.setOpticalModuleMediaType(opticalModuleMediaTypeObj.toString());
				}
				NodeDataBean rxOpticalPowerOfEntityNode = node.getChildAt(11);			//接收光功率
				Object rxOpticalPowerOfEntityObj = rxOpticalPowerOfEntityNode.getValue();
				if(rxOpticalPowerOfEntityObj != null){
					snmPortInfoBean.setRxOpticalPowerOfEntity(rxOpticalPowerOfEntityObj.toString());
				}
				NodeDataBean txOpticalPowerOfEntityNode = node.getChildAt(12);			//发送光功率
				Object txOpticalPowerOfEntityObj = txOpticalPowerOfEntityNode.getValue();
				if(txOpticalPowerOfEntityObj != null){
					snmPortInfoBean.setTxOpticalPowerOfEntity(txOpticalPowerOfEntityObj.toString());
				}
				NodeDataBean lowerRxOptPowerNode = node.getChildAt(13);			//接收光功率下限
				Object lowerRxOptPowerObj = lowerRxOptPowerNode.getValue();
				if(lowerRxOptPowerObj != null){
					snmPortInfoBean.setLowerThresholdOfRxOpticalPower(lowerRxOptPowerObj.toString());
				}
				NodeDataBean upperRxOptPowerNode = node.getChildAt(14);			//接收光功率上限
				Object upperRxOptPowerObj = upperRxOptPowerNode.getValue();
				if(upperRxOptPowerObj != null){
					snmPortInfoBean.setUpperThresholdOfRxOpticalPower(upperRxOptPowerObj.toString());
				}
				NodeDataBean lowerTxOptPowerNode = node.getChildAt(15);			//发送光功率下限
				Object lowerTxOptPowerNodeObj = lowerTxOptPowerNode.getValue();
				if(lowerTxOptPowerNodeObj != null){
					snmPortInfoBean.setLowerThresholdOfTxOpticalPower(lowerTxOptPowerNodeObj.toString());
				}
				NodeDataBean upperTxOptPowerNode = node.getChildAt(16);			//发送光功率上限
				Object upperTxOptPowerObj = upperTxOptPowerNode.getValue();
				if(upperTxOptPowerObj != null){
					snmPortInfoBean.setUpperThresholdOfTxOpticalPower(upperTxOptPowerObj.toString());
				}
				NodeDataBean portRateNode = node.getChildAt(17);			//端口速率
				Object portRateObj = portRateNode.getValue();
				if(portRateObj != null){
					snmPortInfoBean.setPortRate(portRateObj.toString());
				}
			}

			
			// The bean is appended to the panel's list, which done() has just cleared, and that
			// same list is returned.
			snmPortInfoList.add(snmPortInfoBean);
		}
		
		return snmPortInfoList;
	}
	
	/**
	 * Builds the request page for one read: a single table whose one row has one child per field
	 * of the page element's first table, set to that field's default value and to the ordinal of
	 * its data style.
	 */
	private PageDataBean createReadPageDataBean(BusinessBean busBean){
		IBusinessHelper bizHelp = Lookup
		.getDefault().lookup(IBusinessHelper.class);
		pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);
		PageElement pageElement = bizHelp.readPageElement(busBean);
        // When no page element is found for the bean, the row has no children and tableElement
        // keeps its earlier value.
        if(pageElement!=null){
        	tableElement = pageElement.getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++) {
            	//初始化表中只有一行
                NodeDataBean nodeDataBean = new NodeDataBean(
                		fieldElements.get(j).getDefaultValue(),
                		fieldElements.get(j).getDataStyle().ordinal());
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }
        return pageDataBean;
	}
	
	private ActionListener createActionListener() {
		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// An empty table is turned away here. This also keeps the export workers from
				// computing their progress step as 100 divided by zero rows.
				if (table.getRowCount() == 0) {
					JideOptionPaneFactory.createMessageDialog(bundle.getString("noDatatoExport"), WindowUtil.getCurrentComponent());
					return;
				}
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setAcceptAllFileFilterUsed(false);
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV" + bundle.getString("file") + "(.csv)"));
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".xlsx", "XLSX" + bundle.getString("file") + "(.xlsx)"));
				// The proposed file name is the bundle's title, placed in the user's default
				// directory; no extension is added until after the dialog closes.
				String title = getTabTitle();
				fileChooser.setSelectedFile(new File(
						getUserDefaultDirPath() + File.separator + title));
				if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION)
					return;

				String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
				File tempFile = fileChooser.getSelectedFile();
				File file = null;
				// The name is split on every dot and only the last piece is compared. With the
				// XLSX filter, "ports" becomes "ports.xlsx". "ports.csv" keeps its name and is
				// exported as CSV whatever filter was chosen. "ports.v2" matches neither
				// extension, so file stays null and the filter's extension is appended below.
				String[] tempFileNames = tempFile.getName().split("\\.");

				if (tempFileNames.length > 1) {
					String extendName = "." + tempFileNames[tempFileNames.length - 1];
					if (extendName.equals(".csv")) {
						filefilterExt = extendName;
						file = new File(tempFile.getAbsolutePath());
					}
					if (extendName.equals(".xlsx")) {
						filefilterExt = extendName;
						file = new File(tempFile.getAbsolutePath());
					}
				} else {
					file = new File(tempFile.getAbsolutePath() + filefilterExt);
				}
				// 文件名含点但不是已知扩展名时，追加所选扩展名
				if (file == null) {
					file = new File(tempFile.getAbsolutePath() + filefilterExt);
				}

				if (file.exists()) {
					int overwriteSelect = 0;
					// The two branches differ only by a space before the "exist" text in the
					// message.
					if (MiscUtils.isLocalChina()) {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(bundle.getString("file1")+ file.getName()+ bundle.getString("exist") + ","+ bundle.getString("isOverride") + "?",bundle.getString("isOverride"));
					} else {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(bundle.getString("file1") + file.getName() + " " + bundle.getString("exist") + ","+ bundle.getString("isOverride") + "?",bundle.getString("isOverride"));
					}
						if (overwriteSelect != JOptionPane.YES_OPTION)
						return;
				}
				final File file1 = file;
				// Disabled until the export worker's done() runs, so a second export cannot start
				// while one is still writing.
				exportButton.setEnabled(false);
				if (filefilterExt.equals(".xlsx")) {
					exportTableAsXls(file1);
				} else {
					exportTableAsCsv(file1);
				}
			}
		};
	}
	
	/**
	 * 用户默认目录路径
	 */
	public String getUserDefaultDirPath() {
		// Asks the platform file system view for its default directory, which is where the save
		// dialog opens.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		return fsv.getDefaultDirectory().getPath();
	}
	
	/**
	 * 导出Excel文件
	 * 
	 * @param file
	 *            导出文件
	 */
	private void exportTableAsXls(final File file) {
		// Collects the headers and the cell text on the worker thread, writes them to one or more
		// XLSX files, and publishes a percentage after each row.
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;
			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(bundle.getString("tip.exportingFile"));
				for (int chunk : chunks) {
					// 100 is shown as 99 during the run; only done() sets 100, and only after the
					// write has succeeded.
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}
			}

			@Override
			protected void done() {
				try {
					// When dialog is null, done() only re-enables the export button.
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						} else {
							dialog.setProgress(100);
							dialog.afterExportFile(file.getName(), file.getPath());
							dialog.autoClose();
						}
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				}
			}
			@Override
			protected Boolean doInBackground() throws Exception {
				dialog = showProgress(true, false);
				TableColumnModel columnModel = table.getColumnModel();
				int columnCount = columnModel.getColumnCount();
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
					list.add(headerValue);
				}
				int rowCount = tableModel.getRowCount();
				List<List<String>> exportDatasList = new ArrayList<List<String>>();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<String>();
					for (int j = 0; j < columnCount; j++) {
						// Values are read through the table view, so a sort the user applied
						// carries into the file; a null cell is written as the text "null".
						Object value = table.getValueAt(i, j);
						rowDataList.add(String.valueOf(value));
					}
					exportDatasList.add(rowDataList);
				}
				// Each row adds 100 / rowCount percent; with 4 rows the published values are 25,
				// 50, 75 and 100.
				double percentage = (1.0 / rowCount) * 100;
				int perExcelTotalRowNum = 300000;
				int excelCount = 0;
				for (int i = 0; i < rowCount; i++) {
					// Starts a new file every 300000 rows. For example, 650000 rows give rows 0 to
					// 299999 in the chosen file, rows 300000 to 599999 in "name1.xlsx", and the
					// last 50000 rows in "name2.xlsx".
					if (i % perExcelTotalRowNum == 0) {

						int fromIndex = ((i / perExcelTotalRowNum)
								* perExcelTotalRowNum);
						int toIndex = ((i / perExcelTotalRowNum + 1)
								* perExcelTotalRowNum);
						if (toIndex > rowCount) {
							toIndex = rowCount;
						}
					
						List<List<String>> excelDatasList = exportDatasList
								.subList(fromIndex, toIndex);
						try {
							excelAboveOperateNew(list, file.getPath(),
									excelDatasList, columnCount, excelCount);
						} catch (IOException e) {
							// As in the CSV export: the message, and false closes the dialog.
							JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"), null);
							// As with the CSV export, the user sees the message, and false makes
							// done() dispose of the dialog.
							return false;
						}
						excelCount++;
					}
					double progress = (i + 1) * percentage;
					publish((int) progress);    
				}
				return true;
			}
		};
		sw.execute();
	}
	
	private void excelAboveOperateNew(List<String> headerValue,
			String filePath, List<List<String>> datas, int columnCount,
			int excelCount) throws IOException {

		// currentRowCountI counts the data rows written to this file, starting at 1. bodyRowCountI
		// is the sheet row the next data row goes into, and row 0 is always the header.
		int sheetNumI = 1;
		int bodyRowCountI = 1;
		int currentRowCountI = 1;
		int perPageNum = 50000;
		XSSFWorkbook workbook1 = new XSSFWorkbook();
		// SXSSF keeps only the last 100 rows in memory and flushes older rows to temporary files,
		// which dispose() later deletes.
		SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook1, 100);
		SXSSFSheet sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
		CellStyle cellStyle = sxssfWorkbook.createCellStyle();
		cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
		setSheetColumn(sheet, columnCount);
		SXSSFRow row = null;
		SXSSFCell cell = null;
	
		writeTitleContnet(headerValue, sheet);
		for (List<String> rowData : datas) {

			row = sheet.createRow(bodyRowCountI);
			int colIndex = 0;

			for (String str : rowData) {
				cell = row.createCell(colIndex);
				cell.setCellValue(str);
				colIndex++;
			}

			// 每页满后新建一个sheet
			if (currentRowCountI % perPageNum == 0
					&& currentRowCountI != datas.size()) {

				// After every 50000th data row a new sheet with its own header is started, unless
				// that row was the last one. So 300000 rows fill exactly six sheets and no empty
				// seventh sheet is created. bodyRowCountI is set to 0 here and incremented below,
				// so the next data row lands in row 1.
				sheet = null;
				sheetNumI += 1;
				sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
				setSheetColumn(sheet, columnCount);
				bodyRowCountI = 0;
				writeTitleContnet(headerValue, sheet);
			}
			bodyRowCountI++;
			currentRowCountI++;
		}
		
		String outputPath = null;
		if(excelCount > 0){
			// replace changes every occurrence of ".xlsx" in the path, so the file number is
			// inserted before the extension, as in "ports2.xlsx".
			outputPath = filePath.replace(".xlsx", excelCount+".xlsx");
		}else{
			outputPath = filePath;
		}
		// The stream is closed and the workbook's temporary files deleted whether or not the
		// write succeeds.
		try (FileOutputStream out = new FileOutputStream(outputPath)) {
			sxssfWorkbook.write(out);
		} finally {
			sxssfWorkbook.dispose();
		}
	}
	
	/**
	 * POI measures column width in 1/256ths of a character, so 4500 gives each column a width of
	 * about 17 characters.
	 */
	public static void setSheetColumn(SXSSFSheet sheet, int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			sheet.setColumnWidth(i, 4500);
		}
	}
	
	private String getTabTitle() {
		return bundle.getString("snmPortInfo");
	}
	
	/**
	 * Writes the headers into row 0, one cell per entry in headValue.
	 */
	public static void writeTitleContnet(List<String> headValue,
			SXSSFSheet sheet) {

		SXSSFRow row = null;
		SXSSFCell cell = null;
		row = sheet.createRow(0);
		for (int i = 0; i < headValue.size(); i++) {
			cell = row.createCell(i);
			cell.setCellValue(headValue.get(i));
		}
	}
	
	private void exportTableAsCsv(final File file) {
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;
			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(bundle.getString("tip.exportingFile"));
				for (int chunk : chunks) {
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}
			}

			@Override
			protected void done() {
				try {
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						} else {
							dialog.setProgress(100);
							dialog.afterExportFile(file.getName(), file.getPath());
							dialog.autoClose();
						}
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				}
			}
			
			@Override
			protected Boolean doInBackground() throws Exception {
				dialog = showProgress(true, false);
				TableColumnModel columnModel = table.getColumnModel();
				int columnCount = columnModel.getColumnCount();
				StringBuilder sbr = new StringBuilder();
				for (int i = 0; i < columnCount; i++) {
					String colName = (columnModel.getColumn(i)
							.getHeaderValue()).toString();
					sbr.append("\"").append(colName).append("\"").append(",");
				}
				// Removes the comma that the loop left after the last header before the CRLF line
				// end.
				sbr.deleteCharAt(sbr.length() - 1);
				sbr.append("\r\n");
				
				int rowCount = table.getRowCount();
				
				List<String> list = new ArrayList<String>();
				String encode = "";
				// The encoding depends only on the default locale's language: GBK for "zh" and
				// UTF-8 for everything else. The file is written with the same rule.
				if(Locale.getDefault().getLanguage().equals("zh")){
					encode = "GBK";
				}else{
					encode = "utf-8";
				}
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
					list.add(new String(headerValue.getBytes(),encode));
				}
				List<List<String>> exportDatasList = new ArrayList<List<String>>();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<String>();
					for (int j = 0; j < columnCount; j++) {
						Object value = table.getValueAt(i, j);
						rowDataList.add(String.valueOf(value));
					}
					exportDatasList.add(rowDataList);
				}
				double percentage = (1.0 / rowCount) * 100;
				for (int i = 0; i < exportDatasList.size(); i++) {
					List<String> rowList = exportDatasList.get(i);
					for(int j = 0; j < rowList.size(); j++){
						// Every value is wrapped in double quotes and followed by a comma, and
						// CRLF is added after the last column of each row.
						sbr.append("\"").append(rowList.get(j)).append("\"").append(",");
						if(j == rowList.size() - 1){
							sbr.append("\r\n");
						}
					}
					
					double progress = (i + 1) * percentage;
					publish((int) progress);
				}
				OutputStreamWriter osw = null;
				try {		
					String csvEncoding = "";
					if(Locale.getDefault().getLanguage().equals("zh")){
						csvEncoding = "GBK";
					}else{
						csvEncoding = "utf-8";
					}
					// The whole file is built in memory in sbr before this single write.
					osw = new OutputStreamWriter(new FileOutputStream(file),
							csvEncoding);
					osw.write(sbr.toString());
				} catch (IOException e) {
					JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"), null);
					return false;
				} finally {
					if (osw != null)
						try {
							osw.close();
						} catch (IOException ex) {
							LogUtil.error(ex);
							return false;
						}
				}
				return true;
			}
		};
		sw.execute();
	}
	
	/**
	 * Creates the dialog with the loading tip at 400 by 160 and shows it; each worker's process()
	 * then switches the tip to the exporting text.
	 */
	private ProgressDialog showProgress(boolean stringPainted, boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(stringPainted, indeterminate, null);
		dialog.setTipMessage(bundle.getString("tip.loadingData"));
		dialog.setSize(400, 160);
		dialog.showDialog();
		return dialog;
	}

}
