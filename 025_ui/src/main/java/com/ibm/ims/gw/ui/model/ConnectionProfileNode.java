package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A connection profile of a server, by name.
 */
public class ConnectionProfileNode extends GwTreeObject {

	public ConnectionProfileNode(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
