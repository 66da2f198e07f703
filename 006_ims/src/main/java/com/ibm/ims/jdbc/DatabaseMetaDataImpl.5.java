package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SecondaryIndexDatabaseField;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers JDBC metadata calls for an IMS connection. Limits are fixed constants; primary keys are
 * read from segment key fields through the connection's PSB.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData
{
	/**
	 * Every method checks isLoggable(Level.FINER) first, so the trace strings and argument arrays
	 * are built only when tracing is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	/**
	 * Must be set before getPrimaryKeys does any lookup; it is dereferenced there without a null
	 * check.
	 */
	ConnectionImpl				conn;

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
			// The value passed to logger.exiting repeats the returned value in each method here;
			// change both together.
			logger.exiting(this.getClass().getName(), "getMaxColumnsInGroupBy()", 1000);
		}
		return 1000;
	}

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
		// In JDBC, 0 from a getMax method means there is no limit or the limit is unknown; the
		// other methods returning 0 follow the same rule.
		return 0;
	}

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
			logger.exiting(this.getClass().getName(), "getMaxConnections()", (int) 65535);
		}
		return (int) 65535;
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

		// JDBC reads this as a comma-separated list of names; keep that form, without spaces, when
		// adding a function.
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
		        2,
		        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		boolean allCatalogs = false;
		Path path = null;

		boolean process = true;
		// An empty catalog or schema string matches nothing, so every lookup is skipped and an
		// empty, still ordered, result set is returned. A null value means "no restriction"
		// instead.
		if ((catalog != null && catalog.equals(""))
		        || (schemaPattern != null && schemaPattern.equals("")))
		{
			process = false;
		}

		if (process)
		{
			if (catalog == null)
			{
				// A null catalog means every catalog returned by getCatalogs() is scanned for the
				// table.
				allCatalogs = true;
			}

			// create uppercase versions of the table name & schema name
			table = table.trim().toUpperCase();
			// Table must not be null here, since trim() on null throws NullPointerException. The
			// table name and schema pattern are uppercased before matching; the catalog is passed
			// on as given.
			if (schemaPattern == null)
			{
				// "%" is the SQL wildcard, so a null schema pattern matches every schema.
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

							// The && short-circuits: segmentExists and getTable are reached only
							// when loading the cache for this catalog and schema returns true.
							if (conn.getPSB().loadCacheForPSBPCB(curCatalog, schemaName, true) && conn.getPSB().segmentExists(curCatalog, schemaName, table))
							{
								DatabaseSegment segment = getTable(curCatalog, schemaName, table);
								Vector<DatabaseField> keyFields = segment.getKeyFields();
								if (keyFields != null)
								{
									Iterator<DatabaseField> keyFieldIter = keyFields.iterator();
									DatabaseField keyField = null;
									while (keyFieldIter.hasNext())
									{
										path = resultSet.getRowTemplate();
										keyField = keyFieldIter.next();
										// Only fields with key type 2201 or secondary index fields
										// become rows; other key fields are skipped. The
										// single-catalog branch below repeats this test, so keep
										// both in step.
										if (keyField.getKeyType() == 2201 || keyField instanceof SecondaryIndexDatabaseField)
										{
											String columnName = keyField.getName();
											// Rows for the three catalog PCB schemas report
											// PSBImpl.CATALOG_PSB as TABLE_CAT instead of the
											// catalog being scanned.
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
											// Each qualifying field is reported as its own
											// one-column key: KEY_SEQ is always 1 and PK_NAME
											// repeats the column name. A segment with two
											// qualifying fields yields two rows, each with KEY_SEQ
											// 1.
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
					// Same per-schema scan as the all-catalogs branch, limited to the given
					// catalog.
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
									if (keyField.getKeyType() == 2201 || keyField instanceof SecondaryIndexDatabaseField)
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

				// The DLIException text becomes the message and the exception is kept as the
				// cause; rows already added are discarded because nothing is returned.
				SQLException sqlE = new SQLException(e.toString());
				sqlE.initCause(e);
				throw sqlE;
			}

		}

		// Runs on every path, including the empty result from a blank catalog or schema.
		resultSet.orderResults();

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getPrimaryKeys(String, String, String)");
		}
		return resultSet;
	}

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

		// No rows are ever added, so callers always get an empty result set with only its column
		// layout set.
		GenericResultSetImpl resultSet = new GenericResultSetImpl(null,
		        12,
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

		String procTerm = "stored procedure";

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getProcedureTerm()", procTerm);
		}
		return procTerm;
	}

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

		// Like getProcedureColumns, this always returns an empty result set.
		GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 13, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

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
			logger.exiting(this.getClass().getName(), "getResultSetHoldability()", 2);
		}
		// 2 is the value of ResultSet.CLOSE_CURSORS_AT_COMMIT.
		return 2;
	}

	@Override
	public String getSQLKeywords() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getSQLKeywords()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// A single space rather than a list, so no extra keywords are reported.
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

}
