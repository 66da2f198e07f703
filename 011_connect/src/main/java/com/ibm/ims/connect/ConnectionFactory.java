package com.ibm.ims.connect;

import com.ibm.ims.connect.impl.ConnectionImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

/**
 * A ConnectionFactory instance allows clients to specify connection properties and later
 * create a Connection to an IMS Connect instance that uses those properties.
 * 
 * Clients can set the ConnectionFactory properties through its setter methods or load them
 * from a properties file with loadConnectionFactoryAttributesFromFile(String).
 */

public final class ConnectionFactory implements ApiProperties
 {
 
  private static final String copyright =
      "Licensed Material - Property of Acme 5655-TDA(C) Copyright Acme Ltd. 2009, 2013  "
          + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " + "or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd. ";

  /**
   * Same named Logger that ApiLoggingConfiguration configures, so these trace calls go to its
   * FileHandler once that is set up.
   */
  private Logger logger;

  // Members variables of ConnectionFactory
  private Connection conn = null;
  /**
   * Static, so it is shared by every ConnectionFactory. The static block sets it only when os.name
   * contains WINDOWS, Z/OS or OS/390; on other systems it stays null.
   */
  private static String traceFileName;
  private String hostName = DEFAULT_HOSTNAME; // String to hold the value for the IMS Connect's host name
  private int portNumber = DEFAULT_PORTNUMBER; // ImsConnect listening port number value-stored as an int
  private byte socketType = DEFAULT_SOCKET_TYPE; // Secure or non-secure IMS Connect TCP
  // connection socket type desired
  private String clientId = DEFAULT_CLIENTID; // String to hold the value for the IMS Connect's client ID
  private byte sslEncryptionType = DEFAULT_SSL_ENCRYPTIONTYPE; // Secure IMS Connect connection
                                           // encryption type
  private InputStream sslKeystoreInputStream = DEFAULT_SSL_KEYSTORE_INPUT_STREAM; // for the
                                              // user-designated InputStream for the
                                              // KeyStore
  private URL sslKeystoreUrl = DEFAULT_SSL_KEYSTORE_URL; // for the user-designated URL keystore
                                                  // filespec
  private String sslKeystoreName = DEFAULT_SSL_KEYSTORE_NAME; // Location of the SSL Keystore file
                                                               // for secure connections
  private String sslKeystorePassword = DEFAULT_SSL_KEYSTORE_PASSWORD; // Secure ImsConnect connection keystore
                                                      // password value

  // for the user-designated InputStream for the TrustStore
  private InputStream sslTruststoreInputStream = DEFAULT_SSL_TRUSTSTORE_INPUT_STREAM; 
  private URL sslTruststoreUrl = DEFAULT_SSL_TRUSTSTORE_URL; // for the user-designated URL
                                                  // truststore filespec
  private String sslTruststoreName = DEFAULT_SSL_TRUSTSTORE_NAME;
  private String sslTruststorePassword = DEFAULT_SSL_TRUSTSTORE_PASSWORD; // Secure ImsConnect connection truststore
                                                        // password value
  private boolean useSslConnection = DEFAULT_USE_SSL_CONNECTION; // Normal non-secure IMS Connect TCP connection is
                                            // default

  private int interactionTimeout = DEFAULT_INTERACTION_TIMEOUT; // The interaction timeout value, -1 if disabled
  /**
   * -1 means disabled. The setters accept -1 or any positive value.
   */
  private int socketConnectTimeout = DEFAULT_SOCKET_CONNECT_TIMEOUT; // The socket connect timeout value, -1 if disabled

  //Characters allowed in each node of a host name
  String validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-";     
  
  //Letters that a host name may start with
  String validLetters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

  // static constants
  
  static
	{
	  //for windows
	  String os = System.getProperty("os.name");
	  // Upper-cased so the checks below match whatever case the JVM reports.
	  os = os.toUpperCase();
	  if (os.indexOf("WINDOWS") >=0 ) {
		  traceFileName =  DEFAULT_TRACE_FILE_NAME_WINDOWS;
	  }
	  //for z/os or os/390
	  else if ((os.indexOf("Z/OS") >=0 ) || (os.indexOf("OS/390") >= 0 ))
	  {
			traceFileName =  DEFAULT_TRACE_FILE_NAME_UNIX;
	  }
	  
	}


  public ConnectionFactory() throws ImsConnectApiException
   {
    
    logger = Logger.getLogger("com.ibm.ims.connect");

    
	if ( logger.isLoggable(TRACE_LEVEL_ENTRY_EXIT)){ 
	  logger.finer("<-> ConnectionImpl()...");
	}

  } // end ConnectionFactory constructor

  
  
  /*
   * Method to get a "live" Connection object from this ConnectionFactory object
   */
  public com.ibm.ims.connect.Connection
    getConnection() throws ImsConnectApiException
   {
	if ( logger.isLoggable(TRACE_LEVEL_ENTRY_EXIT)){ 
		logger.finer("--> ConnectionFactory.getConnection()...");
	}
    
    try {
    // Each call builds a new ConnectionImpl from the current settings and replaces conn. The
    // finally block logs the exit even when construction throws.
    conn = new ConnectionImpl(this);
    return conn;
    } 
    finally
    {
    	if ( logger.isLoggable(TRACE_LEVEL_ENTRY_EXIT)){ 
    		logger.finer("<-- ConnectionFactory.getConnection()...");
    	}
    }


  } // end getConnection() method to obtain a usable Connection object

  
  /*
   * Method to load a connection factory's attributes from a file
   */
  public void loadConnectionFactoryAttributesFromFile(String aConnectionAttributesFileName) throws Exception
   {
		if ( logger.isLoggable(TRACE_LEVEL_ENTRY_EXIT)){ 
			logger.finer("--> ConnectionFactory.loadConnectionFactoryAttributesFromFile(String)...");
		}
	    // Create new properties loader object to acquire access to specified connection factory
	    // parameters
	    PropertiesFileLoader myPropertiesFileLoader =
	        new PropertiesFileLoader();
	
	    // Open the specified properties file and load its settings into this ConnectionFactory
	    myPropertiesFileLoader.loadPropertiesFile(this, aConnectionAttributesFileName);
	    
		if ( logger.isLoggable(TRACE_LEVEL_ENTRY_EXIT)){ 
			logger.finer("<-- ConnectionFactory.loadConnectionFactoryAttributesFromFile(String)...");
		}
	  
  } // End loadConnectionFactoryAttributesFromFile method 
  
  
  
  
  /*
   * Getter and setter methods for the ConnectionFactory object
   */
  public String getClientId() {
    return clientId;
  } // end getClientId method

  
  /**
   * A valid host-style ID is stored upper-cased, and an empty or blank ID resets to eight blanks.
   * Otherwise a value longer than 8 characters gets HWS0026E and anything else gets HWS0029E.
   */
  public final void setClientId(String aClientId) throws ImsConnectApiException {
  
    if (PropertiesFileLoader.isValidHostStyleName(aClientId))
     {
      // Set the clientId value on this ConnectionFactory object
      clientId = aClientId.toUpperCase();
    }
    else
    {
      if (!aClientId.trim().equals("")){
    	// Measures the untrimmed value, so surrounding blanks count toward the limit of 8.
    	if (aClientId.length() > 8 ) {
     		  //invalid length, can't be greater than 8
        	String errMsg =
        			ImsConnectErrorMessage.getString("HWS0026E", new Object[] { aClientId,"clientId","8" });
            ImsConnectApiException e =
                new ImsConnectApiException("HWS0026E", errMsg);

        if (logger.isLoggable(TRACE_LEVEL_EXCEPTION)){
          logger.severe("    Exception thrown in " +
                "ConnectionFactory.setClientId(String). Exception thrown was: " + e.toString());
        }

        throw e;
      } else {
    	  //invalid name
	      String errMsg =
		  ImsConnectErrorMessage.getString("HWS0029E",  new Object[] { "clientID", aClientId });
	      ImsConnectApiException e =
		  new ImsConnectApiException("HWS0029E", errMsg);
	
	      if (logger.isLoggable(TRACE_LEVEL_EXCEPTION)){
	       logger.severe("    Exception thrown in " +
	                 "Connection.setClientId(String). Exception thrown was: " + e.toString());
	      }	
	      throw e;
      }
     } else {
      clientId =DEFAULT_CLIENTID;
     }
    } 
  
  }// end setClientId(String) method to set client ID



  public String getHostName() {
    return hostName;
  } // end getHostName method

  

  /**
   * A name equal to the current one, ignoring case, returns without change and keeps the old
   * spelling. An all-numeric value must be a 4 or 6 part address. Anything else must pass the host
   * name rules below, or HWS0030E is thrown.
   */
  public void setHostName(String aHostName)
      throws ImsConnectApiException {
	  
	  boolean valid= true;
	  boolean ipAddress= true;

	 
	//if no change to Hostname do nothing
	if (hostName.equalsIgnoreCase(aHostName))
	   return;
	//require that each octet is within 0-255 range
	
	String[] result = aHostName.split("\\.");

	int numberOfNodes = result.length;
	for (int i=0; i<numberOfNodes; i++)
	{
	   try 
	   {
		   int octet = Integer.parseInt(result[i]);
		   // An out-of-range part leaves ipAddress true, so the host name check is skipped and the
		   // value is rejected.
		   if (octet < 0 || octet > 255) {
			   //invalid part of a nnn.nnn.nnn.nnn IP arrangement
			   valid = false;
			   break;
		   }
	   }
	   catch (Exception e)
	   {
		   // The first non-numeric part ends the numeric check and sends the value to the host
		   // name rules.
		   valid = false;
		   ipAddress = false;
		   break;
	   }
	}
	if (valid && ipAddress) {
		//all nodes are numeric, so require 4 or 6 of them
		if (numberOfNodes != 4 && numberOfNodes != 6) 
		   valid = false; 
	}
	
    
    //not an IP address, so check for valid hostname 
    if (ipAddress == false) {
	//
	// Start with hostname must be 255 or less.
		if ((aHostName.length() > 255) || (aHostName.length() == 0) ||
				validLetters.indexOf((aHostName.charAt(0))) == -1) {
			 // Host name rules: at most 255 characters, starting with a letter.
			 valid = false;
		} 
			else {
				//nodes can be 1 or more, and can be 63 characters or less
				result = aHostName.split("\\.");

				// numberOfNodes still comes from the first split, which matches this one because
				// the same string is split the same way.
				if (numberOfNodes > 127) {
					valid = false;
				} else {
					// Reset because the numeric loop set valid to false when it met a non-numeric
					// part.
					valid = true;
					for (int i = 0; i < numberOfNodes; i++) {
						int strLen = result[i].length();
						// Each dot-separated part may hold at most 63 characters, all of them from
						// validChars.
						if (strLen > 63) {
							valid = false;
							break;
						}
						char[] charBuf = new char[strLen];
						result[i].getChars(0, strLen, charBuf, 0);
						for (int j = 0; j < strLen; j++) {
							//if no match in validChars, return invalid
							if (validChars.indexOf(charBuf[j]) == -1) {
								valid = false;
								break;
							}
						}
					}
				}
			}
	}
	if (valid)
	{
		hostName = aHostName;
		return;
	}
		

	String validHostnameString ="";
	// If the description lookup fails, HWS0030E is still thrown, with an empty description.
	try
	  {
	    //look up the description of valid host name values for the error message
	    validHostnameString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_HOSTNAME"); 
	  }
	  catch (Exception e1){}
	  
	 String errMsg =
		 ImsConnectErrorMessage.getString("HWS0030E",  
				   new Object[]{ "hostName",  aHostName, validHostnameString});
	 ImsConnectApiException e =
	        new ImsConnectApiException("HWS0030E", errMsg);

       if (logger.isLoggable(TRACE_LEVEL_EXCEPTION)) {
        logger.severe("    Exception caught in " +
            "Connection.setHostName(String). Exception caught was: " +
            e.toString());
      }
      throw e; 
   
  } // end setHostName(String) method


  public int getInteractionTimeout() {
    return interactionTimeout;
  } // end getInteractionTimeout() method

  
  public void setInteractionTimeout(int anInteractionTimeout)
      throws ImsConnectApiException {
    
    // Example: 0 and -5 are rejected with HWS0007E, while -1 and 30 are stored.
    if ((anInteractionTimeout <= 0) && (anInteractionTimeout != -1)) {
      String value = "ConnectionFactory.setInteractionTimeout(int)";
      String errMsg =
        ImsConnectErrorMessage.getString("HWS0007E", new Object[] { value, String.valueOf( anInteractionTimeout ) });
      ImsConnectApiException e =
        new ImsConnectApiException("HWS0007E", errMsg);

      if (logger.isLoggable(TRACE_LEVEL_EXCEPTION)) {
        logger.severe("    Exception thrown in " +
                      "Connection.setInteractionTimeout(int). Exception thrown was: " +
                      e.toString());
      }


      throw e;
    }
    
    //store the value
    interactionTimeout = anInteractionTimeout;
   
  } // end setInteractionTimeout(int) method

  
  public int getPortNumber() {
    return portNumber;
  } // end getPortNumber method

  
  public void setPortNumber(int aPortNumber) throws ImsConnectApiException {
    // Accepts 1 through 65535. Zero, negatives and larger values get HWS0030E.
    if ((aPortNumber <=0) || (aPortNumber > 65535)) {
        String validPortNumberString ="";
	    try
		  {
		    //look up the description of valid port number values for the error message
		    validPortNumberString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_PORTNUMBER"); 
		  }
		  catch (Exception e){}
		  
		 String errMsg =
			 ImsConnectErrorMessage.getString("HWS0030E",  
					   new Object[]{ "portNumber",  Integer.valueOf(aPortNumber).toString(), validPortNumberString});
		 ImsConnectApiException e =
		        new ImsConnectApiException("HWS0030E", errMsg);
	
	      if (logger.isLoggable(TRACE_LEVEL_EXCEPTION))
	        logger.severe("    Exception thrown in " +
	                      "Connection.setPortNumber(int).  Exception thrown was: " +
	                      e.toString());
       throw e;
    }

    if (getPortNumber() == aPortNumber)
      return; // no need to set again

    portNumber= aPortNumber;
   
  } // end setPortNumber(int) method

  
  public int getSocketConnectTimeout() {
    return socketConnectTimeout;
  } // end getSocketConnectTimeout() method

  
  public void setSocketConnectTimeout(int aSocketConnectTimeout)
      throws ImsConnectApiException {
   
    if ((aSocketConnectTimeout <= 0) && (aSocketConnectTimeout != -1)) {
      String value = "ConnectionFactory.setSocketConnectTimeout(int)";
      String errMsg =
        ImsConnectErrorMessage.getString("HWS0007E",
                                   new Object[] { value, aSocketConnectTimeout });
      ImsConnectApiException e =
        new ImsConnectApiException("HWS0007E", errMsg);

      if (logger.isLoggable(TRACE_LEVEL_EXCEPTION)) {
        logger.severe("    Exception thrown in " +
                      "Connection.setSocketConnectTimeout(). Exception thrown was: " +
                      e.toString());
      }

      throw e;
    }    // Store the new timeout value on this ConnectionFactory instance
    else {
     socketConnectTimeout = aSocketConnectTimeout;
    } // end else block
                                    
   
  } // end setSocketConnectTimeout(int) method

  
  public byte getSocketType() {
    return socketType;
  } // end getSocketType method

  
  public void setSocketType(byte aSocketType)
      throws ImsConnectApiException
   {
    
    if (getSocketType() == aSocketType)
      return; // no need to set again

     socketType = aSocketType; 
       
  } // end setSocketType(byte) method

  
  
  public byte getSslEncryptionType() {
     return sslEncryptionType;
  } // end getSslEncryptionType method

  
  public void setSslEncryptionType(byte anSslEncryptionType)
      throws ImsConnectApiException
   {

     if (getSslEncryptionType() == anSslEncryptionType)
        return; // no need to set again

      sslEncryptionType = anSslEncryptionType;
       
  } // end setSslEncryptionType(byte) method

  
  
  public InputStream getSslKeystoreInputStream() {
    return sslKeystoreInputStream;
  } // end getSslKeystoreInputStream() method

  
  public void setSslKeystoreInputStream(InputStream anSslKeystoreInputStream){

    sslKeystoreInputStream = anSslKeystoreInputStream;
    
  } // end setSslKeyStoreInputStream(InputStream) method

  
  public URL getSslKeystoreUrl() {
    return sslKeystoreUrl;
  } // end getSslKeystoreUrl method

  
  public void setSslKeystoreUrl(URL anSslKeystoreUrl) {

    sslKeystoreUrl = anSslKeystoreUrl;
    
    
  } // end setSslKeystoreUrl(URL) method

  
  
  public String getSslKeystoreName() {
    return sslKeystoreName;
  } // end getSslKeystoreName method

  
  public void setSslKeystoreName(String anSslKeystoreName)
      throws ImsConnectApiException {
    
    // Compares references, not contents. An equal string held in a different object is simply
    // stored again, with the same result.
    if (getSslKeystoreName() == anSslKeystoreName)
        return; // no need to set again

    sslKeystoreName = anSslKeystoreName;
    
    
  } // end setSslKeystoreName(String) method

  public String getSslKeystorePassword() {
    return sslKeystorePassword;
  } // end getSslKeystorePassword method

  
  public void setSslKeystorePassword(String anSslKeystorePassword)
      throws ImsConnectApiException {
   
    if (getSslKeystorePassword() == anSslKeystorePassword) 
        return; // no need to set again

    sslKeystorePassword = anSslKeystorePassword;
    
  } // end setSslKeystorePassword(String) method

  
  public InputStream getSslTruststoreInputStream() {
    return sslTruststoreInputStream;
  } // end getSslTruststoreInputStream method

  
 
  public void setSslTruststoreInputStream(InputStream anSslTruststoreInputStream) {

    sslTruststoreInputStream = anSslTruststoreInputStream;
    
  } // end setSslTruststoreInputStream(InputStream) method

  
  
  public URL getSslTruststoreUrl() {
    return sslTruststoreUrl;
  } // end getSslTruststoreUrl method

  
 
  public void setSslTruststoreUrl(URL anSslTruststoreUrl) {

    sslTruststoreUrl = anSslTruststoreUrl;
    
    
  } // end setSslTruststoreUrl(URL) method


  
  
  public String getSslTruststoreName() {
    return sslTruststoreName;
  } // end getSslTruststoreName method

  
  public void setSslTruststoreName(String anSslTruststoreName)
      throws ImsConnectApiException {
    
    if (getSslTruststoreName() == anSslTruststoreName)
        return; // no need to set again

    sslTruststoreName = anSslTruststoreName;
    
  } // end setSslTruststoreName(String) method

  public String getSslTruststorePassword() {
    return sslTruststorePassword;
  } // end getSslTruststorePassword method

  
  public void setSslTruststorePassword(String anSslTruststorePassword)
      throws ImsConnectApiException {
    
    if (getSslTruststorePassword() == anSslTruststorePassword)
        return; // no need to set again

    sslTruststorePassword = anSslTruststorePassword;
    
  } // end setSslTruststorePassword(String) method

  
  public boolean isUseSslConnection() {
      return useSslConnection;
  } // end isUseSSL method
  
  public void setUseSslConnection(boolean aUseSslConnection)
      throws ImsConnectApiException
   {
    
   
      if (isUseSslConnection() == aUseSslConnection)
        return; // no need to set again

    // Store the new UseSslConnection value on this ConnectionFactory instance
    
      useSslConnection = aUseSslConnection;  
    
  } // end setUseSslConnection(boolean) method
  

  /*
   * Generic utils  - A missing parameter is empty, not null
   */
 public boolean hasValue(String inStr) {
      
	  // Null, empty and whitespace-only strings all count as having no value.
	  if(( inStr != null ) && (inStr.trim().length() > 0))
          return true;
      else
          return false;
  
 }


} // end of ConnectionFactory class definition
