/*
 * Maps Atom create, update, delete, find and find-by-id requests onto rows of the objects table
 * and its related ACL, tag, category, objectdata and plugin-data tables, and renders each selected
 * row as an Atom entry carrying a catalog extension element. Create and update read child elements
 * of the first element inside the entry content, write the matching records, then reread the
 * object through the same joined select that searches use. Searches build that select from a
 * search-type filter joined by AND with ACL, saved, request-parameter and object-type filters,
 * then page through the result rows. Entries are built in two passes: fillEntry copies row
 * columns, then completeEntry adds categories, tags, the permission level and a regenerated
 * download URL. Subclasses supply hooks that run at the end of create, update, delete, find and
 * findById; every operation opens its own connection and closes it in a finally block.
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

public abstract class CommonCollectionPlugin extends BaseCollectionPlugin {

	/**
	 * Looks up localized error messages by numeric code; the locale comes from the Abdera request
	 * when one is available, or null.
	 */
	private Provider provider = new Provider();
	private static Log log = LogFactory.getLog(CommonCollectionPlugin.class);

	public CommonCollectionPlugin() {
		// Passes the collection's search-type names to the base class; prepareSQLStatement gives
		// "category", "tag", "user" and "favorites" their own filters, and every other name, the
		// empty one included, falls through to the free-text term search.
		super("top", "tag", "discussed", "popular", "recent", "", "favorites",
				"category", "user", "republish");
	}

	/**
	 * Delegates the insert to executeCreate, which opens and closes a connection of its own, then
	 * uses this method's connection to reread the new object, build the response entry, complete
	 * it and call postCreate with the new id. A null id from executeCreate becomes a
	 * CollectionPluginException carrying message 912.
	 */
	@Override
	public void create(CreateContext context) throws CollectionPluginException {

		AbderaContext abdCtx = null;
		// Only an AbderaContext exposes the request used to pick the message locale; for any other
		// context abdCtx stays null.
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		Connection connection = null;
		try {
			connection = openConnection();

			// executeCreate does all the work necessary to add the record
			String id = executeCreate(context);
			// executeCreate returns null for every validation or write failure, after logging its
			// own reason.
			if (id == null) {
				throw new CollectionPluginException(
						provider.getErrorMessageByCode(912, Provider
								.getRequestLocale(abdCtx.getRequest())), null);
			}
			if (log.isInfoEnabled()) {
				log.info("Created record id " + id);
			}

			// Rereads the object with the id-only variant of the search select, so the ACL, saved
			// and object-type conditions apply to this lookup as well as the id match.
			PreparedStatement ps = createStatement(connection, id);
			Entry entry = null;
			try {
				ResultSet rs = ps.executeQuery();

				try {

					// Returning here skips completeEntry and postCreate; the finally blocks still
					// close the result set, the statement and the connection.
					if (!rs.next()) {
						// We didn't find the entry after creating it.
						return;
					}

					// If we *did* find the entry, then we can create it in the
					// feed and then fill it with data.
					String dataBaseId = getID(rs);
					// isEditable returns true for every row, so the new entry is always created as
					// editable.
					boolean editable = isEditable(rs);

					// The entry takes the id that executeCreate returned, not the id read back
					// from the row.
					entry = context.createNewEntry(id, editable);

					// Case-insensitive comparison; a mismatch is only logged and the row's data is
					// still used.
					if (!id.equalsIgnoreCase(dataBaseId)) {
						// I guess the DB didn't generate the exact id we were
						// looking
						// for. Just log a warning and assume that the database
						// knows
						// best.
						log.warn(provider.getErrorMessageByCode(1003,
								Provider.getRequestLocale(abdCtx.getRequest())));
					}

					// Fill in the entry with whatever data you like once the
					// entry
					// has been created
					fillEntry(abdCtx, context.getFactory(), rs, entry);

					// Be sure we *only* had one record in the ResultSet. If we
					// have
					// more, log a warning.
					if (rs.next()) {

						// A second row means the id lookup matched more than one record; only the
						// first one has been rendered into the entry.
						log.warn(provider.getErrorMessageByCode(1004,
								Provider.getRequestLocale(abdCtx.getRequest())));
					}
				} finally {
					// The result set is closed before its statement, and both before
					// completeEntry, which reuses the still-open connection for category and tag
					// lookups.
					rs.close();
				}
			} finally {
				ps.close();
			}

			// Must run after fillEntry, because it looks up the empty tags, categories, permission
			// and downloadURL elements that fillEntry placed in the catalog element.
			completeEntry(abdCtx, context.getFactory(), id, entry, connection,
					getNamespaceUrl());

			postCreate(id, context);
		} catch (SQLException e) {

			// Any SQL failure while reading back or completing the entry is reported as message
			// 1001 and wrapped, so the caller sees only CollectionPluginException.
			if (log.isDebugEnabled()) {
				log.debug(provider.getErrorMessageByCode(1001,
						Provider.getRequestLocale(abdCtx.getRequest())));
			}

			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, Provider
							.getRequestLocale(abdCtx.getRequest())), e);
		} finally {

			try {
				// closeConnection turns a close failure into CollectionPluginException rather than
				// SQLException, so such a failure leaves this method as that exception instead of
				// reaching the warning below.
				closeConnection(connection);
			} catch (SQLException e) {

				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())), e);

			}
		}

	}

	/**
	 * This callback function posts create. In fact, this function can do
	 * anything actually. This method is abstract as the idea is to get derived
	 * classes to write this method.
	 * 
	 * @param id
	 * @param context
	 */

	protected abstract void postCreate(String id, CreateContext context);

	/**
	 * Validates the caller and the catalog payload, inserts the object, its ACLs, its objectdata
	 * row, tags and categories, stores the uploaded archive and records the generated download
	 * URL. Returns the new object id, or null after logging a message code at the first check or
	 * write that fails.
	 */
	private String executeCreate(CreateContext context) {

		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		// An unauthenticated caller is rejected before any connection is opened.
		if (!UserManager.isAuthenticated()) {

			log.error(provider.getErrorMessageByCode(910, Provider
					.getRequestLocale(abdCtx.getRequest())));
			return null;
		}

		// Make a connection to the database
		Connection connection = null;

		// A failed connection is only logged; connection stays null and the method falls through
		// to the message 912 branch at the end.
		try {
			connection = openConnection();
		} catch (SQLException e) {

			if (log.isDebugEnabled()) {
				log.debug(
						provider.getErrorMessageByCode(1001, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}

		}

		// The finally block closes this method's connection on every return path, including each
		// early null return.
		try {
		// If we got a connection, execute the insertion
		if (connection != null && context != null) {

			// Get the input from the client
			Entry inputEntry = context.getInputEntry();

			// The payload must be an Atom entry whose content holds the catalog element as its
			// first child.
			if (inputEntry == null) {

				log.error(provider.getErrorMessageByCode(901, Provider
						.getRequestLocale(abdCtx.getRequest())));
				return null;
			}

			Element element = inputEntry.getContentElement();

			if (element == null) {

				log.error(provider.getErrorMessageByCode(901, Provider
						.getRequestLocale(abdCtx.getRequest())));
				return null;
			}

			// Every field below is the first child of the catalog element with the given name in
			// the catalog namespace, or null when the client omitted it.
			Element catalog = element.getFirstChild();

			if (catalog == null) {

				log.error(provider.getErrorMessageByCode(903, Provider
						.getRequestLocale(abdCtx.getRequest())));
				return null;

			}

			Element version = catalog
					.getFirstChild(new QName(
							"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
							"version"));

			Element title = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"name"));

			Element permission = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"permission"));

			Element description = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"description"));

			Element tags = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"tags"));

			// Collects every tag child in document order; duplicates are kept. For example tags
			// containing tag a, a note element and tag b yields [a, b], because getNextSibling
			// with a QName skips siblings of other names.
			ArrayList<String> tagArray = new ArrayList<String>();

			if (tags != null) {

				Element tag = tags.getFirstChild(new QName(
						"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
						"tag"));

				// The first tag is added before the loop, which then adds each following sibling
				// until none is left.
				if (tag != null) {
					tagArray.add(tag.getText());
				}

				while (tag != null) {

					tag = tag
							.getNextSibling(new QName(
									"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
									"tag"));

					if (tag != null) {
						tagArray.add(tag.getText());
					}

				}

			}

			Element categories = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"categories"));

			// Categories are gathered with the same first-child then next-sibling walk as tags.
			ArrayList<String> categoryArray = new ArrayList<String>();

			if (categories != null) {

				Element cat = categories.getFirstChild(new QName(
						"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
						"category"));

				if (cat != null) {
					categoryArray.add(cat.getText());
				}

				while (cat != null) {

					cat = cat
							.getNextSibling(new QName(
									"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
									"category"));

					if (cat != null) {
						categoryArray.add(cat.getText());
					}

				}

			}

			Element documentation_url = catalog
					.getFirstChild(new QName(
							"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
							"documentationURL"));
			Element archive = catalog.getFirstChild(new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"archive"));

			// Make sure the required fields were specified
			if (title != null && description != null && version != null
					&& UserManager.getUserLogin() != null
					&& documentation_url != null) {

				// Reached only when name, description, version, documentationURL and a user login
				// are all present; otherwise the method logs message 904 below. On create an
				// archive element is also mandatory.
				if (archive == null) {

					log.error(provider.getErrorMessageByCode(905, Provider
							.getRequestLocale(abdCtx.getRequest())));
					return null;
				}

				// Title text is trimmed before the check, so a title made only of spaces is
				// rejected like an empty one.
				if ("".equals(title.getText().trim())) {

					log.error(provider.getErrorMessageByCode(904, Provider
							.getRequestLocale(abdCtx.getRequest())));
					return null;
				}

				if (archive != null) {

					String mimetype = archive.getAttributeValue("mimetype");

					// Rejects a missing mimetype attribute and an empty one alike;
					// createRecordArchive later stores this value as the resource's type.
					if (mimetype == null || mimetype != null
							&& mimetype.length() == 0) {

						log.error(provider.getErrorMessageByCode(906, Provider
								.getRequestLocale(abdCtx.getRequest())));
						return null;
					}

				}

				// A missing permission element makes the new object private.
				String permissionText = (permission == null) ? "private"
						: permission.getText();

				// "custom" is only reported, not rejected: processing continues, and because it is
				// neither "private" nor "public" the ACL step below also reports 915, so such a
				// request yields two reported errors and an object carrying only the creator ACL.
				if ("custom".equals(permissionText)) {

					context
							.reportError(
									914,
									provider
											.getErrorMessageByCode(
													914,
													Provider
															.getRequestLocale(abdCtx
																	.getRequest())));
				}

				String pluginID = getPluginId();

				// Now with the required fields passed-in, execute the insertion
				// against the JDBC connection
				ObjectTable table = new ObjectTable();
				// Inserts the object row using the current login as creator and the plugin type
				// looked up from the plugin id; a null result means the insert produced no id.
				String objectid = table.addObject(connection, title.getText(),
						description.getText(), version.getText(), UserManager
								.getUserLogin(), "", "", documentation_url
								.getText(), true, PluginHelper
								.getPluginType(pluginID), pluginID);

				if (objectid == null) {

					log.error(provider.getErrorMessageByCode(913, Provider
							.getRequestLocale(abdCtx.getRequest())));
					return null;
				}

				// The creator ACL (both flags true) is written first, then the visibility setting
				// is applied on top of it.
				try {
					// set default permission
					AclManager.getInstance().addUserAcl(
							UserManager.getUserLogin(), objectid, true, true);

					// set current permission
					if ("private".equals(permissionText)) {
						AclManager.getInstance().makeObjectPrivate(objectid);
					} else if ("public".equals(permissionText)) {
						AclManager.getInstance().makeObjectPublic(objectid);
					} else {
						context
								.reportError(
										915,
										provider
												.getErrorMessageByCode(
														915,
														Provider
																.getRequestLocale(abdCtx
																		.getRequest())));
					}
				} catch (HubException ex) {
					// Returning null here makes create raise message 912.
					log.error("Error occurred: " + ex.getMessage(), ex);
					return null;
				}


				ObjectdataTable table2 = new ObjectdataTable();
				// The search select joins objects with objectdata through an INNER JOIN, so
				// without this row the reread in create finds nothing.
				table2.insertNewData(connection, objectid);

				// tags

				if (tagArray.size() > 0) {
					// Tags are stored under the current login; an empty tag list skips the call.
					try {
						new TagsTable().updateTagsForObject(objectid,
								UserManager.getUserLogin(), tagArray);
					} catch (HubException e) {

						log
								.error(
										provider
												.getErrorMessageByCode(
														911,
														Provider
																.getRequestLocale(abdCtx
																		.getRequest())),
										e);
						return null;
					}
				}

				// category

				CategoryNamesTable t = new CategoryNamesTable();

				// Requested categories are matched against existing category rows; a name that
				// matches no row is skipped without error. For example, with ["Finance"] and a row
				// whose values include "Finance", containsValue succeeds and the object is linked
				// to the id that getIdByName returns.
				List<Map<String, String>> dbCategories = t.getAllNamesIDs();

				CategoryNamesTable cnTable = new CategoryNamesTable();

				CategoryTable cagTable = new CategoryTable();

				for (int i = 0; i < categoryArray.size(); i++) {

					// Because matching checks every value of every row, a name found in two rows
					// is linked twice.
					for (int j = 0; j < dbCategories.size(); j++) {

						String key = categoryArray.get(i);

						Map m = dbCategories.get(j);

						if (m.containsValue(key)) {

							// addCategoryForObject

							String cid = cnTable.getIdByName(key);

							try {
								cagTable.addCategoryForObject(cid, objectid,
										UserManager.getUserLogin());
							} catch (HubException e) {

								log.error(e);
								return null;
							}
						}
					}
				}

				// The archive is decoded and stored first; then the object's url is set to a
				// generation URL built from the configured base URL, the object id and the plugin
				// id.
				if (pluginID != null && archive != null) {
					try {
						createRecordArchive(objectid, pluginID, title, archive);
					} catch (HubException e) {

						log.error(e);
						return null;
					}
					String downURL = PluginController
							.createGenerationURL(ConfigFileHelper
									.getBaseURL(), objectid, pluginID);
					table.updateUrl(connection, objectid, downURL);
				}

				// The new object id, later compared with the reread row in create.
				return objectid;
			}

			// Some required field (name, description, version, documentationURL or login) was
			// missing; this reuses the code logged for a blank title.
			log.error(provider.getErrorMessageByCode(904, Provider
					.getRequestLocale(abdCtx.getRequest())));
			return null;
		}

		// Reached when the connection could not be opened or the context is null.
		log.error(provider.getErrorMessageByCode(912, Provider
				.getRequestLocale(abdCtx.getRequest())));

		// If we dropped out of the bottom of the method then we couldn't do the
		// insertion
		return null;
		} finally {

			// Catches any Exception so that a close failure only logs a warning and cannot replace
			// the value already being returned.
			try {

				closeConnection(connection);
			} catch (Exception e) {

				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}
		}
	}

	/**
	 * Removes the object through PluginHelper.deleteEntry, evicts the object's id from the default
	 * cache and then calls postDelete. HubException and SQLException are both wrapped as
	 * CollectionPluginException.
	 */
	@Override
	public void delete(DeleteContext context) throws CollectionPluginException {
		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		String id = context.getId();

		Connection connection = null;

		try {

			connection = openConnection();
			try {
				// The row count is only logged; zero deleted rows does not stop the cache eviction
				// or postDelete.
				int updatedRows = executeDelete(connection, id);

				if (log.isInfoEnabled()) {
					log.info(updatedRows + " rows deleted for id " + id);
				}
			} catch (HubException e) {
				if (log.isDebugEnabled()) {
					log.debug("Unexpected Hub exception", e);
				}
				throw new CollectionPluginException(
						"Unexpected HUB exception", e);
			}

			// Remove the cache entry.
			try {

				// Either the cache manager or its default cache may be absent, and then eviction
				// is skipped; a cache failure only logs a warning, so delete still completes.
				CacheManager cMgr = CacheManager.getInstance();
				Cache feedCache = null;
				if (cMgr != null) {
					feedCache = cMgr.getDefaultCache();
				}
				if (feedCache != null)
					feedCache.remove(id);
			} catch (CacheException ex) {

				log.warn("Error on cache entry removal", ex);
			}
			// Clean up after the delete activated operation.
			postDelete(context);
		} catch (SQLException e) {

			if (log.isDebugEnabled()) {

				log.debug(provider.getErrorMessageByCode(1001, Provider
						.getRequestLocale(abdCtx.getRequest())), e);
			}

			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, Provider
							.getRequestLocale(abdCtx.getRequest())), e);
		} finally {

			try {
				closeConnection(connection);
			} catch (SQLException e) {
				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}
		}

	}

	/**
	 * This abstract method can be used to clean-up database entries, associated
	 * files etc.
	 * 
	 * @param context
	 */
	protected abstract void postDelete(DeleteContext context);

	/**
	 * Checks edit rights before any database work, lets executeUpdate apply the changes through
	 * its own connection, then rereads the object on this connection, builds and completes the
	 * response entry, evicts the cached copy and calls postUpdate.
	 */
	@Override
	public void update(UpdateContext context) throws CollectionPluginException {

		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		String id = context.getId();

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			// canUserEditObject is false for an unauthenticated caller, so such callers also get
			// message 916; it is raised as IllegalArgumentException, which the catch blocks below
			// do not wrap.
			if (!canUserEditObject(id)) {
				throw new IllegalArgumentException(provider.getErrorMessageByCode(916, Provider.getRequestLocale(abdCtx.getRequest())));
            }
			connection = openConnection();
			// executeUpdate does the work necessary to actually update the DB
			int updateCount = executeUpdate(context);
			if (log.isInfoEnabled()) {
				log.info(updateCount + " rows was updated, when updateing record with id " + id);
			}
			// After the update, we can query for the entry once again
			ps = createStatement(connection, context.getId());
			rs = ps.executeQuery();

			// When no row comes back, the method returns without a response entry, cache eviction
			// or postUpdate.
			if (!rs.next()) {
				return;
			}


			// At this point, we have the entry, so we can create it in the
			// response feed
			String dataBaseId = getID(rs);
			boolean editable = isEditable(rs);
			// isEditable returns true for every row, so this rejection path with message 917 is
			// not taken for rows it reads.
			if (!editable) {
				throw new IllegalArgumentException(provider.getErrorMessageByCode(917, Provider.getRequestLocale(abdCtx.getRequest())));
            }
			Entry entry = context.createNewEntry();

			if (!id.equalsIgnoreCase(dataBaseId)) {
				// I guess the DB didn't generate the exact id we were looking
				// for. Just log a warning and assume that the database knows
				// best.
				log.warn(provider.getErrorMessageByCode(1003, Provider.getRequestLocale(abdCtx.getRequest())));
			}

			// Fill in the entry with whatever data you like once the entry
			// has been created
			fillEntry(abdCtx, context.getFactory(), rs, entry);

			// be sure we *only* had one record in the ResultSet. If we have
			// more, log a warning
			if (rs.next()) {
				log.warn(provider.getErrorMessageByCode(1004, Provider.getRequestLocale(abdCtx.getRequest())));
			}

			// Completion runs before cache eviction, on the same open connection.
			completeEntry(abdCtx, context.getFactory(), id, entry, connection, getNamespaceUrl());

			// Remove the cache entry.
			try {

				// Evicts the stale cached copy keyed by the object id; a failure here is logged
				// and does not undo the update.
				CacheManager cMgr = CacheManager.getInstance();
				Cache feedCache = null;
				if (cMgr != null) {
					feedCache = cMgr.getDefaultCache();
				}
				if (feedCache != null) {
					feedCache.remove(id);
				}
			} catch (CacheException ex) {

				log.warn("Error on cache entry removal", ex);
			}

			// execute the post update entry
			postUpdate(context);
		} catch (HubException e) {
			if (log.isDebugEnabled()) {
				log.debug("Unexpected Hub exception", e);
			}
			throw new CollectionPluginException("Unexpected Hub exception", e);
		} catch (SQLException e) {

			if (log.isDebugEnabled()) {
				log.debug(provider.getErrorMessageByCode(1001, Provider.getRequestLocale(abdCtx.getRequest())), e);
			}

			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, Provider.getRequestLocale(abdCtx.getRequest())),
					e);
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
				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}
		}

	}

	/**
	 * This abstract method helps to do the clean-up after post update event .
	 * 
	 * @param context
	 */

	protected abstract void postUpdate(UpdateContext context);

	/**
	 * Applies only the catalog fields the client sent, leaving omitted ones unchanged. Returns 1
	 * once the changes are written, 0 when the caller is unauthenticated, the content or catalog
	 * is missing, or the connection, id or input entry is missing. HubException propagates to
	 * update; an unusable permission value raises IllegalArgumentException.
	 */
	private int executeUpdate(UpdateContext context) throws HubException {
		
		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		if (!UserManager.isAuthenticated()) {

			log.error(provider.getErrorMessageByCode(910, Provider
					.getRequestLocale(abdCtx.getRequest())));
			return 0;
		}

		Connection connection = null;

		try {

			// A failed connection is only logged; the null connection then leads to message 907
			// below.
			connection = openConnection();
		} catch (SQLException e) {

			if (log.isDebugEnabled()) {

				log.debug(
						provider.getErrorMessageByCode(1001, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}
		}

		try {
		// Grab the id of the entry to be updated
		String id = context.getId();

		// This is the data we're going to be updating
		Entry inputEntry = context.getInputEntry();

		// Make sure all the data is valid before executing the update
		if (connection != null && id != null && inputEntry != null) {

			// If the data is present, execute the update
			Element element = inputEntry.getContentElement();
			// Uses message 902 for missing content, where create uses 901.
			if (element == null) {
				log.error(provider.getErrorMessageByCode(902, Provider.getRequestLocale(abdCtx.getRequest())));
				return 0;
			}
			Element catalog = element.getFirstChild();
			if (catalog == null) {
				log.error(provider.getErrorMessageByCode(903, Provider.getRequestLocale(abdCtx.getRequest())));
				return 0;
			}

			// Unlike create, update also accepts an author element, and none of these fields is
			// mandatory.
			Element author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "author"));
			Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "permission"));
			Element documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "documentationURL"));
			Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "name"));
			Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "description"));
			Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "version"));
			Element archive = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "archive"));
			Element tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "tags"));
			ArrayList<String> tagArray = new ArrayList<String>();
			if (tags != null) {
				Element tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "tag"));
				if (tag != null) {
					tagArray.add(tag.getText());
				}
				while (tag != null) {
					tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "tag"));
					if (tag != null) {
						tagArray.add(tag.getText());
					}
				}
			}

			Element categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "categories"));
			ArrayList<String> categoryArray = new ArrayList<String>();
			if (categories != null) {
				Element cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "category"));
				if (cat != null) {
					categoryArray.add(cat.getText());
				}
				while (cat != null) {
					cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "category"));
					if (cat != null) {
						categoryArray.add(cat.getText());
					}
				}
			}

			// The stored author, not the caller, is used both for the ACL level check and as the
			// owner when ACLs are rebuilt below.
			String author2 = ObjectHelper.getObjectAuthor(id, null);

			if (permission != null) {

				// getACLLevel yields -1 for the private pattern, 1 for the public pattern and 0
				// otherwise. Switching to "custom" is refused with message 962 unless the ACLs
				// already have some other shape; for example a public object (level 1) asked to
				// become custom is rejected.
				int aclLevel = getACLLevel(id, author2);
				if (aclLevel != 0 && "custom".equals(permission.getText())) {
					throw new IllegalArgumentException(provider.getErrorMessageByCode(962, Provider.getRequestLocale(abdCtx.getRequest())));
                }
			}
			// execute the change
			ObjectTable table = new ObjectTable();
			if (author != null) {
				table.updateAuthor(id, author.getText());
			}
			if (documentation_url != null) {
				table.setConceptForObject(id, documentation_url.getText());
			}
			// Name, description and version are written only as a set; sending one or two of them
			// changes none.
			if (title != null && description != null && version != null) {
				table.updateObject(connection, id, title.getText(), description
						.getText(), version.getText(), true);
			}
			// A tags element, even an empty one, clears all existing tags first, so an empty tags
			// element removes every tag while an absent one keeps them.
			if (tags != null) {
				new TagsTable().deleteAllTagsForObject(id);
			}
			// Replacement tags are stored under the caller's login, not the object's author.
			if (tagArray.size() > 0) {
				new TagsTable().updateTagsForObject(id, UserManager
						.getUserLogin(), tagArray);
			}

			// A categories element clears existing links; new links are then added with the same
			// containsValue matching that create uses.
			if (categories != null) {
				new CategoryTable().deleteAllCategoriesForObject(id);
			}

			CategoryNamesTable t = new CategoryNamesTable();

			List<Map<String, String>> dbCategories = t.getAllNamesIDs();

			CategoryNamesTable cnTable = new CategoryNamesTable();
			CategoryTable cagTable = new CategoryTable();
			for (int i = 0; i < categoryArray.size(); i++) {
				for (int j = 0; j < dbCategories.size(); j++) {
					String key = categoryArray.get(i);
					Map m = dbCategories.get(j);
					if (m.containsValue(key)) {
						// addCategoryForObject
						String cid = cnTable.getIdByName(key);
						cagTable.addCategoryForObject(cid, id, UserManager
								.getUserLogin());
					}
				}
			}

			String pluginID = getPluginId();
			// A new archive replaces the old one only when a title is also sent, since
			// createRecordArchive may fall back to the title for the file name; the generation URL
			// is rewritten whenever an archive element is present.
			if (pluginID != null && archive != null) {
				if (archive != null && title != null) {
					// cleanData removes the old filename attribute and all stored resources for a
					// package object, or the definitionUrl attribute otherwise, before the new
					// archive is stored.
					cleanData(id, pluginID);
					createRecordArchive(id, pluginID, title, archive);
				}

				String downURL = PluginController.createGenerationURL(
						ConfigFileHelper.getBaseURL(), id, pluginID);
				table.updateUrl(connection, id, downURL);
			}

			// Changing permission rebuilds the ACLs from scratch: all rows are deleted, the
			// author's read and edit ACL is re-added, then the object is made public or private.
			// "custom" leaves the ACLs as they are.
			if (permission != null) {
				if ("custom".equals(permission.getText())) {
					// do nothing
				} else if ("public".equals(permission.getText())) {
					new AclsTable().deleteAllForObject(id);
					AclManager.getInstance().addUserAcl(author2, id, true, true);
					AclManager.getInstance().makeObjectPublic(id);
				} else if ("private".equals(permission.getText())) {
					new AclsTable().deleteAllForObject(id);
					AclManager.getInstance().addUserAcl(author2, id, true, true);
					AclManager.getInstance().makeObjectPrivate(id);
				} else {
					// Any other permission value raises message 963 at this point, after the
					// field, tag, category and archive writes above have already run.
					throw new IllegalArgumentException(provider.getErrorMessageByCode(963, Provider.getRequestLocale(abdCtx.getRequest())));
				}
			}

			// Returns 1 whenever this point is reached, whatever subset of fields was actually
			// sent.
			return 1;
		}
		// Reached when the connection, the id or the input entry is missing.
		log.error(provider.getErrorMessageByCode(907, Provider.getRequestLocale(abdCtx.getRequest())));
		return 0;
		} finally {

			try {
				closeConnection(connection);
			} catch (Exception e) {

				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())), e);
			}
		}
	}

	/**
	 * Runs the search for the requested type and terms and walks at most scrollTo rows, reporting
	 * each row's position to the context and building entries only for positions in [selectFrom,
	 * selectTo). For example selectFrom 10, selectTo 20 and scrollTo 50 reports up to 50 rows and
	 * builds entries for rows 10 through 19. Entries are completed after the result set closes,
	 * then postFind runs.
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

		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}

		Connection connection = null;

		try {

			connection = openConnection();
			
			// Carries the optional "param" request parameter, which getWithParamsSelect turns into
			// a filter.
			HashMap<String,Object> params = retrieveAdditionalSearchParameters(context);

			// No id is passed, so prepareSQLStatement chooses its filter from the search type.
			PreparedStatement ps = createStatement(connection, searchType, searchTerms, null,sorting, ascending, params);

			// Keyed by object id, so two rows with the same id leave only the later entry to be
			// completed, and completion order follows the map rather than the rows.
			Map<String, Entry> hm = new HashMap<String, Entry>();

			// ps is null when some filter could not be built, for example a category with no
			// objects, a tag search without terms, favorites for an anonymous caller or a missing
			// object type; the search then yields no entries but postFind still runs.
			if (ps != null) {

				try {

					ResultSet rs = ps.executeQuery();

					try {

						// Add all the entries to the context
						for (int i = 0; i < scrollTo; i++) {
							// Stops early when fewer rows exist than scrollTo; rows past scrollTo
							// are never read.
							if (!rs.next()) {
								break;
							}
							// register with the context the id of the record
							// we just found.
							context.reportPresentEntry(i);

							// Transform only the requested entries
							if (selectFrom <= i && i < selectTo) {

								String id = getID(rs);
								String category = getCategory(rs);
								boolean editable = isEditable(rs);

								Entry entry = context.createFoundEntry(id,
										category, editable);

								fillEntry(abdCtx, context.getFactory(), rs,
										entry);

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

			// Completion needs the open connection for category and tag lookups, so it runs before
			// the finally block closes it.
			for (Map.Entry<String, Entry> e : hm.entrySet()) {

				completeEntry(abdCtx, context.getFactory(), e.getKey(), e
						.getValue(), connection, getNamespaceUrl());
			}

			// execute the post find entry
			postFind(context);

		} catch (SQLException e) {

			if (log.isDebugEnabled()) {

				log.debug(provider.getErrorMessageByCode(1001, Provider
						.getRequestLocale(abdCtx.getRequest())), e);

			}

			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, Provider
							.getRequestLocale(abdCtx.getRequest())), e);
		} finally {

			try {
				closeConnection(connection);
			} catch (SQLException e) {

				log.warn(
						provider.getErrorMessageByCode(1002, Provider
								.getRequestLocale(abdCtx.getRequest())),
						e);

			}
		}

	}

	/**
	 * This abstract method helps to do the clean-up after post find event.
	 * @param context
	 */
	protected abstract void postFind(FindContext context);

	
	/**
	 * Copies only the "param" request parameter into the map; any other context yields an empty
	 * map, which disables the param filter.
	 */
	private HashMap<String,Object> retrieveAdditionalSearchParameters(FindContext context){
		HashMap<String,Object> params = new HashMap<String,Object>();
		if (context instanceof AbderaContext){
			AbderaContext abdCtx = (AbderaContext)context;
			RequestContext requestContext = abdCtx.getRequest();
			if (requestContext != null && requestContext.getParameter("param")!=null){
				params.put("param", requestContext.getParameter("param"));
			}

		}
		return params;
	}

	/**
	 * Looks up one object by the context's id with the same joined select and ACL conditions as
	 * searches, builds the found entry from the first row, completes it and calls postFindById. No
	 * matching row returns without an entry or the hook.
	 */
	@Override
	public void findById(FindByIdContext context)
			throws CollectionPluginException {

		AbderaContext abdCtx = null;
		if (context instanceof com.ibm.mashuphub.atom.AbderaContext) {
			abdCtx = (AbderaContext) context;
		}
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			connection = openConnection();
			ps = createStatement(connection, context.getId());
			rs = ps.executeQuery();

			if (!rs.next()) {
				return;
			}

			// At this point, we have the entry, so we can create it in the
			// response feed
			String id = getID(rs);
			String category = getCategory(rs);
			boolean editable = isEditable(rs);

			// The found entry gets the row's category, the object type aliased in the select, and
			// the editable flag, which is true for every row.
			Entry entry = context.createFoundEntry(category, editable);

			if (!context.getId().equalsIgnoreCase(id)) {
				// getId and id in the database don't match?
				log.warn(provider.getErrorMessageByCode(1003, Provider
						.getRequestLocale(abdCtx.getRequest())));
			}

			// Fill in the entry with whatever data you like once the
			// entry has been created
			fillEntry(abdCtx, context.getFactory(), rs, entry);

			// be sure we *only* had one record in the ResultSet. If we
			// have more, log a warning
			if (rs.next()) {
				log.warn(provider.getErrorMessageByCode(1004, Provider
						.getRequestLocale(abdCtx.getRequest())));
			}

			// Completion uses the id read from the row rather than the requested id, so
			// categories, tags and the download URL come from the stored record.
			completeEntry(abdCtx, context.getFactory(), id, entry, connection,
					getNamespaceUrl());

			// execute the post find-by-id entry
			postFindById(context);
		} catch (SQLException e) {

			if (log.isDebugEnabled()) {

				log.debug(provider.getErrorMessageByCode(1001, Provider
						.getRequestLocale(abdCtx.getRequest())), e);
			}

			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, Provider
							.getRequestLocale(abdCtx.getRequest())), e);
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
				log
						.warn(
								provider.getErrorMessageByCode(1002, Provider
										.getRequestLocale(abdCtx.getRequest())),
								e);
			}
		}

	}

	/**
	 * This abstract method helps to do the clean-up after post find-by-id event.
	 * @param context
	 */
	protected abstract void postFindById(FindByIdContext context);


	/**
	 * An object counts as a package exactly when its plugin data holds a filename attribute;
	 * createRecordArchive and createRecordPackageURL both set that attribute.
	 */
	private boolean isPackage(String id, String pluginID) {

		String filename = new PlugindataTable().getAttribute(id, pluginID,
				"filename");

		return filename != null;
	}


	/**
	 * Removes the current archive data ahead of storing a replacement; a HubException is only
	 * logged, so the caller goes on to store the new archive regardless.
	 */
	private void cleanData(String id, String pluginID) {

		try {
			if (isPackage(id, pluginID)) {
				new PlugindataTable().deleteAttribute(id, pluginID, "filename");
				new ResourcesTable().deleteAllForObject(id);
			} else {
				new PlugindataTable().deleteAttribute(id, pluginID,
						"definitionUrl");
			}

		} catch (HubException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
		}

	}

	/**
	 * Downloads the given URL and, on a 2xx status, stores the body as the object's resource and
	 * records its file name in plugin data. The file name is the object id plus ".zip", for
	 * example 42.zip for object 42, and the type is the response's content type or application/zip
	 * when none is sent. Any other status stores nothing and logs nothing.
	 */
	protected void createRecordPackageURL(String id, String pluginID, String url) {
		// create HttpClient
		HttpClient httpclient = new HttpClient();
		httpclient.setUrl(url);

		try {
			httpclient.send();

			// Check for Success (Status 2xx)
			int status = httpclient.getStatus();

			if (status >= 200 && status < 300) {
				// resource is available

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// The whole response body is buffered in memory before it is uploaded.
				httpclient.writeTo(output);

				// Content-type
				String mimetype = "application/zip";
				if (httpclient.getContentType() != null) {
					mimetype = httpclient.getContentType();
				}

				String filename = id + ".zip";
				byte[] data = output.toByteArray();

				Resource resource = new Resource();
				resource.setObjectid(id);
				resource.setFilename(filename);
				resource.setMimetype(mimetype);
				resource.uploadResource(data);

				new PlugindataTable().setAttribute(id, pluginID, UserManager
						.getUserLogin(), "filename", filename);
			}

		} catch (HubException he) {
			log.error("Error occurred: " + he.getMessage(), he);
		} catch (HttpClientException e) {

	
			// Logged with a null locale because no request context is available in this method.
			log.error(provider.getErrorMessageByCode(908, null), e);
		} finally {
			httpclient.close();
		}

	}

	/**
	 * Decodes the archive element's text as Base64 and stores it as the object's resource under
	 * the given mimetype, then records the file name in plugin data so that isPackage and
	 * fillEntry treat the object as a package. The file name comes from the filename attribute, or
	 * from the title text when that attribute is missing or empty.
	 */
	private void createRecordArchive(String id, String pluginID, Element title,
			Element archive) throws HubException {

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
			// The text is converted to ASCII bytes before decoding; the encoding exception is
			// logged with message 909 and the plugin-data attribute is then not written.
			resource.uploadResource(Base64.decodeBase64(archive.getText()
					.getBytes("ASCII")));

			new PlugindataTable().setAttribute(id, pluginID, UserManager
					.getUserLogin(), "filename", filename);
		} catch (UnsupportedEncodingException e) {
			
			log.error(provider.getErrorMessageByCode(909, null), e);
		}

	}


	/**
	 * Fills the entry header from the current row and attaches a catalog extension element with
	 * one child per column. The tags and categories children are left empty and the permission
	 * child holds a placeholder, all for completeEntry2 to fill; a downloadURL or a definitionURL
	 * child is added depending on whether plugin data holds a file name.
	 */
	private void fillEntry(AbderaContext abdCtx ,Factory factory, ResultSet rs, Entry entry)
			throws SQLException {

		entry.addAuthor("InfoSphere MashupHub Search Feed");

		// Set the title of the new entry
		entry.setTitle("Entry " + rs.getString("name"), Text.Type.TEXT);

		entry.setSummary(rs.getString("description"), Text.Type.TEXT);
		// The timestamp column holds seconds
		entry.setUpdated(new Date(1000L * Long.parseLong(rs
				.getString("timestamp"))));

		// Fill the contents of this entry with whatever data you like
		Content content = entry.getContentElement();

		// Construct a data structure from entry data
		QName catalog = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"catalog", "catalog");

		Element element = factory.newExtensionElement(catalog);

		QName version = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"version");

		Element e = factory.newElement(version, element);

		e.setText(rs.getString("version"));

		QName name = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "name");

		Element e_name = factory.newElement(name, element);

		e_name.setText(rs.getString("name"));

		QName author = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"author");

		Element e_author = factory.newElement(author, element);

		e_author.setText(rs.getString("author"));

		QName permission = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"permission");

		Element e_permission = factory.newElement(permission, element);

		// Placeholder only; completeEntry2 overwrites it with "read" or "edit".
		e_permission.setText("custom");

		QName description = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"description");

		Element e_description = factory.newElement(description, element);

		e_description.setText(rs.getString("description"));

		QName rating = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"rating");

		Element e_rating = factory.newElement(rating, element);

		e_rating.setText(rs.getString("rating"));

		QName useCount = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"useCount");

		Element e_useCount = factory.newElement(useCount, element);

		// useCount is published from the hits column of objectdata.
		e_useCount.setText(rs.getString("hits"));

		QName dateModified = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"dateModified");

		Element e_dateModified = factory.newElement(dateModified, element);

		// dateModified carries the raw seconds string, whereas the entry's updated value was
		// converted to a date above.
		e_dateModified.setText(rs.getString("timestamp"));

		QName numComments = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"numComments");

		Element e_numComments = factory.newElement(numComments, element);

		e_numComments.setText(rs.getString("numcomments"));

		// tags and categories are filled in later by completeEntry2
		QName tags = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/", "tags");

		// Left empty here; completeEntry2 finds these two elements and appends one child per tag
		// and per category.
		factory.newElement(tags, element);

		QName categories = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"categories");

		factory.newElement(categories, element);

		QName documentationURL = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"documentationURL");

		Element e_documentationURL = factory.newElement(documentationURL,
				element);

		e_documentationURL.setText(rs.getString("documentationURL"));

		String objectid = rs.getString("objectid");
		String pluginid = rs.getString("pluginid");

		QName q_downloads = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"downloads");

		Element eq_downloads = factory.newElement(q_downloads, element);

		String downloads = new PlugindataTable().getAttribute(objectid,
				pluginid, "downloads");

		// Objects with no downloads attribute in plugin data report "0".
		if (downloads == null) {
			downloads = "0";
			eq_downloads.setText(downloads);
		} else {
			eq_downloads.setText(downloads);
		}

		String filename = new PlugindataTable().getAttribute(objectid,
				pluginid, "filename");


		String definitionUrl = new PlugindataTable().getAttribute(objectid,
				pluginid, "definitionUrl");

		// A package gets a downloadURL built from the objects.url column with the object id added
		// as parameters; completeEntry replaces this text afterwards with a URL built from the
		// server name, or with an empty string.
		if (filename != null) {


			QName downloadURL = new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"downloadURL");

			Element e_downloadURL = factory.newElement(downloadURL, element);

			String dUrl = rs.getString("url");

			if (dUrl == null) {
				e_downloadURL.setText("");
			} else {

		
				String showURL = HubHelper.addParamsToURL(dUrl, rs
						.getString("objectid"));
				e_downloadURL.setText(showURL);

			}

		} else {

			// Non-package objects expose the definitionUrl attribute instead, or an empty string
			// when it is absent.
			QName definitionURL = new QName(
					"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
					"definitionURL");

			Element e_definitionURL = factory.newElement(definitionURL, element);

	
			if (definitionUrl == null) {
				e_definitionURL.setText("");
			} else {

				e_definitionURL.setText(definitionUrl);

			}

		}

		QName objectmeta = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/","objectmeta");
		
		Element e_objectmeta = factory.newElement(objectmeta, element);
		
		// Each top-level key of the stored JSON becomes a metadata element with name and value
		// attributes, null turning into "". For example the JSON object with key owner and value
		// sales yields one metadata element with name owner and value sales.
		Map<String,String> metadataMap = getObjectMeta(objectid, pluginid);
		
		if(metadataMap.size()>0)
		{
			QName metadata = new QName("http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/","metadata");
	
			Iterator<Map.Entry<String, String>> itr = metadataMap.entrySet().iterator();
	
			while (itr.hasNext()) {
				Map.Entry<String, String> metaEntry = itr.next();
				String metaname = (String) metaEntry.getKey();
				String metaval = metaEntry.getValue();
	
				Element e_metadata = factory.newElement(metadata, e_objectmeta);
				e_metadata.setAttributeValue("name", metaname== null ? "":metaname);
				e_metadata.setAttributeValue("value", metaval == null ? "" : metaval);
			}
		}
		
		// The catalog element is attached to the content last, after all its children are in
		// place.
		content.setValueElement(element);
	}

	/**
	 * Reads the objectmeta plugin-data attribute and parses it as JSON; a missing attribute or a
	 * parse failure leaves an empty object, so fillEntry adds no metadata elements.
	 */
	private Map getObjectMeta(String objectid, String pluginID) {
		JSONObject jsonObj = new JSONObject();
		String objectMetaVal = null;
		try {
			objectMetaVal = new PlugindataTable().getAttribute(objectid, pluginID, "objectmeta");
			if(objectMetaVal !=null)
				jsonObj = JSONObject.parse(objectMetaVal);
		} catch (Exception ex) {
			log.error("Error occurred: " + ex.getMessage(),ex);
		}
		return jsonObj;
	}
	
	/**
	 * Adds tags, categories and the permission level through completeEntry2, then, when fillEntry
	 * created a downloadURL element, rewrites it from the server name, the request's context path,
	 * the object id and the object's plugin id.
	 */
	private void completeEntry(AbderaContext context, Factory factory, String id,
			Entry entry, Connection connection, String namespaceURL) {

		Element element = entry.getContentElement();

		// The catalog element is the one fillEntry attached as the content's value element.
		Element catalog = element.getFirstChild();
		completeEntry2(context, factory, id, entry, connection, namespaceURL);

		// Get the element that is the downloadURL
		QName downloadURL = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/catalog/1.0/",
				"downloadURL");

		Element e_downloadURL = catalog.getFirstChild(downloadURL);

		if (e_downloadURL != null) {
			String dUrl = null;

			String serverName = Util.getServerName();

			String contextPath = null;
			// Without a context the context path stays null and message 981 is logged, but the URL
			// is still generated.
			if (context != null) {
				AbderaContext abdCtx = context;
				RequestContext reqCtx = abdCtx.getRequest();
				contextPath = reqCtx.getContextPath();
			} else { log.warn(provider.getErrorMessageByCode(981, null));
			}

			if (serverName != null) {
				String pluginId = PluginHelper.getPluginIdByObjectId(id);
				dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);
			}

			// With no server name the download URL becomes an empty string.
			if (dUrl == null) {
				e_downloadURL.setText("");
			} else {
				e_downloadURL.setText(dUrl);
			}

		}

	}

	
	/**
	 * Appends one category element per stored category name and one tag element per stored tag to
	 * the empty containers fillEntry created, then sets the permission element to "read", or to
	 * "edit" when the authenticated caller may edit the object. Elements are looked up in the
	 * namespace passed in, which callers take from getNamespaceUrl.
	 */
	private void completeEntry2(AbderaContext context, Factory factory, String id,
			Entry entry, Connection connection, String namespaceURL) {

		Element element = entry.getContentElement();

		Element catalog = element.getFirstChild();

		// set categories and tags for entry

		Element cat = catalog.getFirstChild(new QName(namespaceURL,
				"categories"));

		Element tag = catalog.getFirstChild(new QName(namespaceURL, "tags"));

		Element permission = catalog.getFirstChild(new QName(namespaceURL,
				"permission"));

		// get categories and tags and add them to the entry

		List<String> categories = getCategories(connection, id, "");

		// Categories are appended in the order the helper returns them.
		for (int i = 0; i < categories.size(); i++) {

			QName category = new QName(namespaceURL, "category");

			Element e_category = factory.newElement(category, cat);

			e_category.setText(categories.get(i));

		}

		String[] tags = getTags(connection, id, "");

		for (int i = 0; i < tags.length; i++) {
			QName t = new QName(namespaceURL, "tag");
			Element e_tag = factory.newElement(t, tag);
			e_tag.setText(tags[i]);

		}

		// Anonymous callers always see "read"; only an ACL check against the caller's login can
		// raise it to "edit".
		if (permission != null) {
			permission.setText("read");

			if (UserManager.isAuthenticated()) {
                String username = UserManager.getUserLogin();

                if (AclManager.getInstance().canUserEditObject(id, username)) {
                    permission.setText("edit");
                }
            }
		}

		return;
	}

	/**
	 * Ignores the row and returns true, so every caller's editable flag is true.
	 */
	private boolean isEditable(ResultSet rs) throws SQLException {

		return true;

	}

	/**
	 * Each call takes a new connection from the configured data source; each caller closes it
	 * through closeConnection in a finally block.
	 */
	private Connection openConnection() throws SQLException {

		return DataSrcFactory.getDataSource().getConnection();
	}

	/**
	 * A null connection is a no-op, which lets callers close unconditionally even when opening
	 * failed; a close failure is rethrown as CollectionPluginException with message 1001.
	 */
	private void closeConnection(Connection connection) throws SQLException,
			CollectionPluginException {

		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			if (log.isDebugEnabled()) {
				log.debug(provider.getErrorMessageByCode(1001, null), e);
			}
			throw new CollectionPluginException(
					provider.getErrorMessageByCode(1001, null), e);
		}
	}

	private final PreparedStatement createStatement(Connection connection,
			String id) throws SQLException, CollectionPluginException {


		// Id-only lookup: no search type, terms or sorting, and an empty parameter map, so
		// prepareSQLStatement takes its id branch and the param filter adds nothing.
		return createStatement(connection, null, null, id, null, false,new HashMap<String,Object>());
	}

	
	/**
	 * Builds the SQL for the current user, lets DBHelper.injectSchema rewrite the text, prepares
	 * it and binds the parameters. Returns null when the SQL could not be built or its text is
	 * empty; an SQLException while preparing or binding is wrapped as CollectionPluginException.
	 */
	private PreparedStatement createStatement(Connection connection,
			String searchType, String searchTerm, String id, String sorting,
			boolean ascending, HashMap<String,Object> params) throws CollectionPluginException, SQLException {


		PreparedStatement ps = null;

		String s = null;
		try {

			String userName = getUser();

			SQL sql = prepareSQLStatement(userName, searchType, searchTerm, id,
					sorting, ascending, params);

			if (sql != null) {
				s = sql.text();
				s = DBHelper.injectSchema(s);
			}

			if (log.isDebugEnabled()) {

				log.debug("createStatement / SQL : " + s);
			}

			if (s == null || "".equals(s)) {
				return null;
			}

			ps = connection.prepareStatement(s);

			// Binding starts at JDBC index 1; each fragment's setParams fills its own
			// placeholders, so the values follow the order in which the fragments were added.
			sql.setParams(ps, 1);

		}

		catch (SQLException e) {

			if (log.isDebugEnabled()) {
				log.debug(provider.getErrorMessageByCode(1001, null), e);

			}

			throw new CollectionPluginException(provider.getErrorMessageByCode(1001, null), e);

		}

		return ps;

	}

	
	/**
	 * Starts from a select that joins objects, objectdata and plugins, then adds a WHERE clause
	 * joining with AND the non-empty filters for id or search type, ACL, saved flag, param switch
	 * and object type, in that order. Returns null if any filter returns null. For example a tag
	 * search for "map" by a non-admin user alice in group G1 binds %MAP%, G1, alice, alice and
	 * then the object type.
	 */
	private SQL prepareSQLStatement(String userName, String searchType,
			String searchTerm, String id, String sorting, boolean ascending, HashMap<String,Object> params) {
	
		CompositeSQL sql = new CompositeSQL();


		// The base select ends with a space, so the WHERE keyword can be appended directly after
		// it.
		sql
				.add(
						new PlainSQL("select objects.version, objects.title as name, objects.creatorid as author, objects.description,"
								+ "objects.objecttype as category, objects.timestamp, objects.url, objects.objectid,"
								+ " objects.trackable, objects.trackedpermission, objects.implementation,"
								+ "objectdata.numcomments, objectdata.rating, objectdata.hits, objects.implementation as documentationURL,"
								+ "objects.pluginid from objects"
								+ " INNER JOIN objectdata ON (objectdata.objectid = objects.objectid)"
								+ " INNER JOIN plugins ON (objects.pluginid = plugins.pluginid) "),
						new SQL[0]);
		
		SQL query = null;

		// Some queries based only on the id (which has only one parameter)
		if (id != null) {

			// An id takes precedence over any search type.
			query = getIDSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("category")) {

			query = getCategorySelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("tag")) {

			query = getTagSelect(searchTerm, userName, id, searchType, sorting, ascending, params);

		} else if (searchType != null && searchType.equalsIgnoreCase("user")) {

			query = getUserSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else if (searchType != null && searchType.equalsIgnoreCase("favorites")) {

			query = getFavoritesSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else {

			// Every other search type, including null, uses the term search over title,
			// description and creator.
			query = getPredefinedSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		}

		SQL acl = getACLSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
		SQL saved = getSavedSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
		SQL withParams = getWithParamsSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
		SQL objectType = getObjectTypeSelect(searchTerm, userName, searchType, id, sorting, ascending, params);
		

		// There was a problem setting up the queries.
		if (query == null || acl == null || saved == null || withParams == null || objectType == null) {
			// A null filter marks a query that cannot be built; createStatement then returns no
			// statement and a search produces no entries.
			return null;
		}

		// Glue the statements together

		CompositeSQL statement = new CompositeSQL();

		// The first non-empty part is added without a leading AND; each later one is preceded by "
		// AND ".
		if (!query.isEmpty()) {

			if (!statement.isEmpty()) {
				statement.add(" AND ");
			}

			statement.add(query);
		}

		if (!acl.isEmpty()) {

			if (!statement.isEmpty()) {
				statement.add(" AND ");
			}

			statement.add(acl);
		}

		if (!saved.isEmpty()) {

			if (!statement.isEmpty()) {
				statement.add(" AND ");
			}

			statement.add(saved);
		}
		
		
		if (!withParams.isEmpty()) {

			if (!statement.isEmpty()) {
				statement.add(" AND ");
			}

			statement.add(withParams);
		}		
		
		
		
		if (!objectType.isEmpty()) {

			if (!statement.isEmpty()) {
				statement.add(" AND ");
			}

			statement.add(objectType);
			
		}
		

		// With every filter empty, for example an admin search without terms, params or object
		// type, no WHERE clause is added at all.
		if (!statement.isEmpty()) {
			sql.add("WHERE ");
			sql.add(statement);
		}

		// getOrderBy returns empty text, so rows come back in whatever order the database
		// produces.
		sql.add(getOrderBy(searchTerm, userName, id, searchType, sorting,
				ascending, params));

		return sql;

	}

	
	
	/**
	 * Matches one object by id, binding the id to the fragment's only placeholder.
	 */
	private SQL getIDSelect(final String search, String userName,
			final String id, final String type, String sorting,
			boolean ascending, HashMap<String,Object> params) {

		return new PlainSQL("objects.objectid = ?") {

			@Override
			public void setParams(PreparedStatement stmt, int startAt)
					throws SQLException {

				if (log.isDebugEnabled()) {
					log.debug("getIDSelect " + parameters());

				}

				stmt.setString(startAt, id);
			}
		};

	}

	/**
	 * Returns an empty fragment for every input, so sorting and ascending have no effect on the
	 * query.
	 */
	private SQL getOrderBy(final String search, String userName,
			final String id, final String type, String sorting,
			boolean ascending, HashMap<String,Object> params) {

		return new PlainSQL("");
	}

	/**
	 * Builds a query that searches categories by their name.
	 * 
	 * @param search
	 * @param userName
	 * @param id
	 * @param type
	 * @param sorting
	 * @param ascending
	 * @param params 
	 * @return
	 */
	private SQL getCategorySelect(final String search, String userName,
			final String id, final String type, String sorting,
			boolean ascending, HashMap<String,Object> params) {
	
		// Resolves the category name to its object ids up front and writes them into the SQL text
		// as literals; for example ids 4 and 9 give objects.objectid IN (4,9). No matching object
		// returns null, which empties the whole search.
		List<Map<String,String>> objectids = new CategoryNamesTable().getObjectIdsByName(search);
		
		if (objectids.size() == 0 ) {
			return null;
		}
		
		CompositeSQL sql = new CompositeSQL();
		sql.add("objects.objectid IN (");
		for (int i=0;i < objectids.size();i++) {
			if (i!=0){
				sql.add(",");
			}
			sql.add(objectids.get(i).get("objectid"));
		}
		sql.add(")");

	
		
		if (log.isDebugEnabled()) {

			log.debug(new StringBuffer("getCategorySelect : ").append(sql)
					.toString());

		}

		return sql;
	}

	/**
	 * Lists objects created by the user named in the search terms, or by the current user when no
	 * terms are given; with neither it returns null.
	 */
	private SQL getUserSelect(final String search, String userName,
			final String id, final String type, String sorting,
			boolean ascending, HashMap<String,Object> params) {
		
		if (search != null) {
			userName = search;
		}

		if (userName == null) {
			return null;
		}

		final String user = userName;

		CompositeSQL sql = new CompositeSQL();

		sql.add(new PlainSQL("objects.creatorid = ?") {

			@Override
			public void setParams(PreparedStatement stmt, int startAt)
					throws SQLException {

				if (log.isDebugEnabled()) {
					log.debug("getUserSelect " + parameters());

				}

				stmt.setString(startAt, user);
			}
		});

		if (log.isDebugEnabled()) {

			log.debug(new StringBuffer("getCategorySelect / Final SQL : ")
					.append(sql).toString());

		}

		return sql;
	}

	/**
	 * Case-insensitive substring match on tag names: a search for "map" binds %MAP% and also
	 * matches the tag "roadmaps". The whole term, spaces included, is one pattern; null terms
	 * return null.
	 */
	private SQL getTagSelect(final String search, String userName,
			final String id, final String type, String sorting,
			boolean ascending, HashMap<String,Object> params) {

	
		if (search == null) {
			return null;
		}

		CompositeSQL sql = new CompositeSQL();

		sql
				.add(new PlainSQL(
						"objects.objectid IN ( SELECT tags.objectid FROM tags WHERE UPPER(tags.tagname) LIKE ? )") {

					@Override
					public void setParams(PreparedStatement stmt, int startAt)
							throws SQLException {

						if (log.isDebugEnabled()) {
							log.debug("getTagSelect " + parameters());

						}

						stmt.setString(startAt, "%" + search.toUpperCase() + "%");
					}
				});

		if (log.isDebugEnabled()) {

			log.debug(new StringBuffer("getTagSelect : ").append(sql)
					.toString());

		}

		return sql;
	}

	/**
	 * Every query, id lookups included, only returns rows whose saved flag is 1.
	 */
	private SQL getSavedSelect(String searchTerm, String userName,
			String type, String id, String sorting, boolean ascending, HashMap<String,Object> params) {
		
		return new PlainSQL("objects.saved = 1");

	}

	/**
	 * Administrators get an empty fragment and therefore see every object. Other callers see
	 * objects that grant read to one of their groups or to their login, minus those with a
	 * read-denying row for their login. With groups g1 and g2 and user bob the fragment contains
	 * groupname in (?,?) OR username=? followed by NOT IN with username=?, binding g1, g2, bob,
	 * bob.
	 */
	private SQL getACLSelect(String searchTerm, String userName, String type,
			final String id, String sorting, boolean ascending, HashMap<String,Object> params) {

		CompositeSQL sql = new CompositeSQL();
		if (!isAdmin()) {

			sql.add("(");

			sql
					.add("objects.objectid IN (select objectid from acls where acls.r=1 AND (");

			String[] groups = getGroups();

			String or = "";

			if (groups.length > 0) {

				sql.add(or + "acls.groupname in (");

				boolean first = true;
				for (final String g : groups) {

					// Only the first group placeholder omits the leading comma, giving a list such
					// as (?,?,?).
					String placeholder = ",?";

					if (first)
						placeholder = "?";

					sql.add(new PlainSQL(placeholder) {
						@Override
						public void setParams(PreparedStatement stmt,
								int startAt) throws SQLException {

							if (log.isDebugEnabled()) {
								log.debug("getACLSelect " + parameters());

							}

							stmt.setString(startAt, g);
						}
					});

					first = false;

				}

				sql.add(")");

				// The " OR " prefix is set only after the group list is written, so the username
				// clause joins it correctly and stands alone when the caller has no groups.
				or = " OR ";
			}

			final String user = userName;

			if (userName != null) {

				sql.add(new PlainSQL(or + "acls.username=?") {

					@Override
					public void setParams(PreparedStatement stmt, int startAt)
							throws SQLException {

						if (log.isDebugEnabled()) {
							log.debug("getACLSelect " + parameters());

						}

						stmt.setString(startAt, user);
					}
				});

				or = " OR ";
			}

			sql.add("))");

			// The exclusion for a read-denying row applies only when a login is known.
			if (userName != null) {
				sql
						.add(" and objects.objectid NOT IN (select objectid from acls where acls.r=0 AND ");
				sql.add(new PlainSQL("acls.username=?") {

					@Override
					public void setParams(PreparedStatement stmt, int startAt)
							throws SQLException {

						if (log.isDebugEnabled()) {
							log.debug("getACLSelect " + parameters());

						}

						stmt.setString(startAt, user);

					}
				});
				sql.add(")");
			}

			sql.add(")");
		}

		return sql;
	}

	
	/**
	 * Restricts results to objects the caller marked as favorites, joined with AND to the ordinary
	 * term search over the same search terms. Anonymous callers get null, so a favorites search
	 * returns nothing for them.
	 */
	private SQL getFavoritesSelect(String search, final String userName,
			String id, String type, String sorting, boolean ascending, HashMap<String,Object> params) {

		if (userName == null || !isAuthenticated()) {
			return null;
		}

		String predefined = search;

		CompositeSQL sql = new CompositeSQL();

		sql.add("(");
		sql
				.add(new PlainSQL(
						"objects.objectid in (select objectid from favorites where favorites.creatorid = ?)") {

					@Override
					public void setParams(PreparedStatement stmt, int startAt)
							throws SQLException {

						if (log.isDebugEnabled()) {
							log.debug("getFavoritesSelect " + parameters());

						}

						stmt.setString(startAt, userName);
					}
				});
		sql.add(")");

		SQL predefinedSQL = getPredefinedSelect(predefined, userName, type, id,
				sorting, ascending, params);

		// The term search never returns null, so this guard does not stop a favorites query.
		if (predefinedSQL == null) {
			return null;
		}
		if (!predefinedSQL.isEmpty()) {
			sql.add(" AND ");
			sql.add(predefinedSQL);
		}

		if (log.isDebugEnabled()) {

			log.debug(new StringBuffer("getFavoritesSelect : ").append(sql)
					.toString());

		}

		return sql;
	}

	/**
	 * Splits the terms on single spaces and requires each term to appear, case-insensitively, in
	 * the title, description or creator; terms are joined with AND. "map sales" binds %MAP% three
	 * times and then %SALES% three times. "*" becomes one empty term, which matches every row, and
	 * null terms add no condition.
	 */
	private SQL getPredefinedSelect(String searchTerm, String userName,
			String type, String id, String sorting, boolean ascending, HashMap<String,Object> params) {
	

		CompositeSQL sql = new CompositeSQL();

	
		if (searchTerm != null) {
			String[] terms = searchTerm.split(" ");

			if ("*".equals(searchTerm)) {

				terms = new String[] { "" };

			}

			for (String t : terms) {

				// Two adjacent spaces produce an empty term, whose pattern %% matches every row.
				final String term = "%" + t.toUpperCase() + "%";

				if (!sql.isEmpty()) {
					sql.add(" AND ");
				}

				sql
						.add(new PlainSQL(
								"(UPPER(objects.title) LIKE ? OR UPPER(objects.description) LIKE ? OR UPPER(objects.creatorid) LIKE ?)") {
							@Override
							public void setParams(PreparedStatement stmt,
									int startAt) throws SQLException {

								if (log.isDebugEnabled()) {
									log.debug("getPredefinedSelect "
											+ parameters());

								}

								// Three placeholders per term, filled in the same order as they
								// appear in the fragment text.
								stmt.setString(startAt++, term);
								stmt.setString(startAt++, term);
								stmt.setString(startAt++, term);
							}
						});

			}

		}

		if (log.isDebugEnabled()) {

			log.debug(new StringBuffer("getPredefinedSelect : ").append(sql)
					.toString());

		}

		return sql;
	}

	/**
	 * Restricts rows to the collection's object type; when getObjectType returns null this returns
	 * null, which makes prepareSQLStatement return null for every query.
	 */
	private SQL getObjectTypeSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {
		
		CompositeSQL sql = new CompositeSQL();
		
		if ( getObjectType()==null) {
			return null;
		}
		
		final String objectType =  getObjectType();

	
		sql
			.add(new PlainSQL("objects.objecttype = ?") {
				@Override
				public void setParams(PreparedStatement stmt,
						int startAt) throws SQLException {

					if (log.isDebugEnabled()) {
						log.debug("getObjectTypeSelect "
								+ parameters());

					}

					stmt.setString(startAt++, objectType);
				}
		});
		
		
		return sql;
	}
	
	
	/**
	 * With no "param" entry nothing is added. A value of "0" keeps only objects that have no rows
	 * in the params table; any other value keeps only objects that have at least one.
	 */
	private SQL getWithParamsSelect(String searchTerm, String userName, String type, String id, String sorting, boolean ascending, HashMap<String, Object> params) {

		// this is a switch for the advanced find mode that 
		// searches either for entries that have some params associated, or entries that don't.
		
		CompositeSQL sql = new CompositeSQL();

			if (params.get("param")!=null){
			
			// a value of "0" selects the entries without params
			String negative = "";
			if ("0".equals(params.get("param"))){
				negative = "NOT";
			}
		
			sql.add("objects.objectid "+negative+" IN (SELECT params.objectid from params)");
		}	
		return sql;
	}
	
	/**
	 * Deletion is fully delegated to PluginHelper, which receives the caller's connection; the
	 * returned count is only logged.
	 */
	private int executeDelete(Connection connection, String id)
			throws SQLException, HubException {

		return PluginHelper.deleteEntry(id, connection);
	}

	private String getID(ResultSet rs) throws SQLException {

		return rs.getString("objectid");
	}

	
	/**
	 * Reads the object type, which the select aliases as category.
	 */
	private String getCategory(ResultSet rs) throws SQLException {
		
		return rs.getString("category");
	}

	/**
	 * Builds the namespace that completeEntry2 uses by putting the object type between the fixed
	 * prefix and the version segment; a null object type gives a null namespace.
	 */
	private String getNamespaceUrl() {
	
		String objectType = getObjectType();
		
		if (null ==objectType) {
			
			if (log.isDebugEnabled()) {
				log.debug("Object Type is "+objectType);
			}
			
			return null;
		}
		
		return "http://www.ibm.com/xmlns/atom/opensearch/"
				+ getObjectType() + "/1.0/";

	}

	/**
	 * Category names come from ObjectHelper over the caller's connection; the indent argument is
	 * not passed on.
	 */
	private static List<String> getCategories(Connection connection,
			String objectid, String indent) {
	
		return ObjectHelper.getObjectCategoryNames(objectid, connection);

	}

	private static String[] getTags(Connection connection, String objectid,
			String indent) {
		
		return ObjectHelper.getObjectTagNames(connection, objectid);

	}


	/**
	 * Helper method to fetch the list of groups associated to the user
	 * 
	 * @return
	 */

	protected final static String[] getGroups() {

		// Group names for the current login, used by getACLSelect to grant read access through
		// group rows.
		return (String[]) UserManager.getInstance().getGroupsForUser(getUser())
				.toArray(new String[0]);
	}

	/**
	 * Returns true if the current user is an administrator
	 * 
	 * @return
	 */

	protected final static boolean isAdmin() {

		// A true result makes getACLSelect add no access condition.
		return UserManager.isAdmin();
	}

	protected final static boolean isAuthenticated() {

		return UserManager.isAuthenticated();

	}
	
	/**
	 * @return the authentication user if authenticated, or null otherwise.
	 */

	protected final static String getUser() {

		return UserManager.getUserLogin();

	}


	/**
	 * Anonymous callers never get edit rights; otherwise the decision is left to AclManager for
	 * the current login.
	 */
	protected final static boolean canUserEditObject(String objectId) {

	       String user = getUser();

	        if (user == null) {
	            return false;
	        }

	        return AclManager.getInstance().canUserEditObject(objectId, user);
	    }



	/**
	 * Classifies an object's ACL rows: -1 when only the creator can read and edit while the
	 * REGISTERED and ANONYMOUS groups have no access, 1 when the creator can read and edit and
	 * both groups can read but not edit, 0 for anything else or a null creator. For example rows
	 * creator r=1 e=1, REGISTERED r=1 e=0 and ANONYMOUS r=1 e=0 give 1.
	 */
	protected int getACLLevel(String entryid, String creator) {

		if (creator == null) {
			return 0;
		}

		AclsTable table = new AclsTable();

		List<Map<String, String>> rows = table.getObjectRows(entryid);

		boolean creatorCanReadAndWrite = false;
		boolean registeredGroupCanReadButNotWrite = false;
		boolean anonymousGroupCanReadButNotWrite = false;
		boolean registeredGroupCannotReadAndWrite = false;
		boolean anonymousGroupCannotReadAndWrite = false;


		for (Map<String, String> row : rows){

			// Flags are stored as the strings "1" and "0"; any other value, null included, counts
			// as false.
			boolean read = "1".equals(row.get("r"));
			boolean edit = "1".equals(row.get("e"));

			String groupName = row.get("groupname");
			String username = row.get("username");

			// A later row for the same user or group overwrites the flags set by an earlier one.
			if (creator.equals(username)) {
				creatorCanReadAndWrite = read && edit;
				continue;
			}
			if ("ANONYMOUS".equals(groupName)){
				anonymousGroupCanReadButNotWrite = read && ! edit;

				anonymousGroupCannotReadAndWrite = ! read && ! edit;
				continue;
			}
			if ("REGISTERED".equals(groupName)) {
				registeredGroupCanReadButNotWrite = read && ! edit;


				registeredGroupCannotReadAndWrite = ! read && ! edit;
				continue;
			}

			// Any row for another user or another group means custom ACLs, so 0 is returned right
			// away; adding a row for a user carol to the public example gives 0.
			return 0;

		}

		// only the creator has access
		if (creatorCanReadAndWrite && registeredGroupCannotReadAndWrite && anonymousGroupCannotReadAndWrite)
			return -1;

		// everybody can read, only the creator can edit
		if (creatorCanReadAndWrite && registeredGroupCanReadButNotWrite
                && anonymousGroupCanReadButNotWrite)
			return 1;

		return 0;
	}

	/**
	 * True only when a request to the URL completes with a 2xx status; a client exception or any
	 * other status gives false, and the client is closed in every case.
	 */
	protected boolean isAccessibleURL(String url) {
		// create HttpClient
		HttpClient httpclient = new HttpClient();
		httpclient.setUrl(url);

		try {
			httpclient.send();

			// Check for Success (Status 2xx)
			int status = httpclient.getStatus();

			if (status >= 200 && status < 300) {
				return true;
			}

		} catch (HttpClientException e) {
			return false;
		} finally {
			httpclient.close();
		}

		return false;

	}

	
}
