/* Stand-in for the NM client core (host): a file chooser filter for one extension (".csv"). */
package com.welmerex.component.entity;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class JavaFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    public JavaFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase(Locale.ROOT).endsWith(extension.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }
}
