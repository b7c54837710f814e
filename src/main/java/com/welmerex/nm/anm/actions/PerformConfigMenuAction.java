/*
 * Config-menu action named from the "PerformBiz" resource, supplying group id 13 to
 * AbstractConfigMenuAction.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.component.manager.ResourceManager;

public class PerformConfigMenuAction extends AbstractConfigMenuAction {
    public PerformConfigMenuAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(), "PerformBiz"));
    }

    @Override
    protected int getGroupId() {
        return 13;
    }
}
