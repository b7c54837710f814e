/* Stand-in for the NM server: port flags (identifiers set on ports) from the <flag board=".." port=".." identifier=".." nodeType="PORT|BOARD"/> elements of each NE in the network data file. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.dom4j.Element;
import org.openide.util.Lookup;

import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IPortStatusFlagSettingListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;

public class FlagSettingHelper implements IFlagSettingHelper {

    @Override
    public ErrorCode queryObjectIdentifier(ClientInfoBean client, int[] neIds, String[] nodeTypes, int timeout,
            List<FlagBean> result) {
        NetworkData data = NetworkData.get();
        List<String> kinds = nodeTypes == null ? null : Arrays.asList(nodeTypes);
        for (int neId : neIds) {
            Element ne = data.getNeElement(neId);
            if (ne == null) {
                return ServerSupport.error(1, "no NE " + neId);
            }
            for (Element flag : ne.elements("flag")) {
                FlagBean bean = toFlag(flag);
                if (kinds == null || kinds.contains(bean.getNodeType().name())) {
                    result.add(bean);
                }
            }
        }
        return ServerSupport.ok();
    }

    private static FlagBean toFlag(Element flag) {
        FlagBean bean = new FlagBean();
        bean.setObjectId(NetworkData.intAttr(flag, "board", 0));
        bean.setPortNo(NetworkData.intAttr(flag, "port", 0));
        bean.setIdentifier(flag.attributeValue("identifier", ""));
        String kind = flag.attributeValue("nodeType", flag.attributeValue("port") == null ? "BOARD" : "PORT");
        bean.setNodeType(NodeType.valueOf(kind.trim().toUpperCase()));
        return bean;
    }

    private static List<IPortStatusFlagSettingListener> listeners() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        if (dispather instanceof MsgDispather) {
            return ((MsgDispather) dispather).getListeners(IPortStatusFlagSettingListener.class);
        }
        return new ArrayList<IPortStatusFlagSettingListener>();
    }

    /** After a reload that changed any NE's flags, the flag listeners are told to query again (null flag). */
    public FlagSettingHelper() {
        NetworkData.get().addChangeListener(new NetworkData.ChangeListener() {
            @Override
            public void networkChanged(NetworkData oldData, NetworkData newData) {
                if (flagsOf(oldData).equals(flagsOf(newData))) {
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        for (IPortStatusFlagSettingListener l : listeners()) {
                            l.flagSetting(null);
                        }
                    }
                });
            }
        });
    }

    private static String flagsOf(NetworkData data) {
        StringBuilder sb = new StringBuilder();
        for (Element ne : data.getDocument().getRootElement().elements("ne")) {
            for (Element flag : ne.elements("flag")) {
                sb.append(ne.attributeValue("id")).append(flag.asXML());
            }
        }
        return sb.toString();
    }
}
