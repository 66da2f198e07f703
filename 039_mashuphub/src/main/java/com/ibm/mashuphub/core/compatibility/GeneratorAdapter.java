/*
 * Exposes an old-style GeneratorPlugin as an IGenerator by way of BaseGenerator. Each call
 * converts the context or entry with AdapterUtils and forwards it to the plugin. generateFeed also
 * carries the plugin's error back into the context and wraps the result as an IFeedContent.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.model.GeneratorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;

import java.util.Map;

public final class GeneratorAdapter extends BaseGenerator 
	implements IGenerator {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private GeneratorPlugin plugin;
	
	public GeneratorAdapter(GeneratorPlugin plugin){
		super();
		this.plugin = plugin;
	}
	
	/** {@inheritDoc} */
	public IFeedContent generateFeed(IGeneratorContext context){
		GeneratorPlugin gp = plugin;
		RequestData rdata = AdapterUtils.createRequestDataParameter(context);
		Entry entry = AdapterUtils.createEntryParameter(context.currentEntry());
		// One-slot array used as an out parameter: the plugin may store a Throwable in t[0], which
		// is then reported through context.addError instead of being thrown.
		Throwable[] t = new Throwable[1];
		FeedContent fc = gp.generateFeed(rdata, entry, t);
		if (t[0] != null){
			context.addError(t[0]);
		}
		// The result is wrapped even when an error was recorded or fc is null; FeedContentAdapter
		// then reports itself as empty.
		return new FeedContentAdapter(fc);
	}
	
	/** {@inheritDoc} */
	public String getCacheKey(IEntry aEntry, Map<String, String> parameters){
		GeneratorPlugin gp = plugin;
		Entry entry = AdapterUtils.createEntryParameter(aEntry);
		// The plugin gets a converted copy of aEntry (null if aEntry is null) and the parameters
		// map as given.
		return gp.getCacheKey(entry, parameters);
	}
	
	/** {@inheritDoc} */
	public Object renderEditor(IGeneratorContext context) {
		GeneratorPlugin gp = plugin;
		RequestData rdata = AdapterUtils.createRequestDataParameter(context);
		Entry entry = AdapterUtils.createEntryParameter(context.currentEntry());
		return  gp.renderEditor(rdata, entry);
	}

}
