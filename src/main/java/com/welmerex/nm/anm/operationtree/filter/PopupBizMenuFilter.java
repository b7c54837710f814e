/*
 * Limits a group menu to popup entries: any command whose show mode is not 1 is hidden, and the
 * rest go through the group filter's own checks.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;

/**
 * @ClassName: PopupBizMenuFilter
 * @Description: ONU右键,面板ONU图元PopupMenu业务过滤 
 */
public class PopupBizMenuFilter extends GroupBizMenuFilter {

    public PopupBizMenuFilter(int groupId, IBuzMenuFilter filter) {
        super(groupId, filter);
    }

	@Override
	public boolean shouldFilterByContext(CmdItemBean cmdItem) {
		// 显示模式1为弹出菜单
		if (cmdItem.getShowMode() != 1) {
			return true;
		}
		// Popup entries still go through the group filter.
		return super.shouldFilterByContext(cmdItem);
	}
}
