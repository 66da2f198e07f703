package com.ibm.ims.connect;

/**
 * The input message of a TmInteraction: the application data, held as segments, from which the
 * request message (LLLL, IRM, data segments, end marker) is built when the interaction is executed.
 */
public interface InputMessage extends ApiProperties {

	public String padString(String str, char c, int len);

	public int getNumberOfSegments();

	public byte[] getDataAsByteArray();

	public byte[][] getDataAsArrayOfByteArrays();

	public String getDataAsString() throws ImsConnectApiException;

	public String[] getDataAsArrayOfStrings() throws ImsConnectApiException;

	public byte[] getSegmentAsByteArray(int aSegmentNumber);

	public String getSegmentAsString(int aSegmentNumber);

	public void appendSegment(byte[] aSegmentData);

	public void appendSegment(String aSegmentData) throws ImsConnectApiException;

	public void insertSegment(byte[] aSegmentData, int aLocation);

	public void insertSegment(String aSegmentData, int aLocation) throws ImsConnectApiException;

	public void changeSegment(byte[] aSegmentData, int aLocation);

	public void changeSegment(String aSegmentData, int aLocation) throws ImsConnectApiException;

	public void setInputMessageData(byte[] anInputDataByteArray) throws ImsConnectApiException;

	public void setInputMessageData(byte[][] anInputData2DByteArray) throws ImsConnectApiException;

	public void setInputMessageData(String anInputDataString) throws ImsConnectApiException;

	public void setInputMessageData(String[] anInputDataStringArray) throws ImsConnectApiException;

	public boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode();

	public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(boolean anInputMessageDataSegmentsIncludeLlzzAndTrancode);

	public int getLlll();

	/**
	 * Returns the request message as it is sent: LLLL, IRM, data segments and end marker.
	 */
	public byte[] getMessage() throws ImsConnectApiException;
}
