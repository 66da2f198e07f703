/*
 * Extends the base service with operations on transaction messages, each identified by a
 * transaction code and a client ID: create, read, update and delete one message, list all
 * messages, or list those for one transaction code with or without a limit.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;

import java.util.Collection;

import javax.xml.bind.annotation.XmlTransient;

public interface IIMSTransactionMessageService extends IIMSConnService {
	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public GatewayTransactionMessage createMessage(GatewayTransactionMessage msg) throws IMSGatewayException;
	/**
	 * Delete and update report their outcome as a boolean as well as through exceptions.
	 */
	public boolean deleteMessage(String tranCode, 
			String clientId) throws IMSGatewayException;
	public GatewayTransactionMessage getMessage(String tranCode, 
			String clientId) throws IMSGatewayException;
	boolean updateMessage(GatewayTransactionMessage msg) throws IMSGatewayException;
	public Collection<GatewayTransactionMessage> getMessages() throws IMSGatewayException;
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode,
			Integer limit) throws IMSGatewayException;
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode)
			throws IMSGatewayException;
}
