/*
 * Reads config 3336 from a network element and returns three rows, "checkTime", "timeZone" and
 * "neCurrentTime", that share one status. query runs readDeviceConfiguration on a new thread via a
 * FutureTask and waits up to TIME_LIMIT seconds. On success it asks businessHelper for the page
 * layout of the same request. It uses the select models of fields 1 and 2 to turn the stored
 * values in columns 1 and 2 into display strings, and it formats a Date in column 0 with
 * DateTimeUtil. Failures fill the values with an error, failure or timeout text.
 */
package com.welmerex.nm.anm.neinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.nm.anm.neinfo.NEInfoAbstractDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;

public class TimeZoneDataProvider extends NEInfoAbstractDataProvider {
    private final int configId = 3336;
    private final int tableIndex = 0;
    private final int curTimeCol = 0;
    /**
     * checkTypeCol and timeZoneCol match field elements 1 and 2, whose select models turn their
     * values into text.
     */
    private final int checkTypeCol = 1;
    private final int timeZoneCol = 2;

    private PageDataBean pageDataBean = new PageDataBean();
    private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    /**
     * Written by the worker in call and read by query after get returns, so readPageElement uses
     * the same request.
     */
    private BusinessBean businessBean = new BusinessBean();

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<BoardInfoDataBean> query() {
        final List<BoardInfoDataBean> beans = new ArrayList<BoardInfoDataBean>();
        // Each query makes new result objects, so a worker still running after a timeout fills
        // only its own.
        pageDataBean = new PageDataBean();
        errorMessage = new ConfigErrorMessage();

        FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(
                new Callable<ErrorCode>() {

                    @Override
                    public ErrorCode call() throws Exception {
                        // Built inside the worker, not in query, and stored in the field for the
                        // layout lookup that follows a successful read.
                        businessBean = new BusinessBean();
                        businessBean.setObjectID(bean.getObjId());
                        businessBean.setNeID(bean.getObjId());
                        businessBean.setConfigID(configId);
                        businessBean.setNeType(bean.getNeType());

                        return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
                    }
                });

        Thread thread = new Thread(futureTask);
        thread.start();

        String check = "";
        String timeZone = "";
        String curTime = "";
        int status = 1;
        try {
            ErrorCode errorCode = futureTask.get(TIME_LIMIT, TimeUnit.SECONDS);

            // Both the returned code and errorMessage must report success. If either fails,
            // control goes to the error branch.
            if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                TableDataBean dataBean = pageDataBean.getTableData(tableIndex);

                // The layout gives each field's cell model. A field whose model is not a
                // SelectCellModel leaves its value as an empty string.
                PageElement pageElement = businessHelper.readPageElement(businessBean);
                AbstractCellModel cellModel = pageElement.getTableElement(0).getFieldElement(1).getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectModel = (SelectCellModel) cellModel;
                    NodeDataBean checkTypeNode = dataBean.getNodeData(0, checkTypeCol);
                    // getShowString maps the stored value to the text the select model displays.
                    check = selectModel.getShowString(checkTypeNode.getValue());
                }

                cellModel = pageElement.getTableElement(0).getFieldElement(2).getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectModel = (SelectCellModel) cellModel;
                    NodeDataBean timeNode = dataBean.getNodeData(0, timeZoneCol);
                    timeZone = selectModel.getShowString(timeNode.getValue());
                }

                NodeDataBean curTimeNode = dataBean.getNodeData(0, curTimeCol);
                Object curDate = curTimeNode.getValue();
                // Only a Date value is formatted, and any other value leaves curTime empty.
                if (null != curDate && curDate instanceof Date) {
                    curTime = DateTimeUtil.getDateTimeStr((Date) curDate);
                }
            } else {
                // Only check and timeZone get the error text, so curTime stays empty on every
                // error branch.
                check = ErrorCodeUtil.errorToString(errorMessage);
                timeZone = ErrorCodeUtil.errorToString(errorMessage);
                status = 3;
                // For codes 82, 65, 66 or -1 with a non-empty error text, check and timeZone both
                // become "--" and status becomes 0. For example, code 82 with text gives rows
                // ("--", "--", "") all with status 0.
                if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                        && timeZone != null && !timeZone.isEmpty()) {
                    check = "--";
                    timeZone = "--";
                    status = 0;
                }
            }
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
            Thread.currentThread().interrupt();
            check = getTableTitle("faildQuerying");
            timeZone = getTableTitle("faildQuerying");
            curTime = getTableTitle("faildQuerying");
            status = 3;
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
            check = getTableTitle("faildQuerying");
            timeZone = getTableTitle("faildQuerying");
            curTime = getTableTitle("faildQuerying");
            status = 3;
        } catch (TimeoutException ex) {
            // A timeout is not logged and fills all three values with the "timeout" text.
            check = getTableTitle("timeout");
            timeZone = getTableTitle("timeout");
            curTime = getTableTitle("timeout");
            status = 3;
        } finally {
            // Interrupts a worker still running after a timeout or failure.
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }

        // One status applies to all three rows. An interrupt or an exception inside call shows
        // "faildQuerying" in every value with status 3.
        beans.add(new BoardInfoDataBean(getTableTitle("checkTime"), check, status));
        beans.add(new BoardInfoDataBean(getTableTitle("timeZone"), timeZone, status));
        // Rows are always added in this order: check, time zone, current time.
        beans.add(new BoardInfoDataBean(getTableTitle("neCurrentTime"), curTime, status));
        return beans;
    }


    @Override
    public String getTitle() {
        // Comma-joined keys of the three rows, in the order query adds them.
        return "checkTime,timeZone,neCurrentTime";
    }

    @Override
    public void init(NEBean bean) {
        this.bean = bean;
    }
    
}
