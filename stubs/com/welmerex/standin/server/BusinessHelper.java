/* Stand-in for the NM server: IBusinessHelper answering page layouts and config rows from the NE config tables of the network data file. */
package com.welmerex.standin.server;

import java.util.List;

import org.dom4j.Element;

import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;

public class BusinessHelper implements IBusinessHelper {

    /** Error codes of this server: the NE does not exist / the NE has no such config table / the device does not answer. */
    public static final int ERR_NO_NE = 65;
    public static final int ERR_NO_CONFIG = 82;
    public static final int ERR_NO_ANSWER = 3;

    @Override
    public PageElement readPageElement(BusinessBean business) {
        NetworkData data = NetworkData.get();
        ConfigTable table = findTable(data, business);
        if (table == null) {
            table = data.findConfigLayout(business.getConfigID());
        }
        if (table == null) {
            return null;
        }
        return toPageElement(data, table);
    }

    @Override
    public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData,
            boolean isRefresh, ConfigErrorMessage errorMessage) {
        NetworkData data = NetworkData.get();
        Element ne = data.getNeElement(business.getNeID());
        if (ne != null && "false".equals(ne.attributeValue("reachable"))) {
            return error(ERR_NO_ANSWER, "NE " + business.getNeID() + " does not answer", errorMessage);
        }
        ServerSupport.awaitDevice(ne);
        return read(data, business, pageData, errorMessage);
    }

    @Override
    public ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData) {
        return read(NetworkData.get(), business, pageData, null);
    }

    private ErrorCode read(NetworkData data, BusinessBean business, PageDataBean pageData, ConfigErrorMessage errorMessage) {
        int neId = business.getNeID();
        if (data.getNeElement(neId) == null) {
            return error(ERR_NO_NE, "NE " + neId + " does not exist", errorMessage);
        }
        ConfigTable table = findTable(data, business);
        if (table == null) {
            return error(ERR_NO_CONFIG, "config " + business.getConfigID() + " is not supported by NE " + neId,
                    errorMessage);
        }
        fill(pageData, table);
        if (errorMessage != null) {
            errorMessage.setErrorCode(0);
            errorMessage.setErrorMsg("");
        }
        return new ErrorCode();
    }

    /** The table for the bean's object, else the NE-level table of the config id; null if none. */
    static ConfigTable findTable(NetworkData data, BusinessBean business) {
        int neId = business.getNeID();
        int objectId = business.getObjectID();
        int configId = business.getConfigID();
        if (objectId == neId) {
            objectId = 0;
        }
        ConfigTable table = data.getConfig(neId, configId, objectId);
        if (table == null && objectId != 0) {
            table = data.getConfig(neId, configId, 0);
        }
        return table;
    }

    /** Replaces the rows of table 0 of the page data (a request row, if any, included) with the config rows. */
    static void fill(PageDataBean pageData, ConfigTable table) {
        TableDataBean tableData = pageData.getTableSize() > 0 ? pageData.getTableData(0) : null;
        if (tableData == null) {
            tableData = new TableDataBean();
            tableData.setIndex(0);
            pageData.addTableData(tableData);
        }
        List<String> types = table.getFieldTypes();
        NodeDataBean root = new NodeDataBean();
        for (Object[] values : table.getRows()) {
            NodeDataBean row = new NodeDataBean();
            for (int i = 0; i < values.length; i++) {
                row.addNode(new NodeDataBean(values[i], dataStyle(types.get(i)).ordinal()));
            }
            root.addNode(row);
        }
        tableData.setNodeData(root);
    }

    private static PageElement toPageElement(NetworkData data, ConfigTable table) {
        PageElement page = new PageElement();
        page.setLeafNode(leafNode(data, table));
        TableElement tableElement = new TableElement();
        tableElement.setIndex(0);
        List<Element> fields = table.getFieldElements();
        for (int i = 0; i < fields.size(); i++) {
            Element f = fields.get(i);
            String type = table.getFieldTypes().get(i);
            FieldElement field = new FieldElement();
            field.setName(f.attributeValue("name", ""));
            field.setEName(f.attributeValue("ename", f.attributeValue("name", "")));
            field.setDisplayIndex(i);
            field.setDisplayType(NetworkData.intAttr(f, "displayType", 0));
            field.setHide("true".equals(f.attributeValue("hide")));
            field.setEditable(!"false".equals(f.attributeValue("editable")));
            field.setDataStyle(dataStyle(type));
            String def = f.attributeValue("default");
            field.setDefaultValue(def == null ? null : ConfigTable.convert(type, def));
            String select = f.attributeValue("select");
            if (select != null) {
                SelectCellModel model = new SelectCellModel();
                for (String option : select.split(",")) {
                    int colon = option.indexOf(':');
                    if (colon > 0) {
                        model.addOption(ConfigTable.convert(type, option.substring(0, colon).trim()),
                                option.substring(colon + 1).trim());
                    }
                }
                field.setCellModel(model);
                field.setStyle(fieldStyle("SELECT", "COMBOBOX", "COMBO"));
            } else {
                if ("switchIndex".equals(f.attributeValue("model"))) {
                    field.setCellModel(new SwitchIndexCellModel());
                }
                field.setStyle(fieldStyle("STRING"));
            }
            tableElement.addFieldElement(field);
        }
        page.addTableElement(tableElement);
        return page;
    }

    /** leaf="BOARD|..." on the config element, else by the object the table is for. */
    private static LeafNodeType leafNode(NetworkData data, ConfigTable table) {
        String want = null;
        for (Element ne : data.getDocument().getRootElement().elements("ne")) {
            for (Element config : ne.elements("config")) {
                if (NetworkData.intAttr(config, "id", -1) == table.getConfigId() && config.attributeValue("leaf") != null) {
                    want = config.attributeValue("leaf");
                }
            }
        }
        if (want == null) {
            Element object = table.getObjectId() == 0 ? null : data.findObject(table.getObjectId());
            want = object == null ? "NE" : object.getName().toUpperCase();
        }
        LeafNodeType[] all = LeafNodeType.values();
        for (LeafNodeType t : all) {
            if (t.name().equalsIgnoreCase(want)) {
                return t;
            }
        }
        return all[0];
    }

    /** Data style of a field type, by the style's name (e.g. INTVALUE for int); STRVALUE when no name fits. */
    static PBDataStyle dataStyle(String type) {
        String t = type == null ? "string" : type.toUpperCase();
        String[] names;
        if (t.equals("INT")) {
            names = new String[] {"INTVALUE", "INT", "INTEGER"};
        } else if (t.equals("LONG")) {
            names = new String[] {"LONGVALUE", "LONG"};
        } else if (t.equals("FLOAT")) {
            names = new String[] {"FLOATVALUE", "FLOAT", "DOUBLEVALUE"};
        } else if (t.equals("DOUBLE")) {
            names = new String[] {"DOUBLEVALUE", "DOUBLE"};
        } else if (t.equals("DATE")) {
            names = new String[] {"DATEVALUE", "DATE", "TIMEVALUE"};
        } else {
            names = new String[] {"STRVALUE"};
        }
        for (String name : names) {
            for (PBDataStyle s : PBDataStyle.values()) {
                if (s.name().equals(name)) {
                    return s;
                }
            }
        }
        return PBDataStyle.STRVALUE;
    }

    private static FieldStyle fieldStyle(String... names) {
        for (String name : names) {
            for (FieldStyle s : FieldStyle.values()) {
                if (s.name().equals(name)) {
                    return s;
                }
            }
        }
        return FieldStyle.STRING;
    }

    static ErrorCode error(int code, String text, ConfigErrorMessage errorMessage) {
        ErrorCode errorCode = new ErrorCode();
        errorCode.setType(1);
        errorCode.setCode(code);
        if (errorMessage != null) {
            errorMessage.setErrorCode(code);
            errorMessage.setErrorMsg(text);
        }
        return errorCode;
    }
}
