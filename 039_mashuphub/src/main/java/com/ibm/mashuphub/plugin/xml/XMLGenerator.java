/*
 * Builds an entry's feed from the first source resource that is not the cached feed. For a URL
 * source it first tries to fetch newer bytes. It then parses the XML with DTD loading and external
 * entities turned off and converts it with AtomGen. A full request, one with no "max", returns the
 * cached feed when no new content arrived. Otherwise the feed is generated, and for a full request
 * it is cached. Every failure is logged and rethrown as a GeneratorException with a localized
 * message id.
 */
package com.ibm.mashuphub.plugin.xml;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Generates the feed of an XML document entry: the document uploaded or registered by URL
 * (XMLEditor) is turned into Atom by AtomGen. The feed is cached as the resource
 * "__mhub_generated_feed" unless "max" is asked for; a URL source is fetched again when newer.
 */
public class XMLGenerator extends BaseGenerator {

	private static final Log log = LogFactory.getLog(XMLGenerator.class);

	private static final String GENERATED_FEED = "__mhub_generated_feed";

	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {
		// A "max" request limits the entries, so its feed differs from the full feed; such
		// requests neither read nor write the cache.
		boolean isMaxSpecified = context.getRequestContext().getParameters().containsKey("max");
		Messages i18n = Messages.createMsg(XMLMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		IEntry entry = context.currentEntry();
		try {
			IResource res = null;
			// When several source resources exist, the map's iteration order decides which one is
			// used.
			for (Object key : entry.getResources().keySet()) {
				if (!GENERATED_FEED.equals(key)) {
					res = entry.getResources().get(key);
					if (res != null) {
						break;
					}
				}
			}
			if (res == null) {
				throw new GeneratorException(XMLMsgCodes.ERROR_NO_RESOURCE);
			}
			Map attributes = entry.getAttributes();
			IResource prepared = entry.getResource(GENERATED_FEED);
			byte[] content = null;
			boolean urlNewPrepare = false;
			if ("url".equals(attributes.get("uploadOption"))) {
				try {
					// The cached feed's timestamp is passed along. When this call gives null, the
					// code falls back to the cache or to the stored resource.
					content = PluginHelper.retrieveDataFromUrl(context, (String) attributes.get("url"),
							prepared == null ? null : prepared.getTimestamp());
					// When the context holds errors after the fetch, the fetched bytes are
					// returned as the feed as they are, without parsing or storing them.
					if (content != null && context.getErrors() != null && context.getErrors().length > 0) {
						return new BasicFeedContent(content);
					}
					if (content != null) {
						// The fetched bytes replace the stored source, and urlNewPrepare marks
						// that the cached feed is now stale.
						res.setBytes(content);
						entry.updateResource(res);
						urlNewPrepare = true;
					}
				} catch (Exception e) {
					// A failed fetch is only logged; content stays null, so the stored copy is
					// used instead.
					log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
				}
			}
			if (content == null) {
				// Example: with no "max", an existing cache and no new URL bytes, the cached feed
				// is returned with the entry's lifetime.
				if (!isMaxSpecified && prepared != null) {
					return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
				}
				content = res.getBytes();
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document xmlDoc;
			try {
				xmlDoc = db.parse(new ByteArrayInputStream(content));
			} catch (Exception e) {
				// Malformed source bytes are reported under ERROR_PARSE_DOC rather than as an
				// unknown runtime error.
				throw new GeneratorException(XMLMsgCodes.ERROR_PARSE_DOC, e);
			}
			IFeedContent ft = AtomGen.createAtomDoc(xmlDoc, entry.getCreatorId(), entry.getTitle(),
					entry.getDescription(), entry.getUrl(), getMaxEntriesParameter(context), entry.getLifeTime());
			if (ft == null || ft.getFeed() == null) {
				throw new GeneratorException(XMLMsgCodes.ERROR_ATOMGEN);
			}
			// The cache is written only for full feeds, and only when none exists yet or the
			// source was just fetched again.
			if (!isMaxSpecified && (prepared == null || urlNewPrepare)) {
				try {
					if (prepared != null) {
						prepared.setBytes(ft.getFeed());
						entry.updateResource(prepared);
					} else {
						prepared = entry.createResource();
						// The new cache resource takes the source's mimetype.
						prepared.setMimetype(res.getMimetype());
						prepared.setFilename(GENERATED_FEED);
						prepared.setBytes(ft.getFeed());
						entry.addResource(prepared);
					}
				} catch (CoreException e) {
					// the feed is served anyway; only caching failed
					log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
				}
			}
			return ft;
		} catch (GeneratorException e) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			// A code of zero or below falls back to ERROR_UNKNOWN; the message then reads
			// "messageId: localized text".
			int code = e.getCode() > 0 ? e.getCode() : XMLMsgCodes.ERROR_UNKNOWN;
			String messageId = XMLMsgCodes.getMessageId(code, "E");
			throw new GeneratorException(code, messageId + ": " + i18n.getMsg(messageId), e);
		} catch (Throwable e) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			String messageId = XMLMsgCodes.getMessageId(XMLMsgCodes.ERROR_UNKNOWN_RUNTIME, "E");
			throw new GeneratorException(XMLMsgCodes.ERROR_UNKNOWN_RUNTIME, messageId + ": " + i18n.getMsg(messageId), e);
		}
	}
}
