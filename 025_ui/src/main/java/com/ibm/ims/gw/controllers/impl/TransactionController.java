package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

/**
 * The transactions of a gateway server (the transaction codes its messages belong to).
 */
public class TransactionController extends GatewayResourceController {

	public TransactionController(AdminConnection adminConn) {
		super(adminConn, "transactions");
	}

	/** The transaction codes; a server without transactions answers with an informational exception. */
	public GatewayGenericList<String> getTransactionCodes() throws GatewayResourceException {
		return new GatewayGenericList<String>(call("GET", "", null, listOf(String.class)));
	}

	/** Deletes the transaction with all its messages. */
	public void deleteTransaction(String tranCode) throws GatewayResourceException {
		call("DELETE", encode(tranCode), null, Object.class);
	}
}
