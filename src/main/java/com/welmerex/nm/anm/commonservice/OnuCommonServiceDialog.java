/*
 * Hosts an OnuCommonServiceComponent for one ONU in a modal dialog owned by the current window,
 * sized to 65% by 70% of the screen with a 700 by 500 minimum. The window listener forwards open
 * and close events to the component's lifecycle bridges; Ctrl+F4 or the close button disposes the
 * dialog, which fires windowClosed and so the close hook. showDialogAndOpenService preselects a
 * command before showing, and business location requests go straight to the component.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.IBizCommandLocator;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class OnuCommonServiceDialog extends JDialog implements IBizCommandLocator {

    private static final String CANCEL = "CANCEL";

    private final OnuCommonServiceComponent component;

    private final ResourceBundle bundle = ResourceManager.getBundle(OnuCommonServiceDialog.class);

    public OnuCommonServiceDialog(OntBean ontBean) {
        super((Window) WindowUtil.getCurrentComponent());
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        this.setTitle(getTitle(ontBean));
        this.setModal(true);
        this.setSize(getDialogSize());
        this.setMinimumSize(new Dimension(700, 500));
        // Null centres the dialog on the screen.
        this.setLocationRelativeTo(null);

        InputMap map = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Bound for the whole focused window, so Ctrl+F4 works whichever child holds focus.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), CANCEL);
        this.getRootPane().getActionMap().put(CANCEL, createCancelAction());

        component = new OnuCommonServiceComponent(ontBean);
        this.getContentPane().add(component);

        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
                if (component != null) {
                    component.callComponentOpened();
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
                if (component != null) {
                    component.callComponentClosed();
                }
            }
        });
    }

    private String getTitle(OntBean ontBean) {
        StringBuilder builder = new StringBuilder();
        if (ontBean != null) {
            // Title example: board text "B" and ONU text "O" give "B-O-" plus the bundle title;
            // without a board the board part and its dash are dropped, and a null ONU leaves only
            // the bundle title.
            AbstractBean boardBean = getBoardBean(ontBean);
            if (boardBean != null) {
                builder.append(boardBean.toString());
                builder.append("-");
            }
            builder.append(ontBean.toString());
            builder.append("-");
        }
        builder.append(bundle.getString("CommonServiceDialogTitle"));
        return builder.toString();
    }

    private AbstractAction createCancelAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposing releases the window and fires windowClosed, which runs the component's
                // close hook.
                OnuCommonServiceDialog.this.setVisible(false);
                OnuCommonServiceDialog.this.dispose();
            }
        };
    }

    private AbstractBean getBoardBean(OntBean ontBean) {
        // Finds the NE frame by the ONU's NE id, then the board bean by the board id as a string;
        // null when that NE has no frame.
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId());
        if (nmFrame != null) {
            return nmFrame.getObjectService().findBeanByOid(ontBean.getBoardId() + "");
        }
        return null;
    }

    private Dimension getDialogSize() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = new Dimension();
        // Example: a 1920 by 1080 screen gives 1248 by 756.
        size.setSize(screenSize.getWidth() * 0.65, screenSize.getHeight() * 0.7);
        return size;
    }

    @Override
    public boolean loacateBiz(NmBizLocateParm parm) {
        return component.loacateBiz(parm);
    }

    public void showDialogAndOpenService(long commandId) {
        // Selection is set first because setVisible(true) on this modal dialog blocks until it
        // closes.
        component.openServiceConfig(commandId);
        this.setVisible(true);
    }

    public OnuCommonServiceComponent getCommonServiceComponent() {
        return component;
    }
}
