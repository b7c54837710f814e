/* Stand-in for the NM server: IPmDataHelper answering current PM values from the <pm object code value> entries of each NE in the network data file. */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

import com.welmerex.interfaces.bean.pm.CollectQueryObjectBean;
import com.welmerex.interfaces.bean.pm.CollectTaskBean;
import com.welmerex.interfaces.bean.pm.PmDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.pm.IPmDataHelper;

public class PmDataHelper implements IPmDataHelper {

    @Override
    public List<PmDataBean> queryCurrentPmData(ClientInfoBean clientInfo, CollectTaskBean condition)
            throws IceException, QueryException {
        NetworkData data = NetworkData.get();
        List<PmDataBean> result = new ArrayList<PmDataBean>();
        if (condition.getMapCollectObjs() == null) {
            return result;
        }
        int[] codes = condition.getCollectCode() == null ? null : condition.getCollectCode().getArPmCode();
        for (Map.Entry<Long, ? extends List<CollectQueryObjectBean>> entry : condition.getMapCollectObjs().entrySet()) {
            int neId = entry.getKey().intValue();
            Element ne = data.getNeElement(neId);
            if (ne == null) {
                throw new QueryException("NE " + neId + " does not exist");
            }
            for (CollectQueryObjectBean query : entry.getValue()) {
                int objectId = query.getCollectObject().getObjectId();
                for (Element pm : ne.elements("pm")) {
                    int code = NetworkData.intAttr(pm, "code", 0);
                    if (NetworkData.intAttr(pm, "object", 0) == objectId && wanted(codes, code)) {
                        PmDataBean bean = new PmDataBean();
                        bean.setPmCodeId(code);
                        bean.setValue(Double.parseDouble(pm.attributeValue("value", "0")));
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    private static boolean wanted(int[] codes, int code) {
        if (codes == null) {
            return true;
        }
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
