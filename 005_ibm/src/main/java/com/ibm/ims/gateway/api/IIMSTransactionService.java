/*
 * Extends the base service with transaction queries: list transaction codes, fetch messages for a
 * code with or without a limit, and delete a transaction by code, reporting the outcome as a
 * boolean.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;

import java.util.Collection;

import javax.xml.bind.annotation.XmlTransient;

public interface IIMSTransactionService extends IIMSConnService {
	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	GatewayGenericList<String> getTransactionCodes() throws IMSGatewayException;

	Collection<GatewayTransactionMessage> getTranMessages(String transactionCode)
			throws IMSGatewayException;

	/**
	 * Overloads getTranMessages with an Integer limit that the single-argument form lacks.
	 */
	Collection<GatewayTransactionMessage> getTranMessages(String originUri,
			Integer limit) throws IMSGatewayException;

	boolean deleteTransaction(String transactionCode) throws IMSGatewayException;
}
