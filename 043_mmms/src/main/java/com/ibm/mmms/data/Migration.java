package com.ibm.mmms.data;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Migrates mmms table data from an old data source to a new data source.
 * 
 */

public class Migration {

    private DataSrc nds;
    private DataSrc ods;
    private Connection newconn;
    private Connection oldconn;
    private String oldschema;
    private String newschema;	
    private Statement news;
    private Statement olds;
    private static final int DEFAULT_COMMIT_SZ = 500;
    
    /**
     * Number of rows inserted between commits.
     */
    protected int commitSize = DEFAULT_COMMIT_SZ;

    /**
     * Maps each lowercase table name to its generated id column. A table missing from this map
     * gets null from lookups, and string concatenation then puts the word null into the ordering,
     * identity and delete SQL.
     */
    private static HashMap<String, String> idmap = new HashMap<String, String>();
    private static final Log log = LogFactory.getLog(Migration.class);
    private static boolean isDebug = log.isDebugEnabled();
    private boolean isUsingExistingTables = false;

    /**
     * Map specifying the various tables containing auto generated primary key
     * attributes.
     */
    static {
        idmap.put("mmms_blacklist", "id");
        idmap.put("mmms_cdrelements", "id");
        idmap.put("mmms_consumerlimits", "id");
        idmap.put("mmms_consumers", "id");
        idmap.put("mmms_dlog", "id");
        idmap.put("mmms_formulas", "id");
        idmap.put("mmms_grouplimits", "id");
        idmap.put("mmms_groups", "id");
        idmap.put("mmms_offering_data", "id");
        idmap.put("mmms_services", "id");
        idmap.put("mmms_venders", "id");
    }

    /**
     * Constructs the Migration Object
     * 
     * @param oldds is the source DataSrc
     * @param newds is the target DataSrc
     * @throws SQLException thrown by RDBMS operations
     */

    public Migration(DataSrc oldds, DataSrc newds) throws SQLException {
        nds = newds;
        ods = oldds;		
        newconn = nds.getConnection();
        oldconn = ods.getConnection();
        oldschema = ods.getSchema();
        newschema = nds.getSchema();

        // An empty source schema falls back to the login user name. This must run before the
        // target default below, which copies the resolved source schema.
        if (oldschema == null || oldschema.equals("")) oldschema = ods.getUsername();		     
        news = newconn.createStatement();
        olds = oldconn.createStatement();

        if (newschema == null || newschema.equals("")) newschema = oldschema;

        // SET SCHEMA is issued only for databases other than IDS, Oracle and SQL Server. For those
        // three, the insert statements also omit the schema prefix.
        if (!nds.isIDS && !nds.isOracle && !nds.isMSSQL) {
            news.execute("SET SCHEMA " + newschema);
        }
        if (!ods.isIDS && !ods.isOracle && !ods.isMSSQL) {
            olds.execute("SET SCHEMA " + oldschema);
        }
    }

    /**
     * Set whether migration is to be done over existing tables.
     * 
     * @param useExisting true if using existing tables, false otherwise
     */
    public void setUseExistingTables(boolean useExisting) {
      isUsingExistingTables = useExisting;
    }
    
  /**
   * Migrates mmms tables from the old datasource to the new data source
   * 
   * @return true if mmms tables were successfully migrated; false otherwise
   */

    public boolean migrateTables() {
        // Tables are migrated in this order, and the first failure stops the run and returns
        // false. Tables already processed are not rolled back here.
        try {
            migrateTable("mmms_blacklist");
            migrateTable("mmms_cdrelements");
            migrateTable("mmms_consumerlimits");
            migrateTable("mmms_consumers");
            migrateTable("mmms_dlog");
            migrateTable("mmms_formulas");
            migrateTable("mmms_grouplimits");
            migrateTable("mmms_groups");
            migrateTable("mmms_offering_data");
            migrateTable("mmms_services");
            migrateTable("mmms_venders");
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e);
            return false;
        }
        return true;
    }

    /**
     * Sets the values of the current row of the ResultSet on the prepared
     * statement and executes it to insert one row into the new data source.
     * 
     * @param rs ResultSet from which a row is to be migrated
     * @param ps Prepared statement for the processing of one ResultSet row
     * @param table Name of table to be migrated
     * @throws SQLException thrown by RDBMS operations
     * @throws HubException thrown by MMMS operations
     */
	private void migrateRow(ResultSet rs, PreparedStatement ps, String table)
			throws SQLException, HubException {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		int column = 1;
		// The parameter index advances only for copied columns, so it lags the column index once
		// the id column is skipped. For example, columns (id, name, value) bind name to parameter
		// 1 and value to parameter 2.
		for (int i = 1; i <= columnCount; i++) {
			if (!isAutoIncrementColumn(rsmd, i, table)) {
				setParamForType(rsmd.getColumnType(i), i, ps, column, rs,
						table);
				column++;
			}
		}

		// Each insert must touch exactly one row. Any other count aborts the table with a
		// HubException.
		int result = ps.executeUpdate();
		if (result != 1) {
			throw new HubException(
					"Bad row count on update during migration:" + result);
		}
	}

    /**
     * @return the commitSize
     */
    public int getCommitSize() {
        return commitSize;
    }

    /**
     * Migrates the data of a single table from the old data source to the new
     * data source
     * 
     * @param table Name of the table to be migrated
     * @throws SQLException thrown by RDBMS operations
     * @throws HubException thrown by MMMS operations
     */

    private void migrateTable(String table) throws SQLException, HubException {
        ResultSet oldrs;
        // The batched commits below happen only when the target connection is not in auto-commit
        // mode.
        boolean inAutoCommitMode = newconn.getAutoCommit();
        int commitSz = this.getCommitSize();
        int commitCount = 0;

        //Empty the new table
        if (!this.isUsingExistingTables) {
          try {
            if (isDebug)
                log.debug("delete from " + table);
            // A failed delete is logged and stops the migration of this table.
            news.executeUpdate("delete from " + table);
            // Recreate identity attribute
            resetIdentity(table);
          } catch (SQLException e) {
            log.warn("Could not delete data in new table " + table, e);
            throw e;
          }
        }

        // The id column drives the ordering. The loop below reads the id from column 1, so select
        // * must return the id first.
        String idColName = idmap.get(table.toLowerCase(Locale.ENGLISH));
        oldrs = olds.executeQuery("select * from " + table + " order by " + idColName);
        ResultSetMetaData rsmd = oldrs.getMetaData();
        // The target table name comes from the source metadata. It is replaced by the given name
        // for Oracle and SQL Server and lowercased for IDS.
        String tableName = rsmd.getTableName(1);

        //For MS SQL and Oracle use the given table name
        if (nds.isOracle || nds.isMSSQL) {
            tableName = table;
        }
        if (nds.isIDS) {
            tableName = tableName.toLowerCase(Locale.ENGLISH);
        }
		PreparedStatement ps = buildPreparedStatement(tableName, rsmd);
		int currentRow = 0;
		int nextRow = 0;
		// Holds the ids the target gave the placeholders for ids missing from the source. These
		// rows are deleted after the copy.
		ArrayList<Integer> emptyRows = new ArrayList<Integer>();

		try {
		//Loop until there are no more rows left
		while (oldrs.next()) {
			nextRow = oldrs.getInt(1);
			if (nextRow != currentRow + 1) {
				while (currentRow != (nextRow - 1)) {
					//++ insert dummy row with id = currentRow+1
					insertDummyRow(oldrs, ps, idColName, currentRow + 1, table);
					++currentRow;
					++commitCount;
					emptyRows.add(getMaxIdentity(table));
					// Placeholders count toward the batch, so a long gap is committed in chunks of
					// commitSize.
					if (!inAutoCommitMode && (commitCount == commitSz)) {
						newconn.commit();
						commitCount = 0;
					}
				}

				migrateRow(oldrs, ps, table);
				++currentRow;
				++commitCount;
			} else {
				migrateRow(oldrs, ps, table);
				++currentRow;
				++commitCount;
			}
			// When auto-commit is off, a commit falls after every commitSize inserts. With 500
			// that is after the 500th, 1000th insert and so on.
			if (!inAutoCommitMode && commitCount >= commitSz) {
				newconn.commit();
				commitCount = 0;
			}
		}
		} finally {
			ps.close();
			oldrs.close();
		}
		Integer[] emptyRowsArray = new Integer[0];
		emptyRowsArray = emptyRows.toArray(emptyRowsArray);
		
		//-- remove empty rows
		for (Integer rowId : emptyRowsArray) {
			news.executeUpdate("DELETE FROM " + tableName + " WHERE "
					+ idmap.get(tableName.toLowerCase(Locale.ENGLISH)) + "="
					+ rowId);
		}
        
        if (log.isDebugEnabled()) {
            int count = getRowCount(table);
            log.debug("Table: " + table + " " + count + " row(s)");
        }

        //If the table had data, then update the id to be greater than that
        //highest id from the old table
        if (!isUsingExistingTables) {
          // Measured after the placeholders are removed. An empty table reads MAX as 0 and a table
          // without a mapped id gives -1, and both skip the restart. For example, a max id of 42
          // restarts the identity at 43.
          int maxVal = getMaxIdentity(table);
          if (maxVal > 0) {
            if (log.isDebugEnabled()) {
              log.debug("Table: " + table + " max id=" + maxVal);
            }
            updateIdentity(table, maxVal + 1);
          }
          recreatePrimaryKeys(table);
        }		

        // if we're not auto commiting, commit everything left over
        if (!inAutoCommitMode) {
            try {
                // A failed final commit is passed on to the caller.
                newconn.commit();
            } catch (SQLException e) {
                throw e;
            }
        }
    }

    /**
    * Restarts the database identity for this table at the given value.
    * 
    * @param table Name of table having its identity updated
    * @param startVal Starting ID for this table
    * @throws SQLException thrown by RDBMS operations
    */
	protected void updateIdentity(String table, int startVal)
			throws SQLException 
	{
		String alterTable = null;
		// Only DB2 and Derby get a restart. On other databases this method does nothing.
		if (nds.isDB2 || nds.isDerby) 
		{
			alterTable = "ALTER TABLE " + table
					+ " ALTER " + idmap.get(table.toLowerCase(Locale.ENGLISH))
					+ " RESTART WITH " + startVal;
			// inject schema 
			alterTable = DBHelper.injectSchema(alterTable);
		} 

		if (alterTable != null) 
		{
			news.execute(alterTable);
		}
	}
    
    protected int getMaxIdentity(String table) throws SQLException {
    	
      // Returns -1 when the table has no mapped id column and 0 when the table is empty, because
      // getInt reads SQL NULL as 0.
      int maxVal = -1;
      String colName = idmap.get(table.toLowerCase(Locale.ENGLISH));
      if (colName != null) {
        String sql = "SELECT MAX(" + colName + ") FROM " + table;
        ResultSet rs = news.executeQuery(sql);
        if (rs != null) {
          rs.next();
          maxVal = rs.getInt(1);
          rs.close();
        }
      }
      return maxVal;    	
    }

    /**
     * Counts rows in the target table. It is called only for debug logging.
     */
    protected int getRowCount(String table) throws SQLException {
    	
          int countVal = 0;
          String sql = "SELECT COUNT(*) FROM " + table;
          ResultSet rs = news.executeQuery(sql);
          if (rs != null) {
            rs.next();
            countVal = rs.getInt(1);
            rs.close();
          }
          return countVal;    	
        }    
  
    /**
     * Resets the database identities for this table.
     * 
     * @param table Name of table having its identity values reset
     * @throws SQLException thrown by RDBMS operations
     */
    protected void resetIdentity(String table) throws SQLException {

        String alterTable = null;
        if (nds.isDB2 || nds.isDerby) {             
            alterTable = "ALTER TABLE " + table + " ALTER " + idmap.get(table.toLowerCase(Locale.ENGLISH))
                         + " RESTART WITH 1";
            /* Inject schema */
            alterTable = DBHelper.injectSchema(alterTable);
        } else if (nds.isOracle) {
            // The sequence name is the table name plus _seq. A failed drop, for example when the
            // sequence does not exist yet, is only logged, so the create below still runs.
            String dropSequence = "DROP SEQUENCE " + table + "_seq";
            try {                
                news.execute(dropSequence);
            } catch (SQLException e) {
                //log and continue with creating the sequence
                log.error(e);
            }
            alterTable = "CREATE SEQUENCE " + table + "_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE";
        } else if (nds.isIDS) {
          // The column is first changed to plain INT and then to SERIAL(1) so numbering restarts
          // at 1. If the first change fails, alterTable stays null and nothing further runs.
          String modifyIntSql = "ALTER TABLE " + table + " MODIFY (" + idmap.get(table.toLowerCase(Locale.ENGLISH))
            + " INT)";
          try {
            news.execute(modifyIntSql);
            alterTable = "ALTER TABLE " + table + " MODIFY (" + idmap.get(table.toLowerCase(Locale.ENGLISH))
                         + " SERIAL(1))";
          } catch (SQLException e) {
            //log and continue without changing the column to SERIAL
            log.error(e);
          }
              } else if (nds.isMSSQL) {
                    // SQL Server is reseeded through DBCC CHECKIDENT rather than ALTER TABLE.
                    int seed = 1;
                        //MSSQL Server bound
                        alterTable = "DBCC CHECKIDENT('" + table + "', RESEED, " + seed + " )";
                }

        if (isDebug) {
            log.debug("resetIdentity");
            log.debug(alterTable);
        }
        if (alterTable != null) {
            news.execute(alterTable);
        }
    }
    
    /**
   * Recreate primary keys for tables with an auto-increment ID when using IDS.
   * 
   * @param table Name of table having its primary keys reset
   * @throws SQLException thrown by RDBMS operations
   */
	protected void recreatePrimaryKeys(String table) throws SQLException 
	{
		//only for IDS; grab the id column
		if (nds.isIDS) 
		{
          
			// Adds a primary key on the mapped id column, named after the table with the suffix
			// _pk. Only tables in the id map are affected.
			if (idmap.containsKey(table.toLowerCase(Locale.ENGLISH))) 
			{
              if (isDebug)
                log.debug("idmap contains " + table);			
				String addPrimaryKey = "ALTER TABLE " + table
						+ " ADD CONSTRAINT PRIMARY KEY ("
						+ idmap.get(table.toLowerCase(Locale.ENGLISH))
						+ ") CONSTRAINT " + table + "_pk";
				if (isDebug) {
					log.debug("addPrimaryKey: " + addPrimaryKey);
				}
				news.execute(addPrimaryKey);
			}
		}
	}
    
    /**
     * Inserts a row of dummy values for an ID that is not in the old
     * database, so that it can be deleted later.
     * @param rs the current ResultSet
     * @param ps the current PreparedStatement
     * @param idColName the name of the ID column for the row to be inserted
     * @throws HubException thrown by MMMS operations
     */
    protected void insertDummyRow(ResultSet rs, PreparedStatement ps, String idColName, int currentRow, String table) throws HubException {
        ParameterMetaData pmd = null;
        ResultSetMetaData rsmd = null;
        int paramCount = 0;
        int columnCount = 0;
        try {
            // Oracle walks the result-set columns and skips generated ones, while the others read
            // the statement's parameter metadata. In both cases the id is left to the target's
            // identity, which is what gives the placeholder its id, and the currentRow argument is
            // not bound.
            pmd = ps.getParameterMetaData();
            rsmd = rs.getMetaData();
            paramCount = pmd.getParameterCount();
            columnCount = rsmd.getColumnCount();
        } catch (SQLException e) {
            log.error("Exception getting metadata", e);
            throw new HubException(e);
        }
        try{
            if (nds.isOracle) {
                int column = 1;
                for (int i = 1; i <= columnCount; i++) {
                    if (!isAutoIncrementColumn(rsmd, i, table)) {
                        setDummyParamForType(rsmd.getColumnType(i), column, ps);
                        column++;
                    }
                }
            } else {
                for (int i = 1; i <= paramCount; i++) {
                    setDummyParamForType(pmd.getParameterType(i), i, ps);
                }
            }
        } catch (SQLException e) {
            log.error("Exception in insertDummyRow while trying to set parameter value", e);
            throw new HubException(e); 
        }
        try {
            int result = ps.executeUpdate();
            if (result != 1) {
                throw new HubException("Bad row count on update during migration:" + result);
            }
        } catch (SQLException e) {
            log.error("Exception inserting dummy row into table", e);
            throw new HubException(e);
        }
    }

    /**
     * Checks whether a column is auto-incremented, either as reported by the
     * metadata or as the known id column of the table.
     * 
     * @param rsmd metadata of the result set
     * @param i column index
     * @param table name of the table
     * @return true if the column is an auto-increment column
     * @throws SQLException thrown by RDBMS operations
     */
    protected boolean isAutoIncrementColumn(ResultSetMetaData rsmd, int i,
            String table) throws SQLException {
        // A column counts as generated if the driver flags it or if its lowercased name matches
        // the mapped id column. This skips the id even when the metadata does not flag it.
        if (rsmd.isAutoIncrement(i)) {
            return true;
        }
        // also check the known id column of the table
        String tableName = table.toLowerCase(Locale.ENGLISH);
        String idColumn = idmap.get(tableName);
        if (idColumn == null) {
            return false;
        }
        String columnName = rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH);
        return columnName.equals(idColumn);
    }
    
	 /**
     * Sets a parameter from the old database based on its data type, type,
     * using the properly determined column type and sets it up correctly 
     * in the prepared statement
     *   
     * @param type Java type based on the input SQL data type
     * @param columnIndex column index in the ResultSet
     * @param ps the current PreparedStatement
     * @param paramIndex parameter index
     * @param rs the current ResultSet
     * @throws SQLException thrown by RDBMS operations
     * @throws HubException thrown by MMMS operations
     */

    private void setParamForType(int type, int columnIndex, PreparedStatement ps,
                                 int paramIndex, ResultSet rs, String tblname)
        throws SQLException, HubException {
        // SQL NULL is kept as NULL for every handled type, and any other type aborts the table.
        switch (type) {

        case Types.BIGINT: 
            long longval = rs.getLong(columnIndex);
            if (rs.wasNull()) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setLong(paramIndex,longval);
            }
            break;

        case Types.LONGVARBINARY: 
        case Types.BLOB:
            Blob blob = rs.getBlob(columnIndex);
            // For Oracle and SQL Server, a non-null BLOB is passed as a binary stream together
            // with its length.
            if (nds.isOracle || nds.isMSSQL ) {
                if (blob != null) {
                    // pass the blob content as a binary stream
                    long length = blob.length();
                    InputStream stream = blob.getBinaryStream();
                    ps.setBinaryStream(paramIndex, stream, (int) length);
                } else {
                    ps.setBlob(paramIndex, blob);
                }
            }
            else {
                ps.setBlob(paramIndex, blob);
            }
            break;

        case Types.SMALLINT:
            short shortval = rs.getShort(columnIndex);
            if (rs.wasNull()) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setShort(paramIndex,shortval);
            }
            break;
            
        case Types.CHAR: 
        case Types.VARCHAR: 
        case Types.LONGVARCHAR:
            String str = rs.getString(columnIndex);
            //handle new column in mmms_services
            //Set originating service to Mashup Hub Object
            if ("mmms_services".equals(tblname)) {
                if( paramIndex == 5 ) {
                    ps.setString(paramIndex,"Mashup Hub Object");
                }
                else {
                    ps.setString(paramIndex, str);
                }
            }
            else {
                ps.setString(paramIndex, str);
            }
            break;

        case Types.NUMERIC: 
            BigDecimal decVal = rs.getBigDecimal(columnIndex);
            if (decVal == null) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setBigDecimal(paramIndex, decVal);
            }
            break;

        case Types.INTEGER: 
            int intval = rs.getInt(columnIndex);
            if (rs.wasNull()) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setInt(paramIndex, intval);
            }
            break;

        case Types.FLOAT: 
            double fVal = rs.getDouble(columnIndex);
            if (rs.wasNull()) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setDouble(paramIndex, fVal);
            }
            break;

        case Types.DOUBLE: 
            double dVal = rs.getDouble(columnIndex);
            if (rs.wasNull()) {
                ps.setNull(paramIndex, type);
            } else {
                ps.setDouble(paramIndex, dVal);
            }
            break;

        case Types.DATE: 
            java.sql.Date date = rs.getDate(columnIndex);
            ps.setDate(paramIndex, date);
            break;
            
        case Types.CLOB: 
            Clob clob = rs.getClob(columnIndex);
            if (nds.isOracle || nds.isMSSQL) {
                if (clob != null) {
                    long length = clob.length();
                    Reader reader = clob.getCharacterStream();
                    ps.setCharacterStream(paramIndex, reader, (int) length);
                } else {
                    ps.setClob(paramIndex, clob);
                }
            } else {
                ps.setClob(paramIndex, clob);
            }
          break;

        default: 
            throw new HubException("Unhandled datatype in setParamForType; type: " + type + ", parameter#:" + paramIndex);
        }
    }

    /**
     * Sets a dummy value for a parameter based on its data type
     * in the prepared statement
     *  
     * @param type Java type based on the input SQL data type
     * @param paramIndex parameter index
     * @param ps the current PreparedStatement
     * @throws SQLException thrown by RDBMS operations
     * @throws HubException thrown by MMMS operations
     */

    private void setDummyParamForType(int type, int paramIndex, PreparedStatement ps) 
              throws SQLException, HubException {

        // Placeholder values only need to satisfy the column types, because these rows are deleted
        // after the copy. Dates use the current time. A type without a case aborts the table, so a
        // table with gaps may contain only the listed types.
        switch (type) {

        case Types.BIGINT:
            ps.setLong(paramIndex,0);
            break;

        case Types.LONGVARBINARY: 
        case Types.BLOB:
            byte[] dummy = {'`'};
            InputStream bais = new ByteArrayInputStream(dummy);
            ps.setBinaryStream(paramIndex, bais, 1);
            break;

        case Types.CHAR: 
        case Types.VARCHAR: 
        case Types.LONGVARCHAR:
            String str = "x";
            ps.setString(paramIndex, str);
            break;

        case Types.NUMERIC: 
        case Types.INTEGER: 
            int intval = 0;
            ps.setInt(paramIndex, intval);
            break;

        case Types.FLOAT: 
            float fVal = 0;
            ps.setFloat(paramIndex, fVal);
            break;

        case Types.DOUBLE: 
            double dVal = 0;
            ps.setDouble(paramIndex, dVal);
            break;

        case Types.DATE: 
            java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
            ps.setDate(paramIndex, date);
            break;
            
        case Types.CLOB: 
            char[] dummyChar = {'A'};
            CharArrayReader charReader = new CharArrayReader(dummyChar);
            ps.setCharacterStream(paramIndex, charReader, 1);
            break;

        default: 
            throw new HubException("Unhandled datatype in setDummyParamForType " + type);
        }
    }

	/**
	 * Build a prepared statement for one row of data, for a specified table. The
	 * prepared statement can then be executed if data is set before executing
	 * 
	 * @param table
	 *            Name of the table an insert statement is being created for
	 * @param rsmd
	 *            ResultSetMetaData.
	 * @return the PreparedStatement for the specified table
	 * @throws SQLException
	 *             thrown by RDBMS operations
	 */

	private PreparedStatement buildPreparedStatement(String table,
			ResultSetMetaData rsmd) throws SQLException {

		// For columns (id, name, value) with id generated, this builds: INSERT INTO schema.table
		// ("name", "value") VALUES (?, ?). The separators and the closing quote assume the last
		// column is not generated.
		int columnCount = rsmd.getColumnCount();
		StringBuffer stmt = new StringBuffer();

		// INSERT INTO TABLE (col1, col2, ..., colN) VALUES (?, ?, ... ?).
		// construct query to insert data into table
		stmt.append("INSERT INTO ");
		//Except for IDS, Oracle and MS SQL, the schema name is included in the table name
		if (!nds.isIDS && !nds.isOracle && !nds.isMSSQL) {
			// Other databases get the schema prefix, while IDS, Oracle and SQL Server use the bare
			// table name.
			stmt.append(newschema);						
			stmt.append('.');
		}

		stmt.append(table);
		stmt.append(" (");

		for (int i = 1; i <= columnCount; i++) {
			//skip autoincrement, like ID columns
			if (!isAutoIncrementColumn(rsmd, i, table)) {
				if (nds.isIDS) {
					stmt.append(rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH));
					if (i != columnCount)
						stmt.append(", ");
				} else {
					// Each quoted name is closed by the separator that follows it, and the last
					// one by the quote appended after the loop.
					stmt.append("\"");
					//if the old DB is IDS, then column names should be in upper case
					if (ods.isIDS) {
						// Names are upper-cased when the source is IDS and otherwise keep the
						// source spelling.
						stmt.append(rsmd.getColumnName(i).toUpperCase(Locale.ENGLISH));
					} else {
						stmt.append(rsmd.getColumnName(i));
					}
					if (i != columnCount)
						stmt.append("\", ");
				}
			}
		}

		// IDS column names are not quoted
		if (nds.isIDS)
			stmt.append(") VALUES (");
		else
			stmt.append("\") VALUES (");

		// Stops one short of the last column, whose placeholder is the closing "?)". Placeholders
		// therefore match the column list only when the last column is copied.
		for (int i = 1; i < columnCount; i++) {
			if (!isAutoIncrementColumn(rsmd, i, table)) {
				stmt.append("?, ");
			}
		}

		stmt.append("?)");
		String ps = stmt.toString();
		if (log.isTraceEnabled()) {
			log.trace("Prepared Statement for migration: " + ps);
		}
		return (newconn.prepareStatement(ps));
	}
}
