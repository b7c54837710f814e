/* Stand-in for the NM server: lamp status of an NE's boards and ports from the network data file (<lamp no=".." status=".."/> children of <board> and <port>, or a port's status attribute); listeners get it after each reload. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.welmerex.interfaces.bean.cm.LampBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.ILampStatusHelper;
import com.welmerex.interfaces.biz.INeLampStatusCallBack;

public class LampStatusHelper implements ILampStatusHelper {

    private static final Logger LOG = Logger.getLogger(LampStatusHelper.class);

    private static final class Subscription {
        final INeLampStatusCallBack listener;
        final int loginIndex;
        final int neId;

        Subscription(INeLampStatusCallBack listener, int loginIndex, int neId) {
            this.listener = listener;
            this.loginIndex = loginIndex;
            this.neId = neId;
        }
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

    @Override
    public void addNeLampStatusListener(INeLampStatusCallBack listener, ClientInfoBean client, int neId) {
        removeNeLampStatusListener(listener);
        subscriptions.add(new Subscription(listener, client == null ? 0 : client.getUserId(), neId));
    }

    @Override
    public void removeNeLampStatusListener(INeLampStatusCallBack listener) {
        for (Subscription s : subscriptions) {
            if (s.listener == listener) {
                subscriptions.remove(s);
            }
        }
    }

    private int notifyNe(NetworkData data, int neId) {
        int told = 0;
        for (Subscription s : subscriptions) {
            if (s.neId != neId) {
                continue;
            }
            Map<Integer, List<LampBean>> boardLamps = new LinkedHashMap<Integer, List<LampBean>>();
            Map<Integer, Map<Integer, List<LampBean>>> portLamps = new LinkedHashMap<Integer, Map<Integer, List<LampBean>>>();
            readLamps(data, neId, boardLamps, portLamps);
            try {
                s.listener.onUpdateNeLampStatus(s.loginIndex, neId, boardLamps, portLamps);
                told++;
            } catch (RuntimeException ex) {
                LOG.error("lamp listener of NE " + neId + " failed", ex);
            }
        }
        return told;
    }

    /** Fills board object id -> lamps and board object id -> port no -> lamps from the NE's elements. */
    public static void readLamps(NetworkData data, int neId, Map<Integer, List<LampBean>> boardLamps,
            Map<Integer, Map<Integer, List<LampBean>>> portLamps) {
        Element ne = data.getNeElement(neId);
        if (ne == null) {
            return;
        }
        for (Element shelf : ne.elements("shelf")) {
            for (Element slot : shelf.elements("slot")) {
                for (Element board : slot.elements("board")) {
                    int boardId = NetworkData.intAttr(board, "id", 0);
                    boardLamps.put(boardId, lamps(board));
                    Map<Integer, List<LampBean>> ports = new LinkedHashMap<Integer, List<LampBean>>();
                    for (Element port : board.elements("port")) {
                        ports.put(NetworkData.intAttr(port, "no", 0), lamps(port));
                    }
                    portLamps.put(boardId, ports);
                }
            }
        }
    }

    /** Lamps of a <board> or <port> element (also the lamps on the port beans of the network data). */
    static List<LampBean> lamps(Element owner) {
        List<LampBean> list = new ArrayList<LampBean>();
        for (Element lamp : owner.elements("lamp")) {
            list.add(lamp(NetworkData.intAttr(lamp, "status", 0)));
        }
        if (list.isEmpty() && owner.getName().equals("port") && owner.attributeValue("status") != null) {
            list.add(lamp(NetworkData.intAttr(owner, "status", 0)));
        }
        return list;
    }

    private static LampBean lamp(int status) {
        LampBean bean = new LampBean();
        bean.setLampStatus(status);
        return bean;
    }

    public LampStatusHelper() {
        NetworkData.get().addChangeListener(new NetworkData.ChangeListener() {
            @Override
            public void networkChanged(NetworkData oldData, NetworkData newData) {
                List<Integer> done = new ArrayList<Integer>();
                for (Subscription s : subscriptions) {
                    if (!done.contains(s.neId)) {
                        done.add(s.neId);
                        notifyNe(newData, s.neId);
                    }
                }
            }
        });
    }
}
