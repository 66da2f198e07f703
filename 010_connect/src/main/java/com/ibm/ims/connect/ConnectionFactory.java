package com.ibm.ims.connect;

import com.ibm.ims.connect.impl.ConnectionImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

/**
 * <p>
 * This ConnectionFactory class is a convenience for the IMS Connect
 * API. Through the ConnectionFactory class, a user can:
 * <ol>
 * <li> Set the attributes to be used for new connections.
 * <li> Load those attributes from a properties file.
 * <li> Obtain a Connection from a ConnectionFactory.
 * </ol>
 * 
 * Example: Use of the ConnectionFactory and getConnection methods.
 * <blockquote>
 * <pre>   ConnectionFactory myCf = new com.ibm.ims.connect.ConnectionFactory();
 *      myCf.setHostName("imshost.example");
 *      myCf.setPortNumber(9999);
 *      Connection myCon = myCf.getConnection();
 *      TmInteraction myInt = myCon.createInteraction();
 * </pre>
 * </blockquote>
 */
public final class ConnectionFactory implements ApiProperties {
	private static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved. ";

	/**
	 * Assigned in the constructor before any method can run. Every method that traces calls logger
	 * directly, so it must stay non-null.
	 */
	private Logger logger = null;

	private String hostName = DEFAULT_HOSTNAME; // IP address or host name
	private int portNumber = DEFAULT_PORTNUMBER; // Port number of IMS Connect
	private byte socketType = DEFAULT_SOCKET_TYPE; // Type of socket
	/**
	 * Eight blanks is the default client ID. setClientId also restores it whenever it is given a
	 * blank or whitespace-only value.
	 */
	private String clientId = DEFAULT_CLIENTID; // blank string is default value
	private byte sslEncryptionType = DEFAULT_SSL_ENCRYPTIONTYPE; // Encryption type used on the SSL socket
	private InputStream sslKeystoreInputStream = null; // SSLKEYRING InputStream
	private URL sslKeystoreUrl = null; // SSLKEYRING URL
	private String sslKeystoreName = null; // SSLKEYRING path name
	private String sslKeystorePassword = null; // SSLKEYRING password
	private InputStream sslTruststoreInputStream = null; // SSLSTOREPATH InputStream
	private URL sslTruststoreUrl = null; // SSLSTOREPATH URL
	private String sslTruststoreName = null; // SSLSTOREPATH path name
	private String sslTruststorePassword = null; // SSLSTOREPATH password
	private String sslProtocol = DEFAULT_SSL_PROTOCOL; // Protocol to be used for the SSLContext
	private boolean useSslConnection = DEFAULT_USE_SSL_CONNECTION; // Should TLS be used
	/**
	 * -1 means wait indefinitely. setInteractionTimeout accepts only -1 or a positive value, so 0
	 * can never be stored here.
	 */
	private int interactionTimeout = DEFAULT_INTERACTION_TIMEOUT; // Outbound --> Inbound
	// time_out value default waits indefinitely -1
	private int socketConnectTimeout = DEFAULT_SOCKET_CONNECT_TIMEOUT; // connect() "time-out " period
	/**
	 * Each dot-separated node of a non-numeric host name must use only these characters. The dot
	 * is absent because split has already removed it.
	 */
	String validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-";
	/**
	 * The first character of a non-numeric host name must be one of these letters. For example,
	 * "1host" is rejected.
	 */
	String validLetters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Set once per class load from os.name. It stays null on any system other than Windows, z/OS
	 * or OS/390.
	 */
	private static String traceFileName;
	static {
		// Upper-casing the property makes the "WINDOWS", "Z/OS" and "OS/390" matches below
		// case-insensitive.
		String os = System.getProperty("os.name").toUpperCase();
		if (os.indexOf("WINDOWS") >= 0) {
			traceFileName = DEFAULT_TRACE_FILE_NAME_WINDOWS;
		} else if (os.indexOf("Z/OS") >= 0 || os.indexOf("OS/390") >= 0) {
			traceFileName = DEFAULT_TRACE_FILE_NAME_UNIX;
		}
	}

	/**
	 * Constructs a ConnectionFactory. A ConnectionFactory is used to create
	 * ConnectionImpls.
	 * 
	 * @throws ImsConnectApiException 
	 */

	public ConnectionFactory() throws ImsConnectApiException {
		// All ConnectionFactory instances share the logger named for the package, so one logging
		// configuration controls their tracing.
		logger = Logger.getLogger("com.ibm.ims.connect");

		// The isLoggable guard skips building the trace text when the entry/exit level is
		// disabled.
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("<-> ConnectionImpl()...");
		}
	}

	/**
	 * Returns a new Connection created with the attributes of this
	 * ConnectionFactory.
	 * 
	 * @return a new Connection instance
	 * @throws ImsConnectApiException 
	 */
	 
	public Connection getConnection() throws ImsConnectApiException {
		try {                                               
			Connection conn = null;
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
				logger.finer("--> ConnectionFactory.getConnection()...");
			}
			// Every call builds a new ConnectionImpl from this factory. Nothing is pooled or
			// reused between calls.
			conn = new ConnectionImpl(this);
			return conn;
		} finally {
			// Because this is in a finally block, the exit trace is written even when the
			// ConnectionImpl constructor throws.
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
				logger.finer("<-- ConnectionFactory.getConnection()...");
			}
		}
	}

	/**
	 * Load a user specified text properties file. The properties file must be
	 * formatted as Java property files in the general form
	 * propertyName=propertyValue<br>
	 * Lines starting with "#" are treated as comments, the file header should
	 * be placed on a comment line.<br>
	 * The properties name must be specified by as absolute or relative File,
	 * relative specification is relative to your working directory. Duplicate
	 * property name will have the last occurrence stored.
	 * An attempt to set a value that is not valid for the property
	 * will set the property value to the last previous setting.
	 * If the property attempts to set an unknown property name the setting
	 * will be ignored.
	 *
	 * @param anConnectionAttributesFileName - 
	 * An absolute or a relative designation of a File 
	 *                             specifying the name of a user specified 
	 *                             properties file. (default none)
	 *                             
	 * @throws Exception
	 */
	public void loadConnectionFactoryAttributesFromFile(String anConnectionAttributesFileName) throws Exception {
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("--> ConnectionFactory.loadConnectionFactoryAttributesFromFile(String)...");
		}
		PropertiesFileLoader myPropertiesFileLoader = new PropertiesFileLoader();
		// The loader receives this factory itself, so the file's settings apply to this instance
		// and not to a copy.
		myPropertiesFileLoader.loadPropertiesFile(this, anConnectionAttributesFileName);
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("<-- ConnectionFactory.loadConnectionFactoryAttributesFromFile(String)...");
		}
	}

	/**
	 * Returns the size 8 String identifying the client.
	 * (default is all blanks)
	 * 
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * Set connection clientId.
	 * (default is all blanks)
	 * 
	 * @param aClientId
	 *            the clientId to set
	 * @throws ImsConnectApiException 
	 */
	public final void setClientId(String aClientId) throws ImsConnectApiException {
		// A value that passes the host-style name check is stored upper-cased. For example,
		// "client1" becomes "CLIENT1".
		if (PropertiesFileLoader.isValidHostStyleName(aClientId)) {
			clientId = aClientId.toUpperCase();
		} else {
			// Whitespace-only input does not fail. It resets the value to eight blanks, so "   "
			// becomes "        ".
			if (aClientId.trim().equals("")) {
				clientId = DEFAULT_CLIENTID;
			} else {
				// The length check runs before the generic invalid-value error. A rejected value
				// longer than 8 characters therefore reports HWS0026E rather than HWS0029E.
				if (aClientId.length() > 8) {
					String errMsg = ImsConnectErrorMessage.getString("HWS0026E", new Object[] { aClientId,
							"clientId", "8" });
					ImsConnectApiException e = new ImsConnectApiException("HWS0026E", errMsg);
					if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
						logger.severe("    Exception thrown in ConnectionFactory.setClientId(String). "
								+ "Exception thrown was: " + e.toString());
					}
					throw e;
				}
				String errMsg = ImsConnectErrorMessage
						.getString("HWS0029E", new Object[] { "clientID", aClientId });
				ImsConnectApiException e = new ImsConnectApiException("HWS0029E", errMsg);
				if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
					logger.severe("    Exception thrown in Connection.setClientId(String). "
							+ "Exception thrown was: " + e.toString());
				}
				throw e;
			}

		}
	}

	/**
	 * Gets IMS Connect server IP address or host name. (default "HOSTNAME")
	 * 
	 * @return the name of the IP Address or hostname
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Sets IMS Connect server IP address or host name.
	 * (default is "HOSTNAME")
	 * 
	 * @param anHostName -
	 *                   An absolute, relative name or a valid IP address.
	 *                   An absolute hostName must be only unique letters, 
	 *                   digits, a hyphen and separators '.' is used 
	 *                   to separated nodes in a hostname style name. 
	 * @throws ImsConnectApiException 
	 */
	public void setHostName(String anHostName) throws ImsConnectApiException {
		boolean valid = true;
		boolean ipAddress = true;
		String result[];
		int numberOfNodes;

		// anHostName must be non-null; a null value passes this test and then fails at the split
		// below. A name that differs only in case returns early, so "myhost" leaves a stored
		// "MYHOST" unchanged.
		if (hostName.equalsIgnoreCase(anHostName))
			return;

		result = anHostName.split("\\.");
		numberOfNodes = result.length;

		for (int i = 0; i < numberOfNodes; i++) {
			try {
				int octet = Integer.parseInt(result[i]);
				if (octet < 0 || octet > 255) {
					valid = false;
					break;
				}
			} catch (Exception ex) {
				valid = false;
				ipAddress = false;
				break;
			}
		}

		if (valid && ipAddress) {
			// Only 4 or 6 numeric nodes form an accepted address. For example, "1.2.3" is
			// rejected.
			if (numberOfNodes != 4 && numberOfNodes != 6) {
				valid = false;
			}
		}

		if (ipAddress == false) {
			// A host name is limited to 255 characters in total and must start with a letter.
			if (anHostName.length() == 0 || anHostName.length() > 255
					|| validLetters.indexOf(anHostName.charAt(0)) == -1) {
				valid = false;
			} else {
				// The split is repeated here with the same result as before.
				result = anHostName.split("\\.");
				numberOfNodes = result.length;
				if (numberOfNodes > 127) {
					valid = false;
				} else {
					// valid is reset here because the numeric parse above set it to false for
					// every host name. For example, "host.1" fails the parse at "host" and is then
					// accepted by this branch.
					valid = true;
					for (int i = 0; i < numberOfNodes; i++) {
						int strLen = result[i].length();
						// Each node may be at most 63 characters long.
						if (strLen > 63) {
							valid = false;
							// Setting i to numberOfNodes before breaking also ends the outer loop,
							// so the first failing node stops all checking.
							i = numberOfNodes;
							break;
						}
						char charBuf[] = new char[strLen];
						result[i].getChars(0, strLen, charBuf, 0);
						for (int j = 0; j < strLen; j++) {
							if (validChars.indexOf(charBuf[j]) == -1) {
								valid = false;
								i = numberOfNodes;
								break;
							}
						}
					}
				}
			}
		}
		if (valid) {
			hostName = anHostName;
		} else {
			// If the valid-values text cannot be loaded, that failure is swallowed so the HWS0030E
			// below is still thrown.
			String validHostnameString = "";
			try {
				validHostnameString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_HOSTNAME");
			} catch (Exception e) {
			}
			String errMsg = ImsConnectErrorMessage.getString("HWS0030E", new Object[] { "hostName",
					anHostName, validHostnameString });
			ImsConnectApiException e = new ImsConnectApiException("HWS0030E", errMsg);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception caught in Connection.setHostName(String). "
						+ "Exception caught was: " + e.toString());
			}
			throw e;
		}

	}

	/**
	 * Returns the amount of time, in milliseconds, the system will wait for a
	 * non-synchronous reply to the message sent to IMS Connect. (default is -1)
	 * 
	 * @return the timeout
	 */
	public int getInteractionTimeout() {
		return interactionTimeout;
	}

	/**
	 * Sets the amount of time, in milliseconds, the system will wait for a
	 * non-synchronous reply to a message sent to IMS Connect. (-1 is wait
	 * indefinitely.)
	 * 
	 * <b>Note:</b>
	 * The amount of time specific for the DATASTORID in the IMS system must
	 * complete ahead of the value specified for the
	 * Connection.setInteractionTimeout method. 
	 * 
	 * @param anInteractionTimeout
	 * @throws ImsConnectApiException 
	 */
	public void setInteractionTimeout(int anInteractionTimeout) throws ImsConnectApiException {
		// Only -1 and positive values are accepted. For example, 0 and -5 both throw HWS0007E.
		if (anInteractionTimeout <= 0 && anInteractionTimeout != -1) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0007E", new Object[] {
					"ConnectionFactory.setInteractionTimeout(int)",
					String.valueOf(anInteractionTimeout) });
			ImsConnectApiException e = new ImsConnectApiException("HWS0007E", errMsg);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception thrown in Connection.setInteractionTimeout(int). "
						+ "Exception thrown was: " + e.toString());
			}
			throw e;
		}
		interactionTimeout = anInteractionTimeout;
	}
	
	/**
	 * Returns the port number of IMS Connect. (default is 9999)
	 * 
	 * @return the portNumber
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * Sets the port number of IMS Connect and valid values are a number between
	 * 1 and 65535. A valid port number is required for all socket types.
	 * (default is 9999)
	 * 
	 * @param aPortNumber
	 * @throws ImsConnectApiException 
	 */
	public void setPortNumber(int aPortNumber) throws ImsConnectApiException {
		// The valid range is 1 to 65535. For example, both 0 and 65536 throw HWS0030E.
		if (aPortNumber <= 0 || aPortNumber > 65535) {
			String validPortNumberString = "";
			try {
				validPortNumberString = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_PORTNUMBER");
			} catch (Exception e) {
			}
			String errMsg = ImsConnectErrorMessage.getString("HWS0030E", new Object[] { "portNumber",
					String.valueOf(aPortNumber), validPortNumberString });
			ImsConnectApiException e = new ImsConnectApiException("HWS0030E", errMsg);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception thrown in Connection.setPortNumber(int). "
						+ " Exception thrown was: " + e.toString());
			}
			throw e;
		}
		if (getPortNumber() == aPortNumber) {
			return;
		}
		portNumber = aPortNumber;
	}
	
	/**
	 * @return the socket connect timeout
	 */
	public int getSocketConnectTimeout() {
		return socketConnectTimeout;
	}

	/**
	 * Sets socket connect timeout.
	 * @param aSocketConnectTimeout
	 * @throws ImsConnectApiException 
	 */
	public void setSocketConnectTimeout(int aSocketConnectTimeout) throws ImsConnectApiException {
		// The same rule applies as for the interaction timeout: -1 or a positive value only.
		if (aSocketConnectTimeout <= 0 && aSocketConnectTimeout != -1) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0007E", new Object[] {
					"ConnectionFactory.setSocketConnectTimeout(int)",
					Integer.valueOf(aSocketConnectTimeout) });
			ImsConnectApiException e = new ImsConnectApiException("HWS0007E", errMsg);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception thrown in Connection.setSocketConnectTimeout(). "
						+ "Exception thrown was: " + e.toString());
			}
			throw e;
		}
		socketConnectTimeout = aSocketConnectTimeout;
	}

	/**
     * Returns the type of socket connection, which takes one of the
     * values SOCKET_TYPE_12K, SOCKET_TYPE_32K or SOCKET_TYPE_SHARED.
	 */
	public byte getSocketType() {
		return socketType;
	}

	/**
	 * Sets the type of socket connection, which takes one of the values
	 * SOCKET_TYPE_12K, SOCKET_TYPE_32K or SOCKET_TYPE_SHARED
	 * and valid values are:
	 * <ol>
	 * <li>SOCKET_TYPE_12K, when it is important to minimize memory use for
	 * this connection</li>
	 * <li>SOCKET_TYPE_32K, when large amounts of data are to be exchanged over
	 * this connection</li>
	 * <li>SOCKET_TYPE_SHARED, when large amounts of data from this connection
	 * are not expected but rapid response time is important</li>
	 * </ol>
	 * @param anSocketType
	 * @throws ImsConnectApiException 
	 */
	public void setSocketType(byte anSocketType) throws ImsConnectApiException {
		// No range check is made here, so any byte value is stored.
		if (getSocketType() == anSocketType) {
			return;
		}
		socketType = anSocketType;
	}

	/**
	 * Returns an encryption type used to encrypt data using the connection.
	 * (default is 1)
	 * 
	 * @return the sslEncryptionType
	 */
	public byte getSslEncryptionType() {
		return sslEncryptionType;
	}

	/**
	 * Sets encryption type used to encrypt data using this ConnectionFactory.
	 * (default is 1)
	 * 
	 * @param anSslEncryptionType
	 * @throws ImsConnectApiException 
	 */
	public void setSslEncryptionType(byte anSslEncryptionType) throws ImsConnectApiException {
		if (getSslEncryptionType() == anSslEncryptionType) {
			return;
		}
		sslEncryptionType = anSslEncryptionType;
	}

	/**
	 * Returns an InputStream containing the keystore for this java client or null if no client certificate (default is
	 * null).
	 * 
	 * @return the sslKeystore InputStream
	 */
	public InputStream getSslKeystoreInputStream() {
		return sslKeystoreInputStream;
	}

	/**
	 * Sets an InputStream associated with the keystore for this connection.
	 * 
	 * @param anSslKeystoreInputStream
	 */
	public void setSslKeystoreInputStream(InputStream anSslKeystoreInputStream) {
		// Only the reference is kept. Nothing in this class reads from or closes the stream.
		sslKeystoreInputStream = anSslKeystoreInputStream;
	}

	/**
	 * Returns a URL associated with the keystore for this connection or null if no client certificate (default is null).
	 * 
	 * @return the sslKeystore URL
	 */
	public URL getSslKeystoreUrl() {
		return sslKeystoreUrl;
	}

	/**
	 * Sets a URL associated with the keystore for this connection or null if no client certificate (default is null);
	 * 
	 * @param anSslKeystoreUrl
	 */
	public void setSslKeystoreUrl(URL anSslKeystoreUrl) {
		sslKeystoreUrl = anSslKeystoreUrl;
	}

	/**
	 * Returns an path name to search Java Online Client Key Ring or null if default path name.
	 * (default is null).
	 * 
	 * @return the sslKeystoreName
	 */

	public String getSslKeystoreName() {
		return sslKeystoreName;
	}

	/**
	 * Sets a path name to search Java Online Client Key Ring or null if default
	 * path name. (default is null).
	 * 
	 * @param anSslKeystoreName
	 * @throws ImsConnectApiException 
	 */
	public void setSslKeystoreName(String anSslKeystoreName) throws ImsConnectApiException {
		// == compares references, so an equal but distinct String is still assigned. The stored
		// value ends up the same either way.
		if (getSslKeystoreName() == anSslKeystoreName) {
			return;
		}
		sslKeystoreName = anSslKeystoreName;
	}

	/**
	 * Gets a password used to access Java Online Client Key Ring used by this
	 * connection (default is null).
	 * 
	 * @return the sslKeystorePassword
	 */
	public String getSslKeystorePassword() {
		return sslKeystorePassword;
	}

	/**
	 * Sets a password used to access Java Online Client Key Ring used by this
	 * connection (default is null).
	 * 
	 * @param anSslKeystorePassword
	 * @throws ImsConnectApiException 
	 */
	public void setSslKeystorePassword(String anSslKeystorePassword) throws ImsConnectApiException {
		if (getSslKeystorePassword() == anSslKeystorePassword) {
			return;
		}
		sslKeystorePassword = anSslKeystorePassword;
	}

	/**
	 * Returns an InputStream containing the truststore for this java client or null if no client certificate (default is
	 * null).
	 * 
	 * @return the sslTruststore InputStream
	 */
	public InputStream getSslTruststoreInputStream() {
		return sslTruststoreInputStream;
	}

	/**
	 * Sets an InputStream associated with the truststore for this connection.
	 * 
	 * @param anSslTruststoreInputStream
	 */
	public void setSslTruststoreInputStream(InputStream anSslTruststoreInputStream) {
		sslTruststoreInputStream = anSslTruststoreInputStream;
	}

	/**
	 * Returns a URL associated with the truststore for this connection or null if no client certificate (default is
	 * null).
	 * 
	 * @return the sslTruststore URL
	 */
	public URL getSslTruststoreUrl() {
		return sslTruststoreUrl;
	}

	/**
	 * Sets a URL associated with the truststore for this connection or null if no client certificate (default is null).
	 * 
	 * @param anSslTruststoreUrl
	 */
	public void setSslTruststoreUrl(URL anSslTruststoreUrl) {
		sslTruststoreUrl = anSslTruststoreUrl;
	}

	/**
	 * Gets a path name to search Java Online Client Truststore or null if default
	 * path name. (default is null).
	 * 
	 * @return the sslTruststoreName
	 */

	public String getSslTruststoreName() {
		return sslTruststoreName;
	}
	
	/**
	 * Returns the protocol to be used for the SSLContext (default is "TLS").
	 * 
	 */
	public String getSslProtocol() {
		return sslProtocol;
	}
	
	/**
	 * Sets the protocol to be used for the SSLContext.
	 * 
	 */
	public void setSslProtocol(String sslProtocol) {
		// The protocol name is stored as given, with no check in this class.
		this.sslProtocol = sslProtocol;
	}

	/**
	 * Sets a path name to search Java Online Client Truststore or null if default
	 * path name. (default is null).
	 * 
	 * @param anSslTruststoreName
	 * @throws ImsConnectApiException 
	 */
	public void setSslTruststoreName(String anSslTruststoreName) throws ImsConnectApiException {
		if (getSslTruststoreName() == anSslTruststoreName) {
			return;
		}
		sslTruststoreName = anSslTruststoreName;
	}

	/**
	 * Gets a password used to access Java Online Client Truststore used by this
	 * connection (default is null).
	 * 
	 * @return the sslTruststorePassword
	 */
	public String getSslTruststorePassword() {
		return sslTruststorePassword;
	}

	/**
	 * Sets a password used to access Java Online Client Truststore used by this
	 * connection (default is null).
	 * 
	 * @param anSslTruststorePassword
	 * @throws ImsConnectApiException 
	 */
	public void setSslTruststorePassword(String anSslTruststorePassword) throws ImsConnectApiException {
		if (getSslTruststorePassword() == anSslTruststorePassword) {
			return;
		}
		sslTruststorePassword = anSslTruststorePassword;
	}

	/**
	 * Get whether to use SSL for this connection.
	 * 
	 * @return the useSslConnection
	 */
	public boolean isUseSslConnection() {
		return useSslConnection;
	}

	/**
	 * Set whether to use SSL for this connection.
	 * 
	 * @param aUseSslConnection -
	 *            true if SSL should be used
	 * @throws ImsConnectApiException 
	 */
	public void setUseSslConnection(boolean aUseSslConnection) throws ImsConnectApiException {
		if (isUseSslConnection() == aUseSslConnection) {
			return;
		}
		useSslConnection = aUseSslConnection;
	}

	/**
	 * Test if String parameter has a value.
	 * 
	 * @param inStr
	 * @return true if value exists or false if no value
	 */
	public boolean hasValue(String inStr) {
		// A null string or a whitespace-only string both count as having no value.
		if (inStr != null && inStr.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
