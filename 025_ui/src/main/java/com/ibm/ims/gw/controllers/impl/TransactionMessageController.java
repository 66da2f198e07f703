/*
 * Reads the transaction messages of the gateway's "messages" resource through the inherited call
 * helper. Each request path starts with the encoded transaction code. Asking for a single message
 * adds the encoded message name as a second path segment.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.List;

/**
 * The transaction messages of a gateway server.
 */
public class TransactionMessageController extends GatewayResourceController {

	public TransactionMessageController(AdminConnection adminConn) {
		super(adminConn, "messages");
	}

	public List<GatewayTransactionMessage> getMessages(String tranCode) throws GatewayResourceException {
		return call("GET", encode(tranCode), null, listOf(GatewayTransactionMessage.class));
	}

	public GatewayTransactionMessage getMessage(String tranCode, String messageName) throws GatewayResourceException {
		// Each part is encoded separately before the "/" is added. For example, code T1 and
		// message IN gives the path encode("T1") + "/" + encode("IN").
		return call("GET", encode(tranCode) + "/" + encode(messageName), null, GatewayTransactionMessage.class);
	}
}
