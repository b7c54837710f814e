/*
 * Creates the operation-tree panel for a network element and forwards selection changes to it. No
 * panel is made for a null element or for one whose real type is 2.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.nm.faced.IDevOperTreeProvider;

import javax.swing.JComponent;

public class AnmDevOperTreeProvider implements IDevOperTreeProvider {

	public JComponent getViewComponent(NEBean ne) {
		if (ne == null) {
			return null;
		}
		int neRealType = ne.getNeRealType().intValue();
		if (neRealType == 2)
			return null;
		return new AnmDevOperTreePanel(ne);
	}

	public void selectionChanged(AbstractBean selectedObject, JComponent component) {
		// Any other component, including the null returned above, is ignored.
		if (component instanceof AnmDevOperTreePanel)
			((AnmDevOperTreePanel) component).objectChanged(selectedObject);
	}

}
