/* Stand-in for the NM server: loads the network data file (NEs, shelves, slots, boards, ports, ONUs, config tables) and answers from it. */
package com.welmerex.standin.server;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

/**
 * The network data: one dom4j document. Beans and config tables are built from the document on
 * every call, so edits made to the document (writes) show in later answers.
 */
public final class NetworkData {

    public static final String PROPERTY = "anm.network";
    private static final String RESOURCE = "/demo-network.xml";
    private static final Logger LOG = Logger.getLogger(NetworkData.class);

    private static NetworkData current;
    /** Listeners outlive reloads, so they are kept for the class. */
    private static final List<ChangeListener> LISTENERS = new CopyOnWriteArrayList<ChangeListener>();
    private static Thread watcher;

    private final File file;
    private final Document document;

    public interface ChangeListener {
        void networkChanged(NetworkData oldData, NetworkData newData);
    }

    private NetworkData(File file, Document document) {
        this.file = file;
        this.document = document;
    }

    /** The current data; loaded on first use from the file named by anm.network, else the demo resource. */
    public static synchronized NetworkData get() {
        if (current == null) {
            String path = System.getProperty(PROPERTY);
            if (path != null && !path.trim().isEmpty()) {
                return load(new File(path.trim()));
            }
            InputStream in = NetworkData.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException("no network data: set -D" + PROPERTY + " or put " + RESOURCE + " on the classpath");
            }
            try {
                current = new NetworkData(null, new SAXReader().read(in));
            } catch (DocumentException ex) {
                throw new IllegalStateException("cannot read " + RESOURCE, ex);
            }
        }
        return current;
    }

    /** Loads a file, makes it current and tells the listeners. */
    public static synchronized NetworkData load(File f) {
        Document doc;
        try {
            doc = new SAXReader().read(f);
        } catch (DocumentException ex) {
            throw new IllegalArgumentException("cannot read network data " + f, ex);
        }
        NetworkData old = current;
        current = new NetworkData(f, doc);
        LOG.info("network data loaded from " + f);
        if (old != null) {
            for (ChangeListener l : LISTENERS) {
                l.networkChanged(old, current);
            }
        }
        return current;
    }

    public Document getDocument() {
        return document;
    }

    public Element getNeElement(int neId) {
        for (Element ne : document.getRootElement().elements("ne")) {
            if (intAttr(ne, "id", -1) == neId) {
                return ne;
            }
        }
        return null;
    }

    public List<NEBean> getNes() {
        List<NEBean> list = new ArrayList<NEBean>();
        for (Element ne : document.getRootElement().elements("ne")) {
            list.add(toNe(ne));
        }
        return list;
    }

    public NEBean getNe(int neId) {
        Element ne = getNeElement(neId);
        return ne == null ? null : toNe(ne);
    }

    public List<ShelfBean> getShelves(int neId) {
        List<ShelfBean> list = new ArrayList<ShelfBean>();
        Element ne = getNeElement(neId);
        if (ne != null) {
            for (Element shelf : ne.elements("shelf")) {
                list.add(toShelf(shelf));
            }
        }
        return list;
    }

    public List<BoardBean> getBoards(int neId) {
        List<BoardBean> list = new ArrayList<BoardBean>();
        Element ne = getNeElement(neId);
        if (ne != null) {
            for (Element shelf : ne.elements("shelf")) {
                for (Element slot : shelf.elements("slot")) {
                    for (Element board : slot.elements("board")) {
                        list.add(toBoard(board));
                    }
                }
            }
        }
        return list;
    }

    public BoardBean getBoard(int objId) {
        Element e = findObject(objId);
        return e != null && e.getName().equals("board") ? toBoard(e) : null;
    }

    public List<PortBean> getPorts(int boardObjId) {
        List<PortBean> list = new ArrayList<PortBean>();
        Element board = findObject(boardObjId);
        if (board != null && board.getName().equals("board")) {
            for (Element port : board.elements("port")) {
                list.add(toPort(port));
            }
        }
        return list;
    }

    public List<OntBean> getOnts(int neId) {
        List<OntBean> list = new ArrayList<OntBean>();
        Element ne = getNeElement(neId);
        if (ne != null) {
            for (Element onu : ne.elements("onu")) {
                list.add(toOnt(onu));
            }
        }
        return list;
    }

    /** Any NE, shelf, slot, board, port or ONU by object id; null if none. */
    public AbstractBean getObject(int objId) {
        Element e = findObject(objId);
        if (e == null) {
            return null;
        }
        String n = e.getName();
        if (n.equals("ne")) {
            return toNe(e);
        } else if (n.equals("shelf")) {
            return toShelf(e);
        } else if (n.equals("slot")) {
            return toSlot(e);
        } else if (n.equals("board")) {
            return toBoard(e);
        } else if (n.equals("port")) {
            return toPort(e);
        }
        return toOnt(e);
    }

    /** The object element (ne, shelf, slot, board, port, onu) with this id; null if none. */
    public Element findObject(int objId) {
        for (Element ne : document.getRootElement().elements("ne")) {
            Element e = findIn(ne, objId);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static Element findIn(Element e, int objId) {
        String name = e.getName();
        boolean object = name.equals("ne") || name.equals("shelf") || name.equals("slot")
                || name.equals("board") || name.equals("port") || name.equals("onu");
        if (!object) {
            return null;
        }
        if (intAttr(e, "id", -1) == objId) {
            return e;
        }
        for (Element child : e.elements()) {
            Element found = findIn(child, objId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The config table of the NE for this config id and object id (0 = NE level); null if absent. */
    public ConfigTable getConfig(int neId, int configId, int objectId) {
        Element ne = getNeElement(neId);
        if (ne == null) {
            return null;
        }
        for (Element config : ne.elements("config")) {
            if (intAttr(config, "id", -1) == configId && intAttr(config, "object", 0) == objectId) {
                return new ConfigTable(config);
            }
        }
        return null;
    }

    /** The first config table with this id on any NE (the layout of a config id is the same everywhere); null if none. */
    public ConfigTable findConfigLayout(int configId) {
        for (Element ne : document.getRootElement().elements("ne")) {
            for (Element config : ne.elements("config")) {
                if (intAttr(config, "id", -1) == configId) {
                    return new ConfigTable(config);
                }
            }
        }
        return null;
    }

    public String getParam(String key) {
        for (Element p : document.getRootElement().elements("param")) {
            if (key.equals(p.attributeValue("key"))) {
                return p.attributeValue("value");
            }
        }
        return null;
    }

    public void addChangeListener(NetworkData.ChangeListener l) {
        LISTENERS.add(l);
    }

    public void removeChangeListener(NetworkData.ChangeListener l) {
        LISTENERS.remove(l);
    }

    /** Starts a daemon thread that reloads the file once a second when its modification time changes. */
    public void watchFile() {
        if (file == null) {
            return;
        }
        synchronized (NetworkData.class) {
            if (watcher != null) {
                return;
            }
            final File watched = file;
            watcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    long stamp = watched.lastModified();
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            return;
                        }
                        long now = watched.lastModified();
                        if (now != stamp && now != 0) {
                            stamp = now;
                            try {
                                load(watched);
                            } catch (RuntimeException ex) {
                                LOG.warn("reload of " + watched + " failed", ex);
                            }
                        }
                    }
                }
            }, "network-data-watcher");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    // ---- beans from elements

    private NEBean toNe(Element e) {
        NEBean bean = new NEBean();
        int id = intAttr(e, "id", 0);
        bean.setObjId(id);
        bean.setNeId(id);
        bean.setName(e.attributeValue("name", ""));
        bean.setNeType(intAttr(e, "type", 0));
        bean.setNeRealType(intAttr(e, "realType", 0));
        bean.setIp(e.attributeValue("ip", ""));
        return bean;
    }

    private ShelfBean toShelf(Element e) {
        ShelfBean bean = new ShelfBean();
        bean.setObjId(intAttr(e, "id", 0));
        bean.setNeId(neIdOf(e));
        bean.setName(e.attributeValue("name", "Shelf " + e.attributeValue("no", "")));
        bean.setSheflNo(intAttr(e, "no", 0));
        bean.setShelfType(intAttr(e, "type", 0));
        List<SlotBean> slots = new ArrayList<SlotBean>();
        for (Element slot : e.elements("slot")) {
            slots.add(toSlot(slot));
        }
        bean.setSlotBeans(slots);
        return bean;
    }

    private SlotBean toSlot(Element e) {
        SlotBean bean = new SlotBean();
        Element shelf = e.getParent();
        int neId = neIdOf(e);
        int slotNo = intAttr(e, "no", 0);
        bean.setObjId(intAttr(e, "id", 0));
        bean.setNeId(neId);
        bean.setShelfId(intAttr(shelf, "id", 0));
        bean.setSlotno(slotNo);
        bean.setName(e.attributeValue("name", "Slot " + slotNo));
        Element boardElement = e.element("board");
        BoardBean current = boardElement == null ? null : toBoard(boardElement);
        bean.setCurrentBoardBean(current);
        // support="t1,t2,..": board types the slot takes, the first is the default unless defaultBoardType says otherwise
        List<BoardBean> support = new ArrayList<BoardBean>();
        String list = e.attributeValue("support", "");
        for (String t : list.split(",")) {
            if (t.trim().isEmpty()) {
                continue;
            }
            int type = Integer.parseInt(t.trim());
            if (current != null && current.getBoardType() == type) {
                support.add(current);
            } else {
                BoardBean b = new BoardBean();
                b.setNetId(neId);
                b.setShelfId(intAttr(shelf, "id", 0));
                b.setSlotNo(slotNo);
                b.setBoardType(type);
                b.setName(boardTypeName(type));
                support.add(b);
            }
        }
        if (support.isEmpty() && current != null) {
            support.add(current);
        }
        bean.setSupportBoards(support);
        int defaultType = support.isEmpty() ? 0 : support.get(0).getBoardType();
        bean.setDefaultBoardType(intAttr(e, "defaultBoardType", defaultType));
        return bean;
    }

    private BoardBean toBoard(Element e) {
        BoardBean bean = new BoardBean();
        Element slot = e.getParent();
        Element shelf = slot.getParent();
        int type = intAttr(e, "type", 0);
        bean.setObjId(intAttr(e, "id", 0));
        bean.setNetId(neIdOf(e));
        bean.setShelfId(intAttr(shelf, "id", 0));
        bean.setSlotNo(intAttr(slot, "no", 0));
        bean.setBoardType(type);
        bean.setName(e.attributeValue("name", boardTypeName(type)));
        return bean;
    }

    private PortBean toPort(Element e) {
        PortBean bean = new PortBean();
        Element board = e.getParent();
        int no = intAttr(e, "no", 0);
        bean.setObjId(intAttr(e, "id", 0));
        bean.setNetId(neIdOf(e));
        bean.setBoardId(intAttr(board, "id", 0));
        bean.setPortNo(no);
        bean.setPortType(intAttr(e, "type", 0));
        bean.setName(e.attributeValue("name", board.attributeValue("name", "") + "-" + no));
        bean.setPortName(bean.getName());
        bean.setLampsOnPort(LampStatusHelper.lamps(e));
        return bean;
    }

    private OntBean toOnt(Element e) {
        OntBean bean = new OntBean();
        bean.setObjId(intAttr(e, "id", 0));
        bean.setNeId(neIdOf(e));
        bean.setBoardId(intAttr(e, "board", 0));
        bean.setPonId(intAttr(e, "port", 0));
        bean.setOnuNo(intAttr(e, "no", 0));
        bean.setType(intAttr(e, "type", 0));
        bean.setName(e.attributeValue("name", ""));
        return bean;
    }

    private String boardTypeName(int type) {
        for (Element bt : document.getRootElement().elements("boardType")) {
            if (intAttr(bt, "type", -1) == type) {
                return bt.attributeValue("name", String.valueOf(type));
            }
        }
        return String.valueOf(type);
    }

    private static int neIdOf(Element e) {
        Element p = e;
        while (p != null && !p.getName().equals("ne")) {
            p = p.getParent();
        }
        return p == null ? 0 : intAttr(p, "id", 0);
    }

    /** Integer attribute; decimal or 0x hex; the default when absent or empty. */
    public static int intAttr(Element e, String name, int def) {
        String v = e.attributeValue(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        return Integer.decode(v.trim());
    }
}
