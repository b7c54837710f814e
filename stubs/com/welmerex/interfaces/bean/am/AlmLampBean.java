/* Stand-in for the NM client core (host): the alarm lamp state of an object: icon code. */
package com.welmerex.interfaces.bean.am;

public class AlmLampBean {
    private int icon;

    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
}
