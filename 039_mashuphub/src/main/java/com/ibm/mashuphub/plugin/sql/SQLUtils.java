package com.ibm.mashuphub.plugin.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Closing of JDBC objects in finally blocks: null is skipped and a failure to close is only
 * logged, so it cannot hide the outcome of the work before it.
 */
public final class SQLUtils {

	private static final Log log = LogFactory.getLog(SQLUtils.class);

	private SQLUtils() {
	}

	public static void closeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				log.warn("Failed to close the connection", e);
			}
		}
	}

	public static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				log.warn("Failed to close the statement", e);
			}
		}
	}

	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				log.warn("Failed to close the result set", e);
			}
		}
	}
}
