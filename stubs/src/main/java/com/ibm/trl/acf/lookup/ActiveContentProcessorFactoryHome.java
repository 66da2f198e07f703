/*
 * Stand-in for the active content filter (com.ibm.trl.acf.*, not served by any registry): it
 * removes active content from HTML (and from the HTML inside JSON text): script, style, object,
 * embed, applet, iframe, frame and form elements, on* event attributes, and javascript: or
 * vbscript: URLs.
 */
package com.ibm.trl.acf.lookup;

import com.ibm.trl.acf.api.ActiveContentProcessor;
import com.ibm.trl.acf.api.ActiveContentProcessorException;
import com.ibm.trl.acf.api.ActiveContentProcessorFactory;
import com.ibm.trl.acf.api.ContentTypeNotSupportedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Strips active content in regex passes: whole active elements with their bodies, then leftover
 * such tags plus meta, link and base, then on* attributes, then javascript: or vbscript: URL
 * values, keeping the attribute name and its opening quote. Only text/html and application/json
 * get a processor; the stream form buffers all input and decodes it as UTF-8 unless an encoding is
 * given.
 */
public final class ActiveContentProcessorFactoryHome {
	private ActiveContentProcessorFactoryHome() {
	}

	private static final Pattern ACTIVE_ELEMENTS = Pattern.compile(
			"<(script|style|object|embed|applet|iframe|frame|frameset|form)\\b[^>]*>.*?</\\1\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ACTIVE_TAGS = Pattern.compile(
			"</?(script|style|object|embed|applet|iframe|frame|frameset|form|meta|link|base)\\b[^>]*>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern EVENT_ATTRS = Pattern.compile(
			"\\s+on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern SCRIPT_URLS = Pattern.compile(
			"(href|src|action|lowsrc|dynsrc|background)\\s*=\\s*([\"']?)\\s*(javascript|vbscript)\\s*:[^\"'>\\s]*",
			Pattern.CASE_INSENSITIVE);

	static String filter(String text) {
		String s = ACTIVE_ELEMENTS.matcher(text).replaceAll("");
		s = ACTIVE_TAGS.matcher(s).replaceAll("");
		s = EVENT_ATTRS.matcher(s).replaceAll("");
		Matcher m = SCRIPT_URLS.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "=" + m.group(2)));
		m.appendTail(sb);
		return sb.toString();
	}

	public static ActiveContentProcessorFactory getActiveContentProcessorFactory()
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		return new ActiveContentProcessorFactory() {
			public ActiveContentProcessor getActiveContentProcessor(String contentType)
					throws ContentTypeNotSupportedException {
				if (!"text/html".equalsIgnoreCase(contentType) && !"application/json".equalsIgnoreCase(contentType))
					throw new ContentTypeNotSupportedException(contentType);
				return new ActiveContentProcessor() {
					public String process(String text, String encoding) {
						return text == null ? null : filter(text);
					}

					public void process(InputStream in, OutputStream out, String encoding)
							throws ActiveContentProcessorException, IOException {
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] b = new byte[8192];
						int n;
						while ((n = in.read(b)) > 0)
							buf.write(b, 0, n);
						String enc = encoding == null ? "UTF-8" : encoding;
						out.write(filter(buf.toString(enc)).getBytes(enc));
						out.flush();
					}
				};
			}
		};
	}
}
