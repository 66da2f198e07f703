/*
 * Owns one transport adapter for IMS Connect, chosen once in the constructor from the factory's
 * settings, and runs each interaction over it under the object's lock. Every execute first copies
 * the security identity (request info over factory defaults) and the spec's options onto the
 * adapter, connects if needed, sends one OTMA input message and parses the reply. The handles it
 * gives out and the listeners the connection manager registers are kept in lists. Transport errors
 * reach the listeners before they are thrown, and destroy detaches handles and then disconnects.
 */
package com.ibm.connector2.ims.ico;

import com.ibm.ims.ico.IMSAdapter;
import com.ibm.ims.ico.IMSInputOTMAMsg;
import com.ibm.ims.ico.IMSLocalAdapter;
import com.ibm.ims.ico.IMSOutputOTMAMsg;
import com.ibm.ims.ico.IMSTCPIPAdapter;
import com.ibm.j2ca.extension.logging.LogUtils;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.CommException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * One session with IMS Connect: the transport adapter (TCP/IP, or local on z/OS when the factory
 * names an IMS Connect), opened at the first interaction and kept until destroyed.
 */
public class IMSManagedConnection implements ManagedConnection
{
	private final IMSManagedConnectionFactory mcf;
	private final IMSConnectionRequestInfo cri;
	private final IMSAdapter adapter;
	private final List<ConnectionEventListener> listeners = new ArrayList<ConnectionEventListener>();
	private final List<IMSConnection> handles = new ArrayList<IMSConnection>();
	private PrintWriter logWriter;

	IMSManagedConnection(IMSManagedConnectionFactory mcf, IMSConnectionRequestInfo cri) throws ResourceException {
		this.mcf = mcf;
		this.cri = cri;
		String imsConnectName = mcf.getIMSConnectName();
		// A blank or whitespace-only IMS Connect name counts as unset and selects the TCP/IP
		// adapter.
		if (imsConnectName != null && imsConnectName.trim().length() > 0) {
			adapter = new IMSLocalAdapter(imsConnectName, new LogUtils(Logger.getLogger(IMSManagedConnection.class.getName())));
		} else {
			adapter = new IMSTCPIPAdapter(mcf.getHostName(), mcf.getPortNumber(), mcf.getSSLEnabled(),
					mcf.getSSLKeyStoreName(), mcf.getSSLKeyStorePassword(), mcf.getSSLTrustStoreName(),
					mcf.getSSLTrustStorePassword(), mcf.getSSLEncryptionType(), mcf.getCM0Dedicated());
		}
		logWriter = mcf.getLogWriter();
		adapter.setLogWriter(logWriter);
		// The factory defaults the trace level to 1 and its setter refuses null, so this unboxing
		// finds a value.
		adapter.setTraceLevel(mcf.getTraceLevel().intValue());
		// The CM0Dedicated setter accepts null; TRUE.equals reads null as false.
		adapter.setCFCM0Dedicated(Boolean.TRUE.equals(mcf.getCM0Dedicated()));
		// With no client ID in the request info, the adapter's client ID is not set here.
		if (cri != null && cri.clientID != null) {
			adapter.setClientID(cri.clientID);
		}
	}

	IMSManagedConnectionFactory getManagedConnectionFactory() {
		return mcf;
	}

	IMSConnectionRequestInfo getRequestInfo() {
		return cri;
	}

	String getUserName() {
		// Request-info values take precedence over the factory's, field by field; a null in the
		// request info falls back to the factory value.
		return cri != null && cri.userName != null ? cri.userName : mcf.getUserName();
	}

	/**
	 * Sends the application data to IMS as the spec says and returns the reply's application data,
	 * its MOD name set as the spec's mapName, or null for a send-only interaction (its reply is still read and, in commit mode 0 with sync
	 * level CONFIRM, acknowledged). A DFS message in place of the output, or a non-zero IMS Connect
	 * return code, is thrown as an EISSystemException carrying its text.
	 */
	synchronized byte[] execute(IMSInteractionSpec spec, byte[] appData) throws ResourceException {
		// All interactions on this connection share the one adapter, so each field is set again on
		// every call. Otherwise values from an earlier spec would carry over into this request.
		adapter.setDataStoreName(mcf.getDataStoreName());
		adapter.setUserName(getUserName());
		adapter.setGroupName(cri != null && cri.groupName != null ? cri.groupName : mcf.getGroupName());
		adapter.setPassword(cri != null && cri.password != null ? cri.password : mcf.getPassword());
		adapter.setCommitMode(spec.getCommitMode());
		adapter.setSyncLevel(spec.getSyncLevel());
		adapter.setMode(toMode(spec.getInteractionVerb()));
		adapter.setImsRequestType(spec.getImsRequestType());
		adapter.setMapName(spec.getMapName());
		adapter.setLtermName(spec.getLtermName());
		adapter.setPurgeAsyncOutput(spec.getPurgeAsyncOutput());
		adapter.setReRoute(spec.getReRoute());
		if (spec.getReRouteName() != null) {
			adapter.setReRouteName(spec.getReRouteName());
		}
		if (spec.getAltClientID() != null) {
			adapter.setAltClientID(spec.getAltClientID());
		}
		try {
			byte[] reply;
			if (adapter instanceof IMSTCPIPAdapter) {
				IMSTCPIPAdapter tcp = (IMSTCPIPAdapter) adapter;
				if (!tcp.isConnected()) {
					tcp.connect();
				}
				// A zero or negative spec timeout sets the socket to 0, which clears any timeout a
				// previous interaction set.
				if (spec.getSocketTimeout() > 0) {
					tcp.setSocketTimeout(spec.getSocketTimeout());
				} else {
					tcp.setSocketTimeout(0);
				}
				tcp.send(new IMSInputOTMAMsg().getOTMAMsg(appData, adapter));
				reply = tcp.receive();
			} else {
				IMSLocalAdapter local = (IMSLocalAdapter) adapter;
				if (!local.isConnected()) {
					local.connect();
				}
				reply = local.sendrecv(new IMSInputOTMAMsg().getOTMAMsg(appData, adapter));
			}
			IMSOutputOTMAMsg out = new IMSOutputOTMAMsg();
			out.setMsg(reply);
			// The return code is checked before anything else in the reply, so it takes precedence
			// over a DFS message. Its value becomes the exception's error code, for example "4".
			if (out.getReturnCode() != 0) {
				throw new EISSystemException("IMS Connect return code " + out.getReturnCode() + ", reason "
						+ out.getReasonCode().trim(), Integer.toString(out.getReturnCode()));
			}
			// Only the TCP/IP path sends the acknowledgement, as a second OTMA message with no
			// application data and the adapter in ACK mode. The adapter stays in that mode until
			// the next execute sets the mode again.
			if (spec.getCommitMode() == IMSInteractionSpec.COMMIT_THEN_SEND
					&& spec.getSyncLevel() == IMSInteractionSpec.SYNC_LEVEL_CONFIRM && adapter instanceof IMSTCPIPAdapter) {
				adapter.setMode(IMSAdapter.MODE_ACK);
				((IMSTCPIPAdapter) adapter).send(new IMSInputOTMAMsg().getOTMAMsg(null, adapter));
			}
			// Send-only returns before the mapName write and the DFS check, so the spec's mapName
			// stays as it was.
			if (spec.getInteractionVerb() == IMSInteractionSpec.SYNC_SEND) {
				return null;
			}
			// Written back into the caller's spec, which is how the reply's MOD name reaches the
			// application.
			spec.setMapName(out.getMapName());
			byte[] data = out.getAppData();
			if (out.containsDFS()) {
				throw new EISSystemException(adapter.getDFSMessageAsString(data), "DFS");
			}
			return data;
		} catch (IOException e) {
			fireError(e);
			CommException ce = new CommException(e.toString());
			ce.initCause(e);
			throw ce;
		} catch (GeneralSecurityException e) {
			fireError(e);
			CommException ce = new CommException(e.toString());
			ce.initCause(e);
			throw ce;
		}
	}

	/**
	 * Maps each spec verb to one adapter mode; SYNC_RECEIVE and any value outside 0 to 6 reach the
	 * default branch.
	 */
	private static int toMode(int verb) throws ResourceException {
		switch (verb) {
			case IMSInteractionSpec.SYNC_SEND:
				return IMSAdapter.MODE_SEND_ONLY;
			case IMSInteractionSpec.SYNC_SEND_RECEIVE:
				return IMSAdapter.MODE_SEND_RECEIVE;
			case IMSInteractionSpec.SYNC_END_CONVERSATION:
				return IMSAdapter.MODE_END_CONVERSATION;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT:
				return IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT:
				return IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT:
				return IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT;
			default:
				throw new NotSupportedException("Interaction verb " + verb + " is not supported");
		}
	}

	private void fireError(Exception e) {
		ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_ERROR_OCCURRED, e);
		// Listeners are called on a copy of the list, so one that removes itself during the
		// callback does not break the iteration.
		for (ConnectionEventListener l : new ArrayList<ConnectionEventListener>(listeners)) {
			l.connectionErrorOccurred(event);
		}
	}

	void connectionClosed(IMSConnection handle) {
		// The handle leaves the list before listeners hear of the close.
		handles.remove(handle);
		ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
		event.setConnectionHandle(handle);
		for (ConnectionEventListener l : new ArrayList<ConnectionEventListener>(listeners)) {
			l.connectionClosed(event);
		}
	}

	/**
	 * Subject and info are ignored: every call makes a new handle over this same adapter and
	 * records it.
	 */
	public Object getConnection(Subject subject, ConnectionRequestInfo info) throws ResourceException {
		IMSConnection handle = new IMSConnection(this);
		handles.add(handle);
		return handle;
	}

	public void associateConnection(Object connection) throws ResourceException {
		IMSConnection handle = (IMSConnection) connection;
		// The handle is removed from the list of the managed connection it came from before it
		// joins this one. When that is this same object, the net result is one entry.
		handle.getManagedConnection().handles.remove(handle);
		handle.associate(this);
		handles.add(handle);
	}

	public void cleanup() throws ResourceException {
		for (IMSConnection handle : handles) {
			handle.associate(null);
		}
		handles.clear();
	}

	public void destroy() throws ResourceException {
		// Handles are detached before the transport closes. Only a connected adapter is
		// disconnected, and any failure there becomes a CommException.
		cleanup();
		if (adapter.isConnected()) {
			try {
				if (adapter instanceof IMSTCPIPAdapter) {
					((IMSTCPIPAdapter) adapter).disconnect();
				} else {
					((IMSLocalAdapter) adapter).disconnect();
				}
			} catch (Exception e) {
				CommException ce = new CommException(e.toString());
				ce.initCause(e);
				throw ce;
			}
		}
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		listeners.remove(listener);
	}

	public XAResource getXAResource() throws ResourceException {
		throw new NotSupportedException("Global transactions are not supported");
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new NotSupportedException("Local transactions are not supported");
	}

	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		return new ManagedConnectionMetaData() {
			public String getEISProductName() {
				return "IMS";
			}

			public String getEISProductVersion() {
				return "";
			}

			public int getMaxConnections() {
				return 0;
			}

			public String getUserName() {
				return IMSManagedConnection.this.getUserName();
			}
		};
	}

	public void setLogWriter(PrintWriter out) throws ResourceException {
		// The new writer also goes to the adapter, so trace output follows the connection
		// manager's choice.
		logWriter = out;
		adapter.setLogWriter(out);
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return logWriter;
	}
}
