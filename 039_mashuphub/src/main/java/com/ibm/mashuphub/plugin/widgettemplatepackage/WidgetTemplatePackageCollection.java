package com.ibm.mashuphub.plugin.widgettemplatepackage;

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
 * Collection extension for widget template packages. Create, update and delete are handed back to
 * the context. find and findById build SQL through CollectionHelper and write the matching rows as
 * entries into the context's document.
 */
public class WidgetTemplatePackageCollection implements ICollection, IExecutableExtension {
	/** Logging facility */
	private static final Log log = LogFactory.getLog(WidgetTemplatePackageCollection.class);

	/** True if log level is debug, false otherwise */
	private static final boolean isDebug = log.isDebugEnabled();

	// Namespace definitions of the widget template package catalog
	public static final String ENTRY_CATALOG_NAMESPACEURI_SERVICE = "http://www.ibm.com/xmlns/atom/opensearch/widgettemplatepackage/1.0/";
	public static final String ENTRY_CATALOG_LOCALPART_SERVICE = "widgettemplatepackage";
	public static final String NS_SERVICE_NAME = "widgettemplatepackage";

	private String collection;
	private String subcollection;
	private String pluginId;

	@Override
	public void setInitializationData(
			IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		// isEditable compares each row's pluginid against this id, ignoring case, so only rows of
		// this plugin come out editable.
		pluginId = config.getDeclaringExtension()
				.getDeclaringPluginDescriptor().getId();
		collection = config.getAttribute("collectionName");
		subcollection = config.getAttribute("subcollection");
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

	private String getCollectionTitle() {
		// Joins the two extension attributes with a dot, e.g. "hub" and "wtp" give "hub.wtp
		// Collection"; getRequestName uses the same join without the suffix.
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
				return collection + "." + subcollection;
			}

			@Override
			public String getTitle() {
				return getCollectionTitle();
			}

			@Override
			public String[] getSearchTypes() {
				// Types other than category, tag, user and favorites, including the empty one,
				// fall through to the predefined select in prepareSQLStatement.
				return new String[] { "top", "discussed", "popular", "recent",
						"", "favorites", "category", "user", "tag" };
			}

			@Override
			public String[] getSortings() {
				return new String[] { "version", "id", "category", "name",
						"author", "description", "downloadurl", "numcomments",
						"rating", "usecount", "title", "updated" };
			}
		};
	}

	/**
	 * This method is called when new data should be added following a post
	 * request. The action is delegated.
	 * 
	 * @param context
	 *            context
	 */
	@Override
	public void create(ICreateContext context) throws CollectionException {
		context.delegateAction();
	}

	/**
	 * This method is called when existing data should be updated following a
	 * put request. The action is delegated.
	 * 
	 * @param context
	 *            context
	 */
	@Override
	public void update(IUpdateContext context) throws CollectionException {
		context.delegateAction();
	}

	/**
	 * This method is called when an entry is deleted via a delete request.
	 * 
	 * @param context
	 *            context
	 */
	@Override
	public void delete(IDeleteContext context) throws CollectionException {
		context.delegateAction();
	}

	/**
	 * Searches the collection and adds the selected entries to the feed
	 * document.
	 */
	@Override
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

		FeedDocument entryDoc = context.getFeedDocument();

		try {
			// get possible query parameters
			HashMap<String, Object> params = CollectionHelper
					.retrieveAdditionalSearchParameters(context);
			SQL sql = prepareSQLStatement(user, searchType, searchTerms, null,
					sorting, ascending, params, fullCollectionPath);
			// A null statement means some SQL part could not be built; the feed then stays empty
			// and no error is raised.
			if (sql != null) {
				rs = CollectionHelper.executePreparedStatement(sql);
				Map<String, Element> hm = new HashMap<String, Element>();
				try {
					// Rows are read up to scrollTo, and each one read is reported as present, but
					// only indexes in [selectFrom, selectTo) are written. E.g. 10, 20, 50 reads at
					// most 50 rows and emits rows 10 to 19.
					for (int i = 0; (i < scrollTo) && rs.next(); i++) {
						String dataBaseId = CollectionHelper.getID(rs);
						context.reportPresentEntry(i);
						if ((selectFrom <= i) && (i < selectTo)) {
							String category = CollectionHelper.getCategory(rs);
							boolean editable = isEditable(rs);
							Element entry = entryDoc.startMashuphubEntry(
									dataBaseId, category, editable);
							DocumentHelper dh = entryDoc.getDocumentHelper();
							dh.addDefaultEntryElements(
									"http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", //$NON-NLS-1$
									"feed", //$NON-NLS-1$
									dataBaseId, entry, rs);
							fillEntry(dataBaseId, rs, entry);
							hm.put(dataBaseId, entry);
						}
					}
				} finally {
					// Nulling rs afterwards keeps the outer finally from closing the result set
					// and statement a second time.
					closeResultSetAndStmt(rs, context.getLocale());
					rs = null;
				}
			}
		} catch (SQLException se) {
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context.getLocale()), se);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(
					1001, context.getLocale()), se);
		} finally {
			closeResultSetAndStmt(rs, context.getLocale());
		}
	}

	/***************************************************************************
	 * This method is called when an object should be loaded into an XMLDocument
	 * because it is requested by id
	 * 
	 * @param context
	 *            context
	 */
	@Override
	public void findById(IFindByIdContext context) throws CollectionException {
		String fullCollectionPath = context.getFullCollectionPath();
		String user = CollectionHelper.getUser();
		ResultSet rs = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		XMLDocument doc = context.getXMLDocument();
		String entryId = context.getId();
		try {
			// With an id, searchType, terms and sorting play no part in the selection, params are
			// empty and the collection-path filter is left out.
			SQL sql = prepareSQLStatement(user, null, null, entryId,
					null, false, params, fullCollectionPath);
			// No statement means no entry is written and no exception is thrown; the same holds
			// when no row matches.
			if (sql == null) {
				return;
			}
			rs = CollectionHelper.executePreparedStatement(sql);
			if (rs.next()) {
				String id = CollectionHelper.getID(rs);
				String category = CollectionHelper.getCategory(rs);
				boolean editable = isEditable(rs);

				// The id match ignores case; a mismatch only logs 1003, and the entry is still
				// built with the database id.
				if (!context.getId().equalsIgnoreCase(id)) {
					log
							.warn(CollectionHelper
									.getErrorMessageByCode(
											1003,
											context.getLocale()));
				}
				Element entry = doc.startMashuphubEntry(id, category, editable);
				DocumentHelper dh = doc.getDocumentHelper();
				dh.addDefaultEntryElements(
						"http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", //$NON-NLS-1$
						"feed", id, entry, rs); //$NON-NLS-1$
				fillEntry(id, rs, entry);
				// Only the first row is used; extra rows just log 1004.
				if (rs.next()) {
					log
							.warn(CollectionHelper
									.getErrorMessageByCode(
											1004,
											context.getLocale()));
				}
				return;
			}
		} catch (SQLException se) {
			log.error(CollectionHelper.getErrorMessageByCode(
					1001, context.getLocale()), se);
			throw new CollectionException(CollectionHelper.getErrorMessageByCode(
					1001, context.getLocale()), se);
		} finally {
			closeResultSetAndStmt(rs, context.getLocale());
		}
	}

	/**
	 * This method finds out if an object is editable.
	 * 
	 * @param rs
	 *            result set containing the entries
	 * @return true if editable, false if not
	 * @throws SQLException
	 */
	private boolean isEditable(ResultSet rs) throws SQLException {
		String pluginId = rs
				.getString("pluginid"); //$NON-NLS-1$
		// Case-insensitive match against this collection's plugin id; rows of any other plugin are
		// read-only.
		if (pluginId.equalsIgnoreCase(getPluginId())) {
			return true;
		}
		return false;
	}

	/**
	 * Fills an entry with some entry information.
	 * 
	 * @param entryId
	 *            id of the entry document
	 * @param rs
	 *            result set containing the entries
	 * @param entry
	 *            entry with the data to be filled
	 * @throws SQLException
	 */
	protected void fillEntry(String entryId, ResultSet rs, Element entry)
			throws SQLException {
		Element content = entry.getContentElement();
		Element catalog = content.getFirstChild();
		// Expects the content element to already hold a child element.
		catalog.declareNS(ENTRY_CATALOG_NAMESPACEURI_SERVICE,
				NS_SERVICE_NAME);
		String descUrl = rs
				.getString("url"); //$NON-NLS-1$
		String showURL = "";
		if (descUrl != null) {
			showURL = (descUrl + "?action=view"); //$NON-NLS-1$
		}
		catalog.createElement(new QName("", "servicedescription", NS_SERVICE_NAME), showURL, null);
	}

	/**
	 * Closes the result set and its statement.
	 * 
	 * @param rs
	 * @param locale
	 */
	private void closeResultSetAndStmt(ResultSet rs, Locale locale) {
		if (rs != null) {
			try {
				// The statement is fetched before closing, since JDBC methods on a closed result
				// set throw. Close failures only log 1002 and are not rethrown.
				Statement stmt = rs.getStatement();
				rs.close();
				rs = null;
				if (stmt != null)
					stmt.close();
				stmt = null;
			} catch (SQLException e) {
				log.warn(CollectionHelper.getErrorMessageByCode(
						1002, locale), e);
			}
		}
	}

	/**
	 * prepare prepared statement
	 * 
	 * @param userName
	 *            User name.
	 * @param searchType
	 *            Search type.
	 * @param searchTerm
	 *            Search term.
	 * @param id
	 *            id of a single entry or null
	 * @param sorting
	 *            Sorting string. Fields to sort for.
	 * @param ascending
	 *            flag if sorting is ascending
	 * @param params
	 *            Contains optional parameters like subcollection or filter for
	 *            looking for specific values of that tags.
	 * @param fullCollectionPath
	 *            full path of the collection
	 * @return the prepared sql statement, or null if a part could not be built.
	 */
	private SQL prepareSQLStatement(String userName, String searchType,
			String searchTerm, String id, String sorting, boolean ascending,
			HashMap<String, Object> params, String fullCollectionPath) {

		CompositeSQL sql = new CompositeSQL();
		sql.add(CollectionHelper.getObjectSelectionSQL());
		SQL query = null;
		// An id wins over any search type, and only the first matching branch applies. Type names
		// match ignoring case.
		if (id != null) {
			query = CollectionHelper.getIDSelect(id);
		} else if ((searchType != null) && searchType.equalsIgnoreCase("category")) {
			query = CollectionHelper.getCategorySelect(searchTerm);
		} else if ((searchType != null) && searchType.equalsIgnoreCase("tag")) {
			query = CollectionHelper.getTagSelect(searchTerm);
		} else if ((searchType != null) && searchType.equalsIgnoreCase("user")) {
			query = CollectionHelper.getUserSelect(searchTerm, userName);
		} else if ((searchType != null) && searchType.equalsIgnoreCase("favorites")) {
			query = CollectionHelper.getFavoritesSelect(searchTerm, userName);
		} else if ((searchType != null) && searchType.equalsIgnoreCase("byurl")) {
			query = CollectionHelper.getUrlSelect(searchTerm, userName, id,
					searchType, sorting, ascending, params);
		} else {
			// These four types only set a descending default when the caller gave no sorting. An
			// explicit sorting keeps the caller's ascending flag.
			if ((searchType != null) && searchType.equalsIgnoreCase("recent")) {
				if (sorting == null) {
					sorting = "recent";
					ascending = false;
				}
			} else if ((searchType != null) && searchType.equalsIgnoreCase("top")) {
				if (sorting == null) {
					sorting = "rating";
					ascending = false;
				}
			} else if ((searchType != null)&& searchType.equalsIgnoreCase("discussed")) {
				if (sorting == null) {
					sorting = "numcomments";
					ascending = false;
				}
			} else if ((searchType != null) && searchType.equalsIgnoreCase("popular")) {
				if (sorting == null) {
					sorting = "usecount";
					ascending = false;
				}
			}
			// Null and unknown search types also land here.
			query = CollectionHelper.getPredefinedSelect(searchTerm);
		}

		// security part
		SQL acl = CollectionHelper.getACLSelect(userName);

		// saved state
		SQL saved = CollectionHelper.getSavedSelect();

		// params part;
		SQL withParams = CollectionHelper.getWithParamsSelect(params);

		// object type part
		SQL objectType = ((id == null) ? CollectionHelper.getObjectTypeSelect(fullCollectionPath)
				: new CompositeSQL());

		// Any null part aborts the whole query; callers treat null as no result.
		if ((query == null) || (acl == null) || (saved == null)
				|| (withParams == null) || (objectType == null)) {
			return null;
		}

		// Non-empty parts are joined with AND in a fixed order: query, acl, saved, params, object
		// type. Empty parts are skipped so no AND is left dangling, and WHERE is written only if
		// some part remains.
		CompositeSQL condition = new CompositeSQL();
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
		// ORDER BY is appended for id lookups too.
		sql.add(CollectionHelper.getOrderBy(searchTerm, userName, searchType, sorting,
				ascending));
		return sql;
	}
}
