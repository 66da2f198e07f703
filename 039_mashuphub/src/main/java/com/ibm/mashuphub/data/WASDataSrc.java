/*
 * Registers database data sources in the application server's configuration through its admin
 * configuration service, and hands out connections from them by JNDI lookup. The constructor maps
 * the database type to a pool data source class and a data store helper and sets the per-type
 * flags. Then, depending on the name and on the configuration and migration state, it creates the
 * JDBC provider and data source. Creation and property updates each build one config Session, save
 * it and then tell the DataSourceCfgHelper MBean to reload. The locator cache entry is evicted, so
 * the next lookup of "jdbc/MashupHub/" plus the name in getConnection sees the new settings.
 */
package com.ibm.mashuphub.data;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.WASHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.util.WASDataSrcLocator;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WASDataSrc extends DataSrc{

	private static final Log log = LogFactory.getLog(WASDataSrc.class);

	/**
	 * isDebug is read once when the class loads, so a log level changed later has no effect on the
	 * debug guards in this class.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	// constants
	private static final String WEBSPHERE_READ_COMMITTED_ISOLATION = "2";
	
	//class names for the jdbc type
	private static final String JDBC_DATASRC_DERBY           = "org.apache.derby.jdbc.ClientConnectionPoolDataSource";
	/**
	 * These pool data source class names become the JDBC provider's implementationClassName; IDS
	 * uses the same class as DB2, and only the data store helper below tells the two apart.
	 */
	private static final String JDBC_DATASRC_DERBY_EMBEDDED  = "org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource";
	private static final String JDBC_DATASRC_DB2             = "com.ibm.db2.jcc.DB2ConnectionPoolDataSource";
	private static final String JDBC_DATASRC_IDS             = "com.ibm.db2.jcc.DB2ConnectionPoolDataSource";
	private static final String JDBC_DATASRC_MYSQL           = "com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource";
	private static final String JDBC_DATASRC_ORACLE          = "oracle.jdbc.pool.OracleConnectionPoolDataSource";
	private static final String JDBC_DATASRC_MSSQL           = "com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource";
	
	/**
	 * Helper class names are stored as the data source's datasourceHelperClassname; both Derby
	 * types share one helper.
	 */
	private static final String JDBC_DATASTOREHELPER_DERBY          = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper";
	private static final String JDBC_DATASTOREHELPER_DERBY_EMBEDDED = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper";
	private static final String JDBC_DATASTOREHELPER_DB2            = "com.ibm.websphere.rsadapter.DB2DataStoreHelper";
	private static final String JDBC_DATASTOREHELPER_IDS            = "com.ibm.websphere.rsadapter.InformixJccDataStoreHelper";
	private static final String JDBC_DATASTOREHELPER_ORACLE         = "com.ibm.websphere.rsadapter.OracleDataStoreHelper";
	private static final String JDBC_DATASTOREHELPER_MSSQL          = "com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper";
	/**
	 * MySQL has no data store helper of its own; the generic one serves it.
	 */
	private static final String JDBC_DATASTOREHELPER_MYSQL          = "com.ibm.websphere.rsadapter.GenericDataStoreHelper";

	/**
	 * Relative library folder appended to ConfigFileHelper.getApplicationPath() in addDbClasspath;
	 * with "/" as separator it is "WEB-INF/lib/", so jar "a.jar" becomes the application path plus
	 * "WEB-INF/lib/a.jar".
	 */
	private static final String APP_LIB_DIR = "WEB-INF"+File.separator+"lib"+File.separator;

	/**
	 * Database name written to the vendor properties (databaseName, or the last part of the Oracle
	 * URL), distinct from the data source name that forms the JNDI suffix.
	 */
	private String dbName;
	private String dbType;
	/**
	 * Both are derived from dbType in the constructor and read when the provider and data source
	 * are created; their setters affect only later creations, not a data source already saved.
	 */
	private String dataSrcClassName;
	private String dataStoreHelperName;
	
	// JDBC jar files
	private String dbJars;
	
	// generic JDBC connection URL
	private String dbConnUrl;
	
	
	/**
	 * Delegates with a null connection URL, so an Oracle data source built this way gets its URL
	 * assembled from host, port and dbName.
	 */
	public WASDataSrc(String name, String dbType, String host, String port, 
			 String dbName, String username, String password, String schema, String dbJars)
	throws Exception {
		this(name, dbType, host, port, 
				 dbName, username, password, schema, dbJars, null);
	}
	
	/**
	 * Order matters: the class name, helper name and is* flags must be set before any
	 * createAndBindWASDataSource call, because that method and the property writer read them. An
	 * unknown dbType makes the lookup throw IllegalArgumentException before anything is bound.
	 */
	public WASDataSrc(String name, String dbType, String host, String port, 
					 String dbName, String username, String password, String schema, String dbJars, String connUrl)
		throws Exception {

		 this.name = name;
		 this.type = "javax.sql.DataSource";
		 this.dbType=dbType;
		 this.host = host;
		 this.port = port;
		 this.dbName = dbName;
		 dataSrcClassName = getDataSrcClassNameForDbType(dbType);
		 dataStoreHelperName = getDataStoreHelperNameForDbType(dbType);
		 this.username = username;
		 this.password = password;
		 this.dbJars = dbJars;
		 this.dbConnUrl = connUrl;
		 
		 // The flags compare case-insensitively, so "oracle" and "ORACLE" both set isOracle, and
		 // both Derby variants set isDerby; they choose which vendor properties and jar lookups
		 // apply.
		 isMysql = "MYSQL".equalsIgnoreCase(dbType);
		 isDerby = "DERBY".equalsIgnoreCase(dbType) || "DERBY_EMBEDDED".equalsIgnoreCase(dbType);
		 isDB2   = "DB2".equalsIgnoreCase(dbType);
		 isIDS   = "IDS".equalsIgnoreCase(dbType);
		 isOracle= "Oracle".equalsIgnoreCase(dbType);
		 isMSSQL = "MSSQL".equalsIgnoreCase(dbType);
			

		 // The schema is only kept for DB2 and Derby.
		 if(isDB2 || isDerby) {
			 this.schema = schema;
		 }

	     // Only the names "test" and "hubsample" are bound under their own name here; other names
	     // rely on a data source already on the server unless one of the checks below applies.
	     if ("test".equalsIgnoreCase(name) || "hubsample".equalsIgnoreCase(name)) {
	    	 if (isDebug) {
	    		 log.debug("Create and bind WebSphere datasource for " + name);
	    	 }
	         createAndBindWASDataSource(name);
	     }
	     // The hubdb data source is built from this instance's type, host, port and credentials,
	     // whatever this instance's own name is; e.g. name "test" on an unconfigured system binds
	     // "test" and then "hubdb".
	     if (!ConfigFileHelper.isConfigured()) {
	    	// Make sure the "hubdb" data source is
	    	// configured. (If already exists, it will be replaced.) 
	    	if (isDebug) {
	    		log.debug("Configuring MashupHub - Create and bind WebSphere datasource for hubdb");
	    	}
			createAndBindWASDataSource("hubdb");
	     }
	     // Uses equals, so only the exact lower-case "migdb" triggers rebinding, and only while
	     // DataSrcFactory reports that migration has not happened yet.
	     boolean migrating = ("migdb".equals(name) && (!DataSrcFactory.isMigrated()));
	     if (migrating) {
	    	// Make sure the "migdb" data source is
	    	// configured. (If already exists, it will be replaced.) 
	    	if (isDebug) {
	    		log.debug("Reconfiguring MashupHub - Create and bind WebSphere datasource for migration");
	    	}
			createAndBindWASDataSource("migdb");
	     }
		 
	}


	
	/**
	 * Maps dbType case-insensitively to the provider implementation class; e.g. "db2" and "IDS"
	 * both give the DB2 pool class. A null or unrecognised type throws IllegalArgumentException,
	 * so the method never returns null.
	 */
	private static String getDataSrcClassNameForDbType(String dbType) {
		
		String className = null;
		
		if ("MYSQL".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_MYSQL;
		
		else if ("DB2".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_DB2;

		else if ("IDS".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_IDS;

		else if ("DERBY".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_DERBY;

		else if ("DERBY_EMBEDDED".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_DERBY_EMBEDDED;

		else if ("Oracle".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_ORACLE;

		else if ("MSSQL".equalsIgnoreCase(dbType))
			className = JDBC_DATASRC_MSSQL;

		else
			throw new IllegalArgumentException("Unknown database type.");

		return className;
	}

	/**
	 * Same matching as getDataSrcClassNameForDbType but returns the helper class; the two chains
	 * must list the same types, or construction fails in one of them.
	 */
	private static String getDataStoreHelperNameForDbType(String dbType) {
	
		String dataStoreHelperName = null;
		
		if ("MYSQL".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_MYSQL;

		else if ("DB2".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_DB2;

		else if ("IDS".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_IDS;

		else if ("DERBY".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_DERBY;

		else if ("DERBY_EMBEDDED".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_DERBY_EMBEDDED;

		else if ("Oracle".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_ORACLE;

		else if ("MSSQL".equalsIgnoreCase(dbType))
			dataStoreHelperName = JDBC_DATASTOREHELPER_MSSQL;

		else
			throw new IllegalArgumentException("Unknown database type.");

		return dataStoreHelperName;
	}

	/**
	 * Looks up the server data source by the same JNDI name createAndBindWASDataSource assigns,
	 * takes a pooled connection and runs postConnectionWork on it. Any failure is logged, its
	 * message kept in DBHelper.lastError and null returned, so callers must check for null instead
	 * of catching.
	 */
	@Override
	public Connection getConnection() {
		if (isDebug) { 
			log.debug("WASDataSrc - Entering getConnection");
		}
		Connection conn = null;
		try {
			WASDataSrcLocator dataSrcLocator = WASDataSrcLocator.getInstance();
			DataSource ds = dataSrcLocator.getDataSource("jdbc/MashupHub/" + getName());

			if (isDebug) { 
				log.debug("WASDataSrc.getConnection - obtained a DataSource object"); 
			}

			conn = ds.getConnection();

			postConnectionWork(conn);
			
			if (isDebug) { 
				log.debug("WASDataSrc.getConnection - obtained a connection"); 
			}
		} catch (Exception e) {
			log.error("Error creating connection, if persists, try restarting database.  Error: ", e);
			DBHelper.lastError = e.getLocalizedMessage();
			// A connection obtained before postConnectionWork failed is closed, so it goes back to
			// the pool instead of staying open.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception closeEx) {
					log.error("Error closing connection. ", closeEx);
				}
			}
			return null;
		}
		// testConnection runs only on a connection obtained without error and sits outside the
		// try, so its exceptions are not turned into a null return here.
		testConnection(conn);
		return conn;
	}

	
	/**
	 * Rebuilds the provider and data source named dataSrcName from scratch: existing ones with the
	 * same names are deleted first, so calling it twice replaces rather than duplicates. All
	 * changes go into one config Session and persist only when it is saved near the end; an
	 * exception before save leaves the saved configuration untouched. Every exception is logged
	 * and rethrown.
	 */
	private void createAndBindWASDataSource(String dataSrcName) throws Exception {

        AdminClient adminClient = null;
        

		try {
		    adminClient = WASHelper.getAdminClient();
		    if (adminClient == null) {
		    	throw new HubException("Could not get a handle to administration client. ");
		    }
	
		    ConfigServiceProxy configService = new ConfigServiceProxy(adminClient);
	        Session session = new Session();
	        AdminService adminService = WASHelper.getAdminService();
	        if (isDebug) {
	        	log.debug("createAndBindWASDataSource for data source " + dataSrcName);
	        }
	
	        /********** Get the server object **********/
	        
	        ObjectName localServer = adminService.getLocalServer();
	        // The running server's name is turned into a Server config pattern, and
	        // queryConfigObjects resolves it to the stored configuration object; the first match
	        // is used as parent for what follows.
	        String serverName = (String)adminService.getAttribute(localServer, "name");
	        ObjectName server = ConfigServiceHelper.createObjectName(null, "Server", serverName);
	
	        ObjectName[] matches = configService.queryConfigObjects(session, null, server, null);
	        if (matches == null || matches.length == 0) {
	        	throw new HubException("Could not retrieve the server object.");
	        }
	        server = matches[0];
	
	        /********** Create the JDBC Provider **********/
	        
	        String providerName = dbType + " JDBC Provider for " + dataSrcName;
	        // The provider name holds both dbType and the data source name, e.g. "DB2 JDBC
	        // Provider for hubdb", so each data source gets its own provider and deleting by that
	        // name touches only this one.
	        WASHelper.deleteJDBCProvider(session, configService, server, providerName);
	        AttributeList provAttrs = new AttributeList();
	        provAttrs.add(new Attribute("name", providerName));
	        provAttrs.add(new Attribute("implementationClassName", dataSrcClassName));
	        provAttrs.add(new Attribute("description", "MHUB Driver for " + dbType));
	        // The provider must exist before its classpath entries and the data source are added,
	        // since both are attached to jdbcProv.
	        ObjectName jdbcProv = configService.createConfigData(session, server, "JDBCProvider", "JDBCProvider", provAttrs);
	
	        // Add vendor specific jar files to the classpath
	        addVendorSpecificClasspath(session, configService, jdbcProv);
	        
	        if (isDebug) {
	        	log.debug("createAndBindWASDataSource - Created JDBC provider " + providerName);
	        }
	
	        /********** Create the Datasource **********/
	        // if there is a DataSrc in the WASDataSrcLocator cache, remove it,
	        // so the next lookup picks up the new datasource parameters
	        WASDataSrcLocator.getInstance().removeFromCache("jdbc/MashupHub/" + dataSrcName);
	        // Eviction and deletion come before the new data source is created with the same name
	        // and with JNDI name "jdbc/MashupHub/" plus dataSrcName, which getConnection looks up.
	        WASHelper.deleteDataSource(session, configService, server, dataSrcName);
	
	        // The new data source is attached to the relational resource adapter that WASHelper
	        // finds for this server.
	        ObjectName rra = WASHelper.getRelationalResourceAdapter(session, configService, server);
	        
	        AttributeList dsAttrs = new AttributeList();
	        dsAttrs.add(new Attribute("name", dataSrcName));
	        dsAttrs.add(new Attribute("jndiName", "jdbc/MashupHub/" + dataSrcName));
	        dsAttrs.add(new Attribute("datasourceHelperClassname", dataStoreHelperName));
	        // The statement cache size is fixed at 10 for every data source created here.
	        dsAttrs.add(new Attribute("statementCacheSize", new Integer(10)));
	        dsAttrs.add(new Attribute("relationalResourceAdapter", rra));
	        dsAttrs.add(new Attribute("description", "JDBC Datasource for " + dataSrcName));
	        
	        ObjectName dataSource = configService.createConfigData(session, jdbcProv, "DataSource", "resources.jdbc:DataSource", dsAttrs);
	        if (isDebug) {
	        	log.debug("createAndBindWASDataSource - Created datasource " + dataSrcName);
	        }
	
	        /********** Add the vendor specific Datasource properties **********/
	        addVendorSpecificDatabaseProperties(session, configService, dataSource);
	
	        /********** Add the connection pool parameters **********/
	        WASHelper.modifyConnectionPool(session, configService, dataSource);
	
	        //Save the session
	        configService.save(session, false);
	        // Saving comes before the reload below, so the MBean reloads a configuration that
	        // already holds the new provider and data source.
	        if (isDebug) {
	        	log.debug("createAndBindWASDataSource - Session saved.");
	        }
	
	        // Tell the DataSourceCfgHelper MBean to reload the data source configuration.
	        reloadMbean(adminClient);
		} catch (ConnectorException ce) {
			// The ConnectorException case differs only in its log text; both paths rethrow the
			// original exception.
			log.error("ConnectorException in createAndBindWASDataSource ", ce);
			throw ce;
		} catch (Exception e) {
			log.error("Exception in createAndBindWASDataSource ", e);
			throw e;
		}
    }

	/**
	 * Uses dbJars when given; when it is null or empty it reads the "jars" property for DB2,
	 * MSSQL, IDS (under "informix") or Oracle from DatabasesInfo. Derby and MySQL have no lookup
	 * here, so with dbJars null they get no classpath entry.
	 */
	private void addVendorSpecificClasspath(Session session, ConfigServiceProxy configService, ObjectName jdbcProv) throws Exception {
		String jarFiles = this.dbJars;
        
        if (jarFiles == null || "".equalsIgnoreCase(jarFiles)) {
        	if (isDebug) {
        		log.debug("Getting the jar file names from the config file");
        	}
        	if (isDB2) {
        		jarFiles = DatabasesInfo.getDatabaseProperty("db2", "jars");
        	}
        	if (isMSSQL) {
        		jarFiles = DatabasesInfo.getDatabaseProperty("mssql", "jars");
        	}
        	if (isIDS) {
        		jarFiles = DatabasesInfo.getDatabaseProperty("informix", "jars");
        	}
        	if (isOracle) {
        		jarFiles = DatabasesInfo.getDatabaseProperty("oracle", "jars");
        	}
        }
        addDbClasspath(session, configService, jdbcProv, jarFiles);
	}
    	
    /**
     * Adds one classpath element per comma-separated name, each under the application's library
     * folder; e.g. "a.jar,b.jar" adds the path plus "WEB-INF/lib/a.jar" and the path plus
     * "WEB-INF/lib/b.jar". Names are not trimmed, so a space after a comma stays part of the file
     * name. A null list adds nothing.
     */
    private void addDbClasspath(Session session, ConfigServiceProxy configService, ObjectName jdbcProv, String jarFiles)
    throws Exception 
    {
        String dbclasspath = ConfigFileHelper.getApplicationPath() + APP_LIB_DIR;
        if (jarFiles != null) {
        	String [] jarNames = jarFiles.split (","); 
        	for (int i=0; i < jarNames.length; i++) {
        		configService.addElement(session, jdbcProv, "classpath", dbclasspath + jarNames[i], -1);
        	}
        }
    }
    
    /**
     * Creates a new propertySet under the data source and fills it with the isolation level for
     * every type, then connection properties for whichever type flag is set. Types with no branch
     * below, such as MySQL, get the isolation level only. updateDataSourceProperties also calls
     * this on an existing data source.
     */
    private void addVendorSpecificDatabaseProperties(Session session, ConfigServiceProxy configService, ObjectName dataSource) throws Exception {

        //first, let's add the common properties

        AttributeList propSetAttrs = new AttributeList();
        ObjectName resourcePropertySet = configService.createConfigData(session, dataSource, "propertySet", "", propSetAttrs);

        WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                "webSphereDefaultIsolationLevel", "java.lang.String", WEBSPHERE_READ_COMMITTED_ISOLATION);

        
        // Derby gets databaseName with create=true, which tells Derby to create the database when
        // it does not exist yet, plus user and password; no host or port is written for it.
        if (isDerby) {
        	if (isDebug) {
        		log.debug("Adding properties for Derby datasource");
        	}
        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "databaseName", "java.lang.String", this.dbName);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "connectionAttributes", "java.lang.String", "create=true");

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "user", "java.lang.String", this.username);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "password", "java.lang.String", this.password);
        }

        // DB2, MSSQL and IDS all write databaseName, serverName, portNumber, user and password;
        // only DB2 also writes driverType "4".
        if (isDB2) {
        	if (isDebug) {
        		log.debug("Adding properties for DB2 datasource");
        	}
        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "databaseName", "java.lang.String", this.dbName);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "driverType", "java.lang.String", "4");

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "serverName", "java.lang.String", this.host);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "portNumber", "java.lang.String", this.port);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "user", "java.lang.String", this.username);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "password", "java.lang.String", this.password);
        }
        if (isMSSQL) {
        	if (isDebug) {
        		log.debug("Adding properties for MSSQL datasource");
        	}
        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "databaseName", "java.lang.String", this.dbName);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "serverName", "java.lang.String", this.host);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "portNumber", "java.lang.String", this.port);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "user", "java.lang.String", this.username);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "password", "java.lang.String", this.password);
        }

        if (isIDS) {
        	if (isDebug) {
        		log.debug("Adding properties for Informix datasource");
        	}
        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "databaseName", "java.lang.String", this.dbName);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "serverName", "java.lang.String", this.host);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "portNumber", "java.lang.String", this.port);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "user", "java.lang.String", this.username);

        	WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "password", "java.lang.String", this.password);
        }

        if (isOracle) {
        	if (isDebug) {
        		log.debug("Adding properties for Oracle datasource");
        	}
        	// An explicit connection URL wins; otherwise one is built in the thin format, e.g.
        	// host "dbhost", port "1521", dbName "ORCL" gives
        	// "jdbc:oracle:thin:@dbhost:1521:ORCL".
        	String url = this.dbConnUrl;
        	if (url == null || "".equals(url)) {
        		url = "jdbc:oracle:thin:@" + this.host + ":" + this.port + ":" + this.dbName;
        	}
            WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "URL", "java.lang.String", url);

            WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "user", "java.lang.String", this.username);

            WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "password", "java.lang.String", this.password);

            // SetBigStringTryClob=true is passed to the driver as a connection property string.
            WASHelper.addDataSourceProperty(session, configService, resourcePropertySet,
                    "connectionProperties", "java.lang.String", "SetBigStringTryClob=true");
           }
	}

	/**
	 * Rewrites vendor properties on the data source already configured under this.name, e.g. after
	 * setUsername or setPassword. Unlike createAndBindWASDataSource it leaves the provider,
	 * classpath and connection pool as they are. It throws HubException when that data source is
	 * missing, and like creation it saves the session before reloading the MBean.
	 */
	@Override
	public void updateDataSourceProperties() throws Exception {
        AdminClient adminClient = null;
        

		try {
		    adminClient = WASHelper.getAdminClient();
		    if (adminClient == null) {
		    	throw new HubException("Could not get a handle to administration client. ");
		    }

		    ConfigServiceProxy configService = new ConfigServiceProxy(adminClient);
		    Session session = new Session();
	        AdminService adminService = WASHelper.getAdminService();
	        if (isDebug) {
	        	log.debug("updateDataSourceProperties for data source " + name);
	        }
	
	        /********** Get the server object **********/
	        
	        ObjectName localServer = adminService.getLocalServer();
	        String serverName = (String)adminService.getAttribute(localServer, "name");
	        ObjectName server = ConfigServiceHelper.createObjectName(null, "Server", serverName);
	
	        ObjectName[] matches = configService.queryConfigObjects(session, null, server, null);
	        if (matches == null || matches.length == 0) {
	        	throw new HubException("Could not retrieve the server object.");
	        }
	        server = matches[0];
	
	        /********** Get the DataSource **********/

	        ObjectName dataSource = WASHelper.getDataSource(session, configService, server, this.name);
	        if (dataSource == null) {
	        	throw new HubException("Could not find WAS datasource " + this.name);
	        }
	        
	        /********** Add the vendor specific Datasource properties **********/
	        addVendorSpecificDatabaseProperties(session, configService, dataSource);
	
	        // if there is a DataSrc in the WASDataSrcLocator cache, remove it,
	        // so the next lookup picks up the new datasource parameters
	        WASDataSrcLocator.getInstance().removeFromCache("jdbc/MashupHub/" + name);
	
	        //Save the session
	        configService.save(session, false);
	        if (isDebug) {
	        	log.debug("updateDataSourceProperties - Session saved.");
	        }
	
	        // Tell the DataSourceCfgHelper MBean to reload the data source configuration.
	        reloadMbean(adminClient);
		} catch (ConnectorException ce) {
			log.error("ConnectorException in updateDataSourceProperties ", ce);
			throw ce;
		} catch (Exception e) {
			log.error("Exception in updateDataSourceProperties ", e);
			throw e;
		}
        
    }

	/**
	 * Finds the DataSourceCfgHelper MBean with a wildcard query, takes the first name returned and
	 * invokes its no-argument reload, so the server applies the saved configuration. Every failure
	 * is logged and rethrown to the caller.
	 */
	private void reloadMbean(AdminClient adminClient) throws Exception {
		if (isDebug) {
			log.debug("Calling reload on DataSourceConfigHelper Mbean ");
		}
		ObjectName handle = null;
		String objName = "WebSphere:type=DataSourceCfgHelper,*";

		try {
			ObjectName queryName = new ObjectName(objName);
			Set names = adminClient.queryNames(queryName, null);
			Iterator iter = names.iterator();
			if (iter.hasNext()) {
				handle = (ObjectName) iter.next();
			}
		} catch (MalformedObjectNameException mone) {
			log.error("MalformedObjectNameException for "+ objName, mone);
			throw mone;
		} catch (ConnectorException ce) {
			log.error("reload:queryNames - Cannot connect to the application server" + ce);
			throw ce;
		}

		Object result = null;
		try {
			// With no arguments, the parameter array and the signature array are both empty; they
			// must have the same length.
			result = adminClient.invoke(handle, "reload", new Object[0], new String[0]);
		} catch (MBeanException mbe) {
			log.error("MBeanException when calling reload. ", mbe);
			throw mbe;
		} catch (InstanceNotFoundException infe) {
			log.error("InstanceNotFoundException - cannot find reload. ", infe);
			throw infe;
		} catch (ConnectorException ce) {
			log.error("reload:invoke - Cannot connect to the application server. " + ce);
			throw ce;
		} catch (Exception e) {
			log.error("Exception when invoking reload. " + e);
			throw e;
		}
		// A null result is treated as success and only logged; any other result is ignored.
		if (result == null) {
			if (isDebug) {
				log.debug("DataSourceConfigHelper Mbean reload successful");
			}
		}
	}

	/**
	 * Changes only the stored credential; the server data source keeps the old value until
	 * updateDataSourceProperties or a rebind writes the new one.
	 */
	@Override
	public void setUsername(String username) {
		this.username = username;
	}
	
	@Override
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getDataSrcClassName() {
		return dataSrcClassName;
	}

	public void setDataSrcClassName(String dataSrcClassName) {
		this.dataSrcClassName = dataSrcClassName;
	}

	public String getDataStoreHelperName() {
		return dataStoreHelperName;
	}

	public void setDataStoreHelperName(String dataStoreHelperName) {
		this.dataStoreHelperName = dataStoreHelperName;
	}

	/**
	 * Method returns the actual name of database
	 */
	@Override
	public String getDBName() {
		return this.dbName;
	}
	
	/**
	 * Pool settings are written by WASHelper.modifyConnectionPool when the data source is created,
	 * so nothing is done here. The overrides below likewise do nothing: shutdownDerby returns null
	 * and createDatabase reports true without touching any database.
	 */
	@Override
	public void configureConnectionPool() {
		//no-op for WAS
	}

	/**
	 * 	Shuts down the Derby database only (when using Derby embedded).
	 */
	@Override
	public Connection shutdownDerby() throws Exception {
		//no-op for WAS
		return null;
	}
	
    /*
     * Reset the connection pool and connection.
     */
	@Override
	public void reset() {
		//no-op for WAS
	}
	
    /**
     * Create a new database.
     * @return Whether a new database has been created or not.
     */
	@Override
	public boolean createDatabase() {
		//no-op for WAS
		return true;
	}
	
}
