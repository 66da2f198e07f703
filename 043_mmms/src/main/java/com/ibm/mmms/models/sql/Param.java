package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One value of a SQL statement, bound to its "?" marker when the statement is prepared.
 */
public abstract class Param {

	/**
	 * Binds this value to the marker at index (1-based)
	 */
	public abstract void bind(PreparedStatement ps, int index) throws SQLException;

	/**
	 * The value as it is shown in the debug log
	 */
	public abstract String toString();
}
