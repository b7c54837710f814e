/*
 * Renders a PortElement cell as a centered port lamp icon inside a fresh JPanel whose tooltip
 * names the board and port. The icon comes from the IPortStatusIconProvider found by lookup, given
 * the NE type and the first lamp's status, which an optional IPortLampExtralHandle may rewrite.
 * Board and port beans come from the object tree of the frame open for the NE and from the table
 * model's getPortByNo. Callers fill the map returned by getFlagBeanMap so that flag identifiers
 * replace port names in tooltips.
 */
package com.welmerex.nm.anm.portstatus;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortStatusIconProvider;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IPortLampExtralHandle;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.portstatus.data.PortStatusTableModel;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.nm.object.ObjectTreeProvider;
import com.welmerex.shelf.element.PortElement;
import com.google.common.collect.Maps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.Lookup;

public class PortEleCellRenderer extends DefaultTableCellRenderer{

	private NEBean neBean;
	private PortStatusTableModel tableModel;
	/**
	 * Holds the label from the latest render call only; it is overwritten on every call.
	 */
	private JLabel label;
	
	/**
	 * key:boardId； key:portNo；value：flagBean
	 */
	private Map<Integer,Map<Integer,FlagBean>> flagBeanMap=Maps.newHashMap();
	
	/**
	 * 用于对端口灯额外的处理的扩展点
	 */
	private IPortLampExtralHandle extralHandle;
	
	public PortEleCellRenderer(NEBean neBean, PortStatusTableModel tableModel) {
		this.neBean=neBean;
		this.tableModel=tableModel;
		// Looked up once per renderer. It may be null, which simply skips the status rewrite
		// below.
		extralHandle=Lookup.getDefault().lookup(IPortLampExtralHandle.class);
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Port cells show only an icon, so any text the superclass set from the value is cleared.
		label=(JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setText("");
		// A new panel per cell lets each cell carry its own tooltip. The shared label is placed in
		// its center.
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout());
		BoardBean boardBean=null;
		if(value!=null&&(value instanceof PortElement)){
			PortElement portEle=(PortElement) value;
			AbstractNmFrame frame=NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
			if(frame!=null){
				ObjectService objService=(ObjectService) frame.getObjectService();
				ObjectTreeProvider otProvider=objService.getObjectTreeProvider();
				// If no frame is open, boardBean stays null, so no tooltip is set and the extra
				// handle is never consulted.
				boardBean=(BoardBean) otProvider.getUserObjectById(portEle.getBoardId()+"");
				PortBean portBean=tableModel.getPortByNo(boardBean, portEle);
				panel.setToolTipText(getToolTipText(boardBean, portBean));
			}
			IPortStatusIconProvider iconProvider=Lookup.getDefault().lookup(IPortStatusIconProvider.class);
			int neType=neBean.getNeType();
			// Only the NE type and port status vary here. The LPP type, lamp direction and port
			// type are always passed as -1.
			int lppType=-1;
			int lampDir=-1;
			int portType=-1;
			// Status stays 0 when the element has no lamps or its first lamp has no status.
			int portStatus=0;
			if(!MiscUtils.isNullOrEmpty(portEle.getLamps())&&
					portEle.getLamps().get(0).getLampStatus()!=null){
				portStatus=portEle.getLamps().get(0).getLampStatus();
				if(extralHandle!=null){
					// The handle can replace the status only when the board is known and the
					// handle claims this board type and port number.
					if(boardBean!=null&&extralHandle.needHandle(boardBean.getBoardType(), portEle.getPortNo())){
						portStatus=extralHandle.getPortStatus(boardBean.getBoardType(), portEle.getPortNo(), portStatus);
					}
				}
			}
			Icon portLampIcon=iconProvider.getImageIcon(neType, lppType, lampDir, portType, portStatus);
			label.setIcon(portLampIcon);
		}else{
			label.setIcon(null);
		}
		panel.add(label,BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Returns "" when either bean is null. Otherwise it returns HTML holding "board-port", where
	 * the board part is the display name or name[slotNo]. Text longer than 70 characters gets a
	 * break after every 70th character; for example, 150 characters get breaks after characters 70
	 * and 140.
	 */
	private String getToolTipText(BoardBean bBean,PortBean pBean){
		StringBuilder result=new StringBuilder("<html><body>");
		StringBuilder builder=new StringBuilder();
		if(bBean!=null&&pBean!=null){
			String portName=pBean.getPortName();
			// The inner map is fetched only when the board has a non-empty entry, so the chained
			// get below cannot hit a missing board.
			if(!flagBeanMap.isEmpty()&&!MiscUtils.isNullOrEmpty(flagBeanMap.get(bBean.getObjId()))){
				FlagBean flagBean=flagBeanMap.get(bBean.getObjId()).get(pBean.getPortNo());
				if(flagBean!=null&&!MiscUtils.isNullOrEmpty(flagBean.getIdentifier())){
					portName=flagBean.getIdentifier();
				}
			}
			builder.append(MiscUtils.isNullOrEmpty(bBean.getBoardDisplayName())?bBean.getName()+"["+bBean.getSlotNo()+"]":bBean.getBoardDisplayName())
					.append("-").append(portName);
			//提示性换行
			if(builder.length()>70){
				for(int index=0;index<builder.length();index++){
					result.append(builder.charAt(index));
					if((index+1)%70==0){
						result.append("<br/>");
					}
				}
			}else{
				result.append(builder);
			}
			result.append("</body></html>");
			return result.toString();
		}else{
			return builder.toString();
		}
	}

	/**
	 * Returns the live map, so entries callers add take effect on the next repaint.
	 */
	public Map<Integer, Map<Integer, FlagBean>> getFlagBeanMap() {
		return flagBeanMap;
	}
	
}
