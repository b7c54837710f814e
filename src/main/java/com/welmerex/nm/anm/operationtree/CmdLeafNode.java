/*
 * Leaf of the operation tree for a single command, keyed by the command's sub-index and named
 * after the command. The constructor picks the icon through dealIcon. It also collects extra
 * search keywords from the names of the command's possible pages. keyWordsForSearch returns these
 * keywords, and the node stores the keyword the search selects.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.search.IKeywordsProvider;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class CmdLeafNode extends DefaultDualTreeNode implements IKeywordsProvider {

    public final static ImageIcon ICON_LEAF = IconFactory.getImageIcon("com/welmerex/nm/images/operation.png");
    public final static ImageIcon ICON_LEAF_SPECIAL = IconFactory.getImageIcon("com/welmerex/nm/images/operation_special.png");
    public final static ImageIcon ICON_LEAF_MULTI = IconFactory.getImageIcon("com/welmerex/nm/images/operation_multi.png");
    public final static ImageIcon ICON_LEAF_MULTI_OBJ = IconFactory.getImageIcon("com/welmerex/nm/images/operation_multi_obj.png");
    public final static ImageIcon ICON_LEAF_DELETE =   IconFactory.getImageIcon("resource/image/remove.png");

    private String selKeyWord;
    private String[] keywordsPage;
    private CmdLeafParm cmdLeafParm;

    public CmdLeafNode(CmdLeafParm parm) {
        super(parm.getCmdItemBean().getSubIndex(), parm.getCmdItemBean().getName(), dealIcon(parm));
        this.cmdLeafParm = parm;
        // Keywords are collected only when there is more than one possible page, and page names
        // equal to the command name, ignoring case, are skipped. Example: command "Vlan" with
        // pages "VLAN" and "Vlan Port" yields {"Vlan Port"}.
        if (parm.getLstPossiblePage() != null && parm.getLstPossiblePage().size() > 1) {
            List<String> lstKeyWords = new ArrayList<String>(1);
            for (int i = 0; i < parm.getLstPossiblePage().size(); i++) {
                String name = parm.getLstPossiblePage().get(i).getName();
                if (!name.equalsIgnoreCase(parm.getCmdItemBean().getName())) {
                    lstKeyWords.add(name);
                }
            }
            if (!lstKeyWords.isEmpty()) {
                keywordsPage = new String[lstKeyWords.size()];
                lstKeyWords.toArray(keywordsPage);
            }
        }
        // The keyword array is never null: with one page or none, or when every name matched, it
        // is empty.
        if (keywordsPage == null) {
            keywordsPage = new String[0];
        }
    }

    public String[] keyWordsForSearch() {
        return keywordsPage;
    }

    @Override
    public Object clone() {
        // The clone is rebuilt from the same CmdLeafParm object, so both nodes share it, and
        // children are not copied.
        return new CmdLeafNode(cmdLeafParm);
    }

    /**
     * Checks run in order and the first match wins. Discard values above 1 other than 5 give the
     * delete icon. A sub-index below 1000000 with no possible pages gives the special icon.
     * Selection mode 1 gives the multi-object icon, and anything else the plain icon.
     */
    private static ImageIcon dealIcon(CmdLeafParm parm) {
        CmdItemBean cmd = parm.getCmdItemBean();
        //pf变更后是否允许配
        if(cmd.getDiscard() > 1 && cmd.getDiscard() != 5){
            return ICON_LEAF_DELETE;
        }
        // 没有可能的配置页面也档作命令是单独配置项
        if (cmd.getSubIndex() < 1000000 && (parm.getLstPossiblePage() == null || parm.getLstPossiblePage().isEmpty())) {
            return ICON_LEAF_SPECIAL;
        }
        if (cmd.getSelObjMode() == 1) {
            return ICON_LEAF_MULTI_OBJ;
        }

        return ICON_LEAF;
    }

    @Override
    public void setSelectedKeyWord(String keyword) {
        this.selKeyWord = keyword;
    }

    @Override
    public String getSelectedKeyWord() {
        return selKeyWord;
    }

    public CmdLeafParm getCmdLeafParm() {
        return cmdLeafParm;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
