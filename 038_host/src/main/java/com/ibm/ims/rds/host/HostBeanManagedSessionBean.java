/*
 * Wraps the data operations inherited from Host390DataProvider with bean-managed transaction
 * control for a stateful session. A data call first checks transactionActive and, if it is false,
 * begins a UserTransaction taken from the session context. The transaction then spans every later
 * call until the client calls commit or rollback, both of which reset the flag. Metadata, warning,
 * parameter-clearing and close calls skip the check and go straight to the provider.
 * setSessionContext must run before any call that begins a transaction, because beginTransaction
 * reads sessionContext.
 */
package com.ibm.ims.rds.host;

import com.ibm.ims.rds.util.ClobProperties;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.NextProperties;

import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.transaction.UserTransaction;

/**
 * Bean implementation class for Enterprise Bean: Host
 */
public class HostBeanManagedSessionBean extends Host390DataProvider implements javax.ejb.SessionBean {
	/**
	 * True from a successful begin until the next commit or rollback. It is false again if
	 * beginTransaction fails, because the flag is set only after begin returns.
	 */
	private boolean transactionActive=false;
	/**
	 * Fetched lazily on the first begin and reused afterwards. It is reset to null when begin
	 * fails, so the next attempt fetches it again.
	 */
	private UserTransaction userTran;
	SessionContext sessionContext;

public void ejbActivate() throws java.rmi.RemoteException {
}

public void ejbCreate() throws javax.ejb.CreateException {
} 

public void ejbPassivate() throws java.rmi.RemoteException {
}

public void ejbRemove() throws java.rmi.RemoteException {
}

public SessionContext getSessionContext() { 
	return sessionContext;
}

public void setSessionContext(SessionContext sessionContext) throws java.rmi.RemoteException { 
	this.sessionContext = sessionContext;
}
/**
 * On any failure, whether a null context, an unavailable UserTransaction or begin throwing,
 * userTran is dropped and the cause is wrapped in the unchecked EJBException. This lets callers
 * with narrow throws clauses, such as fetchRows, still propagate the error.
 */
private void beginTransaction() throws javax.ejb.EJBException{
	try{
		if(userTran == null)
		userTran = ((javax.ejb.EJBContext)sessionContext).getUserTransaction();
		userTran.begin();
		transactionActive=true;
	} catch(Exception e){
		userTran=null;
		throw new javax.ejb.EJBException(e);
	}
}


/**
 * The finally block clears the flag even when commit throws. The next data call then begins a
 * fresh transaction instead of reusing the failed one.
 */
public void commit() throws EJBException {
	try{
		if(userTran !=null && transactionActive)
		userTran.commit();
	} catch(Exception e){
		throw new javax.ejb.EJBException(e);
	} finally {
		transactionActive=false;
	}
	
}

/**
 * Mirrors commit. Without a UserTransaction or an active flag, it only clears the flag.
 */
public void rollback() throws EJBException {
	try{
		if(userTran !=null && transactionActive)
		userTran.rollback();
	} catch(Exception e){
		throw new javax.ejb.EJBException(e);
	} finally {
		transactionActive=false;
	}
}

/**
 * Every data method below follows this order. It begins a transaction first, so the provider's
 * work runs inside it, then delegates with the arguments unchanged.
 */
public void createConnection(java.lang.String url, java.lang.String userId) throws javax.resource.ResourceException, java.sql.SQLException {
	if(!transactionActive)
		beginTransaction();
	super.createConnection(url,userId);
}

public ExecuteProperties executeQuery(int statementId,java.lang.String query, int fetchCount, int holdability, int transIso, int concurrency) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.executeQuery(statementId, query, fetchCount, holdability, transIso, concurrency);
}

public ExecuteProperties executeUpdate(int statementId, java.lang.String updateStr, int holdability, int transIso, int returnedKeyCount, int autoCommit) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.executeUpdate(statementId, updateStr, holdability, transIso, returnedKeyCount, autoCommit);
}

public ExecuteProperties execute(int statementId, java.lang.String sql, int holdability, int transIso, int ResultSetType, int ResultSetConcurrency) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.execute(statementId, sql, holdability, transIso, ResultSetType, ResultSetConcurrency);
}


/**
 * beginTransaction throws only the unchecked EJBException, which is why this method can call it
 * without declaring any exception.
 */
public java.util.Vector fetchRows(int statementId, java.util.Vector dynamicValue)  {
	if (!transactionActive)
		beginTransaction();
	return super.fetchRows(statementId, dynamicValue);
}

/**
 * Starts no transaction, like closeStatement, close, isClosed, clearParameters, clearWarnings and
 * getWarnings. These delegate directly.
 */
public ResultSetMetaData getMetaData(int statementId) throws java.sql.SQLException {
	return super.getMetaData(statementId);
}

public NextProperties next(int statementId, int maxRows) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.next(statementId, maxRows);
}
public void closeStatement(int statementId) throws java.sql.SQLException {
	super.closeStatement(statementId);
}
/**
 * Leaves transactionActive and any open user transaction untouched. The client must still call
 * commit or rollback to end it.
 */
public void close() throws java.sql.SQLException {
	super.close();
}
public boolean isClosed() throws java.sql.SQLException {
	return super.isClosed();
}
public void clearParameters(int statementId) throws java.sql.SQLException {
	super.clearParameters(statementId);
}
public void clearWarnings(int statementId) throws java.sql.SQLException {
	super.clearWarnings(statementId);
}
/**
 * Vector-taking overloads use the same begin-then-delegate order as the int-only forms above.
 */
public ExecuteProperties execute(int statementId, String sql, int holdability, Vector dynamicValue, int transIso, int usageType) throws SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.execute(statementId, sql, holdability, dynamicValue, transIso, usageType);
}

public ExecuteProperties executeQuery(int statementId, java.lang.String query, int holdability, Vector dynamicValue, int transIso, int resultSetConcurrency) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.executeQuery(statementId, query, holdability, dynamicValue, transIso, resultSetConcurrency);
}

public ExecuteProperties executeUpdate(int statementId, java.lang.String updateStr, Vector dynamicValue, int holdability, int transIso) throws java.sql.SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.executeUpdate(statementId, updateStr, dynamicValue, holdability, transIso);
}
public SQLWarning getWarnings(int statementId) throws SQLException
{
	return super.getWarnings(statementId); 
}
	

/**
 * The column and row calls begin a transaction too, so reading a column value can open one on its
 * own.
 */
public ClobProperties length(int statementId, int columnIndex, int rowId) throws SQLException {
	if (!transactionActive)
		beginTransaction();
	return super.length(statementId, columnIndex, rowId);
}
public ClobProperties getSubString(int statementId, int columnIndex, int rowId, long startPos, int lenghth) throws SQLException{
	if (!transactionActive)
		beginTransaction();
	return super.getSubString(statementId, columnIndex, rowId, startPos, lenghth);
}
public ClobProperties position(int statementId, int columnIndex, int rowId, String searchStr, long startPos) throws SQLException{
	if (!transactionActive)
		beginTransaction();
	return super.position(statementId, columnIndex, rowId, searchStr, startPos);
}
public ClobProperties read(int statementId, int columnIndex, int rowId, int type, char[] clobBytes, int offset, int length) throws IOException {
	if (!transactionActive)
		beginTransaction();
	return super.read(statementId, columnIndex, rowId, type, clobBytes, offset, length);
	
}
/**
 * Same as the char overload apart from the buffer type. Either can throw EJBException from
 * beginTransaction in addition to IOException.
 */
public ClobProperties read(int statementId, int columnIndex, int rowId, int type, byte[] clobBytes, int offset, int length) throws IOException {
	if (!transactionActive)
		beginTransaction();
	return super.read(statementId, columnIndex, rowId, type, clobBytes, offset, length);
}


}
