package com.ibm.ims.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.util.concurrent.Executor;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PSBInternalFactory;
import com.ibm.ims.dli.SSAListImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The implementation of the java.sql.Connection interface.
*/
public class ConnectionImpl implements Connection {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	protected IMSConnectionSpecImpl imsConnSpec = new IMSConnectionSpecImpl();

	/**
	 * Set only by init(). It stays null for the no-argument and PSBImpl constructors.
	 */
	IMSDataSource dataSource;
	private PSBImpl psb;
	/**
	 * The schema (PCB) that unqualified table names in SQL refer to; null until setSchema.
	 */
	private String currentSchema;

	public String getCurrentSchema() {
		return currentSchema;
	}
	/**
	 * Every public operation except the unsupported ones and the isolation setter checks this flag
	 * first.
	 */
	private boolean isOpen = false;
	protected boolean autoCommit = true;
	/**
	 * False only for the PSBImpl constructor. In that case close() leaves the PSB open.
	 */
	private boolean isStandalone = true; // by default is standalone

	/**
	 * Every statement this connection creates is added here. close() closes and removes them, and
	 * commit() and rollback() close their result sets.
	 */
	public Vector<StatementImpl> statements = new Vector<StatementImpl>(); // vector of active statements

	private boolean imsRuntime;
	/**
	 * Set from the com.ibm.ims.jdbcenvironment system property, and only for driver type 2. It is
	 * null otherwise.
	 */
	private String runtime; // indicates the environment

	/**
	 * The connection only stores this value for the result sets it hands out. It starts at 1.
	 */
	private int fetchSize = 1; // fetchSize set for result sets created from this connection
	/**
	 * When true, commit() and rollback() deallocate the PSB after ending pending work, and the
	 * transaction isolation methods stop throwing.
	 */
	private boolean dpsbOnCommit = false; // spec the connection intially with dpsbOnCommit false (off)

	private boolean llField = false; // whether the segment LL field is exposed
	
	private int maxRows = 0;

	/** Constructs a ConnectionImpl object
	 */
	public ConnectionImpl() {
		// This constructor leaves psb null and isOpen false. The connection reports closed, and
		// every method that checks isOpen throws CONNECTION_CLOSED.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "ConnectionImpl()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "ConnectionImpl()");
		}
	}

	/** Constructs a ConnectionImpl object
	 * 
	 * @param dataSource the data source to use to create the connection
	 * @throws java.sql.SQLException
	 */
	public ConnectionImpl(IMSDataSource dataSource) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "ConnectionImpl(IMSDataSource)", dataSource);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		init(dataSource, null);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "ConnectionImpl(IMSDataSource)");
		}

	}

	/** Constructs a ConnectionImpl object
	 * 
	 * @param dataSource the data source to use to create the connection
	 * @param properties connection properties, such as the database view file location
	 * @throws java.sql.SQLException
	 */
	public ConnectionImpl(IMSDataSource dataSource, Properties properties) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
			        "ConnectionImpl(IMSDataSource dataSource, Properties properties)", dataSource);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		init(dataSource, properties);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
			        "ConnectionImpl(IMSDataSource dataSource, Properties properties)");
		}

	}
	
	/**
	 * Constructs a ConnectionImpl object with a PSBImpl object
	 * 
	 * @param psb a PSBImpl object that represent this connection
	 */
	public ConnectionImpl(PSBImpl psb) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "ConnectionImpl(PSBImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// No data source or properties are involved here. imsConnSpec keeps its defaults and
		// runtime stays null.
		this.psb = psb;
		this.isOpen = true;
		// The PSB is owned by the caller and is not closed with this connection
		this.isStandalone = false;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "ConnectionImpl(PSBImpl)");
		}
	}

	// Used by each ConnectionImpl constructor to create the PSBImpl object
	// and set up this ConnectionImpl for use by the rest of the driver.
	private void init(IMSDataSource dataSource, Properties properties) throws SQLException {
		// All connection settings are read from the data source once, here, before the PSB is
		// created from them.
		this.dataSource = dataSource;

		imsConnSpec.setMetadataURL(dataSource.getMetadataURL());
		imsConnSpec.setDatastoreServer(dataSource.getDatastoreServer());
		imsConnSpec.setPortNumber(dataSource.getPortNumber());
		imsConnSpec.setUser(dataSource.getUser());
		imsConnSpec.setPassword(dataSource.getPassword());
		imsConnSpec.setDriverType(dataSource.getDriverType());
		// runtime is read only for driver type 2 and stays null otherwise. Auto-commit starts
		// false only when the property is DB2 or IMS, ignoring case. Any other value, or no
		// property, keeps the default of true.
		if (dataSource.getDriverType()==IMSDataSource.DRIVER_TYPE_2) {
			// In the DB2 or IMS environment auto-commit starts out disabled
			runtime = System.getProperty("com.ibm.ims.jdbcenvironment");
			if (runtime != null && (runtime.equalsIgnoreCase("DB2") || runtime.equalsIgnoreCase("IMS"))) {
				autoCommit = false;
			} 
		}

		imsConnSpec.setDatastoreName(dataSource.getDatastoreName());
		imsConnSpec.setSSLConnection(dataSource.getSSLConnection());
		imsConnSpec.setLoginTimeout(dataSource.getLoginTimeout());
		imsConnSpec.setExpandArrayResultSet(dataSource.getExpandArrayResultSet());
		imsConnSpec.setSsaOptimization(dataSource.getSsaOptimization());
		imsConnSpec.setRemoveInvalidCaseFields(dataSource.getRemoveInvalidCaseFields());
		// Only databaseViewFileLocation is read from the properties, and other keys are ignored. A
		// null properties object behaves like one without that key.
		if (properties != null) {
			String databaseViewFileLocationStr = properties.getProperty("databaseViewFileLocation");
			if (databaseViewFileLocationStr != null) {
				imsConnSpec.setDatabaseViewFileLocation(databaseViewFileLocationStr);
			}
		}

		// isOpen becomes true only once the PSB exists. A DLIException is rethrown as an
		// SQLException with the original as its cause, so the constructor fails instead of
		// returning a closed connection.
		try {
			psb = (PSBImpl) PSBInternalFactory.createPSB(imsConnSpec, true, false);
			isOpen = true;
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "ConnectionImpl(IMSDataSource)", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
	}

	/** Clears all warnings reported on this <code>Connection</code>
	 * object. After this method is called, the method
	 * <code>getWarnings</code> returns <code>null</code> until a new warning is
	 * reported. 
	 */
	public void clearWarnings() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "clearWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "clearWarnings()");
		}
	}

	/**
	 * Closes this <code>Connection</code> object and releases any JDBC driver resources
	 * associated with it. 
	 * It is strongly recommended that an application
	 * explicitly commits or rollbacks an active transaction prior to
	 * calling the <code>close</code> method. If the close method
	 * is called and there is an active transaction, the results are
	 * implementation-defined.
	 * 
	 * @exception SQLException SQLException has occurred
	 */
	public void close() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "close()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// On an already closed connection close() does nothing and does not throw.
		if (isOpen) {
			try {
				// Each statement is closed and then removed through the iterator itself, so the
				// vector is emptied while it is walked without a ConcurrentModificationException.
				Iterator<StatementImpl> iter = statements.iterator();
				StatementImpl statement = null;
				while (iter.hasNext()) {
					statement = iter.next();
					statement.closeInternal();
					iter.remove();
				}

				// The flag is cleared before the PSB is closed. If psb.close() throws, the
				// connection still reports closed and a repeated close() does nothing.
				isOpen = false;

				// Only a PSB created by init() is closed here. A PSB handed to the PSBImpl
				// constructor stays open for whoever supplied it.
				if (isStandalone) {
					psb.close();
				}

			} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "close()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;

			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "close()");
		}
	}

	/**
	 *
	 * Makes all changes made since the previous
	 * commit/rollback permanent and releases any database locks
	 * currently held by this <code>Connection</code> object. 
	 * This method should be
	 * used only when auto-commit mode has been disabled.
	 * 
	 * @exception SQLException this.isClosed() returns true or a database access error occurs
	 * @see #setAutoCommit
	 */
	public void commit() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "commit()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		try {
			// With TRAN_OPEN_IDLE there is nothing to commit, so the call returns without touching the
			// PSB or any result set.
			int tranState = psb.getTranState();

			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				// Only TRAN_IMPLICIT_LOCAL is committed. Any other state raises an error below and
				// leaves the PSB and all result sets untouched.
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					psb.commit();

					// After the commit, every result set of every tracked statement is closed and
					// dropped. This matches the CLOSE_CURSORS_AT_COMMIT holdability that
					// getHoldability reports. The statements themselves stay open and tracked.
					Iterator<StatementImpl> statementIter = statements.iterator();
					StatementImpl statement = null;
					while (statementIter.hasNext()) {
						statement = statementIter.next();
						Iterator<ResultSetImpl> rsIter = statement.resultSets.iterator();
						ResultSetImpl rs = null;
						while (rsIter.hasNext()) {
							rs = rsIter.next();
							rs.closeInternal();
							rsIter.remove();
						}
					}

					// Deallocation comes last, after the commit has succeeded and the result sets
					// are closed. If it fails, the commit has already taken effect and the error
					// is still raised.
					if (dpsbOnCommit) {
						try {
							psb.deallocate();
						} catch (DLIException e) {
							SQLException sqlE = new SQLException(e.toString());
							sqlE.initCause(e);
							throw sqlE;
						}

					}

				} else {
					String msg = null;
					Object[] inserts = new Object[1];
					inserts[0] = "commit()";
					// The XA states get the XA message. Every other state apart from TRAN_OPEN_IDLE
					// and TRAN_IMPLICIT_LOCAL gets the external one. The insert names the method the caller used.
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED) {
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					} else
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commit()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commit()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "commit()");
		}
	}

	/**
	 * Commits internally, without closing the result sets of this
	 * connection and without deallocating the PSB.
	 * It commit all the changes made
	 * since the last commit/rollback permanent, and releases any database
	 * locks currently held by this <code>Connection</code> object.
	 * 
	 * @exception SQLException this.isClosed() returns true or a database access error occurs
	 * @see #setAutoCommit
	 */
	public void commitInternal() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "commitInternal()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		try {
			int tranState = psb.getTranState();

			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					// Unlike commit(), this leaves every result set open and never deallocates the
					// PSB, even when dpsbOnCommit is set.
					psb.commit();

				} else {
					String msg = null;
					Object[] inserts = new Object[1];
					// The message names commit() rather than commitInternal(), so both paths
					// report the same text.
					inserts[0] = "commit()";
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED) {
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					} else
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commitInternal()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;

		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commitInternal()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "commitInternal()");
		}
	}

	/**
	 * 
	 * Creates a <code>Statement</code> object for sending
	 * SQL statements to the database.
	 * SQL statements without parameters are normally
	 * executed using <code>Statement</code> objects. If the same SQL statement
	 * is executed many times, it is more efficient to use a
	 * <code>PreparedStatement</code>
	 * 
	 * <P>Result sets created using the returned <code>Statement</code>
	 * object will by default be type <code>TYPE_FORWARD_ONLY</code>
	 * and have a concurrency level of <code>CONCUR_READ_ONLY</code>.
	 * 
	 * @return a new default <code>Statement</code> object 
	 * @exception SQLException this.isClosed() returns true
	 */
	public Statement createStatement() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createStatement()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		StatementImpl statement = new StatementImpl(this);
		// The statement is tracked so close() can close it and commit() and rollback() can close
		// its result sets. It stays tracked until statementClosed() or cleanup().
		statements.add(statement);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createStatement()");
		}

		return statement;
	}

	/**
	 * Creates a <code>Statement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type and concurrency.
	 * This method is the same as the <code>createStatement</code> method
	 * above, but it allows the default result set
	 * type and concurrency to be overridden.
	 * 
	 * @param resultSetType a result set type;  one of
	 *			<code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 * 			<code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency a concurrency type;
	 * one of <code>ResultSet.CONCUR_READ_ONLY</code>
	 *			or <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @return a new <code>Statement</code> object
	 * 
	 * @exception SQLException this.isClosed() returns true; the given parameters
	 *  are not <code>ResultSet</code> constants indicating type and concurrency
	 * 
	 */
	public Statement createStatement(int resultSetType,
	        int resultSetConcurrency) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "ResultSet Type = " + resultSetType;
			parms[1] = "ResultSet Concurrency = " + resultSetConcurrency;
			logger.entering(this.getClass().getName(), "createStatement(int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// Arguments are validated before any statement is built, so an invalid type or concurrency
		// leaves nothing in the tracked list.
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY 
				&& resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
		        && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}

		StatementImpl statement = new StatementImpl(this, resultSetType, resultSetConcurrency);
		statements.add(statement);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createStatement(int, int)");
		}

		return statement;
	}

	/**
	 *
	 * Creates a <code>Statement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type, concurrency,
	 * and holdability.
	 * This method is the same as the <code>createStatement</code> method
	 * above, but it allows the default result set
	 * type, concurrency, and holdability to be overridden.
	 * @param resultSetType one of the following <code>ResultSet</code>
	 * constants:
	 *  <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 *<code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency one of the following <code>ResultSet</code>
	 * constants:
	 *  <code>ResultSet.CONCUR_READ_ONLY</code> or
	 * <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @param resultSetHoldability one of the following <code>ResultSet</code>
	 * constants:
	 *  <code>ResultSet.HOLD_CURSORS_OVER_COMMIT</code> or
	 * <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * @return a new <code>Statement</code> object that will generate
	 * <code>ResultSet</code>  objects with the given type,
	 * concurrency, and holdability
	 * @exception SQLException this.isClosed() returns true; the given parameters
	 *  are not <code>ResultSet</code> constants indicating type, concurrency,
	 * and holdability
	 * 
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "ResultSet Type = " + resultSetType;
			parms[1] = "ResultSet Concurrency = " + resultSetConcurrency;
			parms[2] = "ResultSet Holdability = " + resultSetHoldability;
			logger.entering(this.getClass().getName(), "createStatement(int, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY
		        && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
		        && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}

		// Both holdability constants pass this check, while setHoldability accepts only
		// CLOSE_CURSORS_AT_COMMIT. Whatever value is given, commit() and rollback() close every
		// tracked result set.
		if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT && resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}
		
		StatementImpl statement = new StatementImpl(this, resultSetType,
		        resultSetConcurrency, resultSetHoldability);
		statements.add(statement);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createStatement(int, int, int)");
		}

		return statement;
	}

	/** Retrieves the current auto-commit mode for this <code>Connection</code>
	 * object.
	 * 
	 * @return the current state of this <code>Connection</code> object's
	 *		 auto-commit mode
	 * @exception SQLException this.isClosed() returns true
	 * @see #setAutoCommit 
	 */
	public boolean getAutoCommit() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getAutoCommit()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getAutoCommit()", Boolean.valueOf(autoCommit));
		}

		return autoCommit;
	}

	/**
	 * Retrieves this <code>Connection</code> object's current catalog name.
	 * 
	 * @return the current catalog name or <code>null</code> if there is none
	 * 
	 * @exception SQLException this.isClosed() returns true
	 */
	public String getCatalog() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getCatalog()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getCatalog()", psb.getIMSName());
		}
		// The catalog is the PSB's IMS name. setCatalog accepts a name but does not change this
		// value.
		return psb.getIMSName();
	}

	/**
	 * Retrieves the current holdability of <code>ResultSet</code> objects
	 * created using this <code>Connection</code> object.
	 * @return the holdability, one of
	 * <code>ResultSet.HOLD_CURSORS_OVER_COMMIT</code> or
	 * <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * @exception SQLException this.isClosed() returns true
	 * @see #setHoldability
	 * 
	 */
	public int getHoldability() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getHoldability()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getHoldability()", Integer.valueOf(ResultSet.CLOSE_CURSORS_AT_COMMIT));
		}
		
		// Always CLOSE_CURSORS_AT_COMMIT, in line with commit() and rollback() closing every
		// tracked result set.
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * Retrieves a <code>DatabaseMetaData</code> object that contains
	 * metadata about the database to which this
	 * <code>Connection</code> object represents a connection.
	 * The metadata includes information about the database's
	 * tables, its supported SQL grammar, its stored
	 * procedures, the capabilities of this connection, and so on.
	 * 
	 * @return a <code>DatabaseMetaData</code> object for this
	 *		 <code>Connection</code> object 
	 * @exception SQLException this.isClosed() returns true
	 */
	public DatabaseMetaData getMetaData() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getMetaData()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getMetaData()");
		}
		return new DatabaseMetaDataImpl(this);
	}

	/**
	 * Retrieves this <code>Connection</code> object's current
	 * transaction isolation level.
	 * 
	 * @return the current transaction isolation level, which will be one
	 *		of the following constants:
	 *		<code>Connection.TRANSACTION_READ_UNCOMMITTED</code>,
	 *		<code>Connection.TRANSACTION_READ_COMMITTED</code>,
	 *		<code>Connection.TRANSACTION_REPEATABLE_READ</code>,
	 *		<code>Connection.TRANSACTION_SERIALIZABLE</code>, or
	 *		<code>Connection.TRANSACTION_NONE</code>.
	 * @exception SQLException this.isClosed() returns true, or dpsbOnCommit is not enabled
	 * @see Connection 
	 * @see #setTransactionIsolation
	 */
	public int getTransactionIsolation() throws SQLException {
		int level = TRANSACTION_READ_COMMITTED;
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		// Isolation is supported only when dpsbOnCommit is set, and then the level is always
		// READ_COMMITTED. The closed check comes first.
		if (!dpsbOnCommit) {
			Object[] inserts = {"Connection.getTransactionIsolation()"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));			
		}
		        
		return level;
	}

	/**
	 * Retrieves the <code>Map</code> object associated
	 * with this <code>Connection</code> object.
	 * The type map returned is always empty.  
	 * 
	 * @return the <code>java.util.Map</code> object associated
	 *		 with this <code>Connection</code> object
	 * @exception SQLException this.isClosed() returns true
	 * @see #setTypeMap
	 */
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		// A new empty map is returned on each call, so changes a caller makes to it are not kept.
		return new Hashtable<String, Class<?>>();
	}

	/**
	 * Retrieves the first warning reported by calls on this
	 * <code>Connection</code> object.
	 * <P>
     * This method may not be called on a closed
     * connection; doing so will cause an <code>SQLException</code>
     * to be thrown.
	 * 
	 * @return the first <code>SQLWarning</code> object or <code>null</code>
	 * if there are none
	 * @exception SQLException this.isClosed() returns true
	 */
	public SQLWarning getWarnings() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getWarnings()");
		}

		// No warning is ever recorded, so an open connection always returns null and clearWarnings
		// has nothing to clear.
		return null;
	}

	/**
	 * Retrieves whether this <code>Connection</code> object has been
	 * closed.  A connection is closed if the method <code>close</code>
	 * has been called on it.
	 * <P>
	 * This method generally cannot be called to determine whether a
	 * connection to a database is valid or invalid.  A typical client
	 * can determine that a connection is invalid by catching any
	 * exceptions that might be thrown when an operation is attempted.
	 * 
	 * @return <code>true</code> if this <code>Connection</code> object
	 *		 is closed; <code>false</code> if it is still open
	 * @exception SQLException if a database access error occurs
	 */
	public boolean isClosed() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "isClosed()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "isClosed()", Boolean.valueOf(!isOpen));
		}

		// The PSB is not consulted. The result reflects only close() and which constructor was
		// used.
		return !isOpen;
	}

	/**
	 * Retrieves whether this <code>Connection</code> object is in
	 * read-only mode.
	 *  
	 * @return <code>true</code> if this <code>Connection</code> object
	 *		 is read-only; <code>false</code> otherwise
	 * @exception SQLException this.isClosed() returns true
	 */
	public boolean isReadOnly() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "isReadOnly()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "isReadOnly()", Boolean.valueOf(false));
		}

		// Always false. setReadOnly is unsupported, so this mode can never change.
		return false;
	}

	/**
	 *
	 * Converts the given SQL statement into the system's native SQL grammar.
	 * A driver may convert the JDBC SQL grammar into its system's
	 * native SQL grammar prior to sending it; this method
	 * returns the native form of the statement that the driver
	 * would have sent.
	 * 
	 * @param sql an SQL statement that may contain one or more '?' parameter
	 *		 placeholders
	 * @return the native form of this statement
	 * @exception SQLException this.isClosed() returns true
	 */
	public String nativeSQL(String sql) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "nativeSQL(String)", sql);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// Checking the SQL statement with the parser is the only way to return the native string
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, getPSB(), dpsbOnCommit, currentSchema);
		// The value returned is the string form of the SSA list the parser builds, not rewritten
		// SQL.
		SSAListImpl ssaListImpl = parser.getSSAList();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "nativeSQL(String)", ssaListImpl.toString());
		}

		return ssaListImpl.toString();
	}

	/**
	 * Creates a <code>CallableStatement</code> object for calling
	 * database stored procedures. Not supported by this driver.
	 * 
	 * @param sql an SQL statement that may contain one or more '?'
	 *        parameter placeholders. Typically this  statement is a JDBC
	 * function call escape string.
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		Object[] inserts = {"Connection.prepareCall(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a <code>CallableStatement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type and concurrency.
	 * Not supported by this driver.
	 * @param  sql a <code>String</code> object that is the SQL statement to
	 *             be sent to the database; may contain one or more '?' parameters
	 * @param resultSetType a result set type; one of the following constants:
	 *  <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 * <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency a concurrency type; one of the following constants:
	 *  <code>ResultSet.CONCUR_READ_ONLY</code> or
	 *  <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 * 
	 */
	public CallableStatement prepareCall(String sql, int resultSetType,
	        int resultSetConcurrency) throws SQLException {
		Object[] inserts = {"Connection.prepareCall(String,int,int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a <code>CallableStatement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type, concurrency and
	 * holdability. Not supported by this driver.
	 * @param  sql a <code>String</code> object that is the SQL statement to
	 *             be sent to the database; may contain one or more '?' parameters
	 * @param resultSetType one of the following <code>ResultSet</code>
	 * constants: <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 * <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency one of the following <code>ResultSet</code>
	 * constants: <code>ResultSet.CONCUR_READ_ONLY</code> or
	 *  <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @param resultSetHoldability one of the following <code>ResultSet</code>
	 * constants: <code>ResultSet.HOLD_CURSORS_OVER_COMMIT</code> or
	 *  <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 * 
	 */
	public CallableStatement prepareCall(String sql, int resultSetType,
	        int resultSetConcurrency, int resultSetHoldability)
	        throws SQLException {
		Object[] inserts = {"Connection.prepareCall(String,int,int,int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a <code>PreparedStatement</code> object for sending
	 * parameterized SQL statements to the database.
	 * <P>
	 * A SQL statement with or without IN parameters can be
	 * pre-compiled and stored in a <code>PreparedStatement</code> object. This
	 * object can then be used to efficiently execute this statement
	 * multiple times.
	 * 
	 * <P>Result sets created using the returned <code>PreparedStatement</code>
	 * object will by default be type <code>TYPE_FORWARD_ONLY</code>
	 * and have a concurrency level of <code>CONCUR_READ_ONLY</code>.
	 * The holdability of the created result sets can be determined by
	 * calling {@link #getHoldability}.
	 * 
	 * @param sql an SQL statement that may contain one or more '?' IN
	 * parameter placeholders
	 * @return a new default <code>PreparedStatement</code> object containing the
	 * pre-compiled SQL statement
	 * @exception SQLException this.isClosed() returns true 
	 * 
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(this.getClass().getName(), "prepareStatement(String)", "SQL = " + sql);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// Prepared statements share the vector with plain statements, so close, commit and
		// rollback treat them alike. If the constructor throws, nothing is added.
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql);
		statements.add((StatementImpl) ps);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "prepareStatement(String)");
		}

		return (PreparedStatement) ps;
	}

	/**
	 * Creates a default <code>PreparedStatement</code> object that has
	 * the capability to retrieve auto-generated keys. Not supported by
	 * this driver.
	 * 
	 * @param sql an SQL statement that may contain one or more '?' IN
	 * parameter placeholders
	 * @param autoGeneratedKeys a flag indicating whether auto-generated keys
	 * should be returned; one of
	 * <code>Statement.RETURN_GENERATED_KEYS</code> or
	 * <code>Statement.NO_GENERATED_KEYS</code>
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 */
	public PreparedStatement prepareStatement(String sql,
	        int autoGeneratedKeys) throws SQLException {
		Object[] inserts = {"Connection.prepareStatement(String,int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a default <code>PreparedStatement</code> object capable
	 * of returning the auto-generated keys designated by the given array of
	 * column indexes. Not supported by this driver.
	 *
	 * @param sql an SQL statement that may contain one or more '?' IN
	 *     parameter placeholders
	 * @param columnIndexes an array of column indexes indicating the columns
	 *     that should be returned from the inserted row or rows
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
     *
	 */
	public PreparedStatement prepareStatement(String sql,
	        int[] columnIndexes) throws SQLException {
		Object[] inserts = {"Connection.prepareStatement(String,int[])"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a default <code>PreparedStatement</code> object capable
	 * of returning the auto-generated keys designated by the given array of
	 * column names. Not supported by this driver.
	 *
	 * @param sql an SQL statement that may contain one or more '?' IN
	 *     parameter placeholders
	 * @param columnNames an array of column names indicating the columns
	 *     that should be returned from the inserted row or rows
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
     *
	 */
	public PreparedStatement prepareStatement(String sql,
	        String[] columnNames) throws SQLException {
		Object[] inserts = {"Connection.prepareStatement(String,String[])"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates a <code>PreparedStatement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type and concurrency.
	 * This method is the same as the <code>prepareStatement</code> method
	 * above, but it allows the default result set
	 * type and concurrency to be overridden.
	 * @param  sql a <code>String</code> object that is the SQL statement to
	 *             be sent to the database; may contain one or more '?' IN
	 * parameters
	 * @param resultSetType a result set type; one of
	 * <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 * <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency a concurrency type; one of
	 * <code>ResultSet.CONCUR_READ_ONLY</code> or
	 * <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @return a new <code>PreparedStatement</code> object containing the
	 * pre-compiled SQL statement
	 * @exception SQLException this.isClosed() returns true 
	 * 
	 */
	public PreparedStatement prepareStatement(String sql,
	        int resultSetType, int resultSetConcurrency)
	        throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[3];
			parms[0] = "SQL = " + sql;
			parms[1] = "ResultSet Type = " + resultSetType;
			parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;			
			logger.entering(this.getClass().getName(), "prepareStatement(String, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY
		        && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
		        && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql, resultSetType,
		        resultSetConcurrency);
		statements.add((StatementImpl) ps);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "prepareStatement(String, int, int)");
		}

		return ps;
	}

	/**
	 * Creates a <code>PreparedStatement</code> object that will generate
	 * <code>ResultSet</code> objects with the given type, concurrency,
	 * and holdability.
	 * <P>
	 * This method is the same as the <code>prepareStatement</code> method
	 * above, but it allows the default result set
	 * type, concurrency, and holdability to be overridden.
	 * @param  sql a <code>String</code> object that is the SQL statement to
	 *             be sent to the database; may contain one or more '?' IN
	 * parameters
	 * @param resultSetType one of the following <code>ResultSet</code>
	 * constants:
	 * <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 * <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 * <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 * @param resultSetConcurrency one of the following <code>ResultSet</code>
	 * constants:
	 * <code>ResultSet.CONCUR_READ_ONLY</code> or
	 * <code>ResultSet.CONCUR_UPDATABLE</code>
	 * @param resultSetHoldability one of the following <code>ResultSet</code>
	 * constants:
	 * <code>ResultSet.HOLD_CURSORS_OVER_COMMIT</code> or
	 * <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * @return a new <code>PreparedStatement</code> object, containing the
	 * pre-compiled SQL statement, that will generate
	 * <code>ResultSet</code> objects with the given type,
	 * concurrency, and holdability
	 * @exception SQLException this.isClosed() returns true 
	 * 
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType,
	        int resultSetConcurrency, int resultSetHoldability)
	        throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[4];
			parms[0] = "SQL = " + sql;
			parms[1] = "ResultSet Type = " + resultSetType;
			parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;
			parms[3] = "ResultSet Holdability = " + resultSetHoldability;
			logger.entering(this.getClass().getName(), "prepareStatement(String, int, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY
		        && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
		        && resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		
		if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT && resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}
		
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql, resultSetType,
		        resultSetConcurrency, resultSetHoldability);
		statements.add((StatementImpl) ps);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "prepareStatement(String, int, int, int)");
		}

		return ps;
	}

	/**
	 *
	 * Removes the given <code>Savepoint</code> object from the current transaction.
	 * Not supported by this driver.
	 * 
	 * @param savepoint the <code>Savepoint</code> object to be removed
	 * @exception SQLException always, since this method is not supported
	 * 
	 */
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		Object[] inserts = {"Connection.releaseSavepoint(Savepoint)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Undoes all changes made in the current transaction
	 * and releases any database locks currently held
	 * by this <code>Connection</code> object. This method should be
	 * used only when auto-commit mode has been disabled.
	 * 
	 * @exception SQLException this.isClosed() returns true; or a database access error occurs
	 * @see #setAutoCommit
	 */
	public void rollback() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "rollback()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		try {
			int tranState = psb.getTranState();

			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				// As in commit(), TRAN_OPEN_IDLE is a no-op, TRAN_IMPLICIT_LOCAL is rolled back, and every other
				// state raises an error.
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					psb.rollback();

					// A rollback closes and drops every tracked result set, just as commit() does.
					// The statements remain tracked.
					Iterator<StatementImpl> statementIter = statements.iterator();
					StatementImpl statement = null;
					while (statementIter.hasNext()) {
						statement = statementIter.next();
						Iterator<ResultSetImpl> rsIter = statement.resultSets.iterator();
						ResultSetImpl rs = null;
						while (rsIter.hasNext()) {
							rs = rsIter.next();
							rs.closeInternal();
							rsIter.remove();
						}
					}

					// Under dpsbOnCommit the PSB is deallocated after a rollback as well as after
					// a commit, and again only once the result sets are closed.
					if (dpsbOnCommit) {
						try {
							psb.deallocate();
						} catch (DLIException e) {
							SQLException sqlE = new SQLException(e.toString());
							sqlE.initCause(e);
							throw sqlE;
						}
					}

				} else {
					String msg = null;
					Object[] inserts = new Object[1];
					inserts[0] = "rollback()";
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED)
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					else
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "rollback()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;

		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "rollback()", e);
			}
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "rollback()");
		}
	}

	/**
	 *
	 * Undoes all changes made after the given <code>Savepoint</code> object
	 * was set. Not supported by this driver.
	 * 
	 * @param savepoint the <code>Savepoint</code> object to roll back to
	 * @exception SQLException always, since this method is not supported
	 * @see #setAutoCommit
	 * @see #setSavepoint
	 */
	public void rollback(Savepoint savepoint) throws SQLException {
		Object[] inserts = {"Connection.rollback(Savepoint)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Sets this connection's auto-commit mode to the given state.
	 * If a connection is in auto-commit mode, then all its SQL
	 * statements will be executed and committed as individual
	 * transactions.  Otherwise, its SQL statements are grouped into
	 * transactions that are terminated by a call to either
	 * the method <code>commit</code> or the method <code>rollback</code>.
	 * 
	 *  <P>
	 * <B>NOTE:</B> If this method changes the mode while work is pending,
	 * the transaction is committed.
	 * 
	 * @param autoCommit <code>true</code> to enable auto-commit mode;
	 *		 <code>false</code> to disable it
	 * @exception SQLException this.isClosed() returns true
	 * @see #getAutoCommit 
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setAutoCommit(boolean)", Boolean.valueOf(autoCommit));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// For driver type 2 the only rule is that auto-commit cannot be turned on when the runtime
		// read in init() is DB2 or IMS, compared ignoring case. The transaction state is not
		// consulted in this branch.
		if (imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2) {
			// Auto-commit cannot be enabled in the DB2 or IMS environment
			if (autoCommit && runtime != null && (runtime.equalsIgnoreCase("DB2") || runtime.equalsIgnoreCase("IMS"))) {
				Object[] inserts = {runtime};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("AUTO_COMMIT_TRUE_NOT_ALLOWED", inserts));
		}
			this.autoCommit = autoCommit;
		}
		else
		{
			// For other driver types the PSB's transaction state decides. Enabling auto-commit is
			// refused unless the state is 0 or 5.
			int tranState = getPSB().getTranState();

			if (autoCommit && (tranState != PSBImpl.TRAN_IMPLICIT_LOCAL) && (tranState != PSBImpl.TRAN_OPEN_IDLE)) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NO_AUTOCOMMIT_IN_TRANSACTION"));
			}

			// Switching the mode while work is pending (TRAN_IMPLICIT_LOCAL) commits first through commit().
			// That also closes all result sets and, with dpsbOnCommit, deallocates the PSB.
			// Setting the mode it already has never commits.
			if (autoCommit != this.autoCommit && tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
				commit();
			}

			// The new mode is stored only after the checks and any commit succeed, so a failed
			// commit leaves the old mode in place.
			this.autoCommit = autoCommit;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setAutoCommit(boolean)");
		}
	}

	/** Marks the transaction as having pending work when database requests
	 *  are made and no work was pending before.
	 */
	public void dbWorkIsBeingDone() {
		int tranState = psb.getTranState();

		// Only TRAN_OPEN_IDLE is moved to TRAN_IMPLICIT_LOCAL. States such as the XA ones checked in commit() are
		// left as they are, and a repeated call while work is pending changes nothing.
		if (tranState == PSBImpl.TRAN_OPEN_IDLE) {
			psb.setTranState(PSBImpl.TRAN_IMPLICIT_LOCAL);
		}
	}

	/**
	 * Sets the given catalog name in order to select
	 * a subspace of this <code>Connection</code> object's database
	 * in which to work.
	 * <P>
	 * The catalog name is ignored by this driver.
	 * 
	 * @param catalog the name of a catalog
	 * @exception SQLException this.isClosed() returns true
	 */
	public void setCatalog(String catalog) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setCatalog(String)", catalog);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		} 

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setCatalog(String)");
		}
	}

	/**
	 * Changes the holdability of <code>ResultSet</code> objects
	 * created using this <code>Connection</code> object to the given
	 * holdability. Only <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * is accepted.
	 * @param holdability a <code>ResultSet</code> holdability constant; one of
	 * <code>ResultSet.HOLD_CURSORS_OVER_COMMIT</code> or
	 * <code>ResultSet.CLOSE_CURSORS_AT_COMMIT</code>
	 * @exception SQLException this.isClosed() returns true, or the holdability is not supported
	 * 
	 * @see #getHoldability
	 * 
	 */
	public void setHoldability(int holdability) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setHoldability(int)", Integer.valueOf(holdability));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// An unknown value and HOLD_CURSORS_OVER_COMMIT raise different messages.
		// CLOSE_CURSORS_AT_COMMIT is accepted and nothing is stored, because it is already the
		// only holdability this connection reports.
		if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}	
		
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY_ONLY_SUPPORT_CLOSE_ON_COMMIT"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setHoldability(int)");
		}
	}

	/**
	 *
	 * Puts this connection in read-only mode as a hint to enable
	 * database optimizations. Not supported by this driver.
	 * 
	 * @param readOnly <code>true</code> enables read-only mode;
	 *		 <code>false</code> disables it
	 * @exception SQLException always, since this method is not supported
	 */
	public void setReadOnly(boolean readOnly) throws SQLException {
		Object[] inserts = {"Connection.setReadOnly(boolean)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Creates an unnamed savepoint in the current transaction.
	 * Not supported by this driver.
	 * 
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 */
	public Savepoint setSavepoint() throws SQLException {
		Object[] inserts = {"Connection.setSavepoint()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}
	/**
	 * Creates a savepoint with the given name in the current transaction.
	 * Not supported by this driver.
	 * 
	 * @param name a <code>String</code> containing the name of the savepoint
	 * @return never returns normally
	 * @exception SQLException always, since this method is not supported
	 */
	public Savepoint setSavepoint(String name) throws SQLException {
		Object[] inserts = {"Connection.setSavepoint(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Attempts to change the transaction isolation level for
	 * this <code>Connection</code> object to the one given.
	 * The level is ignored when dpsbOnCommit is enabled.
	 * 
	 * @param level one of the following <code>Connection</code> constants:
	 *		<code>Connection.TRANSACTION_READ_UNCOMMITTED</code>,
	 *		<code>Connection.TRANSACTION_READ_COMMITTED</code>,
	 *		<code>Connection.TRANSACTION_REPEATABLE_READ</code>, or
	 *		<code>Connection.TRANSACTION_SERIALIZABLE</code>.
	 * @exception SQLException dpsbOnCommit is not enabled
	 * @see #getTransactionIsolation 
	 */
	public void setTransactionIsolation(int level) throws SQLException {
		// With dpsbOnCommit set, the requested level is accepted and ignored, so
		// getTransactionIsolation still returns READ_COMMITTED. This method makes no closed check.
		if (!dpsbOnCommit) {
			Object[] inserts = {"Connection.setTransactionIsolation(int)"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));			
		}
	} 	

	/**
	 * Installs the given <code>TypeMap</code> object as the type map for
	 * this <code>Connection</code> object. Not supported by this driver.
	 * 
	 * @param map the <code>java.util.Map</code> object to install
	 *		as the replacement for this <code>Connection</code>
	 *		object's default type map
	 * @exception SQLException always, since this method is not supported
	 * @see #getTypeMap 
	 */
	public void setTypeMap(Map<String,Class<?>> map) throws SQLException {
		Object[] inserts = {"Connection.setTypeMap(Map<String,Class<?>>)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));		
	}

	/**
	 * Returns the internal PSBImpl implementation.
	 */
	public PSBImpl getPSB() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getPSB()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPSB()");
		}

		// The field is returned directly. It is null for a connection built with the no-argument
		// constructor.
		return psb;
	}
	
	/**
	 * Returns the internal state of standalone.
	 */
	public boolean isStandalone()
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "isStandalone()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "isStandalone()", Boolean.valueOf(isStandalone));
		}

		return isStandalone;		
	}

	/** Notifies the Connection that a Statement has closed 
	 * 
	 * @param stmt is the closed statement
	 * @throws java.sql.SQLException
	 */
	public void statementClosed(StatementImpl stmt) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "statementClosed(StatementImpl)", stmt);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// removeElement drops the first equal entry. A statement that was never tracked, or was
		// already removed, just yields false, which is only logged.
		boolean found = statements.removeElement(stmt);

		if (logger.isLoggable(Level.FINER)) {
			logger.finest("Statement removed: " + found);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "statementClosed(StatementImpl)");
		}
	}
	
	/** Removes all tracked statements, so that previously closed
	 * Statement objects are no longer checked.
	 */
	public void cleanup() {
		// Statements are only forgotten, not closed. After this, close(), commit() and rollback()
		// no longer reach them or their result sets.
		statements.removeAllElements();
	}

	/** Checks that no active result set of this connection is already
	 * positioned on the given PCB.
	 * 
	 * @param pcb
	 */
	public void manageStatementsForCursorPosition(PCBImpl pcb) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "manageStatementsForCursorPosition(PCBImpl)", pcb);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Every result set of every tracked statement is examined. A statement already removed by
		// statementClosed() or cleanup() is no longer checked.
		Iterator<StatementImpl> stmtIter = statements.iterator();
		Iterator<ResultSetImpl> rsltIter = null;
		StatementImpl stmt = null;
		ResultSetImpl rslt = null;

		boolean found = false;

		while (stmtIter.hasNext() && !found) {

			stmt = stmtIter.next();
			rsltIter = stmt.resultSets.iterator();

			while (rsltIter.hasNext()) {
				rslt = rsltIter.next();

				// Only one active result set may be positioned on a given PCB at a time. Matching
				// uses the IMS name, while the error message shows the PCB's name. Inactive result
				// sets never block. If no match is found, the method returns normally.
				if (rslt.isActive() && rslt.getIMSPCBName().equals(pcb.getIMSName())) {
				    Object[] inserts = {pcb.getName()};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_INTERLEAVE_QUERIES_WITH_SAME_PCB", inserts));
					
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "manageStatementsForCursorPosition(PCBImpl)");
		}
	}

	/** Sets the fetch size for any ResultSet created for this connection
	 * 
	 * @param fetchSize
	 */
	void setFetchSize(int fetchSize) {
		// No range check is made. The value is stored exactly as given.
		this.fetchSize = fetchSize;
	}

	/** Returns the fetch size for any ResultSet created for this connection
	 * 
	 * @return the fetch size
	 */
	int getFetchSize() {
		return fetchSize;
	}

	// If 'true', the PSB is deallocated after commit or rollback.
	void setDPSBOnCommit(boolean onCommit) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setDPSBOnCommit(boolean)", Boolean.valueOf(onCommit));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		dpsbOnCommit = onCommit;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setDPSBOnCommit(boolean)");
		}
	}
	
	public boolean getDPSBOnCommit() {
		return dpsbOnCommit;
	}
	
	// Sets whether the segment LL field is exposed
	void setLLField(boolean showLLField) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setLLField(boolean)", Boolean.valueOf(showLLField));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		llField = showLLField;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setLLField(boolean)");
		}
	}
	
	boolean getLLField() {
		return llField;
	}
	
	/**
	 * Stored as given, with no range check.
	 */
	void setMaxRows(int value) {		 
		maxRows = value;
	}
	
	int getMaxRows() {
		return maxRows;
	}

	@Override
	public boolean isValid(int timeout) throws SQLException
	{
		return !isClosed();
	}

	@Override
	public void abort(Executor executor) throws SQLException
	{
		Object[] inserts = { "Connection.abort(Executor executor)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Clob createClob() throws SQLException
	{
		Object[] inserts = { "Connection.createClob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Blob createBlob() throws SQLException
	{
		Object[] inserts = { "Connection.createBlob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public NClob createNClob() throws SQLException
	{
		Object[] inserts = { "Connection.createNClob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public SQLXML createSQLXML() throws SQLException
	{
		Object[] inserts = { "Connection.createSQLXML()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		Object[] inserts = { "Connection.setClientInfo(Properties properties)" };
		throw new SQLClientInfoException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts), null);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		Object[] inserts = { "Connection.setClientInfo(String name, String value)" };
		throw new SQLClientInfoException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts), null);
	}

	@Override
	public Properties getClientInfo() throws SQLException
	{
		Object[] inserts = { "Connection.getClientInfo()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getClientInfo(String name) throws SQLException
	{
		Object[] inserts = { "Connection.getClientInfo(String name)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		Object[] inserts = { "Connection.createArrayOf(String typeName, Object[] elements)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Struct createStruct(String typeName, Object[] elements) throws SQLException
	{
		Object[] inserts = { "Connection.createStruct(String typeName, Object[] elements)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setSchema(String name) throws SQLException
	{
		currentSchema = name;
	}

	@Override
	public String getSchema() throws SQLException
	{
		return currentSchema;
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		Object[] inserts = { "Connection.setNetworkTimeout(Executor executor, int milliseconds)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public int getNetworkTimeout() throws SQLException
	{
		Object[] inserts = { "Connection.getNetworkTimeout()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public <T> T unwrap(Class<T> type) throws SQLException
	{
		Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
