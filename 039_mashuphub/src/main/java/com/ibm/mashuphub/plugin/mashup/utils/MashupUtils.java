/*
 * Builds the XML and plain-text payloads that the mashup plugin returns: numbered error documents
 * from several exception types, an object description with its flow models, and product version
 * info. It also has helpers that read request parameters, derive URLs, serialize a work unit,
 * encode content as UTF-8 and turn error XML into JSON. Each error builder opens an ERRORS root
 * and appends one ERROR per message through addError. addError writes the id, type and CDATA text
 * and, when given a throwable, logs its stack trace. The class keeps no mutable state; its only
 * fields are a logger and a constant flag.
 */
package com.ibm.mashuphub.plugin.mashup.utils;

import com.ibm.damia.DamiaException;
import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.MashupWorkUnit;
import com.ibm.damia.ProductInfo;
import com.ibm.json.xml.XMLToJSONTransformer;
import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.plugin.mashup.MashupException;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.List;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Static-only helper; the private constructor blocks instances.
 */
public class MashupUtils {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n"
			+ "Package: com.ibm.mashuphub\n"
			+ "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	}

	private static final Log log = LogFactory.getLog(MashupUtils.class);

	/**
	 * Fixed at false, so addErrorStackTrace never embeds a STACKTRACE element and stack traces
	 * reach only the log.
	 */
	private static final boolean bIncludeStackTrace = false;

	private MashupUtils() {
		// don't allow creation of object instances
	}

	/**
	 * Exposes the constant flag read by addErrorStackTrace.
	 */
	public static boolean includeStackTrace() {
		return bIncludeStackTrace;
	}

	/**
	 * The parameter readers return an empty string only when rdata is null; otherwise they pass
	 * through whatever getParameter returns for the named request parameter.
	 */
	public static String getModelParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("xml") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getStoreModeParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("storemode") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getSaveModeParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("savemode") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getTitleParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("title") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public static String getDescriptionParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("description") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}	
	public static String getVersionParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("version") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getTagsParameter(RequestData rdata) {
		return (rdata != null) ? rdata.getParameter("tags") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Unlike the parameter readers, this and the next two URL builders dereference rdata without a
	 * null check, so callers must pass a request.
	 */
	public static String getAjaxUrl(RequestData rdata, String pluginId, String objectId) {
		return rdata.getBaseUrl() + Util.getAjaxURL(pluginId, objectId);
	}

	public static String getGeneratorUrl(RequestData rdata, String pluginId, String objectId) {
		return PluginController.createGenerationURL(rdata.getBaseUrl(), objectId, pluginId);
	}

	public static String getResourceUrl(RequestData rdata) {
		return rdata.getBaseUrl() + "/plugins/com.ibm.mashuphub.plugin.mashup"; //$NON-NLS-1$
	}

	/**
	 * Renders the full trace, including causes, in printStackTrace's format into a string for
	 * logging or embedding.
	 */
	public static String getStackTrace(Throwable t) {
		Writer w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		t.printStackTrace(pw);
		return w.toString();
	}

	/**
	 * Writes one ERROR element numbered i; callers increment i so ids run 1, 2, 3 in document
	 * order. A non-null t also sends its stack trace to the log, so entries passed with a null
	 * throwable produce no log output.
	 */
	private static StringBuilder addError(StringBuilder sb, Throwable t, int i, String msgId, String msgType, String msg) {
		sb.append("<ERROR id=\"" + i + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
		sb = addErrorContent(sb, i, msgId, msgType, msg);
		if (t != null) { // add stack trace
			sb = addErrorStackTrace(sb, t);
		}
		sb.append("</ERROR>"); //$NON-NLS-1$
		return sb;
	}

	/**
	 * The message goes inside CDATA so markup characters in it need no escaping; msgId and msgType
	 * are appended raw.
	 */
	private static StringBuilder addErrorContent(StringBuilder sb, int i, String msgId, String msgType, String msg) {
		sb.append("<MSGID>"); //$NON-NLS-1$
		sb.append(msgId);
		sb.append("</MSGID>"); //$NON-NLS-1$
		sb.append("<MSGTYPE>"); //$NON-NLS-1$
		sb.append(msgType);
		sb.append("</MSGTYPE>"); //$NON-NLS-1$
		sb.append("<MSGTEXT>"); //$NON-NLS-1$
		sb.append("<![CDATA["); //$NON-NLS-1$
		sb.append(msg);
		sb.append("]]>"); //$NON-NLS-1$
		sb.append("</MSGTEXT>"); //$NON-NLS-1$
		return sb;
	}

	private static StringBuilder addErrorStackTrace(StringBuilder sb, Throwable t) {
		if (includeStackTrace()) {
			sb.append("<STACKTRACE>"); //$NON-NLS-1$
			sb.append("<![CDATA["); //$NON-NLS-1$
			sb.append(getStackTrace(t));
			sb.append("]]>"); //$NON-NLS-1$
			sb.append("</STACKTRACE>"); //$NON-NLS-1$
		}
		log.error(getStackTrace(t)); // always write stack trace to log
		return sb;
	}

	/**
	 * Produces an error document for a mashup failure, preferring any CoreException found in its
	 * cause chain over the mashup exception itself.
	 */
	public static String buildErrorXml(MashupException ex) {
		// check whether CoreException is nested. If so, create the error
		// xml directly.
		CoreException ce = null;
		Throwable cause = ex; 
		// Walks the whole chain without stopping, so the deepest CoreException wins: for
		// MashupException, then CoreException A, then CoreException B, ce ends as B.
		while ( cause != null ) {
			if ( cause instanceof CoreException ) {
				ce = (CoreException)cause;
			}
			cause = cause.getCause();
		}
		if ( ce != null ) {
			// Delegates to the three-string overload with type E, giving a single ERROR; the
			// mashup exception's own message is not included.
			return buildErrorXml(ControllerMsgCodes.getMessageId(ce.getCode(), "E" ), "E", ce.getMessage());
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<ERRORS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/errors\">"); //$NON-NLS-1$
		i++;
		// The outer exception is always entry 1. Its direct cause, if any, adds entry 2, and for a
		// DamiaException with an error list each listed error adds one more.
		sb = addError(sb, ex, i, ex.getMsgId(), ex.getMsgType(), ex.getLocalizedMessage());

		Throwable t = ex.getCause();
		if (t != null) {
			if (t instanceof DamiaException) {
				DamiaException de = (DamiaException) t;
				i++;
				sb = addError(sb, de, i, de.getMsgId(), de.getMsgType(), de.getLocalizedMessage(PlatformObjects.getLocale()));
				if (de.hasErrorList()) { // add list of errors
					for (DamiaException error : de.getMessages()) {
						i++;
						// List entries are hardcoded to type E and passed a null throwable, so
						// they carry no stack trace and are not logged.
						sb = addError(sb, null, i, error.getMsgId(), "E", error.getLocalizedMessage(PlatformObjects.getLocale()));
					}
				}
			} else if (t instanceof DamiaInternalError) {
				DamiaInternalError de = (DamiaInternalError) t;
				i++;
				sb = addError(sb, de, i, de.getMsgId(), de.getMsgType(), de.getLocalizedMessage());
			} else {
				// Any other cause is reported under the generic id, with that id's catalog text
				// prefixed to the cause's message. A null message becomes empty, so the result is
				// the catalog text plus a trailing space.
				String msg = t.getLocalizedMessage();
				msg = (msg == null) ? "" : msg; //$NON-NLS-1$
				msg = MashupMessages.getString("CDHED0000E") + " " + msg; //$NON-NLS-1$ //$NON-NLS-2$
				i++;
				sb = addError(sb, t, i, "CDHED0000E", "E", msg); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Maps an arbitrary throwable to a single ERROR with id 1, choosing the message id by the
	 * throwable's type.
	 */
	public static String buildErrorXml(Throwable t) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<ERRORS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/errors\">"); //$NON-NLS-1$

		String msg = t.getLocalizedMessage();
		msg = (msg == null) ? "" : msg; //$NON-NLS-1$
		String msgId;

		// For out-of-memory the throwable's own message is replaced entirely by the catalog text,
		// whereas the other two branches prepend the catalog text to it.
		if (t instanceof OutOfMemoryError) {
			msgId = "CDHED0080E"; //$NON-NLS-1$
			msg = MashupMessages.getString(msgId);
			sb = addError(sb, t, 1, msgId, "E", msg); //$NON-NLS-1$

		} else if (t instanceof UnsupportedEncodingException) {
			msgId = "CDHED0060E"; //$NON-NLS-1$
			msg = MashupMessages.getString(msgId) + " " + msg; //$NON-NLS-1$
			sb = addError(sb, t, 1, msgId, "E", msg); //$NON-NLS-1$

		} else { // unknown exception
			msgId = "CDHED0000E"; //$NON-NLS-1$
			msg = MashupMessages.getString(msgId) + " " + msg; //$NON-NLS-1$
			sb = addError(sb, t, 1, msgId, "E", msg); //$NON-NLS-1$
		}

		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}


	/**
	 * Numbers the list entries from 1 with type E and no stack traces; an empty list yields an
	 * ERRORS element with no children. When xmlDecl is false the output starts at the ERRORS tag.
	 */
	public static String buildErrorXml(List<DamiaException> errorList, boolean xmlDecl) {
		StringBuilder sb = new StringBuilder();
		if (xmlDecl) {  // add XML declaration
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		}
		sb.append("<ERRORS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/errors\">"); //$NON-NLS-1$
		int i = 1;
		for (DamiaException error : errorList) {
			sb = addError(sb, null, i, error.getMsgId(), "E", error.getLocalizedMessage(PlatformObjects.getLocale())); //$NON-NLS-1$
			i++;
		}
		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Entry 1 is the exception itself, logged with its stack trace, and each nested message
	 * follows it. This overload checks getMessages for null rather than calling hasErrorList.
	 */
	public static String buildErrorXml(DamiaException ex) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<ERRORS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/errors\">"); //$NON-NLS-1$
		i++;
		sb = addError(sb, ex, i, ex.getMsgId(), "E", ex.getLocalizedMessage()); //$NON-NLS-1$
		if (ex.getMessages() != null) { // add list of errors
			for (DamiaException error : ex.getMessages()) {
				i++;
				sb = addError(sb, null, i, error.getMsgId(), "E", error.getLocalizedMessage(PlatformObjects.getLocale())); //$NON-NLS-1$
			}
		}
		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Always a single ERROR with id 1, using the error's own message type.
	 */
	public static String buildErrorXml(DamiaInternalError ex) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<ERRORS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/errors\">"); //$NON-NLS-1$
		sb = addError(sb, ex, 1, ex.getMsgId(), ex.getMsgType(), ex.getLocalizedMessage());
		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Plain-text counterpart of the MashupException overload, with the same cause handling but no
	 * CoreException scan. Each entry is rendered as msgId:msg and entries are joined with <br/>,
	 * e.g. ID1:first<br/>ID2:second. No types, element ids or stack traces are emitted, and
	 * nothing is logged.
	 */
	public static String buildErrorString(MashupException ex) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		i++;
		sb = addErrorString(sb, i, ex.getMsgId(), ex.getLocalizedMessage());

		Throwable t = ex.getCause();
		if (t != null) {
			if (t instanceof DamiaException) {
				DamiaException de = (DamiaException) t;
				i++;
				sb = addErrorString(sb, i, de.getMsgId(), de.getLocalizedMessage(PlatformObjects.getLocale()));
				if (de.hasErrorList()) { // add list of errors
					for (DamiaException error : de.getMessages()) {
						i++;
						sb = addErrorString(sb, i, error.getMsgId(), error.getLocalizedMessage(PlatformObjects.getLocale()));
					}
				}
			} else if (t instanceof DamiaInternalError) {
				DamiaInternalError de = (DamiaInternalError) t;
				i++;
				sb = addErrorString(sb, i, de.getMsgId(), de.getLocalizedMessage());
			} else {
				String msg = t.getLocalizedMessage();
				msg = (msg == null) ? "" : msg; //$NON-NLS-1$
				msg = MashupMessages.getString("CDHED0000E") + " " + msg; //$NON-NLS-1$ //$NON-NLS-2$
				i++;
				sb = addErrorString(sb, i, "CDHED0000E", msg); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}

	/*
	 * strip out msgId if included in msg
	 */
	public static String buildErrorXml(String msgId, String msgType, String msg) {
		// msg and msgId must be non-null. The prefix is removed only at position 0: with msgId X1
		// and msg "X1: failed", len is 3 and the result is "failed". If X1: appears later in msg,
		// the text is kept unchanged.
		int pos = msg.indexOf(msgId + ":"); //$NON-NLS-1$
		if (pos == 0) {
			int len = msgId.length() + 1;
			msg = msg.substring(len).trim();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<ERRORS version=\"1.0\" xmlns=\""); //$NON-NLS-1$
		sb.append("http://w3.ibm.com/mhub/mashup/errors"); //$NON-NLS-1$
		sb.append("\">"); //$NON-NLS-1$
		// The returned builder is ignored because addError appends to sb in place.
		addError(sb, null, 1, msgId, msgType, msg);
		sb.append("</ERRORS>"); //$NON-NLS-1$
		return sb.toString();
	}

	private static StringBuilder addErrorString(StringBuilder sb, int i, String msgId, String msg) {
		// buildErrorString passes i starting at 1, so every entry after the first is preceded
		// by "<br/>".
		if (i > 1) {
			sb.append("<br/>"); //$NON-NLS-1$
		}
		sb.append(msgId);
		sb.append(":"); //$NON-NLS-1$
		sb.append(msg);
		return sb;
	}

	/**
	 * Describes one stored object as an OBJECTS document with a single OBJECT, embedding the input
	 * model under GRAPH and the runtime model under RUNTIMEMODEL inside FLOW. Title, version,
	 * description and tags are escaped; the model strings are inserted as raw XML.
	 */
	public static String buildObjectXml(RequestData rdata, Entry entry, String pluginId, String inputModel, String runtimeModel) {
		StringBuilder sb = new StringBuilder();
		String objectId = entry.getObjectId();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<OBJECTS version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/objects\">"); //$NON-NLS-1$
		sb.append("<OBJECT>"); //$NON-NLS-1$
		sb.append("<OBJECTID>"); //$NON-NLS-1$
		sb.append(objectId);
		sb.append("</OBJECTID>"); //$NON-NLS-1$
		sb.append("<TITLE>"); //$NON-NLS-1$
		sb.append(Util.escapeHtmlString(entry.getTitle()));
		sb.append("</TITLE>"); //$NON-NLS-1$
		sb.append("<CREATORID>"); //$NON-NLS-1$
		sb.append(entry.getCreatorId());
		sb.append("</CREATORID>"); //$NON-NLS-1$
		sb.append("<VERSION>"); //$NON-NLS-1$
		sb.append(Util.escapeHtmlString(entry.getVersion()));
		sb.append("</VERSION>"); //$NON-NLS-1$
		sb.append("<TIMESTAMP>"); //$NON-NLS-1$
		sb.append(entry.getTimestamp());
		sb.append("</TIMESTAMP>"); //$NON-NLS-1$
		sb.append("<DESCRIPTION>"); //$NON-NLS-1$
		sb.append(Util.escapeHtmlString(entry.getDescription()));
		sb.append("</DESCRIPTION>"); //$NON-NLS-1$
		boolean isSaved = entry.isSaved();
		String method = rdata.getParameter("method"); //$NON-NLS-1$
		// A Store request, matched case-insensitively, reports SAVED even before the entry's own
		// flag is set; any other method leaves the entry's flag as is.
		if ((method != null) && method.equalsIgnoreCase("Store") && !isSaved) { //$NON-NLS-1$
			isSaved = true;
		}
		sb.append("<STATUS>"); //$NON-NLS-1$
		sb.append((isSaved) ? "SAVED" : "NEW"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("</STATUS>"); //$NON-NLS-1$
		String url = getGeneratorUrl(rdata, pluginId, objectId); 
		sb.append("<URL>"); //$NON-NLS-1$
		sb.append((url != null) ? url : ""); //$NON-NLS-1$
		sb.append("</URL>"); //$NON-NLS-1$
		String ajaxUrl = getAjaxUrl(rdata, pluginId, objectId);
		sb.append("<AJAXURL>"); //$NON-NLS-1$
		sb.append(ajaxUrl);
		sb.append("</AJAXURL>");
		// VISIBILITY and PARAMETERS are always written empty.
		sb.append("<VISIBILITY>"); //$NON-NLS-1$
		sb.append("</VISIBILITY>"); //$NON-NLS-1$
		sb.append("<PUB>"); //$NON-NLS-1$
		sb.append(entry.isPub() ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("</PUB>"); //$NON-NLS-1$
		sb.append("<PARAMETERS/>"); //$NON-NLS-1$
		// obtain Tag Names
		String tags = HubHelper.implodeTags(ObjectHelper.getObjectTagNamesByUser(objectId, entry.getCreatorId()));
		sb.append("<TAGS><![CDATA["); //$NON-NLS-1$
		sb.append(Util.escapeHtmlString(tags));
		sb.append("]]></TAGS>"); //$NON-NLS-1$

		sb.append("<FLOW>"); //$NON-NLS-1$

		sb.append("<OBJECTID>"); //$NON-NLS-1$
		sb.append(objectId);
		sb.append("</OBJECTID>"); //$NON-NLS-1$

		// graph is the input model.
		sb.append("<GRAPH>"); //$NON-NLS-1$
		sb.append((inputModel != null) ? inputModel : ""); //$NON-NLS-1$
		sb.append("</GRAPH>"); //$NON-NLS-1$

		sb.append("<RUNTIMEMODEL>"); //$NON-NLS-1$
		// A missing runtime model falls back to an empty MASHUP element so RUNTIMEMODEL always has
		// a child; a missing input model leaves GRAPH empty.
		sb.append( (runtimeModel != null) ? runtimeModel : "<MASHUP/>" ); //$NON-NLS-1$
		sb.append("</RUNTIMEMODEL>"); //$NON-NLS-1$

		sb.append("</FLOW>"); //$NON-NLS-1$

		sb.append("</OBJECT></OBJECTS>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Serializes the work unit with standard Java object serialization. Returns null after logging
	 * if writing fails, for instance when part of its object graph is not serializable.
	 */
	public static byte[] getSerializedCodeFromMashupWorkUnit(MashupWorkUnit wrkUnit) {
		try {
			final ByteArrayOutputStream bout = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeObject(wrkUnit);
			// Closing before reading the bytes flushes the object stream's internal block buffer;
			// reading first could return a truncated array.
			out.close();
			return bout.toByteArray();
		}
		catch (IOException e) {
			log.error(getStackTrace(e));
		}
		return null;
	}

	/**
	 * Encodes content as UTF-8, returning null for null input. If the encoding is unsupported, it
	 * returns the bytes of an error document in the platform default charset instead.
	 */
	public static byte[] getBytesFromContent(String content) {
		if (content == null) {
			return null;
		}
		byte[] barr = null;
		try {
			barr = content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			log.error("Error occured: " + ex, ex);
			String err = MashupUtils.buildErrorXml(ex);
			barr = err.getBytes();
		}
		return barr;
	}

	/*
	 * Build version info XML.
	 */
	public static String getVersionInfo() {
		// Each value is read fresh from the ProductInfo singleton; the beta flag is appended as
		// true or false.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		sb.append("<VERSIONINFO version=\"1.0\" xmlns=\"http://w3.ibm.com/mhub/mashup/versioninfo\">"); //$NON-NLS-1$
		sb.append("<NAME>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getProductName());
		sb.append("</NAME>"); //$NON-NLS-1$
		sb.append("<SCHEMAVERSION>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getSchemaVersionString());
		sb.append("</SCHEMAVERSION>"); //$NON-NLS-1$
		sb.append("<MAJORVERSION>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getMajorVersion());
		sb.append("</MAJORVERSION>"); //$NON-NLS-1$
		sb.append("<MINORVERSION>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getMinorVersion());
		sb.append("</MINORVERSION>"); //$NON-NLS-1$
		sb.append("<MAINTVERSION>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getMaintVersion());
		sb.append("</MAINTVERSION>"); //$NON-NLS-1$
		sb.append("<BUILDNUMBER>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getBuildNumber());
		sb.append("</BUILDNUMBER>"); //$NON-NLS-1$
		sb.append("<BETA>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().isBeta() + "");
		sb.append("</BETA>"); //$NON-NLS-1$
		sb.append("<FULLVERSION>"); //$NON-NLS-1$
		sb.append(ProductInfo.getInstance().getFullVersionString());
		sb.append("</FULLVERSION>"); //$NON-NLS-1$
		sb.append("</VERSIONINFO>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Converts an error XML string to JSON through a UTF-8 byte stream, asking the transformer for
	 * verbose output when debug logging is on. Returns null after logging the input and cause if
	 * parsing or reading fails; input must be non-null.
	 */
	public static String convertXmlErrorToJson(String input) {
		String retval = null;
		try {
			InputStream r = null;
			try {
				boolean verbose = false;
				if (log.isDebugEnabled()) {
					verbose = true;
				}
				r = new BufferedInputStream(new ByteArrayInputStream(input.getBytes("UTF-8")), 4096); //$NON-NLS-1$
				
				retval = XMLToJSONTransformer.transform(r, verbose);

			} finally {
				// The stream is closed on both success and failure; an IOException from close is
				// caught below like a read error.
				if (r != null) {
					r.close();
				}
			}
		} catch (SAXException e) {

			String log_msg = MashupMessages.getString("CDHED1403E", e.getLocalizedMessage(), input);
			log.error(log_msg, e);
		} catch (IOException e) {
			String log_msg = MashupMessages.getString("CDHED1403E", e.getLocalizedMessage(), input);
			log.error(log_msg, e);
		} 
		return retval;
	}
}
