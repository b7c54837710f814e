/*
 * Builds a map from commandCategory id to CommandCategoryBean out of a parsed XML document. Each
 * entry may inherit the category list and default category of an earlier entry through
 * referenceId, and then merges its own category children on top. References only resolve to
 * entries that appear earlier in document order, because the working map grows as the loop runs.
 * Results are published into commandCategoryMap after the loop, and getCommandCategoryMap hands
 * out a copy.
 */
package com.welmerex.nm.anm.operationtree.parser;

import com.welmerex.interfaces.anm.operationtree.CategoryBean;
import com.welmerex.interfaces.anm.operationtree.CommandCategoryBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 类CommandCategoryParser.java的实现功能：命令类别解析类。下面是command_category.xml文件的一些描述信息。</br>
 * <pre>
 * 	&lt;commandCategory id="1"  objectTypeId="3010001" enabled="true" desc="开局" defaultCategoryId="122"&gt;
 *		&lt;category categoryId="121" categoryName_cn="基本信息" categoryName_en="Infomation"  enabled="true"/&gt;</br>
 *		&lt;category categoryId="122" categoryName_cn="安装"   categoryName_en="Install"  enabled="true"/&gt;
 *		&lt;category categoryId="123" categoryName_cn="开局"   categoryName_en="OpenLoop"  enabled="true"/&gt;
 *		&lt;category categoryId="125" categoryName_cn="路由&amp;DUIA管理"   categoryName_en="Router&amp;DUIA Management"  enabled="true"/&gt;
 *		&lt;category categoryId="129" categoryName_cn="更多"   categoryName_en="More"  enabled="false"/&gt;
 *	&lt;/commandCategory&gt;  
 * 
 * &lt;commandCategory id="2"  objectTypeId="3010001" enabled="true" desc="安装" defaultCategoryId="122" referenceId="1"&gt;
 *		&lt;category categoryId="129" categoryName_cn="更多" categoryName_en="More" enabled="true"/&gt;
 *	&lt;/commandCategory&gt;
 * </pre>
 * <b>注意：</b>命令类别文件中允许出现category标签有相同的categoryId属性，这样的话，后面解析的category的名称将覆盖前面解析的category名称。</br>
 * 比如"更多"的类别id为129，通过上面的参考关系，则id为2的命令类别的类别集合中将包括"更多"类别（参照上例）。</br>
 */
public class CommandCategoryParser extends CommandXMLFileParser{
	
	/**
	 * 存储命令类别的列表。
	 */
	private Map<Integer,CommandCategoryBean> commandCategoryMap = new HashMap<Integer,CommandCategoryBean>();
	
	public CommandCategoryParser(String filePathName) {
		super(filePathName);
	}
	
	public CommandCategoryParser(File commandFile){
		super(commandFile);
	}
	
	@Override
	/**
	 * CommandCategory表现形式如下:<br> commandCategory id="1" objectTypeId="3010001"调用了mergeCategoryList函数
	 */
	public void parseCommandFile(Document document) {
		// A null document returns before the clear, so results from the previous parse stay in
		// place.
		if(null == document){return;}
		//每次解析都会清除数据源。
		commandCategoryMap.clear();
		//暂时存储解析的CommandCategoryBean对象。
		Map<Integer,CommandCategoryBean> commandCategoryBeanMap = new HashMap<Integer,CommandCategoryBean>();
		// The "//" path selects commandCategory elements at any depth, in document order, which is
		// the order references depend on.
		List<Element> cmdCategories= (List) document.selectNodes("//commandCategory");
		
		for(Element cmdCategoryElement : cmdCategories){
			String attri_id = cmdCategoryElement.attributeValue("id");
			String attri_objectTypeId = cmdCategoryElement.attributeValue("objectTypeId");
			// Entries missing id or objectTypeId are skipped without a log message.
			if(null == attri_id || null==attri_objectTypeId){continue;}
			// Integer.decode also accepts hex and leading-zero octal, so "010" becomes 8.
			// Malformed text throws NumberFormatException, which nothing here catches, and the map
			// has already been cleared.
			int id = Integer.decode(attri_id);
			int objectTypeId = Integer.decode(attri_objectTypeId);
			CommandCategoryBean cmdCategoryBean = new CommandCategoryBean(id, objectTypeId);
			//设置命令的类别是否启用
			String attri_enabled = cmdCategoryElement.attributeValue("enabled");
			if(null == attri_enabled){
				// A missing enabled attribute means enabled.
				cmdCategoryBean.setEnabled(true);
			}else{
				// Boolean.valueOf is true only for "true" in any case; any other text, such as
				// "yes", gives false.
				boolean enabled = Boolean.valueOf(attri_enabled);
				cmdCategoryBean.setEnabled(enabled);
			}
			//设置命令类别的描述信息
			String attri_desc = cmdCategoryElement.attributeValue("desc");
			cmdCategoryBean.setGategoryDescribe(attri_desc);
			//获取参考ID
			String attri_referenceId = cmdCategoryElement.attributeValue("referenceId");
			//从参考的commandCategory复制来的category列表。该类别列表会与当前commandCategory的类别合并。
			List<CategoryBean> referenceCategoryBeanList = new ArrayList<CategoryBean>();			
			// A referenceId is recorded even when it cannot be resolved.
			if(null != attri_referenceId){
				int referenceId = Integer.decode(attri_referenceId);
				cmdCategoryBean.setReferenceId(referenceId);
				// A forward reference, or one to a skipped entry, finds nothing, so the entry
				// starts with an empty list and no inherited default.
				if(commandCategoryBeanMap.containsKey(referenceId)){
					CommandCategoryBean referenceCategoryBean = commandCategoryBeanMap.get(referenceId);
					List<CategoryBean> referenceList = referenceCategoryBean.getCagtegoryList();
					for(CategoryBean categoryBean:referenceList){
						// Adds copyInstance results rather than the referenced list's own
						// elements, because mergeCategoryList later renames matching entries of
						// this list in place.
						referenceCategoryBeanList.add(categoryBean.copyInstance());
					}
					cmdCategoryBean.setDefaultCategoryId(referenceCategoryBean.getDefaultCategoryId());
				}
			}
			//设置默认的类别。
			String attri_defaultCategoryId = cmdCategoryElement.attributeValue("defaultCategoryId");
			// An explicit defaultCategoryId overrides the one inherited from the reference.
			if(null != attri_defaultCategoryId){
				int defaultCategoryId = Integer.decode(attri_defaultCategoryId);
				cmdCategoryBean.setDefaultCategoryId(defaultCategoryId);
			}
			
			//获取commandCategory下的所有category，然后放到CommandCategoryBean中。
			List<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();
			// Only direct category children are read.
			List<Element> categoryElements = cmdCategoryElement.elements("category");
			for(Element categoryElement : categoryElements){
				String attri_categoryId = categoryElement.attributeValue("categoryId");
				// Category elements without categoryId are dropped.
				if(null == attri_categoryId){continue;}
				int categoryId = Integer.decode(attri_categoryId);
				CategoryBean categoryBean = new CategoryBean(categoryId);
				//获取类别的基本属性。
				String categoryName_CN = categoryElement.attributeValue("categoryName_cn");
				String categoryName_EN = categoryElement.attributeValue("categoryName_en");
				String categoryEnabled = categoryElement.attributeValue("enabled");
				if(null == categoryEnabled){
					categoryBean.setEnabled(true);
				}else{
					boolean enabled = Boolean.valueOf(categoryEnabled);
					categoryBean.setEnabled(enabled);
				}
				categoryBean.setCategoryName_CN(categoryName_CN);
				categoryBean.setCategoryName_EN(categoryName_EN);
				categoryBeanList.add(categoryBean);
			}
			//参考类别列表和当前类别列表合并，如果合并的过程中有相同的类别，则用当前的类别名称覆盖参考的类别名称。
			mergeCategoryList(referenceCategoryBeanList,categoryBeanList);
			// The merged list keeps the referenced categories first, then the new ones in document
			// order. A matching entry keeps the enabled flag of the referenced copy, since the
			// merge only overwrites the two names. For example, id 2 referencing id 1 and
			// declaring 129 as enabled still holds the entry from id 1, with only its names
			// updated.
			cmdCategoryBean.setCagtegoryList(referenceCategoryBeanList);
			// A later commandCategory with the same id replaces the earlier one, and references
			// after it see the replacement.
			commandCategoryBeanMap.put(id, cmdCategoryBean);
		}
		
		// Filled only after the whole loop has finished without an exception.
		commandCategoryMap.putAll(commandCategoryBeanMap);
	}
	
	/**
	 * 合并两个category列表。<br>如果合并的过程中有相同的，则用新的category的categoryName_cn和categoryName_en覆盖旧的名称。
	 * @param mainList 主要的Category列表。
	 * @param additionalList 要合并进来的Category列表。
	 */
	private void mergeCategoryList(List<CategoryBean> mainList,List<CategoryBean> additionalList){
		// A null list leaves the other unchanged.
		if(null == mainList || null == additionalList){return;}
		for(CategoryBean categoryBean:additionalList){
			// Matching relies on CategoryBean.equals. A duplicate inside additionalList is added
			// the first time; the second copy then matches it and only overwrites its names.
			if(!mainList.contains(categoryBean)){
				mainList.add(categoryBean);
			}else{
				for(CategoryBean mainCategoryBean : mainList){
					if(mainCategoryBean.equals(categoryBean)){
						//用新的类别名称覆盖旧的类别名称。
						mainCategoryBean.setCategoryName_CN(categoryBean.getCategoryName_CN());
						mainCategoryBean.setCategoryName_EN(categoryBean.getCategoryName_EN());
						// Only the first equal entry in mainList is renamed.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns a new HashMap, so callers can add or remove keys without touching the parser's map.
	 * The beans themselves are shared.
	 */
	public Map<Integer,CommandCategoryBean> getCommandCategoryMap(){
		Map<Integer,CommandCategoryBean> cachedMap = new HashMap<Integer,CommandCategoryBean>();
		cachedMap.putAll(commandCategoryMap);
		return cachedMap;
	}
}
