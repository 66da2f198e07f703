/*
 * Installs a set of sample feed objects when the plugin is installed, and logs a message at
 * startup, shutdown and uninstall. For each sample, install creates a hub object with a fixed id
 * and localized text, and records its feed URL and an auth flag as plugin data. It then passes the
 * URL to FeedEditor with a stub IEntry, whose addParameter writes parameters straight to the
 * parameters table. Last, it points the object at its generation URL and marks it saved. A failure
 * on one sample is logged and the loop moves on to the next one.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.util.Util;

import java.util.Map;

/**
 * The main class for the Feed plugin.
 */
@SuppressWarnings("serial")
public class FeedPlugin extends DefaultPlugin implements IInstallable {

    public FeedPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
    }

    public void install() throws PluginException {
        ILog logger = getLog();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", PlatformObjects.getLocale()); //$NON-NLS-1$
        String pluginId = getDescriptor().getId();        
        logger.log(pluginId, "CDHFD1700I", 1, "Installing Feed plugin...", null); //$NON-NLS-1$ //$NON-NLS-2$

    	// creatorid owns the plugin-data attributes and any stored parameters; the user fetched
    	// the same way below is the one passed to createObject.
    	String creatorid = PluginHelper.getUserNameForInstall();
    	
		try {
			
			// The five arrays are parallel: index i in each describes one sample. The loop bound
			// comes from sample_urls, so every other array must hold at least as many entries.
			String sample_titles[] =
			{
					i18n.getString("sample.ietb.title"),
					i18n.getString("sample.nat.title"),
					i18n.getString("sample.tns.title"),
					i18n.getString("sample.ysn.title"),
					i18n.getString("sample.wdi.title")
			};
			
			// Fixed ids for the sample objects.
			String sample_ids[] =
			{
					"bf889353-dab7-3f20-8e9f-818add0291e9", //$NON-NLS-1$
					"0dc7381e-9c75-3cdb-91be-f5d8a9e6a101", //$NON-NLS-1$
					"74f0f932-20f5-31ab-86ff-1f39509c375d", //$NON-NLS-1$
					"2efa8809-5211-3825-ab7f-bc014e32b4cf", //$NON-NLS-1$
					"797ed866-f4de-3a9e-9f23-511d6caf21dd" //$NON-NLS-1$
			};
			
			String sample_descriptions[] =
			{
					i18n.getString("sample.ietb.desc"),
					i18n.getString("sample.nat.desc"),
					i18n.getString("sample.tns.desc"),
					i18n.getString("sample.ysn.desc"),
					i18n.getString("sample.wdi.desc")
			};
			
			// Only the last URL is built at run time, from the configured base URL, so it points
			// under this server's path for the plugin's sample files.
			String sample_urls[] =
			{
					"https://blogs.example/roller-ui/rendering/feed/etech/entries/rss", //$NON-NLS-1$
					"http://news-archive.example/news/atom/aw.atom", //$NON-NLS-1$
					"http://rss.news.yahoo.com/rss/topstories", //$NON-NLS-1$
					"http://rss.news.yahoo.com/rss/sports", //$NON-NLS-1$
					ConfigFileHelper.getBaseURL() + "/plugins/com.ibm.mashuphub.plugin.feed/samples/wdinNewsDigestGeoRSS.xml" //$NON-NLS-1$
			};
			
			String sample_tags[] =
				{
					i18n.getString("sample.ietb.tags"),
					i18n.getString("sample.nat.tags"),
					i18n.getString("sample.tns.tags"),
					i18n.getString("sample.ysn.tags"),
					i18n.getString("sample.wdi.tags")
				};
						
    		String user = PluginHelper.getUserNameForInstall();

    		// Each sample has its own try block, so an exception for sample i is logged with that
    		// sample's title and the remaining samples are still installed.
    		for (int i = 0 ; i < sample_urls.length ; i++)
    		{
    		    String objectid = null;
    	
    	    	try
    	    	{
    		    	// The returned object id is the key for every later write in this iteration:
    		    	// plugin data, parameters and object table updates.
    		    	objectid = PluginHelper.createObject(user, sample_titles[i], sample_descriptions[i], "1.0",  //$NON-NLS-1$
    		    			sample_tags[i], pluginId, true, sample_ids[i]);
    		    	
    		    	PlugindataTable pdTable = new PlugindataTable();
    		    	// These attribute names are the same strings as FeedViewBean.FILE_URL and
    		    	// FeedViewBean.AUTH_FEED. Each sample starts with authentication set to off.
    		    	pdTable.setAttribute(objectid, pluginId, creatorid, "url", sample_urls[i]); //$NON-NLS-1$
    		    	pdTable.setAttribute(objectid, pluginId, creatorid, "authfeed", "off"); //$NON-NLS-1$ //$NON-NLS-2$
    		    	
    		    	// The stub entry carries this object id and creatorid, so any parameter the
    		    	// editor adds to it is persisted for this sample.
    		    	FeedEditor.parseParameterizedFeedUrl(sample_urls[i], generateDummyIEntry(objectid, creatorid), objectid);

    		    	ObjectTable objTable = new ObjectTable();
    		    	// The object's URL is replaced by a generation URL built from the base URL,
    		    	// object id and plugin id, rather than the raw feed URL.
    		    	String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginId);
    		    	// The mimetype update is skipped only for index 1, the sample whose URL ends
    		    	// in .atom.
    		    	if(i != 1)
    		    		objTable.updateMimetype(objectid, "application/rss+xml"); //$NON-NLS-1$ 
    		    	objTable.updateUrl(objectid, url);
    		    	// The object is flagged as saved (1) before its details are stored through
    		    	// Util.saveObjectDetailsForSamples.
    		    	objTable.setSaved(objectid, 1);
    	            Util.saveObjectDetailsForSamples(objectid);
    		     	
    	    	}catch (Exception e){
    	            logger.log(pluginId, "CDHFD1700E", 4, "Install failure:  (" + sample_titles[i] + "): ", e);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	    	}
    		}
    		
    	} catch (Throwable e) {
            logger.log(pluginId, "CDHFD1700E", 4,
    		        "Install failure: ", e); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    }

    
    /**
     * Builds a minimal IEntry for install time. Only addParameter and createParameter do real
     * work. Every other method is a no-op or returns null, false or 0. The ids are copied into
     * final locals so the anonymous class can capture them.
     */
    public IEntry generateDummyIEntry(String objectid, String creatorid){
    	final String p_objectid = objectid;
    	final String p_creatorid = creatorid;
    	
    	return new IEntry(){

			public void addAttribute(String name, String value)
					throws CoreException {
			}

			// Writes the parameter as a row keyed by the captured object id and creator id.
			// Booleans are stored as "Y" or "N", and a HubException is rethrown wrapped in a
			// CoreException.
			public void addParameter(IParameter param) throws CoreException {
		    	try{
		        	ParametersTable paramsTable = new ParametersTable();
		            paramsTable.setParameter(p_objectid, param.getName(), param.getType(), param.getDefaultValue(),
		            		p_creatorid, param.getHelpText(),
		                    param.isPrompt()?"Y":"N", param.getParameterOrder(), //$NON-NLS-1$ //$NON-NLS-2$
		                    param.isOptional()?"Y":"N", param.getDisplayName()); //$NON-NLS-1$ //$NON-NLS-2$
		    	}catch (HubException e){
		    		throw new CoreException(e);
		    	}
			}

			public void addResource(IResource key) throws CoreException {
			}

			public void clear() {
			}

			// Returns a new, independent in-memory parameter each time; nothing is stored until it
			// is passed to addParameter.
			public IParameter createParameter() {
				return 	new IParameter(){
			    	// All string fields start empty and the order starts at 0, so an unset
			    	// parameter reports empty text rather than null.
			    	String p_name = ""; //$NON-NLS-1$
			    	String p_type = ""; //$NON-NLS-1$
			    	String p_defaultValue = ""; //$NON-NLS-1$
			    	String p_helpText = ""; //$NON-NLS-1$
			    	String p_prompt = ""; //$NON-NLS-1$
			    	int p_order = 0;
			    	String p_optional = ""; //$NON-NLS-1$
			    	String p_displayName = ""; //$NON-NLS-1$
										
					public String getDefaultValue() {
						return p_defaultValue;
					}

					public String getDisplayName() {
						return p_displayName;
					}

					public String getHelpText() {
						return p_helpText;
					}

					public String getId() {
						return "0"; //$NON-NLS-1$
					}

					public String getName() {
						return p_name;
					}

					public int getParameterOrder() {
						return p_order;
					}

					// String.valueOf turns a null stored by setPrompt(null) into the text "null".
					public String getPrompt() {
						return String.valueOf(p_prompt);
					}

					public String getTimestamp() {
						return null;
					}

					public String getType() {
						return p_type;
					}

					public String getValue() {
						return p_defaultValue;
					}

					// True only for the exact string "Y". For example, setOptional(true) stores
					// "Y", so isOptional then returns true.
					public boolean isOptional() {
						return "Y".equals(p_optional); //$NON-NLS-1$
					}

					public boolean isPrompt() {
						return "Y".equals(p_prompt); //$NON-NLS-1$
					}

					public void setDefaultValue(String defaultValue) {
						p_defaultValue = defaultValue;
					}

					public void setDisplayName(String displayName) {
						p_displayName = displayName;
					}

					public void setHelpText(String helpText) {
						p_helpText = helpText;
					}

					public void setName(String name) {
						p_name = name;
					}

					public void setOptional(boolean optional) {
						p_optional = (optional?"Y":"N"); //$NON-NLS-1$ //$NON-NLS-2$
					}

					public void setParameterOrder(int parameterOrder) {
						p_order = parameterOrder;
					}

					// Unlike setOptional, this keeps the raw string, so isPrompt is true only if
					// the caller passed exactly "Y"; "y" or "true" read as false.
					public void setPrompt(String prompt) {
						p_prompt = prompt;
					}

					public void setType(String type) {
						p_type = type;
					}

					// The value is ignored, and getValue returns the default value instead.
					public void setValue(String value) {
					}		
				};
			}

			public IResource createResource() {
				return null;
			}

			public void deleteAttribute(String attributeName)
					throws CoreException {
			}

			public void deleteAttributes() throws CoreException {
			}

			public void deleteParameter(String parameterName)
					throws CoreException {
			}

			public void deleteParameters() throws CoreException {
			}

			public void deleteResource(String key) throws CoreException {
			}

			public void generateURL(boolean isSecure) throws CoreException {
			}

			public String getAttribute(String attributeName) {
				return null;
			}

			public Map<String, String> getAttributes() {
				return null;
			}

			public String getCreationTime() {
				return null;
			}

			public String getCreatorId() {
				return null;
			}

			public String getCreatorName() {
				return null;
			}

			public String getDescription() {
				return null;
			}

			public String getLastUpdatedTime() {
				return null;
			}

			public int getLifeTime() {
				return 0;
			}

			public String getMimetype() {
				return null;
			}

			public String getObjectId() {
				return null;
			}

			public IParameter[] getOrderedParameters() {
				return null;
			}

			public IParameter getParameter(String parameterName) {
				return null;
			}

			public Map<String, IParameter> getParameters() {
				return null;
			}

			public String getPluginId() {
				return null;
			}

			public IResource getResource(String key) {
				return null;
			}

			public Map<String, IResource> getResources() {
				return null;
			}

			public String getTitle() {
				return null;
			}

			public String getUrl() {
				return null;
			}

			public String getVersion() {
				return null;
			}

			public boolean hasAttributes() {
				return false;
			}

			public boolean hasParameters() {
				return false;
			}

			public boolean hasPromptableParameters() {
				return false;
			}

			public boolean hasResources() {
				return false;
			}

			public boolean isInAppTransaction() {
				return false;
			}

			public boolean isSaved() {
				return false;
			}

			public boolean isTrackable() {
				return false;
			}

			public boolean isTrackedpermission() {
				return false;
			}

			public void updateLifeTime(String lifetime) throws CoreException {
			}

			public void updateMimetype(String mimetype) throws CoreException {
			}

			public void updateResource(IResource resource)
					throws CoreException {
			}

			public void updateURL(String url) throws CoreException {
			}

			public boolean useCache() {
				return false;
			}
    	};
    }

	/**
	 * Uninstall only logs. The sample objects created by install are left in place by this method.
	 */
	public void uninstall() throws PluginException {
        ILog logger = getLog();
        String pluginId = getDescriptor().getId();
		logger.log(pluginId, "CDHFD1700I", 1, "Uninstalling Feed plugin...", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

    /**
     * Startup and shutdown only log under the plugin id and hold no state.
     */
    @Override
    public void startup() {
        ILog logger = getLog();
        logger.log(getDescriptor().getId(), "CDHFD1700I", 1, //$NON-NLS-1$
                "Starting Feed plugin...", null); //$NON-NLS-1$
    }

    @Override
    public void shutdown() {
        ILog logger = getLog();
        logger.log(getDescriptor().getId(), "CDHFD1700I", 1, //$NON-NLS-1$
                "Shutting down Feed plugin...", null); //$NON-NLS-1$
    }

	
}
