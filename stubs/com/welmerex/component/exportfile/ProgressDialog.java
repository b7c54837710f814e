/* Stand-in for the NM client core (host): non-modal progress window for loading/exporting, with the exported file shown at the end; callable from any thread. */
package com.welmerex.component.exportfile;

import com.welmerex.component.util.CommonBundle;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ProgressDialog {

    private static final Logger LOG = Logger.getLogger(ProgressDialog.class);
    /** Delay before autoClose closes the window. */
    public static final int AUTO_CLOSE_MILLIS = 3000;

    private JDialog dialog;
    private JLabel tipLabel;
    private JProgressBar bar;
    private volatile int progress;
    private volatile boolean disposed;

    public ProgressDialog(final boolean stringPainted, final boolean indeterminate, final Window owner) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        onEdt(new Runnable() {
            @Override
            public void run() {
                dialog = new JDialog(owner);
                dialog.setTitle(CommonBundle.getString("messageTitle"));
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                tipLabel = new JLabel(" ");
                bar = new JProgressBar(0, 100);
                bar.setStringPainted(stringPainted);
                bar.setIndeterminate(indeterminate);
                dialog.getContentPane().setLayout(new BorderLayout(8, 8));
                ((javax.swing.JComponent) dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
                dialog.getContentPane().add(tipLabel, BorderLayout.NORTH);
                dialog.getContentPane().add(bar, BorderLayout.CENTER);
                dialog.pack();
            }
        });
    }

    public void setTipMessage(final String message) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (tipLabel != null) {
                    tipLabel.setText(message);
                }
            }
        });
    }

    public void setSize(final int width, final int height) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setSize(width, height);
                }
            }
        });
    }

    /** Shows the window (non-modal) centred on its owner. */
    public void showDialog() {
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !disposed) {
                    dialog.setLocationRelativeTo(dialog.getOwner());
                    dialog.setVisible(true);
                }
            }
        });
    }

    /** Progress in percent, 0..100. */
    public void setProgress(final int percent) {
        progress = Math.max(0, Math.min(100, percent));
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (bar != null) {
                    bar.setIndeterminate(false);
                    bar.setValue(progress);
                }
            }
        });
    }

    /** Tells the user where the file went. */
    public void afterExportFile(String fileName, String filePath) {
        String text = NbBundle.getMessage(CommonBundle.class, "exportFinished", fileName, filePath);
        LOG.info(text);
        setTipMessage(text);
    }

    /** Closes the window a few seconds from now. */
    public void autoClose() {
        onEdt(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer(AUTO_CLOSE_MILLIS, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        dispose();
                    }
                });
                timer.setRepeats(false);
                timer.start();
            }
        });
    }

    public void dispose() {
        disposed = true;
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
