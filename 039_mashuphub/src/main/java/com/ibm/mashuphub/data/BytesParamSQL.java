/*
 * Binds a byte array as one SQL parameter through setBytes, logging its index and size when debug
 * logging was on at class load.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BytesParamSQL extends OneParamSQL {

	private static Log log = LogFactory.getLog(BytesParamSQL.class);
	private static boolean isDebug = log.isDebugEnabled();
	private byte[] value;

	public BytesParamSQL(String sql, byte[] value) {
		super(sql);
		this.value = value;
	}

	@Override
	protected void setParam(PreparedStatement st, int i) throws SQLException {
		if (isDebug) {
			// sz stays -1 for a null array, so the debug line tells null apart from an empty
			// array, which logs sz=0.
			int sz = -1;
			if (value != null) sz = value.length;
			log.debug("setParam: i="+i+", value="+value+", sz="+sz);
		}
		st.setBytes(i, value);
	}

}
