/*
 * Stores database connection profiles in the db_conns table, one row per object id and alias pair,
 * with rows also grouped by creator, connection name and a shared uuid. An add becomes a call to
 * modifyDBConnection when the object id and alias already have a row, and modifyDBConnection then
 * copies the new settings to every other row with the same name and creator through
 * updateClonedConnections. Passwords go through PBEHelper.encrypt on write, and each public read
 * method replaces the stored value with PBEHelper.decrypt before returning rows. When no
 * connection name is given, each write method builds one from the type, host and database name.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBConnsTable extends HubTable {

	protected static final String TABLE_NAME = "db_conns";
	public static final String ID_COLUMN = "id";
	public static final String NAME_COLUMN = "name";
	public static final String DBTYPE_COLUMN = "dbtype";
	public static final String DBNAME_COLUMN = "dbname";
	public static final String DBHOST_COLUMN = "dbhost";
	public static final String DBUSR_COLUMN = "dbusr";
	public static final String DBPWD_COLUMN = "dbpwd";	
	public static final String DBPORT_COLUMN = "dbport";
	public static final String DBSRV_COLUMN = "dbsrv";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String DBPROP_COLUMN = "dbproperties";
	public static final String DBURL_COLUMN = "dburl";
	public static final String DBJNDI_COLUMN = "dbjndi";
	public static final String ALIAS_COLUMN = "alias";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String UUID_COLUMN = "uuid";

	@Override
	public String getTableName() {
		return DBConnsTable.TABLE_NAME;
	}

	/**
	 * Inserts a new row or updates the existing one, and returns that row's id. The returned id is
	 * null when no free uuid is found.
	 */
	public String addDBConnection(String dbType, String userid, String dbName, String dbHost, 
			String dbPort, String dbUser, String dbPassword, String dbServer, String dbUrl, 
			String dbJndi, String connName, String alias, String objectid,String uuid) throws HubException {
		
		// An empty name is derived from the other fields: type "db2", host "h1", database "sales"
		// gives "db2:h1/sales", and type derby_embedded with database "sales" gives "derby:sales".
		if (connName == null || connName.equals("")) {
			if ("derby_embedded".equals(dbType)) {
				connName = "derby:" + dbName;
			} else {
				connName = dbType+ ':'+ dbHost+ '/'+ dbName;
			}
		}
		// An existing object id and alias pair is updated rather than inserted again, so this pair
		// stays unique for rows added here.
		Map<String, String> connMap = getDBConnectionByAlias(objectid,alias);
		if (connMap != null) { //exists, changed from add to modify
			modifyDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser,
					dbPassword, dbServer, dbUrl, dbJndi, connName, alias, objectid);
			return connMap.get(DBConnsTable.ID_COLUMN);
		}
		
		// A non-null uuid passed in is stored as given, without a uniqueness check. Only a null
		// uuid starts generation.
		if (uuid==null){
			uuid = this.getUUID();
			int maxattempts=0x1000;
			int attempts=0;
			boolean bUnique=false;
			// Draws new uuids until one is not present anywhere in the table, across all creators.
			// The loop makes at most 0x1000 checks.
			while (attempts++<maxattempts) {	
				if (!checkUUIDExist(uuid)) {
					bUnique=true;
					break;
				} 
				uuid = this.getUUID();
			}
			// When every attempt collides, nothing is inserted and the caller receives null
			// instead of an id.
			if (!bUnique) {
				return null;
			}
		}
			
		Map<String, String> conn = new HashMap<String, String>();
		conn.put(DBConnsTable.CREATORID_COLUMN, userid);
		conn.put(DBConnsTable.NAME_COLUMN, connName);
		conn.put(DBConnsTable.DBTYPE_COLUMN, dbType);
		conn.put(DBConnsTable.DBNAME_COLUMN, dbName);
		conn.put(DBConnsTable.DBHOST_COLUMN, dbHost);
		conn.put(DBConnsTable.DBPORT_COLUMN, dbPort);
		conn.put(DBConnsTable.DBUSR_COLUMN, dbUser);
		// Only the encrypted form is stored. The read methods decrypt it on the way out.
		conn.put(DBConnsTable.DBPWD_COLUMN, PBEHelper.encrypt(dbPassword));		
		conn.put(DBConnsTable.DBSRV_COLUMN, dbServer);
		conn.put(DBConnsTable.DBURL_COLUMN, dbUrl);
		conn.put(DBConnsTable.DBJNDI_COLUMN, dbJndi);
		conn.put(DBConnsTable.ALIAS_COLUMN, alias);
		conn.put(DBConnsTable.OBJECTID_COLUMN, objectid);
		conn.put(DBConnsTable.UUID_COLUMN,uuid);
		insert(conn);
		// The insert map carries no id, so the generated id is read back by looking up the same
		// object id and alias.
		return getDBConnectionByAlias(objectid,alias).get(DBConnsTable.ID_COLUMN);	
	}
	
	/**
	 * Reuses the uuid of an existing row with the same connection name and creator, so copies of
	 * one profile share a uuid. When there is no such row, the uuid is null and the other overload
	 * generates a fresh one.
	 */
	public String addDBConnection(String dbType, String userid, String dbName, String dbHost, 
			String dbPort, String dbUser, String dbPassword, String dbServer, String dbUrl, 
			String dbJndi, String connName, String alias, String objectid) throws HubException {

		if (connName == null || connName.equals("")) {
			if ("derby_embedded".equals(dbType)) {
				connName = "derby:" + dbName;
			} else {
				connName = dbType+ ':'+ dbHost+ '/'+ dbName;
			}
		}
		Map<String, String> connMap = getDBConnectionByAlias(objectid,alias);
		if (connMap != null) { //exists, changed from add to modify
			modifyDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser,
					dbPassword, dbServer, dbUrl, dbJndi, connName, alias, objectid);
			return connMap.get(DBConnsTable.ID_COLUMN);
		}
		
 
		// The name lookup comes after the default name is derived, so a derived name can also
		// match an earlier profile.
		String uuid = this.getUUIDForProfile(connName, userid);
		return addDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser,
					dbPassword, dbServer, dbUrl, dbJndi, connName, alias, objectid, uuid);
	}

	/**
	 * Rewrites the row matched by object id and alias. It leaves alias, object id and uuid
	 * unchanged.
	 */
	public void modifyDBConnection(String dbType, String userid, String dbName, String dbHost, 
			String dbPort, String dbUser, String dbPassword, String dbServer, String dbUrl, 
			String dbJndi, String connName, String alias, String objectid) throws HubException {
		
		if (connName == null || connName.equals("")) {
			if ("derby_embedded".equals(dbType)) {
				connName = "derby:" + dbName;
			} else {
				connName = dbType+ ':'+ dbHost+ '/'+ dbName;
			}
		}

		Map<String, String> conn = new HashMap<String, String>();

		conn.put(DBConnsTable.CREATORID_COLUMN, userid);
		conn.put(DBConnsTable.NAME_COLUMN, connName);
		conn.put(DBConnsTable.DBTYPE_COLUMN, dbType);
		conn.put(DBConnsTable.DBNAME_COLUMN, dbName);
		conn.put(DBConnsTable.DBHOST_COLUMN, dbHost);
		conn.put(DBConnsTable.DBPORT_COLUMN, dbPort);
		conn.put(DBConnsTable.DBUSR_COLUMN, dbUser);
		conn.put(DBConnsTable.DBPWD_COLUMN, PBEHelper.encrypt(dbPassword));		
		conn.put(DBConnsTable.DBSRV_COLUMN, dbServer);
		conn.put(DBConnsTable.DBURL_COLUMN, dbUrl);
		conn.put(DBConnsTable.DBJNDI_COLUMN, dbJndi);

		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));
		
		update(conn, where);
		
		// The password is encrypted here because updateClonedConnections stores its password
		// argument exactly as given.
		updateClonedConnections(dbType, userid, dbName, dbHost, dbPort, dbUser, PBEHelper.encrypt(dbPassword),
				dbServer, dbUrl, dbJndi, connName, alias, objectid);
	}
	
	/**
	 * Copies connection settings to rows with the same name and creator but a different object id.
	 * Name, creator and alias are not changed on those rows. The caller must pass an already
	 * encrypted password.
	 */
	public void updateClonedConnections(String dbType, String userid, String dbName, String dbHost, 
			String dbPort, String dbUser, String dbPassword, String dbServer, String dbUrl, 
			String dbJndi, String connName, String alias, String objectid) throws HubException {
		
		if (connName == null || connName.equals("")) {
			if ("derby_embedded".equals(dbType)) {
				connName = "derby:" + dbName;
			} else {
				connName = dbType+ ':'+ dbHost+ '/'+ dbName;
			}
		}

		Map<String, String> conn = new HashMap<String, String>();


		conn.put(DBConnsTable.DBNAME_COLUMN, dbName);
		conn.put(DBConnsTable.DBTYPE_COLUMN, dbType);
		conn.put(DBConnsTable.DBHOST_COLUMN, dbHost);
		conn.put(DBConnsTable.DBPORT_COLUMN, dbPort);
		conn.put(DBConnsTable.DBUSR_COLUMN, dbUser);
		// Not encrypted here. Encryption is the caller's job.
		conn.put(DBConnsTable.DBPWD_COLUMN, dbPassword);		
		conn.put(DBConnsTable.DBSRV_COLUMN, dbServer);
		conn.put(DBConnsTable.DBURL_COLUMN, dbUrl);
		conn.put(DBConnsTable.DBJNDI_COLUMN, dbJndi);
		
		// The object id inequality excludes the row just updated by modifyDBConnection.
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", connName));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " != ?", objectid));
		
		update(conn, where);
	}

	/**
	 * Returns the single row for this object id and alias, or null when there is none. The
	 * password is already decrypted.
	 */
	public Map<String, String> getDBConnectionByAlias(String objectid, String alias) throws HubException {
		CompositeSQL where = new CompositeSQL();  
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));
		Map<String, String> info =  fetchRow(where);
		if (info != null) {
			// The decrypted value replaces the stored one in the returned map.
			info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
		}
		return info;
	}

	/**
	 * Finds a connection by uuid, limited to one creator.
	 */
	public Map<String, String> getDBConnectionByUUID(String uuid, String creator) throws HubException {
		CompositeSQL where = new CompositeSQL();  
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creator));
		Map<String, String> info =  fetchRow(where);
		if (info != null) {
			info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
		}
		return info;
	}

	/**
	 * Lists a creator's connections of one database type. Each map's password is decrypted in
	 * place.
	 */
	public List<Map<String, String>> getDBConnectionByDBType(String dbType, String userid) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(DBTYPE_COLUMN + " = ?", dbType));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));
		List<Map<String, String>> result =  fetchAll(where);
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			Map<String, String> info = (Map<String, String>) iterator.next();
			info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
		}
		return result;
	}

	/**
	 * Lists all of a creator's connections, with passwords decrypted.
	 */
	public List<Map<String, String>> getDBConnections(String userid) throws HubException {
		List<Map<String, String>> result =  fetchAll(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			Map<String, String> info = (Map<String, String>) iterator.next();
			info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
		}
		return result;
	}

	/**
	 * Lists the connections attached to one object, from every creator, with passwords decrypted.
	 */
	public List<Map<String, String>> getConnectionsForObject(String objectid) throws HubException {
		List<Map<String, String>> result =  fetchAll(new StringParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			Map<String, String> info = (Map<String, String>) iterator.next();
			info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
		}
		return result;
	}

	/**
	 * Removes only the row for this object id and alias. Copies in other objects that share its
	 * name and uuid are kept.
	 */
	public void deleteConnection(String alias, String objectid) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));
		
		delete(where);
	}
	
	/**
	 * The check spans the whole table and does not filter by creator.
	 */
	protected boolean checkUUIDExist(String uuid) {  
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		Map<String, String> result =  fetchRow(where);
		return result != null;
	}
	
	/**
	 * Returns the uuid of a row with this name and creator, or null when none exists. If several
	 * rows match, fetchRow decides which one is used.
	 */
	protected String getUUIDForProfile(String connName, String user) {  
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", connName));
		where.add(" AND ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", user));		
		Map<String, String> result = fetchRow(where);
		if (result == null) {  
			return null;
		}
		return result.get(UUID_COLUMN);
	}
	
	public void updateDbType(String newDbType, String oldDbType) throws HubException {
		// Same old and new type is a no-op. A null new type still runs the update.
		if (newDbType != null && newDbType.equals(oldDbType)) {
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put(DBConnsTable.DBTYPE_COLUMN, newDbType);
		// Renames the type on every connection of the old type, for all creators.
		update(values, new StringParamSQL(DBConnsTable.DBTYPE_COLUMN + " = ?",oldDbType));
	}

}
