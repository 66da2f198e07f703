/*
 * Declares a read and write view of a control block. Only the sub-function code, the two resource
 * names and the output-area length have setters. The return, reason and extension codes, the
 * address, the output-area use and the linked DBPCB, IOPCB and GPCB objects can only be read.
 * Return and reason codes also come as hex text.
 */
package com.ibm.ims.dli;

public interface AIB {

	public String getSubFunctionCode();
	public void setSubFunctionCode(String subFunctionCode);

	public String getResourceName();
	
	public void setResourceName(String dbdName);

	public String getResourceName2();
	
	public void setResourceName2(String dbdName);
	
	public int getOALength();
	
	public void setOALength(int oaLength);
	
	public int getReturnCode();
	
	public String getReturnCodeHex();

	public int getReasonCode();
	
	public String getReasonCodeHex();
	
	public int getErrorCodeExtension();

	public int getResourceAddress1();
	
	public int getOAUse();
	
	public DBPCB getDBPCB();
	
	public IOPCB getIOPCB();
	
	public GPCB getGPCB();

}
