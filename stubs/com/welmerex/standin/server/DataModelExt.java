/* Stand-in for the NM server: device capability of an NE, read from the <capability> element of the NE in the network data file; subscribers hear of changes on a reload or a forced query; a forced query fails for an NE with reachable="false". */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.anm.devicecapability.IDeviceCapabilityChangeCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public class DataModelExt implements IDataModelExt {

    private static final Logger LOG = Logger.getLogger(DataModelExt.class);

    /** NE id -> capability attributes last reported to the client. */
    private final Map<Integer, Map<String, String>> reported = new ConcurrentHashMap<Integer, Map<String, String>>();
    private final Map<Integer, List<IDeviceCapabilityChangeCallBack>> subscribers =
            new ConcurrentHashMap<Integer, List<IDeviceCapabilityChangeCallBack>>();

    @Override
    public ErrorCode getDeviceCapability(ClientInfoBean client, int neId, DeviceCapabilityBean capability,
            boolean force) {
        Element ne = NetworkData.get().getNeElement(neId);
        if (force && ne != null && "false".equals(ne.attributeValue("reachable"))) {
            return ServerSupport.error(2, "NE " + neId + " does not answer the capability query");
        }
        Map<String, String> attributes = readCapability(NetworkData.get(), neId);
        if (attributes == null) {
            reported.remove(neId);
            return ServerSupport.error(1, "no device capability for NE " + neId);
        }
        Map<String, String> before = reported.get(neId);
        if (before == null || force) {
            reported.put(neId, attributes);
            if (before != null && !before.equals(attributes)) {
                notifySubscribers(neId, attributes);
            }
        }
        toBean(neId, attributes, capability);
        return ServerSupport.ok();
    }

    @Override
    public ErrorCode subscribeCapabilityMsg(ClientInfoBean client, int neId, IDeviceCapabilityChangeCallBack callBack) {
        List<IDeviceCapabilityChangeCallBack> list = subscribers.get(neId);
        if (list == null) {
            list = new CopyOnWriteArrayList<IDeviceCapabilityChangeCallBack>();
            subscribers.put(neId, list);
        }
        list.add(callBack);
        return ServerSupport.ok();
    }

    @Override
    public ErrorCode unSubscribeCapabilityMsg(ClientInfoBean client, int neId) {
        return subscribers.remove(neId) == null ? ServerSupport.error(3, "NE " + neId + " not subscribed")
                : ServerSupport.ok();
    }

    public boolean isSubscribed(int neId) {
        List<IDeviceCapabilityChangeCallBack> list = subscribers.get(neId);
        return list != null && !list.isEmpty();
    }

    /** The attributes of the NE's capability element; null if the NE or the element is missing. */
    private static Map<String, String> readCapability(NetworkData data, int neId) {
        Element ne = data.getNeElement(neId);
        Element cap = ne == null ? null : ne.element("capability");
        return cap == null ? null : ServerSupport.attributes(cap);
    }

    private static DeviceCapabilityBean toBean(int neId, Map<String, String> attributes, DeviceCapabilityBean bean) {
        ServerSupport.fill(bean, attributes);
        bean.setNeId(neId);
        return bean;
    }

    private void notifySubscribers(int neId, Map<String, String> attributes) {
        List<IDeviceCapabilityChangeCallBack> list = subscribers.get(neId);
        if (list == null) {
            return;
        }
        for (IDeviceCapabilityChangeCallBack callBack : list) {
            try {
                callBack.onChange(toBean(neId, attributes, new DeviceCapabilityBean()));
            } catch (RuntimeException ex) {
                LOG.error("capability callback of NE " + neId + " failed", ex);
            }
        }
    }

    public DataModelExt() {
        NetworkData.get().addChangeListener(new NetworkData.ChangeListener() {
            @Override
            public void networkChanged(NetworkData oldData, NetworkData newData) {
                for (Integer neId : new ArrayList<Integer>(subscribers.keySet())) {
                    Map<String, String> current = readCapability(newData, neId);
                    Map<String, String> before = reported.get(neId);
                    if (current != null && !current.equals(before)) {
                        reported.put(neId, current);
                        notifySubscribers(neId, current);
                    }
                }
            }
        });
    }
}
