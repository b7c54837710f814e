/*
 * Checks the port status tab of an access NE as the host's NE window shows it. Tests open an NE
 * from a data file on the EDT, keep the frame, the tab's panel and its JTable in fields, and then
 * press cells, read rendered icons and tooltips, and edit and reload the data file to see the
 * table follow. The model's layout is also checked on its own: each board takes one row per 16
 * ports, column 0 holds the board, column 1 the port range, and port n sits in column n + 1 of its
 * row, as the volt test shows. All UI reads run on the EDT, and every opened NE is closed after
 * the test.
 */
package com.welmerex.nm.anm.portstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.actions.BoardBizAction;
import com.welmerex.nm.anm.portstatus.data.PortStatusBean;
import com.welmerex.nm.anm.portstatus.data.PortStatusTableModel;
import com.welmerex.nm.common.NmUtil;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.shelf.element.BoardElement;
import com.welmerex.shelf.element.PortElement;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.NetworkData;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J19: the port status tab of an access NE, as the host's NE window shows it. */
public class PortStatusTest {

    /**
     * Each test gets new temporary files; write asks for unique names, so it may be called any
     * number of times.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every NE id opened in the test; close() closes each of them.
     */
    private final List<Integer> opened = new ArrayList<Integer>();
    /**
     * frame, panel and table are set on the EDT by open and read by the helpers below.
     */
    private NmFrame frame;
    private PortStatusPanel panel;
    private JTable table;

    @After
    public void close() throws Exception {
        for (final Integer neId : opened) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    NmWindowManager.getDefault().closeNmFrame(neId);
                }
            });
        }
    }

    @Test
    public void tabShowsPortsFollowsClicksAndDataChanges() throws Exception {
        String demo = demo();
        File file = write(demo);
        open(file, 1);
        final PortStatusTableModel model = (PortStatusTableModel) table.getModel();
        // a 24-port board: two rows, the board in the first only; port 3 of the PON board is faulty (status 2)
        final Integer[] rows = model.getRowIndexOfBean(107);
        assertEquals(rows[0] + 1, rows[1].intValue());
        assertEquals("1-16", model.getValueAt(rows[0], 1));
        assertEquals("17-24", model.getValueAt(rows[1], 1));
        // Column 0 of the continuation row is empty; only the first row shows the board.
        assertNull(model.getValueAt(rows[1], 0));
        // the shown table paints with the same renderer label on the EDT, so the cell is read there
        String faulty = iconOnEdt(model.getRowIndexOfBean(102)[0], 4);
        assertTrue(faulty, faulty.endsWith("anmport/port_2.png"));
        // MCU-A [2] has no ports: its row takes the layout of MCU-A [1], not that board's lamp
        String borrowed = iconOnEdt(model.getRowIndexOfBean(101)[0], 2);
        assertFalse(borrowed, borrowed.endsWith("anmport/port_1.png"));

        // pressing a port selects it in the device view, an empty cell selects the row's board
        press(model.getRowIndexOfBean(104)[0], 3, 0);
        assertEquals(Integer.valueOf(1042), selected().getObjId());
        // Column 12 of board 102's row holds no port, so the press falls back to selecting the
        // board.
        press(model.getRowIndexOfBean(102)[0], 12, 0);
        assertEquals(Integer.valueOf(102), selected().getObjId());
        // right-click on a port: its popup, without the board actions
        press(rows[1], 2, InputEvent.BUTTON3_MASK);
        assertEquals(Integer.valueOf(1087), selected().getObjId());
        // popupTexts also hides every popup it reads, so none stays open for later steps.
        assertFalse(popupTexts().contains(ResourceManager.getMessage(BoardBizAction.class, "BoardBizAction")));

        // lamp, alarm and flag changes in the data file reach the table
        Files.write(file.toPath(), replace(replace(demo,
                "<port id=\"1071\" no=\"1\" type=\"4\" name=\"GE-10/1\" status=\"1\"/>",
                "<port id=\"1071\" no=\"1\" type=\"4\" name=\"GE-10/1\" status=\"2\"/>"),
                "<alarm object=\"107\" icon=\"81\"/>",
                "<alarm object=\"107\" icon=\"80\"/><flag board=\"107\" port=\"2\" identifier=\"to-core\"/>")
                .getBytes(StandardCharsets.UTF_8));
        // The table updates asynchronously after the reload, so the check below polls.
        NetworkData.load(file);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Integer[] r = model.getRowIndexOfBean(107);
                BoardElement board = (BoardElement) model.getValueAt(r[0], 0);
                String tip = ((JComponent) render(r[0], 3)).getToolTipText();
                // Port 1 (column 2) must show the status 2 lamp, port 2's tooltip must carry the
                // flag, and the board's alarm icon must match the image for severity 1, compared
                // by a sample pixel rather than by reference.
                return iconOf(r[0], 2).endsWith("port_2.png") && tip.contains("to-core")
                        && centre(board.getAlarmIcon()) == centre(NmUtil.getAlarmImage((byte) 1));
            }
        });
    }

    @Test
    public void boardsGetCeilPortsBy16RowsAndNextBoardFollows() {
        PortStatusTableModel model = new PortStatusTableModel();
        // Ports 40, 0 and 3 give ceil(40/16) = 3 rows, then 1 row for the board with no ports,
        // then 1 row: 5 in all.
        model.refreshData(Arrays.asList(bean(7, 40), bean(8, 0), bean(9, 3)));
        assertEquals(5, model.getRowCount());
        assertEquals(Arrays.asList(0, 2), Arrays.asList(model.getRowIndexOfBean(7)));
        assertEquals("17-32", model.getValueAt(1, 1));
        // the middle row belongs to the board as well, so a click there selects it
        assertEquals(7, model.getBoardIdByIndex(1));
        assertEquals("33-40", model.getValueAt(2, 1));
        // The third row starts at port 33, the first of its range, in column 2.
        assertEquals(33, ((PortElement) model.getValueAt(2, 2)).getPortNo());
        // A board without ports still gets a row of its own, so its first and last row are both 3.
        assertEquals(Arrays.asList(3, 3), Arrays.asList(model.getRowIndexOfBean(8)));
        assertEquals(9, model.getBoardIdByIndex(4));
    }

    @Test
    public void voltNeShowsOnlyItsSlotsAndPortsAndNoExcludedBoardTypes() throws Exception {
        // %1$d is the board id and %2$d its type; port ids append 1 to 3 to the board id (board 92
        // gets 921, 922, 923), and port 3 has status 3.
        String board = "<board id='%1$d' type='%2$d' name='B%1$d' status='1'><port id='%1$d1' no='1' status='1'/>"
                + "<port id='%1$d2' no='2' status='1'/><port id='%1$d3' no='3' status='3'/></board>";
        // NE 9's volt element lists slot 1 with ports 1 and 3 and slot 2 without ports; the shelf
        // holds boards 92 (type 2002), 94 (type 2093) and 96 (type 2002) in slots 1 to 3.
        File file = write("<network><user name='u' id='1' groups='1' operations='all'/>"
                + "<neType type='116' name='OLT-V' realType='1' access='true' volt='true'/>"
                + "<ne id='9' name='V-NE' type='116' realType='1' ip='127.0.0.9' business='1'>"
                + "<volt><slot no='1' ports='1,3'/><slot no='2'/></volt><shelf id='90' no='1' type='1'>"
                + "<slot id='91' no='1'>" + String.format(board, 92, 2002) + "</slot>"
                + "<slot id='93' no='2'>" + String.format(board, 94, 2093) + "</slot>"
                + "<slot id='95' no='3'>" + String.format(board, 96, 2002) + "</slot></shelf></ne></network>");
        open(file, 9);
        PortStatusTableModel model = (PortStatusTableModel) table.getModel();
        // Only board 92 gets a row: slot 3 is not listed in the volt element, and the board in
        // slot 2 has type 2093.
        assertEquals(1, model.getRowCount());
        assertEquals(92, ((BoardElement) model.getValueAt(0, 0)).getObjID());
        // The range ends at the highest listed port, 3, not at 16.
        assertEquals("1-3", model.getValueAt(0, 1));
        assertEquals(1, ((PortElement) model.getValueAt(0, 2)).getPortNo());
        // Port 2 is not in the slot's port list, so its cell stays empty while port 3 keeps column
        // 4.
        assertNull(model.getValueAt(0, 3));
        assertEquals(3, ((PortElement) model.getValueAt(0, 4)).getPortNo());
    }

    /**
     * Builds a bean for the model test with ports numbered 1 to ports and a port count equal to
     * the list size.
     */
    private static PortStatusBean bean(int boardId, int ports) {
        BoardElement board = new BoardElement();
        board.setObjID(boardId);
        List<PortElement> list = new ArrayList<PortElement>();
        for (int i = 1; i <= ports; i++) {
            PortElement port = new PortElement();
            port.setPortNo(i);
            list.add(port);
        }
        PortStatusBean bean = new PortStatusBean();
        bean.setBoard(board);
        bean.setPorts(list);
        bean.setPortNum(ports);
        return bean;
    }

    /** Opens the NE window of the file and shows its port status tab. */
    private void open(final File file, final int neId) throws Exception {
        // Everything runs in one EDT task, so the table is ready when open returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = (NmFrame) Launcher.openNe(file, neId);
                opened.add(neId);
                // Scans every workspace tab; the last PortStatusPanel found is kept and its tab
                // selected.
                for (int i = 0; i < frame.getWorkSpace().getModel().size(); i++) {
                    Component c = frame.getWorkSpace().getModel().getTab(i).getComponent();
                    if (c instanceof PortStatusPanel) {
                        panel = (PortStatusPanel) c;
                        frame.getWorkSpace().getSelectionModel().setSelectedIndex(i);
                    }
                }
                assertNotNull("no port status tab", panel);
                table = MiscUtils.lookupChild(panel, JTable.class);
                // Lays the frame out, so getCellRect in press gives real cell positions.
                frame.validate();
            }
        });
    }

    private void press(final int row, final int column, final int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle r = table.getCellRect(row, column, true);
                int x = (int) r.getCenterX();
                int y = (int) r.getCenterY();
                // Modifier 0 means a left press, any other value a right press that is also
                // flagged as a popup trigger.
                int button = modifiers == 0 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
                long now = System.currentTimeMillis();
                // Dispatched straight to the table, so its mouse listeners run inside this EDT
                // task and their effects are visible once invokeAndWait returns.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, modifiers, x, y, 1, modifiers != 0, button));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, 1, modifiers != 0, button));
            }
        });
    }

    /**
     * Reads the device view's selection on the EDT.
     */
    private AbstractBean selected() throws Exception {
        final AbstractBean[] bean = new AbstractBean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bean[0] = frame.getBlockDiagram().getSelectedObject();
            }
        });
        return bean[0];
    }

    /** Texts of the items of the visible popup menus. */
    private static List<String> popupTexts() throws Exception {
        final List<String> texts = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    collect(w, texts);
                }
            }
        });
        return texts;
    }

    private static void collect(Component c, List<String> texts) {
        // Only showing popups count; each sub-element is read as a JMenuItem and the popup is then
        // hidden.
        if (c instanceof JPopupMenu && c.isShowing()) {
            for (MenuElement e : ((JPopupMenu) c).getSubElements()) {
                texts.add(((JMenuItem) e).getText());
            }
            ((JPopupMenu) c).setVisible(false);
        } else if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                collect(child, texts);
            }
        }
    }

    private Component render(int row, int column) {
        // prepareRenderer configures the table's shared renderer for this cell, so the result must
        // be read before another cell is rendered.
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private String iconOnEdt(final int row, final int column) throws Exception {
        // The FutureTask runs on the EDT; get returns its result or rethrows its failure wrapped
        // in ExecutionException.
        FutureTask<String> icon = new FutureTask<String>(new Callable<String>() {
            public String call() {
                return iconOf(row, column);
            }
        });
        SwingUtilities.invokeAndWait(icon);
        return icon.get();
    }

    /** Description (class-path path) of the icon the cell shows. */
    private String iconOf(int row, int column) {
        // The renderer may wrap the label in a container, so the first JLabel inside it is looked
        // up.
        JLabel label = MiscUtils.lookupChild(render(row, column), JLabel.class);
        // String.valueOf turns a missing description into "null", which fails the endsWith checks
        // cleanly.
        return String.valueOf(((ImageIcon) label.getIcon()).getDescription());
    }

    private static int centre(ImageIcon icon) {
        // The pixel at (6, 6) serves as a fingerprint, so two icons with the same image compare
        // equal even when they are different objects.
        return ((BufferedImage) icon.getImage()).getRGB(6, 6);
    }

    /**
     * Sleeps 100 ms before each of up to 50 checks (about 5 s); a condition that throws, for
     * example while data is reloading, counts as not yet met.
     */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        final boolean[] ok = new boolean[1];
        for (int i = 0; i < 50 && !ok[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        ok[0] = condition.call();
                    } catch (Exception ex) {
                        ok[0] = false;
                    }
                }
            });
        }
        assertTrue("the table did not follow the data file", ok[0]);
    }

    private static String replace(String text, String old, String now) {
        // Fails if the old text is absent, so an edited demo file cannot turn the edit into a
        // silent no-op.
        assertTrue(old, text.contains(old));
        return text.replace(old, now);
    }

    private File write(String xml) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String demo() {
        InputStream in = PortStatusTest.class.getResourceAsStream("/demo-network.xml");
        // The \A delimiter makes the whole resource a single token, so next() returns the full
        // file.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.next();
    }
}
