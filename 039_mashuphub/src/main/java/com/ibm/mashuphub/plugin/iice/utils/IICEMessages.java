/*
 * Builds localized error texts from the "iice" resource bundle. An error code becomes a message
 * ID, e.g. 1512 gives "CDHFD1512E". The explanation and action keys are that ID plus
 * "_explanation" or "_action". Placeholders "{0}", "{1}" are replaced in order by the given
 * arguments.
 */
package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.mashuphub.plugin.iice.MashupHubError;

import java.util.Locale;
import java.util.ResourceBundle;

public class IICEMessages
{

	public static final String ERROR_PREFIX			= "CDHFD";
	private static final String MSG_TYPE_ERROR 		= "E"; //$NON-NLS-1$
	
	private static final String EXPLANATION_SUFFIX  = "_explanation"; //$NON-NLS-1$
	private static final String ACTION_SUFFIX  		= "_action"; //$NON-NLS-1$
	
	public static String getString(String key, Locale locale, Object... args)
	{
		
		ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.iice.nls.iice", locale);
		// ResourceBundle.getString throws MissingResourceException for an absent key, so all three
		// keys must exist for buildError to succeed.
		String msg = i18n.getString(key);
		//replace parameters indicated on messages: {0}, {1}
		//With the concat of parameters provided as an array of Objects
		int i = 0;
		for (Object o:args) {
			// Literal replacement of every occurrence, without MessageFormat quoting or
			// formatting; a null argument becomes the text "null".
			msg = msg.replace("{"+i+"}", String.valueOf(o));
			i++;
		}
		return msg;
	}
	
	public static String getMessageId(int errorCode)
	{
		return ERROR_PREFIX + errorCode + MSG_TYPE_ERROR;
	}
	
	public static String getErrorMessage(int errorCode, Locale locale)
	{
		String messageKey = getMessageId(errorCode);
		return getString(messageKey, locale);
	}
	
	public static MashupHubError buildError(int errorCode, Locale locale, Object[] args) {
		String msgId = getMessageId(errorCode);     
		String message = getString(msgId, locale, args);
		String explanation = getString(msgId+ EXPLANATION_SUFFIX, locale, args);
		String action = getString(msgId + ACTION_SUFFIX, locale, args);
		
		MashupHubError error = new MashupHubError(msgId, message, explanation, action);

		return error;
	}
}
