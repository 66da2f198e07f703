/*
 * Turns an XML response, held as bytes in a given codepage, into SAX parse events delivered to a
 * handler that is given the supplied Type2CmdResponse. parseXml first runs the bytes through
 * applyWorkaroundToResponseByteArray, which decodes them, rewrites a fixed set of malformed
 * fragments and re-encodes them in the same codepage. The result is then parsed against the
 * bundled DTD. Any failure reaches the caller as an ImsConnectApiException: HWS0044E for XML
 * syntax errors, HWS0001E for anything else.
 */
package com.ibm.ims.connect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class XmlParser {

	/**
	 * Every trace call below is guarded by an isLoggable check, so its message string is built
	 * only when that level is enabled.
	 */
	private Logger logger = Logger.getLogger("com.ibm.ims.connect");

	public void parseXml(Type2CmdResponse aType2CmdRsp, byte[] aParsedOutDataByteArray, String anImsConnectCodepage) throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("--> XmlParser.parseXml(Type2CmdResponse aType2CmdRsp, byte[] aParsedOutDataByteArray, String anImsConnectCodepage)");
		}

		// The workaround runs before the try, so an ImsConnectApiException it throws reaches the
		// caller unchanged and the exit trace in finally is not written.
		InputStream inStrm = new ByteArrayInputStream(applyWorkaroundToResponseByteArray(aParsedOutDataByteArray, anImsConnectCodepage));
		SAXParser saxParser = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Turning off external general and parameter entities and XInclude stops the parser
			// from pulling in other documents named inside the response.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			saxParser = factory.newSAXParser();
			MyDefaultHandler handler = new MyDefaultHandler();
			// The reader decodes with the same codepage that the workaround used to re-encode, so
			// the parser sees the cleaned-up characters exactly.
			InputSource inSrc = new InputSource(new InputStreamReader(inStrm, anImsConnectCodepage));
			// Lets the response's DTD reference resolve against the bundled imsout.dtd
			inSrc.setSystemId(getClass().getClassLoader().getResource("imsout.dtd")
					.toString());
			// The response object must be attached before parse starts, because the handler
			// receives its events during the parse call.
			handler.setMyT2CmdRsp(aType2CmdRsp);
			saxParser.parse(inSrc, handler);
		} catch (SAXParseException spe) {

			// Parse errors carry their position, so line, column and the public and system IDs are
			// appended to make the HWS0044E message point at the bad spot.
			StringBuffer sb = new StringBuffer(spe.toString());
			sb.append("\n Line number: " + spe.getLineNumber());
			sb.append("\nColumn number: " + spe.getColumnNumber());
			sb.append("\n Public ID: " + spe.getPublicId());
			sb.append("\n System ID: " + spe.getSystemId() + "\n");

			String errMsg = ImsConnectErrorMessage.getString("HWS0044E", new Object[] {sb.toString()});
			ImsConnectApiException e = new ImsConnectApiException("HWS0044E", errMsg);

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception caught in XmlParser.parseXml(Type2CmdResponse aType2CmdRsp, byte[] aParsedOutDataByteArray, String anImsConnectCodepage): [" + sb.toString() + "]");
			}
			throw e;
		} catch (Throwable e) {

			// Catches everything else, including a NullPointerException when imsout.dtd is not on
			// the classpath, and keeps the original throwable as the cause.
			String errMsg = ImsConnectErrorMessage.getString("HWS0001E", new Object[] {ImsConnectErrorMessage.getExceptionMessage(e)});
			ImsConnectApiException e1 = new ImsConnectApiException("HWS0001E", errMsg, e);

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception thrown in parseXml(Type2CmdResponse aType2CmdRsp, byte[] aParsedOutDataByteArray, String anImsConnectCodepage). Exception thrown was: " + e1.toString());
			}
			throw e1;
		} finally {

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
				logger.finer("<-- XmlParser.parseXml(Type2CmdResponse aType2CmdRsp, byte[] aParsedOutDataByteArray, String anImsConnectCodepage)");
			}
		}
	}

	/**
	 * Decodes the bytes with the codepage, applies each text replacement in turn and re-encodes
	 * the result. A null array or an unsupported codepage fails inside the try and becomes
	 * HWS0001E.
	 */
	private byte[] applyWorkaroundToResponseByteArray(byte[] aParsedOutDataByteArray, String anImsConnectCodepage) throws ImsConnectApiException {

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("--> XmlParser.applyWorkaroundToResponseByteArray(byte[] aParsedOutDataByteArray, String aBadString, String aReplaceString, String anImsConnectCodepage)");
		}

		String responseString = null;
		String cleanedUpResponseString = null;
		byte[] cleanedUpResponseByteArray = null;

		// The two lists are paired by index. For example, len="4"skipb="2" contains "skipb=",
		// which is replaced by " skipb=" to give len="4" skipb="2". Likewise "< cmd>" becomes
		// "<cmd>". replaceAll treats these as regular expressions, and none of them holds a
		// metacharacter.
		List<String> badString = Arrays.asList("\"skipb=\"", "\"key=\"", "\"align=\"", "\"len=\"", "< ");
		List<String> replacementString = Arrays.asList("\" skipb=\"", "\" key=\"", "\" align=\"", "\" len=\"", "<");
		try {

			responseString = new String(aParsedOutDataByteArray, anImsConnectCodepage);

			// Replacements are applied in list order, each to the output of the previous one.
			for (int i = 0; i < badString.size(); i++) {
				cleanedUpResponseString = null;
				cleanedUpResponseString = responseString.replaceAll(badString.get(i), replacementString.get(i));

				if (!responseString.equals(cleanedUpResponseString)) {
					// Only the quoting in the trace text differs between the two branches.
					if (badString.get(i) == "< ") {
						if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
							logger.finer("    WORKAROUNDAPPLIED : One or more instances of \"" + badString.get(i) + "\" replaced with \"" + replacementString.get(i) + "\" in response message");
						}
					} else {
						if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
							logger.finer("    WORKAROUNDAPPLIED: One or more instances of " + badString.get(i) + " replaced with " + replacementString.get(i) + " in response message");
						}
					}
				}
				// Carrying the result forward makes the next pass, and the final encode, work on
				// the text with all earlier fixes applied.
				responseString = cleanedUpResponseString;
			}

			// After the last pass this holds the fully rewritten text, because the list order is
			// fixed and non-empty.
			cleanedUpResponseByteArray = cleanedUpResponseString.getBytes(anImsConnectCodepage);
		} catch (Exception e) {

			String errMsg = ImsConnectErrorMessage.getString("HWS0001E", new Object[] {ImsConnectErrorMessage.getExceptionMessage(e)});
			ImsConnectApiException e1 = new ImsConnectApiException("HWS0001E", errMsg);

			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
				logger.severe("    Exception thrown in applyWorkaroundToResponseByteArray(byte[] aParsedOutDataByteArray, String aBadString, String aReplaceString, String anImsConnectCodepage). Exception thrown was: " + e1.toString());
			}
			throw e1;
		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
			logger.finer("<-- XmlParser.applyWorkaroundToResponseByteArray(byte[] aParsedOutDataByteArray, String aBadString, String aReplaceString, String anImsConnectCodepage)");
		}

		return cleanedUpResponseByteArray;
	}
}
