/* Stand-in for the NM client core (host): a short non-modal message window in the screen's lower right corner, closed after a few seconds; also logged. */
package com.welmerex.component.util;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public final class PopMsgUtils {

    private static final Logger LOG = Logger.getLogger(PopMsgUtils.class);
    /** How long a message stays up. */
    public static final int SHOW_MILLIS = 5000;

    private PopMsgUtils() {
    }

    public static void popupMsg(final String message) {
        LOG.info(message);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final JWindow window = new JWindow(WindowUtil.getCurrentFrame());
                JLabel label = new JLabel("<html>" + escape(message).replace("\n", "<br>") + "</html>");
                label.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(UIManager.getColor("controlShadow")),
                        BorderFactory.createEmptyBorder(10, 14, 10, 14)));
                label.setOpaque(true);
                label.setBackground(UIManager.getColor("ToolTip.background"));
                window.getContentPane().add(label, BorderLayout.CENTER);
                window.pack();
                Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
                window.setLocation(screen.x + screen.width - window.getWidth() - 10,
                        screen.y + screen.height - window.getHeight() - 10);
                window.setFocusableWindowState(false);
                window.setVisible(true);
                Timer timer = new Timer(SHOW_MILLIS, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        window.dispose();
                    }
                });
                timer.setRepeats(false);
                timer.start();
            }
        });
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
