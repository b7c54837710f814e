/* Stand-in for the NM client core (host): an NE window's object service over the NE's shelves, slots, boards, ports and ONUs from the network data. */
package com.welmerex.nm.object;

import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.bean.am.BoardAlmLampBean;
import com.welmerex.interfaces.bean.am.PortAlmLampBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.nm.IAlarmService;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import com.welmerex.standin.server.NetworkData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.openide.util.Lookup;

public class ObjectService implements IObjectService2 {
    private static final Logger LOG = Logger.getLogger(ObjectService.class);

    private final int neId;
    private NEBean ne;
    private final List<ShelfBean> shelves = new ArrayList<ShelfBean>();
    private final List<SlotBean> slots = new ArrayList<SlotBean>();
    private final List<BoardBean> boards = new ArrayList<BoardBean>();
    private final Map<Integer, List<PortBean>> ports = new HashMap<Integer, List<PortBean>>();
    private final List<OntBean> onts = new ArrayList<OntBean>();

    private final List<Object> data = new CopyOnWriteArrayList<Object>();
    private final List<INmObjectLisntener> listeners = new CopyOnWriteArrayList<INmObjectLisntener>();
    private final List<IAlarmService.ILampHandler> lampHandlers = new CopyOnWriteArrayList<IAlarmService.ILampHandler>();
    private final ObjectTreeProvider treeProvider;
    private BaseGuavaCache<Integer, Map> baseCache;
    /** Board object id -> alarm lamp icon last read (null before the first read). */
    private Map<Integer, Integer> alarmIcons;

    public ObjectService(NEBean ne) {
        this.ne = ne;
        this.neId = ne.getObjId();
        reload(NetworkData.get());
        this.treeProvider = new ObjectTreeProvider(this);
    }

    /** Re-reads the NE's objects; boards come from the slots, ports from the boards. */
    public synchronized void reload(NetworkData nd) {
        NEBean fresh = nd.getNe(neId);
        if (fresh != null) {
            ne = fresh;
        }
        shelves.clear();
        slots.clear();
        boards.clear();
        ports.clear();
        onts.clear();
        shelves.addAll(nd.getShelves(neId));
        for (ShelfBean shelf : shelves) {
            if (shelf.getSlotBeans() == null) {
                continue;
            }
            for (SlotBean slot : shelf.getSlotBeans()) {
                slots.add(slot);
                if (slot.getCurrentBoardBean() != null) {
                    addBoardObjects(slot.getCurrentBoardBean(), nd);
                }
            }
        }
        onts.addAll(nd.getOnts(neId));
        for (BoardAlmLampBean lamp : readAlarms(nd)) {
            fireLampChange(lamp);
        }
    }

    /**
     * Board alarm lamps from the NE's <alarm object=".." icon=".."/> elements (no element: icon 0),
     * recorded in CoreUtils; returns the lamps that changed since the last read (none on the first).
     */
    private List<BoardAlmLampBean> readAlarms(NetworkData nd) {
        Map<Integer, Integer> icons = new HashMap<Integer, Integer>();
        Element neElement = nd.getNeElement(neId);
        if (neElement != null) {
            for (Element alarm : neElement.elements("alarm")) {
                icons.put(NetworkData.intAttr(alarm, "object", 0), NetworkData.intAttr(alarm, "icon", 0));
            }
        }
        List<BoardAlmLampBean> changed = new ArrayList<BoardAlmLampBean>();
        Map<Integer, Integer> read = new HashMap<Integer, Integer>();
        for (BoardBean board : boards) {
            if (board.getObjId() == null) {
                continue;
            }
            int id = board.getObjId();
            int icon = icons.containsKey(id) ? icons.get(id) : 0;
            BoardAlmLampBean lamp = new BoardAlmLampBean();
            lamp.setBoardID(id);
            lamp.setIcon(icon);
            CoreUtils.setAlmLampBean(id, lamp);
            Integer old = alarmIcons == null ? null : alarmIcons.get(id);
            if (alarmIcons != null && (old == null ? icon != 0 : old != icon)) {
                changed.add(lamp);
            }
            read.put(id, icon);
        }
        alarmIcons = read;
        return changed;
    }

    private void addBoardObjects(BoardBean board, NetworkData nd) {
        boards.add(board);
        List<PortBean> list = board.getObjId() == null ? new ArrayList<PortBean>() : nd.getPorts(board.getObjId());
        ports.put(board.getObjId(), list);
        if (board.getFrontView() == null && !list.isEmpty()) {
            BoardViewBean view = new BoardViewBean();
            view.setPortBeans(list);
            board.setFrontView(view);
        }
    }

    /**
     * Puts a board into its slot (the slot whose current board it is, else the one with its shelf and
     * slot number); returns the board it replaced, or null.
     */
    public synchronized BoardBean addBoard(BoardBean board) {
        SlotBean target = null;
        for (SlotBean slot : slots) {
            if (slot.getCurrentBoardBean() == board) {
                target = slot;
            }
        }
        for (SlotBean slot : slots) {
            if (target == null && same(slot.getShelfId(), board.getShelfId()) && same(slot.getSlotno(), board.getSlotNo())) {
                target = slot;
            }
        }
        BoardBean old = null;
        for (BoardBean b : new ArrayList<BoardBean>(boards)) {
            boolean sameSlot = target != null ? same(b.getShelfId(), target.getShelfId()) && same(b.getSlotNo(), target.getSlotno())
                    : same(b.getShelfId(), board.getShelfId()) && same(b.getSlotNo(), board.getSlotNo());
            if (b != board && sameSlot) {
                old = b;
                boards.remove(b);
            }
        }
        if (target != null) {
            target.setCurrentBoardBean(board);
        }
        if (!boards.contains(board)) {
            addBoardObjects(board, NetworkData.get());
        }
        return old;
    }

    private static boolean same(Number a, Number b) {
        return a != null && b != null && a.intValue() == b.intValue();
    }

    /** Tells the object listeners that these objects changed. */
    public void fireObjectsChanged(List<AbstractBean> beans) {
        for (INmObjectLisntener l : listeners) {
            try {
                l.onRecive(beans);
            } catch (RuntimeException ex) {
                LOG.error("object listener failed", ex);
            }
        }
    }

    /** Tells the lamp handlers about a board or port alarm lamp change. */
    public void fireLampChange(AlmLampBean lamp) {
        for (IAlarmService.ILampHandler h : lampHandlers) {
            if (lamp instanceof PortAlmLampBean) {
                h.portLampChange((PortAlmLampBean) lamp);
            } else {
                h.boardLampChange(lamp);
            }
        }
    }

    public ObjectTreeProvider getObjectTreeProvider() {
        return treeProvider;
    }

    public NEBean getNeBean() {
        return ne;
    }

    @Override
    public synchronized List<ShelfBean> getShelfBeans() {
        return new ArrayList<ShelfBean>(shelves);
    }

    @Override
    public synchronized ShelfBean getShelfBean(int shelfId) {
        for (ShelfBean s : shelves) {
            if (same(s.getObjId(), shelfId)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public synchronized List<BoardBean> getBoards() {
        return new ArrayList<BoardBean>(boards);
    }

    public synchronized List<PortBean> getPorts(int boardId) {
        List<PortBean> list = ports.get(boardId);
        return list == null ? new ArrayList<PortBean>() : new ArrayList<PortBean>(list);
    }

    public synchronized List<OntBean> getOnts() {
        return new ArrayList<OntBean>(onts);
    }

    public BoardBean getBoardBeanById(int boardId) {
        for (BoardBean b : getBoards()) {
            if (same(b.getObjId(), boardId)) {
                return b;
            }
        }
        return null;
    }

    /** Every object of the NE: NE, shelves, slots, boards, ports, ONUs. */
    public synchronized List<AbstractBean> getAllObjects() {
        List<AbstractBean> all = new ArrayList<AbstractBean>();
        all.add(ne);
        all.addAll(shelves);
        all.addAll(slots);
        all.addAll(boards);
        for (List<PortBean> list : ports.values()) {
            all.addAll(list);
        }
        all.addAll(onts);
        return all;
    }

    @Override
    public AbstractBean findBeanByOid(String oid) {
        int id;
        try {
            id = Integer.parseInt(oid.trim());
        } catch (RuntimeException ex) {
            return null;
        }
        for (AbstractBean b : getAllObjects()) {
            if (same(b.getObjId(), id)) {
                return b;
            }
        }
        return null;
    }

    @Override
    public List<AbstractBean> findBeansByType(List<Integer> types) {
        List<AbstractBean> result = new ArrayList<AbstractBean>();
        for (BoardBean b : getBoards()) {
            if (b.getBoardType() != null && types.contains(b.getBoardType().intValue())) {
                result.add(b);
            }
        }
        return result;
    }

    @Override
    public void putData(Object value) {
        data.add(value);
    }

    @Override
    public Object getData(Class<?> type) {
        for (Object o : data) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        return null;
    }

    @Override
    public void removeData(Object value) {
        data.remove(value);
    }

    @Override
    public void addNmObjMsgListener(INmObjectLisntener listener) {
        listeners.add(listener);
    }

    public void addNeLampListener(IAlarmService.ILampHandler handler) {
        lampHandlers.add(handler);
    }

    public void removeNeLampListener(IAlarmService.ILampHandler handler) {
        lampHandlers.remove(handler);
    }

    /** The NE's VOLT info from the VOLT helper; null without one. */
    public VOLTInfoBean getCurrentVoltInfo() {
        IVoltHelper helper = Lookup.getDefault().lookup(IVoltHelper.class);
        return helper == null ? null : helper.getVoltInfo(neId, false);
    }

    /**
     * The board/NE info cache: a new instance of the class registered in
     * META-INF/services/com.welmerex.nm.object.BaseGuavaCache (one per NE window).
     */
    public synchronized BaseGuavaCache<Integer, Map> getBaseCache() {
        if (baseCache == null) {
            BaseGuavaCache registered = Lookup.getDefault().lookup(BaseGuavaCache.class);
            if (registered == null) {
                throw new IllegalStateException("no BaseGuavaCache registered");
            }
            try {
                baseCache = registered.getClass().newInstance();
            } catch (ReflectiveOperationException ex) {
                baseCache = registered;
            }
            baseCache.loadValueWhenStarted();
        }
        return baseCache;
    }
}
