/*
 * Wraps one catalog entry that holds a mashup definition and turns it into something runnable. The
 * XML model in the entry's "mashup" attribute is rewritten by translateModel, parsed into a
 * FlowGraph and made into a MashupWorkUnit. That work unit is then serialized into the entry's
 * "mashup" resource, together with its URL parameters, MIME type and feed dependencies.
 * internalExec either compiles a model the caller supplies or runs the stored plan, deserializing
 * it and recompiling from the attribute when the bytes are missing or unreadable. The fields
 * inputModel and runtimeModel are shared state set by load, store and the compile methods, so
 * getInputModel and getRuntimeModel need load or store to have run first. Static methods manage
 * annotators and user-defined function packages through work units from new FlowGraph objects.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.DamiaException;
import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.MashupWorkUnit;
import com.ibm.damia.ProductInfo;
import com.ibm.damia.VarInfo;
import com.ibm.damia.compiler.FlowGraph;
import com.ibm.damia.compiler.MFlow;
import com.ibm.damia.extservice.ContentRetriever;
import com.ibm.damia.udf.UdfPackageDefinition;
import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.mashup.utils.MashupMessages;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance is bound to one entry and one request; objectId and creatorId are copied from the
 * entry at construction and can diverge from it later through their setters.
 */
public class MashupObject implements IMashable {

	/**
	 * Number of characters cut from the end of a preview result before non-fatal error XML is
	 * appended in internalExec.
	 */
	static final short INDEX_MHUB_META = 21;
	
	private String baseUrl;
	/**
	 * Request context supplying the current user, user agent, feed request chain and mashup error
	 * list.
	 */
	private RequestData rdata;
	private String objectId;
	private String pluginId;
	private String creatorId;
	/**
	 * Editor-level XML model; null until load or store runs.
	 */
	private String inputModel;
	private Entry entry;
	/**
	 * Always an MHubContentRetriever built from rdata; addFeedDependencies relies on that concrete
	 * type.
	 */
	private ContentRetriever retrieverImpl;
	/**
	 * Translated model, set lazily by getRuntimeModel or directly by each compile method.
	 */
	private String runtimeModel;
	private static final Log log = LogFactory.getLog(MashupObject.class);
	
	static {
		initializeAnnotatorDataSource();
        setMhubUdfDataSource();
	}

    /**
     * Method for displaying the copyright of this file
     * 
     * @return a copyright statement
     */
    final static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    }
    /**
     * Standard constructor
     */
	public MashupObject(Entry entry, String pluginId, RequestData rdata) {
		super();
		// The entry is checked first because objectId and creatorId are read from it. pluginId and
		// the configured base URL must then be non-empty, otherwise an IllegalArgumentException
		// with a localized message is thrown.
		if (entry == null) {
			throw new IllegalArgumentException(
					MashupMessages.getString("CDHED0004E"));
		}
		this.rdata = rdata;
		this.entry = entry;
		this.pluginId = pluginId;
		this.objectId = entry.getObjectId();
		this.creatorId = entry.getCreatorId();
		this.baseUrl=ConfigFileHelper.getBaseURL();
		if(this.pluginId==null || this.pluginId.equals("")){
		    throw new IllegalArgumentException(
			MashupMessages.getString("CDHED0005E"));	
		}
		if(this.baseUrl==null || this.baseUrl.equals("")){
		    throw new IllegalArgumentException(
			MashupMessages.getString("CDHED0006E"));	
		}
		// Created once per object and reused by every exec, so content properties set in
		// internalExec remain on it across calls on the same instance.
		retrieverImpl = new MHubContentRetriever(rdata);
	}

	/**
	 * Returns the entry backing this object
	 */
	public Entry getEntry(){
		return entry;
	}
	/**
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#cloneObject()
	 */
	@Override
	public IMashable cloneObject() throws MashupException {
		// The clone is owned by the requesting user, not the original creator; a null id from
		// cloneEntry and any HubException both surface as CDHED0300E.
		String currentUser=rdata.getUsername();
		String cloneId=null;
		Entry cloneEntry=null;
		try{
			cloneId = PluginHelper.cloneEntry(this.objectId,currentUser, true);
			if( cloneId == null ) {
				throw new MashupException("CDHED0300E");
			}
			cloneEntry = PluginHelper.getEntryByID(cloneId);
			// Regenerates the clone's URLs from this object's base URL and plugin id.
			cloneEntry.generateURL(this.baseUrl, this.pluginId);
		}catch(HubException ex){
			throw new MashupException("CDHED0300E",ex);
		}
		// The new wrapper shares this request data and plugin id; its model is not loaded, so load
		// must be called before getInputModel.
		return new MashupObject(cloneEntry, this.pluginId, this.rdata);
	}
	

	/**
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#dispose()
	 */
	@Override
	public void dispose() throws MashupException {
		// Holds nothing to release, so nothing happens.
		return;
	}

	/**
	 * Executes a mashup and returns the result
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#exec(java.util.Map)
	 */
	@Override
	public MashupResult exec(Map<String, String> p) throws MashupException {
		// A null model makes internalExec use the entry's stored serialized plan instead of
		// compiling on demand.
		return this.internalExec(null, false, p);

	}

	/**
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#exec(java.lang.String,
	 *      java.util.Map)
	 */
	@Override
	public MashupResult exec(String mashup, Map<String, String> p)
			throws MashupException {
		// A non-null mashup is compiled on the spot and nothing is stored; a null mashup behaves
		// like exec(p).
		return this.internalExec(mashup, false, p);
	}

	/**
	 * Returns the user ID of the object creator
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#getCreatorId()
	 */
	@Override
	public String getCreatorId() throws MashupException {
		return creatorId;
	}

	
	/**
	 * Returns the input model for this plug-in
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#getInputModel()
	 */
	@Override
	public String getInputModel() throws MashupException {
		// Throws instead of returning null, so callers must run load or store first.
		if (this.inputModel == null) {
			throw new MashupException("CDHED0301E");
		}
		return this.inputModel;
	}

	/**
	 * Returns the ID of the feed object for this mash-up
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#getObjectId()
	 */
	@Override
	public String getObjectId() throws MashupException {
		return this.objectId;
	}
	
	/**
	 * Set the object ID
	 * @param p_objectId the new object ID
	 */
	public void setObjectId( String p_objectId ) {
		// Changes only the id used for cache eviction and for storing the serialized plan; the
		// entry and the log messages keep using entry.getObjectId().
		this.objectId = p_objectId;
	}

	/**
	 * Return the runtime model or translates the existing feed model. If the
	 * model was already retrieved/translated, then the existing XML source will
	 * be returned; otherwise, the input model is translated.
	 * 
	 */
	@Override
	public String getRuntimeModel() throws MashupException {
		// Translation runs at most once per object unless a compile method overwrites
		// runtimeModel; the flow action is stamped as "Model Retrieval".
		if (this.runtimeModel == null) {
			if (this.inputModel == null) {
				throw new MashupException("CDHED0003E");
			}
			this.runtimeModel = this.translateModel(this.inputModel,
					"Model Retrieval");
		}
		return this.runtimeModel;
	}

	/**
	 * Retrieves the mash-up resource associated with this plug-in
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#load()
	 */
	@Override
	public String load() throws MashupException {
		// Reads the same "mashup" attribute that storeInputModel writes; the result can be null if
		// the entry has none.
		this.inputModel = this.entry.getAttribute("mashup");
		return this.inputModel;
	}

	/**
	 * Executes a mashup with a provided external feed model in preview mode
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#preview(java.lang.String,
	 *      java.util.Map)
	 */
	@Override
	public MashupResult preview(String mashup, Map<String, String> p)
			throws MashupException {
		// Preview always compiles the given model and reads format, topk, op and seq from p, so p
		// must not be null.
		return this.internalExec(mashup, true, p);
	}

	/**
	 * Sets the creator ID
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#setCreatorId(java.lang.String)
	 */
	@Override
	public void setCreatorId(String creatorId) throws MashupException {
		// internalExec passes this value as the retriever's "user" property, so changing it
		// changes the identity under which content is fetched.
		this.creatorId = creatorId;
	}

	/**
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#store(java.lang.String)
	 */
	@Override
	public void store(String model) throws MashupException {
		// Mode 1 is the normal save: write the attribute, compile and persist the plan, then evict
		// the cache entry.
		this.store(model, 1);
	}

	/**
	 * Stores the model in the database
	 * 
	 * @see com.ibm.mashuphub.plugin.mashup.interfaces.IMashable#store(java.lang.String,
	 *      int)
	 */
	@Override
	public void store(String model, int mode) throws MashupException {
		// inputModel is updated before any validation, so even a model that fails to compile
		// becomes this object's current input model.
		this.inputModel = model;
		// Mode 2 only validates: the attribute is not written and the plan is not serialized, yet
		// compileAndVerifyPlan still removes the stored parameters and serialized plan first.
		if (mode == 2) {
			try {
				// Compile to validate plan
				this.compileAndVerifyPlan(model, "Store");
			} catch ( DamiaException ex ) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(ex));
				throw new MashupException( "CDHED0105W" , ex );
			} catch ( DamiaInternalError error ) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(error));
				throw new MashupException( "CDHED0101E", error ); 
			} catch (HubException hex) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(hex));
				throw new MashupException( "CDHED0102E", hex ); 
			} 
		} else {
			String action = "";
			try {
				// The attribute is written before compilation, so a model that then fails to
				// compile is still saved; a failure while writing is CDHED0104E.
				this.storeInputModel( model );
				
			} catch ( HubException ex ) {
				throw new MashupException( "CDHED0104E", ex ); 
			}
			try {
				// Mode 0 stamps the flow action "StoreRaw"; any other mode reaching here, e.g. 5,
				// is treated like 1 and stamped "Store".
				if (mode == 0) {
					action = "StoreRaw";
				} else {
					action = "Store";
				}
				// Compile and store the plan for the save and raw modes
				this.compileAndStorePlan(model, action, true);
			} catch ( DamiaException ex ) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(ex));				
				throw new MashupException( "CDHED0105W" , ex );
			} catch ( DamiaInternalError error ) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(error));
				throw new MashupException( "CDHED0101E", error ); 
			} catch (HubException hex) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(hex));
				throw new MashupException( "CDHED0102E", hex ); 
			}
			
			try {
			    // Evicts the cached output keyed by object id. A missing manager or default cache
			    // skips eviction, and cache errors are only logged, so the save itself still
			    // succeeds.
			    CacheManager cacheManager = CacheManager.getInstance();
                Cache feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() : null;
                
                if (feedCache != null) {
                	// remove key from cache
                    feedCache.remove(this.getObjectId());
                }
            }
            catch (CacheException ex) {
            	// Do not throw an exception from here, just log
                log.error("Error invalidating cache for entry id " + this.getObjectId(), ex);
            }
		}
	}

	/**
	 * Shared engine for exec and preview: a non-null model means compile on demand, null means use
	 * the entry's stored plan.
	 */
	private MashupResult internalExec(String model, boolean isPreview, Map<String, String> params) throws MashupException {
		boolean onDemand = model != null;
		MashupWorkUnit wrkUnit = null;
		FlowGraph graph = null;
		Map<String, String> opts = null;
		byte[] code = null;
		Throwable wrkUnitError = null;
		String result = null;
		
		// Only preview passes these four request options to the parser; non-preview parsing gets
		// null options.
		if (isPreview) {
			opts = new HashMap<String, String>();
			opts.put("format", params.get("format"));
			opts.put("topk", params.get("topk"));
			opts.put("op", params.get("op"));
			opts.put("seq", params.get("seq"));
		}
		if (onDemand) {
			// The flow action becomes "Preview" or "Execute"; parse errors map to CDHED0200E and
			// internal errors to CDHED0201E.
			String rtModel = this.translateModel(model, (isPreview) ? "Preview" : "Execute");
			try {
				graph = MFlow.parseMFlow(rtModel, opts, null);
				wrkUnit = graph.getRuntimeInstance();
			} catch (DamiaException de) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(de));
				throw new MashupException("CDHED0200E", de);
			} catch (DamiaInternalError derr) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + MashupUtils.getStackTrace(derr));
				throw new MashupException("CDHED0201E", derr);
			}
		} else {
			Resource resource = new Resource();
			// With no "mashup" resource the code stays null, which makes materializeMashupWorkUnit
			// recompile and store a fresh plan.
			resource = this.entry.getResource("mashup");
			if( resource == null ) {
				code = null;
			} else {
				code = resource.loadResource();
			}
			wrkUnit = this.materializeMashupWorkUnit(code);
		}
		// A null work unit can come either from the parsed graph or from a recompilation that
		// produced none.
		if (wrkUnit == null) {
			log.error("Entryid " + this.entry.getObjectId() + ": work unit is null");
			throw new MashupException("CDHED0202E");
		}
		try {
			// Request parameters are bound before the run; a rejection is reported as CDHED0203E.
			wrkUnit.setInvocationNVPs(params);
		} catch (DamiaException ex) {
			log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
			throw new MashupException("CDHED0203E", ex);
		}

		// Content is fetched under the mashup creator's id, not the calling user's, together with
		// the caller's user agent.
		retrieverImpl.setContentProperty("user", this.creatorId);
		retrieverImpl.setContentProperty("agent", this.rdata.getUserAgent());
		// Mashups executed on the hub are using MHubContentRetriever to retrieve content, so uses MHubContentRetriever.
		// The FEED-REQUEST-IDS containing the list of feed ids involved in the execution of mashups
		List<String> muReqs = rdata.getFeedRequestChain();
		if(muReqs != null)
			retrieverImpl.setContentList("FEED-REQUEST-IDS", rdata.getFeedRequestChain());
		// An empty list is installed when the request carries none; after the run the list under
		// this key is copied back to rdata only if it is non-empty.
		List<String> errorList = rdata.getMashupErrorList();
		if(errorList == null)
			errorList = new ArrayList<String>();
		retrieverImpl.setContentList("MASHUP-ERROR-LIST", errorList);
		wrkUnit.setContentRetriever(retrieverImpl);
		wrkUnit.setClientLocale(PlatformObjects.getLocale());
		// Preview caps the number of entries returned; a missing or non-numeric topk, e.g. null or
		// "ten", logs an error and falls back to 50.
		if (isPreview) {
			String sTopk = params.get("topk");
			int topk;
			try {
				topk = Integer.parseInt(sTopk);
			} catch (NumberFormatException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": " + ex, ex);
				topk = 50;
			}

			wrkUnit.setPreviewFeedFormat(true);
			wrkUnit.setNumberOfEntriesToReturn(topk);
		}
		// The outcome of the run is read afterwards from getFatalError and getNonFatalErrors.
		wrkUnit.run();
		List<String> mashupErrorList = retrieverImpl.getContentList("MASHUP-ERROR-LIST");
		if(mashupErrorList.size() > 0){
			rdata.setMashupErrorList(mashupErrorList);
		}
		// A fatal error discards the output and becomes CDHED0204E; by this point the error list
		// has already been copied to rdata.
		wrkUnitError = wrkUnit.getFatalError();
		if (wrkUnitError != null) {
			log.error("Entryid " + this.entry.getObjectId() + ": " + wrkUnitError);
			throw new MashupException("CDHED0204E", wrkUnitError);
		}
		// Only the output at index 0 is returned.
		result = wrkUnit.getXMLOutput(0);
		// For normal execution non-fatal errors are only logged at warn level; preview also embeds
		// them in the returned XML.
		if( wrkUnit.hasNonFatalError()) {
			List<DamiaException> de = wrkUnit.getNonFatalErrors();
			for (Iterator<DamiaException> e = de.iterator(); e.hasNext();) {
				DamiaException ex = e.next();
				if( log.isWarnEnabled()) {
					log.warn("Entryid " + this.entry.getObjectId() + ": " + ex.getMsgId() + ": " + ex.getMessage());
				}
			}
			if (isPreview) {
				StringBuilder sb = new StringBuilder(result);
				// Removes the last 21 (INDEX_MHUB_META) characters of the output, then appends the
				// error XML followed by "</mhub-meta></result>", which is also 21 characters long.
				sb.delete(sb.length() - INDEX_MHUB_META, sb.length());
				sb.append(MashupUtils.buildErrorXml( de, false ));
				sb.append("</mhub-meta></result>");
				result = sb.toString();
			}
		}
		// The MIME type comes from the work unit, not from the entry.
		return new MashupResult(result, wrkUnit.getMimeType());
	}

	private void setInputModel(String model2) {
		this.inputModel = model2;
	}

	/**
	 * Static so it can run without an instance; null or empty xml raises IllegalArgumentException
	 * rather than MashupException.
	 */
	public static String translateModel(String xml, String action) throws MashupException {
		if( xml == null || xml.equals("")) {
			String msg = MashupMessages.getString("CDHED0205E");
			throw new IllegalArgumentException( msg );
		}
		String rtXml = "";
		XMLParse xmldata = new XMLParse(true);
		boolean bSucc = xmldata.createDOM(xml, false);
		// Binds the prefix flow to the hub namespace for the XPath queries below, then stamps the
		// action into the flow element's action attribute.
		xmldata.setNamespaces("flow:http://ibm.com/mashuphub;");
		xmldata.setValue("//flow:flow/@action", action);
		if (bSucc) {
			// Selects every param of every source; the loop below indexes into this node list.
			xmldata.find("//flow:source/flow:param", true);
			String urlstr, unescapedURL, origVal;
			Node n;
			boolean useOrigValue=false;
			try {
				for (int i = 0; i < xmldata.currentFind.getLength(); i++) {
					urlstr = xmldata.getValue("text()", i);
					unescapedURL=urlstr;
					try{
                        // Text that cannot be decoded, e.g. a lone "%", leaves unescapedURL equal
                        // to the raw text.
                        unescapedURL = URLDecoder.decode(urlstr, "UTF-8");
					}catch(Exception ex){
						//ignore
					}
					n = xmldata.getNode(".", i);
					// Every param gets an unescapedvalue attribute holding the decoded text,
					// whether or not its text is rewritten.
					xmldata.createAttribute(n, "unescapedvalue", unescapedURL);
					origVal = xmldata.getValue("@origval", i);
					// The text is kept as is when it equals a non-empty origval attribute or when
					// position is "0"; otherwise it is re-encoded, e.g. "a%20b" decodes to "a b"
					// and is written back as "a+b".
					useOrigValue=(origVal!=null && origVal.length()>0) && origVal.equals(urlstr);
					if(!useOrigValue && unescapedURL!=null && !"0".equals(xmldata.getValue("@position", i))){
						urlstr = URLEncoder.encode(unescapedURL, "UTF-8");
						xmldata.setValue("text()", urlstr, i);
					}
				}
			} catch (Exception ex) {
				// An encoding exception stops processing of the remaining params, but translation
				// still goes ahead with what was rewritten so far.
				log.error("Model decoding/encoding error",ex);
			}
			// An empty or null translation is CDHED0501E and a DOM that could not be built is
			// CDHED0500E; both carry the action.
			rtXml = DMBTranslator.translate(xmldata);
			if( rtXml == null || rtXml.equals("") ) {
				throw new MashupException("CDHED0501E", action );
			}					
		} else {
			throw new MashupException("CDHED0500E", action);
		}
		return rtXml;
	}

	/**
	 * Returns a runnable mashup work unit object.
	 * 
	 * If the serialized workunit is non-null, it is deserialized. If a failure
	 * is encountered or the work unit is null, it is compiled from the model.
	 * 
	 * @throws MashupException
	 */
	private MashupWorkUnit materializeMashupWorkUnit( byte[] code ) throws MashupException {
		// Null code, or any of the listed deserialization failures, is logged and answered by
		// recompiling from the entry's attribute, which also rewrites the stored plan.
		MashupWorkUnit wrkUnit = null;
		boolean recompile = false;
		if (code != null) {
			try {
				ByteArrayInputStream bin = new ByteArrayInputStream(code);
				ObjectInputStream in = new ObjectInputStream(bin);
				// The cast sits inside the try, so a stored object of another type also leads to
				// recompilation.
				wrkUnit = (MashupWorkUnit) in.readObject();
				in.close();
			} catch (InvalidClassException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
				recompile = true;
			} catch (ClassNotFoundException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
				recompile = true;
			} catch (ClassCastException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
				recompile = true;
			} catch (OptionalDataException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
				recompile = true;
			} catch (IOException ex) {
				log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
				recompile = true;
			}
		} else {
			log.debug("Entryid " + this.entry.getObjectId() + ": Code is null, so will recompile.");
			recompile = true;
		}
		if (recompile) {
			wrkUnit = this.recompileAndStorePlan();
		}
		return wrkUnit;
	}

	/**
	 * Invalidates a compiled mashup plan
	 */
	private void resetPlan( ) throws HubException {
		// Parameters are deleted before the serialized resource, so a HubException from the first
		// step leaves the resource in place.
		this.resetPlanParameters();
		this.resetSerializedPlan();
	}
	
	/**
	 * Invalidates a compiled mashup plan's parameters.
	 */
	private void resetPlanParameters( ) throws HubException {
		this.entry.deleteAllParameters();
	}
    /**
     * Invalidates a compiled mashup plan's serialized mashup.
     */
	private void resetSerializedPlan( ) throws HubException {
	    // Deletes each resource whose filename is "mashup", the name storeSerializedPlan uses;
	    // null map values are skipped.
	    Map<String,Resource> resources = this.entry.getResources();
	    Resource resource;
	    
	    for (Iterator<Resource> it=resources.values().iterator(); it.hasNext(); ) {
	        resource = it.next();
	    
	        if (resource != null) { 
	            String filename = resource.getFilename();
	            if ( "mashup".equals(filename) ) {
	                resource.deleteResource();
	            }
	        }
	    }
	}
	
	/**
	 * Stores the URL parameters of a compiled mashup plan as entry parameters.
	 */
	private void storePlanParameters( List<VarInfo> params ) throws HubException {
		// Replaces all existing parameters and numbers the new ones "1", "2", … in the order the
		// work unit lists them. A null prompt becomes empty help text, and the variable's value
		// serves as both default and current value.
		int i = 1;
		this.entry.deleteAllParameters();
		for (Iterator<VarInfo> varit = params.iterator(); varit.hasNext();) {
			VarInfo varinfo = varit.next();
			Parameter parameter = new Parameter();
			parameter.setId(Integer.toString(i));
			parameter.setName(varinfo.getName());
			parameter.setPrompt("Y");
			parameter.setHelpText((varinfo.getPrompt() != null) ? varinfo
					.getPrompt() : "");
			parameter.setType(varinfo.getType());
			parameter.setDefaultValue(varinfo.getValue());
			parameter.setValue(varinfo.getValue());
			this.entry.addParameter(varinfo.getName(), parameter);
			i++;
		}
	}
	
	/**
	 * Store the serialized mashup plan as a resource of the entry.
	 */
	private void storeSerializedPlan( String objId, byte[] rObj ) throws HubException {
		// Uploads the bytes under the given object id with MIME type application/java and filename
		// "mashup", then registers the resource on the entry under the key "mashup", which
		// internalExec reads back.
		Resource resource = new Resource();
		resource.setObjectid(objId);
		resource.setMimetype("application/java");
		resource.setFilename("mashup");
		resource.uploadResource(rObj);
		entry.addResource("mashup", resource);
	}
	
	/**
	 * Store the saved mashup definition as the mashup attribute of the entry.
	 */
	private void storeInputModel( String model ) throws HubException {
	    // Written with this object's plugin id; load reads the same attribute.
	    entry.addAttribute("mashup", model, this.pluginId);
	}
	
	/**
	 * Translate, validate, and instantiate a mashup plan.
	 * A runnable object (MashupWorkUnit) is the result.
	 */
	private MashupWorkUnit compileAndVerifyPlan( String model, String action ) throws MashupException, DamiaException, HubException {
		// Removes the stored parameters and serialized plan before translating, and replaces
		// runtimeModel as a side effect; nothing new is persisted.
		MashupWorkUnit wrkUnit = null;
		this.resetPlan();
		this.runtimeModel = translateModel( model, action );
		FlowGraph graph = MFlow.parseMFlow(this.runtimeModel);
		wrkUnit = graph.getRuntimeInstance();
		if( wrkUnit == null) {
			return null;
		}	
		return wrkUnit;
	}
	
	/**
	 * Translate, validate, instantiate, and serialize a mashup plan.
	 * A runnable object (MashupWorkUnit) is the result.
	 * The runnable object is a DAMIA artifact which is stored as a resource of the entry.
	 */
	private MashupWorkUnit compileAndStorePlan( String model, String action, boolean doUpdateMimeType ) throws MashupException, DamiaException, HubException {
		// The old plan is reset first, so if translation or parsing throws, the entry is left with
		// no plan and no parameters; runtimeModel is replaced before parsing.
		MashupWorkUnit wrkUnit = null;
		byte[] code = null;
		this.resetPlan();
		this.runtimeModel = translateModel( model, action );
		FlowGraph graph = MFlow.parseMFlow(this.runtimeModel);
		wrkUnit = graph.getRuntimeInstance();		
		// Returns early after the reset but before anything new is stored.
		if( wrkUnit == null) {
			log.warn("Entryid " + this.entry.getObjectId() + ": Work unit is null in compileAndStorePlan.");
			return null;
		}
		if( doUpdateMimeType ) {
			// Falls back to application/xml when the work unit reports no MIME type.
			this.entry.updateMimetype(wrkUnit.getMimeType()!=null?wrkUnit.getMimeType():"application/xml" );
		}
		List<VarInfo> params = wrkUnit.getURLParameterInfo();
		this.storePlanParameters(params);
		code = MashupUtils.getSerializedCodeFromMashupWorkUnit(wrkUnit);
		// Stored under this.objectId, which setObjectId can change independently of the entry.
		this.storeSerializedPlan(this.objectId, code);
		this.addFeedDependencies(graph);
		return wrkUnit;
	}

	
	
	
	
	/**
	 * Recompiles a mashup plan based on an input feed model, and then stores
	 * the result in the database.
	 * 
	 * @throws MashupException 
	 */
	public MashupWorkUnit recompileAndStorePlan() throws MashupException {
		// Reloads the model from the entry attribute, overwriting inputModel, and recompiles with
		// action "Model Recompilation" without touching the MIME type. An entry without the
		// attribute makes translateModel throw an unwrapped IllegalArgumentException, and hub
		// errors map to CDHED0201E like internal ones.
		MashupWorkUnit wrkUnit = null;
		String model = this.load();
		try {
			wrkUnit = this.compileAndStorePlan(model, "Model Recompilation", false);
		} catch (DamiaException ex) {
			log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(ex));
			throw new MashupException("CDHED0200E", ex);
		} catch (DamiaInternalError error) {
			log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(error));
			throw new MashupException("CDHED0201E", error);
		} catch (HubException hex) {
			log.error("Entryid " + this.entry.getObjectId() + ": "  + MashupUtils.getStackTrace(hex));
			throw new MashupException("CDHED0201E", hex);
		}
		return wrkUnit;
	}

	/**
	 * Updates the entry's dependencies on the feeds used as sources by the graph.
	 * 
	 * @param graph
	 * @throws HubException
	 */
	private void addFeedDependencies(FlowGraph graph) throws HubException {
	    
		// The cast holds because the constructor is the only place retrieverImpl is assigned, and
		// it always creates an MHubContentRetriever.
		MHubContentRetriever mc = (MHubContentRetriever) this.retrieverImpl;
		// Source keys from the graph are mapped to catalog entry ids; null keys and unmapped
		// sources are dropped and duplicate ids collapsed.
		List<String> depSrcKeys=graph.loadSourceContentProperties(mc);
		List<String> oldDepFeedIdList=this.entry.getImmediateProviders();
		if(oldDepFeedIdList==null)
		    oldDepFeedIdList=new ArrayList<String>();
		List<String> newDepFeedIdList=new ArrayList<String>();
		String depEntryId;
		for(String srcKey:depSrcKeys){
			if(srcKey!=null){
				depEntryId=mc.getSourceCatalogEntryIdFromUrl(srcKey);
				if(depEntryId!=null  && !newDepFeedIdList.contains(depEntryId)  )
					newDepFeedIdList.add(depEntryId);
			}
		}
		// Removes dependencies that are no longer used and then adds new ones, leaving ids present
		// in both lists alone; e.g. old [A,B] and new [B,C] deletes A and adds C.
		for(String feedId:oldDepFeedIdList){
		    if(!newDepFeedIdList.contains(feedId)){
			this.entry.deleteDependencyOn(feedId);
		    }
		}
		for(String feedId:newDepFeedIdList){
			if(!oldDepFeedIdList.contains(feedId)){
			    try {
			    	this.entry.addDependencyOn(feedId);
			    } catch ( HubException he ) {
			    	// A failed add is ignored when feedId is not a valid entry id; otherwise the
			    	// HubException is rethrown.
			    	if( this.entry.isValidEntryId( feedId )) {
			    		throw he;
			    	}
			    }
			}
		}
	}

	/**
	 * Not re-validated here, unlike in the constructor; cloneObject uses this value for the
	 * clone's URLs.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}
	
    public String getSchemaVersionString() {
        // Both version strings come from the ProductInfo singleton.
        ProductInfo pInfo = ProductInfo.getInstance();
        return pInfo.getSchemaVersionString();
    }

    public String getFullVersionString() {
        ProductInfo pInfo = ProductInfo.getInstance();
        return pInfo.getFullVersionString();
    }
    
    /**
     * Called only from the static initializer, and acts only when the isSystemTEnabled setting is
     * on; the plugin id is looked up by the plugin's package name.
     */
    private static void initializeAnnotatorDataSource() {		
		boolean isSystemTEnabled = ConfigFileHelper.isSystemTEnabled();
		if (isSystemTEnabled) {
		  FlowGraph graph = new FlowGraph();
		  MashupWorkUnit wrkUnit = graph.getRuntimeInstance();	
		  //get the plugin id
		  String myPluginId = PluginHelper.getPluginId( "com.ibm.mashuphub.plugin.mashup" );
		  wrkUnit.setAnnotatorDataSource(new MhubAnnotatorDataSource(myPluginId), isSystemTEnabled );
		}
	}

    /**
     * Any exception while reading annotator names becomes CDHED0700E.
     */
    private String[] getAnnotatorNames() throws MashupException{

    	FlowGraph graph = new FlowGraph();
    	MashupWorkUnit wrkUnit = graph.getRuntimeInstance();	
    	try {
    		return wrkUnit.getAnnotatorNames();
    	} catch (Exception e) {
    		throw new MashupException("CDHED0700E", e);
    	}		
	}
	
	/**
	 * Hands the rules bytes to a work unit from a new FlowGraph; exceptions propagate unwrapped.
	 */
	public static void addAnnotator( byte[] rulesData, String name, String description) throws Exception {
		
		FlowGraph graph = new FlowGraph();
		MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
		wrkUnit.addAnnotators(rulesData, name, description);
	}
	
	/**
	 * Takes the first in-memory file with non-null bytes and uses its key as both name and
	 * description. HashMap iteration order decides which file wins when there are several, and
	 * having no usable file is CDHED0702E.
	 */
	public static void addAnnotators( RequestData rdata) throws Exception {
		
		HashMap<String,byte[]> antrResources = rdata.getInMemoryFileResources();
		byte[] rulesData = null;
		String resourceName = ""; 
		if(antrResources!=null){
    	  for(String key: antrResources.keySet()){	    		   	
    		rulesData = antrResources.get(key);
    		resourceName = key;
    		if (rulesData != null ){		
    		   break;
    		}
    	  }
    	}
		if (rulesData == null){
			throw new MashupException("CDHED0702E");
		}
		addAnnotator(rulesData, resourceName,resourceName);
	}
	
    /**
     * Starts from the bundled functions.xml, optionally adds the annotate function and then
     * user-defined function info. A failure in either step reloads the unmodified file, which also
     * drops anything the earlier step added.
     */
    public String getDamiaFunctionsInfo() throws MashupException {
    	String result = "";
		InputStream istream = MashupObject.class
				.getResourceAsStream("/com/ibm/mashuphub/plugin/mashup/functions.xml");
    	XMLParse xmlData = new XMLParse(istream);
    	try{
    		if(ConfigFileHelper.isSystemTEnabled())
    			addAnnotateFunctionInfo(xmlData);
    	}catch (Throwable  t) {
    		log.error("Error occurred: " + t.getMessage(), t);
    		xmlData = new XMLParse(MashupObject.class
				.getResourceAsStream("/com/ibm/mashuphub/plugin/mashup/functions.xml"));
    	}
    	
    	try{
    		UdfPackageDefinition[] udfPkgs = getUdfPkgDefintions();
    		if(udfPkgs != null)
    			MhubUdfPackageHelper.getInstance().addUserDefinedFunctionInfo(xmlData, udfPkgs);
    	}catch (Throwable  t) {
    		log.error("Error occurred: " + t.getMessage(), t);
    		xmlData = new XMLParse(MashupObject.class
				.getResourceAsStream("/com/ibm/mashuphub/plugin/mashup/functions.xml"));
    	}
    	result = xmlData.toString();
    	return result;
    }
    
    private void addAnnotateFunctionInfo(XMLParse xmlData) throws MashupException{
    	// Expects the Miscellaneous grouping to exist; the new function becomes its first child,
    	// or is appended when the grouping is empty.
    	Node miscGrpNode = xmlData.getNode("/functions/grouping[@id=\"Miscellaneous\"]");        	
    	Document xmlDoc = miscGrpNode.getOwnerDocument();
    	Node refChild = miscGrpNode.getFirstChild();

    	Element annotateFnElm = xmlDoc.createElement("function");
    	annotateFnElm.setAttribute("fixedargs", "true" );
    	annotateFnElm.setAttribute("id", "annotate" );
    	annotateFnElm.setAttribute("localname", "annotate" );
    	annotateFnElm.setAttribute("prefix", "");
    	annotateFnElm.setAttribute("return", "string");
    	annotateFnElm.setAttribute("description", "annotate_tooltip");
    	//adding first argument.
    	Element argElm1 = xmlDoc.createElement("arg");
    	argElm1.setAttribute("pos", "1");
    	argElm1.setAttribute("id", "input");
    	argElm1.setAttribute("type", "string");
    	argElm1.setAttribute("required", "y");
    	argElm1.setAttribute("description", "");
    	//adding second argument
    	Element argElm2 = xmlDoc.createElement("arg");
    	argElm2.setAttribute("pos", "2");
    	argElm2.setAttribute("id", "annotators");
    	argElm2.setAttribute("type", "string");
    	argElm2.setAttribute("required", "y");
    	argElm2.setAttribute("description", "");
    	//adding select element as a child of second argument        	
    	String[] annotatorNames = getAnnotatorNames();
    	//sorting
    	Arrays.sort(annotatorNames);
    	// Names are already sorted, so options appear in natural string order; each option is a
    	// shallow clone of one template element, with the name as both value and text.
    	Element selectElm = xmlDoc.createElement("select");
    	Element optionElm = null;
    	Element optionElmOrig = xmlDoc.createElement("option");
    	for(String name: annotatorNames){
    		optionElm =(Element)optionElmOrig.cloneNode(false);
    		optionElm.setAttribute("value",name);
    		optionElm.setTextContent(name);
    		selectElm.appendChild(optionElm);
    	}    		
    	argElm2.appendChild(selectElm);
    	//attach arguments
    	annotateFnElm.appendChild(argElm1);
    	annotateFnElm.appendChild(argElm2);
    	if(refChild != null)
    	 miscGrpNode.insertBefore(annotateFnElm, refChild);
    	else
         miscGrpNode.appendChild(annotateFnElm);

    }
    
    
    /**
     * Obtains a work unit from a new FlowGraph and wraps DamiaException as CDHED0760E, as
     * getUdfPkgDefintion does.
     */
    static UdfPackageDefinition[] getUdfPkgDefintions() throws MashupException{
    	FlowGraph graph = new FlowGraph();
    	MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
    	try{
    		return wrkUnit.getUdfPkgDefinitions();
    	}catch(DamiaException e){
    		throw new MashupException("CDHED0760E", e);
    	}
    }
    
    static UdfPackageDefinition getUdfPkgDefintion(String pkgName) throws MashupException{
    	FlowGraph graph = new FlowGraph();
    	MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
    	try{
    		return wrkUnit.getUdfPkgDefinition(pkgName);
    	}catch(DamiaException e){
    		throw new MashupException("CDHED0760E", e);
    	}  	
    	
    }
    
    /**
     * Joins package file names with commas after adding ".zip", e.g. packages geo and text give
     * "geo.zip,text.zip"; no packages give an empty string.
     */
    static String getUdfPackageNames() throws MashupException{
    	StringBuilder sb = new StringBuilder();
    	
    	UdfPackageDefinition[] pkgs = getUdfPkgDefintions();
    	boolean first = true;
    	for(UdfPackageDefinition pkg: pkgs){
    		if(!first)
    			sb.append(",");
    		else
    			first =  false;
    		
    		sb.append(pkg.getPackageFileName() + ".zip");
    	}
    	return sb.toString();
    }
    
    static UdfPackageDefinition createUdfPkgDefintion(String pkgName) throws MashupException{
    	FlowGraph graph = new FlowGraph();
    	MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
    	try{
    		return wrkUnit.createUdfPkgDefinition(pkgName);
    	}catch(DamiaException e){
    		throw new MashupException("CDHED0771E", e); 
    	}  	
    	
    }
         
    /**
     * The last four characters of pkgFileName are stripped, so "geo.zip" becomes "geo"; a local
     * upload can then replace that name with the one derived from the uploaded file.
     */
    public static void installUdfPkg(RequestData rdata, String pkgFileName, boolean isRemoteAction) throws MashupException{

		String pkgName = "";
		if(pkgFileName != null)
			pkgName = pkgFileName.substring(0, pkgFileName.length() - 4);
		Object[] pkgInfo = getUdfPackageData(rdata, pkgName, isRemoteAction);
		
    	MhubUdfPackageHelper mudp = MhubUdfPackageHelper.getInstance();
    	pkgName =  (String)pkgInfo[0];
    	byte[] pkgData =  (byte[])pkgInfo[1];
    	
    	
    	// A package already installed under the same file name is rejected with CDHED0763E before
    	// anything is persisted.
    	UdfPackageDefinition[] pkgs = getUdfPkgDefintions();
    	for(UdfPackageDefinition pkg: pkgs){
    		if(pkg.getPackageFileName().equals(pkgName))
    			throw new MashupException("CDHED0763E", pkgName + ".zip");
    	}
    	
    	// Only local actions store the package in the database and record pkgName in the request
    	// parameters; remote actions read the bytes from the database and only install.
    	if(!isRemoteAction) {
    		MhubUdfPkgDataAccess dbAccess = new MhubUdfPkgDataAccess();
    		dbAccess.addUdfPackage(pkgName, pkgName, pkgData);
    		rdata.getAllParameters().put("pkgName", pkgName + ".zip");
    	}  

    	// The helper installs first; the "add" admin action follows, and its failure is reported
    	// as CDHED0751E.
    	mudp.installUdfPackage(pkgName, pkgData, false, "", pkgs);

        try{
        	performUdfAdminAction(pkgName, "add");
        }catch(DamiaException e){
        	throw new MashupException("CDHED0751E", e);
        }
    }
    
    /**
     * Returns a two-element array of name and bytes. Locally, the first request resource whose
     * filename ends in .zip (any case) wins, with the name taken from that filename; failing that,
     * the first non-null in-memory file is used, named after its key. Finding no bytes is
     * CDHED0750E, and remote actions read the bytes from the database by the given name.
     */
    private static Object[] getUdfPackageData(RequestData rdata, String pkgName, boolean isRemoteAction) throws MashupException{
		byte[] pkgData = null;  	

		if(!isRemoteAction) {
			String fileName = null;
    		HashMap<String, Resource> resources = rdata.getAllResources();
    		Resource res = null;
    		for(String key: resources.keySet()){	    		   	
    			res = resources.get(key);
    			if(res == null)
    				continue;
    			fileName = res.getFilename();
    			// fileName is reset for non-zip files, so only a zip match survives the loop.
    			if(fileName.toLowerCase().endsWith(".zip"))
    				break;
    			fileName = null;
    		}
    		if(fileName != null){
    			pkgData = res.loadResource();
    			pkgName = fileName.substring(0, fileName.lastIndexOf("."));
    		}
    		else{
    			HashMap<String, byte[]> udfPkgResources = rdata.getInMemoryFileResources();
    			if(udfPkgResources != null){
    				for(String key: udfPkgResources.keySet()){	    		   	
    					pkgData = udfPkgResources.get(key);
    					// The name is stripped of its extension for each key tried, so it ends as
    					// the name of the file whose bytes were taken.
    					pkgName = key.substring(0, key.lastIndexOf("."));
    					if(pkgData != null)	    			
    						break;
    				}
    			}
    		}
    		if(pkgData == null)
    			throw new MashupException("CDHED0750E");
		}
		else{
			MhubUdfPkgDataAccess dbAccess = new MhubUdfPkgDataAccess();
			pkgData = dbAccess.getUdfPackageData(pkgName);  			
		}
		Object[] retVal = new Object[2];
		retVal[0] = pkgName;
		retVal[1] = pkgData;
		return retVal;
    }
    
	/**
	 * Unlike install, the name stripped from pkgFileName is kept even if the uploaded file is
	 * named differently, and no duplicate check is made; local actions update the database before
	 * the helper.
	 */
	public static void replaceUdfPackage(String pkgFileName, RequestData rdata, boolean isRemoteAction) throws MashupException{
		String pkgName = pkgFileName.substring(0, pkgFileName.length() - 4);
		
		Object[] pkgInfo = getUdfPackageData(rdata, pkgName, isRemoteAction);
		

		MhubUdfPackageHelper mudp = MhubUdfPackageHelper.getInstance();
		byte[] pkgData =  (byte[])pkgInfo[1];

		if(!isRemoteAction) {
			MhubUdfPkgDataAccess dbAccess = new MhubUdfPkgDataAccess();
			dbAccess.replaceUdfPackage(pkgName, pkgData);
		}    	
		mudp.replaceUdfPackage(pkgName, pkgData);
	}
    
	/**
	 * The package id is read before anything is removed and passed to the helper at the end. The
	 * order is the admin "delete" action, then the database row for local actions, then helper
	 * removal; engine failures are CDHED0752E with the file name.
	 */
	static void deleteUdfPackage(String pkgFileName, boolean isRemoteAction) throws MashupException{
    	String pkgName = pkgFileName.substring(0, pkgFileName.length() - 4);
    	String pkgId = getUdfPkgDefintion(pkgName).getPackageId();
    	try{
    		MhubUdfPackageHelper mudp = MhubUdfPackageHelper.getInstance();
        	performUdfAdminAction(pkgName, "delete");
        	if(!isRemoteAction) {
        		MhubUdfPkgDataAccess dbAccess = new MhubUdfPkgDataAccess();
        		dbAccess.deleteUdfPackage(pkgName);
        	}
        	mudp.deletUdfPackage(pkgName, pkgId);
    	}catch(DamiaException e){
    		throw new MashupException("CDHED0752E", pkgFileName,e);
    	}    	
    	
    }
    
    /**
     * Called once from the static initializer; unlike the annotator source, it is set regardless
     * of configuration.
     */
    private static void setMhubUdfDataSource() {
		//get the work unit for setting the UDF data source
		FlowGraph graph = new FlowGraph();
		MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
		//Set UDF DataSource
		MhubUdfDataSource uds = new MhubUdfDataSource();
		wrkUnit.setUdfDataStore(uds);
	 }
    
    
	/**
	 * Used by install and delete; the action string, "add" or "delete" in this class, is passed
	 * through unchanged.
	 */
	static void performUdfAdminAction(String pkgName, String action) throws DamiaException{
		FlowGraph graph = new FlowGraph();
    	MashupWorkUnit wrkUnit = graph.getRuntimeInstance();
    	wrkUnit.perfomUdfPkgAdminAction(pkgName, action); 
	}
}
