package com.ibm.mashuphub.data;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.CommentsTable;
import com.ibm.mashuphub.model.table.ConnectionsTable;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.EventsTable;
import com.ibm.mashuphub.model.table.FavoritesTable;
import com.ibm.mashuphub.model.table.FeedControlTable;
import com.ibm.mashuphub.model.table.GroupsTable;
import com.ibm.mashuphub.model.table.HubTable;
import com.ibm.mashuphub.model.table.KeywordsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PluginResourceAliasesTable;
import com.ibm.mashuphub.model.table.PluginResourcesTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.RatingsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.SessionsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.TmpConnectionsTable;
import com.ibm.mashuphub.model.table.TmpDBConnsTable;
import com.ibm.mashuphub.model.table.TmpObjectTable;
import com.ibm.mashuphub.model.table.TmpParametersTable;
import com.ibm.mashuphub.model.table.TmpPluginResourceAliasesTable;
import com.ibm.mashuphub.model.table.TmpPluginResourcesTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.model.table.TmpRcTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.TrackingExternalTable;
import com.ibm.mashuphub.model.table.TrackingLocalTable;
import com.ibm.mashuphub.model.table.UrlinfoTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.util.Util;
import com.ibm.mmms.data.Database;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for JDBC access to the hub database.
 */
public class DBHelper
{
    /**
     * Maximum rows returned by a query (0 = all rows)
     */
    public static final int MAX_ROWS_PER_QUERY = 0;

    static final String copyright()
    {
        return "\n\n" + //$NON-NLS-1$
                "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "Package: com.ibm.mashuphub" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "(C) Copyright Example Corp. 2007,2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "US Government Users Restricted Rights - Use, duplication or" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Each thread keeps its own connection here. Helpers that call createConnection() on the same
     * thread share it, and with it any transaction begun by beginTransaction. Only
     * closeCurrentConnection clears the entry.
     */
    private static ThreadLocal<ThreadLocalInfo> connTLObject = new ThreadLocalConnection();
    /**
     * All flags stay false until createConnection or checkBootstrap copies them from the data
     * source. With all of them false, checkIfTableExists(String) runs the Derby catalog query but
     * never matches.
     */
    private static boolean isMysql = false;
    private static boolean isDerby = false;
    private static boolean isDB2 = false;
    private static boolean isIDS = false;
    private static boolean isOracle = false;
    private static boolean isMSSQL = false;

    private static boolean isInitialized = false;
    /**
     * Used as a set of messages already reported; only the keys matter. Entries are never removed,
     * so each distinct message is printed in full once for the life of the class.
     */
    private static Hashtable<String, String> exceptions = new Hashtable<String, String>();

    /**
     * Shared by all threads. It is set by printError and handleException, but never by
     * handleSQLException, so SQL errors do not show up here.
     */
    public static String lastError = null;

    private static int errorCount = 0;

    private static final Log log = LogFactory.getLog( DBHelper.class );
    /**
     * Read once at class load. Enabling debug logging later does not turn these debug calls on.
     */
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * injectSchema qualifies only the names of tables in this array. A table left out is sent to
     * DB2 unqualified.
     */
    private static final HubTable[] hubTables = {
            new AssociationsTable(),
            new CategoryNamesTable(), new CategoryTable(), new CommentsTable(), new ConnectionsTable(), new DBConnsTable(), new EventsTable(), 
            new FavoritesTable(), new KeywordsTable(), new ObjectdataTable(), new ObjectTable(), new AclsTable(), new ParametersTable(), 
            new PlugindataTable(), new PluginsTable(), new PluginResourcesTable(), new PluginResourceAliasesTable(), new RatingsTable(), 
            new ResourcesTable(), new SessionsTable(), new SystemdataTable(), new TagsTable(), new TrackingConfigTable(), 
            new TrackingExternalTable(), new TrackingLocalTable(), new UrlinfoTable(), new UserTable(),new GroupsTable(),
            new TmpConnectionsTable(),
            new TmpObjectTable(),
            new TmpParametersTable(),
            new TmpPlugindataTable(),
            new TmpResourcesTable(),
            new TmpRcTable(),
            new FeedControlTable(),
            new TmpPluginResourcesTable(),
            new TmpPluginResourceAliasesTable(),
            new TmpDBConnsTable()
    };

    /**
     * True once the hub tables have been found in the database.
     */
    public static boolean isInitialized()
    {
        return isInitialized;
    }

    /**
     * checkBootstrap also sets this flag, and close clears it.
     */
    public static void setInitialized( boolean isInitialized )
    {
        DBHelper.isInitialized = isInitialized;
        if ( isDebug )
        {
            log.debug( "setInitialized : " + isInitialized ); //$NON-NLS-1$
        }
    }

    /**
     * Get the current connection as-is, in case the caller needs it
     */
    public static Connection getCurrentConnectionAsIs()
    {
        // Uses the same thread-local connection as createConnection(), but leaves auto-commit as
        // beginTransaction or the caller set it.
        return createConnection( false );
    }
    
    /**
     * Get the current connection and make sure AUTO-COMMIT is "ON".  This can override what's been set when calling beginTransaction()
     */
    public static Connection getCurrentConnection()
    {
        Connection conn = null;
        try
        {
            conn = createConnection();
            // The same JDBC rule applies here. If beginTransaction left a transaction open on this
            // thread's connection, this call commits it early. Use getCurrentConnectionAsIs to
            // keep the transaction open.
            if ( conn != null )
                conn.setAutoCommit( true );
        }
        catch ( SQLException ex )
        {
            log.error( ex );
        }
        // Returns null if no connection could be obtained. A failed setAutoCommit is logged, and
        // the connection is still returned.
        return conn;
    }

    /**
     * Called to clean up resources associated to current connection
     */
    public static void closeCurrentConnection()
    {
        ThreadLocalInfo tlInfo = connTLObject.get();

        if ( tlInfo != null )
        {

            Connection tlconn = tlInfo.getConnection();
            if ( tlconn != null )
            {
                try
                {
                    // Auto-commit still off means a beginTransaction had no matching
                    // endTransaction or rollbackTransaction. The pending work is rolled back, not
                    // committed, and auto-commit is restored before the connection is closed.
                    if ( !tlconn.isClosed() && !tlconn.getAutoCommit() )
                    {
                        tlconn.rollback();
                        tlconn.setAutoCommit( true );
                        log.error( "Pending transaction detected and rollback.  conn=" + tlconn ); //$NON-NLS-1$
                    }
                }
                catch ( SQLException ex )
                {
                    log.error( ex );
                }
                closeConnection( tlconn );
            }
            // Clearing the entry makes the next createConnection on this thread open a fresh
            // connection rather than reuse the closed one.
            connTLObject.set( null );
        }
    }

    /**
     * Returns the connection of this thread.  calls createConnection(isNewConnection)
     */
    protected static Connection createConnection()
    {
        return createConnection( false );
    }
    
    public static void beginTransaction()
    {
        // Turns auto-commit off on this thread's connection. Every later helper that uses
        // createConnection() on the same thread joins the transaction until endTransaction or
        // rollbackTransaction runs on that thread. Failures are only logged, so the caller cannot
        // tell that the transaction did not start.
        Connection conn = createConnection();
        try
        {
            if ( conn != null )
            {
                if ( isDebug )
                    log.debug( "beginTransaction, conn=" + conn ); //$NON-NLS-1$
                conn.setAutoCommit( false );
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            log.error( e );
        }
    }

    public static void endTransaction()
    {
        Connection conn = createConnection();
        try
        {
            if ( conn != null )
            {
                // Commit happens before auto-commit is switched back on. If commit throws,
                // auto-commit stays off and the error is only logged. closeCurrentConnection would
                // then roll the work back.
                conn.commit();
                conn.setAutoCommit( true );
                if ( isDebug )
                    log.debug( "endTransaction, conn=" + conn ); //$NON-NLS-1$
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            log.error( e );
        }
    }

    public static void rollbackTransaction()
    {
        Connection conn = createConnection();
        try
        {
            if ( conn != null )
            {
                // Roll back before turning auto-commit back on. Under JDBC, switching auto-commit
                // on while a transaction is open commits it, so the reverse order would keep the
                // work this call is meant to discard.
                conn.rollback();
                conn.setAutoCommit( true );
                if ( isDebug )
                    log.debug( "rollbackTransaction, conn=" + conn ); //$NON-NLS-1$
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            log.error( e );
        }
    }

    /**
     * Creates a new {@link Connection} on the default data source. 
     * If no connection exists on this thread, a new one is created and saved in a {@link ThreadLocal}. 
     * Otherwise, the existing connection is used. 
     * 
     * @param isNewConnection if true, a new connection is created. Otherwise, the thread's connection is reused.
     */
    @SuppressWarnings("deprecation")
    protected static Connection createConnection( boolean isNewConnection )
    {
        Connection conn = null;

        DataSrc hubdb = DataSrcFactory.getDataSource();
        // A connection opened with isNewConnection is not stored in the thread-local. The caller
        // owns it and must close it.
        if ( isNewConnection )
        {
            conn = hubdb.getConnection();
        }
        else
        {
            try
            {
                ThreadLocalInfo tlInfo = connTLObject.get();
                
                if(tlInfo!=null){
	                Connection tlconn = tlInfo.getConnection();
	                // connection from threadlocal is unusable or the data source was migrated
	                if (tlconn == null || tlconn.isClosed() || tlInfo.isMigrated() != DataSrcFactory.isMigrated() )
	                {
	                    closeConnection( tlconn );
	                    conn = hubdb.getConnection();
	                    // The migration flag is recorded with the connection. A later change to
	                    // DataSrcFactory.isMigrated() then forces a new connection on this thread.
	                    connTLObject.set( new ThreadLocalInfo( conn ,DataSrcFactory.isMigrated()) );
	                }
	                else
	                {
	                    conn = tlconn;
	                }
                } else 
                {
                	conn = hubdb.getConnection();
                    connTLObject.set( new ThreadLocalInfo( conn ,DataSrcFactory.isMigrated()) );
                }
            }
            catch ( SQLException sqle )
            {
                handleSQLException( sqle );
            }
            catch ( Exception e )
            {
                log.error( e );
            }
        }

        if ( isDebug )
        {
            log.debug( "conn=" + conn + "; tname=[" + Thread.currentThread().getName() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // For now, keep track of these here.
        if ( conn != null )
        {
            // These static flags are shared by every thread and describe the data source of the
            // most recent connection. The Oracle branches in the query helpers and
            // checkIfTableExists(String) read them afterwards.
            isMysql = hubdb.isMysql;
            isDerby = hubdb.isDerby;
            isDB2 = hubdb.isDB2;
            isIDS = hubdb.isIDS;
            isOracle = hubdb.isOracle;
            isMSSQL = hubdb.isMSSQL;
            // lastError is cleared on every connection request, from any thread. It therefore
            // reflects only errors since the latest call into createConnection.
            lastError = null; // reset
        }
        // The DB connection may have timed out.
        // Test it out before we return it to the caller.
        try
        {
            Statement statement = conn.createStatement();
            statement.close();
        }
        catch ( Exception e )
        {
            // Only an exception without a message triggers the single retry. An exception that
            // carries a message is not logged here, and the thread's connection is replaced.
            if ( conn != null && !isNewConnection )
            {
                closeConnection( conn );
                conn = hubdb.getConnection();
                connTLObject.set( new ThreadLocalInfo( conn ,DataSrcFactory.isMigrated()) );
            }
            if ( e.getLocalizedMessage() == null )
            {
                // Last ditch attempt: retry and report the SQLException
                // if it still fails, to help diagnose the problem.
                if ( isDebug )
                    log.debug( "Last ditch attempt to create connection" ); //$NON-NLS-1$
                
                try{
	                Statement statement = conn.createStatement();
	                statement.close();
                }catch(Exception ex){
                	// printError records the text in lastError as well as logging it once.
                	printError("Unable to create connection: " + ex.getMessage());
                }
            }
        }
        return conn;
    }

    /**
     * Close the specified {@link Connection}
     * @param conn connection to close. Do nothing if <code>null</code> is passed.
     */
    public static void closeConnection( Connection conn )
    {
        if ( conn == null )
            return;

        try
        {
            // Closing the thread's connection here does not clear its thread-local entry.
            // createConnection sees isClosed() and opens a replacement.
            conn.close();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            log.error( e );
        }
    }

    public static void closeStatement( Statement stmt )
    {
        if ( stmt == null )
            return;
        try
        {
            stmt.close();
        }
        catch ( SQLException sqle )
        {
            log.error( sqle );
        }
    }

    public static void closeResultSet( ResultSet rs )
    {
        if ( rs == null )
            return;
        try
        {
            rs.close();
        }
        catch ( SQLException sqle )
        {
            log.error( sqle );
        }
    }

    private static void handleException( Exception e )
    {
        // An exception without a message only gets a debug line and leaves lastError unchanged.
        if ( e.getLocalizedMessage() == null )
        {
            if ( isDebug )
                log.debug( "null message" ); //$NON-NLS-1$
            return;
        }
        log.error( "Exception: " + e.getLocalizedMessage(), e ); //$NON-NLS-1$
        // A message already reported is not printed again, but lastError still records it.
        if ( !exceptions.containsKey( e.getLocalizedMessage() ) )
            printError( e.getLocalizedMessage() );
        else
            lastError = e.getLocalizedMessage();
    }

    public static void handleSQLException( SQLException sqle )
    {
        if ( sqle == null )
            return;

        // Logs every exception on the getNextException chain, not just the first.
        do
        {
            log.error( sqle + ", SQLState = " + sqle.getSQLState() + ", ErrorCode = " + sqle.getErrorCode() ); //$NON-NLS-1$ //$NON-NLS-2$
            sqle = sqle.getNextException();
        }
        while ( sqle != null );
    }

    private static void printError( String msg )
    {
        // errorCount is post-incremented, so errors are numbered from 0. This line is logged on
        // every call, while printErrorMsg logs the message text only the first time it is seen.
        log.error( "Error number " + errorCount++ + " caught at " + ( new Date() ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
        printErrorMsg( msg );
        lastError = msg;
    }

    private static void printErrorMsg( String msg )
    {
        if ( !exceptions.containsKey( msg ) )
        {
            log.error( msg );
            exceptions.put( msg, "" ); //$NON-NLS-1$
        }
    }

    /**
     * Executes the specified (inserts, updates, deletes) statement.
     * Errors are logged, not thrown.
     * 
     * @param sql the SQL statement to be executed
     */
    public static void execute( String sql )
    {
        Connection connection = null;
        Statement statement = null;

        try
        {
            connection = createConnection();

            statement = connection.createStatement();

            if ( isDebug )
                log.debug( "execute / SQL: " + sql ); //$NON-NLS-1$

            statement.executeUpdate( sql );
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            // Only the statement is closed. The connection belongs to this thread and stays open
            // for later calls.
            closeStatement( statement );
        }
    }
    
    /**
     * Executes the specified (inserts, updates, deletes) statement.
     * Errors are logged, not thrown.
     * 
     * @param sql a <code>SQL</code> object that contains the SQL statement to be executed
     */
    public static void execute( SQL sql)
    {
        Connection connection = null;
        PreparedStatement statement = null;

        try
        {
            connection = createConnection();
            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
                log.debug( "execute / SQL: " + sql ); //$NON-NLS-1$
            
            // createPreparedStatement returns null for a null or empty SQL, so this call then
            // throws and ends in the generic catch below.
            statement.execute();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeStatement( statement );
        }
    }

    
    /**
     *  Execute a SQL statement that updates the Hub database.
     *  @param sql sql string to execute.
     *  @return updatedCount Count of records updated.
     *  @exception HubException
     */
    @Deprecated
    public static int executeUpdate ( String sql ) throws HubException
    {
        int updatedCount = 0;

        Connection connection = null;
        Statement statement = null;

        try
        {

            connection = createConnection();

            statement = connection.createStatement();

            if ( isDebug )
                log.debug( "executeUpdate / SQL: " + sql ); //$NON-NLS-1$

            updatedCount = statement.executeUpdate( sql );
        }
        catch ( SQLException sqle )
        {
            // Errors are logged and then rethrown wrapped in HubException. execute and the
            // Connection overloads of executeUpdate only log them.
            handleSQLException( sqle );
            throw new HubException ( 21, sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
            throw new HubException ( 21, e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }
    /**
     *  Execute a SQL statement that updates the Hub database.
     *  @param sql sql string to execute.
     *  @return updatedCount Count of records updated.
     *  @exception HubException
     */
    public static int executeUpdate ( SQL sql ) throws HubException
    {
        int updatedCount = 0;

        Connection connection = null;
        PreparedStatement statement = null;

        try
        {
            connection = createConnection();

            statement = createPreparedStatement(connection, sql);
                    
            if ( isDebug )
                log.debug( "executeUpdate / SQL: " + sql ); //$NON-NLS-1$

            updatedCount = statement.executeUpdate();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
            throw new HubException ( 21, sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
            throw new HubException ( 21, e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }

    /**
     *  Execute a SQL statement that updates the Hub database.
     *  @param sql sql string to execute.
     *  @param connection connection used to execute the sql
     *  @return updatedCount Count of records updated.
     */
    @Deprecated
    public static int executeUpdate ( String sql, Connection connection )
    {
        int updatedCount = 0;

        Statement statement = null;

        try
        {
            statement = connection.createStatement();

            if ( isDebug )
                log.debug( "executeUpdate / SQL: " + sql ); //$NON-NLS-1$

            updatedCount = statement.executeUpdate( sql );
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }
    
    /**
     *  Execute a SQL statement that updates the Hub database.
     *  @param sql sql string to execute.
     *  @param connection connection used to execute the sql
     *  @return updatedCount Count of records updated.
     */
    public static int executeUpdate ( SQL sql, Connection connection )
    {
        // Returns 0 on error as well as when no row is affected, because errors are only logged.
        // The caller's connection is left open.
        int updatedCount = 0;

        PreparedStatement statement = null;

        try
        {
            statement = createPreparedStatement(connection, sql);
            if ( isDebug )
                log.debug( "executeUpdate / SQL: " + sql ); //$NON-NLS-1$

            updatedCount = statement.executeUpdate();
            // Closing here and again in finally is harmless, because closing an already closed
            // statement has no effect under JDBC.
            statement.close();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }
    
    /**
     *  Execute a Prepared statement (used for blob operations).
     *  @param sql a Prepared statement.
     *  @param conn connection used to execute the sql
     *  @return count of records updated.
     *  @exception HubException
     */
    public static int executeUpdatePS( SQL sql, Connection conn ) throws HubException
    {
        // Unlike executeUpdate(SQL, Connection), this overload rethrows failures as HubException.
        // The caller's connection is left open.
        int updatedCount = 0;

        PreparedStatement pstmt = null;
        try
        {
            pstmt = createPreparedStatement(conn, sql);
            if ( isDebug )
                log.debug( "executeUpdatePS / SQL: " + sql ); //$NON-NLS-1$

            updatedCount = pstmt.executeUpdate();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
            throw new HubException ( 21, sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
            throw new HubException ( 21, e );
        }
        finally
        {
            closeStatement( pstmt );
        }

        return updatedCount;
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @param connection connection used to execute the sql
     *  @return List of Maps with the attribute/value pairs.
     */
    @Deprecated
    public static List<Map<String, String>> executeQuery( String sql, Connection connection )
    {
    	// MAX_ROWS_PER_QUERY (0) lands in the offset slot and -1 in the count slot, so every row
    	// is returned.
    	return executeQuery( sql, connection, MAX_ROWS_PER_QUERY, -1).getRows();
    }
    
    public static List<Map<String, String>> executeQuery( SQL sql, Connection connection )
    {
    	return executeQuery( sql, connection, MAX_ROWS_PER_QUERY, -1).getRows();
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @return List of Maps with the attribute/value pairs.
     */
    @Deprecated
    public static List<Map<String, String>> executeQuery( String sql )
    {
        return executeQuery( sql, MAX_ROWS_PER_QUERY, -1).getRows();
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @return List of Maps with the attribute/value pairs.
     */
    public static List<Map<String, String>> executeQuery( SQL sql )
    {
        return executeQuery( sql, MAX_ROWS_PER_QUERY, -1).getRows();
    }
    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @return PagedResultSet object pointing to the result.
     */
    @Deprecated
    public static PagedResultSet executeQuery( String sql, int offset, int count )
    {
    	List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        PagedResultSet result = new PagedResultSet();
        result.setRows(rows);
        // default to the size of the result.
        result.setTotal(rows.size());

        // Paging happens on the client. Every row is still fetched, only rows offset through
        // offset+count-1 are kept, and total counts all rows. Example: offset 10 and count 5 on a
        // 40-row result keep rows 10 to 14 and set total to 40. A negative count keeps everything
        // from offset on.
        long to = offset + count;

        Connection connection = null;
        ResultSet rs = null;
        Statement statement = null;

        try
        {
            connection = createConnection();
            statement = connection.createStatement();

            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            rs = statement.executeQuery( sql );

            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            int total = 0;

            while ( rs.next() )
            {
                // check ranges
                if ( offset <= total && ( count < 0 || total < to ))
                {
	            	// Each row is driven as a Map of attribute/value pairs.
	
	                Map<String, String> row = new HashMap<String, String>();
	
	                for ( int i = 1; i <= columnCount; i++ )
	                {
	                    // Lower-cased with Locale.ENGLISH so a column such as TITLE always becomes
	                    // "title". Under a Turkish default locale, plain toLowerCase would give a
	                    // dotless i. If two columns share a name, the later one overwrites the
	                    // earlier in the map.
	                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);
	
	                    // SQL NULL is stored as a null value.
	                    String value = rs.getString( i );
	
	                    row.put( key, value );
	                }
	
	                rows.add( row );
                }
                
                total++;
            }
            // If the query fails part way, rows keeps whatever was read before the error. Total
            // stays at the 0 set at the start.
            result.setTotal(total);
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @return PagedResultSet object pointing to the result.
     */
    public static PagedResultSet executeQuery( SQL sql, int offset, int count )
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        PagedResultSet result = new PagedResultSet();
        result.setRows(rows);
        // default to the size of the result.
        result.setTotal(rows.size());

        long to = offset + count;

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement statement = null;

        try
        {
            connection = createConnection();

            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            rs = statement.executeQuery();

            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            int total = 0;

            while ( rs.next() )
            {
                // check ranges
                if ( offset <= total && ( count < 0 || total < to ))
                {
            	// Each row is driven as a Map of attribute/value pairs.

                Map<String, String> row = new HashMap<String, String>();

                for ( int i = 1; i <= columnCount; i++ )
                {
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);

                    String value = rs.getString( i );

                    row.put( key, value );
                }

                rows.add( row );
                }
                
                total++;
            }
            result.setTotal(total);
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @param connection Connection
     *  @param offset first row to be returned in the result
     *  @param count maximum size of the result
     *  @return PagedResultSet object pointing to the result.
     */
    @Deprecated
    public static PagedResultSet executeQuery( String sql, Connection connection, int offset, int count )
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        PagedResultSet result = new PagedResultSet();
        result.setRows(rows);
        // default to the size of the result.
        result.setTotal(rows.size());

        long to = offset + count;

        ResultSet rs = null;
        Statement statement = null;

        try
        {
            statement = connection.createStatement();

            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            rs = statement.executeQuery( sql );

            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            int total = 0;

            while ( rs.next() )
            {
                // check ranges
                if ( offset <= total && ( count < 0 || total < to ))
                {
                // Each row is driven as a Map of attribute/value pairs.

                Map<String, String> row = new HashMap<String, String>();

                for ( int i = 1; i <= columnCount; i++ )
                {
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);

                    String value = rs.getString( i );

                    row.put( key, value );
                }

                rows.add( row );
                }
                
                total++;
            }
            result.setTotal(total);
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }

    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @param connection Connection
     *  @param offset first row to be returned in the result
     *  @param count maximum size of the result
     *  @return PagedResultSet object pointing to the result.
     */
    public static PagedResultSet executeQuery( SQL sql, Connection connection, int offset, int count )
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        PagedResultSet result = new PagedResultSet();
        result.setRows(rows);
        // default to the size of the result.
        result.setTotal(rows.size());

        long to = offset + count;

        ResultSet rs = null;
        PreparedStatement statement = null;

        try
        {
            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            rs = statement.executeQuery();

            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            int total = 0;

            while ( rs.next() )
            {
                // check ranges
                if ( offset <= total && ( count < 0 || total < to ))
                {
                // Each row is driven as a Map of attribute/value pairs.

                Map<String, String> row = new HashMap<String, String>();

                for ( int i = 1; i <= columnCount; i++ )
                {
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);

                    String value = rs.getString( i );

                    row.put( key, value );
                }

                rows.add( row );
                }
                
                total++;
            }
            // Closing the statement also closes its result set under JDBC. The close calls in
            // finally then act on already closed objects, which JDBC defines as having no effect.
            statement.close();
            result.setTotal(total);
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }

    /**
     *  Execute a Prepared statement (used for blob operations).
     *  @param sql a Prepared statement.
     *  @param args array of arguments for the Prepared statement.
     *  @return count of records updated.
     *  @exception HubException
     */
    @Deprecated
    public static int executeUpdatePS( String sql, Object[] args ) throws HubException
    {
        int updatedCount = 0;

        Connection connection = null;
        PreparedStatement statement = null;

        try
        {
            connection = createConnection();

            statement = connection.prepareStatement( sql );

            // Parameters are bound by position from 1. A byte[] is bound as bytes and anything
            // else through toString(). A null element throws and is reported as HubException.
            for ( int i = 0; i < args.length; i++ )
            {
                Object object = args[ i ];

                if ( object instanceof byte[] )
                {
                    statement.setBytes( i + 1, (byte[]) object );
                }
                else
                {
                    statement.setString( i + 1, object.toString() );
                }
            }

            if ( isDebug )
            {
                log.debug( "executeUpdatePS / SQL: " + sql ); //$NON-NLS-1$
                log.debug( "executeUpdatePS / Data: " + args ); //$NON-NLS-1$
            }

            updatedCount = statement.executeUpdate();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
            throw new HubException ( 21, sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
            throw new HubException ( 21, e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }

    @Deprecated
    public static int executeUpdatePS( Connection c, String sql, Object[] args ) throws HubException
    {
        // Same binding as executeUpdatePS(String, Object[]), but on the caller's connection, which
        // is left open.
        int updatedCount = 0;

        PreparedStatement statement = null;

        try
        {
            statement = c.prepareStatement( sql );

            for ( int i = 0; i < args.length; i++ )
            {
                Object object = args[ i ];

                if ( object instanceof byte[] )
                {
                    statement.setBytes( i + 1, (byte[]) object );
                }
                else
                {
                    statement.setString( i + 1, object.toString() );
                }
            }

            if ( isDebug )
            {
                log.debug( "executeUpdatePS / SQL: " + sql ); //$NON-NLS-1$
                log.debug( "executeUpdatePS / Data: " + args ); //$NON-NLS-1$
            }

            updatedCount = statement.executeUpdate();
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
            throw new HubException ( 21, sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
            throw new HubException ( 21, e );
        }
        finally
        {
            closeStatement( statement );
        }

        return updatedCount;
    }

    /**
     *  Execute a SQL statement that queries the Hub database storing blobs.
     *  @param sql sql string to execute.
     *  @return List of Maps with the attribute/value pairs.
     */
    @Deprecated
    public static List<Map<String, Object>> executeQueryWithBlob( String sql )
    {
        List<Map<String, Object>> result = null;

        Connection connection = null;
        Statement statement = null;

        ResultSet rs = null;
        try
        {
            connection = createConnection();

            statement = connection.createStatement();

            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            // The list is created only after the statement exists. The method returns null if
            // connecting or creating the statement fails, and an empty list when the query matches
            // nothing.
            result = new ArrayList<Map<String, Object>>();

            rs = statement.executeQuery( sql );

            ResultSetMetaData rsmd = rs.getMetaData();
            
            int columnCount = rsmd.getColumnCount();

            while ( rs.next() )
            {
                // Each row is driven as a Map of attribute/value pairs.

                Map<String, Object> row = new HashMap<String, Object>();

                for ( int i = 1; i <= columnCount; i++ )
                {
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);

                    int columnType = rsmd.getColumnType( i );

                    switch ( columnType )
                    {
                         case Types.LONGVARBINARY :
                        {
                            row.put( key, rs.getBytes( i ) );
                            break;
                        }

                         case Types.VARBINARY :
                        {
                            // A null VARBINARY stream is stored as an empty String, not an empty
                            // byte array, so values for such columns may be byte[] or String.
                            // LONGVARBINARY and BLOB columns store null for SQL NULL.
                            InputStream istream = rs.getBinaryStream( i );
                            if ( istream != null )
                                row.put( key, Util.readBytes(istream) );
                            else
                                row.put( key, "" );
                            break;
                        }

                        case Types.BLOB :
                        {
                            row.put( key, rs.getBytes( i ) );
                            break;
                        }

                        default :
                        {
                            row.put( key, rs.getString( i ) );
                            break;
                        }
                    }
                }

                result.add( row );
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }

    /**
     *  Execute a SQL statement that queries the Hub database storing blobs.
     *  @param sql sql string to execute.
     *  @return List of Maps with the attribute/value pairs.
     */
    public static List<Map<String, Object>> executeQueryWithBlob( SQL sql )
    {
        List<Map<String, Object>> result = null;

        Connection connection = null;
        PreparedStatement statement = null;

        ResultSet rs = null;
        try
        {
            connection = createConnection();

            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            result = new ArrayList<Map<String, Object>>();

            rs = statement.executeQuery();

            ResultSetMetaData rsmd = rs.getMetaData();
            
            int columnCount = rsmd.getColumnCount();

            while ( rs.next() )
            {
                // Each row is driven as a Map of attribute/value pairs.

                Map<String, Object> row = new HashMap<String, Object>();

                for ( int i = 1; i <= columnCount; i++ )
                {
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);

                    int columnType = rsmd.getColumnType( i );

                    switch ( columnType )
                    {
                         case Types.LONGVARBINARY :
                        {
                            row.put( key, rs.getBytes( i ) );
                            break;
                        }

                         case Types.VARBINARY :
                        {
                            InputStream istream = rs.getBinaryStream( i );
                            if ( istream != null )
                                row.put( key, Util.readBytes(istream) );
                            else
                                row.put( key, "" );
                            break;
                        }

                        case Types.BLOB : {
                        	// Oracle BLOBs are read through the Blob interface
                            if( isOracle ){
                            	// Blob positions are 1-based, so reading from 1 takes the whole
                            	// value. The int cast limits one value to Integer.MAX_VALUE bytes.
                            	Blob blob = rs.getBlob( i );
                                byte[] bytes = blob.getBytes(1, (int)blob.length());
                                row.put( key, bytes );
                            }else{
                                row.put( key, rs.getBytes( i ) );
                            }
                            break;
                        }

                        default :
                        {
                            row.put( key, rs.getString( i ) );
                            break;
                        }
                    }
                }

                result.add( row );
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }

        return result;
    }    

    /**
     * Returns the bytes of the given column in the first row as a stream, or null.
     * They are read before the statement and result set are closed.
     */
    public static InputStream executeQueryWithRetInputStream( SQL sql, String column )
    {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            connection = createConnection();

            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }

            rs = statement.executeQuery();

            // Only the first row is used. Its stream is copied, as it dies with the result set.
            if ( rs.next() )
            {
                InputStream istream = rs.getBinaryStream( column );
                return istream == null ? null : new ByteArrayInputStream( Util.readBytes( istream ) );
            }
            else
            {
                // Null is returned both when no row matches and when an error occurs.
                return null;
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }
        return null;
    }
    
    /**
     * Checks if the necessary tables exist to run the Hub.  If this is a new install or
     * upgrade, this function should return a TRUE value.
     */
    static public synchronized boolean checkBootstrap()
    {
        // Check and see if the Hub tables exist.  If not, this must
        // be an install/upgrade, in which case we need to bootstrap
        // the database.
        DataSrc hubdb = DataSrcFactory.getDataSource();
        // True means the hub must be bootstrapped: the database is missing, or it has no objects
        // table. False is returned when there is no data source or connection, when the table
        // exists, and on any exception. A false result therefore does not mean the hub is ready;
        // isInitialized tells that.
        if ( hubdb == null )
        {
            return false;
        }
        if ( hubdb.missingDatabase() )
            return true;
        Connection connection = null;
        try
        {
            connection = createConnection();

            if ( connection == null )
            {
                // A missing connection marks the hub uninitialized. Finding the objects table
                // below marks it initialized.
                setInitialized( false );
                return false;
            }

            // Copied again here because checkIfTableExists(String) branches on these static flags.
            isMysql = hubdb.isMysql;
            isDerby = hubdb.isDerby;
            isDB2 = hubdb.isDB2;
            isIDS = hubdb.isIDS;
            isOracle = hubdb.isOracle;
            isMSSQL = hubdb.isMSSQL;

            if ( checkIfTableExists( "objects" ) )
            {
                setInitialized( true );
                return false;
            }
            else
            {
                return true;
            }
        }
        catch ( Exception e )
        {
            handleException( e );
        }

        return false;
    }

    public static boolean checkIfTableExists( String tableName )
    {
        Connection connection = null;
        Statement statement = null;
        ResultSet myResults = null;
        boolean bTableExist = false;

        try
        {
        	// Lists the whole catalog and compares names case-insensitively. The same call
        	// therefore works whether the database stores names in upper or lower case.
        	String tableSchema  =DataSrcFactory.getDataSource().getSchema();
            connection = createConnection();

            statement = connection.createStatement();

            boolean hasResultSet = false;
            myResults = null;

            if ( isMysql )
            {
                hasResultSet = statement.execute( "show tables" ); //$NON-NLS-1$
            }
            else if ( isDB2 )
            {
                // rtrim strips padding from the schema column so it can equal the configured
                // schema.
                hasResultSet = statement.execute( "select table_name, rtrim(table_schema) from sysibm.tables" ); //$NON-NLS-1$
            }
            else if ( isIDS )
            {
                hasResultSet = statement.execute( "select tabname from informix.systables where tabid > 99 and tabtype = 'T'" ); //$NON-NLS-1$
            }
            else if ( isOracle )
            {
                hasResultSet = statement.execute( "select table_name from user_tables" ); //$NON-NLS-1$
            }
            else if ( isMSSQL )
            {
                hasResultSet = statement.execute( "select * from SYSOBJECTS where TYPE = 'U'" ); //$NON-NLS-1$
            }
            else
            // Derby/Cloudscape
            {
                // Any unrecognized type also runs the Derby catalog query. The matching loop below
                // runs only when isDerby is set, so such a type always reports false.
                hasResultSet = statement.execute( "select * from sys.systables" ); //$NON-NLS-1$
            }

            if ( hasResultSet )
            {
                myResults = statement.getResultSet();

                if ( isMysql )
                {
                    while ( myResults.next() )
                    {
                        String s = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( s ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isDB2 )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        // A null configured schema accepts a match in any schema.
                        String schema = myResults.getString( 2 );
                        // avoid matching tables with the same name in other schemas
                        if ( tableName.equalsIgnoreCase( name ) && (tableSchema == null || tableSchema.equalsIgnoreCase( schema )))
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isIDS )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isOracle )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isMSSQL )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isDerby )
                {
                    while ( myResults.next() )
                    {
                        // This call is specific to derby/cloudscape only:
                        String s = myResults.getString( "TABLENAME" ); //$NON-NLS-1$

                        if ( tableName.equalsIgnoreCase( s ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( myResults );
            closeStatement( statement );
        }
        return bTableExist;
    }

    /**
     * checks if a table exist using given connection information.
     * @param connection Connection
     * @param dbType database type
     * @param tableName table name
     * @param tableSchema schema name for the table
     * @return true if table exists otherwise false.
     */
    static public boolean checkIfTableExists( Connection connection, String dbType, String tableName, String tableSchema ){
    	
    	// Type names are matched case-insensitively, so "db2" works too. These locals shadow the
    	// static flags, so this check is independent of the hub's own data source. Any other
    	// dbType reports false.
    	boolean isMysql = "MYSQL".equalsIgnoreCase(dbType);
        boolean isDerby = "DERBY".equalsIgnoreCase(dbType);
        boolean isDB2 = "DB2".equalsIgnoreCase(dbType);
        boolean isIDS = "IDS".equalsIgnoreCase(dbType);
        boolean isOracle = "ORACLE".equalsIgnoreCase(dbType);
        boolean isMSSQL = "MSSQL".equalsIgnoreCase(dbType);
    	
        Statement statement = null;
        ResultSet myResults = null;
        boolean bTableExist = false;

        try
        {
            statement = connection.createStatement();

            boolean hasResultSet = false;
            myResults = null;

            if ( isMysql )
            {
                hasResultSet = statement.execute( "show tables" ); //$NON-NLS-1$
            }
            else if ( isDB2 )
            {
                hasResultSet = statement.execute( "select table_name, rtrim(table_schema) from sysibm.tables" ); //$NON-NLS-1$
            }
            else if ( isIDS )
            {
                hasResultSet = statement.execute( "select tabname from informix.systables where tabid > 99 and tabtype = 'T'" ); //$NON-NLS-1$
            }
            else if ( isOracle )
            {
                hasResultSet = statement.execute( "select table_name from user_tables" ); //$NON-NLS-1$
            }
            else if ( isMSSQL )
            {
                hasResultSet = statement.execute( "select * from SYSOBJECTS where TYPE = 'U'" ); //$NON-NLS-1$
            }
            else
            // Derby/Cloudscape
            {
                hasResultSet = statement.execute( "select * from sys.systables" ); //$NON-NLS-1$
            }

            if ( hasResultSet )
            {
                myResults = statement.getResultSet();

                if ( isMysql )
                {
                    while ( myResults.next() )
                    {
                        String s = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( s ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isDB2 )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        // For DB2, tableSchema must be non-null. A null schema throws inside the
                        // loop, and the method returns false.
                        String schema = myResults.getString( 2 );
                        // avoid matching tables with the same name in other schemas
                        if ( tableName.equalsIgnoreCase( name ) && tableSchema.equalsIgnoreCase( schema ))
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isIDS )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isOracle )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isMSSQL )
                {
                    while ( myResults.next() )
                    {
                        String name = myResults.getString( 1 );
                        if ( tableName.equalsIgnoreCase( name ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
                else if ( isDerby )
                {
                    while ( myResults.next() )
                    {
                        // This call is specific to derby/cloudscape only:
                        String s = myResults.getString( "TABLENAME" ); //$NON-NLS-1$

                        if ( tableName.equalsIgnoreCase( s ) )
                        {
                            bTableExist = true;
                            break;
                        }
                    }
                }
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( myResults );
            closeStatement( statement );
        }
        return bTableExist;
    }

    public static void close()
    {
    	if ( isDebug )
            log.debug( "Closing hubdb..." );   //$NON-NLS-1$
    	
        // Only this thread's connection is closed; connections held by other threads'
        // thread-locals are left open. Connections are closed before the Derby shutdown is
        // requested, and the data source is reset and isInitialized cleared only afterwards.
        closeCurrentConnection();
        
        if ( !Database.isClosed() )
        	Database.closeConnection();
        
        Connection conn = null;
        // isDerby reflects the last connection obtained. A Derby data source that never handed out
        // a connection is therefore not shut down here.
        if ( isDerby )
        {
            try
            {
            	DataSrcFactory.getDataSource().shutdownDerby();

            }
            catch ( SQLException sqle )
            {
                if (sqle.getSQLState().equals("08006") && sqle.getErrorCode() == 45000 ) {//$NON-NLS-1$
                    // expected on a successful Derby shutdown
                } else {
                	handleSQLException( sqle );
                }
            }
            catch ( Exception e )
            {
                if ( isDebug )
                    log.debug( "Error.", e );   //$NON-NLS-1$  
            }
            finally {
                closeConnection( conn );
            }
        }
        DataSrcFactory.reset();
        isInitialized = false;

    }

    /********************************************************/
    // Support DB2 Qualified Object
    /********************************************************/

    
    private static HubTable[] getHubTables(){
    	return hubTables;
    }
    
    /**
     * Replaces the hub table names in the SQL with their schema qualified names.
     * Only applicable if we're connected to a DB2 database, otherwise, doesn't do
     * anything.
     *
     * @param sql original sql to inject schema, if applicable
     * @return sql + schema info
     */
  public static String injectSchema( String sql )
  {
      // Only DB2 is changed. A table name is replaced by getFullTableName() only when preceded by
      // a space, comma or '(' and followed by '.', a space or ')'. This keeps a longer name that
      // merely ends with the same text untouched. Example: for table T, "from T x" and "(T.id" are
      // rewritten. A name at the very start or end of the string, or one followed by a comma, is
      // left as is, and matching is case-sensitive.
      if ( DataSrcFactory.getDataSource().isDB2 )
      {
          for ( HubTable table : getHubTables() )
          {
              String tableName = table.getTableName();
              String fullTableName = table.getFullTableName();
              
              sql = sql.replace( " " + tableName + ".", " " + fullTableName + "." );
              sql = sql.replace( "," + tableName + ".", "," + fullTableName + "." );
              sql = sql.replace( "(" + tableName + ".", "(" + fullTableName + "." );
              
              sql = sql.replace( " " + tableName + " ", " " + fullTableName + " " );
              sql = sql.replace( " " + tableName + ")", " " + fullTableName + ")" );
          }
      }
      return sql;
  }
  
    /********************************************************/

    /**
     * fixes sql statement adding limit/max rows clause.
     * derby does not have a clause thus max is ignored.
     *
     * @param sql original sql statement
     * @param max maximum number of rows; negative means no limit
     * @return sql with the limit clause, if applicable
    */
  
    @Deprecated
    public static String addLimitClause( String sql, int max ){
    	// A negative max returns the SQL unchanged. Zero is passed through, giving "FETCH FIRST 0
    	// ROWS ONLY" on DB2.
    	if ( max<0 )
    		return sql;
    	
    	String query =sql;
    	
    	DataSrc hubdb = DataSrcFactory.getDataSource();
    	
    	if ( hubdb.isDB2 )
    	{
    		// The clause goes at the very end. Example: "SELECT id FROM t ORDER BY id" with max 10
    		// becomes "SELECT id FROM t ORDER BY id FETCH FIRST 10 ROWS ONLY".
    		query = query + " FETCH FIRST " + max +" ROWS ONLY";
    	}
    	else if ( hubdb.isIDS )
    	{
    		// replaceFirst takes a regex and is case-sensitive, so only the first upper-case
    		// "SELECT" gains the clause. Example: "SELECT id FROM t" with max 10 becomes "SELECT
    		// FIRST 10 id FROM t". A lower-case "select" is left unchanged.
    		query = sql.replaceFirst( "SELECT", "SELECT FIRST " + max );
    	}
    	else if ( hubdb.isMysql )
    	{
    		query = sql + " LIMIT " + max;
    	}
    	else if ( hubdb.isDerby )
    	{
    		// Derby and any type not listed above get the query back unchanged.
    		query = sql;
    	}
    	
    	return query;
  }
  public static CompositeSQL appendLimitClause( CompositeSQL sql, int max )
  {
      // Changes and returns the same CompositeSQL. Only DB2 and MySQL get a clause; IDS, Derby and
      // any other type are left unchanged.
      if ( max < 0 )
          return sql;

      DataSrc hubdb = DataSrcFactory.getDataSource();

      if ( hubdb.isDB2 )
      {
          sql.add(" FETCH FIRST " + max + " ROWS ONLY");
      }
      else if ( !hubdb.isIDS )
      {
          if ( hubdb.isMysql )
          {
              sql.add(" LIMIT " + max);
          }
          else if ( hubdb.isDerby )
          {
              //don't change the query
          }
      }

      return sql;
  }
    
	public static String escapeStringValueForSQL( String s) {
		if ( s == null )
			return s;
		// Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s. Null
		// is returned as null.
		return s.replace("'", "''");
	}
	
	/**
	 * truncates the passed in string if the length is greater than max size
	 * @param s String to truncate
	 * @param maxSize max size
	 * @return string truncated if passed in string length is greater than max size.
	 */
	static public String truncate( String s, int maxSize ){
		String v = s;
		// maxSize must not be negative once s is longer, or substring throws. Example:
		// truncate("abcdef", 3) returns "abc" and logs the full original value at warn level.
		if ( s!=null &&  s.length()>maxSize ){
			v = s.substring(0,maxSize);
			log.warn("Data truncated("+maxSize+"): " + s);
		}
		return v;
	}
  /**
   * Returns null for a null SQL or empty text without preparing anything. Callers pass the result
   * straight on, so that case fails inside their own catch blocks.
   */
  private static PreparedStatement createPreparedStatement( Connection c, SQL sql )throws SQLException{

    String s = null;
  	if ( sql != null )
  		s = sql.text();

  	if ( s == null || "".equals( s ) )
      return null;
    
    PreparedStatement ps = c.prepareStatement( s );
    // Binding starts at index 1 because JDBC parameter indexes are 1-based.
    sql.setParams(ps,1);
    
    return ps;
  }

  
    /**
     *  Execute a SQL statement that queries the Hub database.
     *  @param sql sql string to execute.
     *  @param connection connection used to execute the sql
     *  @param columnOrder boolean true means that the column order must be preserved
     *  @return List of Maps with the attribute/value pairs.
     */
    public static List<Map<String, Object>> executeQuery( SQL sql, Connection connection,
            boolean columnOrder )
    {
        List<Map<String, Object>> result = null;
    
        PreparedStatement statement = null;
    
        ResultSet rs = null;
        try
        {
    
            statement = createPreparedStatement(connection, sql);
            
            if ( isDebug )
            {
                log.debug( "executeQuery / SQL: " + sql ); //$NON-NLS-1$
            }
    
            result = new ArrayList<Map<String, Object>>();
    
            rs = statement.executeQuery();
    
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
    
            while ( rs.next() )
            {
                // Each row is driven as a Map of attribute/value pairs.
    
                Map<String, Object> row = null;
    
                // With columnOrder the map keeps the select-list order. A HashMap gives no defined
                // order.
                if ( columnOrder )
                    row = new LinkedHashMap<String, Object>();
                else
                    row = new HashMap<String, Object>();
    
                for ( int i = 1; i <= columnCount; i++ )
                {
                    
                    String key = rsmd.getColumnName( i ).toLowerCase(java.util.Locale.ENGLISH);
                    
                    int columnType = rsmd.getColumnType( i );
    
                    switch ( columnType )
                    {
                         case Types.LONGVARBINARY :
                        {
                            // Only on Oracle are SQL NULL LONGVARBINARY and text values stored as
                            // an empty String; other databases keep null. A null VARBINARY becomes
                            // an empty String on every database.
                            if( isOracle ){
                                if (rs.getBytes( i ) == null){
                                    row.put( key,"" );
                                } else{
                                    row.put( key, rs.getBytes( i ) );
                                }
                            }else{
                                row.put( key, rs.getBytes( i ) );
                            }
                            break;
                        }
    
                         case Types.VARBINARY :
                        {
                            InputStream istream = rs.getBinaryStream( i );
                            if ( istream != null )
                                row.put( key, Util.readBytes(istream) );
                            else
                                row.put( key, "" );
                            break;
                        }
    
                        case Types.BLOB :
                        {	
                            if( isOracle )
                            {
                            	Blob blob = rs.getBlob( i );
                                byte[] bytes = blob.getBytes(1, (int)blob.length());
                                row.put( key, bytes );                       	
                            }
                            else
                            {
                                row.put( key, rs.getBytes( i ) );                           
                            }
                            break;
                        }
    
                        default :
                        {
                            if( isOracle )
                            {
                                if ( rs.getString(i)==null )
                                {
                                    row.put( key, "" );
                                }
                                else
                                    row.put( key, rs.getString(i) );
                            }
                            else
                                row.put( key, rs.getString( i ) );
    
                            break;
                        }
                    }
                }
    
                result.add( row );
            }
        }
        catch ( SQLException sqle )
        {
            handleSQLException( sqle );
        }
        catch ( Exception e )
        {
            handleException( e );
        }
        finally
        {
            closeResultSet( rs );
            closeStatement( statement );
        }
    
        return result;
    }

    
    /**
     * Checks for db down.  Attempts to open a connection and create a Statement.
     * 
     * @return <code>true</code> if the DB is down, <code>false</code> otherwise.
     */
  public static boolean isDBDown(){
	  
	  boolean down = false;
	  Statement st = null;
	  Connection conn = null;
	  try{
           // Takes a connection straight from the data source and bypasses the thread-local one,
           // so a stale thread connection does not affect the result. Any Throwable, including one
           // from a missing data source, counts as down.
           conn = DataSrcFactory.getDataSource().getConnection();
           st = conn.createStatement();
      }catch(Throwable ex){
    	  down = true;
         log.error("DB down" + ex.getLocalizedMessage());
      }finally{
    	  if ( st != null ){
    		  try {
				st.close();
			} catch (SQLException e) {
				log.error(e.getLocalizedMessage());
			}
    	  }
    	  closeConnection( conn );
      }
      return down;
  }
}
