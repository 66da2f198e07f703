/*
 * Holds trace constants and header strings along with formatting methods that, as shown, return
 * fixed values. Every getTracepoint and traceT2Flow overload returns the same string, the helper
 * calculations return zero, and both factory methods return null. All public TYPE constants equal
 * zero, so any two of them compare equal.
 */
package com.ibm.ims.dli;

import java.nio.ByteBuffer;

public class PathWriter {

  public static final int TYPE_TRACE_RECEIVE = 0;
  public static final int TYPE_TRACE_SEND = 0;
  public static final int TYPE_TRACE_DISPLAY = 0;
  public static final int TYPE_TRACE_RESPONSE = 0;
  public static final int TYPE_TRACE_REQUEST = 0;
  public static final int TYPE_TRACE_CONTROL_DATA = 0;
  public static final int TYPE_FUNCTION_CODE = 0;
  public static final int TYPE_AIB_ = 0;

  private int lenCurrContainer_;

  /**
   * The character tables here are null, so any indexing into them throws NullPointerException.
   */
  private static final char asciiChar__[] = null;

  private static final String colPosHeader__ = "example";
  private static final char ebcdicChar__[] = null;

  private static final char hexDigit__[] = null;

  private static final String receiveHeader__ = "example";
  private static final String sendHeader__ = "example";
  private static final String displayHeader__ = "example";
  private static final String requestHeader__ = "example";
  private static final String responseHeader__ = "example";
  private static final String controlDataAreaHeader__ = "example";
  private static final String functionHeader__ = "example";
  private static final String aibHeader__ = "example";

  private static final char spaceChar__ = 'a';
  private static final char zeroChar__ = 'a';


  /**
   * Returns the same string for every type, including values outside the TYPE constants.
   */
  private static String getHeader(int type) {
	return "example";
  }

  @SuppressWarnings("unused")
  private static int getCodePoint(byte[] content, int codePointEyecatcher) {
    return 0;
  }

  public String getTracepoint(String tracepointNamespace, int type, String indent) {
    return "example";
  }

  public String getTracepoint(String tracepointNamespace, int type, String indent, String optionalIndentComment) {
    return "example";
  }

  /**
   * Returns a fixed string without reading the buffer or the length and flag arguments.
   */
  public String traceT2Flow(String iniTracepointData, ByteBuffer iniBb, int length, String typeAndFormatEyecatcher, String sshw, int flag) {
    return "example";
  }

  public String traceT2Flow(String iniTracepointData, byte ioArea[], int offset, int length, int type, String typeAndFormatEyecatcher, String flowTag, int flag) {
    return "example";
  }

  /**
   * Yields zero for every indent length, negative values included.
   */
  private int calcHeaderBytes(int indentLength) {
    return 0;
  }

  /**
   * Yields zero whatever header byte count is passed.
   */
  private static int getStartPosition(int headerBytes) {
    return 0;
  }

  private char[] getHeaderWithCodePointName(String codePointName, int headerBytes) {
    return null;
  }

  /**
   * Returns null rather than an instance, so callers must use the public constructor to get a
   * PathWriter.
   */
  public PathWriter makePathWriter() {
    return null;
  }

  public PathWriter make123PathWriter() {
    return null;
  }

  public PathWriter() {
  }

}
