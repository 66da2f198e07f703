package com.ibm.ims.rds;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * <p>The ClientConnectionRequestInfo class contains information that is used
 * to match an existing ManagedConnection object in the connection pool of
 * available ManagedConnection objects.
 */

final class ClientConnectionRequestInfo implements ConnectionRequestInfo {

    /**
     * These four fields are the match key for equals and hashCode. Both methods dereference them,
     * so none may be null. ClientDataSource.getConnection checks all four before constructing this
     * object.
     */
    String databaseViewName;
    String draName;
    String hostName;
    Integer portNumber;
    /**
     * When set, ClientDataSource.getConnection rethrows this exception in place of one built from
     * the ResourceException text.
     */
    private SQLException sqlException;
    /**
     * Defaults to true. ClientConnectionManager.allocateConnection sets it to false. This flag is
     * not part of equality.
     */
    private boolean isManagedServer = true;
    private PrintWriter logWriter;
    private int traceLevel;

    /**
     * <p>The ClientConnectionRequestInfo constructor
     */

    ClientConnectionRequestInfo(String databaseViewName, String draName, String hostName,
            Integer portNumber, PrintWriter logWriter, int traceLevel) {
        this.logWriter = logWriter;
        // Tracing requires a non-null logWriter, because logJ2EETrace writes to it without
        // checking.
        if (this.logWriter != null && traceLevel >= 5) {
            logJ2EETrace("-> [ClientConnectionRequestInfo(String, String, String, Integer, PrintWriter, int)]");
            if (traceLevel >= 6) {
                logJ2EETrace("-- [databaseViewName: " + databaseViewName + "]");
                logJ2EETrace("-- [draName: " + draName + "]");
                logJ2EETrace("-- [hostName: " + hostName + "]");
                logJ2EETrace("-- [portNumber: " + portNumber + "]");
            }
        }
        this.databaseViewName = databaseViewName;
        this.draName = draName;
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.traceLevel = traceLevel;
        if (this.logWriter != null && this.traceLevel >= 5) {
            logJ2EETrace("<- [ClientConnectionRequestInfo(String, String, String, Integer, PrintWriter, int)]");
        }
    }

    /**
     * <p>Returns the SQLException recorded in the most recently detected error
     *
     * @return the SQLException recorded in the most recently detected error
     */
    public SQLException getSQLException() {
        return sqlException;
    }

    /**
     * <p>Records an SQLException
     *
     * @param sqlException the SQLException
     */
    public void setSQLException(SQLException sqlException) {
        this.sqlException = sqlException;
    }

    /**
     * <p>Sets internal attribute for if the target server is a managed server.
     * This determines whether the call to the server contains additional logic for
     * managed servers.
     *
     * @param isManagedServer <code>true</code> if using managed server,
     *                        <code>false</code> otherwise
     */
    void setIsManagedServer(boolean isManagedServer) {
        this.isManagedServer = isManagedServer;
    }

    /**
     * <p>Returns whether or not using a managed server.
     *
     * @return <code>true</code> if using managed server; <code>false</code>
     *         otherwise
     */
    boolean getIsManagedServer() {
        return isManagedServer;
    }

    /**
     * Determine if two ClientConnectionRequestInfo objects are equal
     */
    public boolean equals(Object requestInfo) {
        if (this.logWriter != null && this.traceLevel >= 6) {
            logJ2EETrace("-> [ClientConnectionRequestInfo.equals(Object)]");
        }
        boolean objectsAreEqual = false;
        if (!(requestInfo instanceof ClientConnectionRequestInfo)) {
            objectsAreEqual = false;
        }
        else {
            ClientConnectionRequestInfo localRequestInfo = (ClientConnectionRequestInfo) requestInfo;
            // Only the four key fields decide equality. sqlException, isManagedServer, logWriter
            // and traceLevel are ignored. The other object's key fields must also be non-null.
            if ((localRequestInfo.databaseViewName.equals(databaseViewName))
                    && (localRequestInfo.draName.equals(draName))
                    && (localRequestInfo.hostName.equals(hostName))
                    && (localRequestInfo.portNumber.equals(portNumber))) {
                objectsAreEqual = true;
            }
        }
        if (this.logWriter != null && this.traceLevel >= 6) {
            if (this.traceLevel >= 7) {
                logJ2EETrace("-- [Objects equal: " + String.valueOf(objectsAreEqual) + "]");
            }
            logJ2EETrace("<- [ClientConnectionRequestInfo.equals(Object)]");
        }
        return objectsAreEqual;
    } // equals

    /**
     * Return the hash code for the object
     */
    public int hashCode() {
        if (this.logWriter != null && this.traceLevel >= 6) {
            logJ2EETrace("-> [ClientConnectionRequestInfo.hashCode()]");
        }
        // Hash of the concatenated key. For example, "V1", "D1", "h", 5555 hashes "V1D1h5555".
        // Equal objects always build the same string. Different keys such as "AB","C" and "A","BC"
        // can build the same string too, which only makes their hashes collide.
        StringBuffer strBuf = new StringBuffer(databaseViewName);
        strBuf.append(draName);
        strBuf.append(hostName);
        strBuf.append(portNumber.toString());
        int hashCodeValue = strBuf.toString().hashCode();
        if (this.logWriter != null && this.traceLevel >= 6) {
            if (this.traceLevel >= 7) {
                logJ2EETrace("-- [hashCode: " + hashCodeValue + "]");
            }
            logJ2EETrace("<- [ClientConnectionRequestInfo.hashCode()]");
        }
        return hashCodeValue;
    } // hashCode

    /**
     * <p>Writes a trace message to the log writer and flushes it.
     */
    private void logJ2EETrace(String logMessage) {
        // Callers must check that logWriter is not null first.
        logWriter.println(logMessage);
        logWriter.flush();
    }

} // ClientConnectionRequestInfo
// end class ClientConnectionRequestInfo
