/* Stand-in for the NM client core (host): table helpers; the column class is read from the model's data. */
package com.welmerex.component.abstractcomponent;

import javax.swing.table.TableModel;

public final class TableUtil {

    private TableUtil() {
    }

    /** The class of the first non-null value in the column, or Object when the column has none. */
    public static Class<?> getColumnClass(int columnIndex, TableModel model) {
        for (int row = 0; row < model.getRowCount(); row++) {
            Object value = model.getValueAt(row, columnIndex);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }
}
