/*
 * Exposes spreadsheet-style uploads as a catalog collection whose entries carry a stored file plus
 * header-row, range and sheet settings. setInitializationData must run first, because it fills the
 * collection, subcollection and plugin-id fields that the metadata, object creation, resource
 * storage and URL generation all read. create and update both parse the posted catalog element,
 * write the catalog object through CollectionHelper, and store the decoded file through
 * createResource. They then re-read the record with prepareSQLStatement and write it as an entry
 * into the response document. Delete and both find operations are passed straight back to the
 * context.
 */
package com.ibm.mashuphub.plugin.excel;

import com.ibm.mashuphub.controller.PluginController;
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
import com.ibm.mashuphub.core.model.IResource;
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

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExcelCollection implements ICollection,IExecutableExtension {

	/**
	 * Read from the "collectionName" attribute; joined with subcollection to form the request name
	 * and title.
	 */
	private String collection;
	/**
	 * Serves as the single category, as the object type passed to createNewObject, and as the
	 * middle part of the namespace built by getNamespaceUrl.
	 */
	private String subcollection;
	/**
	 * Id of the plugin descriptor that declares this extension; used for object creation, resource
	 * storage and the download URL.
	 */
	private String pluginId;
	private static final Log log = LogFactory.getLog(ExcelCollection.class);
	/**
	 * Namespace of the file, headerRow, range and sheet elements; every other posted field is
	 * looked up in the feed namespace.
	 */
	public static final String ENTRY_CATALOG_NAMESPACEURI_EXCEL = "http://www.ibm.com/xmlns/atom/opensearch/excel/1.0/";
	
	/**
	 * @throws CoreException
	 * @see com.ibm.mashuphub.core.runtime.IExecutableExtension#setInitializationData(com.ibm.mashuphub.core.runtime.IConfigurationElement,
	 *      java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		// Until this runs, all three fields are null, so getCollectionTitle would yield "null.null
		// Collection".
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
	 * For collection "a" and subcollection "b" this returns "a.b Collection".
	 */
	private String getCollectionTitle() {
		return collection + "." + subcollection + " Collection";
	}

	public ICollectionMetaInfo getMetaInfo() {
		// The anonymous object reads the fields each time it is asked, so it reflects their values
		// at call time rather than at creation.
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
				return new String[] { "top", "discussed", "popular",
						"recent", "", "favorites", "category",
						"user", "tag" };
			}

			public String[] getSortings() {
				return new String[] { "version", "id", "category", "name",
						"author", "description", "downloadurl",
						"numcomments", "rating", "usecount", "title", "updated" };
			}
		};
	}

	/**
	 * If executeCreate returns null, the getObjectId call inside the try throws, and the generic
	 * catch turns that into the code-1001 CollectionException.
	 */
	public void create(ICreateContext context) throws CollectionException {
		String category = context.getCategory();
		IEntry newentry = executeCreate(category, context);
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		String fullCollectionPath = context.getFullCollectionPath();

		try {
			// fetch the latest entry from the catalog
			SQL sql = prepareSQLStatement(null, null, null, newentry.getObjectId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			// A null statement means a helper returned no fragment; the method then returns
			// without adding any entry to the response.
			if (sql == null) {
				return;
			}
			rs = CollectionHelper.executePreparedStatement(sql);
			// Only the first row is used; when no row matches, the response gets no entry element
			// and no error is raised.
			if (rs.next()) {

				// check the ids to confirm that they are the same record
				String dataBaseId = CollectionHelper.getID(rs);
				// The comparison ignores case, and a mismatch is only logged; the response is
				// still built under the new object's id.
				if (!newentry.getObjectId().equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003,context.getLocale()));
				}

				// create entry element for this entry
				Element entry = entryDoc.startMashuphubEntry(newentry.getObjectId(), category, true);
				// add default elements to this entry
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
						"feed", newentry.getObjectId(), entry, rs);
			}
		} catch (Exception e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001,context.getLocale()),e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()),e);

		} finally {
			// Close failures are only logged as code 1002, so they never replace an exception
			// already thrown from the try block.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002,context.getLocale()),e);
			}
		}
	}

	public void update(IUpdateContext context) throws CollectionException {
	
		// Unlike create, a missing edit right is reported through the context with code 960 and
		// the method returns normally without an exception.
		String category = context.getCategory();
		String id = context.getId();
		String fullCollectionPath = context.getFullCollectionPath();
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		try {
			if (!CollectionHelper.canUserEditObject(id)) {
				context.reportError(960, CollectionHelper.getErrorMessageByCode(960,context.getLocale()));
				return;
			}
			// The count is 1 on success and 0 when input was rejected or a step failed. A 0 stops
			// the update with an exception before the response is built.
			int updateCount = executeUpdate(id,category, context.getInputEntry(), getNamespaceUrl());
			if (log.isInfoEnabled()) {
				log.info(updateCount+" rows was updated, when updateing record with id " + id);
			}
			if (updateCount == 0) {
				throw new CollectionException("Entry " + id + " was not updated");
			}

			// fetch the updated entry from the catalog to have all the fields from the
			// database available for constructing the response document
			SQL sql = prepareSQLStatement(null, null, null,context.getId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			if (sql == null) {
				return;
			}

			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {

				// check the ids to confirm that they are the same record
				String dataBaseId = CollectionHelper.getID(rs);
				if (!id.equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003,context.getLocale()));
				}

				// create entry element for this entry
				Element entry = entryDoc.startMashuphubEntry(id, category, true);
				// add default elements to this entry
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","feed", id, entry, rs);

				// A second row means more than one record matched the id; it is logged as code
				// 1004 and only the first row is written.
				if (rs.next()) {
					log.warn(CollectionHelper.getErrorMessageByCode(1004,context.getLocale()));
				}
			}
		} catch (HubException e) {
			log.error("Unexpected Hub exception",e);
			throw new CollectionException("Unexpected Hub exception", e);
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001,context.getLocale()),e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()),e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002,context.getLocale()),e);
			}
		}
	}

	public void delete(IDeleteContext context) throws CollectionException{
		// Deletion and both lookups are handed back to the context through delegateAction, with no
		// logic of their own here.
		context.delegateAction();
	}

	public void find(IFindContext context) throws CollectionException {
		context.delegateAction();
	}

	public void findById(IFindByIdContext context) throws CollectionException {
		context.delegateAction();
	}

	/**
	 * Assembles object selection, an optional WHERE clause and an ORDER BY. Exactly one selection
	 * fragment is chosen: an id wins over any search type, then "category", "tag", "user",
	 * "favorites" and "byurl" are matched ignoring case, and anything else falls back to the
	 * predefined select. For example, id "42" with search type "tag" uses the id select and
	 * ignores the tag. Both callers in this class pass only an id.
	 */
	private SQL prepareSQLStatement(String userName, String searchType,
			String searchTerm, String id, String sorting, boolean ascending,
			HashMap<String, Object> params, String fullCollectionPath) {

		CompositeSQL sql = new CompositeSQL();
		sql.add(CollectionHelper.getObjectSelectionSQL());
		SQL query = null;
		if (id != null) {
			query = CollectionHelper.getIDSelect(id);
		} else if (searchType != null && searchType.equalsIgnoreCase("category")) {
			query = CollectionHelper.getCategorySelect(searchTerm);
		} else if (searchType != null && searchType.equalsIgnoreCase("tag")) {
			query = CollectionHelper.getTagSelect(searchTerm);
		} else if (searchType != null && searchType.equalsIgnoreCase("user")) {
			query = CollectionHelper.getUserSelect(searchTerm, userName);
		} else if (searchType != null && searchType.equalsIgnoreCase("favorites")) {
			query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
		} else if (searchType != null && searchType.equalsIgnoreCase("byurl")) {
			query = CollectionHelper.getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else {
			query = CollectionHelper.getPredefinedSelect(searchTerm);
		}
		
		SQL acl = CollectionHelper.getACLSelect(userName);
		SQL saved = CollectionHelper.getSavedSelect();
		SQL withParams = CollectionHelper.getWithParamsSelect(params);
		// Lookups by id skip the object-type filter; an empty CompositeSQL contributes nothing to
		// the condition.
		SQL objectType = id == null ? CollectionHelper.getObjectTypeSelect(fullCollectionPath) : new CompositeSQL();
		// Any missing fragment cancels the whole query, and callers treat null as "build no
		// response".
		if (query == null || acl == null || saved == null || withParams == null || objectType==null) {
			return null;
		}
		// " AND " is inserted only before a fragment when something already precedes it, so the
		// condition never starts with AND. With only the query and ACL fragments non-empty, it
		// reads "query AND acl".
		CompositeSQL condition = new CompositeSQL();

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

		// When every fragment is empty, the WHERE keyword is left out entirely.
		if (!condition.isEmpty()) {
			sql.add("WHERE ");
			sql.add(condition);
		}
		sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting, ascending));
		return sql;

	}

	/**
	 * Returns 1 only when the final last-modified stamp succeeds and 0 for each rejected input or
	 * failed write step. A custom-permission change throws IllegalArgumentException instead.
	 */
	private int executeUpdate(String id,String category,RequestEntry inputEntry,String namespaceURL)
			throws HubException {
		if (!CollectionHelper.isAuthenticated()) {
			log.error("user not authenticated");
			return 0;
		}
		if (id == null || inputEntry == null) {
			log.error("id or inputentry null");
			return 0;

		}
		RequestElement element = inputEntry.getContentElement();
		if (element == null) {
			log.error("content element null");
			return 0;
		}
		RequestElement catalog = element.getFirstChild();
		if (catalog == null) {
			log.error("catalog element null");
			return 0;
		}
		// Each lookup takes only the first child with that name; repeated elements after it are
		// ignored.
		RequestElement author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));
		RequestElement permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));
		RequestElement documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL"));
		RequestElement title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));
		RequestElement description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));
		RequestElement version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));
		RequestElement file = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "file"));
		RequestElement header = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "headerRow"));
		RequestElement range = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "range"));
		RequestElement worksheet = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "sheet"));
		
		
		// Edit rights are checked again here even though update checked them before calling.
		if (!CollectionHelper.canUserEditObject(id)) {
			log.error("No access to edit entry");
			return 0;
		}
		// Need also to make sure that there is data provided
		if (file==null) {
			log.error("no filedata");
			return 0;
		}
		// Both filename and mimetype must be non-empty, so the title fallback in createResource is
		// never reached from this method.
		String filename = file.getAttributeValue("filename");
		if (filename == null || "".equals(filename)) {
			log.error("no filename");
			return 0;
		}
		String mimetype = file.getAttributeValue("mimetype");
		if (mimetype == null || "".equals(mimetype)) {
			log.error("no filename");
			return 0;
			
		}
		//TAGS AND CATEGORIES
		RequestElement tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tags"));
		// Collects trimmed, non-empty tag texts in document order; blank tags are skipped and
		// duplicates are kept. When there is no first tag, the do-while exits after one pass.
		ArrayList<String> tagArray = new ArrayList<String>();
		if(tags!=null){
			RequestElement tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tag"));
			String tagText; 
			do{
				if(tag!=null){
					tagText = tag.getText();
					if(tagText!=null){
						tagText = tagText.trim();
						if(!"".equals(tagText)){
							tagArray.add(tagText);
						}
					}
					tag=tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tag"));
				}
			}while(tag!=null);
		}
		
		// Category names are gathered the same way as tags.
		RequestElement categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","categories"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		if(categories!=null){
			RequestElement cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","category"));
			String catText; 
			do{
				if(cat!=null){
					catText = cat.getText();
					if(catText!=null){
						catText = catText.trim();
						if(!"".equals(catText)){
							categoryArray.add(catText);
						}
					}
					cat=cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","category"));
				}
			}while(cat!=null);
		}
		
		// The creator is looked up before any ACL change so that public or private resets can
		// grant the creator access again.
		String creator = ObjectHelper.getObjectAuthor(id,null);
		//check acl changes
		if(permission != null){
			//a non-custom permission cannot be changed to custom
			int aclLevel = CollectionHelper.getACLLevel(id, creator);
			// This exception is not caught by update, so it reaches the caller of update directly.
			if(aclLevel != 0 && ("custom".equals(permission.getText()))){
				log.error("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
				throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
			}
			// Any other permission value is rejected with code 963 before any field is written.
			if(!"public".equals(permission.getText()) && !"private".equals(permission.getText()) && !"custom".equals(permission.getText())){
				log.error(CollectionHelper.getErrorMessageByCode(963, null));
				return 0;
			}
		}
		
		// ==================== SAVING THE CHANGES ===================
		//BASIC FIELDS
		try{
			// The author is always rewritten; without an author element it becomes the current
			// user.
			CollectionHelper.updateObjectAuthor(id, author != null? author.getText() : CollectionHelper.getUser());
			// Documentation URL, title, description and version are only overwritten when their
			// element is present.
			if (documentation_url != null){
				CollectionHelper.updateObjectConcept(id, documentation_url.getText());
			}
			if(title!=null){
				CollectionHelper.updateObjectTitle(id, title.getText());
			}
			if(description!=null){
				CollectionHelper.updateObjectDescription(id, description.getText());
			}
			if(version!=null){
				CollectionHelper.updateObjectVersion(id, version.getText());
			}
			
			//TAGS AND CATEGORIES
			if(tags!=null){
				CollectionHelper.deleteAllTagsForObject(id);
				if(tagArray.size()>0){
					CollectionHelper.updateTagsForObject(id,CollectionHelper.getUser(), tagArray);
				}
			}
			
			// Existing categories are removed, and a posted name is re-added only when some map
			// from getAllNamesIDs holds it as a value. Because the inner loop visits every map, a
			// name found in two maps leads to two addCategoryForObject calls with the same id.
			if(categories!=null){
				CollectionHelper.deleteAllCategoriesForObject(id);
				List<Map<String,String>> catNameID = CollectionHelper.getAllNamesIDs();
				for(int i=0;i<categoryArray.size();i++){
					for(int j=0;j< catNameID.size();j++){
						String key = categoryArray.get(i);
						if(catNameID.get(j).containsValue(key)){
							String cid =CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, id,CollectionHelper.getUser());
						}
					}
				}
			}
			
		} catch (CoreException e) {
			log.error("Error occurred: "+e.getMessage(),e);
			return 0;
		}
		
		
		String pluginID = getPluginId();
		IEntry updateEntry = CollectionHelper.getEntryById(id);
		// Replaces the stored file; a null file name means the resource could not be stored, so
		// the update counts as failed.
		String resourceFileName = createResource(updateEntry, pluginID, title, file);
		if (resourceFileName == null) {
			return 0;
		}
		String downURL;
		// The download URL is built from the configured base URL, the entry id and the plugin id;
		// failing to store it is only logged.
		downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);
		//TODO: THIS SHOULD BE updateEntry.generateURL()
		try {
			updateEntry.updateURL(downURL);
		} catch (CoreException ex) {
			log.error("Error occurred: "+ex.getMessage(),ex);
		}
		
		try {
			// headerRow, range and sheet fall back to "-1" when the element is missing or its text
			// is empty. The text is not trimmed, so " " is stored as is.
			if (header != null) {
				String headerText = header.getText();
				if("".equals(headerText)){
					headerText="-1";
				}
				updateEntry.addAttribute("headerRow", headerText);
			} else {
				updateEntry.addAttribute("headerRow", "-1");
			}
			if (range != null) {
				String rangeText = range.getText();
				if("".equals(rangeText)){
					rangeText="-1";
				}
				updateEntry.addAttribute("range", rangeText);
			} else {
				updateEntry.addAttribute("range", "-1");
			}
			if (worksheet != null) {
				String worksheetText = worksheet.getText();
				if("".equals(worksheetText)){
					worksheetText="-1";
				}
				updateEntry.addAttribute("sheet", worksheetText);
			} else {
				updateEntry.addAttribute("sheet", "-1");
			}
			
			
			// filedata records the file name that createResource actually stored.
			updateEntry.addAttribute("uploadOption", "upload");
			updateEntry.addAttribute("filedata", resourceFileName);
			
			
			//UPDATE THE PERMISSIONS
			if(permission != null && !"custom".equals(permission.getText())){
				//NOTE: CUSTOM left as it was
				if("public".equals(permission.getText())){
					// Public and private both clear the ACL, then grant the creator the two access
					// flags again before setting the object flag.
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator, id, true, true);
					CollectionHelper.setObjectAclToPublic(id);
				} else if("private".equals(permission.getText())){
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator, id, true, true);
					CollectionHelper.setObjectAclToPrivate(id);
				} else{
					log.error(CollectionHelper.getErrorMessageByCode(963, null));
					throw new IllegalArgumentException(CollectionHelper.getErrorMessageByCode(963, null));
				}
			}
		} catch (CoreException e) {
			log.error("Error occurred: "+e.getMessage(),e);
		}
		
		try {
			// Stamping the last-modified time is the only step whose success yields 1.
			CollectionHelper.updateObjectLastModified(id);
			return 1;
		} catch (CoreException e) {
			log.error("Error occurred: "+e.getMessage(),e);
			return 0;
		}
	}


	/**
	 * The method to execute when a new entry is posted to this mashup type's collection 
	 * @param category the category of posted entry
	 * @param context the context containing the posted document context
	 * @return IEntry created entry
	 */
	private IEntry executeCreate(String category, ICreateContext context) {
		
		
		
		// ====== TYPE-SPECIFIC PARSE ======
		RequestEntry inputEntry = context.getInputEntry();
		// The content element and its first child must be present; there is no null check here.
		// Title, description and version are checked before the object is created.
		RequestElement element = inputEntry.getContentElement();
		RequestElement catalog = element.getFirstChild();

		// Unlike update, create also reads url, login and rating.
		RequestElement version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));
		RequestElement url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));
		RequestElement login = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "login"));
		RequestElement description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));
		RequestElement title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));
		RequestElement author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));
		RequestElement permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));
		RequestElement rating = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating"));
		RequestElement file = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "file"));
		RequestElement header = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "headerRow"));
		RequestElement range = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "range"));
		RequestElement worksheet = catalog.getFirstChild(new QName(ENTRY_CATALOG_NAMESPACEURI_EXCEL, "sheet"));

		RequestElement tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tags"));
		ArrayList<String> tagArray = new ArrayList<String>();
		if(tags!=null){
			RequestElement tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tag"));
			String tagText; 
			do{
				if(tag!=null){
					tagText = tag.getText();
					if(tagText!=null){
						tagText = tagText.trim();
						if(!"".equals(tagText)){
							tagArray.add(tagText);
						}
					}
					tag=tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","tag"));
				}
			}while(tag!=null);
		}
		
		RequestElement categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","categories"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		if(categories!=null){
			RequestElement cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","category"));
			String catText; 
			do{
				if(cat!=null){
					catText = cat.getText();
					if(catText!=null){
						catText = catText.trim();
						if(!"".equals(catText)){
							categoryArray.add(catText);
						}
					}
					cat=cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/","category"));
				}
			}while(cat!=null);
		}
		
		
		// The file checks run before authentication and before any object exists, so a bad upload
		// creates nothing.
		if (file==null) {
			log.error("no filedata");
			return null;
		}
		String filename = file.getAttributeValue("filename");
		if (filename == null || "".equals(filename)) {
			log.error("no filename");
			return null;
		}
		
		String mimetype = file.getAttributeValue("mimetype");
		if (mimetype == null || "".equals(mimetype)) {
			log.error("no filename");
			return null;
			
		}
		
		// ====== GET COMMON ELEMENTS AND ATTRIBUTES ======
		String pluginid = getPluginId();

		// An unauthenticated caller gets null, which create then reports as a code-1001 failure.
		if (!CollectionHelper.isAuthenticated()) {
			if (log.isDebugEnabled()) log.debug("createObject: Invalid user credentials\n");
			return null;
		}
		String user = CollectionHelper.getUser();
		// an admin may create the entry on behalf of the given login or author
		if(CollectionHelper.isAdmin()){
			// For example, an admin posting an empty login and author "x" creates the object for
			// "x"; with neither, the admin's own user is used. Non-admins are always the owner
			// themselves.
			user = login != null ? login.getText() : null;
			if((user == null || "".equals(user)) && author != null ){
				user = author.getText();
			}
			if(user == null || "".equals(user)){
				user = CollectionHelper.getUser();
			}
		}
		
		// ====== CREATE THE ENTRY ======
		String objectid = null;

		IEntry newentry = null;
		// A missing permission element is treated as "private".
		String permissionText = permission == null ? "private" : permission.getText();
		if (title == null || description == null || version == null) {
			log.error("title, description or version missing");
			return null;
		}
		
		try {
			// The subcollection is passed as the object type and the plugin id as the owning
			// plugin.
			objectid = CollectionHelper.createNewObject(title.getText(),
					description.getText(), version.getText(),  user,
					null, null, null, true, getSubCollection(), pluginid);
			
			if(rating != null){
				// The rating is recorded for the current user, not for the owner chosen above.
				CollectionHelper.updatedObjectRating(objectid, rating.getText(), CollectionHelper.getUser());
			}
			
			// The owner gets both access flags before any visibility is applied.
			CollectionHelper.addUserAclForObject(user, objectid, true, true);
			// Only "public" makes the generated URL public.
			boolean isPublic = "public".equals(permissionText);
			if("private".equals(permissionText)){
				CollectionHelper.setObjectAclToPrivate(objectid);
				isPublic = false;
			}
			else if("public".equals(permissionText)){
				CollectionHelper.setObjectAclToPublic(objectid);
			}
			else if("custom".equals(permissionText)){
				// TODO: go through the custom acl elements
				context.reportError(914, CollectionHelper.getErrorMessageByCode(914,context.getLocale()));
			}
			else{
				context.reportError(915, CollectionHelper.getErrorMessageByCode(915,context.getLocale()));
			}
			
			newentry = CollectionHelper.getEntryById(objectid);
			
			// update the optional FEED's source URL
			if (url != null && PluginHelper.isFeedSystemPlugin(pluginid)) {
				HubHelper.updateFeedSourceUrl(objectid, pluginid, user, url.getText());
			}
			//TAGS AND CATEGORIES
			if(tags!=null){
				CollectionHelper.deleteAllTagsForObject(objectid);
				if(tagArray.size()>0){
					CollectionHelper.updateTagsForObject(objectid,user, tagArray);
				}
			}
			
			if(categories!=null){
				CollectionHelper.deleteAllCategoriesForObject(objectid);
				List<Map<String,String>> catNameID = CollectionHelper.getAllNamesIDs();
				for(int i=0;i<categoryArray.size();i++){
					for(int j=0;j< catNameID.size();j++){
						String key = categoryArray.get(i);
						if(catNameID.get(j).containsValue(key)){
							String cid =CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid, objectid,user);
						}
					}
				}
			}
			// A null return here leaves the object already created while create still fails.
			String resourceFileName = createResource(newentry, pluginid, title, file);
			if (resourceFileName == null) {
				return null;
			}
			
			if (header != null) {
				String headerText = header.getText();
				//TODO: check also something else than emptyness
				if("".equals(headerText)){
					headerText="-1";
				}
				newentry.addAttribute("headerRow", headerText);
			} else {
				newentry.addAttribute("headerRow", "-1");
			}
			if (range != null) {
				String rangeText = range.getText();
				if("".equals(rangeText)){
					rangeText="-1";
				}
				newentry.addAttribute("range", rangeText);
			} else {
				newentry.addAttribute("range", "-1");
			}
			if (worksheet != null) {
				String worksheetText = worksheet.getText();
				if("".equals(worksheetText)){
					worksheetText="-1";
				}
				newentry.addAttribute("sheet", worksheetText);
			} else {
				newentry.addAttribute("sheet", "-1");
			}
			
			
			newentry.addAttribute("uploadOption", "upload");
			newentry.addAttribute("filedata", resourceFileName);
			
			// URL generation runs last, after the attributes are set, and is public only when
			// isPublic is still true.
			newentry.generateURL(isPublic);
		} catch ( CoreException ex) {
			// TODO: report error to user
			log.error("Error occurred: "+ex.getMessage(),ex);
			// Any CoreException yields null, so create fails even when the object was partly
			// created.
			objectid = null;
			newentry = null;
		}
		return newentry;
	}
	
	/**
	 * A helper method for creating the resource for given entry. Assumes most of the
	 * parameters to be null checked already. Other resources of the entry are deleted.
	 * @param entry the entry to create this resource to
	 * @param pluginID ID of the used plugin
	 * @param title title given in the posted entry
	 * @param file the file element in the posted entry
	 * 
	 * @return the file name of the created resource
	 */
	private String createResource(IEntry entry,String pluginID,RequestElement title, RequestElement file){
		// Each call builds a fresh resource, adds it, and then deletes every other resource, so
		// the entry ends up holding one file.
		IResource res = entry.createResource();
		
		String mimetype = file.getAttributeValue("mimetype");
		String filename = file.getAttributeValue("filename");
		// Falls back to the title text only when no filename attribute is given; both callers in
		// this class already reject that case.
		if(filename==null || filename.length()==0) {
			filename = title.getText();
		}

		try {  			
			res.setFilename(filename);
			res.setMimetype(mimetype);
			// The element text carries the file as Base64; it is turned into UTF-8 bytes and
			// decoded to the raw file content.
			byte data[] = Base64.decodeBase64(file.getText().getBytes("UTF-8"));
			res.setBytes(data);
			entry.addResource(res);
			Map<String, IResource> resources = entry.getResources();
			// Any resource whose filename differs from the new one is removed. For example,
			// holding "a.xls" and uploading "b.xls" deletes "a.xls".
			for (Iterator<IResource> i=resources.values().iterator(); i.hasNext();) {
	            IResource res_old = i.next();
	            if (res.getFilename().equals(res_old.getFilename())) {
	            	continue;
	            } else {
	            	// Delete the old resources
	            	entry.deleteResource(res_old.getFilename());
	            }
	        }
		} catch (CoreException e) {
			// Errors are logged and null is returned, so no filedata is stored.
			log.error("Error occurred: "+e.getMessage(),e);
			return null;
		} catch (UnsupportedEncodingException e) {
			log.error("Unsupported encoding. "+e.getMessage(),e);
			return null;
		}
		// The returned name is what the callers store in the filedata attribute.
		return filename;
	}
	
	
	private String getNamespaceUrl() {
		String objectType = getSubCollection();
		
		if (null == objectType) {
			if(log.isDebugEnabled()) log.debug("Object Type is " + objectType);
			return null;
		} else {
			return "http://www.ibm.com/xmlns/atom/opensearch/" + getSubCollection() + "/1.0/";
		}
	}
}
