package com.ibm.mashuphub.util;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Catches what an included view writes, so that the caller can read it back (toCharArray) and
 * write an escaped copy to the real response.
 */
public class EscapeCharsResponseWrapper extends HttpServletResponseWrapper {
	private final CharArrayWriter chars = new CharArrayWriter();
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final PrintWriter writer = new PrintWriter(chars);

	public EscapeCharsResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public PrintWriter getWriter() {
		return writer;
	}

	@Override
	public ServletOutputStream getOutputStream() {
		return new ServletOutputStream() {
			public void write(int b) {
				bytes.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
	}

	@Override
	public void flushBuffer() throws IOException {
		writer.flush();
	}

	/** Everything written so far: what went to the writer, then what went to the stream. */
	public char[] toCharArray() {
		writer.flush();
		String fromStream = "";
		if (bytes.size() > 0) {
			String enc = getCharacterEncoding();
			try {
				fromStream = bytes.toString(enc == null ? "ISO-8859-1" : enc);
			} catch (java.io.UnsupportedEncodingException e) {
				fromStream = bytes.toString();
			}
		}
		return (chars.toString() + fromStream).toCharArray();
	}
}
