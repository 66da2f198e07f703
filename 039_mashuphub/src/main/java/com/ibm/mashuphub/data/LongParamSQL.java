/*
 * Binds one long to a statement parameter: the constructors accept an int, a numeric String or a
 * Long, and setParam puts the stored value at the index it is given.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  LongParamSQL extends OneParamSQL
{
    private static Log log = LogFactory.getLog(LongParamSQL.class);
    private static boolean isDebug = log.isDebugEnabled();

	private long value;
	
	public LongParamSQL(String sql, int value)
	{
		super(sql);
        this.value = value;
	}
	
	public LongParamSQL(String sql, String value)
	{
		super(sql);
        // Long.valueOf throws NumberFormatException for null or non-numeric text; the int
        // constructor simply widens.
        this.value = Long.valueOf(value);
	}
	
	public LongParamSQL(String sql, Long value)
	{
		super(sql);
		if (value != null)
        	this.value = value;
		else
			this.value = 0;
	}

	protected void setParam(PreparedStatement st, int i) throws SQLException
	{
 	    if (isDebug)
        	log.debug("setParam: i=" + i + ", value=" + value);
		st.setLong(i, value);
	}
}
