/*
 * Decides whether an open object window must close when a board object is replaced: it stays open
 * only if it is a BoardBizCfgTopComponent showing a board with the same name and type.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.ICloseBizTcHelper;
import com.welmerex.interfaces.nm.IObjectProvider;

public class CloseBizTcHelper implements ICloseBizTcHelper
{

    @Override
    public boolean needClose(IObjectProvider component, BoardBean newBean)
    {
        if (component instanceof BoardBizCfgTopComponent)
        {
            BoardBizCfgTopComponent tc = (BoardBizCfgTopComponent) component;
            // 判断IObjectProvider部件是否对应新的单板对象
            if (tc.getBoardName().equals(newBean.getName())
                    && tc.getBoardType() == newBean.getBoardType().intValue())
            {
                return false;
            }
        }
        return true;
    }

}
