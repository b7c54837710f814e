/* Stand-in for the NM client core (host): fixed (not floatable) tool bars. */
package com.welmerex.component.factory;

import javax.swing.JToolBar;

public final class ToolBarFactory {

    private ToolBarFactory() {
    }

    public static JToolBar createToolBar(String name) {
        JToolBar bar = new JToolBar(name);
        bar.setFloatable(false);
        bar.setRollover(true);
        return bar;
    }
}
