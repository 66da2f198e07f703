package com.ibm.mashuphub.plugin.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * DB2 specifics: drivers without JDBC 4 report XML columns under their own type code, so
 * they are recognised by their type name and handled as SQLXML.
 */
public class VendorSpecificDB2 extends VendorSpecificBase {

	@Override
	public int determineSQLType(ResultSetMetaData rsmd, int colIndex) throws SQLException {
		if ("XML".equalsIgnoreCase(rsmd.getColumnTypeName(colIndex))) {
			return JDBCV4_SQLXML;
		}
		return super.determineSQLType(rsmd, colIndex);
	}
}
