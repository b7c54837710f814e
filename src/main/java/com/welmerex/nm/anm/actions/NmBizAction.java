/*
 * Opens the single NE-level business tab in an NE's frame. accept stores an NE bean as the action
 * object and returns TRUE only when its net type is 1, otherwise null. actionPerformed resolves an
 * NE from the stored NE, shelf or board bean, reports lookup exceptions through ExceptionUtils,
 * and stops when no NE results. It then selects or opens the BusinessNmTopComponent tab for the NE
 * id from getNe().
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.api.CmService;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BusinessNmTopComponent;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class NmBizAction extends AbstractNmAction {

	public NmBizAction() {
		putValue(NAME, ResourceManager.getMessage(NmBizAction.class, "NmBizAction"));
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof NEBean) {
			NEBean ne = (NEBean) bean;
			// setObject runs before the net-type check, so the NE is stored even when null is
			// returned.
			setObject(bean);
			int realType = CmTreeHelper.getNetTypeByNeId(ne.getObjId());
			if (realType == 1)
				return Boolean.TRUE;
		}
		return null;
	}

	/**
	 * A shelf or board is mapped to its NE through CmService by its NE id. Any other bean, or no
	 * object, gives null, and lookup exceptions propagate to the caller.
	 */
	private NEBean getNeBean() throws BeanAdaptException, IceException, QueryException {
		AbstractBean bean = getObject();
		if (bean != null) {
			if (bean instanceof NEBean) {
				return (NEBean) bean;
			} else if (bean instanceof ShelfBean) {
				ShelfBean shelf = (ShelfBean) bean;
				int neId = shelf.getNeId();
				return CmService.getNE(neId);
			} else if (bean instanceof BoardBean) {
				BoardBean board = (BoardBean) bean;
				int neId = board.getNetId();
				return CmService.getNE(neId);
			}
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NEBean ne = null;
		// Each of the three lookup exceptions is reported and leaves ne null, which ends the
		// action below.
		try {
			ne = getNeBean();
		} catch (BeanAdaptException ex) {
			ExceptionUtils.handleException(ex);
		} catch (IceException ex) {
			ExceptionUtils.handleException(ex);
		} catch (QueryException ex) {
			ExceptionUtils.handleException(ex);
		}
		if (ne == null)
			return;
		// The resolved bean only decides whether to go on; the tab is keyed on the object id from
		// getNe().
		int neId = getNe().getObjId();
		openNmBizTopComponent(neId);
	}

	private void openNmBizTopComponent(int neId) {
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		TabbedContainer tabbedContainer = frame.getTopWorkSpace();
		String title = MiscUtils
				.removeMnemonic(ResourceManager.getMessage(NmBizAction.class, "NmBizAction"));
		// The title carries no NE name, so each NE frame holds at most one such tab.
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index >= 0) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			TabbConUtil.openTab(tabbedContainer, title, new BusinessNmTopComponent(neId));
		}
	}
}
