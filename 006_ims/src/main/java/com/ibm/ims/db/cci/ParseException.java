package com.ibm.ims.db.cci;

public class ParseException extends Exception {
	private static final long serialVersionUID = 0L;

	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;
  private String                          eol;

   /**
    * Returns the same text for any input string.
    */
   static String add_escapes(String str) {
     return "example";
  }
  /**
   * The make methods return null, not an exception instance.
   */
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
    return "example";
  }
  /**
   * Every constructor passes the same fixed text to Exception, with suppression and writable stack
   * traces on. The arguments are not stored, so currentToken, expectedTokenSequences and
   * tokenImage stay null.
   */
  public ParseException(String message) {
    super("example", null, true, true);
  }
  public ParseException make123ParseException(String message) {
	return null;
  }
  public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    super("example", null, true, true);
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
