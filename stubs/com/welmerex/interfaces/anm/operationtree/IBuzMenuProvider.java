/* Stand-in for the NM client core (host): business command catalogue (trees, menus, pages); the module implements it. */
package com.welmerex.interfaces.anm.operationtree;

import java.util.HashSet;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import com.welmerex.interfaces.bean.cm.NEBean;

public interface IBuzMenuProvider {
    CmdItemBean getCmdItemById(long cmdItemId);

    List<CmdPageBean> getPagesByCmdId(long id, int neId, int boardType, int neType);

    List<CmdPageBean> getPagesByCmdId(long id, int neId, int boardType, int neType, NEBean netBean);

    JMenu getMenuByDevType(int neType, int boardType, int portNo, IBuzMenuFilter filter);

    CommandCategoryBean getCommandCategoryBeanByDevType(int neType);

    CommandCategoryBean getCommandCategoryBeanById(int categoryId);

    DefaultMutableTreeNode getTreeNodeByNeType(int neType, int categoryId, boolean containDefaultCategory,
            HashSet<Integer> hsBoardTypeId, IBuzMenuFilter filter, int business, NEBean netBean);

    DefaultMutableTreeNode getTreeNodeByDevType(int neType, int devType, int boardtype, IBuzMenuFilter filter);
}
