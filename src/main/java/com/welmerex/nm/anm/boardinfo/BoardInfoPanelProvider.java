/*
 * Provides the board information view for a board chosen in a block diagram. createPanel builds a
 * BoardInfoPanel only for a BlockDiagram, handing it the base cache of the diagram's object
 * service; for any other diagram it returns null. isAvailable offers the view only for a BoardBean
 * whose network element, taken from the frame open for the board's net id, is not in the BAEDFA
 * series and has a real type other than 6.
 */
package com.welmerex.nm.anm.boardinfo;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.object.BlockDiagram;

import javax.swing.JComponent;

public class BoardInfoPanelProvider implements INmBoardViewPanelProvider {
    @Override
    public boolean isDelayCreate() {
        return true;
    }

    @Override
    public JComponent createPanel(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        if (nmBlockDiagram instanceof BlockDiagram) {
            BlockDiagram bDiagram = (BlockDiagram) nmBlockDiagram;
            // The panel keeps its board data in the diagram's object service cache, not in the
            // panel, so that data does not live and die with the panel itself.
            return new BoardInfoPanel(bean, bDiagram.getObjectService().getBaseCache());
        } else {
            return null;
        }

    }

    @Override
    public String getTitle() {
        return ResourceManager.getMessage(BoardInfoPanelProvider.class, "boardInfo");
    }

    @Override
    public boolean isAvailable(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        if (bean instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
            NEBean ne = frame.getNEBean();
            // The series check runs before the real type test; a BAEDFA-series NE is refused
            // whatever its real type.
            if (NeObjectUtil.isBAEDFASeries(ne.getNeType())) {
                return false;
            }
            return ne.getNeRealType() != 6;
        } else {
            return false;
        }
    }
}
