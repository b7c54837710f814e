/*
 * Chooses the version provider for a board: a BizConfigBoardInfoProvider when it reports
 * available, otherwise a KeyValueBoardInfoProvider; a null board gives null.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.cm.BoardBean;

public class DeviceVersionProviderFactory implements IBoardInfoProviderFactory {

    public DeviceVersionProviderFactory() {
    }

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        if (board == null) {
            return null;
        }
        BizConfigBoardInfoProvider configProvider = new BizConfigBoardInfoProvider(board);
        if (configProvider.isAvailable()) {
            return configProvider;
        }
        // The fallback is returned without calling its own isAvailable.
        return new KeyValueBoardInfoProvider(board);
    }
    
    @Override
    public String getFactoryTitle() {
        return "keyValueStatus";
    }
}
