/* Stand-in for the NM client core (host): the client's system alert; each message is logged and popped up. */
package com.welmerex.component.controls;

import com.welmerex.component.util.PopMsgUtils;

import org.apache.log4j.Logger;

public final class SystemAlert {

    private static final Logger LOG = Logger.getLogger(SystemAlert.class);
    private static final SystemAlert INSTANCE = new SystemAlert();

    private SystemAlert() {
    }

    public static SystemAlert getInstance() {
        return INSTANCE;
    }

    /** Logs and shows a message (title may be null). */
    public void addMessage(String title, String message) {
        String text = title == null || title.isEmpty() ? message : title + ": " + message;
        LOG.info("system alert: " + text);
        PopMsgUtils.popupMsg(text);
    }
}
