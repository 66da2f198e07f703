package com.ibm.ims.dli;

/**
 * Connection settings for an IMS datastore. Instances come from IMSConnectionSpecFactory and are
 * filled in through the setters below.
 */
public interface IMSConnectionSpec  {
  /**
   * Values for setDriverType. In IMSConnectionSpecImpl only DRIVER_TYPE_4 puts server and port
   * into the metadata cache key. DRIVER_TYPE_2 and every other value, including the unset default
   * -1, use the shorter form built from the database name alone.
   */
  public static final int DRIVER_TYPE_4 = 4;
  /**
   * setReturnResultOnStatusCodeGE and setTreatIncompleteFieldAsNull change result checking for
   * every call on connections built from this spec. setTreatIncompleteFieldAsNull is described
   * only for type-2 connections.
   */
  public static final int DRIVER_TYPE_2 = 2;

  /**
   * Sets the datastore name.
   */
  public void setDatastoreName(String datastoreName);

  /**
   * Sets the datastore server.
   */
  public void setDatastoreServer(String datastoreServer);

  /**
   * Sets the datastore port number.
   */
  public void setPortNumber(int portNumber);

  /**
   * Sets the login timeout.
   */
  public void setLoginTimeout(int loginTimeout);

  /**
   * Sets the database name.
   */
  public void setMetadataURL(String metadataURL);

  /**
   * Sets the user id.
   */
  public void setUser(String user);
  
  /**
   * Sets the password.
   */
  public void setPassword(String password);

  /**
   * Sets the SSL connection property.
   * 
   * @param sslConnection
   *            A boolean indicating if SSL should be used when connecting to the OTMA connector.  Default is false.
   */
  public void setSSLConnection(boolean sslConnection);

  /**
   * Sets the SSL trust store location.
   */
  public void setSSLTrustStoreLocation(String trustStoreLocation);

  /**
   * Sets the SSL trust store password.
   */
  public void setSSLTrustStorePassword(String trustStorePassword);

  /**
   * Sets the SSL trust manager algorithm.
   */
  public void setSSLTrustMgrAlgorithm(String trustMgrAlgorithm);

  /**
   * Sets the SSL key store location.
   */
  public void setSSLKeyStoreLocation(String keyStoreLocation);

  /**
   * Sets the SSL key store password.
   */
  public void setSSLKeyStorePassword(String keyStorePassword);

  /**
   * Sets the SSL key manager algorithm.
   */
  public void setSSLKeyMgrAlgorithm(String keyMgrAlgorithm);

  /**
   * Sets the SSL key store type.
   */
  public void setKeyStoreType(String keyStoreType);

  /**
   * Sets the SSL secure socket protocol.
   */
  public void setSecureSocketProtocol(String secureSocketProtocol);

  /**
   * Sets the driver type.
   */
  public void setDriverType(int driverType);

  /**
   * Sets the database name.
   */
  public void setDatabaseName(String databaseName);  

  /**
   * Sets the Transient PSB Name.
   */
  public void setTransientPSBName(String transientPSBName);
  
  /**
   * Sets the Init Status Group.
   */
  public void setInitStatusGroup(String initStatusGroup);

  /**
   * Sets returnResultOnStatusCodeGE. When the property is set to true, any return code not among the status codes listed 
   * for handling in the file is considered severe, and result check status is 'F'. When the property is set to false, 
   * only return codes higher than AA are considered severe. All smaller status codes are considered minor, 
   * and result check status is 'P', even if they are not among the status codes listed for handling in the .properties file.
   */
  public void setReturnResultOnStatusCodeGE(boolean returnResultOnStatusCodeGE);
  
  /**
   * Setting treatIncompleteFieldAsNull to true will suppress processing failures for partial
   * key connect requests in a type-2 connection.
   */
  public void setTreatIncompleteFieldAsNull(boolean treatIncompleteFieldAsNull);
}
