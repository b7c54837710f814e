/*
 * Shows port information for one SX800 board in a sortable table and exports that table to CSV or
 * XLSX. Construction builds a business request for the board's network element and starts a
 * background read. When the read succeeds, the returned rows become port beans, are kept only if
 * they belong to this board's slot, and fill the table model; otherwise the error text appears
 * under the table. Refresh clears the model and repeats the read. Export asks for a file, picks
 * CSV or XLSX from the typed extension or the chosen filter, and writes the visible columns and
 * rows on a worker thread while a progress dialog tracks it.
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
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;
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

/**
 * 信息管理——面板状态——SX800面板信息显示
 */
public class SnmSX800BoardInfoPanel extends JPanel {

    private ResourceBundle bundle = ResourceManager.getBundle(SnmSX800BoardInfoPanel.class);
    /**
     * Set only when the constructor receives a BoardBean; its slot number decides which returned
     * ports are kept.
     */
    private BoardBean boardBean;
    /**
     * Taken from the frame registered for the board's net id; initBusinessBean reads its object id
     * and type, so it must be set before that call.
     */
    private NEBean neBean;
    private FHTable table = null;

    private SnmSX800PortInfoTableModel tableModel;
    public static final int DEFAULT_COL = 0;
    /**
     * Shared between the read and the table: convertToSnmPortBean appends to this list and returns
     * it, and updateTable copies it into the model, so it has to be cleared before each
     * conversion.
     */
    private List<SnmSX800PortInfoBean> snmPortInfoList = new ArrayList<> ();
    /**
     * 错误信息
     */
    private ConfigErrorMessage errorMessage;
    /**
     * 业务数据
     */
    private PageDataBean pageDataBean;
    /**
     * Built once in the constructor and reused by every read and by the table model.
     */
    private BusinessBean businessBean;
    private TableElement tableElement;
    /**
     * Filled by createReadPageDataBean on the worker thread and read by convertToSnmPortBean on
     * the event thread, which takes the cell model of field 0 from it.
     */
    private PageElement pageElement;

    /**
     * 错误提示
     */
    private JLabel errorMsgText = new JLabel ();

    /**
     * 数据查询超时时间
     */
    public static final int QUERY_TIMEOUT = 10;

    private int configId = 17001 ;
    /**
     * Resolved through the global Lookup when the panel is created; queryData uses it to read the
     * device configuration.
     */
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**
     * 刷新按钮
     */
    protected JButton refreshButton;
    /**
     * 导出按钮
     */
    protected JButton exportButton;
    /**
     * 工具栏全部按钮
     */
    protected List<JComponent> toolAllButtons;

    private ImageIcon refreshIcon = Shelf2DUtils
            .getImageIcon("/com/welmerex/shelf/res/images/refresh.png");

    
    /**
     * The steps run in a fixed order: the business bean must exist before the table model, which
     * receives it, and initComponents comes last because it starts the first query with that bean.
     * A bean that is not a BoardBean makes the constructor return without building the bean, model
     * or components.
     */
    public SnmSX800BoardInfoPanel(AbstractBean bean) {
        if (!(bean instanceof BoardBean)) {
            return;
        }
        boardBean = (BoardBean) bean;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
        if (frame != null) {
            neBean = frame.getNEBean();
        }
        businessBean = initBusinessBean();
        tableModel = new SnmSX800PortInfoTableModel(new Vector<>(), businessBean);

        initComponents();
    }

    /**
     * The network element's object id serves as both the NE id and the object id, and configId
     * selects the configuration the read asks for.
     */
    private BusinessBean initBusinessBean() {
        businessBean = new BusinessBean();
        businessBean.setNeID(neBean.getObjId());
        businessBean.setNeType(neBean.getNeType());
        businessBean.setObjectID(neBean.getObjId());
        businessBean.setConfigID(configId);
        return businessBean;
    }

    /**
     * The toolbar sits north, the table in a borderless scroll pane in the centre, and the red
     * error label south; the closing queryData call loads the first data as soon as the panel is
     * built.
     */
    private void initComponents() {
        this.setLayout(new BorderLayout());
        table = new FHTable(tableModel);
        //设置可以排序
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(5);
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        TableFactory.initialTableSetting(table);
        errorMsgText.setForeground(Color.red);
        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        this.add(createNorthPanel(), BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(errorMsgText, BorderLayout.SOUTH);

        queryData();
    }

    /**
     * 创建北部面板
     * @return NORTH JComponent
     */
    private JComponent createNorthPanel() {
        JPanel panTop = new JPanel();
        // An X-axis box layout with an 8-pixel gap; the toolbar is added as FIX so it keeps its
        // preferred width.
        JideBoxLayout boxLayout = new JideBoxLayout(panTop, JideBoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);
        JComponent toolbar = createToolbar();
        panTop.add(toolbar, JideBoxLayout.FIX);
        panTop.setPreferredSize(new Dimension(250, 28));
        return panTop;
    }

    /**
     * 初始化工具栏
     * @return JComponent
     */
    private JComponent createToolbar() {
        // 创建工具栏
        JToolBar panToolbar = ToolBarFactory.createToolBar("");
        // Kept in a field so callers and subclasses can reach the same buttons that were placed on
        // the toolbar.
        toolAllButtons = getToolBarButtons();
        if (toolAllButtons != null) {
            for (int i = 0; i < toolAllButtons.size(); i++) {
                panToolbar.add(toolAllButtons.get(i));
            }
        }
        return panToolbar;
    }

    /**
     * 取得工具栏控件
     * @return List<JComponent>
     */
    protected List<JComponent> getToolBarButtons() {
        // Returns the refresh and export buttons in that order, and the toolbar shows them in list
        // order; both listeners are attached here.
        List<JComponent> vecBtn = new ArrayList<> ();

        // 刷新按钮
        refreshButton = JButtonFactory.createToolButton(refreshIcon, bundle.getString("refresh"));
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshTable();
            }
        });

        // 导出按钮
        exportButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/export.png"), bundle.getString("exportAll"));
        exportButton.addActionListener(createActionListener());
        
        vecBtn.add(refreshButton);
        vecBtn.add(exportButton);

        return vecBtn;
    }

    /**
     * 刷新表格
     */
    private void refreshTable() {
        // Queued on the event thread, so the model is cleared and the new read started after the
        // current event finishes; the old rows disappear at once and the new ones arrive when the
        // worker's done() runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // 清空表格的数据
                tableModel.clearData();

                queryData();
            }
        });
    }

    /**
     * 更新表格
     */
    private void updateTable() {
        // Adds each bean to the model in list order; a null or empty list leaves the model as it
        // is, so an empty result shows an empty table after done() has cleared it.
        if (snmPortInfoList != null && !snmPortInfoList.isEmpty()) {
            for (int i = 0; i < snmPortInfoList.size(); i++) {
                tableModel.addBean(snmPortInfoList.get(i));
            }
        }
    }

    /**
     * The read runs on a worker thread, and done() runs on the event thread afterwards. The fields
     * set in doInBackground (pageDataBean, errorMessage, pageElement) are therefore read only
     * after the read has finished; pageDataBean and errorMessage are the worker's own, so a
     * refresh started while another query runs cannot replace them under it. On failure the error
     * text is shown at the bottom; exceptions are only logged.
     */
    private void queryData() {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void> () {
            private PageDataBean pageDataBean;
            private ConfigErrorMessage errorMessage;

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                // Builds the request page and, through createReadPageDataBean, also sets the outer
                // pageElement field that convertToSnmPortBean needs later.
                pageDataBean = createReadPageDataBean(businessBean);
                errorMessage = new ConfigErrorMessage();
                // The false argument is passed through unchanged; the helper fills pageDataBean
                // and errorMessage and its ErrorCode becomes the worker's result.
                return businessHelper.readDeviceConfiguration(clientInfo, businessBean, pageDataBean,
                        false, errorMessage);
            }
            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    // Success is judged from both the code and the message; the error branch shows
                    // the text derived from the same pair.
                    if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
                        // Only the first table of the returned page holds the port rows.
                        TableDataBean dataBean = pageDataBean.getTableData(0);
                        // 每次queryData时要清空传递的数据列表,否则点击刷新按钮会重复添加
                        if (!snmPortInfoList.isEmpty()) {
                            snmPortInfoList.clear();
                        }
                        // convertToSnmPortBean appends to snmPortInfoList and returns that same
                        // list, so clearing it first is what keeps one read from adding to the
                        // previous one.
                        snmPortInfoList = convertToSnmPortBean(dataBean, boardBean);
                        // A query still running when refresh was clicked also ends here, so the
                        // rows are replaced, not added to.
                        tableModel.clearData();
                        updateTable();
                        errorMsgText.setText("");
                    }else{
                        // The old rows stay in the table when a read fails; only the message at
                        // the bottom changes.
                        errorMsgText.setText(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
                    }
                }catch (InterruptedException | ExecutionException ex) {
                    // An exception from the read arrives wrapped in ExecutionException and is only
                    // logged, so the table and the error label keep their previous state.
                    LogUtil.error(ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * 将TableDataBean类型的数据转化为List<SnmSX800PortInfoBean>类型数据
     * @param dataBean TableDataBean业务包数据
     * @param bean 当前面板的板卡数据
     * @return List<SnmSX800PortInfoBean>类型的过滤后的数据
     */
    private List<SnmSX800PortInfoBean> convertToSnmPortBean(TableDataBean dataBean, BoardBean bean) {

        // Each child of the table's root node is one port row, and each child of a row is one
        // field in column order 0 to 16.
        NodeDataBean nodeDataBean = dataBean.getNodeData();
        List<NodeDataBean> nodes = nodeDataBean.getNodes();

        for (NodeDataBean node : nodes) {
            SnmSX800PortInfoBean snmPortInfoBean = new SnmSX800PortInfoBean();
            // 索引
            String interfaceStr = "";
            // Stays 0 when the index cannot be decoded, which affects only the slot check below if
            // interfaceStr was set.
            int indexSlotNo = 0;
            // 获取第0列的数据，即索引列
            NodeDataBean portIndexNode = node.getChildAt(0);
            Object portIndexObj = portIndexNode.getValue();
            // The index is decoded only when it arrives as a Long and field 0 of the page element
            // uses a SwitchIndexCellModel; otherwise interfaceStr stays empty and the row is kept
            // without a slot check.
            if (portIndexObj != null && portIndexObj instanceof Long) {
                AbstractCellModel cellModel = pageElement.getTableElement(0).getFieldElement(0).getCellModel();
                if (cellModel instanceof SwitchIndexCellModel) {
                    SwitchIndexCellModel switchIndexCellModel = (SwitchIndexCellModel) cellModel;
                    // The NE type is set on the interface info before decoding so the cell model
                    // decodes the index for this device type.
                    switchIndexCellModel.getInterfaceInfo().setNeType(businessBean.getNeType());
                    // Converts the Long through its text, so a value outside the int range makes
                    // parseInt throw NumberFormatException.
                    int portIndex = Integer.parseInt(portIndexObj.toString());
                    interfaceStr = switchIndexCellModel.getInterfaceStr(portIndex);
                    // The slot is read from the same interface info after getInterfaceStr has been
                    // called with this index.
                    indexSlotNo = (int) switchIndexCellModel.getInterfaceInfo().getSlot();
                }
            }
            // 和当前板卡不符合，跳出当前循环
            if (interfaceStr != null && !interfaceStr.equals("")) {
                // A board in slot 0 keeps ports whose decoded slot is 1; any other board keeps
                // ports whose slot equals its own. For example a board in slot 3 drops a port
                // decoded to slot 5 and keeps one decoded to slot 3.
                if (bean.getSlotNo().intValue()==0 ?  1 != indexSlotNo : bean.getSlotNo().intValue()!=indexSlotNo) {
                    continue;
                }
            }
            // Rows that passed or skipped the slot check keep the decoded text, which is empty
            // when decoding did not happen.
            snmPortInfoBean.setPortIndex(interfaceStr);

            // 获取第1列的数据
            NodeDataBean portTypeNode = node.getChildAt(1);
            Object portTypeObj = portTypeNode.getValue();
            if (portTypeObj != null) {
                // Each field from column 1 on is parsed the same way: a null value leaves the
                // bean's default, and a value whose text is not an int makes parseInt throw
                // NumberFormatException.
                snmPortInfoBean.setPortType(Integer.parseInt(portTypeObj.toString()));
            }

            // 获取第2列的数据
            NodeDataBean connectTypeNode = node.getChildAt(2);
            Object connetTypeObj = connectTypeNode.getValue();
            if (connetTypeObj != null) {
                snmPortInfoBean.setConnectorType(Integer.parseInt(connetTypeObj.toString()));
            }

            // 获取第3列的数据
            NodeDataBean adminStatusNode = node.getChildAt(3);
            Object adminStatusObj = adminStatusNode.getValue();
            if (adminStatusObj != null) {
                snmPortInfoBean.setAdminStatus(Integer.parseInt(adminStatusObj.toString()));
            }

            // 获取第4列的数据
            NodeDataBean operationStatusNode = node.getChildAt(4);
            Object operationStatusObj = operationStatusNode.getValue();
            if (operationStatusObj != null) {
                snmPortInfoBean.setOperationStatus(Integer.parseInt(operationStatusObj.toString()));
            }

            // 获取第5列的数据
            NodeDataBean duplexSpeedNode = node.getChildAt(5);
            Object duplexSpeedObj = duplexSpeedNode.getValue();
            if (duplexSpeedObj != null) {
                snmPortInfoBean.setDuplexSpeed(Integer.parseInt(duplexSpeedObj.toString()));
            }

            // 获取第6列的数据
            NodeDataBean speedNode = node.getChildAt(6);
            Object speedObj = speedNode.getValue();
            if (speedObj != null) {
                snmPortInfoBean.setPortSpeed(Integer.parseInt(speedObj.toString()));
            }

            // 获取第7列的数据
            NodeDataBean duplexNode = node.getChildAt(7);
            Object duplexObj = duplexNode.getValue();
            if (duplexObj != null) {
                snmPortInfoBean.setDuplex(Integer.parseInt(duplexObj.toString()));
            }

            // 获取第8列的数据
            NodeDataBean negotiationModeNode = node.getChildAt(8);
            Object negotiationModeObj = negotiationModeNode.getValue();
            if (negotiationModeObj != null) {
                snmPortInfoBean.setNegotiationMode(Integer.parseInt(negotiationModeObj.toString()));
            }

            // 获取第9列的数据
            NodeDataBean flowControlNode = node.getChildAt(9);
            Object flowControlObj = flowControlNode.getValue();
            if (flowControlObj != null) {
                snmPortInfoBean.setFlowControl(Integer.parseInt(flowControlObj.toString()));
            }

            // 获取第10列的数据
            NodeDataBean broadcastStormControlNode = node.getChildAt(10);
            Object broadcastStormControlObj = broadcastStormControlNode.getValue();
            if (broadcastStormControlObj != null) {
                snmPortInfoBean.setBroadcastStormControl(Integer.parseInt(broadcastStormControlObj.toString()));
            }

            // 获取第11列的数据
            NodeDataBean broadcastStormThresholdNode = node.getChildAt(11);
            Object broadcastStormThresholdObj = broadcastStormThresholdNode.getValue();
            if (broadcastStormThresholdObj != null) {
                snmPortInfoBean.setBroadcastStormThreshold(Integer.parseInt(broadcastStormThresholdObj.toString()));
            }

            // 获取第12列的数据
            NodeDataBean multicastStormControlNode = node.getChildAt(12);
            Object multicastStormControlObj = multicastStormControlNode.getValue();
            if (multicastStormControlObj != null) {
                snmPortInfoBean.setMulticastStormControl(Integer.parseInt(multicastStormControlObj.toString()));
            }

            // 获取第13列的数据
            NodeDataBean multicastStormThresholdNode = node.getChildAt(13);
            Object multicastStormThresholdObj = multicastStormThresholdNode.getValue();
            if (multicastStormThresholdObj != null) {
                snmPortInfoBean.setMulticastStormThreshold(Integer.parseInt(multicastStormThresholdObj.toString()));
            }

            // 获取第14列的数据
            NodeDataBean dlfStormControlNode = node.getChildAt(14);
            Object dlfStormControlObj = dlfStormControlNode.getValue();
            if (dlfStormControlObj != null) {
                snmPortInfoBean.setDlfStormControl(Integer.parseInt(dlfStormControlObj.toString()));
            }

            // 获取第15列的数据
            NodeDataBean dlfThresholdNode = node.getChildAt(15);
            Object dlfThresholdObj = dlfThresholdNode.getValue();
            if (dlfThresholdObj != null) {
                snmPortInfoBean.setDlfThreshold(Integer.parseInt(dlfThresholdObj.toString()));
            }

            // 获取第16列的数据
            NodeDataBean priorityNode = node.getChildAt(16);
            Object priorityObj = priorityNode.getValue();
            if (priorityObj != null) {
                snmPortInfoBean.setPriority(Integer.parseInt(priorityObj.toString()));
            }

            // Appended to the shared field list, not to a local list, so the caller must clear the
            // field before calling.
            snmPortInfoList.add(snmPortInfoBean);
        }

        return snmPortInfoList;
    }

    /**
     * 创建业务包读取pageDataBean
     *
     * @param busBean 业务包数据
     * @return 需要获取的pageDataBean
     */
    private PageDataBean createReadPageDataBean(BusinessBean busBean) {
        // Looked up again here rather than using the businessHelper field; both come from the same
        // global Lookup.
        IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
        // Also assigns the outer pageDataBean field; queryData's worker keeps its own reference to
        // the returned object.
        pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        // The request page holds one table with one row node, and that row gets one child per
        // field element, carrying the field's default value and the ordinal of its data style.
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        pageElement = bizHelp.readPageElement(busBean);
        // Without a page element the row has no children and tableElement keeps its previous
        // value.
        if (pageElement != null) {
            tableElement = pageElement.getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(),
                    fieldElements.get(j).getDataStyle().ordinal());
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }

        return pageDataBean;
    }

    /**
     * 导出按钮点击事件
     * @return ActionListener
     */
    private ActionListener createActionListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Counts the view's rows; an empty table gets a message and no file dialog.
                if (table.getRowCount() == 0) {
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("noDatatoExport"),WindowUtil.getCurrentComponent());
                    return;
                }

                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setAcceptAllFileFilterUsed(false);

                fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV" + bundle.getString("file")+ "(.csv)"));
                fileChooser.addChoosableFileFilter(new JavaFileFilter(".xlsx", "XLSX" + bundle.getString("file")+ "(.xlsx)"));
                String title = getTabTitle();
                // Proposes the user's default directory joined with the localized tab title,
                // without an extension.
                fileChooser.setSelectedFile(new File(getUserDefaultDirPath() + File.separator + title));
                if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
                    return;
                }

                // The chosen filter's extension is the default; a typed .csv or .xlsx extension
                // below overrides it.
                String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
                File tempFile = fileChooser.getSelectedFile();
                File file = null;
                //判断用户输入的文件名是否带后缀名
                String[] tempFileNames = tempFile.getName().split("\\.");
                // Worked cases: "ports.csv" is kept as typed and written as CSV; "ports" with the
                // XLSX filter becomes "ports.xlsx"; "ports.txt" matches neither case, so file
                // stays null and the filter's extension is appended below, giving "ports.txt.csv"
                // under the CSV filter.
                if (tempFileNames.length > 1) { //带后缀名
                    String extendName = "." + tempFileNames[tempFileNames.length -1];
                    if (extendName.equals(".csv")) {
                        filefilterExt = extendName;
                        file = new File(tempFile.getAbsolutePath());
                    }
                    if (extendName.equals(".xlsx")) {
                        filefilterExt = extendName;
                        file = new File(tempFile.getAbsolutePath());
                    }
                } else { //用户输入不带后缀名
                    file = new File(tempFile.getAbsolutePath() + filefilterExt);
                }
                // 后缀名不是支持的格式时，追加所选过滤器的后缀名
                if (file == null) {
                    file = new File(tempFile.getAbsolutePath() + filefilterExt);
                }

                if (file.exists()) {
                    int overwriteSelect = 0;
                    // The two prompts differ only by the space after the file name, left out in
                    // the Chinese locale.
                    if (MiscUtils.isLocalChina()) {
                        overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
                                bundle.getString("file1") + file.getName() + bundle.getString("exist")
                                + "," + bundle.getString("isOverride") + "?", bundle.getString("isOverride"));
                    } else {
                        overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
                                bundle.getString("file1") + file.getName() + " " + bundle.getString("exist")
                                + "," + bundle.getString("isOverride") + "?", bundle.getString("isOverride"));
                    }
                    if (overwriteSelect != JOptionPane.OK_OPTION) {
                        return;
                    }
                }

                final File file1 = file;
                // Disabled until the export worker's done() turns it back on, so a second export
                // cannot start while one is running.
                exportButton.setEnabled(false);
                // filefilterExt is either the typed extension or the filter's, so anything but
                // .xlsx is written as CSV.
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
        // The platform's default directory for the current user, used as the start folder of the
        // save dialog.
        FileSystemView fsv = FileSystemView.getFileSystemView();
        return fsv.getDefaultDirectory().getPath();
    }

    /**
     * 点击导出按钮，导出所有页数据
     * @param file 导出的文件路径
     */
    private void exportTableAsXls(final File file) {
        // 封装数据
        SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer> () {
            ProgressDialog dialog = null;

            @Override
            protected void process(List<Integer> chunks) {
                // The dialog is normally created at the start of doInBackground; this creates one
                // only if a chunk arrives before that.
                if (dialog == null) {
                    dialog = showProgress(true, false);
                }
                dialog.setTipMessage(bundle.getString("tip.exportingFile"));
                for (int chunk : chunks) {
                    // Progress is capped at 99 here so the bar shows 100 only after done()
                    // confirms the write succeeded.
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
                        // A false result means an error message was already shown, so the dialog
                        // is just closed; true fills the bar, reports the file name and path, and
                        // closes it automatically.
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

                // Uses the view's column model, so the exported header order matches the on-screen
                // column order.
                TableColumnModel columnModel = table.getColumnModel();
                int columnCount = columnModel.getColumnCount();

                // 导出的列名
                List<String> list = new ArrayList<> ();
                for (int i = 0; i < columnCount; i++) {
                    String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
                    list.add(headerValue);
                }

                // 导出的数据
                int rowCount = tableModel.getRowCount();
                List<List<String>> exportDatasList = new ArrayList<> ();
                for (int i = 0; i < rowCount; i++) {
                    List<String> rowDataList = new ArrayList<> ();
                    for (int j = 0; j < columnCount; j++) {
                        // Values are read through the table view, so rows follow the current sort
                        // order and each value becomes its String.valueOf text, with null written
                        // as "null".
                        Object value = table.getValueAt(i, j);
                        rowDataList.add(String.valueOf(value));
                    }
                    exportDatasList.add(rowDataList);
                }

                // 进度条
                double percentage = 1.0 / rowCount * 100;

                // Rows are split into files of at most 300000 rows, and each file is written when
                // the loop reaches that file's first row.
                int perExcelTotalRowNum = 300000;
                int excelCount=0;
                for (int i = 0; i< rowCount; i++) {
                    //大Excel，拆分存储
                    if (i % perExcelTotalRowNum  == 0) {
                        // Example with 650000 rows: writes happen at i = 0, 300000 and 600000,
                        // covering rows [0, 300000), [300000, 600000) and [600000, 650000), with
                        // excelCount 0, 1 and 2.
                        int fromIndex = (i/perExcelTotalRowNum) * perExcelTotalRowNum;
                        int toIndex = ((i/perExcelTotalRowNum) + 1) * perExcelTotalRowNum;
                        if (toIndex > rowCount) {
                            toIndex = rowCount;
                        }
                        List<List<String>> excelDatasList = exportDatasList.subList(fromIndex, toIndex);
                        try {
                            excelAboveOperateNew(list,file.getPath(),excelDatasList,columnCount,excelCount);
                        } catch (IOException e) {
                            // As in the CSV export: the message, and false closes the dialog.
                            JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"),null);
                            // Stops at the first failing file; files already written stay on disk.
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

    /**
     * xlsx导出
     * @throws IOException
     */
    private void excelAboveOperateNew(List<String> headerValue, String filePath,List<List<String>> datas, int columnCount, int excelCount) throws IOException {
        // Header rows are row 0 of every sheet, and data rows start at row 1; each sheet holds at
        // most 50000 data rows.
        int sheetNumI = 1;
        int bodyRowCountI = 1;
        int currentRowCountI = 1;
        int perPageNum = 50000;

        XSSFWorkbook workbook1 = new XSSFWorkbook();
        // The streaming workbook keeps only 100 rows in memory and flushes older rows to temporary
        // files, which dispose() deletes after writing.
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook1,100);
        SXSSFSheet sheet = sxssfWorkbook.createSheet("sheet"+sheetNumI);
        //写入标题样式和标题
        CellStyle cellStyle = sxssfWorkbook.createCellStyle();
        cellStyle.setAlignment(CellStyle.ALIGN_LEFT);

        setSheetColumn(sheet,columnCount);
        SXSSFRow row = null;
        SXSSFCell cell = null;
        writeTitleContnet(headerValue, sheet);

        for (List<String> rowData : datas) {
            row = sheet.createRow( bodyRowCountI);
            int colIndex = 0;
            for (String str : rowData) {
                cell = row.createCell(colIndex);
                cell.setCellValue(str);
                colIndex++;
            }
            // After every 50000th data row a new sheet with a header is started, unless that row
            // was the last one. Example: 120000 rows give sheets of 50000, 50000 and 20000 rows;
            // exactly 100000 rows give two full sheets and no empty third sheet.
            if (currentRowCountI % perPageNum == 0 && currentRowCountI != datas.size()) {
                sheet = null;
                sheetNumI ++ ;
                sheet = sxssfWorkbook.createSheet("sheet"+sheetNumI);
                setSheetColumn(sheet,columnCount);
                // Reset to 0 because the increment just below moves it to 1, the first data row
                // under the new header.
                bodyRowCountI = 0;
                writeTitleContnet(headerValue, sheet);
            }
            bodyRowCountI ++;
            currentRowCountI++;
        }

        String outputPath = null;
        if (excelCount > 0) {
            // Later parts insert their counter before the extension: for "ports.xlsx", part 1 is
            // "ports1.xlsx" and part 2 "ports2.xlsx"; the first part keeps the chosen name.
            outputPath = filePath.replace(".xlsx", excelCount +".xlsx");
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
     * 设置列的宽度
     */
    public static void setSheetColumn(SXSSFSheet sheet,int columnCount){
        for (int i = 0; i < columnCount; i++) {
            // POI measures width in 1/256 of a character, so 4500 is about 17 characters for every
            // exported column.
            sheet.setColumnWidth(i,4500);
        }
    }

    private String getTabTitle() {
        // This localized text serves as the default export file name.
        return bundle.getString("snmPortInfo");
    }

    public static void writeTitleContnet(List<String> headValue,SXSSFSheet sheet){
        SXSSFRow row= null;
        SXSSFCell cell = null;
        // Always writes the header into row 0, so callers must create it before any data row
        // reuses that index.
        row = sheet.createRow(0);
        for (int i = 0; i < headValue.size(); i++) {
            cell = row.createCell(i);
            cell.setCellValue(headValue.get(i));
        }
    }


    /**
     * 导出为csv文件格式
     * @param file 导出的文件
     */
    private void exportTableAsCsv(final File file) {
        SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer> () {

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

                // 导出的列名
                StringBuilder sbrText = new StringBuilder();
                // Each header is wrapped in double quotes and followed by a comma; the last comma
                // is removed before the CRLF.
                for (int i = 0; i < columnCount; i++) {
                    String colName = columnModel.getColumn(i).getHeaderValue().toString();
                    sbrText.append("\"").append(colName).append("\"").append(",");
                }
                // 去掉末尾的","
                sbrText.deleteCharAt(sbrText.length() - 1);
                sbrText.append("\r\n");

                int rowCount = table.getRowCount();
                List<String> list = new ArrayList<> ();
                // The same locale rule as the writer below: Chinese locales use GBK, all others
                // UTF-8.
                String encode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
                for (int i = 0; i < columnCount; i++) {
                    String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
                    list.add(new String(headerValue.getBytes(), encode));
                }
                // 导出的数据
                List<List<String>> exportDatasList = new ArrayList<> ();
                for (int i = 0; i < rowCount; i++) {
                    List<String> rowDataList = new ArrayList<> ();
                    for (int j = 0; j < columnCount; j++) {
                        Object value = table.getValueAt(i, j);
                        rowDataList.add(String.valueOf(value));
                    }
                    exportDatasList.add(rowDataList);
                }

                // 进度条
                double percentage = 1.0 / rowCount * 100;

                for (int i = 0; i < exportDatasList.size(); i++) {
                    List<String> rowList = exportDatasList.get(i);
                    for (int j = 0; j < rowList.size(); j++) {
                        // Each value is wrapped in double quotes with a comma after it, so data
                        // rows end with a comma before their CRLF, unlike the header row.
                        sbrText.append("\"").append(rowList.get(j)).append("\"").append(",");
                        if (j == rowList.size() - 1) {
                            sbrText.append("\r\n");
                        }
                    }
                    double progress = (i + 1) * percentage;

                    publish((int) progress);
                }//end for

                OutputStreamWriter osw = null;
                try {
                    // The whole CSV text is built in memory first and written in one call, so
                    // progress reaches its cap before the file is written.
                    String csvEncoding = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
                    osw = new OutputStreamWriter(new FileOutputStream(file), csvEncoding);
                    osw.write(sbrText.toString());
                } catch (IOException e) {
                    JideOptionPaneFactory.createMessageDialog(bundle.getString("exportExceptionTip"),null);
                    // false makes done() dispose the dialog without the success report; the
                    // message has already been shown here.
                    return false;
                } finally {
                    if (osw != null) {
                        try {
                            // A failure while closing is logged and also turns the result into
                            // false, replacing the true that would follow.
                            osw.close();
                        } catch (IOException ex) {
                            LogUtil.error(ex);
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
     * 显示导出文件进度条
     * @param stringPainted 字符串是否显示
     * @param indeterminate 是否不定
     * @return ProgressDialog 进度条对话框
     */
    private ProgressDialog showProgress(boolean stringPainted, boolean indeterminate) {
        // Shown right away with the loading tip; the export workers' process() switches the tip to
        // the exporting text once progress arrives.
        ProgressDialog dialog = new ProgressDialog(stringPainted, indeterminate, null);
        dialog.setTipMessage(bundle.getString("tip.loadingData"));
        dialog.setSize(400, 160);
        dialog.showDialog();
        return dialog;
    }
}
