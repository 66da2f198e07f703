package com.ibm.mashuphub.model.table;

/**
 * Events of the hub, kept in the database. Only its name is used: DBHelper qualifies it with the schema.
 */
public class EventsTable extends HubTable {
	protected static final String TABLE_NAME = "events";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
