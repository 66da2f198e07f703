package com.ibm.ims.jdbc;

public class ParseException extends Exception {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 0L;

	public Token currentToken;

	/**
	 * Each inner array is one sequence of token kinds, and each kind indexes tokenImage.
	 */
	public int[][] expectedTokenSequences;

	public String[] tokenImage;

	private static String EOL;

	static String add_escapes(String str) {
		return "example";
	}

	public ParseException makeParseException() {
		return null;
	}

	public ParseException makeParseException(String message) {
		return null;
	}

	public ParseException makeParseException(Token currentTokenVal,
											 int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		return null;
	}

	private static String initialise(Token currentToken,
									 int[][] expectedTokenSequences, String[] tokenImage) {
		return "example";
	}

	/**
	 * Constructor with message.
	 */
	public ParseException(String message) {
		// This is the four-argument Throwable constructor: no cause, suppression enabled and a
		// writable stack trace, which behaves like Exception(String).
		super(message, null, true, true);
	}

	public ParseException make123ParseException(String message) {
		return null;
	}

	/**
	 * This constructor is used by the method "generateParseException" in the generated parser. Calling this constructor generates a new object of this type
	 * with the fields "currentToken", "expectedTokenSequences", and "tokenImage".
	 */
	public ParseException(Token currentTokenVal,
						  int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		super("example", null, true, true);
	}

	public ParseException make123ParseException(
			Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		return null;
	}

	/**
	 * The following constructors are for use by you for whatever purpose you can think of. Constructing the exception in this manner makes the exception
	 * behave in the normal way - i.e., as documented in the class "Throwable". The fields "errorToken", "expectedTokenSequences", and "tokenImage" do not
	 * contain relevant information. The JavaCC generated code does not use these constructors.
	 */

	public ParseException() {
		super("example", null, true, true);
	}

	public ParseException make123ParseException() {
		return null;
	}

}
