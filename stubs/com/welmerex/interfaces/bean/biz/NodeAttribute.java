/* Stand-in for the NM client core (host): display attributes of a data node (cell colours). */
package com.welmerex.interfaces.bean.biz;

import java.awt.Color;

public class NodeAttribute {
    private Color foreground;

    public Color getForeground() { return foreground; }
    public void setForeground(Color foreground) { this.foreground = foreground; }
}
