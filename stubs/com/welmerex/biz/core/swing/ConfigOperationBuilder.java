/* Stand-in for the NM client core (host): builds a config window's tool bar (refresh) and (re)loads its data. */
package com.welmerex.biz.core.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;

public class ConfigOperationBuilder {

    /** Tool bar with a Refresh button that re-reads the component's page. */
    public JToolBar buildToolBar(final AbstractConfigComponent component) {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new AbstractAction("Refresh") {
            @Override
            public void actionPerformed(ActionEvent e) {
                initData(component);
            }
        });
        return toolBar;
    }

    /** Reads the component's current data box and shows the result. */
    public void initData(AbstractConfigComponent component) {
        component.refresh();
    }
}
