/* Stand-in for the NM client core (host): the client's message, confirm and details dialogs (modal, on the event thread; only logged when there is no display). */
package com.welmerex.component.factory;

import com.welmerex.component.util.CommonBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class JideOptionPaneFactory {

    private static final Logger LOG = Logger.getLogger(JideOptionPaneFactory.class);

    private JideOptionPaneFactory() {
    }

    public static void createMessageDialog(final String message, final Component parent) {
        LOG.info("message: " + message);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        onEdt(new Callable<Integer>() {
            @Override
            public Integer call() {
                JOptionPane.showMessageDialog(parent, message, CommonBundle.getString("messageTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
                return JOptionPane.OK_OPTION;
            }
        });
    }

    /** Yes/No question; the answer is JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION. */
    public static int createConfirmDialog(String message, String title) {
        return createConfirmDialog(message, title, null);
    }

    public static int createConfirmDialog(final String message, final String title, final Component parent) {
        LOG.info("confirm: " + message);
        if (GraphicsEnvironment.isHeadless()) {
            return JOptionPane.CLOSED_OPTION;
        }
        return onEdt(new Callable<Integer>() {
            @Override
            public Integer call() {
                return JOptionPane.showConfirmDialog(parent, message,
                        title != null ? title : CommonBundle.getString("messageTitle"), JOptionPane.YES_NO_OPTION);
            }
        });
    }

    /** A warning whose (possibly long) text is shown in a scrollable area. */
    public static void createDetailsDialog(final String details) {
        LOG.warn("details: " + details);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        onEdt(new Callable<Integer>() {
            @Override
            public Integer call() {
                JTextArea area = new JTextArea(details);
                area.setEditable(false);
                area.setLineWrap(true);
                area.setWrapStyleWord(true);
                JScrollPane pane = new JScrollPane(area);
                pane.setPreferredSize(new Dimension(400, 150));
                JOptionPane.showMessageDialog(null, pane, CommonBundle.getString("alertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                return JOptionPane.OK_OPTION;
            }
        });
    }

    private static int onEdt(final Callable<Integer> dialog) {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                return dialog.call();
            }
            final int[] result = {JOptionPane.CLOSED_OPTION};
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    try {
                        result[0] = dialog.call();
                    } catch (Exception ex) {
                        LOG.error(ex, ex);
                    }
                }
            });
            return result[0];
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            LOG.error(ex, ex);
        } catch (Exception ex) {
            LOG.error(ex, ex);
        }
        return JOptionPane.CLOSED_OPTION;
    }
}
