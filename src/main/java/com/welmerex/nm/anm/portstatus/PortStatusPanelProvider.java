/*
 * Supplies the port status view as a board view panel and caches one PortStatusPanel per NE object
 * id. A panel is built only when the selection is an NEBean. Any other selection reuses the cached
 * panel and just moves its table selection. isAvailable limits the view to block diagrams of
 * certain access NE types whose shelf has more than one slot.
 */
package com.welmerex.nm.anm.portstatus;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.object.BlockDiagram;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import org.openide.util.Lookup;

public class PortStatusPanelProvider implements INmBoardViewPanelProvider{

	private ResourceBundle bundle = ResourceManager.getBundle(PortStatusPanelProvider.class);
	
	/**
	 * key为neId，同一个网元 接口只需一个
	 */
	private Map<Integer, PortStatusPanel> panelMap = Maps.newConcurrentMap();
	
	
	public PortStatusPanelProvider(){
	}
	
	@Override
	public String getTitle() {
		return bundle.getString("portStatus");
	}

	@Override
	public boolean isDelayCreate() {
		return false;
	}

	@Override
	public JComponent createPanel(INmBlockDiagram nmBlockDiagram,
			AbstractBean selectObj) {
		PortStatusPanel comp=null;
		BlockDiagram bDiagram;
		if(nmBlockDiagram instanceof BlockDiagram){
			bDiagram=(BlockDiagram) nmBlockDiagram;
			NEBean neBean=bDiagram.getObjectService().getNeBean();
			if(selectObj instanceof NEBean){
				// The panel is built for the selected NE, but it is cached under the diagram's own
				// NE id, which later non-NE selections look up.
				PortStatusPanel panel=new PortStatusPanel((NEBean) selectObj, bDiagram);
				panel.setbDiagram(bDiagram);
				comp=panel;
				panelMap.put(neBean.getObjId(), panel);
			}else{
				// This is null when no NEBean has been selected yet for this NE, and then
				// createPanel returns null.
				comp=panelMap.get(neBean.getObjId());
			}
			if(comp!=null){
				//根据选中对象来设置JTable选中状态
				comp.handleSelectedObj(selectObj);
			}
		}
		return comp;
	}

	@Override
	public boolean isAvailable(INmBlockDiagram nmDiagram,AbstractBean selectedObj) {
		boolean isAvailable = true;
		BlockDiagram bDiagram = null;
		ICmStaticDataProvider dataProvider=Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		if(nmDiagram instanceof BlockDiagram){
			bDiagram=(BlockDiagram) nmDiagram;
			int neType=bDiagram.getObjectService().getNeBean().getNeType();
			// The type must be an access type according to the static data provider, at least 113,
			// and not 117. For example, an access type of 113 passes but 117 is rejected.
			if(!dataProvider.isAccessNeType(neType)||neType<113||
					neType==117){//仅支持网管接入网元类型，并排除117类型
				isAvailable&=false;
			}
			// The shelf must also hold more than one slot element. Because of the &=, an earlier
			// false stays false.
			isAvailable&=(bDiagram.getShelfComponent().getShelfModel().getAllSlotElements().size()>1);
		}else{
			isAvailable&=false;
		}
		return isAvailable;
	}

}
