/*
 * Supplies the config submenu with a localized name from the "AlmBiz" message key, and with group
 * id 12 for menu filtering.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.component.manager.ResourceManager;

public class AlmConfigMenuAction extends AbstractConfigMenuAction {

	public AlmConfigMenuAction() {
		putValue(NAME, ResourceManager.getMessage(getClass(), "AlmBiz"));
	}

	@Override
	protected int getGroupId() {
		return 12;
	}
}
