/*
 * Builds the HTTP response for a mashup page entry in one of two ways. If the entry carries a
 * definitionUrl attribute, the response is a tiny HTML page that redirects the browser to that
 * URL. Otherwise the page's stored resource is streamed back as a download. Its
 * Content-Disposition file name is encoded according to the browser family found in the User-Agent
 * header, so that non-ASCII names survive.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Page;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;

import java.net.URLEncoder;
import java.util.HashMap;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MashupPageGenerator extends BaseGeneratorPlugin{
    
    private static Log log = LogFactory.getLog(MashupPageGenerator.class);
    /**
     * Read once when the class loads, so a later change to the log level does not turn these debug
     * calls on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();  

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.mashuphub\n(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	}

	/**
	 * generates representation of the mashup page
	 * @param rdata
	 * @param entry
	 * @return FeedContent with a resource for the mashup page 
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		//create a Page object from entry , composer should guaranteess the entry is of type Page
		Page page = new Page(entry);
		if (page == null)
			throw new IllegalArgumentException("Illegal page specified.");
		
		FeedContent fc = null;
		// Check if the entry has a defination url. If so return the page
		// directly
		HashMap<String, String> PluginData = entry.getAttributes();
		// A definitionUrl attribute takes priority over any stored resource; the resource lookup
		// in the else branch is skipped entirely.
		if (PluginData != null && PluginData.containsKey("definitionUrl")) {
			String response = "";
			fc = new FeedContent(null, "text/html", 0);
			// The meta refresh with a zero delay redirects at once; the URL is escaped because it
			// sits inside the double-quoted content attribute.
			response = "<html>" + "<head>" + "<meta http-equiv=\"REFRESH\""
					+ " content=\"0;url=" + escapeHtml(PluginData.get("definitionUrl"))
					+ "\"></head>" + "</html>";
			fc.setFeed(response.getBytes());
			if (isDebug)
				log.debug("generateFeed / definationUrl: "+PluginData.get("definitionUrl"));
		} else {
			// The resource is found by the page's file name among all resources attached to the
			// entry.
			Resource file = entry.getAllResources().get(page.getFileName());
			fc = new FeedContent(file.loadResource(), file.getMimetype(), 0);
			
			String fileName = file.getFilename();
			try {
				// setting the Content-Disposition header to support non-ascii
				// characters in the file name
				String browserType = checkBrowserType(rdata.getRequest());
				if ("IE".equalsIgnoreCase(browserType)) {
					// URLEncoder emits '+' for spaces, which the browser would not turn back into
					// a space in a file name, so each '+' becomes %20; for example "a b.zip"
					// becomes "a%20b.zip".
					fileName = URLEncoder.encode(fileName, "UTF-8");
					fileName = fileName.replaceAll("\\+", "%20");
					fc.addHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
					fc.addHeader("Pragma", "public");
				} else if ("FF".equalsIgnoreCase(browserType)) {
					// Produces a MIME encoded-word (base64, UTF-8) that Firefox decodes in the
					// filename parameter.
					fileName = MimeUtility.encodeText(fileName, "UTF-8", "B");
				}
				fileName = "\"" + fileName + "\"";
			} catch (Exception e) {
				log.error("Entryid " + entry.getObjectId()
						+ ": can't encode the file name to UTF-8/Base 64 format", e);
			}
			fc.addHeader("Content-Disposition", "attachment; filename=" + fileName);
			if (isDebug)
				log.debug("generateFeed / filename: "+fileName);
		}
		return fc;
	}

	// escapes a value for use inside a double-quoted HTML attribute
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		// Ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example a&"b becomes a&amp;&quot;b.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The checks run in order, so a User-Agent containing both "MSIE" and "Firefox" yields "IE";
	 * "Safari" gets no special file-name handling in generateFeed.
	 */
	private String checkBrowserType(HttpServletRequest req) {
		String s = req.getHeader("user-agent");
		if (s == null) {
			return "UNKNOWN";
		}
		if (s.indexOf("MSIE") > -1) {
			return "IE";
		} else if (s.indexOf("Firefox") > -1) {
			return "FF";
		} else if (s.indexOf("AppleWebKit") > -1) {
			return "Safari";
		} else {
			return "UNKNOWN";
		}
	}
}
