/*
 * Groups the extensions registered against one extension point id, kept in the order they were
 * added.
 */
package com.ibm.mashuphub.core.runtime.model;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPointModel {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }	
	
	private String id;
	private List<ExtensionModel> models = new ArrayList<ExtensionModel>();
	
	public ExtensionPointModel(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public ExtensionModel[] getExtensionModels() {
		// Returns a fresh array, so extensions added later do not appear in it and changes to the
		// array leave the list untouched; duplicates are kept.
		return models.toArray(new ExtensionModel[0]); 
	}
	
	public void addExtensionModel(ExtensionModel model) {
		models.add(model);
	}
}
