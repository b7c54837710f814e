/* Stand-in for the NM client core (host): a west/center split panel; selection-change listeners hear
   when the divider moves. */
package com.welmerex.component.splitpane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Splitpane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final List<ChangeListener> selectionChangeListeners = new ArrayList<ChangeListener>();

    public Splitpane() {
        super(new BorderLayout());
        split.setContinuousLayout(true);
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ChangeEvent event = new ChangeEvent(Splitpane.this);
                for (ChangeListener l : getSelectionChangeListners()) {
                    l.stateChanged(event);
                }
            }
        });
        add(split, BorderLayout.CENTER);
    }

    /** Shows or hides the border around the divider. */
    public void setShowDriverBorder(boolean show) {
        split.setBorder(show ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder());
        split.setDividerSize(show ? 8 : 5);
    }

    /** Divider position in pixels from the west edge. */
    public void setWestDriverLocation(int location) {
        split.setDividerLocation(location);
    }

    public void setWestComponent(Component west) {
        split.setLeftComponent(west);
    }

    public void setCenterComponent(Component center) {
        split.setRightComponent(center);
    }

    public ChangeListener[] getSelectionChangeListners() {
        return selectionChangeListeners.toArray(new ChangeListener[0]);
    }

    public void removeAllSelectionChangeListners() {
        selectionChangeListeners.clear();
    }
}
