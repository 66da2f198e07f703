package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.BaseCreateNewWidgetGeneratorPlugin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class generates an HTML page that redirects the browser to the widget definition URL
 *
 */
public class WidgetGenGenerator extends BaseCreateNewWidgetGeneratorPlugin {
	
	  private static Log log = LogFactory.getLog(WidgetGenGenerator.class);
	  /**
	   * Captured once when the class loads, so later changes to the log level are not seen here.
	   */
	  private static boolean isDebug =  log.isDebugEnabled();

	/**
	 * Generates a browser redirect to the widget definition URL,
	 * optionally with the requested revision appended
	 * <br><b>Precondition:&nbsp;</b>None
	 * @param rdata RequestData rdata
	 * @param entry Entry entry	
	 * @return the feed result for download		
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		WidgetProperties prop = WidgetTemplate.loadProperties(entry.getObjectId(),
				Boolean.valueOf(entry.isInAppTransaction()));

		String definitionUrl = prop.getWidgetURL();
		String revid = rdata.getParameter("revision");
		
		// An empty revision is ignored. "?revision=" is added when there is no '?'. "&revision="
		// is added when the last '?' follows the last '/', e.g. "/w/def.xml?x=1" with revision 5
		// gives "/w/def.xml?x=1&revision=5". Otherwise the URL is unchanged.
		if((revid != null)&&(!revid.isEmpty()))
		{
			int lastPathPosition = definitionUrl.lastIndexOf("/");
			int qmPosition = definitionUrl.lastIndexOf("?");
	
			if(qmPosition == -1)
				definitionUrl = definitionUrl + "?revision="+revid;
			else if ((lastPathPosition != -1 && lastPathPosition < qmPosition))
				definitionUrl = definitionUrl + "&revision="+revid;
				
		}
		
		
		
		
		//Generate the Stream		
	        FeedContent feedcontent = new FeedContent(null, "text/html", 0);
											// Generate browser redirect
											// to the definitionUrl
		
	        String response = "<html><head>" +
							"<meta http-equiv=\"REFRESH\" " +
							"content=\"0;url="+ escapeAttribute(definitionUrl) + "\"></head></html>";
	        // getBytes uses the platform default charset.
	        feedcontent.setFeed(response.getBytes());
	    if (isDebug) {
	    	log.debug("generateFeed / definitionUrl: " + definitionUrl);
		}
		return feedcontent;
	}

	// Escapes a value for use inside a double-quoted HTML attribute
	private static String escapeAttribute(String value) {
		if (value == null)
			return null;
		// '&' is replaced first so the entities added by the later replacements are not escaped
		// again.
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
}
