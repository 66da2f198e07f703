/*
 * Loads the gateway message bundle for the default locale and returns either a plain string or a
 * message with its arguments filled in. The string constants give callers the exact key names used
 * in the bundle. Both getString methods go through getResourceBundle, which loads the bundle once
 * and reuses it.
 */
package com.ibm.ims.gateway.connector;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IMSGatewayResourceBundleAccess implements Serializable
{
  private static final String copyright =
    "Licensed Material - Property of Example Vendor "
    +"5655-K52(C) Copyright Example Vendor.   2001, 2003   All Rights Reserved. "
    +"US Government Users Restricted Rights - Use, duplication or disclosure "
    +"restricted by GSA ADP Schedule Contract with Example Vendor. ";

  public static final String SERVICE_FILE  = "SERVICE_FILE";
  public static final String CBLDRV_CORRELATION_FILE = "CBLDRV_CORRELATION_FILE";

  public static final String USER_NAME       = "USERNAME";
  public static final String PASSWORD        = "PASSWORD";
  public static final String GROUP_NAME      = "GROUP";
  public static final String DATASTORE_NAME  = "DATASTORE";
  public static final String TRAN_CODE = "TRAN_CODE";
  public static final String USER_MESSAGE_EXIT = "USER_MESSAGE_EXIT";
  public static final String MOD_NAME = "MOD_NAME";
  public static final String LTERM_NAME = "LTERM_NAME";
  public static final String INTERACTION_VERB = "INTERACTION_VERB";
  public static final String SYNC_LEVEL = "SYNC_LEVEL";
  public static final String SEND_TYPE = "SEND_TYPE";
  public static final String PORT_NUMBER = "PORT_NUMBER";
  public static final String RACF_APPL_NAME = "RACF_APPL_NAME";
  public static final String TAG_ID = "TAG_ID";
  public static final String TAG_DESCRIPTOR = "TAG_DESCRIPTOR";
  public static final String HOST_NAME = "HOST_NAME";
  public static final String CLIENTID = "CLIENTID";
  public static final String COMMIT_MODE = "COMMIT_MODE";
  public static final String IMS_DATA = "IMS_DATA";

  public static final String IGC0001E = "IGC0001E";
  public static final String IGC0002E = "IGC0002E";
  public static final String IGC0003E = "IGC0003E";
  public static final String IGC0004E = "IGC0004E";

  public static final String IGC0101E = "IGC0101E";
  public static final String IGC0102E = "IGC0102E";
  public static final String IGC0103E = "IGC0103E";
  public static final String IGC0104E = "IGC0104E";

  public static final String IGC0188E = "IGC0188E";

  public static final String IGC0201E = "IGC0201E";

  public static final String IGC0301E = "IGC0301E";

  public static final String IGC0501E = "IGC0501E";
  public static final String IGC0502E = "IGC0502E";
  public static final String IGC0503E = "IGC0503E";
  public static final String IGC0504E = "IGC0504E";


  /**
   * Shared by all callers and loaded on first use. The default locale is read only at that first
   * load, so a later Locale.setDefault change does not affect this cached bundle.
   */
  private static ResourceBundle res = null;

  private static ResourceBundle getResourceBundle()
  {
    // Lazy load: only the first call reaches getBundle, and every later call returns the cached
    // bundle.
    if (res == null)
    {
      res = ResourceBundle.getBundle("com.ibm.ims.gateway.connector.IMSGatewayResourceBundle",
                                     Locale.getDefault());
    }

    return res;
  }

  /**
   * Returns the text unformatted, so any {n} placeholders stay literal. An unknown key throws
   * MissingResourceException.
   */
  public final static String getString(final String key)
                                       throws MissingResourceException
  {
    return getResourceBundle().getString(key);
  }

  /**
   * For example, key IGC0503E with arguments {"Send", "TRAN_CODE"} gives "IGC0503E: Send error.
   * The value provided for the [TRAN_CODE] property is an empty string." A placeholder whose index
   * has no matching array element is printed unchanged as {n}.
   */
  public final static String getString(final String key, final Object[] arg)
                                       throws MissingResourceException
  {
    //  get the format string from the resource bundle
    final String basemsgfmt = getResourceBundle().getString(key);
    // A new formatter is built on each call, using the default locale. Number arguments get locale
    // grouping, so an Integer port of 9999 may appear as 9,999, while a String argument is
    // inserted as is.
    final MessageFormat msgfmt = new MessageFormat(basemsgfmt);

    return msgfmt.format(arg);
  }
}
