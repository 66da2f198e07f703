package com.ibm.mashuphub.plugin.ims;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the errors the transaction plug-in's own client reports (keys of IMSConnectErrorMessage), and
 * the locale of the request being served, in which the client looks them up.
 */
public class IMSConnectErrorMessageResourceBundle extends ListResourceBundle {

	private static final ThreadLocal<Locale> locale = new ThreadLocal<Locale>();

	private static final Object[][] contents = {
		{ IMSConnectErrorMessage.IRW0002E, "IRW0002E: The value {1} of {0} is longer than {2} characters." },
		{ IMSConnectErrorMessage.IRW0003E, "IRW0003E: The request could not be sent to the transaction gateway at {0}:{1}: {2}" },
		{ IMSConnectErrorMessage.IRW0004E, "IRW0004E: The transaction gateway rejected the request: {0}" },
	};

	@Override
	protected Object[][] getContents() {
		return contents;
	}

	/** Sets the locale of the request this thread serves. */
	public static void setLocale(Locale l) {
		locale.set(l);
	}

	/** The message of a key in the locale of the request this thread serves, {n} filled in. */
	public static String getMessage(String key, Object... args) {
		Locale l = locale.get();
		String text = ResourceBundle.getBundle(IMSConnectErrorMessageResourceBundle.class.getName(),
				l == null ? Locale.getDefault() : l).getString(key);
		return MessageFormat.format(text.replace("'", "''"), args);
	}
}
