/*
 * Reads a WSDL document with WSDL4J and walks its imports, embedded schemas and schema directives
 * into one map keyed by normalized URI. It then hands the collected schemas to an XSDTypeMapper
 * and builds an XSDSchemaParser over the mapper's element and type maps. parse must run before any
 * other query, because the operation, endpoint and template methods read the wsdlDefinition,
 * xsdMapper and xsdParser fields it fills. Callers can then list operations, with overloaded names
 * made distinct, and produce sample XML for each operation's body and SOAP header. A static helper
 * also follows one HTTP redirect with stored credentials and rejects a target on a different
 * protocol, host or port.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.helper.AuthHelper;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Part;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaDirective;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDParser;
import org.jdom.Document;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class WSDLParser
{
    /**
     * Shared by every instance; failures while loading one schema are logged here and then skipped
     * rather than thrown.
     */
    private static final Log log = LogFactory.getLog(WSDLParser.class);
    /**
     * Evaluated once when the class is initialised, so later changes to the logger level do not
     * switch the debug messages on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * Local name of the wrapper root built by getXMLHeaderInstance; that root appears in the
     * output only when the header template has more than one child element.
     */
    public static String MULTIPART_HEADER_NAME = "Header";

    private WSDLDefinition wsdlDefinition;
    
    static final String copyright() {
    	return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.mashuphub\n"
		+ "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    private final String XSD = ".xsd";

    /**
     * Local name of the xsi:type attribute written on rpc parts whose type is a built-in XML
     * Schema type.
     */
    private final String XSI_TYPE = "type";

    /**
     * Prepended to a part's local type name, e.g. "int" becomes "xsd:int", matching the "xsd"
     * prefix declared on the rpc root element.
     */
    private final String XSD_PREFIX = "xsd:";

	/**
	 * Root Definition read by parse; getXMLHeaderInstance looks up header messages in it, and
	 * parseWSDL falls back to it when an import has no loaded Definition.
	 */
	private Definition definition;

    /**
     * Maps each visited normalized URI string to either a WSDL Definition or an XSDSchema, and
     * doubles as the visited set that stops recursion on repeated or cyclic imports. Inline
     * schemas, which have no URI of their own, are stored under generated keys ending in ".xsd".
     */
    private java.util.Map xmlObjectInfos = new HashMap();

    private XSDTypeMapper xsdMapper;

    /**
     * Null until parse completes, so every template method depends on parse having run first.
     */
    XSDSchemaParser xsdParser = null;

    /**
     * Used with requestContext and execContext only when a schema must be fetched from a non-file
     * URI; the no-argument constructor leaves all three null.
     */
    private ICredentialService credentialService = null;

    private IRequestContext requestContext;
    
    private IExecutionContext execContext;

    /**
     * Passed into the WSDLDefinition built by parse, so setTransport must be called before parse
     * to change which binding is used.
     */
    private Transport transport = Transport.SOAP11;

    /**
     * The request context is taken from execContext right away, so execContext must not be null.
     */
    public WSDLParser(ICredentialService httpService, IExecutionContext execContext)
    {
        credentialService = httpService;
        this.execContext = execContext;
        requestContext = this.execContext.getRequestContext();
        xsdMapper = new XSDTypeMapper();

    }
    
    /**
     * Leaves the credential service and both contexts null; only schemas read from file URIs can
     * be loaded without them.
     */
    public WSDLParser()
    {
        xsdMapper = new XSDTypeMapper();
    }

    public void parse(String localUrl) throws WSDLException, IOException,
            URISyntaxException, WSDLParserException, Exception
    {
        // Uses the same string as both local path and host URL.
        parse(localUrl, localUrl);
    }

    public void parse(String localUrl, String hostUrl) throws WSDLException,
            IOException, URISyntaxException, WSDLParserException, Exception
    {
        // A fresh reader per call; WSDL4J reads the document and loads the imports it can resolve.
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();

        definition = reader.readWSDL(localUrl);
        // Wraps the definition with the configured transport; this replaces any result of an
        // earlier parse, although xmlObjectInfos keeps its earlier entries.
        wsdlDefinition = new WSDLDefinition(definition, this.transport);

        // localUrl is treated as a file path, and relative import locations are resolved against
        // it, e.g. "/tmp/a/svc.wsdl" with import "types.xsd" resolves to file:/tmp/a/types.xsd.
        URI uri = (new File(localUrl)).toURI();
        parseWSDL(uri, definition);
        // Runs after the walk so every schema found through imports and directives reaches the
        // mapper before the parser is built from its maps.
        xsdMapper.addSchemas(getSchemas());
        if (xsdMapper != null)
        {
            xsdParser = new XSDSchemaParser(xsdMapper.getElementsMap(),
                    xsdMapper.getTypesMap(), xsdMapper.getXsdSchemaList());
        }
    }

    public String getServiceEndpoint()
    {
        // Null until parse has produced a definition.
        if (wsdlDefinition != null)
            return wsdlDefinition.getWsdlService().getServiceEndPoint();
        else
            return null;
    }

    public String getTargetNamespace()
    {
        // Taken from the QName of the port type behind the service's port binding, not from the
        // definitions element; an empty string is returned before parse.
        if (wsdlDefinition != null)
            return wsdlDefinition.getWsdlService().getPort().getBinding()
                    .getPortType().getQName().getNamespaceURI();
        else
            return "";
    }

    public List<Schema> getSchemas()
    {
        // Keeps only XSDSchemaImpl values, skipping the WSDL Definitions that share the map; the
        // order follows HashMap iteration, not the order in which schemas were found.
        List schemas = new ArrayList();
        Iterator iter = xmlObjectInfos.values().iterator();
        while (iter.hasNext())
        {
            Object schema = iter.next();
            if (schema instanceof XSDSchemaImpl)
                schemas.add(schema);
        }

        return schemas;
    }

    public List<SoapOperation> getOperations()
    {
        // Normalization runs on every call, so display names are reassigned each time; null is
        // returned when no binding is available.
        if (wsdlDefinition != null && wsdlDefinition.getWsdlBinding() != null)
            return normalizeOperationsList(wsdlDefinition.getWsdlBinding()
                    .getSoapOperations());
        else
            return null;
    }
    
    public List<SoapOperation> normalizeOperationsList(List<SoapOperation> soapOperations)
    {
        // First pass counts how often each operation name occurs; the second pass assigns display
        // names from those counts. The list is changed in place and returned. Example: operations
        // [get, put, get] get the display names "get(1)", "put" and "get(2)".
        HashMap<String, Integer> opCounts = new HashMap<String, Integer>();
        for (SoapOperation op : soapOperations)
        {
            String opName = op.getName();
            // Remove-then-put replaces the boxed count; put alone would overwrite it the same way.
            if (opCounts.containsKey(opName))
            {
                int i = opCounts.get(opName);
                i++;
                opCounts.remove(opName);
                opCounts.put(opName, i);
            }
            else
            {
                opCounts.put(opName, 1);
            }
        }
        
        // opCounts holds the count of each operation name.
        // if there aren't any duplicates, i.e. all operation counts
        // have a value of one, assign the name of the operation to the display
        // name since it will not be appended with an overload index.
        boolean overloadedOpsInWSDL = false;
        
        Collection counts = opCounts.values();
        Iterator iterator = counts.iterator();
        while (iterator.hasNext())
        {
            // One name seen more than once is enough to switch to the indexed naming pass, so the
            // loop stops at the first such name.
            int i = ((Integer) iterator.next()).intValue();
            if (i > 1)
            {
                overloadedOpsInWSDL = true;
                break;
            }
        }
        
        if (!overloadedOpsInWSDL)
        {
            // No overloads: every display name is just the operation name.
            Iterator<SoapOperation> iter = soapOperations.iterator();
            while (iter.hasNext())
            {
                SoapOperation op = iter.next();
                op.setDisplayName(op.getName());
            }
        }
        else
        {
            // Counts how many instances of each overloaded name have been seen so far, so suffixes
            // follow list order starting at 1.
            HashMap<String, Integer> recurringOps = new HashMap<String, Integer>();
            Iterator<SoapOperation> iter = soapOperations.iterator();
            while (iter.hasNext())
            {
                SoapOperation op = iter.next();
                // Every name was counted in the first pass, so the lookup always finds a value of
                // at least 1.
                int occurences = Integer.valueOf(opCounts.get(op.getName())).intValue();
                if (occurences == 1)
                {
                    // the operations name does not recur
                    op.setDisplayName(op.getName());
                }
                else if (occurences > 1)
                {
                    // the operation recurs, so we append an indexed
                    // suffix to every instance of it
                    String opName = op.getName();
                    if (recurringOps.containsKey(opName))
                    {
                        int i = recurringOps.get(opName).intValue();
                        i++;
                        recurringOps.remove(opName);
                        recurringOps.put(opName, i);

                        // Later instance of an overloaded name, e.g. the second "get" becomes
                        // "get(2)".
                        op.setDisplayName(opName + "(" + i + ")");  
                    }
                    else
                    {
                        recurringOps.put(opName, 1);
                        // First instance of an overloaded name always gets the suffix "(1)", never
                        // a bare name.
                        op.setDisplayName(opName + "(" + 1 + ")");
                    }
                }
            }
        }
        
        return soapOperations;
    }

    /**
     * match name against current working wsdl list of operations; operations
     * whose display name equals their name are matched by name, the others
     * by their display name, which has been normalized for overloaded ops
     */
    public SoapOperation getOperation(String operationName)
    {
        // Re-normalizes display names through getOperations, which returns null when there is no
        // binding.
        List<SoapOperation> soapOperations = getOperations();

        Iterator<SoapOperation> iter = soapOperations.iterator();
        while (iter.hasNext())
        {
            SoapOperation op = iter.next();
            // A plain name matches only non-overloaded operations; an overloaded operation must be
            // requested by its display name, e.g. "get(2)", since "get" alone matches nothing.
            // Null is returned when no operation matches.
            if (op.getName().equals(op.getDisplayName()))
            {
                if (op.getName().equals(operationName))
                    return op;
            }
            else
            {
                if (op.getDisplayName().equals(operationName))
                    return op;
            }
        }
        return null;
    }

    /**
     * Recursively records one WSDL document and everything it reaches: it follows relative
     * imports, sending ".xsd" locations to parseXSD and anything else back here with the
     * Definition WSDL4J already loaded, then turns each schema inside the types section into an
     * XSDSchema and follows its directives. Import locations containing a colon are not followed
     * here.
     */
    @SuppressWarnings("unchecked")
    private void parseWSDL(URI uri, Definition definition)
            throws MalformedURLException, IOException, URISyntaxException,
            WSDLException
    {
        // Normalizing first makes "a/../b.wsdl" and "b.wsdl" share one key, so the same document
        // is not walked twice.
        uri = uri.normalize();
        if (xmlObjectInfos.containsKey(uri.toString()))
        {
            return;
        }

        // An import whose Definition WSDL4J did not load is recorded with the root definition
        // instead.
        if (definition == null)
        {
            definition = this.definition;
        }

        // The first call of a parse sets the field when it is still empty.
        if (this.definition == null)
        {
            this.definition = definition;
        }

        // Recorded before imports are followed, so a cycle that leads back to this URI stops at
        // the containment check above.
        xmlObjectInfos.put(uri.toString(), definition);

        Iterator it = definition.getImports().values().iterator();
        while (it.hasNext())
        {
            List list = (List) it.next();
            for (Iterator listIt = list.iterator(); listIt.hasNext();)
            {
                Import wsdlImport = (Import) listIt.next();

                String wsdlImportLocation = wsdlImport.getLocationURI();
                if ((wsdlImportLocation != null)
                        && (isRelative(wsdlImportLocation)))
                {
                    // The choice between schema and WSDL rests only on the ".xsd" suffix of the
                    // location.
                    if (wsdlImportLocation.endsWith(".xsd"))
                    {
                        parseXSD(uri.resolve(wsdlImportLocation));
                    }
                    else
                    {
                        parseWSDL(uri.resolve(wsdlImportLocation), wsdlImport
                                .getDefinition());
                    }
                }
            }
        }

        Types types = definition.getTypes();
        // A document without a types section contributes only its imports.
        if (types == null)
        {
            return;
        }

        for (Iterator typeIt = types.getExtensibilityElements().iterator(); typeIt
                .hasNext();)
        {
            ExtensibilityElement extElement = (ExtensibilityElement) typeIt
                    .next();

            org.w3c.dom.Element element = null;
            // WSDL4J may hand an embedded schema over either as a Schema extension or as an
            // unknown extensibility element; both expose the DOM element, and other extension
            // kinds are skipped.
            if (extElement instanceof UnknownExtensibilityElement)
            {
                element = ((UnknownExtensibilityElement) extElement)
                        .getElement();
            }
            else
            {
                if (!(extElement instanceof Schema))
                    continue;
                element = ((Schema) extElement).getElement();
            }

            // A failure to build or follow one schema is logged and the loop goes on with the next
            // embedded schema.
            try
            {
                XSDSchema xsdSchema = XSDSchemaImpl.createSchema(element);
                xmlObjectInfos.put(Math.round(Math.random()
                        * Integer.MAX_VALUE)
                        + ".xsd", xsdSchema);
                // Directives inside an embedded schema are resolved against the URI of the WSDL
                // that contains it.
                parseXSD(uri, xsdSchema);
            }
            catch (Exception e)
            {
                log.error("Error occurred: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Follows each import, include or redefine directive of an already loaded schema that carries
     * a schemaLocation; directives without a location are skipped. Relative locations resolve
     * against uri, and absolute ones are used as given.
     */
    private void parseXSD(URI uri, XSDSchema schema) throws URISyntaxException
    {
        if (schema == null)
        {
            return;
        }
        Iterator it = schema.getContents().iterator();
        while (it.hasNext())
        {
            Object content = it.next();
            if (!(content instanceof XSDSchemaDirective))
            {
                continue;
            }
            XSDSchemaDirective xsdSchemaDirective = (XSDSchemaDirective) content;
            String xsdSchemaDirectiveLocation = xsdSchemaDirective
                    .getSchemaLocation();
            if (xsdSchemaDirectiveLocation != null)
            {
                if (isRelative(xsdSchemaDirectiveLocation))
                {
                    parseXSD(uri.resolve(xsdSchemaDirectiveLocation));
                }
                else
                {
                    URI newUri = new URI(xsdSchemaDirectiveLocation);
                    parseXSD(newUri);
                }
            }
        }
    }

    /**
     * Loads the schema at uri once, stores it under its normalized URI and then follows its own
     * directives. The XSD library's built-in schema-for-schema registered under that URI string is
     * used when present; otherwise the document is parsed from a file or fetched over HTTP.
     */
    private void parseXSD(URI uri) throws URISyntaxException
    {
        uri = uri.normalize();
        // Already loaded or visited, which also stops include cycles between schemas.
        if (xmlObjectInfos.containsKey(uri.toString()))
        {
            return;
        }
        XSDSchema xsdSchema = XSDSchemaImpl
                .getSchemaForSchema(uri.toString());
        if (xsdSchema == null)
        {
            XSDParser parser = new XSDParser(null);

            try
            {
                String uriString = uri.toString();
                InputStream inputStream = null;
                // file: URIs are read straight from disk; every other URI goes through the
                // credential-aware HTTP connection.
                if (uriString.startsWith("file:")
                        && !uri.getScheme().startsWith("http"))
                {
                    inputStream = new FileInputStream(new File(uri));
                }
                else
                {
                    URL url = new URL(uri.toString());
                    // Slot name joins a fixed prefix with the plugin id and entry id, in the same
                    // format getRedirectedUrl builds, so both look up the same stored credentials.
                    String slotName = "RequestData_Resource_UploadForm_AuthenticationToken:"
                        + requestContext.getPluginId() + ":" + requestContext.getEntryId();
                    inputStream = Util.getHttpURLConnection(credentialService,
                            slotName, requestContext, 
                            execContext.currentEntry(), url).getInputStream();
                }

                if (inputStream != null)
                {
                    parser.parse(inputStream);
                    xsdSchema = parser.getSchema();
                }
            }
            catch (IOException e)
            {
                log.error("Error occurred: " + e.getMessage(), e);
            }
            catch (CredentialSecretNotSetException e)
            {
                log.error("Error occurred: " + e.getMessage(), e);
            }
            catch (CredentialServiceException e)
            {
                log.error("Error occurred: " + e.getMessage(), e);
            }
        }
        // Stored before recursing so a directive pointing back to this schema returns at the
        // containment check.
        if (xsdSchema != null)
        {
            xmlObjectInfos.put(uri.toString(), xsdSchema);
            parseXSD(uri, xsdSchema);
        }
    }

    private boolean isRelative(String uri)
    {
        return (uri.indexOf(':') == -1);
    }

    public String getXmlInstance(SoapOperation operation)
    {

        if (operation != null)
        {
            // Looks the operation up again by its display name, which getOperation matches for
            // both plain and overloaded operations.
            return getXmlInstance(operation.getDisplayName());
        }
        return null;
    }

    public boolean isMultiPart(String operationName)
    {
        // The operation must exist; a body with more than one part counts as multipart.
        SoapOperation soap = this.getOperation(operationName);
        List<Part> parts = WSDLBinding.getOrderedBodyParts(soap.getBinding(),
                soap.getOperation());
        if (parts.size() > 1)
            return true;
        else
            return false;
    }

    public boolean hasSoapHeader(SoapOperation soapOperation)
    {
        // True when the binding declares a SOAP header for this operation.
        SOAPHeader header = WSDLBinding.getHeader(soapOperation.getBinding(),
                soapOperation.getOperation());
        if (header == null)
            return false;
        else
            return true;
    }

    /**
     * Given a wsdl operation name, returns the soap header xml template
     * for that operation
     * 
     * @param operationName
     * @return The soap header xml, null if the operation name is not found
     *         or the operation has no header parts
     */
    public String getXMLHeaderInstance(String operationName)
    {
        // Null when no operation matches the name, or, below, when the operation has no header
        // parts.
        SoapOperation soapOperation = this.getOperation(operationName);
        if (soapOperation == null)
            return null;
        List headers = WSDLBinding.getOrderedHeaderParts(soapOperation
                .getBinding(), soapOperation.getOperation());
        if (headers.size() == 0)
            return null;

        // Every header part becomes a child of a "Header" root; how many children result decides
        // the output shape at the end.
        Document document = new Document();

        org.jdom.Element soapHeader = new org.jdom.Element(MULTIPART_HEADER_NAME);
        document.addContent(soapHeader);
        // Prepares the shared parser the same way getXmlInstance does before a template is
        // generated.
        this.xsdParser.setOptionalElements(true);
        this.xsdParser.initVarMap();

        Namespace targetNS = Namespace.getNamespace("tns",
                this.getTargetNamespace());
        Namespace encodeNS = null;
        if ((soapOperation.getEncodingStyle() != null)
                && (soapOperation.getEncodingStyle().trim().length() > 0))
            encodeNS = Namespace.getNamespace("soapenv", soapOperation
                    .getEncodingStyle());

        for (Iterator i = headers.iterator(); i.hasNext();)
        {
            Object obj = i.next();
            if (!(obj instanceof SOAPHeader))
                continue;
            SOAPHeader header = (SOAPHeader) obj;
            QName message = header.getMessage();
            // The part is found in the root definition by the header's message QName and part
            // name; headers whose part cannot be found are skipped.
            Part part = this.definition.getMessage(message).getPart(
                    header.getPart());
            if (part == null)
                continue;
            String name = part.getName();
            String nsURI = "";
            String typeName = "";
            if ((part != null) && (part.getTypeName() != null))
            {
                nsURI = part.getTypeName().getNamespaceURI();
                typeName = part.getTypeName().getLocalPart();
            }
            String XSDNSURI = "http://www.w3.org/2001/XMLSchema";

            org.jdom.Element element = null;
            // A part of a built-in XML Schema type becomes a placeholder whose text is a colon
            // plus the part name, e.g. part "token" gives <tns:token>:token</tns:token>.
            if (nsURI.endsWith(XSDNSURI))
            {
                element = new org.jdom.Element(name, targetNS);
                element.setText(":" + name);
                soapHeader.addContent(element);
            }
            else
            {
                // Any other type is resolved through the mapper to either an element declaration
                // or a type definition; other results add nothing.
                XSDNamedComponent component = this.xsdMapper
                        .getXSDTypeFromSchema(part);
                if ((component instanceof XSDElementDeclaration))
                {
                    this.xsdParser.setOptionalElements(true);
                    XSDElementDeclaration declaration = (XSDElementDeclaration) component;
                    // Prefers the declaration the mapper registered under "name:namespace" over
                    // the one found for the part, when such a key exists.
                    if (this.xsdMapper.getElementsMap().containsKey(
                            declaration.getName() + ":"
                                    + declaration.getTargetNamespace()))
                    {
                        declaration = this.xsdMapper
                                .getElementsMap().get(
                                        declaration.getName() + ":"
                                                + declaration
                                                        .getTargetNamespace());
                    }
                    if (declaration.getTypeDefinition() != null)
                    {

                        // Declarations without a type definition produce no element.
                        element = this.xsdParser
                                .parseComplexElementDeclaration(declaration);
                    }
                }
                else if ((component instanceof XSDTypeDefinition))
                {
                    this.xsdParser.setOptionalElements(true);
                    element = new org.jdom.Element(name);
                    this.xsdParser.parseSchemaTypeDef(
                            (XSDTypeDefinition) component, element);
                }
                if (element != null)
                    soapHeader.addContent(element);
            }
        }
        XMLOutputter output = new XMLOutputter();
        output.setFormat(Format.getCompactFormat());
        output.setFormat(output.getFormat().setOmitDeclaration(true));

        ElementFilter rootElemFilter = new ElementFilter();
        // Counts only direct child elements of the Header root.
        int size = soapHeader.getContent(rootElemFilter).size();

        // No header part produced an element.
        if (size == 0)
        {
            return null;
        }
        // just take the one child element of the root
        else if (size == 1)
        {
            // The root holds only elements, so its first descendant is its single child, which is
            // returned without the Header wrapper.
            org.jdom.Element firstChild = (org.jdom.Element) soapHeader.getDescendants().next();
            return output.outputString(firstChild);
        }
        // return the root element and children as one string
        else
        {
            // Several headers are returned together inside the Header root.
            return output.outputString(document);
        }
    }

    /**
     * Given a wsdl operation name, returns the xml template for that operation
     * 
     * @param operationName
     * @return The xml, null if the operation name is not found
     */
    public String getXmlInstance(String operationName)
    {

        getXsdMapper().getElementsMap();
        getXsdMapper().getTypesMap();
        // Null when no operation matches the plain or display name.
        SoapOperation soap = getOperation(operationName);
        if (soap == null)
            return null;
        
        // Prepared before each template so output from an earlier call is not reused.
        xsdParser.initVarMap();
        List<Part> parts = WSDLBinding.getOrderedBodyParts(soap.getBinding(),
                soap.getOperation());
        StringBuffer buffer = new StringBuffer();
        // RPC style: a root element named after the operation in the "q0" target namespace, with
        // xsd and xsi prefixes declared, gets one child per body part.
        if (!soap.isDocumentStyle())
        {
            // operation is rpc type, so the xml is generated from the message info

            if (parts.size() >= 0)
            {
                Document document = new Document();
                Namespace xsdNS = Namespace.getNamespace("xsd",
                        "http://www.w3.org/2001/XMLSchema");
                Namespace xsiNS = Namespace.getNamespace("xsi",
                        "http://www.w3.org/2001/XMLSchema-instance");

                Namespace targetNS = Namespace.getNamespace("q0",
                        this.getTargetNamespace());
                Namespace encodeNS = null;
                // A blank or missing encoding style declares no soapenv prefix.
                if ((soap.getEncodingStyle() != null)
                        && (soap.getEncodingStyle().trim().length() > 0))
                    encodeNS = Namespace.getNamespace("soapenv", soap
                            .getEncodingStyle());

                org.jdom.Element root = new org.jdom.Element(soap.getName(),
                        targetNS);
                root.addNamespaceDeclaration(xsdNS);
                root.addNamespaceDeclaration(xsiNS);

                if (encodeNS != null)
                    root.addNamespaceDeclaration(encodeNS);

                document.addContent(root);

                Iterator iterator = parts.iterator();
                while (iterator.hasNext())
                {
                    Part part = (Part) iterator.next();
                    String name = part.getName();
                    // Parts without a name are skipped, with a debug message.
                    if (name == null)
                    {
                        if (isDebug)
                            log.debug("name  is null: " + part.toString());
                        continue;
                    }
                    // A part with no type name is an element-style part: it becomes a placeholder
                    // named after its element QName, e.g. element "order" gives
                    // <order>:order</order> in that element's namespace.
                    if (part.getTypeName() == null)
                    {
                        if (isDebug)
                            log
                                    .debug("following part has no type info: "
                                            + part.toString());
                        
                        org.jdom.Element element = new org.jdom.Element(part.getElementName().getLocalPart(),
                        part.getElementName().getNamespaceURI());
                        element.setText(":"+part.getElementName().getLocalPart());
                        root.addContent(element);
                        continue;
                    }

                    String nsURI = part.getTypeName().getNamespaceURI();
                    String typeName = part.getTypeName().getLocalPart();
                    String XSDNSURI = "http://www.w3.org/2001/XMLSchema";

                    org.jdom.Element element = null;
                    // Built-in type: the placeholder also carries xsi:type, e.g. part "amount" of
                    // type int gives <q0:amount xsi:type="xsd:int">:amount</q0:amount>, plus
                    // soapenv:encodingStyle when a style is set.
                    if (nsURI.endsWith(XSDNSURI))
                    {
                        element = new org.jdom.Element(name, targetNS);
                        element.setAttribute(XSI_TYPE, XSD_PREFIX + typeName,
                                xsiNS);
                        if (encodeNS != null)
                            element.setAttribute("encodingStyle", soap
                                    .getEncodingStyle(), encodeNS);
                        element.setText(":" + name);
                        root.addContent(element);
                    }
                    else
                    {
                        XSDNamedComponent component = this.xsdMapper
                                .getXSDTypeFromSchema(part);

                        if ((component instanceof XSDElementDeclaration))
                        {
                            this.xsdParser.setOptionalElements(true);
                            xsdParser.setRpcType(true);
                            XSDElementDeclaration declaration = (XSDElementDeclaration) component;
                            if (declaration.getTypeDefinition() != null)
                            {
                                XSDTypeDefinition typeDef = declaration
                                        .getTypeDefinition();

                                // A declaration of simple type becomes a placeholder; a complex
                                // one is expanded by the parser and moved into the target
                                // namespace.
                                if (typeDef instanceof XSDSimpleTypeDefinition)
                                {
                                    element = new org.jdom.Element(name,
                                            targetNS);
                                    element.setText(":" + name);
                                }
                                else if (typeDef instanceof XSDComplexTypeDefinition)
                                {
                                    element = this.xsdParser
                                            .parseComplexElementDeclaration(declaration);
                                    element.setNamespace(targetNS);
                                }
                            }
                        }
                        else if ((component instanceof XSDTypeDefinition))
                        {
                            this.xsdParser.setOptionalElements(true);
                            xsdParser.setRpcType(true);
                            // A bare type definition is expanded by the parser into a new element
                            // named after the part.
                            element = new org.jdom.Element(name, targetNS);
                            this.xsdParser.parseSchemaTypeDef(
                                    (XSDTypeDefinition) component, element);
                        }
                        // The operation's encoding style is set on the root for each part of a
                        // non-built-in type.
                        if (soap.getEncodingStyle() != null)
                            root.setAttribute("encodingStyle", soap
                                    .getEncodingStyle(), encodeNS);

                        if (element != null)
                            root.addContent(element);
                    }
                }

                // Compact format without the XML declaration, as in the other template outputs.
                XMLOutputter output = new XMLOutputter();
                output.setFormat(Format.getCompactFormat());
                output.setFormat(output.getFormat().setOmitDeclaration(true));
                return output.outputString(document);
            }
            return "";

        }
        // The operation is doc lit wrapped
        else if (soap.isWrappedStyle())
        {
            // Wrapped document-literal: the single wrapper part describes the whole body, so only
            // the first part is used.
            Part part = parts.get(0);
            this.xsdParser.setOptionalElements(true);
            XSDNamedComponent xsdComp = this.xsdMapper
                    .getXSDTypeFromSchema(part);

            // When the mapper does not return an element declaration, the parser is asked to find
            // the element by the part's local element name instead.
            if (xsdComp instanceof XSDElementDeclaration)
                this.xsdParser.handle((XSDElementDeclaration) xsdComp, this.xsdMapper
                        .isSetElementFormDefault());

            else
                this.xsdParser.handle(part.getElementName().getLocalPart(), this.xsdMapper
                        .isSetElementFormDefault());

            // The template is assembled inside the parser by the handle call above.
            return this.xsdParser.getTemplateXML();
        }
        // see if we have enough info to just generate the xml, this must be
        // a doc lit non-wrapped
        else if (parts.size() == 1)
        {
            // A single unwrapped document-literal part is handled exactly like the wrapped case.
            Part part = parts.get(0);
            this.xsdParser.setOptionalElements(true);
            XSDNamedComponent xsdComp = this.xsdMapper
                    .getXSDTypeFromSchema(part);

            if (xsdComp instanceof XSDElementDeclaration)
                this.xsdParser.handle((XSDElementDeclaration) xsdComp, this.xsdMapper
                        .isSetElementFormDefault());
            else
                this.xsdParser.handle(part.getElementName().getLocalPart(), this.xsdMapper
                        .isSetElementFormDefault());
            
            
            return this.xsdParser.getTemplateXML();
        } else if (parts.size() > 1)
        {
            // Several document-literal parts: a root named after the operation, in a namespace the
            // parser derives from the service target namespace, gets one child per part.
            Document document = new Document();

            Namespace targetNS = xsdParser.getTargetNamespace(getTargetNamespace());
            org.jdom.Element root = new org.jdom.Element(soap.getName(), targetNS);
            document.addContent(root);
            Iterator iterator = parts.iterator();
            while (iterator.hasNext())
            {
                Part part = (Part) iterator.next();
                String name = part.getName();
                
                
                String nsURI = "";
                String typeName = "";
                // Parts without a type name keep an empty namespace, so they fall through to the
                // schema lookup below instead of the built-in branch.
                if ((part != null) && (part.getTypeName() != null)) {
                    nsURI = part.getTypeName().getNamespaceURI();
                    typeName = part.getTypeName().getLocalPart();
                }
                String XSDNSURI = "http://www.w3.org/2001/XMLSchema";

                org.jdom.Element element = null;
                // Built-in type: a placeholder such as <q:id>:id</q:id> for part "id", with q the
                // namespace from the parser.
                if (nsURI.endsWith(XSDNSURI)) {
                    element = new org.jdom.Element(name, targetNS);
                    element.setText(":" + name);
                    root.addContent(element);
                } else {
                    XSDNamedComponent component = this.xsdMapper.getXSDTypeFromSchema(part);

                    if ((component instanceof XSDElementDeclaration)) {
                        this.xsdParser.setOptionalElements(true);
                        XSDElementDeclaration declaration = (XSDElementDeclaration) component;
                        if (declaration.getTypeDefinition() != null) {
                            XSDTypeDefinition typeDef = declaration.getTypeDefinition();

                            // Simple-typed declarations become placeholders; complex ones are
                            // expanded and moved into the root's namespace.
                            if (typeDef instanceof XSDSimpleTypeDefinition) {
                                element = new org.jdom.Element(name, targetNS);
                                element.setText(":" + name);
                            } else if (typeDef instanceof XSDComplexTypeDefinition) {
                                element = this.xsdParser.parseComplexElementDeclaration(declaration);
                                element.setNamespace(targetNS);
                            }
                        }
                    } else if ((component instanceof XSDTypeDefinition)) {
                        this.xsdParser.setOptionalElements(true);
                        element = new org.jdom.Element(name, targetNS);
                        this.xsdParser.parseSchemaTypeDef((XSDTypeDefinition) component, element);
                    }

                    // Parts the mapper cannot resolve add no element.
                    if (element != null)
                        root.addContent(element);
                }
            }

            XMLOutputter output = new XMLOutputter();
            output.setFormat(Format.getCompactFormat());
            output.setFormat(output.getFormat().setOmitDeclaration(true));
            return output.outputString(document);
        }
        
        // No body parts: the result is an empty element named after the operation, in no
        // namespace.
        Document document = new Document();

        Namespace targetNS = xsdParser.getTargetNamespace(getTargetNamespace());
        org.jdom.Element root = new org.jdom.Element(soap.getName());
        document.addContent(root);
        XMLOutputter output = new XMLOutputter();
        output.setFormat(Format.getCompactFormat());
        output.setFormat(output.getFormat().setOmitDeclaration(true));
        return output.outputString(document);
    }

    /**
     * Returns a map of the operations as the keys and xml as the templated
     * values
     */
    public HashMap<String, String> getAllXmlInstances()
    {
        // Operations are keyed by display name, so overloaded operations each get their own entry;
        // header templates, when the operation has a SOAP header, are stored under "HEADER_" plus
        // the display name.
        List<SoapOperation> operations = getOperations();
        HashMap<String, String> xmlMap = new HashMap<String, String>();
        Iterator<SoapOperation> iter = operations.iterator();
        while (iter.hasNext())
        {
            SoapOperation operation = iter.next();
            xmlMap.put(operation.getDisplayName(), getXmlInstance(operation));
            if (hasSoapHeader(operation))
                xmlMap.put("HEADER_" + operation.getDisplayName(), this.getXMLHeaderInstance(operation.getDisplayName()));
        }
        return xmlMap;
    }

    public XSDTypeMapper getXsdMapper()
    {
        // The mapper built in the constructor, or one set later through setXsdMapper.
        return xsdMapper;
    }

    public void setXsdMapper(XSDTypeMapper xsdMapper)
    {
        // The XSDSchemaParser is not rebuilt here; it is built from the mapper's maps only at the
        // end of parse.
        this.xsdMapper = xsdMapper;
    }

    /**
     * This static method will redirect a URL and return the final URL. Used
     * by upload form to retrieve redirected url.
     * 
     * @param strUrl
     * @return the redirected URL
     * @throws IOException
     * @throws CredentialServiceException
     * @throws CoreException
     */
	public static String getRedirectedUrl(HubRequestContext hubContext, String strUrl)
            throws IOException, CredentialServiceException, CoreException
    {
        // Same slot name format as the one parseXSD uses, so the redirect check uses the
        // credentials stored for this plugin entry.
        String entryid = hubContext.getEntryId();
        String pluginid = hubContext.getPluginId();
        String slotName = "RequestData_Resource_UploadForm_AuthenticationToken"
                + ":" + pluginid + ":" + entryid;

        // AuthHelper rebuilds its connection settings from these two keys.
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("i_execution_context_object", hubContext.getExecutionContext());
        config.put("cred_store_slot_name", slotName);

        AuthHelper authHelper = AuthHelper.restoreFromEntry(config);
        URLConnection connection = authHelper.connect(hubContext
                .getExecutionContext(), strUrl);

        // Only HTTP connections can report a status code and Location header, so any other scheme
        // is rejected.
        if (!(connection instanceof HttpURLConnection))
        {
            throw new IOException(strUrl + " is not a valid HTTP url.");
        }
        HttpURLConnection httpCon = (HttpURLConnection) connection;
        // Redirects are not followed automatically, so the 3xx response itself is seen; opening
        // and closing the input stream sends the request.
        httpCon.setInstanceFollowRedirects(false);
        // open the input stream and read the status code
        httpCon.getInputStream().close();
        int statusCode = httpCon.getResponseCode();
        // Only 300 to 303 and 305 count as redirects; for example 200, 304, 307 or 404 return the
        // original URL unchanged.
        if ((statusCode < 300) || (statusCode > 305) || (statusCode == 304))
        {
            // status not considered a redirection, just return the
            // original URL
            httpCon.disconnect();
            return strUrl;
        }

        URL base = httpCon.getURL();
        String location = httpCon.getHeaderField("Location");
        URL target = null;
        if (location != null)
        {
            target = new URL(base, location);
        }
        httpCon.disconnect();

        // Make sure all the basic URL components are the same.
        if ((target == null)
                || !(base.getProtocol().equals(target.getProtocol())
                        && (base.getPort() == target.getPort()) && base.getHost()
                        .equals(target.getHost())))
        {
            throw new SecurityException("illegal URL redirect");
        }
        return target.toString();
    }

    /**
     * Returns the transport of the wsdl binding, either SOAP11, SOAP12
     * or HTTP GET POST
     */
    public Transport getWSDLBinding()
    {
        // Returns the transport field as configured, not a value read from the parsed binding.
        return getTransport();
    }

    /**
     * @return Returns the transport.
     */
    public Transport getTransport()
    {
        // SOAP11 unless setTransport was called.
        return transport;
    }

    /**
     * @param transport The transport to set.
     */
    public void setTransport(Transport transport)
    {
        // Takes effect only on the next parse, which passes it to the WSDLDefinition.
        this.transport = transport;
    }
}
