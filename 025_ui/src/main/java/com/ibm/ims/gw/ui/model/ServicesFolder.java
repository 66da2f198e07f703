package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * The folder of a server's services.
 */
public class ServicesFolder extends GwTreeParent {

	public ServicesFolder(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
