/*
 * Builds SQL fragments that filter, order and restrict catalog objects, and wraps table and
 * manager calls that create and update objects, tags, categories and ACLs. Each fragment is an SQL
 * value holding text plus a setParams step that binds its placeholders in order. Callers join
 * fragments with CompositeSQL after the base query from getObjectSelectionSQL, then pass the
 * result to executePreparedStatement, which prepares the whole text and binds from index 1.
 * Because of this, the order of "?" marks in the text must match the order of the bind calls. A
 * null fragment means nothing can match, while an empty one means no restriction.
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
import com.ibm.mashuphub.data.OneParamSQL;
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

public class CollectionHelper {
  
  private static final Log log = LogFactory.getLog(CollectionHelper.class);
  /**
   * Read once when the class loads, so a later change to the log level does not turn these debug
   * lines on or off.
   */
  private static boolean isDebug = log.isDebugEnabled();
  
  /**
   * Maps the sort keys callers pass to qualified column names; getOrderBy only emits values found
   * here, so an unknown key adds no ORDER BY at all. Both "name" and "title" sort on
   * objects.title.
   */
  private static Map<String, String> sortMap = new HashMap<String, String>();
  
  static {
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
  
  private CollectionHelper() {
  }
  
  /**
   * Current login from UserManager; canUserEditObject treats a null result as no logged-in user.
   */
  public static String getUser() {
    return UserManager.getUserLogin();
  }
  
  /**
   * Copies only the "param" entry, the same key that getWithParamsSelect checks later.
   */
  public static HashMap<String, Object> retrieveAdditionalSearchParameters(IFindContext context) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    if (context.getParameter("param") != null) {
      params.put("param", context.getParameter("param"));
    }
    return params;
  }
  
  /**
   * The id is parsed when setParams runs rather than here, so a non-numeric id fails with
   * NumberFormatException at bind time.
   */
  public static SQL getIDSelect(final String id) {
    return new OneParamSQL("objects.objectid = ?") {
      @Override
      public void setParam(PreparedStatement st, int i) throws SQLException {
        st.setInt(i, Integer.valueOf(id));
      }
    };
  }
  
  /**
   * Pulls a numeric object id out of a URL and matches on it, returning null if the id cannot be
   * found. Two forms are handled: a path segment "/entryid/<id>", and, when the text contains
   * "permalink", a query field "?entryid=<id>". Only searchTerm is read.
   */
  public static SQL getUrlSelect(String searchTerm, String userName, String id, String type, String sorting, boolean ascending, HashMap<String, Object> params) {
    int objectid = -1;
    if (!searchTerm.contains("permalink")) {
      try {
        // The offset 9 is the length of "/entryid/". If the marker is missing, indexOf returns -1,
        // so the cut starts at index 8 of the whole string.
        String tmp = searchTerm.substring(searchTerm.indexOf("/entryid/") + 9);
        // The id ends at the first "/", or failing that the first "?", or else the first "&". For
        // example, ".../entryid/42/view" gives "42".
        if (tmp.indexOf("/") > -1) {
          tmp = tmp.substring(0, tmp.indexOf("/"));
        } else if (tmp.indexOf("?") > -1) {
          tmp = tmp.substring(0, tmp.indexOf("?"));
        } else if (tmp.indexOf("&") > -1) {
          tmp = tmp.substring(0, tmp.indexOf("&"));
        }
        try {
          objectid = Integer.parseInt(tmp);
        } catch (Exception e) {
          // A non-numeric value with "-" is resolved through ObjectHelper.getObjectId. A value
          // without "-" leaves objectid at -1, so the query matches "objects.objectid = -1".
          if (tmp.contains("-")) {
            try {
              objectid = Integer.parseInt(ObjectHelper.getObjectId(tmp));
            } catch (Exception ex) {
              return null;
            }
          }
        }
      } catch (Exception e) {
        return null;
      }
    } else {
      try {
        // "?entryid=" is also 9 characters long. For example, "...?entryid=17&x=1" is cut at "&"
        // and gives 17.
        String tmp = searchTerm.substring(searchTerm.indexOf("?entryid=") + 9);
        if (tmp.indexOf("&") > -1) {
          tmp = tmp.substring(0, tmp.indexOf("&"));
        }
        objectid = Integer.parseInt(tmp);
      } catch (Exception e) {
        return null;
      }
    }
    return new IntParamSQL("objects.objectid = ?", objectid);
  }
  
  /**
   * Only sorting and ascending are used. A null or unknown key yields an empty PlainSQL, so
   * callers can always append the result; for example "rating" with ascending false gives " ORDER
   * BY objectdata.rating DESC".
   */
  public static SQL getOrderBy(String search, String userName, String type, String sorting, boolean ascending) {
    if (sorting != null) {
      String sort = sortMap.get(sorting);
      if (sort != null) {
        if (ascending) {
          return new PlainSQL(" ORDER BY " + sort + " ASC");
        }
        return new PlainSQL(" ORDER BY " + sort + " DESC");
      }
    }
    return new PlainSQL("");
  }
  
  /**
   * Finds the objects filed under a category name and returns null when there are none. The ids
   * are written straight into the text instead of bound, so ids 3 and 7 give "objects.objectid IN
   * (3,7)" with no parameters.
   */
  public static SQL getCategorySelect(String search) {
    List<Map<String, String>> objectids = new CategoryNamesTable().getObjectIdsByName(search);
    if (objectids.size() == 0) {
      return null;
    }
    CompositeSQL sql = new CompositeSQL();
    sql.add("objects.objectid IN (");
    for (int i = 0; i < objectids.size(); i++) {
      if (i != 0)
        sql.add(",");
      sql.add(objectids.get(i).get("objectid"));
    }
    sql.add(")");
    if (isDebug) {
      log.debug("getCategorySelect : " + sql);
    }
    return sql;
  }
  
  /**
   * A non-null search replaces userName as the creator to match. Null is returned only when both
   * are null.
   */
  public static SQL getUserSelect(String search, String userName) {
    if (search != null) {
      userName = search;
    }
    if (userName == null) {
      return null;
    }
    final String user = userName;
    CompositeSQL sql = new CompositeSQL();
    sql.add(new OneParamSQL("objects.creatorid = ?") {
      @Override
      public void setParam(PreparedStatement st, int i) throws SQLException {
        st.setString(i++, user);
      }
    });
    if (isDebug) {
      log.debug("getCategorySelect / Final SQL : " + sql);
    }
    return sql;
  }
  
  /**
   * Matches tag names case-insensitively as a substring by binding "%search%" in upper case. The
   * search text is used as is, so any "_" or "%" in it act as wildcards.
   */
  public static SQL getTagSelect(final String search) {
    if (search == null)
      return null;
    CompositeSQL sql = new CompositeSQL();
    sql
        .add(new OneParamSQL(
            "objects.objectid IN ( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? )") {
          @Override
          public void setParam(PreparedStatement st, int i) throws SQLException {
            String searchTerm = "%" + search + "%";
            st.setString(i, searchTerm.toUpperCase());
          }
        });
    if (isDebug) {
      log.debug("getTagSelect : " + sql);
    }
    return sql;
  }
  
  public static SQL getSavedSelect() {
    return new PlainSQL("objects.saved = 1");
  }
  
  /**
   * Admins get an empty composite, which means no restriction. Everyone else sees only objects
   * with an r=1 ACL row for one of their groups or their own name, minus objects where their name
   * has an r=0 row. With groups G1 and G2 and user u, the text is "(objects.objectid IN (select
   * ... A.r=1 AND (A.groupname in (?,?) OR A.username=?) AND NOT EXISTS (... B.username=? AND
   * A.objectid=B.objectid)))", bound as G1, G2, u, u.
   */
  public static SQL getACLSelect(final String userName) {
    final String user = userName;
    CompositeSQL sql = new CompositeSQL();
    if (!isAdmin()) {
      sql.add("(");
      sql.add("objects.objectid IN (select objectid from acls A where A.r=1 AND (");
      
      String[] groups = getGroups();
      // Holds "" until one alternative has been written, so " OR " only appears between
      // alternatives.
      String or = "";
      if (groups.length > 0) {
        sql.add(or + "A.groupname in (");
        boolean first = true;
        for (final String g : groups) {
          // Each group gets its own OneParamSQL: a bare "?" for the first and ",?" for the rest.
          // Binding therefore follows the order of the groups array.
          String placeholder = ",?";
          if (first)
            placeholder = "?";
          
          sql.add(new OneParamSQL(placeholder) {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
              st.setString(i, g);
            }
          });
          first = false;
        }
        sql.add(")");
        or = " OR ";
      }
      if (user != null) {
        sql.add(new OneParamSQL(or + "A.username=?") {
          @Override
          protected void setParam(PreparedStatement st, int i) throws SQLException {
            st.setString(i, user);
          }
        });
        or = " OR ";
      }
      sql.add(")");
      
      // The correlated NOT EXISTS lets a user's own r=0 row on an object override any r=1 group
      // grant for that same object.
      if (user != null) {
        sql.add(" AND NOT EXISTS (SELECT objectid FROM acls B WHERE B.r=0 AND ");
        sql.add(new OneParamSQL("B.username=?") {
          @Override
          protected void setParam(PreparedStatement st, int i) throws SQLException {
            st.setString(i, user);
          }
        });
        sql.add(" AND A.objectid=B.objectid)");
      }
      sql.add("))");
    }
    return sql;
  }
  
  /**
   * User's favorites or not
   * 
   * @param searchTerm
   * @param userName
   * @return user's favorites or null
   */
  public static SQL getFavoritesSelect(String searchTerm, final String userName) {
    // Anonymous callers and a null userName get null. Otherwise the user's favorites are matched,
    // ANDed with the keyword filter from searchTerm when that filter is not empty.
    if (userName == null || !isAuthenticated())
      return null;
    CompositeSQL sql = new CompositeSQL();
    sql.add("(");
    sql.add(new OneParamSQL("objects.objectid in (select objectid from favorites where favorites.creatorid = ?)") {
      @Override
      public void setParam(PreparedStatement st, int i) throws SQLException {
        st.setString(i, userName);
      }
    });
    sql.add(")");
    
    SQL predefined = getPredefinedSelect(searchTerm);
    if (predefined == null)
      return null;
    if (!predefined.isEmpty()) {
      sql.add(" AND ");
      sql.add(predefined);
    }
    if (isDebug) {
      log.debug("getFavoritesSelect : " + sql);
    }
    return sql;
  }
  
  /**
   * A null searchTerm or "*" gives an empty composite, meaning no keyword filter. Otherwise the
   * text is split on single spaces, and each piece must match the title, description, creator, a
   * comment title or text, or a tag. For example "foo bar" gives two six-placeholder groups joined
   * by AND, bound as "%FOO%" six times and then "%BAR%" six times. An empty piece between two
   * spaces becomes "%%".
   */
  public static SQL getPredefinedSelect(String searchTerm) {
    CompositeSQL sql = new CompositeSQL();
    if ("*".equals(searchTerm))
      return sql;
    if (searchTerm != null) {
      String[] terms = searchTerm.split(" ");
      for (final String t : terms) {
        // Any "_" or "%" in the term are backslash-escaped by buildTerm, and the ESCAPE form of
        // the predicate is chosen, so those characters match literally.
        final boolean hasMetaChars = hasLikeMetaChars(t);
        final String term = buildTerm(t, hasMetaChars);
        if (!sql.isEmpty()) {
          sql.add(" AND ");
        }
        sql.add(new SQL() {
          @Override
          public boolean hasParams() {
            return true;
          }
          
          @Override
          public String text() {
            // The text is built on every call, so the MySQL check runs when the query is assembled
            // rather than when the fragment is created.
            String pred = "";
            if (hasMetaChars) {
              pred = "(UPPER(objects.title) LIKE ? ESCAPE '\\' OR UPPER(objects.description) LIKE ? ESCAPE '\\' OR UPPER(objects.creatorid) LIKE ? ESCAPE '\\' "
                  + "OR objects.objectid IN (SELECT comments.objectid FROM comments "
                  + "WHERE UPPER(comments.commenttitle) LIKE ? ESCAPE '\\' OR UPPER(comments.commenttext) LIKE ? ESCAPE '\\') OR "
                  + "objects.objectid IN ( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? ESCAPE '\\'))";
              // MySQL reads '\' as an unended literal; the backslash is its LIKE escape already
              if (DataSrcFactory.getDataSource().isMysql) pred = pred.replace(" ESCAPE '\\'", "");
            } else {
              pred = "(UPPER(objects.title) LIKE ? OR UPPER(objects.description) LIKE ? OR UPPER(objects.creatorid) LIKE ? "
                  + "OR objects.objectid IN (SELECT comments.objectid FROM comments "
                  + "WHERE UPPER(comments.commenttitle) LIKE ? OR UPPER(comments.commenttext) LIKE ?) OR objects.objectid IN "
                  + "( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ?))";
            }
            return pred;
          }
          
          @Override
          public int setParams(PreparedStatement st, int i) throws SQLException {
            // There are exactly six bind calls, matching the six "?" in both predicate forms. The
            // value is upper-cased to line up with the UPPER(...) columns, and upper-casing leaves
            // the escaping backslashes unchanged.
            String uTerm = term.toUpperCase();
            st.setString(i++, uTerm);
            st.setString(i++, uTerm);
            st.setString(i++, uTerm); // user id
            st.setString(i++, uTerm);
            st.setString(i++, uTerm);
            st.setString(i++, uTerm);
            return i;
          }
          
          @Override
          public boolean isEmpty() {
            return false;
          }
          
          @Override
          public String toString() {
            return text();
          }
        });
      }
    }
    if (isDebug) {
      log.debug("getPredefinedSelect : " + sql);
    }
    return sql;
  }
  
  /**
   * Object type filtering
   * 
   * @param fullCollection
   * @return SQL matching any of the sub collection types, or null if there are none
   */
  public static SQL getObjectTypeSelect(final String fullCollection) {
    CompositeSQL sql = new CompositeSQL();
    final ArrayList<String> types = CollectionDelegator.getInstance().findSubCollections(fullCollection);
    if (types.isEmpty()) {
      return null;
    }
    final int size = types.size();
    sql.add(" ( ");
    sql.add(new SQL() {
      @Override
      public boolean hasParams() {
        return true;
      }
      
      @Override
      public String text() {
        String ssql = "objects.objecttype = ?";
        for (int i = 1; i < size; i++)
          ssql = ssql + " OR objects.objecttype = ?";
        return ssql;
      }
      
      @Override
      public int setParams(PreparedStatement st, int i) throws SQLException {
        for (String type : types) {
          st.setString(i++, type);
        }
        return i;
      }
      
      @Override
      public boolean isEmpty() {
        return false;
      }
      
      @Override
      public String toString() {
        return text();
      }
    });
    sql.add(" ) ");
    String pluginId = CollectionDelegator.getInstance().findPluginId(fullCollection);
    // The plugin filter is added only when the delegator reports a plugin for the collection.
    if (pluginId != null) sql.add(new IntParamSQL(" AND objects.pluginid = ? ", pluginId));
    return sql;
  }
  
  /**
   * Classifies an object's ACL rows: -1 is private, 1 is public and 0 is anything else. A null
   * creator gives 0. A later row for the same group overwrites earlier flags. For example, rows
   * creator r=1 e=1, ANONYMOUS r=1 e=0 and REGISTERED r=1 e=0 give 1; switching both group rows to
   * r=0 e=0 gives -1; no rows gives 0.
   */
  public static int getACLLevel(String entryid, String creator) {
    if (creator == null)
      return 0;
    
    List<Map<String, String>> rows = new AclsTable().getObjectRows(entryid);
    boolean creatorCanReadAndWrite = false;
    boolean registeredGroupCanReadButNotWrite = false;
    boolean anonymousGroupCanReadButNotWrite = false;
    boolean registeredGroupCannotReadAndWrite = false;
    boolean anonymousGroupCannotReadAndWrite = false;
    
    for (Map<String, String> row : rows) {
      boolean read = "1".equals(row.get("r"));
      boolean edit = "1".equals(row.get("e"));
      String groupName = row.get("groupname");
      String username = row.get("username");
      
      // Any row that is neither the creator's nor one of the two built-in groups ends the scan at
      // once with 0.
      if (creator.equals(username)) {
        // The creator of the object
        creatorCanReadAndWrite = (read && edit);
      } else if ("ANONYMOUS".equals(groupName)) {
        anonymousGroupCanReadButNotWrite = (read && !edit);
        anonymousGroupCannotReadAndWrite = (!read && !edit);
      } else if ("REGISTERED".equals(groupName)) {
        registeredGroupCanReadButNotWrite = (read && !edit);
        registeredGroupCannotReadAndWrite = (!read && !edit);
      } else {
        // users/groups things we don't know what those are.
        return 0;
      }
    }
    if (creatorCanReadAndWrite && registeredGroupCannotReadAndWrite && anonymousGroupCannotReadAndWrite) {
      // private
      return -1;
    }
    if (creatorCanReadAndWrite && registeredGroupCanReadButNotWrite && anonymousGroupCanReadButNotWrite) {
      // public
      return 1;
    }
    // custom or something we don't understand.
    return 0;
  }
  
  /**
   * Without a logged-in user, this returns false without consulting AclManager.
   */
  public static boolean canUserEditObject(String objectId) {
    String user = getUser();
    if (user == null) {
      return false;
    }
    
    return AclManager.getInstance().canUserEditObject(objectId, user);
  }
  
  /**
   * When "param" is present, a value of "0" selects objects that have no params row with prompt
   * 'Y', and any other value selects objects that have one. With no "param", the empty composite
   * adds no condition.
   */
  public static SQL getWithParamsSelect(HashMap<String, Object> params) {
    CompositeSQL sql = new CompositeSQL();
    if (params.get("param") != null) {
      String negative = "";
      // The check uses String equality, so a non-String value never counts as "0".
      if ("0".equals(params.get("param")))
        negative = "NOT";
      sql.add("objects.objectid " + negative
          + " IN (SELECT params.objectid from params WHERE UPPER(params.prompt)='" + "Y" + "')");
    }
    return sql;
  }
  
  public static boolean hasLikeMetaChars(String expr) {
    if (expr == null)
      return false;
    // Only "_" and "%" count, because those are the LIKE wildcards that buildTerm escapes.
    return expr.contains("_") || expr.contains("%");
  }
  
  /**
   * Wraps the text for substring LIKE matching. For example, "a_b" with escaping gives "%a\_b%",
   * and without escaping gives "%a_b%".
   */
  public static String buildTerm(String expr, boolean bEscape) {
    String term = expr;
    if (bEscape) {
      term = term.replace("_", "\\_");
      term = term.replace("%", "\\%");
    }
    return "%" + term + "%";
  }
  
  /**
   * Is a user authenticated
   * 
   * @return true or false
   */
  public static boolean isAuthenticated() {
    return UserManager.isAuthenticated();
  }
  
  /**
   * Looks up the groups for the current login and turns them into an array in the list's order;
   * getACLSelect binds them in that same order.
   */
  public static String[] getGroups() {
    return UserManager.getInstance().getGroupsForUser(getUser()).toArray(new String[0]);
  }
  
  /**
   * These column readers rely on the labels in getObjectSelectionSQL, where "category" is the
   * alias of objects.objecttype.
   */
  public static String getID(ResultSet rs) throws SQLException {
    return rs.getString("objectid");
  }
  
  public static String getUUID(ResultSet rs) throws SQLException {
    return rs.getString("uuid");
  }
  
  public static String getCategory(ResultSet rs) throws SQLException {
    return rs.getString("category");
  }
  
  public static boolean isAdmin() {
    return UserManager.isAdmin();
  }
  
  /**
   * Prepares the text after DBHelper.injectSchema, binds every parameter starting at index 1, and
   * returns the open ResultSet. On success nothing here closes the statement or the connection, so
   * that is left to whoever consumes the ResultSet. On SQLException both are closed and error 1001
   * is raised as a CollectionException.
   */
  public static ResultSet executePreparedStatement(SQL sql) throws CollectionException {
    Connection connection = DataSrcFactory.getDataSource().getConnection();
    String s = "";
    if (sql != null) {
      s = sql.text();
      s = DBHelper.injectSchema(s);
    }
    PreparedStatement ps = null;
    try {
      if (s != null && !"".equals(s)) {
        ps = connection.prepareStatement(s);
        sql.setParams(ps, 1);
      }
      if (isDebug)
        log.debug(ps.toString());
      return ps.executeQuery();
    } catch (SQLException e) {
      if (ps != null) {
        try {
          ps.close();
        } catch (SQLException ignored) {
        }
      }
      try {
        connection.close();
      } catch (SQLException ignored) {
      }
      if (isDebug)
        log.debug(Provider.getErrorMessageByCode(1001, null), e);
      throw new CollectionException(Provider.getErrorMessageByCode(1001, null), e);
    }
  }
  
  public static void updateSourceUrl(String objectid, String pluginid, String creatorid, String url) {
    HubHelper.updateFeedSourceUrl(objectid, pluginid, creatorid, url);
  }
  
  public static IEntry getEntryById(String entryid) {
    return PluginHelper.getEntryById(entryid);
  }
  
  /**
   * Inserts the object row and then its objectdata row, which the base query's inner join needs.
   * Every failure, including the CoreException thrown for a null id, is caught and wrapped again
   * in a new CoreException.
   */
  public static String createNewObject(String title, String description, String version, String userName, String url, String concept, String implementation,
      boolean saved, String collection, String pluginid)
      throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      String objectid = objectTable.addObject(title, description, version, userName, url, concept, implementation, saved, collection, pluginid);
      if (objectid == null) {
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
   * Like the update helpers below, this turns any exception, runtime ones included, into a
   * CoreException with the original as its cause.
   */
  public static void updatedObjectRating(String objectid, String value, String login) throws CoreException {
    try {
      ObjectHelper.updateRating(objectid, value, login);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectConcept(String objectid, String concept) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.setConceptForObject(objectid, concept);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObject(String objectid, String title, String description, String version, boolean pub) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateObject(objectid, title, description, version, pub);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectTitle(String objectid, String title) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateTitle(objectid, title);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectDescription(String objectid, String description) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateDescription(objectid, description);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectVersion(String objectid, String version) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateVersion(objectid, version);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectAuthor(String objectid, String author) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateAuthor(objectid, author);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void updateObjectAcf(String objectid, boolean enabled) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateAcf(objectid, enabled);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  /**
   * Stamps the object's modification time, which is the column the "updated" sort key orders by.
   */
  public static void updateObjectLastModified(String objectid) throws CoreException {
    try {
      ObjectTable objectTable = new ObjectTable();
      objectTable.updateTimestamp(objectid);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void addUserAclForObject(String author, String objectid, boolean r, boolean w) throws CoreException {
    try {
      AclManager.getInstance().addUserAcl(author, objectid, r, w);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void setObjectAclToPrivate(String objectid) throws CoreException {
    try {
      AclManager.getInstance().makeObjectPrivate(objectid);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  public static void setObjectAclToPublic(String objectid) throws CoreException {
    try {
      AclManager.getInstance().makeObjectPublic(objectid);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  /**
   * With no ACL rows left, getACLLevel returns 0, and the object drops out of
   * getObjectSelectionSQL because of its inner join on the ANONYMOUS row.
   */
  public static void clearAclForObject(String objectid) throws CoreException {
    try {
      new AclsTable().deleteAllForObject(objectid);
    } catch (Exception ex) {
      throw new CoreException(ex);
    }
  }
  
  /** Returns message for the specified error code. */
  public static String getErrorMessageByCode(int code, Locale locale) {
    return Provider.getErrorMessageByCode(code, locale);
  }
  
  /**
   * Finds all object types that are of the given type or a sub type of it.
   * 
   * @param collection - can be the type reflectors are querying against or it
   *          can be collection:type
   * @return a list of all subCollections (and itself)
   */
  public ArrayList<String> findSubCollections(String collection) {
    // A thin instance wrapper over CollectionDelegator; getObjectTypeSelect calls the delegator
    // directly instead.
    return CollectionDelegator.getInstance().findSubCollections(collection);
  }
  
  /**
   * Finds the parent collection of the requested collection.
   * 
   * @param fullCollectionName
   * @return the parent collection
   */
  public String findParentCollection(String fullCollectionName) {
    return CollectionDelegator.getInstance().findParentCollection(fullCollectionName);
  }
  
  public String findParentType(String objectType) {
    return CollectionDelegator.getInstance().findParentType(objectType);
  }
  
  /**
   * The base SELECT that the filters are appended to. The inner joins drop any object that lacks
   * an objectdata row or an ANONYMOUS ACL row. isPublic is that ANONYMOUS row's r flag, and the
   * aliases name, author and category are the labels the column readers above expect.
   */
  public static SQL getObjectSelectionSQL() {
    CompositeSQL sql = new CompositeSQL();
    sql
        .add(new PlainSQL(
            "select objects.version, objects.title as name, objects.creatorid as author, objects.description,objects.objecttype as category, objects.timestamp, objects.url, objects.objectid, objects.trackable, objects.trackedpermission, objectdata.numcomments, objectdata.rating, objectdata.hits, objects.concept as documentationURL,objects.pluginid, objects.mimetype, acls.r as isPublic, objects.uuid from objects INNER JOIN objectdata ON (objectdata.objectid = objects.objectid) INNER JOIN acls ON (acls.objectid = objects.objectid and acls.groupname = 'ANONYMOUS') "));
    return sql;
  }
  
  /**
   * Only HubException is wrapped here; runtime exceptions pass through unchanged, unlike the
   * object update helpers.
   */
  public static void deleteAllTagsForObject(String objectID) throws CoreException {
    try {
      new TagsTable().deleteAllTagsForObject(objectID);
    } catch (HubException e) {
      throw new CoreException(e);
    }
  }
  
  public static void updateTagsForObject(String objectid, String username, List<String> new_tags) throws CoreException {
    try {
      new TagsTable().updateTagsForObject(objectid, username, new_tags);
    } catch (HubException e) {
      throw new CoreException(e);
    }
  }
  
  /**
   * Will delete all categories for this objectID
   * 
   * @param objectID - id of the object whose categories are deleted
   * @throws CoreException 
   */
  
  public static void deleteAllCategoriesForObject(String objectID) throws CoreException {
    try {
      new CategoryTable().deleteAllCategoriesForObject(objectID);
    } catch (HubException e) {
      throw new CoreException(e);
    }
  }
  
  public static List<Map<String, String>> getAllNamesIDs() {
    return new CategoryNamesTable().getAllNamesIDs();
  }

  /**
   * The argument is passed to CategoryNamesTable.getIdByName as a category name.
   */
  public static String getCategoryIdByName(String id) {
    return new CategoryNamesTable().getIdByName(id);
  }
  
  public static void addCategoryForObject(String cid, String objectid, String login) throws CoreException{
    try {
      new CategoryTable().addCategoryForObject(cid, objectid, login);
    } catch (HubException e) {
      throw new CoreException(e);
    }
  }

  /**
   * Passes null as the second argument to ObjectHelper.getObjectAuthor.
   */
  public static String getObjectAuthor(String id) {
    return ObjectHelper.getObjectAuthor(id, null);
  }
  
  /**
   * Builds the generation URL from the configured base URL together with the object and plugin
   * ids.
   */
  public static String createGenerationURL(String objectid, String pluginid) {
    return PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
  }

}
