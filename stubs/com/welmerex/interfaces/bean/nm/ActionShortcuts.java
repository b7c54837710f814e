/* Stand-in for the NM client core (host): marks an NM action class with its keyboard shortcut (e.g. "D-L" = Ctrl+L). */
package com.welmerex.interfaces.bean.nm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionShortcuts {
    /** Shortcut in NetBeans notation ("D-L", "DS-F8", ...). */
    String value();
}
