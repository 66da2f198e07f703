/*
 * Holds one double for a statement marker, binds it with setDouble and prints it in plain form for
 * the log.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A decimal value of a SQL statement
 */
public class DecimalParamSQL extends Param {
	private double value;

	public DecimalParamSQL(double value) {
		this.value = value;
	}

	/**
	 * index is 1-based, as SQL.prepare passes i + 1.
	 */
	public void bind(PreparedStatement ps, int index) throws SQLException {
		ps.setDouble(index, value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
