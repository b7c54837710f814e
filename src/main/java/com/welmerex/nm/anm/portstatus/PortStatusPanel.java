/*
 * Shows the ports of one network element's boards as a Swing table in a NetBeans window, and keeps
 * it in step with lamp, alarm, flag and object-change notifications. The constructor builds board
 * elements from the block diagram's board beans and turns them into table beans. It then creates
 * the table and renderers, registers listeners through onOpen, and starts a background flag query.
 * Lamp-status callbacks update port lamp beans and element icons before the table reloads, while
 * object-change messages rebuild the board list off the event thread under the panel's monitor.
 * selectBean holds the last board or port chosen, so the selection can be restored after each
 * reload.
 */
package com.welmerex.nm.anm.portstatus;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.am.ISpecialAlmIconDescriptor;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.bean.am.BoardAlmLampBean;
import com.welmerex.interfaces.bean.am.PortAlmLampBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.LampBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.biz.ILampStatusHelper;
import com.welmerex.interfaces.biz.INeLampStatusCallBack;
import com.welmerex.interfaces.cm.IPortStatusFlagSettingListener;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IActionService;
import com.welmerex.interfaces.nm.IAlarmService;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import com.welmerex.nm.anm.portstatus.data.PortStatusBean;
import com.welmerex.nm.anm.portstatus.data.PortStatusTableModel;
import com.welmerex.nm.common.NmUtil;
import com.welmerex.nm.faced.DeviceViewTopComponent;
import com.welmerex.nm.object.BlockDiagram;
import com.welmerex.nm.object.ObjectTreeProvider;
import com.welmerex.shelf.element.BoardElement;
import com.welmerex.shelf.element.BoardViewElement;
import com.welmerex.shelf.element.LampElement;
import com.welmerex.shelf.element.PortElement;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * 端口状态面板。
 */
public class PortStatusPanel extends TopComponent implements INeLampStatusCallBack,
        INmObjectLisntener, IPortStatusFlagSettingListener {
	private static Logger logger = Logger.getLogger(PortStatusPanel.class);

    // 表格列最小宽度
    private static final int TABLE_COLUMN_MIN_WIDTH = 30;
    
    /**
     * Index of the board column, which gets the board alarm renderer; column 1 keeps the table's
     * default renderer, and port columns start at 2.
     */
    private static final int BOARD_INDEX = 0;
    
    // 不在端口状态表中显示的单板类型
    private static final Set<Integer> UNSUPPORTED_BOARD_TYPES = Sets.newHashSet(
    		1091,
    		1050,
    		2093,
    		2123,
    		4040);

    private JTable table;// 端口状态表
    /**
     * Built in initData before the table exists; initComponents hands it to the table and to every
     * port renderer, and refreshData later reloads its rows.
     */
    private PortStatusTableModel tableModel;

    // 初始化数据
    private NEBean neBean;// 当前选中的网元bean
    /**
     * Supplies the object service, object tree, shelf component and the bean-to-element
     * conversions that most methods here go through.
     */
    private BlockDiagram bDiagram;
    /**
     * Last board or port picked in the table or from outside; refreshData passes it to the model
     * and uses it to restore the selection, and null means nothing to restore.
     */
    private Object selectBean;
    /**
     * Board elements that have ports, rebuilt by initBoardElements; the lamp handler and
     * handleSelectedObj read it under the panel's lock because a rebuild starts by clearing it.
     */
    private List<BoardElement> boardEles;
    
    /**
     * Set while an object-change rebuild is in flight, so messages arriving meanwhile are dropped
     * rather than starting more rebuilds; the worker's done clears it.
     */
    private final AtomicBoolean isOnRefreshing = new AtomicBoolean(false);
    
	/**
	 * Used by initBoardElements and the VOLT filters to decide whether this element is a VOLT and
	 * which slots and ports belong to the current VOLT.
	 */
	private IVoltHelper voltHelper = Lookup
			.getDefault().lookup(IVoltHelper.class);
    
    private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(
			ICmStaticDataProvider.class);
    
    /**
     * 端口状态面板构造函数。
     *
     * @param bean NEBean
     * @param bDiagram BlockDiagram
     */
    public PortStatusPanel(final NEBean bean, final BlockDiagram bDiagram) {
        super();
        this.neBean = bean;
        this.bDiagram = bDiagram;
        this.boardEles = Lists.newArrayList();
        this.setLayout(new BorderLayout());
        // Order matters: initData creates tableModel, which initComponents needs to build the
        // table, and queryFlagBeans reads the table's column renderers when it finishes.
        initData();
        initComponents();
        queryFlagBeans();
    }
    
    /**
     * Fetches flag beans for this element in the background and keeps only the port ones; on
     * success, done replaces the flag maps of the port renderers.
     */
    private void queryFlagBeans() {
    	// Filled on the worker thread and read in done; calling get() in done orders that read
    	// after doInBackground has finished.
    	final List<FlagBean> flagBeans= new ArrayList<FlagBean>();
    	SwingWorker<ErrorCode, Void> worker  = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() {
				List<FlagBean> resutltFlagBeans = new ArrayList<FlagBean>();
				IFlagSettingHelper flagHelper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
				// The helper fills resutltFlagBeans as an out-parameter and reports through the
				// returned code; the port beans are still collected when the code reports a
				// failure.
				ErrorCode errorCode = flagHelper.queryObjectIdentifier(ClientInfoFactory.create(0), new int[] {neBean.getObjId()}, null, 20000, resutltFlagBeans);
				for (FlagBean bean : resutltFlagBeans) {
					if(bean.getNodeType() == NodeType.PORT) {
						flagBeans.add(bean);
					}
				}
				// A failure is logged here and again in done, where it also stops the renderer
				// update.
				if(!ErrorCodeUtil.isSuccess(errorCode)) {
					logger.error(ErrorCodeUtil.getErrorMsg(errorCode));
				}
				return errorCode;
			}
			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					// Only a code and a type of 0 count as success; any other result leaves the
					// existing flag maps untouched.
					if(errorCode.getCode() == 0 && errorCode.getType()==0) {
						// Walks columns 2 through 17, the sixteen port columns.
						for(int i=2; i< 18; i++) {
							TableCellRenderer render = table.getColumnModel().getColumn(i).getCellRenderer();
							if(render instanceof PortEleCellRenderer) {
								Map<Integer, Map<Integer, FlagBean>> flagBeanMap = ((PortEleCellRenderer)render).getFlagBeanMap();
								// Cleared even when the query found no port flags, so a successful
								// empty result leaves every renderer with an empty map.
								flagBeanMap.clear();
								if(!flagBeans.isEmpty()) {
								for(FlagBean flag : flagBeans) {
									// Each column has its own renderer and map, so every flag is
									// added once per column.
									addFlagBean(flag, flagBeanMap);
								}
								}
							}
						}
					} else {
						logger.error(ErrorCodeUtil.getErrorCodeMsg(errorCode));
					}
				} catch (InterruptedException e) {
					logger.error(e, e);
				} catch (ExecutionException e) {
					logger.error(e, e);
				}
			}
		};
		worker.execute();
    }

    /**
     * 初始化端口状态表。
     */
    private void initComponents() {
        table = TableFactory.createTable(tableModel);
        // Column 0 shows the board together with its alarm state for this element's object id.
        table.getColumnModel().getColumn(BOARD_INDEX)
        	.setCellRenderer(new BoardAlmCellRenderer(neBean.getObjId()));
        
        for (int i = 2; i < table.getColumnCount(); i++) {
            // A separate renderer instance per port column is why queryFlagBeans and
            // updateFlagBean add each flag to every column's map.
            PortEleCellRenderer render = new PortEleCellRenderer(neBean, tableModel);
			render.setHorizontalAlignment(JLabel.CENTER);
            table.getColumnModel().getColumn(i)
					.setCellRenderer(render);
        }
        // Reordering is off because the code addresses columns by fixed index: 0 for the board, 2
        // onward for ports, and the offset of one in selectPort.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(true);

        // Only the first two columns get preferred and minimum widths here.
        this.setColumnWidths(table, tableModel.getPreferredColumnWidths());
        // Registers the message, board-lamp and lamp-status listeners before the panel is shown;
        // onClose removes the same three.
        onOpen();
        JScrollPane pane = new JScrollPane(table);
		pane.setBorder(BorderFactory.createEmptyBorder());
        this.add(pane, BorderLayout.CENTER);
        
        if(table != null) {
			initTableListener();
		}
    }
    
    private void initTableListener() {
		// Mouse handling is added only when an NM frame exists for this element; without one,
		// clicks give no popup menu and no selection sync.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
		if (frame != null) {
			final IActionService actionService = frame.getActionService();
			// Looked up once and then used to reflect table clicks into the device view through
			// selectObject.
			final DeviceViewTopComponent devTc = MiscUtils.lookupParent(
					bDiagram, DeviceViewTopComponent.class);
			table.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(final MouseEvent e) {
					ObjectTreeProvider provider = bDiagram.getObjectService()
							.getObjectTreeProvider();
					int mods = e.getModifiers();
					if ((mods & InputEvent.BUTTON3_MASK) != 0) {
						table.getSelectionModel().setSelectionMode(
								ListSelectionModel.SINGLE_SELECTION);
						table.setColumnSelectionAllowed(true);
						table.setRowSelectionAllowed(true);
						table.setCellSelectionEnabled(true);
						final int row = table.rowAtPoint(e.getPoint());
						int column = table.columnAtPoint(e.getPoint());
						Object obj = table.getValueAt(row, column);
						if (obj != null && obj instanceof PortElement) {
							PortElement portEle = (PortElement) obj;
							// The board is looked up in the object tree by its object id turned
							// into a string key.
							BoardBean board = (BoardBean) provider
									.getUserObjectById(portEle.getBoardId()
											+ "");
							// The model maps the board and port element to the port bean; a null
							// result skips the menu, but selectBean is still set to null.
							PortBean port = tableModel.getPortByNo(board,
									portEle);
							selectBean = port;
							if (port != null) {
								table.setRowSelectionInterval(row, row);
								table.changeSelection(row, column,
										e.isControlDown(), e.isShiftDown());
								final JPopupMenu menu = actionService
										.getPopupMenu(port, null);
								menu.show(table, e.getX(), e.getY());
								devTc.selectObject(port,
										2);
							}
						}
					}
				}

				@Override
				public void mousePressed(final MouseEvent e) {
					ObjectTreeProvider provider = bDiagram.getObjectService()
							.getObjectTreeProvider();
					int mods = e.getModifiers();
					int row = table.rowAtPoint(e.getPoint());
					int column = table.columnAtPoint(e.getPoint());
					Object obj = table.getValueAt(row, column);
					if ((mods & InputEvent.BUTTON3_MASK) == 0) {
						table.clearSelection();
					}

					if (obj != null && obj instanceof PortElement) {
						PortElement portEle = (PortElement) obj;
						BoardBean board = (BoardBean) provider
								.getUserObjectById(portEle.getBoardId() + "");
						PortBean port = tableModel.getPortByNo(board, portEle);
						selectBean = port;
						table.getSelectionModel().setSelectionMode(
								ListSelectionModel.SINGLE_SELECTION);
						table.setCellSelectionEnabled(true);
						table.setColumnSelectionAllowed(true);
						table.setRowSelectionAllowed(true);
						devTc.selectObject(port,
								2);
					} else {
						// Non-port cells such as the board column or empty cells map to the row's
						// board; -1 means the row has no board, and nothing is selected.
						int boardId = tableModel.getBoardIdByIndex(row);
						if (boardId != -1) {
							BoardBean board = (BoardBean) bDiagram
									.getObjectService().findBeanByOid(
											"" + boardId);
							// The board's shelf element is selected as well, so the shelf diagram
							// highlights the same board as the device view.
							BoardElement boardElement = bDiagram
									.getShelfComponent().getShelfModel()
									.getBoardById(board.getObjId());
							bDiagram.getShelfComponent().setSelectedObject(
									boardElement);
							devTc.selectObject(board,
									2);
						}
					}
				}
			});
		}
	}

	/**
	 * Finds the port's 1-based position in the board's port list, turns it into a row below the
	 * board's first row and a table column, and selects that cell.
	 */
	private void selectPort(PortBean port, BoardElement board) {
		if (port == null || board == null) {
			return;
		}
		// First and last rows of the board's block; null means the board has no rows, and nothing
		// is selected.
		Integer[] indexRows = tableModel.getRowIndexOfBean(board.getObjID());
		List<PortElement> ports = board.getPorts();
		int columnIndex = -1;
		int rowIndex = -1;
		if (!MiscUtils.isNullOrEmpty(ports)) {
			for (int i = 0; i < ports.size(); i++) {
				PortElement toCompare = ports.get(i);
				if (toCompare != null
						&& toCompare.getBoardId() == port.getBoardId()
						&& toCompare.getPortNo() == port.getPortNo()) {
					columnIndex = i + 1; // 列索引为端口在单板端口列表中的序号,从1开始
					break;
				}
			}
		}
		if (columnIndex != -1 && indexRows != null) {
			// 该刷新逻辑假设一行显示16个端口
			int toAddRow = columnIndex % 16 == 0 ? columnIndex / 16 - 1
					: columnIndex / 16;
			columnIndex = columnIndex % 16 == 0 ? 16 : (columnIndex % 16);
			rowIndex = indexRows[0] + toAddRow;
			table.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			table.setColumnSelectionAllowed(true);
			table.setRowSelectionAllowed(true);
			table.setCellSelectionEnabled(true);
			table.setRowSelectionInterval(rowIndex, rowIndex);
			table.changeSelection(rowIndex, columnIndex + 1, false, false);// 因为面板左边第一列是标题,所以列索引需要+1
			table.updateUI();
		}
	}

    /**
     * 初始化数据。
     */
    private void initData() {
        // Board elements must exist before the model can be filled from them.
        initBoardElements();
        tableModel = new PortStatusTableModel();
        tableModel.addData(parseEleToBeans(boardEles));
    }
    
    /**
     * Synchronized, so a rebuild, which begins by clearing boardEles, does not overlap the other
     * synchronized methods or the locked readers.
     */
    private synchronized void initBoardElements() {
		this.boardEles.clear();
		boolean isVolt = voltHelper.isBusinessVOlt(neBean);
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		List<BoardBean> boards = bDiagram.getObjectService()
				.getObjectTreeProvider().getBoardBeans();
		if (!MiscUtils.isNullOrEmpty(boards)) {
			for (BoardBean board : boards) {
				int boardType = board.getBoardType();
				// Skips the listed board types and, for a VOLT, any board whose slot lies outside
				// the current VOLT.
				if(UNSUPPORTED_BOARD_TYPES.contains(boardType) || isVolt && shouldFilterOfVolt(board)) {
					continue;
				}
				BoardElement boardEle = new BoardElement();
				bDiagram.convertBoardBean(boardEle, board);

				// Uses the board's own front view unless it is missing or the element is a VOLT;
				// then it takes the first view the data model lists for the board type, if there
				// is one.
				BoardViewBean frontView = board.getFrontView();
				if (frontView == null || isVolt) {
					List<BoardViewBean> boardViews = Lists.newArrayList();
					dataModel.getBoardViews(boardType, boardViews);
					if (!boardViews.isEmpty()) {
						frontView = boardViews.get(0);
					}
				}
				if (frontView != null) {
					// Ports without a board id are stamped with this board's id, so later
					// comparisons by board id can match them.
					for (PortBean port : frontView.getPortBeans()) {
						if (port.getBoardId() == null) {
							port.setBoardId(board.getObjId());
						}
					}
					BoardViewElement boardView = bDiagram
							.getElementFromBoardView(frontView);
					if(isVolt) {
						// For a VOLT, the converted element's port list is replaced with one
						// filtered by slot and port.
						filterPortsOfVolt(boardView, board, frontView);
					}
					boardEle.setFrontView(boardView);
				}
				// Boards left with no ports, for example because no view was found, are kept out
				// of the table.
				if (!MiscUtils.isNullOrEmpty(boardEle
						.getPorts())) {
					this.boardEles.add(boardEle);
				}
			}
		}
	}
    
    /**
     * Returns true when the board's slot is not in the current VOLT, which hides the board.
     */
    private boolean shouldFilterOfVolt(BoardBean board) {
		VOLTInfoBean voltInfo = bDiagram.getObjectService()
				.getCurrentVoltInfo();
		return !voltHelper.isContainSlot(voltInfo,
				board.getSlotNo());
	}
    
    /**
     * Rebuilds the view's port list in the order of the view bean's ports and puts null where a
     * port is not in the current VOLT, so positions stay aligned with the port beans.
     */
    private void filterPortsOfVolt(BoardViewElement viewElement, BoardBean board, BoardViewBean frontView) {
		List<PortElement> filteredPortElements = Lists.newArrayList();
		VOLTInfoBean voltInfo = bDiagram.getObjectService().getCurrentVoltInfo();
		int soltNo = board.getSlotNo();
		for(PortBean port : frontView.getPortBeans()) {
			int portNo = port.getPortNo();
			if(voltHelper.isContainPort(voltInfo, soltNo, portNo)) {
				// Null is also added when the element has no port with that number.
				filteredPortElements.add(getPortElement(viewElement,
						portNo));
			} else {
				filteredPortElements.add(null);
			}
		}
		viewElement.setPorts(filteredPortElements);
	}
    
    /**
     * Linear search by port number that skips null placeholders and returns null when nothing
     * matches.
     */
    private PortElement getPortElement(BoardViewElement viewElement,
			int portNo) {
		for(PortElement protElement : viewElement.getPorts()) {
			if(protElement != null && protElement.getPortNo() == portNo) {
				return protElement;
			}
		}
		return null;
	}

    /**
     * Pairs each board element with every board bean of the same id and makes one table bean per
     * pair, carrying the element's ports, their count and the bean's front-view port beans.
     */
    private List<PortStatusBean> parseEleToBeans(
			List<BoardElement> boardElements) {
		List<PortStatusBean> beans = Lists.newArrayList();

		List<BoardBean> boards = bDiagram.getObjectService()
				.getObjectTreeProvider().getBoardBeans();
		// An empty list comes back when either the elements or the board beans are null or empty.
		if (MiscUtils.isNullOrEmpty(boardElements)
				|| MiscUtils.isNullOrEmpty(boards)) {
			return beans;
		}
		for (BoardElement boardEle : boardElements) {
			for (BoardBean board : boards) {
				if (boardEle.getObjID() == board.getObjId()) {
					PortStatusBean bean = new PortStatusBean();
					bean.setBoard(boardEle);
					// The count is the list size, so null VOLT placeholders are counted too.
					bean.setPortNum(boardEle.getPorts() == null ? 0
							: boardEle.getPorts().size());
					bean.setPorts(boardEle.getPorts());
					// Port beans come from the bean's own front view and stay unset when it has
					// none.
					if (board.getFrontView() != null) {
						bean.setPortBeans(board.getFrontView().getPortBeans());
					}
					beans.add(bean);
				}
			}
			
		}
		return beans;
	}

    /**
     * Works in two passes: it copies the new lamp statuses onto each port's existing lamp beans
     * and puts those beans into the map, then updates each port element's lamps and icon from the
     * map, which is keyed by board id and then port number.
     */
    private synchronized void refreshPortStatus(
			Map<Integer, Map<Integer, List<LampBean>>> portLampStatusMap) {
		List<BoardBean> boards = bDiagram.getObjectService()
				.getObjectTreeProvider().getBoardBeans();
		if (!MiscUtils.isNullOrEmpty(boards)) {
			for (BoardBean board : boards) {
				if (MiscUtils.isNullOrEmpty(portLampStatusMap.get(board.getObjId()))) {
					continue;
				}
				BoardViewBean viewBean = board.getFrontView();
				if (viewBean == null) {
					continue;
				}
				for (PortBean port : viewBean.getPortBeans()) {
					List<LampBean> oldLamps = port.getLampsOnPort();
					List<LampBean> newLamps = portLampStatusMap.get(
							board.getObjId()).get(port.getPortNo());
					// Ports with no existing lamps or no new lamps are left as they are.
					if (MiscUtils.isNullOrEmpty(oldLamps) || MiscUtils.isNullOrEmpty(newLamps)) {
						continue;
					}
					// 设置NEBean端口biz状态
					int size = oldLamps.size() > newLamps.size() ? newLamps
							.size() : oldLamps.size();
					List<LampBean> lamps = Lists.newArrayList();
					for (int index = 0; index < size; index++) {
						LampBean oldLamp = oldLamps.get(index);
						LampBean newLamp = newLamps.get(index);
						oldLamp.setLampStatus((newLamp).getLampStatus());
						lamps.add(oldLamp);
					}
					// Putting the old beans back into the map means the element pass below reads
					// the same lamp beans the port beans hold.
					portLampStatusMap.get(board.getObjId())
							.get(port.getPortNo()).clear();
					portLampStatusMap.get(board.getObjId())
							.get(port.getPortNo()).addAll(lamps);
				}

			}
		}
		// 设置图元端口status
		if (!MiscUtils.isNullOrEmpty(boardEles)) {
			for (BoardElement board : boardEles) {
				int boardId = board.getObjID();
				// Boards without ports or without an entry in the map are skipped.
				if (MiscUtils.isNullOrEmpty(board.getPorts()) ||
						portLampStatusMap.get(boardId) == null) {
					continue;
				}
				for (PortElement port : board.getPorts()) {
					if (port == null) {
						continue;
					}
					List<LampElement> portLampElements = port.getLamps();
					if (!MiscUtils.isNullOrEmpty(portLampElements)) {
						for (LampElement portLampElement : portLampElements) {
							LampBean lampBean = bDiagram.getLampBeanByNo(
									portLampElement.getObjID(),
									portLampStatusMap.get(boardId).get(
											port.getPortNo()));
							bDiagram.updateLampElement(portLampElement,
									lampBean);
						}
					}
					// The icon is recomputed for every non-null port of a board that has a map
					// entry.
					port.setPortIcon(bDiagram.getPortIcon(boardId, port.getPortNo(), port.getPortType()));
				}
			}
		}
	}
    
    /**
     * Runs on the event thread, from invokeLater or a worker's done, because it touches the table;
     * it captures the selected rows before the reload and afterwards restores the board rows or
     * reselects the port cell.
     */
    private synchronized void refreshData() {
		int[] rows = table.getSelectedRows();
		tableModel.setSelectBean(selectBean);
		tableModel.refreshData(parseEleToBeans(boardEles));

		if (selectBean != null) {
			if (selectBean instanceof BoardBean) {
				if (rows.length > 0) {
					// Restores the row span captured before the reload rather than looking up the
					// board's rows again.
					table.setRowSelectionInterval(rows[0], rows[rows.length - 1]);
				}
			} else if (selectBean instanceof PortBean) {
				PortBean port = (PortBean) selectBean;
				BoardElement toFind = null;
				for (BoardElement board : boardEles) {
					if (board.getObjID() == port.getBoardId()) {
						toFind = board;
						break;
					}
				}
				selectPort(port, toFind);
			}

		}
		table.updateUI();
	}

    /**
     * 设置table对列宽。
     *
     * @param jtable JTable
     * @param preferredWidths int[]
     */
    private void setColumnWidths(final JTable jtable, final int[] preferredWidths) {
        // Sets only columns 0 and 1, so preferredWidths needs at least two entries.
        TableColumnModel columnModel = jtable.getColumnModel();

        for (int i = 0; i < 2; i++) {
            TableColumn column = columnModel.getColumn(i);

            int preferredWidth = preferredWidths[i];
            // The minimum is 60% of the preferred width but never below 30: a preferred width of
            // 100 gives 60, and 40 gives 24, raised to 30.
            int minWidth = Math.max((int) (preferredWidth * 0.6), TABLE_COLUMN_MIN_WIDTH);

            // 设置该对列为对应的最优列宽和最小列宽
            column.setPreferredWidth(preferredWidth);
            column.setMinWidth(minWidth);
        }
    }

    /**
     * Removes the three listeners that onOpen registers.
     */
    public void onClose() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.removeListener(this);
        bDiagram.getObjectService().removeNeLampListener(lampHandler);
        ILampStatusHelper.getDefault().removeNeLampStatusListener(this);
	}

    /**
     * Registers for object messages, board alarm lamp changes on the diagram's object service, and
     * lamp status for this element's id.
     */
    public void onOpen() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.addListener(this, ClientInfoFactory
                .create(0));
        bDiagram.getObjectService().addNeLampListener(lampHandler);
        ClientInfoBean info = ClientInfoFactory.create(0);
        ILampStatusHelper.getDefault().addNeLampStatusListener(this, info, neBean.getObjId());
    }

    public void onUpdateNeLampStatus(final int loginIndex, final int neId, final Map<Integer,
            List<LampBean>> boardLampStatusList, final Map<Integer, Map<Integer, List<LampBean>>>
            portLampStatusMap) {
        // Both steps are posted to the event thread; port status is refreshed first, so the table
        // reload shows the new lamps.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshPortStatus(portLampStatusMap);
                refreshData();
            }
        });
    }

    
    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.INmObjectLisntener",
			subTypes = { 1, 16, 10, 11, 12 })
	public void onRecive(List<AbstractBean> beans) {
		// A batch holding a single NEBean is ignored; any other batch triggers a rebuild.
		if (beans.size() == 1 && beans.get(0) instanceof NEBean) {
			return;
		}
		// Only one rebuild runs at a time: a message that arrives during one is dropped, not
		// queued.
		if (!isOnRefreshing.compareAndSet(false, true)) {
			return;
		}
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				Thread.sleep(100);
				initBoardElements();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					// get rethrows any rebuild failure, in which case the failure is logged and
					// the table is not reloaded.
					refreshData();
				} catch (Exception ex) {
					logger.error(ex, ex);
				} finally {
					// The flag is reset even after a failure, so later messages can start a new
					// rebuild.
					isOnRefreshing.set(false);
				}
			}
		}.execute();
	}
    
    /**
     * 单板告警灯变化时更新对应单板的告警图标。
     */
    private IAlarmService.ILampHandler lampHandler = new IAlarmService.ILampHandler() {
        // Turns a special alarm type number into its tooltip text.
        private ISpecialAlmIconDescriptor specialIconDis = Lookup.getDefault()
                .lookup(ISpecialAlmIconDescriptor.class);

        @Override
        public void boardLampChange(final AlmLampBean alarmBean) {
            if (alarmBean instanceof BoardAlmLampBean) {
                BoardAlmLampBean bean = (BoardAlmLampBean) alarmBean;
                BoardElement element = null;
                // Without a break, the last element with a matching id wins. The panel's lock
                // keeps a background rebuild from clearing the list meanwhile.
                synchronized (PortStatusPanel.this) {
                    for (BoardElement boardEle : boardEles) {
                        if (boardEle.getObjID() == bean.getBoardID()) {
                            element = boardEle;
                        }
                    }
                }
                AlmLampBean almLampBean = CoreUtils.getAlmLampBean(bean
                        .getBoardID());
                if (element != null) {
                    ImageIcon alarmIcon = NmUtil
                            .createNormalAlarmImage(almLampBean);
                    element.setAlarmIcon(alarmIcon);

                    ImageIcon speicalIcon = NmUtil
                            .createSpeicialAlarmImage(almLampBean);
                    element.setSpecialIcon(speicalIcon);
                    // The value modulo 80 is used as the special alarm type; when it is 0, the
                    // previous tip is kept.
                    int specialAlmType = almLampBean.getIcon() % 80;
                    if (specialAlmType > 0) {
                        element.setSpecialTip(specialIconDis
                                .getDescription(specialAlmType));
                    }
                    if (table != null) {
                        // The repaint is posted to the event thread instead of touching the table
                        // from this handler.
                        SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								table.updateUI();
							}
						});	
                    }
                }

            }
        }

        @Override
        public void portLampChange(final PortAlmLampBean bean) {
        }
    };

    /**
     * 处理外部选中的对象,在表中选中对应的单板行或端口单元格。
     *
     * @param bean AbstractBean
     */
    public void handleSelectedObj(AbstractBean bean) {
		// Element, shelf and slot beans clear the selection; a board selects its whole row block,
		// a port selects its cell through selectPort, and any other bean changes nothing.
		if (!(bean instanceof NEBean) && !(bean instanceof ShelfBean)
				&& !(bean instanceof SlotBean)) {
			if (bean instanceof BoardBean) {
				table.clearSelection();
				table.setSelectionMode(
						ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				table.setRowSelectionAllowed(true);
				// Column selection is off so the board's rows highlight across every column.
				table.setColumnSelectionAllowed(false);
				BoardBean board = (BoardBean) bean;
				selectBean = board;
				Integer[] rowIndexs = tableModel.getRowIndexOfBean(board.getObjId());
				if (rowIndexs != null) {
					// rowIndexs holds the first and last rows of the board's block.
					table.setRowSelectionInterval(rowIndexs[0], rowIndexs[1]);
					table.scrollRectToVisible(table.getCellRect(rowIndexs[0], 0, true));
				}
			} else if (bean instanceof PortBean) {
				PortBean port = (PortBean) bean;
				selectBean = port;
				BoardElement toFind = null;
				// The panel's lock keeps a background rebuild from clearing the list meanwhile.
				synchronized (this) {
					for (BoardElement board : boardEles) {
						if (board.getObjID() == port.getBoardId()) {
							toFind = board;
							break;
						}
					}
				}
				selectPort(port, toFind);
				return;
			}
		} else {
			selectBean = null;
			table.clearSelection();
		}
	}

    /**
     * 设置框图。
     *
     * @param bDiagramArg BlockDiagram
     */
    public void setbDiagram(final BlockDiagram bDiagramArg) {

        // Later rebuilds, refreshes, mouse handling and onClose use the new diagram.
        this.bDiagram = bDiagramArg;
    }

	/**
	 * Adds or replaces one flag in every port column's renderer map, then repaints; a null flag
	 * only triggers the repaint.
	 */
	public void updateFlagBean(FlagBean flagBean) {
		for(int i=2; i< 18; i++) {
			TableCellRenderer render = table.getColumnModel().getColumn(i).getCellRenderer();
			if(render instanceof PortEleCellRenderer) {
				Map<Integer, Map<Integer, FlagBean>> flagBeanMap = ((PortEleCellRenderer)render).getFlagBeanMap();
				if(flagBean != null) {
					addFlagBean(flagBean, flagBeanMap);
				}
			}
		}
		table.updateUI();
	}
	
	/**
	 * Two-level map keyed by object id and then port number; a later flag for the same port
	 * replaces the earlier one.
	 */
	private void addFlagBean(FlagBean flagBean,
			Map<Integer, Map<Integer, FlagBean>> flagBeanMap) {
		if (flagBeanMap.get(flagBean.getObjectId()) == null) {
			Map<Integer, FlagBean> portMap = Maps.newHashMap();
			portMap.put(flagBean.getPortNo(), flagBean);
			flagBeanMap.put(flagBean.getObjectId(), portMap);
		} else {
			flagBeanMap.get(flagBean.getObjectId()).put(flagBean.getPortNo(),
					flagBean);
		}
	}

	@Override
	public void flagSetting(FlagBean flagBean) {
		if(flagBean == null) {
			//重新查询
			queryFlagBeans();
		} else {
			updateFlagBean(flagBean);
		}
	}

	@Override
	public void updatePort(FlagBean flagBean) {
		if(flagBean == null) {
			//重新查询
			queryFlagBeans();
		} else {
			updateFlagBean(flagBean);
		}
		
	}
}
