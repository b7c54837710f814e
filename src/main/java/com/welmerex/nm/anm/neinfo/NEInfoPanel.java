/*
 * Builds a panel that lists an NE's IP, its type and further queried info rows in a DataInfoTable.
 * The constructor resolves the NE, and a shelf, from a shelf or NE bean. initPanel then registers
 * the NE in the shared cache's param map under its object id. It either fills the rows from a
 * cached map or shows placeholder rows while NeInfoSwingWorker loads the map in the background.
 * Both paths turn the map into rows by reading the same keys in order.
 */
package com.welmerex.nm.anm.neinfo;

import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.object.BaseGuavaCache;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * 网元基本信息面板
 *
 */
public class NEInfoPanel extends JPanel {

    private NEBean neBean = null;
    private ShelfBean currentShelf = null;
    private DataInfoTable dataInfoTable;
    /**
     * Resource keys for the row labels: the first two rows are filled locally, and the remaining
     * six are the placeholders shown while querying or after a failure.
     */
    private final String[] titles = new String[]{"neIP", "neType", "deviceVersion", "checkTime", "timeZone", "neCurrentTime", "serverCurrentTime", "powerTime"};
    /**
     * Titles in the loaded map whose List values are appended as rows, in this order; missing keys
     * or non-List values add nothing.
     */
    private final String[] keys = new String[]{"deviceVersion", "checkTime,timeZone,neCurrentTime", "serverCurrentTime", "powerTime"};

    private ResourceBundle resource = ResourceManager.getBundle(this.getClass());
    private BaseGuavaCache<Integer, Map> cache = null;
    
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    
    private NeInfoSwingWorker worker = new NeInfoSwingWorker();

    public NEInfoPanel(AbstractBean bean, BaseGuavaCache<Integer, Map> cache) {
        // A null or unsupported bean returns before initPanel, leaving an empty panel with no
        // table and no cache.
        if (bean == null) {
            return;
        }
        if (bean instanceof ShelfBean) {
            this.currentShelf = (ShelfBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(currentShelf.getNeId());
            this.neBean = frame.getNEBean();
        } else if (bean instanceof NEBean) {
            this.neBean = (NEBean) bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
            if (frame != null) {
                // For an NE bean, the first shelf of its frame, if any, becomes the current shelf;
                // a missing frame leaves it null.
                List<ShelfBean> shelves = frame.getObjectService().getShelfBeans();
                if (shelves != null && shelves.size() > 0) {
                    this.currentShelf = shelves.get(0);
                }
            }
        } else {
            return;
        }
        this.cache = cache;
        initPanel();
    }

    private DataInfoTable createTable() {
        TableElement tableElement = new TableElement();
        tableElement.setFieldElements(new ArrayList<FieldElement>());
        tableElement.setStyle(TableStyle.VERTICAL);
        TableDataBean tableData = new TableDataBean();
        tableData.setNodeData(new NodeDataBean());
        tableData.getNodeData().addNode(new NodeDataBean());
        DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
        block.setEditable(false);
        return new DataInfoTable(block);
    }

    private void initPanel() {
        dataInfoTable = createTable();
        setLayout(new BorderLayout());
        add(JScrollPaneFactory.createScrollPane(dataInfoTable, BorderFactory.createEmptyBorder()));

        //获取数据
        Vector<BoardInfoDataBean> beans = new Vector<BoardInfoDataBean>();
        // Both fixed rows use status 1, so DataInfoTable draws them black.
        beans.add(new BoardInfoDataBean(resource.getString(titles[0]), neBean.getIp(), 1));
        beans.add(new BoardInfoDataBean(resource.getString(titles[1]), cmStaticDataProvider.getNETypeById(neBean.getNeType().intValue()), 1));
        Map<String, Object> data = null;
        
        long startTime = System.currentTimeMillis();
        // The NE must be in the param map before any load, because BoardDataCache reads the object
        // to query from there under this same id.
        this.cache.getParam().put(neBean.getObjId(), neBean);
        
        try {
            // Only an entry already in the cache is read synchronously; a miss is handed to the
            // background worker, and the table shows placeholders meanwhile.
            data = this.cache.getIfPresent(neBean.getObjId());
            if (data != null) {
                data = this.cache.getValue(neBean.getObjId());
                if (data != null) {
                    this.cache.putValue(neBean.getObjId(), data);
                    for (int i = 0; i < keys.length; i++) {
                        Object obj = data.get(keys[i]);
                        if (obj != null && obj instanceof List) {
                            beans.addAll((List) obj);
                        }
                    }
                } else {
                    // Starting at index 2 skips the two fixed rows, which gives six failure rows
                    // with status 3, drawn red.
                    for (int i = 2; i < titles.length; i++) {
                        beans.add(new BoardInfoDataBean(resource.getString(titles[i]), resource.getString("faildQuerying"), 3));
                    }
                }
            } else {
                //先设置成正在查询中，再在后台查询
                for (int i = 2; i < titles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(titles[i]), resource.getString("querying"), 0));
                }
                // The querying rows are shown before execute, so the table is already filled
                // before done can replace them.
                dataInfoTable.setBoardInfoBeans(beans);
                this.worker.execute();
            }
            dataInfoTable.setBoardInfoBeans(beans);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        
        // The elapsed time covers only the synchronous part; a background load is not included.
        System.err.println("获取数据的时间(ms):" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Loads the NE's map off the event thread and rebuilds every row once the load ends.
     */
    public class NeInfoSwingWorker extends SwingWorker<Map, Void> {

        @Override
        protected Map doInBackground() throws Exception {
           // Calls the loader directly instead of going through a cache lookup, so done stores the
           // result itself with putValue.
           return  cache.getValueWhenExpired(neBean.getObjId());
        }

        protected void done() {
            Vector<BoardInfoDataBean> beans = new Vector<BoardInfoDataBean>();
            beans.add(new BoardInfoDataBean(resource.getString(titles[0]), neBean.getIp(), 1));
            beans.add(new BoardInfoDataBean(resource.getString(titles[1]), cmStaticDataProvider.getNETypeById(neBean.getNeType().intValue()), 1));
            Map data = null;
            try {
                // An exception thrown by the load arrives here as an ExecutionException. It is
                // printed, and data stays null, which produces the failure rows.
                data = get();
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (data != null) {
                cache.putValue(neBean.getObjId(), data);
                for (int i = 0; i < keys.length; i++) {
                    Object obj = data.get(keys[i]);
                    if (obj != null && obj instanceof List) {
                        beans.addAll((List) obj);
                    }
                }
            } else {
                for (int i = 2; i < titles.length; i++) {
                    beans.add(new BoardInfoDataBean(resource.getString(titles[i]), resource.getString("faildQuerying"), 3));
                }
            }
            dataInfoTable.setBoardInfoBeans(beans);
        }
    }
}
