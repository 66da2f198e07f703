/*
 * Creates, reads, updates and removes named connection records tied to one object id. Each record
 * holds a name, username, password and data, plus optional active, type and config fields. A
 * constructor flag chooses between ConnectionsTable and TmpConnectionsTable, and on the temporary
 * branch every call also passes the editor key from ObjectHelper. Each instance method builds a
 * new table object per call. Static getters read single fields from a record map, and
 * getConnections merges a user's records with the object's, keeping one record per connection
 * name.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ConnectionsTable;
import com.ibm.mashuphub.model.table.TmpConnectionsTable;
import com.ibm.mashuphub.security.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a user connection
 */
public class ConnectionHelper {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ConnectionHelper.class);
	/**
	 * Fixed at construction. It is false with the two-argument constructor, so those instances use
	 * ConnectionsTable for every table call except getConnections, which uses it regardless.
	 */
	private boolean useTmpTables = false;
	/**
	 * The object id is passed to every table call that reads or changes a single connection.
	 * creatorid is only compared, in getConnections, to decide whether the object's own
	 * connections are added.
	 */
	private String objectid = null;
	private String creatorid = null;

	/**
	 * These keys name the fields both in the params map callers pass in and in the record maps the
	 * tables return. KEY_ID is not used in this class.
	 */
	public static final String KEY_NAME = "cname";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_DATA = "data";
	public static final String KEY_ACTIVE = "active";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CONFIG = "config";
	public static final String KEY_ID = "id";

	/**
	 * Constructs a ConnectionHelper
	 */
	public ConnectionHelper(String objectid, String creatorid) {
		this.objectid = objectid;
		this.creatorid = creatorid;
	}

	/**
	 * Constructs a ConnectionHelper
	 * 
	 * @param useTmpTables
	 *            the Tmp tables will be used if set to <code>true</code>
	 * @param objectid
	 * @param creatorid
	 */
	public ConnectionHelper(boolean useTmpTables, String objectid,
			String creatorid) {
		this.useTmpTables = useTmpTables;
		this.objectid = objectid;
		this.creatorid = creatorid;
	}

	/**
	 * Creates user connection locally only.
	 * 
	 * @param params
	 *            connection params: cname, username, password, data
	 * @param userid
	 * @return connection UUID
	 */
	public String createConnection(Map<String, String> params, String userid) {
		// The four core fields are always put, with null values when absent. Active, type and
		// config are added only when non-null, so a missing optional key stays absent from the map
		// passed to the table.
		String connId;
		if (useTmpTables) {
			TmpConnectionsTable table = new TmpConnectionsTable();
			// connId stays null if addConnection throws, because the HubException is only logged;
			// a null return therefore means the row was not added.
			connId = null;
			Map<String, String> conn = new HashMap<String, String>();
			conn.put(KEY_NAME, params.get(KEY_NAME));
			conn.put(KEY_USERNAME, params.get(KEY_USERNAME));
			conn.put(KEY_PASSWORD, params.get(KEY_PASSWORD));
			conn.put(KEY_DATA, params.get(KEY_DATA));
			String active = params.get(KEY_ACTIVE);
			String type = params.get(KEY_TYPE);
			String config = params.get(KEY_CONFIG);
			if (active != null) {
				conn.put(KEY_ACTIVE, active);
			}
			if (type != null) {
				conn.put(KEY_TYPE, type);
			}
			if (config != null) {
				conn.put(KEY_CONFIG, config);
			}
			try {
				// Temporary rows are also keyed by the editor key from ObjectHelper, which the
				// ConnectionsTable call below does not take.
				connId = table.addConnection(conn, userid, objectid,
						ObjectHelper.getEditorKeyForTmpTables());
			} catch (HubException e) {
				log.error("Exception occurred", e);
			}
		} else {
			ConnectionsTable table = new ConnectionsTable();
			connId = null;
			Map<String, String> conn = new HashMap<String, String>();
			conn.put(KEY_NAME, params.get(KEY_NAME));
			conn.put(KEY_USERNAME, params.get(KEY_USERNAME));
			conn.put(KEY_PASSWORD, params.get(KEY_PASSWORD));
			conn.put(KEY_DATA, params.get(KEY_DATA));
			String active = params.get(KEY_ACTIVE);
			String type = params.get(KEY_TYPE);
			String config = params.get(KEY_CONFIG);
			if (active != null) {
				conn.put(KEY_ACTIVE, active);
			}
			if (type != null) {
				conn.put(KEY_TYPE, type);
			}
			if (config != null) {
				conn.put(KEY_CONFIG, config);
			}

			try {
				connId = table.addConnection(conn, userid, objectid);
			} catch (HubException e) {
				log.error("Exception occurred", e);
			}
		}
		return connId;
	}

	/**
	 * Modifies user connection locally only
	 * 
	 * @param params
	 *            connection params: cname, username, password, data
	 * @param userid
	 */
	public void modifyConnection(Map<String, String> params, String userid) {
		// Copies the fields the same way as createConnection. Unlike that method, a HubException
		// here is rethrown wrapped in an unchecked IllegalStateException.
		if (useTmpTables) {
			TmpConnectionsTable connsTable = new TmpConnectionsTable();
			Map<String, String> conn = new HashMap<String, String>();
			conn.put(KEY_NAME, params.get(KEY_NAME));
			conn.put(KEY_USERNAME, params.get(KEY_USERNAME));
			conn.put(KEY_PASSWORD, params.get(KEY_PASSWORD));
			conn.put(KEY_DATA, params.get(KEY_DATA));
			String active = params.get(KEY_ACTIVE);
			String type = params.get(KEY_TYPE);
			String config = params.get(KEY_CONFIG);
			if (active != null) {
				conn.put(KEY_ACTIVE, active);
			}
			if (type != null) {
				conn.put(KEY_TYPE, type);
			}
			if (config != null) {
				conn.put(KEY_CONFIG, config);
			}
			try {
				connsTable.modifyConnection(conn, userid, objectid, ObjectHelper
						.getEditorKeyForTmpTables());
			} catch (HubException e) {
				log.error("Exception occurred", e);
				throw new IllegalStateException("Failed to modify connection", e);
			}
		} else {
			ConnectionsTable connsTable = new ConnectionsTable();
			Map<String, String> conn = new HashMap<String, String>();
			conn.put(KEY_NAME, params.get(KEY_NAME));
			conn.put(KEY_USERNAME, params.get(KEY_USERNAME));
			conn.put(KEY_PASSWORD, params.get(KEY_PASSWORD));
			conn.put(KEY_DATA, params.get(KEY_DATA));
			String active = params.get(KEY_ACTIVE);
			String type = params.get(KEY_TYPE);
			String config = params.get(KEY_CONFIG);
			if (active != null) {
				conn.put(KEY_ACTIVE, active);
			}
			if (type != null) {
				conn.put(KEY_TYPE, type);
			}
			if (config != null) {
				conn.put(KEY_CONFIG, config);
			}
			try {
				connsTable.modifyConnection(conn, userid, objectid);
			} catch (HubException e) {
				log.error("Exception occurred", e);
				throw new IllegalStateException("Failed to modify connection", e);
			}
		}
	}

	/**
	 * A null record map yields null instead of throwing. A map without the key also yields null,
	 * so callers cannot tell the two cases apart.
	 */
	public static String getConnectionName(Map<String, String> conns) {
		if (conns == null)
			return null;
		else
			return conns.get(KEY_NAME);
	}

	public static String getUsername(Map<String, String> conns) {
		if (conns == null)
			return null;
		return conns.get(KEY_USERNAME);
	}

	public static String getPassword(Map<String, String> conns) {
		if (conns == null)
			return null;
		return conns.get(KEY_PASSWORD);
	}

	public static String getData(Map<String, String> conns) {
		if (conns == null)
			return null;
		return conns.get(KEY_DATA);
	}

	/**
	 * Releases a connection by removing its record; failures are only logged.
	 * 
	 * @param connName
	 *            connection name
	 */
	public void releaseConnection(String connName) {
		// Performs the same deletion as deleteConnection, but a HubException is logged as a
		// warning and swallowed, so the caller cannot tell whether the row was removed.
		try {
			if (useTmpTables) {
				TmpConnectionsTable connsTable = new TmpConnectionsTable();
				connsTable.deleteConnection(connName, objectid,
						ObjectHelper.getEditorKeyForTmpTables());
			} else {
				ConnectionsTable connsTable = new ConnectionsTable();
				connsTable.deleteConnection(connName, objectid);
			}
		} catch (HubException e) {
			log.warn("Failed to remove record from the Connections table. "
					+ "connName = " + connName + "; objectId = " + objectid, e);
		}
	}

	/**
	 * Deletes connection.
	 * 
	 * @param connName
	 *            connection name
	 */
	public void deleteConnection(String connName) throws HubException {
		// Unlike releaseConnection, a HubException from the table reaches the caller.
		if (useTmpTables) {
			TmpConnectionsTable connsTable = new TmpConnectionsTable();
			connsTable.deleteConnection(connName, objectid,
					ObjectHelper.getEditorKeyForTmpTables());
		} else {
			ConnectionsTable connsTable = new ConnectionsTable();
			connsTable.deleteConnection(connName, objectid);
		}
	}

	/**
	 * Retrieves a connection specified by the connection name
	 * 
	 * @param connName
	 *            connection name
	 * @return a connection
	 */
	public Map<String, String> getConnectionByName(String connName) {
		// A table failure becomes an unchecked IllegalStateException. What is returned when no row
		// matches depends on the table class.
		try {
			if (useTmpTables) {
				TmpConnectionsTable connsTable = new TmpConnectionsTable();
				return connsTable.getConnectionByName(connName, objectid,
						ObjectHelper.getEditorKeyForTmpTables());
			} else {
				ConnectionsTable connsTable = new ConnectionsTable();
				return connsTable.getConnectionByName(connName, objectid);
			}
		} catch (HubException e) {
			log.warn("Failed to get connection", e);
			throw new IllegalStateException("Failed to get connection", e);
		}
	}

	/**
	 * Returns all connections of the specified user, plus those of the object
	 * when the current user is not its creator.
	 * 
	 * @param userid
	 *            user id
	 * @return a list of user connections
	 * @throws HubException
	 */
	public List<Map<String, String>> getConnections(String userid)
			throws HubException {
		List<Map<String, String>> available = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> unique = new HashMap<String, Map<String, String>>();
		// The permanent table is always read here, whatever useTmpTables is set to.
		ConnectionsTable table = new ConnectionsTable();
		List<Map<String, String>> conns = table.getConnections(userid);

		// When the logged-in user is not the object's creator, the object's connections are
		// appended after the user's own, so both sets go through the name de-duplication below.
		if (!UserManager.getUserLogin().equals(creatorid)) {
			conns.addAll(table.getConnectionsForObject(objectid));
		}

		// The first record seen for a name is kept. A later record with the same name replaces the
		// stored one only if the stored record's "objectid" differs from this helper's objectid,
		// and the replacement is moved to the end of the list. For example, a user record "db"
		// from object X followed by this object's "db" leaves only this object's record, and no
		// later "db" can displace it.
		for (Map<String, String> conn : conns) {
			String key = conn.get(KEY_NAME);
			if (!unique.containsKey(key)) {
				available.add(conn);
				unique.put(key, conn);
			} else {
				Map<String, String> tstConn = unique.get(key);
				if (!objectid.equals(tstConn.get("objectid"))) {
					unique.put(key, conn);
					available.remove(tstConn);
					available.add(conn);
				}
			}
		}
		// Only the table's list and the lookup map are cleared. The returned list still holds
		// references to the same record maps.
		conns.clear();
		conns = null;
		unique.clear();
		unique = null;
		return available;
	}

	/**
	 * Changes only the credentials of the named connection for this object; table errors propagate
	 * as HubException.
	 */
	public void updateUserPass(String connName, String username, String password)
			throws HubException {
		if (useTmpTables) {
			TmpConnectionsTable table = new TmpConnectionsTable();
			table.updateUserPass(connName, objectid, ObjectHelper
					.getEditorKeyForTmpTables(), username, password);
		} else {
			ConnectionsTable table = new ConnectionsTable();
			table.updateUserPass(connName, objectid, username, password);
		}

	}

	/**
	 * Updates the data, active and type fields of the named connection for this object; config is
	 * not part of this update.
	 */
	public void updateSlotConfig(String connName, String data, String active,
			String type) throws HubException {
		if (useTmpTables) {
			TmpConnectionsTable table = new TmpConnectionsTable();
			table.updateSlotConfig(connName, objectid, ObjectHelper
					.getEditorKeyForTmpTables(), data, active, type);
		} else {
			ConnectionsTable table = new ConnectionsTable();
			table.updateSlotConfig(connName, objectid, data, active, type);
		}
	}
}
