package com.ibm.mashuphub.core.atom.document;

/**
 * Builds a single-error XML body; the record id is always 1.
 */
public class ErrorDocument {
	private static final String errorNS = "http://w3.ibm.com/mashuphub/plugin/errors";
	
	public static final String XML_CONTENT_TYPE = "application/xml";

	/**
	 * Creates an errors XML file from the given code and message.
	 * 
	 * @param code
	 * @param message
	 */
	public static String createErrorXML(int code, String message) {
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<ERRORS version=\"1.0\" xmlns=\"" + errorNS + "\">");
		sb.append(createErrorRecord(1, code, message));
		sb.append("</ERRORS>");

		return sb.toString();
	}

	private static String createErrorRecord(int id, int code, String message) {
		StringBuilder sb = new StringBuilder();

		sb.append("<ERROR id=\"" + id + "\">");
		sb.append("<ERRORCODE>");
		sb.append(code);
		sb.append("</ERRORCODE>");
		sb.append("<MSGTEXT>");
		sb.append("<![CDATA[");
		// split any CDATA terminator inside the message
		sb.append(message != null ? message.replace("]]>", "]]]]><![CDATA[>") : null);
		sb.append("]]>");
		sb.append("</MSGTEXT>");
		sb.append("</ERROR>");

		return sb.toString();
	}

}
