/* Stand-in for the NM client core (host): menu items from a text or an action; an '&' in the text marks the mnemonic. */
package com.welmerex.component.factory;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.awt.Mnemonics;

public final class JMenuItemFactory {

    private JMenuItemFactory() {
    }

    public static JMenuItem createMenuItem(String text) {
        JMenuItem item = new JMenuItem();
        Mnemonics.setLocalizedText(item, text == null ? "" : text);
        return item;
    }

    public static JMenuItem createMenuItem(Action action) {
        JMenuItem item = new JMenuItem(action);
        Object name = action.getValue(Action.NAME);
        if (name != null) {
            Mnemonics.setLocalizedText(item, name.toString());
        }
        return item;
    }
}
