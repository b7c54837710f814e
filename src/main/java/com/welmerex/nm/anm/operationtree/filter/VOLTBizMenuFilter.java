/*
 * Adds one rule on top of the default filter for an NE: when the NE is a business VOLT, commands
 * marked with voltSupport 0 are hidden. All other cases keep the parent's decision.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;

import org.openide.util.Lookup;

/**
 * @ClassName: VOLTBizMenuFilter
 * @Description: 专线产品信息模型VOLT的业务过滤
 */
public class VOLTBizMenuFilter extends DefaultBizMenuFilter {
	
	/**
	 * 专线VOLT服务类
	 */
	private final IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
	
    public VOLTBizMenuFilter(int neId, IBuzMenuFilter filter) {
        super(neId, filter);
    }

	@Override
	public boolean shouldFilterByContext(CmdItemBean configItem) {
		/**
		 * 是专线VOLT且命令在VOLT对象下不支持,则过滤.
		 */
		if(voltHelper.isBusinessVOlt(neBean) && configItem.getVoltSupport()==0){
			// Hidden only when both conditions hold. A non-VOLT NE, or any voltSupport other than
			// 0, falls through to the parent.
			return true;
		}
		// Commands not hidden above defer to the default filter.
		return super.shouldFilterByContext(configItem);
	}
}
