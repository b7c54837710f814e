/* Stand-in for the NM client core (host): the business value of NEs (1 PON, 2 MSAN, 3 both, 0 none): the "business" attribute of the NE in the network data. */
package com.welmerex.nm.object;

import com.welmerex.standin.server.NetworkData;

import org.dom4j.Element;

public class BusinessProvider {
    private final NetworkData data;

    public BusinessProvider(NetworkData data) {
        this.data = data;
    }

    /** 0 when the NE or its attribute is absent or not a number. */
    public int getBusiness(int neId) {
        Element ne = data.getNeElement(neId);
        String value = ne == null ? null : ne.attributeValue("business");
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
