/*
 * Reads a time value stored as a number from config 3335 of a network element and returns it as
 * one "powerTime" row. query makes new result objects and runs readDeviceConfiguration on a new
 * thread through a FutureTask. It waits up to TIME_LIMIT seconds. The cell in row 0, column 0 of
 * table 0 is parsed as a long and formatted by TimeUtil.longToStringTime. Errors, interrupts and
 * timeouts become a text with status 3, or "--" with status 0 for some error codes.
 */
package com.welmerex.nm.anm.neinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TimeUtil;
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

public class PowerTimeDataProvider extends NEInfoAbstractDataProvider {
    /**
     * Fixed config id: unlike the version provider, it does not depend on the element type.
     */
    private static int configId = 3335;
    private static int tableIndex = 0;
    /**
     * The value sits in row 0, column 0 of the table that tableIndex selects.
     */
    private static int powerTimeCol = 0;
    
    private PageDataBean pageDataBean = new PageDataBean();
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<BoardInfoDataBean> query() {
        final List<BoardInfoDataBean> beans = new ArrayList<BoardInfoDataBean>();

        
        
        // The worker fills pageDataBean and errorMessage, and they are read only after get returns
        // or times out. Each query makes new ones, so a worker still running after a timeout fills
        // only its own.
        pageDataBean = new PageDataBean();
        errorMessage = new ConfigErrorMessage();
        FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(
                new Callable<ErrorCode>() {

                    @Override
                    public ErrorCode call() throws Exception {
                        BusinessBean businessBean = new BusinessBean();
                        // The element id is sent as both object id and element id.
                        businessBean.setObjectID(bean.getObjId());
                        businessBean.setNeID(bean.getObjId());
                        businessBean.setConfigID(configId);
                        businessBean.setNeType(bean.getNeType());

                        return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
                    }
                });

        Thread thread = new Thread(futureTask);
        thread.start();
        
        String powerTime = "";
        int status = 1;
        try {
            // Blocks at most TIME_LIMIT seconds, and a slower read ends in the TimeoutException
            // branch.
            ErrorCode errorCode = futureTask.get(TIME_LIMIT, TimeUnit.SECONDS);

            // Both the returned code and errorMessage must report success. If either fails,
            // control goes to the error branch.
            if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                TableDataBean dataBean = pageDataBean.getTableData(tableIndex);
                NodeDataBean nodeBean = dataBean.getNodeData(0, powerTimeCol);
                // The cell's text is read with Long.parseLong as a number and then formatted as
                // time text. Status stays 1.
                powerTime = TimeUtil.longToStringTime(Long.parseLong(nodeBean.getValue().toString()));
            } else {
                powerTime = ErrorCodeUtil.errorToString(errorMessage);
                status = 3;
                // For codes 82, 65, 66 or -1 the error text becomes "--" with status 0, but only
                // when that text is not null or empty. For example, code 66 with an empty text
                // stays empty with status 3.
                if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                        && powerTime != null && !powerTime.isEmpty()) {
                    powerTime = "--";
                    status = 0;
                }
            }
        } catch (InterruptedException ex) {
            // After an interrupt or an exception inside call, the row shows "faildQuerying" with
            // status 3.
            Exceptions.printStackTrace(ex);
            Thread.currentThread().interrupt();
            powerTime = getTableTitle("faildQuerying");
            status = 3;
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
            powerTime = getTableTitle("faildQuerying");
            status = 3;
        } catch (TimeoutException ex) {
            // A timeout is not logged and shows the "timeout" text.
            powerTime = getTableTitle("timeout");
            status = 3;
        } finally {
            // Interrupts a worker still running after a timeout or failure.
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        // Every branch sets powerTime and status, so exactly one row is returned.
        beans.add(new BoardInfoDataBean(getTableTitle("powerTime"), powerTime, status));
        
        return beans;
    }


    @Override
    public String getTitle() {
        // The same key names the row label passed to getTableTitle.
        return "powerTime";
    }

    @Override
    public void init(NEBean bean) {
        this.bean = bean;
    }
    
}
