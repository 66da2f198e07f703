package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class that moves content from one Hub database to another.
 */
public class MigrationHelper {
	private static final Log log = LogFactory.getLog(MigrationHelper.class);
	/**
	 * Read once when the class loads, so later log level changes do not affect checks made through
	 * isDebug.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	public static final String SYSDATA_ID_ADMIN_MIGRATE_IN_PROGRESS = "admin.migrateInProgress";
	
    /**
     * Same values as java.sql.Types NCLOB, NCHAR, NVARCHAR and LONGNVARCHAR.
     */
    private static final int JAVA6_SQLTYPE_NCLOB = 2011;
    private static final int JAVA6_SQLTYPE_NCHAR = -15;
    private static final int JAVA6_SQLTYPE_NVARCHAR = -9;
    private static final int JAVA6_SQLTYPE_LONGNVARCHAR = -16;
    private static final int DEFAULT_COMMIT_SZ = 500;
	
	private static boolean migrationInProgress = false;
	/**
	 * Maps a lowercase table name to its identity column. Being in this map sends a table through
	 * migrateTableWithIdentity, and that column is never copied. Keys must be lowercase because
	 * every lookup lowercases.
	 */
	protected static HashMap<String, String> idmap = new HashMap<String, String>();
	/**
	 * Used only by recreatePrimaryKeys on IDS. Tables that are in idmap but not here get no key.
	 */
	protected static HashMap<String, String> pkmap;
	DataSrc nds;// new datasrc where the data is going
	DataSrc ods; // old datasrc where the data is coming from
	protected Connection newconn; // db conn to new hub db
	protected Connection oldconn; // db conn to old hub db
	protected String oldschema; // where old hub db data is coming from
	protected String newschema; // where new hub db data is going, same as oldschema if the new datasrc has none
	protected Statement news; // db statements used during the migration on new db
	protected Statement olds; // db statements used during the migration on old db
	/**
	 * Static, so shared by every instance and overwritten by each migrateDatabase call.
	 */
	protected static int validObjectId; // proper validObjectId value from source objects table
	protected static int validRidColumn;	
	/**
	 * These are 1-based parameter positions in the current insert, with 0 meaning absent.
	 * buildPreparedStatement resets them for each table.
	 */
	protected int objectidColumn;
	protected int objectid0Column;
	protected int objectid1Column;
	protected int pluginidColumn;
    protected int pluginRidColumn;
    protected int commitSize = DEFAULT_COMMIT_SZ;
    protected boolean isUpgrade = false;
    protected boolean isUsingExistingTables =  false;

    
	static{
        idmap.put("objects", "objectid");				
        idmap.put("connections", "id");
        idmap.put("tmpconnections", "id");
        idmap.put("associations", "id");
        idmap.put("categories", "id");
        idmap.put("categorynames", "categoryid");	
        idmap.put("comments", "id");
        idmap.put("acls", "id");
        idmap.put("plugindata", "id");
        idmap.put("favorites", "id");        
        idmap.put("params", "id");
        idmap.put("purexmldata", "id");
        idmap.put("ratings", "id");
        idmap.put("sqldata", "id");	
        idmap.put("tags", "id");
        idmap.put("groups", "id");
        idmap.put("keywords", "id");
        idmap.put("urlinfo", "id");   
        idmap.put("trackingconfig","id");		
        idmap.put("trackedexternal","id");
        idmap.put("trackedlocal","id");
        
        idmap.put("resources","id");
        idmap.put("events","id");
        idmap.put("log", "id");
        idmap.put("db_conns", "id");
        idmap.put("tmpdb_conns", "id");
        idmap.put("tmpplugindata","id");
        idmap.put("tmpparams","id");                 
        idmap.put("tmpresources","id");
        idmap.put("pluginresources", "id");
        idmap.put("pluginresourcealiases", "id");
        idmap.put("tmppluginresources", "id");
        idmap.put("tmppluginresourcealiases", "id");
        idmap.put("objectmeta", "id");
        idmap.put("revisions", "id");
          
	}
    
	static {
	    pkmap = new HashMap<String,String>();
		pkmap.put("objects", "objectid");				
        pkmap.put("connections", "id");	
        pkmap.put("associations", "id");
        pkmap.put("categories", "id");
        pkmap.put("categorynames", "categoryid");	
        pkmap.put("comments", "id");
        pkmap.put("acls", "id");
        pkmap.put("plugindata", "id");
        pkmap.put("favorites", "id");
        pkmap.put("params", "id");
        pkmap.put("purexmldata", "id");
        pkmap.put("ratings", "id");
        pkmap.put("sqldata", "id");
        pkmap.put("tags", "id");
        pkmap.put("groups", "id");
        pkmap.put("keywords", "id");
        pkmap.put("urlinfo", "id");
        pkmap.put("trackingconfig","id");		
        pkmap.put("trackedexternal","id");
        pkmap.put("trackedlocal","id");
        
        pkmap.put("resources","id");
        pkmap.put("events","id");
        pkmap.put("log", "id");
        pkmap.put("db_conns", "id");
        pkmap.put("pluginresources", "id");
        pkmap.put("pluginresourcealiases", "id");
        pkmap.put("objectmeta", "id");
    }	
	/**
     * setup of db connections to old and new Hub dbs.
     *  
	 * @param oldds is connection to orig db
	 * @param newds  connection to new db
	 * @throws SQLException
	 */
	public MigrationHelper(DataSrc oldds, DataSrc newds) throws SQLException {
		if (oldds==null) throw new IllegalArgumentException("Source datasource cannot be null");
		if (newds==null) throw new IllegalArgumentException("Target datasource cannot be null");

		oldconn = oldds.getConnection();
		if (oldconn == null) {
			throw new IllegalStateException("Source db connection is null: "+ DBHelper.lastError);	
		}
		newconn = newds.getConnection();
		if (newconn == null) {
			throw new IllegalStateException("Target db connection is null: "+ DBHelper.lastError);	
		}
		nds = newds;
		ods = oldds;
		oldschema = ods.getSchema();
		newschema = nds.getSchema();
		// An empty source schema falls back to the user name.
		if (oldschema == null || oldschema.equals("")) {
			oldschema = ods.getUsername();
		}

		news = newconn.createStatement();
		olds = oldconn.createStatement();
		
		// An empty target schema takes the source schema, after its own fallback.
		if (newschema == null || newschema.equals("")) {
			newschema = oldschema;
		}
		
		// IDS, Oracle and MSSQL connections stay on their default schema.
		if (!nds.isIDS && !nds.isOracle && !nds.isMSSQL) {
			news.execute("SET SCHEMA "+newschema);	
		}
		
		if (!ods.isIDS && !ods.isOracle && !ods.isMSSQL) {
			olds.execute("SET SCHEMA "+oldschema);
		}
		
    	String ouser = oldconn.getMetaData().getUserName();
    	String nuser = newconn.getMetaData().getUserName();
    	
    	if(isDebug) {
	    	log.debug("oldds name="+oldds.getName()+", dbtype="+oldds.getDBType()+", dbname="+oldds.getDBName()+", schema="+oldschema+", username="+ouser+", autocommit="+oldconn.getAutoCommit()+", txn iso lvl="+oldconn.getTransactionIsolation());
	    	log.debug("newds name="+newds.getName()+", dbtype="+newds.getDBType()+", dbname="+newds.getDBName()+", schema="+newschema+", username="+nuser+", autocommit="+newconn.getAutoCommit()+", txn iso lvl="+newconn.getTransactionIsolation());
    	}

	}
	
	/**
	 * If set to true, use existing tables in target database.
	 * @param bool
	 */
	public void setUseExistingTables(boolean bool){
		isUsingExistingTables = bool;
	}
	

	/**
	 * method used to migrate data from one database to another
	 * 
	 *  datasources and db connections have been set up in the constructor for this class
	 * 
     * A valid objectid and pluginresources id are read from the source database first; dummy
     * rows inserted to fill id gaps use them for their foreign key columns so that no foreign
     * key constraint is violated.  The statements and connections are closed afterwards.
	 * 
	 * @throws SQLException
	 */ 
	public void migrateDatabase() throws SQLException, HubException {
		migrateDatabase(null);
	}
	
    public void migrateDatabase(String[] skipTables) throws SQLException, HubException {
    	
    	DatabaseMetaData dbmd = oldconn.getMetaData();
        ResultSet oldrs = null;
        String[] tableTypes = getTableTypes(ods.getDBType());
        if (ods.isIDS) {
            // IDS doesn't like names in uppercase
            oldrs = dbmd.getTables(null, oldschema, null, tableTypes);
        } else {
            // Schema is uppercased except for IDS.
            oldrs = dbmd.getTables(null, oldschema.toUpperCase(Locale.ENGLISH), null, tableTypes);
        }	        
        ArrayList<String> tables = new ArrayList<String>();
        while (oldrs.next()) {
        	String thistable = oldrs.getString("TABLE_NAME");
        	if (thistable!=null) {
        		// normalize all names to uppercase
        		thistable = thistable.toUpperCase(Locale.ENGLISH);
		        tables.add(thistable);
               
        	}
        }
        oldrs.close();
        if (tables.size()==0) {
        	log.warn("No hub tables found in dbmd.getTables()");
        }
        if (skipTables!=null) {        	
        	for (String s : skipTables) {
        		if (s!=null) {
					// normalize all names to uppercase
					s = s.toUpperCase(Locale.ENGLISH);
					// Removes the first equal entry only.
					tables.remove(s);
        		}
        	}
        }
        if (tables.size()==0) {
        	log.warn("No hub tables to process");
        }
        String[] tableKeys = tables.toArray(new String[0]);
        try {
        	// set the valid objectid from source objects table for use later for foreign keys
        	// invalid objectid's may be inserted at certain points to keep table row order 
        	// during migration, and at the end those rows are deleted from the target database.
        	ResultSet objIdRs = olds.executeQuery("select objectid from objects");
        	if (objIdRs.next()) {
        		validObjectId = objIdRs.getInt(1);
        	}
        	objIdRs.close();
        	
        	// do the same for column id in pluginresources table for above reasons
        	ResultSet prId = olds.executeQuery("select id from pluginresources");
        	if (prId.next()) {
        		validRidColumn = prId.getInt(1);
        	}
        	prId.close();
        	
        	// move objects, plugins and pluginresources to the front so that tables referencing
        	// them are migrated afterwards
        	for (int i=0;i<tableKeys.length;i++) {
        		// Every test runs on the same i, so an entry swapped into position i is still
        		// checked by the tests that follow.
        		if (tableKeys[i].equalsIgnoreCase("OBJECTS")) swapString(tableKeys,i,0);
        		if (tableKeys[i].equalsIgnoreCase("PLUGINS")) swapString(tableKeys,i,1);
        		if (tableKeys[i].equalsIgnoreCase("PLUGINRESOURCES")) swapString(tableKeys,i,2);
        	}
        	for (String table : tableKeys) {
        		
    			// mmms tables are not migrated
        		if ( table.toLowerCase().contains("mmms_")) {
        			continue;
        		}
	        	if (idmap.get(table.toLowerCase(Locale.ENGLISH))!=null) {
	        		if (log.isDebugEnabled()) log.debug("Migrating table with identity: "+table);
	        		migrateTableWithIdentity(table);
	        	}
	        	else {
	        		if (log.isDebugEnabled()) log.debug("Migrating table: "+table);
	        		migrateTable(table);
	        	}  		
		    }
    	} 
    	finally {
    		// close stmts and db conn
    		if (news != null) news.close();
    		if (newconn != null) newconn.close();
    		if (olds != null) olds.close();
    		if (oldconn != null) oldconn.close();
    	}
    } 
    
    private String[] getTableTypes(String dbType) {
        // dbType does not matter here; only base tables are listed, never views.
        String[] tbls = {"TABLE"};
        return tbls;
    }

    /**
     * Migrate all data in a table to a new database.  Tables with an identity 
     * column are handled in migrateTableWithIdentity().  
     * 
     * In use by migrateDatabase()
     * 
     * @param table the table to be migrated
     * @throws SQLException
     */
    protected void migrateTable(String table) throws SQLException, HubException
    {
    	// The autocommit mode is read once per table.
    	boolean inAutoCommitMode = newconn.getAutoCommit();
    	final int commitSz = getCommitSize();
    	int currentRow = 0;
    	int commitCount = 0;
    	//empty out the table in new DB
    	try {
    		// A failed delete is only logged, and migration goes on with whatever rows the target
    		// holds.
    		news.executeUpdate("delete from " + table);
    	} catch (SQLException e) {
    		log.warn("Could not delete data in new table "+table, e);
    	}
    	//set up for migration of rows from old to new DB
    	ResultSet oldrs = olds.executeQuery("select * from "+table);//return entire rs from old table
    	ResultSetMetaData rsmd = oldrs.getMetaData();
    	String tableName = rsmd.getTableName(1);
    	// Oracle and MSSQL use the table name as given
    	if (nds.isOracle || nds.isMSSQL){
    		// The metadata table name is replaced for Oracle and MSSQL.
    		tableName = table;
    	}
    	// IDS doesn't allow uppercase for table name
    	if(nds.isIDS){
    		tableName = tableName.toLowerCase(Locale.ENGLISH);
    	}
        PreparedStatement ps = buildPreparedStatement(tableName, rsmd);
        while (oldrs.next()) {
        	migrateRow(oldrs,ps,table);
        	currentRow++;
        	commitCount++;
        	//commit processing
        	if (!inAutoCommitMode) {
        		// With commitSz 500 and 1200 rows, commits happen after rows 500 and 1000, and the
        		// final commit covers the last 200. With commitSz 0 only the final commit runs.
        		if (commitCount == commitSz) {
        			newconn.commit();
        			commitCount = 0;
        		}
        	}
        }
        oldrs.close();
        ps.close();
        if (isDebug) {
            int count = getRowCount(table);
            log.debug("Table: " + table + " " + count + " row(s)");
        }
        // A failing final commit is passed to the caller.
        if (!inAutoCommitMode) {
			try {
				newconn.commit();
			} catch (SQLException ex) {
				throw ex;
			}
        }
    }
    
    /**
     * Migrate one row of data.
     * 
     * Method is in-use from migrateTable() and migrateTableWithIdentity().  
     * 
     * @param rs input ResultSet from older Hub database
     * @param ps input PreparedStatement created for newer Hub db
     * @param table The name of the table we're migrating
     * @throws SQLException
     */
    protected void migrateRow(ResultSet rs, PreparedStatement ps, String table) throws SQLException,HubException{
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		ps.getParameterMetaData();
		int sqlType = 0;
		
		int i = 0;
		// i walks the result set columns, while column is the parameter index. The two drift apart
		// after a skipped identity column.
		int column = 1;
		while (i < columnCount) {
			++i; // 1-based indexing
			//obviously, don't deal with auto-increment fields
			if (!isAutoIncrementColumn(rsmd,i,table)) {
				sqlType = rsmd.getColumnType(i);
				setParamForType(sqlType,i,ps,column,rs);
				++column;
			}
		}
		int result = ps.executeUpdate();
		// Each insert must affect exactly one row.
		if (result !=1) {
			throw new HubException("Bad row count on update during migration:"+result);
		}
    }
    
	protected void setParamForType(int type, int rscol, PreparedStatement ps, int i, ResultSet rs) throws SQLException,HubException {
		switch (type) {
			case java.sql.Types.VARCHAR: 
			case java.sql.Types.CHAR:
            // Nlob support
			case MigrationHelper.JAVA6_SQLTYPE_NCHAR:
            case MigrationHelper.JAVA6_SQLTYPE_NVARCHAR:
            case MigrationHelper.JAVA6_SQLTYPE_LONGNVARCHAR:
			case java.sql.Types.LONGVARCHAR:
			{
				String data = rs.getString(rscol);
				ps.setString(i,data);
				break;
			}
			case java.sql.Types.BLOB:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
			{
				Blob blob = rs.getBlob(rscol);
				// On Oracle and MSSQL a non-null blob is sent as a stream with its length.
				// Otherwise the Blob object, or null, is passed through.
				if ((nds.isOracle || nds.isMSSQL) && blob !=null) {
					long length = blob.length();
					InputStream stream = blob.getBinaryStream();
					ps.setBinaryStream(i, stream, (int)length);
				}
				else {
					ps.setBlob(i, blob);
				}				
				break;
			}				
			// NUMERIC, INTEGER and BIGINT values keep any fraction, and SQL NULL stays NULL, as it
			// does for the other numeric types below.
			case java.sql.Types.NUMERIC:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			{
				BigDecimal num = rs.getBigDecimal(rscol);
				if (num == null) {
					ps.setNull(i, type);
				} else {
					ps.setBigDecimal(i, num);
				}
				break;
			}
			case java.sql.Types.DOUBLE:
			{
				double d = rs.getDouble(rscol);
				if (rs.wasNull()) {
					ps.setNull(i, type);
				} else {
					ps.setDouble(i, d);
				}
				break;
			}
			case java.sql.Types.DATE:
			{
				ps.setDate(i,rs.getDate(rscol));
				break;
			}
			case java.sql.Types.TIMESTAMP: 
			{
				Timestamp time = rs.getTimestamp(rscol);
				ps.setTimestamp(i,time);
				break;
			}
            case java.sql.Types.SMALLINT:
            {
                short sh = rs.getShort(rscol);
                if (rs.wasNull()) {
                    ps.setNull(i, type);
                } else {
                    ps.setShort(i, sh);
                }
                break;
            }
            case java.sql.Types.FLOAT:
            {
                double f = rs.getDouble(rscol);
                if (rs.wasNull()) {
                    ps.setNull(i, type);
                } else {
                    ps.setDouble(i, f);
                }
                break;
            }
		    // Nlob support            
		    case java.sql.Types.CLOB:
		    case MigrationHelper.JAVA6_SQLTYPE_NCLOB:
		    {
		        Clob clob = rs.getClob(rscol);
                if (nds.isOracle) {
	                int ch;
	                StringBuffer strBuffer = new StringBuffer();
	                if (clob != null) {
	                    BufferedReader buffReader = new BufferedReader(clob.getCharacterStream());
	                    
	                    try {
	                        while ((ch = buffReader.read()) != -1) {
	                            strBuffer.append((char) ch);
	                        }
	                    } catch (IOException ioe) {
	                        throw new HubException("IOException when converting clob to a string", ioe);
	                    }
	                    ps.setString(i, strBuffer.toString());
	                }
                    // a null clob is written as a single blank
	                else {
                        // A null clob becomes a single blank, not NULL, on Oracle and MSSQL
                        // targets.
                        ps.setString(i, " ");
	                }
                } 
		        else if (nds.isMSSQL) {
                    if (clob != null) {
                        long length = clob.length();
                        Reader reader = clob.getCharacterStream();
                        ps.setCharacterStream(i, reader, (int) length);
                    }
                    else {
                        ps.setString(i, " ");
                    }
                }
		        else {
		            // Other targets receive the Clob object as is, null included.
		            ps.setClob(i, clob);
		        }
                break;
            }
			default: 
			{
				// Any other column type stops the migration with a HubException.
				throw new HubException("Unhandled datatype in setParamForType; type: "+type+", parameter#:"+i);
			}
		}
	}
	
	
    /**
     *  Helper method to insert a dummy row into a table.
     *  
     *  This is in-use by migrateTableWithIdentity().
     *  
     *  Note, foreign key columns (objectid, pluginid, rid) are set to valid values read 
     *  from the source database so that fk constraints are not violated.  
     */
       protected void insertDummyRow(ResultSet rs, PreparedStatement ps, String idColName, int currentRow, String table) throws HubException
       {
        	ParameterMetaData pmd = null;
        	ResultSetMetaData rsmd = null;
        	int paramCount = 0;
        	int columnCount = 0;
        	try {
        		pmd = ps.getParameterMetaData();
        		rsmd = rs.getMetaData();
        		paramCount = pmd.getParameterCount();
        		columnCount = rsmd.getColumnCount();
        	}
        	catch (SQLException e) {
        		log.error("Exception getting metadata",e); 
        		throw new HubException(e);
        	}
        	//writing specified default values by parameter for most DBs
        	try {
        		if (nds.isOracle) {
		    		// Oracle: use the result set column types, skipping auto-increment columns
        			int i = 0;
        			int column = 1;
        			while (i < columnCount) {
        				++i;
        				if (!isAutoIncrementColumn(rsmd,i,table)) {
        					if (! checkAndSetForeignKey(column,ps)) {
        						setDummyParamForType(rsmd.getColumnType(i), column, ps);
        					}
        					++column;
        				}
        			}
		    	}
		    	else {		    		
		    		for (int i=1; i<=paramCount; i++) {
		    			if (! checkAndSetForeignKey(i,ps)) {
		    				setDummyParamForType(pmd.getParameterType(i), i, ps);
		    			}
		    		}
		    	}
        	}
            catch (SQLException e) {
                log.error("Exception in insertDummyRow while trying to set parameter value", e);
                throw new HubException(e);
            }
        	//execute dummy row update
        	try {
        		int result = ps.executeUpdate();
        		if (result !=1) {
        			throw new HubException("Bad row count on update during migration:"+result);
        		}
        	}
            catch (SQLException e) {
                log.error("Exception inserting dummy row into table", e);
                throw new HubException(e);
            }
        }
        
        
        /*
         * returns true if column is a foreign key and a sanitized value was set for it in ps
         */
        private boolean checkAndSetForeignKey(int i, PreparedStatement ps) throws SQLException {
        	boolean isForeignKey = true;
        	// Positions are parameter indexes set by the last buildPreparedStatement, and 0 means
        	// the table has no such column. The first match wins.
        	if (objectidColumn>0 && i==objectidColumn) {//avoid constraint violation at commit time during migration
    			ps.setInt(i, validObjectId);
    		} 
    		else if (objectid0Column>0 && i==objectid0Column) {//avoid constraint violation at commit time during migration
    			ps.setInt(i, validObjectId);
    		} 
    		else if (objectid1Column>0 && i==objectid1Column) {//avoid constraint violation at commit time during migration
    			ps.setInt(i, validObjectId);
    		}                     		
    		else if (pluginidColumn>0 && i==pluginidColumn) {//avoid constraint violation at commit time during migration  
    			// pluginid is always set to 1 in dummy rows.
    			ps.setInt(i, 1);
    		} 
    		else if (pluginRidColumn>0 && i==pluginRidColumn) {
    			//sets the dummy value to the stored validRidColumn value 
    			log.debug( "setting dummy column " + i + " to stored validRidColumn value " + validRidColumn);
    			ps.setInt(i, validRidColumn);
    		}
    		else {
    			isForeignKey = false;
    		}
        	return isForeignKey;
        }


        /**
         * Migrate all data in a table with an identity field to a new database.
         * 
         * In-use by migrateDatabase()
         * 
         * @param table the table to be migrated
         * @throws SQLException
         */
        protected void migrateTableWithIdentity(String table) throws SQLException,HubException
        {
        	boolean inAutoCommitMode = newconn.getAutoCommit();
        	final int commitSz = getCommitSize();
        	int commitCount = 0;
        	// With existing tables, target rows and identity are kept, yet the gap logic still
        	// starts at id 0.
        	if(!isUsingExistingTables){
	        	// empty out the table in new DB
	        	try {
	        		news.executeUpdate("delete from " + table);
	        		// Skipped when the delete throws, because both are in the same try block.
	        		resetIdentity(table);
	        	}
	        	catch (SQLException e) {
	        		log.warn("Could not delete data in new table "+table, e);
	        	}
        	}
        	/*
        	 * Rows are read in id order.  Gaps in the ids are filled with dummy rows, which
        	 * are deleted afterwards, so that the migrated rows keep their old id values.
        	 */
        	String idColName = idmap.get(table.toLowerCase(Locale.ENGLISH));
        	ResultSet oldrs = olds.executeQuery("select * from " + table + " order by "+idColName);//return entire rs from old table
        	ResultSetMetaData rsmd = oldrs.getMetaData();
        	String tableName = rsmd.getTableName(1);
        	// Oracle and MSSQL use the table name as given
        	if (nds.isOracle || nds.isMSSQL){
        		tableName = table;
        	}
        	// IDS doesn't allow uppercase chars for table name
        	if(nds.isIDS){
        		tableName = tableName.toLowerCase(Locale.ENGLISH);
        	}
        	PreparedStatement ps = buildPreparedStatement(tableName, rsmd);
        	int currentRow = 0;
        	int nextRow = 0;
        	ArrayList<Integer> emptyRows = new ArrayList<Integer>();// keep track of all empty rows inserted for later deletion
        	
        	// Rows come in ascending id order, and currentRow is the id the target identity is
        	// expected to have generated last. This holds only if the identity restarts at 1 and
        	// each insert takes the next value. Example: source ids 1, 2, 5 give dummies 3 and 4,
        	// then row 5, and the dummies are deleted at the end by the ids the target gave them.
        	while (oldrs.next()){		
        		// Column 1 of "select *" must be the identity column, or the gap test compares the
        		// wrong values.
        		nextRow = oldrs.getInt(1);//column #1 will be the identity column here...
        		if (nextRow == currentRow+1) {//we are migrating as we hoped
        			migrateRow(oldrs,ps,table);
        			currentRow++;
        			commitCount++;
        		}
        		else {//we need to deal with a presumed blank row for the next 'id'
        			// A source id not above currentRow skips this loop and is inserted anyway, so
        			// later target ids move away from the source ids.
        			while (currentRow < nextRow - 1){//insert as many dummy rows as we need to fill the gap
        				insertDummyRow(oldrs,ps,idColName,currentRow+1, table);
        				currentRow++;
        				commitCount++;
        				emptyRows.add(Integer.valueOf(getMaxIdentity(table)));//log ids the target gave the empty data
    		        	//commit processing
    		        	if (!inAutoCommitMode) {
    		        		if (commitCount == commitSz) {
    		        			newconn.commit();
    		        			commitCount = 0;
    		        		}
    		        	}
        			}
        			migrateRow(oldrs,ps,table);
        			currentRow++;
	        		commitCount++;
        		}
	        	//commit processing
	        	if (!inAutoCommitMode) {
	        		// Uses >= because a migrated row after the dummy loop can reach the limit.
	        		// With commitSz 0 this is always true, so every source row is committed.
	        		if (commitCount >= commitSz) {
	        			newconn.commit();
	        			commitCount = 0;
	        		}
	        	}
	        }
        	oldrs.close();
        	ps.close();
        	Integer[] emptyRowArray = new Integer[0];
        	emptyRowArray = emptyRows.toArray(emptyRowArray);
        	for (Integer i : emptyRowArray) {
        		// The delete uses the target table name, with its id column looked up from that
        		// name lowercased.
        		news.executeUpdate("DELETE FROM "+ tableName + " WHERE " + idmap.get(tableName.toLowerCase(Locale.ENGLISH)) + "=" + i);
        	}
        	if (isDebug) {
	        	int count = getRowCount(table);
	            log.debug("Table: "+table+" "+count+" row(s)");
        	}
        	if(!isUsingExistingTables){
		        //after table has been populated, restart id column at new values
	        	int maxVal = getMaxIdentity(table);
	            if (maxVal > 0) {
	                if (isDebug) {
	                    log.debug("Table: "+table+" max id="+maxVal);
	                }
	                updateIdentity(table, maxVal + 1);
	            }
	        	// Now that the data is migrated, recreate the primary keys
	        	recreatePrimaryKeys(table);
        	}
        	if (!inAutoCommitMode) {
    			try {
    				newconn.commit();
    			} catch (SQLException ex) {
    				throw ex;
    			}
            }
        }
        
		protected boolean isAutoIncrementColumn(ResultSetMetaData rsmd, int columnIndex, String table) throws SQLException {
			// True when the driver flags the column or its name matches the idmap entry for this
			// table.
			if(rsmd.isAutoIncrement(columnIndex)) {
				return true;
			}
			String tableName = table.toLowerCase(Locale.ENGLISH);
			String idColumn = idmap.get(tableName);
			if (idColumn == null) {
				return false;
			}
			String columnName = rsmd.getColumnName(columnIndex).toLowerCase(Locale.ENGLISH);
			return columnName.equals(idColumn);
		}
        
        /**
         * Set the input parameter to a specific type of dummy value
         * 
         */
        private void setDummyParamForType(int type, int i, PreparedStatement ps) throws SQLException,HubException {
        	switch (type) {
        		case java.sql.Types.VARCHAR: 
        		case java.sql.Types.CHAR:
        		case java.sql.Types.LONGVARCHAR:
				// Nlob support            
				case MigrationHelper.JAVA6_SQLTYPE_NCHAR:
				case MigrationHelper.JAVA6_SQLTYPE_NVARCHAR:
				case MigrationHelper.JAVA6_SQLTYPE_LONGNVARCHAR:    			
        		{
        			ps.setString(i,"x");
        			break;
        		}
        		case java.sql.Types.BLOB:
        		case java.sql.Types.VARBINARY:
        		case java.sql.Types.LONGVARBINARY: 
        		{
        			// Dummy values are constants; only FK columns get real values.
        			byte[] b = new byte[1];
        			b[0] = '`';
        			ByteArrayInputStream bais = new ByteArrayInputStream(b);
        			ps.setBinaryStream(i,bais, 1);
        			break;
        		}
        		case java.sql.Types.NUMERIC:
        		case java.sql.Types.INTEGER:
        		case java.sql.Types.BIGINT:
        		{
        				ps.setInt(i,0);
                		break;
        		}
        		case java.sql.Types.DOUBLE:
        		{
        				ps.setDouble(i,0.0);
                		break;
        		}
        		case java.sql.Types.DATE:
        		{
        				// Date and timestamp dummies use the current time.
        				ps.setDate(i,new Date(System.currentTimeMillis()));
                		break;
        		}
        		case java.sql.Types.TIMESTAMP: 
        		{
        			ps.setTimestamp(i, new Timestamp(System.currentTimeMillis()));
        			break;
        		}
                case java.sql.Types.SMALLINT:
                {
                    ps.setShort(i,(short)0);
                    break;
                }
                case java.sql.Types.FLOAT:
                {
                    ps.setFloat(i,(float)0);
                    break;
                }
				// Nlob support            
				case java.sql.Types.CLOB:
				case JAVA6_SQLTYPE_NCLOB: 
				{
					char[] c = new char[1];
					c[0] = 'A';
					CharArrayReader car = new CharArrayReader(c); 
					ps.setCharacterStream(i,car,1);
					break;
				} 

        		default: 
        		{
        			throw new HubException("Unhandled datatype in setDummyParamForType; type: "+type+", parameter#:"+i);
        		}
        	}
        }
        
        /**
         * Builds a PreparedStatement from the input table name and ResultSetMetaData.  
         * Omits the identity column.  
         * 
         * It also records the parameter positions of the objectid, objectid0, objectid1,
         * pluginid and rid columns so that dummy rows can be given valid foreign key values.
         * 
         * Called by migrateTableWithIdentity() and migrateTable()
         * 
         * @param table the table name 
         * @param rsmd the ResultSetMetaData from the resultset
         * @return PreparedStatement populated with column string and value parameters
         * @throws SQLException
         */
        protected PreparedStatement buildPreparedStatement(String table, ResultSetMetaData rsmd) throws SQLException
        {
        	objectidColumn = 0;//vars used in checkAndSetForeignKey(), to know when to plug in a valid foreign key 
        	objectid0Column = 0;
        	objectid1Column = 0;
        	pluginidColumn = 0;
        	pluginRidColumn = 0;
            int skippedAutoInc = 0;
        	int columnCount = rsmd.getColumnCount();
            StringBuffer stmt = new StringBuffer();
            stmt.append("INSERT INTO ");
            // IDS, Oracle and MSSQL targets get an unqualified name and resolve it against the
            // connection's default schema.
            if (nds.isIDS || nds.isOracle || nds.isMSSQL) {// no schema prefix
            }
            else {// prefix the target schema
            	stmt.append(newschema);
    		    stmt.append('.');
            }
            stmt.append(table);
            stmt.append(" (");
            // i counts result set columns; the recorded positions are parameter indexes. Example:
            // (ID, NAME, OBJECTID) with ID skipped gives INSERT INTO S.T ("NAME", "OBJECTID")
            // VALUES (?, ?), and objectidColumn = 3 - 1 = 2.
            for (int i=1; i<=columnCount; i++) {
                if(isAutoIncrementColumn(rsmd,i,table)){
                    // The offset is at most 1, so only one skipped column is taken into account.
                    // Columns before it keep their own index.
                    skippedAutoInc = 1;
                }
                //skip over the identity column and let the db set its value
                if(!isAutoIncrementColumn(rsmd,i,table))
                {
                		if (nds.isIDS) {
                			stmt.append(rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH));
	                		// Separators depend on position, so the column list is only well
	                		// formed when the skipped identity column is not the last column.
	                		if (i != columnCount) {
	                			stmt.append(", ");
	                		}
                		}
                		else {
	                		stmt.append("\"");
	                		// Double-quoted names are case-sensitive, so names from an IDS source
	                		// are uppercased first.
	                		if (ods.isIDS) {
	                			stmt.append(rsmd.getColumnName(i).toUpperCase(Locale.ENGLISH));
	                		}
	                		else {
	                			stmt.append(rsmd.getColumnName(i));
	                		}
	                		if (i != columnCount) {
	                			stmt.append("\", ");
	                		}
	                	}
                }
                //track indexes associated with each column of interest; if not handled there are fkey violations here
                if (!table.toLowerCase(Locale.ENGLISH).equals("objects")) {
                	if (rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH).equals("objectid")) {objectidColumn= i-skippedAutoInc;}
                }
                if (rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH).equals("objectid0")) objectid0Column=i-skippedAutoInc;
                if (rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH).equals("objectid1")) objectid1Column=i-skippedAutoInc;                
                if (!table.toLowerCase(Locale.ENGLISH).equals("plugins")) {
                	if (rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH).equals("pluginid")) {pluginidColumn=i-skippedAutoInc;}
                }
                if (rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH).equals("rid")) pluginRidColumn=i-skippedAutoInc;
            }
            if (nds.isIDS) {
            	stmt.append(") VALUES (");
            }
            else  {
            	stmt.append("\") VALUES (");
            }
            
            // One "?, " goes in for each non-identity column except the last, and the final "?)"
            // covers the last column.
            for (int i=1; i<columnCount; i++) {
                 if(!isAutoIncrementColumn(rsmd,i,table))
                 {
                    stmt.append("?, ");
                 }
            }
            stmt.append("?)");
            String ps = stmt.toString();
            if(log.isTraceEnabled())
                log.trace("Prepared Statement for migration: "+ps);
            
            return newconn.prepareStatement(ps);        
        }    
        
        /**
         * Reset the identity counter on the specified table to start at 1.  
         * 
         * In-use by migrateTableWithIdentity()
         * 
         * @param table The name of the table we're resetting the identity for
         * @throws SQLException
         */
        protected void resetIdentity(String table) throws SQLException
        {
        	String alterTable = null;
        	// Each database type has its own reset; any other type issues no statement.
        	if (nds.isDB2 || nds.isDerby) {
        		alterTable = "ALTER TABLE "+table+" ALTER "+idmap.get(table.toLowerCase(Locale.ENGLISH))+" RESTART WITH 1";
        		alterTable = DBHelper.injectSchema(alterTable);
        	}
        	else if (nds.isOracle) {//oracle does not have column that is an identity so sequence must be started at 1
	        	String dropSequence = "DROP SEQUENCE "+table+"_seq";
	        	try{
	        		// A failed drop, for example of a missing sequence, is only logged.
	        		news.execute(dropSequence);
	        	}
	        	catch (SQLException e) {
	        		log.error(e);
	        	}
	        	alterTable = "CREATE SEQUENCE "+table+"_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE";
	        }
	        else if (nds.isIDS) {
	        	// If the change to INT fails, alterTable stays null and no SERIAL(1) is applied.
	        	String modifyToInt = "ALTER TABLE "+table+" MODIFY ("+idmap.get(table.toLowerCase(Locale.ENGLISH))+" INT)";
        		try {
        			news.execute(modifyToInt);
	        		alterTable = "ALTER TABLE "+table+" MODIFY ("+idmap.get(table.toLowerCase(Locale.ENGLISH))+" SERIAL(1))";
        		}
        		catch (SQLException e) {
        			log.error(e);
	        	}
	        }
	        else if (nds.isMSSQL) {
	        	// reseed the identity: 0 for an upgrade, 1 otherwise
	        	int seed = isUpgrade?0:1;
	        	alterTable = "DBCC CHECKIDENT('"+table+"', RESEED, " + seed + " )";
	        }
	        if (isDebug) {
	        	log.debug("resetIdentity");
	        	log.debug(alterTable);
	        }
	        if (alterTable!=null) {
	        	news.execute(alterTable);
	        }
    	}
    
        protected void recreatePrimaryKeys(String table) throws SQLException {
            // Keys are recreated only on IDS and only for tables in pkmap, with a constraint named
            // table_pk.
            if (nds.isIDS) {
        	// INFORMIX
        	   	
	        	if (pkmap.containsKey(table.toLowerCase(Locale.ENGLISH))) {
	        		if (isDebug) {
	        			log.debug("pkMap contains "+table);
	        		}
	        		String addPrimaryKey = "ALTER TABLE "+table+" ADD CONSTRAINT PRIMARY KEY ("+pkmap.get(table.toLowerCase(Locale.ENGLISH))+") CONSTRAINT "+table+"_pk";
	        		if (isDebug) {
	        			log.debug("addPrimaryKey: "+addPrimaryKey);
	        		}
	        		news.execute(addPrimaryKey);	
	        	}
	        }
        }
    
        /**
         * Return the count of rows in a table.
         * 
         * Used by migrateTable() and migrateTableWithIdentity().
         * 
         * @param table the table name
         * @return the row count in the table
         * @throws SQLException
         */
        protected int getRowCount(String table) throws SQLException
        {
        	int countVal = 0;
            String sql = "SELECT COUNT(*) FROM "+table;
        	ResultSet rs = news.executeQuery(sql);
        	if (rs != null) {
	        	rs.next();
	        	countVal = rs.getInt(1);
	        	rs.close();
        	}
        	return countVal;
        }
        
    /**
     * Return the maximum value of an identity field in a table.
     * 
     * Used by migrateTableWithIdentity().
     * 
     * @param table the table name
     * @return the maximum int identity value
     * @throws SQLException
     */
    protected int getMaxIdentity(String table) throws SQLException
    {
    	// Returns -1 when the table has no idmap entry.
    	int maxVal = -1;
    	String colName = idmap.get(table.toLowerCase(Locale.ENGLISH));
    	if (colName != null) {
    		String sql = "SELECT MAX("+colName+") FROM "+table;
    		ResultSet rs = news.executeQuery(sql);
    		if (rs != null) {
    			rs.next();
    			// An empty table gives NULL, which getInt returns as 0.
    			maxVal = rs.getInt(1);
    			rs.close();
    		}
    	}
    	return maxVal;
    }  
    /**
     * Update the identity counter on the specified table to start at the next available int value.  
     * 
     * In-use by migrateTableWithIdentity()
     * 
     * @param table the table name
     * @param startVal the value to start counting at in autogen numbering
     * @throws SQLException
     */
    protected void updateIdentity(String table, int startVal) throws SQLException 
    {
    	String alterTable = null;
    	if (nds.isDB2 || nds.isDerby) {
    		alterTable = "ALTER TABLE "+table+" ALTER "+idmap.get(table.toLowerCase(Locale.ENGLISH))+" RESTART WITH " + startVal;
    		alterTable = DBHelper.injectSchema(alterTable);
    	} 
    	else if (nds.isOracle) {
        	String dropSequence = "DROP SEQUENCE "+table+"_seq";
        	try{
        		news.execute(dropSequence);
        	}
        	catch (SQLException e) {
        		log.error(e);
        	}
        	// Oracle sequences are named table_seq and are recreated rather than altered.
        	alterTable = "CREATE SEQUENCE "+table+"_seq START WITH "+startVal+" INCREMENT BY 1 NOMAXVALUE";
        } 
        else if (nds.isIDS) {
        	alterTable = "ALTER TABLE "+table+" MODIFY ("+idmap.get(table.toLowerCase(Locale.ENGLISH))+" SERIAL("+startVal+"))";
        } 
        else if (nds.isMSSQL) {
        	// on an upgrade the reseed value is one less than the next id
        	if (isUpgrade) startVal = startVal-1;
        	alterTable = "DBCC CHECKIDENT("+table+", RESEED, " + startVal + " )";
        }        
    	if (isDebug) {
    		log.debug("updateIdentity");
    		log.debug(alterTable);
	           
    	}
        if (alterTable!=null) {
        	news.execute(alterTable);
        }
    } 
    /**
     * Swaps two entries of the array.
     * 
     * @param values array of table names
     * @param from position of the first entry
     * @param to position of the second entry
     */
    protected void swapString(String[] values, int from, int to) {
    	// from equal to to leaves the array unchanged.
    	String tmp = values[from];
    	values[from] = values[to];
    	values[to] = tmp;
		tmp = null;
    }
	
	/**
	 * Set the flag for if the database is in the process of being migrated.
	 * @param inProgress true if the migration is still in progress
	 */
	public static synchronized void setMigrationInProgress(boolean inProgress)
	{
        if (isDebug) log.debug("Set migration status: "+inProgress);
		// Only callers set this flag; migrateDatabase never does.
		migrationInProgress = inProgress;
	}
	
	/**
	 * Is database migration still in progress?
	 * @return true if the migration flag is still set from previous migration call
	 */
	public static synchronized boolean isMigrationInProgess()
	{
		return migrationInProgress;
	}
	
	/*
	 * creates the buffer pool and tablespaces on a DB2 target database
	 */
	public static void addHub20TableSpacesAndBufferPool(DataSrc newds) throws SQLException {
		// Only DB2 targets are affected. The buffer pool must be created first because both
		// tablespaces name it, and all three use 8 K pages.
		if (newds.isDB2) {
			String bufferPool = "CREATE BUFFERPOOL IBMIMCDEFAULT IMMEDIATE  SIZE 250 PAGESIZE 8 K";
			String tmpTblSpace = "CREATE  SYSTEM TEMPORARY  TABLESPACE IBMIMCTMPSPACE PAGESIZE 8 K  " +
				   "MANAGED BY AUTOMATIC STORAGE EXTENTSIZE 16 OVERHEAD 10.5 PREFETCHSIZE" +
				   " 16 TRANSFERRATE 0.14 BUFFERPOOL  IBMIMCDEFAULT";
			String regTblSpace = "CREATE REGULAR TABLESPACE IBMMCTBLSPACE PAGESIZE 8 K " +
					" MANAGED BY AUTOMATIC STORAGE EXTENTSIZE 16 OVERHEAD 10.5 " +
					"PREFETCHSIZE 16 TRANSFERRATE 0.14 BUFFERPOOL  IBMIMCDEFAULT";
			Connection conn = newds.getConnection();
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(bufferPool);
				ps.execute();
				ps.close();
				ps = conn.prepareStatement(tmpTblSpace);
				ps.execute();
				ps.close();
				ps = conn.prepareStatement(regTblSpace);
				ps.execute();
				ps.close();
			} finally {
				if (ps != null) ps.close();
				conn.close();
			}
		}
	}
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}


	public int getCommitSize()
	{
    	return commitSize;
    }


	public void setCommitSize(int commitSize)
	{
    	// 0 is accepted: migrateTable then commits only at the end, and migrateTableWithIdentity
    	// commits after every source row.
    	if (commitSize < 0)
    	{
    		throw new IllegalArgumentException( "commitSize value cannot be negative" );
    	}
    	this.commitSize = commitSize;
    }
}
