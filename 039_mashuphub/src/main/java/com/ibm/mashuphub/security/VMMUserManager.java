package com.ibm.mashuphub.security;

import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.websphere.wim.SchemaConstants;
import com.ibm.websphere.wim.Service;
import com.ibm.websphere.wim.client.LocalServiceProvider;
import com.ibm.websphere.wim.util.PasswordUtil;
import com.ibm.websphere.wim.util.SDOHelper;
import com.ibm.ws.security.core.ContextManager;
import com.ibm.ws.security.core.ContextManagerFactory;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;

import java.io.ByteArrayOutputStream;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.sdo.EDataGraph;
import org.eclipse.emf.ecore.sdo.impl.DynamicEDataObjectImpl;

/**
 * This implementation of {@link UserManager} uses WebSphere's VMM {@link Service} interface to authenticate, look up and query for users and groups
 */
public class VMMUserManager extends UserManager implements SchemaConstants {
	
	private static final Log log = LogFactory.getLog(VMMUserManager.class);
	private static boolean isDebug = log.isDebugEnabled();
    private Service service;
    private String searchBase = null;
    private static final String CN = "cn";
    private static final String SN = "sn";
    private static final String UID = "uid";
    private static final String MAIL = "mail";
    private static final String PRINCIPAL_NAME = "principalName";
    private static final String UNIQUE_NAME = "uniqueName";
    private static final String ENTITIES = "entities";
    private static final String MEMBERS = "members";
    private static final String GROUPS = "groups";
    private static final String IDENTIFIER = "identifier";
    private static final String UNAUTHENTICATED_USER = "UNAUTHENTICATED";
    
    /**
     * Construct a VMMUserManager
     */
    public VMMUserManager() {
        try
        {
        	service = new LocalServiceProvider(null);
        } 
        catch (Exception e)
        {
            log.error("Error on instantiation", e);
        }
    }

	/**
	 * Construct a VMMUserManager, specifying an initial search base
	 * 
	 * @param searchBase
	 *            corresponds to wmm searchBases - sets of base distinguished
	 *            names (DNs), which all must exist in either the input data
	 *            schema or the configured au base entries in the configuration
	 *            file, to indicate the scope of a search.
	 */
	public VMMUserManager(String searchBase)
	{
		this();
    	setSearchBase(searchBase);
	}
	
	/**
	 * Internal method which validates that service is available
	 * @throws IllegalStateException if {@link #service} is null
	 */
	private void checkState() throws IllegalStateException {
		if(service == null)
    		throw new IllegalStateException("VMM service not available");
	}
	
	/**
	 * Method to obtain members of a group, given its unique group name
	 * 
	 * @param groupUniqueName
	 *            the uniquename of the Group
	 * @return Map value - user principleName, value - user full name
	 */
	private Map<String, String> getGroupMembers(String groupUniqueName) {
	    checkState();
		Map<String, String> map = null;
		try
		{
			/*
			 * Create root data object
			 */
			DataObject root = SDOHelper.createRootDataObject();
            /*
             * Define the search entity
             */
			DataObject entity = SDOHelper.createEntityDataObject(root, null, "Group");
			DataObject identifier = entity.createDataObject("identifier");
			identifier.set(UNIQUE_NAME, groupUniqueName);
			/*
			 * Define the property control
			 */
			DataObject propCtrl = SDOHelper.createControlDataObject(root, null, "PropertyControl");
			propCtrl.getList("properties").add(CN);
  			/*
  			 * Define the group member control
  			 */
	        DataObject grpMbrCtrl = SDOHelper.createControlDataObject(root, null, "GroupMemberControl");
	        grpMbrCtrl.getList("properties").add(PRINCIPAL_NAME);
	        grpMbrCtrl.getList("properties").add(CN);
	        grpMbrCtrl.getList("properties").add(SN);
	        grpMbrCtrl.setInt("level", 0);
	        DataObject result = null;
	        PrivilegedExceptionAction action =
	             new PrivilegedExceptionAction() {
	               public Object run() throws Exception {
	                    return service.get(root);
	               }
	             };
	        ContextManager contextMgr = ContextManagerFactory.getInstance();
	        result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null && entities.size() > 0) {
	        	DataObject e = (DataObject) entities.get(0);
				List members = e.getList(MEMBERS);
				if (members != null) {
					map = new HashMap<String, String>();
					for (int i = 0; i < members.size(); i++) {
						DataObject member = (DataObject) members.get(i);
						String loginName = member.getString(PRINCIPAL_NAME);
						String fullName = member.getString(CN) + " " +
							member.getString(SN);
						if (loginName != null) {
							map.put(loginName, fullName);
						}
					}
				}
	        } else {
		        if (isDebug)
		        	log.debug("getGroupMembers(" + groupUniqueName + ") - entities is null or empty.");
	        }
							    
		} catch (Exception ex) {
			log.error("Error in retrieving members for group '" + groupUniqueName + "'", ex);
		}
		return map;
	}	
	
	/**
	 * Method that dumps the DataObject graph to a string (for debugging only)
	 * 
	 * @param dataObject the DataObject
	 * @return the DataObject graph
	 */
	private String dumpGraph(DataObject dataObject) {
		String result = "";
		DataGraph graph = dataObject.getDataGraph();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			((EDataGraph) graph).getDataGraphResource().save(baos, null);
			baos.flush();
		} catch (Exception ex) {
			log.error("Error in graph dump", ex);
		}
		result = "\n" + baos.toString();
		return result;
	}
	
	/**
	 * Method to authenticate a user
	 * @param username username to login - either full principalname or the simple login name (uid or mail)
	 * @param password cleartext password - if null, then check is done to see if username passed is found in VMM - which really only provides disinformation.
	 * @return Map representing the VMM user or null if not found, login failed.
	 */
	@Override
	protected Map<String,String> _loginUser(String username, String password)
	{
	    checkState();
		Map<String, String> map = null;
		if(isDebug){
			log.debug(new StringBuilder()
			.append("_loginUser: username='").append(username)
			.append("', password is ").append(password != null ? "not null" : "null").toString());
		}
		/*
		 * Attempt to login with the password
		 */
		if (password != null)
		{ // non null password
			/*
			 * Attempt to login
			 */
			try
			{
		        /*
		         * Create root data object
		         */
		        DataObject root = SDOHelper.createRootDataObject();
		        /*
		         * Define the PersonAccount entity
		         */
		        DataObject pa = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
		        pa.set(PRINCIPAL_NAME, username);
		        pa.set("password", PasswordUtil.getByteArrayPassword(password));
		        /*
		         * Define the LoginControl
		         */
		        DataObject loginCtrl = SDOHelper.createControlDataObject(root, null, "LoginControl");
		        loginCtrl.getList("properties").add(PRINCIPAL_NAME);
		        loginCtrl.getList("properties").add(CN);
		        loginCtrl.getList("properties").add(SN);
		        loginCtrl.getList("properties").add(MAIL);
		        /*
		         * Attempt to login
		         */
		        root = service.login(root);
		        /*
		         * If login successful, then root data object will contain the entity
		         */
		        List entities = root.getList(ENTITIES);
		        if (entities != null && entities.size() > 0) {
				    DataObject entity = (DataObject) entities.get(0);
		            if (entity != null) { // login Result returns entity
	        			if (isDebug)
	        				log.debug(dumpGraph(entity));
		    			map = new HashMap<String, String>();
		    			DataObject identifier = (DataObject) entity.get("identifier");
		    			String uniqueId = null;
		    			String uniqueName = null;
		    			if (identifier != null) {
		    				uniqueId = identifier.getString("uniqueId");
		    				uniqueName = identifier.getString("uniqueName");
		    			}
		        		String loginName = entity.getString(PRINCIPAL_NAME);
		        		String sn = entity.getString(SN);
		        		String cn = entity.getString(CN);
		        		String mail = entity.getString(MAIL);
		        		String fullName = cn + " " + sn;
		        		String uid = entity.getString(UID);
		        		map.put("uniqueId", uniqueId);
		        		map.put("uniqueName", uniqueName);
		        		map.put("username", loginName);
		        		map.put("fullname", fullName);
		        		map.put("email", mail);
		        		map.put("uid", uid);
		        		map.put("permissions", "1");
		            }
	            } else {
	  		        if (isDebug)
		  		        log.debug("_loginUser(" + username + ") - entities is null or empty.");
	            }
			} catch (Exception ex) {
				log.error("Error user login.", ex);
			}
		} else { // no password
			try
			{
		        /*
		         * Create root data object
		         */
	            final DataObject root = SDOHelper.createRootDataObject();
	            /*
	             * Define the SearchControl
	             */
	            DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
	            searchCtrl.getList("properties").add(PRINCIPAL_NAME);
	            searchCtrl.getList("properties").add(CN);
	            searchCtrl.getList("properties").add(SN);
	            searchCtrl.getList("properties").add(MAIL);
	            searchCtrl.getList("properties").add(UID);
	            if (username.indexOf('\'') >= 0 || username.indexOf('"') >= 0 || username.indexOf('*') >= 0)
	            	return null;
	            if (searchBase != null)
	            	searchCtrl.getList("searchBases").add(searchBase);
	            searchCtrl.setString("expression", new StringBuilder()
	            .append("@xsi:type='PersonAccount' and (mail='").append(username)
	            .append("' or ").append(UID).append("='").append(username).append("')")
	            .toString());
		        DataObject result = null;
		        PrivilegedExceptionAction action =
		             new PrivilegedExceptionAction() {
		               public Object run() throws Exception {
		                    return service.search(root);
		               }
		             };
		        ContextManager contextMgr = ContextManagerFactory.getInstance();
		        result = (DataObject) contextMgr.runAsSystem(action);
				List entities = result.getList(ENTITIES);
			    if (entities != null && entities.size() > 0) {
					map = new HashMap<String, String>();
			        for (int i = 0; i < entities.size(); i++) {
	            		DataObject entity = (DataObject) entities.get(i);
			            if (entity != null) {
		        			if (isDebug)
		        				log.debug(dumpGraph(entity));
			    			map = new HashMap<String, String>();
			    			DataObject identifier = (DataObject) entity.get("identifier");
			    			String uniqueId = null;
			    			String uniqueName = null;
			    			if (identifier != null) {
			    				uniqueId = identifier.getString("uniqueId");
			    				uniqueName = identifier.getString("uniqueName");
			    			}
			        		String loginName = entity.getString(PRINCIPAL_NAME);
			        		String sn = entity.getString(SN);
			        		String cn = entity.getString(CN);
			        		String mail = entity.getString(MAIL);
			        		String fullName = cn + " " + sn;
			        		String uid = entity.getString(UID);
			        		map.put("uniqueId", uniqueId);
			        		map.put("uniqueName", uniqueName);
			        		map.put("username", loginName);
			        		map.put("fullname", fullName);
			        		map.put("email", mail);
			        		map.put("uid", uid);
			        		map.put("permissions", "1");
							if (uid != null && uid.length() > 0 && uid.equals(username))
				                break;
			            } // login Result returns entity
	                } // for each entity
			    } else {
	  		        if (isDebug)
		  		        log.debug("_loginUser(" + username + ") - entities is null or empty.");
			    } // entities != null
			} catch (Exception ex) {
				log.error("Login failure for user: '" + username + "'", ex);
			}
		} // no password
		return map;
	}
	
	/**
	 * Returns all Groups in VMM
	 * 
	 * @param max no use
	 * @return a List of String.
	 */
	@Override
	public List<String> getGroups(int max) {
		return searchGroups("*", 0, true);
	}
	
	/**
	 * Internal method to get unique name for group, given group name
	 * 
	 * @param group group name
	 * @return a List of String
	 */
	private List<String> getGroupUniqueName(String group, boolean exact) {
	    checkState();
	    List<String> uname = null;
		try
		{
			String pattern = group;
			if ("*".equals(group) || exact) {
				// no change
			} else
				pattern = "*" + group + "*";
			/*
		     * Create root data object
		     */
			DataObject root = SDOHelper.createRootDataObject();
			DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
			searchCtrl.getList("properties").add(CN);
            searchCtrl.setString("expression", "@xsi:type='Group' and cn='" + pattern + "'");

			DataObject result = null;
	        PrivilegedExceptionAction action =
	             new PrivilegedExceptionAction() {
	               public Object run() throws Exception {
	                    return service.search(root);
	               }
	             };
	        ContextManager contextMgr = ContextManagerFactory.getInstance();
	        result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null) {
	   			uname = new ArrayList<String>();
	        	for (int i = 0; i < entities.size(); i++) {
	            	DataObject entity = (DataObject) entities.get(i);
					DynamicEDataObjectImpl identifier = (DynamicEDataObjectImpl) entity.get("identifier");
					uname.add(identifier.getString(UNIQUE_NAME));
	        	} // for each entity
	        } else {
		        if (isDebug)
			        log.debug("getGroupUniqueName(" + group + ") - entities is null.");
	        }
		} catch (Exception ex) {
			log.error("Error retrieving unique group name '" + group + "'", ex);
		}
		return uname;
	}
	
	/**
	 * Gets the members in a Group
	 * 
	 * @param group group name
	 * @param max max number of members to return, 0 for all
	 * @param exact true if full group name given, otherwise partial name matching used
	 * @return Map of user, user full name
	 */
	@Override
	public Map<String, String> searchGroupMembers(String group, int max, boolean exact) {
		Map<String, String> result = new HashMap<String, String>();
		List<String> uname = getGroupUniqueName(group, exact);
		if (uname == null)
			return result;
		int count = 0;
		for (int i = 0; i < uname.size(); i++) {
			Map<String, String> members = getGroupMembers((String) uname.get(i));
			if (max == 0 && members != null) {
				result.putAll(members);
			} else if (members != null) {
				Iterator it = members.keySet().iterator();
				while(count < max && it.hasNext()) {
					String key = (String) it.next();
					if (key != null) {
						result.put(key, members.get(key));
						count++;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Method for looking up Groups using a group pattern
	 * 
	 * @param group
	 *            groupname or groupname pattern to search
	 * @param max
	 *            max number of group to return
	 * @param exact
	 * 			  true if full group name given otherwise false and partial name matching used.            
	 * @return a List of matched Group names.
	 */
	@Override
	public List<String> searchGroups(String group, int max, boolean exact) {
	    checkState();
		List<String> list = null;
		String pattern = group;
		if ("*".equals(group) || exact) {
			// no change
		} else
			pattern = "*" + group + "*"; 
		try
		{
			/*
		     * Create root data object
		     */
			DataObject root = SDOHelper.createRootDataObject();
			DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
			searchCtrl.getList("properties").add(CN);
            searchCtrl.setString("expression", "@xsi:type='Group' and cn='" + pattern + "'");
            if (searchBase != null)
            	searchCtrl.getList("searchBases").add(searchBase);
			DataObject result = null;
            PrivilegedExceptionAction action =
                 new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                        return service.search(root);
                   }
                 };
            ContextManager contextMgr = ContextManagerFactory.getInstance();
            result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null) {
				list = new ArrayList<String>();
		        int maxIndex = entities.size();
		        maxIndex = maxIndex > max && max > 0 ? max : maxIndex;
		        for (int i = 0; i < maxIndex; i++) {
		            DataObject entity = (DataObject) entities.get(i);
		            String groupName = entity.getString(CN);
		            if (groupName != null)
						list.add(groupName);
		        } // for each entity
	        } else {
		        if (isDebug)
			        log.debug("searchGroups(" + group + ") - entities is null.");
	        }
		} catch (Exception ex) {
			log.error("Error in group search for group '" + group + "'", ex);
		}
		return list;
	}
	
	/**
	 * Method for finding the unique name for a user, given some identifying piece of information
	 * 
	 * @param param
	 *            the identifying name - could be uid or email
	 * @return a String representing the unique name of the user
	 */
	private String getUserUniqueName(String param) {
	    checkState();
		String uname = null;
		try
		{
			/*
			 * Create root data object
			 */
			DataObject root = SDOHelper.createRootDataObject();
			/*
			 * Define the search control
			 */
	        DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
            searchCtrl.getList("properties").add(UID);
            searchCtrl.getList("properties").add(PRINCIPAL_NAME);
            if (param.indexOf('\'') >= 0 || param.indexOf('"') >= 0 || param.indexOf('*') >= 0)
            	return null;
            searchCtrl.setString("expression", new StringBuilder()
	            .append("@xsi:type='PersonAccount' and (mail='").append(param)
	            .append("' or ").append(UID).append("='").append(param).append("')")
	            .toString());
	        PrivilegedExceptionAction action =
	             new PrivilegedExceptionAction() {
	               public Object run() throws Exception {
	                    return service.search(root);
	               }
	             };
	        DataObject result = null;
	        ContextManager contextMgr = ContextManagerFactory.getInstance();
	        result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null && entities.size() > 0) {
	            for (int i = 0; i < entities.size(); i++) {
	            	DataObject entity = (DataObject) entities.get(i);
	                DataObject identifier = (DataObject) entity.get("identifier");
	                uname = identifier.getString(UNIQUE_NAME);
					String uid = entity.getString(UID);
					if (uid != null && uid.length() > 0 && uid.equals(param))
		                break;
                } // for each entity
	        } else {
	            if (isDebug)
		            log.debug("getUserUniqueName(" + param + ") - entities is null or empty.");
	        }
		} catch (Exception ex) {
 			log.error("Fail to get unique name for user '" + param + "'", ex);
 		}
		if (isDebug)
			log.debug("getUserUniqueName(" + param + "), uname: " + uname);
		return uname;
	}
	
	/**
	 * Get the list of groups to which a user belongs
	 * 
	 * @param user
	 *            corresponding VMM uid
	 * @return list of group names
	 */
	@Override
	protected List<String> _getGroupsForUser(String user) {
	    checkState();
		List<String> list = null;
		String uname = getUserUniqueName(user);
		if (uname == null) {
			if (isDebug)
				log.debug("_getGroupsForUser(" + user + ") returns null");
			return list;
		}
		try
		{
			/*
			 * Create root data object
			 */
			DataObject root = SDOHelper.createRootDataObject();
            /*
             * Set up the person account entity
             */
			DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
			entity.createDataObject(IDENTIFIER).setString(UNIQUE_NAME, uname);
	        /*
             * Define the GroupMembershipControl
             */
            DataObject groupCtrl = SDOHelper.createControlDataObject(root, null, "GroupMembershipControl");
            groupCtrl.getList("properties").add(CN);
            if (searchBase != null)
            	groupCtrl.getList("searchBases").add(searchBase);
            groupCtrl.setInt("level", 0);	        
	        PrivilegedExceptionAction action =
	             new PrivilegedExceptionAction() {
	               public Object run() throws Exception {
	                    return service.get(root);
	               }
	             };
	        DataObject result = null;
	        ContextManager contextMgr = ContextManagerFactory.getInstance();
	        result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null && entities.size() > 0) {
	        	DataObject e = (DataObject) entities.get(0);
				List members = e.getList(GROUPS);
				if (members != null) {
					list = new ArrayList<String>();
					for (int i = 0; i < members.size(); i++) {
						DataObject member = (DataObject) members.get(i);
						String group = member.getString(CN);
						if (group != null) {
							list.add(group);
						}
					}
				}
	        } else {
	            if (isDebug)
		            log.debug("_getGroupsForUser(" + user + ") - entities is null or empty");
	        }
		} catch (Exception ex) {
			log.error("Error getting groups for user '" + user + "'", ex);
		}
		return list;
	}
	
	/**
	 * Verify user is valid.  If password is non null, this performs a login with it;
	 * if password is null, the username is looked up in the user table.
	 * 
	 * @param username userid or login
	 * @param password corresponding password, null to check only username
	 * @return true if user authenticated
	 */
	@Override
	public boolean validUser(String username, String password) {
		if (password==null) {
			if (username==null) return false;
			UserTable ut = new UserTable();
			Map<String,String> row = ut.getUserByLogin(username, null);
			return row!=null;
		}
		if (_loginUser(username, password)!=null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Search for any users in VMM matching pattern
	 * 
	 * @param user
	 *            corresponding uid or part of uid or name or partial name or
	 *            email pattern for searching
	 * @param max
	 *            the max number of results
	 * @param admins 
	 *            not used
	 * @param exact 
	 *            true if user is exact
	 * @return a Map that is a collection of loginname and fullname
	 */
	@Override
	public Map<String, String> searchUsers(String user, int max, boolean admins, boolean exact) {
	    checkState();
		Map<String, String> map = null;
		String pattern = user;
		if ("*".equals(user) || exact)
			;
		else
			pattern = "*"+user+"*";
		try
		{
	        /*
            * Create root data object
            */
			DataObject root = SDOHelper.createRootDataObject();
			DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
			searchCtrl.getList("properties").add(PRINCIPAL_NAME);
			searchCtrl.getList("properties").add(CN);
			searchCtrl.getList("properties").add(SN);
		    if (searchBase != null)
		    	searchCtrl.getList("searchBases").add(searchBase);
            searchCtrl.setString("expression", new StringBuilder()
            .append("@xsi:type='PersonAccount' and (")
            .append(UID).append("='").append(pattern).append("'")
            .append(" or ").append(CN).append("='").append(pattern).append("'")
            .append(" or ").append(MAIL).append("='").append(pattern).append("')")
            .toString());
	        DataObject result = null;
            PrivilegedExceptionAction action =
                 new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                        return service.search(root);
                   }
                 };
            ContextManager contextMgr = ContextManagerFactory.getInstance();
            result = (DataObject) contextMgr.runAsSystem(action);
			List entities = result.getList(ENTITIES);
	        if (entities != null) {
	            map = new HashMap<String, String>();
		        int maxIndex = entities.size();
		        maxIndex = maxIndex > max && max > 0 ? max : maxIndex;
	            for (int i = 0; i < maxIndex; i++) {
	                DataObject entity = (DataObject) entities.get(i);
	        		String loginName = entity.getString(PRINCIPAL_NAME);
	        		String sn = entity.getString(SN);
	        		String cn = entity.getString(CN);
	        		String fullName = cn + " " + sn;
	        		if (loginName != null)
	        			map.put(loginName, fullName);
	            } // for each entity
	        } else {
		        if (isDebug)
			        log.debug("searchUsers(" + user + ") - entities is null.");
	        }
		} catch (Exception ex) {
			log.error("Error searching for user '" + user + "'", ex);
		}
		return map;
	}
	
	/**
	 * Get all the users in VMM
	 * 
	 * @param max
	 *            the maximum number of Users to return
	 * @param admins
	 *            not used
	 * @return return a Map, the key is loginname and value is the user full
	 *         name.
	 */
	@Override
	public Map<String, String> getUsers(int max, boolean admins) {
		return searchUsers("*", max, true, true);
	}
	
	public String getSearchBase() {
		return searchBase;
	}

	/** 
	 * Allows caller to set search base, often this is OU of interest
	 * 
	 */
	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
		if(isDebug) {
			if (this.searchBase != null)
				log.debug("VMM searchBase=" + this.searchBase);
			else
				log.debug("VMM searchBase not available");
		}
	}
	
    /**
     * Get the logged in user
     * @return String representing logged in user
     */
    public String getCurrentUser()
    {
    	String currentUser = null;
    	Map<String, String> map = null;
        if (isDebug)
        	log.debug("VMM getCurrentUser");
        try {
		    Subject subject = WSSubject.getCallerSubject();
	        if (subject == null)
	        	subject = WSSubject.getRunAsSubject();
		    if (subject != null) {

		        Set credentials = subject.getPublicCredentials(WSCredential.class);
		        if (credentials != null) {
		            for (Iterator iterator = credentials.iterator(); iterator.hasNext();) {
		        		WSCredential cred = (WSCredential) iterator.next();
						String securityName = cred.getUniqueSecurityName();
		        		cred.getSecurityName();
		        		if (securityName == null)
		        			continue;
		        		if (securityName.equals(UNAUTHENTICATED_USER))
		        			continue;
		        		map = getUserByUniqueSecurityName(securityName);
		        		break;
		            }
		        }
		    } // look at WSCredential in WSSubject
        } catch (Exception e) {
            log.error("Error getting current user", e);
        }
        if (map != null)
        	currentUser = map.get(PRINCIPAL_NAME);
        return currentUser;
    }

	/**
	 * Get the user info for a unique security name
	 * 
	 * @param uniqueName the unique name
	 * @return a Map containing the user info or null if not found
	 */
	private Map<String, String> getUserByUniqueSecurityName(String uniqueName) {
		if (uniqueName == null)
			return null;
		
		checkState();
		Map map = null;
		try
		{
			/*
			 * Create root data object
			 */
            DataObject root = service.createRootDataObject();

            /*
             * Define search criteria for PersonAccount
             */
            DataObject entity = root.createDataObject(ENTITIES);
            DataObject identifier = entity.createDataObject(IDENTIFIER);
            if(uniqueName != null && uniqueName.trim().length() > 0){
              identifier.setString(UNIQUE_NAME, uniqueName);
            }

            /*
             * Define the property control
             */
            DataObject propCtrl = root.createDataObject("controls", 
                                     "http://www.ibm.com/websphere/wim", 
                                     "PropertyControl");
            propCtrl.getList("properties").add(PRINCIPAL_NAME);
            propCtrl.getList("properties").add(CN);
            propCtrl.getList("properties").add(SN);
            DataObject result = null;
            PrivilegedExceptionAction action =
                 new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                        return service.get(root);
                   }
                 };
            ContextManager contextMgr = ContextManagerFactory.getInstance();
            result = (DataObject) contextMgr.runAsSystem(action);
            List entities = result.getList(ENTITIES);

            if (entities != null) {
                int listSize = entities.size();
                if (listSize > 0) {
    				map = new HashMap();

                    DataObject userEntity = (DataObject) entities.get(0);
                    String principalName = userEntity.getString(PRINCIPAL_NAME);
                    String cn = userEntity.getString(CN);
                    String sn = userEntity.getString(SN);

                    map.put(PRINCIPAL_NAME, principalName);
                    map.put(CN, cn);
                    map.put(SN, sn);
                } else {
		            if (isDebug)
			            log.debug("getUserByUniqueSecurityName(" + uniqueName + ") - entities is null or empty");    
                }
            }
		} catch (Exception ex) {
			log.error("Error in getUserByUniqueSecurityName, security name: '" + uniqueName + "'", ex);
		}
		return map;
	}
	
}
