/* Stand-in for the NM server: shared helpers of the server services (error codes, attribute parsing, filling beans from data elements). */
package com.welmerex.standin.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;

import com.welmerex.interfaces.bean.ErrorCode;

final class ServerSupport {

    private static final Logger LOG = Logger.getLogger(ServerSupport.class);

    /** Error type used by the stand-in server for "object not found / not loaded". */
    static final int ERROR_TYPE = 1;

    private ServerSupport() {
    }

    static ErrorCode ok() {
        return new ErrorCode();
    }

    static ErrorCode error(long code, String message) {
        return new ErrorCode(ERROR_TYPE, code, message);
    }

    /** A device read of the NE answers after its answerDelay attribute (ms, absent = at once); an interrupt ends the wait. */
    static void awaitDevice(Element ne) {
        long delay = ne == null ? 0 : NetworkData.intAttr(ne, "answerDelay", 0);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** "1, 2,0x10" or "1 2 0x10" -> [1, 2, 16]; empty or absent -> empty list. */
    static List<Integer> intList(String value) {
        List<Integer> list = new ArrayList<Integer>();
        if (value == null) {
            return list;
        }
        for (String part : value.split("[,\\s]+")) {
            if (!part.trim().isEmpty()) {
                list.add(Integer.decode(part.trim()));
            }
        }
        return list;
    }

    static boolean boolAttr(Element e, String name) {
        return e != null && Boolean.parseBoolean(e.attributeValue(name, "false").trim());
    }

    /** The attributes of an element, in order. */
    static Map<String, String> attributes(Element e) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (e != null) {
            for (Attribute a : e.attributes()) {
                map.put(a.getName(), a.getValue());
            }
        }
        return map;
    }

    /**
     * Sets each attribute on the bean through its setter (attribute "abc" -> setAbc), converting to the
     * setter's parameter type; attributes without a matching setter are left out. Setters whose parameter
     * is itself a stand-in bean class get a new instance filled from the same attributes.
     */
    static <T> T fill(T bean, Map<String, String> attributes) {
        return fill(bean, attributes, 0);
    }

    private static <T> T fill(T bean, Map<String, String> attributes, int depth) {
        for (Method m : bean.getClass().getMethods()) {
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1 || m.getName().length() < 4) {
                continue;
            }
            String property = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
            Class<?> type = m.getParameterTypes()[0];
            try {
                String value = attributes.get(property);
                if (value != null) {
                    Object converted = convert(value.trim(), type);
                    if (converted != null) {
                        m.invoke(bean, converted);
                    }
                } else if (depth < 2 && isNestedBean(type, bean.getClass())) {
                    m.invoke(bean, fill(type.newInstance(), attributes, depth + 1));
                }
            } catch (Exception ex) {
                LOG.warn("cannot set " + property + " on " + bean.getClass().getSimpleName(), ex);
            }
        }
        return bean;
    }

    private static boolean isNestedBean(Class<?> type, Class<?> owner) {
        if (!type.getName().startsWith("com.welmerex.") || type == owner || type.isEnum() || type.isInterface()
                || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            return false;
        }
        try {
            type.getConstructor();
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    private static Object convert(String v, Class<?> type) {
        if (type == String.class) {
            return v;
        } else if (type == int.class || type == Integer.class) {
            return Integer.decode(v);
        } else if (type == long.class || type == Long.class) {
            return Long.decode(v);
        } else if (type == short.class || type == Short.class) {
            return Short.decode(v);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.decode(v);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(v);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(v);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(v);
        }
        return null;
    }

    /** The child elements of the network root with this name. */
    static List<Element> rootElements(String name) {
        return NetworkData.get().getDocument().getRootElement().elements(name);
    }
}
