/*
 * Serves Atom collection requests (create, delete, update, search and fetch by id) by building SQL
 * over the objects, objectdata and acls tables and turning matching rows into Atom entries. Each
 * public operation opens a connection with openConnection and gets a statement from
 * createStatement. That statement comes from prepareSQLStatement, which joins a base select, WHERE
 * conditions from the search-type, ACL, saved, param and object-type hooks, and an ORDER BY. Each
 * row goes to the subclass's fillEntry, and completeEntry then adds categories, tags, metadata,
 * related entries and a permission. SQL failures become CollectionPluginException, and the
 * connection is closed in a finally block. On their success paths, update and delete also drop the
 * id from the default cache when one exists.
 */
package com.ibm.mashuphub.atom;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.OneParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.plugin.BaseCollectionPlugin;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** This is a base class for REST support for the feed handler using server-side SQL to filter and search on the data set.
 * This class makes a lot of assumptions over the structure of the data, and how the data is filtered and queried.
 */
public abstract class SimpleSQLCollectionPlugin extends BaseCollectionPlugin {

    /**
     * Returns a fixed license notice string and reads no state.
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Shared by all instances; SQL text and failures are logged at debug level only behind an
     * isDebugEnabled check.
     */
    private static final Log log = LogFactory.getLog(SimpleSQLCollectionPlugin.class);
    /**
     * Maps the public sort keys to the SQL expressions that getOrderBy pastes into ORDER BY. Text
     * columns are wrapped in UPPER so they order without regard to case, and "name" and "title"
     * resolve to the same expression. Lookups are case-sensitive, so a key such as "Rating" finds
     * nothing and gives no ordering.
     */
    private static Map<String, String> sortMap = new HashMap<String, String>();
    /**
     * Sort keys advertised through getMetaInfo().getSortings(); each one is a key of sortMap, so
     * any advertised sorting yields an ORDER BY clause.
     */
    private String[] sortings = new String[] {"version", "id", "category", "name", "author", "description", "downloadurl", "numcomments",
                    "rating", "usecount", "title", "updated" };
    /**
     * Search types advertised through getMetaInfo(). This field shadows the constructor parameter
     * of the same name, so the varargs given to the constructor go only to the base class and
     * getMetaInfo returns this fixed array. prepareSQLStatement routes the named types to their
     * own select builders.
     */
    private String[] searchTypes = new String[] {"", "category", "tag", "user", "favorites", "byurl", "recent", "top", "popular", "discussed", "republish"};
    static {
        // Filled once at class load. Only these fixed expressions, not text from the request, are
        // concatenated into the ORDER BY clause by getOrderBy.
        sortMap.put("version", "objects.version");
        sortMap.put("id", "objects.objectid");
        sortMap.put("category", "objects.objecttype");
        sortMap.put("name", "UPPER(objects.title)");
        sortMap.put("author", "UPPER(objects.creatorid)");
        sortMap.put("description", "objects.description");
        sortMap.put("downloadurl", "objects.url");
        sortMap.put("documentationurl", "objects.concept");
        sortMap.put("numcomments", "objectdata.numcomments");
        sortMap.put("rating", "objectdata.rating");
        sortMap.put("usecount", "objectdata.hits");
        sortMap.put("title", "UPPER(objects.title)");
        sortMap.put("updated", "objects.timestamp");
    }

    /**
     * Hands the search types to BaseCollectionPlugin; nothing else is initialised here.
     */
    public SimpleSQLCollectionPlugin(String... searchTypes) {
        super(searchTypes);
    }

    /**
     * Creation happens in two phases. executeCreate writes the record and returns its id, and then
     * the row is read back through the single-id statement to build the returned entry. The first
     * row fills the entry. An id that differs (ignoring case) from the stored one logs message
     * 1003, and a second row logs 1004. If no row comes back, error 1001 is reported and no entry
     * is completed. completeEntry runs only after the result set and statement are closed, but on
     * the same connection.
     */
    @Override
    public final void create(CreateContext context) throws CollectionPluginException {
        // The category is used only as an argument to executeCreate.
        String category = context.getCategory();
        AbderaContext c = null;
        if(context instanceof AbderaContext)
            c = (AbderaContext) context;
        Connection connection = null;
        try {
            connection = openConnection();
            String id = executeCreate(connection, category, context);
            if(log.isInfoEnabled())
                log.info("Created record id " + id);
            // Uses the private overload, which builds a statement with only the id filter: no
            // search type, no terms, and the default title ordering.
            PreparedStatement ps = createStatement(connection, id, getCollection());
            Entry entry = null;
            try {
                ResultSet rs = ps.executeQuery();
                try {
                    if(rs.next()) {
                        String dataBaseId = getID(rs);
                        boolean editable = isEditable(rs);
                        // The entry carries the id returned by executeCreate, not the id read back
                        // from the row.
                        entry = context.createNewEntry(id, editable);
                        if(!id.equalsIgnoreCase(dataBaseId))
                            log.warn(Provider.getErrorMessageByCode(1003, Provider.getRequestLocale(c.getRequest())));
                        fillEntry(c, context.getFactory(), rs, entry);
                        // More than one row for a single id means the id is not unique; only the
                        // first row is used.
                        if(rs.next())
                            log.warn(Provider.getErrorMessageByCode(1004, Provider.getRequestLocale(c.getRequest())));
                    } else {
                        // On return, the inner finally blocks close the result set and statement
                        // first, and then the outer finally closes the connection.
                        context.reportError(1001, Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())));
                        return;
                    }
                } finally {
                    rs.close();
                }
            } finally {
                if(ps != null)
                    ps.close();
            }
            // Runs after the cursor is closed, so the helper queries in completeEntry never run
            // while this statement's result set is open.
            completeEntry(c, context.getFactory(), id, entry, connection, getNamespaceUrl());
        } catch (SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())),
                            e);
        } finally {
            // closeConnection reports a close failure as CollectionPluginException, which leaves
            // this finally block. The catch only handles an SQLException that an override of
            // closeConnection might throw.
            try {
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(Provider.getErrorMessageByCode(1002, Provider.getRequestLocale(c.getRequest())),
                                e);
            }
        }
    }

    /** Invoked when a new entry should be created based on the context. It should return a database record id, which is then used to fetch all values necessary for creating the entry.
     * @param connection the connection for database operations. DO NOT CLOSE!
     */
    protected String executeCreate(Connection connection, String category, CreateContext context) {
        // The default returns null, so a subclass that supports creation must override this. The
        // connection belongs to create, which closes it.
        return null;
    }

    /**
     * Deletion runs executeDelete and then removes the id from the default cache. The cache is
     * cleared even when zero rows were deleted. A CacheException is only logged, so the delete
     * still counts as successful. A HubException from the delete is wrapped in
     * CollectionPluginException before the cache is touched.
     */
    @Override
    public final void delete(DeleteContext context) throws CollectionPluginException {
        AbderaContext c = null;
        if(context instanceof AbderaContext)
            c = (AbderaContext) context;
        String id = context.getId();
        Connection connection = null;
        try {
            connection = openConnection();
            try {
                // The row count is used only for the info log and does not affect the outcome.
                int updatedRows = executeDelete(connection, id);
                if(log.isInfoEnabled())
                    log.info(updatedRows + " rows deleted for id " + id);
            } catch (HubException e) {
                if(log.isDebugEnabled())
                    log.debug("Unexpected Hub exception", e);
                throw new CollectionPluginException("Unexpected HUB exception", e);
            }
            try{
                CacheManager cacheManager = CacheManager.getInstance();
                // Both the manager and its default cache may be absent; in either case eviction is
                // skipped.
                Cache feedCache = cacheManager != null ? cacheManager.getDefaultCache() : null;
                if(feedCache!=null){
                    feedCache.remove(id);
                }
            }catch(CacheException ex){
                log.warn("Error on cache entry removal", ex);
            }
        } catch (SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())),
                            e);
        } finally {
            try {
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(Provider.getErrorMessageByCode(1002, Provider.getRequestLocale(c.getRequest())),
                                e);
            }
        }
    }

    /** Creates a delete statement for the given id. Returns null by default.
     * @param connection the connection for database operations. DO NOT CLOSE!
     * @throws SQLException
     */
    protected PreparedStatement createDeleteStatement(Connection connection, String id) throws SQLException {
        return null;
    }

    /**
     * The update first reads the row and refuses it with error 964 if it is found and not
     * editable. A missing row does not stop the update. After executeUpdate writes the changes,
     * the row is read again to build the returned entry and complete it. Only then is the cached
     * copy under the id removed. An IllegalArgumentException from executeUpdate's permission
     * checks is not caught here and propagates unchanged.
     */
    @Override
    public final void update(UpdateContext context) throws CollectionPluginException {
        AbderaContext c = null;
        if(context instanceof AbderaContext)
            c = (AbderaContext) context;
        // Passed only to executeUpdate; the default implementation does not use it when writing
        // fields.
        String category = context.getCategory();
        String id = context.getId();
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = openConnection();
            // The record is checked for editability first, then written and read back afterwards
            // to build the returned entry.
            ps = createStatement(connection, context.getId(), getCollection());
            rs = ps.executeQuery();
            if(rs.next() && !isEditable(rs)) {
                context.reportError(964, Provider.getErrorMessageByCode(964, Provider.getRequestLocale(c.getRequest())));
                return;
            }
            // The first result set and statement are closed before the variables are reused, so
            // the finally block only has to close the second pair.
            rs.close();
            ps.close();
            // The default executeUpdate always returns 0, so the logged count is 0 unless a
            // subclass overrides it.
            int updateCount = executeUpdate(connection, id, category, context, getNamespaceUrl());
            if(log.isInfoEnabled())
                log.info(updateCount + " rows was updated, when updateing record with id " + id);
            // The row is read again after writing so the returned entry reflects the stored values
            // rather than the request's input.
            ps = createStatement(connection, context.getId(), getCollection());
            rs = ps.executeQuery();
            if(rs.next()) {
                String dataBaseId = getID(rs);
                boolean editable = isEditable(rs);
                // This check repeats the one made before executeUpdate. A non-editable row
                // reports an error and skips completion and cache eviction.
                if(!editable) {
                    context.reportError(964, Provider.getErrorMessageByCode(964, Provider.getRequestLocale(c.getRequest())));
                    return;
                }
                // Unlike create, the entry is made without an id argument.
                Entry entry = context.createNewEntry();
                if(!id.equalsIgnoreCase(dataBaseId))
                    log.warn(Provider.getErrorMessageByCode(1003, Provider.getRequestLocale(c.getRequest())));
                fillEntry(c, context.getFactory(), rs, entry);
                if(rs.next())
                    log.warn(Provider.getErrorMessageByCode(1004, Provider.getRequestLocale(c.getRequest())));
                // The entry is completed before cache eviction, on the same connection, after
                // fillEntry has consumed the row.
                completeEntry(c, context.getFactory(), id, entry, connection, getNamespaceUrl());
                try{
                    CacheManager cacheManager = CacheManager.getInstance();
                    Cache feedCache = cacheManager != null ? cacheManager.getDefaultCache() : null;
                    if(feedCache!=null){
                        // The stale cached copy under this id is dropped; a CacheException only
                        // produces a warning.
                        feedCache.remove(id);
                    }
                }catch(CacheException ex){
                    log.warn("Error on cache entry removal", ex);
                }
            } else
                return;
        } catch (HubException e) {
            if(log.isDebugEnabled())
                log.debug("Unexpected Hub exception", e);
            throw new CollectionPluginException("Unexpected Hub exception", e);
        } catch (SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())),
                            e);
        } finally {
            // JDBC permits closing an already-closed result set or statement. When an exception is
            // thrown between the first close and the second query, these calls therefore do no
            // harm.
            try {
                if(rs != null)
                    rs.close();
                if(ps != null)
                    ps.close();
                if(connection != null)
                    closeConnection(connection);
            } catch (SQLException e) {
                log.warn(Provider.getErrorMessageByCode(1002, Provider.getRequestLocale(c.getRequest())),
                                e);
            }
        }
    }

    /**
     * The default treats every row as editable. Overrides can read columns of the current row. The
     * method is called for each row turned into an entry, and by update as a gate before writing.
     */
    protected boolean isEditable(ResultSet rs) throws SQLException {
        return true;
    }

    /** This method is called upon to create a database connection. By default takes a connection from pool provided by {@link DataSrcFactory} class.
     * @return the connection
     * @throws java.sql.SQLException
     */
    protected Connection openConnection() throws SQLException {
        // Takes a pooled connection from DataSrcFactory's data source; every public operation
        // opens exactly one and closes it in its finally block.
        return DataSrcFactory.getDataSource().getConnection();
    }

    /** Closes the connection
     * @param c the connection to close
     * @throws SQLException
     */
    protected void closeConnection(Connection c) throws SQLException, CollectionPluginException {
        // Accepts null so that finally blocks can call it when openConnection itself failed. The
        // error message is resolved with a null locale because no request is available here.
        try {
            if(c != null) {
                c.close();
            }
        } catch(SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, null), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, null), e);
        }
    }

    /** Method called to complete the entry based on a record returned by the SQL implementation.
     * @throws java.sql.SQLException
     */
    protected abstract void fillEntry(AbderaContext c, Factory factory, ResultSet rs, Entry entry) throws SQLException;

    /**
     * find walks the cursor from row 0 up to scrollTo. It reports each row index as present but
     * builds entries only for rows with selectFrom <= index < selectTo. For example, with
     * selectFrom 10, selectTo 20 and scrollTo 25, at most 25 rows are read and 25 indices
     * reported, and rows 10 to 19 become entries. Entries are completed only after the cursor and
     * statement are closed. A null statement, produced when no sub-collections exist, yields no
     * entries.
     */
    @Override
    public void find(FindContext context) throws CollectionPluginException {
        String searchTerms = context.getSearchTerms();
        String searchType = context.getSearchType();
        int selectFrom = context.getSelectFrom();
        int selectTo = context.getSelectTo();
        int scrollTo = context.getScrollTo();
        String sorting = context.getSorting();
        boolean ascending = context.isAscending();
        String fullCollectionPath = context.getFullCollectionPath();

        AbderaContext c = null;
        if(context instanceof AbderaContext)
            c = (AbderaContext) context;

        Connection connection = null;
        try {
            connection = openConnection();
            // Extra filters from the request (currently only "param") travel in this map to
            // getWithParamsSelect.
            HashMap<String,Object> params = retrieveAdditionalSearchParameters(context);
            // The id is null here, so prepareSQLStatement chooses by search type and applies the
            // object-type filter for fullCollectionPath.
            PreparedStatement ps = createStatement(connection, searchType, searchTerms, null, sorting, ascending, params, fullCollectionPath);
            // Entries are keyed by id, so a duplicate id in the result keeps the last row's entry.
            // A HashMap does not keep insertion order, so completion order is unspecified.
            Map<String, Entry> hm = new HashMap<String, Entry>();
            if(ps != null) {
                try {
                    ResultSet rs = ps.executeQuery();
                    try {
                        // scrollTo is tested before rs.next(), so the cursor is never advanced
                        // past scrollTo rows. A scrollTo of 0 reads nothing.
                        for(int i = 0; i < scrollTo && rs.next(); i++) {
                            context.reportPresentEntry(i);
                            if(selectFrom <= i && i < selectTo) {
                                String id = getID(rs);
                                String category = getCategory(rs);
                                boolean editable = isEditable(rs);
                                Entry entry = context.createFoundEntry(id, category, editable);
                                fillEntry(c, context.getFactory(), rs, entry);
                                hm.put(id, entry);
                            }
                        }
                    } finally {
                        rs.close();
                    }
                } finally {
                    ps.close();
                }
            }
            // Completion runs after the search cursor is closed, so the per-entry helper queries
            // on the same connection do not overlap the open result set.
            for(Map.Entry<String, Entry> e : hm.entrySet())
                completeEntry(c, context.getFactory(), e.getKey(), e.getValue(), connection, getNamespaceUrl());
        } catch (SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())),
                            e);
        } finally {
            try {
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(Provider.getErrorMessageByCode(1002, Provider.getRequestLocale(c.getRequest())),
                                e);
            }
        }
    }

    /**
     * Retrieve additional search parameters from the request
     * 
     * @param context Context of a search
     * @return HashMap[string,Object] containing additional search parameters
     */
    protected HashMap<String,Object> retrieveAdditionalSearchParameters(FindContext context){
	// Copies only the "param" request parameter. A non-Abdera context, a missing request or an
	// absent parameter yields an empty map, which leaves getWithParamsSelect adding no condition.
	HashMap<String,Object> params = new HashMap<String,Object>();
	if (context instanceof AbderaContext) {
	    AbderaContext c = (AbderaContext) context;
	    RequestContext request = c.getRequest();
	    if (request != null) {
	        String param = request.getParameter("param");
	        if (param!=null) {
	            // The parameter is read again from the request; the value is the same one just
	            // checked for null.
	            params.put("param",request.getParameter("param"));
    	    }
	    }
	}
	return params;
    }

    /**
     * findById looks up one record by the context's id. When a row is found, the entry is created
     * from its category and editability, filled, and completed using the id read from the row.
     * When no row is found, the method returns without creating an entry. A mismatched id logs
     * 1003, and a second row logs 1004.
     */
    @Override
    public final void findById(FindByIdContext context) throws CollectionPluginException {
        AbderaContext c = null;
        if(context instanceof AbderaContext)
            c = (AbderaContext) context;
        String fullCollectionPath = context.getFullCollectionPath();

        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = openConnection();
            // With a non-null id, prepareSQLStatement skips the object-type filter, so the
            // collection path has no effect on this query.
            ps = createStatement(connection, context.getId(), fullCollectionPath);
            rs = ps.executeQuery();
            if(rs.next()) {
                String id = getID(rs);
                String category = getCategory(rs);
                boolean editable = isEditable(rs);
                Entry entry = context.createFoundEntry(category, editable);
                // The comparison ignores case, so for example "ABC" and "abc" count as the same
                // id.
                if(!context.getId().equalsIgnoreCase(id))
                    log.warn(Provider.getErrorMessageByCode(1003, Provider.getRequestLocale(c.getRequest())));
                fillEntry(c, context.getFactory(), rs, entry);
                if(rs.next())
                    log.warn(Provider.getErrorMessageByCode(1004, Provider.getRequestLocale(c.getRequest())));
                completeEntry(c, context.getFactory(), id, entry, connection, getNamespaceUrl());
            } else
                return;
        } catch (SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, Provider.getRequestLocale(c.getRequest())),
                            e);
        } finally {
            try {
                if(rs != null)
                    rs.close();
                if(ps != null)
                    ps.close();
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(Provider.getErrorMessageByCode(1002, Provider.getRequestLocale(c.getRequest())),
                                e);
            }
        }
    }

    /**
     * completeEntry expects the entry's content element to have a first child, the catalog,
     * holding placeholder children looked up by name in namespaceURL. Categories and tags are
     * appended to their placeholders from database lookups. Object metadata and related entries
     * are added only when their placeholders exist. The permission is set to "read", raised to
     * "edit" for an authenticated user with edit rights. If the catalog is missing, message 961 is
     * logged and nothing is added.
     */
    protected void completeEntry(AbderaContext context, Factory factory, String id, Entry entry, Connection connection, String namespaceURL) {
        Element element = entry.getContentElement();
        Element catalog = element.getFirstChild();
        if(catalog != null) {
            Element cat = catalog.getFirstChild(new QName(namespaceURL, "categories"));
            Element tag = catalog.getFirstChild(new QName(namespaceURL, "tags"));
            Element permission = catalog.getFirstChild(new QName(namespaceURL, "permission"));
            Element objmetaEl = catalog.getFirstChild(new QName(namespaceURL, "objectmeta"));
            Element relatedEntriesEl = catalog.getFirstChild(new QName(namespaceURL, "relatedEntries"));
            // The indent argument is not forwarded to ObjectHelper by getCategories.
            List<String> categories = getCategories(connection, id, "");
            for(int i=0;i<categories.size();i++) {
                QName category = new QName(namespaceURL, "category");
                // Each category name becomes its own child element of the categories placeholder,
                // in the order the helper returns them.
                Element  e_category = factory.newElement(category, cat);
                e_category.setText(categories.get(i));
            }

            String[] tags = getTags(connection, id, "");
            for(int i=0;i<tags.length;i++) {
                QName t = new QName(namespaceURL, "tag");
                Element e_tag  = factory.newElement(t, tag);
                e_tag.setText(tags[i]);
            }

            if(objmetaEl!=null) {
                List<Map<String,String>> objectmeta = null;
                objectmeta = getObjectMeta(connection,id);
                for(int i=0;i<objectmeta.size();i++) {
                    Map<String,String> metadata = objectmeta.get(i);
                    QName metadataQName = new QName(namespaceURL, "metadata");
                    Element e_metadata = factory.newElement(metadataQName, objmetaEl);
                    String attrValue = metadata.get("name");
                    // A missing name, label or value becomes an empty attribute, so each metadata
                    // element carries all three attributes.
                    e_metadata.setAttributeValue("name",attrValue==null ? "" : attrValue);
                    attrValue = metadata.get("label");
                    e_metadata.setAttributeValue("label",attrValue==null ? "" : attrValue);
                    attrValue = metadata.get("value");
                    e_metadata.setAttributeValue("value",attrValue==null ? "" : attrValue);
                }
            }

            if(relatedEntriesEl!=null) {
                String[] rids = getRelatedEntries(connection,id,"");
                // A null array from the helper adds no related entries rather than failing.
                if (rids!=null) {
                    for(int i=0;i<rids.length;i++) {
                        QName r = new QName(namespaceURL, "relatedEntry");
                        Element e_rid = factory.newElement(r, relatedEntriesEl);
                        e_rid.setText(rids[i]);
                    }
                }
            }

            if(permission != null) {
                // "read" is written first, so anonymous users and users without edit rights keep
                // the read value.
                permission.setText("read");
                if(UserManager.isAuthenticated()){
                    String username = UserManager.getUserLogin();
                    if(AclManager.getInstance().canUserEditObject(id, username)){
                        permission.setText("edit");
                    }
                }
            }
        } else
            log.error(Provider.getErrorMessageByCode(961, Provider.getRequestLocale(context.getRequest())));
    }

    /**
     * Builds the single-id statement with no search type, terms or sorting and an empty parameter
     * map. Its path argument is not forwarded; getCollection() is passed instead.
     */
    private final PreparedStatement createStatement(Connection c, String id, String fullCollectionPath) throws SQLException, CollectionPluginException {
        return this.createStatement(c, null, null, id, null, false, new HashMap<String,Object>(), getCollection());
    }

    /**
     * Builds SQL for the current user through prepareSQLStatement and passes its text through
     * DBHelper.injectSchema. It returns null when the SQL or its text is null or empty. Otherwise
     * it prepares the statement and binds the parameters starting at index 1. SQLException is
     * wrapped in CollectionPluginException with a null locale.
     */
    protected PreparedStatement createStatement(Connection c, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String,Object> params, String fullCollectionPath) throws CollectionPluginException, SQLException {
        String s = null;
        try {
            String userName = getUser();
            SQL sql = prepareSQLStatement(userName, searchType, searchTerm, id, sorting, ascending, params, fullCollectionPath);
            if (sql != null) {
                s = sql.text();
                // Applied to the fully assembled text, so sub-selects inside conditions pass
                // through it along with the base select.
                s = DBHelper.injectSchema(s);
            }
            if(log.isDebugEnabled()) {
                log.debug("createStatement / SQL : " +  s);
            }
            if (s==null || "".equals(s)) {
                // a null sql will be produced when no sub-collections are found.
                return null;
            }
            PreparedStatement ps = c.prepareStatement(s);
            // Parameter indexes start at 1. Each part's setParams returns the next free index, as
            // the anonymous parts in this class do, so the binding order must follow the order of
            // the placeholders in the text.
            sql.setParams(ps, 1);
            return ps;
        } catch(SQLException e) {
            if(log.isDebugEnabled())
                log.debug(Provider.getErrorMessageByCode(1001, null), e);
            throw new CollectionPluginException(Provider.getErrorMessageByCode(1001, null), e);
        }
    }

    /**
     * The base select that every query starts from. The column aliases objectid, category and uuid
     * are what getID, getCategory and getUUID read. The inner joins keep only objects that have an
     * objectdata row and an ANONYMOUS acls row. The trailing space lets "WHERE " be appended
     * directly. Both arguments are ignored by default.
     */
    protected SQL getSearchStatement(String searchType, String sortBy) {
        return new PlainSQL("select objects.version, objects.title as name, objects.creatorid as author, objects.description,objects.objecttype as category, objects.timestamp, objects.url, objects.objectid, objects.trackable, objects.trackedpermission, objectdata.numcomments, objectdata.rating, objectdata.hits, objects.concept as documentationURL,objects.pluginid, objects.mimetype, acls.r as isPublic, objects.uuid from objects INNER JOIN objectdata ON (objectdata.objectid = objects.objectid) INNER JOIN acls ON (acls.objectid = objects.objectid and acls.groupname = 'ANONYMOUS') ");
    }

    /** Prepares an SQL statement based on the REST search criteria
     * @param userName the current user
     * @param searchTerm the searchTerm from the URL
     * @param searchType the searchType from URL
     * @param id what ID is being retrieved. NULL means only search
     * @param sorting column by which to sort the results
     * @param ascending true means order by ascending, false order by descending
     * @param fullCollectionPath the path of the collection in the service document
     * @return the statement, or null if one of the conditions could not be built
     */
    protected SQL prepareSQLStatement(String userName, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String,Object> params, String fullCollectionPath) {
        // The statement is assembled as base select, then WHERE with the non-empty conditions
        // joined by AND, then the ORDER BY from getOrderBy. The condition order is search-type
        // query, ACL mask, saved flag, param filter and sub-collection filter. For a "tag" search
        // by a non-admin, for example, the result is the base select, then WHERE, then the tag
        // sub-select, then AND with the ACL block, then AND objects.saved = 1, then AND with the
        // object-type list.
        CompositeSQL sql = new CompositeSQL();
        sql.add(getSearchStatement(searchType,sorting));
        SQL query = null;
        // A non-null id takes priority over any search type, so a fetch by id ignores search terms
        // for filtering.
        if (id!=null) {
            query = getIDSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("category")) {
            query = getCategorySelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("tag")) {
            query = getTagSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("user")) {
            query = getUserSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("favorites")) {
            query = getFavoritesSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("byurl")) {
            query = getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else if(searchType != null && searchType.equalsIgnoreCase("republish")) {
            query = getRepublishSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        } else {
            // The types recent, top, discussed and popular only supply a default sort, and force
            // descending order, when the caller gave no sorting. For example, "top" with no
            // sorting gives ORDER BY objectdata.rating DESC. Any other, empty or null type falls
            // through to getPredefinedSelect with the caller's sorting unchanged.
            if(searchType != null && searchType.equalsIgnoreCase("recent")) {
                if(sorting == null) {
                    sorting = "updated";
                    ascending = false;
                }
            } else if(searchType != null && searchType.equalsIgnoreCase("top")) {
                if(sorting == null) {
                    sorting = "rating";
                    ascending = false;
                }
            } else if(searchType != null && searchType.equalsIgnoreCase("discussed")) {
                if(sorting == null) {
                    sorting = "numcomments";
                    ascending = false;
                }
            } else if(searchType != null && searchType.equalsIgnoreCase("popular"))
                 if(sorting == null) {
                    sorting = "usecount";
                    ascending = false;
                 }
            query = getPredefinedSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
        }

        // Special handling for administrator user
        SQL acl = getACLSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
        // Unlike the search-type query, these three hooks run for every request, including fetches
        // by id.
        SQL saved = getSavedSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
        SQL withParams = getWithParamsSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
        // Fetches by id get an empty composite, so a record is found whatever sub-collection it
        // belongs to.
        SQL objectType = (id==null) ? getObjectTypeSelect(searchTerm, userName, searchType, id, sorting, ascending, params, fullCollectionPath) : new CompositeSQL();

        // A null from any hook cancels the whole statement. createStatement then returns null, and
        // find produces no entries. For example, a category search for a name with no objects
        // makes getCategorySelect return null, so nothing is listed.
        if (query==null || acl==null || saved==null || withParams==null || objectType==null) {
            // a null sql will be produced when no sub-collections are found.
            return null;
        }

        // Construct the WHERE statement
        CompositeSQL condition = new CompositeSQL();

        // This is the text search criteria
        if (!query.isEmpty()){
            // The separator is added only once something is already present, so the first
            // condition has no leading AND.
            if (!condition.isEmpty()) {
                condition.add(" AND ");
            }
            condition.add(query);
        }

        // This is the ACL security mask
        if (!acl.isEmpty()){
            if (!condition.isEmpty()) {
                condition.add(" AND ");
            }
            condition.add(acl);
        }

        if (!saved.isEmpty()) {
            if (!condition.isEmpty()) {
                condition.add(" AND ");
            }
            condition.add(saved);
        }

        if (!withParams.isEmpty()) {
            if (!condition.isEmpty()) {
                condition.add(" AND ");
            }
            condition.add(withParams);
        }

        // This is the sub-collection mask
        if (!objectType.isEmpty()) {
            if (!condition.isEmpty()) {
                condition.add(" AND ");
            }
            condition.add(objectType);
        }

        // Add the condition as a whole
        if (!condition.isEmpty()) {
            // WHERE is emitted only when at least one condition exists, so an empty condition set
            // leaves the base select unfiltered.
            sql.add("WHERE ");
            sql.add(condition);
        }

        // This query does not handle limits
        sql.add(getOrderBy(searchTerm, userName, id, searchType, sorting, ascending, params));
        // Every matching row is returned; find pages by walking the cursor rather than by a LIMIT
        // clause.
        return sql;
    }

    /**
     * Only the id is used. It is bound as an int when parameters are set, so "42" matches objectid
     * 42.
     */
    protected SQL getIDSelect(String search, String userName, final String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {
        return new OneParamSQL("objects.objectid = ?") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                // The id must parse as an int; a non-numeric id is reported as a SQLException when
                // parameters are bound.
                try {
                    st.setInt(i, Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    throw new SQLException(e.getMessage());
                }
            }
        };
    }

    /**
     * A null sorting falls back to "title". A key missing from sortMap returns empty SQL, so no
     * ORDER BY is added and the database's order is kept. For example, "rating" with ascending
     * false gives " ORDER BY objectdata.rating DESC".
     */
    protected SQL getOrderBy(String search, String userName, String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {
        if(sorting == null)
            sorting = "title";
        String sort = sortMap.get(sorting);
        if(sort != null) {
            if(ascending)
                return new PlainSQL(" ORDER BY " + sort + " ASC");
            else
                return new PlainSQL(" ORDER BY " + sort + " DESC");
        } else
            return new PlainSQL("");
    }

    /**
     * Resolves the category name to object ids through CategoryNamesTable and writes them as
     * literals in an IN list. For example, ids 3 and 7 give "objects.objectid IN (3,7)". A null
     * name or no matching ids returns null, which cancels the whole statement.
     */
    protected SQL getCategorySelect(String search, String userName, String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {
        if(search == null)
            return null;
        List<Map<String, String>> objectids = new CategoryNamesTable().getObjectIdsByName(search);
        if(objectids.size() == 0)
            return null;

        CompositeSQL sql = new CompositeSQL();
        sql.add("objects.objectid IN (");
        for(int i = 0; i < objectids.size(); i++) {
            if (i!=0) {
                sql.add(",");
            }
            sql.add(objectids.get(i).get("objectid"));
        }

        sql.add(")");
        if (log.isDebugEnabled()) {
            log.debug("getCategorySelect : " + sql);
        }
        return sql;
    }

    /**
     * A search term, when given, replaces the caller's login, so the term names whose objects are
     * listed. Without a term, the caller's own objects are listed. If neither exists, null is
     * returned and no statement is built.
     */
    protected SQL getUserSelect(String search, String userName, String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {
        if(search != null) {
            userName = search;
        }
        if(userName == null) {
            return null;
        }

        final String user = userName;
        CompositeSQL sql = new CompositeSQL();
        sql.add(new OneParamSQL("objects.creatorid = ?") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                st.setString(i++, user);
            }
        });

        if(log.isDebugEnabled())
            log.debug("getCategorySelect / Final SQL : " +  sql);
        return sql;
    }

    /**
     * Matches objects having any tag that contains the term, ignoring case. The term is wrapped in
     * percent signs and uppercased at bind time, so "Map" is bound as "%MAP%" against
     * UPPER(tags.tagname). A null term returns null and cancels the statement.
     */
    protected SQL getTagSelect(String search, String userName, String id, String type, String sorting, boolean ascending,  HashMap<String,Object> params) {
        if(search == null)
            return null;
        CompositeSQL sql = new CompositeSQL();
        sql.add(new OneParamSQL("objects.objectid IN ( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? )") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                String searchTerm = "%" + search + "%";
                st.setString(i, searchTerm.toUpperCase());
            }
        });
        if (log.isDebugEnabled()) {
            log.debug("getTagSelect : " + sql);
        }

        return sql;
    }

    /**
     * By default, results are limited to objects whose saved flag is 1; subclasses override this
     * to change or drop the filter.
     */
    protected SQL getSavedSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params) {
        return new PlainSQL("objects.saved = 1");
    }

    /**
     * Administrators get an empty condition, with no ACL restriction. For other users, the
     * condition keeps objects with a readable ACL row for one of their groups or their own login.
     * It drops any object where the same login also has an r=0 row. With two groups and a login,
     * the text reads "(objects.objectid IN (select objectid from acls A where A.r=1 AND
     * (A.groupname in (?,?) OR A.username=?) AND NOT EXISTS (SELECT objectid FROM acls B WHERE
     * B.r=0 AND B.username=? AND A.objectid=B.objectid)))".
     */
    protected SQL getACLSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params) {
        CompositeSQL sql = new CompositeSQL();
        // If the user is not an admin, we must perform our ACL query logic (so
        // that this user only sees their own documents or documents they
        // have access to through a group membership)
        if (!isAdmin()) {
          sql.add("(");
          sql.add("objects.objectid IN (select objectid from acls A where A.r=1 AND (");
          // This is the set of ACLs associated with the objects
          String[] groups = getGroups();
          // The separator starts empty and becomes " OR " after the first alternative, so the user
          // clause joins the group clause with OR only when groups exist.
          String or = "";
          if (groups.length>0) {
              sql.add(or + "A.groupname in (");
              boolean first = true;
              for (final String g : groups) {
                  // Every group after the first gets a leading comma. Each group is its own
                  // one-parameter part, so the values bind in list order.
                  String placeholder = ",?";
                  if (first) {
                      placeholder = "?";
                  }
                  sql.add(new OneParamSQL(placeholder){
                      @Override
                      protected void setParam(PreparedStatement st,
                          int j) throws SQLException {
                          st.setString(j, g);
                      }});
                  first = false;
              }
              sql.add(")");
              or = " OR ";
          }
          // The ACL for this user is applied here
          if (userName!=null) {
              sql.add(new OneParamSQL(or + "A.username=?") {
                @Override
                protected void setParam(PreparedStatement st, int j)
                    throws SQLException {
                    st.setString(j, userName);
                }
              });
              or = " OR ";
          }
          // End of ACL query logic
          sql.add(")");

          // Check whether there are negative ACLs for this user, if that is the case exclude them
          if (userName!=null) {
            // The NOT EXISTS sits inside the acls sub-select, where alias A is in scope. A
            // login-specific r=0 row therefore hides an object even when a group grants read.
            sql.add(" AND NOT EXISTS "
                  + "(SELECT objectid FROM acls B WHERE B.r=0 AND ");
            sql.add(new OneParamSQL("B.username=?") {
                @Override
                protected void setParam(PreparedStatement st, int j)
                    throws SQLException {
                    st.setString(j, userName);
                }
            });
            sql.add(" AND A.objectid=B.objectid)");
          }
          sql.add("))");
        }
        return sql;
    }

    /**
     * Requires both a login and an authenticated session; otherwise returns null, which cancels
     * the statement. The favorites sub-select is ANDed with the text predicate from
     * getPredefinedSelect when that predicate is non-empty. For example, "*" or an empty term
     * lists all of the user's favorites.
     */
    protected SQL getFavoritesSelect(String search, String userName, String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {
        if(userName != null && isAuthenticated()) {
            CompositeSQL sql = new CompositeSQL();
            sql.add("(");
            sql.add(new OneParamSQL("objects.objectid in (select objectid from favorites where favorites.creatorid = ?)") {
                @Override
                protected void setParam(PreparedStatement st, int i) throws SQLException {
                    st.setString(i, userName);
                }
            });
            sql.add(")");
            SQL predefined = getPredefinedSelect(search, userName, type, id, sorting, ascending, params);
            if(predefined == null)
                return null;
            if(!predefined.isEmpty()) {
                sql.add(" AND ");
                sql.add(predefined);
            }
            if (log.isDebugEnabled()) {
                log.debug("getFavoritesSelect : " + sql);
            }
            return sql;
        } else
            return null;
    }

    /**
     * Extracts an object id from a URL-like term. Without "permalink", the text after "/entryid/"
     * is cut at the first "/", or else "?", or else "&". For example, ".../entryid/42?x=1" gives
     * 42. A non-numeric value containing "-" is resolved through ObjectHelper.getObjectId. If it
     * contains no "-", objectid stays -1 and that value is bound. With "permalink", the text after
     * "?entryid=" up to "&" must parse as an int. Any other failure returns null.
     */
    protected SQL getUrlSelect(String searchTerm, String userName, String id, String type, String sorting, boolean ascending,  HashMap<String,Object> params) {
        if(searchTerm==null)
            return null;
        int objectid=-1;
        if (!searchTerm.contains("permalink")) {
            try {
                String tmp = searchTerm.substring(searchTerm.indexOf("/entryid/") + 9);
                if (tmp.indexOf("/")>-1)
                    tmp = tmp.substring(0,tmp.indexOf("/"));
                else if (tmp.indexOf("?")>-1)
                    tmp = tmp.substring(0,tmp.indexOf("?"));
                else if (tmp.indexOf("&")>-1)
                    tmp = tmp.substring(0,tmp.indexOf("&"));
                try {
					objectid = Integer.parseInt(tmp);
				} catch (Exception e) {
					// If number parsing throws exception, it may be a uuid.
					if (tmp.contains("-")){
						try {
							String strOid = ObjectHelper.getObjectId(tmp);
							objectid = Integer.parseInt(strOid);
						} catch (Exception e2) {
							// If it's not even a uuid, ignore
							return null;
						}
					}
				}
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                String tmp = searchTerm.substring(searchTerm.indexOf("?entryid=") + 9);
                if (tmp.indexOf("&")>-1)
                    tmp = tmp.substring(0,tmp.indexOf("&"));
                objectid = Integer.parseInt(tmp);
            } catch (Exception e) {
                return null;
            }
        }
        return new IntParamSQL("objects.objectid = ?",objectid);
    }

    /**
     * A null login returns null. Users without the republish role are limited to objects they
     * created or objects with an ANONYMOUS read row. Holders of the role get no ownership
     * restriction. In both cases the text predicate from getPredefinedSelect is ANDed on when it
     * is non-empty.
     */
    protected SQL getRepublishSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params) {
        if(userName == null)
            return null;

        CompositeSQL sql = new CompositeSQL();
        // If the user has republish role authority, they can republish "all" objects
        if(!UserManager.hasRepublishRole(userName)) {
            final String user = userName;
            // User must own the object or the object must be public
            sql.add("(");
        	sql.add(new OneParamSQL("objects.creatorid = ?") {
                @Override
                protected void setParam(PreparedStatement st, int i) throws SQLException {
                    st.setString(i++, user);
                }
            });
            sql.add(" OR (");
          	sql.add("objects.objectid IN (select objectid from acls A where A.r=1 AND A.groupname='ANONYMOUS'");
            sql.add(")))");
        }
        SQL query = getPredefinedSelect(searchTerm, userName, id, type, sorting, ascending, params);
        if (!query.isEmpty()) {
            if (!sql.isEmpty()) {
                sql.add(" AND ");
            }
            sql.add(query);
        }
        if(log.isDebugEnabled())
            log.debug("getRepublishSelect / Final SQL : " +  sql);
        return sql;

    }

    /**
     * Checks if the expression passed has any LIKE meta-characters
     *
     * @param expr
     *            expression to be checked
     * @return true if expr contains a meta-character (_ or %)
     */
    static boolean hasLikeMetaChars(String expr) {
        // null counts as having no meta-characters, so buildTerm is then asked not to escape.
        if (expr == null) {
            return false;
        }
        return expr.contains("_") || expr.contains("%");
    }

    /**
     * Escape any LIKE meta-characters and append a percent after the term
     *
     * @param expr
     *            original expression
     * @param bEscape
     *            true if the expression must have the meta-characters escaped
     *
     * @return the original expression with any meta-characters (_ or %)
     *         escaped and a wildcard character appended.
     */
    static String buildTerm(String expr, boolean bEscape) {
        // Backslash-escapes "_" and "%" when asked, then appends "%" so the term matches as a
        // prefix. For example, "a_b" with escaping becomes "a\_b%", and "foo" becomes "foo%".
        // Callers that need a contains match add a leading "%" themselves.
        final String ESC = "\\";
        String term = expr;
        if (bEscape) {
            term = term.replace("_", ESC + "_");
            term = term.replace("%", ESC + "%");
        }
        // Add wildcard character for the 'like' condition:
        return term + "%";
    }

   /** This is where the SQL for the search can be replaced. Most of the results end up here.
    */
    protected SQL getPredefinedSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params) {
        // "*" and null or blank terms add no text filter. Otherwise the term is split on single
        // spaces, and every word must match at least one of: title, description, creator, a
        // comment's title or text (all uppercased), or a tag name. For "foo bar", "%FOO%" is bound
        // five times and "foo%" once for the tag. Because AND binds tighter than OR, the extra
        // whole-phrase tag match is an alternative to all the words matching together.
        CompositeSQL sql = new CompositeSQL();
        if(!"*".equals(searchTerm)){    //all
            if(searchTerm == null || "".equals(searchTerm.trim()))
                { }
            else {
                final String terms[] = searchTerm.split(" ");
                sql.add(" ( ");
                int count = 0;
                for(String t: terms) {
                    final boolean hasMetaChars = hasLikeMetaChars(t);
                    final String term = buildTerm(t, hasMetaChars);
                    // The leading "%" makes the five text columns a contains match, while the tag
                    // column gets term alone, which is a prefix match.
                    final String termPercent = "%" + term;

                    if(count != 0)
                        sql.add(" AND ");
                    // One predicate per word, with six placeholders that setParams binds in the
                    // order they appear in the text, returning the next free index. text() checks
                    // the data source on each call to decide whether the ESCAPE clause stays.
                    sql.add(new SQL() {
                        @Override
                        public boolean hasParams() {
                            return true;
                        }
                        @Override
                        public String text() {
                            String pred;
                            if(hasMetaChars) {
                               pred = "(UPPER(objects.title) LIKE ? ESCAPE '\\' OR UPPER(objects.description) LIKE ? ESCAPE '\\' OR UPPER(objects.creatorid) LIKE ? ESCAPE '\\' OR objects.objectid IN (SELECT comments.objectid FROM comments WHERE UPPER(comments.commenttitle) LIKE ? ESCAPE '\\' OR UPPER(comments.commenttext) LIKE ? ESCAPE '\\') OR objects.objectid IN ( SELECT tags.objectid FROM tags WHERE tags.tagname LIKE ? ESCAPE '\\'))";
                               // MySQL reads '\' as an unended literal; the backslash is its LIKE escape already
                               if (DataSrcFactory.getDataSource().isMysql) pred = pred.replace(" ESCAPE '\\'", "");
                            } else {
                               pred = "(UPPER(objects.title) LIKE ? OR UPPER(objects.description) LIKE ? OR UPPER(objects.creatorid) LIKE ? OR objects.objectid IN (SELECT comments.objectid FROM comments WHERE UPPER(comments.commenttitle) LIKE ? OR UPPER(comments.commenttext) LIKE ?) OR objects.objectid IN ( SELECT tags.objectid FROM tags WHERE tags.tagname LIKE ?))";
                            }
                            return pred;
                        }
                        @Override
                        public int setParams(PreparedStatement st, int i) throws SQLException {
                            // Only the tag value is lowercased, and the tag column is compared
                            // without UPPER, unlike the other five columns.
                            String uTermPercent = termPercent.toUpperCase();
                            String lTerm = term.toLowerCase();
                            st.setString(i++, uTermPercent);
                            st.setString(i++, uTermPercent);
                            st.setString(i++, uTermPercent);
                            st.setString(i++, uTermPercent);
                            st.setString(i++, uTermPercent);
                            st.setString(i++, lTerm);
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
                    count++;
                }
                // If we have more than one term, then we may use the search term itself to search on tags.
                if(count > 1) {
                    // The whole phrase, lowercased with a trailing "%", is tried as a tag prefix.
                    // For example, "open data" matches a tag beginning with "open data".
                    boolean hasMetaChars = hasLikeMetaChars(searchTerm);
                    final String term = buildTerm(searchTerm, hasMetaChars).toLowerCase();
                    // The ESCAPE clause is added under the same rule as in the per-word predicate:
                    // only when meta-characters were escaped and the database is not MySQL.
                    String escape = (hasMetaChars && !DataSrcFactory.getDataSource().isMysql) ? " ESCAPE '\\'" : "";
                    // Also search on the full term, which may be a tag:
                    sql.add(" OR ");
                    sql.add(new StringParamSQL("(objects.objectid IN ( SELECT tags.objectid FROM tags WHERE tags.tagname LIKE ?" + escape + "))",term));
                }
                // Closes the parenthesis opened before the first word, so the OR branch stays
                // inside this condition when it is ANDed with the others.
                sql.add(" ) ");
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("getPredefinedSelect : " + sql);
        }
        return sql;
    }


    /** Filter the records that resulted on the object type.
     * @param searchTerm the searchTerm from the URL
    * @param type the searchType from URL
    * @param id what ID is being retrieved. NULL means only search
    * @param sorting column by which to sort the results
    * @param ascending true means order by ascending, false order by descending
    * @param fullCollectionPath the path of the collection in the service document
    * @return the condition, or null if there are no sub-collections
     */
 protected SQL getObjectTypeSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params, final String fullCollectionPath) {
     // Limits results to the object types of the sub-collections under fullCollectionPath. For the
     // types [a, b], the text is " ( objects.objecttype = ? OR objects.objecttype = ? ) " with a
     // and b bound in that order. A plugin-id condition follows when the delegator reports one. No
     // sub-collections returns null, which cancels the statement.
     CompositeSQL sql = new CompositeSQL();
     ArrayList<String> types = CollectionDelegator.getInstance().findSubCollections(fullCollectionPath);

     if (types.isEmpty()) {
         // No sub-collections. Do not attempt to create an empty query.
         return null;
     }

     final int size=types.size();
     sql.add(" ( ");
     sql.add(new SQL() {
         @Override
         public boolean hasParams() {
             return true;
         }
         @Override
         public String text() {
             String ssql = "objects.objecttype = ?";
             // Starts at 1 because the first placeholder is already in the string. The empty check
             // above guarantees size is at least 1.
             for (int i=1; i<size; ++i) {
                 ssql += " OR objects.objecttype = ?";
             }
             return ssql;
         }
         @Override
         public int setParams(PreparedStatement st, int i) throws SQLException {
             // Binds the types in list order, which is the order of the placeholders generated in
             // text().
             for (String type: types) {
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
     String pluginId = CollectionDelegator.getInstance().findPluginId(fullCollectionPath);
     // The plugin filter is appended only when the delegator knows a plugin id for the path.
     if (pluginId != null) sql.add(new IntParamSQL(" AND objects.pluginid = ? ", pluginId));
     return sql;
 }

 /** Filter the records that have params or not.
 * @param searchTerm the searchTerm from the URL
* @param type the searchType from URL
* @param id what ID is being retrieved. NULL means only search
* @param sorting column by which to sort the results
* @param ascending true means order by ascending, false order by descending
 */
    protected SQL getWithParamsSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending,  HashMap<String,Object> params) {
        // Without "param" there is no condition. The value "0" keeps objects that have no params
        // row with prompt "Y", and any other value keeps objects that have one. For example,
        // param=1 lists only objects with a prompting parameter. Only fixed text is concatenated
        // into the SQL; the request value merely selects between IN and NOT IN.
        CompositeSQL sql = new CompositeSQL();

        if (params.get("param")!=null) {
            String negative = "";
            if ("0".equals(params.get("param"))) {
                negative = "NOT";
            }
            sql.add("objects.objectid " + negative + " IN (SELECT params.objectid from params WHERE UPPER(params.prompt)='" + "Y" + "')");
        }

        return sql;
    }

    protected int executeDelete(Connection connection, String id) throws SQLException, HubException {
        // Delegates to PluginHelper.deleteEntry on the caller's connection; the returned count is
        // only logged by delete.
        return PluginHelper.deleteEntry(id, connection);
    }

    protected int executeUpdate(Connection connection, String id, String category, UpdateContext context, String namespaceURL) throws HubException {
        // Takes the input entry from the context and delegates to the entry-based overload.
        return executeUpdate(connection, id, category, context.getInputEntry(),getNamespaceUrl());
    }

    protected int executeUpdate(Connection connection, String id, String category, Entry inputEntry,
            String namespaceURL) throws HubException {
        // The input's first content child is the catalog. The author, documentationURL, name,
        // description and version children are read with getText() without a null check, so all of
        // them must be present.
        Element element = inputEntry.getContentElement();
        Element catalog = element.getFirstChild();
        Element author = catalog.getFirstChild(new QName(namespaceURL, "author"));
        Element permission = catalog.getFirstChild(new QName(namespaceURL, "permission"));
        Element documentation_url = catalog.getFirstChild(new QName(namespaceURL, "documentationURL"));
        Element title = catalog.getFirstChild(new QName(namespaceURL, "name"));
        Element description = catalog.getFirstChild(new QName(namespaceURL, "description"));
        Element version = catalog.getFirstChild(new QName(namespaceURL, "version"));
        Element url = catalog.getFirstChild(new QName(namespaceURL, "url"));
        // The creator is read before any change, and later receives the owner ACL and the
        // feed-source update.
        String creator = ObjectHelper.getObjectAuthor(id, null);
        if(permission!=null){
            // "custom" is accepted only when the object's current ACL layout is already custom
            // (level 0). For example, a public object (level 1) asked to become custom is rejected
            // with 962 before anything is written.
            int aclLevel = getACLLevel(id,creator);
            if (aclLevel!=0 && "custom".equals(permission.getText())) {
                throw new IllegalArgumentException(Provider.getErrorMessageByCode(962, null));
            }
        }
        ObjectTable objectTable = new ObjectTable();
        objectTable.updateAuthor(id,author.getText());
        objectTable.setConceptForObject(id, documentation_url.getText());
        // The object fields are written before the permission value is validated, so an unknown
        // permission value leaves these writes in place when 963 is thrown.
        objectTable.updateObject(connection, id, title.getText(), description.getText(), version.getText(), true);
        if(permission!=null){
            if (!"custom".equals(permission.getText())) {
                // The private ACL is such that only the owner can access the object
                // NOT SURE HOW TO HANDLE EDITOR PERMISSIONS FOR NON-CUSTOM
                // Perhaps have common, system created groups like "editors"?
                if ("public".equals(permission.getText())) {
                    // All existing ACL rows are removed first, then the creator gets read and
                    // edit, and then the object is marked public or private. "custom" leaves the
                    // ACL rows untouched.
                    new AclsTable().deleteAllForObject(id);
                    AclManager.getInstance().addUserAcl(creator,id,true,true);
                    AclManager.getInstance().makeObjectPublic(id);
                } else if("private".equals(permission.getText())) {
                    new AclsTable().deleteAllForObject(id);
                    AclManager.getInstance().addUserAcl(creator,id,true,true);
                    AclManager.getInstance().makeObjectPrivate(id);
                } else {
                    throw new IllegalArgumentException(Provider.getErrorMessageByCode(963, null));
                }
            }
        }

        String pluginid = getPluginId();
        // The feed source URL is updated only when a url element was sent and the plugin is a
        // feed-system plugin.
        if(url!=null && PluginHelper.isFeedSystemPlugin(pluginid)){
            HubHelper.updateFeedSourceUrl(id, pluginid, creator, url.getText());
        }

        // Entry updated, so also update last modified attribute
        try {
            // A failure to update the last-modified time is logged and does not fail the update.
            ObjectHelper.updateLastModified(id);
        } catch (HubException e) {
            log.error("Error occurred: "+ e.getMessage(),e);
        }

        // Always reports 0 rows, whatever was written.
        return 0;
    }

    protected String getID(ResultSet rs) throws SQLException {
        // Reads the objectid alias from getSearchStatement; overrides must match whatever select
        // getSearchStatement produces.
        return rs.getString("objectid");
    }

    protected String getUUID(ResultSet rs) throws SQLException {
        // Reads the uuid column that the base select includes.
        return rs.getString("uuid");
    }

    protected String getCategory(ResultSet rs) throws SQLException {
        // Reads the category alias, which the base select maps from objects.objecttype.
        return rs.getString("category");
    }

    protected String getNamespaceUrl() {
        // Builds a namespace from getObjectType(), or uses a fixed feed namespace when that is
        // null. completeEntry and executeUpdate look up catalog children in this namespace, so
        // reading and writing use the same element names.
        String objectType=getObjectType();
        if (objectType==null) {
            if (log.isDebugEnabled())
                log.debug("Object Type is " + objectType);
            return "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/";
        }
        return "http://www.ibm.com/xmlns/atom/opensearch/" + getObjectType() + "/1.0/";
    }

    protected static String addOrderBy(String select, String search) {
        // Appends an ORDER BY chosen by search type, with name ASC as the tie-breaker. For
        // example, "top" gives "... ORDER BY objectdata.rating DESC,name ASC", and any other or
        // null type gives only "ORDER BY name ASC".
        if(search != null && search.equalsIgnoreCase("top"))
            return select + " ORDER BY objectdata.rating DESC,name ASC";

        else if(search != null && search.equalsIgnoreCase("discussed"))
            return select + " ORDER BY objectdata.numcomments DESC,name ASC";
        else if(search != null && search.equalsIgnoreCase("popular"))
            return select + " ORDER BY objectdata.hits DESC,name ASC";
        else if(search != null && search.equalsIgnoreCase("recent"))
            return select + " ORDER BY objects.timestamp DESC,name ASC";
        else
            return select + " ORDER BY name ASC";
    }

    protected static List<String> getCategories(Connection connection, String objectid, String indent) {
        // These helpers are static, so subclasses can hide them but not override them;
        // completeEntry's calls always reach these versions.
        return ObjectHelper.getObjectCategoryNames(objectid, connection);
    }

    protected static String[] getTags(Connection connection, String objectid, String indent) {
        return ObjectHelper.getObjectTagNames(connection, objectid);
    }

    protected static String[] getRelatedEntries(Connection connection, String objectid, String indent) {
        return ObjectHelper.getObjectRelatedIds(connection, objectid);
    }

    protected static List<Map<String,String>> getObjectMeta(Connection connection, String objectid) {
        return ObjectHelper.getObjectMeta(connection, objectid);
    }

    protected static final String[] getGroups() {
        // The groups of the current login, as an array for getACLSelect's IN list.
        return UserManager.getInstance().getGroupsForUser(getUser()).toArray(new String[0]);
    }

    protected static final boolean isAdmin() {
        // Administrator status comes from UserManager for the current request and decides whether
        // getACLSelect adds any restriction.
        return UserManager.isAdmin();
    }

    protected static final boolean isAuthenticated() {
        return UserManager.isAuthenticated();
    }

    protected static final String getUser() {
        // The current login comes from UserManager; it may be null for anonymous requests, which
        // the select builders test for.
        return UserManager.getUserLogin();
    }

    protected static final boolean canUserEditObject(String objectId) {
        // Without a login this returns false without consulting AclManager.
        String user = SimpleSQLCollectionPlugin.getUser();

        if (user == null) {
            return false;
        } else {
            return AclManager.getInstance().canUserEditObject(objectId, user);
        }
    }

    /**
     * Classifies an object's ACL rows: -1 is private, 1 is public and 0 is custom. Private means
     * the creator can read and edit while ANONYMOUS and REGISTERED have neither right. Public
     * means the creator can read and edit while both groups can only read. A null creator, or any
     * row for another user or group, gives 0 at once. Later rows for the same group overwrite
     * earlier flags. A missing group row leaves its flags false, which also gives 0.
     */
    protected int getACLLevel(String entryid, String creator) {
    	if (creator==null) {
    		return 0;
    	}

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

    		if (creator.equals(username)) {
    			creatorCanReadAndWrite = read && edit;
    		} else if ("ANONYMOUS".equals(groupName)) {
    			anonymousGroupCanReadButNotWrite = read && !edit;
    			anonymousGroupCannotReadAndWrite = !read && !edit;
    		} else if ("REGISTERED".equals(groupName)) {
    			registeredGroupCanReadButNotWrite = read && !edit;
    			registeredGroupCannotReadAndWrite = !read && !edit;
    		} else {
    			return 0;  // Can't be other user names or groups
    		}
    	}

    	// Is this object private?
    	if (creatorCanReadAndWrite &&
    			registeredGroupCannotReadAndWrite &&
    			anonymousGroupCannotReadAndWrite) {
    		return -1;
    	}

    	// Is this object "public"?
    	if (creatorCanReadAndWrite &&
    			registeredGroupCanReadButNotWrite &&
    			anonymousGroupCanReadButNotWrite) {
    		return 1;
    	}

    	// Custom permission
    	return 0;
    }

    @Override
    public CollectionMetaInfo getMetaInfo() {
        // Values are read when each method is called. The arrays returned are this instance's own
        // fields, and the only category is the plugin's object type.
        return new CollectionMetaInfo() {
            @Override
            public String[] getCategories() {
                return new String[] {getObjectType()};
            }
            @Override
            public String getRequestName() {
                return getCollectionRequestName();
            }
            @Override
            public String getTitle() {
                return getCollectionTitle();
            }
            @Override
            public String[] getSearchTypes() {
                return searchTypes;
            }
            @Override
            public String[] getSortings() {
                return sortings;
            }
        };
    }


}
