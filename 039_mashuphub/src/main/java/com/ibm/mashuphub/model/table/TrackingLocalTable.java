package com.ibm.mashuphub.model.table;

/**
 * Usage tracked locally (tracking type 1). Only its name is used: DBHelper qualifies it with the schema.
 */
public class TrackingLocalTable extends HubTable {
	protected static final String TABLE_NAME = "trackedlocal";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
