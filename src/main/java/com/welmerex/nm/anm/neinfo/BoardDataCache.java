/*
 * Loads, per cache key, a map from query title to queried data for either a network element or a
 * board. The object to query is read from the inherited param map under that same key, so callers
 * must put it there before a load. If nothing is there, or the object is of any other type, the
 * load yields an empty map. For an NE, every available shared NE info provider is initialised with
 * it and queried under its own title. For a board, each factory of the family chosen by the owning
 * NE's real type builds a provider whose result is stored under the factory title.
 */
package com.welmerex.nm.anm.neinfo;

import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.snm.boardinfo.ISnmBoardInfoProviderFactory;
import com.welmerex.nm.object.BaseGuavaCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 查询网元单板软硬件信息的缓存接口。Map key表示查询项的名称，value表示查询回来的数据类型 Map key来自 IBoardInfoProviderFactory.getFactoryTitle()
 * Map.value 来自 IBoardInfoDataProvider
 *
 */
public class BoardDataCache extends BaseGuavaCache<Integer, Map> {

    /**
     * Resolved once per cache instance; every later load reuses these same provider objects, which
     * are also the ones every other cache gets from the lookup.
     */
    private Collection<? extends NEInfoAbstractDataProvider> neInfoDataProviders = Lookup.getDefault().lookupAll(NEInfoAbstractDataProvider.class);
    private Collection<? extends IBoardInfoProviderFactory> boardProvoderFactories = Lookup.getDefault().lookupAll(IBoardInfoProviderFactory.class);
    private Collection<? extends ISnmBoardInfoProviderFactory> snmBoardProvoderFactories = Lookup.getDefault().lookupAll(ISnmBoardInfoProviderFactory.class);

    /**
     * Nothing is preloaded at startup; every entry is built on demand by getValueWhenExpired.
     */
    @Override
    public void loadValueWhenStarted() {
    }

    @Override
    public Map getValueWhenExpired(Integer key) throws Exception {
        // Entries are keyed by title in a plain HashMap, so a title that repeats overwrites the
        // earlier entry.
        Map<String, Object> map = new HashMap<String, Object>();
        Object queriedObject = param.get(key);
        if (queriedObject != null && queriedObject instanceof NEBean) {
            NEBean bean = (NEBean) queriedObject;
            for (NEInfoAbstractDataProvider neInfoAbstractDataProvider : neInfoDataProviders) {
                if (neInfoAbstractDataProvider.isAvailable()) {
                    // Providers are shared across loads, so each one is re-initialised with this
                    // NE before query reads it, holding the provider so that a load of another NE
                    // cannot re-initialise it in between.
                    synchronized (neInfoAbstractDataProvider) {
                        neInfoAbstractDataProvider.init(bean);
                        map.put(neInfoAbstractDataProvider.getTitle(), neInfoAbstractDataProvider.query());
                    }
                }
            }
        } else if (queriedObject != null && queriedObject instanceof BoardBean) {
            BoardBean bean = (BoardBean) queriedObject;
            // The board's net id selects the owning frame, and that frame's NE decides which
            // factory family applies: real type 6 uses the SNM factories, any other value uses the
            // regular ones.
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(bean.getNetId());
            NEBean ne = frame.getNEBean();
            if (ne.getNeRealType().intValue() == 6) {
                for (ISnmBoardInfoProviderFactory factory : snmBoardProvoderFactories) {
                    IBoardInfoDataProvider dataProvider = factory.createDataProvider(bean);
                    // A provider that reports unavailable adds no entry, so its title is simply
                    // absent from the result.
                    if (dataProvider.isAvailable()) {
                        map.put(factory.getFactoryTitle(), dataProvider.query());
                    }
                }
            } else {
                for (IBoardInfoProviderFactory factory : boardProvoderFactories) {
                    IBoardInfoDataProvider dataProvider = factory.createDataProvider(bean);
                    if (dataProvider.isAvailable()) {
                        map.put(factory.getFactoryTitle(), dataProvider.query());
                    }
                }
            }
        }
        return map;
    }
}
