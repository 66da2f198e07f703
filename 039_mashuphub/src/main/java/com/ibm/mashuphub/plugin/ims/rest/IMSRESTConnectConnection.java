/*
 * Holds the gateway address and SSL settings of one connection, opens it through the client's
 * ConnectionFactory and closes it again. The timeout and store streams must be set before connect,
 * which reads them only while building the factory. Interactions from createInteraction get this
 * object, whose package-private getters expose the open client connection, host and port. A failed
 * connect leaves no connection, and close always clears it and tells the manager, if set.
 */
package com.ibm.mashuphub.plugin.ims.rest;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ConnectionFactory;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.mashuphub.plugin.ims.IMSConnectCommunicationException;
import com.ibm.mashuphub.plugin.ims.IMSConnectErrorMessage;
import com.ibm.mashuphub.plugin.ims.IMSConnectErrorMessageResourceBundle;
import com.ibm.mashuphub.plugin.ims.IMSConnectException;
import com.ibm.mashuphub.plugin.ims.IMSConnectInteractionSpec;

import java.io.InputStream;

/**
 * A connection to the transaction gateway, made with the project's client of 010_connect
 * (com.ibm.ims.connect): host, port, socket timeout and, for SSL, the key store and trust store
 * the entry keeps.
 */
public class IMSRESTConnectConnection {

	private final String hostname;
	private final int port;
	private final String keyStoreName;
	private final String keyStorePassword;
	private final String trustStoreName;
	private final String trustStorePassword;
	private final String encryptionLevel;
	/**
	 * Set by setConnectionManager; when it stays null, close notifies no one.
	 */
	private IMSRESTConnectionManager manager;
	private int socketTimeout;
	private InputStream keyStoreFile;
	private InputStream trustStoreFile;
	/**
	 * Null until connect succeeds, and again after a failed connect or after close.
	 */
	private Connection connection;

	IMSRESTConnectConnection(String hostname, int port, String keyStoreName, String keyStorePassword,
			String trustStoreName, String trustStorePassword, String encryptionLevel) {
		this.hostname = hostname;
		this.port = port;
		this.keyStoreName = keyStoreName;
		this.keyStorePassword = keyStorePassword;
		this.trustStoreName = trustStoreName;
		this.trustStorePassword = trustStorePassword;
		this.encryptionLevel = encryptionLevel;
	}

	public void setConnectionManager(IMSRESTConnectionManager manager) {
		this.manager = manager;
	}

	/** Milliseconds to wait for the connection and for each response; 0 keeps the client's default. */
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setKeyStoreFile(InputStream keyStoreFile) {
		this.keyStoreFile = keyStoreFile;
	}

	public void setTrustStorefile(InputStream trustStoreFile) {
		this.trustStoreFile = trustStoreFile;
	}

	public IMSRESTInteraction createInteraction(IMSConnectInteractionSpec spec) {
		return new IMSRESTInteraction(this, spec);
	}

	/** Opens the socket to the gateway. */
	public void connect() throws IMSConnectException {
		try {
			ConnectionFactory f = new ConnectionFactory();
			f.setHostName(hostname);
			f.setPortNumber(port);
			// A timeout of 0 or less leaves both the connect and interaction timeouts at the
			// client's defaults.
			if (socketTimeout > 0) {
				f.setSocketConnectTimeout(socketTimeout);
				f.setInteractionTimeout(socketTimeout);
			}
			// Either stream alone turns on SSL, and only a store whose stream is given gets its
			// name and password; a trust store alone gives SSL without a key store.
			if (keyStoreFile != null || trustStoreFile != null) {
				f.setUseSslConnection(true);
				f.setSslEncryptionType(encryptionType(encryptionLevel));
				if (keyStoreFile != null) {
					f.setSslKeystoreInputStream(keyStoreFile);
					f.setSslKeystoreName(keyStoreName);
					f.setSslKeystorePassword(keyStorePassword);
				}
				if (trustStoreFile != null) {
					f.setSslTruststoreInputStream(trustStoreFile);
					f.setSslTruststoreName(trustStoreName);
					f.setSslTruststorePassword(trustStorePassword);
				}
			}
			connection = f.getConnection();
			connection.connect();
		} catch (Exception e) {
			// Drops any half-made connection so getConnection returns null after a failure; the
			// message carries host, port and the cause's text in the locale this thread set.
			connection = null;
			throw new IMSConnectCommunicationException(IMSConnectErrorMessageResourceBundle.getMessage(
					IMSConnectErrorMessage.IRW0003E, hostname, String.valueOf(port), e.getMessage()), e);
		}
	}

	/**
	 * Matched case-insensitively; any other value, null included, maps to WEAK.
	 */
	private static byte encryptionType(String level) {
		if ("STRONG".equalsIgnoreCase(level)) {
			return ApiProperties.SSL_ENCRYPTIONTYPE_STRONG;
		}
		if ("NONE".equalsIgnoreCase(level)) {
			return ApiProperties.SSL_ENCRYPTIONTYPE_NONE;
		}
		return ApiProperties.SSL_ENCRYPTIONTYPE_WEAK;
	}

	Connection getConnection() {
		return connection;
	}

	String getHostname() {
		return hostname;
	}

	int getPort() {
		return port;
	}

	/** Closes the socket, if open, and leaves the manager's list. */
	public void close() {
		try {
			if (connection != null && connection.isConnected()) {
				connection.disconnect();
			}
		} catch (ImsConnectApiException e) {
			// the socket is gone either way
		} finally {
			// Runs even when disconnect throws, so the object always ends unconnected and out of
			// the manager's list.
			connection = null;
			if (manager != null) {
				manager.closed(this);
			}
		}
	}
}
