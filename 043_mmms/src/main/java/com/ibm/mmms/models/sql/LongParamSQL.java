/*
 * Holds one long for a statement marker, binds it with setLong and prints it in plain form for the
 * log.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A long value of a SQL statement
 */
public class LongParamSQL extends Param {
	private long value;

	public LongParamSQL(long value) {
		this.value = value;
	}

	/**
	 * index is 1-based, as SQL.prepare passes i + 1.
	 */
	public void bind(PreparedStatement ps, int index) throws SQLException {
		ps.setLong(index, value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
