/*
 * Produces one serial-number row for a board by reading a configuration table from its network
 * element. The provider resolves the element through the window manager's frame for the board's
 * net id. Each query starts a new thread running the read through a FutureTask and waits up to
 * five seconds. It then maps the result, an error or a timeout into the row's text and status. The
 * configuration id and the table columns used both depend on whether the element type is 300.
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

public class SerialNumProviderFactory implements IBoardInfoProviderFactory {

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean bBean) {
        return new SerialNumProvider(bBean);
    }

    @Override
    public String getFactoryTitle() {
        // The same resource key that query uses for the row name.
        return "serialNum";
    }

    public class SerialNumProvider implements IBoardInfoDataProvider {

        private BoardBean boardBean;

        private NEBean neBean;

        /**
         * Used for every element type except 300; see getConfigId.
         */
        private int configId = 1998;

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
        public SerialNumProvider(BoardBean bBean) {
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
            // Reset before the task is created, so the worker writes into holders that belong to
            // this query only.
            pageDataBean = new PageDataBean();
            errorMessage = new ConfigErrorMessage();
            FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

                @Override
                public ErrorCode call() throws Exception {
                    BusinessBean businessBean = new BusinessBean();
                    businessBean.setObjectID(neBean.getObjId());
                    businessBean.setNeID(neBean.getObjId());
                    // The config id depends on the element type through getConfigId, so type 300
                    // reads a different table whose layout is handled below.
                    businessBean.setConfigID(getConfigId(neBean.getNeType()));
                    businessBean.setNeType(neBean.getNeType());
                    return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                            businessBean, pageDataBean, false, errorMessage);
                }
            });
            // A new thread for each query; the finally block interrupts it if it outlives the
            // wait.
            Thread thread = new Thread(futureTask);
            thread.start();

            ErrorCode errorCode = null;
            String message = "";
            // Set to 1 on success, 3 on any failure, and 0 for the error codes singled out below.
            int status = 1;
            try {
                errorCode = futureTask.get(5, TimeUnit.SECONDS);
                // Either a failing returned code or a failing error message counts as failure; the
                // shown text comes from the error message.
                if (!ErrorCodeUtil.isSuccess(errorCode) || (errorMessage != null && !ErrorCodeUtil.isSuccess(errorMessage))) {
                    message = ErrorCodeUtil.errorToString(errorMessage);
                    status = 3;
                    // Codes 82, 66, 65 or -1 with a non-empty error text are shown as "--" with
                    // status 0 instead of as errors.
                    if ((errorMessage.getErrorCode() == 82 || errorMessage.getErrorCode() == 66 || errorMessage.getErrorCode() == 65 || errorMessage.getErrorCode() == -1)
                            && message != null && !message.isEmpty()) {
                        message = "--";
                        status = 0;
                    }
                } else {
                    TableDataBean dataBean = pageDataBean.getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        // Type 300 keeps the slot in column 3 and the serial in column 5; other
                        // types use columns 0 and 2. For a board in slot 4 on a type-300 element,
                        // the first row whose column 3 parses to 4 supplies column 5 as the
                        // serial.
                        if(neBean.getNeType().intValue() == 300){
                            Integer slotNum = Integer.parseInt(rowData.getChildAt(3).getValue().toString());
                            if (slotNum != null && slotNum.equals(boardBean.getSlotNo())) {
                                message = rowData.getChildAt(5).getValue().toString();
                                // Stops at the first matching row; with no match, the message
                                // stays empty but the row is still added with status 1.
                                break;
                            }
                        }else{
                            Integer slotNum = Integer.parseInt(rowData.getChildAt(0).getValue().toString());
                            if (slotNum != null && slotNum.equals(boardBean.getSlotNo())) {
                                message = rowData.getChildAt(2).getValue().toString();
                                break;
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupted or failed read shows "faildQuerying" with status 3.
                Exceptions.printStackTrace(ex);
                Thread.currentThread().interrupt();
                message = resource.getString("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
                message = resource.getString("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                // A read slower than five seconds shows the timeout text.
                message = resource.getString("timeout");
                status = 3;
            } finally {
                // Runs on every path, so a worker still blocked after a timeout or interrupt is
                // asked to stop.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }

            dataBeans.add(new BoardInfoDataBean(resource.getString("serialNum"), message, status));

            return dataBeans;

        }

        @Override
        public boolean isAvailable() {
            // Offered for every board, whatever its type.
            return true;
        }
        
        /**
         * NE type 300 maps to 5520, and any other type uses 1998.
         */
        private int getConfigId(int neType){
            if (300 == neType){
                return 5520;
            }else{
                return configId;
            }
        }

    }
}
