/* Stand-in for the NM client core (host): the plain data table of the NM client (a JTable that fills
   its viewport and shows full cell text as a tooltip). */
package com.welmerex.component.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class FHTable extends JTable {

    private static final long serialVersionUID = 1L;

    public FHTable(TableModel model) {
        super(model);
        setFillsViewportHeight(true);
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());
        if (row < 0 || col < 0) {
            return null;
        }
        Object value = getValueAt(row, col);
        return value == null ? null : value.toString();
    }
}
