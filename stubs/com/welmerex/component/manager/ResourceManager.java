/* Stand-in for the NM client core (host): hands out a class's localized texts from its package Bundle.properties. */
package com.welmerex.component.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public final class ResourceManager {

    private static final Logger LOG = Logger.getLogger(ResourceManager.class);

    private ResourceManager() {
    }

    /** The (localized) Bundle of the class's package, as NbBundle finds it. */
    public static ResourceBundle getBundle(Class<?> clazz) {
        return NbBundle.getBundle(clazz);
    }

    /** One text of the class's package Bundle. */
    public static String getMessage(Class<?> clazz, String key) {
        return NbBundle.getMessage(clazz, key);
    }

    /** The package Bundle as a key/value map. */
    public static Map<String, String> getResourceMap(Class<?> clazz) {
        ResourceBundle bundle = getBundle(clazz);
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
            String key = keys.nextElement();
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    /**
     * The Bundle.properties file of the class's own package read as it is on the class path
     * (no locale variants, no parent packages); the NbBundle lookup if the file cannot be read.
     */
    public static ResourceBundle getFileBundle(Class<?> clazz) {
        InputStream in = clazz.getResourceAsStream("Bundle.properties");
        if (in != null) {
            try {
                return new PropertyResourceBundle(in);
            } catch (IOException ex) {
                LOG.error("cannot read the Bundle.properties of " + clazz.getName(), ex);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return getBundle(clazz);
    }
}
