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

// DatabaseMetaData Implementation

public class DatabaseMetaDataImpl implements DatabaseMetaData {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Every catalog-backed query in this class reads the PSB and statements from this connection.
	 */
	ConnectionImpl conn;
	private static final String SELECT_PRIV = "SELECT";
	private static final String INSERT_PRIV = "INSERT";
	private static final String UPDATE_PRIV = "UPDATE";
	private static final String DELETE_PRIV = "DELETE";
	
	public DatabaseMetaDataImpl(ConnectionImpl conn) 
	{
		// The isLoggable guards keep the entry and exit logging, and the parameter arrays, from
		// being built when FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "DatabaseMetaDataImpl(ConnectionImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
	    this.conn = conn;
	    
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "DatabaseMetaDataImpl(ConnectionImpl)");
		}
	}
	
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
     * Every table is reported as selectable without checking any procopts. getColumnPrivileges can
     * still omit SELECT for a column.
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
    
    public boolean  dataDefinitionIgnoredInTransactions() throws SQLException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "dataDefinitionIgnoredInTransactions()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "dataDefinitionIgnoredInTransactions()", true);	
    	}
    	
		// DDL issued inside a transaction is reported as ignored, consistent with the false
		// returned for commit-on-DDL above.
		return true;
    }
    
    /**
     * The result is false for every result set type; type is only logged.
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
    	
    	// The parameters are only logged. The result set is built with no rows, so callers always
    	// get an empty result.
    	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 7, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "getAttributes(String, String, String, String)");
    	}
    	
		return resultSet;
    }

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
    	
    	// The arguments, including scope and nullable, are only logged. No rows are ever added, so
    	// the result is always empty.
    	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 8, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
    				"getBestRowIdentifier(String, String, String, int, boolean)");
    	}
    	
		return resultSet;
    }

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
     * Builds the TABLE_CAT result, one row per PSB. If the connection's spec asks for all metadata
     * and the PSB was loaded from the catalog, every PSB named in the catalog header that can be
     * loaded is listed. Otherwise only the connection's own catalog is listed, plus the catalog
     * PSB when metadata came from the catalog. Any Throwable, including the SQLException built in
     * the inner catch, is wrapped again in a new SQLException.
     */
    public ResultSet  getCatalogs() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
                logger.entering(this.getClass().getName(), "getCatalogs()");
                logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        GenericResultSetImpl resultSet = null;
        try {
            resultSet = new GenericResultSetImpl(null, 1,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            PSBImpl allocatedPSB = conn.getPSB();
            // With all metadata requested from the catalog, report every PSB it holds
            if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()
                            && allocatedPSB.isCatalogLoad()) {
                // Query the catalog HEADER for all PSBs.
                Statement st = conn.createStatement();
                // Only the first column is read. Every header entry of type PSB is collected
                // before any metadata is loaded, so this ResultSet is drained before
                // loadPSBMetadata runs.
                ResultSet rs = st.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE='PSB'");
                Vector<String> psbsInCatalog = new Vector<String>();
                while (rs.next()) {
                    psbsInCatalog.add(rs.getString(1));
                }

                // Add a row for each PSB whose metadata can be loaded
                Iterator<String> psbIter = psbsInCatalog.iterator();
                while (psbIter.hasNext()) {
                    String currentPSBName = psbIter.next();

                    // A PSB named in the header gets a row only if its metadata loads. Names that
                    // fail to load are left out rather than raising an error, so the result can
                    // have fewer rows than the header has PSBs.
                    if (allocatedPSB.loadPSBMetadata(currentPSBName, true)) {
                        Path path = resultSet.getRowTemplate();
                        path.setString("TABLE_CAT", currentPSBName);
                        path.setString("TIMESTAMP", allocatedPSB.getActiveTimestampForPSB(currentPSBName));
                        resultSet.addRow(path);
                    }
                }
            } else {
                Path path = resultSet.getRowTemplate();

                try {
                    path.setString("TABLE_CAT", conn.getCatalog());

                    // The active timestamp is only available when metadata comes from the catalog
                    if (allocatedPSB.isCatalogLoad()) {
                        path.setString("TIMESTAMP", allocatedPSB.getActiveTimestampForPSB(conn.getCatalog()));
                        resultSet.addRow(path);
                        // Also report the catalog PSB itself
                        if (!allocatedPSB.getIMSName().equals(PSBImpl.CATALOG_PSB)) {
                            // A fresh template is taken so the row already added is not changed.
                            // TIMESTAMP is never set on this second row; only TABLE_CAT is filled
                            // in.
                            path = resultSet.getRowTemplate();
                            path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                            resultSet.addRow(path);
                        }
                    } else {
                        // With no catalog load there is no active timestamp, so this fixed string
                        // is reported instead.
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

            // Rows are ordered only after every row has been added, so the add order above does
            // not decide the order callers see.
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
     * Returns one row per privilege per matching column of the segment named by table, in every
     * schema that matches schemaPattern. If catalog or schemaPattern is an empty string the result
     * is empty, and in that case a null table is not rejected. A null catalog searches every
     * catalog that getCatalogs reports.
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

        GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 9,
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
        	
        	// A null catalog is recorded before the table check. Even so, a null table always
        	// raises an error whenever processing goes ahead.
        	if (catalog == null) {
        		allCatalogs = true;
        	}
        	
        	// Null argument checks
            if (table == null) {
	        	Object[] inserts = {"getColumnPrivileges(String, String, String, String)"};
	        	throw new SQLException(
	        			JDBCErrorMessages.getIMSBundle().getString(
	        					"DBMD_NULL_TABLE", inserts));
        	}
        	
	        if (schemaPattern == null) {
	        	// A null pattern matches everything. A non-null pattern is trimmed and upper-cased
	        	// before matching, but table is used exactly as given.
	        	schemaPattern = "%";
	        } else {
	        	schemaPattern = schemaPattern.trim();
	        	schemaPattern = schemaPattern.toUpperCase();
	        }
	        
	        if (columnNamePattern == null) {
	        	columnNamePattern = "%";
	        } else {
	        	columnNamePattern = columnNamePattern.trim();
	        	columnNamePattern = columnNamePattern.toUpperCase();
	        }
	
	        try {
	            PSBImpl psb = conn.getPSB();
	            String pcbProcopt = null;

    			if (allCatalogs) {
    				// getCatalogs can list the catalog PSB besides the connection's own. With a
    				// null catalog, each of those is searched in turn.
    				ResultSet rsGC = getCatalogs();
    				while (rsGC.next()) {
    					String curCatalog = rsGC.getString(1);
		            	
		            	ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
		            	String schemaName = null;
		            	DatabaseSegment segment = null;
		            	while (rsGS.next()) {
		            		// Schema names are trimmed before use. Without that, padded names
		            		// would not be found by the PSB lookups below.
		            		schemaName = rsGS.getString(1).trim();

		                	// Schemas whose PCB cache cannot be loaded are skipped without error,
		                	// and they contribute no rows.
		                	if (!psb.loadCacheForPSBPCB(curCatalog, schemaName, true)) {
	                			continue;
		                	}
	                			
	                		// The PCB procopts set the base privilege list for every column of the
	                		// schema. SENSEG procopts, when present, replace this base list below.
	                		pcbProcopt = psb.getProcopts(curCatalog, schemaName);

	            			Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopt);
		                	
		                	if (psb.segmentExists(curCatalog, 
			                		schemaName, table)) {
		                
		                		// The segment is fetched here for the column lookup. Its procopts
		                		// are read separately from the PSB's own copy of the segment.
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
		                			
		                			DatabaseField field = null;
		                			String[] fieldPrivileges = null;
		                			while (fieldIter.hasNext()) {
		                			    field = (DatabaseField)fieldIter.next();
		                			    // Only columns whose names match the upper-cased pattern
		                			    // get rows. Key feedback columns are included in the
		                			    // search.
		                			    if (patternMatch(field.getName(), columnNamePattern)) {
		                			    	// Copy so the PCB privileges stay unchanged
		                			    	Vector<String> fieldPrivilegesVector = 
		                			    		(Vector<String>)pcbPrivilegesVector.clone();
		                			    	// Remove Update if replace is not set
		                			        // Replace=yes requires PROCOPTS=UPDATE so add it if it
		                			        // doesn't exist
		                			    	if (field.getReplace()) {
		                			    		// The replace flag alone decides whether UPDATE is
		                			    		// reported. It is added when missing and removed
		                			    		// when present, whatever the procopts say. For
		                			    		// example, base privileges SELECT, UPDATE on a field
		                			    		// with replace off give just SELECT. Base SELECT on
		                			    		// a field with replace on gives SELECT, UPDATE.
		                			    		if (!fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                			    			fieldPrivilegesVector.add(UPDATE_PRIV);
		                			    		}
		                			    	// Remove Update
		                			    	} else {
		                			    		if (fieldPrivilegesVector.contains(UPDATE_PRIV)) {
		                			    			// Vector.remove(Object) drops only the first UPDATE
		                			    			// entry, so one copy in the parsed list is assumed.
		                			    			fieldPrivilegesVector.remove(UPDATE_PRIV);
		                			    		}
		                			    	}
		                			        // Each remaining privilege becomes its own row. A
		                			        // column left with an empty list produces no rows.
		                			        fieldPrivileges = new String[fieldPrivilegesVector.size()];
		                			        fieldPrivilegesVector.toArray(fieldPrivileges);
		                			        
		                			        for (int j=0; j<fieldPrivileges.length; ++j) {
		                			        	path = resultSet.getRowTemplate();
		                                        // Rows for any of the three catalog PCB names are
		                                        // filed under the catalog PSB rather than under the
		                                        // catalog being searched.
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
		                                        // GRANTOR is the four-letter text "null", not SQL
		                                        // NULL. getString on this column returns that text.
		                                        path.setString("GRANTOR", "null");
		                                        path.setString("GRANTEE", getUserName());
		                                        path.setString("PRIVILEGE", fieldPrivileges[j]);
		                                        // Privileges are never reported as grantable.
		                                        path.setString("IS_GRANTABLE", "NO");
		                                        resultSet.addRow(path);
		                			        }
		                			    }
		                			}
		                			// The PCB-procopts branch is finished for this schema.
		                			// Processing moves on to the next schema, so the SENSEG branch
		                			// is never reached as well.
		                			continue;
		            	        } else { // SENSEG has procopts
		            				// SENSEG procopts take the place of the PCB procopts for this
		            				// segment. The PCB list parsed above is not used on this path.
		            				Vector<String> senSegPrivilegesVector = parseProcopts(senSegProcopts);
		            	            Iterator<BaseField> fieldIter = 
		            	        	    getColumnsIncludingKeyFeedbackColumns(curCatalog,
		            	        	    		schemaName, segment).iterator();
		            	            DatabaseField field = null;
		            	            String[] fieldPrivileges = null;
		            	            while (fieldIter.hasNext()) {
		            	                field = (DatabaseField) fieldIter.next();
		            	                if (patternMatch(field.getName(), columnNamePattern)) {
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
                        // A specific catalog is searched the same way as each catalog in the
                        // null-catalog branch above. Rows for ordinary schemas carry the caller's
                        // catalog string as TABLE_CAT.
                        ResultSet rsGS = getSchemas(catalog, schemaPattern);
                    	String schemaName = null;
                    	DatabaseSegment segment = null;
                    	while (rsGS.next()) {
                    		schemaName = rsGS.getString(1).trim();
                    		// Schemas whose PCB cache cannot be loaded are skipped here too, so a
                    		// matching schema can still yield no rows.
                    		if (!psb.loadCacheForPSBPCB(catalog, schemaName, true)) {
                    			continue;
                    		}
                    			
                    		pcbProcopt = psb.getProcopts(catalog, schemaName);
                    		Vector<String> pcbPrivilegesVector = parseProcopts(pcbProcopt);
                        	
                        	if (psb.segmentExists(catalog, 
                        		schemaName, table)) {	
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
			                                    fieldPrivileges = new String[fieldPrivilegesVector.size()];
			                                    fieldPrivilegesVector.toArray(fieldPrivileges);
			                                    
					        		        	for (int j=0; j<fieldPrivileges.length; ++j) {
					        		        		path = resultSet.getRowTemplate();
	                                                if (schemaName.equals(PSBImpl.CATALOG_PCB) || 
	                                                		schemaName.equals(PSBImpl.CATALOG_PCB2) || 
	                                                		schemaName.equals(PSBImpl.CATALOG_PCB3)) {
	                                                	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
	                                                } else {
	                                                	// TABLE_CAT echoes the catalog argument as passed,
	                                                	// not a normalized name.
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
					        		// Ends handling of this schema, so the SENSEG branch below is
					        		// not also applied.
					        		continue;
                        		} else { // SENSEG has procopts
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
	        	if (logger.isLoggable(Level.FINER)) {
	        		logger.throwing(this.getClass().getName(), 
            			"getColumnPrivileges(String, String, String, String)", e);
	        	}
	        	// The DLIException text becomes the SQLException message and the exception is kept
	        	// as the cause, so callers can still reach it.
	        	SQLException sqlE = new SQLException(e.toString());
            	sqlE.initCause(e);
            	throw sqlE;
	        }
        }
        
        // Rows are ordered once, after all catalogs and schemas are processed. An empty result, as
        // from an empty catalog or schema, is ordered too.
        resultSet.orderResults();
        
        if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
				"getColumnPrivileges(String, String, String, String)");
    	}
        
        return resultSet;
    } 

	
}
