package com.ibm.mashuphub.plugin.iwidgets;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.BaseWidgetGeneratorPlugin;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetPackageGenerator;
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURL;
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLGenerator;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The original iWidget plugin with basic functions and generator.
 */
public class IWidgetsGenerator extends BaseWidgetGeneratorPlugin {

    /**
     * Used for tracing plug-in behavior through the plug-in log
     */ 
	private static Log log = LogFactory.getLog(IWidgetsGenerator.class);
    private static boolean isDebug = log.isDebugEnabled(); 

	public IWidgetsGenerator() {  }


	/**
	 * Generate the feed for a given iWidget. 
	 * It is based on whether this is a definitionURL or package-based iWidget.
	 * 
	 * @param rdata RequestData object
	 * @param entry Entry object
	 * @return FeedContent
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		FeedContent fc = null;

		HashMap<String, String> PluginData = entry.getAttributes();
		if (PluginData != null && PluginData.containsKey(IWidgetURL.DEFINITIONURL_ATTRIBUTE)) {
			IWidgetURLGenerator iWidgetURLGenerator = new IWidgetURLGenerator();
			fc = iWidgetURLGenerator.generateFeed(rdata, entry);
			if(isDebug) log.debug("forward the iWidget request to iWidgetURL");	
		} else {
			IWidgetPackageGenerator iWidgetPackageGenerator = new IWidgetPackageGenerator();
			fc = iWidgetPackageGenerator.generateFeed(rdata, entry);
			if(isDebug) log.debug("forward the iWidget request to iWidgetPackage");
		}
		return fc;
		
	}

}
