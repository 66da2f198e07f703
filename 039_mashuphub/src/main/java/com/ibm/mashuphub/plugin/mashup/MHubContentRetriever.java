/*
 * Fetches the bytes for one mashup source, named by a source key. It reads the source's content
 * properties (URL, cache lifetime, HTTP settings, feed request chain and shared error list) and
 * decides whether the URL points at a feed this hub server generates itself or at an outside
 * resource. Feeds local to the server are produced in-process by the plugin's generator, after
 * editor and read-permission checks and a recursion-depth check on the request chain. Remote URLs
 * are fetched over a URLConnection, with optional headers and a POST or PUT body. Both paths
 * consult the default cache first, turn JSON bodies into XML and cache successful results.
 * Failures surface as DamiaExternalServiceException, and getContent adds the failing source URL to
 * the shared error list.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.DamiaException;
import com.ibm.damia.extservice.BaseContentRetriever;
import com.ibm.damia.extservice.DamiaExternalServiceException;
import com.ibm.damia.util.JsonUtils;
import com.ibm.damia.util.SourceHTTPInfo;
import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.internal.extension.ExtensionManager;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.mashup.utils.MashupMessages;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.security.acf.ActiveContentProcessorFactory;
import com.ibm.mashuphub.security.acf.IActiveContentProcessor;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.util.internal.plugin.ManagePlugins;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.mail.internet.MimeUtility;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Retriever bound to one incoming request; reqData supplies the base URL, locale, context path and
 * remote address used to judge locality, build nested generator requests and record hits.
 */
public final class MHubContentRetriever extends BaseContentRetriever {
	
	private static final String HTTPGET = "GET";
	private static final String HTTPPOST = "POST";
	private static final String HTTPPUT = "PUT";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_LENGTH = "Content-Length";
	private static final String FORM_URLENCODED_TYPE = "application/x-www-form-urlencoded";
	private static final String HTTP_HEADER_ENCODING = "ISO-8859-1";
	private static final String B_ENCODING = "B";
    /**
     * Chunk size for reading a response body when the server gives no positive Content-Length.
     */
    private static final int kBUFSIZE = 4096;
	static final String copyright() {
		return
		"\n\nLicensed Materials - Property of Example Corp\n" +
		"Package: com.ibm.mashuphub\n" +
		"(C) Copyright Example Corp 2007,2008. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	/**
	 * Path marker of a generated feed, "/plugin/generate/"; isLocalHubFeed searches for it after
	 * the base path.
	 */
	private static final String GEN_URL_PART = createGenerationURLPart();
	/**
	 * "/plugin/generate/entryid/"; it is used as a regular expression in split, and it holds no
	 * metacharacters, so it matches literally.
	 */
	private static final String GEN_URL_WITH_ENTRYID_PART =  createGenerationURLPart() + "entryid" + "/";
	/**
	 * Separator between the entry id and the plugin id in a generation path; the segments after
	 * "/pluginid/<id>/" are read as name/value pairs.
	 */
	private static final String PLUGIN_ID_PART = "/pluginid/";
	private static final String RETRIEVER_NAME = "Mashup Hub Content Retriever";

	private static final Log log = LogFactory.getLog(MHubContentRetriever.class);

	/**
	 * Read once when the class loads, so the debug line in getContent ignores later log-level
	 * changes; other methods ask the log each time.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Outer request; each nested RequestData built for a local feed copies its request, base URL,
	 * locale and context path.
	 */
	private RequestData reqData = null;

	public String getName() {
		return RETRIEVER_NAME;
	}
	
	/**
	 * Constructor for a retriever working on behalf of the given request
	 */
	public MHubContentRetriever(RequestData reqData) {
		this.reqData = reqData;
	}

	/**
	 * Create the URL prefix for a plugin mashup feed.
	 * <p>
	 * A typical use of this method would be for checking to see if a particular
	 * URL is for a plugin mashup. First generate the URL part using this method,
	 * and then do a substring search of the resulting string on a
	 * particular URL.
	 */
	private static String createGenerationURLPart(){
		// Always yields "/plugin/generate/"; both static prefixes are built from this.
		StringBuffer result = new StringBuffer();
		result.append("/");
		result.append("plugin");
		result.append("/");
		result.append("generate");
		result.append("/");
		return result.toString();
	}
	
	/**
	 * Create RequestData object from the given local URL
	 * 
	 * @param sUrl String local Mashup Hub URL
	 * @param requestUser String name of the user making the request
	 * @return RequestData object
	 */
	private RequestData createRequestData(String sUrl, String pluginid, String entryid, String requestUser, boolean isPost, boolean bUseMHUBLOGIN){
		// The nested request runs as requestUser (the mashup owner), not as the outer request's
		// user, and always has the action "generate".
		RequestData reqData = new RequestData(this.reqData.getRequest(), requestUser);
		reqData.setAction("generate");
		reqData.setBaseUrl(this.reqData.getBaseUrl());
		reqData.setHTTPMethod((isPost) ? HTTPPOST : HTTPGET);
		reqData.setLocale(this.reqData.getLocale());
		reqData.setContextPath(this.reqData.getContextPath());
		// Parameters come from the URL's query string and from the path pairs after the plugin id;
		// bUseMHUBLOGIN is passed along to setParameters unchanged.
		reqData.setParameters(getParameters(sUrl, pluginid, entryid), bUseMHUBLOGIN);
		// getURI gives an empty string when sUrl cannot be parsed, so the nested request then has
		// an empty request URI.
		reqData.setRequestURI(getURI(sUrl));
		
		return reqData;
	}
	
	/**
	 * Get the request URI from the given local URL
	 * 
	 * @param sUrl String local Mashup Hub URL
	 * @return String Request URI
	 */
	private String getURI(String sUrl){
		URL url;
		// Round-tripping through URL and URI rejects strings that either parser refuses; both
		// failures map to an empty string rather than an exception.
		try {
			url = new URL(sUrl);
			URI uri = new URI(url.toString());
			return uri.toString();
		} catch (MalformedURLException e1) {
			return "";
		} catch (URISyntaxException e) {
			return "";
		}
	}
	
	/**
	 * Get the request parameters from the given local URL
	 * 
	 * @param url String local Mashup Hub URL
	 * @return HashMap of the request params 
	 */
	protected HashMap<String, String> getParameters(String url, String pluginid, String entryid){
		HashMap<String, String> params = new HashMap<String, String>();
		// Splitting on every "?" means only the text between the first and second "?" is read as
		// the query.
		String[] arguments = url.split("\\?");
		if (arguments.length > 1){
			StringTokenizer st = new StringTokenizer(arguments[1], "&");
			while (st.hasMoreTokens()){
				String s = st.nextToken();
				// The limit of 2 keeps any further "=" inside the value, so "q=a=b" gives q ->
				// "a=b"; tokens with no "=" are dropped, and a repeated name keeps its last value.
				String[] p = s.split("=", 2);
				if (p.length > 1) {     				
					params.put(getUnescapeUrlPart(p[0]), getUnescapeUrlPart(p[1]));
				}
			}
		}
		
		String path = null;
		// Path parameters are read only when a plugin id is given; they overwrite query parameters
		// of the same name.
		if (pluginid != null && pluginid.trim().length() > 0) {
			try {
				URL srcUrlObj = new URL(url);
				path = srcUrlObj.getPath();
			}
			catch (MalformedURLException ex) {
				// If the URL does not parse, the whole string, query included, is searched for the
				// plugin marker.
				path = url;
			}		
			int index = path.indexOf(PLUGIN_ID_PART + pluginid + "/");
			if (index > -1) {
				// Skips "/pluginid/<id>/": 10 + id length + 1 characters after the match. Example:
				// path ".../entryid/12/pluginid/5/format/xml" with id "5" leaves "format/xml",
				// which gives format -> "xml".
				String tmp = path.substring(index + pluginid.length() + PLUGIN_ID_PART.length() + 1);
				arguments = tmp.split("\\/");	
				if (arguments.length > 1) {
					// Segments pair up as name then value; with an odd count the last segment is
					// ignored, and a pair with a blank half is skipped.
					for (int i=0; i<arguments.length-1; i=i+2) {
						if (arguments[i].trim().length() > 0 && arguments[i+1].trim().length() > 0)
							params.put(getUnescapeUrlPart(arguments[i]), getUnescapeUrlPart(arguments[i+1]));
					}
				}
			}
		}
		// The explicit plugin and entry ids go in last, so they override any same-named query or
		// path parameter.
		if (pluginid != null && pluginid.trim().length() > 0) {
			params.put("pluginid", pluginid);
		}
		if (entryid != null && entryid.trim().length() > 0) {
			params.put("entryid", entryid);
		}
		return params;
	}
	
	protected String getUnescapeUrlPart(String arg) {		
		try {
			// Trims and then decodes as UTF-8, which also turns "+" into a space; if decoding
			// throws, for instance on a malformed "%" sequence, Util.unescapeUrlString handles the
			// trimmed text instead.
			arg = URLDecoder.decode(arg.trim(), "UTF-8");
			return arg;
		}
		catch (Exception e) {
			return Util.unescapeUrlString(arg.trim());
		}
	}
	
	/**
	 * Determine whether the given source URL is a URL to a Mashup Hub feed local to this server
	 * 
	 * @param srcKey String key of the content property corresponding to the source
	 * @return boolean true if given URL is a URL to a Mashup Hub feed local to this server
	 */
	private boolean isLocalHubFeed(String srcKey){
		
		// A source picked from the catalog counts as local without any look at its URL.
		String urlSpecifiedAs = getContentProperty (srcKey, "URL-SPECIFIED-AS");
		if ("catalog".equals(urlSpecifiedAs)) {
			return true;
		}
		
		String sUrl = getContentProperty(srcKey, "SOURCE-URL");
		if ((sUrl == null) || sUrl.equals("")) {
			return false;
		}
		
		// Locality is judged against the base URL of the outer request.
		String baseUrl = reqData.getBaseUrl();
		
		URL srcUrlObj = null;
		URL baseUrlObj = null;
		try {
			srcUrlObj = new URL(sUrl);
			baseUrlObj = new URL(baseUrl);		
		} catch (MalformedURLException ex) {
			return false;
		}
		
		boolean isSameServer = false;
		
		String baseUrlHost = baseUrlObj.getHost();
		String srcUrlHost = srcUrlObj.getHost();
		// Hosts must match exactly as strings; otherwise the source host must be one of the
		// configured local catalog host aliases.
		if (baseUrlHost.equals(srcUrlHost)) {
			isSameServer = true;
		}
		else {
			// Lets see if the other server is known as a locally hosted alias name.
			if (ConfigFileHelper.isLocalCatalogHost(srcUrlHost)) {
				isSameServer = true;
			}
		}

		// Check if the ports are the same or if both are on standard HTTP port 80/443.
		if (isSameServer == true) {
			int srcPort = srcUrlObj.getPort();
			int basePort = baseUrlObj.getPort();
			if (srcPort != basePort) {
				// Convert an unspecified (-1) port to the standard HTTP/HTTPS port 80/443
				if (srcPort == -1) {
					if ("http".equals(srcUrlObj.getProtocol())) {
						srcPort = 80;
					}
					else if ("https".equals(srcUrlObj.getProtocol())) {
						srcPort = 443;
					}
				}
				if (basePort == -1) {
					if ("http".equals(baseUrlObj.getProtocol())) {
						basePort = 80;
					}
					else if ("https".equals(baseUrlObj.getProtocol())) {
						basePort = 443;
					}
				}
			}
			// A differing port still counts as this server when it equals the configured HTTP or
			// SSL port, such as a source on the SSL port while the base uses the HTTP port.
			if (srcPort != basePort && srcPort != ConfigFileHelper.getHttpPort() && srcPort != ConfigFileHelper.getSslPort()) {
				isSameServer = false;
			}				
		}
		
		if (isSameServer == true) {
			String baseUrlPath = baseUrlObj.getPath();
			// With base path "/mh" the URL must contain "/mh/plugin/generate/" anywhere in it to
			// be treated as a local generated feed.
			String genUrlPart = baseUrlPath + GEN_URL_PART;
			if ((sUrl.indexOf(genUrlPart)) > -1){
				return true;
			}
			else {
				return false;
			}
		}

		return false;
	}
	
	/**
	 * Pass 0 to get the entry id and 1 to get the plugin id. Example:
	 * ".../plugin/generate/entryid/12/pluginid/5/format/xml?x=1" gives path parts ["12",
	 * "5/format/xml"], so 0 returns "12" and 1 returns "5" (cut at the first "/"). The result is
	 * "" when the marker is missing or the part does not exist.
	 */
	private String getEntryIdOrPluginIdFromUrl(String url, int entryOrPlugin) {
		if (url == null) {
			return "";
		}
		String[] tmp = url.split("\\?");
		if (tmp == null) {
			return "";
		}
		String path = "";
		if (tmp.length > 0) {
			path = tmp[0];			
		}
		else {
			return "";
		}
		
		tmp = path.split(GEN_URL_WITH_ENTRYID_PART);
		String result = "";
		if (tmp.length > 1) {
			String[] idParts = tmp[1].split(PLUGIN_ID_PART);
			if (idParts.length <= entryOrPlugin)
				return "";
			result = idParts[entryOrPlugin].trim();
			int spos = result.indexOf("/");
			if (spos != -1)
				result = result.substring(0,spos);
		}
		
		return result;		
	}

	/**
	 * Generates a feed from this server in-process. It checks editor enablement and read access,
	 * looks in the URL-level cache and then the per-feed cache, runs the plugin generator under
	 * the request-chain depth check, maps generator errors to exceptions, converts JSON to XML,
	 * applies active content filtering, caches the result and records the hit.
	 */
	private byte[] getLocalContent(String sUrl, Cache objCache, int cacheLifetime, List<String> feedRequestChain, List<String> mashupErrorList) throws DamiaExternalServiceException {
		// The mashup owner is both the user checked by the ACL and the user the nested generation
		// runs as.
		String mashupOwner = getContentProperty("user");
		AclManager acl = AclManager.getInstance();
		String entryid = getEntryIdOrPluginIdFromUrl(sUrl, 0);
		String feedCacheKey = null;
		IEntry mashupIEntry = PluginHelper.getEntryById(entryid);
		String pluginid = mashupIEntry.getPluginId();
		// Nested sources append to the shared error list during generation; comparing against this
		// snapshot later decides whether the result may be cached.
		int beforeErrorCount = mashupErrorList.size();

		// check if plugin is editor, if yes check if editor plugins are enabled.
		if (ManagePlugins.isCustomPluginEditor(pluginid)) {
			// if editor plugins are not enabled throw an error
			if (!ManagePlugins.isPluginEditorEnabled(pluginid)) {
				Map<String, String> pluginInfo = PluginHelper.getPluginInfo(pluginid);
				String pluginName = pluginInfo.get("name");
				
				String msg = MashupMessages.getString("CDHED0065E", pluginName);
				throw new DamiaExternalServiceException("CDHED0065E: " + msg);
			}
		}

		if (!acl.canUserReadObject(entryid, mashupOwner)){
			// A null owner is shown as "anonymous" only in the message; the ACL check has already
			// run with null.
			if (mashupOwner == null) {
				mashupOwner = "anonymous";
			}
			String msg = MashupMessages.getString("CDHED0400E", mashupOwner, entryid);
			throw new DamiaExternalServiceException(msg);
		}
		
	    byte[] baContent = null;
		IFeedContent fc = null;
		Throwable[] errors = null;
		
		Entry entry = PluginHelper.getEntryByID(entryid);
		long generationStartTime = System.currentTimeMillis();
		String feedReqId = null;
		String cacheKey;		
		try {
			boolean bUseMHUBLOGIN = entry.useMHUBLOGIN();
			// The URL-level key carries the user's login when the entry uses MHUBLOGIN, so each
			// user has a separate cached copy.
			cacheKey = getCacheKeyForLocalURL(sUrl, bUseMHUBLOGIN);
			if(log.isDebugEnabled()){
				log.debug("Source operator cache key = " + cacheKey + ", lifetime = " + cacheLifetime);
			}
			if ((objCache != null) && ((baContent = objCache.get(cacheKey, cacheLifetime)) != null)) {
				// A cache hit still counts as a hit for the entry and for each of its immediate
				// providers.
				registerFeedHit(entryid, entry, generationStartTime);
				return baContent;
			}
			ExtensionManager extensionMgr = ExtensionManager.getInstance();
			IGenerator generator =  extensionMgr.getGeneratorByPluginId(pluginid);
			// A missing generator becomes IllegalStateException, which the catch below wraps with
			// the generic message.
			if (generator == null) {
				//this should always be not null.  This is just a sanity check
				String errMsg = "Unable to retrieve content - Generator is null for plugin id " + pluginid;
				log.error(errMsg);
				throw new IllegalStateException(errMsg);
			}
		    //Create the RequestData object for use by generator.generateFeed()
		    RequestData rdata = createRequestData(sUrl, pluginid, entryid, mashupOwner, false, bUseMHUBLOGIN);
			
			// The per-feed cache is used only when the entry has a positive lifetime; the
			// generator picks the key from the request parameters, and a null key skips this
			// cache.
			if(entry.getLifeTime() > 0)
			{
				feedCacheKey = getCacheKeyForFeed(entryid, generator, rdata);
				if ((objCache != null) && (feedCacheKey != null) && ((baContent = getCachedDataForFeed(feedCacheKey, entry, objCache)) != null)) {
					registerFeedHit(entryid, entry, generationStartTime);
					return baContent;
				} 				
			}
			
			// The nested request shares the same request chain and error list, so deeper sources
			// see the full chain and report failures into the same list.
			rdata.setFeedRequestChain(feedRequestChain);
			rdata.setRemoteAddr(reqData.getRemoteAddr());
			rdata.setMashupErrorList(mashupErrorList);
			
    		IGeneratorContext generatorContext = new GeneratorContext(rdata, true);
    		
			//Check the chain for max depth recursion
			//Then add this request to the list before invoking the feed generator.
			//Then remove this request from the list after invoking the feed generator.
			feedReqId = PluginController.buildFeedRequestId(rdata);
			// The id is pushed before the depth check so that the check counts this request; the
			// finally block pops it on every path, including exceptions.
			PluginController.pushFeedRequestId(feedReqId, generatorContext.getFeedRequestChain());
			
			if (PluginController.checkFeedRequestDepth(feedRequestChain)) {
				fc = generator.generateFeed(generatorContext);
				errors = generatorContext.getErrors();
			} else {
				// When the depth is exceeded the generator is not called; a fatal exception
				// carrying the depth error's code is recorded as the only error and handled below.
				Locale loc = generatorContext.getLocale();
				GeneratorException ge = PluginController.getFeedDepthExceededException(loc);
				Throwable t =  new DamiaExternalServiceException(String.valueOf(ge.getCode()), ge.getMessage(), true);
				t.initCause(ge);
				errors = new Throwable[] {t};
			}
			
		}  catch (Throwable t) {
			String msg = MashupMessages.getString("CDHED0000E");
			throw new DamiaExternalServiceException(t, msg);
		} finally {
			PluginController.popFeedRequestId(feedReqId, feedRequestChain);
		}


		if ((errors != null) && (errors.length > 0)) {
			//find the first non-null array entry
			Throwable t = null;
			// Only the first non-null error is examined.
			for (int i=0; i<errors.length; i++) {
				if (errors[i] != null) {
					t = errors[i];
					break;
				}
			}
			DamiaExternalServiceException dese = null;
			//scroll the chain for something of type DamiaExternalServiceException with isFatal() set to true
			Throwable cause = t;
			// The loop does not stop at the first match, so the deepest fatal
			// DamiaExternalServiceException in the cause chain wins.
			while (cause != null) {
				if (cause instanceof DamiaExternalServiceException) {
					if (((DamiaExternalServiceException)cause).isFatal()) {
						dese = (DamiaExternalServiceException)cause;
					}
				}
				cause = cause.getCause();
			}
			if (dese == null) {
				//wrap the error Exception t in a DamiaExternalServiceException ...
				if (t instanceof CoreException) {
					//... after ensuring it is set to isFatal = true
					CoreException ce = (CoreException)t;
					dese = new DamiaExternalServiceException(String.valueOf(ce.getCode()), ce.getMessage(), true);
					dese.initCause(ce);
				}
			}
			
			if (dese != null) {
				throw dese;
			}
			String msg = MashupMessages.getString("CDHED0000E");
			throw new DamiaExternalServiceException(t, msg);			
		}
		
		if (fc == null){
			String msg = MashupMessages.getString("CDHED0002E");
			throw new DamiaExternalServiceException(msg);
		}
		
		baContent = fc.getFeed();
		
		// mimeType is still null when passed, so JSON detection here works from the bytes alone.
		String mimeType = null;
        try { 
        
        	if (JsonUtils.isJsonFeed(mimeType, baContent)) {
        		mimeType = "application/json";
        	}
        } catch (Exception e) {
        	throw new DamiaExternalServiceException(e, e.getLocalizedMessage());
        }
        if ("application/json".equals(mimeType)) {        
                try {
					// JSON feeds are converted to XML before filtering and caching, so callers and
					// the cache always receive the converted form.
					baContent = JsonUtils.JsonToXml(baContent);
				} catch (DamiaException de) {
					throw new DamiaExternalServiceException(de.getLocalizedMessage(PlatformObjects.getLocale()), true);
				} catch (Exception e) {
					log.error(e.getLocalizedMessage(),e);	                	
					throw new DamiaExternalServiceException(e.getLocalizedMessage(), true);
				}		        		
        }

	    // SUPPORT (ACTIVE CONTENT FILTERING) ACF session mashups
        try {
        	// the entry's ACF setting determines if ACF processing should be done on it.
        	if (ObjectHelper.isACFEnabled(entryid) && baContent != null) {
        		IActiveContentProcessor processor = ActiveContentProcessorFactory.getActiveContentProcessor();
        		baContent = processor.process(baContent);
        	}
        }
        catch (Exception e) {
        	String msg = MashupMessages.getString("CDHED0605E", sUrl);
        	throw new DamiaExternalServiceException(e, msg);	        
        }
	        
		if ((objCache != null) && (baContent != null)) {
			// The result is cached only when no nested source failed during this generation; the
			// entry id is registered as the cache dependency.
			if (mashupErrorList.size() == beforeErrorCount) {
				String depId = entryid;
				objCache.put(cacheKey, baContent, cacheLifetime, new String[]{depId});
				if(log.isDebugEnabled()){
					log.debug("Entryid " + entryid + " succeeded and its result was cached");
				}

				// The whole feed object is stored as well, so a later request with the same
				// generator key skips generation.
				if(entry.getLifeTime() > 0 && feedCacheKey != null){
					putCachedDataForFeed(fc, feedCacheKey, entry, objCache);
					if(log.isDebugEnabled()){
						log.debug("Entryid " + entryid + " result was cached for the feed");
					}
				}
			}
		}
		// Only for debugging: lists every URL in the shared error list, comma-separated, including
		// entries added before this call.
		if ((cacheLifetime > 0) && (log.isDebugEnabled()) && (mashupErrorList.size() > beforeErrorCount)) {
			int count = 1;
			String failed = "";
			for (String failedUrl : mashupErrorList) {
				failed = failed + failedUrl;
				if (count < mashupErrorList.size()) {
					failed = failed + ", ";
				}
				count++;
			}
			log.debug("Successful feed result was not cached because of errors accessing " + mashupErrorList.size() + " source(s): " + failed);
		}
		try{
			// Hit counting and tracking failures are logged and never fail the request.
			PlatformObjects.putHit(entryid);
	        if (entry.isTrackable()) {
	    		long executionTime = System.currentTimeMillis() - generationStartTime;
	    		TrackingHelper.trackData(entry.getObjectId(), reqData.getRemoteAddr(), UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), null, "generate");
	        }
		}catch(Exception e){
			log.error("Problem updating number of times accessed for entryid " + entryid, e);
		}
		return baContent;
	}
	/**
	 * Get the cache key for a local URL. If the entry uses the MHUBLOGIN, the key
	 * is prefixed with the current user's login.
	 * 
	 * @param sUrl String local Mashup Hub URL
	 * @param bUseMHUBLOGIN boolean whether the entry uses the MHUBLOGIN
	 * @return String cache key
	 */
	private String getCacheKeyForLocalURL(String sUrl, boolean bUseMHUBLOGIN)
	{

		return bUseMHUBLOGIN ? UserManager.getUserLogin() + sUrl : sUrl;
	}

	private String getCacheKeyForFeed(String entryid, IGenerator generator, RequestData rdata)
	throws GeneratorException
	{
		IEntry mashupIEntry = PluginHelper.getEntryById(entryid);
		// The generator decides which parameters make feeds distinct; a null key means the feed is
		// not cached at this level.
		return generator.getCacheKey(mashupIEntry, rdata.getParameters());
	}

	/**
	 * Reads back an IFeedContent that putCachedDataForFeed serialized and returns its feed bytes.
	 * A missing entry or a deserialization failure yields null, and the caller then generates the
	 * feed. On OutOfMemoryError it releases references, clears the caller's Entry object and
	 * rethrows.
	 */
	private byte[] getCachedDataForFeed(String key, Entry entry, Cache feedCache)
	{
		if(key != null && feedCache != null)
		{
			ObjectInputStream ois = null;
			IFeedContent fc = null;
			// The entry's lifetime is the maximum age accepted for the stored copy.
			byte[] cachedData = feedCache.get(key, entry.getLifeTime());
			if(cachedData != null)
			{
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(cachedData);
					ois = new ObjectInputStream(bis);
					fc = (IFeedContent)ois.readObject();
				}  catch(OutOfMemoryError e) {
	            	Runtime.getRuntime().gc();				
	            	if(feedCache != null)
	            		feedCache = null;
	            	if(cachedData != null)
	            		cachedData = null;		            	
	            	if(fc != null) {
	            		fc.dispose();
	            		fc = null;
	            	}
	            	if(entry != null) {
	            		entry.clear();
	            		entry = null;
	            	}		            	
	            	Runtime.getRuntime().gc();
	            	throw e;
				} catch (IOException e) {
					log.error("Unable to deserialize.", e);
				} catch (ClassNotFoundException e) {
					log.error("Unable to deserialize.",e);
				} finally {
					try {
						if(ois != null)
							ois.close();
					} catch (IOException ioe) { }
					if(cachedData != null) {
						cachedData = null;
						cachedData = "a".getBytes();
					}
				}
				return (fc != null) ? fc.getFeed() : null;
			}else
				return null;
		}else
			return null;
	}

	/**
	 * Serializes the whole IFeedContent under the generator's key, with the entry's object id as
	 * the dependency. Serialization failures are logged and nothing is stored.
	 */
	private void putCachedDataForFeed(IFeedContent fc, String key, Entry entry, Cache feedCache)
	{
		if(key != null && feedCache != null)
		{
			ObjectOutputStream oos = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);	            
				oos.writeObject(fc);
				oos.flush();
				// Example: entry lifetime 300 with a feed TTL of -1 stores for 300; a feed TTL of
				// 60 stores for 60.
				int ttl = entry.getLifeTime(); //default to mashup's lifetime
				if(fc.getTimeToLive() != -1) { //if feed wants to override it
					ttl = fc.getTimeToLive();
				}
				String depId = entry.getObjectId();
				feedCache.put(key, bos.toByteArray(), ttl, new String[]{depId});
	        } catch (IOException e) {
	        	log.error("Unable to serialize.", e);
			} finally {
				try {
					if(oos != null)
						oos.close();
				} catch (IOException e) {
				}
			}			
		}
	}

	/**
	 * Called on either cache hit: counts a hit for the entry and for each immediate provider, so
	 * sources behind a cached mashup are still credited although they are not regenerated.
	 */
	private void registerFeedHit(String entryid, Entry entry, long generationStartTime) {
		try{
			PlatformObjects.putHit(entryid);
	        if (entry.isTrackable()) {
	    		long executionTime = System.currentTimeMillis() - generationStartTime;
	    		TrackingHelper.trackData(entry.getObjectId(), reqData.getRemoteAddr(), UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), null, "generate");
	        }
		}catch(Exception e){
			log.error("Problem updating number of times accessed for entryid " + entryid, e);
		}

		List<String> dependencies = entry.getImmediateProviders();

		// Each provider is tracked with the same elapsed time since generation started; a failure
		// for one provider is logged and the loop continues.
		for (String dependent : dependencies) {
			try {
				PlatformObjects.putHit(dependent);
				if (entry.isTrackable()) {
					long executionTime = System.currentTimeMillis() - generationStartTime;
					TrackingHelper.trackData(dependent, reqData.getRemoteAddr(), UserManager.getUserLogin(), 
							Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), 
							System.currentTimeMillis(), null, "generate");
				}
			}
			catch (Exception e) {
				log.error("Problem updating number of times accessed for entryid " + entryid, e);
			}
		}
	}
	
	/**
	 * Fetches an outside URL, using cached bytes when present. For http(s) with HTTP settings it
	 * applies the method, the headers and any POST or PUT body. It maps status codes and I/O
	 * failures to localized exceptions, converts JSON bodies to XML and caches non-null results.
	 */
	private byte[] getRemoteContent(String sUrl, Cache objCache, int cacheLifetime, List<String> feedRequestChain, SourceHTTPInfo httpInfo) throws DamiaExternalServiceException {
	    byte[] baContent = null;
	    URLConnection conn = null;
	    InputStream is = null;
	    OutputStream os = null;
	    String mimeType = null;
	    int urlConnectionTimeout = ConfigFileHelper.getUrlConnectionTimeout();

		// With HTTP settings the cache key comes from httpInfo, so the same URL fetched with
		// different settings can be cached apart.
		String cacheKey = (httpInfo != null) ? httpInfo.getCacheKey(sUrl) : sUrl;
		if(log.isDebugEnabled()){
			log.debug("Source operator cache key = " + cacheKey + " , lifetime =" + cacheLifetime);
		}
		if ((objCache != null) && ((baContent = objCache.get(cacheKey, cacheLifetime)) != null)) {
			if(log.isDebugEnabled()){
				log.debug("Returning cached data for cache key " + cacheKey);
			}
			cacheKey = null;
			return baContent;
		}
		
	    boolean isHttpConn = false;
	    String httpMethod = HTTPGET;
	    
	    try {
	    	URL url = new URL(sUrl);
	    	conn = Util.getURLConnectionByProxy(url);
	    	// The configured timeout applies to both connect and read; it is in milliseconds, as
	    	// the timeout message divides it by 1000.
	    	conn.setConnectTimeout(urlConnectionTimeout);
	    	conn.setReadTimeout(urlConnectionTimeout);
	    	String agent = getContentProperty("agent");
	    	if(agent == null){
	    		agent = "MashupHub/1.0";
	    	}
	    	conn.setRequestProperty("User-agent", agent);
	    	// The current feed request chain goes to the remote server in a header, its entries
	    	// joined by ";".
	    	Util.setConnHeaderFromList(conn, "MHUB_FEED_REQUEST_CHAIN", feedRequestChain, ";");
	    	HttpURLConnection httpConn = null;
	    	// "http" as a prefix covers both http and https; without httpInfo the request is a
	    	// plain GET carrying only the agent and chain headers.
	    	if (url.getProtocol().startsWith("http")) {
	    		isHttpConn = true;
	    		if (httpInfo != null) {
		    		httpConn = (HttpURLConnection)conn;
		    		
		    		HashMap<String, List<String>> httpHeaders = httpInfo.getHttpHeaders();
		    		// When variables are defined, header values, form values and the post data all
		    		// go through variable substitution.
		    		boolean variables = (httpInfo.getHttpInfoVarList() != null);
		    		
		    		httpMethod = httpInfo.getHttpMethod();
		            // Set the HTTP headers
		            if (httpHeaders != null) {
		                Set<String> headerNames = httpHeaders.keySet();
		                if (variables) {
		                    // Considering variables
		                    for (String headerName : headerNames) {
		                        for (String headerValue : httpHeaders.get(headerName)) {
		                            // Values are MIME-encoded in ISO-8859-1 with B encoding; pure
		                            // ASCII values pass through unchanged, while others become
		                            // encoded-words.
		                            httpConn.addRequestProperty(headerName, MimeUtility.encodeText(httpInfo.getHeaderValueAfterSubstitution(headerValue),HTTP_HEADER_ENCODING,B_ENCODING));
		                        }
		                    }
		                } else {
		                    for (String headerName : headerNames) {
		                        for (String headerValue : httpHeaders.get(headerName)) {
		                            httpConn.addRequestProperty(headerName, MimeUtility.encodeText(headerValue,HTTP_HEADER_ENCODING,B_ENCODING));
		                        }
		                    }
		                }
		            }
		            
		            // Set the method
		            httpConn.setRequestMethod(httpMethod);
	    		
		            // POST / PUT METHOD
		            if (HTTPPOST.equals(httpMethod) || HTTPPUT.equals(httpMethod) ) {
			        	String postContentType = httpInfo.getPostContentType();
						HashMap<String, List<String>> formParams = httpInfo.getFormParams();
			            String contentData = null;
			            // Get the data from either the form or string
			            if (postContentType != null && postContentType.startsWith(FORM_URLENCODED_TYPE)) {
			                if (formParams != null) {
			                    Set<String> formNames = formParams.keySet();
			                    StringBuilder content = new StringBuilder("");
			                    if (variables) {
			                        boolean firstEntry = true;
			                        for (String formName : formNames) {
			                            if (!firstEntry)
			                                content.append("&");
			                            else
			                                firstEntry = false;
			                                
			                            content.append(httpInfo.getFormNameValueAfterSubstitution(formName));
			                        }
			                    } else {
			                        boolean firstEntry = true;
			                        for (String formName : formNames) {
			                            if (!firstEntry)
			                                content.append("&");
			                            else
			                                firstEntry = false;
			                                
			                            content.append(httpInfo.getFormNameValue(formName));
			                        }
			                    }
			                    if (content.length() > 0) {
			                        contentData = content.toString();
			                    }
			                }
			            } else {
			                if (!variables) {
			                    contentData = httpInfo.getPostData();
			                } else {
			                    // With variables, the post data is treated as a variable name and
			                    // replaced by its value when the map has it; otherwise it is sent
			                    // literally.
			                    String var = httpInfo.getPostData();
			                    if (httpInfo.getHttpInfoVarValuesMap().containsKey(var))
			                        contentData = (String) httpInfo.getHttpInfoVarValuesMap().get(var);
			                    else {
			                        contentData = var;
			                    }
			                }
			            }
	
			            // Send post data if there is any
			            if (contentData != null && contentData.length() > 0) {
			            	
			                httpConn.setRequestProperty(CONTENT_TYPE, postContentType);
			                // Content-Length counts encoded bytes, not characters: "é" in UTF-8
			                // counts 2. An unknown charset raises UnsupportedEncodingException,
			                // caught below with the charset in the message.
			                byte[] contentArray = contentData.getBytes(httpInfo.getCharset());
			                httpConn.setRequestProperty(CONTENT_LENGTH, "" + contentArray.length);
			                httpConn.setDoOutput(true);
			                os = httpConn.getOutputStream();
			                os.write(contentArray);
			                os.flush();
			                os.close();
			                os = null;
			            } else {
			                // POST or PUT with no body still sends an explicit zero length.
			                httpConn.setRequestProperty(CONTENT_LENGTH, "0");
			            }
		            }
	    		}
	        }

		    conn.connect();
		    
		    
		    int respCode = -1;
		    
			if (conn instanceof HttpURLConnection) {
				isHttpConn = true;
				httpConn = (HttpURLConnection)conn;
	        	respCode = httpConn.getResponseCode();
	
				if(log.isDebugEnabled()){
					log.debug(
					"HTTP Response code" + respCode
					+ " for sUrl='"+sUrl+"' Response Message=" + httpConn.getResponseMessage());
				}
				
				// Check the response received from the remote site
				if (respCode == 405) {
					String msg = MashupMessages.getString("CDHED0610E", httpMethod, sUrl);
					throw new DamiaExternalServiceException("CDHED0610E", msg, false);
				}
				Locale loc = reqData.getLocale();
				// A non-null result is a [code, message] pair; a numeric code is wrapped in a
				// GeneratorException cause, and any other code is used as it stands. Either way
				// the error is fatal.
				String[] fatalErrInfo = PluginController.getConnFatalErrorInfo(httpConn, loc);
				DamiaExternalServiceException dese = null;
				if (fatalErrInfo != null) {
					GeneratorException ge = null;
					try {
						ge = new GeneratorException(Integer.valueOf(fatalErrInfo[0]).intValue(), fatalErrInfo[1]);
						dese = new DamiaExternalServiceException(String.valueOf(ge.getCode()), ge.getMessage(), true);
						dese.initCause(ge);
					}
					catch (NumberFormatException nfe) {
						//not our error code so just use DamiaExternalServiceException
						dese = new DamiaExternalServiceException(fatalErrInfo[0], fatalErrInfo[1], true);
					}
					throw dese;
				}

				// 401 and 407 (authentication required) are fatal.
				if ((respCode == 401) || (respCode == 407)) {
					String msg = MashupMessages.getString("CDHED0603E", sUrl, httpMethod);
					throw new DamiaExternalServiceException("CDHED0603E", msg, true);
				}
	        }
		  
		    int len = conn.getContentLength();     
		    mimeType = conn.getContentType();
            // 204 has no body, so no stream is opened.
            if (respCode != 204) { // for HTTP return code 204 there is no data
                is = conn.getInputStream();
            }
            // A positive Content-Length becomes the read chunk size, otherwise 4096.
            int size = (len > 0) ? len : kBUFSIZE;
            // Only read the body for non-HTTP connections or HTTP 200, 201 and 202 responses
            if( !(conn instanceof HttpURLConnection) || 
            		((HttpURLConnection)conn).getResponseCode() == 200 ||
            		((HttpURLConnection)conn).getResponseCode() == 202 ||
            		((HttpURLConnection)conn).getResponseCode() == 201)
            {
                 baContent =  new byte[size];
                 ByteArrayOutputStream baos = new ByteArrayOutputStream();
                 int rc = 0;
                 // Reads until read returns 0 or -1; the output stream holds exactly the bytes
                 // received, whatever the chunk size.
                 while ((rc = is.read(baContent, 0, size)) > 0)
                	baos.write(baContent, 0, rc);
                 baContent = baos.toByteArray();
            }
	    }  catch (UnsupportedEncodingException e) {
	    	if (httpInfo != null) {
	    		String msg = MashupMessages.getString("CDHED0611E", httpInfo.getCharset(), httpInfo.getHttpMethod(), sUrl);
	    		throw new DamiaExternalServiceException(msg, true);
	    	}
	    	else {
	    		String msg = e.getLocalizedMessage();
	    		if (msg == null) {
	    			msg = MashupMessages.getString("CDHED0612E");
	    		}
	    		throw new DamiaExternalServiceException(msg, true);
	    	}
	    } catch (MalformedURLException e) {
	    	if (isHttpConn) {
	    		String msg = MashupMessages.getString("CDHED0606E", sUrl, httpMethod);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    	else {
	    		String msg = MashupMessages.getString("CDHED0600E", sUrl);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    } catch (SocketTimeoutException e) {
	    	// Timeouts are non-fatal and reported in whole seconds: 30000 ms shows as 30.
	    	String msg = MashupMessages.getString("CDHED0613E", sUrl, Integer.toString(urlConnectionTimeout/1000));
	    	throw new DamiaExternalServiceException(msg, false);
	    } catch (UnknownHostException e) {
	    	if (isHttpConn) {
	    		String msg = MashupMessages.getString("CDHED0607E", sUrl, httpMethod);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    	else {
	    		String msg = MashupMessages.getString("CDHED0601E", sUrl);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    } catch (SSLHandshakeException e) {
	    	if (isHttpConn) {
	    		String msg = MashupMessages.getString("CDHED0608E", sUrl, e.getLocalizedMessage(), httpMethod);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    	else {
	    		String msg = MashupMessages.getString("CDHED0602E", sUrl, e.getLocalizedMessage());
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    } catch (IOException e) {
	    	if (isHttpConn) {
	    		String msg = MashupMessages.getString("CDHED0609E", sUrl,  e.getLocalizedMessage(), httpMethod);
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    	else {
	    		String msg = MashupMessages.getString("CDHED0604E", sUrl,  e.getLocalizedMessage());
	    		throw new DamiaExternalServiceException(e, msg);
	    	}
	    } finally {
	        try {
	            // Streams are closed and HTTP connections disconnected on every path; close
	            // failures are ignored.
	            if (os != null) os.close();
	            if (is != null) is.close();
	            if (conn!=null && conn instanceof HttpURLConnection) {
	            	HttpURLConnection httpConn = (HttpURLConnection)conn;
	            	httpConn.disconnect();
	            }
	        } catch (IOException ex) {
	        }
	    }


	    if (baContent != null) {
	        // JSON sniffing is skipped when the content type mentions xml, rss or atom;
	        // "text/plain" with a JSON body is converted, but "application/rss+xml" is not.
	        if (mimeType == null || (!mimeType.contains("xml") && !mimeType.contains("rss") && !mimeType.contains("atom"))) {
                try {
					if (JsonUtils.isJsonFeed(mimeType, baContent)) {
						mimeType = "application/json";
					}
                } catch (Exception e) {
                	throw new DamiaExternalServiceException(e, e.getLocalizedMessage());
                }
	        }
			
	        if ("application/json".equals(mimeType)) {
	                try {
						baContent = JsonUtils.JsonToXml(baContent);
					} catch (DamiaException de) {
						throw new DamiaExternalServiceException(de.getLocalizedMessage(PlatformObjects.getLocale()), true);
					} catch (Exception e) {
						throw new DamiaExternalServiceException(e.getLocalizedMessage(), true);
					}		        		 
	        }
	    }
    	
    	if ((objCache != null) && (baContent != null)) {
			// Remote results are cached without dependency ids, unlike local feeds.
			objCache.put(cacheKey, baContent, cacheLifetime);
			if (log.isDebugEnabled()) {
				log.debug("Successful URL result was cached for cache key " + cacheKey);
			}
		}
	    return baContent;
	}
	
	
	/**
	 * Normalizes the given local URL.  That is, if the entry ID in the URL is 36 characters
	 * long (UUID format), it is replaced by the object ID of the entry.  The new URL is 
	 * placed in the content properties and returned
	 * 
	 * @param url String URL which should be normalized
	 * @return String Normalized URL
	 */
	private String normalizeURL(String url) {
		if (url == null) {
			return "";
		}

		String[] qs = url.split("\\?", 2);
		if (qs == null) {
			return "";
		}
		String path = "";
		if (qs.length > 0) {
			path = qs[0];
		}
		else {
			return "";
		}
		
		String[] tmp = path.split(GEN_URL_WITH_ENTRYID_PART, 2);
		String[] idParts = new String[] {};
		String entryId = "";
		if (tmp.length > 1) {
			// An entry id counts only when a "/" follows it; otherwise entryId stays "" and the
			// URL is returned unchanged.
			idParts = tmp[1].split("/", 2);
			if (idParts.length > 1)
				entryId = idParts[0];
		}
		
		String normalizedURL = "";
		if (entryId.length() == 36) {
			try {
				entryId = ObjectHelper.getObjectId(entryId);
			}
			catch (HubException he) {
				if (log.isDebugEnabled()) {
					log.debug("Error when retrieving entryid for a UUID" + he);
				}
				// Keep the entry ID as given.
			}
			StringBuilder sb = new StringBuilder(tmp[0]);
			sb.append(GEN_URL_WITH_ENTRYID_PART);
			sb.append(entryId);
			sb.append("/");
			sb.append(idParts[1]);
			if (qs.length == 2) {
				sb.append("?");
				sb.append(qs[1]);
			}
			normalizedURL = sb.toString();			
			// The rewritten URL is saved with the single-argument setter, and only when it was
			// rebuilt.
			setContentProperty("SOURCE-URL", normalizedURL);
		}
		else {
			normalizedURL = url;
		}
		return normalizedURL;
	}
	
	public byte[] getContent(String srcKey) throws DamiaExternalServiceException{
		String lifetimeProp = getContentProperty(srcKey, "SOURCE-CACHE-LIFETIME");
		List<String> feedRequestChain = getContentList("FEED-REQUEST-IDS");
		SourceHTTPInfo httpInfo = (SourceHTTPInfo)getContentObject(srcKey, "SOURCE-HTTP-INFO");
		// The lifetime is parsed before the try, so a missing or non-numeric value raises
		// NumberFormatException without adding to the error list.
		int lifetime = Integer.valueOf(lifetimeProp);
		String sUrl = getContentProperty(srcKey, "SOURCE-URL");
		List<String> mashupErrorList = getContentList("MASHUP-ERROR-LIST");
		try {
			if (sUrl == null || sUrl.equals("")) {
				String msg = MashupMessages.getString("CDHED0070E");
				throw new DamiaExternalServiceException(msg);
			}
			sUrl = sUrl.trim();
			if(isDebug){
				log.debug("Fetching data from url: " + sUrl);
			}
			CacheManager cm = CacheManager.getInstance();
			Cache cache = null;
			// Without a cache manager the cache stays null and both fetch paths skip caching.
			if(cm != null)
				cache = cm.getDefaultCache();
			byte[] fc = null;
			if (isLocalHubFeed(srcKey)) {
				// Only local feed URLs are normalized, so cache keys and entry lookups use the
				// object-id form.
				sUrl = normalizeURL(sUrl);
			    fc = getLocalContent(sUrl, cache, lifetime, feedRequestChain, mashupErrorList);	
			}
			else {
				fc = getRemoteContent(sUrl, cache, lifetime, feedRequestChain, httpInfo);
			}

			return fc;
		} catch (DamiaExternalServiceException dese) {
			// Every failure adds the source URL to the shared error list, which keeps enclosing
			// local mashups from caching their results.
			mashupErrorList.add(getContentProperty(srcKey, "SOURCE-URL"));
			throw dese;
		} catch (Exception e) {
			mashupErrorList.add(getContentProperty(srcKey, "SOURCE-URL"));
			String msg = e.getLocalizedMessage();
			if (msg == null) {
				msg = MashupMessages.getString("CDHED0000E");
			}
			throw new DamiaExternalServiceException(e, msg);
		}
	}


	/**
	 * Returns the entry id only for a local feed whose entry and plugin ids both parse as
	 * integers, and null otherwise. For example, "entryid/12/pluginid/5" gives "12", while a URL
	 * with no plugin part gives "", which fails parsing and yields null.
	 */
	public String getSourceCatalogEntryIdFromUrl(String srcKey) {
		String entryId = null;
		if (isLocalHubFeed(srcKey)) {
			String srcUrl = normalizeURL(getContentProperty(srcKey, "SOURCE-URL"));
			String pluginId = getEntryIdOrPluginIdFromUrl(srcUrl, 1);
			if (pluginId != null) {
				entryId = getEntryIdOrPluginIdFromUrl(srcUrl, 0);
				try {
					Integer.parseInt(pluginId);
				}
				catch (NumberFormatException ne) {
					entryId = null;
				}
				if (entryId != null) {
					try {
						Integer.parseInt(entryId);
					}
					catch (NumberFormatException ne) {
						entryId = null;
					}

				}
			}

		}
		return entryId;
	}


	@Override
	public void release(String srcKey) {
		String url = this.getContentProperty(srcKey, "SOURCE-URL");
		try {
			CacheManager cm = CacheManager.getInstance();
			Cache cache = cm != null ? cm.getDefaultCache() : null;
			if(cache != null)
			{
				if (isLocalHubFeed(srcKey)) {
					// Local URLs are normalized first so the key matches the one stored after
					// normalization in getContent.
					url = normalizeURL(url);
					String entryid = getEntryIdOrPluginIdFromUrl(url, 0);
					
					Entry entry = PluginHelper.getEntryByID(entryid);
					boolean bUseMHUBLOGIN = entry.useMHUBLOGIN();				
					cache.remove(getCacheKeyForLocalURL(url, bUseMHUBLOGIN));
				}else
				{
					cache.remove(url);
				}				
			}
		} catch (CacheException ce) {
			log.error("Error invalidating cache for url: " + url + ", msg: " + ce.getMessage(), ce);
		}
	}
	
    /**
     * Builds an unconnected connection with the same proxy, timeouts and agent header as
     * getRemoteContent, but without the request-chain header or HTTP settings.
     */
    public URLConnection getURLConnection(String sUrl) throws IOException {
        URL url = new URL(sUrl);
        URLConnection conn = Util.getURLConnectionByProxy(url);
        conn.setConnectTimeout(ConfigFileHelper.getUrlConnectionTimeout());
        conn.setReadTimeout(ConfigFileHelper.getUrlConnectionTimeout());
        
        String agent = getContentProperty("agent");
        if(agent == null){
            agent = "MashupHub/1.0";
        }
        conn.setRequestProperty("User-agent", agent);
        return conn;        
    }
}
