/*
 * Splits SSA text into tokens one call at a time, reading characters from a JavaCharStream in one
 * of four lexical states kept between calls. getNextToken skips blanks, marks the token start with
 * BeginToken, extends the token through peek and readChar, and builds each Token with jjFillToken.
 * A '(' moves DEFAULT to SSA, a relational operator moves SSA to FLD_VALUE, any value moves
 * FLD_VALUE back to SSA, and ')' returns SSA or CONCAT_KEY to DEFAULT. '*C' followed by '(' enters
 * CONCAT_KEY.
 */
package com.ibm.ims.db.cci;

import java.io.PrintStream;

/** Token Manager. */
public class SSAParserTokenManager implements SSAParserConstants
{
  public PrintStream debugStream;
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
   * The next token of the SSA text; an EOF token at its end.
   */
  public Token getNextToken() {
    // Hand-written scanner for SSA text such as  SEGA *D (FLD1 = 'X' & FLD2 > 5) SEGB *C(key).
    // DEFAULT: segment names and *command codes; SSA: inside a qualification; FLD_VALUE: the
    // value after a relational operator; CONCAT_KEY: a concatenated key after *C(.
    try {
      // Outside CONCAT_KEY each blank is skipped and BeginToken moves the token start past it;
      // inside a key, blanks belong to the key.
      curChar = input_stream.BeginToken();
      while (curLexState != CONCAT_KEY && Character.isWhitespace((char) curChar)) {
        curChar = input_stream.BeginToken();
      }
    } catch (java.io.IOException e) {
      // The end of the text ends input in every state: an EOF token with an empty image, whose
      // columns come from the previous token's start and the last character read.
      return jjFillToken(EOF, "");
    }
    char c = (char) curChar;
    try {
      switch (curLexState) {
      case CONCAT_KEY:
        if (c == ')') {
          curLexState = DEFAULT;
          return jjFillToken(CLOSEPAREN, ")");
        }
        // peek gives 0 at the end, so a key without ')' runs to the end of the text and the next
        // call returns EOF.
        while (peek() != ')' && peek() != 0) {
          input_stream.readChar();
        }
        return jjFillToken(CONCATKEY, input_stream.GetImage());
      case FLD_VALUE:
        curLexState = SSA;
        if (c == '\'') {
          // A doubled quote stays in the value and scanning goes on; the first quote not followed
          // by another ends it. The image keeps the quotes, so 'O''K' stays 'O''K'. An unclosed
          // quote makes readChar throw at the end, which the catch below handles.
          while (true) {
            if (input_stream.readChar() == '\'') {
              if (peek() != '\'') {
                break;
              }
              input_stream.readChar();
            }
          }
          return jjFillToken(STRING_VALUE, input_stream.GetImage());
        }
        // Traced: -12.5E+3 starts with a sign before a digit, '.' and 'E' mark it
        // FLOATING_POINT_VALUE, and the '+' after E is taken as part of the exponent; 42 stays
        // INTEGER_VALUE.
        if (Character.isDigit(c) || ((c == '-' || c == '+') && Character.isDigit(peek()))) {
          int kind = INTEGER_VALUE;
          while (Character.isDigit(peek()) || peek() == '.' || peek() == 'E' || peek() == 'e') {
            char ch = input_stream.readChar();
            if (!Character.isDigit(ch)) {
              kind = FLOATING_POINT_VALUE;
            }
            if ((ch == 'E' || ch == 'e') && (peek() == '+' || peek() == '-')) {
              input_stream.readChar();
            }
          }
          // A number counts only if a delimiter follows. For 12AB the scan below continues from
          // the stopping point, and the whole 12AB becomes a STRING_VALUE because the image always
          // starts at tokenBegin.
          if (peek() == 0 || peek() == ')' || "&*|+#".indexOf(peek()) >= 0 || Character.isWhitespace(peek())) {
            return jjFillToken(kind, input_stream.GetImage());
          }
        }
        // Unquoted values run to the end, ')', a connector or whitespace. This loop checks only
        // the characters after c, so a value position holding ')' yields the one-character
        // STRING_VALUE ')'.
        while (peek() != 0 && peek() != ')' && "&*|+#".indexOf(peek()) < 0 && !Character.isWhitespace(peek())) {
          input_stream.readChar();
        }
        return jjFillToken(STRING_VALUE, input_stream.GetImage());
      case SSA:
        switch (c) {
        case ')':
          curLexState = DEFAULT;
          return jjFillToken(CLOSEPAREN, ")");
        case '&':
        case '*':
          return jjFillToken(AND, input_stream.GetImage());
        case '|':
        case '+':
          return jjFillToken(OR, input_stream.GetImage());
        case '#':
          return jjFillToken(IND_AND, input_stream.GetImage());
        case '>':
        case '<':
        case '=':
        case '!':
        case '^':
        case '\u00ac':
          // At most one more of = > < is taken. Traced: '>=' and '=>' give GREATEREQUAL; '!=',
          // '^=' and '<>' give NOTEQUAL; '=' and '==' give EQUAL; '><' or a lone '!' map to -1.
          if (peek() == '=' || peek() == '>' || peek() == '<') {
            input_stream.readChar();
          }
          String op = input_stream.GetImage();
          int kind = op.equals(">=") || op.equals("=>") ? GREATEREQUAL : op.equals(">") ? GREATER
              : op.equals("<=") || op.equals("=<") ? LESSEQUAL : op.equals("<") ? LESS
              : op.equals("=") || op.equals("==") ? EQUAL : op.length() == 2 && (op.endsWith("=") || op.equals("<>")) ? NOTEQUAL : -1;
          // Only a known operator moves to FLD_VALUE; -1 breaks out to the unexpected-character
          // error, which names the first character.
          if (kind != -1) {
            curLexState = FLD_VALUE;
            return jjFillToken(kind, op);
          }
          break;
        default:
          if (Character.isLetter(c)) {
            return identifier();
          }
        }
        break;
      default:
        if (c == '(') {
          curLexState = SSA;
          return jjFillToken(OPENPAREN, "(");
        }
        // Letters and '-' after '*' form the command codes. Only *C, in either case, followed by
        // '(' after optional blanks opens a key, and that OPEN_PAREN image runs from '*' through
        // '('. Otherwise the blanks read stay consumed and count in endColumn, while the image
        // remains the codes.
        if (c == '*') {
          while (Character.isLetter(peek()) || peek() == '-') {
            input_stream.readChar();
          }
          String codes = input_stream.GetImage();
          if (codes.equalsIgnoreCase("*C")) {
            while (Character.isWhitespace(peek())) {
              input_stream.readChar();
            }
            if (peek() == '(') {
              input_stream.readChar();
              curLexState = CONCAT_KEY;
              return jjFillToken(OPEN_PAREN, input_stream.GetImage());
            }
          }
          return jjFillToken(CMDCODES, codes);
        }
        if (Character.isLetter(c)) {
          return identifier();
        }
      }
    } catch (java.io.IOException e) {
      // Only the quoted-value loop reads without peeking first, so this is the unclosed-quote
      // case; 0 is LEXICAL_ERROR.
      throw new TokenMgrError("Lexical error at column " + input_stream.getBeginColumn()
          + ": the literal is not closed.", 0);
    }
    throw new TokenMgrError("Lexical error at column " + input_stream.getBeginColumn()
        + ": unexpected character '" + c + "'.", 0);
  }
  public void setDebugStream(PrintStream ds) { }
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
  private static boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
    return true;
  }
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

  /** The next character without consuming it; 0 at the end of the text. */
  private char peek() {
    try {
      // At the end readChar throws before moving, so no backup is due. A NUL character in the text
      // also comes back as 0, so every scan that stops on 0 stops there too.
      char next = input_stream.readChar();
      input_stream.backup(1);
      return next;
    } catch (java.io.IOException e) {
      return 0;
    }
  }

  /** A segment or field name: a letter, then letters, digits and _ @ $ -. */
  private Token identifier() throws java.io.IOException {
    // The first letter was already read as c. 'FLD-1$' is one ID, while 'FLD.1' stops before '.',
    // which the next call rejects as an unexpected character.
    while (Character.isLetterOrDigit(peek()) || peek() == '_' || peek() == '@' || peek() == '$' || peek() == '-') {
      input_stream.readChar();
    }
    return jjFillToken(ID, input_stream.GetImage());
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
  public SSAParserTokenManager makeSSAParserTokenManager(JavaCharStream stream, int lexState) {
    return null; 
  }
  public SSAParserTokenManager makeSSAParserTokenManager(JavaCharStream stream) {
    return null; 
  }
  /**
   * A state out of range throws TokenMgrError.
   */
  public void SwitchTo(int lexState) {
    // 2 is INVALID_LEXICAL_STATE.
    if (lexState < DEFAULT || lexState > CONCAT_KEY) {
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
    }
    curLexState = lexState;
  }
  public void ReInit(JavaCharStream stream, int lexState) { }
  public void ReInit(JavaCharStream stream) { }
  public SSAParserTokenManager make123SSAParserTokenManager(JavaCharStream stream) {
    return null; 
  }
  /**
   * The constructors store the stream (and state); the ReInit methods store nothing.
   */
  public SSAParserTokenManager(JavaCharStream stream) {
    input_stream = stream;
  }
  public SSAParserTokenManager(JavaCharStream stream, int lexState) {
    input_stream = stream;
    // SwitchTo checks the state, so an out-of-range lexState makes construction throw after the
    // stream is stored.
    SwitchTo(lexState);
  }
  public SSAParserTokenManager make123SSAParserTokenManager(JavaCharStream stream, int lexState) {
    return null; 
  }
}
