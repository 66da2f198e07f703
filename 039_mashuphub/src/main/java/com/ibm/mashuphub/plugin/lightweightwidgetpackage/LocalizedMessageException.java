package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.mashuphub.plugin.iwidgetpackage.Utils;

import java.util.Locale;

/**
 *         This class is to provide the Localized message
 */
public class LocalizedMessageException
	extends Exception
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

  /* error code */
  private String errorCode = "";

  /* A reference to the Messages object used to look up the localized messages */
  private Messages messages = null;

  /**
   * Constructor of a LocalizedMessageException with a specified localized Message object to be used for retrieving messages
   */
  public LocalizedMessageException(String errCode, Messages pkgMsgs)
  {
    // Both arguments are required: a blank code or a null Messages fails here, so
    // getLocalizedMessage never has to check either.
    if (Utils.isEmptyString(errCode) || pkgMsgs == null)
      throw new IllegalArgumentException();

    errorCode = errCode;
    messages = pkgMsgs;
  }

  /**
   * Subclasses may override this to map the code to another bundle key; by default the error code
   * is the key itself.
   */
  protected String errorCodeToMessageBundleKey()
  {
    return errorCode;
  }

  public String getLocalizedMessage(Locale locale)
  {
    // A null locale falls back to the JVM default at call time, not at construction.
    if (locale == null)
    	locale = Locale.getDefault();
    String key = errorCodeToMessageBundleKey();

    // A missing bundle or key yields the key itself, never an exception.
    return messages.getString(key, locale);
  }

}
