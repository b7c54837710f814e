/* Stand-in for the NM client core (host): a titled view (title bar above its content panel). */
package com.welmerex.component.tabbed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ViewMode extends JPanel {

    private static final long serialVersionUID = 1L;

    public ViewMode(String title, JComponent content) {
        super(new BorderLayout());
        JLabel label = new JLabel(title);
        label.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Separator.foreground")),
                BorderFactory.createEmptyBorder(3, 5, 3, 5)));
        add(label, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }
}
