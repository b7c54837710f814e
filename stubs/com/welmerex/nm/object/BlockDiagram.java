/* Stand-in for the NM client core (host): the device view of an NE window, a tree of the NE, shelves, slots, boards, ports and ONUs. */
package com.welmerex.nm.object;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.LampBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IPortStatusIconProvider;
import com.welmerex.interfaces.nm.IActionService;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.nm.common.NmUtil;
import com.welmerex.shelf.ShelfComponent;
import com.welmerex.shelf.element.BoardElement;
import com.welmerex.shelf.element.BoardViewElement;
import com.welmerex.shelf.element.LampElement;
import com.welmerex.shelf.element.PortElement;
import com.welmerex.shelf.element.SlotElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

public class BlockDiagram extends JPanel implements INmBlockDiagram {

    /** Told when the user selects an object in the view. */
    public interface SelectionListener {
        void objectSelected(AbstractBean bean);
    }

    private final ObjectService objectService;
    private final IActionService actionService;
    private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    private final ShelfComponent shelfComponent;
    private final List<SelectionListener> listeners = new ArrayList<SelectionListener>();
    private boolean adjusting;

    public BlockDiagram(ObjectService objectService, IActionService actionService) {
        super(new BorderLayout());
        this.objectService = objectService;
        this.actionService = actionService;
        this.shelfComponent = new ShelfComponent(new ShelfComponent.SelectionHandler() {
            @Override
            public void elementSelected(Object element) {
                if (element instanceof BoardElement) {
                    selectObject(BlockDiagram.this.objectService.getBoardBeanById(((BoardElement) element).getObjID()), false);
                }
            }
        });
        tree.setName("deviceTree");
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp,
                    boolean leaf, int row, boolean focus) {
                Object user = ((DefaultMutableTreeNode) value).getUserObject();
                return super.getTreeCellRendererComponent(t, label(user), sel, exp, leaf, row, focus);
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                AbstractBean bean = getSelectedObject();
                if (!adjusting && bean != null) {
                    for (SelectionListener l : new ArrayList<SelectionListener>(listeners)) {
                        l.objectSelected(bean);
                    }
                }
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
        refresh();
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        tree.setSelectionPath(path);
        AbstractBean bean = getSelectedObject();
        if (bean != null) {
            JPopupMenu menu = actionService.getPopupMenu(bean, null);
            if (menu.getComponentCount() > 0) {
                menu.show(tree, e.getX(), e.getY());
            }
        }
    }

    private static String label(Object o) {
        if (o instanceof NEBean) {
            return ((NEBean) o).getName();
        } else if (o instanceof ShelfBean) {
            return "Shelf " + ((ShelfBean) o).getSheflNo();
        } else if (o instanceof SlotBean) {
            return "Slot " + ((SlotBean) o).getSlotno();
        } else if (o instanceof BoardBean) {
            return ((BoardBean) o).getName() + " [" + ((BoardBean) o).getSlotNo() + "]";
        } else if (o instanceof PortBean) {
            return "Port " + ((PortBean) o).getPortNo();
        } else if (o instanceof OntBean) {
            return ((OntBean) o).getName();
        }
        return String.valueOf(o);
    }

    public void addSelectionListener(SelectionListener l) {
        listeners.add(l);
    }

    /** Rebuilds the tree and the shelf model from the object service. */
    public void refresh() {
        AbstractBean selected = getSelectedObject();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(objectService.getNeBean());
        List<OntBean> onts = objectService.getOnts();
        List<SlotElement> slotElements = new ArrayList<SlotElement>();
        for (ShelfBean shelf : objectService.getShelfBeans()) {
            DefaultMutableTreeNode shelfNode = new DefaultMutableTreeNode(shelf);
            root.add(shelfNode);
            if (shelf.getSlotBeans() == null) {
                continue;
            }
            for (SlotBean slot : shelf.getSlotBeans()) {
                DefaultMutableTreeNode slotNode = new DefaultMutableTreeNode(slot);
                shelfNode.add(slotNode);
                BoardBean board = slot.getCurrentBoardBean();
                BoardElement boardElement = null;
                if (board != null) {
                    DefaultMutableTreeNode boardNode = new DefaultMutableTreeNode(board);
                    slotNode.add(boardNode);
                    for (PortBean port : objectService.getPorts(board.getObjId())) {
                        boardNode.add(new DefaultMutableTreeNode(port));
                    }
                    for (OntBean ont : new ArrayList<OntBean>(onts)) {
                        if (board.getObjId() != null && board.getObjId().intValue() == ont.getBoardId()) {
                            boardNode.add(new DefaultMutableTreeNode(ont));
                            onts.remove(ont);
                        }
                    }
                    boardElement = new BoardElement();
                    convertBoardBean(boardElement, board);
                    if (board.getFrontView() != null) {
                        boardElement.setFrontView(getElementFromBoardView(board.getFrontView()));
                    }
                }
                slotElements.add(new SlotElement(boardElement));
            }
        }
        for (OntBean ont : onts) {
            root.add(new DefaultMutableTreeNode(ont));
        }
        shelfComponent.getShelfModel().setSlotElements(slotElements);
        adjusting = true;
        try {
            tree.setModel(new DefaultTreeModel(root));
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
        } finally {
            adjusting = false;
        }
        if (selected != null) {
            selectObject(selected, false);
        }
    }

    public JTree getTree() {
        return tree;
    }

    public ObjectService getObjectService() {
        return objectService;
    }

    public AbstractBean getSelectedObject() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return o instanceof AbstractBean ? (AbstractBean) o : null;
    }

    /** Selects the object with the bean's class and object id; notify=false keeps the listeners quiet. */
    public boolean selectObject(AbstractBean bean, boolean notify) {
        if (bean == null) {
            return false;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration<?> en = root.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
            Object o = node.getUserObject();
            if (o != null && o.getClass() == bean.getClass() && ((AbstractBean) o).getObjId() != null
                    && ((AbstractBean) o).getObjId().equals(bean.getObjId())) {
                boolean old = adjusting;
                adjusting = !notify;
                try {
                    TreePath path = new TreePath(node.getPath());
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                } finally {
                    adjusting = old;
                }
                return true;
            }
        }
        return false;
    }

    public ShelfComponent getShelfComponent() {
        return shelfComponent;
    }

    /** Fills a board element from the board bean (id, slot number, name) and its alarm lamp (CoreUtils). */
    public void convertBoardBean(BoardElement element, BoardBean board) {
        element.setObjID(board.getObjId());
        element.setSlotId(board.getSlotNo());
        element.setBoardName(board.getName());
        AlmLampBean lamp = CoreUtils.getAlmLampBean(board.getObjId());
        element.setAlarmIcon(NmUtil.createNormalAlarmImage(lamp));
        element.setSpecialIcon(NmUtil.createSpeicialAlarmImage(lamp));
    }

    /** Port elements of a board view: board id, port number and one lamp element per lamp of the port. */
    public BoardViewElement getElementFromBoardView(BoardViewBean view) {
        BoardViewElement element = new BoardViewElement();
        List<PortElement> list = new ArrayList<PortElement>();
        if (view != null && view.getPortBeans() != null) {
            for (PortBean port : view.getPortBeans()) {
                PortElement pe = new PortElement();
                pe.setBoardId(port.getBoardId() == null ? 0 : port.getBoardId());
                pe.setPortNo(port.getPortNo());
                List<LampElement> lamps = new ArrayList<LampElement>();
                if (port.getLampsOnPort() != null) {
                    for (int i = 0; i < port.getLampsOnPort().size(); i++) {
                        lamps.add(new LampElement(i, port.getLampsOnPort().get(i).getLampStatus()));
                    }
                }
                pe.setLamps(lamps);
                list.add(pe);
            }
        }
        element.setPorts(list);
        return element;
    }

    /** The lamp at position no of the list (a lamp element's objID is its position); null if none. */
    public LampBean getLampBeanByNo(int no, List<LampBean> lamps) {
        return lamps == null || no < 0 || no >= lamps.size() ? null : lamps.get(no);
    }

    public void updateLampElement(LampElement element, LampBean lamp) {
        if (element != null && lamp != null) {
            element.setLampStatus(lamp.getLampStatus());
        }
    }

    /** Icon of a port by its first lamp's status, from the registered IPortStatusIconProvider. */
    public Icon getPortIcon(int boardId, int portNo, int portType) {
        IPortStatusIconProvider provider = Lookup.getDefault().lookup(IPortStatusIconProvider.class);
        if (provider == null) {
            return null;
        }
        int status = 0;
        for (PortBean port : objectService.getPorts(boardId)) {
            if (port.getPortNo() != null && port.getPortNo().intValue() == portNo && port.getLampsOnPort() != null
                    && !port.getLampsOnPort().isEmpty() && port.getLampsOnPort().get(0).getLampStatus() != null) {
                status = port.getLampsOnPort().get(0).getLampStatus();
            }
        }
        return provider.getImageIcon(objectService.getNeBean().getNeType(), boardId, portNo, portType, status);
    }
}
