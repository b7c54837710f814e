/*
 * Finds the BoardInfoPanel enclosing the event source, or when fired from a popup menu item, the
 * panel around the menu's invoker, and asks that panel to refresh its table.
 */
package com.welmerex.nm.anm.boardinfo;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;

public class RefreshBoardInfoAction extends AbstractNmAction{

	
	public RefreshBoardInfoAction() {
		super();
		putValue(NAME, NbBundle.getMessage(getClass(), "refresh"));
	}



	
	public void actionPerformed(ActionEvent ae) {
		BoardInfoPanel component = MiscUtils.lookupParent((Component)ae.getSource(), BoardInfoPanel.class);
		if(component == null){
			//从菜单上发出的
			JPopupMenu popupMenu = MiscUtils.lookupParent((Component)ae.getSource(), JPopupMenu.class);
			// A popup menu is not inside the panel's component tree, so the search restarts from
			// the component that opened it.
			component = MiscUtils.lookupParent(popupMenu.getInvoker(), BoardInfoPanel.class);
		}
		
		if(component != null && component instanceof BoardInfoPanel){
			component.refreshTable();
		}

	}

}
