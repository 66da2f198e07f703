package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.cci.CCIErrorMessages;
import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.db.spi.SPIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.jdbc.ConnectionImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;

/**
 * 
 * @see com.ibm.ims.jdbc.ConnectionImpl
 */
public class HybridConnectionImpl extends ConnectionImpl {
  /**
   * Reference to associated ManagedConnection
   */
  private ManagedConnectionImpl managedConnection;

  /**
   * isValid flag
   */
  private boolean isValid = true;

  // Whether the PSB metadata has been loaded
  private boolean loadedPSBMetadata = false;

  /**
   * This named logger's level controls all tracing here: FINER in the public methods, FINEST in
   * loadPSBMetadata.
   */
  private static final Logger logger = Logger
      .getLogger("com.ibm.ims.db.opendb.cci");

  /**
   * Create a hybrid connection
   * @param managedConnection Reference back to the creating ManagedConnection
   * @throws ResourceException If the connection cannot be created
   */
  public HybridConnectionImpl(ManagedConnectionImpl managedConnection)
      throws ResourceException {
    // The PSB comes from the managed connection, so a null argument fails here with
    // NullPointerException before anything is logged.
    super(managedConnection.getPSB());

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "HybridConnectionImpl(ManagedConnection)");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    this.managedConnection = managedConnection;
    // This static flag applies to PSBImpl as a whole, not just this connection, and closing the
    // connection does not reset it.
    PSBImpl.isManagedEnvironment = true;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "HybridConnectionImpl(ManagedConnection)");
    }
  }

  /**
   * Closes this Connection. 
   * Calls the base class' close() method and then notifies the managed
   * connection through its connectionClosed() method.
   * 
   * @throws SQLException If there is an error closing
   */
  @Override
  public void close() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "close()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // The base connection is closed before the managed connection is notified. If notification
    // fails, the base stays closed and the failure surfaces as an SQLException caused by the
    // ResourceException. close does not check isValid.
    super.close(); // Close the base connection first

    try {
      managedConnection.connectionClosed(this);
    }
    catch (ResourceException e) {
      SQLException e1 = new SQLException(e.toString()); // rethrow as SQLException
      e1.initCause(e);
      throw e1;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "close()");
    }
  }

  /**
   * Commits changes to the database. 
   * This method calls the base class' commit method and then, if this is an implicit 
   * local transaction then it calls managedConnection.localTransactionCommitted(). 
   * 
   * @throws SQLException if this Connection is no longer valid
   */
  @Override
  public void commit() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "commit()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    // Under the RRS local option, commit through this interface is refused before any work is
    // done.
    if (managedConnection.getMcf().isRRSLocalOption()) {
      Object[] inserts = {"java.sql.Connection.commit()"};
      throw new SQLException(SPIErrorMessages.getIMSBundle().getString(
          "COMMIT_ROLLBACK_NOT_SUPPORTED", inserts));
    }

    // The state is read before the base commit runs, so the decision uses the state the
    // transaction had when commit was called. If super.commit throws, localTransactionCommitted is
    // not called.
    boolean implicitLocal = false;
    if (managedConnection.getPSB().getTranStateManager().getTranState() == TranState.TRAN_IMPLICIT_LOCAL) {
      implicitLocal = true;
    }

    super.commit(); // Commit the transaction

    if (implicitLocal) {
      managedConnection.localTransactionCommitted();
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "commit()");
    }
  }

  /**
   * Creates a Statement for this Connection
   * 
   * @throws SQLException if this Connection is no longer valid
   * @return A valid Statement object
   */
  @Override
  public Statement createStatement() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "createStatement()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    // Metadata loads once per connection, on the first statement created. A failed load leaves the
    // flag false, so the next call retries it.
    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridStatementImpl hstmt = new HybridStatementImpl(this);
    statements.add(hstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "createStatement()");
    }
    return hstmt;
  }

  /**
   * Creates a Statement for this Connection
   * @throws SQLException if this Connection is no longer valid
   * @return A valid Statement object
   * @see java.sql.Connection#createStatement(int, int)
   */
  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "createStatement(int, int)");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridStatementImpl hstmt = new HybridStatementImpl(this, resultSetType,
        resultSetConcurrency);
    statements.add(hstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "createStatement(int, int)");
    }
    return hstmt;
  }

  /**
   * Creates a Statement for this Connection
   * @throws SQLException if this Connection is no longer valid
   * @return A valid Statement object
   * @see java.sql.Connection#createStatement(int, int, int)
   */
  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "createStatement(int, int, int)");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridStatementImpl hstmt = new HybridStatementImpl(this, resultSetType,
        resultSetConcurrency, resultSetHoldability);
    statements.add(hstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "createStatement(int, int, int)");
    }
    return hstmt;
  }

  /**
   * Creates a PreparedStatement for this Connection
   * @throws SQLException if this Connection is no longer valid
   * @return A valid PreparedStatement object
   * @see java.sql.Connection#prepareStatement(String)
   */
  @Override
  public PreparedStatement prepareStatement(String sql)
      throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "prepareStatement(String)", "sql: "
          + sql);
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    // Same lazy, retry-on-failure metadata load as createStatement().
    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this,
        sql);
    statements.add(pstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "prepareStatement(String)");
    }
    return pstmt;
  }

  /**
   * Creates a PreparedStatement for this Connection
   * @throws SQLException if this Connection is no longer valid
   * @return A valid PreparedStatement object
   * @see java.sql.Connection#prepareStatement(String, int, int)
   */
  @Override
  public PreparedStatement prepareStatement(String sql,
      int resultSetType, int resultSetConcurrency) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "prepareStatement(String, int, int)", "sql: "
          + sql);
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this,
        sql, resultSetType, resultSetConcurrency);
    statements.add(pstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "prepareStatement(String, int, int)");
    }
    return pstmt;
  }

  /**
   * Creates a PreparedStatement for this Connection
   * @throws SQLException if this Connection is no longer valid
   * @return A valid PreparedStatement object
   * @see java.sql.Connection#prepareStatement(String, int, int, int)
   */
  @Override
  public PreparedStatement prepareStatement(String sql,
      int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "prepareStatement(String, int, int, int)");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    if (!loadedPSBMetadata) {
      loadPSBMetadata();
    }

    HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this,
        sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    statements.add(pstmt);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "prepareStatement(String, int, int, int)");
    }
    return pstmt;
  }

  /**
   * Rolls back changes made to the database. 
   * This method calls the base class' rollback method and then, if this is an implicit 
   * local transaction then it calls managedConnection.localTransactionRolledback(). 
   * 
   * @throws SQLException if this Connection is no longer valid
   */
  @Override
  public void rollback() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "rollback()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isValid) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CONNECTION_NOT_VALID"));
    }

    // Under the RRS local option, rollback through this interface is refused before any work is
    // done.
    if (managedConnection.getMcf().isRRSLocalOption()) {
      Object[] inserts = {"java.sql.Connection.rollback()"};
      throw new SQLException(SPIErrorMessages.getIMSBundle().getString(
          "COMMIT_ROLLBACK_NOT_SUPPORTED", inserts));
    }

    // The state is read before the base rollback runs. If super.rollback throws,
    // localTransactionRolledback is not called.
    boolean implicitLocal = false;
    if (managedConnection.getPSB().getTranStateManager().getTranState() == TranState.TRAN_IMPLICIT_LOCAL) {
      implicitLocal = true;
    }

    super.rollback(); // Rollback the transaction

    if (implicitLocal) {
      managedConnection.localTransactionRolledback();
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "rollback()");
    }
  }

  /**
   * Sets the valid flag
   * @param valid
   */
  public void validate(boolean valid) {

    // While false, commit, rollback and every statement factory throw CONNECTION_NOT_VALID until
    // validate(true) is called; close is not affected. The log shows the value before the change.
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "validate(boolean)", Boolean.valueOf(valid));
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
      logger.finer("isValid: " + isValid);
    }

    isValid = valid;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "validate(boolean)");
    }
  }

  /**
   * Gets the managed connection
   * @return the managed connection
   */
  public ManagedConnectionImpl getManagedConnection() {
    return managedConnection;
  }

  /**
   * Sets the managed connection
   * @param managedConnection
   */
  public void setManagedConnection(ManagedConnectionImpl managedConnection) {
    // The base class keeps the PSB passed at construction, but commit and rollback read
    // transaction state from this managed connection's PSB and notify it.
    this.managedConnection = managedConnection;
  }

  @Override
  public String toString() {
    String answer = super.toString();
    answer += " isValid: " + isValid + " MC: " + managedConnection;
    return answer;
  }

  /**
   * Loads the PSB metadata for the database named in the connection spec
   */
  private void loadPSBMetadata() throws SQLException {

    // Converts the PSB view for the database named in the connection spec. Both failure types
    // become an SQLException with the original as cause, and loadedPSBMetadata is set only after
    // success.
    if (logger.isLoggable(Level.FINEST)) {
      logger.entering(getClass().getName(), "loadPSBMetadata()");
    }

    try {
      managedConnection.getPSB().convertDBView(
          managedConnection.getIMSConnectionSpec().getDatabaseName());
    }
    catch (InvalidDatabaseURLException e) {
      SQLException re = new SQLException(e);
      logger.throwing(getClass().getName(), "loadPSBMetadata()", re);
      throw re;
    }
    catch (DLIException e) {
      SQLException re = new SQLException(e);
      logger.throwing(getClass().getName(), "loadPSBMetadata()", re);
      throw re;
    }
    loadedPSBMetadata = true;

    if (logger.isLoggable(Level.FINEST)) {
      logger.exiting(getClass().getName(), "loadPSBMetadata()");
    }
  }
}
