/*
 * Builds the ONU common-service popup submenu: items passing the default group filter come first,
 * then the user's custom commands, capped at MAX_MENU_ITEMS_COUNT entries with a trailing "..."
 * item when more exist. Each item opens a new OnuCommonServiceDialog for the current ONU, either
 * preselecting its command or, for "...", without preselecting one. The content depends on onuBean
 * and neBean inherited from AbstractOnuListAction; when either is null the menu stays empty and
 * disabled.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.biz.core.action.AbstractOnuListAction;
import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.welmerex.nm.anm.operationtree.filter.GroupBizMenuFilter;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;
import com.google.common.collect.Lists;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class OnuCommonServiceAction extends AbstractOnuListAction implements Presenter.Popup {

    public final static int MAX_MENU_ITEMS_COUNT = 20;

    private final ResourceBundle resource = ResourceManager.getBundle(OnuCommonServiceAction.class);

    public OnuCommonServiceAction() {
        this.putValue(Action.NAME, resource.getString("CommonServiceAction"));
    }

    /**
     * Empty; choices are made through the items built by getPopupPresenter, each of which carries
     * its own action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public int getOperationId() {
        return 120120;
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenu menu = JMenuFactory.createMenu(getValue(Action.NAME).toString());
        if (onuBean != null && neBean != null) {
            List<CmdLeafParm> leafParms = Lists.newArrayList();
            // Default items are added before custom ones, so the cap cuts custom items first.
            leafParms.addAll(UNMBuzMenuParser.loadDevCmdItems(neBean.getNeType(), onuBean.getType(), 8, getDefaultItemMenuFilter(), false));
            leafParms.addAll(UNMBuzMenuParser.loadDevCmdItems(neBean.getNeType(), onuBean.getType(), 8, new CustomCommonSerivceFilter(new OnuBizMenuFilter(onuBean)), false));
            leafParms.stream()//
                    .limit(MAX_MENU_ITEMS_COUNT)//
                    .map(this::convertToMenuItem)//
                    .forEach(menu::add);
            // Example: 25 leaves give 20 command items plus "...", 21 entries in all; exactly 20
            // leaves give no ellipsis.
            if (leafParms.size() > MAX_MENU_ITEMS_COUNT) {
                menu.add(getEllipsisMenuItem());
            }
        }
        // Also disabled when no item was added, for example with a null ONU or NE or no matching
        // commands.
        menu.setEnabled(menu.getSubElements().length > 0 && isEnabled());
        return menu;
    }

    private IBuzMenuFilter getDefaultItemMenuFilter() {
        return new GroupBizMenuFilter(2000, new OnuBizMenuFilter(onuBean)) {
            @Override
            public boolean shouldFilterByContext(CmdItemBean cmdItem) {
                // Sub-index 61778 is marked as filtered before the group check runs;
                // OnuPortServicePopupAction opens that command on its own.
                if (cmdItem.getSubIndex() == 61778L) {
                    return true;
                }
                return super.shouldFilterByContext(cmdItem);
            }
        };
    }

    /**
     * 生成自定义功能菜单项。
     *
     * @param leafParam 功能项参数。
     * @return 功能项菜单配置实例。
     */
    private JMenuItem convertToMenuItem(CmdLeafParm leafParam) {
        // Each invocation builds a new modal dialog and selects this item's command in its tree
        // before showing it.
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OnuCommonServiceDialog dialog = new OnuCommonServiceDialog(onuBean);
                dialog.showDialogAndOpenService(leafParam.getCmdItemBean().getSubIndex());
            }
        };
        action.putValue(Action.NAME, leafParam.getCmdItemBean().getName());
        return JMenuItemFactory.createMenuItem(action);
    }

    /**
     * 获取“...”菜单项。
     *
     * @return “...”菜单项。
     */
    private JMenuItem getEllipsisMenuItem() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OnuCommonServiceDialog dialog = new OnuCommonServiceDialog(onuBean);
                dialog.setVisible(true);
            }
        };
        action.putValue(Action.NAME, "...");
        return JMenuItemFactory.createMenuItem(action);
    }
}
