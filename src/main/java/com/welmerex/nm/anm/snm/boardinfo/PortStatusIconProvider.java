/*
 * Picks the port status icon for a network element. SNM element types get an icon chosen by the
 * port type's group and the port status, while all other element types get one status-numbered
 * icon from a separate image folder.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.cm.IPortStatusIconProvider;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.swing.ImageIcon;

public class PortStatusIconProvider implements IPortStatusIconProvider {
    
    /**
     * Port type codes grouped by icon family; no code is in two sets, so the order of checks in
     * getImageIcon does not change the result.
     */
    public static final Set<Integer> SNM_LIGHT_PORTS = Sets.newHashSet(5020, 5021, 5024, 5025, 5027, 5028);
    public static final Set<Integer> SNM_ELEC_PORTS = Sets.newHashSet(5019, 5023, 5029, 5030);
    public static final Set<Integer> SNM_COMBO_PORTS = Sets.newHashSet(5022, 5026, 5031);


    @Override
    public ImageIcon getImageIcon(int neType, int boardId, int portNo, int portType, int portStatus){
        if(NeObjectUtil.isSnmNeType(neType)){
            String path = "com/welmerex/resource/anm/image/snmport/";
            if(SNM_LIGHT_PORTS.contains(portType)){
                // The status goes into the file name, so port type 5020 with status 1 loads
                // light_port_1.png from the snmport folder.
                return IconFactory.getImageIcon(path + "light_port_" + portStatus + ".png");
            }else if(SNM_ELEC_PORTS.contains(portType)){
                return IconFactory.getImageIcon(path + "elec_port_" + portStatus + ".png");
            }else if(SNM_COMBO_PORTS.contains(portType)){
                return IconFactory.getImageIcon(path + "combo_port_" + portStatus + ".png");
            }else{
                // Port types in none of the three sets get port_0.png whatever their status.
                return IconFactory.getImageIcon(path + "port_0.png");
            }
        }else{
            String path = "com/welmerex/resource/anm/image/anmport/";
            return IconFactory.getImageIcon(path + "port_" + portStatus + ".png");
        }
    }

}
