/*
 * Builds and caches XML Schema grammars with Xerces. The constructor wires one symbol table, one
 * grammar pool and a schema preparser together. preparse loads a schema into the pool, and
 * retrieveGrammar first scans the pool by target namespace before falling back to the schema
 * resolver and preparsing what it returns. The private examine methods walk a grammar's XSModel
 * recursively and print an approximate xsd: rendering to standard output; main uses them as a
 * command-line check. examineModel stores elementMap, which examineElement reads, so
 * examineElement depends on examineModel having run first in the same walk.
 */
package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.util.SymbolTable;
import org.apache.xerces.util.SynchronizedSymbolTable;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.Grammar;
import org.apache.xerces.xni.grammars.XMLGrammarDescription;
import org.apache.xerces.xni.grammars.XMLGrammarPool;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;

public class XMSGrammarPool
{
    /**
     * Used only in examineAttributeUses, to log the exception thrown for a non-simple attribute
     * type at FINER level before it is thrown.
     */
    private static Logger logger = Logger.getLogger(XMSGrammarPool.class.getName());
	// Xerces properties
	public static final String SYMBOL_TABLE   = "http://apache.org/xml/properties/internal/symbol-table";
	/**
	 * Set on the preparser so that every grammar it preparses is cached in grammarPool, which is
	 * what retrieveGrammar scans.
	 */
	public static final String GRAMMAR_POOL   = "http://apache.org/xml/properties/internal/grammar-pool";
    /**
     * Name of the system property that createXMSSchemaResolver reads to pick the resolver class.
     */
    public static final String SCHEMA_RESOLVER = XMSSchemaResolver.SCHEMA_RESOLVER;
	
	// Xerces features
	protected static final String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
	/**
	 * All four features are switched on in the constructor, so schemas are preparsed
	 * namespace-aware, validated as XML Schema and given the full schema constraint checks.
	 */
	protected static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
	protected static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
	protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";
	
    /**
     * Passed to SynchronizedSymbolTable as its table size.
     */
    public final static int BIG_PRIME = 2039;
	
	// Symbol table for symbol sharing across schema documents
	protected SynchronizedSymbolTable symbolTable;
	
	// Xerces grammar pool
	protected XMLGrammarPoolImpl grammarPool;
	
	// XMLDB schema resolver
	protected XMSSchemaResolver schemaResolver;
	
	// Xerces object for preparsing schemas
	private XMLGrammarPreparser preparser = null;
	
	// A global reference to a map of normalized schema elements.
	private XSNamedMap elementMap = null;
	
	/**
	 * Expects one argument, used as the system id of a schema. It preparses that schema, looks it
	 * up again by its namespace and prints the result. If the schema has no namespace,
	 * retrieveGrammar returns null, examineGrammar then throws a NullPointerException, and the
	 * catch block prints its stack trace.
	 */
	public static void main(String[] args)
	{
		if (args.length < 1) {
			System.out.println("This will test the XMSGrammarPool and parsing.");
			System.out.println("Usage:");
			System.out.println("  java com.ibm.ims.xms.XMSGrammerPool <xml schema>");
			System.exit(1);
		}
		String xmlSchema = args[0];
		
		try {
			// First, initialize an XMSGrammarPool object
			XMSGrammarPool grammars = new XMSGrammarPool();
			
			// The argument is the system id, with no public id and no base id, so Xerces resolves
			// it as a path or URI itself.
			XMLInputSource xmlInput = new XMLInputSource(null, xmlSchema, null);
			// Preparsing also caches the grammar in the pool, so the retrieveGrammar call below
			// can find it there without going to the resolver.
			SchemaGrammar g = grammars.preparse(xmlInput);
			
			String schemaNamespace = g.getSchemaNamespace();
			System.out.println("Retrieving Namespace: " + schemaNamespace);
			System.out.println();
			
			g = grammars.retrieveGrammar(schemaNamespace);
			
			grammars.examineGrammar(g);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: the preparser is built on the shared symbol table, and the schema preparser
	 * is registered before features and the pool property are set, so the settings reach the
	 * registered loader. The resolver is created last; if its class cannot be loaded, the
	 * constructor fails with XMSException.
	 */
	public XMSGrammarPool() throws XMSException
	{
		// Setup everything we need to start preparsing schemas
		symbolTable = new SynchronizedSymbolTable(BIG_PRIME);
		// The same pool instance is handed to the preparser and is scanned by retrieveGrammar, so
		// both see the same cached grammars.
		grammarPool = new XMLGrammarPoolImpl();
		preparser = new XMLGrammarPreparser(symbolTable);
		preparser.registerPreparser(XMLGrammarDescription.XML_SCHEMA, null);
		preparser.setProperty(GRAMMAR_POOL, grammarPool);
		preparser.setFeature(NAMESPACES_FEATURE_ID, true);
		preparser.setFeature(VALIDATION_FEATURE_ID, true);
		preparser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);
		preparser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, true);
		
		// Specify a schema resolver
		setXMSSchemaResolver(createXMSSchemaResolver());
	}
	
    
    /**
     * We use only one GrammarPool and one SymbolTable per JVM.
     * @return XMSGrammarPool
     * @throws XMSException
     */
    protected static XMSGrammarPool sharedGrammarPool = null;
    /**
     * The first call constructs the pool and later calls return that same instance. If
     * construction throws, the field stays null and the next call tries again.
     */
    public static XMSGrammarPool getSharedGrammarPool() throws XMSException
    {
        if (sharedGrammarPool == null) {
            sharedGrammarPool = new XMSGrammarPool();
        }        
        return sharedGrammarPool;
    }
	
	/**
	 * Returns the same table the preparser uses, so a parser configured with it shares interned
	 * names with the preparsed grammars.
	 */
	public SymbolTable getSymbolTable()
	{
		return symbolTable;
	}
	
	/**
	 * Returned as the Xerces interface type, so it can be set as the GRAMMAR_POOL property of
	 * another parser and reuse the cached grammars.
	 */
	public XMLGrammarPool getGrammarPool()
	{
		return (XMLGrammarPool)grammarPool;
	}
	
	/**
	 * Specify the schema resolver used by preparsing calls. 
	 * @param xmsSchemaResolver XMSSchemaResolver used to resolve schemas.
	 */
	public void setXMSSchemaResolver(XMSSchemaResolver xmsSchemaResolver)
	{
		// retrieveGrammar reads this field on every call; a null resolver leaves only the lookup
		// in the pool cache.
		this.schemaResolver = xmsSchemaResolver;
	}
	
	/**
	 * Creates the schema resolver whose class is named by the SCHEMA_RESOLVER
	 * system property, or an XMSFileSchemaResolver if the property is not set.
	 * This can be replaced by calling setXMSSchemaResolver().
	 * @return XMSSchemaResolver that resolves a schema reference.
	 * @throws XMSException thrown if cannot find the specified
	 * XMSSchemaResolver.
	 */
	protected XMSSchemaResolver createXMSSchemaResolver() throws XMSException
	{
		try {
		    // The property holds a fully qualified class name; when it is absent, the file-based
		    // resolver is the default.
		    String resolverName = System.getProperty(SCHEMA_RESOLVER);
		    if (resolverName == null) {
		        return new XMSFileSchemaResolver();
		    }
		    // The class needs a public no-argument constructor. If it does not implement
		    // XMSSchemaResolver, the cast throws ClassCastException, which none of the catch
		    // blocks below handles.
		    Class resolverClass = Class.forName(resolverName);
		    return (XMSSchemaResolver)resolverClass.newInstance();
		}
		catch (ClassNotFoundException e) {
			// The XMSException carries only the message text of the original exception.
			throw new XMSException(e.getMessage());
		}
		catch (InstantiationException e) {
			throw new XMSException(e.getMessage());
		}
		catch (IllegalAccessException e) {
			throw new XMSException(e.getMessage());
		}
	}
	
	public SchemaGrammar preparse(XMLInputSource xmlInput)
		throws XNIException, IOException
	{
		// The cast holds because only the XML_SCHEMA grammar type is requested. The grammar is
		// also added to the pool through the GRAMMAR_POOL property.
		return (SchemaGrammar)preparser.preparseGrammar(XMLGrammarDescription.XML_SCHEMA, xmlInput);
	}
	
	/**
	 * Looks up by target namespace in two steps. For example, "urn:a" is first compared with every
	 * cached schema grammar; if none matches, the resolver's stream for "urn:a" is preparsed and
	 * cached, so a second call for "urn:a" returns from the loop. Returns null when the URI is
	 * null, when no resolver is set, or when the resolver returns no stream.
	 */
	public SchemaGrammar retrieveGrammar(String xmldbURI) throws XNIException, IOException
	{
		if (xmldbURI == null)
			return null;
		
		// Check to see if there's an existing grammar for the URI
		Grammar[] grams = grammarPool.retrieveInitialGrammarSet(XMLGrammarDescription.XML_SCHEMA);
		for (int i=0; i<grams.length; i++) {
			SchemaGrammar schemaGram = (SchemaGrammar)grams[i];
			// Calling equals on the non-null URI means a grammar with no target namespace never
			// matches.
			if (xmldbURI.equals(schemaGram.getTargetNamespace())) {
				return schemaGram;
			}
		}
		
		// If not found, attempt to resolve schema
		if (schemaResolver != null) {
			// The URI is passed to the resolver as the target namespace.
			InputStream input = schemaResolver.resolveSchema(xmldbURI);
			// The URI is also the base system id, against which relative locations inside the
			// schema are resolved.
			XMLInputSource xmlInput = new XMLInputSource(null, null, xmldbURI, input, null);
			// The input source is built either way but only used when the resolver produced a
			// stream.
			if (input != null) {
				return preparse(xmlInput);
			}
		}
		return null;
	}
	
	private void examineGrammar(SchemaGrammar grammar)
	{
		// Converts just this grammar into an XSModel for printing.
		examineModel(grammar.toXSModel());
	}
	
	private void examineModel(XSModel model)
	{
		XSObject object = null;
		int i=0;
		
		System.out.print("NameSpace:");
		// Prints every namespace the model knows, one per line.
		StringList stringList = model.getNamespaces();
		for (i=0; i<stringList.getLength(); i++) {
			System.out.println("  " + stringList.item(i));
		}
		System.out.println();
		
		System.out.println("Elements:");
		
		// Kept in a field so that examineElement can tell a reference to a global element from a
		// local declaration.
		elementMap = model.getComponents(XSConstants.ELEMENT_DECLARATION);
		object = null;
		for (i=0; i<elementMap.getLength(); i++) {
			object = elementMap.item(i);
			// Global elements are printed with occurrence 1..1, so no minOccurs or maxOccurs is
			// shown for them.
			examineElement((XSElementDeclaration)object, 1, 1, false, "  ");
			System.out.println();
		}
	}
	
	private void examineElement(XSElementDeclaration element, 
								  int min, 
								  int max, 
								  boolean unbounded,
								  String indent)
	{
		System.out.print(indent+"<xsd:element");
		// An indent longer than two spaces means the element is nested. A nested element that is
		// also declared globally is printed as a ref; at the top level, indent "  " has length 2,
		// so the name form is always used.
		if (indent.length() > 2
		    && elementMap.itemByName(element.getNamespace(), element.getName()) != null) {
			System.out.print(" ref=\"" + element.getName() + "\"");
			// Occurrence is printed only when it differs from 1..1. For example, min 0 and max 1
			// prints minOccurs="0" maxOccurs="1", and an unbounded particle prints
			// maxOccurs="unbounded".
			if (min != 1 || unbounded || max != 1) {
				System.out.print(" minOccurs=\"" + min + "\"" +
								 " maxOccurs=\"" + (unbounded?"unbounded":""+max) + "\"");
			}
			System.out.println("/>");
		}
		else {
			System.out.print(" name=\"" + element.getName() + "\"");
			if (min != 1 || unbounded || max != 1) {
				System.out.print(" minOccurs=\"" + min + "\"" +
								 " maxOccurs=\"" + (unbounded?"unbounded":""+max) + "\"");
			}
			XSTypeDefinition type = element.getTypeDefinition();
			// A named type is printed with the xsd: prefix whatever its namespace, while an
			// anonymous type is expanded inline one level deeper.
			if (type.getName() != null) {
				System.out.println(" type=\"xsd:"+type.getName()+"\"/>");
			}
			else {
				System.out.println(">");
				// complex or simple type?
				if (type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE)
					examineSimpleType((XSSimpleTypeDefinition)type, indent+"  ");
				else
					examineComplexType((XSComplexTypeDefinition)type, indent+"  ");
				System.out.println(indent+"</xsd:element>");
			}
		}
	}

	/**
	 * Prints only the content of mixed and element-only types, then the attribute uses. Empty
	 * content prints no particle, and simple content prints a placeholder line.
	 */
	private void examineComplexType(XSComplexTypeDefinition complex, String indent)
	{
		System.out.println(indent+"<xsd:complexType>");
		
		switch (complex.getContentType()) {
		case XSComplexTypeDefinition.CONTENTTYPE_EMPTY:
			break;
		case XSComplexTypeDefinition.CONTENTTYPE_SIMPLE:
			System.out.println(indent+"simple type??");
			break;
		case XSComplexTypeDefinition.CONTENTTYPE_MIXED:
		case XSComplexTypeDefinition.CONTENTTYPE_ELEMENT:
			// Only the top particle is examined. Its occurrence is passed on when the term is an
			// element; for a model group, the group's own occurrence is not printed.
			XSParticle particle = complex.getParticle();
			int min = particle.getMinOccurs();
			int max = particle.getMaxOccurs();
			boolean unbounded = particle.getMaxOccursUnbounded();
			XSTerm term = particle.getTerm();
			switch (term.getType()) {
			case XSConstants.ELEMENT_DECLARATION:
				examineElement((XSElementDeclaration)term, 
								 min,
								 max,
								 unbounded,
								 indent+"  ");
				break;
			case XSConstants.MODEL_GROUP:
				examineModelGroup((XSModelGroup)term,
								  indent+"  ");
				break;
			case XSConstants.WILDCARD:
				System.out.println(indent+"  WILDCARD");
				break;
			}
		}

		// Attributes follow the content, as in a schema document, and are printed even for empty
		// content.
		examineAttributeUses(complex.getAttributeUses(), indent+"  ");
		
		System.out.println(indent+"</xsd:complexType>");
	}
	
	/**
	 * Only atomic types are expanded into a restriction with facets; list, union and absent
	 * varieties print a marker line between the simpleType tags.
	 */
	private void examineSimpleType(XSSimpleTypeDefinition simple, String indent)
	{
		System.out.println(indent+"<xsd:simpleType>");
		switch (simple.getVariety()) {
		case XSSimpleTypeDefinition.VARIETY_ABSENT:
			System.out.println(indent+"  VARIETY_ABSENT");
			break;
		case XSSimpleTypeDefinition.VARIETY_ATOMIC:
			// The base shown is the primitive type, not the direct base. For example, a type
			// restricting a user type that itself restricts xsd:string prints base="xsd:string".
			String type = simple.getPrimitiveType().getName();
			System.out.println(indent+"  <xsd:restriction base=\"xsd:"+type+"\">");
			
			// check for facets
			short facets = simple.getDefinedFacets();
			if ((XSSimpleTypeDefinition.FACET_LENGTH&facets) > 0) {
				System.out.println(indent+"    <xsd:length value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_LENGTH)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MINLENGTH&facets) > 0) {
				System.out.println(indent+"    <xsd:minLength value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MINLENGTH)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MAXLENGTH&facets) > 0) {
				System.out.println(indent+"    <xsd:maxLength value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MAXLENGTH)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_PATTERN&facets) > 0) {
				// A type can carry several patterns, and each one is printed as its own element.
				StringList patterns = simple.getLexicalPattern();
				for (int i=0; i<patterns.getLength(); i++) {
					System.out.println(indent+"    <xsd:pattern value=\"" 
									   + patterns.item(i)
									   + "\"/>");
				}
			}
			if ((XSSimpleTypeDefinition.FACET_ENUMERATION&facets) > 0) {
				// Each enumeration value is printed as its own element, in the order the model
				// lists them.
				StringList enumerations = simple.getLexicalEnumeration();
				for (int i=0; i<enumerations.getLength(); i++) {
					System.out.println(indent+"    <xsd:enumeration value=\"" 
									   + enumerations.item(i)
									   + "\"/>");
				}
			}
			if ((XSSimpleTypeDefinition.FACET_WHITESPACE&facets) > 0) {
				System.out.println(indent+"    <xsd:whiteSpace value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_WHITESPACE)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MAXINCLUSIVE&facets) > 0) {
				System.out.println(indent+"    <xsd:maxInclusive value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MAXINCLUSIVE)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MAXEXCLUSIVE&facets) > 0) {
				System.out.println(indent+"    <xsd:maxExclusive value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MAXEXCLUSIVE)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MINEXCLUSIVE&facets) > 0) {
				System.out.println(indent+"    <xsd:minExclusive value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MINEXCLUSIVE)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_MININCLUSIVE&facets) > 0) {
				System.out.println(indent+"    <xsd:minInclusive value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MININCLUSIVE)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_TOTALDIGITS&facets) > 0) {
				System.out.println(indent+"    <xsd:totalDigits value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_TOTALDIGITS)
								   +"\"/>");
			}
			if ((XSSimpleTypeDefinition.FACET_FRACTIONDIGITS&facets) > 0) {
				System.out.println(indent+"    <xsd:fractionDigits value=\""
								   +simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_FRACTIONDIGITS)
								   +"\"/>");
			}
			System.out.println(indent+"  </xsd:restriction>");
			break;
		case XSSimpleTypeDefinition.VARIETY_LIST:
			System.out.println(indent+"  VARIETY_LIST");
			break;
		case XSSimpleTypeDefinition.VARIETY_UNION:
			System.out.println(indent+"  VARIETY_UNION");
			break;
		}
		System.out.println(indent+"</xsd:simpleType>");
	}
	
	/**
	 * Prints the compositor's opening tag, then each particle one indent deeper, then the matching
	 * closing tag. Nested groups recurse, each adding another indent level.
	 */
	private void examineModelGroup(XSModelGroup group, String indent)
	{
		// first opening tag, sequence, choice or all
		switch (group.getCompositor()) {
		case XSModelGroup.COMPOSITOR_SEQUENCE:
			System.out.println(indent+"<xsd:sequence>");
			break;
		case XSModelGroup.COMPOSITOR_CHOICE:
			System.out.println(indent+"<xsd:choice>");
			break;
		case XSModelGroup.COMPOSITOR_ALL:
			System.out.println(indent+"<xsd:all>");
			break;
		}
	
		XSObjectList list = group.getParticles();
		XSParticle particle = null;
		for (int i=0; i<list.getLength(); i++) {
			particle = (XSParticle)list.item(i);
			int min = particle.getMinOccurs();
			int max = particle.getMaxOccurs();
			boolean unbounded = particle.getMaxOccursUnbounded();
			XSTerm term = particle.getTerm();
			// Elements keep their own occurrence; a nested group is printed without its particle's
			// occurrence.
			switch (term.getType()) {
			case XSConstants.ELEMENT_DECLARATION:
				examineElement((XSElementDeclaration)term, 
								 min,
								 max,
								 unbounded,
								 indent+"  ");
				break;
			case XSConstants.MODEL_GROUP:
				examineModelGroup((XSModelGroup)term,
								  indent+"  ");
				break;
			case XSConstants.WILDCARD:
				System.out.println(indent+"  WILDCARD");
				break;
			}
		}
	
		// now closing tag, sequence, choice or all
		switch (group.getCompositor()) {
		case XSModelGroup.COMPOSITOR_SEQUENCE:
			System.out.println(indent+"</xsd:sequence>");
			break;
		case XSModelGroup.COMPOSITOR_CHOICE:
			System.out.println(indent+"</xsd:choice>");
			break;
		case XSModelGroup.COMPOSITOR_ALL:
			System.out.println(indent+"</xsd:all>");
			break;
		}
	}

	/**
	 * For each attribute use, a named type gives a self-closing tag and an anonymous type is
	 * expanded inside an attribute element.
	 */
	private void examineAttributeUses(XSObjectList uses, String indent)
	{
		XSAttributeUse attribute = null;
		for (int i=0; i<uses.getLength(); i++) {
			System.out.print(indent+"<xsd:attribute");
			
			attribute = (XSAttributeUse)uses.item(i);
			
			// attribute declaration
			XSAttributeDeclaration decl = attribute.getAttrDeclaration();
			System.out.print(" name=\"" + decl.getName() + "\"");
			
			// attribute type
			XSSimpleTypeDefinition typedef = decl.getTypeDefinition();
			if (typedef.getName() != null) {
				System.out.println(" type=\"xsd:"+typedef.getName()+"\"/>");
			}
			else {
				System.out.println(">");
				// A type that is not simple throws a RuntimeException with a message from the IMS
				// bundle, which ends the whole printout of the element.
				if (typedef.getTypeCategory() != XSTypeDefinition.SIMPLE_TYPE) {
		             RuntimeException e = new RuntimeException (DLIErrorMessages.getIMSBundle().getString("COMPLEXTYPE_ATTRIBUTE") );
		             if (logger.isLoggable(Level.FINER)){
		                 logger.throwing(this.getClass().getName(), "examineAttributeUses(XSObjectList uses, String indent)", e);
		             }                
		             throw e;
				}
				examineSimpleType(typedef, indent+"  ");
				System.out.println(indent+"</xsd:attribute>");
			}
		}
	}	
}
