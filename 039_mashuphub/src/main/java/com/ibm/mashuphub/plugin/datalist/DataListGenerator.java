/*
 * Serves a data list as an Atom Publishing collection. generateFeed routes each request by its
 * numeric method code to a handler that lists the rows, reads one, creates, updates or deletes an
 * item, while generateAtomDocument builds a service document that lists each registered entry of
 * the plugin as a collection. DataListUtils does all reading and writing of rows and hands back
 * JSON items; this class only converts between those JSON objects and Atom XML. A member id
 * composed from an item's primary keys links the two sides: listing and creation produce it, while
 * read, update and delete decode it back into key values. The three write handlers check login and
 * edit rights first and answer a failed check with an error document instead of an exception.
 */
package com.ibm.mashuphub.plugin.datalist;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.atom.Provider;
import com.ibm.mashuphub.core.atom.RequestElement;
import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.atom.document.AtomCollectionDocument;
import com.ibm.mashuphub.core.atom.document.Attributes;
import com.ibm.mashuphub.core.atom.document.Element;
import com.ibm.mashuphub.core.atom.document.ErrorDocument;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IAtomCollectionGenerator;
import com.ibm.mashuphub.core.extension.IAtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.internal.extension.AtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.datalist.model.DataListException;
import com.ibm.mashuphub.plugin.datalist.utils.DataListUtils;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One generator serves both the feed and the Atom collection protocol. It keeps no per-request
 * state in fields, so every handler works only from the context it is given.
 */
public class DataListGenerator extends BaseGenerator implements IAtomCollectionGenerator
{
    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";
    }

    /**
     * The logger is shared by all instances and backs the two level flags below.
     */
    private static final Log log = LogFactory.getLog(DataListGenerator.class);

    /**
     * Read once when the class loads, so a debug level changed later is not seen until the class
     * is loaded again.
     */
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * Like isDebug, fixed at class load; it guards the entering and exiting trace lines in each
     * handler.
     */
    private static boolean isTrace = log.isTraceEnabled();

    private static final String WORKSPACE_TITLE = "InfoSphere MashupHub Feed Collections";

    /**
     * One formatter is shared across requests, and SimpleDateFormat is not thread-safe, so
     * startCollectionEntry formats inside a synchronized block on it. The pattern gives
     * millisecond precision with a literal trailing Z.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static
    {
        // Setting UTC makes the literal Z in the pattern true; without it the server's local time
        // would be printed with a Z suffix.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * A constant key, so every context shares one cached service document.
     */
    private static final String ATOM_CACHE_KEY = "data_list_generator_atom_pub_cache_key";

    /**
     * Local name of the element that wraps one item's fields inside atom:content; buildItem pairs
     * it with NS_DATAROW.
     */
    private static final String ENTRY_DATAROW = "row";

    /**
     * Namespace for that row element, so clients can tell item XML apart from Atom elements.
     */
    private static final String NS_DATAROW = "http://www.ibm.com/xmlns/atom/content/datarow/1.0";

    /**
     * generateAtomDocument uses this id to look up the entries that become workspace collections.
     */
    private static final String PLUGIN_ID = "27";

    @Override
    public IFeedContent generateFeed(
            IGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering generateFeed()");

        // The plain generator context is wrapped first, because the request method, member id and
        // input entry used below are read only through the collection context.
        IAtomCollectionGeneratorContext appContext = processRequest(context);
        int method = appContext.getRequestMethod();
        IFeedContent result = null;

        // Each code goes to one handler. Only codes 0, 1, 3, 4 and 5 are named, and any other
        // code, 2 included, falls to the default branch and lists the collection.
        switch (method)
        {
        case 0:
            result = appFind(appContext);
            break;
        case 1:
            result = appFindById(appContext);
            break;
        case 3:
            result = appCreate(appContext);
            break;
        case 4:
            result = appUpdate(appContext);
            break;
        case 5:
            result = appDelete(appContext);
            break;
        default:
            // any other method lists the collection
            result = appFind(appContext);
            break;
        }

        if (isTrace)
            log.trace("DataListGenerator: Exiting generateFeed()");

        return result;
    }

    public IAtomCollectionGeneratorContext processRequest(
            IGeneratorContext context)
    {
        // A new wrapper is made for each call and nothing is cached, so each request sees its own
        // method, id and payload.
        IAtomCollectionGeneratorContext atomContext = new AtomCollectionGeneratorContext(
                context);

        return atomContext;
    }

    @Override
    public String getAtomDocumentCacheKey(
            IAtomCollectionGeneratorContext context)
    {
        // The context is ignored, so the key is the same for every caller and locale.
        return ATOM_CACHE_KEY;
    }

    @Override
    public IFeedContent generateAtomDocument(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering generateAtomDocument()");

        context.getRequestContext();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());

        new ByteArrayOutputStream();

        // The document is tied to the context so it can build entry URIs and serialize for this
        // request.
        AtomCollectionDocument doc = new AtomCollectionDocument(context);
        IEntry[] entries = null;
        String sDoc = "";
        String category = "mcs";

        IFeedContent bfc = null;

        try
        {
            // Format the overall output

            Element service = createServiceDocument(doc, WORKSPACE_TITLE);
            // The workspace was the first child created under service, so getFirstChild returns it
            // and the collections are attached there.
            Element workspace = service.getFirstChild();

            // With null or no entries the loop is skipped, and the service document holds only the
            // workspace and its title.
            entries = PluginHelper.getEntriesByPluginId(PLUGIN_ID);
            if (entries != null && entries.length > 0)
            {
                for (int i = 0; i < entries.length; i++)
                {
                    addCollectionToWorkspace(workspace, entries[i].getTitle(),
                            entries[i].getUrl(), category);
                }
            }

            // Serializing inside the try means a failure here is logged and wrapped like any other
            // error instead of producing a partial document.
            sDoc = doc.serialize();

            entries = null;

        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred: " + ex.getMessage(), ex);

            // Every failure while building the service document is reported with the generic
            // unknown-error code, whatever its cause.
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN, ex.getLocalizedMessage(), ex);
        }
        finally
        {
            entries = null;
        }

        // The bytes are UTF-8 and labeled as an Atom service document; this is the only handler
        // here that sets that media type.
        bfc = new BasicFeedContent(sDoc.getBytes(Charset.forName("UTF-8")),
                "application/atomsvc+xml", 0); //$NON-NLS-1$

        if (isTrace)
            log.trace("DataListGenerator: Exiting generateAtomDocument()");

        return bfc;
    }

    @Override
    public IFeedContent appFind(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering appFind()");

        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The writer streams into the in-memory buffer; its bytes become the result only after
        // finalizeFeed succeeds.
        BaseFeedWriter baseWriter = new BaseFeedWriter(out, false);

        String title = entry.getTitle();
        String user = entry.getCreatorId();
        String url = entry.getUrl();

        BasicFeedContent bfc = null;

        int rowNum = 0;
        int entriesCount = 0;

        JSONArray allFields;
        JSONArray fields;
        JSONArray pks;
        JSONArray items;

        // See if the limit parameter was specified
        int ilimit = -1;
        String limitParam = request.getParameter("limit");

        // maxParam is only tested for presence here; its value is not parsed in this method.
        String maxParam = request.getParameter("max");
        if (limitParam != null && !"".equals(limitParam.trim())) //$NON-NLS-1$
        {
            try
            {
                ilimit = Integer.parseInt(limitParam.trim());
                // A parsed negative number is forced onto the catch path so that it is only
                // logged. ilimit still keeps that negative value, but any negative value is
                // ignored later, just as -1 is.
                if (ilimit < 0)
                {
                    throw new NumberFormatException();
                }
            }
            catch (NumberFormatException ex)
            {
                // A bad limit is logged and the request goes on, so "limit=abc" is treated like a
                // limit that was present but unusable.
                log.error("Entryid " + context.currentEntry().getObjectId()
                        + ": Invalid limit value: " + limitParam, ex);
            }
        }

        // If limit is set explicitly (or indirectly via max), then update the
        // count value with the value of min(limit, max). If neither were
        // specified, the defaults for count and startIndex are used.
        if (limitParam != null || maxParam != null)
        {
            int max = getMaxItemsToRetrieve(context, ilimit);
            request.getParameters().put("count", max + ""); //$NON-NLS-1$
        }

        try
        {
            baseWriter.writeDefaultAtomElements(url, title, url, entry
                    .getDescription());

            // Only getList touches the stored data; the rest of this method reshapes its JSON
            // result into feed rows.
            JSONObject result = DataListUtils.getList(context);

            // set the allFields, fields, pks, items

            allFields = (JSONArray) result.get("allFields");
            // fields gives the columns shown in the feed, while allFields and pks are needed only
            // to compose each row's member id.
            fields = (JSONArray) result.get("fields");
            pks = (JSONArray) result.get("pks");
            items = (JSONArray) result.get("items");

            // build the columns string array
            int fieldCount = fields.size();

            String[] origColumns = new String[fieldCount];
            String[] columns = new String[fieldCount];

            for (int i = 0; i < fieldCount; i++)
            {
                JSONObject fieldsObj = (JSONObject) fields.get(i);
                // The original name is kept because item values are looked up by it; only the
                // header uses the normalized form.
                origColumns[i] = (String) fieldsObj.get("name");
                columns[i] = DataListUtils.normalizeColumnName(origColumns[i]);
            }

            // write out the columns headers
            baseWriter.setColumnHeaders(columns);

            // write out the col values
            String colValues[] = new String[fieldCount];
            // Java starts boolean arrays as all false, and nothing sets them here, so no column is
            // marked for escaping when rows are written.
            boolean escapeCol[] = new boolean[fieldCount];

            int itemCount = items.size();
            // The first row is numbered from the start or startIndex parameter, so with
            // startIndex=3 the first row is index 2 and is titled "Item 3".
            int index = getStartIndexToUse(context);
            for (int i = 0; i < itemCount; i++)
            {
                JSONObject item = (JSONObject) items.get(i);

                for (int j = 0; j < fieldCount; j++)
                {
                    // colValues is reused for every row, so each pass overwrites all fieldCount
                    // slots. A value that is not a String raises ClassCastException, which the
                    // generic catch below wraps.
                    colValues[j] = (String) item.get(origColumns[j]);
                }

                // The member id comes from the item's primary-key values, and appFindById,
                // appUpdate and appDelete later decode it back with
                // getPrimaryKeyValuesFromAtomMemberId.
                String memberId = DataListUtils.composeMemberId(pks, allFields,
                        item);

                String uri = createEntryURI(context, memberId);

                // need to escape to handle the & symbol
                uri = uri.replace("&", "&amp;");
                String selfLink = uri;
                // Self and edit links are the same member URI, so clients read and change an item
                // at one address.
                String editLink = uri;

                // write out the row entry
                if (baseWriter.writeFeedRow("Item " + (index + 1), user,
                        memberId, selfLink, editLink, index, colValues,
                        escapeCol, 0, fieldCount))
                {
                    // Only rows that the writer reports as written are counted, while rowNum and
                    // index advance for every item.
                    entriesCount++;
                }

                rowNum++;
                index++;

            }

            // Finalizing closes the feed markup, and it has to happen before the buffer is copied
            // into the result.
            baseWriter.finalizeFeed();

            // The copy is taken before the finally block closes the buffer, and the feed carries
            // the entry's own cache lifetime.
            bfc = new BasicFeedContent(out.toByteArray(), entry.getLifeTime());

        }
        catch (DataListException dlex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": DataListException in generateFeed", dlex);

            String message = dlex.getLocalizedMessage();
            // Unlike the other handlers, a DataListException here is always mapped to the
            // content-retrieval code instead of its own message code.
            throw new GeneratorException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, message, dlex);
        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Exception in generateFeed", ex);

            String message = ex.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, ex);

        }
        catch (Throwable t)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred in generateFeed", t);

            String message = t.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, t);

        }
        finally
        {
            if (out != null)
            {
                try
                {
                    // Closing the in-memory buffer cannot lose data, so an IOException here is
                    // ignored.
                    out.close();
                }
                catch (IOException ignored)
                {
                }
            }
            out = null;
        }

        if (isTrace)
            log.trace("DataListGenerator: Exiting appFind()");

        return bfc;
    }

    @Override
    public IFeedContent appFindById(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering appFindById()");

        context.getRequestContext();
        IEntry entry = context.currentEntry();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());

        entry.getObjectId();

        // The member id comes from the request path; decoding it into primary-key values happens
        // inside the try, so a malformed id is reported through the catches below.
        String memberId = context.getId();
        String[] pkVals = null;
        String category = "mcs";

        BasicFeedContent bfc = null;

        try
        {
            pkVals = DataListUtils
                    .getPrimaryKeyValuesFromAtomMemberId(memberId);

            // Format the overall output
            AtomCollectionDocument doc = new AtomCollectionDocument(context);

            // startCollectionEntry adds the content element last and leaves it empty, so the first
            // match of that name is the container the item goes into.
            Element root = startCollectionEntry(doc, memberId, category, true);
            List<Element> contents = root.getChild("content");
            Element content = contents.get(0);

            // The item is looked up by primary-key values only, using the collection named by the
            // context.
            JSONObject item = DataListUtils.getItem(context, pkVals);

            // content should have 1 entry relating to requested item

            buildItem(content, item);

            String sDoc = doc.serialize();

            bfc = new BasicFeedContent(sDoc.getBytes(Charset.forName("UTF-8")), 0);
        }

        catch (DataListException dlex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": DataListException in appFindById", dlex);

            // The data-list error keeps its own message code, so callers see the specific failure
            // and not the generic one.
            int code = dlex.getMsgCode();
            String message = dlex.getLocalizedMessage();
            throw new GeneratorException(code, message, dlex);
        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Exception in appFindById", ex);

            String message = ex.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, ex);
        }
        catch (Throwable t)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred in appFindById", t);

            String message = t.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, t);
        }

        if (isTrace)
            log.trace("DataListGenerator: Exiting appFindById()");

        return bfc;
    }

    @Override
    public IFeedContent appCreate(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering appCreate()");

        context.getRequestContext();
        IEntry entry = context.currentEntry();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());

        // The login check comes before the edit-right check because the rights check needs the
        // login name; both return a 401 error document instead of throwing.
        if (!UserManager.isAuthenticated()) // Check if the user is logged in
        {
            return reportError(context, 401,
                    949);
        }

        String username = UserManager.getUserLogin();

        if (!AclManager.getInstance().canUserEditObject(entry.getObjectId(),
                username))
        {
            return reportError(context, 401,
                    916);
        }

        // These lines run outside the try block, so any exception while walking the payload
        // reaches the caller as it is and not as a GeneratorException.
        RequestEntry inputEntry = context.getInputEntry();
        RequestElement element = inputEntry.getContentElement();
        RequestElement datarow = element.getFirstChild();
        // The payload is expected as content, then a row element, then one child element per
        // field; walking starts at the first field.
        RequestElement data = datarow.getFirstChild();

        JSONObject item = getItemFromAtomPayload(data);
        String memberId = "";
        String category = "mcs";

        BasicFeedContent bfc = null;

        try
        {
            // addItem stores the item and returns its member id, which becomes both the atom id
            // and the link target of the reply.
            memberId = DataListUtils.addItem(context, item);

            AtomCollectionDocument doc = new AtomCollectionDocument(context);

            Element root = startCollectionEntry(doc, memberId, category, true);
            List<Element> contents = root.getChild("content");
            Element content = contents.get(0);

            // The reply echoes the submitted fields, not a fresh read of the stored row.
            buildItem(content, item);
            String sDoc = doc.serialize();

            bfc = new BasicFeedContent(sDoc.getBytes(Charset.forName("UTF-8")), 0);

            // For creation set the status code to 201
            if (context instanceof BaseExecutionContext)
            {
                BaseExecutionContext internalContext = (BaseExecutionContext) context;
                internalContext
                        .setStatus(201);
            }

        }

        catch (DataListException dlex)
        {
            log.error(
                    "Entryid " + context.currentEntry().getObjectId()
                            + ": DataListException in appCreate", dlex);

            int code = dlex.getMsgCode();
            String message = dlex.getLocalizedMessage();
            throw new GeneratorException(code, message, dlex);
        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Exception in appCreate", ex);

            String message = ex.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, ex);
        }
        catch (Throwable t)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred in appCreate", t);

            String message = t.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, t);
        }

        if (isTrace)
            log.trace("DataListGenerator: Exiting appCreate()");

        return bfc;
    }

    @Override
    public IFeedContent appUpdate(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering appUpdate()");

        context.getRequestContext();
        IEntry entry = context.currentEntry();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());

        if (!UserManager.isAuthenticated()) // Check if the user is logged in
        {
            return reportError(context, 401,
                    949);
        }

        String username = UserManager.getUserLogin();

        if (!AclManager.getInstance().canUserEditObject(entry.getObjectId(),
                username))
        {
            return reportError(context, 401,
                    916);
        }

        // The target row is identified by the id in the request, not by anything in the payload,
        // so key fields in the body do not choose the row.
        String memberId = context.getId();
        String[] pkVals = null;

        RequestEntry inputEntry = context.getInputEntry();
        RequestElement element = inputEntry.getContentElement();
        RequestElement datarow = element.getFirstChild();
        RequestElement data = datarow.getFirstChild();

        JSONObject item = getItemFromAtomPayload(data);
        String category = "mcs";

        BasicFeedContent bfc = null;

        try
        {
            pkVals = DataListUtils
                    .getPrimaryKeyValuesFromAtomMemberId(memberId);

            // A count of zero or less means no row matched the keys, and the handler answers with
            // an error document instead of building an entry.
            int result = DataListUtils.updateItem(context, item, pkVals);

            if (result <= 0)
            {
                return reportError(context,
                        401,
                        917);
            }

            AtomCollectionDocument doc = new AtomCollectionDocument(context);

            Element root = startCollectionEntry(doc, memberId, category, true);
            List<Element> contents = root.getChild("content");
            Element content = contents.get(0);

            // As in appCreate, the response shows the submitted values, not a re-read of the row.
            buildItem(content, item);
            String sDoc = doc.serialize();

            bfc = new BasicFeedContent(sDoc.getBytes(Charset.forName("UTF-8")), 0);
        }

        catch (DataListException dlex)
        {
            log.error(
                    "Entryid " + context.currentEntry().getObjectId()
                            + ": DataListException in appUpdate", dlex);

            int code = dlex.getMsgCode();
            String message = dlex.getLocalizedMessage();
            throw new GeneratorException(code, message, dlex);
        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Exception in appUpdate", ex);

            String message = ex.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, ex);
        }
        catch (Throwable t)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred in appUpdate", t);

            String message = t.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, t);
        }

        if (isTrace)
            log.trace("DataListGenerator: Exiting appUpdate()");

        return bfc;
    }

    @Override
    public IFeedContent appDelete(
            IAtomCollectionGeneratorContext context)
            throws GeneratorException
    {

        if (isTrace)
            log.trace("DataListGenerator: Entering appDelete()");

        context.getRequestContext();
        IEntry entry = context.currentEntry();

        Messages.createMsg(
                "com.ibm.mashuphub.plugin.datalist.nls.datalist", context
                        .getLocale());
        int result = 0;
        IFeedContent bfc = null;

        if (!UserManager.isAuthenticated()) // Check if the user is logged in
        {
            return reportError(context, 401,
                    949);
        }

        String username = UserManager.getUserLogin();

        if (!AclManager.getInstance().canUserEditObject(entry.getObjectId(),
                username))
        {
            return reportError(context, 401,
                    916);
        }

        String memberId = context.getId();
        String[] pkVals = null;

        try
        {
            pkVals = DataListUtils
                    .getPrimaryKeyValuesFromAtomMemberId(memberId);

            // deleteItem returns the number of rows removed; zero or less gives the same 401 error
            // document as a failed update.
            result = DataListUtils.deleteItem(context, pkVals);

            if (result <= 0)
            {
                return reportError(context,
                        401,
                        917);
            }
        }

        catch (DataListException dlex)
        {
            log.error(
                    "Entryid " + context.currentEntry().getObjectId()
                            + ": DataListException in appDelete", dlex);

            int code = dlex.getMsgCode();
            String message = dlex.getLocalizedMessage();
            throw new GeneratorException(code, message, dlex);
        }
        catch (Exception ex)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Exception in appDelete", ex);

            String message = ex.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, ex);
        }
        catch (Throwable t)
        {
            log.error("Entryid " + context.currentEntry().getObjectId()
                    + ": Error occurred in appDelete", t);

            String message = t.getLocalizedMessage();
            throw new GeneratorException(DataListMsgCodes.DATALIST_ERROR_UNKNOWN,
                    message, t);
        }

        // A successful delete returns an empty body with the default status and no entry document.
        bfc = new BasicFeedContent(new byte[0]);

        if (isTrace)
            log.trace("DataListGenerator: Exiting appDelete()");

        return bfc;
    }

    private Element createServiceDocument(
            AtomCollectionDocument doc,
            String workspaceTitle)
    {
        // The root is a service element in the Atom Publishing namespace; the workspace and its
        // collections hang below it.
        Element service = doc.createElement(new QName(
                "http://www.w3.org/2007/app", "service"), null); //$NON-NLS-1$ //$NON-NLS-2$

        Element workspace = service
                .createElement(new QName("workspace"), null);

        // Create title element -- have to use QName since we need to declare
        // atom namespace
        Attributes atts = new Attributes();
        atts.addAttribute("type", "text"); //$NON-NLS-1$ //$NON-NLS-1$
        // Only the title carries the Atom namespace and prefix; the workspace itself is
        // unqualified under service.
        workspace.createElement(new QName("http://www.w3.org/2005/Atom", "title", "atom"),
                workspaceTitle, atts);

        return service;
    }

    private Element addCollectionToWorkspace(
            Element workspace,
            String title,
            String uri,
            String category)
    {
        Attributes atts = new Attributes();
        atts.addAttribute("href", uri); //$NON-NLS-1$
        // The collection's href is the entry's URL, so each plugin entry becomes an address
        // clients can post to.
        Element e_collection = workspace.createElement(
                new QName("collection"), atts); //$NON-NLS-1$ 

        // Create title element
        atts = new Attributes();
        atts.addAttribute("type", "text"); //$NON-NLS-1$
        e_collection.createElement(new QName("http://www.w3.org/2005/Atom", "title", "atom"),
                title, atts);

        // Declaring single Atom entries as the accepted type tells clients what appCreate expects
        // as input.
        e_collection.createElement(new QName("accept"),
                "application/atom+xml; type=entry", null);

        // Add service.categories element and inject in an atom:category
        Element e_categories = e_collection.createElement(new QName(
                "categories"), null); //$NON-NLS-1$
        atts = new Attributes();
        atts.addAttribute("term", category);
        // The category term is the one that startCollectionEntry writes on each member entry, so
        // members match their collection's declared category.
        e_categories.createElement(new QName("http://www.w3.org/2005/Atom", "category", "atom"),
                atts);

        return e_collection;
    }

    private Element startCollectionEntry(
            AtomCollectionDocument doc,
            String id,
            String category,
            boolean isEditable)
    {
        // Only the root entry element is namespace-qualified; its children are created with plain
        // local names.
        Element e = doc.createElement(new QName("http://www.w3.org/2005/Atom", "entry"), null); //$NON-NLS-1$

        // Add the atom:id element
        e.createElement(new QName("id"), "urn:id:" + id, null); //$NON-NLS-1$

        // Create the edit and self links
        String uri = doc.createEntryURI(id);

        // need to escape to handle the & symbol
        uri = uri.replace("&", "&amp;");

        // Create link self
        Attributes atts = new Attributes();
        atts.addAttribute("href", uri); //$NON-NLS-1$
        atts.addAttribute("rel", "self"); //$NON-NLS-1$
        e.createElement(new QName("link"), atts); //$NON-NLS-1$

        // Create link edit
        atts = new Attributes();
        atts.addAttribute("href", uri); //$NON-NLS-1$
        atts.addAttribute("rel", "edit"); //$NON-NLS-1$
        e.createElement(new QName("link"), atts); //$NON-NLS-1$

        // Create categories element
        atts = new Attributes();
        atts.addAttribute("term", category);
        e.createElement(new QName("category"), atts);

        addAuthor(e, "InfoSphere MashupHub Search Feed");

        // Create the title
        atts = new Attributes();
        atts.addAttribute("type", "text"); //$NON-NLS-1$ //$NON-NLS-1$
        e.createElement(new QName("title"), "Item " + id, atts); //$NON-NLS-1$

        // Create the summary
        e.createElement(new QName("summary"), "", atts); //$NON-NLS-1$

        String updated;
        // The lock is on the shared static formatter, since concurrent format calls on one
        // SimpleDateFormat can garble the output.
        synchronized (dateFormatter)
        {
            updated = dateFormatter.format(new Date());
        }
        e.createElement(new QName("updated"), updated,
                null);

        // Here we create the new empty container for the content element
        // The consumer should add the appropriate DOM to this function finally
        // upon exit
        atts = new Attributes();
        atts.addAttribute("type", "application/xml");
        // The content element is created last and left empty; callers fetch it by name and fill it
        // through buildItem.
        e.createElement(new QName("content"), atts);

        return e;
    }

    private void addAuthor(
            Element entry,
            String name)
    {
        Element author = entry.createElement(new QName("author"), null);
        author.createElement(new QName("name"), name, null);
    }

    private void buildItem(
            Element container,
            JSONObject item)
    {
        String fieldName = null;
        String fieldVal = null;
        Element data = null;

        // One row element in the data-row namespace wraps all fields, the shape
        // getItemFromAtomPayload reads back on create and update.
        Element datarow = container.createElement(new QName(NS_DATAROW,
                ENTRY_DATAROW), null);

        // Fields come out in the key set's iteration order, so element order in the XML is not
        // tied to the column order.
        for (Iterator iter = item.keySet().iterator(); iter.hasNext();)
        {
            fieldName = (String) iter.next();
            fieldVal = (String) item.get(fieldName);
            // Each field name becomes an element local name as it stands; the name is not checked
            // against XML naming rules here.
            data = datarow.createElement(new QName(fieldName), null);
            data.setText(fieldVal);
        }
    }

    private String createEntryURI(
            IAtomCollectionGeneratorContext context,
            String id)
    {
        String serverName = Util.getServerName();
        String contextPath = context.getContextPath();
        String pluginId = context.getPluginDescriptor().getId();
        String objectId = context.currentEntry().getObjectId();

        // The member URI is the entry's external URL with "/id/" and the member id added, so
        // member "42" ends in "/id/42".
        String entryURI = ObjectHelper.generateExtenalURL(serverName,
                contextPath, objectId, pluginId);

        entryURI += "/id/" + id;

        return entryURI;
    }

    private JSONObject getItemFromAtomPayload(
            RequestElement data)
    {
        String fieldName = null;
        String fieldValue = null;
        JSONObject item = new JSONObject();

        // The null check inside the loop lets a null start element give an empty item instead of
        // an exception.
        do
        {
            if (data != null)
            {
                fieldName = data.getQName().getLocalPart();
                fieldValue = data.getText();
                if (isDebug)
                {
                    log.debug("name: " + fieldName + ", value: " + fieldValue);
                }
                // A repeated element name keeps the last value, since put replaces the earlier
                // entry under the same key.
                item.put(fieldName, fieldValue);
                data = data.getNextSibling();
            }
        }
        while (data != null);

        return item;
    }

    private static IFeedContent reportError(
            IAtomCollectionGeneratorContext context,
            int responseCode,
            int code)
    {
        BasicFeedContent bfc = null;

        // The status is set only on internal execution contexts; otherwise the error body goes out
        // with the default status.
        if (context instanceof BaseExecutionContext)
        {
            BaseExecutionContext internalContext = (BaseExecutionContext) context;
            internalContext.setStatus(responseCode);
        }
        // The message is looked up by code in the request's locale, then wrapped in the shared
        // error XML format.
        String message = Provider.getErrorMessageByCode(code, context
                .getRequestContext().getLocale());
        String errorXML = ErrorDocument.createErrorXML(code, message);

        bfc = new BasicFeedContent(errorXML.getBytes(Charset.forName("UTF-8")),
                "application/xml", 0); // $NON-NLS-1$

        // The charset is sent as a separate header because the content type set above names no
        // charset.
        bfc.addHeader("charset", "UTF-8");

        return bfc;
    }

    private int getMaxItemsToRetrieve(
            IGeneratorContext context,
            int userSpecifiedLimit)
    {
        // We'll restrict our response to the minimum of the default max number
        // of entries (unless explicitly set otherwise in the request by with
        // the max parameter) and the limit as specified by the user in the
        // limit parameter
        int n = getMaxEntriesParameter(context);
        // A negative limit means none was given, so n stays at the max-entries value; limit 10
        // against 50 gives 10.
        if (userSpecifiedLimit >= 0)
        {
            n = Math.min(userSpecifiedLimit, n);
        }
        return n;
    }

    private int getStartIndexToUse(
            IExecutionContext context)
    {
        IRequestContext request = context.getRequestContext();
        String startParam = request.getParameter("start");
        request.getParameter("count");
        int start = 0;
        int count = Integer.MAX_VALUE;

        // Example: start=4 gives 4 directly, and startIndex=5 gives 4 after the shift; a start
        // value is used unchanged, so start=-3 returns -3.
        if (startParam != null)
        {
            // start parameter takes precedence over startIndex
            start = Integer.valueOf(startParam.trim());
        }
        else if (request.getParameters().containsKey("startIndex"))
        {
            // A value that is not numeric throws NumberFormatException here, which appFind's
            // generic catch turns into an unknown-error GeneratorException.
            int startIndex = Integer.valueOf((request.getParameters()
                    .get("startIndex")).trim());
            // Zero or negative 1-based indexes are clamped to the first row.
            if (startIndex < 1)
            {
                start = 0;
            }
            else
            // adjust since startIndex parameter is 1-based
            {
                start = startIndex - 1;
            }
        }
        return start;
    }

}
