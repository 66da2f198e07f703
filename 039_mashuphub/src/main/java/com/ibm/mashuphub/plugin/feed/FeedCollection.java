/*
 * Serves one configured collection of feed objects through the collection interface, turning
 * create, update, delete, find and find-by-id requests into helper calls and SQL queries. The
 * collection name, subcollection name and plugin id are read once from the extension
 * configuration. They then drive the metadata, the object type, the editable check and the
 * feed-source handling. Create and update first write the object through helper calls, then read
 * it back with the same query builder the finds use, so every response entry is built from a
 * database row. The two empty hooks fillEntry and completeEntry let a subclass add elements, first
 * while the row is current and then after it.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.atom.RequestElement;
import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.atom.document.DocumentHelper;
import com.ibm.mashuphub.core.atom.document.Element;
import com.ibm.mashuphub.core.atom.document.FeedDocument;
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
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.helper.CollectionHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Until setInitializationData runs, the three configuration fields are null, and titles, type
 * filters and the editable check would work with null.
 */
public class FeedCollection implements ICollection, IExecutableExtension {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n" 
			+ "Package: com.ibm.mashuphub\n"
			+ "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	private static Log log = LogFactory.getLog(FeedCollection.class);
	/**
	 * Read once when the class loads, so changing the log level at runtime does not affect the
	 * debug messages guarded by this flag.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Taken from the collectionName attribute and joined with subcollection to form the request
	 * name and the title.
	 */
	private String collection;
	/**
	 * Used as the only category in the metadata, as the object type passed to createNewObject, and
	 * as the path segment in getNamespaceUrl.
	 */
	private String subcollection;
	/**
	 * Stored with created objects and used for delete, download URLs and feed-source updates. It
	 * is also compared with each row's pluginid column in isEditable.
	 */
	private String pluginId;
	
	/**
	 * propertyName and data are ignored. The attribute values are stored without checks.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		this.pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
		this.collection = config.getAttribute("collectionName");
		this.subcollection = config.getAttribute("subcollection");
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
	 * Example: collection "hub" and subcollection "feeds" give "hub.feeds Collection".
	 */
	private String getCollectionTitle() {
		return collection+"."+subcollection+" Collection"; 
	}

	public ICollectionMetaInfo getMetaInfo() {
		// The anonymous class reads the outer fields each time one of its methods is called, not
		// when it is created.
		return new ICollectionMetaInfo() {
			
			public String[] getCategories(){
				return new String[] {
					subcollection
				};
			}

			public String getRequestName() {
				return collection+"."+subcollection;
			}

			public String getTitle() {
				return getCollectionTitle();
			}

			// prepareSQLStatement gives category, tag, user and favorites their own selects. top,
			// discussed, popular and recent only pick a default sorting before the predefined
			// select. It also accepts "byurl", which is not listed here.
			public String[] getSearchTypes() {
				return new String[] { 
						"top",
						"discussed",
						"popular",
						"recent",
						"",
						"favorites",
						"category",
						"user",
						"tag"
				};
			}

			// The chosen key reaches getOrderBy unchanged. The search types may instead supply
			// rating, numcomments, usecount or recent when no sorting was given.
			public String[] getSortings() {
				return new String[] {
						"version",
						"id",
						"category",
						"name",
						"author",
						"description",
						"downloadurl",
						"numcomments",
						"rating",
						"usecount",
						"title",
						"updated"
				};
			}
			
		};
	}

	public void create(ICreateContext context) throws CollectionException {
		// Creates the object, then reads it back with an id-only query and writes it as a single
		// entry into the context's XML document. Unlike findById, this entry is always marked
		// editable. If the query cannot be built or finds no row, the method returns normally
		// without adding any entry.
		String category = context.getCategory();
		final String user = CollectionHelper.getUser();

		//Try to create the new object (or stop if this failed)
		IEntry newentry = executeCreate(category, context);
		// executeCreate returns null when the caller is not authenticated or when a CoreException
		// occurs during creation. Both cases end here, with no cause attached.
		if (newentry == null) {
			throw new CollectionException("Entry could not be created", (Exception) null);
		}
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		final String fullCollectionPath = context.getFullCollectionPath();
		try {
			// Only the id is set, so prepareSQLStatement uses the id select and skips the object
			// type filter.
			final SQL sql = prepareSQLStatement(user, null, null, newentry.getObjectId(),  null, false, new HashMap<String, Object>(), fullCollectionPath);
			if(sql == null) return;
			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {
				final String dataBaseId = CollectionHelper.getID(rs);
				// Ids that differ only in case pass silently, and any other difference is only
				// logged. The entry is still started with the new object id, while the default
				// elements get the database id.
				if (!newentry.getObjectId().equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				final Element entry = entryDoc.startMashuphubEntry(newentry.getObjectId(), category, true);
				final DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", dataBaseId, entry, rs);
				
				fillEntry(newentry.getObjectId(), rs, entry);
				completeEntry(newentry.getObjectId(), entry);
				return;
			}
		} catch (Exception e) {
			// The catch takes every exception, including runtime ones from the helpers. Each is
			// logged and rethrown wrapped, with the same localized message.
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			// Runs on every path, including the early return on a null query, where rs is still
			// null and nothing is closed.
			closeResultSetAndStmt(rs, context.getLocale());
		}

	}

	public void delete(IDeleteContext context) throws CollectionException {
		executeDelete(context);
	}

	public void find(IFindContext context) throws CollectionException {
		executeFind(context);
	}

	public void findById(IFindByIdContext context) throws CollectionException {
		executeFindById(context);
	}

	public void update(IUpdateContext context) throws CollectionException {
		// Checks edit rights, writes the changes through executeUpdate, then reads the object back
		// as create does. Missing edit rights are reported through the context and the method
		// returns normally, while a zero update count throws.
		final String category = context.getCategory();
		final String id = context.getId();
		final String user = CollectionHelper.getUser();
		final String fullCollectionPath = context.getFullCollectionPath();
		ResultSet rs = null;

		XMLDocument entryDoc = context.getXMLDocument();

		/*
		 Main Algorithm:
		 - If the user doesn't have write access to the object return with error
		 - Retrieve and overwrite fields specified by the user
		 */
		try {
			//Check if we can edit this object
			if(!CollectionHelper.canUserEditObject(id)) {
				// No entry is written when the error is reported here.
				context.reportError(960, CollectionHelper.getErrorMessageByCode(960, context.getLocale()));
				return;
			}
			//Update the object
			int updateCount = executeUpdate(id, category, context.getInputEntry(), getNamespaceUrl());
			// executeUpdate returns 0 for every refusal. These are: not authenticated, null input,
			// no edit right, missing content or catalog element, or a CoreException from the
			// helpers. All of them surface as this single exception.
			if (updateCount == 0) {
				throw new CollectionException("Entry with id " + id + " could not be updated", (Exception) null);
			}
			if(log.isInfoEnabled())
				log.info(updateCount+" rows was updated, when updateing record with id "+id);
			
			//Write the response with the current state of the object
			final SQL sql = prepareSQLStatement(user, null, null, context.getId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			if(sql == null) return;
			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {
				final String dataBaseId = CollectionHelper.getID(rs);
				if (!id.equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				final Element entry = entryDoc.startMashuphubEntry(id, category, true);
				final DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", id, entry, rs);
				
				fillEntry(id, rs, entry);
				completeEntry(id, entry);

				// A second row for the same id is only logged; the response keeps the entry built
				// from the first row.
				if (rs.next()) log.warn(CollectionHelper.getErrorMessageByCode(1004, context.getLocale())); 
			}
		} catch (HubException e) {
			log.error("Unexpected Hub exception", e);
			throw new CollectionException("Unexpected Hub exception", e);
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			closeResultSetAndStmt(rs, context.getLocale());
		}

	}

	// =================================================================
	// Private methods 
	// =================================================================
	
	/**
	 * Extracts the provided information from the input Entry, and uses this information to call the 
	 * CollectionHelper.createNewObject method.
	 * @param category
	 * @param context
	 * @return the created entry, or null if it could not be created
	 * @throws CollectionException
	 */
	private IEntry executeCreate(final String category, final ICreateContext context) throws CollectionException {
		// The content element and its first child are dereferenced without checks, so a create
		// request must contain both. Every field is looked up by name in the fixed feed namespace.
		final RequestEntry inputEntry=context.getInputEntry();
		// Get the elements from the content
		final RequestElement element = inputEntry.getContentElement();
		final RequestElement catalog = element.getFirstChild();
		catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name" ));
		final RequestElement version = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version" ));
		final RequestElement url = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url" ));
		final RequestElement login = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "login" ));
		final RequestElement description = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description" ));
		final RequestElement title = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title" ));
		final RequestElement author = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author" ));
		final RequestElement permission = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission" ));
		final RequestElement rating = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating" ));
		catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL" ));
		final RequestElement tags = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags" ));
		RequestElement tag = null;
		
		// Collects trimmed, non-empty tag texts in document order and keeps duplicates. Example:
		// tag texts " a ", "" and "b" give [a, b].
		ArrayList<String> tagArray = new ArrayList<String>();
		if (tags != null) {
			tag = tags.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag" ));
			do {
				// The null check inside the do-while covers a tags element with no tag child: the
				// body is skipped and the loop ends after one pass.
				if (null != tag) {
					String t = tag.getText();
					if(null != t){
						t = t.trim();
						if(!"".equals(t)){
							tagArray.add(t);
						}
					}
					tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag"));
				}
			} while (null != tag);
		}
		// Categories are parsed exactly like tags: trimmed, non-empty texts in document order.
		final RequestElement categories = catalog.getFirstChild(new QName( "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories" ));
		RequestElement cat = null;
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null) {
			cat = categories.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category" ));
			do {
				if (cat != null) {
					String catText = cat.getText();
					if(null != catText){
						catText = catText.trim();
						if(!"".equals(catText)){
							categoryArray.add(catText);
						}
					}
					cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
				}
			} while (null != cat);
		}
		
		// Authentication is checked only after parsing. An unauthenticated caller gets null, which
		// create turns into an exception.
		if(!CollectionHelper.isAuthenticated()){
			if(isDebug) log.debug("createObject: Invalid user credentials\n");
			return null;
		}
		String user = CollectionHelper.getUser();
		// Only an admin may create on another user's behalf. The login text wins, then the author
		// text, then the caller. Example: empty login and author "u2" make "u2" the owner. For
		// non-admins, login and author are ignored.
		if(CollectionHelper.isAdmin()){
		    user = (login != null) ? login.getText() : null;
		    if((user == null || "".equals(user)) && author!=null) user = author.getText();
			if (user == null || "".equals(user)) user = CollectionHelper.getUser();
		}
		
		String pluginid = this.getPluginId();
		String objectid = null;
		
		// A missing permission element means private. The text is compared exactly, so "Public"
		// with a capital letter falls through to the final error branch.
		String permissionText = (permission==null)?"private":permission.getText();
		IEntry newentry =null;
		// This check runs before any database write, so a request without title, description or
		// version changes nothing.
		if (title == null || description == null || version == null) {
			throw new CollectionException("Title, description and version are required", (Exception) null);
		}
		try {
			// The subcollection becomes the object type. The rating, if present, is recorded under
			// the caller's name, not the owner's.
			objectid = CollectionHelper.createNewObject(title.getText(), description.getText(), version.getText(), user, null, null, null, true, this.getSubCollection(), pluginid);
			if(rating!=null){
				CollectionHelper.updatedObjectRating(objectid, rating.getText(), CollectionHelper.getUser());
			}
			CollectionHelper.addUserAclForObject(user, objectid, true, true);
			
			// isPublic ends up true only for the exact text "public", and it decides the URL that
			// generateURL builds.
			boolean isPublic = "public".equals(permissionText);
			if("private".equals(permissionText)){
				CollectionHelper.setObjectAclToPrivate(objectid);
				isPublic = false;
			}
			else if("public".equals(permissionText)){
				CollectionHelper.setObjectAclToPublic(objectid);
			}
			else if ("custom".equals(permissionText)){
				context.reportError(914, CollectionHelper.getErrorMessageByCode(914, context.getLocale()));
			}
			else
			{
				context.reportError(915, CollectionHelper.getErrorMessageByCode(915, context.getLocale()));
			}
			
			// Read after the ACL changes. The url element is used only when the plugin is a
			// feed-system plugin; otherwise it is ignored.
			newentry = CollectionHelper.getEntryById(objectid);
			// parse the feed url elements 
			if (url !=null) {
				if(PluginHelper.isFeedSystemPlugin(pluginid)) {
					FeedEditor.parseParameterizedFeedUrl(url.getText(), newentry);
					HubHelper.updateFeedSourceUrl(objectid, pluginid, user, url.getText());
				}
			}
			// TODO: update elements not yet handled: documentation_url


			if(tags!=null){
				// A present tags element first clears all tags, so an empty one removes every tag.
				// An absent one leaves tags untouched.
				CollectionHelper.deleteAllTagsForObject(objectid);
				if (tagArray.size() > 0) {
					CollectionHelper.updateTagsForObject(objectid, user, tagArray);
				}
			}
			
			// handle updating categories..
			if(categories!=null){
				CollectionHelper.deleteAllCategoriesForObject(objectid); // remove all old categories
				// Each requested name is checked against every map from getAllNamesIDs. For each
				// map that holds the name as any value, the id is resolved by name and added once.
				// Names that match no map are dropped without notice.
				List<Map<String,String>> catNameID = CollectionHelper.getAllNamesIDs();
				// iterate through the categoryArray, find the id that matches the category name string,
				// and add the associated id with the objectid.
				for (int i = 0; i < categoryArray.size(); i++) {
					for(int j = 0; j < catNameID.size();j++){
						String key = categoryArray.get(i);
						// make sure the catNameID list in CollectionHelper contains the key
						if(catNameID.get(j).containsValue(key)){
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, objectid,user);
						}
					}
				}
			}
			newentry.generateURL(isPublic);

		} catch (CoreException e) {
			// Logs and returns null. This method does not roll back steps already done, such as
			// the created object, its ACL or its tags.
			log.error("Error occurred: "+e.getMessage(), e);
			objectid = null;
			newentry = null;
		}
		
		return newentry;
	}
	
	/**
	 * Extracts the provided information from the input Entry, and formats this information to call the 
	 * CollectionHelper.updateObject method.
	 * @param id
	 * @param category
	 * @param inputEntry
	 * @param namespaceURL
	 * @return 1 if the object was updated, 0 otherwise
	 * @throws HubException
	 */
	private int executeUpdate(final String id, String category, final RequestEntry inputEntry, final String namespaceURL) throws HubException {
		// Each guard below logs and returns 0 before any write.
		if(!CollectionHelper.isAuthenticated()){
			log.error("user not authenticated");
			return 0;
		}

		if (id == null || inputEntry == null){
			log.error("id or inputentry null");
			return 0;
		}
		
		if(!CollectionHelper.canUserEditObject(id)){
			log.error("No access to edit entry");
			return 0;
		}
		
		// Get the elements from the content
		final RequestElement element = inputEntry.getContentElement();
		if (element == null) {
			log.error("content element null");
			return 0;
		}
		
		final RequestElement catalog = element.getFirstChild();
		if (catalog == null) {
			log.error("catalog element null");
			return 0;
		}
		
		// Unlike executeCreate, this method reads no rating or login, and it uses
		// documentationURL.
		final RequestElement author = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author" ));
		final RequestElement permission = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission" ));
		final RequestElement documentation_url = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL" ));
		final RequestElement title = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title" ));
		final RequestElement description = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description" ));
		final RequestElement version = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version" ));
		final RequestElement url = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url" ));
		final RequestElement tags = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags" ));
		RequestElement tag = null;
		
		//get the list of tags from the tag elements
		ArrayList<String> tagArray = new ArrayList<String>();

		if(null != tags){
			tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag" ));
			do {
				if(null != tag){
					String t = tag.getText();
					if(null != t){
						t = t.trim();
						if(!"".equals(t)){
							tagArray.add(t);
						}
					}
					tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag"));
				}
			}while (null != tag);
		}
		
		final RequestElement categories = catalog.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories" ));
		RequestElement cat = null;
		ArrayList<String> categoryArray = new ArrayList<String>();
		
		//get the list of categories from the category elements
		if (categories != null) {
			cat = categories.getFirstChild( new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category" ));
			do {
				if (cat != null) {
					String catText = cat.getText();
					if(null != catText){
						catText = catText.trim();
						if (!"".equals(catText)) {
							categoryArray.add(catText);
						}
					}
					cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
				}
			} while (null != cat);
		}

		// The current author serves as the default new author and as the user passed to the
		// feed-source update.
		final String creator = ObjectHelper.getObjectAuthor(id, null);
		if(permission != null){ // Tried to set the permission
			// Changing to custom is allowed only when the current ACL level is 0. Otherwise the
			// unchecked exception below leaves this method before any write.
			int aclLevel = CollectionHelper.getACLLevel(id, creator); // Get the current permissions
			if(aclLevel != 0 && "custom".equals(permission.getText())){
				log.error("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
				throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
			}
		}

		
		try {
			
			//Update the name (or author); only admins may assign an arbitrary author
			String newAuthor = creator;
			if (author != null) {
				final String authorText = author.getText();
				if (CollectionHelper.isAdmin() || (authorText != null && authorText.equals(creator))) {
					newAuthor = authorText;
				}
			}
			CollectionHelper.updateObjectAuthor(id, newAuthor);
			
			//Update the permission
			if (permission != null) {
				// Any text other than private or public leaves the ACL as it is.
				if ("private".equals(permission.getText())) {
					CollectionHelper.setObjectAclToPrivate(id);
				} else if ("public".equals(permission.getText())) {
					CollectionHelper.setObjectAclToPublic(id);
				}
			}
			
			//Update the documentation URL
			if (documentation_url != null) CollectionHelper.updateObjectConcept(id, documentation_url.getText());
			
			//Update the other fields of object
			CollectionHelper.updateObject(id, title.getText(), description.getText(), version.getText(), true);
			
			// Add the tag references
			if(null != tags){
				// Same replace semantics as create. New tags and categories are recorded under the
				// caller, not the creator.
				CollectionHelper.deleteAllTagsForObject(id);	
				if (tagArray.size() > 0) {
					CollectionHelper.updateTagsForObject(id, CollectionHelper.getUser(), tagArray);
				}
			}
					
			// handle updating categories..
			if(categories != null){
				CollectionHelper.deleteAllCategoriesForObject(id);
				List<Map<String,String>> catNameID = CollectionHelper.getAllNamesIDs();
				for (int i = 0; i < categoryArray.size(); i++) {
					for(int j = 0; j < catNameID.size();j++){
						String key = categoryArray.get(i);
						if(catNameID.get(j).containsValue(key)){
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, id, CollectionHelper.getUser());
						}
					}
				}
			}
		} catch (CoreException ex) {
			log.error("Error occurred: "+ex.getMessage(), ex);
			return 0;
		}
		
		 // Reached only when every write above succeeded; a CoreException there returned 0
		 // earlier.
		 String pluginid = this.getPluginId();
		 IEntry updateEntry = CollectionHelper.getEntryById(id);
		//Update the download url...
		String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginid);
		try {
			updateEntry.updateURL(downURL);
		} catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
		}
		
		if (url !=null) {
			if(PluginHelper.isFeedSystemPlugin(pluginid)) {
				FeedEditor.parseParameterizedFeedUrl(url.getText(), updateEntry);
				HubHelper.updateFeedSourceUrl(id, pluginid, creator, url.getText());
			}
		}
		
		// Returns 1 only if the last-modified update succeeds. If it fails, 0 is returned although
		// every other change is already stored, and update() then throws.
		try {
			CollectionHelper.updateObjectLastModified(id);
			return 1;
		} catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);

		}
		
		return 0;
	}

	/**
	 * Deletion is done entirely by PluginHelper. A HubException is logged, twice when debug is on,
	 * and wrapped.
	 */
	private void executeDelete(final IDeleteContext context) throws CollectionException {
		String id = context.getId();
		String pluginId = this.getPluginId();
		try {
			PluginHelper.deleteEntry(id, pluginId);
		} catch (HubException e1) {
			if(isDebug) log.debug("Unexpected Hub exception", e1);
			log.error("Unexpected HUB exception", e1);
			throw new CollectionException("Unexpected HUB exception", e1);
		}
	}

	/**
	 * Unlike create and update, editability comes from the row's pluginid, so an object owned by
	 * another plugin is returned read-only. No row means no entry and no error.
	 */
	private void executeFindById(final IFindByIdContext context) throws CollectionException {
		final String fullCollectionPath = context.getFullCollectionPath();
		final String user = CollectionHelper.getUser();
		ResultSet rs = null;
		final HashMap<String, Object> params = new HashMap<String, Object>();
		XMLDocument doc = context.getXMLDocument();

		final String entryId = context.getId();
		try {
			final SQL sql = prepareSQLStatement(user, null, null, entryId,  null, false, params, fullCollectionPath);
			if(sql == null) return;
			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {
				String id = CollectionHelper.getID(rs);
				String category = CollectionHelper.getCategory(rs);
				final boolean editable = isEditable(rs);
				if (!context.getId().equalsIgnoreCase(id)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				final Element entry = doc.startMashuphubEntry(id, category, editable);
				final DocumentHelper dh = doc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", id, entry, rs);
				fillEntry(id, rs, entry);
				if (rs.next()) {
					log.warn(CollectionHelper.getErrorMessageByCode(1004, context.getLocale())); 
				}
				// completeEntry runs here while the result set is still open, unlike in
				// executeFind.
				completeEntry(id, entry);
			}
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			closeResultSetAndStmt(rs, context.getLocale());
		}
		return;
	}

	/**
	 * Rows are counted from 0. Up to scrollTo rows are read and each is reported as present, but
	 * only rows with selectFrom <= index < selectTo are written. Example: selectFrom 10, selectTo
	 * 20 and scrollTo 30 report 30 rows and write rows 10 to 19.
	 */
	private void executeFind(final IFindContext context) throws CollectionException {
		final String searchTerms = context.getSearchTerms();
		final String searchType = context.getSearchType();
		final int selectFrom = context.getSelectFrom();
		final int selectTo = context.getSelectTo();
		final int scrollTo = context.getScrollTo();
		final String sorting = context.getSorting();
		final boolean ascending = context.isAscending();
		final String fullCollectionPath = context.getFullCollectionPath();
		
		final String user = CollectionHelper.getUser();
		ResultSet rs = null;

		final FeedDocument entryDoc = context.getFeedDocument();
		try {
			final HashMap<String, Object> params = CollectionHelper.retrieveAdditionalSearchParameters(context);
			final SQL sql = prepareSQLStatement(user, searchType, searchTerms, null, sorting, ascending, params, fullCollectionPath);
			if (sql == null) return;
			rs = CollectionHelper.executePreparedStatement(sql);
			
			// Keyed by database id, so completeEntry runs in hash order, not result order. A
			// repeated id keeps only its last element in the map.
			final Map<String, Element> hm = new HashMap<String, Element>();
			try{
				for (int i=0; i<scrollTo && rs.next(); i++) {
						String dataBaseId = CollectionHelper.getID(rs);
						context.reportPresentEntry(i);
						if(selectFrom <= i && i < selectTo) {
							String category = CollectionHelper.getCategory(rs);
							final boolean editable = isEditable(rs);
							Element entry = entryDoc.startMashuphubEntry(dataBaseId, category, editable);
							DocumentHelper dh = entryDoc.getDocumentHelper();
							dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", dataBaseId, entry, rs);
							//Call the implementation to fill the entry
							fillEntry(dataBaseId, rs, entry);
							//Store the entry in the hashmap
							hm.put(dataBaseId, entry);
						}
				}
			}finally{
				//close the resultset and the statement. With this we do not need the original result set anymore
				//So: Store the hashmap and later loop through it to complete the entries
				closeResultSetAndStmt(rs, context.getLocale());
				// Clearing rs stops the outer finally from closing the same result set a second
				// time.
				rs = null;
			}
			
			//Loop now through the saved hashmap, to allow the plugin to additionally fill the entry
			for(Map.Entry<String, Element> e : hm.entrySet()) {
				completeEntry(e.getKey(), e.getValue());
			}
		}catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			closeResultSetAndStmt(rs, context.getLocale());
		}
	}

	/**
	 * Returns null if any helper returns null, and every caller then returns quietly with no
	 * entries. An id takes priority over any search type. A search type matching none of the named
	 * cases falls through to the predefined select.
	 */
	private SQL prepareSQLStatement(String userName, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String, Object> params, String fullCollectionPath) {

		//the main select statement
		final CompositeSQL sql = new CompositeSQL();
		sql.add(CollectionHelper.getObjectSelectionSQL());
		
		//Predefined query
		SQL query = null;
		
		if (id != null) query = CollectionHelper.getIDSelect(id);
		else if (searchType != null && searchType.equalsIgnoreCase("category")) query = CollectionHelper.getCategorySelect(searchTerm);
		else if (searchType != null && searchType.equalsIgnoreCase("tag")) query = CollectionHelper.getTagSelect(searchTerm);
		else if (searchType != null && searchType.equalsIgnoreCase("user")) query = CollectionHelper.getUserSelect(searchTerm, userName);
		else if (searchType != null && searchType.equalsIgnoreCase("favorites")) query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
		else if (searchType != null && searchType.equalsIgnoreCase("byurl")) query = CollectionHelper.getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		else {
			// Defaults apply only when no sorting was given. Example: searchType "TOP" with a null
			// sorting becomes rating, descending. An explicit sorting keeps both the key and the
			// direction the caller sent.
			if (searchType != null && searchType.equalsIgnoreCase("recent")) {
				if (sorting == null) {
					sorting = "recent";
					ascending = false;
				}
			} else if (searchType != null && searchType.equalsIgnoreCase("top")) {
				if (sorting == null) {
					sorting = "rating";
					ascending = false;
				}
			} else if (searchType != null && searchType.equalsIgnoreCase("discussed")) {
				if (sorting == null) {
					sorting = "numcomments";
					ascending = false;
				}
			} else if (searchType != null && searchType.equalsIgnoreCase("popular")) {
				if (sorting == null) {
					sorting = "usecount";
					ascending = false;
				}
			}
			query = CollectionHelper.getPredefinedSelect(searchTerm);
		} 

		//check ACL
		SQL acl = CollectionHelper.getACLSelect(userName);
		//check if saved
		SQL saved = CollectionHelper.getSavedSelect();
		//check params
		SQL withParams = CollectionHelper.getWithParamsSelect(params);
		//Only cycle through every object to find the matching type
		SQL objectType = id==null? CollectionHelper.getObjectTypeSelect(fullCollectionPath): new CompositeSQL();

		
		if (query == null || acl == null || saved == null || withParams == null || objectType == null) return null;

		// Joins the non-empty parts with AND in a fixed order: query, acl, saved, params, type.
		// The emptiness check keeps AND from coming first. Example: an empty query with non-empty
		// acl and saved gives "acl AND saved".
		final CompositeSQL condition = new CompositeSQL();
		if(!query.isEmpty()){
			if(!condition.isEmpty()) condition.add(" AND "); 
			condition.add(query);
		}
		if(!acl.isEmpty()){
			if(!condition.isEmpty()) condition.add(" AND "); 
			condition.add(acl);
		}
		if(!saved.isEmpty()){
			if(!condition.isEmpty()) condition.add(" AND "); 
			condition.add(saved);
		}
		if(!withParams.isEmpty()){
			if(!condition.isEmpty()) condition.add(" AND "); 
			condition.add(withParams);
		}
		if(!objectType.isEmpty()){
			if(!condition.isEmpty()) condition.add(" AND "); 
			condition.add(objectType);
		}

		// WHERE is added only if some condition exists, while the ORDER BY part is always
		// appended.
		if(!condition.isEmpty()){
			sql.add("WHERE ");
			sql.add(condition);
		}
		sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting, ascending));
		return sql;
	}
	
	/**
	 * Compares the row's pluginid with this plugin's id, ignoring case.
	 */
	private boolean isEditable(final ResultSet rs) throws SQLException {
		String pluginId = rs.getString("pluginid"); 
		if(pluginId.equalsIgnoreCase(getPluginId())) return true;
		else return false;
	}

	/**
	 * Called while the result set is on the current row. An override must not move it, because
	 * callers call rs.next() afterwards, both to detect duplicates and to continue a search.
	 */
	protected void fillEntry(String entryId, ResultSet rs, Element entry) throws SQLException {
		//by default do nothing
		
	}
	
	/**
	 * Called after fillEntry. In executeFind the result set and statement are already closed by
	 * then, so an override must not read the row.
	 */
	protected void completeEntry(String entryId, Element entry) throws SQLException {
		//by default do nothing
	}
	
	/**
	 * A null subcollection gives null. Otherwise the subcollection name becomes the path segment
	 * before /1.0/ under the fixed opensearch base.
	 */
	private String getNamespaceUrl() {
		String objectType = this.getSubCollection();
		if (null == objectType) {
			if(isDebug) log.debug("Object Type is "+objectType);
			return null;
		}
		return "http://www.ibm.com/xmlns/atom/opensearch/"+this.getSubCollection()+"/1.0/";
	}
	
	/**
	 * Gets the statement before closing the result set. Failures are logged as warnings and never
	 * thrown, so a call in a finally block does not replace an exception already propagating.
	 * Setting rs to null affects only this local copy.
	 */
	private void closeResultSetAndStmt(ResultSet rs, Locale locale){
		if(rs != null){
			try {
				Statement stmt = rs.getStatement();
				rs.close();
				rs = null;
				if (null != stmt) stmt.close();
				stmt = null;
			} catch (SQLException e1) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, locale), e1);
			}
		}
	}
}
