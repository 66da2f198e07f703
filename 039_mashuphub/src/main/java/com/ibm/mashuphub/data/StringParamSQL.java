/*
 * Binds one String, which may be null, to the parameter index given to setParam, logging index and
 * value when debug is on.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  StringParamSQL extends OneParamSQL
{
    private static Log log = LogFactory.getLog(StringParamSQL.class);
    private static boolean isDebug = log.isDebugEnabled();

	private String value;
	
	public StringParamSQL(String sql, String value)
	{
		super(sql);
        this.value = value;
	}

	protected void setParam(PreparedStatement st, int i) throws SQLException
	{
 	    if (isDebug)
        	log.debug("setParam: i=" + i + ", value=" + value);
		st.setString(i, value);
	}
}
