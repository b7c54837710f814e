/* Stand-in for the NM client core (host): shows, on a table's popup trigger, the actions of a named folder for the table and its NE/board. */
package com.welmerex.component.controls;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TablePopupMenuAdapter extends MouseAdapter {

    private final JTable table;
    private final String path;
    private final NEBean neBean;
    private final BoardBean boardBean;
    private final boolean selectRowOnPopup;

    /**
     * @param selectRowOnPopup when true, the row under the mouse is selected before the menu
     *                         shows (if it is not already selected)
     */
    public TablePopupMenuAdapter(JTable table, String path, NEBean neBean, BoardBean boardBean,
            boolean selectRowOnPopup) {
        this.table = table;
        this.path = path;
        this.neBean = neBean;
        this.boardBean = boardBean;
        this.selectRowOnPopup = selectRowOnPopup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShow(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShow(e);
    }

    private void maybeShow(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (selectRowOnPopup) {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        JPopupMenu menu = PopMenuLoader.getPopupMenuByPath(path, table, neBean, boardBean);
        if (menu != null) {
            menu.show(table, e.getX(), e.getY());
        }
    }
}
