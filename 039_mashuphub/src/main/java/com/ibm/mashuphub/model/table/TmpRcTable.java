package com.ibm.mashuphub.model.table;

/**
 * Temporary rows of an import or upgrade. Only its name is used: DBHelper qualifies it with the schema.
 */
public class TmpRcTable extends HubTable {
	protected static final String TABLE_NAME = "tmprc";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
