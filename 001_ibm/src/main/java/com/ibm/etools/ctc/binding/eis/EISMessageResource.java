package com.ibm.etools.ctc.binding.eis;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access point to all message resources for this file.
 **/
public class EISMessageResource {
	/**
	 * The bundle is static but is loaded by the private constructor, so it stays null until
	 * instance() is first called. Null also means the bundle could not be found.
	 */
	private static ResourceBundle resourceBundle = null;
	private static EISMessageResource globalInstance = null;

	// BEGIN ERROR MESSAGE KEYS
	/**
	 * Constant representing a message key for Error Method not supported.
	 */
	public static final String ERR_METHOD_NOT_SUPPORTED =
		"ERR_METHOD_NOT_SUPPORTED";
	/**
	 * Constant representing a message key for Error Initialization required.
	 */
	public static final String ERR_INITIALIZATION_REQUIRED =
		"ERR_INITIALIZATION_REQUIRED";

	/**
	 * Constant representing a message key for Error No operations selected on port type.
	 */
	public static final String ERR_NO_OPERATIONS_SELECTED_ON_PORT_TYPE =
		"ERR_NO_OPERATIONS_SELECTED_ON_PORT_TYPE";

	// BEGIN SERVER MESSAGE KEYS
	public static final String EIS_RESULT_NODE_SELECTION_CAN_ONLY_SELECT_ONE_PORTTYPE =
		"EIS_RESULT_NODE_SELECTION_CAN_ONLY_SELECT_ONE_PORTTYPE";

	public static final String EIS_RESULT_NODE_SELECTION_OPERATION_NOT_CONTAINED_IN_SELECTED_PORTTYPE =
		"EIS_RESULT_NODE_SELECTION_OPERATION_NOT_CONTAINED_IN_SELECTED_PORTTYPE";

	public static final String EIS_RESULT_NODE_SELECTION_UNKNOWN_NODE_TYPE =
		"EIS_RESULT_NODE_SELECTION_UNKNOWN_NODE_TYPE";

	public static final String EIS_WSIF_IMPORT_CONFIG_DESCRIPTION =
			"EIS_WSIF_IMPORT_CONFIG_DESCRIPTION";
	public static final String EIS_WSIF_IMPORT_CONFIG_DISPLAY_NAME =
			"EIS_WSIF_IMPORT_CONFIG_DISPLAY_NAME";
	public static final String EIS_WSIF_DISCOVERY_AGENT_DESCRIPTION =
			"EIS_WSIF_DISCOVERY_AGENT_DESCRIPTION";
	public static final String EIS_WSIF_DISCOVERY_AGENT_DISPLAY_NAME =
			"EIS_WSIF_DISCOVERY_AGENT_DISPLAY_NAME";
	public static final String EIS_PORT_TYPE_QUERY_STRING_DISPLAY_NAME =
			"EIS_PORT_TYPE_QUERY_STRING_DISPLAY_NAME";
	public static final String EIS_PORT_TYPE_QUERY_STRING_DESCRIPTION =
			"EIS_PORT_TYPE_QUERY_STRING_DESCRIPTION";
	public static final String EIS_PORT_TYPE_QUERY_DISPLAY_NAME =
			"EIS_PORT_TYPE_QUERY_DISPLAY_NAME";
	public static final String EIS_PORT_TYPE_QUERY_DESCRIPTION =
			"EIS_PORT_TYPE_QUERY_DESCRIPTION";	
	public static final String EIS_CONNECTION_PROPERTIES =
			"EIS_CONNECTION_PROPERTIES";
	public static final String EIS_QUERY_ROOT_NODE_DISPLAY_NAME =
			"EIS_QUERY_ROOT_NODE_DISPLAY_NAME";
	public static final String EIS_QUERY_ROOT_NODE_DESCRIPTION =
			"EIS_QUERY_ROOT_NODE_DESCRIPTION";
	public static final String EIS_QUERY_PORT_TYPE_NODE_DISPLAY_NAME =
			"EIS_QUERY_PORT_TYPE_NODE_DISPLAY_NAME";
	public static final String EIS_QUERY_PORT_TYPE_NODE_DESCRIPTION =
			"EIS_QUERY_PORT_TYPE_NODE_DESCRIPTION";
	public static final String EIS_QUERY_OPERATION_NODE_DISPLAY_NAME =
			"EIS_QUERY_OPERATION_NODE_DISPLAY_NAME";
	public static final String EIS_QUERY_OPERATION_NODE_DESCRIPTION =
			"EIS_QUERY_OPERATION_NODE_DESCRIPTION";

	// END SERVER MESSAGE KEYS    

	/**
	 * MessageResources private constructor
	 */
	private EISMessageResource() {
		// A missing bundle is not fatal here. getString(key) then returns each key unchanged as
		// its message.
		try {
			resourceBundle =
				ResourceBundle.getBundle(
					"com.ibm.etools.ctc.binding.eis.EISMessageResourceBundle",
					Locale.getDefault());
		} catch (MissingResourceException e) {
			resourceBundle = null;
		}
	}
	/**
	 * Returns a message for a given key from the message catalog.
	 * 
	 * @param key String - the key to locate the message
	 * @return String - the translated message from the message catalog
	 */
	public final String getString(String key) {
		try {
			// With no bundle, the key itself is the message. With a bundle that has no entry for
			// the key, the key comes back wrapped in exclamation marks, e.g. "FOO" gives "!FOO!".
			return (((resourceBundle != null) ? (resourceBundle.getString(key)) : key));
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	/**
	 * Returns a message for a given key from the message catalog 
	 * with the content of an Object array[] inserted into the message at locations {0}, {1}, ...
	 * 
	 * @param key String  - the key to locate the message
	 * @param arg Object[] - the objects to be inserted into the message
	 * @return String - the translated message from the message catalog + inserts
	 */
	public final String getString(String key, Object[] arg) {
		String basemsgfmt = getString(key);
		try {
			// MessageFormat treats single quotes as escape characters, so an apostrophe in a
			// bundle text must be written as two quotes to show up in the result.
			MessageFormat msgfmt = new MessageFormat(basemsgfmt);
			return msgfmt.format(arg);
		} catch (IllegalArgumentException e) {
			// Only a malformed pattern is caught here. The raw pattern is returned with its
			// {0}-style placeholders still in it.
			return basemsgfmt;
		}
	}

	/**
	 * Returns a message for a given key from the message catalog 
	 * with the content of an Object array[] inserted into the message at locations {0}, {1}, ...
	 * 
	 * @param key String  - the key to locate the message
	 * @param arg1 String - the objects to be inserted into the message
	 * @return String - the translated message from the message catalog + inserts
	 */
	public final String getString(String key, String arg1) {
		// A null argument skips substitution entirely. The unformatted pattern comes back with its
		// placeholders intact.
		if (arg1 != null) {
			Object[] msgobj = new Object[1];
			msgobj[0] = arg1;
			return getString(key, msgobj);
		} else {
			return getString(key);
		}
	}

	/**
	 * Returns a message for a given key from the message catalog 
	 * with the content of an Object array[] inserted into the message at locations {0}, {1}, ...
	 * 
	 * @param key String  - the key to locate the message
	 * @param arg1 String - the objects to be inserted into the message
	 * @param arg2 String - the objects to be inserted into the message
	 * @return String - the translated message from the message catalog + inserts
	 */
	public final String getString(String key, String arg1, String arg2) {
		// Substitution happens only when every argument is non-null. A single null returns the
		// unformatted pattern.
		if ((arg1 != null) && (arg2 != null)) {
			Object[] msgobj = new Object[2];
			msgobj[0] = arg1;
			msgobj[1] = arg2;
			return getString(key, msgobj);
		} else {
			return getString(key);
		}
	}

	/**
	 * Returns a message for a given key from the message catalog 
	 * with the content of an Object array[] inserted into the message at locations {0}, {1}, ...
	 * 
	 * @param key String  - the key to locate the message
	 * @param arg1 String - the objects to be inserted into the message
	 * @param arg2 String - the objects to be inserted into the message
	 * @param arg3 String - the objects to be inserted into the message
	 * @return String - the translated message from the message catalog + inserts
	 */
	public final String getString(
		String key,
		String arg1,
		String arg2,
		String arg3) {
		// Same rule: all three arguments must be non-null, or the pattern comes back unformatted.
		if ((arg1 != null) && (arg2 != null) && (arg3 != null)) {
			Object[] msgobj = new Object[3];
			msgobj[0] = arg1;
			msgobj[1] = arg2;
			msgobj[2] = arg3;
			return getString(key, msgobj);
		} else {
			return getString(key);
		}
	}

	/**
	 * Returns a message for a given key from the message catalog 
	 * with the content of an Object array[] inserted into the message at locations {0}, {1}, ...
	 * 
	 * @param key String  - the key to locate the message
	 * @param arg1 String - the objects to be inserted into the message
	 * @param arg2 String - the objects to be inserted into the message
	 * @param arg3 String - the objects to be inserted into the message
	 * @param arg4 String - the objects to be inserted into the message
	 * @return String - the translated message from the message catalog + inserts
	 */
	public final String getString(
			String key,
			String arg1,
			String arg2,
			String arg3,
			String arg4) {
			// Same rule: all four arguments must be non-null, or the pattern comes back
			// unformatted.
			if ((arg1 != null) && (arg2 != null) && (arg3 != null) && (arg4 != null)) {
				Object[] msgobj = new Object[4];
				msgobj[0] = arg1;
				msgobj[1] = arg2;
				msgobj[2] = arg3;
				msgobj[3] = arg4;
				return getString(key, msgobj);
			} else {
				return getString(key);
			}
		}

	/**
	 * Returns the shared instance, creating it on first use.
	 * 
	 * @return EISMessageResource - the shared message resource instance
	 */
	public static EISMessageResource instance() {
		// Created lazily on the first call. The bundle locale is Locale.getDefault() at that
		// moment, so later changes to the default locale do not affect the messages.
		if (globalInstance == null) {
			globalInstance = new EISMessageResource();
		}
		return globalInstance;
	}
}
