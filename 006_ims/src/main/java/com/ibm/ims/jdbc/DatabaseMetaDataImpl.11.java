package com.ibm.ims.jdbc;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SegmentNotFoundException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the JDBC database metadata interface for IMS.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
    private final static Logger logger = Logger
    .getLogger("com.ibm.ims.db.opendb.jdbc");
    ConnectionImpl conn;

    private DatabaseSegment getTable(String psbName, String pcbName, String segmentName) throws SQLException {

        DatabaseSegment databaseSegment = null;

        try {
            databaseSegment = conn.getPSB().getDatabaseSegment(psbName, pcbName, segmentName);
        } catch (SegmentNotFoundException e) {
            // Only SegmentNotFoundException is converted here, with its message and cause kept.
            SQLException sqlE = new SQLException(e.toString());
            sqlE.initCause(e);
            throw sqlE;
        }

        return databaseSegment;
    }

    /**
     * Retrieve the full collection of fields belonging to a segment table, including key feedback columns
     * implied by parent segments.  Include first the key feedback columns, then the regular columns
     * for the segment.
     * 
     * @param psbName PSB of interest
     * @param schema database PCB of interest
     * @param dbSegment database segment of interest
     * @return full collection of BaseField objects for segment table
     */
    private Collection<BaseField> getColumnsIncludingKeyFeedbackColumns(String psbName,
            String schema, DatabaseSegment dbSegment) throws SQLException {

        Vector<BaseField> allColumns = new Vector<BaseField>();

        try {

            // The map is walked in ascending key order, so parent key feedback columns come out in
            // that order, ahead of the segment's own columns.
            TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB()
            .getSegmentHierarchy(psbName, schema,
                    dbSegment.getName());

            // This is the set of feedback columns from the segment hierarchy.
            // This excludes the final segment in the hierarchy, essentially the table
            // that this method started with to retrieve the full hierarchy.  Key
            // feedback columns are only created using the higher level segments.

            Iterator<DatabaseSegment> iter = hierarchy.values().iterator();

            DatabaseSegment segment = null;

            while (iter.hasNext()) {

                segment = iter.next();

                // Only segments that have a successor contribute key feedback columns, so the last
                // entry, the segment this method was called for, adds none here.
                if (iter.hasNext()) {

                    Vector keyFields = segment.getKeyFields();

                    // A segment without key fields adds no feedback columns; the walk continues
                    // with the next segment.
                    if (keyFields != null) {

                        DatabaseField field = null;

                        for (int i = 0; i < keyFields.size(); i++) {

                            field = (DatabaseField) keyFields.elementAt(i);

                            // Feedback columns are named after their owning segment, so equal key
                            // field names in different parents stay distinct; for example, segment
                            // "HOSPITAL" with key field "HOSPCODE" gives "HOSPITAL_HOSPCODE".
                            String columnName =
                                new StringBuffer(segment.getName()).append("_").append(
                                        field.getName()).toString();

                            int length = field.getLength();

                            // The copy keeps the type, converter, length, IMS name, key type and
                            // remarks of the parent key field and changes only the name.
                            DatabaseField newField =
                                new DatabaseField(columnName, field.getType(),
                                        field.getTypeConverter(), length, field
                                        .getIMSName(), field.getKeyType(),
                                        field.getRemarks());

                            allColumns.add(newField);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building the feedback columns is rethrown as a SQLException with
            // the original exception as its cause.
            SQLException sqlE = new SQLException(e.toString());
            sqlE.initCause(e);
            throw sqlE;
        }

        // Regular columns are appended after every feedback column, which gives the order promised
        // above.
        Iterator<BaseField> regularColumnIter = dbSegment.getFields().iterator();

        // Now get the regular columns

        while (regularColumnIter.hasNext()) {

            allColumns.add(regularColumnIter.next());
        }

        return allColumns;
    }

    /**
     * Retrieves the names of the length fields of a variable length segment. 
     * @param dbSegment database segment of interest
     * @return Vector containing names of length fields.  Return null for fixed-length segments.
     */
    private Vector<String> getLLFieldNames(DatabaseSegment dbSegment) throws SQLException {

        if (!dbSegment.isVariableLength()) {

            return null;
        }

        Vector<String> llFieldNames = new Vector<String>();

        try {

            Iterator<FieldEntry> fields = dbSegment.getFieldEntries().iterator();

            FieldEntry field = null;

            while (fields.hasNext()) {

                field = fields.next();

                // A field at offset 0 with a length of 2 bytes counts as a length field. A
                // variable-length segment with no such field yields an empty Vector, not null.
                if ((field.getOffset() == 0) && (field.getBaseField().getLength() == 2)) {
                    llFieldNames.add(field.getBaseField().getName());
                }
            }

        } catch (Exception e) {
            SQLException sqlE = new SQLException(e.toString());
            sqlE.initCause(e);
            throw sqlE;
        }

        return llFieldNames;
    }
    
    /**
     * Function to determine matching based on JDBC spec pattern matching rules,
     * where "%" is a wildcard for any number of characters and "_" is a wildcard
     * for one character.  The pattern can have as many wildcards as required.
     * 
     * @param value value to match against potentially including wildcards
     * @param pattern pattern to match
     * @return true if value matches pattern
     */
    private boolean patternMatch(String value, String pattern) {
        
        // The replacements turn the JDBC wildcards into regex: "PCB%" becomes "PCB.*" and "PCB_1"
        // becomes "PCB.1".
        String regexPattern = pattern.replace("%", ".*");
        regexPattern = regexPattern.replace("_", ".");
        
        // String.matches needs the whole value to match, so "PCB%" matches "PCB01" but not
        // "XPCB01". The comparison is case-sensitive; getSchemas upper-cases the pattern first.
        return value.matches(regexPattern);
    }

    @Override
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        // This method always throws; the inserted method signature names the unsupported call in
        // the FUNCTION_NOT_SUPPORTED message.
        Object[] inserts = {"DatabaseMetaData.autoCommitFailureClosesAllResultSets()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException {
        Object[] inserts = {"DatabaseMetaData.getClientInfoProperties()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern,
            String functionNamePattern, String columnNamePattern) throws SQLException {
        Object[] inserts = {
                "DatabaseMetaData.getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
    throws SQLException {
        Object[] inserts = {
                "DatabaseMetaData.getFunctions(String catalog, String schemaPattern, String functionNamePattern)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        Object[] inserts = {"DatabaseMetaData.getRowIdLifetime()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    /**
     * The schemas correspond to the PCBs of the PSB.  If a catalog (PSB name) is
     * provided, return all PCB names matching the provided schema match pattern.
     * 
     * A null catalog means to use the IMS PSB of the connection, unless the
     * connection spec asks for all metadata, in which case the PCBs of every
     * catalog are returned.
     */
    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema Patter = " + schemaPattern;
            logger.entering(getClass().getName(), "getSchemas(String catalog, String schemaPattern)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean allCatalogs = false;

        PSBImpl allocatedPSB = conn.getPSB();

        //null catalog means to use the IMS PSB of the
        //connection, or every catalog if all metadata
        //is requested by the connection spec.

        if (catalog == null) {

            // With all metadata requested, a null catalog lists the PCBs of every catalog instead
            // of defaulting to the allocated PSB.
            if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()) {

                allCatalogs = true;

            } else {

                catalog = allocatedPSB.getIMSName();
            }
        }

        //null schema pattern means to return all PCBs for
        //the requested catalog

        if (schemaPattern == null) {

            schemaPattern = "%";

        } else {
            // Only a supplied pattern is trimmed and upper-cased; the catalog name is used exactly
            // as passed.
            schemaPattern = schemaPattern.trim().toUpperCase();
        }

        GenericResultSetImpl resultSet = null;

        try {

            resultSet = new GenericResultSetImpl(null, 0, ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            // With catalog load, PCB names come from the loaded PSB metadata. Without it, only the
            // allocated PSB's own PCB list is available.
            if (allocatedPSB.isCatalogLoad()) {

                if (allCatalogs) {

                    // Each catalog returned by getCatalogs is loaded in turn. A DLIException for
                    // any one catalog ends the whole call, and no partial result is returned.
                    ResultSet rs = getCatalogs();

                    while (rs.next()) {

                        String curCatalog = rs.getString(1);

                        try {

                            // When the metadata load returns false, that catalog adds no rows and
                            // the loop moves on to the next one.
                            if (allocatedPSB.loadPSBMetadata(curCatalog, true)) {

                                List<String> pcbNames = allocatedPSB.getPCBListForPSB(
                                        curCatalog);

                                Path path = null;

                                Iterator<String> pcbNameIter = pcbNames.iterator();

                                String pcbName = null;

                                while (pcbNameIter.hasNext()) {

                                    pcbName = pcbNameIter.next();

                                    if (patternMatch(pcbName, schemaPattern)) {

                                        path = resultSet.getRowTemplate();

                                        path.setString("TABLE_SCHEM", pcbName);

                                        path.setString("TABLE_CATALOG", curCatalog);
                                        
                                        String procOpts = allocatedPSB.getProcopts(curCatalog, pcbName);
                                        
                                        // A missing processing option or DBD timestamp is stored
                                        // as an empty string, so these columns never hold null in
                                        // the result.
                                        if (procOpts == null) {
                                            
                                            path.setString("PCB_PROCESSING_OPTIONS", "");
                                            
                                        } else {
                                            
                                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                                        }

                                        path.setString("DBD_NAME", allocatedPSB.getDBDName(curCatalog, pcbName));
                                        
                                        String dbdTimestamp = allocatedPSB.getDBDTimestamp(curCatalog, pcbName);
                                        
                                        if (dbdTimestamp == null) {
                                            
                                            path.setString("DBD_TIMESTAMP", "");
                                            
                                        } else {
                                            
                                            path.setString("DBD_TIMESTAMP", dbdTimestamp);
                                        }

                                        resultSet.addRow(path);
                                    }
                                }
                            }

                        } catch (DLIException e) {
                            if (logger.isLoggable(Level.FINER)) {
                                logger.throwing(getClass().getName(),
                                        "getSchemas(String catalog, String schemaPattern)", e);
                            }
                            SQLException sqlE = new SQLException(e.toString());
                            sqlE.initCause(e);
                            throw sqlE;
                        }
                    }

                } else {

                    // If loading the requested catalog returns false, the result set is returned
                    // empty.
                    if (allocatedPSB.loadPSBMetadata(catalog, true)) {

                        List<String> pcbNames = allocatedPSB.getPCBListForPSB(catalog);

                        Path path = null;

                        try {

                            Iterator<String> pcbNameIter = pcbNames.iterator();

                            String pcbName = null;

                            while (pcbNameIter.hasNext()) {

                                pcbName = pcbNameIter.next();

                                if (patternMatch(pcbName, schemaPattern)) {

                                    path = resultSet.getRowTemplate();

                                    path.setString("TABLE_SCHEM", pcbName);

                                    path.setString("TABLE_CATALOG", catalog);
                                    
                                    String procOpts = allocatedPSB.getProcopts(catalog, pcbName);
                                    
                                    if (procOpts == null) {
                                        
                                        path.setString("PCB_PROCESSING_OPTIONS", "");
                                        
                                    } else {
                                        
                                        path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                                    }

                                    path.setString("DBD_NAME", allocatedPSB.getDBDName(catalog, pcbName));
                                    
                                    String dbdTimestamp = allocatedPSB.getDBDTimestamp(catalog, pcbName);
                                    
                                    if (dbdTimestamp == null) {
                                        
                                        path.setString("DBD_TIMESTAMP", "");
                                        
                                    } else {
                                        
                                        path.setString("DBD_TIMESTAMP", dbdTimestamp);
                                    }

                                    resultSet.addRow(path);
                                }
                            }

                        } catch (DLIException e) {
                            if (logger.isLoggable(Level.FINER)) {
                                logger.throwing(getClass().getName(),
                                        "getSchemas(String catalog, String schemaPattern)", e);
                            }
                            SQLException sqlE = new SQLException(e.toString());
                            sqlE.initCause(e);
                            throw sqlE;
                        }
                    }
                }

            } else {

                // Without catalog load only the allocated PSB is known.
                // If it matches the catalog parameter, then 
                // return its schemas.

                if (allocatedPSB.getIMSName().trim().equalsIgnoreCase(catalog.trim())) {

                    List<String> pcbNames = allocatedPSB.getPCBNames();

                    Path path = null;

                    try {

                        Iterator<String> pcbNameIter = pcbNames.iterator();

                        String pcbName = null;

                        while (pcbNameIter.hasNext()) {

                            pcbName = pcbNameIter.next();

                            if (patternMatch(pcbName, schemaPattern)) {

                                path = resultSet.getRowTemplate();

                                path.setString("TABLE_SCHEM", pcbName);

                                path.setString("TABLE_CATALOG", catalog);
                                
                                String procOpts = allocatedPSB.getProcopts(catalog, pcbName);
                                
                                if (procOpts == null) {
                                    
                                    path.setString("PCB_PROCESSING_OPTIONS", "");
                                    
                                } else {
                                    
                                    path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                                }
                                
                                String dbdName = allocatedPSB.getDBDName(catalog, pcbName);
                                
                                if (dbdName == null) {
                                    
                                    path.setString("DBD_NAME", "");
                                    
                                } else {
                                    
                                    path.setString("DBD_NAME", dbdName);
                                }
                                
                                String dbdTimestamp = allocatedPSB.getDBDTimestamp(catalog, pcbName);
                                
                                if (dbdTimestamp == null) {
                                    
                                    path.setString("DBD_TIMESTAMP", "");
                                    
                                } else {
                                    
                                    path.setString("DBD_TIMESTAMP", dbdTimestamp);
                                }
                                
                                resultSet.addRow(path);
                            }
                        }

                    } catch (DLIException e) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.throwing(getClass().getName(),
                                    "getSchemas(String catalog, String schemaPattern)", e);
                        }
                        SQLException sqlE = new SQLException(e.toString());
                        sqlE.initCause(e);
                        throw sqlE;
                    }
                }
            }
        } catch (Throwable e) {

            // The failure is logged here at every log level, unlike the FINER-guarded logging
            // elsewhere in this method.
            logger.throwing(getClass().getName(), "", e);

            // Every failure is wrapped once more here, including the SQLExceptions built in the
            // inner catch blocks, so callers find the original error in the cause chain.
            throw new SQLException(e);
        }

        // The exit log is written before the rows are ordered.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "getSchemas(String catalog, String schemaPattern)", resultSet);
        }

        // Rows are sorted only after every catalog has been added, so the insertion order above
        // does not affect the order the caller sees.
        resultSet.orderResults();

        return resultSet;
    }

    @Override
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        Object[] inserts = {"DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // This always throws rather than returning false, so callers that probe for wrappers
        // receive a SQLException.
        Object[] inserts = {"DatabaseMetaData.isWrapperFor(Class<?> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // This always throws, whatever interface is requested.
        Object[] inserts = {"DatabaseMetaData.unwrap(Class<T> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern,
            String tableNamePattern, String columnNamePattern) throws SQLException {
        Object[] inserts = {"DatabaseMetaData.getPseudoColumns(String, String, String, String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        Object[] inserts = {"DatabaseMetaData.generatedKeyAlwaysReturned()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }
}
