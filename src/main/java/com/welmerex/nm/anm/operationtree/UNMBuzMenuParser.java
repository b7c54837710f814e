/*
 * Builds the operation-tree command catalogue from six XML files and answers which commands, pages
 * and categories apply to a given NE, board, port or ONT type. Loading fills static maps in
 * dependency order. Each load method records its file's lastModified, so checkFileUpdate, run at
 * the start of every loadXxxCmdItems query, can clear and reload a table whose file became newer.
 * A query walks mapAllConfigItem and drops commands through shouldFilterByContextNCap, then
 * matches each command's device entries with getCmdPagesOnDev, resolves page indices through
 * getPagesByCmdId and checks command and page privileges with shouldFilterByPriv. The remaining
 * methods resolve groups and categories and keep the user's favourite command ids, either in a
 * global parameter saved through IUserCustomInforsHelper on a background worker or in a serialized
 * file under the user's home folder.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.DealRofFunction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdGroupBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.CmdObjectType;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.CmdRefBean;
import com.welmerex.interfaces.anm.operationtree.CommandCategoryBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.nm.SuitableDevBean;
import com.welmerex.interfaces.nm.usercustominfors.ISwingWorkerResultCallable;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforCondition;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforData;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.operationtree.parser.CommandCategoryParser;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Longs;
import com.jidesoft.utils.SwingWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.xml.sax.SAXException;

/**
 * Holds no instance state: every field and method is static, and the static initializer below runs
 * the full file load the first time the class is touched.
 */
public class UNMBuzMenuParser {

    /**
     * First id handed to the actions registered under NeManager/OperTree/Root; each further action
     * gets the next id, so three actions become -100, -99 and -98. loadNeCmdItems adds every entry
     * with a negative id unfiltered and without pages, and the XML loaders never give these ids
     * device entries.
     */
    public static final int ANOTATION_ACTION_INDEX = -100;
    /**
     * The six source files, set by the static initializer or by setFolder and re-read by the
     * checkUpdate methods. They stay null while the unmstaticdatatool property is set, until
     * setFolder is called.
     */
    private static File cmdCategoryFile = null;
    public static File cmdRootFile = null;
    public static File cmdGroupRootFile = null;
    public static File cmdPageRootFile = null;
    public static File cmdRefFile = null;
    public static File cmdPrivRootFile = null;
    /**
     * Resolved once from the global Lookup; queries use it for the board types of an NE type, the
     * full ONT type list and the ONT lookup by device type.
     */
    private static final ICmStaticDataProvider CMPROVIDER = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private static Logger logger = Logger.getLogger(UNMBuzMenuParser.class);
    /**
     * Command id to command, holding both annotation actions and Command.xml entries. Being a
     * TreeMap, every query walks commands in ascending id order, so the negative annotation ids
     * come first.
     */
    private static TreeMap<Long, CmdItemBean> mapAllConfigItem = new TreeMap<Long, CmdItemBean>();
    /**
     * Group id to group from CommandGroup.xml; getGroupById and isChildGroup walk parent chains
     * through it.
     */
    private static TreeMap<Integer, CmdGroupBean> mapAllConfigGroup = new TreeMap<Integer, CmdGroupBean>();
    /**
     * Command id to the NE-level device entries built by getCmdSuitableDev; the board and port
     * tables below have the same shape. loadCmdFile stores a list, possibly empty, for every
     * command it keeps, while annotation actions get none.
     */
    private static Map<Long, ArrayList<SuitableDevBean>> mapConfigItemOnNeType
            = new TreeMap<Long, ArrayList<SuitableDevBean>>();
    private static Map<Long, ArrayList<SuitableDevBean>> mapConfigItemOnBoardType
            = new TreeMap<Long, ArrayList<SuitableDevBean>>();
    private static Map<Long, ArrayList<SuitableDevBean>> mapConfigItemOnPortType
            = new TreeMap<Long, ArrayList<SuitableDevBean>>();
    /**
     * Outer key is the id of a commandConfig element in CommandPage.xml, inner key the page index.
     * getPagesByCmdId finds the outer key as the command id divided by 1000000, so several
     * commands share one page set.
     */
    private static Map<Integer, Map<Integer, CmdPageBean>> mapConfigItemPage
            = new TreeMap<Integer, Map<Integer, CmdPageBean>>();
    /**
     * Per object type, each reference source id maps to its target ids in file order; the multimap
     * keeps several targets per source and repeated pairs.
     */
    private static Map<CmdObjectType, ListMultimap<Integer, Integer>> mapCmdRef = Maps.newHashMap();
    /**
     * Reference details keyed by target id alone, so a target id named by several references keeps
     * only the last one read, whatever its source or type.
     */
    private static Map<Integer, CmdRefBean> mapCmdRefBean = Maps.newHashMap();
    /**
     * Each map holds the lastModified recorded when its file was read. The command, group, page
     * and reference loaders record it only after a successful parse, so a missing or unreadable
     * file leaves its map empty; isModifed then reports no change and that file is not retried
     * until setFolder.
     */
    private static Map<File, Long> mapCmdCategoryFileLastModified = new HashMap<File, Long>();
    private static Map<File, Long> mapCmdFileLastModified = new HashMap<File, Long>();
    private static Map<File, Long> mapGroupFileLastModified = new HashMap<File, Long>();
    private static Map<File, Long> mapPageFileLastModified = new HashMap<File, Long>();
    private static Map<File, Long> mapCmdRefFileLastModified = new HashMap<File, Long>();
    /**
     * bundleId to the read, write and delete operation ids from CommandPriv.xml; commands and
     * pages copy entries out of it by bundleId while loading.
     */
    private static Map<String, CmdPrivOperId> mapCmdPriv = new HashMap<String, CmdPrivOperId>();
    /**
     * Category id to category, filled by CommandCategoryParser and only ever added to.
     */
    private static Map<Integer, CommandCategoryBean> commandCategory = new HashMap<Integer, CommandCategoryBean>();
    /**
     * Command id to position for commands whose group id text contains 1000; it serves as the
     * default favourite list when none is saved. Nothing clears it, and it is the only concurrent
     * map here.
     */
    private static final ConcurrentHashMap<Long, CmdPos> DEFAULT_FAV_CMD_POS = new ConcurrentHashMap<Long, CmdPos>();
    /**
     * Stays 0 if the date text fails to parse, and is passed unchanged to every
     * MiscUtils.saveFileToDisk call.
     */
    private static long versionChangeDate=0;    //版本切换时间
    /**
     * Set once in the static initializer; loadCmdFile keeps commands with discard 1 only while
     * this is true.
     */
    private static boolean isTest=false;
    /**
     * True when the unmstaticdatatool system property is set; the initializer then loads nothing,
     * and loadCmdFile keeps every command whatever its discard value.
     */
    private static boolean isForTool=false;
    /**
     * Cleared once in the static initializer; when false, loadCmdFile drops commands with discard
     * 5.
     */
    private static boolean isOnuLicenseEnable=true;
    /**
     * Localized strings keyed by bundleId; getName prefers them over the cnName attribute.
     */
    private static Map<String,String> bundle = ResourceManager.getResourceMap(UNMBuzMenuParser.class);
    protected static ICmStaticDataProvider cmStaticDataProvider;
    static {
    	cmStaticDataProvider=Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        
    	// Any one of these five platform flags being on is enough to keep discard 1 commands.
    	if(PlatFormLoaderFilter.isTestEnabled()||
    			PlatFormLoaderFilter.isCMCCEnabled()||
    				PlatFormLoaderFilter.isCTCCEnabled()||
    					PlatFormLoaderFilter.isOMCEnabled() || PlatFormLoaderFilter.isCUCCEnabled()){
    		isTest=true;
    	} 
    	if(!PlatFormLoaderFilter.isThirdPartyOnuLicenseEnable()){
    		isOnuLicenseEnable=false;
    	}
    	
    	// Any value of the property counts. When it is set, nothing is copied or parsed, every
    	// table stays empty and queries return empty lists until setFolder is called.
    	isForTool=System.getProperty("unmstaticdatatool")!=null;
    	if(!isForTool){
    		//版本切换标志
    		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    		try {
    			// On a ParseException the stack trace is printed and versionChangeDate stays 0 for
    			// the copies below.
    			versionChangeDate=format.parse("2028/03/01").getTime();
    		} catch (ParseException ex) {
    			ex.printStackTrace();
    		}

    		// Each resource is written to disk by MiscUtils.saveFileToDisk with versionChangeDate,
    		// and the returned File is the one that later loads, timestamp checks and reloads
    		// read.
    		cmdCategoryFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "CommandCategory.xml",versionChangeDate);
    		cmdRootFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "Command.xml",versionChangeDate);
    		cmdGroupRootFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "CommandGroup.xml",versionChangeDate);
    		cmdPageRootFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "CommandPage.xml",versionChangeDate);
    		cmdPrivRootFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "CommandPriv.xml",versionChangeDate);
    		cmdRefFile = MiscUtils.saveFileToDisk(
    				UNMBuzMenuParser.class, "CommandRef.xml",versionChangeDate);
    		// Order matters. Annotation actions go into mapAllConfigItem before the XML commands.
    		// References load before commands because getCmdSuitableDev expands each device entry
    		// from mapCmdRef and mapCmdRefBean. Privileges load before commands and pages because
    		// both copy entries from mapCmdPriv by bundleId. Loading commands first would leave
    		// them without derived entries or privileges.
    		loadAnotationAction();
    		loadCmdRefFile(cmdRefFile);
    		loadCmdCategoey(cmdCategoryFile);
    		loadCmdPriv(cmdPrivRootFile);
    		loadCmdFile(cmdRootFile);
    		loadGroupFile(cmdGroupRootFile);
    		loadCmdPageFile(cmdPageRootFile);
    	}
    	
    }
    
    /**
     * Turns each action registered under NeManager/OperTree/Root into a command without pages or
     * device entries. Its display Name, with the mnemonic removed by MiscUtils.removeMnemonic,
     * serves as both names, and the action's class name is stored as the command action. Ids start
     * at ANOTATION_ACTION_INDEX and rise by one per action, in the order Utilities.actionsForPath
     * returns them.
     */
    private static void loadAnotationAction() {
        List<? extends Action> lstAnotationAction = Utilities.actionsForPath("NeManager/OperTree/Root");
        long index = ANOTATION_ACTION_INDEX;
        for (Action action : lstAnotationAction) {
            String name = action.getValue("Name").toString();
            name = MiscUtils.removeMnemonic(name);
            CmdItemBean cmdItemBean = new CmdItemBean();
            cmdItemBean.setSubIndex(index);
            cmdItemBean.setName(name);
            cmdItemBean.setEnName(name);
            cmdItemBean.setAction(action.getClass().getName());
            mapAllConfigItem.put(index, cmdItemBean);
            index++;
        }
    }

    /**
     * Returns the live map, not a copy; reloads clear and refill this same instance, so a caller
     * holding it sees the new contents.
     */
    public static Map<Long, ArrayList<SuitableDevBean>> getMapConfigItemOnBoardType() {
        return mapConfigItemOnBoardType;
    }

    public static Map<Long, ArrayList<SuitableDevBean>> getMapConfigItemOnNeType() {
        return mapConfigItemOnNeType;
    }

    public static Map<Long, ArrayList<SuitableDevBean>> getMapConfigItemOnPortType() {
        return mapConfigItemOnPortType;
    }

    public static Map<Integer, Map<Integer, CmdPageBean>> getMapConfigItemPage() {
        return mapConfigItemPage;
    }

    /**
     * Points all six files at a new folder and reloads them. commandCategory, mapCmdRefBean and
     * DEFAULT_FAV_CMD_POS are not cleared, so older entries stay unless the new files redefine them.
     * mapAllConfigItem is cleared without calling loadAnotationAction, so annotation actions are
     * absent until checkUpdateForCmd reloads them.
     */
    public static void setFolder(File newfolder) {
        // The timestamp maps are emptied along with the data so that no old file is compared
        // later; the loads below record the new files.
        mapCmdCategoryFileLastModified.clear();
        mapCmdFileLastModified.clear();
        mapAllConfigItem.clear();
        mapConfigItemOnNeType.clear();
        mapConfigItemOnBoardType.clear();
        mapConfigItemOnPortType.clear();
        mapGroupFileLastModified.clear();
        mapAllConfigGroup.clear();
        mapPageFileLastModified.clear();
        mapConfigItemPage.clear();
        mapCmdPriv.clear();
        mapCmdRef.clear();
        mapCmdRefFileLastModified.clear();
        cmdCategoryFile = new File(newfolder, "CommandCategory.xml");
        cmdRootFile = new File(newfolder, "Command.xml");
        cmdGroupRootFile = new File(newfolder, "CommandGroup.xml");
        cmdPageRootFile = new File(newfolder, "CommandPage.xml");
        cmdPrivRootFile = new File(newfolder, "CommandPriv.xml");
        cmdRefFile = new File(newfolder, "CommandRef.xml");
        // Same dependency order as the static initializer: references, categories and privileges
        // before commands, groups and pages.
        loadCmdRefFile(cmdRefFile);
        loadCmdCategoey(cmdCategoryFile);
        loadCmdPriv(cmdPrivRootFile);
        loadCmdFile(cmdRootFile);
        loadGroupFile(cmdGroupRootFile);
        loadCmdPageFile(cmdPageRootFile);
    }

    public static TreeMap<Integer, CmdGroupBean> getMapAllConfigGroup() {
        return mapAllConfigGroup;
    }

    public static TreeMap<Long, CmdItemBean> getMapAllConfigItem() {
        return mapAllConfigItem;
    }

    /**
     * Each reload is triggered by a newer timestamp on its own file. A reference change also
     * rebuilds the commands, whose device tables hold entries derived from the references.
     * Privilege and category files are not rechecked here.
     */
    private static void checkFileUpdate() {
        // Commands are checked before references. When CommandRef.xml changed,
        // checkUpdateForCmdRef forces a command reload itself after reading the new references, so
        // the device tables end up built from the new references even if commands were reloaded
        // just before.
        checkUpdateForCmd();
        checkUpdateForGroup();
        checkUpdateForPage();
        checkUpdateForCmdRef();
    }

    /**
     * Builds the leaf list for one NE type. Each command is tried against its NE-level entries
     * first and, failing that, against its board-level entries using the board type ids in
     * hsBoardId. The first level that yields pages and passes the privilege check adds the command
     * once and moves on to the next command.
     */
    private static List<CmdLeafParm> loadNeCmdItems(int neType, HashSet<Integer> hsBoardId,
            IBuzMenuFilter filter,boolean includeBoard) {
        checkFileUpdate();
        // 对象支持的命令
        HashSet<Integer> hsNeId = new HashSet<Integer>();
        hsNeId.add(neType);
        HashSet<Integer> hsPortId = null;
        // With includeBoard set and no ids given, every board type known for this NE type is
        // tried; loadNeObjectCmdItems passes false with null ids, so its board step is skipped.
        if(includeBoard&&hsBoardId==null){
            hsBoardId = CMPROVIDER.getBoardTypesByNeType(neType);
        }

        List<CmdLeafParm> lstBeans = new ArrayList<CmdLeafParm>();
        for (CmdItemBean configItem : mapAllConfigItem.values()) {
            // Negative ids are the annotation actions: they are added with no pages and no
            // context, capability or privilege check.
            if (configItem.getSubIndex() < 0) {
                lstBeans.add(new CmdLeafParm(configItem, null));
                continue;
            }
            if (shouldFilterByContextNCap(configItem, filter)) {
                continue;
            }
            int defaultCategory=configItem.getCmdCategoryId();
            ArrayList<SuitableDevBean> suitableNeBeans = mapConfigItemOnNeType.get(configItem.getSubIndex());
            // hsNeId holds just neType, so an NE entry matches only when its own id is neType and
            // its include and exclude lists allow it.
            List<CmdPageBean> lstPossiblePage = getCmdPagesOnDev(suitableNeBeans, neType, hsNeId, configItem);
            // null means no entry matched. An empty list still counts as a match and goes to the
            // privilege check, which, with a filter given, hides it unless the command has an
            // action the user may run.
            if (lstPossiblePage != null && !shouldFilterByPriv(configItem, lstPossiblePage, filter)) {
                int category=getSuitableCategoryId(suitableNeBeans,neType,hsNeId);
                // Takes the matched entry's category unless it is 0. For example, command category
                // 5 with matched category 7 gives 7, and with matched category 0 gives 5. Both
                // sides of the conditional agree whenever category is non-zero, so the test
                // amounts to category != 0.
                int suitableCategoryId=0!=category&&category!=defaultCategory?category:defaultCategory;
                lstBeans.add(new CmdLeafParm(configItem, lstPossiblePage,suitableCategoryId));
                continue;
            }
            if (hsBoardId != null) {
                ArrayList<SuitableDevBean> suitableBoardBeans = mapConfigItemOnBoardType.get(configItem.getSubIndex());
                // Board entries are matched by board type id, but their include and exclude lists
                // are still checked against the NE type.
                lstPossiblePage = getCmdPagesOnDev(suitableBoardBeans, neType, hsBoardId, configItem);
                if (lstPossiblePage != null && !shouldFilterByPriv(configItem, lstPossiblePage, filter)) {
                    int category=getSuitableCategoryId(suitableBoardBeans,neType,hsBoardId);
                    int suitableCategoryId=0!=category&&category!=defaultCategory?category:defaultCategory;
                    lstBeans.add(new CmdLeafParm(configItem, lstPossiblePage,suitableCategoryId));
                    continue;
                }
            }

            if (hsPortId != null) {
                ArrayList<SuitableDevBean> suitablePortBeans = mapConfigItemOnPortType.get(configItem.getSubIndex());
                lstPossiblePage = getCmdPagesOnDev(suitablePortBeans, neType, hsPortId, configItem);
                if (lstPossiblePage != null && !shouldFilterByPriv(configItem, lstPossiblePage, filter)) {
                    int category=getSuitableCategoryId(suitablePortBeans,neType,hsPortId);
                    int suitableCategoryId=0!=category&&category!=defaultCategory?category:defaultCategory;
                    lstBeans.add(new CmdLeafParm(configItem, lstPossiblePage,suitableCategoryId));
                }
            }
        }
        return lstBeans;
    }

    /**
     * Returns the category of the first entry that matches hsDev (null matches any id) and passes
     * the include and exclude lists, or 0 when none does. Callers reach this only after
     * getCmdPagesOnDev returned non-null, so the list is not null here. The binary searches rely on
     * the include and exclude lists sorted by getCmdSuitableDev.
     */
    private static int getSuitableCategoryId(List<SuitableDevBean> suitableDevBeans, int neType,HashSet<Integer> hsDev) {
        int categoryId=0;
        for (SuitableDevBean suitableDevBean : suitableDevBeans) {
            // binarySearch returns the index when found and a negative insertion point otherwise.
            // For include [3, 8] and neType 8 it returns 1, a pass; for exclude [2] and neType 8
            // it returns -2, also a pass.
            if((hsDev==null||hsDev.contains(suitableDevBean.getId()))
                &&(suitableDevBean.getLstIncludeNeType()==null
                || Collections.binarySearch(suitableDevBean.getLstIncludeNeType(),neType)>=0)
                &&(suitableDevBean.getLstExcludeNeType()==null
                    ||Collections.binarySearch(suitableDevBean.getLstExcludeNeType(), neType)<=-1)){
                categoryId=suitableDevBean.getCategoryId();
                break;
            }
        }
        return categoryId;
    }

    /**
     * Leaves hsBoardId null with includeBoard true, so board ids come from
     * CMPROVIDER.getBoardTypesByNeType.
     */
    public static List<CmdLeafParm> loadNeCmdItems(int neType, IBuzMenuFilter filter) {
        return loadNeCmdItems(neType, null, filter);
    }
    public static List<CmdLeafParm> loadNeCmdItems(int neType, HashSet<Integer> hsBoardId,
            IBuzMenuFilter filter) {
            return loadNeCmdItems(neType, hsBoardId, filter,true);
    }
    
    /**
     * Uses includeBoard false with no board ids, so only NE-level entries are matched.
     */
    public static List<CmdLeafParm> loadNeObjectCmdItems(int neType, IBuzMenuFilter filter){
        return loadNeCmdItems(neType, null, filter,false);
    }

    /**
     * Matches each command's board-level entries against the uniTypeNo of every ONT type the
     * static data knows, with include and exclude lists tested against neType. No category is
     * chosen. Annotation actions have no board entries, so getCmdPagesOnDev returns null for them
     * and they are left out.
     */
    public static List<CmdLeafParm> loadNeONTCmdItems(int neType, IBuzMenuFilter filter) {
        checkFileUpdate();
        HashSet<Integer> hsONTTypes = new HashSet<Integer>();
        for (OntTypeBean ontTypeBean : CMPROVIDER.getAllOntTypes()) {
            hsONTTypes.add(ontTypeBean.getUniTypeNo());
        }

        List<CmdLeafParm> lstBeans = new ArrayList<CmdLeafParm>();
        for (CmdItemBean configItem : mapAllConfigItem.values()) {
            if (shouldFilterByContextNCap(configItem, filter)) {
                continue;
            }
            List<CmdPageBean> lstPossiblePage = getCmdPagesOnDev(mapConfigItemOnBoardType.get(configItem.getSubIndex()),
                    neType, hsONTTypes, configItem);
            if (lstPossiblePage != null && !shouldFilterByPriv(configItem, lstPossiblePage, filter)) {
                lstBeans.add(new CmdLeafParm(configItem, lstPossiblePage));
            }
        }
        return lstBeans;
    }
    
    /**
     * Same as the five-argument form for a board that is not a backup board.
     */
    public static List<CmdLeafParm> loadDevCmdItems(int neType,int devType,int objSrcType, IBuzMenuFilter filter){
        return loadDevCmdItems(neType, devType, objSrcType, filter, false);
    }

    /**
     * Lists the commands for one device object. objSrcType picks the table: 2 for NE, 8 for board,
     * 9 for port. Any other value leaves every command without pages, so the result is empty.
     * hsDev holds devType, or 1000000 in its place for a capability ONU, plus the extra id added
     * for the chosen table below.
     */
    public static List<CmdLeafParm> loadDevCmdItems(int neType,int devType,
    		int objSrcType, IBuzMenuFilter filter, boolean isBackupBoard) {
        checkFileUpdate();
        final Map<Long, Integer> mapConfigItemsPos = new HashMap<Long, Integer>();
        List<CmdLeafParm> lstBeans = new ArrayList<CmdLeafParm>();
        HashSet<Integer> hsDev = new HashSet<Integer>(2);
        // A device type that the static data resolves as an ONT marks the device as ONT, which
        // picks the extra board id below; a capability ONU is treated as ONT as well.
        boolean isONT = CMPROVIDER.getOntTypesById(devType)!=null;
        OnuCapabilityTemplateBean onuCapabilityTemplateBean = null;
        
        //这里需要支持使用能力集去查找命令
        IOnuCapabilitySetHelper capSetHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
        // For a capability ONU, entries are matched by the fixed id 1000000 instead of devType,
        // and its capability template is fetched once for the per-command OnuCapCommandFilter
        // check below.
        if(capSetHelper.isCapOnu(devType)){
        	//如果是能力集ONU，把能力集ONU的capBitSetId按普通ONU的设备类型寻找命令
        	isONT = true;
        	onuCapabilityTemplateBean = capSetHelper.getOnuCapabilityTemplateBean(devType);
        	hsDev.add(1000000);
        }else{
        	hsDev.add(devType);
        }
        
        for (CmdItemBean configItem : mapAllConfigItem.values()) {
            if(isBackupBoard){
                // 如果是备用盘，只显示备用盘命令
                if(configItem.getBackupBoard()!=2
                        &&configItem.getBackupBoard()!=1){
                    continue;
                }
            }else if(configItem.getBackupBoard()==2){
                // 如果不是备用盘，备用盘命令不显示
               continue;
            }
            if (shouldFilterByContextNCap(configItem, filter)) {
                continue;
            }
            
            // A capability ONU also needs the command to pass OnuCapCommandFilter against the
            // template fetched above.
            if(capSetHelper.isCapOnu(devType)){
            	if(!OnuCapCommandFilter.isSupportOnuCap(onuCapabilityTemplateBean, configItem)){
            		continue;
            	}
            }
            
            ArrayList<SuitableDevBean> suitableDeviceBeans=null;
            List<CmdPageBean> lstPossiblePage=null;
            // Each table adds its own extra id to hsDev: -1 for NE, -3 for an ONT board, -2 for
            // another board and none for ports. objSrcType is fixed for the call, so adding the
            // same id on every pass leaves the set unchanged after the first.
            if(objSrcType==2){
                hsDev.add(-1);
                suitableDeviceBeans = mapConfigItemOnNeType.get(configItem.getSubIndex());
                lstPossiblePage = getCmdPagesOnDev(suitableDeviceBeans, neType, hsDev, configItem);
            }else if(objSrcType==8){
                if(isONT){
                    hsDev.add(-3);
                }else{
                    hsDev.add(-2);
                }

                suitableDeviceBeans = mapConfigItemOnBoardType.get(configItem.getSubIndex());
                lstPossiblePage = getCmdPagesOnDev(suitableDeviceBeans, neType, hsDev, configItem);
            }else if(objSrcType==9){
                suitableDeviceBeans = mapConfigItemOnPortType.get(configItem.getSubIndex());
                lstPossiblePage = getCmdPagesOnDev(suitableDeviceBeans, neType, hsDev, configItem);
            }
            int defaultCategory=configItem.getCmdCategoryId();
            // suitableDeviceBeans is non-null whenever lstPossiblePage is, because
            // getCmdPagesOnDev returns null for a null table entry.
            if (lstPossiblePage != null && !shouldFilterByPriv(configItem, lstPossiblePage, filter)) {
                int category=getSuitableCategoryId(suitableDeviceBeans,neType,hsDev);
                int suitableCategoryId=0!=category&&category!=defaultCategory?category:defaultCategory;
                lstBeans.add(new CmdLeafParm(configItem, lstPossiblePage,suitableCategoryId));
                mapConfigItemsPos.put(configItem.getSubIndex(), 0);
            }
        }

        Collections.sort(lstBeans, new Comparator<CmdLeafParm>() {

            @Override
            public int compare(CmdLeafParm o1, CmdLeafParm o2) {
                Integer pos1 = mapConfigItemsPos.get(o1.getCmdItemBean().getSubIndex());
                Integer pos2 = mapConfigItemsPos.get(o2.getCmdItemBean().getSubIndex());
                return pos1.compareTo(pos2);
            }
        });
        return lstBeans;
    }

    /**
     * 加载适用于某个设备类型某个组件类型的所有命令，无论处于何种显示状态的命令。
     * @param neType
     * @param hsBoardId
     * @param hsPortId
     * @param mapBoardType
     * @param mapPortType
     * @return 返回该命令是否有NE级命令
     */
	public static boolean loadSuitableDevTypes(long cmdId, int neType, HashSet<Integer> hsBoardId,
            HashSet<Integer> hsPortId, Map<Integer, List<CmdPageBean>> mapBoardType,
            Map<Integer, List<CmdPageBean>> mapPortType) {
        // isSuitNe only compares NE entry ids with neType; include and exclude lists are not
        // consulted at NE level. hsBoardId and hsPortId must be non-null whenever the command has
        // board or port entries.
        boolean isSuitNe = false;
        if (getMapConfigItemOnNeType().containsKey(cmdId)) {
            for (SuitableDevBean suitableDev : getMapConfigItemOnNeType().get(cmdId)) {
                if (suitableDev.getId() == neType) {
                    isSuitNe = true;
                    break;
                }
            }
        }

        if (getMapConfigItemOnBoardType().containsKey(cmdId)) {
            for (SuitableDevBean suitableDev : getMapConfigItemOnBoardType().get(cmdId)) {
                // binarySearch needs the include and exclude lists sorted; getCmdSuitableDev sorts
                // them.
                if (suitableDev.getLstExcludeNeType() != null
                        && Collections.binarySearch(suitableDev.getLstExcludeNeType(), neType) > -1) {
                    continue;
                }
                if (suitableDev.getLstIncludeNeType() != null
                        && Collections.binarySearch(suitableDev.getLstIncludeNeType(), neType) <= -1) {
                    continue;
                }
                if (hsBoardId.contains(suitableDev.getId())) {
                    // Stores the entry's own pages only, with no fallback to the command's page
                    // list, so an entry without pages maps to an empty list; a later entry with
                    // the same id replaces an earlier one.
                    mapBoardType.put(suitableDev.getId(), getPagesByCmdId(cmdId, suitableDev.getLstPageIndex()));
                }
            }
        }
        if (getMapConfigItemOnPortType().containsKey(cmdId)) {
            for (SuitableDevBean suitableDev : getMapConfigItemOnPortType().get(cmdId)) {
                if (suitableDev.getLstExcludeNeType() != null
                        && Collections.binarySearch(suitableDev.getLstExcludeNeType(), neType) > -1) {
                    continue;
                }
                if (suitableDev.getLstIncludeNeType() != null
                        && Collections.binarySearch(suitableDev.getLstIncludeNeType(), neType) <= -1) {
                    continue;
                }
                if (hsPortId.contains(suitableDev.getId())) {
                    mapPortType.put(suitableDev.getId(), getPagesByCmdId(cmdId, suitableDev.getLstPageIndex()));
                }
            }
        }
        return isSuitNe;
    }

    /**
     * 通过命令id获得命令页面
     *
     * @param cmdId
     * @return List<CmdPageBean> 命令页面列表，获取不到返回空列表
     */
    public static List<CmdPageBean> getPagesByCmdId(long cmdId) {
        // Uses the command-level pages attribute; an unknown id or a command without pages gives
        // an empty list.
        CmdItemBean cmdItemBean = UNMBuzMenuParser.getMapAllConfigItem().get(cmdId);
        if (cmdItemBean == null) {
            return new ArrayList<CmdPageBean>();
        }
        return getPagesByCmdId(cmdId, cmdItemBean.getLstPageIndex());
    }

    /**
     * Picks a matching entry for typeId, or for id 1000000 when typeId is a capability ONU, in the
     * table chosen by objSrcType, and falls back to the command's own pages. cmdId must be a
     * loaded command when objSrcType is 2, 8 or 9, since the loop reads the table entry directly;
     * any other objSrcType skips the loop.
     */
    protected static List<CmdPageBean> getPagesByCmdId(long cmdId, int objSrcType, int typeId, int neType) {
        ArrayList<SuitableDevBean> lstSuitableDevBean = new ArrayList<SuitableDevBean>();
        if(objSrcType==2){
            lstSuitableDevBean = UNMBuzMenuParser.getMapConfigItemOnNeType().get(cmdId);
        }else if(objSrcType==8){
            lstSuitableDevBean = UNMBuzMenuParser.getMapConfigItemOnBoardType().get(cmdId);
        }else if(objSrcType==9){
            lstSuitableDevBean = UNMBuzMenuParser.getMapConfigItemOnPortType().get(cmdId);
        }
        
        List<Integer> lstPageIds=new ArrayList<Integer>();
        for (SuitableDevBean suitableDev : lstSuitableDevBean) {
            if(suitableDev.getId()==typeId
                    || (suitableDev.getId()==1000000
                    && Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class).isCapOnu(typeId))){
                // With an include list, an entry counts only if neType is listed, and then it ends
                // the search. Without either list it is taken but the search goes on, so a later
                // match replaces it: entries A (no lists, pages [1]) and B (include [9], pages
                // [2]) with neType 9 give [2]. With only an exclude list it is taken and ends the
                // search unless neType is excluded. contains is a linear test, so no sorting is
                // needed.
                if(suitableDev.getLstIncludeNeType()!=null){
                    if(suitableDev.getLstIncludeNeType().contains(neType)){
                        lstPageIds=suitableDev.getLstPageIndex();
                        break;
                    }
                    continue;
                }
                if(suitableDev.getLstExcludeNeType()==null){
                    lstPageIds=suitableDev.getLstPageIndex();
                    continue;
                }
                if(!suitableDev.getLstExcludeNeType().contains(neType)){
                    lstPageIds=suitableDev.getLstPageIndex();
                    break;
                }
            }
        }
        // An entry without pages, or no matching entry at all, falls back to the command-level
        // pages.
        if(lstPageIds==null||lstPageIds.isEmpty()){
            CmdItemBean cmdItemBean = UNMBuzMenuParser.getMapAllConfigItem().get(cmdId);
            if(cmdItemBean!=null)
                lstPageIds=cmdItemBean.getLstPageIndex();
        }
        
        return getPagesByCmdId(cmdId, lstPageIds);
    }

    protected static List<CmdPageBean> getPagesByCmdId(long cmdId, List<Integer> lstPageIds) {
        if (lstPageIds == null || lstPageIds.isEmpty()) {
            return new ArrayList<CmdPageBean>();
        }
        List<CmdPageBean> lstPageBeans = new ArrayList<CmdPageBean>(lstPageIds.size());
        // The page set is found by integer division: command 12000003 reads commandConfig 12, and
        // every command from 12000000 to 12999999 shares it. Page order follows lstPageIds;
        // indices missing from the set are logged and skipped.
        Map<Integer, CmdPageBean> mapSrc = UNMBuzMenuParser.getMapConfigItemPage().get((int) (cmdId / 1000000));
        if (mapSrc == null) {
            warn("Command:" + cmdId + "has no page");
            return new ArrayList<CmdPageBean>();
        }
        for (Integer pageIndex : lstPageIds) {
            if (!mapSrc.containsKey(pageIndex)) {
                warn("can't find command" + cmdId + " pageIndex=" + pageIndex + "'s page");
                continue;
            }
            lstPageBeans.add(mapSrc.get(pageIndex));
        }
        // An all-missing result is logged but still returned as an empty list, not null.
        if (lstPageBeans.isEmpty()) {
            CmdItemBean cmdItem = UNMBuzMenuParser.getMapAllConfigItem().get(cmdId);
            String name="unKnown";
            if(cmdItem!=null){
                name=cmdItem.getName();
            }
            warn("Command" + cmdId + "(" + name + ") 's page can't find.");
        }
        return lstPageBeans;
    }

    /**
     * Returns null when the command has no entry in this table or no entry matches. Otherwise it
     * returns the union of the pages of all matching entries, each entry giving its own pages or,
     * without any, the command's pages. For entries id 3 with pages [1, 2] and id 4 without pages,
     * a command with pages [5] and hsDev {3, 4} gets pages 1, 2 and 5 in HashSet order. Callers
     * treat even an empty result as a match.
     */
    private static List<CmdPageBean> getCmdPagesOnDev(ArrayList<SuitableDevBean> suitableDevTypes,
            int neType, HashSet<Integer> hsDev, CmdItemBean cmdItemBean) {
        if (suitableDevTypes == null) {
            return null;
        }
        HashSet<Integer> hsPossiblePageIndex = new HashSet<Integer>();
        int matchFlag = -1;
        for (SuitableDevBean suitableDevBean : suitableDevTypes) {
            // Sorted in place so binarySearch below is valid (getCmdSuitableDev already sorts the
            // include and exclude lists). This runs even for entries then skipped by hsDev.
            if (suitableDevBean.getLstIncludeNeType() != null && !suitableDevBean.getLstIncludeNeType().isEmpty()) {
                Collections.sort(suitableDevBean.getLstIncludeNeType());
            }

            // A null hsDev matches every entry id.
            if (hsDev != null && !hsDev.contains(suitableDevBean.getId())) {
                continue;
            }
            if (suitableDevBean.getLstExcludeNeType() != null
                    && Collections.binarySearch(suitableDevBean.getLstExcludeNeType(), neType) > -1) {
                continue;
            }
            // A non-null but empty include list matches no NE type, because binarySearch on an
            // empty list returns -1.
            if (suitableDevBean.getLstIncludeNeType() != null
                    && Collections.binarySearch(suitableDevBean.getLstIncludeNeType(), neType) < 0) {
                continue;
            }
            if (suitableDevBean.getLstPageIndex() != null) {
                hsPossiblePageIndex.addAll(suitableDevBean.getLstPageIndex());
            } else if (cmdItemBean.getLstPageIndex() != null) {
                hsPossiblePageIndex.addAll(cmdItemBean.getLstPageIndex());
            }
            if (matchFlag == -1) {
                matchFlag = 1;
            }

        }
        // matchFlag only records whether any entry matched; it is what separates null from an
        // empty page list.
        if (matchFlag == -1) {
            return null;
        }
        List<Integer> lstPossiblePageIndex = new ArrayList<Integer>(hsPossiblePageIndex.size());
        lstPossiblePageIndex.addAll(hsPossiblePageIndex);
        // Pages resolve through the commandConfig for this command's id divided by 1000000, with
        // missing indices dropped.
        return getPagesByCmdId(cmdItemBean.getSubIndex(), lstPossiblePageIndex);
    }
    /**
     * True only when the platform hide list holds the id's plain decimal text; a null or empty
     * list hides nothing.
     */
    public static boolean filterTreeMenuById(Long  commandId) {
        Set<String> list = PlatFormLoaderFilter.getBizMenuTohideList();
        if(null !=list && !list.isEmpty()){
        	 return list.contains(String.valueOf(commandId));
        }else{
        	return false;
        }
    
    }
    /**
     * Compared against the raw name from the bundle or cnName, before getDisPlarString converts
     * it; loadCmdFile and loadCmdPageFile skip any command or page it hides.
     */
    public static boolean filterTreeMenuByName(String  commandName) {
        Set<String> list = PlatFormLoaderFilter.getBizMenuTohideList();
        if(null !=list && !list.isEmpty()){
        	 return list.contains(commandName);
        }else{
        	return false;
        }
    
    }
    /**
     * A bundleId wins over the named attribute even when the bundle lacks that key, in which case
     * the result is null.
     */
    public static String getName(Element element,String attributeName){
    	String bundleId = element.attributeValue("bundleId");
    	if(bundleId!=null){
    		return bundle.get(bundleId);
    	}
    	return element.attributeValue(attributeName);
    }
    
    /**
     * Parses two parallel lists: onuCapType holds types split by semicolons, and onuCapId holds
     * one comma list per type. For example, types 1;2 with ids 3,4;5 give {1=[3, 4], 2=[5]}. Types
     * that are not plain digits are skipped, id items that are not plain digits are dropped, and a
     * later duplicate type replaces the earlier one.
     */
    public static Map<Integer,List<Integer>> getOnuCapMap(Element element) {
    	String onuCapType = element.attributeValue("onuCapType");
		String onuCapId = element.attributeValue("onuCapId");
	
		Map<Integer,List<Integer>> map = new HashMap<>();
		if(onuCapType!=null && onuCapId !=null){
			String[] onuCapTypes = onuCapType.split(";");
			String[] onuCapIds = onuCapId.split(";");
			// String.split drops trailing empty parts, so ids 3; against types 1;2 yields one id
			// part, fails this length check and leaves the map empty. A missing attribute also
			// gives an empty map.
			if(onuCapTypes!=null&&onuCapTypes.length>0 && onuCapIds.length>=onuCapTypes.length){
				for(int i=0;i<onuCapTypes.length;i++){
					String capType = onuCapTypes[i];
					// The digit-only test rejects signs, so negative types and ids are ignored; a
					// digit string too long for an int makes parseInt throw NumberFormatException.
					if (capType!=null && capType.trim().matches("\\d{1,}")){
						List<Integer> capIds = new ArrayList<>();
						if(onuCapIds[i]!=null){
							String[] arr = onuCapIds[i].split(",");
							if(arr!=null && arr.length>0){
								for(String s : arr){
									if(s.trim().matches("\\d{1,}")){
										capIds.add(Integer.parseInt(s.trim()));
									}
								}
							}
						}
						map.put(Integer.parseInt(capType.trim()), capIds);
					}
				}
			}
		}
		return map;
	}

    /**
     * 创建不解析外部实体的XML读取器
     * @return
     */
    private static SAXReader createReader() {
        SAXReader reader = new SAXReader();
        // If the parser rejects either feature, the SAXException is logged and the reader is still
        // returned, with whichever features were set before the failure.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ex) {
            logger.error("SAXReader setFeature fail", ex);
        }
        return reader;
    }

    /**
     * Parses every command element of Command.xml into mapAllConfigItem and the three device
     * tables. It needs mapCmdPriv and the reference maps filled first. It records the file
     * timestamp only after the document has parsed, so a missing or unreadable file leaves no
     * timestamp to check later.
     */
    private static void loadCmdFile(File fileCmd) {
        if (!fileCmd.exists()) {
            logger.error(fileCmd.getAbsoluteFile() + "not exist!");
            return;
        }

        SAXReader reader = createReader();
        Document doc = null;
        try {
            doc = reader.read(fileCmd);
        } catch (DocumentException ex) {
            logger.error(fileCmd + "can't reader:" + ex);
            return;
        }
        mapCmdFileLastModified.put(fileCmd, fileCmd.lastModified());
        List<Element> lstMenuItems = (List<Element>) (List) doc.selectNodes("//command");
        for (Element eleMenuItem : lstMenuItems) {
        	
            // The id attribute is required. Long.decode reads decimal, 0x hex and leading-zero
            // octal, so 010 becomes 8, and a malformed id throws NumberFormatException out of the
            // load.
            Long id = Long.decode(eleMenuItem.attributeValue("id"));
            String name = getName(eleMenuItem, "cnName");
            // Hidden commands are skipped before the bean is built, so they appear in no map at
            // all.
            if(filterTreeMenuByName(name)){
                continue;
            }
            name = getDisPlarString(name);
            String enName = eleMenuItem.attributeValue("enName");
            enName = getDisPlarString(enName);
            CmdItemBean configItem = new CmdItemBean();
            configItem.setSubIndex(id);
            configItem.setName(name);
            configItem.setEnName(enName);
            // Only a case-insensitive true turns the flag on; a missing, empty or any other value
            // leaves it false. needCreate below follows the same rule.
            String verticalDisplay = eleMenuItem.attributeValue("verticalDisplay");
            if(!MiscUtils.isNullOrEmpty(verticalDisplay)){
                if(eleMenuItem.attributeValue("verticalDisplay").equalsIgnoreCase("true")){
                    configItem.setVerticalDisplay(true);
                }else{
                    configItem.setVerticalDisplay(false);
                }
            } else {
                configItem.setVerticalDisplay(false);
            }
            
            String needCreate = eleMenuItem.attributeValue("needCreate");
            if(!MiscUtils.isNullOrEmpty(needCreate)){
				if(eleMenuItem.attributeValue("needCreate").equalsIgnoreCase("true")){
				    configItem.setNeedCreate(true);
				}else{
				    configItem.setNeedCreate(false);
				}
			} else {
				configItem.setNeedCreate(false);
			}
            
            configItem.setStrGroupId(eleMenuItem.attributeValue("groupId"));
            configItem.setAction(eleMenuItem.attributeValue("action"));
            
            // getInt and getByte turn a missing or empty attribute into 0. A byte attribute
            // outside -128 to 127, such as 200, throws NumberFormatException and stops the load
            // midway.
            configItem.setPosition(getInt(eleMenuItem, "position"));
            configItem.setShowMode(getByte(eleMenuItem, "showMode"));
            configItem.setDiscard(getByte(eleMenuItem, "discard"));
            configItem.setSelLimit(eleMenuItem.attributeValue("selLimit"));
            configItem.setVoltSupport(getByte(eleMenuItem, "voltSupport"));

            // Discard rules apply only outside tool mode. A value of 0 or less keeps the command,
            // 1 keeps it only when isTest is set, 5 only when the ONU license flag is on, and any
            // other positive value drops it. A dropped command is never stored, so it gets no
            // device entries or favourite position. When a filter is given, shouldFilterByPriv
            // still hides a kept command with a positive discard from users outside groups 1 and
            // 2.
            if(!isForTool){
            	if(configItem.getDiscard()>0){
            		if(configItem.getDiscard()!=1&&configItem.getDiscard()!=5){
            			//discard不为1或5的跳过
            			continue;
            		}else{
            			//discard为1的
            			if(configItem.getDiscard()==1&&!isTest){
            				//如果不是测试版继续，跳过
            				continue;
            			}
            			if(configItem.getDiscard()==5&&!isOnuLicenseEnable){
            				continue;
            			}
            		}
            		
            	}
            }

            // 选择对象模式
            configItem.setSelObjMode(getByte(eleMenuItem, "selObjMode"));

            // 能力集属性
            configItem.setCapMultiCast(getByte(eleMenuItem, "capMultiCast"));
            configItem.setCapRMS(getByte(eleMenuItem, "capRMS"));
            configItem.setCapNGN(getByte(eleMenuItem, "capNGN"));
            configItem.setCap1516Version(getByte(eleMenuItem, "cap1516"));
            configItem.setCapAlarmCfgVersion(getByte(eleMenuItem, "capAlarmCfgVersion"));
            configItem.setCapIpV6CfgVersion(getByte(eleMenuItem, "capIpV6CfgVersion"));
           configItem.setCapLanPortServiceCfgVersion(getByte(eleMenuItem,
                    "capLanPortServiceCfgVersion"));

            configItem.setCapOnuQueueScheduleVersion(getByte(eleMenuItem, "capOnuQueueScheduleVersion"));
            configItem.setCapProfileBindIdVersion(getByte(eleMenuItem, "capProfileBindIdVersion"));
            configItem.setCapVlanCfgVersion(getByte(eleMenuItem, "capVlanCfgVersion"));
            configItem.setCapVoiceCfgVersion(getByte(eleMenuItem, "capVoiceCfgVersion"));
            configItem.setBackupBoard(getByte(eleMenuItem, "backupBoard"));
            configItem.setCapCmdQueryParaVersion(getByte(eleMenuItem, "capCmdQueryParaVersion"));
            configItem.setCapwanAndlanServiceVersion(getByte(eleMenuItem, "capwanAndlanServiceVersion"));
            configItem.setCapDualUplinkVersion(getByte(eleMenuItem, "capDualUplinkVersion"));
            configItem.setComment(eleMenuItem.attributeValue("comment"));
            
            configItem.setCapTimeSynchronization(getByte(eleMenuItem, "capTimeSynchronization"));
            configItem.setOnuCapMap(getOnuCapMap(eleMenuItem));
            configItem.setCapOnuVersion(getByte(eleMenuItem, "capOnuVersion"));
            configItem.setCapPonUnique(getByte(eleMenuItem, "capPonUnique"));
            configItem.setTrapReceiverConfigVersion(getByte(eleMenuItem, "trapReceiverConfigVersion"));
            configItem.setManagerServerAcl(getByte(eleMenuItem, "capManagerServerACL"));
            configItem.setCapPreJoinGroupsConfig(getByte(eleMenuItem, "capPreJoinGroupsConfig"));
            configItem.setCapGponDbaOnuProfileNew(getByte(eleMenuItem, "capGponDbaOnuProfileNew"));
            configItem.setVrfNameCap(getByte(eleMenuItem, "vrfNameCap"));
            configItem.setCapVEIPDataServiceConfig(getByte(eleMenuItem, "capVEIPDataServiceConfig"));
            configItem.setCapLicenseResource(getByte(eleMenuItem, "capLicenseResource"));
            configItem.setCapDbaAndONUProfileConfig(getByte(eleMenuItem, "capDbaprofileandonuprofile"));
            //决定该命令在某组中的位置
            String positions=eleMenuItem.attributeValue("position4grp");
            // position4grp is a comma list of group and position pairs joined by a dash:
            // 1000-3,20-7 gives {1000=3, 20=7} in that order, and getPosintionOnGroup prefers
            // these over the plain position. An item without a dash throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            if(!MiscUtils.isNullOrEmpty(positions)){
                Map<Integer,Integer> map=new LinkedHashMap<Integer, Integer>();
                String[] items=positions.split(",");
                for (String item : items) {
                    int grpId=Integer.valueOf(item.split("\\-")[0]);
                    int pos=Integer.valueOf(item.split("\\-")[1]);
                    map.put(grpId, pos);
                }
                configItem.setMapPosAtGroup(map);
            }
            
            
            // Privileges come from CommandPriv.xml by bundleId; an unknown bundleId yields null,
            // which isHasPrivilege treats as no restriction.
            String bundleId = eleMenuItem.attributeValue("bundleId");
            if(bundleId!=null){
            	configItem.setPrivOperId(mapCmdPriv.get(bundleId));
            }
                
            // Command-level page indices; getCmdPagesOnDev uses them for entries without their own
            // pages, and getPagesByCmdId uses them for the plain lookup by id.
            if (eleMenuItem.attribute("pages") != null) {
                configItem.setLstPageIndex(ArrayUtils.toList(ArrayUtils.stringToArr(eleMenuItem.attribute("pages")
                        .getText())));
            }
            configItem.setCmdCategoryId(getInt(eleMenuItem, "categoryId"));
            // A later command element with the same id replaces both this entry and its device
            // table lists.
            mapAllConfigItem.put(configItem.getSubIndex(), configItem);

            // dom4j returns an empty list when no such child exists, so every kept command gets an
            // entry in all three device tables, possibly empty. An empty entry never matches in
            // getCmdPagesOnDev.
            List<Element> lstCmdDevType = eleMenuItem.elements("neType");
            if (lstCmdDevType != null) {
                mapConfigItemOnNeType.put(configItem.getSubIndex(),
                        getCmdSuitableDev(configItem.getSubIndex(), CmdObjectType.NE, lstCmdDevType));
            }
            lstCmdDevType = eleMenuItem.elements("boardType");
            if (lstCmdDevType != null) {
                mapConfigItemOnBoardType.put(configItem.getSubIndex(),
                        getCmdSuitableDev(configItem.getSubIndex(), CmdObjectType.BOARD, lstCmdDevType));
            }
            

            lstCmdDevType = eleMenuItem.elements("portType");
            if (lstCmdDevType != null) {
                mapConfigItemOnPortType.put(configItem.getSubIndex(),
                        getCmdSuitableDev(configItem.getSubIndex(), CmdObjectType.PORT, lstCmdDevType));
            }
            
            // This is a substring test on the raw group id string, so any id text containing 1000
            // qualifies; a command without groupId is in no group. The position is the one for
            // group 1000 from position4grp, else the plain position. putIfAbsent keeps the first
            // value across reloads, because this map is never cleared.
            if(configItem.getStrGroupId()!=null&&configItem.getStrGroupId().contains("1000")){
                CmdPos cmdPos=new CmdPos();
                cmdPos.subIndex=configItem.getSubIndex();
                //获取1000环境下的位置
                cmdPos.pos=getPosintionOnGroup(configItem, 1000);
                DEFAULT_FAV_CMD_POS.putIfAbsent(cmdPos.subIndex, cmdPos);
            }
        }
    }

    /**
     * Reads every group element into mapAllConfigGroup keyed by id; a missing id, parentId or
     * position reads as 0, and a repeated id keeps the last element.
     */
    private static void loadGroupFile(File fileGroup) {
        if (!fileGroup.exists()) {
            logger.error(fileGroup.getAbsoluteFile() + "不存在");
            return;
        }

        SAXReader reader = createReader();

        Document doc = null;
        try {
            doc = reader.read(fileGroup);
        } catch (DocumentException ex) {
            logger.error(fileGroup + "无法解析" + ex);
            return;
        }
        mapGroupFileLastModified.put(fileGroup, fileGroup.lastModified());
        List<Element> lstGroups = (List<Element>) (List) doc.selectNodes("//group");
        for (Element eleGroup : lstGroups) {
            CmdGroupBean groupBean = new CmdGroupBean();
            groupBean.setId(getInt(eleGroup, "id"));
            String enName = eleGroup.attributeValue("enName");
            enName = getDisPlarString(enName);
            String name = getName(eleGroup, "cnName");
            name = getDisPlarString(name);
            groupBean.setName(name);
            groupBean.setParentId(getInt(eleGroup, "parentId"));
            groupBean.setPosition(getInt(eleGroup, "position"));
            mapAllConfigGroup.put(groupBean.getId(), groupBean);
        }
    }

    /**
     * Reads each commandConfig element into one page map keyed by page index. The map is
     * registered before its pages are read, so a commandConfig whose pages are all hidden still
     * exists as an empty map, and a repeated commandConfig id replaces the earlier map whole.
     */
    private static void loadCmdPageFile(File filePage) {
        if (!filePage.exists()) {
            logger.error(filePage.getAbsoluteFile() + "不存在");
            return;
        }

        SAXReader reader = createReader();

        Document doc = null;
        try {
            doc = reader.read(filePage);
        } catch (DocumentException ex) {
            logger.error(filePage + "无法解析" + ex);
            return;
        }
        mapPageFileLastModified.put(filePage, filePage.lastModified());
        List<Element> lstCmds = (List<Element>) (List) doc.selectNodes("//commandConfig");
        for (Element eleCmd : lstCmds) {
            int id = Integer.decode(eleCmd.attributeValue("id"));
            Map<Integer, CmdPageBean> lstCmdPage = new HashMap<Integer, CmdPageBean>();
            mapConfigItemPage.put(id, lstCmdPage);
            List<Element> lstPages = eleCmd.elements("page");
            for (Element eleCmdPg : lstPages) {
                String name = getName(eleCmdPg, "cnName");
                if(filterTreeMenuByName(name)){
                    continue;
                }
                CmdPageBean cmdPageBean = new CmdPageBean();
                cmdPageBean.setOType(getInt(eleCmdPg, "oType"));
                cmdPageBean.setPageIndex(getInt(eleCmdPg, "index"));
                name = getDisPlarString(name);
                cmdPageBean.setName(name);
                String enName = eleCmdPg.attributeValue("enName");
                enName = getDisPlarString(enName);
                cmdPageBean.setEnName(enName);
                cmdPageBean.setPageType(getInt(eleCmdPg, "pageType"));
                cmdPageBean.setHelpFileName(eleCmdPg.attributeValue("helpFileName"));
                //页面权限
                int read = getInt(eleCmdPg, "read");
                int write = getInt(eleCmdPg, "write");
                int delete = getInt(eleCmdPg, "delete");
                if (read > 0 || write > 0 || delete > 0) {
                    CmdPrivOperId operId = new CmdPrivOperId();
                    operId.setReadOperId(read);
                    operId.setWriteOperId(write);
                    operId.setDeleteOperId(delete);
                    cmdPageBean.setPrivOperId(operId);
                } else {
                    String bundleId = eleCmdPg.attributeValue("bundleId");
                    if (bundleId != null) {
                        cmdPageBean.setPrivOperId(mapCmdPriv.get(bundleId));
                    }
                }
                // A repeated page index within one commandConfig keeps the last page.
                lstCmdPage.put(cmdPageBean.getPageIndex(), cmdPageBean);
            }
        }
    }

    /**
     * Fills mapCmdRef and mapCmdRefBean from every reference element, adding to both without
     * clearing; checkUpdateForCmdRef clears them before calling this.
     */
    private static void loadCmdRefFile(File cmdReferFile) {
        if (!cmdReferFile.exists()) {
            logger.error(cmdReferFile.getAbsoluteFile() + "不存在");
            return;
        }
        SAXReader reader = createReader();
        Document doc = null;
        try {
            doc = reader.read(cmdReferFile);
        } catch (DocumentException ex) {
            logger.error(cmdReferFile + "无法解析" + ex);
            return;
        }

        mapCmdRefFileLastModified.put(cmdReferFile, cmdReferFile.lastModified());

        List<Element> refItems = (List<Element>) (List) doc.selectNodes("//reference");
        for (Iterator<Element> it = refItems.iterator(); it.hasNext();) {
            Element element = it.next();
            int srcId = getInt(element, "sourceId");
            List<Element> targets = element.elements("target");
            // The type attribute decides which entries a source id expands: getCmdSuitableDev
            // reads references of the same object type as the device element, and NE references
            // also widen include lists.
            CmdObjectType type = CmdObjectType.getCmdObjectType(element.attributeValue("type"));
            for (Iterator<Element> itTarget = targets.iterator(); itTarget.hasNext();) {
                Element targetElement = itTarget.next();
                int id = getInt(targetElement, "id");
                
                // The multimap for a type is created when its first target is read.
                if(mapCmdRef.get(type)==null){
                    ListMultimap<Integer, Integer> refMap = ArrayListMultimap.create();
                    refMap.put(srcId,id);
                    mapCmdRef.put(type,refMap);
                }else{
                    mapCmdRef.get(type).put(srcId, id);
                }

                CmdRefBean refBean = new CmdRefBean();
                refBean.setId(id);
                if (targetElement.attribute("include") != null) {
                    refBean.setIncludeNeTypes(ArrayUtils.toList(ArrayUtils.stringToArr(targetElement.attribute("include")
                            .getText())));
                }
                // An NE target's include list always holds the target id itself: target 7 with
                // include 3 becomes [3, 7], and with no include it is just [7].
                if(type==CmdObjectType.NE){
                    if(MiscUtils.isNullOrEmpty(refBean.getIncludeNeTypes())){
                        refBean.setIncludeNeTypes(Lists.newArrayList(id));
                    }else{
                        refBean.getIncludeNeTypes().add(id);
                    }
                }

                if (targetElement.attribute("exclude") != null) {
                    refBean.setExcludeNeTypes(ArrayUtils.toList(ArrayUtils.stringToArr(targetElement.attribute("exclude")
                            .getText())));
                }

                // excludeCommand holds command ids that must not pick up this target, both as a
                // derived entry and when a device element's own include list is widened in
                // getCmdSuitableDev.
                if (targetElement.element("excludeCommand") != null) {
                    refBean.setExcludeCommands(Longs.asList(ArrayUtils.stringToLongArr(targetElement.element(
                        "excludeCommand").getText())));
                }
                mapCmdRefBean.put(id, refBean);
            }
        }
    }

    /**
     * Maps the bundleId of each top-level child to its read, write and delete operation ids;
     * children without bundleId are ignored, and a repeated bundleId keeps the last. No timestamp
     * is recorded, so changes are picked up only through setFolder.
     */
    private static void loadCmdPriv(File cmdPrivFile) {
        if (!cmdPrivFile.exists()) {
            logger.error(cmdPrivFile.getAbsoluteFile() + "不存在");
            return;
        }

        SAXReader reader = createReader();
        Document doc = null;
        try {
            doc = reader.read(cmdPrivFile);
        } catch (DocumentException ex) {
            logger.error(cmdPrivFile + "无法解析" + ex);
            return;
        }

        Element rootEle = doc.getRootElement();
        List<Element> lstChildren = rootEle.elements();
        for (Element cmdPriv : lstChildren) {
            String bundleId = cmdPriv.attributeValue("bundleId");
            if (bundleId != null) {
                CmdPrivOperId operId = new CmdPrivOperId();
                operId.setReadOperId(getInt(cmdPriv, "read"));
                operId.setWriteOperId(getInt(cmdPriv, "write"));
                operId.setDeleteOperId(getInt(cmdPriv, "delete"));
                mapCmdPriv.put(bundleId, operId);
            }
        }
    }

    /**
     * Merges the parsed categories into commandCategory without clearing it, so categories dropped
     * from the file remain. The recorded timestamp is never compared by checkFileUpdate.
     */
    private static void loadCmdCategoey(File fileName) {
        CommandCategoryParser parser = new CommandCategoryParser(fileName);
        parser.readCommandXMLFile();
        mapCmdCategoryFileLastModified.put(fileName, fileName.lastModified());
        commandCategory.putAll(parser.getCommandCategoryMap());
    }

    public static Map<Integer, CommandCategoryBean> getCommandCategory() {
        return commandCategory;
    }

    /**
     * 通过设备类型获取命令分类名字
     *
     * @param objectTypeId
     * @return
     */
    public static CommandCategoryBean getCommandCategory(int objectTypeId) {
        // Linear scan in HashMap order, so when several categories share an object type id, which
        // one is returned does not follow file order. Returns null when none matches.
        CommandCategoryBean categoryBean = null;
        for (Iterator<CommandCategoryBean> it = commandCategory.values().iterator(); it.hasNext();) {
            CommandCategoryBean commandCategoryBean = it.next();
            if (objectTypeId == commandCategoryBean.getObjecyTypeId()) {
                categoryBean = commandCategoryBean;
                break;
            }
        }
        return categoryBean;
    }
    
    /**
     * 通过命令分类ID获取命令分类
     * @param id
     * @return
     */
    public static CommandCategoryBean getCommandCategoryById(int id){
        // Compares each bean's own id instead of looking the map up by key; returns null when no
        // bean has that id.
        CommandCategoryBean categoryBean = null;
        for(Iterator<CommandCategoryBean> it = commandCategory.values().iterator();it.hasNext();){
            CommandCategoryBean commandCategoryBean =it.next();
            if(id==commandCategoryBean.getId()){
                categoryBean =commandCategoryBean;
                break;
            }
        }
        return categoryBean;
    }

    /**
     * 获取资源ID对应的权限操作ID
     *
     * @return
     */
    public static Map<String, CmdPrivOperId> getMapCmdPriv() {
        return mapCmdPriv;
    }

    /**
     * Reloads commands when Command.xml is newer. Annotation actions are reloaded first because
     * they live in the same map. DEFAULT_FAV_CMD_POS keeps its entries, including those of
     * commands no longer in the file. The timestamp map is cleared first, so if the file is now
     * missing or unparsable no timestamp is left and later checks stop trying.
     */
    private static void checkUpdateForCmd() {
        if (!isModifed(mapCmdFileLastModified)) {
            return;
        }
        mapCmdFileLastModified.clear();
        mapAllConfigItem.clear();
        mapConfigItemOnNeType.clear();
        mapConfigItemOnBoardType.clear();
        mapConfigItemOnPortType.clear();
        loadAnotationAction();
        loadCmdFile(cmdRootFile);
    }

    /**
     * Same pattern for groups: if a reload fails after the clear, no groups remain and no
     * timestamp is left to check.
     */
    private static void checkUpdateForGroup() {
        if (!isModifed(mapGroupFileLastModified)) {
            return;
        }
        mapGroupFileLastModified.clear();
        mapAllConfigGroup.clear();
        loadGroupFile(cmdGroupRootFile);
    }

    /**
     * Same pattern for pages; a failed reload leaves mapConfigItemPage empty, so every page lookup
     * then logs and returns an empty list.
     */
    private static void checkUpdateForPage() {
        if (!isModifed(mapPageFileLastModified)) {
            return;
        }
        mapPageFileLastModified.clear();
        mapConfigItemPage.clear();
        loadCmdPageFile(cmdPageRootFile);
    }

    private static void checkUpdateForCmdRef() {
        if (!isModifed(mapCmdRefFileLastModified)) {
            return;
        }
        // Clearing before the reload means an unparsable new file leaves no references and no
        // timestamp, so later checks do not retry it.
        mapCmdRefFileLastModified.clear();
        mapCmdRef.clear();
        mapCmdRefBean.clear();
        loadCmdRefFile(cmdRefFile);
        // The command device tables are expanded from the references, so they are rebuilt too.
        mapCmdFileLastModified.put(cmdRootFile, 0L);
        checkUpdateForCmd();
    }

    /**
     * True only when some recorded file now has a strictly later timestamp. A deleted file reports
     * 0 and a file replaced by an older copy reports an earlier time, so neither triggers a
     * reload.
     */
    private static boolean isModifed(Map<File, Long> mapFile) {
        for (Map.Entry<File, Long> entry : mapFile.entrySet()) {
            long currentModified = entry.getKey().lastModified();
            if (entry.getValue() < currentModified) {
                return true;
            }
        }
        return false;
    }

    /**
     * Integer.decode reads decimal, 0x hex and leading-zero octal: 0x1F gives 31 and 010 gives 8.
     * Anything else throws NumberFormatException, which the load methods do not catch.
     */
    private static int getInt(Element element, String attributeName) {
        String str = element.attributeValue(attributeName);
        if (str == null || str.isEmpty()) {
            return 0;
        }
        return Integer.decode(str);
    }

    /**
     * Byte.decode accepts only -128 to 127, so a value such as 200 throws NumberFormatException.
     */
    private static byte getByte(Element element, String attributeName) {
        String str = element.attributeValue(attributeName);
        if (str == null || str.isEmpty()) {
            return 0;
        }
        return Byte.decode(str);
    }

    /**
     * Builds the device entries for one command from its neType, boardType or portType children.
     * Each child yields one entry, followed by one derived entry per reference of the same object
     * type whose target does not list this command in excludeCommands. loadCmdRefFile must have
     * run first. Without NE references an include list is taken as written.
     */
    private static ArrayList<SuitableDevBean> getCmdSuitableDev(Long subIndex, CmdObjectType cmdObjectType,
            List<Element> lstCmdDevType) {
        ArrayList<SuitableDevBean> lstSuitableDevBeans = new ArrayList<SuitableDevBean>();
        for (Element eleDev : lstCmdDevType) {
            SuitableDevBean suitableDev = new SuitableDevBean();
            int id=getInt(eleDev, "id");
            // A missing id attribute gives 0.
            suitableDev.setId(id);
            //设置命令分类ID
            suitableDev.setCategoryId(getInt(eleDev,"categoryId"));
            if (eleDev.attribute("include") != null) {
                Vector<Integer> incluleNes = ArrayUtils.toList(ArrayUtils.stringToArr(eleDev.attribute("include")
                        .getText()));
                if(!MiscUtils.isNullOrEmpty(incluleNes)){
                    ArrayList<Integer> newNes=Lists.newArrayList();
                    // Each listed NE type pulls in its NE reference targets. For example, include
                    // "1" with an NE reference 1 -> 2 becomes [1, 2]. The list is sorted below,
                    // because the include and exclude lists are binary searched.
                    for (Integer neId : incluleNes) {
                        if(mapCmdRef.get(CmdObjectType.NE)!=null&&mapCmdRef.get(CmdObjectType.NE).asMap().containsKey(neId)){
                            List<Integer> refIds=mapCmdRef.get(CmdObjectType.NE).get(neId);
                            for (int refId : refIds) {
                                if( mapCmdRefBean.get(refId)!=null && 
                                    mapCmdRefBean.get(refId).getExcludeCommands()!=null && 
                                        mapCmdRefBean.get(refId).getExcludeCommands().contains(subIndex)){
                                    continue;
                                }
                                newNes.add(refId);
                            }
                        }
                    }
                    incluleNes.addAll(newNes);
                }
                Collections.sort(incluleNes);
                suitableDev.setLstIncludeNeType(incluleNes);
            }
           

            // Exclude lists are sorted for the binary searches but, unlike include lists, are not
            // widened by NE references.
            if (eleDev.attribute("exclude") != null) {
                suitableDev.setLstExcludeNeType(ArrayUtils.toList(ArrayUtils.stringToArr(eleDev.attribute("exclude")
                        .getText())));
                Collections.sort(suitableDev.getLstExcludeNeType());
            }
            // Entry-level pages. When they are absent, getCmdPagesOnDev falls back to the
            // command's pages for this entry, while loadSuitableDevTypes gives it none.
            if (eleDev.attribute("pages") != null) {
                suitableDev.setLstPageIndex(ArrayUtils.toList(ArrayUtils.stringToArr(eleDev.attribute("pages").getText())));
            }
            lstSuitableDevBeans.add(suitableDev);
            
            // Each same-type reference from this id adds a derived entry with the category and
            // pages of its source. Take a boardType id 10 with include 1, exclude 4 and pages 2,
            // and a board reference from 10 to 11 with include 6 and exclude 5. The derived entry
            // has id 11, include [1, 6], exclude [4, 5] and pages [2], before any NE widening.
            if(hasReference(id,cmdObjectType)){
                List<Integer> refIds=mapCmdRef.get(cmdObjectType).get(id);
                for (int refId : refIds) {
                    if( mapCmdRefBean.get(refId)!=null && 
                        mapCmdRefBean.get(refId).getExcludeCommands()!=null && 
                            mapCmdRefBean.get(refId).getExcludeCommands().contains(subIndex)){
                        continue;
                    }
                    SuitableDevBean refDevBean=new SuitableDevBean();
                    refDevBean.setId(refId);
                    refDevBean.setCategoryId(suitableDev.getCategoryId());
                    //设置包含型号
                    List<Integer> includeNes=Lists.newArrayList();
                    if(suitableDev.getLstIncludeNeType()!=null){
                        includeNes.addAll(suitableDev.getLstIncludeNeType());
                    }
                    if(mapCmdRefBean.get(refId).getIncludeNeTypes()!=null){
                        includeNes.addAll(mapCmdRefBean.get(refId).getIncludeNeTypes());
                    }
                    if(!MiscUtils.isNullOrEmpty(includeNes)){
                        ArrayList<Integer> newNes=Lists.newArrayList();
                        // Includes already widened on the source entry are widened again here, so
                        // a value can appear twice; duplicates do not change whether binarySearch
                        // finds it.
                        for (Integer neId : includeNes) {
                            if(mapCmdRef.get(CmdObjectType.NE)!=null&&mapCmdRef.get(CmdObjectType.NE).asMap().containsKey(neId)){
                                newNes.addAll(mapCmdRef.get(CmdObjectType.NE).get(neId));
                            }
                        }
                        includeNes.addAll(newNes);
                    }
                    Collections.sort(includeNes);
                    refDevBean.setLstIncludeNeType(includeNes);
                    //设置排除型号
                    List<Integer> excludeNes=Lists.newArrayList();
                    if(suitableDev.getLstExcludeNeType()!=null){
                        excludeNes.addAll(suitableDev.getLstExcludeNeType());
                    }
                    if(mapCmdRefBean.get(refId).getExcludeNeTypes()!=null){
                        excludeNes.addAll(mapCmdRefBean.get(refId).getExcludeNeTypes());
                    }
                    Collections.sort(excludeNes);
                    refDevBean.setLstExcludeNeType(excludeNes);
                    // The derived entry shares its source entry's page list object rather than a
                    // copy.
                    refDevBean.setLstPageIndex(suitableDev.getLstPageIndex());
                    lstSuitableDevBeans.add(refDevBean);
                }
            }
        }
        return lstSuitableDevBeans;
    }

    /**
     * True when references of this object type have this id as a source.
     */
    private static boolean hasReference(int id, CmdObjectType cmdObjectType) {
        if(mapCmdRef.get(cmdObjectType)!=null&& mapCmdRef.get(cmdObjectType).containsKey(id)){
            return true;
        }
        return false;
    }

    /**
     * Routes diagnostics through LogUtil rather than the class logger.
     */
    private static void warn(String string) {
        LogUtil.log(UNMBuzMenuParser.class, string);
    }

    
    
    /**
     * A group-specific position from position4grp wins, otherwise the plain position applies: with
     * {1000=3}, group 1000 gives 3 and group 20 gives the position attribute.
     */
    public static int getPosintionOnGroup(CmdItemBean cmdItemBean,int groupId){
       if(cmdItemBean.getMapPosAtGroup()!=null&& cmdItemBean.getMapPosAtGroup().containsKey(groupId)){
           return cmdItemBean.getMapPosAtGroup().get(groupId);
       }
       return cmdItemBean.getPosition();
    } 
    /**
     * 根据命令项的各个属性进行环境过滤
     *
     * @param configItem
     * @param filter
     * @return true:被过滤，false:未过滤
     */
    private static boolean shouldFilterByContextNCap(CmdItemBean configItem, IBuzMenuFilter filter) {
        // No filter means nothing is hidden. Otherwise the context check runs first, then each
        // capability follows one rule. A device value of 1 hides commands whose flag is negative,
        // a value of 0 hides commands whose flag is positive, and a command flag of 0 is shown
        // either way. For example, rms 0 with capRMS 1 hides the command, while capRMS -1 shows
        // it. Device values other than 0 and 1 hide nothing for that capability.
        if (filter == null) {
            return false;
        }

        if (filter.shouldFilterByContext(configItem)) {
            return true;
        }

        DeviceCapabilityBean capabilityBean = filter.getDeviceCapability();

        // Without a capability bean no capability is checked; without its inner capability object
        // only RMS is.
        if (capabilityBean != null) {
            //  RMS能力
            int rms = capabilityBean.getRms();
            if (rms == 1 && configItem.getCapRMS() < 0) {
                return true;
            } else if (rms == 0 && configItem.getCapRMS() > 0) {
                return true;
            }
            if (capabilityBean.getCapability() != null) {
                //  组播
                int multiCast = capabilityBean.getCapability().getCtrlMulticast();
                if (multiCast == 1 && configItem.getCapMultiCast() < 0) {
                    return true;
                } else if (multiCast == 0 && configItem.getCapMultiCast() > 0) {
                    return true;
                }

//ngn:0 和 voice:0 为设备类型
//ngn:0 和 voice:1 当设备没有进行NGN配置时voice无法配置，不显示批量
//ngn;1 voice 不支持，过滤掉
                int ngnVersion = capabilityBean.getCapability().getNgnCfgVersion();
                int capVoiceCfgVersion = capabilityBean.getCapability().getVoiceCfgVersion();

                // These branches form an else-if chain, so only the first true one counts. NGN 0
                // hides commands needing NGN, and voice 0 hides commands needing voice. Voice 0
                // with NGN 1 also hides commands whose NGN flag is negative, for example capNGN -1
                // with capVoiceCfgVersion 0. Voice 1 hides commands whose voice flag is negative.
                // With NGN 1 and voice 1, a negative NGN flag hides nothing.
                if (ngnVersion == 0 && configItem.getCapNGN() > 0) {
                    return true;
                } else if (capVoiceCfgVersion == 0 && configItem.getCapVoiceCfgVersion() > 0) {
                    return true;
                } else if (capVoiceCfgVersion == 0 && ngnVersion==1 
                        && (configItem.getCapVoiceCfgVersion() > 0 || configItem.getCapNGN()<0)) {
                    return true;
                }else if (capVoiceCfgVersion == 1 && configItem.getCapVoiceCfgVersion() < 0) {
                    return true;
                }

                int n1516Version = capabilityBean.getCapability().getI1516Version();
                if (n1516Version == 1 && configItem.getCap1516Version() < 0) {
                    return true;
                } else if (n1516Version == 0 && configItem.getCap1516Version() > 0) {
                    return true;
                }

                int capVlanCfgVersion = capabilityBean.getCapability().getVlanVersion();
                if (capVlanCfgVersion == 1 && configItem.getCapVlanCfgVersion() < 0) {
                    return true;
                }else if (capVlanCfgVersion == 0 && configItem.getCapVlanCfgVersion() > 0) {
                    return true;
                }

                int capAlarmCfgVersion = capabilityBean.getCapability().getAlarmCfgVersion();
                if (capAlarmCfgVersion == 1 && configItem.getCapAlarmCfgVersion() < 0) {
                    return true;
                }
                if (capAlarmCfgVersion == 0 && configItem.getCapAlarmCfgVersion() > 0) {
                    return true;
                }

                // 设备能力集
                int capIpV6CfgVersion = capabilityBean.getCapability().getIpV6CfgVersion();
                if (capIpV6CfgVersion == 1 && configItem.getCapIpV6CfgVersion() < 0) {
                    return true;
                }
                if (capIpV6CfgVersion == 0 && configItem.getCapIpV6CfgVersion() > 0) {
                    return true;
                }

                int capLanPortServiceCfgVersion = capabilityBean.getCapability().getLanPortServiceCfgVersion();
                if (capLanPortServiceCfgVersion == 1 && configItem.getCapLanPortServiceCfgVersion() < 0) {
                    return true;
                }
                if (capLanPortServiceCfgVersion == 0 && configItem.getCapLanPortServiceCfgVersion() > 0) {
                    return true;
                }
                
                int capOnuQueueScheduleVersion = capabilityBean.getCapability().getOnuQueueScheduleVersion();
                if (capOnuQueueScheduleVersion == 1 && configItem.getCapOnuQueueScheduleVersion() < 0) {
                    return true;
                }
                if (capOnuQueueScheduleVersion == 0 && configItem.getCapOnuQueueScheduleVersion() > 0) {
                    return true;
                }
                
                int capProfileBindIdVersion = capabilityBean.getCapability().getProfileBindIdVersion();
                if (capProfileBindIdVersion == 1 && configItem.getCapProfileBindIdVersion() <0) {
                    return true;
                }
                if (capProfileBindIdVersion == 0 && configItem.getCapProfileBindIdVersion() > 0) {
                    return true;
                }
                int nCmdQueryParaVersion = capabilityBean.getCapability().getCmdQueryParaVersion();
                if (nCmdQueryParaVersion == 1 && configItem.getCapCmdQueryParaVersion() <0) {
                    return true;
                }
                if (nCmdQueryParaVersion == 0 && configItem.getCapCmdQueryParaVersion() > 0) {
                    return true;
                }
                int nCapwanAndlanServiceVersion = capabilityBean.getCapability().getWanAndlanServiceVersion();
                if (nCapwanAndlanServiceVersion == 1 && configItem.getCapwanAndlanServiceVersion() <0) {
                    return true;
                }
                if (nCapwanAndlanServiceVersion == 0 && configItem.getCapwanAndlanServiceVersion() > 0) {
                    return true;
                }
                
                int nDualUplinkVersion = capabilityBean.getCapability().getDualUplinkVersion();
                if (nDualUplinkVersion == 1 && configItem.getCapDualUplinkVersion() <0) {
                    return true;
                }
                if (nDualUplinkVersion == 0 && configItem.getCapDualUplinkVersion() > 0) {
                    return true;
                }
                int nTimeSynchronization = capabilityBean.getCapability().getTimeSynchronization();
                if (nTimeSynchronization == 1 && configItem.getCapTimeSynchronization() <0) {
                    return true;
                }
                if (nTimeSynchronization == 0 && configItem.getCapTimeSynchronization() > 0) {
                    return true;
                }
                int nOnuVersion = capabilityBean.getCapability().getOnuVersion();
                if (nOnuVersion == 1 && configItem.getCapOnuVersion() <0) {
                    return true;
                }
                if (nOnuVersion == 0 && configItem.getCapOnuVersion() > 0) {
                    return true;
                }
                
                int nPonUnique = capabilityBean.getCapability().getPonUnique();
                if (nPonUnique == 1 && configItem.getCapPonUnique() <0) {
                    return true;
                }
                if (nPonUnique == 0 && configItem.getCapPonUnique() > 0) {
                    return true;
                }
                
                int trapReceiverConfigVersion = capabilityBean.getCapability().getTrapReceiverConfigVersion();
                if (trapReceiverConfigVersion == 1 && configItem.getTrapReceiverConfigVersion() <0) {
                    return true;
                }
                if (trapReceiverConfigVersion == 0 && configItem.getTrapReceiverConfigVersion() > 0) {
                    return true;
                }
                
                int managerServerACL = capabilityBean.getCapability().getManagerServerACL();
                if (managerServerACL == 1 && configItem.getManagerServerAcl() <0) {
                    return true;
                }
                if (managerServerACL == 0 && configItem.getManagerServerAcl() > 0) {
                    return true;
                }
                
                int veipDataServiceConfig = capabilityBean.getCapability().getVeipDataServiceConfig();
                if (veipDataServiceConfig == 1 && configItem.getCapVEIPDataServiceConfig() <0) {
                    return true;
                }
                if (veipDataServiceConfig == 0 && configItem.getCapVEIPDataServiceConfig() > 0) {
                    return true;
                }
                
                int licenseResource = capabilityBean.getCapability().getLicenseResource();
                if (licenseResource == 1 && configItem.getCapLicenseResource() <0) {
                    return true;
                }
                if (licenseResource == 0 && configItem.getCapLicenseResource() > 0) {
                    return true;
                }
                
                int dbaAndONUProfileConfig = capabilityBean.getCapability().getDbaAndONUProfileConfig();
                if (dbaAndONUProfileConfig == 1 && configItem.getCapDbaAndONUProfileConfig() <0) {
                    return true;
                }
                if (dbaAndONUProfileConfig == 0 && configItem.getCapDbaAndONUProfileConfig() > 0) {
                    return true;
                }
                
                int preJoinGroupsConfig=capabilityBean.getCapability().getPreJoinGroupsConfig();
                if(preJoinGroupsConfig==0&&configItem.getCapPreJoinGroupsConfig()>0)
                {
                    return true;
                }
                if(preJoinGroupsConfig==1&&configItem.getCapPreJoinGroupsConfig()<0)
                {
                    return true;
                }
                
                int dbaAndONUProfileConfigNew = capabilityBean.getCapability().getGponDbaOnuProfileNew();
                if (dbaAndONUProfileConfigNew == 1 && configItem.getCapGponDbaOnuProfileNew() <0) {
                    return true;
                }
                if (dbaAndONUProfileConfigNew == 0 && configItem.getCapGponDbaOnuProfileNew() > 0) {
                    return true;
                }
                int vrfNameCap = capabilityBean.getCapability().getVrfNameCap();
                if(vrfNameCap ==1 && configItem.getVrfNameCap()<0){
                	return true;
                }
                if(vrfNameCap ==0 && configItem.getVrfNameCap()>0){
                	return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据命令组id返回命令组信息
     *
     * @param groupID
     * @return
     */
    public static CmdGroupBean getGroupById(int groupID) {
        // Returns null for an unknown group id.
        if (mapAllConfigGroup != null && mapAllConfigGroup.containsKey(groupID)) {
            return mapAllConfigGroup.get(groupID);
        }
        return null;
    }

    /**
     * 是否是该命令族下的命令
     *
     * @param parentGroupID
     * @param groupID
     * @return parentGroupID=groupID : true
     */
    public static boolean isChildGroup(int parentGroupID, int groupID) {
        // Walks up from groupID through parentId, stopping at a missing group or a group with id
        // 0, and succeeds when parentGroupID is the current group or its parent. With groups 5
        // (parent 3) and 3 (parent 1), isChildGroup(1, 5) checks 5, then 3, and returns true.
        // Parent chains must end at id 0 or at a missing group, or the walk does not end.
        if (groupID == parentGroupID) {
            return true;
        }
        for (CmdGroupBean bean = getGroupById(groupID); bean != null && bean.getId() != 0; bean = getGroupById(bean
                .getParentId())) {
            if (bean.getId() == parentGroupID || bean.getParentId() == parentGroupID) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是该命令族下的命令
     *
     * @param parentGroupID
     * @param cmdItem
     * @return
     */
    public static boolean isChildCommand(int parentGroupID, CmdItemBean cmdItem) {
        // A command belongs when any id in its group id list is parentGroupID or lies under it. A
        // command without groups belongs nowhere, and any exception is logged and read as false.
        try {
            if (cmdItem.getStrGroupId() != null) {
                int[] groupIds = ArrayUtils.stringToArr(cmdItem.getStrGroupId());
                for (int id : groupIds) {
                    if (isChildGroup(parentGroupID, id)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            LogUtil.error(ex);
            return false;
        }

    }

    /**
     * 根据命令项的各个属性进行权限过滤
     *
     * @param configItem
     * @param lstPossiblePage
     * @param filter
     * @return true:被过滤，false:未过滤
     */
    private static boolean shouldFilterByPriv(CmdItemBean configItem, List<CmdPageBean> lstPossiblePage,
            IBuzMenuFilter filter) {
        // No filter means nothing is hidden. A command with a positive discard needs a user in
        // group 1 or 2. A command with an action must pass its own privilege check and is then
        // shown if it has no pages. Otherwise at least one page must pass, so a command without an
        // action and with no pages is hidden.
        if (filter == null) {
            return false;
        }
        if(configItem.getDiscard()>0){
            if(!isAdminOrSafeGroupUser()){
                return true;
            }
        }
        if (configItem.getAction() != null) {
            if (!isHasPrivilege(filter, configItem.getPrivOperId())) {
                return true;
            }
            if (lstPossiblePage == null || lstPossiblePage.isEmpty()) {
                return false;
            }
        }
        if (lstPossiblePage != null) {
            for (CmdPageBean cmdPage : lstPossiblePage) {
                if (isHasPrivilege(filter, cmdPage.getPrivOperId())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isHasPrivilege(IBuzMenuFilter filter, CmdPrivOperId operId) {
        // Only the first positive operation id is checked, in read, write, delete order: read 0,
        // write 12, delete 13 checks 12 alone. null, or all three at 0, means no restriction.
        if (operId == null) {
            return true;
        }
        if (operId.getReadOperId() > 0) {
            return filter.isHasPrivilege(operId.getReadOperId());
        } else if (operId.getWriteOperId() > 0) {
            return filter.isHasPrivilege(operId.getWriteOperId());
        } else if (operId.getDeleteOperId() > 0) {
            return filter.isHasPrivilege(operId.getDeleteOperId());
        }
        return true;
    }

    /**
     * 用户自定义常用命令
     * @return
     */
    public static ArrayList<Long> getUserCustomFavorateCmdList(){
        // Reads the comma list in the USERFAVORATE_CONFIGMENU_KEY global parameter; a non-numeric
        // item throws NumberFormatException. When the parameter is empty, the default favourites
        // are sorted by their group 1000 position and written back, so later calls read them from
        // there: defaults 41 at position 2 and 7 at position 1 give [7, 41] and store 7,41. Equal
        // positions keep the key set order.
        ArrayList<Long> savedIdList = new ArrayList<Long>();
        String userCustomFavActions = SystemGlobalParamManager.getInstance().getSystemGlobalParam(
                "USERFAVORATE_CONFIGMENU_KEY");
        if (null != userCustomFavActions && !userCustomFavActions.isEmpty()){
            
            String[] idArr = userCustomFavActions.split(",");
            for (String id : idArr) {
                Long cmdId = Long.valueOf(id);
                savedIdList.add(cmdId);
            }
        }else {
            savedIdList.addAll(DEFAULT_FAV_CMD_POS.keySet());
            if(!savedIdList.isEmpty()){
                //根据排序值进行排序
                Collections.sort(savedIdList,new Comparator<Long>() {
                    @Override
                    public int compare(Long o1, Long o2) {
                        if(o1==null || o2==null){
                            return 0;
                        }
                        Integer positon1 = DEFAULT_FAV_CMD_POS.get(o1).pos;
                        Integer positon2 = DEFAULT_FAV_CMD_POS.get(o2).pos;
                        if(positon1 ==null ||positon2 ==null){
                            return o1.compareTo(o2);
                        }
                        return positon1.compareTo(positon2 );
                    }
                });
                StringBuilder sb = new StringBuilder();
                for (Long id : savedIdList) {
                    sb.append(id);
                    sb.append(",");
                }
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                SystemGlobalParamManager.getInstance().putSystemGlobalParamOverride("USERFAVORATE_CONFIGMENU_KEY",
                        sb.toString());
            }
        }
        
        return savedIdList;
    }
    
    
    /**
     * 保存常用命令id
     * @param set
     * @param callable
     */
    public static void saveUserCustomFavorateCmdList(ArrayList<Long> set,ISwingWorkerResultCallable<ErrorCode> callable){
        // Joins the ids with commas, so [7, 41] gives 7,41 and an empty list gives an empty
        // string, then saves them in the background; callable receives the outcome.
        StringBuilder sb = new StringBuilder();
    	for (Long id : set) {
            sb.append(id);
            sb.append(",");
        }
    	if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
    	String userCustomFavActions = sb.toString();
    	updateOrAddCurUserFavorateActionList(userCustomFavActions,callable);
    }
    
    /**
     * 更新或添加常用命令
     * @param favActions
     * @param callable
     */
    private static void updateOrAddCurUserFavorateActionList(final String favActions,
            final ISwingWorkerResultCallable<ErrorCode> callable){
        final IUserCustomInforsHelper iUserCustomInforsHelper
                = Lookup.getDefault().lookup(
                        IUserCustomInforsHelper.class);
        // The user id is read on the calling thread before the worker starts; functionKey 1 is
        // sent with it as the condition of the stored record.
        final int userId = CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
        final int functionKey = 1;
        
        SwingWorker<ErrorCode, Object> swingWorker = new SwingWorker<ErrorCode, Object>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Runs on a background thread. The local global parameter is overwritten only when
                // the returned ErrorCode has type 0 and code 0; any other result, null included,
                // is logged and still handed on.
                List<UserCustomInforData> userCustomInforDataList =new ArrayList<UserCustomInforData>();
                UserCustomInforCondition condition =new UserCustomInforCondition(userId, 
                        functionKey);
                byte[] content =favActions.getBytes();
                UserCustomInforData userCustomInforData =new UserCustomInforData(condition, content);
                userCustomInforDataList.add(userCustomInforData);
                List<UserCustomInforData> userCustomInforDataResultList = new ArrayList<UserCustomInforData>();
                ErrorCode errorCode = iUserCustomInforsHelper.updateUserCustomInfors(
                                userCustomInforDataList, userCustomInforDataResultList);
                if (null != errorCode && 0 == errorCode.getType() && 0 == errorCode.getCode()) {
                    SystemGlobalParamManager.getInstance().putSystemGlobalParamOverride(
                            "USERFAVORATE_CONFIGMENU_KEY", favActions);
                    return errorCode;
                }else{
                    logger.error("IUserCustomInforsHelper.updateUserCustomInfors exacute fail : "+errorCode);
                    return errorCode;
                }
            }

            @Override
            protected void done() {
                // Runs on the Swing event thread after doInBackground; if get throws, the
                // exception is logged and callable is not called.
                try {
                    ErrorCode result = get();
                    callable.call(result);
                } catch (Exception ex) {
                    logger.error("updateOrAddCurUserFavorateActionList.done - Exception", ex);
                }
            }
        };
        swingWorker.execute();
    }
    
    /**
     * 同步读取保存在本地的常用命令
     * @return
     */
    public static ArrayList<Long> getSavedFavCmdItemId() {
        // Reads one serialized String from the file named Fc followed by the user id in the user's
        // home folder. A missing file, empty text, or an I/O or class error gives an empty list,
        // and close errors in the finally block are ignored. A non-numeric item, or a stored
        // object that is not a String, throws out of the method, since only IOException and
        // ClassNotFoundException are caught.
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            String fileName = "Fc"
                    + CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
            fileName = System.getProperty("user.home") + File.separator + fileName;
            File file = new File(fileName);
            if (!file.exists() || !file.isFile()) {
                return new ArrayList<Long>();
            }
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            String idStr = (String) ois.readObject();
            if (MiscUtils.isNullOrEmpty(idStr)) {
                return new ArrayList<Long>();
            }
            String[] idArr = idStr.split(",");
            if (idArr.length == 0) {
                return new ArrayList<Long>();
            }
            ArrayList<Long> savedIdList = new ArrayList<Long>();
            for (String id : idArr) {
                savedIdList.add(Long.valueOf(id));
            }
            return savedIdList;
        } catch (IOException e) {
            logger.error(e);
        } catch (ClassNotFoundException e) {
            logger.error(e);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        return new ArrayList<Long>();
    }

    /**
     * 保存常用命令到本地
     *
     * @param set
     */
    public static void saveFavCmdItem(ArrayList<Long> set) {
        // Writes the ids as one serialized comma-separated String to the same per-user file that
        // getSavedFavCmdItemId reads, replacing its content; write errors are logged and not
        // rethrown.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (Long id : set) {
                sb.append(id);
                sb.append(",");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            String fileName = "Fc"
                    + CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
            fileName = System.getProperty("user.home") + File.separator + fileName;
            File file = new File(fileName);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sb.toString());

        } catch (FileNotFoundException e) {
            logger.error("saveFavCmdItem.done - FileNotFoundException", e);
        } catch (IOException e) {
            logger.error("saveFavCmdItem.done - IOException", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    }
    
    /**
     * Every display name passes through the PON/ROF conversion first and the ONU/BTU one second,
     * both done by DealRofFunction.
     */
    public static String getDisPlarString(String name) {
        String strFormat = "PON/ROF";
        name=DealRofFunction.dealRofFormat(name, strFormat);
        strFormat = "ONU/BTU";
        name=DealRofFunction.dealBtuFormat(name, strFormat);
        return name;
    }
    
    /**
     * 是否为admin用户或者安全管理组用户
     * isAdminOrSafeGroupUser
     * @return
     */
    public static boolean isAdminOrSafeGroupUser(){
        // True when the current user's group ids include 1 or 2; shouldFilterByPriv relies on this
        // for commands with a positive discard value.
        ICurrentUser currentUser=Lookup.getDefault().lookup(ICurrentUser.class);
        int[] groupIds =currentUser.getGroupIds();
        List<Integer> ids=ArrayUtils.toArrayList(groupIds);
        if(groupIds!=null && (ids.contains(1) || ids.contains(2))){
            return true;
        }
        return false;
    }
    
    /**
     * Value type of DEFAULT_FAV_CMD_POS: a command id with its position in group 1000.
     */
    static class CmdPos{
        Long subIndex;
        Integer pos;
    }

}
