/*
 * Serves a dialog that picks a transaction and its messages on one server node. Transaction codes
 * come from the node's transaction client and message names from its transaction-message client,
 * filtered by direction. The three selected fields are plain state that the dialog sets and reads
 * back.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a server's transactions and their input and output messages, and holds the transaction
 * and messages chosen for a service.
 */
public class SelectTranMessagesController {

	private final GwServerNode serverNode;
	/**
	 * Each selection stays null until its setter is called.
	 */
	private String selectedTrancode;
	private String selectedInputMsgName;
	private String selectedOutputMsgName;

	public SelectTranMessagesController(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	/**
	 * Unlike the message lookups, this passes a GatewayResourceException on to the caller.
	 */
	public List<String> getAllTrancodes() throws GatewayResourceException {
		return serverNode.getTranController().getTransactionCodes().getList();
	}

	/**
	 * Names of the transaction's messages of one direction (0 input, 1 output); null when the
	 * server could not list them (the error is logged).
	 */
	private List<String> getMessageNamesForTran(String tranCode, int direction) {
		try {
			List<String> names = new ArrayList<String>();
			for (GatewayTransactionMessage msg : serverNode.getTranMsgController().getMessages(tranCode)) {
				// Messages with a null direction go into neither list. For example, messages with
				// directions 0, 1 and null give one input name and one output name.
				if (msg.getDirection() != null && msg.getDirection().intValue() == direction) {
					names.add(msg.getMessageName());
				}
			}
			return names;
		} catch (GatewayResourceException e) {
			EclipseLogger.logError(e);
			// Null means the lookup failed; an empty list means the transaction has no message of
			// that direction.
			return null;
		}
	}

	public List<String> getInputMessageNamesForTran(String tranCode) {
		return getMessageNamesForTran(tranCode, 0);
	}

	public List<String> getOutputMessageNamesForTran(String tranCode) {
		return getMessageNamesForTran(tranCode, 1);
	}

	public String getSelectedTrancode() {
		return selectedTrancode;
	}

	public void setSelectedTrancode(String selectedTrancode) {
		this.selectedTrancode = selectedTrancode;
	}

	public String getSelectedInputMsgName() {
		return selectedInputMsgName;
	}

	public void setSelectedInputMsgName(String selectedInputMsgName) {
		this.selectedInputMsgName = selectedInputMsgName;
	}

	public String getSelectedOutputMsgName() {
		return selectedOutputMsgName;
	}

	public void setSelectedOutputMsgName(String selectedOutputMsgName) {
		this.selectedOutputMsgName = selectedOutputMsgName;
	}
}
