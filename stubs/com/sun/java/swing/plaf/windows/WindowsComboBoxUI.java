/* Stand-in for the JDK's Windows look-and-feel combo box UI, which Linux JDKs do not ship: a plain
   BasicComboBoxUI that the module's tree combo box subclasses (createPopup, select next/previous). */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
