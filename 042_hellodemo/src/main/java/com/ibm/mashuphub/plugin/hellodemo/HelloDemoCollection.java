/*
 * Handles Atom create and update requests for a hub object collection, and hands delete, find and
 * findById back to the context through delegateAction. setInitializationData fills the plugin id,
 * collection and subcollection fields, which the metadata, the object type and the response
 * namespace all read, so it has to run first. create builds a new object from the request's
 * catalog element in executeCreate, while update edits an existing one in executeUpdate. Both then
 * reload the row with an ID query from prepareSQLStatement and write it into the response
 * document. Both paths also attach a required "hellotext" string parameter whose default is the
 * request's text, or "Hello World!" when that text is empty.
 */
package com.ibm.mashuphub.plugin.hellodemo;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.atom.RequestElement;
import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.atom.document.DocumentHelper;
import com.ibm.mashuphub.core.atom.document.Element;
import com.ibm.mashuphub.core.atom.document.XMLDocument;
import com.ibm.mashuphub.core.extension.CollectionException;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.ICollectionMetaInfo;
import com.ibm.mashuphub.core.extension.ICreateContext;
import com.ibm.mashuphub.core.extension.IDeleteContext;
import com.ibm.mashuphub.core.extension.IFindByIdContext;
import com.ibm.mashuphub.core.extension.IFindContext;
import com.ibm.mashuphub.core.extension.IUpdateContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.helper.CollectionHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HelloDemoCollection implements ICollection, IExecutableExtension {

	/**
	 * Set from the "collectionName" attribute. Together with subcollection it forms the request
	 * name "collection.subcollection".
	 */
	private String collection;
	/**
	 * Used as the only category, as the object type passed to createNewObject, and as the path
	 * segment built by getNamespaceUrl.
	 */
	private String subcollection;
	private String pluginId;
	/**
	 * The namespace in which executeCreate and executeUpdate look up every catalog child (title,
	 * text, tags, and so on). getNamespaceUrl returns this same string only when subcollection is
	 * "hellodemo".
	 */
	public static final String ENTRY_CATALOG_NAMESPACEURI_HELLO = "http://www.ibm.com/xmlns/atom/opensearch/hellodemo/1.0/";

	private static final Log log = LogFactory.getLog(HelloDemoCollection.class);

	/**
	 * Reads the declaring plugin's id and two extension attributes. Until this runs, all three
	 * fields are null.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
		collection = config.getAttribute("collectionName");
		subcollection = config.getAttribute("subcollection");
	}

	public String getCollection() {
		return collection;
	}

	public String getSubCollection() {
		return subcollection;
	}

	public String getPluginId() {
		return pluginId;
	}

	/**
	 * For example, collection "hub" and subcollection "hello" give "hub.hello Collection".
	 */
	private String getCollectionTitle() {
		return collection + "." + subcollection + " Collection";
	}

	public ICollectionMetaInfo getMetaInfo() {
		// Each call returns a new anonymous instance. Its methods read the fields at call time, so
		// they reflect values set after the instance was created.
		return new ICollectionMetaInfo() {

			public String[] getCategories() {
				return new String[] { subcollection };
			}

			public String getRequestName() {
				return collection + "." + subcollection;
			}

			public String getTitle() {
				return getCollectionTitle();
			}

			public String[] getSearchTypes() {
				// These are only advertised. prepareSQLStatement branches on category, tag, user,
				// favorites and byurl, and sends every other type to the predefined select with
				// the search term.
				return new String[] { "top", "discussed", "popular", "recent", "", "favorites", "category", "user",
						"tag" };
			}

			public String[] getSortings() {
				return new String[] { "ASC", "DESC" };
			}

		};
	}

	/**
	 * delete, find and findById add nothing of their own; each one only calls delegateAction on
	 * its context.
	 */
	public void delete(IDeleteContext context) throws CollectionException {
		context.delegateAction();
	}

	public void find(IFindContext context) throws CollectionException {
		context.delegateAction();
	}

	public void findById(IFindByIdContext context) throws CollectionException {
		context.delegateAction();
	}

	public void create(ICreateContext context) throws CollectionException {
		// executeCreate runs before the try block. Its database writes are therefore done before
		// any error handling below applies.
		String category = context.getCategory();
		IEntry newentry = executeCreate(context);
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		String fullCollectionPath = context.getFullCollectionPath();
		try {
			// Only id and path are given. Because id is non-null, the query is an ID select and
			// the object-type filter is replaced by an empty CompositeSQL. A null user name goes
			// to getACLSelect.
			SQL sql = prepareSQLStatement(null, null, null, newentry.getObjectId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			// A null SQL means one of the helper fragments was null. create then returns without
			// writing any entry into the document.
			if (sql == null) {
				return;
			}

			rs = CollectionHelper.executePreparedStatement(sql);

			// Only the first row is used. A case-insensitive id mismatch logs warning 1003 but
			// still renders that row.
			if (rs.next()) {
				String dataBaseId = CollectionHelper.getID(rs);
				if (!newentry.getObjectId().equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context
							.getLocale()));
				}
				Element entry = entryDoc.startMashuphubEntry(newentry.getObjectId(), category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements(getNamespaceUrl(), getSubCollection(), newentry.getObjectId(), entry, rs);
				return;
			}
			
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(CollectionHelper.getErrorMessageByCode(1001, context
						.getLocale()), e);
			}
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001,
					context.getLocale()), e);
		} finally {
			// Closing happens on every exit path. A close failure is only logged as 1002, so it
			// neither replaces the thrown exception nor stops the return.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, context
						.getLocale()), e);
			}
		}
	}

	public void update(IUpdateContext context) throws CollectionException {
		String category = context.getCategory();
		String id = context.getId();
		String fullCollectionPath = context.getFullCollectionPath();
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();

		try {

			// make sure the user is allowed to edit this object
			if (!CollectionHelper.canUserEditObject(id)) {
				context.reportError(960,
						CollectionHelper.getErrorMessageByCode(960, context.getLocale()));
				return;
			}

			// The count is 0 when executeUpdate rejects the input and 1 otherwise. The reload
			// below runs either way, so the response shows whatever is stored now.
			int updateCount = executeUpdate(id, context.getInputEntry(), getNamespaceUrl());
			if (log.isInfoEnabled())
				log.info(updateCount + " rows was updated, when updateing record with id " + id);

			SQL sql = prepareSQLStatement(null, null, null, context.getId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			if (sql == null) {
				return;
			}

			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {
				String dataBaseId = CollectionHelper.getID(rs);
				if (!id.equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context
							.getLocale()));
				}
				Element entry = entryDoc.startMashuphubEntry(id, category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements(getNamespaceUrl(), getSubCollection(), id, entry, rs);
				// Seeing a second row for one id only logs warning 1004. The first row has already
				// been rendered.
				if (rs.next())
					log.warn(CollectionHelper.getErrorMessageByCode(1004, context
							.getLocale()));
				return;
			}
		} catch (HubException e) {
			if (log.isDebugEnabled()) {
				log.debug("Unexpected Hub exception", e);
			}
			throw new CollectionException("Unexpected Hub exception", e);
		} catch (SQLException e) {
			if (log.isDebugEnabled()) {
				log.debug(CollectionHelper.getErrorMessageByCode(1001, context
						.getLocale()), e);
			}
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001,
					context.getLocale()), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, context
						.getLocale()), e);
			}
		}

	}

	/**
	 * Builds SELECT, then an optional WHERE of non-empty fragments joined by AND, then ORDER BY. A
	 * null result means a helper returned a null fragment.
	 */
	private SQL prepareSQLStatement(String userName, String searchType, String searchTerm, String id,
			String sorting, boolean ascending, HashMap<String, Object> params, String fullCollectionPath) {

		CompositeSQL sql = new CompositeSQL();

		// create the base query

		sql.add(CollectionHelper.getObjectSelectionSQL());

		SQL query = null;

		// A non-null id takes precedence, and searchType and searchTerm are then ignored for
		// selection. They are still passed to getOrderBy.
		if (id != null) {
			query = CollectionHelper.getIDSelect(id);
		}

		else {

			// Matching is case-insensitive. A null or unlisted search type falls through to the
			// predefined select.
			if (searchType != null && searchType.equalsIgnoreCase("category")) {
				// search by category
				query = CollectionHelper.getCategorySelect(searchTerm);
			}

			else if (searchType != null && searchType.equalsIgnoreCase("tag")) {
				// search by tag
				query = CollectionHelper.getTagSelect(searchTerm);
			}

			else if (searchType != null && searchType.equalsIgnoreCase("user")) {
				// search by user
				query = CollectionHelper.getUserSelect(searchTerm, userName);
			}

			else if (searchType != null && searchType.equalsIgnoreCase("favorites")) {
				// search by favorites
				query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
			}

			else if (searchType != null && searchType.equalsIgnoreCase("byurl")) {
				// search by url
				query = CollectionHelper.getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
			}
			
			else {
				// predefined
				query = CollectionHelper.getPredefinedSelect(searchTerm);
			}

		}
		
		SQL acl = CollectionHelper.getACLSelect(userName);
		SQL saved = CollectionHelper.getSavedSelect();
		SQL withParams = CollectionHelper.getWithParamsSelect(params);
		// The object-type filter applies only to searches. An id lookup uses an empty fragment,
		// which the isEmpty checks below skip.
		SQL objectType = (id == null) ? CollectionHelper.getObjectTypeSelect(fullCollectionPath) : new CompositeSQL();
		
		if (query != null && acl != null && saved != null && withParams != null && objectType != null) {

			CompositeSQL condition = new CompositeSQL();
			
			// Each fragment gets an " AND " prefix only when something is already in the
			// condition. For example, with a non-empty query and acl and every other fragment
			// empty, the result is "query AND acl".
			if (!query.isEmpty()) {
				if (!condition.isEmpty())
					condition.add(" AND ");
				condition.add(query);
			}
			
			if (!acl.isEmpty()) {
				if (!condition.isEmpty())
					condition.add(" AND ");
				condition.add(acl);
			}

			if (!saved.isEmpty()) {
				if (!condition.isEmpty())
					condition.add(" AND ");
				condition.add(saved);
			}
			
			if (!withParams.isEmpty()) {
				if (!condition.isEmpty())
					condition.add(" AND ");
				condition.add(withParams);
			}
			
			if (!objectType.isEmpty()) {
				if (!condition.isEmpty())
					condition.add(" AND ");
				condition.add(objectType);
			}
						
			// WHERE is added only when at least one fragment is non-empty. Otherwise the select is
			// unfiltered.
			if (!condition.isEmpty()) {
				sql.add("WHERE ");
				sql.add(condition);
			}

			sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting, ascending));
			return sql;
		}
		return null;
	}

	/**
	 * Returns 0 when validation fails or a CoreException occurs during the main writes. Returns 1
	 * once those writes finish, even if the URL, parameter or ACL steps later log errors.
	 */
	private int executeUpdate(String id, RequestEntry inputEntry, String namespaceURL) throws HubException {

		if (id == null || inputEntry == null) {
			log.error("id or inputentry null");
			return 0;
		}

		RequestElement element = inputEntry.getContentElement();
		if (element == null) {
			log.error("content element null");
			return 0;
		}
		
		// The catalog is the content element's first child, whatever its name. Its children are
		// then looked up by name in the hello namespace.
		RequestElement catalog = element.getFirstChild();
		if (catalog == null) {
			log.error("catalog element null");
			return 0;
		}

		RequestElement author = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "author"));
		RequestElement permission = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "permission"));
		RequestElement documentation_url = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO,
				"documentationURL"));
		RequestElement title = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "title"));
		RequestElement description = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "description"));
		RequestElement version = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "version"));
		RequestElement text = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "text"));

		// make sure the user is allowed to edit this object
		if (!CollectionHelper.canUserEditObject(id)) {
			log.error("No access to edit entry");
			return 0;
		}

		// A text element is required for updates. Every other catalog child is optional, and a
		// missing one leaves that field unchanged.
		if (null == text) {
			log.error("no text");
			return 0;
		}

		RequestElement tags = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tags"));
		ArrayList<String> tagArray = new ArrayList<String>();
		if (tags != null) {
			// Collects the first tag and then each following sibling with the same name. For
			// example, <tag>a</tag><tag>b</tag> yields [a, b].
			RequestElement tag = tags.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tag"));
			if (tag != null)
				tagArray.add(tag.getText());
			while (tag != null) {
				tag = tag.getNextSibling(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tag"));
				if (tag != null)
					tagArray.add(tag.getText());
			}
		}

		RequestElement categories = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "categories"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null) {
			RequestElement cat = categories.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "category"));
			if (cat != null)
				categoryArray.add(cat.getText());
			while (cat != null) {
				cat = cat.getNextSibling(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "category"));
				if (cat != null)
					categoryArray.add(cat.getText());
			}
		}

		// The creator is read before the author can change. The ACL reset below grants rights to
		// this original creator.
		String creator = CollectionHelper.getObjectAuthor(id);

		if (permission != null) {
			int aclLevel = CollectionHelper.getACLLevel(id, creator);
			// A switch to "custom" is refused when the ACL level is non-zero. The throw happens
			// before any database write and escapes update as an IllegalArgumentException.
			if ((aclLevel != 0) && "custom".equals(permission.getText())) {
				throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
			}
		}

		try {

			// update the object author, concept, details, tags and categories
			// only an admin may assign the object to an author other than the current user
			CollectionHelper.updateObjectAuthor(id, (author != null && CollectionHelper.isAdmin()) ? author.getText()
					: CollectionHelper.getUser());
			if (documentation_url != null) {
				CollectionHelper.updateObjectConcept(id, documentation_url.getText());
			}
			// Title, description and version are written together. If any one of them is missing,
			// none of the three changes.
			if (title != null && description != null && version != null) {
				CollectionHelper.updateObject(id, title.getText(), description.getText(), version.getText(), true);
			}

			// An empty tags element clears every tag. With no tags element at all, the tags stay
			// as they are.
			if (tags != null) {
				CollectionHelper.deleteAllTagsForObject(id);
				if (tagArray.size() > 0) {
					CollectionHelper.updateTagsForObject(id, CollectionHelper.getUser(), tagArray);
				}
			}

			if (categories != null) {
				CollectionHelper.deleteAllCategoriesForObject(id);

				// Each requested name is checked against the values of every map. A name found in
				// several maps is added once per match, and a name found in none is dropped
				// without notice.
				List<Map<String, String>> catNameID = CollectionHelper.getAllNamesIDs();

				for (int i = 0; i < categoryArray.size(); i++) {
					for (int j = 0; j < catNameID.size(); j++) {
						String key = categoryArray.get(i);
						Map<String, String> map = catNameID.get(j);
						if (map.containsValue(key)) {
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, id, CollectionHelper.getUser());
						}
					}
				}
			}

		} catch (CoreException e) {
			// The error is logged and 0 is returned. Writes made earlier in this block are not
			// undone here.
			log.error(e);
			return 0;
		}

		String pluginID = getPluginId();

		// replace the url in the entry with the new url based on the edited object
		IEntry updateEntry = CollectionHelper.getEntryById(id);

		String downURL = CollectionHelper.createGenerationURL(id, pluginID);

		try {
			updateEntry.updateURL(downURL);

		} catch (CoreException ex) {
			log.error(ex);
		}

		try {
			// if there is a text value set in the entry, use it as the hellotext default value, otherwise
			// use "Hello World!"
			if (text != null) {
				String headerText = text.getText();
				// An empty text becomes the default greeting, so the parameter never gets an empty
				// default.
				if ("".equals(headerText))
					headerText = "Hello World!";

				IParameter parameter = updateEntry.createParameter();
				parameter.setName("hellotext");
				parameter.setType("string");
				parameter.setDefaultValue(headerText);
				parameter.setHelpText("Enter text to display.");
				parameter.setPrompt("N");
				parameter.setParameterOrder(0);
				parameter.setOptional(false);
				parameter.setDisplayName("Hello Text");
				updateEntry.addParameter(parameter);
			} else {
				IParameter parameter = updateEntry.createParameter();
				// set the name of your new parameter.
				parameter.setName("hellotext");
				// set the type of your new parameter.
				parameter.setType("string");
				// set the default value of your new parameter.
				parameter.setDefaultValue("Hello World!");
				// set the help text of your new parameter.
				parameter.setHelpText("Enter text to display.");
				parameter.setPrompt("N");
				// set the display order of the parameter in its entry.
				parameter.setParameterOrder(0);
				// 'true' if optional.
				parameter.setOptional(false);
				// set the user friendly display name of the parameter
				parameter.setDisplayName("Hello Text");
				updateEntry.addParameter(parameter);
			}

			// if there is a permission value set in the entry, change the acl, otherwise do nothing
			if (permission != null && !"custom".equals(permission.getText())) {
				if ("public".equals(permission.getText())) {
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator, id, true, true);
					CollectionHelper.setObjectAclToPublic(id);
				} else if ("private".equals(permission.getText())) {
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator, id, true, true);
					CollectionHelper.setObjectAclToPrivate(id);
				} else {
					throw new IllegalArgumentException(CollectionHelper.getErrorMessageByCode(963, null));
				}
			}
		} catch (CoreException e) {
			// Parameter and ACL failures are logged, and the method still returns 1.
			log.error(e);
		}

		return 1;
	}

	/**
	 * Returns the new entry, or null when required elements are missing or a CoreException occurs.
	 */
	private IEntry executeCreate(ICreateContext context) {

		RequestEntry inputEntry = context.getInputEntry();
		RequestElement element = inputEntry.getContentElement();

		RequestElement catalog = element.getFirstChild();
		RequestElement version = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "version"));
		RequestElement url = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "url"));
		RequestElement login = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "login"));
		RequestElement description = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "description"));
		RequestElement title = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "title"));
		RequestElement author = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "author"));
		// Unlike executeUpdate, this accepts login, url and rating elements.
		RequestElement permission = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "permission"));
		RequestElement rating = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "rating"));
		RequestElement text = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "text"));

		RequestElement tags = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tags"));
		ArrayList<String> tagArray = new ArrayList<String>();

		if (tags != null) {
			RequestElement tag = tags.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tag"));
			if (tag != null)
				tagArray.add(tag.getText());
			while (tag != null) {
				tag = tag.getNextSibling(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "tag"));
				if (tag != null)
					tagArray.add(tag.getText());
			}
		}

		RequestElement categories = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "categories"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null) {
			RequestElement cat = categories.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "category"));
			if (cat != null)
				categoryArray.add(cat.getText());
			while (cat != null) {
				cat = cat.getNextSibling(new QName(ENTRY_CATALOG_NAMESPACEURI_HELLO, "category"));
				if (cat != null)
					categoryArray.add(cat.getText());
			}
		}

		// Text, title, description and version are all required. When any is missing, nothing is
		// written and null is returned.
		if (null == text) {
			log.error("no text");
			return null;
		}

		if (title == null || description == null || version == null) {
			log.error("title, description or version element missing");
			return null;
		}

		String pluginid = getPluginId();

		// the user will be the current user, unless the object is
		// being created by an admin. if the object is
		// being created by an admin, the author could be passed in via login or author, or default to the
		// current user
		// first get the current user
		String user = CollectionHelper.getUser();

		// now if the user is an admin do the lookup
		if (CollectionHelper.isAdmin()) {
			// first choice is login
			// A missing or empty login leaves user empty, so author is tried next. For
			// non-admins, login and author are ignored.
			user = (login != null) ? login.getText() : null;

			// second choice is author
			if (user == null || "".equals(user)) {
				if (author != null) {
					user = author.getText();
				}
			}

			// last chance is the current user
			if (user == null || "".equals(user)) {
				user = CollectionHelper.getUser();
			}
		}

		String objectid = null;

		// With no permission element, the object is private.
		String permissionText = (permission == null) ? "private" : permission.getText();

		IEntry newentry = null;
		try {
			
			// create the object
			objectid = CollectionHelper.createNewObject(title.getText(), description.getText(), version.getText(),
					user, null, null, null, true, getSubCollection(), pluginid);
			
			// if a rating was supplied, add that to the object
			if (rating != null) {
				// The rating is recorded under the current user, not under the resolved author.
				CollectionHelper.updatedObjectRating(objectid, rating.getText(), CollectionHelper.getUser());
			}
			
			// first set the acl so the user has an acl entry for the object,
			// all other acl settings are from the permission passed to us
			CollectionHelper.addUserAclForObject(user, objectid, true, true);

			// determine whether this is a private or public entry
			boolean isPublic = true;

			if ("private".equals(permissionText)) {
				CollectionHelper.setObjectAclToPrivate(objectid);
				isPublic = false;
			} else if ("public".equals(permissionText)) {
				CollectionHelper.setObjectAclToPublic(objectid);
			} else if ("custom".equals(permissionText)) {
				context.reportError(914, CollectionHelper.getErrorMessageByCode(
						914, context.getLocale()));
			} else {
				context.reportError(915, CollectionHelper.getErrorMessageByCode(
						915, context.getLocale()));
			}
			
			// The entry is fetched only after the ACL and visibility are set. The parameter and
			// URL below are applied to this instance.
			newentry = CollectionHelper.getEntryById(objectid);

			// store the source url if one was supplied
			if (url != null) {
				CollectionHelper.updateSourceUrl(objectid, pluginid, user, url.getText());
			}

			if (tags != null) {
				CollectionHelper.deleteAllTagsForObject(objectid);

				if (tagArray.size() > 0) {
					// In the create path, tags and categories are recorded under the resolved
					// author.
					CollectionHelper.updateTagsForObject(objectid, user, tagArray);
				}
			}

			if (categories != null) {
				CollectionHelper.deleteAllCategoriesForObject(objectid);

				List<Map<String, String>> catNameID = CollectionHelper.getAllNamesIDs();

				for (int i = 0; i < categoryArray.size(); i++) {
					for (int j = 0; j < catNameID.size(); j++) {
						String key = categoryArray.get(i);
						Map<String, String> map = catNameID.get(j);
						if (map.containsValue(key)) {
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, objectid, user);
						}
					}
				}
			}
			
			if (null != text) {

				String headerText = text.getText();
				// An empty text becomes the default greeting.
				if ("".equals(headerText))
					headerText = "Hello World!";
				
				// set the parameter value to the text of the text element
				IParameter parameter = newentry.createParameter();
				// set the name of your new parameter.
				parameter.setName("hellotext");
				// set the type of your new parameter.
				parameter.setType("string");
				// set the default value of your new parameter.
				parameter.setDefaultValue(headerText);
				// set the help text of your new parameter.
				parameter.setHelpText("Enter text to display.");
				parameter.setPrompt("N");
				// set the display order of the parameter in its entry.
				parameter.setParameterOrder(0);
				// 'true' if optional.
				parameter.setOptional(false);
				// set the user friendly display name of the parameter
				parameter.setDisplayName("Hello Text");
				newentry.addParameter(parameter);
			} else {
				IParameter parameter = newentry.createParameter();
				// set the name of your new parameter.
				parameter.setName("hellotext");
				// set the type of your new parameter.
				parameter.setType("string");
				// set the default value of your new parameter.
				parameter.setDefaultValue("Hello World!");
				// set the help text of your new parameter.
				parameter.setHelpText("Enter text to display.");
				parameter.setPrompt("N");
				// set the display order of the parameter in its entry.
				parameter.setParameterOrder(0);
				// 'true' if optional.
				parameter.setOptional(false);
				// set the user friendly display name of the parameter
				parameter.setDisplayName("Hello Text");
				newentry.addParameter(parameter);
			}

			// The generated URL depends on isPublic. Only a "private" permission produces a
			// non-public URL.
			newentry.generateURL(isPublic);

		} catch (CoreException ex) {
			// The error is logged and null is returned, so create fails when it reads the object
			// id.
			log.error(ex);
			objectid = null;
			newentry = null;
		}

		return newentry;
	}

	/**
	 * The result is passed to addDefaultEntryElements when rendering. It is null when
	 * subcollection is null, and is otherwise built from the subcollection, for example
	 * "hellodemo" gives the same value as the namespace constant.
	 */
	private String getNamespaceUrl() {
		String objectType = getSubCollection();
		if (null == objectType) {
			if (log.isDebugEnabled()) {
				log.debug("Object Type is " + objectType);
			}
			return null;
		}

		return "http://www.ibm.com/xmlns/atom/opensearch/" + getSubCollection() + "/1.0/";
	}
}
