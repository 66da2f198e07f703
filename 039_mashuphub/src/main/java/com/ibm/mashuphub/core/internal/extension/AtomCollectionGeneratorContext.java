/*
 * Gives an Atom collection generator the request details it needs: the member id from the "id"
 * parameter, the context path, a numeric code for the HTTP method, and, for POST or PUT, the
 * posted Atom entry parsed with Abdera. When it wraps another generator context, it copies that
 * context's request data and mashup flag. It also passes status changes back to that context, so
 * both report the same HTTP status.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.atom.AbderaRequestEntry;
import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.extension.IAtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.model.RequestData;

import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.parser.Parser;
import org.apache.abdera.parser.stax.FOMEntry;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the  environment to generator which represent the
 * Atom document.
 * 
 * 
 */
public class AtomCollectionGeneratorContext extends GeneratorContext implements IAtomCollectionGeneratorContext {

    public static final String GET = "get"; //$NON-NLS-1$
    public static final String POST = "post"; //$NON-NLS-1$;
    public static final String PUT = "put"; //$NON-NLS-1$;
    public static final String DELETE = "delete"; //$NON-NLS-1$
    private static final Log log = LogFactory.getLog(AtomCollectionGeneratorContext.class);
    private IGeneratorContext ctxt;

    public AtomCollectionGeneratorContext() {
    }

    public AtomCollectionGeneratorContext(RequestData rdata) {
        super(rdata);
    }

    public AtomCollectionGeneratorContext(IGeneratorContext context) {
        // The given context must be a GeneratorContext, or these casts throw ClassCastException.
        super(((GeneratorContext) context).getRequestData(), ((GeneratorContext) context).isDataMashupGenerated());
        this.ctxt = context;
    }

    public String getId() {
        return getRequestData().getParameter("id"); //$NON-NLS-1$
    }

    public void setStatus(int statusCode) {
        super.setStatus(statusCode);
        // Keeps the wrapped context's status in step with this one; a status set only on the
        // wrapped context is not copied back here.
        if ((ctxt != null) && (ctxt instanceof BaseExecutionContext)) {
            BaseExecutionContext internalContext = (BaseExecutionContext) ctxt;
            internalContext.setStatus(statusCode);
        }
    }

    public String getContextPath() {
        HttpServletRequest req = getRequest();
        if (req == null) {
            return getRequestData().getContextPath();
        }
        return req.getContextPath();
    }

    /*
     * Method codes: 0 = none or collection get, 1 = member get,
     * 3 = post, 4 = put, 5 = delete.
     */
    public int getRequestMethod() {
        // Generated data mashups count as having no HTTP method, so they never read a posted
        // entry.
        if (isDataMashupGenerated()) {
            return 0;
        }
        HttpServletRequest req = getRequest();
        if (req == null) {
            return 0;
        }
        String method = req.getMethod();
        String id = getId();
        if (method.equalsIgnoreCase(DELETE)) {
            return 5;
        } else if (method.equalsIgnoreCase(PUT)) {
            return 4;
        } else if (method.equalsIgnoreCase(POST)) {
            return 3;
        } else if (method.equalsIgnoreCase(GET)) {
            // Example: GET with id=42 gives 1 (member), while GET with no id or an empty id gives
            // 0 (collection). Names compare case-insensitively, and any other method, such as
            // HEAD, also gives 0.
            if ((id == null) || "".equals(id)) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public RequestEntry getInputEntry() {
        int method = getRequestMethod();
        // Only codes 3 (POST) and 4 (PUT) read a body. Both codes also guarantee a non-null
        // servlet request, which buildXmlFromRequest relies on.
        if ((method == 3) || (method == 4)) {
            Document<Element> doc = buildXmlFromRequest();
            Element e = doc != null ? doc.getRoot() : null;
            // A body that failed to parse, or whose root is not an Atom entry (a feed, for
            // example), yields null.
            if (e instanceof FOMEntry) {
                return new AbderaRequestEntry((Entry) e);
            }
        }
        return null;
    }

    private Document<Element> buildXmlFromRequest() {
        Abdera abdera = new Abdera();
        Parser p = abdera.getParser();
        try {
            return p.parse(getRequest().getInputStream());
        } catch (Exception e) {
            // Any parse or I/O failure is logged and turned into a null document instead of being
            // thrown.
            log.fatal("Failed to consume the input xml", e); //$NON-NLS-1$
            return null;
        }
    }
}
