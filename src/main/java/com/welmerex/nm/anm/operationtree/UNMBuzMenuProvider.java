/*
 * Turns command items loaded by UNMBuzMenuParser into either a DefaultDualTreeNode operation tree
 * or a Swing JMenu hierarchy. Commands are grouped by their configured groups, and siblings are
 * sorted by configured position. The placement logic is written once against the private
 * IUIEelementAdaptor interface, and two anonymous adaptor fields supply the tree and menu element
 * types. Group nodes are created on demand through a per-build map seeded with id 0 for the root,
 * and each group pulls in its parent chain first; leaves are then inserted at the index
 * findIndexOnParent computes. Category-aware builds keep one such map per category, and some entry
 * points read device configuration through IBusinessHelper to drop or add particular pages, or to
 * prune business nodes, before returning.
 */
package com.welmerex.nm.anm.operationtree;

import Ice.BooleanHolder;
import Ice.LongHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.operationtree.CategoryBean;
import com.welmerex.interfaces.anm.operationtree.CmdGroupBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.CommandCategoryBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Lookup;

/**
 * Every tree or menu is built from a new root on each call, and command data comes from
 * UNMBuzMenuParser's static accessors rather than from fields of this class; only businessType
 * changes after construction.
 */
public class UNMBuzMenuProvider implements IBuzMenuProvider {
    /**
     * Localized labels under the keys basicBusiness, ponBusiness and msanBusiness come from this
     * bundle. getBusinessType and deleteBusinessNode compare tree node user objects against them,
     * so node labels must use the same bundle text to be recognised.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(UNMBuzMenuProvider.class);
    /**
     * Holds the result of the last getBusiness search: -1 when nothing matched, otherwise 0, 1 or
     * 2 as assigned by getBusinessType. The recursive search writes here instead of returning a
     * value.
     */
    private int businessType = -1;

    /**
     * The body is empty, so the timing and lookup-failure messages that callers build are
     * discarded once passed in.
     */
    private static void warn(String msg) {
    }
    /**
     * Builds operation tree nodes: groups become CmdGroupNode, categories CmdCategoryNode and
     * commands CmdLeafNode. loadNodeTypeAndId tells groups apart by that class and reads the id
     * with getId, which findIndexOnParent relies on to look up each sibling's position.
     */
    private IUIEelementAdaptor<DefaultDualTreeNode> treeNodeAdaptor = new IUIEelementAdaptor<DefaultDualTreeNode>() {
        @Override
        public DefaultDualTreeNode createGroupNode(CmdGroupBean group) {
            return new CmdGroupNode(group.getId(), group.getName());
        }

        @Override
        public DefaultDualTreeNode createCategoryNode(CategoryBean categoryBean) {
            // The category label follows MiscUtils.isLocalChina at the moment the node is built:
            // the Chinese name when it returns true, the English name otherwise.
            boolean isChinese = MiscUtils.isLocalChina();
            if (isChinese) {
                return new CmdCategoryNode(categoryBean.getCategoryId(), categoryBean.getCategoryName_CN());
            } else {
                return new CmdCategoryNode(categoryBean.getCategoryId(), categoryBean.getCategoryName_EN());
            }
        }

        @Override
        public DefaultDualTreeNode createLeafNode(CmdLeafParm cmd) {
            return new CmdLeafNode(cmd);
        }

        @Override
        public void insertNode(DefaultDualTreeNode parent, DefaultDualTreeNode child, int position) {
            // DefaultMutableTreeNode.insert throws if position is outside 0..childCount;
            // findIndexOnParent only returns values in that range.
            parent.insert(child, position);
        }

        @Override
        public int getChildCount(DefaultDualTreeNode parent) {
            return parent.getChildCount();
        }

        @Override
        public DefaultDualTreeNode getChildAt(DefaultDualTreeNode parent, int index) {
            return (DefaultDualTreeNode) parent.getChildAt(index);
        }

        @Override
        public void loadNodeTypeAndId(DefaultDualTreeNode node, BooleanHolder isGroup, LongHolder id) {
            // Any node that is not a CmdGroupNode is treated as a command, and its id is then
            // looked up in the parser's item map.
            isGroup.value = node instanceof CmdGroupNode;
            id.value = node.getId();
        }

        @Override
        public DefaultDualTreeNode createRootNode() {
            // The root is a bare DefaultDualTreeNode; it is never inserted as a child here, so
            // loadNodeTypeAndId is not asked about it.
            return new DefaultDualTreeNode();
        }

    };
    /**
     * Builds a Swing menu: groups and the root are JMenu, commands are plain JMenuItem. Swing
     * items carry no id of their own, so each stores one under the client property "cmdid", which
     * loadNodeTypeAndId reads back for sorting.
     */
    private IUIEelementAdaptor<JMenuItem> menuAdaptor = new IUIEelementAdaptor<JMenuItem>() {

        @Override
        public JMenuItem createGroupNode(CmdGroupBean group) {
            JMenu menu = JMenuFactory.createMenu(group.getName());
            menu.putClientProperty("cmdid", group.getId());
            return menu;
        }

        @Override
        public JMenuItem createLeafNode(CmdLeafParm cmd) {
            JMenuItem menuItem = JMenuItemFactory.createMenuItem(cmd.getCmdItemBean().getName());
            // The command's subIndex is stored as its id, and findIndexOnParent looks commands up
            // by that id in the parser's item map, so the two must agree for ordering to work.
            menuItem.putClientProperty("cmdid", cmd.getCmdItemBean().getSubIndex());
            return menuItem;
        }

        @Override
        public void insertNode(JMenuItem parent, JMenuItem child, int position) {
            // Parents here are JMenu instances from createGroupNode or createRootNode, whose
            // add(Component, int) places the item in the menu's popup at that index.
            parent.add(child, position);
        }

        @Override
        public int getChildCount(JMenuItem parent) {
            // Only a JMenu can hold items; a plain JMenuItem reports no children, matching the
            // leaves of the tree adaptor.
            if (parent instanceof JMenu) {
                return ((JMenu) parent).getItemCount();
            }
            return 0;
        }

        @Override
        public JMenuItem getChildAt(JMenuItem parent, int index) {
            if (parent instanceof JMenu) {
                // JMenu.getItem can return null for a component that is not an item, such as a
                // separator, but this class only inserts JMenuItems.
                return ((JMenu) parent).getItem(index);
            }
            return null;
        }

        @Override
        public void loadNodeTypeAndId(JMenuItem node, BooleanHolder isGroup, LongHolder id) {
            isGroup.value = node instanceof JMenu;
            // The id is round-tripped through toString so it parses as a long whatever numeric
            // type was stored. Only the root has no "cmdid", and the root is never a child.
            id.value = Long.valueOf(node.getClientProperty("cmdid").toString());
        }

        @Override
        public JMenuItem createRootNode() {
            return new JMenu();
        }

        @Override
        public JMenuItem createCategoryNode(CategoryBean categoryBean) {

            // The menu builds only go through convertCmdItemToUIElement, which never asks for
            // category nodes; a category build using this adaptor with categories configured would
            // throw here.
            throw new UnsupportedOperationException("Not supported yet.");
        }

    };

    /**
     * The operations the builders need from a UI element type T: create root, group, category and
     * leaf elements, insert a child at an index, walk children, and report whether a child is a
     * group along with its id.
     */
    private interface IUIEelementAdaptor<T> {

        public T createRootNode();

        public T createGroupNode(CmdGroupBean group);

        public T createCategoryNode(CategoryBean categoryBean);

        public T createLeafNode(CmdLeafParm cmd);

        public void insertNode(T parent, T child, int position);

        public int getChildCount(T parent);

        public T getChildAt(T parent, int index);

        /**
         * Results come back through the Ice holder objects; isGroup decides whether
         * findIndexOnParent looks the id up among groups or among commands to read the sibling's
         * position.
         */
        public void loadNodeTypeAndId(T node, BooleanHolder isGroup, LongHolder id);
    }

    /**
     * Builds the ONT command tree for a network element type from loadNeONTCmdItems, grouped
     * without categories. The elapsed time and command count only go to warn.
     */
    public DefaultMutableTreeNode getONTTreeNodeByNeType(int neType, IBuzMenuFilter filter) {
        long start = System.currentTimeMillis();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadNeONTCmdItems(neType, filter);
        DefaultMutableTreeNode node = convertCmdItemToUIElement(lstCmdItems, treeNodeAdaptor);
        long end = System.currentTimeMillis();
        warn("get neType=" + neType + "ONT take seconds:" + (end - start) + "ms,  support" + lstCmdItems.size() + "operations");
        return node;
    }

    /**
     * With a filter, every configured command the filter does not reject becomes a leaf, and only
     * groups holding such leaves appear. Without one, every configured group is created first, so
     * empty groups show too, and then every command is added.
     */
    public DefaultMutableTreeNode getAllTreeNode(IBuzMenuFilter filter) {
        if (filter != null) {
            List<CmdLeafParm> lstItemToShow = new ArrayList<CmdLeafParm>();
            for (CmdItemBean configItem : UNMBuzMenuParser.getMapAllConfigItem().values()) {
                // A true result from shouldFilterByContext means the command is left out.
                if (filter.shouldFilterByContext(configItem)) {
                    continue;
                }
                lstItemToShow.add(new CmdLeafParm(configItem, null));
            }
            return convertCmdItemToUIElement(lstItemToShow, treeNodeAdaptor);
        }
        DefaultDualTreeNode rootNode = new DefaultDualTreeNode();
        Map<Integer, DefaultDualTreeNode> mapGroupNode = new HashMap<Integer, DefaultDualTreeNode>();
        // Group id 0 stands for the root; seeding it stops the parent-chain recursion in
        // findNCreateGroupNode there.
        mapGroupNode.put(0, rootNode);
        //first,build all group node                    
        for (CmdGroupBean groupBean : UNMBuzMenuParser.getMapAllConfigGroup().values()) {
            // Because groups are created before commands, a group with no commands still gets a
            // node, placed under its parent by configured position.
            findNCreateGroupNode(groupBean.getId(), mapGroupNode, treeNodeAdaptor);
        }
        //second, build item node                   
        for (CmdItemBean configItem : UNMBuzMenuParser.getMapAllConfigItem().values()) {
            // The group id string may name several groups; the command then gets a separate leaf
            // under each one.
            int arGroupIds[] = ArrayUtils.stringToArr(configItem.getStrGroupId());
            if (arGroupIds.length == 0) {
                // A command with no group ids is placed directly under the root.
                arGroupIds = new int[]{0};
            }
            for (int groupId : arGroupIds) {
                DefaultDualTreeNode groupNode = findNCreateGroupNode(groupId, mapGroupNode, treeNodeAdaptor);
                // A null means the group or one of its ancestors is not in the parser's group map,
                // so this copy of the command is skipped.
                if (groupNode == null) {
                    continue;
                }
                // The leaf is created directly rather than through treeNodeAdaptor.createLeafNode,
                // which builds the same CmdLeafNode.
                DefaultDualTreeNode configNode = new CmdLeafNode(new CmdLeafParm(configItem, null));
                // The position is read per group through getPosintionOnGroup, so one command can
                // sit at different positions in different groups.
                treeNodeAdaptor.insertNode(groupNode, configNode, findIndexOnParent(groupId, groupNode,
                        UNMBuzMenuParser.getPosintionOnGroup(configItem, groupId), false, treeNodeAdaptor));
            }
        }
        return rootNode;
    }

    /**
     * Returns the index at which a new child keeps the parent's children in ascending configured
     * position, with ties placed after existing equal ones. It walks back from the last child,
     * stepping the index down past each child whose position is greater and stopping at the first
     * that is not. Groups count by their own position; commands count by their position within
     * parentId. Example: siblings at 1, 3 and 5 with selfPosition 3 start at 3, drop to 2 past the
     * 5, stop at the 3, and return 2; selfPosition 0 returns 0.
     */
    private <T> int findIndexOnParent(int parentId, T parentNode, int selfPosition, boolean isGroup, IUIEelementAdaptor<T> creator) {
        int cnt = creator.getChildCount(parentNode);
        int pos = cnt;
        for (int i = cnt - 1; i >= 0; i--) {
            T childNode = creator.getChildAt(parentNode, i);
            BooleanHolder isGroupHolder = new BooleanHolder();
            LongHolder idHolder = new LongHolder();
            creator.loadNodeTypeAndId(childNode, isGroupHolder, idHolder);
            int nodePos = 0;
            if (isGroupHolder.value) {
                // Ids of existing children are expected in the parser's maps: groups under an int
                // key, commands under a long key.
                CmdGroupBean cmdGroup = UNMBuzMenuParser.getMapAllConfigGroup().get(idHolder.value.intValue());
                nodePos = cmdGroup.getPosition();
            } else {
                CmdItemBean cmdItem = UNMBuzMenuParser.getMapAllConfigItem().get(idHolder.value);
                nodePos = UNMBuzMenuParser.getPosintionOnGroup(cmdItem, parentId);
            }
            // The children are already in order, so the first one not after selfPosition ends the
            // scan.
            if (nodePos <= selfPosition) {
                break;
            }
            --pos;
        }
        return pos;
    }

    /**
     * Returns the node for groupId from mapGroupNode, creating it on first use and attaching it
     * under its parent. The parent is found or created the same way, up to id 0, the seeded root.
     * Returns null when the group is not configured or its parent chain cannot be resolved. The
     * map is per build, so each build, and each category in the category builds, gets its own
     * group nodes.
     */
    private <T> T findNCreateGroupNode(int groupId, Map<Integer, T> mapGroupNode, IUIEelementAdaptor<T> creator) {
        T groupNode = mapGroupNode.get(groupId);
        if (groupNode == null) {
            CmdGroupBean groupBean = UNMBuzMenuParser.getMapAllConfigGroup().get(groupId);
            if (groupBean == null) {
                warn("can't find id:" + groupId + "'s bissiness group");
                return null;
            }
            groupNode = creator.createGroupNode(groupBean);
            {
                // The node is registered before the parent is resolved, so a parent chain that
                // leads back to this id finds it in the map instead of recursing without end.
                mapGroupNode.put(groupId, groupNode);
                T parentNode = findNCreateGroupNode(groupBean.getParentId(), mapGroupNode, creator);
                if (parentNode == null) {
                    return null;
                }
                // Groups are ordered among siblings by their own getPosition, the same value
                // findIndexOnParent reads back for group children.
                creator.insertNode(parentNode, groupNode, findIndexOnParent(groupBean.getParentId(), parentNode, groupBean.getPosition(), true, creator));
            }
        }
        return groupNode;
    }

    /**
     * Builds a grouped tree or menu with no categories: for each command and each of its group
     * ids, a leaf is created and inserted in position order under that group. Groups appear only
     * when they, or a group below them, hold a command. An empty list yields just the root.
     */
    private <T> T convertCmdItemToUIElement(Collection<CmdLeafParm> lstConfigItems, IUIEelementAdaptor<T> creator) {
        T root = creator.createRootNode();
        Map<Integer, T> mapGroup = new HashMap<Integer, T>();
        mapGroup.put(0, root);
        for (CmdLeafParm configItem : lstConfigItems) {
            int arGroupIds[] = ArrayUtils.stringToArr(configItem.getCmdItemBean().getStrGroupId());
            if (arGroupIds.length == 0) {
                arGroupIds = new int[]{0};
            }
            for (int groupId : arGroupIds) {
                T groupNode = findNCreateGroupNode(groupId, mapGroup, creator);
                if (groupNode == null) {
                    continue;
                }
                T configNode = creator.createLeafNode(configItem);
                creator.insertNode(groupNode, configNode, findIndexOnParent(groupId, groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
            }
        }
        return root;
    }

    /**
     * Shorthand for a build over all categories without copying default-category commands.
     */
    private <T> T convertCmdItemWithCategoryToUIElement(int neType, Collection<CmdLeafParm> lstConfigItems, IUIEelementAdaptor<T> creator) {
        return convertCmdItemWithCategoryToUIElement(neType, 0, lstConfigItems, creator);
    }

    private <T> T convertCmdItemWithCategoryToUIElement(int neType, int categoryId, Collection<CmdLeafParm> lstConfigItems, IUIEelementAdaptor<T> creator) {
        boolean containDefaultCategory = false;
        return convertCmdItemWithCategoryToUIElement(neType, categoryId, containDefaultCategory, lstConfigItems, creator);
    }

    /**
     * Splits the tree by command category when the element type has an enabled category setup
     * whose default category is among the configured ones; otherwise it falls back to the plain
     * grouped build under one root. Each category gets its own node and its own group map, seeded
     * with that node under id 0, so groups are built separately under every category. A nonzero
     * categoryId returns that category's node alone; zero attaches the category nodes under a new
     * root.
     */
    private <T> T convertCmdItemWithCategoryToUIElement(int neType, int categoryId, boolean containDefaultCategory, Collection<CmdLeafParm> lstConfigItems, IUIEelementAdaptor<T> creator) {
        T root = creator.createRootNode();
        Map<Integer, T> mapGroup = new HashMap<Integer, T>();
        mapGroup.put(0, root);
        CommandCategoryBean categoryBean = UNMBuzMenuParser.getCommandCategory(neType);
        List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
        // A missing or disabled category setup leaves the list empty, which forces the plain
        // grouped build below.
        if (null != categoryBean && categoryBean.isEnabled()) {
            categoryList.addAll(categoryBean.getCagtegoryList());
        }
        boolean isCategorySet = false;

        Map<Integer, Map<Integer, T>> categoryNodeMap = new HashMap<Integer, Map<Integer, T>>();
        Map<Integer, T> defaultCategoryRoot = null;
        if (!categoryList.isEmpty()) {
            for (CategoryBean category : categoryList) {
                T categoryNode = creator.createCategoryNode(category);
                Map<Integer, T> categoryRoot = new HashMap<Integer, T>();
                categoryRoot.put(0, categoryNode);
                categoryNodeMap.put(category.getCategoryId(), categoryRoot);
            }
            int defaultCategoryId = categoryBean.getDefaultCategoryId();
            // Commands whose category has no node go to this default category; if the default id
            // itself has no node, categories are ignored altogether.
            defaultCategoryRoot = categoryNodeMap.get(defaultCategoryId);
            if (null != defaultCategoryRoot) {
                isCategorySet = true;
            }
        }

        if (!isCategorySet) { // does not set category
            for (CmdLeafParm configItem : lstConfigItems) {
                int arGroupIds[] = ArrayUtils.stringToArr(configItem.getCmdItemBean().getStrGroupId());
                if (arGroupIds.length == 0) {
                    arGroupIds = new int[]{0};
                }
                for (int groupId : arGroupIds) {
                    T groupNode = findNCreateGroupNode(groupId, mapGroup, creator);
                    if (groupNode == null) {
                        continue;
                    }
                    T configNode = creator.createLeafNode(configItem);
                    creator.insertNode(groupNode, configNode, findIndexOnParent(groupId, groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                }
            }
        } else {
            int defaultCategoryId = categoryBean.getDefaultCategoryId();

            for (Iterator<CmdLeafParm> it = lstConfigItems.iterator(); it.hasNext();) {
                CmdLeafParm configItem = it.next();

                int arGroupIds[] = ArrayUtils.stringToArr(configItem.getCmdItemBean().getStrGroupId());
                if (arGroupIds.length == 0) {
                    arGroupIds = new int[]{0};
                }
                int itemCfgCategoryId = configItem.getCmdCategoryId();

                // With containDefaultCategory, a command of category 0 or of the default category
                // is copied into every category; otherwise each command goes only to its own
                // category. Example: with categories 1 and 2, default 1 and none numbered 0, a
                // command of category 0 lands under both when the flag is set and only under
                // category 1 when it is not.
                if (containDefaultCategory && (0 == itemCfgCategoryId || itemCfgCategoryId == defaultCategoryId)) {
                    //cmd is the default category, so add to all category node
                    Iterator<Integer> it1 = categoryNodeMap.keySet().iterator();
                    while (it1.hasNext()) {
                        Integer cateId = it1.next();
                        Map<Integer, T> categoryRoot = categoryNodeMap.get(cateId);
                        if (null == categoryRoot) {
                            categoryRoot = defaultCategoryRoot;
                        }
                        for (int groupId : arGroupIds) {
                            // findNCreateGroupNode works on this category's own map, so each copy
                            // gets separate group nodes.
                            T groupNode = findNCreateGroupNode(groupId, categoryRoot, creator);
                            if (groupNode == null) {
                                continue;
                            }
                            T configNode = creator.createLeafNode(configItem);
                            creator.insertNode(groupNode, configNode, findIndexOnParent(groupId,
                                    groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                        }
                    }

                } else {

                    // An unknown category id falls back to the default category.
                    Map<Integer, T> categoryRoot = categoryNodeMap.get(itemCfgCategoryId);
                    if (null == categoryRoot) {
                        categoryRoot = defaultCategoryRoot;
                    }
                    for (int groupId : arGroupIds) {
                        T groupNode = findNCreateGroupNode(groupId, categoryRoot, creator);
                        if (groupNode == null) {
                            continue;
                        }
                        T configNode = creator.createLeafNode(configItem);
                        creator.insertNode(groupNode, configNode, findIndexOnParent(groupId,
                                groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                    }

                }

            }

            // The requested category node is returned by itself and is not attached under root.
            if (0 != categoryId) {

                Map<Integer, T> map = categoryNodeMap.get(categoryId);
                return map.get(0);
            }
            // Category nodes are attached in the HashMap's iteration order of categoryNodeMap, not
            // in the order of the configured category list.
            Iterator<Map<Integer, T>> it = categoryNodeMap.values().iterator();

            int index = 0;
            while (it.hasNext()) {
                Map<Integer, T> map = it.next();
                T categoryRootNode = map.get(0);
                // A tree category with no commands is left out; other element types are attached
                // even when empty.
                if (categoryRootNode instanceof DefaultDualTreeNode) {
                    DefaultDualTreeNode categoryDualNode = (DefaultDualTreeNode) categoryRootNode;
                    int childCount = categoryDualNode.getChildCount();
                    if (childCount > 0) {
                        creator.insertNode(root, categoryRootNode, index++);
                    }
                } else {
                    creator.insertNode(root, categoryRootNode, index++);
                }
            }
        }

        return root;
    }

    /**
     * Same build as the five-argument version, with two differences. A nonzero categoryId makes
     * that category's node the returned root. When categories are in use, deleteBusinessNode then
     * removes the returned node's direct children for the business types that business excludes.
     */
    private <T> T convertCmdItemWithCategoryToUIElement(int neType, int categoryId, boolean containDefaultCategory, Collection<CmdLeafParm> lstConfigItems, IUIEelementAdaptor<T> creator, int business) {
        T root = creator.createRootNode();
        Map<Integer, T> mapGroup = new HashMap<Integer, T>();
        mapGroup.put(0, root);
        CommandCategoryBean categoryBean = UNMBuzMenuParser.getCommandCategory(neType);
        List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
        if (null != categoryBean && categoryBean.isEnabled()) {
            categoryList.addAll(categoryBean.getCagtegoryList());
        }
        boolean isCategorySet = false;

        Map<Integer, Map<Integer, T>> categoryNodeMap = new HashMap<Integer, Map<Integer, T>>();
        Map<Integer, T> defaultCategoryRoot = null;
        if (!categoryList.isEmpty()) {
            for (CategoryBean category : categoryList) {
                T categoryNode = creator.createCategoryNode(category);
                Map<Integer, T> categoryRoot = new HashMap<Integer, T>();
                categoryRoot.put(0, categoryNode);
                categoryNodeMap.put(category.getCategoryId(), categoryRoot);
            }
            int defaultCategoryId = categoryBean.getDefaultCategoryId();
            defaultCategoryRoot = categoryNodeMap.get(defaultCategoryId);
            if (null != defaultCategoryRoot) {
                isCategorySet = true;
            }
        }

        if (!isCategorySet) { // does not set category
            for (CmdLeafParm configItem : lstConfigItems) {
                int arGroupIds[] = ArrayUtils.stringToArr(configItem.getCmdItemBean().getStrGroupId());
                if (arGroupIds.length == 0) {
                    arGroupIds = new int[]{0};
                }
                for (int groupId : arGroupIds) {
                    T groupNode = findNCreateGroupNode(groupId, mapGroup, creator);
                    if (groupNode == null) {
                        continue;
                    }
                    T configNode = creator.createLeafNode(configItem);
                    creator.insertNode(groupNode, configNode, findIndexOnParent(groupId, groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                }
            }
        } else {
            int defaultCategoryId = categoryBean.getDefaultCategoryId();

            for (Iterator<CmdLeafParm> it = lstConfigItems.iterator(); it.hasNext();) {
                CmdLeafParm configItem = it.next();

                int arGroupIds[] = ArrayUtils.stringToArr(configItem.getCmdItemBean().getStrGroupId());
                if (arGroupIds.length == 0) {
                    arGroupIds = new int[]{0};
                }
                int itemCfgCategoryId = configItem.getCmdCategoryId();

                if (containDefaultCategory && (0 == itemCfgCategoryId || itemCfgCategoryId == defaultCategoryId)) {
                    //cmd is the default category, so add to all category node
                    Iterator<Integer> it1 = categoryNodeMap.keySet().iterator();
                    while (it1.hasNext()) {
                        Integer cateId = it1.next();
                        Map<Integer, T> categoryRoot = categoryNodeMap.get(cateId);
                        if (null == categoryRoot) {
                            categoryRoot = defaultCategoryRoot;
                        }
                        for (int groupId : arGroupIds) {
                            T groupNode = findNCreateGroupNode(groupId, categoryRoot, creator);
                            if (groupNode == null) {
                                continue;
                            }
                            T configNode = creator.createLeafNode(configItem);
                            creator.insertNode(groupNode, configNode, findIndexOnParent(groupId,
                                    groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                        }
                    }

                } else {

                    Map<Integer, T> categoryRoot = categoryNodeMap.get(itemCfgCategoryId);
                    if (null == categoryRoot) {
                        categoryRoot = defaultCategoryRoot;
                    }
                    for (int groupId : arGroupIds) {
                        T groupNode = findNCreateGroupNode(groupId, categoryRoot, creator);
                        if (groupNode == null) {
                            continue;
                        }
                        T configNode = creator.createLeafNode(configItem);
                        creator.insertNode(groupNode, configNode, findIndexOnParent(groupId,
                                groupNode, UNMBuzMenuParser.getPosintionOnGroup(configItem.getCmdItemBean(), groupId), false, creator));
                    }

                }
            }
            if (0 == categoryId) {
                Iterator<Map<Integer, T>> it = categoryNodeMap.values().iterator();

                int index = 0;
                while (it.hasNext()) {
                    Map<Integer, T> map = it.next();
                    T categoryRootNode = map.get(0);
                    if (categoryRootNode instanceof DefaultDualTreeNode) {
                        DefaultDualTreeNode categoryDualNode = (DefaultDualTreeNode) categoryRootNode;
                        int childCount = categoryDualNode.getChildCount();
                        if (childCount > 0) {
                            creator.insertNode(root, categoryRootNode, index++);
                        }
                    } else {
                        creator.insertNode(root, categoryRootNode, index++);
                    }
                }
            } else {
                Map<Integer, T> map = categoryNodeMap.get(categoryId);
                // The chosen category node replaces root, so the business pruning below applies to
                // its children.
                root = map.get(0);
            }

        }

        // Without categories no business pruning is done.
        if (!isCategorySet) { // does not set category
            return root;
        } else {
            // deleteBusinessNode removes children in place, so root already reflects the pruning.
            if (root instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;
                rootNode = deleteBusinessNode(rootNode, business);
            }
        }
        return root;
    }

    /**
     * Searches the subtree of each top-level child of node for a node whose user object equals
     * target's. businessType is reset to -1 first, and the search stops at the first top-level
     * child that yields a type. The type comes from that top-level child's label; -1 means no
     * match, or a node or target that is not a DefaultMutableTreeNode.
     */
    private int getBusiness(Object node, Object target) {
        businessType = -1;
        if (node instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) node;
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                DefaultMutableTreeNode businessNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
                if (target instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) target;
                    getBusinessType(businessNode, businessNode, targetNode);
                }
                if (businessType != -1) {
                    break;
                }

            }
        }
        return businessType;
    }

    // 0 = basic business, 1 = PON business, 2 = MSAN business
    private void getBusinessType(DefaultMutableTreeNode parentBusinessNode, DefaultMutableTreeNode node, DefaultMutableTreeNode target) {
        // Depth-first search that keeps parentBusinessNode fixed as the top-level ancestor while
        // descending. On a match, that ancestor's label, compared by toString with the bundle
        // texts, selects 0, 1 or 2; a label matching none leaves the field unchanged. A matched
        // node's own subtree is not searched, but the loop continues over its siblings.
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
            if (childNode.getUserObject().equals(target.getUserObject())) {
                if (parentBusinessNode.getUserObject().toString().equals(bundle.getString("basicBusiness"))) {
                    businessType = 0;
                } else if (parentBusinessNode.getUserObject().toString().equals(bundle.getString("ponBusiness"))) {
                    businessType = 1;
                } else if (parentBusinessNode.getUserObject().toString().equals(bundle.getString("msanBusiness"))) {
                    businessType = 2;
                }
            } else {
                getBusinessType(parentBusinessNode, childNode, target);
            }
        }
    }

    @Override
    public CmdItemBean getCmdItemById(long cmdItemId) {

        // The item map is a TreeMap keyed by command id, so an unknown id returns null.
        return UNMBuzMenuParser.getMapAllConfigItem().get(cmdItemId);
    }

    @Override
    public List<CmdPageBean> getPagesByCmdId(long id, int neId, int boardType, int neType) {
        return UNMBuzMenuParser.getPagesByCmdId(id, neId, boardType, neType);
    }

    /**
     * Loads the pages for a command, then removes some page indexes based on the voice double-IP
     * platform flag, the element type and the device's port-level setting. With the flag on and
     * neType one of the listed types, pages 1885 and 1886 go when port-level config is enabled,
     * and page 6953 goes when it is not; in every other case page 6953 goes. Page 6953 therefore
     * stays only when all three conditions hold.
     */
    @Override
    public List<CmdPageBean> getPagesByCmdId(long id, int neId, int boardType, int neType, NEBean netBean) {
        List<CmdPageBean> cmdPages = UNMBuzMenuParser.getPagesByCmdId(id, neId, boardType, neType);
        if (PlatFormLoaderFilter.isVoiceDoubleIpEnabled() && (neType == 0x71
                || neType == 0xdc
                || neType == 0x77 || neType == 0x1f5 || neType == 0x1f6)) {
            // This reads the device through getOtherCfgByConfigId, so a device query happens on
            // each call when the flag and type match.
            boolean isPortLevelConfigEnable = isPortLevelConfigEnable(netBean);
            if (isPortLevelConfigEnable) {
                // deletePageMenu removes only the first page with the index; the isInPageMenu
                // check just skips the call when none is there.
                if (isInPageMenu(1885, cmdPages)) {
                    deletePageMenu(cmdPages, 1885);
                }
                if (isInPageMenu(1886, cmdPages)) {
                    deletePageMenu(cmdPages, 1886);
                }
            } else {
                if (isInPageMenu(6953, cmdPages)) {
                    deletePageMenu(cmdPages, 6953);
                }
            }
        } else {
            if (isInPageMenu(6953, cmdPages)) {
                deletePageMenu(cmdPages, 6953);
            }
        }

        return cmdPages;
    }

    /**
     * Gathers the possible pages of every command for the device in command order, keeping the
     * first page seen for each page index and dropping later ones.
     */
    public List<CmdPageBean> getPagesByDevType(int neType, int devType, int boardType, IBuzMenuFilter filter, boolean noUseFilterByBoardType) {
        List<CmdPageBean> pages = new ArrayList<CmdPageBean>();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, devType, boardType, filter, noUseFilterByBoardType);
        // 去重
        Set<Integer> pageIndexs = new HashSet<Integer>();
        for (CmdLeafParm parm : lstCmdItems) {
            // Null entries and commands without pages contribute nothing.
            if (parm != null && !MiscUtils.isNullOrEmpty(parm.getLstPossiblePage())) {
                for (CmdPageBean page : parm.getLstPossiblePage()) {
                    // Pages are matched by page index only, so two different CmdPageBean objects
                    // with the same index count as one.
                    if (pageIndexs.contains(page.getPageIndex())) {
                        continue;
                    }
                    pages.add(page);
                    pageIndexs.add(page.getPageIndex());
                }
            }
        }
        return pages;
    }

    @Override
    public JMenu getMenuByDevType(int neType, int boardType, int portNo, IBuzMenuFilter filter) {
        return getMenuByDevType(neType, boardType, portNo, filter, false);
    }

    public JMenu getMenuByDevType(int neType, int boardType, int portNo, IBuzMenuFilter filter, boolean noUseFilterByBoardType) {
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, boardType, portNo, filter, noUseFilterByBoardType);
        // The root from menuAdaptor is a JMenu, so the cast holds; commands are grouped without
        // categories.
        return (JMenu) convertCmdItemToUIElement(lstCmdItems, menuAdaptor);
    }

    public boolean isChildMenuGroup(int parentGroupID, int groupID) {

        return UNMBuzMenuParser.isChildGroup(parentGroupID, groupID);
    }

    @Override
    public CommandCategoryBean getCommandCategoryBeanByDevType(int neType) {
        return UNMBuzMenuParser.getCommandCategory(neType);
    }

    @Override
    public CommandCategoryBean getCommandCategoryBeanById(int categoryId) {
        return UNMBuzMenuParser.getCommandCategoryById(categoryId);
    }

    public DefaultMutableTreeNode getTreeNodeByNeType(int neType, IBuzMenuFilter filter) {
        // No board-type set and category 0, so the whole category tree is built.
        return getTreeNodeByNeType(neType, null, filter);
    }

    public DefaultMutableTreeNode getTreeNodeByNeType(int neType, HashSet<Integer> hsBoardTypeId, IBuzMenuFilter filter) {
        return getTreeNodeByNeType(neType, 0, hsBoardTypeId, filter);
    }

    public DefaultMutableTreeNode getTreeNodeByNeType(int neType, int categoryId, HashSet<Integer> hsBoardTypeId, IBuzMenuFilter filter) {
        return getTreeNodeByNeType(neType, categoryId, false, hsBoardTypeId, filter);
    }

    public DefaultMutableTreeNode getTreeNodeByNeType(int neType, int categoryId, boolean containDefaultCategory, HashSet<Integer> hsBoardTypeId, IBuzMenuFilter filter) {
        // Loads the element type's commands, optionally limited to the given board types, and
        // builds the category tree without business pruning; categoryId and containDefaultCategory
        // behave as in the category builder.
        long start = System.currentTimeMillis();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadNeCmdItems(neType, hsBoardTypeId, filter);
        DefaultMutableTreeNode node = convertCmdItemWithCategoryToUIElement(neType, categoryId, containDefaultCategory, lstCmdItems, treeNodeAdaptor);
        long end = System.currentTimeMillis();
        warn("Get neType=" + neType + "operation take seconds:" + (end - start) + "ms,  support" + lstCmdItems.size() + "operations");
        return node;
    }

    @Override
    public DefaultMutableTreeNode getTreeNodeByNeType(int neType, int categoryId, boolean containDefaultCategory, HashSet<Integer> hsBoardTypeId, IBuzMenuFilter filter, int business, NEBean netBean) {

        // Applies the same page-removal rules as the NEBean version of getPagesByCmdId, but to the
        // page lists inside the loaded commands, then builds the category tree and prunes business
        // nodes according to business.
        long start = System.currentTimeMillis();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadNeCmdItems(neType, hsBoardTypeId, filter);
        if (PlatFormLoaderFilter.isVoiceDoubleIpEnabled() && (neType == 0x71
                || neType == 0xdc
                || neType == 0x77 || neType == 0x1f5 || neType == 0x1f6)) {
            boolean isPortLevelConfigEnable = isPortLevelConfigEnable(netBean);
            if (isPortLevelConfigEnable) {
                // deleteMenu strips the page from every command that lists it; commands stay in
                // the list even when left with no pages.
                if (isInMenu(1885, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 1885);
                }
                if (isInMenu(1886, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 1886);
                }
            } else {
                if (isInMenu(6953, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 6953);
                }
            }
        } else {
            if (isInMenu(6953, lstCmdItems)) {
                deleteMenu(lstCmdItems, 6953);
            }
        }

        DefaultMutableTreeNode node = convertCmdItemWithCategoryToUIElement(neType, categoryId, containDefaultCategory, lstCmdItems, treeNodeAdaptor, business);
        long end = System.currentTimeMillis();
        warn("Get neType=" + neType + "operation take seconds:" + (end - start) + "ms,  support" + lstCmdItems.size() + "operations");
        return node;
    }

    public DefaultMutableTreeNode getTreeNodeByNeObjectType(int neType, IBuzMenuFilter filter, int business) {
        // Builds the element-object command tree with categoryId 0, no default-category copying
        // and business pruning.
        long start = System.currentTimeMillis();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadNeObjectCmdItems(neType, filter);
        DefaultMutableTreeNode node = convertCmdItemWithCategoryToUIElement(neType, lstCmdItems, treeNodeAdaptor);

        boolean containDefaultCategory = false;
        int categoryId = 0;
        node = convertCmdItemWithCategoryToUIElement(neType, categoryId, containDefaultCategory, lstCmdItems, treeNodeAdaptor, business);

        long end = System.currentTimeMillis();
        warn("Get neType=" + neType + "operation take seconds:" + (end - start) + "ms,  support" + lstCmdItems.size() + "operations");
        return node;
    }

    public DefaultMutableTreeNode getTreeNodeByNeObjectType(int neType, IBuzMenuFilter filter) {
        // Same category build over element-object commands, without business pruning.
        long start = System.currentTimeMillis();
        List<CmdLeafParm> lstCmdItems = UNMBuzMenuParser.loadNeObjectCmdItems(neType, filter);
        DefaultMutableTreeNode node = convertCmdItemWithCategoryToUIElement(neType, lstCmdItems, treeNodeAdaptor);
        long end = System.currentTimeMillis();
        warn("Get neType=" + neType + "operation take seconds:" + (end - start) + "ms,  support" + lstCmdItems.size() + "operations");
        return node;
    }

    @Override
    public DefaultMutableTreeNode getTreeNodeByDevType(int neType, int devType, int boardtype, IBuzMenuFilter filter) {
        // Passing false for isMainBoardCls gives a plain grouped tree; the five-argument overload
        // passes true and gets the category tree.
        return getTreeNodeByDevType(neType, devType, boardtype, filter, false, false);
    }

    public DefaultMutableTreeNode getTreeNodeByDevType(int neType, int devType, int boardtype, IBuzMenuFilter filter, boolean noUseFilterByBoardType) {
        return getTreeNodeByDevType(neType, devType, boardtype, filter, true, noUseFilterByBoardType);
    }

    private DefaultMutableTreeNode getTreeNodeByDevType(int neType, int devType, int boardtype, IBuzMenuFilter filter, boolean isMainBoardCls, boolean noUseFilterByBoardType) {
        // isMainBoardCls chooses the category-aware builder and passes the caller's
        // noUseFilterByBoardType through; otherwise the plain grouped builder is used and that
        // flag is forced to false.
        DefaultMutableTreeNode node = null;
        List<CmdLeafParm> lstCmdItems = null;
        if (isMainBoardCls) {
            lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, devType, boardtype, filter, noUseFilterByBoardType);
            node = convertCmdItemWithCategoryToUIElement(neType, lstCmdItems, treeNodeAdaptor);
        } else {
            lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, devType, boardtype, filter, false);
            node = convertCmdItemToUIElement(lstCmdItems, treeNodeAdaptor);
        }
        return node;
    }

    /**
     * Builds the tree for one device. Then the port-level pages are removed from the command list
     * and the tree rebuilt, so the first tree is always replaced.
     */
    public DefaultMutableTreeNode getTreeNodeByDevType(NEBean nebean, int boardType, int portNo, IBuzMenuFilter filter, boolean isMainBoardCls, boolean noUseFilterByBoardType, int business) {

        int neType = nebean.getNeType();
        DefaultMutableTreeNode node = null;
        List<CmdLeafParm> lstCmdItems = null;
        if (isMainBoardCls) {
            lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, boardType, portNo, filter, noUseFilterByBoardType);
			// HSUB/HSUC in balanced load mode get extra menu items
			boolean isHSUBHSUC=isHSUBHSUC(boardType);
			// Extra pages are added only when the board qualifies, noUseFilterByBoardType is true
			// and the device reports balanced load mode; the device is queried only after the
			// first two conditions hold.
			if(isHSUBHSUC&&noUseFilterByBoardType){
		     boolean	isBalanced=isBalanceLoadMode(nebean);
		     if(isBalanced){
		    	 addMenu(boardType,lstCmdItems);
                
		     }
			}
			
            node = convertCmdItemWithCategoryToUIElement(neType, 0, false, lstCmdItems, treeNodeAdaptor, business);
        } else {
            lstCmdItems = UNMBuzMenuParser.loadDevCmdItems(neType, boardType, portNo, filter, false);
            node = convertCmdItemToUIElement(lstCmdItems, treeNodeAdaptor);
        }

        // Same page-removal rules as the NEBean version of getPagesByCmdId. The tree is then
        // rebuilt with the same builder chosen above, so the returned node reflects the removals.
        if (PlatFormLoaderFilter.isVoiceDoubleIpEnabled() && (neType == 0x71 || neType == 0xdc
                || neType == 0x77 || neType == 0x1f5 || neType == 0x1f6)) {
            boolean isPortLevelConfigEnable = isPortLevelConfigEnable(nebean);
            if (isPortLevelConfigEnable) {
                if (isInMenu(1885, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 1885);
                }
                if (isInMenu(1886, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 1886);
                }

            } else {
                if (isInMenu(6953, lstCmdItems)) {
                    deleteMenu(lstCmdItems, 6953);
                }
            }
            if (isMainBoardCls) {
                node = convertCmdItemWithCategoryToUIElement(neType, 0, false, lstCmdItems, treeNodeAdaptor, business);
            } else {
                node = convertCmdItemToUIElement(lstCmdItems, treeNodeAdaptor);
            }
        } else {
            if (isInMenu(6953, lstCmdItems)) {
                deleteMenu(lstCmdItems, 6953);
            }
            if (isMainBoardCls) {
                node = convertCmdItemWithCategoryToUIElement(neType, 0, false, lstCmdItems, treeNodeAdaptor, business);
            } else {
                node = convertCmdItemToUIElement(lstCmdItems, treeNodeAdaptor);
            }
        }

        return node;
    }

    private boolean isHSUBHSUC(int boardType) {
    	if(boardType==2130||boardType==9627){
    		return true;
    	}
		return false;
	}

	// Reads config 6218 from the device; true when its first value is 1
    private boolean isBalanceLoadMode(NEBean nebean) {

        // The request uses the element's object id as both the NE and object ids, with board type
        // and port -1, and reads from the device because isPrimary is false.
        ConfigurationBean configBean = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(nebean.getObjId());
        newBusinessBean.setObjectID(nebean.getObjId());
        newBusinessBean.setBoardType(-1);
        newBusinessBean.setPortNO(-1);
        newBusinessBean.setConfigID(6218);

        ErrorCode errorCode = getOtherCfgByConfigId(false, newBusinessBean, configBean);
        // Only an error of type 0 and code 0 counts as success; anything else is reported as not
        // balanced.
        if ((errorCode.getType() == 0) && (errorCode.getCode() == 0L)) {	
        try{
            TableDataBean dataBean = configBean.getPageData().getTableData(0);
            // A missing first table is treated as the mode being off.
            if (dataBean == null) {
                return false;
            }

                NodeDataBean rowNode = dataBean.getNodeData(0);
                // The first cell of the first row must hold a Long; a cast failure or any other
                // exception while reading it is caught below and reported as false.
                long value = ((Long) rowNode.getChildAt(0).getValue()).longValue();

                 if (value == 1) {
                 	 return true;
                 }
                
            
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;	
        }

}
return false;
}

	/**
	 * Same device read as isBalanceLoadMode but for config 6954: true only when the request
	 * succeeds and the first cell of the first row is the Long 1; any failure or exception gives
	 * false.
	 */
	private boolean isPortLevelConfigEnable(NEBean nebean) {

		ConfigurationBean configBean = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(nebean.getObjId());
		newBusinessBean.setObjectID(nebean.getObjId());
		newBusinessBean.setBoardType(-1);
		newBusinessBean.setPortNO(-1);
		newBusinessBean.setConfigID(6954);

		ErrorCode errorCode = getOtherCfgByConfigId(false, newBusinessBean, configBean);
		if ((errorCode.getType() == 0) && (errorCode.getCode() == 0L)) {
			try {
				TableDataBean dataBean = configBean.getPageData().getTableData(0);
				if (dataBean == null) {
					return false;
				}

				NodeDataBean rowNode = dataBean.getNodeData(0);
				long value = ((Long) rowNode.getChildAt(0).getValue()).longValue();

				if (value == 1) {
					return true;
				}

				return false;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		return false;
	}

    /**
     * True when any command lists a page with this index among its possible pages; each command's
     * page list must be non-null.
     */
    private boolean isInMenu(int pageIndex,List<CmdLeafParm> lstCmdItems) {

		for (CmdLeafParm parm: lstCmdItems) {
            List<CmdPageBean> lstPossiblePage = parm.getLstPossiblePage();
            for (CmdPageBean bean:lstPossiblePage) {
            	if(bean.getPageIndex()==pageIndex){
            		return true;
            	}
            }
		}
		return false;
	}
    private boolean isInPageMenu(int pageIndex,List<CmdPageBean> lstPages) {

		for (CmdPageBean bean:lstPages) {
        	if(bean.getPageIndex()==pageIndex){
        		return true;
        	}
        }
		return false;
	}
    /**
     * Removes the page with the given index from every command's possible pages.
     * @param lstCmdItems
     */
	private void deleteMenu(List<CmdLeafParm> lstCmdItems,int pageIndex) {
		for(int i=0;i<lstCmdItems.size();i++){
			
		
            CmdLeafParm parm = lstCmdItems.get(i);
            List<CmdPageBean> lstPossiblePage = parm.getLstPossiblePage();
            for (CmdPageBean bean:lstPossiblePage) {
            	if(bean.getPageIndex()==pageIndex){
            		 // The break right after the removal leaves the for-each before its iterator
            		 // can throw ConcurrentModificationException. i-- then makes the outer loop
            		 // revisit the same command, so every copy of the page in it goes before the
            		 // next command. Example: pages 6953, 10, 6953 take three passes over that
            		 // command, the last finding nothing.
            		 lstPossiblePage.remove(bean);
            		 i--;
            		 break;
            	}
            }

		}
	}
	private void deletePageMenu(List<CmdPageBean> lstPages,int pageIndex) {
		for(int i=0;i<lstPages.size();i++){
			
		
            CmdPageBean bean = lstPages.get(i);
            // The break stops after the first match, so only one page with this index is removed
            // per call, and a list holding it twice keeps the later copy.
            if(bean.getPageIndex()==pageIndex){
           		 lstPages.remove(bean);	
           		 i--;
           		 break;
           	} 
		}
	}
	/**
     * Adds the fixed extra pages to the command list when not already present.
     * @param lstCmdItems
     * @param devType 
     */
	private void addMenu(int devType,List<CmdLeafParm> lstCmdItems) {
		
		  // Walks every configured command and, for five fixed English names, appends a new
		  // command entry carrying a single built page, unless some command in lstCmdItems already
		  // lists that page index. A command's English name can equal at most one of the five
		  // names, so each command adds at most one entry. Once an entry is added, isInMenu finds
		  // its page, so a second command with the same name adds nothing.
		  TreeMap<Long, CmdItemBean> allItems = UNMBuzMenuParser.getMapAllConfigItem();
		  HashSet<Integer> hsDev = new HashSet<Integer>(2);
		  hsDev.add(-2);
	      hsDev.add(devType);
	        for (CmdItemBean configItem : allItems.values()) {
	        	// Created per command, so no two appended entries are handed the same list object.
	        	List<CmdPageBean> lstPossiblePage = new ArrayList<CmdPageBean>();
	        	if(configItem.getEnName().equals("Uplink Port Properties")&&!isInMenu(3346,lstCmdItems)){
	        		CmdPageBean bean= new CmdPageBean();
	                // Each page takes its privilege id and both names from the command; the five
	                // cases differ only in page index, plus the extra fields set for 1986.
	                bean.setPrivOperId(configItem.getPrivOperId());
	                
	                bean.setName(configItem.getName());
	                bean.setEnName(configItem.getEnName());
	                bean.setPageIndex(3346);
	                lstPossiblePage.clear();
	                lstPossiblePage.add(bean);
	        		lstCmdItems.add(new CmdLeafParm(configItem, lstPossiblePage,0));
				}
	        	if(configItem.getEnName().equals("VLAN Performance Switch")&&!isInMenu(3219,lstCmdItems)){
					CmdPageBean bean= new CmdPageBean();
	                bean.setPrivOperId(configItem.getPrivOperId());
	                
	                bean.setName(configItem.getName());
	                bean.setEnName(configItem.getEnName());
	                bean.setPageIndex(3219);
	                lstPossiblePage.clear();
	                lstPossiblePage.add(bean);
	        		lstCmdItems.add(new CmdLeafParm(configItem, lstPossiblePage,0));		
	        		}
	        	
	        	if(configItem.getEnName().equals("Uplink Port Clock Source Select")&&!isInMenu(1986,lstCmdItems)){
					CmdPageBean bean= new CmdPageBean();
	                bean.setPrivOperId(configItem.getPrivOperId());
	                
	                bean.setName(configItem.getName());
	                bean.setEnName(configItem.getEnName());
	                bean.setOType(440);
	                bean.setPageIndex(1986);
	                bean.setPageType(1);
	                lstPossiblePage.clear();
	                lstPossiblePage.add(bean);
                      lstCmdItems.add(new CmdLeafParm(configItem, lstPossiblePage,0));
	        	}
	        	if(configItem.getEnName().equals("OptModule Para Information")&&!isInMenu(3885,lstCmdItems)){
					CmdPageBean bean= new CmdPageBean();
	                bean.setPrivOperId(configItem.getPrivOperId());
	                
	               
	                bean.setName(configItem.getName());
	                bean.setEnName(configItem.getEnName());
	                bean.setPageIndex(3885);
	                lstPossiblePage.clear();
	                lstPossiblePage.add(bean);
                    lstCmdItems.add(new CmdLeafParm(configItem, lstPossiblePage,0));

	        	}
	        	
	        	if(configItem.getEnName().equals("OptModule SN Information")&&!isInMenu(8113,lstCmdItems)){
					CmdPageBean bean= new CmdPageBean();
	                bean.setPrivOperId(configItem.getPrivOperId());
	                
	                bean.setName(configItem.getName());
	                bean.setEnName(configItem.getEnName());
	                bean.setPageIndex(8113);
	                lstPossiblePage.clear();
	                lstPossiblePage.add(bean);
                    lstCmdItems.add(new CmdLeafParm(configItem, lstPossiblePage,0));

	        	}
	        	
	        }

	}

	/**
	 * Reads one configuration through the IBusinessHelper found by the NetBeans Lookup: from the
	 * database when isPrimary, otherwise from the device. The page element is read either way. If
	 * no table data came back, one empty table per element is added with that element's index, so
	 * callers see a table for each element. Both are stored into cfgBean and the read's error code
	 * is returned; the placeholder tables are added whatever that code is.
	 */
	protected ErrorCode getOtherCfgByConfigId(boolean isPrimary, BusinessBean businessBean, ConfigurationBean cfgBean) {

		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);

		PageDataBean newPageData = new PageDataBean();
		ErrorCode errorCode = null;
		if (isPrimary) {
			errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
		} else {
			errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false,
					new ConfigErrorMessage());
		}
		PageElement newPageElement = businessHelper.readPageElement(businessBean);
		if (newPageData.getTableDatas().isEmpty() && newPageData.getTableDatas().isEmpty()) {
			List<TableElement> elements = newPageElement.getTableElements();
			for (int i = 0; i < elements.size(); i++) {
				TableElement element = elements.get(i);
				TableDataBean tableData = new TableDataBean();
				tableData.setNodeData(new NodeDataBean());
				tableData.setIndex(element.getIndex());
				tableData.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
				newPageData.addTableData(tableData);
			}
		}
    	cfgBean.setPageData(newPageData);
		cfgBean.setPageElement(newPageElement);
		return errorCode;
	}
     // business: 0 = basic, 1 = PON, 2 = MSAN
     public DefaultMutableTreeNode deleteBusinessNode(DefaultMutableTreeNode node, int business) {
        // Only direct children are examined. business 0 removes the PON and MSAN nodes, 1 removes
        // MSAN, 2 removes PON, and any other value removes nothing. A user object must equal the
        // bundle text itself, unlike in getBusinessType, which compares toString.
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
            if (business == 0) {
                if (childNode.getUserObject().equals(bundle.getString("ponBusiness"))) {
                    childNode.removeFromParent();
                    // After a removal the next child shifts into index i, and i-- makes the loop
                    // look at it. Example: with children basic, PON and MSAN and business 0, PON
                    // at index 1 is removed, i drops to 0 and returns to 1, where MSAN now sits
                    // and is removed too.
                    i--;
               }
                if (childNode.getUserObject().equals(bundle.getString("msanBusiness"))) {
                    childNode.removeFromParent();
                    i--;
               }
            } else if (business == 1) {
              if (childNode.getUserObject().equals(bundle.getString("msanBusiness"))) {
                    childNode.removeFromParent();
                   i--;
              }
           } else if (business == 2) {
                if (childNode.getUserObject().equals(bundle.getString("ponBusiness"))) {
                    childNode.removeFromParent();
                  i--;
               }
             }
          }
        // The same node is returned, already changed in place.
        return node;
    }

}
