/* Stand-in for the NM client core (host): plain panels. */
package com.welmerex.component.factory;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public final class JPanelFactory {

    private JPanelFactory() {
    }

    public static JPanel createPanel(LayoutManager layout) {
        return new JPanel(layout);
    }
}
