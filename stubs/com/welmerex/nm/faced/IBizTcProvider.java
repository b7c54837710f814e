/* Stand-in for the NM client core (host): supplies the local (NE) and remote (ONU) business windows of an NE type. */
package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.cm.ont.OntBean;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

public interface IBizTcProvider {
    boolean isAccept(int neType);

    /** Tab title of the local business window. */
    String getLocalBizName();

    TopComponent getLocalBizTc(int neId);

    TopComponent getOntBizTc(OntBean ontBean);

    /** Index of the open tab of this ONU, or -1. */
    int getTabIndexByOnt(TabbedContainer tabbedContainer, OntBean ont);
}
