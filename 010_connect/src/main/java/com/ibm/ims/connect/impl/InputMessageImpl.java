/*
 * Builds the byte array sent for one interaction. It holds a four-byte LLLL total length, then a
 * fixed-layout IRM header whose fields are the irm* members, then the caller's data segments each
 * led by an LLZZ, and last a MESSAGE_END marker. Header values start from the defaults in reset().
 * setTmInteractionProperties() and setConnectionProperties() then copy them from the owning
 * TmInteractionImpl and its connection, and most text fields become space-padded eight-byte arrays
 * in the current codepage. Data comes in through the setInputMessageData, appendSegment,
 * insertSegment and changeSegment methods into the inputData list, and buildDataByteArray()
 * flattens that list into data. The rebuildData flag and the interaction's rebuildMessage flag
 * link these steps: buildInputMessageByteArray() redoes the whole build only when one of them is
 * set, and otherwise returns the message array from the previous build.
 */
package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectErrorMessage;
import com.ibm.ims.connect.InputMessage;
import com.ibm.ims.connect.InputMessageProperties;
import com.ibm.ims.connect.TmInteraction;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.logging.Logger;

/**
 * Each instance is tied to one TmInteractionImpl, cast from the TmInteraction given to the
 * constructor. It keeps its header fields, segment list and flags between builds, so state from
 * one execution carries into the next until a setter or reset() changes it.
 */
public class InputMessageImpl implements InputMessage {

	private static final String copyright = "Licensed Material - Property of IBM 5655-T62(C) Copyright IBM Corp. 2009,2012  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp. ";

	// Fields from the IRM
	private int llll = 0;
	/**
	 * Set to 168 on each rebuild. The length actually written into the header is the local
	 * variableIrmLen, which also counts the passphrase extension when one is present.
	 */
	@SuppressWarnings("unused")
	private int irmLen = 0;
    private byte irmArch;
    /**
     * Set by setIrmRacfPassword when the password is longer than eight characters. It decides
     * whether the header grows by the extension section and whether F0 bit value 4 is raised at
     * build time.
     */
    private boolean isPassphrase;
    /**
     * Flag byte that setIrmF0 builds up by OR. Bits are removed only by direct assignment in the
     * callout-response branches and by clearExtensionsBit, which clears bit value 4 alone.
     */
    private byte irmF0;
    private byte[] irmId;
    private short irmResWord;
    private int irmF5;
    private int irmTimer;
    private byte irmSocType;
    private byte irmEncodingSchema;
    /**
     * The client id is kept as an eight-character padded String. getIrmClientId re-encodes it into
     * irmClientId each time, so a codepage change made after setIrmClientId still applies at build
     * time.
     */
    private String irmClientIdStr;
    private byte[] irmClientId;
    private byte irmF1;
    private byte irmF2;
    private byte irmF3;
    /**
     * Holds the interaction-type letter already encoded: setIrmF4 stores the first byte of the
     * character in the current codepage, widened to char, and the build narrows it back to that
     * byte.
     */
    private char irmF4;
    private byte[] irmTrancode;
    private byte[] irmDestId;
    private byte[] irmLTerm;
    private byte[] irmRacfUserId;
    private byte[] irmRacfGroupName;
    private byte[] irmRacfPassword;
    private byte[] irmRacfPassphrase;
    private byte[] irmRacfApplName;
    private byte[] irmRerouteName;
    private byte[] irmTagAdapter;
    private byte[] irmTagMap;
    private short irmNakReasonCode = 0;
    private byte[] irmInputModname;
    private byte[] irmCorelatorToken;
    /**
     * Written only when irmArch is 4 or higher. Nothing in this class assigns it after
     * construction.
     */
    private byte[] irmSessionToken = EIGHT_BYTES_OF_LOW_VALUES;
    /**
     * Two-byte value written right after the session token, and only when the passphrase extension
     * is sent.
     */
    private byte[] irmExtensionsOffset = {0x00, (byte)0xAC};
    private byte[] irmF6 = LOW_VAL_SINGLE_BYTE_ARRAY;
    private byte[] irmReserved1 = LOW_VAL_SINGLE_BYTE_ARRAY;

	/**
	 * Trancode bytes in the current codepage. They are placed in front of the first segment's data
	 * when segments arrive without their own LLZZ and trancode, and are skipped while the
	 * interaction is in a conversation.
	 */
	private byte[] trancodeInData;
	private int trancodeInDataLength = 0;
	private byte[] trancodeInDataToBeUsed;

	/**
	 * Flattened segments with LLZZ prefixes, produced by buildDataByteArray or set through
	 * setData. Null means the built message has no data part and ends right after the header.
	 */
	private byte[] data = null;

    // Sundry "internal" properties
	private Charset imsConnectCodepage;
	/**
	 * Copied from the interaction whenever data is set or properties are applied. It selects
	 * between parsing caller-supplied LLZZs and generating them.
	 */
	private boolean inputMessageDataSegmentsIncludeLlzzAndTrancode = false;

	/**
	 * Raised by setConnectionProperties and cleared by reset(). The TM flag on the next line is
	 * also cleared by every setData call.
	 */
	private boolean connectionPropertiesAlreadySet = false;
	private boolean tmInteractionPropertiesAlreadySet = false;

	/**
	 * Index shared by the loops in buildDataByteArray. Other methods declare their own local i
	 * that hides this field.
	 */
	private int i = 0;

    private Logger logger;
	private TmInteractionImpl myTmInteractionImpl;
	@SuppressWarnings("unused")
	private String aCodepage;
	/**
	 * The last built request. buildInputMessageByteArray returns it unchanged when no rebuild flag
	 * is set, and it is null until the first build.
	 */
	private byte[] message = null;
	int messageLength = 0;

    /**
     * Segments as supplied. In pass-through mode each entry still holds its own LLZZ (the first
     * also its trancode); otherwise entries are raw data with no prefix.
     */
    private ArrayList<byte[]> inputData;
    /**
     * Kept equal to inputData.size() by every segment mutator, because buildDataByteArray sizes
     * segmentLengths from it rather than from the list.
     */
    private int numberOfSegments;
    private int[] segmentLengths;
    private int bytesProcessed;
    private int bytesCopied;
	private boolean inConversation;
	/**
	 * Raised by every segment change and codepage change, and ORed with the interaction's rebuild
	 * request. Cleared only after buildDataByteArray has flattened data for a data-bearing
	 * interaction type.
	 */
	private boolean rebuildData;
	/**
	 * Once setData has stripped the trancode from conversational data it stays true, so the same
	 * data is not shortened a second time.
	 */
	private boolean tranRemoved;

	/**
	 * Eight spaces encoded in the codepage that is current at the end of construction.
	 */
	byte[] aBlankTrancodeByteArray;
	/**
	 * Zero-length trancode chosen for interaction types whose data carries no trancode.
	 */
	byte[] anEmptyTrancodeByteArray;

	/**
	 * The argument must be a TmInteractionImpl; any other TmInteraction implementation fails the
	 * cast below with ClassCastException.
	 */
	public InputMessageImpl(TmInteraction myTMInteraction) throws ImsConnectApiException {

    	inputData = new ArrayList<byte[]>();
    	bytesProcessed = 0;
    	bytesCopied = 0;

    	tranRemoved = false;

    	aBlankTrancodeByteArray = null;
    	anEmptyTrancodeByteArray = new byte[0];

    	logger = Logger.getLogger("com.ibm.ims.connect");
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> InputMessage(TmInteraction)");}

		myTmInteractionImpl = (TmInteractionImpl)myTMInteraction;

		// reset() runs before the interaction's codepage is applied, so the default blank header
		// fields are encoded with DEFAULT_CHARSET. Only setters called later use the interaction's
		// codepage.
		reset();

		String codePageStr = myTmInteractionImpl.getImsConnectCodepage();
		// A null or empty codepage name keeps DEFAULT_CHARSET, which reset() has just set.
		if ((codePageStr!=null) && (!codePageStr.isEmpty())) {
			setImsConnectCodepage(Charset.forName(codePageStr));
		}
		// Computed after the codepage switch so these blanks match the encoding of fields set
		// later.
		aBlankTrancodeByteArray = new String("        ").getBytes(imsConnectCodepage);

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage(TmInteraction)");}
	}

	/**
	 * Reset
	 *
	 * @throws ImsConnectApiException
	 *
	 */
	public void reset() throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> InputMessage.reset()");}

		// LLLL stays zero until buildInputMessageByteArray works out the full length.
		setLlll(0);

		// setImsConnectCodepage ignores the call when the same Charset object is already set, so
		// rebuildData is raised only on an actual change.
		setImsConnectCodepage(DEFAULT_CHARSET);

		// Set IRM properties to the defaults
		setIrmLen(0);						// Set to zero until message is built

		setIrmArch((byte)5);
		// setIrmF0, setIrmF1, setIrmF3 and setIrmF5 OR their argument into the field. A zero
		// argument therefore adds no bits and leaves existing bits as they were.
		setIrmF0((byte)0);
		setIrmId("        ");
		setIrmNakReasonCode((short)0);
		setIrmResWord((short)0);
		setIrmF5(0);
		setIrmTimer(0);
		// Default socket type; setConnectionProperties overwrites it from the connection on each
		// rebuild.
		setIrmSocType((byte)16);
		setIrmEncodingSchema((byte)0);
		setIrmClientId("        ");

		setIrmF1((byte)0);
		// setIrmF2 assigns rather than ORs. 32 is the commit-mode value that
		// buildInputMessageByteArray treats as CM1.
		setIrmF2((byte)32);
		setIrmF3((byte)0);
		setIrmF4(' ');

		// Each name field is padded to eight spaces and encoded in DEFAULT_CHARSET at this point.
		setIrmTrancode("        ");
		setIrmDestId("        ");
		setIrmLTerm("        ");
		setIrmRacfUserId("        ");
		setIrmRacfGroupName("        ");
		// Eight spaces are not longer than eight characters, so this call also clears isPassphrase
		// and drops any passphrase extension from the next build.
		setIrmRacfPassword("        ");
		setIrmRacfApplName("        ");
		setIrmRerouteName("        ");
		setIrmTagAdapter("        ");
		setIrmTagMap("        ");
		setIrmInputModName("        ");
		setIrmCorelatorToken(ApiProperties.CORRELATOR_TOKEN_DEFAULT);

		// Reset the data we might have been passed
		setInputMessageDataSegmentsIncludeLlzzAndTrancode(false);
		// Null data skips the trancode stripping in setData, but setData still clears the
		// TM-properties flag.
		setData(null);

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
			logger.finer("     InputMessage.llll reset to 0");
			logger.finer("     InputMessage IRM properties reset to default values");

			logger.finer("     InputMessage.inputMessageDataSegmentsIncludeLlzzAndTrancode reset to false");
			logger.finer("     InputMessage.data reset to null");
		}

		// Set the internal flags to allow connection and TMInteraction properties to be set in the IRM
		setConnectionPropertiesAlreadySet(false);
		setTmInteractionPropertiesAlreadySet(false);

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.reset()");}
	}

	/**
	 * Copies header state and data from another instance. Byte-array fields are assigned from
	 * getters that return the fields themselves, so both instances share those arrays. inputData
	 * and the segment count are not copied.
	 */
	public void copyInputMessage(InputMessageImpl anInputMessage) throws UnsupportedEncodingException  {

    	setLlll(anInputMessage.getLlll());

		// Assigned directly instead of through setImsConnectCodepage, so rebuildData is not raised
		// by the copy.
		imsConnectCodepage = anInputMessage.getImsConnectCodepage();

		// Copy IRM properties
		irmLen = anInputMessage.getIrmLen();
		irmArch = anInputMessage.getIrmArch();
		irmF0 = anInputMessage.getIrmF0();
		irmId = anInputMessage.getIrmId();
		irmNakReasonCode = anInputMessage.getIrmNakReasonCode();
		irmResWord = anInputMessage.getIrmResWord();
		irmF5 = anInputMessage.getIrmF5();
		irmTimer = anInputMessage.getIrmTimer();
		irmSocType = anInputMessage.getIrmSocType();
		irmEncodingSchema = anInputMessage.getIrmEncodingSchema();

		irmClientId = anInputMessage.getIrmClientId();
		// The padded string is the value used at build time; getIrmClientId re-encodes it into
		// bytes.
		setIrmClientId(anInputMessage.getIrmClientIdStr());

		irmF1 = anInputMessage.getIrmF1();
		irmF2 = anInputMessage.getIrmF2();
		irmF3 = anInputMessage.getIrmF3();
		irmF4 = anInputMessage.getIrmF4();

		irmTrancode = anInputMessage.getIrmTrancode();
		irmDestId = anInputMessage.getIrmDestId();
		irmLTerm = anInputMessage.getIrmLTerm();
		irmRacfUserId = anInputMessage.getIrmRacfUserId();
		irmRacfGroupName = anInputMessage.getIrmRacfGroupName();
		irmRacfPassword = anInputMessage.getIrmRacfPassword();
        // Read as a field because there is no getter. It must travel with irmRacfPassphrase so the
        // build decides the same way about the extension.
        isPassphrase = anInputMessage.isPassphrase;
        irmRacfPassphrase = anInputMessage.getIrmRacfPassphrase();
		irmRacfApplName = anInputMessage.getIrmRacfApplName();
		irmRerouteName = anInputMessage.getIrmRerouteName();
		irmTagAdapter = anInputMessage.getIrmTagAdapter();
		irmTagMap = anInputMessage.getIrmTagMap();
		irmInputModname = anInputMessage.getIrmInputModName();
		irmCorelatorToken = anInputMessage.getIrmCorelatorToken();

		setInputMessageDataSegmentsIncludeLlzzAndTrancode(anInputMessage.isInputMessageDataSegmentsIncludeLlzzAndTrancode());

		// setData may strip the trancode again if this instance's interaction is in a conversation
		// and tranRemoved is still false here.
		setData(anInputMessage.getData());

	}

	public void setConnectionProperties(ConnectionImpl aConnImpl) throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> InputMessage.setConnectionProperties(ConnectionImpl)");}

		// The socket type is copied on every call. The client id is copied only when the
		// connection flags it as changed, and the flag is then cleared so later builds keep the id
		// already in the header.
		setIrmSocType(aConnImpl.getSocketType());
		if (aConnImpl.updateIrmClientId) {
			setIrmClientId(aConnImpl.getClientId());
			aConnImpl.updateIrmClientId = false;
		}

		connectionPropertiesAlreadySet = true;

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.setConnectionProperties(ConnectionImpl)");}
	}

	public void setTmInteractionProperties() throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> InputMessage.setTMInteractionProperties()");}

		// Trimmed so that a padded description still matches the constants compared below.
		String interTypeDesc = myTmInteractionImpl.getInteractionTypeDescription().trim();

		String iconUserMessageExitId = myTmInteractionImpl.getImsConnectUserMessageExitIdentifier();

		// The codepage is applied before any text field in this method is encoded, so all later
		// setters use the interaction's codepage. An unknown or null name raises an unchecked
		// exception from Charset.forName.
		setImsConnectCodepageStr(myTmInteractionImpl.getImsConnectCodepage());
		setIrmArch(myTmInteractionImpl.getArchitectureLevel());
		setIrmF0(myTmInteractionImpl.getXmlMessageType());

		// The update* flags on the interaction work as dirty bits: each field is copied once, then
		// its flag is cleared, so unchanged fields keep their encoded bytes across builds.
		if (myTmInteractionImpl.updateIrmId) {
			setIrmId(iconUserMessageExitId);
			myTmInteractionImpl.updateIrmId = false;
		}
		// The user message exit determines whether the response includes the LLLL
		if (iconUserMessageExitId.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSSMPL0)) {
			// HWSSMPL0 gets a response without LLLL, and the three exits tested next get one with
			// it. Any other exit id leaves the interaction's setting unchanged.
			myTmInteractionImpl.setResponseIncludesLlll(false);
		} else if (iconUserMessageExitId.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSSMPL1) || iconUserMessageExitId.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO0) ||
				iconUserMessageExitId.equals(IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO1)) {
			myTmInteractionImpl.setResponseIncludesLlll(true);
		}
		// Throws HWS0041E unless the reason code is 0 or lies in 2001..3000, which stops the build
		// before the flag bytes are set.
		setIrmNakReasonCode(myTmInteractionImpl.getNakReasonCode());
		setIrmResWord((short)0);												// RESWORD
		// F5 is zeroed first because setIrmF5 ORs, so F5 carries only the current input message
		// options.
		irmF5 = 0;
		setIrmF5(myTmInteractionImpl.getInputMessageOptions());					// F5
		setIrmTimer(myTmInteractionImpl.getImsConnectTimeoutIndex());			// TIMER
		setIrmEncodingSchema(myTmInteractionImpl.getImsConnectUnicodeEncodingSchema());			// ENCODESC
		// F1 is zeroed first, then each call below ORs in one option. Expiration adds 1, the
		// Unicode usage byte is ORed in as given, isReturnMfsModname adds 0x80, CM0 ack no-wait
		// adds 2 and client-id return adds 64. A false option passes 0 and adds nothing.
		irmF1 = 0;
		setIrmF1((myTmInteractionImpl.isOtmaTransactionExpiration())?(byte)1:(byte)0);		// F1
		setIrmF1(myTmInteractionImpl.getImsConnectUnicodeUsage());
		setIrmF1((myTmInteractionImpl.isReturnMfsModname())?(byte)-128:(byte)0);
		setIrmF1((myTmInteractionImpl.isCM0AckNoWaitCanBeUsed())?(byte)2:(byte)0);
		setIrmF1((myTmInteractionImpl.isReturnClientId())?(byte)64:(byte)0);
		// F2 is assigned the commit mode outright, then bit values 1 and 2 are ORed in for
		// duplicate client-id generation and alternate PCB sending. Example: commit mode 32 with
		// both options gives 35.
		setIrmF2(myTmInteractionImpl.getCommitMode());
		if  (myTmInteractionImpl.isGenerateClientIdWhenDuplicate()) {
			irmF2 |= 1;}
		if (myTmInteractionImpl.isSendAltPcb()) {
			irmF2 |= 2;}
		if (myTmInteractionImpl.isCancelClientId()) {
			// Direct assignment here drops F3 bits left from an earlier build before the sync
			// level and option bits are ORed in below.
			irmF3 = -128;											// F3			1xxxxxxx
		}
		else {irmF3 = 0;}
		// The sync level is ORed into F3 together with the bit values 4, 8, 32 and 64 from the
		// options that follow.
		setIrmF3(myTmInteractionImpl.getSyncLevel());
		if  (myTmInteractionImpl.isPurgeUndeliverableOutput()) {
			this.setIrmF3((byte) 4);}				//          xxxxx1xx
		if  (myTmInteractionImpl.isRerouteUndeliverableOutput()) {
			this.setIrmF3((byte) 8);}				//			xxxx1xxx
		if  (myTmInteractionImpl.isCm0IgnorePurge()) {
			this.setIrmF3((byte) 32);}					//          xx1xxxxx
		if  (myTmInteractionImpl.isReturnDFS2082AfterCM0SendRecvNoResponse()) {
			this.setIrmF3((byte) 64);}			//			x1xxxxxx
		// Each interaction type writes its F4 letter only while updateIrmInteractionType is set,
		// and some types add their own F0, F3 or F5 bits.
		if (interTypeDesc.equals(INTERACTION_TYPE_DESC_ACK)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('A');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_CANCELTIMER)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('C');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			// CANCELTIMER clears F3 bit 0x80, so a cancel-client-id request set above is never
			// sent with this type.
			irmF3 &= (byte)0x7F;
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_ENDCONVERSATION)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('D');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_RECEIVE)) {
			// Nothing to set for RECEIVE
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLYACK)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('K');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR)) {			//  SEND only WITH Normal Error Response Option
			if (myTmInteractionImpl.updateIrmInteractionType) {						// If not set to something else already
				setIrmF4('J');
				myTmInteractionImpl.updateIrmInteractionType = false;					// Don't need to process this again
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_NAK)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('N');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			// For NAK, discard-and-continue adds F3 bit 8 and requeue-and-end adds F0 bit 32.
			// Either discard choice with a non-zero reason code also adds F0 bit 16. Example:
			// discard-and-continue with reason 2005 gives F3 |= 8 and F0 |= 16.
			if (myTmInteractionImpl.getCalloutRequestNakProcessing().equals(NAK_DISCARD_SYNC_CALLOUT_REQUEST_CONTINUE_RESUMETPIPE)) {
				this.setIrmF3((byte) 8);
			} else if (myTmInteractionImpl.getCalloutRequestNakProcessing().equals(NAK_REQUEUE_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE)) {
				this.setIrmF0((byte) 32);
			}
			if (((myTmInteractionImpl.getCalloutRequestNakProcessing().equals(NAK_DISCARD_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE)) ||
					// End Error (acknowledge request and end resume TPIPE)
					(myTmInteractionImpl.getCalloutRequestNakProcessing().equals(NAK_DISCARD_SYNC_CALLOUT_REQUEST_CONTINUE_RESUMETPIPE)))	// Continue Error (acknowledge request and continue resume TPIPE)
					&&
					(myTmInteractionImpl.getNakReasonCode() != 0)) {											// If the NAK reason code is defined
				this.setIrmF0((byte) 16);		// Add bit to F0 for extended NAK reason code
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('R');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			// RESUMETPIPE ORs the processing option into F5 (already zeroed above) and the
			// retrieval type into F0.
			setIrmF5(myTmInteractionImpl.getResumeTpipeProcessing());
			setIrmF0(myTmInteractionImpl.getResumeTpipeRetrievalType());

		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLY)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('S');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR)) {			//  SEND only WITH Normal Error Response Option
			if (myTmInteractionImpl.updateIrmInteractionType) {						// If not set to something else already
				setIrmF4('J');
				myTmInteractionImpl.updateIrmInteractionType = false;					// Don't need to process this again
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('S');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			// Ordered delivery sends the same 'S' letter as SENDONLY and is told apart only by F3
			// bit 16.
			setIrmF3((byte) 16);
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDRECV) || interTypeDesc.equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)) {
			if (myTmInteractionImpl.updateIrmInteractionType) {
				// SENDRECV and type-2 commands send a blank F4.
				setIrmF4(' ');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE)) {
			irmF0 = 0;	// Clear F0 because callout requests and callout responses can be interleaved.
			// The architecture level is forced to 5 for callout responses, whatever the
			// interaction requested.
			setIrmArch((byte)5);
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('M');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			// An error callout response gets F0 bit 16 when a reason code is given and bit 32 when
			// it is not; a normal response leaves F0 at zero.
			if (myTmInteractionImpl.getCalloutResponseMessageType().equals(CALLOUT_ERROR_MESSAGE)) {	// If callout request is NAKd, irmF0 may be specified.
				if (myTmInteractionImpl.getNakReasonCode() != 0) {						// If the NAK reason code is defined
					this.setIrmF0((byte) 16);		// Add bit to F0 for extended NAK reason code
				} else {
					this.setIrmF0((byte) 32);
				}
			}
		} else if (interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE)) {
			irmF0 = 0;	// Clear F0 because callout requests and callout responses can be interleaved.
			setIrmArch((byte)5);
			if (myTmInteractionImpl.updateIrmInteractionType) {
				setIrmF4('L');
				myTmInteractionImpl.updateIrmInteractionType = false;
			}
			if (myTmInteractionImpl.getCalloutResponseMessageType().equals(CALLOUT_ERROR_MESSAGE)) {	// If callout request is NAKd, irmF0  may be specified.
				if (myTmInteractionImpl.getNakReasonCode() != 0) {					// If the NAK reason code is defined
					this.setIrmF0((byte) 16);		// Add bit to F0 for extended NAK reason code
				} else {
					this.setIrmF0((byte) 32);
				}
			}
		} else {
			// The list of valid values is fetched on a best-effort basis; if it cannot be loaded,
			// the error still names the bad description.
			String validInteractionTypeDescription = "";
	  		try {
				validInteractionTypeDescription = ImsConnectErrorMessage.getString("VALID_PROPERTY_VALUE_INTERACTIONTYPEDESCRIPTION");
	  		} catch (Exception e) {
	  			// Keep the empty list of valid values
	  		}
	  		String errMsg = ImsConnectErrorMessage.getString( "HWS0030E", new Object[] {"interactionTypeDescription", interTypeDesc, validInteractionTypeDescription} );
	  		ImsConnectApiException e = new ImsConnectApiException( "HWS0030E", errMsg );
	  		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception thrown in InputMessage.setTMInteractionProperties(): ["+e.getMessage()+"]+");}
	  		// An unknown description aborts here, before the trancode, names and data flags are
	  		// copied, so those keep their earlier values.
	  		throw e;
		}
		if (myTmInteractionImpl.updateIrmTrancode) {
			// These four types always get a blank header trancode, even when the interaction has a
			// trancode set.
			if (interTypeDesc.equals(INTERACTION_TYPE_DESC_RESUMETPIPE) ||
				interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE) ||
				interTypeDesc.equals(INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE) ||
				interTypeDesc.equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)) {
				setIrmTrancode("        ");			// Blank the trancode
			} else {
				setIrmTrancode(myTmInteractionImpl.getTrancode());
			}
			myTmInteractionImpl.updateIrmTrancode = false;
		}

		if (myTmInteractionImpl.updateIrmDestId) {
			setIrmDestId(myTmInteractionImpl.getImsDatastoreName());
			myTmInteractionImpl.updateIrmDestId = false;
		}
		if (myTmInteractionImpl.updateIrmLTerm) {
			setIrmLTerm(myTmInteractionImpl.getLtermOverrideName());
			myTmInteractionImpl.updateIrmLTerm = false;
		}
		if (myTmInteractionImpl.updateIrmRacfUserId) {
			setIrmRacfUserId(myTmInteractionImpl.getRacfUserId());
			myTmInteractionImpl.updateIrmRacfUserId = false;
		}
		if (myTmInteractionImpl.updateIrmRacfGroupName) {
			setIrmRacfGroupName(myTmInteractionImpl.getRacfGroupName());
			myTmInteractionImpl.updateIrmRacfGroupName = false;
		}
		if (myTmInteractionImpl.updateIrmRacfPassword) {
			setIrmRacfPassword(myTmInteractionImpl.getRacfPassword());
			myTmInteractionImpl.updateIrmRacfPassword = false;
		}
		if (myTmInteractionImpl.updateIrmRacfApplName) {
			setIrmRacfApplName(myTmInteractionImpl.getRacfApplName());
			myTmInteractionImpl.updateIrmRacfApplName = false;
		}

		if (myTmInteractionImpl.updateIrmRerouteName) {
			// If its a RESUMETPIPE then the RerouteName comes from AlternateClientId
			if (!interTypeDesc.equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) {
				setIrmRerouteName(myTmInteractionImpl.getRerouteName());
			} else {
				// For RESUMETPIPE the reroute field carries the alternate client id, padded to
				// eight characters like any other name.
				setIrmRerouteName(myTmInteractionImpl.getResumeTpipeAlternateClientId());
			}
			myTmInteractionImpl.updateIrmRerouteName = false;
		}

		if (myTmInteractionImpl.updateIrmTagAdapter) {
			// Tag adapter and tag map are always reset to blanks when flagged; no value is ever
			// taken from the interaction.
			setIrmTagAdapter("        ");
			myTmInteractionImpl.updateIrmTagAdapter = false;
		}
		if (myTmInteractionImpl.updateIrmTagMap) {
			setIrmTagMap("        ");
			myTmInteractionImpl.updateIrmTagMap = false;
		}
		if (myTmInteractionImpl.updateIrmInputModName) {
			setIrmInputModName(myTmInteractionImpl.getInputModName());
			myTmInteractionImpl.updateIrmInputModName = false;
		}

		// Unlike the flagged fields, the correlator token and the segment mode are copied on every
		// call.
		setIrmCorelatorToken(myTmInteractionImpl.getCorrelatorToken());
		setInputMessageDataSegmentsIncludeLlzzAndTrancode(myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode());

		// Handle the TRANCODE in data
		if (interTypeDesc.equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)) {
			// Type-2 commands get a blank trancode in data here;
			// setType2CommandInteractionProperties, called right after this method, replaces it
			// with an empty one.
			setTrancodeInData("        ");
		} else if (myTmInteractionImpl.updateIrmTrancodeInData) {
			setTrancodeInData(myTmInteractionImpl.getTrancode());
			myTmInteractionImpl.updateIrmTrancodeInData = false;
		}

		// Set the internal flag so that the InputMessage 'knows' if it's in a conversation
		setInConversation(myTmInteractionImpl.testInConversation());

		// Set the internal flag to allow transaction properties to be set in the IRM
		setTmInteractionPropertiesAlreadySet(true);

		// ORed rather than assigned, so a pending data change from the segment methods is not lost
		// when the interaction itself asks for no rebuild.
		rebuildData |= myTmInteractionImpl.isRebuildMessage();

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
			if (getImsConnectCodepage() != null) 									{logger.finer("     InputMessage.imsConnectCodepage set to ["+ getImsConnectCodepage() + "]");}
			if (getIrmId() != null) 													{logger.finer("     InputMessage.irmId set to ["+ new String(getIrmId(), getImsConnectCodepage()) + "]");}
			logger.finer("     InputMessage.TmInteractionImpl.responseIncludesLlll internally set to ["+ myTmInteractionImpl.isResponseIncludesLlll() + "]");
			logger.finer("     InputMessage.irmNakReasonCode set to ["+ getIrmNakReasonCode() + "]");
			logger.finer("     InputMessage.irmResWord set to ["+ getIrmResWord() + "]");
			logger.finer("     InputMessage.irmTimer set to ["+ getIrmTimer() + "]");
			logger.finer("     InputMessage.irmEncodingSchema set to ["+ getIrmEncodingSchema() + "]");
			logger.finer("     InputMessage.irmF0 set to ["+ getIrmF0() + "]");
			logger.finer("     InputMessage.irmF1 set to ["+ getIrmF1() + "]");
			logger.finer("     InputMessage.irmF2 set to ["+ getIrmF2() + "]");
			logger.finer("     InputMessage.irmF3 set to ["+ getIrmF3() + "]");
			byte[] tmpByteArray = new byte[1];
			String outStr = null;
			tmpByteArray[0] = (byte)getIrmF4();
			if (tmpByteArray != null) outStr = new String(tmpByteArray, imsConnectCodepage);
			logger.finer("     InputMessage.irmF4 set to ["+ outStr + "]");
			logger.finer("     InputMessage.irmF5 set to ["+ getIrmF5() + "]");
			if (getIrmTrancode() != null)		 										{logger.finer("     InputMessage.irmTrancode set to ["+ new String(getIrmTrancode(), getImsConnectCodepage()) + "]");}
			if (getIrmDestId() != null)												{logger.finer("     InputMessage.irmDestId set to ["+ new String(getIrmDestId(), getImsConnectCodepage()) + "]");}
			if (getIrmLTerm() != null)												{logger.finer("     InputMessage.irmLTerm set to ["+ new String(getIrmLTerm(), getImsConnectCodepage()) + "]");}
			if (getIrmRacfUserId() != null)	 										{logger.finer("     InputMessage.irmRacfUserId set to ["+ new String(getIrmRacfUserId(), getImsConnectCodepage()) + "]");}
			if (getIrmRacfGroupName() != null)	 									{logger.finer("     InputMessage.irmRacfGroupName set to ["+ new String(getIrmRacfGroupName(), getImsConnectCodepage()) + "]");}
			// The password is never traced; a fixed mask is logged in its place.
			if (getIrmRacfPassword() != null)	 									{logger.finer("     InputMessage.irmRacfPassword set to ["+ new String("********") + "]");}
			if (getIrmRacfApplName() != null)	 									{logger.finer("     InputMessage.irmRacfApplName set to ["+ new String(getIrmRacfApplName(), getImsConnectCodepage()) + "]");}
			if (getIrmRerouteName() != null)											{logger.finer("     InputMessage.irmRerouteName set to ["+ new String(getIrmRerouteName(), getImsConnectCodepage()) + "]");}
			if (getIrmTagAdapter() != null)											{logger.finer("     InputMessage.irmTagAdapter set to ["+ new String(getIrmTagAdapter(), getImsConnectCodepage()) + "]");}
			if (getIrmTagMap() != null)												{logger.finer("     InputMessage.irmTagMap set to ["+ new String(getIrmTagMap(), getImsConnectCodepage()) + "]");}
			if (getIrmInputModName() != null)										{logger.finer("     InputMessage.irmInputModName set to ["+ new String(getIrmInputModName(), getImsConnectCodepage()) + "]");}
			// Logged as hex because the token is binary rather than text.
			if (getIrmCorelatorToken() != null)										{logger.finer("     InputMessage.irmCorelatorToken set to ["+ bytesToHexString(getIrmCorelatorToken()) + "] in Hex");}
			logger.finer("     InputMessage.inputMessageDataSegmentsIncludeLlzzAndTrancode set to ["+ isInputMessageDataSegmentsIncludeLlzzAndTrancode() + "]");

			if (getTrancodeInData() != null)										{logger.finer("     InputMessage.trancodeInData set to ["+ new String(getTrancodeInData(), getImsConnectCodepage()) + "]");}
			logger.finer("     InputMessage.inConversation set to ["+ myTmInteractionImpl.testInConversation() + "]");


			logger.finer("     InputMessage.rebuildData set to ["+ rebuildData + "]");
		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.setTMInteractionProperties()");}
	}

	public void setType2CommandInteractionProperties() throws ImsConnectApiException {

		// Set the trancode-related properties for a type-2 command
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> InputMessage.setType2CommandInteractionProperties()");}

		setIrmTrancode("        ");
		// An empty trancode makes trancodeInDataLength 0 in buildDataByteArray, so command
		// segments carry only their generated LLZZ.
		setTrancodeInData("");
		// Only this object's flag is cleared; buildDataByteArray and buildInputMessageByteArray
		// read the interaction's own conversation state.
		setInConversation(false);

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
			logger.finer("     InputMessage.irmTrancode set to [        ]");
			logger.finer("     InputMessage.trancodeInData set to []");
			logger.finer("     InputMessage.inConversation set to [false]");
		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.setType2CommandInteractionProperties()");}
	}


	/**
	 * Flattens inputData into data, but only while rebuildData is set. Interaction types that
	 * carry no data get data set to null instead.
	 */
	public void buildDataByteArray() {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) { logger.finer("--> InputMessage.buildDataByteArray()"); }

		// For some interactions, input "data" may be specified but is not used
		if (rebuildData) {
			// Any type outside this list sends no data, so data is cleared even when segments are
			// held.
			if  	  (!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDRECV) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND) &&
					!myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)) {

				data = null;						// This "resets" the data as appropriate for the interaction type
				// rebuildData stays true, so a later data-bearing interaction still rebuilds from
				// the held segments.
				rebuildData = true;
			} else {

		    	// Build the data byte array from the input data segments

		    	i = 0;
		    	bytesCopied = 0;
		    	// Sized from numberOfSegments, which the segment methods keep equal to
		    	// inputData.size().
		    	segmentLengths = new int[numberOfSegments];
		    	messageLength = 0;

		    	// Allocate the appropriate amount of storage..
		    	if (inputMessageDataSegmentsIncludeLlzzAndTrancode) {

		    		// The "data" has an LLZZ at the front of each segment and has the trancode for the first segment

		    		while (i < numberOfSegments) {

		    			// Fill the segment length array with the lengths of the original (and, so, full length) buffer segments
				    	segmentLengths[i] = inputData.get(i).length;						// segmentLengths[i] also used as arg in System.arraycopy() below

				    	// In pass-through mode each segment already holds its LLZZ (and the first
				    	// its trancode), so lengths are summed as they are. Example: segments of
				    	// 10 and 6 bytes give a 16-byte data array.
				    	messageLength += segmentLengths[i++];								// Add the segment length to the overall message length;
		    		}

			    	// Now copy the buffer segments into the "full length" byte array storage
				    data = new byte[messageLength];

					// Segments are copied back to back with no bytes added.
					i = 0;
					while (i < numberOfSegments) {

				        // copy the segment into its final location
				        System.arraycopy(inputData.get(i), 0, data, bytesCopied, segmentLengths[i]);
				        bytesCopied += segmentLengths[i++];											// update the bytes copied so far
					}

		    	} else {

		    		// The segments have no LLZZ or trancode, so an LLZZ is created for every segment
		    		// and the trancode is added to the first segment

		    		// Work out whether to include the trancode
		    		trancodeInDataLength = ((myTmInteractionImpl.testInConversation())?0:trancodeInData.length);

		    		// Each segment grows by 4 for the generated LLZZ, and the first also by the
		    		// trancode length, which is 0 in a conversation. Example: an 8-byte trancode
		    		// with 5- and 3-byte segments gives lengths 17 and 7, so messageLength is 24.
		    		while (i < numberOfSegments) {

			    		// 4 - Length of LLZZ part of input message segment
				    	segmentLengths[i] = (4 + (inputData.get(i)).length);				// segmentLengths[i] also used as arg in System.arraycopy() below

				    	// The first segment carries the trancode
				    	if ((i == 0) && !myTmInteractionImpl.isInConversation()) {

					    	// Add the length of the first segment with the trancode "added" to it
					    	segmentLengths[i] += trancodeInDataLength;
				    	}

				    	messageLength += segmentLengths[i++];								// Add the segment length to the overall message length;
		    		}

			    	// Now copy the buffer segments into the "full length" byte array storage
				    data = new byte[messageLength];

				    i = 0;
				    while (i < numberOfSegments) {

				    	// create the LLZZ to put into the full length byte array
						byte[] llzzBytes = createLlzzByteArrayFromLlValue(segmentLengths[i]);
				    	// The LL written covers the LLZZ itself, the trancode in the first
				    	// segment, and the data. Example: a first-segment length of 17 becomes 00
				    	// 11 00 00; callout responses get a four-byte length instead.
				    	System.arraycopy(llzzBytes, 0, data, bytesCopied, 4);

				    	// Update bytes copied
				        bytesCopied += 4;

				        // The first segment's payload length is found by subtracting the 4 LLZZ
				        // bytes and the trancode length added in the sizing loop.
				        if (i == 0) {

					        // copy the trancode into the full length byte array
					        System.arraycopy(trancodeInData, 0, data, bytesCopied, trancodeInDataLength);

					        // Update bytes copied
					        bytesCopied += trancodeInDataLength;

					        // copy the segment into the final location
					        System.arraycopy(inputData.get(i), 0, data, bytesCopied, segmentLengths[i] - 4 - trancodeInDataLength);

					        // Update bytes copied
					        bytesCopied += (segmentLengths[i++] - 4 - trancodeInDataLength);

				        } else {

					        // copy the segment into the final location
					        System.arraycopy(inputData.get(i), 0, data, bytesCopied, segmentLengths[i] - 4);

					        // Update bytes copied
					        bytesCopied += (segmentLengths[i++] - 4);
				        }
				    }
		    	}
		    	// Cleared only after a data-bearing type has been flattened, so segment changes
		    	// made after this point trigger the next rebuild.
		    	rebuildData = false;
			}

		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.buildDataByteArray()");}
	}

	public byte[] buildInputMessageByteArray(boolean aSuppressLogging) throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) { logger.finer("--> InputMessage.buildInputMessageByteArray(boolean)"); }

		// If we're in a conversation and commitMode is CM0 change it to CM1
		if	(myTmInteractionImpl.testInConversation() && (myTmInteractionImpl.getCommitMode() == 64)) {
	        myTmInteractionImpl.setCommitMode((byte)32);

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
				logger.finest("   TmInteractionImpl.execute() - Commit mode changed internally from CM0 to CM1 for conversational interaction");
				logger.finest("                                 Conversational interactions are only supported with Commit Mode 1");
			}
		} else if (
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK)) ||
				 (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY))) {

			// Send-only, resume and callout types force commit mode 32 to 64. The change is
			// written back to the interaction and stays in effect for later executions.
			if (myTmInteractionImpl.getCommitMode() == 32) {
				myTmInteractionImpl.setCommitMode((byte)64);

				if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
					logger.finest("   TmInteractionImpl.execute() - Commit mode changed internally from CM1 to CM0 for interaction type " + myTmInteractionImpl.getInteractionTypeDescription());
					logger.finest("                                 Interaction type " + myTmInteractionImpl.getInteractionTypeDescription() + " is only supported with Commit Mode 0");
				}
			}
		}

		// also sync level none is only allowed with cm1
		if	(myTmInteractionImpl.getCommitMode() == 64
			&& (myTmInteractionImpl.getSyncLevel() == 0)) {
	        // The new sync level is also written back to the interaction, so
	        // setTmInteractionProperties below ORs it into F3.
	        myTmInteractionImpl.setSyncLevel((byte)1);

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
				logger.finest("   TmInteractionImpl.execute() - Sync Level changed internally from SYNC_LEVEL_NONE to SYNC_LEVEL_CONFIRM");
				logger.finest("                                 Commit Mode 0 is only supported with Sync Level CONFIRM");
			}
		}

		// Nothing is rebuilt unless the interaction or the data asks for it; the previous message
		// array is then returned as it is, or null if no build has run yet.
		if ((myTmInteractionImpl.rebuildMessage) || (rebuildData)) {
			// Set the InputMessage IRM values from the TM Interaction
			setConnectionProperties((ConnectionImpl)myTmInteractionImpl.getMyConnection());

			// Order matters: the header properties come first so the codepage and trancodeInData
			// are current before the data is flattened.
			setTmInteractionProperties();

			if (getMyTmInteractionImpl().getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)) {
				setType2CommandInteractionProperties();
			}

			boolean addDataToMessageBuilt = true;

			// Build the "data" part of the message
			buildDataByteArray();
			// Types that carry no data leave data null, and the message then has only the header
			// and the end marker.
			if (data == null) {
				addDataToMessageBuilt = false;
			}

			// Fixed header length. With a passphrase, 16 bytes of extension framing plus the
			// passphrase length are added: a 12-byte passphrase gives 168 + 16 + 12 = 196.
			this.irmLen = 168;
			int variableIrmLen = irmLen;

			if (irmArch >= 5 && isPassphrase) {
				 variableIrmLen += 16;
	            variableIrmLen += irmRacfPassphrase.length;
			}

			// 4 = sizeof(llll)
			setLlll((4 + variableIrmLen) + ((addDataToMessageBuilt)?data.length:0) + InputMessageProperties.MESSAGE_END.length);

			// Make sure the message storage is big enough
			message = new byte[llll];
			// LLLL counts itself, the header, the data and MESSAGE_END. Example: no passphrase, 24
			// data bytes and a four-byte end marker give 4 + 168 + 24 + 4 = 200. ByteBuffer.wrap
			// uses big-endian order by default, so every putInt and putShort below writes its most
			// significant byte first.
			ByteBuffer buf = ByteBuffer.wrap(message);

			// Now build the message
			if  ( (myTmInteractionImpl.testInConversation()) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_ACK)) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_TYPE2_COMMAND)) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_NAK)) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_CANCELTIMER)) ||
				  (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_ENDCONVERSATION)) ) {

				trancodeInDataToBeUsed = anEmptyTrancodeByteArray;
			} else {
				trancodeInDataToBeUsed = trancodeInData;
			}

			// F0 bit 4 is raised only when the extension is written. Otherwise it is cleared, so a
			// bit left from an earlier build does not announce an extension that is absent.
			if (irmArch >= 5 && isPassphrase) {
				setIrmF0((byte)4);
			} else {
				clearExtensionsBit();
			}

			try {
				if ( (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) && (!aSuppressLogging) ) {
					logger.finest("   InputMessage.buildInputMessageByteArray(boolean) - writing LLLL [" + getLlll() + "] to \"dout\" DataOutStream");
				}

				buf.putInt(this.llll);

				// The header length written includes the extension; irmLen itself stays 168.
				buf.putShort((short) variableIrmLen);
		 	    buf.put(irmArch);
			    buf.put(irmF0);
				buf.put(irmId);
				buf.putShort(irmNakReasonCode);
				buf.putShort(irmResWord);
				// F5 and the timer are held as int but written as single bytes, so only their low
				// eight bits are sent.
				buf.put((byte)irmF5);
				buf.put((byte)irmTimer);
				buf.put(irmSocType);
				buf.put(irmEncodingSchema);
				buf.put(getIrmClientId()); // convert back to byte[]
				buf.put(irmF1);
				buf.put(irmF2);
				buf.put(irmF3);
				// Narrowing the char back to a byte restores the single encoded byte that setIrmF4
				// stored.
				buf.put((byte)irmF4);
				buf.put(irmTrancode);
				buf.put(irmDestId);
				buf.put(irmLTerm);
				buf.put(irmRacfUserId);
				buf.put(irmRacfGroupName);
				buf.put(irmRacfPassword);
				buf.put(irmRacfApplName);
				// Later header fields are appended only when irmArch reaches the level tested
				// before each group.
				if (irmArch >= 1) {
					buf.put(irmRerouteName);
				}
				if (irmArch >= 2) {
					buf.put(irmTagAdapter);
					buf.put(irmTagMap);
				}
				if (irmArch >= 3) {
					buf.put(irmInputModname);
					buf.put(irmCorelatorToken);
				}
				if (irmArch >= 4) {
					 buf.put(irmSessionToken);
				}
				// The extension follows the session token: offset, F6, a reserved byte, a two-byte
				// LL, two zero ZZ bytes, the identifier and then the passphrase bytes.
				if (irmArch >= 5 && isPassphrase) {
				     buf.put(irmExtensionsOffset);
				     buf.put(irmF6);
				     buf.put(irmReserved1);
				    // LL - the length from field LL to the end of the extensions section
				     int sectionLen = 12+irmRacfPassphrase.length;
				     byte[] lengthArray = {0x00, (byte)sectionLen};
				     buf.put(lengthArray);
				    // ZZ
				     buf.put(LOW_VAL_SINGLE_BYTE_ARRAY);
				     buf.put(LOW_VAL_SINGLE_BYTE_ARRAY);

				     // The extension identifier is encoded in the current codepage like the other
				     // text fields.
				     buf.put(PASSPHRASE_EXTENSION_ID_STR.getBytes(getImsConnectCodepage()));
					 buf.put(irmRacfPassphrase);
				}
			} catch(Exception e1) {
				// Any failure while writing the header, such as a BufferOverflowException or a
				// null field array, is reported as HWS0001E wrapping the underlying message.
				String errMsg = ImsConnectErrorMessage.getString( "HWS0001E", new Object[] {ImsConnectErrorMessage.getString( "MSG_BLD_ERR", new Object[] {ImsConnectErrorMessage.getExceptionMessage(e1)})});
				ImsConnectApiException e = new ImsConnectApiException( "HWS0001E", errMsg );
				if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.buildInputMessageByteArray(boolean): ["+e.getMessage()+"]+");}

				throw e;
			}

			try {
				// Only non-null data is written, so types without data go straight to the end
				// marker.
				if (addDataToMessageBuilt || (data != null)) {
					buf.put(data);
				}

				// Exactly four bytes of MESSAGE_END close the message. The interaction's
				// rebuildMessage flag is cleared only after this, so a failure earlier leaves it
				// set and the next call builds again.
				buf.put(InputMessageProperties.MESSAGE_END, 0, 4);

				// The message has been built, so reset the rebuild flag
				myTmInteractionImpl.rebuildMessage = false;

				if ( (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) && (!aSuppressLogging) ) {

					boolean obfuscatePassword = true;

					// Only used for trace messages
					int passphraseLength = 0;
					if (irmRacfPassphrase != null) passphraseLength = irmRacfPassphrase.length;

					String bufferToSend = myTmInteractionImpl.formatBufferForTracing(message, obfuscatePassword, isPassphrase, passphraseLength);
					String[] bufferToSendStringArray = myTmInteractionImpl.stringToStringArray(bufferToSend);

					String[] interpretedIrm = myTmInteractionImpl.interpretIrm(message);

					logger.finest("   InputMessage.buildInputMessageByteArray(boolean) - Buffer to be sent:");

					int sendBufStringArrayLen = bufferToSendStringArray.length;
					for (int i = 0; i < sendBufStringArrayLen; i++) {
						logger.finest(bufferToSendStringArray[i]);
					}

					for (int i = 0; i < interpretedIrm.length; i++) {
						logger.finest(interpretedIrm[i]);
					}
				}

			} catch (UnsupportedEncodingException usee) {
				// An UnsupportedEncodingException raised while formatting the trace is reported as
				// HWS0017E naming the codepage.
				String errMsg =  ImsConnectErrorMessage.getString( "HWS0017E", new Object[] {"input request message", imsConnectCodepage} );
				ImsConnectApiException e = new ImsConnectApiException( "HWS0017E", errMsg );
				if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.buildInputMessageByteArray(boolean): ["+e.getMessage()+"]+");}

				throw e;
			} catch(Exception e1) {
				// Any other failure while writing data, the end marker or trace lines becomes
				// HWS0001E.
				String errMsg = ImsConnectErrorMessage.getString( "HWS0001E", new Object[] {ImsConnectErrorMessage.getString( "MSG_BLD_ERR", new Object[] {ImsConnectErrorMessage.getExceptionMessage(e1)})});
				ImsConnectApiException e = new ImsConnectApiException( "HWS0001E", errMsg );
				if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.buildInputMessageByteArray(boolean): ["+e.getMessage()+"]+");}

				throw e;
			}

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- InputMessage.buildInputMessageByteArray(boolean)");}
		}

		return message;
	}

	/**
	 * Pads str with c up to len, encodes it in the named codepage, then decodes those bytes with
	 * the platform default charset. A null str throws NullPointerException from the StringBuffer
	 * constructor.
	 */
	public String padAndConvertString(String str, char c, int len, String codepage) throws ImsConnectApiException {
          // Saved so the HWS0017E message can name the codepage that failed.
          aCodepage = codepage;
          try {
        	  StringBuffer buf = new StringBuffer(str);
        	  if (str.length() < len) {
        		  for (int i = str.length(); i < len; i++) { buf.append(c); }
        	  }
			  return new String(buf.toString().getBytes(codepage));
		  } catch (java.io.UnsupportedEncodingException usee) {
			  String errMsg =  ImsConnectErrorMessage.getString( "HWS0017E", new Object[] {"input request message", aCodepage} );
			  ImsConnectApiException e = new ImsConnectApiException( "HWS0017E", errMsg );
			  if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.padAndConvertString(String, char, int, String): ["+e.getMessage()+"]+");}

			  throw e;
	  	   }
    }

	@Override
	public String padString(String str, char c, int len) {
		// Returns str unchanged when it already has len or more characters (there is no
		// truncation), and len copies of c for a null str. Example: padString("AB", ' ', 8) gives
		// "AB" followed by six spaces.
		int strLen = 0;
		if (str != null) strLen = str.length();
		if (strLen < len) {
			StringBuilder buf;
			if (str != null) {
				buf = new StringBuilder(len);
				buf.append(str);
			} else {
				buf = new StringBuilder();
			}
			for (int i = strLen; i < len; i++) { buf.append(c); }
			return buf.toString();
		} else return str;
	}

	// MULTI-BUFFER METHODS

	@Override
	public int getNumberOfSegments() {
		return numberOfSegments;
	}

	@Override
	public byte[] getDataAsByteArray() {

		int i = 0;
		int dataLen = 0;
		// With LLZZ-included segments, the first segment drops its LLZZ and, outside a
		// conversation, as many bytes as the trancode has characters; later segments drop only the
		// 4-byte LLZZ. Example: an 8-character trancode with segments of 20 and 10 bytes gives 8 +
		// 6 = 14 bytes.
		int copyPos = ((isInputMessageDataSegmentsIncludeLlzzAndTrancode())?(4+(myTmInteractionImpl.testInConversation()?0:myTmInteractionImpl.getTrancode().length())):0);
		int savedCopyPos = copyPos;
		int bytesCopied = 0;
		int bytesToCopy = 0;
		// Read from the list itself rather than the numberOfSegments field.
		int numberOfSegments = inputData.size();
		short[] segmentLengths = new short[numberOfSegments];

		while (i < numberOfSegments) {
			segmentLengths[i] = (short)inputData.get(i).length;
			dataLen += (segmentLengths[i++] - copyPos);
			copyPos = 4;						// Later segments only skip the LLZZ
		}

		byte[] inputDataByteArray = new byte[dataLen];
		i = 0;
		copyPos = savedCopyPos;

		while (i < numberOfSegments) {
			// The second pass repeats the offsets of the sizing pass, so the copy fills
			// inputDataByteArray exactly.
			bytesToCopy = segmentLengths[i] - copyPos;
			System.arraycopy(inputData.get(i++), copyPos, inputDataByteArray, bytesCopied, bytesToCopy);
			bytesCopied += bytesToCopy;
			copyPos = 4;						// Later segments only skip the LLZZ
		}

		return inputDataByteArray;
	}

	@Override
	public byte[][] getDataAsArrayOfByteArrays() {

		int dataLen = 0;
		// Same offsets as getDataAsByteArray, but each segment goes into its own array instead of
		// one joined array.
		int copyPos = ((isInputMessageDataSegmentsIncludeLlzzAndTrancode())?(4+(myTmInteractionImpl.testInConversation()?0:myTmInteractionImpl.getTrancode().length())):0);
		int numberOfSegments = inputData.size();
		byte[][] returnArrayOfByteArrays = new byte[numberOfSegments][];

		for (int i = 0; i < numberOfSegments; i++) {

			dataLen = (inputData.get(i)).length;
			returnArrayOfByteArrays[i] = new byte[dataLen - copyPos];
			System.arraycopy(inputData.get(i), copyPos, returnArrayOfByteArrays[i], 0, dataLen - copyPos);
			copyPos = 4;
		}

		return returnArrayOfByteArrays;
	}

	@Override
	public String getDataAsString() throws ImsConnectApiException {

		return new String(getDataAsByteArray(), imsConnectCodepage);
	}

	@Override
	public String[] getDataAsArrayOfStrings() throws ImsConnectApiException {

		int numberOfSegments = inputData.size();
		String[] returnStringArray = new String[numberOfSegments];

		// Each stripped segment is decoded separately with the current codepage.
		byte[][] tmpArrayOfByteArrays = getDataAsArrayOfByteArrays();

		for (int i = 0; i < numberOfSegments; i++) { returnStringArray[i] = new String(tmpArrayOfByteArrays[i], imsConnectCodepage); }

		return returnStringArray;
	}


	@Override
	public byte[] getSegmentAsByteArray(int aSegmentNumber) {

		// Returns the stored segment itself, including any LLZZ, not a copy; a bad index throws
		// IndexOutOfBoundsException.
		return inputData.get(aSegmentNumber);
	}

	@Override
	public String getSegmentAsString(int aSegmentNumber) {

		return new String(inputData.get(aSegmentNumber), imsConnectCodepage);
	}

	@Override
	public void appendSegment(byte[] aSegmentData) {

    	// In pass-through mode the argument may hold several LLZZ segments back to back. Each LL,
    	// read big-endian from two bytes, includes the LLZZ and splits off one entry. Example: a
    	// 6-byte segment followed by a 5-byte one yields entries of 6 and 5 bytes.
    	if (isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {

        	bytesProcessed = 0;								// reset the bytesProcessed for the for nested loop
    		int dataLen = aSegmentData.length;
    		byte[] inputSegment;

    		int numberOfSegments = 0;
    		while (bytesProcessed < dataLen) {

    			int ll = getLlValueFromLlzzBytes(aSegmentData, bytesProcessed);						// Get length of segment from the llzz

    			// Create a new segment
				inputSegment =  new byte[ll];
				System.arraycopy(aSegmentData, bytesProcessed, inputSegment, 0, ll);					// Copy a segment of data to the segment

				inputData.add(inputSegment);															// Copy the segment into the input data arraylist
    			numberOfSegments++;
    			bytesProcessed += ll;																	// Update the bytes processed to skip to the next segment in the data

    		}
    	} else {

        	// The appended segment does not need to be checked in any way, so just add the segment as a Byte array
    		inputData.add(aSegmentData);
    	}

		// Setting the count and rebuildData together keeps buildDataByteArray in step with the
		// list.
		setNumberOfSegments(inputData.size());
		rebuildData = true;
	}

	@Override
	public void appendSegment(String aSegmentData) throws ImsConnectApiException {

    	// The codepage is refreshed from the interaction first. String input is refused with
    	// HWS0035E when segments must carry their own LLZZ and trancode.
    	setImsConnectCodepageStr(myTmInteractionImpl.getImsConnectCodepage());
    	if (myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		String errMsg = ImsConnectErrorMessage.getString( "HWS0035E" );
            ImsConnectApiException e = new ImsConnectApiException( "HWS0035E", errMsg );
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.appendSegment(String). Exception caught was: "+e.getMessage());}

            throw e;
    	}

		byte[] inputSegment = aSegmentData.getBytes(imsConnectCodepage);

		appendSegment(inputSegment);
	}

	@Override
	public void insertSegment(byte[] aSegmentData, int aLocation) {

    	if (isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {

        	bytesProcessed = 0;												// reset the bytesProcessed for the for nested loop
    		int dataLen = aSegmentData.length;
    		byte[] inputSegment;

    		while (bytesProcessed < dataLen) {

    			// Same parsing as appendSegment; aLocation moves forward after each entry, so
    			// segments split from one argument keep their order at the insert point.
    			short ll = (short)getLlValueFromLlzzBytes(aSegmentData, bytesProcessed);								// Get length of segment from the llzz

    			// Copy a segment of data to the segment
				inputSegment =  new byte[ll];
				System.arraycopy(aSegmentData, bytesProcessed, inputSegment, 0, ll);					// Copy a segment of data to the segment
    			inputData.add(aLocation++, inputSegment);												// Copy the segment into the input data arraylist
    			bytesProcessed += ll;																	// Update the bytes processed to skip the segment
    		}

    	} else {

        	// The inserted segment does not need to be checked in any way, so just add the segment as a Byte array
    		inputData.add(aLocation++, aSegmentData);
    	}

		setNumberOfSegments(inputData.size());
		rebuildData = true;
	}

	@Override
	public void insertSegment(String aSegmentData, int aLocation) throws ImsConnectApiException {

    	setImsConnectCodepageStr(myTmInteractionImpl.getImsConnectCodepage());
    	if (myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		String errMsg = ImsConnectErrorMessage.getString( "HWS0035E" );
            ImsConnectApiException e = new ImsConnectApiException( "HWS0035E", errMsg );
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.insertSegment(String, int). Exception caught was: "+e.getMessage());}

            throw e;
    	}

    	insertSegment(aSegmentData.getBytes(imsConnectCodepage), aLocation);
	}

	@Override
	public void changeSegment(byte[] aSegmentData, int aLocation) {

		bytesProcessed = 0;
		int dataLen = aSegmentData.length;
		byte[] inputSegment;

		int numberOfSegments = 0;

		// The old segment is removed before the new data is parsed, so in pass-through mode one
		// entry may be replaced by several entries starting at the same index.
		inputData.remove(aLocation);

    	if (isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		while (bytesProcessed < dataLen) {

    			int ll = getLlValueFromLlzzBytes(aSegmentData, bytesProcessed);

				inputSegment =  new byte[ll];
				System.arraycopy(aSegmentData, bytesProcessed, inputSegment, 0, ll);
				inputData.add(aLocation++, inputSegment);													// Add the segment into the input data arraylist

    			numberOfSegments++;
    			bytesProcessed += ll;
    		}
    	} else {
    		inputData.add(aLocation, aSegmentData);															// Add the segment into the input data arraylist
    	}

		setNumberOfSegments(inputData.size());
		rebuildData = true;
	}

	@Override
	public void changeSegment(String aSegmentData, int aLocation) throws ImsConnectApiException {

    	setImsConnectCodepageStr(myTmInteractionImpl.getImsConnectCodepage());
    	if (myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		String errMsg = ImsConnectErrorMessage.getString( "HWS0035E" );
            ImsConnectApiException e = new ImsConnectApiException( "HWS0035E", errMsg );
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.changeSegment(String, int). Exception caught was: "+e.getMessage());}

            throw e;
    	}
		byte[] inputSegment = aSegmentData.getBytes(imsConnectCodepage);
    	changeSegment(inputSegment, aLocation);
	}

	@Override
	public void setInputMessageData(byte[] anInputDataByteArray) throws ImsConnectApiException {

		bytesProcessed = 0;
		int dataLen = 0;

		// A null array leaves the existing segments and rebuildData untouched.
		if (anInputDataByteArray != null) {
			dataLen = anInputDataByteArray.length;
			// The segment mode is copied from the interaction on each call, so parsing below
			// follows the interaction's current setting.
			setInputMessageDataSegmentsIncludeLlzzAndTrancode(myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode());

			byte[] tmpInputSegment;

            // Empty the inputData
            inputData.clear();

            if (isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {

	    		numberOfSegments = 0;
	    		while (bytesProcessed < dataLen) {

	    			int ll = getLlValueFromLlzzBytes(anInputDataByteArray, bytesProcessed);

	    			// The LL must be between 4 and 32767
	    			if ((ll >= 4) && (ll <= 32767)) {
		    			tmpInputSegment =  new byte[ll];
		    			System.arraycopy(anInputDataByteArray, bytesProcessed, tmpInputSegment, 0, ll);		// Copy a segment of data to the segment
		    			inputData.add(tmpInputSegment);														// Add the segment into the input data arraylist
		    			numberOfSegments++;
		    			bytesProcessed += ll;
	    			} else {
	    				// The call fails on the first LL outside 4..32767. Segments parsed before
	    				// it remain in inputData, and numberOfSegments matches them.
	    				String errMsg = ImsConnectErrorMessage.getString( "HWS0036E", new Object[] {Integer.valueOf(ll)} );
	    	            ImsConnectApiException e = new ImsConnectApiException( "HWS0036E", errMsg );
	    	            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessageImpl.setInputMessageData(byte[]). Exception caught was: "+e.getMessage());}

	    	            throw e;
	    			}
	    		}

	    	} else {
	        	// The data does not need to be checked in any way, so just add the data as the one segment
		        inputData.add(anInputDataByteArray);
	    		// Raw data becomes a single segment; buildDataByteArray later adds its LLZZ and
	    		// the trancode.
	    		numberOfSegments = 1;
	    	}

			rebuildData = true;
        }

	}

	@Override
	public void setInputMessageData(byte[][] anInputData2DByteArray) throws ImsConnectApiException {

		// Empty segments are skipped; all others must have a length between 4 and 32767
		int numberOfSegments = anInputData2DByteArray.length;
		int numberOfSegmentsProcessed = 0;
		int inputData2DByteArraySegmentLen = 0;
		setInputMessageDataSegmentsIncludeLlzzAndTrancode(myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode());

        // Empty the inputData
        inputData.clear();

        for (int i = 0; i < numberOfSegments; i++) {

        	inputData2DByteArraySegmentLen = anInputData2DByteArray[i].length;
        	if (inputData2DByteArraySegmentLen > 0) {
        		// Cast to short, so a length above 32767 wraps negative and fails the check.
        		// Example: 40000 becomes -25536 and raises HWS0036E.
        		short segLen = (short)anInputData2DByteArray[i].length;

    			if ((segLen >= 4) && (segLen <= 32767)) {
        			// Stored by reference. Unlike the byte[] version, each array becomes one
        			// segment as given, with no LLZZ parsing.
        			inputData.add(anInputData2DByteArray[i]);													// Add the segment into the input data arraylist
        			numberOfSegmentsProcessed++;
    			} else {
    				String errMsg = ImsConnectErrorMessage.getString( "HWS0036E", new Object[] {Short.valueOf(segLen)} );
    	            ImsConnectApiException e = new ImsConnectApiException( "HWS0036E", errMsg );
    	            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessageImpl.setInputMessageData(byte[][]). Exception caught was: "+e.getMessage());}

    	            throw e;
    			}
        	}
        }

		setNumberOfSegments(numberOfSegmentsProcessed);
		rebuildData = true;
	}

	@Override
	public void setInputMessageData(String anInputDataString) throws ImsConnectApiException {

    	// The codepage is refreshed from the interaction before the string is encoded.
    	setImsConnectCodepageStr(myTmInteractionImpl.getImsConnectCodepage());
    	if (myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		String errMsg = ImsConnectErrorMessage.getString( "HWS0035E" );
            ImsConnectApiException e = new ImsConnectApiException( "HWS0035E", errMsg );
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.setInputMessageData(String). Exception caught was: "+e.getMessage());}

            throw e;
    	}
		setInputMessageData(anInputDataString.getBytes(imsConnectCodepage));
	}

	@Override
	public void setInputMessageData(String[] anInputDataStringArray) throws ImsConnectApiException {

		int numberOfSegments = anInputDataStringArray.length;
		byte[][] inData2DByteArray = new byte[numberOfSegments][];

    	// Unlike the single-String version, the codepage is not refreshed here; encoding uses
    	// whatever imsConnectCodepage already holds.
    	if (myTmInteractionImpl.isInputMessageDataSegmentsIncludeLlzzAndTrancode()) {
    		String errMsg = ImsConnectErrorMessage.getString( "HWS0035E" );
            ImsConnectApiException e = new ImsConnectApiException( "HWS0035E", errMsg );
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.setInputMessageData(String[]). Exception caught was: "+e.getMessage());}

            throw e;
    	}

   		for (int i = 0; i < numberOfSegments; i++) {
    		inData2DByteArray[i] = anInputDataStringArray[i].getBytes(imsConnectCodepage);
    	}

        setInputMessageData(inData2DByteArray);
	}

	public byte[] getData() {
		// Returns the array itself, which copyInputMessage relies on to share data.
		return data;
	}

	public void setData(byte[] aByteArray) {

		// If an SENDRECV/SENDONLY/SENDONLYACK/SENDONLYXCFORDDLV is being processed while in a
		// conversation, remove the trancode - in this way the data will only have the one copy
		// of the trancode, which will help with multi-segment (buffer) messages
		if  (
			(aByteArray != null) && (myTmInteractionImpl.isInConversation()) && (!isTranRemoved()) &&
		    ((myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDRECV)) ||
		    (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY)) ||
		    (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK)) ||
		    (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)))
		    )	{

			int trancodeLen = 0;
			if (trancodeInData != null) {
				trancodeLen = trancodeInData.length;
			}

			// The result is the input minus the trancode: a 4-byte LLZZ is rebuilt with the
			// shorter length, then the bytes after the old LLZZ and trancode are copied. Example:
			// 20 bytes with an 8-byte trancode give 12 bytes with LL 12.
			int tmpByteArrayLen = aByteArray.length - trancodeLen;
			byte[] tmpByteArray = new byte[tmpByteArrayLen];

			// Create the LLZZ
			System.arraycopy(createLlzzByteArrayFromLlValue(tmpByteArrayLen), 0, tmpByteArray, 0, 4);

			// Copy the data starting after the trancode in the doAction() data
			System.arraycopy(aByteArray, (4 + trancodeLen), tmpByteArray, 4, (tmpByteArrayLen - 4));

		    // Set the data as the copy...
			data = tmpByteArray;

			// ..and set the flag so as not to "copy" the data multiple times
			setTranRemoved(true);

		} else {
			data = aByteArray;
		}
		// Every setData call marks the TM properties as not yet applied.
		setTmInteractionPropertiesAlreadySet(false);
	}

	// GETTERS AND SETTERS

	public Charset getImsConnectCodepage() {
		return imsConnectCodepage;
	}

	/**
	 * Compared by reference, so an equal but distinct Charset instance still replaces the field
	 * and raises rebuildData.
	 */
	protected void setImsConnectCodepage(Charset anImsConnectCodepage) {
		// The set-method will do nothing for a null parm or if its the same as the existing value.
		if ((imsConnectCodepage != anImsConnectCodepage) && (anImsConnectCodepage != null)) {
			imsConnectCodepage = anImsConnectCodepage;
			rebuildData = true;
		}
	}

    protected void setImsConnectCodepageStr(String anImsConnectCodepage) {
        // Charset.forName throws IllegalArgumentException for a null name and an unchecked charset
        // exception for an unknown one.
        setImsConnectCodepage(Charset.forName(anImsConnectCodepage));
	}

	protected boolean isInConversation() {
		return inConversation;
	}

	protected void setInConversation(boolean inConversation) {
		this.inConversation = inConversation;
	}

	@Override
	public boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
		return inputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	@Override
	public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(boolean anInputMessageDataSegmentsIncludeLlzzAndTrancode) {
		this.inputMessageDataSegmentsIncludeLlzzAndTrancode = anInputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	private byte getIrmArch() {
		return this.irmArch;
	}

	private void setIrmArch(byte aArch) {
		irmArch = aArch;
	}

	private byte[] getIrmClientId() {
		// Re-encoded on each call so the bytes always follow the current codepage.
		irmClientId = irmClientIdStr.getBytes(imsConnectCodepage);
		return irmClientId;
	}

	private String getIrmClientIdStr() {
		return irmClientIdStr;
	}

	private void setIrmClientId(String aClientId) {
		irmClientIdStr = padString(aClientId, ' ', 8);
	}

	private byte[] getIrmDestId() {
		return irmDestId;
	}

	private void setIrmDestId(String aDestId) throws ImsConnectApiException {
		String anIrmDestId = padString(aDestId, ' ', 8);
		irmDestId = anIrmDestId.getBytes(imsConnectCodepage);
	}

	private byte getIrmEncodingSchema() {
		return irmEncodingSchema;
	}

	private void setIrmEncodingSchema(byte aEncodingSchema) {
		irmEncodingSchema = aEncodingSchema;
	}

	private byte getIrmF0() {
		return irmF0;
	}

	private void setIrmF0(byte aF0) {
		// Use |=, so as not to overwrite any other F0 bits that might already be set
		irmF0 |= aF0;
	}
	private void clearExtensionsBit() {
		// Clears bit value 4 only and leaves the other F0 bits as they are.
		irmF0 &= ~4;
	}

	private byte getIrmF1() {
		return irmF1;
	}

	private void setIrmF1(byte aByte) {
		// Use |=, so as not to overwrite any other F1 bits that might already be set
		irmF1 |= aByte;
	}

	private byte getIrmF2() {
		return irmF2;
	}

	private void setIrmF2(byte aF2) {
		// Assigns instead of ORing, so callers add option bits afterwards with |=.
		irmF2 = aF2;
	}

	private byte getIrmF3() {
		return irmF3;
	}

	private void setIrmF3(byte aF3) {
		// Use |=, so as not to overwrite any other F3 bits that might already be set
		irmF3 |= aF3;
	}

	private char getIrmF4() {
		return irmF4;
	}

	private void setIrmF4(char aChar) throws ImsConnectApiException {
		// Store the first byte of the character in the IMS Connect codepage
		irmF4 =  (char)(new StringBuffer().append(aChar).toString().getBytes(imsConnectCodepage))[0];

	}

	private int getIrmF5() {
		return irmF5;
	}

	private void setIrmF5(int anInt) {
		// Use |=, so as not to overwrite any other F5 bits that might already be set
		irmF5 |= anInt;
	}

	private byte[] getIrmId() {
		return irmId;
	}

	private void setIrmId(String anIrmIdString) throws ImsConnectApiException {
		// The IRM ID is padded to 8 characters
		String anIrmId = null;
		anIrmId = padString(anIrmIdString, ' ', 8);

		// Padding never truncates, so an id longer than eight characters yields more than eight
		// bytes.
		irmId = anIrmId.getBytes(imsConnectCodepage);

	}

	private int getIrmLen() {
		return irmLen;
	}

	private void setIrmLen(int anIrmLen) {
		irmLen = anIrmLen;
	}

	private byte[] getIrmLTerm() {
		return irmLTerm;
	}

	private void setIrmLTerm(String anIrmLTerm) throws ImsConnectApiException {
		// The LTERM name is padded to 8 characters
		String anIrmLTermName = padString(anIrmLTerm, ' ', 8);
		irmLTerm = anIrmLTermName.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmRacfApplName() {
		return irmRacfApplName;
	}

	private void setIrmRacfApplName(String anIrmRacfApplName) throws ImsConnectApiException {
		// Set IRM(RACFAPPLName)
		String aIrmRacfApplName = padString(anIrmRacfApplName, ' ', 8);
		irmRacfApplName = aIrmRacfApplName.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmRacfGroupName() {
		return irmRacfGroupName;
	}

	private void setIrmRacfGroupName(String aRacfGroupName) throws ImsConnectApiException {
		// Set IRM(RACFGROUPNAME)
		String anIrmRacfGroupName = padString(aRacfGroupName, ' ', 8);
		irmRacfGroupName = anIrmRacfGroupName.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmRacfPassphrase() {
		return irmRacfPassphrase;
	}

	private byte[] getIrmRacfPassword() {
		return irmRacfPassword;
	}

	/*
		If the RacfPassword parameter contains more than 8 characters, it is sent as a passphrase
		in the IRM extension and the password field is blanked
	*/
	private void setIrmRacfPassword(String anIrmRacfPassword) throws ImsConnectApiException {
		// More than eight characters switches to the extension: the passphrase keeps its full
		// encoded length and the password field becomes eight blanks. A null argument throws
		// NullPointerException here.
		if (anIrmRacfPassword.length() > 8) {
			isPassphrase = true;
			irmRacfPassphrase = anIrmRacfPassword.getBytes(imsConnectCodepage);
			irmRacfPassword = EIGHT_BYTES_OF_BLANKS;
		} else {
			isPassphrase = false;
			// Set IRM(RACFPASSWORD)
			String anIrmRacfPasswordString = padString(anIrmRacfPassword, ' ', 8);
			irmRacfPassword = anIrmRacfPasswordString.getBytes(imsConnectCodepage);
		}
	}

	private byte[] getIrmRacfUserId() {
		return irmRacfUserId;
	}

	private void setIrmRacfUserId(String anIrmRacfUserId) throws ImsConnectApiException {
		// Set IRM(RACFUSERID)
		String anIrmRacfUserIdString = padString(anIrmRacfUserId, ' ', 8);
		irmRacfUserId = anIrmRacfUserIdString.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmRerouteName() {
		return irmRerouteName;
	}

	private void setIrmRerouteName(String anIrmRerouteName) throws ImsConnectApiException {
		// Set IRM(RerouteName)
		String anIrmRerouteNameString = padString(anIrmRerouteName, ' ', 8);
		irmRerouteName = anIrmRerouteNameString.getBytes(imsConnectCodepage);
	}

	private short getIrmResWord() {
		return irmResWord;
	}

	private void setIrmResWord(short aResWord) {
		irmResWord = aResWord;
	}

	private byte getIrmSocType() {
		return irmSocType;
	}

	private void setIrmSocType(byte aSocType) {
		irmSocType = aSocType;
	}

	private byte[] getIrmTagAdapter() {
		return irmTagAdapter;
	}

	private void setIrmTagAdapter(String anIrmTagAdapter) throws ImsConnectApiException {
		// Set IRM(TAGADAPTER)
		String anIrmTagAdapterString = padString(anIrmTagAdapter, ' ', 8);

		irmTagAdapter = anIrmTagAdapterString.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmTagMap() {
		return irmTagMap;
	}

	private void setIrmTagMap(String anIrmTagMap) throws ImsConnectApiException {
		// Set IRM(TAGMAP)
		String anIrmTagMapString = padString(anIrmTagMap, ' ', 8);

		irmTagMap = anIrmTagMapString.getBytes(imsConnectCodepage);
	}

	private int getIrmTimer() {
		return irmTimer;
	}

	protected void setIrmTimer(int anInt) {
		irmTimer = anInt;
	}

	private byte[] getIrmTrancode() {
		return irmTrancode;
	}

	private void setIrmTrancode(String anIrmTrancode) throws ImsConnectApiException {
		try {
			// Trancodes are padded or truncated to 8 characters
			int irmTrancodeLen = anIrmTrancode.length();
			String anIrmTrancodeString;

			// Trancodes are cut as well as padded. Example: "ABC" becomes "ABC" plus five spaces,
			// and a twelve-character trancode keeps its first eight characters.
			if (irmTrancodeLen < 8)		     { anIrmTrancodeString = padString(anIrmTrancode, ' ', 8); }
			else if (irmTrancodeLen > 8)	 { anIrmTrancodeString = anIrmTrancode.substring(0, 8); }
			else {	 anIrmTrancodeString = anIrmTrancode;
		}
			irmTrancode = anIrmTrancodeString.getBytes(imsConnectCodepage);
		} catch(Exception e1) {
			String errMsg = ImsConnectErrorMessage.getString( "HWS0017E", new Object[] {"input request message", imsConnectCodepage} );
			ImsConnectApiException e = new ImsConnectApiException( "HWS0017E", errMsg );
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.setIrmTrancode(String): ["+ e1.toString() + "]+");}

			throw e;
		}
	}

	@Override
	public int getLlll() {
		return llll;
	}

	private void setLlll(int anLlll) {
		llll = anLlll;
	}

	@Override
	public byte[] getMessage() throws ImsConnectApiException {
		// Call the version of getMessage() that gathers/outputs no trace data
		boolean suppressLogging = true;
		// Builds the message, or returns the cached one, without trace output. It may still change
		// the interaction's commit mode and sync level as a side effect.
		return buildInputMessageByteArray(suppressLogging);
	}

	private TmInteraction getMyTmInteractionImpl() {
		return myTmInteractionImpl;
	}

	protected void setMyTmInteractionImpl(TmInteractionImpl myTMInteractionImpl) {
		this.myTmInteractionImpl = myTMInteractionImpl;
	}

	protected boolean isConnectionPropertiesAlreadySet() {
		return connectionPropertiesAlreadySet;
	}

	protected void setConnectionPropertiesAlreadySet(boolean connectionPropertiesAlreadySet) {
		this.connectionPropertiesAlreadySet = connectionPropertiesAlreadySet;
	}

	protected boolean isTmInteractionPropertiesAlreadySet() {
		return tmInteractionPropertiesAlreadySet;
	}

	protected void setTmInteractionPropertiesAlreadySet(boolean tmInteractionPropertiesAlreadySet) {
		this.tmInteractionPropertiesAlreadySet = tmInteractionPropertiesAlreadySet;
	}

	private byte[] getTrancodeInData() {
		return trancodeInData;
	}

	protected void setTrancodeInData(String aTrancodeInData) throws ImsConnectApiException {
		trancodeInData = aTrancodeInData.getBytes(imsConnectCodepage);
	}

	private void setNumberOfSegments(int numberOfSegments) {
		this.numberOfSegments = numberOfSegments;
	}

	protected boolean isTranRemoved() {
		return tranRemoved;
	}

	protected void setTranRemoved(boolean tranRemoved) {
		this.tranRemoved = tranRemoved;
	}

	@Override
	public String toString() {
		String str = "";
		try {
			boolean logBuffer = false;
    		// toString triggers a build with the same side effects as getMessage; any failure
    		// yields an empty string.
    		byte[] bytes = buildInputMessageByteArray(logBuffer);
            boolean obfuscatePassword = true;
    		str = myTmInteractionImpl.formatBufferForTracing(bytes, obfuscatePassword);
    	} catch (Exception e) {
    		// Do nothing
    	}
    	return str;
    }

	private int getLlValueFromLlzzBytes(byte[] aSegmentData, int llPos) {
		// The LL is held big-endian in the first two bytes of the LLZZ
		int lowOrderLL = new Integer(aSegmentData[llPos+1]);
		lowOrderLL += ((lowOrderLL < 0)?256:0);
		int highOrderLL = new Integer(aSegmentData[llPos]);
		highOrderLL += ((highOrderLL < 0)?256:0);
		highOrderLL *= 256;
		return lowOrderLL + highOrderLL;
	}

	private byte[] createLlzzByteArrayFromLlValue(int anLlValue) {
		// Callout responses use a 4-byte length, all others a 2-byte LL followed by a zero ZZ
		byte[] llzzByteArray = new byte[4];
		if (myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE) ||
		    myTmInteractionImpl.getInteractionTypeDescription().equals(INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE) ) {
			// Example: an LL of 400 gives 00 00 01 90 here, and 01 90 00 00 in the two-byte form
			// below.
			llzzByteArray[0] = (byte)((anLlValue >> 24) & 0xFF);
			llzzByteArray[1] = (byte)((anLlValue >> 16) & 0xFF);
			llzzByteArray[2] = (byte)((anLlValue >> 8) & 0xFF);
			llzzByteArray[3] = (byte)(anLlValue & 0xFF);
		} else {
			llzzByteArray[0] = (byte)((anLlValue >> 8) & 0xFF);
			llzzByteArray[1] = (byte)(anLlValue & 0xFF);
			llzzByteArray[2] = 0;
			llzzByteArray[3] = 0;
		}
		return llzzByteArray;
	}

	/**
	 * getLlllValueFromBytes - reads a big-endian LLLL
	 *
	 */
	private int getLlllValueFromBytes(byte[] aSegmentData) {
		// The first byte keeps its sign, so a first byte of 0x80 or more gives a negative result.
		return (	aSegmentData[0] << 24) +
		          ((aSegmentData[1] & 0xFF) << 16) +
		          ((aSegmentData[2] & 0xFF) << 8) +
		            (aSegmentData[3] & 0xFF);
	}

	/**
	 * createLlllByteArrayFromLlllValue - creates a big-endian LLLL
	 *
	 */
	@SuppressWarnings("unused")
	private byte[] createLlllByteArrayFromLlllValue(int anLlllValue) {
		// Unsigned shifts followed by byte casts keep the low eight bits of each position.
		// Example: 200 gives 00 00 00 C8.
		return new byte[]{	(byte)(anLlllValue >>> 24),
							(byte)(anLlllValue >>> 16),
							(byte)(anLlllValue >>>  8),
							(byte) anLlllValue        };
	}

	private void setIrmCorelatorToken(byte[] acorelatorToken) {
		// Stored by reference; the build writes whatever the array holds at that moment.
		this.irmCorelatorToken = acorelatorToken;
	}

	private byte[] getIrmCorelatorToken() {
		return irmCorelatorToken;
	}

	private void setIrmInputModName(String anInputModName) throws ImsConnectApiException {
		// Set IRM(INPUTMODNAME)
		String anIrmInputModNameString = padString(anInputModName, ' ', 8);
		irmInputModname = anIrmInputModNameString.getBytes(imsConnectCodepage);
	}

	private byte[] getIrmInputModName() {
		return irmInputModname;
	}

	private void setIrmNakReasonCode(short aNakReasonCode) throws ImsConnectApiException {
		// Example: 2500 is accepted, 1999 is rejected with HWS0041E, and 0 means no reason code.
		if (((aNakReasonCode >= 2001) && (aNakReasonCode <= 3000)) || (aNakReasonCode == 0)) {
			irmNakReasonCode = aNakReasonCode;
		} else {
			String errMsg = ImsConnectErrorMessage.getString( "HWS0041E", new Object[] {Short.valueOf(aNakReasonCode), Short.valueOf((short)2001), Short.valueOf((short)3000)} );
	        ImsConnectApiException e = new ImsConnectApiException( "HWS0041E", errMsg );
	        if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception caught in InputMessage.setIrmNakReasonCode(short): ["+e.getMessage()+"]+");}

	        throw e;
		}
	}

	private short getIrmNakReasonCode() {
		return irmNakReasonCode;
	}

	public static String bytesToHexString(byte[] bytes) {
	    // Null or empty input gives an empty string rather than an exception.
	    if (bytes == null || bytes.length == 0) {
	        return "";
	    }

	    StringBuilder sb = new StringBuilder(bytes.length * 2);
	    Formatter formatter = new Formatter(sb);
	    for (byte b : bytes) {
	        // %02x on a byte prints its unsigned value as two lowercase digits, so -1 becomes ff
	        // and 10 becomes 0a.
	        formatter.format("%02x", b);
	    }
	    sb.length();


	    return sb.toString();
	}
}
