package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.model.impl.ParameterImpl;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers that turn core model and context objects into the data objects the older plugin
 * interfaces take.
 */
public final class AdapterUtils {
	
	private AdapterUtils(){}
	
	// convert IEntry object to Entry object
	// Entry is used to pass into plugin.
	public static Entry createEntryParameter(IEntry aEntry){
		// A null entry gives a null Entry, and nothing else is read.
		if (aEntry == null){
			return null;
		}
		// The transaction flag is read once and given to both the Entry and every Resource built
		// below, so they always agree.
		boolean isInAppTransaction = aEntry.isInAppTransaction();
		Entry entry = new Entry(isInAppTransaction);
		entry.setObjectId(aEntry.getObjectId());
		entry.setTitle(aEntry.getTitle());
		entry.setDescription(aEntry.getDescription());
		entry.setUrl(aEntry.getUrl());
		entry.setSaved(aEntry.isSaved());
		entry.setTrackedpermission(aEntry.isTrackedpermission());
		entry.setTrackable(aEntry.isTrackable());
		entry.setConcept(" ");//Concept field not in IEntry. use space instead
		entry.setCreatorId(aEntry.getCreatorId());
		entry.setTimestamp(aEntry.getLastUpdatedTime());
		entry.setVersion(aEntry.getVersion());
		entry.setLifeTime(aEntry.getLifeTime());
		entry.setMimetype(aEntry.getMimetype());
		// The pub flag exists only on EntryImpl; for other IEntry types the Entry keeps its own
		// default.
		if (aEntry instanceof EntryImpl){
			EntryImpl e = (EntryImpl)aEntry;
			entry.setPub(e.isPub());
		}
		
		//set attributes. setAttributes takes a HashMap, so convert the type if needed
		Map<String, String> attributes = aEntry.getAttributes();
		// A HashMap is handed over as is, so the Entry shares it with the source entry; any other
		// Map type is copied into a new HashMap.
		if (attributes instanceof HashMap){
			entry.setAttributes((HashMap<String, String>)attributes);
		}
		else{
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.putAll(attributes);
			entry.setAttributes(tmp);
		}
		
		//set parameters
		//    copy over all ParameterImpl values into Map<String, Parameter> for the new entry parameter
		Map<String, IParameter> srcParameters = aEntry.getParameters();
		HashMap<String, Parameter> destParamMap = new HashMap<String, Parameter>();
		Iterator<String> it = srcParameters.keySet().iterator();
		while (it.hasNext()){
			String key = it.next();
			IParameter tmpParam = srcParameters.get(key);
			// Parameters that are not ParameterImpl are left out of the new entry.
			if (tmpParam instanceof ParameterImpl){
				ParameterImpl pi = (ParameterImpl)tmpParam;
				Parameter p = new Parameter();
				//We are going to copy only what's in IParameter to New one
				p.setDefaultValue(pi.getDefaultValue());
				p.setDisplayName(pi.getDisplayName());
				p.setHelpText(pi.getHelpText());
				p.setId(pi.getId());
				p.setName(pi.getName());
				p.setOptional(pi.isOptional());
				p.setParameterOrder(pi.getParameterOrder());
				p.setPrompt(pi.getPrompt());
				p.setTimestamp(pi.getTimestamp());
				p.setType(pi.getType());
				p.setValue(pi.getValue());
				// Keyed by parameter name, not by the source key; of two parameters with the same
				// name, only the one iterated last is kept.
				destParamMap.put(p.getName(), p);
			}
		}
		entry.setParameters(destParamMap);
		
		//set resources
		//  copy each resource into a new Resource keyed by its file name
		Map<String, IResource> resources = aEntry.getResources();
		IResource res = null;
		for (Iterator<IResource> i = resources.values().iterator(); i.hasNext();){
			res = i.next();
			Resource r = new Resource(isInAppTransaction);
			r.setId(res.getId());
			r.setObjectid(res.getObjectid());
			r.setMimetype(res.getMimetype());
			r.setTimestamp(res.getTimestamp());
			r.setFilename(res.getFilename());
			// Resources are keyed by file name, not by their key in the source map.
			entry.addResource(res.getFilename(), r);
		}
	
		return entry;
	}

	// convert ExecutionContext object to RequestData object
	// RequestData is used to pass into plugin
	public static RequestData createRequestDataParameter(IExecutionContext context){
		// A null context gives a null RequestData.
		if (context == null){
			return null;
		}
		RequestData rdata = null;
		// if the context is BaseExecutionContext, we have a RequestData there
		// we should use that one instead of creating a new one
		// otherwise we create one
		if (context instanceof BaseExecutionContext){
			BaseExecutionContext ctx = (BaseExecutionContext)context;
			rdata = ctx.getRequestData();
		}
		else{
			rdata = new RequestData(context.getRequestContext().getRequest());
		}
		return rdata;
	}
	
}
