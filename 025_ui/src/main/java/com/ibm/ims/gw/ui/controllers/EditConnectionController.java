package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.sql.Timestamp;
import java.util.logging.Level;

/**
 * Holds the connection profile being created or edited in the connection profile wizard and
 * saves it on the gateway server.
 */
public class EditConnectionController {

	private final GwServerNode serverNode;
	private GatewayConnection gwConn;
	private boolean editingExisting;

	public EditConnectionController(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void createNewProfile() {
		gwConn = new GatewayConnection();
		editingExisting = false;
	}

	public void editExistingProfile(String profileName) throws GatewayResourceException {
		gwConn = serverNode.getConnController().getProfile(profileName);
		editingExisting = true;
	}

	public boolean editingExisting() {
		return editingExisting;
	}

	public GatewayConnection getGwConn() {
		return gwConn;
	}

	/** Creates the profile on the server, or replaces the edited one. */
	public void saveToGwServer() throws GatewayResourceException {
		if (editingExisting) {
			gwConn = serverNode.getConnController().updateProfile(gwConn);
		} else {
			gwConn = serverNode.getConnController().createProfile(gwConn);
		}
	}

	public String getProfileName() {
		return gwConn.getProfileName();
	}

	public void setProfileName(String profileName) {
		gwConn.setProfileName(profileName);
	}

	public String getHostname() {
		return gwConn.getHostname();
	}

	public void setHostname(String hostname) {
		gwConn.setHostname(hostname);
	}

	public int getPort() {
		return gwConn.getPort() == null ? 0 : gwConn.getPort();
	}

	public void setPort(String port) {
		gwConn.setPort(Integer.valueOf(port.trim()));
	}

	public String getUsername() {
		return gwConn.getUsername();
	}

	public void setUsername(String username) {
		gwConn.setUsername(username);
	}

	public void setPassword(String password) {
		gwConn.setPassword(password);
	}

	public boolean isPasswordExist() {
		return gwConn.isPasswordExist();
	}

	public void setIsPasswordChanged(boolean passwordChanged) {
		gwConn.setPasswordChanged(passwordChanged);
	}

	public String getModifiedBy() {
		return gwConn.getModifiedBy();
	}

	public void setModifiedBy(String modifiedBy) {
		gwConn.setModifiedBy(modifiedBy);
	}

	public Timestamp getModifiedTime() {
		return gwConn.getModifiedTime();
	}

	/** Takes a time in the form yyyy-mm-dd hh:mm:ss[.f...]; other text leaves the time as it is. */
	public void setModifiedTime(String modifiedTime) {
		try {
			gwConn.setModifiedTime(Timestamp.valueOf(modifiedTime.trim()));
		} catch (IllegalArgumentException e) {
			// not a time: kept as it was
		}
	}

	public String getComments() {
		return gwConn.getComments();
	}

	public void setComments(String comments) {
		gwConn.setComments(comments);
	}

	public int getConnectionTimeout() {
		return gwConn.getConnectionTimeout() == null ? -1 : gwConn.getConnectionTimeout();
	}

	public void setConnectionTimeout(String timeout) {
		gwConn.setConnectionTimeout(Integer.valueOf(timeout.trim()));
	}

	/** The trace level as the int value of its java.util.logging level; 0 when none was set. */
	public int getTraceLevel() {
		return gwConn.getTraceLevel() == null ? 0 : gwConn.getTraceLevel();
	}

	/** Tracing is on for any level but OFF. */
	public void setTraceLevel(Level level) {
		gwConn.setTraceLevel(level.intValue());
		gwConn.setUsesTrace(!Level.OFF.equals(level));
	}

	public String getTraceDirectory() {
		return gwConn.getTraceDirectory();
	}

	public void setTraceDirectory(String traceDirectory) {
		gwConn.setTraceDirectory(traceDirectory);
	}

	public String getTraceFile() {
		return gwConn.getTraceFile();
	}

	public void setTraceFile(String traceFile) {
		gwConn.setTraceFile(traceFile);
	}

	public boolean getTraceAppend() {
		return gwConn.getTraceAppend();
	}

	public void setTraceAppend(boolean traceAppend) {
		gwConn.setTraceAppend(traceAppend);
	}
}
