/* Stand-in for the NM client core (host): widens PON/ONU wording to PON/ROF and ONU/BTU when the ROF/BTU functions are switched on. */
package com.welmerex.component.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DealRofFunction {

    /** System property that switches the ROF (radio over fiber) wording on. */
    public static final String ROF_PROPERTY = "anm.platform.rof";
    /** System property that switches the BTU wording on. */
    public static final String BTU_PROPERTY = "anm.platform.btu";

    private DealRofFunction() {
    }

    /** With ROF on, each word "PON" of name becomes the format, e.g. "PON/ROF". */
    public static String dealRofFormat(String name, String strFormat) {
        return widen(name, strFormat, Boolean.getBoolean(ROF_PROPERTY));
    }

    /** With BTU on, each word "ONU" of name becomes the format, e.g. "ONU/BTU". */
    public static String dealBtuFormat(String name, String strFormat) {
        return widen(name, strFormat, Boolean.getBoolean(BTU_PROPERTY));
    }

    private static String widen(String name, String strFormat, boolean enabled) {
        if (!enabled || name == null || strFormat == null || strFormat.indexOf('/') <= 0) {
            return name;
        }
        String word = strFormat.substring(0, strFormat.indexOf('/'));
        // whole words only, and not where the wider form is already written
        Pattern p = Pattern.compile("\\b" + Pattern.quote(word) + "\\b(?!" + Pattern.quote(strFormat.substring(word.length())) + ")");
        return p.matcher(name).replaceAll(Matcher.quoteReplacement(strFormat));
    }
}
