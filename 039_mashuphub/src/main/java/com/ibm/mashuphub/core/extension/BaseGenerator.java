package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.ParamsFormViewBean;

import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseGenerator implements IGenerator {

    private static final Log log = LogFactory.getLog(BaseGenerator.class);
    protected static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_params.htm";
    
    private static final String CACHE_KEY_SEG_DELIMITER = "_";

    /**
     * Generate feeds based on generator context. Implemented by subclasses.
     */
    public abstract IFeedContent generateFeed(IGeneratorContext context)
            throws GeneratorException;

    /**
     * Default implementation for cache key prefix.
     * @throws GeneratorException 
     */
    public String getCacheKeyPrefix(IEntry entry) throws GeneratorException {
    	return entry.getObjectId() + CACHE_KEY_SEG_DELIMITER;
    }
    
    /**
     * Default implementation for generator cache key based on entry and parameters.
     */
    public String getCacheKey(IEntry entry, Map<String, String> parameters) throws GeneratorException {
    	//  If the life time is 0, disable caching
    	if ( entry.getLifeTime() == 0 )
    		return null;
    	
    	//  Construct the cache key from the current settings so
        //  that requests with different settings get different keys
        StringBuffer key = new StringBuffer();
        
        //  Start with the entry Id
        key.append(getCacheKeyPrefix(entry));
        
        //  Append the attributes and their values for this entry
        key.append("a").append(CACHE_KEY_SEG_DELIMITER);
        Map<String, String> attributes = entry.getAttributes();
        for ( String name : attributes.keySet() ) {
            key.append(name).append(":").append(attributes.get(name)).append(CACHE_KEY_SEG_DELIMITER);
        }
        
        //  Append the entry parameter Ids
        key.append("ep").append(CACHE_KEY_SEG_DELIMITER);
        Map<String, IParameter> params = entry.getParameters();
        for ( String name : params.keySet()) {
            key.append(params.get(name).getId()).append(":").append(CACHE_KEY_SEG_DELIMITER);
        }
        
        //  Append the request parameters and their values
        key.append("rp").append(CACHE_KEY_SEG_DELIMITER);
        for ( String name : parameters.keySet()) {
            key.append(name).append(":").append(parameters.get(name)).append(CACHE_KEY_SEG_DELIMITER);
        }
        
        //  Append the resource Ids
        key.append("r").append(CACHE_KEY_SEG_DELIMITER);
        Map<String, IResource> resources = entry.getResources();
        for ( String name : resources.keySet()) {
            key.append(resources.get(name).getId()).append(":").append(CACHE_KEY_SEG_DELIMITER);
        }
        
        if (log.isDebugEnabled()) {
            log.debug("Default cache key: " + key);
        }
       
        return key.toString();
    }

    /**
     * Default implementation for rendering generator editor. If the current context
     * entry contains no parameters, the implementation does nothing. Otherwise,
     * it renders a standard parameter set form.
     */
    public Object renderEditor(IGeneratorContext context) throws GeneratorException {
    
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        if (entry.getParameters().isEmpty()) {
            return null;
        }

        ParamsFormViewBean setParameters = new ParamsFormViewBean();
        ResourceBundle i18n = ResourceBundle.getBundle(setParameters.getI18NProperties(), context.getLocale());
        setParameters.setSuffix("paramform");
        setParameters.setAction(entry.getUrl());
        setParameters.setLabel(i18n.getString("params.submit.label"));
        setParameters.setEntry(entry);
        
        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(setParameters);
        frame.setLabel(context.getPluginDescriptor().getName());
        frame.setTitle(i18n.getString("params.generator.parameter.title"));
        frame.setIconPath(((IInternalPluginDescriptor) context
                .getPluginDescriptor()).getIcon32Path());
        frame.setPluginName(context.getPluginDescriptor().getName());
        frame.setBaseURL(request.getBaseUrl());
        frame.setEntry(entry);
        frame.setHelpPath(HELPPATH);
        
        return frame;
    }

    /**
     * Get maxEntries parameter from request
     */
    protected int getMaxEntriesParameter(IExecutionContext context) {
        IRequestContext request = context.getRequestContext();
        String max = request.getParameter("max");
        try {
            int maxEntries =
                (max != null && max.length() > 0) ? Integer.parseInt(max) : Integer.MAX_VALUE;
            if (maxEntries <= 0) {
                maxEntries = Integer.MAX_VALUE;
            }
            return maxEntries;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
    
    /**
     * Get startIndex parameter from request
     */
    protected int getStartIndexParameter(IExecutionContext context) {
        IRequestContext request = context.getRequestContext();
        String start = request.getParameter("startIndex");
        try {
            int startIndex =
                (start != null && start.length() > 0) ? Integer.parseInt(start) : -1;
            if (startIndex <= 0) {
                startIndex = -1;
            }
            return startIndex;
        } catch (NumberFormatException e) {
            return -1;
        }
    }}
