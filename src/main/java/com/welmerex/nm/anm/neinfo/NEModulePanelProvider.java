/*
 * Supplies the NE information tab for a block diagram when a shelf or NE is selected. createPanel
 * resolves the NE and picks the panel type from it. isAvailable only checks that an NE can be
 * resolved.
 */
package com.welmerex.nm.anm.neinfo;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.edfaneinfo.EdfaNeInfoPanel;
import com.welmerex.nm.anm.snmneinfo.SnmNeInfoPanel;
import com.welmerex.nm.object.BlockDiagram;

import javax.swing.JComponent;

public class NEModulePanelProvider implements INmBoardViewPanelProvider {

    @Override
    public String getTitle() {
        return ResourceManager.getMessage(NEModulePanelProvider.class, "neinfo");
    }

    @Override
    public boolean isDelayCreate() {
        return false;
    }

    @Override
    public JComponent createPanel(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        // Any diagram other than a BlockDiagram gets null, because the base cache for NEInfoPanel
        // is taken from the BlockDiagram's object service.
        if (nmBlockDiagram instanceof BlockDiagram) {
            BlockDiagram bDiagram = (BlockDiagram) nmBlockDiagram;
            NEBean ne = null;
            if (bean instanceof ShelfBean) {
                ShelfBean shelf = (ShelfBean) bean;
                AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(shelf.getNeId());
                ne = frame.getNEBean();
                // The checks run in order. Real type 6 gives the SNM panel, the BA EDFA series
                // gives the EDFA panel, and every other NE gets the generic panel sharing the
                // diagram's base cache.
                if (ne.getNeRealType().intValue() == 6) {
                    return new SnmNeInfoPanel(bean);
                } else if (NeObjectUtil.isBAEDFASeries(ne.getNeType())){
                    return new EdfaNeInfoPanel(bean);
                }else {
                    return new NEInfoPanel(bean, bDiagram.getObjectService().getBaseCache());
                }
            } else if (bean instanceof NEBean) {
                ne = (NEBean) bean;
                // This is the same selection as the shelf branch, with the NE taken straight from
                // the bean.
                if (ne.getNeRealType().intValue() == 6) {
                    return new SnmNeInfoPanel(bean);
                } else if (NeObjectUtil.isBAEDFASeries(ne.getNeType())) {
                    return new EdfaNeInfoPanel(bean);
                }else {
                    return new NEInfoPanel(bean, bDiagram.getObjectService().getBaseCache());
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * 单板选中或者非选中都显示网元信息
     *
     */
    @Override
    public boolean isAvailable(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
        // The diagram argument is not consulted, and any bean other than a shelf or NE makes the
        // tab unavailable.
        NEBean ne = null;
        if (bean instanceof ShelfBean) {
            ShelfBean shelf = (ShelfBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(shelf.getNeId());
            ne = frame.getNEBean();
        } else if (bean instanceof NEBean) {
            ne = (NEBean) bean;
        } else {
            return false;
        }
        return ne != null;
    }
}
