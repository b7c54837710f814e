/* Stand-in for the NM client core (host): small helpers - empty checks, mnemonics, component tree search, tab search, resource files on disk. */
package com.welmerex.component.util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.awt.Mnemonics;

public final class MiscUtils {

    private static final Logger LOG = Logger.getLogger(MiscUtils.class);

    private MiscUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** True when the client runs in Chinese. */
    public static boolean isLocalChina() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** The text without its mnemonic marker: "&File" gives "File", "A && B" stays. */
    public static String removeMnemonic(String text) {
        if (text == null) {
            return null;
        }
        int i = Mnemonics.findMnemonicAmpersand(text);
        return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
    }

    /** The low 32 bits of a long id (the object id part of a tree node id). */
    public static int getLowIntFromLong(long value) {
        return (int) (value & 0xFFFFFFFFL);
    }

    /** The component itself or its nearest parent of the given type; null if none. */
    public static <T> T lookupParent(Component comp, Class<T> type) {
        for (Component c = comp; c != null; c = c.getParent()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /** The first component of the given type in the subtree (the component itself first, then breadth first). */
    public static <T> T lookupChild(Component comp, Class<T> type) {
        LinkedList<Component> queue = new LinkedList<Component>();
        if (comp != null) {
            queue.add(comp);
        }
        while (!queue.isEmpty()) {
            Component c = queue.removeFirst();
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                for (Component child : ((Container) c).getComponents()) {
                    queue.add(child);
                }
            }
        }
        return null;
    }

    /** Adds every descendant (not the container itself) of the given type to result. */
    public static <T> void lookupChildren(Container container, Class<T> type, List<T> result) {
        if (container == null) {
            return;
        }
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
            if (child instanceof Container) {
                lookupChildren((Container) child, type, result);
            }
        }
    }

    /** See {@link #findTabIndex(TabbedContainer, String, String)} with no prefix. */
    public static String findTabIndex(TabbedContainer tabbedContainer, String title) {
        return findTabIndex(tabbedContainer, title, null);
    }

    /**
     * Finds an open tab by title: "main|-1" for a main tab with that text or whose component carries
     * it as its "tName" client property (the command it was opened for), "main|sub" for page
     * sub of the JTabbedPane inside main tab main. Pages are matched as prefix + page title, and
     * only in main tabs whose component carries that "titlePrefix" client property (none for a
     * null or empty prefix). Null when nothing matches.
     */
    public static String findTabIndex(TabbedContainer tabbedContainer, String title, String preFix) {
        if (tabbedContainer == null || title == null) {
            return null;
        }
        String prefix = preFix == null ? "" : preFix;
        List<TabData> tabs = tabbedContainer.getModel().getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Component comp = tabs.get(i).getComponent();
            if (title.equals(tabs.get(i).getText())
                    || comp instanceof JComponent && title.equals(((JComponent) comp).getClientProperty("tName"))) {
                return i + "|-1";
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            Component comp = tabs.get(i).getComponent();
            Object tabPrefix = comp instanceof JComponent ? ((JComponent) comp).getClientProperty("titlePrefix") : null;
            if (!prefix.equals(tabPrefix == null ? "" : tabPrefix.toString())) {
                continue;
            }
            JTabbedPane pane = lookupChild(comp, JTabbedPane.class);
            if (pane == null) {
                continue;
            }
            for (int j = 0; j < pane.getTabCount(); j++) {
                if (title.equals(prefix + pane.getTitleAt(j))) {
                    return i + "|" + j;
                }
            }
        }
        return null;
    }

    /**
     * Copies the resource name (next to clazz on the class path) to a file in the client's
     * cache directory and returns that file. The cached copy is kept while it is newer than
     * both versionChangeDate and the resource itself. Null if the resource is missing.
     */
    public static File saveFileToDisk(Class<?> clazz, String name, long versionChangeDate) {
        URL url = clazz.getResource(name);
        if (url == null) {
            LOG.error("resource not found: " + name + " next to " + clazz.getName());
            return null;
        }
        File dir = new File(new File(System.getProperty("java.io.tmpdir"), "anm-client-cache"),
                clazz.getPackage().getName().replace('.', File.separatorChar));
        File file = new File(dir, name);
        try {
            URLConnection conn = url.openConnection();
            long resourceTime = conn.getLastModified();
            if (file.isFile() && file.lastModified() > versionChangeDate && file.lastModified() >= resourceTime
                    && file.length() == conn.getContentLengthLong()) {
                return file;
            }
            dir.mkdirs();
            InputStream in = conn.getInputStream();
            try {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            return file;
        } catch (IOException ex) {
            LOG.error("cannot save " + name + " to " + file, ex);
            return null;
        }
    }
}
