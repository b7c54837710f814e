/*
 * Receives saved-config status messages from the message dispatcher for a single NE. When a
 * message names that NE, it forwards a bare notification to its own listeners. onOpen registers
 * the receiver with the dispatcher, using the NE id as a string key, and onClose clears the
 * listeners and unregisters it. A listener added after onOpen misses any message that arrived
 * before it was added.
 */
package com.welmerex.nm.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.syncmdsavedcfg.CmdSavedCfgMessageBean;
import com.welmerex.interfaces.anm.syncmdsavedcfg.ISynchronizeCmdSavedCfgListener;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 名称: CmdSavedCfgMessageReceiver <br>
 * 描述: 处理定时查询命令保存状态告警消息
 */
public class CmdSavedCfgMessageReceiver implements ISynchronizeCmdSavedCfgListener<CmdSavedCfgMessageBean> {

    /**
     * Fixed at construction and compared against the NE ids carried in each message.
     */
    private final int msgReceiverNeId;
    private List<ISynchronizeCmdSavedCfgListener> cmdSavedCfgListeners;

    /**
     * {@link CmdSavedCfgMessageReceiver}实例构造方法<br>
     *
     * @param neId 设备Id，用于标识消息的接收者
     * <br><br>
     */
    public CmdSavedCfgMessageReceiver(int neId) {
        this.msgReceiverNeId = neId;
        this.cmdSavedCfgListeners = new ArrayList<ISynchronizeCmdSavedCfgListener>();
    }

    /**
     * 添加命令保存状态告警监听器
     *
     * @param cmdSavedCfgListener 命令保存状态告警监听器
     * <br><br>
     */
    public void addCmdSavedCfgListener(ISynchronizeCmdSavedCfgListener cmdSavedCfgListener) {
        cmdSavedCfgListeners.add(cmdSavedCfgListener);
    }

    /**
     * 获取消息接受者id
     *
     * <br>return CmdSavedCfgMessageBean实例接受消息设备nmid<br>
     * <br><br>
     */
    public int getMsgReceiverNeId() {
        return msgReceiverNeId;
    }

    /**
     * 收到定时查询命令保存状态告警时的处理过程
     *
     * @param msgBeanList 定时查询命令保存状态告警消息实体列表
     * <br><br>
     */
    @Override
    @BindSubListener(bindClass = "com.welmerex.interfaces.anm.syncmdsavedcfg.ISynchronizeCmdSavedCfgListener")
    public void onReceiveDatas(List<CmdSavedCfgMessageBean> msgBeanList) {
        // A null or empty batch produces no notification.
        if (null == msgBeanList || msgBeanList.isEmpty()) {
            return;
        }
        // NE ids from all beans in the batch are pooled, so one match anywhere triggers a single
        // round of notifications, however many beans name this NE.
        List<Integer> cmdSavedCfgNeIdList = new ArrayList<Integer>();
        for (CmdSavedCfgMessageBean cmdSavedCfgMessageBean : msgBeanList) {
            cmdSavedCfgNeIdList.addAll(cmdSavedCfgMessageBean.getMsgNeIdList());
        }
        if (cmdSavedCfgNeIdList.contains(getMsgReceiverNeId())) {
            for (ISynchronizeCmdSavedCfgListener cmdSavedCfgListener : cmdSavedCfgListeners) {
                // Listeners receive null instead of the messages, so they can act only on the fact
                // that a change arrived.
                cmdSavedCfgListener.onReceiveDatas(null);
            }
        }
    }

    /**
     * 定时查询命令保存状态告警消息监听器启动
     *
     * <br><br>
     */
    @Override
    public void onOpen() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        // The dispatcher gets this NE id as the only subscription key; the id check in
        // onReceiveDatas still applies to whatever it delivers.
        dispather.addListener(this, ClientInfoFactory.create(0),
                new String[] { String.valueOf(msgReceiverNeId) });
    }

    /**
     * 定时查询命令保存状态告警消息监听器停止
     *
     * <br><br>
     */
    @Override
    public void onClose() {
        // The listeners are dropped, so a receiver opened again would forward to nobody until new
        // ones are added.
        cmdSavedCfgListeners.clear();
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.removeListener(this);
    }
}
