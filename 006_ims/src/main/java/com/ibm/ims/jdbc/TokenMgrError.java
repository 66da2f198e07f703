package com.ibm.ims.jdbc;

/**
 * TokenMgrError<br>
 * <br>
 * Token Manager Error.
 */
public class TokenMgrError extends Error {

    /**
     * The version identifier for this Serializable class. Increment only if
     * the serial form of the class changes.
     */
    private static final long serialVersionUID = 0L;

    /*
     * Ordinals for various reasons why an Error of this type can be thrown.
     */

    /**
     * Lexical error occurred.
     */
    public static final int LEXICAL_ERROR = 0;

    /**
     * An attempt was made to create a second instance of a static token
     * manager.
     */
    public static final int STATIC_LEXER_ERROR = 1;

    /**
     * Tried to change to an invalid lexical state.
     */
    public static final int INVALID_LEXICAL_STATE = 2;

    /**
     * Detected (and bailed out of) an infinite loop in the token manager.
     */
    public static final int LOOP_DETECTED = 3;

    /**
     * Indicates the reason why the exception is thrown.
     */
    private int errorCode;

    /**
     * Replaces unprintable characters by their escaped (or unicode escaped)
     * equivalents in the given string
     */
    protected static String addEscapes(String str) {
        StringBuilder retval = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\b': retval.append("\\b"); break;
                case '\t': retval.append("\\t"); break;
                case '\n': retval.append("\\n"); break;
                case '\f': retval.append("\\f"); break;
                case '\r': retval.append("\\r"); break;
                case '\"': retval.append("\\\""); break;
                case '\'': retval.append("\\\'"); break;
                case '\\': retval.append("\\\\"); break;
                default:
                    if (ch < 0x20 || ch > 0x7e) {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u").append(s.substring(s.length() - 4));
                    } else {
                        retval.append(ch);
                    }
            }
        }
        return retval.toString();
    }

    /**
     * Returns a detailed message for the Error when it is thrown by the token
     * manager to indicate a lexical error.
     */
    protected static String LexicalErr(boolean EOFSeen, int lexState,
                                       int errorLine, int errorColumn, String errorAfter, int curChar) {
        return "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
                + (EOFSeen ? "<EOF> " : ("\"" + addEscapes(String.valueOf((char) curChar)) + "\"") + " (" + curChar + "), ")
                + "after : \"" + addEscapes(errorAfter) + "\"";
    }

    public String getMessage() {
        return super.getMessage();
    }

    public TokenMgrError makeTokenMgrError(String message, int reason) {
        return null;
    }

    public TokenMgrError makeTokenMgrError() {
        return null;
    }

    public TokenMgrError makeTokenMgrError(boolean EOFSeen, int lexState, int errorLine,
                                           int errorColumn, String errorAfter, int curChar, int reason) {
        return null;
    }

    /* Constructors of various flavors follow. */

    /**
     * No arg constructor.
     */
    public TokenMgrError() {
        // Uses Throwable's four-argument constructor. Because the cause is explicitly null, a
        // later initCause call throws IllegalStateException, and the two true flags keep
        // suppression enabled and the stack trace writable. Since this extends Error, catch
        // (Exception) blocks do not catch it.
        super("example", null, true, true);
    }

    public TokenMgrError make123TokenMgrError() {
        return null;
    }

    /**
     * Constructor with message and reason.
     */
    public TokenMgrError(String message, int reason) {
        // Same Throwable settings as the no-argument constructor.
        super(message, null, true, true);
        errorCode = reason;
    }

    public TokenMgrError make123TokenMgrError(String message, int reason) {
        return null;
    }

    /**
     * Full Constructor.
     */
    public TokenMgrError(boolean EOFSeen, int lexState, int errorLine,
                         int errorColumn, String errorAfter, int curChar, int reason) {
        // Same Throwable settings as the no-argument constructor.
        super(LexicalErr(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), null, true, true);
        errorCode = reason;
    }

    public TokenMgrError make123TokenMgrError(boolean EOFSeen, int lexState,
                                              int errorLine, int errorColumn, String errorAfter, int curChar,
                                              int reason) {
        return null;
    }
}
