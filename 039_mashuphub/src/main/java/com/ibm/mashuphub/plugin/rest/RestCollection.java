package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.core.CoreException;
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
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.helper.CollectionHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>RestCollection</code> is the collection for rest services.
 *
 */
public class RestCollection implements ICollection, IExecutableExtension {
	private String collection;
	private String subcollection;
	private String pluginId;
	private static final Log log = LogFactory.getLog(RestCollection.class);
	private static final boolean isDebug = log.isDebugEnabled();
	
	public static final String ENTRY_CATALOG_NAMESPACEURI_SERVICE = "http://www.ibm.com/xmlns/atom/opensearch/service/1.0/";
	public static final String ENTRY_CATALOG_LOCALPART_SERVICE = "service";
	//default namespace prefix for ENTRY_CATALOG_NAMESPACEURI_SERVICE
	public static final String NS_SERVICE_NAME = "service";

	/**
	 * Initialize the collection.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
			// The values come from the extension declaration: the declaring plugin's id and the
			// collectionName and subcollection attributes. getRequestName and the title join the
			// last two with a dot.
			pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
			collection = config.getAttribute("collectionName");
			subcollection = config.getAttribute("subcollection");
	}

	/**
	 * @see com.ibm.mashuphub.core.extension.ICollection#getCollection()
	 */
	public String getCollection() {
			return collection;
    }

	/**
	 * @see com.ibm.mashuphub.core.extension.ICollection#getSubCollection()
	 */
	public String getSubCollection() {
			return subcollection;
	}

	/**
	 * Returns the id of the plugin that declares this collection.
	 */
	public String getPluginId() {
			return pluginId;
	}

	
	
	
	/**
	 * Create the default collection title.
	 * @return The the collection title.
	 */
	private String getCollectionTitle() {
		return this.collection + "." + this.subcollection + " Collection";
	}
	
	/**
	 * @see com.ibm.mashuphub.core.extension.ICollection#getMetaInfo()
	 */
	public ICollectionMetaInfo getMetaInfo() {
		// The returned view reads the fields on each call, so it reflects values set by
		// setInitializationData after it was created.
		return new ICollectionMetaInfo() {

			public String[] getCategories() {
				return new String[] { subcollection };
			}

			public String getRequestName() {
				return collection + "."	+ subcollection;
			}

			public String getTitle() {
				return getCollectionTitle();
			}

			public String[] getSearchTypes() {
				// "" is listed as a search type, and prepareSQLStatement handles it like any
				// unrecognized type.
				return new String[] { "top", "discussed", "popular", "recent", "", "favorites", "category", "user", "tag" };
			}

			public String[] getSortings() {
				return new String[] { "version", "id", "category", "name", "author",
						              "description", "downloadurl", "numcomments", 
						              "rating", "usecount", "title", "updated" };
			}
		};
	}

	
	/**
	 * Create, update and delete do no work of their own and hand the request back through the
	 * context.
	 */
	public void create(ICreateContext context) throws CollectionException{

		context.delegateAction();
	}
	
	public void update(IUpdateContext context) throws CollectionException{
		context.delegateAction();
		
	}
	
	public void delete(IDeleteContext context) throws CollectionException{

		context.delegateAction();
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.extension.ICollection#find(com.ibm.mashuphub.core.extension.IFindContext)
	 */
	public void find(IFindContext context) throws CollectionException {
		

		String searchTerms = context.getSearchTerms();
		String searchType = context.getSearchType();
		int selectFrom = context.getSelectFrom();
		int selectTo = context.getSelectTo();
		int scrollTo = context.getScrollTo();
		String sorting = context.getSorting();
		boolean ascending = context.isAscending();

		String fullCollectionPath = context.getFullCollectionPath();
		String user = CollectionHelper.getUser();
		
		ResultSet rs = null;
		SQL sql = null;
		
		FeedDocument entryDoc = context.getFeedDocument();
		
		try {
			HashMap<String, Object> params = CollectionHelper.retrieveAdditionalSearchParameters(context);
			sql = prepareSQLStatement(user, searchType, searchTerms, null, sorting, ascending, params, fullCollectionPath);
			// A null statement means some part of the query could not be built; the feed is then
			// left without entries.
			if (sql == null){
				return;
			}
			rs = CollectionHelper.executePreparedStatement(sql);

			Map<String, Element> hm = new HashMap<String, Element>();
			try {
				// scrollTo caps how many rows are read, and every row read is reported as present.
				// Only rows whose index is in [selectFrom, selectTo) become entries. With
				// selectFrom 10, selectTo 20 and scrollTo 50, up to 50 rows are counted and rows
				// 10 through 19 are rendered. Running out of rows ends the loop early.
				for (int i=0;i<scrollTo;i++) {
					if (rs.next()==false){
						break;
					}
					String dataBaseId = CollectionHelper.getID(rs);
					context.reportPresentEntry(i);


					if ((i >= selectFrom) && (i < selectTo)) {

						String category = CollectionHelper.getCategory(rs);
						boolean editable = isEditable(rs);

						// create an Entry element from the current record returned
						// by the database query above
						Element entry = entryDoc.startMashuphubEntry(dataBaseId, category, editable);

						// add all the default Entry elements to this Entry element, then
						// add the attributes and element data that are specific to
						// the plugin/type of artifact that this Entry element represents
						DocumentHelper dh = entryDoc.getDocumentHelper();
						dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", 
								"feed", 
								dataBaseId, entry, rs);
						
						// Fill the entry from the ResultSet
						fillEntry(dataBaseId, rs, entry);

						hm.put(dataBaseId, entry);
					}

				} // end of for-loop

			} finally {
				// close ResultSet and its Statement object
				closeResultSetAndStmt(rs, context.getLocale());
				// Clearing rs turns the outer finally's close call into a no-op, so the result set
				// and its statement are closed only once on the normal path.
				rs = null;
			}
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			// close ResultSet and its Statement object
			closeResultSetAndStmt(rs, context.getLocale());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.extension.ICollection#findById(com.ibm.mashuphub.core.extension.IFindByIdContext)
	 */
	public void findById(IFindByIdContext context) throws CollectionException{

		String fullCollectionPath = context.getFullCollectionPath();
		String user = CollectionHelper.getUser();
		ResultSet rs = null;
		SQL sql = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		XMLDocument doc = context.getXMLDocument();
		String entryId = context.getId();
		
		try {
			sql = prepareSQLStatement(user, null, null, entryId, null, false, params, fullCollectionPath);
			if (sql == null){
				return;
			}
			rs = CollectionHelper.executePreparedStatement(sql);

			// Only the first row is rendered, and no row leaves the document untouched. An id that
			// differs other than by case logs 1003, and an extra row logs 1004.
			if (rs.next()) {
				String id = CollectionHelper.getID(rs);
				String category = CollectionHelper.getCategory(rs);
				boolean editable = isEditable(rs);
				if (!context.getId().equalsIgnoreCase(id)) {
					log.warn(CollectionHelper.getErrorMessageByCode(1003, context.getLocale()));
				}
				Element entry = doc.startMashuphubEntry(id, category, editable);

				// add all the default Entry elements to this Entry element, then
				// add the attributes and element data that are specific to
				// the plugin/type of artifact that this Entry element represents
				DocumentHelper dh = doc.getDocumentHelper();
				dh.addDefaultEntryElements("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", 
						"feed", 
						id, entry, rs);
				// Fill the entry from the ResultSet
				fillEntry(id, rs, entry);

				if (rs.next()) {
					log.warn(CollectionHelper.getErrorMessageByCode(1004, context.getLocale()));
				}
			}
		} catch (SQLException e) {
			log.error(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(1001, context.getLocale()), e);
		} finally {
			// close ResultSet and its Statement object
			closeResultSetAndStmt(rs, context.getLocale());
		}
	}

	
	/**
	 * Returns true if the current record belongs to the plugin of this collection.
	 * @param rs The recordset with the result.
	 * @return true if the record's plugin id matches this collection's plugin id
	 * @throws SQLException
	 */
	private boolean isEditable(ResultSet rs) throws SQLException {
		String pluginId = rs.getString("pluginid");
		// Records declared by another plugin are marked not editable. The comparison ignores case.
		if (pluginId.equalsIgnoreCase(this.getPluginId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fills a entry with the data from a resultset.
	 * @param entryId The id of the new entry.
	 * @param rs The recordset.
	 * @param entry The entry element that will be filled with data.
	 * @throws SQLException
	 */
	protected void fillEntry(String entryId, ResultSet rs, Element entry) throws SQLException{
		
		Element content = entry.getContentElement();
		// The content element's first child is taken as the catalog. The service namespace is
		// declared on it before the servicedescription child uses that prefix.
		Element catalog = content.getFirstChild();
		catalog.declareNS(ENTRY_CATALOG_NAMESPACEURI_SERVICE, NS_SERVICE_NAME);		

		String descUrl = rs.getString("url");
		String showURL = "";
		// A null url yields an empty servicedescription. Otherwise "?action=view" is appended, so
		// "svc/a" becomes "svc/a?action=view".
		if (descUrl != null){
			showURL = descUrl + "?action=view";
		}
		catalog.createElement(new QName("", "servicedescription", NS_SERVICE_NAME), showURL, null);
	}
		
	
	/**
	 * Closes a resultset and its statement.
	 * @param rs The resultset.
	 * @param locale The local of the current user.
	 */
	private void closeResultSetAndStmt(ResultSet rs, Locale locale) {
		if (rs != null) {
			Statement stmt = null;
			try {
				// The statement is fetched before the result set is closed, because JDBC methods
				// on a closed result set throw SQLException. Close failures are only logged, so
				// they never replace the outcome of the query.
				stmt = rs.getStatement();
				rs.close();
				rs = null;

				if (stmt != null) {
					stmt.close();
				}
				stmt = null;
			} catch (SQLException e1) {
				log.warn(CollectionHelper.getErrorMessageByCode(1002, locale), e1);
			}
		}
	}
	
	

	/**
	 * Prepare a statement based on the filter/search criterial.
	 * @param userName The user name of the current user
	 * @param searchType The search type.
	 * @param searchTerm The search term (i.e. per tag)
	 * @return the statement, or null if one of its parts could not be built
	 */
	private SQL prepareSQLStatement(String userName, String searchType,
			String searchTerm, String id, String sorting, boolean ascending, HashMap<String, Object> params, String fullCollectionPath) {

		CompositeSQL sql = new CompositeSQL();
		sql.add(CollectionHelper.getObjectSelectionSQL());
		
		SQL query = null;
		// An id takes precedence over any search type. Search types are compared ignoring case.
		if(id != null) {
			query = CollectionHelper.getIDSelect(id);
		} else if (searchType != null && searchType.equalsIgnoreCase("category")) {
			query = CollectionHelper.getCategorySelect(searchTerm);
		} else if(searchType != null && searchType.equalsIgnoreCase("tag")) {
			query = CollectionHelper.getTagSelect(searchTerm);
		} else if(searchType != null && searchType.equalsIgnoreCase("user")) {
			query = CollectionHelper.getUserSelect(searchTerm, userName);
		} else if(searchType != null && searchType.equalsIgnoreCase("favorites")) {
			query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
		} else if(searchType != null && searchType.equalsIgnoreCase("byurl")) {
			// id is always null here, because a non-null id takes the first branch.
			query = CollectionHelper.getUrlSelect(searchTerm, userName, id, searchType, sorting, ascending, params);
		} else {
	    	// The predefined search types only supply a default order, always descending, when the
	    	// caller gave no sorting. An explicit sorting keeps both its column and the caller's
	    	// ascending flag. Unknown or empty search types reach the predefined select with no
	    	// default order.
	    	if(searchType != null && searchType.equalsIgnoreCase("recent")) {
	    		if(sorting == null) {
	    			sorting = "recent";
	    			ascending = false;
	    		}
	    	} else if (searchType != null && searchType.equalsIgnoreCase("top")) {
	    		if(sorting == null) {
	    			sorting = "rating";
	    			ascending = false;
	    		}
	    	} else if (searchType != null && searchType.equalsIgnoreCase("discussed")) {
	    		if(sorting == null) {
	    			sorting = "numcomments";
	    			ascending = false;
	    		}
	    	} else if (searchType != null && searchType.equalsIgnoreCase("popular")) {
	    		if(sorting == null) {
	    			sorting = "usecount";
	    			ascending = false;
	    		}
	    	}
	    	query = CollectionHelper.getPredefinedSelect(searchTerm);
		}
    	
    	SQL acl = CollectionHelper.getACLSelect(userName);
    	SQL saved = CollectionHelper.getSavedSelect();
    	SQL withParams = CollectionHelper.getWithParamsSelect(params);
		// A lookup by id skips the object type restriction, so findById matches the id whatever
		// the collection path is. Searches are always limited to fullCollectionPath.
		SQL objectType = id == null ? CollectionHelper.getObjectTypeSelect(fullCollectionPath) : new CompositeSQL();
		
		// Any null part aborts the whole query, and callers then return with no entries and no
		// error. An empty part is valid and just adds no condition.
		if(   query == null
           || acl == null
           || saved == null
           || withParams == null
           || objectType == null) {
		    return null;
		}
		
		// " AND " goes only between non-empty pieces, so the clause never starts or ends with a
		// dangling AND. WHERE is left out when every part is empty.
		CompositeSQL condition = new CompositeSQL();
		if(!query.isEmpty()) {
		    if(!condition.isEmpty())
		        condition.add(" AND ");
		    condition.add(query);
		}
        if(!acl.isEmpty()) {
            if(!condition.isEmpty())
                condition.add(" AND ");
            condition.add(acl);
        }
        if(!saved.isEmpty()) {
            if(!condition.isEmpty())
                condition.add(" AND ");
            condition.add(saved);
        }
        if(!withParams.isEmpty()) {
            if(!condition.isEmpty())
                condition.add(" AND ");
            condition.add(withParams);
        }
        if(!objectType.isEmpty()) {
            if(!condition.isEmpty())
                condition.add(" AND ");
            condition.add(objectType);
        }
		
        if(!condition.isEmpty()) {
            sql.add("WHERE ");
            sql.add(condition);
        }

        sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting, ascending));
        
	    return sql;
	}
}
