/* Stand-in for the NM client core (host): a search box over a tree; Enter selects the next node whose
   text or keywords contain the typed text. */
package com.welmerex.component.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SearchComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();
    private final ActionListener searchListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            searchNext(field.getText());
        }
    };
    private JTree tree;

    /**
     * Selects the first match after the current selection (wrapping round). A node found by one of its
     * keywords gets that keyword as its selected keyword. Returns false when nothing matches.
     */
    public boolean searchNext(String text) {
        if (tree == null || text == null || text.trim().isEmpty()) {
            return false;
        }
        String key = text.trim().toLowerCase();
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (e.hasMoreElements()) {
            nodes.add((DefaultMutableTreeNode) e.nextElement());
        }
        Object selected = tree.getLastSelectedPathComponent();
        int start = nodes.indexOf(selected) + 1;
        for (int i = 0; i < nodes.size(); i++) {
            DefaultMutableTreeNode node = nodes.get((start + i) % nodes.size());
            String keyword = match(node, key);
            if (keyword != null) {
                if (node instanceof IKeywordsProvider && !keyword.equals(String.valueOf(node.getUserObject()))) {
                    ((IKeywordsProvider) node).setSelectedKeyWord(keyword);
                }
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return true;
            }
        }
        return false;
    }

    private static String match(DefaultMutableTreeNode node, String key) {
        if (node.getUserObject() != null && node.getUserObject().toString().toLowerCase().contains(key)) {
            return node.getUserObject().toString();
        }
        if (node instanceof IKeywordsProvider) {
            String[] words = ((IKeywordsProvider) node).keyWordsForSearch();
            if (words != null) {
                for (String word : words) {
                    if (word != null && word.toLowerCase().contains(key)) {
                        return word;
                    }
                }
            }
        }
        return null;
    }

    /** Detaches the search box from its tree. */
    public void destroy() {
        field.removeActionListener(searchListener);
        tree = null;
    }
}
