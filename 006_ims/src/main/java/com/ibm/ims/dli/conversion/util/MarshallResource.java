/*
 * Supplies localized message text for marshalling errors from one resource bundle loaded for the
 * default locale. Callers get the shared object through instance(), which builds it once and so
 * loads the bundle into a static field that every getString overload then reads. Keys are the
 * string constants declared here. The overloads that take arguments fill the template's numbered
 * placeholders with MessageFormat.
 */
package com.ibm.ims.dli.conversion.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MarshallResource implements Serializable
{
  static private final String copyright = "(c) Copyright Example Vendor 2002."; 

  /**
   * Each key constant's value equals its own name, so the constant passed to getString is the
   * literal key looked up in the bundle.
   */
  public final static String MARSHRT_FPNUM_OUTOF_RANGE = "MARSHRT_FPNUM_OUTOF_RANGE"; 
  public final static String MARSHRT_FORMULA_NULL = "MARSHRT_FORMULA_NULL";  
  public final static String MARSHRT_PACKDEC_SIGN_NOT_VALID = "MARSHRT_PACKDEC_SIGN_NOT_VALID";  
  public final static String MARSHRT_PDNUM_OUTOF_RANGE = "MARSHRT_PDNUM_OUTOF_RANGE";  
  public final static String MARSHRT_EXTDEC_SIGN_NOT_VALID = "MARSHRT_EXTDEC_SIGN_NOT_VALID";  
  public final static String MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID = "MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID";  
  public final static String MARSHRT_FP_16_NOT_SUPPORTED = "MARSHRT_FP_16_NOT_SUPPORTED"; 
  public final static String MARSHRT_FP_SIZE_NOT_VALID = "MARSHRT_FP_SIZE_NOT_VALID";  
  public final static String MARSHRT_INT16NUM_OUTOF_RANGE = "MARSHRT_INT16NUM_OUTOF_RANGE";  
  public final static String MARSHRT_INT_SIZE_NOT_VALID = "MARSHRT_INT_SIZE_NOT_VALID";  
  public final static String MARSHRT_STR_CODEPAGE_NOT_SUPPORTED = "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED";  
  public final static String MARSHRT_STR_LENGTH_NOT_VALID = "MARSHRT_STR_LENGTH_NOT_VALID";  
  public final static String MARSHRT_STR_JUSTIFICATION_NOT_VALID = "MARSHRT_STR_JUSTIFICATION_NOT_VALID";   
  public final static String MARSHRT_STR_PREFIX_LENGTH_NOT_VALID = "MARSHRT_STR_PREFIX_LENGTH_NOT_VALID";  
  public final static String MARSHRT_BIDI_FLAG_NOT_VALID = "MARSHRT_BIDI_FLAG_NOT_VALID";   
  public final static String MARSHRT_BIDI_FLAG_STRING_NOT_VALID = "MARSHRT_BIDI_FLAG_STRING_NOT_VALID";   
  public final static String MARSHRT_FLOAT_TYPE_NOT_VALID = "MARSHRT_FLOAT_TYPE_NOT_VALID";   
  public final static String MARSHRT_TYPEDESC_CLASS_NOT_VALID = "MARSHRT_TYPEDESC_CLASS_NOT_VALID";   
  public final static String MARSHRT_SIZE_NOT_SET = "MARSHRT_SIZE_NOT_SET";  
  public final static String MARSHRT_OFFSET_NOT_SET = "MARSHRT_OFFSET_NOT_SET";  
  public final static String MARSHRT_CODEPAGE_NOT_SET = "MARSHRT_CODEPAGE_NOT_SET";
  public final static String MARSHRT_PLATFORM_INFO_NOT_SET = "MARSHRT_PLATFORM_INFO_NOT_SET";
  public final static String MARSHRT_EXTDEC_SIGN_NOT_SET = "MARSHRT_EXTDEC_SIGN_NOT_SET";
  public final static String MARSHRT_FLOAT_TYPE_NOT_SET = "MARSHRT_FLOAT_TYPE_NOT_SET";
  public final static String MARSHRT_INT_SIGN_CODING_NOT_SET = "MARSHRT_INT_SIGN_CODING_NOT_SET";
  public final static String MARSHRT_INT_SIGN_CODING_NOT_VALID = "MARSHRT_INT_SIGN_CODING_NOT_VALID";
  public final static String MARSHRT_STRIDE_NOT_SET = "MARSHRT_STRIDE_NOT_SET";
  /**
   * These keys likewise hold their own names as values.
   */
  public final static String IWAA0122E = "IWAA0122E"; 
  public final static String IWAA0123E = "IWAA0123E"; 
  public final static String IWAA0124E = "IWAA0124E"; 
  public final static String IWAA0125E = "IWAA0125E"; 
  public final static String IWAA0126E = "IWAA0126E"; 
  public final static String IWAA0127E = "IWAA0127E"; 
  public final static String IWAA0128E = "IWAA0128E"; 
  public final static String IWAA0129E = "IWAA0129E"; 
 
  /**
   * Static although it is filled by the constructor; the constructor is private and runs only from
   * instance(), so this field is assigned once the shared object exists.
   */
  private static ResourceBundle res_ = null;
  /**
   * Volatile so that a thread that sees a non-null reference in the unlocked check in instance()
   * also sees res_ as the constructor wrote it before the reference was stored.
   */
  private static volatile MarshallResource global_ = null;

  /**
   * A one-element array used only as the monitor that guards creation of the shared instance.
   */
  private static byte[] resourceLock_ = new byte[1];

  private MarshallResource() throws java.util.MissingResourceException
  {
    // If the bundle is not found, MissingResourceException propagates out of instance() and
    // global_ stays null, so the next call tries again.
    res_ = ResourceBundle.getBundle("com.ibm.ims.dli.conversion.util.MarshallResourceBundle", Locale.getDefault());
  }

  /**
   * Obtain the message associated with the provided key.
   * 
   * @param key to find the message
   *            returns a message that can be formatted for the key
   */

  public final String getString(String key) throws MissingResourceException
  {
    // Throws MissingResourceException when the key is absent; the text is returned as stored, with
    // any placeholders such as {0} left in place.
    return res_.getString(key);
  }

  /**
   * Obtain the message associated with the provided key, formatting
   * it with the provided argument.
   * 
   * @param key to find the message
   * @param arg an array of Objects to be formated with the unformatted message
   *  
   *            returns a message formatted with the parameter
   */

  public final String getString(String key, Object[] arg) throws MissingResourceException
  {
    String basemsgfmt = res_.getString(key);

    // A new MessageFormat is built on each call, and it treats single quotes in the template as
    // quoting. Example: the template "Size {0} not valid" with args {"12"} gives "Size 12 not
    // valid".
    MessageFormat msgfmt = new MessageFormat(basemsgfmt);

    return msgfmt.format(arg);
  }

  /**
   * Obtain the message associated with the provided key, formatting
   * it with the optional argument if provided.
   * 
   * @param key to find the message
   * @param arg1 a String object to be formated with the unformatted message
   *             can be null.
   * 
   *            returns a message formatted with the parameter
   */

  public final String getString(String key, String arg1) throws MissingResourceException
  {
    // When arg1 is null, the template is returned unformatted rather than having {0} filled with
    // "null".
    if (arg1 != null) {
      Object[] msgobj = new Object[1];
      msgobj[0] = arg1;
      return getString(key, msgobj);
    }
    else
      return getString(key); 

  } 

  public final String getString(String key, String arg1, String arg2) throws MissingResourceException
  {
    // Formatting happens only when every argument is non-null. If any one is null, nothing is
    // substituted; for example, "{0} exceeds {1}" with arg2 null comes back with both placeholders
    // intact. The three- and four-argument forms below follow the same rule.
    if ((arg1 != null) && (arg2 != null)) {
      Object[] msgobj = new Object[2];
      msgobj[0] = arg1;
      msgobj[1] = arg2;
      return getString(key, msgobj);
    }
    else 
      return getString(key); 
  } 

  public final String getString(String key, String arg1, String arg2, String arg3) throws MissingResourceException
  {
    if ((arg1 != null) && (arg2 != null) && (arg3 != null)) {
      Object[] msgobj = new Object[3];
      msgobj[0] = arg1;
      msgobj[1] = arg2;
      msgobj[2] = arg3;
      return getString(key, msgobj);
    }
    else 
      return getString(key); 
  } 

  public final String getString(String key, String arg1, String arg2, String arg3, String arg4) throws MissingResourceException
  {
    if ((arg1 != null) && (arg2 != null) && (arg3 != null) && (arg4 != null)) {
      Object[] msgobj = new Object[4];
      msgobj[0] = arg1;
      msgobj[1] = arg2;
      msgobj[2] = arg3;
      msgobj[3] = arg4;
      return getString(key, msgobj);
    }
    else 
      return getString(key); 

  } 

  /**
   * Returns the single shared instance of this resource object.
   */
  public static MarshallResource instance() throws MissingResourceException
  {
    // The first check runs without locking, so calls made after creation skip synchronization.
    if (global_ == null) {
      synchronized(resourceLock_) {
      	// Rechecked under the lock because another thread may have created the instance between
      	// the first check and taking the monitor.
      	if (global_ == null)
        global_ = new MarshallResource(); 
      }
    }
    return global_;
  }
}
