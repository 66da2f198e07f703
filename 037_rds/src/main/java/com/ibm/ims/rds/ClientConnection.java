package com.ibm.ims.rds;

import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.host.HostBeanManagedSessionHome;
import com.ibm.ims.rds.host.HostContainerManagedSession;
import com.ibm.ims.rds.host.HostContainerManagedSessionHome;
import com.ibm.ws.spi.txhelper.TransactionHelper;
import com.ibm.ws.spi.txhelper.TransactionHelperFactory;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.resource.ResourceException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

//------------------------------------------------------------------------------
//  Class:        ClientConnection
//  Package:      com.ibm.ims.rds
//------------------------------------------------------------------------------

public class ClientConnection implements Connection, Serializable
{
   /**
    * Set to true by close once the managed connection has been released; isClosed returns it, and
    * close checks it so that repeated calls do nothing but trace.
    */
   private boolean             closed                     = false;
   /**
    * Only stored by setReadOnly and returned by isReadOnly; nothing in this class sends it to the
    * host session.
    */
   private boolean             readOnly;
   /**
    * Starts at READ_COMMITTED; setTransactionIsolation stores any int without checking it against
    * the JDBC constants, and getTransactionIsolation returns whatever was stored.
    */
   private int                 transactionIsolationLevel  = TRANSACTION_READ_COMMITTED;
   /**
    * Returned by getWarnings and reset to null by clearWarnings.
    */
   private SQLWarning          sqlWarnings;
   /**
    * Copied from the managed connection in the constructor and passed, together with draName, to
    * the host session's createConnection when the physical connection is opened.
    */
   private String              databaseViewName; 						
   private String              draName;	
   /**
    * Host and port are taken from the managed connection factory; instantiateHostEJB builds the
    * naming provider URL from them, and every host-unavailable error message carries both.
    */
   private int                 portNumber;
   private String              hostName;
   /**
    * Shared with the managed connection; while it is null, logJ2EETrace writes nothing, so
    * per-connection tracing is off whatever traceLevel says.
    */
   private PrintWriter         logWriter;
   /**
    * Per-connection trace threshold: 2 traces the constructor, 3 the public operations, 4 their
    * parameters, 9 the internal helpers and isClosed, and 10 the values they return.
    */
   private int                 traceLevel;
   /**
    * True for a bean-managed host session and false for a container-managed one or when no session
    * exists; it decides which cast is applied to remoteInterface and whether commit and rollback
    * reach the host.
    */
   boolean                     useBeanManagedEJB;
   /**
    * The host session created by instantiateHostEJB; null until the first statement is created,
    * and set back to null when opening the physical connection fails, so the next statement
    * creation tries again.
    */
   EJBObject                   remoteInterface;
   /**
    * Filled only on the fallback path of checkIfTransactionExists with the transaction manager's
    * current transaction, which may be null.
    */
   private Transaction         transaction;
   /**
    * The managed connection that owns this handle; close hands the handle back to it through
    * managedConnection.close(this).
    */
   private ClientManagedConnection  managedConnection;

   /**
    * Class objects for the two session home interfaces, loaded through classForName on first use
    * in instantiateHostEJB and reused for every later narrow call.
    */
   static Class beanManagedSessionHomeClass;

   static Class containerManagedSessionHomeClass;
   
   //---------------------------------------------------------------------------
   //  Constructor.
   //---------------------------------------------------------------------------

   public ClientConnection(ClientManagedConnection managedConnection, boolean isManagedServer)
   {
   	  // Only copies settings from the managed connection and makes no remote call, so the host
   	  // session is opened later by the first statement; isManagedServer is traced but not
   	  // otherwise used here.
   	  if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 2)
         {
            XMLTrace.currentTrace().logConstructorEntry("ClientConnection(ClientManagedConnection, boolean)");
            if(XMLTrace.libTraceLevel >= 4)
            {
               XMLTrace.currentTrace().logParm("isManagedServer", String.valueOf(isManagedServer));
            }
         }
      }
      logWriter =  managedConnection.logWriter;
      // Reads the level through managedConnection because the traceLevel field is not assigned
      // until a few lines below.
      if(logWriter != null && managedConnection.traceLevel >= 2)
      {                   
         logJ2EETrace("-> [ClientConnection(ClientManagedConnection, boolean)]");
         logJ2EETrace("-- [isManagedServer: " + String.valueOf(isManagedServer) + "]");
      }
      // Kept first so the following fields can be read through it; close later returns this handle
      // to the same managed connection.
      this.managedConnection = managedConnection;
      traceLevel       		= this.managedConnection.traceLevel;
      databaseViewName      = this.managedConnection.databaseViewName;
      draName              	= this.managedConnection.draName;
      // Host and port come from the factory rather than the managed connection itself, and since
      // no method here reassigns them they stay fixed for the life of this handle.
      portNumber           	= this.managedConnection.managedConnectionFactory.getPortNumber();
      hostName             	= this.managedConnection.managedConnectionFactory.getHostName();
      if(logWriter != null && traceLevel >= 2)
      {                   
         logJ2EETrace("<- [ClientConnection(ClientManagedConnection, boolean)]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 2)
         {
            XMLTrace.currentTrace().logConstructorExit("ClientConnection(ClientManagedConnection, boolean)");
         }
      }
   }

   //---------------------------------------------------------------------------
   //  Create and return a ClientStatement object.
   //---------------------------------------------------------------------------

   public Statement createStatement()	throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.createStatement()");
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.createStatement()]");
      }
      Statement   stmt;
      // Delegates with forward-only, read-only defaults, so the lazy opening of the physical
      // connection happens in the two-argument overload.
      stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("<- [ClientConnection.createStatement()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.createStatement()");
         }
      }
      return stmt;
   }

   //---------------------------------------------------------------------------
   //  Create and return a ClientPreparedStatement object.
   //---------------------------------------------------------------------------

   public PreparedStatement prepareStatement(String sql)	throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.prepareStatement(String)");
            if(XMLTrace.traceOn)
            {
               if(XMLTrace.libTraceLevel >= 4)
               {
                  XMLTrace.currentTrace().logParm("sql", sql);
               }
            }
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.prepareStatement(String)]");
         if(traceLevel >= 4)
         {
            logJ2EETrace("-- [sql: " + sql + "]");
         }
      }
      PreparedStatement   pstmt;
      // Same defaults as createStatement(); the SQL text is passed on unchanged, and the
      // three-argument overload opens the physical connection if needed.
      pstmt = prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("<- [ClientConnection.prepareStatement(String)]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.prepareStatement(String)");
         }
      }
      return pstmt;
   }

   //---------------------------------------------------------------------------
   //  Indicate that prepareCall is not supported.
   //---------------------------------------------------------------------------

   public CallableStatement prepareCall(String sql) throws SQLException
   {
      // Callable statements are never offered; every prepareCall overload throws the
      // FUNCTION_NOT_SUPPORTED text from the IMSErrorMessages bundle.
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Return the input string as "native" SQL.
   //---------------------------------------------------------------------------

   public String nativeSQL(String sql) throws SQLException
   {
      // No translation is done, so for example "SELECT * FROM T" comes back exactly as given.
      return sql;
   }

   //---------------------------------------------------------------------------
   //  Indicate that setAutoCommit cannot be true.
   //---------------------------------------------------------------------------

   public void setAutoCommit(boolean autoCommit) throws SQLException
   {
      // Only turning auto-commit on is rejected; setAutoCommit(false) is accepted and does
      // nothing, which agrees with getAutoCommit always reporting false.
      if(autoCommit)
      {
         throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
      }
   }

   //---------------------------------------------------------------------------
   //  Return false indicating that AutoCommit is not true.
   //---------------------------------------------------------------------------

   public boolean getAutoCommit() throws SQLException
   {
      return false;
   }

   //---------------------------------------------------------------------------
   //  Commit the current transaction.
   //---------------------------------------------------------------------------

   public void commit() throws SQLException
   {
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.commit()]");
      }
      // Commit reaches the host only for a bean-managed session; with a container-managed session,
      // or before any statement has opened a session, useBeanManagedEJB is false and the call
      // falls through to FUNCTION_NOT_SUPPORTED below.
      if(useBeanManagedEJB)
      {
      	 try 
         {
            ((HostBeanManagedSession)remoteInterface).commit();
         } 
         catch(EJBException e)
         {	
         	// An EJBException is reported by the text of its cause when it has one, and by its own
         	// text otherwise.
         	Throwable t = e.getCausedByException();
         	if (t != null)
         	{
         		throw new SQLException(t.toString());
         	}
         	else
            {
            	 throw new SQLException(e.toString());
         	}
         }
         catch(NoSuchObjectException e)
         { 
            // NoSuchObjectException is a RemoteException, so it has to be caught before the
            // general handler; it yields the host-unavailable message filled with hostName, the
            // port as text and the exception text.
            Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
            throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
         } 
         catch(RemoteException e)
         {	
            throw new SQLException(e.toString());
         }
         if(logWriter != null && traceLevel >= 3)
         {                   
            logJ2EETrace("<- [ClientConnection.commit()]");
         }
         // Returning here skips the unsupported-function error that follows the bean-managed
         // branch.
         return;
      }
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Rollback the current transaction.
   //---------------------------------------------------------------------------

   public void rollback() throws SQLException
   {
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.rollback()]");
      }
      // Mirrors commit: the same bean-managed requirement, the same unsupported error otherwise
      // and the same exception mapping.
      if(useBeanManagedEJB)
      { 	
         try
         { 
            ((HostBeanManagedSession)remoteInterface).rollback();
         }
         catch(EJBException e)
         {	
         	Throwable t = e.getCausedByException();
         	if (t != null)
         	{
         		throw new SQLException(t.toString());
         	}
         	else
            {
            	 throw new SQLException(e.toString());
         	}
         }	
         catch(NoSuchObjectException e)
         { 
            Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
            throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
         }
         catch(RemoteException e)
         {	
            throw new SQLException(e.toString());
         }
         if(logWriter != null && traceLevel >= 3)
         {                   
            logJ2EETrace("<- [ClientConnection.rollback()]");
         }
         return;
      }
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Close this connection.
   //---------------------------------------------------------------------------
   public void close()	throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.close()");
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.close()]");
      }
      try
      {
         // close() may be called more than once; after a successful close, later calls only trace.
         // The managed connection is released and closed is set even when the host session close
         // throws; that exception is still reported to the caller.
         if(!closed)
         {  
            try
            {
            // remoteInterface is null when no statement ever opened a session, and then only the
            // managed connection is released.
            if(remoteInterface != null)              
            {
               // The cast must match the session kind chosen in createPhysicalConnection, which
               // useBeanManagedEJB records.
               if(useBeanManagedEJB)
                  ((HostBeanManagedSession)remoteInterface).close();
               else
                  ((HostContainerManagedSession)remoteInterface).close();
            }
            }
            finally
            {
               managedConnection.close(this);
               closed = true;
            }
         }
      } 
      catch(NoSuchObjectException e)
      {	
         // These handlers see a failure from the session close only after the finally block has
         // already marked the handle closed, so calling close again will not contact the host a
         // second time.
         Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
         throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
      } 
      catch(RemoteException e)
      {	
         throw new SQLException(e.toString());
      }
      catch(EJBException e)
      {	
         // EJBException is unchecked, so it needs its own handler; like elsewhere it is reported
         // by its cause's text when there is a cause.
         Throwable t = e.getCausedByException();
         if (t != null)
         {
            throw new SQLException(t.toString());
         }
         else
         {
            throw new SQLException(e.toString());
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("<- [ClientConnection.close()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.close()");
         }
      }
   } 

   //--------------------------------------------------------------------------
   //  Return true if the connection is closed; false otherwise.
   //--------------------------------------------------------------------------

   public  boolean    isClosed()  throws  SQLException
   {
      // In both trace channels the entry and exit are traced only from level 9 and the returned
      // flag from level 10.
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.isClosed()");
         }
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("-> [ClientConnection.isClosed()]");
         if(traceLevel >= 10)
         {
            logJ2EETrace("-- [isClosed: " + String.valueOf(closed) + "]");    
         }
         logJ2EETrace("<- [ClientConnection.isClosed()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            if(XMLTrace.libTraceLevel >= 10)
            {
               XMLTrace.currentTrace().logResult(String.valueOf(closed));
            }
            XMLTrace.currentTrace().logExit("ClientConnection.isClosed()");
         }
      }
      return closed;
   }

   //---------------------------------------------------------------------------
   //  Indicate that this function is not supported.
   //---------------------------------------------------------------------------

   public DatabaseMetaData getMetaData() throws SQLException 
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Store the flag.
   //---------------------------------------------------------------------------

   public void setReadOnly(boolean readOnly) throws SQLException 
   {
      // Only stored here and returned by isReadOnly.
      this.readOnly = readOnly;
   }

   //---------------------------------------------------------------------------
   //  Return the readOnly flag.
   //---------------------------------------------------------------------------

   public boolean isReadOnly() throws SQLException
   {
      return readOnly;
   }

   //---------------------------------------------------------------------------
   //  Indicate that setCatalog is not supported.
   //---------------------------------------------------------------------------

   public void setCatalog(String catalog)	throws  SQLException
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Indicate that getCatalog is not supported.
   //---------------------------------------------------------------------------

   public String getCatalog() throws  SQLException
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Store the transaction isolation level.
   //---------------------------------------------------------------------------

   public void setTransactionIsolation(int level) throws SQLException
   {
      // Any int is accepted, including values that are not JDBC isolation constants;
      // getTransactionIsolation returns it unchanged.
      transactionIsolationLevel = level;
   }

   //---------------------------------------------------------------------------
   //  Return the transaction isolation level.
   //---------------------------------------------------------------------------

   public int getTransactionIsolation() throws SQLException
   {
      return transactionIsolationLevel;
   }

   //---------------------------------------------------------------------------
   //  Return the SQLWarnings.
   //---------------------------------------------------------------------------

   public SQLWarning getWarnings() throws  SQLException
   {
      return sqlWarnings;
   }

   //---------------------------------------------------------------------------
   //  Clear all the warnings.
   //---------------------------------------------------------------------------

   public void clearWarnings()	throws SQLException
   {
      // Dropping the head reference clears the whole warning chain at once.
      sqlWarnings = null;
   }

   //---------------------------------------------------------------------------
   //  Create and return a ClientStatement object.
   //---------------------------------------------------------------------------

   public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.createStatement(int, int)");
            if(XMLTrace.traceOn)
            {
               if(XMLTrace.libTraceLevel >= 4)
	       {
                  XMLTrace.currentTrace().logParm("resultSetType", 
                                                   String.valueOf(resultSetType));
                  XMLTrace.currentTrace().logParm("resultSetConcurrency", 
                                                   String.valueOf(resultSetConcurrency));
               }
            }
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.createStatement(int, int)]");
         if(traceLevel >= 4)
         {
            logJ2EETrace("-- [resultSetType: " + String.valueOf( resultSetType ) + "]");
            logJ2EETrace("-- [resultSetConcurrency: " + String.valueOf( resultSetConcurrency ) + "]");    
         }
      }
      // Lazy open: the first statement created through this handle opens the host session and
      // later ones reuse it. If opening fails the SQLException reaches the caller with
      // remoteInterface still null, so the next call tries again from the start.
      if(remoteInterface == null)
      {
         createPhysicalConnection();
      }
      ClientStatement stmt;
      // The statement receives this connection plus the current log writer and trace level, so it
      // traces with the same settings as its connection.
      stmt = new ClientStatement(this, resultSetType, resultSetConcurrency, logWriter, traceLevel);
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("<- [ClientConnection.createStatement(int, int)]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.createStatement(int, int)");
         }
      }
      return stmt;
   }

   //---------------------------------------------------------------------------
   //  Create and return a ClientPreparedStatement object.
   //---------------------------------------------------------------------------

   public PreparedStatement prepareStatement(String sql, int resultSetType,
                                             int resultSetConcurrency)	throws SQLException	
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.prepareStatement(String, int, int)");
            if(XMLTrace.traceOn)
            {
               if(XMLTrace.libTraceLevel >= 4)
               {
                  XMLTrace.currentTrace().logParm("sql", sql);
                  XMLTrace.currentTrace().logParm("resultSetType", 
                                                   String.valueOf(resultSetType));
                  XMLTrace.currentTrace().logParm("resultSetConcurrency", 
                                                   String.valueOf(resultSetConcurrency));
               }
            }
         }
      }
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("-> [ClientConnection.prepareStatement(String, int, int)]");
         if(traceLevel >= 4)
         {
            logJ2EETrace("-- [sql: " + sql + "]"); 
            logJ2EETrace("-- [resultSetType: " + String.valueOf( resultSetType ) + "]");
            logJ2EETrace("-- [resultSetConcurrency: " + String.valueOf( resultSetConcurrency ) + "]");
          } 
      }
      // Same lazy open as createStatement(int, int); both statement kinds share one host session
      // per handle.
      if(remoteInterface == null)
      {
         createPhysicalConnection();
      }
      ClientPreparedStatement pstmt;
      // The SQL text goes to the statement exactly as given, since nativeSQL does no rewriting
      // either.
      pstmt = new ClientPreparedStatement(sql, this, resultSetType, resultSetConcurrency, logWriter, traceLevel);
      if(logWriter != null && traceLevel >= 3)
      {                   
         logJ2EETrace("<- [ClientConnection.prepareStatement(String, int, int)]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 3)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.prepareStatement(String, int, int)");
          }
      }	
      return pstmt;
   }

   //---------------------------------------------------------------------------
   //  Create a physical connection.
   //---------------------------------------------------------------------------

   private	void	createPhysicalConnection() throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.createPhysicalConnection()");
         }
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("-> [ClientConnection.createPhysicalConnection()]");
      }

      try
      {
      // The session kind is chosen once, when the connection is opened: with no active transaction
      // the bean-managed session is used, so this handle's commit and rollback are passed to it;
      // with an active transaction the container-managed session is used and they are refused.
      if(!checkIfTransactionExists())
      {   
         // The flag has to be set before instantiateHostEJB, which reads it to choose the naming
         // entry and the home interface.
         useBeanManagedEJB = true;
         instantiateHostEJB();
         // createConnection asks the host session to open its connection for databaseViewName and
         // draName; a ResourceException is reported by its text and remote errors use the usual
         // mapping.
         try  
	 {
            ((HostBeanManagedSession)remoteInterface).createConnection(databaseViewName, draName);
  	 } 
    	 catch(ResourceException e)
    	 {
            throw new SQLException(e.toString());
         }
         catch(NoSuchObjectException e)
         { 
            Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
            throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
         }
    	 catch(RemoteException e)
    	 {
            throw new SQLException(e.toString());
    	 }
    	 catch(EJBException e)
    	 {
            Throwable t = e.getCausedByException();
            if (t != null)
            {
               throw new SQLException(t.toString());
            }
            else
            {
               throw new SQLException(e.toString());
            }
    	 }
      }
      else
      {
         // Same steps as the branch above, but with the container-managed session, after which
         // commit and rollback on this handle end in FUNCTION_NOT_SUPPORTED.
         useBeanManagedEJB = false;
         instantiateHostEJB();
         try 
	 {
            ((HostContainerManagedSession)remoteInterface).createConnection(databaseViewName, draName);
         }
         catch(ResourceException e)
         {
            throw new SQLException(e.toString());
         }
         catch(NoSuchObjectException e)
         { 
            Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
            throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
         }
         catch(RemoteException e)
         {
            throw new SQLException(e.toString());
         }
         catch(EJBException e)
         {
            Throwable t = e.getCausedByException();
            if (t != null)
            {
               throw new SQLException(t.toString());
            }
            else
            {
               throw new SQLException(e.toString());
            }
         }
      }
      }
      catch(SQLException e)
      {
         // Undoes the partial setup on any failure, including one after instantiateHostEJB already
         // stored a session, so the handle looks unopened again; the original exception is
         // rethrown unchanged.
         remoteInterface = null;
         useBeanManagedEJB = false;
         throw e;
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("<- [ClientConnection.createPhysicalConnection()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.createPhysicalConnection()");
         }
      }
   }
   
   //---------------------------------------------------------------------------
   //  Indicate that prepareCall is not supported.
   //---------------------------------------------------------------------------

   public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
						throws SQLException
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Indicate that getTypeMap is not supported.
   //---------------------------------------------------------------------------

   public Map getTypeMap()	throws SQLException 
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //---------------------------------------------------------------------------
   //  Indicate that setTypeMap is not supported.
   //---------------------------------------------------------------------------

   public void setTypeMap(Map map) throws SQLException 
   {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   //-------------------------------------------------------------------------
   //  Check if the user is already in a transaction.
   //-------------------------------------------------------------------------

   private boolean checkIfTransactionExists() throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.checkIfTransactionExists()");
         }
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("-> [ClientConnection.checkIfTransactionExists()]");
      }
      boolean	      	  	transactionExists = false;
      Class               tmClass;
      Method              getTransactionManagerMethod;
      Object[]            args;
      TransactionManager  tm;
      try
      {
         // Preferred path: the transaction helper's local id decides the answer, so an id of 0
         // gives false and any other value gives true.
         TransactionHelper th = TransactionHelperFactory.getTransactionHelper();
         if (th != null)
         {
            if (th.getLocalId() != 0)
               transactionExists = true;
         }
         else
         {
            // This message is written whenever a log writer is set, without any trace level check.
            logJ2EETrace("ClientConnection.checkIfTransactionExists(): com.ibm.ws.spi.txhelper.TransactionHelperFactory.getTransactionHelper() returned a null value (it should never return null in WebSphere 5.0.2.3 and higher).  Contact WebSphere Level 2.  Defaulting to hardcoded class name which results in poorer performance.");
            // Get the WebSphere Transaction Manager
            try
            {
               // Fallback path: the transaction manager factory class is found by name, and the
               // second name is tried only when the first one cannot be loaded.
               tmClass = Class.forName("com.ibm.ws.Transaction.TransactionManagerFactory");
               }
            catch(ClassNotFoundException e)
            {
               logJ2EETrace("ClientConnection.checkIfTransactionExists():" + e);
               try
               {
                  tmClass = Class.forName("com.ibm.ejs.jts.jta.TransactionManagerFactory");
               }
               catch(ClassNotFoundException ee)
               {
                  logJ2EETrace("ClientConnection.checkIfTransactionExists():" + ee);
                  // This SQLException is thrown inside the outer try, so the catch at the end
                  // wraps it again and the caller sees its toString text as the message.
                  throw new SQLException(IMSErrorMessages.getIMSBundle().getString("UNABLE_TO_DETERMINE_IF_TRANSACTION_EXISTS"));
               }
            }
            // getTransactionManager is looked up by reflection and invoked with a null target, as
            // for a static method, so the factory class is needed only at run time.
            getTransactionManagerMethod = tmClass.getMethod("getTransactionManager", null);
            args = null;
            tm = (TransactionManager)getTransactionManagerMethod.invoke(null, args);
            // The current transaction is also kept in the transaction field; a non-null value
            // means one is active.
            transaction = tm.getTransaction();
            if(transaction != null)
               transactionExists = true;
         }
      }
      catch(Exception e)
      {
         // Any failure in either path, including reflection and lookup errors, becomes an
         // SQLException carrying the exception's text; createPhysicalConnection then resets its
         // state and opens no session.
         throw new SQLException(e.toString());
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         if(traceLevel >= 10)
         {
            logJ2EETrace("-- [transactionExists: " + String.valueOf( transactionExists ) + "]");
         }
         logJ2EETrace("<- [ClientConnection.checkIfTransactionExists()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            if(XMLTrace.libTraceLevel >= 10)
            {
               XMLTrace.currentTrace().logResult(String.valueOf(transactionExists));
            }
            XMLTrace.currentTrace().logExit("ClientConnection.checkIfTransactionExists()");
         }
      }
      return transactionExists;
   }

   
   //-------------------------------------------------------------------------
   //  Instantiate the HostSession bean.
   //-------------------------------------------------------------------------

   private void instantiateHostEJB() throws SQLException
   {
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logEntry("ClientConnection.instantiateHostEJB()");
         }
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("-> [ClientConnection.instantiateHostEJB()]");
      }
      InitialContext  initialContext = null;
      try     
      {      	
         // The naming environment is built fresh on each call: the initial context factory class
         // and a provider URL of the form corbaloc:iiop:host:port, so host "hostA" with port 2809
         // gives corbaloc:iiop:hostA:2809.
         Hashtable properties = new Hashtable();
         properties.put("java.naming.factory.initial","com.ibm.websphere.naming.WsnInitialContextFactory");
         properties.put("java.naming.provider.url", "corbaloc:iiop:" + hostName + ":" + portNumber);
         initialContext = new InitialContext(properties);
         Object   obj;
         // useBeanManagedEJB, set by createPhysicalConnection just before this call, selects which
         // home is looked up; the session made by create() is stored straight into
         // remoteInterface.
         if(useBeanManagedEJB)
         {
            obj = initialContext.lookup("ejb/com/ibm/ims/rds/host/HostBeanManagedSessionHome");
            // The looked-up object is narrowed to the home interface before the cast, as RMI-IIOP
            // references require, and the home's create() makes a new session for this handle; the
            // class object is loaded on first use and cached.
            remoteInterface = ((HostBeanManagedSessionHome)PortableRemoteObject.narrow(obj,
            									(beanManagedSessionHomeClass == null) ? beanManagedSessionHomeClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSessionHome") : beanManagedSessionHomeClass)).create(); 

         }
         else
         {
            obj = initialContext.lookup("ejb/com/ibm/ims/rds/host/HostContainerManagedSessionHome");
            remoteInterface = ((HostContainerManagedSessionHome)PortableRemoteObject.narrow(obj,
            									(containerManagedSessionHomeClass == null) ? containerManagedSessionHomeClass = classForName("com.ibm.ims.rds.host.HostContainerManagedSessionHome") : containerManagedSessionHomeClass)).create(); 	
         }
      } 
      catch(ServiceUnavailableException e)
      {
         // ServiceUnavailableException extends NamingException, so it is caught first and reported
         // with the HOST_UNAVAILABLE message naming host and port; other naming errors pass on
         // only their text.
         Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
         throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE", args));  
      }
      catch(NamingException e)
      {
         throw new SQLException(e.toString());
      }
      catch(CreateException e)
      {
         throw new SQLException(e.toString());
      }
      catch(NoSuchObjectException e)
      { 
         // NoSuchObjectException is caught ahead of RemoteException, its superclass, to give the
         // host-unavailable-for-method-call message with host, port and exception text.
         Object   args[] = {hostName, String.valueOf(portNumber), e.toString()};
         throw new SQLException(IMSErrorMessages.getIMSBundle().getString("HOST_UNAVAILABLE_FOR_METHOD_CALL", args)); 
      }
      catch(RemoteException e)
      {
         throw new SQLException(e.toString());
      }
      finally
      {
         // The context is closed on every exit path; a failure while closing is ignored, so it can
         // neither replace the exception already being thrown nor fail a lookup that succeeded.
         if(initialContext != null)
         {
            try
            {
               initialContext.close();
            }
            catch(NamingException e)
            {
            }
         }
      }
      if(logWriter != null && traceLevel >= 9)
      {                   
         logJ2EETrace("<- [ClientConnection.instantiateHostEJB()]");
      }
      if(XMLTrace.traceOn)
      {
         if(XMLTrace.libTraceLevel >= 9)
         {
            XMLTrace.currentTrace().logExit("ClientConnection.instantiateHostEJB()");
          }
      }
   }

   //---------------------------------------------------------------------------
   //  Internal method to return the HostName.
   //---------------------------------------------------------------------------

   String getHostName()
   {
      // Package-private accessors for the host and port set in the constructor.
      return hostName;
   }
   
   //---------------------------------------------------------------------------
   //  Internal method to return the PortNumber.
   //---------------------------------------------------------------------------

   int getPortNumber()
   {
      return portNumber;
   }

   //-------------------------------------------------------------------------
   //  Log J2EE trace messages.
   //-------------------------------------------------------------------------

   private void logJ2EETrace(String traceMessage)
   {
      // Each message is flushed right away so trace output is not held back in the writer's
      // buffer.
      if(logWriter == null)
         return;
      logWriter.println(traceMessage);
      logWriter.flush();
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError; being an Error, it is not
    * caught by instantiateHostEJB's handlers and reaches the caller as is rather than as an
    * SQLException.
    */
   static Class classForName(String name) {
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  } 

   //---------------------------------------------------------------------------
   //  JDBC 3.0 and 4.x methods. Those this driver does not support throw an SQLException.
   //---------------------------------------------------------------------------

   public boolean isValid(int arg1) throws java.sql.SQLException {
      // Even the validity check is refused, so callers get an SQLException instead of a true or
      // false answer.
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * Abort is refused; close is the only way shown here to end the host session.
    */
   public void abort(java.util.concurrent.Executor arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * Holdability variants of statement creation are refused, including the overloads taking
    * generated-key options.
    */
   public java.sql.Statement createStatement(int arg1, int arg2, int arg3) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.PreparedStatement prepareStatement(String arg1, String[] arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.PreparedStatement prepareStatement(String arg1, int arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.PreparedStatement prepareStatement(String arg1, int[] arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.PreparedStatement prepareStatement(String arg1, int arg2, int arg3, int arg4) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.CallableStatement prepareCall(String arg1, int arg2, int arg3, int arg4) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * Savepoint rollback is refused even in bean-managed mode, where the plain rollback does reach
    * the host.
    */
   public void rollback(java.sql.Savepoint arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public void setHoldability(int arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * The getter throws too, instead of returning a default holdability.
    */
   public int getHoldability() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.Savepoint setSavepoint(String arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public void releaseSavepoint(java.sql.Savepoint arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * Every JDBC 4 object factory here, for Clob, Blob, NClob, SQLXML, Array and Struct, throws the
    * same unsupported-function error.
    */
   public java.sql.Clob createClob() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.Blob createBlob() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.NClob createNClob() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public void setClientInfo(java.util.Properties arg1) throws java.sql.SQLClientInfoException {
      // The interface lets the client-info setters throw only SQLClientInfoException, so the same
      // message is wrapped in that type with a null map of failed properties.
      throw new java.sql.SQLClientInfoException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), null);
   }

   public void setClientInfo(String arg1, String arg2) throws java.sql.SQLClientInfoException {
      throw new java.sql.SQLClientInfoException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), null);
   }

   /**
    * The client-info getters throw a plain SQLException, unlike the setters above.
    */
   public java.util.Properties getClientInfo() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public String getClientInfo(String arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.Array createArrayOf(String arg1, Object[] arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public java.sql.Struct createStruct(String arg1, Object[] arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   /**
    * Schema and network timeout settings are neither stored nor returned; each accessor throws.
    */
   public void setSchema(String arg1) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public String getSchema() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public void setNetworkTimeout(java.util.concurrent.Executor arg1, int arg2) throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public int getNetworkTimeout() throws java.sql.SQLException {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
      // Succeeds only for types this class itself is an instance of: unwrap(Connection.class)
      // returns this, while unwrap(String.class) throws FUNCTION_NOT_SUPPORTED, since no wrapped
      // object is looked through.
      if (iface.isInstance(this))
         return iface.cast(this);
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
   }

   public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
      // Agrees with unwrap: true exactly when unwrap would return this instead of throwing.
      return iface.isInstance(this);
   }
}
