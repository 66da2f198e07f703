/*
 * Builds the Atom feed for a CSV entry from the resource and the attributes that
 * CsvEditor.handleUpload stored. generateFeed picks the first resource not keyed
 * __mhub_generated_feed, gets its bytes, decodes them with getDecodedString and hands the text to
 * AtomGenerator. For url sources it first asks PluginHelper for newer remote data, passing the
 * cached feed's timestamp. When no max or startIndex parameter is present, a prepared feed saved
 * as the __mhub_generated_feed resource is returned directly for uploads and for unchanged or
 * unreachable URLs. Failures are rethrown as GeneratorException with a localized message.
 */
package com.ibm.mashuphub.plugin.csv;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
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

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Takes a CSV file that was uploaded and converts it to ATOM syndication 
 * feed format.
 * 
 */
public class CsvGenerator extends BaseGenerator {
	
	/**
	 * Package copyright
	 * @return A copyright string
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(CsvGenerator.class);
	private static final boolean isDebug = log.isDebugEnabled();
	private static final boolean isTrace = log.isTraceEnabled();

	/**
	 * Maps a 4-bit value from 0 to 15 to its lowercase hex digit; getDecodedString uses it to
	 * spell out the leading bytes it compares against BOM prefixes.
	 */
	private final static byte[] HEX_CHAR_TABLE = {
		(byte)'0', (byte)'1', (byte)'2', (byte)'3',
		(byte)'4', (byte)'5', (byte)'6', (byte)'7',
		(byte)'8', (byte)'9', (byte)'a', (byte)'b',
		(byte)'c', (byte)'d', (byte)'e', (byte)'f'
		};

	/**
	 * Generate/prepare the feed.
	 */
	@Override
	public IFeedContent generateFeed(IGeneratorContext context)
			throws GeneratorException {
		if (isTrace) log.trace("CsvGenerator: Entering generateFeed()");
		
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.csv.nls.csv", context.getLocale());
		// Paging or limit parameters make the request bypass the cached feed, both for reading and
		// for writing, because the cache holds the unpaged result.
		boolean isMaxSpecified = request.getParameters().containsKey("max") 
				|| request.getParameters().containsKey("startIndex");
		
		IResource res = null;
		AtomGenerator generator = new AtomGenerator();
		IEntry entry = context.currentEntry();
		try {
			try { // Get the uploaded file
				// Any exception while reading the resource map is reported as
				// CSV_ERROR_NO_RESOURCE, the same code used when no usable resource is found.
				Iterator<String> ite = entry.getResources().keySet().iterator();
				while (ite.hasNext()) {
					String resId = ite.next();
					if ("__mhub_generated_feed".equals(resId)) {
						continue;
					}
					res = entry.getResources().get(resId);
					if (res != null) {
						break;
					}
				}
			} catch (Exception e) {
				log.error("No resource associated with the entry:  " + entry.getObjectId() 
						+ ". " + e.getMessage(), e);
				throw new GeneratorException(CsvMsgCodes.CSV_ERROR_NO_RESOURCE, e);
			}
			
			//no file
			if (res == null) {
				log.error("No resource associated with the entry:  " + entry.getObjectId());
				throw new GeneratorException(CsvMsgCodes.CSV_ERROR_NO_RESOURCE);
			} 
			
			Map<String, String> attributes = entry.getAttributes();
			
			String delimiter = attributes.get("delimter");
			
			int titlerow = -1;
			String title = attributes.get("headerRow");
			// A missing or unparsable headerRow attribute silently leaves -1.
			try {
				if (title != null)
					titlerow = Integer.parseInt(title);
			} catch (Exception e) {}
			
			
			//check if it has been prepared
			IResource prepared = entry.getResource("__mhub_generated_feed");
			// The timestamp stays null when nothing has been cached, so the URL check then has no
			// earlier time to compare against.
			String timestamp = null;
			if (prepared != null)
				timestamp = prepared.getTimestamp();
			
			// A missing uploadOption is treated like an upload, since only "url" selects the
			// remote branch.
			String upload = attributes.get("uploadOption");
			if (upload == null)
				upload = "";
			
			
			byte[] content = null;
			String csvdata = null;
			
			boolean urlNewPrepare = false;

			if (upload.equals("url")) {
				if (isDebug)  log.debug("Generate feed from URL source.");				
				try {
					if (isDebug) log.debug("Checking external source for updates to data.");					
					// A null result is treated as "remote data unchanged", and the stored bytes or
					// cached feed are used instead.
					content = PluginHelper.retrieveDataFromUrl(context, attributes.get("url"), timestamp);
					
					if (content == null) {
						if (isDebug) log.debug("External source has not been updated, using cached local copy.");

						if (isMaxSpecified || prepared == null) {
							content = res.getBytes();
						} else {
							if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
							return new BasicFeedContent(prepared.getBytes());
						}
					} else {
						// Errors were collected when retrieving the remote resource.
						if (context.getErrors() != null && context.getErrors().length > 0) {
							// When errors were collected during retrieval, the fetched bytes are
							// returned as the feed as they are, without updating the resource or
							// the cache.
							return new BasicFeedContent(content);
						}						
						
						// External resource was more recent, update the local copy.
						if (isDebug) log.debug("External source was newer than our local cached copy.  Updating local cache.");
						// Newer remote bytes replace the stored resource, so a later failed fetch
						// falls back to this copy.
						res.setBytes(content);
						entry.updateResource(res);
					}
					
				} catch (Exception e) { //errors connecting to URL resource
					// Connection failures fall back exactly like the unchanged case: stored bytes
					// if paging is requested or nothing is cached, otherwise the cached feed.
					if (isDebug) log.debug("Failed to connect to external source to check for updated resources." 
							+ "  Feed generation will use the local copy of the data.");
					if (isMaxSpecified || prepared == null) {
						content = res.getBytes();
					} else {
						if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
						return new BasicFeedContent(prepared.getBytes());
					}
				}
				// Set for every url call that reaches generation, so such feeds are re-cached each
				// time, even when the stored copy was reused.
				urlNewPrepare = true;
			} else { // The data came in via direct file upload
				if (isDebug) log.debug("Generate feed from uploaded resource.");
				// Uploaded files are parsed only when paging is requested or nothing is cached;
				// otherwise the cached feed is served.
				if (isMaxSpecified || prepared == null) {
					content = res.getBytes();
				} else {
					if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
					return new BasicFeedContent(prepared.getBytes());
				}
			}

			try {
				csvdata = getDecodedString(content).trim();
			} catch (UnsupportedEncodingException uex) {
				log.warn("Encoding determined by BOM was not supported: " + uex.toString());
				csvdata = new String(content).trim();
			}
			content = null;
					    
		    // Limit and offset come from the base class's parameter helpers, unlike CsvEditor's
		    // trial run, which asks for every row.
		    BasicFeedContent ft0 = generator.generateAtomFromCSVFile(
		    						csvdata, 
		    						titlerow, 
		    						delimiter, 
		    						entry, 
		    						getMaxEntriesParameter(context), 
		    						getStartIndexParameter(context));
		    csvdata = null;
		    
			// For example, with no paging parameters and no cache the feed is stored. With a cache
			// it is stored again only for url sources, and with max present it is never stored.
			if (!isMaxSpecified && (prepared == null || urlNewPrepare)  ) {
				if (isDebug) log.debug("Caching prepared feed for reuse.");
				
				try {
					
					// create a new resource
					prepared = entry.createResource();
					prepared.setMimetype(res.getMimetype());
					// The cached feed takes the source resource's mimetype and a fixed filename,
					// which is the key skipped when selecting the source resource.
					prepared.setFilename("__mhub_generated_feed");
					prepared.setBytes(ft0.getFeed());
					entry.addResource(prepared);
				} catch (CoreException e) {
					// A caching failure is only logged; the freshly generated feed is still
					// returned.
					log.error("Entryid "+ entry.getObjectId()+ ": Error occurred: "+ e.getMessage(), e);
				} 
		    }			
		    
			if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
			return ft0;
		} catch (GeneratorException e) {
			String messageId =  "";
			String message =  "";
			try {
				// The original code is kept in the rethrown exception, while the message is
				// replaced by its localized text or by the unknown-error text if the lookup fails.
				messageId = CsvMsgCodes.getMessageId(e.getCode(), "E");
				message =  i18n.getDisplayableMsg(messageId);
			} catch (Exception ex) {
				messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
				message =  i18n.getDisplayableMsg(messageId);
			}
			if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
			log.error("Entryid "+ entry.getObjectId() + ": " + message, e);
			throw new GeneratorException(e.getCode(), message, e);
		} catch (Exception e) {
			// Any other exception or error is rethrown as CSV_ERROR_UNKNOWN with the cause
			// attached.
			String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
			String message =  i18n.getDisplayableMsg(messageId);
			if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
			log.error("Entryid "+ entry.getObjectId() + ": " + message, e);
			throw new GeneratorException(CsvMsgCodes.CSV_ERROR_UNKNOWN, message, e);
		} catch (Throwable e) {
			String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
			String message =  i18n.getDisplayableMsg(messageId);
			if (isTrace) log.trace("CsvGenerator: Exiting generateFeed()");
			log.error("Entryid "+ entry.getObjectId() + ": " + message, e);
			throw new GeneratorException(CsvMsgCodes.CSV_ERROR_UNKNOWN, message, e);
		}
	}		
	
    /**
     * Decodes the byte array using the charset indicated by a byte order
     * mark, or else a detected one.
     */
	public static String getDecodedString(byte[] raw) throws UnsupportedEncodingException {
		
		// The loop stops once index exceeds 8, so only the first five bytes are written as ten hex
		// digits. The rest of the array stays zero, which does not affect the prefix tests below.
		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for(byte b : raw) {
			if (index > 8){
				break;
			}
			int v = b & 0xFF;
			hex[index++] = HEX_CHAR_TABLE[v >>> 4];
			hex[index++] = HEX_CHAR_TABLE[v & 0xF];
		}

		String s = new String(hex);

		if (s.startsWith("efbbbf")) { //EF BB BF
			return new String(raw, 3, raw.length - 3, "UTF-8");
		}
		else if (s.startsWith("fffe0000")) { //FF FE 00 00
			// FF FE 00 00 must be tested before FF FE, since a UTF-32LE mark would otherwise be
			// read as UTF-16LE.
			return new String(raw, 4, raw.length - 4, "UTF-32LE");
		}
		else if (s.startsWith("fffe")) { //FF FE
			return new String(raw, 2, raw.length - 2, "UTF-16LE");
		}
		else if(s.startsWith("feff")) { //FE FF
			return new String(raw, 2, raw.length - 2, "UTF-16BE");
		}
		else if(s.startsWith("0000feff")) { //00 00 FE FF
			return new String(raw, 4, raw.length - 4, "UTF-32BE");
		}
		// Without a recognised mark, the ICU detector's best match names the charset. Detection
		// errors are logged and end in UTF-8.
		CharsetDetector detector = new CharsetDetector();
		
		detector.setText(raw);
		try {
			CharsetMatch match = detector.detect();
			if (match != null)
				return new String(raw, match.getName());
		} catch (Exception e) {
			log.error("Error occured during charset detection", e);
		}
		// Reached when the detector returns no match or throws, so undetectable data is decoded as
		// UTF-8.
		return new String(raw, "UTF-8");
	}

}
