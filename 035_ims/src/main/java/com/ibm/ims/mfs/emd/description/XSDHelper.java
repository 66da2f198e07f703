package com.ibm.ims.mfs.emd.description;

import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaContent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDConstants;

public class XSDHelper {

	private static XSDHelper thisInstance;
	protected XSDFactory xsdFactory = XSDFactory.eINSTANCE;
	
	/**
	 * Adds a complex type or group definition to the schema. An existing entry of the same kind
	 * and name is replaced only when overwriteTypes is true; otherwise an exception naming the
	 * collision is thrown.
	 */
	public void addComplexTypeOrGroupToSchema(XSDSchemaContent schemaContent, XSDSchema schema, boolean overwriteTypes) throws Exception {
		List schemaContents = schema.getContents();
		int pos = indexInContentsList(schemaContents, schemaContent);
		// pos is -1 when no entry of the same kind and name exists, so new content is always
		// accepted and existing content only with overwriteTypes.
		if (pos < 0 || (pos >= 0 && overwriteTypes)) {
			new GeneralUtil().replaceOrAppendToList(schemaContents, schemaContent, pos);
		} else {
			
			String errorMsg = "_ERROR_error_types_name_collision";  // $NON-NLS-1$
			// Stays empty for content that is neither a complex type nor a group definition.
			String name = "";
			if (schemaContent instanceof XSDComplexTypeDefinition) {
				name = ((XSDComplexTypeDefinition) schemaContent).getName();
			} else if (schemaContent instanceof XSDModelGroupDefinition) {
				name = ((XSDModelGroupDefinition) schemaContent).getName();
			}
			// The message is carried by the inner exception, so callers read it from the cause.
			throw new Exception(new Exception(errorMsg+": "+name));  // $NON-NLS-1$
		}
	}
	
	/**
	 * Return the singleton instance of the class
	 */
	public static synchronized XSDHelper getInstance() {
		// Created lazily under the class lock, so concurrent first calls share one instance.
		if (thisInstance == null) {
			thisInstance = new XSDHelper();
		}
		return thisInstance;
	}
	
	
	/**
	 * @param type XSDComplexTypeDefinition or XSDModelGroupDefinition
	 * @return the model group of the specified type, or <code>null</code> for any other content
	 */
	public XSDModelGroup getModelGroup(XSDSchemaContent type) {
		if (type instanceof XSDComplexTypeDefinition) {
			return getModelGroup((XSDComplexTypeDefinition) type);
		} else if (type instanceof XSDModelGroupDefinition) {
			return getModelGroup((XSDModelGroupDefinition) type);
		}
		return null;
	}
	
	/**
	 * @param compType XSDComplexTypeDefinition whose model group child is being returned
	 * @return the model group that is the child of the specified XSDComplexTypeDefinition
	 */
	public XSDModelGroup getModelGroup(XSDComplexTypeDefinition compType) {
		// Requires the content to be a particle wrapping a model group; any other content throws
		// ClassCastException.
		return (XSDModelGroup) ((XSDParticle)compType.getContent()).getContent();
	}
	
	/**
	 * @param groupType XSDModelGroupDefinition whose model group child is being returned
	 * @return model group that is the child of the specified XSDModelGroupDefinition
	 */
	public XSDModelGroup getModelGroup(XSDModelGroupDefinition groupType) {
		return groupType.getModelGroup();
	}
	

	/**
	 * @param ct an XSD Complex Type 
	 * @return the contents of a model group that is the direct child of the specified XSDComplexType.
	 */
	public List getModelGroupContents(XSDComplexTypeDefinition ct) {
		return ((XSDModelGroup) ((XSDParticle)ct.getContent()).getContent()).getContents();
	}

	
	/**
	 * @param con XSDSchemaContent
	 * @return the "name" of the provided XSDSchemaContent.
	 *         <p>Returns <code>null</code> if <b>con</b> is not a ComplexTypeDefinition, ModelGroupDefinition, 
	 *            SimpleTypeDefinition or ElementDeclaration
	 */
	public String getNameForXSDSchemaContent(XSDSchemaContent con) {
		if (con instanceof XSDElementDeclaration) {
			return ((XSDElementDeclaration) con).getName();
		} else if (con instanceof XSDSimpleTypeDefinition) {
			return ((XSDSimpleTypeDefinition) con).getName();
		} else if (con instanceof XSDComplexTypeDefinition) {
			return ((XSDComplexTypeDefinition) con).getName();
		} else if (con instanceof XSDModelGroupDefinition) {
			return ((XSDModelGroupDefinition) con).getName();
		}
		else  return null;
	}

	public void initializeSchema(XSDSchema schema, String targetNS) {
		if (targetNS == null) {
			// no target namespace was passed in, so construct a default one 
			String xsdName = null;
			xsdName="MFSSOA.xsd";
			xsdName = xsdName.substring(0, xsdName.lastIndexOf("."));  // $NON-NLS-1$
			targetNS = new StringBuilder("http://www.").append(xsdName).append(".com/schemas/").append(xsdName).append("Interface").toString();   // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$ // $NON-NLS-4$ // $NON-NLS-5$
		}
		// A target namespace already on the schema is kept, so targetNS applies only to schemas
		// without one.
		if (schema.getTargetNamespace() == null) {
			schema.setTargetNamespace(targetNS);
		}
		
		Map prefixNSMap = schema.getQNamePrefixToNamespaceMap();
		// The schema-for-schema prefix is added only when no prefix maps to that namespace yet.
		if (!prefixNSMap.containsValue(XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001)) {
			prefixNSMap.put(schema.getSchemaForSchemaQNamePrefix(), XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001);
		}
		// The xsd1, td and mfs prefixes are added only when no prefix maps to the target
		// namespace; put replaces any existing entries under those prefixes.
		if (!prefixNSMap.containsValue(schema.getTargetNamespace())) {
			prefixNSMap.put("xsd1", schema.getTargetNamespace());  // $NON-NLS-1$
			prefixNSMap.put("td", "http://www.w3.org/2001/TypeDescriptor");   // $NON-NLS-1$   // $NON-NLS-2$
			prefixNSMap.put("mfs", "http://www.ibm.com/ims/soa/mfs");   // $NON-NLS-1$   // $NON-NLS-2$
		}				

	}
	
	/**
	 * Returns the index of the first entry of the same kind (group or complex type) with an equal
	 * name. Returns -1 when none matches or for any other kind of element.
	 */
	public int indexInContentsList(List list, Object newEle) {
		int index = -1;
		if (newEle instanceof XSDModelGroupDefinition) {
			XSDModelGroupDefinition newGroup = (XSDModelGroupDefinition) newEle;
			for (int i=0; (i<list.size()); i++) {
				Object obj = list.get(i);
				
				if (obj instanceof XSDModelGroupDefinition) {
					XSDModelGroupDefinition group = (XSDModelGroupDefinition) obj;
					if (group.getName().equals(newGroup.getName())) {
						index = i;
						break; 
					}
				}
			}
		} else if (newEle instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition newCT = (XSDComplexTypeDefinition) newEle ;
			for (int i=0; (i<list.size()); i++) {
				Object obj = list.get(i);
				
				if (obj instanceof XSDComplexTypeDefinition) {
					XSDComplexTypeDefinition ct = (XSDComplexTypeDefinition) obj;
					if (ct.getName().equals(newCT.getName())) {
						index = i;
						break; 
					}
				}
			}
		}
		return index;
	}

}
