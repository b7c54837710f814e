/*
 * Provides a context-menu action for one selected ONT row in a table. createContextAwareInstance
 * builds a fresh instance bound to the JTable found in the lookup context. It enables that
 * instance only if UNMBuzMenuParser yields command pages for the ONT under CallBackMenuFilter.
 * actionPerformed re-reads the same row, opens the frame of the ONT's network element, opens the
 * ONT's remote business tab and, if that tab is an OntBizCfgTopComponent, opens the page for a
 * node with id 61778. The nested filter keys on that same id, and its privilege and capability
 * checks resolve the ONT's NE on each call.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class OntPortBizCfgAction extends AbstractNmAction {
    public OntPortBizCfgAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(), "OntPBusinessCfg"));
    }

    /**
     * Filled by createContextAwareInstance from the lookup context; while it is null,
     * actionPerformed returns without doing anything.
     */
    public JTable table;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Exactly one selected row is required; no selection or a multi-row selection is ignored.
        if (null == table || table.getSelectedRowCount() != 1) {
            return;
        }
        // Column 1 of the model is read, the same column createContextAwareInstance checks, so the
        // action works on the object that decided its enabled state.
        Object selectedValue = table.getModel().getValueAt(table.getSelectedRow(), 1);
        if (selectedValue == null || !(selectedValue instanceof OntBean)) {
            return;
        }
        OntBean ont = (OntBean)selectedValue;
        NmWindowManager manager = NmWindowManager.getDefault();
        // The frame is opened by the ONT's NE id, and the business tab is then opened in it for
        // this ONT.
        AbstractNmFrame nmFrame = manager.openNmFrame(ont.getNeId());
        TopComponent topComponent = nmFrame.openRemoteBizTab(ont);
        // If the tab is missing or of another type, nothing more happens.
        if (null != topComponent && topComponent instanceof OntBizCfgTopComponent) {
            OntBizCfgTopComponent tc = (OntBizCfgTopComponent)topComponent;
            DefaultDualTreeNode node = new DefaultDualTreeNode();
            // 61778 is the same sub-index that CallBackMenuFilter lets through, so the opened page
            // matches the check that enabled the action.
            node.setId(61778L);
            // The tab title reuses the action-name message with its mnemonic marker removed.
            tc.openTabByNode(node, MiscUtils.removeMnemonic(ResourceManager.getMessage(this.getClass(), "OntPBusinessCfg")));
        }
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // Returns true only for an OntBean and false for anything else, including null.
        if (bean instanceof OntBean) {
            return true;
        }
        return false;
    }
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each call returns a new instance, so state from one context is never written onto
        // another instance.
        OntPortBizCfgAction action = new OntPortBizCfgAction();
        if (null != actionContext) {
            action.table = actionContext.lookup(JTable.class);
            if (action.table != null && action.table.getSelectedRowCount() == 1) {
                Object selectedValue = action.table.getModel().getValueAt(action.table.getSelectedRow(), 1);
                if (selectedValue == null || !(selectedValue instanceof OntBean)) {
                    return action;
                }
                OntBean ont = (OntBean)selectedValue;
                // The ONT's NE bean is fetched to supply the NE type for the menu lookup.
                NEBean neBean = (NEBean)Lookup.getDefault().lookup(IPropertyBeanManager.class).find(ont.getNeId());
                IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
                IBuzMenuFilter callBackMenuFilter = new CallBackMenuFilter(ont, menuProvider);
                // Command pages are looked up by the NE type and the ONT type through the filter;
                // the action's state depends only on whether any page comes back.
                List<CmdLeafParm> pagesByDevType = UNMBuzMenuParser.loadDevCmdItems(neBean.getNeType(),
                        ont.getType(),
                        8,
                        callBackMenuFilter,
                        false);
                // A null or empty result disables the action; any non-empty list enables it.
                if (pagesByDevType == null || pagesByDevType.isEmpty())
                    action.setEnabled(false);
                else
                    action.setEnabled(true);
            } else {
                // No table in the context, or a selection count other than one, disables the
                // action.
                action.setEnabled(false);
            }
        } else {
            // A null context also yields a disabled instance.
            action.setEnabled(false);
        }
        return action;
    }

    /**
     * Built per ONT so that privilege and capability checks can find that ONT's NE when the parser
     * calls them.
     */
    private static class CallBackMenuFilter implements IBuzMenuFilter{
        private OntBean ontBean;
        private IBuzMenuProvider menuProvider;
        private CallBackMenuFilter(OntBean ontBean, IBuzMenuProvider menuProvider) {
            this.ontBean = ontBean;
            this.menuProvider = menuProvider;
        }
        @Override
        public boolean shouldFilterByContext(CmdItemBean configItem) {
            // Returns false only when the sub-index is 61778 and true for every other item.
            long subIndex = configItem.getSubIndex();
            if (Long.valueOf(61778L).equals(subIndex)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean isHasPrivilege(int operationId) {
            // The NE is resolved again on each call, and permission is checked against its type
            // and object id.
            NEBean neBean = (NEBean)Lookup.getDefault().lookup(IPropertyBeanManager.class).find(ontBean.getNeId());
            return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
        }

        @Override
        public DeviceCapabilityBean getDeviceCapability() {
            NEBean neBean = (NEBean)Lookup.getDefault().lookup(IPropertyBeanManager.class).find(ontBean.getNeId());
            // The capability bean is read from the object service of the frame that getNmFrame
            // returns for the NE's object id.
            return (DeviceCapabilityBean)NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).
                    getObjectService().getData(DeviceCapabilityBean.class);
        }
    }
}
