/*
 * A mutable holder of connection settings. Each field starts from the matching default constant of
 * ApiProperties, and each setter simply replaces one value. A Connection reads all of them when
 * this object is loaded into it.
 */
package com.ibm.ims.connect;

import java.io.InputStream;
import java.net.URL;

/**
 * Holds a set of Connection attributes, to be loaded into a Connection with
 * Connection.loadConnectionAttributesFromObject. The defaults are those of ConnectionFactory.
 */
public class ConnectionAttributes implements ApiProperties {

	/**
	 * These defaults apply until a setter is called, so an object left untouched carries the
	 * ApiProperties values.
	 */
	private String hostName = DEFAULT_HOSTNAME;
	private int portNumber = DEFAULT_PORTNUMBER;
	private byte socketType = DEFAULT_SOCKET_TYPE;
	private String clientId = DEFAULT_CLIENTID;
	private byte sslEncryptionType = DEFAULT_SSL_ENCRYPTIONTYPE;
	/**
	 * The keystore and truststore can each be given as a stream, a URL or a name, with a password.
	 * None of them is set unless a setter is called.
	 */
	private InputStream sslKeystoreInputStream = null;
	private URL sslKeystoreUrl = null;
	private String sslKeystoreName = null;
	private String sslKeystorePassword = null;
	private InputStream sslTruststoreInputStream = null;
	private URL sslTruststoreUrl = null;
	private String sslTruststoreName = null;
	private String sslTruststorePassword = null;
	private boolean useSslConnection = DEFAULT_USE_SSL_CONNECTION;
	private int interactionTimeout = DEFAULT_INTERACTION_TIMEOUT;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String aHostName) {
		// The setters check nothing, so a null host name or a port out of range is stored as
		// given.
		hostName = aHostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int aPortNumber) {
		portNumber = aPortNumber;
	}

	public byte getSocketType() {
		return socketType;
	}

	public void setSocketType(byte aSocketType) {
		socketType = aSocketType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String aClientId) {
		clientId = aClientId;
	}

	public byte getSslEncryptionType() {
		return sslEncryptionType;
	}

	public void setSslEncryptionType(byte anSslEncryptionType) {
		sslEncryptionType = anSslEncryptionType;
	}

	public InputStream getSslKeystoreInputStream() {
		return sslKeystoreInputStream;
	}

	public void setSslKeystoreInputStream(InputStream anSslKeystoreInputStream) {
		// Only the reference to the stream is kept; this class never reads or closes it.
		sslKeystoreInputStream = anSslKeystoreInputStream;
	}

	public URL getSslKeystoreUrl() {
		return sslKeystoreUrl;
	}

	public void setSslKeystoreUrl(URL anSslKeystoreUrl) {
		sslKeystoreUrl = anSslKeystoreUrl;
	}

	public String getSslKeystoreName() {
		return sslKeystoreName;
	}

	public void setSslKeystoreName(String anSslKeystoreName) {
		sslKeystoreName = anSslKeystoreName;
	}

	public String getSslKeystorePassword() {
		return sslKeystorePassword;
	}

	public void setSslKeystorePassword(String anSslKeystorePassword) {
		sslKeystorePassword = anSslKeystorePassword;
	}

	public InputStream getSslTruststoreInputStream() {
		return sslTruststoreInputStream;
	}

	public void setSslTruststoreInputStream(InputStream anSslTruststoreInputStream) {
		// Only the reference to the stream is kept; this class never reads or closes it.
		sslTruststoreInputStream = anSslTruststoreInputStream;
	}

	public URL getSslTruststoreUrl() {
		return sslTruststoreUrl;
	}

	public void setSslTruststoreUrl(URL anSslTruststoreUrl) {
		sslTruststoreUrl = anSslTruststoreUrl;
	}

	public String getSslTruststoreName() {
		return sslTruststoreName;
	}

	public void setSslTruststoreName(String anSslTruststoreName) {
		sslTruststoreName = anSslTruststoreName;
	}

	public String getSslTruststorePassword() {
		return sslTruststorePassword;
	}

	public void setSslTruststorePassword(String anSslTruststorePassword) {
		sslTruststorePassword = anSslTruststorePassword;
	}

	public boolean isUseSslConnection() {
		return useSslConnection;
	}

	public void setUseSslConnection(boolean aUseSslConnection) {
		// This flag is stored apart from the encryption type and the store settings; setting one
		// does not change the others.
		useSslConnection = aUseSslConnection;
	}

	public int getInteractionTimeout() {
		return interactionTimeout;
	}

	public void setInteractionTimeout(int anInteractionTimeout) {
		// The value is stored as given; zero or a negative number is not refused here.
		interactionTimeout = anInteractionTimeout;
	}
}
