package com.welmerex.standin.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NmFrame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start: the launcher's path opens the NE window of a data file, with the NE's objects in the
 * device view and the module's panels for the selected NE.
 */
public class LauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensNeWindowOfDataFile() throws Exception {
        final File data = tmp.newFile("net.xml");
        Files.write(data.toPath(), ("<network><user name='u' id='1' groups='1' operations='all'/>"
                + "<neType type='116' name='OLT-T' realType='1' access='true'/>"
                + "<boardType type='2002' name='GPON-T' kind='pon' ponType='gpon' neTypes='116'/>"
                + "<ne id='7' name='Test-NE' type='116' realType='1' ip='127.0.0.9' business='1'>"
                + "<shelf id='70' no='1' type='1' name='Shelf A'><slot id='71' no='1' support='2002'>"
                + "<board id='72' type='2002' name='GPON-T' status='1'><port id='73' no='1' type='2' name='P1' status='1'/>"
                + "</board></slot></shelf><onu id='74' board='72' port='1' no='1' type='801' name='ONU-T'/></ne></network>")
                .getBytes(StandardCharsets.UTF_8));
        final AbstractNmFrame[] frame = new AbstractNmFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = Launcher.openNe(data, null);
            }
        });
        assertTrue(frame[0] instanceof NmFrame);
        assertEquals("Test-NE", frame[0].getNEBean().getName());
        assertEquals(frame[0], NmWindowManager.getDefault().getNmFrame(7));
        JTree tree = ((NmFrame) frame[0]).getBlockDiagram().getTree();
        List<String> shown = new ArrayList<String>();
        collect(tree.getModel(), tree.getModel().getRoot(), shown);
        String all = shown.toString();
        assertTrue(all, all.contains("Shelf A") && all.contains("GPON-T") && all.contains("ONU-T"));
        // the NE is selected at start: the module's NE info panel is among its tabs
        assertTrue(((NmFrame) frame[0]).getWorkSpace().getModel().size() > 0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                NmWindowManager.getDefault().closeNmFrame(7);
            }
        });
        assertEquals(null, NmWindowManager.getDefault().getNmFrame(7));
    }

    private static void collect(TreeModel model, Object node, List<String> out) {
        out.add(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++) {
            collect(model, model.getChild(node, i), out);
        }
    }
}
