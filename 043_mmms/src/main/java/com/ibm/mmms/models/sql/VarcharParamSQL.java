package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A character value of a SQL statement; null binds SQL NULL
 */
public class VarcharParamSQL extends Param {
	private String value;

	public VarcharParamSQL(String value) {
		this.value = value;
	}

	public void bind(PreparedStatement ps, int index) throws SQLException {
		if(value == null) {
			ps.setNull(index, Types.VARCHAR);
		}else {
			ps.setString(index, value);
		}
	}

	public String toString() {
		return value == null ? "null" : "'" + value + "'";
	}
}
