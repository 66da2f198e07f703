/*
 * Stores catalog objects for an Atom collection in the relational hub tables and renders them back
 * as Atom entries whose content holds a catalog extension element. create and update read that
 * catalog element from the posted entry. They write object, ACL, objectdata, tag, category and
 * archive records through executeCreate or executeUpdate, each on a connection of its own, then
 * reload the row with the id query and build the reply entry. find and findById assemble one
 * parameterized select from a search condition plus ACL, saved, params and object-type conditions,
 * fill one entry per row with fillEntry, and then add categories, tags, permission and download
 * URL in completeEntry. Each public operation opens its own connection, closes it in a finally
 * block, and calls its subclass hook only after its work succeeds.
 */
package com.ibm.mashuphub.atom;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.OneParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.plugin.BaseCollectionPlugin;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Text;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete plugins supply the post hooks. The value of getObjectType scopes every query built here
 * and names the namespace that completeEntry2 searches.
 */
public abstract class CommonCollectionPlugin extends BaseCollectionPlugin {
	/**
	 * Supplies the localized message text for each numeric error code. Most lookups pass the
	 * locale of the Abdera request, while a few helpers pass null.
	 */
	private Provider provider;

    private static Log log = LogFactory.getLog(CommonCollectionPlugin.class);

    /**
     * Namespace of every catalog child read from a posted entry and written by fillEntry.
     * completeEntry2 instead searches the namespace from getNamespaceUrl, which equals this one
     * only when the object type is catalog.
     */
    private static final String NAMESPACE_URL = "http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/";

	/**
	 * These names include the four search types that prepareSQLStatement routes specially: tag,
	 * category, user and favorites. Every other type, including the empty string and top, recent
	 * or popular, falls through to the free-text predefined select.
	 */
	public CommonCollectionPlugin() {
	    super("top","tag","discussed","popular","recent","","favorites","category","user","republish");
        this.provider = new Provider();
        }

	/**
     * @see BaseCollectionPlugin#create(CreateContext)
     */
    @Override
    public void create(CreateContext context) throws CollectionPluginException {
	    // The localized messages below read the request from this Abdera view of the context, so
	    // it is captured before any work starts.
	    AbderaContext abderaContext = null;
		  if (context instanceof AbderaContext){
	    	abderaContext = (AbderaContext) context;
	      }
        Connection connection = null;
        try {
            // This connection serves only the read-back and completeEntry. executeCreate opens and
            // closes a separate connection for the inserts.
            connection = openConnection();
            String id = executeCreate(context);
            // executeCreate logs the reason for every rejected or failed step and returns null, so
            // a null id is the single signal that nothing usable was created.
            if (id == null) {
                throw new CollectionPluginException("Entry could not be created", null);
            }
            if (log.isInfoEnabled()) {
                log.info("Created record id " + id);
            }
            // The id query also carries the ACL, saved, params and object-type conditions. The new
            // row is read back only if it passes those filters, such as objects.saved = 1 and, for
            // non-admins, the ACL test. Otherwise the method returns with no entry and without
            // postCreate.
            PreparedStatement ps = createStatement(connection, id);
            Entry entry = null;
            try {
                ResultSet rs = ps.executeQuery();
                try {
                    if (!rs.next()) {
                        return;
                    }
                    String dataBaseId = getID(rs);
                    boolean editable = isEditable(rs);
                    entry = context.createNewEntry(id, editable);
                    // The database id is compared ignoring case, and a mismatch is only logged.
                    // The entry keeps the id returned by executeCreate.
                    if (!id.equalsIgnoreCase(dataBaseId)) {
                        log.warn(provider.getErrorMessageByCode(1003, provider.getRequestLocale(abderaContext.getRequest())));
                    }
                    fillEntry(abderaContext, context.getFactory(), rs, entry);
                    // Only the first row is rendered; a second row only produces a warning.
                    if (rs.next()) {
                        log.warn(provider.getErrorMessageByCode(1004, provider.getRequestLocale(abderaContext.getRequest())));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                ps.close();
            }
            // Runs after the result set and statement are closed, but on the same connection. It
            // adds categories, tags, the real permission and the external download URL.
            completeEntry(abderaContext, context.getFactory(), id, entry, connection, getNamespaceUrl());
            // Reached only when the row was found and the entry completed without an SQLException.
            postCreate(id, context);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())));
            }
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
        } finally {
            try {
                // closeConnection turns a close failure into CollectionPluginException. This catch
                // handles only SQLException, so that exception leaves the method and replaces any
                // exception already on its way out.
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
	}

	/**
     * Templatemethod for concrete plugin implementations to do some additional
     * stuff after a successful entry creation. Will be invoked in the
     * <code>create</code> well after database creation, after the entry
     * object has been completed.
     * 
     * @see #create(CreateContext)
     */
    protected abstract void postCreate(String id, CreateContext context);

	/**
	 * Returns the new object id, or null. Each validation or storage failure is logged and turned
	 * into null rather than thrown, so only unchecked exceptions can escape. Steps run in a fixed
	 * order: object row, creator ACL and visibility, objectdata row, tags, categories, then
	 * archive and download URL. An early return leaves in place whatever was already written.
	 */
	private String executeCreate(CreateContext context) {
	    AbderaContext abderaContext = null;
		if (context instanceof AbderaContext){
			abderaContext = (AbderaContext) context;
		}	
		
		// Authentication is checked before any connection is opened, so an anonymous caller causes
		// no database work.
		if (!UserManager.isAuthenticated()) {
			log.error(provider.getErrorMessageByCode(910, provider.getRequestLocale(abderaContext.getRequest())));
		    return null;
        }
        Connection connection = null;
        try {
            // A failed open is only logged at debug level. The connection stays null, and the
            // request falls through to the code 912 branch at the end.
            connection = openConnection();
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
        try {
		if (connection != null && context != null) {
			Entry inputEntry = context.getInputEntry();
			if (inputEntry == null) {
				log.error(provider.getErrorMessageByCode(901, provider.getRequestLocale(abderaContext.getRequest())));
				return null;
			}
			// The posted entry's content element must exist. Its first child, whatever its name,
			// is taken as the catalog element.
			Element element = inputEntry.getContentElement();
			if (element == null) {
				log.error(provider.getErrorMessageByCode(901, provider.getRequestLocale(abderaContext.getRequest())));
				return null;
			}
			Element catalog = element.getFirstChild();
			if (catalog == null) {
			    log.error(provider.getErrorMessageByCode(903, provider.getRequestLocale(abderaContext.getRequest())));
				return null;
			}

			// Each lookup matches the local name in NAMESPACE_URL only, so an element in another
			// namespace counts as missing.
			Element version = catalog.getFirstChild(new QName(NAMESPACE_URL,"version"));
			Element title = catalog.getFirstChild(new QName(NAMESPACE_URL,"name"));
			Element permission = catalog.getFirstChild(new QName(NAMESPACE_URL,"permission"));
			Element description = catalog.getFirstChild(new QName(NAMESPACE_URL,"description"));

			// tags and categories
			Element tags = catalog.getFirstChild(new QName(NAMESPACE_URL,"tags"));
			// Collects the text of the first tag child and then of each following sibling named
			// tag, skipping siblings with other names. For example, a tags element holding tag a,
			// note x, tag b yields [a, b]. An absent tags element leaves the list empty.
			ArrayList<String> tagArray = new ArrayList<String>();

			if(tags != null){

			  Element tag = tags.getFirstChild(new QName(NAMESPACE_URL,"tag"));
			  if(tag != null){
				  tagArray.add(tag.getText());
			    }
			  while(tag != null){
				  tag = tag.getNextSibling(new QName(NAMESPACE_URL,"tag"));
				  if(tag != null){
				      tagArray.add(tag.getText());
				  }
			    }
			}

			// Same walk as for tags, collecting category names in document order. The names are
			// matched against the known category names further down.
			Element categories = catalog.getFirstChild(new QName(NAMESPACE_URL,"categories"));
			ArrayList<String> categoryArray = new ArrayList<String>();

			if(categories != null){

			  Element cat = categories.getFirstChild(new QName(NAMESPACE_URL,"category"));
			  if(cat != null){
				  categoryArray.add(cat.getText());
			  }
			  while(cat != null){
				  cat = cat.getNextSibling(new QName(NAMESPACE_URL,"category"));
				  if(cat != null){
				    categoryArray.add(cat.getText());
				  }
			  }
			}

			Element documentation_url = catalog.getFirstChild(new QName(NAMESPACE_URL,"documentationURL"));
			Element archive = catalog.getFirstChild(new QName(NAMESPACE_URL,"archive"));

			// check mandatory params

			if (title == null || description == null
					|| version == null || UserManager.getUserLogin() == null || documentation_url == null) {
			    // Reached when name, description, version or documentationURL is missing, or when
			    // no user is logged in. All of these cases share code 904.
			    log.error(provider.getErrorMessageByCode(904, provider.getRequestLocale(abderaContext.getRequest())));
				return null;
			}
			// Unlike update, create requires an archive element, so an object cannot be created
			// from metadata alone.
			if(archive == null){
			    log.error(provider.getErrorMessageByCode(905, provider.getRequestLocale(abderaContext.getRequest())));
              return null;
			}
			// A name that is empty after trimming is rejected with the same code as a missing
			// name.
			if("".equals(title.getText().trim())){
	              log.error(provider.getErrorMessageByCode(904, provider.getRequestLocale(abderaContext.getRequest())));
	              return null;
			}
			if(archive != null){
			    // The archive must carry a non-empty mimetype attribute, which createRecordArchive
			    // stores with the uploaded resource.
			    String mimetype = archive.getAttributeValue("mimetype");
                if (mimetype == null || (mimetype != null && mimetype.length() == 0 )) {
                    log.error(provider.getErrorMessageByCode(906, provider.getRequestLocale(abderaContext.getRequest())));
                    return null; 
                }               
			}
			// A missing permission element means private. custom is reported through
			// context.reportError with code 914 but does not stop creation. It then reaches the
			// final else below, which reports 915, and the object keeps only the creator ACL.
			String permissionText = permission == null ? "private" : permission.getText();
			if ("custom".equals(permissionText)) {
				context.reportError(914, provider.getErrorMessageByCode(914, provider.getRequestLocale(abderaContext.getRequest())));
			}
			String pluginID = this.getPluginId();
			ObjectTable objectTable = new ObjectTable();
			// Creates the object row owned by the current login, with plugin type and id taken
			// from PluginHelper. A null result stops creation before any ACL is written.
			String objectid = objectTable.addObject(connection, title.getText(), description
					.getText(), version.getText(), UserManager.getUserLogin(), "", "",documentation_url.getText(), true, PluginHelper.getPluginType(pluginID), pluginID);

			if (objectid == null) {
			    log.error(provider.getErrorMessageByCode(913, provider.getRequestLocale(abderaContext.getRequest())));
				return null;
			}
			
		    try {
					// The creator ACL is written before visibility is applied, so the creator
					// keeps access whichever branch runs. A HubException from any of these ACL
					// calls aborts with null.
					AclManager.getInstance().addUserAcl(UserManager.getUserLogin(), objectid, true, true);
					
					if ("private".equals(permissionText)) {
						AclManager.getInstance().makeObjectPrivate(objectid);
					} else if ("public".equals(permissionText)) {
						AclManager.getInstance().makeObjectPublic(objectid);
					} else{
						context.reportError(915, provider.getErrorMessageByCode(915, provider.getRequestLocale(abderaContext.getRequest())));
					}
				} catch (HubException ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
			       return null;

				}
			
			// The objectdata row is needed for the object to be found later, because every select
			// inner-joins objectdata on objectid.
			ObjectdataTable dataTable = new ObjectdataTable();
			dataTable.insertNewData(connection, objectid);

			// method that places tags in the database
			if (tagArray.size() > 0) {
				// Tags are written only when at least one tag was given, and they are stored under
				// the current login.
				try {
					new TagsTable().updateTagsForObject(objectid, UserManager.getUserLogin(), tagArray);
				} catch (HubException e) {
					log.error(provider.getErrorMessageByCode(911, provider.getRequestLocale(abderaContext.getRequest())), e);
					return null;
				}
			}

			// method that places categories into the database
			// compare category names
			List<Map<String, String>> catNameID = (new CategoryNamesTable()).getAllNamesIDs();
			CategoryNamesTable cnTable = new CategoryNamesTable();
			CategoryTable cagTable = new CategoryTable();
			// For each requested name, every name/id map is scanned, and a category row is added
			// whenever any value in that map equals the name. For example, a requested "maps" that
			// matches one map gives one getIdByName("maps") lookup and one addCategoryForObject
			// call. Unknown names are skipped without error, and a name matching several maps is
			// added once per match.
			for (int i = 0; i < categoryArray.size(); i++) {
				for (int j = 0; j < catNameID.size(); j++) {
					String key = categoryArray.get(i);
					if (catNameID.get(j).containsValue(key)) {
						String cid = cnTable.getIdByName(key);
						try {
							cagTable.addCategoryForObject(cid, objectid, UserManager.getUserLogin());
						} catch (HubException e) {
							log.error(e);
							return null;
						}
					}
				}
			}
			// Decodes and stores the archive, then points the object's url at the generation URL
			// built from the configured base URL, object id and plugin id. A HubException from the
			// upload aborts with null, after the earlier rows have already been written.
			if (pluginID != null && archive != null) {
				try {
					createRecordArchive(objectid,pluginID, title, archive);
				} catch (HubException e) {
					log.error(e);
					return null;
				}
                String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginID);
                objectTable.updateUrl(connection, objectid, downURL);
            }
			return objectid;
		} else {
		    log.error(provider.getErrorMessageByCode(912, provider.getRequestLocale(abderaContext.getRequest())));
			return null;
		}
        } finally {
            try {
                // This closes only executeCreate's own connection; create closes its connection
                // separately.
                closeConnection(connection);
            } catch (Exception e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
	}

	/**
     * @see BaseCollectionPlugin#delete(DeleteContext)
     */
    @Override
    public void delete(DeleteContext context) throws CollectionPluginException {
	    AbderaContext abderaContext = null;        
	    if (context instanceof AbderaContext){
              abderaContext = (AbderaContext) context;
            }
	    
        String id = context.getId();
        Connection connection = null;
        try {
            connection = openConnection();
            try {
                // Deletion is delegated to PluginHelper.deleteEntry on this connection. Its
                // HubException becomes a CollectionPluginException, and in that case the cache is
                // not touched.
                int updatedRows = executeDelete(connection, id);
                if (log.isInfoEnabled()) {
                    log.info(updatedRows + " rows deleted for id " + id);
                }
            } catch (HubException e) {
                if (log.isDebugEnabled()) {
                    log.debug("Unexpected Hub exception", e);
                }
                throw new CollectionPluginException("Unexpected HUB exception", e);
            }
            // remove feed from cache
            try {
                // The cached feed is keyed by the entry id. A missing manager or default cache
                // skips eviction, and a CacheException is only logged, so the delete still
                // completes.
                CacheManager cacheManager = CacheManager.getInstance();
                Cache feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() : null;
                if (feedCache != null) {
                    feedCache.remove(id);
                }
            } catch (CacheException ex) {
                log.warn("Error on cache entry removal", ex);
            }
            // postDelete runs after the database delete and the cache step, whatever the eviction
            // outcome.
            postDelete(context);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
        } finally {
            try {
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
    }

	/**
     * Templatemethod for concrete plugin implementations to do some additional
     * stuff after a successful entry deletion. Will be invoked in the
     * <code>delete</code> well after modifications on the database have been
     * made.
     * 
     * @see #delete(DeleteContext)
     */
    protected abstract void postDelete(DeleteContext context);

    /**
     * @see BaseCollectionPlugin#update(UpdateContext)
     */
    @Override
    public void update(UpdateContext context) throws CollectionPluginException {
	    AbderaContext abderaContext = null;        
	    if (context instanceof AbderaContext){
              abderaContext = (AbderaContext) context;
            }
	    String id = context.getId();
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
        	// The ACL check comes before any connection or write. It throws
        	// IllegalArgumentException, which the catch blocks below do not wrap, so it reaches
        	// the caller unchanged.
        	if (!canUserEditObject(id)) {
                throw new IllegalArgumentException(provider.getErrorMessageByCode(916, provider.getRequestLocale(abderaContext.getRequest())));
            }

        	connection = openConnection();
            // executeUpdate works on its own connection and returns 1 after applying changes or 0
            // when it rejected the input. The logged count is therefore not a row count from the
            // database.
            int updateCount = executeUpdate(context);
            if (log.isInfoEnabled()) {
                log.info(updateCount + " rows was updated, when updateing record with id " + id);
            }
            // The updated row is read back through the same id query that findById uses, including
            // the ACL filter. If no row comes back, the method returns silently, with no cache
            // eviction and no postUpdate.
            ps = createStatement(connection, context.getId());
            rs = ps.executeQuery();
            if (!rs.next()) {
                return;
            }

            String dataBaseId = getID(rs);
            boolean editable = isEditable(rs);
            if (!editable) {
                throw new IllegalArgumentException(provider.getErrorMessageByCode(917, provider.getRequestLocale(abderaContext.getRequest())));
            }
            Entry entry;
            // Unlike create, the new entry is made without passing an id.
            entry = context.createNewEntry();
            if (!id.equalsIgnoreCase(dataBaseId)) {
                log.warn(provider.getErrorMessageByCode(1003, provider.getRequestLocale(abderaContext.getRequest())));
            }
            fillEntry(abderaContext, context.getFactory(), rs, entry);
            if (rs.next()) {
                log.warn(provider.getErrorMessageByCode(1004, provider.getRequestLocale(abderaContext.getRequest())));
            }
            completeEntry(abderaContext, context.getFactory(), id, entry, connection, getNamespaceUrl());
            // remove feed from cache
            try {
                // Eviction happens only after the entry is completed. As in delete, a cache
                // failure is only logged.
                CacheManager cacheManager = CacheManager.getInstance();
                Cache feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() : null;
                if (feedCache != null) {
                    feedCache.remove(id);
                }
            } catch (CacheException ex) {
                log.warn("Error on cache entry removal", ex);
            }
            postUpdate(context);
        } catch (HubException e) {
            // Among the calls in this method, only executeUpdate declares HubException. Its
            // category, tag and ACL steps let it propagate to here.
            if (log.isDebugEnabled()) {
                log.debug("Unexpected Hub exception", e);
            }
            throw new CollectionPluginException("Unexpected Hub exception", e);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
    }

	/**
     * Templatemethod for concrete plugin implementations to do some additional
     * stuff after a successful entry update. Will be invoked in the
     * <code>update</code> well after modifications on the database have been
     * made, after the entry object has been completed.
     * 
     * @see #update(UpdateContext)
     */
    protected abstract void postUpdate(UpdateContext context);

    /**
     * Applies a partial update: each catalog child present in the posted entry replaces the stored
     * value, and absent children leave stored data unchanged. Returns 1 after applying changes.
     * Returns 0 when the user is anonymous, when the connection, id or entry is missing, or when
     * the content or catalog element is absent. HubException and IllegalArgumentException
     * propagate to update.
     */
    private int executeUpdate(UpdateContext context) throws HubException {
	    AbderaContext abderaContext = null;        
	    if (context instanceof AbderaContext){
              abderaContext = (AbderaContext) context;
            }
	    
        if (!UserManager.isAuthenticated()) {
            log.error(provider.getErrorMessageByCode(910, provider.getRequestLocale(abderaContext.getRequest())));
            return 0;
        }
        Connection connection = null;
        try {
            connection = openConnection();
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
        try {
        String id = context.getId();
        Entry inputEntry = context.getInputEntry();
        // All three must be present; otherwise code 907 is logged and 0 is returned.
        if (connection != null && id != null && inputEntry != null) {

            Element element = inputEntry.getContentElement();
            if (element == null) {
                log.error(provider.getErrorMessageByCode(902, provider.getRequestLocale(abderaContext.getRequest())));
                return 0;
            }
            Element catalog = element.getFirstChild();
            if (catalog == null) {
                log.error(provider.getErrorMessageByCode(903, provider.getRequestLocale(abderaContext.getRequest())));
                return 0;
            }
            // Update also accepts an author element, which create does not read.
            Element author = catalog.getFirstChild(new QName(NAMESPACE_URL, "author"));
            Element permission = catalog.getFirstChild(new QName(NAMESPACE_URL, "permission"));
            Element documentation_url = catalog.getFirstChild(new QName(NAMESPACE_URL, "documentationURL"));
            Element title = catalog.getFirstChild(new QName(NAMESPACE_URL, "name"));
            Element description = catalog.getFirstChild(new QName(NAMESPACE_URL, "description"));
            Element version = catalog.getFirstChild(new QName(NAMESPACE_URL, "version"));

            Element archive = catalog.getFirstChild(new QName(NAMESPACE_URL, "archive"));
            
            // tags and categories
            Element tags = catalog.getFirstChild(new QName(NAMESPACE_URL, "tags"));
            ArrayList<String> tagArray = new ArrayList<String>();
            if(tags != null){
            Element tag = tags.getFirstChild(new QName(NAMESPACE_URL, "tag"));
            if (tag != null) {
                    tagArray.add(tag.getText());
            }
            while (tag != null){
                    tag = tag.getNextSibling(new QName(NAMESPACE_URL, "tag"));
                    if (tag != null) {
                            tagArray.add(tag.getText());
                    }
            }
            }
            Element categories = catalog.getFirstChild(new QName(NAMESPACE_URL,"categories"));
			ArrayList<String> categoryArray = new ArrayList<String>();
			if(categories != null){
		          Element cat = categories.getFirstChild(new QName(NAMESPACE_URL,"category"));
		          if(cat != null){
		    	  categoryArray.add(cat.getText());
		          }
		          while(cat != null){
		        	  cat = cat.getNextSibling(new QName(NAMESPACE_URL,"category"));
		        	  if(cat != null){
		        		  categoryArray.add(cat.getText());
		        	  }
		          }
			}
            // retrieve object creator
            String creator = ObjectHelper.getObjectAuthor(id, null);
            // a "custom" permission is rejected once the object has a public or private ACL state
            if (permission != null) {
            	// Example: ACL rows that give the creator read and edit, and give REGISTERED and
            	// ANONYMOUS neither, yield -1, so a posted custom permission is rejected with code
            	// 962. Only level 0 lets custom through, and custom then leaves the ACL rows as
            	// they are.
            	int aclLevel = getACLLevel(id, creator);
                if (aclLevel != 0 && "custom".equals(permission.getText())) {
                    throw new IllegalArgumentException(provider.getErrorMessageByCode(962, provider.getRequestLocale(abderaContext.getRequest())));
                }
            }
            ObjectTable objectTable = new ObjectTable();

            if (author != null) {
                // author and documentationURL are each written on their own; these calls take no
                // connection argument.
                objectTable.updateAuthor(id, author.getText());
            }
            if (documentation_url != null) {
                objectTable.setConceptForObject(id, documentation_url.getText());
            }
            // name, description and version are updated only together. If any one of the three is
            // missing, none of them changes.
            if (title != null && description != null && version != null) {
                objectTable.updateObject(connection, id, title.getText(),
                        description.getText(), version.getText(), true);
            }
            
            //table with tags
            if(tags != null){
            // A present tags element, even an empty one, first removes every tag of the object, so
            // an empty tags element clears them. An absent tags element keeps the existing tags.
            TagsTable tagsTable = new TagsTable();
            tagsTable.deleteAllTagsForObject(id);
            }
            
            // New tags are then added under the current login, not under the creator.
            if (tagArray.size() > 0) {
            	TagsTable updateTagsTable = new TagsTable();
                updateTagsTable.updateTagsForObject(id, UserManager.getUserLogin(), tagArray);
            }
            
            if(categories != null){
            // Categories follow the same rule: a present categories element clears all categories
            // before the matched names are re-added.
            CategoryTable categorytable = new CategoryTable();
            categorytable.deleteAllCategoriesForObject(id);
            }
            
			// Category names are matched exactly as in executeCreate. Here, though, a HubException
			// from addCategoryForObject propagates instead of returning 0.
			List<Map<String, String>> catNameID = (new CategoryNamesTable()).getAllNamesIDs();
			CategoryNamesTable cnTable = new CategoryNamesTable();
			CategoryTable cagTable = new CategoryTable();
			for(int i=0; i < categoryArray.size(); i++){
				for(int j=0; j < catNameID.size(); j++){
					String key = categoryArray.get(i);
					if(catNameID.get(j).containsValue(key)){
						String cid = cnTable.getIdByName(key);
						cagTable.addCategoryForObject(cid, id, UserManager.getUserLogin());
					}
				}
				
			}
                        
            
            String pluginID = this.getPluginId();
            // Archive handling is skipped without a plugin id. When an archive is present, the url
            // column is reset to the generation URL, whether or not a new file was uploaded.
            if (pluginID != null && archive != null) {
            	// A name is needed because it is the fallback file name. cleanData runs first, so
            	// the package's old resources and filename attribute are gone before
            	// createRecordArchive writes the new ones.
            	if(archive != null && title !=null){
            		cleanData(id, pluginID);
                	createRecordArchive(id, pluginID, title, archive);
            	}
                String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);
                objectTable.updateUrl(connection, id, downURL);                
            }
            // public or private resets the object's ACLs: all rows are deleted, the creator's ACL
            // is re-added, and then visibility is applied. custom skips this block. Any other
            // value throws with code 963, after all the earlier writes have been made.
            if (permission != null && !"custom".equals(permission.getText())) {
                if ("public".equals(permission.getText())) {
                    (new AclsTable()).deleteAllForObject(id);
                    // The creator found before the ACL rows were deleted regains full access, not
                    // the user making the update.
                    AclManager.getInstance().addUserAcl(creator, id, true, true);
                    AclManager.getInstance().makeObjectPublic(id);
                } else if ("private".equals(permission.getText())) {
                    (new AclsTable()).deleteAllForObject(id);
                    AclManager.getInstance().addUserAcl(creator, id, true, true);
                    AclManager.getInstance().makeObjectPrivate(id);
                } else {
                    throw new IllegalArgumentException(provider.getErrorMessageByCode(963, provider.getRequestLocale(abderaContext.getRequest())));
                }
            }

            // The result is 1 whenever validation passed, regardless of how many fields actually
            // changed.
            return 1;
        } else {
            log.error(provider.getErrorMessageByCode(907, provider.getRequestLocale(abderaContext.getRequest())));
            return 0;
        }
        } finally {
            try {
                closeConnection(connection);
            } catch (Exception e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
    }

    /**
     * @see BaseCollectionPlugin#find(FindContext)
     */
    @Override
    public void find(FindContext context) throws CollectionPluginException {
        String searchTerms = context.getSearchTerms();
        String searchType = context.getSearchType();
        // scrollTo bounds how many rows are read, and only rows with selectFrom <= index <
        // selectTo become entries. For example, selectFrom 10, selectTo 20 and scrollTo 30 over 25
        // matching rows report indexes 0 to 24 as present and build entries for 10 to 19.
        int selectFrom = context.getSelectFrom();
        int selectTo = context.getSelectTo();
        int scrollTo = context.getScrollTo();
        String sorting = context.getSorting();
        boolean ascending = context.isAscending();
	    AbderaContext abderaContext = null;        
	    if (context instanceof AbderaContext){
              abderaContext = (AbderaContext) context;
            }        
        Connection connection = null;  
        try {
            connection = openConnection();
			// The optional param request parameter feeds getWithParamsSelect. A context that is
			// not an AbderaContext adds no such filter.
			HashMap<String, Object> params = retrieveAdditionalSearchParameters(context);
           	// createStatement returns null when any query part cannot be built, for example a
           	// category with no objects or a tag search without a term. find then produces no
           	// entries but still calls postFind.
           	PreparedStatement ps = createStatement(connection, searchType, searchTerms, null, sorting, ascending, params);
            // Entries are kept by object id, so a duplicate id in the result replaces the earlier
            // entry. Completion order follows HashMap iteration, not result order.
            Map<String, Entry> hm = new HashMap<String, Entry>();
			if (ps != null) {
				try {
					ResultSet rs = ps.executeQuery();
					try {
						loop: for (int i = 0; i < scrollTo; ++i) {
							if (!rs.next()) {
								break loop;
							}
							// Every row visited is reported, including rows outside the selection
							// window, so the caller can count rows up to scrollTo.
							context.reportPresentEntry(i);
							if (selectFrom <= i && i < selectTo) {
								Entry entry;
								String id = getID(rs);
								String category = getCategory(rs);
								boolean editable = isEditable(rs);
								entry = context.createFoundEntry(id, category, editable);
								fillEntry(abderaContext, context.getFactory(), rs, entry);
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
            // Entries are completed only after the result set and statement are closed, reusing
            // the open connection for the category, tag and ACL lookups.
            for (Iterator iui = hm.entrySet().iterator(); iui.hasNext(); ) {
                java.util.Map.Entry e = (java.util.Map.Entry) iui.next();
                Entry entry = (Entry) e.getValue();
                completeEntry(abderaContext, context.getFactory(), (String) e.getKey(), entry, connection,
                        getNamespaceUrl());
            }
            postFind(context);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
        } finally {
            try {
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
    }

    /**
     * Templatemethod for concrete plugin implementations to do some additional
     * stuff after a successful request. Will be invoked in the <code>find</code>
     * well after database retrieval, after the entries have been completed.
     * 
     * @see #find(FindContext)
     */
    protected abstract void postFind(FindContext context);

	/**
	 * Copies only the param request parameter into the map. A missing request or parameter leaves
	 * the map empty, and an empty map means no params condition.
	 */
	private HashMap<String, Object> retrieveAdditionalSearchParameters(FindContext context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (context instanceof AbderaContext) {
			AbderaContext abderaContext = (AbderaContext) context;
			RequestContext request = abderaContext.getRequest();
			if ((request != null) && (request.getParameter("param") != null)) {
				params.put("param", request.getParameter("param"));
			} 
		}
		return params;
	}

    /**
     * @see BaseCollectionPlugin#findById(FindByIdContext)
     */
    @Override
    public void findById(FindByIdContext context) throws CollectionPluginException {
	    AbderaContext abderaContext = null;        
	    if (context instanceof AbderaContext){
              abderaContext = (AbderaContext) context;
            }
	    
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = openConnection();
			// Uses the id query, which also applies the ACL, saved and object-type conditions. An
			// object the user cannot read therefore yields no row and a silent return.
			ps = createStatement(connection, context.getId());
			rs = ps.executeQuery();
            if (!rs.next()) {
                return;
            }

            Entry entry;
            // completeEntry later receives the id read from the row, not the requested one.
            String id = getID(rs);
            String category = getCategory(rs);
            boolean editable = isEditable(rs);
            // This overload takes no id argument, unlike the one used in find.
            entry = context.createFoundEntry(category, editable);
            if (!context.getId().equalsIgnoreCase(id)) {
                log.warn(provider.getErrorMessageByCode(1003, provider.getRequestLocale(abderaContext.getRequest())));
            }
            fillEntry(abderaContext, context.getFactory(), rs, entry);
            if (rs.next()) {
                log.warn(provider.getErrorMessageByCode(1004, provider.getRequestLocale(abderaContext.getRequest())));
            }
            completeEntry(abderaContext, context.getFactory(), id, entry, connection, getNamespaceUrl());
            postFindById(context);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, provider.getRequestLocale(abderaContext.getRequest())), e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                closeConnection(connection);
            } catch (SQLException e) {
                log.warn(provider.getErrorMessageByCode(1002, provider.getRequestLocale(abderaContext.getRequest())), e);
            }
        }
    }

    /**
     * Templatemethod for concrete plugin implementations to do some additional
     * stuff after a successful request. Will be invoked in the
     * <code>findById</code> well after database retrieval, after the entry
     * object has been completed.
     * 
     * @see #findById(FindByIdContext)
     */
    protected abstract void postFindById(FindByIdContext context);

    /**
     * An object counts as a package when its plugin data has a filename attribute, as set by the
     * archive uploads.
     */
    private boolean isPackage(String id, String pluginID) {
    	PlugindataTable pt = new PlugindataTable();
	    String filename = pt.getAttribute(id, pluginID, "filename");
	    return filename != null;
	}
    
    private void cleanData(String id, String pluginID){   
    	try {
			// For a package, the filename attribute and every stored resource are removed;
			// otherwise only the definitionUrl attribute is removed. A HubException is logged and
			// swallowed, so the upload that follows in executeUpdate still runs.
			if(this.isPackage(id, pluginID)){
				(new PlugindataTable()).deleteAttribute(id, pluginID, "filename");
				(new ResourcesTable()).deleteAllForObject(id);
			}else{
				(new PlugindataTable()).deleteAttribute(id, pluginID, "definitionUrl");
			}
		} catch (HubException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
	    }
	}
    
	/**
	 * Downloads url and, on a 2xx status, stores the body as the object's resource and records its
	 * filename attribute, so fillEntry later shows a downloadURL. Other statuses store nothing and
	 * log nothing. The client is closed on every path.
	 */
	protected void createRecordPackageURL(String id, String pluginID, String url) {
		HttpClient httpclient = new HttpClient();
		httpclient.setUrl(url);
		try {
			httpclient.send();
			int status = httpclient.getStatus();
			if (status >= 200 && status < 300) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				httpclient.writeTo(output);

				// Mimetype
				String mimetype = "application/zip";
				// The response content type, when present, replaces the default application/zip.
				if (httpclient.getContentType() != null) {
					mimetype = httpclient.getContentType();
				}

				// Filename
				String filename = id + ".zip";

				// Data
				byte[] data = output.toByteArray();

				// The file name is always the object id plus .zip, for example 42.zip, whatever
				// the response type.
				Resource resource = new Resource();
				resource.setObjectid(id);
				resource.setFilename(filename);
				resource.setMimetype(mimetype);
				resource.uploadResource(data);
				(new PlugindataTable()).setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", filename);
			}
		} catch (HubException he) {
			log.error("Error occurred: " + he.getMessage(), he);
		} catch (HttpClientException e) {
			// The message lookup passes a null locale because no request is available here.
			log.error(provider.getErrorMessageByCode(908, null), e);
		} finally {
			httpclient.close();
		}
	}
    
	/**
	 * Stores the posted archive as the object's resource and records its file name in plugin data.
	 * When the filename attribute is missing or empty, the name element text is used, so the
	 * archive is saved under the catalog name. A HubException from the upload propagates to the
	 * caller.
	 */
	private void createRecordArchive(String id, String pluginID, Element title, Element archive) throws HubException {
	    String mimetype = archive.getAttributeValue("mimetype");
	    String filename = archive.getAttributeValue("filename");
	    if (filename == null || filename.length() == 0) {
	        filename = title.getText();
	    }
	    try {
          Resource resource = new Resource();
	      resource.setObjectid(id);
	      resource.setFilename(filename);
	      resource.setMimetype(mimetype);
	      // The element text is taken as ASCII-encoded Base64 and decoded to the raw bytes. An
	      // UnsupportedEncodingException is only logged with code 909, and nothing is uploaded.
	      resource.uploadResource(Base64.decodeBase64(archive.getText().getBytes("ASCII")));
	      (new PlugindataTable()).setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", filename);
        } catch (UnsupportedEncodingException e) {
            log.error(provider.getErrorMessageByCode(909, null), e);
        } 
	}

	/**
	 * Builds the catalog extension element from one result row and sets it as the entry content.
	 * The children follow a fixed order. tags and categories start empty and permission holds a
	 * placeholder; completeEntry2 fills all three afterwards. Column names are the aliases chosen
	 * in prepareSQLStatement, such as name for objects.title.
	 */
	private void fillEntry(AbderaContext context, Factory factory, ResultSet rs, Entry entry) throws SQLException {
		entry.addAuthor("InfoSphere MashupHub Search Feed");
		// The Atom title gets an "Entry " prefix, while the catalog name child keeps the bare
		// title.
		entry.setTitle("Entry " + rs.getString("name"), Text.Type.TEXT);
		entry.setSummary(rs.getString("description"), Text.Type.TEXT);
		// The timestamp column holds seconds since the epoch, which are scaled to milliseconds;
		// for example "1200000000" becomes 1200000000000.
		entry.setUpdated(new Date(1000L * Long.parseLong(rs.getString("timestamp"))));

		Content content = entry.getContentElement();
		QName catalog = new QName(NAMESPACE_URL, "catalog", "catalog");
		Element element = factory.newExtensionElement(catalog);
		
		QName version = new QName(NAMESPACE_URL, "version");
		Element e = factory.newElement(version, element);
		e.setText(rs.getString("version"));		

		QName name = new QName(NAMESPACE_URL, "name");
		Element e_name = factory.newElement(name, element);
	    e_name.setText(rs.getString("name"));

	    QName author = new QName(NAMESPACE_URL, "author");
		Element e_author = factory.newElement(author, element);
	    e_author.setText(rs.getString("author"));
	    
	    QName permission = new QName(NAMESPACE_URL, "permission");
		Element e_permission = factory.newElement(permission, element);
	    // Placeholder only; completeEntry2 replaces it with read or edit for the current user.
	    e_permission.setText("custom");
		
	    QName description = new QName(NAMESPACE_URL, "description");
	    Element e_description = factory.newElement(description, element);
	    e_description.setText(rs.getString("description"));

	    QName rating = new QName(NAMESPACE_URL, "rating");
		Element e_rating = factory.newElement(rating, element);
	    e_rating.setText(rs.getString("rating"));

	    QName useCount = new QName(NAMESPACE_URL, "useCount");
		Element e_useCount = factory.newElement(useCount, element);
	    e_useCount.setText(rs.getString("hits"));

	    QName dateModified = new QName(NAMESPACE_URL, "dateModified");
		Element e_dateModified = factory.newElement(dateModified, element);
	    e_dateModified.setText(rs.getString("timestamp"));

	    QName numComments = new QName(NAMESPACE_URL, "numComments");
		Element e_numComments = factory.newElement(numComments, element);
	    e_numComments.setText(rs.getString("numcomments"));

	    // Empty containers that completeEntry2 later fills with category and tag children.
	    QName tags = new QName(NAMESPACE_URL, "tags");
	    factory.newElement(tags, element);

	    QName categories = new QName(NAMESPACE_URL, "categories");
	    factory.newElement(categories, element);

	    QName documentationURL = new QName(NAMESPACE_URL, "documentationURL");
		Element e_documentationURL = factory.newElement(documentationURL, element);
	    e_documentationURL.setText(rs.getString("documentationURL"));
	    String objectid = rs.getString("objectid");
	    String pluginid = rs.getString("pluginid");

	    QName q_downloads = new QName(NAMESPACE_URL, "downloads");
		Element eq_downloads = factory.newElement(q_downloads, element);
	    // A missing downloads attribute is shown as 0.
	    String downloads = (new PlugindataTable()).getAttribute(objectid, pluginid, "downloads");
	    if (downloads == null) {
	        eq_downloads.setText("0");
	    } else {
	        eq_downloads.setText(downloads);
	    }
	    
	    String filename = (new PlugindataTable()).getAttribute(objectid, pluginid, "filename");
	    String definitionUrl = (new PlugindataTable()).getAttribute(objectid, pluginid, "definitionUrl");
	    
	    // A package, meaning one with a filename attribute, gets a downloadURL from the url column
	    // with the object id added by HubHelper; completeEntry later overwrites that text. Any
	    // other object gets a definitionURL holding the stored definition URL, or an empty string.
	    if(filename != null){
		    QName downloadURL = new QName(NAMESPACE_URL, "downloadURL");
		    Element e_downloadURL = factory.newElement(downloadURL, element);
		    String dUrl = rs.getString("url");
			    if (dUrl == null) {
			        e_downloadURL.setText("");
			    } else {
			        String showURL = HubHelper.addParamsToURL(dUrl, rs.getString("objectid"));
			        e_downloadURL.setText(showURL);
			    }
	    }else{
		    QName definitionURL = new QName(NAMESPACE_URL, "definitionURL");
		    Element e_definitionURL = factory.newElement(definitionURL, element);
		    if (definitionUrl == null) {
		        e_definitionURL.setText("");
		    } else {
		        e_definitionURL.setText(definitionUrl);	
		    }
	    }
	    
	    QName objectmeta = new QName(NAMESPACE_URL, "objectmeta");
		Element e_objectmeta = factory.newElement(objectmeta, element);
		
		// Adds one metadata child per key of the objectmeta JSON, writing null names or values as
		// empty strings. The objectmeta element itself is present even when the map is empty.
		Map<String, String> metadataMap = getObjectMeta(objectid, pluginid);
	    if (metadataMap.size() > 0) {
	    
	    	QName metadata = new QName(NAMESPACE_URL, "metadata");
		    
		    Iterator<Map.Entry<String, String>> itr =  metadataMap.entrySet().iterator();
		    while(itr.hasNext()) {
		    	Map.Entry<String, String> metaEntry = itr.next();
		    	String metaname = metaEntry.getKey();
		    	String metaval = metaEntry.getValue();
		    	
			    Element e_metadata = factory.newElement(metadata, e_objectmeta);
			    e_metadata.setAttributeValue("name", metaname == null ? "" : metaname);
			    e_metadata.setAttributeValue("value", metaval == null ? "" : metaval);
		    }
	    } 
		// The catalog element becomes the content value, which is where completeEntry and
		// completeEntry2 look for it as the first child.
		content.setValueElement(element);
	}

	/**
	 * Parses the objectmeta plugin-data attribute as a JSON object. When the attribute is absent
	 * or any exception occurs, an empty JSONObject is returned, so fillEntry can iterate without a
	 * null check.
	 */
	private Map getObjectMeta(String objectid, String pluginID) {
		JSONObject jsonObj = new JSONObject();
		String objectMetaVal = null;
		try{
		PlugindataTable pt = new PlugindataTable();
		objectMetaVal = pt.getAttribute(objectid, pluginID, "objectmeta");
		if (objectMetaVal != null) {
			jsonObj = JSONObject.parse(objectMetaVal);
		}
		} catch (Exception ex){
		    log.error("Error occurred: " + ex.getMessage(), ex);
		}
		return jsonObj;		
		
	}

	/**
	 * Finishes an entry built by fillEntry: completeEntry2 adds categories, tags and permission,
	 * and then any downloadURL child is rewritten to an external URL. The catalog element must
	 * already be the first child of the content, so fillEntry has to run first.
	 */
	private void completeEntry(AbderaContext context, Factory factory,
	      String id, Entry entry, Connection con,
	      String namespaceURL) {
	    
	    Element element = entry.getContentElement();
        Element catalog = element.getFirstChild();
        
        completeEntry2(context, factory, id, entry, con, namespaceURL);
	    
	    QName downloadURL = new QName(NAMESPACE_URL, "downloadURL");
	    Element e_downloadURL = catalog.getFirstChild(downloadURL);
	    // Only packages get a downloadURL child in fillEntry, so entries with a definitionURL are
	    // left as they are.
	    if (e_downloadURL != null) {
	        String dUrl = null;
	        String serverName = Util.getServerName();
	        String contextPath = null;
	        // Without a context, warning 981 is logged and a null context path is passed on.
	        if (context != null) {
              AbderaContext abderaContext = context;
              RequestContext request = abderaContext.getRequest();
              contextPath = request.getContextPath();
            } else {
                log.warn(provider.getErrorMessageByCode(981, null));
            }
	        // The external URL needs a server name. When Util.getServerName returns null, the
	        // downloadURL text is emptied.
	        if (serverName != null) {
	            // The plugin id is looked up again from the object id rather than taken from the
	            // row.
	            String pluginId=PluginHelper.getPluginIdByObjectId(id);
	            dUrl =  ObjectHelper.generateExtenalURL(serverName,contextPath,id,pluginId);
	        }
            if (dUrl == null) {
                e_downloadURL.setText("");
            } else {
                e_downloadURL.setText(dUrl);
            }
	    }	    
    }
	
	/**
	 * Appends the object's category and tag names under the existing categories and tags elements,
	 * then sets permission. Lookups use the namespaceURL argument, which comes from
	 * getNamespaceUrl, rather than NAMESPACE_URL.
	 */
	private void completeEntry2(AbderaContext context, Factory factory,
		      String id, Entry entry, Connection con,
		      String namespaceURL) {
		    
		    Element element = entry.getContentElement();
	        Element catalog = element.getFirstChild();
	        
	        Element cat = catalog.getFirstChild(new QName(namespaceURL, "categories"));
	        Element tag = catalog.getFirstChild(new QName(namespaceURL, "tags"));
		    Element permission = catalog.getFirstChild(new QName(namespaceURL, "permission"));

			// Category and tag names come from ObjectHelper using the caller's connection. Each
			// name becomes one child, in the order returned.
			List<String> categories = getCategories(con, id, "");
			for(int i=0; i<categories.size(); i++){
				QName category = new QName(namespaceURL, "category");
		        Element e_category = factory.newElement(category, cat);
		        e_category.setText(categories.get(i));
			}
			
			String[] tags = getTags(con, id, "");
			for(int i=0; i<tags.length; i++){
				QName t = new QName(namespaceURL, "tag");
		        Element e_tag = factory.newElement(t, tag);
		        e_tag.setText(tags[i]);
			}
			
		    // permission starts as read and becomes edit only for an authenticated user whom
		    // AclManager allows to edit. Anonymous users always see read.
		    if (permission != null) {
		        permission.setText("read");
		        if (UserManager.isAuthenticated()) {
		            String username = UserManager.getUserLogin();
		            if(AclManager.getInstance().canUserEditObject(id, username)){
		                permission.setText("edit");
		            }
		        }
		    }
	    
	}
	
	/**
	 * Every row is treated as editable; the result set is not read.
	 */
	private boolean isEditable(ResultSet rs) throws SQLException {
        return true;
    }

	/**
	 * Each call borrows a fresh connection from the shared data source. Every caller here pairs it
	 * with closeConnection in a finally block.
	 */
	private Connection openConnection() throws SQLException {
			return DataSrcFactory.getDataSource().getConnection();
	}

	/**
	 * A null connection is accepted, so finally blocks can call this even when opening failed. A
	 * close failure is rethrown as CollectionPluginException carrying message 1001.
	 */
	private void closeConnection(Connection c) throws SQLException, CollectionPluginException {
		try {
			if (c != null) {
				c.close();
			}
		} catch (SQLException e) {
		    if (log.isDebugEnabled()) {
			    log.debug(provider.getErrorMessageByCode(1001, null), e);
            }
	        throw new CollectionPluginException(provider.getErrorMessageByCode(1001, null), e);
		}
	}

	/**
	 * The id form passes no search type, term or sorting, and an empty parameter map.
	 * prepareSQLStatement therefore picks the objectid condition and adds no params filter.
	 */
	private final PreparedStatement createStatement(Connection c, String id) throws SQLException, CollectionPluginException {
		return this.createStatement(c, null, null, id, null, false, new HashMap<String, Object>());
	}

	/**
	 * Returns a prepared statement for the assembled query, or null when prepareSQLStatement
	 * yields nothing or empty text. Placeholders are bound from index 1 in the order the SQL parts
	 * were added. Any SQLException, including one raised while binding, is rethrown as
	 * CollectionPluginException.
	 */
	private PreparedStatement createStatement(Connection c, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String, Object> params) 
			throws CollectionPluginException, SQLException {
		String s = null;
		try {
            String userName = getUser();
            SQL sql = prepareSQLStatement(userName, searchType, searchTerm, id, sorting, ascending, params);
			if (sql != null) {
                s = sql.text();
                // DBHelper.injectSchema rewrites the text before it is prepared, so the logged SQL
                // is the schema-adjusted form.
                s = DBHelper.injectSchema(s);
            }
			if (log.isDebugEnabled()) {
				log.debug("createStatement / SQL : "  + s );
			}
			if (s == null || "".equals(s)) {
                return null;
            }
			PreparedStatement ps = c.prepareStatement(s);
			sql.setParams(ps, 1);
			return ps;
		} catch (SQLException e) {
			if (log.isDebugEnabled()) {
				log.debug(provider.getErrorMessageByCode(1001, null), e);
			}
            throw new CollectionPluginException(provider.getErrorMessageByCode(1001, null), e);
		}
	}

    /**
     * Builds the base select with objectdata and plugins joins, then appends a WHERE clause of up
     * to five AND-joined parts: search condition, ACL, saved flag, params and object type. An id
     * selects the id condition ahead of any search type. If any part is null, the whole query is
     * null, which makes find return no entries.
     */
    private SQL prepareSQLStatement(String userName, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        CompositeSQL sql= new CompositeSQL();
        sql.add(new PlainSQL("select objects.version, objects.title as name, objects.creatorid as author, objects.description"+
                ",objects.objecttype as category, objects.timestamp, objects.url, objects.objectid, objects.trackable, objects.trackedpermission, objects.implementation," +
                "objectdata.numcomments, objectdata.rating, objectdata.hits, objects.implementation as documentationURL," +
                "objects.pluginid from objects " +
                "INNER JOIN objectdata ON (objectdata.objectid = objects.objectid) " +
                "INNER JOIN plugins ON (objects.pluginid = plugins.pluginid) "));
        SQL query = null;
		if (id != null) {
            query = getIDSelect(searchTerm,userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("category")) {
            query = getCategorySelect(searchTerm,userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("tag")) {
            query = getTagSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		}else if (searchType != null && searchType.equalsIgnoreCase("user")) {
            query = getUserSelect(searchTerm,userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("favorites")) {
		    query = getFavoritesSelect(searchTerm,userName, id, searchType, sorting, ascending, params);
		} else {
		    query = getPredefinedSelect(searchTerm,userName, id, searchType, sorting, ascending, params);
		}

        SQL acl = getACLSelect(searchTerm,userName, searchType, id, sorting, ascending, params);
        SQL saved = getSavedSelect(searchTerm,userName, searchType, id, sorting, ascending, params);
        SQL withParams = getWithParamsSelect(searchTerm,userName, searchType, id, sorting, ascending, params);
        SQL objectType = getObjectTypeSelect(searchTerm,userName, searchType, id, sorting, ascending, params);

        // Example: a tag search for "map" by non-admin alice in group g1, with object type catalog
        // and no param, produces the tag IN subquery, the ACL block, objects.saved = 1 and
        // objects.objecttype = ?. These are bound in that order as "%MAP%", "g1", "alice",
        // "alice", "catalog".
        if (query != null && acl != null && saved != null && withParams != null && objectType != null) {
            CompositeSQL condition= new CompositeSQL();
            // Each non-empty part gets an AND prefix only when something precedes it, so an empty
            // part, such as an admin's ACL condition, leaves no dangling operator.
            if (!query.isEmpty()) {
                if (!condition.isEmpty()) {
                    condition.add(" AND ");
                }
                condition.add(query);
            }
            if (!acl.isEmpty()) {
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
            if (!objectType.isEmpty()) {
                if (!condition.isEmpty()) {
                    condition.add(" AND ");
                }
                condition.add(objectType);
            }
            if (!condition.isEmpty()) {
                sql.add("WHERE ");
                sql.add(condition);
            }
            // getOrderBy contributes empty text, so no ORDER BY clause is emitted.
            sql.add(getOrderBy(searchTerm, userName, id, searchType, sorting, ascending, params));
            return sql;
        }
        return null;
    }

    /**
     * The id is bound as an integer when the statement is prepared. A non-numeric id such as "abc"
     * raises NumberFormatException, which is rethrown as SQLException and then as
     * CollectionPluginException by createStatement.
     */
    private SQL getIDSelect(final String search,final String userName, final String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {
        return new OneParamSQL("objects.objectid = ?") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                try {
                    st.setInt(i,Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    throw new SQLException(e.getMessage());
                }
            }
        };
    }

    private SQL getOrderBy(String search, String userName, String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {
        return new PlainSQL("");
    }

    private SQL getCategorySelect(String search, String userName, String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {

        // Category names are resolved to object ids first. With no matching object the method
        // returns null, which empties the whole query.
        List<Map<String, String>> objectids = (new CategoryNamesTable()).getObjectIdsByName(search);

        if (objectids.size() == 0) {
            return null;
        }
        CompositeSQL sql= new CompositeSQL();

        // The ids are written into the SQL text rather than bound; ids 3 and 7 give
        // objects.objectid IN (3,7).
        sql.add("objects.objectid IN (");
        for (int i = 0; i < objectids.size(); i++) {

            if (i != 0) {
                sql.add(",");
            }
            sql.add((objectids.get(i)).get("objectid"));
        }
        sql.add(")");
        if (log.isDebugEnabled()) {
            log.debug("getCategorySelect : "  + sql);
        }
        return sql;
    }
    
    private SQL getUserSelect(String search, String userName, String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {
        // User to search
        if (search != null) {
            // An explicit search term names the user whose objects are listed. Without one the
            // current user is used, and with neither the method returns null.
            userName = search;
        }
        if(userName == null){
            return null;
        }
        final String user = userName;
        CompositeSQL sql= new CompositeSQL();
        sql.add(new OneParamSQL("objects.creatorid = ?") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                st.setString(i++,user);
            }
        });
        if (log.isDebugEnabled()) {
            log.debug("getCategorySelect / Final SQL : "  + sql);
        }
        return sql;
    }

    private SQL getTagSelect(final String search, String userName, String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {
        if (search == null) {
            return null;
        }
        
        CompositeSQL sql= new CompositeSQL();
        // Matches tag names containing the term, case-insensitively, since both sides are
        // upper-cased. "map" is bound as "%MAP%" and matches a tag named "Sitemaps".
        sql.add(new OneParamSQL("objects.objectid IN ( " + "SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? )") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                String searchTerm = "%" + search + "%";
                st.setString(i, searchTerm.toUpperCase());
            }
        });
        if (log.isDebugEnabled()) {
            log.debug("getTagSelect : "  + sql);
        }
        return sql;
    }

    private SQL getSavedSelect(final String searchTerm, final String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        // Every query, including the id lookup, is limited to rows with objects.saved = 1.
        return new PlainSQL("objects.saved = 1");
    }

    /**
     * Returns an empty condition for admins. For anyone else, an object is readable when an ACL
     * row grants read (r=1) to one of the user's groups or to the user by name, and no row denies
     * read (r=0) to that user by name. For groups g1, g2 and user bob, the parts are bound as g1,
     * g2, bob, bob.
     */
    private SQL getACLSelect(final String searchTerm, final String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        CompositeSQL sql= new CompositeSQL();

        if (!CommonCollectionPlugin.isAdmin()) {
            sql.add("(");
            sql.add("objects.objectid IN (select objectid from acls where acls.r=1 AND (");

            String or = "";

            final String[] groups = CommonCollectionPlugin.getGroups();
            if (groups.length > 0) {
                sql.add(or + "acls.groupname in (");
                boolean first = true;
                for (final String g : groups) {
                    // Each group becomes its own bound placeholder. The first is written as ? and
                    // the rest as ,? so three groups read (?,?,?).
                    String placeholder = ",?";
                    if (first) {
                        placeholder = "?";
                    }
                    sql.add(new OneParamSQL(placeholder) {
                        @Override
                        protected void setParam(PreparedStatement st, int i) throws SQLException {
                            st.setString(i,g);
                        }
                    });
                    first = false;
                }
                sql.add(")");
                // or becomes OR only after the group list. The username test therefore joins with
                // OR when groups exist and stands alone otherwise.
                or = " OR ";
            }

            if (userName != null) {
                sql.add(new OneParamSQL(or + "acls.username=?") {
                    @Override
                    protected void setParam(PreparedStatement st, int i) throws SQLException {
                        st.setString(i, userName);
                    }
                });
                or = " OR ";
            }
            sql.add("))");

            // The explicit deny for the user is added only when a user name is known.
            if (userName != null) {
                sql.add(" and objects.objectid NOT IN (select objectid from acls where acls.r=0 AND ");
                sql.add(new OneParamSQL("acls.username=?") {
                    @Override
                    protected void setParam(PreparedStatement st, int i) throws SQLException {
                        st.setString(i, userName);
                    }
                });
                sql.add(")");
            }
            sql.add(")");
        }
        return sql;
    }
    
    private SQL getFavoritesSelect(String search, final String userName, String id, String type, String soring, boolean ascending, HashMap<String, Object> params) {
        // Needs both a user name and an authenticated session. It restricts results to objects
        // listed in favorites under the user's id, and ANDs in the free-text condition when the
        // search term produces one.
        if (userName != null && CommonCollectionPlugin.isAuthenticated()) {
            CompositeSQL sql = new CompositeSQL();
            sql.add("(");
            sql.add(new OneParamSQL("objects.objectid in (select objectid from favorites where favorites.creatorid = ?)") {
                @Override
                protected void setParam(PreparedStatement st, int i) throws SQLException {
                    st.setString(i,userName);
                }
            });
            sql.add(")");
            SQL predefined = getPredefinedSelect(search, userName, type, id, soring, ascending, params);
            if (predefined == null) {
                return null;
            } else if (!predefined.isEmpty()) {
                sql.add(" AND ");
                sql.add(predefined);
            }
            if (log.isDebugEnabled()) {
                log.debug("getFavoritesSelect : "  + sql);
            }
            return sql;
        }
        return null;
    }
    

    /**
     * Splits the term on single spaces, and every word must match. A word matches when it appears,
     * case-insensitively, in the title, description, creator id, a comment's title or text, or a
     * tag name. For "sales map", two groups are ANDed with patterns "%SALES%" and "%MAP%", each
     * binding six parameters. A null term yields an empty condition.
     */
    private SQL getPredefinedSelect(final String searchTerm, final String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        CompositeSQL sql= new CompositeSQL();
        if (searchTerm != null) {
           String[] terms = searchTerm.split(" ");
            // A lone * becomes one empty word, so the pattern is %%, which LIKE matches for any
            // non-null value.
            if ("*".equals(searchTerm)) {
                terms = new String[] {""};
            }

           for (final String t : terms) {
               final String term = "%" + t + "%";
               if (!sql.isEmpty()) {
                   sql.add(" AND ");
               }
               sql.add(new SQL() {
                   public boolean hasParams() {
                        return true;
                    }

                    public String text() {
                        return "(UPPER(objects.title) LIKE ? OR UPPER(objects.description) LIKE ? OR UPPER(objects.creatorid) LIKE ?" +
                                 " OR objects.objectid IN (SELECT comments.objectid FROM comments WHERE UPPER(comments.commenttitle) LIKE ? OR UPPER(comments.commenttext) LIKE ?)" +
                                 " OR objects.objectid IN ( " + "SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ?))";
                    }

                    // Binds the six placeholders in text order with the same upper-cased pattern.
                    // It returns the next free index, so parts added after this one bind from the
                    // right position.
                    public int setParams(PreparedStatement st,int i) throws SQLException{
                       st.setString(i++,term.toUpperCase());
                       st.setString(i++,term.toUpperCase());
                       st.setString(i++, term.toUpperCase());
                       st.setString(i++, term.toUpperCase());
                       st.setString(i++, term.toUpperCase());
                       st.setString(i++,term.toUpperCase());
                       return i;
                   }

                    public boolean isEmpty() {
                        return false;
                    }

                   public String toString() {
                       return text();
                   }
               }); // sql.add
           }
        }

        if (log.isDebugEnabled()) {
            log.debug("getPredefinedSelect : "  + sql);
        }

        return sql;
    }

    private SQL getObjectTypeSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        CompositeSQL sql= new CompositeSQL();
        // Without an object type the method returns null, and prepareSQLStatement then builds no
        // query at all.
        if (getObjectType() == null) {
            return null;
        }
        final String objectType = getObjectType();
        sql.add(new OneParamSQL("objects.objecttype = ?") {
            @Override
            protected void setParam(PreparedStatement st, int i) throws SQLException {
                st.setString(i,objectType);
            }
        });
        return sql;
    }

    private SQL getWithParamsSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
        CompositeSQL sql= new CompositeSQL();
        // A param of 0 keeps only objects without a row in the params table. Any other non-null
        // value keeps only objects that have one, and no param adds no condition.
        if (params.get("param") != null) {
            String negative = "";
            if ("0".equals(params.get("param"))) {
                negative = "NOT";
            }
            sql.add("objects.objectid " + negative + " IN " + "(" + "SELECT params.objectid from params" + ")");
        }
        return sql;
    }

    private int executeDelete(Connection connection, String id) throws SQLException, HubException {
        // Returns the count from PluginHelper.deleteEntry, which delete only logs.
        return PluginHelper.deleteEntry(id, connection);
    }

    private String getID(ResultSet rs) throws SQLException {
        return rs.getString("objectid");
    }

    private String getCategory(ResultSet rs) throws SQLException {
        return rs.getString("category");
    }

    private String getNamespaceUrl() {
        // Derives the namespace from the object type; an object type of catalog yields the same
        // value as NAMESPACE_URL. Returns null when there is no object type.
        String objectType = getObjectType();
        if ( null == objectType ) {
            if (log.isDebugEnabled()) {
                log.debug("Object Type is "  + objectType );
            }
            return null;
        }
        return "http://www.ibm.com/xmlns/atom/opensearch/" + getObjectType() + "/1.0/";
    }

    /**
     * Returns the category names of an object
     */
    private static List<String> getCategories(Connection connection, String objectid, String indent) {
          // Delegates to ObjectHelper with the caller's connection.
          return ObjectHelper.getObjectCategoryNames(objectid, connection);
    }
    
    private static String[] getTags(Connection connection, String objectid, String indent){
          return ObjectHelper.getObjectTagNames(connection, objectid);
    }
    
    /**
     * Returns all groupnames for the currently logged in user
     * 
     * @return String array with groupnames
     */
    protected static final String[] getGroups() {
        // Returns the groups of the current login as an array. getACLSelect emits one placeholder
        // per element, and an empty array drops the group test.
        return UserManager.getInstance().getGroupsForUser(getUser()).toArray(new String[0]);
    }

    /**
	 * @return Whether the current user is an admin
	 */
    protected final static boolean isAdmin() {
        return UserManager.isAdmin();
    }

    /**
	 * @return Whether the current user is authenticated
	 */
    protected final static boolean isAuthenticated() {
        return UserManager.isAuthenticated();
    }

    /**
	 * @return The currently logged in user
	 */
    protected final static String getUser() {
        return UserManager.getUserLogin();
    }

    /**
	 * Checks, whether the current user has the permission to edit an object
	 * 
	 * @param objectId
	 *            The object in question
	 * @return True if user can edit the object, else false
	 */
    protected final static boolean canUserEditObject(String objectId) {
        // A null login, as for an anonymous request, never has edit rights, whatever the ACLs say.
        String user = CommonCollectionPlugin.getUser();
        if (user == null) {
            return false;
        }
        return AclManager.getInstance().canUserEditObject(objectId, user);
    }
    
    
    /**
     * Returns -1 if only the creator has access, 1 if the registered and anonymous
     * groups can read, and 0 otherwise.
     */
    protected int getACLLevel(String entryid, String creator) {
        // A null creator yields 0 before any ACL rows are read.
        if (creator == null) {
            return 0;
        } 
        List<Map<String, String>> rows = (new AclsTable()).getObjectRows(entryid);
        boolean creatorCanReadAndWrite = false;
        boolean registeredGroupCanReadButNotWrite = false;
        boolean anonymousGroupCanReadButNotWrite = false;
        boolean registeredGroupCannotReadAndWrite = false;
        boolean anonymousGroupCannotReadAndWrite = false;
        // Each row is classified by username first, then by group name, and any row for another
        // user or group ends the scan with 0. A later row for the same group overwrites the flags
        // set by an earlier one.
        for (Map<String, String> row : rows) {
            boolean read = "1".equals(row.get("r"));
            boolean edit = "1".equals(row.get("e"));
            String groupName = row.get("groupname");
            String username = row.get("username");
            if (creator.equals(username)) {
                creatorCanReadAndWrite = (read && edit);
            } else if ("ANONYMOUS".equals(groupName)) {
                anonymousGroupCanReadButNotWrite = (read && !edit);
                anonymousGroupCannotReadAndWrite = (!read && !edit);
            } else if ("REGISTERED".equals(groupName)) {
                registeredGroupCanReadButNotWrite = (read && !edit);
                registeredGroupCannotReadAndWrite = (!read && !edit);
            } else{
                //if there is access by another user or group, the level is not set
                return 0;
            }
        }
        // Example: rows creator r=1 e=1, REGISTERED r=0 e=0 and ANONYMOUS r=0 e=0 give -1. With
        // REGISTERED and ANONYMOUS at r=1 e=0 instead, the result is 1. Any other mix, or a
        // missing group row, gives 0.
        if (creatorCanReadAndWrite && registeredGroupCannotReadAndWrite && anonymousGroupCannotReadAndWrite) {
            return -1;
        } else if (creatorCanReadAndWrite && registeredGroupCanReadButNotWrite && anonymousGroupCanReadButNotWrite) {
            return 1;
        } else {
            return 0;
        }
    }

	/**
	 * Probes a URL and returns true only for a 2xx status. Other statuses and HttpClientException
	 * give false, and the client is closed on every path.
	 */
	protected boolean isAccessibleURL(String url) {
    	HttpClient httpclient = new HttpClient();
		httpclient.setUrl(url);
		try {
			httpclient.send();
			int status = httpclient.getStatus();
			if (status >= 200 && status < 300) {
				return true;
			} else {
			    return false;
			}
		} catch (HttpClientException e) {
			return false;
		} finally {
			httpclient.close();
		}
	}
}
