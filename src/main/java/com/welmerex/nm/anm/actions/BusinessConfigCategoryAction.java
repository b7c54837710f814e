/*
 * Opens the business configuration tab of one category in the current NE's frame. Instances are
 * built with a category id, a name and an icon. createContextAwareInstance returns the same
 * object, so the category id set at construction is the one actionPerformed passes to
 * BusinessConfigTopComponent. A tab with a matching title is selected instead of opening another,
 * and the superclass action runs afterwards in both cases.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class BusinessConfigCategoryAction extends AbstractNmAction {

	private int categoryId;

	/**
	 * The no-argument constructor leaves categoryId at 0 and sets no name or icon.
	 */
	public BusinessConfigCategoryAction() {
	}

	public BusinessConfigCategoryAction(int categoryId, String actionName, Icon icon) {
		this.categoryId = categoryId;
		putValue(NAME, actionName);
		putValue(SMALL_ICON, icon);
	}

	public int getCategoryId() {
		return categoryId;
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The NE id from getNe() picks both the frame and the id given to a new component.
		int neId = getNe().getObjId();
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		TabbedContainer tabbedContainer = frame.getTopWorkSpace();
		String title = ResourceManager.getMessage(getClass(), "Config");
		String actionname = getName();
		// The title is the localized "Config" text, "-", then the action name, mnemonic-stripped for
		// both the lookup and a new tab.
		title = MiscUtils.removeMnemonic(title.concat("-").concat(actionname));
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index >= 0) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			BusinessConfigTopComponent topComponent = new BusinessConfigTopComponent(neId, getCategoryId());
			TabbConUtil.openTab(tabbedContainer, title, topComponent);
		}
		super.actionPerformed(e);
	}

	/**
	 * accept adds nothing to the inherited check.
	 */
	@Override
	public Boolean accept(AbstractBean bean) {
		return super.accept(bean);
	}
}
