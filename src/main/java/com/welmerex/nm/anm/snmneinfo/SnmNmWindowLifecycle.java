/*
 * Reconciles the boards shown in an NE window's shelf with what the device reports when the window
 * loads. For NE real type 6, a background worker reads config 17004 into a one-row page. On
 * success, each result row is matched to a slot by slot number and card type and drives
 * updateSnmBoardView. Empty slots get boards added at once, while mismatched boards are collected
 * into parallel old/new lists and swapped by updateBoard after the user confirms. If the read
 * fails, and also for BAEDFA-series NEs, a lone slot numbered 0 or 1 that is still empty receives
 * its first supported board. onLoadData returns at once, before any worker finishes.
 */
package com.welmerex.nm.anm.snmneinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.cm.error.ErrorResult;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NoPermissionException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.INmWindowLifecycle;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.actions.object.BoardRemoveAction;
import com.welmerex.nm.common.NmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 面板的生命周期管理，向ne添加单板
 * 
 */
public class SnmNmWindowLifecycle implements INmWindowLifecycle{
	protected final ResourceBundle bundle = ResourceManager.getBundle(SnmNmWindowLifecycle.class);
	
	/**
	 * pageDataBean and errorMessage are written in doInBackground and read in done(), which
	 * SwingWorker runs only after doInBackground has completed.
	 */
	private PageDataBean pageDataBean;
	
	private ConfigErrorMessage errorMessage;
	
	/**
	 * oldBoardBeans and newBoardBeans are parallel: entry i of each is the board to delete and its
	 * replacement. They are recreated on every successful read before updateSnmBoardView fills
	 * them.
	 */
	private List<BoardBean> oldBoardBeans;

	private List<BoardBean> newBoardBeans;
	
	/**
	 * Config ID sent with the device read request.
	 */
	private final int snmConfigId = 17004;
	
	@Override
	public void restored(NEBean ne) {
	}

	@Override
	public void onClosed(NEBean ne) {
	}

	@Override
	public boolean onClosing(NEBean ne) {
		// Closing is never vetoed.
		return true;
	}

	@Override
	public ErrorCode onLoadData(final IObjectService2 service, final NEBean ne) {
		
		// Only NE real type 6 starts the device read; the BAEDFA check below is separate, so an NE
		// matching both starts both workers.
		if (ne.getNeRealType() == 6) {
			
		SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {
		
			protected ErrorCode doInBackground() {
				
				IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
				BusinessBean businessBean = new BusinessBean();
				ClientInfoBean clientInfo = ClientInfoFactory.create(0);
				businessBean.setNeID(ne.getObjId());
                businessBean.setNeType(ne.getNeType());
                businessBean.setObjectID(ne.getObjId());
                businessBean.setConfigID(snmConfigId);
                
				// The page is pre-filled with default values and then filled in by the device
				// read.
				pageDataBean =  createReadPageDataBean(businessBean);
				
				errorMessage = new ConfigErrorMessage();
				return businessHelper.readDeviceConfiguration(clientInfo, businessBean, pageDataBean, false, errorMessage);
			}
		
			protected void done() {
				try {
					ErrorCode errorCode = get();
					// The read only counts as successful when both the returned code and the
					// collected error message report success.
					if(ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))){
					    // Each node is one result row whose child nodes are field values: index 2
					    // holds the slot number and index 3 the card type.
					    TableDataBean dataBean = pageDataBean.getTableData(0);
                        List<NodeDataBean> nodes =  dataBean.getNodeData().getNodes();
                        oldBoardBeans = new ArrayList<>();
                        newBoardBeans = new ArrayList<>();
                        // An empty result leaves the shelf unchanged.
                        if(nodes.size() > 0)
                        {
                            updateSnmBoardView(service, ne, nodes);
                        }
					}else {
						// read failed: add the first supported board to the single slot
            			List<SlotBean> slotBeans = service.getShelfBeans().get(0).getSlotBeans();
            			// Fallback applies only when shelf 0 has exactly one slot, that slot is
            			// numbered 0 or 1, and it holds no board. The slot then takes its first
            			// supported board.
            			if (slotBeans.size() == 1 && (slotBeans.get(0).getSlotno() == 0 || slotBeans.get(0).getSlotno() == 1)) {
            				if (slotBeans.get(0).getCurrentBoardBean() == null) {
            					BoardBean boardBean = slotBeans.get(0).getSupportBoards().get(0);
            					slotBeans.get(0).setCurrentBoardBean(boardBean);
								boardBean.setNetId(slotBeans.get(0).getNeId());
								boardBean.setShelfId(slotBeans.get(0).getShelfId());
								try {
									// A failed add is only logged; the slot keeps the board
									// assigned just above.
									NmUtil.doAddBoardAction(boardBean, ne);
								} catch (BeanAdaptException | IceException | NoPermissionException ex) {
									LogUtil.error(ex);
								}
            				}
            			}
					}
				} catch (InterruptedException | ExecutionException ex) {
					// If the worker itself fails or is interrupted, the error is logged and no
					// fallback runs.
					LogUtil.error(ex);
				}
			}
		};
		swingWorker.execute();
	}
		if (NeObjectUtil.isBAEDFASeries(ne.getNeType())) {
			// This worker does no background work; its done() performs the same single-slot fill
			// on the event thread.
			SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {
				protected ErrorCode doInBackground() {
					return new ErrorCode();
				}

				@Override
				protected void done() {
					List<SlotBean> slotBeans = service.getShelfBeans().get(0).getSlotBeans();
					if (slotBeans.size() == 1 && (slotBeans.get(0).getSlotno() == 0 || slotBeans.get(0).getSlotno() == 1)) {
						if (slotBeans.get(0).getCurrentBoardBean() == null) {
							BoardBean boardBean = slotBeans.get(0).getSupportBoards().get(0);
							slotBeans.get(0).setCurrentBoardBean(boardBean);
							boardBean.setNetId(slotBeans.get(0).getNeId());
							boardBean.setShelfId(slotBeans.get(0).getShelfId());
							try {
								NmUtil.doAddBoardAction(boardBean, ne);
							} catch (BeanAdaptException | IceException | NoPermissionException ex) {
								LogUtil.error(ex);
							}
						}
					}
				}
			};
			swingWorker.execute();
		}
		// The caller always gets a fresh ErrorCode, whatever the workers later find.
		return new ErrorCode();
    }

    /**
     * Builds a page with one table holding one row, with one node per field of page table 0 set to
     * that field's default value and style. If no page element is found, the row has no nodes.
     */
    private PageDataBean createReadPageDataBean(BusinessBean businessBean) {
    	IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);

        PageDataBean dataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        dataBean.addTableData(tableDataBean);

        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
                
        PageElement pageElement = bizHelp.readPageElement(businessBean	);
        if (pageElement != null) {
            TableElement tableElement = pageElement.getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }

        return dataBean;
    }
    
    private void updateSnmBoardView(IObjectService2 service, NEBean nEBean, List<NodeDataBean> nodeDataBeans){
    	List<SlotBean> slotBeans = service.getShelfBeans().get(0).getSlotBeans();
    	// A single result row updates only the main control slot 0. With more rows, slot 0 is
    	// still handled as main control and every other slot is matched to its row. Queued
    	// replacements are applied last, in one confirmed batch.
    	if(nodeDataBeans.size() == 1){
    		for(SlotBean slotBean : slotBeans){
    			if(slotBean.getSlotno() == 0){
    				List<BoardBean> supportBoards = slotBean.getSupportBoards();
    				updateMainControlBoardView(supportBoards, slotBean, nEBean);
    			}
    		}
    	}else{
    		for(SlotBean slotBean :slotBeans){
    			if(slotBean.getSlotno() == 0){
    				List<BoardBean> supportBoards = slotBean.getSupportBoards();
    				updateMainControlBoardView(supportBoards, slotBean, nEBean);
    			}else{
    				NodeDataBean node = getBoardNode(slotBean, nodeDataBeans);
    				if(node != null){
    					updateSubBoardView(slotBean, nEBean, node);
    				}
    			}
    		}
    	}
    	
    	if(!newBoardBeans.isEmpty()){
    		updateBoard(oldBoardBeans,newBoardBeans,nEBean);
    	}
    }
    
    /**
     * Returns the first row whose column 2 equals the slot number, so slot 3 matches a row holding
     * "3". Rows with a null slot value are skipped, and null means no row matched.
     */
    private NodeDataBean getBoardNode(SlotBean slotBean,List<NodeDataBean> nodeDataBeans){
    	for(NodeDataBean nodeDataBean : nodeDataBeans){
    		List<NodeDataBean> nodes = nodeDataBean.getNodes();
    		//根据槽位响应查表中所在槽位的数据信息
    		Object obj = nodes.get(2).getValue();
			if (obj != null) {
				int cardNo = Integer.parseInt(obj.toString());
				if (slotBean.getSlotno() == cardNo) {
					return nodeDataBean;
				}
			}
    	}
    	return null;
    }
    
    /**
     * First supported board of the given type, or null when the slot supports none.
     */
    private BoardBean getBoardBean(SlotBean slotBean,int boardType){
    	List<BoardBean> supportBoards = slotBean.getSupportBoards();
    	//根据槽位信息中的单板类型号，获取正确的单板信息
    	for(BoardBean boardBean : supportBoards){
			if (boardBean.getBoardType() == boardType) {
				return boardBean;
			}
    	}
    	return null;
    }
    
    /**
     * Acts only on an empty slot, and adds the slot's first supported board only when its type
     * equals the slot's default board type; otherwise the slot stays empty.
     */
    private void updateMainControlBoardView(List<BoardBean> boardBeans, SlotBean slotBean, NEBean neBean){
    	//当前槽位上没有CurrentBoard时的处理
    	if(slotBean.getCurrentBoardBean() == null){
    		int boardType = slotBean.getDefaultBoardType();
    		//获取主控板信息
    		BoardBean mainControlBoard = boardBeans.get(0);
    		if(boardType == mainControlBoard.getBoardType()){
    			slotBean.setCurrentBoardBean(mainControlBoard);
    			mainControlBoard.setNetId(slotBean.getNeId());
    			mainControlBoard.setShelfId(slotBean.getShelfId());
    			try {
					NmUtil.doAddBoardAction(mainControlBoard, neBean);
				} catch (IceException | BeanAdaptException | NoPermissionException ex) {
					LogUtil.error(ex);
				}
    		}
    	}
    }
    
    private void updateSubBoardView(SlotBean slotBean, NEBean neBean, NodeDataBean nodeDataBean){
    	// Card type 3 maps to board type 5017, 10 to 5018 and 13 to 5016; a null or other card
    	// type changes nothing.
    	Object cardTypeObj = nodeDataBean.getNodes().get(3).getValue();
    	// An occupied slot with a different board is only queued: a slot holding 5016 that reports
    	// card type 3 adds its current board to oldBoardBeans and the 5017 board to newBoardBeans.
    	if(slotBean.getCurrentBoardBean() != null){
    		BoardBean currentBoardBean = slotBean.getCurrentBoardBean();
    		if(cardTypeObj != null){
    			Long cardType = Long.parseLong(cardTypeObj.toString());
    			if(3 == cardType){
    				if(currentBoardBean.getBoardType() != 5017){
    					BoardBean bean = getBoardBean(slotBean, 5017);
    					bean.setNetId(slotBean.getNeId());
    					bean.setShelfId(slotBean.getShelfId());
    					oldBoardBeans.add(currentBoardBean);
    					newBoardBeans.add(bean);
    				}
    			}else if(10 == cardType){
    				if(currentBoardBean.getBoardType() != 5018){
    					BoardBean bean = getBoardBean(slotBean, 5018);
    					bean.setNetId(slotBean.getNeId());
    					bean.setShelfId(slotBean.getShelfId());
    					oldBoardBeans.add(currentBoardBean);
    					newBoardBeans.add(bean);
    				}
    			}else if(13 == cardType){
    				if(currentBoardBean.getBoardType() != 5016){
    					BoardBean bean = getBoardBean(slotBean, 5016);
    					bean.setNetId(slotBean.getNeId());
    					bean.setShelfId(slotBean.getShelfId());
    					oldBoardBeans.add(currentBoardBean);
    					newBoardBeans.add(bean);
    				}
    			}

    		}
    	}else{
    		// An empty slot gets the mapped board added immediately, without confirmation.
    		if(cardTypeObj != null){
    			Long cardType = Long.parseLong(cardTypeObj.toString());
    			if(3 == cardType){
    				BoardBean bean = getBoardBean(slotBean, 5017);
    				bean.setNetId(slotBean.getNeId());
					bean.setShelfId(slotBean.getShelfId());
					try {
						NmUtil.doAddBoardAction(bean, neBean);
					} catch (IceException | NoPermissionException ex) {
						LogUtil.error(ex);
					}
    			}else if(10 == cardType){
    				BoardBean bean = getBoardBean(slotBean, 5018);
    				bean.setNetId(slotBean.getNeId());
					bean.setShelfId(slotBean.getShelfId());
					try {
						NmUtil.doAddBoardAction(bean, neBean);
					} catch (IceException | NoPermissionException ex) {
						LogUtil.error(ex);
					}
    			}else if(13 == cardType){
    				BoardBean bean = getBoardBean(slotBean, 5016);
    				bean.setNetId(slotBean.getNeId());
					bean.setShelfId(slotBean.getShelfId());
					try {
						NmUtil.doAddBoardAction(bean, neBean);
					} catch (IceException | NoPermissionException ex) {
						LogUtil.error(ex);
					}
    			}
    		}
    	}
    }
    
    /**
     * Deletes the board through the data model as the current user, then reports the result using
     * the delete-board message.
     */
    private void deleteBoard(DeleteBean bean) throws IceException, NoPermissionException {
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		ErrorResult errorResult = dataModel.deleteBoard(CurrentUser.getCurrentUserInfo(),
				ClientInfoFactory.create(0), bean);
		NmUtil.handleErrorResult(NbBundle.getMessage(BoardRemoveAction.class, "result.deleteBoard"), errorResult);    	
    }
    
    private void updateBoard(List<BoardBean> oldBoards, List<BoardBean> newBoards,NEBean neBean){
    	// The dialog is shown on this NE's frame, and any answer other than Yes cancels every
    	// queued replacement.
    	int result = JideOptionPaneFactory.createConfirmDialog(NbBundle.getMessage(SnmNmWindowLifecycle.class, "changeTip"),
				null,NmWindowManager.getDefault().getNmFrame(neBean.getObjId().intValue()));
    	if (result != JOptionPane.YES_OPTION) {
			return;
		}else{
			for(int i = 0 ; i < oldBoardBeans.size() ; i++){
				DeleteBean bean = new DeleteBean(oldBoards.get(i).getObjId(), 65723, oldBoards.get(i));
				try {
					// Each pair is handled in order: delete first, then add. If the delete throws,
					// the add for that pair is skipped, and the loop goes on to the next pair.
					deleteBoard(bean);
					NmUtil.doAddBoardAction(newBoards.get(i), neBean);
				} catch (IceException | NoPermissionException ex) {
					Exceptions.printStackTrace(ex);
				}
			}
		}
    	
    }
}
