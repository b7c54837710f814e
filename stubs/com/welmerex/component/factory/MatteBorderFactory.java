/* Stand-in for the NM client core (host): 1-pixel separator lines on chosen sides. */
package com.welmerex.component.factory;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

public final class MatteBorderFactory {

    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int BOTTOM = 4;
    public static final int RIGHT = 8;

    private MatteBorderFactory() {
    }

    /** sides is a bit set of TOP, LEFT, BOTTOM, RIGHT; e.g. 5 draws the top and bottom lines. */
    public static MatteBorder createMatteBorder(int sides) {
        Color color = UIManager.getColor("controlShadow");
        return new MatteBorder((sides & TOP) != 0 ? 1 : 0, (sides & LEFT) != 0 ? 1 : 0,
                (sides & BOTTOM) != 0 ? 1 : 0, (sides & RIGHT) != 0 ? 1 : 0, color != null ? color : Color.GRAY);
    }
}
