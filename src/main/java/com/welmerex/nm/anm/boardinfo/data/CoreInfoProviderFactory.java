/*
 * Builds the CPU and memory rows for a board. The factory makes one CoreInfoProvider per board,
 * and the provider finds the board's NE through the open frame for its net id. In query, the
 * provider takes one of two paths. It either reads a configuration page on a worker thread,
 * waiting at most five seconds, and picks the row whose first column equals the slot number. Or,
 * when no page is registered for the command, it asks the current PM data for the two PM codes.
 * Both paths yield the same two labelled rows, which share one status and show empty values as
 * "--".
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.pm.CollectQueryObjectBean;
import com.welmerex.interfaces.bean.pm.CollectTaskBean;
import com.welmerex.interfaces.bean.pm.ObjectInfoBean;
import com.welmerex.interfaces.bean.pm.Pm15mTaskInfo;
import com.welmerex.interfaces.bean.pm.PmCodeRangeBean;
import com.welmerex.interfaces.bean.pm.PmDataBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.pm.IPmDataHelper;
import com.welmerex.pm.PmUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * Returns a new provider on every call, with no caching; the title holds the same two bundle keys
 * that query uses as row labels.
 */
public class CoreInfoProviderFactory implements IBoardInfoProviderFactory {

    public CoreInfoProviderFactory() {
    }

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        // A null board is passed through; the provider then has no NE, so query returns an empty
        // list and isAvailable returns false.
        return new CoreInfoProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        return "cupRatio,memeryRatio";
    }

    /**
     * Non-static inner class with a private constructor; the shown code creates instances only
     * through createDataProvider.
     */
    public class CoreInfoProvider implements IBoardInfoDataProvider {

        private BoardBean boardBean;
        private NEBean neBean;
        /**
         * Starting page id for the configuration read; query overwrites it with the first command
         * page's index before the worker reads it.
         */
        private int configId = 5806;
        private PageDataBean pageDataBean = new PageDataBean();
        private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        /**
         * Found once per provider through the default Lookup, and used by the worker to read the
         * device configuration.
         */
        protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        private ResourceBundle resource = ResourceManager.getBundle(getClass()); 
        private IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        /**
         * PM code ids for CPU and memory. getQueryCondition requests them, and query uses them to
         * route the returned values to the right row.
         */
        private int cpuPmCode = 1496;
        private int memPmCode = 1396;

        /**
         * A null bean leaves both fields null. neBean is set only when a frame is open for the
         * board's net id; without it query returns an empty list and isAvailable is false.
         */
        private CoreInfoProvider(BoardBean bean) {
            if (bean == null) {
                return;
            }
            boardBean = bean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
            if (frame == null) {
                return;
            }
            neBean = frame.getNEBean();
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            if (neBean == null) {
                return dataBeans;
            }
            // A non-empty page list selects the configuration-read path, while null or empty falls
            // back to the PM query; the NE type is passed as both type arguments.
            List<CmdPageBean> cmdPageBeans = menuProvider.getPagesByCmdId(1812000000l, 2, neBean.getNeType(), neBean.getNeType());
            String cpuData = "";
            String memData = "";
            // Status shared by both rows: it stays 1 on success and on the PM path, becomes 3 on
            // failure or timeout, and 0 for the listed error codes.
            int status = 1;
            if(null != cmdPageBeans && cmdPageBeans.size() > 0){
                configId = cmdPageBeans.get(0).getPageIndex();
                pageDataBean = new PageDataBean();
                errorMessage = new ConfigErrorMessage();
                FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

                    @Override
                    public ErrorCode call() throws Exception {
                        BusinessBean businessBean = new BusinessBean();
                        businessBean.setObjectID(neBean.getObjId());
                        businessBean.setNeID(neBean.getObjId());
                        businessBean.setConfigID(configId);
                        businessBean.setNeType(neBean.getNeType());
                        // The read fills the pageDataBean and errorMessage fields. Each query
                        // makes new ones, so a worker still running after a timeout fills only
                        // its own.
                        return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
                    }
                });
                // A dedicated thread per query lets get bound the wait; the calling thread blocks
                // here for up to five seconds.
                Thread thread = new Thread(futureTask);
                thread.start();
                ErrorCode errorCode = null;
                try {
                    errorCode = futureTask.get(5, TimeUnit.SECONDS);
                    // Success needs the call's own code to succeed and, when an error message bean
                    // is present, that bean to report success too.
                    if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                        TableDataBean dataBean = pageDataBean.getTableData(0);
                        if (dataBean != null) {
                            // Rows are scanned to the end, so if several rows match the slot, the
                            // last match's values win.
                            for (int i = 0; i < dataBean.getRowCount(); i++) {
                                NodeDataBean rowDataBean = dataBean.getNodeData(i);
                                // The match compares strings, so slot number 3 matches a
                                // first-column value of 3 whether it is stored as text or as a
                                // number.
                                if (rowDataBean != null && rowDataBean.getChildAt(0) != null && rowDataBean.getChildAt(0).getValue().toString().equals(boardBean.getSlotNo().toString())) {
                                    NodeDataBean cpuNode = rowDataBean.getChildAt(6);
                                    NodeDataBean memNode = rowDataBean.getChildAt(7);
                                    if (cpuNode != null) {
                                        // Columns 6 and 7 hold CPU and memory. %.2f needs a
                                        // floating-point or BigDecimal value, so 37.5 becomes
                                        // "37.50". A null column leaves the value empty, and it is
                                        // later shown as "--".
                                        cpuData = String.format("%.2f", cpuNode.getValue());
                                    }
                                    if (memNode != null) {
                                        memData = String.format("%.2f", memNode.getValue());
                                    }
                                }
                            }
                        }
                    } else {
                        // On failure both rows show the same error text with status 3; the check
                        // below turns the listed codes into "--" with status 0, but only when that
                        // text is non-empty.
                        cpuData = ErrorCodeUtil.errorToString(errorMessage);
                        memData = ErrorCodeUtil.errorToString(errorMessage);
                        status = 3;
                        //特定错误码显示“--”
                        if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                                && (cpuData != null && !cpuData.isEmpty())) {
                            cpuData = "--";
                            memData = "--";
                            status = 0;
                        }
                    }
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                    // Restores the interrupt flag, which is cleared when the exception is thrown,
                    // so callers further up still see the interrupt.
                    Thread.currentThread().interrupt();
                    cpuData = resource.getString("faildQuerying");
                    memData = resource.getString("faildQuerying");
                    status = 3;
                } catch (ExecutionException ex) {
                    Exceptions.printStackTrace(ex);
                    cpuData = resource.getString("faildQuerying");
                    memData = resource.getString("faildQuerying");
                    status = 3;
                } catch (TimeoutException ex) {
                    // A timeout is not logged; only the timeout text is shown.
                    cpuData = resource.getString("timeout");
                    memData = resource.getString("timeout");
                    status = 3;
                } finally {
                    // Interrupts a worker that is still running after an error or timeout; whether
                    // the read stops depends on how it reacts to interruption.
                    if (thread.isAlive()) {
                        thread.interrupt();
                    }
                }
            }else{
                // PM path: the condition asks for the board's two PM codes under the NE's object
                // id.
                CollectTaskBean condition = getQueryCondition();
                try {
                    IPmDataHelper helper = Lookup.getDefault().lookup(IPmDataHelper.class);
                    List<PmDataBean> beans = helper.queryCurrentPmData(ClientInfoFactory.create(0), PmUtils.convertObjectMap(neBean.getObjId(), condition));
                    if(null != beans){
                        for (PmDataBean pmDataBean : beans) {
                            // Values are matched by PM code id and printed with String.valueOf,
                            // without the two-decimal formatting of the page path; a repeated code
                            // keeps its last value.
                            if(pmDataBean.getPmCodeId() == cpuPmCode){
                                cpuData = String.valueOf(pmDataBean.getValue());
                            }else if(pmDataBean.getPmCodeId() == memPmCode){
                                memData = String.valueOf(pmDataBean.getValue());
                            }
                        }
                    }
                } catch (IceException ex) {
                    // Each of the three caught exceptions is only logged, which leaves both values
                    // empty; they then become "--" while status stays 1.
                    Exceptions.printStackTrace(ex);
                } catch (QueryException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (CloneNotSupportedException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            // Empty values become "--"; a null value is left as it is.
            if(null != cpuData && cpuData.isEmpty()){
                cpuData = "--";
            }
            if(null != memData && memData.isEmpty()){
                memData = "--";
            }
            // Once the NE is known, both rows are always added, each labelled from the bundle and
            // carrying the same status.
            dataBeans.add(new BoardInfoDataBean(resource.getString("cupRatio"), cpuData, status));
            dataBeans.add(new BoardInfoDataBean(resource.getString("memeryRatio"), memData, status));
            return dataBeans;
        }

        /**
         * Available only for main control or PON boards, and only when the NE is known and its
         * type is not one of the three listed.
         */
        @Override
        public boolean isAvailable() {
            //部分网元类型不支持
            return neBean != null && (CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getBoardType()) 
                    || CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType()))
                    && (neBean.getNeType() != 300
                    && neBean.getNeType() != 115
                    && neBean.getNeType() != 219);
        }

        private CollectTaskBean getQueryCondition() {
            // Builds a single-object PM request with task type 4 and a Pm15mTaskInfo holding the
            // one time mark 0. It keys the board by the NE's object id and asks for the CPU and
            // memory codes with max and min values enabled.
            CollectTaskBean condition = new CollectTaskBean();
            condition.setTaskType(4);
            int[] indexs = {0};
            Pm15mTaskInfo pm15mTaskInfo = new Pm15mTaskInfo();
            pm15mTaskInfo.setTimeMarks(indexs);
            condition.setPm15mTaskInfo(pm15mTaskInfo);
            Map<Long, Vector<CollectQueryObjectBean>> objects = new HashMap<Long, Vector<CollectQueryObjectBean>>();
            Vector<CollectQueryObjectBean> queryObjectBeans = new Vector<CollectQueryObjectBean>();
            CollectQueryObjectBean queryObjectBean = new CollectQueryObjectBean();
            queryObjectBean.setObjectType(boardBean.getBoardType());
            queryObjectBean.setCollectObject(creatObjectInfoBean(boardBean));
            queryObjectBeans.add(queryObjectBean);
            // The NE object id is widened to long to match the map's key type.
            objects.put((long)neBean.getObjId(), queryObjectBeans);
            condition.setMapCollectObjs(objects);
            PmCodeRangeBean codeRangeBean = new PmCodeRangeBean();
            codeRangeBean.setArPmCode(new int[]{cpuPmCode, memPmCode});
            codeRangeBean.setUseMaxValue(true);
            codeRangeBean.setUseMinValue(true);
            condition.setCollectCode(codeRangeBean);
            return condition;
        }
        
        /**
         * Identifies the board to the PM query by its object id and name.
         */
        private ObjectInfoBean creatObjectInfoBean(BoardBean bean){
            ObjectInfoBean objectInfoBean = new ObjectInfoBean();
            objectInfoBean.setObjectId(bean.getObjId());
            objectInfoBean.setObjectName(bean.getName());
            return objectInfoBean;
        }
    }
}
