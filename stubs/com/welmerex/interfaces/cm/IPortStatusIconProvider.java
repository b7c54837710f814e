/* Stand-in for the NM client core (host): icon of a port in the port status tab; the module implements it. */
package com.welmerex.interfaces.cm;

import javax.swing.ImageIcon;

public interface IPortStatusIconProvider {
    ImageIcon getImageIcon(int neType, int boardId, int portNo, int portType, int portStatus);
}
