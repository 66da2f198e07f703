package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * The folder of a server's connection profiles.
 */
public class ConnectionsFolder extends GwTreeParent {

	public ConnectionsFolder(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
