/*
 * Panel showing a favourites tree of configuration commands for one network element. The first
 * objectChanged call builds the tree on a background worker. It builds the full command tree for
 * the element's type, board types and business, then looks up the user's favourite command ids in
 * it. Clones of the matching nodes go under one group node, which replaces the tree model on the
 * event thread. Selecting a leaf, or double-clicking the selected one, opens the element's local
 * business tab and hands it the path. The popup's Refresh rebuilds the tree.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.operationtree.CmdGroupNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.DefaultBizMenuFilter;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.BusinessProvider;
import com.welmerex.nm.object.ObjectService;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

@SuppressWarnings("serial")
public class AnmDevOperTreePanel extends JPanel {
	private Logger logger = Logger.getLogger(AnmDevOperTreePanel.class);
	private ResourceBundle resource = ResourceManager.getBundle(AnmDevOperTreePanel.class);

	private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);

	private NEBean neBean;
	private JTree favoriteTree;
	private JPopupMenu popupMenu;
	/**
	 * Set after the first build, so later selection changes do not rebuild. Only explicit
	 * updateTree calls, such as the popup Refresh, rebuild after that.
	 */
	private boolean isInitialized = false;

	public AnmDevOperTreePanel(NEBean ne) {
		neBean = ne;
		favoriteTree = DualTreeUtils.createEmptyTree();
		// Must come after the tree is created, because createPopupMenu binds the popup to
		// favoriteTree.
		popupMenu = createPopupMenu();
		this.setName(resource.getString("devOperTreeTitle"));

		this.setLayout(new BorderLayout());
		JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(favoriteTree, BorderFactory.createEmptyBorder());
		add(treeScrollPane, BorderLayout.CENTER);
		addTreeListener();
	}

	public void objectChanged(AbstractBean selectedObject) {
		if (neBean == null)
			return;
		// The selected object itself is not used; only the first call builds the tree.
		if (!isInitialized) {
			updateTree();
			isInitialized = true;
		}
	}

	public void updateTree() {
		SwingWorker<DefaultDualTreeNode, Void> worker = new SwingWorker<DefaultDualTreeNode, Void>() {

			@Override
			protected DefaultDualTreeNode doInBackground() throws Exception {
				return createFavoriteNode();
			}

			@Override
			protected void done() {
				try {
					DefaultDualTreeNode favoriteNode = get();
					if (favoriteNode != null) {
						// A new root and model are made on each build, so a refresh replaces the
						// whole tree rather than editing it.
						DefaultDualTreeNode root = new DefaultDualTreeNode();
						root.add(favoriteNode);
						favoriteTree.setModel(new DefaultTreeModel(root));
						favoriteTree.repaint();
						TreeUtil.expandNode(favoriteTree, favoriteNode);
					}
				} catch (Exception ex) {
					// Build failures that come back through get() are only logged, and the
					// previous tree stays shown.
					logger.error(ex, ex);
				}
			}

		};
		worker.execute();
	}

	private JPopupMenu createPopupMenu() {
		Action[] actions=new Action[1];
		actions[0]=new AbstractAction(CommonBundle.getString("refresh")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateTree();
			}
		};
		return Utilities.actionsToPopup(actions,favoriteTree);
	}

	private void addTreeListener() {
		favoriteTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getNewLeadSelectionPath();
				openConfig(path);
			}
		});

		favoriteTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only left-button clicks with a click count of 2 or more go on.
				if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() <= 1) {
					return;
				}
				TreePath newLeadPath = favoriteTree.getPathForLocation(e.getX(), e.getY());
				TreePath currentPath = favoriteTree.getSelectionPath();
				// Paths are compared by reference. The config opens only when the clicked path is
				// the very object held as the selection. If both are null, openConfig returns at
				// once.
				if (newLeadPath == currentPath) {
					openConfig(newLeadPath);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup trigger is checked on both release and press because platforms differ
				// on which mouse event carries it.
				if (e.isPopupTrigger()) {
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	private JTree createFullConfigTree() {
		JTree fullTree = DualTreeUtils.createEmptyTree();
		if (neBean != null) {
			int neId = neBean.getObjId();
			int neType = neBean.getNeType();
			// With no open frame for the element, the tree stays empty, and so does the favourites
			// group built from it.
			NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neId);
			if (frame == null)
				return fullTree;
			// The set removes duplicate board types before they are passed to the menu provider.
			HashSet<Integer> boardTypes = new HashSet<Integer>();
			boardTypes.addAll(cmProvider.getBoardTypesByNeType(neType));
			BusinessProvider businessProvider = ((ObjectService) frame.getObjectService()).getObjectTreeProvider().getBusinessProvider();
			int business = businessProvider.getBusiness(neId);
			fullTree.setModel(new DefaultTreeModel(menuProvider.getTreeNodeByNeType(neType, 0, true, boardTypes, DefaultBizMenuFilter.createInstance(neId,
					neType), business, neBean)));
		}
		return fullTree;
	}

	private DefaultDualTreeNode createFavoriteNode() {
		// Favourites are added in this list's order. Ids that are not found in the full tree are
		// skipped without notice.
		List<Long> favoriteCommands = UNMBuzMenuParser.getUserCustomFavorateCmdList();
		JTree fullConfigTree = createFullConfigTree();
		String favNodeName = NbBundle.getMessage(BizBaseTopComponent.class, "fav");
		DefaultDualTreeNode favoriteNode = new CmdGroupNode(1000L, favNodeName);
		for (Long commandId : favoriteCommands) {
			DefaultDualTreeNode node = TreeUtil.getNode(fullConfigTree, commandId.longValue());
			if (node != null) {
				// A clone is added, so the favourites tree does not share node objects with the
				// full tree.
				DefaultDualTreeNode newNode = (DefaultDualTreeNode) node.clone();
				favoriteNode.add(newNode);
			}
		}
		return favoriteNode;
	}

	private void openConfig(TreePath path) {
		if (path == null || neBean == null)
			return;
		DefaultDualTreeNode node = (DefaultDualTreeNode) path.getLastPathComponent();
		// Group nodes do nothing; only leaves open a configuration.
		if (!node.isLeaf())
			return;

		NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
		if (frame == null)
			return;
		TopComponent localBizComponent = frame.openLocalBizTab();
		// The path is passed on only if the opened tab is a BizBaseTopComponent; any other tab
		// gets nothing.
		if (localBizComponent instanceof BizBaseTopComponent) {
			((BizBaseTopComponent) localBizComponent).onOperationTreeSelect(path);
		}

	}

}
