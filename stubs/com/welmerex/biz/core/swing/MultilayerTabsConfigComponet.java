/* Stand-in for the NM client core (host): window holding several config pages in inner tabs; refresh reloads the selected page. */
package com.welmerex.biz.core.swing;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class MultilayerTabsConfigComponet extends AbstractConfigComponent {

    public MultilayerTabsConfigComponet() {
        super();
    }

    /** The pages are the inner tabs; this window shows no data of its own. */
    @Override
    protected void showData(boolean withRows) {
    }

    /** Reloads the page of the selected inner tab. */
    @Override
    public void refresh() {
        for (Component child : getComponents()) {
            if (child instanceof JTabbedPane) {
                Component selected = ((JTabbedPane) child).getSelectedComponent();
                if (selected instanceof AbstractConfigComponent) {
                    ((AbstractConfigComponent) selected).refresh();
                }
            }
        }
    }

    /** Every page is told the saved configuration changed. */
    @Override
    public void cmdSavedConfigChanged() {
        for (Component child : getComponents()) {
            if (child instanceof JTabbedPane) {
                JTabbedPane tabs = (JTabbedPane) child;
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    if (tabs.getComponentAt(i) instanceof AbstractConfigComponent) {
                        ((AbstractConfigComponent) tabs.getComponentAt(i)).cmdSavedConfigChanged();
                    }
                }
            }
        }
    }
}
