package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DatabaseMetaData : Returns the information which is described in 
 * the JDBC specification.
 *
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$
	/**
	 * Must be set before getTables is called, since every branch obtains the PSB through it.
	 */
	ConnectionImpl conn;
	
	
		
	/**
	 * Maps a PROCOPT string to SQL privilege names. Each pass adds the privileges of at most one
	 * letter, except A, which adds all four. The loop therefore runs once per character so every
	 * letter gets a turn. The flags keep each name to a single entry. Example: "DR" gives SELECT,
	 * UPDATE on the first pass and DELETE on the second. An empty string gives an empty vector;
	 * procopt must not be null.
	 */
	private Vector<String> parseProcopts (String procopt) {
		boolean haveSelect = false;
		boolean haveInsert = false;
		boolean haveUpdate = false;
		boolean haveDelete = false;
		
		Vector<String> v = new Vector<String>();
		
		for (int i = 0; i < procopt.length(); i++) {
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
				v.add ("SELECT"); //$NON-NLS-1$
				haveSelect = true;
			} else if (!haveInsert && procopt.contains("I")) { //Insert Only //$NON-NLS-1$
				v.add ("INSERT"); //$NON-NLS-1$
				haveInsert = true;
			} else if (!haveUpdate && procopt.contains("R")) { //Replace //$NON-NLS-1$
				if (!haveSelect) {
					v.add ("SELECT"); //$NON-NLS-1$
					haveSelect = true;
				}
				
				v.add ("UPDATE"); //$NON-NLS-1$
				haveUpdate = true;
			} else if (!haveDelete && procopt.contains("D")) { //Delete //$NON-NLS-1$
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
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
					   "getTableTypes()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}
		
		// The result holds exactly one row, with TABLE_TYPE "TABLE", the only type getTables
		// recognises.
		GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 4,  ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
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
		resultSet =	new GenericResultSetImpl(null, 3,  ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	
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
			process = false;
			if(types == null) {
				process = true;
			} else {
				for (int i = 0; i < types.length; i++) {
					// Only an exact, case-sensitive "TABLE" enables rows. A null element throws
					// and is wrapped by the outer catch.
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
			// A null catalog means every catalog when the connection spec asks for all metadata.
			// Otherwise it means only the allocated PSB's IMS name.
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
							// A schema whose PSB/PCB cache fails to load contributes no rows and
							// raises no error.
							boolean gotPSB = psb.loadCacheForPSBPCB(curCatalog, schemaName, true);
							if (gotPSB) {
								DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(curCatalog, schemaName);
							
								Vector<String> tables = getAllChildTables(rootSegment);
								
									
								
								for(int i = 0; i < tables.size(); i++) {
									if(patternMatch(tables.elementAt(i), tableNamePattern)) {
											// A row template is taken for each table before
											// filling and adding it.
											path = resultSet.getRowTemplate();
								          
									
								            // Catalog PCB schemas are reported under CATALOG_PSB,
								            // not the catalog being walked.
								            if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3))
								            {
								            	path.setString("TABLE_CAT", curCatalog);
								            } else {
								            	path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
								            }
								            path.setString("TABLE_SCHEM", schemaName);
											path.setString("TABLE_NAME", tables.elementAt(i)); //$NON-NLS-1$. 
											path.setString("TABLE_TYPE", "TABLE");  //$NON-NLS-1$
											String remarks = psb.getDatabaseSegment(curCatalog, schemaName, tables.elementAt(i)).getRemarks();
											if (remarks != null) {
												path.setString("REMARKS", remarks); //$NON-NLS-1$
											} else {
												// Missing remarks become the four-character string
												// "null", not SQL NULL. The type columns below are
												// filled the same way.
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
				} else if (catalog.equalsIgnoreCase(PSBImpl.CATALOG_PSB)) {
					ResultSet rs = getSchemas(PSBImpl.CATALOG_PSB, schemaPattern);
					String schemaName = null;
					DatabaseSegment segment = null;
					while (rs.next()) {
						schemaName = rs.getString(1).trim();
						// Under the CATALOG_PSB catalog only the three catalog PCB schemas are
						// listed. Any other schema the pattern matches is skipped.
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
		
		// This also runs when no rows were added, so every successful return passes through it.
		resultSet.orderResults();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), 
				   "getTables(String, String, String)"); //$NON-NLS-1$
		}
		
		return resultSet;
		} catch (Throwable e) {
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
		// Returns a single blank, the same value logged on exit.
		return " "; //$NON-NLS-1$
	}
	
	
}
