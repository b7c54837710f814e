/* Stand-in for the NM client core (host): menus whose text may carry an '&' mnemonic marker. */
package com.welmerex.component.factory;

import javax.swing.JMenu;

import org.openide.awt.Mnemonics;

public final class JMenuFactory {

    private JMenuFactory() {
    }

    public static JMenu createMenu(String text) {
        JMenu menu = new JMenu();
        Mnemonics.setLocalizedText(menu, text == null ? "" : text);
        return menu;
    }
}
