package com.ibm.ims.db.cci;

import java.io.PrintStream;

/** Token Manager. */
public class SSAParserTokenManager implements SSAParserConstants
{
  public PrintStream debugStream;
  /**
   * All transition tables and literal images are null. The matching methods below never index
   * them.
   */
  private static final long[] jjbitVec0 = null;
  private static final long[] jjbitVec2 = null;
  private static final int[] jjnextStates = null;
  public static final String[] jjstrLiteralImages = null;
  private int curLexState;
  private int defaultLexState;
	private final int[] jjrounds = null;
	private final int[] jjstateSet = null;
  private int jjnewStateCnt;
  private int jjround;
   private int jjmatchedKind;
  private int jjmatchedPos;
  public static final String[] lexStateNames = null;
  public static final int[] jjnewLexState = null;
  private static final long[] jjtoToken = null;
  private static final long[] jjtoSkip = null;
  private JavaCharStream input_stream;
  private int curChar;

  /**
   * Returns null rather than an EOF token, so parser code must test for null before reading kind
   * or image.
   */
  public Token getNextToken() {
    return null;
  }
  public void setDebugStream(PrintStream ds) { }
  /**
   * Every DFA and NFA step returns 0 and changes no state, so jjmatchedKind and jjmatchedPos keep
   * their defaults.
   */
  private int jjStopStringLiteralDfa_0(int pos, long active0) {
    return 0;
  }
  private int jjStartNfa_0(int pos, long active0) {
    return 0;
  }
  private int jjStopAtPos(int pos, int kind) {
    return 0;
  }
  private int jjMoveStringLiteralDfa0_0() {
    return 0;
  }
  private int jjStartNfaWithStates_0(int pos, int kind, int state) {
    return 0;
  }
  private int jjMoveNfa_0(int startState, int curPos) {
    return 0;
  }
  /**
   * Accepts any byte pair, whatever the bit vectors hold.
   */
  private static boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
    return true;
  }
  /**
   * Returns null, so no token is ever built from input_stream.
   */
  protected Token jjFillToken() {
    return null;
  }
  private void jjCheckNAdd(int state) { }
  private void jjAddStates(int start, int end) { }
  private void jjCheckNAddTwoStates(int state1, int state2) { }
  private void jjCheckNAddStates(int start, int end) { }
  private void ReInitRounds() { }
  private int jjMoveStringLiteralDfa0_2() {
    return 0;
  }
  private int jjMoveNfa_2(int startState, int curPos) {
    return 0;
  }
  private int jjStopStringLiteralDfa_3(int pos, long active0) {
    return 0;
  }
  private int jjStartNfa_3(int pos, long active0) {
    return 0;
  }
  private int jjMoveStringLiteralDfa0_3() {
    return 0;
  }
  private int jjMoveNfa_3(int startState, int curPos) {
    return 0;
  }
  private int jjStopStringLiteralDfa_1(int pos, long active0) {
    return 0;
  }
  private int jjStartNfa_1(int pos, long active0) {
    return 0;
  }
  private int jjMoveStringLiteralDfa0_1() {
    return 0;
  }
  private int jjMoveNfa_1(int startState, int curPos) {
    return 0;
  }
  /**
   * The make methods return null.
   */
  public SSAParserTokenManager makeSSAParserTokenManager(JavaCharStream stream, int lexState) {
    return null; 
  }
  public SSAParserTokenManager makeSSAParserTokenManager(JavaCharStream stream) {
    return null; 
  }
  /**
   * Ignores lexState and never throws TokenMgrError, even for a state that is out of range.
   */
  public void SwitchTo(int lexState) { }
  public void ReInit(JavaCharStream stream, int lexState) { }
  public void ReInit(JavaCharStream stream) { }
  public SSAParserTokenManager make123SSAParserTokenManager(JavaCharStream stream) {
    return null; 
  }
  /**
   * The constructors and ReInit methods store neither the stream nor the state, so input_stream
   * stays null.
   */
  public SSAParserTokenManager(JavaCharStream stream) { }
  public SSAParserTokenManager(JavaCharStream stream, int lexState) { }
  public SSAParserTokenManager make123SSAParserTokenManager(JavaCharStream stream, int lexState) {
    return null; 
  }
}
