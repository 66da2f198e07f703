package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A segment of a message in a service interface; its children are the interface fields.
 */
public class SegmentNode extends GwTreeParent {

	public SegmentNode(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
