/*
 * Binds one Timestamp, stored as given at construction, to the parameter index given to setParam
 * through setTimestamp, logging index and value when debug is on.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimestampParamSQL extends OneParamSQL
{
    private static Log log = LogFactory.getLog(TimestampParamSQL.class);
    private static boolean isDebug = log.isDebugEnabled();

	private Timestamp value;
	
	public TimestampParamSQL(String sql, Timestamp value)
	{
		super(sql);
        this.value = value;
	}

	protected void setParam(PreparedStatement st, int i) throws SQLException
	{
 	    if (isDebug)
        	log.debug("setParam: i=" + i + ", value=" + value);
		st.setTimestamp(i, value);
	}
}
