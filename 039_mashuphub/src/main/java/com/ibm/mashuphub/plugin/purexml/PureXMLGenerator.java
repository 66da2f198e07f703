/*
 * Builds the feed content of an XML query entry by fetching a feed the database stored earlier.
 * generateFeed reads the entry's feed id and cuts version 1.x ids down to their number. It then
 * calls IBMATOM.GET_ATOM_FEED with that number on the plugin's connection and joins the rows of
 * the first result column into one UTF-8 body. Database, number and encoding failures are logged
 * and rethrown as a GeneratorException with a localized message.
 */
package com.ibm.mashuphub.plugin.purexml;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generates the feed of an XML query entry: the database prepared the feed when the entry was
 * saved (PureXMLEditor stores its id in the "feedId" attribute); here the database is asked for
 * it with IBMATOM.GET_ATOM_FEED on the plugin's connection.
 */
public class PureXMLGenerator extends BaseGenerator {

	private static final Log log = LogFactory.getLog(PureXMLGenerator.class);

	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {
		// Messages use the context's locale, so each GeneratorException thrown below carries text
		// in that language.
		Messages i18n = Messages.createMsg(PureXmlMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		IEntry entry = context.currentEntry();
		String feedId = entry.getAttribute(PureXMLEditor.FEEDID_ATTRIBUTE);
		if (feedId == null) {
			String messageId = PureXmlMsgCodes.getMessageId(PureXmlMsgCodes.ERROR_NO_FEED, "E");
			throw new GeneratorException(PureXmlMsgCodes.ERROR_NO_FEED, messageId + ": " + i18n.getMsg(messageId));
		}
		// version 1.x keeps the feed URL as id, its 13th path part being the feed number
		if (!PureXMLEditor.PUREXML_V2.equals(entry.getAttribute(PureXMLEditor.PUREXML_VERSION))) {
			// Example: "/a/b/c/d/e/f/g/h/i/j/k/42" splits into an empty first part, a through k at
			// indices 1 to 11, and "42" at index 12. An id with 12 or fewer parts is used
			// unchanged.
			String[] args = feedId.split("\\/");
			if (args.length > 12) {
				feedId = args[12];
			}
		}
		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		try {
			IDBConnectionService connHelper = (IDBConnectionService) context.getService(IDBConnectionService.class);
			conn = connHelper.getConnection(PureXMLEditor.CONN_ALIAS);
			// A missing connection gets its own code rather than the generation error; the
			// GeneratorException passes through the first catch unchanged.
			if (conn == null) {
				String messageId = PureXmlMsgCodes.getMessageId(PureXmlMsgCodes.ERROR_CONNECTION, "E");
				throw new GeneratorException(PureXmlMsgCodes.ERROR_CONNECTION, messageId + ": " + i18n.getMsg(messageId));
			}
			cs = conn.prepareCall("call IBMATOM.GET_ATOM_FEED(?)");
			// Trimming keeps surrounding blanks from failing parseInt. A non-numeric id still ends
			// as ERROR_GENERATE through the NumberFormatException catch.
			cs.setInt(1, Integer.parseInt(feedId.trim()));
			StringBuilder feed = new StringBuilder();
			// When the call yields no result set, the feed stays empty and an empty body is still
			// returned.
			if (cs.execute()) {
				rs = cs.getResultSet();
				while (rs.next()) {
					String part = rs.getString(1);
					// Each row is one piece of the feed text; null pieces are skipped so the text
					// "null" never lands in the body.
					if (part != null) {
						feed.append(part);
					}
				}
			}
			return new BasicFeedContent(feed.toString().getBytes("UTF-8"), entry.getLifeTime());
		} catch (GeneratorException e) {
			throw e;
		} catch (SQLException | CoreException | NumberFormatException | UnsupportedEncodingException e) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			String messageId = PureXmlMsgCodes.getMessageId(PureXmlMsgCodes.ERROR_GENERATE, "E");
			throw new GeneratorException(PureXmlMsgCodes.ERROR_GENERATE, messageId + ": " + i18n.getMsg(messageId), e);
		} finally {
			// This runs on every path, so the connection is released even when prepareCall,
			// execute or parsing fails. Objects are closed in the reverse order of opening.
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(cs);
			DBConnectionHelper.close(conn);
		}
	}
}
