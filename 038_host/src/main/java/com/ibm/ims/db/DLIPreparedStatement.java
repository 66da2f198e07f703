package com.ibm.ims.db;

import com.ibm.ims.jdbc.PreparedStatementImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A prepared statement of a DLIQueryConnection. Its result sets are DLIResultSet objects, or
 * DLIScrollInsensitiveResultSet objects for a scroll-insensitive statement.
 */
public class DLIPreparedStatement extends PreparedStatementImpl {

    private DLIConnection dliConnection;
    private ResultSet resultSet;           // The driver's last result set
    private DLIResultSet dliResultSet;     // and the DLIResultSet over it

    public DLIPreparedStatement(String sql, DLIQueryConnection connection, DLIConnection dliConnection, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        super(connection, sql, resultSetType, resultSetConcurrency);
        this.dliConnection = dliConnection;
    }

    public ResultSet executeQuery() throws SQLException {
        return toDLIResultSet(super.executeQuery());
    }

    public ResultSet getResultSet() throws SQLException {
        return toDLIResultSet(super.getResultSet());
    }

    private DLIResultSet toDLIResultSet(ResultSet rs) throws SQLException {
        if (rs != resultSet) {
            dliResultSet = DLIResultSet.over(rs);
            resultSet = rs;
        }
        return dliResultSet;
    }
}
