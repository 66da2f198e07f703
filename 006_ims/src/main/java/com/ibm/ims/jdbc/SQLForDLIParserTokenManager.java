package com.ibm.ims.jdbc;

import java.io.PrintStream;

/**
 * This class implements SQLForDLIParserConstants so the token kinds can be used without
 * qualification.
 */
public class SQLForDLIParserTokenManager implements SQLForDLIParserConstants {
	private final int[] jjrounds = null;
	private final int[] jjstateSet = null;
	/**
	 * debugStream is public, so it can be replaced by direct assignment as well as through
	 * setDebugStream.
	 */
	public PrintStream debugStream;
	private int curLexState;
	private int defaultLexState;
	private int jjnewStateCnt;
	private int jjround;
	private int jjmatchedPos;
	private int jjmatchedKind;
	private JavaCharStream input_stream;
	private int curChar;

	public Token getNextToken() {
		return null;
	}

	public void setDebugStream(PrintStream ds) {
	}

	private int jjStopStringLiteralDfa_0(int pos, long active0, long active1) {
		return 0;
	}

	private int jjStartNfa_0(int pos, long active0, long active1) {
		return 0;
	}

	private int jjStopAtPos(int pos, int kind) {
		return 0;
	}

	private int jjMoveStringLiteralDfa0_0() {
		return 0;
	}

	/**
	 * active0 and active1 are two 64-bit masks, so together they track up to 128 kinds.
	 * SQLForDLIParserConstants declares 108 names, more than one long can hold.
	 */
	private int jjMoveStringLiteralDfa1_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa8_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa9_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa10_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa11_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa12_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa13_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa14_0(long active0, long active1) {
		return 0;
	}

	private int jjMoveStringLiteralDfa15_0(long active0, long active1) {
		return 0;
	}

	/**
	 * Dfa0 through Dfa16 give one method per character position, 17 in all, for example the 17
	 * characters of CURRENT_TIMESTAMP.
	 */
	private int jjMoveStringLiteralDfa16_0(long active0, long active1) {
		return 0;
	}

	private int jjStartNfaWithStates_0(int pos, int kind, int state) {
		return 0;
	}

	private int jjMoveNfa_0(int startState, int curPos) {
		return 0;
	}

	/**
	 * This method is static, so its result depends only on its arguments and the static bit
	 * vectors.
	 */
	private static boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
		return true;
	}

	private static final long[] jjbitVec0 = null;

	private static final long[] jjbitVec2 = null;

	private static final int[] jjnextStates = null;

	public static final String[] jjstrLiteralImages = null;

	public static final String[] lexStateNames = null;

	private static final long[] jjtoToken = null;

	private static final long[] jjtoSkip = null;

	protected Token jjFillToken() {
		return null;
	}

	private void jjCheckNAdd(int state) {
	}

	private void jjAddStates(int start, int end) {
	}

	private void jjCheckNAddTwoStates(int state1, int state2) {
	}

	private void jjCheckNAddStates(int start, int end) {
	}

	private void ReInitRounds() {
	}

	public void SwitchTo(int lexState) {
	}

	public void ReInit(JavaCharStream stream, int lexState) {
	}

	public void ReInit(JavaCharStream stream) {
	}

	public SQLForDLIParserTokenManager makeSQLForDLIParserTokenManager(JavaCharStream stream, int lexState) {
		return null;
	}

	public SQLForDLIParserTokenManager makeSQLForDLIParserTokenManager(JavaCharStream stream) {
		return null;
	}

	public SQLForDLIParserTokenManager(JavaCharStream stream) {

	}

	public SQLForDLIParserTokenManager make123SQLForDLIParserTokenManager(JavaCharStream stream) {
		return null;
	}

	public SQLForDLIParserTokenManager(JavaCharStream stream, int lexState) {

	}

	public SQLForDLIParserTokenManager make123SQLForDLIParserTokenManager(JavaCharStream stream, int lexState) {
		return null;
	}
}
