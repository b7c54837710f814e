/* Stand-in for the NM client core (host): icons from class-path paths; a missing icon gives a blank 16x16 placeholder. */
package com.welmerex.component.factory;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public final class IconFactory {

    private static final Logger LOG = Logger.getLogger(IconFactory.class);
    private static final Map<String, ImageIcon> CACHE = new ConcurrentHashMap<String, ImageIcon>();

    private IconFactory() {
    }

    /** The icon at path ("com/x/y.png" or "/com/x/y.png") on the class path. */
    public static ImageIcon getImageIcon(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        ImageIcon icon = CACHE.get(key);
        if (icon == null) {
            URL url = IconFactory.class.getClassLoader().getResource(key);
            if (url != null) {
                icon = new ImageIcon(url);
            } else {
                LOG.warn("icon not found, using a blank one: " + key);
                icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            }
            icon.setDescription(key);
            CACHE.put(key, icon);
        }
        return icon;
    }
}
