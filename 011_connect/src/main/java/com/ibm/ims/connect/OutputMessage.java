/*
 * Declares read-only accessors on a response returned by IMS Connect: the whole message and its
 * length prefix, the data as bytes or strings, each segment by index, and status flags with
 * return, reason and sense codes. Only the accessors that turn bytes into text, or into a type-2
 * command response, declare ImsConnectApiException.
 */
package com.ibm.ims.connect;

/*
 * Interface providing access to the message response elements returned from
 * IMS Connect to the client application (Java program).  
 */

public interface OutputMessage extends ApiProperties
 {

  // class fields
  
  String copyright =
      "Licensed Material - Property of Acme 5655-T62(C) Copyright Acme Ltd. 2009  "
  + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " 
  + "or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd. ";



  public int getMessageLength();

  public byte[] getResponseMessage();
  
  /**
   * The length prefix is offered three ways: raw bytes, a hex string and an int value.
   */
  public byte[] getLlll();
  
  public String getLlllAsHexString();
  
  public int getLlllValue();
  
  public byte[][] getDataAsArrayOfByteArrays();
  
  public byte[] getDataAsByteArray();
  
  public String getDataAsString() throws ImsConnectApiException;
  
  public String[] getDataAsArrayOfStrings() throws ImsConnectApiException;
  
  
  /**
   * The per-segment accessors take a segmentIndex and return that segment's LL, ZZ or data in
   * byte, hex string or numeric form.
   */
  public byte[] getSegmentLl(int  segmentIndex);

  
  public String getSegmentLlAsHexString(int  segmentIndex);

  
  public short getSegmentLlValue(int  segmentIndex);

  
  public byte[] getSegmentZz(int  segmentIndex);

  
  public String getSegmentZzAsHexString(int  segmentIndex);

  
  public byte[] getSegmentDataAsByteArray(int  segmentIndex);

  
  public String getSegmentDataAsString(int  segmentIndex) throws ImsConnectApiException;

  
  public int getNumberOfSegments();

 
  public boolean isResponseIncludesLlll();

  public boolean isAckNakNeeded(); 
  
  public boolean isAsyncOutputAvailable();

  public boolean isInConversation();
  
  public int getImsConnectReasonCode();
  
  public int getImsConnectReturnCode();

  public String getReturnedClientId();

  public String getMfsModname();

  public byte getOtmaReasonCode();

  public int getOtmaSenseCode();

  public int getRacfReturnCode();
  
  public String getRacfReturnCodeString();

  public Type2CmdResponse getType2CommandResponse() throws ImsConnectApiException;

  
} // end OutputMessage interface
