/*
 * Serves as the outbound connection factory of a Java Connector resource adapter. A container, or
 * plain client code, first sets connection properties through the bean setters, and most of them
 * just forward into one IMSConnectionSpecImpl. It then calls createConnectionFactory, which
 * returns a ConnectionFactoryImpl or an IMSHybridDataSource depending on isHybridConnectivity.
 * Physical connections come from createManagedConnection and are reused through
 * matchManagedConnections, which relies on the property-based equals and hashCode. A bad driver
 * type set earlier is held and thrown at the next createConnectionFactory call, so setters must
 * run before it, and the UserTypeConverter path map is static and shared by every instance.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.ConnectionFactoryImpl;
import com.ibm.ims.db.hybrid.IMSHybridDataSource;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ValidatingManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Implements ValidatingManagedConnectionFactory as well as ManagedConnectionFactory, so a
 * container may also pass it a set of pooled connections and get back those that report themselves
 * invalid.
 */
public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory,
		ValidatingManagedConnectionFactory {

	/**
	 * Fixed so that serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 8489315684060484439L;

	/**
	 * Assigned in the static initializer below and shared by all instances. That sharing is why
	 * setLogWriter must manage its own handler on it.
	 */
	private static final Logger logger;
	private static final Logger loggerDLI = Logger.getLogger("com.ibm.ims.db.opendb.dli");	
	private static final Logger loggerDRDA = Logger.getLogger("com.ibm.ims.db.opendb.drda");	
	private static final Logger loggerJDBC = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private static final Logger loggerCCI = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	
	/**
	 * Cached factory objects. Each is built on the first createConnectionFactory call made in its
	 * mode and then returned unchanged. A later call with a different connection manager still
	 * gets the first object, which keeps the first manager.
	 */
	private ConnectionFactoryImpl connectionFactory = null;
	private IMSHybridDataSource dsConnectionFactory = null;
	
	/**
	 * Static, so every instance and thread adds to the same map. This class only ever puts entries
	 * into it and never removes them. ConcurrentHashMap lets concurrent setUtcLibPaths calls add
	 * paths without external locking.
	 */
	private static final ConcurrentHashMap<String, String> utcLibPaths = new ConcurrentHashMap<String, String>(); 
	
	static  {
		logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");		
	}	
	
	/**
	 * The only driver type strings that setDriverType accepts. TYPE_4 and TYPE_2 are matched
	 * case-sensitively, but TYPE_2_CTX is matched with equalsIgnoreCase, so "2_ctx" is also
	 * accepted.
	 */
	static final String TYPE_4 = "4";
	static final String TYPE_2 = "2";
	static final String TYPE_2_CTX = "2_CTX";
	
	// Guarantee that manage server flag is reset in createConnectionFactory
	private boolean isManagedServer = false; 
	
	// indicates whether the hybrid data source connectivity is used
	protected boolean isHybridConnectivity = false;


	/**
	 * Single holder of nearly all connection properties. Setters write into it and getters read
	 * from it, so equals and hashCode see any property change made after construction.
	 */
	IMSConnectionSpecImpl imsConnSpec = new IMSConnectionSpecImpl();
	/**
	 * Kept only so getLogWriter can return it. Log output actually goes through logHandler.
	 */
	private PrintWriter pw;
	/**
	 * Transient, so it is not written during serialization and is null after deserialization. The
	 * next setLogWriter call then adds a new handler without removing any old one.
	 */
	private transient PrintWriterHandler logHandler;
	
	/**
	 * Set only in setDriverType: true for "2_CTX", false for "2" and "4".
	 */
	private boolean rrsLocalOption;
	// Used to control whether we want a pooled connection
	protected boolean poolConnections = false;
	
	// Used for all exceptions that will be thrown during createConnectionFactory
	private ResourceException exceptionOnPropertySet;	

	/**
	 * Creates a connection factory that uses a default connection manager.
	 */

	public Object createConnectionFactory() throws ResourceException {
		// Every trace block is guarded, so its strings are built only when FINER is enabled for
		// the spi logger.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"createConnectionFactory()");
			// super.hashCode() is Object's identity hash rather than the overridden property-based
			// hashCode, so traces tell instances apart even when equals says they match.
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// throw any exception that arose during property setting
		// Property setting is done by calling the setters of this class
		if (exceptionOnPropertySet != null)
			throw exceptionOnPropertySet;
			
		// This form has no container-supplied manager, so the instance is treated as running
		// unmanaged.
		isManagedServer = false;
		Object result = null;
	
		// The ConnectionManagerImpl is created with poolConnections as it is at this moment.
		// Changing poolConnections after the factory is cached has no effect on that factory.
		if (!isHybridConnectivity) {
			if (connectionFactory == null) {
				connectionFactory = new ConnectionFactoryImpl(this,
						new ConnectionManagerImpl(this.poolConnections));
			}
			result = (Object) connectionFactory;
		} else {
			if (dsConnectionFactory == null) {
				dsConnectionFactory = new IMSHybridDataSource(
						this, new ConnectionManagerImpl(this.poolConnections));
			}
			result = (Object) dsConnectionFactory;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"createConnectionFactory()");
		}

		return result;
	}


	/**
	 * Container entry point. It records whether the given manager is foreign and then returns the
	 * cached or newly built factory for the current mode.
	 */
	public Object createConnectionFactory(ConnectionManager connectionManager)
			throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"createConnectionFactory(ConnectionManager)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// throw any exception that arose during property setting
		// Property setting is done by calling the setters of this class
		if( exceptionOnPropertySet!= null)
			throw exceptionOnPropertySet;
		
		// Only a connection manager other than our own means a managed server
		if (connectionManager instanceof ConnectionManagerImpl) {
			isManagedServer = false;
		} else {
			// Any manager that is not a ConnectionManagerImpl marks the server as managed. A null
			// argument also fails the instanceof test and so also sets the flag to true.
			isManagedServer = true;
		}

		Object result = null;
		
		if (!isHybridConnectivity) {
			// The passed manager is used only when no factory exists yet. Otherwise it is ignored
			// and the earlier factory is returned.
			if (connectionFactory == null) {
				connectionFactory = new ConnectionFactoryImpl(this,
						connectionManager);
			}
			result = (Object) connectionFactory;
		} else {
			if (dsConnectionFactory == null) {
				dsConnectionFactory = new IMSHybridDataSource(
						this, connectionManager);
			}
			result = (Object) dsConnectionFactory;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"createConnectionFactory(ConnectionManager)");
		}

		return result;
	}

	/**
	 * Asks whichever cached factory matches the current mode. It returns null before
	 * createConnectionFactory has run, or after isHybridConnectivity has changed and the other
	 * factory was never built.
	 */
	public ConnectionManager getConnectionManager() {
		ConnectionManager result = null;
		if (!isHybridConnectivity) {
			if (connectionFactory != null) {
				result = connectionFactory.getConnectionManager();
			}
		} else {
			if (dsConnectionFactory != null) {
				result = dsConnectionFactory.getConnectionManager();

			}
		}
		return result;
	}

	/**
	 * Reflects only the most recent createConnectionFactory call made on this instance.
	 */
	public boolean isManagedServer() {
		return isManagedServer;
	}

	public boolean isRRSLocalOption() {
		return rrsLocalOption;
	}
    
	/**
	 * Returns the hybrid flag autoboxed. It is true when the IMSHybridDataSource path is used.
	 */
	protected Boolean getJDBCConnection() {
		return isHybridConnectivity;
	}


	/**
	 * Called to create a new physical JCA connection.
	 */
	@Override
	public ManagedConnection createManagedConnection(Subject subject,
			ConnectionRequestInfo cri) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"createManagedConnection(Subject, ConnectionRequestInfo)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Every call builds a fresh connection from this factory's subject and request info. Reuse
		// of existing connections is left to matchManagedConnections.
		ManagedConnectionImpl mc = new ManagedConnectionImpl(this, subject, cri);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"createManagedConnection(Subject, ConnectionRequestInfo)");
		}

		return mc;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getLogWriter()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getLogWriter()");
		}
		// Returns the writer from the last setLogWriter call, or null if none was set.
		return this.pw;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public ManagedConnection matchManagedConnections(Set connectionPool,
			Subject subject, ConnectionRequestInfo cri) throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"matchManagedConnections(Set, Subject, ConnectionRequestInfo)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		ManagedConnection matchedManagedConnection = null; 
		ManagedConnectionImpl potentialMatch = null;

		// A null or empty pool returns null, which tells the container to create a new connection.
		if (connectionPool != null && connectionPool.isEmpty() == false) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST,
						"number of potential matches: " + connectionPool.size());
			}
			@SuppressWarnings("rawtypes")
			Iterator i = connectionPool.iterator();
			// Stops at the first matching entry, so when several entries qualify, the Set's
			// iteration order decides which one is returned.
			while (i.hasNext() && matchedManagedConnection == null) {
				Object object = i.next();
				// Entries of any other type are skipped and can never be matched.
				if (object instanceof ManagedConnectionImpl) {
					potentialMatch = (ManagedConnectionImpl) object;
					if (logger.isLoggable(Level.FINEST)) {
						logger.log(Level.FINEST, "(MC)potentialMatch hashCode: "
								+ Integer.toHexString(potentialMatch
										.hashCode())
								+ " tid: "
								+ Thread.currentThread().getId());
					}
					// Only the owning factory is compared, through equals, and subject and request
					// info play no part. For example, two type-4 factories with the same server,
					// port and SSL setting but different database names are equal, so a connection
					// made by one can be handed out for the other.
					if (this.equals(potentialMatch.getMcf())) {
						matchedManagedConnection = potentialMatch;
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"matchManagedConnections(Set, Subject, ConnectionRequestInfo)",
					matchedManagedConnection);
		}

		return matchedManagedConnection;
	}

	public void setLogWriter(PrintWriter out) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setLogWriter(PrintWriter)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		this.pw = out;
		// The static logger is shared by all instances. The handler this instance added on an
		// earlier call is removed first, so each record goes only to the latest writer.
		if (logHandler != null) {
			logger.removeHandler(logHandler);
		}
		logHandler = new PrintWriterHandler(out, new SimpleFormatter());
		// The handler goes on the shared static logger. When two instances each call setLogWriter,
		// both handlers stay attached, and every spi record is written to both writers.
		logger.addHandler(logHandler);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setLogWriter(PrintWriter)");
		}
	}

	/**
	 * Like most setters below, it only forwards the value into imsConnSpec. This class does no
	 * checking of its own, and the new value takes effect for later equals, hashCode and
	 * connection creation.
	 */
	public void setMetadataURL(String metadataURL) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setMetadataURL(String)", metadataURL);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setMetadataURL(metadataURL);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setMetadataURL(String)");
		}
	}

	public void setDatabaseName(String databaseName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDatabaseName(String)", databaseName);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setDatabaseName(databaseName);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setDatabaseName(String)");
		}
	}

	public void setDatastoreName(String datastoreName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDatastoreName(String)", datastoreName);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setDatastoreName(datastoreName);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDatastoreName(String)");
		}
	}

	public void setDatastoreServer(String datastoreServer) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDatastoreServer(String)", datastoreServer);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The server name is part of type-4 equality and hashing. Changing it while this factory
		// sits in a hash-based collection moves it to another bucket.
		imsConnSpec.setDatastoreServer(datastoreServer);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDatastoreServer(String)");
		}
	}

	public void setPortNumber(Integer portNumber) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"portNumber(Integer)", portNumber);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The port is also part of type-4 equals and hashCode. It is unboxed there, so a type-4
		// factory needs a non-null port before it is compared or hashed.
		imsConnSpec.setPortNumber(portNumber);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "portNumber(Integer)");
		}

	}

	public void setLoginTimeout(Integer loginTimeout) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setLoginTimeout(int loginTimeout)", loginTimeout);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		imsConnSpec.setLoginTimeout(loginTimeout);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setLoginTimeout(int loginTimeout)");
		}
	}

	public void setDriverType(String driverType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDriverType(String)", driverType);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// A null driverType throws NullPointerException here, before any field changes. The value
		// is matched against the three TYPE constants in turn.
		if (driverType.equals(TYPE_4)) {
			// A valid type clears any error stored by an earlier invalid value, so a later
			// createConnectionFactory call succeeds.
			exceptionOnPropertySet = null;
			rrsLocalOption = false;
			imsConnSpec.setRRSLocalOption(false);
			imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
		} else if (driverType.equalsIgnoreCase(TYPE_2_CTX)) {
			// Only this branch sets rrsLocalOption to true. The "2" and "4" branches clear it.
			exceptionOnPropertySet = null;
			rrsLocalOption = true;
			imsConnSpec.setRRSLocalOption(true);
			// "2_CTX" is stored in the spec as the same DRIVER_TYPE_2 that "2" uses. The
			// rrsLocalOption field is the only thing that tells the two apart, in getDriverType,
			// getRRSTransactional and the thread methods.
			imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_2);
		} else if (driverType.equals(TYPE_2)) {
			exceptionOnPropertySet = null;
			rrsLocalOption = false;
			imsConnSpec.setRRSLocalOption(false);
			imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_2);
		} else {
			// keep the ResourceException; it is thrown by createConnectionFactory
			
			Object[] inserts = new Object[] { driverType };
			// setDriverType cannot throw the checked ResourceException, so the error is kept and
			// thrown by createConnectionFactory. A later valid driver type clears it;
			// another invalid value replaces it.
			exceptionOnPropertySet= new ResourceException( SPIErrorMessages.getIMSBundle()
					.getString("INVALID_DRIVER_TYPE", inserts));// $NON-NLS-1$
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDriverType(String)");
		}

	}

	/**
	 * The SSL flag is unboxed in type-4 equals, so it must be non-null on both factories being
	 * compared.
	 */
	public void setSSLConnection(Boolean sslConnection) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLConnection(Boolean)", sslConnection);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLConnection(sslConnection);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLConnection(Boolean)");
		}
	}

	public void setSSLTrustStoreLocation(String sslTrustStoreLocation) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLTrustStoreLocation(String)", sslTrustStoreLocation);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLTrustStoreLocation(sslTrustStoreLocation);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLTrustStoreLocation(String)");
		}
	}

	/**
	 * Unlike most setters, the value is not passed to logger.entering here, so the trust store
	 * password never appears in traces.
	 */
	public void setSSLTrustStorePassword(String sslTrustStorePassword) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLTrustStorePassword(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLTrustStorePassword(sslTrustStorePassword);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLTrustStorePassword(String)");
		}
	}

	public void setSSLTrustMgrAlgorithm(String sslTrustManagerAlgorithm) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLTrustMgrAlgorithm(String)", sslTrustManagerAlgorithm);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLTrustMgrAlgorithm(sslTrustManagerAlgorithm);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLTrustMgrAlgorithm(String)");
		}
	}

	public void setSSLKeyStoreLocation(String sslKeyStoreLocation) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLKeyStoreLocation(String)", sslKeyStoreLocation);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLKeyStoreLocation(sslKeyStoreLocation);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLKeyStoreLocation(String)");
		}
	}

	/**
	 * The key store password is likewise left out of the entry trace.
	 */
	public void setSSLKeyStorePassword(String sslKeyStorePassword) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLKeyStorePassword(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLKeyStorePassword(sslKeyStorePassword);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLKeyStorePassword(String)");
		}
	}

	public void setSSLKeyMgrAlgorithm(String sslKeyManagerAlgorithm) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSSLKeyMgrAlgorithm(String)", sslKeyManagerAlgorithm);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSSLKeyMgrAlgorithm(sslKeyManagerAlgorithm);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSSLKeyMgrAlgorithm(String)");
		}
	}

	public void setKeyStoreType(String keyStoreType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setKeyStoreType(String)", keyStoreType);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setKeyStoreType(keyStoreType);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setKeyStoreType(String)");
		}
	}

	public void setSecureSocketProtocol(String secureSocketProtocol) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSecureSocketProtocol(String)", secureSocketProtocol);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSecureSocketProtocol(secureSocketProtocol);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSecureSocketProtocol(String)");
		}
	}

	/**
	 * The user name is included in the FINER entry trace. The matching password setter below does
	 * not log its value.
	 */
	public void setUser(String user) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setUser(String)", user);
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setUser(user);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setUser(String)");
		}

	}

	/**
	 * The value is kept out of the trace, as in the two SSL password setters.
	 */
	public void setPassword(String password) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setPassword(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setPassword(password);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setPassword(String)");
		}

	}


	/**
	 * Forwards the number unchanged. Whatever range the spec or the driver enforces is not checked
	 * here.
	 */
	public void setFetchSize(Integer fetchsize) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setFetchSize(Integer)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setFetchSize(fetchsize);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setFetchSize(Integer)");
		}
	}

	public void setTreatInvalidDecimalAsNull(Boolean treatInvalidDecimalAsNull) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setTreatInvalidDecimalAsNull(Boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setTreatInvalidDecimalAsNull(treatInvalidDecimalAsNull);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setTreatInvalidDecimalAsNull(Boolean)");
		}
	}

	public void setFlattenTables(Boolean flattenTables) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setFlattenTables(Boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setFlattenTables(flattenTables);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setFlattenTables(Boolean)");
		}
	}

	public void setSignedCompare(Boolean signedCompare) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSignedCompare(Boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSignedCompare(signedCompare);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSignedCompare(Boolean)");
		}
	}

	public void setMaxRows(Integer maxRows) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setMaxRows(Integer)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setMaxRows(maxRows);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setMaxRows(Integer)");
		}
	}

	public void setCurrentSchema(String currentSchema) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setCurrentSchema(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setCurrentSchema(currentSchema);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setCurrentSchema(String)");
		}
	}
	
	public void setLLField(Boolean llField){

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setLLField(Boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setLLField(llField);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setLLField(Boolean)");
		}
	}

	public void setInitStatusGroup(String initstatusGroup) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setInitStatusGroup(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setInitStatusGroup(initstatusGroup);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setInitStatusGroup(String)");
		}
	}
	
	/**
	 * The application name is written to the trace as a separate FINER line, besides being stored
	 * in the spec.
	 */
	public void setApplicationName(String applName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setApplicationName(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.finer("applName: "+applName);
		}
		imsConnSpec.setApplicationName(applName);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setApplicationName(String)");
		}
	}

	/**
	 * Splits a colon-separated list and adds each path to the static map. For example,
	 * "a.jar:b.jar:a.jar" adds "a.jar" and "b.jar", and the third put finds "a.jar" already
	 * present. A null or blank argument changes nothing. Single paths are not trimmed, so " a.jar"
	 * keeps its leading space as part of the key.
	 */
	public void setUtcLibPaths(String utcLibs) throws MalformedURLException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setUtcLibs(String)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.finer("utcLibs: "+utcLibs);
		}
		
		// The paths are separated by colons. Each one is stored in the shared,
		// thread safe map of UserTypeConverter jar paths.
		
		if (utcLibs != null && !utcLibs.trim().isEmpty()) {
			String[] libStrs = utcLibs.split(":");
			for (int i=0; i<libStrs.length; i++) {
				// The path is used as both key and value; only the key matters.
				String currLibPath = libStrs[i];
				// ConcurrentHashMap.put returns the value previously held for the key. A null
				// result therefore means this path was new to the map.
				String previouslyAddedLibPath = getUtclibpaths().put(currLibPath, currLibPath);
				if (logger.isLoggable(Level.FINER)) {
					if (previouslyAddedLibPath == null) {
						logger.finer("Added the following jar path to the thread safe HashMap of UserTypeConverter jar paths: " + currLibPath);
					} else {
						logger.finer("The following jar path was already in the thread safe HashMap of UserTypeConverter jar paths: " + currLibPath);
					}
				}
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"setUtcLibs(String)");
			}
		}
	}

	/**
	 * Takes a primitive boolean, unlike the Boolean setters above, so it cannot be given null. The
	 * same holds for the boolean setters that follow it.
	 */
	public void setExpandArrayResultSet(boolean expandArrayResultSet) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setExpandArrayResultSet(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setExpandArrayResultSet(expandArrayResultSet);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setExpandArrayResultSet(boolean)");
		}
	}

	public void setAccessArrayByIndex(boolean accessArrayByIndex) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setAccessArrayByIndex(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setAccessArrayByIndex(accessArrayByIndex);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setAccessArrayByIndex(boolean)");
		}
	}

	public void setSsaOptimization(boolean ssaOptimization) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSsaOptimization(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setSsaOptimization(ssaOptimization);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSsaOptimization(boolean)");
		}
	}
	
	public void setRemoveInvalidCaseFields(boolean removeInvalidCaseFields) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setRemoveInvalidCaseFields(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setRemoveInvalidCaseFields(removeInvalidCaseFields);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setRemoveInvalidCaseFields(boolean)");
		}
	}
	
	public void setReturnResultOnStatusCodeGE(boolean returnResultOnStatusCodeGE) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setReturnResultOnStatusCodeGE(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setReturnResultOnStatusCodeGE(returnResultOnStatusCodeGE);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setReturnResultOnStatusCodeGE(boolean)");
		}
	}
	
	public void setTreatIncompleteFieldAsNull(boolean treatIncompleteFieldAsNull) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setTreatIncompleteFieldAsNull(boolean)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		imsConnSpec.setTreatIncompleteFieldAsNull(treatIncompleteFieldAsNull);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setTreatIncompleteFieldAsNull(boolean)");
		}
	}
	

	/**
	 * Getters read straight from imsConnSpec. Before a matching setter runs they return whatever
	 * initial value the spec holds.
	 */
	public String getMetadataURL() {
		return imsConnSpec.getMetadataURL();
	}

	public String getDatabaseName() {
		return imsConnSpec.getDatabaseName();
	}

	public String getDatastoreName() {
		return imsConnSpec.getDatastoreName();
	}

	public String getDatastoreServer() {
		return imsConnSpec.getDatastoreServer();
	}

	public Integer getPortNumber() {
		return imsConnSpec.getPortNumber();
	}

	public Integer getLoginTimeout() {
		return imsConnSpec.getLoginTimeout();
	}

	/**
	 * Reports "RRSLocalOption" whenever "2_CTX" was set, and otherwise the spec's numeric driver
	 * type as text. The value read back therefore differs from the one set for "2_CTX". Passing it
	 * back to setDriverType would match no TYPE constant and store the invalid-type error.
	 */
	public String getDriverType() {
		if (rrsLocalOption) {
			return ("RRSLocalOption");
		}else{
			return String.valueOf(imsConnSpec.getDriverType());
		}
	}

	public Boolean getSSLConnection() {
		return imsConnSpec.getSSLConnection();
	}

	public String getSslTrustStoreLocation() {
		return imsConnSpec.getSslTrustStoreLocation();
	}

	public String getSslTrustStorePassword() {
		return imsConnSpec.getSslTrustStorePassword();
	}

	public String getSslTrustMgrAlgorithm() {
		return imsConnSpec.getSslTrustMgrAlgorithm();
	}

	public String getSslKeyStoreLocation() {
		return imsConnSpec.getSslKeyStoreLocation();
	}

	public String getSslKeyStorePassword() {
		return imsConnSpec.getSslKeyStorePassword();
	}

	public String getSslKeyMgrAlgorithm() {
		return imsConnSpec.getSslKeyMgrAlgorithm();
	}

	public String getKeyStoreType() {
		return imsConnSpec.getKeyStoreType();
	}

	public String getSecureSocketProtocol() {
		return imsConnSpec.getSecureSocketProtocol();
	}

	public String getUser() {
		return imsConnSpec.getUser();
	}

	public String getPassword() {
		return imsConnSpec.getPassword();
	}

	public Integer getFetchSize() {
		return imsConnSpec.getFetchSize();
	}

	public Integer getMaxRows() {
		return imsConnSpec.getMaxRows();
	}

	public Boolean getTreatInvalidDecimalAsNull() {
		return imsConnSpec.getTreatInvalidDecimalAsNull();
	}

	public Boolean getFlattenTables() {
		return imsConnSpec.getFlattenTables();
	}

	public Boolean getSignedCompare() {
		return imsConnSpec.getSignedCompare();
	}

	public String getCurrentSchema() {
		return imsConnSpec.getCurrentSchema();
	}

	public Boolean getLLField() {
		return imsConnSpec.getLLField();
	}

	public String getInitStatusGroup() {
		return imsConnSpec.getInitStatusGroup();
	}
	
	public String getApplicationName() {
		return imsConnSpec.getApplicationName();
	}

	public boolean getExpandArrayResultSet() {
		return imsConnSpec.getExpandArrayResultSet();
	}

	public boolean getAccessArrayByIndex() {
		return imsConnSpec.getAccessArrayByIndex();
	}
	
	public boolean getSsaOptimization() {
		return imsConnSpec.getSsaOptimization();
	}
	
	public boolean getRemoveInvalidCaseFields() {
		return imsConnSpec.getRemoveInvalidCaseFields();
	}
	
	public boolean getReturnResultOnStatusCodeGE() {
		return imsConnSpec.getReturnResultOnStatusCodeGE();
	}
	
	public boolean getTreatIncompleteFieldAsNull() {
		return imsConnSpec.getTreatIncompleteFieldAsNull();
	}

	/**
	 * Returns "REQUIRED" when rrsLocalOption is set or the spec's driver type is DRIVER_TYPE_2,
	 * which covers both "2" and "2_CTX". Any other driver type, such as type 4, gives
	 * "NOTALLOWED".
	 */
	public String getThreadIdentitySupport(){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getThreadIdentitySupport()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String result;
		if (!rrsLocalOption
				&& imsConnSpec.getDriverType() != IMSConnectionSpec.DRIVER_TYPE_2) {
			result = "NOTALLOWED";
		} else {
			result = "REQUIRED";
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getThreadIdentitySupport()", result);
		}
		return result;
	}

	/**
	 * Uses the exact complement of the NOTALLOWED test in getThreadIdentitySupport. Thread
	 * security is true exactly when thread identity is "REQUIRED", so the two methods always
	 * agree.
	 */
	public boolean getThreadSecurity(){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getThreadSecurity()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean retVal = false;
		if (rrsLocalOption
				|| imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2) {
			retVal = true;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getThreadSecurity()", Boolean.valueOf(retVal));
		}
		return retVal;
	}
	
	/**
	 * Lets equals trace the other instance's identity hash. Calling hashCode() on it would give
	 * the property-based value and write extra trace records.
	 */
	private int getSuperHashCode() {
		return (super.hashCode());
	}
	
	@Override
	public boolean equals(Object that) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "equals(Object)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Starts true, so comparing an instance with itself returns true without reading any
		// properties. Any object that is not a ManagedConnectionFactoryImpl, including null, sets
		// it to false below.
		boolean answer = true;
		ManagedConnectionFactoryImpl potentialMatch = null;

		// check that that is an instance of ManagedConnectionFactoryImpl before
		// casting
		if (that instanceof ManagedConnectionFactoryImpl) {
			potentialMatch = (ManagedConnectionFactoryImpl) that;
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Hash code of other Object: "
						+ Integer.toHexString(potentialMatch.getSuperHashCode())
						+ " tid of other Object: "
						+ Thread.currentThread().getId());
			}
		} else {
			answer = false;
		}

		if (answer) {
			// check if the mcfs are the same instance
			if ( ! ((potentialMatch == this))) {

				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST,
							"Comparing properties this : that");
					logger.log(Level.FINEST, "**DatastoreServer: "
							+ this.getDatastoreServer() + " : "
							+ potentialMatch.getDatastoreServer());
					logger.log(Level.FINEST, "**PortNumber: "
							+ this.getPortNumber() + " : "
							+ potentialMatch.getPortNumber());
					logger.log(Level.FINEST, "**SSLConnection: "
							+ this.getSSLConnection() + " : "
							+ potentialMatch.getSSLConnection());
					logger.log(Level.FINEST, "**DriverType: "
							+ this.getDriverType() + " : "
							+ potentialMatch.getDriverType());
					// database and datastore names are logged but not compared
					logger.log(Level.FINEST,
							"Not a factory for equality-DatabaseName: "
									+ this.getDatabaseName() + " : "
									+ potentialMatch.getDatabaseName());
					logger.log(Level.FINEST,
							"Not a factory for equality-DatastoreName: "
									+ this.getDatastoreName() + " : "
									+ potentialMatch.getDatastoreName());
				}
		
				// A type-4 factory equals another only if the other is also type 4 and has the
				// same server (String.equals), port and SSL flag. For example, server "srv" with
				// port 5555 against "srv" with port 5556 gives false. The server must be non-null
				// on the other factory, and the port and SSL flag must be non-null on both.
				if(this.imsConnSpec.getDriverType()==IMSConnectionSpec.DRIVER_TYPE_4){

					if (potentialMatch.getDatastoreServer().equals(
							this.getDatastoreServer())

							&& potentialMatch.getPortNumber().intValue() == this
									.getPortNumber().intValue()

							&& potentialMatch.getSSLConnection().booleanValue() == this
									.getSSLConnection().booleanValue()
							&& potentialMatch.imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_4) {
						answer = true;
					} else {
						answer = false;
					}
				} else {
					// other driver types match on the driver type only
					if (this.imsConnSpec.getDriverType() == potentialMatch.imsConnSpec
							.getDriverType()) {
						// Apart from driver type 4, only the spec driver type is compared, and
						// rrsLocalOption is not. A "2" factory and a "2_CTX" factory are therefore
						// equal, and matchManagedConnections can hand a connection made by one to
						// the other.
						answer = true;
					} else {
						answer = false;
					}
				}
			}
		}
		if( logger.isLoggable(Level.FINER) ){
			logger.exiting(this.getClass().getName(),
					"equals(Object)", Boolean.valueOf(answer));
		}

		return (answer);
	}

	@Override
	public int hashCode() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"hashCode()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Kept consistent with equals. Equal type-4 factories share server and port, and equal
		// factories of other types share the driver type, so equal objects always get equal
		// hashes.
		int hashValue = 1;

		// Type 4: hash on server and port
		if (imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_4) {
			// Concatenates the server name with the port text. For example, "srv" and 5555 hash
			// "srv5555". Different pairs can collide, such as "srv1" with 5555 and "srv" with
			// 15555, which only costs a full equals check.
			StringBuffer sb = new StringBuffer(getDatastoreServer()).append(
					getPortNumber().toString());


			String stringToHash = sb.toString();
			hashValue = stringToHash.hashCode();
		} else {
			// Type2 avoid all fields in equals() except driverType
			hashValue = imsConnSpec.getDriverType();
		}
		if( logger.isLoggable(Level.FINER) ){
			logger.exiting(this.getClass().getName(),
			"hashCode()", Integer.valueOf(hashValue));
		}
		return hashValue;
	}
	
	/**
	 * Mirrors rrsLocalOption, the same value isRRSLocalOption returns but with tracing. It is true
	 * only after setDriverType was given "2_CTX" in any letter case and no later call chose "2" or
	 * "4".
	 */
	public boolean getRRSTransactional() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getRRSTransactional()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		boolean answer = false;
		if (rrsLocalOption) {
			answer = true;
		}
		if( logger.isLoggable(Level.FINER) ){
			logger.exiting(this.getClass().getName(),
					"getRRSTransactional()", Boolean.valueOf(answer));
		}
		return answer;
	}

	
	// ValidatingManagedConnectionFactory methods

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Set getInvalidConnections(Set mcSet) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getInvalidConnections(Set)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Results go into a new set, and the given set is left unmodified. A null mcSet throws
		// NullPointerException at iterator(). Entries that are not ManagedConnectionImpl are never
		// reported as invalid.
		Set answer = new CopyOnWriteArraySet();
		Iterator mcs = mcSet.iterator();
		while (mcs.hasNext()) {
			Object obj = mcs.next();
			// is the ManagedConnection invalid?
			if (obj instanceof ManagedConnectionImpl) {
				// Validity is decided entirely by each connection's own isValid check. This method
				// only collects the connections that fail it.
				if (!((ManagedConnectionImpl) obj).isValid()) {
					answer.add((ManagedConnectionImpl) obj);
				}
			}
		}
		if( logger.isLoggable(Level.FINER) ){
			logger.exiting(this.getClass().getName(),
					"getInvalidConnections(Set)", answer);
		}
		
		return answer;
	}
	
	/**
	 * Forwards the preload flag into the spec like the other boolean setters.
	 */
	public void setPreloadUserTypeConverters(boolean preloadUserTypeConverters) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(),
					"setPreloadUserTypeConverters(boolean)");
			logger.finer("Hash code: "+Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		imsConnSpec.setPreloadUserTypeConverters(preloadUserTypeConverters);
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),
					"setPreloadUserTypeConverters(boolean)");
		}		
	}
	
	/**
	 * Returns the static map itself rather than a copy. Callers see paths added by any instance
	 * and can change the shared contents directly.
	 */
	public static ConcurrentHashMap<String,String> getUtclibpaths(){
		return utcLibPaths;
	}
}
