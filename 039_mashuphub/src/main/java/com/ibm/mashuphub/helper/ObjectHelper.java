/*
 * Static helpers over the entry tables: most methods create a table object per call and either
 * return its rows or reshape them into arrays, numbers or flags. Other methods keep related rows
 * consistent across tables, such as rating totals, category links and cascading deletes. A second
 * group keeps per-editor copies of an entry in the tmp tables. copyObjectDataToTmpTables fills
 * them, copyObjectDataFromTmpTables calls the restore methods, and the clean methods drop them.
 * Every one of these calls is keyed by getEditorKeyForTmpTables, which builds the key from the
 * HTTP session id. The URL builders choose http or https from the request and from the entry's
 * anonymous read permission.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.CommentsTable;
import com.ibm.mashuphub.model.table.ConnectionsTable;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.FavoritesTable;
import com.ibm.mashuphub.model.table.FeedDependenciesTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.RatingsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.TmpConnectionsTable;
import com.ibm.mashuphub.model.table.TmpDBConnsTable;
import com.ibm.mashuphub.model.table.TmpObjectTable;
import com.ibm.mashuphub.model.table.TmpParametersTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.util.Util;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ObjectHelper {
    private final static Log log = LogFactory.getLog(ObjectHelper.class);
    /**
     * Read once when the class loads, so every debug guard below keeps the level the logger had at
     * that moment, whatever changes later.
     */
    private static boolean isDebug = log.isDebugEnabled();
    /**
     * Fallback editor key, returned when there is no session or its id cannot be read, so all
     * session-less callers share this one key in the tmp tables.
     */
    private static final String SESSION_UNAVAILABLE = "session_unavailable";
    /**
     * Put between the session id and the execution context id when a revision is set. The restore
     * methods also add it, followed by "%", to find keys that earlier contexts of the same session
     * left behind.
     */
    private static final String POSTFIX_RUNTIME_IDENT = "_hub_";

    /**
     * Both dependency lookups pass the rows from FeedDependenciesTable through unchanged; this one
     * asks for dependents and the next one asks for providers.
     */
    public static List<Map<String, String>> getFeedsDependingOnEntry(String entryid) {
        return new FeedDependenciesTable().getDependents(entryid);
    }

    public static List<Map<String, String>> getFeedsEntryDependsOn(String entryid) {
        return new FeedDependenciesTable().getProviders(entryid);
    }

    /**
     * Result order follows the row order, and the array length equals the row count. A row without
     * a "tagname" key leaves a null element.
     */
    public static String[] getObjectTagNames(String objectid) {
        List<Map<String, String>> tags = new TagsTable().getTagNamesForObject(objectid, false);
        String[] result = new String[tags.size()];
        int i = 0;
        for (final Map<String, String> tag : tags) {
            result[i++] = tag.get("tagname");
        }
        return result;
    }

    /**
     * Same reshaping as above, but over rows the caller already fetched, so a caller holding them
     * avoids a second query.
     */
    public static String[] getObjectTagNames(List<Map<String, String>> tags) {
        String[] result = new String[tags.size()];
        int i = 0;
        for (final Map<String, String> tag : tags) {
            result[i++] = tag.get("tagname");
        }
        return result;
    }

    public static List<Map<String, String>> getObjectMeta(String objectid) {
        return new ObjectmetaTable().getAllMetadata(objectid);
    }

    /**
     * Connection overload, so the metadata read runs on a connection the caller already holds.
     */
    public static List<Map<String, String>> getObjectMeta(Connection conn, String objectid) {
        return new ObjectmetaTable().getAllMetadata(conn, objectid);
    }

    /**
     * Filtering by user is done in the table query here; the overload below does it in memory
     * instead.
     */
    public static String[] getObjectTagNamesByUser(String objectid, String username) {
        List<Map<String, String>> tags = new TagsTable().getTagNamesForObjectByUser(objectid, username);
        String[] result = new String[tags.size()];
        int i = 0;
        for (final Map<String, String> tag : tags) {
            result[i++] = tag.get("tagname");
        }
        return result;
    }

    /**
     * Filters in memory on exact creatorid equality. Each row must carry "creatorid", because
     * equals is called on that value and a missing key throws NullPointerException.
     */
    public static String[] getObjectTagNamesByUser(List<Map<String, String>> tags, String username) {
        List<String> result = new ArrayList<String>();
        for (final Map<String, String> tag : tags) {
            if (tag.get("creatorid").equals(username)) {
                result.add(tag.get("tagname"));
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * A null id returns null without touching the database.
     */
    public static Map<String, String> getItem(String objectid) {
        if (objectid == null) {
            return null;
        }
        return new ObjectTable().getObjectById(objectid);
    }

    /**
     * Same null short-cut as getItem, but asks the table for the complete data set instead of the
     * base row.
     */
    public static Map<String, String> getCompleteItem(String objectid) {
        if (objectid == null) {
            return null;
        }
        return new ObjectTable().getAllObjectDataById(objectid);
    }

    /**
     * Maps the stored objecttype to its parent type through CollectionDelegator and compares it to
     * "widget" ignoring case. A null id throws IllegalArgumentException before any lookup.
     */
    protected static boolean isWidget(String objectid) {
        if (objectid == null)
            throw new IllegalArgumentException("Object's ID is null.");

        String type = CollectionDelegator.getInstance().findParentType(
            new ObjectTable().getObjectById(objectid).get("objecttype"));
        return "widget".equalsIgnoreCase(type);
    }

    /**
     * Same lookup path as isWidget; only the parent type it compares against differs.
     */
    protected static boolean isSpace(String objectid) {
        if (objectid == null)
            throw new IllegalArgumentException("Object's ID is null.");

        String type = CollectionDelegator.getInstance().findParentType(
            new ObjectTable().getObjectById(objectid).get("objecttype"));
        return "space".equalsIgnoreCase(type);
    }

    /**
     * Same lookup path as isWidget; the comparison is against "widgetTemplatePkg", ignoring case.
     */
    protected static boolean isWidgetTemplate(String objectid) {
        if (objectid == null)
            throw new IllegalArgumentException("Object's ID is null.");

        String type = CollectionDelegator.getInstance().findParentType(
            new ObjectTable().getObjectById(objectid).get("objecttype"));
        return "widgetTemplatePkg".equalsIgnoreCase(type);
    }

    /**
     * A non-null creatorid is returned unchanged with no query. Only a null creatorid triggers the
     * lookup, and an unknown object id then throws IllegalArgumentException.
     */
    public static String getObjectAuthor(String objectid, String creatorid) {
        if (creatorid == null) {
            Map<String, String> row = new ObjectTable().getObjectById(objectid);
            if (row == null)
                throw new IllegalArgumentException("Unknown object id: " +
                    objectid);
            creatorid = row.get("creatorid");
        }
        return creatorid;
    }

    /**
     * An unknown id throws IllegalArgumentException instead of returning null, unlike getItem.
     */
    public static String getObjectTitle(String objectid) {
        String title = null;
        Map<String, String> row = new ObjectTable().getObjectById(objectid);
        if (row == null)
            throw new IllegalArgumentException("Unknown object id: " +
                objectid);
        title = row.get("title");
        return title;
    }

    public static List<String> getObjectCategoryNames(String objectid) {
        return new CategoryNamesTable().getCategoryNamesByObject(objectid);
    }

    public static List<String> getObjectCategoryNames(String objectid, Connection connection) {
        return new CategoryNamesTable().getCategoryNamesByObject(objectid, connection);
    }

    public static List<Map<String, String>> getObjectRelations(String objectid) {
        return new AssociationsTable().getRelationsByObject(objectid);
    }

    /**
     * Note the argument order: FavoritesTable.hasObject takes login first and then the object id.
     */
    public static boolean isFavorite(String objectid, String login) {
        return new FavoritesTable().hasObject(login, objectid);
    }

    public static int getUserRating(String objectid, String login) {
        return new RatingsTable().getRatingForUser(objectid, login);
    }

    /**
     * The average is stored as text under "rating". With no rating row the answer is 0. A row
     * whose value is missing or not numeric makes Float.parseFloat throw.
     */
    public static float getObjectRatingAverage(String objectid) {
        Map<String, String> ratingInfo = new ObjectdataTable().getRatingInfo(objectid);
        return ratingInfo == null ? 0f : Float.parseFloat(ratingInfo.get("rating"));
    }

    /**
     * Reads the same rating row as the average. A missing row gives 0, and a non-numeric
     * "totalvoters" value throws NumberFormatException.
     */
    public static int getObjectRatingCount(String objectid) {
        Map<String, String> ratingInfo = new ObjectdataTable().getRatingInfo(objectid);
        return ratingInfo == null ? 0 : Integer.parseInt(ratingInfo.get("totalvoters"));
    }

    /**
     * Fetches the full parameter list only to test whether it is non-empty.
     */
    public static boolean hasParams(String objectid) {
        return new ParametersTable().getAllParameters(objectid).size() > 0;
    }

    public static List<Map<String, String>> getParams(String objectid) {
        return new ParametersTable().getAllParameters(objectid);
    }

    /**
     * Loads the entry's parameters and applies the list rule below.
     */
    public static boolean hasPromptParams(String objectid) {
        List<Map<String, String>> list = new ParametersTable().getAllParameters(objectid);
        return hasPromptParams(list);
    }

    /**
     * A parameter counts as a prompt when its "prompt" value is exactly "Y", or "IN" or "INOUT" in
     * any case. The first match returns true, and an empty list returns false without iterating.
     */
    public static boolean hasPromptParams(List<Map<String, String>> list) {
        if (list.size() == 0) {
            return false;
        } else {
            Iterator<Map<String, String>> iterator = list.iterator();
            Map<String, String> map = null;
            while (iterator.hasNext()) {
                map = iterator.next();
                if ("Y".equals(map.get("prompt")) ||
                    "IN".equalsIgnoreCase(map.get("prompt")) ||
                    "INOUT".equalsIgnoreCase(map.get("prompt"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the user's rating first; the call returns that user's previous rating, or null if the
     * user had not rated before. The aggregate row is then read and recomputed, so it must already
     * exist and value must parse as an int. Example with totals of 12 votes from 3 voters: a user
     * changing from 2 to 5 gives 15/3 = 5.0, while a new voter giving 4 gives 16/4 = 4.0.
     */
    public static void updateRating(String id, String value, String login)
        throws HubException {
        RatingsTable rt = new RatingsTable();
        Integer oldRating = rt.updateRatingForUser(id, login, Integer.parseInt(value));
        ObjectdataTable ot = new ObjectdataTable();
        Map<String, String> ratingInfo = ot.getRatingInfo(id);
        int totalvoters = Integer.parseInt(ratingInfo.get("totalvoters"));
        int totalvotes = Integer.parseInt(ratingInfo.get("totalvotes"));
        int rating = Integer.parseInt(value);
        // On a re-vote only the difference is applied, so the voter count stays the same; a first
        // vote adds one voter and the full value.
        if (oldRating != null) {
            totalvotes = totalvotes - oldRating + rating;
        } else {
            ++totalvoters;
            totalvotes += rating;
        }
        // The float cast makes the division fractional, for example 10/4 gives 2.5 instead of 2.
        float newRating = (float) totalvotes / totalvoters;
        ratingInfo.put("totalvotes", String.valueOf(totalvotes));
        ratingInfo.put("totalvoters", String.valueOf(totalvoters));
        ratingInfo.put("rating", String.valueOf(newRating));
        ot.updateRating(id, ratingInfo);
    }

    /**
     * Same arithmetic as the overload above. The user's rating write and the final aggregate
     * update both go through the given connection.
     */
    public static void updateRating(Connection connection, String id, String value, String login)
        throws HubException {
        RatingsTable rt = new RatingsTable();
        Integer oldRating = rt.updateRatingForUser(connection, id, login, Integer.parseInt(value));
        ObjectdataTable ot = new ObjectdataTable();
        Map<String, String> ratingInfo = ot.getRatingInfo(id);
        int totalvoters = Integer.parseInt(ratingInfo.get("totalvoters"));
        int totalvotes = Integer.parseInt(ratingInfo.get("totalvotes"));
        int rating = Integer.parseInt(value);
        if (oldRating != null) {
            totalvotes = totalvotes - oldRating + rating;
        } else {
            ++totalvoters;
            totalvotes += rating;
        }
        float newRating = (float) totalvotes / totalvoters;
        ratingInfo.put("totalvotes", String.valueOf(totalvotes));
        ratingInfo.put("totalvoters", String.valueOf(totalvoters));
        ratingInfo.put("rating", String.valueOf(newRating));
        ot.updateRating(connection, id, ratingInfo);
    }

    public static List<Map<String, String>> getAllCategories() {
        return new CategoryNamesTable().getAll();
    }

    /**
     * Turns the category rows for an entry into a flat list of their "categoryid" values, in row
     * order.
     */
    public static List<String> getObjectCategoryIds(String id) {
        List<Map<String, String>> rows = new CategoryTable().getCategoriesByObject(
            id);
        List<String> ids = new ArrayList<String>();
        for (final Map<String, String> row : rows) {
            ids.add(row.get("categoryid"));
        }
        return ids;
    }

    public static void updateLastModified(String objectid)
        throws HubException {
        ObjectTable objectTable = new ObjectTable();
        objectTable.updateTimestamp(objectid);
    }

    /**
     * Applies a set difference. Ids linked now but not requested are unlinked, and requested ids
     * not linked yet are added. Example: current [1,2,3] with cat_ids [2,4] removes 1 and 3, then
     * adds 4. An empty cat_ids unlinks everything, which is how deleteObject uses it.
     */
    public static void updateCategories(String objectid, List<String> cat_ids, String login)
        throws HubException {
        List<String> current_ids = getObjectCategoryIds(objectid);
        List<String> remove = new ArrayList<String>(current_ids);
        remove.removeAll(cat_ids);
        CategoryTable ctable = new CategoryTable();
        for (String cid : remove) {
            ctable.deleteCategoryForObject(cid, objectid);
        }
        // removeAll only drops ids that are already linked, so a new id listed twice in cat_ids
        // reaches addCategoryForObject twice.
        List<String> add = new ArrayList<String>(cat_ids);
        add.removeAll(current_ids);
        for (String cid : add) {
            ctable.addCategoryForObject(cid, objectid, login);
        }
    }

    /**
     * Removes the entry's dependent rows table by table, then the object row itself. After that it
     * drops the tmp-table copies held under the current editor key, and finally the
     * connection-usage rows. Passing an empty list to updateCategories unlinks every category of
     * the entry.
     */
    public static void deleteObject(String id)
        throws HubException {
        new AssociationsTable().deleteAllForObject(id);
        new AclsTable().deleteAllForObject(id);
        updateCategories(id, new ArrayList<String>(), null);
        new CommentsTable().deleteAllForObject(id);
        new FavoritesTable().deleteAllForObject(id);
        new ObjectdataTable().deleteAllForObject(id);
        new ObjectmetaTable().deleteAllForObject(id);
        new ParametersTable().deleteAllForObject(id);
        new RatingsTable().deleteAllForObject(id);
        new ResourcesTable().deleteAllForObject(id);
        new TagsTable().deleteAllForObject(id);
        new RevisionsTable().deleteAllForObject(id);
        new ObjectTable().deleteObject(id);
        cleanObjectDataInTmpTables(id, null);
        new DBConnsTable().deleteAllForObject(id);
        new ConnectionsTable().deleteAllForObject(id);
    }

    /**
     * Connection variant that returns the sum of the counts reported by each table's delete. It
     * covers fewer tables than the overload above: metadata, revisions, tmp tables and
     * connection-usage rows are not touched here. Categories are unlinked through
     * updateCategories, which takes no connection.
     */
    public static int deleteObject(String id, Connection connection)
        throws HubException {
        int i = 0;
        i = new AssociationsTable().deleteAllForObject(id, connection);
        i += new AclsTable().deleteAllForObject(id, connection);
        updateCategories(id, new ArrayList<String>(), null);
        i += new CommentsTable().deleteAllForObject(id, connection);
        i += new FavoritesTable().deleteAllForObject(id, connection);
        i += new ObjectTable().deleteObject(id, connection);
        i += new ObjectdataTable().deleteAllForObject(id, connection);
        i += new ParametersTable().deleteAllForObject(id, connection);
        i += new RatingsTable().deleteAllForObject(id, connection);
        i += new ResourcesTable().deleteAllForObject(id, connection);
        i += new TagsTable().deleteAllForObject(id, connection);
        return i;
    }

    /**
     * Both values go to the same setConceptForObject call. format_desc wins when present, doc_url
     * is stored only when format_desc is null, and when both are null nothing is written.
     */
    public static void updateDocumentation(String objectid, String format_desc, String doc_url)
        throws HubException {
        ObjectTable om = new ObjectTable();
        if (format_desc != null) {
            om.setConceptForObject(objectid, format_desc);
        }
        if (doc_url != null && format_desc == null) {
            om.setConceptForObject(objectid, doc_url);
        }
    }

    public static List<String> getObjectRelatedIds(String id) {
        return new AssociationsTable().getRelatedIdsByObject(id);
    }

    /**
     * Passes through ObjectTable's combined list of feeds and widgets.
     */
    public static List<Map<String, String>> getAllFeedsAndWidgets() {
        return new ObjectTable().getAllFeedsAndWidgets();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both a missing hits value and a malformed one give 0.
     */
    public static int getTrackedHits(String id) {
        try {
            return Integer.parseInt(new ObjectdataTable().getHitsInfo(id));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Connection overload of getObjectTagNames, with the same reshaping into an array in row
     * order.
     */
    public static String[] getObjectTagNames(Connection connection, String objectid) {
        List<Map<String, String>> tags = new TagsTable().getTagNamesForObject(
            connection, objectid, false);
        String[] result = new String[tags.size()];
        int i = 0;
        for (final Map<String, String> tag : tags) {
            result[i++] = tag.get("tagname");
        }
        return result;
    }

    /**
     * Defaults the secure flag to whether the current request came over HTTPS.
     */
    public static String generateExtenalURL(String serverName, String contextPath,
        String objectid, String pluginid) {
        return generateExtenalURL(serverName, contextPath, objectid, pluginid,
            PlatformObjects.isRequestHttps());
    }

    /**
     * Builds the base client URL, then appends the entry's prompt parameters that are read from
     * ParametersTable.
     */
    public static String generateExtenalURL(String serverName, String contextPath,
        String objectid, String pluginid, boolean secureRequired) {
        return appendParamsToURL(generateExtenalURLWithoutParams(serverName,
            contextPath, objectid, pluginid, secureRequired),
            new ParametersTable().getAllParameters(objectid));
    }

    public static String generateExtenalURLWithoutParams(String serverName,
        String contextPath, String objectid, String pluginid) {
        return generateExtenalURLWithoutParams(serverName, contextPath,
            objectid, pluginid, PlatformObjects.isRequestHttps());
    }

    public static String generateExtenalURLWithoutParams(String serverName,
        String contextPath, String objectid, String pluginid,
        boolean secureRequired) {
        StringBuilder ext_url = new StringBuilder();
        if (secureRequired ||
            0 == new AclsTable().canReadObject(null, "ANONYMOUS", objectid)) {
            ext_url.append("https://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getSslPort() != 443) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getSslPort());
            }
        } else {
            ext_url.append("http://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getHttpPort() != 80) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getHttpPort());
            }
        }
        ext_url.append(contextPath);
        ext_url.append("/client");
        return PluginController.createGenerationURL(ext_url.toString(), objectid,
            pluginid);
    }

    /**
     * Same as the overload above, but the caller supplies isPublic instead of the ANONYMOUS
     * permission check, so no ACL query runs.
     */
    public static String generateExtenalURLWithoutParams(String serverName,
        String contextPath, String objectid, String pluginid,
        boolean secureRequired, boolean isPublic) {
        StringBuilder ext_url = new StringBuilder();
        if (secureRequired || !isPublic) {
            ext_url.append("https://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getSslPort() != 443) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getSslPort());
            }
        } else {
            ext_url.append("http://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getHttpPort() != 80) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getHttpPort());
            }
        }
        ext_url.append(contextPath);
        ext_url.append("/client");
        return PluginController.createGenerationURL(ext_url.toString(), objectid,
            pluginid);
    }
    
    /**
     * Public status comes from whether the ANONYMOUS group may read the entry, and the secure flag
     * from the current request.
     */
    public static String generateEntryPermalink(String serverName,
        String contextPath, String entryid) {
        boolean isPublicPermission = 
        		AclManager.getInstance().canGroupReadObject("ANONYMOUS", entryid);
        return generateEntryPermalink(serverName, contextPath, entryid,
            PlatformObjects.isRequestHttps(), isPublicPermission);
    }
    
    public static String generateEntryPermalink(String serverName,
        String contextPath, String entryid,
        boolean secureRequired, boolean isPublicPermission) {
        StringBuilder ext_url = new StringBuilder();
        if (secureRequired || !isPublicPermission) {
            ext_url.append("https://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getSslPort() != 443) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getSslPort());
            }
            ext_url.append(contextPath);
            ext_url.append("/secured/permalink?entryid=" + entryid);
        } else {
            ext_url.append("http://");
            ext_url.append(serverName);
            if (ConfigFileHelper.getHttpPort() != 80) {
                ext_url.append(':');
                ext_url.append(ConfigFileHelper.getHttpPort());
            }
            ext_url.append(contextPath);
            ext_url.append("/public/permalink?entryid=" + entryid);
        }
        return ext_url.toString();
    }    

    /**
     * An empty list returns the URL untouched. Otherwise '?' is always appended, even if no
     * parameter qualifies, so the result can end in '?'.
     */
    public static String appendParamsToURL(String ext_url,
        List<Map<String, String>> parameters) {
        if (parameters.isEmpty()) {
            return ext_url;
        } else {
            StringBuilder result = new StringBuilder(ext_url.toString());
            result.append('?');
            boolean firstTime = true;
            String paramName = null;
            try {
                for (final Map<String, String> parameter : parameters) {
                    paramName = parameter.get("parametername");
                    // A parameter is included only when it has a name, has a prompt value of "Y",
                    // "IN" or "INOUT", and is not of type password. Example: a named "q" with
                    // prompt "IN" and default "a b" is added as the encoded name, '=', and the
                    // encoded default; a "pw" of type password is skipped.
                    if (paramName != null &&
                        ("Y".equals(parameter.get("prompt")) ||
                            "IN".equalsIgnoreCase(parameter.get("prompt")) ||
                            "INOUT".equalsIgnoreCase(parameter.get("prompt"))) &&
                        !"password".equalsIgnoreCase(parameter.get("parametertype"))) {
                        // The '&' separator goes before every included parameter except the first.
                        if (firstTime) {
                            firstTime = false;
                        } else {
                            result.append('&');
                        }
                        result.append(Util.encodeURIComponent(paramName));
                        result.append('=');
                        // paramName is reused here to hold the default value; a missing default
                        // yields an empty value after '='.
                        paramName = parameter.get("defaultvalue");
                        result.append(paramName == null ? "" : Util.encodeURIComponent(paramName));
                    }
                }
            } catch (UnsupportedEncodingException e) {
            }
            return result.toString();
        }
    }

    /**
     * Returns true for any plugin that is neither a mashup system plugin nor a managed-collection
     * system plugin. Only those plugins get their parameters, plugin data, resources and
     * connections copied to and from the tmp tables.
     */
    public static boolean requiresObjectTmpTablesXAct(String pluginid) {
        if (!PluginHelper.isMashupSystemPlugin(pluginid) &&
            !PluginHelper.isManagedCollectionSystemPlugin(pluginid))
            return true;

        return false;
    }

    /**
     * Resolution order: the entry's own plugin id, then the cache keyed by entry id, then the
     * database, then pluginIdFromURL as the last fallback. A database hit is cached only when it
     * is non-null, so misses are looked up again on every call.
     */
    public static String getPluginIdForEntry(IEntry entry, String entryId, String pluginIdFromURL) {
        String pluginId = null;
        if (entry != null) {
            pluginId = entry.getPluginId();
        }
        if (pluginId == null && entryId != null) {
            // Try to get pluginId from the cache
            pluginId = PlatformObjects.getMappedPluginIDFromObjectID(entryId);
            if (pluginId == null) {
                // There is no such mapping so get pluginId from DB
                pluginId = PluginHelper.getPluginIdByObjectId(entryId);
                if (pluginId != null) {
                    // Save mapping into the cache
                    PlatformObjects.saveObjectIDPluginIDMapping(entryId, pluginId);
                }
            }
        }
        return pluginId != null ? pluginId : pluginIdFromURL;
    }

    /**
     * Starts an edit by first dropping any copy left under the current editor key, then inserting
     * the tmpobject row. Only when that insert succeeds and the plugin needs it are the five
     * dependent tables copied. The method returns false when there is no connection, when the
     * insert fails, or on any exception, and an exception also cleans up again. Plugins that skip
     * the dependent copy still return true.
     */
    public static boolean copyObjectDataToTmpTables(String objectid, String creatorid, String lastUpdate) {
        boolean bXact = false;
        // Call clean method that uses the same connection
        cleanObjectDataInTmpTables(objectid, null);

        // This one connection is passed to every tmp-table call below, so all copies share it.
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.error("The copyObjectDataToTmpTables method failed to get DB connection and it will be interrupted.");
            return false;
        }

        try {
            String editor = null;
            // The stored lastUpdate is what checkRejectUpdate later compares against the caller's
            // lastedit value.
            if (null == lastUpdate) {
                ObjectTable ot = new ObjectTable();
                lastUpdate = ot.getLastUpdated(objectid);
            }

            // Loop through tables and insert info
            // 1. tmpobject table
            editor = ObjectHelper.getEditorKeyForTmpTables();
            TmpObjectTable tmp_obj_table = new TmpObjectTable();
            bXact = tmp_obj_table.addObject(objectid, creatorid, lastUpdate,
                connection, editor);

            if (bXact) {
                if (isDebug) {
                    log.debug("Row inserted into the tmpobject table");
                }

                // The plugin id is read from the database here rather than through the cached
                // getPluginIdForEntry lookup.
                String pluginid = PluginHelper.getPluginIdByObjectId(objectid);
                if (requiresObjectTmpTablesXAct(pluginid)) {
                    // Row counts returned by the copy calls are only logged and never checked, so
                    // zero copied rows is not treated as a failure.
                    int copiedRows = -1;

                    // 2. tmpparameters table
                    copiedRows = new TmpParametersTable().copyRecordsFromParameters(objectid,
                        connection, editor);
                    if (isDebug) {
                        log.debug("Rows were inserted into the tmpparameters table: " + copiedRows);
                    }

                    // 3. tmpplugindata table
                    copiedRows = new TmpPlugindataTable().copyRecordsFromPlugindata(objectid,
                        connection, editor);
                    if (isDebug) {
                        log.debug("Rows were inserted into the tmpplugindata table: " + copiedRows);
                    }

                    // 4. tmpresources table
                    copiedRows = new TmpResourcesTable().copyRecordFromResources(objectid,
                        connection, editor);
                    if (isDebug) {
                        log.debug("Rows were inserted into the tmpresources table: " + copiedRows);
                    }

                    // 5. tmpconnections_use table
                    copiedRows = new TmpConnectionsTable().copyRecordsFromConnections(objectid,
                        connection, editor);

                    if (isDebug) {
                        log.debug("Rows were inserted from the tmpconnections_use table: " + copiedRows);
                    }

                    // 6. tmpdb_conns_use table
                    copiedRows = new TmpDBConnsTable().copyRecordsFromDBConns(objectid,
                        connection, editor);

                    if (isDebug) {
                        log.debug("Rows were inserted from the tmpdb_conns_use table: " + copiedRows);
                    }
                }
            } else {
                if (isDebug) {
                    log.debug("Unable to insert row into tmpobject table");
                }
                return false;
            }
        } catch (Exception e) {
            log.error("An error has occurred during copying data to the temporary tables.",
                e);
            // clean if there was an exception
            cleanObjectDataInTmpTables(objectid, null);
            bXact = false;
        } finally {
        }

        return bXact;
    }

    /**
     * Optionally deletes the user's unsaved objects first. It then removes tmp-table data held
     * under this session's editor key and under any key derived from it with the runtime postfix.
     */
    public static void cleanAndRestoreObjectsByUser(String userId, long lastAccess, HttpSession session,
        boolean removeUnsavedEntries)
        throws HubException {
        if (removeUnsavedEntries) {
            new ObjectTable().deleteUnsavedObjectsForUser(userId);
        }

        restoreObjectsFromTmpTablesByUser(userId, lastAccess, session);
    }

    /**
     * Same sequence as the overload above, but the editor key comes from the current session
     * instead of a passed one.
     */
    public static void cleanAndRestoreObjectsByUser(String userId,
        boolean removeUnsavedEntries)
        throws HubException {
        if (removeUnsavedEntries) {
            new ObjectTable().deleteUnsavedObjectsForUser(userId);
        }
        restoreObjectsFromTmpTablesByUser(userId);
    }

    /**
     * Despite the name, no rows are restored: each entry found under the session's key has its tmp
     * data cleaned through the same session.
     */
    private static void restoreObjectsFromTmpTablesByUser(String userId,
        long lastAccess, HttpSession session) {
        String editorId = getEditorKeyForTmpTables(session);
        List<Map<String, String>> items = new TmpObjectTable().getObjectsByEditor(editorId);
        String entryid = null;
        for (final Map<String, String> item : items) {
            entryid = item.get("objectid");
            if (entryid != null) {
                cleanObjectDataInTmpTables(entryid, session);
            }
        }

        // check previous sessions
        String editorPattern = new StringBuilder().append(editorId).append(
            POSTFIX_RUNTIME_IDENT).append("%").toString();
        items = new TmpObjectTable().getObjectsByEditorPattern(editorPattern);
        entryid = null;
        for (final Map<String, String> item : items) {
            entryid = item.get("objectid");
            if (entryid != null) {
                cleanObjectDataInTmpTablesByEditorPattern(entryid,
                    editorPattern, null);
            }
        }
    }

    /**
     * Same two passes as above, but the key is resolved from SessionManager's current session.
     */
    private static void restoreObjectsFromTmpTablesByUser(String userId) {
        String editorId = getEditorKeyForTmpTables();
        List<Map<String, String>> items = new TmpObjectTable().getObjectsByEditor(editorId);
        String entryid = null;
        for (final Map<String, String> item : items) {
            entryid = item.get("objectid");
            if (entryid != null) {
                cleanObjectDataInTmpTables(entryid, null);
            }
        }

        // check previous sessions
        String editorPattern = new StringBuilder().append(editorId).append(
            POSTFIX_RUNTIME_IDENT).append("%").toString();
        items = new TmpObjectTable().getObjectsByEditorPattern(editorPattern);
        entryid = null;
        for (final Map<String, String> item : items) {
            entryid = item.get("objectid");
            if (entryid != null) {
                cleanObjectDataInTmpTablesByEditorPattern(entryid,
                    editorPattern, null);
            }
        }
    }

    /**
     * Calls the restore method of each of the five dependent tables and then deletes the tmpobject
     * row, all on one connection and under the current editor key. The finally block cleans this
     * key's tmp data whether the restore succeeded, failed, or was skipped because the plugin does
     * not need it.
     */
    public static void copyObjectDataFromTmpTables(String objectid) {
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.warn("The restoreObjectDataFromTmpTables method failed to get DB connection and it will be interrupted.");
            return;
        }

        try {
            String editor = getEditorKeyForTmpTables();
            // We need to check if we need to do anything with the temporary tables.
            String pluginid = PluginHelper.getPluginIdByObjectId(objectid);

            if (requiresObjectTmpTablesXAct(pluginid)) {
                int copiedRows = -1;

                // 1. tmpparameters table
                copiedRows = new TmpParametersTable().restoreRecordsFromTmpParameters(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpparameters table: " + copiedRows);
                }

                // 2. tmpplugindata table
                copiedRows = new TmpPlugindataTable().restoreRecordsFromTmpPlugindata(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpplugindata table: " + copiedRows);
                }

                // 3. tmpresources table
                copiedRows = new TmpResourcesTable().restoreRecordsFromTmpResources(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpresources table: " + copiedRows);
                }

                // 4. tmpconnections_use table
                copiedRows = new TmpConnectionsTable().restoreRecordsFromTmpConnections(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpconnections_use table: " + copiedRows);
                }

                // 5. tmpdb_conns_use table
                copiedRows = new TmpDBConnsTable().restoreRecordsFromTmpDBConns(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpdb_conns_use table: " + copiedRows);
                }

                // 6. tmpobject table
                copiedRows = new TmpObjectTable().deleteObject(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were restored from the tmpobject table: " + copiedRows);
                }
            }
        } catch (Exception e) {
            log.error("An error has occurred during object restoration", e);
        } finally {
            // clean the temporary data in any case
            cleanObjectDataInTmpTables(objectid, null);
        }
    }

    /**
     * Moves tmp-table rows from oldEditorId to newEditorId for one creator in all six tables, on
     * the current connection. The boolean each table returns is only logged. An exception stops
     * the remaining tables and is logged, not thrown.
     */
    public static void rectifyEditorIdsInTmpTables(String oldEditorId,
        String newEditorId, String creatorId) {
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.warn("The rectifyEditorIdsInTmpTables method failed to get DB connection and it will be interrupted.");
            return;
        }

        boolean updatedRows = false;

        try {
            // Update info in all tables where editor id with old value exists
            // 1. tmpparameters table
            updatedRows = new TmpParametersTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpparameters table: " + updatedRows);
            }

            // 2. tmpplugindata table
            updatedRows = new TmpPlugindataTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpplugindata table: " + updatedRows);
            }

            // 3. tmpresources table
            updatedRows = new TmpResourcesTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpresources table: " + updatedRows);
            }

            // 4. tmpconnections_use table
            updatedRows = new TmpConnectionsTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpconnections_use table: " + updatedRows);
            }

            // 5. tmpdb_conns_use table
            updatedRows = new TmpDBConnsTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpdb_conns_use table: " + updatedRows);
            }

            // 6. tmpobjects table
            updatedRows = new TmpObjectTable().updateEditorIdsForUser(connection,
                creatorId, oldEditorId, newEditorId);
            if (isDebug) {
                log.debug("Rows were updated for the tmpobject table: " + updatedRows);
            }

        } catch (Exception ex) {
            log.error("An error has occurred during updating editor ids for user " +
                creatorId, ex);
        }
    }

    /**
     * Deletes this entry's rows under one editor key from the five dependent tables and then from
     * tmpobject. The key comes from the given session, or from the current session when session is
     * null. An empty key skips every delete. Failures are logged and swallowed, and a failure part
     * way leaves the later tables untouched.
     */
    public static void cleanObjectDataInTmpTables(String objectid,
        HttpSession session) {
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.warn("The cleanObjectDataInTmpTables method failed to get DB connection and it will be interrupted.");
            return;
        }

        try {
            String editor = getEditorKeyForTmpTables(session);
            if (!"".equals(editor)) {
                int deletedRows = -1;

                // 1. tmpparameters table
                deletedRows = new TmpParametersTable().deleteRecordsFromTmpParameters(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpparameters table: " + deletedRows);
                }

                // 2. tmpplugindata table
                deletedRows = new TmpPlugindataTable().deleteRecordsFromTmpPlugindata(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpplugindata table: " + deletedRows);
                }

                // 3. tmpresources table
                deletedRows = new TmpResourcesTable().deleteRecordsFromTmpResources(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpresources table: " + deletedRows);
                }

                // 4. tmpconnections_use table
                deletedRows = new TmpConnectionsTable().deleteRecordsFromTmpConnections(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpconnections_use table: " + deletedRows);
                }

                // 5. tmpdb_conns_use table
                deletedRows = new TmpDBConnsTable().deleteRecordsFromTmpDBConns(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpdb_conns_use table: " + deletedRows);
                }

                // 6. tmpobjects table
                deletedRows = new TmpObjectTable().deleteObject(objectid,
                    connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpobject table: " + deletedRows);
                }
            }
        } catch (Exception e) {
            log.error("An error has occurred during clearing data from the temporary tables for entry id " +
                objectid, e);
        } finally {
        }
        return;
    }

    /**
     * Same delete order as cleanObjectDataInTmpTables, but editor ids are matched against
     * editorPattern instead of one key. The session argument is not used, and an empty pattern
     * skips every delete.
     */
    public static void cleanObjectDataInTmpTablesByEditorPattern(
        String objectid, String editorPattern, HttpSession session) {
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.warn("The cleanObjectDataInTmpTablesByEditorPattern method failed to get DB connection and it will be interrupted.");
            return;
        }

        try {
            String editor = editorPattern;
            if (!"".equals(editor)) {
                int deletedRows = -1;

                // 1. tmpparameters table
                deletedRows = new TmpParametersTable().deleteRecordsFromTmpParametersByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpparameters table: " + deletedRows);
                }

                // 2. tmpplugindata table
                deletedRows = new TmpPlugindataTable().deleteRecordsFromTmpPlugindataByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpplugindata table: " + deletedRows);
                }

                // 3. tmpresources table
                deletedRows = new TmpResourcesTable().deleteRecordsFromTmpResourcesByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpresources table: " + deletedRows);
                }

                // 4. tmpconnections_use table
                deletedRows = new TmpConnectionsTable().deleteRecordsFromTmpConnectionsByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpconnections_use table: " + deletedRows);
                }

                // 5. tmpdb_conns_use table
                deletedRows = new TmpDBConnsTable().deleteRecordsFromTmpDBConnsByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpdb_conns_use table: " + deletedRows);
                }

                // 6. tmpobjects table
                deletedRows = new TmpObjectTable().deleteObjectByEditorPattern(
                    objectid, connection, editor);
                if (isDebug) {
                    log.debug("Rows were deleted from the tmpobject table: " + deletedRows);
                }
            }
        } catch (Exception e) {
            log.error("An error has occurred during clearing data from the temporary tables for entry id " +
                objectid, e);
        } finally {
        }
        return;
    }

    /**
     * Returns true only when a tmpobject row exists for this entry under the current editor key
     * and its creatorid equals login exactly. Lookup failures are logged and answer false.
     */
    public static boolean checkIsEditedByUser(String objectid, String login) {

        try {
            Map<String, String> obj = new TmpObjectTable().getObjectById(objectid,
                getEditorKeyForTmpTables());

            if (obj == null || obj.size() == 0) {
                // if entry was lock ObjectHelper.copyObjectDataToTmpTables method
                // should have added entry to the TMPOBJECT. Any entry was not
                // edited by the user.
                return false;
            }

            // Calling equals on login means a null login throws, and the catch below turns that
            // into false.
            if (!login.equals(obj.get("creatorid"))) {
                // The entry is updated by another user
                return false;
            }
            if (isDebug) {
                log.debug("Entry is already edit by user. Arg: objectid = " +
                    objectid + "; user = " + obj.get("creatorid") +
                    "; startedit = " + obj.get("editorid"));
            }
            return true;
        } catch (Exception he) {
            log.warn("The checkIsEditedByUser method failed to get the entry info. Args: objectid = " +
                objectid + ", login = " + login, he);
            return false;
        }
    }

    /**
     * Returns true only when all of the following hold: this editor key has a tmpobject row for
     * the entry, the entry has been saved, and lastedit differs from the "lastupdate" stored when
     * the edit began. Example: stored "100" with lastedit "100" gives false, while lastedit "99"
     * gives true. A null entry or null lastedit throws inside the try and answers false.
     */
    public static boolean checkRejectUpdate(String objectid, String lastedit) {
        try {
            IEntry entry = PluginHelper.getEntryById(objectid);
            Map<String, String> obj = new TmpObjectTable().getObjectById(objectid,
                getEditorKeyForTmpTables());

            if (obj == null || obj.size() == 0) {
                // if entry was lock ObjectHelper.copyObjectDataToTmpTables method
                // should have added entry to the TMPOBJECT. Any entry was not
                // edited by the user.
                return false;
            }

            if (!entry.isSaved()) {
                // If entry even wasn't saved it couldn't be changed by another one
                return false;
            }

            if (lastedit.equals(obj.get("lastupdate"))) {
                // The entry hasn't been updated since the edit started
                return false;
            }
            if (isDebug) {
                log.debug("Entry is changed by another user. Arg: objectid = " +
                    objectid + "; user = " + obj.get("creatorid") +
                    "; startedit = " + obj.get("startedit"));
            }
            return true;
        } catch (Exception he) {
            log.warn("The checkIfEntryWasUpdated method failed to get the entry info. Arg: objectid = " +
                objectid, he);
            return false;
        }
    }
    
    /**
     * A single query on tmpobject for this entry and the current editor key; any row means true. A
     * query failure is logged and answers false.
     */
    public static boolean hasTmpDataInTmpObject(String objectid) {
        try {
            String editor = ObjectHelper.getEditorKeyForTmpTables();
            CompositeSQL sql = new CompositeSQL();
            // tmpobject
            String tableName = new TmpObjectTable().getFullTableName();
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            // The entry id is bound through IntParamSQL and the editor key through StringParamSQL,
            // so neither value is concatenated into the SQL text.
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            List<Map<String, String>> map = DBHelper.executeQuery(sql);

            // Checking if the entry still have non committed data there
            if (map == null || map.size() == 0) {
                // if entry was lock ObjectHelper.copyObjectDataToTmpTables method
                // should have added entry to the TMPOBJECT. Any entry was not
                // edited by the user.
                return false;
            }

            return true;

        } catch (Exception he) {
            log.warn("The  hasTmpDataInTmpObject method failed to get the entry info. Arg: objectid = " +
                objectid, he);
            return false;
        }
    }
    
    /**
     * Builds one UNION of six selects, one per tmp table, each filtered by entry id and the
     * current editor key. A row in any table gives true, even dependent data whose tmpobject row
     * is gone.
     */
    public static boolean checkIfObjectHasTmpData(String objectid) {
        try {
            String editor = ObjectHelper.getEditorKeyForTmpTables();
            CompositeSQL sql = new CompositeSQL();
            // tmpobject
            String tableName = new TmpObjectTable().getFullTableName();
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            // UNION removes duplicate ids, but only whether the result is empty is checked, so
            // duplicates would not change the answer.
            sql.add(" UNION ");

            // tmpplugindata
            tableName = new TmpPlugindataTable().getFullTableName();
            sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            sql.add(" UNION ");

            // tmpparameters
            tableName = new TmpParametersTable().getFullTableName();
            sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            sql.add(" UNION ");

            // tmpresources
            tableName = new TmpResourcesTable().getFullTableName();
            sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            sql.add(" UNION ");

            // tmpconnections
            tableName = new TmpConnectionsTable().getFullTableName();
            sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            sql.add(" UNION ");

            // tmpdbconns
            tableName = new TmpDBConnsTable().getFullTableName();
            sb = new StringBuilder();
            sb.append("select ");
            sb.append("objectid");
            sb.append(" from ");
            sb.append(tableName);
            sb.append(" where ");
            sql.add(sb.toString());
            sql.add(new IntParamSQL("objectid = ?", objectid));
            sql.add(" AND ");
            sql.add(new StringParamSQL("editorid = ?", editor));

            List<Map<String, String>> map = DBHelper.executeQuery(sql);

            // Checking if the entry still have non committed data there
            if (map == null || map.size() == 0) {
                // if entry was lock ObjectHelper.copyObjectDataToTmpTables method
                // should have added entry to the TMPOBJECT. Any entry was not
                // edited by the user.
                return false;
            }

            return true;

        } catch (Exception he) {
            log.warn("The checkIfObjectHasTmpData method failed to get the entry info. Arg: objectid = " +
                objectid, he);
            return false;
        }
    }

    /**
     * Empties all six tmp tables for every editor and every entry. Unlike the per-entry clean,
     * tmpobject is cleared fourth, before the connection tables. The first exception stops the
     * remaining tables and is logged as a warning.
     */
    public static void cleanAllObjectDataInTmpTables() {
        Connection connection = DBHelper.getCurrentConnectionAsIs();

        if (null == connection) {
            log.warn("The cleanAllObjectDataInTmpTables method failed to get DB connection and it will be interrupted.");
            return;
        }

        try {
            int deletedRows = -1;

            // 1. tmpparameters table
            deletedRows = new TmpParametersTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpparameters table: " + deletedRows);
            }

            // 2. tmpplugindata table
            deletedRows = new TmpPlugindataTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpplugindata table: " + deletedRows);
            }

            // 3. tmpresources table
            deletedRows = new TmpResourcesTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpresources table: " + deletedRows);
            }

            // 4. tmpobject table
            deletedRows = new TmpObjectTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpobjects table: " + deletedRows);
            }

            // 5. tmpconnections_use table
            deletedRows = new TmpConnectionsTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpconnections_use table: " + deletedRows);
            }

            // 6. tmpdb_conns_use table
            deletedRows = new TmpDBConnsTable().clearTable(connection);
            if (isDebug) {
                log.debug("Rows were deleted from the tmpdb_conns_use table: " + deletedRows);
            }
        } catch (Exception e) {
            log.warn("An exception has occurred during clearing all data from the temporary tables.",
                e);
        } finally {
        }
        return;
    }

    /**
     * A HubException from the title update is logged and swallowed, so callers cannot tell whether
     * it succeeded.
     */
    public static void updateTitle(String objectId, String title) {
        try {
            new ObjectTable().updateTitle(objectId, title);
        } catch (HubException e) {
            log.warn("An exception has occurred during updating an object's title, objectId=" +
                objectId, e);
        }

    }

    /**
     * An instance method, unlike the rest; it swallows and logs HubException in the same way as
     * updateTitle.
     */
    public void updateObject(String objectId, String title,
        String description, String version, boolean pub) {
        try {
            new ObjectTable().updateObject(objectId, title, description,
                version, pub);
        } catch (HubException e) {
            log.warn("An exception has occurred during updating an object. objectId=" +
                objectId, e);
        }

    }

    /**
     * The key is the session id, with the runtime postfix and the context id added when the
     * current execution context has a revision set. Example: session "S1" with context id 7 gives
     * "S1_hub_7". A null session falls back to SessionManager's session. With no session at all,
     * or when reading the id throws, the session_unavailable constant is returned.
     */
    public static String getEditorKeyForTmpTables(HttpSession session) {
        String id = SESSION_UNAVAILABLE;
        if (null == session) {
            session = SessionManager.getSession();
        }
        if (null != session) {
            try {
                id = session.getId();

                // If we are running within a BE context, append the context id
                BaseExecutionContext context = PlatformObjects.getHubExecutionContext();
                if (null != context) {
                    boolean isRevisionSet = context.isRevisionSet();
                    if (isRevisionSet) {
                    	id = id + POSTFIX_RUNTIME_IDENT + context.getContextId();
                    }
                }
            } catch (Exception e) {
                log.warn("Failed to get a session ID.", e);
                // as a fall back - return the name of the unavailable session
                return SESSION_UNAVAILABLE;
            }
        } else
            return SESSION_UNAVAILABLE;

        return id;
    }

    public static String getEditorKeyForTmpTables() {
        return getEditorKeyForTmpTables(null);
    }

    /**
     * A HubException is logged and the default false is returned.
     */
    public static boolean isACFEnabled(String objectid) {
        boolean result = false;
        try {
            result = new ObjectTable().isAcfEnabled(objectid);
        } catch (HubException e) {
            log.warn("An exception has occurred during retrieving ACF of object.",
                e);
        }
        return result;
    }

    /**
     * The mask holds one bit per method: 1 for GET, 2 for POST, 4 for PUT and 8 for DELETE, with
     * the method name compared ignoring case. Example: mask 5 allows get and put but not post. An
     * unknown or null method name returns false.
     */
    public static boolean canUseHttpMethod(int mask, String mth) {
        if ("get".equalsIgnoreCase(mth)) {
            if ((mask & 1) == 1)
                return true;
        } else if ("post".equalsIgnoreCase(mth)) {
            if ((mask & 2) == 2)
                return true;
        } else if ("put".equalsIgnoreCase(mth)) {
            if ((mask & 4) == 4)
                return true;
        } else if ("delete".equalsIgnoreCase(mth)) {
            if ((mask & 8) == 8)
                return true;
        }
        return false;
    }

    /**
     * The mask is read from the database; a read failure yields 0, which denies every method.
     */
    public static boolean canUseHttpMethod(String objectid, String mth) {
        int mask = getHttpMethods(objectid);
        return canUseHttpMethod(mask, mth);
    }

    /**
     * Returns 0, meaning no methods allowed, when ObjectTable throws HubException; the exception
     * is logged.
     */
    public static int getHttpMethods(String objectid) {
        int result = 0;
        try {
            result = new ObjectTable().getHttpMethod(objectid);
        } catch (HubException e) {
            log.warn("An exception has occurred while retrieving allowed Http methods of object.",
                e);
        }
        return result;
    }

    public static void updateHttpMethods(String objectid, int httpmethod)
        throws HubException {
        new ObjectTable().updateHttpMethod(objectid, httpmethod);
    }

    public static String getMimetype(String objectid)
        throws HubException {
        return new ObjectTable().getMimetype(objectid);
    }

    public static void updateMimetype(String objectid, String mimetype)
        throws HubException {
        new ObjectTable().updateMimetype(objectid, mimetype);
    }

    /**
     * Copies the related ids from the connection-scoped query into an array, keeping their order.
     */
    public static String[] getObjectRelatedIds(Connection connection,
        String objectid) {
        List<String> rids = new AssociationsTable().getRelatedIdsByObject(
            connection, objectid);
        String[] result = new String[rids.size()];
        int i = 0;
        for (final String rid : rids) {
            result[i++] = rid;
        }
        return result;
    }

    /**
     * True only for strings that Integer.parseInt accepts. Null, non-numeric text and values
     * outside the int range all throw inside the try and answer false.
     */
    public static boolean isEntryId(String id) {
        try {
            Integer.parseInt(id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An id without '-' is taken as an object id and returned as is, while one with '-' is treated
     * as a UUID. A UUID is resolved from the cache first, then from ObjectTable, and the pair is
     * saved to the cache after a database lookup. Null or empty ids are returned unchanged.
     */
    public static String getObjectId(String id)
        throws HubException {
        if (id != null && !"".equals(id)) {
            if (!id.contains("-")) {
                return id;
            }

            String objectid = PlatformObjects.getMappedObjectIDFromUUID(id);
            if (objectid != null) {
                return objectid;
            }

            objectid = new ObjectTable().getObjectIdByUUID(id);
            PlatformObjects.saveObjectIDUUIDMapping(objectid, id);
            return objectid;
        }

        return id;
    }

    /**
     * Mirror of getObjectId: an id containing '-' is already a UUID, and otherwise the cache is
     * checked before the database. The pair is saved after a database lookup.
     */
    public static String getUUID(String id)
        throws HubException {
        if (id != null && !"".equals(id)) {
            if (id.contains("-")) {
                return id;
            }

            String uuid = PlatformObjects.getMappedUUIDFromObjectID(id);
            if (uuid != null) {
                return uuid;
            }

            uuid = new ObjectTable().getUUIDByObjectId(id);
            PlatformObjects.saveObjectIDUUIDMapping(id, uuid);
            return uuid;
        }

        return id;
    }
    
    /**
     * Resolves a UUID through a database lookup that also matches the creator. This path neither
     * reads nor fills the UUID cache.
     */
    public static String getObjectId(String id, String creatorId)
    	throws HubException {
    if (id != null && !"".equals(id)) {
        if (!id.contains("-")) {
            return id;
        }
        return new ObjectTable().getObjectIdByUUIDAndCreatorId(id, creatorId);
    }

    return id;
}
    
}
