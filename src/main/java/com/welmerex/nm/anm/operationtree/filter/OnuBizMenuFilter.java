/*
 * Decides which operation-menu commands to hide for one ONU, and answers privilege and capability
 * queries for its network element. The constructor looks up the element's frame by the ONU's NE id
 * and caches the NE bean, the capability bean and the board whose object id equals the ONU's board
 * id. shouldFilterByContext first hides commands that belong to the other PON family than the
 * board's, then handles a few sub-indices tied to platform switches, and passes everything else to
 * the superclass decision.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.google.common.collect.Sets;

import java.util.Set;

import org.openide.util.Lookup;

/**
 * @ClassName: OnuBizMenuFilter
 * @Description: ONU业务过滤,包括ONU右键,面板ONU图元PopupMenu，ONU下拉菜单...
 */
public class OnuBizMenuFilter extends BuzMenuFilterDecorator {

	/**
	 * Looked up once per instance from the global Lookup, and used only in the constructor to fill
	 * eponBoards.
	 */
	private final ICmStaticDataProvider cmProvdier = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	/**
	 * Board types treated as EPON; any board type not in this set gets the non-EPON rule in
	 * shouldFilterByContext.
	 */
	private final Set<Integer> eponBoards = Sets.newHashSet();

	/**
	 * 光网络单元对象
	 */
	protected OntBean ontBean;

	/**
	 * 选中的单板对象
	 */
	protected BoardBean boardBean;

	/**
	 * 网元对象
	 */
	protected NEBean neBean;

	/**
	 * 设备能力集对象
	 */
	protected DeviceCapabilityBean capabilityBean;


	/**
	 * Sub-indices hidden when the ONU's board type is in eponBoards.
	 */
	private final Set<Long> gponCommands = Sets.newHashSet(1100000000L, 3733000000L, 1421000001L);

	/**
	 * Sub-indices hidden when the ONU's board type is known and not in eponBoards.
	 */
	private final Set<Long> eponCommands = Sets.newHashSet(1421000002L);


	/**
	 * Same as the two-argument form with no wrapped filter.
	 */
	public OnuBizMenuFilter(OntBean ont) {
		this(ont, null);
	}

	public OnuBizMenuFilter(OntBean ont, IBuzMenuFilter filter) {
		super(filter);
		// PON类型1对应EPON单板
		eponBoards.addAll(cmProvdier.getPonTypeMap().get(1));
		this.ontBean = ont;
		// When no frame comes back, neBean, capabilityBean and boardBean stay null, so board-type
		// filtering is skipped and isHasPrivilege returns false.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(this.ontBean.getNeId());
		if (frame != null) {
			neBean = frame.getNEBean();
			capabilityBean = (DeviceCapabilityBean) frame.getObjectService().getData(DeviceCapabilityBean.class);
			//获取光网络单元所在的单板
			boardBean = frame.getObjectService().getBoards().stream().filter(board -> board.getObjId().intValue() == ontBean.getBoardId()).findFirst().orElse(null);
		}
	}

	/**
	 * 根据上下文实现ONU对象的业务过滤
	 */
	@Override
	public boolean shouldFilterByContext(CmdItemBean configItem) {
		// With no board found, neither command set applies. For example, a board type in
		// eponBoards with sub-index 1100000000 returns true (hidden), while sub-index 1421000002
		// on the same board is not hidden here.
		if (boardBean != null) {
			if (eponBoards.contains(boardBean.getBoardType())) {
				if (gponCommands.contains(configItem.getSubIndex())) {
					return true;
				}
			} else {
				if (eponCommands.contains(configItem.getSubIndex())) {
					return true;
				}
			}
		}
		// ITMS升级
		// 判断是否接入2020OMC-TEST
		// 没有接入过滤
		if (configItem.getSubIndex() == 4216000000L) {
			// Returns true, so the command is hidden, only when the switch is off.
			return PlatFormLoaderFilter.is2020OMCTESTEnabled() ? false : true;
		}
		// 同OLT侧同步型号
		else if (configItem.getSubIndex() == 4216000002L) {
			// 接入过滤
			return PlatFormLoaderFilter.is2020OMCTESTEnabled() ? true : false;
		}
		// OLT侧配置同步属性
		// 没有接入过滤
		else if (configItem.getSubIndex() == 10192000000L) {
			// Same rule as above: hidden while the switch is off.
			return PlatFormLoaderFilter.is2020OMCTESTEnabled() ? false : true;
		}

		else if (configItem.getSubIndex() == 2091000000L) {
			// Hidden while optical compensation is disabled.
			return !PlatFormLoaderFilter.isOpticalCompensationEnable();
		}

		// Any sub-index not handled above falls through to the decorated filter chain.
		return super.shouldFilterByContext(configItem);
	}

	/**
	 * 判断当前用户对该网元对象是否有权限
	 */
	@Override
	public boolean isHasPrivilege(int operationId) {
		// Without a resolved NE there is nothing to check permissions against, so every operation
		// is denied.
		if (neBean == null) {
			return false;
		}
		// Checks the permission against this NE's type and object id.
		return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
	}

	/**
	 * 获取设备能力集对象
	 */
	@Override
	public DeviceCapabilityBean getDeviceCapability() {
		return this.capabilityBean;
	}
}
