/*
 * Holds one int for a statement marker, binds it with setInt and prints it in plain form for the
 * log.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An int value of a SQL statement
 */
public class IntParamSQL extends Param {
	private int value;

	public IntParamSQL(int value) {
		this.value = value;
	}

	/**
	 * index is 1-based, as SQL.prepare passes i + 1.
	 */
	public void bind(PreparedStatement ps, int index) throws SQLException {
		ps.setInt(index, value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
