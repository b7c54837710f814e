/* Stand-in for the NM client core (host): icon loading for the shelf view. */
package com.welmerex.shelf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public final class Shelf2DUtils {
    private Shelf2DUtils() {
    }

    /** Icon from a class-path resource; a plain grey square when the resource is absent. */
    public static ImageIcon getImageIcon(String path) {
        URL url = path == null ? null : Shelf2DUtils.class.getResource(path);
        if (url != null) {
            return new ImageIcon(url);
        }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.drawRect(2, 2, 11, 11);
        g.dispose();
        return new ImageIcon(img);
    }
}
