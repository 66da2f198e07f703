package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * IMS Universal Driver Implementation of DatabaseMetaData
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Connection whose PSB supplies every row built here. It must be set before getSchemas() or
     * getTablePrivileges() is called, because both read it without a null check.
     */
    ConnectionImpl conn;

    /**
     * This method is defined by the JDBC specification.
     * 
     * Get the PCB Names for this USER/PSB
     */
    public ResultSet getSchemas() throws SQLException {

        // Entry tracing sits behind the FINER check, so the class name and thread ID strings are
        // built only when tracing is on.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getSchemas()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        GenericResultSetImpl resultSet = null;

        try {

            // 1003 and 1007 are the JDBC values of ResultSet.TYPE_FORWARD_ONLY and
            // ResultSet.CONCUR_READ_ONLY. The result is a one-pass, read-only set that rows are
            // added to below.
            resultSet = new GenericResultSetImpl(null, 0, 1003, 1007);

            PSBImpl allocatedPSB = conn.getPSB();
            // Both branches emit one row per PCB of the allocated PSB. Only the catalog-load
            // branch also appends the catalog PCBs.
            if (allocatedPSB.isCatalogLoad()) {

                // Catalog load: return the PCB names from the cache
                Vector<String> pcbNames = conn.getPSB().getPCBNames();

                // Add them to the response set
                String pcbName = null;
                Path path = null;

                try {

                    Iterator<String> pcbNameIter = pcbNames.iterator();
                    while (pcbNameIter.hasNext()) {
                        pcbName = pcbNameIter.next();

                        // A new row template is taken for each PCB, so no column value set for one
                        // row is carried into the next.
                        path = resultSet.getRowTemplate();
                        path.setString("TABLE_SCHEM", pcbName);
                        path.setString("TABLE_CATALOG", allocatedPSB.getIMSName());
                        String procOpts = allocatedPSB.getProcopts(allocatedPSB.getIMSName(), pcbName);
                        // A null processing option becomes an empty string, so every row has a
                        // value in PCB_PROCESSING_OPTIONS.
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        path.setString("DBD_NAME", allocatedPSB.getDBDName(allocatedPSB.getIMSName(), pcbName));
                        String dbdTimestamp = allocatedPSB.getDBDTimestamp(allocatedPSB.getIMSName(), pcbName);
                        // A missing DBD timestamp is reported as an empty string, not null.
                        if (dbdTimestamp == null) {
                            path.setString("DBD_TIMESTAMP", "");
                        } else {
                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                        }
                        resultSet.addRow(path);
                    }

                    // When this is not the Catalog PSB, the catalog PCBs are added as schemas as well
                    if (!(allocatedPSB.getIMSName().equals(PSBImpl.CATALOG_PSB))) {

                        // Return the first catalog PCB as a schema
                        path = resultSet.getRowTemplate();
                        // This block runs only when the allocated PSB is not the catalog PSB
                        // itself, so the catalog PCBs are never listed twice. Each catalog PCB's
                        // cache is loaded before its procopts, DBD name and timestamp are read by
                        // that same PCB name. The three blocks differ only in which catalog PCB
                        // constant they use.
                        allocatedPSB.loadCache(PSBImpl.CATALOG_PCB);
                        path.setString("TABLE_SCHEM", PSBImpl.CATALOG_PCB);
                        path.setString("TABLE_CATALOG", PSBImpl.CATALOG_PSB);
                        String procOpts = allocatedPSB.getProcopts(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB);
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        path.setString("DBD_NAME", allocatedPSB.getDBDName(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB));
                        String dbdTimestamp = allocatedPSB.getDBDTimestamp(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB);
                        if (dbdTimestamp == null) {
                            path.setString("DBD_TIMESTAMP", "");
                        } else {
                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                        }
                        resultSet.addRow(path);

                        // Return the second catalog PCB as a schema
                        path = resultSet.getRowTemplate();
                        // Same steps as the first catalog PCB, for the second.
                        allocatedPSB.loadCache(PSBImpl.CATALOG_PCB2);
                        path.setString("TABLE_SCHEM", PSBImpl.CATALOG_PCB2);
                        path.setString("TABLE_CATALOG", PSBImpl.CATALOG_PSB);
                        procOpts = allocatedPSB.getProcopts(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB2);
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        path.setString("DBD_NAME", allocatedPSB.getDBDName(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB2));
                        dbdTimestamp = allocatedPSB.getDBDTimestamp(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB2);
                        if (dbdTimestamp == null) {
                            path.setString("DBD_TIMESTAMP", "");
                        } else {
                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                        }
                        resultSet.addRow(path);

                        // Return the third catalog PCB as a schema
                        path = resultSet.getRowTemplate();
                        // Same steps as the first catalog PCB, for the third.
                        allocatedPSB.loadCache(PSBImpl.CATALOG_PCB3);
                        path.setString("TABLE_SCHEM", PSBImpl.CATALOG_PCB3);
                        path.setString("TABLE_CATALOG", PSBImpl.CATALOG_PSB);
                        procOpts = allocatedPSB.getProcopts(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB3);
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        path.setString("DBD_NAME", allocatedPSB.getDBDName(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB3));
                        dbdTimestamp = allocatedPSB.getDBDTimestamp(PSBImpl.CATALOG_PSB, PSBImpl.CATALOG_PCB3);
                        if (dbdTimestamp == null) {
                            path.setString("DBD_TIMESTAMP", "");
                        } else {
                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                        }
                        resultSet.addRow(path);

                    }
                } catch (DLIException e) {

                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getSchemas()", e);
                    }

                    // The DLIException is kept as the cause, so callers can still reach the
                    // IMS-level error through getCause().
                    SQLException sqlE = new SQLException(e.toString());
                    sqlE.initCause(e);
                    throw sqlE;
                }

            } else {

                // Same row layout as the catalog-load branch, except that a null DBD name is
                // turned into an empty string here.
                List<String> pcbNames = allocatedPSB.getPCBNames();

                // Add them to the response set
                String pcbName = null;
                Path path = null;
                try {

                    Iterator<String> pcbNameIter = pcbNames.iterator();
                    while (pcbNameIter.hasNext()) {
                        pcbName = pcbNameIter.next();

                        path = resultSet.getRowTemplate();
                        path.setString("TABLE_SCHEM", pcbName);
                        path.setString("TABLE_CATALOG", allocatedPSB.getIMSName());
                        String procOpts = allocatedPSB.getProcopts(allocatedPSB.getIMSName(), pcbName);
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        // In this branch a PCB with no DBD name still produces a row, with
                        // DBD_NAME set to an empty string.
                        String dbdName = allocatedPSB.getDBDName(allocatedPSB.getIMSName(), pcbName);
                        if (dbdName == null) {
                            path.setString("DBD_NAME", "");
                        } else {
                            path.setString("DBD_NAME", dbdName);
                        }
                        String dbdTimestamp = allocatedPSB.getDBDTimestamp(allocatedPSB.getIMSName(), pcbName);
                        if (dbdTimestamp == null) {
                            path.setString("DBD_TIMESTAMP", "");
                        } else {
                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                        }
                        resultSet.addRow(path);
                    }

                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getSchemas(String catalog, String schemaPattern)", e);
                    }
                    SQLException sqlE = new SQLException(e.toString());
                    sqlE.initCause(e);
                    throw sqlE;
                }

            }

            // Sorting happens once, after every row is added. The appended catalog PCB rows are
            // ordered together with the PSB's own PCBs instead of staying at the end.
            resultSet.orderResults();

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(this.getClass().getName(), "getSchemas()");
            }
            return resultSet;
        } catch (Throwable e) {
            // Any failure reaches the caller wrapped in a new SQLException, including the
            // SQLException built above. Unlike the entry and exit tracing, this call is not
            // guarded by a level check.
            logger.throwing(this.getClass().getName(), "", e);
            throw new SQLException(e);
        }
    }

    /**
     * Retrieves the string that can be used to escape wildcard characters. This is the string that can be used to escape '_' or '%' in the string pattern
     * style catalog search parameters.
     * <P>
     * The '_' character represents any single character;
     * <P>
     * The '%' character represents any sequence of zero or more characters.
     * 
     * @return the string used to escape wildcard characters
     */
    public String getSearchStringEscape() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getSearchStringEscape()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getSearchStringEscape()", "\\");
        }
        // The Java literal "\\" is a single backslash. A caller writes "\_" to match a literal
        // underscore in a name pattern.
        return "\\";
    }

    /**
     * Retrieves a comma-separated list of string functions available with this database. These are the Open Group CLI string functions.
     * 
     * @return the list of string functions
     */
    public String getStringFunctions() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getStringFunctions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getStringFunctions()", " ");
        }
        // A single space is returned, not an empty string, so callers get a non-empty value that
        // names no function.
        return " ";
    }

    /**
     * Retrieves the table hierarchies defined in a particular schema in this database. Only supertable information for tables matching the catalog,
     * schema and table name are returned. The table name parameter may be a fully qualified name. In this case, the catalog and schemaPattern parameters
     * are ignored. If a table does not have a super table, it is not listed here. Supertables for a table itself are not listed here. Unlike most
     * JDBC methods, this method does not use the "search pattern" conventions.
     * 
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema - ignored if the tableNamePattern is a fully qualified name
     * @param tableNamePattern a table name pattern; may be a fully qualified name
     * @return a <code>ResultSet</code> object in which a row gives information about the designated table's supertable
     */
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema Pattern = " + schemaPattern;
            parms[2] = "Table Name Pattern = " + tableNamePattern;
            logger.entering(this.getClass().getName(), "getSuperTables(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // No rows are ever added, so every call returns an empty result set whatever the
        // arguments. The arguments are only traced.
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 14, 1003, 1007);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getSuperTables(String, String, String)");
        }
        return resultSet;
    }

    /**
     * Retrieves the user-defined type (UDT) hierarchies defined in a particular schema in this database. Only the immediate super type/ sub type
     * relationship is modeled.
     * <P>
     * Only supertype information for UDTs matching the catalog, schema, and type name is returned. The type name parameter may be a fully-qualified
     * name. When the UDT name supplied is a fully-qualified name, the catalog and schemaPattern parameters are ignored.
     * <P>
     * If a UDT does not have a direct super type, it is not listed here. A row of the <code>ResultSet</code> object returned by this method describes
     * the designated UDT and a direct supertype. A row has the following columns:
     * <OL>
     * <LI><B>TYPE_CAT</B> String => the UDT's catalog (may be <code>null</code>)
     * <LI><B>TYPE_SCHEM</B> String => UDT's schema (may be <code>null</code>)
     * <LI><B>TYPE_NAME</B> String => type name of the UDT
     * <LI><B>SUPERTYPE_CAT</B> String => the direct super type's catalog (may be <code>null</code>)
     * <LI><B>SUPERTYPE_SCHEM</B> String => the direct super type's schema (may be <code>null</code>)
     * <LI><B>SUPERTYPE_NAME</B> String => the direct super type's name
     * </OL>
     * 
     * @param catalog a catalog name; "" retrieves those without a catalog. Ignored if <tt>typeNamePattern</tt> is a fully qualified name.
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema. Ignored if the <tt>typeNamePattern</tt> is a fully qualified name.
     * @param typeNamePattern a UDT name pattern; may be a fully-qualified name.
     * @return a <code>ResultSet</code> object in which each row describes a UDT's direct super type. An empty <code>ResultSet</code> object is returned
     *         if the specified UDT has no direct super type.
     */
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema Pattern = " + schemaPattern;
            parms[2] = "Type Name Pattern = " + typeNamePattern;
            logger.entering(this.getClass().getName(), "getSuperTypes(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // As with getSuperTables, the result is always empty. The arguments are used only for
        // tracing.
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 15, 1003, 1007);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getSuperTypes(String, String, String)");
        }
        return resultSet;
    }

    /**
     * Retrieves a comma-separated list of system functions available with this database. These are the Open Group CLI system functions.
     * 
     * @return the list of system functions
     */
    public String getSystemFunctions() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getSystemFunctions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getSystemFunctions()", " ");
        }
        // A single space, as for getStringFunctions.
        return " ";
    }

    /**
     * Retrieves a ResultSet containing a description of the access rights for each table available in a catalog. Note that a table privilege applies
     * to one or more columns in the table. It would be wrong to assume that this privilege applies to all columns (this may be true for some systems
     * but is not true for all.)
     * <P>
     * Only privileges matching the schema and table name criteria are returned. They are ordered by TABLE_SCHEM, TABLE_NAME, and PRIVILEGE .
     * <P>
     * Each privilege description has the following columns:
     * <OL>
     * <LI><B>TABLE_CAT</B> String => table catalog (may be null)
     * <LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     * <LI><B>TABLE_NAME</B> String => table name
     * <LI><B>GRANTOR</B> => grantor of access (may be null)
     * <LI><B>GRANTEE</B> String => grantee of access
     * <LI><B>PRIVILEGE</B> String => name of access (SELECT, INSERT, UPDATE, REFRENCES, ...)
     * <LI><B>IS_GRANTABLE</B> String => "YES" if grantee is permitted to grant to others; "NO" if not; null if unknown
     * </OL>
     * 
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern a table name pattern
     * @return <code>ResultSet</code> - each row is a table privilege description
     * @see #getSearchStringEscape
     */
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema Pattern = " + schemaPattern;
            parms[2] = "Table Name Pattern = " + tableNamePattern;
            logger.entering(this.getClass().getName(), "getTablePrivileges(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Filled with one row per privilege per matching table. An argument rejected below still
        // gets this empty set back, sorted.
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 16, 1003, 1007);
        boolean process = true;
        boolean allCatalogs = false;
        Path path = null;
        // Check parameter
        if ((catalog != null && catalog.equals("")) || (schemaPattern != null && schemaPattern.equals(""))) {
            // An empty catalog or schema asks for objects without a catalog or schema. No such
            // rows are produced, so the lookup is skipped.
            process = false;
        }
        // A null catalog means every catalog returned by getCatalogs() is searched. A null pattern
        // means "%", which matches any name.
        if (process) {
            if (catalog == null) {
                allCatalogs = true;
            }

            if (catalog == null) {
                allCatalogs = true;
            }
            if (tableNamePattern == null) {
                tableNamePattern = "%";
            } else {
                // Patterns are trimmed and upper-cased before matching, so "  dept%" and "DEPT%"
                // select the same tables.
                tableNamePattern = tableNamePattern.trim().toUpperCase();
            }
            if (schemaPattern == null) {
                schemaPattern = "%";
            } else {
                schemaPattern = schemaPattern.trim().toUpperCase();
            }
            try {
                PSBImpl psb = conn.getPSB();
                String pcbProcopts = null;
                String[] pcbPrivileges = null;
                // The three branches below build rows the same way. They differ only in where the
                // catalog and schema names come from and in what TABLE_CAT reports.
                if (allCatalogs) {
                    ResultSet rsGC = getCatalogs();
                    while (rsGC.next()) {
                        String curCatalog = rsGC.getString(1);
                        ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
                        String schemaName = null;
                        DatabaseSegment segment = null;
                        while (rsGS.next()) {
                            // Schema names are trimmed before they are used as cache keys and
                            // compared with the catalog PCB constants.
                            schemaName = rsGS.getString(1).trim();
                            // A schema whose PSB/PCB cache cannot be loaded is skipped without
                            // error and contributes no rows.
                            if (psb.loadCacheForPSBPCB(curCatalog, schemaName, true)) {
                                pcbProcopts = psb.getProcopts(curCatalog, schemaName);
                                Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopts);
                                // The PCB's processing options become one privilege per element.
                                // These are used for every matching segment that has no options of
                                // its own.
                                pcbPrivileges = new String[pcbPrivilegesVector.size()];
                                pcbPrivilegesVector.toArray(pcbPrivileges);
                                DatabaseSegment rootSegment;
                                rootSegment = psb.getRootDatabaseSegment(curCatalog, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        // A segment's own processing options replace the PCB's,
                                        // not add to them. A table gets only its segment
                                        // privileges when it has any, and only the PCB privileges
                                        // otherwise.
                                        String senSegProcopts = psb.getDatabaseSegment(curCatalog, schemaName, tables.elementAt(i)).getProcopts();
                                        if (senSegProcopts == null) {
                                            // One row per privilege. Example: PCB options that
                                            // parse into 2 privileges, over 3 matching tables with
                                            // no segment options, give 6 rows for that schema.
                                            for (int j = 0; j < pcbPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                // Catalog PCBs can appear in any catalog's schema
                                                // list. Their rows report the catalog PSB as
                                                // TABLE_CAT, not the catalog being iterated.
                                                if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                                    path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                } else {
                                                    path.setString("TABLE_CAT", curCatalog);
                                                }
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", pcbPrivileges[j]);
                                                // Privileges are never reported as grantable, and
                                                // the grantee is always the connection's user name.
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        } else {
                                            Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
                                            String[] senSegPrivileges = new String[senSegPrivilegesVector.size()];
                                            senSegPrivilegesVector.toArray(senSegPrivileges);
                                            for (int j = 0; j < senSegPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                                    path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                } else {
                                                    path.setString("TABLE_CAT", curCatalog);
                                                }
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", senSegPrivileges[j]);
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The catalog PSB name is compared without regard to case. Every row in this
                    // branch reports the constant name, not the caller's spelling.
                    if (catalog.equalsIgnoreCase(PSBImpl.CATALOG_PSB)) {
                        ResultSet rs = getSchemas(PSBImpl.CATALOG_PSB, schemaPattern);
                        String schemaName = null;
                        while (rs.next()) {
                            schemaName = rs.getString(1).trim();
                            if (psb.loadCacheForPSBPCB(PSBImpl.CATALOG_PSB, schemaName, true)) {
                                pcbProcopts = psb.getProcopts(PSBImpl.CATALOG_PSB, schemaName);
                                Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopts);
                                pcbPrivileges = new String[pcbPrivilegesVector.size()];
                                pcbPrivilegesVector.toArray(pcbPrivileges);
                                DatabaseSegment rootSegment;
                                rootSegment = psb.getRootDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        String senSegProcopts = psb.getDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName, tables.elementAt(i)).getProcopts();
                                        if (senSegProcopts == null) {
                                            for (int j = 0; j < pcbPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", pcbPrivileges[j]);
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        } else {
                                            Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
                                            String[] senSegPrivileges = new String[senSegPrivilegesVector.size()];
                                            senSegPrivilegesVector.toArray(senSegPrivileges);
                                            for (int j = 0; j < senSegPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", senSegPrivileges[j]);
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other catalog is passed to getSchemas and written to TABLE_CAT
                        // exactly as the caller gave it, without trimming or case change.
                        ResultSet rs = getSchemas(catalog, schemaPattern);
                        String schemaName = null;
                        while (rs.next()) {
                            schemaName = rs.getString(1).trim();
                            if (psb.loadCacheForPSBPCB(catalog, schemaName, true)) {
                                pcbProcopts = psb.getProcopts(catalog, schemaName);
                                Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopts);
                                pcbPrivileges = new String[pcbPrivilegesVector.size()];
                                pcbPrivilegesVector.toArray(pcbPrivileges);
                                DatabaseSegment rootSegment;
                                rootSegment = psb.getRootDatabaseSegment(catalog, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        String senSegProcopts = psb.getDatabaseSegment(catalog, schemaName, tables.elementAt(i)).getProcopts();
                                        if (senSegProcopts == null) {
                                            for (int j = 0; j < pcbPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                path.setString("TABLE_CAT", catalog);
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", pcbPrivileges[j]);
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        } else {
                                            Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
                                            String[] senSegPrivileges = new String[senSegPrivilegesVector.size()];
                                            senSegPrivilegesVector.toArray(senSegPrivileges);
                                            for (int j = 0; j < senSegPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                path.setString("TABLE_CAT", catalog);
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                path.setString("GRANTOR", ("null"));
                                                path.setString("GRANTEE", getUserName());
                                                path.setString("PRIVILEGE", senSegPrivileges[j]);
                                                path.setString("IS_GRANTABLE", "NO");
                                                resultSet.addRow(path);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (DLIException e) {

                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getTablePrivileges(String, String, String)", e);
                }

                SQLException sqlE = new SQLException(e.toString());
                sqlE.initCause(e);
                throw sqlE;
            }
        }
        // Rows are sorted once, after all catalogs and schemas are processed, so the order does
        // not depend on which branch produced them.
        resultSet.orderResults();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getTablePrivileges(String, String, String)");
        }
        return resultSet;
    }

}
