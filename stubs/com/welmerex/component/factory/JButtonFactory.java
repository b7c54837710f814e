/* Stand-in for the NM client core (host): tool bar buttons. */
package com.welmerex.component.factory;

import javax.swing.Icon;
import javax.swing.JButton;

public final class JButtonFactory {

    private JButtonFactory() {
    }

    /** An icon-only, non-focusable tool button with the given tool tip. */
    public static JButton createToolButton(Icon icon, String toolTip) {
        JButton button = new JButton(icon);
        if (toolTip != null && !toolTip.isEmpty()) {
            button.setToolTipText(toolTip);
        }
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        return button;
    }
}
