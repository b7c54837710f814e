/* Stand-in for the NM client core (host): scroll panes with a given border. */
package com.welmerex.component.factory;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

public final class JScrollPaneFactory {

    private JScrollPaneFactory() {
    }

    public static JScrollPane createScrollPane(Component view, Border border) {
        JScrollPane pane = new JScrollPane(view);
        pane.setBorder(border);
        return pane;
    }
}
