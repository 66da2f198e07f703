package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A transaction of a server, by transaction code.
 */
public class TransactionNode extends GwTreeObject {

	public TransactionNode(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
