/*
 * Serves a stored widget template package as a file download. It finds the entry's resource under
 * the file name that WidgetTemplatePackage reports and wraps the resource's bytes and mimetype in
 * feed content. The file name is then encoded for the browser family found in the User-Agent
 * header and quoted. A Content-Disposition attachment header carries it, and encoding failures are
 * rethrown as GeneratorRuntimeException with message CDHWI0330E.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.GeneratorRuntimeException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.i18n.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Widget template generator.
 */
public class WidgetTemplatePackageGenerator extends BaseGenerator {
    private static Log log = LogFactory.getLog(WidgetTemplatePackageGenerator.class);
    /**
     * Both flags are fixed at class load time.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();
    
	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {
		if(isTrace){
			log.trace("WidgetTemplatePackageGenerator: Entering generateFeed()");			
		}
		IRequestContext requestContext = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate", context.getLocale());
    	IEntry entry = context.currentEntry();    	
    	if(isDebug){
	    	log.debug("Entry id = " + entry.getObjectId());
	    	log.debug("Entry title = " + entry.getTitle());
    	}
	
		WidgetTemplatePackage widgetTemplatePackage = new WidgetTemplatePackage(requestContext,entry);    		    
		if (widgetTemplatePackage == null) {
			log.error("Entryid " + context.currentEntry().getObjectId()+ ": " + "Illegal space template specified.");
			throw new IllegalArgumentException("Illegal space template specified.");
		}


		// This is the same name handleUpload stores the resource under after validation.
		IResource file = entry.getResources().get(widgetTemplatePackage.getFileName());
		BasicFeedContent fc = new BasicFeedContent(file.getBytes(), file.getMimetype(),0);
		String fileName = file.getFilename();

		try {
			// The branch taken decides how the file name is encoded.
			String browserType = checkBrowserType(requestContext.getRequest());

			if ("IE".equalsIgnoreCase(browserType)) {
				if (isDebug) {
					log.debug("WidgetTemplatePackageGenerator.generateFeed(): Internet Explorer browser detected");
				}
				// URLEncoder turns spaces into "+", so they are changed to "%20". For example, "my
				// widget.zip" becomes "my%20widget.zip". The cache headers are added only for this
				// branch.
				fileName = URLEncoder.encode(fileName,"UTF-8").replaceAll("\\+", "%20");
				fc.addHeader("Cache-Control","must-revalidate, post-check=0, pre-check=0");
				fc.addHeader("Pragma", "public");
			} else if ("FF".equalsIgnoreCase(browserType)) {
				if(isDebug){
					log.debug("WidgetTemplatePackageGenerator.generateFeed(): Firefox browser detected");
				}
				// The name becomes a base64 UTF-8 encoded-word such as "=?UTF-8?B?...?=". Names
				// made only of US-ASCII characters are returned unchanged by MimeUtility.
				fileName = MimeUtility.encodeText(fileName,"UTF-8","B");
			} else if ("Safari".equalsIgnoreCase(browserType)) {
				if(isDebug){
					log.debug("WidgetTemplatePackageGenerator.generateFeed(): Safari browser detected");
				}
			} else {
				if(isDebug){
					log.debug("Browser not recognised: " + browserType);
				}
			}
			// Reached only when encoding succeeded, so the header always carries a quoted name.
			fileName = "\"" + fileName + "\"";
		} catch (UnsupportedEncodingException e) {
			String message = "CDHWI0330E: " + i18n.getString("CDHWI0330E");
			log.error("Entryid " + context.currentEntry().getObjectId()+ ": "
					+ message, e);
			throw new GeneratorRuntimeException(message, e);
		} catch (Exception e) {
			String message = "CDHWI0330E: " + i18n.getString("CDHWI0330E");
			log.error("Entryid " + context.currentEntry().getObjectId()+ ": "	+ message, e);
			log.error("Entryid " + context.currentEntry().getObjectId()+ ": "
					+ "can't encode the file name to UTF-8/Base 64 format");
			throw new GeneratorRuntimeException(message, e);
		} catch (Throwable e) {
			String message = "CDHWI0330E: " + i18n.getString("CDHWI0330E");
			log.error("Entryid " + context.currentEntry().getObjectId()+ ": "
					+ message, e);
			throw new GeneratorRuntimeException(message, e);
		}
	
		fc.addHeader("Content-Disposition", "attachment; filename="+ fileName);
		if(isTrace){
			log.trace("WidgetTemplatePackageGenerator: Exiting generateFeed()");			
		}
		return fc;
	}

	/**
	 * The checks run in order, so an agent string with both "MSIE" and "Firefox" counts as IE. Any
	 * agent string containing "AppleWebKit", not only Safari, maps to "Safari". A missing header
	 * gives "UNKNOWN".
	 */
	private String checkBrowserType(HttpServletRequest req) {
		String userAgent = req.getHeader("user-agent");
		if (userAgent == null) {
			return "UNKNOWN";
		} else if (userAgent.indexOf("MSIE") > -1) {
			return "IE";
		} else if (userAgent.indexOf("Firefox") > -1) {
			return "FF";
		} else if (userAgent.indexOf("AppleWebKit") > -1) {
			return "Safari";
		}

		return "UNKNOWN";
	}
	static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
}
