/*
 * Swing panel that shows one board's details as a vertical table, with rows taken from a per-board
 * map held in a shared cache and fetched in the background when that map is missing. The first
 * three rows (slot number, board name and a board type label) come straight from the BoardBean.
 * The rest depend on the board's category, chosen by initBoardData, and are either placeholder
 * rows or the BoardInfoDataBean lists stored in the map. queryData renders a non-empty cached map
 * at once; otherwise it shows "querying" rows and starts BoardInfoSwingWorker, whose done() caches
 * the fetched map and rebuilds the table. refreshTable empties the cached entry, which sends
 * queryData down the fetch path.
 */
package com.welmerex.nm.anm.boardinfo;

import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.object.BaseGuavaCache;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class BoardInfoPanel extends JPanel {

    /**
     * Classifies board types both for the row layout and for the board type label.
     */
    private ICmStaticDataProvider cmStaticProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private ResourceBundle resource = ResourceManager.getBundle(BoardInfoPanel.class);
    private Logger logger = Logger.getLogger(BoardInfoPanel.class);
    private BoardBean boardBean;
    private NEBean neBean;
    private BoardInfoTable boardInfoTable;
    public static final int DEFAULT_COL = 0;
    /**
     * Map from board object id to that board's info map. The panel reads this board's entry, and
     * replaces it after a fetch or on refresh.
     */
    private BaseGuavaCache<Integer, Map> cache = null;
    public static final int QUERY_TIMEOUT = 10;

    /**
     * For anything other than a BoardBean the constructor returns at once, leaving an empty panel
     * with no table and no cache.
     */
    public BoardInfoPanel(AbstractBean bean, BaseGuavaCache<Integer, Map> cache) {
        if (!(bean instanceof BoardBean)) {
            return;
        }
        boardBean = (BoardBean) bean;
        // The NE comes from the frame open for the board's net id. It stays null when no such
        // frame exists, and the popup adapter then receives null.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
        if (frame != null) {
            this.neBean = frame.getNEBean();
        }
        this.cache = cache;

        boardInfoTable = createTable();
        boardInfoTable.addMouseListener(new TablePopupMenuAdapter(boardInfoTable, "NeManager/PopupMenu/BoardInfo", neBean, boardBean, true));
        setLayout(new BorderLayout());
        add(JScrollPaneFactory.createScrollPane(boardInfoTable, BorderFactory.createEmptyBorder()));
        // The first query runs during construction, so the panel has rows as soon as it is shown.
        queryData();
    }

    public void refreshTable() {
        boardInfoTable.collapseAllCell();
        // An empty map counts as not cached, so queryData() asks the device again.
        cache.putValue(boardBean.getObjId(), new HashMap());
        queryData();
    }

    private void queryData() {
        // The three fixed rows use status 1. done() builds the same three again because it starts
        // from a fresh list.
        List<BoardInfoDataBean> beans = new ArrayList<>();
        beans.add(new BoardInfoDataBean(resource.getString("slotNo"), boardBean.getSlotNo(), 1));
        beans.add(new BoardInfoDataBean(resource.getString("boardName"), boardBean.getName(), 1));
        beans.add(new BoardInfoDataBean(resource.getString("boardType"), this.getBoardTypeStr(boardBean.getBoardType()), 1));
        // The board is registered in the cache's parameter map under its id before the lookup and
        // before any worker starts.
        cache.getParam().put(boardBean.getObjId(), boardBean);
        Map<String, Object> data = null;
        long startTime = System.currentTimeMillis();
        try {
            data = cache.getIfPresent(boardBean.getObjId());
            // A null result and an empty map are treated alike: both lead to placeholders and a
            // background fetch.
            if (data == null || data.isEmpty()) {
                // nothing cached yet: show placeholders and query in the background
                this.initBoardData(beans, data, 0);
                BoardInfoSwingWorker worker = new BoardInfoSwingWorker();
                worker.execute();
            } else {
                // A non-empty hit is read again through getValue and rendered as finished data
                // (type 1).
                data = cache.getValue(boardBean.getObjId());
                this.initBoardData(beans, data, 1);
            }
        } catch (Exception ex) {
            // A cache exception is only printed; the table is still set below with the rows
            // collected so far, which are at least the three fixed rows.
            Exceptions.printStackTrace(ex);
        }
        // On a cache miss this shows the placeholder rows, which the worker's done() later
        // replaces.
        boardInfoTable.setBoardInfoBeans(beans.toArray(new BoardInfoDataBean[0]));
        // Prints the elapsed time of this method to standard error. On a miss it covers only
        // setting up the placeholders, not the background fetch.
        System.err.println("获取数据的时间(ms):" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Builds an empty, read-only, vertically styled table block with one child node. Rows arrive
     * later through setBoardInfoBeans.
     */
    private BoardInfoTable createTable() {
        TableElement tableElement = new TableElement();
        tableElement.setFieldElements(new ArrayList<>());
        tableElement.setStyle(TableStyle.VERTICAL);
        TableDataBean tableData = new TableDataBean();
        tableData.setNodeData(new NodeDataBean());
        tableData.getNodeData().addNode(new NodeDataBean());
        DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
        block.setEditable(false);
        return new BoardInfoTable(block);
    }

    /**
     * Titles are resource keys for placeholder rows. Indexes 0 and 1 are skipped because the fixed
     * rows already cover them, so a PON board gets 8 placeholders, from serialNum to unauthOnuNum.
     */
    private final String[] ponTitles = {"slotNo", "boardName", "serialNum", "hardwareVersion",
        "softwareVersion", "boardTemperature", "cupRatio", "memeryRatio", "onuNum", "unauthOnuNum"};
    /**
     * Keys are map keys whose list values are appended in this order. A key such as
     * "cupRatio,memeryRatio" is one map key whose list holds the rows for both values.
     */
    private final String[] ponKeys = {"serialNum",
        "keyValueStatus", "boardTemperature", "cupRatio,memeryRatio", "onuNum", "unauthOnuNum"};
    private final String[] coreTitles = {"slotNo", "boardName", "serialNum", "hardwareVersion",
        "softwareVersion", "boardStatus", "boardTemperature", "cupRatio", "memeryRatio"};
    private final String[] coreKeys = {"serialNum",
        "keyValueStatus", "boardTemperature", "cupRatio,memeryRatio"};
    private final String[] powerTitles = {"slotNo", "boardName", "serialNum", "status", "powerType"};
    private final String[] powerKeys = {"serialNum", "status,powerType"};
    private final String[] uplinkTitles = {"slotNo", "boardName", "serialNum", "boardStatus",
        "connectStatus"};
    private final String[] uplinkKeys = {"serialNum", "boardStatus,connectStaus"};
    private final String[] fanTitles = {"slotNo", "boardName", "serialNum", "onlineStatus",
        "fanSpeed", "temperature"};
    private final String[] fanKeys = {"serialNum", "onlineStatus,fanSpeed,temperature"};
    private final String[] otherTitels = {"slotNo", "boardName", "serialNum", "hardwareVersion",
        "softwareVersion"};
    private final String[] otherKeys = {"serialNum", "keyValueStatus"};

    /**
     * type 0: the query is still running, type 1: the query has finished.
     */
    private void initBoardData(List<BoardInfoDataBean> beans, Map<String, Object> data, int type) {
        // When data is non-empty, msg and status stay "" and 0, but they are unused then because
        // the placeholder loops only run without data.
        String msg = "";
        int status = 0;
        // Empty or null data while the fetch is pending gives "querying" rows with status 0.
        if ((data == null || data.isEmpty()) && type == 0) {
            msg = resource.getString("querying");
            status = 0;
        } else if (data == null || (data.isEmpty() && type == 1)) {
            msg = resource.getString("faildQuerying");
            status = 3;
        }
        // The order of tests decides the layout when a type matches more than one: main control
        // first, then PON or MSAN, then power (only if not a business board), interface, fan, and
        // finally every other board. A type that is both PON and power gets PON rows.
        if (cmStaticProvider.isMainControlBoard(boardBean.getBoardType())) {
            if (data == null || data.isEmpty()) {
                // For a main control board that is still querying, this adds 7 rows, serialNum to
                // memeryRatio, each reading "querying".
                for (int i = 2; i < coreTitles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(coreTitles[i]), msg, status));
                }
            } else {
                Object obj;

                // Keys that are missing or whose value is not a List are skipped silently, so
                // those rows just don't appear.
                for (int i = 0; i < coreKeys.length; i++) {
                    obj = data.get(coreKeys[i]);
                    if (obj != null && obj instanceof List) {
                        // Raw addAll with no element check. Elements other than BoardInfoDataBean
                        // would raise ArrayStoreException when the list is copied into a
                        // BoardInfoDataBean array.
                        beans.addAll((List) obj);
                    }
                }
            }

        } else if (cmStaticProvider.isPonBoard(boardBean.getBoardType())
                || CoreUtils.isMsanBoard(boardBean.getBoardType())) {
            if (data == null || data.isEmpty()) {
                for (int i = 2; i < ponTitles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(ponTitles[i]), msg, status));
                }
            } else {
                Object obj;

                for (int i = 0; i < ponKeys.length; i++) {
                    obj = data.get(ponKeys[i]);
                    if (obj != null && obj instanceof List) {
                        beans.addAll((List) obj);
                    }
                }
            }
        } else if (!cmStaticProvider.isBusinessBoard(boardBean.getBoardType()) && NeObjectUtil.isPowerBoard(boardBean.getBoardType())) {
            if (data == null || data.isEmpty()) {
                for (int i = 2; i < powerTitles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(powerTitles[i]), msg, status));
                }
            } else {
                Object obj;
                for (int i = 0; i < powerKeys.length; i++) {
                    obj = data.get(powerKeys[i]);
                    if (obj != null && obj instanceof List) {
                        beans.addAll((List) obj);
                    }
                }
            }
        } else if (cmStaticProvider.isInterfaceBoard(boardBean.getBoardType())) {
            if (data == null || data.isEmpty()) {
                for (int i = 2; i < uplinkTitles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(uplinkTitles[i]), msg, status));
                }
            } else {
                Object obj;
                for (int i = 0; i < uplinkKeys.length; i++) {
                    obj = data.get(uplinkKeys[i]);
                    if (obj != null && obj instanceof List) {
                        beans.addAll((List) obj);
                    }
                }
            }
        } else if (NeObjectUtil.isFanBoard(boardBean.getBoardType())) {
            if (data == null || data.isEmpty()) {
                for (int i = 2; i < fanTitles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(fanTitles[i]), msg, status));
                }
            } else {
                Object obj;
                for (int i = 0; i < fanKeys.length; i++) {
                    obj = data.get(fanKeys[i]);
                    if (obj != null && obj instanceof List) {
                        beans.addAll((List) obj);
                    }
                }
            }
        } else if (data == null || data.isEmpty()) {
            for (int i = 2; i < otherTitels.length; i++) {
                beans.add(new BoardInfoDataBean(resource.getString(otherTitels[i]), msg, status));
            }
        } else {
            Object obj;
            for (int i = 0; i < otherKeys.length; i++) {
                obj = data.get(otherKeys[i]);
                if (obj != null && obj instanceof List) {
                    beans.addAll((List) obj);
                }
            }
        }
    }

    /**
     * Fetches this board's map off the event thread through the cache's getValueWhenExpired.
     */
    public class BoardInfoSwingWorker extends SwingWorker<Map, Void> {

        @Override
        protected Map doInBackground() throws Exception {
            return BoardInfoPanel.this.cache.getValueWhenExpired(boardBean.getObjId());
        }

        @Override
        protected void done() {
            // Runs on the event thread. The list built by queryData is not kept, so the fixed rows
            // are built again here.
            List<BoardInfoDataBean> beans = new ArrayList<>();
            beans.add(new BoardInfoDataBean(resource.getString("slotNo"), boardBean.getSlotNo(), 1));
            beans.add(new BoardInfoDataBean(resource.getString("boardName"), boardBean.getName(), 1));
            beans.add(new BoardInfoDataBean(resource.getString("boardType"), getBoardTypeStr(boardBean.getBoardType()), 1));

            Map data = null;
            try {
                // On interruption or failure data stays null, so initBoardData shows the failed
                // message with status 3.
                data = get();
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (data != null) {
                // Only a non-null result is cached. An empty map is still stored and then rendered
                // as a failed query.
                BoardInfoPanel.this.cache.putValue(boardBean.getObjId(), data);
            }

            initBoardData(beans, data, 1);
            // Replaces the placeholder rows shown by queryData.
            boardInfoTable.setBoardInfoBeans(beans.toArray(new BoardInfoDataBean[0]));
        }
    }

    /**
     * Label for the third fixed row. Main control is checked first, then power, then the PON
     * subtypes in order. A PON board matching no subtype, and boards of every other category, give
     * "Other"; for example a type that is both power and PON reads "POWER" here, even though
     * initBoardData lays it out as PON.
     */
    private String getBoardTypeStr(int boardType) {
        if (cmStaticProvider.isMainControlBoard(boardType)) {
            return "Control";
        } else if (NeObjectUtil.isPowerBoard(boardType)) {
            return "POWER";
        } else if (cmStaticProvider.isPonBoard(boardType)) {
            if (BizTableUtil.isEponBoard(boardType)) {
                return "EPON";
            } else if (BizTableUtil.is10GEponBoard(boardType)) {
                return "10GEPON";
            } else if (BizTableUtil.isGponBoard(boardType)) {
                return "GPON";
            } else if (NeObjectUtil.isComboXGPonBoard(boardType)) {
                return "XG-PON COMBO PON";
            } else if (NeObjectUtil.isXGSPonBoard(boardType)) {
                return "XGS-PON";
            } else if (NeObjectUtil.isXGSPonComboBoard(boardType)) {
                return "XGS-PON COMBO PON";
            } else if (BizTableUtil.isXGponBoard(boardType)) {
                return "XGPON";
            } else if (BizTableUtil.isAgilePonBoard(boardType)) {
                return "Agile-PON PON";
            }
        }
        return "Other";
    }

}
