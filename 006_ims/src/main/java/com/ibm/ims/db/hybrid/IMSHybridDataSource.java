/*
 * Exposes IMS connections through the JDBC DataSource interface. Stored settings are packed into a
 * ConnectionRequestInfoImpl, and the ConnectionManager given at construction is asked to allocate
 * a connection from the ManagedConnectionFactory. Setters only record values in fields; nothing is
 * checked or sent until one of the three getConnection methods builds a fresh request info from
 * them, so a setting changed later affects only later connections. The three getConnection
 * variants differ only in where user, password and database name come from; datastore name and all
 * SSL settings always come from the fields. setLogWriter routes trace output to a caller's writer
 * by attaching a handler to the parent of the logger used here.
 */
package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.cci.IMSConnectionSpec;
import com.ibm.ims.db.spi.ConnectionRequestInfoImpl;
import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionSpec;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;
import javax.sql.DataSource;

/**
 * Implements Serializable and Referenceable so the data source can be stored or bound by a naming
 * service through the Reference kept in the reference field.
 */
public class IMSHybridDataSource implements DataSource, Serializable, Referenceable {

    private static final long serialVersionUID = 888568173991986087L;
    
    /**
     * Declared as the interface but assigned only in the constructor, from a
     * ManagedConnectionFactoryImpl; getApplicationName, getCfUser and setUtcLibPaths depend on
     * that subclass.
     */
    private ManagedConnectionFactory mcf = null;
    /**
     * Every getConnection variant delegates allocation to this manager, passing mcf and the
     * request info built for that call.
     */
    private ConnectionManager connectionManager = null;
    /**
     * Backs both setMetadataURL and setDatabaseName, and is sent as the request's database name
     * unless a ConnectionSpec supplies its own.
     */
    private String metadataURL = null;
    /**
     * Copied into the request by every getConnection variant when non-null; no variant lets a
     * caller override it per call.
     */
    private String datastoreName = null;
    private String description = null;
    private PrintWriter logWriter = null;
    private PrintWriterHandler pwh = null;
    /**
     * Package-private and set through setReference; when still null, getReference creates one on
     * first call.
     */
    Reference reference = null;
    /**
     * Default credentials: used by getConnection() and as fallbacks by
     * getConnection(ConnectionSpec), but never consulted by getConnection(String, String).
     */
    private String user = null;
    private String password = null;
    /**
     * Copied into a request only when true, so a false value leaves the request info at whatever
     * default it has rather than writing false.
     */
    private boolean sslConnection = false;
    /**
     * Like the other SSL fields below, copied into a request only when non-null.
     */
    private String sslTrustStoreLocation = null;
    private String sslTrustStorePassword = null;
    private String sslTrustMgrAlgorithm = null;
    private String sslKeyStoreLocation = null;
    private String sslKeyStorePassword = null;
    private String sslKeyMgrAlgorithm = null;
    private String keyStoreType = null;
    private String secureSocketProtocol = null;
    
    /**
     * Its name is a child of "com.ibm.ims.db.opendb", the logger that setLogWriter reconfigures,
     * so this class's trace output can reach the writer's handler.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
    
    /**
     * Performs no validation; a null connectionManager only fails later, with a
     * NullPointerException when getConnection calls allocateConnection.
     */
    public IMSHybridDataSource(ManagedConnectionFactoryImpl mcf, ConnectionManager connectionManager) {
        this.mcf = mcf;
        this.connectionManager = connectionManager;
        if (logger.isLoggable(Level.FINER)) {
        	logger.entering(this.getClass().getName(), "IMSHybridDataSource(ManagedConnectionFactory, ConnectionManager)");
        	logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
        	logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

       
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "IMSHybridDataSource(ManagedConnectionFactory, ConnectionManager)");
        }
        
    }
    
    /**
     * @see javax.sql.DataSource#getConnection()
     */
    public java.sql.Connection getConnection() throws SQLException {
        
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getConnection()");
    		logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
        // cri is created lazily, only when some field has a value; if every field is unset, cri
        // stays null and allocateConnection receives a null request info.
        Connection connection = null;
        ConnectionRequestInfoImpl cri = null;
        if (metadataURL != null) {
            cri = new ConnectionRequestInfoImpl();
            cri.setDatabaseName(metadataURL);
        }
        if (datastoreName != null) {
        	// Each block repeats the null check because any earlier block may or may not have
        	// created cri, depending on which fields are set.
        	if (cri == null) {
        		cri = new ConnectionRequestInfoImpl();
        	}
            cri.setDatastoreName(datastoreName);
        }
        
        if (user != null) {
        	if (cri == null) {
        		cri = new ConnectionRequestInfoImpl();
        	}
            cri.setUser(user);
        }
        
        if (password != null) {
        	if (cri == null) {
        		cri = new ConnectionRequestInfoImpl();
        	}
            cri.setPassword(password);
        }
        
        // SSL settings need a request info even when nothing else was set
        if (cri == null && (sslConnection || sslTrustStoreLocation != null || sslTrustStorePassword != null
        		|| sslTrustMgrAlgorithm != null || sslKeyStoreLocation != null || sslKeyStorePassword != null
        		|| sslKeyMgrAlgorithm != null || keyStoreType != null || secureSocketProtocol != null)) {
        	cri = new ConnectionRequestInfoImpl();
        }
        
    	// cri cannot be null when any of these branches runs, because the check just above creates
    	// it whenever sslConnection is true or any SSL field is non-null.
    	if (sslConnection) {
    		cri.setSslConnection(sslConnection);
    	}
    	if (sslTrustStoreLocation != null) {
    		cri.setSslTrustStoreLocation(sslTrustStoreLocation);
    	}
    	if (sslTrustStorePassword != null) {
    		cri.setSslTrustStorePassword(sslTrustStorePassword);
    	}
    	if (sslTrustMgrAlgorithm != null) {
    		cri.setSslTrustMgrAlgorithm(sslTrustMgrAlgorithm);
    	}
    	if (sslKeyStoreLocation != null) {
    		cri.setSslKeyStoreLocation(sslKeyStoreLocation);
    	}
    	if (sslKeyStorePassword != null) {
    		cri.setSslKeyStorePassword(sslKeyStorePassword);
    	}
    	if (sslKeyMgrAlgorithm != null) {
    		cri.setSslKeyMgrAlgorithm(sslKeyMgrAlgorithm);
    	}
    	if (keyStoreType != null) {
    		cri.setKeyStoreType(keyStoreType);
    	}
    	if (secureSocketProtocol != null) {
    		cri.setSecureSocketProtocol(secureSocketProtocol);
    	}


        try {
        	if (logger.isLoggable(Level.FINER)) {
        		logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
        	}
			// The handle is cast to java.sql.Connection, so the factory must hand out JDBC
			// connections; any other handle type throws ClassCastException here.
			connection = (Connection)connectionManager.allocateConnection(mcf, cri);
		} catch (ResourceException e) {			
			// The ResourceException text becomes the SQL message and the exception itself is kept
			// as the cause, so callers can still reach the connector-level error.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
			logger.exiting(this.getClass().getName(), "getConnection()");
		}
		
    	return connection;
    	
    }

	/**
	 * connectionSpec must be an IMSConnectionSpec; another type throws ClassCastException and null
	 * throws NullPointerException at the first cast, before any connection work starts.
	 */
	public Connection getConnection(ConnectionSpec connectionSpec) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getConnection(ConnectionSpec)");
    		logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    		
    	}

		Connection connection = null;

		// Unlike getConnection(), a request info is always created here, even if neither the spec
		// nor the fields supply any value.
		ConnectionRequestInfoImpl cri = new ConnectionRequestInfoImpl();
        String username = ((IMSConnectionSpec)connectionSpec).getUser();
        // The spec's value wins and the field is only a fallback: with a spec user of "a" and a
        // field user of "b", the request gets "a"; with a null spec user it gets "b"; with both
        // null, setUser is not called.
        if (username != null) {
        	cri.setUser(username);
        }
        else if (user != null) {
        	cri.setUser(user);
        }

         
        // Same precedence as the user: the spec's password first, then the password field.
        String pwd = ((IMSConnectionSpec)connectionSpec).getPassword();
        if (pwd != null) {
        	cri.setPassword(pwd);
        }
        else if (password != null) {
        	cri.setPassword(password);
        }
        
        // The spec's database name overrides metadataURL for this call only; the field itself is
        // not changed.
        String databaseName = ((IMSConnectionSpec)connectionSpec).getDatabaseName();
        if (databaseName != null) {
        	cri.setDatabaseName(databaseName);
        }
        else if (metadataURL != null) {
        	cri.setDatabaseName(metadataURL);
        }
        
		// Datastore name has no per-spec override and always comes from the field.
		if (datastoreName != null) {
        	cri.setDatastoreName(datastoreName);
        }
		
    	if (sslConnection) {
    		cri.setSslConnection(sslConnection);
    	}
    	if (sslTrustStoreLocation != null) {
    		cri.setSslTrustStoreLocation(sslTrustStoreLocation);
    	}
    	if (sslTrustStorePassword != null) {
    		cri.setSslTrustStorePassword(sslTrustStorePassword);
    	}
    	if (sslTrustMgrAlgorithm != null) {
    		cri.setSslTrustMgrAlgorithm(sslTrustMgrAlgorithm);
    	}
    	if (sslKeyStoreLocation != null) {
    		cri.setSslKeyStoreLocation(sslKeyStoreLocation);
    	}
    	if (sslKeyStorePassword != null) {
    		cri.setSslKeyStorePassword(sslKeyStorePassword);
    	}
    	if (sslKeyMgrAlgorithm != null) {
    		cri.setSslKeyMgrAlgorithm(sslKeyMgrAlgorithm);
    	}
    	if (keyStoreType != null) {
    		cri.setKeyStoreType(keyStoreType);
    	}
    	if (secureSocketProtocol != null) {
    		cri.setSecureSocketProtocol(secureSocketProtocol);
    	}


        try {
        	if (logger.isLoggable(Level.FINER)) {
        		logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
        	}
			// Allocation and exception wrapping behave exactly as in getConnection().
			connection = (Connection)connectionManager.allocateConnection(mcf, cri);
		} catch (ResourceException e) {			
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
			logger.exiting(this.getClass().getName(), "getConnection(ConnectionSpec)");
		}

		
		return connection;
	}

	
	/**
     * @see javax.sql.DataSource#getConnection(java.lang.String, java.lang.String)
     */
	public Connection getConnection(String username, String password) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getConnection(String, String)");
    		logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}

		Connection connection = null;
		
        // username and password are set as given, even when null, so the user and password fields
        // never serve as fallbacks in this variant.
        ConnectionRequestInfoImpl cri = new ConnectionRequestInfoImpl();
        cri.setUser(username);
        cri.setPassword(password);
        // Database and datastore names still come only from the fields; this variant has no way to
        // override them per call.
        if (metadataURL != null) {
        	cri.setDatabaseName(metadataURL);
        }
		if (datastoreName != null) {
        	cri.setDatastoreName(datastoreName);
        }
		
    	if (sslConnection) {
    		cri.setSslConnection(sslConnection);
    	}
    	if (sslTrustStoreLocation != null) {
    		cri.setSslTrustStoreLocation(sslTrustStoreLocation);
    	}
    	if (sslTrustStorePassword != null) {
    		cri.setSslTrustStorePassword(sslTrustStorePassword);
    	}
    	if (sslTrustMgrAlgorithm != null) {
    		cri.setSslTrustMgrAlgorithm(sslTrustMgrAlgorithm);
    	}
    	if (sslKeyStoreLocation != null) {
    		cri.setSslKeyStoreLocation(sslKeyStoreLocation);
    	}
    	if (sslKeyStorePassword != null) {
    		cri.setSslKeyStorePassword(sslKeyStorePassword);
    	}
    	if (sslKeyMgrAlgorithm != null) {
    		cri.setSslKeyMgrAlgorithm(sslKeyMgrAlgorithm);
    	}
    	if (keyStoreType != null) {
    		cri.setKeyStoreType(keyStoreType);
    	}
    	if (secureSocketProtocol != null) {
    		cri.setSecureSocketProtocol(secureSocketProtocol);
    	}


        try {
        	if (logger.isLoggable(Level.FINER)) {
        		logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
        	}
			// Allocation and exception wrapping behave exactly as in getConnection().
			connection = (Connection)connectionManager.allocateConnection(mcf, cri);
		} catch (ResourceException e) {			
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
			logger.exiting(this.getClass().getName(), "getConnection(String, String)");
		}
		
		return connection;
	}

	/**
	 * Writes the same field as setDatabaseName, so whichever of the two is called last wins.
	 */
	public void setMetadataURL(String metadataURL) {
        this.metadataURL = metadataURL;
    }

    public String getMetadataURL() {
        return metadataURL;
    }
    
    /**
     * Alias for setMetadataURL; getDatabaseName and getMetadataURL therefore always return the
     * same value.
     */
    public void setDatabaseName(String databaseName) {
        this.metadataURL = databaseName;
    }

    public String getDatabaseName() {
        return this.metadataURL;
    }

    public void setDatastoreName(String datastoreName) {
        this.datastoreName = datastoreName;
    }

    public String getDatastoreName() {
        return datastoreName;
    }
    
    /**
     * Reads the value from the factory rather than from this data source; returns null when mcf is
     * not a ManagedConnectionFactoryImpl, including when it is null.
     */
    public String getApplicationName() {
    	String retVal = null;
    	if (this.mcf instanceof ManagedConnectionFactoryImpl) {
			retVal = ((ManagedConnectionFactoryImpl)this.mcf).getApplicationName();
		}
    	
    	return retVal;
    }
    
    /**
     * Returns the factory's user, which is separate from the user field that this class places in
     * connection requests.
     */
    public String getCfUser() {
    	String retVal = null;
    	if (this.mcf instanceof ManagedConnectionFactoryImpl) {
			retVal = ((ManagedConnectionFactoryImpl)this.mcf).getUser();
		}
    	
    	return retVal;
    }
    
    
    /**
     * @see javax.sql.DataSource#getLogWriter()
     */
    public PrintWriter getLogWriter() throws SQLException {
        // Returns the writer installed by setLogWriter, or null after setLogWriter(null) has
        // removed it.
        return logWriter;
    }

    /**
     * @see javax.sql.DataSource#getLoginTimeout()
     */
    public int getLoginTimeout() throws SQLException {
        // Always 0, and setLoginTimeout discards its argument, so no login timeout is kept by this
        // class.
        return 0;
    }

    /**
     * @see javax.sql.DataSource#setLogWriter(java.io.PrintWriter)
     */
    public void setLogWriter(PrintWriter writer) throws SQLException {
         
    	// A null writer sets the level of the "com.ibm.ims.db.opendb" logger to OFF and clears
    	// logWriter and the handler, so a later non-null writer is taken up by the branch below.
    	if (writer == null) {
    		if (pwh != null) {
    			Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
    	        logger.setLevel(Level.OFF);
    	        logger.removeHandler(pwh);
    	        pwh = null;
    	        this.logWriter = null;
    		}
    	}
    	else if (this.logWriter == null) {
        	this.logWriter = writer;
    	
        	pwh = new PrintWriterHandler(writer, new SimpleFormatter());
        	// Logger.getLogger returns one shared logger per name for the whole JVM, so this level
        	// and handler affect every user of that logger, not just this instance.
        	Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
        	// FINEST on the parent lets records from child loggers such as the one used in this
        	// class reach pwh, provided the child has no level of its own set.
        	logger.setLevel(Level.FINEST);
        	logger.addHandler(pwh);
    	}
    }

    /**
     * @see javax.sql.DataSource#setLoginTimeout(int)
     */
    public void setLoginTimeout(int seconds) throws SQLException {}
    
    public void setDescription(String description) {
    	this.description = description;
    }
    
    public String getDescription() {
    	return description;
    }
    
    public ConnectionManager getConnectionManager() {
    	return this.connectionManager;
    }

	/**
	 * Only stores the reference; getReference returns it as is from then on.
	 */
	public void setReference(Reference ref) {
		if (logger.isLoggable(Level.FINER)) {
		    Object[] parms = new Object[2];
		    parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
		    parms[1] = "Thread ID: " + Thread.currentThread().getId();
		    logger.entering(this.getClass().getName(), "setReference(Reference ref)", parms);
		}
		
		reference = ref;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setReference(Reference ref)");
		}

	}

	/**
	 * A lazily created Reference holds only the class name and no address entries, so the stored
	 * connection settings are not carried in it.
	 */
	public Reference getReference() throws NamingException {
		if (reference == null) {
			reference = new Reference(this.getClass().getName());
		}
		return reference;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Always throws; this data source reports no wrapped interfaces.
		Object[] inserts = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Always throws, whatever interface is requested.
		Object[] inserts = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Returns the nearest existing ancestor in the logging hierarchy, normally the logger that
		// setLogWriter configures once it exists, and falls back to this class's own logger if
		// there is no parent.
		Logger parentLogger = logger.getParent();
		if (parentLogger == null) {
			parentLogger = logger;
		}
		return parentLogger;
	}
	
	/**
	 * Only stores the default user for later requests; the FINER entry trace includes the user
	 * value.
	 */
	public void setUser(String user) {
		if (logger.isLoggable(Level.FINER)) {
		    Object[] parms = new Object[3];
		    parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
		    parms[1] = "Thread ID: " + Thread.currentThread().getId();
		    parms[2] = "user: " + user;
		    logger.entering(this.getClass().getName(), "setUser(String)", parms);
		}
		this.user = user;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setUser(String)");
		}
	}


	/**
	 * The FINER exit trace records the returned user value.
	 */
	public String getUser() {
		if (logger.isLoggable(Level.FINER)) {
		    Object[] parms = new Object[2];
		    parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
		    parms[1] = "Thread ID: " + Thread.currentThread().getId();
		    logger.entering(this.getClass().getName(), "getUser()", parms);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getUser()", user);
		}
		
		return user;
	}
	
	/**
	 * Unlike setUser, the entry trace leaves the value out, so the password never reaches the log.
	 */
	public void setPassword(String password) {
		if (logger.isLoggable(Level.FINER)) {
		    Object[] parms = new Object[2];
		    parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
		    parms[1] = "Thread ID: " + Thread.currentThread().getId();
		    logger.entering(this.getClass().getName(), "setPassword(String)", parms);
		}
		// Stored as is and copied into requests by getConnection() and, as a fallback, by
		// getConnection(ConnectionSpec).
		this.password = password;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setPassword(String)");
		}
	}
	
	public String getPassword() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getPassword()", parms);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPassword()");
		}


		// Returned as stored; the exit trace does not include it.
		return password;
	}
	
	/**
	 * Only true has any effect on later requests, because every getConnection variant copies this
	 * flag only when it is set.
	 */
	public void setSSLConnection(boolean sslConnection) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "sslConnection: " + sslConnection;
			logger.entering(this.getClass().getName(), "setSSLConnection(boolean)", parms);
		}

		this.sslConnection = sslConnection;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLConnection(boolean)");
		}
	}
	
	public void setSSLTrustStoreLocation(String trustStoreLocation) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "trustStoreLocation: " + trustStoreLocation;
			logger.entering(this.getClass().getName(), "setSSLTrustStoreLocation(String trustStoreLocation)", parms);
		}
		
		sslTrustStoreLocation = trustStoreLocation;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLTrustStoreLocation(String trustStoreLocation)");
		}
	}
	
	/**
	 * The trace records only whether a password was given, never its value.
	 */
	public void setSSLTrustStorePassword(String trustStorePassword) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "trustStorePassword set: " + ((trustStorePassword != null)?"Yes":"No");
			logger.entering(this.getClass().getName(), "setSSLTrustStorePassword(String trustStorePassword)", parms);
		}
		
		sslTrustStorePassword = trustStorePassword;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLTrustStorePassword(String trustStorePassword)");
		}
	}

	/**
	 * Stored without checking that the algorithm name is valid; any error can only come from later
	 * connection work.
	 */
	public void setSSLTrustMgrAlgorithm(String trustMgrAlgorithm) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "trustMgrAlgorithm set: " + trustMgrAlgorithm;
			logger.entering(this.getClass().getName(), "setSSLTrustMgrAlgorithm(String trustMgrAlgorithm)", parms);
		}
		
		sslTrustMgrAlgorithm = trustMgrAlgorithm;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLTrustMgrAlgorithm(String trustMgrAlgorithm)");
		}
	}

	/**
	 * Stored as given; no check is made here that the location exists.
	 */
	public void setSSLKeyStoreLocation(String keyStoreLocation) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "keyStoreLocation: " + keyStoreLocation;
			logger.entering(this.getClass().getName(), "setSSLKeyStoreLocation(String keyStoreLocation)", parms);
		}
		
		sslKeyStoreLocation = keyStoreLocation;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLKeyStoreLocation(String keyStoreLocation)");
		}
	}

	/**
	 * The trace records only whether a password was given, never its value.
	 */
	public void setSSLKeyStorePassword(String keyStorePassword) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "keyStorePassword set: " + ((keyStorePassword != null)?"Yes":"No");
			logger.entering(this.getClass().getName(), "setSSLKeyStorePassword(String keyStorePassword)", parms);
		}
		
		sslKeyStorePassword = keyStorePassword;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLKeyStorePassword(String keyStorePassword)");
		}
	}

	/**
	 * Stored without checking that the algorithm name is valid.
	 */
	public void setSSLKeyMgrAlgorithm(String keyMgrAlgorithm) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "keyMgrAlgorithm set: " + keyMgrAlgorithm;
			logger.entering(this.getClass().getName(), "setSSLKeyMgrAlgorithm(String keyMgrAlgorithm)", parms);
		}
		
		sslKeyMgrAlgorithm = keyMgrAlgorithm;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSSLKeyMgrAlgorithm(String keyMgrAlgorithm)");
		}
	}

	/**
	 * Stored without checking; a null value means no key store type is sent in requests.
	 */
	public void setKeyStoreType(String keyStoreType) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "keyStoreType: " + keyStoreType;
			logger.entering(this.getClass().getName(), "setKeyStoreType(String keyStoreType)", parms);
		}

		this.keyStoreType = keyStoreType;


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setKeyStoreType(String keyStoreType)");
		}
	}

	/**
	 * Stored without checking; a null value means no protocol is sent in requests.
	 */
	public void setSecureSocketProtocol(String secureSocketProtocol) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "secureSocketProtocol: " + secureSocketProtocol;
			logger.entering(this.getClass().getName(), "setSecureSocketProtocol(String secureSocketProtocol)", parms);
		}

		this.secureSocketProtocol = secureSocketProtocol;


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setSecureSocketProtocol(String secureSocketProtocol)");
		}
	}

	/**
	 * The value is read once into a local so that the traced exit value and the returned value are
	 * the same.
	 */
	public boolean getSSLConnection() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getSSLConnection()", parms);
		}
		
		boolean value = sslConnection;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getSSLConnection()", value);
		}
		
		return value;
	}
	
	/**
	 * Like the getters below, returns the stored value with no trace, and null when the value was
	 * never set.
	 */
	public String getSSLTrustStoreLocation() {
		return sslTrustStoreLocation;
	}
	
	/**
	 * Returned as stored, with no masking.
	 */
	public String getSSLTrustStorePassword() {
		return sslTrustStorePassword;
	}
	
	public String getSSLTrustMgrAlgorithm() {
		return sslTrustMgrAlgorithm;
	}	
	
	public String getSSLKeyStoreLocation() {
		return sslKeyStoreLocation;
	}
	
	/**
	 * Returned as stored, with no masking.
	 */
	public String getSSLKeyStorePassword() {
		return sslKeyStorePassword;
	}
	
	public String getSSLKeyMgrAlgorithm() {
		return sslKeyMgrAlgorithm;
	}
	
	public String getKeyStoreType() {
		return keyStoreType;
	}
	
	public String getSecureSocketProtocol() {
		return secureSocketProtocol;
	}
	
	/**
	 * Delegates directly to the factory; the cast throws ClassCastException if mcf is not a
	 * ManagedConnectionFactoryImpl, and the declared checked exceptions come from the factory's
	 * own method.
	 */
	public void setUtcLibPaths(String utcLibPaths) throws MalformedURLException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        ((ManagedConnectionFactoryImpl)mcf).setUtcLibPaths(utcLibPaths);
	}
}
