/*
 * Supplies the board view panel for a board. Both availability and panel choice look up the
 * board's network element through the window manager by net id and test its real type. For real
 * type 6 in a block diagram, the element type picks one of three SNM panels. Other block diagrams
 * get the generic board info panel built on the diagram's base cache, and anything else yields no
 * panel.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.boardinfo.BoardInfoPanel;
import com.welmerex.nm.object.BlockDiagram;

import javax.swing.JComponent;

public class SnmBoardInfoProvider implements INmBoardViewPanelProvider {
    @Override
    public boolean isDelayCreate() {
        return true;
    }

    @Override
    public JComponent createPanel(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        if (bean instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                    boardBean.getNetId());
            NEBean ne = frame.getNEBean();
            // Only the real type 6 branch reaches the series checks; R820 is tested before OEM,
            // and a type in neither series falls through to the SX800 panel.
            if (nmBlockDiagram instanceof BlockDiagram && ne.getNeRealType() == 6) {
                if(NeObjectUtil.isSnmR820Series(ne.getNeType())){
                    return new SnmR820BoardInfoPanel(bean);
                }else if(NeObjectUtil.isSnmOemSeries(ne.getNeType())){
                    return new SnmOemPortInfoPanel(bean);
                }else {
                    return new SnmSX800BoardInfoPanel(bean);
                }
            }
            else if (nmBlockDiagram instanceof BlockDiagram) {
                BlockDiagram bDiagram = (BlockDiagram) nmBlockDiagram;
                return new BoardInfoPanel(bean, bDiagram.getObjectService().getBaseCache());
            }
        }
        // Reached for beans that are not boards, or for diagrams that are not BlockDiagram
        // instances.
        return null;
    }

    @Override
    public String getTitle() {
        return ResourceManager.getMessage(SnmBoardInfoProvider.class, "portInfo");
    }

    @Override
    public boolean isAvailable(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        if (bean instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                    boardBean.getNetId());
            NEBean ne = frame.getNEBean();
            // Availability depends only on the real type, not on the diagram kind that createPanel
            // also checks.
            if (ne.getNeRealType() == 6) {
                return true;
            }
        }
        return false;
    }
}
