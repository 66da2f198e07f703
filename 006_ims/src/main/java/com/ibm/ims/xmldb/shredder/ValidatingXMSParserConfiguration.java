/*
 * Sets up a validating Xerces parser around a shared XMSGrammarPool, preparsing the metadata set's
 * validating schema through that pool when it is constructed. It uses the XMS entity manager,
 * document scanner and namespace binder, and keeps the superclass DTD components. Like the
 * non-validating configuration, it binds a default-namespace property to the empty prefix on each
 * reset.
 */
package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.xms.XMSDocumentScanner;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;
import com.ibm.ims.xmldb.xms.XMSNamespaceBinder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.impl.XMLNamespaceBinder;
import org.apache.xerces.impl.dtd.XMLDTDProcessor;
import org.apache.xerces.impl.dtd.XMLDTDValidator;
import org.apache.xerces.parsers.StandardParserConfiguration;
import org.apache.xerces.util.NamespaceSupport;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLDTDScanner;
import org.apache.xerces.xni.parser.XMLDocumentScanner;
import org.apache.xerces.xni.parser.XMLInputSource;

public class ValidatingXMSParserConfiguration extends StandardParserConfiguration implements XMSParserConfiguration {

	//  Protected properties
	protected NamespaceSupport defaultNamespaceContext;
	protected XMSEntityManager jEntityManager;

	/** Constructs a standard parser configuration. */
	public ValidatingXMSParserConfiguration(IMSXMLMetadataSet metadataSet, XMSGrammarPool xmsGrammarPool) {
		// The symbol table, the grammar pool and the preparse call below all come from the same
		// xmsGrammarPool object.
		super(xmsGrammarPool.getSymbolTable(), xmsGrammarPool.getGrammarPool());

		try {
			InputStream inputStream = metadataSet.getValidatingXMLSchemaInputStream();

			// Public and literal system ids are null; the metadata set's base URI serves as the
			// base for resolving relative references in the schema.
			XMLInputSource xmlInput = new XMLInputSource(null, null, metadataSet.getBaseURI(), inputStream, null);
			xmsGrammarPool.preparse(xmlInput);
		} catch (IOException e) {
			// The constructor declares no checked exception, so the IOException's text and stack
			// trace move to an unchecked one.
			RuntimeException re = new RuntimeException(e.toString());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}

		String[] recognizedProperties = {
                                            "http://www.ibm.com/ims/properties/defaultNamespace"
                                         };
		this.addRecognizedProperties(recognizedProperties);

	}

	@Override
	protected void reset() throws XNIException {

        // Bound before super.reset, using the context that only createNamespaceBinder assigns.
        setDefaultNamespace((String)getProperty("http://www.ibm.com/ims/properties/defaultNamespace"));

		super.reset();
	}

	protected XMLNamespaceBinder createNamespaceBinder() {
		defaultNamespaceContext = new NamespaceSupport();
		return new XMSNamespaceBinder(defaultNamespaceContext);
	}

    protected void setDefaultNamespace(String defaultNamespace) {
        // reset the Namespace Context
        defaultNamespaceContext.reset();
        // A null property leaves the freshly reset context with no default namespace.
        if (defaultNamespace != null) {
            defaultNamespaceContext.pushContext();
            defaultNamespaceContext.declarePrefix("", defaultNamespace.intern());
        }

    }

	protected XMLEntityManager createEntityManager() {
		jEntityManager = new XMSEntityManager();
		return jEntityManager;
	}

	protected XMLDocumentScanner createDocumentScanner() {
		return new XMSDocumentScanner();
	}

	/**
	 * Unlike the non-validating configuration, the DTD scanner, processor and validator here are
	 * the superclass defaults.
	 */
	@Override
	protected XMLDTDScanner createDTDScanner() {
		return super.createDTDScanner();
	}

	@Override
	protected XMLDTDProcessor createDTDProcessor() {
		return super.createDTDProcessor();
	}

	@Override
	protected XMLDTDValidator createDTDValidator() {
		return super.createDTDValidator();
	}

	@Override
	protected void checkProperty(String propertyId) throws XMLConfigurationException {
		// special properties
		if (propertyId.equals("http://www.ibm.com/ims/properties/defaultNamespace")) {
			return;
		}

		super.checkProperty(propertyId);
	}
}
