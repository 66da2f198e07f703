package com.ibm.mashuphub.security;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.ObjectTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This manages the Hub Access Control Entries (ACLs).
 */
public class AclManager {

	/**
	 * Returns the copyright text.
	 * 
	 * @return
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	// VARIABLES
	private static final Log log = LogFactory.getLog(AclManager.class);
	private static final boolean isDebug = log.isDebugEnabled();
	
	private static final String VALUE_0 = "0";
	private static final String VALUE_1 = "1";
    
	private static AclManager singleton = null;
	
	protected AclsTable aclsTable = null;
	protected UserManager userManager = null;
	protected ObjectTable objectsTable;
	
	private AclManager() {
		
	}
	
	private void init() {
		aclsTable = new AclsTable();
		objectsTable = new ObjectTable();
		userManager = UserManager.getInstance();
	}
	
	/**
	 * Get instance of AclManager for this server
	 * @return
	 */
	public static synchronized AclManager getInstance() {
		
		if(singleton == null) {
			singleton = new AclManager();
			singleton.init();
		}
		
		return singleton;
	}

	
	/**
	 * Check if the current user is object creator
	 * @param username
	 * @return Returns <code>true</code> if the user is creator of object.
	 */
	public boolean isUserObjectCreator(String objectid, String username) {
		
		Map<String,String> entry = this.objectsTable.getObjectById(objectid);
		
		if(entry == null) return false;
		if(username == null && UserManager.isAuthenticated()) username = UserManager.getUserLogin();

		return username != null && username.equals(entry.get("creatorid"));
	}	
	/**
	 * Check if user has EDIT permission
	 * @param objectid
	 * @param username
	 * @return Returns <code>true</code> if the user can edit object.
	 */
	public boolean canUserEditObject(String objectid, String username) {
		
		Map<String,String> entry = this.objectsTable.getObjectById(objectid);
		
		if(entry == null) return false;
		
		return canUserEditObject(objectid, username, entry.get("creatorid"));
	}	
	
	/**
	 * Check if user has EDIT permission
	 * @param objectid Object permissions
	 * @param username
	 * @param creatorid
	 * @return Returns <code>true</code> if the user can edit object.
	 */
	public boolean canUserEditObject(String objectid, String username, String creatorid) {
		
		if(username == null && UserManager.isAuthenticated()) username = UserManager.getUserLogin();
		return canUserEditObject(objectid,username,creatorid, UserManager.isAdmin(username));
	}
	
	/*
	 * To hub admin, all the objects are available to edit
	 * the object is always available to its author
	 * if no entries then return false (no access)
	 * now check by user, if not found check by group
	 * if not found return false (no access)
	 */
	/**
	 * Check if user has EDIT permission
	 * @param objectid Object permissions
	 * @param username
	 * @param creatorid
	 * @param isAdmin Whether the current user is an administrator.
	 * @return Returns <code>true</code> if the user can edit object.
	 */
	public boolean canUserEditObject(String objectid, String username, String creatorid, boolean isAdmin) {
		// if not loggedin
		
		if(username == null && UserManager.isAuthenticated()) username = UserManager.getUserLogin();
		// if the admin
		if(isAdmin) return true;
		// creator of the object
		if(creatorid.equals(username)) return true;

		
		List<Map<String,String>> rows = this.aclsTable.getObjectRows(objectid);
		
		// nothing (no obj specific acls for anyone) 
		if(rows.isEmpty()) return false;
		
		for( int i = 0; i < rows.size(); i++) {
			Map<String,String> row = rows.get(i);
			if(username != null && username.equals(row.get("username"))) {
				if(VALUE_1.equals(row.get("e")))
					return true;

				return false;
			}
		}
		
		// do it by groups
		
		List<String> groups = this.userManager.getGroupsForUser(username);
		
		for(int i =0; i < groups.size();i++) {
			
			String group = groups.get(i);
			
			for( int j = 0; j < rows.size(); j++) {
				Map<String,String> row = rows.get(j);
				
				String groupR = row.get("groupname");
				if(groupR != null && groupR.equals(group)) {
					if(VALUE_1.equals(row.get("e")))
						return true;
				}
			} 
		}
		return false;
	}
	
	/**
	 * Check if user has READ permission
	 * @param objectid
	 * @param username
	 * @return Returns <code>true</code> if the user can read object.
	 */
	public boolean canUserReadObject(String objectid, String username) {
		
		Map<String,String> entry = this.objectsTable.getObjectById(objectid);
		
		if(entry == null) return false;

		return canUserReadObject(objectid, username, entry.get("creatorid"));	
	}
	/**
	 * Check if user has READ permission
	 * @param objectid
	 * @param username
	 * @param creatorid
	 * @return Returns <code>true</code> if the user can read object.
	 */
	public boolean canUserReadObject(String objectid, String username, String creatorid) {
		
		if(username == null && UserManager.isAuthenticated()) 
			username = UserManager.getUserLogin();
		return canUserReadObject(objectid,username,creatorid, UserManager.isAdmin(username));
	}


	/*
	 * To hub admin, all the objects are available to view
	 * the object is always available to its author
	 * if no entries then return false (no access)
	 * now check by user, if not found check by group
	 * if not found return false (no access)
	 */
	/**
	 * Check if user has READ permission
	 * @param objectid
	 * @param username
	 * @param creatorid
	 * @param isAdmin
	 * @return Returns <code>true</code> if the user can read object.
	 */
	public boolean canUserReadObject(String objectid, String username, String creatorid, boolean isAdmin) {
		// if not loggedin
		if(username == null && UserManager.isAuthenticated()) 
			username = UserManager.getUserLogin();
		// if the admin
		if(isAdmin) return true;
		// creator of the object
		if(creatorid.equals(username)) return true;

		
		List<Map<String,String>> rows = this.aclsTable.getObjectRows(objectid);
		
		// nothing (no obj specific acls for anyone)  
		if(rows.isEmpty()) return false;
		
		for( int i = 0; i < rows.size(); i++) {
			Map<String,String> row = rows.get(i);
			// there is entry by user
			if(username != null && username.equals(row.get("username")))
				return VALUE_1.equals(row.get("r"));
		}
		
		// do it by groups
		
		List<String> groups = this.userManager.getGroupsForUser(username);
		
		for(int i =0; i < groups.size();i++) {
			
			String group = groups.get(i);
			
			for( int j = 0; j < rows.size(); j++) {
				Map<String,String> row = rows.get(j);
				
				String groupR = row.get("groupname");
				if(groupR != null && groupR.equals(group)) {
					if(VALUE_1.equals(row.get("r")))
						return true;
				}
			} 
		}
		return false;
	}
	
// Group
	public boolean canGroupEditObject(String group, String objectid) {
		
		// if the admin
		if(group.equals("ADMINISTRATOR"))	return true;

		List<Map<String,String>> rows = this.aclsTable.getObjectRows(objectid);
		
		// nothing (no obj specific acls for anyone)
		if(rows.isEmpty()) return false;
		
		for( int i = 0; i < rows.size(); i++) {
			Map<String,String> row = rows.get(i);
			if(group != null && group.equals(row.get("groupname"))) {
				if(VALUE_1.equals(row.get("e")))
					return true;
				
				return false;
			}
		}
		
		return false;		
	}
	
	
	public boolean canGroupReadObject(String group, String objectid) {
		
		// if the admin
		if(group.equals("ADMINISTRATOR"))	return true;

		List<Map<String,String>> rows = this.aclsTable.getObjectRows(objectid);
		
		// nothing (no obj specific acls for anyone)
		if(rows.isEmpty()) return false;
		
		for( int i = 0; i < rows.size(); i++) {
			Map<String,String> row = rows.get(i);
			if(group != null && group.equals(row.get("groupname"))) {
				if(VALUE_1.equals(row.get("r")))
					return true;
				
				return false;
			}
		}
		
		return false;		
	}

	public void makeObjectPublic(String objectid) throws HubException {
		this.aclsTable.addObjectGroupAcl("ANONYMOUS",objectid,true,false);
		this.aclsTable.addObjectGroupAcl("REGISTERED",objectid,true,false);
	}
	
	public void makeObjectPrivate(String objectid) throws HubException {
		this.aclsTable.addObjectGroupAcl("ANONYMOUS",objectid,false,false);
		this.aclsTable.addObjectGroupAcl("REGISTERED",objectid,false,false);
	}
	
	public void addUserAcl(String author,String objectid, boolean r, boolean w) throws HubException {
		this.aclsTable.addObjectUserAcl(author,objectid,r,w);
	}
	
	
//###########################################	
	// Acls table to Acls rest api
	public Acls getObjectAcls(String objectid) {
		List<Map<String,String>> rows = this.aclsTable.getObjectRows(objectid);
		
		if(rows.isEmpty())  return null;
		
		Map<String,String> row;
		List<Map<String,String>> users = new ArrayList<Map<String,String>>();
		List<Map<String,String>> groups = new ArrayList<Map<String,String>>();
		
		Map<String,String> group,user;
		for( int i = 0; i < rows.size(); i++) {
			row = rows.get(i);
			if(row != null  && row.get("username") != null){
				user = new HashMap<String,String>();
				user.put("username",row.get("username"));
				user.put("r",row.get("r"));
				user.put("e",row.get("e"));
				users.add(user);
			} else if(row != null  && row.get("groupname") != null){
				group = new HashMap<String,String>();
				group.put("groupname",row.get("groupname"));
				group.put("r",row.get("r"));
				group.put("e",row.get("e"));
				groups.add(group);
			}
		}
		Acls acls = new Acls(users,groups);

		return acls;
	}
	
	// Default Acls for the REST api
	public Acls getDefaultObjectAcls() {
		List<Map<String,String>> users = new ArrayList<Map<String,String>>();
		List<Map<String,String>> groups = new ArrayList<Map<String,String>>();

		Map<String,String> group_registered = new HashMap<String,String>();
		group_registered.put("groupname","REGISTERED");
		group_registered.put("r",VALUE_1);
		group_registered.put("e",VALUE_1);
		groups.add(group_registered);
		
		Map<String,String> group_guest = new HashMap<String,String>();
		group_guest.put("groupname","ANONYMOUS");
		group_guest.put("r",VALUE_1);
		group_guest.put("e",VALUE_0);
		groups.add(group_guest);
		
		Map<String,String> user = new HashMap<String,String>();
		user.put("username",UserManager.getUserLogin());
		user.put("r",VALUE_1);
		user.put("e",VALUE_1);
		users.add(user);

		Acls acls = new Acls(users,groups);

		return acls;
	}
	
	/**
	 * Check that no acl entry of the object denies read access
	 * @param objectId
	 * @return true if the object is public
	 */
	public static boolean isPublicObject(String objectId){
		if(objectId == null ) return false;
		boolean isPub = true;
		List<Map<String,String>> rows = new AclsTable().getObjectRows(objectId);				
		for (Map<String,String> row : rows){
			if (row.get("r").equals("0")){
				isPub = false;
				break;
			}
		}			
		return isPub;
	}
}
