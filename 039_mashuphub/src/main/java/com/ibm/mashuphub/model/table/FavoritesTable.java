/*
 * Keeps per-user favorite objects as rows in the favorites table. Each row holds an object id, a
 * creator id and a fixed version of "1.0". addObjectForUser and swapObjectForUser both call
 * hasObject first, so a user and object pair is not added twice by either method.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesTable extends HubTable {

	protected static final String TABLE_NAME = "favorites";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String VERSION_COLUMN = "version";

	@Override
	public String getTableName() {
		return FavoritesTable.TABLE_NAME;
	}

	/**
	 * Returns false and writes nothing when the object is already a favorite. Otherwise it inserts
	 * a row and returns true.
	 */
	public boolean addObjectForUser(String user_id, String object_id) throws HubException {

		if (hasObject(user_id, object_id))
			return false;

		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID_COLUMN, String.valueOf(object_id));
		values.put(CREATORID_COLUMN, user_id);
		values.put(VERSION_COLUMN, "1.0");

		insert(values);

		return true;
	}

	/**
	 * Toggles the favorite: an existing row is deleted and false is returned, and a missing one is
	 * inserted and true is returned. The return value tells whether the object is now a favorite.
	 */
	public boolean swapObjectForUser(String user_id, String object_id) throws HubException {

		if (hasObject(user_id, object_id)) {

			deleteObject(user_id, object_id);
			return false;

		} else {

			Map<String, String> values = new HashMap<String, String>();
			values.put(OBJECTID_COLUMN, String.valueOf(object_id));
			values.put(CREATORID_COLUMN, user_id);
			values.put(VERSION_COLUMN, "1.0");

			insert(values);

			return true;
		}

	}

	public List<Map<String, String>> getObjectsByUser(String user_id) {
		return fetchAll(new StringParamSQL(CREATORID_COLUMN + " = ?", user_id));
	}

	/**
	 * Checks if the specified user has the specified object
	 * 
	 * @param object_id
	 *            the object ID
	 * @param user_id
	 *            the user ID
	 * @return true if the specified object is found for the specified user,
	 *         false otherwise
	 */
	public boolean hasObject(String user_id, String object_id) {

		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", object_id));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", user_id));

		List<Map<String, String>> l = fetchAll(where);

		// Any number of matching rows counts as present.
		return l.size() > 0;
	}

	/**
	 * Deletes every row for this user and object pair.
	 */
	public void deleteObject(String user_id, String object_id) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", object_id));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", user_id));

		delete(where);
	}
}
