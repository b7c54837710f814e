/* Stand-in for the NM client core (host): date/time texts in the client's format. */
package com.welmerex.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTimeUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtil() {
    }

    public static String getDateTimeStr(Date date) {
        return new SimpleDateFormat(PATTERN).format(date);
    }

    public static String getCurrentDateTimeStr() {
        return getDateTimeStr(new Date());
    }
}
