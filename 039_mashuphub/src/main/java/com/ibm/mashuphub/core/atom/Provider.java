package com.ibm.mashuphub.core.atom;

import com.ibm.mashuphub.atom.CollectionMetaInfo;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.atom.Parameters;
import com.ibm.mashuphub.core.atom.document.Element;
import com.ibm.mashuphub.core.atom.document.ErrorDocument;
import com.ibm.mashuphub.core.atom.document.FeedDocument;
import com.ibm.mashuphub.core.atom.document.RequestDocument;
import com.ibm.mashuphub.core.atom.document.XMLDocument;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;
import com.ibm.mashuphub.core.extension.CollectionException;
import com.ibm.mashuphub.core.extension.ICreateContext;
import com.ibm.mashuphub.core.extension.IDeleteContext;
import com.ibm.mashuphub.core.extension.IFindByIdContext;
import com.ibm.mashuphub.core.extension.IFindContext;
import com.ibm.mashuphub.core.extension.IUpdateContext;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.xml.namespace.QName;

import org.apache.abdera.Abdera;
import org.apache.abdera.factory.Factory;
import org.apache.abdera.i18n.iri.IRI;
import org.apache.abdera.model.Categories;
import org.apache.abdera.model.Category;
import org.apache.abdera.model.Collection;
import org.apache.abdera.model.DateTime;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Service;
import org.apache.abdera.model.Workspace;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;
import com.ibm.mashuphub.atom.AbstractProvider;
import org.apache.abdera.protocol.server.context.AbstractResponseContext;
import org.apache.abdera.protocol.server.context.BaseResponseContext;
import org.apache.abdera.protocol.server.context.EmptyResponseContext;
import org.apache.abdera.util.AbstractWriter;
import org.apache.abdera.writer.Writer;
import org.apache.abdera.writer.WriterOptions;
import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Atom provider.
 */

public class Provider extends AbstractProvider 
	implements org.apache.abdera.protocol.server.Provider {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	public static final String CATALOG_NS = "http://www.vendor.example/opensearch/1.0";
	public static final String CATALOG_PREFIX = "catalog";
	public static final String AUTHOR = "InfoSphere MashupHub Search Feed";
	private static final int FIND_ALL = Integer.MAX_VALUE;

	/**
	 * 
	 * Create collection context implementation
	 * 
	 *
	 */
	private class CreateContext implements ICreateContext {
		private final Log log = LogFactory.getLog(CreateContext.class);
		private RequestContext request;
		private String id;
		private String category;
		private Entry entry;
		private ResponseContext responseContext;
		private String fullCollectionPath;
		private RequestDocument requestDocument;
		private XMLDocument xmlDocument;
		/**
		 * Only the find, find-by-id and delete paths of Provider check this flag.
		 */
		private boolean delegate = false;
		
		public void delegateAction() {
			delegate = true;
		}

		public void resetDelegation() {
			delegate = false;
		}

		public boolean shouldDelegate() {
			return delegate;
		}

		public String getFullCollectionPath() {
			return fullCollectionPath;
		}

		/**
		 * Constructor of the create context
		 * @param request - request context
		 * @param id - id to create
		 * @param category - collection type
		 * @param entry - input entry
		 */
		public CreateContext(RequestContext request, String id, String category, Entry entry) {
			this.id = id;
			this.category = category;
			this.entry = entry;
			this.request = request;
			// initializing request and response abstract internal data model
			requestDocument = new RequestDocument(new AbderaRequestEntry(entry));
			xmlDocument = new XMLDocument(request);
			Parameters parameters = Parameters.parameters(request);
			// The path is fixed when the context is built. Delegation reuses this context, so
			// parents also see the requested collection here, not their own.
			this.fullCollectionPath = parameters.getCollection(); 
		}
		
		//////////////////////////////////////
		// collection API context methods
		
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (xmlDocument != null) {
				// Without a reported error, the serialized document is answered with status 200 here.
				StringResponseContext rc = new StringResponseContext(xmlDocument.serialize(), 200);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				return rc;
			} else {
				// error happens
				return Provider.this.reportError(request, 500, 930); 
			}
		}

		public RequestDocument getRequestDocument() {
			return requestDocument;
		}

		public XMLDocument getXMLDocument() {
			return xmlDocument;
		}

		public String createAttachmentURL(String id, String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters.getCollection(), id, attachmentId);
		}
		 
		public String getCategory() {
			return category;
		}
		
		public String getId() {
			return id;
		}

		public RequestEntry getInputEntry() {
			return new AbderaRequestEntry(this.entry);
		}

		public void reportError(int code, String message) {
			if(log.isInfoEnabled()) {
				log.info("error repoted by collection provider: " + 
						code + " message: " + message);				
			}
			// Only the first reported error is kept. Later reports are logged but do not replace
			// it.
			if(responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		public Locale getLocale() {
			return Provider.getRequestLocale(request);
		}		
	}
	
	/**
	 * 
	 * Update collection context implementation
	 * 
	 *
	 */
	private class UpdateContext implements IUpdateContext {
		private final Log log = LogFactory.getLog(UpdateContext.class);
		private RequestContext request;
		private String id;
		private String category;
		private Entry entry;
		private ResponseContext responseContext;
		private String fullCollectionPath;
		private XMLDocument xmlDocument;
		private RequestDocument requestDocument;
		private boolean delegate = false;
		
		public void delegateAction() {
			delegate = true;
		}

		public void resetDelegation() {
			delegate = false;
		}

		public boolean shouldDelegate() {
			return delegate;
		}

		public String getFullCollectionPath() {
			return fullCollectionPath;
		}		

		/**
		 * Constructor of the update context
		 * @param request - request context
		 * @param id - id to update
		 * @param category - collection type
		 * @param entry - input entry
		 */
		public UpdateContext(RequestContext request, String id, String category, Entry entry) {
			this.id = id;
			this.entry = entry;
			this.request = request;
			this.category = category;
			// initializing request and response abstract internal data model
			this.requestDocument = new RequestDocument(new AbderaRequestEntry(entry));
			this.xmlDocument = new XMLDocument(request);
			Parameters parameters = Parameters.parameters(request);
			this.fullCollectionPath = parameters.getCollection(); 
		}
		
		//////////////////////////////////////
		// collection API context methods
		
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (xmlDocument != null) {
				StringResponseContext rc = new StringResponseContext(xmlDocument.serialize(), 200);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				// Unlike create, find and find-by-id, update sets the atom content type and a
				// charset header itself.
				rc.setContentType("application/atom+xml");
				rc.setHeader("charset", "UTF-8");
				return rc;
			} else {
				// error happens
				return Provider.this.reportError(request, 500, 931); 
			}
		}

		public RequestDocument getRequestDocument() {
			return requestDocument;
		}

		public XMLDocument getXMLDocument() {
			return xmlDocument;
		}

		public String createAttachmentURL(String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters.getCollection(), id, attachmentId);
		}
		 
		public String getCategory() {
			return category;
		}
		
		public String getId() {
			return id;
		}

		public RequestEntry getInputEntry() {
			return new AbderaRequestEntry(this.entry);
		}

		public void reportError(int code, String message) {
			if(log.isInfoEnabled()) {
				log.info("error repoted by collection provider: " + 
						code + " message: " + message);				
			}
			if(responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		public Locale getLocale() {
			return Provider.getRequestLocale(request);
		}
	}
	
	/**
	 * 
	 * FindById collection context implementation
	 * 
	 *
	 */
	private class FindByIdContext implements IFindByIdContext {
		private final Log log = LogFactory.getLog(FindByIdContext.class);
		private RequestContext request;
		private String id;
		private ResponseContext responseContext;
		private String fullCollectionPath;
		private XMLDocument xmlDocument;
		private boolean delegate = false;
		
		public void delegateAction() {
			delegate = true;
		}

		public void resetDelegation() {
			delegate = false;
		}

		public boolean shouldDelegate() {
			return delegate;
		}

		public String getFullCollectionPath() {
			return fullCollectionPath;
		}		

		
		/**
		 * Constructor of the find by id context
		 * @param request - request context
		 * @param id - id to find
		 */
		public FindByIdContext(RequestContext request, String id) {
			this.id = id;
			this.request = request;
			// initializing response abstract internal data model
			this.xmlDocument = new XMLDocument(request);
			Parameters parameters = Parameters.parameters(request);
			this.fullCollectionPath = parameters.getCollection(); 
		}
		
		//////////////////////////////////////
		// collection API context methods
		
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (xmlDocument != null) {
				StringResponseContext rc = new StringResponseContext(xmlDocument.serialize(), 200);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				return rc;
			} else {
				// error happens
				return Provider.this.reportError(request, 500, 1005); 
			}
		}

		public XMLDocument getXMLDocument() {
			return xmlDocument;
		}

		public String createAttachmentURL(String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters.getCollection(), id, attachmentId);
		}
		 
		public String getId() {
			return id;
		}

		public void reportError(int code, String message) {
			if(log.isInfoEnabled()) {
				log.info("error repoted by collection provider: " + 
						code + " message: " + message);				
			}
			if(responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		public Locale getLocale() {
			return Provider.getRequestLocale(request);
		}
	}
	
	/**
	 * 
	 * Find collection context implementation
	 * 
	 *
	 */
	private class FindContext implements IFindContext {
		private RequestContext request;
		private ResponseContext responseContext;
		
		private int scrollTo;
		private int selectFrom;
		private int selectTo;
		private String searchType;
		private String searchTerms;
		
		/**
		 * -1 means no entry has been reported yet.
		 */
		private int presentEntry = -1;
		private String title;
		private String sorting;
		private boolean ascending;
		
		private String fullCollectionPath;
		private FeedDocument feedDocument;
		private boolean delegate = false;
		
		public void delegateAction() {
			delegate = true;
		}

		public void resetDelegation() {
			delegate = false;
		}

		public boolean shouldDelegate() {
			return delegate;
		}

		public String getFullCollectionPath() {
			return fullCollectionPath;
		}		

		public String getParameter(String key) {
			return request.getParameter(key);
		}
		
		/**
		 * Constructor of the find context
		 * @param request - request context
		 * @param title - title
		 * @param searchType - search type
		 * @param searchTerms - search terms
		 */
		public FindContext(RequestContext request, String title, String searchType, String searchTerms, int selectFrom, int selectTo, int scrollTo, String sorting, boolean ascending) {
			this.request = request;
			this.searchType = searchType;
			this.searchTerms = searchTerms;
			this.selectFrom = selectFrom;
			this.selectTo = selectTo;
			this.scrollTo = scrollTo;
			this.title = title;
			this.sorting = sorting;
			this.ascending = ascending;
			
			// initializing response abstract internal data model
			this.feedDocument = new FeedDocument(request); 
			Parameters parameters = Parameters.parameters(request);
			this.fullCollectionPath = parameters.getCollection(); 
		}
		
		//////////////////////////////////////
		// collection API context methods

		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (feedDocument != null) {
				fillDefaultElements();
				StringResponseContext rc = new StringResponseContext(feedDocument.serialize(), 200);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				return rc;
			} else {
				// error happens
				return Provider.this.reportError(request, 500, 1005); 
			}
		}

		/**
		 * Fill default feed elements: namespaces, id, paging links, updated, title, author and the opensearch values
		 */
		private void fillDefaultElements() {
			// declaration of the namespaces
			feedDocument.declareNS("http://a9.com/-/spec/opensearch/1.1/", "os");
			feedDocument.declareNS(CATALOG_NS, CATALOG_PREFIX);
			
			Parameters parameters = Parameters.parameters(request);

			// id
			feedDocument.setId(Parameters.createCollectionURI(request, parameters.getCollection()));

			// link that must be filled
			feedDocument.addLink(Parameters.createURI(request, parameters), "self");
			
			// we've got some processed entries
			int totalEntries = presentEntry + 1;
			// The floor of 1 keeps count=0 from giving a zero page size, which the previous-link
			// arithmetic divides by. Without a count parameter selectTo is FIND_ALL, so the page
			// size becomes FIND_ALL minus selectFrom.
			int pageSize = Math.max(1, selectTo - selectFrom);

			String nextLink = null;
			String prevLink = null;
			
			// generation of the links
			// Generate prev link
			if (selectFrom > 0 && totalEntries > 0) {
				// Example: selectFrom=20, selectTo=30 (pageSize 10) and 15 results give start
				// index ((15-1)/10)*10 = 10. The previous link then points at the last page that
				// has results.
				if (totalEntries < selectFrom) {
					// the number of search results is less than the index of the first search result,
					// so generate the page with the largest remaining number of search results
					parameters.setStartIndex(((totalEntries-1)/pageSize) * pageSize);
					parameters.setCount(pageSize);
				} else if ((selectFrom - pageSize) < 0){
					// the number of modules after this point is less than pageSize; generate the first page
					parameters.setStartIndex(0);
					parameters.setCount(pageSize);
				} else {
					// Example: selectFrom=30 with pageSize 10 gives start index 20.
					parameters.setStartIndex(selectFrom - pageSize);
					parameters.setCount(pageSize);
				}
				prevLink = Parameters.createURI(request, parameters);
			}
			
			if (log.isDebugEnabled()) {
				log.debug("prevLink=" + prevLink);
			}
			
			// A next link is offered only when more entries were reported than this page ends at,
			// and it starts at selectTo. With FIND_ALL as selectTo this never happens. Example: 15
			// results on page 0..10 give a next page starting at 10.
			if (totalEntries > selectTo) {
				parameters.setStartIndex(selectTo);
				parameters.setCount(pageSize);
				nextLink = Parameters.createURI(request, parameters);
			}

			if (log.isDebugEnabled()) {
				log.debug("nextLink=" + nextLink);
			}
			
			// fills prev and next links (if applicable)
			if (prevLink != null)
				feedDocument.addLink(prevLink, "previous");
			if (nextLink != null)
				feedDocument.addLink(nextLink, "next");
			
			// updated author title
			DateTime updated = request.getAbdera().getFactory().newUpdated();
			// The feed's updated time is the time of this response, not of any entry.
			updated.setDate(new Date());
			feedDocument.getElement("updated").get(0).setText(updated.getText());
			feedDocument.getElement("title").get(0).setText(this.title);
			feedDocument.getElement("author").get(0).getFirstChild().setText(AUTHOR);

			// total results
			(feedDocument.getElement("startIndex").get(0)).setText(Integer.toString(selectFrom));
			feedDocument.getElement("itemsPerPage").get(0).setText(Integer.toString(pageSize));
			feedDocument.getElement("totalResults").get(0).setText(Integer.toString(totalEntries));
			
			// opensearch's query element
			Element query = feedDocument.getElement("Query").get(0);
			query.setAttribute("role", "request");
			// A missing search term is written as an empty attribute.
			query.setAttribute("searchTerms", searchTerms == null ? "" : searchTerms);
			query.setAttribute(new QName("", "searchType", CATALOG_PREFIX), searchType);
			query.setAttribute(new QName("", "collection", CATALOG_PREFIX), parameters.getCollection()); // just for the reference
		}
		
		public FeedDocument getFeedDocument() {
			return feedDocument;
		}

		public String createAttachmentURL(String id, String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters.getCollection(), id, attachmentId);
		}

		public void reportError(int code, String message) {
			// Only the first reported error is kept. Unlike the other contexts, reports are not
			// logged here.
			if (responseContext == null) {
				responseContext = Provider.this.reportError(request, 500, code, message);
			}
		}

		public int getScrollTo() {
			return scrollTo;
		}

		public String getSearchTerms() {
			return searchTerms;
		}

		public String getSearchType() {
			return searchType;
		}

		public int getSelectFrom() {
			return selectFrom;
		}

		public int getSelectTo() {
			return selectTo;
		}

		public void reportPresentEntry(int index) {
			// Keeps the highest index seen, so reports may repeat or arrive in any order. The feed
			// total is this value plus one.
			presentEntry = Math.max(index, presentEntry);
		}

		public boolean isAscending() {
			return ascending;
		}

		public String getSorting() {
			return this.sorting;
		}

		public Locale getLocale() {
			return Provider.getRequestLocale(request);
		}		
	}

	/** 
	 * Delete collection context implementation
	 */
	private class DeleteContext implements IDeleteContext {
		private final Log log = LogFactory.getLog(DeleteContext.class);
		private RequestContext request;
		private String id;
		private ResponseContext responseContext;
		private String fullCollectionPath;
		private boolean delegate = false;
		
		public void delegateAction() {
			delegate = true;
		}

		public void resetDelegation() {
			delegate = false;
		}

		public boolean shouldDelegate() {
			return delegate;
		}

		public String getFullCollectionPath() {
			return fullCollectionPath;
		}		

		public ResponseContext getResponseContext() {
			// An error reported through reportError takes the place of the empty 204.
			if(responseContext != null)
				return responseContext;
			else // no error was reported: no content
				return new EmptyResponseContext(204);
		}
		
		/**
		 * Constructor of the delete context
		 * @param request - request context
		 * @param id - id to delete
		 */
		public DeleteContext(RequestContext request, String id) {
			this.id = id;
			this.request = request;
			
			Parameters parameters = Parameters.parameters(request);
			this.fullCollectionPath = parameters.getCollection(); 
		}

		public String getId() {
			// Reading the id clears any error reported before it. Only errors the plugin reports
			// after it has read the id decide the response; with none, getResponseContext answers
			// 204.
			responseContext = null; // no content code as collection will set if there is an error
			return id;
		}

		public void reportError(int code, String message) {
			if(log.isInfoEnabled()) {
				log.info("error repoted by collection provider: " + 
						code + " message: " + message);				
			}
			// Only the first reported error is kept. Later reports are logged but do not replace
			// it.
			if(responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		public Locale getLocale() {
			return Provider.getRequestLocale(request);
		}
	}
	
	class StringResponseContext extends AbstractResponseContext {
		// default mime type for the output
		private static final String DEFAULT_MIME_TYPE = "application/xml;charset=UTF-8";
		private final Log log = LogFactory.getLog(StringResponseContext.class);
		private String text = null;

		/**
		 * Constructor
		 */
		public StringResponseContext(String text, int responseCode) {
			this.text = text;
			setStatus(responseCode);
			setStatusText("OK");
		}
		
		/* (non-Javadoc)
		 * @see org.apache.abdera.protocol.server.ResponseContext#hasEntity()
		 */
		public boolean hasEntity() {
			// Null or empty text counts as no entity.
			return (text != null && text.length() > 0);
		}

		/* (non-Javadoc)
		 * @see org.apache.abdera.protocol.server.ResponseContext#writeTo(java.io.OutputStream)
		 */
		public void writeTo(OutputStream arg0) throws IOException {
			// The text is always written as UTF-8 bytes. The Abdera writer passed to the overloads
			// below is ignored.
			arg0.write(this.text.getBytes("UTF-8"));
		}

		/* (non-Javadoc)
		 * @see org.apache.abdera.protocol.server.ResponseContext#writeTo(java.io.Writer)
		 */
		public void writeTo(java.io.Writer arg0) throws IOException {
			arg0.write(this.text);
		}

		/* (non-Javadoc)
		 * @see org.apache.abdera.protocol.server.ResponseContext#writeTo(java.io.OutputStream, org.apache.abdera.writer.Writer)
		 */
		public void writeTo(OutputStream arg0, Writer arg1) throws IOException {
			this.writeTo(arg0);
		}

		/* (non-Javadoc)
		 * @see org.apache.abdera.protocol.server.ResponseContext#writeTo(java.io.Writer, org.apache.abdera.writer.Writer)
		 */
		public void writeTo(java.io.Writer arg0, Writer arg1) throws IOException {
			this.writeTo(arg0);
		}

		/**
		 * @see org.apache.abdera.protocol.server.ResponseContext#getContentType()
		 */
		public MimeType getContentType() {
			try {
				return new MimeType(DEFAULT_MIME_TYPE);
			} catch (MimeTypeParseException e) {
				log.warn(getErrorMessageByCode(945, null), e);
				return null;
			}
		}

	}
	// End inner classes /////////////////////////////

	private static final Log log = LogFactory.getLog(Provider.class);
	public static final String WORKSPACE_TITLE = "InfoSphere MashupHub";
	private static final String WRITER_NAME = "prettyxml";
	private static final String URN_PREFIX = "urn:id:";
	private static com.ibm.mashuphub.atom.Provider depricatedCollectionProvider;
	
	/** Constructor */
	public Provider() {
		super(10);
		// The deprecated provider is held in a static field. Each new Provider replaces the one
		// shared by all instances.
		depricatedCollectionProvider = new com.ibm.mashuphub.atom.Provider();
	}
	
	/**
	 * Fills list of collections metadata
	 * @param request - request context
	 * @return list of collections metadata
	 */
	private Document<Service> getServiceDoc(RequestContext request) {
		if (log.isTraceEnabled())log.trace("getServiceDoc called");
		Factory factory = request.getAbdera().getFactory();
        Service service = factory.newService();
        Workspace workspace = service.addWorkspace(WORKSPACE_TITLE);
        Map<String, ? extends CollectionPlugin> collections = this.getRequestName2Collection(request);
        if (log.isDebugEnabled()) {
        	log.debug("req. name -> collections: " + collections);
        }
        // Each plugin becomes one collection, with its URI built from the plugin's request name.
        for(CollectionPlugin cp : collections.values()) {
        	CollectionMetaInfo metaInfo = cp.getMetaInfo();
        	if (log.isDebugEnabled()) {
        		log.debug("Collection metainfo: " + metaInfo);
        	}
        	Collection collection = workspace.addCollection(metaInfo.getTitle(), Parameters.createCollectionURI(request, metaInfo.getRequestName()));
        	collection.setAcceptsEntry(); // we can add entries to the collection
        	Categories categoriesElement = collection.addCategories();
        	for(String c : metaInfo.getCategories())
        		categoriesElement.addCategory(c);
        	categoriesElement.setFixed(false); // we can add categories			
        }
		return service.getDocument();
	}
	
	/**
	 * Gets the map of request name that maps to the CollectionPlugin
	 * Here, it retrieves all the existing collection providers by the PluginHelper class.
	 * @param request - request context
	 * @return map of names for collections
	 */
	protected Map<String, ? extends CollectionPlugin> getRequestName2Collection(RequestContext request) {
		return PluginHelper.getCollectionPlugins();
	}

	/**
	 * Returns a collection adapter by the request context
	 * First, it retrieves the collection name, then it retrieves the collection provider from the above collection.
	 * The CollectionAdapter is constructed around the found provider and returned.
	 * @param request - request context
	 * @return collection adapter
	 */
	protected CollectionAdapter resolveCollectionPlugin(RequestContext request) {
		String targetPath = request.getTargetPath();
		if (log.isDebugEnabled()) {
			log.debug("Targer path: " + targetPath);
		}
		// determine collection
		Parameters parameters = Parameters.parameters(request);
		String collectionRequestName = parameters.getCollection();
		if (log.isDebugEnabled()) {
			log.debug("Collection req. name: " + collectionRequestName);
		}
		Map<String, ? extends CollectionPlugin> collections = this.getRequestName2Collection(request);
        if (log.isDebugEnabled()) {
        	log.debug("req. name -> collection plugin map:" + collections);
        }
        CollectionPlugin cp = collections.get(collectionRequestName);
        if (cp == null)
        	log.info("There is no collection plugin found for collection reg. name" + collectionRequestName);
		// This method never returns null. A missing plugin is only logged, and the adapter is
		// still built.
		return new CollectionAdapter(cp, "0");
	}

	/**
	 * Returns a collection adapter by the request context taking into account the category for the entry.
	 * First the collection name and the category are determined from the request,
	 * then the collection delegator looks up the plug-in for the composed name.
	 * @param request - request context
	 * @return collection or null
	 */
	protected CollectionAdapter resolveDelegatedCollectionPlugin(RequestContext request) {
		// determine collection
		Parameters parameters = Parameters.parameters(request);
		String collectionRequestName = parameters.getCollection();
		if (log.isDebugEnabled()) {
			log.debug("Collection req. name: " + collectionRequestName);
		}
        // Names containing "ui." skip the category lookup and are resolved by the plain request
        // name through resolveCollectionPlugin.
        if(collectionRequestName.contains("ui.")) // UI widget requests a collection
        	return resolveCollectionPlugin(request);
        
		String category = null; // if category was not defined
		// the category is taken from the entry
        try {		
    		Document<Entry> entryDocument = request.getDocument();
        	Entry entry = entryDocument.getRoot();
        	List<Category> categories = entry.getCategories();
        	// A category is taken only when the entry has exactly one. None or several fall back
        	// to the plain name.
        	if(categories.size() == 1)
        		category = categories.get(0).getTerm();
        } catch (Exception ex) {
        	// no readable entry: the collection is resolved without a category
        }
        // Example: collection "widgets" with category "rss" is looked up as "widgets.rss".
        if(category != null)
        	collectionRequestName = collectionRequestName + "." + category;
        
		CollectionDelegator cd = CollectionDelegator.getInstance();
        CollectionAdapter cp = cd.getCollectionPlugin(collectionRequestName);
      
        if (cp == null)
        	log.info("There is no collection plugin found for collection reg. name " + collectionRequestName);

        return cp;
	}

	/** 
	 * Returns the service description (list of collections information)
	 * @param request - request context
	 * @return service description
	 * @see org.apache.abdera.protocol.server.Provider#getService(org.apache.abdera.protocol.server.RequestContext)
	 */
	public ResponseContext getService(RequestContext request) {
		Document<Service> service = getServiceDoc(request);
		return new BaseResponseContext(service);	
	}
    
	/**
	 * Provides a collection feed, if exists with given filter
	 * First determines the collection from which the feed should be loaded.
	 * Then retrieves and checks the paging, sorting and search parameters.
	 * Then the collection plug-in (or its parents, if it delegates) fills the feed.
	 * @param request - request context
	 * @return response context
	 * @see org.apache.abdera.protocol.server.Provider#getFeed(org.apache.abdera.protocol.server.RequestContext)
	 */
    @SuppressWarnings("deprecation")
	public ResponseContext getFeed(RequestContext request) {
    	try {
	    	CollectionAdapter cp = resolveDelegatedCollectionPlugin(request); // attempt to find a collection by request name from request and path
	    	if(cp == null) // 400 - bad request
	    		return reportError(request, 400, 939);
	        
	    	if (cp.isDeprecatedCollection()) {
	        	return depricatedCollectionProvider.getFeed(request);
	    	}	    	
	    	
	    	Parameters parameters = Parameters.parameters(request);
	    	
	    	int from = 0;
	    	// A startIndex that is present but not an integer gives 400, and a negative one gives
	    	// 400 as well. When the parameter is absent the start is 0.
	    	if(Parameters.hasStartIndexParameter(request)) {
	    		if(parameters.getStartIndexAsInteger() == null)
	    			return reportError(request, 400, 1008);
		    	from = parameters.getStartIndexAsInteger(); // extract from start value
	    		if(from < 0) {
	    			if(log.isDebugEnabled())
	    				log.debug("parameter startIndex < 0, which is illegal");
	    			return reportError(request, 400, 1007);
	    		}
	    	}
	    	int to;
	    	if(Parameters.hasCountParameter(request)) {
	    		if(parameters.getCountAsInteger() == null)
	    			return reportError(request, 400, 1010);
	    		// count=0 is accepted and gives an empty range, to == from.
	    		int count = parameters.getCountAsInteger();
	    		if(count < 0) {
	    			if(log.isDebugEnabled())
	    				log.debug("parameter count < 0, which is illegal");
	    			return reportError(request, 400, 1009);
	    		}
	    		to = from + count;
	    		// from and count are both non-negative here, so only a sum past Integer.MAX_VALUE
	    		// wraps negative. Example: from=2,000,000,000 and count=500,000,000. The range is
	    		// then left open at FIND_ALL.
	    		if(to < 0) { // arithmetic overflow
	    			to = Integer.MAX_VALUE;
	    			if(log.isDebugEnabled())
	    				log.debug("Arith overflow: from=" + from + ", count=" + count + ", using int max value");
	    		}
	    	} else {
	    		// No count means no upper bound. It also means no next link is generated.
	    		to = FIND_ALL;
	    	}
	    	
	    	String ordering = parameters.getSortingOrder(); // a sort order parameter
	    	// A null or empty order is accepted. Any other value must be asc or desc, in any
	    	// letter case.
	    	if(!(ordering == null || ordering.equals("")) &&
	    			!(ordering.equalsIgnoreCase("asc") || ordering.equalsIgnoreCase("desc"))) // sorting order detection
	    		return reportError(request, 400, 1011); // bad sort order
	    	
	    	// getFeed always passes FIND_ALL as the scroll target.
	    	int scrollTo = FIND_ALL;
	    	boolean ascending = parameters.isAscending();
	    	String sorting = parameters.getSorting();
	    	// A sorting value must be one listed by the collection's meta info. An empty value
	    	// counts as none and is passed on as null below.
	    	if(!(sorting == null || sorting.equals(""))) {
	    		if(!Arrays.asList(cp.getMetaInfo().getSortings()).contains(sorting))
	    			return reportError(request, 400, 1006); // bad sorting
	    	}
	    		    	
	    	// search type, if it is defined
	    	String searchType = parameters.getSearchType();
	    	// The search type is checked the same way against the meta info's search types.
	    	if(!(searchType == null || searchType.equals(""))) {
	    		if(!Arrays.asList(cp.getMetaInfo().getSearchTypes()).contains(searchType))
	    			return reportError(request, 400, 1012); // bad search type
	    	}
	    	FindContext findContext = new FindContext(request, cp.getMetaInfo().getTitle(), 
					parameters.getSearchType(), parameters.getSearchTerms(),	from, to, scrollTo, 
					"".equals(sorting) ? null : sorting, ascending);
	    	
	    	cp.find(findContext); // do find here
	    	// check a flag in the context
	    	if(findContext.shouldDelegate()) {
	    		// execute parent's collection API
	    		String collectionRequestName = parameters.getCollection();
	    		// A plugin asks for delegation by setting the flag on the context. Each pass moves
	    		// one step up the parent chain, clears the flag and calls the parent with the same
	    		// context, so the loop ends as soon as a parent does not delegate again. Running
	    		// out of parents, or a parent name with no plugin, gives 500 with code 948.
	    		while(findContext.shouldDelegate()) {
		    		collectionRequestName = CollectionDelegator.getInstance().findParentCollection(collectionRequestName);
		    		if(collectionRequestName == null) // check for parent
		    			return reportError(request, 500, 948);
		        	CollectionAdapter wc = CollectionDelegator.getInstance().getCollectionPlugin(collectionRequestName);
		    		if(wc == null)
		    			return reportError(request, 500, 948);
	    		    // A deprecated parent cannot take the new context, so it gets its own find
	    		    // context built from the same values, and its response is returned at once.
	    		    // The title still comes from the first collection, and sorting is passed
	    		    // without the empty-to-null change.
	    		    if (wc.isDeprecatedCollection()) {
	    		    	// the deprecated provider builds its own context
		    			com.ibm.mashuphub.atom.FindContext fc = depricatedCollectionProvider
		    				.createFindContext(request, cp.getMetaInfo().getTitle(), 
		    				parameters.getSearchType(), parameters.getSearchTerms(),	from, to, scrollTo, sorting, ascending);
	    		    	wc.find(fc);
	    		    	return fc.getResponseContext();
	    		    } else {
		    			findContext.resetDelegation();
		    			wc.find(findContext);
	    		    }
	    		}
	    	}
			return findContext.getResponseContext();
		} catch (RuntimeException e) { // makes sure all error messages come in correct format at least for atom spec
			// Runtime exceptions, including the IllegalStateException from toStringId, are
			// answered through Abdera's servererror. Checked exceptions get the XML error document
			// with 500 and code 937.
			log.error(getErrorMessageByCode(938, Provider.getRequestLocale(request)), e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionException e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} catch (Exception e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		}
    }

	/**
     * Adds a resource to the given collection.
     * 
     * First determine the collection.
     * Then check, if the user is authenticated.
     * Then retrieve from request the entry document and let the collection plug-in create the entry.
     * Then a new revision is recorded for the created object.
     * 
	 * @param request - request context
	 * @return response context
	 * @see org.apache.abdera.protocol.server.Provider#createEntry(org.apache.abdera.protocol.server.RequestContext)
	 */
	public ResponseContext createEntry(RequestContext request) {
		if (log.isTraceEnabled()) log.trace("createEntry called");
		
		boolean outStream = false;
		if (outStream) { // debug only
			try {
				log.debug(Streams.asString(request.getInputStream()));
			} catch (Exception e) {
				log.debug("Error outputting input stream", e);
			}
		}
		      
		// Authentication is checked before the collection is resolved, so an unauthenticated
		// request never has its body read here.
		if(!UserManager.isAuthenticated()) // 401 - not authenticated
			return reportError(request, 401, 949);
		
	    CollectionAdapter cp = resolveDelegatedCollectionPlugin(request); // attempt to find a collection by request name from request and path
	    if(cp == null) // 400 - bad request
	    	return reportError(request, 400, 939);
	        
        if (cp.isDeprecatedCollection()) {
        	return depricatedCollectionProvider.createEntry(request);
    	}
        
        try {
    		Document<Entry> entryDocument = request.getDocument();
        	Entry entry = entryDocument.getRoot();
        	IRI iriId = entry.getId();
        	// toStringId throws IllegalStateException for a missing id or one without the urn:id:
        	// prefix. It is caught below as a RuntimeException.
        	String id = toStringId(iriId);
        	List<Category> categories = entry.getCategories();
        	// Exactly one category names the sub-collection. Otherwise the adapter's own
        	// sub-collection is used.
        	String category = categories.size() == 1 ? categories.get(0).getTerm() : cp.getSubCollection();
        	CreateContext createContext = new CreateContext(request, id, category, entry);

    		cp.create(createContext); // here we call plug-in

    		// add new row in Revisions Table 		
    		XMLDocument entryDoc = createContext.getXMLDocument();

    		// get oid
		    String oid = entryDoc.getId();
		    // The plugin may leave the document id unset. The id is then taken from the first
		    // entry's id element in the response document.
		    if (oid == null) {
		    	// if the id is null, try to get the id from the atom document
		    	String eid = getIdFromAtomDocument(entryDoc);
		    	if(eid != null) {
		    		// extract UUID from urn:id:uuid string
		    		int pos = eid.indexOf(URN_PREFIX); 
		    		String uuid = (pos != -1) ? eid.substring(URN_PREFIX.length()) : eid;
		    		try {
		    			// A conversion failure is logged and leaves oid null. No revision is
		    			// written, but the create response is still returned.
		    			oid = ObjectHelper.getObjectId(uuid); // conversion to objectid
					} catch (Exception ex) {
						log.error("createEntry: Error in converting UUID to entry id, uuid=" + uuid, ex);
					}  		
		    	} else {
		    		if (log.isDebugEnabled())
		    			log.debug("createEntry: entry id is null in atom document");
		    	}
		    }

	        if (oid != null && createContext.responseContext == null) {
	            RevisionsTable rt = new RevisionsTable();
	            try {
					// A failed revision write is only logged. cp.create has already run at this
					// point.
					rt.setRevision(oid);
				} catch (HubException e) {
					log.error("createEntry: Error occurred: " + e.getMessage(), e);
				}
	        } else {
	    		if (log.isDebugEnabled())
	    			log.debug("createEntry: oid is null");
	        } 

        	return createContext.getResponseContext();

		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938, Provider.getRequestLocale(request)), e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (IOException e) {
			log.error(getErrorMessageByCode(941, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 941);
		} catch (CollectionException e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} 
	}
		
	/**
	 * Reports an error
	 * Creates a response context, sets the response writer and content type.
	 * @param request - request context
	 * @param responseCode - the response code
	 * @param code - detailed code
	 * @param message - error message
	 * @return response context with writer and content type set
	 */
	protected ResponseContext reportError(RequestContext request, int responseCode, int code, String message) {
		// responseCode becomes the HTTP status. code and message go into the XML error body.
		StringResponseContext rc = new StringResponseContext(ErrorDocument.createErrorXML(code, message), responseCode);
		rc.setWriter(this.getWriter(request.getAbdera()));
		rc.setContentType("application/xml");
		rc.setHeader("charset", "UTF-8");

		return rc;
	}
	
	
	/**
	 * Obtains entry id from a given entry in the ATOM format
	 * @param doc - XMLDocument
	 * @return String - id
	 */
	private String getIdFromAtomDocument(XMLDocument doc) {

	    String eid = null;			
	    
	    List<Element> e_entries = doc.getElement("entry");
	    
	    // Only the first entry and its first id element are read, and the id is trimmed. A missing
	    // entry or id gives null.
	    if (e_entries != null && e_entries.size() > 0) {
	    	//Obtaining only one entry
	    	Element e_entry = e_entries.get(0);
			//obtaining the entry id
			List<Element> e_ids = e_entry.getChild("id");
			if (e_ids != null && e_ids.size() > 0) {
				//one id expected only
				Element e_id = (e_ids.get(0));
				//get id as String
	            eid = e_id.getText();
	            if (eid != null) {
	            	eid = eid.trim();
	            }
			}
		}
		return eid;
	}

	/**
	 * 
	 * Updates an entry
	 * 
	 * The resource should be updated with enhanced entry information
	 * add new row in Revisions Table
	 * 
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext updateEntry(RequestContext request) {
		try {
			if (log.isTraceEnabled()) log.trace("updateEntry called");
			
			boolean outStream = false;
			if (outStream) { // debug only
				try {
					log.debug(Streams.asString(request.getInputStream()));
				} catch (Exception e) {
					log.debug("Error outputting input stream", e);
				}
			}

			if(!UserManager.isAuthenticated()) // 401 - not authenticated
				return reportError(request, 401, 949);
			
			String username = UserManager.getUserLogin();
			
    		Document<Entry> entryDocument = request.getDocument();
        	Entry entry = entryDocument.getRoot();
        	IRI iriId = entry.getId();
        	String id = toStringId(iriId);
        	String objectid = "";
			try {
				// Entry ids are used as they are and other ids are converted. An id that the
				// conversion rejects with HubException is used unchanged as an object id.
				objectid = (ObjectHelper.isEntryId(id)) ? id : ObjectHelper.getObjectId(id);
			} catch (HubException e) {
				// the method getObjectId() does not accept objectId 
				objectid = id; //object id was provided
			}	        	
			// The edit check runs on the object id before the plugin is resolved. A user without
			// edit rights gets 401 with code 916 whatever the collection.
			if(!AclManager.getInstance().canUserEditObject(objectid, username))
				return reportError(request, 401, 916);
        	
	        CollectionAdapter cp = resolveDelegatedCollectionPlugin(request); // attempt to find a collection by request name from request and path
		    if(cp == null) // 400 - bad request
		    	return reportError(request, 400, 939);
		    // if the object belongs to another collection, then deny the requesst
		    String pluginId = PluginHelper.getPluginIdByObjectId(objectid);
		    // The object must belong to the plugin serving this collection; an id from another
		    // plugin gets 400 with code 950. This runs before the deprecated hand-off, so it
		    // applies to deprecated collections too.
		    if(!pluginId.equals(cp.getPluginId()))
		   		return reportError(request, 400, 950); 
		        
	        if (cp.isDeprecatedCollection()) {
	        	return depricatedCollectionProvider.updateEntry(request);
	    	}
	        
	        List<Category> categories = entry.getCategories();
	        // Same category rule as in createEntry: one category or the adapter's sub-collection.
	        String category = categories.size() == 1 ? categories.get(0).getTerm() : cp.getSubCollection();
			UpdateContext context = new UpdateContext(request, objectid, category, entry);
	    	cp.update(context);
			// add new row in Revisions Table 		
	        RevisionsTable rt = new RevisionsTable();
	        try {
				// A revision is written after every update call that returns normally without a
				// reported error. A failure here is only logged.
				if (context.responseContext == null)
					rt.setRevision(objectid);
			} catch (HubException e) {
				log.error(e);
			}
		
	    	return context.getResponseContext();
		    
		} catch (IOException e) {
			log.error("IO Exception occured", e);			
			return reportError(request, 500, 941);
		} catch (RuntimeException e) {
			log.error("Runtime exception", e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionException e) {
			log.error("Collection plugin specific exception occured", e);			
			return reportError(request, 500, 937);
		}
	}

	/** Remove a resource with the given id. */
	public ResponseContext deleteEntry(RequestContext request) {
	    try {
    		if (log.isTraceEnabled()) log.trace("deleteEntry called");
			
    		if(!UserManager.isAuthenticated()) // 401 - not authenticated
   				return reportError(request, 401, 949);
    		
    		String username = UserManager.getUserLogin();    		
    		Parameters parameters = Parameters.parameters(request);
	    	// The id comes from the request parameters here, not from an entry body.
	    	String id = parameters.getId();
	    	String objectid = ""; 
	    	
			try {
				// Same id rule as updateEntry: entry ids are kept, others converted, and rejected
				// ones used unchanged.
				objectid = (ObjectHelper.isEntryId(id)) ? id : ObjectHelper.getObjectId(id);
			} catch (HubException e) {
				objectid = id; //it was object id
			}	        	
			
			if(!AclManager.getInstance().canUserEditObject(objectid, username))
				return reportError(request, 401, 916);
			
		    CollectionAdapter cp = resolveDelegatedCollectionPlugin(request); // attempt to find a collection by request name from request and path
		    if(cp == null) // 400 - bad request
		    	return reportError(request, 400, 939);
		        
            if (cp.isDeprecatedCollection()) {
            	return depricatedCollectionProvider.deleteEntry(request);
        	}
			DeleteContext deleteContext = new DeleteContext(request, objectid);
			cp.delete(deleteContext);
			// Same parent walk as in getFeed, with the delete context cleared and reused for each
			// parent.
			if(deleteContext.shouldDelegate()) {
	    		// execute parent's collection API
	    		String collectionRequestName = parameters.getCollection();
	    		while(deleteContext.shouldDelegate()) {
		    		collectionRequestName = CollectionDelegator.getInstance().findParentCollection(collectionRequestName);
		    		if(collectionRequestName == null) // check for parent
		    			return reportError(request, 500, 948);
		        	CollectionAdapter wc = CollectionDelegator.getInstance().getCollectionPlugin(collectionRequestName);
		    		if(wc == null)
		    			return reportError(request, 500, 948);
	    		    if (wc.isDeprecatedCollection()) {
	    		    	// the deprecated provider builds its own context
		    			com.ibm.mashuphub.atom.DeleteContext dc = depricatedCollectionProvider
		    				.createDeleteContext(request, objectid);
	    		    	wc.delete(dc);
	    		    	// A deprecated parent gets its own delete context, and its response ends
	    		    	// the request.
	    		    	return dc.getResponseContext();
	    		    } else {
		    			deleteContext.resetDelegation();
		    			wc.delete(deleteContext);
	    		    }
	    		}
	    	}
			return deleteContext.getResponseContext();

		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938, Provider.getRequestLocale(request)), e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionException e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} catch (Exception e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} 
	}	
	
	
	/** Get a resource with the given id. */
	@SuppressWarnings("deprecation")
	public ResponseContext getEntry(RequestContext request) {
	    try {
    		if (log.isTraceEnabled()) log.trace("getEntry called");
			
    		String username = UserManager.getUserLogin();    		
    		Parameters parameters = Parameters.parameters(request);
	    	String id = parameters.getId();
	    	String objectid = ""; 
			try {
				objectid = (ObjectHelper.isEntryId(id)) ? id : ObjectHelper.getObjectId(id);
			} catch (HubException e) {
				// the method getObjectId() does not accept objectId 
				objectid = id; //object id was provided
			}	        	
			
			// read access check at the application level
			if(username == null || !AclManager.getInstance().canUserReadObject(objectid, username))
				return reportError(request, 401, 916);
			
		    CollectionAdapter cp = resolveDelegatedCollectionPlugin(request); // attempt to find a collection by request name from request and path
		    if(cp == null) // 400 - bad request
		    	return reportError(request, 400, 939);
		        
            if (cp.isDeprecatedCollection()) {
            	return depricatedCollectionProvider.getEntry(request);
        	}

            FindByIdContext context = new FindByIdContext(request, objectid);
	    	cp.findById(context);
			if(context.shouldDelegate()) {
	    		// execute parent's collection API
	    		String collectionRequestName = parameters.getCollection();
	    		// Same parent walk as in getFeed, reusing the find-by-id context.
	    		while(context.shouldDelegate()) {
		    		collectionRequestName = CollectionDelegator.getInstance().findParentCollection(collectionRequestName);
		    		if(collectionRequestName == null) // check for parent
		    			return reportError(request, 500, 948);
		        	CollectionAdapter wc = CollectionDelegator.getInstance().getCollectionPlugin(collectionRequestName);
		    		if(wc == null)
		    			return reportError(request, 500, 948);
	    		    if (wc.isDeprecatedCollection()) {
	    		    	// the deprecated provider builds its own context
		    			com.ibm.mashuphub.atom.FindByIdContext fc = depricatedCollectionProvider
		    				.createFindByIdContext(request, objectid);
	    		    	wc.findById(fc);
	    		    	return fc.getResponseContext();
	    		    } else {
		    			context.resetDelegation();
		    			wc.findById(context);
	    		    }
	    		}
	    	}
			return context.getResponseContext();

		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938, Provider.getRequestLocale(request)), e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionException e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} catch (Exception e) {
			log.error(getErrorMessageByCode(937, Provider.getRequestLocale(request)), e);
			return reportError(request, 500, 937); 
		} 
	}
	
	/**
	 * Get the requested media resource.
	 * 
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext getMedia(RequestContext request) {
		if (log.isTraceEnabled()) log.trace("entryPost called");

		return reportError(request, 400, 942);
	}	

	/**
	 * Delete the requested media resource.
	 *
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext deleteMedia(RequestContext request) {
		if (log.isTraceEnabled()) log.trace("deleteMedia called");
		return reportError(request, 400, 942);
	}

	/**
	 * Post a resource to an entry collection.
	 *
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext entryPost(RequestContext request) {
		if (log.isTraceEnabled()) log.trace("entryPost called");
		return reportError(request, 400, 943);
	}

	/**
	 * Post a media resource to an entry collection.
	 * 
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext mediaPost(RequestContext request) {
		try {
			if (log.isTraceEnabled()) log.trace("mediaPost called");
			return reportError(request, 400, 942);
		} catch (RuntimeException e) {
			log.error("Runtime exception", e);			
			return this.servererror(request.getAbdera(), request, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the part after "urn:id:"; for example, "urn:id:abc" gives "abc". A null IRI or any
	 * other form throws IllegalStateException.
	 */
	private String toStringId(IRI iriId) {
	    	if(iriId == null) {
	    		throw new IllegalStateException("IRI cannot be null");
	    	}
    		String s = iriId.toString();
    		if(s.startsWith(URN_PREFIX)) {
    			return s.substring(URN_PREFIX.length());
    		} else {
    			throw new IllegalStateException("id must be in form: urn:id:XXX");
    		}
	}
	
	/**
	 * Update the requested media resource.
	 * 
	 * @param request The RequestContext
	 * @return ResponseContext
	 */
	public ResponseContext updateMedia(RequestContext request) {
		if (log.isTraceEnabled()) log.trace("updateMedia called");
		return reportError(request, 400, 942);
	}

	/**
	 * Return the custom Writer for this provider.
	 * 
	 * @param abdera The Abdera object
	 * @return Writer
	 */
	protected Writer getWriter(Abdera abdera) {
		Writer writer = abdera.getWriterFactory().getWriter(WRITER_NAME);
		if (writer instanceof AbstractWriter) {
			AbstractWriter w = (AbstractWriter) writer;
			WriterOptions writerOptions = w.getDefaultWriterOptions();
			
			// The charset is set only when the default options have none. The changed options are
			// stored back on the writer, so later calls skip this. A writer that is not an
			// AbstractWriter is returned unchanged.
			if (writerOptions.getCharset() == null ) {                    	
				writerOptions.setCharset("UTF-8");
				w.setDefaultWriterOptions(writerOptions);
			}
		}	
		
		return writer;
	}

	protected ResponseContext reportError(RequestContext request, int responseCode, int code) {
		// The message is looked up for the request's locale.
		return reportError(request, responseCode, code, getErrorMessageByCode(code, Provider.getRequestLocale(request)));
	}

	private static Map<Locale, ResourceBundle> errorMessageBundles = Collections.synchronizedMap(new HashMap<Locale, ResourceBundle>());
	private static final String ATOM_NLS_ERRORMESSAGES = "com.ibm.mashuphub.atom.nls.errormessages";

	public static String getErrorMessageByCode(int code, Locale locale) {
		// A null locale, as passed by StringResponseContext, means the JVM default.
		if(locale == null) {
			locale = Locale.getDefault();
		}
		ResourceBundle i18n = null;
		// Bundles are cached per locale for the life of the class. containsKey and get are two
		// separate calls on the synchronized map, so two threads may load the same bundle and both
		// store it.
		if(errorMessageBundles.containsKey(locale)) {
			i18n = errorMessageBundles.get(locale);
		} else {
			// getBundle throws MissingResourceException when no bundle can be found at all. Only a
			// missing key is caught below.
			i18n = ResourceBundle.getBundle(ATOM_NLS_ERRORMESSAGES, locale);
			errorMessageBundles.put(locale, i18n);
		}
		try {
			return i18n.getString(Integer.toString(code));
		} catch (MissingResourceException e) {
			// A missing key falls back to the template under key 999 with the code filled in. The
			// result is also logged as an error.
			String msg =  notFoundMsg(code, locale);
			log.error(msg);
			return msg;
		}
	}
	
	private static String notFoundMsg(int code, Locale locale) {
		String s = null;
		try {
			ResourceBundle i18n = null;
			if(errorMessageBundles.containsKey(locale)) {
				i18n = errorMessageBundles.get(locale);
			} else {
				i18n = ResourceBundle.getBundle(ATOM_NLS_ERRORMESSAGES, locale);
				errorMessageBundles.put(locale, i18n);
			}
			s = i18n.getString(Integer.toString(999));
			// The template marks the place for the code with the literal text msg_code.
			s = s.replace("msg_code", String.valueOf(code));
		} catch (MissingResourceException e) {
			// This is used when key 999 is missing too.
			s = "Could not find the message for message code " + code + ".";
		}
		return s;
	}
	
	public static Locale getRequestLocale(RequestContext request) {
		Locale locale;
		String al = request.getAcceptLanguage();
		// A request without an Accept-Language header uses the JVM default locale.
		if(al == null) {
			locale = Locale.getDefault();
		} else {
			try {
				// Only the first language range is used. Example: "en-US,fr;q=0.5" gives language
				// "en" and country "US". A range without a hyphen, such as "fr", makes substring
				// throw, and the default locale is used.
				// only the first range, without its quality value
				String range = al.split(",")[0].split(";")[0].trim();
				String language = range.substring(0, range.indexOf("-"));
				String country = range.substring(range.indexOf("-") + 1);
				locale = new Locale(language, country);				
			} catch (Exception e) {
				locale = Locale.getDefault();
			}
		}
		return locale;
	}

}
