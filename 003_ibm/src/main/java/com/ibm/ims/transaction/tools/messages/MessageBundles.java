package com.ibm.ims.transaction.tools.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public enum MessageBundles {

  /**
   * With no constants, this enum has no instances; it serves only to hold the nested bundle enums
   * and the static lookup methods.
   */
  ;

  public static final String COPYRIGHT =
      "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. "
      + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  public enum MW implements MessageBundle {
    MW0005E,
    MW0006E,
    MW0007E,
    MW0008E,
    MW0009E,
    MW0010E,
    MW0011E,
    MW0012E,
    MW0013E,
    MW0014E,
    MW0015E,
    MW0016E,
    MW0017E;

    private static final String BASE_NAME = "com.ibm.ims.transaction.tools.properties.MWBundle";
    private static final ResourceBundle BUNDLE;
    static {
      // Loaded once, when MW is first used, with the default locale of that moment. A missing
      // bundle fails class initialization.
      BUNDLE = ResourceBundle.getBundle(BASE_NAME,
          Locale.getDefault(), MessageBundles.class.getClassLoader());
    }

    public static String baseName() {
      return BASE_NAME;
    }

    /**
     * Retrieve this component's ResourceBundle
     *
     * @return the ResourceBundle for this component
     */
    public static ResourceBundle bundle() {
      return BUNDLE;
    }

    /**
     * Return the ResourceBundle to search for messages. For this component,
     * this is this MessageBundle's bundle.
     */
    @Override
    public ResourceBundle parentBundle() {
      return BUNDLE;
    }

    @Override
    public String type() {
      return "Message Walker";
    }

  }

  private ResourceBundle bundle;

  MessageBundles(String baseName) {
    bundle = ResourceBundle.getBundle(baseName);
  }

  public String getString(String key) {
    return bundle.getString(key);
  }

  /**
   * Utility method to retrieve a message that is associated with a
   * MessageBundle. No parameters are allowed to be passed
   */
  public static String getMessage(MessageBundle messageCode) {
    // The constant name is the key, so MW0005E reads key "MW0005E". Without arguments this
    // overload is chosen, and the text skips MessageFormat, so quotes stay literal.
    return messageCode.parentBundle().getString(messageCode.toString());
  }

  /**
   * Utility method to format a message that is associated with a
   * MessageBundle. Optional parameters are allowed.
   */
  public static String getMessage(MessageBundle messageCode, Object... parms) {
    try {
      // Placeholders with no matching argument, such as {2} with two parms, remain as literal
      // text.
      return MessageFormat.format(
        messageCode.parentBundle().getString(messageCode.toString()), parms);
    } catch (Exception e) {
      throw e;
    }
  }
}
