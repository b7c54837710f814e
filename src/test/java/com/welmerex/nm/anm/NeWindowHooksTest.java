/*
 * Opens NE 1 through the Launcher on an edited copy of the demo network XML and checks what the NE
 * window hooks do at open, when data changes and at close. These cover per-NE protocol and
 * error-code loading, capability and saved-config subscriptions, saved-config marking of tabs, and
 * enabling of menu category actions from the NE's business value. Device changes are made by
 * rewriting the file and calling NetworkData.load, then flush lets queued event-thread work finish
 * before assertions. The frame field ties open to the teardown close, and a test that closes the
 * window itself clears the field.
 */
package com.welmerex.nm.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.interfaces.anm.biz.IPBProtocolDataProvider;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.standin.host.Launcher;
import com.welmerex.standin.server.BusinessErrorCodeHelper;
import com.welmerex.standin.server.DataModelExt;
import com.welmerex.standin.server.MsgDispather;
import com.welmerex.standin.server.NetworkData;
import com.welmerex.standin.server.PBProtocolDataProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** J1-J3: the NE window hooks BizNmWindowLifecycle and BizMenuListenler as the host's NE window calls them. */
public class NeWindowHooksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;
    /**
     * Set by open; teardown closes its NE window only while it is non-null.
     */
    private NmFrame frame;

    @After
    public void close() throws Exception {
        if (frame != null) {
            // The NE id is read before the window closes and handed to the event-thread task.
            final int neId = frame.getNEBean().getObjId();
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    NmWindowManager.getDefault().closeNmFrame(neId);
                }
            });
        }
    }

    /** Opens NE 1 on a copy of the demo network with the replacements (pairs: old, new) made. */
    private NmFrame open(String... edits) throws Exception {
        // Uses a fixed file name, so open can be called only once per test.
        file = tmp.newFile("network.xml");
        InputStream in = NeWindowHooksTest.class.getResourceAsStream("/demo-network.xml");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        Files.write(file.toPath(), replace(text, edits).getBytes(StandardCharsets.UTF_8));
        // Unlike the edits, the window is opened from the test thread; flush then lets
        // event-thread work queued by the open run.
        frame = (NmFrame) Launcher.openNe(file, 1);
        flush();
        return frame;
    }

    /** Edits the data file as a device change would and reloads it (what the file watcher does). */
    private void edit(String... edits) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), replace(text, edits).getBytes(StandardCharsets.UTF_8));
        NetworkData.load(file);
        flush();
    }

    private static String replace(String text, String... edits) {
        for (int i = 0; i < edits.length; i += 2) {
            assertTrue(edits[i], text.contains(edits[i]));
            // replaceFirst with a quoted pattern changes only the first occurrence of each old
            // text, taken literally.
            text = text.replaceFirst(java.util.regex.Pattern.quote(edits[i]), edits[i + 1]);
        }
        return text;
    }

    private static void flush() throws Exception {
        // Three empty event-thread tasks: each returns only after all tasks queued before it have
        // run, so work that queues further work gets up to three rounds.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private static <T> T service(Class<T> type) {
        return Lookup.getDefault().lookup(type);
    }

    private static void waitFor(boolean expected, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 20 ms apart, until the condition equals the expected value, which
        // may be false as well as true.
        for (int i = 0; i < 100 && condition.call() != expected; i++) {
            Thread.sleep(20);
        }
        assertEquals(expected, condition.call());
    }

    private static boolean hasReceiver(MsgDispather dispather, int neId) {
        // Looks for a saved-config receiver registered for this NE id among the dispatcher's
        // listeners.
        for (CmdSavedCfgMessageReceiver r : dispather.getListeners(CmdSavedCfgMessageReceiver.class)) {
            if (r.getMsgReceiverNeId() == neId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j1LoadsNeDataAndFollowsCapabilityChanges() throws Exception {
        // A customInfo element is added to the network so that its favourite menu value reaches
        // the global parameter at load time.
        open("<network>", "<network><customInfo function=\"1\" user=\"1\">1816000000</customInfo>");
        final PBProtocolDataProvider protocol = (PBProtocolDataProvider) service(IPBProtocolDataProvider.class);
        final BusinessErrorCodeHelper errorCodes = (BusinessErrorCodeHelper) service(IBusinessErrorCodeHelper.class);
        waitFor(true, () -> protocol.isLoaded(1) && errorCodes.isLoaded(1));
        assertEquals("1816000000", SystemGlobalParamManager.getInstance().getSystemGlobalParam("USERFAVORATE_CONFIGMENU_KEY"));
        ObjectService objects = (ObjectService) frame.getObjectService();
        DeviceCapabilityBean cap = (DeviceCapabilityBean) objects.getData(DeviceCapabilityBean.class);
        assertEquals(1, cap.getCapability().getCtrlMulticast());

        // Turning the capability off makes the object service hold a new capability bean rather
        // than change the old one.
        edit("ctrlMulticast=\"1\"", "ctrlMulticast=\"0\"");
        DeviceCapabilityBean changed = (DeviceCapabilityBean) objects.getData(DeviceCapabilityBean.class);
        assertNotSame(cap, changed);
        assertEquals(0, changed.getCapability().getCtrlMulticast());
        // Once removed, the object service has no capability bean left.
        objects.removeData(changed);
        assertEquals(null, objects.getData(DeviceCapabilityBean.class));
    }

    @Test
    public void j1CloseUnloadsAndUnsubscribes() throws Exception {
        open();
        final PBProtocolDataProvider protocol = (PBProtocolDataProvider) service(IPBProtocolDataProvider.class);
        final DataModelExt capability = (DataModelExt) service(IDataModelExt.class);
        MsgDispather dispather = (MsgDispather) service(IMsgDispather.class);
        waitFor(true, () -> protocol.isLoaded(1));
        assertTrue(capability.isSubscribed(1));
        assertTrue(hasReceiver(dispather, 1));
        // The window is closed directly, and frame is cleared so teardown does not close it a
        // second time.
        close();
        frame = null;
        waitFor(false, () -> protocol.isLoaded(1));
        assertFalse(capability.isSubscribed(1));
        assertFalse(hasReceiver(dispather, 1));
    }

    @Test
    public void j1CapabilityFailureShowsInStatusBar() throws Exception {
        // Renaming the capability element leaves the NE without capability data, and the failure
        // text reaches the status bar.
        open("<capability rms=", "<noCapability rms=");
        assertTrue(frame.getStatusBarText(), frame.getStatusBarText().startsWith(
                NbBundle.getMessage(ObjectService.class, "getDevCapFailed")));
        assertTrue(frame.getStatusBarText().contains("no device capability for NE 1"));
    }

    /** A tab of the top work space that records the saved-config calls. */
    private static final class Tab extends JPanel implements IRefreshSavedConfig {
        /**
         * Counts cmdSavedConfigChanged calls.
         */
        int changed;
        /**
         * Counts refreshCmdSavedConfig calls.
         */
        int reloaded;

        @Override
        public void cmdSavedConfigChanged() {
            changed++;
        }

        @Override
        public void refreshCmdSavedConfig() {
            reloaded++;
        }
    }

    @Test
    public void j2SavedConfigMessageMarksAllTabsAndReloadsTheSelectedOne() throws Exception {
        open();
        final Tab a = new Tab();
        final Tab b = new Tab();
        SwingUtilities.invokeAndWait(() -> {
            TabbConUtil.openTab(frame.getTopWorkSpace(), "A", a);
            TabbConUtil.openTab(frame.getTopWorkSpace(), "B", b);
        });
        // Reset because opening a tab may already have reloaded it.
        a.reloaded = 0;
        b.reloaded = 0;
        // A serial number change is expected to send a saved-config message: every tab is marked,
        // and only B, opened last and so selected, reloads.
        edit("SN-MCU-0001", "SN-MCU-0009");
        assertEquals(1, a.changed);
        assertEquals(1, b.changed);
        assertEquals(0, a.reloaded);
        assertEquals(1, b.reloaded);
        // a tab switch reloads the newly selected tab
        SwingUtilities.invokeAndWait(() -> frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0));
        assertEquals(1, a.reloaded);
    }

    @Test
    public void j2SwitchOffLeavesTabsAlone() throws Exception {
        // Setting the saved-config switch to false leaves no receiver registered for the NE, so
        // tabs get no calls.
        open("key=\"CMD_SAVEDCONFIG_PARAM_STATE\" value=\"true\"", "key=\"CMD_SAVEDCONFIG_PARAM_STATE\" value=\"false\"");
        final Tab a = new Tab();
        SwingUtilities.invokeAndWait(() -> TabbConUtil.openTab(frame.getTopWorkSpace(), "A", a));
        edit("SN-MCU-0001", "SN-MCU-0009");
        assertEquals(0, a.changed + a.reloaded);
        assertFalse(hasReceiver((MsgDispather) service(IMsgDispather.class), 1));
    }

    @Test
    public void j3BusinessValueEnablesPonAndMsanCategoryActions() throws Exception {
        // Starts at business 0 so the loop below can step through values 0 to 3.
        open("business=\"3\"", "business=\"0\"");
        String pon = NbBundle.getMessage(com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider.class, "ponBusiness");
        String msan = NbBundle.getMessage(com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider.class, "msanBusiness");
        String basic = NbBundle.getMessage(com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider.class, "basicBusiness");
        // the category actions shown in the NE menu's submenu
        Map<String, AbstractNmAction> shown = new HashMap<String, AbstractNmAction>();
        // Menu 0 is the NE menu; every item of each submenu is cast to AbstractNmAction and
        // collected by name.
        JMenu neMenu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < neMenu.getItemCount(); i++) {
            JMenuItem item = neMenu.getItem(i);
            if (item instanceof JMenu) {
                for (int j = 0; j < ((JMenu) item).getItemCount(); j++) {
                    AbstractNmAction a = (AbstractNmAction) ((JMenu) item).getItem(j).getAction();
                    shown.put(a.getName(), a);
                }
            }
        }
        assertNotNull(shown.get(pon));
        assertTrue(frame.getActionService().getAllSubMenuActions().contains(shown.get(pon)));
        assertTrue(frame.getActionService().getAllSubMenuActions().contains(shown.get(msan)));
        // Indexed by business value, columns PON then MSAN: bit 1 enables PON and bit 2 enables
        // MSAN, so business 3 enables both.
        boolean[][] expected = {{false, false}, {true, false}, {false, true}, {true, true}};
        for (int business = 0; business < 4; business++) {
            if (business > 0) {
                // The file holds the previous value, so each step replaces business minus 1 with
                // business.
                edit("business=\"" + (business - 1) + "\"", "business=\"" + business + "\"");
            }
            assertEquals("PON, business " + business, expected[business][0], shown.get(pon).isEnabled());
            assertEquals("MSAN, business " + business, expected[business][1], shown.get(msan).isEnabled());
            // The basic category stays enabled for every business value.
            assertTrue(shown.get(basic).isEnabled());
        }
    }
}
