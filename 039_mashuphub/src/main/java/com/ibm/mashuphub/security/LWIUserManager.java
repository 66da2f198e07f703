package com.ibm.mashuphub.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages user information for the Lightweight Infrastructure (LWI)
 * 
 * All methods implemented in this clase will behave as if user has admin credentials. This allows smooth integration of UI components in LWI.
 * 
 *
 */
public class LWIUserManager extends UserManager {
	/*
	 * If the Hub server is running under LWI
	 * different to WAS environment and in order to deal with
	 * missing user information this class implements set of stub
	 * methods to make simple to some functionality
	 */
	private static final String userId = "HubAdmin";
	private static final String userPassword= "";
	private static final String UID = "uid";
	public static HashMap<String,String> lwiUser;	
	
	static{
		lwiUser = new HashMap<String,String>();
		lwiUser.put("username", userId);
		lwiUser.put("fullname", "Administrator");
		lwiUser.put("email", "HubAdmin@localhost.example");
		lwiUser.put("permissions", "2");
		lwiUser.put(UID, userId);
	}
	
	@Override
	protected Map<String,String>  _loginUser(String username, String password) {
		return lwiUser;
	}
	
	@Override
	public List<String> getGroups(int max) {
		return  searchGroups("*",0,true);		
	}

	@Override
	public Map<String,String> getUsers(int max, boolean admins) {
		return searchUsers("*", max, true, true);
	}

	@Override
	public Map<String,String> searchGroupMembers(String group, int max, boolean exact) {
		return searchUsers("*", max, true, true);

	}

	@Override
	public List<String> searchGroups(String group, int max, boolean exact) {
		ArrayList<String> groups = new ArrayList<String>(1); 
		groups.add("ADMINISTRATOR");
		return groups;
	}
	
	@Override
	protected List<String> _getGroupsForUser(String user) {
		return null;		
	}

	@Override
	public Map<String,String> searchUsers(String user, int max, boolean admins, boolean exact) {
        HashMap<String,String> users = new HashMap<String,String>(1); 
        users.put(lwiUser.get("username"),lwiUser.get("fullname"));
        return users;
	}

	@Override
	public boolean validUser(String username, String password) {
		return true;
	}

    public static String getUserId() {
    	return userId;
    }
    
    public static String getUserPassword() {
    	return userPassword;
    }

}
