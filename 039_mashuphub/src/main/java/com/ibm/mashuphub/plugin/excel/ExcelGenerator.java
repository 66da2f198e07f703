/*
 * Produces the Atom feed for an entry from its stored spreadsheet, using the sheet, header row and
 * range settings that ExcelEditor.handleUpload saved. The first resource not keyed
 * "__mhub_generated_feed" is the data source, and the resource under that key holds a previously
 * generated feed. For uploaded files the cached feed is returned whenever it exists and the
 * request has no "max" or "startIndex" parameter. For URL sources the URL is checked first, and
 * the cache is used only when no newer data is fetched. Any fresh generation without those
 * parameters is saved back as the cache. Failures surface as GeneratorRuntimeException carrying a
 * localized message.
 */
package com.ibm.mashuphub.plugin.excel;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.GeneratorRuntimeException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of Excel Generator
 *
 */
public class ExcelGenerator extends BaseGenerator {

    private static final Log log = LogFactory.getLog(ExcelGenerator.class);
    private static final boolean isDebug = log.isDebugEnabled();
    private static final boolean isTrace = log.isTraceEnabled();

    /**
     * The cache read and write paths below both depend on isMaxSpecified and on whether a
     * "__mhub_generated_feed" resource already exists.
     */
    @Override
    public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {
    	if(isTrace) log.trace("ExcelGeneratorPlugin: Entering generateFeed()");
    	IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg(ExcelMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
        // A request carrying "max" or "startIndex" bypasses the cache on both read and write. It
        // always generates from the raw data, and its partial result is never stored as the cached
        // feed.
        boolean isMaxSpecified = request.getParameters().containsKey("max") || request.getParameters().containsKey("startIndex");
        IResource res = null;
        Range range = null;
        IEntry entry = context.currentEntry();
        AtomGenerator generator =  new AtomGenerator();
        try {

    		// This uses the same source-selection rule as handleUpload: skip the cached-feed key
    		// and take the first non-null resource.
    		for (String key : entry.getResources().keySet() ) {
    			if ("__mhub_generated_feed".equals(key)) continue;
    			res = entry.getResources().get(key);
    			if (res != null) break;
    		}
        	if(res == null) {
                // Without a source resource there is nothing to generate from, so the request
                // fails with the no-resource code.
                log.error("Entryid " + entry.getObjectId() + ": " + "No resource associated with the entry:  " + entry.getObjectId() + "\n");
                String msgId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_NO_RES, "E");
                String msg = i18n.getDisplayableMsg(msgId);
                if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
                throw new GeneratorRuntimeException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_NO_RES, msg);	
            }

            Map<String,String> attributes = entry.getAttributes();
        	
            // A non-numeric or missing sheet or header row quietly falls back to -1 instead of
            // failing the request.
            int sheet = -1;
            String sheetstr = attributes.get("sheet");
            try {
                if(sheetstr != null)
                    sheet = Integer.parseInt(sheetstr);
            } catch (Exception e) {
                // Try to use defaults if parsing fails.
            }

            int titlerow = -1;
            String title = attributes.get("headerRow");
            try {
                if(title != null)
                    titlerow = Integer.parseInt(title);
            } catch (Exception e) {
                // Try to use defaults if parsing fails.
            }

            // A null, empty or "-1" range leaves range null. Any other text is parsed here, and if
            // Range rejects it the failure lands in the Throwable handler as an unknown error.
            String arange = attributes.get("range");
            if(arange != null && !"".equals(arange) && !"-1".equals(arange)) {
                range = new Range(arange);
            }
            
            //
            // Generate the feed check to see if a resource has the generated feed contents.
            //
            IResource prepared = entry.getResource("__mhub_generated_feed");
            // The cached feed's timestamp goes to the URL fetch. It stays null when there is no
            // cache.
            String timestamp = null;
            if(prepared != null) {
                timestamp = prepared.getTimestamp();
            }
            
            // A missing uploadOption becomes "", so only the exact value "url" takes the fetch
            // path and everything else is treated as an uploaded file.
            String upload = attributes.get("uploadOption");
            if(upload == null) upload = "";
           
            byte[] data = null;
            boolean urlNewPrepare = false;
            
            // If it's a url, look up the URL and retrieve the raw data for generation.
            if(upload.equals("url")) {
                if(isDebug) log.debug("Generate feed from URL source.");
                try {
                    if(isDebug) log.debug("Checking external source for updates to data.");
                    // A null result is handled as "source not updated". The cached feed is
                    // returned when the request is unpaged and a cache exists; otherwise the
                    // locally stored bytes are used.
                    data = PluginHelper.retrieveDataFromUrl(context, attributes.get("url"), timestamp);
                    if(data == null) {
                        if(isDebug) log.debug("External source has not been updated, using cached local copy.");
                        //  Re-use prepared data if it's available.
                        if(!isMaxSpecified && prepared != null) {
                        	if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
                            return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
                        }
                        data = res.getBytes();
                    } else {
                        // When the fetch returned data but the context reports errors, the fetched
                        // bytes are returned directly as the feed content. The cache and the
                        // stored resource are left untouched.
                        if(context.getErrors() != null
                            && context.getErrors().length > 0) {
                            return new BasicFeedContent(data);
                        }
                        // Newer data replaces the stored resource bytes, so later fallbacks use
                        // this copy.
                        if(isDebug) log.debug("External source was newer than our local cached copy.  Updating local cache.");
                        // Resource has been updated.
                        res.setBytes(data);
                        entry.updateResource(res);
                    }
                } catch (Exception e) {
                    // Any fetch failure falls back the same way as an unchanged source: the cached
                    // feed when allowed, otherwise the stored bytes.
                    if(isDebug) log.debug("Failed to connect to external source to check for updated resources.  Feed generation will use the local copy of the data.");
                    //  Re-use prepared data if it's available.
                    if(!isMaxSpecified && prepared != null) {
                    	if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
                        return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
                    }
                    data = res.getBytes();
                }
                // This is reached on every URL path that goes on to generate, so an unpaged URL
                // request always rewrites the cache.
                urlNewPrepare = true;
            } 
            // If it's an uploaded resource, then retrieve the raw data for generation.
            else {
                // Uploaded files never change on their own, so an existing cache is reused for
                // every unpaged request.
                if(isDebug) log.debug("Generate feed from uploaded resource.");
                //  Re-use prepared data if it's available.
                if(!isMaxSpecified && prepared != null) {
                	if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
                    return new BasicFeedContent(prepared.getBytes(), entry.getLifeTime());
                }
                data = res.getBytes();
            }
        
            // Generate the feed for non-cached feeds, max specified feeds or source that has been updated.
            IFeedContent ft = generator.generateAtomFromExcelFile(data, range, titlerow, sheet, entry, getMaxEntriesParameter(context), getStartIndexParameter(context));
            data = null;
            
            // If this feed request is not modifying the above prepared feed, then save the prepared feed resource.
            if(!isMaxSpecified &&
              (prepared == null || urlNewPrepare)) {
                // The cache is written only for unpaged requests, and only when no cache existed
                // or the source is a URL.
                if(isDebug) log.debug("Caching prepared feed for reuse.");
                try {
                    prepared = entry.createResource();
                    // The cached feed takes its MIME type from the source resource.
                    prepared.setMimetype(res.getMimetype());
                    // The file name is set to the same key the lookup above uses, which makes the
                    // resource findable as the cache next time. A failure to store it is only
                    // logged, and the generated feed is still returned.
                    prepared.setFilename("__mhub_generated_feed");
                    prepared.setBytes(ft.getFeed());

                    entry.addResource(prepared);
                } catch (CoreException e) {
                    log.error("Entryid " + entry.getObjectId() + ": " + "Error occurred: " + e.getMessage(), e);
                }
            }
            if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
            return ft;
        } catch (GeneratorException e){
            String msgId ="";
            try{
            	msgId = ExcelMsgCodes.getMessageId(e.getCode(), "E");
            }catch(Exception ex){
            	msgId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_UNKNOWN, "E");
            }
            String msg = i18n.getDisplayableMsg(msgId);
            if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
            log.error(msg, e);
            throw new GeneratorRuntimeException(e.getCode(), msg);
        } catch (Throwable e) {
            // Anything else is logged with the entry id and reported under the unknown-error code.
            log.error("Entryid " + entry.getObjectId() + ": " + e.toString(), e);
            String msgId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_UNKNOWN, "E");
            String msg = i18n.getDisplayableMsg(msgId);
            if(isTrace) log.trace("ExcelGeneratorPlugin: Exiting generateFeed()");
            log.error(msg);
            throw new GeneratorRuntimeException(ExcelMsgCodes.EXCEL_ERROR_UNKNOWN, msg);
        }
    }
}
