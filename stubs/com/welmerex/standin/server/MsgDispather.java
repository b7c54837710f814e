/* Stand-in for the NM server: message dispatcher; delivers messages to the registered listeners' @BindSubListener methods, and turns reloads of the network data file into messages. */
package com.welmerex.standin.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.welmerex.interfaces.anm.syncmdsavedcfg.CmdSavedCfgMessageBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;

public class MsgDispather implements IMsgDispather {

    public static final String NM_OBJECT_LISTENER = "com.welmerex.interfaces.subscriber.INmObjectLisntener";
    public static final String SAVED_CFG_LISTENER = "com.welmerex.interfaces.anm.syncmdsavedcfg.ISynchronizeCmdSavedCfgListener";
    /** Sub types of object messages (INmObjectLisntener). */
    public static final int SUB_BOARD = 12;
    public static final int SUB_ONU = 14;

    private static final Logger LOG = Logger.getLogger(MsgDispather.class);

    private static final class Registration {
        final Object listener;
        final Set<String> keys;

        Registration(Object listener, String[] keys) {
            this.listener = listener;
            this.keys = new HashSet<String>(keys == null ? new ArrayList<String>() : Arrays.asList(keys));
        }
    }

    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

    @Override
    public void addListener(Object listener, ClientInfoBean client) {
        addListener(listener, client, new String[0]);
    }

    @Override
    public void addListener(Object listener, ClientInfoBean client, String[] keys) {
        removeListener(listener);
        registrations.add(new Registration(listener, keys));
    }

    @Override
    public void removeListener(Object listener) {
        for (Registration r : registrations) {
            if (r.listener == listener) {
                registrations.remove(r);
            }
        }
    }

    /** The registered listeners that are instances of the type. */
    public <T> List<T> getListeners(Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Registration r : registrations) {
            if (type.isInstance(r.listener)) {
                list.add(type.cast(r.listener));
            }
        }
        return list;
    }

    /**
     * Delivers a message on the calling thread to every listener method annotated with this bindClass
     * whose subTypes are empty or hold subType, for listeners registered with no keys or with the key
     * (a null key reaches all). Returns the number of calls made.
     */
    public int dispatch(String bindClass, int subType, String key, List<?> datas) {
        int calls = 0;
        for (Registration r : registrations) {
            if (key != null && !r.keys.isEmpty() && !r.keys.contains(key)) {
                continue;
            }
            for (Method m : r.listener.getClass().getMethods()) {
                BindSubListener bind = m.getAnnotation(BindSubListener.class);
                if (bind == null || !bind.bindClass().equals(bindClass) || m.getParameterTypes().length != 1
                        || !accepts(bind.subTypes(), subType)) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(r.listener, datas);
                    calls++;
                } catch (Exception ex) {
                    LOG.error("listener " + r.listener + " failed on " + bindClass + "/" + subType, ex);
                }
            }
        }
        return calls;
    }

    private static boolean accepts(int[] subTypes, int subType) {
        if (subTypes.length == 0) {
            return true;
        }
        for (int t : subTypes) {
            if (t == subType) {
                return true;
            }
        }
        return false;
    }

    /** Sends the saved-config message for these NEs, keyed by each NE id. */
    public int dispatchCmdSavedCfg(List<Integer> neIds) {
        int calls = 0;
        for (Integer neId : neIds) {
            List<CmdSavedCfgMessageBean> msg = new ArrayList<CmdSavedCfgMessageBean>();
            msg.add(new CmdSavedCfgMessageBean(new ArrayList<Integer>(Arrays.asList(neId))));
            calls += dispatch(SAVED_CFG_LISTENER, 0, String.valueOf(neId), msg);
        }
        return calls;
    }

    /** Sends object messages of this sub type. */
    public int dispatchObjects(int subType, List<? extends AbstractBean> beans) {
        return dispatch(NM_OBJECT_LISTENER, subType, null, new ArrayList<AbstractBean>(beans));
    }

    public MsgDispather() {
        NetworkData.get().addChangeListener(new NetworkData.ChangeListener() {
            @Override
            public void networkChanged(final NetworkData oldData, final NetworkData newData) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        announceChanges(oldData, newData);
                    }
                });
            }
        });
    }

    /**
     * After a reload: NEs whose config tables changed get a saved-config message; NEs whose boards
     * changed get a board message with their boards; ONUs whose element changed get an ONU update.
     */
    public void announceChanges(NetworkData oldData, NetworkData newData) {
        List<Integer> cfgChanged = new ArrayList<Integer>();
        for (Element ne : newData.getDocument().getRootElement().elements("ne")) {
            int neId = NetworkData.intAttr(ne, "id", -1);
            Element oldNe = oldData.getNeElement(neId);
            if (oldNe == null) {
                continue;
            }
            if (!xml(oldNe.elements("config")).equals(xml(ne.elements("config")))) {
                cfgChanged.add(neId);
            }
            if (!xml(oldNe.elements("shelf")).equals(xml(ne.elements("shelf")))) {
                List<BoardBean> boards = newData.getBoards(neId);
                for (BoardBean b : boards) {
                    b.setOperType(OperType.update);
                }
                dispatchObjects(SUB_BOARD, boards);
            }
            List<OntBean> changedOnts = new ArrayList<OntBean>();
            for (OntBean ont : newData.getOnts(neId)) {
                Element before = oldData.findObject(ont.getObjId());
                Element after = newData.findObject(ont.getObjId());
                if (before != null && after != null && !before.asXML().equals(after.asXML())) {
                    ont.setOperType(OperType.update);
                    changedOnts.add(ont);
                }
            }
            if (!changedOnts.isEmpty()) {
                dispatchObjects(SUB_ONU, changedOnts);
            }
        }
        if (!cfgChanged.isEmpty()) {
            dispatchCmdSavedCfg(cfgChanged);
        }
    }

    private static String xml(List<Element> elements) {
        StringBuilder sb = new StringBuilder();
        for (Element e : elements) {
            sb.append(e.asXML());
        }
        return sb.toString();
    }
}
