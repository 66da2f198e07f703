/*
 * Wraps an inherited managed connection factory so that each property setter and the factory
 * creation call are bracketed by FINER entering and exiting trace records. Getters simply delegate
 * to the superclass. Server, port, user, password, driver type, SSL and timeout values pass
 * through to superclass setters unchanged. The JDBC and pooling flags are instead stored directly
 * into inherited fields. setLogWriter routes trace output by attaching a handler to the shared
 * parent logger, so records from this class reach the supplied writer through the standard logger
 * hierarchy.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;

/**
 * A IMSManagedConnectionFactory specific to connectivity resources
 */
public class IMSManagedConnectionFactory extends
		ManagedConnectionFactoryImpl {

	/**
	 * Pins the identifier that Java serialization uses for this class's stream format.
	 */
	private static final long serialVersionUID = 4888431389234407903L;

	/**
	 * Public string constants offered alongside setDriverType; nothing in this class compares a
	 * value against them.
	 */
	public static final String DRIVER_TYPE_4 = "4";
	public static final String DRIVER_TYPE_2 = "2";
	public static final String DRIVER_TYPE_2_CTX = "2_CTX";

	/**
	 * A child of the com.ibm.ims.db.opendb logger, so with no level of its own it inherits the
	 * level that setLogWriter sets and passes its records up to the handler attached there.
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.cci");

	/**
	 * The handler this instance attached to the parent logger, kept so it can be detached before a
	 * replacement or when a null writer arrives.
	 */
	private PrintWriterHandler pwh;
	private PrintWriter pw;

	public Object createConnectionFactory() throws ResourceException {
		// The guard skips building the trace record while FINER is disabled; the object built by
		// the superclass is returned as is.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"createConnectionFactory()");
		}
		Object obj = super.createConnectionFactory();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"createConnectionFactory()");
		}
		return obj;
	}

	public void setMetadataURL(String metadataURL) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setMetadataURL(String)", metadataURL);
		}
		super.setMetadataURL(metadataURL);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setMetadataURL(String)");
		}
	}

	public void setDatastoreName(String datastoreName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDatastoreName(String)", datastoreName);
		}
		super.setDatastoreName(datastoreName);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDatastoreName(String)");
		}
	}

	public void setDatastoreServer(String datastoreServer) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDatastoreServer(String)", datastoreServer);
		}
		super.setDatastoreServer(datastoreServer);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDatastoreServer(String)");
		}
	}

	/**
	 * The int is autoboxed to become the trace parameter.
	 */
	public void setPortNumber(int portNumber) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setPortNumber(Integer)", portNumber);
		}
		super.setPortNumber(portNumber);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setPortNumber(Integer)");
		}
	}

	public void setLoginTimeout(int loginTimeout) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setLoginTimeout(int loginTimeout)",
					Integer.valueOf(loginTimeout));
		}
		super.setLoginTimeout(loginTimeout);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setLoginTimeout(int loginTimeout)");
		}
	}

	public void setDriverType(String driverType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setDriverType(String)", driverType);
		}
		super.setDriverType(driverType);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setDriverType(String)");
		}
	}

	public void setSSLConnection(boolean sslConnection) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLConnection(Boolean)", sslConnection);
		}
		super.setSSLConnection(sslConnection);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLConnection(Boolean)");
		}
	}

	public void setUser(String user) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setUser(String)", user);
		}
		super.setUser(user);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setUser(String)");
		}
	}

	/**
	 * Unlike setUser, the argument is left out of the entering record, so the password value is
	 * not written to the log writer.
	 */
	public void setPassword(String password) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setPassword(String)");
		}
		super.setPassword(password);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setPassword(String)");
		}
	}

	/**
	 * Stores into the inherited isHybridConnectivity field instead of calling a superclass setter;
	 * getJDBCConnection below reads through the superclass.
	 */
	public void setJDBCConnection(boolean isHybridConnectivity) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setJDBCConnection(boolean)");
		}
		this.isHybridConnectivity = Boolean.valueOf(isHybridConnectivity);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setJDBCConnection(boolean)");
		}
	}

	public void setPoolConnections(boolean poolConnections) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setPoolConnections(boolean poolConnections)");
		}
		// Boxed into the inherited poolConnections field with no superclass call.
		this.poolConnections = Boolean.valueOf(poolConnections);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setPoolConnections(boolean poolConnections)");
		}
	}

	/**
	 * These getters add no tracing and return whatever the superclass holds.
	 */
	public Boolean getJDBCConnection() {
		return super.getJDBCConnection();
	}

	public String getMetadataURL() {
		return super.getMetadataURL();
	}

	public String getDatastoreName() {
		return super.getDatastoreName();
	}

	public String getDatastoreServer() {
		return super.getDatastoreServer();
	}

	public Integer getPortNumber() {
		return super.getPortNumber();
	}

	public String getDriverType() {
		return super.getDriverType();
	}

	public Boolean getSSLConnection() {
		return super.getSSLConnection();
	}

	public String getUser() {
		return super.getUser();
	}

	public String getPassword() {
		return super.getPassword();
	}

	@Override
	public void setLogWriter(PrintWriter out) {
		// A null writer turns the whole "com.ibm.ims.db.opendb" logger tree off, but only if a
		// handler was installed before. The handler is detached as well.
		if (out == null) {
			if (pwh != null) {
				Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
				logger.setLevel(Level.OFF);
				logger.removeHandler(pwh);
				pwh = null;
			}
			pw = null;
		} else {
			// Detaching the previous handler first keeps only one handler from this instance on
			// the tree, so each record is written once, not once per earlier writer.
			if (pwh != null) {
				Logger.getLogger("com.ibm.ims.db.opendb").removeHandler(pwh);
			}
			pw = out;
			pwh = new PrintWriterHandler(pw, new SimpleFormatter());
			Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
			// FINEST on the parent makes the FINER guards in this class pass, as long as the child
			// logger sets no level of its own, so each later setter call is traced to the new
			// writer.
			logger.setLevel(Level.FINEST);
			logger.addHandler(pwh);
		}
	}

	@Override
	public PrintWriter getLogWriter() {
		// Returns the current writer, or null after logging was switched off with null.
		return pw;
	}
}
