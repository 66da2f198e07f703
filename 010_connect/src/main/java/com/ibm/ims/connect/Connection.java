package com.ibm.ims.connect;

import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;

import javax.net.ssl.SSLContext;

/**
This Connection interface is the main point of entry into the IMS Connect API.
Through the Connection interface, a user can create an IMS Connect API
Connection...
<ol>
<li> Connect to an IMS Connect instance
<li> Create an IMS Connect API Interaction
<li> Obtain an IMS Connect API TmInteraction
<li> Disconnect from an IMS Connect API
</ol>

@see TmInteraction

*/

public interface Connection extends ApiProperties {
	/**
	 * As an interface field this string is implicitly public as well as static and final, so every
	 * Connection implementation and caller can read it. It plays no part in the connect, send,
	 * receive or attribute methods declared below.
	 */
	static final			String		copyright							= "Licensed Material - Property of Example Corp. All Rights Reserved. ";

	/**
	 * Traverses the layers of the IMS Connect API, creating a TCP/IP
	 * connection from a local port on the client machine to a server and port
	 * designated in the Connection attributes by IP address or by hostname,
	 * and port number. The layers of the IMS Connect API are connected and
	 * the IMS Connect API is in state CONNECTED.
	 * 
	 * @exception ImsConnectApiException
	 * @exception ImsConnectCommunicationException
	 * @exception SocketException
	 */
	public void connect() throws ImsConnectApiException, ImsConnectCommunicationException, SocketException;

	/**
	 * Disconnects from an IMS Connect instance. Traverses the layers of the
	 * IMS Connect API, ending the TCP/IP connection from a port on the client
	 * machine to a server and port. The layers of the IMS Connect API are
	 * disconnected and state is DISCONNECTED. Deletes all instances of
	 * interaction associated with this connection.
	 * @throws ImsConnectApiException 
	 */
	public void disconnect() throws ImsConnectApiException;

	/**
	 * Returns an IMS Connect interaction.
	 * 
	 * @return an IMS Connect interaction
	 * @throws ImsConnectApiException 
	 */
	public TmInteraction createInteraction() throws ImsConnectApiException;

	/**
	 * Returns an IMS Connect interaction.
	 * 
	 * @param inTmInteractionAttributes
	 * @return an IMS Connect interaction
	 * @throws ImsConnectApiException 
	 */
	public TmInteraction createInteraction(TmInteractionAttributes inTmInteractionAttributes) throws ImsConnectApiException;

	/**
	 * Loads a user specified text properties file. The properties file
	 * must be formatted as Java property files in the form
	 * 
	 * <code>propertyName=propertyValue</code>
	 * 
	 * Lines starting with "#" are treated as comments; the file header should
	 * be placed on a comment line.
	 * 
	 * The properties name must be specified by absolute or relative File
	 * specification, as appropriate for the execution environment; relative
	 * specification is relative to the working directory for the application;
	 * on z/OS the working directory is the HOME directory which may not be the
	 * same as the current working directory.
	 * 
	 * If a duplicate property value is encountered in the file, the last
	 * occurrence is assigned.
	 * 
	 * An attempt to set a value illegal for the property is flagged at the
	 * time the property file is loaded. If the property file attempts to set
	 * an unknown property name the setting is ignored.
	 * 
	 * For details on getting and setting properties of a Connection, see
	 * {@link com.ibm.ims.connect.ConnectionAttributes}.
	 * 
	 * @param anConnectionAttributesFileName 
	 * An absolute or a relative designation of a File
	 *                              specifying the name of a user specified
	 *                              properties file. (default none)
	 *                              
	 * @throws Exception
	 */
	public void loadConnectionAttributesFromFile(String anConnectionAttributesFileName) throws Exception;

	/**
	 * Loads the connection attributes from a ConnectionAttributes object.
	 * 
	 * For details on getting and setting properties of a Connection, see
	 * {@link com.ibm.ims.connect.ConnectionAttributes}.
	 * 
	 * @param anConnectionAttributes 
	 * An object containing the connection attributes to be loaded.
	 * 
	 */
	public void loadConnectionAttributesFromObject(ConnectionAttributes anConnectionAttributes);

	/**
	 * Provides facility for obtaining returns from an IMS transaction
	 * processing.
	 * 
	 * The IMS Connect API requires that each send must be immediately followed
	 * by a corresponding receive or IMS try to start a reply may fail. This
	 * may result in repetitions of the failed send or receive in an attempt to
	 * re-synchronize the code-and any other programs expecting a response on
	 * the same port-and IMS.
	 * 
	 * Obtains a part of response or all of the response from IMS Connect. An
	 * interaction that signifies the IMS commit mode MODE1 assures that a
	 * transaction response is received after a send interaction.
	 * 
	 * This method is invoked to receive response as scheduled by the IMS input
	 * to IMS Connect.
	 * 
	 * Returned buffer is a full IMS Connect response to the input message.
	 * 
	 * This if the IS_MORE_DATA bit in the STATUS_INDICATOR field of the
	 * returned bytes from an interaction indicates that not all data has been
	 * received, the maximum amount of time to wait for a complete response can
	 * be specified by setting the TmProperties.TM_RECEIVE_TIMEOUT bit
	 * in the interaction properties. If the TmProperties.TM_RECEIVE_TIMEOUT
	 * time passes and not all data has still not been received, the data
	 * received will be delivered to the application and the IS_MORE_DATA
	 * indicator will be set to a value X'01'.
	 * 
	 * If sufficient data has been received by the RECEIVE API call to fill the
	 * supplied area, the data will be delivered to the application and the
	 * IS_MORE_DATA indicator will be set to a value X'01'.
	 * @return byte[]
	 * @exception Exception
	 */

	public byte[] receive() throws Exception;

	/**
	 * Sends a message to IMS Connect.
	 * 
	 * @param buf
	 * @throws ImsConnectApiException 
	 */

	public void send(byte[] buf) throws ImsConnectApiException;

		/**
		 * Provides a way to determine if this connection has been established
		 * successfully.
		 */
		public boolean isConnected();

		/**
		 * Returns the size 8 String identifying the client.
		 * (default is all blanks)
		 * 
		 * @return size 8 String clientId
		 */
		public String getClientId();

		/**
		 * Set connection clientId.
		 * (default is all blanks)
		 * @param newClientId
		 * @throws ImsConnectApiException 
		 */
		public void setClientId(String newClientId) throws ImsConnectApiException;

		/**
		 * Gets IMS Connect server IP address or host name.
		 * @return String hostName
		 */
		public String getHostName();

		/**
		 * Sets IMS Connect server IP address or host name.
		 * @param anHostName
		 * @throws ImsConnectApiException 
		 */
		public void setHostName(String anHostName) throws ImsConnectApiException;

		/**
		 * Returns the amount of time, in milliseconds, the system will wait for
		 * a non-synchronous reply to the message sent to IMS Connect. (default
		 * is -1)
		 * 
		 * @return int timeout
		 */
		public int getInteractionTimeout();

		/**
		 * Sets the amount of time, in milliseconds, the system will wait for a
		 * non-synchronous reply to a message sent to IMS Connect. (-1 is wait
		 * indefinitely.)
		 * 
		 * Note: The amount of time specific for the DATASTORID in the IMS
		 * system must complete ahead of the value specified for the
		 * Connection.setInteractionTimeout method.
		 * 
		 * @param anInteractionTimeout
		 * @throws ImsConnectApiException 
		 */
		public void setInteractionTimeout(int anInteractionTimeout) throws ImsConnectApiException;

		/**
		 * Returns the port number of IMS Connect. (default is 9999)
		 * 
		 * @return int port number
		 */
		public int getPortNumber();

		/**
		 * Sets the port number of IMS Connect and valid values are a number
		 * between 1 and 65535. A valid port number is required for all socket
		 * types. (default is 9999)
		 * 
		 * @param aPortNumber
		 * @throws ImsConnectApiException 
		 */
		public void setPortNumber(int aPortNumber) throws ImsConnectApiException;

		/**
		 * Returns the timeout for the IMS Connect socket connection attempt.
		 * 
		 * @return int the socket connect timeout
		 */
		public int getSocketConnectTimeout();

		/**
		 * Sets socket connect timeout.
		 * 
		 * @param aSocketConnectTimeout
		 * @throws ImsConnectApiException 
		 */
		public void setSocketConnectTimeout(int aSocketConnectTimeout) throws ImsConnectApiException;

	/**
	 * Returns the type of socket connection, which takes one of the
	 * values SOCKET_TYPE_12K, SOCKET_TYPE_32K or SOCKET_TYPE_SHARED.
	 */
	public byte getSocketType();

	/**
	 * Sets the type of socket connection, which takes one of the values
	 * SOCKET_TYPE_12K, SOCKET_TYPE_32K or SOCKET_TYPE_SHARED
	 * and valid values are:
	 * <ol>
	 * <li>SOCKET_TYPE_12K, when it is important to minimize memory use for
	 * this connection
	 * <li>SOCKET_TYPE_32K, when large amounts of data are to be exchanged over
	 * this connection
	 * <li>SOCKET_TYPE_SHARED, when large amounts of data from this connection
	 * are not expected but rapid response time is important
	 * </ol>
	 * 
	 * @param anSocketType
	 * @throws ImsConnectApiException 
	 */
	public void setSocketType(byte anSocketType) throws ImsConnectApiException;

	/**
	 * Returns an encryption type used to encrypt data using the connection.
	 * 
	 * @return byte sslEncryptionType
	 */
	public byte getSslEncryptionType();

	/**
	 * Sets encryption type used to encrypt data using this connection.
	 * 
	 * @param anSslEncryptionType
	 * @throws ImsConnectApiException 
	 */
	public void setSslEncryptionType(byte anSslEncryptionType) throws ImsConnectApiException;

	/**
	 * Returns an InputStream containing the keystore for this java client or null if no client certificate (default is
	 * null).
	 * 
	 * @return InputStream sslKeystore
	 */
	public InputStream getSslKeystoreInputStream();

	/**
	 * Sets an InputStream associated with the keystore for this connection.
	 * 
	 * @param anSslKeystoreInputStream
	 */
	public void setSslKeystoreInputStream(InputStream anSslKeystoreInputStream);

	/**
	 * Returns a URL associated with the keystore for this connection or null if no client certificate (default is null).
	 * 
	 * @return URL sslKeystore
	 */
	public URL getSslKeystoreUrl();

	/**
	 * Sets a URL associated with the keystore for this connection or null if no client certificate (default is null);
	 * 
	 * @param anSslKeystoreUrl
	 */
	public void setSslKeystoreUrl(URL anSslKeystoreUrl);

	/**
	 * Returns an path name to search Java Online Client Key Ring or null if default path name.
	 * (default is null).
	 * 
	 * @return String sslKeystoreName
	 */
	public String getSslKeystoreName();

	/**
	 * Sets a path name to search Java Online Client Key Ring or null if default
	 * path name. (default is null).
	 * 
	 * @param anSslKeystoreName
	 * @throws ImsConnectApiException 
	 */
	public void setSslKeystoreName(String anSslKeystoreName) throws ImsConnectApiException;

	/**
	 * Gets a password used to access Java Online Client Key Ring used by this
	 * connection (default is null).
	 * 
	 * @return String sslKeystorePassword
	 */
	public String getSslKeystorePassword();

	/**
	 * Sets a password used to access Java Online Client Key Ring used by this
	 * connection (default is null).
	 * 
	 * @param anSslKeystorePassword
	 * @throws ImsConnectApiException 
	 */
	public void setSslKeystorePassword(String anSslKeystorePassword) throws ImsConnectApiException;

	/**
	 * Returns an InputStream containing the truststore for this java client or null if no client certificate (default is
	 * null).
	 * 
	 * @return InputStream sslTruststore
	 */
	public InputStream getSslTruststoreInputStream();

	/**
	 * Sets an InputStream associated with the truststore for this connection.
	 * 
	 * @param anSslTruststoreInputStream
	 */
	public void setSslTruststoreInputStream(InputStream anSslTruststoreInputStream);

	/**
	 * Returns a URL associated with the truststore for this connection or null if no client certificate (default is
	 * null).
	 * 
	 * @return URL sslTruststore
	 */
	public URL getSslTruststoreUrl();

	/**
	 * Sets a URL associated with the truststore for this connection or null if no client certificate (default is null).
	 * 
	 * @param anSslTruststoreUrl
	 */
	public void setSslTruststoreUrl(URL anSslTruststoreUrl);

	/**
	 * Gets a path name to search Java Online Client Truststore or null if default
	 * path name. (default is null).
	 * 
	 * @return String sslTruststoreName
	 */
	public String getSslTruststoreName();

	/**
	 * Sets a path name to search Java Online Client Truststore or null if default
	 * path name. (default is null).
	 * 
	 * @param anSslTruststoreName
	 * @throws ImsConnectApiException 
	 */
	public void setSslTruststoreName(String anSslTruststoreName) throws ImsConnectApiException;

	/**
	 * Gets a password used to access Java Online Client Truststore used by this
	 * connection (default is null).
	 * 
	 * @return String sslTruststorePassword
	 */
	public String getSslTruststorePassword();

	/**
	 * Sets a password used to access Java Online Client Truststore used by this
	 * connection (default is null).
	 * 
	 * @param anSslTruststorePassword
	 * @throws ImsConnectApiException 
	 */
	public void setSslTruststorePassword(String anSslTruststorePassword) throws ImsConnectApiException;

	/**
	 * Returns the cipher suites which are supported for use by the current connection.
	 */

	public String[] getSupportedCipherSuites();

	/**
	 * Get whether to use SSL for this connection.
	 * 
	 * @return boolean useSslConnection
	 */
	public boolean isUseSslConnection();

	/**
	 * Set whether to use SSL for this connection.
	 * 
	 * @param aUseSslConnection
	 * @throws ImsConnectApiException 
	 */
	public void setUseSslConnection(boolean aUseSslConnection) throws ImsConnectApiException;
	
	/**
	 * Associates a custom SSLContext loaded by the application with the connection.
	 * If specified, this overrides the SSL properties configured for the connection, including <code>sslKeystoreInputStream</code>, <code>sslKeystoreUrl</code>,
	 * <code>sslKeystoreName</code>, <code>sslTruststoreInputStream</code>, <code>sslTruststoreUrl</code>, <code>sslTruststoreName</code>,
	 * and <code>sslProtocol</code>.
	 * @param sslContext
	 */
	public void setCustomSslContext(SSLContext sslContext);
}
