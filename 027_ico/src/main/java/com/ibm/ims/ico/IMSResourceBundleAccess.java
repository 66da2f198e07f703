/*
 * Holds string constants used as lookup keys into one resource bundle, plus static helpers that
 * read those keys from it. Callers pass a constant to getString, which goes through
 * getResourceBundle. That method loads the bundle once and keeps it in the shared static field
 * res, which every later lookup reuses. The two-argument getString also fills numbered
 * placeholders in the text it looks up. There is no instance state, so all behavior is reached
 * through the static members.
 */
package com.ibm.ims.ico;

public class IMSResourceBundleAccess implements java.io.Serializable
{
  private static final String copyright = "Licensed Material - Property of Example Vendor " +
                                          "5655-K52(C) Copyright Example Vendor Inc."  +
                                          "   2001, 2003   All Rights Reserved. " +
                                          "US Government Users Restricted Rights - Use, duplication" +
                                          " or disclosure restricted by GSA ADP Schedule" +
                                          " Contract with Example Vendor Inc. ";

  /********************************************************************************
   * these are property names for IMSConnector
   * ********************************************************************************/
  public static final String USER_NAME        = "USERNAME";
  /**
   * Each constant in this group has a value that repeats its own field name, and so does every
   * constant in the other groups. The constant itself is therefore the key handed to getString. A
   * key with no entry in the bundle raises MissingResourceException when it is looked up, not at
   * compile time.
   */
  public static final String PASSWORD         = "PASSWORD";
  public static final String GROUP_NAME       = "GROUP";
  public static final String DATASTORE_NAME   = "DATASTORE";
  public static final String MAP_NAME         = "MAP";
  public static final String LTERM_NAME       = "LTERM";
  public static final String INTERACTION_VERB = "INTERACTION_VERB";
  public static final String HOST_NAME        = "HOST_NAME";
  
  /********************************************************************************
   * these are sense codes IMS Connect returns to client
   * ********************************************************************************/
  public static final String CLIENTID = "CLIENTID";
  /**
   * Sense code strings, each an upper-case token of at most eight characters whose value equals
   * its field name.
   */
  public static final String NOSECHDR = "NOSECHDR";
  public static final String INVSECHL = "INVSECHL";
  public static final String SECFNOPW = "SECFNOPW";
  public static final String SECFNUID = "SECFNUID";
  public static final String SECFNPUI = "SECFNPUI";
  public static final String DUPECLNT = "DUPECLNT";
  public static final String INVLDTOK = "INVLDTOK";
  public static final String INVLDSTA = "INVLDSTA";      
  public static final String NFNDCOMP = "NFNDCOMP";      
  public static final String NFNDFUNC = "NFNDFUNC";      
  public static final String NFNDDST  = "NFNDDST";      
  public static final String DSCLOSE  = "DSCLOSE";      
  public static final String STP_CLSE = "STP_CLSE";      
  public static final String DSCERR   = "DSCERR";      
  public static final String STOPCMD  = "STOPCMD";      
  public static final String COMMERR  = "COMMERR";      
  public static final String SECFAIL  = "SECFAIL";      
  public static final String PROTOERR = "PROTOERR";      
  public static final String INVLDCM1 = "INVLDCM1";      
  public static final String REQUEST  = "REQUEST";      
  public static final String CONVER   = "CONVER";      
  public static final String REQ_CON  = "REQ_CON";      
  public static final String DEAL_CTD = "DEAL_CTD";
  public static final String DEAL_ABT = "DEAL_ABT";
  
  /********************************************************************************
   * these are reason codes IMS Connect returns to client
   * ********************************************************************************/
  public static final String BPESVCER = "BPESVCER";
  /**
   * Reason codes follow the same pattern as the sense codes: at most eight characters, and each
   * value equals its name.
   */
  public static final String CLNTSTOP = "CLNTSTOP"; 
  public static final String ESTAEERR = "ESTAEERR";
  public static final String HWSFAIL  = "HWSFAIL";
  public static final String HWSNOACT = "HWSNOACT";
  public static final String INACTIVE = "INACTIVE";
  public static final String INTFABD  = "INTFABD";
  public static final String INVLDCID = "INVLDCID";
  public static final String NAMTKNER = "NAMTKNER";
  public static final String NFNDSVT  = "NFNDSVT";
  public static final String RACFFAIL = "RACFFAIL";
  public static final String SBFLBAD  = "SBFLBAD";

  /**
   * These two keys sit outside the groups above but keep the same rule that the value equals the
   * name.
   */
  public static final String IMSCONN_NAME = "IMSCONN_NAME";
  public static final String REQUEST_TYPE = "REQUEST_TYPE";

  /********************************************************************************
   * START: IMS Connector for Java message keys.
   * ********************************************************************************/
  public static final String ICO0001E ="ICO0001E";
  /**
   * Message keys are numbered with gaps, for example 0018 to 0024, 0026 to 0030 and 0099 to 0111.
   * The keys cannot be built by looping over a counter, so use the named constants.
   */
  public static final String ICO0002E ="ICO0002E";
  public static final String ICO0003E ="ICO0003E";
  public static final String ICO0004E ="ICO0004E";
  public static final String ICO0005E ="ICO0005E";
  public static final String ICO0006E ="ICO0006E";
  public static final String ICO0007E ="ICO0007E";
  public static final String ICO0008E ="ICO0008E";
  public static final String ICO0009E ="ICO0009E";
  public static final String ICO0010E ="ICO0010E";
  public static final String ICO0011E ="ICO0011E";
  public static final String ICO0012E ="ICO0012E";
  public static final String ICO0013E ="ICO0013E";
  public static final String ICO0014E ="ICO0014E";
  public static final String ICO0015E ="ICO0015E";
  public static final String ICO0016E ="ICO0016E";
  public static final String ICO0017E ="ICO0017E";
  public static final String ICO0018E ="ICO0018E";
  public static final String ICO0024E ="ICO0024E";
  public static final String ICO0025E ="ICO0025E";
  public static final String ICO0026E ="ICO0026E";
  public static final String ICO0030E ="ICO0030E";
  public static final String ICO0031E ="ICO0031E";
  public static final String ICO0032E ="ICO0032E";
  public static final String ICO0033E ="ICO0033E";
  public static final String ICO0034E ="ICO0034E";
  public static final String ICO0035E ="ICO0035E";
  public static final String ICO0037E ="ICO0037E";
  public static final String ICO0038E ="ICO0038E";
  public static final String ICO0039E ="ICO0039E";
  public static final String ICO0040E ="ICO0040E";
  public static final String ICO0041E ="ICO0041E";
  public static final String ICO0042E ="ICO0042E";
  public static final String ICO0043E ="ICO0043E";
  public static final String ICO0044E ="ICO0044E";
  public static final String ICO0045E ="ICO0045E";
  public static final String ICO0049E ="ICO0049E";
  public static final String ICO0054E ="ICO0054E";
  public static final String ICO0055E ="ICO0055E";
  public static final String ICO0057E ="ICO0057E";
  public static final String ICO0058E ="ICO0058E";
  public static final String ICO0060E ="ICO0060E";
  public static final String ICO0061E ="ICO0061E";
  public static final String ICO0062E ="ICO0062E";
  public static final String ICO0063E ="ICO0063E";
  public static final String ICO0064E ="ICO0064E";
  public static final String ICO0065E ="ICO0065E";
  public static final String ICO0066E ="ICO0066E";
  public static final String ICO0067E ="ICO0067E";
  public static final String ICO0068E ="ICO0068E";
  public static final String ICO0069E ="ICO0069E";
  public static final String ICO0070E ="ICO0070E";
  public static final String ICO0071E ="ICO0071E";
  public static final String ICO0072E ="ICO0072E";
  public static final String ICO0073E ="ICO0073E";
  public static final String ICO0074E ="ICO0074E";
  public static final String ICO0075E ="ICO0075E";
  public static final String ICO0076E ="ICO0076E";
  public static final String ICO0077E ="ICO0077E";
  public static final String ICO0078E ="ICO0078E";
  public static final String ICO0079E ="ICO0079E";
  public static final String ICO0080E ="ICO0080E";
  public static final String ICO0081E ="ICO0081E";
  public static final String ICO0082E ="ICO0082E";
  public static final String ICO0083E ="ICO0083E";
  public static final String ICO0084E ="ICO0084E";
  public static final String ICO0086E ="ICO0086E";
  /**
   * Unlike its neighbours this key ends in I, not E, and that letter must match the bundle entry
   * exactly; ICO0096I below is the other such key.
   */
  public static final String ICO0089I ="ICO0089I";
  public static final String ICO0090E ="ICO0090E";  
  public static final String ICO0091E ="ICO0091E";  
  public static final String ICO0092E ="ICO0092E";  
  public static final String ICO0093E ="ICO0093E";  
  public static final String ICO0094E ="ICO0094E";  
  public static final String ICO0095E ="ICO0095E";  
  public static final String ICO0096I ="ICO0096I";  
  public static final String ICO0097E ="ICO0097E";  
  public static final String ICO0098E ="ICO0098E";  
  public static final String ICO0099E ="ICO0099E";  
  public static final String ICO0111E ="ICO0111E";  
  public static final String ICO0112E ="ICO0112E"; 
  /********************************************************************************
   * END: IMS Connector for Java message keys.
   * ********************************************************************************/
  private static java.util.ResourceBundle res = null;
  
  /**
   * Loads the bundle lazily. The base name is fully qualified, so the bundle is found on the class
   * path under that package. The locale is read from Locale.getDefault only at the first
   * successful load, so a later change to the default locale never reaches the cached bundle.
   */
  private static java.util.ResourceBundle getResourceBundle()
  {
    // If getBundle throws MissingResourceException, res stays null and the exception propagates,
    // so the next call tries the load again instead of caching a failure.
    if (res == null)
      res = java.util.ResourceBundle.getBundle("com.ibm.ims.ico.IMSResourceBundle",
                                                java.util.Locale.getDefault());
    return res;
  }
  
  /**
   * Returns the bundle text for key unchanged, with no placeholder substitution, so any braces in
   * the text come back literally. An unknown key raises MissingResourceException and a null key
   * raises NullPointerException, both from ResourceBundle.getString.
   */
  public final static String getString(String key) throws java.util.MissingResourceException
  {
    return getResourceBundle().getString(key);
  }
 
  /**
   * Looks up the key the same way, then treats the text as a MessageFormat pattern and fills {0},
   * {1} and so on from args by position. For the pattern "Host {0} on port {1}" with args {"h1",
   * 9999}, the result is "Host h1 on port 9,999" in a locale with comma grouping, because numbers
   * get locale formatting. A placeholder with no matching element, or every placeholder when args
   * is null, stays in the output as written, such as "{1}", and extra elements are ignored.
   */
  public final static String getString(String key, Object[] args) throws java.util.MissingResourceException
  {
    String mssg = getResourceBundle().getString(key);
    // A new MessageFormat is built on every call, using the default locale. A single quote in the
    // bundle text opens a quoted section, so a literal apostrophe must be written as two quotes. A
    // malformed pattern raises IllegalArgumentException here.
    java.text.MessageFormat msgForm = new java.text.MessageFormat(mssg);
    
    return msgForm.format(args);
  }
  
} // class IMSResourceBundleAccess
