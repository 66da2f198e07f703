/*
 * Records keyword text that a user gives an object. addKeywords inserts one row per call through
 * the inherited insert helper.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keywords of objects: one row holds the keyword text a user gave an object.
 */
public class KeywordsTable extends HubTable {
	protected static final String TABLE_NAME = "keywords";

	//Columns:
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String KEYWORDS_COLUMN = "keywords";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String ID_COLUMN = "id";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * The argument order differs from CommentsTable.addComment: login comes before keywords. The
	 * keywords string is stored whole as one column value, and the version is always "1.0".
	 */
	public boolean addKeywords(String objectid, String login, String keywords) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID_COLUMN, objectid);
		values.put(KEYWORDS_COLUMN, keywords);
		values.put(CREATORID_COLUMN, login);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(VERSION_COLUMN, "1.0");
		return insert(values);
	}
}
