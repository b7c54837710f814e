/* Stand-in for the NM server: IStatusPageHelper answering the <status key value> entries of an object in the network data file. */
package com.welmerex.standin.server;

import java.util.Map;

import org.dom4j.Element;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IStatusPageHelper;

public class StatusPageHelper implements IStatusPageHelper {

    public static final int ERR_NO_OBJECT = 66;

    @Override
    public ErrorCode getStatusPageResult(ClientInfoBean clientInfo, int neId, int objectId, Map<Integer, String> result) {
        NetworkData data = NetworkData.get();
        Element ne = data.getNeElement(neId);
        if (ne == null) {
            return BusinessHelper.error(BusinessHelper.ERR_NO_NE, "NE " + neId + " does not exist", null);
        }
        if ("false".equals(ne.attributeValue("reachable"))) {
            return BusinessHelper.error(BusinessHelper.ERR_NO_ANSWER, "NE " + neId + " does not answer", null);
        }
        ServerSupport.awaitDevice(ne);
        Element object = objectId == neId ? ne : data.findObject(objectId);
        if (object == null || !isIn(object, ne)) {
            return BusinessHelper.error(ERR_NO_OBJECT, "object " + objectId + " is not on NE " + neId, null);
        }
        for (Element status : object.elements("status")) {
            result.put(NetworkData.intAttr(status, "key", 0), status.attributeValue("value", ""));
        }
        return new ErrorCode();
    }

    private static boolean isIn(Element e, Element ne) {
        for (Element p = e; p != null; p = p.getParent()) {
            if (p == ne) {
                return true;
            }
        }
        return false;
    }
}
