/*
 * Execution context for generators: it records whether a data mashup was generated and exposes the
 * feed request chain and generator type of the current request.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.model.RequestData;

import java.util.ArrayList;
import java.util.List;

public class GeneratorContext extends BaseExecutionContext implements
		IGeneratorContext {
	
	/**
	 * False unless the three-argument constructor sets it or other code writes this public field.
	 */
	public boolean isDataMashupGenerated = false;

	public GeneratorContext() {
		super();
	}
	
	public GeneratorContext(RequestData rdata) {
		super(rdata);
	}
	
	public GeneratorContext(RequestData rdata, boolean isDataMashupGenerated) {
		super(rdata);
		this.isDataMashupGenerated = isDataMashupGenerated;
	}

	public boolean isDataMashupGenerated() {
		return isDataMashupGenerated;
	}
	
	public List<String> getFeedRequestChain() {
		// Falls back to a new empty list when no request data is present.
		RequestData rdata = getRequestData();
		if (rdata != null) {
			return rdata.getFeedRequestChain();
		} else {
			return new ArrayList<String>();
		}
	}
	
	/**
	 * Get the type of generator.
	 * 
	 * @return type of generator extension
	 */
	public String getType() {
		// Returns null when the singleton ExtensionManager has no generator indexed for this
		// context's plugin id.
		String pluginId = getPluginId();
		ExtensionManager mgr = ExtensionManager.getInstance();
		GeneratorInfo info = mgr.getGeneratorInfoByPluginId(pluginId);
		
		if (info == null) {
			return null;					
		} else {
			return info.getType();
		}
	}
	
}
