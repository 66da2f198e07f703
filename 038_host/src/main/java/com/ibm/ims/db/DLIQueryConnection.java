package com.ibm.ims.db;

import com.ibm.connector2.ims.db.IMSJdbcDataSource;
import com.ibm.ims.jdbc.ConnectionImpl;

import java.sql.SQLException;

/**
 * A JDBC connection of the IMS JDBC driver to the database view and DRA named on an
 * IMSJdbcDataSource. Its statements are DLIStatement and DLIPreparedStatement objects.
 */
public class DLIQueryConnection extends ConnectionImpl {

    private DLIConnection dliConnection;

    public DLIQueryConnection(IMSJdbcDataSource dataSource) throws SQLException {
        super(dataSource, dataSource.getProperties());
        dliConnection = new DLIConnection(getPSB());
    }

    public DLIConnection getDLIConnection() {
        return dliConnection;
    }
}
