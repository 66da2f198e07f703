package com.ibm.ims.jdbc;

import java.io.PrintStream;

public class SQLForDLIParserTokenManager implements SQLForDLIParserConstants {
	private final int[] jjrounds = null;
	private final int[] jjstateSet = null;
	public PrintStream debugStream;
	private int curLexState;
	private int defaultLexState;
	private int jjnewStateCnt;
	private int jjround;
	private int jjmatchedPos;
	private int jjmatchedKind;
	/**
	 * Only source of characters; set by the one-argument constructor and read by getNextToken and
	 * peek.
	 */
	private JavaCharStream input_stream;
	private int curChar;

	public Token getNextToken() {
		// Hand-written scanner: blanks are skipped; words are keywords (case-insensitive, as
		// tokenImage spells them) or IDs; numbers, 'strings' ('' is a quote), X'hex' and the
		// operators of tokenImage follow.
		try {
			// Each blank is read through BeginToken, so the mark moves past it and blanks never
			// enter a token's image.
			curChar = input_stream.BeginToken();
			while (Character.isWhitespace((char) curChar)) {
				curChar = input_stream.BeginToken();
			}
		} catch (java.io.IOException e) {
			// Input that ends, or holds only blanks, yields EOF with an empty image.
			return jjFillToken(EOF, "");
		}
		char c = (char) curChar;
		try {
			// The hex check runs before the word check; an x not followed by a quote falls
			// through, so xyz becomes a word.
			if ((c == 'x' || c == 'X') && peek() == '\'') {
				// Consumes the opening quote so readQuoted starts inside the literal; the image
				// keeps X and both quotes, as in X'AB'.
				input_stream.readChar();
				readQuoted();
				return jjFillToken(HEX_LITERAL, input_stream.GetImage());
			}
			if (Character.isLetter(c) || c == '_' || c == '#' || c == '@' || c == '$') {
				while (isIdentifierPart(peek())) {
					input_stream.readChar();
				}
				String image = input_stream.GetImage();
				// Lowercasing makes keywords case-insensitive, while the returned image keeps the
				// input's case; Select is looked up as "select" in quotes, and a word matching no
				// entry becomes ID.
				String quoted = "\"" + image.toLowerCase() + "\"";
				for (int kind = ALL; kind <= RADIANS; kind++) {
					if (tokenImage[kind].equals(quoted)) {
						return jjFillToken(kind, image);
					}
				}
				return jjFillToken(ID, image);
			}
			// A lone '.' not followed by a digit goes on to the operator lookup.
			if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek()))) {
				int kind = c == '.' ? FLOATING_POINT_LITERAL : INTEGER_LITERAL;
				// At most one '.' is taken: 1.2.3 scans 1.2 as a floating literal and leaves .3
				// for the next call.
				while (Character.isDigit(peek()) || (peek() == '.' && kind == INTEGER_LITERAL)) {
					if (input_stream.readChar() == '.') {
						kind = FLOATING_POINT_LITERAL;
					}
				}
				// An e or E after the digits is always consumed, even with no exponent digits, so
				// 2e becomes a floating literal with image 2e.
				if (peek() == 'e' || peek() == 'E') {
					kind = FLOATING_POINT_LITERAL;
					input_stream.readChar();
					if (peek() == '+' || peek() == '-') {
						input_stream.readChar();
					}
					while (Character.isDigit(peek())) {
						input_stream.readChar();
					}
				}
				return jjFillToken(kind, input_stream.GetImage());
			}
			if (c == '\'') {
				readQuoted();
				return jjFillToken(STRING_LITERAL, input_stream.GetImage());
			}
			// && binds tighter than ||, so this joins <=, >=, != and <> into one two-character
			// operator.
			if ((c == '<' || c == '>' || c == '!') && peek() == '=' || c == '<' && peek() == '>') {
				input_stream.readChar();
			}
			String image = input_stream.GetImage();
			String quoted = "\"" + image + "\"";
			for (int kind = ASTERISK; kind <= DIVISION; kind++) {
				if (tokenImage[kind].equals(quoted)) {
					return jjFillToken(kind, image);
				}
			}
			if (c == ';') {
				return jjFillToken(EOF, image);
			}
		} catch (java.io.IOException e) {
			// Every other readChar in this block follows a peek that found a character, so only
			// readQuoted can reach end of input here.
			throw new TokenMgrError("Lexical error: the literal at column "
					+ input_stream.getBeginColumn() + " is not closed.", 0);
		}
		// Reached for a first character that no branch and no operator entry accepts.
		throw new TokenMgrError("Lexical error at column " + input_stream.getBeginColumn()
				+ ": unexpected character '" + c + "'.", 0);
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

	private int jjMoveStringLiteralDfa16_0(long active0, long active1) {
		return 0;
	}

	private int jjStartNfaWithStates_0(int pos, int kind, int state) {
		return 0;
	}

	private int jjMoveNfa_0(int startState, int curPos) {
		return 0;
	}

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

	private Token jjFillToken(int kind, String image) {
		Token t = Token.newToken(kind, image);
		t.beginLine = 1;
		t.endLine = 1;
		t.beginColumn = input_stream.getBeginColumn();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}

	/** The next character without consuming it; 0 at the end of the statement. */
	private char peek() {
		try {
			char next = input_stream.readChar();
			// Stepping back one restores bufpos without moving the token mark, and the 0 returned
			// at end stops every scanning loop.
			input_stream.backup(1);
			return next;
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	private static boolean isIdentifierPart(char c) {
		// Same characters that may start a word, plus digits, so digits may follow but not start
		// an identifier.
		return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '@' || c == '$';
	}

	/** Reads up to the closing quote of a literal whose opening quote was read; '' stands for '. */
	private void readQuoted() throws java.io.IOException {
		while (true) {
			// The loop ends only at a quote not followed by another; 'a''b' reads a, skips the
			// doubled quote, reads b, and stops at the last quote.
			if (input_stream.readChar() == '\'') {
				if (peek() != '\'') {
					return;
				}
				input_stream.readChar();
			}
		}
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
		input_stream = stream;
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
