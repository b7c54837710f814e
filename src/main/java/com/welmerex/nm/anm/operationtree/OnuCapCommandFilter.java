/*
 * Decides whether an operation-tree command applies to an ONU by testing the ONU's capability
 * template against the capability conditions attached to the command. isSupportOnuCap turns each
 * entry of the command's capability map into an OnuCapItemSupport predicate, combines these
 * predicates and evaluates the result. Each predicate delegates back to isSupport, which
 * interprets one capability type and its id list against the template. All members are static and
 * share no state except the constant set of types that are ORed together.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.openide.util.Lookup;

/**
 * 过滤ONU能力相关的命令
 */
public class OnuCapCommandFilter {
    /**
     * Capability types in this set are satisfied if any one of them holds, while every other type
     * present must hold.
     */
    private static final Set<Integer> ADSL_OR_TYPES = Sets.newHashSet(13, 17, 18, 19, 20);

    /**
     * 指定ONU能力过滤，判断是否匹配
     *
     * @param capType 能力类型
     * @param capIds  能力id
     */
    public static boolean isSupport(OnuCapabilityTemplateBean templateBean, int capType, Collection<Integer> capIds) {
        // Types 1 to 4 test whether a template value is in capIds and fail on null capIds; types 5
        // to 25 ignore capIds and check only the template; type 0 always passes and any unknown
        // type fails.
        switch (capType) {
            case 0: // 0:不过滤
                return true;
            case 1: // 1:支持的电路板的ID
                if (capIds == null) {
                    return false;
                }
                // The template's PON type is looked up as a board-type id; if the provider knows
                // it, its board type is compared instead. For example, a PON type of 7 whose board
                // bean reports 42 matches only when capIds holds 42; an unknown id is compared as
                // is.
                ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
                int ponType = templateBean.getPonType();
                BoardTypeBean boardTypeBean = cmProvider.getBoardTypeById(ponType);
                if (boardTypeBean != null) {
                    ponType = boardTypeBean.getBoardtype();
                }
                return capIds.contains(ponType);
            case 2: // 2:支持的ONU类型的ID（如HX541-A,HX542-A等）
                return capIds != null && capIds.contains(templateBean.getOnuType());
            case 3: // 3:支持的ONU模式的ID（如路由模式、桥接模式、BE模式）
                return capIds != null && capIds.contains(templateBean.getIndependentNe());
            case 4: // 4:支持的1+1方式
                return capIds != null && capIds.contains(templateBean.getProtectedMode());
            case 5: // 5:百兆或千兆以太网端口
                return templateBean.getLanPort100MOr1000M() > 0;
            case 6: // 6:万兆以太网端口
                return templateBean.getLanPort10G() > 0;
            case 7: // 7:POTS端口
                return templateBean.getPotsPort() > 0;
            case 8: // 8:E1端口
                return templateBean.getE1Port() > 0;
            case 9: // 9:CATV端口
                return templateBean.getCatvPort() > 0;
            case 10: // 10:USB端口
                return templateBean.getUsbPort() > 0;
            case 11: // 11:Wi-Fi端口
                return templateBean.getWifiSpectrum() > 0;
            case 12: // 12:串口
                return templateBean.getComPort() > 0;
            case 13: // 13:G.fast端口
                return templateBean.getGfastPort() > 0;
            case 14: // 14:数据管理/供电管理方式
                return templateBean.getLanFeedCapability() > 0;
            case 15: // 15:语音管理/供电管理方式
                return templateBean.getPotsFeedCapability() > 0;
            case 16: // 16:1588端口
                return templateBean.getTime1588Port() > 0;
            case 17: // 17:ASDL端口
                return templateBean.getAdslPort() > 0;
            case 18: // 18:ADSL（POTS）端口
                return templateBean.getAdslPOTSPort() > 0;
            case 19: // 19:VDSL端口
                return templateBean.getVdslPort() > 0;
            case 20: // 20:VDSL（POTS）端口
                return templateBean.getVdslPOTSPort() > 0;
            case 21: // 21:SHDSL端口
                return templateBean.getShdslPort() > 0;
            case 22: // 22:EOC端口
                return templateBean.getEocPort() > 0;
            case 23: // 23:2.4G+5GWifi
                // Unlike type 11, which accepts any positive spectrum value, this type needs the
                // value to be exactly 2.
                return templateBean.getWifiSpectrum() == 2;
            case 24: // 24:PS(POTS)端口
                return templateBean.getPsPort() > 0;
            case 25: // 2.5G以太网端口
                return templateBean.getLanPort2dot5G() > 0;
            default:
                return false;
        }
    }

    /**
     * 根据命令的ONU能力过滤
     */
    public static boolean isSupportOnuCap(OnuCapabilityTemplateBean templateBean, CmdItemBean cmdItem) {
        // A missing template, command or map means the command is not supported, while a key of 0
        // anywhere in the map overrides every other condition.
        if (templateBean == null || cmdItem == null || cmdItem.getOnuCapMap() == null) {
            return false;
        }
        Map<Integer, List<Integer>> onuCapMap = cmdItem.getOnuCapMap();
        // 0:不过滤
        if (onuCapMap.containsKey(0)) {
            return true;
        }
        List<OnuCapItemSupport> adslOrItemSupports = Lists.newArrayList();
        List<OnuCapItemSupport> andItemSupports = Lists.newArrayList();
        for (Map.Entry<Integer, List<Integer>> entry : onuCapMap.entrySet()) {
            OnuCapItemSupport itemSupport = new OnuCapItemSupport(entry.getKey(), entry.getValue());
            if (ADSL_OR_TYPES.contains(itemSupport.getCapType())) {
                // ADSL和ADSLPOTS，VDSL和VDSLPOTS相同的判断逻辑，联合判断
                adslOrItemSupports.add(itemSupport);
            } else {
                andItemSupports.add(itemSupport);
            }
        }

        // The OR group is folded first and the AND group is chained onto it, giving (a or b ...)
        // and c and d. For example, keys 17, 19 and 5 give (ADSL ports > 0 or VDSL ports > 0) and
        // 100M/1000M LAN ports > 0. Because the grouping does not depend on map iteration order,
        // the outcome does not either.
        Predicate<OnuCapabilityTemplateBean> isSupport = null;
        for (OnuCapItemSupport adslOrSupport : adslOrItemSupports) {
            if (isSupport == null) {
                isSupport = adslOrSupport;
            } else {
                isSupport = isSupport.or(adslOrSupport);
            }
        }
        for (OnuCapItemSupport andSupport : andItemSupports) {
            if (isSupport == null) {
                isSupport = andSupport;
            } else {
                isSupport = isSupport.and(andSupport);
            }
        }

        if (isSupport != null) {
            return isSupport.test(templateBean);
        }

        // Reached only for an empty map, which counts as unsupported.
        return false;
    }

    /**
     * Wraps one map entry so it can be composed with Predicate.or and Predicate.and; the id
     * collection is stored as given.
     */
    private static class OnuCapItemSupport implements Predicate<OnuCapabilityTemplateBean> {
        private int capType;
        private Collection<Integer> capIds;

        public OnuCapItemSupport(int capType, Collection<Integer> capIds) {
            this.capType = capType;
            this.capIds = capIds;
        }

        @Override
        public boolean test(OnuCapabilityTemplateBean templateBean) {
            return isSupport(templateBean, capType, capIds);
        }

        public int getCapType() {
            return capType;
        }

        public void setCapType(int capType) {
            this.capType = capType;
        }

        public Collection<Integer> getCapIds() {
            return capIds;
        }

        public void setCapIds(Collection<Integer> capIds) {
            this.capIds = capIds;
        }
    }
}
