/*
 * Binds one int to a statement parameter: the constructors accept an int, a numeric String or an
 * Integer, and setParam puts the stored value at the index it is given.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  IntParamSQL extends OneParamSQL
{
    private static Log log = LogFactory.getLog(IntParamSQL.class);
    private static boolean isDebug = log.isDebugEnabled();

	private int value;
	
	public IntParamSQL(String sql, int value)
	{
		super(sql);
        this.value = value;
	}
	
	public IntParamSQL(String sql, String value)
	{
		super(sql);
        // Integer.valueOf throws NumberFormatException for null or non-numeric text.
        this.value = Integer.valueOf(value);
	}
	
	public IntParamSQL(String sql, Integer value)
	{
		super(sql);
		// A null Integer is bound as 0.
		if (value != null)
        	this.value = value;
		else
			this.value = 0;
	}

	protected void setParam(PreparedStatement st, int i) throws SQLException
	{
 	    if (isDebug)
        	log.debug("setParam: i=" + i + ", value=" + value);
		st.setInt(i, value);
	}
}
