package com.ibm.mashuphub.atom;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.util.Util;

import java.io.UnsupportedEncodingException;

import org.apache.abdera.i18n.iri.IRI;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the URL parameters we support in the collection,
 * entry and media URIs.
 */
public final class Parameters {

	/**
	 * Unlike the other names this one is private, so other classes read 'count' only through
	 * hasCountParameter() and the getters.
	 */
	private static final String PARAMNAME_COUNT = "count";

	/*
	 * Collection searching URI parameters.
	 * 
	 * atom?collection=<storage_type>&searchType=<type>&
	 * searchTerms=<text>[&startIndex=<number>][&count=<number>]
	 * 
	 * where startIndex/count are optional feed paging request parameters.
	 */
	public static final String PARAMNAME_START_INDEX = "startIndex";

	public static final String PARAMNAME_SEARCH_TERMS = "searchTerms";

	public static final String PARAMNAME_SEARCH_TYPE = "searchType";

	/*
	 * Media resource (attachment) and corresponding entry URI parameters.
	 * 
	 * atom?collection=<storage_type>&id=<entry_id>
	 * [&attachment=<attachment_id>]
	 * 
	 * where "atom" is the servlet path
	 */
	public static final String PARAMNAME_ATTACHMENT = "attachment";

	public static final String PARAMNAME_ID = "id";

	public static final String PARAMNAME_COLLECTION = "collection";

	public static final String ATOM_PATH = "atom";

	/*
	 * type of sorting we apply to collection feed.
	 */
	private static final String PARAMNAME_SORTING = "sortBy";

	/*
	 * direction of sorting (ascending or descending)
	 */
	private static final String PARAMNAME_SORT_ORDER = "sortOrder";

	static final String copyright() {
		return com.ibm.mashuphub.Constants.COPYRIGHT;
	}

	/** Logging mechanism. */
	private final static Log log = LogFactory.getLog(Parameters.class);

	/* Template URI (contains just parameter names) */
	private final static Parameters NO_PARAMS = new Parameters(null, null,
			null, null, null, (String) null, (String) null, null, null);

	public String getCollection() {
		return this.collection;
	}

	public String getId() {
		return this.id;
	}

	public String getAttachment() {
		return this.attachment;
	}

	public String getSearchType() {
		return this.searchType;
	}

	public String getSearchTerms() {
		return this.searchTerms;
	}

	private String collection;
	private String id;
	private String attachment;
	private String searchType;
	private String searchTerms;
	private String startIndex;
	private String count;
	private String sorting;
	private String sortingOrder;

	/**
	 * Creates Parameters instance.
	 * 
	 * Paging parameters 'startIndex' and 'count' are kept as strings, so a
	 * missing value stays null.
	 */
	private Parameters(String collection, String id, String attachment,
			String searchType, String searchTerms, String startIndex,
			String count, String sorting, String sortingOrder) {
		this.collection = collection;

		// Entry ids are normalized through ObjectHelper.getUUID. If that throws, the raw id is
		// kept and only logged, so construction never fails on a bad id.
		try {
			this.id = ObjectHelper.isEntryId(id) ? ObjectHelper.getUUID(id)
					: id;
		} catch (HubException e) {
			log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
			this.id = id;
		}

		this.attachment = attachment;
		this.searchType = searchType;
		this.searchTerms = searchTerms;
		this.startIndex = startIndex;
		this.count = count;
		this.sorting = sorting;
		this.sortingOrder = sortingOrder;
	}

	/**
	 * Here paging values are always non-null strings, so both always appear in built links. Sort
	 * order is always exactly "asc" or "desc".
	 */
	private Parameters(String collection, String id, String attachment,
			String searchType, String searchTerms, int startIndex, int count,
			String sorting, boolean asc) {
		this.collection = collection;

		try {
			this.id = ObjectHelper.isEntryId(id) ? ObjectHelper.getUUID(id)
					: id;
		} catch (HubException e) {
			log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
			this.id = id;
		}

		this.attachment = attachment;
		this.searchType = searchType;
		this.searchTerms = searchTerms;
		this.startIndex = Integer.toString(startIndex);
		this.count = Integer.toString(count);
		this.sorting = sorting;
		setAscending(asc);
	}

	public String getStartIndex() {
		return this.startIndex;
	}

	public String getCount() {
		return this.count;
	}

	/**
	 * This returns null both when startIndex is missing, since new Integer(null) throws
	 * NumberFormatException, and when it is non-numeric or outside int range.
	 */
	public Integer getStartIndexAsInteger() {
		Integer num = null;
		try {
			num = new Integer(this.startIndex);

		} catch (RuntimeException ex) {
			if (log.isTraceEnabled()) {
				log
				.trace("value of 'startIndex' parameter is not numeric, return null"); //$NON-NLS-1$
			}
		}
		return num;
	}

	public Integer getCountAsInteger() {
		Integer num = null;
		try {
			num = new Integer(this.count);

		} catch (RuntimeException ex) {
			if (log.isTraceEnabled()) {
				log
				.trace("value of 'count' parameter is not numeric, return null"); //$NON-NLS-1$
			}
		}
		return num;
	}

	/**
	 * Checks if 'count' parameter has been specified. This method does not
	 * affects {@link #getCountAsInteger()} but indicates whether 'count' was
	 * specified in URI parameters.
	 */
	public static boolean hasCountParameter(RequestContext request) {
		// This tests presence only. "count=abc" makes it true, even though parameters() leaves the
		// parsed count null.
		final String value = request.getParameter(PARAMNAME_COUNT);
		return ((value == null) ? false : true);
	}

	/**
	 * Checks if 'startIndex' parameter has been specified. This method does not
	 * affects {@link #getStartIndexAsInteger()} but indicates whether
	 * 'startIndex' was specified in URI parameters.
	 */
	public static boolean hasStartIndexParameter(RequestContext request) {
		final String value = request.getParameter(Parameters.PARAMNAME_START_INDEX);
		return ((value == null) ? false : true);
	}

	/**
	 * This reads the request query into a Parameters instance. Parameters that are absent stay
	 * null.
	 */
	public static Parameters parameters(RequestContext request) {
		String collection = request.getParameter(PARAMNAME_COLLECTION);
		String id = request.getParameter(PARAMNAME_ID);
		String attachment = request.getParameter(PARAMNAME_ATTACHMENT);
		String searchType = request.getParameter(PARAMNAME_SEARCH_TYPE);
		String searchTerms = request.getParameter(PARAMNAME_SEARCH_TERMS);
		Integer startIndex = null;
		String startIndexString = null;
		Integer count = null;
		String countString = null;
		String value = null;

		// The value is parsed and re-rendered, so "007" is stored as "7". A non-numeric or
		// overflowing value, such as "99999999999", is logged and left null, so it drops out of
		// links built from this instance.
		value = request.getParameter(PARAMNAME_START_INDEX);
		if (value != null) {
			try {
				startIndex = Integer.parseInt(value);
				startIndexString = startIndex.toString();

			} catch (RuntimeException e) {
				log
				.error("Could not parse integer value of 'startIndex' parameter.", e); //$NON-NLS-1$
			}
		}

		value = request.getParameter(PARAMNAME_COUNT);
		if (value != null) {
			try {
				count = Integer.parseInt(value);
				countString = count.toString();

			} catch (RuntimeException e) {
				log.error("Could not parse integer value of 'count' parameter.",
						e); //$NON-NLS-1$
			}
		}

		String sorting = request.getParameter(PARAMNAME_SORTING);
		String sortOrder = request.getParameter(PARAMNAME_SORT_ORDER);

		// normalize cases
		if (collection != null)
			collection = collection.toLowerCase();
		if (searchType != null)
			searchType = searchType.toLowerCase();
		if (sorting != null)
			sorting = sorting.toLowerCase();
		if (sortOrder != null)
			sortOrder = sortOrder.toLowerCase();

		return new Parameters(collection, id, attachment, searchType,
				searchTerms, startIndexString, countString, sorting, sortOrder);
	}

	/**
	 * Creates link to collection.
	 */
	public static String createCollectionURI(RequestContext request,
			String collection) {
		return createURI(request, new Parameters(collection, null, null, null,
				null, (String) null, (String) null, null, null));
	}

	/**
	 * Creates link to attachment.
	 */
	public static String createAttachmentURI(RequestContext request,
			String collection, String id, String attachmentId) {
		return createURI(request, new Parameters(collection, id, attachmentId,
				null, null, (String) null, (String) null, null, null));
	}

	/**
	 * Creates link to entry.
	 */
	public static String createEntryURI(RequestContext request,
			String collection, String id) {
		return createURI(request, new Parameters(collection, id, null, null,
				null, (String) null, (String) null, null, null));
	}

	/**
	 * Creates new URI string using parameter values.
	 * 
	 * @see #createURI(IRI, Parameters, Parameters)
	 */
	public static String createURI(RequestContext requestContext,
			Parameters parameters) {
		// NO_PARAMS as templates means only the non-null values in parameters are written.
		IRI requestIRI = requestContext.getResolvedUri();
		return createURI(requestIRI, parameters, NO_PARAMS);
	}

	/**
	 * @param requestIRI
	 *            - IRI whose scheme, user info, host, port, path and fragment
	 *            are kept; its query is rebuilt from the parameters.
	 * @param parameters
	 *            - URI parameter values, encoded before they are added.
	 * @param templates
	 *            NOTE: templates should be properly escaped beforehand as
	 *            they are appended as they are
	 */
	private static String createURI(final IRI requestIRI,
			final Parameters parameters, final Parameters templates) {
		// Clauses are always emitted in this order: collection, id, attachment, searchType,
		// searchTerms, startIndex, count, sortBy, sortOrder. For each name a non-null parameter
		// value wins over the template. Parameter values are URI-encoded, while template values
		// are appended raw. Example: collection "feeds" and id "a b" give
		// "collection=feeds&id=a%20b" if encodeURIComponent escapes the space that way.
		StringBuilder query = new StringBuilder();

		// replace parameters if any.
		if ((parameters.getCollection() != null)
				|| (templates.getCollection() != null)) {
			// Any clause already written is at least "x=" long, so length > 1 means a separator is
			// needed. An empty query gets no leading '&'.
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_COLLECTION);
			query.append("="); //$NON-NLS-1$
			if (parameters.getCollection() != null) {
				try {
					query
							.append(Util
									.encodeURIComponent(parameters.getCollection()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getCollection());
				}
			} else if (templates.getCollection() != null) {
				query.append(templates.getCollection());
			}
		}

		// replace parameters if any.
		if ((parameters.getId() != null) || (templates.getId() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_ID);
			query.append("="); //$NON-NLS-1$
			if (parameters.getId() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters.getId()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getId());
				}
			} else if (templates.getId() != null) {
				query.append(templates.getId());
			}
		}

		// replace parameters if any.
		if ((parameters.getAttachment() != null)
				|| (templates.getAttachment() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_ATTACHMENT);
			query.append("="); //$NON-NLS-1$
			if (parameters.getAttachment() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters
							.getAttachment()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getAttachment());
				}
			} else if (templates.getAttachment() != null) {
				query.append(templates.getAttachment());
			}
		}

		// replace parameters if any.
		if ((parameters.getSearchType() != null)
				|| (templates.getSearchType() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_SEARCH_TYPE);
			query.append("="); //$NON-NLS-1$
			if (parameters.getSearchType() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters
							.getSearchType()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getSearchType());
				}
			} else if (templates.getSearchType() != null) {
				query.append(templates.getSearchType());
			}
		}

		// replace parameters if any.
		if ((parameters.getSearchTerms() != null)
				|| (templates.getSearchTerms() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_SEARCH_TERMS);
			query.append("="); //$NON-NLS-1$
			if (parameters.getSearchTerms() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters
							.getSearchTerms()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getSearchTerms());
				}
			} else if (templates.getSearchTerms() != null) {
				query.append(templates.getSearchTerms());
			}
		}

		// replace parameters if any.
		if ((parameters.getStartIndex() != null)
				|| (templates.getStartIndex() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(Parameters.PARAMNAME_START_INDEX);
			query.append("="); //$NON-NLS-1$
			if (parameters.getStartIndex() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters
							.getStartIndex()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getStartIndex());
				}
			} else if (templates.getStartIndex() != null) {
				query.append(templates.getStartIndex());
			}
		}

		// replace parameters if any.
		if ((parameters.getCount() != null)
				|| (templates.getCount() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_COUNT);
			query.append("="); //$NON-NLS-1$
			if (parameters.getCount() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters.getCount()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getCount());
				}
			} else if (templates.getCount() != null) {
				query.append(templates.getCount());
			}
		}

		// replace parameters if any.
		if ((parameters.getSorting() != null)
				|| (templates.getSorting() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_SORTING);
			query.append("="); //$NON-NLS-1$
			if (parameters.getSorting() != null) {
				try {
					query.append(Util
							.encodeURIComponent(parameters.getSorting()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getSorting());
				}
			} else if (templates.getSorting() != null) {
				query.append(templates.getSorting());
			}
		}

		// replace parameters if any.
		if ((parameters.getSortingOrder() != null)
				|| (templates.getSortingOrder() != null)) {
			if (query.length() > 1) {
				query.append('&');
			}
			// create parameter clause
			query.append(PARAMNAME_SORT_ORDER);
			query.append("="); //$NON-NLS-1$
			if (parameters.getSortingOrder() != null) {
				try {
					query.append(Util.encodeURIComponent(parameters
							.getSortingOrder()));
				} catch (UnsupportedEncodingException e) {
					log.error("Error occurred: " + e.getMessage(), e); //$NON-NLS-1$
					query.append(parameters.getSortingOrder());
				}
			} else if (templates.getSortingOrder() != null) {
				query.append(templates.getSortingOrder());
			}
		}

		// create new URI
		IRI newUri = new IRI(requestIRI.getScheme(), requestIRI.getUserInfo(),
				requestIRI.getHost(), requestIRI.getPort(), requestIRI.getPath(),
				query.toString(), requestIRI.getFragment());

		String uri = newUri.toString();
		
		// Use the secured path unless unprotected URI auth is enabled.
		if (!ConfigFileHelper.isUnprotectedURIAuthEnabled()) {
			// This replaces every occurrence anywhere in the string, not just in the path. An
			// address already containing "/mashuphub/secured/atom" does not contain
			// "/mashuphub/atom", so it is never rewritten twice.
			uri = uri.replace("/mashuphub/atom", "/mashuphub/secured/atom");
		}
		
		return uri;
	}

	/**
	 * The template URI carries only collection, search, paging and sorting placeholders. Id and
	 * attachment are always null here, so they never appear.
	 */
	public static final String createTemplateURI(final String appContextURI,
			final String collectionTemplate, final String searchTypeTemplate,
			final String searchTermsTemplate,
			final String startIndexTemplate, final String countTemplate,
			final String sortingTemplate, final String sortOrderTemplate) {
		// normalize appContextURI first by adding trailing slash if necessary
		String normURI =
				appContextURI.endsWith("/") //$NON-NLS-1$
				? appContextURI
				: appContextURI.concat("/"); //$NON-NLS-1$

		IRI iri = new IRI(normURI);
		iri = iri.resolve(ATOM_PATH);

		// The placeholders go in as templates, not parameters, so they are appended without
		// encoding.
		return createURI(iri, NO_PARAMS, new Parameters(collectionTemplate,
				null, null, searchTypeTemplate, searchTermsTemplate,
				startIndexTemplate, countTemplate, sortingTemplate, sortOrderTemplate));
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	/**
	 * Unlike the constructors, this stores the id as given, without UUID normalization.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setSearchTerms(String searchTerms) {
		this.searchTerms = searchTerms;
	}

	/**
	 * The value is not checked. getStartIndexAsInteger() returns null if it is not numeric.
	 */
	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Converts the int to String and assigns it to the variable.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = Integer.toString(startIndex);
	}

	/**
	 * Converts the int to String and assigns it to the variable.
	 */
	public void setCount(int count) {
		this.count = Integer.toString(count);
	}

	public String getSorting() {
		return sorting;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public String getSortingOrder() {
		return sortingOrder;
	}

	public void setSortingOrder(String sortingOrder) {
		this.sortingOrder = sortingOrder;
	}

	/**
	 * Null, "asc" or any unrecognized value counts as ascending. Only "desc", in any case, means
	 * descending.
	 */
	public boolean isAscending() {
		// can accept any value other than "desc"
		return !"desc".equalsIgnoreCase(this.sortingOrder); //$NON-NLS-1$
	}

	/**
	 * This overwrites any sortOrder read from the request with the canonical lowercase form.
	 */
	public void setAscending(boolean asc) {
		this.sortingOrder = asc ? "asc" : "desc"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
