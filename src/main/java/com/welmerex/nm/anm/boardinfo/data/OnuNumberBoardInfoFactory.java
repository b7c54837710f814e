/*
 * Supplies one board-info row giving how many ONTs the data model holds for a board, and only for
 * PON boards. The factory hands out one provider per board. The provider decides at construction
 * whether the board is a PON board. On query, it finds the data model through the default Lookup
 * and counts the returned ONT array.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class OnuNumberBoardInfoFactory implements IBoardInfoProviderFactory{

    private ResourceBundle resource = ResourceManager.getBundle(OnuNumberBoardInfoFactory.class); 

    private Logger logger = Logger.getLogger(OnuNumberBoardInfoFactory.class);
    
    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean bBean) {

        // A null board gets no provider at all, so callers must handle a null return.
        if(bBean==null){
            return null;
        }

        return new OnuNumberDataProvider(bBean);
    }
    
    @Override
    public String getFactoryTitle() {
        return "onuNum";
    }
    

    private class OnuNumberDataProvider implements IBoardInfoDataProvider{

        private BoardBean boardBean;
        
        private boolean isPonBoard = false;
        
        public OnuNumberDataProvider(BoardBean bBean){
            this.boardBean = bBean;
            if(boardBean != null){
                // Computed once here; query and isAvailable both read this cached flag instead of
                // asking again.
                isPonBoard = CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType());
            }
        }
        
        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            // Missing or non-PON boards yield an empty list rather than a row.
            if(boardBean==null || !isPonBoard){
                return dataBeans;
            } 
            dataBeans.clear();
            IDataModel dModel = Lookup.getDefault().lookup(IDataModel.class);
            OntBean[] ontBeans;
            try {
                ontBeans = dModel.getONTByBoard(ClientInfoFactory.create(0), boardBean.getObjId());
                BoardInfoDataBean dataBean = new BoardInfoDataBean();
                dataBean.setName(resource.getString("onuNum"));
                // A null array leaves the value and status unset, but the named row is still
                // added.
                if(ontBeans != null){
                    dataBean.setValue(ontBeans.length);
                    dataBean.setStatus(1);
                }
                dataBeans.add(dataBean);
            } catch (Exception ex) {
            	// Any failure in the lookup is only logged, and the list comes back empty because
            	// the row is added inside the try.
            	logger.error(ex, ex);
            } 
            return dataBeans;
        }

        @Override
        public boolean isAvailable() {
            if(boardBean != null){
                return isPonBoard;
            }
            return false;
        }
    }
    
}
