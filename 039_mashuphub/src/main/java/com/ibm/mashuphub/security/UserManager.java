/*
 * Resolves who the current hub user is and what they may do, and picks a registry-specific
 * subclass on first use. Subclasses supply the registry lookups (_loginUser, _getGroupsForUser and
 * the searches). The base class keeps a logged-in user's attribute map in the HTTP session under
 * the HUBUSER key, and the static queries (getUser, isAdmin, isBanned, getUserLogin and the rest)
 * read that map back or look the login up in UserTable. When there is no session, a login set
 * through setInstallUser stands in for the user. Republish rights for non-admins are cached per
 * login in a shared set, which checkRepublishRole must fill before hasRepublishRole can report
 * them while that feature is enabled.
 */
package com.ibm.mashuphub.security;

import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.controller.UIController;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UserManager
{
    // Mashuphub user
    protected final static String AUTH_USER_ROLE = "AuthUsers";
    /**
     * Container role names checked through HttpServletRequest.isUserInRole; ADMIN_USER_ROLE backs
     * isAdmin(HttpServletRequest) and REPUBLISH_ROLE backs checkRepublishRole.
     */
    protected final static String ADMIN_USER_ROLE = "AdminUsers";
    
    // Republish role
    protected final static String REPUBLISH_ROLE = "RepublishRole";
    
    /**
     * Group names that getGroupsForUser puts ahead of any groups returned by the registry.
     */
    public final static String GROUP_ADMINISTRATOR = "ADMINISTRATOR";
    public final static String GROUP_REGISTERED = "REGISTERED";
    public final static String GROUP_GUEST = "ANONYMOUS";

    //HUB USER INFORMATION
    protected static final String HUBUSER = "_hub_user";
    /**
     * Keys of the per-user attribute map stored in the session under HUBUSER; the checks below
     * treat a permissions value of 2 as admin and 0 as banned.
     */
    protected static final String HUBUSERUID = "uniqueId";
    protected static final String HUBUSERUNIQUENAME = "uniqueName";
    protected static final String HUBUSERLOGIN = "username";
    protected static final String HUBUSERFULLNAME = "fullname";
    protected static final String HUBUSEREMAIL = "email";
    protected static final String HUBUSERPERMISSIONS = "permissions";
    


    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of IBM\n"
                +
                "Package: com.ibm.mashuphub"
                +
                "\n"
                + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
                +
                "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n\n";
    }

    public abstract List<String> getGroups(int limit);
    
    public abstract List<String> searchGroups(String name, int limit, boolean exactmatch);
    
    public abstract Map<String, String> searchGroupMembers(String groupname, int limit, boolean exactmatch);
    
    public abstract Map<String, String> searchUsers(String name, int limit, boolean exactmatch, boolean searchdb);
    
    public abstract boolean validUser(String username, String password);
    protected abstract Map<String, String> _loginUser(String username, String password);
    protected abstract List<String> _getGroupsForUser(String username);
    
    
    /**
     * Fallback login that getUser and isAuthenticated consult only when SessionManager returns no
     * session; written by setInstallUser.
     */
    private static String HUBINSTALLUSER = null;
    
    /**
     * Created lazily by getInstance; it stays null if reflective creation fails, so each later
     * call to getInstance tries again.
     */
    private static UserManager singleton = null;
    /**
     * Logins last seen holding the republish role, shared by all requests; only checkRepublishRole
     * adds or removes entries, so membership lasts until the next check for that login.
     */
    private static Set<String> republishRoleUsers = Collections.synchronizedSet(new HashSet<String>());
    
    private static final Log log = LogFactory.getLog(UserManager.class);
    /**
     * Read once when the class loads, so changing the log level at runtime does not switch these
     * debug calls on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();
    
    protected UserManager(){
    }
    
    /**
     * Returns the shared implementation chosen by runtime environment, or null if the reflective
     * load failed; the three catch blocks only log, so callers receive whatever singleton holds.
     */
    public static UserManager getInstance(){
        try{
            if(singleton == null){
                // WAS is tested before LWI, so if both checks were true the VMM-backed class would
                // win; that class is loaded by name and needs a public no-argument constructor.
                if(ConfigFileHelper.isWAS()){
                    //Use instance of user manager that will query VMM.
                    singleton = (UserManager)Class.forName("com.ibm.mashuphub.security.VMMUserManager").newInstance();
                }else if(ConfigFileHelper.isLWI()){
                	singleton = (UserManager)new LWIUserManager();
                }else{
                    //Use generic instance of UserManager class.
                    singleton = new MashuphubUserManager();
                }
            }
        } catch (InstantiationException e) {
            log.error("Failed to create an instance of UserManager.", e);
        } catch (IllegalAccessException e) {
            log.error("Failed to create an instance of UserManager.", e);
        } catch (ClassNotFoundException e) {
            log.error("Failed to create an instance of UserManager.", e);
        }
        return singleton;
    }
    
    public Map<String, String> getUsers(){
        // These convenience overloads pass limit 0 and exactmatch false; what a limit of 0 means
        // is up to the subclass.
        return getUsers(0, false);
    }
    
    public abstract Map<String, String> getUsers(int limit, boolean exactmatch);
    
    public List<String> getGroups(){
        return getGroups(0);
    }



    public List<String> searchGroups(String name){
        return searchGroups(name, 0, false);
    }
    
    public Map<String, String> searchUsers(String name){
        return searchUsers(name, 0, false, false);
    }
    
    /**
     * SSO login trusts the token's user id: it becomes both login and full name, with an empty
     * email. The user row is written before the session map is stored, and a null token or user id
     * returns false without touching the session.
     */
    public boolean loginUser(SSOToken token){
        if(token!=null){
            Map<String, String> user = new HashMap<String, String>();
            String userId = token.getUserId();
            if(userId!=null){
                user.put(HUBUSERLOGIN, userId);
                user.put(HUBUSERFULLNAME, userId);
                user.put(HUBUSEREMAIL,"");
                _addOrUpdateUser(userId, userId, "", "");
                _setUser(user);
                return true;
            }
        }
        return false;
    }
    
    public Map<String, String> loginUserWithInfo(String username, String password){
        return _loginUser(username, password);
    }
    
    public boolean loginUser(String username, String password){
        Map<String, String> user = null;
        
        if(isDebug) log.debug("Logging as: "+username);
        // _loginUser returns the user's attribute map on success and null on failure.
        user = _loginUser(username, password);
        
        if(user!=null){
         
            // The row is saved before the map is bound to the session; the boolean from
            // _addOrUpdateUser is ignored, so a database failure does not fail the login.
            _addOrUpdateUser(user.get(UserManager.HUBUSERLOGIN), user.get(UserManager.HUBUSERFULLNAME), user.get(UserManager.HUBUSEREMAIL),"");
            _setUser(user);
            
            if(isDebug) log.debug("Login succeed. Logged user: "+getUserLogin());
            return true;
        }else{
            //Important: Make sure to remove the credentials data.
            HttpHelper.removeCredentials();
            if(isDebug) log.debug("Login failed.");
        }
        return false;
    }
       
    /**
     * Removes only the HUBUSER attribute and keeps the session; an install user set through
     * setInstallUser is not affected.
     */
    public static void logoutUser(){
        HttpSession session = SessionManager.getSession();
        
        if(isDebug) log.debug("Logout user: "+getUserLogin());
        if(session != null){
            try{
                session.removeAttribute(HUBUSER);
            }catch(java.lang.IllegalStateException e){
                if(isDebug) log.debug("Illegal state exception (session is in a stale state probably), we ignore it deliberately.", e);
            }
        }else{
            if(isDebug) log.debug("Session is NULL. Logout not needed.");
        }
    }
    
    /**
     * With a session, returns its HUBUSER map, or null if the attribute is absent or the session
     * is invalid. The install user is used only when there is no session at all, and then the map
     * holds just the login key.
     */
    public static Map<String, String> getUser(){
       
        Map<String, String> user=null;
        HttpSession session = SessionManager.getSession();
        
        if(session!=null){
            try{
                user=(Map<String, String>)session.getAttribute(HUBUSER);
                
            }catch(java.lang.IllegalStateException e){
                if(isDebug) log.debug("Illegal state exception (session is in a stale state probably), we ignore it deliberately.", e);
            }
        }else if (HUBINSTALLUSER!=null){          
            //We have an override hubinstalluser
            user = new HashMap<String, String>();
            user.put(HUBUSERLOGIN, HUBINSTALLUSER);
        }
        return user;
    }
    
    protected boolean _addOrUpdateUser(String login, String fullname, String email, String password){
        UserTable ut=null; 
        boolean bResult=false;
        
        ut=new UserTable();
        
        if(email!=null&&(email.length()>2)&&(!(email.indexOf("@")>0))){
            log.error("The email '"+email+"' is invalid");
        }
        try{
            // The login is passed again as the final argument to setUser.
            bResult = ut.setUser(login, fullname, email, password, login);
        }catch(HubException ex){
            log.error("Error setting user data to database. user="+login,ex);
        }
        return bResult;
    }
      /**
       * Like _addOrUpdateUser but insert-only and without a result; a HubException with code 8 is
       * swallowed silently and any other code is logged.
       */
      protected void _addUser(String login, String fullname, String email, String password){
        UserTable ut=null; 
        
        try{
            ut=new UserTable();
            
            if(email!=null&&(email.length()>2)&&(!(email.indexOf("@")>0))){
                log.error("The email '"+email+"' is invalid");
            }
            ut.addUser(login, fullname, email,password, login);
            
        }catch(HubException ex){
            //ignore HubException with code 8
            if(ex.getCode()!=8){
                log.error("Error adding user data to database. user="+login,ex);
            }
        }
    }
    
    /**
     * Without a session nothing is stored, so the user stays unauthenticated for later getUser
     * calls even after a successful login.
     */
    protected void _setUser(Map<String, String> user){
        HttpSession session=SessionManager.getSession();
        if(session!=null){
            try{
                session.setAttribute(HUBUSER,user);
            }catch(java.lang.IllegalStateException e){
                //just ignore it
            }
        }
    }
    
    /**
     * Get the groups for a null (anonymous) user, i.e. the ANONYMOUS group
     */
    public List getGroupsForUser(){
        return getGroupsForUser(null);
    }

    /**
     * Get all groups for the user passed as argument (Returns all groups where the user belongs)
     * @param username (if null, return ANONYMOUS goup)
     */
    public List<String> getGroupsForUser(String username) {
        // Builds the list in a fixed order. Null gives [ANONYMOUS]. A login with a table row gives
        // REGISTERED, then ADMINISTRATOR if the row is admin, then the registry groups. For
        // example an admin who is also in registry group "dev" yields [REGISTERED, ADMINISTRATOR,
        // dev]. Duplicates are not removed.
        ArrayList<String> result = new ArrayList<String>();
        
        if (username == null){
            result.add(GROUP_GUEST);
        } else {
            UserTable userTable = new UserTable();
            Map<String, String> userObj = userTable.getUserByLogin(username, null);
            if (userObj != null) {
                result.add(GROUP_REGISTERED);
                if (userTable.isAdmin(userObj)) {
                    result.add(GROUP_ADMINISTRATOR);
                }
            }

            // The registry is queried even when the login has no table row, so an unregistered
            // user can still return registry groups.
            List<String> registryGroups = _getGroupsForUser(username);
            if (registryGroups != null && registryGroups.size() > 0) {
                result.addAll(registryGroups);
            }
        }
        if(isDebug) log.debug("User: '"+username+"' in groups("+result.size()+" total): "+result);
        return result;
    }

    /**
     * When there is no session, getUserLogin returns the install user and the check goes to
     * UserTable; with a session but no user, the null login leads to the session check, which
     * returns false.
     */
    public static boolean isAdmin() {
        return isAdmin(getUserLogin());
    }
    
    public static boolean isAdmin(String username){
        
        // A null username means "check the session user": admin only if the session map's
        // permissions string is exactly "2". Any missing session, missing map or invalid session
        // returns false.
        if(username == null){
            HttpSession session = SessionManager.getSession();
            Map<String,String> user;
            String permission;
            try{
                if(session==null) {
                    return false;
                }
                user = (Map<String,String>)session.getAttribute(HUBUSER);
                if(user==null) {
                    return false;
                }
                
                permission = user.get(HUBUSERPERMISSIONS);
                if(!"2".equals(permission)) {
                    return false;
                }

                return true;
            }catch(IllegalStateException ise){
                return false;
            }
        }else{
                // Unlike the session branch, this reads permissions freshly from the table and
                // compares them as a number, so a change made in the table takes effect without a
                // new login.
                UserTable userTable = new UserTable();
            Map<String,String> row = userTable.getUserByLogin(username, null);
            if((row != null) && (2 == Integer.valueOf(row.get(HUBUSERPERMISSIONS)).intValue())){
                return true;
            }
            return false;
        }
    }
    
    /**
     * Method that checks if a user is an admin based on role access.
     * @param request
     */
    public static boolean isAdmin(HttpServletRequest request){
        // Depends only on the container role mapping and is independent of the permissions stored
        // in UserTable.
        return((request.isUserInRole(ADMIN_USER_ROLE)));
    }
    
    /**
     * Method that checks if a user has republish role based on role access
     * @param request
     */
    public static void checkRepublishRole(HttpServletRequest request){
        // Must run on requests where the container role may have changed; hasRepublishRole reads
        // only the cached set and never calls request.isUserInRole.
        if(request.isUserInRole(REPUBLISH_ROLE)){
            if(isDebug) log.debug("Check HttpServletRequest - user has republish role");
            republishRoleUsers.add(getUserLogin());            
        }else{
            if(isDebug) log.debug("Check HttpServletRequest - user does not have republish role");
            republishRoleUsers.remove(getUserLogin());
        }
    }
    
    /**
     * Method that checks if a user has republish role for the session user
     */
    public static boolean hasRepublishRole(){
        return hasRepublishRole(getUserLogin());
    }
    
    /**
     * Method that checks if a user has republish role for a given user
     * @param username
     */
    public static boolean hasRepublishRole(String username){
        // Order matters: admins pass first, then everyone passes when the feature is disabled, and
        // only after that is the cached set consulted.
        if(isAdmin(username)){
            if(isDebug) log.debug("Admin user always has republish role");
            return true;
        }
        
        if(Util.isRepublishRoleEnabled() == false){
            if(isDebug) log.debug("Republish role is not enabled");
            return true;
        }
         
        if(republishRoleUsers.contains(username)){
            if(isDebug) log.debug("User "+username+" has republish role");
            return true;
        }else{
            if(isDebug) log.debug("User "+username+" does not have republish role");
            return false;
        }
    }
    
    /**
     * A login with no exact match is created first, with the login as full name and empty email
     * and password. A failed create is only logged, and the HubException from ut.setAsAdmin still
     * propagates to the caller.
     */
    public static void setAsAdmin(String username) throws HubException {
        if (username != null) {
            if(isDebug) log.debug("Set as Admin: " + username);
            UserTable ut = new UserTable();
            Map<String, String> userentries = ut.searchUsers(username, 0, true, true);
            if (userentries.size() < 1) {
                try {
                    ut.addUser(username, username, "", "", username);
                } catch (HubException he) {
                    log.error("Could not create admin user.", he);
                }
            }
            ut.setAsAdmin(username);
        }
    }
    /**
     * A newly created row keeps the table's default permissions; an existing row is demoted only
     * if it is currently admin, so other levels such as banned are left as they are.
     */
    public static void setAsUser(String username) throws HubException {
        if (username != null) {
            if(isDebug) log.debug("Set as user: " + username);
            UserTable ut = new UserTable();
            Map<String, String> userentries = ut.searchUsers(username, 0, true, true);
            if (userentries.size() < 1) {
                try {
                    ut.addUser(username, username, "", "", username);
                } catch (HubException he) {
                    log.error("Could not create an user.", he);
                }
            } else {
                if (ut.isAdmin(username)){
                    ut.setAsUser(username);
                }
            }
        }
    }    
    
    /**
     * Mirrors getUser: true when the session holds a user map, or when there is no session and an
     * install user is set.
     */
    public static boolean isAuthenticated(){
        HttpSession session=SessionManager.getSession();
        if(session!=null){
            try{
                return session.getAttribute(HUBUSER)!=null;
            }catch(IllegalStateException ise){
                return false;
            }
        }else if (HUBINSTALLUSER!=null){          
            //We have an override hubinstalluser
            return true;
        }
        return false;
    }

    /**
     * The login comes from the session map, but the permissions come from a fresh table lookup, so
     * a ban set during a session is seen on the next check.
     */
    public static boolean isBanned(){
        Map <String, String>user=getUser();
        String username;
        if(user!=null){
            username=user.get(HUBUSERLOGIN);
            user=new UserTable().getUserByLogin(username, null);
            if(user!=null&&(0==Integer.valueOf(user.get(HUBUSERPERMISSIONS)).intValue())){
                return true;
            }
        }
        return false;
    }

    /**
     * Same table check as isBanned() for an explicit login; null or an unknown login counts as not
     * banned.
     */
    public static boolean isBanned(String username){
        if(username!=null){
            Map <String, String>user=new UserTable().getUserByLogin(username, null);
            if(user!=null&&(0==Integer.valueOf(user.get(HUBUSERPERMISSIONS)).intValue())){
                return true;
            }
        }
        return false;
    }
    
    public static String getUserLogin(){
        Map <String, String>user=getUser();
        if(user!=null){
            return user.get(HUBUSERLOGIN);
        }
        return null;
    }
    
    /**
     * Prefers the full name cached in the session map and falls back to the table row for that
     * login; this fallback covers the install-user map, which carries only a login.
     */
    public static String getUserFullName(){
        Map <String, String>user=getUser();
        String result=null;

        if(user!=null){
           
            result=user.get(HUBUSERFULLNAME);
            if(result!=null){
                return result;
            }else{
                Map <String, String>row = new UserTable().getUserByLogin(user.get(HUBUSERLOGIN), null);
                if(row!=null){
                    return row.get(HUBUSERFULLNAME);
                }
            }
        }
        return null;
    }
    
    /**
     * Email and permissions come only from the session map, with no table fallback, so both are
     * null for the install-user map.
     */
    public static String getUserEmail(){
        Map <String, String>user=getUser();
        if(user!=null){
            return user.get(HUBUSEREMAIL);
        }
        return null;
    }
    
    public static String getUserPermissions(){
        Map <String, String>user=getUser();
        if(user!=null){
            return user.get(HUBUSERPERMISSIONS);
        }
        return null;
    }
    
    /**
     * Both conditions must hold: an authenticated user and request origins accepted by AuthHelper.
     * Otherwise a JSON result with code 1 and the localized "error.login.required" text is written
     * and flushed, and the caller should stop on false.
     */
    public static boolean ensureLogin(HttpServletRequest request, HttpServletResponse response,RequestData rdata) throws ServletException, IOException{
        
        if(isAuthenticated()&&AuthHelper.verifyRequestOrigins(rdata)){
            return true;
        }
        response.getWriter().write( HubHelper.createJSONResult(1, UIController.getNLSBundle(request.getLocale()).getString("error.login.required")) );
        response.getWriter().flush();
        return false;
    }
        
    /**
     * Writes a JSON result with code 16 and the localized "error.banned" text when the current
     * user's table permissions are 0.
     */
    public static boolean ensureAccess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        if(isBanned()){
            response.getWriter().write(HubHelper.createJSONResult(16, UIController.getNLSBundle(request.getLocale()).getString("error.banned")) );
            response.getWriter().flush();
            return false;
        }
        return true;
    }
     
    /**
     * Passes admins, and users whose login matches the item's "creatorid" ignoring case. If
     * creatorid is missing, only admins pass. On failure, error 9 is rendered through HubHelper.
     */
    public static boolean ensureEditable(HttpServletRequest request, HttpServletResponse response, Map<String, String> item) throws ServletException, IOException{
        String creatorid = item.get("creatorid");
        String login = getUserLogin();
        
        if(isAdmin()||(login!=null&&login.equalsIgnoreCase(creatorid))) {
            return true;
        }
        HubHelper.renderError(request, response, 9, null); 
        return false;
    }
    /**
     * Static and shared by every thread, so it applies to each request that has no session; null
     * turns the fallback off.
     */
    public static void setInstallUser(String hubinstalluser){
        HUBINSTALLUSER = hubinstalluser;
    }
    public static String getInstallUser(){
        return HUBINSTALLUSER;
    }
}
