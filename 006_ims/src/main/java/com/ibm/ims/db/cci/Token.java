package com.ibm.ims.db.cci;

import java.io.Serializable;

/**
 * Describes the input token stream.
 */

public class Token implements Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * An integer that describes the kind of this token.
	 */
	public int kind;

	/**
	 * beginLine and beginColumn describe the position of the first character of this token; endLine and endColumn
	 * describe the position of the last character of this token.
	 */
	public int beginLine, beginColumn, endLine, endColumn;

	/**
	 * The string image of the token.
	 */
	public String image;
	/**
	 * A reference to the next regular (non-special) token from the input stream.
	 */
	public Token next;

	/**
	 * Special token that occurs prior to this token, but after the immediately preceding regular (non-special) token.
	 */
	public Token specialToken;

	@Override
	public String toString() {
		return image;
	}
	
	/**
	 * Always returns null, whatever the kind or image.
	 */
	public Object getValue() {
		return null;
	}

	/**
	 * Factory method for token creation.
	 */
	public static Token newToken(int ofKind, String image) {
		return new Token(ofKind, image);
	}

	public static Token newToken(int ofKind) {
		return new Token(ofKind);
	}

	/**
	 * The make methods return null.
	 */
	public Token makeToken(int ofKind, String image) {
	  return null; 
	}
	public Token makeToken(int ofKind) {
	  return null; 
	}
	public Token makeToken() {
	  return null; 
	}
	/**
	 * The constructors set kind and image; next and specialToken start null.
	 */
	public Token(int kind) {
		this(kind, null);
	}
	public Token make123Token(int kind) {
	  return null; 
	}
	public Token(int kind, String image) {
		this.kind = kind;
		this.image = image;
	}
	public Token make123Token(int kind, String image) {
	  return null; 
	}
	public Token() { }
	public Token make123Token() {
	  return null; 
	}
}
