/*
 * Parses one IMS Connect response, held in a byte array, at construction and answers questions
 * about it afterwards. parse walks the LLZZ segments once. It fills the status fields from the CSM
 * or RSM, takes the client id and modname from their segments, and records the offset and LL of
 * every other segment. The data getters then copy from the kept array using those records. A
 * response that is too short, whose LLLL disagrees with its length, that has no status message or
 * that has bytes after it fails at construction with HWS0019E, HWS0020E or HWS0018E.
 */
package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectErrorMessage;
import com.ibm.ims.connect.OutputMessage;
import com.ibm.ims.connect.Type2CmdResponse;
import com.ibm.ims.connect.XmlParser;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A response from IMS Connect, parsed. It starts with the LLLL unless the user message exit is
 * *SAMPLE*, followed by LLZZ segments: the output data segments, then optional segments that
 * return a generated client id (*GENCID*) or the MFS modname (*REQMOD*), and last a status message,
 * CSM or RSM. All identifiers are in the IMS Connect codepage.
 *
 * <pre>
 * CSM:  LL=12 | flags | protocol level | "*CSMOKY*"
 *       flags 0x80 ACK/NAK needed, 0x40 asynchronous output available, 0x20 in conversation
 * RSM:  LL=24 | flags | OTMA reason code | "*REQSTS*" | return code(4) | reason code(4) | RACF return code(4)
 *       flags 0x80 OTMA reason code present, 0x40 RACF return code present; with return code 16
 *       (OTMA NAK) the reason code is the OTMA sense code
 * *GENCID*, *REQMOD*:  LL=20 | ZZ | identifier | 8-character value
 * </pre>
 */
public class OutputMessageImpl implements OutputMessage {

	/**
	 * parse accepts a CSM or RSM identifier only in a segment of exactly these sizes.
	 */
	static final int CSM_LEN = 12;
	static final int RSM_LEN = 24;
	static final byte CSM_FLAG_ACK_NAK_NEEDED = (byte) 0x80;
	static final byte CSM_FLAG_ASYNC_OUTPUT_AVAILABLE = 0x40;
	static final byte CSM_FLAG_IN_CONVERSATION = 0x20;
	static final byte RSM_FLAG_OTMA_REASON_CODE = (byte) 0x80;
	static final byte RSM_FLAG_RACF_RETURN_CODE = 0x40;
	/** RSM return code for a NAK from OTMA: the reason code is then the OTMA sense code. */
	static final int RSM_RETCODE_OTMA_NAK = 16;

	private byte[] responseMessage;
	private boolean responseIncludesLlll;
	private Charset codepage;
	private List<int[]> segments = new ArrayList<int[]>();		// {offset, LL} of each data segment

	private boolean rsm = false;
	private boolean ackNakNeeded = false;
	private boolean asyncOutputAvailable = false;
	private boolean inConversation = false;
	private byte protocolLevel = 0;
	/**
	 * These come from the RSM and stay 0 after a CSM.
	 */
	private int imsConnectReturnCode = 0;
	private int imsConnectReasonCode = 0;
	/**
	 * Copied from the reason code only when the return code is RSM_RETCODE_OTMA_NAK.
	 */
	private int otmaSenseCode = 0;
	private byte otmaReasonCode = 0;
	private boolean otmaReasonCodePresent = false;
	private int racfReturnCode = 0;
	private boolean racfReturnCodePresent = false;
	private String returnedClientId = null;
	private String mfsModname = null;

	public OutputMessageImpl(byte[] aResponseMessage, boolean aResponseIncludesLlll, Charset aCodepage) throws ImsConnectApiException {
		responseMessage = aResponseMessage;
		responseIncludesLlll = aResponseIncludesLlll;
		codepage = aCodepage;
		parse();
	}

	private void parse() throws ImsConnectApiException {
		int len = responseMessage.length;
		ByteBuffer buf = ByteBuffer.wrap(responseMessage);
		int pos = 0;
		if (responseIncludesLlll) {
			// With an LLLL, the message must hold at least the LLLL and a 12-byte CSM, 16 bytes,
			// and the LLLL must equal the array length. For example, 40 bytes with LLLL 40 passes,
			// while LLLL 36 gives HWS0020E.
			if (len < 4 + CSM_LEN) {
				String errMsg = ImsConnectErrorMessage.getString("HWS0019E", new Object[] {String.valueOf(len)});
				throw new ImsConnectApiException("HWS0019E", errMsg);
			}
			if (buf.getInt(0) != len) {
				String errMsg = ImsConnectErrorMessage.getString("HWS0020E", new Object[] {String.valueOf(len), String.valueOf(buf.getInt(0))});
				throw new ImsConnectApiException("HWS0020E", errMsg);
			}
			pos = 4;
		}
		String csmId = TmInteractionImpl.CSM_ID;
		String rsmId = TmInteractionImpl.RSM_ID;
		boolean statusFound = false;
		// The walk stops at the first status message, or when fewer than 4 bytes remain for a
		// segment header. An LL below 4 or one reaching past the end also stops it, and the check
		// after the loop then fails.
		while (!statusFound && (pos + 4 <= len)) {
			int ll = buf.getShort(pos) & 0xFFFF;
			if ((ll < 4) || (pos + ll > len)) {
				break;
			}
			// Segments shorter than 12 bytes have no room for an 8-byte identifier and count as
			// data.
			String id = (ll >= 12) ? new String(responseMessage, pos + 4, 8, codepage) : "";
			// An identifier counts only when the LL matches too. A CSM identifier in a segment of
			// another length is kept as data.
			if (id.equals(csmId) && (ll == CSM_LEN)) {
				byte flags = responseMessage[pos + 2];
				ackNakNeeded = (flags & CSM_FLAG_ACK_NAK_NEEDED) != 0;
				asyncOutputAvailable = (flags & CSM_FLAG_ASYNC_OUTPUT_AVAILABLE) != 0;
				inConversation = (flags & CSM_FLAG_IN_CONVERSATION) != 0;
				protocolLevel = responseMessage[pos + 3];
				statusFound = true;
			} else if (id.equals(rsmId) && (ll == RSM_LEN)) {
				rsm = true;
				byte flags = responseMessage[pos + 2];
				otmaReasonCodePresent = (flags & RSM_FLAG_OTMA_REASON_CODE) != 0;
				otmaReasonCode = responseMessage[pos + 3];
				// The RSM fields are read big-endian at fixed offsets from the segment start:
				// return code at 12, reason code at 16, RACF return code at 20.
				imsConnectReturnCode = buf.getInt(pos + 12);
				imsConnectReasonCode = buf.getInt(pos + 16);
				if (imsConnectReturnCode == RSM_RETCODE_OTMA_NAK) {
					otmaSenseCode = imsConnectReasonCode;
				}
				// The RACF return code is read even when its flag is off. racfReturnCodePresent
				// tells the caller whether the value is meaningful.
				racfReturnCodePresent = (flags & RSM_FLAG_RACF_RETURN_CODE) != 0;
				racfReturnCode = buf.getInt(pos + 20);
				statusFound = true;
			} else if (id.equals(TmInteractionImpl.GENCID_ID) && (ll == 20)) {
				returnedClientId = new String(responseMessage, pos + 12, 8, codepage);
			} else if (id.equals(TmInteractionImpl.REQMOD_ID) && (ll == 20)) {
				mfsModname = new String(responseMessage, pos + 12, 8, codepage);
			} else {
				// For example, a 30-byte data segment at offset 4 is recorded as {4, 30} and holds
				// 26 data bytes after its LL and ZZ.
				segments.add(new int[] {pos, ll});
			}
			pos += ll;
		}
		// The response is invalid if the walk found no status message or if anything follows the
		// status message.
		if (!statusFound || (pos != len)) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0018E");
			throw new ImsConnectApiException("HWS0018E", errMsg);
		}
	}

	/**
	 * True for a request status message (RSM), which reports an error, false for a CSM.
	 */
	public boolean isRsm() {
		return rsm;
	}

	public byte getProtocolLevel() {
		return protocolLevel;
	}

	public boolean isOtmaReasonCodePresent() {
		return otmaReasonCodePresent;
	}

	public boolean isRacfReturnCodePresent() {
		return racfReturnCodePresent;
	}

	@Override
	public int getMessageLength() {
		return responseMessage.length;
	}

	@Override
	public byte[] getResponseMessage() {
		return responseMessage;
	}

	@Override
	public byte[] getLlll() {
		return ByteBuffer.allocate(4).putInt(getLlllValue()).array();
	}

	@Override
	public String getLlllAsHexString() {
		return InputMessageImpl.bytesToHexString(getLlll());
	}

	@Override
	public int getLlllValue() {
		// Without an LLLL in the array, the value is computed as if one were prepended, so a
		// 22-byte response reports 26.
		return responseIncludesLlll ? ByteBuffer.wrap(responseMessage).getInt(0) : responseMessage.length + 4;
	}

	@Override
	public byte[][] getDataAsArrayOfByteArrays() {
		byte[][] data = new byte[segments.size()][];
		for (int i = 0; i < data.length; i++) {
			data[i] = getSegmentDataAsByteArray(i);
		}
		return data;
	}

	@Override
	public byte[] getDataAsByteArray() {
		// Two passes: the first sums each data segment's LL minus 4, and the second copies the
		// data bytes back to back, without the LL and ZZ.
		int dataLen = 0;
		for (int[] segment : segments) {
			dataLen += segment[1] - 4;
		}
		ByteBuffer data = ByteBuffer.allocate(dataLen);
		for (int[] segment : segments) {
			data.put(responseMessage, segment[0] + 4, segment[1] - 4);
		}
		return data.array();
	}

	@Override
	public String getDataAsString() throws ImsConnectApiException {
		// The segments are joined before decoding, so a character split across two segments is
		// decoded whole in the response's codepage.
		return new String(getDataAsByteArray(), codepage);
	}

	@Override
	public String[] getDataAsArrayOfStrings() throws ImsConnectApiException {
		String[] data = new String[segments.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = getSegmentDataAsString(i);
		}
		return data;
	}

	@Override
	public byte[] getSegmentLl(int segmentIndex) {
		int offset = segments.get(segmentIndex)[0];
		// The LL bytes are copied as they stand in the response, big-endian. An index outside 0 to
		// getNumberOfSegments() minus 1 throws from List.get.
		return Arrays.copyOfRange(responseMessage, offset, offset + 2);
	}

	@Override
	public String getSegmentLlAsHexString(int segmentIndex) {
		return InputMessageImpl.bytesToHexString(getSegmentLl(segmentIndex));
	}

	@Override
	public short getSegmentLlValue(int segmentIndex) {
		return (short) segments.get(segmentIndex)[1];
	}

	@Override
	public byte[] getSegmentZz(int segmentIndex) {
		int offset = segments.get(segmentIndex)[0];
		return Arrays.copyOfRange(responseMessage, offset + 2, offset + 4);
	}

	@Override
	public String getSegmentZzAsHexString(int segmentIndex) {
		return InputMessageImpl.bytesToHexString(getSegmentZz(segmentIndex));
	}

	@Override
	public byte[] getSegmentDataAsByteArray(int segmentIndex) {
		int[] segment = segments.get(segmentIndex);
		// Copies the bytes after the LL and ZZ up to the segment's end, so the length is LL minus
		// 4.
		return Arrays.copyOfRange(responseMessage, segment[0] + 4, segment[0] + segment[1]);
	}

	@Override
	public String getSegmentDataAsString(int segmentIndex) throws ImsConnectApiException {
		return new String(getSegmentDataAsByteArray(segmentIndex), codepage);
	}

	@Override
	public int getNumberOfSegments() {
		return segments.size();
	}

	@Override
	public boolean isResponseIncludesLlll() {
		return responseIncludesLlll;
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
	public int getImsConnectReasonCode() {
		return imsConnectReasonCode;
	}

	@Override
	public int getImsConnectReturnCode() {
		return imsConnectReturnCode;
	}

	@Override
	public String getReturnedClientId() {
		return returnedClientId;
	}

	@Override
	public String getMfsModname() {
		return mfsModname;
	}

	@Override
	public byte getOtmaReasonCode() {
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

	@Override
	public String getRacfReturnCodeString() {
		return TmInteractionImpl.racfReturnCodeText(racfReturnCode);
	}

	/**
	 * Parses the output data, the imsout XML document returned for a type-2 command.
	 */
	@Override
	public Type2CmdResponse getType2CommandResponse() throws ImsConnectApiException {
		Type2CmdResponse type2CmdResponse = new Type2CmdResponse();
		// The joined data of all data segments goes to XmlParser together with the canonical name
		// of the codepage.
		new XmlParser().parseXml(type2CmdResponse, getDataAsByteArray(), codepage.name());
		return type2CmdResponse;
	}
}
