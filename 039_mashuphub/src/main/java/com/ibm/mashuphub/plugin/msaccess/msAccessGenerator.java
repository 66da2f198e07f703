package com.ibm.mashuphub.plugin.msaccess;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * msAccess Generator class. The object of this class is used to generate the msAccess feed. 
 * 
 */
public class msAccessGenerator extends BaseGenerator {

	 // The copyright notice
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(msAccessGenerator.class);

	private static final boolean isDebug = log.isDebugEnabled();
	private static final boolean isTrace = log.isTraceEnabled();

	/**
	 * Returns the cached "__mhub_generated_feed" when it can, and otherwise converts the first
	 * stored source resource. A "max" request parameter bypasses the cache both ways: the cache is
	 * never served and never written, since that feed may be cut short.
	 */
	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {

		if ( isTrace )
			log.trace("msAccessGenerator: Entering generateFeed()");

		IRequestContext request = context.getRequestContext();
		// Only the presence of the key is checked, so any value, even an empty one, turns caching
		// off.
		boolean isMaxSpecified = request.getParameters().containsKey("max");
		Messages i18n = Messages.createMsg(msAccessMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		IResource res = null;
		IEntry entry = context.currentEntry();

		try {
			try {

				// Skip the cached generated feed and take the first stored resource.
				Iterator it = entry.getResources().keySet().iterator();
				while ( it.hasNext() ) {
					String key = (String) it.next();
					if ( "__mhub_generated_feed".equals(key) )
						continue;

					res = entry.getResources().get(key);
					if (res != null) break;
				}
			} catch ( Exception e ) {
				log.error("No resource associated with the entry:  " + entry.getObjectId(), e);
				throw new GeneratorException(msAccessMsgCodes.ERROR_NO_RESOURCE, e);
			}
			// An exception in the loop above and an empty resource set both end as
			// ERROR_NO_RESOURCE.
			if ( res == null ) {
				log.error("No resource associated with the entry:  " + entry.getObjectId());
				throw new GeneratorException(msAccessMsgCodes.ERROR_NO_RESOURCE);
			}

			// Get the attributes
			Map attributes = entry.getAttributes();

			// Check for cached copy of the generated feed.
			IResource prepared = entry.getResource("__mhub_generated_feed");

			/* If the prepared resource exists, then get the timestamp since it is
			 * a cached version, so the source can be checked for updates since then.
			 */
			String timestamp = null;
			if (prepared != null)
				timestamp = prepared.getTimestamp();

			// Check what upload option was selected (upload or url)
			
			String upload = (String) attributes.get("uploadOption");

			// A missing attribute is treated like an upload, so only the exact value "url" fetches
			// remotely.
			if (upload == null)
				upload = "";

			// Retrieve the source if it is a URL. So that we can use the data.
			byte[] content = null;
			String data = null;
			boolean urlNewPrepare = false;
			if ( upload.equals("url")) {
				if (isDebug)
					log.debug("Generate feed from URL source.");

				try {
					if (isDebug)
						log.debug("Checking external source for updates to data.");

					// Pass the timestamp of the cached feed; a null result means
					// the source has not been updated since then.
					content = PluginHelper.retrieveDataFromUrl(context, (String)attributes.get("url"), timestamp);

					if ( content == null ) {
						if (isDebug)
							log.debug("External source has not been updated, using cached local copy.");

						// Return the prepared copy if there is one.
						if ( !isMaxSpecified && prepared != null ) {
							if ( isTrace )
								log.trace("msAccessGenerator: Exiting generateFeed()");

							return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
						}
						// Otherwise use the stored resource bytes.
						else {
							content = res.getBytes();
						}
					}
					// If the retrieval reported errors, return the content as it is.
					else if (context.getErrors() != null && context.getErrors().length > 0) {
						// When the retrieval reported errors, the raw fetched bytes are returned
						// without parsing or caching.
						return new BasicFeedContent(content);
					}
					// Newer source content: update the stored resource.
					else {
						if (isDebug)
							log.debug("External source was newer than our local cached copy.  Updating local cache.");
					
						// The new bytes replace the stored source, so later fallbacks use the
						// latest fetch.
						res.setBytes(content);
						entry.updateResource(res);
					}
				} catch (Exception e) {
					if (isDebug)
						log.debug("Failed to connect to external source to check " +
								  "for updated resources.  Feed generation will " +
								  "use the local copy of the data.");

					// Any failure to fetch falls back to the cached feed. Under "max", or when
					// there is no cache, it falls back to the stored source bytes.
					log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);

					// Serve the cached feed if there is one, otherwise the stored resource.
					if ( !isMaxSpecified && prepared != null ) {

						if ( isTrace )
							log.trace("msAccessGenerator: Exiting generateFeed()");

						return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
					}
					else {
						content = res.getBytes();
					}
				}

				// This flag is set on every url path that reaches conversion, so the cache is
				// rewritten even when the bytes came from the stored copy.
				urlNewPrepare = true;
			}
			// Else we have uploaded xml file
			else {
				if (isDebug)
					log.debug("Generate feed from uploaded resource.");

				// Serve the cached feed unless a max was requested.
				if ( !isMaxSpecified && prepared != null ) {
					if ( isTrace )
						log.trace("msAccessGenerator: Exiting generateFeed()");

					return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
				}
				// Otherwise rebuild the feed from the stored resource.
				else {
					content = res.getBytes();
				}
			}

			// Convert access data into xml doc
			try {
				// trim drops leading whitespace, because the parser rejects anything before the
				// XML declaration.
				data = new String(content, "UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				log.warn("UTF-8 is not supported: " + e.toString());
				data = new String(content).trim();
			}

			// Release resources no longer used
			content = null;

			Document accessDoc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Don't resolve external entities in the source document.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			accessDoc = db.parse(new ByteArrayInputStream(data.getBytes("UTF-8")));

			// Build the feed from the document.
			IFeedContent ft =  com.ibm.mashuphub.plugin.msaccess.AtomGen.
				createAtomDoc(accessDoc, entry, getMaxEntriesParameter(context));

			if ( ft == null || ft.getFeed() == null || ft.getFeed().length == 0 ) {
				log.error("Entryid " + entry.getObjectId() + ": Failed to generate feed.");
				throw new GeneratorException(msAccessMsgCodes.ERROR_ATOMGEN);
			}

			// Release resources no longer used
			data = null;
			
			// Save the generated feed in the local cache.
			if ( !isMaxSpecified && (prepared == null || urlNewPrepare) ) {
				if (isDebug)
					log.debug("Caching prepared feed for reuse.");

				// In upload mode this runs only when there is no cache. In url mode it runs on
				// every conversion made without "max".
				try {
					prepared = entry.createResource();
					prepared.setMimetype(res.getMimetype());
					prepared.setFilename("__mhub_generated_feed");
					prepared.setBytes(ft.getFeed());
					entry.addResource(prepared);
				} catch (CoreException e) {
					/* If we encountered a problem 'caching'
					 * the result, just log it but
					 * don't fail the feed generation at
					 * this point.
					 */
					log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
				}
			}
			if ( isTrace )
				log.trace("msAccessGenerator: Exiting generateFeed()");

			return ft;
		} catch (GeneratorException e) {
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			String messageId = "";
			String message = "";
			try {
				// The rethrown exception keeps the original code. Only the message falls back to
				// the ERROR_UNKNOWN text when the lookup fails.
				messageId = msAccessMsgCodes.getMessageId(e.getCode(), "E");
				message = i18n.getDisplayableMsg(messageId);
			} catch (Exception ex) {
				messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_UNKNOWN, "E");
				message = i18n.getDisplayableMsg(messageId);
			}
			if ( isTrace )
				log.trace("msAccessGenerator: Exiting generateFeed()");

			throw new GeneratorException(e.getCode(), message, e);
		} catch (Throwable e) {
			// Anything else, runtime errors included, is reported as ERROR_UNKNOWN.
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			String messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_UNKNOWN, "E");
			String message = i18n.getDisplayableMsg(messageId);
			if ( isTrace )
				log.trace("msAccessGenerator: Exiting generateFeed()");

			throw new GeneratorException(msAccessMsgCodes.ERROR_UNKNOWN, message, e);
		}
	}
}
