package com.ibm.ims.jdbc;

import java.io.Serializable;

/**
 * Token<br>
 * <br>
 * Describes the input token stream.
 */
public class Token implements Serializable {
    /**
     * Fixed at 0L, and changing it makes earlier serialized tokens fail to deserialize with
     * InvalidClassException. Because next and specialToken are ordinary non-transient fields,
     * serializing one token also serializes every token reachable through those links.
     */
    private static final long serialVersionUID = 0L;

    /**
     * An integer that describes the kind of this token.
     */
    public int kind;

    /*
     * beginLine and beginColumn describe the position of the first
     * character of this token; endLine and endColumn describe the position
     * of the last character of this token.
     */

    /**
     * The line number of the first character of this Token.
     */
    public int beginLine;
    /**
     * The column number of the first character of this Token.
     */
    public int beginColumn;
    /**
     * The line number of the last character of this Token.
     */
    public int endLine;
    /**
     * The column number of the last character of this Token.
     */
    public int endColumn;

    /**
     * The string image of the token.
     */
    public String image;

    /**
     * A reference to the next regular (non-special) token from the input
     * stream.
     */
    public Token next;

    /**
     * Special tokens that occur prior to this token, but after the
     * immediately preceding regular (non-special) token.
     */
    public Token specialToken;

    /**
     * An optional attribute value of the Token.
     */
    public Object getValue() {
        return null;
    }

    /**
     * No-argument constructor
     */
    public Token() {
    }

    public Token make123Token() {
        return null;
    }

    /**
     * Constructs a new token for the specified Kind.
     */
    public Token(int kind) {
        this(kind, null);
    }

    /**
     * Constructs a new token for the specified Image and Kind.
     */
    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    public Token make123Token(int kind, String image) {
        return null;
    }

    public Token make123Token(int kind) {
        return null;
    }

    public Token makeToken(int ofKind) {
        return null;
    }

    public Token makeToken(int ofKind, String image) {
        return null;
    }

    public Token makeToken() {
        return null;
    }

    /**
     * Static factory taking the same kind argument as the Token(int) constructor.
     */
    public static Token newToken(int ofKind) {
        return new Token(ofKind);
    }

    /**
     * Static factory taking the same kind and image arguments as the Token(int, String)
     * constructor.
     */
    public static Token newToken(int ofKind, String image) {
        return new Token(ofKind, image);
    }

    public String toString() {
        return image;
    }
}
