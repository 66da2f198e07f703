package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.opendb.BuildNumber;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC metadata for an IMS connection. Catalog, schema and key lookups go through the PSB reached
 * via conn; most other answers are constants. Every method logs entry and exit at FINER together
 * with the current thread ID.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Must be set before getExportedKeys or getImportedKeys runs, since both dereference it
     * through getPSB().
     */
    ConnectionImpl conn;

    @Override
    public String getDatabaseProductName() throws SQLException {
        // The isLoggable guards skip building the trace strings when FINER is off. The value
        // passed to exiting mirrors the value returned, so change both together.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDatabaseProductName()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDatabaseProductName()", "IMS");
        }
        return "IMS";
    }

    @Override
    public String getDatabaseProductVersion() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDatabaseProductVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDatabaseProductVersion()", "IMS14100");
        }
        return "IMS14100";
    }

    @Override
    public int getDefaultTransactionIsolation() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDefaultTransactionIsolation()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            // The logged 2 is the value of Connection.TRANSACTION_READ_COMMITTED; keep the two in
            // step if the default changes.
            logger.exiting(getClass().getName(), "getDefaultTransactionIsolation()", 2);
        }
        return Connection.TRANSACTION_READ_COMMITTED;
    }

    @Override
    public int getDriverMajorVersion() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDriverMajorVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDriverMajorVersion()", BuildNumber.BUILD_NUMBER);
        }
        // The major version is the build number parsed as an int. A BUILD_NUMBER that is not a
        // decimal integer makes this throw NumberFormatException, while getDriverVersion returns
        // the same string unparsed.
        return Integer.parseInt(BuildNumber.BUILD_NUMBER);
    }

    @Override
    public int getDriverMinorVersion() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDriverMinorVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDriverMinorVersion()", 0);
        }
        // The minor version is fixed at 0, so version comparisons rest on the major version alone.
        return 0;
    }

    @Override
    public String getDriverName() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDriverName()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDriverName()", "IMS Universal JDBC driver");
        }
        return "IMS Universal JDBC driver";
    }

    @Override
    public String getDriverVersion() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDriverVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDriverVersion()", BuildNumber.BUILD_NUMBER);
        }
        return BuildNumber.BUILD_NUMBER;
    }

    @Override
    public ResultSet getExportedKeys(String catalog, String schemaPattern, String table) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            // Arguments are concatenated into labelled strings only when FINER tracing is on.
            Object parms[] = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema = " + schemaPattern;
            parms[2] = "Table = " + table;
            logger.entering(getClass().getName(), "getExportedKeys(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 6, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        boolean allCatalogs = false;
        Path path = null;
        boolean process = true;

        // In JDBC terms, an empty catalog or schema selects objects without one. Here it skips
        // every lookup and yields an empty, still ordered result set, while null widens the search
        // instead.
        if ((catalog != null) && catalog.equals("")) {
            process = false;
        }
        if ((schemaPattern != null) && schemaPattern.equals("")) {
            process = false;
        }
        // From here on, table must be non-null because it is trimmed. Table and schema are trimmed
        // and upper-cased, but the catalog is used exactly as given.
        if (process) {
            if (catalog == null) {
                allCatalogs = true;
            }

            // default the table name to uppercase, since by default we don't respect case
            table = table.trim().toUpperCase();

            // A null schema pattern becomes "%", the LIKE wildcard that matches every schema.
            if (schemaPattern == null) {
                schemaPattern = "%";
            }
            else {
                schemaPattern = schemaPattern.trim().toUpperCase();
            }

            try {
                // With a null catalog, every catalog from getCatalogs is scanned with the same
                // schema pattern, and matches from all catalogs land in one result set.
                if (allCatalogs) {
                    ResultSet rsGC = getCatalogs();
                    while (rsGC.next()) {
                        // Catalog names are used as returned, untrimmed, while schema names are
                        // trimmed.
                        String catalog1 = rsGC.getString(1);
                        ResultSet rsGS = getSchemas(catalog1, schemaPattern);
                        String psbName = null;
                        while (rsGS.next()) {
                            psbName = rsGS.getString(1).trim();

                            // Schemas whose PSB/PCB cache does not load, or that lack the table,
                            // are skipped without failing the call.
                            if (conn.getPSB().loadCacheForPSBPCB(catalog1, psbName, true)) {
                                // getTable is only reached once segmentExists has confirmed the
                                // segment in this PSB.
                                if (conn.getPSB().segmentExists(catalog1, psbName, table)) {
                                    DatabaseSegment segment = getTable(catalog1, psbName, table);

                                    Vector<String> tables = getAllChildTables(segment);

                                    // Iteration starts at index 1, so the first entry returned by
                                    // getAllChildTables never gets a row; every later entry is
                                    // reported as a table that references this segment's keys.
                                    for (int i = 1; i < tables.size(); i++) {
                                        String tableName = tables.elementAt(i);

                                        // Keys are read from the requested segment, not from the
                                        // child, so every child gets the same key rows: one row
                                        // per key column per child.
                                        ResultSet pkRS = getPrimaryKeys(catalog1, psbName, segment.getName());
                                        // pkRS columns 1 to 5 are read in JDBC getPrimaryKeys
                                        // order: catalog, schema, table, column, key sequence.
                                        // KEY_SEQ is therefore copied through, and multi-column
                                        // keys keep their order.
                                        while (pkRS.next()) {
                                            String pkTableName = pkRS.getString(3).trim();
                                            String pkColumnName = pkRS.getString(4).trim();
                                            // The foreign-key column name is derived, not read
                                            // from metadata. For example, table HOSPITAL with key
                                            // column HOSPCODE gives HOSPITAL_HOSPCODE, which is
                                            // used for both FKCOLUMN_NAME and FK_NAME.
                                            String fkColumnName = pkTableName + "_" + pkColumnName;

                                            path = resultSet.getRowTemplate();
                                            path.setString("PKTABLE_CAT", pkRS.getString(1).trim());
                                            path.setString("PKTABLE_SCHEM", pkRS.getString(2).trim());
                                            path.setString("PKTABLE_NAME", pkTableName);
                                            path.setString("PKCOLUMN_NAME", pkColumnName);
                                            // Schemas named like any of the three catalog PCBs
                                            // report PSBImpl.CATALOG_PSB as the FK catalog instead
                                            // of the catalog being scanned; PKTABLE_CAT still
                                            // comes from the key result set.
                                            if (psbName.equals(PSBImpl.CATALOG_PCB)
                                                    || psbName.equals(PSBImpl.CATALOG_PCB2)
                                                    || psbName.equals(PSBImpl.CATALOG_PCB3)) {
                                                path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
                                            }
                                            else {
                                                path.setString("FKTABLE_CAT", catalog1);
                                            }
                                            path.setString("FKTABLE_SCHEM", psbName);
                                            path.setString("FKTABLE_NAME", tableName);
                                            path.setString("FKCOLUMN_NAME", fkColumnName);
                                            path.setShort("KEY_SEQ", pkRS.getShort(5));
                                            // The values 3, 0 and 7 are the JDBC constants
                                            // importedKeyNoAction for updates, importedKeyCascade
                                            // for deletes and importedKeyNotDeferrable.
                                            path.setShort("UPDATE_RULE", (short) 3);
                                            path.setShort("DELETE_RULE", (short) 0);
                                            path.setString("FK_NAME", fkColumnName);
                                            path.setString("PK_NAME", pkColumnName);
                                            path.setShort("DEFERRABILITY", (short) 7);
                                            resultSet.addRow(path);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // With a catalog given, only that catalog is searched.
                    ResultSet rsGS = getSchemas(catalog, schemaPattern);
                    String psbName = null;

                    while (rsGS.next()) {
                        psbName = rsGS.getString(1).trim();

                        if (conn.getPSB().loadCacheForPSBPCB(catalog, psbName, true)) {
                            if (conn.getPSB().segmentExists(catalog, psbName, table)) {
                                DatabaseSegment segment = getTable(catalog, psbName, table);

                                Vector<String> tables = getAllChildTables(segment);

                                for (int i = 1; i < tables.size(); i++) {
                                    String tableName = tables.elementAt(i);

                                    ResultSet pkRS = getPrimaryKeys(catalog, psbName, segment.getName());
                                    while (pkRS.next()) {
                                        String pkTableName = pkRS.getString(3).trim();
                                        String pkColumnName = pkRS.getString(4).trim();
                                        String fkColumnName = pkTableName + "_" + pkColumnName;

                                        path = resultSet.getRowTemplate();
                                        path.setString("PKTABLE_CAT", pkRS.getString(1).trim());
                                        path.setString("PKTABLE_SCHEM", pkRS.getString(2).trim());
                                        path.setString("PKTABLE_NAME", pkTableName);
                                        path.setString("PKCOLUMN_NAME", pkColumnName);
                                        if (psbName.equals(PSBImpl.CATALOG_PCB)
                                                || psbName.equals(PSBImpl.CATALOG_PCB2)
                                                || psbName.equals(PSBImpl.CATALOG_PCB3)) {
                                            path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
                                        }
                                        else {
                                            path.setString("FKTABLE_CAT", catalog);
                                        }

                                        path.setString("FKTABLE_SCHEM", psbName);
                                        path.setString("FKTABLE_NAME", tableName);
                                        path.setString("FKCOLUMN_NAME", fkColumnName);
                                        path.setShort("KEY_SEQ", pkRS.getShort(5));
                                        path.setShort("UPDATE_RULE", (short) 3);
                                        path.setShort("DELETE_RULE", (short) 0);
                                        path.setString("FK_NAME", fkColumnName);
                                        path.setString("PK_NAME", pkColumnName);
                                        path.setShort("DEFERRABILITY", (short) 7);
                                        resultSet.addRow(path);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "getExportedKeys(String, String, String)", e);
                }
                SQLException sqlE = new SQLException(e.toString());
                sqlE.initCause(e);
                throw sqlE;
            }
        }
        // Rows are added in scan order. orderResults sorts them before return, on the empty path
        // as well.
        resultSet.orderResults();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getExportedKeys(String, String, String)");
        }
        return resultSet;
    }

    @Override
    public String getExtraNameCharacters() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getExtraNameCharacters()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getExtraNameCharacters()", "");
        }
        return "";
    }

    @Override
    public String getIdentifierQuoteString() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getIdentifierQuoteString()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIdentifierQuoteString()", "\"");
        }
        // The double quote delimits identifiers; under JDBC a single space would mean quoting is
        // unsupported.
        return "\"";
    }

    @Override
    public ResultSet getImportedKeys(String catalog, String schemaPattern, String table) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema = " + schemaPattern;
            parms[2] = "Table = " + table;
            logger.entering(getClass().getName(), "getImportedKeys(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 5, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        boolean allCatalogs = false;
        Path path = null;
        boolean process = true;

        if ((catalog != null) && catalog.equals("")) {
            process = false;
        }
        if ((schemaPattern != null) && schemaPattern.equals("")) {
            process = false;
        }
        if (process) {
            if (catalog == null) {
                allCatalogs = true;
            }

            // default the table name to uppercase, since by default we don't respect case
            table = table.trim().toUpperCase();

            if (schemaPattern == null) {
                schemaPattern = "%";
            }
            else {
                schemaPattern = schemaPattern.trim().toUpperCase();
            }

            try {

                if (allCatalogs) {
                    ResultSet rsGC = getCatalogs();
                    while (rsGC.next()) {
                        String catalog1 = rsGC.getString(1);
                        ResultSet rsGS = getSchemas(catalog1, schemaPattern);
                        String psbName = null;

                        while (rsGS.next()) {
                            psbName = rsGS.getString(1).trim();

                            if (conn.getPSB().loadCacheForPSBPCB(catalog1, psbName, true)) {
                                if (conn.getPSB().segmentExists(catalog1, psbName, table)) {
                                    DatabaseSegment segment = getTable(catalog1, psbName, table);
                                    TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB()
                                            .getSegmentHierarchy(catalog1, psbName, segment.getName());
                                    // TreeMap.values() iterates in ascending key order, so the
                                    // hierarchy is walked from the lowest key up, and the entry
                                    // skipped below is the one with the highest key.
                                    Iterator<DatabaseSegment> it = hierarchy.values().iterator();
                                    while (it.hasNext()) {
                                        DatabaseSegment seg = it.next();

                                        // the last segment in the hierarchy is the table itself
                                        if (it.hasNext()) {
                                            // Each earlier segment contributes its primary keys;
                                            // the FK side of every row is always the requested
                                            // segment.
                                            ResultSet pkRS = getPrimaryKeys(catalog1, psbName, seg.getName());
                                            while (pkRS.next()) {
                                                String pkTableName = pkRS.getString(3).trim();
                                                String pkColumnName = pkRS.getString(4).trim();
                                                String fkColumnName = pkTableName + "_" + pkColumnName;

                                                path = resultSet.getRowTemplate();
                                                path.setString("PKTABLE_CAT", pkRS.getString(1).trim());
                                                path.setString("PKTABLE_SCHEM", pkRS.getString(2).trim());
                                                path.setString("PKTABLE_NAME", pkTableName);
                                                path.setString("PKCOLUMN_NAME", pkColumnName);
                                                if (psbName.equals(PSBImpl.CATALOG_PCB)
                                                        || psbName.equals(PSBImpl.CATALOG_PCB2)
                                                        || psbName.equals(PSBImpl.CATALOG_PCB3)) {
                                                    path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
                                                }
                                                else {
                                                    path.setString("FKTABLE_CAT", catalog1);
                                                }
                                                path.setString("FKTABLE_SCHEM", psbName);
                                                path.setString("FKTABLE_NAME", segment.getName());
                                                path.setString("FKCOLUMN_NAME", fkColumnName);
                                                path.setShort("KEY_SEQ", pkRS.getShort(5));
                                                path.setShort("UPDATE_RULE", (short) 3);
                                                path.setShort("DELETE_RULE", (short) 0);
                                                path.setString("FK_NAME", fkColumnName);
                                                path.setString("PK_NAME", pkColumnName);
                                                path.setShort("DEFERRABILITY", (short) 7);
                                                resultSet.addRow(path);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    ResultSet rsGS = getSchemas(catalog, schemaPattern);
                    String psbName = null;

                    while (rsGS.next()) {
                        psbName = rsGS.getString(1).trim();
                        if (conn.getPSB().loadCacheForPSBPCB(catalog, psbName, true)) {
                            if (conn.getPSB().segmentExists(catalog, psbName, table)) {
                                DatabaseSegment segment = getTable(catalog, psbName, table);
                                TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB()
                                        .getSegmentHierarchy(catalog, psbName, segment.getName());
                                Iterator<DatabaseSegment> it = hierarchy.values().iterator();
                                while (it.hasNext()) {
                                    DatabaseSegment seg = it.next();

                                    // Skips the final hierarchy entry. A segment whose hierarchy
                                    // holds only itself yields no rows.
                                    if (it.hasNext()) {
                                        ResultSet pkRS = getPrimaryKeys(catalog, psbName, seg.getName());
                                        while (pkRS.next()) {
                                            String pkTableName = pkRS.getString(3).trim();
                                            String pkColumnName = pkRS.getString(4).trim();
                                            String fkColumnName = pkTableName + "_" + pkColumnName;

                                            path = resultSet.getRowTemplate();
                                            path.setString("PKTABLE_CAT", pkRS.getString(1).trim());
                                            path.setString("PKTABLE_SCHEM", pkRS.getString(2).trim());
                                            path.setString("PKTABLE_NAME", pkTableName);
                                            path.setString("PKCOLUMN_NAME", pkColumnName);
                                            if (psbName.equals(PSBImpl.CATALOG_PCB)
                                                    || psbName.equals(PSBImpl.CATALOG_PCB2)
                                                    || psbName.equals(PSBImpl.CATALOG_PCB3)) {
                                                path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
                                            }
                                            else {
                                                path.setString("FKTABLE_CAT", catalog);
                                            }
                                            path.setString("FKTABLE_SCHEM", psbName);
                                            path.setString("FKTABLE_NAME", segment.getName());
                                            path.setString("FKCOLUMN_NAME", fkColumnName);
                                            path.setShort("KEY_SEQ", pkRS.getShort(5));
                                            path.setShort("UPDATE_RULE", (short) 3);
                                            path.setShort("DELETE_RULE", (short) 0);
                                            path.setString("FK_NAME", fkColumnName);
                                            path.setString("PK_NAME", pkColumnName);
                                            path.setShort("DEFERRABILITY", (short) 7);
                                            resultSet.addRow(path);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "getImportedKeys(String, String, String)", e);
                }
                SQLException sqlE = new SQLException(e.toString());
                sqlE.initCause(e);
                throw sqlE;
            }
        }
        resultSet.orderResults();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getImportedKeys(String, String, String)");
        }
        return resultSet;
    }

    /**
     * Returns an empty 11-column result set whatever the arguments; unique and approximate change
     * nothing.
     */
    @Override
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[5];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema = " + schema;
            parms[2] = "Table = " + table;
            parms[3] = "Return only unique values = " + unique;
            parms[4] = "Allowed to reflect approximate values = " + approximate;
            logger.entering(getClass().getName(), "getIndexInfo(String, String, String, boolean, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 11, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIndexInfo(String, String, String, boolean, boolean)");
        }
        return resultSet;
    }

    @Override
    public int getJDBCMajorVersion() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getJDBCMajorVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            // Together with getJDBCMinorVersion, this reports JDBC 3.0.
            logger.exiting(getClass().getName(), "getJDBCMajorVersion()", 3);
        }
        return 3;
    }

    @Override
    public int getJDBCMinorVersion() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getJDBCMinorVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getJDBCMinorVersion()", 0);
        }
        return 0;
    }

    @Override
    public int getMaxBinaryLiteralLength() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMaxBinaryLiteralLength()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMaxBinaryLiteralLength()", 0);
        }
        // Return unlimited
        return 0;
    }

    @Override
    public int getMaxCatalogNameLength() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMaxCatalogNameLength()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMaxCatalogNameLength()", 8);
        }
        // Callers should expect catalog names of at most 8 characters. Under JDBC, 0 would instead
        // mean no limit or unknown.
        return 8;
    }

    @Override
    public int getMaxCharLiteralLength() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMaxCharLiteralLength()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMaxCharLiteralLength()", 0);
        }
        // Return unlimited
        return 0;
    }

    @Override
    public int getMaxColumnNameLength() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMaxColumnNameLength()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMaxColumnNameLength()", 128);
        }
        return 128;
    }
}
