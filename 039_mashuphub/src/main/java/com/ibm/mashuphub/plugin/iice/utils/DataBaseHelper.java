package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ConnectionsTable;
import com.ibm.mashuphub.plugin.iice.IICEConnectionViewBean;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.ibm.mashuphub.plugin.iice.model.RepositoryConfigurator;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataBaseHelper {

	/** Prefix of the IICE connections names */
	public static final String SERVICE_SUFFIX = "iice";
	
	/** JSON name of a MashupHub database connection data property */
	public static final String CONN_DATA = "data";
	
	/** JSON name of a MashupHub database connection name property */
	public static final String CONN_CNAME = "cname";
	
	/** JSON name of a MashupHub database connection connection ID property */
	public static final String CONN_ID = "id";
	
	/** JSON name of a MashupHub database connection username property */
	public static final String CONN_USERNAME = "username";

	/** JSON name of a MashupHub database connection password property */
	public static final String CONN_PASSWORD = "password";
	
	private final static Log log = LogFactory.getLog(DataBaseHelper.class);

	public void loadConnections(Entry entry, RequestData rdata, IICEConnectionViewBean viewBean) throws IICERuntimeException {
		List<Map<String, String>> conns = getIICEConnections(entry);
		viewBean.setConnections(conns);
	}
	
	/**
	 * Exposed method for other processes to get IICE connections from database
	 * 
	 * @return a list with every IICE connection stored in the MashupHub database
	 */
	public List<Map<String, String>> getIICEConnections(Entry entry) throws IICERuntimeException {
		// Connections are read for the entry's creator. A HubException is rethrown as
		// IICERuntimeException with code 1501.
		try {
			List<Map<String, String>> conns = getAllConnections(entry);
			conns = filterAndTransformEntries(conns);
			return conns;
		} catch (HubException e) {
			String msg = "Error getting connections from database.";
			throw new IICERuntimeException(msg, e, 1501);
		}
	}

	/**
	 * This method consumes the Hub API to read its own database connections.
	 * 
	 * @param entry MashupHub entry
	 * @return a list of the user's database connections
	 * @throws HubException if there are any problems reading the connections form database
	 */
	protected List<Map<String, String>> getAllConnections(Entry entry) throws HubException {
		return entry.getConnectionHelper().getConnections(entry.getCreatorId());
	}
	
	protected List<Map<String, String>> getDatabaseConnections(String userId) {
		List<Map<String, String>> conns = new ArrayList<Map<String, String>>();
		// Uses the same 1501 wrapping as getIICEConnections, but reads the connections table for
		// the given user directly.
		try {
			conns = getDatabaseConnectionsFromConnectionsTable(userId);
			return conns;
		} catch (HubException e) {
			String msg = "Error getting connections from database.";
			throw new IICERuntimeException(msg, e, 1501);
		}
	}

	/**
	 * Gets the connections from the hub's "connections" database table.
	 * @param userId user's Id that will be used to retrieve the connections
	 * @return a list of "connections" table entities
	 * @throws HubException if there are any problems reading the connections form database
	 */
	protected List<Map<String, String>> getDatabaseConnectionsFromConnectionsTable(String userId) throws HubException {
		ConnectionsTable connsTable = new ConnectionsTable();
		return connsTable.getConnections(userId);
	}

	
	private List<Map<String, String>> filterAndTransformEntries(List<Map<String, String>> conns) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : conns) {
			// Only names starting with "iice" are kept. Names built by createConnection start with
			// "iice:", so they always pass.
			if (map.get(CONN_CNAME).startsWith(SERVICE_SUFFIX)) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.putAll(map);
				// connectionId carries the cname, not the row id stored under CONN_ID.
				m.put("connectionId", map.get(CONN_CNAME));
				try {
					// An entry whose data is not a JSON object, or holds a non-string value under
					// one of the keys below, is logged and left out rather than failing the whole
					// list. Keys that are absent are stored with null values.
					JSONObject json = JSONObject.parse(map.get(CONN_DATA));
					m.put("connName", (String) json.get("connName"));
					m.put("repoTypeID", (String) json.get("repoTypeID"));
					m.put("endPoint", (String) json.get("endPoint"));
					
					m.put("hostRoot", (String) json.get("hostRoot"));
					m.put("Filenet_hostURL",(String) json.get("Filenet_hostURL"));
					m.put("Filenet_objectStoreName",(String) json.get("Filenet_objectStoreName"));
					m.put("Filenet_workplaceURL",(String) json.get("Filenet_workplaceURL"));
					
					m.put("CM_host",(String) json.get("CM_host"));
					m.put("CM_icmServer",(String) json.get("CM_icmServer"));
					m.put("CM_port",(String) json.get("CM_port"));
					m.put("CM_RemoteDB",(String) json.get("CM_RemoteDB"));
					m.put("CM_DatabaseSchema",(String) json.get("CM_DatabaseSchema"));
					
					list.add(m);
				} catch (Exception e) {
					log.error("Error parsing json from connection data: " + map.get(CONN_DATA), e);
				}
			}
		}
		return list;
	}

	/**
	 * Builds a map with the needed variables to create a new database connection entity
	 * @param rdata request's data that has username and password
	 * @param configurator used to build the json data and connection id
	 * @param pluginId MashupHub plugin id
	 * @param objectId instance object id
	 * @return a Map that holds the values needed to save a new database connection
	 */
	public Map<String,String> createConnection(RequestData rdata, RepositoryConfigurator configurator, String pluginId, String objectId) {
		// An absent request parameter leaves a null value under username or password.
		String username = rdata.getParameter("username");
		String password = rdata.getParameter("password");
	
		Map<String,String> params = new HashMap<String, String>();
		params.put(CONN_USERNAME, username);
		params.put(CONN_PASSWORD, password);
		
		JSONObject json = configurator.createJsonData();
		//The connection name is the prefix followed by the MD5 of the configurator's connection name
		String cName = SERVICE_SUFFIX+":"+generateMD5(configurator.createConnectionName());
	
		params.put(CONN_CNAME, cName );
		
		try {
			params.put(CONN_DATA, json.serialize());
		} catch (IOException e) {
			// A serialization failure is rethrown with code 1504.
			String msg = Util.formatMessage("Error serializing json for database connection {0} parameter: {1}", CONN_DATA, json);
			throw new IICERuntimeException(msg, e, 1504);
		}
		
		return params;
	}

	private String generateMD5(String name) {
		String hashword = null;
		try {
			byte[] defaultBytes = name.getBytes("UTF8");
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte messageDigest[] = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Each byte becomes one or two hex digits with no zero padding, e.g. 0x0a appends
				// "a" and 0xab appends "ab". The hash can therefore be shorter than 32 characters.
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			hashword = hexString.toString();
			log.debug("MD5: " + hexString.toString() + " is assigned to connection: " + name);
		} catch (Exception e) {
			log.error("Error creating MD5 from conecction name: " + name, e);
			// On any failure this falls back to the decimal String.hashCode. That value may be
			// negative, so the connection name is then not hex.
			hashword = new Integer(name.hashCode()).toString();
		}
		return hashword;
	}
	
	/**
	 * Verifies if a connection represented by the params Map was previously saved into MashupHub database
	 *  
	 * @param connHelper The connection helper used to retrive connection in the Database
	 * @param newConnection the new connection that it's being verified
	 * @param previousConnection the previous saved connection (look the return description)
	 * @param configurator The repository configurator with information about ho to handle the connection
	 * @param userId the user id related to the connection
	 * @return the ID of the previousConnection if params identifies that it was previously saved
	 */
	protected String verifyIfPreviouslySaved(ConnectionHelper connHelper, Map<String, String> newConnection, Map<String, String> previousConnection, RepositoryConfigurator configurator, String userId) {
		// Returns the stored id when the usernames match and isSameConnection is not -1, and null
		// otherwise. A JSON parse or serialize failure is logged and also yields null.
		String username = newConnection.get(CONN_USERNAME);
		String password = newConnection.get(CONN_PASSWORD);
		
		String newConnId = null;
		
		try {
		    JSONObject sjson = JSONObject.parse(previousConnection.get(CONN_DATA));
			
			String sUser = previousConnection.get(CONN_USERNAME);
			String sPass = previousConnection.get(CONN_PASSWORD);
			
			String connId = previousConnection.get(CONN_ID);
			
			int connStatus = configurator.isSameConnection(sjson);
			if(sUser.equals(username) && connStatus!=-1) {
				//When connStatus == -1 the connection is not the same.
				
				//When connStatus == 0 the connections are fully the same
				
				if(sPass.equals(password) && connStatus==0) {
					//para el caso todos iguales simplemente reemplaza el id de la conexion formada en esta instancia
					//para el caso de que ya existe realmente una conexion con el mismo usuario, password, url y tenant es mejor no agregar una nueva conexion y simplemente usar el id de la anterior para cualquier otra operacion posterior
					newConnId = connId;
				} else {
					//Si El password es diferente, lo que esta almacenado en base de datos se actualiza con el nuevo informado
					previousConnection.put(CONN_PASSWORD, password);
					
					// A changed password, or any status other than 0 or -1, rewrites the caller's
					// map in place with the new password and freshly built data. It then saves
					// that map, and the stored id is still returned.
					previousConnection.put(CONN_DATA, configurator.createJsonData().serialize());
					
					
					modifyConnection(connHelper, connId, previousConnection, userId);
					
					newConnId = connId;
				}
			}
		} catch (IOException e) {
			log.error("Error parsing json from connection data", e);
		}
		return newConnId;
	}

	protected void modifyConnection(ConnectionHelper connHelper, String connId, Map<String, String> previousConnection, String userId) {
		connHelper.modifyConnection(previousConnection, userId);
	}

	public void deleteConnection(String connName, Entry entry) {
		entry.getConnectionHelper().releaseConnection(connName);
	}

	public String saveConnectionToDatabase(Entry entry, RequestData rdata, String repoId, RepositoryConfigurator configurator, String pluginId) throws IICERuntimeException {
		String userId = entry.getCreatorId();
		String objectId = entry.getObjectId();
		
		// The new connection, including its hashed cname, is built before any stored one is
		// checked, because verifyIfPreviouslySaved compares stored entries against its username
		// and password.
		Map<String, String> newConnection = createConnection(rdata, configurator, pluginId, objectId);
		
		String newConnId = null;
		String connName = null;
		List<Map<String,String>> conns = getIICEConnections(entry);
		// Stops at the first stored connection that verifyIfPreviouslySaved accepts, which may
		// already have rewritten that connection in the database.
		for (int index = 0; (index < conns.size() && newConnId == null);index++) {
			Map<String, String> savedConn = conns.get(index);
			newConnId = verifyIfPreviouslySaved(entry.getConnectionHelper(), newConnection, savedConn, configurator, userId);
			if (newConnId !=null) {
				connName = savedConn.get(CONN_CNAME);
			}
		}
		if (newConnId == null) {
			newConnId = saveNewConnection(entry.getConnectionHelper(), newConnection, userId, entry.getObjectId());
			connName = newConnection.get(CONN_CNAME);
		}
		
		if (newConnId == null) {
			log.error("Unable to save connection to database.");
			return null;
		}
		
		// Returns the cname, not the id, of either the matched or the newly created connection.
		// The result is null only when creation returned no id.
		return connName;
	}
	
	protected String saveNewConnection(ConnectionHelper connHelper, Map<String, String> newConnection, String userId, String objectId) {
		return connHelper.createConnection(newConnection, userId);
	}
	
	
}
