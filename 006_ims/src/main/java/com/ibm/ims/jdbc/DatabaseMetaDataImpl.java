/*
 * Answers JDBC metadata queries for a connection whose catalogs are PSB names, whose schemas are
 * PCB names and whose tables are database segments. Capability and limit queries return fixed
 * values. The listing queries fill a GenericResultSetImpl row by row from the PSB metadata that
 * conn.getPSB() exposes. Most listing queries share one walk: catalogs from getCatalogs or the
 * argument, PCBs from getSchemas(catalog, pattern), a metadata load per PCB, then the segment
 * tree, with patternMatch filtering names. Private helpers supply type codes, sizes, ordinal
 * positions, key feedback columns and procopt-derived privileges, and each row-building query
 * calls orderResults after its last row.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.math.BigDecimal;
import java.sql.Clob;
import java.util.Collection;
import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import java.sql.Array;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.TreeMap;
import com.ibm.ims.opendb.BuildNumber;
import com.ibm.ims.dli.SecondaryIndexDatabaseField;
import java.util.List;
import java.util.regex.Pattern;
import java.sql.Types;
import com.ibm.ims.dli.SegmentNotFoundException;
import java.sql.RowIdLifetime;

// DatabaseMetaData Implementation

public class DatabaseMetaDataImpl implements DatabaseMetaData {

	/**
	 * One logger for all instances. Every trace call sits behind isLoggable(Level.FINER), so the
	 * parameter arrays, the string concatenation and the thread id lookups are only paid for when
	 * FINER tracing is enabled.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Source of everything dynamic in this class: the PSB metadata (getPSB), the current catalog,
	 * the data source's user, server, port and database name, the LL-field display switch and the
	 * transaction isolation level. Package-visible and assigned in the constructor.
	 */
	ConnectionImpl conn;
	/**
	 * Privilege names reported in the PRIVILEGE column. They are the same strings parseProcopts
	 * emits, which is what lets getColumnPrivileges find and remove UPDATE_PRIV by equality inside
	 * the parsed vectors.
	 */
	private static final String SELECT_PRIV = "SELECT";
	private static final String INSERT_PRIV = "INSERT";
	private static final String UPDATE_PRIV = "UPDATE";
	private static final String DELETE_PRIV = "DELETE";
	
	/**
	 * Stores the connection and nothing else. No metadata is read or cached here, so every query
	 * reflects the PSB state at the moment it runs rather than the state at construction time.
	 */
	public DatabaseMetaDataImpl(ConnectionImpl conn) 
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "DatabaseMetaDataImpl(ConnectionImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
	    this.conn = conn;
	    
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "DatabaseMetaDataImpl(ConnectionImpl)");
		}
	}
	
    /**
     * Fixed answer false, in line with getProcedures and getProcedureColumns returning empty
     * result sets and supportsStoredProcedures returning false.
     */
    public boolean  allProceduresAreCallable() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "allProceduresAreCallable()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "allProceduresAreCallable()", false);
    	}
    	
		return false;
    }
    
    /**
     * Fixed answer true. It is not derived from the PROCOPT privileges that getTablePrivileges
     * reports per segment.
     */
    public boolean  allTablesAreSelectable() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "allTablesAreSelectable()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "allTablesAreSelectable()", true);
    	}
    	
		return true;
    }
    
    /**
     * Fixed false; read together with dataDefinitionIgnoredInTransactions returning true,
     * definition statements neither commit nor take part in a transaction.
     */
    public boolean  dataDefinitionCausesTransactionCommit() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "dataDefinitionCausesTransactionCommit()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "dataDefinitionCausesTransactionCommit()", false);
    	}
    	
		return false;
    }
    
    /**
     * Companion of dataDefinitionCausesTransactionCommit; a fixed true that does not depend on the
     * connection.
     */
    public boolean  dataDefinitionIgnoredInTransactions() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "dataDefinitionIgnoredInTransactions()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "dataDefinitionIgnoredInTransactions()", true);	
    	}
    	
		return true;
    }
    
    /**
     * Returns false for every result set type; the type argument only reaches the trace.
     */
    public boolean  deletesAreDetected(int type) throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "deletesAreDetected(int)", type);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "deletesAreDetected(int)", false);
    	}
    	
		return false;
    }
    
    /**
     * Fixed false; getMaxRowSize reports 0, so no row-size figure exists for blobs to be counted
     * against.
     */
    public boolean  doesMaxRowSizeIncludeBlobs() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "doesMaxRowSizeIncludeBlobs()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "doesMaxRowSizeIncludeBlobs()", false);
    	}
    	
		return false;
    }
    
    /**
     * Returns an ATTRIBUTES result set with no rows for any combination of arguments, which are
     * only used for tracing. Nothing is added, so no orderResults call is made.
     */
    public ResultSet  getAttributes(String catalog,
            String schemaPattern,
            String typeNamePattern,
            String attributeNamePattern) throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		Object[] parms = new Object[4];
    		parms[0] = "Catalog = " + catalog;
    		parms[1] = "Schema Pattern = " + schemaPattern;
    		parms[2] = "Type Name Pattern = " + typeNamePattern;
    		parms[3] = "Attribute Name Pattern = " + attributeNamePattern;
    		logger.entering(this.getClass().getName(), 
    				"getAttributes(String, String, String, String)", parms);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.ATTRIBUTES, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "getAttributes(String, String, String, String)");
    	}
    	
		return resultSet;
    }

    /**
     * Same shape as getAttributes: an empty BEST_ROW_IDENTIFIER result whatever the table, scope
     * or nullable argument.
     */
    public ResultSet  getBestRowIdentifier(String catalog,
            String schema,
            String table,
            int scope,
            boolean nullable) throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		Object[] parms = new Object[5];
    		parms[0] = "Catalog = " + catalog;
    		parms[1] = "Schema = " + schema;
    		parms[2] = "Table = " + table;
    		parms[3] = "Scope = " + scope;
    		parms[4] = "Nullable = " + nullable;
    		logger.entering(this.getClass().getName(), 
    				"getBestRowIdentifier(String, String, String, int, boolean)", parms);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.BEST_ROW_IDENTIFIER, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
    				"getBestRowIdentifier(String, String, String, int, boolean)");
    	}
    	
		return resultSet;
    }

    /**
     * Fixed separator, paired with isCatalogAtStart returning false.
     */
    public String  getCatalogSeparator() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getCatalogSeparator()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "getCatalogSeparator()", ".");
    	}
    	
		return ".";
    }
    
    /**
     * Fixed term; the catalogs it names are the PSB names that getCatalogs lists.
     */
    public String  getCatalogTerm() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getCatalogTerm()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "getCatalogTerm()", "catalog");
    	}
    	
		return "catalog";
    }
    
    /**
     * Builds one TABLE_CAT/TIMESTAMP row per catalog in one of two modes. With all metadata
     * requested and a catalog-loaded PSB, every PSB named in the catalog HEADER whose metadata
     * loads becomes a row. Otherwise the connection's catalog is listed, followed by the catalog
     * PSB when metadata comes from the catalog and the allocated PSB is a different one. Other
     * metadata methods iterate this result when their catalog argument is null, so its rows decide
     * which PSBs they scan.
     */
    public ResultSet  getCatalogs() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
                logger.entering(this.getClass().getName(), "getCatalogs()");
                logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        GenericResultSetImpl resultSet = null;
        try {
            // Forward-only, read-only set that the rows below are appended to; callers such as
            // getSchemas and getColumns read the catalog name from its column 1.
            resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.CATALOGS,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            // The allocated PSB decides the mode: its connection spec carries the all-metadata
            // switch, and isCatalogLoad tells whether metadata came from the catalog.
            PSBImpl allocatedPSB = conn.getPSB();
            // With all metadata requested from the catalog, report every PSB it holds
            if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()
                            && allocatedPSB.isCatalogLoad()) {
                // Query the catalog HEADER for all PSBs.
                Statement st = conn.createStatement();
                // Names are gathered into a list and the statement is closed before any PSB
                // metadata is loaded, so the loads below never run while this query's statement is
                // still open.
                Vector<String> psbsInCatalog = new Vector<String>();
                try {
                    ResultSet rs = st.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE='PSB'");
                    while (rs.next()) {
                        psbsInCatalog.add(rs.getString(1));
                    }
                } finally {
                    // Closing in finally releases the statement even when the query or an rs.next
                    // call throws; the exception still propagates to the outer catch afterwards.
                    st.close();
                }

                // Add a row for each PSB whose metadata can be loaded
                Iterator<String> psbIter = psbsInCatalog.iterator();
                while (psbIter.hasNext()) {
                    String currentPSBName = psbIter.next();

                    // A PSB whose metadata cannot be loaded (false) is skipped silently, so the
                    // row count can be smaller than the number of PSB entries the HEADER query
                    // returned.
                    if (allocatedPSB.loadPSBMetadata(currentPSBName, true)) {
                        // Each row in this class is built on its own template from getRowTemplate
                        // rather than on a reused Path.
                        Path path = resultSet.getRowTemplate();
                        path.setString("TABLE_CAT", currentPSBName);
                        path.setString("TIMESTAMP", allocatedPSB.getActiveTimestampForPSB(currentPSBName));
                        resultSet.addRow(path);
                    }
                }
            } else {
                // Single-catalog mode: the connection's own catalog is the first row.
                Path path = resultSet.getRowTemplate();

                try {
                    path.setString("TABLE_CAT", conn.getCatalog());

                    // The active timestamp is only available when metadata comes from the catalog
                    if (allocatedPSB.isCatalogLoad()) {
                        path.setString("TIMESTAMP", allocatedPSB.getActiveTimestampForPSB(conn.getCatalog()));
                        resultSet.addRow(path);
                        // Also report the catalog PSB itself
                        if (!allocatedPSB.getIMSName().equals(PSBImpl.CATALOG_PSB)) {
                            // The catalog PSB row sets only TABLE_CAT, so its TIMESTAMP keeps
                            // whatever value the template starts with. The name check above keeps
                            // the catalog PSB from being listed twice when it is itself the
                            // allocated PSB.
                            path = resultSet.getRowTemplate();
                            path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                            resultSet.addRow(path);
                        }
                    } else {
                        // Without catalog load no active timestamp is looked up; a fixed string of
                        // zeros is stored instead and no catalog PSB row is added.
                        path.setString("TIMESTAMP", "0000000000000");
                        resultSet.addRow(path);
                    }
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(), "getCatalogs()", e);
                    SQLException sqlException = new SQLException(e.getMessage());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            }

            // Runs once, after every row is in place, in both modes.
            resultSet.orderResults();

            if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getCatalogs()");
            }

            return resultSet;
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e);
            throw new SQLException(e);
        }
    }
    
    /**
     * Lists column privileges for one segment, named by table, under each PCB that matches
     * schemaPattern. The base privileges come from the segment's SENSEG procopts when it has any,
     * else from the PCB's procopts. Each matching column then gains UPDATE when its replace flag
     * is set and loses it otherwise, and gets one row per remaining privilege. Key feedback
     * columns from parent segments get rows too. A null catalog always scans every catalog from
     * getCatalogs, without the all-metadata check getColumns makes.
     */
    public ResultSet  getColumnPrivileges(String catalog, String schemaPattern,
            String table, String columnNamePattern) throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		Object[] parms = new Object[4];
    		parms[0] = "Catalog = " + catalog;
    		parms[1] = "Schema = " + schemaPattern;
    		parms[2] = "Table = " + table;
    		parms[3] = "Column Name Pattern = " + columnNamePattern;
    		logger.entering(this.getClass().getName(), 
    				"getColumnPrivileges(String, String, String, String)", parms);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}

        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.COLUMN_PRIVILEGES,
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        
        boolean allCatalogs = false;
        Path path = null;
        boolean process = true;
        
        /**
         * If catalog or schemaPattern is an empty string, the input
         * matches no tables and an empty result is returned.
         */
        if ((((catalog != null) && (catalog.equals("")))) || 
        		((schemaPattern != null) && (schemaPattern.equals("")))) {
        	process = false;
        } 
        
        if (process) {
        	
        	if (catalog == null) {
        		allCatalogs = true;
        	}
        	
        	// Null argument checks
            if (table == null) {
	        	// A null table is an error rather than a wildcard, unlike the patterns below; the
	        	// DBMD_NULL_TABLE message receives this method's signature as its insert.
	        	Object[] inserts = {"getColumnPrivileges(String, String, String, String)"};
	        	throw new SQLException(
	        			JDBCErrorMessages.getIMSBundle().getString(
	        					"DBMD_NULL_TABLE", inserts));
        	}
        	
	        if (schemaPattern == null) {
	        	// A null schema pattern matches every PCB; a given one is trimmed and upper-cased,
	        	// so " pcb1 " is matched as PCB1.
	        	schemaPattern = "%";
	        } else {
	        	schemaPattern = schemaPattern.trim();
	        	schemaPattern = schemaPattern.toUpperCase();
	        }
	        
	        if (columnNamePattern == null) {
	        	// Same rule for columns: null means all, otherwise trimmed and upper-cased. The
	        	// table name is not normalized in this method and reaches segmentExists as given.
	        	columnNamePattern = "%";
	        } else {
	        	columnNamePattern = columnNamePattern.trim();
	        	columnNamePattern = columnNamePattern.toUpperCase();
	        }
	
	        try {
	            // The PSB object is fetched once and serves every catalog and PCB in both
	            // branches.
	            PSBImpl psb = conn.getPSB();
	            String pcbProcopt = null;

    			if (allCatalogs) {
    				// All-catalog branch: for each catalog, getSchemas applies the schema pattern
    				// and yields the matching PCB names in column 1.
    				ResultSet rsGC = getCatalogs();
    				while (rsGC.next()) {
    					String curCatalog = rsGC.getString(1);
		            	
		            	ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
		            	String schemaName = null;
		            	DatabaseSegment segment = null;
		            	while (rsGS.next()) {
		            		// PCB names are trimmed before they are used as lookup keys and as
		            		// TABLE_SCHEM values.
		            		schemaName = rsGS.getString(1).trim();

		                	// A PCB whose metadata does not load is skipped without error and
		                	// contributes no rows.
		                	if (!psb.loadCacheForPSBPCB(curCatalog, schemaName, true)) {
	                			continue;
		                	}
	                			
	                		// PCB-level procopts are parsed once per PCB; each field below works
	                		// on its own clone of that vector.
	                		pcbProcopt = psb.getProcopts(curCatalog, schemaName);

	            			Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopt);
		                	
		                	// Only PCBs that contain the named segment contribute rows; all others
		                	// fall through to the next PCB.
		                	if (psb.segmentExists(curCatalog, 
			                		schemaName, table)) {
		                
		                		// getTable turns SegmentNotFoundException into an SQLException
		                		// that this method does not catch. The segment's SENSEG procopts,
		                		// fetched next, replace the PCB procopts entirely for its columns
		                		// when they are non-null; the two sources are never merged.
		                		segment = getTable(curCatalog, schemaName, table);
		                		
		                		// Get procopts for specified segment
		                		String senSegProcopts = psb.getDatabaseSegment(curCatalog, 
		                				schemaName, table).getProcopts();
		                		
		                		// Without SENSEG procopts the PCB procopts apply
		                		if (senSegProcopts == null) {
	
		            	        // Procopts for columns in segment/schema/catalog is identical
		            	        // to the procopts for that segment/schema/catalog
		                			Iterator<BaseField> fieldIter = 
		                		    getColumnsIncludingKeyFeedbackColumns(curCatalog,
		                		    		schemaName, segment).iterator();
		                			
		                			// The iterator above yields key feedback columns of parent
		                			// segments first, then the segment's own fields, so both kinds
		                			// of column receive privilege rows.
		                			DatabaseField field = null;
		                			String[] fieldPrivileges = null;
		                			while (fieldIter.hasNext()) {
		                			    field = (DatabaseField)fieldIter.next();
		                			    // Column names are matched case-sensitively against the
		                			    // upper-cased column pattern.
		                			    if (patternMatch(field.getName(), columnNamePattern)) {
		                			    	// Copy so the PCB privileges stay unchanged
		                			    	Vector<String> fieldPrivilegesVector = 
		                			    		(Vector<String>)pcbPrivilegesVector.clone();
		                			    	// Remove Update if replace is not set
		                			        // Replace=yes requires PROCOPTS=UPDATE so add it if it
		                			        // doesn't exist
		                			    	if (field.getReplace()) {
		                			    		if (!fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                			    			fieldPrivilegesVector.add(UPDATE_PRIV);
		                			    		}
		                			    	// Remove Update
		                			    	} else {
		                			    		if (fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                			    			fieldPrivilegesVector.remove(UPDATE_PRIV);
		                			    		}
		                			    	}
		                			        // Example: PCB procopts "GR" parse to SELECT, UPDATE.
		                			        // A field whose replace flag is false drops UPDATE and
		                			        // yields one SELECT row; a field with replace set
		                			        // keeps both and yields two rows. With procopts "G"
		                			        // alone, a replace field still gains UPDATE and yields
		                			        // two rows.
		                			        fieldPrivileges = new String[fieldPrivilegesVector.size()];
		                			        fieldPrivilegesVector.toArray(fieldPrivileges);
		                			        
		                			        for (int j=0; j<fieldPrivileges.length; ++j) {
		                			        	path = resultSet.getRowTemplate();
		                                        // Catalog PCBs are always reported under the catalog
		                                        // PSB name, whatever catalog was being scanned when
		                                        // they were found.
		                                        if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
		                                        		schemaName.equals(PSBImpl.CATALOG_PCB2) || 
		                                        		schemaName.equals(PSBImpl.CATALOG_PCB3)) {
		                                        	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
		                                        } else {
		                                        	path.setString("TABLE_CAT", curCatalog);
		                                        }
		                                        path.setString("TABLE_SCHEM", schemaName);
		                                        path.setString("TABLE_NAME", table);
		                                        path.setString("COLUMN_NAME", field.getName());
		                                        // GRANTOR is the four-letter string "null", not SQL
		                                        // NULL; absent values are written the same way in
		                                        // the other row-building methods here.
		                                        path.setString("GRANTOR", "null");
		                                        // GRANTEE is the data source user, or an empty
		                                        // string when none is set, as getUserName returns
		                                        // it.
		                                        path.setString("GRANTEE", getUserName());
		                                        path.setString("PRIVILEGE", fieldPrivileges[j]);
		                                        // No privilege is ever reported as grantable.
		                                        path.setString("IS_GRANTABLE", "NO");
		                                        resultSet.addRow(path);
		                			        }
		                			    }
		                			}
		                			continue;
		            	        } else { // SENSEG has procopts
		            				// SENSEG branch: the same per-field handling, starting from
		            				// the segment's parsed procopts instead of the PCB's.
		            				Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
		            	            Iterator<BaseField> fieldIter = 
		            	        	    getColumnsIncludingKeyFeedbackColumns(curCatalog,
		            	        	    		schemaName, segment).iterator();
		            	            DatabaseField field = null;
		            	            String[] fieldPrivileges = null;
		            	            while (fieldIter.hasNext()) {
		            	                field = (DatabaseField) fieldIter.next();
		            	                if (patternMatch(field.getName(), columnNamePattern)) {
		            	                	// Cloned per field so that one field's UPDATE
		            	                	// adjustment does not carry over into the next field's
		            	                	// privileges.
		            	                	Vector<String> fieldProcopts = 
		            				    		(Vector<String>)senSegPrivilegesVector.clone();
		            	                    // Remove Update if replace is not set
		            	                    // Replace=yes requires PROCOPTS=UPDATE so add it if it
		            	                    // doesn't exist
		            	                    if (field.getReplace()) {
		            	                        if (!fieldProcopts.contains(UPDATE_PRIV)) {
		            	                        	fieldProcopts.add(UPDATE_PRIV);
		            	                        }
		            	                    // Remove Update
		            	                    } else {
		            	                        if (fieldProcopts.contains(UPDATE_PRIV)) {
		            	                        	fieldProcopts.remove(UPDATE_PRIV);
		            	                        }
		            	                    }
		                    				
		            	                    fieldPrivileges = new String[fieldProcopts.size()];
		            	                    fieldProcopts.toArray(fieldPrivileges);
		            	                    for (int j=0; j<fieldPrivileges.length; ++j) {
		            	                    	path = resultSet.getRowTemplate();
		            	                    	if (schemaName.equals(PSBImpl.CATALOG_PCB) ||
		            	                        		schemaName.equals(PSBImpl.CATALOG_PCB2) || 
		            	                        		schemaName.equals(PSBImpl.CATALOG_PCB3)) {
		            	                    		path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
		            	                        } else {
		            		                        path.setString("TABLE_CAT", curCatalog);
		            	                        }
		            	                        path.setString("TABLE_SCHEM", schemaName);
		            	                        path.setString("TABLE_NAME", table);
		            	                        path.setString("COLUMN_NAME", field.getName());
		            	                        path.setString("GRANTOR", "null");
		            	                        path.setString("GRANTEE", getUserName());
		            	                        path.setString("PRIVILEGE", fieldPrivileges[j]);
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
                        // Single-catalog branch: the catalog argument is passed on unchanged, and
                        // TABLE_CAT echoes it for every non-catalog PCB.
                        ResultSet rsGS = getSchemas(catalog, schemaPattern);
                    	String schemaName = null;
                    	DatabaseSegment segment = null;
                    	while (rsGS.next()) {
                    		schemaName = rsGS.getString(1).trim();
                    		// Same skip rule as the all-catalog branch: a failed metadata load
                    		// drops the PCB silently.
                    		if (!psb.loadCacheForPSBPCB(catalog, schemaName, true)) {
                    			continue;
                    		}
                    			
                    		pcbProcopt = psb.getProcopts(catalog, schemaName);
                    		Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopt);
                        	
                        	if (psb.segmentExists(catalog, 
                        		schemaName, table)) {	
                        		// getTable fetches the segment that segmentExists has just
                        		// confirmed, so the SegmentNotFoundException path is not expected
                        		// here.
                        		segment = getTable(catalog, schemaName, table);
                        		
                        		// Get procopts for specified segment
                        		String senSegProcopts = psb.getDatabaseSegment(catalog, 
                        				schemaName, table).getProcopts();
                        		
                        		// Without SENSEG procopts the PCB procopts apply
                        		if (senSegProcopts == null) {
			            	        // Procopts for columns in segment/schema/catalog is identical
			            	        // to the procopts for that segment/schema/catalog
			                			Iterator<BaseField> fieldIter = 
		                		    	getColumnsIncludingKeyFeedbackColumns(catalog,
		                		    		schemaName, segment).iterator();
		                			
		                				DatabaseField field = null;
		                				String[] fieldPrivileges = null;
		                				
		                				while (fieldIter.hasNext()) {
		                				    field = (DatabaseField)fieldIter.next();
		                				    if (patternMatch(field.getName(), columnNamePattern)) {
		                				    	// Fresh copy of the PCB privileges for this field
		                				    	// alone.
		                				    	Vector<String> fieldPrivilegesVector = 
		                			    			(Vector<String>)pcbPrivilegesVector.clone();

		                            	        // Remove Update if replace is not set
		                            	        // Replace=yes requires PROCOPTS=UPDATE so add it if it
		                            	        // doesn't exist
		                            	        if (field.getReplace()) {
		                            	        	if (!fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                            	        		fieldPrivilegesVector.add(UPDATE_PRIV);
		                            	        	}
		                                        // Remove Update
		                                    	} else {
		                                    		if (fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                                    			fieldPrivilegesVector.remove(UPDATE_PRIV);
		                                    		}
		                                    	}
			                                    // The adjusted vector becomes an array so each
			                                    // privilege can be emitted as its own row.
			                                    fieldPrivileges = new String[fieldPrivilegesVector.size()];
			                                    fieldPrivilegesVector.toArray(fieldPrivileges);
			                                    
					        		        	for (int j=0; j<fieldPrivileges.length; ++j) {
					        		        		path = resultSet.getRowTemplate();
	                                                if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
	                                                		schemaName.equals(PSBImpl.CATALOG_PCB2) || 
	                                                		schemaName.equals(PSBImpl.CATALOG_PCB3)) {
	                                                	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
	                                                } else {
	                                                	path.setString("TABLE_CAT", catalog);
	                                                }
	                                                
	                                                path.setString("TABLE_SCHEM", schemaName);
	                                                path.setString("TABLE_NAME", table);
	                                                path.setString("COLUMN_NAME", field.getName());
	                                                path.setString("GRANTOR", "null");
	                                                path.setString("GRANTEE", getUserName());
	                                                path.setString("PRIVILEGE", fieldPrivileges[j]);
	                                                path.setString("IS_GRANTABLE", "NO");
	                                                resultSet.addRow(path);
					        		        	}
			                				}
		                				}
					        		continue;
                        		} else { // SENSEG has procopts
			        				// Segment procopts path for a single catalog; the same steps
			        				// as the PCB path above.
			        				Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
			            	        Iterator<BaseField> fieldIter = 
				            	   	getColumnsIncludingKeyFeedbackColumns(catalog,
				            	       	schemaName, segment).iterator();
				                    DatabaseField field = null;
				                    String[] fieldPrivileges = null;
					                while (fieldIter.hasNext()) {
					                    field = (DatabaseField) fieldIter.next();
					                    if (patternMatch(field.getName(), 
					                            	    columnNamePattern)) {
												Vector<String> fieldProcopts = 
													(Vector<String>)senSegPrivilegesVector.clone();
												// Remove Update if replace is not set
												// Replace=yes requires PROCOPTS=UPDATE so add it if it
												// doesn't exist
												if (field.getReplace()) {
													if (!fieldProcopts.contains(UPDATE_PRIV)) {
														fieldProcopts.add(UPDATE_PRIV);
													}
												// Remove Update
												} else {
													if (fieldProcopts.contains(UPDATE_PRIV)) {
														fieldProcopts.remove(UPDATE_PRIV);
					                                }
					                            }
					                            fieldPrivileges = new String[fieldProcopts.size()];
					                            fieldProcopts.toArray(fieldPrivileges);
					                            for (int j=0; j<fieldPrivileges.length; ++j) {
					                            	path = resultSet.getRowTemplate();
					                            	if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
					                                		schemaName.equals(PSBImpl.CATALOG_PCB2) || 
					                                		schemaName.equals(PSBImpl.CATALOG_PCB3)) {
					                            		path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
					                                } else {
					                                	path.setString("TABLE_CAT", catalog);
					                                }
					                                path.setString("TABLE_SCHEM", schemaName);
						                            path.setString("TABLE_NAME", table);
						                            path.setString("COLUMN_NAME", field.getName());
					                            	path.setString("GRANTOR", "null");
					                                path.setString("GRANTEE", getUserName());
				                                    path.setString("PRIVILEGE", fieldPrivileges[j]);
				                                    path.setString("IS_GRANTABLE", "NO");
				                                    resultSet.addRow(path);
					                            }
					                    }
					                }
                        		}                  
                        	}
                    	}
    			}
	        } catch (DLIException e) {
	        	// Only DLIException is translated here; SQLExceptions from getCatalogs, getSchemas
	        	// or getTable propagate unchanged, because this method has no catch-all like
	        	// getColumns.
	        	if (logger.isLoggable(Level.FINER)) {
	        		logger.throwing(this.getClass().getName(), 
            			"getColumnPrivileges(String, String, String, String)", e);
	        	}
	        	SQLException sqlE = new SQLException(e.toString());
            	sqlE.initCause(e);
            	throw sqlE;
	        }
        }
        
        // Also reached when process is false, so an empty catalog or schema pattern returns an
        // empty ordered result instead of an error.
        resultSet.orderResults();
        
        if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
				"getColumnPrivileges(String, String, String, String)");
    	}
        
        return resultSet;
    } 

	


    /**
     * Lists one row per column of every segment matching tableNamePattern under each PCB matching
     * schemaPattern, with key feedback columns of the parent segments ahead of the segment's own
     * fields. A null catalog widens to all catalogs only under the all-metadata connection spec;
     * otherwise it means the allocated PSB. The catalog PSB gets its own branch, which lists only
     * the catalog PCBs. LL fields of variable-length segments are left out unless
     * conn.getLLField() is true.
     */
    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        Object parms[] = new Object[4];
        parms[0] = "Catalog = " + catalog;
        parms[1] = "Schema Patter = " + schemaPattern;
        parms[2] = "Table Name Patter = " + tableNamePattern;
        parms[3] = "Column Name Pattern = " + columnNamePattern;
        logger.entering( this.getClass().getName(),
            "getColumns(String, String, String, String)", parms );
        logger.finer( "Thread ID: " + Thread.currentThread().getId() );
      }
        GenericResultSetImpl resultSet = null;

        try {
            resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.COLUMNS, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            boolean allCatalogs = false;
            Path path = null;
            boolean process = true;


            // An empty catalog or schema pattern matches nothing, so all lookups are skipped and
            // an empty result is returned.
            if ( (catalog != null && catalog.equals("")) || (schemaPattern != null && schemaPattern.equals( ""))) {
                process = false;

            }

            if(process){
              PSBImpl allocatedPSB = conn.getPSB();

              if (catalog == null) {
                  // A null catalog means every catalog only when the connection spec asks for all
                  // metadata; otherwise it becomes the allocated PSB's own name.
                  if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()) {
                      allCatalogs = true;
                  } else {
                      catalog = allocatedPSB.getIMSName();
                  }
              }

              // Null patterns match everything; given ones are trimmed and upper-cased because
              // patternMatch compares case-sensitively.
              if (tableNamePattern == null) {
                  tableNamePattern = "%";
              } else {
                  tableNamePattern = tableNamePattern.trim().toUpperCase();
              }

              if (schemaPattern == null) {
                  schemaPattern = "%";
              } else {
                  schemaPattern = schemaPattern.trim().toUpperCase();
              }

              if (columnNamePattern == null) {
                  columnNamePattern = "%";
              } else {
                  columnNamePattern = columnNamePattern.trim().toUpperCase();
              }



              // Display catalog for all PSBs in PSB Directory
                try {
                    // All-catalog branch: every catalog from getCatalogs, every matching PCB,
                    // every matching segment.
                    if (allCatalogs) {
                        ResultSet rsGC = getCatalogs();
                        while (rsGC.next()) {
                            String curCatalog = rsGC.getString(1);
                            ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
                            String schemaName = null;
                            DatabaseSegment segment = null;
                            while (rsGS.next()) {
                                schemaName = rsGS.getString(1).trim();
                                // PCBs whose metadata does not load contribute nothing.
                                if ( conn.getPSB().loadCacheForPSBPCB( curCatalog, schemaName, true )) {
                                    DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(curCatalog, schemaName);
                                    // Root plus all descendants in preorder, so every segment of
                                    // the PCB is a candidate table.
                                    Vector<String> tables = getAllChildTables(rootSegment);
                                    for (int i = 0; i < tables.size(); i++) {
                                        if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                            segment = getTable(curCatalog, schemaName, tables.elementAt(i));
                                            // Feedback columns built from ancestor key fields come
                                            // before the segment's own fields in this iterator.
                                            Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(curCatalog, schemaName, segment).iterator();
                                          // Null for a fixed-length segment, which makes the LL
                                          // check below find nothing.
                                          Vector<String> llFieldNames = getLLFieldNames(segment);

                                          BaseField field = null;
                                            while (fieldIter.hasNext()) {
                                                field = fieldIter.next();
                                              String fieldName = field.getName();
                                              if (patternMatch(field.getName(), columnNamePattern)) {
                                                  boolean isLLField = false;

                                                    // Linear scan: a column counts as an LL field when
                                                    // its name equals any name in the list.
                                                    if( llFieldNames != null) {
                                                      for(int j=0;j<llFieldNames.size();j++)
                                                        if(fieldName.equals(llFieldNames.elementAt(j)))
                                                          isLLField=true;
                                                    }
                                                    // Read from the connection for every column rather
                                                    // than once per call.
                                                    boolean displayLLField = conn.getLLField();

                                                    // LL fields are dropped only when the connection
                                                    // asks not to display them; getPosition applies the
                                                    // same switch, so ordinal positions skip the hidden
                                                    // fields.
                                                    if (isLLField == true && displayLLField == false) {
                                                      continue;
                                                    }

                                                  path = resultSet.getRowTemplate();
                                                  // Catalog PCBs are reported under the catalog PSB
                                                  if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                                      path.setString("TABLE_CAT", curCatalog);
                                                  } else {
                                                      path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                  }

                                                    path.setString("TABLE_SCHEM", schemaName);

                                                    path.setString("TABLE_NAME", tables.elementAt(i));
                                                    path.setString("COLUMN_NAME", field.getName());
                                                    // DATA_TYPE and TYPE_NAME both derive from the
                                                    // field's Java class through getSQLType and
                                                    // getSQLTypeName, which must stay in step with each
                                                    // other.
                                                    path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                                    path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                                    // COLUMN_SIZE and CHAR_OCTET_LENGTH both come from
                                                    // getColumnSize, so a string field of length 8 with
                                                    // no user converter reports 8 in both.
                                                    path.setInt("COLUMN_SIZE", getColumnSize(field));
                                                    path.setInt("BUFFER_LENGTH", 0);
                                                    // Scale for decimal fields, 6 for converter-backed
                                                    // timestamps, 0 for everything else.
                                                    path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                                    // Radix 10 is reported for every column, whatever
                                                    // its type.
                                                    path.setInt("NUM_PREC_RADIX", 10);

                                                    // Nullability is reported as unknown for every
                                                    // column, and IS_NULLABLE further down is left empty
                                                    // to match.
                                                    path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                                    // Key feedback columns carry the remarks of the
                                                    // parent key field they were copied from.
                                                    String remarks = ((DatabaseField) field).getRemarks();
                                                    if (remarks != null) {
                                                        path.setString("REMARKS", remarks);
                                                    } else {
                                                        // Absent remarks become the string "null".
                                                        path.setString("REMARKS", "null");
                                                    }

                                                    path.setString("COLUMN_DEF", "null");
                                                    path.setInt("SQL_DATA_TYPE", 0);
                                                    path.setInt("SQL_DATETIME_SUB", 0);
                                                    path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                                    // Position among the segment's fields in offset
                                                    // order, from getPosition, which uses the same
                                                    // LL-field switch as above.
                                                    path.setInt("ORDINAL_POSITION", getPosition( segment, field ));
                                                    path.setString("IS_NULLABLE", "");
                                                    path.setString("SCOPE_CATALOG", "null");
                                                    path.setString("SCOPE_SCHEMA", "null");
                                                    path.setString("SCOPE_TABLE", "null");
                                                    path.setShort("SOURCE_DATA_TYPE", (short)0);
                                                    // Use string not boolean
                                                    path.setString("IS_AUTOINCREMENT", "NO");

                                                    resultSet.addRow(path);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } // end catalog
                    } else if (catalog.equalsIgnoreCase(PSBImpl.CATALOG_PSB)) {
                      // Catalog PSB branch, chosen by a case-insensitive name comparison. The
                      // no-argument getSchemas applies no pattern, so the schema pattern is tested
                      // here, and only the three catalog PCBs go on.
                      ResultSet rs = getSchemas();
                      String schemaName = null;
                      DatabaseSegment segment = null;
                      while (rs.next()) {
                          schemaName = rs.getString(1).trim();
                          if (patternMatch(schemaName, schemaPattern)) {
                              // displays schema name as PCB and catalog name as PSB
                              if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                // Catalog PCBs are loaded with loadCache by PCB name rather than
                                // with loadCacheForPSBPCB, and the segment tree is then read under
                                // the catalog PSB name.
                                conn.getPSB().loadCache(schemaName);
                                DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        segment = getTable(PSBImpl.CATALOG_PSB, schemaName, tables.elementAt(i));
                                        Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(catalog, schemaName, segment).iterator();
                                      Vector<String> llFieldNames = getLLFieldNames(segment);

                                        BaseField field = null;
                                      while (fieldIter.hasNext()) {
                                        field = fieldIter.next();
                                        String fieldName = field.getName();
                                        if (patternMatch(field.getName(), columnNamePattern)) {
                                          boolean isLLField = false;

                                          if (llFieldNames != null)
                                            for (int j = 0; j < llFieldNames.size(); j++)
                                              if (fieldName.equals(llFieldNames.elementAt(j)))
                                                isLLField = true;
                                          boolean displayLLField = conn.getLLField();

                                          if (isLLField == true && displayLLField == false) {
                                            continue;
                                          }

                                          path = resultSet.getRowTemplate();

                                          // TABLE_CAT is always the catalog PSB name in this
                                          // branch.
                                          path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                          path.setString("TABLE_SCHEM", schemaName);
                                          path.setString("TABLE_NAME", tables.elementAt(i));
                                          path.setString("COLUMN_NAME", field.getName());
                                          path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                          path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                          path.setInt("COLUMN_SIZE", getColumnSize(field));
                                          path.setInt("BUFFER_LENGTH", 0);
                                          path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                          path.setInt("NUM_PREC_RADIX", 10);

                                          path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                          String remarks = ((DatabaseField) field).getRemarks();
                                          if (remarks != null) {
                                            path.setString("REMARKS", remarks);
                                          } else {
                                            path.setString("REMARKS", "null");
                                          }

                                          path.setString("COLUMN_DEF", "null");
                                          path.setInt("SQL_DATA_TYPE", 0);
                                          path.setInt("SQL_DATETIME_SUB", 0);
                                          path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                          path.setInt("ORDINAL_POSITION", getPosition(segment, field));
                                          path.setString("IS_NULLABLE", "");
                                          path.setString("SCOPE_CATALOG", "null");
                                          path.setString("SCOPE_SCHEMA", "null");
                                          path.setString("SCOPE_TABLE", "null");
                                          path.setShort("SOURCE_DATA_TYPE", (short)0);
                                          // Use string not boolean
                                          path.setString("IS_AUTOINCREMENT", "NO");

                                          resultSet.addRow(path);
                                        }
                                      }
                                    }
                                }
                              } // end schema/pcb
                            } // end pattern matches
                        } // end result set of schema
                    } else {
                      // Named-catalog branch: if the PSB's metadata cannot be loaded the whole
                      // call yields no rows and no error.
                      if ( conn.getPSB().loadPSBMetadata( catalog, true )) {
                        ResultSet rsGS = getSchemas(catalog, schemaPattern);
                        String schemaName = null;
                        DatabaseSegment segment = null;
                        while (rsGS.next()) {
                          schemaName = rsGS.getString(1).trim();
                          // Each matching PCB is loaded before its root segment and tree are read.
                          if ( conn.getPSB().loadCacheForPSBPCB( catalog, schemaName, true )) {
                            DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(catalog, schemaName);
                            Vector<String> tables = getAllChildTables(rootSegment);
                            for (int i = 0; i < tables.size(); i++) {
                              if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                segment = getTable(catalog, schemaName, tables.elementAt(i));
                                Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(catalog, schemaName, segment).iterator();
                                Vector<String> llFieldNames = getLLFieldNames(segment);

                                BaseField field = null;
                                while (fieldIter.hasNext()) {
                                  field = fieldIter.next();
                                  String fieldName = field.getName();
                                  if (patternMatch(field.getName(), columnNamePattern)) {
                                    boolean isLLField = false;

                                    if( llFieldNames != null) {
                                      for(int j=0;j<llFieldNames.size();j++)
                                        if(fieldName.equals(llFieldNames.elementAt(j)))
                                          isLLField=true;
                                    }
                                    boolean displayLLField = conn.getLLField();

                                    if (isLLField == true && displayLLField == false) {
                                      continue;
                                    }

                                    path = resultSet.getRowTemplate();
                                    // Catalog PCBs are reported under the catalog PSB
                                    if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                      // Non-catalog PCBs echo the catalog argument exactly as the
                                      // caller gave it.
                                      path.setString("TABLE_CAT", catalog );
                                    } else {
                                      path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                    }

                                    path.setString("TABLE_SCHEM", schemaName);

                                    path.setString("TABLE_NAME", tables.elementAt(i));
                                    path.setString("COLUMN_NAME", field.getName());
                                    path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                    path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                    path.setInt("COLUMN_SIZE", getColumnSize(field));
                                    path.setInt("BUFFER_LENGTH", 0);
                                    path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                    path.setInt("NUM_PREC_RADIX", 10);

                                    path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                    String remarks = ((DatabaseField) field).getRemarks();
                                    if (remarks != null) {
                                      path.setString("REMARKS", remarks);
                                    } else {
                                      path.setString("REMARKS", "null");
                                    }

                                    path.setString("COLUMN_DEF", "null");
                                    path.setInt("SQL_DATA_TYPE", 0);
                                    path.setInt("SQL_DATETIME_SUB", 0);
                                    path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                    path.setInt("ORDINAL_POSITION", getPosition( segment, field ));
                                    path.setString("IS_NULLABLE", "");
                                    path.setString("SCOPE_CATALOG", "null");
                                    path.setString("SCOPE_SCHEMA", "null");
                                    path.setString("SCOPE_TABLE", "null");
                                    path.setShort("SOURCE_DATA_TYPE", (short)0);
                                    // Use string not boolean
                                    path.setString("IS_AUTOINCREMENT", "NO");

                                    resultSet.addRow(path);
                                  }
                                }
                              }
                            }
                          }
                        } // end schema while
                      } // end catalog
                    }
                } catch (DLIException e) {
                    // DLIException from any metadata call is wrapped with its text and kept as the
                    // cause.
                    if (logger.isLoggable(Level.FINER)) {
                      logger.throwing( this.getClass().getName(), "getColumns(String, String, String, String)", e );
                    }
                    SQLException sqlE = new SQLException(e.toString());
                    sqlE.initCause(e);
                    throw sqlE;
                }
            }
            resultSet.orderResults();
            if (logger.isLoggable(Level.FINER)) {
              logger.exiting( this.getClass().getName(),
                  "getColumns(String, String, String, String)" );
            }
            return resultSet;
        }  catch (Throwable e) {
          // Catch-all: RuntimeExceptions from getColumnSize and getDecimalDigits, SQLExceptions
          // from the helpers and the one built just above are all wrapped once more into a new
          // SQLException here.
          logger.throwing( this.getClass().getName(), "", e );
          throw new SQLException(e);
        }
    }

    /**
     * Returns the 1-based ordinal of field among the segment's field entries in offset order, or 0
     * when no entry carries its name. Matching is by name only; the first entry in offset order
     * with that name wins.
     */
    private int getPosition(DatabaseSegment segment, BaseField field) {
        int position = 0;

        Vector<FieldEntry> orderedFields = null;

        Collection<FieldEntry> fields = segment.getFieldEntries();

        // mergeSortFields is stable, so fields that share an offset keep the relative order
        // getFieldEntries gave them.
        orderedFields = mergeSortFields(new Vector<FieldEntry>(fields));

        // With LL fields hidden on a variable-length segment, any entry at offset 0 with length 2
        // counts as an LL field and is left out of the count, matching the getLLFieldNames list
        // used in getColumns. For example, entries at offsets 0 (length 2), 2 and 10 give the
        // field at offset 10 position 3 - 1 = 2.
        if ( conn.getLLField() == false && segment.isVariableLength()) {
            boolean found = false;

            //
            // Need to increment counter for each LL field seen, but should not
            // increment counter for any non-LL field.
            //
            int numLLFieldsSeen = 0;

            // The !found condition stops the scan at the first name match.
            for (int i = 0; (i < orderedFields.size()) && (!found); i++) {
                FieldEntry entry = orderedFields.elementAt(i);
                if (entry.getOffset() == 0 && entry.getBaseField().getLength() == 2) {
                    numLLFieldsSeen++;
                } else {
                    if (entry.getBaseField().getName().equals(field.getName())) {
                        found = true;
                        // Only LL entries that precede the match are subtracted, since the loop
                        // stops at the match.
                        position = i + 1 - numLLFieldsSeen;
                    }
                }
            }
        } else {
            // LL fields shown, or a fixed-length segment: plain 1-based index. With entries at
            // offsets 0 (length 2), 2 and 10, the field at offset 10 gets position 3.
            boolean found = false;
            for (int i = 0; (i < orderedFields.size()) && (!found); i++) {
                FieldEntry entry = orderedFields.elementAt(i);
                if (entry.getBaseField().getName().equals(field.getName())) {
                    found = true;
                    position = i + 1;
                }
            }
        }

        // Stays 0 when no entry has the field's name.
        return position;
    }

    /**
     * Top-down merge sort of field entries by offset, returning a new vector and leaving the
     * argument unchanged. Example: offsets [8, 0, 4] split into [8] and [0, 4]; the right half
     * sorts to [0, 4]; merging compares 8 with 0, then 8 with 4, and appends 8 last, giving [0, 4,
     * 8].
     */
    private Vector<FieldEntry> mergeSortFields(Vector<FieldEntry> collection) {

        // Copied into an array so the halves can be filled by index without touching the argument
        // vector.
        FieldEntry[] fields = collection.toArray(new FieldEntry[0]);

        int size = fields.length;

        // Base cases return new vectors of size 0 or 1, so the caller never gets back the vector
        // it passed in.
        if (size <= 1) {
            if (size == 0)
                return new Vector<FieldEntry>();

            Vector<FieldEntry> field = new Vector<FieldEntry>(1);
            field.addElement(fields[0]);
            return field;
        }

        // Integer division puts the smaller half on the left: size 5 gives left 2 and right 3.
        int middle = size / 2;

        Vector<FieldEntry> left = new Vector<FieldEntry>(middle);
        Vector<FieldEntry> right = new Vector<FieldEntry>(size - middle);

        for (int i = 0; i < middle; i++) {
            left.addElement(fields[i]);
        }

        for (int i = middle; i < size; i++) {
            right.addElement(fields[i]);
        }

        // Each half is sorted recursively; the depth is about log2 of the entry count.
        left = mergeSortFields(left);
        right = mergeSortFields(right);

        Vector<FieldEntry> result = merge(left, right);

        return result;
    }

    /**
     * Merges two offset-sorted vectors into a new one. It empties both inputs by removing their
     * heads, which leaves the caller's data alone because mergeSortFields passes vectors it
     * created itself.
     */
    private Vector<FieldEntry> merge(Vector<FieldEntry> left, Vector<FieldEntry> right) {
        Vector<FieldEntry> result = new Vector<FieldEntry>();

        while (left.size() > 0 && right.size() > 0) {
            FieldEntry leftField = left.elementAt(0);
            FieldEntry rightField = right.elementAt(0);

            // The <= takes the left entry on equal offsets, which keeps the sort stable.
            if (leftField.getOffset() <= rightField.getOffset()) {
                result.addElement(leftField);
                left.removeElementAt(0);
            } else {
                result.addElement(rightField);
                right.removeElementAt(0);
            }
        }

        // When one input runs out, the rest of the other is already sorted and is appended as is;
        // at most one of the two loops below adds anything.
        int leftSize = left.size();
        int rightSize = right.size();

        if (leftSize > 0)
            for (int i = 0; i < leftSize; i++) {
                result.addElement(left.elementAt(i));
            }
        if (rightSize > 0)
            for (int i = 0; i < rightSize; i++) {
                result.addElement(right.elementAt(i));
            }

        return result;
    }

    /**
     * Maps a field's Java type to the value reported as COLUMN_SIZE and CHAR_OCTET_LENGTH. Strings
     * and byte arrays use the field's length; decimals, dates, times and timestamps ask the
     * field's type converter; the wrapper number types and Boolean use fixed digit counts. A
     * String, date, decimal, time or timestamp field with a user type converter name reports 0, as
     * do Clob fields and every type not listed.
     */
    private int getColumnSize(BaseField field) {
        int precision = 0;
        Class type = field.getType();

        if (type == String.class) {
            // With a user type converter name the string reports 0 instead of its length.
            if (field.getUserTypeConverterName() == null) {
                precision = field.getLength();
            }
        } else if (type == Long.class) {
            // The fixed values here for Long, Double, Float, Integer, Short and Byte equal the
            // PRECISION figures getTypeInfo reports for BIGINT, DOUBLE, FLOAT, INTEGER, SMALLINT
            // and TINYINT; change both together.
            precision = 19;
        } else if (type == byte[].class) {
            precision = field.getLength();
        } else if (type == Boolean.class) {
            precision = 1;
        } else if (type == Clob.class) {
            precision = 0;
        } else if (type == java.sql.Date.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    // Converter lookup failures become an unchecked RuntimeException, so this
                    // helper needs no throws clause; in getColumns the catch-all turns it into an
                    // SQLException.
                    throw new RuntimeException(e);
                }
                if (converter instanceof DateConverter) {
                    // The size is the length of the converter's type qualifier string, so a
                    // qualifier of ten characters reports 10. A converter that is not a
                    // DateConverter leaves 0.
                    precision = ((DateConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == BigDecimal.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof PackedDecimalConverter) {
                    // Precision comes from whichever of the three decimal converters backs the
                    // field; any other converter class leaves 0.
                    precision = ((PackedDecimalConverter) converter).getPrecision();
                } else if (converter instanceof ZonedDecimalConverter) {
                    precision = ((ZonedDecimalConverter) converter).getPrecision();
                } else if (converter instanceof BytesConverter) {
                    precision = ((BytesConverter) converter).getPrecision();
                }
            }
        } else if (type == Double.class) {
            precision = 15;
        } else if (type == Float.class) {
            precision = 10;
        } else if (type == Integer.class) {
            precision = 10;
        } else if (type == Short.class) {
            precision = 5;
        } else if (type == java.sql.Time.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimeConverter) {
                    // Time sizes follow the same qualifier-length rule as dates, and timestamps
                    // below do the same.
                    precision = ((TimeConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == java.sql.Timestamp.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimestampConverter) {
                    precision = ((TimestampConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == Byte.class) {
            precision = 3;
        }

        // Types not matched above, such as arrays and structs, report 0.
        return precision;
    }

    /**
     * DECIMAL_DIGITS for a field: the converter's scale for BigDecimal fields, a fixed 6 for
     * timestamp fields backed by a TimestampConverter, and 0 otherwise, including every field that
     * has a user type converter name.
     */
    private int getDecimalDigits(BaseField field) {
        int fractionalDigits = 0;
        Class<?> type = field.getType();

        if (type == BigDecimal.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof PackedDecimalConverter) {
                    // The scale comes from the same converter that supplies the precision in
                    // getColumnSize, so DECIMAL_DIGITS and COLUMN_SIZE describe one declared
                    // decimal.
                    fractionalDigits = ((PackedDecimalConverter) converter).getScale();
                } else if (converter instanceof ZonedDecimalConverter) {
                    fractionalDigits = ((ZonedDecimalConverter) converter).getScale();
                } else if (converter instanceof BytesConverter) {
                    fractionalDigits = ((BytesConverter) converter).getScale();
                }
            }
        } else if (type == java.sql.Timestamp.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimestampConverter) {
                    // A fixed 6 whenever a TimestampConverter is present; unlike getColumnSize,
                    // the qualifier is not consulted here.
                    fractionalDigits = 6;
                }
            }

        }
        return fractionalDigits;

    }

	/**
	 * Maps a field's Java class to a java.sql.Types code by identity comparison, so an unlisted
	 * class, including a subclass of a listed one, maps to OTHER. Both the JDBC Array/Struct
	 * interfaces and the DBArray/DBStruct classes map to ARRAY/STRUCT. Date here is java.sql.Date
	 * through the import. Keep in step with getSQLTypeName and with the rows getTypeInfo lists.
	 */
	private int
	getSQLType(Class type) {
		int columnType = java.sql.Types.OTHER;
		
		if (type == String.class) {
			columnType = java.sql.Types.CHAR;
		} else if (type == Long.class) {
			columnType = java.sql.Types.BIGINT;
		} else if (type == byte[].class) {
			columnType = java.sql.Types.BINARY;
		} else if (type == Boolean.class) {
			columnType = java.sql.Types.BOOLEAN;
		} else if (type == Clob.class) {
			columnType = java.sql.Types.CLOB;
		} else if (type == Date.class) {
			columnType = java.sql.Types.DATE;
		} else if (type == BigDecimal.class) {
			columnType = java.sql.Types.DECIMAL;
		} else if (type == Double.class) {
			columnType = java.sql.Types.DOUBLE;
		} else if (type == Float.class) {
			columnType = java.sql.Types.FLOAT;
		} else if (type == Integer.class) {
			columnType = java.sql.Types.INTEGER;
		} else if (type == Short.class) {
			columnType = java.sql.Types.SMALLINT;
		} else if (type == Time.class) {
			columnType = java.sql.Types.TIME;
		} else if (type == Timestamp.class) {
			columnType = java.sql.Types.TIMESTAMP;
		} else if (type == Byte.class) {
			columnType = java.sql.Types.TINYINT;
		} else if (type == Array.class || type == DBArray.class) {
			columnType = java.sql.Types.ARRAY;
		} else if (type == Struct.class || type == DBStruct.class) {
			columnType = java.sql.Types.STRUCT;
		}
		
		return columnType;
	}
	
	/**
	 * Same mapping as getSQLType, expressed as a name. Unlisted classes fall back to the class's
	 * fully qualified name, so a Character field reports java.lang.Character rather than OTHER.
	 */
	private String
	getSQLTypeName(Class type) {
		String typeName = type.getName();
		          
	    if (type == String.class) {
		  typeName = "CHAR";
	    } else if (type == Long.class) {
		  typeName = "BIGINT";
	    } else if (type == byte[].class) {
		  typeName = "BINARY";
	    } else if (type == Boolean.class) {
		  typeName = "BOOLEAN";
	    } else if (type == Clob.class) {
		  typeName = "CLOB";
	    } else if (type == Date.class) {
		  typeName = "DATE";
	    } else if (type == BigDecimal.class) {
		  typeName = "DECIMAL";
	    } else if (type == Double.class) {
		  typeName = "DOUBLE";
	    } else if (type == Float.class) {
		  typeName = "FLOAT";
	    } else if (type == Integer.class) {
		  typeName = "INTEGER";
	    } else if (type == Short.class) {
		  typeName = "SMALLINT";
	    } else if (type == Time.class) {
		  typeName = "TIME";
	    } else if (type == Timestamp.class) {
		  typeName = "TIMESTAMP";
	    } else if (type == Byte.class) {
		  typeName = "TINYINT";
		} else if (type == Array.class || type == DBArray.class) {
			typeName = "ARRAY";
		} else if (type == Struct.class || type == DBStruct.class) {
			typeName = "STRUCT";
	    }

	    return typeName;
	}
	
	 /**
     * <p>
     * Retrieves the connection that produced this meta-data object.
     * </p>
     * @return the connection
     * @exception SQLException if any
     **/

    @Override
    public Connection
	getConnection() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getConnection()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

	    if (logger.isLoggable(Level.FINER)) {
	    	logger.exiting(this.getClass().getName(), "getConnection()");
	    }
		// Returns the connection handed to the constructor, the same object this metadata reads
		// from.
		return conn;
	}
    
    /**
     * Reports parent-to-child key links between two segments. Catalogs and schemas are first
     * reconciled: a null side takes the other side's value, two nulls mean all, and two given
     * values must match ignoring case or no rows come back. Both segments are then fetched from
     * the allocated PSB; rows appear only when the primary segment is shallower than the foreign
     * one and lies in the foreign segment's hierarchy. Each key column getPrimaryKeys reports for
     * the primary segment becomes one row.
     */
    @Override
    public ResultSet
	getCrossReference(String primaryCatalog,
			                String primarySchema,
			                String primaryTable,
			                String foreignCatalog,
			                String foreignSchema,
			                String foreignTable) throws SQLException {
    	
	if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[6];
         parms[0] = "Primary Catalog = " + primaryCatalog;
         parms[1] = "Primary Schema = " + primarySchema;
         parms[2] = "Primary Table = " + primaryTable;
         parms[3] = "Foreign Catalog = " + foreignCatalog;
         parms[4] = "Foreign Schema = " + foreignSchema;
         parms[5] = "Foreign Table = " + foreignTable;
		
		logger.entering(this.getClass().getName(), "getCrossReference(String, String, String, String, String, String)", parms);
		logger.finer("Thread ID: " + Thread.currentThread().getId());
	}

	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.CROSS_REFERENCE, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

	boolean allCatalogs = false;
	boolean allSchemas = false;
	// Starts false; only the matching cases below turn it on, so mismatched catalogs or schemas
	// give an empty result.
	boolean process = false;


	if (primaryCatalog != null && foreignCatalog != null) {
		// Both catalogs given: they must match ignoring case. Schemas then follow the same rule:
		// both given and equal ignoring case, both null meaning all, or one null taking the
		// other's value. Example: schemas ("PCB1", null) become ("PCB1", "PCB1").
		if (primaryCatalog.equalsIgnoreCase(foreignCatalog)) {
			if (primarySchema != null && foreignSchema != null) {
			  if (primarySchema.equalsIgnoreCase(foreignSchema)) {
		  		  process = true;
			  }
			} else {
			  if (primarySchema == null && foreignSchema == null) {
				  allSchemas = true;
			  } else if (foreignSchema != null) {
			  	  primarySchema = foreignSchema;
			  } else {
				  foreignSchema = primarySchema;
			  }
		  	  process = true;
			}
		}
	} else {
		// Both catalogs null means every catalog; the schema rules are the same as above.
		if (primaryCatalog == null && foreignCatalog == null) {
			allCatalogs = true;
			if (primarySchema != null && foreignSchema != null) {
				if (primarySchema.equalsIgnoreCase(foreignSchema)) {
			  		  process = true;
				}
			} else {
				if (primarySchema == null && foreignSchema == null) {
		  	  		allSchemas = true;
				} else if (foreignSchema != null) {
				  	  primarySchema = foreignSchema;
				} else {
					  foreignSchema = primarySchema;
		  		}
		  		process = true;
			}
		} else {
			// Exactly one catalog null: it takes the other's value, so ("PSB1", null) is treated
			// as ("PSB1", "PSB1") before the schemas are compared.
			if (foreignCatalog != null) {
				primaryCatalog = foreignCatalog;
			} else {
				foreignCatalog = primaryCatalog;
			}
			if (primarySchema != null && foreignSchema != null) {
				if (primarySchema.equalsIgnoreCase(foreignSchema)) {
			  		  process = true;
				}
			} else {
				if (primarySchema == null && foreignSchema == null) {
		  	  		allSchemas = true;
				} else if (foreignSchema != null) {
			  		  primarySchema = foreignSchema;
				} else {
					  foreignSchema = primarySchema;
		  		}
		  		process = true;
			}
		}
	}
		

	if (process) {
		// Reused for the second test, the depth comparison below.
		process = false;  

		// Both table names must be non-null; they are trimmed and upper-cased, and no null filling
		// is done for them.
		primaryTable = primaryTable.trim().toUpperCase();
		foreignTable = foreignTable.trim().toUpperCase();

        try {
    		// Both PCBs are loaded before their segments are fetched.
    		conn.getPSB().loadCache(primarySchema);
    		conn.getPSB().loadCache(foreignSchema);
        
	        // Segments are looked up under the allocated PSB's name, not under the catalog
	        // arguments.
	        DatabaseSegment primarySeg = conn.getPSB().getDatabaseSegment(conn.getPSB().getIMSName(), primarySchema, primaryTable);
	        int primarySegDepth = primarySeg.getHierarchicDepth();
	
	        DatabaseSegment foreignSeg = conn.getPSB().getDatabaseSegment(conn.getPSB().getIMSName(), foreignSchema, foreignTable);
	        int foreignSegDepth = foreignSeg.getHierarchicDepth();
	        	          
			// Rows are produced only when the primary segment's hierarchic depth is less than the
			// foreign segment's depth. Equal depths give no rows.
			if (primarySegDepth < foreignSegDepth) {
				process = true;
			}      
	      
			if (process) {	        		
				if (allCatalogs) {
					if (allSchemas) {
						// All catalogs and all schemas: every PCB from the no-argument getSchemas
						// is checked.
						ResultSet rs = getSchemas();
						String schemaName = null;
						while (rs.next()) {
							schemaName = rs.getString(1).trim();
							// The foreign segment's hierarchy holds it and its ancestors in
							// ascending key order; walking it finds the primary segment only when
							// that segment lies on the foreign segment's path to the root.
							TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), schemaName, foreignTable);
							Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
							DatabaseSegment seg = null;
							while (segIter.hasNext()) {
								seg = segIter.next();   
								if (seg.getName().equals(primaryTable)) {
									// found the desired segment - get the primary key info for it
									// for a row for the primary key get a row template
									ResultSet pkRS = null;
									// Key columns are read from the getPrimaryKeys result by
									// position: column 4 is the key column name and column 5 its
									// KEY_SEQ.
									pkRS = getPrimaryKeys(null, 
											              schemaName, 
								  							primaryTable);
									while (pkRS.next()) {
										Path path = resultSet.getRowTemplate();
							
										String primaryKey = pkRS.getString(4);
								  
										// Catalog PCBs report the catalog PSB as their catalog;
										// all others report the connection's catalog.
										if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
									        schemaName.equals(PSBImpl.CATALOG_PCB2) || 
									        schemaName.equals(PSBImpl.CATALOG_PCB3)) {
											path.setString("PKTABLE_CAT", PSBImpl.CATALOG_PSB);
										} else {
											path.setString("PKTABLE_CAT", conn.getCatalog());
										}
								        path.setString("PKTABLE_SCHEM", schemaName);
								        path.setString("PKTABLE_NAME", primaryTable);
								        path.setString("PKCOLUMN_NAME", primaryKey);
								  
														if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
													        schemaName.equals(PSBImpl.CATALOG_PCB2) || 
													        schemaName.equals(PSBImpl.CATALOG_PCB3)) {
															path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
														} else {
															path.setString("FKTABLE_CAT", conn.getCatalog());
														}
										        path.setString("FKTABLE_SCHEM", schemaName);
										        path.setString("FKTABLE_NAME", foreignTable);
										        // The foreign column name joins primary table and
										        // key with an underscore, the same form as the key
										        // feedback columns: table PARENT with key PKEY gives
										        // PARENT_PKEY.
										        path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
										        path.setShort("KEY_SEQ", pkRS.getShort(5));
										        path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
										        path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
										        path.setString("FK_NAME", "null");
										        path.setString("PK_NAME", "null");
										        path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);

										        resultSet.addRow(path);
									}
								}
							}
						}
					} else {
						// All catalogs but one schema pair: after the null filling above,
						// primarySchema and foreignSchema name the same PCB ignoring case.
						TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), primarySchema, foreignTable);
						Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
						DatabaseSegment seg = null;
						while (segIter.hasNext()) {
							seg = segIter.next();   
							if (seg.getName().equals(primaryTable)) {
								// found the desired segment - get the primary key info for it
								// for a row for the primary key get a row template
								ResultSet pkRS = null;
								pkRS = getPrimaryKeys(null, 
								                      primarySchema, 
						  							  primaryTable);
								while (pkRS.next()) {
									Path path = resultSet.getRowTemplate();
						
									String primaryKey = pkRS.getString(4);
								  
								    if (primarySchema.equals(PSBImpl.CATALOG_PCB) || 
								        primarySchema.equals(PSBImpl.CATALOG_PCB2) || 
								        primarySchema.equals(PSBImpl.CATALOG_PCB3)) {
										path.setString("PKTABLE_CAT", PSBImpl.CATALOG_PSB);
									} else {
										path.setString("PKTABLE_CAT", conn.getCatalog());
									}
									path.setString("PKTABLE_SCHEM", primarySchema);
									path.setString("PKTABLE_NAME", primaryTable);
									path.setString("PKCOLUMN_NAME", primaryKey);
								  
														if (foreignSchema.equals(PSBImpl.CATALOG_PCB) || 
																foreignSchema.equals(PSBImpl.CATALOG_PCB2) || 
																foreignSchema.equals(PSBImpl.CATALOG_PCB3)) {
															path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
														} else {
															path.setString("FKTABLE_CAT", conn.getCatalog());
														}
							        path.setString("FKTABLE_SCHEM", foreignSchema);
							        path.setString("FKTABLE_NAME", foreignTable);
							        path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
							        path.setShort("KEY_SEQ", pkRS.getShort(5));
							        path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
							        path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
							        path.setString("FK_NAME", "null");
							        path.setString("PK_NAME", "null");
							        path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);

							        resultSet.addRow(path);
							  }
						  }
					}
					}
							} else {
					// A named catalog: the catalog PSB is handled apart from ordinary catalogs.
					if (foreignCatalog.equals(PSBImpl.CATALOG_PSB)) {
									if (allSchemas) {
										ResultSet rs = getSchemas();
										String schemaName = null;
										while (rs.next()) {
										  schemaName = rs.getString(1).trim();
										  // With all schemas under the catalog PSB, only the three
										  // catalog PCBs are examined.
										  if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
											  schemaName.equals(PSBImpl.CATALOG_PCB2) || 
											  schemaName.equals(PSBImpl.CATALOG_PCB3)) {				  
											TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), schemaName, foreignTable);
											Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
											DatabaseSegment seg = null;
											while (segIter.hasNext()) {
											  seg = segIter.next();   
											  if (seg.getName().equals(primaryTable)) {
												  // found the desired segment - get the primary key info for it
												  // for a row for the primary key get a row template
												  ResultSet pkRS = null;
												  pkRS = getPrimaryKeys(PSBImpl.CATALOG_PSB, 
											      				        schemaName, 
											      				        primaryTable);
												  while (pkRS.next()) {
													Path path = resultSet.getRowTemplate();
													String primaryKey = pkRS.getString(4);
	
													path.setString("PKTABLE_CAT", PSBImpl.CATALOG_PSB);
														path.setString("PKTABLE_SCHEM", schemaName);
														path.setString("PKTABLE_NAME", primaryTable);
														path.setString("PKCOLUMN_NAME", primaryKey);
														path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
														path.setString("FKTABLE_SCHEM", schemaName);
														path.setString("FKTABLE_NAME", foreignTable);
														path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
														path.setShort("KEY_SEQ", pkRS.getShort(5));
														path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
														path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
														path.setString("FK_NAME", "null");
														path.setString("PK_NAME", "null");
														path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);
	
														resultSet.addRow(path);
												  }
											  }
										  	}
									   	}
										}
									} else {
											  // catalog is PSB
										if (primarySchema.equals(PSBImpl.CATALOG_PCB) || 
										  	primarySchema.equals(PSBImpl.CATALOG_PCB2) || 
										  	primarySchema.equals(PSBImpl.CATALOG_PCB3)) {
											TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), primarySchema, foreignTable);
											Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
											DatabaseSegment seg = null;
											while (segIter.hasNext()) {
												seg = segIter.next();   
												if (seg.getName().equals(primaryTable)) {
													  // found the desired segment - get the primary key info for it
													  // for a row for the primary key get a row template            
													  ResultSet pkRS = null;
													  pkRS = getPrimaryKeys(PSBImpl.CATALOG_PSB, 
														  		primarySchema, 
							              						primaryTable);
													  while (pkRS.next()) {
														Path path = resultSet.getRowTemplate();
												
														String primaryKey = pkRS.getString(4);
														path.setString("PKTABLE_CAT", PSBImpl.CATALOG_PSB);
														path.setString("PKTABLE_SCHEM", primarySchema);
														path.setString("PKTABLE_NAME", primaryTable);
														path.setString("PKCOLUMN_NAME", primaryKey);

														path.setString("FKTABLE_CAT", PSBImpl.CATALOG_PSB);
														path.setString("FKTABLE_SCHEM", foreignSchema);
														path.setString("FKTABLE_NAME", foreignTable);
														path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
														path.setShort("KEY_SEQ", pkRS.getShort(5));
														path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
														path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
														path.setString("FK_NAME", "null");
														path.setString("PK_NAME", "null");
														path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);

														resultSet.addRow(path);
												  }
											  }
							  	}
										}
									}
										  } else {
									// Any other catalog: catalog PCBs are passed over by the empty
									// branch below, and key rows are looked up under the
									// connection's catalog.
									if (allSchemas) {
										ResultSet rs = getSchemas();
										String schemaName = null;
										while (rs.next()) {
											schemaName = rs.getString(1).trim();
											// catalog of current connection
											if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
									        	schemaName.equals(PSBImpl.CATALOG_PCB2) || 
									        	schemaName.equals(PSBImpl.CATALOG_PCB3)) {
												
											} else {
												TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), schemaName, foreignTable);
												Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
												DatabaseSegment seg = null;
												while (segIter.hasNext()) {
													seg = segIter.next();   
													if (seg.getName().equals(primaryTable)) {
														// found the desired segment - get the primary key info for it
														// for a row for the primary key get a row template            
														ResultSet pkRS = null;
														pkRS = getPrimaryKeys(conn.getCatalog(), 
									  										schemaName, 
									  										primaryTable);
														while (pkRS.next()) {
															Path path = resultSet.getRowTemplate();
										
															String primaryKey = pkRS.getString(4);
															path.setString("PKTABLE_CAT", conn.getCatalog());
															path.setString("PKTABLE_SCHEM", schemaName);
															path.setString("PKTABLE_NAME", primaryTable);
															path.setString("PKCOLUMN_NAME", primaryKey);
															path.setString("FKTABLE_CAT", conn.getCatalog());
															path.setString("FKTABLE_SCHEM", schemaName);
															path.setString("FKTABLE_NAME", foreignTable);
															path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
															path.setShort("KEY_SEQ", pkRS.getShort(5));
															path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
															path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
															path.setString("FK_NAME", "null");
															path.setString("PK_NAME", "null");
															path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);
										
															resultSet.addRow(path);
														}
														}
													}
										}
									}
									} else {
								  	// A catalog PCB named under an ordinary catalog yields no
								  	// rows.
								  	if (primarySchema.equals(PSBImpl.CATALOG_PCB) || 
											primarySchema.equals(PSBImpl.CATALOG_PCB2) || 
									       	primarySchema.equals(PSBImpl.CATALOG_PCB3)) {
										// catalog is PSB
									} else {
										TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), primarySchema, foreignTable);
										Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
										DatabaseSegment seg = null;
										while (segIter.hasNext()) {
											seg = segIter.next();   
											if (seg.getName().equals(primaryTable)) {
												// found the desired segment - get the primary key info for it
												// for a row for the primary key get a row template            
												ResultSet pkRS = null;
												pkRS = getPrimaryKeys(conn.getCatalog(), 
																primarySchema, 
																primaryTable);
												while (pkRS.next()) {
													Path path = resultSet.getRowTemplate();
							
													String primaryKey = pkRS.getString(4);
													path.setString("PKTABLE_CAT", conn.getCatalog());
													path.setString("PKTABLE_SCHEM", primarySchema);
													path.setString("PKTABLE_NAME", primaryTable);
													path.setString("PKCOLUMN_NAME", primaryKey);
													path.setString("FKTABLE_CAT", conn.getCatalog());
													path.setString("FKTABLE_SCHEM", foreignSchema);
													path.setString("FKTABLE_NAME", foreignTable);
													path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
													path.setShort("KEY_SEQ", pkRS.getShort(5));
													path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
													path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
													path.setString("FK_NAME", "null");
													path.setString("PK_NAME", "null");
													path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);
								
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
			  			// Only DLIException is translated; SQLExceptions from getSchemas and
			  			// getPrimaryKeys pass through unchanged.
			  			if (logger.isLoggable(Level.FINER)) {
			    			logger.throwing(this.getClass().getName(), "getCrossReference(String, String, String, String, String, String)", e);
			  			}
						SQLException sqlE = new SQLException(e.toString());
						sqlE.initCause(e);
						throw sqlE;
					}
				}
				
				// sort the results
	resultSet.orderResults();

	if (logger.isLoggable(Level.FINER)) {
	  logger.exiting(this.getClass().getName(), "getCrossReference(String, String, String, String, String, String)");
	}  
	return resultSet;
}
    
    /**
     * <p>
     * Retrieves the major version number of the underlying database.
     * </p>
     * @return '14'
     * @exception SQLException if any
     */

    @Override
    public int
	getDatabaseMajorVersion() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getDatabaseMajorVersion()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
	    if (logger.isLoggable(Level.FINER)) {
	    	logger.exiting(this.getClass().getName(), "getDatabaseMajorVersion()", Integer.valueOf(14));
	    }
		// A constant; no server is asked for its version.
		return 14;
	}
	
    /**
     * <p>
     * Retrieves the minor version number of the underlying database.
     * </p>
     * @return '1'
     * @exception SQLException if any
     */

    @Override
    public int
	getDatabaseMinorVersion() throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getDatabaseMinorVersion()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getDatabaseMinorVersion()", Integer.valueOf(1));
		}
		// Constant like the major version; neither comes from the connection.
		return 1;
	}

    @Override
    public String getDatabaseProductName() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDatabaseProductName()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDatabaseProductName()", "IMS");
        }
        // Fixed text returned without consulting the connection.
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
        // Fixed version string, likewise not read from the server.
        return "IMS14100";
    }

    @Override
    public int getDefaultTransactionIsolation() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getDefaultTransactionIsolation()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDefaultTransactionIsolation()", Connection.TRANSACTION_READ_COMMITTED);
        }
        // Read committed is the advertised default, while supportsTransactionIsolationLevel
        // answers from the level the connection currently holds.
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
        // BuildNumber.BUILD_NUMBER must hold a plain decimal integer for this parse to succeed;
        // getDriverVersion returns the same string unparsed.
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
        // Always 0; the whole build number is reported as the major version.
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
        // The same build number string the major version is parsed from.
        return BuildNumber.BUILD_NUMBER;
    }

    /**
     * For one segment, lists each of its descendants, at any depth, as a foreign key table of that
     * segment's primary keys. PCBs come from getSchemas with the schema pattern; for each PCB that
     * loads and holds the segment, getPrimaryKeys supplies the key columns, and every descendant
     * gets one row per key. The generated foreign column is PK table, underscore, key column, the
     * same form the key feedback columns take.
     */
    @Override
    public ResultSet getExportedKeys(String catalog, String schemaPattern, String table) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema = " + schemaPattern;
            parms[2] = "Table = " + table;
            logger.entering(getClass().getName(), "getExportedKeys(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.EXPORTED_KEYS, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        boolean allCatalogs = false;
        Path path = null;
        boolean process = true;

        // Empty catalog or schema pattern: no rows, as in the other key methods.
        if ((catalog != null) && catalog.equals("")) {
            process = false;
        }
        if ((schemaPattern != null) && schemaPattern.equals("")) {
            process = false;
        }
        if (process) {
            // A null catalog scans every catalog from getCatalogs; unlike getColumns and getTables
            // there is no all-metadata check.
            if (catalog == null) {
                allCatalogs = true;
            }

            // default the table name to uppercase, since by default we don't respect case
            table = table.trim().toUpperCase();

            // A null schema pattern matches all PCBs; a given one is trimmed and upper-cased like
            // the table name above, which must be non-null.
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

                            // PCBs whose metadata fails to load, or that lack the segment, are
                            // passed over without error.
                            if (conn.getPSB().loadCacheForPSBPCB(catalog1, psbName, true)) {
                                if (conn.getPSB().segmentExists(catalog1, psbName, table)) {
                                    DatabaseSegment segment = getTable(catalog1, psbName, table);

                                    // Preorder list with the segment's own name at index 0.
                                    Vector<String> tables = getAllChildTables(segment);

                                    // Starts at 1 to leave the segment itself out. Example: A with
                                    // child B and grandchild C gives [A, B, C], so B and C are
                                    // each reported as a foreign key table of A.
                                    for (int i = 1; i < tables.size(); i++) {
                                        String tableName = tables.elementAt(i);

                                        // The same key lookup repeats for every descendant; it
                                        // always asks for the keys of the exported segment, not of
                                        // the descendant.
                                        ResultSet pkRS = getPrimaryKeys(catalog1, psbName, segment.getName());
                                        while (pkRS.next()) {
                                            String pkTableName = pkRS.getString(3).trim();
                                            String pkColumnName = pkRS.getString(4).trim();
                                            String fkColumnName = pkTableName + "_" + pkColumnName;

                                            path = resultSet.getRowTemplate();
                                            // PK catalog and schema are copied, trimmed, from the
                                            // key row, so catalog PCBs show the catalog PSB there
                                            // as getPrimaryKeys reports it.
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
                                            path.setString("FKTABLE_NAME", tableName);
                                            path.setString("FKCOLUMN_NAME", fkColumnName);
                                            path.setShort("KEY_SEQ", pkRS.getShort(5));
                                            path.setShort("UPDATE_RULE", (short) 3);
                                            path.setShort("DELETE_RULE", (short) 0);
                                            // FK_NAME repeats the generated foreign column name
                                            // and PK_NAME the key column name.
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
                    // Single-catalog branch: the same steps, with the catalog argument as given.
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
        // Also runs when process is false, returning an ordered empty set.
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
        return "\"";
    }

    /**
     * Mirror of getExportedKeys: for one segment, each ancestor on its path to the root
     * contributes its primary keys, and every key becomes a row whose foreign table is the
     * requested segment. Example: for C under B under root A, keys of A and B give rows with
     * FKCOLUMN_NAME A_key and B_key, names that also appear among C's key feedback columns in
     * getColumns. The segment itself never appears on the primary side.
     */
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
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.IMPORTED_KEYS, ResultSet.TYPE_FORWARD_ONLY,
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
                                    // The hierarchy holds the ancestors in ascending key order and
                                    // the requested segment as its final value.
                                    TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB()
                                            .getSegmentHierarchy(catalog1, psbName, segment.getName());
                                    Iterator<DatabaseSegment> it = hierarchy.values().iterator();
                                    while (it.hasNext()) {
                                        DatabaseSegment seg = it.next();

                                        // the last segment in the hierarchy is the table itself
                                        if (it.hasNext()) {
                                            // Each ancestor's primary keys become foreign key
                                            // columns of the requested segment.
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
                                                // The foreign table is always the requested segment;
                                                // only the primary side changes from ancestor to
                                                // ancestor.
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
                    // Single-catalog branch with the same logic, using the catalog argument as
                    // given.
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
        // Also reached with process false, giving an ordered empty set.
        resultSet.orderResults();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getImportedKeys(String, String, String)");
        }
        return resultSet;
    }

    /**
     * Returns an empty INDEX_INFO result for any arguments; unique and approximate only appear in
     * the trace.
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
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.INDEX_INFO, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIndexInfo(String, String, String, boolean, boolean)");
        }
        return resultSet;
    }

    /**
     * Together with getJDBCMinorVersion this reports JDBC 3.0.
     */
    @Override
    public int getJDBCMajorVersion() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getJDBCMajorVersion()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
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

    /**
     * Fixed limit reported to callers; nothing in this class checks catalog names against it.
     */
    @Override
    public int getMaxCatalogNameLength() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMaxCatalogNameLength()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMaxCatalogNameLength()", 8);
        }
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

    /**
     * Fixed 128, the same figure getMaxSchemaNameLength and getMaxTableNameLength report.
     */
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

	/**
	 * Fixed 1000, equal to the ORDER BY limit and consistent with supportsGroupBy returning true.
	 */
	@Override
	public int getMaxColumnsInGroupBy() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxColumnsInGroupBy()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxColumnsInGroupBy()", 1000);
		}
		return 1000;
	}

	/**
	 * Under the DatabaseMetaData contract a 0 means there is no limit or the limit is not known;
	 * the same reading applies to the other zero limits below.
	 */
	@Override
	public int getMaxColumnsInIndex() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxColumnsInIndex()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxColumnsInIndex()", 0);
		}
		return 0;
	}

	/**
	 * Same 1000 as the GROUP BY limit.
	 */
	@Override
	public int getMaxColumnsInOrderBy() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxColumnsInOrderBy()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxColumnsInOrderBy()", 1000);
		}
		return 1000;
	}

	@Override
	public int getMaxColumnsInSelect() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxColumnsInSelect()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxColumnsInSelect()", 0);
		}
		return 0;
	}

	/**
	 * Fixed 255 columns per table; getColumns does not compare segment field counts against it.
	 */
	@Override
	public int getMaxColumnsInTable() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxColumnsInTable()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxColumnsInTable()", 255);
		}
		return 255;
	}

	/**
	 * Fixed 65535; this class does not count open connections against it.
	 */
	@Override
	public int getMaxConnections() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxConnections()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxConnections()", 65535);
		}
		return 65535;
	}

	@Override
	public int getMaxCursorNameLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxCursorNameLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxCursorNameLength()", 0);
		}
		return 0;
	}

	@Override
	public int getMaxIndexLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxIndexLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxIndexLength()", 0);
		}
		return 0;
	}

	/**
	 * Zero, consistent with stored procedures being reported as unsupported.
	 */
	@Override
	public int getMaxProcedureNameLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxProcedureNameLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxProcedureNameLength()", 0);
		}
		return 0;
	}

	/**
	 * Zero, which is why doesMaxRowSizeIncludeBlobs has no size to include blobs in.
	 */
	@Override
	public int getMaxRowSize() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxRowSize()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxRowSize()", 0);
		}
		return 0;
	}

	@Override
	public int getMaxSchemaNameLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxSchemaNameLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxSchemaNameLength()", 128);
		}
		return 128;
	}

	@Override
	public int getMaxStatementLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxStatementLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxStatementLength()", 0);
		}
		return 0;
	}

	@Override
	public int getMaxStatements() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxStatements()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxStatements()", 0);
		}
		return 0;
	}

	@Override
	public int getMaxTableNameLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxTableNameLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxTableNameLength()", 128);
		}
		return 128;
	}

	/**
	 * At most 15 tables in one SELECT; the figure is only reported, not enforced here.
	 */
	@Override
	public int getMaxTablesInSelect() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxTablesInSelect()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxTablesInSelect()", 15);
		}
		return 15;
	}

	/**
	 * Fixed 1023; getUserName does not truncate the user to it.
	 */
	@Override
	public int getMaxUserNameLength() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMaxUserNameLength()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getMaxUserNameLength()", 1023);
		}
		return 1023;
	}

	@Override
	public String getNumericFunctions() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getNumericFunctions()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The pieces join into one comma-separated list with no spaces and no trailing comma: 25
		// names from ABS to TANH.
		String supportNumericFunctions = "ABS,ACOS,ASIN,ATAN,"
		        + "ATAN2,CEIL,CEILING,COS," + "COSH,COT,DEGREES,EXP,"
		        + "FLOOR,LN,LOG,LOG10," + "MOD,POWER,RADIANS,SIGN,"
		        + "SIN,SINH,SQRT,TAN," + "TANH";

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getNumericFunctions()", supportNumericFunctions);
		}
		return supportNumericFunctions;
	}

	/**
	 * One row per key field of a named segment that is a unique key or a secondary index field,
	 * for each matching schema. KEY_SEQ is always 1 and PK_NAME repeats the column name.
	 * getCrossReference, getExportedKeys and getImportedKeys read this result by position (column
	 * 4 name, column 5 sequence) to build their rows, so changes to the rows here reach all three.
	 */
	@Override
	public ResultSet getPrimaryKeys(String catalog, String schemaPattern, String table) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object parms[] = new Object[3];
			parms[0] = "Catalog = " + catalog;
			parms[1] = "Schema = " + schemaPattern;
			parms[2] = "Table = " + table;
			logger.entering(this.getClass().getName(), "getPrimaryKeys(String, String, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		GenericResultSetImpl resultSet = new GenericResultSetImpl(null,
		        GenericResultSetImpl.PRIMARY_KEYS,
		        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		boolean allCatalogs = false;
		Path path = null;

		boolean process = true;
		// Empty catalog or schema pattern returns no rows.
		if ((catalog != null && catalog.equals(""))
		        || (schemaPattern != null && schemaPattern.equals("")))
		{
			process = false;
		}

		if (process)
		{
			// A null catalog means every catalog from getCatalogs; the table name is required and
			// is trimmed and upper-cased below.
			if (catalog == null)
			{
				allCatalogs = true;
			}

			// create uppercase versions of the table name & schema name
			table = table.trim().toUpperCase();
			if (schemaPattern == null)
			{
				schemaPattern = "%";
			} else
			{
				schemaPattern = schemaPattern.trim().toUpperCase();
			}

			try
			{
				if (allCatalogs)
				{
					ResultSet rsGC = getCatalogs();
					while (rsGC.next())
					{
						String curCatalog = rsGC.getString(1);

						ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
						String schemaName = null;
						while (rsGS.next())
						{
							schemaName = rsGS.getString(1).trim();

							// The && order matters: segmentExists only runs after the PCB's
							// metadata has loaded.
							if (conn.getPSB().loadCacheForPSBPCB(curCatalog, schemaName, true) && conn.getPSB().segmentExists(curCatalog, schemaName, table))
							{
								DatabaseSegment segment = getTable(curCatalog, schemaName, table);
								// A segment with no key fields (null) contributes no rows.
								Vector<DatabaseField> keyFields = segment.getKeyFields();
								if (keyFields != null)
								{
									Iterator<DatabaseField> keyFieldIter = keyFields.iterator();
									DatabaseField keyField = null;
									while (keyFieldIter.hasNext())
									{
										// A template is taken for every key field, but only fields
										// passing the test below are added; the rest are dropped
										// unused.
										path = resultSet.getRowTemplate();
										keyField = keyFieldIter.next();
										// Only fields with key type UNIQUE_KEY or secondary index fields
										// become rows; other key fields are skipped. The
										// single-catalog branch below repeats this test, so keep
										// both in step.
										if (keyField.getKeyType() == DatabaseField.UNIQUE_KEY || keyField instanceof SecondaryIndexDatabaseField)
										{
											String columnName = keyField.getName();
											// Catalog PCBs report the catalog PSB as TABLE_CAT.
											if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3))
											{
												path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
											} else
											{
												path.setString("TABLE_CAT", curCatalog);
											}

											path.setString("TABLE_SCHEM", schemaName);
											path.setString("TABLE_NAME", table);
											path.setString("COLUMN_NAME", columnName);
											// Fixed sequence 1, so two qualifying fields of one
											// segment both report KEY_SEQ 1.
											path.setShort("KEY_SEQ", (short) 1);
											path.setString("PK_NAME", columnName);

											resultSet.addRow(path);
										}
									}
								}
							}
						}

					}
				} else
				{
					// Single-catalog branch; the catalog argument is passed through unchanged and
					// echoed as TABLE_CAT for non-catalog PCBs.
					ResultSet rsGS = getSchemas(catalog, schemaPattern);
					String schemaName = null;
					while (rsGS.next())
					{
						schemaName = rsGS.getString(1).trim();

						if (conn.getPSB().loadCacheForPSBPCB(catalog, schemaName, true) && conn.getPSB().segmentExists(catalog, schemaName, table))
						{
							DatabaseSegment segment = getTable(catalog, schemaName, table);
							Vector<DatabaseField> keyFields = segment.getKeyFields();
							if (keyFields != null)
							{
								Iterator<DatabaseField> keyFieldIter = keyFields.iterator();
								DatabaseField keyField = null;
								while (keyFieldIter.hasNext())
								{
									path = resultSet.getRowTemplate();
									keyField = keyFieldIter.next();
									if (keyField.getKeyType() == DatabaseField.UNIQUE_KEY || keyField instanceof SecondaryIndexDatabaseField)
									{
										String columnName = keyField.getName();
										if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3))
										{
											path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
										} else
										{
											path.setString("TABLE_CAT", catalog);
										}

										path.setString("TABLE_SCHEM", schemaName);
										path.setString("TABLE_NAME", table);
										path.setString("COLUMN_NAME", columnName);
										path.setShort("KEY_SEQ", (short) 1);
										path.setString("PK_NAME", columnName);

										resultSet.addRow(path);
									}
								}
							}
						}
					}
				}
			} catch (DLIException e)
			{
				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing(this.getClass().getName(), "getPrimaryKeys(String, String, String)", e);
				}

				SQLException sqlE = new SQLException(e.toString());
				sqlE.initCause(e);
				throw sqlE;
			}

		}

		// Also reached with process false, giving an ordered empty set.
		resultSet.orderResults();

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getPrimaryKeys(String, String, String)");
		}
		return resultSet;
	}

	/**
	 * Empty PROCEDURE_COLUMNS result for any arguments, matching the empty getProcedures result.
	 */
	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object parms[] = new Object[4];
			parms[0] = "Catalog = " + catalog;
			parms[1] = "Schema Pattern = " + schemaPattern;
			parms[2] = "Procedure Name Pattern = " + procedureNamePattern;
			parms[3] = "Column Name Pattern = " + columnNamePattern;
			logger.entering(this.getClass().getName(), "getProcedureColumns(String, String, String, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		GenericResultSetImpl resultSet = new GenericResultSetImpl(null,
		        GenericResultSetImpl.PROCEDURE_COLUMNS,
		        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getProcedureColumns(String, String, String, String)");
		}
		return resultSet;
	}

	@Override
	public String getProcedureTerm() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getProcedureTerm()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Term only; no procedures are ever listed by this class.
		String procTerm = "stored procedure";

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getProcedureTerm()", procTerm);
		}
		return procTerm;
	}

	/**
	 * Empty PROCEDURES result for any arguments.
	 */
	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object parms[] = new Object[3];
			parms[0] = "Catalog = " + catalog;
			parms[1] = "Schema Pattern = " + schemaPattern;
			parms[2] = "Procedure Name Pattern = " + procedureNamePattern;
			logger.entering(this.getClass().getName(), "getProcedures(String, String, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.PROCEDURES, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getProcedures(String, String, String)");
		}
		return resultSet;
	}

	@Override
	public int getResultSetHoldability() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getResultSetHoldability()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getResultSetHoldability()", ResultSet.CLOSE_CURSORS_AT_COMMIT);
		}
		// Cursors close at commit, the only holdability supportsResultSetHoldability accepts.
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public String getSQLKeywords() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getSQLKeywords()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The value is one space character, not an empty string.
		String sqlKeywords = " ";

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getSQLKeywords()", sqlKeywords);
		}
		return sqlKeywords;
	}

	@Override
	public int getSQLStateType() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getSQLStateType()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getSQLStateType()", DatabaseMetaData.sqlStateSQL99);
		}
		return DatabaseMetaData.sqlStateSQL99;
	}

	@Override
	public String getSchemaTerm() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getSchemaTerm()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String schemaTerm = "schema";

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getSchemaTerm()", schemaTerm);
		}
		return schemaTerm;
	}

    /**
     * This method is defined by the JDBC specification.
     * 
     * Get the PCB Names for this USER/PSB
     */
    public ResultSet getSchemas() throws SQLException {

        // Lists the allocated PSB's PCBs as schemas, with procopts, DBD name and DBD timestamp,
        // and applies no pattern. When metadata comes from the catalog and the allocated PSB is
        // not the catalog PSB, three more rows follow for the catalog PCBs. getColumns,
        // getCrossReference and getTables' catalog-PSB branch rely on those extra rows to reach
        // the catalog PCBs.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getSchemas()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        GenericResultSetImpl resultSet = null;

        try {

            // The result is a one-pass, read-only set that rows are added to below.
            resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.SCHEMAS, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            PSBImpl allocatedPSB = conn.getPSB();
            // Catalog-load mode: the allocated PSB's PCBs first, then the catalog PCBs unless the
            // allocated PSB is the catalog PSB.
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

                        path = resultSet.getRowTemplate();
                        path.setString("TABLE_SCHEM", pcbName);
                        path.setString("TABLE_CATALOG", allocatedPSB.getIMSName());
                        String procOpts = allocatedPSB.getProcopts(allocatedPSB.getIMSName(), pcbName);
                        // Null procopts and null DBD timestamps become empty strings.
                        if (procOpts == null) {
                            path.setString("PCB_PROCESSING_OPTIONS", "");
                        } else {
                            path.setString("PCB_PROCESSING_OPTIONS", procOpts);
                        }
                        path.setString("DBD_NAME", allocatedPSB.getDBDName(allocatedPSB.getIMSName(), pcbName));
                        String dbdTimestamp = allocatedPSB.getDBDTimestamp(allocatedPSB.getIMSName(), pcbName);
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
                        // Each catalog PCB is loaded with loadCache before its procopts, DBD name
                        // and timestamp are read under the catalog PSB name.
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

                    SQLException sqlE = new SQLException(e.toString());
                    sqlE.initCause(e);
                    throw sqlE;
                }

            } else {

                // Without catalog load only the allocated PSB's PCBs are listed; no catalog PCB
                // rows are added.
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
                        String dbdName = allocatedPSB.getDBDName(allocatedPSB.getIMSName(), pcbName);
                        // In this branch a null DBD name also becomes an empty string.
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

            resultSet.orderResults();

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(this.getClass().getName(), "getSchemas()");
            }
            return resultSet;
        } catch (Throwable e) {
            // Catch-all, as in getCatalogs: failures from either branch, including the
            // SQLExceptions built there, are wrapped once more.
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
        // The backslash is also the escape character patternMatch honors: a pattern such as
        // PART\_A matches only the literal PART_A, not PARTXA.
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
        // Returns one space character rather than a list of function names.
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

        // Empty SUPER_TABLES result for any arguments.
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.SUPER_TABLES, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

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

        // Empty SUPER_TYPES result for any arguments.
        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.SUPER_TYPES, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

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
        // One space character, the same value as getStringFunctions.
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

        // Lists table privileges for every segment matching tableNamePattern under each PCB
        // matching schemaPattern. The segment's SENSEG procopts, when present, replace the PCB
        // procopts for that table; unlike getColumnPrivileges there is no per-field UPDATE
        // adjustment. Three branches: all catalogs (a null catalog always means this), the catalog
        // PSB, and any other named catalog. Each privilege becomes one row with grantee the data
        // source user.
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "Catalog = " + catalog;
            parms[1] = "Schema Pattern = " + schemaPattern;
            parms[2] = "Table Name Pattern = " + tableNamePattern;
            logger.entering(this.getClass().getName(), "getTablePrivileges(String, String, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.TABLE_PRIVILEGES, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        boolean process = true;
        boolean allCatalogs = false;
        Path path = null;
        // Check parameter
        if ((catalog != null && catalog.equals("")) || (schemaPattern != null && schemaPattern.equals(""))) {
            process = false;
        }
        if (process) {
            if (catalog == null) {
                allCatalogs = true;
            }

            if (catalog == null) {
                allCatalogs = true;
            }
            // Null patterns match everything; given ones are trimmed and upper-cased.
            if (tableNamePattern == null) {
                tableNamePattern = "%";
            } else {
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
                if (allCatalogs) {
                    ResultSet rsGC = getCatalogs();
                    while (rsGC.next()) {
                        String curCatalog = rsGC.getString(1);
                        ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
                        String schemaName = null;
                        DatabaseSegment segment = null;
                        while (rsGS.next()) {
                            schemaName = rsGS.getString(1).trim();
                            if (psb.loadCacheForPSBPCB(curCatalog, schemaName, true)) {
                                // PCB procopts are parsed once per PCB into an array reused for
                                // every table of that PCB.
                                pcbProcopts = psb.getProcopts(curCatalog, schemaName);
                                Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopts);
                                pcbPrivileges = new String[pcbPrivilegesVector.size()];
                                pcbPrivilegesVector.toArray(pcbPrivileges);
                                DatabaseSegment rootSegment;
                                // Every segment of the PCB, root first in preorder, is a candidate
                                // table.
                                rootSegment = psb.getRootDatabaseSegment(curCatalog, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        // Non-null SENSEG procopts replace the PCB privileges for
                                        // this table only.
                                        String senSegProcopts = psb.getDatabaseSegment(curCatalog, schemaName, tables.elementAt(i)).getProcopts();
                                        if (senSegProcopts == null) {
                                            for (int j = 0; j < pcbPrivileges.length; j++) {
                                                path = resultSet.getRowTemplate();
                                                if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                                    path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                } else {
                                                    path.setString("TABLE_CAT", curCatalog);
                                                }
                                                path.setString("TABLE_SCHEM", schemaName);
                                                path.setString("TABLE_NAME", tables.elementAt(i));
                                                // GRANTOR is the string "null" and GRANTEE the data
                                                // source user, as in getColumnPrivileges.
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
                    // Catalog PSB named in any case: schemas come from getSchemas under the
                    // catalog PSB name, and TABLE_CAT is always that name.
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
                        // Any other catalog: TABLE_CAT is the catalog argument for every row of
                        // this branch.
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
        // Also reached with process false, giving an ordered empty set.
        resultSet.orderResults();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getTablePrivileges(String, String, String)");
        }
        return resultSet;
    }
	
	
		
	/**
	 * Maps a PROCOPT string to SQL privilege names. Each pass adds the privileges of at most one
	 * letter, except A, which adds all four. The loop therefore runs once per character so every
	 * letter gets a turn. The flags keep each name to a single entry. Example: "DR" gives SELECT,
	 * UPDATE on the first pass and DELETE on the second. An empty or null string gives an empty
	 * vector.
	 */
	private Vector<String> parseProcopts (String procopt) {
		boolean haveSelect = false;
		boolean haveInsert = false;
		boolean haveUpdate = false;
		boolean haveDelete = false;
		
		Vector<String> v = new Vector<String>();
		
		// The null test in the loop condition makes a null string give an empty vector without a
		// separate check.
		for (int i = 0; procopt != null && i < procopt.length(); i++) {
			// Each pass tests the whole string, not character i, and the else-if chain lets
			// letters act in the fixed order A, G, I, R, D. Example: "DG" adds SELECT on pass one
			// and DELETE on pass two, giving SELECT, DELETE regardless of the letters' order; "GP"
			// gives SELECT only because P matches no branch.
			if (procopt.contains("A")) { //Full Access //$NON-NLS-1$
				if (!haveSelect) {
					v.add ("SELECT"); //$NON-NLS-1$
					haveSelect = true;
				}
				
				if (!haveInsert) {
					v.add ("INSERT"); //$NON-NLS-1$
					haveInsert = true;
				}
				
				if (!haveUpdate) {
					v.add ("UPDATE"); //$NON-NLS-1$
					haveUpdate = true;
				}
				
				if (!haveDelete) {
					v.add ("DELETE"); //$NON-NLS-1$
					haveDelete = true;
				}
				
			} else if (!haveSelect && procopt.contains("G")) { //Get Only //$NON-NLS-1$
				// contains is case-sensitive, so "g" matches nothing and gives an empty vector.
				v.add ("SELECT"); //$NON-NLS-1$
				haveSelect = true;
			} else if (!haveInsert && procopt.contains("I")) { //Insert Only //$NON-NLS-1$
				v.add ("INSERT"); //$NON-NLS-1$
				haveInsert = true;
			} else if (!haveUpdate && procopt.contains("R")) { //Replace //$NON-NLS-1$
				// Replace also implies SELECT, added first when absent, so "R" alone gives SELECT,
				// UPDATE.
				if (!haveSelect) {
					v.add ("SELECT"); //$NON-NLS-1$
					haveSelect = true;
				}
				
				v.add ("UPDATE"); //$NON-NLS-1$
				haveUpdate = true;
			} else if (!haveDelete && procopt.contains("D")) { //Delete //$NON-NLS-1$
				// Delete likewise implies SELECT: "D" alone gives SELECT, DELETE.
				if (!haveSelect) {
					v.add ("SELECT"); //$NON-NLS-1$
					haveSelect = true;
				}
				
				v.add ("DELETE"); //$NON-NLS-1$
				haveDelete = true;
			}
		}
		
		return v;
	}
	
	
	/* (non-Javadoc)
	 * @see java.sql.DatabaseMetaData#getTableTypes()
	 */
	public ResultSet getTableTypes() throws SQLException {
		
		// One row, TABLE, the only type getTables ever reports; getTables also returns nothing
		// unless its types argument is null or contains exactly that string.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
					   "getTableTypes()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}
		
		GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.TABLE_TYPES,  ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		Path path = resultSet.getRowTemplate();
		
		try {
			path.setString("TABLE_TYPE", "TABLE"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getTableTypes()", e); //$NON-NLS-1$
			}
			
			SQLException sqlException = new SQLException(e.toString()); //$NON-NLS-1$
			sqlException.initCause(e);
			throw sqlException;
		}
			// Added outside the try; only the setter can fail with DLIException.
			resultSet.addRow(path);
			
			resultSet.orderResults();
		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), 
				"getTableTypes()"); //$NON-NLS-1$
		}
		
		return resultSet;
	}
	

	/* (non-Javadoc)
	 * @see java.sql.DatabaseMetaData#getTables(java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException {

		// Lists every segment of the matching PCBs as a table of type TABLE with its remarks. No
		// rows come back when catalog or schemaPattern is empty, or when types is non-null and
		// lacks the exact string TABLE. A null catalog scans all catalogs only under the
		// all-metadata connection spec, else means the allocated PSB; the catalog PSB branch lists
		// just the catalog PCBs.
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = {"Catalog = " + catalog, //$NON-NLS-1$
							  "Schema Pattern = " + schemaPattern, //$NON-NLS-1$
							  "Table Name Pattern = " + tableNamePattern, //$NON-NLS-1$
							  "Types = " + types}; //$NON-NLS-1$
			logger.entering(getClass().getName(),
					   "getTables(String, String, String, String[])", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}
		
		GenericResultSetImpl resultSet = null;
		
		try {
		resultSet =	new GenericResultSetImpl(null, GenericResultSetImpl.TABLES,  ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	
	    boolean allCatalogs = false;
		Path path = null;
	
		boolean process = true;
		
		// If catalog or schema pattern is blank then don't return any rows.
		if((catalog != null && catalog.equals("")) || (schemaPattern != null && schemaPattern.equals(""))) { //$NON-NLS-1$ //$NON-NLS-2$
			process = false;
		}
		//If Table Types = null then return all table types.
		//otherwise filter them based on the types passed.  
		
		if (process) {
			// Second gate: types null means every type; otherwise some element must equal TABLE
			// exactly. Example: {"VIEW", "TABLE"} proceeds, {"table"} returns no rows.
			process = false;
			if(types == null) {
				process = true;
			} else {
				for (int i = 0; i < types.length; i++) {
					if(types[i].equals("TABLE")) { //$NON-NLS-1$
						process = true;
					}
				}
			}
		}
		if (process) {
		
			//Get the dli connection.
			//Get the catalog name
			PSBImpl allocatedPSB = conn.getPSB();
			// A null catalog becomes all catalogs or the allocated PSB name, by the same rule as
			// getColumns.
			if (catalog == null) {
				if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()) {
					allCatalogs = true;
				} else {					
					catalog = allocatedPSB.getIMSName();
				}
			}
			
			//A null pattern matches everything; otherwise patterns are trimmed and upper-cased.
		   if(tableNamePattern == null) {
				tableNamePattern = "%"; //$NON-NLS-1$
			} else {
				tableNamePattern = tableNamePattern.trim().toUpperCase();
			}
			if(schemaPattern == null) {
				schemaPattern = "%"; //$NON-NLS-1$
			} else {
				schemaPattern = schemaPattern.trim().toUpperCase();
			}
			
			try {
				if (allCatalogs) {
					ResultSet rsGC = getCatalogs();
					while (rsGC.next()) {
						String curCatalog = rsGC.getString(1);
						ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
						String schemaName = null;
						DatabaseSegment segment = null;
						while (rsGS.next()) {
							schemaName = rsGS.getString(1).trim();
							PSBImpl psb = conn.getPSB();
							// A PCB whose metadata does not load is skipped silently.
							boolean gotPSB = psb.loadCacheForPSBPCB(curCatalog, schemaName, true);
							if (gotPSB) {
								DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(curCatalog, schemaName);
							
								Vector<String> tables = getAllChildTables(rootSegment);
								
									
								
								for(int i = 0; i < tables.size(); i++) {
									if(patternMatch(tables.elementAt(i), tableNamePattern)) {
											path = resultSet.getRowTemplate();
								          
									
								            // Catalog PCBs are listed under the catalog PSB name
								            // even while another catalog is being scanned.
								            if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3))
								            {
								            	path.setString("TABLE_CAT", curCatalog);
								            } else {
								            	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
								            }
								            path.setString("TABLE_SCHEM", schemaName);
											path.setString("TABLE_NAME", tables.elementAt(i)); //$NON-NLS-1$. 
											path.setString("TABLE_TYPE", "TABLE");  //$NON-NLS-1$
											// Remarks are read from the segment definition; null
											// becomes the string "null".
											String remarks = psb.getDatabaseSegment(curCatalog, schemaName, tables.elementAt(i)).getRemarks();
											if (remarks != null) {
												path.setString("REMARKS", remarks); //$NON-NLS-1$
											} else {
												path.setString("REMARKS", "null"); //$NON-NLS-1$
											}
											// The TYPE_* columns, SELF_REFERENCING_COL_NAME and
											// REF_GENERATION are always the string "null".
											path.setString("TYPE_CAT", "null");  //$NON-NLS-1$
											path.setString("TYPE_SCHEM", "null");  //$NON-NLS-1$
											path.setString("TYPE_NAME", "null");  //$NON-NLS-1$
											path.setString("SELF_REFERENCING_COL_NAME", "null");  //$NON-NLS-1$
											path.setString("REF_GENERATION", "null");  //$NON-NLS-1$
											resultSet.addRow(path);
									}
								}
							}
						}
					}
				} else if (catalog.equalsIgnoreCase(PSBImpl.CATALOG_PSB)) {
					// The catalog PSB branch lists only the three catalog PCBs, each loaded with
					// loadCache by PCB name before its tree is read.
					ResultSet rs = getSchemas(PSBImpl.CATALOG_PSB, schemaPattern);
					String schemaName = null;
					DatabaseSegment segment = null;
					while (rs.next()) {
						schemaName = rs.getString(1).trim();
						if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
							PSBImpl psb = conn.getPSB();
							psb.loadCache(schemaName);
							DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName);
							Vector<String> tables = getAllChildTables(rootSegment);
							for(int i = 0; i < tables.size(); i++) {
								if(patternMatch(tables.elementAt(i), tableNamePattern)) {
									path = resultSet.getRowTemplate();
						          
								    path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
						            path.setString("TABLE_SCHEM", schemaName);
									path.setString("TABLE_NAME", tables.elementAt(i)); //$NON-NLS-1$. 
									path.setString("TABLE_TYPE", "TABLE");  //$NON-NLS-1$
									String remarks = psb.getDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName, tables.elementAt(i)).getRemarks();
									if (remarks != null) {
										path.setString("REMARKS", remarks); //$NON-NLS-1$
									} else {
										path.setString("REMARKS", "null"); //$NON-NLS-1$
									}
									path.setString("TYPE_CAT", "null");  //$NON-NLS-1$
									path.setString("TYPE_SCHEM", "null");  //$NON-NLS-1$
									path.setString("TYPE_NAME", "null");  //$NON-NLS-1$
									path.setString("SELF_REFERENCING_COL_NAME", "null");  //$NON-NLS-1$
									path.setString("REF_GENERATION", "null");  //$NON-NLS-1$
									resultSet.addRow(path);
								}
							}
						}
					}
				} else {
					// Named catalog other than the catalog PSB; catalog PCBs matched here still
					// get the catalog PSB as TABLE_CAT.
					ResultSet rsGS = getSchemas(catalog, schemaPattern);
					String schemaName = null;
					DatabaseSegment segment = null;
					while (rsGS.next()) {
						schemaName = rsGS.getString(1).trim();
						PSBImpl psb = conn.getPSB();
						boolean gotPSB = psb.loadCacheForPSBPCB(catalog, schemaName, true);
						if (gotPSB) {
							DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(catalog, schemaName);
						
							Vector<String> tables = getAllChildTables(rootSegment);
							
								
							
							for(int i = 0; i < tables.size(); i++) {
								if(patternMatch(tables.elementAt(i), tableNamePattern)) {
										path = resultSet.getRowTemplate();
							          
								
								            if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3))
								            {
								            	path.setString("TABLE_CAT", catalog);
								            } else {
								            	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
								            }
								            path.setString("TABLE_SCHEM", schemaName);
											path.setString("TABLE_NAME", tables.elementAt(i)); //$NON-NLS-1$. 
											path.setString("TABLE_TYPE", "TABLE");  //$NON-NLS-1$
											String remarks = psb.getDatabaseSegment(catalog, schemaName, tables.elementAt(i)).getRemarks();
											if (remarks != null) {
												path.setString("REMARKS", remarks); //$NON-NLS-1$
											} else {
												path.setString("REMARKS", "null"); //$NON-NLS-1$
											}
											path.setString("TYPE_CAT", "null");  //$NON-NLS-1$
											path.setString("TYPE_SCHEM", "null");  //$NON-NLS-1$
											path.setString("TYPE_NAME", "null");  //$NON-NLS-1$
											path.setString("SELF_REFERENCING_COL_NAME", "null");  //$NON-NLS-1$
											path.setString("REF_GENERATION", "null");  //$NON-NLS-1$
											resultSet.addRow(path);
								}
							}
						}
					}
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getTables(String, String, String)", e); //$NON-NLS-1$
				}
				
				SQLException sqlE = new SQLException(e.toString());
				sqlE.initCause(e);
				throw sqlE;
			}
		}
		
		resultSet.orderResults();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), 
				   "getTables(String, String, String)"); //$NON-NLS-1$
		}
		
		return resultSet;
		} catch (Throwable e) {
			// Catch-all wrapping as in getColumns: even the SQLException built above is wrapped
			// again.
			logger.throwing(getClass().getName(), "", e); //$NON-NLS-1$
			throw new SQLException(e);
		}
	}

	
	/* (non-Javadoc)
	 * @see java.sql.DatabaseMetaData#getTimeDateFunctions()
	 */
	public String getTimeDateFunctions() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
						       "getTimeDateFunctions()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), 
						       "getTimeDateFunctions()", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// One space character rather than a function list, like getStringFunctions and
		// getSystemFunctions.
		return " "; //$NON-NLS-1$
	}

   /**
    * Builds a fixed list of 15 type rows, one for every name getSQLTypeName can produce except
    * CLOB and the class-name fallback. Every row reports nullability unknown, basic searchability
    * and no auto-increment. The PRECISION figures for the integral and floating types equal the
    * fixed sizes in getColumnSize; adding a type to getSQLType calls for a row here too. Unlike
    * the other row-building queries, no orderResults call follows.
    */
   @Override
   public ResultSet getTypeInfo() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getTypeInfo()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.TYPE_INFO, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);

      // Create a record for CHAR type.
      Path path = null;
      try {
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "CHAR");
         path.setInt("DATA_TYPE", Types.CHAR);
         path.setInt("PRECISION", Short.MAX_VALUE); // 32767, short max value
         // Character, date, time and timestamp types take a single-quote literal prefix and
         // suffix; every other type reports the string "null".
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", true);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", true);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.CHAR);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BIGINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BIGINT");
         path.setInt("DATA_TYPE", Types.BIGINT);
         path.setInt("PRECISION", 19);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BIGINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BINARY type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BINARY");
         path.setInt("DATA_TYPE", Types.BINARY);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BINARY);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BOOLEAN type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BOOLEAN");
         path.setInt("DATA_TYPE", Types.BOOLEAN);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BOOLEAN);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for DATE type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DATE");
         path.setInt("DATA_TYPE", Types.DATE);
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.DATE);
         path.setInt("SQL_DATETIME_SUB", 1);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for DECIMAL type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DECIMAL");
         path.setInt("DATA_TYPE", Types.DECIMAL);
         // DECIMAL allows a scale up to its full precision: both figures are 31.
         path.setInt("PRECISION", 31);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 31);
         path.setInt("SQL_DATA_TYPE", Types.DECIMAL);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 10);
         resultSet.addRow(path);

         // Create a record for DOUBLE type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DOUBLE");
         path.setInt("DATA_TYPE", Types.DOUBLE);
         path.setInt("PRECISION", 15);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.DOUBLE);
         path.setInt("SQL_DATETIME_SUB", 0);
         // Radix is 2 for DOUBLE, FLOAT and TINYINT, 10 for DECIMAL and INTEGER, and 0 for the
         // rest, including SMALLINT and BIGINT.
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for FLOAT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "FLOAT");
         path.setInt("DATA_TYPE", Types.FLOAT);
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.FLOAT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for INTEGER type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "INTEGER");
         path.setInt("DATA_TYPE", Types.INTEGER);
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.INTEGER);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 10);
         resultSet.addRow(path);

         // Create a record for SMALLINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "SMALLINT");
         path.setInt("DATA_TYPE", Types.SMALLINT);
         path.setInt("PRECISION", 5);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.SMALLINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TIME type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TIME");
         path.setInt("DATA_TYPE", Types.TIME);
         path.setInt("PRECISION", 8);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.TIME);
         path.setInt("SQL_DATETIME_SUB", 2);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TIMESTAMP type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TIMESTAMP");
         path.setInt("DATA_TYPE", Types.TIMESTAMP);
         path.setInt("PRECISION", 32);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         // Only DECIMAL and TIMESTAMP report a non-zero MAXIMUM_SCALE (31 and 12).
         path.setShort("MAXIMUM_SCALE", (short) 12);
         path.setInt("SQL_DATA_TYPE", Types.TIMESTAMP);
         path.setInt("SQL_DATETIME_SUB", 3);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TINYINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TINYINT");
         path.setInt("DATA_TYPE", Types.TINYINT);
         path.setInt("PRECISION", 3);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.TINYINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for ARRAY type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "ARRAY");
         path.setInt("DATA_TYPE", Types.ARRAY);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.ARRAY);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for STRUCT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "STRUCT");
         path.setInt("DATA_TYPE", Types.STRUCT);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.STRUCT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);
      } catch (Exception e) {
         // Any exception while filling rows, including DLIException from the setters, becomes one
         // SQLException whose message is built from DBMD_GET_TYPE_INFO with the original message
         // and whose cause is the original.
         Object[] inserts = new Object[] { e.getMessage() };
         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DBMD_GET_TYPE_INFO", inserts), e);
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getTypeInfo()");
      }
      return resultSet;
   }

   /**
    * Empty UDTS result for any arguments, even though getTypeInfo lists ARRAY and STRUCT.
    */
   @Override
   public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[4];
         parms[0] = "Catalog = " + catalog;
         parms[1] = "Schema Pattern = " + schemaPattern;
         parms[2] = "Type Name Pattern = " + typeNamePattern;
         parms[3] = "Types = " + types;
         logger.entering(getClass().getName(), "getUDTs(String, String, String, int[])", parms);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.UDTS, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getUDTs(String, String, String, int[])");
      }

      return resultSet;
   }

   @Override
   public String getURL() throws SQLException {
      String url = null;
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getURL()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // The URL is a fixed scheme prefix followed by the data source's server, a colon, its port,
      // a slash and its database name; a null part is rendered as the text null by string
      // concatenation.
      url = "jdbc:ims://" + conn.dataSource.getDatastoreServer() + ':' + conn.dataSource.getPortNumber() + '/' + conn.dataSource.getDatabaseName();

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getURL()", url);
      }
      return url;
   }

   @Override
   public String getUserName() throws SQLException {
      // Not traced, unlike most methods. A null user becomes an empty string, which is what the
      // privilege methods put in GRANTEE.
      String user = conn.dataSource.getUser();

      if (user == null)
         user = "";

      return user;
   }

   /**
    * Empty VERSION_COLUMNS result for any arguments.
    */
   @Override
   public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[3];
         parms[0] = "Catalog = " + catalog;
         parms[1] = "Schema = " + schema;
         parms[2] = "Table = " + table;
         logger.entering(getClass().getName(), "getVersionColumns(String, String, String)", parms);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.VERSION_COLUMNS, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getVersionColumns(String, String, String)");
      }

      return resultSet;
   }

   @Override
   public boolean insertsAreDetected(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "insertsAreDetected(int)", type);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "insertsAreDetected(int)", false);
      }
      // False for every result set type.
      return false;
   }

   @Override
   public boolean isCatalogAtStart() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "isCatalogAtStart()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "isCatalogAtStart()", false);
      }
      // Fixed false; under the DatabaseMetaData contract the catalog then sits at the end of a
      // fully qualified table name.
      return false;
   }

   @Override
   public boolean isReadOnly() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "isReadOnly()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "isReadOnly()", false);
      }
      // Fixed false; it does not look at the PCB procopts that getTablePrivileges reports.
      return false;
   }

   @Override
   public boolean locatorsUpdateCopy() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "locatorsUpdateCopy()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "locatorsUpdateCopy()", false);
      }
      // Fixed false; no locator types are handled by this class.
      return false;
   }

    @Override
    public boolean nullPlusNonNullIsNull() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullPlusNonNullIsNull()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Fixed true: concatenating NULL with a non-null value is reported to give NULL.
        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullPlusNonNullIsNull()",
                    result);
        }

        return result;
    }

    @Override
    public boolean nullsAreSortedAtEnd() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedAtEnd()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedAtEnd()",
                    result);
        }

        return result;
    }

    @Override
    public boolean nullsAreSortedAtStart() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedAtStart()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedAtStart()",
                    result);
        }

        return result;
    }

    @Override
    public boolean nullsAreSortedHigh() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedHigh()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedHigh()",
                    result);
        }

        return true;
    }

    @Override
    public boolean nullsAreSortedLow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedLow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedLow()", result);
        }

        return result;
    }

    @Override
    public boolean othersDeletesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      // Fixed false for every type argument.
      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean othersInsertsAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersInsertsAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean ownDeletesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersInsertsAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean ownInsertsAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "ownInsertsAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "ownInsertsAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "ownUpdatesAreVisible(int)",
                type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      // Only forward-only result sets see their own updates: TYPE_SCROLL_INSENSITIVE gives false
      // even though supportsResultSetType accepts it.
      if (type == ResultSet.TYPE_FORWARD_ONLY) {
        result = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "ownUpdatesAreVisible(int)",
                result);
      }

      return result;
    }

    @Override
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {

            logger.entering(getClass().getName(),
                    "storesLowerCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesLowerCaseIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesLowerCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesLowerCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesMixedCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesMixedCaseIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesMixedCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesMixedCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesUpperCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Upper case is reported, matching the way the metadata queries here trim and upper-case
        // their name patterns before matching.
        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesUpperCaseIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesUpperCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Quoted identifiers are reported as upper case too.
        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesUpperCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsANSI92EntryLevelSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsANSI92EntryLevelSQL()", result);
        }

        return result;
    }

    @Override
    public boolean supportsANSI92FullSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsANSI92FullSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsANSI92FullSQL()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsANSI92IntermediateSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsANSI92IntermediateSQL()", result);
        }

        return result;
    }

    @Override
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsAlterTableWithAddColumn()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsAlterTableWithAddColumn()", result);
        }

        return result;
    }

    @Override
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsAlterTableWithDropColumn()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsAlterTableWithDropColumn()", result);
        }

        return result;
    }

    @Override
    public boolean supportsBatchUpdates() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsBatchUpdates()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsBatchUpdates()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInDataManipulation()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Catalog names are accepted in data manipulation statements, while index, privilege,
        // procedure and table definitions all report false.
        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInDataManipulation()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInIndexDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInIndexDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInPrivilegeDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInPrivilegeDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInProcedureCalls()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInProcedureCalls()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInTableDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInTableDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsColumnAliasing() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsColumnAliasing()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsColumnAliasing()",
                    result);
        }

        return true;
    }

    @Override
    public boolean supportsConvert() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsConvert()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsConvert()", result);
        }

        return result;
    }

    @Override
    public boolean supportsConvert(int fromType, int toType)
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "From type: " + fromType;
            parms[1] = "To type: " + toType;
            logger.entering(getClass().getName(), "supportsConvert(int, int)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // False for every from/to pair, consistent with supportsConvert() above.
        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsConvert(int, int)",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsCoreSQLGrammar() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsCoreSQLGrammar()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsCoreSQLGrammar()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCorrelatedSubqueries()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCorrelatedSubqueries()", result);
        }

        return result;
    }

    @Override
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDataDefinitionAndDataManipulationTransactions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDataDefinitionAndDataManipulationTransactions()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsDataManipulationTransactionsOnly()
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDataManipulationTransactionsOnly()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDataManipulationTransactionsOnly()", result);
        }

        return result;
    }

    @Override
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDifferentTableCorrelationNames()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDifferentTableCorrelationNames()", result);
        }

        return result;
    }

    @Override
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsExpressionsInOrderBy()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsExpressionsInOrderBy()", result);
        }

        return result;
    }

    @Override
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsExtendedSQLGrammar()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsExtendedSQLGrammar()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsFullOuterJoins() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsFullOuterJoins()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsFullOuterJoins()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsGetGeneratedKeys() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGetGeneratedKeys()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGetGeneratedKeys()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsGroupBy() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGroupBy()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // True, with getMaxColumnsInGroupBy reporting 1000 columns.
        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGroupBy()", result);
        }

        return result;
    }

    @Override
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsGroupByBeyondSelect()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsGroupByBeyondSelect()", result);
        }

        return result;
    }

    @Override
    public boolean supportsGroupByUnrelated() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGroupByUnrelated()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGroupByUnrelated()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsIntegrityEnhancementFacility()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsIntegrityEnhancementFacility()", result);
        }

        return result;
    }
  
  public boolean supportsLikeEscapeClause() throws SQLException {
	// False; the backslash from getSearchStringEscape applies to the metadata search patterns
	// handled by patternMatch.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsLikeEscapeClause()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsLikeEscapeClause()", result);
    }
    return result;
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsLimitedOuterJoins()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsLimitedOuterJoins()", result);
    }
    return result;
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMinimumSQLGrammar()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMinimumSQLGrammar()", result);
    }
    return result;
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMixedCaseIdentifiers()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMixedCaseIdentifiers()", result);
    }
    return result;
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMixedCaseQuotedIdentifiers()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMixedCaseQuotedIdentifiers()", result);
    }
    return result;
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleOpenResults()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleOpenResults()", result);
    }
    return result;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleResultSets()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleResultSets()", result);
    }
    return result;
  }

  public boolean supportsMultipleTransactions() throws SQLException {
	// Fixed true; it does not depend on the current connection.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleTransactions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleTransactions()", result);
    }
    return result;
  }

  public boolean supportsNamedParameters() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsNamedParameters()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsNamedParameters()", result);
    }
    return result;
  }

  public boolean supportsNonNullableColumns() throws SQLException {
	// Fixed true, reported independently of the nullability getColumns gives each column.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsNonNullableColumns()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsNonNullableColumns()", result);
    }
    return result;
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
	// Cursors do not survive commit, matching CLOSE_CURSORS_AT_COMMIT from
	// getResultSetHoldability.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenCursorsAcrossCommit()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenCursorsAcrossCommit()", result);
    }
    return result;
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenCursorsAcrossRollback()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenCursorsAcrossRollback()", result);
    }
    return result;
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenStatementsAcrossCommit()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenStatementsAcrossCommit()", result);
    }
    return result;
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenStatementsAcrossRollback()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenStatementsAcrossRollback()", result);
    }
    return result;
  }

  public boolean supportsOrderByUnrelated() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOrderByUnrelated()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOrderByUnrelated()", result);
    }
    return result;
  }

  public boolean supportsOuterJoins() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOuterJoins()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOuterJoins()", result);
    }
    return result;
  }

  public boolean supportsPositionedDelete() throws SQLException {
	// Positioned delete and positioned update are both reported as supported.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsPositionedDelete()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsPositionedDelete()", result);
    }
    return result;
  }

  public boolean supportsPositionedUpdate() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsPositionedUpdate()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsPositionedUpdate()", result);
    }
    return result;
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
	boolean result = false;
	
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Type = " + type;
      parms[1] = "Concurrency = " + concurrency;
  	  logger.entering(this.getClass().getName(), "supportsResultSetConcurrency(int, int)", parms);
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// Forward-only is accepted with any concurrency; scroll-insensitive only with
	// CONCUR_READ_ONLY; any other type is refused. Example: (TYPE_SCROLL_INSENSITIVE,
	// CONCUR_UPDATABLE) gives false.
	switch (type) {
	case ResultSet.TYPE_FORWARD_ONLY:
		result = true;
		break;
	case ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(concurrency == ResultSet.CONCUR_READ_ONLY) {
			result = true;
		} else {
			result = false;
		}
		break;
	default:
		result = false;
	}
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.exiting(this.getClass().getName(), "supportsResultSetConcurrency(int, int)", result);
	}
    return result;
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsResultSetHoldability(int)", Integer.valueOf(holdability));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// Only CLOSE_CURSORS_AT_COMMIT is accepted; HOLD_CURSORS_OVER_COMMIT and unknown values give
	// false.
	switch (holdability) {
		case ResultSet.CLOSE_CURSORS_AT_COMMIT:
			result = true;
			break;
		case ResultSet.HOLD_CURSORS_OVER_COMMIT:
			result = false;
			break;
		default:
			result = false;
	}
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsResultSetHoldability(int)", result);
    }
    return result;
  }

  public boolean supportsResultSetType(int type) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsResultSetType(int)", Integer.valueOf(type));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// Forward-only and scroll-insensitive are accepted; scroll-sensitive and any other value are
	// not.
	switch (type) {
		case ResultSet.TYPE_FORWARD_ONLY:
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			result = true;
			break;
		default:
			result = false;
			break;
	}
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsResultSetType(int)", result);
    }
    return result;
  }

  public boolean supportsSavepoints() throws SQLException {
	// Fixed false; supportsOpenCursorsAcrossRollback and supportsOpenStatementsAcrossRollback are
	// also false.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSavepoints()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSavepoints()", result);
    }
    return result;
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException {
	// Schemas (PCB names) may qualify names in data manipulation; every definition context reports
	// false.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInDataManipulation()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInDataManipulation()", result);
    }
    return result;
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInIndexDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInIndexDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInPrivilegeDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInPrivilegeDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInProcedureCalls()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInProcedureCalls()", result);
    }
    return result;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInTableDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInTableDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSelectForUpdate() throws SQLException {
	// Fixed false; SELECT ... FOR UPDATE is not advertised.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSelectForUpdate()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSelectForUpdate()", result);
    }
    return result;
  }

  public boolean supportsStatementPooling() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsStatementPooling()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsStatementPooling()", result);
    }
    return result;
  }

  public boolean supportsStoredProcedures() throws SQLException {
	// Fixed false, matching the empty getProcedures result.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsStoredProcedures()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsStoredProcedures()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException {
	// Subqueries are reported unsupported in comparisons, EXISTS, IN and quantified expressions
	// alike.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInComparisons()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInComparisons()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInExists() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInExists()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInExists()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInIns() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInIns()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInIns()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInQuantifieds()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInQuantifieds()", result);
    }
    return result;
  }

  public boolean supportsTableCorrelationNames() throws SQLException {
	// Correlation names are supported, while supportsDifferentTableCorrelationNames reports false.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTableCorrelationNames()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTableCorrelationNames()", result);
    }
    return result;
  }

  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
	boolean value = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTransactionIsolationLevel(int)", Integer.valueOf(level));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // True only for the level the connection reports at this moment, so the answer follows
    // getTransactionIsolation rather than a fixed list. Example: asking for
    // TRANSACTION_SERIALIZABLE while the connection holds TRANSACTION_READ_COMMITTED gives false.
    if(conn.getTransactionIsolation() == level)
      value = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTransactionIsolationLevel(int)", value);
    }
    return value;
  }

  public boolean supportsTransactions() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTransactions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTransactions()", result);
    }
    return result;
  }

  public boolean supportsUnion() throws SQLException {
	// Neither UNION nor UNION ALL is reported as supported.
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsUnion()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsUnion()", result);
    }
    return result;
  }

  public boolean supportsUnionAll() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsUnionAll()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsUnionAll()", result);
    }
    return result;
  }

  public boolean updatesAreDetected(int type) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.entering(this.getClass().getName(), "updatesAreDetected(int)", Integer.valueOf(type));
	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.exiting(this.getClass().getName(), "updatesAreDetected(int)", result);
    }
    return result;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "usesLocalFilePerTable()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "usesLocalFilePerTable()", result);
    }
    return result;
  }

  public boolean usesLocalFiles() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "usesLocalFiles()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "usesLocalFiles()", result);
    }
    return result;
  }

  // Collects the name of the segment and of all its descendant segments
  private Vector<String> getAllChildTables(DatabaseSegment sgmt) {
    // Preorder: the segment's own name first, then each child's subtree in getChildren order.
    // Example: root A with children B and C, and B with child D, gives [A, B, D, C].
    // getExportedKeys relies on the segment's own name sitting at index 0.
    Vector<String> children = new Vector<>();
    children.add(sgmt.getName());
    Vector<DatabaseSegment> list = sgmt.getChildren();
    DatabaseSegment seg = null;
    if(list != null) {
      for(int i=0; i<list.size(); i++) {
        seg = list.elementAt(i);
        getAllChildTables(children, seg);
      }
    }
    return children;
  }
  
  private void getAllChildTables(Vector<String> children, DatabaseSegment sgmt) {
    // Appends into the caller's vector, so the whole subtree shares one list; the recursion depth
    // equals the depth of the segment tree.
    children.add(sgmt.getName());
    Vector<DatabaseSegment> list = sgmt.getChildren();
    DatabaseSegment seg = null;
    if(list != null) {
      for(int i=0; i<list.size(); i++) {
        seg = list.elementAt(i);
        getAllChildTables(children, seg);
      }
    }
  }

    private DatabaseSegment getTable(String psbName, String pcbName, String segmentName) throws SQLException {

        DatabaseSegment databaseSegment = null;

        try {
            // Only SegmentNotFoundException is caught and converted, keeping the original as
            // cause.
            databaseSegment = conn.getPSB().getDatabaseSegment(psbName, pcbName, segmentName);
        } catch (SegmentNotFoundException e) {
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

        // Example: for segment C under B under root A, with key fields AKEY on A and BKEY on B,
        // the result starts A_AKEY, B_BKEY, then C's own fields in getFields order. A fresh vector
        // is built on every call.
        Vector<BaseField> allColumns = new Vector<BaseField>();

        try {

            // Keyed by Integer and iterated in ascending key order; the requested segment is the
            // last value.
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

                if (iter.hasNext()) {

                    // A parent without key fields (null) adds no feedback columns.
                    Vector keyFields = segment.getKeyFields();

                    if (keyFields != null) {

                        DatabaseField field = null;

                        for (int i = 0; i < keyFields.size(); i++) {

                            field = (DatabaseField) keyFields.elementAt(i);

                            // Column name is parent segment name, underscore, key field name, for
                            // example PARENT_PKEY.
                            String columnName =
                                new StringBuffer(segment.getName()).append("_").append(
                                        field.getName()).toString();

                            int length = field.getLength();

                            // A new DatabaseField carries over the key field's type, converter,
                            // length, IMS name, key type and remarks under the generated column
                            // name.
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
            // Any failure in the hierarchy walk, including a converter lookup, becomes an
            // SQLException with the original as cause.
            SQLException sqlE = new SQLException(e.toString());
            sqlE.initCause(e);
            throw sqlE;
        }

        // The segment's own fields are appended after all feedback columns, outside the try.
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

        // Fixed-length segments return null, which getColumns treats as having no LL fields.
        if (!dbSegment.isVariableLength()) {

            return null;
        }

        Vector<String> llFieldNames = new Vector<String>();

        try {

            Iterator<FieldEntry> fields = dbSegment.getFieldEntries().iterator();

            FieldEntry field = null;

            while (fields.hasNext()) {

                field = fields.next();

                // Every entry at offset 0 with length 2 is taken as an LL field; a variable-length
                // segment with none yields an empty vector.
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
        
        // Unescaped "%" becomes ".*" and unescaped "_" becomes "."; every other character, and any
        // character after the backslash escape, is matched literally.
        StringBuilder regexPattern = new StringBuilder();
        // Example: pattern "PCB_%" becomes the quoted letters P, C, B, then "." and ".*", so it
        // matches PCB1 and PCBX99 but not PCB, which lacks the one character "_" requires.
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // A trailing backslash has no character after it and falls to the last branch, so it
            // matches a literal backslash.
            if (c == '\\' && i + 1 < pattern.length()) {
                regexPattern.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '%') {
                regexPattern.append(".*");
            } else if (c == '_') {
                regexPattern.append('.');
            } else {
                regexPattern.append(Pattern.quote(String.valueOf(c)));
            }
        }
        
        // String.matches anchors the whole value and is case-sensitive, so callers upper-case
        // their patterns before calling; the regular expression is rebuilt on every call.
        return value.matches(regexPattern.toString());
    }

    @Override
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        // Unsupported: always throws an SQLException whose text comes from FUNCTION_NOT_SUPPORTED
        // with this method's name as insert.
        Object[] inserts = {"DatabaseMetaData.autoCommitFailureClosesAllResultSets()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException {
        // Unsupported in the same way; no client info properties are listed.
        Object[] inserts = {"DatabaseMetaData.getClientInfoProperties()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern,
            String functionNamePattern, String columnNamePattern) throws SQLException {
        // Unsupported; throws rather than returning an empty result set as getProcedureColumns
        // does.
        Object[] inserts = {
                "DatabaseMetaData.getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
    throws SQLException {
        // Unsupported; throws rather than returning an empty result set.
        Object[] inserts = {
                "DatabaseMetaData.getFunctions(String catalog, String schemaPattern, String functionNamePattern)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        // Unsupported; throws instead of returning a RowIdLifetime value.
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

        // Lists PCBs matching schemaPattern as schemas, with procopts, DBD name and DBD timestamp.
        // Under catalog load the PCB list comes from getPCBListForPSB after loadPSBMetadata,
        // either for one catalog or, with a null catalog and the all-metadata switch, for every
        // catalog from getCatalogs. Without catalog load only the allocated PSB can answer. Most
        // pattern-driven metadata methods in this class take their PCB names from column 1 of this
        // result.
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

            // With all metadata requested and a catalog-loaded PSB, a null catalog lists the PCBs
            // of every catalog instead of defaulting to the allocated PSB.
            if (allocatedPSB.getIMSConnectionSpec().getAllMetadata() && allocatedPSB.isCatalogLoad()) {

                // All-catalog mode needs both the switch and catalog load; either one alone falls
                // back to the allocated PSB.
                allCatalogs = true;

            } else {

                // The allocated PSB's name becomes the catalog, which also guarantees catalog is
                // non-null in every later branch.
                catalog = allocatedPSB.getIMSName();
            }
        }

        //null schema pattern means to return all PCBs for
        //the requested catalog

        if (schemaPattern == null) {

            schemaPattern = "%";

        } else {
            // A given pattern is trimmed and upper-cased before patternMatch, so " pcb% " becomes
            // PCB%.
            schemaPattern = schemaPattern.trim().toUpperCase();
        }

        GenericResultSetImpl resultSet = null;

        try {

            resultSet = new GenericResultSetImpl(null, GenericResultSetImpl.SCHEMAS, ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            if (allocatedPSB.isCatalogLoad()) {

                // All catalogs: every catalog from getCatalogs is loaded and its PCB list filtered
                // by the pattern.
                if (allCatalogs) {

                    ResultSet rs = getCatalogs();

                    while (rs.next()) {

                        String curCatalog = rs.getString(1);

                        try {

                            // A catalog whose metadata does not load is skipped without error.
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
                                        
                                        // Null procopts and null timestamps are stored as empty
                                        // strings.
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

                    // Single catalog under catalog load: an unloadable catalog gives an empty
                    // result.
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

                    // Reached only when the trimmed names match ignoring case; any other catalog
                    // gives an empty result without error.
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

                                // TABLE_CATALOG echoes the caller's catalog text rather than the
                                // PSB's own spelling, so a lower-case argument appears lower-case
                                // here.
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

            // Catch-all: every failure above, including the SQLExceptions built in the inner
            // catches, is wrapped once more.
            logger.throwing(getClass().getName(), "", e);

            throw new SQLException(e);
        }

        // The exit trace is written before orderResults runs.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "getSchemas(String catalog, String schemaPattern)", resultSet);
        }

        resultSet.orderResults();

        return resultSet;
    }

    @Override
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        // Unsupported: throws an SQLException built from FUNCTION_NOT_SUPPORTED.
        Object[] inserts = {"DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Throws instead of answering false, so callers cannot probe for wrapper support through
        // this method.
        Object[] inserts = {"DatabaseMetaData.isWrapperFor(Class<?> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unsupported; unwrap always throws, whatever interface is asked for.
        Object[] inserts = {"DatabaseMetaData.unwrap(Class<T> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern,
            String tableNamePattern, String columnNamePattern) throws SQLException {
        // Unsupported; throws rather than returning an empty result set.
        Object[] inserts = {"DatabaseMetaData.getPseudoColumns(String, String, String, String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }

    @Override
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        // Unsupported; throws an SQLException built from FUNCTION_NOT_SUPPORTED instead of
        // answering true or false.
        Object[] inserts = {"DatabaseMetaData.generatedKeyAlwaysReturned()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                inserts));
    }
}
