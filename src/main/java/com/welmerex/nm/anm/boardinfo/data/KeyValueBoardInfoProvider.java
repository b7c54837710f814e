/*
 * Builds version rows from a board's status page. Each query runs the status-page helper on a
 * worker thread and waits up to five seconds. Every map key with a STATUS_KEY_n label in the
 * class's file bundle becomes a row, in ascending key order. When keys 8 and 9 are absent from the
 * map, hardware and software version rows are added as fallbacks. These carry an empty value, an
 * error text or "--", with one shared status.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.biz.IStatusPageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class KeyValueBoardInfoProvider extends SimpleBoardInfoProvider {

    private BoardBean boardBean;
    private IStatusPageHelper statusPageHelper = Lookup.getDefault().lookup(IStatusPageHelper.class);
    private ResourceBundle resource = ResourceManager.getBundle(getClass());
    /**
     * File bundle of STATUS_KEY_n labels; FanBoardStatusProvider loads the same one.
     */
    private ResourceBundle resourceKeyMap = ResourceManager.getFileBundle(KeyValueBoardInfoProvider.class);
    /**
     * Filled by the helper on the worker thread, and read here after get returns.
     */
    private Map<Integer, String> statusMap = new HashMap<Integer, String>();

    public KeyValueBoardInfoProvider(BoardBean board) {
        this.boardBean = board;
    }

    @Override
    public List<BoardInfoDataBean> query() {
        List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
        if (boardBean == null) {
            return dataBeans;
        }
        // Each query fills a new map, so a worker still running after a timeout fills only its own.
        statusMap = new HashMap<Integer, String>();
        // Replaced by the call's result when get returns normally.
        ErrorCode errorCode = new ErrorCode();
        FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

            @Override
            public ErrorCode call() throws Exception {
                return statusPageHelper.getStatusPageResult(ClientInfoFactory.create(0),
                        boardBean.getNetId(), boardBean.getObjId(), statusMap);
            }
        });
        Thread thread = new Thread(futureTask);
        thread.start();
        // These stay empty unless the call fails, so on success a missing key 8 or 9 gives a row
        // with an empty value and status 1.
        String hardStr = "";
        String softStr = "";
        int status = 1;
        List<Integer> keyList = new ArrayList<Integer>();
        try {
            errorCode = futureTask.get(5, TimeUnit.SECONDS);
            // A successful call that returns an empty map counts as a failure.
            if (ErrorCodeUtil.isSuccess(errorCode) && !statusMap.isEmpty()) {
                keyList = new ArrayList<Integer>(statusMap.keySet());
                Collections.sort(keyList);
                for (Integer key : keyList) {
                    // Unlike the fan provider, every labelled key is shown. Unlabelled keys add no
                    // row, but if the key is 8 or 9 it still suppresses that fallback.
                    String statusName = getStatusName(key);
                    if (statusName != null) {
                        dataBeans.add(new BoardInfoDataBean(statusName, statusMap.get(key).trim(), 1));
                    }
                }

            } else {
                // Both rows show the failure text with status 3; the listed codes give "--" with
                // status 0 when the bundle text is non-empty.
                hardStr = resource.getString("faildQuerying");
                softStr = resource.getString("faildQuerying");
                status = 3;
                if ((errorCode.getCode() == 82L || errorCode.getCode() == 65L
                        || errorCode.getCode() == 66L || errorCode.getCode() == -1L)
                        && (hardStr != null && !hardStr.isEmpty())) {
                    hardStr = "--";
                    softStr = "--";
                    status = 0;
                }
            }
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
            // Restores the interrupt flag for callers.
            Thread.currentThread().interrupt();
            hardStr = resource.getString("faildQuerying");
            softStr = resource.getString("faildQuerying");
            status = 3;
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
            hardStr = resource.getString("faildQuerying");
            softStr = resource.getString("faildQuerying");
            status = 3;
        } catch (TimeoutException ex) {
            hardStr = resource.getString("timeout");
            softStr = resource.getString("timeout");
            status = 3;
        } finally {
            // Interrupts a worker that is still running after a failure or timeout.
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        // Example: a map with keys 8 and 12, both labelled, gives those two rows plus a
        // softwareVersion row with an empty value and status 1.
        if(!keyList.contains(8)){
            dataBeans.add(new BoardInfoDataBean(resource.getString("hardwareVersion"), hardStr, status));
        }
        if(!keyList.contains(9)){
            dataBeans.add(new BoardInfoDataBean(resource.getString("softwareVersion"), softStr, status));
        }
        return dataBeans;
    }

    private String getStatusName(int key) {
        // Key 8 is looked up as STATUS_KEY_8; the result is null when the entry is missing.
        String statusKey = "STATUS_KEY_" + key;
        if (resourceKeyMap.containsKey(statusKey)) {
            return resourceKeyMap.getString(statusKey);
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        // True for PON, main control or Ethernet board types.
        return CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType())
                || CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getBoardType())
                || CoreUtils.isEthernetBoard(boardBean.getBoardType());
    }
}
