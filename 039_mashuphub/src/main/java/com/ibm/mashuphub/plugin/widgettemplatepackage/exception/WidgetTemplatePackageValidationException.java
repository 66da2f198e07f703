package com.ibm.mashuphub.plugin.widgettemplatepackage.exception;

import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.WidgetTemplatePackageMessages;

/**
 * Represents a validation exception. The error code is treated as a
 * .properties key for retrieving the exception message.
 * 
 */
public class WidgetTemplatePackageValidationException extends LocalizedMessageException {


	private static final long serialVersionUID = 5100386703419492270L;
	protected String id = null;

	/**
	 * Inherits the non-blank code and non-null messages checks. The code is used as the bundle key
	 * unchanged, because errorCodeToMessageBundleKey is not overridden here.
	 */
	public WidgetTemplatePackageValidationException(String errorCode, WidgetTemplatePackageMessages messages) {
		super(errorCode, messages);
	}


}
