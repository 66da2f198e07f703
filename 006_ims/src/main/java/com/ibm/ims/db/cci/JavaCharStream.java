/*
 * Holds a whole text in a char array and hands it to a tokenizer one character at a time, tracking
 * where the current token began. Once the array is filled, readChar advances bufpos, BeginToken
 * marks the token start, and backup rewinds for look-ahead. GetImage and the column getters then
 * turn the span from tokenBegin to bufpos into text and 1-based positions. The end of the text is
 * signalled by an IOException from readChar, so callers treat that exception as end of input.
 */
package com.ibm.ims.db.cci;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class JavaCharStream
{
/** Whether parser is static. */
  public static final boolean staticFlag = true;

/** Position in buffer. */
  public int bufpos;
  private int bufsize;
  private int available;
  /**
   * Buffer index of the current token's first character. BeginToken sets it, GetImage and
   * getBeginColumn read it, and it stays put until the next successful BeginToken.
   */
  private int tokenBegin;
  private int[] bufline;
  private int[] bufcolumn;
  private int column;
  private int line;
  private boolean prevCharIsCR;
  private boolean prevCharIsLF;
  private Reader inputStream;
  private char[] nextCharBuf;
  private char[] buffer;
  private int maxNextCharInd;
  private int nextCharInd;
  private int inBuf;
  private int tabSize;

  /**
   * The next character of the text; IOException at its end.
   */
  public char readChar() throws IOException {
    // bufpos starts at -1, so for a 3-character text the reads return indices 0, 1 and 2. The
    // fourth read, where bufpos + 1 equals available, throws without moving bufpos, so a caller
    // catching it finds the position as it was.
    if (bufpos + 1 >= available) {
      throw new IOException();
    }
    return buffer[++bufpos];
  }
  protected void AdjustBuffSize() { }
  protected void UpdateLineColumn(char c) { }
  /**
   * Columns are buffer indices plus 1: a token at indices 4 to 6 gets begin column 5 and end
   * column 7. The end column follows bufpos, so it must be read before the stream moves on.
   */
  public int getEndColumn() {
    return bufpos + 1;
  }
  public int getBeginColumn() {
    return tokenBegin + 1;
  }
  public int getBeginLine() {
    return 0;
  }
  public void adjustBeginLineColumn(int newLine, int newCol) { }
  public JavaCharStream makeJavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream, int startline, int startcolumn) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(Reader dstream, int startline, int startcolumn) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
      throws UnsupportedEncodingException {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(Reader dstream) {
    return null; 
  }
  public JavaCharStream makeJavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    return null; 
  }
  static int hexval(char c) throws IOException {
    return 0;
  }
  protected void setTabSize(int i) { }
  protected int getTabSize(int i) {
    return 0;
  }
  protected void ExpandBuff(boolean wrapAround) { }
  protected void FillBuff() throws IOException { }
  protected char ReadByte() throws IOException {
    return 'a';
  }
  public char BeginToken() throws IOException {
    char c = readChar();
    // Set only after readChar succeeds, so at the end of the text the exception leaves tokenBegin
    // on the previous token's start.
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
  /**
   * Moves bufpos back, so the next readChar replays the characters backed over.
   */
  public void backup(int amount) {
    // No lower bound is checked, so amount must not exceed the characters read so far. Otherwise
    // bufpos drops below -1 and the next readChar indexes before the array and throws
    // ArrayIndexOutOfBoundsException.
    bufpos -= amount;
  }
  public String GetImage() {
    // Length is bufpos - tokenBegin + 1: with tokenBegin 2 and bufpos 4 the image is the three
    // characters at 2, 3 and 4. Before any BeginToken, tokenBegin 0 and bufpos -1 give an empty
    // string.
    return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
  }
  public char[] GetSuffix(int len) {
    return null;
  }
  public void Done() { }
  public void ReInit(InputStream dstream, String encoding) throws UnsupportedEncodingException { }
  public void ReInit(InputStream dstream, int startline, int startcolumn, int buffersize) { }
  public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException { }
  public void ReInit(InputStream dstream, int startline, int startcolumn) { }
  public void ReInit(InputStream dstream) { }
  public void ReInit(Reader dstream, int startline, int startcolumn, int buffersize) { }
  public void ReInit(Reader dstream, int startline, int startcolumn) { }
  public void ReInit(Reader dstream) { }
  public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
      throws UnsupportedEncodingException { }
  /**
   * Only the Reader form with start line and column reads its text (the whole SSA list); the
   * others store nothing, so inputStream and buffer stay null and every position counter starts
   * at 0.
   */
  public JavaCharStream(InputStream dstream, int startline, int startcolumn) { }
  public JavaCharStream make123JavaCharStream(InputStream dstream, int startline, int startcolumn) {
    return null; 
  }
  public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
      throws UnsupportedEncodingException { }
  public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
      throws UnsupportedEncodingException {
    return null; 
  }
  public JavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) { }
  public JavaCharStream make123JavaCharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
    return null; 
  }
  public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException { }
  public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    return null; 
  }
  public JavaCharStream(InputStream dstream) { }
  public JavaCharStream make123JavaCharStream(InputStream dstream) {
    return null; 
  }
  public JavaCharStream(Reader dstream) { }
  public JavaCharStream make123JavaCharStream(Reader dstream) {
    return null; 
  }
  public JavaCharStream make123JavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
    return null; 
  }
  public JavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) { }
  public JavaCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException { }
  public JavaCharStream make123JavaCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException {
    return null; 
  }
  public JavaCharStream(Reader dstream, int startline, int startcolumn) {
    // The SSA list text is read whole; positions count characters from its start.
    inputStream = dstream;
    // Reads in 4096-character chunks until read returns -1, so the whole text is in memory before
    // any token is scanned.
    StringBuilder text = new StringBuilder();
    try {
      char[] chunk = new char[4096];
      for (int n = dstream.read(chunk); n != -1; n = dstream.read(chunk)) {
        text.append(chunk, 0, n);
      }
    } catch (IOException e) {
      // The constructor declares no checked exception, so a reader failure leaves as an
      // IllegalStateException with the IOException as its cause.
      throw new IllegalStateException(e);
    }
    buffer = text.toString().toCharArray();
    // The array never grows or refills, so the end of this text is the end of input.
    available = buffer.length;
    bufsize = available;
    bufpos = -1;
    // Stored only: the column getters above count from buffer indices, so startcolumn does not
    // shift the columns they report.
    line = startline;
    column = startcolumn;
  }
  public JavaCharStream make123JavaCharStream(Reader dstream, int startline, int startcolumn) {
    return null; 
  }
}
