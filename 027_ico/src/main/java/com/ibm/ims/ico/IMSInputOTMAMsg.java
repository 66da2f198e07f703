/*
 * Builds one outbound message as a byte array made of fixed-length segments laid end to end. The
 * layout is a prefix, a 32-byte MCI segment, a 72-byte TRN segment, a 106-byte SEC segment and a
 * 256-byte USD segment, then the caller's application segments, each one after the first preceded
 * by its own MCI segment. getOTMAMsg stores the IMSAdapter whose settings fill the header fields,
 * then validates and counts the data through setAppData. It then computes every segment offset
 * into instance fields, allocates the buffer and calls the build methods in a fixed order. Text
 * fields are encoded in the single-byte Cp1047 code page and are written only when they fit in 8
 * bytes.
 */
package com.ibm.ims.ico;

import java.io.UnsupportedEncodingException;

public class IMSInputOTMAMsg implements IMSOTMAMsgProperties
{
	private static final String copyright =
		"Licensed Material - Property of IBM 5655-J38(C) Copyright IBM Corp. 2005 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, " +
		"duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp. ";
	/**
	 * Lazily cached result of Object.toString for this instance, used only to identify the
	 * instance in error messages.
	 */
	private String _classHashName = null;
	/**
	 * The same array reference passed to setAppData, not a copy; a run of segments that each start
	 * with a 2-byte length, and that length counts its own 2 bytes.
	 */
	private byte[] appData;
	private int numOfAPPSeg;
	private IMSAdapter adapter;
	/**
	 * Byte offsets of each segment within the message; they stay -1 (prefix 0) until getOTMAMsg
	 * computes them.
	 */
	private int INPFXSegOffset, MCISegOffset, TRNSegOffset, SECSegOffset, USDSegOffset, APPSegOffset;
	private short INPFXSegLen;

	public IMSInputOTMAMsg()
	{
		numOfAPPSeg = 0;
		adapter = null;
		INPFXSegOffset = 0; MCISegOffset = -1; TRNSegOffset = -1; SECSegOffset = -1; USDSegOffset = -1; APPSegOffset = -1;
		INPFXSegLen = 0;
	}

	/**
	 * Copies the application segments from APPSegOffset on, using each segment's own length prefix
	 * as the copy size. Segment 1 gets no MCI here because getOTMAMsg writes its MCI ahead of the
	 * TRN segment. Example: segments of lengths 10 and 6 put the first at APPSegOffset, the MCI
	 * for segment 2 at APPSegOffset+10 and the second segment at APPSegOffset+42.
	 */
	private void buildAPPSeg(byte[] buffer)
	{
		int i, index = APPSegOffset, appDataIndex = 0, len;

		len = getAPPSegLen(appDataIndex);
		System.arraycopy(appData, appDataIndex, buffer, index, len);
		appDataIndex += len;
		index += len;
		// every further application segment is preceded by its own MCI segment
		for(i = 2; i <= numOfAPPSeg; i++)
		{
			buildMCISeg(buffer, index, i);
			// 32 is the MCI size, matching the 32 * (numOfAPPSeg - 1) that getOTMAMsg adds to the
			// length.
			index += 32;
			len = getAPPSegLen(appDataIndex);
			System.arraycopy(appData, appDataIndex, buffer, index, len);
			appDataIndex += len;
			index += len;
		}
	}

	/**
	 * Writes the prefix: the total message length as 4 bytes, INPFXSegLen as 2 bytes, a fixed
	 * Cp1047 tag at 8, a flag byte at 20, irmTimer at 21 and clientID at 24, then 140 zero bytes
	 * from offset 32.
	 */
	private void buildINPFXSeg(byte[] buffer) throws UnsupportedEncodingException
	{
		int i;

		// buffer.length is taken as the full message size, so the buffer must already have its
		// final length.
		byte[] barr = IMSNumConverter.parseIntToByteArray(buffer.length);
		System.arraycopy(barr, 0, buffer, INPFXSegOffset + 0, barr.length);
		barr = IMSNumConverter.parseShortToByteArray(INPFXSegLen);
		System.arraycopy(barr, 0, buffer, INPFXSegOffset + 4, barr.length);
		buffer[INPFXSegOffset + 6] = (byte)1;
		buffer[INPFXSegOffset + 7] = 0;

		barr = "*HWSJAV*".getBytes("Cp1047");
		System.arraycopy(barr, 0, buffer, INPFXSegOffset + 8, barr.length);

		// for bytes 16, 17, 18 and 19
		for (i = 0; i < 4; i++)
		{
			buffer[INPFXSegOffset + 16 + i] = 0;
		}

		buffer[INPFXSegOffset + 20] = (byte)0xC0;
		buffer[INPFXSegOffset + 22] = 0;
		buffer[INPFXSegOffset + 22 + 1] = 0;

		// A clientID longer than 8 bytes is skipped, leaving the array's initial zeros at 24.
		byte[] clientIDBytes = adapter.clientID.getBytes("Cp1047");
		if(clientIDBytes != null && clientIDBytes.length <= 8)
		{
			System.arraycopy(clientIDBytes, 0, buffer, INPFXSegOffset + 24, clientIDBytes.length);
		}

		// The cast keeps only the low 8 bits of irmTimer, so 300 is written as 44.
		byte[] timeoutValueBytes = {(byte)adapter.irmTimer};
		System.arraycopy(timeoutValueBytes, 0, buffer, INPFXSegOffset + 21, timeoutValueBytes.length);

		for(i = 0; i < 140; i++)
		{
			buffer[INPFXSegOffset + 32 + i] = 0;
		}
		// With an xid, the 168-byte prefix holds 4-byte values at 32 for the format id, the global
		// id length and the branch qualifier length. The global id bytes follow at 44, and the
		// branch qualifier comes right after them.
		if (adapter.xid != null)
		{
			buffer[INPFXSegOffset + 20] |= 03010;

			byte[] formatIDBytes = IMSNumConverter.parseIntToByteArray(adapter.xid.getFormatId());
			byte[] gid = adapter.xid.getGlobalTransactionId();
			byte[] gidLenBytes = IMSNumConverter.parseIntToByteArray(gid.length);
			byte[] bid = adapter.xid.getBranchQualifier();
			byte[] bidLenBytes = IMSNumConverter.parseIntToByteArray(bid.length);

			System.arraycopy(formatIDBytes, 0, buffer, INPFXSegOffset + 32, formatIDBytes.length);
			System.arraycopy(gidLenBytes, 0, buffer, INPFXSegOffset + 32 + 4, gidLenBytes.length);
			System.arraycopy(bidLenBytes, 0, buffer, INPFXSegOffset + 32 + 8, bidLenBytes.length);
			System.arraycopy(gid, 0, buffer, INPFXSegOffset + 32 + 12, gid.length);
			System.arraycopy(bid, 0, buffer, INPFXSegOffset + 32 + 12 + gid.length, bid.length);
		}
	}

	/**
	 * Writes one 32-byte MCI segment at bufIndex for application segment segNo. Only segment 1
	 * gets message type, response and command bytes, chosen by adapter.interactionMode. Chain
	 * state marks the first segment 0x80, middle ones 0x40 and the last 0x20. So three segments
	 * give 0x80, 0x40 and 0x20, and a single segment gets 0xA0.
	 */
	private void buildMCISeg(byte[] buffer, int bufIndex, int segNo)
	{
		int startOffset = bufIndex, i;
		byte msgType = 0, respind = 0, chainState = 0, prefixFlag = 0, cmdType = 0;

		if (segNo == 1)
		{
			// (byte)0xFFFFFF80 is the byte 0x80 (-128); the wide literal just sets the top bit.
			chainState |= (byte)0xFFFFFF80;

			prefixFlag |= (byte)0xFFFFFF80;
			prefixFlag |= (byte)0x40;
			prefixFlag |= (byte)0x20;

			// Modes using = replace msgType with 0x10 and set cmdType, while the others OR a bit
			// in; unlisted modes leave both at 0. The command bytes are negative ints cast to
			// byte: -124 is 0x84, -120 is 0x88, -116 is 0x8C, -112 is 0x90 and -128 is 0x80.
			switch(adapter.interactionMode)
			{
			case IMSAdapter.MODE_END_CONVERSATION:
				msgType |= (byte)0x08;
				break;
			case IMSAdapter.MODE_ACK:
				msgType |= (byte)0x20;
				respind |= (byte)0xFFFFFF80;
				break;
			case IMSAdapter.MODE_NACK:
				msgType |= (byte)0x20;
				respind |= (byte)0x40;
				break;
			case IMSAdapter.MODE_PREPARE:
				msgType = (byte)0x10;
				cmdType = (byte)(0-124);
				break;
			case IMSAdapter.MODE_COMMIT:
				msgType = (byte)0x10;
				cmdType = (byte)(0-120);
				break;
			case IMSAdapter.MODE_ROLLBACK:
				msgType = (byte)0x10;
				cmdType = (byte)(0-116);
				break;
			case IMSAdapter.MODE_FORGET:
				msgType = (byte)0x10;
				cmdType = (byte)(0-112);
				break;
			case IMSAdapter.MODE_RECOVER:
				msgType = (byte)0x10;
				cmdType = (byte)(0-128);
				break;
			case IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT:
				msgType = (byte)0x10;
				cmdType = (byte)40;
				break;
			case 12:
				msgType |= (byte)0x08;
				break;
			case IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT:
				msgType = (byte)0x10;
				cmdType = (byte)40;
				break;
			case IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT:
				msgType = (byte)0x10;
				cmdType = (byte)40;
				break;
			}

			// Applied after the switch, so a PREPARE carrying data becomes 0x50, or 0x90 in
			// conversation.
			if (appData != null)
			{
				if(adapter.isInConversation())
				{
					msgType |= (byte)0xFFFFFF80;
				}
				else msgType |= (byte)0x40;
			}
		}
		else
		{
			if (segNo > 1 && segNo < numOfAPPSeg)
				chainState |= (byte)0x40;
		}

		// With no data, the first MCI is also the last, so it gets the 0x20 bit as well.
		if (appData == null || segNo == numOfAPPSeg)
			chainState |= (byte)0x20;

		// For segment 1 with data, prefixFlag ends up 0xF0; later segments get 0x10 only.
		if (appData != null)
			prefixFlag |= (byte)0x10;

		buffer[startOffset + 0] = 1;
		buffer[startOffset + 1] = msgType;
		buffer[startOffset + 2] = respind;
		buffer[startOffset + 3] = 0;
		buffer[startOffset + 4] = cmdType;
		buffer[startOffset + 5] = 0;
		for(i = 0; i < 8; i++)
		{
			buffer[startOffset + 6 + i] = 64;
		}
		buffer[startOffset + 14] = chainState;
		buffer[startOffset + 15] = prefixFlag;

		System.arraycopy(zeroIntBytes, 0, buffer, startOffset + 16, zeroIntBytes.length);
		System.arraycopy(zeroShortBytes, 0, buffer, startOffset + 16 + 4, zeroShortBytes.length);
		System.arraycopy(zeroShortBytes, 0, buffer, startOffset + 16 + 6, zeroShortBytes.length);
		System.arraycopy(zeroIntBytes, 0, buffer, startOffset + 24, zeroIntBytes.length);
		// The segment number is written as 2 bytes at 28, so segNo must fit in a short.
		byte[] segSeqNumBytes = IMSNumConverter.parseShortToByteArray((short)segNo);
		System.arraycopy(segSeqNumBytes, 0, buffer, startOffset + 28, segSeqNumBytes.length);
		for(i = 0; i < 2; i++)
		{
			buffer[startOffset + 30] = 0;
		}
	}

	/**
	 * Fills the 106-byte SEC segment: its length at 0, then two 8-byte name fields at 6 and 16,
	 * first filled with byte 64 and then overwritten by the user ID and group name. A utoken takes
	 * precedence: when it is present the user ID is not written, and up to 80 token bytes go at
	 * 26, with longer tokens cut to 80. Byte 3 becomes 0x66 with a token and 0x14 without.
	 */
	private void buildSECSeg(byte[] buffer) throws UnsupportedEncodingException
	{
		int i;

		byte[] dataLengthBytes = IMSNumConverter.parseShortToByteArray((short)106);
		System.arraycopy(dataLengthBytes, 0, buffer, SECSegOffset + 0, dataLengthBytes.length);
		buffer[SECSegOffset + 2] = (byte)0xC6;
		buffer[SECSegOffset + 4] = (byte)0x09;
		buffer[SECSegOffset + 4 + 1] = (byte)0x02;
		for(i = 0; i < 8; i++)
		{
			buffer[SECSegOffset + 6 + i] = 64;
		}
		// length() counts chars, and in single-byte Cp1047 that equals the number of bytes copied.
		if(adapter.utoken == null && adapter.userID != null && adapter.userID.length() <= 8)
		{
			byte[] userIDBytes = adapter.userID.getBytes("Cp1047");
			System.arraycopy(userIDBytes, 0, buffer, SECSegOffset + 6, userIDBytes.length);
		}
		buffer[SECSegOffset + 16 - 2] = (byte)0x09;
		buffer[SECSegOffset + 16 - 1] = (byte)0x03;
		for(i = 0; i < 8; i++)
		{
			buffer[SECSegOffset + 16 + i] = 64;
		}
		if(adapter.groupName != null && adapter.groupName.length() <= 8)
		{
			byte[] groupBytes = adapter.groupName.getBytes("Cp1047");
			System.arraycopy(groupBytes, 0, buffer, SECSegOffset + 16, groupBytes.length);
		}
		if(adapter.utoken != null)
		{
			buffer[SECSegOffset + 3] = (byte)0x66;
			buffer[SECSegOffset + 24] = (byte)0x51;
			buffer[SECSegOffset + 25] = (byte)0x00;
			for(i = 0; i < 80; i++)
			{
				buffer[SECSegOffset + 26 + i] = 0;
			}
			int lenToCopy = adapter.utoken.length <= 80 ? adapter.utoken.length : 80;
			System.arraycopy(adapter.utoken, 0, buffer, SECSegOffset + 26, lenToCopy);
		}
		else
		{
			buffer[SECSegOffset + 3] = (byte)0x14;
			for(i = SECSegOffset + 24; i < TRNSegOffset; i++)
			{
				buffer[i] = 0;
			}
		}
	}

	/**
	 * Fills the 72-byte TRN segment from adapter settings: a state byte at 2, sync type at 3, sync
	 * level at 4 and purge byte at 5. The map name goes at 6, three 16-byte zeroed areas at 14, 30
	 * and 46, and ltermName at 62.
	 */
	private void buildTRNSeg(byte[] buffer) throws UnsupportedEncodingException
	{
		int i;

		byte[] dataLengthBytes = IMSNumConverter.parseShortToByteArray((short)72);
		System.arraycopy(dataLengthBytes, 0, buffer, TRNSegOffset + 0, dataLengthBytes.length);
		byte imsState = 0;

		// The 0x80 bit needs a conversation plus either data or the end-conversation mode; async
		// receive modes add 0x01 and the single-wait mode adds 0x04.
		if ((appData != null && adapter.isInConversation()) ||
				(adapter.interactionMode == IMSAdapter.MODE_END_CONVERSATION && adapter.isInConversation()))
			imsState |= (byte)0xFFFFFF80;

		if (adapter.interactionMode == IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT || adapter.interactionMode == IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT){
			imsState |= 01;
		}

		if (adapter.interactionMode == IMSAdapter.MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT){
			imsState |= 04;
		}
		buffer[TRNSegOffset + 2] = imsState;
		byte syncType = 0;

		// commitMode 0 gives 0x40; any other value gives 0x20.
		if(adapter.commitMode == 0)
		{
			syncType |= 0x40;
		}
		else syncType |= 0x20;

		buffer[TRNSegOffset + 3] = syncType;

		// two-phase commit option taken from the sync level, defaults to 0
		if(adapter.syncLevel == 2)
		{
			buffer[TRNSegOffset + 4] = 0x02;
		}
		else if(adapter.syncLevel == 1)
		{
			buffer[TRNSegOffset + 4] = 0x01;
		}
		else
		{
			buffer[TRNSegOffset + 4] = 0x0;
		}

		// Byte 5 keeps the array's initial 0 unless purgeAsyncOutput adds 0x10 or mode 12 adds
		// 0x80, and both together give 0x90. The compound |= narrows 0xFFFFFF80 to the byte 0x80.
		byte purgeSend = 0;
		if(adapter.purgeAsyncOutput)
		{
			purgeSend |= 0x10;
		   buffer[TRNSegOffset + 5] = purgeSend;
		}
		if(adapter.interactionMode == 12)
		{
			purgeSend |= 0xFFFFFF80;
			buffer[TRNSegOffset + 5] = purgeSend;
		}

		for(i = 0; i < 8; i++)
		{
			buffer[TRNSegOffset + 6 + i] = 64;
		}
		if(adapter.mapName != null && adapter.mapName.length() <= 8)
		{
			byte[] mapNameBytes = adapter.mapName.getBytes("Cp1047");
			System.arraycopy(mapNameBytes, 0, buffer, TRNSegOffset + 6, mapNameBytes.length);
		}

		for(i = 0; i < 16; i++)
		{
			buffer[TRNSegOffset + 14 + i] = 0;
		}
		for(i = 0; i < 16; i++)
		{
			buffer[TRNSegOffset + 30 + i] = 0;
		}
		for(i = 0; i < 16; i++)
		{
			buffer[TRNSegOffset + 46 + i] = 0;
		}

		// Only at syncLevel 2, the token is copied at its full length starting over the zeroed
		// area at 46.
		if(adapter.syncLevel == 2 && adapter.rrsContextToken != null)
		{
			System.arraycopy(adapter.rrsContextToken, 0, buffer, TRNSegOffset + 46, adapter.rrsContextToken.length);
		}
		for(i = 0; i < 8; i++)
		{
			buffer[TRNSegOffset + 62 + i] = 64;
		}
		if(adapter.ltermName != null && adapter.ltermName.length() <= 8)
		{
			byte[] ltermBytes = adapter.ltermName.getBytes("Cp1047");
			System.arraycopy(ltermBytes, 0, buffer, TRNSegOffset + 62, ltermBytes.length);
		}
		System.arraycopy(zeroShortBytes, 0, buffer, TRNSegOffset + 70, zeroShortBytes.length);
	}

	/**
	 * Fills the 256-byte USD segment: its length at 0, then the data store name at 4 and the
	 * clientID at 12, both over byte-64 fill, and zeroed fields up to 52. After those come the
	 * password at 52, a flag byte at 60, a level byte at 80 and reRouteName at 92, then zeros from
	 * 100 up to APPSegOffset.
	 */
	private void buildUSDSeg(byte[] buffer) throws UnsupportedEncodingException
	{
		int i;
		byte[] dataLengthBytes = IMSNumConverter.parseShortToByteArray((short)256);
		System.arraycopy(dataLengthBytes, 0, buffer, USDSegOffset + 0, dataLengthBytes.length);
		for(i = 0; i < 2; i++)
		{
			buffer[USDSegOffset + 2 + i] = 0;
		}
		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 4 + i] = 64;
		}
		if(adapter.dataStoreName != null && adapter.dataStoreName.length() <= 8)
		{
			byte[] dataStoreNameBytes = adapter.dataStoreName.getBytes("Cp1047");
			System.arraycopy(dataStoreNameBytes, 0, buffer, USDSegOffset + 4, dataStoreNameBytes.length);
		}
		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 12 + i] = 64;
		}
		byte[] clientIDBytes = adapter.clientID.getBytes("Cp1047");
		if(clientIDBytes != null && clientIDBytes.length <= 8)
		{
			System.arraycopy(clientIDBytes, 0, buffer, USDSegOffset + 12, clientIDBytes.length);
		}
		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 20 + i] = 0;
		}

		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 28 + i] = 0;
		}
		System.arraycopy(zeroIntBytes, 0, buffer, USDSegOffset + 36, zeroIntBytes.length);

		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 40 + i] = 0;
		}

		System.arraycopy(zeroIntBytes, 0, buffer, USDSegOffset + 48, zeroIntBytes.length);

		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 52 + i] = 0;
		}
		if(adapter.password != null && adapter.password.length() <= 8)
		{
			byte[] passwordBytes = adapter.password.getBytes("Cp1047");
			System.arraycopy(passwordBytes, 0, buffer, USDSegOffset + 52, passwordBytes.length);
			// The segment's offset is recorded on the adapter only when a password was written.
			adapter.setUSDSegOffset(USDSegOffset);
		}
		// flags byte
		byte flag1 = 0;
		// 0x10 is always set; reRoute adds 0x01, giving 0x11.
		flag1 |= 0x10;
		if(adapter.reRoute)
		{
			flag1 |= 0x01;
		}
		buffer[USDSegOffset + 60] = flag1;
		buffer[USDSegOffset + 61] = 0;
		buffer[USDSegOffset + 62] = 0;
		buffer[USDSegOffset + 62] = 0;

		for(i = 0; i < 3; i++)
		{
			buffer[USDSegOffset + 63 + i] = 0;
		}
		for(i = 0; i < 4; i++)
		{
			buffer[USDSegOffset + 64 + i] = 0;
		}
		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 68 + i] = 64;
		}
		for(i = 0; i < 4; i++)
		{
			buffer[USDSegOffset + 76 + i] = 0;
		}
		byte archLevel = 0;
		archLevel |= 0x02;
		buffer[USDSegOffset + 80] = archLevel;
		for(i = 0; i < 8; i++)
		{
			buffer[USDSegOffset + 92 + i] = 0;
		}
		if(adapter.reRouteName != null && adapter.reRouteName.length() <= 8)
		{
			byte[] reRouteNameBytes = adapter.reRouteName.getBytes("Cp1047");
			System.arraycopy(reRouteNameBytes, 0, buffer, USDSegOffset + 92, reRouteNameBytes.length);
		}
		// Zeroes the last 156 bytes, since APPSegOffset is USDSegOffset + 256.
		for(i = USDSegOffset + 100; i < APPSegOffset; i++)
		{
			buffer[i] = 0;
		}
	}

	private int getAPPSegLen(int appSegIndex)
	{

		// Reads the 2-byte length at appSegIndex; setAppData steps by this value, so it includes
		// the length bytes.
		return IMSNumConverter.parseByteArrayToShort(appData, appSegIndex);
	}
	
	private String getClassHashName() {
		if (_classHashName == null) {
			_classHashName = super.toString();
		}
		return _classHashName;
	}
	

	/**
	 * Stores adp for the build methods and sizes the prefix at 168 bytes with an xid or 28
	 * without. Example without xid or data: 4+28+32+72+256+106 = 498 bytes, with MCI at 32, TRN at
	 * 64, SEC at 136, USD at 242 and data from 498. Two data segments totalling 16 bytes add 16+32
	 * = 48, giving 546.
	 */
	public byte[] getOTMAMsg(byte[] data, IMSAdapter adp) throws UnsupportedEncodingException, IMSConnResourceException
	{
		adapter = adp;
		INPFXSegLen = adapter.xid != null ? (short)168 : (short)28;
		int length = 4 + INPFXSegLen + 32 + 72 + 256 + 106;

		if(data != null)
		{
			// This must come before the length update because it sets appData and numOfAPPSeg; a
			// bad layout throws here, before any buffer is built.
			setAppData(data);
			length += appData.length + 32 * (numOfAPPSeg - 1);
		}
		INPFXSegOffset = 0;
		MCISegOffset = 4 + INPFXSegLen;
		TRNSegOffset = MCISegOffset + 32;
		SECSegOffset = TRNSegOffset + 72;
		USDSegOffset = SECSegOffset + 106;
		APPSegOffset = USDSegOffset + 256;

		byte[] otmaMsg = new byte[length];

		// buildINPFXSeg zero-fills offsets 32 to 171 whatever the prefix size, which in the
		// 28-byte layout covers the MCI, TRN and SEC areas. It therefore runs before the other
		// build methods.
		buildINPFXSeg(otmaMsg);
		buildMCISeg(otmaMsg, MCISegOffset, 1);
		buildTRNSeg(otmaMsg);
		buildSECSeg(otmaMsg);
		buildUSDSeg(otmaMsg);
		if(data != null)
			buildAPPSeg(otmaMsg);
		return otmaMsg;
	}

	/**
	 * Clears the data, segment count and adapter; the offsets and prefix length are recomputed by
	 * the next getOTMAMsg.
	 */
	public void reset()
	{
		appData = null;
		numOfAPPSeg = 0;
		adapter = null;
	}

	/**
	 * Walks the length-prefixed segments and counts them; each length must be positive and fit in
	 * the bytes left, and null data throws NullPointerException at data.length. The loop runs at
	 * least once, so an empty array fails. Example: 16 bytes starting 00 0A with 00 06 at offset
	 * 10 give two segments, while one trailing byte reads as length 0 and fails.
	 */
	public void setAppData(byte[] data) throws IMSConnResourceException
	{
		int index = 0, appSegLen = 0, savAppSegLen = 0;
		String errMsg;

		numOfAPPSeg = 0;
		appData = data;

		savAppSegLen = data.length >= 2 ? getAPPSegLen(index) : 0;

		// walk the LL-prefixed segments and reject any length that does not fit
		while(index < data.length || numOfAPPSeg == 0)
		{
			appSegLen = (data.length - index >= 2) ? getAPPSegLen(index) : 0;
			if(0 < appSegLen && appSegLen <= (data.length - index))
			{
				savAppSegLen = appSegLen;
				index += appSegLen;
				numOfAPPSeg++;
			}
			else
			{
				// On failure appData is cleared, and PVAL1 carries the last valid segment length,
				// or the first length read (0 for under 2 bytes) if none was valid.
				appData = null;
				errMsg = new StringBuffer("MSGNO=").append("ICO0024E").append("/")
				.append("CLASSMETH=").append(this.getClassHashName()).append(".setAppData(byte[])").append("/")
				.append("EXCPTN=").append("com.ibm.ims.ico.IMSConnResourceException").append("/")
				.append("PVAL1=").append(savAppSegLen).append("/")
				.toString();
				IMSConnResourceException e = new IMSConnResourceException(errMsg);
				throw e;
			}
		}
	}
}
