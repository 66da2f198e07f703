package com.ibm.ims.connect;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up the API's message texts in ImsConnectErrorMessageResourceBundle and fills in their
 * arguments.
 */
public class ImsConnectErrorMessage {

	private static final ResourceBundle bundle =
			ResourceBundle.getBundle("com.ibm.ims.connect.ImsConnectErrorMessageResourceBundle");

	public static String getString(String aKey) {
		return bundle.getString(aKey);
	}

	public static String getString(String aKey, Object[] anArgs) {
		return MessageFormat.format(bundle.getString(aKey), anArgs);
	}

	/**
	 * The text of an exception for use as the "original error" of a message: its message, or its
	 * class name where it has none.
	 */
	public static String getExceptionMessage(Throwable aThrowable) {
		String msg = aThrowable.getMessage();
		return (msg == null) ? aThrowable.getClass().getName() : msg;
	}
}
