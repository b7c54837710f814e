/* Stand-in for the NM client core (host): the tab data model and window-system info the business
   windows give their TabbedContainer. */
package com.welmerex.component.tabbed;

import java.awt.Component;

import org.netbeans.swing.tabcontrol.DefaultTabDataModel;
import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.WinsysInfoForTabbedContainer;

public final class TabComponent {

    private TabComponent() {
    }

    /** The tab list of a business window's TabbedContainer. */
    public static class TTabDataModel extends DefaultTabDataModel {

        public static TTabDataModel careteInstance() {
            return new TTabDataModel();
        }
    }

    /** Tabs in a business window sit in the editor area: centred, never maximised, closable. */
    public static class WinsysInfo extends WinsysInfoForTabbedContainer {

        @Override
        public Object getOrientation(Component comp) {
            return TabDisplayer.ORIENTATION_CENTER;
        }

        @Override
        public boolean inMaximizedMode(Component comp) {
            return false;
        }
    }
}
