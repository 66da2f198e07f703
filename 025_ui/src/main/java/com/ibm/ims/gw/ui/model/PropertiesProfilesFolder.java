package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * The folder of a server's properties profiles.
 */
public class PropertiesProfilesFolder extends GwTreeParent {

	public PropertiesProfilesFolder(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
