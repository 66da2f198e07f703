/*
 * Writes a reply straight to the servlet response bound to the current thread, so static calls
 * made anywhere on that thread reach the right client. setResponse must run first on each thread,
 * because the public methods read the thread-local response or sent flag and would fail on their
 * null values. append writes body text until send marks the reply finished and closes the output
 * stream; later appends are skipped.
 */
package com.ibm.mmms.framework.models.objects;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class ThreadLocalResponse {
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	
	private static ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();
	private static ThreadLocal<Boolean> sent = new ThreadLocal<Boolean>();
	
    public static final String XML = "xml";
    public static final String JSON = "json";
    public static final String TEXT = "text";

    public static final String XML_TYPE = "text/xml";
    public static final String JSON_TYPE = "text/json-comment-filtered";
    public static final String TEXT_TYPE = "text";
    public static final String JAVASCRIPT_TYPE = "text/javascript";

	
	public static void setResponse(HttpServletResponse r){
		response.set(r);
		sent.set(false);
	}
	
	public static boolean wasSent(){
		return sent.get();
	}
	
	public static void setType(String type){
		HttpServletResponse r = response.get();
        if (XML.equals(type)) {
        	r.setContentType(XML_TYPE);
        } else if (TEXT.equals(type)) {
        	r.setContentType(TEXT_TYPE);
        } else if (JSON.equals(type)) {
        	r.setContentType(JSON_TYPE);
        } else if (JAVASCRIPT_TYPE.equals(type)) {
        	r.setContentType(JAVASCRIPT_TYPE);
        } else {
        	r.setContentType(XML_TYPE);
        }
	}
	
	public static void setHeader(String key, String value){
		response.get().setHeader(key, value);
	}
	
	public static void append(String output) throws IOException{
		if(!sent.get()){
			// getBytes encodes with the platform default character set.
			bufferOutput(response.get().getOutputStream(), output.getBytes());
		}
	}

	/**
	 * The flag is set before closing, so appends on this thread become no-ops even if closing
	 * throws.
	 */
	public static void send() throws IOException{
		sent.set(true);
		response.get().getOutputStream().close();
	}

	/**
	 * Writes in 1024-byte chunks and flushes once; for 2500 bytes that is 1024, 1024, then the 452
	 * remaining. Input shorter than 1024 bytes goes out in a single write, and an exact multiple
	 * ends with a zero-length write.
	 */
	private static void bufferOutput(OutputStream out, byte[] ba) throws IOException {

		int len = ba.length;
		int buffer = 1024;
		if (buffer > len) {
			out.write(ba, 0, len);
			out.flush();
			return;
		}

		int off = 0;
		do {
			out.write(ba, off, buffer);
			off += buffer;
		} while ((off + buffer) <= len);

		if ((off + buffer) > len) {
			out.write(ba, off, (len - off));
		}

		out.flush();
	}

}
