/*
 * Represents a feed-control failure that can carry a numeric code, and looks up its user-facing
 * text in a locale-specific resource bundle keyed by that code.
 */
package com.ibm.mashuphub.fcm;

import com.ibm.mashuphub.model.exception.HubException;
import com.sonoa.tools.SonoaClientException;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FeedControlException extends HubException {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" +
				"Package: com.ibm.mashuphub\n" +
				"(C) Copyright Example Corp. 2007,2008. " +
				"All Rights Reserved.\n"+
				"US Government Users Restricted Rights - Use, duplication or\n" + 
				"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final long serialVersionUID = 1L;

	/** Default Constructor. */
	public FeedControlException() {
		super();
	}
	
	public FeedControlException(String msg){
		super(msg);
	}

	public FeedControlException(Throwable cause) {
		// Requires cause to be a SonoaClientException, whose error code becomes this exception's
		// code.
		this(((SonoaClientException)cause).getErrorCode(),cause);
	}
	
	public FeedControlException(String msg, Throwable cause){
		super(msg,cause);
	}

	public FeedControlException(int code, Throwable cause) {
		super(code,cause);
	}
	
	public String getLocalizedMessage(Locale locale) {
		// getBundle is outside the try, so a missing bundle propagates as MissingResourceException
		// instead of using the fallback.
		ResourceBundle i18n = 
			ResourceBundle.getBundle("com.ibm.mashuphub.fcm.nls.FeedControl",locale);
		try {
			// The code becomes a string key, e.g. code 1503 looks up "1503"; a key absent from the
			// bundle falls back to the text under "1599".
			return i18n.getString(getCode()+"");
		}
		catch (MissingResourceException mre) { 
			return i18n.getString("1599");
		}
	}

}
