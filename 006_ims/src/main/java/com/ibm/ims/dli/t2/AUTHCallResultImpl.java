/*
 * Decodes the results of an AUTH call from a raw I/O-area byte array that the caller supplies
 * through setIOArea. Each getter reads a two-byte big-endian value at a fixed offset. getUserData
 * also uses the status code to decide whether a length-prefixed CP1047 string starting at offset
 * 26 is read.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.AUTHCallResult;
import com.ibm.ims.dli.DLICall;

import java.io.UnsupportedEncodingException;

public class AUTHCallResultImpl implements AUTHCallResult {
	
	/**
	 * Must be set through setIOArea before any getter runs, because every getter indexes into it
	 * directly.
	 */
	private byte[] ioArea;
	private AIBImpl aib;
	
	@Override
	public AIB getAIB() {
		return this.aib;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}
	
	public AUTHCallResultImpl() {

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.AUTHCallResult#getExitReturnCode()
	 */
	@Override
	public short getExitReturnCode(){
	   // Bytes 6 and 7 become four hex digits that are parsed and narrowed to short. For example,
	   // 0x00,0x18 gives "0018" and so 24, while 0xFF,0xFE gives 65534, which the cast turns into
	   // -2.
	   StringBuffer exitRC = new StringBuffer();
	   int startOffset = 6;
	   int len = 2;
	   for (int idx = startOffset; idx < startOffset + len; idx++) {
	       exitRC.append(String.format("%02x", ioArea[idx] & 0xFF));
	   }    
	   String s = exitRC.toString();
	   return (short) Integer.parseInt(s, 16);
	}
	
	/**
	 * Uses the same two-byte decoding as getExitReturnCode, reading bytes 4 and 5.
	 */
	@Override
	public short getFeedback(){
	   StringBuffer exitRC = new StringBuffer();
	   int startOffset = 4;
	   int len = 2;
	   for (int idx = startOffset; idx < startOffset + len; idx++) {
	       exitRC.append(String.format("%02x", ioArea[idx] & 0xFF));
	   }    
	   String s = exitRC.toString();
	   return (short) Integer.parseInt(s, 16);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.AUTHCallResult#getStatusCode()
	 */
	@Override
	public short getStatusCode(){
	   // Reads bytes 8 and 9, and getUserData uses this value to decide whether user data is
	   // decoded.
	   StringBuffer exitRC = new StringBuffer();
	   int startOffset = 8;
	   int len = 2;
	   for (int idx = startOffset; idx < startOffset + len; idx++) {
	       exitRC.append(String.format("%02x", ioArea[idx] & 0xFF));
	   }    
	   String s = exitRC.toString();
	   return (short) Integer.parseInt(s, 16);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.AUTHCallResult#getUserData()
	 */
	@Override
	public String getUserData() throws T2DLIException{
		
		String userData = null;
		
		// if status code is OK (0-4) return userData otherwise (>4) return null.
		if(this.getStatusCode() <= 4) {
			// Status codes up to 4 lead here, and because the value is a signed short, negative
			// codes do too.
			StringBuffer exitRC = new StringBuffer();
			int startOffset = 26;
			int len = 2;
			for (int idx = startOffset; idx < startOffset + len; idx++) {
				exitRC.append(String.format("%02x", ioArea[idx] & 0xFF));
			}
			String s = exitRC.toString();
			// The two-byte length at offsets 26 and 27 counts itself, so a value of 10 means 8
			// bytes of text at offsets 28 through 35.
			short ul = (short) Integer.parseInt(s, 16);

			//userData starts at byte 28 and is ul-2 bytes long (ul counts the 2-byte length field)

			try {
				userData = new String(ioArea, 28, ul-2, "Cp1047");
			} catch (UnsupportedEncodingException e) {
				throw new T2DLIException(e);
			}
		}
		return userData;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return DLICall.Function.AUTH;
	}
	
	/**
	 * Stores the caller's array as given; later changes to it change what the getters return.
	 */
	public void setIOArea(byte[] ioArea) {
		this.ioArea = ioArea;
	}

	/**
	 * Traces the sample bytes 0x00,0x18: the hex strings "0" and "18" join into "018", which
	 * parses to 24 and prints as "18".
	 */
	public static void main( String[] args) {
		byte[] ioArea = new byte[] { 0x00, 0x18 };
			    StringBuffer exitRC = new StringBuffer();
			    int startOffset = 0;
			    int len = 2;
			    for (int idx = startOffset; idx < startOffset + len; idx++) {
			        exitRC.append(Integer.toHexString(ioArea[idx]));
			    }    
			    String s = exitRC.toString();
			    System.out.println(Integer.toHexString(Integer.parseInt(s, 16)));
	
	}

}
