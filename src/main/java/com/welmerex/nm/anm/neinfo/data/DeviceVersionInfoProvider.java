/*
 * Reads one configuration table from a network element on a separate worker thread and turns it
 * into a single "deviceVersion" row. init stores the element. query builds a request from the
 * element's id and type, runs readDeviceConfiguration in a FutureTask, and waits at most
 * TIME_LIMIT seconds. On success the value is the cell in row 0, column 6 of table 0. Otherwise
 * the row carries an error text, a failure or timeout text, or "--", each paired with a status
 * number.
 */
package com.welmerex.nm.anm.neinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.nm.anm.neinfo.NEInfoAbstractDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;

public class DeviceVersionInfoProvider extends NEInfoAbstractDataProvider{
    /**
     * Fallback config id, returned by getConfigId for every element type other than 115 and 300.
     */
    private static int configId = 3895;
    private static int tableIndex = 0;
    /**
     * Column of the version cell in row 0 of the table that tableIndex selects.
     */
    private static int versionCol = 6;
    
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    private PageDataBean pageDataBean = new PageDataBean();
    
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<BoardInfoDataBean> query() {
        final List<BoardInfoDataBean> beans = new ArrayList<BoardInfoDataBean>();
        pageDataBean = new PageDataBean();
        errorMessage = new ConfigErrorMessage();
       
        // The read runs on its own thread so query can give up after 5 seconds. The worker fills
        // the pageDataBean and errorMessage fields, and they are read here only after get returns.
        // Each query makes new ones, so a worker still running after a timeout fills only its own.
        FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(
                new Callable<ErrorCode>() {

                    @Override
                    public ErrorCode call() throws Exception {
                        BusinessBean businessBean = new BusinessBean();
                        // The element id is sent as both object id and element id, and getConfigId
                        // picks the config from the element type.
                        businessBean.setObjectID(bean.getObjId());
                        businessBean.setNeID(bean.getObjId());
                        businessBean.setConfigID(getConfigId(bean.getNeType()));
                        businessBean.setNeType(bean.getNeType());

                        // The call fills pageDataBean and errorMessage as side effects and returns
                        // its own error code.
                        return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
                    }
                });

        Thread thread = new Thread(futureTask);
        thread.start();
        String deviceVersion = "";
        int status = 1;

        try {
            // Blocks the caller for at most TIME_LIMIT seconds, and a slower read ends in the
            // TimeoutException branch.
            ErrorCode errorCode = futureTask.get(TIME_LIMIT, TimeUnit.SECONDS);

            // Both the returned code and the filled errorMessage must report success. If either
            // fails, control goes to the error branch.
            if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                TableDataBean dataBean = pageDataBean.getTableData(tableIndex);
                NodeDataBean nodeBean = dataBean.getNodeData(0, versionCol);
                deviceVersion = nodeBean.getValue().toString();
                beans.add(new BoardInfoDataBean(getTableTitle("deviceVersion"), deviceVersion, 1));
            } else {
                deviceVersion = ErrorCodeUtil.errorToString(errorMessage);
                status = 3;
                // For codes 82, 65, 66 or -1 with a non-empty error text, the row shows "--" with
                // status 0. For example, code 65 with text present gives ("--", 0), while code 65
                // with an empty text keeps the empty text with status 3.
                if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                        && deviceVersion != null && !deviceVersion.isEmpty()) {
                    deviceVersion = "--";
                    status = 0;
                }
                beans.add(new BoardInfoDataBean(getTableTitle("deviceVersion"), deviceVersion, status));
            }
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
            Thread.currentThread().interrupt();
            // Restoring the interrupt flag lets callers further up see the interrupt.
            beans.add(new BoardInfoDataBean(getTableTitle("deviceVersion"), getTableTitle("faildQuerying"), 3));
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
            beans.add(new BoardInfoDataBean(getTableTitle("deviceVersion"), getTableTitle("faildQuerying"), 3));
        } catch (TimeoutException ex) {
            // A timeout is not logged, unlike the other two failures.
            beans.add(new BoardInfoDataBean(getTableTitle("deviceVersion"), getTableTitle("timeout"), 3));
        } finally {
            // Runs on every path, so a worker still busy after a timeout is interrupted. Whether
            // it stops depends on the read responding to interrupts.
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        return beans;
    }

    @Override
    public String getTitle() {
         return "deviceVersion";
    }

    @Override
    public void init(NEBean bean) {
        // Must run before query, whose worker reads this bean's id and type.
        this.bean = bean;
    }
    
    /**
     * 按网元类型获取配置ID
     *
     * @return
     */
    private int getConfigId(int neType) {
        // For example, type 300 reads config 5522, and any type not listed reads configId 3895.
        if (115 == neType) {
            return 4434;
        }
        if(300 == neType){
            return 5522;
        }
        return DeviceVersionInfoProvider.configId;
    }
}
