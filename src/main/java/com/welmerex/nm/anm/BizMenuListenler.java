/*
 * Keeps the enabled state of two business menu and toolbar actions in an NE window in step with
 * the business value that the window's object tree reports. When the window is restored, a
 * listener is registered on the frame's object service, so every batch of received objects reruns
 * menuChange, and menuChange also runs once straight away. menuChange refreshes the business
 * provider and reads the business value for the window's NE. It then passes that value, with each
 * sub-menu and sub-toolbar action, to updateActionEnableByBusiness, which changes only actions
 * whose names match one of two bundle strings.
 */
package com.welmerex.nm.anm;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IActionService;
import com.welmerex.interfaces.nm.INmWindowLifecycle;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider;
import com.welmerex.nm.object.BusinessProvider;
import com.welmerex.nm.object.ObjectService;

import java.util.List;

public class BizMenuListenler implements INmWindowLifecycle {

    @Override
    public void restored(NEBean ne) {
        
        // The frame is found by the NE's object id and captured by the listener below, so each
        // later message batch recomputes the menus of this same window.
        final AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.getObjId());
        IObjectService2 objectService = frame.getObjectService();

        objectService.addNmObjMsgListener(new INmObjectLisntener() {

            @Override
            public void onRecive(List<AbstractBean> beans) {
                menuChange(frame);
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }
        });

        // Runs once now so the menus match the business value before any object message arrives.
        menuChange(frame);
    }

    @Override
    public void onClosed(NEBean ne) {
    }

    @Override
    public ErrorCode onLoadData(IObjectService2 service, NEBean neBean) {
        // Loads nothing itself and returns a newly built ErrorCode.
        return new ErrorCode();
    }

    @Override
    public boolean onClosing(NEBean ne) {
        // Never vetoes closing the window.
        return true;
    }

    /**
     * Names are compared after MiscUtils.removeMnemonic, so a label with a mnemonic marker still
     * matches the plain bundle strings. Other actions, and business values outside 0 to 3, keep
     * their enabled state. Where a case enables an action it defers to action.accept on the
     * window's NE, so the action can still end up disabled. Example: with business 1, an action
     * named like ponBusiness is enabled exactly when accept returns true, while one named like
     * msanBusiness is disabled.
     */
    private void updateActionEnableByBusiness(int business,
            AbstractNmAction action, AbstractNmFrame frame) {
        // An unnamed action cannot match either label, so it is skipped before the bundle lookups.
        if (action == null || action.getName() == null) {
            return;
        }
        String msanBusiness = ResourceManager.getBundle(UNMBuzMenuProvider.class).getString("msanBusiness");
        String ponBusiness = ResourceManager.getBundle(UNMBuzMenuProvider.class).getString("ponBusiness");
        String actionName = MiscUtils.removeMnemonic(action.getName());
        switch (business) {
            case 0:
                if (actionName.equals(msanBusiness) || actionName.equals(ponBusiness)) {
                    action.setEnabled(false);
                }
                break;
            case 1:
                if (actionName.equals(msanBusiness)) {
                    action.setEnabled(false);
                } else if (actionName.equals(ponBusiness)) {
                    action.setEnabled(action.accept(frame.getNEBean()));
                }
                break;
            case 2:
                if (actionName.equals(msanBusiness)) {
                    action.setEnabled(action.accept(frame.getNEBean()));
                } else if (actionName.equals(ponBusiness)) {
                    action.setEnabled(false);
                }
                break;
            case 3:
                if (actionName.equals(msanBusiness) || actionName.equals(ponBusiness)) {
                    action.setEnabled(action.accept(frame.getNEBean()));
                }
                break;
            default:
                break;
        }
    }

    public void menuChange(AbstractNmFrame frame) {

        ObjectService objectService = (ObjectService) frame.getObjectService();
        IActionService actionService = frame.getActionService();
        // The provider is refreshed first and only then fetched, so getBusiness reads the
        // refreshed provider.
        objectService.getObjectTreeProvider().refreshBusinessProvider();
        BusinessProvider businessProvider = objectService.getObjectTreeProvider().getBusinessProvider();

        int business = businessProvider.getBusiness(objectService.getNeBean().getObjId());
        
        // Menu and toolbar actions come from separate lists, so both are walked with the same
        // business value.
        List<AbstractNmAction> actions = actionService.getAllSubMenuActions();
        for (AbstractNmAction action : actions) {
            updateActionEnableByBusiness(business, action, frame);
        }
        
        List<AbstractNmAction> toolBarActions = actionService.getAllSubToolbarActions();
        for (AbstractNmAction actiont : toolBarActions) {
            updateActionEnableByBusiness(business, actiont, frame);
        }
    }
}
