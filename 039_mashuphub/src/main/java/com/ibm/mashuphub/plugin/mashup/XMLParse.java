/*
 * Wraps one DOM tree held in xmlRoot and offers XPath-driven reads, edits, serialization, XSLT
 * transforms and a bounded undo history over it. Parsing builds a fresh DocumentBuilder on each
 * call through initBuilder. It can validate against SchemaUrl and honours the namespace flag. Each
 * query runs through find, which evaluates Xalan XPath in the shared xpathContext and can store
 * the matches in currentFind. The index-based overloads read that stored list, so a find or size
 * call with save=true must come first. Mutating methods set dirty and usually rebuild the XPath
 * context; save clears dirty.
 */
package com.ibm.mashuphub.plugin.mashup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.XPath;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParse
{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
  
  	private static final Log log = LogFactory.getLog(XMLParse.class);
  	/**
  	 * Static and writable, so a change applies to every instance; it caps how many undo entries
  	 * historyNode keeps.
  	 */
  	public static int MAXHISTORY = 10;
  	private static final String DEFAULT_FACTORY = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";
	/**
	 * When non-null, the next initBuilder turns on W3C Schema validation against this location.
	 */
	public String SchemaUrl = null;
	public boolean namespace = false;
	Validator schemaValidator = new Validator();
	/**
	 * Matches stored by the last find call made with save=true, or null if that call failed; every
	 * overload taking collpos indexes into it.
	 */
	public NodeList currentFind = null;
	public Node xmlRoot = null;
	public String errMsg = "";
	/**
	 * Set by edits and history operations and cleared only by the save methods.
	 */
	public boolean dirty = false;
	Transformer transformer = null;	
	DocumentBuilder builder = null;
	private PrefixResolverDefault prefixResolver = null;
  	private XPathContext xpathContext = null;
	/**
	 * Used to turn strings into bytes before parsing, to set the serializer's output encoding, to
	 * write files and to decode transform output.
	 */
	private String encoding = "UTF-8";
	/**
	 * Each entry is a two-element Vector of the original node and a deep clone taken before a
	 * change.
	 */
	private Vector history = new Vector();
	public boolean autoSavetoHistory = false;
	/**
	 * Prefix-to-URI map filled by setNamespaces and consulted first by myPrefixResolver.
	 */
	Hashtable namespacelist = null;
	
	public XMLParse(){
		this(false);
	}
	
	public XMLParse(boolean namespace) {
	    this.namespace = namespace;
	}
	
	/**
	 * Uses the default namespace setting (false), so initBuilder builds a non-namespace-aware
	 * parser; a failed parse leaves xmlRoot null.
	 */
	public XMLParse(Reader rs){
		this();
		createDOM(rs);
	}
	
	public XMLParse(String xmldoc) {
		this();
		createDOM(xmldoc, false);
	}
	
	public XMLParse(String xmldoc, boolean isfile) {
		this();
  		createDOM(xmldoc, isfile);
  	}
	
	public XMLParse(InputStream is){
		this();
		createDOM(is);
	}

	/**
	 * Only installs a ready transformer; xmlRoot stays null until a createDOM call.
	 */
	public XMLParse(Transformer xsltransformer){
		transformer = xsltransformer;
	}
    
	  public boolean createDOM(String xmldoc, boolean isfile) 
	  {
	    try {
			InputSource is = new InputSource();
			is.setEncoding(this.encoding);
			// With isfile the string is handed to the parser as a system identifier; otherwise the
			// text itself is encoded with the current encoding and read from memory.
			if(isfile)
				is.setSystemId(xmldoc);
			else					
				is.setByteStream(new ByteArrayInputStream(xmldoc.getBytes(this.encoding)));
			return createDOM(is);
	    }
	    catch(Exception e) {
			log.error("createDOM:"+e, e);
			return false;
	    }
	  }

	  public boolean createDOM(Reader rs)
	  {
		  // Unlike the String overload, no encoding is set on this source.
		  return createDOM(new InputSource(rs));
	  }

	  public boolean createDOM(InputStream is)
	  {
		  return createDOM(new InputSource(is));
	  }

	  public boolean createDOM(InputSource is)
	  {
		try {
			// The builder is rebuilt on every parse, so changes to SchemaUrl or namespace made
			// since the last parse take effect here.
			initBuilder();
			// xmlRoot is assigned only if parsing succeeds, so on failure the previous tree stays
			// in place and false is returned.
			xmlRoot = builder.parse(is);
			// A fresh XPath context and resolver keep later queries from working on a view of the
			// previous tree.
			xpathContext = new XPathContext();
			prefixResolver = new PrefixResolverDefault(xmlRoot);
		   	return true;
		} catch(Exception ex) {
			log.error("createDOM:"+ex, ex);
			return false;
		}
	}

	public void createDOM(Node node) {
		// The node must be a Document; the cast sits outside any try block, so another node type
		// throws to the caller.
		createDOM((Document)node);
	}

	public void createDOM(Document document) {
		try {
			initBuilder();
			xpathContext = new XPathContext();
			prefixResolver = new PrefixResolverDefault(document);
			xmlRoot = document;
		} catch (Exception e) {
			log.error("XMLParse:"+e, e);
		}
	}

	  public void initBuilder() {
	  	try{
		    DocumentBuilderFactory factory = null; 
		    // Sets a JVM-wide system property, so later DocumentBuilderFactory.newInstance calls
		    // anywhere in the process also select this implementation.
		    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", 
					DEFAULT_FACTORY);
		    factory = DocumentBuilderFactory.newInstance();
			// The two JAXP attributes name W3C XML Schema as the schema language and SchemaUrl as
			// its source; validation is switched on only in that case.
			if(SchemaUrl!=null) {
				factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
					"http://www.w3.org/2001/XMLSchema");
				factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",
					SchemaUrl);
				factory.setValidating(true);
			}
			else factory.setValidating(false);
		    factory.setNamespaceAware(namespace);
		    // do not resolve external entities or external DTDs
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    // Coalescing turns CDATA sections into text merged with adjacent text, so a text()
		    // step sees one node.
		    factory.setCoalescing(true);
		    builder = factory.newDocumentBuilder();
			if(SchemaUrl!=null) {
				// A new Validator per build means validationError and saxParseException start
				// cleared for each parse.
				schemaValidator = new Validator();
				builder.setErrorHandler(schemaValidator);
			}
		}
		catch(Exception e) {
			log.error("initBuilder:"+e, e);
		}
	  }
	  
	  public String getValue(Node startnode) {
	  	// For an element node DOM returns null here, so callers pass text or attribute nodes.
	  	return startnode.getNodeValue();
	  }

	  public String getValue(String path) {
	  	return getValue(path, xmlRoot);
	  }
	  
	  /**
	   * Requires currentFind from an earlier find or size call with save=true; path is evaluated
	   * relative to the chosen match.
	   */
	  public String getValue(String path, int collpos) {
	  	return getValue(path, currentFind.item(collpos));
	  }
	  
	  public String getValue(String path, Node startnode) {
	  	try {
	  		Node n = getNode(startnode, path);
	  		// Only the first match is read; a path like /a/b/text() yields the text, while /a/b
	  		// yields null because element values are null in DOM.
	  		return (n!=null) ? n.getNodeValue() : null;
	  	}
	  	catch(Exception ex) {
	  		log.error("getValue:"+ex, ex);
	  	}
	  	return null;
	  }
	  
	  public boolean createAttribute(String path, String attrname, String value) {
	  	// A missing node or a non-element match ends in the catch of the Node overload, which then
	  	// returns false.
	  	Node n = getNode(xmlRoot, path);
	  	return createAttribute(n, attrname, value);
	  }

	  public boolean createAttribute(Node node, String attrname, String value) {
	  	try {
			((Element)node).setAttribute(attrname, value);
			dirty = true;
			// The XPath context is rebuilt so later queries see the new attribute.
			this.fixContext();
	  		return true;
	  	}
	  	catch(Exception ex) {
	    	log.error("createAttribute:"+ex, ex);
	    }
	    return false;
	  }
	  
	  public boolean setValue(String path, String val) {
	  	return setValue(path, val, xmlRoot);
	  }
	  
	  public boolean setValue(String path, String val, int collpos) {
	  	try {
	  		return setValue(path, val, currentFind.item(collpos));
	   	}
	  	catch(Exception ex) {
	    	log.error("setValue:"+ex, ex);
	    }
	    return false;
	  }
	  
	  public static String getPath(Node startnode, String append) {
		try{
			Node temp = startnode;
			String tpath = append;
			if(temp.getNodeType()==Node.ATTRIBUTE_NODE) {
				// An attribute has no parent, so its owner element contributes the step and the
				// walk continues from that element.
				tpath = ((Attr)temp).getOwnerElement().getNodeName() + "/@" + temp.getNodeName() + tpath;
				temp = ((Attr)temp).getOwnerElement();
			}
			else if(temp.getNodeType()==Node.TEXT_NODE) {
				tpath = "text()"+tpath;
			}
			else tpath =  temp.getNodeName() + tpath;
			temp = temp.getParentNode();
			// The walk stops at the node whose parent is null, which is the document, so the
			// document itself adds no step.
			while(temp!=null && temp.getParentNode()!=null) {
				tpath= temp.getNodeName()+"/" + tpath;
				temp = temp.getParentNode();
			}
			return "/" +  tpath;
		}
		catch(Exception ex) {
			return null;
		}
	  }	  	  		
	  
	  public boolean setValue(String path, String val, Node startnode) {
	  	Node findNode = getNode(startnode, path);
	  	// When the target is a text() step that does not exist yet, such as an empty element, a
	  	// text node is created instead of failing. The condition indexOf>0 skips paths that begin
	  	// with text().
	  	if(findNode == null && path!=null && path.indexOf("text()")>0) {
	  		// Example: /a/b/text() ends in text(); cutting six characters leaves /a/b/, and the
	  		// trailing slash is dropped so /a/b is looked up and gets a new text child.
	  		String trailing = path.substring(path.length()-6);
	  		if(trailing.compareToIgnoreCase("text()")==0) {
				String newpath = path.substring(0, path.length() -6);
				if(newpath.charAt(newpath.length()-1) == '/')
					newpath = newpath.substring(0, newpath.length() -1);
				findNode = getNode(startnode, newpath);
				if(findNode!=null)  {
					Text text = ((Document)xmlRoot).createTextNode(val);
            		findNode.appendChild(text);
            		dirty = true;
            		this.fixContext();
					return true;
				}
			else return false;
			}
	  	}
	  	// Also reached for paths without text(); a null findNode makes the next overload return
	  	// false.
	  	return setValue(val, findNode);
	  }	  
	  
	  public boolean setValue(String val, Node startnode) {
	    try {
		    // The history snapshot is taken before the null check; historyNode ignores null nodes.
		    if(this.autoSavetoHistory) this.historyNode(startnode);
	      // dirty is set even when the value is unchanged; the context is not rebuilt here because
	      // only a node value changes.
	      if( val == null || startnode == null ) return false;
	      if( !val.equals( startnode.getNodeValue()) )
				startnode.setNodeValue( val );
			dirty = true;
	      return true;
	    }
	    catch(Exception ex){
	      log.error("setValue: startnode="+startnode+" value="+val+"\n"+ex, ex);
	      return false;
	    }
	  }
	
	  public Node getNode(String path) {
	    return getNode(xmlRoot, path);
	  }
	  
	  public Node getNode(String path, int collpos) {
	  	Node snode = currentFind.item(collpos);
	  	// An empty or null path returns the stored match itself; otherwise the path is evaluated
	  	// from that match.
	  	if(path!="" && path!=null) 
	  		return getNode(currentFind.item(collpos), path);
	  	else return snode;
	  }

	  public Node getNode(Node startnode, String path) {
		try {
			// Takes only the first node of the result set; a null XObject from find raises an
			// exception that is logged and turned into null.
			return find(startnode, path, false).nodeset().nextNode();
		}
	    catch(Exception ex){
	      log.error("getNode: startnode="+startnode+" path="+path+"\n"+ex, ex);
				return null;
	    }
	  }
		
	  public int size(String path, boolean save) {
	    return size(xmlRoot, path, save);
	  }

	  public int size(Node startNode, String path, boolean save) {
		try {
			// Returns -1 when the query fails, including when find returns null, so callers can
			// tell an error from an empty result (0).
			return find(startNode, path, save).nodelist().getLength();
		}
	    catch(Exception ex){
				return -1;
	    }
	  }
	  
	  public XObject find(String path, boolean save) {
	    return find(xmlRoot, path, save);
	  }
	
	  public XObject find(Node startNode, String path, boolean save) {
	    try {
	      // A null path means the context node itself, and a null start node falls back to the
	      // whole tree.
	      path = (path == null) ? "." : path;
	      if ( startNode == null ) startNode = xmlRoot;
	      if( startNode == null ) return null;
		  // The resolver is always built from xmlRoot, not from startNode, so prefixes resolve
		  // from setNamespaces entries and from declarations on the document element.
		  PrefixResolver prefixResolver = new myPrefixResolver(xmlRoot, this);
		  XPath xpathObj = new XPath(path, null, prefixResolver, XPath.SELECT, null);
	      // The start node is mapped into the context's DTM view; the context must have been built
	      // or rebuilt for the current tree, which is why edits call fixContext.
	      XObject nodeObj = xpathObj.execute(
		  	 xpathContext, xpathContext.getDTMHandleFromNode(startNode), prefixResolver);

	      if(save) this.currentFind = nodeObj.nodelist();
	      return nodeObj;
	    }
	    catch(Exception ex){
	      log.error("find: startnode="+startNode+" path="+path+"\n"+ex, ex);
				// On failure a saved search is cleared rather than left pointing at older matches.
				if(save) this.currentFind = null;
	      return null;
	    }
	  }
	
	  public boolean delElement(String path) {
	    return delElement(path, true);
	  }
	
	  public boolean delElement(String path, boolean allflag) {
	    return delElement(xmlRoot, path, allflag);
	  }
	
	  public boolean delElement(Node startNode, String path, boolean allflag) {
	    try {
		// A non-empty path removes its matches (only the first unless allflag); an empty or null
		// path removes startNode itself from its parent.
		if(path!=null && !path.equals("")) {
	        XObject nodeObj = find(startNode, path, false);
	        NodeList cFind = nodeObj.nodelist();
		    for ( int i=0; i<cFind.getLength(); i++ ){
					// Each removal snapshots the parent first, so undo can restore the parent with
					// the child still in it.
					if(autoSavetoHistory) historyNode(cFind.item(i).getParentNode());
					cFind.item(i).getParentNode().removeChild(cFind.item(i));
					if(!allflag) break;
				}
		}
				else {
					if(autoSavetoHistory) historyNode(startNode.getParentNode());
					startNode.getParentNode().removeChild(startNode);
				}
				dirty = true;
				fixContext();
		// Returns true even when the path matched nothing.
		return true;
	    }
	    catch(Exception ex) {
	      log.error("delElement:"+ex, ex);
	    }
	    return false;
	  }
	
	  public Node createNode( String src ) {
	    try {
				// The markup is parsed in a separate instance, and its root element is moved into
				// a fragment of that document. Deep-importing the fragment gives a node owned by
				// this tree that is not yet attached; appending it inserts the fragment's
				// children.
				XMLParse srcDocument = new XMLParse(src);
				DocumentFragment df = ((Document)srcDocument.xmlRoot).createDocumentFragment();
				df.appendChild( ((Document)srcDocument.xmlRoot).getDocumentElement() );
				dirty = true;
				return ((Document)xmlRoot).importNode(df, true);
	    }
	    catch(Exception ex){
	      log.error("createNode:"+ex, ex);
				return null;
	    }
	  }
		
	  public Node cloneNode(Node srcNode) {
	    try {
			// Always a deep copy, and the copy has no parent until it is inserted.
			return srcNode.cloneNode(true);
	    }
	    catch(Exception ex){
	      log.error("createNode:"+ex, ex);
	    }
		return null;
	  }

	  public Node importNode(Node srcnode, boolean deep) {
	      try {
	      	dirty = true;
	       	// The node must then be inserted by the caller; import alone leaves it detached.
	       	return ((Document)xmlRoot).importNode(srcnode, deep);
	      }
		  catch(Exception ex){
			  log.error("importNode:"+ex, ex);
		  }
		  return null;
	  }
		
	  public Node replaceElement( Node importNode, int collpos ) {
	    // Uses the stored currentFind, so a saved find must come first.
	    Node startnode = currentFind.item(collpos);
	    return replaceElement(importNode, startnode);
	  }
	
	  public Node replaceElement( Node importNode, Node startnode ) {
	    try {
	      // The new node is first placed as the next sibling and only then is the old one removed,
	      // so the replacement keeps the old node's position. importNode must already belong to
	      // this document.
	      if(!appendElement(importNode, startnode, true)) return null;
	      startnode.getParentNode().removeChild(startnode);
	      this.fixContext();
	      dirty = true;
	      return importNode;
	    }
	    catch(Exception ex){
	      log.error("replaceElement:"+ex, ex);
	      return null;
	    }
	  }

	  public boolean appendElement(Node importNode, String path, boolean sibling) {
	    return appendElement(importNode, getNode(xmlRoot, path), sibling);
	  }
	
	  public boolean appendElement(Node importNode, Node startnode, boolean sibling) {
	    return appendElement(importNode, startnode, sibling, true);
	  }

	  public boolean appendElement(Node importNode, int collpos, boolean sibling, boolean after) {
	  	Node startnode = currentFind.item(collpos);
	  	return appendElement(importNode, startnode, sibling, after);
	  }
	  
	  public boolean appendElement(Node importNode, Node startnode, boolean sibling, boolean after) {
	    try {
	      if(sibling){
	        if(autoSavetoHistory) historyNode(startnode.getParentNode());
	        // With sibling and after=false the node goes directly before startnode; with
	        // after=true it goes after it, and appendChild is used when startnode is last.
	        if(!after) startnode.getParentNode().insertBefore(importNode, startnode);
	        else{
	          Node insertnode = startnode.getNextSibling();
	          if( insertnode != null )
	            startnode.getParentNode().insertBefore(importNode, insertnode);
	          else
	            startnode.getParentNode().appendChild(importNode);
	            }
	          }
	          else{
	        	  // Without sibling the node becomes the last child of startnode, and that node is
	        	  // what gets snapshotted.
	        	  if(autoSavetoHistory) historyNode(startnode);
	        	  startnode.appendChild(importNode);
	          }
	          dirty = true;
	          this.fixContext();
	      return true;
	    }
	    catch(Exception ex){
	      log.error("appendElement:"+ex, ex);
				return false;
	    }
	  }
	
	  public boolean moveElement(Node currentnode, boolean prev){
	    try{
				Node refrencenode = null;
				Node movenode = null;
				// Both branches swap two adjacent siblings: prev moves currentnode in front of its
				// previous sibling, otherwise the next sibling moves in front of currentnode.
				// Siblings include text nodes such as whitespace.
				if(prev){
					refrencenode = currentnode.getPreviousSibling();
					movenode = currentnode;
				}
				else{          	
					movenode = currentnode.getNextSibling();
					refrencenode = currentnode;
				}
				// With no sibling in the chosen direction nothing moves, yet true is still
				// returned and dirty is set.
				if( refrencenode != null && movenode != null){
					if(autoSavetoHistory) historyNode(refrencenode.getParentNode());
					refrencenode.getParentNode().insertBefore( movenode, refrencenode );
				}
				dirty = true;
				this.fixContext();
				return true;
	    }
	    catch(Exception ex) {
	      	log.error("moveElement:"+ex, ex);
	      	return false;
		}
	 }

	  public String translate(String xslfname) {
		return translate(xslfname, true);
	  }

	  public String translate(String xslstr, boolean isfile) {
	  	StreamSource ss = null;
		if(isfile) ss = new StreamSource(xslstr);
		else ss = new StreamSource(new StringReader(xslstr));
		// The stylesheet is compiled anew for every call and replaces the stored transformer.
		if(createXSLT(ss)) return translate((Document)xmlRoot);
		return null;
	  }

	  public String translate(Reader rs) {
	  	if(createXSLT(new StreamSource(rs)))
			return translate((Document)xmlRoot);
		return null;
	  }
	  
	  public String translate(InputStream rs) {
		  if(createXSLT(new StreamSource(rs)))
			  return translate((Document)xmlRoot);
		  return null;
	  }

	  public String translate(Templates template) {
		  // A null template or a failure creating a transformer from it falls back to the
		  // transform.xsl stylesheet bundled on the classpath.
		  if(createXSLTFromCachedTemplate(template)) 
			  return translate((Document)xmlRoot);
		  StreamSource ss = new StreamSource(XMLParse.class.getResourceAsStream("/com/ibm/mashuphub/plugin/mashup/transform.xsl"));
		  if(createXSLT(ss)) 
			  return translate((Document)xmlRoot);
		  return null;
	  }
	  
	  public String translate(Document xmldoc){
	    try {
		String doccont = null;
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(res, this.encoding);
		// The transform input is the current tree serialized by toString(), not the argument; it
		// is always encoded as UTF-8 bytes, while the output is written and decoded with the
		// instance encoding.
		ByteArrayInputStream sdata = new ByteArrayInputStream(toString().getBytes("UTF-8"));
                // A transformer must be in place first, from createXSLT, a cached template or the
                // constructor.
                transformer.transform(new javax.xml.transform.stream.StreamSource(sdata),
              		  new javax.xml.transform.stream.StreamResult(writer));
				doccont = res.toString(this.encoding);
		return doccont;
	    }
	    catch (Exception ex) {
	      	log.error("translate:"+ex, ex);
	      	return null;
	    }
	  }

	  public boolean createXSLT(StreamSource ss) {
	    try {
		  TransformerFactory tFactory = TransformerFactory.newInstance();
		  // Secure processing is switched on for the transformer factory before the stylesheet is
		  // compiled.
		  tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		  this.transformer = tFactory.newTransformer(ss);
		  return true;
		}
		catch (Exception ex) {
	      log.error("createXSLT:"+ex, ex);
	      return false;
	    }
	  }
	  
	  public boolean createXSLTFromCachedTemplate(Templates cachedTemplate) {
		  boolean created = false;
	    try {
	    	if (cachedTemplate!=null) {
	    		this.transformer = cachedTemplate.newTransformer();
	    		created = true;
	    	}
		}
		catch (Exception ex) {
	      log.error("createXSLTFromCachedTemplate:"+ex, ex);
	    }
	   return created;
	  }
	  
	  @Override
	  public String toString() {
		// Path / selects the document node, so the whole tree is serialized, indented and without
		// an XML declaration.
		return toString("/", false);
	  }

	  public String toString(String path) {
		return toString(path, false);
	  }

	  public String toString(String path, boolean allflag) {
		return toString(this.xmlRoot, path, allflag);
	  }

	  public String toString(Node startnode, String path, boolean allflag) {
	  	try {
			OutputFormat format = new OutputFormat();
			format.setPreserveSpace(true);
			format.setIndenting(true);
			format.setOmitXMLDeclaration(true);
		        format.setEncoding(encoding);
			java.io.StringWriter writer = new java.io.StringWriter();
			XMLSerializer serial = new XMLSerializer();
			serial.setOutputCharStream(writer);
			serial.setOutputFormat(format);
			XObject nodeObj = find(startnode, path, false);
			NodeList cFind = nodeObj.nodelist();	
			String retValue = "";
		    // Each match goes to the same writer, so with allflag the matches are concatenated in
		    // document order; without it only the first is written.
		    for ( int i=0; i<cFind.getLength(); i++ ){
		    	Node node = cFind.item(i);
		    	if (node.getNodeType() == Node.DOCUMENT_NODE) {
					serial.serialize( (Document) node);
				} else if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
					serial.serialize((DocumentFragment)node);
				} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
					// Text and CDATA values are written as raw characters without serializer
					// escaping.
					writer.write(node.getNodeValue());
				} else {
					// Other node types are cast to Element; a failed cast lands in the catch and
					// yields an empty string.
					serial.serialize( (Element) node);
				}
		    	if(!allflag) break;
			}
			retValue+=writer.toString();
			return retValue;
	  	}
	  	catch(Exception ex) {
	  		log.error("toString:"+ex, ex);
	  		return "";
	  	}
	  }

	  public String save() {
		// Clears dirty before serializing; the caller is responsible for storing the returned
		// text.
		this.dirty = false;
		return toString();
	  }
		
	  public void save(String file){
	  	try{
			String data = toString();
			FileOutputStream fout = new FileOutputStream(file);
			try {
				fout.write(data.getBytes(this.encoding));
				fout.flush();
			} finally {
				fout.close();
			}
	  		// dirty is cleared only when the write and close succeed; a failure is logged and
	  		// leaves it set.
	  		this.dirty = false;
	  	}catch (Exception ex) {
	  		log.error("save: " + file + "  "+ ex, ex);
	  	}
	  }
	  
	  protected void fixContext(){
  		// A new context drops the DTM view built from the old tree, so later queries see the
  		// edited structure.
  		xpathContext = new XPathContext();
		prefixResolver = new PrefixResolverDefault((Document)xmlRoot);
	  }
  
	  public void historyNode(Node savednode){
		if(savednode!=null) {
		this.dirty = true;
	  	// When the history is full the oldest entry is dropped: with MAXHISTORY 10, the eleventh
	  	// snapshot removes entry 0.
	  	if(history.size()>=MAXHISTORY) history.removeElementAt(0);
		Vector backup = new Vector();
		backup.addElement(savednode);
		// The clone records the node's state before the change that is about to happen.
		backup.addElement(cloneNode(savednode));
		history.addElement(backup);
		}
	  }
	  
	  public Object undo(){
		try{
			// dirty is set even when the history is empty and null is returned.
			this.dirty = true;
			if(history.size()<=0) return null;
			Vector backup = (Vector) history.elementAt(history.size()-1);
			Node refrenceobj = (Node) backup.elementAt(0);
			Node copyobj = (Node)backup.elementAt(1);
			history.removeElementAt(history.size()-1);
			// The saved clone is inserted in front of the current node, and the current node is
			// then removed, so the tree returns to its snapshot state.
			refrenceobj.getParentNode().insertBefore(copyobj, refrenceobj);
			copyobj.getParentNode().removeChild(refrenceobj);
			this.fixContext();
			//fix up previous element if changed
			for(int i=0;i<history.size();i++){
				// Older entries that pointed at the removed node now point at the restored copy,
				// so an earlier undo still finds a node that has a parent.
				backup = (Vector)history.elementAt(i);
				if( (Node)backup.elementAt(0) == refrenceobj){
					backup.setElementAt(copyobj, 0);
					history.setElementAt(backup, i);
				}
			}
			return copyobj;
		}
		catch(Exception ex){
			log.error("undoObject:"+ex, ex);
			return null;
		}
	  }
	  
	  public Object undoObject(){
		try{
			if(history.size()<=0) return null;
			Vector backup = (Vector) history.elementAt(history.size()-1);
			// Looks at the newest entry without removing it and returns the node that undo would
			// replace.
			return (Node) backup.elementAt(0);
		}
		catch(Exception ex){
			  log.error("undoObject:"+ex, ex);
			  return null;
		}
  	  }
	  
	  void setNamespaces(String namespaces) {
		 setNamespaces(namespaces, ":");
	  }
	  
	  /**
	   * Parses prefix/URI pairs separated by semicolons and split at the first token. For example,
	   * "p:urn:one;q:urn:two" maps p to urn:one and q to urn:two. Items without the token are
	   * skipped, and null clears the map.
	   */
	  void setNamespaces(String namespaces, String token) {
		try{
		  if(namespaces!=null) {
		  	namespacelist = new Hashtable();
		  	String[] nslist = namespaces.split(";");
		  	for (int i=0;i<nslist.length;i++) {
		  		int prefixpos = nslist[i].indexOf(token);
		  		if(prefixpos!=-1)
		  			namespacelist.put(nslist[i].substring(0, prefixpos), nslist[i].substring(prefixpos+token.length()));
		  	}
		  }
		  else namespacelist = null;
		}
		catch(Exception ex){
		  log.error("setNamespaces:"+ex, ex);
		}	  	
	  }
	  

	  /**
	   * Resolves prefixes from the instance's namespacelist first and falls back to declarations
	   * visible from the document element (or the given node when it is not a document).
	   */
	  class myPrefixResolver implements PrefixResolver {
	  	  PrefixResolverDefault prefixResolver = null;
		  Node contextNode = null;
		  XMLParse parent;
	  	
	  	  public myPrefixResolver(Node startNode, XMLParse parentobj) {
	  	  	this.parent = parentobj;
			this.contextNode = (startNode.getNodeType() == Node.DOCUMENT_NODE) ? startNode.getFirstChild() : startNode;
			this.prefixResolver = new PrefixResolverDefault((startNode.getNodeType() == Node.DOCUMENT_NODE) ? ((Document)startNode).getDocumentElement() : startNode);
		  }
		
		  public String getBaseIdentifier() {
			return this.prefixResolver.getBaseIdentifier();
		  }
		
		  /**
		   * Get the namespace URI for a defined prefix
		   * @param prefix
		   * @return Return the URI for a namespace
		   */
		  public String getNamespaceForPrefix(String prefix) {
				String ns = null;
				// An empty or null prefix skips the custom map and goes straight to the default
				// resolver.
				if(prefix != null && prefix != "") {
					ns = (parent.namespacelist != null) ? (String) parent.namespacelist.get(prefix) : null;
					if(ns == null) ns = this.prefixResolver.getNamespaceForPrefix(prefix);
				}
				else ns = this.prefixResolver.getNamespaceForPrefix(prefix);
				return ns;
		  }		
		  
		  public String getNamespaceForPrefix(String prefix, Node context)  {
		  	    String ns = null;
		  	 	// This variant checks the custom map for every prefix, then resolves against the
		  	 	// supplied context node.
		  	 	ns = (parent.namespacelist != null) ? (String) parent.namespacelist.get(prefix) : null;
				if(ns == null) ns = prefixResolver.getNamespaceForPrefix(prefix, context);
			    return ns;
		  	  }  
		  
		  public boolean handlesNullPrefixes()
		  {
	  		return false;
		  }
  } // end of myPrefixResolver class
	  
	  /**
	   * Error handler installed only when SchemaUrl is set; it records the last error or fatal
	   * error instead of throwing, and ignores warnings. Callers read validationError after a
	   * parse.
	   */
	  public class Validator extends DefaultHandler{
	  	public boolean validationError = false;
		public SAXParseException saxParseException = null;
	  	
		@Override
		public void error(SAXParseException exception)
			throws SAXException{
			validationError = true;
			saxParseException = exception;
		}
	
		@Override
		public void fatalError(SAXParseException exception)
			throws SAXException{
			validationError = true;
			saxParseException = exception;
		}
	
		@Override
		public void warning(SAXParseException exception)
			throws SAXException{
		}
	  }	  
}
