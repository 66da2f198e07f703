/*
 * Stand-in for the active content filter (com.ibm.trl.acf.*, not served by any registry): it
 * removes active content from HTML (and from the HTML inside JSON text): script, style, object,
 * embed, applet, iframe, frame and form elements, on* event attributes, and javascript: or
 * vbscript: URLs.
 */
package com.ibm.trl.acf.api;

public interface ActiveContentProcessorFactory {
	/** The processor of a content type: text/html or application/json. */
	ActiveContentProcessor getActiveContentProcessor(String contentType)
			throws ContentTypeNotSupportedException, ActiveContentProcessorException;
}
