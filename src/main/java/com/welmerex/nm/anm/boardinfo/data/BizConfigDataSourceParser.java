/*
 * Reads an XML resource once, when the class is initialized, into a static map from network
 * element type to a list of BizConfigSourceItem entries, then filters that list for a given board.
 * load() walks each Device element, parses its Item attributes with the parse helpers, and names
 * each item through getConfigName from the page map of UNMBuzMenuParser. An item is kept only if
 * that lookup finds a page name. getConfigSourceList finds the board's network element type
 * through its open frame and returns the items whose board and slot sets are empty or contain the
 * board's values.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 解析业务配置的数据源
 *
 */
public class BizConfigDataSourceParser {

    private static Logger logger = Logger.getLogger(BizConfigDataSourceParser.class);
    private static final String XML_FILE = "BizConfigDataSource.xml";
    /**
     * Filled only by load() and read by getConfigSourceList. Several neTypes from one Device share
     * one list instance, and a later Device that names the same neType replaces the earlier list.
     */
    private static Map<Integer, List<BizConfigSourceItem>> itemsMap = new HashMap<Integer, List<BizConfigSourceItem>>();

    static {
        // Runs once, when the class is initialized, so the first call to getConfigSourceList
        // already sees everything that loaded.
        load();
    }

    /**
     * Never returns null: a null board, no open frame, no NE bean, or no items for the type all
     * give an empty list.
     */
    public static List<BizConfigSourceItem> getConfigSourceList(BoardBean board) {
        List<BizConfigSourceItem> result = new ArrayList<BizConfigSourceItem>();
        if (board == null) {
            return result;
        }
        //获取网元类型
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(board.getNetId());
        if (frame == null || frame.getNEBean() == null) {
            return result;
        }
        //根据网元类型从资源里读取要展示的具体数据
        Integer neType = frame.getNEBean().getNeType();
        List<BizConfigSourceItem> sourceItems = itemsMap.get(neType);
        if (sourceItems == null || sourceItems.isEmpty()) {
            return result;
        }
        //key:neType,value:List<BizConfigSourceItem>
        //遍历取出的信息，筛选得到应该展示的统计信息
        for (BizConfigSourceItem sourceItem : sourceItems) {
            Set<Integer> supportBoards = sourceItem.getSupportBoards();
            // A missing or empty boards set means the item applies to every board type; e.g.
            // boards {3,5} with board type 4 skips the item.
            if (supportBoards != null && !supportBoards.isEmpty() && !supportBoards.contains(board.getBoardType())) {
                continue;
            }
            Set<Integer> supportSlots = sourceItem.getSupportSlots();
            // The same rule holds for slots; e.g. slots parsed from "1-4" keep a board in slot 2
            // and drop one in slot 7.
            if (supportSlots != null && !supportSlots.isEmpty() && !supportSlots.contains(board.getSlotNo())) {
                continue;
            }
            // Adds the shared instance from itemsMap, not a copy, so changes to it show in later
            // calls.
            result.add(sourceItem);
        }
        return result;
    }

    private static void load() {
        SAXReader reader = new SAXReader();
        try {
            // 取class加载的根目录路径
            // 取要加载的目录的根路径
            Class clazz = BizConfigDataSourceParser.class;
            // Turns the class name into its package folder, so the XML is read from beside this
            // class. For example, com.welmerex.nm.anm.boardinfo.data.BizConfigDataSourceParser
            // becomes /com/welmerex/nm/anm/boardinfo/data/.
            String classDir = "/" + clazz.getName().replaceAll("\\.", "/").replaceAll("/\\w+$", "") + "/";
            //读取资源XMl文件
            Document document = reader.read(clazz.getResourceAsStream(classDir + XML_FILE)); // 读取XML资源文件
            // Matches Device elements under a Source element at any depth of the document.
            List<Element> deviceElements = (List) document.selectNodes("//Source/Device");
            for (Element deviceElement : deviceElements) {

                //网元类型
                Set<Integer> neTypes = parseIntSet(deviceElement.attributeValue("neTypes"));
                // A Device with no parseable neTypes is skipped along with all of its Items.
                if (neTypes.isEmpty()) {
                    continue;
                }
                //取出所有的Item元素
                List<Element> itemElements = deviceElement.elements("Item");
                //创建一个 BizConfigSourceItem的List集合
                List<BizConfigSourceItem> itemList = new ArrayList<BizConfigSourceItem>();
                //遍历Item
                for (Element itemElement : itemElements) {
                    //创建一个 BizConfigSourceItem类字段实例
                    BizConfigSourceItem sourceItem = new BizConfigSourceItem();

                    // An Item is dropped if commandID or pageIndex is missing or not numeric, or
                    // if no page name is found for the pair.
                    Long commandID = parseLong(itemElement.attributeValue("commandID"));
                    if (commandID == null) {
                        continue;
                    }
                    //放入sourceItem
                    sourceItem.setCommandID(commandID);

                    Integer pageIndex = parseInt(itemElement.attributeValue("pageIndex"));
                    if (pageIndex == null) {
                        continue;
                    }
                    //放入sourceItem
                    sourceItem.setPageIndex(pageIndex);

                    String name = getConfigName(commandID, pageIndex);
                    if (name == null) {
                        continue;
                    }

                    sourceItem.setConfigName(name);

                    // boards is a plain comma list, while slots and hideFields also accept ranges;
                    // e.g. slots "1-3,7" gives {1,2,3,7}.
                    Set<Integer> supportBoards = parseIntSet(itemElement.attributeValue("boards"));
                    sourceItem.setSupportBoards(supportBoards);

                    Set<Integer> supportSlots = parseIntRange(itemElement.attributeValue("slots"));
                    sourceItem.setSupportSlots(supportSlots);


                    // -1 stands for a missing or non-numeric frameField; slotField below follows
                    // the same rule.
                    Integer frameField = parseInt(itemElement.attributeValue("frameField"));
                    if (frameField != null) {
                        sourceItem.setFrameField(frameField);
                    } else {
                        sourceItem.setFrameField(-1);
                    }

                    Integer slotField = parseInt(itemElement.attributeValue("slotField"));
                    if (slotField != null) {
                        sourceItem.setSlotField(slotField);
                    } else {
                        sourceItem.setSlotField(-1);
                    }


                    Set<Integer> hideFields = parseIntRange(itemElement.attributeValue("hideFields"));
                    sourceItem.setHideFields(hideFields);
                    //放入集合
                    itemList.add(sourceItem);
                }
                // Every listed neType is mapped to the same itemList object.
                for (Integer neType : neTypes) {
                    itemsMap.put(neType, itemList);
                }
            }
        } catch (Exception ex) {
            // An exception while reading or parsing stops the load at that point; Devices already
            // handled stay in the map, and the rest are lost for the life of the class.
            logger.error(ex, ex);
        }
    }

    /**
     * Returns null for null, empty or non-numeric text; there is no trimming, so " 5" gives null.
     */
    private static Integer parseInt(String intString) {//解析取到的INT类型配置
        if (MiscUtils.isNullOrEmpty(intString)) {
            return null;
        }
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Set<Integer> parseIntSet(String setString) {
        Set<Integer> values = new HashSet<Integer>();
        if (MiscUtils.isNullOrEmpty(setString)) {
            return values;
        }
        // Entries that fail to parse are dropped silently; e.g. "1, 2" gives {1}, because " 2"
        // does not parse.
        String[] numbers = setString.split(",");
        for (String number : numbers) {
            Integer value = parseInt(number);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    private static Set<Integer> parseIntRange(String rangeString) {
        Set<Integer> values = new HashSet<Integer>();
        if (MiscUtils.isNullOrEmpty(rangeString)) {
            return values;
        }
        String[] ranges = rangeString.split(",");
        for (String range : ranges) {
            // One part adds a single value and two parts add a range; anything else is ignored.
            // "-5" splits into "" and "5", so it adds nothing.
            String[] numbers = range.split("-");
            if (numbers.length == 1) {
                Integer value = parseInt(numbers[0]);
                if (value != null) {
                    values.add(value);
                }
            } else if (numbers.length == 2) {
                Integer min = parseInt(numbers[0]);
                Integer max = parseInt(numbers[1]);
                if (min != null && max != null) {
                    // The range includes both ends: "2-4" adds 2, 3 and 4. A reversed range such
                    // as "5-3" adds nothing.
                    for (int value = min; value <= max; value++) {
                        values.add(value);
                    }
                }
            }
        }
        return values;
    }

    //解析long类型
    private static Long parseLong(String longString) {
        if (MiscUtils.isNullOrEmpty(longString)) {
            return null;
        }
        try {
            // Same rules as parseInt, for long values.
            return Long.parseLong(longString);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    //返回页面标题
    private static String getConfigName(long commandID, int pageIndex) {
        String configName = null;
        int commandConfigID = -1;
        // IDs above 1,000,000 keep only their millions part as the config ID, e.g. 12000003 gives
        // 12; smaller IDs look up -1.
        if (commandID > 1000000) {
            commandConfigID = (int) (commandID / 1000000L);
        }
        //类型=整型-》命令页
        Map<Integer, CmdPageBean> mapCmdPage = UNMBuzMenuParser.getMapConfigItemPage().get(commandConfigID);
        //如果命令页面不为空
        if (mapCmdPage != null && mapCmdPage.get(pageIndex) != null) {
            //命令页面里面包含的信息=要配置的页对应的命令
            CmdPageBean pageBean = mapCmdPage.get(pageIndex);
            //返回命令页面的name
            configName = pageBean.getName();
        } else {
            //遍历命令页面
            for (Map<Integer, CmdPageBean> value : UNMBuzMenuParser.getMapConfigItemPage().values()) {
                // Fallback: the name comes from the first config whose page map has this
                // pageIndex, in the outer map's iteration order, so it may belong to a different
                // command.
                CmdPageBean pageBean = value.get(pageIndex);
                if (pageBean != null) {
                    configName = pageBean.getName();
                    break;
                }
            }
        }
        // Null only when no config has a page at pageIndex, and load() then drops the item.
        return configName;
    }
}
