/*
 * Gives a JTreeComboBox a drop-down that shows the combo box's own tree instead of a list. Each
 * show() puts the tree currently returned by getTree() into the scroll pane, sizes it and pops it
 * up under the combo box. hide() both hides the menu and fires the combo box's
 * will-become-invisible event. The ComboPopup contract is met with an unused empty list, a press
 * listener that toggles the popup, and no motion or key listeners.
 */
package com.welmerex.nm.anm.faced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 组合框的弹出框：显示JTreeComboBox按editor内容过滤的树。
 */
public class TreePopup extends JPopupMenu implements ComboPopup {

    /**
     * Must be a JTreeComboBox: show() and the mouse listener cast it without a check.
     */
    private final JComboBox comboBox;
    /**
     * Held only so getList() has a non-null list to return; nothing is ever added to it.
     */
    private final JList list = new JList();
    private final JScrollPane scrollPane = new JScrollPane();
    /**
     * A press on an enabled combo box toggles the popup; presses on a disabled one are ignored.
     */
    private final MouseListener mouseListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            if (comboBox.isEnabled()) {
                ((JTreeComboBox) comboBox).togglePopup();
            }
        }
    };

    public TreePopup(JComboBox comboBox) {
        this.comboBox = comboBox;
        setLayout(new BorderLayout());
        setFocusable(false);
        add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public void show() {
        // The tree is fetched again on every show, so a tree replaced in the combo box since the
        // last opening is the one displayed.
        JTree tree = ((JTreeComboBox) comboBox).getTree();
        scrollPane.setViewportView(tree);
        // Width follows the combo box but is at least 200, so a 150-pixel-wide combo gives a
        // 200×300 popup and a 260-pixel one gives 260×300.
        scrollPane.setPreferredSize(new Dimension(Math.max(comboBox.getWidth(), 200), 300));
        // Placed at the combo box's bottom-left corner, directly below it.
        show(comboBox, 0, comboBox.getHeight());
    }

    @Override
    public void hide() {
        setVisible(false);
        // Fired after hiding so that combo-box popup listeners learn the drop-down has closed.
        comboBox.firePopupMenuWillBecomeInvisible();
    }

    @Override
    public JList getList() {
        return list;
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseListener;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        // No mouse-motion handling is supplied for this popup.
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        // No key handling is supplied for this popup.
        return null;
    }

    @Override
    public void uninstallingUI() {
    }
}
