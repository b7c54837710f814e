/*
 * Drives the host's NE window for demo NE 1 end to end: command catalogue lookups, menu clicks,
 * tree selections and device data reloads. Each test runs on a private copy of the demo network
 * file, because one of them rewrites and reloads it. Every Swing interaction goes through edt(),
 * which runs the call on the event thread and waits. Menus are walked by visible text through
 * find() and click(), and tree nodes are located by text through path(). Assertions then read tab
 * counts, titles and tree contents.
 */
package com.welmerex.nm.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.core.swing.BizListExportDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.actions.BoardBizAction;
import com.welmerex.nm.anm.actions.BusinessConfigCategoryAction;
import com.welmerex.nm.anm.actions.OpenBusinesssConfigAction;
import com.welmerex.nm.anm.faced.AnmBizTcProvider;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.BoardBizCfgTopComponent;
import com.welmerex.nm.anm.faced.BusinessCfgTreeComboBox;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.nm.anm.faced.BusinessNmTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.CmdCategoryNode;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider;
import com.welmerex.nm.anm.operationtree.filter.DefaultBizMenuFilter;
import com.welmerex.nm.faced.IBizTcProvider;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.standin.server.NetworkData;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.standin.host.Launcher;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** J5-J9, J12, J13, J16: the command catalogue and the business windows of the demo NE 1, as the host joins them. */
public class BusinessWindowsTest {

    /**
     * Supplies a fresh temporary folder for each test, so rewrites of the network copy never reach
     * the classpath resource.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NmFrame frame;
    /**
     * Kept as a field so that a test can edit this same file and reload it while the frame is
     * open.
     */
    private File data;

    @Before
    public void open() throws Exception {
        data = tmp.newFile("demo.xml");
        // Overwrites the empty file that newFile created with the demo network resource.
        Files.copy(getClass().getResourceAsStream("/demo-network.xml"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Opening the NE builds Swing components, so it runs on the event thread; the cast assumes
        // the launcher returns an NmFrame.
        frame = edt(() -> (NmFrame) Launcher.openNe(data, 1));
    }

    @After
    public void close() throws Exception {
        // Closes NE 1's frame first, then disposes any dialog left open, so later window scans do
        // not find stale export or message dialogs.
        edt(() -> NmWindowManager.getDefault().closeNmFrame(1));
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog) {
                // Disposal runs on the event thread and completes before the next window is
                // checked.
                SwingUtilities.invokeAndWait(w::dispose);
            }
        }
    }

    @Test
    public void j5CatalogueFromTheSixFiles() {
        // The provider must come from the global lookup and be the UNM implementation for the rest
        // of the assertions to mean anything.
        IBuzMenuProvider provider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        assertTrue(provider instanceof UNMBuzMenuProvider);
        // The method name getCagtegoryList is used as spelled by the provider bean.
        assertEquals(3, provider.getCommandCategoryBeanByDevType(116).getCagtegoryList().size());
        assertEquals(Arrays.asList("Device Version", "Board Serial Numbers", "NE Time", "Power-on Time"),
                names(provider.getPagesByCmdId(1813000000L, 2, 116, 116)));
        // board reference 2002 -> 2003 (on NE type 116) gives XGSPON the PON port command
        assertEquals(Arrays.asList("PON Port Configuration"), names(provider.getPagesByCmdId(1830000000L, 8, 2003, 116)));
    }

    @Test
    public void j5CommandFileWithoutGroupIdNeReferencesOrSortedExclude() throws Exception {
        // The four unchanged catalogue files are copied from the shipped folder, so only
        // CommandRef.xml and Command.xml differ in this test.
        File shipped = UNMBuzMenuParser.cmdRootFile.getParentFile();
        File folder = tmp.newFolder("commands");
        for (String name : new String[] {"CommandCategory.xml", "CommandGroup.xml", "CommandPage.xml", "CommandPriv.xml"}) {
            Files.copy(new File(shipped, name).toPath(), new File(folder, name).toPath());
        }
        // no NE reference; the first command has no groupId, the second an include list, the
        // third an exclude list out of order that names NE type 116
        Files.write(new File(folder, "CommandRef.xml").toPath(), "<references/>".getBytes(StandardCharsets.UTF_8));
        // Three commands: 1850000000 has no groupId, 1851000000 has an include list naming 116,
        // and 1812000000 has an exclude list naming 116 last.
        Files.write(new File(folder, "Command.xml").toPath(), ("<commands>"
                + "<command id='1850000000' cnName='Board Running Data' pages='5806'><boardType id='2001'/></command>"
                + "<command id='1851000000' cnName='Power Status' groupId='102' pages='10087'>"
                + "<boardType id='2005' include='116'/></command>"
                + "<command id='1812000000' cnName='CPU and Memory Usage' groupId='101' pages='5806'>"
                + "<neType id='116' exclude='4001,5001,116'/></command></commands>").getBytes(StandardCharsets.UTF_8));
        // The parser's folder is static state, so the finally block puts the shipped folder back
        // even when an assertion fails; otherwise later tests would read this reduced catalogue.
        try {
            UNMBuzMenuParser.setFolder(folder);
            List<Long> ids = new ArrayList<Long>();
            // Loads the items for NE type 116 through the default filter created for NE 1 of type
            // 116, keeping each item's sub-index.
            for (CmdLeafParm leaf : UNMBuzMenuParser.loadNeCmdItems(116, DefaultBizMenuFilter.createInstance(1, 116))) {
                ids.add(leaf.getCmdItemBean().getSubIndex());
            }
            // Only the exclude-list command is missing: an exclude list naming 116 drops it even
            // when 116 is not its first entry, and a missing groupId does not drop a command.
            assertEquals(Arrays.asList(1850000000L, 1851000000L), ids);
        } finally {
            UNMBuzMenuParser.setFolder(shipped);
        }
    }

    @Test
    public void j5MenusOfVoiceDoubleIpBackupBoardAndOfNeWithoutWindow() throws Exception {
        // NE 2 has no open window: the shelf-type command is hidden
        CmdItemBean shelfTypeCommand = new CmdItemBean();
        shelfTypeCommand.setSubIndex(6218000000L);
        // True here means the filter hides command 6218000000 in the context of NE 2 with type
        // 4001.
        assertTrue(DefaultBizMenuFilter.createInstance(2, 4001).shouldFilterByContext(shelfTypeCommand));
        // a backup main board of a voice double IP NE type lists the backup-board commands only
        NEBean ne = new NEBean();
        ne.setObjId(1);
        ne.setNeType(0x71);
        // The voice double IP switch is read from a JVM-wide system property, so the finally block
        // clears it to keep it from reaching later tests.
        System.setProperty("anm.platform.voiceDoubleIp", "true");
        try {
            // Builds the menu tree for a board of type 2001 on an NE bean with id 1 and type 0x71,
            // using NE 1's filter.
            DefaultMutableTreeNode root = new UNMBuzMenuProvider().getTreeNodeByDevType(ne, 2001, 8,
                    DefaultBizMenuFilter.createInstance(1, 116), true, true, 3);
            List<Long> ids = new ArrayList<Long>();
            // A preorder walk collects command ids from leaf nodes only; category nodes are
            // skipped.
            for (java.util.Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements();) {
                Object node = e.nextElement();
                if (node instanceof CmdLeafNode) {
                    ids.add(((CmdLeafNode) node).getCmdLeafParm().getCmdItemBean().getSubIndex());
                }
            }
            // Exactly one command survives for this board, 1850000000; any other command in the
            // list fails the test.
            assertEquals(Arrays.asList(1850000000L), ids);
        } finally {
            System.clearProperty("anm.platform.voiceDoubleIp");
        }
    }

    @Test
    public void j6BusinessConfigurationWindow() throws Exception {
        // the category submenu twice: the tab at index 0 is selected again, not duplicated
        click(frame.getJMenuBar(), "Business Configuration", "Basic Business");
        // The second click must reuse the tab from the first click.
        click(frame.getJMenuBar(), "Business Configuration", "Basic Business");
        TabbedContainer top = frame.getTopWorkSpace();
        assertEquals(1, top.getModel().size());
        // The tab title joins the "Configuration-" prefix with the category's menu text.
        assertEquals("Configuration-Basic Business", top.getModel().getTab(0).getText());
        final BusinessConfigTopComponent tc = (BusinessConfigTopComponent) top.getModel().getTab(0).getComponent();
        // The search combo box must be somewhere inside the configuration window.
        assertNotNull(MiscUtils.lookupChild(tc, BusinessCfgTreeComboBox.class));
        // a command opens its four pages in one tab
        edt(() -> { tc.onOperationTreeSelect(path(tc.getOperTree(), "Device Information")); return null; });
        // The command's pages live in a nested JTabbedPane inside the window's tab container.
        final JTabbedPane pages = (JTabbedPane) MiscUtils.lookupChild(tc.getTabbedContainer(), JTabbedPane.class);
        assertEquals(4, pages.getTabCount());
        // the main tab takes the page's title; the command again selects that tab, no second one
        edt(() -> { pages.setSelectedIndex(1); tc.onOperationTreeSelect(path(tc.getOperTree(), "Device Information")); return null; });
        assertEquals(1, tc.getTabbedContainer().getModel().size());
        assertEquals("Board Serial Numbers", tc.getTabbedContainer().getModel().getTab(0).getText());
        // the search tree lists the pages of every command, the first one included
        JTree search = ((BusinessCfgTreeComboBox) MiscUtils.lookupChild(tc, BusinessCfgTreeComboBox.class)).getTree();
        // getFirstLeaf goes depth-first, so its parent is the first command that has pages; that
        // command must be Device Information.
        DefaultMutableTreeNode first = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) search.getModel().getRoot()).getFirstLeaf();
        assertEquals("Device Information", String.valueOf(((DefaultMutableTreeNode) first.getParent()).getUserObject()));
        // present-boards filter: a command of a board type that is in no slot leaves the tree
        click(frame.getJMenuBar(), "Business Configuration", "MSAN Business");
        // The MSAN window is the second tab, index 1, because the Basic Business tab is still open
        // at index 0.
        final BusinessConfigTopComponent msan = (BusinessConfigTopComponent) top.getModel().getTab(1).getComponent();
        assertNotNull(path(msan.getOperTree(), "Voice Board Ports"));
        // The filter button is found by its tooltip text from the resource bundle, not by
        // position.
        final String tip = NbBundle.getMessage(BusinessConfigTopComponent.class, "showFilter");
        edt(() -> { button(msan, tip).doClick(); return null; });
        // Pressing the filter removes Voice Board Ports, whose board type sits in no slot, while
        // SIP Voice Service stays.
        assertEquals(null, path(msan.getOperTree(), "Voice Board Ports"));
        assertNotNull(path(msan.getOperTree(), "SIP Voice Service"));
    }

    @Test
    public void j7BusinessManagementWindow() throws Exception {
        click(frame.getJMenuBar(), "NE Business Management");
        // Opening the same menu item twice must still leave a single tab.
        click(frame.getJMenuBar(), "NE Business Management");
        assertEquals(1, frame.getTopWorkSpace().getModel().size());
        BizBaseTopComponent tc = (BizBaseTopComponent) frame.getTopWorkSpace().getModel().getTab(0).getComponent();
        // The management window is the BusinessNmTopComponent subtype of the shared base window.
        assertTrue(tc instanceof BusinessNmTopComponent);
        assertNotNull(path(tc.getOperTree(), "SIP Voice Service"));
    }

    @Test
    public void j8BoardBusinessConfiguration() throws Exception {
        // Board 102 comes from the frame's object service; the cast assumes the service is the
        // ObjectService implementation.
        final BoardBean board = ((ObjectService) frame.getObjectService()).getBoardBeanById(102);
        // The popup is built fresh on the event thread for each click, like a right-click on the
        // board.
        click(edt(() -> frame.getActionService().getPopupMenu(board, null)), "Board Business Configuration");
        click(edt(() -> frame.getActionService().getPopupMenu(board, null)), "Board Business Configuration");
        // Two invocations for the same board give one tab.
        assertEquals(1, frame.getTopWorkSpace().getModel().size());
        // a board action: not offered on the NE
        assertEquals(null, find(edt(() -> frame.getActionService().getPopupMenu(frame.getNEBean(), null)), "Board Business Configuration"));
        final BoardBizCfgTopComponent tc = (BoardBizCfgTopComponent) frame.getTopWorkSpace().getModel().getTab(0).getComponent();
        // Selecting the command makes its single page's title the title of the window's first
        // inner tab.
        edt(() -> { tc.onOperationTreeSelect(path(tc.getOperTree(), "PON Port Configuration")); return null; });
        assertEquals("PON Port Configuration", tc.getTabbedContainer().getModel().getTab(0).getText());
    }

    @Test
    public void j9OntWindowFromOnuList() throws Exception {
        // Row 0 of the ONU list is used; the helper returns the newest top tab.
        final OntBizCfgTopComponent tc = openOntPortServiceConfig(0);
        assertEquals("ONT Port Service Configuration", tc.getTabbedContainer().getModel().getTab(0).getText());
        // a multi-page ONU command
        edt(() -> { tc.onOperationTreeSelect(path(tc.getOperTree(), "ONU Information")); return null; });
        // This ONU command opens two pages in a nested tab pane.
        assertEquals(2, ((JTabbedPane) MiscUtils.lookupChild(tc.getTabbedContainer(), JTabbedPane.class)).getTabCount());
    }

    @Test
    public void j12LocatePage() throws Exception {
        final NmBizLocateParm parm = new NmBizLocateParm();
        // Page index 3336 must resolve to a page of an existing command, which locateBiz opens and
        // selects.
        parm.setPageIndex(3336);
        assertTrue(edt(() -> frame.locateBiz(parm, null)));
        BizBaseTopComponent tc = (BizBaseTopComponent) frame.getTopWorkSpace().getModel().getTab(0).getComponent();
        JTabbedPane pages = (JTabbedPane) MiscUtils.lookupChild(tc.getTabbedContainer(), JTabbedPane.class);
        // Checks the selected nested page, not just that some tab was opened.
        assertEquals("NE Time", pages.getTitleAt(pages.getSelectedIndex()));
        parm.setPageIndex(99999);
        // An index that matches no page makes locateBiz return false instead of opening anything.
        assertFalse(edt(() -> frame.locateBiz(parm, null)));
    }

    @Test
    public void j13ExportCommandList() throws Exception {
        // Opens the NE's local business window on the event thread; the test uses that window's
        // key bindings next.
        final BizBaseTopComponent tc = (BizBaseTopComponent) edt(() -> frame.openLocalBizTab());
        edt(() -> {
            // Ctrl+Shift+F8 is looked up in the window's key bindings and its action is invoked
            // directly, without a real key event.
            tc.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK))
                    .actionPerformed(null);
            return null;
        });
        List<String> rows = new ArrayList<String>();
        // The export dialog is found among all windows by type and visibility; rows of every
        // matching showing dialog are gathered.
        for (Window w : Window.getWindows()) {
            if (w instanceof BizListExportDialog && w.isShowing()) {
                javax.swing.JTable t = (javax.swing.JTable) MiscUtils.lookupChild(w, javax.swing.JTable.class);
                for (int r = 0; r < t.getRowCount(); r++) {
                    rows.add(t.getValueAt(r, 0) + " | " + t.getValueAt(r, 1));
                }
            }
        }
        // The row list is the failure message, so a mismatch shows what was exported. The first
        // column holds category/group and the second holds name(id).
        assertTrue(rows.toString(), rows.contains("MSAN Business/Voice | SIP Voice Service(1840000000)"));
    }

    @Test
    public void j16ProviderAndCloseRule() throws Exception {
        IBizTcProvider provider = Lookup.getDefault().lookup(IBizTcProvider.class);
        assertTrue(provider instanceof AnmBizTcProvider);
        // The provider must accept both NE types 116 and 5001.
        assertTrue(provider.isAccept(116) && provider.isAccept(5001));
        // Row 2 of the ONU list gives the ONT whose window is looked up by bean below.
        OntBizCfgTopComponent ontTc = openOntPortServiceConfig(2);
        OntBean ont = ontTc.getOntBean();
        // The ONT window is the only tab so far, so the provider must find it at index 0.
        assertEquals(0, provider.getTabIndexByOnt(frame.getTopWorkSpace(), ont));
        String ontTab = frame.getTopWorkSpace().getModel().getTab(0).getText();
        // the close rule, after a device message puts other boards into slots 3 and 4: a board window
        // stays open only for a board of the same name and type
        for (int id : new int[] {102, 103}) {
            final BoardBean board = ((ObjectService) frame.getObjectService()).getBoardBeanById(id);
            click(edt(() -> frame.getActionService().getPopupMenu(board, null)), "Board Business Configuration");
        }
        // Board 102 becomes type 2003 named XGSPON-8, and board 103 is replaced by board 109 of
        // the same type. Then the file is written back and reloaded, as a device message would.
        String text = new String(Files.readAllBytes(data.toPath()), "UTF-8")
                .replace("<board id=\"102\" type=\"2002\" name=\"GPON-16\"", "<board id=\"102\" type=\"2003\" name=\"XGSPON-8\"")
                .replace("<board id=\"103\" type=\"2003\"", "<board id=\"109\" type=\"2003\"");
        Files.write(data.toPath(), text.getBytes("UTF-8"));
        NetworkData.load(data);
        // An empty call through invokeAndWait returns only after every event queued before it has
        // run, so the reload's window updates are done before tabs are read.
        edt(() -> null);
        List<String> open = new ArrayList<String>();
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            open.add(frame.getTopWorkSpace().getModel().getTab(i).getText());
        }
        // Only the ONT tab and the window now titled from board 102's new name remain, in this
        // order; board 103's window is gone.
        assertEquals(Arrays.asList(ontTab, "XGSPON-8-Board Business Configuration"), open);
    }

    @Test
    public void neActionsSelectTheTabAtIndexZeroAndTheBoardActionOpensNothingForTheNe() throws Exception {
        // The action is given the NE directly instead of being reached from a menu.
        final OpenBusinesssConfigAction config = new OpenBusinesssConfigAction();
        config.setNe(frame.getNEBean());
        // Two calls in one event-thread task must still leave one tab.
        edt(() -> { config.actionPerformed(null); config.actionPerformed(null); return null; });
        assertEquals(1, frame.getTopWorkSpace().getModel().size());
        // the board action accepts the NE bean, but invoking it opens no window and throws nothing
        final BoardBizAction board = new BoardBizAction();
        // The assertion runs inside edt; a failure there reaches the test thread wrapped by
        // invokeAndWait.
        edt(() -> { assertTrue(board.accept(frame.getNEBean())); board.actionPerformed(null); return null; });
        // The tab count is unchanged, so the board action opened nothing for the NE.
        assertEquals(1, frame.getTopWorkSpace().getModel().size());
    }

    @Test
    public void hostMainBoardGetsEveryCommandTheStandbyOneOnlyBackupCommands() throws Exception {
        final ObjectService objects = (ObjectService) frame.getObjectService();
        // Both windows are built directly on the event thread from boards 100 and 101.
        BoardBizCfgTopComponent running = edt(() -> new BoardBizCfgTopComponent(objects.getBoardBeanById(100)));
        BoardBizCfgTopComponent standby = edt(() -> new BoardBizCfgTopComponent(objects.getBoardBeanById(101)));
        assertNotNull(path(running.getOperTree(), "Board Alarm Setting"));
        // Board 101's tree lacks Board Alarm Setting, yet it still has Board Running Data.
        assertEquals(null, path(standby.getOperTree(), "Board Alarm Setting"));
        assertNotNull(path(standby.getOperTree(), "Board Running Data"));
    }

    @Test
    public void favouritesRefreshedAgainInACategoryTreeKeepOneGroup() throws Exception {
        click(frame.getJMenuBar(), "NE Business Management");
        // The management window is the first top tab, since it is the only one open.
        final BizBaseTopComponent tc = (BizBaseTopComponent) frame.getTopWorkSpace().getModel().getTab(0).getComponent();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tc.getOperTree().getModel().getRoot();
        // Index 1 of the root must be a category node, so the favourites group sits before the
        // categories.
        assertTrue(root.getChildAt(1) instanceof CmdCategoryNode);
        // addFavoriteNode is reached by reflection and called once more, to check that a repeated
        // refresh does not add a second favourites group.
        final Method refresh = BizBaseTopComponent.class.getDeclaredMethod("addFavoriteNode");
        refresh.setAccessible(true);
        int groups = edt(() -> {
            refresh.invoke(tc);
            int n = 0;
            for (int i = 0; i < root.getChildCount(); i++) {
                // Counts root children with id 1000, the favourites group id; the cast assumes
                // every root child is a DefaultDualTreeNode.
                n += ((DefaultDualTreeNode) root.getChildAt(i)).getId() == 1000L ? 1 : 0;
            }
            return n;
        });
        assertEquals(1, groups);
    }

    @Test
    public void categoryTabFoundUnderItsMnemonicFreeTitle() throws Exception {
        // The category name carries an ampersand mnemonic marker; the tab must be found under the
        // title without it.
        final BusinessConfigCategoryAction action = new BusinessConfigCategoryAction(3, "&Voice", null);
        action.setNe(frame.getNEBean());
        edt(() -> { action.actionPerformed(null); action.actionPerformed(null); return null; });
        assertEquals(1, frame.getTopWorkSpace().getModel().size());
        // "&Voice" gives the title "Configuration-Voice", and the second call finds that tab
        // instead of opening another.
        assertEquals("Configuration-Voice", frame.getTopWorkSpace().getModel().getTab(0).getText());
    }

    @Test
    public void ontWindowClosesOnTypeChangeAfterBeanOfOtherNe() throws Exception {
        final OntBizCfgTopComponent tc = openOntPortServiceConfig(0);
        // One clone moves to NE 3 and another changes type to 802; both are updates in one batch,
        // so the change for this window's ONT follows a bean of another NE.
        OntBean other = tc.getOntBean().clone();
        other.setNeId(3);
        other.setOperType(OperType.update);
        OntBean changed = tc.getOntBean().clone();
        changed.setType(802);
        changed.setOperType(OperType.update);
        final List<AbstractBean> batch = Arrays.<AbstractBean>asList(other, changed);
        // onRecive is the receiver method as named by the window class.
        edt(() -> { tc.onRecive(batch); return null; });
        // the window tells the user in a dialog, then closes its tab
        for (int i = 0; i < 100 && frame.getTopWorkSpace().getModel().size() > 0; i++) {
            // Any dialog the window shows is closed with invokeLater, so the event thread can
            // finish closing the tab. The loop gives up after 100 rounds of 50 ms, about 5
            // seconds.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    SwingUtilities.invokeLater(w::dispose);
                }
            }
            Thread.sleep(50);
        }
        // The tab is looked up by the window's name; -1 means it has been closed.
        assertEquals(-1, TabbConUtil.getTabIndexByTitle(frame.getTopWorkSpace(), tc.getName()));
    }

    /** Selects row `row` of the host's ONU list and runs "ONT Port Service Configuration" from its popup. */
    private OntBizCfgTopComponent openOntPortServiceConfig(final int row) throws Exception {
        click(edt(() -> {
            // The row is selected on the event thread before the popup is fetched, so the popup is
            // built for that row.
            frame.getOnuTable().setRowSelectionInterval(row, row);
            return frame.getOnuPopupMenu();
        }), "ONT Port Service Configuration");
        TabbedContainer top = frame.getTopWorkSpace();
        // The window just opened is taken to be the last top tab.
        return (OntBizCfgTopComponent) top.getModel().getTab(top.getModel().size() - 1).getComponent();
    }

    /**
     * Keeps page names in the provider's order, so assertions also check the order.
     */
    private static List<String> names(List<CmdPageBean> pages) {
        List<String> names = new ArrayList<String>();
        for (CmdPageBean p : pages) {
            names.add(p.getName());
        }
        return names;
    }

    /** Clicks the menu item reached through the given texts (submenus first). */
    private static void click(final MenuElement root, final String... texts) throws Exception {
        // The whole walk and the click run in one event-thread task, so the menu cannot change
        // between finding an item and clicking it.
        edt(() -> {
            MenuElement at = root;
            for (String text : texts) {
                // Each text is searched at any depth below the element found for the previous
                // text; the assertion names the first text that is missing.
                at = find(at, text);
                assertNotNull(text, at);
                if (at instanceof javax.swing.JMenu) {
                    ((javax.swing.JMenu) at).getPopupMenu(); // builds a lazily filled submenu
                }
            }
            ((AbstractButton) at).doClick();
            return null;
        });
    }

    /**
     * Depth-first search over the menu tree: the first AbstractButton whose text equals the given
     * text wins, and null means none matches.
     */
    private static MenuElement find(MenuElement root, String text) {
        for (MenuElement e : root.getSubElements()) {
            if (e instanceof AbstractButton && text.equals(((AbstractButton) e).getText())) {
                return e;
            }
            // Recursing into every element reaches items inside submenus and their popups.
            MenuElement inner = find(e, text);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The path of the first node showing the text, or null. */
    private static TreePath path(JTree tree, String text) {
        // Assumes the tree model uses DefaultMutableTreeNode for every node.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (java.util.Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // Compares the user object's string form, so a null user object matches only the text
            // "null".
            if (text.equals(String.valueOf(n.getUserObject()))) {
                return new TreePath(n.getPath());
            }
        }
        return null;
    }

    private static JButton button(Component in, String toolTip) {
        List<JButton> buttons = new ArrayList<JButton>();
        // Collects every JButton nested inside the component before matching tooltips.
        MiscUtils.lookupChildren((java.awt.Container) in, JButton.class, buttons);
        for (JButton b : buttons) {
            if (toolTip.equals(b.getToolTipText())) {
                return b;
            }
        }
        // A missing button fails the test at once instead of returning null.
        throw new AssertionError("no button " + toolTip);
    }

    /**
     * Runs the call on the event thread and waits for it. A checked exception from the call is
     * rethrown on the calling thread; an Error such as a failed assertion reaches the caller
     * wrapped in the InvocationTargetException that invokeAndWait throws.
     */
    private static <T> T edt(final Callable<T> call) throws Exception {
        // One-element arrays carry the result and the failure out of the lambda, which may only
        // capture effectively final variables.
        final Object[] out = new Object[1];
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = call.call();
            } catch (Exception ex) {
                failed[0] = ex;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
        // Unchecked cast: the caller's expected type is not checked here and fails only where the
        // value is used.
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }
}
