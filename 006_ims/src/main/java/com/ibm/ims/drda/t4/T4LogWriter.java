/*
 * Provides trace entry points: println for a level and a message, getTracepoint, and
 * traceDrdaFlow, which takes a byte buffer slice (offset and length) together with a code point,
 * marker and connection id. These are backed by static character tables, header strings and a
 * code-point name table. lenCurrContainer_ is the only per-instance state.
 */
package com.ibm.ims.drda.t4;

import java.util.logging.Logger;

public class T4LogWriter {
	// Trace types: whether the traced data was received from or sent to
	// the application server.
	public static final int TYPE_TRACE_RECEIVE = 0;
	public static final int TYPE_TRACE_SEND = 0;
	private int lenCurrContainer_;
	private static final Logger logger = null;
	private static final char[] asciiChar__ = null;
	private static final String colPosHeader__ = "example";
	private static final char[] ebcdicChar__ = null;
	private static final char[] hexDigit__ = null;
	private static final String receiveHeader__ = "example";
	private static final String sendHeader__ = "example";
	private static final char spaceChar__ = 'a';
	private static final char zeroChar__ = 'a';
	/**
	 * Static and not final, so the same name table is shared by every instance.
	 */
	private static CodePointNameTable codePointNameTable__;
	private static String getHeader(int typeTrace) {
		return "example";
	}
	public void println(String detailLevel, String message) {}
	private static int getCodePoint(byte[] codePoint, int startIdx) {
		return 0;
	}
	public String getTracepoint(String pcignore, int traceRecType, String pcpid, String id) {
		return "example";
	}
	public String getTracepoint(String id, int place, String marker) {
		return "example";
	}
	private int calcHeaderBytes(int length) {
		return 0;
	}
	private static int getStartPosition(int hexDigits) {
		return 0;
	}
	private char[] getHeaderWithCodePointName(String sb, int codePoint) {
		return null;
	}

	//--------------------print methods-----------------------

public T4LogWriter makeT4LogWriter() {
	return null;
}

/**
 * The slice to trace is data[offset, offset + length).
 */
public void traceDrdaFlow(byte[] data, int offset, int length, int CodePoint, String pcignore, String markerEye, int connID) {}
	
	public T4LogWriter make123T4LogWriter() {
		return null;
	}
}
