/* Stand-in for the NM server: static type data from the <neType>, <boardType>, <ontType>, <extendShelf> and <deviceFilter> elements of the network data file. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

/**
 * Elements read (under network):
 * <neType type name realType access="true" series="EDFA|..." volt="true"/>
 * <boardType type name kind="mainControl|pon|uplink|power|fan|business|edfa" ponType="epon|gpon|10gepon|xgpon|agilePon|comboXGPon|xgspon|xgsponCombo"
 *            neTypes="t1 t2" subClass="" boardtype=""/>   (subClass defaults to 1 for mainControl, else 0; boardtype to type)
 * <ontType type name uniTypeNo/>                         (uniTypeNo defaults to type)
 * <extendShelf neType shelfType shelfNo/>                (shelfNo absent = any shelf of that type)
 * <deviceFilter name key neTypes/>                       e.g. name="necapability"
 */
public class CmStaticDataProvider implements ICmStaticDataProvider {

    /** PON type names -> the PON type numbers of getPonTypeMap, numbered as NeObjectUtil's PON_* codes (1 = EPON). */
    private static final List<String> PON_TYPES = Arrays.asList("epon", "gpon", "10gepon", "xgpon", "agilePon", "comboXGPon",
            "xgspon", "xgsponCombo");

    private static Element typeElement(String name, String keyAttribute, int key) {
        for (Element e : ServerSupport.rootElements(name)) {
            if (NetworkData.intAttr(e, keyAttribute, Integer.MIN_VALUE) == key) {
                return e;
            }
        }
        return null;
    }

    private static Element neType(int neType) {
        return typeElement("neType", "type", neType);
    }

    private static String boardKind(int boardType) {
        Element e = typeElement("boardType", "type", boardType);
        return e == null ? "" : e.attributeValue("kind", "");
    }

    @Override
    public String getNETypeById(int neType) {
        Element e = neType(neType);
        return e == null ? String.valueOf(neType) : e.attributeValue("name", String.valueOf(neType));
    }

    @Override
    public int getNeRealType(int neType) {
        Element e = neType(neType);
        if (e == null || e.attributeValue("realType") == null) {
            // Fall back to the real type given on an NE of this type.
            e = typeElement("ne", "type", neType);
        }
        return e == null ? -1 : NetworkData.intAttr(e, "realType", -1);
    }

    @Override
    public boolean isAccessNeType(int neType) {
        return ServerSupport.boolAttr(neType(neType), "access");
    }

    @Override
    public boolean isBAEDFASeries(int neType) {
        Element e = neType(neType);
        return e != null && "EDFA".equalsIgnoreCase(e.attributeValue("series"));
    }

    @Override
    public boolean isSupportVolt(int neType) {
        return ServerSupport.boolAttr(neType(neType), "volt");
    }

    @Override
    public HashSet<Integer> getBoardTypesByNeType(int neType) {
        HashSet<Integer> types = new HashSet<Integer>();
        for (Element e : ServerSupport.rootElements("boardType")) {
            if (ServerSupport.intList(e.attributeValue("neTypes")).contains(neType)) {
                types.add(NetworkData.intAttr(e, "type", 0));
            }
        }
        return types;
    }

    @Override
    public boolean isExtendShelf(int neType, int shelfType, int shelfNo) {
        for (Element e : ServerSupport.rootElements("extendShelf")) {
            if (NetworkData.intAttr(e, "neType", Integer.MIN_VALUE) == neType
                    && NetworkData.intAttr(e, "shelfType", Integer.MIN_VALUE) == shelfType
                    && NetworkData.intAttr(e, "shelfNo", shelfNo) == shelfNo) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BoardTypeBean getBoardTypeById(int boardType) {
        Element e = typeElement("boardType", "type", boardType);
        if (e == null) {
            return null;
        }
        Map<String, String> attributes = ServerSupport.attributes(e);
        if (!attributes.containsKey("typeName")) {
            attributes.put("typeName", e.attributeValue("name", String.valueOf(boardType)));
        }
        if (!attributes.containsKey("subClass")) {
            attributes.put("subClass", "mainControl".equals(e.attributeValue("kind")) ? "1" : "0");
        }
        if (!attributes.containsKey("boardtype")) {
            attributes.put("boardtype", String.valueOf(boardType));
        }
        attributes.remove("ponType");
        return ServerSupport.fill(new BoardTypeBean(), attributes);
    }

    @Override
    public boolean isMainControlBoard(int boardType) {
        return "mainControl".equals(boardKind(boardType));
    }

    @Override
    public boolean isPonBoard(int boardType) {
        return "pon".equals(boardKind(boardType));
    }

    @Override
    public boolean isInterfaceBoard(int boardType) {
        return "uplink".equals(boardKind(boardType));
    }

    /** Boards that carry services: PON, uplink and business boards. */
    @Override
    public boolean isBusinessBoard(int boardType) {
        String kind = boardKind(boardType);
        return kind.equals("pon") || kind.equals("uplink") || kind.equals("business");
    }

    @Override
    public Map<Integer, List<Integer>> getPonTypeMap() {
        Map<Integer, List<Integer>> map = new LinkedHashMap<Integer, List<Integer>>();
        for (int i = 1; i <= PON_TYPES.size(); i++) {
            map.put(i, new ArrayList<Integer>());
        }
        for (Element e : ServerSupport.rootElements("boardType")) {
            String ponType = e.attributeValue("ponType");
            if (ponType == null) {
                continue;
            }
            int number = PON_TYPES.indexOf(ponType) + 1;
            if (number == 0) {
                number = Integer.decode(ponType.trim());
            }
            if (!map.containsKey(number)) {
                map.put(number, new ArrayList<Integer>());
            }
            map.get(number).add(NetworkData.intAttr(e, "type", 0));
        }
        return map;
    }

    @Override
    public Map<String, Map<Integer, List<Integer>>> getDeviceFilterMap() {
        Map<String, Map<Integer, List<Integer>>> map = new LinkedHashMap<String, Map<Integer, List<Integer>>>();
        for (Element e : ServerSupport.rootElements("deviceFilter")) {
            String name = e.attributeValue("name", "");
            if (!map.containsKey(name)) {
                map.put(name, new LinkedHashMap<Integer, List<Integer>>());
            }
            map.get(name).put(NetworkData.intAttr(e, "key", 0), ServerSupport.intList(e.attributeValue("neTypes")));
        }
        return map;
    }

    @Override
    public List<OntTypeBean> getAllOntTypes() {
        List<OntTypeBean> list = new ArrayList<OntTypeBean>();
        for (Element e : ServerSupport.rootElements("ontType")) {
            list.add(toOntType(e));
        }
        return list;
    }

    @Override
    public OntTypeBean getOntTypesById(int ontType) {
        Element e = typeElement("ontType", "type", ontType);
        return e == null ? null : toOntType(e);
    }

    private static OntTypeBean toOntType(Element e) {
        Map<String, String> attributes = ServerSupport.attributes(e);
        if (!attributes.containsKey("uniTypeNo")) {
            attributes.put("uniTypeNo", attributes.get("type"));
        }
        return ServerSupport.fill(new OntTypeBean(), attributes);
    }
}
