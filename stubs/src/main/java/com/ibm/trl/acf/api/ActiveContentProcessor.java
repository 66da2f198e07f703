/*
 * Stand-in for the active content filter (com.ibm.trl.acf.*, not served by any registry): it
 * removes active content from HTML (and from the HTML inside JSON text): script, style, object,
 * embed, applet, iframe, frame and form elements, on* event attributes, and javascript: or
 * vbscript: URLs.
 */
package com.ibm.trl.acf.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ActiveContentProcessor {
	/** The text without its active content. */
	String process(String text, String encoding) throws ActiveContentProcessorException, IOException;

	/** Copies the input to the output without its active content. */
	void process(InputStream in, OutputStream out, String encoding) throws ActiveContentProcessorException, IOException;
}
