package com.ibm.ims.connect;

import com.ibm.ims.connect.impl.ConnectionImpl;
import com.ibm.ims.connect.impl.TmInteractionImpl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.logging.Logger;

/**
 * Keeps no configuration of its own: each parsed value goes straight into the calling object. Most
 * errors surface as ImsConnectApiException. A file that cannot be opened raises
 * ImsConnectCommunicationException instead.
 */
public class PropertiesFileLoader {
  private final static String copyright = "Licensed Material - Property of Sample Vendor 5655-TDA(C) Copyright Sample Vendor 2009, 2013 "
      + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor. ";
  /**
   * Working state for the entry being parsed. These fields are overwritten as each line is
   * handled, so they only have meaning while loadPropertiesFile is running.
   */
  private int equalsPosition = -1;
  private String key = null;
  private String value = null;
  /**
   * lowerValue is compared with true and false. upperValue is the ApiProperties field name tried
   * for String and boolean values.
   */
  private String strVal = "";
  private String lowerValue = "";
  private String upperValue = "";
  private Boolean booleanVal;
  private byte bytVal;
  private Byte byteVal;
  private int intVal;
  private Integer integerVal;
  /**
   * Text of an ApiProperties constant when a value names one.
   */
  private String apiPropVal;
  /**
   * Declared type of the field named by the current key, found by reflection. It selects which
   * parse branch runs for the value.
   */
  private Class type;
  private String setMethodName;
  private Method setMethod;
  /**
   * Both are set at the start of each load. invokeSetMethod and the file-type error text compare
   * the class with equals, so a subclass of a supported type matches none of the branches.
   */
  private Object callingObject;
  private Class callingObjectClass;
  /**
   * The only characters besides letters and digits that isValidHostStyleName accepts.
   */
  private static String validSpecialCharacters = "@#$";
  /**
   * Counts invokeSetMethod calls during one load for the closing trace message. It is reset to
   * zero at the start of each load.
   */
  private int numPropertiesSet = 0;
  /**
   * Assigned at the start of each load. readLine's error path logs through this field, so readLine
   * depends on a load having set it first.
   */
  private Logger logger;
  /**
   * Opened anew for each load and closed in the finally block after parsing. Characters are
   * decoded with the platform default charset because no charset is given.
   */
  private FileInputStream fileInStream;
  private BufferedReader bufFileReader;
  private int maxLinesforReader;
  private int maxLineLen;
  /**
   * Counts readLine calls for the current load. It is reset at the start of each load, and the
   * local 'line' in loadPropertiesFile shadows it.
   */
  private int line = 1;
  /**
   * Limit on readLine calls per load. Once it is passed readLine returns null, and null is what
   * ends the loader's main loop.
   */
  private static final int DEFAULT_API_READER__LINES_MAX = 4096;
  /**
   * Characters per line after which readLine stops filling its buffer.
   */
  private static final int DEFAULT_API_READER_LINE_LENGTH_MAX = 4096;
  private static final int CARRIAGE_RETURN = 13;
  private static final int LINE_FEED = 10;

  /**
   * Parses anAttributesFileName and sets each recognized property on theCallingObject. Only a
   * ConnectionImpl, ConnectionFactory, ConnectionAttributes, TmInteractionImpl or
   * TmInteractionAttributes caller is affected. A null caller fails at getClass before the file is
   * opened. The first bad entry throws and ends the load, and properties already applied to the
   * caller stay applied.
   */
  public void loadPropertiesFile(Object theCallingObject, String anAttributesFileName)
          throws Exception {
    logger = Logger.getLogger("com.ibm.ims.connect"); 
    if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
      logger.finer("--> PropertiesFileLoader.loadPropertiesFile(Object, String)...");    
    }
    callingObject = theCallingObject;
    callingObjectClass = theCallingObject.getClass();
    // Both counters are reset, so a reused loader starts each file with a zero set count and a
    // fresh 4096-call read limit.
    numPropertiesSet = 0;
    this.line = 1;
    try {
      // A relative name is resolved against the process working directory, as FileInputStream
      // does.
      fileInStream = new FileInputStream(anAttributesFileName);
      bufFileReader = new BufferedReader(new InputStreamReader(fileInStream));
    } catch (Exception e) {
      // Chooses the label for the kind of file from the caller's class, and an unrecognized class
      // keeps the generic text. Failures while fetching the label are ignored so that the open
      // failure itself is what gets reported.
      String fileTypeString = ImsConnectErrorMessage.getString("UNKNOWN_TYPE_FILE");
      try {
        if (callingObjectClass.equals(ConnectionImpl.class)
            || callingObjectClass.equals(ConnectionFactory.class)
            || callingObjectClass.equals(ConnectionAttributes.class)) {
          fileTypeString = ImsConnectErrorMessage.getString("CONNECTION_PROPERTIES_FILE");
        } else if (callingObjectClass.equals(TmInteractionImpl.class)
        		|| callingObjectClass.equals(TmInteractionAttributes.class)) {
          fileTypeString = ImsConnectErrorMessage.getString("TMINTERACTION_PROPERTIES_FILE");
        }
      } catch(Exception e2) {}

      String errMsg =
          ImsConnectErrorMessage.getString("HWS0002E", new Object[]{fileTypeString,
                                                                   anAttributesFileName,
                                                                   ImsConnectErrorMessage
                                                                           .getExceptionMessage(e)});
      // The open failure's message is embedded in the HWS0002E text, which is thrown as a
      // communication exception.
      ImsConnectCommunicationException e2 = new ImsConnectCommunicationException("HWS0002E", errMsg);

      if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
        logger.severe("    Exception thrown in PropertiesFileLoader.loadPropertiesFile(Object, String). "
                              + "Exception thrown was: "
                              + e2.toString());    
      }

      throw e2;
    }
    // The finally closes the reader whether parsing ends normally or with any of the exceptions
    // thrown below.
    try {
    // i counts physical reads for the unclosed-comment message, including the reads that join
    // lines inside a block comment.
    int i = 0;
    // readLine returns an empty string, not null, at end of file. After the last real line the
    // loop therefore keeps receiving empty lines, which have no '=', until the 4096-call limit
    // makes readLine return null.
    String line = readLine(bufFileReader);
    i++;
    while (line != null) {
      int slash_star_pos = line.indexOf("/*");
      int star_slash_pos = line.indexOf("*/");
      while (slash_star_pos > -1) {
        while (slash_star_pos > -1 && star_slash_pos == -1) {
          String nextLine = readLine(bufFileReader);
          i++;
          if (nextLine != null) {
            // Lines are joined with no separator, so the text on either side of the break runs
            // together once the comment is cut out.
            line = line + nextLine;
            star_slash_pos = line.indexOf("*/");
          } else {

            // Reached only when readLine returns null, which happens only after the read limit.
            // The message gives the count of reads so far and the column where the comment opened.
            String errMsg =
                ImsConnectErrorMessage.getString("HWS0032E", new Object[]{anAttributesFileName,
                                                                          Integer.valueOf(i),
                                                                          Integer.valueOf(slash_star_pos)});
            ImsConnectApiException e2 = new ImsConnectApiException("HWS0032E", errMsg);

            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
              logger.severe("    Exception caught in "
                                    + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                    + "Exception caught was: "
                                    + e2.toString());    
            }

            throw e2;
          }
        }

        line =
            new StringBuilder(line.substring(0, slash_star_pos)).append(
                line.substring(star_slash_pos + 2)).toString();
        slash_star_pos = line.indexOf("/*");
        star_slash_pos = line.indexOf("*/");
      }

      int slash_slash_pos = line.indexOf("//");
      if (slash_slash_pos > -1) {
        line = line.substring(0, slash_slash_pos);
      }

      // Only the first '=' separates key from value, and any later '=' stays in the value. A line
      // with no '=' is skipped, which covers blank lines and the empty strings read after end of
      // file.
      equalsPosition = line.indexOf("=");

      if (equalsPosition > -1) {
        key = line.substring(0, equalsPosition);
        key = key.trim();

        // At most one quote character, single or double, is stripped from each end of the trimmed
        // key. The two ends are checked separately and need not match.
        if (key.length() > 0 && (key.charAt(0) == '"' || key.charAt(0) == '\'')) {
          key = key.substring(1);
        }

        int keyLen = key.length();

        if (keyLen > 0 && (key.charAt(keyLen - 1) == '"' || key.charAt(keyLen - 1) == '\'')) {
          key = key.substring(0, keyLen - 1);
        }

        keyLen = key.length();

        // The key must equal a declared field name of ConnectionImpl or TmInteractionImpl exactly,
        // including case. Otherwise HWS0028E is thrown. A ConnectionFactory or ConnectionAttributes
        // caller is checked against ConnectionImpl's fields, and a TmInteractionAttributes caller
        // against TmInteractionImpl's fields.
        if (keyLen != 0) {
          try {
            // Only the field's type is used; the field is never read or written. A caller of any
            // other class gets no lookup and no HWS0028E, whatever the key.
            if (callingObjectClass.equals(ConnectionImpl.class)
                || theCallingObject.getClass().equals(ConnectionFactory.class)
                || callingObjectClass.equals(ConnectionAttributes.class)) {
              type = ConnectionImpl.class.getDeclaredField(key + "").getType();
            } else if (callingObjectClass.equals(TmInteractionImpl.class)
                || callingObjectClass.equals(TmInteractionAttributes.class)) {
              type = TmInteractionImpl.class.getDeclaredField(key + "").getType();
            }

          } catch (Exception e) {
            // Every lookup exception, including a missing field, is reported as HWS0028E naming
            // the key. Only the original exception is logged.
            String errMsg =
                ImsConnectErrorMessage.getString("HWS0028E", new Object[]{key});
            ImsConnectApiException e2 = new ImsConnectApiException("HWS0028E", errMsg);

            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
              logger.severe("    Exception caught in "
                                    + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                    + "Exception caught was: "
                                    + e.toString());    
            }

            throw e2;
          }
        }

        value = line.substring(equalsPosition + 1);

        value = value.replaceAll("\t", "   ");

        // A value that is only whitespace keeps its spaces instead of becoming empty, so those
        // spaces reach a String setter unchanged.
        String tmpVal = value.trim();
        if (tmpVal.length() > 0) {
          value = tmpVal;
        }

        int valueLen = value.length();
        // An empty String value becomes eight spaces, so 'key=' sets an eight-character blank. For
        // any other type an empty value reaches no setter and is skipped.
        if (valueLen == 0 && type == String.class) {
          value = "        ";
          valueLen = value.length();
        }

        if (valueLen > 0) {
          // The leading and trailing quotes are stripped independently. Because trimming came
          // first, quotes preserve edge spaces: 'k=" a "' sets ' a '.
          if (value.charAt(0) == '"' || value.charAt(0) == '\'') {
            value = value.substring(1);
          }

          valueLen = value.length();
          if (value.charAt(valueLen - 1) == '"' || value.charAt(valueLen - 1) == '\'') {
            value = value.substring(0, valueLen - 1);
            valueLen = value.length();
          }

          // For a String property the value either names a String constant in ApiProperties,
          // matched after upper-casing, or is used literally.
          if (type == String.class) {
            lowerValue = value.toLowerCase();
            upperValue = value.toUpperCase();
            // The words true and false, in any case, are refused for a String property with
            // HWS0030E. This throw sits outside the lookup try, so it ends the load.
            if (lowerValue.equals("true") || lowerValue.equals("false")) {
              String validStringString = "";
              try {
                validStringString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_STRING");
              } catch(Exception e){}

              String errMsg =
                  ImsConnectErrorMessage.getString("HWS0030E", new Object[]{key,
                                                                            value,
                                                                            validStringString});
              ImsConnectApiException e = new ImsConnectApiException("HWS0030E", errMsg);

              if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                logger.severe("    Exception caught in "
                                      + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                      + "Exception caught was: "
                                      + e.toString());    
              }

              throw e;
            }

            try {
              // Example: the value 'abc' looks up a field named ABC. If ApiProperties has no such
              // field, NoSuchFieldException sends control to the literal fallback below and 'abc'
              // is set as written.
              Field targetField =
                  ApiProperties.class.getDeclaredField(upperValue + "");

              Class classType = targetField.getType();
              // A constant of another type raises HWS0030E, which is logged and then caught by the
              // enclosing catch, so the literal text is set instead.
              if (classType != String.class) {
                String validStringString = "";
                try {
                  validStringString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_STRING");
                } catch(Exception e) {}

                String errMsg =
                    ImsConnectErrorMessage.getString("HWS0030E", new Object[]{key,
                                                                              value,
                                                                              validStringString});
                ImsConnectApiException e = new ImsConnectApiException("HWS0030E", errMsg);

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e.toString());    
                }

                throw e;
              }

              // Field.get ignores its argument for a static field, so this reads the constant. For
              // an instance field it throws, which also leads to the literal fallback.
              apiPropVal = (String) targetField.get(targetField);

              setStringVal(key, apiPropVal);
            } catch (Exception e1) {
              // Fallback that sets the literal text. An InvocationTargetException is unwrapped and
              // its cause is cast to ImsConnectApiException; any other exception is rethrown
              // unchanged.
              try {
                setStringVal(key, value);
              } catch (Exception e) {
                if (e instanceof InvocationTargetException) {

                  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                    logger.severe("    Exception caught in "
                                          + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                          + "Exception caught was: "
                                          + e.getCause().toString());    
                  }

                  throw (ImsConnectApiException) e.getCause();
                } else {

                  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                    logger.severe("    Exception caught in "
                                          + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                          + "Exception caught was: "
                                          + e.toString());    
                  }

                  throw e;
                }
              }
            }

          } else if (type == boolean.class) {
            // For a boolean property, true or false in any case is set directly. Anything else
            // must name a boolean constant in ApiProperties, matched after upper-casing.
            lowerValue = value.toLowerCase();
            upperValue = value.toUpperCase();
            if (lowerValue.equals("true") || lowerValue.equals("false")) {
              // new Boolean(String) yields true only for 'true', ignoring case, and lowerValue is
              // already lower-cased.
              booleanVal = new Boolean(lowerValue);

              setBoolVal(key, booleanVal);
            } else {
              try {
                Field targetField =
                    ApiProperties.class.getDeclaredField(upperValue + "");
                Class classType = targetField.getType();
                // A constant of another type throws HWS0030E inside the try. The catch below turns
                // it into HWS0031E and passes the HWS0030E as the last message argument.
                if (classType != boolean.class) {
                  String validBooleanString = "";
                  try {
                    validBooleanString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_BOOLEAN");
                  } catch(Exception e) {}
                  String errMsg =
                      ImsConnectErrorMessage.getString("HWS0030E", new Object[]{key,
                                                                                value,
                                                                                validBooleanString});
                  ImsConnectApiException e = new ImsConnectApiException("HWS0030E", errMsg);

                  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                    logger.severe("    Exception caught in "
                                          + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                          + "Exception caught was: "
                                          + e.toString());    
                  }

                  throw e;
                }

                // The constant's value goes through toString and back to Boolean, so only a
                // constant holding true gives true.
                apiPropVal = (targetField.get(targetField)).toString();
                booleanVal = new Boolean(apiPropVal);

                setBoolVal(key, booleanVal);
              } catch (Exception e1) {
                // Any failure here becomes HWS0031E with the original exception as its fourth
                // message argument: a missing constant, a constant of the wrong type, or a setter
                // error.
                String validBooleanString = "";
                try {
                  validBooleanString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_BOOLEAN");
                } catch(Exception e) {}
                String errMsg =
                    ImsConnectErrorMessage.getString("HWS0031E", new Object[]{key,
                                                                              value,
                                                                              validBooleanString,
                                                                              e1});
                ImsConnectApiException e2 = new ImsConnectApiException("HWS0031E", errMsg);

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e2.toString());    
                }

                throw e2;
              }
            }
          } else if (type == int.class || type == short.class) {
            try {
              // A plain decimal, optionally signed, is set directly (a short key takes its low 16 bits).
              integerVal = new Integer(value).intValue();

              setIntVal(key, integerVal);
            } catch (Exception e) {
              // A value that does not parse as an int takes the named-constant route below. That
              // includes one outside the int range, such as 3000000000.
              if (e instanceof NoSuchMethodException || e instanceof NumberFormatException) {
                try {
                  // leading digits are a multiplier for the named ApiProperties constant
                  int multiplier = 1;
                  String multiplierString = "";
                  // The digit loop consumes the value one character at a time. An all-digit value
                  // runs off the end, and charAt then throws, ending as HWS0031E.
                  char multiplierChar = value.charAt(0);
                  while (Character.isDigit(multiplierChar)) {
                    multiplierString = multiplierString + multiplierChar + "";
                    value = value.substring(1);
                    multiplierChar = value.charAt(0);

                    // Example: the value 3ABC gives multiplier 3 and field name ABC, and if ABC is
                    // an int constant holding 10, 30 is set. Leading digits too large for an int
                    // fail here and end as HWS0031E.
                    multiplier = Integer.valueOf(multiplierString).intValue();
                  }
                  // Unlike the String and boolean paths, this name is not upper-cased, so it must
                  // match the field's case exactly.
                  Field numTargetField =
                      ApiProperties.class.getDeclaredField(value + "");
                  Class numClassType = numTargetField.getType();
                  // Only an int constant is accepted, even for a short property. The HWS0030E
                  // thrown here is caught below and reported as HWS0031E.
                  if (numClassType != int.class) {
                    String validIntegerString = "";
                    try {
                      validIntegerString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_INTEGER");
                    } catch(Exception e1) {}
                    String errMsg =
                        ImsConnectErrorMessage.getString("HWS0030E", new Object[]{key,
                                                                                  value,
                                                                                  validIntegerString});
                    ImsConnectApiException e2 = new ImsConnectApiException("HWS0030E", errMsg);

                    if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                      logger.severe("    Exception caught in "
                                            + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                            + "Exception caught was: "
                                            + e2.toString());    
                    }

                    throw e2;
                  }

                  intVal = numTargetField.getInt(numTargetField);
                  // The product uses int arithmetic and wraps on overflow without an error.
                  intVal = intVal * multiplier;
                  integerVal = new Integer(intVal);

                  setIntVal(key, integerVal);
                } catch (Exception e2) {
                  String validIntegerString = "";
                  try {
                    validIntegerString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_INTEGER");
                  } catch(Exception e1) {}
                  String errMsg =
                      ImsConnectErrorMessage.getString("HWS0031E", new Object[]{key,
                                                                                value,
                                                                                validIntegerString,
                                                                                e2});
                  ImsConnectApiException e3 = new ImsConnectApiException("HWS0031E", errMsg);

                  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                    logger.severe("    Exception caught in "
                                          + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                          + "Exception caught was: "
                                          + e3.toString());    
                  }

                  throw e3;
                }

              } else if (e instanceof InvocationTargetException) {

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e.getCause().toString());    
                }

                throw (ImsConnectApiException) e.getCause();
              } else {

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e.toString());    
                }

                throw e;
              }
            }
          } else if (type == byte.class) {

            try {
              // Example: '200' does not parse as a byte and is then tried as a constant name. The
              // digit loop uses up all three digits, charAt fails on the empty rest, and the
              // result is HWS0031E.
              byteVal = new Byte(value).byteValue();

              setByteVal(key, byteVal);
            } catch (Exception e) {
              if (e instanceof NoSuchMethodException || e instanceof NumberFormatException) {
                try {
                  // leading digits are a multiplier for the named ApiProperties constant
                  byte multiplier = 1;
                  String multiplierString = "";
                  char multiplierChar = value.charAt(0);
                  while (Character.isDigit(multiplierChar)) {
                    multiplierString = multiplierString + multiplierChar + "";
                    value = value.substring(1);
                    multiplierChar = value.charAt(0);

                    multiplier = Byte.valueOf(multiplierString).byteValue();
                  }
                  Field numTargetField =
                      (ApiProperties.class).getDeclaredField(value + "");
                  Class numClassType = numTargetField.getType();
                  // Only a byte constant is accepted. This HWS0030E is thrown without being logged
                  // and is caught below as HWS0031E.
                  if (numClassType != byte.class) {
                    String validByteString = "";
                    try {
                      validByteString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_BYTE");
                    } catch(Exception e1) {}
                    String errMsg =
                        ImsConnectErrorMessage.getString("HWS0030E", new Object[]{key,
                                                                                  value,
                                                                                  validByteString});
                    ImsConnectApiException e1 = new ImsConnectApiException("HWS0030E", errMsg);
                    throw e1;
                  }

                  bytVal = numTargetField.getByte(numTargetField);
                  // The product is cast back to byte and keeps only its low 8 bits. Multiplier 3
                  // on a constant of 50 gives 150, which is stored as -106.
                  bytVal = (byte) (bytVal * multiplier);
                  byteVal = new Byte(bytVal);

                  setByteVal(key, byteVal);
                } catch (Exception e2) {
                  String validByteString = "";
                  try {
                    validByteString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_BYTE");
                  } catch(Exception e1) {}
                  String errMsg =
                      ImsConnectErrorMessage.getString("HWS0031E", new Object[]{key,
                                                                                value,
                                                                                validByteString,
                                                                                e2});
                  ImsConnectApiException e3 = new ImsConnectApiException("HWS0031E", errMsg);

                  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                    logger.severe("    Exception caught in "
                                          + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                          + "Exception caught was: "
                                          + e3.toString());    
                  }

                  throw e3;
                }

              } else if (e instanceof InvocationTargetException) {

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e.getCause().toString());    
                }

                throw (ImsConnectApiException) e.getCause();
              } else {

                if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                  logger.severe("    Exception caught in "
                                        + "PropertiesFileLoader.loadPropertiesFile(Object, String).  "
                                        + "Exception caught was: "
                                        + e.toString());    
                }

                throw e;
              }
            }
          }
        }

      }

      // Moves to the next physical line. Lines joined into a block comment have already been
      // consumed.
      line = readLine(bufFileReader);
      i++;
    }
    } finally {
      // Closing the BufferedReader also closes the wrapped InputStreamReader and FileInputStream.
      bufFileReader.close();
    }

    if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
      // Reports how many set calls were made, not how many setters actually changed the caller.
      logger.finest("    " + numPropertiesSet + " properties set in "
                            + theCallingObject.getClass().getSimpleName() + "...");    
    }
    
    if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
      logger.finer("<-- PropertiesFileLoader.loadPropertiesFile(Object, String)...");
    }

    return;
  }

  /**
   * Each typed helper wraps its value in a one-element array and passes it to invokeSetMethod,
   * which forwards only element 0 to the dispatcher.
   */
  private void setBoolVal(String aKey, Boolean aBooleanVal)
          throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
          InvocationTargetException {
    Class[] argTypes = new Class[]{boolean.class};

    Object[] valueToBeSet = new Object[]{aBooleanVal};

    invokeSetMethod(aKey, argTypes, valueToBeSet);
  }

  private void setByteVal(String aKey, Byte aByteVal) throws ClassNotFoundException,
          NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    Class[] argTypes = new Class[]{byte.class};

    Object[] valueToBeSet = new Object[]{aByteVal};

    invokeSetMethod(aKey, argTypes, valueToBeSet);
  }

  /**
   * Serves both int and short properties. The TmInteraction dispatchers narrow nakReasonCode with
   * shortValue.
   */
  private void setIntVal(String aKey, Integer anIntegerVal) throws ClassNotFoundException,
          NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    Class[] argTypes = new Class[]{int.class};

    Object[] valueToBeSet = new Object[]{anIntegerVal};

    invokeSetMethod(aKey, argTypes, valueToBeSet);
  }

  private void setStringVal(String aPropertyName, String aStringVal)
          throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
          InvocationTargetException {
    Class[] argTypes = new Class[]{String.class};

    Object[] valueToBeSet = new Object[]{aStringVal};

    invokeSetMethod(aPropertyName, argTypes, valueToBeSet);
  }

  /**
   * Dispatches on the exact runtime class of the calling object. For any class other than the five
   * listed no setter is called, yet the set is still traced and counted.
   */
  private void invokeSetMethod(String aKey, Class[] argTypes, Object[] valueToBeSet)
          throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
          InvocationTargetException {

    if (callingObjectClass.equals(ConnectionImpl.class)) {
      callConnectionImplSetMethod(aKey, valueToBeSet[0], callingObject);
    } else if (callingObjectClass.equals(ConnectionFactory.class)) {
      callConnectionFactorySetMethod(aKey, valueToBeSet[0], callingObject);
    } else if (callingObjectClass.equals(ConnectionAttributes.class)) {
      callConnectionAttributesSetMethod(aKey, valueToBeSet[0], callingObject);
    } else if (callingObjectClass.equals(TmInteractionImpl.class)) {
    	callTmInteractionImplSetMethod(aKey, valueToBeSet[0], callingObject);
    } else if (callingObjectClass.equals(TmInteractionAttributes.class)) {
    	callTmInteractionAttributesSetMethod(aKey, valueToBeSet[0], callingObject);
    }
    
    // The check for 'password' ignores case, so sslKeystorePassword, sslTruststorePassword and
    // racfPassword are all masked.
    if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
      // password values are masked in the trace
      String loggedValue = aKey.toLowerCase().contains("password") ? "********"
                                                                    : valueToBeSet[0].toString();
      logger.finest("    " + aKey + " set to [" + loggedValue + 
                    "]");    
    }

    // Incremented even when the dispatcher matched no key or discarded a setter exception.
    numPropertiesSet++;

    return;
  }

  private String extractValueMultiplier(String aValue) {
    int multiplier = 1;
    String multiplierString = "";
    char multiplierChar = aValue.charAt(0);
    int d = 0;
    while (Character.isDigit(multiplierChar)) {
      multiplierString = multiplierString + multiplierChar + "";
      aValue = aValue.substring(d++);
    }

    return multiplierString;
  }

  /**
   * Returns true only for a name of 1 to 8 characters, each a letter, a digit or one of @#$.
   * Character.isLetterOrDigit also accepts non-ASCII letters and digits. Example: 'HOST@1' gives
   * true, while 'ABCDEFGHI' has nine valid characters and gives false because the loop leaves i at
   * 9.
   */
  public static boolean isValidHostStyleName(String aName) {
    if (aName == null || aName.length() <= 0) {
      return false;
    }

    int i;
    for (i = 0; i < aName.length(); i++) {
      char c = aName.charAt(i);
      if (!Character.isLetterOrDigit(c) && validSpecialCharacters.indexOf(c) == -1) {

        // Setting i to 9 marks a bad character: it makes the final test fail, just as a ninth
        // valid character does.
        i = 9;
      }
    }
    if (i < 9) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads one line of at most 4096 characters and stops at end of file or at the first character
   * of the platform line separator. Where the separator is CR LF, only the CR ends the line and
   * the LF begins the next read. Where it is LF alone, a CR before it stays in the line. The trim
   * applied to keys and values removes either one when it sits at their ends.
   */
  protected String readLine(BufferedReader bufferedReader)
          throws ImsConnectApiException {
    // Only lineBreak[0] is compared in the read loop.
    char[] lineBreak = System.getProperty("line.separator").toCharArray();
    int bufferMax = DEFAULT_API_READER_LINE_LENGTH_MAX;
    char[] buffer = new char[bufferMax];

    int pos = 0;

    try {

      // This counter is the instance field, not the local 'line' in loadPropertiesFile. Null is
      // returned only after more than 4096 calls in one load, and loadPropertiesFile resets the
      // counter at the start of each load.
      if (line > DEFAULT_API_READER__LINES_MAX) {
        return null;
      }

      int charRead;
      // End of file ends the loop just as the separator does, and the characters read so far are
      // returned. At end of file that is an empty string.
      while (((charRead = bufferedReader.read()) != -1) && charRead != lineBreak[0]
              && pos < bufferMax) {
        buffer[pos++] = (char) charRead;
      }

      line++;

      return new String(buffer, 0, pos);

    } catch (IOException e) {

      // An I/O failure becomes HWS0001E carrying the underlying message.
      String errMsg =
          ImsConnectErrorMessage.getString("HWS0001E", new Object[]{ImsConnectErrorMessage
                                                                            .getExceptionMessage(e)});
      ImsConnectApiException e2 = new ImsConnectApiException("HWS0001E", errMsg);

      if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
        logger.severe("    Exception thrown in PropertiesFileLoader.apiBufferReadLine(). "
                              + "Exception thrown was: "
                              + e2.toString());      
      }

      throw e2;
    }

  }

  /**
   * Maps a key to the matching ConnectionImpl setter and casts value to the type that setter
   * takes. The loader supplies String, Boolean, Integer or Byte values. A cast that does not fit
   * throws ClassCastException, which the empty catch discards, so the property stays unchanged
   * while still being counted as set. A key with no branch here is ignored.
   */
  private void callConnectionImplSetMethod(String key, Object value, Object conImpl) {
    try {
      ConnectionImpl cImpl = (ConnectionImpl) conImpl;
      if (key.equals("hostName")) {
        cImpl.setHostName((String) value);
      } else if (key.equals("portNumber")) {
        // portNumber and the timeouts arrive as Integer from the int path and are unboxed here.
        int portNum = ((Integer) value).intValue();
        cImpl.setPortNumber(portNum);
      } else if (key.equals("socketType")) {
        // socketType and sslEncryptionType arrive as Byte from the byte path, which allows a
        // multiplied ApiProperties constant.
        Byte sockType = (Byte) value;
        cImpl.setSocketType(sockType.byteValue());
      } else if (key.equals("clientId")) {
        cImpl.setClientId((String) value);
      } else if (key.equals("sslEncryptionType")) {
        Byte encryptType = (Byte) value;
        cImpl.setSslEncryptionType(encryptType.byteValue());
      } else if (key.equals("sslKeystoreInputStream")) {
        InputStream keyStoreIS = (InputStream) value;
        cImpl.setSslKeystoreInputStream(keyStoreIS);
      } else if (key.equals("sslKeystoreUrl")) {
        URL keystoreURL = (URL) value;
        cImpl.setSslKeystoreUrl(keystoreURL);
      } else if (key.equals("sslKeystoreName")) {
        cImpl.setSslKeystoreName((String) value);
      } else if (key.equals("sslKeystorePassword")) {
        cImpl.setSslKeystorePassword((String) value);
      } else if (key.equals("sslTruststoreInputStream")) {
        InputStream trustStoreIS = (InputStream) value;
        cImpl.setSslTruststoreInputStream(trustStoreIS);
      } else if (key.equals("sslTruststoreUrl")) {
        URL storeURL = (URL) value;
        cImpl.setSslTruststoreUrl(storeURL);
      } else if (key.equals("sslTruststoreName")) {
    	cImpl.setSslTruststoreName((String) value);    	 
      } else if (key.equals("sslTruststorePassword")) {
      	cImpl.setSslTruststorePassword((String) value);    	 
      } 
       else if (key.equals("useSslConnection")) {
        Boolean sslConnect = (Boolean) value;
        cImpl.setUseSslConnection(sslConnect);
      } else if (key.equals("interactionTimeout")) {
        int timeOut = ((Integer) value).intValue();
        cImpl.setInteractionTimeout(timeOut);
      } else if (key.equals("socketConnectTimeout")) {
        int timeOut = ((Integer) value).intValue();
        cImpl.setSocketConnectTimeout(timeOut);
      }
    } catch (Exception e) {}
  }

  /**
   * Same key mapping as for ConnectionImpl, applied to a ConnectionFactory. Here a failure is
   * printed to standard output instead of being discarded silently, and loading still continues.
   */
  private void callConnectionFactorySetMethod(String key, Object value, Object conFactory) {
    try {
      ConnectionFactory cF = (ConnectionFactory) conFactory;
      if (key.equals("hostName")) {
        String hostName = (String) value;
        cF.setHostName(hostName);
      } else if (key.equals("portNumber")) {
        int portNum = ((Integer) value).intValue();
        cF.setPortNumber(portNum);
      } else if (key.equals("socketType")) {
        Byte sockType = (Byte) value;
        cF.setSocketType(sockType.byteValue());
      } else if (key.equals("clientId")) {
        cF.setClientId((String) value);
      } else if (key.equals("sslEncryptionType")) {
        Byte encryptType = (Byte) value;
        cF.setSslEncryptionType(encryptType.byteValue());
      } else if (key.equals("sslKeystoreInputStream")) {
        InputStream keyStoreIS = (InputStream) value;
        cF.setSslKeystoreInputStream(keyStoreIS);
      } else if (key.equals("sslKeystoreUrl")) {
        URL keystoreURL = (URL) value;
        cF.setSslKeystoreUrl(keystoreURL);
      } else if (key.equals("sslKeystoreName")) {
    	cF.setSslKeystoreName((String) value);    	 
       } else if (key.equals("sslKeystorePassword")) {
        cF.setSslKeystorePassword((String) value);
      } else if (key.equals("sslTruststoreInputStream")) {
        InputStream trustStoreIS = (InputStream) value;
        cF.setSslTruststoreInputStream(trustStoreIS);
      } else if (key.equals("sslTruststoreUrl")) {
        URL storeURL = (URL) value;
        cF.setSslTruststoreUrl(storeURL);
      } else if (key.equals("sslTruststoreName")) {
    	cF.setSslTruststoreName((String) value);    	 
      } else if (key.equals("sslTruststorePassword")) {
      	cF.setSslTruststorePassword((String) value);    	 
      } else if (key.equals("useSslConnection")) {
        Boolean sslConnect = (Boolean) value;
        cF.setUseSslConnection(sslConnect);
      } else if (key.equals("interactionTimeout")) {
        int timeOut = ((Integer) value).intValue();
        cF.setInteractionTimeout(timeOut);
      } else if (key.equals("socketConnectTimeout")) {
        int timeOut = ((Integer) value).intValue();
        cF.setSocketConnectTimeout(timeOut);
      }
    } catch (Exception ex) {
      System.out.println(ex.toString());
    }
  }

  /**
   * Same key mapping, applied to ConnectionAttributes. There is no socketConnectTimeout branch, so
   * that key has no effect for this caller. Exceptions are discarded.
   */
  private void callConnectionAttributesSetMethod(String key, Object value, Object conAttributes) {
    try {
      ConnectionAttributes cAttr = (ConnectionAttributes) conAttributes;
      if (key.equals("hostName")) {
        cAttr.setHostName((String) value);
      } else if (key.equals("portNumber")) {
        int portNum = ((Integer) value).intValue();
        cAttr.setPortNumber(portNum);
      } else if (key.equals("socketType")) {
        Byte sockType = (Byte) value;
        cAttr.setSocketType(sockType.byteValue());
      } else if (key.equals("clientId")) {
        cAttr.setClientId((String) value);
      } else if (key.equals("sslEncryptionType")) {
        Byte encryptType = (Byte) value;
        cAttr.setSslEncryptionType(encryptType.byteValue());
      } else if (key.equals("sslKeystoreInputStream")) {
        InputStream keyStoreIS = (InputStream) value;
        cAttr.setSslKeystoreInputStream(keyStoreIS);
      } else if (key.equals("sslKeystoreUrl")) {
        URL keystoreURL = (URL) value;
        cAttr.setSslKeystoreUrl(keystoreURL);
      } else if (key.equals("sslKeystoreName")) {
    	cAttr.setSslKeystoreName((String) value);    	 
      } else if (key.equals("sslKeystorePassword")) {
        cAttr.setSslKeystorePassword((String) value);
      } else if (key.equals("sslTruststoreInputStream")) {
        InputStream trustStoreIS = (InputStream) value;
        cAttr.setSslTruststoreInputStream(trustStoreIS);
      } else if (key.equals("sslTruststoreUrl")) {
        URL storeURL = (URL) value;
        cAttr.setSslTruststoreUrl(storeURL);
      } else if (key.equals("sslTruststoreName")) {
      	cAttr.setSslTruststoreName((String) value);    	 
        } else if (key.equals("sslTruststorePassword")) {
        	cAttr.setSslTruststorePassword((String) value);    	 
      } else if (key.equals("useSslConnection")) {
        Boolean sslConnect = (Boolean) value;
        cAttr.setUseSslConnection(sslConnect);
      } else if (key.equals("interactionTimeout")) {
        int timeOut = ((Integer) value).intValue();
        cAttr.setInteractionTimeout(timeOut);
      }
    } catch (Exception e) {}
  }
  
/**
 * Maps TmInteractionImpl keys to setters. Values such as commitMode and syncLevel come from the
 * byte path, flags from the boolean path, and counts and timeouts from the int path. Any
 * exception, including a failed cast, is discarded.
 */
private void callTmInteractionImplSetMethod(String key, Object value, Object tmInterImpl) {
	    try {
	      TmInteractionImpl interImpl = (TmInteractionImpl) tmInterImpl;
	      if (key.equals("ackNakProvider")) {
	    	Byte ackProvider = (Byte) value;
	    	interImpl.setAckNakProvider(ackProvider.byteValue());
	      } else if (key.equals("commitMode")) {
	    	Byte cMode = (Byte) value;
	    	interImpl.setCommitMode(cMode.byteValue());
	      } else if (key.equals("cm0IgnorePurge")) {
	    	Boolean cm0IgrPurge = (Boolean) value;
	    	interImpl.setCm0IgnorePurge(cm0IgrPurge);
	      } else if (key.equals("inputMessageDataSegmentsIncludeLlzzAndTrancode")) {
		    Boolean includeLlzzTrancode = (Boolean) value;
		    interImpl.setInputMessageDataSegmentsIncludeLlzzAndTrancode(includeLlzzTrancode);
		  } else if (key.equals("imsConnectUserMessageExitIdentifier")) {
		    interImpl.setImsConnectUserMessageExitIdentifier((String) value);
		  } else if (key.equals("inputMessageOptions")) {
			int iMesOptions = ((Integer) value).intValue();
			interImpl.setInputMessageOptions(iMesOptions);
		  } else if (key.equals("interactionTypeDescription")) {
			interImpl.setInteractionTypeDescription((String)value);
		  } else if (key.equals("ltermOverrideName")){
		    interImpl.setLtermOverrideName((String)value);
		  } else if (key.equals("returnMfsModname")) {
	        Boolean rMfsModName = (Boolean) value;
	        interImpl.setReturnMfsModname(rMfsModName);
	  	  } else if (key.equals("syncLevel")) {
		    Byte sLevel = (Byte) value;
		    interImpl.setSyncLevel(sLevel.byteValue());
	  	  } else if (key.equals("imsConnectCodepage")) {
	  		interImpl.setImsConnectCodepage((String) value);    	 
		  } else if (key.equals("purgeUndeliverableOutput")) {
			Boolean pOutput = (Boolean) value;
			interImpl.setPurgeUndeliverableOutput(pOutput);
	  	  } else if (key.equals("rerouteUndeliverableOutput")) {
		    Boolean pOutput = (Boolean) value;
		    interImpl.setRerouteUndeliverableOutput(pOutput);
	  	  } else if (key.equals("rerouteName")) {
		    interImpl.setRerouteName((String) value);
	  	  } else if (key.equals("resumeTpipeAlternateClientId")) {
		    interImpl.setResumeTpipeAlternateClientId((String) value);
	  	  } else if (key.equals("resumeTpipeProcessing")) {
		    int rtpProc = ((Integer) value).intValue();
		    interImpl.setResumeTpipeProcessing(rtpProc);
	  	  } else if (key.equals("calloutRequestNakProcessing")) {
			interImpl.setCalloutRequestNakProcessing((String) value);
	  	  } else if (key.equals("calloutResponseMessageType")) {
		    interImpl.setCalloutResponseMessageType((String) value);
  	      } else if (key.equals("resumeTPipeRetrievalType")) {
		    Byte retType = (Byte) value;
		    interImpl.setResumeTpipeRetrievalType(retType.byteValue());
	  	  } else if (key.equals("nakReasonCode")) {
		    // Takes any Number and keeps its low 16 bits, so 70000 becomes 4464.
		    short nakRC = ((Number) value).shortValue();
		    interImpl.setNakReasonCode(nakRC);
	  	  } else if (key.equals("returnClientId")) {
		    interImpl.setReturnClientId((Boolean) value);
	  	  } else if (key.equals("cancelClientId")) {
		    interImpl.setCancelClientId((Boolean) value);
	  	  } else if (key.equals("generateClientIdWhenDuplicate")) {
		    interImpl.setGenerateClientIdWhenDuplicate((Boolean) value);
	  	  } else if (key.equals("returnDFS2082AfterCM0SendRecvNoResponse")) {
		    interImpl.setReturnDFS2082AfterCM0SendRecvNoResponse((Boolean) value);
		  } else if (key.equals("inputModName")) {
			interImpl.setInputModName((String) value);
		  } else if (key.equals("correlatorTkn")) {
			byte[] cTkn = (byte[]) value;
			interImpl.setCorrelatorToken(cTkn);
		  } else if (key.equals("racfApplName")) {
		    interImpl.setRacfApplName((String) value);
		  } else if (key.equals("racfGroupName")) {
		    interImpl.setRacfGroupName((String) value);
		  } else if (key.equals("racfPassword")) {
		    interImpl.setRacfPassword((String) value);
		  } else if (key.equals("racfUserId")) {
		    interImpl.setRacfUserId((String) value);
		  } else if (key.equals("imsDatastoreName")) {
		    interImpl.setImsDatastoreName((String) value);
		  } else if (key.equals("trancode")) {
		    interImpl.setTrancode((String) value);
		  } else if (key.equals("interactionTimeout")) {
		    int iTimeout = ((Integer) value).intValue();
		    interImpl.setInteractionTimeout(iTimeout);
		  } else if (key.equals("imsConnectTimeout")) {
		    int cTimeout = ((Integer) value).intValue();
		    interImpl.setImsConnectTimeout(cTimeout);
		  } else if (key.equals("otmaTransactionExpiration")) {
		    Boolean tExp = (Boolean) value;
		    interImpl.setOtmaTransactionExpiration(tExp);
		  } else if (key.equals("useCM0AckNoWait")) {
			Boolean noWait = (Boolean) value;
			interImpl.setUseCM0AckNoWait(noWait);
		  } else if (key.equals("responseIncludesLlll")) {
			Boolean iLlll = (Boolean) value;
			interImpl.setResponseIncludesLlll(iLlll);
		  } else if (key.equals("sendAltPcb")) {
			interImpl.setSendAltPcb((Boolean) value);
	      }
	    } catch (Exception e) {}
	  }

/**
 * Mirrors the TmInteractionImpl dispatcher for TmInteractionAttributes. inputModName and
 * useCM0AckNoWait reach no setter here, and returnDFS2082AfterCM0SendRecvNoResponse and sendAltPcb
 * have no branch. Those keys are counted as set but do not change this caller.
 */
private void callTmInteractionAttributesSetMethod(String key, Object value, Object tmInterAttr) {
	try {
      TmInteractionAttributes interAttr = (TmInteractionAttributes) tmInterAttr;
      if (key.equals("ackNakProvider")) {
    	Byte ackProvider = (Byte) value;
    	interAttr.setAckNakProvider(ackProvider.byteValue());
      } else if (key.equals("commitMode")) {
    	Byte cMode = (Byte) value;
    	interAttr.setCommitMode(cMode.byteValue());
      } else if (key.equals("cm0IgnorePurge")) {
    	Boolean cm0IgrPurge = (Boolean) value;
    	interAttr.setCm0IgnorePurge(cm0IgrPurge);
      } else if (key.equals("inputMessageDataSegmentsIncludeLlzzAndTrancode")) {
	    Boolean includeLlzzTrancode = (Boolean) value;
	    interAttr.setInputMessageDataSegmentsIncludeLlzzAndTrancode(includeLlzzTrancode);
	  } else if (key.equals("imsConnectUserMessageExitIdentifier")) {
	    interAttr.setImsConnectUserMessageExitIdentifier((String) value);
	  } else if (key.equals("inputMessageOptions")) {
		int iMesOptions = ((Integer) value).intValue();
		interAttr.setInputMessageOptions(iMesOptions);
	  } else if (key.equals("interactionTypeDescription")) {
		interAttr.setInteractionTypeDescription((String)value);
	  } else if (key.equals("ltermOverrideName")){
	    interAttr.setLtermOverrideName((String)value);
	  } else if (key.equals("returnMfsModname")) {
        Boolean rMfsModName = (Boolean) value;
        interAttr.setReturnMfsModname(rMfsModName);
  	  } else if (key.equals("syncLevel")) {
	    Byte sLevel = (Byte) value;
	    interAttr.setSyncLevel(sLevel.byteValue());
  	  } else if (key.equals("imsConnectCodepage")) {
	    interAttr.setImsConnectCodepage((String) value);    	 
	  } else if (key.equals("purgeUndeliverableOutput")) {
		Boolean pOutput = (Boolean) value;
		interAttr.setPurgeUndeliverableOutput(pOutput);
  	  } else if (key.equals("rerouteUndeliverableOutput")) {
	    Boolean pOutput = (Boolean) value;
	    interAttr.setRerouteUndeliverableOutput(pOutput);
  	  } else if (key.equals("rerouteName")) {
	    interAttr.setRerouteName((String) value);
  	  } else if (key.equals("resumeTpipeAlternateClientId")) {
	    interAttr.setResumeTpipeAlternateClientId((String) value);
  	  } else if (key.equals("resumeTpipeProcessing")) {
	    int rtpProc = ((Integer) value).intValue();
	    interAttr.setResumeTpipeProcessing(rtpProc);
  	  } else if (key.equals("calloutRequestNakProcessing")) {
		interAttr.setCalloutRequestNakProcessing((String) value);
  	  } else if (key.equals("calloutResponseMessageType")) {
	    interAttr.setCalloutResponseMessageType((String) value);
	  } else if (key.equals("resumeTPipeRetrievalType")) {
	    Byte retType = (Byte) value;
	    interAttr.setResumeTpipeRetrievalType(retType.byteValue());
  	  } else if (key.equals("nakReasonCode")) {
	    // Keeps the low 16 bits of the Integer, as the TmInteractionImpl dispatcher does.
	    short nakRC = ((Number) value).shortValue();
	    interAttr.setNakReasonCode(nakRC);
  	  } else if (key.equals("returnClientId")) {
	    interAttr.setReturnClientId((Boolean) value);
  	  } else if (key.equals("cancelClientId")) {
	    interAttr.setCancelClientId((Boolean) value);
  	  } else if (key.equals("generateClientIdWhenDuplicate")) {
	    interAttr.setGenerateClientIdWhenDuplicate((Boolean) value);
	  } else if (key.equals("inputModName")) {
		// inputModName is not applied to the attributes object
	  } else if (key.equals("correlatorTkn")) {
	    byte[] cTkn = (byte[]) value;
		interAttr.setCorrelatorToken(cTkn);
	  } else if (key.equals("racfApplName")) {
		interAttr.setRacfApplName((String) value);
	  } else if (key.equals("racfGroupName")) {
		interAttr.setRacfGroupName((String) value);
	  } else if (key.equals("racfPassword")) {
		interAttr.setRacfPassword((String) value);
	  } else if (key.equals("racfUserId")) {
		interAttr.setRacfUserId((String) value);
	  } else if (key.equals("imsDatastoreName")) {
		interAttr.setImsDatastoreName((String) value);
	  } else if (key.equals("trancode")) {
		interAttr.setTrancode((String) value);
	  } else if (key.equals("interactionTimeout")) {
		int iTimeout = ((Integer) value).intValue();
		interAttr.setInteractionTimeout(iTimeout);
	  } else if (key.equals("imsConnectTimeout")) {
		int cTimeout = ((Integer) value).intValue();
		interAttr.setImsConnectTimeout(cTimeout);
	  } else if (key.equals("otmaTransactionExpiration")) {
		Boolean tExp = (Boolean) value;
		interAttr.setOtmaTransactionExpiration(tExp);
	  } else if (key.equals("useCM0AckNoWait")) {
		// useCM0AckNoWait is not applied to the attributes object
	  } else if (key.equals("responseIncludesLlll")) {
		Boolean iLlll = (Boolean) value;
		interAttr.setResponseIncludesLlll(iLlll);
      }
    } catch (Exception e) {}
  }

}
