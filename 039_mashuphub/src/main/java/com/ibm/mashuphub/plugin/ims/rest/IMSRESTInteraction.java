package com.ibm.mashuphub.plugin.ims.rest;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.ImsConnectCommunicationException;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.mashuphub.plugin.ims.IMSConnectCommunicationException;
import com.ibm.mashuphub.plugin.ims.IMSConnectErrorMessage;
import com.ibm.mashuphub.plugin.ims.IMSConnectErrorMessageResourceBundle;
import com.ibm.mashuphub.plugin.ims.IMSConnectException;
import com.ibm.mashuphub.plugin.ims.IMSConnectInteractionSpec;

import java.nio.charset.StandardCharsets;

/**
 * One send-receive of an XML message on a connection: the header fields come from the
 * interaction spec, the message goes as UTF-8 bytes to the user message exit the spec names,
 * and the reply's data is read back as UTF-8.
 */
public class IMSRESTInteraction {

	private final IMSRESTConnectConnection connection;
	private final IMSConnectInteractionSpec spec;

	IMSRESTInteraction(IMSRESTConnectConnection connection, IMSConnectInteractionSpec spec) {
		this.connection = connection;
		this.spec = spec;
	}

	/** Runs the transaction with the XML message and returns the XML reply. */
	public String execute(String xmlMessage) throws IMSConnectException {
		if (connection.getConnection() == null) {
			connection.connect();
		}
		try {
			TmInteraction tm = connection.getConnection().createInteraction();
			tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_SENDRECV);
			if (spec.getUserMsgExit().length() > 0) {
				tm.setImsConnectUserMessageExitIdentifier(spec.getUserMsgExit());
			}
			tm.setImsDatastoreName(spec.getDataStoreName());
			tm.setTrancode(spec.getTranCode());
			if (spec.getLtermName().length() > 0) {
				tm.setLtermOverrideName(spec.getLtermName());
			}
			if (spec.getUserName().length() > 0) {
				tm.setRacfUserId(spec.getUserName());
				tm.setRacfPassword(spec.getPassword());
				tm.setRacfGroupName(spec.getGroupName());
			}
			if (spec.getExecutionTimeout() > 0) {
				tm.setImsConnectTimeout(spec.getExecutionTimeout());
			}
			tm.setGenerateClientIdWhenDuplicate(spec.isGenerateClientID());
			tm.getInputMessage().setInputMessageData(xmlMessage.getBytes(StandardCharsets.UTF_8));
			tm.execute();
			return new String(tm.getOutputMessage().getDataAsByteArray(), StandardCharsets.UTF_8);
		} catch (ImsConnectCommunicationException e) {
			throw new IMSConnectCommunicationException(IMSConnectErrorMessageResourceBundle.getMessage(
					IMSConnectErrorMessage.IRW0003E, connection.getHostname(), String.valueOf(connection.getPort()),
					e.getMessage()), e);
		} catch (Exception e) {
			throw new IMSConnectException(IMSConnectErrorMessageResourceBundle.getMessage(
					IMSConnectErrorMessage.IRW0004E, e.getMessage()), e);
		}
	}
}
