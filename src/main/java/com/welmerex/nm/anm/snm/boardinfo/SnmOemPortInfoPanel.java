/*
 * Shows a board's port information in a sortable table and exports it to CSV or XLSX. On
 * construction the panel builds a BusinessBean from the network element of the board's frame, lays
 * out a toolbar, the table and a red error label, and starts a background query. The query's reply
 * table is converted row by row into SnmOemPortInfoBean objects, which are added to the table
 * model on the event thread. The refresh button clears the model and queries again. The export
 * button picks a file and format, then runs a SwingWorker that copies the on-screen table text,
 * writes the file and reports progress through a ProgressDialog, with the button disabled until
 * that worker finishes.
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

public class SnmOemPortInfoPanel  extends JPanel{
	
	/**
	 * Supplies every user-visible text here: button tips, dialog messages, file-type labels and
	 * the default export file name.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(SnmOemPortInfoPanel.class);
	private BoardBean boardBean;
    private NEBean neBean;
	private FHTable table = null;
	private SnmOemPortInfoTableModel tableModel;
    /**
     * Rows from the latest successful query. convertToSnmPortBean appends into this same list and
     * returns it, and updateTable copies it into the model.
     */
    private List<SnmOemPortInfoBean> snmPortInfoList = new ArrayList<SnmOemPortInfoBean>();
	/**
	 * Empty after a successful query and showing the read error otherwise. It is set only from the
	 * worker's done, on the event thread.
	 */
	private JLabel errorMsgText = new JLabel();
	public static final int DEFAULT_COL = 0;
	private ConfigErrorMessage errorMessage;
	private PageDataBean pageDataBean;
	private BusinessBean businessBean;
	private TableElement tableElement;
	public static final int QUERY_TIMEOUT = 10;
	/**
	 * Set as the BusinessBean's config ID, so it selects both the page element read by
	 * readPageElement and the configuration read by readDeviceConfiguration.
	 */
	private int configId=17006;
	/**
	 * Looked up once per panel from the default Lookup and used both to build the request template
	 * and to run the read.
	 */
	protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    protected JButton refreshButton;
    protected JButton exportButton;
    protected List<JComponent> toolAllButtons;
    private ImageIcon refreshIcon = Shelf2DUtils.getImageIcon("/com/welmerex/shelf/res/images/refresh.png");
	
	/**
	 * Any bean that is not a BoardBean leaves the panel empty, with no layout, no table and no
	 * query. For a board, neBean comes from the frame registered under the board's net id, and
	 * initBusinessBean reads its id and type, so it expects that frame to be open.
	 */
	public SnmOemPortInfoPanel(AbstractBean bean) {
		if (!(bean instanceof BoardBean)) {
			return;
		}
		this.boardBean = (BoardBean) bean;
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
		if (frame != null)
			this.neBean = frame.getNEBean();
		businessBean = initBusinessBean();
		// The model starts with no rows; rows arrive only through addBean after a query succeeds.
		tableModel = new SnmOemPortInfoTableModel(new Vector<SnmOemPortInfoBean>(),businessBean);
		// This must follow the model's creation, because initComponents builds the table on the
		// model and starts the first query.
		initComponents();
	}
	
	/**
	 * The network element's object id is used both as NE id and as object id; no field of the
	 * board is set on the bean.
	 */
	private BusinessBean initBusinessBean(){
		businessBean = new BusinessBean();
	    businessBean.setNeID(neBean.getObjId());
		businessBean.setNeType(neBean.getNeType());
		businessBean.setObjectID(neBean.getObjId());
		businessBean.setConfigID(configId);
		return businessBean;
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
		table = new FHTable(tableModel); 
		// With the row sorter, the view order can differ from the model order; the exports read
		// through the table, so files follow the order on screen.
		table.setAutoCreateRowSorter(true);
		table.setAutoResizeMode(5); 
		table.setRowHeight(20); 
		table.getTableHeader().setReorderingAllowed(false); 
		TableFactory.initialTableSetting(table);
		errorMsgText.setForeground(Color.red);  
		JScrollPane scrollPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(createNorthPanel(), BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(errorMsgText, BorderLayout.SOUTH);
		// The first query starts as soon as the panel is built, so the table fills without a click
		// on refresh.
		queryData();
	}
	
	private JComponent createNorthPanel() {
        JPanel panTop = new JPanel();
        // Lays the toolbar out horizontally with a gap of 8; FIX keeps the toolbar at its
        // preferred width.
        JideBoxLayout boxLayout = new JideBoxLayout(panTop, JideBoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);
        JComponent toolbar = createToolbar();
        panTop.add(toolbar, JideBoxLayout.FIX);
		panTop.setPreferredSize(new Dimension(250, 28));
        return panTop;
    }

    private JComponent createToolbar() {
        final JToolBar panToolbar = ToolBarFactory.createToolBar("");
        // getToolBarButtons is protected and called from here, so a subclass that overrides it
        // changes the toolbar; a null result gives an empty toolbar.
        toolAllButtons = getToolBarButtons();
        if (toolAllButtons != null) {
            for (int i = 0; i < toolAllButtons.size(); i++) {
				panToolbar.add(toolAllButtons.get(i));
            }
        }
        return panToolbar;
    }
    
    /**
     * Creates the refresh and export buttons, in that order, and keeps them in fields so the
     * export code can disable and re-enable exportButton.
     */
    protected List<JComponent> getToolBarButtons() {
		List<JComponent> vecBtn = new ArrayList<JComponent>();
		refreshButton = JButtonFactory.createToolButton(refreshIcon, bundle.getString("refresh"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		exportButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/export.png"), bundle.getString("exportAll"));
		exportButton.addActionListener(createActionListener());
		vecBtn.add(refreshButton);
		vecBtn.add(exportButton);
		return vecBtn;
	}
     
    /**
     * invokeLater queues the clear and the new query behind events already pending on the event
     * thread.
     */
    private void refreshTable() {
    	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tableModel.clearData();
				// The table is emptied at once, but new rows appear only when the query's done
				// runs; on failure the table stays empty and the label shows the error.
				queryData();
			}
		});
	}
    
    /**
     * doInBackground runs off the event thread and fills pageDataBean and errorMessage. done runs
     * on the event thread and reads them after get. Each query keeps its own two, so a refresh
     * started while another query runs cannot replace them under it.
     */
    private void queryData() {
		SwingWorker<ErrorCode, Void> sWorker = new SwingWorker<ErrorCode, Void>() {
			private PageDataBean pageDataBean;
			private ConfigErrorMessage errorMessage;

			@Override
			protected ErrorCode doInBackground() throws Exception {
				ClientInfoBean clientInfo = ClientInfoFactory.create(0);
				pageDataBean = createReadPageDataBean(businessBean);
				errorMessage = new ConfigErrorMessage();
				// pageDataBean is the request template built from the page element; the returned
				// ErrorCode is judged together with errorMessage in done.
				return businessHelper.readDeviceConfiguration(clientInfo, businessBean, pageDataBean, false,
						errorMessage);
			}
			@Override
			protected void done() {
				try {
					// get rethrows a failure from doInBackground as ExecutionException, which is
					// only logged, leaving the table and the label as they were.
					ErrorCode errorCode = get();
					if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
						// Only the first table of the reply is read.
						TableDataBean dataBean = pageDataBean.getTableData(0);
						if (!snmPortInfoList.isEmpty()) {
							snmPortInfoList.clear();
						}
						// convertToSnmPortBean appends into snmPortInfoList itself and returns it,
						// so the clear above keeps rows of an earlier query from being repeated.
						snmPortInfoList = convertToSnmPortBean(dataBean);
						// A query still running when refresh was clicked also ends here, so the rows
						// are replaced, not added to.
						tableModel.clearData();
						updateTable();
						errorMsgText.setText("");
					} else {
						errorMsgText.setText(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
					}
				} catch (InterruptedException | ExecutionException ex) {
					LogUtil.error(ex);
				}
			}
		};
		sWorker.execute();
	}
    
    
    /**
     * Copies rows in list order. A null or empty list leaves the model untouched, so after the
     * clearData in done an empty reply gives an empty table.
     */
    private void updateTable() {
    	if (snmPortInfoList == null || snmPortInfoList.isEmpty()) {
    		return;
		}
    	for (int i = 0; i < snmPortInfoList.size(); i++) {
			tableModel.addBean(snmPortInfoList.get(i));
		}
	}

    /**
     * Each top-level node is one port row, and its children are read by fixed position 0 to 17, so
     * every row needs at least 18 children. A child whose value is null leaves that property at
     * the bean's default. For example, a row whose child 4 holds "1000" gets speed 1000.
     */
    private List<SnmOemPortInfoBean> convertToSnmPortBean(TableDataBean dataBean){
    	NodeDataBean nodeDataBean = dataBean.getNodeData();
    	List<NodeDataBean> nodes = nodeDataBean.getNodes();
        for (NodeDataBean node : nodes) {
			SnmOemPortInfoBean snmPortInfoBean = new SnmOemPortInfoBean();

			NodeDataBean portIndexNode = node.getChildAt(0);
			Object portIndexObj = portIndexNode.getValue();
			if (portIndexObj != null) {
				// The index, description, MTU, MAC and all traffic counters are kept as text, so
				// counter values beyond int range are stored as received.
				snmPortInfoBean.setInterfaceIndex(portIndexObj.toString());
			}

			NodeDataBean portDescNode = node.getChildAt(1);
			Object portDescObj = portDescNode.getValue();
			if (portDescObj != null) {
				snmPortInfoBean.setDescription(portDescObj.toString());
			}

			NodeDataBean portTypeNode = node.getChildAt(2);
			Object portTypeObj = portTypeNode.getValue();
			if (portTypeObj != null) {
				// Type, speed, admin status and operation status are parsed with Integer.parseInt;
				// a text that is not a decimal int throws NumberFormatException.
				int portType = Integer.parseInt(portTypeObj.toString());
				snmPortInfoBean.setInterfacType(portType);
			}

			NodeDataBean mtutNode = node.getChildAt(3);
			Object maxTransUnitOfPortObj = mtutNode.getValue();
			if (maxTransUnitOfPortObj != null) {
				snmPortInfoBean.setMtu(maxTransUnitOfPortObj.toString());
			}

			NodeDataBean speedNode = node.getChildAt(4);
			Object speedObj = speedNode.getValue();
			if (speedObj != null) {
				snmPortInfoBean.setSpeed(Integer.parseInt(speedObj.toString()));
			}

			NodeDataBean macAddrNode = node.getChildAt(5);
			Object macAddrObj = macAddrNode.getValue();
			if (macAddrObj != null) {
				snmPortInfoBean.setMac(macAddrObj.toString());
			}

			NodeDataBean adminStatusNode = node.getChildAt(6);
			Object adminStatusObj = adminStatusNode.getValue();
			if (adminStatusObj != null) {
				snmPortInfoBean.setAdminStatus(Integer.parseInt(adminStatusObj.toString()));
			}

			NodeDataBean operStatusNode = node.getChildAt(7);
			Object operStatusObj = operStatusNode.getValue();
			if (operStatusObj != null) {
				snmPortInfoBean.setOperationStatus(Integer.parseInt(operStatusObj.toString()));
			}

			NodeDataBean rxOctNode = node.getChildAt(8);
			Object rxOctObj = rxOctNode.getValue();
			if (rxOctObj != null) {
				snmPortInfoBean.setRxOctets(rxOctObj.toString());
			}

			NodeDataBean rxUnicastPktsNode = node.getChildAt(9);
			Object rxUnicastPktsObj = rxUnicastPktsNode.getValue();
			if (rxUnicastPktsObj != null) {
				snmPortInfoBean.setRxUnicastPkts(rxUnicastPktsObj.toString());
			}

			NodeDataBean rxNoUnicastPktsNode = node.getChildAt(10);
			Object rxNoUnicastPktsObj = rxNoUnicastPktsNode.getValue();
			if (rxNoUnicastPktsObj != null) {
				snmPortInfoBean.setRxNoUnicastPkts(rxNoUnicastPktsObj.toString());
			}

			NodeDataBean rxDiscardsPktsNode = node.getChildAt(11);
			Object rxDiscardsPktsObj = rxDiscardsPktsNode.getValue();
			if (rxDiscardsPktsObj != null) {
				snmPortInfoBean.setRxDiscardsPkts(rxDiscardsPktsObj.toString());
			}

			NodeDataBean rxUnknownProtocolNode = node.getChildAt(12);
			Object rxUnknownProtocolObj = rxUnknownProtocolNode.getValue();
			if (rxUnknownProtocolObj != null) {
				snmPortInfoBean.setRxUnknownProtocol(rxUnknownProtocolObj.toString());
			}

			NodeDataBean txOctNode = node.getChildAt(13);
			Object txOctObj = txOctNode.getValue();
			if (txOctObj != null) {
				snmPortInfoBean.setTxOctets(txOctObj.toString());
			}

			NodeDataBean txUnicastPktsNode = node.getChildAt(14);
			Object txUnicastPktsObj = txUnicastPktsNode.getValue();
			if (txUnicastPktsObj != null) {
				snmPortInfoBean.setTxUnicastPkts(txUnicastPktsObj.toString());
			}

			NodeDataBean txNoUnicastPktsNode = node.getChildAt(15);
			Object txNoUnicastPktsObj = txNoUnicastPktsNode.getValue();
			if (txNoUnicastPktsObj != null) {
				snmPortInfoBean.setTxNoUnicastPkts(txNoUnicastPktsObj.toString());
			}

			NodeDataBean txDiscardsPktsNode = node.getChildAt(16);
			Object txDiscardsPktsObj = txDiscardsPktsNode.getValue();
			if (txDiscardsPktsObj != null) {
				snmPortInfoBean.setTxDiscardsPkts(txDiscardsPktsObj.toString());
			}

			NodeDataBean txRrrorPktsNode = node.getChildAt(17);
			Object txRrrorPktsObj = txRrrorPktsNode.getValue();
			if (txRrrorPktsObj != null) {
				snmPortInfoBean.setTxErrorPkts(txRrrorPktsObj.toString());
			}
			// Appends to the panel's list rather than to a new one; the caller clears it first.
			snmPortInfoList.add(snmPortInfoBean);
		}

    	return snmPortInfoList;
    }
    
	/**
	 * Builds the request template: one table holding one row node, whose children carry each field
	 * element's default value and data-style ordinal in field order. If readPageElement returns
	 * null, the row has no children. It also stores the page's first table element in tableElement
	 * and sets the panel's pageDataBean field, while the worker keeps the returned reference in
	 * its own field.
	 */
	private PageDataBean createReadPageDataBean(BusinessBean busBean) {
		pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);
		PageElement pageElement = businessHelper.readPageElement(busBean);
		if (pageElement != null) {
			tableElement = pageElement.getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int j = 0; j < fieldElements.size(); j++) {
				NodeDataBean nodeDataBean = new NodeDataBean(
						fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
				rowNodeDataBean.addNode(nodeDataBean);
			}
		}
		return pageDataBean;
	}
	
	private ActionListener createActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty table stops here with a message, which also keeps the percentage step
				// in the export workers from being computed for zero rows.
				if (table.getRowCount() == 0) {
					JideOptionPaneFactory.createMessageDialog(bundle.getString("noDatatoExport"),
							WindowUtil.getCurrentComponent());
					return;
				}
				JFileChooser fileChooser = new JFileChooser();
				// With the all-files filter removed and only these two added, the chosen filter is
				// always a JavaFileFilter, which the cast below relies on.
				fileChooser.setAcceptAllFileFilterUsed(false);
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV" + bundle.getString("file") + "(.csv)"));
				fileChooser.addChoosableFileFilter(
						new JavaFileFilter(".xlsx",
								"XLSX" + bundle.getString("file") + "(.xlsx)"));
				String title = getTabTitle();
				// The default name is the tab title with no extension, in the user's default
				// directory, so the chosen filter's extension gets appended.
				fileChooser.setSelectedFile(new File(getUserDefaultDirPath() + File.separator + title));
				if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
				File tempFile = fileChooser.getSelectedFile();
				File file = null;
				// The name is split on dots to find its last extension. For example, "ports.csv"
				// saved under the XLSX filter exports CSV to ports.csv, "ports" under XLSX becomes
				// ports.xlsx, and "ports.txt" under CSV becomes ports.txt.csv.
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
				// Any other extension gets the selected filter's extension appended.
				if (file == null) {
					file = new File(tempFile.getAbsolutePath() + filefilterExt);
				}
				if (file.exists()) {
					int overwriteSelect = 0;
					// The two messages differ only in the space after the file name, which the
					// Chinese-locale text leaves out.
					if (MiscUtils.isLocalChina()) {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(bundle.getString("file1")
								+ file.getName() + bundle.getString("exist") + ","
								+ bundle.getString("isOverride") + "?", bundle.getString("isOverride"));
					} else {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(bundle.getString("file1")
								+ file.getName() + " " + bundle.getString("exist") + ","
								+ bundle.getString("isOverride") + "?", bundle.getString("isOverride"));
					}
					// Only Yes goes on to overwrite; any other answer cancels the export.
					if (overwriteSelect != JOptionPane.YES_OPTION) {
						return;
					}
				}
				File file1 = file;
				// Disabled until the export worker's done re-enables it, so a second export cannot
				// start while one runs.
				exportButton.setEnabled(false);
				// The format follows filefilterExt, which a typed .csv or .xlsx extension has
				// overridden above.
				if (filefilterExt.equals(".xlsx")) {
					exportTableAsXls(file1);
				} else {
					exportTableAsCsv(file1);
				}
			}
		};
	}
	
	public String getUserDefaultDirPath() {
		FileSystemView fsv = FileSystemView.getFileSystemView();
		return fsv.getDefaultDirectory().getPath();
	}
	
	/**
	 * Writes the table to one or more XLSX workbooks on a SwingWorker. Rows are published as whole
	 * percentages, and done reports the result in the progress dialog.
	 */
	private void exportTableAsXls(File file) {
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;

			@Override
			protected void process(List<Integer> chunks) {
				// The dialog is normally already created by doInBackground; the null check makes
				// process show one if it is not.
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(bundle.getString("tip.exportingFile"));
				// Progress is capped at 99 here, so 100 appears only in done, after the file is
				// written.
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
						// False means the write failed and a message was already shown, so the
						// dialog is just disposed; true shows 100, the file's name and path, then
						// closes the dialog automatically.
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
				// Headers come from the column model in view order, and values come from
				// table.getValueAt with view indices, so the file matches the column and row order
				// on screen; String.valueOf turns a null cell into the text "null".
				TableColumnModel columnModel = table.getColumnModel();
				int columnCount = columnModel.getColumnCount();
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
					list.add(headerValue);
				}
				int rowCount = tableModel.getRowCount();
				List<List<String>> exportDatasList = new ArrayList<>();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<>();
					for (int j = 0; j < columnCount; j++) {
						Object value = table.getValueAt(i, j);
						rowDataList.add(String.valueOf(value));
					}
					exportDatasList.add(rowDataList);
				}
				// Each row adds 100 divided by the row count; with 8 rows that is 12.5, so after
				// the third row 37.5 is published as 37.
				double percentage = 1.0d / rowCount * 100;
				// Rows are split into workbooks of 300000; for example, 650000 rows give three
				// files holding 300000, 300000 and 50000 rows.
				int perExcelTotalRowNum = 300000;
				int excelCount = 0;
				for (int i = 0; i < rowCount; i++) {
					// A new workbook is written only when i reaches a multiple of 300000, and it
					// takes the next slice of at most 300000 rows; progress is still published for
					// every row.
					if (i % perExcelTotalRowNum == 0) {
						int fromIndex = (i / perExcelTotalRowNum) * perExcelTotalRowNum;
						int toIndex = (i / perExcelTotalRowNum + 1) * perExcelTotalRowNum;
						if (toIndex > rowCount) {
							toIndex = rowCount;
						}
						List<List<String>> excelDatasList = exportDatasList.subList(fromIndex, toIndex);
						try {
							excelAboveOperateNew(list, file.getPath(), excelDatasList, columnCount, excelCount);
						} catch (IOException e) {
							// As in the CSV export: the message, and false closes the dialog.
							JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"), null);
							return false;
						}
						excelCount++;
					}
					double progress = (i + 1) * percentage;
					publish((int)progress);
				}
				return true;
			}
		};
		sw.execute();
	}
	
	/**
	 * Writes one slice of rows to a streaming workbook that keeps 100 rows in memory and flushes
	 * the rest to temporary files. Each sheet has the header in row 0 and at most 50000 data rows
	 * from row 1.
	 */
	private void excelAboveOperateNew(List<String> headerValue, String filePath, List<List<String>> datas,
			int columnCount, int excelCount) throws IOException {
		int sheetNumI = 1;
		int bodyRowCountI = 1;
		int currentRowCountI = 1;
		int perPageNum = 50000; // rows per sheet
		XSSFWorkbook workbook1 = new XSSFWorkbook();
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
			// For example, 120000 rows give sheets of 50000, 50000 and 20000; exactly 100000 give
			// two sheets, because no new sheet is opened after the last row.
			if (currentRowCountI % perPageNum == 0 && currentRowCountI != datas.size()) {
				sheet = null;
				sheetNumI++;
				sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
				setSheetColumn(sheet, columnCount);
				// Reset to 0 and then incremented below, so the next data row lands in row 1,
				// under the new sheet's header.
				bodyRowCountI = 0;
				writeTitleContnet(headerValue, sheet);
			}
			bodyRowCountI++;
			currentRowCountI++;
		}
		String outputPath = null;
		// Slices after the first get their number before the extension, so the second slice of
		// "ports.xlsx" is written to "ports1.xlsx"; replace changes every ".xlsx" in the path.
		if (excelCount > 0) {
			outputPath = filePath.replace(".xlsx", excelCount + ".xlsx");
		} else {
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
	 * Widths are in units of 1/256 of a character, so 4500 is about 17 characters per column.
	 */
	public static void setSheetColumn(SXSSFSheet sheet, int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			sheet.setColumnWidth(i, 4500);
		}
	}
	
	private String getTabTitle(){
		return bundle.getString("snmPortInfo");
	}
	
	/**
	 * Writes the header texts into row 0, one cell per entry; data rows therefore have to start at
	 * row 1.
	 */
	public static void writeTitleContnet(List<String> headValue, SXSSFSheet sheet) {
		SXSSFRow row = null;
		SXSSFCell cell = null;
		row = sheet.createRow(0);
		for (int i = 0; i < headValue.size(); i++) {
			cell = row.createCell(i);
			cell.setCellValue(headValue.get(i));
		}
	}
	
	/**
	 * Writes the table as one CSV file on a SwingWorker, with the same progress and done handling
	 * as the XLSX export.
	 */
	private void exportTableAsCsv(File file) {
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
				StringBuilder sbrText = new StringBuilder();
				for (int i = 0; i < columnCount; i++) {
					// Each header is quoted and followed by a comma; the last comma is then
					// deleted and the line ends with CRLF.
					String colName = columnModel.getColumn(i).getHeaderValue().toString();
					sbrText.append("\"").append(colName).append("\"").append(",");
				}
				sbrText.deleteCharAt(sbrText.length() - 1);
				sbrText.append("\r\n");
				int rowCount = table.getRowCount();
				List<String> list = new ArrayList<String>();
				String encode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
					list.add(new String(headerValue.getBytes(), encode));
				}
				List<List<String>> exportDatasList = new ArrayList<>();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<>();
					for (int j = 0; j < columnCount; j++) {
						Object value = table.getValueAt(i, j);
						rowDataList.add(String.valueOf(value));
					}
					exportDatasList.add(rowDataList);
				}
				double percentage = 1.0d / rowCount * 100;
				for (int i = 0; i < exportDatasList.size(); i++) {
					List<String> rowList = exportDatasList.get(i);
					for (int j = 0; j < rowList.size(); j++) {
						// Every value, the last included, is quoted and followed by a comma, so a
						// row of A and B becomes "A","B", followed by CRLF, while the header line
						// has no trailing comma.
						sbrText.append("\"").append(rowList.get(j)).append("\"").append(",");
						if (j == rowList.size() - 1) {
							sbrText.append("\r\n");
						}
					}
					double progress = (i + 1) * percentage;
					publish((int)progress);
				}
				OutputStreamWriter osw = null;
				try {
					// The whole text is built in memory and written in one call, encoded as GBK
					// when the default locale's language is Chinese and as UTF-8 otherwise.
					String csvEncoding = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
					osw = new OutputStreamWriter(new FileOutputStream(file), csvEncoding);
					osw.write(sbrText.toString());
				} catch (IOException e) {
					// A write failure shows the message and returns false, so done disposes the
					// dialog without reporting a file.
					JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"), null);
					return false;
				} finally {
					if (osw != null) {
						try {
							osw.close();
						} catch (IOException ex) {
							LogUtil.error(ex);
							// A return in finally replaces the method's result, so a failed close
							// also makes the export count as failed.
							return false;
						}
					}
				}
				return true;
			}
		};
		sw.execute();
	}
	
	/**
	 * Each call creates and shows a new 400 by 160 dialog with the loading tip, which process then
	 * replaces with the exporting tip.
	 */
	private ProgressDialog showProgress(final boolean stringPainted, final boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(stringPainted, indeterminate, null);
		dialog.setTipMessage(bundle.getString("tip.loadingData"));
		dialog.setSize(400, 160);
		dialog.showDialog();
		return dialog;
	}
}
