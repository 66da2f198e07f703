package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * The root folder of the admin connections (the invisible root's only child).
 */
public class GwServersFolder extends GwTreeParent {

	public GwServersFolder(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
