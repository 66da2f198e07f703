/*
 * Holds the names and fixed values for catalog search: description-document elements, URL template
 * placeholders, namespaces, search types, and the element and attribute names used in entries,
 * resources and feeds. Extending the library's OpenSearchConstants lets implementers reach both
 * sets through one type. Several template and namespace strings are built from other constants
 * here, so changing a base constant changes every value built from it.
 */
package com.ibm.mashuphub.core.extension;

import org.apache.abdera.ext.opensearch.OpenSearchConstants;

public interface OSearchConstants extends OpenSearchConstants {

	/**
	 * Request parameter names. All but ROLE and ROLE_STANDARD are reused inside the URL templates
	 * below, so renaming one also changes that template.
	 */
	public static final String SEARCH_TERM = "searchTerm";
	public static final String SEARCH_TYPE = "searchType";
	public static final String COLLECTION = "collection";
	public static final String SORTING = "sortBy";
	public static final String SORT_ORDER = "sortOrder";
	public static final String ROLE = "role";
	public static final String ROLE_STANDARD = "example";

	/**
	 * COUNT also names the optional placeholder in COUNT_TEMPLATE.
	 */
	public static final String COUNT = "count";

	/**
	 * Element names of the description document. The *_VALUE constants further down pair with them
	 * by name, e.g. SHORT_NAME with SHORT_NAME_VALUE.
	 */
	public static final String OPEN_SEARCH_DESCRIPTION = "OpenSearchDescription";
	public static final String SHORT_NAME = "ShortName";
	public static final String LONG_NAME = "LongName";

	public static final String DEVELOPER = "Developer";
	public static final String ATTRIBUTION = "Attribution";
	public static final String SYNDICATION_RIGHT = "SyndicationRight";
	public static final String ADULT_CONTENT = "AdultContent";
	public static final String LANGUAGE = "Language";
	public static final String OUTPUT_ENCODING = "OutputEncoding";
	public static final String INPUT_ENCODING = "InputEncoding";
	
	public static final String DESCRIPTION = "Description";
	public static final String TAGS = "Tags";
	public static final String URL = "Url";
	
	public static final String CONTACT = "Contact";


	public static final String QUERY_TAG = "Query";
	public static final String SHORT_NAME_VALUE = "InfoSphere MashupHub Catalog Search";
	public static final String LONG_NAME_VALUE = "InfoSphere MashupHub Catalog Search";

	public static final String DEVELOPER_VALUE = "Acme";
	public static final String ATTRIBUTION_VALUE = "Search data Copyright 2007,2008, Acme, All Rights Reserved";
	public static final String SYNDICATION_RIGHT_VALUE = "open";
	public static final String ADULT_CONTENT_VALUE = "false";
	public static final String LANGUAGE_VALUE = "en-us";
	public static final String OUTPUT_ENCODING_VALUE = "UTF-8";
	public static final String INPUT_ENCODING_VALUE = "UTF-8";

	public static final String DESCRIPTION_VALUE = "Search types available for the Acme InfoSphere MashupHub catalog";
	public static final String TAGS_VALUE = "feed";

	public static final String CONTACT_VALUE = "admin@localhost";
	public static final String COLLECTION_NAME_ALL = "all";

	/**
	 * Prefix names that pair with the namespace URIs below: NS_OS_NAME with NS_OS_URI, and
	 * NS_CATALOG_NAME with NS_CATALOG_URI.
	 */
	public static final String NS_OS_NAME = "opensearch";
	public static final String NS_CATALOG_NAME = "catalog";


	public static final String NS_OS_URI = "http://a9.com/-/spec/opensearch/1.1/";
	public static final String NS_CATALOG_URI = "http://www.ibm.com/opensearch/1.0";
	/**
	 * Evaluates to catalog: and qualifies the catalog-namespaced template placeholders.
	 */
	public static final String NS_CATALOG_PREFIX = NS_CATALOG_NAME + ":";

	/**
	 * A separate OpenSearch namespace whose value differs from NS_OS_URI, so the two are not
	 * interchangeable.
	 */
	public static final String NS_OPENSEARCH = "http://a9.com/-/spec/opensearchrss/1.1/";


	/**
	 * URL_TYPE_NAME is the attribute name, and URL_TYPE is the Atom media type written as its
	 * value.
	 */
	public static final String URL_TYPE_NAME = "type";
	public static final String URL_TYPE = "application/atom+xml";
	public static final String TEMPLATE ="template";
	public static final String OBJECT_ID = "objectid";
	public static final String UUID = "uuid";
	public static final String PLUGIN_ID = "pluginid";

	
	/**
	 * Values for the SEARCH_TYPE request parameter.
	 */
	public static final String SEARCH_TYPE_TOP = "top";
	public static final String SEARCH_TYPE_DISCUSSED = "discussed";
	public static final String SEARCH_TYPE_POPULAR = "popular";
	public static final String SEARCH_TYPE_RECENT = "recent";
	public static final String SEARCH_TYPE_TAG = "tag";
	public static final String SEARCH_TYPE_FAVORITES = "favorites";
	public static final String SEARCH_TYPE_BYURL = "byurl";
	public static final String SEARCH_TYPE_CATEGORY = "category";
	public static final String SEARCH_TYPE_USER = "user";
	public static final String SEARCH_TYPE_REPUBLISH = "republish";
	public static final String SEARCH_TYPE_ALL = "";

	/**
	 * Placeholders for OpenSearch URL templates, where a trailing question mark marks a parameter
	 * as optional. Traced: COLLECTION_TEMPLATE is {catalog:collection} and required,
	 * SEARCH_TYPE_TEMPLATE is {catalog:searchType?}, and SEARCH_TERMS_TEMPLATE is {searchTerm},
	 * with no prefix and required.
	 */
	public static final String COLLECTION_TEMPLATE = "{" + NS_CATALOG_PREFIX + COLLECTION + "}";
	public static final String SEARCH_TYPE_TEMPLATE = "{" + NS_CATALOG_PREFIX + SEARCH_TYPE + "?}";
	public static final String SEARCH_TERMS_TEMPLATE = "{" + SEARCH_TERM + "}";
	/**
	 * Written out literally rather than built from other constants. Its parameter name matches
	 * IGenerator.PARAM_START_INDEX.
	 */
	public static final String START_INDEX_TEMPLATE = "{startIndex?}";
	public static final String COUNT_TEMPLATE = "{"  + COUNT + "?}";

	public static final String INDEX_OFFSET ="indexOffset";


	/**
	 * Entry element names. Several share a value with other groups; for example, ENTRY_ID, FEED_ID
	 * and RESOURCES_ID are all id.
	 */
	public static final String ENTRY = "entry";
	public static final String ENTRY_ID = "id";
	public static final String ENTRY_CATEGORIES ="categories";
	public static final String ENTRY_PERMISSION ="permission";
	/**
	 * Permission values. Read and edit are here, while private, public and custom are the
	 * ENTRY_PERMISSION_*_VALUE constants further down.
	 */
	public static final String ENTRY_PERMISSION_READ ="read";
	public static final String ENTRY_PERMISSION_EDIT ="edit";

	public static final String ENTRY_TAGS = "tags";
	public static final String ENTRY_TAG = "tag";
	public static final String ENTRY_RELATED_ENTRIES = "relatedEntries";
	public static final String ENTRY_RELATED_ENTRY = "relatedEntry";

	public static final String ENTRY_CATEGORY = "category";

	
	public static final String ENTRY_AUTHOR_VAL ="InfoSphere MashupHub Search Feed";
	/**
	 * ENTRY_TITLE holds name, the same value as ENTRY_AUTHOR_NAME. The constant whose value is
	 * title is ENTRY_TITLE_NAME further down.
	 */
	public static final String ENTRY_TITLE = "name";
	public static final String ENTRY_DESCRIPTION = "description";
	public static final String ENTRY_TIMESTAMP = "timestamp";
	public static final String ENTRY_UPDATED = "updated";
	
	/**
	 * The feed namespace is written out in full. The widget, page, template and catalog namespaces
	 * below are instead built from ENTRY_CATALOG_NAMESPACEURI, a local part and
	 * ENTRY_CATALOG_NAMESPACEURI_VERSION, so any change to the base or version must be repeated
	 * here.
	 */
	public static final String ENTRY_CATALOG_NAMESPACEURI_FEED ="http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/";
	public static final String ENTRY_CATALOG_NAMESPACEURI ="http://www.ibm.com/xmlns/atom/opensearch/";
	public static final String ENTRY_CATALOG_NAMESPACEURI_VERSION ="/1.0/";
	/**
	 * Names the local-part constant through the interface, which allows using a field declared
	 * further down. Every piece is a compile-time constant, so the result is the base URI, then
	 * qedwidget, then /1.0/.
	 */
	public static final String ENTRY_CATALOG_NAMESPACEURI_QEDWIDGET = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_QEDWIDGET+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	public static final String ENTRY_CATALOG_NAMESPACEURI_GENERICWIDGET = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_GENERICWIDGET+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	public static final String ENTRY_CATALOG_NAMESPACEURI_iWIDGET = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_iWIDGET+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	public static final String ENTRY_CATALOG_NAMESPACEURI_MASHUPPAGE = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_MASHUPPAGE+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	public static final String ENTRY_CATALOG_NAMESPACEURI_SPACETEMPLATE = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_SPACETEMPLATE+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	public static final String ENTRY_CATALOG_NAMESPACEURI_CATALOG = 
		ENTRY_CATALOG_NAMESPACEURI+OSearchConstants.ENTRY_CATALOG_LOCALPART_CATALOG+ENTRY_CATALOG_NAMESPACEURI_VERSION;
	/**
	 * Local parts that complete the namespaces built above. ENTRY_CATALOG_LOCALPART_FEED has no
	 * built counterpart here.
	 */
	public static final String ENTRY_CATALOG_LOCALPART_FEED ="feed";

	public static final String ENTRY_CATALOG_LOCALPART_GENERICWIDGET ="widget";
	public static final String ENTRY_CATALOG_LOCALPART_QEDWIDGET ="qedwidget";
	public static final String ENTRY_CATALOG_LOCALPART_iWIDGET ="iwidget";
	public static final String ENTRY_CATALOG_LOCALPART_SPACETEMPLATE ="spacetemplate";
	public static final String ENTRY_CATALOG_LOCALPART_MASHUPPAGE ="mashuppage";
	public static final String ENTRY_CATALOG_LOCALPART_CATALOG ="catalog";

	public static final String ENTRY_CONTENT = "content";
	public static final String ENTRY_CONTENT_TYPE = "type";
	
	public static final String ENTRY_VERSION = "version";
	
	public static final String ENTRY_AUTHOR = "author";
	public static final String ENTRY_AUTHOR_NAME = "name";
	
	public static final String ENTRY_RATING = "rating";
	public static final String ENTRY_USE_COUNT = "useCount";
	public static final String ENTRY_HITS = "hits";

	public static final String ENTRY_DATE_MODIFIED = "dateModified";
	/**
	 * The display name and the element name differ only in letter case: numComments versus
	 * numcomments.
	 */
	public static final String ENTRY_NUM_COMMENTS_DISP_NAME = "numComments";
	public static final String ENTRY_NUM_COMMENTS = "numcomments";
	
	public static final String ENTRY_DOCUMENTATION_URL = "documentationURL";
	public static final String ENTRY_IMPLEMENTATION = "implementation";
	public static final String ENTRY_DOWNLOAD_URL = "downloadURL";
	public static final String ENTRY_PERMALINK_URL = "permalink";
	public static final String ENTRY_DEFINITION_URL = "definitionURL";
	public static final String ENTRY_PACKAGE_URL = "packageURL";
	public static final String ENTRY_URL = "url";
	
	public static final String ENTRY_MIMETYPE = "mimetype";
	
	
	public static final String ENTRY_LOGIN = "login";
	public static final String ENTRY_TITLE_NAME = "title";
	public static final String ENTRY_TITLE_TYPE = "type";

	public static final String ENTRY_SUMMARY = "summary";
	
	public static final String ENTRY_ARCHIVE = "archive";

	public static final String ENTRY_OBJECTMETA = "objectmeta";
	
	public static final String ENTRY_METADATA = "metadata";
	
	public static final String ATTRIBUTE_TYPE_STRING = "STRING";
	
	/**
	 * Attribute names and rel values for link elements.
	 */
	public static final String ATTRIBUTE_HREF = "href";
	public static final String ATTRIBUTE_REL = "rel";
	
	public static final String LINK = "link";
	public static final String LINK_SELF = "self";
	public static final String LINK_EDIT = "edit";
	public static final String LINK_PREVIOUS = "previous";
	public static final String LINK_NEXT = "next";
		
	/**
	 * Optional sort placeholders that evaluate to {catalog:sortBy?} and {catalog:sortOrder?}.
	 */
	public static final String SORTING_TEMPLATE = "{" + NS_CATALOG_PREFIX + SORTING + "?}";
	public static final String SORT_ORDER_TEMPLATE = "{" + NS_CATALOG_PREFIX + SORT_ORDER + "?}";
	
	/**
	 * Keys for resource records. RESOURCES_OBJECTID has the same value as OBJECT_ID, and
	 * RESOURCES_MIMETYPE the same as ENTRY_MIMETYPE.
	 */
	public static final String RESOURCES_ID ="id";
	public static final String RESOURCES_OBJECTID ="objectid";
	public static final String RESOURCES_CONTENT ="content";
	public static final String RESOURCES_MIMETYPE ="mimetype";
	public static final String RESOURCES_FILENAME ="filename";
	public static final String RESOURCES_TIMESTAMP ="timestamp";

	public static final String ENTRY_PERMISSION_PRIVATE_VALUE ="private";
	public static final String ENTRY_PERMISSION_PUBLIC_VALUE ="public";
	public static final String ENTRY_PERMISSION_CUSTOM_VALUE ="custom";

	
	/* Constants for feed */
	
	public static final String FEED ="feed";
	/**
	 * Element names for the feed itself. FEED_TITLE_TYPE is the type attribute on its title.
	 */
	public static final String FEED_ID = "id";
	public static final String FEED_UPDATED = "updated";
	public static final String FEED_TITLE = "title";
	public static final String FEED_TITLE_TYPE= "type";


	/** Servicedescription */
	public static final String SERVICE_DESCRIPTION ="servicedescription";


}
