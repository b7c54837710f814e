/*
 * Builds board information entries from the business configuration sources of one board. The
 * constructor records the board, the NE bean of its frame and the parsed source list. query()
 * turns each source into a BusinessBean and a BusinessDataBox, keeps only pages with exactly one
 * table, and hides frame and slot fields. It then attaches the page's table and data plus a
 * BizConfigQuerier to each entry. That querier later runs the controller's read sequence, writes a
 * status text into the bean, keeps only rows of this board's slot and replaces the bean's nested
 * table and data.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.ITableDataQuerier;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 通过业务配置的方式，生成单板信息
 */
public class BizConfigBoardInfoProvider implements IBoardInfoDataProvider {
	private BoardBean boardBean;
	private NEBean neBean;
	private List<BizConfigSourceItem> sourceItemList;

	private static final int MAIN_TABLE_INDEX = 0;
	

	/**
	 * Display-type bits that mark a field as the frame number or slot number; both shouldHide and
	 * getSlotFieldIndex test them.
	 */
	private static final int FRAME_MASK = 0x20;
	private static final int SLOT_MASK = 0x40;
	
	
	public BizConfigBoardInfoProvider(BoardBean board) {
		super();

		// A null board, or a board whose network has no open frame, leaves sourceItemList null, so
		// isAvailable is false and query returns an empty list.
		if (board == null) {
			return;
		}

		this.boardBean = board;

		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				boardBean.getNetId());
		if (frame == null) {
			return;
		}

		neBean = frame.getNEBean();
		this.sourceItemList = BizConfigDataSourceParser
				.getConfigSourceList(board);
	}

	/**
	 * 根据配置源生成单板信息列表，每项带有对应的业务查询器
	 */
	public List<BoardInfoDataBean> query() {
		List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
		if (sourceItemList == null) {
			return dataBeans;
		}

		for (BizConfigSourceItem sourceItem : sourceItemList) {
			BusinessBean businessBean = createBusinessBean(sourceItem);
			BusinessDataBox businessBox = new BusinessDataBox(businessBean);

			// 业务中的主要参数是页面元素
			PageElement pageElement = businessBox.getPageElement();
			// A page with no element, or with two tables, yields no entry.
			if (pageElement == null || pageElement.getTableSize() != 1) {
				continue;
			}

			BoardInfoDataBean boardInfo = new BoardInfoDataBean();
			boardInfo.setName(businessBean.getConfigName());

			TableElement nestedTable = pageElement
					.getTableElement(MAIN_TABLE_INDEX);
			// 设置显示属性，隐藏框号、槽号
			for (FieldElement field : nestedTable.getFieldElements()) {
				// 判断字段是否应该隐藏
				boolean shouldHide = shouldHide(field, sourceItem);
				field.setHide(shouldHide);
			}
			boardInfo.setNestedTableElement(nestedTable);

			PageDataBean pageData = businessBox.getPageData();
			TableDataBean nestedTableData = pageData
					.getTableData(MAIN_TABLE_INDEX);
			// Missing page data becomes an empty table whose root node has no rows, which the
			// table view pads with one default row.
			if (nestedTableData == null) {
				nestedTableData = new TableDataBean();
				nestedTableData.setNodeData(new NodeDataBean());
			}
			boardInfo.setNestedTableData(nestedTableData);

			// The querier is bound to the same data box that produced this entry's table, so a
			// later query refills that box.
			BizConfigQuerier querier = new BizConfigQuerier(
					businessBox, sourceItem);
			boardInfo.setNestedTableQuerier(querier);

			dataBeans.add(boardInfo);
		}

		return dataBeans;
	}

	public boolean isAvailable() {
		return sourceItemList != null && !sourceItemList.isEmpty();
	}

	/**
	 * 根据配置源生成业务Bean
	 */
	private BusinessBean createBusinessBean(BizConfigSourceItem sourceItem) {
		BusinessBean bean = new BusinessBean();

		// 生成业务Bean
		bean.setNeID(boardBean.getNetId());
		bean.setObjectID(boardBean.getObjId());
		bean.setNeType(neBean.getNeType());
		bean.setBoardType(boardBean.getBoardType());
		bean.setBoardNo(boardBean.getSlotNo());

		// The source's page index selects the configuration page to load.
		bean.setConfigID(sourceItem.getPageIndex());
		bean.setConfigName(sourceItem.getConfigName());

		return bean;
	}

	private boolean shouldHide(FieldElement field,
			BizConfigSourceItem sourceItem) {
		// 配置的字段，是否隐藏
		if (field.isHide()) {
			return true;
		}

		// 根据SourceItem中的配置，隐藏一些字段
		if (sourceItem != null) {
			int displayIndex = field.getDisplayIndex();
			Set<Integer> hideFields = sourceItem.getHideFields();
			if (hideFields != null && hideFields.contains(displayIndex)) {
				return true;
			}

			if (displayIndex == sourceItem.getFrameField()
					|| displayIndex == sourceItem.getSlotField()) {
				return true;
			}
		}

		// 字段配置信息里面，配置了框号和槽号
		int displayType = field.getDisplayType();
		if ((displayType & FRAME_MASK) == FRAME_MASK
				|| (displayType & SLOT_MASK) == SLOT_MASK) {
			return true;
		}

		return false;
	}

	/**
	 * 业务查询器
	 */
	private class BizConfigQuerier implements ITableDataQuerier {
		private BusinessDataBox businessBox;
		private BizConfigSourceItem sourceItem;

		public BizConfigQuerier(BusinessDataBox businessBox,
				BizConfigSourceItem configSource) {
			super();
			this.businessBox = businessBox;
			this.sourceItem = configSource;
		}

		/**
		 * 执行查询，并根据查询状态设置提示
		 */
		public boolean query(BoardInfoDataBean boardInfo) {
			boolean successed = true;

			// A missing box or bean counts as success without any query.
			if (businessBox == null || boardInfo == null) {
				return successed;
			}

			ConfiguraController controller = businessBox.getController();
			PageElement pageElement = businessBox.getPageElement();
			PageDataBean pageData = businessBox.getPageData();

			// Board-level pages switch the business to multi-object selection with an ONU list
			// holding only this board's slot, e.g. slot 5 gives one entry of [5].
			if (pageElement.getLeafNode().equals(LeafNodeType.BOARD)) {
				// pageElement表明不是ONU的配置
				BusinessBean business = businessBox.getBusiness();
				business.setIsObjectMutiSelect(true);

				List<Integer[]> onuList = createOnuList(boardBean.getSlotNo());
				business.setOnuList(onuList);
			}

			// 初始化查询数据
			controller.initQueryData(pageData, pageElement);

			// A false from preHandle or beforeRead, or empty page data after the read, returns
			// false before any status text is set, leaving the bean's value and nested data
			// unchanged.
			if (!controller.preHandle()) {
				return false;
			}
			boolean isReadyToBeRead = controller.beforeRead(true);
			if (!isReadyToBeRead) {
				return false;
			}

			// 查询数据
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			ErrorCode errorCode = controller.initDeviceConfiguration(pageData,
					pageElement, ClientInfoFactory.create(0), errorMessage);

			if (businessBox.getPageData().getTableSize() == 0) {
				return false;
			}

			// 根据错误码和错误信息设置提示
			if (ErrorCodeUtil.isSuccess(errorCode)
					&& ErrorCodeUtil.isSuccess(errorMessage)) {
				controller.updateData();
				boardInfo.setValue(ErrorCodeUtil.getErrorCodeMsg(errorCode));
			} else if (ErrorCodeUtil.isSuccess(errorCode)
					&& !ErrorCodeUtil.isSuccess(errorMessage)) {
				boardInfo.setValue(ErrorCodeUtil.getErrorMsg(errorMessage));
				successed = false;
			} else {
				String codeString = ErrorCodeUtil.getErrorCodeMsg(errorCode);
				String msgString = ErrorCodeUtil.getErrorMsg(errorMessage);
				String valueString = codeString + " " + msgString;
				boardInfo.setValue(valueString.trim());
				successed = false;
			}

			TableElement nestedTable = businessBox.getPageElement()
					.getTableElement(MAIN_TABLE_INDEX);
			TableDataBean nestedData = businessBox
					.getTableData(MAIN_TABLE_INDEX);

			// Rows of other slots are removed before the table and data are handed to the bean.
			filterData(nestedTable, nestedData);

			boardInfo.setNestedTableElement(nestedTable);
			boardInfo.setNestedTableData(nestedData);

			return successed;
		}

		/**
		 * 查询得到的数据, 有可能不只是本槽位的数据
		 */
		private void filterData(TableElement tableElement,
				TableDataBean tableData) {
			if (sourceItem == null) {
				return;
			}

			// 表格是没有数据
			int rowCount = tableData.getRowCount();
			if (rowCount == 0) {
				return;
			}

			int slotCol = getSlotFieldIndex(tableElement, sourceItem);
			if (slotCol < 0) {
				return;
			}

			// Rows are walked from last to first so a removal never shifts a row not yet visited;
			// a missing, unparsable or different slot number drops the row.
			for (int row = rowCount - 1; row >= 0; row--) {
				NodeDataBean slotNode = tableData.getNodeData(row, slotCol);

				Integer slotNo = getIntegerValue(slotNode);
				if (slotNo == null
						|| !slotNo.equals(businessBox.getBusiness()
								.getBoardNo())) {
					// 如果不是本槽位的数据, 则需要删除这条数据
					tableData.getNodeData().removeNode(row);
				}
			}
		}

		/**
		 * 获取槽位字段, 如果不存在, 返回-1
		 */
		private int getSlotFieldIndex(TableElement tableElement,
				BizConfigSourceItem configSource) {
			if (configSource == null || tableElement == null
					|| tableElement.getFieldCount() == 0) {
				return -1;
			}

			// A configured slot index within the field count wins; e.g. slot field 3 in a 2-field
			// table falls back to the first field with the slot bit.
			int sourceSlotIndex = configSource.getSlotField();
			if (sourceSlotIndex >= 0
					&& tableElement.getFieldCount() > sourceSlotIndex) {
				return sourceSlotIndex;
			}

			for (int col = 0; col < tableElement.getFieldCount(); col++) {
				FieldElement field = tableElement.getFieldElement(col);

				int displayType = field.getDisplayType();
				// 配置信息里面，配置了槽号
				if ((displayType & SLOT_MASK) == SLOT_MASK) {
					return col;
				}
			}

			return -1;
		}

		private Integer getIntegerValue(NodeDataBean node) {
			if (node == null || node.getValue() == null) {
				return null;
			}

			Object value = node.getValue();
			value.toString();
			// Integer and Long values are used directly, the Long cut by intValue; other values
			// parse from their text, so "7" gives 7 while "7a", " 7" or blank give null.
			if (value instanceof Integer) {
				return (Integer) value;
			}

			if (value instanceof Long) {
				return ((Long) value).intValue();
			}

			String valueString = value.toString();
			if (!valueString.trim().isEmpty()) {
				try {
					return Integer.valueOf(valueString);
				} catch (Exception ex) {
					return null;
				}
			}

			return null;
		}

		/**
		 * A single entry holding the slot number.
		 */
		private List<Integer[]> createOnuList(int slotNo) {
			List<Integer[]> list = new ArrayList<Integer[]>();

			list.add(new Integer[] { slotNo });

			return list;
		}
	}
}
