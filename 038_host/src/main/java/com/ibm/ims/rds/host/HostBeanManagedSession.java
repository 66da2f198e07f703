/*
 * Declares the remote operations a client calls on a bean-managed-transaction session. The client
 * opens a connection, runs SQL through per-statement calls keyed by an int statementId, pages
 * through rows with next or fetchRows, and reads large character columns by column and row. Unlike
 * the container-managed interface, it also exposes commit and rollback. In
 * HostBeanManagedSessionBean, most data calls begin a user transaction if none is active, and that
 * transaction stays open across later calls until the client ends it with commit or rollback.
 */
package com.ibm.ims.rds.host;

import com.ibm.ims.rds.util.ClobProperties;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.NextProperties;

/**
 * Remote interface for Enterprise Bean: Host
 */
public interface HostBeanManagedSession extends javax.ejb.EJBObject {

	public void clearParameters(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public void clearWarnings(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * In the implementation shown, closing forwards to the provider and does not end an open user
	 * transaction.
	 */
	public void close() throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public void closeStatement(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * The implementation begins a user transaction before connecting if none is active.
	 * ResourceException is declared here alone among these methods.
	 */
	public void createConnection(String url, String userId) throws java.sql.SQLException, javax.resource.ResourceException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties execute(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Differs from the other overload by taking a Vector of input values in place of one int
	 * argument. The implementation passes every argument through unchanged.
	 */
	public ExecuteProperties execute(int statementId, String sql, int fetchSize, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeQuery(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeQuery(int statementId, String sql, int fetchSize, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeUpdate(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Takes five arguments, not six. The Vector comes before the ints, which differs from the
	 * other Vector overloads.
	 */
	public ExecuteProperties executeUpdate(int statementId, String sql, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Declares no SQLException. Database errors can therefore reach the client only as
	 * EJBException, RemoteException or another unchecked exception.
	 */
	public java.util.Vector fetchRows(int statementId, java.util.Vector outputData) throws javax.ejb.EJBException, java.rmi.RemoteException;
	public java.sql.SQLWarning getWarnings(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public boolean isClosed() throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Also begins a user transaction if none is active, so paging alone can open one.
	 */
	public NextProperties next(int statementId, int number) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Commits only when a transaction begun by an earlier call is active. The active flag is
	 * cleared even if the commit throws, in which case the failure arrives wrapped in
	 * EJBException.
	 */
	public void commit() throws javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Behaves like commit. It does nothing without an active transaction and leaves the flag
	 * cleared on any outcome.
	 */
	public void rollback() throws javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * The column and row methods below declare no EJBException. Because that exception is
	 * unchecked, it can still be thrown, for example when a transaction cannot begin.
	 */
	public ClobProperties length(int statementId, int columnIndex,int rowId) throws java.sql.SQLException,java.rmi.RemoteException;
	public ClobProperties getSubString(int statementId, int columnIndex,int rowId, long pos, int length) throws java.sql.SQLException, java.rmi.RemoteException;
	public ClobProperties position(int statementId, int columnIndex, int rowId, String searchPattern, long start) throws java.sql.SQLException, java.rmi.RemoteException;
	/**
	 * Character-buffer read. The byte-buffer overload below differs only in buffer type, and both
	 * report failure as IOException rather than SQLException.
	 */
	public ClobProperties read(int statementId, int columnIndex,  int rowId, int charLen, char[] readbuffer, int pos, int numchars) throws java.io.IOException, java.rmi.RemoteException;
	public ClobProperties read(int statementId, int columnIndex, int rowId, int readLen, byte[] readbuffer, int pos, int numBytes) throws java.io.IOException, java.rmi.RemoteException;

}
