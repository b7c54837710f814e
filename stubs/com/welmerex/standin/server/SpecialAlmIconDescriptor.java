/* Stand-in for the NM server: texts of special alarm icon types from the <specialAlarm type=".." description=".."/> elements of the network data file. */
package com.welmerex.standin.server;

import org.dom4j.Element;

import com.welmerex.interfaces.am.ISpecialAlmIconDescriptor;

public class SpecialAlmIconDescriptor implements ISpecialAlmIconDescriptor {

    @Override
    public String getDescription(int specialAlmType) {
        for (Element e : ServerSupport.rootElements("specialAlarm")) {
            if (NetworkData.intAttr(e, "type", Integer.MIN_VALUE) == specialAlmType) {
                return e.attributeValue("description");
            }
        }
        return null;
    }
}
