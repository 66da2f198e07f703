package com.ibm.mashuphub.plugin.wsdl;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaContent;
import org.eclipse.xsd.XSDSchemaDirective;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * The global element declarations and type definitions of the schemas of a WSDL document and of
 * the schemas they import or include, by "name:targetNamespace" (the keys XSDSchemaParser looks
 * up), and the schemas themselves.
 */
public class XSDTypeMapper {

	private final HashMap<String, XSDElementDeclaration> elementsMap = new HashMap<String, XSDElementDeclaration>();
	private final HashMap<String, XSDTypeDefinition> typesMap = new HashMap<String, XSDTypeDefinition>();
	private final Vector<XSDSchema> xsdSchemaList = new Vector<XSDSchema>();

	/**
	 * Adds the schemas WSDLParser.getSchemas gives (EMF schema objects) with those they
	 * reference.
	 */
	public void addSchemas(List<?> schemas) {
		for (Object o : schemas) {
			if (o instanceof XSDSchema) {
				addSchema((XSDSchema) o);
			}
		}
	}

	private void addSchema(XSDSchema schema) {
		if (schema == null || xsdSchemaList.contains(schema)) {
			return;
		}
		xsdSchemaList.add(schema);
		for (XSDElementDeclaration e : schema.getElementDeclarations()) {
			elementsMap.put(e.getName() + ":" + e.getTargetNamespace(), e);
		}
		for (XSDTypeDefinition t : schema.getTypeDefinitions()) {
			typesMap.put(t.getName() + ":" + t.getTargetNamespace(), t);
		}
		for (XSDSchemaContent c : schema.getContents()) {
			if (c instanceof XSDSchemaDirective) {
				addSchema(((XSDSchemaDirective) c).getResolvedSchema());
			}
		}
	}

	public HashMap<String, XSDElementDeclaration> getElementsMap() {
		return elementsMap;
	}

	public HashMap<String, XSDTypeDefinition> getTypesMap() {
		return typesMap;
	}

	public Vector<XSDSchema> getXsdSchemaList() {
		return xsdSchemaList;
	}

	/** Whether one of the schemas declares its elementFormDefault. */
	public boolean isSetElementFormDefault() {
		for (XSDSchema schema : xsdSchemaList) {
			if (schema.isSetElementFormDefault()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The element declaration a message part names (element=), else the type definition
	 * (type=); null when the schemas hold neither.
	 */
	public XSDNamedComponent getXSDTypeFromSchema(Part part) {
		QName element = part.getElementName();
		if (element != null) {
			return elementsMap.get(element.getLocalPart() + ":" + emptyToNull(element.getNamespaceURI()));
		}
		QName type = part.getTypeName();
		if (type != null) {
			return typesMap.get(type.getLocalPart() + ":" + emptyToNull(type.getNamespaceURI()));
		}
		return null;
	}

	/** EMF gives null as the target namespace of a schema without one; a QName gives "". */
	private static String emptyToNull(String ns) {
		return ns == null || ns.length() == 0 ? null : ns;
	}
}
