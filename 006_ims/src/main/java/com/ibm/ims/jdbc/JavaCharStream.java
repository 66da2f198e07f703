/*
 * Hands a fully buffered text to a scanner one character at a time and remembers where the current
 * token started. The Reader constructor drains the whole input into one array and leaves the read
 * position before its first character. A scanner calls BeginToken to read a token's first
 * character and mark it, then advances with readChar, steps back with backup, and takes the token
 * text with GetImage. Columns are 1-based offsets from the start of the whole input, not from a
 * line start. When reading goes past the last character, readChar throws an IOException, and
 * callers treat that as end of input.
 */
package com.ibm.ims.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class JavaCharStream {
	public static final boolean staticFlag = true;

	private int bufsize;
	/**
	 * Count of characters held in buffer; readChar never reads at or beyond this index.
	 */
	private int available;
	/**
	 * Index in buffer of the current token's first character, set by BeginToken and read by
	 * GetImage and getBeginColumn.
	 */
	private int tokenBegin;

	/**
	 * Index of the last character handed out, -1 before any read; public, and backup changes it
	 * with no range check.
	 */
	public int bufpos;

	private int bufline[];
	private int bufcolumn[];

	private int column;
	private int line;

	private boolean prevCharIsCR = false;
	private boolean prevCharIsLF = false;

	private Reader inputStream;

	private char[] nextCharBuf;
	private char[] buffer;
	private int maxNextCharInd = 0;
	private int nextCharInd;
	private int inBuf = 0;
	private int tabSize;
	private boolean trackLineColumn;

	public char readChar() throws IOException {
		// The next index is bufpos + 1; with 3 characters held and bufpos at 2, 3 >= 3 throws. The
		// message-less IOException only signals end of input.
		if (bufpos + 1 >= available) {
			throw new IOException();
		}
		// Pre-increment keeps bufpos on the character just returned, which GetImage and
		// getEndColumn rely on.
		return buffer[++bufpos];
	}

	protected void AdjustBuffSize() {
	}

	protected void UpdateLineColumn(char c) {
	}

	public int getEndColumn() {
		// Turns the 0-based index of the last read character into a 1-based column; for a token
		// "AB" at the very start, tokenBegin is 0 and bufpos is 1, giving columns 1 to 2.
		return bufpos + 1;
	}

	public int getBeginColumn() {
		return tokenBegin + 1;
	}

	public int getBeginLine() {
		return 0;
	}

	public void adjustBeginLineColumn(int newLine, int newCol) {
	}

	boolean getTrackLineColumn() {
		return true;
	}

	void setTrackLineColumn(boolean tlc) {
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream, int startline, int startcolumn) {
		return null;
	}

	public JavaCharStream makeJavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
		return null;
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream) {
		return null;
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding, int startline,
			int startcolumn, int buffersize) throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
		return null;
	}

	public JavaCharStream makeJavaCharStream(Reader dstream) {
		return null;
	}

	public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding, int startline,
			int startcolumn) throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream makeJavaCharStream(Reader dstream, int startline, int startcolumn) {
		return null;
	}

	static int hexval(char c) throws IOException {
		return 0;
	}

	public void setTabSize(int i) {
	}

	public int getTabSize() {
		return 0;
	}

	protected void ExpandBuff(boolean wrapAround) {
	}

	protected void FillBuff() throws IOException {
	}

	protected char ReadByte() throws IOException {
		return 'a';
	}

	/**
	 * Start.
	 */
	public char BeginToken() throws IOException {
		char c = readChar();
		// Marking after the read makes tokenBegin the index of the returned character; if readChar
		// throws at end, the old mark stays.
		tokenBegin = bufpos;
		return c;
	}

	public int getColumn() {
		return 0;
	}

	public int getLine() {
		return 0;
	}

	public int getEndLine() {
		return 0;
	}

	public void backup(int amount) {
		// Callers must back up only over characters read since BeginToken, or GetImage gets a
		// wrong start and length.
		bufpos -= amount;
	}

	/**
	 * Returns a string made up of characters from the marked token beginning to the
	 * current buffer position. Implementations have the choice of returning
	 * anything that they want to. For example, for efficiency, one might decide to
	 * just return null, which is a valid implementation.
	 */
	public String GetImage() {
		// Both ends are inclusive: tokenBegin 4 and bufpos 6 give 6 - 4 + 1 = 3 characters from
		// index 4.
		return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
	}

	/**
	 * Returns an array of characters that make up the suffix of length 'len' for
	 * the currently matched token. This is used to build up the matched string for
	 * use in actions in the case of MORE.
	 */
	public char[] GetSuffix(int len) {
		return null;
	}

	/**
	 * Set the buffers back to null when finished.
	 */
	public void Done() {
	}

	public void ReInit(InputStream dstream, int startline, int startcolumn, int buffersize) {
	}

	public void ReInit(InputStream dstream) {
	}

	public void ReInit(InputStream dstream, int startline, int startcolumn) {
	}

	public void ReInit(InputStream dstream, String encoding) throws UnsupportedEncodingException {
	}

	public void ReInit(Reader dstream, int startline, int startcolumn, int buffersize) {
	}

	public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn)
			throws UnsupportedEncodingException {
	}

	public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
			throws UnsupportedEncodingException {
	}

	public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
			throws UnsupportedEncodingException {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn,
			int buffersize) throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream(Reader dstream) {
		// The statement is read whole; positions count characters from its start.
		inputStream = dstream;
		// Any input length is accepted because the builder grows; 4096 is only the size of each
		// read.
		StringBuilder text = new StringBuilder();
		try {
			char[] chunk = new char[4096];
			// Reader.read returns -1 at end of input; otherwise n characters of chunk are valid
			// and appended.
			for (int n = dstream.read(chunk); n != -1; n = dstream.read(chunk)) {
				text.append(chunk, 0, n);
			}
		} catch (IOException e) {
			// The constructor declares no checked exception, so a read failure is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
		buffer = text.toString().toCharArray();
		available = buffer.length;
		bufsize = available;
		// Starting at -1 makes the first readChar return buffer[0]; on empty input available is 0,
		// so the first read already reports end of input.
		bufpos = -1;
	}

	public JavaCharStream make123JavaCharStream(Reader dstream) {
		return null;
	}

	public void ReInit(Reader dstream, int startline, int startcolumn) {
	}

	public void ReInit(Reader dstream) {
	}

	public JavaCharStream(InputStream dstream, int startline, int startcolumn) {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream, int startline, int startcolumn) {
		return null;
	}

	public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn)
			throws UnsupportedEncodingException {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn)
			throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
		return null;
	}

	public JavaCharStream(InputStream dstream) {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream) {
		return null;
	}

	public JavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
	}

	public JavaCharStream make123JavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
		return null;
	}

	public JavaCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException {
	}

	public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding)
			throws UnsupportedEncodingException {
		return null;
	}

	public JavaCharStream(Reader dstream, int startline, int startcolumn) {
	}

	public JavaCharStream make123JavaCharStream(Reader dstream, int startline, int startcolumn) {
		return null;
	}

}
