/*
 * Holds connection and driver settings as mutable fields with getters and setters, starting from
 * the defaults in the field initializers. The one derived value is a metadata cache key prefix. It
 * is built on first request from the driver type, server, port, database name, datastore name,
 * flattenTables and llField, then kept until a setter for one of those inputs sets it back to
 * null. clone makes a shallow copy of every field, the cached prefix included. toString gives a
 * one-line summary that leaves out the password and the SSL store settings.
 */
package com.ibm.ims.dli;

/**
 * Implementing Cloneable lets Object.clone in clone() copy the fields; the copy shares String
 * references, which cannot change.
 */
public class IMSConnectionSpecImpl implements IMSConnectionSpec,Cloneable {
  // IMS Connect parameters
  private String datastoreName = null;
  /**
   * Not part of the cache key; it appears only here and in toString.
   */
  private String initStatusGroup = null;
  private String datastoreServer = null;
  /**
   * -1 marks the port and driver type as unset; with driverType still -1 the cache key takes the
   * Type-2 branch, since only DRIVER_TYPE_4 selects the server form.
   */
  private int portNumber = -1;
  private int driverType = -1;
  private String metadataURL = null;
  private String user = null;
  private String password = null;
  private boolean sslConnection = false;
  private String sslTrustStoreLocation;
  private String sslTrustStorePassword;
  private String sslTrustMgrAlgorithm;
  private String sslKeyStoreLocation;
  private String sslKeyStorePassword;
  private String sslKeyMgrAlgorithm;
  private String keyStoreType;
  private String secureSocketProtocol;
  /**
   * Stored only; nothing in this class reads it.
   */
  private int loginTimeout = 0;
  private String databaseViewFileLocation = null;
  private String xmlMetadataLocation = null;
  private int fetchSize = 0;
  private int maxRows = 0;
  /**
   * Part of the cache key, so setLLField clears the cached prefix.
   */
  private boolean llField = true;
  private String currentSchema = null;
  private boolean rrsLocalOption = false;
  private boolean javaXercesOverride = false;
  private boolean signedCompare = true;
  /**
   * Starts above the 500000 floor that setT2OutputBufferSize enforces, so the default needs no
   * clamping.
   */
  private int t2OutputBufferSize = 1280000;
  private boolean complexTypeSupport = true;
  private String transientPSBName = null;
  private String altPSBName = null;
  private boolean flattenTables = false;
  private boolean allMetadata = false;
  private boolean nativeSQLForceDisable = false;
  private boolean nativeSQLForceEnable = false;
  private boolean gboForceDisable = false;
  private boolean commandCodeAGForceDisable = false;
  private boolean treatInvalidDecimalAsNull = false;
  private boolean isSystemNoHoldCapable = true;
  private boolean isExtendedSQLSTTSupported = true;
  private boolean expandArrayResultSet = false;
  private boolean ssaOptimization = false;
  private boolean removeInvalidCaseFields = false;
  private boolean returnResultOnStatusCodeGE = false;
  private boolean preloadUserTypeConverters = true;
  /**
   * Defaults to true, unlike most of the boolean flags here, which start false.
   */
  private boolean treatIncompleteFieldAsNull = true;
  private String utcLibs = null;
  private String applicationName = null;
  private boolean flowApplicationName = true;

  /**
   * Like every setter for a cache-key input (server, port, metadataURL or database name, driver
   * type, llField, flattenTables), it clears the cached prefix so the next
   * getMetadataCacheKeyPrefix call rebuilds it.
   */
  public void setDatastoreName(String datastoreName) {
    this.datastoreName = datastoreName;
    invalidateMetadataCacheKeyPrefix();
  }

  public String getDatastoreName() {
    return datastoreName;
  }

  public void setDatastoreServer(String datastoreServer) {
    this.datastoreServer = datastoreServer;
    invalidateMetadataCacheKeyPrefix();
  }

  public String getDatastoreServer() {
    return datastoreServer;
  }

  public void setPortNumber(int portNumber) {
    this.portNumber = portNumber;
    invalidateMetadataCacheKeyPrefix();
  }

  public int getPortNumber() {
    return portNumber;
  }

  public void setMetadataURL(String metadataURL) {
    this.metadataURL = metadataURL;
    invalidateMetadataCacheKeyPrefix();
  }

  public String getMetadataURL() {
    return metadataURL;
  }

  /**
   * Kept out of toString and out of the cache key, so it does not clear the cached prefix.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  public void setSSLConnection(boolean sslConnection) {
    this.sslConnection = sslConnection;
  }

  /**
   * User is not part of the cache key, so changing it does not clear the cached prefix.
   */
  public void setUser(String user) {
    this.user = user;

  }

  public String getPassword() {
    return password;
  }

  public String getUser() {
    return user;
  }

  public boolean getSSLConnection() {
    return sslConnection;
  }

  public String getSslTrustStoreLocation() {
    return sslTrustStoreLocation;
  }

  public String getSslTrustStorePassword() {
    return sslTrustStorePassword;
  }

  public String getSslTrustMgrAlgorithm() {
    return sslTrustMgrAlgorithm;
  }

  public String getSslKeyStoreLocation() {
    return sslKeyStoreLocation;
  }

  public String getSslKeyStorePassword() {
    return sslKeyStorePassword;
  }

  public String getSslKeyMgrAlgorithm() {
    return sslKeyMgrAlgorithm;
  }

  public String getKeyStoreType() {
    return keyStoreType;
  }

  public void setKeyStoreType(String keyStoreType) {
    this.keyStoreType = keyStoreType;
  }

  public String getSecureSocketProtocol() {
    return secureSocketProtocol;
  }

  public void setSecureSocketProtocol(String secureSocketProtocol) {
    this.secureSocketProtocol = secureSocketProtocol;
  }

  /**
   * The copy also shares the cached prefix; a later setter on either object clears only that
   * object's prefix. CloneNotSupportedException cannot arise while the class implements Cloneable,
   * and it is wrapped as a RuntimeException only to satisfy the checked signature.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("Internal Error: Clone of IMSConnectionSpec failed.", e);
    }
  }

  public int getDriverType() {
    return driverType;
  }

  public void setDriverType(int driverType) {
    this.driverType = driverType;
    invalidateMetadataCacheKeyPrefix();
  }

  public int getLoginTimeout() {
    return loginTimeout;
  }

  public void setLoginTimeout(int loginTimeout) {
    this.loginTimeout = loginTimeout;
  }

  public String getDatabaseViewFileLocation() {
    return databaseViewFileLocation;
  }

  public String getXmlMetadataLocation() {
    return xmlMetadataLocation;
  }

  public void setDatabaseViewFileLocation(String databaseViewFileLocation) {
    this.databaseViewFileLocation = databaseViewFileLocation;

  }

  public void setXmlMetadataLocation(String xmlMetadataLocation) {
    this.xmlMetadataLocation = xmlMetadataLocation;

  }

  /**
   * When true, toString shows the driver type as "2_CTX" instead of the stored number.
   */
  public boolean getRRSLocalOption() {
    return rrsLocalOption;
  }

  //open access to rrsLocalOption
  public void setRRSLocalOption(boolean rrsLocalOption) {
    this.rrsLocalOption = rrsLocalOption;
  }
  
  public String getInitStatusGroup() {
    return initStatusGroup;
 }
  /**
   * Sets the Init Status Group.
   */
  public void setInitStatusGroup(String initStatusGroup) {
    this.initStatusGroup = initStatusGroup;
  }

  /**
   * metadataURL is printed under the label "Database Name" because setDatabaseName writes the same
   * field.
   */
  public String toString() {
    StringBuffer value = new StringBuffer("IMSConnectionSpec:");
    value.append(" Datastore Name = ").append(datastoreName);
    value.append(" Datastore Server = ").append(datastoreServer);
    value.append(" Database Name = ").append(metadataURL);
    value.append(" Port = ").append(portNumber);
    // rrsLocalOption overrides the printed driver type, even when driverType is 4.
    if (rrsLocalOption) {
      value.append(" Driver Type = ").append("2_CTX");
    } else {
      value.append(" Driver Type = ").append(driverType);
    }
    value.append(" UserID = ").append(user);
    value.append(" SSL Connection = ").append(sslConnection);
    value.append(" Database View Location = ").append(databaseViewFileLocation);
    value.append(" XML Metadata Location = ").append(xmlMetadataLocation);
    value.append(" Fetch Size = ").append(fetchSize);
    value.append(" Max Rows = ").append(maxRows);
    value.append(" Current Schema = ").append(currentSchema);
    value.append(" LL Field = ").append(llField);
    value.append(" Signed Compare = ").append(signedCompare);
    value.append(" Treat Invalid Decimal As Null = ").append(treatInvalidDecimalAsNull);
    value.append(" t2OutputBufferSize = ").append(t2OutputBufferSize);
    value.append(" complexTypeSupport = ").append(complexTypeSupport);
    value.append(" flattenTables = ").append(flattenTables);
    value.append(" allMetadata = ").append(allMetadata);
    value.append(" Init Status Group = ").append(initStatusGroup);
    return value.toString();
  }

  /**
   * Null means the prefix is not built yet or was cleared by a setter; it is declared here, but
   * field initializers still run before any method.
   */
  private String metadataCacheKeyPrefix = null;

  public String getMetadataCacheKeyPrefix() {
    // Built only on first request after a clear, so repeated calls return the same String until a
    // key input changes.
    if (metadataCacheKeyPrefix == null) {
      StringBuffer value = new StringBuffer("jdbc:ims:");
      // Only type 4 adds server and port; null fields are appended as the text "null".
      if (driverType == IMSConnectionSpec.DRIVER_TYPE_4) {
        value.append("//").append(datastoreServer);
        value.append(":").append(portNumber);
        value.append("/").append(metadataURL);
        value.append(":datastoreName=").append(datastoreName);
        value.append(";flattenTables=").append(flattenTables);
        value.append(";llField=").append(llField);
      }    // do a Type-2 style URL
      else {
        // Type-2 form, used for any driver type other than 4, including -1; with metadataURL "DB",
        // datastoreName "DS" and defaults it gives
        // "jdbc:ims:DB:datastoreName=DS;flattenTables=false;llField=true".
        value.append(metadataURL); // copy from metadataURL
        value.append(":datastoreName=").append(datastoreName);
        value.append(";flattenTables=").append(flattenTables);
        value.append(";llField=").append(llField);
      }
      metadataCacheKeyPrefix = value.toString();
    }
    return metadataCacheKeyPrefix;
  }

  /**
   * Called by every setter whose field feeds the prefix; a new cache-key field needs this call in
   * its setter.
   */
  private void invalidateMetadataCacheKeyPrefix() {
    metadataCacheKeyPrefix = null;
  }

  /**
   * Database name and metadataURL are one field, so the two getters always agree.
   */
  public String getDatabaseName() {
    return metadataURL;
  }

  public void setDatabaseName(String databaseName) {
    this.metadataURL = databaseName;
    invalidateMetadataCacheKeyPrefix();
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  public boolean getLLField() {
    return llField;
  }

  public void setLLField(boolean llField) {
    this.llField = llField;
    invalidateMetadataCacheKeyPrefix();
  }
  
  public String getCurrentSchema() {
    return currentSchema;
  }

  public void setCurrentSchema(String currentSchema) {
    this.currentSchema = currentSchema;
  }

  public void setJavaXercesOverride(boolean javaXercesOverride) {
    this.javaXercesOverride = javaXercesOverride;
  }

  public boolean getJavaXercesOverride() {
    return javaXercesOverride;
  }

  public void setSignedCompare(boolean signedCompare) {
    this.signedCompare = signedCompare;
  }

  public boolean getSignedCompare() {
    return signedCompare;
  }

  /**
   * Uses > rather than >=: 600000 is kept, while 500000, 400000, 0 and negative lengths all become
   * 500000.
   */
  public void setT2OutputBufferSize(int length) {
    if (length > 500000) {
      t2OutputBufferSize = length;
    } else {
      t2OutputBufferSize = 500000; // need to have a minimum threshold
    }
  }

  public int getT2OutputBufferSize() {
    return t2OutputBufferSize;
  }

  public boolean getComplexTypeSupport() {
    return complexTypeSupport;
  }

  public void setComplexTypeSupport(boolean complexTypeSupport) {
    this.complexTypeSupport = complexTypeSupport;
  }
  
  public boolean getNativeSQLForceDisable() {
    return nativeSQLForceDisable;
  }

  /**
   * Both force flags are stored independently; nothing here stops both from being true.
   */
  public void setNativeSQLForceDisable(boolean nativeSQLForceDisable) {
    this.nativeSQLForceDisable = nativeSQLForceDisable;
  }

  public boolean getNativeSQLForceEnable() {
    return nativeSQLForceEnable;
  }

  public void setNativeSQLForceEnable(boolean nativeSQLForceEnable) {
    this.nativeSQLForceEnable = nativeSQLForceEnable;
  }
  
  public boolean getGBOForceDisable() {
      return gboForceDisable;
    }

  public void setGBOForceDisable(boolean gboForceDisable) {
    this.gboForceDisable = gboForceDisable;
  }
  
  public boolean getCommandCodeAGForceDisable() {
    return commandCodeAGForceDisable;
  }

  public void setCommandCodeAGForceDisable(boolean commandCodeAGForceDisable) {
    this.commandCodeAGForceDisable = commandCodeAGForceDisable;
  }
  

  public void setSSLTrustStoreLocation(String trustStoreLocation) {
    this.sslTrustStoreLocation = trustStoreLocation;
  }

  public void setSSLTrustStorePassword(String trustStorePassword) {
    this.sslTrustStorePassword = trustStorePassword;
  }

  public void setSSLTrustMgrAlgorithm(String trustMgrAlgorithm) {
    this.sslTrustMgrAlgorithm = trustMgrAlgorithm;
  }

  public void setSSLKeyStoreLocation(String keyStoreLocation) {
    this.sslKeyStoreLocation = keyStoreLocation;
  }

  public void setSSLKeyStorePassword(String keyStorePassword) {
    this.sslKeyStorePassword = keyStorePassword;
  }

  public void setSSLKeyMgrAlgorithm(String keyMgrAlgorithm) {
    this.sslKeyMgrAlgorithm = keyMgrAlgorithm;
  }

  public void setTreatInvalidDecimalAsNull(boolean treatInvalidDecimalAsNull) {
    this.treatInvalidDecimalAsNull = treatInvalidDecimalAsNull;
  }

  public boolean getTreatInvalidDecimalAsNull() {
    return treatInvalidDecimalAsNull;
  }
  
  public void setSystemNoHoldCapable(boolean isSystemNoHoldCapable) {
    this.isSystemNoHoldCapable = isSystemNoHoldCapable;
  }
  
  public boolean isSystemNoHoldCapable() {
    return isSystemNoHoldCapable;
  }
  
  public void setAltPSBName(String altPSBName) {
    this.altPSBName = altPSBName;
  }
  
  public String getAltPSBName() {
    return altPSBName;
  }
  
  public void setTransientPSBName(String transientPSBName) {
    this.transientPSBName = transientPSBName;
  }
  
  public String getTransientPSBName() {
    return transientPSBName;
  }

  /**
   * flattenTables feeds the cache key, so the cached prefix is cleared.
   */
  public void setFlattenTables(boolean flattenTables) {
    this.flattenTables = flattenTables;
    invalidateMetadataCacheKeyPrefix();
  }

  public boolean getFlattenTables() {
    return flattenTables;
  }

  /**
   * Unlike flattenTables, allMetadata is not in the cache key and leaves the prefix alone.
   */
  public void setAllMetadata(boolean allMetadata) {
    this.allMetadata = allMetadata;
  }

  public boolean getAllMetadata() {
    return allMetadata;
  }
  
  public void setExtendedSQLSTTSupported(boolean isExtendedSQLSTTSupported) {
    this.isExtendedSQLSTTSupported = isExtendedSQLSTTSupported;
  }
  
  public boolean isExtendedSQLSTTSupported() {
    return isExtendedSQLSTTSupported;
  }
  
  public void setUtcLibs(String utcLibs) {
    this.utcLibs = utcLibs;
  }

  public String getUtcLibs() {
    return utcLibs;
  }

  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public boolean getFlowApplicationName(){
    return flowApplicationName;
  }

  public void setFlowApplicationName(boolean flowApplicationName){
    this.flowApplicationName = flowApplicationName;
  }

  public boolean getPreloadUserTypeConverters() {
      return preloadUserTypeConverters;
    }

  public void setPreloadUserTypeConverters(boolean preloadUserTypeConverters) {
    this.preloadUserTypeConverters = preloadUserTypeConverters;
  }
  
  public void setExpandArrayResultSet(boolean expandArrayResultSet) {
    this.expandArrayResultSet = expandArrayResultSet;
  }
  
  /**
   * Stored only; the severity rule it controls is applied elsewhere.
   */
  public void setReturnResultOnStatusCodeGE(boolean returnResultOnStatusCodeGE){
    this.returnResultOnStatusCodeGE = returnResultOnStatusCodeGE;
  }

  public boolean getExpandArrayResultSet() {
    return expandArrayResultSet;
  }
  
  public void setSsaOptimization(boolean ssaOptimization) {
    this.ssaOptimization = ssaOptimization;
  }

  public boolean getSsaOptimization() {
    return ssaOptimization;
  }
  
  public void setRemoveInvalidCaseFields(boolean removeInvalidCaseFields) {
    this.removeInvalidCaseFields = removeInvalidCaseFields;
  }

  public boolean getRemoveInvalidCaseFields() {
    return removeInvalidCaseFields;
  }

  /**
   * Whether array elements are addressed by index.
   */
  private boolean accessArrayByIndex = false;

  /**
   * This field is declared after the methods, but it is still copied by clone.
   */
  public void setAccessArrayByIndex(boolean accessArrayByIndex) {
    this.accessArrayByIndex = accessArrayByIndex;
  }

  public boolean getAccessArrayByIndex() {
    return accessArrayByIndex;
  }
  
  public boolean getReturnResultOnStatusCodeGE(){
    return returnResultOnStatusCodeGE;
  }

  public boolean getTreatIncompleteFieldAsNull()
  {
    return treatIncompleteFieldAsNull;
  }

  /**
   * Overrides a default of true; it is stored only and not shown in toString.
   */
  public void setTreatIncompleteFieldAsNull(boolean treatIncompleteFieldAsNull)
  {
    this.treatIncompleteFieldAsNull = treatIncompleteFieldAsNull;
  }

}
