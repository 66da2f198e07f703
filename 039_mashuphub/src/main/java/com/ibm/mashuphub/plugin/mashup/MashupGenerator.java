/*
 * Produces feed content for a mashup entry by running it with every request parameter, and builds
 * a cache key for that output. A failed run becomes error XML, or JSON when the entry's mimetype
 * contains "/json" and the conversion succeeds. The failure is also passed back through an
 * optional one-slot array. The entry's lifetime goes into the FeedContent, and a lifetime of 0
 * makes getCacheKey return null.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MashupGenerator extends BaseGeneratorPlugin {
		
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software Ltd.\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software Ltd. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";
	}
	
	private static final Log log = LogFactory.getLog(MashupGenerator.class);

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseGeneratorPlugin#generateFeed(com.ibm.mashuphub.model.RequestData, com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		// With a null array the caller learns of a failure only from the content.
		return generateFeed(rdata, entry, (Throwable[]) null);
	}


	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseGeneratorPlugin#generateFeed(com.ibm.mashuphub.model.RequestData, com.ibm.mashuphub.model.dataobject.Entry, java.lang.Throwable[])
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry, Throwable[] failed) {

		Map<String, String> params = rdata.getAllParameters();

		// Built outside the try, so a constructor failure reaches the caller.
		IMashable mObj = new MashupObject(entry, getId(), rdata);

		MashupResult mResultObj = null;
		String result = "";
		
		String mimeType = "";
		try {
			mimeType = entry.getMimetype();
		}
		catch(HubException e)
		{
			mimeType = "application/xml";
		}

		try {
			if (log.isDebugEnabled()) {
				log.debug("Executing mashup " + entry.getObjectId());
			}
			
			// Runs with the request parameters only; unlike the editor's execute, no UI model is
			// passed.
			mResultObj = mObj.exec(params);
			result = mResultObj.getResult();		

		} catch (MashupException ex) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);
			if(mimeType.contains("/json"))
			{
				String tmp = MashupUtils.convertXmlErrorToJson(result);
				if(tmp != null)
					result = tmp;
			}
			// A non-null array needs at least one slot.
			if(null != failed){
				failed[0] = ex;
			}

		} catch (Throwable t) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
			if(mimeType.contains("/json"))
			{
				String tmp = MashupUtils.convertXmlErrorToJson(result);
				if(tmp != null)
					result = tmp;
			}
			if(null != failed){
				failed[0] = t;
			}
		}

		byte[] content = MashupUtils.getBytesFromContent(result);

		// A result's mime type replaces the entry's. After a failed run the entry's own type is
		// kept, so a JSON entry labels its JSON error as such.
		if(mResultObj != null)
			mimeType = mResultObj.getMimeType();

		if (log.isDebugEnabled()) {
			log.debug("Completed executing mashup " + entry.getObjectId() + ", size=" + result.length() + ", mimetype =" + mimeType);
		}
		
		return new FeedContent(content, mimeType, entry.getLifeTime());
	}
	

    @Override
    public String getCacheKey(Entry entry, Map<String, String> parameters) {
	
        // If lifeTime is set to 0, no caching (even caching key is not
        // necessary)
        if (entry.getLifeTime() == 0) {
            return null;
        }
        
        // For example, object "42" with attribute flow="abc", request parameter p=1 and no entry
        // parameters or resources gives "42_a_flow:flow_length=3_ep_rp_p:1_r_". Parts follow each
        // map's iteration order.
        StringBuffer key = new StringBuffer();
        key.append(entry.getObjectId()).append("_");
        
        key.append("a_"); // Attributes
        Map<String, String> attributes = entry.getAttributes();
        for (String name : attributes.keySet()) {
            // Only the attribute name and the length of its value go into the key, so two values
            // of equal length give the same key.
            key.append(name).append(":").append("flow_length=").append(attributes.get(name).length()).append("_");
        }
         
        key.append("ep_"); // Entry Parameters
        Map<String, Parameter> params = entry.getParameters();
        for (String name : params.keySet()) {
            // Entry parameters and resources add only their ids, followed by an empty ":" value.
            key.append(params.get(name).getId()).append(":").append("_");
        }

        key.append("rp_"); // Runtime Parameters
        for (String name : parameters.keySet()) {
            // Runtime parameters add both name and value, so each distinct request value gets its
            // own key.
            key.append(name).append(":").append(parameters.get(name)).append("_");
        }

        key.append("r_"); // Resources
        Map<String, Resource> resources = entry.getResources();
        for (String name : resources.keySet()) {
            key.append(resources.get(name).getId()).append(":").append("_");
        }
	    
        if (log.isDebugEnabled()) { log.debug("Default cache key: " + key); }
	    return key.toString();
	}
}
