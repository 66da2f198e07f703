/*
 * Stores and serves catalog entries for a hub collection, backed by the hub's object tables
 * through CollectionHelper; each entry carries four extra attributes (httpConnDetails, queueName,
 * destructiveReads, readAll). create and update first write the request's catalog fields through
 * executeCreate or executeUpdate, then read the stored row back by id and render it as an entry
 * into the context's XML document, while find and findById only read. Every read goes through
 * prepareSQLStatement, and a null statement from it makes the caller return with no output.
 * setInitializationData must run first, because it fills the collection, subcollection and plugin
 * id fields that metadata, titles and object creation read.
 */
package com.ibm.mashuphub.plugin.wmq;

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
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MQHTTPCollection implements ICollection, IExecutableExtension {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	/**
	 * Collection name, subcollection and plugin id are all set only in setInitializationData;
	 * until then they are null, so getCollectionTitle would yield "null.null Collection".
	 */
	private String collection;
	private String subcollection;
	private String pluginId;

	private static final Log log = LogFactory
			.getLog(MQHTTPCollection.class);

	/**
	 * Namespace of the four extra child elements that executeCreate and executeUpdate read from
	 * the catalog element; the standard fields use the feed namespace instead.
	 */
	public static final String ENTRY_CATALOG_NAMESPACEURI_WMQ = "http://www.ibm.com/xmlns/atom/opensearch/wmq/1.0/";

	/**
	 * Reads the plugin id from the declaring plugin descriptor and takes the two names from the
	 * "collectionName" and "subcollection" attributes of the configuration element; propertyName
	 * and data are ignored.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
		collection = config.getAttribute("collectionName"); //$NON-NLS-1$
		subcollection = config.getAttribute("subcollection"); //$NON-NLS-1$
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

	private String getCollectionTitle() {
		return collection + "." + subcollection + " Collection";
	}

	/**
	 * Returns the meta-information for this collection
	 */

	public ICollectionMetaInfo getMetaInfo() {
		// The anonymous class reads the outer fields on every call rather than copying them, so
		// its values follow the fields at call time; with collection "a" and subcollection "b",
		// getRequestName returns "a.b" and getTitle returns "a.b Collection".
		return new ICollectionMetaInfo() {
			public String[] getCategories() {
				return new String[] {subcollection};
			}

			public String getRequestName() {
				return collection + "." + subcollection;
			}

			public String getTitle() {
				return getCollectionTitle();
			}

			public String[] getSearchTypes() {
				// The array holds an empty string alongside the named types; prepareSQLStatement
				// treats any type other than category, tag, user or favorites through
				// getPredefinedSelect.
				return new String[] { "top", "discussed", "popular", "recent",
						"", "favorites", "category", "user", "tag" };
			}

			public String[] getSortings() {
				return new String[] { "version", "id", "category", "name",
						"author", "description", "downloadurl", "numcomments",
						"rating", "usecount", "title", "updated" };
			}
		};

	}
	

	/**
	 * Writes the new object first, then selects it by its new id so the response entry is built
	 * from the stored row rather than from the request.
	 */
	public void create(ICreateContext context) throws CollectionException {

		String category = context.getCategory();

		IEntry newentry = executeCreate(category, context);

		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		String fullCollectionPath = context.getFullCollectionPath();

		try {

			// Only the id is given, so prepareSQLStatement picks the id filter, sorts with no
			// search type, adds no object-type filter and uses no extra parameters.
			SQL sql = prepareSQLStatement(null, null,
					null, newentry.getObjectId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			// A null statement means a helper could not build a fragment; the object is already
			// created, but no entry is written to the response.
			if (sql == null) {
				return;
			}

			rs = CollectionHelper.executePreparedStatement(sql);

			// Only the first row is rendered; an id that differs from the created one, compared
			// ignoring case, is logged with message 1003 but still rendered under the created id.
			if (rs.next()) {
				String dataBaseId = CollectionHelper.getID(rs);
				if (!newentry.getObjectId().equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(
							1003, context
									.getLocale()));
				}

				Element entry = entryDoc.startMashuphubEntry(newentry
						.getObjectId(), category,
						true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed",
						newentry.getObjectId(), entry, rs);

			}
		} catch (Exception e) {
			// Any exception, including a runtime one from executeCreate's result or the helpers,
			// is logged and rethrown as a CollectionException with message 1001.
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context
							.getLocale()), e);
			throw new CollectionException(CollectionHelper
					.getErrorMessageByCode(
							1001, context
									.getLocale()), e);

		} finally {
			// A failure to close the result set is only logged with 1002, so it never hides the
			// outcome of the write.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(
						1002, context
								.getLocale()), e);

			}
		}

	}

	/**
	 * Checks edit rights, writes the changes through executeUpdate, then reads the row back and
	 * renders it like create does.
	 */
	public void update(IUpdateContext context) throws CollectionException {

		String category = context.getCategory();

		String id = context.getId();

		String fullCollectionPath = context.getFullCollectionPath();
		ResultSet rs = null;
		XMLDocument entryDoc = context.getXMLDocument();
		try {
		
			// Without edit rights the method reports error 960 on the context and returns
			// normally, before anything is written.
			if(!CollectionHelper.canUserEditObject(id))
			{
				context.reportError(960,CollectionHelper.getErrorMessageByCode(
								960, context.getLocale()));
				return;
			}

			int updateCount = executeUpdate(id, category, context
					.getInputEntry());

			// executeUpdate returns 0 when a core write or the last-modified stamp fails, so a 0
			// here turns that logged failure into an exception for the caller.
			if (updateCount == 0)
				throw new CollectionException("Update failed for record with id " + id, (Throwable) null);

			if (log.isInfoEnabled())
				log.info(updateCount
						+ " rows was updated, when updateing record with id "
						+ id);

			SQL sql = prepareSQLStatement(null, null,
					null, context.getId(), null, false, new HashMap<String, Object>(), fullCollectionPath);
			if (sql == null) {
				return;
			}

			rs = CollectionHelper.executePreparedStatement(sql);

			if (rs.next()) {
				String dataBaseId = CollectionHelper.getID(rs);
				if (!id.equalsIgnoreCase(dataBaseId)) {
					log.warn(CollectionHelper.getErrorMessageByCode(
							1003, context
									.getLocale()));
				}

				Element entry = entryDoc.startMashuphubEntry(id, category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", id,
						entry, rs);

				// A second row for the same id is logged with message 1004 but not rendered.
				if (rs.next()) {
					log.warn(CollectionHelper.getErrorMessageByCode(
							1004,
							context.getLocale()));
				}
			}
		} catch (HubException e) {
			log.error("Unexpected Hub exception", e);
			throw new CollectionException("Unexpected Hub exception", e);
		}catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context
							.getLocale()), e);
			throw new CollectionException(CollectionHelper
					.getErrorMessageByCode(
							1001, context
									.getLocale()), e);

		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(
						1002, context
								.getLocale()), e);

			}
		}
	}

	/**
	 * Deletion is handed back to the context; this collection does no deleting of its own.
	 */
	public void delete(IDeleteContext context) throws CollectionException {
		context.delegateAction();
	}

	/**
	 * Pages through the search results: every row up to scrollTo is counted, but only rows in the
	 * selectFrom..selectTo window become feed entries.
	 */
	public void find(IFindContext context) throws CollectionException {

		String searchTerms = context.getSearchTerms();

		String searchType = context.getSearchType();

		int selectFrom = context.getSelectFrom();

		int selectTo = context.getSelectTo();

		int scrollTo = context.getScrollTo();

		String sorting = context.getSorting();

		boolean ascending = context.isAscending();

		// Extra request parameters become the getWithParamsSelect fragment of the WHERE clause.
		HashMap<String, Object> params = CollectionHelper.retrieveAdditionalSearchParameters(context);

		String fullCollectionPath = context.getFullCollectionPath();

		String userName = CollectionHelper.getUser();

		SQL sql = prepareSQLStatement(userName, searchType,
				searchTerms, null, sorting, ascending, params, fullCollectionPath);

		if (sql != null && log.isDebugEnabled()) {
			log.debug("createStatement / SQL : " + sql.text());
		}

		if (sql == null) {
			return;
		}

		// The statement is executed before the try, so its result set is closed only in the
		// finally below.
		ResultSet rs = CollectionHelper.executePreparedStatement(sql);

		FeedDocument feed = context.getFeedDocument();

		try {
			// Example: with selectFrom 10, selectTo 20 and scrollTo 50, rows 0 to 49 are reported
			// as present and rows 10 to 19 are rendered; the loop stops early if the rows run out.
			for (int i = 0; i < scrollTo && rs.next(); i++) {
				context.reportPresentEntry(i);
				if (selectFrom <= i && i < selectTo) {
					String id = CollectionHelper.getID(rs);
					String category = CollectionHelper.getCategory(rs);

					Element entry = feed.startMashuphubEntry(id, category, true);
					DocumentHelper dh = feed.getDocumentHelper();
					dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
							"feed", id, entry, rs);
				}
			}
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context
							.getLocale()), e);
			throw new CollectionException(CollectionHelper
					.getErrorMessageByCode(
							1001, context
									.getLocale()), e);
		} finally {
			 // Close errors are swallowed silently here, unlike create and update, which log them.
			 try { rs.close(); } catch(Exception e) {}
		}
	}

	/**
	 * Renders at most one entry, the first row matched by id, into the context's XML document.
	 */
	public void findById(IFindByIdContext context) throws CollectionException {

		SQL sql = prepareSQLStatement(null, null, null, context
				.getId(), null, false, new HashMap<String, Object>(), context.getFullCollectionPath());

		if (sql != null && log.isDebugEnabled()) {
		    log.debug("createStatement / SQL : " + sql.text());
		}

		if (sql == null) {
			return;
		}

		ResultSet rs = CollectionHelper.executePreparedStatement(sql);

		XMLDocument entryDoc = context.getXMLDocument();

		try {
			if (rs.next())
			{
				String id = CollectionHelper.getID(rs);
				String category = CollectionHelper.getCategory(rs);

				// The row's id is used for the entry even when it differs from the requested one,
				// compared ignoring case; that case is only logged with 1003.
				if (!context.getId().equalsIgnoreCase(id)) {
					log.warn(CollectionHelper.getErrorMessageByCode(
							1003, context
									.getLocale()));
				}

				Element entry = entryDoc
						.startMashuphubEntry(id, category, true);
				DocumentHelper dh = entryDoc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed",
						id, entry, rs);
			}
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context
							.getLocale()), e);
			throw new CollectionException(CollectionHelper
					.getErrorMessageByCode(
							1001, context
									.getLocale()), e);
		} finally {
			 try { rs.close(); } catch(Exception e) {}
		}

	}

	/**
	 * Builds "selection WHERE f1 AND f2 ... ORDER BY" from up to five filter fragments; an id
	 * takes priority over any search type, and a search type is compared ignoring case.
	 */
	private SQL prepareSQLStatement(String currentUserName, String searchType, String searchTerm,
			 String id, String sorting, boolean ascending, HashMap<String, Object> params, String fullCollectionPath) {
		CompositeSQL sql = new CompositeSQL();

		sql.add(CollectionHelper.getObjectSelectionSQL());

		SQL query = null;
		if (id != null)
			query = CollectionHelper.getIDSelect(id);
		else if (searchType != null && searchType.equalsIgnoreCase("category"))
			query = CollectionHelper.getCategorySelect(searchTerm);
		else if (searchType != null && searchType.equalsIgnoreCase("tag"))
			query = CollectionHelper.getTagSelect(searchTerm);
		else if (searchType != null && searchType.equalsIgnoreCase("user"))
			query = CollectionHelper.getUserSelect(searchTerm, currentUserName);
		else if (searchType != null && searchType.equalsIgnoreCase("favorites"))
			query = CollectionHelper.getFavoritesSelect(searchTerm, currentUserName);
		else
			query = CollectionHelper.getPredefinedSelect(searchTerm);

		SQL acl = CollectionHelper.getACLSelect(currentUserName);

		SQL saved = CollectionHelper.getSavedSelect();

		SQL withParams = CollectionHelper.getWithParamsSelect(params);
		
		// A lookup by id skips the object-type filter by using an empty fragment, so the id alone
		// selects the row.
		SQL objectType = id == null ? CollectionHelper.getObjectTypeSelect(fullCollectionPath) : new CompositeSQL();

		// Any helper returning null aborts the whole statement; callers read a null return as
		// nothing to show.
		if (query == null || acl == null || saved == null
				|| withParams == null || objectType == null)
			return null;

		// Each non-empty fragment is appended with " AND " in front only if something is already
		// in hooks, so empty fragments leave no stray connectors; with only the query and ACL
		// fragments non-empty the clause reads "WHERE query AND acl".
		CompositeSQL hooks = new CompositeSQL();
		if (query.isEmpty() == false) {
			if (hooks.isEmpty() == false)
				hooks.add(" AND ");
			hooks.add(query);
		}

		if (acl.isEmpty() == false) {
			if (hooks.isEmpty() == false)
				hooks.add(" AND ");
			hooks.add(acl);
		}

		if (saved.isEmpty() == false) {
			if (hooks.isEmpty() == false)
				hooks.add(" AND ");
			hooks.add(saved);
		}

		if (withParams.isEmpty() == false) {
			if (hooks.isEmpty() == false)
				hooks.add(" AND ");
			hooks.add(withParams);
		}
		
		if (objectType.isEmpty() == false) {
			if (hooks.isEmpty() == false)
				hooks.add(" AND ");
			hooks.add(objectType);
		}

		// If every fragment is empty no WHERE keyword is written, and the statement selects
		// without a filter.
		if (hooks.isEmpty() == false) {
			sql.add("WHERE ");
			sql.add(hooks);
		}

		// Ordering is always appended and depends on the search term, user and type as well as the
		// sort column.
		sql.add(CollectionHelper.getOrderBy(searchTerm, currentUserName, 
				searchType, sorting, ascending));

		return sql;
	}

	/**
	 * Applies the request's catalog fields to an existing object and returns 1 on success or 0
	 * after a logged CoreException from the core writes or the last-modified stamp.
	 */
	private int executeUpdate(String id, String category, RequestEntry inputEntry) 
			throws HubException {

		RequestElement element = inputEntry.getContentElement();
		// The catalog is the content element's first child, and each field is looked up among its
		// children by qualified name; a missing field comes back as null.
		RequestElement catalog = element.getFirstChild();

		RequestElement author =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));
		RequestElement permission =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));        
		catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL"));        
		// The title is taken from a "name" element first and falls back to a "title" element.
		RequestElement title =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name"));        
		if (title == null)
			title = catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));
		RequestElement description =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));        
		RequestElement version =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));           
		RequestElement url =
			catalog.getFirstChild(
					    new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));           
		RequestElement httpConnDetails =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "httpConnDetails"));           
		RequestElement queueName =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "queueName"));           
		RequestElement destructiveReads =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "destructiveReads"));           
		RequestElement readAll =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "readAll"));           
		// The object's existing author is looked up before any write, so permission changes
		// re-grant access to that author even if the request changes the author field.
		String creator = ObjectHelper.getObjectAuthor(id,
				null);
		
		if(permission != null)
		{
			// When getACLLevel returns non-zero, a "custom" permission is rejected with message
			// 962 before anything is written.
			int acl_level = CollectionHelper.getACLLevel(id, 
					creator);
			if( acl_level != 0 )
			{
				if("custom".equals(permission.getText()))
					throw new IllegalArgumentException(
							CollectionHelper.getErrorMessageByCode(
								962, 
								null));
			}
		}

		try
		{
			// Author, concept, and title, description and version are written first; a
			// CoreException in any of them stops the update and returns 0.
			CollectionHelper.updateObjectAuthor(id, 
                                      author.getText());            
			CollectionHelper.updateObjectConcept(id, 
                                      "");
			CollectionHelper.updateObject(id, 
		            title.getText(), 
		            description.getText(), 
		            version.getText(),
		            true);
			
			// "custom" leaves the ACL as it was; any value other than public, private or custom
			// throws with message 963 after the core fields were already written.
			if(permission != null && !"custom".equals(permission.getText()))
			{
				if("public".equals(permission.getText()))
				{
					// The ACL is cleared before the creator is granted again, so the creator ends
					// up as the only user entry; reversing the order would wipe that grant.
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator,
					                          id, 
					                          true, 
					                          true);
					CollectionHelper.setObjectAclToPublic(id);
				}	
				else if("private".equals(permission.getText()))
				{
					CollectionHelper.clearAclForObject(id);
					CollectionHelper.addUserAclForObject(creator,
					                          id, 
					                          true, 
					                          true);
					CollectionHelper.setObjectAclToPrivate(id);
				}
				else
					throw new IllegalArgumentException(
							CollectionHelper.getErrorMessageByCode(
								963, 
								null));

			}
		}
		catch (CoreException ex)
		{
			log.error("Error occurred: " + ex.getMessage(), ex);
			return 0;
		}
		String pluginid = getPluginId();

        // The source URL is stored only for feed-system plugins, and only when the request carries
        // a url element.
        if(url != null && PluginHelper.isFeedSystemPlugin(pluginid))
        	CollectionHelper.updateSourceUrl(id, 
            			pluginid, 
   						creator,
                        url.getText());

        IEntry updateEntry = CollectionHelper.getEntryById(id);

 		// Each extra attribute is written only when its element is present and its text is not
 		// empty, so an empty element keeps the previous value; a failed write is logged and does
 		// not change the return value.
 		if(httpConnDetails != null)
		{ 
			String hcd = httpConnDetails.getText();
			if(!"".equals(hcd))
					try {
						updateEntry.addAttribute("httpConnDetails", hcd);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
					}
        }

 		if(queueName != null)
		{ 
			String qn = queueName.getText();
			if(!"".equals(qn))
					try {
						updateEntry.addAttribute("queueName", qn);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
					}
        }

 		if(destructiveReads != null)
		{ 
			String dr = destructiveReads.getText();
			if(!"".equals(dr))
					try {
						updateEntry.addAttribute("destructiveReads", dr);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
					}
        }

 		if(readAll != null)
		{ 
			String ra = readAll.getText();
			if(!"".equals(ra))
					try {
						updateEntry.addAttribute("readAll", ra);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
					}
        }

	    try {
			// The last-modified stamp is written last, after all other changes; its failure alone
			// makes the method return 0.
			CollectionHelper.updateObjectLastModified(id);
		} catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			return 0;
		}
		
		return 1;
	}


	/**
	 * Creates the object from the request's catalog fields and returns its entry, or null if a
	 * CoreException interrupts creation.
	 */
	private IEntry executeCreate(String category, ICreateContext context) {

		RequestEntry entry = context.getInputEntry();

		RequestElement element = entry.getContentElement();
		RequestElement catalog = element.getFirstChild();

	    RequestElement version =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));           
	    RequestElement url =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));   
	    RequestElement description =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));        
	    RequestElement title =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));        
	    RequestElement author =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));     
	    RequestElement permission =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));
	    RequestElement rating =
	    	catalog.getFirstChild(
	                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating"));           
		RequestElement login =
			catalog.getFirstChild(
		                new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
		                          "login"));    
		RequestElement httpConnDetails =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "httpConnDetails"));           
		RequestElement queueName =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "queueName"));           
		RequestElement destructiveReads =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "destructiveReads"));           
		RequestElement readAll =
			catalog.getFirstChild(
					    new QName(ENTRY_CATALOG_NAMESPACEURI_WMQ, "readAll"));           
		
		String pluginid = getPluginId();		
		String user = CollectionHelper.getUser();
		// Only an admin may create on behalf of someone else: the owner is the login text, else
		// the author text, else the current user; for a non-admin it is always the current user.
		if (CollectionHelper.isAdmin())
		{
			user = (login != null) ? login.getText() : null;
			                
			if(user == null || "".equals(user))  
			    if(author != null) 
					user = author.getText();
			             
			if(user == null || "".equals(user))
				user = CollectionHelper.getUser();       
		}
		
		String objectid = null;
		// A missing permission element counts as "private".
		String permissionText = (permission == null ? "private" : permission.getText());
		IEntry newentry = null;

		try
		{
			objectid = CollectionHelper.createNewObject(
						title.getText(),
			            description.getText(),
			            version.getText(),
						user,
			            null,
						null,
						null,
						true,
						getSubCollection(),
						pluginid);
			// The rating is recorded under the current request user, not the resolved owner.
			if(rating != null)
				CollectionHelper.updatedObjectRating(objectid,
			            rating.getText(),
						CollectionHelper.getUser());   

			// The owner is granted access right after creation, before the public or private flag
			// is set.
			CollectionHelper.addUserAclForObject(user,
			                                     objectid, 
			                                     true,                               
			                                     true);   

			// Only "public" sets this flag. "custom" and unknown values report 914/915 but leave
			// the object created, with neither public nor private set, and its URL not public.
			boolean isPublic = "public".equals(permissionText);
			
			if("private".equals(permissionText))
			{
					CollectionHelper.setObjectAclToPrivate(objectid);
					isPublic = false;

			}
			else if("public".equals(permissionText))
					CollectionHelper.setObjectAclToPublic(objectid);
			else if("custom".equals(permissionText))
			{
				context.reportError(914,
						CollectionHelper.getErrorMessageByCode(
							914, 
							context.getLocale()));
			}
			else
				context.reportError(915,
						CollectionHelper.getErrorMessageByCode(
								915, 
								context.getLocale()));
			// The entry is fetched after the ACL steps, and the extra attributes and url are
			// written on it; each is skipped when absent or empty, and a failure is only logged.
			newentry  = CollectionHelper.getEntryById(objectid);
					
			if(httpConnDetails != null)
			{ 
				String hcd = httpConnDetails.getText();
				if(!"".equals(hcd))
						try {
							newentry.addAttribute("httpConnDetails", hcd);
						} catch (CoreException ex) {
							log.error("Error occurred: " + ex.getMessage(), ex);
						}
            }

			if(queueName != null)
			{ 
				String qn = queueName.getText();
				if(!"".equals(qn))
						try {
							newentry.addAttribute("queueName", qn);
						} catch (CoreException ex) {
							log.error("Error occurred: " + ex.getMessage(), ex);
						}
            }

			if(destructiveReads != null)
			{ 
				String dr = destructiveReads.getText();
				if(!"".equals(dr))
						try {
							newentry.addAttribute("destructiveReads", dr);
						} catch (CoreException ex) {
							log.error("Error occurred: " + ex.getMessage(), ex);
						}
            }

			if(readAll != null)
			{ 
				String ra = readAll.getText();
				if(!"".equals(ra))
						try {
							newentry.addAttribute("readAll", ra);
						} catch (CoreException ex) {
							log.error("Error occurred: " + ex.getMessage(), ex);
						}
            }

			String u = null;
			if(url != null)
			{
				u = url.getText();
				if(!"".equals(u))
					try {
						newentry.addAttribute("url", u);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
					}
			}
			
			try {
				// The entry URL is generated last, as public only when the permission was
				// "public"; a failure here is logged and the entry is still returned.
				newentry.generateURL(isPublic);
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
			}
		}
		catch (CoreException ex)
		{
			// A CoreException from object creation, rating or ACL calls discards the result, so
			// create receives null.
			log.error("Error occurred: " + ex.getMessage(), ex);
			objectid = null;
			newentry = null;
		}

		return newentry;
	}
	
	
}
