/*
 * Adapts an IICERuntimeException to the mashup error type. The parent gets the message id, raw
 * message and cause, while getMessage looks up the text for the error code in the chosen locale.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.ibm.mashuphub.plugin.iice.utils.IICEMessages;
import com.ibm.mashuphub.plugin.mashup.MashupException;

import java.util.Locale;

public class IICEMashupException extends MashupException {

	private static final long serialVersionUID = 1L;
	private IICERuntimeException iiceEx;
	private Locale locale;

	public IICEMashupException(IICERuntimeException iice, Locale locale) {
		super(IICEMessages.getMessageId(iice.getErrorCode()), iice.getMessage(), iice.getCause());
		// A null locale falls back to the JVM default, so the message lookup always has a locale.
		this.locale = locale != null ? locale : Locale.getDefault();
		iiceEx = iice;
	}
	
	@Override
	public String getMessage() {
		return IICEMessages.getErrorMessage(this.iiceEx.getErrorCode(), this.locale);
	}

	/** The error document takes the localized message: the text of the plug-in's own bundle. */
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

}
