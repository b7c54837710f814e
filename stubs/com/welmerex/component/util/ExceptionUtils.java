/* Stand-in for the NM client core (host): logs an exception and tells the user about it. */
package com.welmerex.component.util;

import com.welmerex.component.factory.JideOptionPaneFactory;

import org.apache.log4j.Logger;

public final class ExceptionUtils {

    private static final Logger LOG = Logger.getLogger(ExceptionUtils.class);

    private ExceptionUtils() {
    }

    public static void handleException(Throwable ex) {
        LOG.error(ex.getMessage(), ex);
        String text = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.getClass().getSimpleName();
        JideOptionPaneFactory.createMessageDialog(text, WindowUtil.getCurrentComponent());
    }
}
