/*
 * Tests the client path to the host session bean in three ways. The class setup binds an IMS JDBC
 * data source under a JNDI name on a free loopback port that nothing listens on. Two tests go
 * through the real host path and expect driver or lookup errors. Three tests swap the connection's
 * remote interface for a dynamic proxy that scripts the host's replies. One test calls
 * DLIResultSet.over directly and decodes its bytes with ClientSegment. The JNDI binding is shared
 * state: the lookup test removes it and must restore it.
 */
package com.ibm.ims.rds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBObject;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.connector2.ims.db.IMSJdbcDataSource;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIResultSet;
import com.ibm.ims.db.DLIScrollInsensitiveResultSet;
import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.TypeInfoProperties;
import com.ibm.ims.jdbc.IMSDataSource;

/**
 * The RDS client connects through the host session bean, deployed in-process by the stand-in EJB
 * container, to the IMS JDBC driver of 006_ims.
 */
class RemoteDataServicesTest {

    static int imsPort;

    /** Deploys the IMS data source the host beans look up; its server is a loopback port nobody listens on. */
    @BeforeAll
    static void deployDataSource() throws Exception {
        // Port 0 asks the system for a free port. The socket closes at the end of the try, so
        // nothing listens there and any driver connect fails.
        try (ServerSocket s = new ServerSocket(0)) {
            imsPort = s.getLocalPort();
        }
        IMSJdbcDataSource imsDataSource = new IMSJdbcDataSource();
        imsDataSource.setDriverType(IMSDataSource.DRIVER_TYPE_4);
        imsDataSource.setDatastoreServer("localhost");
        imsDataSource.setPortNumber(imsPort);
        // rebind replaces an existing binding, so setup does not fail if the name is already
        // bound.
        nameSpace().rebind("java:comp/env/rdsDataSource", imsDataSource);
    }

    static Context nameSpace() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        // Each call builds a new InitialContext from this factory, so bindings persist only
        // through the naming service, not through the returned object.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
        return new InitialContext(env);
    }

    /**
     * Each call returns a new, identically configured data source. getConnection does not reach
     * the host; the first statement does, which lets the tests swap remoteInterface before any
     * host call.
     */
    static ClientDataSource clientDataSource() {
        ClientDataSource ds = new ClientDataSource();
        ds.setHostName("localhost");
        ds.setPortNumber(Integer.valueOf(2809));
        ds.setDatabaseViewName("com.ibm.ims.rds.PhoneBookView");
        ds.setDRAName("IMS1");
        return ds;
    }

    @Test
    void connectReachesTheImsDriverThroughTheHostBean() throws Exception {
        Connection connection = clientDataSource().getConnection();
        // the first statement creates the host session, whose data source connects with the IMS driver
        SQLException e = assertThrows(SQLException.class, connection::createStatement);
        // The message prefix is the package of the driver's DL/I exceptions. This shows the
        // failure came from the IMS driver past the host bean, not from the client.
        assertTrue(e.getMessage().startsWith("com.ibm.ims.dli."), e.getMessage());
    }

    @Test
    void hostWithoutItsDataSourceReportsTheLookupFailure() throws Exception {
        // The bound object is kept so the finally block can rebind it. Without that, tests that
        // run later would find no data source.
        Object imsDataSource = nameSpace().lookup("java:comp/env/rdsDataSource");
        nameSpace().unbind("java:comp/env/rdsDataSource");
        try {
            Connection connection = clientDataSource().getConnection();
            SQLException e = assertThrows(SQLException.class, connection::createStatement);
            // The host's NameNotFoundException text reaches the client inside the SQLException
            // message.
            assertTrue(e.getMessage().contains("NameNotFoundException: java:comp/env/rdsDataSource"), e.getMessage());
        } finally {
            nameSpace().rebind("java:comp/env/rdsDataSource", imsDataSource);
        }
    }

    /** A row of the IMS driver's result set, laid out as a segment on the host, decodes on the client. */
    @Test
    void rowsLaidOutOnTheHostDecodeOnTheClient() throws Exception {
        // Expected layout: LASTNAME CHAR(10) is at offset 1. EXTENSION INTEGER is at offset 11, 4
        // bytes. BALANCE DECIMAL(7,2) is packed S9(5)V9(2) at offset 15, 7/2+1 = 4 bytes. HIRED
        // DATE is at offset 19, 10 bytes. A row is 28 bytes.
        RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
        metaData.setColumnCount(4);
        column(metaData, 1, "LASTNAME", Types.CHAR);
        metaData.setColumnDisplaySize(1, 10);
        column(metaData, 2, "EXTENSION", Types.INTEGER);
        column(metaData, 3, "BALANCE", Types.DECIMAL);
        metaData.setPrecision(3, 7);
        metaData.setScale(3, 2);
        column(metaData, 4, "HIRED", Types.DATE);
        CachedRowSet imsRows = RowSetProvider.newFactory().createCachedRowSet();
        imsRows.setMetaData(metaData);
        imsRows.moveToInsertRow();
        imsRows.updateString(1, "SMITH");
        imsRows.updateInt(2, 1234);
        imsRows.updateBigDecimal(3, new BigDecimal("12345.67"));
        imsRows.updateDate(4, Date.valueOf("2003-05-17"));
        imsRows.insertRow();
        // Leaving the insert row and rewinding puts the cursor before the first row, so the next
        // calls made by over reach the inserted row.
        imsRows.moveToCurrentRow();
        imsRows.beforeFirst();

        // The cast holds because the cached row set reports TYPE_SCROLL_INSENSITIVE, so over reads
        // every row up front and getSize counts one.
        DLIScrollInsensitiveResultSet hostRows = (DLIScrollInsensitiveResultSet) DLIResultSet.over(imsRows);
        assertEquals(1, hostRows.getSize());
        DLITypeInfo[] fields = hostRows.getResultSetSegment().getTypeInfo();
        ClientTypeInfo[] clientFields = new ClientTypeInfo[fields.length];
        for (int i = 0; i < fields.length; i++) {
            DLITypeInfo f = fields[i];
            // Packed decimal fields get the client picture 99999V99 and scale 2, matching the host
            // qualifier S9(5)V9(2). Other fields copy name, type, offset and length unchanged.
            clientFields[i] = f.getFieldType() == DLITypeInfo.PACKEDDECIMAL
                ? new ClientTypeInfo(f.getFieldName(), f.getSearchFieldName(), f.getTypeQualifier(), f.getFieldType(),
                    f.getFieldOffset(), f.getFieldLength(), "99999V99", 2)
                : new ClientTypeInfo(f.getFieldName(), f.getSearchFieldName(), f.getTypeQualifier(), f.getFieldType(),
                    f.getFieldOffset(), f.getFieldLength());
        }
        ClientSegment row = new ClientSegment((byte[]) hostRows.getRows().get(0), clientFields, null, 0);
        // The CHAR field is ten bytes, wider than the five letters, so the value is trimmed before
        // comparing.
        assertEquals("SMITH", row.getString(1).trim());
        assertEquals(1234, row.getInt(2));
        assertEquals(new BigDecimal("12345.67"), row.getBigDecimal(3));
        assertEquals(Date.valueOf("2003-05-17"), row.getDate(4));
    }

    /** A scroll-insensitive result moves freely and takes each row from the host once, in groups of the fetch size. */
    @Test
    void scrollInsensitiveResultFetchesEachRowOnce() throws Exception {
        List<Integer> fetched = new ArrayList<>();
        ClientConnection connection = (ClientConnection) clientDataSource().getConnection();
        // Setting both fields sends every host call to the proxy handler below instead of a real
        // session bean.
        connection.useBeanManagedEJB = true;
        connection.remoteInterface = (EJBObject) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HostBeanManagedSession.class}, (proxy, method, args) -> {
                if (method.getName().equals("executeQuery")) {
                    // five rows of one INTEGER field, the host holding them all
                    ExecuteProperties result = new ExecuteProperties();
                    result.setID(0);
                    result.setResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE);
                    result.setResultSetSize(5);
                    result.setResultSetData(new byte[4]);
                    TypeInfoProperties field = new TypeInfoProperties();
                    field.setFieldName("EXTENSION");
                    field.setFieldType(DLITypeInfo.INTEGER);
                    field.setOffset(0);
                    field.setLength(4);
                    result.addTypeInfoData(field);
                    return result;
                }
                if (method.getName().equals("fetchRows")) {
                    Vector rows = new Vector();
                    // args[1] holds the requested row numbers, counted from 0. Each row's INTEGER
                    // is 100 plus that number, so row n, counted from 1, reads 99 + n.
                    for (Object rowNumber : (Vector) args[1]) {
                        fetched.add((Integer) rowNumber);
                        rows.add(ByteBuffer.allocate(4).putInt(100 + (Integer) rowNumber).array());
                    }
                    return rows;
                }
                // Any other host call fails loudly, which shows the result set makes no calls
                // besides these two.
                throw new UnsupportedOperationException(method.getName());
            });
        Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        statement.setFetchSize(2);
        ResultSet rs = statement.executeQuery("SELECT EXTENSION FROM PHONEBOOK.PERSON");

        // last needs only row index 4, since no row follows it, so one row is fetched.
        assertTrue(rs.last());
        assertEquals(104, rs.getInt(1));
        assertEquals(5, rs.getRow());
        // first fetches indexes 0 and 1 as a group of two. next then reads index 1 from the cache
        // without a fetch.
        assertTrue(rs.first());
        assertEquals(100, rs.getInt(1));
        assertTrue(rs.next());
        assertEquals(101, rs.getInt(1));
        // Moving back two from row 2 passes row 1 and lands before the first row, so relative
        // returns false.
        assertFalse(rs.relative(-2));
        assertTrue(rs.isBeforeFirst());
        // absolute(-2) is row 4, index 3. Its group of two runs backwards to index 2, so previous
        // needs no fetch.
        assertTrue(rs.absolute(-2));
        assertEquals(103, rs.getInt(1));
        assertTrue(rs.previous());
        assertEquals(102, rs.getInt(1));
        // The order 4, 0, 1, 3, 2 shows each row was fetched exactly once, in the groups traced
        // above.
        assertEquals(List.of(4, 0, 1, 3, 2), fetched);
    }

    /** A host session that fails to close still leaves the connection closed and its managed connection released. */
    @Test
    void connectionClosesWhenTheHostSessionCloseFails() throws Exception {
        ClientConnection connection = (ClientConnection) clientDataSource().getConnection();
        connection.useBeanManagedEJB = true;
        connection.remoteInterface = (EJBObject) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HostBeanManagedSession.class}, (proxy, method, args) -> {
                // Every host call fails, including the session removal that close performs.
                throw new RemoteException("host session gone");
            });
        // The RemoteException surfaces as an SQLException, but the connection still counts as
        // closed.
        assertThrows(SQLException.class, connection::close);
        assertTrue(connection.isClosed());
        // A second close on an already closed connection must not throw.
        connection.close();
    }

    /** After an update no more results follow, and closing the statement again does nothing. */
    @Test
    void updateResultsEndAndASecondCloseDoesNothing() throws Exception {
        ClientConnection connection = (ClientConnection) clientDataSource().getConnection();
        connection.useBeanManagedEJB = true;
        connection.remoteInterface = (EJBObject) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HostBeanManagedSession.class}, (proxy, method, args) -> {
                if (method.getName().equals("executeUpdate")) {
                    ExecuteProperties result = new ExecuteProperties();
                    result.setID(0);
                    result.setUpdateCount(1);
                    return result;
                }
                // All other host calls, including statement close, get null back.
                return null;
            });
        Statement statement = connection.createStatement();
        assertEquals(1, statement.executeUpdate("DELETE FROM PHONEBOOK.PERSON WHERE LASTNAME = 'SMITH'"));
        // Per JDBC, once no more results follow, getMoreResults returns false and getUpdateCount
        // returns -1.
        assertFalse(statement.getMoreResults());
        assertEquals(-1, statement.getUpdateCount());
        statement.close();
        statement.close();
    }

    static void column(RowSetMetaDataImpl metaData, int index, String name, int type) throws SQLException {
        metaData.setColumnName(index, name);
        // The label matters because layOut names each field by its column label.
        metaData.setColumnLabel(index, name);
        metaData.setColumnType(index, type);
    }
}
