/*
 * Reads and writes rows of the jdbcdrivers table, where each row describes one database product's
 * driver class, URL format, properties, jar file names and a support flag. Lookups pass
 * parameterised conditions on the product name or the support flag to the inherited fetch helpers,
 * and the one write goes through the inherited insert. The support flag divides rows into two
 * sets: "1" selects the custom drivers and "0" the system ones.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdbcDriversTable extends HubTable
{
	protected static final String TABLE_NAME = "jdbcdrivers";
	
	public static final String DBPRODUCTNAME_COLUMN = "dbproductname";
	public static final String DRIVERCLASS_COLUMN = "driverclass";
	public static final String URLFORMAT_COLUMN = "urlformat";
	public static final String DBPROPERTIES_COLUMN = "dbproperties";
	public static final String JARFILENAMES_COLUMN = "jarfilenames";
	public static final String DRIVERSUPPORT_COLUMN = "driversupport";
	
	public JdbcDriversTable()
	{
	}
	
	public String getTableName()
	{
		return TABLE_NAME;
	}

	/**
	 * Add a new jdbc driver definition to the table.
	 */
	public void addJdbcDriverDetail(String dbProductName, String driverClassName, String urlFormat, String dbProperties, String jarFileNames, String driverSupport) throws HubException
	{
		// Each argument is stored under its own column name, so a null argument becomes a null
		// entry in the map handed to insert rather than being left out.
		Map<String, String> values = new HashMap<String, String>();
		
		values.put(DBPRODUCTNAME_COLUMN, dbProductName);
		values.put(DRIVERCLASS_COLUMN, driverClassName);
		values.put(URLFORMAT_COLUMN, urlFormat);
		values.put(DBPROPERTIES_COLUMN, dbProperties);
		values.put(JARFILENAMES_COLUMN, jarFileNames);
		values.put(DRIVERSUPPORT_COLUMN, driverSupport);
		
		insert(values);
	}

	// get jdbc driver details for the given product name
	public Map<String, String> getJdbcDriverDetail(String dbProductName) 
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(DBPRODUCTNAME_COLUMN + " = ?", dbProductName));
		return fetchRow(where);
	}
	
//	check if this product name has been defined in the table
	public boolean dbProductNameExists(String dbProductName)
	{
		Map<String, String> row = null;
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(DBPRODUCTNAME_COLUMN + " = ?", dbProductName));
		// A single row for the product is enough; no other column is checked to decide whether the
		// product is defined.
		row = fetchRow(where);

		// Both null and an empty map count as "not defined", so the method returns false whichever
		// of the two fetchRow yields for an unknown product.
		if (row != null && !row.isEmpty())
			return true;

		return false;
	}
	
//	get all custom jdbc drivers
	public List<Map<String, String>> getCustomJdbcDrivers()
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(DRIVERSUPPORT_COLUMN + " = ?", "1"));
		return fetchAll(where);

	}
	
//	get all system predefined jdbc drivers
	public List<Map<String, String>> getSystemJdbcDrivers()
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(DRIVERSUPPORT_COLUMN + " = ?", "0"));
		return fetchAll(where);

	}
}
