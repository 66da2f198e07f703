package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.i18n.Messages;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeGroupContent;
import org.eclipse.xsd.XSDAttributeGroupDefinition;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDForm;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDVariety;
import org.eclipse.xsd.XSDWildcard;
import org.eclipse.xsd.impl.XSDModelGroupDefinitionImpl;
import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
* 
* Parses an instance of Schema (i.e. xsd:schema) to create a dummy instance XML. 
*/
public class XSDSchemaParser 
{
	static final String copyright() {
		return "\n\nLicensed " +
			   "Materials - Property of Sample Vendor\n" +
			   "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}
	
	private static final Log log = LogFactory.getLog(XSDSchemaParser.class);

	private static final String XSD_PREFIX = "xsd:";
	private static final String XSI_TYPE = "type";
	/**
	 * Every generated placeholder starts with this prefix to mark text the user fills in. The
	 * field is static and public, so a change affects all instances.
	 */
	public static String VARIABLE_PREFIX = ":";
	private static String NODE_PREFIX = "q";
	public static String SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	public static String SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	
	Document document;
	Element root;
	private HashMap<String, Namespace> nsMap = new HashMap<String, Namespace>();
	private TreeMap<String, Namespace> targetNamespaces = new TreeMap<String, Namespace>();

	// stores how many times a given name has been used (to generate unique names)
	private HashMap<String,Integer> uniqueVariableMap = new HashMap<String, Integer>();
	
	// stores which elements have been used/are being parsed so as to handle "recursive" elements (element of same type that is nested inside it)
	private HashMap<String, String> parsedElementCache = new HashMap<String, String>();
	private Vector xsdSchemaList;
	
	String nameSpace = "";
	
	private HashMap<String, XSDElementDeclaration> elementsMap;
	private HashMap<String, XSDTypeDefinition> typesMap;

    private StringBuffer sb = new StringBuffer();
    private boolean optionalElements = false;
	private boolean rpcType = false;
	private boolean elementFormDefaultQualified = false;
	private boolean attrFormDefaultQualified = false;

	private int attributeCount = 1;

	//I18N Utils
	private Messages i18n = null;
	
	/**
	 * XSDSchemaParser constructor 
	 * @param elementsMap map of elements from all imported/included schema
	 * @param typesMap map of types from all imported/included schema
	 * @param xsdSchemaList list of parent and imported/included schemas
	 */
	public XSDSchemaParser(HashMap<String, XSDElementDeclaration> elementsMap, HashMap<String, XSDTypeDefinition> typesMap, Vector xsdSchemaList) {
		this.elementsMap = elementsMap;
		this.typesMap = typesMap;
		this.xsdSchemaList = xsdSchemaList;
		
		if(rpcType) {
			nsMap.put("xsd", Namespace.getNamespace("xsd",SCHEMA_NS_URI));
	        nsMap.put("xsi", Namespace.getNamespace("xsi",SCHEMA_INSTANCE_NS_URI));
		}
		initVarMap();
		
		//get I18N object
		i18n = Messages.createMsg("com.ibm.mashuphub.plugin.wsdl.nls.wsdl", PlatformObjects.getLocale());
	}
	
	/**
	 * Initialize map to keep track of used element names, their respective counters and 
	 * initialize cache for recursion
	 */
	public void initVarMap() {
		this.parsedElementCache = new HashMap<String, String>();
		this.uniqueVariableMap = new HashMap<String, Integer>();
		// Seeded at 0 so that the first fallback name produced is plain "var".
		this.uniqueVariableMap.put("var", new Integer(0));
	}
	
	/**
	 * Get the elements associated with this Parser object (after imports and includes have been resolved)
	 * @return hashmap of elements
	 */
	public HashMap<String, XSDElementDeclaration> getElementsMap() {
		return this.elementsMap;
	}
	
	/**
	 * Get the types associated with this Parser object (after imports and includes have been resolved)
	 * @return hashmap of types
	 */
	public HashMap<String, XSDTypeDefinition> getTypesMap() {
		return this.typesMap;
	}
	
	public String getTemplateXML() {
		XMLOutputter output = new XMLOutputter();
		output.setFormat(Format.getCompactFormat());
		return output.outputString(this.root); 
	}
	
	/**
	 * Parse the top-level element specified by name.
	 * This method should be used when name alone is know and not the XSDElementDeclaration
	 * @param name		name of the element to parse
	 */
	public void handle(String name) {
		handle(name, false);
	}

	/**
	 * Parse the top-level element.
	 * This method should be used when the XSDElementDeclaration matching name is already known.
	 * @param elementDeclaration XSDElementDeclaration matching name.
	 * @param nsQualified not used.
	 */
	public void handle(XSDElementDeclaration elementDeclaration, boolean nsQualified) {
		// Resets name counters and the recursion cache for each document. targetNamespaces and the
		// form flags are not reset, so prefixes keep counting up across handle() calls on the same
		// parser.
		initVarMap();
		if (elementDeclaration != null) {
			// pick up form defaults and target namespace of the declaring schema
			this.setFormDefaultsAndNS(elementDeclaration);
			
			XSDTypeDefinition typeDef;
			typeDef = elementDeclaration.getTypeDefinition();
			XSDTypeDefinition mapTypeDef = (typeDef == null)
					? this.typesMap.get(elementDeclaration.getName() + ":" + elementDeclaration.getTargetNamespace())
					: this.typesMap.get(typeDef.getName() + ":" + typeDef.getTargetNamespace());
			if (typeDef == null) {
				typeDef = mapTypeDef;
			} else if (mapTypeDef != null) {
				typeDef = mapTypeDef;
			}

			// Writes the resolved type back into the declaration object itself. Because the same
			// object sits in elementsMap, the change persists for later documents.
			elementDeclaration.setTypeDefinition(typeDef);

			if (typeDef instanceof XSDSimpleTypeDefinition) {
				// A simple-typed root becomes one placeholder element whose comment shows
				// minOccurs 0 and maxOccurs 1.
				this.root = parseElementWithNoTypeDef(elementDeclaration, 0, 1);
			} else if (typeDef instanceof XSDComplexTypeDefinition) {
				this.root = parseComplexElementDeclaration(elementDeclaration);
			} else {
				return;
			}

			// re-declare the additional namespaces collected while parsing on the root element
			List<Namespace> additionalDecls = this.root.getAdditionalNamespaces();
			for (Namespace n : additionalDecls) {
				this.root.addNamespaceDeclaration(n);
			}
			
			// A root left without a namespace gets the target namespace of the schema that
			// declared it, taken from setFormDefaultsAndNS.
			if (this.root.getNamespaceURI() == null || this.root.getNamespaceURI().length() == 0) {
				this.root.setNamespace(this.getTargetNamespace(this.nameSpace));
			}
			this.document = new Document(this.root);
		}
	}
	
	/**
	 * Parse the top-level element.
	 * This method should be used when the XSDElementDeclaration matching name is a to be found.
	 * @param name name of the element to parse.
	 * @param nsQualified not used.
	 */
	public void handle(String name, boolean nsQualified) {
		XSDElementDeclaration elementDeclaration = this.elementsMap.get(name);
		handle(elementDeclaration, nsQualified);
	}
	
	/**
	 * Get minOccurs value of an element.
	 * @param name name of the element.
	 * @param nameSpace namespace of the element.
	 * @return integer representing minOccurs.
	 */
	private int getMinOccurs(String name, String nameSpace) {
		// Defaults to 0 when no declaration is found, while getMinOccurs(XSDElementDeclaration)
		// defaults to 1. Keys are "name:namespace". A null namespace concatenates to the literal
		// "name:null", and that form is tried before the empty-namespace key.
		int type = 0;
		/*
		 * Even though not valid in terms of XMLSchema specification, some element declarations are in
		 * "elementsMap" with namespace set as not empty ("http://" something) and the ones being passed in
		 * is set as the empty string. If so, we look for both combinations in the map.
		 */
		if (this.getElementsMap().containsKey(name + ":" + nameSpace)) {
			type = getMinOccurs(this.getElementsMap().get(name+":" + nameSpace));
		} else if (this.getElementsMap().containsKey(name + ":" + null)) {
			type = getMinOccurs(this.getElementsMap().get(name+":null"));
		} else if (this.getElementsMap().containsKey(name + ":")) {
			type = getMinOccurs(this.getElementsMap().get(name+":"));
		}
		return type;
	}
	
	/**
	 * Get maxOccurs value of an element.
	 * @param name name of the element.
	 * @param nameSpace namespace of the element.
	 * @return integer representing maxOccurs.
	 */
	private int getMaxOccurs(String name, String nameSpace) {
		int type = 1;
		/*
		 * Even though not valid in terms of XMLSchema specification, some element declarations are in
		 * "elementsMap" with namespace set as not empty ("http://" something) and the ones being passed in
		 * is set as the empty string. If so, we look for both combinations in the map.
		 */
		if (this.getElementsMap().containsKey(name + ":" + nameSpace)) {
			type = getMaxOccurs(this.getElementsMap().get(name+":" + nameSpace));
		} else if (this.getElementsMap().containsKey(name + ":" + null)) {
			type = getMaxOccurs(this.getElementsMap().get(name+":null"));
		} else if (this.getElementsMap().containsKey(name + ":")) {
			type = getMaxOccurs(this.getElementsMap().get(name+":"));
		}
		return type;
	}
	
	/**
	 * Get minOccurs value for the specified element declaration.
	 * minOccurs is set to 1 if it's a required field.
	 * minOccurs is set to 0 if it's an optional field.
	 * @param elementDec XSDElementDeclaration
	 * @return specified minOccurs value of the elementDeclaration
	 */
	private int getMinOccurs(XSDElementDeclaration elementDec) {
		int min_occurs = 1;

		String min = elementDec.getElement().getAttribute("minOccurs");
		if (min != null && min.length() > 0) {
			// A non-numeric minOccurs throws NumberFormatException.
			min_occurs = Integer.parseInt(min);
		}
		return min_occurs;
	}
	
	/**
	 * Get maxOccurs value of the specified element declaration.
	 * maxOccurs is set to 1 by default.
	 * maxOccurs is set to -1 it it's "unbounded".
	 * @param elementDec XSDElementDeclaration
	 * @return specified maxOccurs value of the elementDeclaration
	 */
	private int getMaxOccurs(XSDElementDeclaration elementDec) {
		int max_occurs = 1;
		
		String max = elementDec.getElement().getAttribute("maxOccurs");
		
		if( max != null && max.length() > 0) {
			if ( max.equalsIgnoreCase("unbounded") ) {
				// -1 stands for unbounded; it is shown as the localized "unbounded" label in
				// occurrence comments.
				max_occurs = -1;
			}
			else {
				// A value that is neither "unbounded" nor an integer throws NumberFormatException.
				max_occurs = Integer.parseInt(max);
			}
		}		
		return max_occurs;
	
	}
	
	/**
	 * Check and setup whether elements and attributes in this schema should be qualified or not.
	 * 
	 * @param component XSDNamedComponent
	 */
	public void setFormDefaultsAndNS(XSDNamedComponent component) {
		// A schema that states no form default leaves the previous flag in place. So values carry
		// over from the last component passed in.
		XSDForm form = component.getSchema().getElementFormDefault();
		if(form != null && form.getLiteral().equals("qualified")){
			elementFormDefaultQualified = true;
		}	
		else if(form != null && form.getLiteral().equals("unqualified")) {
			elementFormDefaultQualified = false;
		}
		
		form = component.getSchema().getAttributeFormDefault();
		if(form != null && form.getLiteral().equals("qualified")){
			attrFormDefaultQualified = true;
		}	
		else if(form != null && form.getLiteral().equals("unqualified")) {
			attrFormDefaultQualified = false;
		}
		// Later used by handle() as the namespace for a root that came out without one.
		this.nameSpace = component.getTargetNamespace();
	}
	
	/**
	 * Creates a JDOM XML Element out of the given instance of XSDElementDeclaration.
	 * Checks for recursive definitions of an element in order to parse and/or include child elements only once.
	 * @param decl instance of XSDElementDeclaration to be used to create a JDOM Element
	 * @return JDOM Element for the specified XSDElementDeclaration
	 */
	@SuppressWarnings("unchecked")
	public Element parseComplexElementDeclaration(XSDElementDeclaration decl) {
		// Ensure the element has been added to the map before processing it
		// added so that recursive links to this element can find it
		if(!this.elementsMap.containsKey(decl.getName() + ":" + decl.getTargetNamespace())) {
			this.elementsMap.put(decl.getName() + ":" + decl.getTargetNamespace(), decl);
		}
		// Keyed by local name only, so elements with the same name in different namespaces also
		// count as recursive. checkSubstitutionGroup can only swap in a declaration with the same
		// name, so the remove at the end always clears this entry.
		this.parsedElementCache.put(decl.getName(), "");

		decl = checkSubstitutionGroup(decl);
		Element element = createElement(decl.getName(), decl.getTargetNamespace(), null);
		/*
		 * Declare the namespaces held in nsMap (xsd and xsi in RPC style) on this element.
		 */
		Collection<Namespace> col = this.nsMap.values();
		Iterator<Namespace> iterator = col.iterator(); 
		while (iterator.hasNext()) { 
			 Namespace value = iterator.next();
			 element.addNamespaceDeclaration(value);
		} 

		XSDTypeDefinition typeDef;
		typeDef = decl.getTypeDefinition();
		if (typeDef == null) {
			typeDef = this.typesMap.get(decl.getName() + ":" + decl.getTargetNamespace());
		}
		
		if (typeDef instanceof XSDSimpleTypeDefinition) { 
			parseSimpleElement(decl, element, getMinOccurs(decl), getMaxOccurs(decl));
		} else if (typeDef instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition complex_typeDef = (XSDComplexTypeDefinition)typeDef;
			parseSchemaTypeDef(complex_typeDef, element);
		}
		
		this.parsedElementCache.remove(decl.getName());
		return element;
	}
	
	/**
	 * Looks up the given element declaration in elementsMap and uses the mapped one
	 * if only that one carries a type definition
	 * 
	 * @param decl instance of XSDElementDeclaration to be checked
	 * @return the mapped declaration if it replaces the given one, else the given declaration
	 */
	private  XSDElementDeclaration checkSubstitutionGroup(XSDElementDeclaration decl) {
		// check if substitution type sent as element
		if(this.elementsMap.containsKey(decl.getName() + ":" + decl.getTargetNamespace())) {
					XSDElementDeclaration tmp_decl = this.elementsMap.get(decl.getName() + ":" + decl.getTargetNamespace());
					XSDTypeDefinition type = tmp_decl.getTypeDefinition();
					if(decl.getTypeDefinition() == null && type != null){
						decl = tmp_decl;
					}
		} 
		return decl;
	}

	/**
	 * Parses the schema type recursively till the terminal simple type is reached.
	 * 
	 * @param typeDef instance of XSDTypeDefinition
	 * @param element instance of JDOM element which acts as parent to any complex elements which may be added to this parse 
	 */
	public void parseSchemaTypeDef(XSDTypeDefinition typeDef, Element element)
	{
		// nsMap holds "xsi" whenever rpcType is true, because both are only set together in
		// setRpcType.
		if(rpcType)
			element.setAttribute(XSI_TYPE,NODE_PREFIX+":"+ typeDef.getName(), this.nsMap.get("xsi"));
		XSDTypeDefinition typeDef2 = null;
		if(typeDef instanceof XSDSimpleTypeDefinition)
        {
			typeDef2 = this.typesMap.get(typeDef.getName() + ":" + typeDef.getTargetNamespace());
        	
			if (typeDef2 instanceof XSDComplexTypeDefinition) {
				parseSchemaTypeDef(typeDef2, element);
			} else {
	        	parseElementWithSimpleTypeDef(typeDef, element);
			}
        }
        else if(typeDef instanceof XSDComplexTypeDefinition)
        {
        	XSDComplexTypeDefinition complex_typeDef = (XSDComplexTypeDefinition)typeDef;
        	// The mapped base type is expanded first, so inherited attributes and content land on
        	// the element before the derived type's own. Recursion stops at the first base whose
        	// key is not in typesMap.
        	typeDef2 = this.typesMap.get(complex_typeDef.getBaseTypeDefinition().getName() + ":" + complex_typeDef.getBaseTypeDefinition().getTargetNamespace());
        	if (typeDef2 != null) {
        		parseSchemaTypeDef(typeDef2, element);
        	}
            parseForAttributes(complex_typeDef, element);
            XSDComplexTypeContent contentType = complex_typeDef.getContent();
            if(contentType != null)
            {
                if(contentType instanceof XSDParticle)
                {
                    XSDParticle xsdParticle = (XSDParticle)complex_typeDef.getContent();
                    parseXSDParticle(xsdParticle, element);
                }
                else
                if(contentType instanceof XSDSimpleTypeDefinition)
                {
                	parseSimpleContent(complex_typeDef, element);
                }
            }
        }
    }
	
	/**
	 * Check the name of the given element declaration against global cache of recursively used names
	 * 
	 * @param decl instance of XSDElementDeclaration to be checked
	 * @return whether the given declaration is recursive or not
	 */
	private boolean isRecursive(XSDElementDeclaration decl) {
		Set<String> keys = this.parsedElementCache.keySet();
		for (String string : keys) {
			if (decl.getName().equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parse a simple content element. Create a node within parent and set a variable name as its content.
	 * the variable value is replaced by text value when user fills out the template XML document.
	 * 
	 * <pre><code>
     * If a complex type has a simple content we treat it as a simple element.
     * Set variable name as content.
     * the variable name is :[dataType XML element name]
     * simple content is represented as complexType->simpleContent[restriction,
     * extension]->base="someType"]
	 * </code></pre>
	 * 
	 * @param complex_typeDef complex type definition
	 * @param parent JDOM element which acts as a parent to this simple content
	 */
   private void parseSimpleContent(XSDComplexTypeDefinition complex_typeDef, Element parent)
    {                                
        // restriction and extension are treated alike
        if (complex_typeDef.isSetDerivationMethod() && complex_typeDef.getDerivationMethod().getValue() != 0
        		&& complex_typeDef.getDerivationMethod().getValue() == 1) {
        }
        parent.addContent(this.getUniqueVariablename(":" + parent.getName()));
    }
	
	/**
	 * Parse an instance of XSDParticle which may represent a ModelGroup, Element, ElementDeclaration or Wildcard.
	 * 
	 * @param xsdParticle instance of XSDParticle
	 * @param element instance of JDOM element which acts as a parent to this model group, element, element declaration or wildcard
	 */
    private void parseXSDParticle(XSDParticle xsdParticle, Element element) {
        XSDTerm xsdTerm = xsdParticle.getTerm();
        if(xsdTerm == null) return;
        int min_occurs = getMinOccurs(element.getName(), element.getNamespaceURI());
        int max_occurs = getMaxOccurs(element.getName(), element.getNamespaceURI());
        if (xsdTerm != null && xsdTerm.eContents() != null && xsdTerm.eContents().size() > 0) {
        	Object obj = xsdTerm.eContents().get(0);
        	if (obj instanceof XSDParticle) {
        		XSDParticle particle = (XSDParticle)obj;
        		// Occurrence limits start from the parent element's own declaration. When the
        		// first child is an xsd:any, only attributes written explicitly on it override
        		// those limits.
        		if (particle.getElement().getNodeName().endsWith(":any")) {
        			if(particle.getElement().getAttribute("minOccurs") != null && particle.getElement().getAttribute("minOccurs").length() > 0) {
        				min_occurs = particle.getMinOccurs();
        			}
        			if(particle.getElement().getAttribute("maxOccurs") != null && particle.getElement().getAttribute("maxOccurs").length() > 0) {
        				max_occurs = particle.getMaxOccurs();
        			}
        		}
        	}   
        }
        
		//Add minOccurs and maxOccurs as a comment
        String min_label = "";
        String max_label = "";
        String unbounded = "";
        if (this.i18n != null) {
			min_label = this.i18n.getMsg("wsdl.xmltree.min.occurs");
			max_label = this.i18n.getMsg("wsdl.xmltree.max.occurs");
			unbounded = this.i18n.getMsg("wsdl.xmltree.unbound");
		}
		Comment comment = new Comment(min_label + "=" + min_occurs + ", " + max_label + "=" + (max_occurs == -1 ? unbounded : max_occurs));
		// Every element from createElement already starts with an occurrence comment at index 0.
		// This replaces it, so an element carries only one such comment.
		if (element.getContentSize() > 0 && element.getContent(0) instanceof Comment) {
			element.removeContent(0);
			element.addContent(0, comment); //replace existing representation of minOccurs and maxOccurs with updated values 
		} else {
			element.addContent(0, comment);
		}
		
		// Children are expanded only when optional elements are requested or the parent is
		// required.
		if(this.optionalElements || min_occurs > 0) {
		   if(xsdTerm instanceof XSDModelGroup ) {
				parseModelGroup(element, xsdTerm, min_occurs, max_occurs);
	        } else if(xsdTerm instanceof XSDElementDeclaration){
	            XSDElementDeclaration ele_decl = (XSDElementDeclaration)xsdTerm;
	            parseSimpleElement(ele_decl, element, min_occurs, max_occurs);
	        }
		}
    }
    
	/**
	 * Parse an XSDModelGroup with compositor type sequence. Check if optional elements should be included in the document
	 * 
	 * @param contents contains all the particles of the sequence model group
	 * @param element instance of JDOM element which acts as a parent to this sequence model group
	 */
    private void parseSequenceType(List<XSDParticle> contents, Element element) {
    	for( XSDParticle particle : contents) {
            int min_occurs = particle.getMinOccurs();
            int max_occurs = particle.getMaxOccurs();
            
            XSDTerm xsdTerm = particle.getTerm();

            if(xsdTerm instanceof XSDModelGroup ) {
            	parseXSDParticle(particle, element);
            	continue;
            } else if(xsdTerm instanceof XSDElementDeclaration) {
                XSDElementDeclaration ele_decl = (XSDElementDeclaration)xsdTerm;
                // Registered here so that occurrence lookups by "name:namespace" in createElement
                // can find nested declarations.
                if (!this.elementsMap.containsKey(ele_decl.getName() + ":" + ele_decl.getTargetNamespace())) {
                	this.elementsMap.put(ele_decl.getName() + ":" + ele_decl.getTargetNamespace(), ele_decl);
                }
                
            	if(isRecursive(ele_decl)) {
            		parseElementWithNoTypeDef(ele_decl, element, min_occurs, max_occurs);
            		// Once an element already being expanded is met again, it gets a placeholder
            		// leaf and the sequence goes on with its later siblings.
            		continue;
            	}

                XSDTypeDefinition defn = ele_decl.getType();
                if(defn == null) {
                    parseSimpleElement(ele_decl, element, min_occurs, max_occurs);
                    continue;
                } else if(defn instanceof XSDSimpleTypeDefinition){
                    parseSimpleElement(ele_decl, element, min_occurs, max_occurs);
                    continue;
                } else if(defn instanceof XSDComplexTypeDefinition) {
                	if(this.optionalElements || min_occurs > 0) {
                		// Emits max(min_occurs, 1) copies. The i++ at i == 0 skips index 1, so
                		// min_occurs 1 gives one copy (i = 0), 2 gives two (0, 2) and 3 gives
                		// three (0, 2, 3). With min_occurs 0 and optionalElements set, the single
                		// i = 0 pass still emits one copy.
                		for (int i = 0; i <= min_occurs; i++){
	                		element.addContent(parseComplexElementDeclaration(ele_decl));
	                		if( min_occurs != 0 && i == 0 ) {
	                			i++;
	                		}
	                	}     		
                	}
                }
            } else if( xsdTerm instanceof XSDWildcard) {
            	org.w3c.dom.Element any = xsdTerm.getElement();
            	if (any != null && any.getLocalName() != null && any.getLocalName().equalsIgnoreCase("any")) {
                    // A wildcard adds placeholder text to the parent, not a child element.
                    element.addContent(VARIABLE_PREFIX + getUniqueVariablename(element.getName()));
            	}
        	}
    	}
    }
       
	/**
	 * Parse for composition type for a model group - sequence or choice.
	 * 
	 * @param element instance of JDOM element which acts as a parent to the model group
	 * @param xsdTerm contains the model group with set of elements
	 * @param min_occurs minimum occurrences of model group
	 * @param max_occurs maximum occurrences of model group
	 */
    @SuppressWarnings("unchecked")
	private void parseModelGroup(Element element, XSDTerm xsdTerm, int min_occurs, int max_occurs) {
    	            XSDModelGroup xsdModelGroup = (XSDModelGroup)xsdTerm;
            		List<XSDParticle> contents = xsdModelGroup.getContents();
            		// A group with no particles becomes placeholder elements named after its group
            		// definition's alias. This only happens when the group's container is a model
            		// group definition. It emits max(min_occurs, 1) copies, as parseSequenceType does.
            		if (contents.size() == 0) {
            			if (xsdModelGroup.getContainer() instanceof XSDModelGroupDefinition){
	            			XSDModelGroupDefinitionImpl model_def = (XSDModelGroupDefinitionImpl)xsdModelGroup.getContainer();
	            			String nodeName = model_def.getAliasName();
	            			String nodeNS = model_def.getTargetNamespace();
	            			String value = VARIABLE_PREFIX + getUniqueVariablename(nodeName);
	            			if (min_occurs > 0 || this.optionalElements) {
	            				for (int i = 0; i <= min_occurs; i++) {
	            					element.addContent(createElement(nodeName, nodeNS, value, min_occurs, max_occurs));
	            					if (min_occurs != 0 && i == 0) {
	            						i++;
	            					}
	            				}
	            			}
            			}
            			return;
            		}
            		// ALL is laid out like SEQUENCE, in declaration order. Any other compositor
            		// value adds nothing.
            		switch( xsdModelGroup.getCompositor().getValue() )
            		{
            		case XSDCompositor.CHOICE:
            			parseChoiceType(contents, element);
            			break;
            		case XSDCompositor.ALL:
            		case XSDCompositor.SEQUENCE:
            			parseSequenceType(contents, element);
            			break;
            		}
    }
    
    /**
     * Parse an XSDElementDeclaration with a Simple type
     * @param defn instance of XSDTypeDefinition
     * @param element instance of JDOM element which acts as a parent to this XSDElementDeclaration
     * @param min_occurs minimum occurrences of the element 
     * @param max_occurs maximum occurrences of the element 
     */
    public void parseSimpleElement(XSDElementDeclaration defn, Element element, int min_occurs, int max_occurs) {
		defn = checkSubstitutionGroup(defn);
		XSDTypeDefinition typeDef;
		XSDTypeDefinition typeDef2;
		typeDef = defn.getTypeDefinition();
		if (typeDef == null) {
			parseElementWithNoTypeDef(defn, element, min_occurs, max_occurs);
		} else if (typeDef instanceof XSDSimpleTypeDefinition) {
			// A simple type may share its "name:namespace" key with a complex type in typesMap. In
			// that case the declaration is retyped in place and expanded as a complex element.
			typeDef2 = this.typesMap.get(typeDef.getName() + ":" + typeDef.getTargetNamespace());
			if (typeDef2 != null ) {  
				typeDef = typeDef2;
				if (typeDef instanceof XSDComplexTypeDefinition) {
					defn.setTypeDefinition(typeDef);
					element.addContent(parseComplexElementDeclaration(defn));
					return;
				}
			}
			parseElementWithSimpleTypeDef(defn, element, min_occurs, max_occurs);
		} else if (typeDef instanceof XSDComplexTypeDefinition) {
			element.addContent(parseComplexElementDeclaration(defn));
		}
    }
    
    //populate type of the element from the REF="name"
    //when the element without any definition is found
    private Element parseElementWithNoTypeDef(XSDElementDeclaration defn, int min_occurs, int max_occurs)
    {
       	String nodeName = defn.getAliasName();
		String nodeNS = defn.getTargetNamespace();
		String value = VARIABLE_PREFIX + getUniqueVariablename(nodeName);

		return createElement(nodeName, nodeNS, value, min_occurs, max_occurs);
    }
    
    //populate type of the element from the REF="name"
    //when the element without any definition is found
    private void parseElementWithNoTypeDef(XSDElementDeclaration defn, Element element, int min_occurs, int max_occurs)
    {
       	String nodeName = defn.getAliasName();
		String nodeNS = defn.getTargetNamespace();
		// The placeholder here is the bare alias, not run through getUniqueVariablename. Repeated
		// copies therefore all carry the same text.
		String value = VARIABLE_PREFIX + nodeName;
		
		if( min_occurs > 0 || this.optionalElements ) {
    		// Same count rule as in parseSequenceType: max(min_occurs, 1) copies.
    		for (int i = 0; i <= min_occurs; i++){
	    		element.addContent(createElement(nodeName, nodeNS, value, min_occurs, max_occurs));
	    		if( min_occurs != 0 && i == 0 ) {
	    			i++;
	    		}
	    	}
		}
    }
    

	/**
	 * Check whether the result is all simple or not (i.e. structure with a single level of elements with pure values)
	 * 
	 * @return boolean true if all simple
	 */
	@SuppressWarnings("unchecked")
	public boolean isAllSimple() {
		boolean flag = true;
		List list = this.root.getContent(new ElementFilter());
		Iterator iterator = list.iterator();
		Element temp;
		while (iterator.hasNext()) {
			temp = (Element)iterator.next();
			if (temp.getChildren().size() > 0) {
				flag = false;
				break;
			}
			if (temp.getContent(new ElementFilter()).size() > 0) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Check whether the result is all simple or not (i.e. structure with a single level of elements with pure values)
	 * 
	 * @param xmlString data form which the check is to be made
	 * @return boolean true if all simple
	 */
	@SuppressWarnings("unchecked")
	public static boolean isAllSimple(String xmlString) {
		boolean flag = true;
		
		//return true for empty string
		if (xmlString == null || xmlString.trim().equals("")) return flag;

		SAXBuilder saxBuilder = new SAXBuilder ("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities or DTDs
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document jdomDocument = null;
		try {
			jdomDocument = saxBuilder.build (new StringReader (xmlString));
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Input that fails to parse counts as not simple.
		if (jdomDocument == null) return false;
		
		Element rootNode = jdomDocument.getRootElement();
		
		List list = rootNode.getContent(new ElementFilter());
		Iterator iterator = list.iterator();
		Element temp;
		while (iterator.hasNext()) {
			temp = (Element)iterator.next();
			if (temp.getChildren().size() > 0) {
				flag = false;
				break;
			}
			if (temp.getContent(new ElementFilter()).size() > 0) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	
	/**
	@param nodeName node element name
	@param nodeNS node namesapce name
	@param value node value
	@return a node has "name" as node element name. 
	the value of the node is [value].
	 */

	private Element createElement(String nodeName, String nodeNS, String value) {
		return createElement(nodeName, nodeNS, value,
				getMinOccurs(nodeName, nodeNS), getMaxOccurs(nodeName, nodeNS));
	}

	/**
	@param nodeName node element name
	@param nodeNS node namesapce name
	@param value node value
	@param min_occurs minimum occurrences of the element 
	@param max_occurs maximum occurrences of the element 
	@return a node has "name" as node element name. 
	the value of the node is [value].
	 */
	private Element createElement(String nodeName, String nodeNS, String value, int min_occurs, int max_occurs)
	{
		Element element = null;
		element = new Element(nodeName);
		
		//Add minOccurs and maxOccurs as a comment if it doesn't already exists 
        String min_label = "";
        String max_label = "";
        String unbounded = "";

        if (this.i18n != null) {
			min_label = this.i18n.getMsg("wsdl.xmltree.min.occurs");
			max_label = this.i18n.getMsg("wsdl.xmltree.max.occurs");
			unbounded = this.i18n.getMsg("wsdl.xmltree.unbound");
		}
		Comment comment = new Comment(min_label + "=" + min_occurs + ", " + max_label + "=" + (max_occurs == -1 ? unbounded : max_occurs));
		if (!(element.getContentSize() > 0 && element.getContent(0) instanceof Comment)) {
			element.addContent(0, comment);
		}		
		
		if (nodeNS != null) {
			element.setNamespace(this.getTargetNamespace(nodeNS));
		}
		if(value != null && value.length() > 0) {
			element.addContent(value);
		}
		return element;
	}
	
	/**
	 * Creates an JDOM attribute with the specified name, namespace and value
	 * @param attrName name of the attribute
	 * @param attrNS namespace of the attribute
	 * @param value value of the attribute
	 * @return JDOM attribute with the specified name, namespace and value
	 */
	private Attribute createAttribute(String attrName, String attrNS, String value)
	{
		// A supplied value is trimmed. An empty or null value falls back to ":" + attrName.
		if(value != null && value.length() > 0)
			value = value.trim();
		else
			value = VARIABLE_PREFIX + attrName;
		
		Attribute attr = new Attribute(attrName, value);
		// The attribute is placed in a namespace only when the schema's attributeFormDefault is
		// qualified.
		if(this.attrFormDefaultQualified) // set namespace if attributes are allowed to be qualified
			attr.setNamespace(this.getTargetNamespace(attrNS));		
		return attr;
	}
	
	/**
	 * Verifies whether the specified element is nillable and sets attribute value accordingly
	 * @param defn instance of XSDElementDeclaration to be checked for nillable property
	 * @param element instance of JDOMElement which acts as parent for this element
	 * @return returns true if the element was nillable and was set with the necessary attributes else returns false 
	 */
	private boolean checkForElementNillable(XSDElementDeclaration defn, Element element)
	{
		if(defn == null || !defn.isNillable())
			return false;
		
		String value = VARIABLE_PREFIX + getUniqueVariablename(defn.getAliasName());
		Element ele = createElement(defn.getAliasName(), defn.getTargetNamespace(), getUniqueVariablename(value));
		Attribute attr = new Attribute("nil", "true", Namespace.getNamespace("xsi",SCHEMA_INSTANCE_NS_URI));
		ele.setAttribute(attr);
		element.addContent(ele);
		
		return true;
	}
	
	/**
	 * Parses an XSDElementDeclaration with a simple definition and associates with given parent JDOM element
	 * @param defn instance of XSDElementDefinition
	 * @param element instance of JDOM element which acts as a parent to this elementDefinition
	 * @param min_occurs minimum occurrences of the simple element 
	 * @param max_occurs maximum occurrences of the simple element
	 */
	private void parseElementWithSimpleTypeDef(XSDElementDeclaration defn, Element element, int min_occurs, int max_occurs) {
		String nodeName = defn.getAliasName();
		String nodeNS = defn.getTargetNamespace();
		String value = VARIABLE_PREFIX + getUniqueVariablename(nodeName);
		XSDSimpleTypeDefinition simpleDef = (XSDSimpleTypeDefinition)defn.getTypeDefinition();
		if(min_occurs > 0 || this.optionalElements) {
    		// Same count rule: max(min_occurs, 1) copies. Each copy gets its own name from the
    		// counter for value, and nillable declarations also get xsi:nil="true".
    		for (int i = 0; i <= min_occurs; i++){
				Element ele = createElement(nodeName, nodeNS, getUniqueVariablename(value),min_occurs,max_occurs);
				if(defn != null && defn.isNillable()) {
					Attribute attr = new Attribute("nil", "true", Namespace.getNamespace("xsi",SCHEMA_INSTANCE_NS_URI));
					ele.setAttribute(attr);
				}
				if( min_occurs != 0 && i == 0 ) {
					i++;
				}
				element.addContent(ele);
    		}
		}
	}
	
	/**
	 * Creates the element with representative value of the given simple type definition and associates with given parent JDOM element
	 * @param typeDef instance of XSDTypeDefinition
	 * @param element instance of JDOMElement which acts as parent for this element
	 */
	private void parseElementWithSimpleTypeDef(XSDTypeDefinition typeDef, Element element) {
		if( !(typeDef instanceof XSDSimpleTypeDefinition) ) { 
			return; 
		}

		String nodeName = typeDef.getAliasName();
		String nodeNS = typeDef.getTargetNamespace();
		String value = VARIABLE_PREFIX + nodeName;
		XSDSimpleTypeDefinition simpleDef = (XSDSimpleTypeDefinition)typeDef;
		if(this.rpcType && simpleDef.getVariety() == XSDVariety.ATOMIC_LITERAL)
		{
			element.setAttribute("type",XSD_PREFIX+typeDef.getName(), this.nsMap.get("xsi"));
		}
		// setText replaces all existing content of the element, including an occurrence comment
		// added earlier.
		element.setText(value);
	}

	/**
	 * Parses the attributes of the given complextype and sets it to the given JDOM element
	 * @param complex_typeDef instance of XSDComplexTypeDefinition
	 * @param element instance of JDOM element which acts as a parent to this complextype
	 */
	@SuppressWarnings("unchecked")
	private void parseForAttributes(XSDComplexTypeDefinition complex_typeDef, Element element) {

		XSDTypeDefinition def = this.typesMap.get(complex_typeDef.getName() + ":" + complex_typeDef.getTargetNamespace());
		if(def != null) {
			complex_typeDef = (XSDComplexTypeDefinition)def;
		}
		List<XSDAttributeGroupContent> attributes = complex_typeDef.getAttributeContents();
		String name = "";
		String namespace = "";
		String value = "";
		if ( attributes != null ) {
			for (int i = 0; i < attributes.size();i++) {
				Object o = attributes.get(i);
				if(o instanceof XSDAttributeUse) { //get untyped attribute
					XSDAttributeUse attrs = (XSDAttributeUse)o;
					if(attrs == null) continue;
						XSDAttributeDeclaration attrDecl = attrs.getAttributeDeclaration();
						if(attrDecl == null) continue;
							name = attrDecl.getName();
							namespace = attrDecl.getTargetNamespace();
							value = (String)attrDecl.getValue();
							// Uses the declared default or fixed value when there is one.
							// Otherwise it uses a ":" + name placeholder, which is then made
							// unique per name.
							if(value == null) value = ":" + name;
						Attribute attr = createAttribute(name, namespace, getUniqueVariablename(value)); 
					element.setAttribute(attr);
				}
				else if(o instanceof XSDAttributeGroupDefinition){ //get typed attributes
					XSDAttributeGroupDefinition attrGrp = (XSDAttributeGroupDefinition)o;
					if(attrGrp.isAttributeGroupDefinitionReference()) {
						o = getAttributeGroupFromSchema(attrGrp);		
					}
					// setAttribute replaces an attribute of the same name and namespace, so a
					// later group or use overrides an earlier one.
					List attrs = ((XSDAttributeGroupDefinition)o).getContents();
						for (int j = 0; j < attrs.size(); j++){
							if(attrs.get(j) instanceof XSDAttributeUse) {
								XSDAttributeUse attrUse = (XSDAttributeUse)attrs.get(j);
								if(attrUse == null) continue;
									XSDAttributeDeclaration attrDecl  = attrUse.getAttributeDeclaration();
									if(attrDecl == null) continue;
										name = attrDecl.getName();
										namespace = attrDecl.getTargetNamespace();
										value = (String)attrDecl.getValue();
										if(value == null) value = ":" + name;
									Attribute attr = createAttribute(name, namespace, getUniqueVariablename(value)); 
								element.setAttribute(attr);
							}
						}
					
				}
			}
		}
	}

	/**
	 * Parses a particle list with a choice model group
	 * @param contents contains the list of particles of the choice model group 
	 * @param element instance of JDOM element which acts as a parent to this choice composition
	 */
	@SuppressWarnings("unchecked")
	private void parseChoiceType(List<XSDParticle> contents, Element element) {

		// Only the first alternative of a choice is emitted. contents is never empty here because
		// parseModelGroup returns early on an empty list.
		XSDParticle particle = contents.get(0);
		int min_occurs = particle.getMinOccurs();
		int max_occurs = particle.getMaxOccurs();
		
		if(this.optionalElements || min_occurs > 0) {
			XSDTerm xsdTerm = particle.getTerm();
			
			if(xsdTerm instanceof XSDModelGroup ) {
				parseXSDParticle(particle, element);
	        } else if(xsdTerm instanceof XSDElementDeclaration) {
			     XSDElementDeclaration ele_decl = (XSDElementDeclaration)xsdTerm;
			     XSDTypeDefinition defn = ele_decl.getType();
			        if(defn == null) {
				        parseSimpleElement(ele_decl, element, min_occurs, max_occurs);
			        } else if(defn instanceof XSDSimpleTypeDefinition){
				        parseSimpleElement(ele_decl, element, min_occurs, max_occurs);							
			        } else if(defn instanceof XSDComplexTypeDefinition) {
		        		element.addContent(parseComplexElementDeclaration(ele_decl));
			        }
			}
		}
	}
    
	public boolean isOptionalElements() {
		return optionalElements;
	}

	/**
	 * Set the flag to include all or only the mandatory elements of the schema
	 * @param optionalElements if true, include all the elements
	 */
	public void setOptionalElements(boolean optionalElements) {
		this.optionalElements = optionalElements;
	}

	/**
	 * Get the final output as DOM document
	 * @return org.w3c.dom.Document version of this DOM 
	 */
	public org.w3c.dom.Document getXMLDocument() {
		// Returns null when the JDOM document cannot be converted.
		try {
			DOMOutputter output = new DOMOutputter();
			return output.output(this.document);
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get the rpcType flag value
	 * @return rpcType
	 */
	public boolean isRpcType() {
		return rpcType;
	}

	/**
	 * Set the rpcType flag; when set, xsd and xsi namespace declarations are added
	 * @param rpcType
	 */
	public void setRpcType(boolean rpcType) {
		this.rpcType = rpcType;
		// These declarations are copied onto every complex element built afterwards. Turning
		// rpcType off removes them for later elements only.
		if(this.rpcType) {
			this.nsMap.put("xsd", Namespace.getNamespace("xsd","http://www.w3.org/2001/XMLSchema"));
			this.nsMap.put("xsi", Namespace.getNamespace("xsi","http://www.w3.org/2001/XMLSchema-instance"));
		}
		else {
			this.nsMap.remove("xsd");
			this.nsMap.remove("xsi");
		}
	}
	
	/**
	 * Set the prefix used to qualify namespaces in the resulting XML document 
	 * @param prefix string prefix
	 */
	public void setNodePrefix(String prefix) {
		// NODE_PREFIX is static, so this changes the prefix for every parser instance. Prefixes
		// already stored in targetNamespaces keep their old names.
		NODE_PREFIX = prefix;
	}
	
	/**
	 * Get the namespace prefix used to qualify all namespaces in the resulting XML document 
	 * @return prefix string
	 */
	public String getNodePrefix() {
		return NODE_PREFIX;
	}

	/**
	 * Get a fully qualified target namespace (with prefix) for the supplied namespace.
	 * New namespaces are automatically added at the root JDOM element and assigned a unique qualifier (e.g. q1)
	 * @param namespace string representing the namespace
	 * @return JDOM namespace equivalent of the given namespace object
	 */
	public Namespace getTargetNamespace(String namespace) {
		// Prefixes are NODE_PREFIX plus the map size at the time of creation. With q0 and q1
		// stored, the next new URI gets q2. URIs are compared after trimming, so the same URI is
		// always given back its first prefix.
		String prefix = "";
		int inc = -1;
		if (namespace == null) {
			return Namespace.NO_NAMESPACE;
		}

		if(this.targetNamespaces.size() > 0) {
			Set<String> keys = this.targetNamespaces.keySet();
			for (String string : keys) {
				Namespace ns = this.targetNamespaces.get(string);
				if(ns != null && ns.getURI() != null && namespace != null && ns.getURI().trim().equals(namespace.trim())) {
					return ns; 
				}
			}
			inc = this.targetNamespaces.size() - 1;
		}

		inc++;
		prefix = NODE_PREFIX + Integer.toString(inc);
		// The URI is stored trimmed. Lookups above also trim, so URIs that differ only in
		// surrounding spaces share one prefix.
		this.targetNamespaces.put(prefix, Namespace.getNamespace(prefix, namespace.trim()));

		// Root is still null while handle() is building the tree. Declarations made during parsing
		// are only added here for calls after root is set.
		if(this.root != null) {
			// add namespace declaration to root element
			this.root.addNamespaceDeclaration(this.targetNamespaces.get(prefix));
		}
		
		return this.targetNamespaces.get(prefix);
	}
	
	/**
	 * getUniqueVariablename
	 * 
	 * <pre><code>
	 * variable name is unique.
	 * it changes like this.
	 * variable, variable1,...
	 * </code></pre>
	 */
	public String getUniqueVariablename(String variable) {
		// Counts per trimmed name. The first use stores 1 and returns the bare name. Later uses
		// return the name with the stored count appended.
		// So calls with "a" yield "a", "a1", "a2". Null or blank input falls back to the
		// "var" counter.
		int count;
		
		if(variable != null && variable.trim().length() != 0) {
			String unique = variable = variable.trim();
			
			if(this.uniqueVariableMap.containsKey(variable)) {
				count = this.uniqueVariableMap.get(variable).intValue();
				if(count == 0) {
					unique = variable;
				} else {
					unique = variable + Integer.toString(count);
				}
				count++;
				this.uniqueVariableMap.put(variable, new Integer(count));
			}
			else {
				this.uniqueVariableMap.put(variable, new Integer(1));
			}
			
			return unique;
		} else {
			return getUniqueVariablename("var");
		}
	}

	/**
	 * Set the vector containing all schema referenced (including those brought in via imports/includes).
	 * The vector is used to resolve AttributeGroup references.
	 * @param xsdSchemaList vector containing all schema objects.
	 */
	public void setXsdSchemaList( Vector xsdSchemaList ) {
		this.xsdSchemaList = xsdSchemaList;
	}

	public XSDAttributeGroupDefinition getAttributeGroupFromSchema(XSDAttributeGroupDefinition attrGrp){
		
		for(int i=0;i<this.xsdSchemaList.size();i++) {
			XSDSchema schema = (XSDSchema)this.xsdSchemaList.get(i);
			List defns = schema.getAttributeGroupDefinitions();
			for (Object object : defns) {
				XSDAttributeGroupDefinition defn = (XSDAttributeGroupDefinition)object;
				
				// Matches on local name only and ignores namespaces. Schemas are searched in list
				// order, and the first definition that is not itself a reference wins. When none
				// matches, the reference is returned unchanged.
				if(defn.getName().equals(attrGrp.getResolvedAttributeGroupDefinition().getName())) {
					System.out.println("Now its a match!");
					if(defn.isAttributeGroupDefinitionReference()) {
						continue;
					} else return defn;
				}
			}
		}
		return attrGrp;
	}

}
