/*
 * Produces two board-info rows, a status and a power type, for a board by reading one
 * configuration table from its network element. The provider finds the element through the window
 * manager's frame for the board's net id. Each query runs the read on a new thread wrapped in a
 * FutureTask and waits up to five seconds. It then turns the result, an error or a timeout into
 * display strings looked up in a resource bundle. Both rows always carry the same status number.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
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

public class PowerInfoProviderFactory implements IBoardInfoProviderFactory {

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean bBean) {
        return new PowerInfoProvider(bBean);
    }

    @Override
    public String getFactoryTitle() {
        // Names the two resource keys that query uses for its row names, joined by a comma.
        return "status,powerType";
    }

    public class PowerInfoProvider implements IBoardInfoDataProvider {

        private BoardBean boardBean;

        private NEBean neBean;

        private int configId = 10087;

        /**
         * Filled by the worker thread. Each query makes new ones, so a worker still running after a
         * timeout fills only its own.
         */
        private PageDataBean pageDataBean = new PageDataBean();

        private ConfigErrorMessage errorMessage = new ConfigErrorMessage();

        protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        private ResourceBundle resource = ResourceManager.getBundle(this.getClass());

        /**
         * A null board leaves both fields null, and when no frame is open for the board's net id,
         * neBean stays null.
         */
        public PowerInfoProvider(BoardBean bBean) {
            if (bBean == null) {
                return;
            }
            this.boardBean = bBean;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(bBean.getNetId());
            if (frame == null) {
                return;
            }
            this.neBean = frame.getNEBean();
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            // Replaced before the task is built, so the worker, which reads these fields when it
            // runs, writes into this query's holders.
            pageDataBean = new PageDataBean();
            errorMessage = new ConfigErrorMessage();

            FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

                @Override
                public ErrorCode call() throws Exception {
                    BusinessBean businessBean = new BusinessBean();
                    // The element's own id serves as both the object id and the NE id.
                    businessBean.setObjectID(neBean.getObjId());
                    businessBean.setNeID(neBean.getObjId());
                    businessBean.setConfigID(configId);
                    businessBean.setNeType(neBean.getNeType());
                    return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                            businessBean, pageDataBean, false, errorMessage);
                }
            });
            // A plain thread runs each read; the finally block interrupts it if it is still alive
            // after the wait.
            Thread thread = new Thread(futureTask);
            thread.start();

            ErrorCode errorCode = null;
            String typeStr = "";
            String statusStr = "";
            // Defaults to 1; failures below set 3, and the error codes singled out below set 0.
            int status = 1;
            try {
                errorCode = futureTask.get(5, TimeUnit.SECONDS);
                // Failure is taken from either the returned code or the filled error message; in
                // both cases the shown text comes from the error message.
                if (!ErrorCodeUtil.isSuccess(errorCode) || (errorMessage != null && !ErrorCodeUtil.isSuccess(errorMessage))) {
                    typeStr = ErrorCodeUtil.errorToString(errorMessage);
                    statusStr = ErrorCodeUtil.errorToString(errorMessage);
                    status = 3;
                    // For codes 82, 65, 66 or -1, and only when the error text is non-empty, both
                    // rows show "--" with status 0 instead of the error text.
                    if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == -1)
                            && statusStr != null && !statusStr.isEmpty()) {
                        statusStr = "--";
                        typeStr = "--";
                        status = 0;
                    }
                } else {
                    // Only the first table is read: column 0 holds the slot number, column 1 a
                    // status value and column 2 a power type value. Each value is appended to a
                    // key prefix to find its text, so for a board in slot 3, a row with slot 3 and
                    // column 1 value 2 gives the text for key boardStatus_2.
                    TableDataBean dataBean = pageDataBean.getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        Integer slotNum = Integer.parseInt(rowData.getChildAt(0).getValue().toString());
                        // The loop does not stop at a match, so if several rows share the slot,
                        // the last one sets the text; with no match, both strings stay empty.
                        if (slotNum != null && slotNum.equals(boardBean.getSlotNo())) {
                            statusStr = resource.getString("boardStatus_" + rowData.getChildAt(1).getValue()).toString();
                            typeStr = resource.getString("powerType_" + rowData.getChildAt(2).getValue().toString());
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupted or failed read shows "faildQuerying" in both rows with status 3.
                Exceptions.printStackTrace(ex);
                Thread.currentThread().interrupt();
                statusStr = resource.getString("faildQuerying");
                typeStr = resource.getString("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
                statusStr = resource.getString("faildQuerying");
                typeStr = resource.getString("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                // A read slower than five seconds shows the timeout text in both rows.
                statusStr = resource.getString("timeout");
                typeStr = resource.getString("timeout");
                status = 3;
            } finally {
                // Runs on every path, so a worker still blocked after a timeout or interrupt is
                // asked to stop.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
            dataBeans.add(new BoardInfoDataBean(resource.getString("status"), statusStr, status));
            dataBeans.add(new BoardInfoDataBean(resource.getString("powerType"), typeStr, status));
            return dataBeans;
        }

        @Override
        public boolean isAvailable() {
            // Offered for every board, whatever its type.
            return true;
        }

    }

}
