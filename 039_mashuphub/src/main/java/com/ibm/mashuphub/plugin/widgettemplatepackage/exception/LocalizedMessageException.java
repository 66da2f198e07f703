package com.ibm.mashuphub.plugin.widgettemplatepackage.exception;

import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.Util;
import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.WidgetTemplatePackageMessages;

import java.util.Locale;

/**
 * Localized message exception that provides functions to get the message text
 * from the message bundle.
 * 
 * 
 */
public class LocalizedMessageException extends Exception {

	private static final long serialVersionUID = -1954143168155372687L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private String errorCode="";
	private WidgetTemplatePackageMessages messages = null;

	/**
	 * Both arguments are required: a null, empty or whitespace-only error code, or a null messages
	 * object, raises IllegalArgumentException, so the lookups below can rely on both.
	 */
	public LocalizedMessageException( String errorCode, WidgetTemplatePackageMessages messages ) {
		super();
		if ( Util.isEmptyString( errorCode ) || messages == null ) {
			throw( new IllegalArgumentException());
		}
		this.errorCode = errorCode;
		this.messages = messages;
	}

	/**
	 * Read the logic for how the receiver's error code converts to a
	 * message bundle key. The default is to return the error code as bundle key.
	 * Subclass should override to return the correct form of bundle key.
	 *
	 */
	protected String errorCodeToMessageBundleKey() {
		return errorCode;
	}
	
	/**
	 * Retrieve the localized message for the error code.
	 * 
	 */
	public String getLocalizedMessage(Locale locale, boolean displayKey) {
		String result = "";
		//if the locale parameter is empty then get the default
		if ( locale == null ){
			locale = Locale.getDefault();
		}
		// The key comes from the overridable hook, so a subclass can change how its code maps to a
		// bundle key without changing this method.
		String messageKey = errorCodeToMessageBundleKey();
		if ( displayKey ) {
			// With displayKey set, the text is prefixed with the key as "KEY: text"; otherwise
			// only the text is returned.
			result = messages.getString(messageKey);
		} else {
			result = messages.getString(messageKey, false );	
		}
		return result;
	}
	
	/**
	 * Shorthand that always includes the key prefix.
	 */
	public String getLocalizedMessage(Locale locale) {
		return getLocalizedMessage( locale, true);
	}
}
