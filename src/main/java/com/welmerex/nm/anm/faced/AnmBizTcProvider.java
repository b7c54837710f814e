/*
 * Supplies the business-configuration views for network elements whose real type, looked up
 * through the static-data provider, is 1 or 6. It creates a local configuration tab for an element
 * id and a configuration tab for an ONT. getTabIndexByOnt finds where an ONT's tab already sits in
 * a tabbed container, or gives -1.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.actions.OpenBusinesssConfigAction;
import com.welmerex.nm.faced.IBizTcProvider;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class AnmBizTcProvider implements IBizTcProvider {

	public boolean isAccept(int neType) {
		ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		// The raw type is first mapped to a real type, and only real types 1 and 6 are accepted.
		int neRealType = cmProvider.getNeRealType(neType);
		if (neRealType == 1 || neRealType == 6) {
			return true;
		} else
			return false;
	}

	public String getLocalBizName() {
		return ResourceManager.getMessage(OpenBusinesssConfigAction.class, "Config");
	}

	@Override
	public BizBaseTopComponent getLocalBizTc(int neId) {
		return new BusinessConfigTopComponent(neId);
	}

	@Override
	public BizBaseTopComponent getOntBizTc(OntBean ontBean) {
		return new OntBizCfgTopComponent(ontBean);
	}

	public int getTabIndexByOnt(TabbedContainer tabbedContainer, OntBean ont) {
		 int i = 0;
         // Every tab is counted in model order, not just ONT tabs, so the result is the tab's
         // position in the whole container.
         for (TabData tab : tabbedContainer.getModel().getTabs()) {
                Object o = tab.getUserObject();                
                if(o instanceof OntBizCfgTopComponent){
                	OntBizCfgTopComponent onuBizTc=(OntBizCfgTopComponent)o;
                	OntBean onuBean=onuBizTc.getOntBean();
                	// ONTs are matched by id, not by bean identity, so a new bean for the same ONT
                	// still finds its open tab.
                	if(onuBean.getId()==ont.getId()){
                		return i;
                	}
                }
                i++;
         }  
         return -1;
		
	}

}
