/*
 * Produces one "serverCurrentTime" row holding the element's current time, read through
 * IExtraBusinessHelper.getTime with command code 561. Types 219 and 115 skip the read and show
 * "--" with status 0. For other types, query runs the call in a FutureTask on a new thread and
 * waits up to TIME_LIMIT seconds. It then maps success, error codes, failure and timeout to a text
 * and a status, which are added as a single row at the end.
 */
package com.welmerex.nm.anm.neinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.SysTimeBean;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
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
import org.openide.util.Lookup;

/**
 * 获取网元系统当前时间。
 */
public class NETimeDataProvider extends NEInfoAbstractDataProvider {
    
    /**
     * The worker thread fills timeBean and errorMessage, and they are read only after
     * futureTask.get returns. Each query makes new ones, so a worker still running after a timeout
     * fills only its own.
     */
    private SysTimeBean timeBean = new SysTimeBean();
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    /**
     * Looked up once per instance from the default Lookup and used only inside the worker.
     */
    private IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    @Override
    public List<BoardInfoDataBean> query() {
        List<BoardInfoDataBean> beans = new ArrayList<BoardInfoDataBean>();
        String serverTime = "";
        int status = 1;
        // init must have set bean before this. The type is unboxed here, before any thread starts.
        int neType = bean.getNeType().intValue();
        //不支持获取网元时间的网元型号
        if(neType != 219 && neType != 115){
            timeBean = new SysTimeBean();
            errorMessage = new ConfigErrorMessage();
            FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(
                    new Callable<ErrorCode>() {

                        @Override
                        public ErrorCode call() throws Exception {
                            BusinessBean business = new BusinessBean();
                            business.setNeID(bean.getObjId());
                            business.setObjectID(bean.getObjId());
                            int cmdCode = 561;
                            return extraBusinessHelper.getTime(ClientInfoFactory.create(0), business, cmdCode, timeBean, errorMessage);
                        }
                    });

            Thread thread = new Thread(futureTask);
            thread.start();

            try {
                ErrorCode errorCode = futureTask.get(TIME_LIMIT, TimeUnit.SECONDS);

                // Both the returned code and errorMessage must report success. If either fails,
                // control goes to the error branch.
                if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                    // On success the text is whatever getServerTime returned, and status stays 1.
                    serverTime = timeBean.getServerTime();
                } else {
                    serverTime = ErrorCodeUtil.errorToString(errorMessage);
                    status = 3;
                    // Unlike the two config readers, codes 82, 65, 66 or -1 switch to "--" with
                    // status 0 even when the error text is empty.
                    if (errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1) {
                        serverTime = "--";
                        status = 0;
                    }
                }
            } catch (InterruptedException ex) {
                // After an interrupt or an exception inside call, the row shows "faildQuerying"
                // with status 3.
                Exceptions.printStackTrace(ex);
                Thread.currentThread().interrupt();
                serverTime = getTableTitle("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
                serverTime = getTableTitle("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                // A timeout is not logged and shows the "timeout" text instead.
                serverTime = getTableTitle("timeout");
                status = 3;
            } finally {
                // Runs on every path of the read, so a worker still busy after a timeout gets an
                // interrupt.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
        }else{
            // For types 219 and 115 no thread is started and no request is sent.
            serverTime = "--";
            status = 0;
        }
        // Every branch sets serverTime and status, so query returns exactly one row.
        beans.add(new BoardInfoDataBean(getTableTitle("serverCurrentTime"), serverTime, status));
        return beans;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getTitle() {
        return "serverCurrentTime";
    }

    @Override
    public void init(NEBean bean) {
        this.bean = bean;
    }

}
