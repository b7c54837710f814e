/*
 * Shows EDFA network element information as a read-only, one-row table, with a red error label
 * underneath. The constructor works out the NE, and if it can a shelf, from either a ShelfBean or
 * an NEBean. createTable then reads the page layout for configId, builds an empty one-row block
 * with a cell for each field, and starts EdfaNeInfoSwingWorker. The worker builds a request page
 * from the same field elements and reads the device configuration into it. Its done() turns each
 * returned value into a name/text EdfaNeInfoDataBean, formatting some indexes specially, and hands
 * the array to EdfaNeInfoTable. businessBean and fieldElements must be set by createTable before
 * the worker starts, because the worker reads both.
 */
package com.welmerex.nm.anm.edfaneinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.util.DateTimeUtil;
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

/**
 * Panel showing the EDFA network element information.
 */

public class EdfaNeInfoPanel extends JPanel {

    private NEBean neBean = null;
    private ShelfBean currentShelf = null;
    /**
     * Created in the constructor; the worker's done() fills it via setBoardInfoBeans.
     */
    private EdfaNeInfoTable edfaDataInfoTable;

    /**
     * Rows produced by the worker, in field order; the list is only appended to.
     */
    private List<BoardInfoDataBean> beans = new ArrayList<>();

    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
            ICmStaticDataProvider.class);
    private IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
    /**
     * Replaced on the worker thread by the request page, which the device read fills and done()
     * then reads.
     */
    private PageDataBean pageDataBean = new PageDataBean();
    /**
     * Filled by the device read and passed to isSuccess and getErrorMsg so that both see its
     * details.
     */
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    private BusinessBean businessBean = new BusinessBean();
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    private JLabel errorMsgText = new JLabel();
    private List<FieldElement> fieldElements;
    /**
     * Layout and read id put into businessBean by createTable.
     */
    private int configId = 18012;

    public EdfaNeInfoPanel(AbstractBean bean) {

        // A null bean, or one that is neither a shelf nor an NE, returns before any layout or
        // child is added, which leaves the panel empty.
        if (bean == null) {
            return;
        }

        if (bean instanceof ShelfBean) { // 机架信息
            this.currentShelf = (ShelfBean) bean;
            // For a shelf, the NE bean comes from the NM frame open for that shelf's NE, so such a
            // frame must exist at this point.
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                    this.currentShelf.getNeId());
            this.neBean = frame.getNEBean();
        } else if (bean instanceof NEBean) { // 网元信息
            this.neBean = (NEBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                    this.neBean.getObjId());
            // For an NE, currentShelf becomes the first shelf of its open frame. Without a frame
            // or shelves it stays null.
            if (frame != null) {
                List<ShelfBean> shelves = frame.getObjectService().getShelfBeans();
                if ((shelves != null) && (shelves.size() > 0)) {
                    this.currentShelf = shelves.get(0);
                }
            }
        } else {
            return;
        }

        if (NeObjectUtil.isBAEDFASeries(this.neBean.getNeType())) {
            this.configId = 18012;
        }

        // Runs only after neBean and configId are set, because createTable reads both to build
        // businessBean.
        this.edfaDataInfoTable = this.createTable();
        this.errorMsgText.setForeground(Color.red);
        this.setLayout(new BorderLayout());
        // The table fills the centre inside a borderless scroll pane; the error label sits at the
        // bottom.
        this.add(JScrollPaneFactory.createScrollPane(this.edfaDataInfoTable, BorderFactory
                .createEmptyBorder()), BorderLayout.CENTER);
        this.add(this.errorMsgText, BorderLayout.SOUTH);
    }

    private EdfaNeInfoTable createTable() {

        // root holds one row node, and that row gets one empty child per field, so the block shows
        // a single row with as many cells as the layout has fields.
        NodeDataBean root = new NodeDataBean();
        NodeDataBean rowNode = new NodeDataBean();
        root.addNode(rowNode);
        List<FieldElement> fields = new ArrayList<>();
        // A fresh request bean whose object id and NE id are both the NE's object id; the worker
        // later uses this same instance.
        this.businessBean = new BusinessBean();
        this.businessBean.setObjectID(this.neBean.getObjId());
        this.businessBean.setNeID(this.neBean.getObjId());
        this.businessBean.setConfigID(this.configId);
        this.businessBean.setNeType(this.neBean.getNeType());

        PageElement pageElement = this.bizHelp.readPageElement(this.businessBean);
        // Only the first table of the page layout is used. Its field elements are kept for the
        // request page and for the names shown in each row.
        this.fieldElements = pageElement.getTableElement(0).getFieldElements();

        for (FieldElement fieldElement : this.fieldElements) {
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
        block.setEditable(false);

        // The background read starts here, before the table object exists; done() later writes
        // into edfaDataInfoTable.
        EdfaNeInfoSwingWorker worker = new EdfaNeInfoSwingWorker();

        worker.execute();

        return new EdfaNeInfoTable(block);
    }

    private void createRowData(List<FieldElement> fields, NodeDataBean rowNode, String key,
            Object value) {
        // Adds a column named from a bundle key and a matching value cell with data style 4,
        // keeping fields and cells aligned by index.
        FieldElement fieldElement = this.createFieldElement(this.bundle.getString(key), false);
        fields.add(fieldElement);
        NodeDataBean nodeDataBean = new NodeDataBean(value, 4);
        rowNode.addNode(nodeDataBean);
    }

    private FieldElement createFieldElement(String name, boolean hide) {
        // A string-typed, non-editable column whose visibility follows hide.
        FieldElement fieldElement = new FieldElement();
        fieldElement.setStyle(FieldStyle.STRING);
        fieldElement.setDataStyle(PBDataStyle.STRVALUE);
        fieldElement.setEditable(false);
        fieldElement.setName(name);
        fieldElement.setHide(hide);
        return fieldElement;
    }

    private PageDataBean createReadPageDataBean(BusinessBean busBean) {
        // Builds a request with one table and one row holding a cell per field element, in layout
        // order, each preset to that field's default value and data-style ordinal. done() pairs
        // the returned cells with fieldElements by index, so it relies on this order.
        PageDataBean dataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        dataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);

        for (int j = 0; j < this.fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(this.fieldElements.get(j).getDefaultValue(),
                    this.fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
        }

        return dataBean;
    }

    public class EdfaNeInfoSwingWorker extends SwingWorker<ErrorCode, Void> {

        @Override
        protected ErrorCode doInBackground() {
            // The request page is rebuilt on the worker thread and stored in the shared field,
            // where the read fills it and done() reads it.
            EdfaNeInfoPanel.this.pageDataBean = EdfaNeInfoPanel.this
                    .createReadPageDataBean(EdfaNeInfoPanel.this.businessBean);
            return EdfaNeInfoPanel.this.businessHelper.readDeviceConfiguration(
                    ClientInfoFactory.create(0), EdfaNeInfoPanel.this.businessBean,
                    EdfaNeInfoPanel.this.pageDataBean, false, EdfaNeInfoPanel.this.errorMessage);
        }

        @Override
        protected void done() {
            try {
                ErrorCode errorCode = this.get();
                // Success is judged from both the error code and the errorMessage filled by the
                // read.
                if (ErrorCodeUtil.isSuccess(errorCode, EdfaNeInfoPanel.this.errorMessage)) {
                    // The returned values are the cells of the first row of the first table, in
                    // field order.
                    List<NodeDataBean> nodeDataBeans = EdfaNeInfoPanel.this.pageDataBean
                            .getTableData(0).getNodeData().getNodes().get(0)
                            .getNodes();
                    // Only BA EDFA series NEs get their values rendered. Any other NE type, even
                    // after a successful read, shows the getErrorMsg text in the label.
                    if (NeObjectUtil.isBAEDFASeries(EdfaNeInfoPanel.this.neBean.getNeType())) {
                        for (int i = 0; i < nodeDataBeans.size(); i++) {
                            // Uses the field's local name when the client locale is Chinese, and
                            // its English name otherwise.
                            String name = MiscUtils.isLocalChina() ? EdfaNeInfoPanel.this.fieldElements
                                    .get(i).getName() : EdfaNeInfoPanel.this.fieldElements.get(i)
                                            .getEName();
                            if (i == 3) {
                                Object obj = nodeDataBeans.get(i).getValue();
                                String text = obj != null ? obj.toString() : "";
                                // Values longer than 17 characters are cut to their first 17; a
                                // 20-character value loses its last 3.
                                if ((obj != null) && (obj.toString().length() > 17)) {
                                    text = obj.toString().substring(0, (17));
                                }
                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        text));
                            } else if (i == 7) {
                                Object obj = nodeDataBeans.get(i).getValue();
                                String alarm = "";
                                if (obj != null) {
                                    // The value is parsed as an int, with 1 showing the "alarm"
                                    // text and any other number "nothing". A non-numeric value
                                    // throws NumberFormatException, which the catch below does not
                                    // cover.
                                    int alarmValue = Integer.parseInt(obj.toString());
                                    alarm = alarmValue == 1 ? EdfaNeInfoPanel.this.bundle
                                            .getString("alarm") : EdfaNeInfoPanel.this.bundle
                                                    .getString("nothing");
                                }

                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        alarm));
                            } else if (i == 11) {
                                Object obj = nodeDataBeans.get(i).getValue();
                                String timeZone = "";
                                if (obj != null) {
                                    // The number picks the bundle key "timezone" followed by that
                                    // number, so 8 reads key "timezone8". A key missing from the
                                    // bundle makes getString throw.
                                    int iTimeZoneNo = Integer.parseInt(obj.toString());
                                    timeZone = EdfaNeInfoPanel.this.bundle
                                            .getString("timezone" + iTimeZoneNo);
                                }

                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        timeZone));
                            } else if (i == 12) {
                                Object obj = nodeDataBeans.get(i).getValue();
                                String enable = "";
                                if (obj != null) {
                                    // 1 shows "enable"; any other number shows "disable".
                                    int enableValue = Integer.parseInt(obj.toString());
                                    enable = enableValue == 1 ? EdfaNeInfoPanel.this.bundle
                                            .getString("enable")
                                            : EdfaNeInfoPanel.this.bundle.getString("disable");
                                }
                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        enable));
                            } else if (i == 13) {
                                // Shows the client's current date and time from DateTimeUtil and
                                // ignores the device's value at this index.
                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        DateTimeUtil.getCurrentDateTimeStr()));
                            } else if (i == 14) {
                                Object obj = nodeDataBeans.get(i).getValue();
                                String powerTime = "";
                                if (obj != null) {
                                    Long lTime = Long.parseLong(obj.toString());
                                    // The last two decimal digits are split off as a suffix:
                                    // 123456 gives 56 as the suffix and 1234 as the time passed to
                                    // TimeUtil, shown as that time followed by ".56" (".05" for 5).
                                    Long miniSeconds = lTime % 100;
                                    Long lDateTime = lTime / 100;

                                    powerTime = TimeUtil.longToStringTime(lDateTime) + "."
                                            + String.format("%02d", miniSeconds);
                                }
                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        powerTime));
                            } else {
                                // Any other index shows the value's text, or an empty string for
                                // null.
                                Object obj = nodeDataBeans.get(i).getValue();
                                EdfaNeInfoPanel.this.beans.add(new EdfaNeInfoDataBean(name,
                                        obj != null ? obj.toString() : ""));
                            }
                        }
                        // Passes the rows as an array, which makes the table rebuild its columns;
                        // the worker runs once per panel.
                        EdfaNeInfoPanel.this.edfaDataInfoTable
                                .setBoardInfoBeans(EdfaNeInfoPanel.this.beans
                                        .toArray(new EdfaNeInfoDataBean[0]));
                    } else {
                        // On success for a non-BA series NE, the label gets whatever getErrorMsg
                        // returns.
                        EdfaNeInfoPanel.this.errorMsgText.setText(ErrorCodeUtil.getErrorMsg(
                                errorCode, EdfaNeInfoPanel.this.errorMessage));
                    }
                } else {
                    EdfaNeInfoPanel.this.errorMsgText.setText(ErrorCodeUtil.getErrorMsg(
                            errorCode, EdfaNeInfoPanel.this.errorMessage));
                }

            } catch (InterruptedException | ExecutionException ex) {
                // Interruption or a background failure is only logged, which leaves the table with
                // its empty cells and the label blank.
                LogUtil.error(ex);
            }
        }
    }

}
