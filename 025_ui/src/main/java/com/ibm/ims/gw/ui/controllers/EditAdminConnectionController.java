package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.preferences.GatewayPreferenceConstants;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.math.BigInteger;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Holds the fields of the admin connection dialog, checks them, and gives the admin connection
 * they describe.
 */
public class EditAdminConnectionController {

	private AdminConnection existing;
	private String name;
	private String host;
	private String port;
	private String userId;
	private String sslContextProtocol;

	/** Starts a new admin connection; its timeouts come from the gateway preferences. */
	public void createNewAdminConn() {
		existing = null;
		name = host = port = userId = sslContextProtocol = null;
	}

	public void editAdminConn(AdminConnection adminConn) {
		existing = adminConn;
		name = adminConn.getName();
		host = adminConn.getHost();
		port = adminConn.getPort() == null ? null : adminConn.getPort().toString();
		userId = adminConn.getUserId();
		sslContextProtocol = adminConn.getSSLContextProtocol();
	}

	public boolean editingExisting() {
		return existing != null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSSLContextProtocol() {
		return sslContextProtocol;
	}

	public void setSSLContextProtocol(String sslContextProtocol) {
		this.sslContextProtocol = sslContextProtocol;
	}

	/**
	 * The first error in the fields, or null. Empty fields are not errors here; the dialog keeps
	 * OK disabled until name, host and port are given. A new name must not be taken by another
	 * admin connection.
	 */
	public String validateInput() {
		if (name != null && !name.isEmpty()) {
			if (!Utility.isValidName(name)) {
				return GwMessages.getError().getString("IMS_CONNECTION_NAME_ERROR_MESSAGE"); //$NON-NLS-1$
			}
			if (!editingExisting()) {
				for (AdminConnection conn : GwNavController.getSingletonInstance().getAdminConnList()) {
					if (name.trim().equals(conn.getName())) {
						return GwMessages.getError().getString("PPW_DUPLICATE_NAME"); //$NON-NLS-1$
					}
				}
			}
		}
		if (host != null && !host.isEmpty() && (host.trim().isEmpty() || host.trim().contains(" "))) { //$NON-NLS-1$
			return GwMessages.getError().getString("IMS_IPADDR_ERROR_MESSAGE"); //$NON-NLS-1$
		}
		if (port != null && !port.isEmpty()) {
			try {
				int p = Integer.parseInt(port.trim());
				if (p < 1 || p > 65535) {
					return GwMessages.getError().getString("IMS_PORTNUM_ERROR_MESSAGE"); //$NON-NLS-1$
				}
			} catch (NumberFormatException e) {
				return GwMessages.getError().getString("IMS_PORTNUM_ERROR_MESSAGE"); //$NON-NLS-1$
			}
		}
		return null;
	}

	/** The admin connection the fields describe; an edited one keeps its timeouts. */
	public AdminConnection getAdminConn() {
		AdminConnection conn = new AdminConnection();
		conn.setName(name == null ? null : name.trim());
		conn.setHost(host == null ? null : host.trim());
		conn.setPort(port == null || port.trim().isEmpty() ? null : new BigInteger(port.trim()));
		conn.setUserId(userId);
		conn.setSSLContextProtocol(sslContextProtocol);
		if (existing != null) {
			conn.setConnectTimeout(existing.getConnectTimeout());
			conn.setReadTimeout(existing.getReadTimeout());
		} else if (TransactionModelPlugin.getDefault() != null) {
			IPreferenceStore store = TransactionModelPlugin.getDefault().getPreferenceStore();
			conn.setConnectTimeout(store.getInt(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT));
			conn.setReadTimeout(store.getInt(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT));
		}
		return conn;
	}
}
