/*
 * Serves AtomPub requests by resolving a collection plugin from the request's collection name and
 * passing the work to it through a per-request context object. Each entry, feed and media handler
 * first checks its input, then builds the matching context, calls the plugin, and finally asks the
 * context for the response. That response is the first error the plugin reported, else a document
 * the plugin helped build, else a default error. Feeds for common meta-info plugins are streamed
 * as SAX events into strings instead of Abdera objects. Error text comes from locale-specific
 * resource bundles cached in one static map shared by all threads.
 */
package com.ibm.mashuphub.atom;

import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.atom.document.ErrorDocument;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;
import com.ibm.mashuphub.core.extension.OSearchConstants;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.RevisionsTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.abdera.Abdera;
import org.apache.abdera.factory.Factory;
import org.apache.abdera.i18n.iri.IRI;
import org.apache.abdera.model.Categories;
import org.apache.abdera.model.Category;
import org.apache.abdera.model.Collection;
import org.apache.abdera.model.DateTime;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.apache.abdera.model.Service;
import org.apache.abdera.model.Workspace;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;
import org.apache.abdera.protocol.server.context.AbstractResponseContext;
import org.apache.abdera.protocol.server.context.BaseResponseContext;
import org.apache.abdera.protocol.server.context.EmptyResponseContext;
import org.apache.abdera.protocol.server.context.MediaResponseContext;
import org.apache.abdera.util.AbstractWriter;
import org.apache.abdera.writer.Writer;
import org.apache.abdera.writer.WriterOptions;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Main Provider/Delegator, implements AtomPub interfaces.
 */
public class Provider extends AbstractProvider implements org.apache.abdera.protocol.server.Provider {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
				+ "\n\n";
	}	
	
	/*
	 * Resource bundles for error messages, cached per locale.
	 */
	private static Map<Locale, ResourceBundle> errorMessageBundles = Collections
			.synchronizedMap(new HashMap<Locale, ResourceBundle>());

	/**
	 * DownloadContext implementation
	 * 
	 */
	private class DownloadContext extends AbstractDownloadContext implements
			AbderaContext {
		
		private final Log log = LogFactory.getLog(DownloadContext.class);

		private RequestContext request;
		private String id;
		private String attachmentId;
		private ResponseContext responseContext;
		/**
		 * Everything written through getStream or through the writer from getWriter ends up in
		 * this in-memory buffer. getResponseContext then copies the buffer into the response body,
		 * so the whole download is held in memory at once.
		 */
		private ByteArrayOutputStream baos = new ByteArrayOutputStream(); // place of temporary storage
		/**
		 * Non-null once getWriter has been called. It wraps the buffer and must be closed before
		 * the bytes are read, so that characters still held by its encoder reach the buffer.
		 */
		private java.io.Writer writer = null;
		/**
		 * Content type from the most recent getStream or getWriter call; it is passed unchanged to
		 * the response.
		 */
		private String mime = null;
		/**
		 * Set only by getWriter. While it is null, the response content type is sent without a
		 * charset parameter.
		 */
		private String charset = null;

		/**
		 * Precedence: an error reported by the plugin wins over any bytes already written.
		 * Otherwise the writer is closed first to flush its pending characters, and the buffered
		 * bytes become a 200 response dated now. Closing a ByteArrayOutputStream does not discard
		 * what it holds, so toByteArray still returns the full body.
		 */
		public ResponseContext getResponseContext() {
			if (responseContext != null) {
				return responseContext;
			}
			try {
				if (writer != null)
					writer.close();
				baos.close();
			} catch (IOException e) {
				// A failure to close is only logged; whatever bytes are already in the buffer are
				// still sent.
				log.error(getErrorMessageByCode(941, null),
						e);
			}
			MediaResponseContext rc = new MediaResponseContext(
					new ByteArrayInputStream(baos.toByteArray()), new Date(),
					200);
			// The charset is present only when the body came through getWriter; raw byte output
			// carries just the mime type.
			if (charset != null)
				rc.setContentType(mime, charset);
			else
				rc.setContentType(mime);
			return rc;
		}
		
		public String getMime() {
			return mime;
		}

		public DownloadContext(RequestContext request, String id,
				String attachmentId) {
			this.id = id;
			this.request = request;
			this.attachmentId = attachmentId;
		}

		public String getAttachmentId() {
			return attachmentId;
		}

		public String getId() {
			return id;
		}

		/**
		 * Each call returns the same buffer, so several calls append to one body; only the mime
		 * type of the last call is kept.
		 */
		public OutputStream getStream(String mime) throws IOException {
			if (log.isDebugEnabled())
				log.debug("byte stream requested with mime " + mime);
			this.mime = mime; // store the very last one submitted
			return baos;
		}

		/**
		 * Only one writer is allowed per context, and a second call throws IllegalStateException.
		 * The encoding name also becomes the response charset. An unknown encoding makes the
		 * OutputStreamWriter constructor throw UnsupportedEncodingException, which is an
		 * IOException and propagates to the plugin.
		 */
		public java.io.Writer getWriter(String mime, String encoding)
				throws IOException {
			if (log.isDebugEnabled())
				log.debug("writer requested with mime " + mime
						+ " and encoding " + encoding);
			if (writer != null)
				throw new IllegalStateException(getErrorMessageByCode(
						946, null));
			writer = new OutputStreamWriter(baos, encoding);
			this.mime = mime;
			charset = encoding;
			return writer;
		}

		/**
		 * Only the first reported error is kept; later reports are logged but do not replace it.
		 * The HTTP status is always 500, while the plugin's own code and message go into the error
		 * document.
		 */
		public void reportError(int code, String message) {
			if (log.isInfoEnabled())
				log.info("error repoted by collection provider: " + code
						+ " message: " + message);
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		/**
		 * The declared length is neither stored nor used.
		 */
		public void setContentLength(long l) {
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}
	}

	/**
	 * CreateContext implementation
	 * 
	 */
	private class CreateContext extends AbstractCreateContext implements
			AbderaContext {
		
		private final Log log = LogFactory.getLog(CreateContext.class);

		private RequestContext request;
		private String id;
		private String category;
		private Entry entry;
		private Entry newEntry;
		private ResponseContext responseContext;

		/**
		 * Precedence: first a reported error; then the entry built by createNewEntry, sent as 201
		 * Created in UTF-8 XML. If the plugin neither reported an error nor created an entry, a
		 * 500 with code 930 is returned.
		 */
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (newEntry != null) {
				Document<Entry> entryDocument = newEntry.getDocument();
				entryDocument.setCharset("UTF-8");
				BaseResponseContext<Document<Entry>> rc = new BaseResponseContext<Document<Entry>>(
						entryDocument);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				rc.setStatus(201);
				rc.setStatusText("Created");
				rc.setContentType("application/xml");
				return rc;
			}
			return Provider.this.reportError(request,
					500,
					930);
		}

		public CreateContext(RequestContext request, String id,
				String category, Entry entry) {
			this.id = id;
			this.category = category;
			this.entry = entry;
			this.request = request;
		}

		/**
		 * Builds the attachment URI from the collection in the request parameters and the two ids
		 * passed in; the context's own id is not used.
		 */
		public String createAttachmentURL(String id, String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters
					.getCollection(), id, attachmentId);
		}

		/**
		 * Refused with IllegalStateException once an error has been reported. Each call builds a
		 * fresh entry and replaces the one that getResponseContext will return.
		 */
		public Entry createNewEntry(String id, boolean editable) {
			if (responseContext != null)
				throw new IllegalStateException(getErrorMessageByCode(
						947, null));
			Parameters parameters = Parameters.parameters(request);
			Entry e = request.getAbdera().getFactory().newEntry();
			String uuid = "";
			try {
				// An entry id is reduced to its UUID for the Atom id. An id that is not an entry
				// id, or whose lookup fails, is used unchanged. For example, the Atom id becomes
				// urn:id: followed by that value.
				uuid = ObjectHelper.isEntryId(id) ? ObjectHelper.getUUID(id)
						: id;
			} catch (HubException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
				uuid = id;
			}
			e.setId(toIRIId(uuid));
			// The self link and the optional edit link use the unchanged id, not the UUID, so the
			// link and the Atom id can differ.
			String uri = Parameters.createEntryURI(request, parameters
					.getCollection(), id);
			e.addLink(uri, "self");
			if (editable)
				e.addLink(uri, "edit");
			e.addCategory(category);
			e.setContentElement(request.getAbdera().getFactory().newContent());
			newEntry = e;
			// Records a revision for the object id: the id itself when it is an entry id,
			// otherwise the object id looked up for it. A lookup failure is only logged, and the
			// new entry is still returned.
			RevisionsTable rt = new RevisionsTable();
			try {
				rt
						.setRevision(ObjectHelper.isEntryId(id) ? id 
								: ObjectHelper.getObjectId(id));
			} catch (HubException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
			}
			return e;
		}

		public String getCategory() {
			return category;
		}

		public String getId() {
			return id;
		}

		public Entry getInputEntry() {
			return entry;
		}

		public void reportError(int code, String message) {
			if (log.isInfoEnabled())
				log.info("error repoted by collection provider: " + code
						+ " message: " + message);
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		@Override
		public Factory getFactory() {
			return request.getAbdera().getFactory();
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}

	}

	/**
	 * UpdateContext implementation.
	 * 
	 */
	private class UpdateContext extends AbstractUpdateContext implements
			AbderaContext {
		private final Log log = LogFactory.getLog(UpdateContext.class);
		private RequestContext request;
		private String id;
		private String category;
		private Entry entry;
		private Entry newEntry;
		private ResponseContext responseContext;

		/**
		 * Same precedence as creation: a reported error first, then the built entry. The success
		 * response leaves the status at the BaseResponseContext default, and code 931 covers the
		 * case where the plugin built nothing and reported nothing.
		 */
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (newEntry != null) {
				Document<Entry> entryDocument = newEntry.getDocument();
				entryDocument.setCharset("UTF-8");
				BaseResponseContext<Document<Entry>> rc = new BaseResponseContext<Document<Entry>>(
						entryDocument);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				rc.setContentType("application/xml");
				return rc;
			}
			return Provider.this.reportError(request,
					500,
					931);
		}

		public UpdateContext(RequestContext request, String id,
				String category, Entry entry) {
			this.id = id;
			this.entry = entry;
			this.request = request;
			this.category = category;
		}

		/**
		 * Uses the context id, which is the object id computed by updateEntry, not the urn: id
		 * from the submitted entry.
		 */
		public String createAttachmentURL(String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters
					.getCollection(), id, attachmentId);
		}

		/**
		 * Repeated calls return the first entry built. The Atom id and links come from the id
		 * parameter in the request URL, not from the submitted entry, and the edit link is always
		 * added.
		 */
		public Entry createNewEntry() {
			if (responseContext != null)
				throw new IllegalStateException(getErrorMessageByCode(
						947, null));
			if (newEntry != null)
				return newEntry;
			Parameters parameters = Parameters.parameters(request);
			newEntry = request.getAbdera().getFactory().newEntry();
			newEntry.setId(toIRIId(parameters.getId()));
			String uri = Parameters.createEntryURI(request, parameters
					.getCollection(), parameters.getId());
			newEntry.addLink(uri, "self");
			newEntry.addLink(uri, "edit");
			newEntry.addCategory(category);
			newEntry.setContentElement(request.getAbdera().getFactory()
					.newContent());
			return newEntry;
		}

		public String getCategory() {
			return category;
		}

		public String getId() {
			return id;
		}

		public Entry getInputEntry() {
			return entry;
		}

		public void reportError(int code, String message) {
			if (log.isInfoEnabled())
				log.info("error repoted by collection provider: " + code
						+ " message: " + message);
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		@Override
		public Factory getFactory() {
			return request.getAbdera().getFactory();
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}
	}

	/**
	 * FindByIdContext implementation
	 * 
	 */
	private class FindByIdContext extends AbstractFindByIdContext implements
			AbderaContext {
		private final Log log = LogFactory.getLog(FindByIdContext.class);
		private RequestContext request;
		private String id;
		private ResponseContext responseContext;
		private Entry entry;
		/**
		 * The collection name from the request parameters, captured once in the constructor.
		 */
		private String fullCollectionPath;

		public String getFullCollectionPath(){
			return fullCollectionPath;
		}

		/**
		 * A reported error comes first, then the entry from createFoundEntry. If the plugin found
		 * nothing and reported nothing, the result is a 500 with code 1005.
		 */
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			if (entry != null) {
				Document<Entry> entryDocument = entry.getDocument();
				entryDocument.setCharset("UTF-8");
				BaseResponseContext<Document<Entry>> rc = new BaseResponseContext<Document<Entry>>(
						entryDocument);
				rc.setWriter(Provider.this.getWriter(request.getAbdera()));
				rc.setContentType("application/xml");
				return rc;
			}
			return Provider.this.reportError(request,
					500,
					1005);
		}

		public FindByIdContext(RequestContext request, String id) {
			this.id = id;
			this.request = request;
			Parameters parameters = Parameters.parameters(request);
			fullCollectionPath = parameters.getCollection();
		}

		public String createAttachmentURL(String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters
					.getCollection(), id, attachmentId);
		}

		/**
		 * The Atom id uses the request's id parameter, while the links use the context id, which
		 * getEntry may already have converted to an object id. Each call replaces the previously
		 * found entry.
		 */
		public Entry createFoundEntry(String category, boolean editable) {
			if (responseContext != null)
				throw new IllegalStateException(getErrorMessageByCode(
						947,
						null));
			Parameters parameters = Parameters.parameters(request);
			entry = request.getAbdera().getFactory().newEntry();
			entry.setId(toIRIId(parameters.getId()));
			String uri = Parameters.createEntryURI(request, parameters
					.getCollection(), id);
			entry.addLink(uri, "self");
			if (editable)
				entry.addLink(uri, "edit");
			entry.addCategory(category);
			entry.setContentElement(request.getAbdera().getFactory()
					.newContent());
			return entry;
		}

		public String getId() {
			return id;
		}

		public void reportError(int code, String message) {
			if (log.isInfoEnabled())
				log.info("error repoted by collection provider: " + code
						+ " message: " + message);
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		@Override
		public Factory getFactory() {
			return request.getAbdera().getFactory();
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}
	}

	// Entry title comparator
	private static class EntryTitleComparator implements Comparator<Entry> {
		
		private boolean sortAsc = true;

		EntryTitleComparator(boolean sortAsc) {
			this.sortAsc = sortAsc;
		}
		
		/**
		 * Null titles are handled before the sign flip, so a missing title sorts before any
		 * present title in both directions. For example, titles null, "b", "a" sorted descending
		 * come out as null, "b", "a". Present titles compare with String.compareTo, so the order
		 * is case-sensitive: "Z" sorts before "a".
		 */
		public int compare(Entry e1, Entry e2) {
			String t1 = e1.getTitle();
			String t2 = e2.getTitle();
			if (t1 == null && t2 == null)
				return 0;
			if (t1 != null && t2 == null)
				return 1;
			if (t1 == null && t2 != null)
				return -1;
			int result = t1.compareTo(t2);
			return sortAsc ? result : -result;
		}
	}

	/**
	 * FindContext implementation
	 * 
	 */
	private class FindContext extends AbstractFindContext implements
			AbderaContext {
		private final Log log = LogFactory.getLog(FindContext.class);
		private RequestContext request;
		private ResponseContext responseContext;
		private Feed feed;
		/**
		 * Scroll position passed through unchanged to the plugin. getFeed always sets it to
		 * FIND_ALL.
		 */
		private int scrollTo;
		/**
		 * First wanted result index; 0 means start at the beginning.
		 */
		private int selectFrom;
		/**
		 * Exclusive end index. Integer.MAX_VALUE means no upper limit.
		 */
		private int selectTo;
		private String searchType;
		private String searchTerms;
		/**
		 * Highest result index the plugin reported. Adding one gives the total result count, so
		 * the value -1 means no results were reported.
		 */
		private int presentEntry = -1;
		private String title;
		private String sorting; // defined sort-order or null
		/**
		 * Sort direction. For "updated" it is inverted before being passed to Abdera's
		 * newest-first flag.
		 */
		private boolean ascending;
		private String fullCollectionPath;

		public String getFullCollectionPath(){
			return fullCollectionPath;
		}
		
		// Complete feed if not totaly done yet
		private ResponseContext completeFeed() {
			// Apply sorting and limitation on entries if not done by the
			// collection plugin
			// to make possible feeds paging in Union Collection Plugin
			// implementation
			CollectionPlugin cp = resolveCollectionPlugin(request);
			if (cp != null && cp instanceof UnionCollectionPlugin
					&& feed != null && sorting != null) {
				// Abdera's sortEntriesByUpdated flag means newest first, so a descending order
				// puts the newest entry first.
				if (sorting.equals("title"))
					feed.sortEntries(new EntryTitleComparator(ascending));
				else if (sorting.equals("updated"))
					feed.sortEntriesByUpdated(!ascending);
				else
					return Provider.this.reportError(
							request,
							400,
							1006);
				// Trimming runs only when a range was requested; from 0 with no count keeps every
				// entry.
				if (selectFrom > 0 || selectTo < Integer.MAX_VALUE)
					limitEntries();
			}
			return null;
		}
		
		// Discard entries outside the range from selectFrom to selectTo
		private void limitEntries() {
			List<Entry> entries = feed.getEntries();
			for (int i = 0; i < selectFrom && i < entries.size(); i++) {
				Entry entry = entries.get(i);
				entry.discard();
			}
			// The upper cut runs only when a finite end was set.
			if (selectTo < Integer.MAX_VALUE) {
				int sz = entries.size();
				for (int i = selectTo; i < sz; i++) {
					Entry entry = entries.get(i);
					entry.discard();
				}
			}
		}

		/**
		 * The order matters. A stored error is returned first. The feed must exist before
		 * completeFeed sorts it, and an error from completeFeed is stored so later calls return it
		 * too. The id, paging links, title, author and search extensions are added only after
		 * trimming.
		 */
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			initFeed();
			responseContext = completeFeed();
			if (responseContext != null)
				return responseContext;
			addAdditionalDataToFeed();
			Document<Feed> feedDocument = feed.getDocument();
			feedDocument.setCharset("UTF-8");
			BaseResponseContext<Document<Feed>> rc = new BaseResponseContext<Document<Feed>>(
					feedDocument);
			rc.setWriter(Provider.this.getWriter(request.getAbdera()));
			rc.setContentType("application/xml");
			return rc;
		}
		
		public FindContext(RequestContext request, String title,
				String searchType, String searchTerms,
				int selectFrom, int selectTo, int scrollTo,
				String sorting, boolean ascending) {
			this.request = request;
			this.searchType = searchType;
			this.searchTerms = searchTerms;
			this.selectFrom = selectFrom;
			this.selectTo = selectTo;
			this.scrollTo = scrollTo;
			this.title = title;
			this.sorting = sorting;
			this.ascending = ascending;
			Parameters parameters = Parameters.parameters(request);
			fullCollectionPath = parameters.getCollection();
		}

		public String createAttachmentURL(String id, String attachmentId) {
			Parameters parameters = Parameters.parameters(request);
			return Parameters.createAttachmentURI(request, parameters
					.getCollection(), id, attachmentId);
		}

		/**
		 * Appends to the shared feed, creating it on first use, so entries keep the order in which
		 * the plugin creates them. The Atom id uses the UUID for entry ids and falls back to the
		 * raw id; the links use the raw id. Unlike the single-entry contexts, this method does not
		 * check for an earlier reported error.
		 */
		public Entry createFoundEntry(String id, String category,
				boolean editable) {
			initFeed();
			Parameters parameters = Parameters.parameters(request);
			Entry e = feed.addEntry();
			String uuid = "";
			try {
				uuid = ObjectHelper.isEntryId(id) ? ObjectHelper.getUUID(id)
						: id;
			} catch (HubException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
				uuid = id;
			}
			e.setId(toIRIId(uuid));
			String uri = Parameters.createEntryURI(request, parameters
					.getCollection(), id);
			e.addLink(uri, "self");
			if (editable)
				e.addLink(uri, "edit");
			e.addCategory(category);
			e.setContentElement(request.getAbdera().getFactory().newContent());
			return e;
		}

		/**
		 * Creates the feed once. The OpenSearch and catalog namespaces are declared only for
		 * search requests, so the extension elements added later get their prefixes.
		 */
		private void initFeed() {
			if (feed == null) {
				feed = request.getAbdera().getFactory().newFeed();
				if (searchType != null) {
					feed.declareNS("http://a9.com/-/spec/opensearch/1.1/",
							"os");
					feed.declareNS(CATALOG_NS, CATALOG_PREFIX);
				}
			}
		}

		private void addAdditionalDataToFeed() {
			initFeed();
			// The same Parameters instance is changed first for the previous link and then for the
			// next link. Both URIs therefore keep the request's other parameters, with only the
			// start index and count overwritten.
			final Parameters parameters = Parameters.parameters(request);
			feed.setId(Parameters.createCollectionURI(request, parameters
					.getCollection()));
			feed.addLink(Parameters.createURI(request, parameters), "self");
			String prevLink = null;
			String nextLink = null;
			// total entries
			int totalEntries = presentEntry + 1;
			// page size
			int pageSize = Math.max(1, selectTo - selectFrom);
			// A previous link is added only when not on the first page and at least one result
			// exists. If the start lies past the last result, the link points at the page holding
			// that result. For example, 7 results with from 10 and to 13 give a page size of 3 and
			// a start of ((7-1)/3)*3 = 6.
			if (selectFrom > 0 && totalEntries > 0) {
				// previous page
				if (totalEntries < selectFrom) {
					parameters.setStartIndex(((totalEntries - 1) / pageSize)
							* pageSize);
					parameters.setCount(pageSize);
				} else {
					// Otherwise the link steps back one page, clamped at 0. For example, from 2
					// with page size 5 gives start 0, and from 20 with page size 10 gives start
					// 10.
					if (selectFrom - pageSize < 0) {
						parameters.setStartIndex(0);
						parameters.setCount(pageSize);
					} else { // Nominal case
						parameters.setStartIndex(selectFrom - pageSize);
						parameters.setCount(pageSize);
					}
				}
				prevLink = Parameters.createURI(request, parameters);
			}
			if (log.isDebugEnabled())
				log.debug("prevLink=" + prevLink);
			// A next link is added when more results exist past the exclusive end. For example, 20
			// results with from 0 and to 10 give start 10 and count 10. With no count requested,
			// selectTo is Integer.MAX_VALUE and no next link is ever produced.
			if (totalEntries > selectTo) {
				// next page
				parameters.setStartIndex(selectTo);
				parameters.setCount(pageSize);
				nextLink = Parameters.createURI(request, parameters);
			}
			if (log.isDebugEnabled())
				log.debug("nextLink=" + nextLink);
			if (prevLink != null)
				feed.addLink(prevLink, "previous");
			if (nextLink != null)
				feed.addLink(nextLink, "next");
			// The feed timestamp is the response time, not the update time of any entry.
			feed.setUpdated(new Date());
			feed.setTitle(title);
			feed.addAuthor(AUTHOR);
			// The OpenSearch values echo the requested range. startIndex is selectFrom,
			// itemsPerPage is the page size, and totalResults is the highest reported index plus
			// one. Missing terms, type and collection are written as empty strings.
			if (searchType != null) {
				// Add closed search extensions
				Element startIndex = feed
						.addExtension(OSearchConstants.START_INDEX);
				startIndex.setText(Integer.toString(selectFrom));
				Element itemsPerPage = feed
						.addExtension(OSearchConstants.ITEMS_PER_PAGE);
				itemsPerPage.setText(Integer.toString(pageSize));
				Element totalResults = feed
						.addExtension(OSearchConstants.TOTAL_RESULTS);
				totalResults.setText(Integer.toString(totalEntries));
				Element query = feed.addExtension(OSearchConstants.QUERY);
				query.setAttributeValue("role", "request");
				query.setAttributeValue("searchTerms",
						searchTerms == null ? "" : searchTerms);
				query.setAttributeValue(new QName(CATALOG_NS, "searchType",
						CATALOG_PREFIX), searchType == null ? "" : searchType);
				String collectionName = parameters.getCollection();
				query.setAttributeValue(new QName(CATALOG_NS, "collection",
						CATALOG_PREFIX), collectionName == null ? ""
						: collectionName);
			}
		}

		/**
		 * Keeps only the first error, like the other contexts, but does not log the report.
		 */
		public void reportError(int code, String message) {
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		@Override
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

		/**
		 * Keeps the maximum, so the plugin may report indices in any order. For example, reports
		 * of 9 then 4 leave 9, which gives 10 total results.
		 */
		public void reportPresentEntry(int index) {
			presentEntry = Math.max(index, presentEntry);
		}

		@Override
		public boolean isAscending() {
			return ascending;
		}

		@Override
		public String getSorting() {
			return sorting;
		}

		@Override
		public Factory getFactory() {
			return request.getAbdera().getFactory();
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}
	}

	/**
	 * DeleteContext implementation
	 */
	private class DeleteContext extends AbstractDeleteContext implements
			AbderaContext {
		private final Log log = LogFactory.getLog(DeleteContext.class);
		private RequestContext request;
		private String id;
		private ResponseContext responseContext;

		/**
		 * No body. The response is 204 on success, or the first error the plugin reported.
		 */
		@Override
		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			return new EmptyResponseContext(
					204);
		}

		public DeleteContext(RequestContext request, String id) {
			this.id = id;
			this.request = request;
		}

		@Override
		public String getId() {
			// Reading the id leaves any error reported before it in place.
			return id;
		}

		/**
		 * The first report wins, and its HTTP status is always 500.
		 */
		@Override
		public void reportError(int code, String message) {
			if (log.isInfoEnabled())
				log.info("error repoted by collection provider: " + code
						+ " message: " + message);
			if (responseContext == null)
				responseContext = Provider.this.reportError(request, 500, code, message);
		}

		@Override
		public RequestContext getRequest() {
			return request;
		}
	}

	// FindContext for common meta-info collection plugins; generates the
	// feed on the fly with SAX
	class CommonMetaInfoFindContext extends FindContext {

		private static final String ATOM_NS = "http://www.w3.org/2005/Atom";

		/**
		 * Output property keys in the Xalan namespace, used for the indent width and for the line
		 * break inside entry fragments.
		 */
		private static final String INDENT_AMOUNT_XSLT_OPTION = "{http://xml.apache.org/xalan}indent-amount";

		private static final String LINE_SEPARATOR_XSLT_OPTION = "{http://xml.apache.org/xalan}line-separator";

		// Output XML settings
		private final String INDENT_XML = "yes";

		private final int INDENT_AMOUNT = 4;

		/**
		 * A CRLF followed by four spaces: every line break inside an entry fragment is indented
		 * one level under the feed element. The same string is also written before each entry when
		 * the entries are appended.
		 */
		private final String LINE_SEPARATOR = "\r\n    ";

		// Storage of the feed Document
		private StringWriter feedWriter = null;

		// XSLT transformer's handler used for SAX feed generation event based
		// approach
		private TransformerHandler feedHandler = null;

		// Entry SAX contexts keyed by entry id, kept in insertion order
		private Map<String, EntryContentSAXContext> hm = new LinkedHashMap<String, EntryContentSAXContext>();

		/**
		 * This class declares its own error, presentEntry and title fields, which hide the
		 * superclass fields of the same names. reportError, reportPresentEntry and
		 * getResponseContext are overridden so that they use these fields.
		 */
		private ResponseContext responseContext = null;

		private int presentEntry = -1;

		private String title = null;

		/**
		 * Captured once and then changed by completeFeed when it builds the paging links.
		 */
		private Parameters parameters = null;

		public CommonMetaInfoFindContext(RequestContext request, String title,
				String searchType, String searchTerms,
				int selectFrom, int selectTo,
				int scrollTo, String sorting,
				boolean ascending) {
			super(request, title, searchType, searchTerms, selectFrom, selectTo,
					scrollTo, sorting, ascending);
			this.title = title;
			parameters = Parameters.parameters(request);
		}

		/**
		 * Runs only on the first call of a context. It creates a serializer writing into
		 * feedWriter, starts the document, clears the entry map, maps the search prefixes for
		 * search requests, and opens the feed element with its id and self link. All of this is
		 * written before any entry text.
		 */
		private void initFeed() throws TransformerConfigurationException,
				SAXException {

			if (feedHandler == null) {
				feedWriter = new StringWriter();

				// Use a Transformer for output
				StreamResult streamResult = new StreamResult(feedWriter);

				// A new factory is made for each feed. newInstance returns the platform's
				// configured TransformerFactory, and the cast requires that factory to support
				// SAX.
				SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory
						.newInstance();
				// SAX2.0 ContentHandler.
				feedHandler = tf.newTransformerHandler();
				Transformer serializer = feedHandler.getTransformer();
				serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				serializer.setOutputProperty(OutputKeys.INDENT, INDENT_XML);
				serializer.setOutputProperty(INDENT_AMOUNT_XSLT_OPTION, String
						.valueOf(INDENT_AMOUNT));
				feedHandler.setResult(streamResult);

				feedHandler.startDocument();

				hm.clear();

				if (getSearchType() != null) {
					feedHandler.startPrefixMapping(
							"os",
							"http://a9.com/-/spec/opensearch/1.1/");
					feedHandler.startPrefixMapping(CATALOG_PREFIX, CATALOG_NS);
				}

				feedHandler.startElement(ATOM_NS, "feed", "feed", null);

				writeElement(feedHandler, "id", Parameters
						.createCollectionURI(getRequest(),
								parameters.getCollection()).toCharArray(),
						null);

				addLink(feedHandler, Parameters
						.createURI(getRequest(), parameters), "self");
			}
		}

		/**
		 * Writes the rest of the feed in this order: paging links, updated, title, author, search
		 * extensions, the buffered entries, and the feed end tag. The paging arithmetic is the
		 * same as in FindContext.addAdditionalDataToFeed, but here it uses this class's own
		 * presentEntry.
		 */
		private void completeFeed() throws SAXException {

			String prevLink = null;
			String nextLink = null;
			// total entries
			int totalEntries = presentEntry + 1;
			// page size
			int pageSize = Math.max(1, getSelectTo() - getSelectFrom());
			if (getSelectFrom() > 0 && totalEntries > 0) {
				// previous page
				if (totalEntries < getSelectFrom()) {
					parameters.setStartIndex(((totalEntries - 1) / pageSize)
							* pageSize);
					parameters.setCount(pageSize);
				} else {
					if (getSelectFrom() - pageSize < 0) {
						parameters.setStartIndex(0);
						parameters.setCount(pageSize);
					} else { // Nominal case
						parameters.setStartIndex(getSelectFrom() - pageSize);
						parameters.setCount(pageSize);
					}
				}
				prevLink = Parameters.createURI(getRequest(), parameters);
			}
			if (Provider.log.isDebugEnabled())
				Provider.log.debug("prevLink=" + prevLink);
			if (totalEntries > getSelectTo()) {
				// next page
				parameters.setStartIndex(getSelectTo());
				parameters.setCount(pageSize);
				nextLink = Parameters.createURI(getRequest(), parameters);
			}
			if (Provider.log.isDebugEnabled())
				Provider.log.debug("nextLink=" + nextLink);
			if (prevLink != null)
				addLink(feedHandler, prevLink, "previous");
			if (nextLink != null)
				addLink(feedHandler, nextLink, "next");

			// An Abdera updated element is used only to format the current time as an Atom date
			// string.
			DateTime dateFormatter = getFactory().newUpdated();
			dateFormatter.setDate(new Date());
			writeElement(feedHandler, "updated", dateFormatter.getString()
					.toCharArray(), null);

			// A null collection title makes toCharArray throw a NullPointerException, which
			// getResponseContext logs and answers with a server error.
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute(null, null, "type", "STRING", "text");
			writeElement(feedHandler, "title", title.toCharArray(), atts);
			addAuthor(feedHandler, AUTHOR.toCharArray());
			if (getSearchType() != null) {
				// Add closed search extensions
				addExtension(feedHandler, OSearchConstants.START_INDEX,
						Integer.toString(getSelectFrom()).toCharArray(), null);
				addExtension(feedHandler, OSearchConstants.ITEMS_PER_PAGE,
						Integer.toString(pageSize).toCharArray(), null);
				addExtension(feedHandler, OSearchConstants.TOTAL_RESULTS,
						Integer.toString(totalEntries).toCharArray(), null);
				atts = new AttributesImpl();
				atts.addAttribute(null, null, "role", "STRING", "request");
				atts.addAttribute(null, null, "searchTerms", "STRING",
						getSearchTerms() == null ? "" : getSearchTerms());
				// The search type and collection are passed as they are here, with no empty-string
				// default, unlike the search terms.
				atts.addAttribute(CATALOG_NS, "searchType", CATALOG_PREFIX
						+ ":searchType", "STRING", getSearchType());
				atts.addAttribute(CATALOG_NS, "collection", CATALOG_PREFIX
						+ ":collection", "STRING", parameters.getCollection());
				addExtension(feedHandler, OSearchConstants.QUERY, null, atts);
			}
			// Entries are copied as text straight into feedWriter, outside the SAX handler, in
			// creation order. Each entry is preceded by the line separator.
			for (String id : hm.keySet()) {
				feedWriter.write(LINE_SEPARATOR);
				feedWriter.write(hm.get(id).getWriter().toString());
			}

			feedHandler.endElement(ATOM_NS, "feed", "feed");
		}

		/**
		 * Start a new entry and register its SAX context.
		 * 
		 * @return the entry id
		 */
		public String createEntry(String id, String category,
				String collection, boolean editable)
				throws TransformerConfigurationException, SAXException {
			// Ensures the feed header is written before the first entry is buffered.
			initFeed(); // initialize feed if not done yet
			// Each entry gets its own serializer and string. The XML declaration is omitted so the
			// text can be spliced into the feed.
			StringWriter out = new StringWriter();
			// Use a Transformer for output
			StreamResult streamResult = new StreamResult(out);
			SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory
					.newInstance();
			// SAX2.0 ContentHandler.
			TransformerHandler hd = tf.newTransformerHandler();
			Transformer serializer = hd.getTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer
					.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.INDENT, INDENT_XML);
			serializer.setOutputProperty(INDENT_AMOUNT_XSLT_OPTION, String
					.valueOf(INDENT_AMOUNT));
			serializer.setOutputProperty(LINE_SEPARATOR_XSLT_OPTION,
					LINE_SEPARATOR);
			hd.setResult(streamResult);
			hd.startDocument();
			// Only the start tag, id, uuid, category and links are written here. The handler stays
			// open and is reachable through getEntrySAXContexts.
			hd.startElement("", "", "entry", null);
			String uuid = "";
			// The uuid element falls back to the raw id when the UUID lookup fails; the id element
			// always uses the raw id.
			try {
				uuid = ObjectHelper.getUUID(id);
			} catch (HubException e) {
				Provider.log.error("Error occurred: " + e.getMessage(), e);
				uuid = id;
			}
			writeElement(hd, "id", Provider.this.toIRIId(id).toCharArray(),
					null);
			writeElement(hd, "uuid", Provider.this.toIRIUUID(uuid)
					.toCharArray(), null);
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute(null, null, "term", "STRING", category);
			atts.addAttribute(null, null, "parent", "STRING", collection);
			writeElement(hd, "category", null, atts);
			String uri = Parameters.createEntryURI(getRequest(), parameters
					.getCollection(), id);
			addLink(hd, uri, "self");
			if (editable)
				addLink(hd, uri, "edit");
			// Keyed by id. A second call with the same id replaces the earlier entry's text, but
			// the entry keeps its original place in the LinkedHashMap order.
			hm.put(id, new EntryContentSAXContext(id, hd, out));
			return id;
		}

		public Map<String, EntryContentSAXContext> getEntrySAXContexts() {
			return hm;
		}

		public ResponseContext getResponseContext() {
			if (responseContext != null)
				return responseContext;
			try {
				// initFeed is called here so that a result with no entries still produces a feed.
				// Exceptions from building the feed are logged and answered with a server error.
				initFeed(); // initializes in case of no one entry in the
				// feed
				completeFeed();
			} catch (Exception e) {
				Provider.log.error("Error occurred: " + e.getMessage(), e);
				return Provider.this.servererror(getRequest().getAbdera(),
						getRequest(), e.getMessage(), e);
			}
			// The finished feed text is sent with status 200 and an Atom content type.
			StringResponseContext rc = new StringResponseContext(feedWriter
					.toString());
			rc.setWriter(Provider.this.getWriter(getRequest().getAbdera()));
			return rc;
		}

		/**
		 * Sends a prebuilt string as the body with status 200 and a fixed Atom UTF-8 content type.
		 * The options argument of the writeTo overloads is ignored.
		 */
		class StringResponseContext extends AbstractResponseContext {

			private static final String DEFAULT_MIME_TYPE = "application/atom+xml;charset=UTF-8";

			private final Log log = LogFactory.getLog(StringResponseContext.class);

			private String text = null;

			public StringResponseContext(String text) {
				this.text = text;
				this.setStatus(200);
				setStatusText("OK");
			}

			/**
			 * An empty string counts as no entity.
			 */
			public boolean hasEntity() {
				return (text != null) && (text.length() > 0);
			}

			/**
			 * Always encodes as UTF-8, matching the charset declared in the content type.
			 */
			public void writeTo(OutputStream out) throws IOException {
				out.write(text.getBytes("UTF-8"));
			}

			public void writeTo(java.io.Writer writer) throws IOException {
				writer.write(text);
			}

			public void writeTo(OutputStream out, Writer options)
					throws IOException {
				writeTo(out);
			}

			public void writeTo(java.io.Writer writer, Writer options)
					throws IOException {
				writeTo(writer);
			}

			/**
			 * The type is parsed again on each call. On a parse failure it logs a warning and
			 * returns null.
			 */
			public MimeType getContentType() {
				try {
					return new MimeType(DEFAULT_MIME_TYPE);
				} catch (MimeTypeParseException e) {
					log.warn(getErrorMessageByCode(
							945, null), e);
					return null;
				}
			}
		}

		/**
		 * Pairs an entry id with its open SAX handler and the string that handler's serializer
		 * writes into.
		 */
		class EntryContentSAXContext {
			private String entry = null;
			private TransformerHandler handler = null;
			private StringWriter writer = null;

			public EntryContentSAXContext(String entry, TransformerHandler hd,
					StringWriter out) {
				this.entry = entry;
				this.handler = hd;
				this.writer = out;
			}

			public String getEntry() {
				return entry;
			}

			public TransformerHandler getHandler() {
				return handler;
			}

			public StringWriter getWriter() {
				return writer;
			}
		}

		/**
		 * The first error wins, and its status is always 500. It is stored in this class's own
		 * field, which getResponseContext checks first.
		 */
		@Override
		public void reportError(int code, String message) {
			if (responseContext == null)
				responseContext = Provider.this.reportError(getRequest(), 500, code, message);
		}

		@Override
		public void reportPresentEntry(int index) {
			presentEntry = Math.max(index, presentEntry);
		}

		/**
		 * Elements are named only by their qualified name, with null namespace and local name.
		 * Null text produces an empty element.
		 */
		private void writeElement(TransformerHandler hd, String elementName,
				char[] text, AttributesImpl atts) throws SAXException {
			hd.startElement(null, null, elementName, atts);
			if (text != null)
				hd.characters(text, 0, text.length);
			hd.endElement(null, null, elementName);
		}

		/**
		 * Writes an empty link element whose only attributes are href and rel.
		 */
		private void addLink(TransformerHandler hd, String href, String rel)
				throws SAXException {
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute(null, null, "href", "STRING", href);
			atts.addAttribute(null, null, "rel", "STRING", rel);
			hd.startElement(null, null, "link", atts);
			hd.endElement(null, null, "link");
		}

		private void addAuthor(TransformerHandler hd, char[] text)
				throws SAXException {
			hd.startElement(null, null, "author", null);
			hd.startElement(null, null, "name", null);
			if (text != null)
				hd.characters(text, 0, text.length);
			hd.endElement(null, null, "name");
			hd.endElement(null, null, "author");
		}

		/**
		 * The qualified name is prefix:local taken from the QName, so that prefix must already be
		 * mapped. initFeed maps it only for search requests, and completeFeed calls this method
		 * only for search requests.
		 */
		private void addExtension(TransformerHandler hd, QName element,
				char[] text, AttributesImpl atts) throws SAXException {
			hd.startElement(element.getNamespaceURI(), element.getLocalPart(),
					element.getPrefix() + ":" + element.getLocalPart(), atts);
			if (text != null)
				hd.characters(text, 0, text.length);
			hd.endElement(element.getNamespaceURI(), element.getLocalPart(),
					element.getPrefix() + ":" + element.getLocalPart());
		}
	}

	/**
	 * Shared by the outer class and its inner classes, which refer to it as Provider.log.
	 */
	private static final Log log = LogFactory.getLog(Provider.class);

	// Some constants needed
	private static final String ATOM_NLS_ERRORMESSAGES = "com.ibm.mashuphub.atom.nls.errormessages";

	/**
	 * Marks "no limit" for the end index and the scroll position.
	 */
	private static final int FIND_ALL = Integer.MAX_VALUE;

	public static final String CATALOG_NS = "http://catalog.example/opensearch/1.0";

	public static final String CATALOG_PREFIX = "catalog";

	public static final String AUTHOR = "InfoSphere MashupHub Search Feed";

	public static final String WORKSPACE_TITLE = "InfoSphere MashupHub";

	/**
	 * Name of the writer looked up in Abdera's writer factory.
	 */
	private static final String WRITER_NAME = "prettyxml"; // "prettyxml"

	/**
	 * Prefix of every Atom id this class writes, and the prefix toStringId requires on incoming
	 * entries.
	 */
	private static final String URN_PREFIX = "urn:id:";

	private static final String URN_UUID_PREFIX = "urn:uuid:";

	public Provider() {
		super(10);
	}

	/**
	 * Builds one workspace with one collection per registered plugin. Each collection accepts
	 * entries and lists its categories as an open set, because fixed is false.
	 */
	private Document<Service> getServiceDoc(RequestContext request) {
		if (log.isTraceEnabled())
			log.trace("getServiceDoc called");
		Factory factory = request.getAbdera().getFactory();
		Service service = factory.newService();
		Workspace workspace = service.addWorkspace(WORKSPACE_TITLE);
		// Get resolved collection plugins
		Map<String, ? extends CollectionPlugin> collections = getRequestName2Collection(request);
		if (log.isDebugEnabled())
			log.debug("req. name -> collections: " + collections);
		// Get plugin meta-info and create collection elements
		for (CollectionPlugin cp : collections.values()) {
			CollectionMetaInfo metaInfo = cp.getMetaInfo();
			if (log.isDebugEnabled())
				log.debug("Collection metainfo: " + metaInfo);
			Collection collection = workspace.addCollection(metaInfo
					.getTitle(), Parameters.createCollectionURI(request,
					metaInfo.getRequestName()));
			collection.setAcceptsEntry();
			Categories categoriesElement = collection.addCategories();
			for (String c : metaInfo.getCategories()) {
				categoriesElement.addCategory(c);
			}
			categoriesElement.setFixed(false);
		}
		return service.getDocument();
	}

	/**
	 * Map collection request names to collection plugins.
	 * 
	 * @param request
	 *            the request context
	 * @return map of request name to collection plugin
	 */
	protected Map<String, ? extends CollectionPlugin> getRequestName2Collection(
			RequestContext request) {
		return PluginHelper.getCollectionPlugins();
	}

	/**
	 * Resolve deprecated collection plugin for request on the base of the
	 * collection request name.
	 * 
	 * @param request
	 *            the request context
	 * @return adapter wrapping the resolved plugin
	 */
	protected CollectionAdapter resolveDeprecatedCollectionPlugin(
			RequestContext request) {
		String targetPath = request.getTargetPath();
		if (log.isDebugEnabled())
			log.debug("Targer path: " + targetPath);
		Parameters parameters = Parameters.parameters(request);
		String collectionRequestName = parameters.getCollection();
		if (log.isDebugEnabled())
			log.debug("Collection req. name: " + collectionRequestName);
		Map<String, ? extends CollectionPlugin> collections = getRequestName2Collection(request);
		if (log.isDebugEnabled())
			log.debug("req. name -> collection plugin map:" + collections);
		CollectionPlugin cp = collections.get(collectionRequestName);
		if (cp == null)
			log.info("There is no collection plugin found for collection reg. name"
					+ collectionRequestName);
		return new CollectionAdapter(cp, "0");
	}

	/**
	 * Resolve collection plugin for request on the base of request path info
	 * and the category of the submitted entry, if any.
	 * 
	 * @param request
	 *            the request context
	 * @return the collection adapter, or null if none was found
	 */
	protected CollectionAdapter resolveCollectionPlugin(RequestContext request) {
		String targetPath = request.getTargetPath();
		if (log.isDebugEnabled())
			log.debug("Targer path: " + targetPath);
		Parameters parameters = Parameters.parameters(request);
		String collectionRequestName = parameters.getCollection();
		if (log.isDebugEnabled())
			log.debug("Collection req. name: " + collectionRequestName);
		if (collectionRequestName.contains("ui.")) {
			return resolveDeprecatedCollectionPlugin(request);
		}
		
		String category = null;
		try {
			Document<Entry> entryDocument = request.getDocument();
			Entry entry = entryDocument.getRoot();
			List<Category> categories = entry.getCategories();
			// Use the category only if there is exactly one
			if (categories.size() == 1) {
				category = categories.get(0).getTerm();
			}
		} catch (Exception e) {
		}
		if (category != null) {
			collectionRequestName = collectionRequestName + "." + category;
		}
		CollectionDelegator cd = CollectionDelegator.getInstance();
		CollectionAdapter cp = cd.getCollectionPlugin(collectionRequestName);
		if (cp == null || !cp.isDeprecatedCollection()) {
			log
					.info("There is no collection plugin found for collection reg. name "
							+ collectionRequestName);
		}
		return cp;
	}

	/**
	 * Abdera will reference this method in response to an incoming GET request
	 * to the service root. As part of a response object, an AtomPub service
	 * document is returned.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext getService(RequestContext request) {
		Document<Service> service = this.getServiceDoc(request);
		return new BaseResponseContext<Document<Service>>(service);
	}

	/**
	 * Abdera will reference this method in response to an incoming GET request
	 * to a collection. The implementation method will send back an AtomPub feed
	 * containing zero or more entries that represent the resources contained
	 * within that collection.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext getFeed(RequestContext request) {
		try {
			CollectionAdapter cp = resolveCollectionPlugin(request);
			if (cp == null) {
				return reportError(request, 400,
						939);
			}
			Parameters parameters = Parameters.parameters(request);
			// Get 'from' index
			int from = 0;
			// startIndex, when present, must parse as an integer and must not be negative. When it
			// is absent, the start is 0.
			if (Parameters.hasStartIndexParameter(request)) {
				if (parameters.getStartIndexAsInteger() == null)
					return reportError(request,
							400,
							1008);
				from = parameters.getStartIndexAsInteger().intValue();
				if (from < 0) {
					if (log.isDebugEnabled())
						log
								.debug("parameter startIndex < 0, which is illegal");
					return reportError(request,
							400,
							1007);
				}
			}
			// Get 'to' index
			int to;
			// count gives the exclusive end from + count. A sum that overflows int wraps to a
			// negative value and is replaced by FIND_ALL; for example, from 10 with count
			// Integer.MAX_VALUE gives FIND_ALL. An absent count also means no end.
			if (Parameters.hasCountParameter(request)) {
				if (parameters.getCountAsInteger() == null)
					return reportError(request,
							400,
							1010);
				int count = parameters.getCountAsInteger().intValue();
				if (count < 0) {
					if (log.isDebugEnabled())
						log.debug("parameter count < 0, which is illegal");
					return reportError(request,
							400,
							1009);
				}
				to = from + count;
				// overflow
				if (to < 0) {
					to = FIND_ALL;
					if (log.isDebugEnabled())
						log.debug("Arith overflow: from=" + from + ", count="
								+ count + ", using int max value");
				}

			} else
				to = FIND_ALL;
			// Only an empty value, asc or desc (in any case) is accepted as the sort order. The
			// direction itself is read through isAscending.
			String ordering = parameters.getSortingOrder();
			if (ordering != null && !ordering.equals("")
					&& !ordering.equalsIgnoreCase("asc")
					&& !ordering.equalsIgnoreCase("desc")) {
				return reportError(request, 400,
						1011);
			}
			// Disable scrolling
			int scrollTo = FIND_ALL;
			boolean ascending = parameters.isAscending();
			// A non-empty sort key must be one the plugin declares. An empty key becomes null
			// before it reaches the context, which turns sorting off.
			String sorting = parameters.getSorting();
			// may be null or empty
			if (sorting != null &&
					!sorting.equals("") &&
					!Arrays.asList(
							cp.getMetaInfo().getSortings()).contains(
							sorting)) {
				return reportError(request, 400,
						1006);
			}
			// A non-empty search type must be one the plugin declares. The contexts receive the
			// raw parameter, so an empty string is not turned into null and still enables the
			// search namespaces and extensions.
			String searchType = parameters.getSearchType();
			// may be null or empty
			if (searchType != null &&
					!searchType.equals("") &&
					!Arrays.asList(
							cp.getMetaInfo().getSearchTypes()).contains(
							searchType)) {
				return reportError(
						request,
						400,
						1012);
			}
			FindContext findContext = null;
			// Common meta-info plugins get the SAX-streaming context; all others get the
			// Abdera-object context.
			if (cp.isCommonMetaInfoCollectionPlugin()) {
				findContext = new CommonMetaInfoFindContext(request, cp
						.getMetaInfo().getTitle(), parameters.getSearchType(),
						parameters.getSearchTerms(), from, to, scrollTo,
						"".equals(sorting) ? null : sorting, ascending);
			} else {
				findContext = new FindContext(request, cp.getMetaInfo()
						.getTitle(), parameters.getSearchType(), parameters
						.getSearchTerms(), from, to, scrollTo, "".equals(sorting) ? null : sorting,
						ascending);
			}
			// The plugin fills the context, and the response is built only after find returns.
			cp.find(findContext);
			return findContext.getResponseContext();
		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938,
					getRequestLocale(request)), e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionPluginException e) {
			log.error(getErrorMessageByCode(
					937,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming POST request
	 * to a collection. The client sends a request body containing an AtomPub
	 * entry element submitted as a new resource in the collection.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext createEntry(RequestContext request) {
		if (log.isTraceEnabled())
			log.trace("createEntry called");
		CollectionPlugin cp = resolveCollectionPlugin(request);
		if (cp == null) {
			return reportError(request, 400,
					939);
		}
		try {
			Document<Entry> entryDocument = request.getDocument();
			Entry entry = entryDocument.getRoot();
			IRI iriId = entry.getId();
			// toStringId throws IllegalStateException for a missing id or one not starting with
			// urn:id:. The RuntimeException handler below turns that into a server error.
			String id = toStringId(iriId);
			List<Category> categories = entry.getCategories();
			// Must be one category exactly, otherwise signal error
			if (categories.size() != 1) {
				return reportError(request,
						400,
						940);
			}
			String category = categories.get(0).getTerm();
			CreateContext createContext = new CreateContext(request, id,
					category, entry);
			cp.create(createContext);
			return createContext.getResponseContext();
		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938,
					getRequestLocale(request)), e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (IOException e) {
			log.error(getErrorMessageByCode(941,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					941);
		} catch (CollectionPluginException e) {
			log.error(getErrorMessageByCode(
					937,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Sends a prebuilt string with a status chosen by the caller. The status text is fixed to OK
	 * and the writeTo options are ignored.
	 */
	class StringResponseContext extends AbstractResponseContext {

		private static final String DEFAULT_MIME_TYPE = "application/atom+xml;charset=UTF-8";

		private final Log log = LogFactory.getLog(StringResponseContext.class);

		private String text = null;

		public StringResponseContext(String text, int responseCode) {
			this.text = text;
			this.setStatus(responseCode);
			setStatusText("OK");
		}

		public boolean hasEntity() {
			return (text != null) && (text.length() > 0);
		}

		public void writeTo(OutputStream out) throws IOException {
			out.write(text.getBytes("UTF-8"));
		}

		public void writeTo(java.io.Writer writer) throws IOException {
			writer.write(text);
		}

		public void writeTo(OutputStream out, Writer options)
				throws IOException {
			writeTo(out);
		}

		public void writeTo(java.io.Writer writer, Writer options)
				throws IOException {
			writeTo(writer);
		}

		public MimeType getContentType() {
			try {
				return new MimeType(DEFAULT_MIME_TYPE);
			} catch (MimeTypeParseException e) {
				log.warn(getErrorMessageByCode(
						945, null), e);
				return null;
			}
		}
	}

	/**
	 * Create ResponseContext for error format none conformant Atom
	 * 
	 * @param request
	 * @param responseCode
	 * @param code
	 * @param message
	 * @return
	 */
	protected ResponseContext reportError(RequestContext request,
			int responseCode, int code, String message) {
		StringResponseContext rc = new StringResponseContext(ErrorDocument
				.createErrorXML(code, message), responseCode);
		rc.setWriter(getWriter(request.getAbdera()));
		rc.setContentType("application/xml");
		rc.setHeader("charset", "UTF-8");
		return rc;
	}

	/**
	 * Map String id to URN IRI ID
	 * 
	 * @param id
	 * @return
	 */
	private String toIRIId(String id) {
		// For example, "abc" becomes "urn:id:abc".
		return URN_PREFIX + id;
	}

	/**
	 * Map String id to URN IRI UUID
	 * 
	 * @param id
	 * @return
	 */
	private String toIRIUUID(String id) {
		return URN_UUID_PREFIX + id;
	}

	/**
	 * Get arbitrary external form URN IRI ID, test and map to string content
	 * 
	 * @param iriId
	 * @return
	 */
	private String toStringId(IRI iriId) {
		// The inverse of toIRIId: "urn:id:abc" gives "abc". A null id or any other form throws
		// IllegalStateException.
		if (iriId == null)
			throw new IllegalStateException("IRI cannot be null");
		String s = iriId.toString();
		if (s.startsWith(URN_PREFIX)) {
			return s.substring(URN_PREFIX.length());
		}
		throw new IllegalStateException("id must be in form: " + URN_PREFIX
				+ "XXX");
	}

	/**
	 * Abdera will reference this method in response to an incoming DELETE
	 * request to an entry. The implementation method should delete the entry
	 * resource.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext deleteEntry(RequestContext request) {
		try {
			if (log.isTraceEnabled())
				log.trace("deleteEntry called");
			CollectionPlugin cp = resolveCollectionPlugin(request);
			if (cp == null) {
				return reportError(request,
						400,
						939);
			}
			Parameters parameters = Parameters.parameters(request);
			String id = parameters.getId();
			String objectid = "";
			// Entry ids are passed through unchanged, and other ids are mapped to object ids. A
			// failed lookup falls back to the raw id.
			try {
				objectid = ObjectHelper.isEntryId(id) ? id : ObjectHelper
						.getObjectId(id);
			} catch (HubException e) {
				objectid = id;
			}
			DeleteContext deleteContext = new DeleteContext(request, objectid);
			cp.delete(deleteContext);
			return deleteContext.getResponseContext();
		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938,
					getRequestLocale(request)), e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionPluginException e) {
			log.error(getErrorMessageByCode(
					937,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming GET request
	 * to an entry. Note that this implementation method is *not* used to return
	 * the media resource associated with a media link entry.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext getEntry(RequestContext request) {
		try {
			if (log.isTraceEnabled())
				log.trace("getEntry called");
			CollectionPlugin cp = resolveCollectionPlugin(request);
			if (cp == null) {
				return reportError(request,
						400,
						939);
			}
			Parameters parameters = Parameters.parameters(request);
			String objectid = "";
			try {
				// Always tries the object id lookup, without the isEntryId check that delete and
				// update use. A failure keeps the raw id parameter.
				objectid = ObjectHelper.getObjectId(parameters.getId());
			} catch (HubException e) {
				objectid = parameters.getId();
			}
			FindByIdContext context = new FindByIdContext(request, objectid);
			cp.findById(context);
			return context.getResponseContext();
		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938,
					getRequestLocale(request)), e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionPluginException e) {
			log.error(getErrorMessageByCode(
					937,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming DELETE
	 * request to a media resource or media link entry. Deleting media is not
	 * supported.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext deleteMedia(RequestContext request) {
		// Deleting media is refused with 400 and code 942, the same code that media post and media
		// update use.
		if (log.isTraceEnabled())
			log.trace("deleteMedia called");
		return reportError(request, 400,
				942);
	}

	/**
	 * Abdera will reference this method in response to an incoming POST request
	 * to a collection in which the incoming request includes a SLUG header.
	 * This is not supported.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext entryPost(RequestContext request) {
		if (log.isTraceEnabled())
			log.trace("entryPost called");
		// Posts with a slug header are refused with 400 and code 943.
		return reportError(request, 400,
				943);
	}

	/**
	 * Abdera will reference this method in response to an incoming GET request
	 * to a media resource or a media link entry in order to retrieve the actual
	 * media entity associated with the resource.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext getMedia(RequestContext request) {
		try {
			if (log.isTraceEnabled())
				log.trace("getMedia called");
			CollectionPlugin cp = resolveCollectionPlugin(request);
			if (cp == null) {
				return reportError(request,
						400,
						939);
			}
			Parameters parameters = Parameters.parameters(request);
			// Both the entry id and the attachment id come from the request URL parameters.
			DownloadContext context = new DownloadContext(request, parameters
					.getId(), parameters.getAttachment());
			cp.download(context);
			return context.getResponseContext();
		} catch (IOException e) {
			log.error(getErrorMessageByCode(941,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					941);
		} catch (RuntimeException e) {
			log.error(getErrorMessageByCode(938,
					getRequestLocale(request)), e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionPluginException e) {
			log.error(getErrorMessageByCode(
					937,
					getRequestLocale(request)), e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming POST request
	 * to a collection or media entry in which the request contains a raw media
	 * entity. This is not supported.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext mediaPost(RequestContext request) {
		try {
			if (log.isTraceEnabled())
				log.trace("mediaPost called");
			return reportError(request, 400,
					942);
		} catch (RuntimeException e) {
			log.error("Runtime exception", e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming PUT request
	 * to an entry.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext updateEntry(RequestContext request) {
		try {
			if (log.isTraceEnabled())
				log.trace("updateEntry called");
			CollectionPlugin cp = resolveCollectionPlugin(request);
			if (cp == null) {
				return reportError(request,
						400,
						939);
			}
			Document<Entry> entryDocument = request.getDocument();
			Entry entry = entryDocument.getRoot();
			IRI iriId = entry.getId();
			// A missing id, or one that does not start with urn:id:, throws IllegalStateException
			// and is answered as a server error.
			String id = toStringId(iriId);
			String objectid = "";
			try {
				objectid = ObjectHelper.isEntryId(id) ? id : ObjectHelper
						.getObjectId(id);
			} catch (HubException e) {
				objectid = id;
			}
			List<Category> categories = entry.getCategories();
			// Must be one category exactly, otherwise signal error
			if (categories.size() != 1) {
				return reportError(request,
						400,
						940);
			}
			String category = categories.get(0).getTerm();
			UpdateContext context = new UpdateContext(request, objectid,
					category, entry);
			cp.update(context);
			// The revision is recorded after the plugin returns, whether or not the plugin
			// reported an error. A failure to record it is only logged.
			RevisionsTable rt = new RevisionsTable();
			try {
				rt.setRevision(objectid);
			} catch (HubException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			return context.getResponseContext();
		} catch (IOException e) {
			log.error("IO Exception occured", e);
			return reportError(request,
					500,
					941);
		} catch (RuntimeException e) {
			log.error("Runtime exception", e);
			return servererror(request.getAbdera(), request, e.getMessage(), e);
		} catch (CollectionPluginException e) {
			log.error("Collection plugin specific exception occured", e);
			return reportError(request,
					500,
					937);
		}
	}

	/**
	 * Abdera will reference this method in response to an incoming PUT request
	 * to a media resource. This is not supported.
	 * 
	 * @param request
	 * @return
	 */
	public ResponseContext updateMedia(RequestContext request) {
		if (log.isTraceEnabled())
			log.trace("updateMedia called");
		return reportError(request, 400,
				942);
	}

	/**
	 * The named writer is looked up on every call. If it is an AbstractWriter whose default
	 * options have no charset, UTF-8 is set on those options.
	 */
	protected org.apache.abdera.writer.Writer getWriter(Abdera abdera) {
		org.apache.abdera.writer.Writer writer = abdera.getWriterFactory()
				.getWriter(WRITER_NAME);
		if (writer instanceof AbstractWriter) {
			AbstractWriter w = (AbstractWriter) writer;
			WriterOptions writerOptions = w.getDefaultWriterOptions();
			// Set UTF-8 encoding if null
			if (writerOptions.getCharset() == null) {
				writerOptions.setCharset("UTF-8");
				w.setDefaultWriterOptions(writerOptions);
			}
		}
		return writer;
	}

	// Create error response context
	protected ResponseContext reportError(RequestContext request,
			int responseCode, int code) {
		return reportError(request, responseCode, code,
				getErrorMessageByCode(code, getRequestLocale(request)));
	}

	// Load error message
	public static String getErrorMessageByCode(int code, Locale locale) {
		if (locale == null)
			locale = Locale.getDefault();
		ResourceBundle i18n = null;
		if (errorMessageBundles.containsKey(locale)) {
			i18n = errorMessageBundles.get(locale);
		} else {
			i18n = ResourceBundle.getBundle(ATOM_NLS_ERRORMESSAGES, locale);
			errorMessageBundles.put(locale, i18n);
		}

		// Message keys are the decimal codes, so code 941 is looked up under the key "941".
		try {
			return i18n.getString(Integer.toString(code));
		} catch (MissingResourceException e) {
			String msg = notFoundMsg(code, locale);
			log.error("Error occurred: " + e.getMessage(), e);
			return msg;
		}
	}

	/**
	 * Fallback text is message 999 with the placeholder msg_code replaced by the missing code. If
	 * message 999 is also missing, a fixed English sentence naming the code is returned.
	 */
	private static String notFoundMsg(int code, Locale locale) {
		String s = null;
		try {
			ResourceBundle i18n = null;
			if (errorMessageBundles.containsKey(locale)) {
				i18n = errorMessageBundles.get(locale);
			} else {
				i18n = ResourceBundle.getBundle(ATOM_NLS_ERRORMESSAGES, locale);
				errorMessageBundles.put(locale, i18n);
			}

			s = i18n.getString(Integer.toString(999));
			s = s.replace("msg_code", String.valueOf(code));
		} catch (MissingResourceException ex) {
			s = "Could not find the message for message code " + code + ".";
		}
		return s;
	}

	/**
	 * Determine the locale from the request's Accept-Language header.
	 * 
	 * @param request
	 * @return
	 */
	public static Locale getRequestLocale(RequestContext request) {
		// With no Accept-Language header, the JVM default locale is used. Quality values and every
		// range after the first are ignored.
		String al = request.getAcceptLanguage();
		Locale locale;
		if (al == null) {
			locale = Locale.getDefault();
		} else {
			try {
				// Example: "de-DE" gives de_DE, and "en-US;q=0.8,fr" gives en_US. A first range
				// without a hyphen, such as "fr,en-US", throws and falls back to the default locale.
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

	/**
	 * Always builds a plain FindContext, never the SAX variant. An empty sorting becomes null, as
	 * it does in getFeed.
	 */
	public FindContext createFindContext(RequestContext request, String title,
			String searchType, String searchTerms,
			int selectFrom, int selectTo,
			int scrollTo, String sorting, boolean ascending) {
		return new FindContext(request, title, searchType, searchTerms, selectFrom,
				selectTo, scrollTo, "".equals(sorting) ? null : sorting, ascending);
	}

	/**
	 * Builds a lookup context for the given id; the collection path is taken from the request
	 * parameters.
	 */
	public FindByIdContext createFindByIdContext(RequestContext request,
			String id) {
		return new FindByIdContext(request, id);
	}

	/**
	 * Builds a delete context that answers 204 unless the plugin reports an error.
	 */
	public DeleteContext createDeleteContext(RequestContext request, String id) {
		return new DeleteContext(request, id);
	}

}
