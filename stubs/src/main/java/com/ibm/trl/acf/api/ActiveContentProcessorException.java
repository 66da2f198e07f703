/*
 * Stand-in for the active content filter (com.ibm.trl.acf.*, not served by any registry): it
 * removes active content from HTML (and from the HTML inside JSON text): script, style, object,
 * embed, applet, iframe, frame and form elements, on* event attributes, and javascript: or
 * vbscript: URLs.
 */
package com.ibm.trl.acf.api;

public class ActiveContentProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ActiveContentProcessorException(String message, Throwable cause) {
		super(message, cause);
	}
}
