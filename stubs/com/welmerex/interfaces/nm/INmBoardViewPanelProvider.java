/* Stand-in for the NM client core (host): a tab shown under the device view for the selected object. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;

import javax.swing.JComponent;

public interface INmBoardViewPanelProvider {
    String getTitle();

    /** True: the panel is created when its tab is first shown. */
    boolean isDelayCreate();

    boolean isAvailable(INmBlockDiagram diagram, AbstractBean bean);

    JComponent createPanel(INmBlockDiagram diagram, AbstractBean bean);
}
