package com.ibm.mashuphub.plugin.csv;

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
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsvCollection implements ICollection, IExecutableExtension {

	private String collection;
	private String subcollection;
	private String pluginId;
	private static final Log log = LogFactory.getLog(CsvCollection.class);
	public static final String ENTRY_CATALOG_NAMESPACEURI_CSV = "http://www.ibm.com/xmlns/atom/opensearch/csv/1.0/"; //$NON-NLS-1$
	
	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		this.pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();	
		this.collection = config.getAttribute("collectionName"); //$NON-NLS-1$
		this.subcollection = config.getAttribute("subcollection"); //$NON-NLS-1$
	}

	@Override
	public String getCollection() {
		return collection;
	}

	@Override
	public String getSubCollection() {
		return subcollection;
	}

	@Override
	public String getPluginId() {
		return pluginId;
	}
	
	/**
	 * For collection "a" and subcollection "b" this gives "a.b Collection".
	 */
	private String getCollectionTitle() {
		return collection + "." + subcollection + " Collection";
	}

	@Override
	public ICollectionMetaInfo getMetaInfo() {
		return new ICollectionMetaInfo() {

			@Override
			public String[] getCategories() {
				return new String[] { subcollection };
			}

			@Override
			public String getRequestName() {
				// Same "collection.subcollection" form as the title, without the " Collection"
				// suffix.
				return collection + "." + subcollection; //$NON-NLS-1$
			}

			@Override
			public String getTitle() {
				return getCollectionTitle();
			}

			@Override
			public String[] getSearchTypes() {
				return new String[] { "top", "discussed", "popular", "recent", "", "favorites", "category", "user", "tag" }; //$NON-NLS-1$
			}

			@Override
			public String[] getSortings() {
				return new String[] { "version", "id", "category", "name", "author", "description", "downloadurl", //$NON-NLS-1$
						"numcomments", "rating", "usecount", "title", "updated" }; //$NON-NLS-1$
			}
		};
	}
	
	@Override
	public void create(ICreateContext context) throws CollectionException {
		String category = context.getCategory();
		// executeCreate returns null on validation or storage failures. In that case the
		// getObjectId call below throws, and the generic catch turns it into error 1001.
		IEntry newentry = executeCreate(category,context);
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		String fullCollectionPath = context.getFullCollectionPath();
		try {
			// select the newly created entry
			SQL sql = prepareSQLStatement(null, null, null, newentry.getObjectId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			// When the select cannot be built, no entry is written to the response document.
			if (sql == null)
				return;
			rs = CollectionHelper.executePreparedStatement(sql);
			// Only the first row is used; unlike update, extra rows are not reported.
			if (rs.next()) {
				// check that we got the correct id
				String dataBaseId = CollectionHelper.getID(rs);
				if (!newentry.getObjectId().equalsIgnoreCase(dataBaseId)){
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				
				Element entry = entryDoc.startMashuphubEntry(newentry.getObjectId(), category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", newentry.getObjectId(), entry, rs);
	
		    } 
		} catch (Exception e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, context.getLocale()), e);
			}
		}
	}

	@Override
	public void update(IUpdateContext context) throws CollectionException {
		String category = context.getCategory();
		String id = context.getId();
		String fullCollectionPath = context.getFullCollectionPath();
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		
		try {
			/* Check if user can edit object */						
			if (!CollectionHelper.canUserEditObject(id)) {
				context.reportError(960, CollectionHelper.getErrorMessageByCode(960, context.getLocale()));
				return;
			}

			// The returned count is logged. A 0 from any early exit in executeUpdate stops the
			// update with an exception before the re-select below.
			int updateCount = executeUpdate(id, category, context.getInputEntry(), getNamespaceUrl());
			if (log.isInfoEnabled()) {
				log.info(updateCount + " rows was updated, when updateing record with id " + id);
			}
			if (updateCount == 0) {
				throw new CollectionException("Entry " + id + " was not updated", (Throwable) null); //$NON-NLS-1$
			}
									
			// select the updated entry
			SQL sql = prepareSQLStatement(null, null, null, context.getId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			// When the select cannot be built, the method returns without writing an entry to the
			// response document.
			if (sql == null)
				return; 
			rs = CollectionHelper.executePreparedStatement(sql);
			if (rs.next()) {
				// make sure that we have the same record selected
				String dataBaseId = CollectionHelper.getID(rs);
				if (!id.equalsIgnoreCase(dataBaseId)){
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				Element entry = entryDoc.startMashuphubEntry(id, category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", id, entry, rs);
				// More than one row for a single id is logged with code 1004; only the first row
				// is written to the document.
				if (rs.next()) {
					log.warn(CollectionHelper.getErrorMessageByCode(1004, context.getLocale()));
				}
			} 
		} catch (HubException e) {
			log.error("Unexpected Hub exception", e); //$NON-NLS-1$
			throw new CollectionException("Unexpected Hub exception", e); //$NON-NLS-1$
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, context.getLocale()), e);
			}
		}
	}
	
	/**
	 * Delete and both find operations are passed back to the context; only create and update are
	 * handled by this class.
	 */
	@Override
	public void delete(IDeleteContext context) throws CollectionException {
		context.delegateAction();
	}

	@Override
	public void find(IFindContext context) throws CollectionException {
		context.delegateAction();
	}

	@Override
	public void findById(IFindByIdContext context) throws CollectionException {
		context.delegateAction();
	}
	
	/**
	 * Builds the select for one or more entries. Parts are appended in a fixed order (object
	 * selection, WHERE, conditions, ORDER BY), so a new condition must go before the getOrderBy
	 * call. Returns null when any helper returns a null part.
	 */
	private SQL prepareSQLStatement(String userName, String searchType, String searchTerm, String id, String sorting, boolean ascending, HashMap<String, Object> params, String fullCollectionPath) {
		CompositeSQL sql = new CompositeSQL();
         
		// create object selection part
		sql.add(CollectionHelper.getObjectSelectionSQL());
		
		// create mode-specific query
		SQL query = null;
		// A non-null id takes priority over every search type, so the byurl branch below always
		// receives a null id.
		if (id != null) {
			query = CollectionHelper.getIDSelect(id);
		} else if (searchType != null && searchType.equalsIgnoreCase("category")) { //$NON-NLS-1$
			query = CollectionHelper.getCategorySelect(searchTerm);
		} else  if (searchType != null && searchType.equalsIgnoreCase("tag")) { //$NON-NLS-1$
			query = CollectionHelper.getTagSelect(searchTerm);
		} else if (searchType != null && searchType.equalsIgnoreCase("user")) {//$NON-NLS-1$
			query = CollectionHelper.getUserSelect(searchTerm, userName);
		} else if (searchType != null && searchType.equalsIgnoreCase("favorites")) {//$NON-NLS-1$
			query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
		} else if (searchType != null && searchType.equalsIgnoreCase("byurl")) {//$NON-NLS-1$
			query = CollectionHelper.getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else {
			query = CollectionHelper.getPredefinedSelect(searchTerm);
		}

		// create the ACL SQL
		SQL acl = CollectionHelper.getACLSelect(userName);
		SQL objectType = null;
			 
		// Adding the savedSelect segment			 
		SQL saved = CollectionHelper.getSavedSelect();
		
		// Adding the withparams segment (name:value)
		SQL withParams = CollectionHelper.getWithParamsSelect(params);
		
		// This is a get all request, make sure the returned objects
		// in the same sub collection as the entry point.
		// A get Object by id request ignores the object type.
		if (id == null) {
			// Get the entry point's sub collection 
			objectType = CollectionHelper.getObjectTypeSelect(fullCollectionPath);
		} else {
			// An empty part rather than null, so the null check below does not reject id lookups.
			objectType = new CompositeSQL();
		}

		// if at least one of them is null, something went wrong
		if ( (query == null) || (acl == null) || (saved == null) || (withParams == null) || (objectType == null) ) { 
			return null;
		}

		// construct the where clause by joining the non-empty parts with AND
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
		if (!condition.isEmpty()) {
			sql.add("WHERE ");
			sql.add(condition);
		}
		
		sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting, ascending));

		return sql;
	}	
		
	/**
	 * Update an existing entry in the database
	 * @param id the id for the entry to be updated
	 * @param category the category to be used with the entry
	 * @param inputEntry the input entry that provides the updated data for the entry
	 * @param namespaceURL the namespace URL of the sub collection
	 * @return 1 if the entry was updated, otherwise 0
	 * @throws HubException if an unexpected error occurs
	 */
	private int executeUpdate(String id, String category, RequestEntry inputEntry, String namespaceURL) throws HubException {
			
		if (! CollectionHelper.isAuthenticated()) {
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
		
		RequestElement author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));  
		RequestElement permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));  
		RequestElement documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL"));  
		RequestElement title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));  
		RequestElement description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));  
		RequestElement version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));  
		// The file, headerRow and delimiter elements use the CSV namespace. All other catalog
		// fields use the feed namespace.
		RequestElement file = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "file"));
		RequestElement header = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "headerRow")); 
		RequestElement delimiter = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "delimiter")); 
		
		/* Check if user has access to edit object*/						
		if(!CollectionHelper.canUserEditObject(id)) {
			log.error("No access to edit entry");
			return 0;
		}
		
		if (file==null) {
			log.error("no filedata");
			return 0;
		}
		String filename = file.getAttributeValue("filename");
		
		if (filename==null || "".equals(filename)) { //$NON-NLS-1$
			log.error("no filename");			
			return 0;
		} 
			
		String mimetype = file.getAttributeValue("mimetype");

		if (mimetype==null || "".equals(mimetype)) { //$NON-NLS-1$
			log.error("no filename");			
			return 0;
		} 
		
		/* get the tags from feed and create a tag array */
		RequestElement tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags"));  
		ArrayList<String> tagArray = new ArrayList<String>();
		
		if (tags != null) {
			// only parse them if the element was set
			RequestElement tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag"));
			// loop thru the tags and create an array
			do {
				// get the name of the tag
				if (tag != null) {
					String tagText = tag.getText();
					if (tagText != null) {
						tagText = tagText.trim();
						if (!"".equals(tagText)) {
							// add it to the array
							tagArray.add(tagText);
						}
					}
					tag=tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag")); //$NON-NLS-1$
				}
			} while (tag != null);
		}

		/* get the categories from feed and create a category array */
		RequestElement categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories"));  
		ArrayList<String> categoryArray = new ArrayList<String>();
		
		if (categories != null) {
			// only parse them if the element was set
			RequestElement cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
			// loop thru the categories and create an array of category names
			do {
				// get the name of the category
				if (cat != null) {
					String catText = cat.getText();
					if (catText != null) {
						catText = catText.trim();
						if (!"".equals(catText)) {
							// add it to the array
							categoryArray.add(catText);
						}
					}
					cat=cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
				}
			} while (cat != null);
		}

		// The stored author is read before the author update below, so the ACL level check and the
		// ACL reset use the previous creator.
		String creator = ObjectHelper.getObjectAuthor(id, null);
		// the permission of an entry that is not custom (ACL level 0) cannot be changed to custom
		if(permission != null) {
			int aclLevel = CollectionHelper.getACLLevel(id, creator);

			if (aclLevel != 0) {
				if ("custom".equals(permission.getText())) {
					log.error("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
			        throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
				}
			}
		}
		
		try {
			/* Update new details */					
			if (author != null && CollectionHelper.isAdmin()) {
				CollectionHelper.updateObjectAuthor(id, author.getText());
			}
			if (documentation_url != null) {
				CollectionHelper.updateObjectConcept(id, documentation_url.getText());
			}
			if (title != null) {
				CollectionHelper.updateObjectTitle(id, title.getText());
			}
			if (description != null) {
				CollectionHelper.updateObjectDescription(id, description.getText());
			}
			if (version != null) {
				CollectionHelper.updateObjectVersion(id, version.getText());
			}
			
			// A present but empty tags element clears all tags. An absent element leaves them
			// untouched.
			if (tags != null) {
				//clear all Tags First
				CollectionHelper.deleteAllTagsForObject(id);
				if (tagArray.size() > 0) {
					CollectionHelper.updateTagsForObject(id, CollectionHelper.getUser(), tagArray);
				}
			}
			
			// A present categories element always clears the existing links first. Names not found
			// among getAllNamesIDs are silently dropped, and a name found in several maps is added
			// once per map.
			if (categories != null) {
				//clear all Categories first
				CollectionHelper.deleteAllCategoriesForObject(id);
				List<Map<String, String>> catNameID = CollectionHelper.getAllNamesIDs();
				for (int i = 0; i < categoryArray.size(); i++) {
					for(int j=0; j<catNameID.size(); j++) {
						String key = categoryArray.get(i);
						if(catNameID.get(j).containsValue(key)) {
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid,id,CollectionHelper.getUser());
						}
					}
				}
				
				
			}
		}catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			return 0;
		}
		
		String pluginID = getPluginId();
		IEntry updateEntry = CollectionHelper.getEntryById(id);
		
		 
		// Replaces the stored file. This runs before the permission checks below, so an invalid
		// permission value still leaves the new file in place.
		String resourceFileName = createResource(updateEntry, pluginID, title, file);

		
		/* Update URL within resource */
		String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);
		try{
			updateEntry.updateURL(downURL);
		}catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
		}
		
		// Header row: absent or empty becomes "-1". Delimiter: empty becomes "," but absent
		// becomes "-1". The attribute key "delimter" must stay as written to match the key used by
		// executeCreate.
		try {
			if (header != null) {
				String headerText = header.getText();
				if ("".equals(headerText)) {
					headerText = "-1";
				}
				updateEntry.addAttribute("headerRow", headerText);
			} else {
				updateEntry.addAttribute("headerRow", "-1");
			}
			
			if (delimiter != null) {
				String delimiterText = delimiter.getText();
				if ("".equals(delimiterText)) {
					delimiterText = ",";
				}
				updateEntry.addAttribute("delimter", delimiterText);
			} else {
				updateEntry.addAttribute("delimter", "-1");
			}
			updateEntry.addAttribute("uploadOption", "upload");
			updateEntry.addAttribute("filedata", resourceFileName);


			// A null permission leaves the ACLs unchanged and custom is skipped. For private or
			// public, all ACLs are cleared and the creator is re-granted full access before the
			// visibility is set. Any other value throws.
			if(permission!=null && !"custom".equals(permission.getText())) {
				if ("private".equals(permission.getText())) {					
					/* Delete all ACLs from entry */					
					CollectionHelper.clearAclForObject(id);					
					
					/* set default ACLs back to the creator*/
					CollectionHelper.addUserAclForObject(creator, id, true, true);
					
					/* Set private on entry */
					CollectionHelper.setObjectAclToPrivate(id);				
				} else if ("public".equals(permission.getText())) {
					/* Delete all ACLs from entry */					
					CollectionHelper.clearAclForObject(id);					
										
					/* set default ACLs back to the creator*/
					CollectionHelper.addUserAclForObject(creator, id, true, true);					
					 
					/* Set public on entry */
					CollectionHelper.setObjectAclToPublic(id);				
				} else 	{
					log.error(CollectionHelper.getErrorMessageByCode(963, null));
					throw new IllegalArgumentException(CollectionHelper.getErrorMessageByCode(963, null));
				}
			}
		}
		catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		
		// Failure here is the only late step that changes the return value to 0; earlier
		// CoreExceptions in the attribute block are only logged.
		try {
			// update the objects last modified column with the current date and time
			CollectionHelper.updateObjectLastModified(id);
		} catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * Insert new object to the database
	 * @param category the category entered by the user for the object
	 * @param context input parameters from the request
	 * @return an entry in the IEntry format
	 */
	private IEntry executeCreate(String category, ICreateContext context) {
		//get inputs
		RequestEntry inputEntry = context.getInputEntry(); 
		RequestElement element = inputEntry.getContentElement();
		RequestElement catalog = element.getFirstChild();
		RequestElement version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));  
		RequestElement url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));  
		RequestElement login = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "login"));  
		RequestElement description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));  
		RequestElement title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));  
		RequestElement author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author")); 
		RequestElement permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission")); 
		RequestElement rating = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating")); 
		RequestElement file = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "file"));
		RequestElement header = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "headerRow")); 
		RequestElement delimiter = catalog.getFirstChild(new QName(CsvCollection.ENTRY_CATALOG_NAMESPACEURI_CSV, "delimiter")); 
		RequestElement tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags"));  
		ArrayList<String> tagArray = new ArrayList<String>();
			
		if (tags != null) {
			// only parse them if the element was set
			RequestElement tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag"));
			// loop thru the tags and create an array
			do {
				// get the name of the tag
				if (tag != null) {
					String tagText = tag.getText();
					if (tagText != null) {
						tagText = tagText.trim();
						if (!"".equals(tagText)) {
							// add it to the array
							tagArray.add(tagText);
						}
					}
					tag=tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tag")); //$NON-NLS-1$
				}
			} while (tag != null);
		}
		
		RequestElement categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories"));  
		ArrayList<String> categoryArray = new ArrayList<String>();
		
		if (categories != null) {
			// only parse them if the element was set
			RequestElement cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
			// loop thru the categories and create an array of category names
			do {
				// get the name of the category
				if (cat != null) {
					String catText = cat.getText();
					if (catText != null) {
						catText = catText.trim();
						if (!"".equals(catText)) {
							// add it to the array
							categoryArray.add(catText);
						}
					}
					cat=cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "category"));
				}
			} while (cat != null);
		}
		 
		if (file==null) {
			log.error("no filedata");
			return null;
		}
		String filename = file.getAttributeValue("filename");

		if (filename==null || "".equals(filename)) { //$NON-NLS-1$
			log.error("no filename");			
			return null;
		}

		String mimetype = file.getAttributeValue("mimetype");

		if (mimetype==null || "".equals(mimetype)) { //$NON-NLS-1$
			log.error("no filename");			
			return null;
		} 
		
		
		if (title == null || description == null || version == null) {
			log.error("title, description or version missing");
			return null;
		}
		
		String pluginid = getPluginId();
		if (!CollectionHelper.isAuthenticated()) {
			if (log.isDebugEnabled()) {
				log.debug("createObject: Invalid user credentials\n");	//$NON-NLS-1$	
			}
			return null;
		}
		
		//create catalog entry in OBJECT table
		String user = CollectionHelper.getUser();
		// if user is admin, they can change the author and login 
		if (CollectionHelper.isAdmin()) {
			// set user from login if it was specified
			user = (login != null) ? login.getText() : null;
			// if the user was not set, try to use the author
			if ((user == null || "".equals(user)) && author != null) { //$NON-NLS-1$
				user = author.getText();
			}
			// if user is still not set, set the user to current user
			if (user == null || "".equals(user)) { //$NON-NLS-1$
				user = CollectionHelper.getUser();
			}
		}
		
		String objectid = null; 
		// A missing permission element defaults to private.
		String permissionText = (permission == null)?"private":permission.getText();
		if (!"private".equals(permissionText) && !"public".equals(permissionText)) {
			int errorCode = "custom".equals(permissionText) ? 914 : 915;
			context.reportError(errorCode, CollectionHelper.getErrorMessageByCode(errorCode, context.getLocale()));
			return null;
		}
		IEntry newentry =null;
		
		try {
			// create the entry in the database
			objectid = CollectionHelper.createNewObject(title.getText(), description.getText(), version.getText(), user,
					null, null, null, true, this.getSubCollection(), pluginid);
	
			//Add user details 
			if (rating != null) {
				CollectionHelper.updatedObjectRating(objectid, rating.getText(), CollectionHelper.getUser());				
			}
			// give the user full access to the entry
			CollectionHelper.addUserAclForObject(user, objectid ,true, true); //$NON-NLS-1$
			// update the acl with the permission
			boolean isPublic = true;
			
			if ("private".equals(permissionText)) {
				CollectionHelper.setObjectAclToPrivate(objectid);
				isPublic = false;
			} else if ("public".equals(permissionText)) {
				CollectionHelper.setObjectAclToPublic(objectid);
			} else if ("custom".equals(permissionText)) {
				context.reportError(914, CollectionHelper.getErrorMessageByCode(914, context.getLocale()));
			} else {
				// ERROR: user-set permission type is not valid
				context.reportError(915, CollectionHelper.getErrorMessageByCode(915, context.getLocale()));
			}
			newentry = CollectionHelper.getEntryById(objectid);	

			
			
			// The source URL is stored only for feed system plugins; otherwise the url element is
			// ignored.
			if ((url != null) && PluginHelper.isFeedSystemPlugin(pluginid)) {
				HubHelper.updateFeedSourceUrl(objectid, pluginid, user, url.getText());
			}
			if (tags != null) {
				//clear all Tags First
				CollectionHelper.deleteAllTagsForObject(objectid);
				if (tagArray.size() > 0) {
					CollectionHelper.updateTagsForObject(objectid, user, tagArray);
				}
			}

			if (categories != null) {
				//clear all Categories first
				CollectionHelper.deleteAllCategoriesForObject(objectid);
				List<Map<String, String>> catNameID = CollectionHelper.getAllNamesIDs();
				for (int i = 0; i < categoryArray.size(); i++) {
					for(int j=0; j<catNameID.size(); j++) {
						String key = categoryArray.get(i);
						if(catNameID.get(j).containsValue(key)) {
							String cid = CollectionHelper.getCategoryIdByName(key);
							CollectionHelper.addCategoryForObject(cid,objectid,user);
						}
					}
				}
			}
			
			// store the uploaded file as resource of the entry
			String resourceFileName = createResource(newentry, pluginid, title, file);
			
			// set the CSV attributes and the upload option
			if (header != null) {
				String headerText = header.getText();
				if ("".equals(headerText)) {
					headerText = "-1";
				}
				newentry.addAttribute("headerRow", headerText);
			} else {
				newentry.addAttribute("headerRow", "-1");
			}
			
			if (delimiter != null) {
				String delimiterText = delimiter.getText();
				if ("".equals(delimiterText)) {
					delimiterText = ",";
				}
				// "delimter" is the key that update writes too; both must match.
				newentry.addAttribute("delimter", delimiterText);
			} else {
				newentry.addAttribute("delimter", "-1");
			}

			newentry.addAttribute("uploadOption", "upload");
			newentry.addAttribute("filedata", resourceFileName);
			newentry.generateURL(isPublic);

		} catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			objectid = null;
			newentry = null;
		}
		
		return newentry;
	}

	
	/**
	 * Stores the decoded file content as the entry's only resource and returns the file name used.
	 * The name is returned even when storing fails, because errors are only logged.
	 */
	private String createResource(IEntry entry, String pluginID, RequestElement title, RequestElement file) {
		IResource res = entry.createResource();
		String mimetype = file.getAttributeValue("mimetype");
		String filename = file.getAttributeValue("filename");
		// Falls back to the title text when the file has no name; both callers have already
		// rejected an empty file name.
		if (filename==null || filename.length()==0) {
			filename = title.getText();
		}

		try {
			res.setFilename(filename);
			res.setMimetype(mimetype);
			// The file text is Base64; for example "YSxi" decodes to the bytes of "a,b".
			res.setBytes(Base64.decodeBase64(file.getText().getBytes("UTF-8")));
			
			// Add resource to entry and remove all other resources
			entry.addResource(res);
			// Every resource with a different file name is deleted, so after this call only the
			// new file remains on the entry.
			Map<String,IResource> resources = entry.getResources();
			for (IResource res_old : resources.values()) {
				if (res.getFilename().equals(res_old.getFilename())) continue;
				entry.deleteResource(res_old.getFilename());
			}
			
		} catch (CoreException e) {
			log.error("Error occurred: "+ e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			log.error("Unsupported encoding. " +e.getMessage(), e);
		}
		
		return filename;
	}

	
	/**
	 * Builds the sub collection namespace by placing the sub collection name between the
	 * opensearch prefix and "/1.0/". Returns null when no sub collection is configured.
	 */
	private String getNamespaceUrl () {
		
		String objectType = getSubCollection();
		if ( null == objectType)
		{
			if (log.isDebugEnabled()) {
				log.debug("Object Type is " + objectType);
			}
			return null;
		}
		return "http://www.ibm.com/xmlns/atom/opensearch/"+this.getSubCollection()+"/1.0/"; //$NON-NLS-1$
	}
}
