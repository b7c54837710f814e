/* Stand-in for the NM client core (host): a table made of blocks. It shows an ITableBlockModel as a
   grid (header column + data columns); clicking a cell whose field has a nested table expands it into a
   child block drawn inside the cell, clicking again collapses it. */
package com.welmerex.component.table.block;

import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class BlockTable extends JTable {

    private static final long serialVersionUID = 1L;

    protected ITableBlockModel blockModel;
    private final GridModel gridModel;
    private final ColumnBuilder columnBuilder = new ColumnBuilder();
    /** Views of the child blocks of expanded cells. */
    private final Map<DefaultTableBlock, BlockTable> nestedViews = new IdentityHashMap<DefaultTableBlock, BlockTable>();

    public BlockTable(ITableBlockModel tableBlockModel) {
        super(new GridModel(tableBlockModel));
        this.gridModel = (GridModel) getModel();
        this.blockModel = tableBlockModel;
        if (tableBlockModel instanceof DefaultTableBlock) {
            ((DefaultTableBlock) tableBlockModel).setTable(this);
        }
        setDefaultRenderer(Object.class, new BlockCellRenderer());
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row >= 0 && column > 0 && e.getButton() == MouseEvent.BUTTON1) {
                    toggleCell(row, column);
                }
            }
        });
        refreshRowHeights();
    }

    public ITableBlockModel getTableBlockModel() {
        return blockModel;
    }

    public ColumnBuilder getColumnBuilder() {
        return columnBuilder;
    }

    /**
     * Expands the cell in view row row and data column column (view column column + 1) into its child
     * block. Blocks here are read-only, so no editor is opened and null is returned.
     */
    public IBlockTableEditor expandCell(int row, int column) {
        if (blockModel instanceof DefaultTableBlock) {
            DefaultTableBlock block = (DefaultTableBlock) blockModel;
            int modelRow = block.convertRowIndexToModel(row);
            int modelColumn = block.convertColumnIndexToModel(column + 1);
            if (!block.isExpanded(modelRow, modelColumn)) {
                block.expandChild(modelRow, modelColumn);
            }
        }
        refreshRowHeights();
        repaint();
        return null;
    }

    /** Collapses the cell in view row row and data column column. */
    public void collapseCell(int row, int column) {
        DefaultTableBlock child = blockModel.getChildAt(row, column + 1);
        if (child != null) {
            nestedViews.remove(child);
            ((DefaultTableBlock) blockModel).collapseChild(blockModel.convertRowIndexToModel(row),
                    blockModel.convertColumnIndexToModel(column + 1));
        }
        refreshRowHeights();
        repaint();
    }

    /** Collapses every expanded cell. */
    public void collapseAllCell() {
        if (blockModel instanceof DefaultTableBlock) {
            ((DefaultTableBlock) blockModel).clearChildren();
        }
        nestedViews.clear();
        refreshRowHeights();
        repaint();
    }

    private void toggleCell(int row, int column) {
        FieldElement field = blockModel.getFieldElement(blockModel.convertRowIndexToModel(row),
                blockModel.convertColumnIndexToModel(column));
        if (field == null || field.getNestedTable() == null || field.getNestedTable().getFieldCount() == 0) {
            return;
        }
        if (blockModel.getChildAt(row, column) != null) {
            collapseCell(row, column - 1);
        } else {
            expandCell(row, column - 1);
        }
    }

    /** Re-reads the block after its data changed (subclasses call this after filling the beans). */
    @Override
    public void updateUI() {
        super.updateUI();
        if (blockModel == null) {
            return; // still inside JTable's constructor
        }
        if (getColumnModel().getColumnCount() != gridModel.getColumnCount()) {
            gridModel.fireTableStructureChanged();
        } else {
            gridModel.fireTableDataChanged();
        }
        for (BlockTable nested : nestedViews.values()) {
            nested.updateUI();
        }
        refreshRowHeights();
    }

    private BlockTable nestedView(DefaultTableBlock child) {
        BlockTable view = nestedViews.get(child);
        if (view == null) {
            view = new BlockTable(child);
            view.setTableHeader(null);
            nestedViews.put(child, view);
        }
        return view;
    }

    /** Rows holding an expanded cell grow to fit the child block. */
    private void refreshRowHeights() {
        int base = getRowHeight();
        for (int row = 0; row < getRowCount(); row++) {
            int height = base;
            for (int column = 1; column < getColumnCount(); column++) {
                DefaultTableBlock child = blockModel.getChildAt(row, column);
                if (child != null) {
                    height = Math.max(height, base + nestedView(child).getPreferredSize().height + 2);
                }
            }
            if (getRowHeight(row) != height) {
                setRowHeight(row, height);
            }
        }
    }

    /** Rebuilds the columns after the block's fields changed; expanded cells are collapsed. */
    public static class ColumnBuilder {

        public void buildColumns(BlockTable table) {
            if (table.blockModel instanceof DefaultTableBlock) {
                ((DefaultTableBlock) table.blockModel).clearChildren();
            }
            table.nestedViews.clear();
            table.gridModel.fireTableStructureChanged();
            table.setRowHeight(table.getRowHeight());
            table.refreshRowHeights();
        }
    }

    /** The block as a JTable model; data cells hold their node's value. */
    private static class GridModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final ITableBlockModel block;

        GridModel(ITableBlockModel block) {
            this.block = block;
        }

        @Override
        public int getRowCount() {
            return block.getRowCount();
        }

        @Override
        public int getColumnCount() {
            return block.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            if (block.isVertical()) {
                return column == 0 || block.getColumnCount() <= 2 ? "" : String.valueOf(column);
            }
            FieldElement field = block.getFieldElement(0, column);
            return column == 0 ? "#" : field == null ? "" : field.getName();
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                FieldElement field = block.getFieldElement(row, 1);
                return block.isVertical() ? (field == null ? null : field.getName()) : Integer.valueOf(row + 1);
            }
            NodeDataBean node = block.getNodeDataBean(row, column);
            return node == null ? null : node.getValue();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            FieldElement field = block.getFieldElement(row, column);
            return column > 0 && block.isEditable() && field != null && field.isEditable()
                    && field.getNestedTable() == null && block.getNodeDataBean(row, column) != null;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            NodeDataBean node = block.getNodeDataBean(row, column);
            if (node != null) {
                node.setValue(value == null ? null : value.toString());
                fireTableCellUpdated(row, column);
            }
        }
    }

    /** Draws a cell in its node's colour, with a +/- mark on expandable cells and the child block below. */
    private class BlockCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private final JPanel expandedPanel = new JPanel(new BorderLayout());
        private final JLabel expandedLabel = new JLabel();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setForeground(null); // a node colour set below must not stick to the next cells
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setVerticalAlignment(TOP);
            if (column == 0) {
                setFont(getFont().deriveFont(java.awt.Font.BOLD));
                return this;
            }
            int modelRow = blockModel.convertRowIndexToModel(row);
            int modelColumn = blockModel.convertColumnIndexToModel(column);
            NodeDataBean node = blockModel.getNodeDataBean(modelRow, modelColumn);
            FieldElement field = blockModel.getFieldElement(modelRow, modelColumn);
            Color foreground = node == null || node.getAtrribute() == null ? null : node.getAtrribute().getForeground();
            if (foreground != null && !isSelected) {
                setForeground(foreground);
            }
            boolean expandable = field != null && field.getNestedTable() != null
                    && field.getNestedTable().getFieldCount() > 0;
            DefaultTableBlock child = blockModel.getChildAt(row, column);
            String text = value == null ? "" : value.toString();
            if (!expandable) {
                return this;
            }
            if (child == null) {
                setText("+ " + text);
                return this;
            }
            expandedLabel.setText("- " + text);
            expandedLabel.setForeground(getForeground());
            expandedLabel.setFont(getFont());
            expandedPanel.removeAll();
            expandedPanel.setBackground(getBackground());
            expandedPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
            expandedPanel.add(expandedLabel, BorderLayout.NORTH);
            expandedPanel.add(nestedView(child), BorderLayout.CENTER);
            return expandedPanel;
        }
    }
}
