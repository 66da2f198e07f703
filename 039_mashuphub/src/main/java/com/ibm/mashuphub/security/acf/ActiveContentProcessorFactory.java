/*
 * Chooses and builds an IActiveContentProcessor for a MIME type. It picks a JSON or a feed
 * processor class by the type's suffix and loads that class by name through reflection. The
 * no-argument method delegates with text/html. Unsupported types and failed instantiations are
 * logged and thrown.
 */
package com.ibm.mashuphub.security.acf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ActiveContentProcessorFactory {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ActiveContentProcessorFactory.class);
	
	private static final String DEFAULT_MIMETYPE = "text/html";
	

	private ActiveContentProcessorFactory() {
	}
	

	public static IActiveContentProcessor getActiveContentProcessor() throws Exception {
		return getActiveContentProcessor(DEFAULT_MIMETYPE);
	}

	
	public static IActiveContentProcessor getActiveContentProcessor(String mimeType) throws Exception {
		IActiveContentProcessor processor = null;
		
		// Null or empty input falls back to text/html, which resolves to the feed processor.
		if (mimeType == null || mimeType.equals("")) {
			mimeType = DEFAULT_MIMETYPE;
		}
		
		String processorName = null;
		// Matching is by suffix only: application/json goes to the JSON processor, application/xml
		// and text/html go to the feed processor, and application/pdf throws
		// IllegalArgumentException.
		if (mimeType.endsWith("/json")) {
			
			processorName = "com.ibm.mashuphub.security.acf.json.JsonActiveContentProcessor";
			
        } else if (mimeType.endsWith("/xml") || mimeType.endsWith("/html") || mimeType.endsWith("text/plain")
                    || mimeType.endsWith("application/atom+xml") || mimeType.endsWith("application/rss+xml")) {
			
			processorName = "com.ibm.mashuphub.security.acf.feed.FeedActiveContentProcessor";
			
        } else {
            log.error("Unsupported mimeType: " + mimeType);
            throw new IllegalArgumentException("Unsupported mimeType: " + mimeType);
        }
		
		try {
		 
		 // A new instance is built on every call, so the class needs an accessible no-argument
		 // constructor; any failure is logged and then rethrown unchanged.
		 Class clazz = Class.forName(processorName);
		 processor = (IActiveContentProcessor) clazz.newInstance();
		 
		} catch (Exception ex) {
		 log.error("Error instantiating ACF processor " + processorName, ex);
		 throw ex;
		}
		
		
		return processor;
	}

}
