/*
 * Declares a factory that creates a titled port-info data provider for a given board.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.interfaces.bean.cm.BoardBean;

public interface ISnmBoardInfoProviderFactory {
    
    String getFactoryTitle();
    
    ISnmPortInfoProvider createDataProvider(final BoardBean board);
}
