/*
 * Keeps per-editor working copies of an object's connection settings, each row keyed by connection
 * name, object id and editor id. Passwords are encrypted with PBEHelper whenever they are written,
 * and decrypted in the maps that getConnectionByName and getConnections return.
 * copyRecordsFromConnections seeds a working copy from ConnectionsTable for one editor, and the
 * add, modify and update methods edit it. restoreRecordsFromTmpConnections writes it back in place
 * of the object's stored connections, while the delete methods and clearTable discard it.
 * updateEditorIdsForUser moves a creator's rows from one editor id to another.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TmpConnectionsTable extends HubTable {
	protected static final String TABLE_NAME = "tmpconnections";

	public static final String CREATORID_COLUMN = "creatorid";
	public static final String CNAME_COLUMN = "cname";
	public static final String USERNAME_COLUMN = "username";
	public static final String PASSWORD_COLUMN = "password";
	public static final String DATA_COLUMN = "data";
	public static final String ACTIVE_COLUMN = "active";
	public static final String TYPE_COLUMN = "type";
	public static final String CONFIG_COLUMN = "config";
	public static final String ID_COLUMN = "id";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String EDITORID_COLUMN = "editorid";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public Map<String, String> getConnectionByName(String cname,
			String objectid, String editor) throws HubException {
		CompositeSQL selectSQL = new CompositeSQL();
		selectSQL.add(new StringParamSQL(CNAME_COLUMN + " = ?", cname));
		selectSQL.add(" AND ");
		selectSQL.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		selectSQL.add(" AND ");
		selectSQL.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));

		// fetchRow gives null when no row matches; only a found row has its password decrypted, so
		// callers receive plaintext.
		Map<String, String> info = fetchRow(selectSQL);
		if (info != null) {
			info.put(PASSWORD_COLUMN,
					PBEHelper.decrypt(info.get(PASSWORD_COLUMN)));
		}

		return info;

	}

	public String addConnection(Map<String, String> conn, String userid,
			String objectid, String editor) throws HubException {
		String cname = conn.get(CNAME_COLUMN);
		// Insert-or-update: if a row with the same name, object and editor exists, it is modified
		// instead and its existing id is returned.
		Map<String, String> connMap = getConnectionByName(cname, objectid,
				editor);
		if (connMap != null) {
			modifyConnection(conn, userid, objectid, editor);
			return connMap.get(ID_COLUMN);
		}

		Map<String, String> values = new HashMap<String, String>();
		values.put(CREATORID_COLUMN, userid);
		values.put(CNAME_COLUMN, cname);
		values.put(USERNAME_COLUMN, conn.get(USERNAME_COLUMN));
		// Stored encrypted; getConnectionByName and getConnections decrypt it on the way out.
		values.put(PASSWORD_COLUMN,
				PBEHelper.encrypt(conn.get(PASSWORD_COLUMN)));
		values.put(DATA_COLUMN, conn.get(DATA_COLUMN));
		values.put(OBJECTID_COLUMN, objectid);
		values.put(EDITORID_COLUMN, editor);

		String active = conn.get(ACTIVE_COLUMN);
		String type = conn.get(TYPE_COLUMN);
		String config = conn.get(CONFIG_COLUMN);
		// The optional columns go into the insert only when conn supplies them.
		if (active != null) {
			values.put(ACTIVE_COLUMN, active);
		}
		if (type != null) {
			values.put(TYPE_COLUMN, type);
		}
		if (config != null) {
			values.put(CONFIG_COLUMN, config);
		}

		insert(values);
		// The new row's id is read back through the same three-column key, which also decrypts the
		// password in a map that is then discarded.
		return getConnectionByName(cname, objectid, editor).get(
				ID_COLUMN);

	}

	public void modifyConnection(Map<String, String> conn, String userid,
			String objectid, String editor) throws HubException {
		String cname = conn.get(CNAME_COLUMN);

		Map<String, String> values = new HashMap<String, String>();
		// The key columns cname, objectid and editorid are not in values; they only select the row
		// in the where clause below. The creator is overwritten with userid.
		values.put(CREATORID_COLUMN, userid);
		values.put(USERNAME_COLUMN, conn.get(USERNAME_COLUMN));
		values.put(PASSWORD_COLUMN,
				PBEHelper.encrypt(conn.get(PASSWORD_COLUMN)));
		values.put(DATA_COLUMN, conn.get(DATA_COLUMN));

		String active = conn.get(ACTIVE_COLUMN);
		String type = conn.get(TYPE_COLUMN);
		String config = conn.get(CONFIG_COLUMN);
		// Optional columns are set only when present, so leaving one out of conn keeps it out of
		// the update.
		if (active != null) {
			values.put(ACTIVE_COLUMN, active);
		}
		if (type != null) {
			values.put(TYPE_COLUMN, type);
		}
		if (config != null) {
			values.put(CONFIG_COLUMN, config);
		}
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", cname));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
		update(values, where);
	}

	public void updateUserPass(String cname, String objectid, String editor,
			String username, String password) throws HubException {

		Map<String, String> values = new HashMap<String, String>();
		values.put(USERNAME_COLUMN, username);
		// Only the login pair changes here; the password is encrypted exactly as in addConnection.
		values.put(PASSWORD_COLUMN, PBEHelper.encrypt(password));

		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", cname));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
		update(values, where);
	}

	public void updateSlotConfig(String cname, String objectid, String editor,
			String data, String active, String type) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		// Unlike modifyConnection, all three values are put even when null.
		values.put(DATA_COLUMN, data);
		values.put(ACTIVE_COLUMN, active);
		values.put(TYPE_COLUMN, type);
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", cname));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
		update(values, where);
	}

	public List<Map<String, String>> getConnections(String userid, String editor)
			throws HubException {

		CompositeSQL selectSQL = new CompositeSQL();
		// Lists every connection of this creator in this editor across all objects; each row's
		// password is decrypted in place before the list is returned.
		selectSQL.add(new IntParamSQL(CREATORID_COLUMN + " = ?", userid));
		selectSQL.add(" AND ");
		selectSQL.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));

		List<Map<String, String>> result = fetchAll(selectSQL);
		for (Iterator<Map<String, String>> iterator = result.iterator(); iterator
				.hasNext();) {
			Map<String, String> info = iterator.next();
			info.put(PASSWORD_COLUMN,
					PBEHelper.decrypt(info.get(PASSWORD_COLUMN)));
		}
		return result;
	}

	public void deleteConnection(String cname, String objectid, String editor)
			throws HubException {

		CompositeSQL sql = new CompositeSQL();
		sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		sql.add(" AND ");
		sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
		sql.add(" AND ");
		sql.add(new StringParamSQL(CNAME_COLUMN + " = ?", cname));

		delete(sql);
	}

	/**
	 * This function copies all the entries from connections table for a
	 * specific object to tmpconnections table with a user specific editorid.
	 * 
	 * @param oid
	 * @param connection
	 * @param editor
	 * @return number of records copied.
	 * @throws HubException
	 */
	public int copyRecordsFromConnections(String oid, Connection connection,
			String editor) throws HubException {
		int numRecords = 0;
		String dbConnTableName = new ConnectionsTable().getFullTableName();

		CompositeSQL query = null;
		// The SQL Server path copies row by row in Java; the other databases use one INSERT ...
		// SELECT statement.
		if (DataSrcFactory.getDataSource().isMSSQL) {

			query = new CompositeSQL();
			query.add("select * from " + dbConnTableName);
			query.add(" where ");
			query.add(OBJECTID_COLUMN);
			query.add(new IntParamSQL(" = ?", oid));

			// The source rows are read without the passed connection; only the inserts below use
			// it.
			List<Map<String, String>> dbconns = DBHelper.executeQuery(query);

			for (Map<String, String> record : dbconns) {
				// Each copy is retagged with the caller's editor id, which makes it a working row
				// for that editor.
				record.remove(ID_COLUMN); // remove the id column
				record.put(EDITORID_COLUMN, editor);
				// Only inserts that report success are counted, so a failed row lowers the
				// returned number rather than stopping the copy.
				if (insert(connection, record))
					numRecords++;
			}
			return numRecords;
		} else {
			query = new CompositeSQL();
			// No column list is given, so the select must produce the target's columns in order:
			// every connections column followed by the editor id.
			query.add("insert into " + getFullTableName());
			if (DataSrcFactory.getDataSource().isDB2) {
				// The CAST gives the parameter marker a type, since it stands alone in the select
				// list with nothing to infer a type from.
				query.add(new StringParamSQL(
						" select " + dbConnTableName
						+ ".*, CAST( ? AS varchar(100) ) as "
						+ EDITORID_COLUMN + " from ", editor));
			} else if (DataSrcFactory.getDataSource().isIDS) {
				// editor is written as a literal here, so quotes are escaped
				query.add(" select " + dbConnTableName + ".*, '"
						+ String.valueOf(editor).replace("'", "''")
						+ "' from ");
			} else {
				// The remaining databases bind the editor as a plain parameter aliased to the
				// editorid column.
				query.add(new StringParamSQL(" select " + dbConnTableName
						+ ".*, ? as " + EDITORID_COLUMN + " from ", editor));
			}

			query.add(dbConnTableName);
			query.add(" where ");
			query.add(OBJECTID_COLUMN);
			query.add(new IntParamSQL(" = ?", oid));
		}

		// Row count of the single INSERT ... SELECT; the SQL Server branch has already returned
		// its own count.
		numRecords = DBHelper.executeUpdatePS(query, connection);
		return numRecords;
	}

	/**
	 * This function restores the entries from tmpconnections table for a
	 * specific objectid and editorid into the connections table, replacing
	 * the object's existing connections.
	 * 
	 * @param oid
	 * @param connection
	 * @param editor
	 * @return number of records copied
	 * @throws HubException
	 */
	public int restoreRecordsFromTmpConnections(String oid,
			Connection connection, String editor) throws HubException {
		// The working rows are fetched first; then the object's stored connections are deleted,
		// and each row is inserted without editorid and id so it matches ConnectionsTable's own
		// columns.
		List<Map<String, String>> params = getAllObjectConnections(oid,
				connection, editor);
		int count = 0;

		ConnectionsTable ptable = new ConnectionsTable();
		ptable.deleteAllForObject(oid, connection);
		for (Map<String, String> record : params) {
			record.remove(EDITORID_COLUMN);
			record.remove(ID_COLUMN);
			if (ptable.insert(connection, record)) {
				count++;
			}
			// Called for each record whether or not its insert succeeded, passing the record's own
			// creator.
			ptable.updateClonedConnections(record, record.get("creatorid"), oid);
		}
		return count;
	}

	private List<Map<String, String>> getAllObjectConnections(String oid,
			Connection connection, String editor) {

		CompositeSQL selectSQL = new CompositeSQL();
		selectSQL.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", oid));
		selectSQL.add(" AND ");
		selectSQL.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));

		return fetchAll(selectSQL);

	}

	/**
	 * This function deletes the entries from tmpConnections table for a specific
	 * objectid and editorid .
	 * 
	 * @param oid
	 * @param connection
	 * @param editor
	 * @return the number of records deleted which is integer value
	 * @throws HubException
	 */
	public int deleteRecordsFromTmpConnections(String oid,
			Connection connection, String editor) throws HubException {

		CompositeSQL sql = new CompositeSQL();
		sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", oid));
		sql.add(" AND ");
		sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));

		// Returns the number of rows deleted for this object and editor only; other editors'
		// working copies stay.
		return delete(sql, connection);
	}

	public int deleteRecordsFromTmpConnectionsByEditorPattern(String oid,
			Connection connection, String editorPattern) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", oid));
		where.add(" AND ");
		where.add(new StringParamSQL(EDITORID_COLUMN + " LIKE ?", editorPattern));

		return delete(where, connection);
	}

	/**
	 * This function deletes everything from tmpconnections table
	 * 
	 * @param connection
	 */
	public int clearTable(Connection connection) {
		// No where clause: rows of every object and editor are removed.
		String query = "delete from " + getFullTableName();
		return DBHelper.executeUpdate(new PlainSQL(query), connection);
	}

	public boolean updateEditorIdsForUser(Connection connection,
			String creatorId, String oldcurrentSessionId, String sessionid)
			throws HubException {

		CompositeSQL selectSQL = new CompositeSQL();
		selectSQL.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));
		selectSQL.add(" AND ");
		selectSQL.add(new StringParamSQL(EDITORID_COLUMN + " = ?",
				oldcurrentSessionId));

		Map<String, String> values = new HashMap<String, String>();
		values.put(EDITORID_COLUMN, sessionid);

		// Only this creator's rows carrying the old editor id are re-keyed to the new one; the
		// result is whatever update reports.
		return update(connection, values, selectSQL);
	}
}
