/*
 * Drives the host's NE window for demo NE 1 through submenus, the favourites command group and
 * device capability sync. Each test opens the NE on a private copy of the demo network, optionally
 * with text replacements that change users, reachability or stored favourites. Swing work goes
 * through onEdt, and work finished on other threads is awaited by polling with waitFor. The
 * favourites round trip saves through the tree popup, waits for the user's store and reopens the
 * NE to read it back. Sync results are checked through log messages or a shown option pane.
 */
package com.welmerex.nm.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.nm.anm.actions.business.SynDeviceCapabilityAction;
import com.welmerex.nm.anm.faced.AnmDevOperTreePanel;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.BoardBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.FavoriteAction;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.NetworkData;

import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** J10 alarm/performance submenus, J11 favourites, J14 device capability sync, as the host's NE window joins them. */
public class ConfigMenusFavouritesTest {

    /**
     * Command id used as the favourite in both favourites tests.
     */
    private static final long CPU_CMD = 1812000000L;
    /**
     * System parameter key under which the client caches the favourites list; one test clears it
     * and another polls it.
     */
    private static final String FAV_KEY = "USERFAVORATE_CONFIGMENU_KEY";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NmFrame frame;

    @After
    public void close() throws Exception {
        // The field is cleared before closing, so a test that calls close() itself and opens again
        // is closed only once for each frame.
        if (frame != null) {
            final int neId = frame.getNEBean().getObjId();
            frame = null;
            // Closing the frame runs on the event thread and completes before the next test
            // starts.
            SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().closeNmFrame(neId));
        }
    }

    /** Opens NE 1 on a copy of the demo network with the replacements (pairs: old, new) made. */
    private NmFrame open(String... edits) throws Exception {
        File file = tmp.newFile("network.xml");
        InputStream in = ConfigMenusFavouritesTest.class.getResourceAsStream("/demo-network.xml");
        // The "\A" delimiter makes next() return the whole stream as one string.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (int i = 0; i < edits.length; i += 2) {
            // Each edit must match the demo text, so a stale replacement fails the test instead of
            // silently changing nothing; an odd number of arguments throws on the missing
            // replacement.
            assertTrue(edits[i], text.contains(edits[i]));
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The frame is kept in the field before returning, so @After closes it.
        frame = (NmFrame) Launcher.openNe(file, 1);
        return frame;
    }

    /**
     * Checked exceptions are wrapped in RuntimeException; together with any Error, they come out
     * of invokeAndWait as an InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        List<T> result = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(c.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get(0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times with 20 ms between checks, about 5 seconds, then checks once more
        // so a timeout fails.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The menu item with the text anywhere in the menu (submenus included); null if none. */
    private static JMenuItem item(MenuElement menu, String text) {
        // Depth-first; the first JMenuItem with exactly this text wins, including items nested in
        // submenus.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            JMenuItem found = item(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Selects the command in the tree and clicks the item of the tree popup folder (as the tree's right-click does). */
    private static void popupClick(JTree tree, long cmdId, String text) throws Exception {
        onEdt(() -> {
            // The node is found by command id, and its path is selected first so the popup actions
            // act on that command.
            tree.setSelectionPath(TreeUtil.getPathFromNode(tree, TreeUtil.getNode(tree, cmdId)));
            // The popup is built from the layer folder for the tree, like a right-click on it,
            // instead of being shown on screen.
            JPopupMenu popup = PopMenuLoader.getPopupMenuByPath("Popup/Nm/faced/Tree", tree);
            JMenuItem mi = item(popup, text);
            assertNotNull(text, mi);
            // doClick(0) fires the item without the default press delay.
            mi.doClick(0);
            return null;
        });
    }

    /** The favourites the server stores for the logged-in user (function 1). */
    private static String stored() {
        List<byte[]> result = new ArrayList<byte[]>();
        // Queries function 1, the favourites, for the current user; the first entry found is
        // decoded with the platform default charset.
        Lookup.getDefault().lookup(IUserCustomInforsHelper.class).queryUserCustomInfors(1, result);
        // null means nothing is stored, and an empty string means an empty list was stored; the
        // unsave test relies on that difference.
        return result.isEmpty() ? null : new String(result.get(0));
    }

    private SynDeviceCapabilityAction syncAction() {
        // Returns the first sync action among the NE window's submenu actions.
        for (AbstractNmAction a : frame.getActionService().getAllSubMenuActions()) {
            if (a instanceof SynDeviceCapabilityAction) {
                return (SynDeviceCapabilityAction) a;
            }
        }
        throw new AssertionError("no sync action in the NE menu");
    }

    @Test
    public void j10AlarmAndPerformanceSubmenusOpenThePageOnce() throws Exception {
        open();
        ObjectService objects = (ObjectService) frame.getObjectService();
        BoardBean board = objects.getBoardBeanById(102);
        // These tabs open in the lower work space, not in the top one used by business windows.
        TabbedContainer work = frame.getWorkSpace();
        // The alarm submenu's text is read from the action's bundle, so the port check does not
        // depend on the language.
        String alarm = NbBundle.getMessage(com.welmerex.nm.anm.actions.AlmConfigMenuAction.class, "AlmBiz");
        onEdt(() -> {
            int tabs = work.getModel().size();
            item(frame.getActionService().getPopupMenu(board, null), "Board Alarm Setting").doClick(0);
            // The first click adds exactly one tab.
            assertEquals(tabs + 1, work.getModel().size());
            int index = work.getSelectionModel().getSelectedIndex();
            // The title joins the board's string form with the command name.
            assertEquals(board + "-Board Alarm Setting", work.getModel().getTab(index).getText());
            work.getSelectionModel().setSelectedIndex(0);
            // Selecting tab 0 and clicking again must reselect the existing tab at the same index
            // instead of adding one.
            item(frame.getActionService().getPopupMenu(board, null), "Board Alarm Setting").doClick(0);
            assertEquals(tabs + 1, work.getModel().size());
            assertEquals(index, work.getSelectionModel().getSelectedIndex());
            // NE: group 13 command; port: neither submenu
            assertNotNull(item(frame.getActionService().getPopupMenu(frame.getNEBean(), null), "Performance Threshold"));
            // The first port of board 102 gets no alarm submenu.
            assertNull(item(frame.getActionService().getPopupMenu(objects.getPorts(102).get(0), null), alarm));
            return null;
        });
    }

    @Test
    public void j11FavouriteInOpenTreesStoredForUserAndBackAfterReopen() throws Exception {
        // Both classes must use the same "fav" label, the text shown for the favourites group.
        assertEquals(NbBundle.getMessage(FavoriteAction.class, "fav"), NbBundle.getMessage(BizBaseTopComponent.class, "fav"));
        open();
        BizBaseTopComponent biz = onEdt(() -> (BizBaseTopComponent) frame.openLocalBizTab());
        JTree tree = biz.getOperTree();
        popupClick(tree, CPU_CMD, NbBundle.getMessage(FavoriteAction.class, "save"));
        // The command must appear under the favourites group, id 1000, of the open tree.
        assertNotNull(TreeUtil.getNode(TreeUtil.getNode(tree, 1000L), CPU_CMD));
        // Saving to the user's store happens off the test thread, so it is polled for.
        waitFor(() -> stored() != null && stored().contains(String.valueOf(CPU_CMD)));

        // a fresh client: nothing cached, the list comes from the user's store when the NE window opens
        close();
        // An empty cached value stands for a client that has not cached the favourites yet, so
        // they must come from the user's store.
        SystemGlobalParamManager.getInstance().putSystemGlobalParamOverride(FAV_KEY, "");
        frame = (NmFrame) Launcher.openNe(null, 1);
        // The parser's favourites list fills asynchronously after the NE window opens.
        waitFor(() -> UNMBuzMenuParser.getUserCustomFavorateCmdList().contains(CPU_CMD));
        // The operation tree is taken from the device view's panel, not from a business window.
        JTree panelTree = onEdt(() -> MiscUtils.lookupChild(
                MiscUtils.lookupChild(frame.getDeviceView(), AnmDevOperTreePanel.class), JTree.class));
        // Tree lookups are done on the event thread inside the poll, since the panel fills its
        // tree after opening.
        waitFor(() -> onEdt(() -> TreeUtil.getNode(panelTree, CPU_CMD) != null));

        // a click on the favourite opens its page in the NE's business window
        onEdt(() -> {
            // Selecting the favourite node is enough to open its page; no double click is sent.
            panelTree.setSelectionPath(TreeUtil.getPathFromNode(panelTree, TreeUtil.getNode(panelTree, CPU_CMD)));
            return null;
        });
        BizBaseTopComponent opened = onEdt(() -> (BizBaseTopComponent) frame.openLocalBizTab());
        // The page tab appears asynchronously, so its title is polled for in the business window.
        waitFor(() -> onEdt(() -> MiscUtils.findTabIndex(opened.getTabbedContainer(), "CPU and Memory Usage") != null));
    }

    @Test
    public void unsavingTheLastFavouriteDropsGroup1000AndStoresTheEmptyList() throws Exception {
        // Seeds the network with a stored favourites entry for user 1, function 1, holding only
        // CPU_CMD.
        open("<network>", "<network><customInfo function=\"1\" user=\"1\">" + CPU_CMD + "</customInfo>");
        // Waits until the stored list has been loaded into the cached system parameter.
        waitFor(() -> String.valueOf(CPU_CMD).equals(SystemGlobalParamManager.getInstance().getSystemGlobalParam(FAV_KEY)));
        // a board window whose tree has no favourites group comes first among the open trees
        BoardBean board = ((ObjectService) frame.getObjectService()).getBoardBeanById(102);
        BizBaseTopComponent boardBiz = onEdt(() -> {
            item(frame.getActionService().getPopupMenu(board, null), "Board Business Configuration").doClick(0);
            // The board window is opened first, so it is the top tab at index 0, ahead of the
            // business window.
            return (BoardBizCfgTopComponent) frame.getTopWorkSpace().getModel().getTab(0).getComponent();
        });
        // A board window's tree has no favourites group.
        assertNull(TreeUtil.getNode(boardBiz.getOperTree(), 1000L));
        BizBaseTopComponent biz = onEdt(() -> (BizBaseTopComponent) frame.openLocalBizTab());
        JTree tree = biz.getOperTree();
        assertNotNull(TreeUtil.getNode(tree, 1000L));
        popupClick(tree, CPU_CMD, NbBundle.getMessage(FavoriteAction.class, "unSave"));
        // Removing the only favourite removes the whole group 1000, not just the command node.
        assertNull(TreeUtil.getNode(tree, 1000L));
        // The empty list is stored as an empty string, not as nothing.
        waitFor(() -> "".equals(stored()));
    }

    /** Collects the messages of the host's system alert. */
    private static final class Messages extends AppenderSkeleton {
        /**
         * A copy-on-write list lets appends from another thread run while waitFor iterates over
         * the texts.
         */
        final List<String> texts = new CopyOnWriteArrayList<String>();

        @Override
        protected void append(LoggingEvent event) {
            // Stores the raw message text; no layout is applied, as requiresLayout returns false.
            texts.add(String.valueOf(event.getMessage()));
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    }

    @Test
    public void j14SyncIsDisabledWhileRunningThenReportsSuccess() throws Exception {
        open();
        SynDeviceCapabilityAction sync = syncAction();
        // Before any run the action is enabled for NE 1.
        assertTrue(sync.isEnabled());
        // NE 3 from the network data is not accepted by a new sync action.
        assertFalse(new SynDeviceCapabilityAction().accept(NetworkData.get().getNe(3)));
        Messages messages = new Messages();
        Logger alert = Logger.getLogger(SystemAlert.class);
        // The alert logger is raised to INFO so success messages reach the appender.
        alert.setLevel(Level.INFO);
        alert.addAppender(messages);
        try {
            // The action is run and read in one event-thread task, so it must already be disabled
            // when actionPerformed returns.
            assertFalse(onEdt(() -> {
                sync.actionPerformed(null);
                return sync.isEnabled();
            }));
            // It is re-enabled once the sync finishes off the event thread.
            waitFor(() -> sync.isEnabled());
            String success = NbBundle.getMessage(SynDeviceCapabilityAction.class, "SynSuccess");
            // The logged text carries a "system alert: " prefix before the bundle's success text.
            waitFor(() -> messages.texts.contains("system alert: " + success));
        } finally {
            alert.removeAppender(messages);
            // A null level makes the logger inherit its level again, undoing the INFO setting.
            alert.setLevel(null);
        }
    }

    @Test
    public void syncErrorOfAnUnreachableNeIsShownAndTheActionComesBack() throws Exception {
        // Marks the NE unreachable by adding an attribute after the business and clock offset
        // attributes.
        open("business=\"3\" clockOffset=\"0\">", "business=\"3\" clockOffset=\"0\" reachable=\"false\">");
        SynDeviceCapabilityAction sync = syncAction();
        onEdt(() -> {
            sync.actionPerformed(null);
            return null;
        });
        List<JDialog> dialogs = new ArrayList<JDialog>();
        // Waits for a showing dialog that contains an option pane, which is where the error
        // message is shown.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && MiscUtils.lookupChild(w, JOptionPane.class) != null) {
                    dialogs.add((JDialog) w);
                }
            }
            return !dialogs.isEmpty();
        });
        JOptionPane pane = MiscUtils.lookupChild(dialogs.get(0), JOptionPane.class);
        String text = String.valueOf(pane.getMessage());
        // The dialog is disposed later on the event thread, after its message has been read here.
        SwingUtilities.invokeLater(() -> dialogs.get(0).dispose());
        assertTrue(text, text.contains("does not answer the capability query"));
        // The action must be enabled again after the failure.
        waitFor(() -> sync.isEnabled());
    }

    @Test
    public void syncRefusedWithoutPermission800287() throws Exception {
        // The admin user's operations drop from "all" to two operation codes, leaving out 800287.
        open("<user name=\"admin\" id=\"1\" groups=\"1\" operations=\"all\"/>",
                "<user name=\"admin\" id=\"1\" groups=\"1\" operations=\"800288 800289\"/>");
        // Without the permission, the menu's action is disabled and a new action also rejects the
        // NE.
        assertFalse(syncAction().isEnabled());
        assertFalse(new SynDeviceCapabilityAction().accept(frame.getNEBean()));
    }
}
