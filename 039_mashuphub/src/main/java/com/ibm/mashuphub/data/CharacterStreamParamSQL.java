/*
 * Binds a Reader with a stated character count as one SQL parameter through setCharacterStream,
 * logging the index and length rather than the content.
 */
package com.ibm.mashuphub.data;

import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CharacterStreamParamSQL extends OneParamSQL {

	private static Log log = LogFactory.getLog(CharacterStreamParamSQL.class);
	private static boolean isDebug = log.isDebugEnabled();
	private Reader reader;
	private int length;

	public CharacterStreamParamSQL(String sql, Reader reader, int length) {
		super(sql);
		this.reader = reader;
		// The length is passed unchanged to the driver as the int count of characters to read from
		// the reader.
		this.length = length;
	}

	@Override
	protected void setParam(PreparedStatement st, int i) throws SQLException {
		if (isDebug) log.debug("setParam: i="+i+", value=[character stream], sz="+length);
		st.setCharacterStream(i, reader, length);
	}

}
