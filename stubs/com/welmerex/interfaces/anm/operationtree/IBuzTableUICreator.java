/* Stand-in for the NM client core (host): creates the UI of a business command; the module implements it. */
package com.welmerex.interfaces.anm.operationtree;

import javax.swing.JComponent;

public interface IBuzTableUICreator {
    JComponent createUI(BuzTableUIParm parm);
}
