/* Stand-in for the NM client core (host): the device view part of an NE window: the BlockDiagram and the IDevOperTreeProvider panels beside it. */
package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.nm.object.BlockDiagram;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.openide.windows.TopComponent;

public class DeviceViewTopComponent extends TopComponent {
    /** Selection made by a panel (e.g. the port status table): the panels stay as they are. */
    public static final int SOURCE_PANEL = 2;

    private final NmFrame frame;
    private final BlockDiagram diagram;

    public DeviceViewTopComponent(NmFrame frame, BlockDiagram diagram, List<JComponent> operPanels) {
        this.frame = frame;
        this.diagram = diagram;
        setLayout(new BorderLayout());
        setName("DeviceView");
        if (operPanels.isEmpty()) {
            add(diagram, BorderLayout.CENTER);
        } else {
            JComponent side = operPanels.get(0);
            if (operPanels.size() > 1) {
                JTabbedPane tabs = new JTabbedPane();
                for (JComponent c : operPanels) {
                    tabs.addTab(c.getName() == null ? "" : c.getName(), c);
                }
                side = tabs;
            }
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, diagram, side);
            split.setResizeWeight(0.5);
            add(split, BorderLayout.CENTER);
        }
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    /**
     * Selects the object in the device view. The frame is told; with SOURCE_PANEL the board view tabs
     * are kept, otherwise they are rebuilt for the object.
     */
    public void selectObject(AbstractBean bean, int source) {
        if (bean == null) {
            return;
        }
        diagram.selectObject(bean, false);
        frame.objectSelected(bean, source != SOURCE_PANEL);
    }
}
