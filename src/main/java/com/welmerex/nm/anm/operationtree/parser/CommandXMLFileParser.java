/*
 * Holds one XML file, reads it with a dom4j SAXReader that has external entity and external DTD
 * loading turned off, and passes the resulting Document to the subclass's parseCommandFile. The
 * subclass hook runs only after the file exists and parses; both failure paths log and return
 * without calling it.
 */
package com.welmerex.nm.anm.operationtree.parser;

import java.io.File;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 类CommandXMLFileParser.java的实现功能：命令XML文件解析类。
 */
public abstract class CommandXMLFileParser {
	/**
	 * 命令窗口配置文件。
	 */
	private File commandFile;
	
	/**
	 * The logger is keyed to this base class, so subclass messages appear under this name.
	 */
	protected Logger logger = Logger.getLogger(CommandXMLFileParser.class);
	
	public CommandXMLFileParser(String filePathName){
		commandFile = new File(filePathName);
	}
	
	public CommandXMLFileParser(File commandFile){
		this.commandFile = commandFile;
	}
	
	/**
	 * 读取XML文件, 并且开始解析。
	 */
	public void readCommandXMLFile() {
		// A missing file is logged and skipped, so subclass state from any earlier read is left
		// unchanged.
		if(!commandFile.exists()){
			logger.error(commandFile.getAbsoluteFile()+"不存在");
			return;
		}
		SAXReader reader = new SAXReader();
		//禁止加载外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If a feature cannot be set, the failure is only logged as a warning and reading
			// continues with the reader's defaults.
			logger.warn(e);
		}
		Document doc = null;
		try {
			doc = reader.read(commandFile);
		} catch (DocumentException e) {
			// On a parse error, parseCommandFile is not called.
			logger.error(commandFile+"无法解析:"+e);
			return;
		}
		parseCommandFile(doc);
	}
	
	/**
	 * Receives a non-null document when called from readCommandXMLFile, but as a public method it
	 * can also be called directly with null.
	 */
	public abstract void parseCommandFile(Document document);

}
