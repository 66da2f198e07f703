package com.ibm.mashuphub.model.table;

/**
 * Sessions of users. Only its name is used: DBHelper qualifies it with the schema.
 */
public class SessionsTable extends HubTable {
	protected static final String TABLE_NAME = "sessions";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
