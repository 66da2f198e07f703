package com.ibm.connector2.ims.db;

import com.ibm.ims.db.DLIQueryConnection;
import com.ibm.ims.jdbc.IMSDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The IMS JDBC data source of the RDS host beans: an IMSDataSource that names the database view
 * (the DLIDatabaseView class, the driver's class:// metadata URL) and the DRA (the data store
 * name), and whose connections are DLIQueryConnection objects.
 */
public class IMSJdbcDataSource extends IMSDataSource {

    private String databaseViewName;
    private String draName;

    public void setDatabaseViewName(String databaseViewName) {
        this.databaseViewName = databaseViewName;
        setMetadataURL("class://" + databaseViewName);
    }

    public String getDatabaseViewName() {
        return databaseViewName;
    }

    public void setDRAName(String draName) {
        this.draName = draName;
        setDatastoreName(draName);
    }

    public String getDRAName() {
        return draName;
    }

    public Connection getConnection() throws SQLException {
        return new DLIQueryConnection(this);
    }
}
