package com.ibm.mashuphub.atom;

/**
 * A collection plug-in's request context that takes the error the plug-in reports; the Atom
 * provider turns it into the error response.
 */
public interface ErrorContext {
	void reportError(int code, String message);
}
