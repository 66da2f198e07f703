/*
 * Binds an InputStream with a declared byte length as a single SQL parameter: setParam gets the
 * prepared statement and parameter index and hands both values to setBinaryStream.
 */
package com.ibm.mashuphub.data;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BinaryStreamParamSQL extends OneParamSQL {

	private static Log log = LogFactory.getLog(BinaryStreamParamSQL.class);
	/**
	 * Read once when the class loads, so changing the log level afterwards does not switch this
	 * debug line on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private InputStream stream;
	private int length;

	public BinaryStreamParamSQL(String sql, InputStream binaryStream, int length) {
		super(sql);
		this.stream = binaryStream;
		this.length = length;
	}

	@Override
	protected void setParam(PreparedStatement st, int i) throws SQLException {
		if (isDebug) log.debug("setParam: i="+i+", value=[binary stream], sz="+length);
		st.setBinaryStream(i, stream, length);
	}

}
