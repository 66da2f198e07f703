/*
 * Wraps SQL text that takes no parameters, so binding does nothing and the text is returned as
 * given.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** A SQL statement in String with no parameters */
public class PlainSQL implements SQL 
{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private final String text;
	
	public boolean hasParams() 
	{ 
		return false; 
	}
	
	/**
	 * Returns from unchanged, since no parameter index is consumed.
	 */
	public int setParams(PreparedStatement st, int from) throws SQLException {
		return from;
	}
	
	public String text() {
		return text;
	}

	public PlainSQL(String text) {
		this.text = text;
	}
	
	@Override
	public boolean isEmpty() {
		// True only for zero-length text; text of spaces counts as non-empty.
		return text.length() == 0;
	}

	@Override
	public String toString() {
		return text();
	}
}
