package com.ibm.mashuphub.model.table;

/**
 * Information about the URLs of entries. Only its name is used: DBHelper qualifies it with the schema.
 */
public class UrlinfoTable extends HubTable {
	protected static final String TABLE_NAME = "urlinfo";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
