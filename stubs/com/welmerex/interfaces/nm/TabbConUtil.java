/* Stand-in for the NM client core (host): find, open, select and close tabs of a tabcontrol TabbedContainer by title. */
package com.welmerex.interfaces.nm;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

public final class TabbConUtil {

    private static final Logger LOGGER = Logger.getLogger(TabbConUtil.class);

    private TabbConUtil() {
    }

    /** Index of the first tab whose text equals title, or -1. */
    public static int getTabIndexByTitle(TabbedContainer container, String title) {
        if (container == null || title == null) {
            return -1;
        }
        TabDataModel model = container.getModel();
        for (int i = 0; i < model.size(); i++) {
            if (title.equals(model.getTab(i).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Appends a tab showing the component, selects it and tells a TopComponent it was opened. */
    public static void openTab(TabbedContainer container, String title, JComponent component) {
        if (container == null || component == null) {
            return;
        }
        TabDataModel model = container.getModel();
        int index = model.size();
        model.addTab(index, new TabData(component, null, title, title));
        container.getSelectionModel().setSelectedIndex(index);
        if (component instanceof TopComponent) {
            invoke((TopComponent) component, "componentOpened");
        }
    }

    /** Removes the first tab with this title; a TopComponent in it is told it was closed. */
    public static void closeTab(TabbedContainer container, String title) {
        int index = getTabIndexByTitle(container, title);
        if (index < 0) {
            return;
        }
        Component component = container.getModel().getTab(index).getComponent();
        container.getModel().removeTab(index);
        if (component instanceof TopComponent) {
            invokeComponentClosed((TopComponent) component);
        }
    }

    /** Calls the protected TopComponent.componentClosed() hook of a component removed from a tab. */
    public static void invokeComponentClosed(TopComponent component) {
        invoke(component, "componentClosed");
    }

    private static void invoke(TopComponent component, String hook) {
        try {
            Method method = TopComponent.class.getDeclaredMethod(hook);
            method.setAccessible(true);
            method.invoke(component);
        } catch (Exception ex) {
            LOGGER.error(hook + " failed for " + component.getName(), ex);
        }
    }
}
