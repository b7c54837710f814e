/* Stand-in for the NM client core (host): common texts shared by the client (Bundle.properties of this package). */
package com.welmerex.component.util;

import org.openide.util.NbBundle;

public final class CommonBundle {

    private CommonBundle() {
    }

    public static String getString(String key) {
        return NbBundle.getMessage(CommonBundle.class, key);
    }
}
