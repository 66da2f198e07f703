/*
 * Builds search results as a feed of catalog entries. find obtains a prepared statement from
 * createStatement and reads result rows up to the scroll limit. For each row inside the selection
 * window, it creates an entry in the CommonMetaInfoFindContext and streams Atom and catalog XML
 * through that entry's SAX TransformerHandler. startEntry leaves each entry's content and catalog
 * elements open. After all rows are read, assignCategories and assignTags each run one batch query
 * for the collected ids, and endEntries closes the open elements last. getSearchStatement,
 * getObjectTypeSelect and getOrderBy supply the select list with its joins, the object-type filter
 * and the ORDER BY clause.
 */
package com.ibm.mashuphub.atom;

import com.ibm.mashuphub.atom.Provider.CommonMetaInfoFindContext;
import com.ibm.mashuphub.atom.Provider.CommonMetaInfoFindContext.EntryContentSAXContext;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.OneParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.DateTime;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Each instance keeps the collection name and title given at construction, plus a set of object
 * type names. find works only with a CommonMetaInfoFindContext.
 */
public class CommonMetaInfoCollectionPlugin extends SimpleSQLCollectionPlugin
{
	
	private static final String OBJECT_TYPES_LENGTH_DEBUG_MSG = "CommonMetaInfoCollectionPlugin:addObjectTypes: objectType length is ";
	private static final String UNEXPECTED_EXCEPTION_DEBUG_MSG = "Unexpected exception";
	private static final String REQUIRES_SPECIAL_SUBTYPE_OF_CONTEXT_EXCEPTION_MSG = "The CommonMetaInfoCollectionPlugin requires special subtype of find context - CommonMetaInfoFindContext";	
	private static final String UNEXPECTED_EXCEPTION_MSG = "Unexpected exception";	
	private static final String UNEXPECTED_FEED_EXCEPTION_MSG = "Unexpected exception when generating feed";
	
	
	private String name;
	private String title;
	
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Being a set, a type name added twice is held once; only addObjectTypes and removeObjectTypes
	 * change it.
	 */
	private Set<String> objectTypes = new HashSet<String>();
    
	private static Log log = LogFactory.getLog(CommonMetaInfoCollectionPlugin.class);
    /**
     * Read once when the class loads, so a later change of the log level does not change which
     * debug messages are written.
     */
    private static boolean isDebug = log.isDebugEnabled ();
    /**
     * Maps sort keys to SQL ORDER BY expressions for getOrderBy; name, title and author sort on
     * UPPER(...) so case does not affect their order. The lookup is an exact, case-sensitive match
     * on the key.
     */
    private static Map<String, String> sortMap = new HashMap<String, String>();
    static {
    	sortMap.put("version", "objects.version");
    	sortMap.put("id",  "objects.objectid");
    	sortMap.put("category", "objects.objecttype");
    	sortMap.put("name",  "UPPER(objects.title)");
    	sortMap.put("author", "UPPER(objects.creatorid)");
    	sortMap.put("description",  "objects.description");
    	sortMap.put("downloadurl", "objects.url");
    	sortMap.put("documentationurl", "objects.implementation");
    	sortMap.put("numcomments", "objectdata.numcomments");
    	sortMap.put("rating", "objectdata.rating");
    	sortMap.put("usecount",  "objectdata.hits");
    	sortMap.put("title", "UPPER(objects.title)");
    	sortMap.put("updated", "objects.timestamp");
    }

    public CommonMetaInfoCollectionPlugin(String name, String title)
	{
		this.name = name;
		this.title = title;
	}
	
	/**
	 * Adds each given name to objectTypes. An empty array only produces a debug message, and a
	 * null array throws NullPointerException when its length is read.
	 */
	public void addObjectTypes (String[] objectType) {
		if (objectType.length == 0) {
			if (isDebug) {
				log.debug (OBJECT_TYPES_LENGTH_DEBUG_MSG + objectType.length);
			}
		}
        for (int i = 0; i < objectType.length; i++) { 
        	String objectTypeName = objectType[i];
        	objectTypes.add(objectTypeName);
        }		
	}
	/**
	 * Removes each given name; names not in the set are ignored, and nothing is done once the set
	 * is already empty.
	 */
	public void removeObjectTypes (String[] objectType) {
		if (objectType.length == 0) {
			if (isDebug) {
				log.debug (OBJECT_TYPES_LENGTH_DEBUG_MSG + objectType.length);
			}
		}	
		if (objectTypes.isEmpty()) {
			return;
		}
        for (int i = 0; i < objectType.length; i++) { 
        	String objectTypeName = objectType[i];
        	objectTypes.remove(objectTypeName);
        }		
		
	}

	/** 
	 * Returns name of the resource identifying collection
	 * 
	 * @return Name of the resource identifying collection
	 */
	protected String getCollectionRequestName() 
	{
		return name;
	}

	/** 
	 * Returns title of the collection
	 * 
	 * @return Title of the collection
	 */
	protected String getCollectionTitle() 
	{
		return title;
	}
	
	/**
	 * Any context that is not a CommonMetaInfoFindContext is rejected with
	 * IllegalArgumentException before a connection is opened, so that exception is not wrapped in
	 * CollectionPluginException.
	 */
	public final void find(FindContext context) throws CollectionPluginException 	
	{
		CommonMetaInfoFindContext ctx = null;
		if (context instanceof CommonMetaInfoFindContext)
		{
			ctx = (CommonMetaInfoFindContext)context;
		}
		else
		{
			throw new IllegalArgumentException(REQUIRES_SPECIAL_SUBTYPE_OF_CONTEXT_EXCEPTION_MSG);
		}
		
		// The paging values are read from the context; rows with index below scrollTo are reported
		// as present, and only rows with selectFrom <= index < selectTo become feed entries.
		String searchTerms = context.getSearchTerms();
		String searchType = context.getSearchType();
		int selectFrom = context.getSelectFrom();
		int selectTo = context.getSelectTo();
		int scrollTo = context.getScrollTo();
		String sorting = context.getSorting();
		boolean ascending = context.isAscending();
		
		Connection connection = null;
		try
		{
			// get connection, statement and execute search
			connection = openConnection();
	        HashMap<String, Object> params = retrieveAdditionalSearchParameters(context);

			// No id is passed, so the statement covers the whole search. A null statement skips
			// the query, leaving no entries, and the connection is still closed below.
			PreparedStatement ps = createStatement(connection, searchType,
					searchTerms, null, sorting, ascending, params, context.getFullCollectionPath());
			if(ps != null)
			{
				try
				{
					ResultSet rs = ps.executeQuery();			
					try
					{
						// scan results to see some as feed entries
						for(int i = 0; i < scrollTo && rs.next(); i ++)
						{
							context.reportPresentEntry(i);
							// Example: selectFrom=10, selectTo=20, scrollTo=50 reads up to 50 rows
							// and reports each one, but builds entries only for rows 10 to 19.
							if(selectFrom <= i && i < selectTo)
							{
								String entryID = getID(rs);
								String category = getCategory(rs);
								// The collection written into the entry is the parent type that
								// CollectionDelegator finds for the row's category.
								String collection = CollectionDelegator.getInstance().findParentType(category);
								boolean editable = isEditable(rs);
								// createEntry must come first: startEntry looks up this entry's
								// handler by entryID in getEntrySAXContexts.
								ctx.createEntry(entryID, category, collection, editable);
								startEntry(ctx, entryID, rs);
							}						
						}
					}
					finally
					{
						// close resultset
						rs.close();			
					}
				}
				finally
				{
					// close statement 
					ps.close();
				}
			}
			
			// furnish information about entries added into feed
			try
			{
				// The category and tag queries run only when entries exist, so their IN lists
				// always hold at least one placeholder.
				if(ctx.getEntrySAXContexts().size() > 0)
				{
					assignCategories(ctx, connection);
					assignTags(ctx, connection);
					endEntries(ctx);
				}
			}
			catch(Exception e)
			{
				if (isDebug) {
					log.debug (UNEXPECTED_EXCEPTION_DEBUG_MSG, e);
				}
				throw new CollectionPluginException(UNEXPECTED_FEED_EXCEPTION_MSG, e);
			}
		}
		catch(SQLException e)
		{
			if (isDebug) {
				// SQL failures from opening, querying or batch lookups are reported with message
				// code 1001.
				log.debug (Provider.getErrorMessageByCode (1001, null), e);
			}
			throw new CollectionPluginException(Provider.getErrorMessageByCode (1001, null), e);
		}
		catch(Exception e)
		{
			if (isDebug) {
				log.debug (UNEXPECTED_EXCEPTION_DEBUG_MSG, e);
			}
			throw new CollectionPluginException(UNEXPECTED_EXCEPTION_MSG, e);
		}
		finally
		{
			try
			{
				// close connection
				closeConnection(connection);
			}
			catch(SQLException e)
			{
				// A failure to close is only logged with code 1002, so it does not replace an
				// exception already thrown from the try block.
				log.warn(Provider.getErrorMessageByCode(1002, null), e);				
			}
		}
	}
	
	
    /**
     * Closes, for every entry, the catalog and content elements opened by startEntry and then the
     * entry element, which startEntry itself does not open. It must run after assignCategories and
     * assignTags, which write inside the catalog element.
     */
    private void  endEntries(final CommonMetaInfoFindContext context) throws SAXException
    {
		// furnish information about entries
		// finish catalog element
		Iterator<EntryContentSAXContext> ee = context.getEntrySAXContexts().values().iterator();
		for(; ee.hasNext(); )
		{
			EntryContentSAXContext ctx = ee.next();
			ctx.getHandler().endElement(CatalogNs, CatalogTag, CatalogPrefix);
			ctx.getHandler().endElement(null, null, "content");
			ctx.getHandler().endElement(null, null, "entry");			
		}		
    }
    
    /**
     * Fetches category names for all collected entries in one query. Ordering by objectid keeps
     * each object's rows adjacent, so consecutive rows are grouped into one categories element per
     * object. Example: ids A and B give "in (?,?)"; rows A/x, A/y, B/z write categories x and y
     * under A and z under B. An object with no rows gets no categories element.
     */
    private void assignCategories(final CommonMetaInfoFindContext context, Connection connection) throws SAXException
    {
		CompositeSQL sql = new CompositeSQL();
		sql.add ("select cn.", "categoryname", ", c.", "objectid");
		sql.add (" from ", new CategoryTable().getFullTableName());
		sql.add (" c join ", new CategoryNamesTable().getFullTableName(), " cn on c.", "categoryid", " = cn.", "categoryid");
		sql.add (" where c.", "objectid");
		sql.add (" in (");
		boolean first = true;
		
		for(Iterator<String> it = context.getEntrySAXContexts().keySet().iterator(); it.hasNext(); )
		{
			final String id = it.next();
			// Only the first id uses "?" and the rest use ",?", so three ids yield "?,?,?".
			String placeholder = ",?";
			
			// bind each id through its own '?' placeholder
			if (first) {
				placeholder = "?";
			}
			sql.add (new OneParamSQL (placeholder) {
				@Override
				protected void setParam(PreparedStatement st, int i)
						throws SQLException {
					// Each anonymous piece binds its own captured id at the parameter index it is
					// handed, keeping the bindings in step with the placeholders.
					st.setString(i, id);
				}
			});
			first = false;
			
		}
		sql.add (") order by objectid");
		
		List <Map<String, String>> rows = DBHelper.executeQuery (sql, connection);
		String currID = null;
		EntryContentSAXContext ctx = null;

		// The same empty attribute set serves every categories and category element.
		AttributesImpl atts = new AttributesImpl();
		for (Map <String, String> row: rows) {
			String category = row.get ("categoryname");
			String id = row.get ("objectid");
			
			// A new id closes the previous object's categories element before opening the next
			// one; this depends on the order by objectid.
			if (!id.equals (currID)) {
				if (ctx != null) {
					ctx.getHandler().endElement(CatalogNs, CategoriesTag, CategoriesPrefix);
				}
				currID = id;
				ctx = context.getEntrySAXContexts().get(id);
				ctx.getHandler().startElement(CatalogNs, CategoriesTag, CategoriesPrefix, atts);
			}
			writeCatalogElement (ctx.getHandler(), CatalogCategory, category, atts);
		}
		// Closes the last open group; ctx is still null only when the query returned no rows, so
		// nothing was opened.
		if (ctx != null) {
			ctx.getHandler().endElement(CatalogNs, CategoriesTag, CategoriesPrefix);
		}
    }

    /**
     * Works like assignCategories but reads the tags table, grouping tag elements inside one tags
     * element per object. Ordering by objectid and then tagname sorts the tags within each object.
     */
    private void assignTags(final CommonMetaInfoFindContext context, Connection connection) throws SAXException
    {
		CompositeSQL sql = new CompositeSQL();
		sql.add ("select ", "objectid", ", ", "tagname");
		sql.add (" from ", new TagsTable().getFullTableName());
		sql.add (" where ", "objectid");
		sql.add (" in (");
		boolean first = true;
		
		for(Iterator<String> it = context.getEntrySAXContexts().keySet().iterator(); it.hasNext(); )
		{
			final String id = it.next();
			String placeholder = ",?";
			
			// bind each id through its own '?' placeholder
			if (first) {
				placeholder = "?";
			}
			sql.add (new OneParamSQL (placeholder) {
				@Override
				protected void setParam(PreparedStatement st, int i)
						throws SQLException {
					st.setString(i, id);
				}
			});
			first = false;
			
		}
		sql.add (") order by objectid, tagname");
		
		List <Map<String, String>> rows = DBHelper.executeQuery (sql, connection);
		String currID = null;
		EntryContentSAXContext ctx = null;

		AttributesImpl atts = new AttributesImpl();
		for (Map <String, String> row: rows) {
			String tag = row.get ("tagname");
			String id = row.get ("objectid");
			
			if (!id.equals (currID)) {
				if (ctx != null) {
					ctx.getHandler().endElement(CatalogNs, TagsTag, TagsPrefix);
				}
				currID = id;
				ctx = context.getEntrySAXContexts().get(id);
				ctx.getHandler().startElement(CatalogNs, TagsTag, TagsPrefix, atts);
			}
			writeCatalogElement (ctx.getHandler(), CatalogTagName, tag, atts);
		}
		if (ctx != null) {
			ctx.getHandler().endElement(CatalogNs, TagsTag, TagsPrefix);
		}
    }

	/**
	 * The result depends only on sorting. Hit and comment counts are selected only when sorting
	 * equals useCount or numComments, ignoring case. The inner join on acls with groupname
	 * 'ANONYMOUS' drops objects without such a row, and acls.r is exposed as isPublic.
	 */
	protected SQL getSearchStatement(
			String searchType,
			String sorting)
	{
        String sql = "select objects.version, objects.title as name, objects.creatorid as author, objects.description, objects.objecttype as category, objects.timestamp, objects.url, objects.objectid, ";
        if (sorting != null && sorting.equalsIgnoreCase ("numComments"))
        	sql += "objectdata.numcomments, ";
        if (sorting != null && sorting.equalsIgnoreCase ("useCount"))       	
        	sql += "objectdata.hits, ";
        sql += "objectdata.rating, objects.pluginid, objects.mimetype, acls.r as isPublic, objects.uuid from objects INNER JOIN objectdata ON (objectdata.objectid = objects.objectid) INNER JOIN acls ON (acls.objectid = objects.objectid and acls.groupname = 'ANONYMOUS') ";
        return new PlainSQL(sql);
	}

	/**
	 * Writes the entry's author, title, summary and updated elements. It then opens content and
	 * catalog and writes the catalog fields from the current row, leaving both elements open for
	 * the category, tag and closing steps.
	 */
	private void startEntry(CommonMetaInfoFindContext context,
			String entryID,	ResultSet rs) throws SQLException, SAXException
    {
		String sorting = context.getSorting();
		TransformerHandler hd = context.getEntrySAXContexts().get(entryID).getHandler();
		
		// add feed entry details 
		addAuthor(hd,"InfoSphere MashupHub Search Feed");
		
		// The same attribute set, type="text", is reused for title and summary, then cleared
		// before content is opened.
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute(null, null, "type", "STRING", "text");
		writeElement (hd, "title", "Entry " + rs.getString("name"), atts);
		
		writeElement (hd, "summary", rs.getString("description"), atts);
		DateTime dateFormatter = context.getFactory().newUpdated();
		// The timestamp column is treated as seconds and multiplied by 1000 for the millisecond
		// Date; for example 1,200,000,000 becomes 1,200,000,000,000.
		dateFormatter.setDate(new Date(1000L * rs.getLong("timestamp")));
		writeElement (hd, "updated", dateFormatter.getString(), null);
		
		// add meta information
		atts.clear();
		atts.addAttribute(null, null, "type", "STRING", "application/xml");
		hd.startElement (null, null, "content", atts);
		hd.startElement(CatalogNs, CatalogTag, CatalogPrefix, null);
		writeCatalogElement(hd, CatalogVersion, rs.getString("version"), null);
		writeCatalogElement(hd, CatalogName, rs.getString("name"), null);
		writeCatalogElement(hd, CatalogAuthor, rs.getString("author"), null);
		writeCatalogElement(hd, CatalogDescription, rs.getString("description"), null);
		writeCatalogElement(hd, CatalogRating, rs.getString("rating"), null);
		// The hits column exists in the result only under useCount sorting, which is the same
		// condition getSearchStatement uses to select it; numComments below follows the same rule.
		if (sorting != null && sorting.equalsIgnoreCase ("useCount"))
			writeCatalogElement(hd, CatalogUseCount, rs.getString("hits"), null);
		writeCatalogElement(hd, CatalogDateModified, rs.getString("timestamp"), null);
		if (sorting != null && sorting.equalsIgnoreCase ("numComments"))
			writeCatalogElement(hd, CatalogNumComments, rs.getString("numcomments"), null);
		
		String objectId = rs.getString("objectid");
		String pluginId = rs.getString("pluginid");
		String category = rs.getString("category");

		// A definitionURL element is written only for mashuppage objects, and only when the plugin
		// data holds a non-empty value.
		if("mashuppage".equals(category))
		{
			String definitionUrl = new PlugindataTable().getAttribute(objectId, pluginId, "definitionUrl");
			if(definitionUrl!=null && !"".equals(definitionUrl))
			{
				writeCatalogElement (hd, CatalogDefinitionURL, definitionUrl, null);
			}
		}
		
		boolean isPublic = rs.getBoolean("isPublic");  // If 0, it's private
		String serverName = Util.getServerName();
		String contextPath = null;
		String dUrl = rs.getString ("url");
		
		// The context path comes from the Abdera request held by the find context.
		if (context != null){
			AbderaContext abderaContext = context;
			RequestContext request = abderaContext.getRequest();
			
			contextPath = request.getContextPath();
		}
		else{
			log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}
		
  		// When a server name is known, the download URL is rebuilt from the server, context path,
  		// entry id, plugin id, HTTPS flag and public flag, with all stored parameters appended.
  		// Otherwise the url column is used, and null becomes an empty string.
  		if (serverName != null){
  			// Now add the parameters
  			dUrl = ObjectHelper.appendParamsToURL(
  					ObjectHelper.generateExtenalURLWithoutParams(serverName, contextPath, entryID,  rs.getString("pluginid"), PlatformObjects.isRequestHttps(),isPublic),
  					new ParametersTable().getAllParameters(entryID));
  		}
		
		writeCatalogElement (hd, CatalogDownloadURL, dUrl == null ? "" : dUrl, null);
		
		// Permission defaults to read; it becomes edit only for an authenticated user whom
		// AclManager allows to edit this object.
		String permission = "";
 		permission = CatalogPermissionRead;
		if (UserManager.isAuthenticated())
		{
			String username = UserManager.getUserLogin();
			if (AclManager.getInstance().canUserEditObject(entryID, username))
				permission = CatalogPermissionEdit;
		}
		writeCatalogElement (hd, CatalogPermission, permission, null);
    }
	
	/**
	 *   Insert any meta data related to the objects to the output
	 */
	private void addObjectMeta( TransformerHandler hd, String objectID, String pluginID  ) throws SAXException
	{
		// Get contents of the meta table from the DB
		List<Map<String,String> > metadataList = null;
		
		ObjectmetaTable metadataTable = new ObjectmetaTable();
		metadataList = metadataTable.getAllMetadata(objectID);

		boolean hasMeta = (metadataList!= null && metadataList.size() > 0);
		
		if( hasMeta )
		{	
			hd.startElement(CatalogNs, CatalogObjectMetaTag, CatalogObjectMetaPrefix, null);
			
			if( metadataList!= null)
			{
				// Write out each <metadata name="" label="" value=""/>
				AttributesImpl metaattrs = new AttributesImpl();
				
				for( Iterator<Map<String,String> > it = metadataList.iterator(); it.hasNext();  )
				{
					Map<String,String> map = it.next();
					String metaname = map.get("name");
					String metalabel = map.get("label");
					String metaval = map.get("value");
					
					// add meta data entry
					metaattrs.clear();
					metaattrs.addAttribute (null, null, CatalogNameAttr, "STRING", metaname);
					metaattrs.addAttribute (null, null, CatalogLabelAttr, "STRING", metalabel);
					metaattrs.addAttribute (null, null, CatalogValueAttr, "STRING", metaval);

					
					writeCatalogElement(hd, CatalogMetaTag, null, metaattrs );
				}
			}
			
			hd.endElement(CatalogNs, CatalogObjectMetaTag, CatalogObjectMetaPrefix);
		}
		
	}
	
	/**
	 * Writes one element in the catalog namespace with qualified name "catalog:" plus the element
	 * name. Null text gives an empty element, and atts may be null.
	 */
	private void writeCatalogElement(TransformerHandler hd, String elementName, String text, AttributesImpl atts) throws SAXException
	{
		hd.startElement (CatalogNs, elementName, CatalogTag + ":" + elementName, atts);
		if (text != null)
		{
			char[] value = text.toCharArray();
			hd.characters (value, 0, value.length);
		}
		hd.endElement (CatalogNs, elementName, CatalogTag + ":" + elementName);		
	}
	
	/**
	 * Same as writeCatalogElement but with no namespace, so the qualified name is the bare element
	 * name.
	 */
	private void writeElement(TransformerHandler hd, String elementName, String text, AttributesImpl atts) throws SAXException
	{
		hd.startElement (null, null, elementName, atts);
		if (text != null)
		{
			char[] value = text.toCharArray();
			hd.characters (value, 0, value.length);
		}
		hd.endElement (null, null, elementName);		
	}
	
	/**
	 * Writes an author element with a single name child holding the given text.
	 */
	private void addAuthor(TransformerHandler hd, String text) throws SAXException
	{
		hd.startElement (null, null, "author", null);
		hd.startElement (null, null, "name", null);
		if (text != null)
		{
			char[] value = text.toCharArray();
			hd.characters (value, 0, value.length);
		}
		hd.endElement (null, null, "name");
		hd.endElement (null, null, "author");
	}
	
	protected void fillEntry(AbderaContext context,
			Factory factory, ResultSet rs, Entry entry) throws SQLException
	{
		
	}
	
	
	/**
	 * For the collection path "ui.all" this returns an empty CompositeSQL, applying no type
	 * filter. It returns null when the path has no subcollections. Otherwise it returns a
	 * parenthesized OR over the subcollection types, plus a plugin id condition when the
	 * collection has one.
	 */
	protected SQL getObjectTypeSelect(final String searchTerm,
			final String userName, final String type, final String id,
			String sorting, boolean ascending, HashMap<String, Object> params,
			final String fullCollectionPath)
	{
		final CompositeSQL sql = new CompositeSQL ();

		if (fullCollectionPath.equalsIgnoreCase("ui.all"))
			return sql;	
			
        ArrayList<String> types = CollectionDelegator.getInstance().findSubCollections(fullCollectionPath);
        if (types.isEmpty()) return null;

        final int size = types.size();

        sql.add (" ( ");
        sql.add (new SQL () {
        	@Override
        	public boolean hasParams() {return true;}

			@Override
			public String text() {
				// One placeholder per type. Example: three types give "objects.objecttype = ? OR
				// objects.objecttype = ? OR objects.objecttype = ?".
				String ssql = "objects.objecttype = ?";
				for (int i = 1; i < size; i++) {
					ssql += " OR objects.objecttype = ?";
				}
				return ssql;
			}

			@Override
			public int setParams(PreparedStatement st, int i) throws SQLException {
		        // Binds the types in list order starting at i and returns the next free index, so
		        // later pieces continue the numbering.
		        for (String type : types)
		        	st.setString(i++, type);
				return i;
			}
			public boolean isEmpty () {return false;}
			@Override
			public String toString () {return text ();}
    	});
        sql.add (" ) ");
        String pluginId = CollectionDelegator.getInstance().findPluginId(fullCollectionPath);
        if (pluginId != null) sql.add (new IntParamSQL (" AND objects.pluginid = ? ", pluginId));

        return sql;
	}
	/**
	 * A null sorting falls back to "title", which becomes UPPER(objects.title). A key missing from
	 * sortMap yields an empty clause. Example: sorting "rating" with ascending false gives " ORDER
	 * BY objectdata.rating DESC".
	 */
	protected SQL getOrderBy(
			String searchTerm, String userName, String type, String id, 
			String sorting, boolean ascending, HashMap<String, Object> params)
	{
		String sort = null;
		if (sorting == null)
			sorting = "title";
		sort = sortMap.get(sorting);
		if (sort != null){
			if ( ascending )
				return new PlainSQL (" ORDER BY " + sort + " ASC");
			else
				return new PlainSQL (" ORDER BY " + sort + " DESC");
		}
		return new PlainSQL("");
	}
	

	
	/**
	 * Namespace of the catalog elements written inside each entry's content; their qualified names
	 * all use the "catalog:" prefix, and the root element is "catalog:catalog".
	 */
	private static final String CatalogNs = "http://www.vendor.example/xmlns/atom/opensearch/catalog/1.0/";
	private static final String CatalogTag = "catalog";
	private static final String CatalogPrefix = CatalogTag + ":" + CatalogTag;

	private static final String CatalogVersion = "version";
	private static final String CatalogName = "name";
	private static final String CatalogAuthor = "author";
	private static final String CatalogCategory = "category";
	private static final String CatalogTagName = "tag";
	private static final String CatalogDescription = "description";
	private static final String CatalogDownloadURL = "downloadURL";
	private static final String CatalogDefinitionURL = "definitionURL";
	private static final String CatalogRating = "rating";
	private static final String CatalogUseCount = "useCount";
	private static final String CatalogDateModified = "dateModified";
	private static final String CatalogObjectMetaTag = "objectmeta";
	private static final String CatalogObjectMetaPrefix = CatalogTag + ":" + CatalogObjectMetaTag;
	private static final String CatalogMetaTag = "metadata";
	private static final String CatalogNameAttr = "name";
	private static final String CatalogLabelAttr = "label";
	private static final String CatalogValueAttr = "value";
	private static final String CatalogNumComments = "numComments";

	/**
	 * Wrapper elements that assignCategories and assignTags open once per object around its
	 * category and tag elements.
	 */
	private static final String CategoriesTag = "categories";
	private static final String CategoriesPrefix = CatalogTag + ":" + CategoriesTag;
	private static final String TagsTag = "tags";
	private static final String TagsPrefix = CatalogTag + ":" + TagsTag;

	/**
	 * Values written in the permission element by startEntry.
	 */
	private static final String CatalogPermission = "permission";
	private static final String CatalogPermissionEdit = "edit";
	private static final String CatalogPermissionRead = "read";

}
