/*
 * Shows the ONU business-configuration view limited to common services: a tree with one group
 * node, taken from the configuration group stored under 2000, holding the default commands
 * followed by the user's custom commands, plus a search box and a read-only instruction text.
 * createTreePanel builds the first tree, updateOperTree rebuilds it from fresh filter results
 * while keeping the selected command, and openServiceConfig selects a command by sub-index. The
 * lifecycle hooks are exposed so the owning dialog can drive them.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.operationtree.CmdGroupBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.nm.anm.faced.BusinessCfgTreeComboBox;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.CmdGroupNode;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.GroupBizMenuFilter;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class OnuCommonServiceComponent extends OntBizCfgTopComponent {

    /**
     * Model root of operTree; replaced on every rebuild, and openServiceConfig reads its first
     * child.
     */
    private DefaultDualTreeNode root;

    private DefaultDualTreeNode searchRoot;

    public OnuCommonServiceComponent(OntBean ontBean) {
        super(ontBean);
    }

    @Override
    protected String getOperTreeMenuPath() {
        return "NeManager/PopupMenu/OnuCommonServiceComponent/Tree";
    }

    @Override
    protected JComponent createTreePanel() {
        // operTree and searchComboBox are inherited fields assigned here; root must be set before
        // openServiceConfig is called.
        operTree = DualTreeUtils.createEmptyTree();
        root = createRootNode();
        searchRoot = createRootNode();
        operTree.setModel(new DefaultTreeModel(root));
        TreeUtil.expandAll(operTree, true);
        regTreeListeners();

        searchComboBox = new BusinessCfgTreeComboBox(operTree);
        searchComboBox.getTxtField().setPreferredSize(new Dimension(200, 20));
        JScrollPane treeScrollPane = JScrollPaneFactory.createScrollPane(operTree,
                MatteBorderFactory.createMatteBorder(5));

        JTextArea tipArea = new JTextArea();
        tipArea.setLineWrap(true);
        tipArea.setWrapStyleWord(true);
        tipArea.setEditable(false);
        tipArea.setBackground(this.getBackground());
        // The tip text comes from this class's bundle under instructionText; BorderLayout
        // stretches the zero preferred width across the panel while the height stays 120.
        tipArea.setText(ResourceManager.getBundle(OnuCommonServiceComponent.class).getString("instructionText"));
        tipArea.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        tipArea.setPreferredSize(new Dimension(0, 120));

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(searchComboBox, BorderLayout.NORTH);
        panel.add(treeScrollPane, BorderLayout.CENTER);
        panel.add(tipArea, BorderLayout.SOUTH);
        return new ViewMode(bundle.getString("operTree"), panel);
    }

    private DefaultDualTreeNode createRootNode() {
        // Both filter results are joined into one list, group-2000 defaults first and then the
        // commands that CustomCommonSerivceFilter passes on to the ONU filter; unlike the popup
        // menu's default filter, 61778 gets no special case here.
        List<CmdLeafParm> leafParams = UNMBuzMenuParser.loadDevCmdItems(//
                nebean.getNeType(),//
                ontBean.getType(), //
                8,//
                new GroupBizMenuFilter(//
                        2000,
                        new OnuBizMenuFilter(ontBean)),//
                false);
        leafParams.addAll(UNMBuzMenuParser.loadDevCmdItems(//
                nebean.getNeType(),//
                ontBean.getType(),//
                8,//
                new CustomCommonSerivceFilter(new OnuBizMenuFilter(ontBean)),//
                false));
        return convertToTreeNode(leafParams);
    }

    private DefaultDualTreeNode convertToTreeNode(List<CmdLeafParm> leafParamList) {
        DefaultDualTreeNode rootNode = new DefaultDualTreeNode();
        // Assumes the configuration holds a group under 2000; its id and name label the single
        // group node.
        CmdGroupBean groupBean = UNMBuzMenuParser.getMapAllConfigGroup().get(2000);
        CmdGroupNode groupNode = new CmdGroupNode(groupBean.getId(), groupBean.getName());
        rootNode.add(groupNode);
        // Leaves keep list order, so defaults stay above custom commands.
        leafParamList.stream().map(CmdLeafNode::new).forEach(groupNode::add);
        return rootNode;
    }

    public void openServiceConfig(long commandId) {
        // Only direct children of the group node are examined; each matching leaf is selected in
        // turn, so with duplicates the last match stays selected, and with no match the selection
        // is left unchanged.
        Enumeration enumeration = root.getChildAt(0).children();
        while (enumeration.hasMoreElements()) {
            Object child = enumeration.nextElement();
            if (child instanceof CmdLeafNode) {
                CmdLeafNode childNode = (CmdLeafNode) child;
                if (childNode.getCmdLeafParm().getCmdItemBean().getSubIndex() == commandId) {
                    TreePath path = TreeUtil.getPath(childNode);
                    operTree.setSelectionPath(path);
                }
            }
        }
    }

    public void updateOperTree() {
        // Tree listeners are removed while the model is swapped and the selection restored, and
        // are registered again only at the end.
        unregTreeListeners();
        // Taken before the model is replaced so the same command can be selected afterwards.
        TreePath selectedPath = operTree.getSelectionPath();
        root = createRootNode();
        searchRoot = createRootNode();
        operTree.setModel(new DefaultTreeModel(root));
        // The search box is reset against the tree's new model when it is a
        // BusinessCfgTreeComboBox.
        if (searchComboBox instanceof BusinessCfgTreeComboBox) {
            ((BusinessCfgTreeComboBox) searchComboBox).reset(operTree);
        }
        TreeUtil.expandAll(operTree, true);
        // The rebuilt tree holds new nodes, so the leaf of the same command is selected.
        if (selectedPath != null && selectedPath.getLastPathComponent() instanceof CmdLeafNode) {
            openServiceConfig(((CmdLeafNode) selectedPath.getLastPathComponent()).getCmdLeafParm().getCmdItemBean()
                    .getSubIndex());
        }
        regTreeListeners();
    }

    /**
     * Public bridges to componentOpened and componentClosed, called by OnuCommonServiceDialog's
     * window listener.
     */
    public void callComponentOpened() {
        componentOpened();
    }

    public void callComponentClosed() {
        componentClosed();
    }
}
