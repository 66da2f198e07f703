package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Composes multiple SQL objects into a single object.
 * 
 */
public class CompositeSQL implements SQL { 

	private ArrayList<SQL> sqls = new ArrayList<SQL>();

	/**
	 * Tells if this object includes any parameters.
	 * If any of the objects referenced by this object include parameters, then true is returned.
	 * @return true if this object includes any parameters.
	 */
	public boolean hasParams() {
		for (SQL s: sqls) {
			if (s.hasParams()) return true;
		}
		// With no children there are no parameters.
		return false;
	}
	
	/**
	 * Set the first parameter statement index for this object.
	 * The return value indicates the next parameter statement index after this object. 
	 * @param st the prepared statement to add the parameter to
	 * @param from the parameter statement index for the first parameter in this object.
	 * @return the parameter statement index after this object.
	 */
	public int setParams(PreparedStatement st, int from) throws SQLException {
		for (SQL s: sqls) {
			// Each child returns the next free index, so parameters are numbered in insertion
			// order. For example, from=1 with children holding 2 and 1 parameters returns 4.
			from = s.setParams(st, from);
		}
		return from;
	}
	
	/** String representation of this object. **/
	public String text() {
		StringBuilder sb = new StringBuilder();
		for (SQL s: sqls) {
			// Children are joined with no separator, so their text must carry its own spacing.
			sb.append(s);
		}
		return sb.toString();
	}
	
	/** Tells if there is any content in this object **/
	public boolean isEmpty() {
		for (SQL s: sqls) {
			if (!s.isEmpty()) return false;
		}
		// An object with no children also counts as empty.
		return true;
	}

	/** Object composition.
	 * Add SQL content to this object.    
	 * @param s the first plain SQL text to add
	 * @param s2 further plain SQL texts to add
	 * */
	public void add(String s, String... s2) {
		// Texts are added in argument order, which is their order in the final SQL.
		add(new PlainSQL(s));
		for (String i: s2) add(new PlainSQL(i));
	}
	
	/** Object composition.
	 * Add SQL content to this object.    
	 * @param s the first SQL object to add
	 * @param s2 further SQL objects to add
	 * */
	public void add(SQL s, SQL... s2) {
		sqls.add(s);
		// s2 follows s in order, and that order fixes parameter numbering.
		sqls.addAll(Arrays.asList(s2));
	}
	
	/**
	 * Provide the text() of this object for the toString() method.
	 * Intended for debug and display and might not be appropriate for use by a SQL framework.
	 */
	public String toString() {
	    return text();
	}
}
