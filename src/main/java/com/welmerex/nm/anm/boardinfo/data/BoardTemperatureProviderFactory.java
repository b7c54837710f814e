/*
 * Reads the temperature of a board and reports it as a single row of text and status.
 * BoardTemperatureProvider reads device configuration 5806 for the board's network element on a
 * new thread, waits up to five seconds, and takes the temperature from the first row of the first
 * table whose first cell equals the board's slot number. Failures and timeouts give status 3 with
 * a message. The listed error codes give "--" with status 0, and the status is otherwise 1. The
 * factory returns this provider for every board without checking isAvailable.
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
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * 统计单板的温度
 */
public class BoardTemperatureProviderFactory implements IBoardInfoProviderFactory {

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        // No null check is made here; for a null board the constructor returns early and leaves
        // boardBean and neBean null.
        return new BoardTemperatureProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        return "boardTemperature";
    }

    private class BoardTemperatureProvider implements IBoardInfoDataProvider {

        private BoardBean boardBean;
        private NEBean neBean;
        /**
         * A fixed config ID passed to readDeviceConfiguration on every query.
         */
        private int configId = 5806;
        /**
         * Filled by readDeviceConfiguration on the worker thread and read after it returns. Each
         * query makes new ones, so a worker still running after a timeout fills only its own.
         */
        private PageDataBean pageDataBean = new PageDataBean();
        private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        private ResourceBundle resource = ResourceManager.getBundle(this.getClass());


        public BoardTemperatureProvider(BoardBean board) {
            if (board == null) {
                return;
            }
            this.boardBean = board;
            // neBean stays null when no frame is open for the net ID; the worker then throws, and
            // query reports "faildQuerying" through ExecutionException.
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
            if (frame == null) {
                return;
            }
            neBean = frame.getNEBean();

        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            pageDataBean = new PageDataBean();
            errorMessage = new ConfigErrorMessage();

            FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

                @Override
                public ErrorCode call() throws Exception {
                    BusinessBean businessBean = new BusinessBean();
                    // The object ID and the NE ID are both set to the network element's objId.
                    businessBean.setObjectID(neBean.getObjId());
                    businessBean.setNeID(neBean.getObjId());
                    businessBean.setConfigID(configId);
                    businessBean.setNeType(neBean.getNeType());
                    return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                            businessBean, pageDataBean, false, errorMessage);
                }
            });
            Thread thread = new Thread(futureTask);
            thread.start();
            ErrorCode errorCode = null;
            String temperature = "";
            int status = 1;
            try {
                errorCode = futureTask.get(5L, TimeUnit.SECONDS);
                // Success needs both the returned code and the filled error message to report
                // success.
                if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                    // Only the first table is read, and its rows are scanned in order with the
                    // first match winning; if no row matches, the text stays empty with status 1.
                    TableDataBean dataBean = pageDataBean.getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        Object value = rowData.getChildAt(0).getValue();
                        // A non-numeric first cell throws NumberFormatException out of query,
                        // because only the three exceptions from the future are caught.
                        if (value != null && boardBean.getSlotNo() == Integer.parseInt(value.toString())) {
                            // The value in column 2 is formatted with two decimals, e.g. 45.5
                            // becomes "45.50".
                            temperature = String.format("%.2f", rowData.getChildAt(2).getValue());
                            break;
                        }

                    }

                } else {
                    // The row text is built from the error message, not from the returned code.
                    temperature = ErrorCodeUtil.errorToString(errorMessage);
                    status = 3;
                    // The listed codes change to "--" with status 0 only when the error text is
                    // non-empty; empty text keeps status 3.
                    if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65
                            || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                            && temperature != null && !temperature.isEmpty()) {
                        temperature = "--";
                        status = 0;
                    }
                }
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
                Thread.currentThread().interrupt();
                temperature = resource.getString("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
                temperature = resource.getString("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                temperature = resource.getString("timeout");
                status = 3;
            } finally {
                // Stops a worker that is still running after a timeout or failure, as far as it
                // reacts to interrupts.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
            dataBeans.add(new BoardInfoDataBean(resource.getString("boardTemperature"), temperature, status));
            return dataBeans;
        }

        @Override
        public boolean isAvailable() {
            // Available only for PON boards and main-control boards.
            return CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType())||CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getBoardType());
        }
    }
}
