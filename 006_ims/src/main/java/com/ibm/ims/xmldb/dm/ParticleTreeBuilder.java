package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.xmldb.xms.XMSFileSchemaResolver;
import com.ibm.ims.xmldb.xms.XMSSchemaResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import org.apache.xerces.dom.DocumentImpl;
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
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAnnotation;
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
import org.apache.xerces.xs.XSWildcard;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Instances carry the state of one build: segmentlist, pcbName, topLevelElement, elementMap and
 * schemaDocument. buildDocumentModel therefore creates a new builder for each call instead of
 * reusing one.
 */
public class ParticleTreeBuilder {

	static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example\n\nYOR7-2006-0070A\n\n(c) Copyright Example Corp. 2004, 2006. All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Every error path below logs the exception at FINER with logger.throwing before throwing it.
	 * The source class name is passed as the literal string shown in each call, not taken from
	 * this class.
	 */
	private static Logger logger = Logger.getLogger(ParticleTreeBuilder.class.getName());
	
	/** Symbol table property id. */
    public static final String SYMBOL_TABLE =
        "http://apache.org/xml/properties/internal/symbol-table";

    /** Grammar pool property id. */
    public static final String GRAMMAR_POOL =
        "http://apache.org/xml/properties/internal/grammar-pool";

    /**
     * This id and the three that follow are switched on in the constructor, so the preparser reads
     * schemas with namespaces, validation, schema validation and full schema checking enabled.
     */
    protected static final String NAMESPACES_FEATURE_ID = 
        "http://xml.org/sax/features/namespaces";

    protected static final String VALIDATION_FEATURE_ID = 
        "http://xml.org/sax/features/validation";

    protected static final String SCHEMA_VALIDATION_FEATURE_ID = 
        "http://apache.org/xml/features/validation/schema";

    protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID =
        "http://apache.org/xml/features/validation/schema-full-checking";

    /** A prime number for the initial size of the symbol table. */
    public static final int BIG_PRIME = 2039;

    /**
     * The same symbol table is handed to the XMLGrammarPreparser in the constructor, so the
     * preparser and this builder share one set of interned names.
     */
    protected SynchronizedSymbolTable symbolTable;
    /**
     * The preparser stores each grammar it parses here through the GRAMMAR_POOL property.
     * buildGrammar searches this pool by target namespace before it asks the schema resolver for a
     * stream.
     */
    protected XMLGrammarPoolImpl grammarPool;
   
    /**
     * The root of the particle tree. buildDocumentModel creates it before preparsing.
     * examineElement parents the root element to it and registers global elements on it, and
     * flushParticleTreeOffsets walks its children last.
     */
    private Document schemaDocument;
    
	//Variables used for access; STATIC FINALS
    private static final String ANNOTATION_PREFIX = "ims";
    /**
     * Local names of the annotation tags and attributes that both annotation parsers accept.
     * Segment, field and side-segment tags all read their identifying attribute under the same
     * string "name".
     */
    private static final String ANNOTATION_PCB = "pcb";
    private static final String ANNOTATION_SEGMENT = "segment";
    private static final String ANNOTATION_SEGMENT_NAME = "name";
    private static final String ANNOTATION_SEGMENT_ALIAS = "alias";
    private static final String ANNOTATION_FIELD = "field";
    private static final String ANNOTATION_FIELD_NAME = "name";
    private static final String ANNOTATION_FIELD_ALIAS = "alias";
    private static final String ANNOTATION_FIELD_REPEATS = "repeats";
    private static final String ANNOTATION_FIELD_LENGTH = "length";
    private static final String ANNOTATION_FIELD_INDICATOR = "indicator";
    private static final String ANNOTATION_IGNORE = "ignore";
    private static final String ANNOTATION_INTACT = "intact";
    private static final String ANNOTATION_INTACT_TYPE = "type";
    private static final String ANNOTATION_INTACT_TYPE_INCLUSIVE = "inclusive";
    private static final String ANNOTATION_INTACT_TYPE_EXCLUSIVE = "exclusive";    
    /**
     * The sidesegment tag and its field and selector children are accepted only inside an intact
     * tag. Each side segment must supply a name attribute, a field child with a name attribute and
     * a selector child with an xpath attribute.
     */
    private static final String ANNOTATION_SIDESEG = "sidesegment";
    private static final String ANNOTATION_SIDESEG_NAME = "name";
    private static final String ANNOTATION_SIDESEG_FIELD = "field";
    private static final String ANNOTATION_SIDESEG_FIELD_VALUE = "name";
    private static final String ANNOTATION_SIDESEG_SELECT = "selector";
    private static final String ANNOTATION_SIDESEG_SELECT_VALUE = "xpath";

    //ParticleTypes
    private static final int ELEMENT_PARTICLE = 981;
    /**
     * Together with ELEMENT_PARTICLE, this is only a tag that tells examineSimpleType whether to
     * cast its parent to Element or to Attribute when it reads the nodeName used as the field
     * name.
     */
    private static final int ATTRIBUTE_PARTICLE = 982;
    
    //Variables for run-time
    private Vector segmentlist;
    /**
     * Set by buildDocumentModel after the segment list is filled. examineModel matches it first,
     * case-sensitively, against the global element names when the schema annotation names no
     * top-level element.
     */
    private String pcbName;
    /**
     * examineModel resets this to null and then fills it from the schema annotation, the PCB name
     * or the first matching segment name. examineElement compares against it to choose the
     * document's primary child.
     */
    private String topLevelElement;
    /**
     * When true, every Element is created with a null namespace instead of its declaration's
     * namespace. Only element particles are affected; attributes never receive a namespace here.
     */
    private boolean ignoreNamespaces;

    
   /**
    * Entry point that returns the finished particle tree. The order of steps matters. The schema
    * is preparsed first, so a parse failure aborts before any segment work. The metadata tree is
    * flattened and pcbName is set before examineGrammar, because choosing the top-level element
    * and resolving segments read both. Offsets are flushed last, because duplicates created during
    * the walk carry only their local offset.
    */
   static Document buildDocumentModel(String xmldbURI, String pcbName, 
			DatabaseSegment metadataTree, 
			java.io.InputStream mappingSchema, boolean ignoreNamespaces) throws IOException, ParticleException {

    	ParticleTreeBuilder builder = new ParticleTreeBuilder();
		builder.ignoreNamespaces = ignoreNamespaces;
		
		// A null URI is swapped for an empty string here so the Document never receives null. The
		// XMLInputSource below still gets the raw value.
		String documentURI = xmldbURI == null? "": xmldbURI;
		builder.schemaDocument = new Document(documentURI, null);
		
		// xmldbURI goes in as the base system id and the mapping schema as the byte stream, with
		// null public id, system id and encoding. preparse quotes that base system id when the
		// schema fails to parse.
		XMLInputSource xmlInput = new XMLInputSource(null, null, xmldbURI, mappingSchema, null);
		assert(xmlInput != null);
		SchemaGrammar schemaGrammar = builder.preparse(xmlInput);
		
		//Move the meta-data structure to a sequential vector
		builder.addTreeToSegmentList(metadataTree);
		
		//Set the PCB name
		builder.pcbName = pcbName;
		
		//Build the repeating fields model and database model
		builder.examineGrammar(schemaGrammar);
		
		//Flush down offsets for repeating fields of the particle tree
		flushParticleTreeOffsets(builder.schemaDocument);
					
		return builder.schemaDocument;
	}
    
    /**
     * Every top-level child is flushed with a starting offset of 0. Each child is cast to Element,
     * which holds because examineElement adds only element particles to the document's children.
     */
    private static void flushParticleTreeOffsets(Document doc){
    	//Flush offsets down the tree
    	if (doc.children != null){
	    	Iterator iter = doc.children.iterator();
	    	Particle child = null;
	    	while (iter.hasNext()){
	    		child = (Particle) iter.next(); //a child is always an element
	    		flushOffset((Element)child, 0);
	    	}
    	}
	}
    
    
    /**
     * The element first adds the inherited offset to its own, then passes the new total to each
     * attribute and to its child. Example: a duplicate with local offset 20 under a model group
     * whose total offset is 40 becomes 60, and its simple-type child then gets 60 added to its
     * own.
     */
    private static void flushOffset(Element element, int offset){
    	//Apply offset to element
    	element.repeatingFieldOffset = element.repeatingFieldOffset + offset;
    	
    	// Attributes must be a non-null collection. An element with no attributes is expected to
    	// hold an empty one.
    	assert(element.attributes != null);
    	if (!element.attributes.isEmpty()){
    		Iterator iter = element.attributes.iterator();
    		Attribute attr = null;
    		while(iter.hasNext()){
    			attr = (Attribute) iter.next();
    			flushOffset(attr, element.repeatingFieldOffset);
    		}
    	}
    	// An element's child is either a SimpleDataType (simple content) or a ModelGroup (element
    	// content). Empty-content elements have no child and stop here.
    	if (element.child != null){
			if (element.child instanceof SimpleDataType){
				flushOffset((SimpleDataType)element.child, element.repeatingFieldOffset);
			}
			else{//type is ModelGroup
				assert (element.child instanceof ModelGroup);
				flushOffset((ModelGroup)element.child, element.repeatingFieldOffset);
			}
		}
    }
    
    
    /**
     * A model group adds the inherited offset to its own total and passes that total to each
     * nested Element and ModelGroup. Any other child, a wildcard, gets no offset at all. If such a
     * child has repeats above 1, the method throws an unchecked exception instead of a
     * ParticleException.
     */
    private static void flushOffset(ModelGroup mg, int offset){
    	//Apply offset to mg
    	mg.repeatingFieldOffset = mg.repeatingFieldOffset + offset;
    	Particle child = null;
    	
    	assert(mg.children != null);
    	if (!mg.children.isEmpty()){
	    	Iterator iter = mg.children.iterator();
	    	while(iter.hasNext()){
	    		child = (Particle) iter.next();
	    		if (child instanceof Element)
	    			flushOffset((Element)child, mg.repeatingFieldOffset);
	    		else if (child instanceof ModelGroup){
	    			assert (child instanceof ModelGroup);
	    			flushOffset((ModelGroup)child, mg.repeatingFieldOffset);
	    		}
	    		else if (child.repeats > 1){
	    			// An IMS repeating wildcard is not allowed 
	    			RuntimeException e= new RuntimeException(DLIErrorMessages.getIMSBundle().getString("REPEATING_WILDCARDS"));
	    			
	    			if (logger.isLoggable(Level.FINER)){
	    				logger.throwing("ParticlTreeBuilder", "flushOffset(ModelGroup mg, int offset))", e);
	    			}
	    			throw e;	
	    		}	
	    	}
		}
    }
    
    
    /**
     * An attribute passes its total offset to its simple-type child, if it has one.
     */
    private static void flushOffset(Attribute attribute, int offset){
    	//Apply offset to attribute
    	attribute.repeatingFieldOffset = attribute.repeatingFieldOffset + offset;
    	if (attribute.child != null){
    		flushOffset(attribute.child, attribute.repeatingFieldOffset);
    	}
    }
    
    
    /**
     * A SimpleDataType is a leaf, so the offset is applied and recursion stops.
     */
    private static void flushOffset(SimpleDataType sdt, int offset){
    	//Apply offset to the simple data type
    	sdt.repeatingFieldOffset = sdt.repeatingFieldOffset + offset;
    }

    /**
     * Sets up a Xerces grammar preparser that shares this builder's symbol table and grammar pool.
     * The XML Schema preparser must be registered before the pool property and features are set on
     * it. Creating the schema resolver can fail, which is why the constructor throws
     * ParticleException.
     */
    public ParticleTreeBuilder() throws ParticleException {
        symbolTable = new SynchronizedSymbolTable(BIG_PRIME);
        grammarPool = new XMLGrammarPoolImpl();
        preparser = new XMLGrammarPreparser(symbolTable);

        preparser.registerPreparser(XMLGrammarDescription.XML_SCHEMA, null);
        preparser.setProperty(GRAMMAR_POOL, grammarPool);
        preparser.setFeature(NAMESPACES_FEATURE_ID, true);
        preparser.setFeature(VALIDATION_FEATURE_ID, true);
        preparser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);        
        preparser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, true);
        // The resolver comes from a system property or defaults to the file-based resolver; see
        // createXMSSchemaResolver.
        setXMSSchemaResolver(createXMSSchemaResolver());
        // Starts empty. addTreeToSegmentList fills it in preorder, and examineModel and the
        // segment lookups read it by index.
        segmentlist = new Vector();
    }

    /**
     * Lazily created by getSharedGrammarPool on first use and kept for the life of the class.
     */
    protected static ParticleTreeBuilder sharedGrammarPool = null;

    /**
     * Returns one builder shared by all callers, creating it on the first call. The null check and
     * assignment are not synchronized.
     */
    public static ParticleTreeBuilder getSharedGrammarPool() throws ParticleException {
        if (ParticleTreeBuilder.sharedGrammarPool == null)
        	ParticleTreeBuilder.sharedGrammarPool = new ParticleTreeBuilder();
        return ParticleTreeBuilder.sharedGrammarPool;
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public XMLGrammarPool getGrammarPool() {
        return grammarPool;
    }


    /**
     * Consulted by buildGrammar only when no grammar in the pool has the requested target
     * namespace.
     */
    protected XMSSchemaResolver schemaResolver;

    public void setXMSSchemaResolver(XMSSchemaResolver xmsSchemaResolver) {
    	schemaResolver = xmsSchemaResolver;
    }
    
    /**
     * Reads a system property naming a resolver class. If the property is absent, the default
     * XMSFileSchemaResolver is used. Otherwise the class is loaded by name and created through its
     * no-argument constructor. Loading and instantiation errors are rewrapped keeping only their
     * message. A class that is not an XMSSchemaResolver fails with an unchecked ClassCastException
     * at the cast.
     */
    protected XMSSchemaResolver createXMSSchemaResolver() throws ParticleException
    {
    	try    	{    
    		String resolverName = System.getProperty("http://www.ibm.com/ims/schema-resolver");   		
    		if (resolverName == null)    			
    			return new XMSFileSchemaResolver();    		
    		Class resolverClass = Class.forName(resolverName);   		
    		return (XMSSchemaResolver)resolverClass.newInstance();    	
    	} catch (ClassNotFoundException e)    	{    		
    		throw new ParticleException(e.getMessage());
    	} catch (InstantiationException e)    	{    		
    		throw new ParticleException(e.getMessage());    	
    	} catch (IllegalAccessException e)    	{    		
    		throw new ParticleException(e.getMessage());    	
    	}    	
    }
    

    private XMLGrammarPreparser preparser;

    /**
     * Parses the stream as an XML Schema grammar, and the preparser also stores the result in the
     * grammar pool. Only XMLParseException is translated, into a FALIED_PARSE_SCHEMA
     * ParticleException with the input's base system id as insert and the original as cause. Other
     * XNI and I/O errors propagate unchanged.
     */
    public SchemaGrammar preparse(XMLInputSource xmlInput) throws XNIException, IOException, ParticleException {
        try
        {
            return (SchemaGrammar)preparser.preparseGrammar(
            		XMLGrammarDescription.XML_SCHEMA,
            		xmlInput);
        }
        catch(XMLParseException e)
        {
        	Object [] inserts={xmlInput.getBaseSystemId()};
        	ParticleException e2= new ParticleException(DLIErrorMessages.getIMSBundle().getString("FALIED_PARSE_SCHEMA", inserts), e);
        	if (logger.isLoggable(Level.FINER)){
        		logger.throwing("ParticlTreeBuilder", "preparse(XMLInputSource xmlInput)", e2);
			}
    		throw e2;
        }
    }

    /**
     * Looks up a grammar by namespace. The grammars already in the pool are checked first,
     * matching the URI exactly against each grammar's target namespace. Only when none matches is
     * the resolver asked for a stream, which is then preparsed. A null URI, a missing resolver or
     * a null stream from the resolver all yield null.
     */
    private SchemaGrammar buildGrammar(String xmldbURI) throws XNIException, IOException, ParticleException{
        if (xmldbURI == null) return null;
        Grammar[] grams = grammarPool.retrieveInitialGrammarSet(XMLGrammarDescription.XML_SCHEMA);
        for(int i = 0; i < grams.length; ++i)
        {
            SchemaGrammar schemaGram = (SchemaGrammar)grams[i];
            if(xmldbURI.equals(schemaGram.getTargetNamespace()))
                return schemaGram;
        }
        if(schemaResolver != null){
        	InputStream input = schemaResolver.resolveSchema(xmldbURI);
            XMLInputSource xmlInput = new XMLInputSource(null, null, xmldbURI, input, null);
        	if(input != null)
        		return preparse(xmlInput);
        }
        return null;
    }
    
    /**
     * All global element declarations of the schema model. examineModel fills it, and
     * examineElement uses it to tell a global declaration from a local one with the same name.
     */
    private XSNamedMap elementMap;
    /**
     * Converts the grammar to an XSModel and passes the grammar's schema namespace, which
     * examineModel uses as the namespace when it looks up the chosen top-level element.
     */
    private void examineGrammar(SchemaGrammar grammar) throws ParticleException {
    	examineModel(grammar.toXSModel(), grammar.getSchemaNamespace());
    }

    /**
     * Chooses the top-level element in three stages and then starts the recursive walk from it.
     * First it uses a name given in a schema-level annotation. Next it tries the PCB name. Last it
     * tries the first segment, in list order, whose name equals a global element name. If all
     * three fail, it raises an error.
     */
    private void examineModel(XSModel model, String namespace) throws ParticleException {
    	topLevelElement = null;
    	int i=0; int j=0;
    	//Check for annotation on xsd:schema element; if present use its topLevelElement
		XSObjectList objectList = model.getAnnotations();
		
		
		// Each XSAnnotation overwrites topLevelElement, so the last schema annotation decides. A
		// later annotation without the marker resets the value to null even if an earlier one had
		// set it.
		if (objectList!=null){
			for (i=0; i<objectList.getLength(); i++){
				XSObject anno= objectList.item(i);  
				if (anno instanceof XSAnnotation){
					topLevelElement=getTopLevelElementName(((XSAnnotation) anno).getAnnotationString());
				}		
			}
		}
    	 
    	elementMap = model.getComponents(XSConstants.ELEMENT_DECLARATION);
    	
    	//If no topLevelElement then find the PCB or a segment name in list, and look to see if it's in the elementMap (the XML Model)
		//If the topLevelElement is null, it is because no annotation was present.  
    	if (topLevelElement==null){
    		//Check for PCB in elementMap
			//If no topLevelElement is in the annotation, then use the pcb name as the top level element
			for(i=0; i< elementMap.getLength(); i++){
	    	   	// This match is case-sensitive. Several matches would all assign the same pcbName,
	    	   	// so the outcome is the same either way.
	    	   	if (pcbName.equals(elementMap.item(i).getName())){
	    	   		topLevelElement=pcbName;
	    		}	
	    	}
			
			//If the PCB name does not match, look for other segment names from meta data
			i=0;j=0;
			// Segments form the outer index and elements the inner one, so the earliest segment in
			// preorder wins. Example: segments [A, B, C] and elements [C, B]. A matches nothing,
			// so i moves to 1. B is compared with C and then with B, which matches, so the loop
			// ends with B.
			while(topLevelElement==null && i<segmentlist.size() && j< elementMap.getLength() ){
				   	   if (((DatabaseSegment)segmentlist.elementAt(i)).getName().equals(elementMap.item(j).getName())){
				   		topLevelElement=elementMap.item(j).getName();	
					   }
				   	   j++;
				   	   if (j>= elementMap.getLength()){
				   		 j=0;
				   		 i++;
				   	   }
	    	}
			// The case-insensitive pass never picks an element. It only chooses between two error
			// messages, giving a more specific one when a segment and an element differ only in
			// letter case.
			if (topLevelElement==null) {
	    	/*check case*/				  
		    	for (i=0; i< segmentlist.size();i++){
					for (j=0; j< elementMap.getLength();j++){
						if (((DatabaseSegment) segmentlist.elementAt(i)).getName().equalsIgnoreCase(elementMap.item(j).getName())){
							ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_TOPLEVEL_ELEMENT_CASE"));
							if (logger.isLoggable(Level.FINER)){
								logger.throwing("ParticlTreeBuilder", "examineModel(XSModel model, String namespace) ", e);
								}
				    		throw e;		
						}
					}
				}
				ParticleException e=new ParticleException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_TOPLEVEL_ELEMENT"));
				if (logger.isLoggable(Level.FINER)){
					logger.throwing("ParticlTreeBuilder", "examineModel(XSModel model, String namespace) ", e);
				}
				throw e;	
	    		}
    		}    	
    	
    	// If no global element has the chosen name in the namespace passed in, for example a name
    	// taken from the annotation that is not declared, a CANNOT_FIND_TOPLEVEL_ELEMENT_NAME
    	// error is raised.
    	XSElementDeclaration element = (XSElementDeclaration)elementMap.itemByName(namespace, topLevelElement);
    	if (element != null)
    	{
        // The root is walked as occurring exactly once, bounded and with no parent particle. The
        // null parent makes examineElement attach it to schemaDocument and never duplicate it.
        examineElement(element, 1, 1, false, "  ", null);
    	}	
        else{
        	Object [] inserts={topLevelElement};
        	ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_TOPLEVEL_ELEMENT_NAME", inserts));
        	if (logger.isLoggable(Level.FINER)){
        		logger.throwing("ParticlTreeBuilder", "examineModel(XSModel model, String namespace) ", e);
        	}
        	throw e;	
        }
    }
    
   //Reads the quoted topLevelElement="..." value of an ims:DLI annotation, or null if there is none
   private String getTopLevelElementName(String annotationString){
		int imsIndex=0; int quote1=0; int quote2=0; 
		imsIndex=annotationString.indexOf("ims:DLI");
		if (imsIndex==-1){ return null;}

		else {
			// The search for the attribute starts at the beginning of the whole annotation string,
			// not after the marker found above. The value is the text between the next two double
			// quotes, so an annotation holding topLevelElement="ROOT" yields ROOT. Single-quoted
			// values are not recognized.
			imsIndex=annotationString.indexOf("topLevelElement=");
			if (imsIndex==-1) return null;
			quote1=annotationString.indexOf("\"", imsIndex);
		    quote2= annotationString.indexOf("\"", quote1+1);
		
		    return annotationString.substring(quote1+1, quote2);
		}
   }
    //Creates a sequential list of the meta data tree
    private void addTreeToSegmentList(DatabaseSegment dbSegment)
    {
    	
        // Parents are added before their children, so index 0 always holds the root of the
        // metadata tree. examineElement falls back to that entry for elements with no parent
        // segment.
        segmentlist.add(dbSegment);
        Vector children = dbSegment.getChildren();
        if(children != null)
        {
            Iterator iter = children.iterator();
            while(iter.hasNext()) {
                addTreeToSegmentList((DatabaseSegment)iter.next());
            }
        }
    }
    //Looks for the matching segment based on the name attribute from the annotation
    //Returns null if no segment is found in the meta-data tree
    private DatabaseSegment getSegmentFromList(String segName){
        DatabaseSegment matchingSegment=null;
        for(int i = 0; i<segmentlist.size(); i++){
     	   // The match ignores case and keeps scanning, so if two segments share a name in
     	   // different case, the later one in preorder is returned. A null name never matches,
     	   // which gives null.
     	   if (((DatabaseSegment) segmentlist.elementAt(i)).getName().equalsIgnoreCase(segName)){
    		   matchingSegment = (DatabaseSegment) segmentlist.elementAt(i);
    	   }
        } 
    	return matchingSegment;
   	}
    
    //Get the matching segment based on the name attribute from the annotation
    private DatabaseSegment getNextSegmentFromList(String currentSegName, String possibleSegName){
    	DatabaseSegment matchingSegment=null;
    	int j=0;
    	int i=0;
    	for (i=0; i<segmentlist.size(); i++){
    		if (((DatabaseSegment)segmentlist.elementAt(i)).getName().equals(currentSegName)){
    			//found parent, so check next segment
    			matchingSegment= (DatabaseSegment)segmentlist.elementAt(i);
    			j=i;
    		}
    	}

    	while (j<segmentlist.size()){ //start at parent and find possible segment 
	    	if (((DatabaseSegment)segmentlist.elementAt(j)).getName().equals(possibleSegName)){
	    		//found it
	    		matchingSegment= (DatabaseSegment)segmentlist.elementAt(j);
	    	}
	    	j++;	    
	    }
    	//Return the matching segment or null
    	return matchingSegment;
    }
    
    /**
     * Builds one Element particle and decides its owning segment. An annotation decides it if
     * present. Otherwise an optional unbounded element looks up a segment named after itself below
     * the parent's segment. Any other element inherits the parent's segment, or the root segment
     * at the top. The element is then attached, its type is walked, and, under a parent, copies
     * are added for each extra repetition.
     */
    private void examineElement(XSElementDeclaration element, int min, int max, boolean unbounded, String indent, Particle parentParticle) 
    													throws ParticleException {

    	Element newElement = null;
    	DatabaseSegment currentSegment = null;
    	
    	if (element.getAnnotation() != null){
    		/* An annotation was found on the schema element*/    		
			newElement = new Element(element.getName(),
														ignoreNamespaces ? null : element.getNamespace(),
														(parentParticle==null)? null: parentParticle.owningSegment);
			// The constructor gives the element its parent's segment first. A segment tag in the
			// annotation then replaces it, and a pcb tag clears it to null.
			setAnnotationAttributes(element.getAnnotation(), newElement);
    	}
    	else if (min == 0 && unbounded){
    		//Accepted without annotation to get the parent segment
	    	if (parentParticle != null && parentParticle.owningSegment != null){
	    		// For example, an optional unbounded element whose name matches a child segment
	    		// listed after the parent's segment becomes owned by that child segment. If no
	    		// such segment follows, the element stays with the parent's segment.
	    		currentSegment = getNextSegmentFromList(parentParticle.owningSegment.getName(), element.getName());
	    	}
	    	else {
	    		// Without a parent segment, the element is assumed to belong to the root segment
	    		// at index 0. An empty metadata list would make elementAt throw here.
	    		currentSegment = (DatabaseSegment) segmentlist.elementAt(0);
			}
	    	newElement= new Element(element.getName(),
	    				ignoreNamespaces ? null : element.getNamespace(),
	    				currentSegment);
    	}

    	else {
	        if (parentParticle == null) { //No annotation && No parent particle
	        	currentSegment = (DatabaseSegment) segmentlist.elementAt(0);
			} 
	    	else{ // No annotation but there is a parent
	    			currentSegment= parentParticle.owningSegment;
			}
	    	newElement= new Element(element.getName(), 
	    					ignoreNamespaces ? null : element.getNamespace(), 
	    					currentSegment);
    	}
    	newElement.setOccurs(min, max);  //set min/maxOccurs to the element
    	
    	// A non-null parent is always cast to ModelGroup, because elements are only ever examined
    	// as members of a model group or as the root.
    	if(parentParticle == null)
            newElement.setParentParticle(schemaDocument); 
    	else
            ((ModelGroup)parentParticle).addChild(newElement); 
        
    	// Only the declaration object stored in the global element map is registered on the
    	// document. A local declaration that shares a global name is a different object and is
    	// skipped. Among global elements, only the top-level one also becomes the primary child.
    	if(elementMap.itemByName(element.getNamespace(), element.getName()) == element){
    		if(element.getName().equals(topLevelElement)){
                schemaDocument.addPrimaryChild(newElement );
    		}
            schemaDocument.addChild(newElement);      	
    	}
        
        // The type is walked after the element is attached, so its children and attributes are
        // built under the element before any copies are made below.
        XSTypeDefinition type = element.getTypeDefinition();
        if(type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE){
        	SimpleDataType simpleDataType = examineSimpleType((XSSimpleTypeDefinition)type, indent + "  ", newElement, ELEMENT_PARTICLE);
            newElement.setChild(simpleDataType);
        }
        else
            examineComplexType((XSComplexTypeDefinition)type, indent + "  ", newElement);
        
        
        //Add duplicates of the new element subtree for every repetition of the field
		for (int i=1; parentParticle != null && i < newElement.repeats; i++){
			// Copies are taken after the whole subtree is built, so each copy holds its own
			// children. Example: repeats 3 and length 10 give two copies at local offsets 10 and
			// 20, while the original stays at 0. flushParticleTreeOffsets later adds the parents'
			// offsets. The root has no parent and is never copied.
			Particle duplicate= newElement.duplicate();
			duplicate.repeatingFieldOffset= i* newElement.length;
			((ModelGroup)parentParticle).addChild(duplicate);	
		}  
		
    }
    
    
    
    /**
     * Parses the same tags as setAnnotationAttributes by scanning the annotation text directly.
     * index points at the prefix, and index+4 skips the three-letter prefix and its colon to reach
     * the tag's local name. Each handled tag moves index to its closing tag, and the loop then
     * looks for the next prefix occurrence after it.
     */
    private void setAnnotationAttributesManually (XSAnnotation annotation, Particle particle) throws ParticleException {
    	
    	assert (annotation != null);
    	int index = 0, begin = 0, end = 0;
    	int equals = 0, quote1 = 0, quote2 = 0;
    	String ATTRnameField=null, ATTRvalField=null;
    	

    	String annotationString = annotation.getAnnotationString();
    	
    	// Finds the first prefix-and-colon occurrence, whether in an opening tag or elsewhere in
    	// the text.
    	index = annotationString.indexOf(ANNOTATION_PREFIX + ":"); //find the first annotation tag
    	
    	while (index != -1) {
	    	    		
    		if (annotationString.substring(index+4).startsWith(ANNOTATION_PCB)) {
    			// Found <ims:pcb>
    			particle.owningSegment = null;
    			// Skips ahead to the closing pcb tag so that the search at the end of the loop
    			// does not reread the same tag.
    			index = annotationString.indexOf("/" + ANNOTATION_PREFIX + ":" + ANNOTATION_PCB, index + 1);
    		}
    		else if (annotationString.substring(index+4).startsWith(ANNOTATION_SEGMENT)) {
    			// Found <ims:segment>

    			begin = annotationString.indexOf(" ", index); //find next space after index, the start of the segment attributes
    			// A segment tag with no space after it has no attributes, so it is reported as an
    			// unidentified annotation, quoting the tag text up to the next angle bracket.
    			if (begin == -1){
    				end = annotationString.indexOf(">", index);
    				assert end != -1 : "The XML Schema is not well formed in the annotation: " + annotationString;
    				Object[] inserts = {annotationString.substring(index, end)};
    				
    				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_IMS_ANNOTATION", inserts));
    				if (logger.isLoggable(Level.FINER)){
        				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
        			}
					throw e;	
				}
    			String name = null, alias = null;
    			end = annotationString.indexOf(">", begin);
    			
    			// Each pass reads one attribute. The name is the text from the current space up to
    			// the next equals sign, and the value lies between the next two double quotes.
    			// Example: in name="S1" alias="A1">, the first pass reads name and S1. The next
    			// space then leads to alias and A1, and after that no space remains before the
    			// closing bracket, so begin becomes end and the loop stops.
    			while (begin!=1 && begin<end){
    				equals = annotationString.indexOf("=", begin);
    				quote1 = annotationString.indexOf("\"", begin);
    				quote2 = annotationString.indexOf("\"", quote1 + 1);
    				if (equals==-1 || quote1==-1 || quote2==-1){
    					Object[] inserts = {annotationString};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_XSD", inserts));

						if (logger.isLoggable(Level.FINER)){
	        				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	        			}
    					throw e;	
    				}
    				
    				// Names and values are trimmed in this segment branch only. The field, intact
    				// and side-segment branches compare them untrimmed.
    				ATTRnameField = annotationString.substring(begin + 1, equals).trim();
    				ATTRvalField = annotationString.substring(quote1 + 1, quote2).trim();
    				
    				if (ANNOTATION_SEGMENT_NAME.equals(ATTRnameField)) 
    					name = ATTRvalField;
    				
    				else if (ANNOTATION_SEGMENT_ALIAS.equals(ATTRnameField))
    					alias = ATTRvalField;
    				else {//Have an invalid Annotation name attribute 
    					Object[] inserts= {ATTRnameField};
       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_SEGMENT", inserts));
         				if (logger.isLoggable(Level.FINER)){
            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
            			}
        				throw e;	
    				}
    				if (begin==end)
    					begin=-1;
    				else {
    					begin=annotationString.indexOf(" ", begin+1);
    					if (begin==-1)
    						begin=end;
    				}
				}
    			// At the end of a segment can set segment owningSegment
		    	DatabaseSegment currentSegment = getSegmentFromList(alias);
				
				if (currentSegment!= null) {
					particle.owningSegment = currentSegment;
				}
				else { //ERROR
					Object [] inserts = {alias};
					ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_XMLDB",inserts));
					if (logger.isLoggable(Level.FINER)){
	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	    			}
	    			throw e;
				}
				index = annotationString.indexOf("/" + ANNOTATION_PREFIX + ":" + ANNOTATION_SEGMENT, index + 1);	
    		}
    		
    		else if (annotationString.substring(index+4).startsWith(ANNOTATION_FIELD)) {
    			// Found <ims:field>
    			begin = annotationString.indexOf(" ", index);
    			if (begin == -1){
    				end = annotationString.indexOf(">", index);
    				assert end != -1 : "The XML Schema is not well formed in the annotation: " + annotationString;
    				Object[] inserts = {annotationString.substring(index, end)};
					
    				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_IMS_ANNOTATION", inserts));
    				if (logger.isLoggable(Level.FINER)){
        				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
        			}
					throw e;	
				}
    			String name = null;
    			end = annotationString.indexOf(">", begin);
				
    			// The same scanning scheme as the segment branch fills the particle's field name
    			// from alias, and its repeats and length. A non-numeric repeats or length value
    			// throws NumberFormatException unwrapped.
    			while (begin!=1 && begin<end){
    				equals = annotationString.indexOf("=", begin);
    				quote1 = annotationString.indexOf("\"", begin);
    				quote2 = annotationString.indexOf("\"", quote1 + 1);
    				if (equals==-1 || quote1==-1 || quote2==-1){
    					Object[] inserts = {annotationString};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_XSD", inserts));
	    				if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		    			}
		    			throw e;	
    				}
    				
    				ATTRnameField = annotationString.substring(begin + 1, equals);
    				ATTRvalField = annotationString.substring(quote1 + 1, quote2);
    				
    				if (ANNOTATION_FIELD_NAME.equals(ATTRnameField) ) 
    					name = ATTRvalField;
    				
    				else if (ANNOTATION_FIELD_ALIAS.equals(ATTRnameField))
    					particle.fieldName = ATTRvalField;
    				
    				else if (ANNOTATION_FIELD_REPEATS.equals(ATTRnameField))
    					particle.setRepeats(Integer.parseInt(ATTRvalField));
    				
    				else if (ANNOTATION_FIELD_LENGTH.equals(ATTRnameField))
    					particle.length= Integer.parseInt(ATTRvalField);
    				
    				else if (ANNOTATION_FIELD_INDICATOR.equals(ATTRnameField)){
    					// The indicator is stored and then rejected at once, so any field carrying
    					// an indicator fails the build.
    					particle.indicator= ATTRvalField;
        				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INDICATOR_NOT_SUPPORTED"));
        				if (logger.isLoggable(Level.FINER)){
    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
    	    			}
    	    			throw e;
					}
    				else {//Have an invalid Annotation name attribute 
    					Object[] inserts= {ATTRnameField};
       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE_FIELD", inserts));
         				if (logger.isLoggable(Level.FINER)){
            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
            			}
        				throw e;	
    				}    							
    				if (begin==end)
    					begin=-1;
    				else {
    					begin=annotationString.indexOf(" ", begin+1);
    					if (begin==-1)
    						begin=end;
    				}
    			
    			}	    			
				index = annotationString.indexOf("/" + ANNOTATION_PREFIX + ":" + ANNOTATION_FIELD, index + 1);	

    		} 
    		
    		else if (annotationString.substring(index+4).startsWith(ANNOTATION_IGNORE)) { // Found <ims:ignore>
    			// Marks the particle to be skipped. The tag needs no attributes, and the scan
    			// resumes after the closing ignore tag.
    			particle.ignore = true;
    			index = annotationString.indexOf("/" + ANNOTATION_PREFIX + ":" + ANNOTATION_IGNORE, index + 1);
    		}
    				
    		else if (annotationString.substring(index+4).startsWith(ANNOTATION_INTACT)) { // Found <ims:intact>
    			// Without a type attribute, a wildcard defaults to inclusive and any other
    			// particle to exclusive.
    			if (particle instanceof Wildcard){ //Annotation must == inclusive
					particle.intact= Particle.INTACT_INCLUSIVE;
				}
				else particle.intact= Particle.INTACT_EXCLUSIVE; //DEFAULT FOR EXCLUDE

    			// The attribute scan starts at the first space after the tag name and ends at the
    			// first closing bracket, so an intact tag with no attributes keeps the default set
    			// above.
    			begin = annotationString.indexOf(" ", index+4);
    			end =annotationString.indexOf(">", index+4);
    			
    			while (begin!=1 && begin<end){
    				equals = annotationString.indexOf("=", begin);
    				quote1 = annotationString.indexOf("\"", begin);
    				quote2 = annotationString.indexOf("\"", quote1 + 1);
    				if (equals==-1 || quote1==-1 || quote2==-1){
    					Object[] inserts = {annotationString.substring(index, end)};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_INTACT_ANNOTATION", inserts));
    					if (logger.isLoggable(Level.FINER)){
    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
    	    			}
    	    			throw e;	
    				}
    				
    				ATTRnameField = annotationString.substring(begin + 1, equals);
    				ATTRvalField = annotationString.substring(quote1 + 1, quote2);
    				if (ANNOTATION_INTACT_TYPE.equals(ATTRnameField) ) { 
    					if (ATTRvalField.equalsIgnoreCase(ANNOTATION_INTACT_TYPE_INCLUSIVE)){
							particle.intact= Particle.INTACT_INCLUSIVE;
							
						}
						else if (ATTRvalField.equalsIgnoreCase(ANNOTATION_INTACT_TYPE_EXCLUSIVE)){	
							if (particle instanceof Wildcard){ //A wildcard cannot be intact exclusive
			    				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_IGNORE_INTACT"));
			    				if (logger.isLoggable(Level.FINER)){
		    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		    	    			}
		    	    			throw e;
							}
							particle.intact= Particle.INTACT_EXCLUSIVE;
						}
						else {
	    					Object[] inserts = {ATTRvalField};
	       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_INTACT_ANNOTATION", inserts));
	         				if (logger.isLoggable(Level.FINER)){
	            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	            			}
	        				throw e;	
						}
					}
    				
    				else {//Have an invalid Annotation name attribute 
    					Object[] inserts= {ANNOTATION_PREFIX+":"+ANNOTATION_INTACT+" >>"+ATTRnameField+"<<"};
       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
         				if (logger.isLoggable(Level.FINER)){
            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
            			}
        				throw e;	
    				}    							
    				if (begin==end)
    					begin=-1;
    				else {
    					begin=annotationString.indexOf(" ", begin+1);
    					if (begin==-1)
    						begin=end;
    				}
    			
    			}

    			// Side segments are searched for after the opening intact tag has ended. Each is
    			// read up to its own closing tag and then validated.
    			index = end;
    			int sideSeg_end = 0;
    			int sideSeg_begin = annotationString.indexOf(ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG, index);
    			while (sideSeg_begin!=-1){
    			
	    			// sideSeg_end is the position of the closing sidesegment tag. It bounds the
	    			// child scan and the text quoted in error messages.
	    			sideSeg_end=annotationString.indexOf("/"+ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG, sideSeg_begin) ;
	    			
	    			String segName=null;
	    			String fieldName=null;
	    			String selectorXPath=null;
	    			
	    			begin = annotationString.indexOf(" ", sideSeg_begin); //sidesegment and name=""
	    			end =annotationString.indexOf(">", begin);
	    			
	    			while (begin!=1 && begin<end){
	    				equals = annotationString.indexOf("=", begin);
	    				quote1 = annotationString.indexOf("\"", begin);
	    				quote2 = annotationString.indexOf("\"", quote1 + 1);
	    				if (equals==-1 || quote1==-1 || quote2==-1){
	    					Object[] inserts = {annotationString.substring(sideSeg_begin, sideSeg_end)};
	    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_SIDESEGMENT_ANNOTATION", inserts));
	    					if (logger.isLoggable(Level.FINER)){
	    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	    	    			}
	    	    			throw e;	
	    				}
	    				
	    				ATTRnameField = annotationString.substring(begin + 1, equals);
	    				ATTRvalField = annotationString.substring(quote1 + 1, quote2);
	    				
	    				if (ANNOTATION_SIDESEG_NAME.equals(ATTRnameField) ) 
	    					segName = ATTRvalField;
	    								
	    				else {//Have an invalid Annotation name attribute 
	    					Object[] inserts= {ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG +" >>"+ATTRnameField+"<< check spaces"};
	       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
	         				if (logger.isLoggable(Level.FINER)){
	            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	            			}
	        				throw e;	
	    				}    							
	    				if (begin==end)
	    					begin=-1;
	    				else {
	    					begin=annotationString.indexOf(" ", begin+1);
	    					if (begin==-1)
	    						begin=end;
	    				}
	      			}
	    			
	    			//Check children of sidesegment
	    			//Starting before </ims:sidesegment> within body of /ims:sidesegment and looking for <ims:field>

	    			int sideSegChildIndex=annotationString.indexOf("<"+ANNOTATION_PREFIX+":", end)+1;
	    			
	    			while (sideSegChildIndex>0 && sideSegChildIndex<sideSeg_end ){
		    			// sideSegChildIndex points at the prefix itself, so +4 again reaches the
		    			// child's local name.
		    			if (annotationString.substring(sideSegChildIndex+4).startsWith(ANNOTATION_SIDESEG_FIELD)){
		    				begin = annotationString.indexOf(" ", sideSegChildIndex);
			    			end =annotationString.indexOf(">", begin);
		    				
		    				while (begin!=1 && begin<end){
		    					equals = annotationString.indexOf("=", begin);
		    					quote1 = annotationString.indexOf("\"", begin);
		    					quote2 = annotationString.indexOf("\"", quote1 + 1);
		    					if (equals==-1 || quote1==-1 || quote2==-1){
		        					Object[] inserts = {annotationString.substring(sideSeg_begin, sideSeg_end)};
			    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_SIDESEGMENT_ANNOTATION", inserts));
			    					if (logger.isLoggable(Level.FINER)){
			    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
			    	    			}
			    	    			throw e;	
		    					}
		    					
		    					ATTRnameField = annotationString.substring(begin + 1, equals);
		    					ATTRvalField = annotationString.substring(quote1 + 1, quote2);
		    					
		    					if (ANNOTATION_SIDESEG_FIELD_VALUE.equals(ATTRnameField) ) 
		    						fieldName = ATTRvalField;

		    								
		    					else {//Have an invalid Annotation name attribute 
		    						Object[] inserts= {ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG_FIELD +" >>"+ATTRnameField+"<< check spaces"};
		       						ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
		         					if (logger.isLoggable(Level.FINER)){
		            					logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		            				}
		        					throw e;	
		    					}    							
		    					if (begin==end)
		    						begin=-1;
		    					else {
		    						begin=annotationString.indexOf(" ", begin+1);
		    						if (begin==-1)
		    							begin=end;
		    					}
		      				}

		    			}
		    			else if (annotationString.substring(sideSegChildIndex+4).startsWith(ANNOTATION_SIDESEG_SELECT)){
			    			begin = annotationString.indexOf(" ", sideSegChildIndex);
			    			end =annotationString.indexOf(">", begin);
			    			while (begin!=1 && begin<end){
			    				equals = annotationString.indexOf("=", begin);
			    				quote1 = annotationString.indexOf("\"", begin);
			    				quote2 = annotationString.indexOf("\"", quote1 + 1);
			    				if (equals==-1 || quote1==-1 || quote2==-1){
			    					Object[] inserts = {annotationString.substring(sideSeg_begin, sideSeg_end)};
			    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MALFORMED_SIDESEGMENT_ANNOTATION", inserts));
			    					if (logger.isLoggable(Level.FINER)){
			    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
			    	    			}
			    	    			throw e;
			    				}
			    				
			    				ATTRnameField = annotationString.substring(begin + 1, equals);
			    				ATTRvalField = annotationString.substring(quote1 + 1, quote2);
			    				
			    				if (ANNOTATION_SIDESEG_SELECT_VALUE.equals(ATTRnameField) ) 
			    					selectorXPath = ATTRvalField;
			    								
			    				else {//Have an invalid Annotation name attribute 
			    					Object[] inserts= {ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG_SELECT_VALUE +" >>"+ATTRnameField+"<< check spaces"};
			       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
			         				if (logger.isLoggable(Level.FINER)){
			            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
			            			}
			        				throw e;	
			    				}    							
			    				if (begin==end)
			    					begin=-1;
			    				else {
			    					begin=annotationString.indexOf(" ", begin+1);
			    					if (begin==-1)
			    						begin=end;
			    				}
			      			}
		    			}
	    			
		    			else{ //unknown child of the sidesegment
	    					Object[] inserts = {annotationString.substring(sideSeg_begin, sideSeg_end)};
	    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_SIDESEGMENT", inserts));
	    					if (logger.isLoggable(Level.FINER)){
	    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
	    	    			}
	    	    			throw e;	
		    			}
		    			//Find next child
		    			sideSegChildIndex=annotationString.indexOf("<"+ANNOTATION_PREFIX+":",sideSegChildIndex+1)+1;
	    			}

	    			
	    			
	    			// The three required parts are checked in a fixed order: segment name, then
	    			// selector, then field name. Only the first one missing is reported.
	    			if (segName==null){
						Object[] inserts={ANNOTATION_SIDESEG_NAME+"=' attribute defining the segmentName: <"+ annotationString.substring(sideSeg_begin, sideSeg_end)+">"};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
    					if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		    			}
		    			throw e;	
					}
					else if (selectorXPath==null){
						Object[] inserts={ANNOTATION_PREFIX+':'+ANNOTATION_SIDESEG_SELECT+"> element defining the segmentName: <"+annotationString.substring(sideSeg_begin, sideSeg_end)+'>'};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
    					if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		    			}
		    			throw e;	
						
					}
					else if (fieldName==null){
						Object[] inserts={ANNOTATION_PREFIX+':'+ANNOTATION_SIDESEG_FIELD_VALUE+"> attribute defining the segmentName: <"+annotationString.substring(sideSeg_begin, sideSeg_end)+'>'};
    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
    					if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
		    			}
		    			throw e;	
						
					 }
					else {
						//Set the side segment attributes
						particle.addSideSegment(selectorXPath, segName, fieldName);			
					}
    				// The next side segment is searched for after the closing tag of the current
    				// one, so the same sidesegment cannot be read twice.
    				sideSeg_begin=annotationString.indexOf(ANNOTATION_PREFIX+":"+ANNOTATION_SIDESEG, sideSeg_end+5) ;
	
    			}
    			// After the intact tag, the field name defaults to the particle's local QName when
    			// no field alias was given, so intact particles always have a field name.
    			index = annotationString.indexOf("/" + ANNOTATION_PREFIX + ":" + ANNOTATION_INTACT, index + 1);
	    		//if particle.fieldName == null set to tag name
    			if (particle.fieldName==null) particle.fieldName=particle.getQName().getLocalPart();
    		}
    			
    		else {
    			//Tags other than PCB, segment, field, ignore, intact are not allowed
    			end = annotationString.indexOf(">", index);
    			assert end != -1 : "The XML Schema is not well formed in the annotation: " + annotationString;
    			Object[] inserts = {annotationString.substring(index, end)};
    			
    			ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_IMS_ANNOTATION", inserts));
				if (logger.isLoggable(Level.FINER)){
    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributesManually(XSAnnotation annotation, Particle particle)", e);
    			}
				throw e;		
    		} 
    		// The next tag is searched for five characters past the current index, which skips the
    		// prefix just handled.
    		index = annotationString.indexOf(ANNOTATION_PREFIX + ":", index + 5); //find the next annotation tag
    	}
    }

    //Replaces setAnnotationAttributesManually
    private void setAnnotationAttributes (XSAnnotation annotation, Particle particle) throws ParticleException {
    	
    	// Serializes the annotation into a fresh W3C DOM and uses XPath to visit every prefixed
    	// child of its appinfo in document order, dispatching on the local name. An unknown tag,
    	// an unknown attribute or a missing required side-segment part raises a ParticleException.
    	// A tag can appear more than once, and later tags overwrite earlier settings.
    	assert (annotation != null);
    	
    	try{
	    	DocumentImpl annotationDocument= new DocumentImpl();
	    	
	    	// The annotation text is written as a W3C DOM document so that XPath and the DOM
	    	// attribute maps can replace string scanning.
	    	annotation.writeAnnotation(annotationDocument,XSAnnotation.W3C_DOM_DOCUMENT);
	    			    	
	    	// The path names the xsd and ims prefixes literally, so only appinfo children that
	    	// these prefixes resolve to are visited. Tags outside appinfo are never seen.
	    	NodeIterator nl= XPathAPI.selectNodeIterator(annotationDocument, "/xsd:annotation/xsd:appinfo/ims:*");
	    	Node annoTag= nl.nextNode();
	 
	    	
	    	while (annoTag!=null){
	    		//Have ims:* 
	    		
	    		if (ANNOTATION_PCB.equals(annoTag.getLocalName())){
	    			// A pcb tag detaches the particle from any segment by clearing its owning
	    			// segment.
	    			particle.owningSegment = null;
	    		}
	    		else if (ANNOTATION_SEGMENT.equals(annoTag.getLocalName())){
	
	    			String name= null;
	    			String alias= null;
	    			
	    			NamedNodeMap attributes= annoTag.getAttributes();
	    			
	    			// Only name and alias are accepted. Any other attribute on the segment tag
	    			// aborts the build, quoting the attribute's qualified node name.
	    			for(int i=0; i<attributes.getLength(); i++){
	    				Node attr= attributes.item(i);
	    				
	    				if (ANNOTATION_SEGMENT_NAME.equals(attr.getLocalName())) 
	    					name = attr.getNodeValue();
	    				
	    				else if (ANNOTATION_SEGMENT_ALIAS.equals(attr.getLocalName()))
	    					alias = attr.getNodeValue();

	    				else {//Have an invalid segment attribute 
	    					Object[] inserts= {attr.getNodeName()};
	       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_SEGMENT", inserts));
	         				if (logger.isLoggable(Level.FINER)){
	            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	            			}
	        				throw e;	
	    				}    							
	    			}
	    			
	    			// As in the string parser, the owning segment is found from alias,
	    			// case-insensitively. A missing or unknown alias raises
	    			// SEGMENT_NOT_FOUND_XMLDB.
	    			DatabaseSegment currentSegment = getSegmentFromList(alias);
					if (currentSegment!= null) {
						particle.owningSegment = currentSegment;
					}
					else { //ERROR
						Object [] inserts = {alias};
						ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_XMLDB",inserts));
						if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
		    			}
		    			throw e;
					}
				}
	    		
	    		else if (ANNOTATION_FIELD.equals(annoTag.getLocalName())){ //Found <ims:field>
	 
	    			String name = null;
	    			
	    			NamedNodeMap attributes= annoTag.getAttributes();
	    			
	    			// The alias sets the particle's field name. repeats goes through setRepeats
	    			// and length is stored directly. Both are parsed with Integer.parseInt, so a
	    			// non-numeric value throws NumberFormatException instead of a
	    			// ParticleException.
	    			for(int i=0; i<attributes.getLength(); i++){
	    				Node attr= attributes.item(i);
	
	    				if (ANNOTATION_FIELD_NAME.equals(attr.getLocalName()) ) 
	    					name = attr.getNodeValue();
	    				else if (ANNOTATION_FIELD_ALIAS.equals(attr.getLocalName()))
	    					particle.fieldName = attr.getNodeValue();
	    				
	    				else if (ANNOTATION_FIELD_REPEATS.equals(attr.getLocalName()))
	    					particle.setRepeats(Integer.parseInt(attr.getNodeValue()));
	    				
	    				else if (ANNOTATION_FIELD_LENGTH.equals(attr.getLocalName()))
	    					particle.length= Integer.parseInt(attr.getNodeValue());
	    				
	    				else if (ANNOTATION_FIELD_INDICATOR.equals(attr.getLocalName())){
	    					// The indicator is recorded but always rejected, so this attribute is
	    					// never accepted.
	    					particle.indicator= attr.getNodeValue();
	        				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INDICATOR_NOT_SUPPORTED"));
	        				if (logger.isLoggable(Level.FINER)){
	    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	    	    			}
	    	    			throw e;
	    				}
	    				
	    				else {//Have an invalid attribute 
	    					Object[] inserts= {attr.getNodeName()};
	       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE_FIELD", inserts));
	         				if (logger.isLoggable(Level.FINER)){
	            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	            			}
	        				throw e;	
	    				}    							   			
	    			}	    			
				}
	    	
	    		else if (ANNOTATION_IGNORE.equals(annoTag.getLocalName())){ //Found <ims:ignore>
	     			particle.ignore = true;
	    		}
	    	
	    		else if (ANNOTATION_INTACT.equals(annoTag.getLocalName())){ //Found <ims:intact>
	    			// Without a type attribute, a wildcard is inclusive and anything else is
	    			// exclusive. An explicit type is compared without regard to case.
	    			if (particle instanceof Wildcard){ //Annotation must == inclusive
						particle.intact= Particle.INTACT_INCLUSIVE;
					}
					else particle.intact= Particle.INTACT_EXCLUSIVE; //DEFAULT FOR EXCLUDE

					NamedNodeMap attributes= annoTag.getAttributes();
	    			for(int i=0; i<attributes.getLength(); i++){
	    				Node attr= attributes.item(i);
	    				
	    				if (ANNOTATION_INTACT_TYPE.equals(attr.getLocalName()) ) { 
	    					if (ANNOTATION_INTACT_TYPE_INCLUSIVE.equalsIgnoreCase(attr.getNodeValue())){
								particle.intact= Particle.INTACT_INCLUSIVE;								
							}
							else if (ANNOTATION_INTACT_TYPE_EXCLUSIVE.equalsIgnoreCase(attr.getNodeValue())){	
								// Exclusive is never allowed on a wildcard, because a wildcard
								// must keep its content as one inclusive block.
								if (particle instanceof Wildcard){ //Exclude for wildcard must fail
				    				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_IGNORE_INTACT"));
				    				if (logger.isLoggable(Level.FINER)){
			    	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			    	    			}
			    	    			throw e;
								}
								particle.intact= Particle.INTACT_EXCLUSIVE;
							}
							else {
		    					Object[] inserts = {attr.getNodeValue()};
		       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_INTACT_ANNOTATION", inserts));
		         				if (logger.isLoggable(Level.FINER)){
		            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
		            			}
		        				throw e;	
							}
		    			}
	    				else {//Have an invalid intact attribute 
	    					Object[] inserts= {attr.getNodeName()+"' on: "+ annoTag.getNodeName()};
	       					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
	         				if (logger.isLoggable(Level.FINER)){
	            				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	            			}
	        				throw e;	
	    				}    							
	    			}
	    			
	    			//Done intact attributes, now for the children of ims:intact
	    			//FIND ALL SIDESEGMENTS
	    			
	    			NodeIterator sideSegments= XPathAPI.selectNodeIterator(annoTag, "ims:sidesegment");
	    			Node sideSegment= sideSegments.nextNode();
	    			
	    			while (sideSegment!=null){ //Looking through the sidesegments
	    				String segName= null, fieldName=null, selectorXPath=null;
	    			
	    				NamedNodeMap attributes1= sideSegment.getAttributes();
			  				
		  				// The name attribute is the only one allowed on sidesegment. It gives the
		  				// side segment's segment name.
		  				for (int j=0; j<attributes1.getLength(); j++){
		  					Node attr = attributes1.item(j);
		  					if (ANNOTATION_SIDESEG_NAME.equals(attr.getLocalName()) ) 
		  						segName = attr.getNodeValue();
		  								
		  					else {
		  						Object[] inserts= {sideSegment.getNodeName()+">: "+attr.getLocalName()};
		  						ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
		  	     				if (logger.isLoggable(Level.FINER)){
		  	        				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
		  	        			}
		  	    				throw e;	
		  					}    							
			  			}
		  				
		  				NodeList sideSegmentChildren= sideSegment.getChildNodes();
		  				
		  				// Text nodes such as indentation are skipped. Every other child must be a
		  				// field or selector element. Any other node, including a comment, has a
		  				// different or null local name and is rejected as an unidentified element.
		  				for (int j=0; j<sideSegmentChildren.getLength(); j++){
		  					Node sideSegmentChild= sideSegmentChildren.item(j);
		  					
		  					if (sideSegmentChild.getNodeType()!=Node.TEXT_NODE){ //Check for name attribute
			  					if (ANNOTATION_SIDESEG_FIELD.equals(sideSegmentChild.getLocalName())){
			  						//we have a field
			  						
			  						NamedNodeMap attributes2= sideSegmentChild.getAttributes();	
			  						
			  						for (int i=0; i< attributes2.getLength(); i++){
			  							Node attr2 = attributes2.item(i);
			  							if (ANNOTATION_SIDESEG_FIELD_VALUE.equals(attr2.getLocalName()))
			  								fieldName= attr2.getNodeValue();
			  								
			  							else {
			  								Object[] inserts= {sideSegmentChild.getNodeName()+">: "+attr2.getLocalName()};
			  								ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
			  		     					if (logger.isLoggable(Level.FINER)){
			  		        					logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			  		        				}
			  		    					throw e;	
			  							}
			  						}
		  						}
			  					else if (ANNOTATION_SIDESEG_SELECT.equals(sideSegmentChild.getLocalName())){
			  						//we have a selector
			    					NamedNodeMap attributes3= sideSegmentChild.getAttributes();
			    					for (int i=0; i<attributes3.getLength();i++){
			    						Node attr = attributes3.item(i);
			
			    						if (ANNOTATION_SIDESEG_SELECT_VALUE.equals(attr.getLocalName()))
			    							selectorXPath = attr.getNodeValue();
			    								
			    						else {//Have an invalid Annotation name attribute 
			    							Object[] inserts= {sideSegmentChild.getNodeName()+">: "+attr.getLocalName()};
			       							ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ATTRIBUTE", inserts));
			         						if (logger.isLoggable(Level.FINER)){
			            						logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			            					}
			        						throw e;	
			    						}    							
			    					}
		  						}
			  					else {
	  								Object[] inserts= {sideSegment.getNodeName()+">: "+sideSegmentChild.getLocalName()};
	  								ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_ANNOTATION_ELEMENT", inserts));
	  		     					if (logger.isLoggable(Level.FINER)){
	  		        					logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	  		        				}
	  		    					throw e;	
		  						}	

			  				}
		  				}
	
	  					// The required parts are checked in the order segment name, selector
	  					// xpath, field name. A side segment is added only when all three are
	  					// present.
	  					if (segName==null){
	  						Object[] inserts={"name=' attribute"};
	    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
	    					if (logger.isLoggable(Level.FINER)){
			    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			    			}
			    			throw e;	
						}
	  					else if (selectorXPath==null){
	  						Object[] inserts={"ims:selector> element"};
	    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
	    					if (logger.isLoggable(Level.FINER)){
			    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			    			}
			    			throw e;	
							
						}
						else if (fieldName==null){
							Object[] inserts={"ims:name> attribute"};
	    					ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("INTACT_ANNOTATION_MISSING_MALFORMED", inserts));
	    					if (logger.isLoggable(Level.FINER)){
			    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			    			}
			    			throw e;	
							
						 }
						else {
							//Set the side segment attributes
							particle.addSideSegment(selectorXPath, segName, fieldName);			
						}
	    				sideSegment=sideSegments.nextNode();
	    			}
	    			//if particle.fieldName == null set to tag name
	    			if (particle.fieldName==null) particle.fieldName=particle.getQName().getLocalPart();
	    			//Now done with intact attributes and sidesegments
		    	}
	    		else {
	    			//Tags other than PCB, segment, field, ignore, intact are not allowed
	    			Object[] inserts = {"<"+ annoTag.getNodeName()+">"};
	    			
	    			ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNIDENTIFIED_IMS_ANNOTATION", inserts));
					if (logger.isLoggable(Level.FINER)){
	    				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
	    			}
					throw e;		
	    		}
	    		annoTag=nl.nextNode();
	    	}
		}
		catch(TransformerException te){
			Object[] inserts = {te.getMessage()};
			ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("FALIED_PARSE_ANNOTATION", inserts));
			if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "setAnnotationAttributes(XSAnnotation annotation, Particle particle)", e);
			}
			e.setStackTrace(te.getStackTrace());
			throw e;
		}
    }
    
    /**
     * Handles a complex type by content type. Empty content adds no child. Simple content gives
     * the element a SimpleDataType child. Element content must have a model group at the top, and
     * a wildcard or a lone element declaration there is rejected. Any other content type, such as
     * mixed, adds no child. In every case the attribute uses are then added to the parent.
     */
    private void examineComplexType(XSComplexTypeDefinition complex, String indent, Particle parentParticle) 
    																				throws ParticleException{

        switch(complex.getContentType()) {
        case XSComplexTypeDefinition.CONTENTTYPE_EMPTY:
            // empty
            break;
        case XSComplexTypeDefinition.CONTENTTYPE_SIMPLE:
            // simple content
            //use only existing Element or attribute, no inner elements
            assert(parentParticle instanceof Element);
            // Simple content always belongs to an element, so the parent is cast to Element and
            // receives the simple type directly.
            Element parentElement = (Element) parentParticle;
	            SimpleDataType  simpleDataType = examineSimpleType(complex.getSimpleType(), indent + "  ", parentElement, ELEMENT_PARTICLE);
	            parentElement.setChild(simpleDataType);
            break;
        case XSComplexTypeDefinition.CONTENTTYPE_ELEMENT:
        	XSParticle particle = complex.getParticle();
        	
            // The occurrence bounds come from the particle that wraps the type's content. They are
            // passed on so that examineModelGroup can reject an optional unbounded group that has
            // no annotation.
            int min = particle.getMinOccurs();
            int max = particle.getMaxOccurs(); 
            boolean unbounded= particle.getMaxOccursUnbounded();
        	

            XSTerm term = particle.getTerm();
            
            switch(term.getType()) {
            // A wildcard directly as the content of a complex type is rejected, reusing the
            // wildcard message.
            case XSConstants.WILDCARD:
        		ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_IGNORE_INTACT"));
        		if (logger.isLoggable(Level.FINER)){
    				logger.throwing("ParticlTreeBuilder", "examineComplexType(XSComplexTypeDefinition complex, String indent, Particle parentParticle)", e);
    			}
    			throw e;
    		case XSConstants.ELEMENT_DECLARATION:
    			// A lone element declaration as content raises an unchecked exception rather than
    			// a ParticleException.
    			RuntimeException re= new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMPLEXTYPE_MODELGROUP")); 
    			if (logger.isLoggable(Level.FINER)){
    				logger.throwing("ParticlTreeBuilder", "examineComplexType(XSComplexTypeDefinition complex, String indent, Particle parentParticle)", re);
    			}
    			throw re;    			 
    		case XSConstants.MODEL_GROUP:    			
            	examineModelGroup((XSModelGroup)term, min, max, unbounded,  indent+"  ", parentParticle);
                break;
            }
            break;
        }
        // Attributes are processed after the content, so an element's attributes are added after
        // its child.
        examineAttributeUses(complex.getAttributeUses(), indent + "  ", parentParticle);

    }

    /**
     * Creates the SimpleDataType leaf under an element or attribute. Its field name is the
     * parent's nodeName, as chosen by particleType, and its owning segment is the parent's. The
     * first annotation, if any, is applied. Atomic types are checked for a whitespace facet,
     * absent varieties are accepted as they are, and list and union types are rejected.
     */
    private SimpleDataType examineSimpleType(XSSimpleTypeDefinition simple, String indent, Particle parentParticle, int particleType) throws ParticleException {
        String fieldName = null;
    	if (particleType == ELEMENT_PARTICLE){
        	fieldName = ((Element)parentParticle).nodeName;
        }
    	else if (particleType == ATTRIBUTE_PARTICLE){
    		fieldName = ((Attribute)parentParticle).nodeName;
    	}
    	
    	SimpleDataType simpleDataType = new SimpleDataType(convertToXQType(simple), (parentParticle == null) ? null : parentParticle.owningSegment, fieldName);
        // Only the first annotation on the simple type is read, and any others are ignored.
        XSAnnotation annotation = (XSAnnotation)simple.getAnnotations().item(0);
        // Set the XMS attributes onto the Schema Element
        if (annotation != null) {
        	setAnnotationAttributes (annotation, simpleDataType);
        }
        
        switch (simple.getVariety()) {
        case XSSimpleTypeDefinition.VARIETY_ABSENT: 		// For a primitive type - nothing to do for Xquery
            break;
        case XSSimpleTypeDefinition.VARIETY_ATOMIC: 		// just facets
            short facets = simple.getDefinedFacets();
            // The defined facets form a bit mask, so each facet is tested with its own flag.
            if ((facets & XSSimpleTypeDefinition.FACET_PATTERN) > 0) {
                StringList patterns = simple.getLexicalPattern();
                for(int i = 0; i < patterns.getLength(); ++ i)
                    ;
            }
            if((facets & XSSimpleTypeDefinition.FACET_ENUMERATION) > 0){
                StringList enumerations = simple.getLexicalEnumeration();
                for(int i = 0; i < enumerations.getLength(); ++ i)
                    ;
            }
            // The whitespace facet is stored as a code: preserve gives 401, replace 402 and
            // collapse 403. Any other value aborts with UNRECOGNIZED_WHITESPACE.
            if ((facets & XSSimpleTypeDefinition.FACET_WHITESPACE) > 0) {
                String whitespace = simple.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_WHITESPACE);
                if ("preserve".equals(whitespace))
                		simpleDataType.facet_whitespace = 401;
                else if ("replace".equals(whitespace))
                	simpleDataType.facet_whitespace = 402;
                else if ("collapse".equals(whitespace))
                	simpleDataType.facet_whitespace = 403;
                else{//Have an invalid whitespace setting
					Object [] inserts={whitespace};
					ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("UNRECOGNIZED_WHITESPACE", inserts));
				
                		if (logger.isLoggable(Level.FINER)){
		    				logger.throwing("ParticlTreeBuilder", "examineSimpleType(XSSimpleTypeDefinition simple, String indent, Particle parentParticle, int particleType)", e);
		    			}
		            	throw e;
	  			}
            }
            break;
        // List and union types fall through to the same rejection.
        case XSSimpleTypeDefinition.VARIETY_LIST: 			// no support
        case XSSimpleTypeDefinition.VARIETY_UNION: 			// no support
        	ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("SIMPLETYPE_UNION_NOT_SUPPORTED"));
        	if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "examineSimpleType(XSSimpleTypeDefinition simple, String indent, Particle parentParticle, int particleType)", e);
			}
        	throw e;   
        }
        return simpleDataType;
    }

    /**
     * Creates a ModelGroup of the matching kind, owned by the parent's segment, and attaches it
     * under an element or a model group. It then walks each member particle, sending element
     * declarations, wildcards and nested groups to their own examine methods with the member's
     * occurrence bounds.
     */
    private void examineModelGroup(XSModelGroup group, int min, int max, boolean unbounded, String indent, Particle parentParticle)
    												throws ParticleException{

    	ModelGroup tempMG;
        switch (group.getCompositor()) {
            case XSModelGroup.COMPOSITOR_ALL:
            	tempMG= new ModelGroup(ModelGroup.MODEL_ALL,(parentParticle==null)? null: parentParticle.owningSegment);
            	break;
            case XSModelGroup.COMPOSITOR_CHOICE:
            	tempMG= new ModelGroup(ModelGroup.MODEL_CHOICE,(parentParticle==null)? null: parentParticle.owningSegment);
            	break;
            case XSModelGroup.COMPOSITOR_SEQUENCE:
            	tempMG= new ModelGroup(ModelGroup.MODEL_SEQUENCE,(parentParticle==null)? null: parentParticle.owningSegment);
            	break;
            default:
            	throw new AssertionError("ModelGroup of unknown compositor");
        }
        
    	// An annotation can reassign the group's segment or flags. An unannotated group that is
    	// optional and unbounded has nothing to map it, so it is rejected with MODELGROUP_ERROR.
    	if (group.getAnnotation()!=null) {
			setAnnotationAttributes(group.getAnnotation(), tempMG);
		}
		
		else if(min == 0 && unbounded){
	    	ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("MODELGROUP_ERROR"));
	    	if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "examineModelGroup(XSModelGroup group, int min, int max, boolean unbounded, String indent, Particle parentParticle)", e);
			}
			throw e;
    	}

		// Unbounded groups store Particle.OCCURS_UNBOUNDED as their maximum instead of the raw max
		// value.
		tempMG.setOccurs(min,unbounded? Particle.OCCURS_UNBOUNDED: max);  //set min/maxOccurs to the model group
		
		// The parent is dereferenced without a null check, so a group always needs a parent
		// particle. It is reached from examineComplexType or from another group.
		if( parentParticle.getParticleType()== Particle.PARTICLE_ELEMENT) //element
			((Element)parentParticle).setChild(tempMG);
		else{//it must be model group
			assert( parentParticle.getParticleType()== Particle.PARTICLE_MODELGROUP);
			((ModelGroup)parentParticle).addChild(tempMG);
		}
		
    	XSObjectList list= group.getParticles();
    	XSParticle particle=null;
    	int newMin, newMax;
    	boolean newUnbounded;
    	
		for (int i=0; i<list.getLength(); i++){
			particle=(XSParticle)list.item(i);
			newMin=particle.getMinOccurs();
			newMax=particle.getMaxOccurs(); 
			newUnbounded= particle.getMaxOccursUnbounded();
			// Every branch of a choice is treated as optional. Example: a choice member with
			// minOccurs 1 and unbounded max arrives with min 0, so examineElement takes its
			// optional-unbounded branch and looks up a segment by the element's name.
			if(group.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE)
			    newMin=0;
		    XSTerm term = particle.getTerm();

		    switch(term.getType()) {
		    case XSConstants.ELEMENT_DECLARATION:
		                examineElement((XSElementDeclaration)term,newMin, newMax, newUnbounded, indent+"  ", tempMG);
		                break;
		    case XSConstants.WILDCARD:
		                examineWildcard((XSWildcard)term, newMin, newMax, newUnbounded, indent+"  ", tempMG);
		                break;
		    case XSConstants.MODEL_GROUP:
		                examineModelGroup((XSModelGroup)term, newMin, newMax, newUnbounded, indent+"  ", tempMG);
		                break;	    
		    }
	    }
	}

    /**
     * Creates a Wildcard owned by the parent's segment and applies its annotation. The wildcard is
     * accepted only if, after that, ignore is true or intact is inclusive. It is attached under a
     * model group or an element, and rejected if its repeats exceed 1.
     */
    private void examineWildcard(XSWildcard wildcard, int min, int max, boolean unbounded, String indent, Particle parentParticle)
    													 throws ParticleException {
    	assert (parentParticle!=null) : "A wildcard must have a parent particle";
    	Wildcard newWildcard= new Wildcard(parentParticle.getOwningSegment());
    	
    	if (wildcard.getAnnotation() != null) {
    		setAnnotationAttributes (wildcard.getAnnotation(), newWildcard);
    	}
    	
    	if (newWildcard.ignore!=true && newWildcard.intact!=Particle.INTACT_INCLUSIVE){
    		//WILDCARD CANT BE INTACT EXCLUDE
    		ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_IGNORE_INTACT"));
    		if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "examineWildcard(XSWildcard wildcard, int min, int max, boolean unbounded, String indent, Particle parentParticle)", e);
			}
			throw e;
    	}
    	
    	// Only min and max are stored. The unbounded flag is not consulted for wildcards.
    	newWildcard.setOccurs(min, max);  //set min/maxOccurs to the wildcard 
    	
    	if(parentParticle instanceof ModelGroup)
            ((ModelGroup)parentParticle).addChild(newWildcard); 
    	else if (parentParticle instanceof Element)
    		((Element)parentParticle).setChild(newWildcard);
    	else{
    		ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_UNDER_MODELGROUP_ELEMENT"));
    		if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "examineWildcard(XSWildcard wildcard, int min, int max, boolean unbounded, String indent, Particle parentParticle)", e);
			}
			throw e;
    	}
    	// The repeats check comes after the wildcard has been attached, so the parent already
    	// holds it when this error is thrown.
    	if(newWildcard.repeats > 1){
	    	//Repeating wildcards are not allowed
	    	ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("WILDCARD_CANNOT_REPEAT"));
	    	if (logger.isLoggable(Level.FINER)){
				logger.throwing("ParticlTreeBuilder", "examineWildcard(XSWildcard wildcard, int min, int max, boolean unbounded, String indent, Particle parentParticle)", e);
			}
			throw e;
    	}
	}   	
    
    /**
     * Adds one Attribute particle per attribute use to the element under construction. Each is
     * owned by the element's segment, given its annotation's settings, and marked as occurring
     * 0..1 or exactly 1 depending on whether the use is required. Each gets a SimpleDataType child
     * from its declared type.
     */
    private void examineAttributeUses(XSObjectList uses, String indent, Particle parentParticle) 
    																				throws ParticleException {
    	
    	XSAttributeUse attribute;
    	XSAttributeDeclaration decl;
    	XSSimpleTypeDefinition typedef;
    	SimpleDataType simpleDataType;
        for(int i = 0; i < uses.getLength(); ++ i)
        {
            attribute = (XSAttributeUse)uses.item(i);
            decl = attribute.getAttrDeclaration();
            // Attributes take only the declaration's local name. No namespace is passed, whatever
            // ignoreNamespaces says.
            Attribute newAttribute= new Attribute(decl.getName(), (parentParticle==null)? null: parentParticle.owningSegment);

            XSAnnotation annotation = decl.getAnnotation();
            // Set the XMS attributes onto the Schema Element
            if (annotation != null) {
        		setAnnotationAttributes(annotation, newAttribute);
            }
            // A required attribute occurs exactly once, and an optional one occurs 0 or 1 times.
            newAttribute.setOccurs(attribute.getRequired()? 1: 0, 1);  //set min/maxOccurs to the attribute
            //The attribute is added to the element that is still under creation
            assert(parentParticle instanceof Element);
            ((Element)parentParticle).addAttribute(newAttribute);
                       
            typedef = decl.getTypeDefinition();
            // An attribute declaration with a non-simple type aborts the build with
            // COMPLEXTYPE_ATTRIBUTE.
            if(typedef.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE){
            		simpleDataType = examineSimpleType(typedef, indent + "  ", newAttribute, ATTRIBUTE_PARTICLE);
                    newAttribute.setChild(simpleDataType);
            }
            else{
            	//COMPLEX TYPE ATTRIBUTE NOT ALLOWED
            	ParticleException e= new ParticleException(DLIErrorMessages.getIMSBundle().getString("COMPLEXTYPE_ATTRIBUTE"));
            	if (logger.isLoggable(Level.FINER)){
    				logger.throwing("ParticlTreeBuilder", "examineAttributeUses(XSObjectList uses, String indent, Particle parentParticle)", e);
    			}
            	throw e;
            }
        }
    }

    private int convertToXQType(XSSimpleTypeDefinition type) {
        return 1;
    }
}
