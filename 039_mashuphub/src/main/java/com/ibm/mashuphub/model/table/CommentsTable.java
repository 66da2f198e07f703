/*
 * Stores and reads users' comments on catalog objects through the inherited HubTable helpers:
 * addComment turns its arguments into a column-to-value map and inserts it, and
 * getCommentsForObject returns the rows of one object.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments that users write on objects.
 */
public class CommentsTable extends HubTable {
	protected static final String TABLE_NAME = "comments";

	//Columns:
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String COMMENTTITLE_COLUMN = "commenttitle";
	public static final String COMMENTTEXT_COLUMN = "commenttext";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String ID_COLUMN = "id";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * The timestamp comes from the inherited getTimestamp and the version is always "1.0"; no
	 * value is put for the id column.
	 */
	public boolean addComment(String objectid, String title, String text, String login) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID_COLUMN, objectid);
		values.put(COMMENTTITLE_COLUMN, title);
		values.put(COMMENTTEXT_COLUMN, text);
		values.put(CREATORID_COLUMN, login);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(VERSION_COLUMN, "1.0");
		return insert(values);
	}

	/**
	 * Each row comes back as a column-to-value map, and the object id is bound to the ?
	 * placeholder rather than pasted into the SQL text.
	 */
	public List<Map<String, String>> getCommentsForObject(String objectid) {
		return fetchAll(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}
}
