/*
 * Implements the connector ManagedConnection for a client connection to a view-qualified database,
 * and also a transaction Synchronization whose two callbacks only write trace lines. getConnection
 * wraps this object in a new ClientConnection handle. Closing that handle comes back through
 * close, which sends a CONNECTION_CLOSED event to every registered listener. Prepared statements
 * made through handles are registered in a local map so cleanup and destroy can close them. A
 * separate statement cache is kept on the factory and reached through the cached add and get
 * methods. Two trace channels run side by side, each with its own level: the global XMLTrace and
 * the factory's PrintWriter.
 */
package com.ibm.ims.rds;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.Synchronization;
import javax.transaction.xa.XAResource;

/**
 * <p>Title: IMS Resource Adapter </p>
 * <p>Description: Implementation of the user defined class: ManagedConnection </p>
 */

final class ClientManagedConnection implements
                                   ManagedConnection,
                                   Synchronization {


  /**
   * View-qualified database name fixed at construction and handed out through getDatabaseViewName.
   */
  String databaseViewName;
  String draName;
  private Subject subject;
  /**
   * Supplies the PrintWriter and trace level at construction and holds the prepared-statement
   * cache used by addCachedPreparedStatement and getCachedPreparedStatement.
   */
  ClientManagedConnectionFactory managedConnectionFactory;


  /**
   * Counts handles created by getConnection over the life of this instance; it is only
   * incremented, so it is a running total rather than the number of open handles.
   */
  private int connectionCount;


  /**
   * Most recent handle from getConnection; each call replaces it, and close and destroy set it
   * back to null.
   */
  private ClientConnection jdbcConnection;
  /**
   * When null, every PrintWriter trace is skipped, so logJ2EETrace is only reached behind a
   * non-null check.
   */
  PrintWriter logWriter;
  /**
   * Thresholds used against this level: 2 for the constructor, 3 for getConnection and close, 6
   * for destroy, cleanup, listener registration and notifyClose, 9 for the Synchronization and
   * statement methods, with 4, 7 or 10 adding parameter and result detail.
   */
  int traceLevel;
  /**
   * Raw list of ConnectionEventListener objects; every access in this class except the iterator
   * creation in destroy synchronizes on the list itself.
   */
  private LinkedList eventListeners;
  /**
   * Prepared statements opened through this connection, stored as both key and value so the map
   * acts as a set that cleanup and destroy walk to close each entry.
   */
  private HashMap preparedStatements;
  /**
   * Passed unchanged to every ClientConnection created by getConnection.
   */
  private boolean isManagedServer;

 /**
  * Construct a ManagedConnection instance for the given Subject
  * from the specified ManagedConnectionFactory.
  *
  * @param databaseViewName  A database name qualified by the view name
  * @param subject  Caller's security information
  * @param managedConnectionFactory The ManagedConnectionFactory
  *        instance that created this ManagedConnection instance
  */
  ClientManagedConnection(String databaseViewName,
                          Subject subject,
                          ClientManagedConnectionFactory managedConnectionFactory,
                          String draName,
                          boolean isManagedServer) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2) {
      XMLTrace.currentTrace().logConstructorEntry(
               "ClientManagedConnection(String, Subject, ClientManagedConnectionFactory, String, boolean)");
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 4) {
        XMLTrace.currentTrace().logParm("databaseViewName", databaseViewName,
                                        "managedConnectionFactory", String.valueOf(managedConnectionFactory));
        XMLTrace.currentTrace().logParm("draName", draName, "isManagedServer", String.valueOf(isManagedServer));
      }
    }
    // Log settings are copied before the first PrintWriter trace below so that trace can use them;
    // with a null factory logWriter stays null and traceLevel stays 0, so no PrintWriter output is
    // produced.
    if (managedConnectionFactory != null) {
      this.managedConnectionFactory =  managedConnectionFactory;
      this.logWriter = managedConnectionFactory.logWriter;
      this.traceLevel = managedConnectionFactory.traceLevel;
    }
    if ((logWriter != null) && (traceLevel >= 2)) {
      logJ2EETrace("-> [ClientManagedConnection(String, Subject, ClientManagedConnectionFactory, String, boolean)]");
      if (traceLevel >= 4) {
        logJ2EETrace("-- [databaseViewName: " + databaseViewName + "]");
        logJ2EETrace("-- [managedConnectionFactory: " + String.valueOf(managedConnectionFactory) + "]");
        logJ2EETrace("-- [draName: " + draName + "]");
        logJ2EETrace("-- [isManagedServer: " + String.valueOf(isManagedServer) + "]");
      }
    }
    this.databaseViewName = databaseViewName;
    this.subject = subject;
    this.draName = draName;
    this.isManagedServer = isManagedServer;

    // The listener list and statement map start empty and exist only until destroy sets them to
    // null, so methods that use them must not be called on a destroyed instance.
    eventListeners = new LinkedList();
    preparedStatements = new HashMap();
    if ((logWriter != null) && (traceLevel >= 2)) {
      logJ2EETrace("<- [ClientManagedConnection(String, Subject, ClientManagedConnectionFactory, String, boolean)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2) {
      XMLTrace.currentTrace().logConstructorExit(
               "ClientManagedConnection(String, Subject, ClientManagedConnectionFactory, String, boolean)");
    }
  }

 /**
  * Creates a new connection handle for the underlying physical connection
  * represented by the <code>ManagedConnection</code> instance.
  * @param subject  The caller's security information
  * @param requestInfo  Additional resource requirements
  * @return A connection handle instance
  *
  * @exception ResourceException If an error occurs.
  */
  public Object getConnection(Subject subject,
                              ConnectionRequestInfo requestInfo)
    throws
      ResourceException {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry(
               "ClientManagedConnection.getConnection(Subject, ConnectionRequestInfo)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("requestInfo", String.valueOf(requestInfo));
      }
    }
    if ((logWriter != null) && (traceLevel >= 3)) {
      logJ2EETrace("-> [ClientManagedConnection.getConnection(Subject, ConnectionRequestInfo)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [Subject: " + String.valueOf(subject) + "]");
        logJ2EETrace("-- [ConnectionRequestInfo: " + String.valueOf(requestInfo) + "]");
      }
    }

    // Cleared first so that, if building the new handle throws, the field holds null rather than
    // the previous handle.
    jdbcConnection = null;

    // The cast sits outside the try block, so a request info of another class raises
    // ClassCastException directly instead of a ClientEISSystemException; a null request info
    // passes the cast.
    ClientConnectionRequestInfo clientRequestInfo = (ClientConnectionRequestInfo)requestInfo;

    try {
        // Each call builds a fresh handle bound to this managed connection; the handle previously
        // referenced by jdbcConnection is not closed here.
        jdbcConnection = new ClientConnection(this,
                                              this.isManagedServer);
      
        // Three successful calls leave the count at 3; a call whose handle construction throws
        // leaves it unchanged because the increment comes after the constructor.
        connectionCount ++; //number of created connections

        if ((logWriter != null) && (traceLevel >= 10))
          logJ2EETrace("-- [connectionCount: " + connectionCount + "]");
	if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) 
	{
	    XMLTrace.currentTrace().logData("connectionCount", 
		String.valueOf(connectionCount)
		);
	}
    }
    catch (Exception e) {
      // Any exception from creating the handle, checked or not, is rethrown as
      // ClientEISSystemException carrying the original toString text and this instance's trace
      // settings.
      throw new ClientEISSystemException(e.toString(),
                                         logWriter, traceLevel);
    }

    if ((logWriter != null) && (traceLevel >= 3)) {
      if (traceLevel >= 10)
        logJ2EETrace("-- [ClientConnection to be returned: " + String.valueOf(jdbcConnection) + "]");
      logJ2EETrace("<- [ClientManagedConnection.getConnection(Subject, ConnectionRequestInfo)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logResult(String.valueOf(jdbcConnection));
      }
      XMLTrace.currentTrace().logExit("ClientManagedConnection.getConnection(Subject, ConnectionRequestInfo)");
    }

    return jdbcConnection;
  }

 /**
  * Release all underlying resources held by the physical
  * connection.
  * <p>
  * The application server calls this initially, while destroying a
  * connection pool. This is also called by the application server while
  * it wants to get rid of non-idle connections to the resource manager.
  *
  * @exception ResourceException On error.
  */
  public void destroy()
    throws
      ResourceException {

    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.destroy()");
    }
    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("-> [ClientManagedConnection.destroy()]");
    }

    //remove connection listeners
    ListIterator listenerIterator =  eventListeners.listIterator();
    ConnectionEventListener listener = null;
    // Empties the listener list under its lock; the fetched listener is only used to advance the
    // iterator, and no event is sent.
    synchronized (eventListeners) {
      while (listenerIterator.hasNext()) {
        listener = (ConnectionEventListener)listenerIterator.next();
        listenerIterator.remove();
      }
    }

    //close and remove all prepared statements
    try {
      // Closes every statement and keeps going past failures, remembering only the first one. For
      // example, with three statements where the second throws, all three closes are attempted,
      // the map ends empty, and the second statement's exception is reported after the loop.
      ClientPreparedStatement clientPreparedStatement = null;
      Iterator i = preparedStatements.values().iterator();
      Throwable failure = null;
      while (i.hasNext()) {
        clientPreparedStatement = (ClientPreparedStatement) i.next();
        try {
          clientPreparedStatement.close();
        } catch (Throwable t) {
          if (failure == null) {
            failure = t;
          }
        }
        i.remove();
      }
      if (failure != null) {
        throw failure;
      }
    }
    catch (Throwable e) {
      // Failures here become a plain ResourceException with the cause's toString as the message,
      // unlike the ClientEISSystemException used elsewhere in this class.
      throw new ResourceException(e.toString());
    }
    finally {
      // Runs whether or not a close failed, so after destroy returns or throws, the listener list
      // and statement map are gone and the instance cannot serve further calls.
      eventListeners = null;
      preparedStatements = null;
      jdbcConnection = null;
    }

    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("<- [ClientManagedConnection.destroy()]");

    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.destroy()");
    }
  }


 /**
  * Close all prepared statements held by this connection.
  * <p>
  * The application server calls this method before returning this
  * ManagedConnection instance to the connection pool for future usage.
  * @exception ResourceException If an error occurs.
  */
  public void cleanup()
    throws
      ResourceException {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.cleanup()");
    }
    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("-> [ClientManagedConnection.cleanup()]");
    }

     // Free all prepared statement handles by calling
     // close on all prepared statements

    ClientPreparedStatement clientPreparedStatement = null;
    // Each statement that closes is removed from the map, so a later destroy does not close it
    // again.
    Iterator i = preparedStatements.values().iterator();
    // Unlike destroy, this loop stops at the first SQLException. Statements closed before it are
    // already removed, while the failing one and any later ones stay in the map for destroy. An
    // unchecked exception from close propagates without wrapping. Registered listeners are left in
    // place.
    while (i.hasNext()) {
      try {
        clientPreparedStatement = (ClientPreparedStatement)i.next();
        clientPreparedStatement.close();
        i.remove();
      } catch (SQLException e)
      {
        throw new ClientEISSystemException(e.toString(), logWriter,
                                           traceLevel);
      }
    }

    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("<- [ClientManagedConnection.cleanup()]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.cleanup()");
    }
  }

 /**
  * Not supported; always throws.
  *
  * @param connection Connection instance
  * @exception ResourceException always
  */
  public void associateConnection(Object connection)
    throws
      ResourceException {
    // Handles cannot be moved onto this managed connection; the exception text comes from the
    // FUNCTION_NOT_SUPPORTED key of the IMS message bundle.
    throw new ClientEISSystemException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

 /**
  * Add the <code>ConnectionEventListener</code> supplied as a parameter
  * to the <code>List </code> of event listeners. The listeners should be
  * notified when corresponding events occur on this connection.
  * @param listener  A ConnectionEvent listener
  */
  public void addConnectionEventListener(ConnectionEventListener listener) {

    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().
              logEntry("ClientManagedConnection.addConnectionEventListener(ConnectionEventListener)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("listener", String.valueOf(listener));
      }
    }
    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("-> [ClientManagedConnection.addConnectionEventListener(ConnectionEventListener)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [ConnectionEventListener: " + String.valueOf(listener) + "]");
      }
    }
    // No duplicate check is made, so registering the same listener twice makes it receive each
    // close event twice.
    synchronized (eventListeners) {
      eventListeners.add(listener);
    }

    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("<- [ClientManagedConnection.addConnectionEventListener(ConnectionEventListener)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().
              logExit("ClientManagedConnection.addConnectionEventListener(ConnectionEventListener)");
    }
  }

 /**
  * This method is called by the application server to remove a
  * previously registered ConnectionEvent listener from the
  * ConnectionEvent notification list.
  * @param listener  A ConnectionEvent listener
  */
  public void removeConnectionEventListener(ConnectionEventListener listener) {
     // LinkedList.remove(Object) drops only the first equal entry, so a listener added twice needs
     // two removals.
     synchronized(eventListeners){
          eventListeners.remove(listener);
     }
  }

 /**
  * Not supported; always throws.
  */
  public XAResource getXAResource() throws ResourceException {
    throw new ClientEISSystemException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

 /**
  * Not supported; always throws.
  */
  public LocalTransaction getLocalTransaction() throws ResourceException {
    throw new ClientEISSystemException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

 /**
  * Implements the interface method. No metadata is provided.
  * @return always null
  * @throws ResourceException  On error.
  */
  public ManagedConnectionMetaData getMetaData() throws ResourceException {
      return null;
  }

  /**
   * Replacing the writer redirects all later PrintWriter trace lines; passing null turns that
   * tracing off, and traceLevel is left unchanged.
   */
  public void setLogWriter(PrintWriter out)
    throws
      ResourceException {
    logWriter = out;
  }

  public PrintWriter getLogWriter()
    throws
      ResourceException {
    return logWriter;
  }

  /**
   * Called with the handle being closed. Listeners are notified before jdbcConnection is cleared,
   * and the field is cleared even when the closed handle is not the one it currently references.
   */
  public void close(ClientConnection clientConnection) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.close(ClientConnection)");
      if (XMLTrace.libTraceLevel >= 7) {
        XMLTrace.currentTrace().logParm("connection", String.valueOf(clientConnection));
      }
    }
    if ((logWriter != null) && (traceLevel >= 3)) {
      logJ2EETrace("-> [ClientManagedConnection.close(ClientConnection)]");
      if (traceLevel >= 7) {
        logJ2EETrace("-- [ClientConnection: " + String.valueOf(clientConnection) + "]");
      }
    }
    notifyClose(clientConnection);
    jdbcConnection = null;
    if ((logWriter != null) && (traceLevel >= 3)) {
      logJ2EETrace("<- [ClientManagedConnection.close(ClientConnection)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.close(ClientConnection)");
    }
  }

  /**
   * Builds one CONNECTION_CLOSED event with this instance as the source and the closing handle
   * attached, so listeners can tell which handle ended, and delivers that same object to each
   * listener in registration order.
   */
  private void notifyClose(ClientConnection clientConnection) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.notifyClose(ClientConnection)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("connection", String.valueOf(clientConnection));
      }
    }
    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("-> [ClientManagedConnection.notifyClose(ClientConnection)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [ClientConnection: " + String.valueOf(clientConnection) + "]");
      }
    }
    ConnectionEventListener listener = null;
    ConnectionEvent event = null;
    event = new  ConnectionEvent(this,
    			      ConnectionEvent.
    			      CONNECTION_CLOSED);
    event.setConnectionHandle(clientConnection);
    // Iteration holds the list lock, so concurrent add or remove calls wait until all listeners
    // have been told. Because the lock is reentrant, a listener that adds or removes listeners
    // from inside connectionClosed on the same thread would change the list during this iteration.
    synchronized (eventListeners) {
      ListIterator iterator = eventListeners.listIterator();
      while (iterator.hasNext()) {
        listener = (ConnectionEventListener) iterator.next();
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
            XMLTrace.currentTrace().logEvent("Notifying Close: " + listener.toString());
        }
        // An exception thrown by a listener propagates out of close, skips the remaining listeners
        // and leaves jdbcConnection uncleared.
        listener.connectionClosed(event);
      }
    }
    if ((logWriter != null) && (traceLevel >= 6)) {
      logJ2EETrace("<- [ClientManagedConnection.notifyClose(ClientConnection)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.notifyClose(ClientConnection)");
    }
  }

  /**
   * Synchronization callback that changes no state; it only records entry and exit at trace level
   * 9.
   */
  public void beforeCompletion() {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.beforeCompletion()");
    }
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("-> [ClientManagedConnection.beforeCompletion()]");
    }
    
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("<- [ClientManagedConnection.beforeCompletion()]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.beforeCompletion()");
    }
  }

  /**
   * The transaction status is only written to the traces at level 10 and does not affect this
   * connection.
   */
  public void afterCompletion(int status) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.afterCompletion(int)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logData("status", String.valueOf(status));
      }
    }
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("-> [ClientManagedConnection.afterCompletion(int)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [status: " + status + "]");
      }
    }
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("<- [ClientManagedConnection.afterCompletion(int)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.afterCompletion(int)");
    }
  }

  /**
   * The sql text appears only in trace output; registration is by statement, so cleanup and
   * destroy can later close it.
   */
  void addPreparedStatement(String sql, ClientPreparedStatement preparedStatement) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.addPreparedStatement(String, ClientPreparedStatement)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("sql", sql, "preparedStatement", String.valueOf(preparedStatement));
      }
    }
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("-> [ClientManagedConnection.addPreparedStatement(String, ClientPreparedStatement)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [sql: " + sql + "]");
        logJ2EETrace("-- [ClientPreparedStatement: " + String.valueOf(preparedStatement) + "]");
      }
    }
    // Entries are keyed by the statement itself, so statements with the same SQL text are all
    // kept in the map and closed by cleanup or destroy.
    preparedStatements.put(preparedStatement, preparedStatement);
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("<- [ClientManagedConnection.addPreparedStatement(String, ClientPreparedStatement)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.addPreparedStatement(String, ClientPreparedStatement)");
    }
  }

  /**
   * Stores into the factory's cache rather than the local map, so cleanup and destroy on this
   * instance do not close or remove statements cached here.
   */
  void addCachedPreparedStatement(String sql, ClientPreparedStatement preparedStatement) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.addCachedPreparedStatement(String, ClientPreparedStatement)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("sql", sql, "preparedStatement", String.valueOf(preparedStatement));
      }
    }
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("-> [ClientManagedConnection.addCachedPreparedStatement(String, ClientPreparedStatement)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [sql: " + sql + "]");
        logJ2EETrace("-- [ClientPreparedStatement: " + String.valueOf(preparedStatement) + "]");
      }
    }
    managedConnectionFactory.addCachedPreparedStatement(sql, preparedStatement);
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("<- [ClientManagedConnection.addCachedPreparedStatement(String, ClientPreparedStatement)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logExit("ClientManagedConnection.addCachedPreparedStatement(String, ClientPreparedStatement)");
    }
  }

  /**
   * Returns whatever the factory cache holds for this exact SQL text; null means a miss and is
   * traced as no prepared statement found at level 10.
   */
  ClientPreparedStatement getCachedPreparedStatement(String sql) {
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientManagedConnection.getCachedPreparedStatement(String)");
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logParm("sql", sql);
      }
    }
    ClientPreparedStatement preparedStatement = null;
    if ((logWriter != null) && (traceLevel >= 9)) {
      logJ2EETrace("-> [ClientManagedConnection.getCachedPreparedStatement(String)]");
      if (traceLevel >= 10) {
        logJ2EETrace("-- [sql: " + sql + "]");
      }
    }
    preparedStatement = managedConnectionFactory.getCachedPreparedStatement(sql);
    if ((logWriter != null) && (traceLevel >= 9)) {
      if (traceLevel >= 10) {
        if (preparedStatement != null) {
          logJ2EETrace("-- [ClientPreparedStatement to be returned: " + String.valueOf(preparedStatement) + "]");
        }
        else {
          logJ2EETrace("-- [No prepared statement found in cache]");
        }
      }
      logJ2EETrace("<- [ClientManagedConnection.getCachedPreparedStatement(String)]");
    }
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      if (XMLTrace.libTraceLevel >= 10) {
        XMLTrace.currentTrace().logResult(String.valueOf(preparedStatement));
      }
      XMLTrace.currentTrace().logExit("ClientManagedConnection.getCachedPreparedStatement(String)");
    }
    return preparedStatement;
  }

  String getDatabaseViewName() {
      return databaseViewName;
  }

  String getDRAName() {
      return draName;
  }

  /**
   * logJ2EETrace writes trace message to logWriter
   */
  private void logJ2EETrace(String msg) {
    // Callers check logWriter for null before calling; flushing after every line makes each trace
    // entry visible immediately rather than waiting for a buffer to fill.
    logWriter.println(msg);
    logWriter.flush();
  }
}
