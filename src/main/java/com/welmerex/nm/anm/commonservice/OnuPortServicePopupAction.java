/*
 * Menu action that opens the common-service dialog on command sub-index 61778 for the selected
 * ONU. It is available only when an NE and ONU are set and the device command list, passed through
 * a filter that answers true for every other sub-index, is non-empty; after that the inherited
 * availability rule decides.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.biz.core.action.AbstractOnuListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;

public class OnuPortServicePopupAction extends AbstractOnuListAction {

    private final ResourceBundle resource = ResourceManager.getBundle(OnuPortServicePopupAction.class);

    public OnuPortServicePopupAction() {
        this.putValue(Action.NAME, resource.getString("PortServiceConfig"));
    }

    @Override
    public Boolean available() {
        if (neBean == null || onuBean == null) {
            return false;
        }
        // Rebuilt on each call to available(), so the result follows the current ONU and NE.
        List<CmdLeafParm> portServiceLeaf = UNMBuzMenuParser.loadDevCmdItems(neBean.getNeType(), onuBean.getType(), 8, createFilter(), false);
        if (portServiceLeaf == null || portServiceLeaf.isEmpty()) {
            return false;
        }
        return super.available();
    }

    @Override
    public int getOperationId() {
        return 900000;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OnuCommonServiceDialog dialog = new OnuCommonServiceDialog(onuBean);
        dialog.showDialogAndOpenService(61778L);
    }

    private IBuzMenuFilter createFilter() {
        return new OnuBizMenuFilter(onuBean) {
            @Override
            public boolean shouldFilterByContext(CmdItemBean configItem) {
                if (configItem.getSubIndex() != 61778L) {
                    return true;
                }
                return super.shouldFilterByContext(configItem);
            }

            @Override
            public boolean isHasPrivilege(int operationId) {
                return true;
            }
        };
    }
}
