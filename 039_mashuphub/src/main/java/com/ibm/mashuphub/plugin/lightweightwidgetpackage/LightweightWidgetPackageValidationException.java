/*
 * A validation failure carrying a message key and bundle, localized later through
 * LocalizedMessageException.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

public class LightweightWidgetPackageValidationException extends
		LocalizedMessageException {
	
	public LightweightWidgetPackageValidationException(String errorCode,
			Messages messages) {
		super(errorCode, messages);
	}

}
