/*
 * Limits commands to those under one command group, as decided by UNMBuzMenuParser.isChildCommand;
 * commands inside the group then go on to the wrapped filter.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

public class GroupBizMenuFilter extends BuzMenuFilterDecorator {
    private int groupId = -1;

    public GroupBizMenuFilter(int groupId, IBuzMenuFilter filter) {
        super(filter);
        this.groupId = groupId;
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean cmdItem) {
        // A negative group id, including the default of -1, hides every command.
        if (groupId < 0) {
            return true;
        }
        if (!UNMBuzMenuParser.isChildCommand(groupId, cmdItem)) {
            return true;
        }
        return super.shouldFilterByContext(cmdItem);
    }
}
