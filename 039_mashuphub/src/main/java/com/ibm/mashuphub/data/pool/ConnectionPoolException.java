package com.ibm.mashuphub.data.pool;

import java.sql.SQLException;

/** A ConnectionPool could not hand out or take back a connection; the driver's error is chained as next exception. */
public class ConnectionPoolException extends SQLException {
	private static final long serialVersionUID = 1L;

	public ConnectionPoolException(String msg) {
		super(msg);
	}
}
