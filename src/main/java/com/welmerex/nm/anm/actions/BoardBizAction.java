/*
 * Opens a board business configuration tab in the board's NE frame. accept stores an NE bean as
 * the action object and accepts it when its net type is 1. Failing that, it decides from the
 * current NE's type and real type. actionPerformed acts only when the object is a BoardBean. It
 * selects the tab titled for that board, or opens a new BoardBizCfgTopComponent in the frame's top
 * workspace.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BoardBizCfgTopComponent;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class BoardBizAction extends AbstractNmAction {

    public BoardBizAction() {
        putValue(NAME, ResourceManager.getMessage(BoardBizAction.class, "BoardBizAction"));
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // setObject runs before the type check, so an NE becomes the action object even when its
        // net type is not 1.
        if (bean instanceof NEBean) {
            NEBean ne = (NEBean) bean;
            setObject(bean);
            int realType = CmTreeHelper.getNetTypeByNeId(ne.getObjId());
            if (realType == 1)
                return Boolean.TRUE;
        }
        // Every other case is accepted unless the current NE's type is 9999, is in the BAEDFA
        // series, or has real type 6.
        if (getNe().getNeType() != 9999 && !NeObjectUtil.isBAEDFASeries(getNe().getNeType())
                && getNe().getNeRealType() != 6) {
            return true;
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only a board has a board window; an NE bean that accept() stored opens nothing.
        if (!(getObject() instanceof BoardBean)) {
            return;
        }
        BoardBean board = (BoardBean) getObject();
        openNmBizTopComponent(board);
    }

    private void openNmBizTopComponent(BoardBean boardBean) {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        // The title is the board text, "-", then the message text without its mnemonic, so each
        // board gets its own tab.
        String title = boardBean.toString()
                + "-"
                + MiscUtils
                        .removeMnemonic(ResourceManager.getMessage(BoardBizAction.class, "BoardBizAction"));
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        // A tab with this title at any index (0 included) is selected instead of opening another.
        if (index >= 0) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            TabbConUtil.openTab(tabbedContainer, title, new BoardBizCfgTopComponent(boardBean));
        }
    }

}
