/*
 * Builds SQL fragments for searching and listing hub objects, and wraps table and ACL managers so
 * their failures reach callers as CoreException. Each select builder returns one piece: a
 * where-clause part, an ORDER BY, or the base select. Callers combine these pieces with
 * CompositeSQL. Values travel inside SimpleUserSQL, QuerySimpleUserSQL and SubCollectionListSQL,
 * which bind them in the same order their placeholders appear in text(). executePreparedStatement
 * passes the combined text through DBHelper.injectSchema, prepares it, binds from index 1 and runs
 * the query. Shared state is limited to the logger, the debug flag and the sort map; user and
 * group data is read per call from UserManager.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.atom.Provider;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.extension.CollectionException;
import com.ibm.mashuphub.core.extension.IFindContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <code>CollectionHelper</code> used to help processing some service request.
 */
public class CollectionHelper {

	private static final Log log = LogFactory.getLog(CollectionHelper.class);
	/**
	 * Read once when the class loads, so changing the log level later does not change which debug
	 * lines are written here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Whitelist from request sort keys to column names. getOrderBy only puts a value from this map
	 * into the ORDER BY text, never the caller's string. Some keys share a column: "name" and
	 * "title" both sort on objects.title.
	 */
	private static Map<String, String> sortMap;
	static {
		sortMap = new HashMap<String, String>(); 
		sortMap.put("version", "objects.version");
		sortMap.put("id", "objects.objectid");
		sortMap.put("category", "objects.objecttype");
		sortMap.put("name", "objects.title");
		sortMap.put("author", "objects.creatorid");
		sortMap.put("description", "objects.description");
		sortMap.put("downloadurl", "objects.url");
		sortMap.put("documentationurl", "objects.concept");
		sortMap.put("numcomments", "objectdata.numcomments");
		sortMap.put("rating", "objectdata.rating");
		sortMap.put("usecount", "objectdata.hits");
		sortMap.put("title", "objects.title");
		sortMap.put("updated", "objects.timestamp");
	}

	
	private CollectionHelper(){
		
	}
	
	public static String getUser() {
		return UserManager.getUserLogin();
	}
	
	/**
	 * Only the "param" parameter is copied, and only when present; it later drives
	 * getWithParamsSelect. When it is absent the map is empty.
	 */
	public static HashMap<String, Object> retrieveAdditionalSearchParameters(IFindContext context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		if (context.getParameter("param") != null) {
			params.put("param", context.getParameter("param"));
		}
		
		return params;
	}
	
	public static SQL getIDSelect(String id) {
		// Binds id as a string against objects.objectid. The trailing braces create an anonymous
		// subclass with no added behaviour.
		return new CollectionHelper.SimpleUserSQL("objects.objectid = ?",id) {};
	}
	
	/**
	 * Extracts an object id from an entry URL and selects that object; the other parameters are
	 * not used. Without "permalink", the id follows "/entryid/" and ends at the next "/", else the
	 * next "?", else the next "&". With "permalink", the id follows "?entryid=" and ends at "&".
	 * Example: ".../entryid/42/atom" gives "42", so the result is objects.objectid = 42.
	 */
	public static SQL getUrlSelect(String searchTerm, String userName,
			String id, String type, String sorting, boolean ascending,
			HashMap<String, Object> params) {
		int objectid = -1;
		if (!searchTerm.contains("permalink")) {			
			try {
				String tmp = searchTerm.substring(searchTerm.indexOf("/entryid/") + 9);
				if (tmp.indexOf("/") > -1) {
					tmp = tmp.substring(0,tmp.indexOf("/"));
				} else {
					if (tmp.indexOf("?") > -1) {
						tmp = tmp.substring(0,tmp.indexOf("?"));
					} else {
						if (tmp.indexOf("&") > -1) {
							tmp = tmp.substring(0,tmp.indexOf("&"));
						}
					}
				}
									
				try {
					objectid = Integer.parseInt(tmp);
				} catch (Exception e) {
					// A non-numeric id containing "-" is looked up as a UUID through ObjectHelper,
					// and a failed lookup returns null. A non-numeric id without "-" leaves
					// objectid at -1, and that value is what gets selected.
					if (tmp.contains("-")) { // Check if it's a UUID
						try {
							objectid = Integer.parseInt(ObjectHelper.getObjectId(tmp));
						} catch (Exception ex) {
							return null;
						}
					}
				}					
			} catch (Exception e) {
				// A failure while slicing the string, such as a substring index past the end,
				// yields null rather than an exception.
				return null;
			}		
		} else {
			try {
				// In the permalink form, a non-numeric id returns null at once; there is no UUID
				// lookup here.
				String tmp = searchTerm.substring(searchTerm.indexOf("?entryid=") + 9);
				if (tmp.indexOf("&") > -1) {
					tmp = tmp.substring(0,tmp.indexOf("&"));
				}
									
				try {
					objectid = Integer.parseInt(tmp);
				} catch (Exception e) {
					return null;
				}					
			} catch (Exception e) {
				return null;
			}						
		}
		
		SQL sql = new IntParamSQL("objects.objectid = ?",objectid);
		
		return sql;	
	}

	/**
	 * Example: sorting "rating" with ascending false gives " ORDER BY objectdata.rating DESC". A
	 * null or unknown key gives an empty PlainSQL, so no ordering is added. The leading space lets
	 * the result be appended straight after a where clause.
	 */
	public static SQL getOrderBy(String search, String userName,
			String type, String sorting, boolean ascending) {
		if (sorting != null) {
			String sort = sortMap.get(sorting);
			
			if (sort != null) {
				if (ascending) {
					return new PlainSQL(" ORDER BY "+sort+" ASC");
				} else {
					return new PlainSQL(" ORDER BY "+sort+" DESC");
				}
			}
		}
		
		return new PlainSQL("");
	}

	/**
	 * Returns null when no category name matches, which avoids writing an empty "IN ()". The
	 * matching ids are written into the text rather than bound as parameters: ids 3 and 7 give
	 * "objects.objectid IN (3,7)".
	 */
	public static SQL getCategorySelect(String search) {
		// search for object ids with matching category names
		CategoryNamesTable cnt = new CategoryNamesTable();
		List<Map<String, String>> objectids = cnt.getObjectIdsByName(search);
		if (objectids.size() == 0)
			return null;
		
		// restrict the selection to those object ids
		CompositeSQL sql = new CompositeSQL();
		sql.add("objects.objectid IN (");
		for(int i = 0; i < objectids.size(); i++){
			if(i != 0){
				sql.add(",");
			}
			sql.add(objectids.get(i).get("objectid"));
		}
		sql.add(")");
		
		if(isDebug )
			log.debug("getCategorySelect : " + sql);
		
		return sql;
	}

	public static SQL getUserSelect(String search, String userName) {
		String user = userName;
		// A non-null search names the creator and overrides userName. When both are null the
		// method returns null.
		if (search != null) {
			user = search;
		}
		
		if (user == null) return null;
		
		CompositeSQL sql = new CompositeSQL();
		
		CollectionHelper.SimpleUserSQL whereClause = new CollectionHelper.SimpleUserSQL("objects.creatorid = ?", user) {};
		
		sql.add(whereClause);
		
		if(isDebug )
			log.debug("getCategorySelect / Final SQL : " + sql);
		
		return sql;
	}

	/**
	 * search is bound unchanged, so any % or _ in it act as wildcards. Only the tag names are
	 * upper-cased, not the search value.
	 */
	public static SQL getTagSelect(String search) {
		if (search == null) return null;
		
		CompositeSQL sql = new CompositeSQL();
		
		CollectionHelper.SimpleUserSQL whereClause = new CollectionHelper.SimpleUserSQL("objects.objectid IN ( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? )", search) {};
				
		sql.add(whereClause);
		
		if(isDebug )
			log.debug("getTagSelect : " + sql);
		
		return sql;
	}

	public static SQL getSavedSelect() {
		return new PlainSQL("objects.saved = 1"); // Note that this does not check authentication and returns saved objects for everyone
	}
	
	/**
	 * Administrators get an empty fragment, meaning no ACL restriction. Example for groups G1, G2
	 * and user bob: "(objects.objectid IN (select objectid from acls A where A.r=1 AND
	 * (A.groupname in (?,?) OR A.username=?) AND NOT EXISTS (SELECT objectid FROM acls B WHERE
	 * B.r=0 AND B.username=? AND A.objectid=B.objectid)))". The values are bound as G1, G2, bob,
	 * bob, in that order.
	 */
	public static SQL getACLSelect(String userName) {
		// add in the access controls
		CompositeSQL sql = new CompositeSQL();
		
		if (!isAdmin()) {					
			sql.add("(");
			// Open query to see what they can read
			sql.add("objects.objectid IN (select objectid from acls A where A.r=1 AND (");
			String[] groups = getGroups();
			// Holds the joiner for the next test, so the user test is prefixed with " OR " only
			// when a group list was written before it.
			String or = ""; 
			if (groups.length > 0) {
		 		sql.add(or+"A.groupname in (");
		 		boolean first = true;
		 		for (String g : groups) {
		 			// The first group gets "?" and each later one ",?", so every group adds
		 			// exactly one placeholder and one bound value.
		 			String placeholder = ",?";
		 			if (first){
		 				placeholder="?";
		 			}
		 			sql.add(new CollectionHelper.SimpleUserSQL(placeholder,g) {});
		 			first = false;
		 		}
		 		sql.add(")");
		 		or=" OR ";
		 	}
			if (userName != null) {
				sql.add(new CollectionHelper.SimpleUserSQL(or+"A.username=?",userName) {});
				or=" OR ";
			}
		 	sql.add(")");
			
		 	// A user row with r=0 on the same object removes it, even when a group or user row in
		 	// A grants read.
		 	if (userName != null) {
		 		sql.add(" AND NOT EXISTS (SELECT objectid FROM acls B WHERE B.r=0 AND ");
				sql.add(new CollectionHelper.SimpleUserSQL("B.username=?",userName) {});
				sql.add(" AND A.objectid=B.objectid)");
		 	}
		 	sql.add("))");
		}
 		
		return sql;
	}
	
	/**
	 * Applies only to an authenticated user with a name, and limits the results to that user's
	 * favorites. The free-text terms are ANDed in unless searchTerm is "*" or null; both of those
	 * leave the predefined fragment empty.
	 */
	public static SQL getFavoritesSelect(String searchTerm, String userName) {
		if (userName == null || !isAuthenticated()) 
			return null;
		
		CompositeSQL sql = new CompositeSQL();
		sql.add("(");
		sql.add(new CollectionHelper.SimpleUserSQL("objects.objectid in (select objectid from favorites where favorites.creatorid = ?)", userName) {});
		sql.add(")");
		
		SQL predefined = getPredefinedSelect(searchTerm);
		
		if (predefined == null)
			return null;
		
		// An empty predefined fragment adds no " AND ", so the favorites clause stays valid on its
		// own.
		if (!predefined.isEmpty()) {
			sql.add(" AND ");
			sql.add(predefined);
		}
		
		if(isDebug )
			log.debug("getFavoritesSelect : " + sql);
		
		return sql;
	}
	
	/**
	 * Splits on single spaces and ANDs one QuerySimpleUserSQL per term, so every term must match
	 * at least one field. Example: "map chart" gives two groups bound with "%map%" and "%chart%".
	 * A null searchTerm also returns an empty fragment.
	 */
	public static SQL getPredefinedSelect(String searchTerm) {
		CompositeSQL sql = new CompositeSQL();
		
		if ("*".equals(searchTerm)) return sql;  // short circuit for Find All
			
		if (searchTerm != null) {
			String[] terms = searchTerm.split(" ");			
			for (String t : terms) {
				// Terms containing _ or % are escaped and use the ESCAPE form of the query; all
				// other terms use the plain form.
				boolean esc = CollectionHelper.hasLikeMetaChars(t);
				String term = CollectionHelper.buildTerm(t, esc);
				if (!sql.isEmpty()) {
					sql.add(" AND ");
				}		
				
				sql.add(new CollectionHelper.QuerySimpleUserSQL(esc,term) {});			
			}
		}  
		
		if(isDebug )
			log.debug("getPredefinedSelect : " + sql);
		
		return sql;
	}
	
	/**
	 * Returns null when the collection has no sub-collections. Otherwise it returns one type test
	 * per sub-collection, joined with OR and wrapped in parentheses so it can be ANDed with other
	 * clauses.
	 */
	public static SQL getObjectTypeSelect(String fullCollection) {
		CompositeSQL sql = new CompositeSQL();
		CollectionDelegator collectionDelegator = CollectionDelegator.getInstance();
		ArrayList<String> types = collectionDelegator.findSubCollections(fullCollection);
		if (types.isEmpty()) return null;
		int size = types.size();

		sql.add(" ( ");
		sql.add(new CollectionHelper.SubCollectionListSQL(size,types) {});
		sql.add(" ) ");
		return sql;
	}

	/**
	 * Gets the level of protection defined by the ACLs for a particular object.
	 * Determines whether the object is public, or private, so on.
	 * 
	 * @param entryid The object whose ACLs you wish to check.
	 * @param creator Who created the object. This is used to recognize the fact that the 
	 * creator of the object always has full privileges to the object.
	 * 
	 * @return Returns 1 to indicate that all users can read. If not specified, anonymous groups can't read the object.
	 *         Returns -1 to indicate that only the creator and Hub administrators can read the object.
	 *         Returns 0 for all other types of protection.
	 */
	public static int getACLLevel(String entryid, String creator) {
		if (creator == null)
			return 0;
		
		// Read all ACL records for the object, and see how it's protected.
		AclsTable acls = new AclsTable();
		List<Map<String, String>> rows = acls.getObjectRows(entryid);
		
		boolean creatorCanReadAndWrite = false;
		boolean registeredGroupCanReadButNotWrite = false;
		boolean anonymousGroupCanReadButNotWrite = false;
		boolean registeredGroupCannotReadAndWrite = false;
		boolean anonymousGroupCannotReadAndWrite = false;
		
		// Each row overwrites the flags for its party, so when a party has several rows the last
		// one decides. A row for any group other than ANONYMOUS or REGISTERED, or for a user other
		// than the creator, returns 0 at once. Example: creator r=1 e=1 with both groups r=0 e=0
		// gives -1; creator r=1 e=1 with both groups r=1 e=0 gives 1.
		for (Map<String, String> row : rows) {
			boolean read = "1".equals(row.get("r"));
			boolean edit = "1".equals(row.get("e"));
			String groupName = row.get("groupname");
			String username = row.get("username");
			
			if (creator.equals(username)) {
				creatorCanReadAndWrite = read && edit;
				continue;
			}
			if ("ANONYMOUS".equals(groupName)) {
				anonymousGroupCanReadButNotWrite = read && !edit;
				anonymousGroupCannotReadAndWrite = !read && !edit;
				continue;
			}
			if ("REGISTERED".equals(groupName)) {
				registeredGroupCanReadButNotWrite = read && !edit;
				registeredGroupCannotReadAndWrite = !read && !edit;
				continue;
			}
			// Else: we hit a record that doesn't fit known patterns, so we'll "fall back"
			// and return the catch-all "some protection".
			return 0;
		}	
		
		// Now that we've gathered some data on the ACLs,
		// let's compute the code to see how extensive the protection is.
		if (creatorCanReadAndWrite 
				&& registeredGroupCannotReadAndWrite
				&& anonymousGroupCannotReadAndWrite) {		
			// Only the creator and administrators can read (and modify) the object.
			return -1;
		}
		
		if (creatorCanReadAndWrite
				&& registeredGroupCanReadButNotWrite
				&& anonymousGroupCanReadButNotWrite) {		
			// Everybody can read the object.
			return 1;
		}
		
		// Else: any other type of protection. 0 represents it all (for now).
		return 0;
	}
	
	/**
	 * A caller with no login gets false without AclManager being consulted.
	 */
	public static boolean canUserEditObject(String objectId) {
		String user = getUser();
		if (user == null) {
			return false;
		} else {
			return AclManager.getInstance().canUserEditObject(objectId, user);
		}
	}

	/**
	 * With param "0", selects objects that have no params row whose prompt upper-cases to "Y". Any
	 * other non-null value selects the objects that do have such a row. Without param the fragment
	 * is empty.
	 */
	public static SQL getWithParamsSelect(HashMap<String, Object> params) {
		CompositeSQL sql = new CompositeSQL();
		
		if (params.get("param") != null) {
			String negative = "";
			if ("0".equals(params.get("param"))) {
				negative = "NOT";
			}
		
			sql.add("objects.objectid "+negative+" IN (SELECT params.objectid from params WHERE UPPER(params.prompt)='"+"Y"+"')");
		}
				
		return sql;
	}

	/**
	 * Checks to see if an expression has characters which have a special meaning in
	 * SQL like queries.
	 * <p>
	 * Currently only looks for _ (single wildcard character) and % (multi-character wildcard)
	 * 
	 * @param expr
	 * @return true if it has characters like % or _ that are recognized as special like meta
	 *         characters in SQL like queries.
	 */
	public static boolean hasLikeMetaChars(String expr) {
		if (expr==null) return false;
		
		return expr.contains("_") || expr.contains("%");
	}
	
	/**
	 * Example: "50%" with bEscape true becomes "%50\%%", and "map" becomes "%map%". The
	 * backslashes pair with ESCAPE '\' in QuerySimpleUserSQL, so the escaped characters match
	 * literally.
	 */
	public static String buildTerm(String expr, boolean bEscape) {
		// escape any literals that cause confusion
		String term = expr;
		if (bEscape) {
			term = term.replace("_","\\_");
			term = term.replace("%","\\%");
		}
		
		// add %'s to the beginning and end of all single search terms
		term = "%"+term + "%";
		
		return term;
	}
	
	public static boolean isAuthenticated() {
		return UserManager.isAuthenticated();
	}

	/**
	 * Groups of the current login as returned by UserManager; getACLSelect writes one placeholder
	 * for each of them.
	 */
	public static String[] getGroups() {
		return (String[]) (UserManager.getInstance().getGroupsForUser(getUser()).toArray(new String[0]));
	}

	/**
	 * These column labels match the aliases and columns in getObjectSelectionSQL, for example
	 * "category" from objects.objecttype.
	 */
	public static String getID(ResultSet rs) throws SQLException{
		return rs.getString("objectid");
	}
	
	public static String getUUID(ResultSet rs) throws SQLException{
		return rs.getString("uuid");
	}
	
	public static String getCategory(ResultSet rs) throws SQLException{
		return rs.getString("category");
	}
	
	public static boolean isAdmin() {
		return UserManager.isAdmin();
	}

	/**
	 * On success the statement and connection stay open behind the returned ResultSet, so the
	 * caller owns closing them. On SQLException both are closed and the error is rethrown as
	 * CollectionException with the text of message 1001.
	 */
	public static ResultSet executePreparedStatement(SQL sql) throws CollectionException{
		Connection connection = DataSrcFactory.getDataSource().getConnection();
		String s = "";
		if(sql != null){
			s = sql.text();
			s = DBHelper.injectSchema(s);
		}
		
		PreparedStatement ps = null;
		try{
			if(s != null && !"".equals(s)){
				ps = connection.prepareStatement(s);
				sql.setParams(ps, 1);
			}
			if(isDebug){
				log.debug(ps.toString());
			}
			
			return ps.executeQuery();
		}catch(SQLException e){
			try{
				connection.close();
			}catch(SQLException ignored){
			}
			if(isDebug){
				log.debug(Provider.getErrorMessageByCode(1001, null), e);
			}
			if (ps != null) {
				try { ps.close(); } catch (SQLException ex) { }
			}
			try { connection.close(); } catch (SQLException ex) { }
			throw new CollectionException(Provider.getErrorMessageByCode(1001, null), e);
		}
	}
	
	public static void updateSourceUrl(String objectid, String pluginid,
			String creatorid, String url) {
		HubHelper.updateFeedSourceUrl(objectid, pluginid, creatorid, url);		
	}
	
	public static IEntry getEntryById(String entryid) {
		return PluginHelper.getEntryById(entryid);
	}
	
	/**
	 * The object row is inserted first because insertNewData needs its returned id. A null id or
	 * any failure from either table reaches the caller as CoreException.
	 */
	public static String createNewObject(final String title, final String description, final String version, final String userName,
			final String url, final String concept, final String implementation, final boolean saved, final String collection, final String pluginid) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			String objectid = objectTable.addObject(title, description, version, userName, url, concept, implementation, saved, collection, pluginid);
			if(objectid == null){
				throw new CoreException("Error creating new object.");
			}
			ObjectdataTable dataTable = new ObjectdataTable();
			dataTable.insertNewData(objectid);
			return objectid;
		} catch (Exception ex) {
			throw new CoreException(ex);
		}
	}
	
	/**
	 * Like the update and ACL methods after it, this delegates once and rewraps any exception as
	 * CoreException, so callers handle a single checked type.
	 */
	public static void updatedObjectRating(final String objectid, final String value, final String login) throws CoreException{
		try {
			ObjectHelper.updateRating(objectid, value, login);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectConcept(final String objectid, final String concept) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.setConceptForObject(objectid, concept);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObject(final String objectid, final String title, final String description,
			final String version, final boolean pub) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateObject(objectid, title, description, version, pub);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}
	}
	
	public static void updateObjectTitle(final String objectid, final String title) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateTitle(objectid, title);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectDescription(final String objectid, final String description) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateDescription(objectid, description);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectVersion(final String objectid, final String version) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateVersion(objectid, version);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectAuthor(final String objectid, final String author) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateAuthor(objectid, author);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectAcf(final String objectid, final boolean enabled) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateAcf(objectid, enabled);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}

	}
	
	public static void updateObjectLastModified(final String objectid) throws CoreException{
		try {
			ObjectTable objectTable = new ObjectTable();
			objectTable.updateTimestamp(objectid);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}
	}
	public static void addUserAclForObject(final String author, final String objectid, final boolean r, final boolean w) throws CoreException{
		try {
			AclManager am = AclManager.getInstance();
			am.addUserAcl(author, objectid, r, w);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}
	}
	
	public static void setObjectAclToPrivate(String objectid) throws CoreException{
		try {
			AclManager.getInstance().makeObjectPrivate(objectid);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}			

	}
	
	public static void setObjectAclToPublic(String objectid) throws CoreException{
		try {
			AclManager.getInstance().makeObjectPublic(objectid);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}			
	}
	
	/**
	 * Deletes every ACL row of the object; until new rows are added, getObjectSelectionSQL's
	 * ANONYMOUS join no longer matches it.
	 */
	public static void clearAclForObject(final String objectid) throws CoreException{		
		try {
			AclsTable at = new AclsTable();
			at.deleteAllForObject(objectid);
		} catch (Exception ex) {
			throw new CoreException(ex);
		}	

	}
	
	public static String getErrorMessageByCode(int code, Locale locale){
		return Provider.getErrorMessageByCode(code, locale);
	}
	
	/**
	 * Unlike the static helpers, these three are instance methods; each delegates to the
	 * CollectionDelegator singleton.
	 */
	public ArrayList<String> findSubCollections(String collection) {
		return CollectionDelegator.getInstance().findSubCollections(collection);
	}

	public String findParentCollection(String fullCollectionName) {
		return CollectionDelegator.getInstance().findParentCollection(fullCollectionName);
	}

	public String findParentType(String objectType){
		return CollectionDelegator.getInstance().findParentType(objectType);
	}
	
	/**
	 * Base query for listings. The inner join on the ANONYMOUS ACL row leaves out any object
	 * without such a row, and that row's r value is returned as isPublic. The aliases (name,
	 * author, category) differ from the raw column names that sortMap uses.
	 */
	public static SQL getObjectSelectionSQL(){
		CompositeSQL sql = new CompositeSQL();
		sql.add(new PlainSQL("select objects.version, objects.title as name," +
				" objects.creatorid as author, objects.description," +
				"objects.objecttype as category, objects.timestamp, objects.url, " +
				"objects.objectid, objects.trackable, objects.trackedpermission, " +
				"objectdata.numcomments, objectdata.rating, objectdata.hits, objects.concept as documentationURL," +
				"objects.pluginid, objects.mimetype, acls.r as isPublic, objects.uuid " +
				"from objects INNER JOIN objectdata ON (objectdata.objectid = objects.objectid)" +
				" INNER JOIN acls ON (acls.objectid = objects.objectid and acls.groupname = 'ANONYMOUS') "));
		return sql;
	}

	/**
	 * The tag and category methods convert only HubException; runtime exceptions pass through
	 * unchanged.
	 */
	public static void deleteAllTagsForObject(String objectID) throws CoreException{
		try {
			TagsTable tagsTable =new TagsTable();
			tagsTable.deleteAllTagsForObject( objectID);
		} catch (HubException e) {
			throw new CoreException(e);
		}
	}
	
	public static void updateTagsForObject(String objectid, String userName, List<String> tags) throws CoreException{
		try {
			TagsTable tagsTable =new TagsTable();
			tagsTable.updateTagsForObject(objectid, userName, tags);
		} catch (HubException e) {
			throw new CoreException(e);
		}
	}
	
	public static void deleteAllCategoriesForObject(String objectID) throws CoreException{
		try {
			CategoryTable categoryTable = new CategoryTable();
			categoryTable.deleteAllCategoriesForObject(objectID);
		} catch (HubException e) {
			throw new CoreException(e);
		}
	}
	
	public static List<Map<String, String>> getAllNamesIDs(){
		CategoryNamesTable categoryNamesTable = new CategoryNamesTable();
		return categoryNamesTable.getAllNamesIDs();
	}
	
	public static String getCategoryIdByName(String category){
		CategoryNamesTable categoryNamesTable = new CategoryNamesTable();
		return categoryNamesTable.getIdByName(category);
	}
	
	public static void addCategoryForObject(String categoryId, String objectid, String userName) throws CoreException{
		try {
			CategoryTable categoryTable = new CategoryTable();
			categoryTable.addCategoryForObject(categoryId, objectid, userName);
		} catch (HubException e) {
			throw new CoreException(e);
		}
	}
	
	public static String getObjectAuthor(String objectid){
		return ObjectHelper.getObjectAuthor(objectid, null);
	}
	
	public static String createGenerationURL(String objectid, String pluginid){
		return PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
	}

	/**
	 * A fragment with exactly one placeholder, bound as a string at the index it is given. text
	 * must hold a single "?" or the binding goes out of step. isEmpty is always false.
	 */
	public static class SimpleUserSQL implements SQL{

		String user;
		String s;
		
		public SimpleUserSQL(String s, String u){
			this.s = s;
			this.user = u;
		}
		public boolean isEmpty() {
			return false;
		}
		
		public void setParams(PreparedStatement ps, int i) throws SQLException {
			ps.setString(i, this.user);
		}
		
		public String text() {
			return this.s;
		}
		
	}
	
	/**
	 * Free-text match of one term across thirteen fields. sub selects the variant with ESCAPE
	 * clauses. Both variants have thirteen placeholders in the same order, and setParams binds one
	 * value to each.
	 */
	public static class QuerySimpleUserSQL implements SQL{

		boolean sub;
		String term;
		
		public QuerySimpleUserSQL(boolean sub, String term){
			this.sub = sub;
			this.term = term;
		}
		public boolean isEmpty() {
			return false;
		}
		
		// one value per placeholder in text()
		public void setParams(PreparedStatement ps, int i) throws SQLException {
			// Only the first value, for title, goes through DBHelper.escapeSQLWildcardTerm when
			// sub is set. The remaining twelve get the term exactly as buildTerm produced it.
			if (sub) {
				String tmp = DBHelper.escapeSQLWildcardTerm(term);
				ps.setString(i++, tmp);
			} else {
				ps.setString(i++, term);
			}

			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);
			ps.setString(i++, this.term);

		}
		
		public String text() {
			// In Java '\\' is a single backslash, so SQL sees ESCAPE '\', which matches the
			// escapes buildTerm adds.
			if (sub) {
			return 
			"(objects.title LIKE ? ESCAPE '\\' OR "
				+"objects.description LIKE ? ESCAPE '\\' OR "
				+"objects.objectid = ? OR "
				+"(upper(objects.mimetype) LIKE upper(?) ESCAPE '\\')  OR "
				+"(objects.objectid IN (SELECT objectid FROM categories WHERE categoryid IN (SELECT categoryid FROM categorynames WHERE upper(categoryname) LIKE upper(?) ESCAPE '\\'))) OR "
				+"(objects.creatorid LIKE ? ESCAPE '\\') OR "
				+"(objects.objectid IN (SELECT objectid FROM tags WHERE upper(tagname) LIKE upper(?) ESCAPE '\\')) OR "
				+"(objects.objecttype LIKE ? ESCAPE '\\') OR "
				+"(upper(objects.category) LIKE upper(?) ESCAPE '\\') OR "
				+"(objects.pluginid LIKE ? ESCAPE '\\') OR "
				+"(objects.objectid IN (SELECT objectid FROM params WHERE upper(prompt) LIKE upper(?) ESCAPE '\\') ) OR "
				+"(objects.objectid IN (select objectid from params where prompt = 'URL' and upper(value) LIKE upper(?) ESCAPE '\\')) OR "
				+"(objects.uuid like ? ESCAPE '\\')" 
			+")";			
			} else {
				return 
				"(objects.title LIKE ? OR "
					+"objects.description LIKE ? OR "
					+"objects.objectid = ? OR "
					+"(upper(objects.mimetype) LIKE upper(?))  OR "
					+"(objects.objectid IN (SELECT objectid FROM categories WHERE categoryid IN (SELECT categoryid FROM categorynames WHERE upper(categoryname) LIKE upper(?)))) OR "
					+"(objects.creatorid LIKE ?) OR "
					+"(objects.objectid IN (SELECT objectid FROM tags WHERE upper(tagname) LIKE upper(?))) OR "
					+"(objects.objecttype LIKE ?) OR "
					+"(upper(objects.category) LIKE upper(?)) OR "
					+"(objects.pluginid LIKE ?) OR "
					+"(objects.objectid IN (SELECT objectid FROM params WHERE upper(prompt) LIKE upper(?)) ) OR "
					+"(objects.objectid IN (select objectid from params where prompt = 'URL' and upper(value) LIKE upper(?))) OR "
					+"(objects.uuid like ?)" 
				+")";				
			}
		}
		
	}
	
	/**
	 * Matches object types for each sub-collection name, using three placeholders per name; size
	 * must not exceed cols.size(). Example: cols "a" and "a.b" give two OR-joined groups bound
	 * with "a.%", "a", "a.%", "a.b.%", "a.b", "a.b.%". A type therefore matches its own name or
	 * any name below it after a dot.
	 */
	public static class SubCollectionListSQL implements SQL{
		
		int size;
		ArrayList<String> cols;
		
		public SubCollectionListSQL(int size, ArrayList<String> cols){
			this.size = size;
			this.cols = cols;
		}
		public boolean isEmpty() {
			return false;
		}
		

		public void setParams(PreparedStatement ps, int i) throws SQLException {
			for(int j =0; j<size; j++){
				String pref = cols.get(j);
				ps.setString(i++,pref +"."+ "%");
				ps.setString(i++,pref);
				ps.setString(i++,pref +"."+ "%");
			}
		}
		
		public String text() {
			String q = "";
			for (int i = 0; i < size; i++) {
				
				// " OR" is written only between groups, so a single sub-collection produces no
				// leading OR.
				if (i != 0) {
					q += " OR";
				}
				q += " (objects.objecttype LIKE ? ESCAPE '\\' OR objects.objecttype = ? OR objects.objecttype LIKE ? ESCAPE '\\') ";
				
			}
			
			return q;
		}
		
	}
}
