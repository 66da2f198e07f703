package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Counters of an object: its rating (average, votes and voters), the number of comments and of
 * hits. Each object has one row, made with insertNewData when the object is made.
 */
public class ObjectdataTable extends HubTable {
	protected static final String TABLE_NAME = "objectdata";

	//Columns:
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String RATING_COLUMN = "rating";
	public static final String TOTALVOTES_COLUMN = "totalvotes";
	public static final String TOTALVOTERS_COLUMN = "totalvoters";
	public static final String NUMCOMMENTS_COLUMN = "numcomments";
	public static final String HITS_COLUMN = "hits";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	private static Map<String, String> newRow(String objectid) {
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID_COLUMN, objectid);
		values.put(RATING_COLUMN, "0");
		values.put(TOTALVOTES_COLUMN, "0");
		values.put(TOTALVOTERS_COLUMN, "0");
		values.put(NUMCOMMENTS_COLUMN, "0");
		values.put(HITS_COLUMN, "0");
		return values;
	}

	public boolean insertNewData(String objectid) throws HubException {
		return insert(newRow(objectid));
	}

	public boolean insertNewData(Connection connection, String objectid) {
		return insert(connection, newRow(objectid));
	}

	/** rating, totalvotes and totalvoters of an object, or null when it has no row. */
	public Map<String, String> getRatingInfo(String objectid) {
		return fetchColumnsForRow(new String[] { RATING_COLUMN, TOTALVOTES_COLUMN, TOTALVOTERS_COLUMN },
				new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public boolean updateRating(String objectid, Map<String, String> ratingInfo) throws HubException {
		return update(ratingValues(ratingInfo), new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public boolean updateRating(Connection connection, String objectid, Map<String, String> ratingInfo) {
		return update(connection, ratingValues(ratingInfo), new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	private static Map<String, String> ratingValues(Map<String, String> ratingInfo) {
		Map<String, String> values = new HashMap<String, String>();
		values.put(RATING_COLUMN, ratingInfo.get(RATING_COLUMN));
		values.put(TOTALVOTES_COLUMN, ratingInfo.get(TOTALVOTES_COLUMN));
		values.put(TOTALVOTERS_COLUMN, ratingInfo.get(TOTALVOTERS_COLUMN));
		return values;
	}

	/** The number of hits of an object, or null when it has no row. */
	public String getHitsInfo(String objectid) {
		Map<String, String> row = fetchColumnsForRow(new String[] { HITS_COLUMN },
				new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		return row == null ? null : row.get(HITS_COLUMN);
	}

	/** Counts one more hit of an object. */
	public void registerHit(String objectid) throws HubException {
		increment(HITS_COLUMN, objectid);
	}

	/** Counts one more comment of an object. */
	public void registerComment(String objectid) throws HubException {
		increment(NUMCOMMENTS_COLUMN, objectid);
	}

	private void increment(String column, String objectid) throws HubException {
		CompositeSQL sql = new CompositeSQL();
		sql.add("update ", getFullTableName(), " set " + column + " = " + column + " + 1 where ");
		sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		DBHelper.executeUpdate(sql);
	}
}
