package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A properties profile of a server, by name.
 */
public class PropertiesNode extends GwTreeObject {

	public PropertiesNode(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
