/*
 * Holds the options one interaction runs with and checks each against IMSInteractionSpecProperties
 * and the CCI verb values as it is set. The managed connection reads every field on each execute
 * and writes mapName back from the reply, so a spec reused across interactions carries the last
 * reply's MOD name into the next request. The defaults give a send-receive IMS transaction,
 * send-then-commit, no confirmation and zero timeouts.
 */
package com.ibm.connector2.ims.ico;

import javax.resource.ResourceException;
import javax.resource.cci.InteractionSpec;

/**
 * What an IMSInteraction is to do: the interaction verb, the IMS request type, the commit mode and
 * sync level of the OTMA message, timeouts and the names put in its headers.
 */
public class IMSInteractionSpec implements InteractionSpec, IMSInteractionSpecProperties
{
	private int interactionVerb = SYNC_SEND_RECEIVE;
	private int imsRequestType = IMS_REQUEST_TYPE_IMS_TRANSACTION;
	private int commitMode = SEND_THEN_COMMIT;
	private int syncLevel = SYNC_LEVEL_NONE;
	private int executionTimeout = 0;
	private int socketTimeout = 0;
	private boolean purgeAsyncOutput = true;
	private boolean reRoute = false;
	private String reRouteName = null;
	private String ltermName = null;
	/**
	 * Overwritten with the reply's MOD name after every execute that is not send-only.
	 */
	private String mapName = null;
	private String altClientID = null;

	public int getInteractionVerb() {
		return interactionVerb;
	}

	public void setInteractionVerb(int verb) throws ResourceException {
		// CCI numbers SYNC_SEND 0, SYNC_SEND_RECEIVE 1 and SYNC_RECEIVE 2, so the accepted set is
		// 0 to 6 without 2. For example, 2 and 7 are refused and 3 (end conversation) is kept.
		if (verb < SYNC_SEND || verb > SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT || verb == SYNC_RECEIVE) {
			throw new ResourceException("Interaction verb " + verb + " is not supported");
		}
		interactionVerb = verb;
	}

	public int getImsRequestType() {
		return imsRequestType;
	}

	public void setImsRequestType(int type) throws ResourceException {
		// Accepts 1 to 3, the three request types in the properties interface.
		if (type < IMS_REQUEST_TYPE_IMS_TRANSACTION || type > IMS_REQUEST_TYPE_MFS_TRANSACTION) {
			throw new ResourceException("IMS request type " + type + " is not supported");
		}
		imsRequestType = type;
	}

	public int getCommitMode() {
		return commitMode;
	}

	public void setCommitMode(int mode) throws ResourceException {
		// Only 0 and 1 pass; 2 is refused.
		if (mode != COMMIT_THEN_SEND && mode != SEND_THEN_COMMIT) {
			throw new ResourceException("Commit mode " + mode + " is not supported");
		}
		commitMode = mode;
	}

	public int getSyncLevel() {
		return syncLevel;
	}

	public void setSyncLevel(int level) throws ResourceException {
		if (level != SYNC_LEVEL_NONE && level != SYNC_LEVEL_CONFIRM) {
			throw new ResourceException("Sync level " + level + " is not supported");
		}
		syncLevel = level;
	}

	public int getExecutionTimeout() {
		return executionTimeout;
	}

	public void setExecutionTimeout(int timeout) throws ResourceException {
		// -1 and anything above it are kept; -2 and below are refused.
		if (timeout < -1) {
			throw new ResourceException("Execution timeout " + timeout + " is not valid");
		}
		executionTimeout = timeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int timeout) throws ResourceException {
		// Zero is allowed; the managed connection passes positive values to the socket and sends 0
		// for anything else.
		if (timeout < 0) {
			throw new ResourceException("Socket timeout " + timeout + " is not valid");
		}
		socketTimeout = timeout;
	}

	public boolean getPurgeAsyncOutput() {
		return purgeAsyncOutput;
	}

	public void setPurgeAsyncOutput(boolean purge) throws ResourceException {
		purgeAsyncOutput = purge;
	}

	public boolean getReRoute() {
		return reRoute;
	}

	public void setReRoute(boolean reroute) throws ResourceException {
		reRoute = reroute;
	}

	public String getReRouteName() {
		return reRouteName;
	}

	public void setReRouteName(String name) throws ResourceException {
		reRouteName = name;
	}

	public String getLtermName() {
		return ltermName;
	}

	public void setLtermName(String name) throws ResourceException {
		ltermName = name;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String name) throws ResourceException {
		mapName = name;
	}

	public String getAltClientID() {
		return altClientID;
	}

	public void setAltClientID(String id) throws ResourceException {
		altClientID = id;
	}
}
