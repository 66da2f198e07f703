/*
 * Sets up a Xerces DTD-based parser that uses the XMS entity manager, document scanner and
 * namespace binder, and builds no DTD scanner, processor or validator. It also accepts a
 * default-namespace property. Each reset binds that property to the empty prefix before the parse
 * state is reset.
 */
package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.xms.XMSDocumentScanner;
import com.ibm.ims.xmldb.xms.XMSNamespaceBinder;

import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.impl.XMLNamespaceBinder;
import org.apache.xerces.impl.dtd.XMLDTDProcessor;
import org.apache.xerces.impl.dtd.XMLDTDValidator;
import org.apache.xerces.parsers.DTDConfiguration;
import org.apache.xerces.util.NamespaceSupport;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLDTDScanner;
import org.apache.xerces.xni.parser.XMLDocumentScanner;

public class NonValidatingXMSParserConfiguration extends DTDConfiguration implements XMSParserConfiguration {

	//  Protected properties
	protected NamespaceSupport defaultNamespaceContext;
	protected XMSEntityManager jEntityManager;

	/** Constructs a non-validating parser configuration. */
	public NonValidatingXMSParserConfiguration(IMSXMLMetadataSet metadataSet) {
		String[] recognizedProperties = {
                "http://www.ibm.com/ims/properties/defaultNamespace",
          
		};
		this.addRecognizedProperties(recognizedProperties);
	}

	@Override
	protected void reset() throws XNIException {

		// Runs before super.reset so the binding is in place when the components are reset. It
		// uses defaultNamespaceContext, which only createNamespaceBinder assigns.
		setDefaultNamespace((String) getProperty("http://www.ibm.com/ims/properties/defaultNamespace"));

		super.reset();
	}

	protected XMLNamespaceBinder createNamespaceBinder() {
		defaultNamespaceContext = new NamespaceSupport();
		return new XMSNamespaceBinder(defaultNamespaceContext);
	}

	protected void setDefaultNamespace(String defaultNamespace) {
		// reset the Namespace Context
		defaultNamespaceContext.reset();
		if (defaultNamespace != null) {
			defaultNamespaceContext.pushContext();
			// The URI is interned, like the symbol strings Xerces compares by reference. With a
			// null property the context stays empty and no default namespace applies.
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

	protected XMLDTDScanner createDTDScanner() {
		// Null here, and in the two methods below, means no DTD scanner, processor or validator is
		// created.
		return null;
	}

	protected XMLDTDProcessor createDTDProcessor() {
		return null;
	}

	protected XMLDTDValidator createDTDValidator() {
		return null;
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
