/*
 * Mutable pair of a connection and its isMigrated flag; the accessors are protected, so only this
 * package and subclasses can read or change them.
 */
package com.ibm.mashuphub.data;

import java.sql.Connection;

/**
 * Remember what data source a newly created connection is for, Migrated or not.
 *
 */
public class ThreadLocalInfo
{

    private Connection conn;
    private boolean isMigrated;
    
    public ThreadLocalInfo(Connection conn, boolean isMigrated)
    {
        this.conn = conn;
        this.isMigrated = isMigrated;
    }

    protected Connection getConnection()
    {
        return conn;
    }

    protected void setConnection(Connection conn)
    {
        this.conn = conn;
    }

    protected boolean isMigrated()
    {
        return isMigrated;
    }

    protected void setMigrated(boolean isMigrated)
    {
        this.isMigrated = isMigrated;
    }

    
}
