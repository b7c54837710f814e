/*
 * Board-info provider that is always available and returns a new empty list on every query, so it
 * contributes no rows.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SimpleBoardInfoProvider implements IBoardInfoDataProvider{

    public SimpleBoardInfoProvider(){
    }
    @Override
    public List<BoardInfoDataBean> query() {
        // A fresh list on each call, so no two callers share one.
        List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();

        
        return dataBeans;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
    
}
