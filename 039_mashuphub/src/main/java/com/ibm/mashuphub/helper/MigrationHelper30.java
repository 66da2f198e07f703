/*
 * Copies a hub's tables from an old database into a new one, keeping the id values of tables that
 * have an identity column. migrateDatabase lists the old tables and keeps the known names. It
 * moves objects and the plugin tables to the front, then sends each table either to
 * migrateTableWithIdentity, which passes objects and db_conns on to migrateSpecialTable, or to
 * migrateTable. Identity tables are read in id order, and dummy rows fill the gaps so new identity
 * values line up with old ids; the dummies are deleted afterwards. Order matters: migrating
 * objects sets skippedObjects, which later tables read to drop rows of objects that were not
 * migrated. Both connections run with auto-commit off, are committed after each table and are
 * closed when migrateDatabase ends.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.core.util.UUID;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.FeedDependenciesTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.util.NLSMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationHelper30 extends MigrationHelper {

    private static final Log log = LogFactory.getLog(MigrationHelper30.class);
    /**
     * Read once when the class loads, so debug output follows the log level at that moment, not
     * later changes.
     */
    private static boolean isDebug = log.isDebugEnabled();
    /**
     * Old plugin ids whose objects and rows are not migrated. It stays null with the two-argument
     * constructor, and every check against it first tests for null.
     */
    private List<Integer> missingPluginIds = null;
    /**
     * Old object ids whose dependent rows are dropped. The report in the four-argument constructor
     * fills it with objects of missing plugins. Migrating objects then replaces it with every
     * placeholder id inserted there, and migrateDatabase deletes those object rows at the very
     * end.
     */
    private List<Integer> skippedObjects = null;
    /**
     * Target ids of the placeholder rows inserted while pluginresources migrates. They stay in the
     * table until every other table is done, and only then does migrateDatabase delete them.
     */
    private List<Integer> dummyPluginResources = null;
    /**
     * Maps an old plugin id to the id that the five-argument migrateRow writes into the pluginid
     * column; plugin ids without an entry are copied as read.
     */
    private Map<Integer, Integer> customPluginIdMap = null;
    /**
     * Message bundle for the localized warnings written by unmigratedObjectReport.
     */
    private final NLSMessages i18n =
        new NLSMessages("com.ibm.mashuphub.helper.nls.upgrade");

    // Known hub tables of the old schema
    private static final String[] HUB_TABLES_V20 = { "OBJECTS",
        "PLUGINS",
        "PLUGINDATA",
        "CATEGORIES",
        "CATEGORYNAMES",
        "COMMENTS",
        "CONNECTIONS",
        "DB_CONNS",
        "EVENTS",
        "FAVORITES",
        "FEEDCONTROL",
        "FEEDDEPENDENCIES",
        "GROUPS",
        "KEYWORDS",
        "PLUGINRESOURCEALIASES",
        "PLUGINRESOURCES",
        "LOG",
        "OBJECTDATA",
        "ACLS",
        "PARAMS",
        "ASSOCIATIONS",
        "PUREXMLDATA",
        "RATINGS",
        "RESOURCES",
        "SESSIONS",
        "SQLDATA",
        "SYSTEMDATA",
        "TAGS",
        "TMPOBJECTS",
        "TMPPARAMS",
        "TMPPLUGINDATA",
        "TMPPLUGINRESOURCEALIASES",
        "TMPPLUGINRESOURCES",
        "TMPCONNECTIONS",
        "TMPDB_CONNS",
        "TMPRC",
        "TMPRESOURCES",
        "TRACKEDEXTERNAL",
        "TRACKEDLOCAL",
        "TRACKINGCONFIG",
        "URLINFO",
        "USERS"
    };

    /**
     * Turns auto-commit off on both connections so the migrate methods decide when work is
     * committed or rolled back. It logs both sources when debug is on and marks the run as an
     * upgrade.
     */
    public MigrationHelper30(DataSrc oldds, DataSrc newds)
        throws SQLException {
        super(oldds, newds);
        oldconn.setAutoCommit(false);
        newconn.setAutoCommit(false);

        String ouser = oldconn.getMetaData().getUserName();
        String nuser = newconn.getMetaData().getUserName();
        if (isDebug) {
            log.debug("oldds name=" + oldds.getName() + ", dbtype=" + oldds.getDBType() + 
                        ", dbname=" + oldds.getDBName() + ", schema=" + oldschema + ", username=" + ouser +
                        ", autocommit=" + oldconn.getAutoCommit() + ", txn iso lvl=" + oldconn.getTransactionIsolation());
            log.debug("newds name=" + newds.getName() +  ", dbtype=" + newds.getDBType() +
                            ", dbname=" + newds.getDBName() + ", schema=" + newschema +
                            ", username=" + nuser + ", autocommit=" + newconn.getAutoCommit() +
                            ", txn iso lvl=" + newconn.getTransactionIsolation());
        }
        isUpgrade = true;
    }

    /**
     * Also records the missing plugins and the plugin id map, then logs what will not migrate.
     * skippedObjects must be created before unmigratedObjectReport runs, because the report adds
     * each unmigrated object id to it. Building this helper therefore already queries the old
     * database.
     */
    public MigrationHelper30(DataSrc oldds, DataSrc newds,
            List<Integer> incompletePluginIds,
            Map<Integer, Integer> installedPluginIdMap) throws SQLException {

        this(oldds, newds);
        missingPluginIds = incompletePluginIds;
        customPluginIdMap = installedPluginIdMap;
        skippedObjects = new LinkedList<Integer>();

        unmigratedObjectReport(oldds);
    }

    /**
     * Runs the whole migration: collect and order table names, migrate each table and commit both
     * connections after it. It then deletes the placeholder rows kept for plugin resources and
     * skipped objects, and empties REVISIONS. Any exception rolls back uncommitted work on both
     * connections and is rethrown as a HubException; tables already committed stay in place.
     * Statements and connections are closed in every case, so a second call would work on closed
     * connections.
     */
    @SuppressWarnings("resource")
    @Override
    public void migrateDatabase() throws SQLException, HubException {

        if (isDebug) {
            log.debug("migrateDatabase() enter...");
        }

        // Tables that are never copied: PLUGINS and the TMP tables. Names are upper-cased before
        // removal to match the upper-cased list built below.
        String[] skipTables = { 
                "PLUGINS",
                "TMPOBJECTS", "TMPPARAMS", "TMPPLUGINDATA", "TMPRESOURCES",
                "TMPDB_CONNS", "TMPCONNECTIONS", "TMPRC",
                "TMPPLUGINRESOURCES", "TMPPLUGINRESOURCEALIASES"
        };

        DatabaseMetaData dbmd = oldconn.getMetaData();
        ResultSet oldrs = null;

        // getTableTypes returns only TABLE, so views and other object types are not listed.
        String[] tableTypes = getTableTypes(ods.getDBType());
        // For IDS the schema name is passed as stored; for every other database it is upper-cased
        // before the metadata lookup.
        if (ods.isIDS) {
            oldrs = dbmd.getTables(null, oldschema, null, tableTypes);
        }
        else {
            oldrs = dbmd.getTables(null, oldschema.toUpperCase(Locale.ENGLISH),
                    null, tableTypes);
        }

        // Only names found in HUB_TABLES_V20 are kept, upper-cased, so unrelated tables in the
        // same schema are ignored.
        ArrayList<String> tables = new ArrayList<String>();
        while (oldrs.next()) {
            String thistable = oldrs.getString("TABLE_NAME");
            if (thistable != null) {
                thistable = thistable.toUpperCase(Locale.ENGLISH);
                if (isHubTableV20(thistable)){
                    tables.add(thistable);
                }
            }
        }
        oldrs.close();

        // If metadata finds no known table, the full static list is used instead, so the run still
        // attempts every hub table.
        if (tables.size() == 0) {
            log.warn("No hub tables found in dbmd.getTables(), using static data...");
            for (int i = 0; i < HUB_TABLES_V20.length; i++) {
                tables.add(HUB_TABLES_V20[i]);
            }
        }

        if (skipTables != null) {
            for (String s : skipTables) {
                if (s != null) {
                    s = s.toUpperCase(Locale.ENGLISH);
                    tables.remove(s);
                }
            }
        }

        if (tables.size() == 0) {
            log.warn("No hub tables to process");
        }

        // An array, so the loop below can swap entries in place.
        String[] tableKeys = tables.toArray(new String[0]);

        try {
            // Grab an existing object id and plugin resource id for later use
            ResultSet objIdRs = olds.executeQuery("select objectid from objects");
            // Only the first row is read. If the table is empty, the field keeps whatever value it
            // already had.
            if (objIdRs.next()) {
                validObjectId = objIdRs.getInt(1);
            }

            objIdRs.close();

            ResultSet prId = olds.executeQuery("select id from pluginresources");
            if (prId.next()) {
                validRidColumn = prId.getInt(1);
            }

            prId.close();

            // Move objects, plugin data, plugin resources and plugin resource aliases
            // to the front, in that order
            for (int i = 0; i < tableKeys.length; i++) {
                // Each match is swapped into slot 0, 1, 2 or 3 when the loop reaches it. Objects
                // must come first, because migrateSpecialTable sets skippedObjects there and later
                // tables read it to drop rows of unmigrated objects.
                if (tableKeys[i].equalsIgnoreCase("OBJECTS")) {
                    swapString(tableKeys, i, 0);
                }
                if (tableKeys[i].equalsIgnoreCase("PLUGINDATA")) {
                    swapString(tableKeys, i, 1);
                }
                if (tableKeys[i].equalsIgnoreCase("PLUGINRESOURCES")) {
                    swapString(tableKeys, i, 2);
                }
                if (tableKeys[i].equalsIgnoreCase("PLUGINRESOURCEALIASES")) {
                    swapString(tableKeys, i, 3);
                }

            }

            // Counts only tables actually migrated, for the debug summary.
            int tablesProcessed = 0;
            for (String table : tableKeys) {
                //Don't migrate mmms_ tables
                if (table.toLowerCase().contains("mmms_") == false) {

                    // Tables with an identity column keep their id values
                    if (idmap.get(table.toLowerCase(Locale.ENGLISH)) != null) {
                        if (isDebug) {
                            log.debug("Migrating table with identity: " + table);
                        }
                        migrateTableWithIdentity(table);
                    }
                    else {
                        if (isDebug) {
                            log.debug("Migrating table: " + table);
                        }
                        migrateTable(table);
                    }

                    // Committing both connections after every table means a later failure can only
                    // roll back work not yet committed; finished tables stay in the target.
                    newconn.commit();
                    oldconn.commit();
                    tablesProcessed++;
                }
            }

            // Remove any plugin resources rows for missing plugins (reserved above to prevent
            // replacing these slots with other plugin resources)
            boolean inAutoCommitMode = newconn.getAutoCommit();
            // Deletes count against the commit size, so with auto-commit off a commit is issued
            // every commitSz deletes. Example: commitSz 100 and 250 ids commit after 100 and after
            // 200, then once more after the loop, which also resets the counter.
            int commitSz = getCommitSize();
            int commitCount = 0;

            for (Integer i : dummyPluginResources.toArray(new Integer[0])) {
                String table = "pluginresources";
                // The id column name comes from idmap, and each id is a target identity that
                // migrateTableWithIdentity recorded for a placeholder row.
                news.executeUpdate("DELETE FROM " + getTargetTableName(table) + " WHERE " + idmap.get(table.toLowerCase(Locale.ENGLISH)) + "=" + i);
                commitCount++;
                if (!inAutoCommitMode && commitCount == commitSz) {
                    newconn.commit();
                    commitCount = 0;
                }
            }
            if (!inAutoCommitMode) {
                newconn.commit();
                commitCount = 0;
            }

            // Remove the placeholder rows of skipped objects
            for (Integer i : skippedObjects.toArray(new Integer[0])) {
                String table = "objects";
                // Once objects has migrated, these are the ids migrateSpecialTable gave its
                // placeholders. They equal target ids because objects was copied with gap padding.
                news.executeUpdate("DELETE FROM " + getTargetTableName(table) + " WHERE " + idmap.get(table.toLowerCase(Locale.ENGLISH)) + "=" + i);
                commitCount++;
                if (!inAutoCommitMode && commitCount == commitSz) {
                    newconn.commit();
                    commitCount = 0;
                }
            }

            // Clear the revisions table
            news.executeUpdate("DELETE FROM " + getTargetTableName("REVISIONS"));
            if (!inAutoCommitMode) {
                newconn.commit();
                commitCount = 0;
            }

            if (isDebug) {
                log.debug("Table migration completed.  Tables processed: " + tablesProcessed);
            }
        }
        catch (Exception e) {
            String msg = "Exception during migration of data: ";
            log.error(msg, e);
            // Rollback failures are swallowed so the original exception is the one wrapped and
            // thrown.
            try {
                newconn.rollback();
                oldconn.rollback();
            }
            catch (SQLException ex) {
                // Ignore
            }
            throw new HubException(msg + e.getLocalizedMessage(), e);
        }
        finally {
            // Each close has its own try, so a failure closing one resource still lets the others
            // close.
            if (isDebug) { log.debug("Closing db connections..."); }
            try {
                if (news != null) news.close();
            }
            catch (SQLException ex) {
                log.warn("Error closing newdb stmt", ex);
            }
            try {
                if (newconn != null) newconn.close();
            }
            catch (SQLException ex) {
                log.warn("Error closing newdb connection", ex);
            }

            try {
                if (olds != null) olds.close();
            }
            catch (SQLException ex) {
                log.warn("Error closing olddb stmt", ex);
            }
            try {
                if (oldconn != null) oldconn.close();
            }
            catch (SQLException ex) {
                log.warn("Error closing olddb connection", ex);
            }
        }

        if (isDebug) {
            log.debug("migrateDatabase() exit");
        }
    }

    /**
     * Returns true if the supplied table name is on the list of known
     * hub tables for this version.
     * @param tableName The supplied table name to check.
     * @return True if the supplied table name is on the list of known
     *  hub tables for this version.
     */
    private boolean isHubTableV20(String tableName) {

        // Linear scan with a case-insensitive match, so a lower-case name from metadata still
        // counts.
        for (int i = 0; i < HUB_TABLES_V20.length; i++) {
            if (HUB_TABLES_V20[i].equalsIgnoreCase(tableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores dbType and returns TABLE alone for every database.
     */
    private String[] getTableTypes(String dbType) {

        String tbls[] = new String [] {
            "TABLE"
        };
        return tbls;
    }

    /**
     * Copies a table whose id column is in idmap so each row keeps its old id. Rows are read in id
     * order, and each gap in the old ids is filled with a dummy row, because the target hands out
     * ids in sequence. Rows of missing plugins or skipped objects also become dummies. Afterwards
     * the dummies are deleted (pluginresources keeps them for later), and the identity is moved
     * past the highest id.
     */
    @Override
    public void migrateTableWithIdentity(String table) throws SQLException,
            HubException {

        if ("OBJECTS".equalsIgnoreCase(table)) {
            migrateSpecialTable(table);
        }
        else if ("DB_CONNS".equalsIgnoreCase(table)) {
            migrateSpecialTable(table);
        }
        else {

            // With auto-commit off, work is committed every commitSz inserts, counting dummies as
            // well as copied rows.
            boolean inAutoCommitMode = newconn.getAutoCommit();
            int commitSz = getCommitSize();
            int commitCount = 0;

            // Drop all data from the new table
            if (!isUsingExistingTables) {
                // The identity is reset after the delete so new ids follow currentRow, which
                // starts at 0. When existing tables are reused, neither step runs.
                try {
                    news.executeUpdate("delete from " + table);
                    resetIdentity(table);
                }
                catch (SQLException e) {
                    log.warn("Could not delete data in new table " + table, e);
                }
            }

            String idColName = idmap.get(table.toLowerCase(Locale.ENGLISH));
            // Ordering by the id column lets the loop compare each id with currentRow + 1 to find
            // gaps. The first column of each row is read as that id.
            ResultSet oldrs = olds.executeQuery("select * from " + table +
                                        " order by " + idColName);
            ResultSetMetaData rsmd = oldrs.getMetaData();
            // The name reported by the result set metadata is the default. Oracle and SQL Server
            // use the name passed in, and IDS gets it lower-cased.
            String tableName = rsmd.getTableName(1);
            if (nds.isOracle || nds.isMSSQL) {
                tableName = table;
            }
            if (nds.isIDS) {
                tableName = tableName.toLowerCase(Locale.ENGLISH);
            }
            PreparedStatement ps = super.buildPreparedStatement(tableName, rsmd);
            int currentRow = 0;
            int pluginidColumn;
            int nextRow = 0;
            // Target ids of every dummy row, kept so they can be deleted or reserved after the
            // loop.
            ArrayList<Integer> emptyRows = new ArrayList<Integer>();
            while (oldrs.next()) {
                // Get the next primary key index value
                nextRow = oldrs.getInt(1);

                // Both ids stay 0 when the column is absent, and getInt also gives 0 for NULL.
                // pluginidColumn stays 0, which matches no column index.
                int pluginid = 0;
                pluginidColumn = 0;
                int objectid = 0;

                try {
                    pluginid = oldrs.getInt("pluginid");
                    pluginidColumn = oldrs.findColumn("pluginid");
                } catch (SQLException e) {
                    // Could be table without pluginid -- ignore
                }

                try {
                    objectid = oldrs.getInt("objectid");
                } catch (SQLException e) {
                    // Could be table without objectid -- ignore
                }

                // Drop rows for missing plugins, replacing with dummy rows to preserve index values
                if ((missingPluginIds != null && missingPluginIds.contains(pluginid))
                        || (skippedObjects != null && skippedObjects.contains(objectid))) {

                    // The dropped row still takes id currentRow + 1, and the id the target gave its
                    // dummy is recorded in emptyRows, so later old ids keep lining up.
                    insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
                    currentRow++;
                    commitCount++;
                    emptyRows.add(getMaxIdentity(table));
                    // This branch skips the batch commit at the bottom; the >= test there catches
                    // up on the next row.
                    continue;
                }
                // Create new row if consecutively next in sequence
                else if (nextRow == currentRow + 1) {

                    // A pluginid of 0 means no pluginid column, or a 0 or NULL value, so the
                    // generic copy is used. Otherwise the overload below maps the plugin id.
                    if (pluginid == 0) {
                        super.migrateRow(oldrs, ps, table);
                    }
                    else {
                        migrateRow(oldrs, ps, table, pluginid, pluginidColumn);
                    }
                    currentRow++;
                    commitCount++;
                }
                // Pad identity gaps with dummy rows first
                else {
                    // Worked example: with currentRow 3 and nextRow 6, dummies are inserted for
                    // ids 4 and 5, then the real row takes id 6 and currentRow becomes 6.
                    while (currentRow != nextRow - 1) {

                        // Insert a dummy row
                        insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
                        currentRow++;
                        commitCount++;
                        // getMaxIdentity is read right after each insert to capture the id the
                        // target gave that dummy.
                        emptyRows.add(getMaxIdentity(table));

                        // Committing inside the gap loop keeps a long run of dummies within the
                        // commit size.
                        if (!inAutoCommitMode && commitCount == commitSz) {
                            newconn.commit();
                            commitCount = 0;
                        }
                    }

                    if (pluginid == 0) {
                        super.migrateRow(oldrs, ps, table);
                    }
                    else {
                        migrateRow(oldrs, ps, table, pluginid,
                                pluginidColumn);
                    }
                    currentRow++;
                    commitCount++;
                }

                // Uses >= rather than == because the dropped-row branch skips this check, so the
                // count can pass commitSz between checks.
                if (!inAutoCommitMode && commitCount >= commitSz) {
                    newconn.commit();
                    commitCount = 0;
                }
            }
            oldrs.close();
            ps.close();

            // Hold off deleting any dummy plugin resource rows until all tables are migrated
            if (table.equalsIgnoreCase("pluginresources")) {
                // Reserve those plugin rows to prevent assigning their identities to other objects
                dummyPluginResources = emptyRows;
            }
            else {
                // Remove all the rows that were placeholders to fill identity gaps
                for (Integer i : emptyRows.toArray(new Integer[0])) {
                    // Placeholders are deleted by target id, which leaves the ids of the real rows
                    // unchanged.
                    news.executeUpdate("DELETE FROM " + tableName + " WHERE "
                            + idmap.get(tableName.toLowerCase(Locale.ENGLISH))
                            + "=" + i);
                }
            }

            // The row count is only queried when debug logging is on.
            if (isDebug) {
                int count = getRowCount(table);
                log.debug("Table: " + table + " " + count + " row(s)");
            }

            // Only for recreated tables: one past the highest id goes to updateIdentity (max 57
            // gives 58), and an empty table (max 0) skips that call.
            if (!isUsingExistingTables) {
                int maxVal = getMaxIdentity(table);
                if (maxVal > 0) {
                    if (isDebug) {
                        log.debug("Table: " + table + " max id=" + maxVal);
                    }
                    updateIdentity(table, maxVal + 1);
                }
                recreatePrimaryKeys(table);
            }

            if (!inAutoCommitMode) {
                try {
                    newconn.commit();
                }
                catch (SQLException ex) {
                    throw ex;
                }
            }
        }
    }

    /**
     * Copies a table without an identity column in whatever order the old database returns the
     * rows. Rows whose objectid is in skippedObjects are dropped. The target is emptied first even
     * when existing tables are reused, and work is committed every commitSz rows and at the end.
     */
    @Override
    public void migrateTable(String table) throws SQLException,
            HubException {
        boolean inAutoCommitMode = newconn.getAutoCommit();
        int commitSz = getCommitSize();
        int currentRow = 0;
        int commitCount = 0;

        //Make sure new table is empty
        try {
            news.executeUpdate("delete from " + table);
        } catch (SQLException e) {
            log.warn("Could not delete data in new table " + table, e);
        }

        ResultSet oldrs = olds.executeQuery("select * from " + table);
        ResultSetMetaData rsmd = null;
        rsmd = oldrs.getMetaData();

        String tableName = rsmd.getTableName(1);
        if (nds.isOracle || nds.isMSSQL) {
            tableName = table;
        }
        if (nds.isIDS) {
            tableName = tableName.toLowerCase(Locale.ENGLISH);
        }

        PreparedStatement ps = buildPreparedStatement(tableName, rsmd);
        while (oldrs.next()) {
            // If a row with a missing objectid is present, skip it,
            // since the referenced object will not have been migrated.
            int objectid = 0;
            try {
                objectid = oldrs.getInt("objectid");
            } catch (SQLException e) {
                // Could be table without objectid -- ignore
            }
            // After objects has migrated, skippedObjects holds the placeholder object ids, so rows
            // that would point at a deleted object are not copied. A table without objectid reads
            // 0 and is kept unless 0 is in the list.
            if (skippedObjects != null && skippedObjects.contains(objectid)) {
                continue;
            }
            migrateRow(oldrs, ps, table);
            currentRow++;
            commitCount++;
            if (!inAutoCommitMode && commitCount == commitSz) {
                newconn.commit();
                commitCount = 0;
            }
        }
        oldrs.close();
        ps.close();
        if (isDebug) {
            int count = getRowCount(table);
            log.debug("Table: " + table + " " + count + " row(s)");
        }
        if (!inAutoCommitMode) {
            try {
                newconn.commit();
            }
            catch (SQLException ex) {
                throw ex;
            }
        }
    }

    /** Migrate the supplied row, mapping the pluginid for the plugin installed
     *  using the custom GUID.
     */
    protected void migrateRow(ResultSet rs, PreparedStatement ps, String table, int pluginid, int pluginidColumn) throws SQLException, HubException {

        // Columns are walked in result-set order, and auto-increment columns are left out so the
        // target assigns them. The parameter index only advances for columns that are written.
        // Example: if column 1 is the identity, old column 2 fills parameter 1.
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        ps.getParameterMetaData();

        int column = 1;

        for (int i = 1; i <= columnCount; i++) {
            boolean ignore = isAutoIncrementColumn(rsmd, i, table);
            if (!ignore) {
                Integer customPluginId = null;
                if (customPluginIdMap != null) {
                    customPluginId = customPluginIdMap.get(new Integer(pluginid));
                }

                // Only the pluginid column is replaced, and only when the map has an entry.
                // Example: old plugin 12 mapped to 40 writes 40; an unmapped plugin id is copied
                // as read.
                if (i == pluginidColumn && customPluginId != null) {
                    // Map the pluginId for the reinstalled plugin.
                    log.debug("MAP: pluginidcolumn: " + Integer.toString(pluginidColumn) + " oldpluginid: " + rs.getInt(i) + " customPluginId: " + customPluginId );
                    ps.setInt(column, customPluginId);
                }
                else {
                    super.setParamForType(rsmd.getColumnType(i), i, ps, column, rs);
                }

                column++;
            }
        }
        // Each call must insert exactly one row; any other count aborts the migration with a
        // HubException.
        int result = ps.executeUpdate();
        if (result != 1) {
            throw new HubException("Bad row count on update during migration:" + result );
        }
    }

    /**
     * If the GUID for any of the plugins associated with this object is
     * not present in the new database, do not migrate the object.
     * If the object is part of a feed, do not migrate the feed.
     *
     */
    private void migrateSpecialTable(String table)
            throws SQLException, HubException {

        // Unlike the generic path, select and insert are spelled out column by column. The insert
        // leaves out the id so the target assigns it, and it adds MIMETYPE for objects or UUID for
        // db_conns. The target is emptied and its identity reset even when existing tables are
        // reused.
        boolean inAutoCommitMode = newconn.getAutoCommit();
        int commitSz = getCommitSize();
        int commitCount = 0;

        String select = null;
        if (table.equalsIgnoreCase("objects")) {
            select =  "select objectid, title, description, url," + 
                        " saved, trackedpermission, trackable," +
                        " pluginid, objecttype, concept, creatorid," +
                        " timestamp, version, lifetime, uuid" +
                        " from objects order by objectid";

        }
        else if (table.equalsIgnoreCase("db_conns")) {
            // The old schema prefix is added only for DB2 and Derby; the single | between the two
            // booleans still acts as an or.
            select =    "select id, creatorid, name, alias, objectid," +
                        " dbtype, dbname, dbhost, dbport, dbusr, dbpwd," +
                        " dbsrv, dburl, dbjndi, dbproperties," +
                        " timestamp, version" +
                        " from " +
                        ((ods.isDB2 | ods.isDerby ) ? ods.getSchema() + "." : "") +
                            "db_conns order by id";
        }

        String insert = null;
        // Non-IDS targets get quoted upper-case column names; IDS gets them unquoted.
        if (!nds.isIDS) {
            if (table.equalsIgnoreCase("objects")) {
                insert = "INSERT INTO " + getTargetTableName("OBJECTS") +
                        " (\"TITLE\", \"DESCRIPTION\", \"URL\", \"SAVED\"," +
                        " \"TRACKEDPERMISSION\", \"TRACKABLE\", \"PLUGINID\"," +
                        " \"OBJECTTYPE\", \"CONCEPT\", \"CREATORID\"," +
                        " \"TIMESTAMP\", \"VERSION\", \"LIFETIME\", \"UUID\", \"MIMETYPE\")" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            else if (table.equalsIgnoreCase("db_conns")) {
                insert = "INSERT INTO " + getTargetTableName("DB_CONNS") +
                        " (\"CREATORID\", \"NAME\", \"ALIAS\", \"OBJECTID\"," +
                        " \"DBTYPE\", \"DBNAME\", \"DBHOST\", \"DBPORT\"," +
                        " \"DBUSR\", \"DBPWD\", \"DBSRV\", \"DBURL\"," +
                        " \"DBJNDI\", \"DBPROPERTIES\", \"TIMESTAMP\", \"VERSION\", \"UUID\")" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                // objectidColumn is a shared field; it is set only for db_conns and put back to 0
                // at the end of this method.
                objectidColumn = 4; // This is the index for objectid column with insert
            }
        }
        else {
            if (table.equalsIgnoreCase("objects")) {
                insert = "INSERT INTO " + getTargetTableName("OBJECTS") +
                        " (TITLE, DESCRIPTION, URL, SAVED," +
                        " TRACKEDPERMISSION, TRACKABLE, PLUGINID," +
                        " OBJECTTYPE, CONCEPT, CREATORID," +
                        " TIMESTAMP, VERSION, LIFETIME, UUID, MIMETYPE)" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            else if (table.equalsIgnoreCase("db_conns")) {
                insert = "INSERT INTO " + getTargetTableName("DB_CONNS") +
                        " (CREATORID, NAME, ALIAS, OBJECTID," +
                        " DBTYPE, DBNAME, DBHOST, DBPORT," +
                        " DBUSR, DBPWD, DBSRV, DBURL," +
                        " DBJNDI, DBPROPERTIES, TIMESTAMP, VERSION, UUID)" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                objectidColumn = 4; // This is the index for objectid column with insert
            }
        }

        ResultSet oldrs = olds.executeQuery(select);
        PreparedStatement ps = null;
        String idColName = idmap.get(table.toLowerCase(Locale.ENGLISH));
        ArrayList<Integer> emptyRows = new ArrayList<Integer>();
        int currentRow = 0;
        int nextRow = 0;
        try {
            // A failed delete is only logged, and the identity reset in the same try is then
            // skipped. Rows already in the target stay, and new ids may not line up with the old
            // ones.
            news.executeUpdate("delete from " + table);
            resetIdentity(table);
        }
        catch (SQLException e) {
            log.warn("Could not delete data in new table " + table, e);
        }
        
        try {
            if (log.isTraceEnabled()) {
                log.trace("Prepared Statement for migration: " + insert);
            }
            // Prepared directly on newconn rather than built from metadata, because the insert's
            // columns differ from the select's.
            ps = newconn.prepareStatement(insert);
            while (oldrs.next()) {
                // Get the next primary key index value
                nextRow = oldrs.getInt(1);
                
                // Filter out invalid rows (objects referencing missing plugins)
                int pluginid = 0;
                try {
                    pluginid = oldrs.getInt("pluginid");
                } catch (SQLException e) {
                    // Could be table without pluginid -- ignore
                }
                
                // Create new row if new row is consecutively next
                if (nextRow == currentRow + 1) {
                    // An object whose plugin is missing keeps its id slot as a dummy row. The id
                    // recorded is currentRow itself, not a value read back from the target as in
                    // migrateTableWithIdentity.
                    if (table.equalsIgnoreCase("objects") &&
                            missingPluginIds != null && 
                            missingPluginIds.contains(new Integer(pluginid))) {
                        insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
                        currentRow++;
                        commitCount++;
                        emptyRows.add(currentRow);
                        continue;
                    } else {
                        if (table.equalsIgnoreCase("objects")) {
                            migrateObjectsRow(oldrs, ps);
                        } else 
                        if (table.equalsIgnoreCase("db_conns")) {
                            migrateDbconnsRow(oldrs, ps);
                        }
                        currentRow++;
                        commitCount++;
                    }
                }
                // Pad identity gaps with dummy rows first
                else {
                    // Same gap padding as migrateTableWithIdentity, except that each padded id is
                    // recorded as currentRow.
                    while (currentRow != nextRow - 1) {
                        // Insert a dummy row
                        insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
                        currentRow++;
                        commitCount++;
                        emptyRows.add(currentRow);

                        if (!inAutoCommitMode && commitCount == commitSz) {
                            newconn.commit();
                            commitCount = 0;
                        }
                    }
                    
                    // The missing-plugin check runs only after the gap is filled, so the dummy
                    // lands on the row's own old id.
                    if (table.equalsIgnoreCase("objects") &&
                            missingPluginIds != null &&
                            missingPluginIds.contains(new Integer(pluginid))) {
                        insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
                        currentRow++;
                        commitCount++;
                        emptyRows.add(currentRow);
                        continue;
                    } else {
                        if (table.equalsIgnoreCase("objects")) {
                            migrateObjectsRow(oldrs, ps);
                        } else if (table.equalsIgnoreCase("db_conns")) {
                            migrateDbconnsRow(oldrs, ps);
                        }
                        currentRow++;
                        commitCount++;
                    }
                }

                if (!inAutoCommitMode && commitCount >= commitSz) {
                    newconn.commit();
                    commitCount = 0;
                }
            }
        }
        catch (SQLException e) {
            log.error("Failed moving objects table", e);
            throw e;
        }
        catch (HubException e) {
            log.error("Failed moving objects table", e);
            throw e;
        }
        finally {
            if (oldrs != null) {
                oldrs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

        try {
            // For db_conns the placeholders are deleted now. For objects they stay until
            // migrateDatabase ends, and the list becomes skippedObjects so migrateTable and
            // migrateTableWithIdentity drop rows that refer to them.
            if (!table.equalsIgnoreCase("objects")) {
                for (Integer i : emptyRows.toArray(new Integer[0])) {
                    news.executeUpdate("DELETE FROM " + getTargetTableName(table)
                    + " WHERE "
                    + idmap.get(table.toLowerCase(Locale.ENGLISH)) + "="
                    + i);
                }
            }
            else {
                // Move any empty rows in the object table into a list accessible by other methods.
                skippedObjects = emptyRows;
            }
        }
        catch (SQLException e) {
            log.error("Failed removing dummy rows for objects table", e);
            throw e;
        }

        if (isDebug) {
            int count = getRowCount(table);
            log.debug("Table: " + table + " " + count + " row(s)");
        }

        // Unlike migrateTableWithIdentity, the identity update and recreatePrimaryKeys run whether
        // or not existing tables are reused; an empty table (max 0) skips only the update.
        int maxVal = getMaxIdentity(table);
        if (maxVal > 0) {
            if (isDebug) {
                log.debug("Table: " + table + " max id=" + maxVal);
            }
            updateIdentity(table, maxVal + 1);
        }
        recreatePrimaryKeys(table);

        if (!inAutoCommitMode) {
            try {
                newconn.commit();
            }
            catch (SQLException ex) {
                throw ex;
            }
        }
        // Put back to 0 so the value set for db_conns does not carry into later tables.
        objectidColumn = 0;
    }

    /**
     * Fills the 17 insert parameters in the column order of the db_conns insert. The id is left to
     * the target, the old objectid is copied unchanged, and each migrated connection gets a
     * freshly generated UUID.
     */
    private void migrateDbconnsRow(ResultSet oldrs, PreparedStatement ps) 
        throws HubException, SQLException {

        ps.setString(1, oldrs.getString("creatorid"));
        ps.setString(2, oldrs.getString("name"));
        ps.setString(3, oldrs.getString("alias"));
        ps.setInt(4, oldrs.getInt("objectid"));
        ps.setString(5, oldrs.getString("dbtype"));
        ps.setString(6, oldrs.getString("dbname"));
        ps.setString(7, oldrs.getString("dbhost"));
        ps.setString(8, oldrs.getString("dbport"));
        ps.setString(9, oldrs.getString("dbusr"));
        ps.setString(10, oldrs.getString("dbpwd"));
        ps.setString(11, oldrs.getString("dbsrv"));
        ps.setString(12, oldrs.getString("dburl"));
        ps.setString(13, oldrs.getString("dbjndi"));

        // Handle db specific clob data setting
        Clob clob = oldrs.getClob("dbproperties");
        if (nds.isOracle) {

            if (clob != null)
            {
                // Convert the clob into a character string
                StringBuffer strBuffer = new StringBuffer();
                BufferedReader buffReader = new BufferedReader(clob.getCharacterStream());
                try {
                    int ch;
                    // Reads one character at a time until end of stream; an IOException is
                    // rethrown as a HubException.
                    while ((ch = buffReader.read()) != -1) {
                        strBuffer.append((char) ch);
                    }
                }
                catch (IOException ioe) {
                    throw new HubException("IOException when converting clob to a string", ioe);
                }

                ps.setString(14, strBuffer.toString());
            }
            else {
                ps.setString(14, " ");
            }
        }
        else if (nds.isMSSQL) {
            if (clob!= null) {
                long length = clob.length();
                Reader reader = clob.getCharacterStream();
                ps.setCharacterStream(14, reader, (int)length);
            }
            else {
                ps.setString(14, " ");
            }
        }
        else {
            ps.setClob(14, clob);
        }

        ps.setInt(15, oldrs.getInt("timestamp"));
        ps.setString(16, oldrs.getString("version"));
        ps.setString(17, UUID.getUUID());

        ps.executeUpdate();
    }

    /**
     * Builds the table name used in target statements. IDS gets the bare name lower-cased, Oracle
     * and SQL Server get the bare name, and other databases get newschema and a dot in front.
     * Example: newschema HUB and name OBJECTS give HUB.OBJECTS on DB2.
     */
    private String getTargetTableName(String name) {

        String fullTable = "";

        if (nds.isIDS){
            name = name.toLowerCase(Locale.ENGLISH);
        }

        if (nds.isIDS || nds.isOracle || nds.isMSSQL) {
            fullTable = name;
        }
        else {
            fullTable = newschema + "." + name;
        }
        return fullTable;
    }

    //   Add schema to query as required. Handles two cases:
    //     table.column refers to an old table (prepend old ds schema name on DB2)
    //     table refers to an old table (prepend old ds schema name on DB2)
    // 
    //   Must be performed before schemas are added to the query, otherwise
    //   you end up having to subtract out the schema name.
    private String internSchemaForOldTables (String sql, String table) {

        String fullTable = "";
        final DataSrc hubdb = ods;

        if (hubdb.isDB2) {
            fullTable = hubdb.getSchema() + "." + table;
        }
        else {
            fullTable = table;
        }
        // Only occurrences bounded by the characters below are changed. Example with DB2 schema
        // OLD and table objects: "select objects.title from objects where" becomes "select
        // OLD.objects.title from OLD.objects where". A name at the very end of the string is left
        // alone.
        sql = sql.replace(" " + table + ".", " " + fullTable + ".");
        sql = sql.replace("," + table + ".", "," + fullTable + ".");
        sql = sql.replace("(" + table + ".", "(" + fullTable + ".");
        sql = sql.replace(" " + table + " ", " " + fullTable + " ");
        sql = sql.replace(" " + table + ")", " " + fullTable + ")");
        return sql;
    }

    /**
     * Migrates a row from the objects table
     *
     * @param oldrs ResultSet pointing to the current row
     * @param ps PreparedStatement for adding a row to the new db
     * @throws SQLException
     */
    public void migrateObjectsRow(ResultSet oldrs, PreparedStatement ps) throws SQLException {

        // Parameters follow the column order of the objects insert. CONCEPT is always written as
        // an empty string rather than copied, and the id is left for the target to assign.
        ps.setString(1, oldrs.getString("title"));
        ps.setString(2, oldrs.getString("description"));
        ps.setString(3, oldrs.getString("url"));
        ps.setInt(4, oldrs.getInt("saved"));
        ps.setInt(5, oldrs.getInt("trackedpermission"));
        ps.setInt(6, oldrs.getInt("trackable"));
        int pluginId = oldrs.getInt("pluginid");
        ps.setInt(7, pluginId);
        ps.setString(8, oldrs.getString("objecttype"));
        ps.setString(9, "");
        ps.setString(10, oldrs.getString("creatorid"));
        ps.setInt(11, oldrs.getInt("timestamp"));
        ps.setString(12, oldrs.getString("version"));
        ps.setInt(13, oldrs.getInt("lifetime"));
        ps.setString(14, oldrs.getString("uuid"));

        // Add the correct mimetype for binary data
        String mimetype = (pluginId == 5
                || pluginId == 8 || pluginId == 19) ?
                "application/octet-stream" : "application/xml";

        // Plugin ids 5, 8 and 19 get application/octet-stream; every other plugin id, for example
        // 6, gets application/xml.
        ps.setString(15, mimetype);

        ps.executeUpdate();
    }

    /** Write a report to the log that lists object ids and titles for any objects
     *  that will not be migrated because their plugins are missing.
     *  A second section of the report issues warnings for any dependent objects that
     *  will not be migrated.
     */
    private void unmigratedObjectReport(DataSrc oldds) {

        log.warn( i18n.getString("upgrade.warning.unmigrated.objects") );

        // Lists missingPluginIds inline, each followed by a comma, and adds the old schema prefix
        // for DB2 and Derby. A regex then removes the comma before the closing parenthesis.
        // Example: ids 4 and 9 give "pluginid in (4,9,)", which becomes "pluginid in (4,9)".
        CompositeSQL prepSql = new CompositeSQL();
        ObjectTable ot = new ObjectTable();

        prepSql.add("select * from " +
                ((oldds.isDB2 | oldds.isDerby) ? oldds.getSchema() + "." : "") +
                    ot.getTableName() + " where " + "pluginid" + " in (");
        for (int id : missingPluginIds) {
            prepSql.add(Integer.toString(id));
            prepSql.add(",");
        }
        prepSql.add(")");
        prepSql.add(" order by objectid");

        // Remove the list comma that occurs before the ")"
        PlainSQL unmigObjSql = new PlainSQL(prepSql.text().replaceAll(",\\)", "\\)"));

        // Uses its own connection from the old data source, separate from oldconn, and closes it
        // once the dependency queries are done.
        Connection c = oldds.getConnection();
        List<Map<String, String>> unmigratedObjects = DBHelper.executeQuery(unmigObjSql, c);
        for (Map<String, String> unmigratedObject : unmigratedObjects) {
            String id = unmigratedObject.get("objectid");
            String title = unmigratedObject.get("title");
            // Add the object id to the list so that it can be omitted during the
            // planned object migration action
            skippedObjects.add(Integer.parseInt(id));
            log.warn( i18n.getString("upgrade.warning.unmigrated.object", id, title) );
        }

        /*
         * Find any objects that depend on these unmigrated objects.  Warn that they are not
         * getting migrated either.
         */
        log.warn( i18n.getString("upgrade.warning.downstream.dependents") );

        // Dependents are gathered across all unmigrated objects and de-duplicated by object id, so
        // an object depending on several of them is reported once. Only direct feeddependencies
        // rows are looked up, one level deep. The dependents are only logged; none is added to
        // skippedObjects.
        List<String> uniqueIds = new LinkedList<String>();
        List<Map<String, String>> uniqueList = new LinkedList<Map<String, String>>();

        for (Map<String, String> unmigratedObject : unmigratedObjects) {
            String entryid = unmigratedObject.get("objectid");

            CompositeSQL sql = new CompositeSQL();
            FeedDependenciesTable fdt = new FeedDependenciesTable();
            // For one unmigrated object, selects the feeddependencies rows that have it as
            // objectid1 and joins objectid0 to objects to get each dependent's id and title.
            sql.add("select o.objectid, o.title, " +
                    "f.objectid0, f.direct from " + 
                    ((oldds.isDB2 | oldds.isDerby) ? oldds.getSchema() + "." : "") +
                      fdt.getTableName(), " f join ",
                ((oldds.isDB2 | oldds.isDerby) ? oldds.getSchema() + "." : "") +
                    ot.getTableName());
            sql.add(" o on o.", "objectid", " = f.", "objectid0");
            sql.add(" where f.", "objectid1");
            sql.add(new IntParamSQL(" = ?", entryid));

            List<Map<String, String>> deps = DBHelper.executeQuery(sql, c);

            for (Map<String, String> dep : deps) {
                String id = dep.get("objectid");
                String title = dep.get("title");
                if (!uniqueIds.contains(id)) {
                    uniqueIds.add(id);
                    uniqueList.add(dep);
                }
            }
        }

        try {
            c.close();
        }
        catch (SQLException e) {
            log.warn("Error closing olddb connection", e);
        }

        for (Map<String, String> dep : uniqueList) {
            String id = dep.get("objectid");
            String title = dep.get("title");
            log.warn( i18n.getString("upgrade.warning.unmigrated.object", id, title) );
        }
    }
}
