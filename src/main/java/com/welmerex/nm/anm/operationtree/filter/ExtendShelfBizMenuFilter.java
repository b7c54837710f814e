/*
 * Restricts the commands offered for an extension-shelf board. A main control board keeps only its
 * three listed commands and an interface board only its three; whatever is kept goes on to the
 * wrapped filter. Board roles are resolved once in the constructor from the board type.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.HashSet;
import java.util.Set;

import org.openide.util.Lookup;

public class ExtendShelfBizMenuFilter extends BuzMenuFilterDecorator {
    private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private BoardBean boardBean;
    /**
     * Both role flags stay false for a null board, so every command then passes straight to the
     * wrapped filter.
     */
    private boolean isMainBoard = false;
    private boolean isUplinkBoard = false;
    private Set<Long> mainBoardCommands = new HashSet<>();
    private Set<Long> upLinkBoardCommands = new HashSet<>();

    public ExtendShelfBizMenuFilter(BoardBean board, IBuzMenuFilter filter) {
        super(filter);
        // 主控板命令
        mainBoardCommands.add(516000000L);// 倒换
        mainBoardCommands.add(2013000000L);// 主备状态查询
        mainBoardCommands.add(517000001L);// 配置倒换板版本号

        // 上联板命令
        upLinkBoardCommands.add(3691000000L);// 以太网接口环回管理
        upLinkBoardCommands.add(2190000000L);// 以太网端口信息
        upLinkBoardCommands.add(8034000000L);// 业务单板光口发生劣化事件配置

        boardBean = board;
        if (boardBean != null) {
            isMainBoard = cmProvider.isMainControlBoard(boardBean.getBoardType());
            isUplinkBoard = cmProvider.isInterfaceBoard(boardBean.getBoardType());
        }
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean configItem) {
        long commandId = configItem.getSubIndex();
        // The two sets share no command, so a board type reported as both main control and
        // interface hides every command.
        if (isMainBoard) {
            if (!mainBoardCommands.contains(commandId)) {
                return true;
            }
        }
        if (isUplinkBoard) {
            if (!upLinkBoardCommands.contains(commandId)) {
                return true;
            }
        }
        return super.shouldFilterByContext(configItem);
    }
}
