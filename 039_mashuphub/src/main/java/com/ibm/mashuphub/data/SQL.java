package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A piece of SQL text with the parameter values it binds. Pieces are put together with
 * CompositeSQL; setParams binds this piece's values from index from on and returns the next free
 * index.
 */
public interface SQL {
	boolean hasParams();

	int setParams(PreparedStatement st, int from) throws SQLException;

	String text();

	boolean isEmpty();
}
