/* Stand-in for the NM client core (host): PM query helpers. */
package com.welmerex.pm;

import com.welmerex.interfaces.bean.pm.CollectQueryObjectBean;
import com.welmerex.interfaces.bean.pm.CollectTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class PmUtils {
    private PmUtils() {
    }

    /**
     * A copy of the query condition that holds only the query objects of the given NE (the condition
     * itself is left unchanged). Declares CloneNotSupportedException as the copy is a clone of the
     * condition in the NM client.
     */
    public static CollectTaskBean convertObjectMap(int neId, CollectTaskBean condition) throws CloneNotSupportedException {
        CollectTaskBean copy = new CollectTaskBean();
        copy.setTaskType(condition.getTaskType());
        copy.setPm15mTaskInfo(condition.getPm15mTaskInfo());
        copy.setCollectCode(condition.getCollectCode());
        Map<Long, Vector<CollectQueryObjectBean>> all = condition.getMapCollectObjs();
        Map<Long, Vector<CollectQueryObjectBean>> kept = new HashMap<Long, Vector<CollectQueryObjectBean>>();
        if (all != null && all.get((long) neId) != null) {
            kept.put((long) neId, new Vector<CollectQueryObjectBean>(all.get((long) neId)));
        }
        copy.setMapCollectObjs(kept);
        return copy;
    }
}
