package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.INQYCallImpl;

/**
 * ProgramInfo
 */
public class ProgramInfo {

  /**
   * Every getter reads through this INQY call. Results reflect its last execution.
   */
  private INQYCallImpl inqy = null;

  /**
   * ProgramInfo
   * 
   * @param inqy INQYCallImpl instance
   */
  public ProgramInfo(INQYCallImpl inqy) {
    this.inqy = inqy;
  }

  /**
   * getProgramName
   * 
   * @return program name
   */
  public String getProgramName()
      throws DLIException {
    return inqy.getProgramName();
  }

  /**
   * getReasonCode
   * 
   * @return reason code
   */
  public int getReasonCode() {
    return inqy.getAIB().getReasonCode();
  }

  /**
   * getReasonCodeHex
   * 
   * @return reason code
   */
  public String getReasonCodeHex() {
    return inqy.getAIB().getReasonCodeHex();
  }

  /**
   * getReturnCode
   * 
   * @return return code
   */
  public int getReturnCode() {
    return inqy.getAIB().getReturnCode();
  }

  /**
   * getReturnCodeHex
   * 
   * @return return code
   */
  public String getReturnCodeHex() {
    return inqy.getAIB().getReturnCodeHex();
  }

  /**
   * getStatusCode
   * 
   * @return status code
   */
  public int getStatusCode() {
    // Status codes come from the IO PCB reached through the AIB, not from the AIB itself.
    return inqy.getAIB().getIOPCB().getStatusCode();
  }

  /**
   * getStatusCodeChars
   * 
   * @return status code Strings
   */
  public String getStatusCodeChars() {
    return inqy.getAIB().getIOPCB().getStatusCodeChars();
  }
}
