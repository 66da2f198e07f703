/*
 * Holds the configuration properties a deployment sets and creates connection factories and
 * managed connections from them. A managed connection copies the transport settings (host, port,
 * SSL, IMS Connect name, trace level) once when it is built. It reads the data store and the
 * default identity on every execute, so later changes to those reach existing connections.
 * Matching returns a pooled managed connection only if this same factory made it with equal
 * request values. The setters check the port, trace level and SSL encryption type.
 */
package com.ibm.connector2.ims.ico;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterAssociation;
import javax.security.auth.Subject;

/**
 * Where and how to reach IMS: IMS Connect over TCP/IP (host, port, optional SSL) or, when an IMS
 * Connect name is set, on the same z/OS image; the IMS data store; the default security identity
 * and trace level. It makes the connection factories applications use and the managed connections
 * that hold the transport.
 */
public class IMSManagedConnectionFactory implements ManagedConnectionFactory, ResourceAdapterAssociation
{
	/**
	 * ManagedConnectionFactory is Serializable; the log writer and resource adapter below are
	 * transient, so they are not written with it.
	 */
	private static final long serialVersionUID = 1L;

	private String hostName;
	/**
	 * 0 until set; the setter accepts 0 through 65535 and refuses null.
	 */
	private Integer portNumber = Integer.valueOf(0);
	private String dataStoreName;
	private String userName;
	private String password;
	private String groupName;
	/**
	 * Trace levels run 0 to 3; 1 is used until set.
	 */
	private Integer traceLevel = Integer.valueOf(1);
	private Boolean CM0Dedicated = Boolean.FALSE;
	private Boolean SSLEnabled = Boolean.FALSE;
	private String SSLKeyStoreName;
	private String SSLKeyStorePassword;
	private String SSLTrustStoreName;
	private String SSLTrustStorePassword;
	/**
	 * Null, or strong or weak in any letter case; weak until set.
	 */
	private String SSLEncryptionType = "weak";
	/**
	 * When non-blank, managed connections use the local adapter, and host, port and SSL settings
	 * go unused.
	 */
	private String IMSConnectName;

	private transient PrintWriter logWriter;
	private transient ResourceAdapter resourceAdapter;

	public IMSManagedConnectionFactory() {
	}

	public Object createConnectionFactory() throws ResourceException {
		// The connection factory is built with a null connection manager; the tests use this form.
		return new IMSConnectionFactory(this, null);
	}

	public Object createConnectionFactory(ConnectionManager cm) throws ResourceException {
		return new IMSConnectionFactory(this, cm);
	}

	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cri) throws ResourceException {
		// The request info must be an IMSConnectionRequestInfo or null; any other type fails the
		// cast. The subject is ignored.
		return new IMSManagedConnection(this, (IMSConnectionRequestInfo) cri);
	}

	/** A free managed connection made for the same request values can serve this request. */
	public ManagedConnection matchManagedConnections(Set connections, Subject subject, ConnectionRequestInfo cri)
			throws ResourceException {
		// Example: the pool holds two connections from this factory, one made with client A and
		// one with client B, and a request for client B returns the second. Request info is
		// compared with equals over all four values, so null matches only connections built with
		// null, and a differing password finds no match and returns null.
		for (Iterator it = connections.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof IMSManagedConnection) {
				IMSManagedConnection mc = (IMSManagedConnection) o;
				if (mc.getManagedConnectionFactory() == this && Objects.equals(mc.getRequestInfo(), cri)) {
					return mc;
				}
			}
		}
		return null;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return logWriter;
	}

	public void setLogWriter(PrintWriter out) throws ResourceException {
		logWriter = out;
	}

	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	public void setResourceAdapter(ResourceAdapter ra) throws ResourceException {
		resourceAdapter = ra;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) throws ResourceException {
		this.hostName = hostName;
	}

	public Integer getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(Integer portNumber) throws ResourceException {
		// Null and values outside 0 to 65535 are refused; 0 itself is accepted.
		if (portNumber == null || portNumber.intValue() < 0 || portNumber.intValue() > 65535) {
			throw new ResourceException("Port number " + portNumber + " is not valid");
		}
		this.portNumber = portNumber;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public void setDataStoreName(String dataStoreName) throws ResourceException {
		this.dataStoreName = dataStoreName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) throws ResourceException {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws ResourceException {
		this.password = password;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) throws ResourceException {
		this.groupName = groupName;
	}

	public Integer getTraceLevel() {
		return traceLevel;
	}

	public void setTraceLevel(Integer traceLevel) throws ResourceException {
		if (traceLevel == null || traceLevel.intValue() < 0 || traceLevel.intValue() > 3) {
			throw new ResourceException("Trace level " + traceLevel + " is not valid");
		}
		this.traceLevel = traceLevel;
	}

	public Boolean getCM0Dedicated() {
		return CM0Dedicated;
	}

	public void setCM0Dedicated(Boolean cm0Dedicated) throws ResourceException {
		CM0Dedicated = cm0Dedicated;
	}

	public Boolean getSSLEnabled() {
		return SSLEnabled;
	}

	public void setSSLEnabled(Boolean sslEnabled) throws ResourceException {
		SSLEnabled = sslEnabled;
	}

	public String getSSLKeyStoreName() {
		return SSLKeyStoreName;
	}

	public void setSSLKeyStoreName(String name) throws ResourceException {
		SSLKeyStoreName = name;
	}

	public String getSSLKeyStorePassword() {
		return SSLKeyStorePassword;
	}

	public void setSSLKeyStorePassword(String pw) throws ResourceException {
		SSLKeyStorePassword = pw;
	}

	public String getSSLTrustStoreName() {
		return SSLTrustStoreName;
	}

	public void setSSLTrustStoreName(String name) throws ResourceException {
		SSLTrustStoreName = name;
	}

	public String getSSLTrustStorePassword() {
		return SSLTrustStorePassword;
	}

	public void setSSLTrustStorePassword(String pw) throws ResourceException {
		SSLTrustStorePassword = pw;
	}

	public String getSSLEncryptionType() {
		return SSLEncryptionType;
	}

	public void setSSLEncryptionType(String type) throws ResourceException {
		// Null passes the check and is stored.
		if (type != null && !type.equalsIgnoreCase("strong") && !type.equalsIgnoreCase("weak")) {
			throw new ResourceException("SSL encryption type " + type + " is not valid");
		}
		SSLEncryptionType = type;
	}

	public String getIMSConnectName() {
		return IMSConnectName;
	}

	public void setIMSConnectName(String name) throws ResourceException {
		IMSConnectName = name;
	}

	/**
	 * Compares host, port, data store, IMS Connect name, user name and SSL flag; passwords, trace
	 * level and SSL store settings play no part.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IMSManagedConnectionFactory)) {
			return false;
		}
		IMSManagedConnectionFactory m = (IMSManagedConnectionFactory) o;
		return Objects.equals(hostName, m.hostName) && Objects.equals(portNumber, m.portNumber)
				&& Objects.equals(dataStoreName, m.dataStoreName) && Objects.equals(IMSConnectName, m.IMSConnectName)
				&& Objects.equals(userName, m.userName) && Objects.equals(SSLEnabled, m.SSLEnabled);
	}

	/**
	 * Uses five of the six fields equals compares, leaving out SSLEnabled, so equal factories
	 * still hash alike.
	 */
	public int hashCode() {
		return Objects.hash(hostName, portNumber, dataStoreName, IMSConnectName, userName);
	}
}
