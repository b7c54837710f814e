/*
 * Menu filter decorator that answers true for every command the common-service provider does not
 * report as custom, and hands each custom command to the wrapped filter's own context check.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.nm.anm.operationtree.filter.BuzMenuFilterDecorator;

import org.openide.util.Lookup;

public class CustomCommonSerivceFilter extends BuzMenuFilterDecorator {

    private final ICommonServiceDataProvider provider = Lookup.getDefault().lookup(ICommonServiceDataProvider.class);

    public CustomCommonSerivceFilter(IBuzMenuFilter filter) {
        super(filter);
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean cmdItem) {
        if (!provider.isCustomCommand(cmdItem.getSubIndex())) {
            return true;
        }
        return super.shouldFilterByContext(cmdItem);
    }
}
