package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.POSCallReturn;

import java.io.UnsupportedEncodingException;

/**
 * This class implements the pcb information that is returned for the POS call as specified by the 
 * keyword parameter
 * 
 */
public class POSCallReturnImpl implements POSCallReturn {
	
	//Populate the information that will be returned
	private String field1; //eight byte name
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private String areaName;
	private long position;
	private int unusedCSIsInSDEP;
	private int unusedCSIsInIndependentOverflow;
	//instance of the AIB structure to be returned by the call.
	private AIBImpl aib;
	
	
	@Override
	public AIB getAIB() {
		return aib;
	}
		
	/**
	 * Set the AIB instance to be returned on the result object.
	 * 
	 * @param aib AIB instance to be returned
	 */
	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}

	/**
	 * Get the area name that was read from the IO Area during the POS call.
	 * 
	 * @return the area name 
	 */
	public String getAreaName() {
		return areaName;
	}
	
	/**
	 *  the position in the segment after the call completion.
	 * @return the position
	 */
	public long getPosition(){
		return position;
	}
	
	/**
	 * Returns count of unused CSI characters in SDEP area
	 * 
	 * @return int value - count of unused characters in SDEP area
	 */
	public int getUnusedCSIsInSDEP(){
		return unusedCSIsInSDEP;
	}
	
	/**
	 * Returns count of unused CSI characters in independent overflow area
	 * 
	 * @return int value - count of unused characters in independent overflow area
	 */
	public int getUnusedCSIsInIndependentOverflow(){
		return unusedCSIsInIndependentOverflow;
	}
	
	/**
	 * Parses the IO Area to extract the returned name of the pcb.
	 * 
	 * @param keyword Enum value of POS_Option
	 * @param ioArea IO Area returned by the POS call
	 * @throws UnsupportedEncodingException
	 */
	public void setOutput(DLICallProperty.POS_Option keyword, byte[] ioArea) throws UnsupportedEncodingException {
		
		//field1 is the returned eight byte field that is the same as that which was passed in.
		field1=new String(ioArea, 2, 8, INQYCallImpl.EBCDIC);
		// With no keyword the layout is fixed: an 8-byte position at offset 10 and two 4-byte
		// counts at offsets 18 and 22, so at least 26 bytes are read.
		if (keyword == null) {
			//returned area name
			areaName=new String(ioArea, 2, 8, INQYCallImpl.EBCDIC);
			//position
			position=bytesToLong(ioArea, 10);
			//unusedCSIsInSDEP
			unusedCSIsInSDEP=bytesToInt(ioArea, 18);
			//unusedCSIsInIndependentOverflow
			unusedCSIsInIndependentOverflow=bytesToInt(ioArea, 22);
		}else {
			// A keyword not listed returns with only field1 set.
			switch (keyword){
			case PCHSEGTS:
				field8=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
				field6=new String(ioArea, 18, 8, INQYCallImpl.EBCDIC);
				break;
			case PCLBSGTS:
				field9=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
				field6=new String(ioArea, 18, 8, INQYCallImpl.EBCDIC);
				break;
			case PCSEGHWM: 
				field3=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
				field7=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
				break;
			case PCSEGRTS:
				field3=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
				field6=new String(ioArea, 18, 8, INQYCallImpl.EBCDIC);
				break;
			case V5SEGRBA:
				break;
			default:
				return;	
			}
			// Every listed keyword reaches this line, so field3 ends up holding the 8 bytes at
			// offset 10.
			field3=new String(ioArea, 10, 8, INQYCallImpl.EBCDIC);
		}
	}
	
	/**
	 * Returns the name that was included on the POS call.
	 * 
	 */
	@Override
	public String getField1() {
		return field1;
	}


	@Override
	public String getField2() {
		return field2;
	}


	@Override
	public String getField3() {
		return field3;
	}


	@Override
	public String getField4() {
		return field4;
	}


	@Override
	public String getField5() {
		return field5;
	}


	@Override
	public String getField6() {
		return field6;
	}

	@Override
	public String getField7() {
		return field7;
	}


	@Override
	public String getField8() {
		return field8;
	}

	@Override
	public String getField9() {
		return field9;
	}


	/**
	 * Returns null rather than a function code.
	 */
	@Override
	public DLICall.Function getDLICallFunction() {
		return null;
	}
	
	/**
	 * Reads 4 bytes big-endian as a signed int; for example, 00 00 01 02 gives 258.
	 */
	private int bytesToInt(byte[] intBytes, int index) {
		int val = 0;
		for (int i=0; i < 4; i++) {
			val = val << 8;
			val = (val ^ (intBytes[index+i] & 0xFF));
		}
		return val;
	}
	
	/**
	 * Reads 8 bytes big-endian; masking with 0xFF keeps a negative byte's sign bits out, so FF in
	 * the last byte adds 255, not -1.
	 */
	private long bytesToLong(byte[] longBytes, int index){
		long val = 0x0;
		for (int i=0; i < 8; i++) {
			val = val << 8;
			val = val ^ ((long) longBytes[index+i] & 0xFFL);
		}
		return val;
	}
}
