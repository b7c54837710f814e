/*
 * Base port-info provider whose query returns a new empty list and which always reports itself
 * available; the factory's inner provider extends it and overrides both methods.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 端口信息查询
 */
public class ISnmPortInfoProvider implements IBoardInfoDataProvider{
    
    @Override
    public List<BoardInfoDataBean> query() {
        List<BoardInfoDataBean> dataBeans = new ArrayList<>();
        return dataBeans;
    }
    
    @Override
    public boolean isAvailable(){
        return true;
    }

}
