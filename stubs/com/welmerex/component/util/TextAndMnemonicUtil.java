/* Stand-in for the NM client core (host): sets a button/menu text written with an '&' mnemonic marker. */
package com.welmerex.component.util;

import javax.swing.AbstractButton;

import org.openide.awt.Mnemonics;

public final class TextAndMnemonicUtil {

    private TextAndMnemonicUtil() {
    }

    /** "&Alarm" shows "Alarm" with mnemonic A. */
    public static void setTextAndMnemonic(AbstractButton button, String text) {
        Mnemonics.setLocalizedText(button, text == null ? "" : text);
    }
}
