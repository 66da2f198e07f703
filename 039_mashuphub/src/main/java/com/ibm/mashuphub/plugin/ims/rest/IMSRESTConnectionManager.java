package com.ibm.mashuphub.plugin.ims.rest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands out connections to the transaction gateway and keeps those not closed yet.
 */
public class IMSRESTConnectionManager {

	private static final IMSRESTConnectionManager instance = new IMSRESTConnectionManager();

	private final Set<IMSRESTConnectConnection> open = Collections.synchronizedSet(new HashSet<IMSRESTConnectConnection>());

	public static IMSRESTConnectionManager getConnectionManager() {
		return instance;
	}

	/**
	 * A new connection to host:port; with a key store or trust store name it is an SSL
	 * connection with the given encryption level ("STRONG", "WEAK" or "NONE").
	 */
	public IMSRESTConnectConnection getConnection(String hostname, int port, String keyStoreName,
			String keyStorePassword, String trustStoreName, String trustStorePassword, String encryptionLevel) {
		IMSRESTConnectConnection c = new IMSRESTConnectConnection(hostname, port, keyStoreName, keyStorePassword,
				trustStoreName, trustStorePassword, encryptionLevel);
		c.setConnectionManager(this);
		open.add(c);
		return c;
	}

	void closed(IMSRESTConnectConnection c) {
		open.remove(c);
	}

	/** The connections handed out and not closed yet. */
	public int getOpenConnectionCount() {
		return open.size();
	}
}
