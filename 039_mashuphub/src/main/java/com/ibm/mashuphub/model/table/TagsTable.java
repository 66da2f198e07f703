/*
 * Stores user tags on objects as one row per tag name, object and creator, and reads them back
 * either as lists of column maps or as name-to-count maps. Most writes go through
 * updateTagsForObject. It parses a comma-separated string into lowercase names, then reconciles
 * the caller's stored rows against that list, deleting rows no longer listed and inserting the new
 * ones. addTagForObject instead adds a single tag only if the caller does not already have it.
 * Both writers cut names to the column length before insert. The counting queries build their SQL
 * directly against the full table name and return maps sorted by tag name.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TagsTable extends HubTable {
	protected static final String TABLE_NAME = "tags";

	public static final String OBJECTID_COLUMN = "objectid";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TAGNAME_COLUMN = "tagname";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String ID_COLUMN = "id";

	/**
	 * Maximum stored tag length; a longer name keeps only its first 50 characters when inserted,
	 * so a 60-character tag loses its last 10.
	 */
	private static final int TAGNAME_COLUMN_LENGTH = 50;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public List<Map<String, String>> getTagsForObject(String objectid,
			String username) {
		CompositeSQL selectSQL = new CompositeSQL();
		selectSQL.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		// A null username drops the creator filter, so the object's tags from every creator are
		// returned.
		if (username != null) {
			selectSQL.add(new StringParamSQL(" AND " + CREATORID_COLUMN
					+ " = ?", username));
		}
		return fetchAll(selectSQL);
	}

	public List<Map<String, String>> getTagNamesForObject(String objectid,
			boolean lower) {

		return fetchColumnsForAll(new String[] { TAGNAME_COLUMN },
				new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public List<Map<String, String>> getTagNamesForObjectWithOwner(
			String objectid, boolean lower) {
		return fetchColumnsForAll(new String[] { TAGNAME_COLUMN,
				CREATORID_COLUMN }, new IntParamSQL(OBJECTID_COLUMN + " = ?",
				objectid));
	}

	public List<Map<String, String>> getTagNamesForObject(Connection connection,
			String objectid, boolean lower) {

		return fetchColumnsForAll(connection, new String[] { TAGNAME_COLUMN },
				new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	public List<Map<String, String>> getTagNamesForObjectByUser(String objectid,
			String username) {
		CompositeSQL sql = new CompositeSQL();
		sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		sql.add(" AND ");
		sql.add(new StringParamSQL(CREATORID_COLUMN + " = ?", username));
		return fetchColumnsForAll(new String[] { TAGNAME_COLUMN }, sql);

	}

	public List<Map<String, String>> getObjectIdsByName(String tag) {
		// The tag is lowercased before matching, so mixed-case lookups find names that
		// updateTagsForObject stored lowercase; a null tag throws NullPointerException here.
		return fetchColumnsForAll(new String[] { OBJECTID_COLUMN },
				new StringParamSQL(TAGNAME_COLUMN + " = ?", tag.toLowerCase()));
	}

	public void updateTagsForObject(String objectid, String username,
			String tags) throws HubException {

		List<String> newtags = new ArrayList<String>();
		// Null becomes the empty string, and split then yields one empty piece that the length
		// check skips. The list ends empty, so every tag this user had on the object is deleted.
		tags = (tags == null) ? ("") : (tags);
		// Example: " Foo, ,bar " splits into " Foo", " " and "bar ", and after trimming, dropping
		// empties and lowercasing gives "foo" and "bar".
		String[] tmp = tags.split(",");
		for (int i = 0; i < tmp.length; i++) {
			String tag = tmp[i];
			tag = tag.trim();
			if (tag.length() > 0) {
				newtags.add(tag.toLowerCase());
			}
		}
		updateTagsForObject(objectid, username, newtags);
	}

	public void updateTagsForObject(String objectid, String username,
			List<String> new_tags) throws HubException {
		// Reconciliation reads and deletes only this user's rows, so a login is required before
		// anything is touched.
		if (username == null) {
			throw new HubException(HubConstants.ERROR_LOGIN_REQUIRED);
		}
		List<Map<String, String>> tag_rows = getTagsForObject(objectid,
				username);
		Map<String, String> existing = new HashMap<String, String>();
		for (Map<String, String> row : tag_rows) {
			// Stored names still in the new list are remembered as kept. Any other row is deleted
			// by its id, object and creator together.
			if (new_tags.contains(row.get(TAGNAME_COLUMN))) {
				existing.put(row.get(TAGNAME_COLUMN), "");
			} else {
				CompositeSQL sql = new CompositeSQL();
				sql.add(new IntParamSQL(ID_COLUMN + " = ?", row.get(ID_COLUMN)));
				sql.add(" and ");
				sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
				sql.add(" and ");
				sql.add(new StringParamSQL(CREATORID_COLUMN + " = ?", username));

				delete(sql);
			}
		}
		for (String tagName : new_tags) {
			if (!existing.containsKey(tagName)) {
				Map<String, String> values = new HashMap<String, String>();
				values.put(
						TAGNAME_COLUMN,
						tagName.substring(0,
								Math.min(TAGNAME_COLUMN_LENGTH, tagName.length())));
				values.put(OBJECTID_COLUMN, String.valueOf(objectid));
				values.put(CREATORID_COLUMN, username);
				values.put(TIMESTAMP_COLUMN, this.getTimestamp());
				values.put(VERSION_COLUMN, "1.0");

				insert(values);

				// Marking the name as present stops a repeated entry, such as "a,a", from
				// inserting a second row.
				existing.put(tagName, "");
			}
		}
	}

	public void addTagForObject(String objectid, String username, String new_tag)
			throws HubException {

		if (username == null) {
			throw new HubException(HubConstants.ERROR_LOGIN_REQUIRED);
		}
		if (new_tag == null) {
			throw new IllegalArgumentException("new_tag is null");
		}
		// Trimming comes before truncation, so surrounding spaces do not use up any of the 50
		// characters.
		new_tag = new_tag.trim();
		new_tag = new_tag.substring(0,
				Math.min(TAGNAME_COLUMN_LENGTH, new_tag.length()));

		List<Map<String, String>> tag_rows = getTagsForObject(objectid,
				username);
		for (Map<String, String> row : tag_rows) {
			String tagName = row.get(TAGNAME_COLUMN);
			// Exact, case-sensitive comparison against this user's stored names; a match means
			// nothing is inserted.
			if (new_tag.equals(tagName)) {
				// already has this tag
				return;
			}
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put(TAGNAME_COLUMN, new_tag.substring(0,
				Math.min(TAGNAME_COLUMN_LENGTH, new_tag.length())));
		values.put(OBJECTID_COLUMN, String.valueOf(objectid));
		values.put(CREATORID_COLUMN, username);
		values.put(TIMESTAMP_COLUMN, this.getTimestamp() );
		values.put(VERSION_COLUMN, "1.0");

		insert(values);
	}

	public SortedMap<String, Integer> getAllTagFrequencies() {

		CompositeSQL sql = new CompositeSQL();
		// Counts rows per tag name across all objects and creators. The aliases tagname and
		// numbers are the keys read back below.
		sql.add("select tagname, count(*) as numbers from "
				+ getFullTableName());
		sql.add(" group by tagname order by tagname");
		List<Map<String, String>> resultSet = DBHelper.executeQuery(sql);
		SortedMap<String, Integer> result = new TreeMap<String, Integer>();
		for (Map<String, String> pair : resultSet) {
			// Counts arrive as strings and are parsed here; the TreeMap keeps keys in natural
			// string order whatever order the rows come in.
			result.put(pair.get("tagname"), Integer.valueOf(pair.get("numbers")));
		}
		return result;
	}

	public SortedMap<String, Integer> getTagFrequenciesForObject(String objectid) {

		CompositeSQL sql = new CompositeSQL();
		sql.add("select tagname, count(*) as numbers from "
				+ getFullTableName());
		// Same grouping as getAllTagFrequencies but limited to one object, so each count is the
		// number of rows carrying that tag on this object.
		sql.add(new IntParamSQL(" where objectid = ?", objectid));

		sql.add(" group by tagname order by tagname");

		List<Map<String, String>> resultSet = DBHelper.executeQuery(sql);
		SortedMap<String, Integer> result = new TreeMap<String, Integer>();
		for (Map<String, String> pair : resultSet) {
			result.put(pair.get("tagname"), Integer.valueOf(pair.get("numbers")));
		}
		return result;
	}

	/**
	 * Delete all corresponding tags for the given objectID
	 * 
	 * @param objectID
	 * @throws HubException
	 */
	public void deleteAllTagsForObject(String objectID) throws HubException {
		// Removes the rows of every creator, unlike updateTagsForObject, which only touches the
		// caller's rows.
		delete(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectID));
	}
}
