package com.ibm.mmms.data;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mmms.Constants;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Install;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.exception.DatabaseException;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.RecordObj;
import com.ibm.mmms.models.sql.ResultSetImpl;
import com.ibm.mmms.models.sql.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Database {
	/**
	 * Returns copyright string
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private static ThreadLocal<Connection> connTLObject = new ThreadLocal<Connection>();

	public static boolean _installStatus = false;

	private final static Log log = LogFactory.getLog(Database.class);

	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Holds the factory for getting all models
	 */
	private static ModelFactory modelFactory = new ModelFactory();

	/**
	 * Synchronizes the initialization of the database.
	 * 
	 * @param username
	 * @param password
	 * @param keygen
	 */
	public synchronized static void init(String username, String password, String keygen) {
		//clear the cache first
		try { CacheManager.getInstance().clear(); } catch(Exception e) { if(Config.cache) log.warn("Error clearing the cache",e); }

		//get the install model
		Install install = modelFactory.getInstallModel();

		if(Config.env.equals(Constants._mhub)) {
			updateDBFromMH();
		}

		_installStatus = install.init(username, password, keygen);

		//must close connection
		closeConnection();
	}

	/**
	 * Synchronizes the updating of the database
	 */
	public synchronized static boolean updateDatabase() {
		//clear the cache first
		try { CacheManager.getInstance().clear(); } catch(Exception e) { if(Config.cache) log.warn("Error clearing the cache",e); }

		//get the install model
		Install install = modelFactory.getInstallModel();

		if(Config.env.equals(Constants._mhub)) {
			updateDBFromMH();
		}

		boolean ret = install.update();

		//must close connection
		closeConnection();

		return ret;
	}

	/**
	 * Tries to make a connection to the database.
	 * If there is no connection already established, will
	 * attempt to establish one. If that is able to open
	 * a connection then a simple query will be attempted.
	 * <br>
	 * If both are successful, the connection will be returned
	 */
	@SuppressWarnings("deprecation")
	private synchronized static Connection getConnection() {
		Connection conn = connTLObject.get();
		try {
			if(conn == null || conn.isClosed()) {
				if(isDebug) log.debug("Attempting to establish db connection");
				DataSource ds = null;
				if(Config.env.equals(Constants._mhub)) {
					//connection comes from MashupHub
					updateDBFromMH();
					conn = DBHelper.getCurrentConnection();
					connTLObject.set(conn);
				}else if(Config.env.equals(Constants._test)) {
					//used for testing outside of MashupHub
					if(isDebug) log.debug("Using temp connection driver");
					conn = new com.ibm.mmms.data.TempConnectionDriver("C:\\workspace\\mmms-mh20\\WebContent\\\\").getConnection();
					connTLObject.set(conn);
				}else if(Config.env.equals(Constants._schema)) {
					conn = new SchemaExporterConnection();
					connTLObject.set(conn);
				}else {
					if(Config.env.equals(Constants._tomcat)) {
						Context initContext = new InitialContext();
						Context envContext  = (Context) initContext.lookup("java:comp/env/");
						ds = (DataSource) envContext.lookup(Config.dbname);
					}else if(Config.env.equals(Constants._wasce)
							|| Config.env.equals(Constants._was)) {
						InitialContext ctx = new InitialContext();
						ds = (DataSource) ctx.lookup(Config.dbname);
					}
					//get connection from datasource and set using TL
					conn = ds.getConnection();
					connTLObject.set(conn);
				}
				//test connection
				try {
					Statement statement = conn.createStatement();
					statement.close();
					if(isDebug) log.debug("Database connection successful");
					if(Config.env.equals(Constants._mhub)) {
						try {
							if(Config.dbtype.equals(Constants.DB2)
									&& !"DERBY_EMBEDDED".equals(ConfigFileHelper.getHubDbType())
									&& !"DERBY".equals(ConfigFileHelper.getHubDbType())
									&& !"".equals(ConfigFileHelper.getHubDbSchema())) {
								log.debug("Setting db schema for tracking system connections: "+ConfigFileHelper.getHubDbSchema());
								Statement s = conn.createStatement();
								s.execute("SET SCHEMA "+ConfigFileHelper.getHubDbSchema());
								s.close();
							}
						}catch(SQLException e) {
							log.warn("Failed to set db schema for MashupHub");
						}
					}
				}catch (Exception e) {
					log.error("Connection error: "+e);
				}
			}
		}catch (Exception e) {
			log.fatal("Failed to create connection" + e);
		}
		if(isDebug) log.debug("conn="+conn + "; tname=["+Thread.currentThread().getName()+"]");
		return conn;
	}

	/**
	 * Resets the current connection and removes it for the ThreadLocal
	 */
	public synchronized static void resetConnection() {
		Connection conn = connTLObject.get();
		try {
			if(conn!=null) {
				conn.close();
			}
		}catch(Exception e){}
		//remove it from the tl
		connTLObject.remove();
	}

	/**
	 * Returns whether or not the there is a connection already open
	 * @return boolean
	 */
	private synchronized static boolean isConnected() {
		Connection conn = connTLObject.get();
		try {
			if(conn == null || conn.isClosed()) {
				return false;
			}else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * This resets the connection object.
	 *
	 */
	private synchronized static void disconnect() {
		connTLObject.remove();
	}

	/**
	 * Allows for any general query to be executed
	 * <font color="red">The internal boolean must be used for all queries being
	 * performed internally.</font>
	 * 
	 * @param query
	 * @return results
	 * @throws DatabaseException 
	 */
	@Deprecated
	public synchronized static ResultSet query(String query) throws DatabaseException {
		return query(query,-1,false);
	}
	/**
	 * Allows for any general query to be executed
	 * <font color="red">The internal boolean must be used for all queries being
	 * performed internally.</font>
	 * 
	 * @param query
	 * @param limit
	 * @return results
	 * @throws DatabaseException 
	 */
	@Deprecated
	public synchronized static ResultSet query(String query, int limit) throws DatabaseException {
		return query(query,limit,false);
	}	
	
	/**
	 * Allows for any general query to be executed
	 * <font color="red">The internal boolean must be used for all queries being
	 * performed internally.</font>
	 * 
	 * @param query
	 * @param internal
	 * @return results
	 * @throws DatabaseException 
	 */
	@Deprecated
	public synchronized static ResultSet query(String query, boolean internal) throws DatabaseException {
		return query(query,-1,internal);
	}
	
	/**
	 * Allows for any general query to be executed
	 * <font color="red">The internal boolean must be used for all queries being
	 * performed internally.</font>
	 * 
	 * @param query
	 * @param limit
	 * @param internal
	 * @return results
	 */
	@Deprecated
	public synchronized static ResultSet query(String query, int limit, boolean internal) throws DatabaseException {
		if(isDebug) log.debug("Execute query: " + query);
		long start = System.currentTimeMillis();
		ResultSet rs = null;
		Statement s = null;
		try {
			s = getConnection().createStatement();
			if(limit > 0) {
				s.setMaxRows(limit);
			}
			if(internal) {
				rs = new ResultSetImpl(s.executeQuery(query));
			}else {
				rs = s.executeQuery(query);
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}finally {
			try {
				if(internal) {
					s.close();
				}
			}catch(Exception e) {}
		}

		if(isDebug) log.debug("Query took: "+(System.currentTimeMillis()-start)+" ms");
		return rs;
	}

	/**
	 * Runs a query using a SQL object
	 * @param sql
	 * @throws DatabaseException
	 */
	public synchronized static ResultSet query(SQL sql) throws DatabaseException {
		return query(sql,-1,false);
	}

	/**
	 * Runs a query using a SQL object
	 * @param sql
	 * @param limit
	 * @throws DatabaseException
	 */
	public synchronized static ResultSet query(SQL sql, int limit) throws DatabaseException {
		return query(sql,limit,false);
	}

	/**
	 * Runs a query using a SQL object
	 * @param sql
	 * @param internal
	 * @throws DatabaseException
	 */
	public synchronized static ResultSet query(SQL sql, boolean internal) throws DatabaseException {
		return query(sql,-1,internal);
	}

	/**
	 * Runs a query using a SQL object
	 * @param sql
	 * @param limit
	 * @param internal
	 * @throws DatabaseException
	 */
	public synchronized static ResultSet query(SQL sql, int limit, boolean internal) throws DatabaseException {
		long start = System.currentTimeMillis();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = getConnection().prepareStatement(sql.text());
			sql.prepare(ps);
			if(isDebug) log.debug("Execute query: " + sql.toStringAndIntern());
			if(limit > 0) {
				ps.setMaxRows(limit);
			}
			if(internal) {
				rs = new ResultSetImpl(ps.executeQuery());
			}else {
				rs = ps.executeQuery();
			}
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}finally {
			try {
				if(internal) {
					ps.close();
				}
			}catch(Exception e) {}
		}

		if(isDebug) log.debug("Query took: "+(System.currentTimeMillis()-start)+" ms");
		return rs;
	}

	/**
	 * Prepares the standalone record to insert.
	 * @param query goes off to db immediately
	 * @return 1 if successful insert
	 * @throws DatabaseException
	 */
	public synchronized static int prepareRecordStandalone(RecordObj query) throws DatabaseException {
		try {
			CDRElementObj[] elements = query.getData();
			int size = elements.length;
			String q = "INSERT INTO "+buildServiceTableName(query.getServiceId())+" (cid, ";
			String q2 = " VALUES(?,";
			for(int i = 0;i<size;i++) {
				CDRElementObj el = elements[i];
				q += el.getName() + ", ";
				q2 += "?, ";
			}
			q = q.substring(0,q.length()-2);
			q += ")";
			q2 = q2.substring(0,q2.length()-2);
			q2 += ")";
			q += q2;

			PreparedStatement ps = getConnection().prepareStatement(q);
			try {
			ps.setString(1, query.getCid());
			for(int i = 0;i<size;i++) {
				CDRElementObj el = elements[i];
				if(el.getType().equals("string") || el.getType().equals("text")) { ps.setString(i+2, el.getValue()); }
				else if(el.getType().equals("date") || el.getType().equals("int")) {
					try { ps.setLong(i+2, Long.parseLong(el.getValue())); } catch(Exception e) {
						ps.setLong(i+2, -1);
					}
				}else {
					try { ps.setDouble(i+2, Double.parseDouble(el.getValue())); } catch(Exception e) {
						ps.setDouble(i+2, -1);
					}
				}
			}
			if(isDebug) log.debug(q + " :: " + ps.toString());
			ps.execute();
			} finally {
				ps.close();
			}
		}catch(SQLException e) {
			throw new DatabaseException(e);
		}catch(Exception e) {
			log.fatal("Problems with prepareStatement",e);
			throw new DatabaseException(e);
		}
		return 1;
	}

	/**
	 * Prepares the modified record to insert.
	 * @param query goes off to db immediately
	 * @return 1 if successful insert
	 * @throws DatabaseException
	 */
	public synchronized static int prepareRecordModified(RecordObj query) throws DatabaseException {
		long recordid = CacheManager.getInstance().getNextRecordId(query.getServiceId());
		if(recordid == -1) { //if id not retrieved from cache
			recordid = 1;
			String countq = "SELECT MAX(recordId) as recordId FROM mmms_offering_data WHERE sid = ?";
			try {
				PreparedStatement ps = getConnection().prepareStatement(countq);
				try {
				ps.setString(1, query.getServiceId());
				if(isDebug) log.debug(countq + " :: " + ps.toString());
				ResultSet rs = ps.executeQuery();
				if(rs.next()) {
					int lastId = rs.getInt("recordId");
					lastId++;
					recordid = lastId;
				}
				} finally {
					ps.close();
				}
			}catch(Exception e) {
				log.error("Problem getting recordId for record",e);
				throw new DatabaseException(e);
			}
		}
		String q = "INSERT INTO "+buildServiceTableName(query.getServiceId())+" (";
		q += "sid";
		q += "," + "recordId";
		q += "," + "cid";
		q += "," + "ip";
		q += "," + "timestamp";
		q += "," + "datakey";
		q += "," + "datavalue";
		q += ") VALUES (?, ?, ?, ?, ?, ?, ?)";

		try {
			CDRElementObj[] elements = query.getData();
			int size = elements.length;
			String ip = "";
			long timestamp = 0;
			for(int i = 0;i<size;i++) {
				CDRElementObj el = elements[i];
				if(el.getName().equals("ip")) { ip = el.getValue(); }
				else if(el.getName().equals("timestamp")) {	timestamp = Long.parseLong(el.getValue()); }
				else if(!"".equals(ip) && timestamp != 0) break;
			}
			for(int i = 0;i<size;i++) {
				CDRElementObj el = elements[i];
				if(el.getName().equals("ip") || el.getName().equals("timestamp")) continue;
				PreparedStatement ps = getConnection().prepareStatement(q);
				try {
				ps.setString(1, query.getServiceId());
				ps.setLong(2, recordid);
				ps.setString(3, query.getCid());
				ps.setString(4, ip);
				ps.setLong(5, timestamp);
				ps.setString(6, el.getName());
				ps.setString(7, el.getValue());
				if(isDebug) log.debug(q + " :: " + ps.toString());
				ps.execute();
				} finally {
					ps.close();
				}
			}
		}catch(Exception e) {
			throw new DatabaseException(e);
		}
		//store the next id
		try {
			CacheManager.getInstance().putNextRecordId(query.getServiceId(), recordid+1);
		} catch (Exception e) {
			//do nothing
		}

		return 1;
	}

	/**
	 * Commit all changes to the database
	 * @throws DatabaseException
	 */
	public synchronized static void commit() throws DatabaseException {
		try {
			if(!getConnection().getAutoCommit()) {
				if(isDebug) log.debug("Commiting database changes");
				getConnection().commit();
			}
		}catch(Exception e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Sets the connections autocommit
	 * @param b - auto commit boolean
	 */
	public synchronized static void setAutoCommit(boolean b) {
		Connection conn = getConnection();
		if(conn == null) return;
		try {
			if((b && !conn.getAutoCommit()) || (!b && conn.getAutoCommit())) {
				if(isDebug) log.debug("Setting connection auto-commit: "+b);
				conn.setAutoCommit(b);
			}
		} catch (Exception e) {
			log.warn("Unable to set connection auto-commit to "+b,e);
		}
	}

	/**
	 * Updates the database
	 */
	@Deprecated
	public synchronized static int update(String query) throws DatabaseException {
		if(isDebug) log.debug("Execute update: " + query);
		int rs = 0;
		try {
			Statement s = getConnection().createStatement();
			rs = s.executeUpdate(query);
			s.close();
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return rs;
	}
	
	/**
	 * Runs an update using SQL object
	 * @param sql
	 * @throws DatabaseException
	 */
	public synchronized static int update(SQL sql) throws DatabaseException {
		long start = System.currentTimeMillis();
		int rs = 0;
		PreparedStatement ps = null;
		try {
			ps = getConnection().prepareStatement(sql.text());
			sql.prepare(ps);
			if(isDebug) log.debug("Execute query: " + sql.toStringAndIntern());
			rs = ps.executeUpdate();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}finally {
			try {
				ps.close();
			}catch(Exception e){}
		}
		if(isDebug) log.debug("Query took: "+(System.currentTimeMillis()-start)+" ms");
		return rs;
	}

	/**
	 * Allows for an CREATE sql statement to be run
	 * @param sql
	 */
	@Deprecated
	public synchronized static boolean execute(String sql) throws DatabaseException {
		if(isDebug) log.debug("Execute: " + sql);
		try {
			Statement s = getConnection().createStatement();
			boolean ret = s.execute(sql);
			s.close();
			return ret;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Allows for a CREATE sql statement to be run using SQL object
	 * @param sql
	 */
	public synchronized static boolean execute(SQL sql) throws DatabaseException {
		if(isDebug) log.debug("Execute: " + sql);
		PreparedStatement ps = null;
		try {
			ps = getConnection().prepareStatement(sql.text());
			sql.prepare(ps);
			if(isDebug) log.debug("Execute query: " + sql.toStringAndIntern());
			return ps.execute();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}finally {
			try {
				ps.close();
			}catch(Exception e){}
		}
	}

	/**
	 * Returns whether the database is closed or not
	 * @return closed
	 */
	public synchronized static boolean isClosed() {
		Connection conn = connTLObject.get();
		try {
			if(conn == null || conn.isClosed()) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Closes the connection
	 */
	public synchronized static void closeConnection() {
		if(isConnected()) {
			try {
				if(isDebug) log.debug("Attempting to close the connection");
				Connection conn = connTLObject.get();
				conn.close();
				disconnect();
				if(isDebug) log.debug("Database connection closed; tname=["+Thread.currentThread().getName()+"]");
			} catch (SQLException e) {
				log.error("Failed closing db connection"+e);
			}
		}else {
			if(isDebug) log.debug("No Connection to close");
		}
	}

	/**
	 * If passed in from MashupHub, then check to see if the db has changed and if so,
	 * make sure MMMS is updated too
	 */
	public synchronized static void updateDBFromMH() {
		String driver = getMHDbType();
		if(driver.equals("MYSQL")) {
			if(!Config.dbtype.equals(Constants.MYSQL))
				Config.updateDB(Constants.MYSQL);
		}else if(driver.equals("IDS")) {
			if(!Config.dbtype.equals(Constants.IDS))
				Config.updateDB(Constants.IDS);
		}else if(driver.equals("Oracle")) {
			if(!Config.dbtype.equals(Constants.ORACLE))
				Config.updateDB(Constants.ORACLE);
		}else if(driver.equals("MSSQL")) {
			if(!Config.dbtype.equals(Constants.MSSQL))
				Config.updateDB(Constants.MSSQL);
		}else {
			if(!Config.dbtype.equals(Constants.DB2))
				Config.updateDB(Constants.DB2);
		}
	}

	/**
	 * Helper function to get the current MashupHub DB type
	 */
	private synchronized static String getMHDbType() {
		DataSrc ds = DataSrcFactory.getDataSource();
		return ds.getDBType();
	}

	/**
	 * Checks to see if vendor table exists or not
	 */
	public synchronized static boolean validateInstall() {
		try {
			ResultSet rs = Database.query(new SQL("SELECT * FROM mmms_venders"), true);
			if(rs.next()) {
				//if theres at least one vendor then the install was fine
				return true;
			}
			return false;
		}catch(Exception e) {
			log.error("Error with validation query", e);
			return false;
		}
	}

	/**
	 * Builds the service table name from the service id and database type
	 * @param sid
	 */
	public synchronized static String buildServiceTableName(String sid) {
		if("modified".equals(Config.structure)) return "mmms_offering_data";
		String table = "mmms_offeringtable_"+sid;
		if(Constants.DB2.equals(Config.dbtype) || Constants.IDS.equals(Config.dbtype)) {
			sid = "\""+table+"\"";
		}else if(Constants.MSSQL.equals(Config.dbtype)) {
			sid = "`"+table+"`";
		}else {
			sid = table;
		}
		return sid;
	}

	/**
	 * builds the service column names depending on the db type
	 * @param col
	 */
	public synchronized static String buildServiceColumnNames(String col) {
		if(Constants.MYSQL.equals(Config.dbtype)) {
			col = "`"+col+"`";
		}
		return col;
	}

	/**
	 * Returns the install status
	 */
	public synchronized static boolean isInstalledSuccessfully() {
		return _installStatus;
	}

	/**
	 * Kills the database connection
	 */
	public synchronized static void shutdown() {
		if(isDebug) log.debug("MMMS Database Shutdown");
		closeConnection();
	}

	/**
	 * Sets up initial properties
	 */
	public synchronized static void onLoad() {
		if(isDebug) log.debug("MMMS Database Loaded");
		_installStatus = Config.installed;
	}

	/**
	 * Returns the correct syntax for varchar depending on the database type
	 * @param size - max String size
	 */
	public static String varchar(int size) {
		if(Constants.IDS.equals(Config.dbtype)) {
			return "VARCHAR(" + size + ")";
		}else if(Constants.DB2.equals(Config.dbtype)) {
			return "VARCHAR(" + size + ")";
		}else if(Constants.ORACLE.equals(Config.dbtype)) {
			return "VARCHAR(" + size + ")";
		}else if(Constants.MYSQL.equals(Config.dbtype)) {
			if(size > 255) {
				return "TEXT";
			}else {
				return "VARCHAR(" + size + ")";
			}
		}else if(Constants.MSSQL.equals(Config.dbtype)) {
			return "VARCHAR(" + size + ")";
		}else if(Constants.POSTGRESQL.equals(Config.dbtype)) {
			return "VARCHAR(" + size + ")";
		}else {
			return "VARCHAR(" + size + ")";
		}
	}
	
	public static String integer(int size) {
		if(Constants.IDS.equals(Config.dbtype)) {
			return "INTEGER";
		}else if(Constants.DB2.equals(Config.dbtype)) {
			return "INTEGER";
		}else if(Constants.ORACLE.equals(Config.dbtype)) {
			return "NUMBER("+size+")";
		}else if(Constants.MSSQL.equals(Config.dbtype)) {
			return "INT";
		}else if(Constants.MYSQL.equals(Config.dbtype)) {
			return "INT(" + size + ")";
		}else if(Constants.POSTGRESQL.equals(Config.dbtype)) {
			return "integer";
		}else { //default is MySQL
			return "INT(" + size + ")";
		}
	}
	
	public static String bigint() {
		if(Constants.ORACLE.equals(Config.dbtype)) {
			return integer(32);
		}else if(Constants.POSTGRESQL.equals(Config.dbtype)) {
			return "bigint";
		}else { //default to BIGINT
			return "BIGINT";
		}
	}
	
	public static String generatePrimaryString() {
		if(Constants.DB2.equals(Config.dbtype)) {
			return "INTEGER NOT NULL GENERATED BY DEFAULT AS IDENTITY";
		}else if(Constants.MYSQL.equals(Config.dbtype)) {
			return "INTEGER NOT NULL AUTO_INCREMENT";
		}else if(Constants.IDS.equals(Config.dbtype)) {
			return "SERIAL NOT NULL";
		}else if(Constants.ORACLE.equals(Config.dbtype)) {
			return "NUMBER(38) NOT NULL";
		}else if(Constants.MSSQL.equals(Config.dbtype)) {
			return "int IDENTITY(1,1) NOT NULL";
		}else if(Constants.POSTGRESQL.equals(Config.dbtype)) {
			return "SERIAL UNIQUE NOT NULL";
		}else {
			return "";
		}
	}
	
	public static String addPrimaryKeyConstraint(String column, String id) {
		String s = "PRIMARY KEY (";
		if(Constants.MYSQL.equals(Config.dbtype)) {
			s += "`"+column+"`)";
		}else {
			s += column+")";
		}
		id += "_pk";
		if(Constants.MYSQL.equals(Config.dbtype)) {
			id = "`"+id+"`";
		}
		if(Constants.IDS.equals(Config.dbtype)) {
			s += " CONSTRAINT "+id;
		}else {
			s = "CONSTRAINT "+id+" "+s;
		}
		return s;
	}
}
