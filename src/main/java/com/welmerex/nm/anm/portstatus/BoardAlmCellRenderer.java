/*
 * Renders a table cell holding a BoardElement as its alarm icon and a board label, and blanks any
 * other cell. The label first comes from the element itself. It is then replaced by the board's
 * name from the object tree of the frame open for the network element given at construction, when
 * that frame and board are found.
 */
package com.welmerex.nm.anm.portstatus;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.common.NmUtil;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.nm.object.ObjectTreeProvider;
import com.welmerex.shelf.element.BoardElement;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BoardAlmCellRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = -2801935223586240627L;
	private ResourceBundle bundle = ResourceManager.getBundle(BoardAlmCellRenderer.class);
	private int neId;
	public BoardAlmCellRenderer(int neId) {
		this.neId=neId;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label=(JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value!=null&&(value instanceof BoardElement)){
			BoardElement boardEle=(BoardElement)value;
			ImageIcon alarmIcon=boardEle.getAlarmIcon();
			if(alarmIcon==null){
				// A board without an alarm icon of its own gets the image NmUtil returns for 6
				// instead.
				alarmIcon=NmUtil.getAlarmImage((byte) 6);
			}
			label.setIcon(alarmIcon);
			// This is the fallback text, for example name "X" in slot 3 gives "X[3]". It stays
			// only when no frame is open for neId or the tree has no bean for the board's object
			// id.
			label.setText(boardEle.getBoardName()+"["+boardEle.getSlotId()+"]");
			AbstractNmFrame frame=NmWindowManager.getDefault().getNmFrame(neId);
			if(frame!=null){
				ObjectService objService=(ObjectService) frame.getObjectService();
				ObjectTreeProvider otProvider=objService.getObjectTreeProvider();
				// The object tree is keyed by string ids, so the int object id is turned into a
				// string by appending "".
				BoardBean boardBean = (BoardBean) otProvider.getUserObjectById(boardEle.getObjID()+"");
				if(boardBean!=null){
					label.setText(getBoardName(boardBean));
				}
			}
		}else{
			// The renderer reuses one label for every cell, so a non-board value must clear the
			// icon and text left by the previously painted cell.
			label.setIcon(null);
			label.setText("");
		}
		return label;
	}
	
	/**
	 * A non-empty display name wins. Otherwise the name is built as name[slotNo], e.g. "X[3]", the
	 * same shape as the fallback text.
	 */
	private String getBoardName(BoardBean board){
		StringBuilder builder=new StringBuilder();
		if(MiscUtils.isNullOrEmpty(board.getBoardDisplayName())){
			builder.append(board.getName())
			.append("[").append(board.getSlotNo()).append("]");
		}else{
			builder.append(board.getBoardDisplayName());
		}
		return builder.toString();
	}

}
