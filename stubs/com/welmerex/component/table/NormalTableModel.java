/* Stand-in for the NM client core (host): table model over column names and row vectors; read-only
   unless a subclass says otherwise. */
package com.welmerex.component.table;

import javax.swing.table.DefaultTableModel;

public class NormalTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    public NormalTableModel() {
        super();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
