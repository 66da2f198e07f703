/*
 * Maps the associations table, where each row links a source object (objectid0) to a related
 * object (objectid1) and records the creator and a timestamp. Read methods either query this table
 * alone or join it with the object table to return object rows or titles. updateRelationsForObject
 * makes the stored set of relations match a given id list. It compares that list against the
 * current rows, deletes the relations that are no longer wanted and adds the new ones through
 * addRelationForObject, which skips pairs that already exist. Deletion methods remove outgoing
 * links, or links on either side, for an object.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class representing <code>associations</code> table.
 *
 */
public class AssociationsTable extends HubTable {
	protected static final String TABLE_NAME = "associations";

	public static final String OBJECTID0_COLUMN = "objectid0";

	public static final String OBJECTID1_COLUMN = "objectid1";

	public static final String CREATORID_COLUMN = "creatorid";

	public static final String TIMESTAMP_COLUMN = "timestamp";

	public static final String VERSION_COLUMN = "version";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public List<Map<String, String>> getRelationsByObject(String objectid) {
		// The inner join returns the full object row for each target linked from the given
		// objectid0, and leaves out the association columns.
		CompositeSQL sql = new CompositeSQL();
		sql.add("select o.* from ", getFullTableName(),
				" a join ", (new ObjectTable()).getFullTableName());
		sql.add(" o on o.", "objectid",
				" = a.", OBJECTID1_COLUMN);
		sql.add(" where a.", OBJECTID0_COLUMN);
		
		sql.add(new IntParamSQL(" = ?", objectid));

		return DBHelper.executeQuery(sql);
	}
	
	public List<Map<String, String>> getRelationsByObjectSelected(String objectid) {
		// Asks the paged query for offset 0 and count -1, and returns the rows of the resulting
		// page.
		return getRelationsByObjectSelected(objectid, 0, -1).getRows();
	}
	
    public PagedResultSet getRelationsByObjectSelected(String objectid, int offset, int count) {
		// The objectid0 filter sits inside the left join's ON condition, not in a WHERE clause. As
		// a result every object row is returned, and a.objectid1 is non-null only for objects
		// related to the given one.
		CompositeSQL sql = new CompositeSQL();
		sql.add("select o.", "title", ", o.", "objectid", ", a.", AssociationsTable.OBJECTID1_COLUMN);
		sql.add(" from ", (new ObjectTable()).getFullTableName(), " o left outer join ", getFullTableName());
		sql.add(" a on o.", "objectid = a.", AssociationsTable.OBJECTID1_COLUMN, " and a.", AssociationsTable.OBJECTID0_COLUMN);
	    sql.add(new IntParamSQL(" = ?", objectid));
		return DBHelper.executeQuery(sql, offset, count);
    }

    public List<Map<String, String>> getRelationsIdsByObjectSelected(String objectid) {
        CompositeSQL sql = new CompositeSQL();
        sql.add("select a.", OBJECTID1_COLUMN, " from ", getFullTableName(), " a where a.", OBJECTID0_COLUMN);
        sql.add(new IntParamSQL(" = ?", objectid));
        return DBHelper.executeQuery(sql);
    }

    public List<String> getRelatedNamesByObject(String objectid) {
        // Titles come from the object rows returned by the join, in the same order.
        List<Map<String, String>> rows = getRelationsByObject(objectid);
        ArrayList<String> result = new ArrayList<String>(rows.size());
        for (Map<String, String> row : rows) {
            result.add(row.get("title"));
        }

        return result;
    }

	public List<String> getRelatedIdsByObject(String objectid) {
		checkObjectId(objectid);

		// Reads only this table, filtering on the source side.
		List<Map<String, String>> rows = fetchAll(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));

		ArrayList<String> result = new ArrayList<String>(rows.size());
		for (Map<String, String> row : rows) {
			result.add(row.get(OBJECTID1_COLUMN));
		}
		return result;
	}

	/**
	 * Connected version.
	 * @param conn connection to use
	 * @param objectid object id
	 * @return ids of the objects related to the given one
	 */
	public List<String> getRelatedIdsByObject(Connection conn, String objectid) {
		checkObjectId(objectid);

		// Reads just the objectid1 column over the caller's connection.
		List<Map<String, String>> rows = fetchColumnsForAll(conn, new String[] {OBJECTID1_COLUMN},
				new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));

		ArrayList<String> result = new ArrayList<String>(rows.size());
		for (Map<String, String> row : rows) {
			result.add(row.get(OBJECTID1_COLUMN));
		}
		return result;
	}

	public void addRelationForObject(String objectid, String relid, String creator) throws HubException {
		checkObjectId(objectid);
		checkObjectId(relid);

		// The duplicate check includes the creator, so the same pair added by a different creator
		// gets a second row.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", relid));
		where.add(" and ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creator));
		List<Map<String, String>> records = fetchAll(where);
		if(records != null && records.size() != 0) {
			// values already present in the DB
			return;
		}
		
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID0_COLUMN, objectid);
		values.put(OBJECTID1_COLUMN, relid);
		values.put(CREATORID_COLUMN, creator);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		insert(values);
	}

	protected void deleteRelationForObject(String objectid, String relid) throws HubException {
		// Matches on the pair only, so it removes that link for every creator.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", relid));
		delete(where);
	}

	public void updateRelationsForObject(String objectid, List<String> relids, String creatorid) throws HubException {
		checkObjectId(objectid);

		// A null list throws, while an empty list removes every current relation.
		if (relids == null) {
			throw new IllegalArgumentException("Invalid object ids list: " + relids);
		}

		// The current ids are read once before any change, so both differences are computed
		// against the same snapshot.
		List<String> current_ids = getRelatedIdsByObject(objectid);
		List<String> remove = new ArrayList<String>(current_ids);
		// For example, with current ids [1, 2, 3] and a new list [2, 4], this removes 1 and 3, and
		// the next step adds 4.
		remove.removeAll(relids);
		for (String rid : remove) {
			deleteRelationForObject(objectid, rid);
		}

		List<String> add = new ArrayList<String>(relids);
		add.removeAll(current_ids);
		for (String rid : add) {
			addRelationForObject(objectid, rid, creatorid);
		}
	}
	
	@Override
	public void deleteAllForObject(String objectid) throws HubException {
		// Removes links where the object appears on either side, both as source and as target.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
		where.add(" OR ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", objectid));

		delete(where);
	}
	
	@Override
	public int deleteAllForObject(String objectid, Connection connection) {
	    CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
        where.add(" OR ");
        where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", objectid));

        // Returns the result of the delete run on the given connection.
        return delete(where, connection);
	}

	public void deleteAssociationsForObject(String objectid) throws HubException {
		// Removes only the object's outgoing links, so rows pointing to it from other objects
		// stay.
		delete(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
	}

	public void deleteAssociationForObject(String objectid, String relid) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", objectid));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", relid));
		delete(where);
	}
}
