/*
 * Defines a provider that BoardDataCache initialises with an NE, queries for rows when isAvailable
 * is true, and stores under getTitle.
 */
package com.welmerex.nm.anm.neinfo;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public abstract class NEInfoAbstractDataProvider {

    protected NEBean bean;
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private ResourceBundle resource = ResourceManager.getBundle(this.getClass());

    public abstract boolean isAvailable();

    public abstract List<BoardInfoDataBean> query();

    public abstract void init(NEBean bean);

    public abstract String getTitle();

    /**
     * Looks the key up in the bundle of the concrete subclass, because the bundle is loaded for
     * this.getClass().
     */
    public String getTableTitle(String key) {
        return resource.getString(key);
    }
    public static final int TIME_LIMIT = 5;
    
}
