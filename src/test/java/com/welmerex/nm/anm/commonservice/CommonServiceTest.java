/*
 * Drives the ONU common-service feature end to end. Each test writes a network data file into a
 * temporary folder, opens NE 7 through Launcher on the EDT, and works the popups, trees and
 * dialogs the way a user would. A command is clicked by selecting its leaf in a JTree, building
 * that tree's popup by folder path and pressing the item through invokeLater, so the result
 * message can then be found and closed from the test thread by polling the open windows. Stored
 * state is read back as the user's function 2 record through IUserCustomInforsHelper. closeNe
 * closes the frame after every test, so each test opens NE 7 anew.
 */
package com.welmerex.nm.anm.commonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.NetworkData;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

/**
 * ONU common services (J15): the ONU list popup's submenu, setting a command in the ONT business
 * window and cancelling it in the dialog (stored as the user's function 2 record), a failed save.
 */
public class CommonServiceTest {

    /**
     * A fresh folder per test, so the fixed name "net.xml" can be created once in each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looked up from the default Lookup when the test instance is built; only the failed-save test
     * calls it directly.
     */
    private final ICommonServiceDataProvider provider = Lookup.getDefault().lookup(ICommonServiceDataProvider.class);

    @After
    public void closeNe() throws Exception {
        // NE 7 is the only NE the data file defines; the close runs on the EDT and is awaited.
        onEdt(() -> NmWindowManager.getDefault().closeNmFrame(7));
    }

    /** The submenu lists the group 2000 commands (not 61778, which has its own item) and the stored custom ones. */
    @Test
    public void onuPopupListsDefaultAndCustomServices() throws Exception {
        // The stored record "2102" for user 1 makes the ONU POTS Configuration entry appear beside
        // the default ONU Optical Power one, as the second test confirms by setting and cancelling
        // the same command.
        NmFrame frame = open("<customInfo function='2' user='1'>2102</customInfo>");
        assertEquals("[ONU Optical Power, ONU POTS Configuration]", commonServices(frame).toString());
        // texts reads the popup's top-level items, so this finds the separate item outside the
        // submenu.
        assertTrue(onEdt(() -> texts(frame.getOnuPopupMenu().getComponents())).contains("Port Service Configuration"));
    }

    @Test
    public void setInOntWindowAndCancelInDialog() throws Exception {
        // No extra XML, so the user starts with no stored record.
        NmFrame frame = open("");
        // Column 1 of row 0 holds the bean of the single ONU (id 74) that the data file defines.
        OntBean ont = onEdt(() -> (OntBean) frame.getOnuTable().getModel().getValueAt(0, 1));
        OntBizCfgTopComponent ontTc = onEdt(() -> (OntBizCfgTopComponent) frame.openRemoteBizTab(ont));
        // a default command (known once loadData ran) offers neither set nor cancel
        assertFalse(treePopup(ontTc.getOperTree(), 2101000000L, "Popup/Nm/faced/Tree").contains("Set as Common Service"));
        // The click is only queued; its result arrives as a message dialog, which dismissMessage
        // polls for.
        click(ontTc.getOperTree(), 2102000000L, "Popup/Nm/faced/Tree", "Set as Common Service");
        assertTrue(dismissMessage().contains("Set as Common Service succeeded"));
        // Command id 2102000000 is stored as the text "2102".
        assertEquals("2102", storedRecord());
        assertEquals("[ONU Optical Power, ONU POTS Configuration]", commonServices(frame).toString());

        OnuCommonServiceDialog dialog = onEdt(() -> new OnuCommonServiceDialog(ont));
        // Queued rather than awaited, so the test thread stays free to poll for the component and
        // drive its tree.
        SwingUtilities.invokeLater(() -> dialog.showDialogAndOpenService(2102000000L));
        OnuCommonServiceComponent component = dialog.getCommonServiceComponent();
        // Polls up to 100 times at 50 ms (about 5 s) for the dialog's component to register; on
        // timeout the loop just ends and the steps below fail instead.
        for (int i = 0; i < 100 && !BizBaseTopComponent.bizBaseTopComponents.contains(component); i++) {
            Thread.sleep(50);
        }
        JTree tree = component.getOperTree();
        // The dialog's tree uses its own popup folder, not the business window's one.
        click(tree, 2102000000L, "NeManager/PopupMenu/OnuCommonServiceComponent/Tree", "Cancel Common Service");
        assertTrue(dismissMessage().contains("Cancel Common Service succeeded"));
        // Cancelling the only stored command leaves an empty record, not null; storedRecord
        // returns null only when no record exists at all.
        assertEquals("", storedRecord());
        // The dialog's tree still lists both commands after the cancel; only the stored record and
        // the submenu change.
        assertEquals("[ONU Port Service Configuration, ONU Optical Power]", onEdt(() -> leaves(tree)).toString());
        assertEquals("[ONU Optical Power]", commonServices(frame).toString());
        onEdt(() -> dialog.dispose());
    }

    /** A save or a removal the server refuses is reported as failed and changes neither the cache nor the record. */
    @Test
    public void failedSaveIsReportedAndKeepsState() throws Exception {
        // The data file caps USER_CUSTOM_INFO_MAX_LENGTH at 3 while already holding a two-command
        // record; with this data the test expects both the addition and the removal below to be
        // refused.
        NetworkData.load(dataFile("<param key='USER_CUSTOM_INFO_MAX_LENGTH' value='3'/>"
                + "<customInfo function='2' user='1'>2102,2100</customInfo>"));
        // No frame is open in this test, so the provider is refreshed by hand to read the freshly
        // loaded data.
        provider.refreshData();
        ErrorCode code = provider.addCustomCommand(2101000000L);
        assertFalse(ErrorCodeUtil.isSuccess(code));
        assertFalse(provider.isCustomCommand(2101000000L));
        assertFalse(ErrorCodeUtil.isSuccess(provider.deleteCustomCommand(2100000000L)));
        assertTrue(provider.isCustomCommand(2100000000L));
        // The record keeps its original order and content after both refusals.
        assertEquals("2102,2100", storedRecord());
    }

    private NmFrame open(String extra) throws Exception {
        File data = dataFile(extra);
        // Opening on the EDT; the cast relies on openNe returning the NE's NmFrame.
        return onEdt(() -> (NmFrame) Launcher.openNe(data, 7));
    }

    /**
     * Builds one user (id 1, all operations), an access NE type, a GPON board type and NE 7 with
     * one shelf, slot, board and one ONU on port 1; extra is placed right after the user element.
     */
    private File dataFile(String extra) throws Exception {
        // Fixed name, so this may run only once per test; TemporaryFolder refuses to create an
        // existing file.
        File data = tmp.newFile("net.xml");
        Files.write(data.toPath(), ("<network><user name='u' id='1' groups='1' operations='all'/>" + extra
                + "<neType type='116' name='OLT-T' realType='1' access='true'/><ontType type='802' name='ONU-P'/>"
                + "<boardType type='2002' name='GPON-T' kind='pon' ponType='gpon' neTypes='116'/>"
                + "<ne id='7' name='Test-NE' type='116' realType='1' ip='127.0.0.9' business='1'>"
                + "<shelf id='70' no='1' type='1' name='Shelf A'><slot id='71' no='1' support='2002'>"
                + "<board id='72' type='2002' name='GPON-T' status='1'/></slot></shelf>"
                + "<onu id='74' board='72' port='1' no='1' type='802' name='ONU-T'/></ne></network>")
                .getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** Item texts of the ONU list popup's "Common Services" submenu for the first ONU row. */
    private static List<String> commonServices(NmFrame frame) throws Exception {
        return onEdt(() -> {
            // Row 0 is selected first, because the popup's content follows the selected ONU.
            frame.getOnuTable().setRowSelectionInterval(0, 0);
            for (Component c : frame.getOnuPopupMenu().getComponents()) {
                if (c instanceof JMenu && "Common Services".equals(((JMenu) c).getText())) {
                    return texts(((JMenu) c).getMenuComponents());
                }
            }
            // With no such submenu the result is null, and the callers' toString then throws
            // NullPointerException.
            return null;
        });
    }

    /** Selects the leaf of the command and returns the visible item texts of the tree popup. */
    private static List<String> treePopup(JTree tree, long commandId, String folder) throws Exception {
        return onEdt(() -> texts(popup(tree, commandId, folder).getComponents()));
    }

    private static void click(JTree tree, long commandId, String folder, String item) throws Exception {
        // Queued and not awaited, because the chosen action ends in a message dialog that the test
        // thread closes; every visible item with the text is clicked.
        SwingUtilities.invokeLater(() -> {
            for (Component c : popup(tree, commandId, folder).getComponents()) {
                if (c.isVisible() && c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    private static JPopupMenu popup(JTree tree, long commandId, String folder) {
        // Depth-first over the whole tree; if several leaves carry the id, the last one visited
        // stays selected, and if none does, the selection is left as it was.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof CmdLeafNode && ((CmdLeafNode) node).getId() == commandId) {
                tree.setSelectionPath(new TreePath(((CmdLeafNode) node).getPath()));
            }
        }
        // The popup is built after the selection, so its items reflect the selected leaf.
        return PopMenuLoader.getPopupMenuByPath(folder, tree);
    }

    private static List<String> leaves(JTree tree) {
        List<String> names = new ArrayList<String>();
        // Collects leaf names in depth-first order, which fixes the order the dialog-tree
        // assertion expects.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof CmdLeafNode) {
                names.add(node.toString());
            }
        }
        return names;
    }

    private static List<String> texts(Component[] items) {
        List<String> list = new ArrayList<String>();
        for (Component c : items) {
            // Hidden items are skipped, so actions that are not offered for the selection do not
            // count.
            if (c.isVisible() && c instanceof JMenuItem) {
                list.add(((JMenuItem) c).getText());
            }
        }
        return list;
    }

    /** Waits for the result message of the action's worker, closes it and returns its text. */
    private static String dismissMessage() throws Exception {
        // Polls 200 times at 50 ms (about 10 s); on timeout it returns "", which makes the
        // callers' contains checks fail.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // A message dialog holds its JOptionPane as the first child of its content pane;
                // the first showing one found is taken.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    String message = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                    // Disposed on the EDT; the text is read beforehand.
                    onEdt(() -> w.dispose());
                    return message;
                }
            }
            Thread.sleep(50);
        }
        return "";
    }

    /** The user's stored common-service record (function 2), null when there is none. */
    private static String storedRecord() {
        List<byte[]> records = new ArrayList<byte[]>();
        // Fills the list with the records of function 2 for the current user.
        Lookup.getDefault().lookup(IUserCustomInforsHelper.class).queryUserCustomInfors(2, records);
        // Only the first record is read, decoded as US-ASCII.
        return records.isEmpty() ? null : new String(records.get(0), StandardCharsets.US_ASCII);
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs the Callable on the EDT and rethrows any Exception it threw on the test thread; Errors
     * such as failed assertions come back from invokeAndWait as InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }
}
