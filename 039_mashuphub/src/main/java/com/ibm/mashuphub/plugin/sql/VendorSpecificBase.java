package com.ibm.mashuphub.plugin.sql;

import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * Interface for vendor-specific requirements for querying and retrieving
 * database views.  By default, all implementations will do the same thing
 * as the MashupHub base classes.  If we have to overwrite part or the whole, 
 * based off a certain dbType, these methods will be overwritten. Otherwise
 * this will be the default and basic methods
 * 
 *
 */
public class VendorSpecificBase {
	
	/**
	 * JDBC 4 type code for SQLXML
	 */
	public static final int JDBCV4_SQLXML = 2009;

	
	
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

	
	/**
	 * Return an instance to a vendor specific implementation
	 * 
	 * @param dbType the database type used.
	 * @return an implementation of the VendorSpecificBase class, based on database type
	 */
	public static VendorSpecificBase getVendorSpecificImpl(String dbType) {
		// The match is exact and case-sensitive: only "db2" selects the DB2 variant. Any other
		// value, including null, gets this base class.
		if ("db2".equals(dbType)) {
			return new VendorSpecificDB2();
		} else {
			return new VendorSpecificBase();
		}
	}
	
	/**
	 * Vendor specific method for database connection.
	 * 
	 * @param params
	 * @throws HubException
	 * @throws SQLException
	 */
	public Connection connect(Map<String, String> params) throws HubException, java.sql.SQLException {
		// Passes params to DBConnectionHelper.connect unchanged, and any HubException or
		// SQLException propagates to the caller.
		return DBConnectionHelper.connect(params);
	}
	
	/**
	 * Act as a hook for checking the SQL type
	 * 
	 * @param rsmd meta data associated with the result set
	 * @param colIndex the column in question
	 * @return the SQL type, or new specialized type.
	 * @throws SQLException
	 */
	public int determineSQLType(ResultSetMetaData rsmd, int colIndex) throws SQLException {
		// The base class returns the driver's type code unchanged. JDBCV4_SQLXML, 2009, equals
		// java.sql.Types.SQLXML.
		return rsmd.getColumnType(colIndex);
	}
	
	/**
	 * Does the database user specify are part of the system? If so, skip them.
	 * 
	 * @param schema the schema of the database user
	 * @return true if schema is part of system, false otherwise.
	 */
	public boolean isSystemSchema(String schema){
		// The base class reports no schema as a system schema, so nothing is skipped.
		return false;
	}
}
