/*
 * Turns a catalog entry whose attributes carry a definitionUrl into a tiny HTML page that sends
 * the browser straight to that URL. generateFeed resolves the URL through MashupsEndpointResolver,
 * HTML-escapes it and wraps it in a zero-second meta refresh. Entries without the attribute yield
 * a null FeedContent.
 */
package com.ibm.mashuphub.plugin.iwidgeturl;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.BaseWidgetGeneratorPlugin;
import com.ibm.mashuphub.util.MashupsEndpointResolver;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generates feeds for iWidget URL plugin.
 *
 */
public class IWidgetURLGenerator extends BaseWidgetGeneratorPlugin {
    
	private static Log log = LogFactory.getLog(IWidgetURLGenerator.class);
	/**
	 * The flag is read once at class load, so later changes to the log level do not affect the
	 * debug message below.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseWidgetGeneratorPlugin#generateFeed(com.ibm.mashuphub.model.RequestData, com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry)
			 {
		
		Widget widget = new Widget(entry);
		if(widget == null){
			log.error("Entryid "+ entry.getObjectId() +": Illegal widget specified.");
			throw new IllegalArgumentException("Illegal widget specified.");
		}
		
		FeedContent fc = null;
		
		HashMap<String, String> PluginData = entry.getAttributes();
		if(PluginData != null && PluginData.containsKey("definitionUrl")){
			// The content type is text/html; the feed bytes are filled in once the page is built.
			fc = new FeedContent(null, "text/html",0);
			String url = PluginData.get("definitionUrl");
			
			//Resolve the URL 
			MashupsEndpointResolver resolver = new MashupsEndpointResolver();
			// If resolution throws, the error is logged and the raw attribute value is used
			// unchanged.
			try{
				url = resolver.resolve(url);
			}catch(Exception e){
				log.error("Entryid "+ entry.getObjectId() +": Unable to resolve definitionUrl", e);
			}
			
			// Escape the URL for use inside the HTML attribute
			String safeUrl = String.valueOf(url).replace("&", "&amp;").replace("\"", "&quot;")
					.replace("<", "&lt;").replace(">", "&gt;");
			// The ampersand is escaped first so the entities added after it are not escaped twice,
			// e.g. a&b"c becomes a&amp;b&quot;c and follows the 0-second delay in the refresh
			// content.
			String response = "<html><head><meta http-equiv=\"REFRESH\" content=\"0;url="+safeUrl+"\"></head></html>";
			// getBytes uses the platform default charset.
			fc.setFeed(response.getBytes());
				
			if(isDebug)
				log.debug("generateFeed / definationUrl: " +PluginData.get("definitionUrl"));
		}
		
		// Null when the entry has no attributes or no definitionUrl.
		return fc;
	}
}
