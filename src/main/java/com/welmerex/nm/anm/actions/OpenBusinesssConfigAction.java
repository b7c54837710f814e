/*
 * Provides the business-configuration action for a network element. accept records the NE as the
 * action's object and approves it only when CmTreeHelper reports net type 1 or 6. actionPerformed
 * selects the NE frame's existing "Config" tab, or opens a new BusinessConfigTopComponent under
 * that title. getChildrenActionList turns each enabled category of the NE type's command-category
 * bean into a BusinessConfigCategoryAction submenu item. Each item's name and icon come from
 * resource lookups that fall back along the bean's referenceId chain.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CategoryBean;
import com.welmerex.interfaces.anm.operationtree.CommandCategoryBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.ActionShortcuts;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;

@ActionShortcuts("D-L")
public class OpenBusinesssConfigAction extends AbstractNmAction {
    public OpenBusinesssConfigAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(), "BusinesssConfig"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Relies on getNe() already returning the NE that accept or setNe supplied.
        int neId = this.getNe().getObjId();
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        String title = ResourceManager.getMessage(this.getClass(), "Config");
        // The tab is found by its localized title, and a negative index means it is absent, so
        // repeated calls reuse one tab per frame instead of stacking copies.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if(index >= 0) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            BusinessConfigTopComponent topComponent = new BusinessConfigTopComponent(neId);
            TabbConUtil.openTab(tabbedContainer, title, topComponent);
        }
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof NEBean) {
            NEBean ne = (NEBean)bean;
            // setObject runs before the type check, so an NE that is rejected is still recorded on
            // the action.
            this.setObject(bean);
            int realType = CmTreeHelper.getNetTypeByNeId(ne.getObjId());
            // Returns TRUE for net type 1 or 6; every other case returns null rather than FALSE,
            // which is why callers test for both null and false.
            if (realType == 1 || realType == 6) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OpenBusinesssConfigAction action = new OpenBusinesssConfigAction();
        // The context is not consulted; the new instance only gets its icon, and the NE is set
        // later through accept or setNe.
        action.putValue(SMALL_ICON, ImageUtilities.loadImage("/com/welmerex/nm/images/officeend.png"));
        return action;
    }

    /**
     * 当设备类型为 epon、gpon时。显示子菜单
     */
    public List<AbstractNmAction> getChildrenActionList() {
        // Every early exit returns null, meaning no submenu at all.
        AbstractBean neBean = this.getNe();
        if(null == neBean) {
            return null;
        }
        // accept also records the NE again through setObject.
        Boolean accept = accept(neBean);
        if(null != accept && accept.booleanValue()) {
            IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
            if(null == menuProvider) {
                return null;
            }
            int neTypeId = this.getNe().getNeType();
            CommandCategoryBean commandCategoryBean = menuProvider.getCommandCategoryBeanByDevType(neTypeId);
            // A missing or disabled command-category bean suppresses the submenu.
            if(null == commandCategoryBean || !commandCategoryBean.isEnabled()) {
                return null;
            }
            List<CategoryBean> categoryBeanList = commandCategoryBean.getCagtegoryList();
            if(null == categoryBeanList || categoryBeanList.isEmpty()) {
                return null;
            }
            List<AbstractNmAction> actions = new ArrayList<AbstractNmAction>();
            // The locale picks the Chinese or English category name first; a name found in the
            // resource bundle overrides it below.
            boolean isChinese = MiscUtils.isLocalChina();
            for(CategoryBean categoryBean : categoryBeanList) {
                if(!categoryBean.isEnabled()) {
                    continue;
                }
                int categoryId = categoryBean.getCategoryId();
                String categoryName = null;
                if(isChinese) {
                    categoryName = categoryBean.getCategoryName_CN();
                } else {
                    categoryName = categoryBean.getCategoryName_EN();
                }
                // A bundle entry such as categoryName_5_3 wins over the bean's name, so menu text
                // can be set per device type.
                String nameWithMnemonic = getCategoryName(neTypeId, categoryId);
                if(nameWithMnemonic != null) {
                    categoryName = nameWithMnemonic;
                }
                Icon categoryIcon = getCategoryIcon(neTypeId, categoryId);
                // With no icon found for this type or any referenced type, the item takes this
                // action's own icon.
                if(null == categoryIcon) {
                    categoryIcon = getIcon();
                }
                AbstractNmAction action = new BusinessConfigCategoryAction(categoryId, categoryName, categoryIcon);
                // Every child action shares the parent's NE, so category actions act on the same
                // device.
                action.setNe(this.getNe());
                actions.add(action);
            }
            // If every category is disabled, this is a non-null empty list rather than null.
            return actions;
        }
        return null;
    }
    
    /**
     * %1$d is the NE type id and %2$d the category id; for example NE type 5 and category 3 give
     * "/com/welmerex/nm/images/cmdcategory/icon_category_5_3.png", and the next format gives
     * "categoryName_5_3".
     */
    private final String categoryIconPathFormat= "/com/welmerex/nm/images/cmdcategory/icon_category_%1$d_%2$d.png";
    private final String categoryNameResourceFormat = "categoryName_%1$d_%2$d";
    /**
     * 获取第二级菜单的图标。
     * "/com/welmerex/nm/images/cmdcategory/icon_category_groupId_categoryId.png"， 
     * 根据groupId(设备类型)、categoryId在指定目录下获取图片。若找不到图片，则查找referenceId的groupId。
     * 若仍然找不到，则使用这个菜单（'配置'）的图标
     * @param neTypeId
     * @param categoryId
     * @return
     */
    private Icon getCategoryIcon(int neTypeId, int categoryId) {
        String iconResource = String.format(categoryIconPathFormat, neTypeId, categoryId);
        // loadImageIcon with false does no localized lookup and returns null when the resource is
        // absent, which starts the fallback.
        Icon categoryIcon = ImageUtilities.loadImageIcon(iconResource, false);
        if(null == categoryIcon) {
            IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
            CommandCategoryBean commandCategoryBean = menuProvider.getCommandCategoryBeanByDevType(neTypeId);
            CommandCategoryBean referenceCategoryBean = menuProvider.getCommandCategoryBeanById(commandCategoryBean.getReferenceId());
            if(null !=referenceCategoryBean) {
                // For example, if type 5 has no icon and its bean references a bean whose object
                // type is 2, the next try is icon_category_2_3.png, and so on up the chain.
                return getCategoryIcon(referenceCategoryBean.getObjecyTypeId(), categoryId);
            }
            return null;
        } 
        return categoryIcon;
    }

    // Looks up the category name in the resource bundle, falling back to the referenced device type.
    private String getCategoryName(int neTypeId, int categoryId) {
        String nameResource = String.format(categoryNameResourceFormat, neTypeId, categoryId);
        ResourceBundle bunlde = ResourceManager.getBundle(this.getClass());
        // The bundle key is checked before containsKey-free getString, so a missing key leads to
        // the fallback instead of an exception.
        if(bunlde.containsKey(nameResource)) {
            return bunlde.getString(nameResource);
        }
        IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        CommandCategoryBean commandCategoryBean = menuProvider.getCommandCategoryBeanByDevType(neTypeId);
        CommandCategoryBean referenceCategoryBean = menuProvider.getCommandCategoryBeanById(commandCategoryBean.getReferenceId());
        if(null !=referenceCategoryBean) {
            // The search moves to the referenced bean's object type with the same category id;
            // null comes back once no referenced bean is found, and the caller then keeps the
            // locale name.
            return getCategoryName(referenceCategoryBean.getObjecyTypeId(), categoryId);
        }
        return null;
    }
}
