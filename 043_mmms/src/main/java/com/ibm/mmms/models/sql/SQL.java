package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A SQL statement with its parameter values, bound in order to its "?" markers.
 */
public class SQL {
	private String text;
	private Param[] params;

	public SQL(String text, Param... params) {
		this.text = text;
		this.params = params == null ? new Param[0] : params;
	}

	/**
	 * The statement text, with its "?" markers
	 */
	public String text() {
		return text;
	}

	/**
	 * Binds every parameter value to the prepared statement
	 */
	public void prepare(PreparedStatement ps) throws SQLException {
		for(int i = 0; i < params.length; i++) {
			params[i].bind(ps, i + 1);
		}
	}

	/**
	 * The statement and its values, for the log
	 */
	public String toStringAndIntern() {
		StringBuilder sb = new StringBuilder(text);
		if(params.length > 0) {
			sb.append(" :: [");
			for(int i = 0; i < params.length; i++) {
				if(i > 0) sb.append(", ");
				sb.append(params[i]);
			}
			sb.append("]");
		}
		return sb.toString().intern();
	}

	public String toString() {
		return toStringAndIntern();
	}
}
