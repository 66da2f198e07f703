package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.INQYCallImpl;
import com.ibm.ims.dli.t2.T2ErrorMessages;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * This class returns message's important info, such as,
 * IMS id, message version-number, User id, Session instance id,
 * rc, rsn to user  
 */
public class MessageInfo {

	private String imsID;
	private StringBuilder versionNumber = new StringBuilder();
	private INQYCallImpl inqy;
	private long ioBufferAddress = 0;
	/**
	 * Same code page as "Cp1047" in the constructors. It is one byte per character, so indexes
	 * into info match byte offsets in ioArea.
	 */
	private final static Charset EBCDIC = Charset.forName("CP1047");
    private StringBuffer info = null;
	byte[] ioArea;

	public MessageInfo(byte[] ioArea, long ioBufferAddress) throws UnsupportedEncodingException {
		this.ioArea = ioArea;
		info = new StringBuffer(new String(ioArea, "Cp1047"));
		this.ioBufferAddress = ioBufferAddress;
	}

    /**
     * 
     * This constructor takes the io area and the input parameter structure and retrieve all the needed data 
     * 
     *
     * @param inqyCallImpl
     * @param ioArea
     */
	public MessageInfo(byte[] ioArea,
			INQYCallImpl inqyCallImpl) throws UnsupportedEncodingException {
		this.ioArea = ioArea;
		info = new StringBuffer(new String(ioArea, "Cp1047"));
		this.inqy = inqyCallImpl;
		this.ioBufferAddress = inqy.getIOBufferAddress();
	}

    /**
     * retrieve the Version number of the message
     * @return
     */
	public String getVersionNumber() {
		// Each of the first four bytes is appended as a decimal number with no separator, so bytes
		// 1, 0, 2, 0 give "1020".
		versionNumber.setLength(0);
		for (int i = 0; i < 4; i++) {
			versionNumber.append(ioArea[i]);
		}
		return versionNumber.toString();
	}

    /**
     * retrieve IMS id
     * @return String
     */
	public String getIMSID() {
		// Bytes 4 to 7 of the IO area, with blank padding trimmed.
		imsID = info.substring(4, 8).trim();
		return imsID;
	}

    /**
     * return User id
     * @return
     * @throws DLIException
     */
	public String getUserID() throws DLIException {
		int startOffset = 12;
		return readAddressDataFromIO(startOffset);
	}

    /**
     * return the instance id of the user.
     *
     * @return
     * @throws DLIException
     */
	public String getSessionID() throws DLIException {
		int startOffset = 16;
		String sessionID = readAddressDataFromIO(startOffset);

		return sessionID;
	}

    /**
     * retrieve reason code.
     *
     * @return
     */
	public int getReasonCode() {

		// This and the other code getters go through inqy, which only the INQYCallImpl constructor
		// sets. With the other constructor they throw NullPointerException.
		return inqy.getAIB().getReasonCode();
	}

    /**
     * retrieve reason code in a hex string format.
     * @return
     */
	public String getReasonCodeHex() {

	          return inqy.getAIB().getReasonCodeHex();
    }

    /**
     * retrieve return code.
     *
     * @return
     */
	public int getReturnCode() {
		 return inqy.getAIB().getReturnCode();
    }

    /**
     * retrieve the return code in a hex string format.
     * @return
     */
	public String getReturnCodeHex() {
		return inqy.getAIB().getReturnCodeHex();
	}
	
    /**
     * retrieve Status code.
     *
     * @return
     */
	public int getStatusCode() {
		return inqy.getAIB().getIOPCB().getStatusCode();
	}
	
    /**
     * retrieve Status code in a String format.
     * @return String
     */
	public String getStatusCodeChars() {
		return inqy.getAIB().getIOPCB().getStatusCodeChars();
	}

	/**
	 * The four bytes at offset are read as a big-endian address and rebased onto the IO area:
	 * address 0x2010 with buffer address 0x2000 gives offset 16. The field there is a two-byte
	 * length followed by that many EBCDIC bytes. Returns null if the buffer address or the stored
	 * address is zero.
	 */
	private String readAddressDataFromIO(int offset) throws DLIException {

		if (this.ioBufferAddress == 0) {
			return null;// no data is returned in input area
		}
		ByteBuffer buffer = ByteBuffer.wrap(ioArea);
		
		/*
		 * Get four bytes from the input area to get the address of the sub area
		 * based on the offset.
		 */
		buffer.position(offset);
		int address = buffer.getInt();

		if (address == 0) {
			return null; // no data was returned for this field.
		} else {
			// calculate the offset from the beginning of the io area
			offset = (int) (address - this.ioBufferAddress);
		}

		/*
		 * make sure the offset is in the bounds of the IO area
		 */
		int llLength = 2;
		// The two-byte length prefix must itself lie inside the area.
		if (offset < 0 || offset >= buffer.capacity() - llLength ) {
			Object[] inserts = {
					offset, 2, buffer.capacity(), ioBufferAddress 
			};
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"BUFFER_OUT_OF_BOUNDS", inserts));
		}

		/*
		 * Go to the sub area based calculated offset and get the LL of the
		 * related field
		 */
		buffer.position(offset);
		int dataLength = buffer.getShort();
		// The data after the length prefix must also fit, so a bad length raises DLIException
		// rather than a buffer exception.
		if(offset+llLength+dataLength > buffer.capacity())
		{
			Object[] inserts = {
					offset, dataLength, buffer.capacity(), ioBufferAddress 
			};
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"BUFFER_OUT_OF_BOUNDS", inserts));
		}

		/*
		 * Read the bytes from the sub area based on the offset and length
		 */
		byte[] dataByteArray = new byte[dataLength];
		buffer.get(dataByteArray, 0, dataLength);

		return new String(dataByteArray, EBCDIC);
	}
}
