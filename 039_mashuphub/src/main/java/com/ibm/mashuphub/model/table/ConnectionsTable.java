/*
 * Stores named connection records, each identified by its name together with an object id. A
 * record holds a username, a password kept encrypted through PBEHelper, a data value, and optional
 * active, type and config values. Reads decrypt the password before returning rows, and writes
 * encrypt it first. addConnection either inserts a new record or hands over to modifyConnection,
 * which updates the record and then copies the same values onto the same user's identically named
 * connections on other objects.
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

public class ConnectionsTable extends HubTable{
	
	protected static final String TABLE_NAME = "connections"; 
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
	
	public String getTableName() {
		return TABLE_NAME;
	}
	
	public Map<String,String> getConnectionByName(String connName, String objectid) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName)); 
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); 

		// A null result means there is no record for this name and object. addConnection relies on
		// this to choose between insert and update.
		Map<String,String> info = fetchRow(where);
		if (info != null) {
			// row found, decrypt password
			info.put(PASSWORD_COLUMN, PBEHelper.decrypt(info.get(PASSWORD_COLUMN)));
		}
		return info;
	}
	
	public String addConnection(Map<String,String> conn, String userid, String objectid) throws HubException {
		String connName = conn.get(CNAME_COLUMN);
		// The lookup keys on name and object id only, so an existing record is modified and its
		// creator set to userid, whoever created it.
		Map<String,String> connMap = getConnectionByName(connName, objectid);
		
		if(connMap != null){
			// connection already exists, so just modify it
			modifyConnection(conn, userid, objectid);
			// Returns the id from the row read before the modify. modifyConnection matches on name
			// and object id, so that row keeps its id.
			return connMap.get("id");
		}
		else{
			// add parameters
			Map<String, String> values = new HashMap<String,String>();
			values.put(CREATORID_COLUMN, userid);
			values.put(CNAME_COLUMN, connName);
			values.put(USERNAME_COLUMN, conn.get(USERNAME_COLUMN));
			values.put(PASSWORD_COLUMN, PBEHelper.encrypt(conn.get(PASSWORD_COLUMN)));
			values.put(DATA_COLUMN, conn.get(DATA_COLUMN));			
			values.put(OBJECTID_COLUMN, objectid);
			String active = conn.get(ACTIVE_COLUMN);
			String type = conn.get(TYPE_COLUMN);
			String config = conn.get(CONFIG_COLUMN);
			// Optional fields are put only when present, so absent ones are left out of the insert
			// values.
			if( active != null ) values.put(ACTIVE_COLUMN,active);
			if( type != null ) values.put(TYPE_COLUMN,type);
			if( config != null ) values.put(CONFIG_COLUMN, config);
			// After the insert, the new record is read back by name and object id, and only its id
			// is taken from that read.
			insert(values);

			// We want the id back too.
			return getConnectionByName(connName, objectid).get(ID_COLUMN);
		}
	}
	
	public void modifyConnection(Map<String,String> conn, String userid, String objectid) throws HubException {
		String connName = conn.get(CNAME_COLUMN);
		
		Map<String, String> values = new HashMap<String,String>();
		// The creator is overwritten with userid on every modify. The name is not in values
		// because it is part of the match condition.
		values.put(CREATORID_COLUMN, userid);
		values.put(USERNAME_COLUMN, conn.get(USERNAME_COLUMN));
		values.put(PASSWORD_COLUMN, PBEHelper.encrypt(conn.get(PASSWORD_COLUMN)));
		values.put(DATA_COLUMN, conn.get(DATA_COLUMN));	
		
		String active = conn.get(ACTIVE_COLUMN);
		String type = conn.get(TYPE_COLUMN);
		String config = conn.get(CONFIG_COLUMN);
		// If an optional field is absent from conn, the stored active, type or config value is
		// left unchanged. Username, password and data are always put, with whatever conn.get
		// returns.
		if( active != null ) values.put(ACTIVE_COLUMN,active);
		if( type != null ) values.put(TYPE_COLUMN,type);
		if( config != null ) values.put(CONFIG_COLUMN, config);			

		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));

		update(values, where);
		
		// propagate the changes to the same user's connections of this name on other objects
		updateClonedConnections(conn, userid, objectid);		
	}

	
	/**
	 * Called after modifyConnection's own update. The != condition keeps it off the record just
	 * written, and the creator condition limits it to rows owned by userid.
	 */
	public void updateClonedConnections(Map<String,String> conn, String userid, String objectid) throws HubException {
		String connName = conn.get(CNAME_COLUMN);
		
		Map<String, String> values = new HashMap<String,String>();
		values.put(CREATORID_COLUMN, userid);
		values.put(USERNAME_COLUMN, conn.get(USERNAME_COLUMN));
		values.put(PASSWORD_COLUMN, PBEHelper.encrypt(conn.get(PASSWORD_COLUMN)));
		values.put(DATA_COLUMN, conn.get(DATA_COLUMN));	
		
		String active = conn.get(ACTIVE_COLUMN);
		String type = conn.get(TYPE_COLUMN);
		String config = conn.get(CONFIG_COLUMN);
		if( active != null ) values.put(ACTIVE_COLUMN,active);
		if( type != null ) values.put(TYPE_COLUMN,type);
		if( config != null ) values.put(CONFIG_COLUMN, config);							

		// only the same user's connections of this name on other objects are updated
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName));
		where.add(" AND ");		
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " != ?", objectid));		
		
		update(values, where);		
	}
	
	
	public List<Map<String,String>> getConnections(String userid) throws HubException {		
		// Rows are filtered by creator only, so the user's connections on all objects come back.
		// Each row has its password replaced in place by the decrypted value.
		List<Map<String,String>> result = fetchAll(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));
		
		Iterator<Map<String,String>> iterator = result.iterator();
		while (iterator.hasNext()) {
			Map<String,String> info = iterator.next();
			info.put(PASSWORD_COLUMN, PBEHelper.decrypt(info.get(PASSWORD_COLUMN)));
		}
		return result;
	}	
	
	
	/**
	 * Only the record for this object and name is removed; same-named connections on other objects
	 * stay.
	 */
	public void deleteConnection(String connName, String objectid) throws HubException {
		CompositeSQL where = new CompositeSQL();

		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");		
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName)); 
		
		delete(where);
	}
	
	
	public List<Map<String,String>> getConnectionsForObject(String objectid) throws HubException {
		// Unlike getConnections, the encrypted value stays under password, so each returned row
		// carries both forms.
		List<Map<String,String>> result = fetchAll(new StringParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		
		Iterator<Map<String,String>> iterator = result.iterator();
		while (iterator.hasNext()) {
			Map<String,String> info = iterator.next();
			// the decrypted password is added under its own key
			info.put("dbpwd", PBEHelper.decrypt(info.get(PASSWORD_COLUMN)));
		}
		return result;
	}

	
	public void updateUserPass(String connName, String objectid, String username, String password) throws HubException {
		Map<String, String> values = new HashMap<String,String>();
		values.put(USERNAME_COLUMN, username);
		// Only username and password change, and the password is encrypted as on every other write
		// path. Same-named connections on other objects are not updated here.
		values.put(PASSWORD_COLUMN, PBEHelper.encrypt(password));

		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));

		update(values, where);
	}

	
	public void updateSlotConfig(String connName, String objectid, 
			String data, String active, String type) throws HubException {
		Map<String, String> values = new HashMap<String,String>();
		// Unlike modifyConnection, data, active and type are put without null checks, and config
		// is not touched.
		values.put(DATA_COLUMN, data);
		values.put(ACTIVE_COLUMN, active);
		values.put(TYPE_COLUMN, type);

		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(CNAME_COLUMN + " = ?", connName));
		where.add(" AND ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));

		update(values, where);
	}	

	
}
