/*
 * Maps the acls table, where each row gives one user or group a read flag (r) and an edit flag
 * (e), stored as "1" or "0", for one object id or connection id. Grants go through _addAcl, which
 * looks for a row with the same id and name and either updates it or inserts a new one. Checks go
 * through _getPermission, which lets admin users pass at once. Otherwise it builds a filter with
 * _getSearch and returns the requested flag of the matching row, or FALSE when no row matches.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class representing <code>acls</code> table.
 *
 */
public class AclsTable extends HubTable {
	protected static final String TABLE_NAME = "acls";
	
	public static final String OBJECTID_COLUMN = "objectid";
	
	public static final String USERNAME_COLUMN = "username";
	
	public static final String GROUPNAME_COLUMN = "groupname";
	
	public static final String R_COLUMN = "r";
	
	public static final String E_COLUMN = "e";
	
	public static final int TRUE = 1;
	
	public static final int FALSE = 0;

	public static final String GROUP_ADMIN = "Administrator";

	public static final String GROUP_REGISTERED = "Registered";

	public static final String GROUP_ANON = "Anonymous";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	public boolean addPrivateAcl(String objectid) throws HubException {
		// _addAcl returns true or throws, so the REGISTERED row is written whenever the ANONYMOUS
		// row succeeds; both rows end up with read and edit off.
		return (addObjectGroupAcl("ANONYMOUS", objectid, false, false) && addObjectGroupAcl("REGISTERED", objectid, false, false));
	}
	
	public boolean addPublicAcl(String objectid) throws HubException {
		// Same as the private case, but both group rows get read on and edit off.
		return (addObjectGroupAcl("ANONYMOUS", objectid, true, false) && addObjectGroupAcl("REGISTERED", objectid, true, false));
	}

	public int canReadConnection(String user, String group, String connid) {
		// Passing a null object id makes _getSearch filter on the connid column instead.
		return _getPermission(R_COLUMN, user, group, connid, null);
	}
	
	public int canEditConnection(String user, String group, String connid) {
		return _getPermission(E_COLUMN, user, group, connid, null);
	}
	
	public int canReadObject(String user, String group, String objectid) {
		return _getPermission(R_COLUMN, user, group, null, objectid);
	}
	
	public int canEditObject(String user, String group, String objectid) {
		return _getPermission(E_COLUMN, user, group, null, objectid);
	}

	public boolean addObjectUserAcl(String username, String objectid, boolean read, boolean edit) throws HubException {
		return _addAcl(username, false, true, objectid, read, edit);
	}
	
	public boolean addObjectGroupAcl(String group, String objectid, boolean read, boolean edit) throws HubException {
		return _addAcl(group, true, true, objectid, read, edit);
	}
	
	public boolean addConnectionUserAcl(String username, String connid, boolean read, boolean edit) throws HubException {
		return _addAcl(username, false, false, connid, read, edit);
	}
	
	public boolean addConnectionGroupAcl(String group, String connid, boolean read, boolean edit) throws HubException {
		return _addAcl(group, true, false, connid, read, edit);
	}

	@Override
	public void deleteAllForObject(String objectid) throws HubException {
		delete(new IntParamSQL("objectid = ?", objectid));
	}

	public void addPermission(Map<String, String> aclRow) throws HubException {
		insert(aclRow);
	}
	
	
	/**
	 * The group flag picks groupname or username as the name column, and the entry flag picks
	 * objectid or connid as the id column.
	 */
	protected boolean _addAcl(String name, boolean group, boolean entry, String id, boolean read, boolean edit) throws HubException {
		String userField = GROUPNAME_COLUMN;
		if (!group) {
			userField = USERNAME_COLUMN;
		}
		
		String field = OBJECTID_COLUMN;
		if (!entry) {
			field = "connid";
		}

		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(field + " = ?", id));
		where.add(" AND ");
		where.add(new StringParamSQL(userField + " = ?", name));
		
		// The lookup and the later update share the same where clause, so an existing grant is
		// overwritten in place rather than duplicated.
		Map<String, String> row = fetchRow(where);
		
		Map<String, String> arr = new HashMap<String, String>();
		arr.put(userField, name);
		arr.put(field, id);
		arr.put(R_COLUMN, read ? "1" : "0");
		arr.put(E_COLUMN, edit ? "1" : "0");
		
		// Acts as an upsert. Calling with read true and then with read false leaves a single row
		// for that id and name, with r = "0".
		if (row != null && !row.isEmpty()) {
			update(arr, where);
		} else {
			insert(arr);
		}
		// Always reports success; failures reach the caller only as a HubException from fetch,
		// update or insert.
		return true;
	}

	public List<Map<String, String>> getConnectionRows(String connid) {
		// A null id yields null rather than an empty list.
		if (connid == null) return null;
        return fetchAll(new IntParamSQL("connid = ?", connid));
	}
	
	public List<Map<String, String>> getObjectRows(String objectid) {
		if (objectid == null) return null;
        return fetchAll(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	/*
	 * returns FALSE (0) if no match
	 */
	private int _getPermission(String permission, String user, String group, String connid, String objectid) {
		// check if the user is Admin and always grants permissions
		if (user != null && UserManager.isAdmin(user)) {
			// The admin check comes before any query, so admins get TRUE even for ids that have no
			// acl rows.
			return AclsTable.TRUE;
		}

		SQL where = _getSearch(user, group, connid, objectid);
		if (where == null || where.isEmpty()) {
			return FALSE;
		}

		Map<String, String> row = fetchRow(where);
		if (row == null || row.isEmpty()) {
			return FALSE;
		}
		// The column holds "1" or "0" as written by _addAcl, and parseInt turns it into TRUE or
		// FALSE.
		return Integer.parseInt(row.get(permission));
	}

    /*
     * Check if there is acl record for the user and the object.
     */
    public boolean hasUserRecordForObject(String username, String objectid) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL("objectid = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(USERNAME_COLUMN + " = ?", username));

        // Any row counts here, whatever its r and e flags are.
        Map<String, String> row = fetchRow(where);
        if (row == null || row.isEmpty()) {
            return false;
        }
        return true;
    }

	private SQL _getSearch(String username, String group, String connid, String objectid) {
		String id = objectid;
		String field = OBJECTID_COLUMN;
		
		// When both ids are given, the object id wins and the connection id is ignored.
		if (id == null) {
			id = connid;
			field = "connid";
		}
		
		// filter by user, else by group, else by the ANONYMOUS group
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(field + " = ?", id));

		// A username takes precedence and the group is then ignored. For example,
		// canReadObject(null, "REGISTERED", "42") filters on objectid = 42 AND groupname =
		// REGISTERED, while (null, null, "42") falls back to the ANONYMOUS group.
		if (username != null) {
			where.add(" AND ", USERNAME_COLUMN);
			where.add(new StringParamSQL(" = ?", username));
		} else if (group != null) {
			where.add(" AND ", GROUPNAME_COLUMN);
			where.add(new StringParamSQL(" = ?", group));
		} else {
			where.add(" AND ", GROUPNAME_COLUMN);
			where.add(new StringParamSQL(" = ?", "ANONYMOUS"));
		}
		return where;
	}
}
