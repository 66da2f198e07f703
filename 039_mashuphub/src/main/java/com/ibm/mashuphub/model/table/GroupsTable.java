package com.ibm.mashuphub.model.table;

/**
 * Groups of users. Only its name is used: DBHelper qualifies it with the schema.
 */
public class GroupsTable extends HubTable {
	protected static final String TABLE_NAME = "groups";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
