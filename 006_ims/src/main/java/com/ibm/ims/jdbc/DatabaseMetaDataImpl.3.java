package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * IMS Java database meta-data implementation for DBMS IMS-DB
 * This class has methods that details the IMS-DB database
 * such as the setup and hierarchy supported
 *
 *
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
	
	/** The logger object for this class */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	
	ConnectionImpl conn;

	/**
	 * Maps a Java value class to its java.sql.Types code. Matching is by exact class identity, so
	 * subclasses and primitive classes such as int.class fall through to OTHER. Keep the branches
	 * in step with getSQLTypeName so a code and its name always agree.
	 */
	private int
	getSQLType(Class type) {
		// Any class not listed below is reported as OTHER.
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
	 * Returns the SQL type name for a Java value class, using the same mapping as getSQLType.
	 */
	private String
	getSQLTypeName(Class type) {
		// For an unlisted class the fully qualified Java class name is returned instead of a SQL
		// name.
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

		// The level check avoids building trace strings when FINER tracing is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getConnection()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

	    if (logger.isLoggable(Level.FINER)) {
	    	logger.exiting(this.getClass().getName(), "getConnection()");
	    }
		return conn;
	}
    
    /**
     * Reports the key of the primary segment as a foreign key of the foreign segment. Null catalog
     * or schema arguments widen the search, and both sides must resolve to the same catalog and
     * schema. Any mismatch gives an empty, still sorted, result.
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

	// Rows are appended while the search runs and sorted once at the end, so the caller sees a
	// forward-only, read-only set.
	GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 10, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

	boolean allCatalogs = false;
	boolean allSchemas = false;
	boolean process = false;


	// Catalogs are compared ignoring case. If both are given and they differ, process stays false
	// and no rows are returned.
	if (primaryCatalog != null && foreignCatalog != null) {
		if (primaryCatalog.equalsIgnoreCase(foreignCatalog)) {
			// Schemas follow the same rule. If both are given they must match ignoring case. If
			// only one is given, the other side adopts it. If neither is given, every schema is
			// searched.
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
		// With both catalogs null, every catalog is searched, and schemas are then resolved as
		// above.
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
			// With only one catalog given, the other side adopts it, so both sides name the same
			// catalog from here on.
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
		// The flag is reused. From here it means that the depth test below has passed.
		process = false;  

		// Table names are trimmed and upper-cased because segment names are compared
		// case-sensitively below.
		primaryTable = primaryTable.trim().toUpperCase();
		foreignTable = foreignTable.trim().toUpperCase();

        try {
    		// Both schemas are loaded into the PSB cache before any segment lookup in them.
    		conn.getPSB().loadCache(primarySchema);
    		conn.getPSB().loadCache(foreignSchema);
        
	        DatabaseSegment primarySeg = conn.getPSB().getDatabaseSegment(conn.getPSB().getIMSName(), primarySchema, primaryTable);
	        int primarySegDepth = primarySeg.getHierarchicDepth();
	
	        DatabaseSegment foreignSeg = conn.getPSB().getDatabaseSegment(conn.getPSB().getIMSName(), foreignSchema, foreignTable);
	        int foreignSegDepth = foreignSeg.getHierarchicDepth();
	        	          
			// Rows are produced only when the foreign segment's hierarchic depth is less than the
			// primary segment's depth. Equal depths give no rows.
			if (foreignSegDepth < primarySegDepth) {
				process = true;
			}      
	      
			if (process) {	        		
				if (allCatalogs) {
					if (allSchemas) {
						// Column 1 of getSchemas is the schema name, and it is trimmed before
						// being used for lookups.
						ResultSet rs = getSchemas();
						String schemaName = null;
						while (rs.next()) {
							schemaName = rs.getString(1).trim();
							TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), schemaName, foreignTable);
							Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
							DatabaseSegment seg = null;
							while (segIter.hasNext()) {
								seg = segIter.next();   
								// A row is emitted only if the primary table appears among the
								// segments returned as the hierarchy of the foreign table.
								if (seg.getName().equals(primaryTable)) {
									// found the desired segment - get the primary key info for it
									// for a row for the primary key get a row template
									ResultSet pkRS = null;
									pkRS = getPrimaryKeys(null, 
											              schemaName, 
								  							primaryTable);
									while (pkRS.next()) {
										Path path = resultSet.getRowTemplate();
							
										// Per the JDBC getPrimaryKeys layout, column 4 is
										// COLUMN_NAME and column 5 is KEY_SEQ. One output row is
										// written for each key column.
										String primaryKey = pkRS.getString(4);
								  
										// The three catalog PCB schemas belong to the PSB catalog.
										// Every other schema is reported under the connection's
										// catalog.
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
										        // The foreign column name is derived from the
										        // primary table and key column. For example, table
										        // DEALER with key DEALERNO gives DEALER_DEALERNO.
										        path.setString("FKCOLUMN_NAME", primaryTable + "_" + primaryKey);
										        path.setShort("KEY_SEQ", pkRS.getShort(5));
										        // Every reported reference uses no action on update,
										        // cascade on delete, and is not deferrable.
										        path.setShort("UPDATE_RULE", (short)DatabaseMetaData.importedKeyNoAction);
										        path.setShort("DELETE_RULE", (short)DatabaseMetaData.importedKeyCascade);
										        // FK_NAME and PK_NAME hold the four-character string
										        // "null", not an SQL NULL.
										        path.setString("FK_NAME", "null");
										        path.setString("PK_NAME", "null");
										        path.setShort("DEFERRABILITY", (short)DatabaseMetaData.importedKeyNotDeferrable);

										        resultSet.addRow(path);
									}
								}
							}
						}
					} else {
						// A single schema is searched here, and it is the same on both sides after
						// the schema resolution above.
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
								  
														// The foreign side's catalog is chosen from the
														// foreign schema, which may differ from the primary
														// side only in letter case.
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
					// This comparison is case-sensitive. Under the PSB catalog, only the three
					// catalog PCB schemas are searched.
					if (foreignCatalog.equals(PSBImpl.CATALOG_PSB)) {
									if (allSchemas) {
										ResultSet rs = getSchemas();
										String schemaName = null;
										while (rs.next()) {
										  schemaName = rs.getString(1).trim();
										  // Schemas other than the three catalog PCBs contribute
										  // nothing under the PSB catalog.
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
												  // Primary keys are looked up under the PSB catalog,
												  // matching the catalog reported in the row.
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
											// Reached only when the requested schema is a catalog
											// PCB. Any other schema under the PSB catalog yields
											// no rows.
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
												// Under the connection's catalog, the three catalog
												// PCB schemas are skipped because they are reported
												// only under the PSB catalog.
												TreeMap<Integer, DatabaseSegment> hierarchy = conn.getPSB().getSegmentHierarchy(conn.getPSB().getIMSName(), schemaName, foreignTable);
												Iterator<DatabaseSegment> segIter = hierarchy.values().iterator();
												DatabaseSegment seg = null;
												while (segIter.hasNext()) {
													seg = segIter.next();   
													if (seg.getName().equals(primaryTable)) {
														// found the desired segment - get the primary key info for it
														// for a row for the primary key get a row template            
														ResultSet pkRS = null;
														// Primary keys are looked up under the connection's
														// catalog, matching the catalog reported in the row.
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
								  	// A catalog PCB schema requested under the connection's
								  	// catalog yields no rows.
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
			  			if (logger.isLoggable(Level.FINER)) {
			    			logger.throwing(this.getClass().getName(), "getCrossReference(String, String, String, String, String, String)", e);
			  			}
						// The DLI failure is rethrown as an SQLException that keeps the original
						// as its cause. No partial result is returned.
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
		// The major version is a fixed value. The traced exit value must stay equal to the value
		// returned.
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
		// The minor version is a fixed value, and it must stay equal to the value traced on exit.
		return 1;
	}

}
