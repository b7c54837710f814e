/*
 * Checks the "port info" tab that the host shows for a selected SNM board, for one board of each
 * series, and the provider the temperature factory returns. Each test copies the demo network to a
 * temporary net.xml, opens an NE with a board selected and waits for rows. It then edits the file
 * (edit reloads NetworkData), clicks refresh and polls until the table shows the new state.
 * Exports go through the "export all" button and its file chooser: failed writes aim at a missing
 * directory, and real files are read back as CSV or XLSX and compared cell by cell with the table.
 * Every UI read and click runs on the EDT, and waitFor polls from the test thread with an 8 s
 * limit.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.exportfile.ProgressDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.NetworkData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * J20: the "port info" tab of a board of each SNM series (SX800 NE 3, R820 NE 4, OEM NE 5) as the
 * host shows it, its refresh after the data file changed, its export through the file chooser to
 * CSV and XLSX; and the SNM board temperature factory.
 */
public class SnmPortInfoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A private copy of the demo network per test, so edits never reach other tests.
     */
    private File net;
    /**
     * The NE that closeNe closes; set before each open, so a test that fails midway still closes
     * its NE.
     */
    private int neId;

    @Before
    public void copyDemoNetwork() throws Exception {
        net = tmp.newFile("net.xml");
        try (InputStream in = SnmPortInfoTest.class.getResourceAsStream("/demo-network.xml")) {
            Files.copy(in, net.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void closeNe() throws Exception {
        // questions of the NE window (e.g. the SNM board update) are answered "no"
        SwingUtilities.invokeAndWait(() -> all(JOptionPane.class).forEach(p -> p.setValue(JOptionPane.NO_OPTION)));
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().closeNmFrame(neId));
    }

    @Test
    public void sx800ShowsTheBoardSlotRowsRefreshesAndExports() throws Exception {
        // Board 301 of NE 3.
        JComponent panel = openPortInfo(3, 301); // SNM-8FE in slot 1; rows 3001, 3002 are slot 3
        // Polls until the table holds exactly three rows.
        JTable table = waitForRows(panel, 3);
        assertEquals(Arrays.asList("1/1", "1/2", "1/3"), Arrays.asList(cell(table, 0, 0), cell(table, 1, 0), cell(table, 2, 0)));
        assertEquals("Down", cell(table, 2, 3));
        // a failed write shows its message and closes the progress window without reporting the file
        List<Object> progressLog = new java.util.ArrayList<>();
        Logger progress = Logger.getLogger(ProgressDialog.class);
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                progressLog.add(event.getMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        progress.addAppender(appender);
        // INFO is set so that informational events reach the appender whatever level is inherited.
        progress.setLevel(Level.INFO);
        // "missing" does not exist under the temporary root, so the export's write fails.
        AbstractButton export = choose(panel, "missing/sx800.csv", null);
        closeMessage("exportExceptionTip");
        // The export button becomes enabled again once the export ends, which marks when the log
        // is complete.
        waitFor("export ended", export::isEnabled);
        progress.removeAppender(appender);
        // A null level makes the logger inherit its level again.
        progress.setLevel(null);
        assertFalse(progressLog.toString(), progressLog.toString().contains("sx800.csv"));
        // The second export names "sx800" with the .xlsx filter chosen, and the file is expected
        // as sx800.xlsx.
        assertExports(panel, table, "sx800.csv", null, "sx800", ".xlsx", "sx800.xlsx");

        // Drops row 1003 and changes the fourth field of row 1001 from 1 to 2; after refresh two
        // rows must remain, the first showing Down.
        edit("<row>1003|1|1|2|2|0|10|0|0|0|0|0|0|0|0|0|2</row>", "");
        edit("<row>1001|1|1|1|", "<row>1001|1|1|2|");
        refresh(panel, () -> table.getRowCount() == 2 && "Down".equals(table.getValueAt(0, 3)));
    }

    @Test
    public void r820MergesItsThreeTablesRefreshesAndExports() throws Exception {
        JComponent panel = openPortInfo(4, 400);
        JTable table = waitForRows(panel, 3);
        // The third merged row's name, wavelength, state and speed come from different columns of
        // one line.
        assertEquals("xe-0/3", cell(table, 2, 0));
        assertEquals("1550", cell(table, 2, 8));
        assertEquals("Down", cell(table, 2, 5));
        assertEquals("10000M", cell(table, 2, 17));
        assertExports(panel, table, "r820.xlsx", null, "r820", ".csv", "r820.csv");

        // Only the last field of row 3 changes, from 2 to 1, and column 5 must then read Up.
        edit("<row>3|1003|6|9216|00:00:5E:00:53:13|2|2</row>", "<row>3|1003|6|9216|00:00:5E:00:53:13|2|1</row>");
        refresh(panel, () -> table.getRowCount() == 3 && "Up".equals(table.getValueAt(2, 5)));

        // the optical module read fails (the device lacks its table): the error shows, no rows
        String xml = new String(Files.readAllBytes(net.toPath()), StandardCharsets.UTF_8);
        // Removes the whole config element with id 17506 from the file.
        int at = xml.indexOf("<config id=\"17506\"");
        edit(xml.substring(at, xml.indexOf("</config>", at) + "</config>".length()), "");
        // Waits for the error label to fill; the table must then hold no rows.
        refresh(panel, () -> !errorText(panel).isEmpty());
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void oemExportsWithTheFilterExtensionAndRefusesAnEmptyTable() throws Exception {
        JComponent panel = openPortInfo(5, 501);
        JTable table = waitForRows(panel, 3);
        assertEquals("port 3", cell(table, 2, 1));
        // a name with another extension gets the chosen filter's one appended
        assertExports(panel, table, "oem.csv", null, "oem.txt", ".xlsx", "oem.txt.xlsx");

        String xml = new String(Files.readAllBytes(net.toPath()), StandardCharsets.UTF_8);
        int at = xml.indexOf("<config id=\"17006\"");
        // Removes only the rows of config 17006, from its first indented row to its closing tag,
        // and keeps the element itself.
        edit(xml.substring(xml.indexOf("      <row>", at), xml.indexOf("    </config>", at)), "");
        refresh(panel, () -> table.getRowCount() == 0);

        // Queued, because the message that follows is modal.
        SwingUtilities.invokeLater(() -> button(panel, "exportAll").doClick());
        closeMessage("noDatatoExport");
        // The empty table stops the export before any file chooser appears.
        assertTrue(find(JFileChooser.class) == null);
    }

    @Test
    public void oemRefreshShowsTheNewRowsOnceAndAFailedCsvIsNotReported() throws Exception {
        // The delay attribute slows NE 5's answers, so that the two refreshes below overlap.
        edit("<ne id=\"5\" ", "<ne id=\"5\" answerDelay=\"300\" ");
        JComponent panel = openPortInfo(5, 501);
        JTable table = waitForRows(panel, 3);
        String log = progressLog(() -> {
            AbstractButton export = choose(panel, "missing/oem.csv", null);
            closeMessage("exportExceptionTip");
            waitFor("export ended", export::isEnabled);
        });
        assertFalse(log, log.contains("oem.csv"));

        // two refreshes in a row, the second while the first still waits for the device
        edit("<row>1|port 1|", "<row>1|port 9|");
        // Both clicks run in one EDT task, so the second starts while the first still waits for
        // the device.
        SwingUtilities.invokeAndWait(() -> {
            button(panel, "refresh").doClick();
            button(panel, "refresh").doClick();
        });
        waitFor("refreshed rows", () -> table.getRowCount() > 0 && "port 9".equals(table.getValueAt(0, 1)));
        // After the new rows appear, a further second passes to let any late answer arrive; the
        // table must still hold three rows, not duplicates.
        Thread.sleep(1000);
        assertEquals(3, table.getRowCount());
        assertEquals(Arrays.asList("port 9", "port 2", "port 3"), Arrays.asList(cell(table, 0, 1), cell(table, 1, 1), cell(table, 2, 1)));
    }

    @Test
    public void xlsxExportOfEachSeriesReportsAFailedWriteAndKeepsChineseHeaders() throws Exception {
        // a Chinese user's server names the port table fields in Chinese
        edit("<field name=\"Port\" type=\"long\"", "<field name=\"\u7aef\u53e3\" type=\"long\"");
        edit("<field name=\"Port Description\"", "<field name=\"\u7aef\u53e3\u63cf\u8ff0\"");
        edit("<field name=\"Index\" type=\"int\"/>", "<field name=\"\u7d22\u5f15\" type=\"int\"/>");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            // Each pair is an NE id and a board of that NE, one per series.
            for (int[] ne : new int[][] {{3, 301}, {4, 400}, {5, 501}}) {
                JComponent panel = openPortInfo(ne[0], ne[1]);
                JTable table = waitForRows(panel, 3);
                // A failed XLSX write first, then a real export of the same table.
                AbstractButton export = choose(panel, "missing/ports.xlsx", null);
                closeMessage("exportExceptionTip");
                waitFor("export ended", export::isEnabled);

                File file = export(panel, "ports" + ne[0] + ".xlsx", null, "ports" + ne[0] + ".xlsx");
                try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file))) {
                    String header = book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue();
                    assertEquals(table.getColumnName(0), header);
                    // The first header cell equals the table's first column name and is one of the
                    // replaced Chinese names.
                    assertTrue(header, header.startsWith("\u7aef\u53e3") || header.equals("\u7d22\u5f15"));
                }
                // Closes this NE before the next pass; @After closes the last one again.
                closeNe();
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void temperatureFactoryReadsTheBoardSlotRow() throws Exception {
        // Set before the open so that @After closes NE 4.
        neId = 4;
        SwingUtilities.invokeAndWait(() -> Launcher.openNe(net, neId));
        ISnmBoardInfoProviderFactory factory = Lookup.getDefault().lookup(ISnmBoardInfoProviderFactory.class);
        // The provider for board 400, built from the loaded network data.
        ISnmPortInfoProvider mcu = factory.createDataProvider(NetworkData.get().getBoard(400));
        assertTrue(mcu.isAvailable());
        BoardInfoDataBean row = mcu.query().get(0);
        // The first row carries the board's temperature as text and status 1.
        assertEquals("42.75", row.getValue());
        assertEquals(1, row.getStatus());

        // Marks NE 4 unreachable; the same provider then returns status 3 with a "does not answer"
        // message.
        edit("<ne id=\"4\" name=\"SNM-R820-1\"", "<ne id=\"4\" reachable=\"false\" name=\"SNM-R820-1\"");
        row = mcu.query().get(0);
        assertEquals(3, row.getStatus());
        assertTrue(String.valueOf(row.getValue()), String.valueOf(row.getValue()).contains("does not answer"));
    }

    // ---- helpers

    /** Opens the NE, selects the board in the device view and returns the "port info" tab's panel. */
    private JComponent openPortInfo(int ne, int boardId) throws Exception {
        neId = ne;
        AtomicReference<JComponent> panel = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            NmFrame frame = (NmFrame) Launcher.openNe(net, ne);
            BoardBean board = NetworkData.get().getBoard(boardId);
            // The board is selected in the device view before the tabs are searched.
            assertTrue(frame.getBlockDiagram().selectObject(board, true));
            TabbedContainer ws = frame.getWorkSpace();
            // The tab is matched by its title from SnmBoardInfoProvider's bundle, and the last
            // match is selected and returned.
            String title = ResourceManager.getMessage(SnmBoardInfoProvider.class, "portInfo");
            for (int i = 0; i < ws.getModel().size(); i++) {
                if (title.equals(ws.getModel().getTab(i).getText())) {
                    ws.getSelectionModel().setSelectedIndex(i);
                    panel.set((JComponent) ws.getModel().getTab(i).getComponent());
                }
            }
        });
        assertNotNull("port info tab", panel.get());
        return panel.get();
    }

    private JTable waitForRows(JComponent panel, int rows) throws Exception {
        // The first JTable within the panel, in depth-first order.
        JTable table = find(panel, JTable.class);
        waitFor(rows + " rows", () -> table.getRowCount() == rows);
        return table;
    }

    private void refresh(JComponent panel, BooleanSupplier shown) throws Exception {
        // Reloads the file again before the click, so the refresh reads the current data.
        NetworkData.load(net);
        SwingUtilities.invokeAndWait(() -> button(panel, "refresh").doClick());
        waitFor("refreshed rows", shown);
    }

    /** Exports through the export button's file chooser twice and reads both files back. */
    private void assertExports(JComponent panel, JTable table, String csvOrXlsx1, String filter1, String name2,
            String filter2, String file2) throws Exception {
        // The first export keeps its name as given; the second expects file2.
        File first = export(panel, csvOrXlsx1, filter1, csvOrXlsx1);
        File second = export(panel, name2, filter2, file2);
        // Row 0 holds the column names, rows 1 and on the cell values through String.valueOf, so
        // an empty cell compares as "null".
        String[][] cells = new String[table.getRowCount() + 1][table.getColumnCount()];
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < cells[0].length; c++) {
                cells[0][c] = table.getColumnName(c);
                for (int r = 1; r < cells.length; r++) {
                    cells[r][c] = String.valueOf(table.getValueAt(r - 1, c));
                }
            }
        });
        for (File f : new File[] {first, second}) {
            if (f.getName().endsWith(".csv")) {
                List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
                assertEquals(cells.length, lines.size());
                for (int r = 0; r < cells.length; r++) {
                    StringBuilder line = new StringBuilder();
                    for (String v : cells[r]) {
                        line.append('"').append(v).append("\",");
                    }
                    // Every field is quoted and followed by a comma, except that the header line
                    // has no trailing comma: a two-column header reads "A","B" and a data line
                    // "1","2",.
                    assertEquals(r == 0 ? line.substring(0, line.length() - 1) : line.toString(), lines.get(r));
                }
            } else {
                try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(f))) {
                    Sheet sheet = book.getSheetAt(0);
                    // getLastRowNum is zero-based, so a header plus n rows gives n.
                    assertEquals(cells.length - 1, sheet.getLastRowNum());
                    for (int r = 0; r < cells.length; r++) {
                        for (int c = 0; c < cells[r].length; c++) {
                            assertEquals(cells[r][c], sheet.getRow(r).getCell(c).getStringCellValue());
                        }
                    }
                }
            }
        }
    }

    private File export(JComponent panel, String name, String filterExt, String expected) throws Exception {
        AbstractButton export = choose(panel, name, filterExt);
        // Waits until the file is non-empty and the button is enabled again, so the write has
        // finished before it is read.
        File file = new File(tmp.getRoot(), expected);
        waitFor(expected + " written", () -> file.length() > 0 && export.isEnabled());
        return file;
    }

    /** Clicks "export all" and picks the name (and the filter of the extension, if given) in its file chooser. */
    private AbstractButton choose(JComponent panel, String name, String filterExt) throws Exception {
        AbstractButton export = button(panel, "exportAll");
        // Queued, because the file chooser is modal.
        SwingUtilities.invokeLater(export::doClick);
        AtomicReference<JFileChooser> chooser = new AtomicReference<>();
        waitFor("file chooser", () -> {
            chooser.set(find(JFileChooser.class));
            return chooser.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            for (FileFilter f : chooser.get().getChoosableFileFilters()) {
                // Each filter is read as a JavaFileFilter; with filterExt null nothing matches and
                // the chooser keeps its default filter.
                if (((JavaFileFilter) f).getExtension().equals(filterExt)) {
                    chooser.get().setFileFilter(f);
                }
            }
            // The name is resolved in the temporary root; approveSelection accepts it as if the
            // user had confirmed.
            chooser.get().setSelectedFile(new File(tmp.getRoot(), name));
            chooser.get().approveSelection();
        });
        return export;
    }

    /** Waits for the message dialog with the bundle text and closes it. */
    private static void closeMessage(String key) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitFor(key + " message", () -> {
            for (JOptionPane p : all(JOptionPane.class)) {
                // Matches a pane whose message equals the bundle text exactly.
                if (bundleText(key).equals(p.getMessage())) {
                    pane.set(p);
                }
            }
            return pane.get() != null;
        });
        // Setting OK closes the message.
        SwingUtilities.invokeAndWait(() -> pane.get().setValue(JOptionPane.OK_OPTION));
    }

    private void edit(String from, String to) throws Exception {
        String xml = new String(Files.readAllBytes(net.toPath()), StandardCharsets.UTF_8);
        // Fails at once if the text is absent, so the edit cannot be lost without notice.
        assertTrue(from, xml.contains(from));
        Files.write(net.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // Reloads NetworkData after every edit.
        NetworkData.load(net);
    }

    private static String bundleText(String key) {
        // Every message and button key is read from SnmSX800BoardInfoPanel's bundle, for all three
        // series.
        return ResourceManager.getBundle(SnmSX800BoardInfoPanel.class).getString(key);
    }

    /**
     * Buttons are identified by their tooltip text; the first match is returned.
     */
    private static AbstractButton button(JComponent panel, String key) {
        String tip = bundleText(key);
        for (AbstractButton b : all(panel, AbstractButton.class)) {
            if (tip.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + tip);
    }

    /** The text of the panel's error label, under the table. */
    private static String errorText(JComponent panel) {
        // Only the panel's direct children are searched, and the first JLabel is taken.
        for (Component c : panel.getComponents()) {
            if (c instanceof JLabel) {
                return String.valueOf(((JLabel) c).getText());
            }
        }
        throw new AssertionError("no error label");
    }

    private static String cell(JTable table, int row, int col) throws Exception {
        AtomicReference<String> v = new AtomicReference<>();
        // String.valueOf turns an empty cell into "null".
        SwingUtilities.invokeAndWait(() -> v.set(String.valueOf(table.getValueAt(row, col))));
        return v.get();
    }

    /** The component of a type in a showing window, or null. */
    private static <T extends Component> T find(Class<T> type) {
        // The first match in Window.getWindows order, or null.
        List<T> found = all(type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends Component> List<T> all(Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped, so closed dialogs are not found again.
            if (w.isShowing()) {
                found.addAll(all(w, type));
            }
        }
        return found;
    }

    private static <T extends Component> T find(Container c, Class<T> type) {
        List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        // The container itself counts as well, followed by its children in depth-first order.
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /** What the progress window logs while the step runs; an export it reports as done names its file. */
    private static String progressLog(Step step) throws Exception {
        StringBuilder log = new StringBuilder();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                log.append(event.getMessage()).append('\n');
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger progress = Logger.getLogger(ProgressDialog.class);
        progress.addAppender(appender);
        progress.setLevel(Level.INFO);
        try {
            step.run();
        } finally {
            progress.removeAppender(appender);
            progress.setLevel(null);
        }
        return log.toString();
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions.
     */
    private interface Step {
        void run() throws Exception;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // The condition is checked on the EDT at least once; it is checked first and the 8 s
        // deadline afterwards, so the last check may run just after the deadline.
        long end = System.currentTimeMillis() + 8000;
        boolean[] ok = new boolean[1];
        while (true) {
            SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            assertFalse("timed out waiting for " + what, System.currentTimeMillis() > end);
            Thread.sleep(50);
        }
    }
}
