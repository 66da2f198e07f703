package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * SQL text with exactly one parameter marker; subclasses bind the value with its type.
 */
public abstract class OneParamSQL implements SQL {
	private final String text;

	public OneParamSQL(String text) {
		this.text = text;
	}

	public boolean hasParams() {
		return true;
	}

	public int setParams(PreparedStatement st, int from) throws SQLException {
		setParam(st, from);
		return from + 1;
	}

	/** Binds the value at the 1-based index i. */
	protected abstract void setParam(PreparedStatement st, int i) throws SQLException;

	public String text() {
		return text;
	}

	public boolean isEmpty() {
		return text.length() == 0;
	}

	public String toString() {
		return text();
	}
}
