package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * The folder of a server's transactions.
 */
public class TransactionsFolder extends GwTreeParent {

	public TransactionsFolder(String name, GwTreeParent parent) {
		super(name, parent);
	}
}
