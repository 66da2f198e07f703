/*
 * Declares the remote operations of a container-managed session. It has the same connection,
 * statement, paging and column-reading calls as HostBeanManagedSession, but declares no commit or
 * rollback. A client of this interface therefore has no call here to end a transaction.
 * Statement-level calls are keyed by an int statementId, and the column and row calls also take a
 * columnIndex and rowId.
 */
package com.ibm.ims.rds.host;

import com.ibm.ims.rds.util.ClobProperties;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.NextProperties;

/**
 * Remote interface for Enterprise Bean: Host
 */
public interface HostContainerManagedSession extends javax.ejb.EJBObject {
	/**
	 * Every method declares RemoteException, as EJBObject methods must.
	 */
	public void clearParameters(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public void clearWarnings(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public void close() throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public void closeStatement(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * The only method that may throw ResourceException, alongside SQLException.
	 */
	public void createConnection(String url, String userId) throws java.sql.SQLException, javax.resource.ResourceException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties execute(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * This overload carries a Vector of input values where the other takes a final int.
	 */
	public ExecuteProperties execute(int statementId, String sql, int fetchSize, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeQuery(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeQuery(int statementId, String sql, int fetchSize, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public ExecuteProperties executeUpdate(int statementId, String sql, int fetchSize, int firstRow, int firstColumn, int usageType) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Five arguments, with the Vector second after sql, unlike the six-argument Vector overloads
	 * above.
	 */
	public ExecuteProperties executeUpdate(int statementId, String sql, java.util.Vector inputData, int firstRow, int firstColumn) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Declares no SQLException. Any database error must reach the client unchecked, for example as
	 * EJBException, or as RemoteException.
	 */
	public java.util.Vector fetchRows(int statementId, java.util.Vector outputData) throws javax.ejb.EJBException, java.rmi.RemoteException;
	public java.sql.SQLWarning getWarnings(int statementId) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	public boolean isClosed() throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * Returns NextProperties rather than ExecuteProperties.
	 */
	public NextProperties next(int statementId, int number) throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException;
	/**
	 * This and the following column calls omit EJBException from their throws clauses. Being
	 * unchecked, it can still be thrown.
	 */
	public ClobProperties length(int statementId, int columnIndex,int rowId) throws java.sql.SQLException,java.rmi.RemoteException;
	public ClobProperties getSubString(int statementId, int columnIndex,int rowId, long pos, int length) throws java.sql.SQLException, java.rmi.RemoteException;
	public ClobProperties position(int statementId, int columnIndex, int rowId, String searchPattern, long start) throws java.sql.SQLException, java.rmi.RemoteException;
	/**
	 * Reads into a char buffer and reports failure as IOException. The overload below differs only
	 * by taking a byte buffer.
	 */
	public ClobProperties read(int statementId, int columnIndex,  int rowId, int charLen, char[] readbuffer, int pos, int numchars) throws java.io.IOException, java.rmi.RemoteException;
	public ClobProperties read(int statementId, int columnIndex, int rowId, int readLen, byte[] readbuffer, int pos, int numBytes) throws java.io.IOException, java.rmi.RemoteException;
	

}
