/* Stand-in for the NM client core (host): a duration in seconds (e.g. device up time) as text. */
package com.welmerex.component.util;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** 93784 gives "1d 02:03:04"; under a day only "HH:mm:ss". */
    public static String longToStringTime(long seconds) {
        long s = Math.abs(seconds);
        long days = s / 86400;
        String hms = String.format("%02d:%02d:%02d", (s % 86400) / 3600, (s % 3600) / 60, s % 60);
        String text = days > 0 ? days + "d " + hms : hms;
        return seconds < 0 ? "-" + text : text;
    }
}
