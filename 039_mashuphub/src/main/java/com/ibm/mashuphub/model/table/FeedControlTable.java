/*
 * Keeps rate limits of objects under feed control and reads, adds, changes and deletes them
 * through the inherited HubTable helpers. Every method except getAllFeedControls selects rows by
 * the objectid column, with the id bound to a ? placeholder.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rate limits of feeds under feed control: the number of accesses allowed for an object.
 */
public class FeedControlTable extends HubTable {
	protected static final String TABLE_NAME = "feedcontrol";

	//Columns:
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String RATELIMIT_COLUMN = "ratelimit";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String ID_COLUMN = "id";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * The row is found by objectid, not by the id column. fetchRow gives the whole row as a
	 * column-to-value map.
	 */
	public Map<String, String> getRateLimitById(String objectid) {
		return fetchRow(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public List<Map<String, String>> getAllFeedControls() {
		return fetchAll(new EmptySQL());
	}

	/**
	 * Inserts a new row on each call, with the current timestamp. The rate limit is stored as the
	 * string given.
	 */
	public boolean addRateLimit(String objectid, String rateLimit) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID_COLUMN, objectid);
		values.put(RATELIMIT_COLUMN, rateLimit);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		return insert(values);
	}

	/**
	 * Only ratelimit and timestamp are written, so the objectid of the matched rows stays as it
	 * is.
	 */
	public boolean updateRateLimit(String objectid, String rateLimit) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(RATELIMIT_COLUMN, rateLimit);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		return update(values, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public void deleteRateLimitById(String objectid) throws HubException {
		delete(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}
}
