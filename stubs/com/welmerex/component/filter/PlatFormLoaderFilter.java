/* Stand-in for the NM client core (host): the client's deployment switches, read from system properties "anm.platform.<name>" (true/false). */
package com.welmerex.component.filter;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PlatFormLoaderFilter {

    public static final String PREFIX = "anm.platform.";

    private PlatFormLoaderFilter() {
    }

    private static boolean flag(String name, boolean defaultValue) {
        String v = System.getProperty(PREFIX + name);
        return v == null ? defaultValue : Boolean.parseBoolean(v.trim());
    }

    public static boolean isTestEnabled() {
        return flag("test", false);
    }

    public static boolean isCMCCEnabled() {
        return flag("cmcc", false);
    }

    public static boolean isCTCCEnabled() {
        return flag("ctcc", false);
    }

    public static boolean isCUCCEnabled() {
        return flag("cucc", false);
    }

    public static boolean isOMCEnabled() {
        return flag("omc", false);
    }

    public static boolean is2020OMCTESTEnabled() {
        return flag("omcTest2020", false);
    }

    /** The third-party ONU licence: this stand-in holds no licence, so it always refuses. */
    public static boolean isThirdPartyOnuLicenseEnable() {
        return false;
    }

    public static boolean isCardVersionConfigEnabled() {
        return flag("cardVersionConfig", false);
    }

    public static boolean isGearsTM() {
        return flag("gearsTM", false);
    }

    public static boolean isNewCircuitIDFormatEnabled() {
        return flag("newCircuitIdFormat", false);
    }

    public static boolean isOnuWebAdminGlobalEnabled() {
        return flag("onuWebAdminGlobal", false);
    }

    public static boolean isOpticalCompensationEnable() {
        return flag("opticalCompensation", false);
    }

    public static boolean isPakistanSwitchEnabled() {
        return flag("pakistanSwitch", false);
    }

    public static boolean isPatchInformationEnabled() {
        return flag("patchInformation", false);
    }

    public static boolean isSipPhoneNoUniqueEnabled() {
        return flag("sipPhoneNoUnique", false);
    }

    public static boolean isVoiceDoubleIpEnabled() {
        return flag("voiceDoubleIp", false);
    }

    /** Page names to hide from business menus: "anm.platform.hiddenBizMenus", comma separated. */
    public static Set<String> getBizMenuTohideList() {
        Set<String> names = new LinkedHashSet<String>();
        String v = System.getProperty(PREFIX + "hiddenBizMenus");
        if (v != null) {
            for (String name : v.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }
}
