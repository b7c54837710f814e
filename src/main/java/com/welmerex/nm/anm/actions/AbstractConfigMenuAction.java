/*
 * Builds a context-menu submenu of business commands for a selected NE or board, and wires each
 * leaf item either to run a named command action or to open a configuration tab. getPopupPresenter
 * derives a source type, a device type and ids from the selected bean. It then asks the menu
 * provider for a JMenu filtered by the subclass's group id. regJMenuAction walks that menu
 * recursively and attaches listeners that capture those values. On a click, a listener looks up
 * the command by the item's "cmdid" client property and either hands it to the command executor or
 * selects or creates a tab in the NE frame's workspace.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.nm.anm.operationtree.filter.DefaultBizMenuFilter;
import com.welmerex.nm.anm.operationtree.filter.PopupBizMenuFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public abstract class AbstractConfigMenuAction extends AbstractNmAction implements Presenter.Popup {

	/**
	 * Both providers are resolved once from the default Lookup when the class loads, and they are
	 * shared by every instance and every listener.
	 */
	private static IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);

	private static ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	/**
	 * Only NE and board beans get this menu; any other bean, null included, is refused.
	 */
	@Override
	public Boolean accept(AbstractBean bean) {
		if (!(bean instanceof NEBean) && !(bean instanceof BoardBean))
			return false;
		return true;
	}

	@Override
	public JMenuItem getPopupPresenter() {
		AbstractBean obj = getObject();
		// With no selection, an empty JMenu is returned instead of a command list.
		if (obj == null)
			return new JMenu();
		// These stay 0 for a bean that is neither an NE nor a board. For an NE, the source type is
		// 2 and the device type is the NE type. For a board, the source type is 8, the device type
		// is the board type, and the slot number becomes the board number.
		int objSrcType = 0;
		int boardNo = 0;
		int boardType = 0;
		int objId = 0;
		int devType = 0;
		if (obj instanceof NEBean) {
			objSrcType = 2;
			objId = getNeId();
			devType = getNe().getNeType();
		} else if (obj instanceof BoardBean) {
			objSrcType = 8;
			BoardBean board = (BoardBean) obj;
			objId = board.getObjId();
			boardType = board.getBoardType();
			devType = boardType;
			boardNo = board.getSlotNo();
		}
		// neId and neType come from getNe() in both branches, while devType follows the selected
		// bean.
		NEBean neBean = getNe();
		int neId = getNeId();
		int neType = neBean.getNeType();
		// The provider's menu is filtered by the subclass group id combined with a default filter
		// keyed on the NE id and type.
		JMenu menu = menuProvider.getMenuByDevType(neType, devType, objSrcType,
				new PopupBizMenuFilter(getGroupId(), DefaultBizMenuFilter.createInstance(neId, neType)));

		// Listeners are attached here, so each click carries the ids computed for this selection.
		regJMenuAction(menu, obj, objSrcType, devType, neType, neId, objId, boardNo, boardType);
		TextAndMnemonicUtil.setTextAndMnemonic(menu, getName());
		menu.putClientProperty("showChildrenOnly", true);
		return menu;
	}

	protected abstract int getGroupId();

	/**
	 * Recurses into nested JMenus and adds a listener to every other item, so leaf commands at any
	 * depth share one selection context; the JMenus themselves get no listener.
	 */
	private void regJMenuAction(JMenu menu, AbstractBean selectBean, int objSrcType, int devType, int neType,
			int neId, int objId, int boardNo, int boardType) {
		int cnt = menu.getItemCount();
		for (int i = 0; i < cnt; i++) {
			final JMenuItem menuItem = menu.getItem(i);
			if (menuItem instanceof JMenu) {
				regJMenuAction((JMenu) menuItem, selectBean, objSrcType, devType, neType, neId, objId, boardNo,
						boardType);
			} else {
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Each leaf's "cmdid" client property is parsed as a long, and an id the
						// provider does not know ends the click silently.
						long cmdId = Long.valueOf(menuItem.getClientProperty("cmdid").toString());
						CmdItemBean cmdItem = menuProvider.getCmdItemById(cmdId);
						if (cmdItem == null)
							return;
						TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(neId)
								.getWorkSpace();
						Object actionName = cmdItem.getAction();
						// A non-blank action name sends the click to the command executor with the
						// trimmed name, and no tab is opened.
						if (actionName != null && !actionName.toString().trim().isEmpty()) {
							Lookup.getDefault().lookup(ICommandActionExecutor.class)
									.executeAction(menuItem.getText(), actionName.toString().trim(), getNe(),
											selectBean, cmdItem, null, tabbedContainer, new Object[]{});
							return;
						}
						// For board type AC16, or for a board type whose subclass is 1, the NE id
						// is used instead of the object id.
						Integer oId = objId;
						if (BusinessConfigTopComponent.BOARDTYPE_AC16 == boardType) {
							oId = neId;
						} else {
							BoardTypeBean boardTypeBean = cmProvider.getBoardTypeById(boardType);
							if (boardTypeBean != null && boardTypeBean.getSubClass() == 1) {
								oId = neId;
							}
						}
						// The title is the bean text, a dash, then the item text with each
						// parenthesised part removed. For example, item "Port (P1)" under bean
						// "NE-A" gives "NE-A-Port ". The prefix is used to find an existing tab.
						String preFix = selectBean + "-";
						String title = preFix + menuItem.getText().replaceAll("\\(.*?\\)", "");
						String strIndex = MiscUtils.findTabIndex(tabbedContainer, title, preFix);
						if (strIndex == null) {
							List<CmdPageBean> lstPages = menuProvider.getPagesByCmdId(cmdId, objSrcType, devType,
									neType);
							// With no matching tab, the command's pages are fetched and packed
							// into the UI parameters; a selection mode of 1 marks the object as
							// multi-select.
							BuzTableUIParm parm = new BuzTableUIParm();
							parm.setActionName(title);
							parm.setCmdId(cmdId);
							parm.setNeId(neId);
							parm.setNeType(neType);
							parm.setBoardNo(boardNo);
							parm.setObjId(oId);
							parm.setBoardType(boardType);
							parm.setIsObjectMutiSelect(cmdItem.getSelObjMode() == 1);
							parm.setLstPage(lstPages);
							// selIndex stops at the first page whose name equals the mnemonic-free
							// item text. If none matches, it equals the list size and no selection
							// index is set; for example, three pages and no match give 3.
							int selIndex = 0;
							String menuTxt = MiscUtils.removeMnemonic(menuItem.getText());
							for (CmdPageBean cmdPageBean : parm.getLstPage()) {
								if (cmdPageBean.getName().equals(menuTxt)) {
									break;
								}
								selIndex++;
							}
							if (selIndex < parm.getLstPage().size()) {
								parm.setSelIndex(selIndex);
							}
							JComponent ct = Lookup.getDefault()
									.lookup(IBuzTableUICreator.class).createUI(parm);
							// A null UI from the creator opens nothing.
							if (ct == null)
								return;
							ct.putClientProperty("titlePrefix", preFix);
							TabbConUtil.openTab(tabbedContainer, title, ct);
						} else {
							// An existing match comes back as "main|sub". The main tab is
							// selected. A sub index above -1 also selects that tab in the inner
							// JTabbedPane and retitles the main tab, so "2|1" selects tab 2 and
							// then its second inner tab.
							int mainTabIndex = Integer.valueOf(strIndex.split("\\|")[0]);
							int subTabIndex = Integer.valueOf(strIndex.split("\\|")[1]);
							tabbedContainer.getSelectionModel().setSelectedIndex(mainTabIndex);
							if (subTabIndex > -1) {
								Component tabComponent = tabbedContainer.getModel().getTab(mainTabIndex).getComponent();
								JTabbedPane tabbedPane = MiscUtils.lookupChild(tabComponent, JTabbedPane.class);
								tabbedPane.setSelectedIndex(subTabIndex);
								tabbedContainer.getModel().setText(mainTabIndex, title);
							}
						}
					}
				});
			}
		}
	}
}
