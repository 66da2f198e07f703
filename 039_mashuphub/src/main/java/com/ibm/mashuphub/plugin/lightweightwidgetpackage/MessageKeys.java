/*
 * Holds the message codes used as keys into the message resource bundle, which code like
 * LocalizedMessageException passes to Messages.getString. Its private constructor keeps other
 * classes from creating instances.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

/**
 *  Keys for the message repository.
 */
public class MessageKeys
{
static final String copyright()
{
  return
    "\n\n" +
    "Licensed Materials - Property of Example Corp\n" +
    "Package: com.ibm.mashuphub\n" +
    "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}

	private MessageKeys()
	{
		// Make constructor private
	}


	/**
	 * Each value is used unchanged as a bundle key. When the bundle or the key is missing,
	 * Messages returns the key itself, so the user sees the raw code, for example CDHWI0203E.
	 */
	public static final String LIGHTWEIGHT_WIDGET_PACKAGE_LABEL = "CDHWI0200I";
	public static final String UPLOAD_LIGHTWEIGHT_WIDGET_PACKAGE = "CDHWI0201I";
	public static final String UPLOAD_PACKAGE_DESCRIPTION = "CDHWI0202I";
	public static final String NOT_A_ZIP_FILE = "CDHWI0203E";
	public static final String NO_PACKAGE_FILE = "CDHWI0204E";
	public static final String ADD_FAILED = "CDHWI0205E";
	public static final String INTERNAL_ERROR = "CDHWI0206E";
	public static final String ADD_SUCCESSED = "CDHWI0207I";
	public static final String EDIT_PACKAGE = "CDHWI0208I";
	public static final String REPLACE_LIGHTWEIGHT_WIDGET_PACKAGE_LABEL = "CDHWI0209I";
}
