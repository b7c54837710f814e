/* Stand-in for the NM client core (host): a PM collect query: task type, period, codes, objects per NE. */
package com.welmerex.interfaces.bean.pm;

import java.util.Map;
import java.util.Vector;

public class CollectTaskBean {
    private int taskType;
    private Pm15mTaskInfo pm15mTaskInfo;
    private PmCodeRangeBean collectCode;
    private Map<Long, Vector<CollectQueryObjectBean>> mapCollectObjs;

    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    public Pm15mTaskInfo getPm15mTaskInfo() { return pm15mTaskInfo; }
    public void setPm15mTaskInfo(Pm15mTaskInfo pm15mTaskInfo) { this.pm15mTaskInfo = pm15mTaskInfo; }
    public PmCodeRangeBean getCollectCode() { return collectCode; }
    public void setCollectCode(PmCodeRangeBean collectCode) { this.collectCode = collectCode; }
    public Map<Long, Vector<CollectQueryObjectBean>> getMapCollectObjs() { return mapCollectObjs; }
    public void setMapCollectObjs(Map<Long, Vector<CollectQueryObjectBean>> mapCollectObjs) { this.mapCollectObjs = mapCollectObjs; }
}
