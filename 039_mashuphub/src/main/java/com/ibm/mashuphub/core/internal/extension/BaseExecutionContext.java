package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.service.IConnectionService;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.service.IHubService;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.identityservice.IIdentityService;
import com.ibm.mashuphub.core.service.impl.ConnectionServiceProvider;
import com.ibm.mashuphub.core.service.impl.DBConnectionServiceProvider;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.identityservice.IdentityService;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.util.Util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the base implementation for the IExecutionContext
 */
public class BaseExecutionContext implements IExecutionContext {

	//  Logging
	private static final Log log = LogFactory.getLog(BaseExecutionContext.class);

	private static boolean isDebug = log.isDebugEnabled();

	private static final String ACTION_AJAX = "ajax";
	private static final String REQUEST_PARAM_REVISION = "revision";
	/**
	 * Upper bound for context ids; see generateContextId.
	 */
	private static final int MAX_CONTEXT_ID = Integer.MAX_VALUE;
	private static int counter = 0;

	// the request data
	private RequestData rdata;
	// the request context
	private HubRequestContext requestContext;
	// the plugin descriptor
	private IPluginDescriptor descriptor;
	// the entry
	private IEntry entryImpl;
	// the list of errors
	private List<Throwable> errors = new ArrayList<Throwable>();
	// the context map
	private Map<String, Object> contextMap = new HashMap<String, Object>();
	// the http status code
	private int statusCode = HttpServletResponse.SC_OK;
	/**
	 * Records whether setStatus was ever called, so a status explicitly set to the default 200 can
	 * be told apart from no status set.
	 */
	private boolean bStatusSet = false;
	private boolean bRevisionSet = false;
	/**
	 * Stays -1 until setRevision is called.
	 */
	private int revId = -1;

	private int contextId;

	public BaseExecutionContext(RequestData rdata) {
		this.contextId = generateContextId();
		this.rdata = rdata;
	}

	public BaseExecutionContext(){
		this.contextId = generateContextId();
	}

	public RequestData getRequestData() {
		return rdata;
	}

	/**
	 * Created lazily, once per context, under the context's lock. The request context is given
	 * this context as its owner.
	 */
	public IRequestContext getRequestContext() {
		synchronized (this) {
			if (requestContext == null) {
				requestContext = new HubRequestContext(rdata, this);
			}
		}
		return requestContext;
	}

	public void addError(Throwable t) {
		errors.add(t);
	}

	public void clearErrors() {
		errors.clear();
	}

	public IEntry currentEntry() {
		return this.getEntryImpl();
	}
	
	/**
	 * Allow pass the current entry object in case of the object is old
	 * @param entry
	 */
	public void setEntry(IEntry entry) {
		// Replaces the cached entry. Passing null makes the next access reload it from the
		// request's entry id. A non-null entry must be an EntryImpl, because getEntryImpl casts
		// it.
		this.entryImpl = entry;
	}

	/**
	 * Gets the action in the current context
	 */
	public String getAction() {
		if (rdata == null) {
			return null;
		}
		return rdata.getAction();
	}

	/**
	 * Gets the plugin descriptor for the current object
	 * 
	 * @return plugin descriptor
	 */
	public IPluginDescriptor getPluginDescriptor() {
		// The descriptor is cached only once found. If the plugin id or the lookup result is null,
		// every call looks it up again.
		synchronized (this) {
			if (descriptor == null) {
				String pid = this.getPluginId();
				if (pid != null) {
					descriptor = PluginHelper.getPluginDescriptorById(pid);
				}
			}
		}
		return this.descriptor;
	}

	/**
	 * Gets the entryId of the current object
	 * 
	 * @return the entry id found in the request data for the current context
	 */
	public String getEntryId() {
		EntryImpl entry = this.getEntryImpl();
		if (entry == null) {
			return null;
		}
		return entry.getObjectId();
	}

	public Throwable[] getErrors() {
		return errors.toArray(new Throwable[0]);
	}

	public Locale getLocale() {
		if (rdata == null) {
			return null;
		}
		return rdata.getLocale();
	}

	public Map<String, Object> getContextMap() {
		return this.contextMap;
	}

	/**
	 * Gets the plugin id related to the object
	 * @return String plugin id of the object
	 */
	public String getPluginId() {
		// The entry's plugin id takes precedence. The request's plugin id is used only when there
		// is no entry.
		String pluginId = null;
		EntryImpl entry = this.getEntryImpl();
		if (entry != null) {
			pluginId = entry.getPluginId();
		} else if (rdata != null) {
			pluginId = rdata.getPluginID();
		}

		return pluginId;
	}

	/**
	 * Gets the HTTP request object
	 * @return HttpServletRequest the http request object
	 */
	public HttpServletRequest getRequest() {
		if (rdata == null) {
			return null;
		}
		return rdata.getRequest();
	}

	/**
	 * Gets the request URI from the request data
	 * @return String of the request URI
	 */
	public String getRequestURI() {
		if (rdata == null) {
			return null;
		}
		return rdata.getRequestURI();
	}

	/**
	 * Gets the requestor username
	 * @return String requestor username
	 */
	public String getRequestor() {
		if (rdata == null) {
			return null;
		}
		return rdata.getUsername();
	}

	/**
	 * Gets the standard resource from current mediator
	 * 
	 * @param key
	 *            standard resouce key
	 * @return IResource instance
	 */
	public IResource getResource(String key) {
		// A resource in the request always wins. On an edit upload ("editupload" = "edit") with no
		// such resource, the stored entry's resource is returned. Otherwise a new ResourceImpl
		// copy of the request resource is returned.
		if (rdata == null) {
			return null;
		}
		Resource oldRes = rdata.getResource(key);
		String edit = rdata.getParameter("editupload");
		boolean isEdit = false;
		if (edit != null) {
			if ("edit".equals(edit)) {
				isEdit = true;
			}
		}
		
		if ( isEdit && oldRes == null ) {
			EntryImpl entry = this.getEntryImpl();
			return entry == null ? null : entry.getResource(key);
		}
		if (oldRes == null) {
			return null;
		}
		ResourceImpl res = new ResourceImpl(true);
		res.setId(oldRes.getId());
		res.setObjectid(oldRes.getObjectid());
		res.setMimetype(oldRes.getMimetype());
		res.setFilename(oldRes.getFilename());
		res.setTimestamp(oldRes.getTimestamp());
		return res;
	}

	/**
	 * Same precedence as getResource. The result is keyed by filename, so request resources that
	 * share a filename collapse into one map entry.
	 */
	public Map<String, IResource> getResources() {

		if (rdata == null) {
			return null;
		}
		Map<String, Resource> resources = rdata.getAllResources();
		String edit = rdata.getParameter("editupload");
		boolean isEdit = false;
		if (edit != null) {
			if ("edit".equals(edit)) {
				isEdit = true;
			}
		}
		
		if ( isEdit && ( resources == null || resources.size() == 0 ) ) {
			EntryImpl entry = this.getEntryImpl();
			return entry == null ? null : entry.getResources();
		}
		Map<String, IResource> newResources = new HashMap<String, IResource>();
		for (Resource oldRes : resources.values() ) {
			ResourceImpl res = new ResourceImpl(true);
			res.setId(oldRes.getId());
			res.setObjectid(oldRes.getObjectid());
			res.setMimetype(oldRes.getMimetype());
			res.setFilename(oldRes.getFilename());
			res.setTimestamp(oldRes.getTimestamp());
			newResources.put(oldRes.getFilename(), res);
		}
		
		return newResources;
	}

	/**
	 * Gets the user agent for the client
	 * @return user agent of client
	 */
	public String getUserAgent() {
		if (rdata == null) {
			return null;
		}
		return rdata.getUserAgent();
	}

	/**
	 * Gets the usernmae of the requestor
	 * @return usernmae of requestor
	 */
	public String getUsername() {
		if (rdata == null) {
			return null;
		}
		return rdata.getUsername();

	}

	/**
	 * Gets the EntryImpl realted to the current IEntry instance
	 * @return EntryImpl object of current IEntry
	 */
	private EntryImpl getEntryImpl() {
		// Returns null without request data. Otherwise the entry is loaded once from the request's
		// entry id and cached, so a first call may hit the database.
		if (rdata == null) {
			return null;
		}
		synchronized (this) {
			if (entryImpl == null) {
				// get the entry from the PluginHelper
				entryImpl = this.getEntryById(rdata.getEntryID());
			}
		}
		return (EntryImpl) entryImpl;

	}


	/**
	 * Retrieves an entry by its id
	 * 
	 * @param entryId
	 *            entry id to retrieve
	 * @return entry object corresponding to id
	 */
	private IEntry getEntryById(String entryId) {
        return this.getInternalEntryById(entryId);
    }

	/**
	 * Retrieve the entry by its id from the database
	 * @param id id of the entry
	 * @return IEntry instance raeted to the id
	 */
	private IEntry getInternalEntryById(String id) {
		IEntry entry = null;
		if (id == null) {
			return null;
		}

		// Only the entry named by the request counts as the current entry. Other ids never read
		// temp tables unless a revision is requested.
		boolean isCurrentEntry = false;
		String eid = rdata.getEntryID();
		
		if(null != eid && eid.equals(id))
		    isCurrentEntry = true;
		
		// Take the plugin ID from the object ID if there is one (not "0"),
		// otherwise fall back to the plugin ID in the request data
        String pid = null;
		// Entry id "0" means there is no object yet, so the plugin id comes from the request data.
		if (null != eid && !"0".equals(eid))
		    pid = PluginHelper.getPluginIdByObjectId(eid);
		if(null == pid)
		    pid = rdata.getPluginID();
		    

        // Retrieve from the temp tables only if the entry is the current
        // entry, the plugin requires it and the action is Ajax
        boolean useTmpTablesXAct;
		// Temp tables are used only for the current entry, when its plugin requires them and the
		// action is "ajax".
		if (!isCurrentEntry)
                useTmpTablesXAct = false;
		else
		    useTmpTablesXAct = ObjectHelper.requiresObjectTmpTablesXAct(pid)
                        && ACTION_AJAX.equals(rdata.getAction());

        // Load the revision into the tmp tables, if it is loaded at all
        String revid = this.rdata.getParameter(REQUEST_PARAM_REVISION);
        // A non-empty "revision" parameter forces temp tables. The revision is loaded into them
        // before the shadowed read below, so the read returns that revision. Both id and revision
        // must parse as integers, or NumberFormatException is thrown. setRevision also makes
        // destroy() clean the temp tables.
        if ((revid != null)&&(!"".equals(revid))) {
            useTmpTablesXAct = true;
            RevisionsTable rt = new RevisionsTable();
            int intid = Integer.parseInt(id);
            int intrevid = Integer.parseInt(revid);
            this.setRevision(intrevid);
            rt.loadRevisionToTmp(intid, intrevid);
        }

		if (!useTmpTablesXAct)
			entry = PluginHelper.getEntryById(id);
		else
			entry = PluginHelper.getShadowedEntryById(id);
		
		// For entries flagged useMHUBLOGIN, the request parameters are set again with the flag
		// true.
		if ((entry != null)&&(entry instanceof EntryImpl)) {
			EntryImpl eentry = (EntryImpl) entry;
			if (eentry.useMHUBLOGIN()){
				rdata.setParameters(rdata.getParameters(), true);
			}
		}
		
		return entry;
	}

	/**
	 * Gets the parameters from a URL string
	 * @param url string URL to parse
	 * @return the map of key-value pieces
	 */
	private HashMap<String,String> getParametersFromUrl(String url) {
        HashMap<String,String> params = new HashMap<String,String>();
        String[] arguments = url.split("\\?");
        if (arguments.length > 1) {
            StringTokenizer st = new StringTokenizer(arguments[1],"&");
            while (st.hasMoreTokens()) {
                String s=st.nextToken();
                String[] p = s.split("=",2);
                if (p.length > 1) {
                    params.put(getUnescapeUrlPart(p[0]),getUnescapeUrlPart(p[1]));
                }
            }
        }
        return params;
	}
	private String getUnescapeUrlPart(String arg) {
        try {
            arg=URLDecoder.decode(arg.trim(),"UTF-8");
        } catch (Exception e) {
            arg=Util.unescapeUrlString(arg.trim());
        }
        return arg;
	}
	private String getURI(String sUrl){
		try{
			URL url=new URL(sUrl);
			URI uri=new URI(url.toString());
			return uri.toString();
		}catch(MalformedURLException e1){
			return "";
		}catch(URISyntaxException e){
			return "";
		}
	}

	/**
	 * Return the service instance
	 */
	public IHubService getService(Class<?> c) throws CoreException {
		// Services are matched by simple class name only, and each call returns a new instance.
		// Credential and identity services are initialised with an empty config, and init failures
		// are rethrown as CoreException. An unknown type also throws CoreException.
		String targetName = c.getSimpleName();
		EntryImpl entry = this.getEntryImpl();
		if (targetName.equals(ICredentialService.class.getSimpleName())) {
			CredentialServiceProvider provider = new CredentialServiceProvider();
			Map<String , Object> config = new HashMap<String , Object>(); 
			try {
				provider.init(config);
			} catch (Exception ex) {
				throw new CoreException(ex);
			}
			return provider;
		} else if (targetName.equals(IIdentityService.class
				.getSimpleName())) {
			IdentityService is = new IdentityService();
			Map<String , Object> config = new HashMap<String , Object>();
			try {
				is.init(config);
			} catch (Exception ex) {
				throw new CoreException(ex);
			}
			return is;
		} else if (targetName.equals(IDBConnectionService.class
				.getSimpleName())) {
			// Temp-table providers are used only when the entry asks for them. A null entry fails
			// instanceof and is passed to the plain provider.
			if ( entry instanceof EntryImpl && entry.shouldUseTmpTable() ) {
				return new DBConnectionServiceProvider(entry, true);
			} else {
			    return new DBConnectionServiceProvider(entry);
			}
		} else if (targetName.equals(IConnectionService.class.getSimpleName())) {
			if ( entry instanceof EntryImpl && entry.shouldUseTmpTable() ) {
				return new ConnectionServiceProvider(entry, true);
			} else {
			    return new ConnectionServiceProvider(entry);
			}
		} else {
			throw new CoreException("No Service Available");
		}
	}

	/**
	 * Returns null when there is no plugin descriptor or the plugin's log cannot be obtained.
	 * this.log below refers to the static class logger, not this local variable.
	 */
	public ILog getLog() {
		ILog log = null;
		IPluginDescriptor descriptor = this.getPluginDescriptor();
		if (descriptor != null) {
			try {
				log = descriptor.getPlugin().getLog();
			} catch (Exception ex) {
				this.log.error("Failed to get log", ex); //$NON-NLS-1$
			}
		}
		return log;
	}

	/**
	 * Gets the client id
	 * @return String client id of the client
	 */
	public String getClientId() {
		String clientId = null;
		EntryImpl entry = this.getEntryImpl();
		if (entry != null) {
			clientId = PluginHelper
					.getClientId(entry.getPluginId(), entry.getObjectId());
		}
		return clientId;
	}

	/**
	 * Gets the clientme id of the client
	 * @return String client id of the client
	 */
	public String getClientMe() {
		String clientMe = null;
		EntryImpl entry = this.getEntryImpl();
		if (entry != null) {
			clientMe = PluginHelper
					.getClientMe(entry.getPluginId(), entry.getObjectId());
		}
		return clientMe;
	}

    public boolean isStatusSet() {
        return bStatusSet;
    }

	public int getStatus() {
		return statusCode;
	}

	/**
	 * Marks the status as explicitly set even when the value equals the default.
	 */
	public void setStatus(int statusCode) {
	    bStatusSet = true;
		this.statusCode = statusCode;
	}
    public boolean isRevisionSet() {
        return bRevisionSet;
    }

	/**
	 * Setting a revision makes destroy() clean the entry's temp-table data.
	 */
	public void setRevision(int revId) {
	    bRevisionSet = true;
		this.revId = revId;
	}
	public int getRevision() {
		return this.revId;
	}

	/**
	 * Cleans up only when a revision was set. The session is null without a servlet request.
	 * getEntryImpl may still load the entry here if it was never accessed.
	 */
	public void destroy() {
        if(null != rdata && isRevisionSet()){
                HttpSession session = null != rdata.getRequest() ? rdata.getRequest().getSession() : null;
                IEntry entry = getEntryImpl();
                if(null != entry)
                    ObjectHelper.cleanObjectDataInTmpTables(entry.getObjectId(),
                            session);
        }		
	}

	/**
	 * Static and synchronized, so ids are unique across all contexts within one cycle. The first
	 * id is 1. The old value is compared before the increment: when the counter reaches MAX_VALUE,
	 * the next call overflows it and resets it to 1. So ids run 1..Integer.MAX_VALUE, then repeat
	 * from 1, and are never zero or negative.
	 */
	private static synchronized int generateContextId(){
		if(counter++ >= MAX_CONTEXT_ID)
			counter = 1;
		return counter;
	}

	public int getContextId(){
		return this.contextId;
	}

}
