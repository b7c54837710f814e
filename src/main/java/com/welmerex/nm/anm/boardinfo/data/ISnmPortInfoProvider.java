/*
 * Provider that reports itself available yet returns a new empty list from each query, so it adds
 * no rows.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ISnmPortInfoProvider implements IBoardInfoDataProvider{

    public ISnmPortInfoProvider() {
    }

    @Override
    public List<BoardInfoDataBean> query() {
        List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
        
        return dataBeans;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
    
}
