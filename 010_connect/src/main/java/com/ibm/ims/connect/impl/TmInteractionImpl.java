/*
 * Holds the settings of one IMS Connect request and the status of the last response, and runs each
 * exchange over a ConnectionImpl. Every setter that changes what goes on the wire raises
 * rebuildMessage and, for named IRM fields, the matching updateIrm flag; the InputMessageImpl made
 * in the constructor is handed this object and builds the request bytes. execute() checks the
 * interaction type against any pending ACK/NAK, connects if needed, sends, and unless the type is
 * send-only reads the reply through receiveResponse(), which copies the codes from an
 * OutputMessageImpl and turns a request status message into an exception. When the reply asks for
 * an ACK and the API is the provider, acknowledge() swaps in an ACK request, then restores the
 * caller's type and response. The other methods map timeouts onto the IRM timer index, split a
 * correlator token into fields and format buffers for tracing.
 */
package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectErrorMessage;
import com.ibm.ims.connect.InputMessage;
import com.ibm.ims.connect.OutputMessage;
import com.ibm.ims.connect.PropertiesFileLoader;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.connect.TmInteractionAttributes;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.logging.Logger;

/**
 * An interaction with IMS Connect over a ConnectionImpl. execute() builds the request with the
 * InputMessageImpl, sends it, reads and parses the response (see OutputMessageImpl for its layout)
 * and, when the response asks for it and the API is the ACK/NAK provider, acknowledges it. The
 * fields are named like the keys of a TmInteraction properties file, which PropertiesFileLoader
 * finds by name.
 */
public class TmInteractionImpl implements TmInteraction {

	/** Identifiers of the segments of a response, in the IMS Connect codepage. */
	static final String CSM_ID = "*CSMOKY*";
	static final String RSM_ID = "*REQSTS*";
	static final String GENCID_ID = "*GENCID*";
	static final String REQMOD_ID = "*REQMOD*";

	/** RSM return codes: 4 timeout, 8 error in IMS Connect; 16 (OTMA NAK) is in OutputMessageImpl. */
	static final int RSM_RETCODE_TIMEOUT = 4;

	/**
	 * In this class only execute() reads it, to decide whether acknowledge() runs; its setter
	 * raises no rebuild flag.
	 */
	private byte ackNakProvider = DEFAULT_ACK_NAK_PROVIDER;
	private byte commitMode = DEFAULT_COMMIT_MODE;
	private boolean cm0IgnorePurge = DEFAULT_CM0_IGNORE_PURGE;
	private boolean cancelClientId = DEFAULT_CANCEL_CLIENTID;
	private boolean generateClientIdWhenDuplicate = DEFAULT_IMS_CONNECT_GENERATE_CLIENTID;
	private boolean returnClientId = DEFAULT_RETURN_CLIENTID;
	private boolean inputMessageDataSegmentsIncludeLlzzAndTrancode = DEFAULT_INPUT_MESSAGE_DATA_SEGMENTS_INCLUDE_LLZZ_AND_TRANCODE;
	private String imsConnectUserMessageExitIdentifier = DEFAULT_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER;
	private int inputMessageOptions = DEFAULT_INPUT_MESSAGE_OPTIONS;
	private String interactionTypeDescription = DEFAULT_INTERACTION_TYPE_DESC;
	private String ltermOverrideName = DEFAULT_LTERM_OVERRIDE_NAME;
	private boolean returnMfsModname = DEFAULT_RETURN_MFS_MODNAME;
	private byte syncLevel = DEFAULT_SYNC_LEVEL;
	private String imsConnectCodepage = DEFAULT_IMS_CONNECT_CODEPAGE;
	private boolean otmaTransactionExpiration = DEFAULT_OTMA_TRANSACTION_EXPIRATION;
	private boolean purgeUndeliverableOutput = DEFAULT_PURGE_UNDELIVERABLE_OUTPUT;
	private boolean rerouteUndeliverableOutput = DEFAULT_REROUTE_UNDELIVERABLE_OUTPUT;
	private String rerouteName = DEFAULT_REROUTE_NAME;
	private String resumeTpipeAlternateClientId = DEFAULT_RESUMETPIPE_ALTERNATE_CLIENTID;
	private int resumeTpipeProcessing = DEFAULT_RESUME_TPIPE_PROCESSING;
	private String racfApplName = DEFAULT_RACF_APPL_NAME;
	private String racfGroupName = DEFAULT_RACF_GROUP_NAME;
	private String racfPassword = DEFAULT_RACF_PASSWORD;
	private String racfUserId = DEFAULT_RACF_USERID;
	private String imsDatastoreName = DEFAULT_IMS_DATASTORE_NAME;
	private String trancode = DEFAULT_TRANCODE;
	private int imsConnectTimeout = DEFAULT_IMS_CONNECT_TIMEOUT;
	/**
	 * Copied from the connection in the constructor and applied to the socket as the receive
	 * timeout at every execute(); unlike its neighbours it has no default constant.
	 */
	private int interactionTimeout;
	private boolean responseIncludesLlll = DEFAULT_RESPONSE_INCLUDES_LLLL;
	private String calloutRequestNakProcessing = DEFAULT_CALLOUT_REQUEST_NAK_PROCESSING;
	private String calloutResponseMessageType = DEFAULT_CALLOUT_RESPONSE_MESSAGE_TYPE;
	private byte resumeTPipeRetrievalType = DEFAULT_RESUME_TPIPE_RETRIEVAL_TYPE;
	private short nakReasonCode = IRM_NAK_REASONCODE_DEFAULT;
	private String inputModName = DEFAULT_INPUT_MOD_NAME;
	private byte[] correlatorTkn = CORRELATOR_TOKEN_DEFAULT;
	private boolean useCM0AckNoWait = DEFAULT_USE_CM0_ACK_NOWAIT;
	private boolean returnDFS2082AfterCM0SendRecvNoResponse = DEFAULT_RETURN_DFS2082_AFTER_CM0_SENDRECV_NO_RESPONSE;
	private boolean sendAltPcb = false;

	private byte architectureLevel = DEFAULT_ARCH_LEVEL;
	private byte xmlMessageType = DEFAULT_XML_MESSAGE_TYPE;
	private byte imsConnectUnicodeEncodingSchema = DEFAULT_IMS_CONNECT_UNICODE_ENCODING_SCHEMA;
	private byte imsConnectUnicodeUsage = DEFAULT_IMS_CONNECT_UNICODE_USAGE;
	/**
	 * Kept in step with imsConnectTimeout only by setImsConnectTimeout(); the two start from
	 * separate default constants.
	 */
	private int imsConnectTimeoutIndex = DEFAULT_IMS_CONNECT_TIMEOUT_INDEX;

	// Results of the last interaction
	private int imsConnectReturnCode = IMS_CONNECT_RETURN_CODE_SUCCESS;
	private int imsConnectReasonCode = IMS_CONNECT_REASON_CODE_SUCCESS;
	private int otmaSenseCode = OTMA_SENSE_CODE_SUCCESS;
	private int otmaReasonCode = 0;
	private int racfReturnCode = 0;
	/**
	 * While true, execute() accepts only an ACK or NAK interaction. It is set from each parsed
	 * response and cleared on send-only paths, before the ACK's reply is read, and on a request
	 * status message.
	 */
	private boolean ackNakNeeded = NO_ACK_NAK_NEEDED;
	private boolean asyncOutputAvailable = NO_ASYNC_OUTPUT_AVAILABLE;
	private boolean inConversation = NOT_IN_CONVERSATION;
	private String mfsModname = null;
	/**
	 * Becomes true with the first response that is not a request status message; until then
	 * isCM0AckNoWaitCanBeUsed() is false whatever the settings.
	 */
	private boolean protocolLevelAvailable = false;
	/**
	 * Starts at PROTOCOL_LEVEL_BASE but only counts once protocolLevelAvailable is true.
	 */
	private byte protocolLevel = (byte) PROTOCOL_LEVEL_BASE;

	/**
	 * Set when the matching property changes, so that the next request built takes it into its
	 * IRM. InputMessageImpl clears them.
	 */
	public boolean updateIrmId = true;
	public boolean updateIrmTrancode = true;
	public boolean updateIrmTrancodeInData = true;
	public boolean updateIrmDestId = true;
	public boolean updateIrmLTerm = true;
	public boolean updateIrmRacfUserId = true;
	public boolean updateIrmRacfGroupName = true;
	public boolean updateIrmRacfPassword = true;
	public boolean updateIrmRacfApplName = true;
	public boolean updateIrmRerouteName = true;
	public boolean updateIrmTagAdapter = true;
	public boolean updateIrmTagMap = true;
	public boolean updateIrmInputModName = true;
	public boolean updateIrmInteractionType = true;
	/**
	 * Set when any property changes, so that the request is built again rather than resent as it
	 * was. InputMessageImpl clears it.
	 */
	public boolean rebuildMessage = true;

	private ConnectionImpl myConnection;
	private InputMessageImpl inputMessage;
	/**
	 * Null until a response is read; every receiveResponse() replaces it, including with a request
	 * status message, and acknowledge() puts back the response it acknowledged.
	 */
	private OutputMessageImpl outputMessage = null;
	private Logger logger;

	/**
	 * The interaction timeout is read from the connection once, here, so a later change on the
	 * connection does not reach this interaction. The InputMessageImpl is handed this object, so
	 * its request is built from the settings held here.
	 */
	public TmInteractionImpl(ConnectionImpl aConnection) throws ImsConnectApiException {
		logger = Logger.getLogger("com.ibm.ims.connect");
		myConnection = aConnection;
		interactionTimeout = aConnection.getInteractionTimeout();
		inputMessage = new InputMessageImpl(this);
	}

	/**
	 * Sends the request for the interaction type and, where that type has a response, receives
	 * and parses it. A request status message (RSM) is thrown as ImsConnectApiException with the
	 * return and reason codes it carries.
	 */
	@Override
	public void execute() throws Exception {
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> TmInteraction.execute()");}

		String interactionType = interactionTypeDescription;
		// A response still owed an ACK or NAK blocks every other type: with a client-side
		// provider, an interaction whose reply asked for an ACK must be followed by an ACK or NAK
		// interaction before anything else.
		if (ackNakNeeded && !interactionType.equals(INTERACTION_TYPE_DESC_ACK) && !interactionType.equals(INTERACTION_TYPE_DESC_NAK)) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0045E", new Object[] {interactionType});
			throw new ImsConnectApiException("HWS0045E", errMsg);
		}
		// A resume TPIPE with automatic or non-automatic delivery is refused when the API provides
		// the ACK, before connecting or sending anything.
		if (interactionType.equals(INTERACTION_TYPE_DESC_RESUMETPIPE) && (ackNakProvider == API_INTERNAL_ACK)
				&& ((resumeTpipeProcessing == RESUME_TPIPE_AUTO) || (resumeTpipeProcessing == RESUME_TPIPE_NOAUTO))) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0015E");
			throw new ImsConnectApiException("HWS0015E", errMsg);
		}
		// Type-2 commands go to the command exit
		if (interactionType.equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)
				&& !imsConnectUserMessageExitIdentifier.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO0)
				&& !imsConnectUserMessageExitIdentifier.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO1)) {
			// Goes through the setter, so updateIrmId and rebuildMessage are raised and the new
			// identifier stays for later interactions.
			setImsConnectUserMessageExitIdentifier(DEFAULT_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_TYPE2CMD);
		}
		// Connects lazily, so the first execute() or one after a transaction socket was closed
		// opens the socket.
		if (!myConnection.isConnected()) {
			myConnection.connect();
		}
		// Applied on every call, so a changed interactionTimeout takes effect on the next
		// execute().
		myConnection.setReceiveTimeout(interactionTimeout);

		// A RECEIVE only reads what IMS Connect has to deliver; every other type sends a request
		// built from the current settings.
		if (!interactionType.equals(INTERACTION_TYPE_DESC_RECEIVE)) {
			myConnection.send(inputMessage.buildInputMessageByteArray(false));
		}
		// Send-only types, and an ACK or NAK while CM0 ACK NOWAIT can be used, expect no reply, so
		// no receive is done and nothing is left to acknowledge.
		boolean noResponse = interactionType.equals(INTERACTION_TYPE_DESC_SENDONLY)
				|| interactionType.equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)
				|| interactionType.equals(INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR)
				|| interactionType.equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE)
				|| ((interactionType.equals(INTERACTION_TYPE_DESC_ACK) || interactionType.equals(INTERACTION_TYPE_DESC_NAK))
						&& isCM0AckNoWaitCanBeUsed());
		if (noResponse) {
			ackNakNeeded = false;
		} else {
			receiveResponse();
			// Only when the reply asked for an ACK and the API is the provider; with a client-side
			// provider ackNakNeeded stays true and the caller must send the ACK or NAK next.
			if (ackNakNeeded && (ackNakProvider == API_INTERNAL_ACK)) {
				acknowledge();
			}
		}
		// A transaction socket is closed after the exchange unless an ACK/NAK is still owed or a
		// conversation is open, in which case it stays open for the next interaction.
		if ((myConnection.getSocketType() == SOCKET_TYPE_TRANSACTION) && !ackNakNeeded && !inConversation) {
			myConnection.disconnect();
		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- TmInteraction.execute()");}
	}

	/**
	 * Reads a response and takes its status into this interaction. A response that reports an
	 * error is thrown.
	 */
	private void receiveResponse() throws ImsConnectApiException {
		// The codepage is looked up by name on each call; an unknown name fails here with the
		// Charset exception.
		byte[] response = myConnection.receive(responseIncludesLlll, Charset.forName(imsConnectCodepage));
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
			logger.finest("   TmInteraction.execute() - Buffer received:");
			try {
				// The dump is only built when the internal trace level is enabled, and a response
				// is shown unmasked.
				for (String line : stringToStringArray(formatBufferForTracing(response, false))) {
					logger.finest(line);
				}
			} catch (UnsupportedEncodingException e) {
				// the codepage was used to build the request, so it is known
			}
		}
		outputMessage = new OutputMessageImpl(response, responseIncludesLlll, Charset.forName(imsConnectCodepage));
		// The codes are copied before the RSM check so that the getters report the codes of a
		// failed response too.
		imsConnectReturnCode = outputMessage.getImsConnectReturnCode();
		imsConnectReasonCode = outputMessage.getImsConnectReasonCode();
		otmaSenseCode = outputMessage.getOtmaSenseCode();
		// Masked to its low eight bits, so a value read as a negative byte shows as 0 to 255; for
		// example -1 becomes 255.
		otmaReasonCode = outputMessage.getOtmaReasonCode() & 0xFF;
		racfReturnCode = outputMessage.getRacfReturnCode();
		// A request status message clears ackNakNeeded and leaves the conversation, async-output,
		// MFS and protocol fields as they were.
		if (outputMessage.isRsm()) {
			ackNakNeeded = false;
			throw responseError();
		}
		ackNakNeeded = outputMessage.isAckNakNeeded();
		asyncOutputAvailable = outputMessage.isAsyncOutputAvailable();
		inConversation = outputMessage.isInConversation();
		mfsModname = outputMessage.getMfsModname();
		protocolLevel = outputMessage.getProtocolLevel();
		protocolLevelAvailable = true;
	}

	/**
	 * The exception for a request status message: an OTMA NAK (HWS0004E, or HWS0005E with the
	 * OTMA reason code), a security failure with a RACF return code (HWS0043E), a timeout (HWS0011E,
	 * or HWS0012E where IMS Connect used its own timeout value) or another IMS Connect error
	 * (HWS0003E).
	 */
	private ImsConnectApiException responseError() {
		String rc = String.valueOf(imsConnectReturnCode);
		String rsn = String.valueOf(imsConnectReasonCode);
		String key;
		Object[] args;
		// The checks run in this order, so an OTMA NAK wins over a RACF code and a RACF code over
		// a timeout. Return code 4 with reason 0 gives HWS0012E, return code 4 with reason 12
		// gives HWS0011E, and return code 8 without a RACF code gives HWS0003E.
		if (imsConnectReturnCode == OutputMessageImpl.RSM_RETCODE_OTMA_NAK) {
			if (outputMessage.isOtmaReasonCodePresent()) {
				key = "HWS0005E";
				args = new Object[] {rc, String.valueOf(otmaSenseCode), String.valueOf(otmaReasonCode),
						messageText("OTMA_RESCODE_" + String.format("%02d", otmaReasonCode), null)};
			} else {
				key = "HWS0004E";
				args = new Object[] {rc, String.valueOf(otmaSenseCode)};
			}
		} else if (outputMessage.isRacfReturnCodePresent()) {
			key = "HWS0043E";
			args = new Object[] {rc, rsn, String.valueOf(racfReturnCode), racfReturnCodeText(racfReturnCode)};
		} else if ((imsConnectReturnCode == RSM_RETCODE_TIMEOUT) && (imsConnectReasonCode == 0)) {
			key = "HWS0012E";
			args = new Object[] {rc};
		} else {
			key = (imsConnectReturnCode == RSM_RETCODE_TIMEOUT) ? "HWS0011E" : "HWS0003E";
			// The reason text takes one name as its first argument: the RACF user id for reason
			// 40, the connection's client id for 56 and the datastore name for any other; the
			// group name is always the second.
			args = new Object[] {rc, rsn, messageText("HWS_RESCODE_" + imsConnectReasonCode, new Object[] {
					(imsConnectReasonCode == 40) ? racfUserId : (imsConnectReasonCode == 56) ? myConnection.getClientId() : imsDatastoreName,
					racfGroupName})};
		}
		// Returned rather than thrown; receiveResponse() throws it.
		ImsConnectApiException e = new ImsConnectApiException(key, ImsConnectErrorMessage.getString(key, args));
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception thrown in TmInteraction.execute(): " + e.toString());}
		return e;
	}

	/**
	 * The text of a reason code, or an empty string for a code that has none.
	 */
	private static String messageText(String aKey, Object[] anArgs) {
		// A key absent from the message bundle yields an empty string instead of an exception, so
		// a code with no text still produces the main message.
		try {
			return (anArgs == null) ? ImsConnectErrorMessage.getString(aKey) : ImsConnectErrorMessage.getString(aKey, anArgs);
		} catch (MissingResourceException e) {
			return "";
		}
	}

	/**
	 * The meaning of a RACF return code. Codes 4 and 8 are keyed "04" and "08".
	 */
	static String racfReturnCodeText(int aRacfReturnCode) {
		// For example 0 is looked up as RACF_RETCODE_0, 8 as RACF_RETCODE_08 and 12 as
		// RACF_RETCODE_12.
		return messageText("RACF_RETCODE_" + ((aRacfReturnCode == 0) ? "0" : String.format("%02d", aRacfReturnCode)), null);
	}

	/**
	 * The API's internal ACK of a response that asks for one: an ACK request built from this
	 * interaction, and the response confirming it unless CM0 ACK NOWAIT is in use.
	 */
	private void acknowledge() throws ImsConnectApiException {
		// The current type, the response being acknowledged and the NOWAIT decision are captured
		// before anything changes; the decision rests on the protocol level of that response.
		String savedInteractionType = interactionTypeDescription;
		OutputMessageImpl savedOutputMessage = outputMessage;
		boolean ackNoWait = isCM0AckNoWaitCanBeUsed();
		try {
			// Switching the type and raising the two flags makes the next build produce an ACK
			// request, with every other setting kept.
			interactionTypeDescription = INTERACTION_TYPE_DESC_ACK;
			updateIrmInteractionType = true;
			rebuildMessage = true;
			myConnection.send(inputMessage.buildInputMessageByteArray(false));
			// Cleared before the ACK's reply is read; receiveResponse() then sets it again from
			// that reply.
			ackNakNeeded = false;
			if (!ackNoWait) {
				receiveResponse();
				// The codes and state of the acknowledged response are put back, so callers see
				// the result of their own request rather than of the ACK; asyncOutputAvailable,
				// ackNakNeeded and protocolLevel keep what the ACK's reply set.
				imsConnectReturnCode = savedOutputMessage.getImsConnectReturnCode();
				imsConnectReasonCode = savedOutputMessage.getImsConnectReasonCode();
				otmaSenseCode = savedOutputMessage.getOtmaSenseCode();
				otmaReasonCode = savedOutputMessage.getOtmaReasonCode() & 0xFF;
				racfReturnCode = savedOutputMessage.getRacfReturnCode();
				inConversation = savedOutputMessage.isInConversation();
				mfsModname = savedOutputMessage.getMfsModname();
			}
		} finally {
			// Runs on failure too, so a failed ACK still leaves the caller's type and response in
			// place and the next execute() rebuilds that request.
			interactionTypeDescription = savedInteractionType;
			updateIrmInteractionType = true;
			rebuildMessage = true;
			outputMessage = savedOutputMessage;
		}
	}

	@Override
	public void loadTmInteractionAttributesFromFile(String path) throws Exception {
		new PropertiesFileLoader().loadPropertiesFile(this, path);
	}

	/**
	 * Goes through each setter, so checks and rebuild flags apply as for single calls. A rejected
	 * value, such as a bad timeout or a correlator token of the wrong length, throws after the
	 * earlier attributes are already applied.
	 */
	public void loadTmInteractionAttributesFromObject(TmInteractionAttributes anAttributes) throws ImsConnectApiException {
		setAckNakProvider(anAttributes.getAckNakProvider());
		setCommitMode(anAttributes.getCommitMode());
		setCm0IgnorePurge(anAttributes.isCm0IgnorePurge());
		setCancelClientId(anAttributes.isCancelClientId());
		setGenerateClientIdWhenDuplicate(anAttributes.isGenerateClientIdWhenDuplicate());
		setReturnClientId(anAttributes.isReturnClientId());
		setInputMessageDataSegmentsIncludeLlzzAndTrancode(anAttributes.isInputMessageDataSegmentsIncludeLlzzAndTrancode());
		setImsConnectUserMessageExitIdentifier(anAttributes.getImsConnectUserMessageExitIdentifier());
		setInputMessageOptions(anAttributes.getInputMessageOptions());
		setInteractionTypeDescription(anAttributes.getInteractionTypeDescription());
		setLtermOverrideName(anAttributes.getLtermOverrideName());
		setReturnMfsModname(anAttributes.isReturnMfsModname());
		setSyncLevel(anAttributes.getSyncLevel());
		setImsConnectCodepage(anAttributes.getImsConnectCodepage());
		setOtmaTransactionExpiration(anAttributes.isOtmaTransactionExpiration());
		setPurgeUndeliverableOutput(anAttributes.isPurgeUndeliverableOutput());
		setRerouteUndeliverableOutput(anAttributes.isRerouteUndeliverableOutput());
		setRerouteName(anAttributes.getRerouteName());
		setResumeTpipeAlternateClientId(anAttributes.getResumeTpipeAlternateClientId());
		setResumeTpipeProcessing(anAttributes.getResumeTpipeProcessing());
		setRacfApplName(anAttributes.getRacfApplName());
		setRacfGroupName(anAttributes.getRacfGroupName());
		setRacfPassword(anAttributes.getRacfPassword());
		setRacfUserId(anAttributes.getRacfUserId());
		setImsDatastoreName(anAttributes.getImsDatastoreName());
		setTrancode(anAttributes.getTrancode());
		setImsConnectTimeout(anAttributes.getImsConnectTimeout());
		setInteractionTimeout(anAttributes.getInteractionTimeout());
		setResponseIncludesLlll(anAttributes.isResponseIncludesLlll());
		setCalloutRequestNakProcessing(anAttributes.getCalloutRequestNakProcessing());
		setCalloutResponseMessageType(anAttributes.getCalloutResponseMessageType());
		setResumeTpipeRetrievalType(anAttributes.getResumeTpipeRetrievalType());
		setNakReasonCode(anAttributes.getNakReasonCode());
		setCorrelatorToken(anAttributes.getCorrelatorToken());
	}

	@Override
	public InputMessage getInputMessage() throws ImsConnectApiException {
		// The same InputMessageImpl for the life of the interaction; only the constructor assigns
		// it.
		return inputMessage;
	}

	@Override
	public OutputMessage getOutputMessage() throws ImsConnectApiException {
		// Null before the first response; after a failed interaction it holds the request status
		// message.
		return outputMessage;
	}

	public Connection getMyConnection() {
		return myConnection;
	}

	public boolean isRebuildMessage() {
		return rebuildMessage;
	}

	/**
	 * Returns the same value as isInConversation().
	 */
	public boolean testInConversation() {
		return inConversation;
	}

	/**
	 * CM0 ACK NOWAIT (no response to the ACK) is asked for only in commit mode 0 and only when
	 * IMS Connect has shown it supports it.
	 */
	public boolean isCM0AckNoWaitCanBeUsed() {
		// Even with the option on and commit mode 0, it stays false until a response has supplied
		// a protocol level of at least PROTOCOL_LEVEL_CM0_ACK_NOWAIT_SUPPORT.
		return useCM0AckNoWait && (commitMode == COMMIT_MODE_0) && protocolLevelAvailable
				&& (protocolLevel >= PROTOCOL_LEVEL_CM0_ACK_NOWAIT_SUPPORT);
	}

	/**
	 * This value and the next three keep their defaults; no method in this class changes them.
	 */
	public byte getArchitectureLevel() {
		return architectureLevel;
	}

	public byte getXmlMessageType() {
		return xmlMessageType;
	}

	public int getImsConnectTimeoutIndex() {
		return imsConnectTimeoutIndex;
	}

	public byte getImsConnectUnicodeEncodingSchema() {
		return imsConnectUnicodeEncodingSchema;
	}

	public byte getImsConnectUnicodeUsage() {
		return imsConnectUnicodeUsage;
	}

	public boolean isSendAltPcb() {
		return sendAltPcb;
	}

	@Override
	public void setSendAltPcb(boolean aSendAltPcb) {
		sendAltPcb = aSendAltPcb;
		rebuildMessage = true;
	}

	public String getInputModName() {
		return inputModName;
	}

	public void setInputModName(String anInputModName) {
		inputModName = anInputModName;
		updateIrmInputModName = true;
		rebuildMessage = true;
	}

	@Override
	public int getImsConnectReturnCode() {
		return imsConnectReturnCode;
	}

	@Override
	public int getImsConnectReasonCode() {
		return imsConnectReasonCode;
	}

	@Override
	public int getOtmaReasonCode() {
		return otmaReasonCode;
	}

	@Override
	public int getOtmaSenseCode() {
		return otmaSenseCode;
	}

	@Override
	public int getRacfReturnCode() {
		return racfReturnCode;
	}

	/**
	 * Text for the last RACF return code, looked up as racfReturnCodeText() does; empty when there
	 * is none.
	 */
	@Override
	public String getRacfReturnCodeString() {
		return racfReturnCodeText(racfReturnCode);
	}

	@Override
	public boolean isAckNakNeeded() {
		return ackNakNeeded;
	}

	@Override
	public boolean isAsyncOutputAvailable() {
		return asyncOutputAvailable;
	}

	@Override
	public boolean isInConversation() {
		return inConversation;
	}

	@Override
	public String getMfsModname() {
		return mfsModname;
	}

	@Override
	public boolean isResponseIncludesLlll() {
		return responseIncludesLlll;
	}

	@Override
	public void setResponseIncludesLlll(boolean aResponseIncludesLlll) {
		responseIncludesLlll = aResponseIncludesLlll;
	}

	@Override
	public byte getAckNakProvider() {
		return ackNakProvider;
	}

	@Override
	public void setAckNakProvider(byte anAckNakProvider) throws ImsConnectApiException {
		ackNakProvider = anAckNakProvider;
	}

	@Override
	public boolean isCm0IgnorePurge() {
		return cm0IgnorePurge;
	}

	@Override
	public void setCm0IgnorePurge(boolean aCm0IgnorePurge) {
		cm0IgnorePurge = aCm0IgnorePurge;
		rebuildMessage = true;
	}

	@Override
	public boolean isCancelClientId() {
		return cancelClientId;
	}

	@Override
	public void setCancelClientId(boolean aCancelClientId) {
		cancelClientId = aCancelClientId;
		rebuildMessage = true;
	}

	@Override
	public void setGenerateClientIdWhenDuplicate(boolean aGenerateClientIdWhenDuplicate) {
		generateClientIdWhenDuplicate = aGenerateClientIdWhenDuplicate;
		rebuildMessage = true;
	}

	@Override
	public boolean isGenerateClientIdWhenDuplicate() {
		return generateClientIdWhenDuplicate;
	}

	@Override
	public void setReturnClientId(boolean aReturnClientId) {
		returnClientId = aReturnClientId;
		rebuildMessage = true;
	}

	@Override
	public boolean isReturnClientId() {
		return returnClientId;
	}

	@Override
	public byte getCommitMode() {
		return commitMode;
	}

	@Override
	public void setCommitMode(byte aCommitMode) throws ImsConnectApiException {
		commitMode = aCommitMode;
		rebuildMessage = true;
	}

	@Override
	public String getImsConnectUserMessageExitIdentifier() {
		return imsConnectUserMessageExitIdentifier;
	}

	@Override
	public void setImsConnectUserMessageExitIdentifier(String aUserMessageExitIdentifier) throws ImsConnectApiException {
		imsConnectUserMessageExitIdentifier = aUserMessageExitIdentifier;
		updateIrmId = true;
		rebuildMessage = true;
	}

	@Override
	public String getImsDatastoreName() {
		return imsDatastoreName;
	}

	@Override
	public void setImsDatastoreName(String aDatastoreName) throws ImsConnectApiException {
		imsDatastoreName = aDatastoreName;
		updateIrmDestId = true;
		rebuildMessage = true;
	}

	@Override
	public boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
		return inputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	@Override
	public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(boolean anInputMessageDataSegmentsIncludeLlzzAndTrancode) {
		inputMessageDataSegmentsIncludeLlzzAndTrancode = anInputMessageDataSegmentsIncludeLlzzAndTrancode;
		rebuildMessage = true;
	}

	@Override
	public int getInputMessageOptions() {
		return inputMessageOptions;
	}

	@Override
	public void setInputMessageOptions(int anInputMessageOptions) throws ImsConnectApiException {
		inputMessageOptions = anInputMessageOptions;
		rebuildMessage = true;
	}

	@Override
	public String getInteractionTypeDescription() {
		return interactionTypeDescription;
	}

	@Override
	public void setInteractionTypeDescription(String anInteractionTypeDescription) throws ImsConnectApiException {
		interactionTypeDescription = anInteractionTypeDescription;
		updateIrmInteractionType = true;
		updateIrmTrancode = true;
		updateIrmRerouteName = true;
		rebuildMessage = true;
	}

	@Override
	public String getLtermOverrideName() {
		return ltermOverrideName;
	}

	@Override
	public void setLtermOverrideName(String anLtermOverrideName) throws ImsConnectApiException {
		ltermOverrideName = anLtermOverrideName;
		updateIrmLTerm = true;
		rebuildMessage = true;
	}

	@Override
	public boolean isOtmaTransactionExpiration() {
		return otmaTransactionExpiration;
	}

	@Override
	public void setOtmaTransactionExpiration(boolean anOtmaTransactionExpiration) {
		otmaTransactionExpiration = anOtmaTransactionExpiration;
		rebuildMessage = true;
	}

	@Override
	public boolean isProtocolLevelAvailable() {
		return protocolLevelAvailable;
	}

	@Override
	public byte getProtocolLevel() {
		return protocolLevel;
	}

	@Override
	public boolean isUseCM0AckNoWait() {
		return useCM0AckNoWait;
	}

	@Override
	public void setUseCM0AckNoWait(boolean aUseCM0AckNoWait) {
		useCM0AckNoWait = aUseCM0AckNoWait;
		rebuildMessage = true;
	}

	@Override
	public boolean isReturnDFS2082AfterCM0SendRecvNoResponse() {
		return returnDFS2082AfterCM0SendRecvNoResponse;
	}

	@Override
	public void setReturnDFS2082AfterCM0SendRecvNoResponse(boolean aReturnDFS2082AfterCM0SendRecvNoResponse) {
		returnDFS2082AfterCM0SendRecvNoResponse = aReturnDFS2082AfterCM0SendRecvNoResponse;
		rebuildMessage = true;
	}

	@Override
	public boolean isReturnMfsModname() {
		return returnMfsModname;
	}

	@Override
	public void setReturnMfsModname(boolean aReturnMfsModname) {
		returnMfsModname = aReturnMfsModname;
		rebuildMessage = true;
	}

	@Override
	public byte getSyncLevel() {
		return syncLevel;
	}

	@Override
	public void setSyncLevel(byte aSyncLevel) throws ImsConnectApiException {
		syncLevel = aSyncLevel;
		rebuildMessage = true;
	}

	@Override
	public String getTrancode() {
		return trancode;
	}

	@Override
	public void setTrancode(String aTrancode) throws ImsConnectApiException {
		trancode = aTrancode;
		updateIrmTrancode = true;
		updateIrmTrancodeInData = true;
		rebuildMessage = true;
	}

	@Override
	public String getImsConnectCodepage() {
		return imsConnectCodepage;
	}

	@Override
	public void setImsConnectCodepage(String anImsConnectCodepage) {
		imsConnectCodepage = anImsConnectCodepage;
		// every name in the IRM is encoded again in the new codepage
		updateIrmId = updateIrmTrancode = updateIrmTrancodeInData = updateIrmDestId = updateIrmLTerm = true;
		updateIrmRacfUserId = updateIrmRacfGroupName = updateIrmRacfPassword = updateIrmRacfApplName = true;
		updateIrmRerouteName = updateIrmTagAdapter = updateIrmTagMap = updateIrmInputModName = updateIrmInteractionType = true;
		rebuildMessage = true;
	}

	@Override
	public int getImsConnectTimeout() {
		return imsConnectTimeout;
	}

	/**
	 * The timeout IMS Connect applies to the interaction, in milliseconds: -23 for no wait, 0 for
	 * IMS Connect's own value, -1 to wait for ever, else up to one hour. It is sent as an index in
	 * the IRM TIMER byte: 10-millisecond steps up to 250 milliseconds (X'01'-X'19'), seconds up to a
	 * minute (X'1A'-X'55'), minutes up to an hour (X'56'-X'91'); X'E9' no wait, X'FF' wait for ever.
	 */
	@Override
	public void setImsConnectTimeout(int anImsConnectTimeout) throws ImsConnectApiException {
		int index;
		if (anImsConnectTimeout == IMS_CONNECT_TIMEOUT_USE_IMS_CONNECT_NOWAIT_VALUE) {
			index = 0xE9;
		} else if (anImsConnectTimeout == IMS_CONNECT_TIMEOUT_USE_IMS_CONNECT_DEFAULT_VALUE) {
			index = 0;
		} else if (anImsConnectTimeout == TIMEOUT_WAIT_FOREVER) {
			index = 0xFF;
		} else if ((anImsConnectTimeout > 0) && (anImsConnectTimeout <= 250)) {
			// Rounds up to 10 ms steps: 1 gives 1, 95 gives 10 and 250 gives 25 (X'19').
			index = (anImsConnectTimeout + 9) / 10;
		} else if ((anImsConnectTimeout > 0) && (anImsConnectTimeout <= TIMEOUT_1_MINUTE)) {
			// Whole units of TIMEOUT_1_SECOND, rounded up and counted after X'19'; with a
			// one-second unit of 1000, 251 gives X'1A' and 1500 gives 0x19 + 2 = X'1B'.
			index = 0x19 + (anImsConnectTimeout + TIMEOUT_1_SECOND - 1) / TIMEOUT_1_SECOND;
		} else if ((anImsConnectTimeout > 0) && (anImsConnectTimeout <= TIMEOUT_1_HOUR)) {
			// Minutes the same way after X'55': 90000 with a TIMEOUT_1_MINUTE of 60000 gives 0x55
			// + 2 = X'57'.
			index = 0x55 + (anImsConnectTimeout + TIMEOUT_1_MINUTE - 1) / TIMEOUT_1_MINUTE;
		} else {
			String errMsg = ImsConnectErrorMessage.getString("HWS0030E", new Object[] {"imsConnectTimeout",
					String.valueOf(anImsConnectTimeout), ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_IMSCONNECTTIMEOUT")});
			throw new ImsConnectApiException("HWS0030E", errMsg);
		}
		// Both fields change together, and only once the index is found.
		imsConnectTimeout = anImsConnectTimeout;
		imsConnectTimeoutIndex = index;
		rebuildMessage = true;
	}

	@Override
	public int getInteractionTimeout() {
		return interactionTimeout;
	}

	@Override
	public void setInteractionTimeout(int anInteractionTimeout) throws ImsConnectApiException {
		interactionTimeout = anInteractionTimeout;
	}

	@Override
	public boolean isPurgeUndeliverableOutput() {
		return purgeUndeliverableOutput;
	}

	@Override
	public void setPurgeUndeliverableOutput(boolean aPurgeUndeliverableOutput) throws ImsConnectApiException {
		purgeUndeliverableOutput = aPurgeUndeliverableOutput;
		rebuildMessage = true;
	}

	@Override
	public boolean isRerouteUndeliverableOutput() {
		return rerouteUndeliverableOutput;
	}

	@Override
	public void setRerouteUndeliverableOutput(boolean aRerouteUndeliverableOutput) throws ImsConnectApiException {
		rerouteUndeliverableOutput = aRerouteUndeliverableOutput;
		rebuildMessage = true;
	}

	@Override
	public String getRerouteName() {
		return rerouteName;
	}

	@Override
	public void setRerouteName(String aRerouteName) throws ImsConnectApiException {
		rerouteName = aRerouteName;
		updateIrmRerouteName = true;
		rebuildMessage = true;
	}

	@Override
	public String getResumeTpipeAlternateClientId() {
		return resumeTpipeAlternateClientId;
	}

	@Override
	public void setResumeTpipeAlternateClientId(String aResumeTpipeAlternateClientId) throws ImsConnectApiException {
		resumeTpipeAlternateClientId = aResumeTpipeAlternateClientId;
		updateIrmRerouteName = true;
		rebuildMessage = true;
	}

	@Override
	public int getResumeTpipeProcessing() {
		return resumeTpipeProcessing;
	}

	@Override
	public void setResumeTpipeProcessing(int aResumeTpipeProcessing) throws ImsConnectApiException {
		resumeTpipeProcessing = aResumeTpipeProcessing;
		rebuildMessage = true;
	}

	@Override
	public String getRacfApplName() {
		return racfApplName;
	}

	@Override
	public void setRacfApplName(String aRacfApplName) throws ImsConnectApiException {
		racfApplName = aRacfApplName;
		updateIrmRacfApplName = true;
		rebuildMessage = true;
	}

	@Override
	public String getRacfGroupName() {
		return racfGroupName;
	}

	@Override
	public void setRacfGroupName(String aRacfGroupName) throws ImsConnectApiException {
		racfGroupName = aRacfGroupName;
		updateIrmRacfGroupName = true;
		rebuildMessage = true;
	}

	@Override
	public String getRacfPassword() {
		return racfPassword;
	}

	@Override
	public void setRacfPassword(String aRacfPassword) throws ImsConnectApiException {
		racfPassword = aRacfPassword;
		updateIrmRacfPassword = true;
		rebuildMessage = true;
	}

	@Override
	public String getRacfUserId() {
		return racfUserId;
	}

	@Override
	public void setRacfUserId(String aRacfUserId) throws ImsConnectApiException {
		racfUserId = aRacfUserId;
		updateIrmRacfUserId = true;
		rebuildMessage = true;
	}

	@Override
	public void setCalloutRequestNakProcessing(String aCalloutRequestNakProcessing) throws ImsConnectApiException {
		calloutRequestNakProcessing = aCalloutRequestNakProcessing;
		rebuildMessage = true;
	}

	@Override
	public String getCalloutRequestNakProcessing() {
		return calloutRequestNakProcessing;
	}

	@Override
	public void setCalloutResponseMessageType(String aCalloutResponseMessageType) throws ImsConnectApiException {
		calloutResponseMessageType = aCalloutResponseMessageType;
		rebuildMessage = true;
	}

	@Override
	public String getCalloutResponseMessageType() {
		return calloutResponseMessageType;
	}

	@Override
	public void setResumeTpipeRetrievalType(byte aResumeTpipeRetrievalType) throws ImsConnectApiException {
		resumeTPipeRetrievalType = aResumeTpipeRetrievalType;
		rebuildMessage = true;
	}

	@Override
	public byte getResumeTpipeRetrievalType() {
		return resumeTPipeRetrievalType;
	}

	@Override
	public short getNakReasonCode() {
		return nakReasonCode;
	}

	@Override
	public void setNakReasonCode(short aNakReasonCode) {
		nakReasonCode = aNakReasonCode;
		rebuildMessage = true;
	}

	@Override
	public byte[] getCorrelatorToken() {
		return correlatorTkn;
	}

	@Override
	public void setCorrelatorToken(byte[] aCorrelatorToken) throws ImsConnectApiException {
		if ((aCorrelatorToken == null) || (aCorrelatorToken.length != IRM_CT_LEN)) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0042E", new Object[] {String.valueOf((aCorrelatorToken == null) ? 0 : aCorrelatorToken.length)});
			throw new ImsConnectApiException("HWS0042E", errMsg);
		}
		correlatorTkn = aCorrelatorToken;
		rebuildMessage = true;
	}

	@Override
	public CorrelatorToken getCorrelatorTokenDetails() {
		return new CorrelatorToken(correlatorTkn, Charset.forName(imsConnectCodepage));
	}

	/**
	 * The fields of a 40-byte correlator token: LL, reserved, IMS id, member token, AWE token,
	 * TPIPE name and user id.
	 */
	public static class CorrelatorToken {
		private short ll;
		private short reserved;
		private String imsId;
		private String memberToken;
		private String aweToken;
		private String tpipeName;
		private String userId;

		/**
		 * Reads from the start in ByteBuffer's default big-endian order: two shorts take four
		 * bytes, then each text field its fixed length. An array too short for all of them throws
		 * BufferUnderflowException.
		 */
		public CorrelatorToken(byte[] aToken, Charset aCodepage) {
			ByteBuffer buf = ByteBuffer.wrap(aToken);
			ll = buf.getShort();
			reserved = buf.getShort();
			imsId = field(buf, IRM_CT_IMSID_LEN, aCodepage);
			memberToken = field(buf, IRM_CT_MEMTK_LEN, aCodepage);
			aweToken = field(buf, IRM_CT_AWETK_LEN, aCodepage);
			tpipeName = field(buf, IRM_CT_TPIPE_LEN, aCodepage);
			userId = field(buf, IRM_CT_USERID_MAX_LEN, aCodepage);
		}

		/**
		 * Advances the buffer past the field; padding is kept and the string is not trimmed.
		 */
		private static String field(ByteBuffer aBuf, int aLen, Charset aCodepage) {
			byte[] bytes = new byte[aLen];
			aBuf.get(bytes);
			return new String(bytes, aCodepage);
		}

		public short getLl() {
			return ll;
		}

		public short getReserved() {
			return reserved;
		}

		public String getImsId() {
			return imsId;
		}

		public String getMemberToken() {
			return memberToken;
		}

		public String getAweToken() {
			return aweToken;
		}

		public String getTpipeName() {
			return tpipeName;
		}

		public String getUserId() {
			return userId;
		}
	}

	// TRACING HELPERS

	public String formatBufferForTracing(byte[] aBuffer, boolean anObfuscatePassword) throws UnsupportedEncodingException {
		// Masks at most the IRM password, never a passphrase.
		return formatBufferForTracing(aBuffer, anObfuscatePassword, false, 0);
	}

	/**
	 * A hex and character dump of a request or response, 16 bytes a row. With anObfuscatePassword
	 * the IRM password (and the passphrase of the extension) of a request are shown as '*'.
	 */
	public String formatBufferForTracing(byte[] aBuffer, boolean anObfuscatePassword, boolean anIsPassphrase, int aPassphraseLength)
			throws UnsupportedEncodingException {
		// Works on a copy, so masking never alters the caller's buffer.
		byte[] buffer = aBuffer.clone();
		String codepage = imsConnectCodepage;
		if (anObfuscatePassword) {
			// The asterisk is encoded in the IMS Connect codepage so that the character column
			// shows '*' too.
			byte star = "*".getBytes(codepage)[0];
			// Offsets 76 to 83 are the eight bytes interpretIrm() shows as IRM_RACF_PW (36 + 8 ×
			// 5); a shorter buffer is masked only as far as it goes.
			for (int i = 76; (i < 84) && (i < buffer.length); i++) {
				buffer[i] = star;
			}
			// The passphrase starts at offset 188 (4 + 168 + 16) and spans aPassphraseLength
			// bytes; it is masked only when anIsPassphrase is set.
			for (int i = 4 + 168 + 16; anIsPassphrase && (i < 4 + 168 + 16 + aPassphraseLength) && (i < buffer.length); i++) {
				buffer[i] = star;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < buffer.length; row += 16) {
			// The last row may be short: a 20-byte buffer gives a full row at 0000 and a 4-byte
			// row at 0010.
			int rowLen = Math.min(16, buffer.length - row);
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				// A byte formatted with %02X prints its unsigned value, so X'C1' shows as C1.
				// Missing bytes become two spaces to keep the text column aligned, and a space
				// follows each group of four.
				hex.append((i < rowLen) ? String.format("%02X", buffer[row + i]) : "  ");
				if (i % 4 == 3) {
					hex.append(' ');
				}
			}
			String chars = new String(buffer, row, rowLen, codepage);
			StringBuilder text = new StringBuilder();
			for (char c : chars.toCharArray()) {
				// Control characters become '.', so a dump line never breaks inside the text
				// column.
				text.append(Character.isISOControl(c) ? '.' : c);
			}
			// Each line ends with %n, the platform separator, which stringToStringArray() splits
			// on again.
			sb.append(String.format("    %04X  %s |%s|%n", row, hex, text));
		}
		return sb.toString();
	}

	public String[] stringToStringArray(String aString) {
		// Accepts both LF and CR LF line ends; split() drops the trailing empty piece.
		return aString.split("\\r?\\n");
	}

	/**
	 * The fields of the IRM of a request, one per line.
	 */
	public String[] interpretIrm(byte[] aMessage) {
		List<String> lines = new ArrayList<String>();
		// A message that does not reach offset 39, the end of the fixed fields read below, yields
		// no lines.
		if (aMessage.length < 4 + 36) {
			return new String[0];
		}
		ByteBuffer buf = ByteBuffer.wrap(aMessage);
		Charset codepage = Charset.forName(imsConnectCodepage);
		// Absolute reads in big-endian order leave the buffer position untouched.
		lines.add("     LLLL       : " + buf.getInt(0));
		lines.add("     IRM_LL     : " + buf.getShort(4));
		lines.add("     IRM_ARCH   : " + aMessage[6]);
		lines.add("     IRM_F0     : " + String.format("%02X", aMessage[7]));
		lines.add("     IRM_ID     : " + new String(aMessage, 8, 8, codepage));
		lines.add("     IRM_NAK_RSN: " + buf.getShort(16));
		lines.add("     IRM_F5     : " + String.format("%02X", aMessage[20]));
		lines.add("     IRM_TIMER  : " + String.format("%02X", aMessage[21]));
		lines.add("     IRM_SOCT   : " + String.format("%02X", aMessage[22]));
		lines.add("     IRM_ES     : " + String.format("%02X", aMessage[23]));
		lines.add("     IRM_CLIENTID: " + new String(aMessage, 24, 8, codepage));
		lines.add("     IRM_F1     : " + String.format("%02X", aMessage[32]));
		lines.add("     IRM_F2     : " + String.format("%02X", aMessage[33]));
		lines.add("     IRM_F3     : " + String.format("%02X", aMessage[34]));
		lines.add("     IRM_F4     : " + new String(aMessage, 35, 1, codepage));
		String[] names = {"IRM_TRNCOD", "IRM_IMSDESTID", "IRM_LTERM", "IRM_RACF_USERID", "IRM_RACF_GRNAME", "IRM_RACF_PW", "IRM_APPL_NM"};
		// Stops at the first 8-byte name that would pass the end: a 60-byte message shows
		// IRM_TRNCOD, IRM_IMSDESTID and IRM_LTERM, since the fourth would need 68 bytes.
		for (int i = 0; (i < names.length) && (36 + 8 * i + 8 <= aMessage.length); i++) {
			// The password slot, index 5, always shows eight asterisks instead of its bytes.
			String value = (i == 5) ? "********" : new String(aMessage, 36 + 8 * i, 8, codepage);
			lines.add("     " + names[i] + ": " + value);
		}
		return lines.toArray(new String[0]);
	}
}
