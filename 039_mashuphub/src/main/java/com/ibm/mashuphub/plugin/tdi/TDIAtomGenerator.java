/*
 * Builds a request URL for the TDI AtomServer from a stored entry and fetches the feed text
 * through TDIHelper. Both methods follow the same path. They launch TDI for the caller's locale
 * and start the URL with the entry's feed type attribute and its URL-encoded title. They append
 * one query argument per entry parameter and finally read the URL. Each parameter value starts as
 * its stored default, is decrypted when its type is the password type, is replaced by a same-named
 * request value when a request is present, and is then UTF-8 encoded; a failed decryption makes
 * the method return null instead of a feed.
 */
package com.ibm.mashuphub.plugin.tdi;

import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility to generate atom feed from TDI AtomServer.
 * 
 */
public class TDIAtomGenerator {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
    }

    private static final Log log =
            LogFactory.getLog(TDIAtomGenerator.class);
    
	/**
	 * Works from the execution context's request and current entry; with no request context the
	 * JVM default locale is used and stored defaults are kept. Example: title "My Feed", feed type
	 * "Levels", numResults default "20" and a request with numResults=5 gives
	 * .../MIS/atom/Levels/Feed?feedTitle=My+Feed&numResults=5.
	 */
	public String generateAtomFromTDI(IExecutionContext context) {
		IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();

        // TDI is launched before any URL is built or read.
        TDIHelper.launchTDI(request != null ? request.getLocale() : Locale.getDefault());
		
		String title = entry.getTitle();
		try {
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			// ignore
		}
		String tdiFeedType = entry.getAttribute(TDIEditor.TDI_FEED_TYPE);
		String url = "http://" + TDIHelper.hostname + ":" + TDIHelper.port
				+ "/MIS/atom/" + tdiFeedType + "/Feed?feedTitle=" + title;
		
		Map<String, IParameter> map = entry.getParameters();
		Iterator<String> iterator = entry.getParameters().keySet().iterator();
		while (iterator.hasNext()) {
			String paramName = iterator.next();
			IParameter param = map.get(paramName);
			String value = param.getDefaultValue();
			String type = param.getType();

			try {
				// Stored password defaults are encrypted and are decrypted here, before the
				// request override, so a value supplied in the request is used as given and never
				// decrypted.
				if (type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)) {
					value = PBEHelper.decrypt(value);
				}
			} catch (HubException e) {
				log.error("Failed to decrypt the password parameter", e);
				// Returning null aborts the whole fetch; TDIGenerator turns a null result into its
				// internal error status.
				return null;
			}
			
			if (request != null) {
				String paramValue = request.getParameter(paramName);
				if (paramValue != null) {
					value = paramValue;
				}
			}
			
			try {
				if (value != null) {
					// Encoding after the override covers both stored and request values; a null
					// value stays null and is dropped below.
					value = URLEncoder.encode(value, "UTF-8");
				}
			} catch (UnsupportedEncodingException uee) {
				// ignore
			}

			// With no request, numResults is forced to 1 whatever its stored value, so a default
			// of "20" still sends &numResults=1.
			if (request == null && "numResults".equals(paramName)) {
				// without a request only a single result is asked for
				url += "&numResults=1";
			} else if (value != null && value.length() > 0) {
				// Null or empty values are left out of the URL rather than sent as empty
				// arguments.
				url += "&" + paramName + "=" + value;
			}
		}
		
		return TDIHelper.readUrl(url);
	}
	
    /**
     * Same flow as the context-based overload, but it reads RequestData and the data-object Entry,
     * whose parameters come as a HashMap of Parameter.
     */
    public String generateAtomFromTDI(RequestData rdata, Entry entry) {
		TDIHelper.launchTDI(rdata != null ? rdata.getLocale() : Locale.getDefault());
		
		String title = entry.getTitle();
		try {
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			// ignore
		}
		String tdiFeedType = entry.getAttribute(TDIEditor.TDI_FEED_TYPE);
		String url = "http://" + TDIHelper.hostname + ":" + TDIHelper.port
				+ "/MIS/atom/" + tdiFeedType + "/Feed?feedTitle=" + title;
		
		HashMap<String, Parameter> map = entry.getParameters();
		Iterator<String> iterator = entry.getParameters().keySet().iterator();
		while (iterator.hasNext()) {
			String paramName = iterator.next();
			Parameter param = map.get(paramName);
			String value = param.getDefaultValue();
			String type = param.getType();

			try {
				if (type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)) {
					value = PBEHelper.decrypt(value);
				}
			} catch (HubException e) {
				log.error("Failed to decrypt the password parameter", e);
				return null;
			}
			
			if (rdata != null) {
				String paramValue = rdata.getParameter(paramName);
				if (paramValue != null) {
					value = paramValue;
				}
			}
			
			try {
				if (value != null) {
					value = URLEncoder.encode(value, "UTF-8");
				}
			} catch (UnsupportedEncodingException uee) {
				// ignore
			}

			if (rdata == null && "numResults".equals(paramName)) {
				// without request data only a single result is asked for
				url += "&numResults=1";
			} else if (value != null && value.length() > 0) {
				url += "&" + paramName + "=" + value;
			}
		}
		
		return TDIHelper.readUrl(url);
    }
	
}
