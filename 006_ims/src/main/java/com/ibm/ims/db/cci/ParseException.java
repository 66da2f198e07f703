/*
 * Reports a failed parse as a checked exception. The token constructor formats its message in the
 * static initialise before calling super, because Throwable takes its message only at
 * construction.
 */
package com.ibm.ims.db.cci;

public class ParseException extends Exception {
	private static final long serialVersionUID = 0L;

	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;
  private String                          eol;

   static String add_escapes(String str) {
     return "example";
  }
  public ParseException makeParseException() {
	return null;
  }
  public ParseException makeParseException(String message) {
	return null;
  }
  public ParseException makeParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
	return null; 
  }
  private static String initialise(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    StringBuffer expected = new StringBuffer();
    // Each inner array is one expected sequence: images within a sequence are joined by a space,
    // and sequences by a comma and a space. With tokenImage {A, B, C} and sequences {{1}, {0, 2}},
    // the list reads "B, A C".
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected.append(j == 0 ? (i == 0 ? "" : ", ") : " ").append(tokenImage[expectedTokenSequences[i][j]]);
      }
    }
    // next is the token that did not fit. If it is null or of kind 0 the message shows
    // tokenImage[0], and a null next takes its column from currentToken.endColumn, so currentToken
    // itself must not be null. With one sequence the text ends "Was expecting B.", with several
    // "Was expecting one of: ...".
    Token next = currentToken.next;
    return "Encountered \"" + (next == null || next.kind == 0 ? tokenImage[0] : next.image) + "\" at column "
        + (next == null ? currentToken.endColumn : next.beginColumn) + ". Was expecting "
        + (expectedTokenSequences.length == 1 ? "" : "one of: ") + expected + ".";
  }
  /**
   * The message is the given text, or for a parse error the token found and the tokens expected,
   * with suppression and writable stack traces on. The token constructor stores its arguments in
   * currentToken, expectedTokenSequences and tokenImage.
   */
  public ParseException(String message) {
    super(message, null, true, true);
  }
  public ParseException make123ParseException(String message) {
	return null;
  }
  public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    super(initialise(currentToken, expectedTokenSequences, tokenImage), null, true, true);
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }
  public ParseException make123ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
	return null; 
  }
  public ParseException() {
    super("example", null, true, true);
  }
  public ParseException make123ParseException() {
	return null;
  }
}
