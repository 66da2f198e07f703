/*
 * Acts as the connector's managed connection factory. It holds the connection settings (DRA name,
 * database view name, host and port), hands out ClientDataSource objects bound to a connection
 * manager, and builds or picks ClientManagedConnection objects for that manager. equals and
 * hashCode compare the four settings, so separate factories with the same settings count as equal,
 * both here and in matchManagedConnections. A transient synchronized map caches prepared
 * statements by their native text and is rebuilt after deserialization. Tracing runs on two
 * independent channels: the static XMLTrace switches and this factory's own log writer with its
 * traceLevel.
 */
package com.ibm.ims.rds;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

public class ClientManagedConnectionFactory implements
		ManagedConnectionFactory, Serializable {
	/**
	 * Fixed stream id; if it changes, factories serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 3439246192859140621L;
	/**
	 * Transient, so a deserialized factory has no log writer and its J2EE trace stays off until
	 * setLogWriter is called again.
	 */
	transient PrintWriter logWriter;
	/**
	 * Level for the log-writer channel only, separate from XMLTrace.libTraceLevel: 3 traces entry
	 * and exit of factory methods, 4 adds results, 9 traces setters and 10 adds their arguments.
	 * Unlike the writer, it is serialized.
	 */
	int traceLevel = 0;
	private String databaseViewName;
	private String draName;
	private Integer portNumber;
	private String hostName;
	private String databaseURL;
	/**
	 * Stored only by the no-argument createConnectionFactory, which fills it once and reuses it;
	 * the one-argument variant never assigns it.
	 */
	private ConnectionManager connectionManager;
	/**
	 * Written by both createConnectionFactory variants and false whenever a
	 * ClientConnectionManager is in use.
	 */
	private boolean isManagedServer;
	/**
	 * Keys are native statement strings and values are ClientPreparedStatement objects. The
	 * synchronized wrapper makes each single put or remove atomic across threads.
	 */
	private transient Map cachedPreparedStatements;

	public ClientManagedConnectionFactory() {

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 2)) {
			XMLTrace.currentTrace().logConstructorEntry(
					"ClientManagedConnectionFactory()");
		}

		if ((logWriter != null) && (traceLevel >= 2)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory()]");
		}

		// Created here and again in readObject, because deserialization does not restore a
		// transient field and would otherwise leave it null.
		cachedPreparedStatements = Collections.synchronizedMap(new HashMap());

		if ((logWriter != null) && (traceLevel >= 2)) {
			logJ2EETrace("<- [ClientManagedConnectionFactory()]");
		}

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 2)) {
			XMLTrace.currentTrace().logConstructorExit(
					"ClientManagedConnectionFactory()");
		}
	}

	/**
	 * Non-managed path: on the first call it creates a ClientConnectionManager, stores it, and
	 * reuses it on later calls. Each call still returns a new ClientDataSource tied to that
	 * manager and to this factory.
	 */
	public Object createConnectionFactory() throws ResourceException {

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			XMLTrace.currentTrace().logEntry(
					"ClientManagedConnectionFactory.createConnectionFactory()");
		}
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.createConnectionFactory()]");
		}

		ClientDataSource dataSource = null;

		// isManagedServer is reset only when the manager is first created. A later call keeps
		// whatever value the last one-argument call left.
		if (connectionManager == null) {
			connectionManager = new ClientConnectionManager();
			isManagedServer = false;
		}
		dataSource = new ClientDataSource(connectionManager, this);

		if ((logWriter != null) && (traceLevel >= 3)) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [DataSource: " + dataSource + "]");
			}

			logJ2EETrace("<- [ClientManagedConnectionFactory.createConnectionFactory()]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			if (XMLTrace.libTraceLevel >= 4) {
				XMLTrace.currentTrace().logResult(String.valueOf(dataSource));
			}
			XMLTrace.currentTrace().logExit(
					"ClientManagedConnectionFactory.createConnectionFactory()");
		}
		return dataSource;
	}

	/**
	 * Managed path: a null manager is rejected with a ClientEISSystemException built from the
	 * INVALID_CONNECTION_MANAGER message. The argument is not kept in connectionManager, so a
	 * later no-argument call still creates its own manager.
	 */
	public Object createConnectionFactory(ConnectionManager cxManager)
			throws ResourceException {

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			XMLTrace.currentTrace()
					.logEntry(
							"ClientManagedConnectionFactory.createConnectionFactory(ConnectionManager)");
		}

		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.createConnectionFactory(ConnectionManager)]");
		}

		ClientDataSource dataSource = null;

		if (cxManager == null) {
			Object[] msgInserts = { "ClientManagedConnectionFactory" };
			throw new ClientEISSystemException(
					IMSErrorMessages.getIMSBundle().getString(
							"INVALID_CONNECTION_MANAGER", msgInserts),
					logWriter, traceLevel);
		}

		// Any manager other than the library's own ClientConnectionManager marks the factory as
		// running under a managed server.
		if (cxManager instanceof ClientConnectionManager) {
			isManagedServer = false;
		} else {
			isManagedServer = true;
		}
		dataSource = new ClientDataSource(cxManager, this);

		if ((logWriter != null) && (traceLevel >= 3)) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [DataSource: " + dataSource + "]");
			}

			logJ2EETrace("<- [ClientManagedConnectionFactory.createConnectionFactory(ConnectionManager)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			if (XMLTrace.libTraceLevel >= 4) {
				XMLTrace.currentTrace().logResult(String.valueOf(dataSource));
			}
			XMLTrace.currentTrace()
					.logExit(
							"ClientManagedConnectionFactory.createConnectionFactory(ConnectionManager)");
		}
		return dataSource;
	}

	/**
	 * Each call builds a new ClientManagedConnection from this factory's view and DRA names. Host
	 * and port are not passed. The managed flag comes from the request info, not from the
	 * factory's isManagedServer field. crInfo must be a ClientConnectionRequestInfo: another type
	 * fails the cast with a ClassCastException, and null fails with a NullPointerException at
	 * getIsManagedServer.
	 */
	public ManagedConnection createManagedConnection(Subject subject,
			ConnectionRequestInfo crInfo) throws ResourceException {

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			XMLTrace.currentTrace()
					.logEntry(
							"ClientManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)");
		}

		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)]");
		}

		ManagedConnection managedConnection = null;

		ClientConnectionRequestInfo imsCRInfo = (ClientConnectionRequestInfo) crInfo;

		managedConnection = new ClientManagedConnection(databaseViewName,
				subject, this, draName, imsCRInfo.getIsManagedServer());

		if ((logWriter != null) && (traceLevel >= 3)) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [ManagedConnection: " + managedConnection
						+ "]");
			}

			logJ2EETrace("<- [ClientManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			if (XMLTrace.libTraceLevel >= 4) {
				XMLTrace.currentTrace().logResult(
						String.valueOf(managedConnection));
			}
			XMLTrace.currentTrace()
					.logExit(
							"ClientManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)");
		}
		return managedConnection;
	}

	/**
	 * Returns the first ClientManagedConnection, in the set's iteration order, that passes the
	 * checks below. subject and crInfo are not consulted. A null or empty set, or no match, yields
	 * null, which under the connector contract tells the container to create a new connection.
	 */
	public ManagedConnection matchManagedConnections(Set connectionSet,
			Subject subject, ConnectionRequestInfo crInfo)
			throws ResourceException {

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {
			XMLTrace.currentTrace()
					.logEntry(
							"ClientManagedConnectionFactory.matchManagedConnections(Set, Subject, ConnectionRequestInfo)");
		}

		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.matchManagedConnection(Set, Subject, ConnectionRequestInfo)]");
		}

		ClientManagedConnection matchedManagedConnection = null;

		if ((connectionSet != null) && (!connectionSet.isEmpty())) {
			Iterator connectionIt = connectionSet.iterator();
			// The null test on the result ends the scan at the first match, so later candidates
			// are never examined.
			while (connectionIt.hasNext() && matchedManagedConnection == null) {
				if (connectionIt.hasNext()) {
					Object candidate = connectionIt.next();
					if (candidate instanceof ClientManagedConnection) {
						ClientManagedConnection clConnection = (ClientManagedConnection) candidate;
						// The factory check uses equals, so a connection made by a different
						// factory instance with the same settings still matches. The two names are
						// then compared case-sensitively, unlike equals. For example, DRA names
						// "dra1" and "DRA1" give equal factories, but this test fails and the
						// connection is skipped.
						if (this.equals(clConnection.managedConnectionFactory)
								&& clConnection.getDatabaseViewName().equals(
										databaseViewName)
								&& clConnection.getDRAName().equals(draName)) {
							matchedManagedConnection = clConnection;
						}
					}
				}
			}
		}

		if ((logWriter != null) && (traceLevel >= 3)) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [Matched ManagedConnection: "
						+ matchedManagedConnection + "]");
			}

			logJ2EETrace("<- [ClientManagedConnectionFactory.matchManagedConnection(Set, Subject, ConnectionRequestInfo)]");
		}

		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 3)) {

			if (XMLTrace.libTraceLevel >= 4) {
				if (matchedManagedConnection == null) {
					XMLTrace.currentTrace().logResult("null");
				} else {
					XMLTrace.currentTrace().logResult(
							String.valueOf(matchedManagedConnection));
				}
			}
			XMLTrace.currentTrace()
					.logExit(
							"ClientManagedConnectionFactory.matchManagedConnection(ClientManagedConnectionFactory.matchManagedConnections(Set, Subject, ConnectionRequestInfo)");
		}
		return matchedManagedConnection;
	}

	/**
	 * Passing null switches the J2EE trace channel off. A non-null writer prints one marker line
	 * only when traceLevel is 9 or more.
	 */
	public void setLogWriter(java.io.PrintWriter logWriter)
			throws ResourceException {
		this.logWriter = logWriter;

		if ((this.logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("<-> [ClientManagedConnectionFactory.setLogWriter(PrintWriter)]");
		}
	}

	public java.io.PrintWriter getLogWriter() throws ResourceException {
		return logWriter;
	}

	public String getDatabaseViewName() {
		return databaseViewName;
	}

	/**
	 * Stored as given, with no validation; null is accepted. The value takes part in equals,
	 * hashCode and connection matching. The host, DRA and port setters follow the same trace
	 * pattern.
	 */
	public void setDatabaseViewName(String databaseViewName) {
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logEntry(
					"ClientManagedConnectionFactory.setDatabaseViewName(String)");
			if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 10)) {
				XMLTrace.currentTrace().logParm("databaseViewName",
						databaseViewName);
			}
		}
		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.setDatabaseViewName(String)]");
			if (traceLevel >= 10) {
				logJ2EETrace("-- [databaseViewName: " + databaseViewName + "]");
			}
		}

		this.databaseViewName = databaseViewName;

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("<- [ClientManagedConnectionFactory.setDatabaseViewName(String)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logExit(
					"ClientManagedConnectionFactory.setDatabaseViewName(String)");
		}
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logEntry(
					"ClientManagedConnectionFactory.setHostName(String)");
			if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 10)) {
				XMLTrace.currentTrace().logParm("hostName", hostName);
			}
		}

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.setHostName(String)]");
			if (traceLevel >= 10) {
				logJ2EETrace("-- [hostName: " + hostName + "]");
			}
		}

		this.hostName = hostName;

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("<- [ClientManagedConnectionFactory.setHostName(String)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logExit(
					"ClientManagedConnectionFactory.setHostName(String)");
		}

	}

	public Integer getPortNumber() {
		return portNumber;
	}

	/**
	 * Null means unset. In equals a null port matches only another null port, and hashCode then
	 * leaves the port out of its string.
	 */
	public void setPortNumber(Integer portNumber) {
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logEntry(
					"ClientManagedConnectionFactory.setPortNumber(Integer)");
			if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 10)) {
				XMLTrace.currentTrace().logParm("portNumber",
						String.valueOf(portNumber));
			}
		}

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.setPortNumber(Integer)]");
			if (traceLevel >= 10) {
				logJ2EETrace("-- [portNumber: " + portNumber + "]");
			}
		}

		this.portNumber = portNumber;

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("<- [ClientManagedConnectionFactory.setPortNumber(Integer)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logExit(
					"ClientManagedConnectionFactory.setPortNumber(Integer)");
		}
	}

	public String getDRAName() {
		return draName;
	}

	public void setDRAName(String draName) {
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logEntry(
					"ClientManagedConnectionFactory.setDRAName(String)");
			if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 10)) {
				XMLTrace.currentTrace().logParm("draName", draName);
			}
		}

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("-> [ClientManagedConnectionFactory.setDRAName(String)]");
			if (traceLevel >= 10) {
				logJ2EETrace("-- [draName: " + draName + "]");
			}
		}

		this.draName = draName;

		if ((logWriter != null) && (traceLevel >= 9)) {
			logJ2EETrace("<- [ClientManagedConnectionFactory.setDRAName(String)]");
		}
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace().logExit(
					"ClientManagedConnectionFactory.setDRAName(String)");
		}
	}

	/**
	 * Returns a fresh Integer wrapping the primitive field on each call.
	 */
	public Integer getTraceLevel() {
		return new Integer(traceLevel);
	}

	/**
	 * A null argument throws a NullPointerException when it is unboxed.
	 */
	public void setTraceLevel(Integer traceLevel) {
		this.traceLevel = traceLevel.intValue();
	}

	/**
	 * Always reports "dynamic", because the matching setter discards its argument.
	 */
	public String getTransactionResourceRegistration() {
		if (XMLTrace.traceOn && (XMLTrace.libTraceLevel >= 9)) {
			XMLTrace.currentTrace()
					.logEntry(
							"ClientManagedConnectionFactory.getTransactionResourceRegistration()");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult("dynamic");
			}
			XMLTrace.currentTrace()
					.logExit(
							"ClientManagedConnectionFactory.getTransactionResourceRegistration()");
		}
		return "dynamic";
	}

	public void setTransactionResourceRegistration(String registration) {
		// Do nothing
	}

	/**
	 * Any object that is not a ClientManagedConnectionFactory, including null, gives false, caught
	 * through the failed cast. The names and the host compare with equalsIgnoreCase, and the port
	 * compares with Integer.equals. Two nulls match, but null against a value does not. For
	 * example, DRA "dra1" against "DRA1", the same view, port 5555 on both and a null host on both
	 * give true.
	 */
	public boolean equals(Object other) {
		boolean isEqual = true;

		if (other == null) {
			return false;
		}

		ClientManagedConnectionFactory otherClientMCF;

		try {
			otherClientMCF = (ClientManagedConnectionFactory) other;
		} catch (ClassCastException cce) {
			return false;
		}

		// databaseURL is not compared.
		if (((draName == null) && (otherClientMCF.draName == null))
				&& ((databaseViewName == null) && (otherClientMCF.databaseViewName == null))
				&& ((portNumber == null) && (otherClientMCF.portNumber == null))
				&& ((hostName == null) && (otherClientMCF.hostName == null))) {

			return true;
		}

		if (draName != null
				&& otherClientMCF.draName != null
				&& !draName
						.equalsIgnoreCase(otherClientMCF.draName)) {
			return false;
		}
		// A null on this side matches only a null on the other side. Otherwise equalsIgnoreCase
		// decides, and it also returns false when the other value is null.
		if (draName != null) {
			if (!draName
					.equalsIgnoreCase(otherClientMCF.draName)) {
				return false;
			}
		} else if (otherClientMCF.draName != null) {
			return false;
		}

		if (databaseViewName != null
				&& otherClientMCF.databaseViewName != null
				&& !databaseViewName
						.equalsIgnoreCase(otherClientMCF.databaseViewName)) {
			return false;
		}
		if (databaseViewName != null) {
			if (!databaseViewName
					.equalsIgnoreCase(otherClientMCF.databaseViewName)) {
				return false;
			}
		} else if (otherClientMCF.databaseViewName != null) {
			return false;
		}

		if (portNumber != null
				&& otherClientMCF.portNumber != null
				&& !portNumber
						.equals(otherClientMCF.portNumber)) {
			return false;
		}
		// Integer.equals compares the values, so two separate Integer objects both holding 5555
		// are equal here.
		if (portNumber != null) {
			if (!portNumber
					.equals(otherClientMCF.portNumber)) {
				return false;
			}
		} else if (otherClientMCF.portNumber != null) {
			return false;
		}

		if (hostName != null
				&& otherClientMCF.hostName != null
				&& !hostName
						.equalsIgnoreCase(otherClientMCF.hostName)) {
			return false;
		}
		if (hostName != null) {
			if (!hostName
					.equalsIgnoreCase(otherClientMCF.hostName)) {
				return false;
			}
		} else if (otherClientMCF.hostName != null) {
			return false;
		}

		return isEqual;
	}

	public int hashCode() {
		// The fields are joined in the same order equals() checks them, and null fields are
		// skipped. Strings are upper-cased first, since equals() ignores case. For example,
		// DRA "a", view "B", port 9000 and a null host hash as the string "AB9000".
		StringBuffer hashBuffer = new StringBuffer();
		if (draName != null) {
			hashBuffer.append(draName.toUpperCase(Locale.ENGLISH));
		}
		if (databaseViewName != null) {
			hashBuffer.append(databaseViewName.toUpperCase(Locale.ENGLISH));
		}
		if (portNumber != null) {
			hashBuffer.append(portNumber);
		}
		if (hostName != null) {
			hashBuffer.append(hostName.toUpperCase(Locale.ENGLISH));
		}
		// return the hashCode of a String containing the facets concatenated
		return hashBuffer.toString().hashCode();
	}

	/**
	 * A second put under the same native text replaces the earlier statement, so the latest one
	 * wins.
	 */
	void addCachedPreparedStatement(String nativePS,
			ClientPreparedStatement rdsPS) {
		cachedPreparedStatements.put(nativePS, rdsPS);
	}

	/**
	 * The entry is removed as it is read, so each cached statement is handed out at most once.
	 * Asking again for the same key returns null until the statement is added back.
	 */
	ClientPreparedStatement getCachedPreparedStatement(String nativePS) {
		return (ClientPreparedStatement) cachedPreparedStatements
				.remove(nativePS);
	}

	/**
	 * defaultReadObject restores the settings, traceLevel and connection manager. The log writer
	 * stays null, and the cache starts empty, so statements cached before serialization are not
	 * carried over.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		cachedPreparedStatements = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Every caller checks that logWriter is not null before calling. The flush after each line
	 * makes the message appear at once rather than waiting in the writer's buffer.
	 */
	private void logJ2EETrace(String msg) {
		logWriter.println(msg);
		logWriter.flush();
	}

}
