/*
 * Opens NE windows through the Launcher on edited copies of the bundled demo network XML, then
 * checks what the board info and NE info tabs show. Edits come in old/new pairs and are written to
 * a temporary file, and each opened NE id is recorded so that teardown can close its window. Table
 * contents are read on the event thread into an ordered map of row head to shown value. Queries
 * answer asynchronously, so assertions first poll through waitFor until no row still holds the
 * querying text. Option dialogs left open by a test are answered NO during teardown.
 */
package com.welmerex.nm.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.boardinfo.BoardInfoPanel;
import com.welmerex.nm.anm.boardinfo.BoardInfoTable;
import com.welmerex.nm.anm.boardinfo.data.CoreInfoProviderFactory;
import com.welmerex.nm.anm.boardinfo.data.DeviceVersionProviderFactory;
import com.welmerex.nm.anm.neinfo.BoardDataCache;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.NetworkData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/** J4 (SNM board fill-in), J17 (board info tab) and J18 (NE info tab) as the host's NE window shows them. */
public class InfoTabsTest {

    /**
     * Read from the same bundle the panel uses, so the comparison follows whatever that bundle
     * holds; any row still showing this text counts as unanswered.
     */
    private static final String QUERYING = ResourceManager.getBundle(BoardInfoPanel.class).getString("querying");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Ids of the NEs opened through open in this test, so close can shut each of their windows.
     */
    private final List<Integer> opened = new ArrayList<Integer>();
    /**
     * Data file of the latest open, which the refresh test rewrites and reloads in place.
     */
    private File file;

    @After
    public void close() throws Exception {
        // Everything runs as one event-thread task: every showing option pane is answered NO
        // first, then each recorded NE window is closed.
        SwingUtilities.invokeAndWait(() -> {
            for (JOptionPane p : panes()) {
                p.setValue(JOptionPane.NO_OPTION);
            }
            for (Integer neId : opened) {
                NmWindowManager.getDefault().closeNmFrame(neId);
            }
        });
    }

    @Test
    public void j17BoardInfoQueriesThenShowsValuesExpandsConfiguredRowAndRefreshes() throws Exception {
        // The added answerDelay slows the device answer, so the first read still catches the
        // serial number row in its querying state.
        NmFrame frame = open(1, "<ne id=\"1\" ", "<ne id=\"1\" answerDelay=\"150\" ");
        BoardInfoTable table = boardInfo(frame, 100);
        assertEquals(QUERYING, rows(table).get("Serial Number"));
        waitFor(() -> !rows(table).containsValue(QUERYING));
        Map<String, String> rows = rows(table);
        assertEquals("SN-MCU-0001", rows.get("Serial Number"));
        assertEquals("HW-A.2", rows.get("Hardware Version"));
        assertEquals("45.50", rows.get("Board Temperature"));
        assertEquals("23.50", rows.get("CPU Usage (%)"));
        assertEquals("41.25", rows.get("Memory Usage (%)"));

        // the uplink board's configured row (BizConfigDataSource.xml): its nested table opens on expand
        BoardInfoTable uplink = boardInfo(frame, 104);
        // The configured row appears only after the uplink board's rows have loaded, so its
        // presence is awaited before its index is taken.
        waitFor(() -> rows(uplink).containsKey("Board Running Data"));
        // The row index comes from the map's key order, which follows table row order because rows
        // fills a LinkedHashMap from top to bottom.
        int row = new ArrayList<String>(rows(uplink).keySet()).indexOf("Board Running Data");
        SwingUtilities.invokeAndWait(() -> uplink.expandCell(row, 0));
        // Expanding the cell starts a query; the row's value turns to Success once the nested data
        // has arrived, and only then does the child block exist.
        waitFor(() -> "Success".equals(rows(uplink).get("Board Running Data")));
        // The nested model is the child block at the expanded row and column 1; wrapping it in a
        // BlockTable lets rows read it like a top-level table.
        BlockTable nested = new BlockTable(uplink.getTableBlockModel().getChildAt(row, 1));
        Map<String, String> values = rows(nested);
        assertEquals("47.5", values.get("temperature"));
        assertNull("the slot field is hidden", values.get("slot"));
        // Seven rows remain visible once the slot field is left out.
        assertEquals(7, values.size());

        // refresh from the table's popup folder collapses the row and asks the device again
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The data file is changed and reloaded directly, so the table can show the new serial
        // number only by querying the device again.
        Files.write(file.toPath(), text.replace("SN-UL-1006", "SN-UL-2006").getBytes(StandardCharsets.UTF_8));
        NetworkData.load(file);
        // Takes the first action registered under the board info popup folder, which this test
        // treats as refresh; the uplink table is the event source.
        Action refresh = (Action) Utilities.actionsForPath("NeManager/PopupMenu/BoardInfo").get(0);
        SwingUtilities.invokeAndWait(() -> refresh.actionPerformed(new ActionEvent(uplink, 0, "refresh")));
        // The child is already null straight after the action, so the collapse happens within that
        // same event-thread call rather than later.
        assertNull(uplink.getTableBlockModel().getChildAt(row, 1));
        waitFor(() -> "SN-UL-2006".equals(rows(uplink).get("Serial Number")));
    }

    @Test
    public void boardClassesGetTheirOwnRows() throws Exception {
        NmFrame frame = open(1);
        // Each board id of NE 1 stands for a different board class; comparing keySet strings
        // checks both the exact row set and its order.
        Map<String, String> pon = loaded(boardInfo(frame, 102));
        assertEquals("GPON", pon.get("Board Type"));
        assertEquals("17.75", pon.get("CPU Usage (%)"));
        assertEquals("28.50", pon.get("Memory Usage (%)"));
        assertEquals("3", pon.get("ONU Count"));
        assertEquals("XGS-PON", loaded(boardInfo(frame, 103)).get("Board Type"));
        Map<String, String> uplink = loaded(boardInfo(frame, 107));
        assertEquals("[Slot No., Board Name, Board Type, Serial Number, Board Status, Connection Status]", uplink.keySet().toString());
        Map<String, String> power = loaded(boardInfo(frame, 105));
        assertEquals("POWER", power.get("Board Type"));
        assertEquals("Normal", power.get("Status"));
        assertEquals("DC", power.get("Power Type"));
        Map<String, String> fan = loaded(boardInfo(frame, 106));
        assertEquals("3200 rpm", fan.get("Fan Speed"));
        assertEquals("online", fan.get("Board Status"));
        Map<String, String> other = loaded(boardInfo(frame, 108));
        assertEquals("[Slot No., Board Name, Board Type, Serial Number]", other.keySet().toString());
        assertEquals("Other", other.get("Board Type"));
    }

    @Test
    public void failedQueriesShowTheErrorInRed() throws Exception {
        // With the NE marked unreachable every query fails, and the rows carry error text instead
        // of values.
        NmFrame frame = open(1, "<ne id=\"1\" ", "<ne id=\"1\" reachable=\"false\" ");
        BoardInfoTable table = boardInfo(frame, 100);
        Map<String, String> rows = loaded(table);
        assertEquals("Query failed", rows.get("Hardware Version"));
        // The received value doubles as the assertion message, so a failure shows the text that
        // arrived.
        assertTrue(rows.get("CPU Usage (%)"), rows.get("CPU Usage (%)").contains("does not answer"));
        int row = new ArrayList<String>(rows.keySet()).indexOf("CPU Usage (%)");
        // The value cell of a failed row is painted red through the node's attribute, reached with
        // the getter name exactly as the model declares it.
        assertEquals(Color.RED, table.getTableBlockModel().getNodeDataBean(row, 1).getAtrribute().getForeground());
    }

    @Test
    public void timedOutQueryShowsTimeout() throws Exception {
        // This answer delay is meant to outlast the provider's own wait, so the query ends in a
        // timeout instead of a value.
        file = write(1, "<ne id=\"1\" ", "<ne id=\"1\" answerDelay=\"5400\" ");
        NetworkData.load(file);
        IBoardInfoProviderFactory factory = null;
        // Keeps the last DeviceVersionProviderFactory among all registered factories; if none is
        // registered, factory stays null and the query below throws.
        for (IBoardInfoProviderFactory f : Lookup.getDefault().lookupAll(IBoardInfoProviderFactory.class)) {
            factory = f instanceof DeviceVersionProviderFactory ? f : factory;
        }
        // The provider is queried directly on the test thread, with no window open.
        List<BoardInfoDataBean> rows = factory.createDataProvider(NetworkData.get().getBoard(100)).query();
        assertEquals(2, rows.size());
        assertEquals("Query timed out", rows.get(0).getValue());
        // Status 3 is the code this test expects on a timed-out row, next to the timeout text.
        assertEquals(3, rows.get(0).getStatus());
    }

    @Test
    public void coreInfoOfBoardWithoutOpenWindowAnswersWithoutRows() throws Exception {
        // Only the data is loaded and no NE window is opened, so the core info provider reports
        // itself unavailable and yields an empty list.
        NetworkData.load(write(1));
        IBoardInfoDataProvider provider = new CoreInfoProviderFactory().createDataProvider(NetworkData.get().getBoard(100));
        assertFalse(provider.isAvailable());
        assertTrue(provider.query().isEmpty());
    }

    @Test
    public void neInfoLoadsOfTwoNesAtOnceKeepEachItsOwnVersion() throws Exception {
        // The \A delimiter makes next return the whole stream as a single token.
        String demo = new Scanner(InfoTabsTest.class.getResourceAsStream("/demo-network.xml"), "UTF-8").useDelimiter("\\A").next();
        int from = demo.indexOf("<config id=\"3895\"");
        // Copies NE 1's config block up to its closing tag with a different software version; the
        // closing tag is written back by hand in the insertion below.
        String version = demo.substring(from, demo.indexOf("</config>", from)).replace("SW-3.1.07", "SW-4.0.01");
        // Inserts a second NE with id 6 just before the network's end tag, so NE 1 and NE 6 differ
        // only in their device version.
        NetworkData.load(write(6, "</network>", "<ne id=\"6\" name=\"OLT-2\" type=\"116\" realType=\"1\" ip=\"127.0.0.7\" business=\"3\">"
                + version + "</config></ne></network>"));
        BoardDataCache cache = new BoardDataCache();
        // The cache parameters map each NE id to its NE bean from the loaded data.
        cache.getParam().put(1, NetworkData.get().getNe(1));
        cache.getParam().put(6, NetworkData.get().getNe(6));
        // Two threads each read one NE's cached device version 40 times at the same time, so any
        // entry crossing between NEs shows up as a wrong value in one list.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<List<Object>>> loads = new ArrayList<Future<List<Object>>>();
        for (int neId : new int[] {1, 6}) {
            loads.add(pool.submit(() -> {
                List<Object> versions = new ArrayList<Object>();
                for (int i = 0; i < 40; i++) {
                    // Takes the value of the first bean in the deviceVersion entry; the cast is
                    // unchecked, so a different entry type would fail here.
                    versions.add(((List<BoardInfoDataBean>) cache.getValueWhenExpired(neId).get("deviceVersion")).get(0).getValue());
                }
                return versions;
            }));
        }
        // Future.get waits for that thread to finish and rethrows any failure it hit.
        assertEquals(Collections.nCopies(40, "SW-3.1.07"), loads.get(0).get());
        assertEquals(Collections.nCopies(40, "SW-4.0.01"), loads.get(1).get());
        pool.shutdown();
    }

    @Test
    public void j18NeInfoTabsOfOltEdfaAndSnmNes() throws Exception {
        // neInfo waits until the named row has a non-empty value, so each call names a row that
        // fills late.
        Map<String, String> olt = neInfo(open(1), "Power-on Time");
        assertEquals("SW-3.1.07", olt.get("Device Version"));
        assertEquals("UTC+08:00", olt.get("Time Zone"));
        assertEquals("10d 00:00:00", olt.get("Power-on Time"));
        // EDFA: field 3 keeps a short text and cuts a long one to 17 characters
        Map<String, String> edfa = neInfo(open(2, "optical amplifier line 1 east|", "amp east|"), "Alarm");
        assertEquals("amp east", edfa.get("Description"));
        assertEquals("None", edfa.get("Alarm"));
        assertEquals("Enable", edfa.get("Auto Shutdown"));
        assertEquals("GMT+08:00", edfa.get("Time Zone"));
        // NE 4 is an SNM NE; its NE IP and type rows come from the NE's own data rather than a
        // device answer.
        Map<String, String> snm = neInfo(open(4), "Device Name");
        assertEquals("127.0.0.5", snm.get("NE IP"));
        assertEquals("SNM-R820", snm.get("NE Type"));
        assertEquals("SNM-R820-1", snm.get("Device Name"));
    }

    @Test
    public void j18SnmNeInfoShowsAFieldTheDeviceLeavesOutEmpty() throws Exception {
        // Cutting the last field from the device's row makes the answer leave Location out, which
        // must show as an empty string rather than stay unanswered.
        Map<String, String> r820 = neInfo(open(4, "|noc|room 2</row>", "|noc</row>"), "Contact");
        assertEquals("noc", r820.get("Contact"));
        assertEquals("", r820.get("Location"));
        // SX800 (the series without a branch of its own); its board question is answered first
        NmFrame sx800 = open(3, "|SN-SX-3001|00:00:5E:00:53:01</row>", "|SN-SX-3001</row>");
        // Opening NE 3 brings up the board question first; it is answered NO before the NE info
        // rows are read.
        waitFor(() -> !panes().isEmpty());
        SwingUtilities.invokeAndWait(() -> panes().get(0).setValue(JOptionPane.NO_OPTION));
        Map<String, String> rows = neInfo(sx800, "Serial Number");
        assertEquals("SN-SX-3001", rows.get("Serial Number"));
        assertEquals("", rows.get("MAC Address"));
    }

    @Test
    public void j4SnmBoardsFilledFromCardTableAndReplacedAfterConfirm() throws Exception {
        NmFrame frame = open(3);
        // The dialog appears once the card table has been read, by which time slots 0, 2 and 3
        // already hold the types filled from it.
        waitFor(() -> !panes().isEmpty());
        assertEquals(Integer.valueOf(5015), slot(frame, 0).getCurrentBoardBean().getBoardType());
        assertEquals(Integer.valueOf(5016), slot(frame, 2).getCurrentBoardBean().getBoardType());
        assertEquals(Integer.valueOf(5018), slot(frame, 3).getCurrentBoardBean().getBoardType());
        // Answering YES replaces the board in slot 3 with the type the card table reports.
        SwingUtilities.invokeAndWait(() -> panes().get(0).setValue(JOptionPane.YES_OPTION));
        waitFor(() -> slot(frame, 3).getCurrentBoardBean().getBoardType() == 5016);
        BoardBean added = slot(frame, 3).getCurrentBoardBean();
        // The new board is also stored in NetworkData under its own object id, not just shown in
        // the slot.
        assertEquals(Integer.valueOf(5016), NetworkData.get().getBoard(added.getObjId()).getBoardType());
        assertNull("the replaced board is deleted", NetworkData.get().getBoard(303));
        assertEquals(Integer.valueOf(5017), slot(frame, 1).getCurrentBoardBean().getBoardType());
    }

    @Test
    public void j4FailedCardReadFillsTheSingleSlot() throws Exception {
        // NE 5's card read fails, so no question is asked; the test instead waits for slot 1 to
        // receive a board.
        NmFrame frame = open(5);
        waitFor(() -> slot(frame, 1).getCurrentBoardBean() != null);
        assertEquals(Integer.valueOf(5015), slot(frame, 1).getCurrentBoardBean().getBoardType());
        assertNotNull(NetworkData.get().getBoard(slot(frame, 1).getCurrentBoardBean().getObjId()));
    }

    // ---- helpers

    private File write(int neId, String... edits) throws Exception {
        // Edits must come in old/new pairs; each old text must occur in the file, and
        // String.replace changes every occurrence of it.
        InputStream in = InfoTabsTest.class.getResourceAsStream("/demo-network.xml");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (int i = 0; i < edits.length; i += 2) {
            assertTrue(edits[i], text.contains(edits[i]));
            text = text.replace(edits[i], edits[i + 1]);
        }
        // A new temporary file on each call, removed by the TemporaryFolder rule after the test.
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private NmFrame open(int neId, String... edits) throws Exception {
        file = write(neId, edits);
        // A one-element array lets the lambda run on the event thread hand the opened frame back.
        NmFrame[] frame = new NmFrame[1];
        // Launcher.openNe is called inside invokeAndWait, so the frame is fully built on the event
        // thread before the test goes on.
        SwingUtilities.invokeAndWait(() -> frame[0] = (NmFrame) Launcher.openNe(file, neId));
        opened.add(neId);
        return frame[0];
    }

    /** Selects the board in the device view and returns the table of its board info tab. */
    private static BoardInfoTable boardInfo(NmFrame frame, int boardId) throws Exception {
        // Selection and tab lookup run in one event-thread task; the BoardBean only carries the id
        // for selectObject, whose false result fails the test.
        BoardInfoTable[] table = new BoardInfoTable[1];
        SwingUtilities.invokeAndWait(() -> {
            BoardBean board = new BoardBean();
            board.setObjId(boardId);
            assertTrue(frame.getBlockDiagram().selectObject(board, true));
            table[0] = MiscUtils.lookupChild(tab(frame, BoardInfoPanel.class), BoardInfoTable.class);
        });
        return table[0];
    }

    /** The NE info tab's rows once the row named last has a value. */
    private static Map<String, String> neInfo(NmFrame frame, String last) throws Exception {
        Component[] panel = new Component[1];
        // The NE info tab is taken to be the first tab of the work space.
        SwingUtilities.invokeAndWait(() -> panel[0] = frame.getWorkSpace().getModel().getTab(0).getComponent());
        BlockTable table = MiscUtils.lookupChild(panel[0], BlockTable.class);
        // Waits for the named row to be non-empty and for no row still to show the querying text,
        // since both can hold at different times.
        waitFor(() -> rows(table).get(last) != null && !rows(table).get(last).isEmpty() && !rows(table).containsValue(QUERYING));
        return rows(table);
    }

    private static Component tab(NmFrame frame, Class<?> type) {
        // Returns the first tab whose component is an instance of the given type.
        for (int i = 0; i < frame.getWorkSpace().getModel().size(); i++) {
            Component c = frame.getWorkSpace().getModel().getTab(i).getComponent();
            if (type.isInstance(c)) {
                return c;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static Map<String, String> loaded(BoardInfoTable table) throws Exception {
        waitFor(() -> !rows(table).containsValue(QUERYING));
        return rows(table);
    }

    /** Row head -> shown value of a vertical block table. */
    private static Map<String, String> rows(BlockTable table) throws Exception {
        // A LinkedHashMap keeps the table's row order; when two rows share a head, the later value
        // wins but the first position is kept.
        Map<String, String> rows = new LinkedHashMap<String, String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getModel().getRowCount(); r++) {
                // A null cell stays null in the map, so a row present without a value is told
                // apart from a missing row by containsKey.
                Object value = table.getModel().getValueAt(r, 1);
                rows.put(String.valueOf(table.getModel().getValueAt(r, 0)), value == null ? null : value.toString());
            }
        });
        return rows;
    }

    private static SlotBean slot(NmFrame frame, int no) {
        // Only the first shelf is searched for the slot number.
        for (SlotBean slot : frame.getObjectService().getShelfBeans().get(0).getSlotBeans()) {
            if (slot.getSlotno() == no) {
                return slot;
            }
        }
        throw new AssertionError("no slot " + no);
    }

    private static List<JOptionPane> panes() {
        List<JOptionPane> panes = new ArrayList<JOptionPane>();
        for (Window w : Window.getWindows()) {
            // Only showing windows are searched, so dialogs already closed are not returned.
            if (w.isShowing()) {
                MiscUtils.lookupChildren(w, JOptionPane.class, panes);
            }
        }
        return panes;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart (about five seconds), and then calls the condition
        // once more so that a late success still passes.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
