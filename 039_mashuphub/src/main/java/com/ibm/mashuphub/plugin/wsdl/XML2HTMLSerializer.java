/*
 * Renders an XML document as an HTML fragment in which every tag, name, value and text run sits in
 * a span with a CSS class, so the markup shows as indented, styleable source. A constructor either
 * parses a string, reader or file with JDOM, with external entities and DTDs switched off, or
 * takes a ready Document; init then sets the writer and two parallel stacks. removeCommentNodes
 * may strip comments before serialize writes a wrapping div, an XML declaration and the root
 * element through the recursive outputElement and printContents. The prefix and URI stacks hold
 * the namespace bindings in scope, so each xmlns declaration is printed only where it first takes
 * effect and popped once its element closes.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;
import java.util.Stack;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

/**
 * This serializes an XML input into formatted HTML.
 */
public class XML2HTMLSerializer {

	/**
	 * Returns a fixed notice text; serialize does not write it into the output.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. All Rights Reserved.\n\n";
	}

	/**
	 * One indent level. indent writes the same three-entity sequence literally, so changing this
	 * constant alone does not change the output.
	 */
	public static final String INDENT_CHAR_SEQ = "&nbsp;&nbsp;&nbsp;";
	/**
	 * Class of the outer div that serialize writes; the other class names label the spans built by
	 * getContentInSpan.
	 */
	public static final String CSS_WRAPPER_CLASS="TOM_WSDLWidget_XMLDisplay";
	public static final String CSS_CLASS_XML_TAG="tag";
	public static final String CSS_CLASS_XML_NS_PREFIX="nsprefix";
	public static final String CSS_CLASS_XML_ELEMENT="element";
	public static final String CSS_CLASS_XML_ATTR="attribute";
	public static final String CSS_CLASS_XML_ATTR_VALUE="attrValue";
	public static final String CSS_CLASS_XML_COMMENT="comment";
	public static final String CSS_CLASS_XML_CDATA="cdata";
	public static final String CSS_CLASS_XML_DECL="declaration";
	public static final String CSS_CLASS_XML_TEXT="text";

	/**
	 * The source tree, read by serialize and edited in place by removeCommentNodes.
	 */
	private Document document;
    private StringBuffer buffer;
    /**
     * Parallel with uris: entry i of prefixes is bound to entry i of uris. printNamespace pushes
     * onto both, and outputElement pops both back to the height it found.
     */
    private Stack<String> prefixes;
    private Stack<String> uris;
    /**
     * Written to directly and never flushed or closed here; the caller owns it.
     */
    private Writer out;	
    
    
    /**
     * For null or blank input, neither the document nor the writer is set, so serialize must not
     * be called on such an instance. A parse error is thrown as an IllegalArgumentException.
     */
    public XML2HTMLSerializer(String xml, Writer out){
    	//Construct and initialize a Document which will be used to generate
    	//html
    	if (xml != null && !xml.trim().equals("")) {
			// The parser is chosen by class name, so the Xerces SAX parser must be loadable when
			// build runs.
			SAXBuilder builder = new SAXBuilder(
					"org.apache.xerces.parsers.SAXParser");
			// Must come before build, because the builder hands its features to the parser at
			// build time.
			disableExternalEntities(builder);
			try {
				document = builder.build(new StringReader(xml));
			} catch (JDOMException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			} catch (IOException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
			// Reached only after a successful parse.
			init(out);
		}
    }
    
    public XML2HTMLSerializer(Reader xml, Writer out){
    	//Construct and initialize a Document which will be used to generate
    	//html
    	SAXBuilder builder = new SAXBuilder(
    			"org.apache.xerces.parsers.SAXParser"); 
    	disableExternalEntities(builder);
    	try {
			// The caller keeps ownership of the reader; this constructor does not close it.
			document = builder.build(xml);
		} catch (JDOMException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		init(out);
    }
    
    
    public XML2HTMLSerializer(File file, Writer out){
    	//Construct and initialize a Document which will be used to generate
    	//html
    	SAXBuilder builder = new SAXBuilder(
    			"org.apache.xerces.parsers.SAXParser"); 
    	disableExternalEntities(builder);
    	FileReader reader = null;
    	try {
			// FileReader decodes with the platform default charset, not with the encoding named in
			// the XML declaration.
			reader = new FileReader(file);
			document = builder.build(reader);
		} catch (JDOMException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		} finally {
			// Closed in finally on both success and failure; a close error is ignored so it cannot
			// replace the parse result or exception.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//TODO: Handle this if needed
				}
			}
		}
		init(out);
    }
    
    /**
     * No parsing and no null check: the given tree is used as is, and removeCommentNodes will
     * modify that same tree.
     */
    public XML2HTMLSerializer(Document document, Writer out){
    	this.document = document;
		init(out);
    }
    
    /**
     * Keeps the parser from resolving external entities and DTDs.
     */
    private static void disableExternalEntities(SAXBuilder builder){
    	// External general and parameter entities are not fetched and no external DTD is loaded,
    	// so parsing reads nothing beyond the given input.
    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    
    
    /**
     * Called by every constructor that has a document; the fresh, empty stacks keep namespace
     * state from carrying over between instances.
     */
    protected void init(Writer out){
    	buffer = new StringBuffer();
    	prefixes = new Stack<String>();
    	uris = new Stack<String>();
    	this.out = out;
    }
    
    /**
     * Needs a non-null document and writer. The declaration always says UTF-8, whatever the input
     * encoding was. outputElement pops the stacks back to the height it found, so they are empty
     * again afterwards and a second call writes the same output.
     */
    public void serialize()throws IOException{
    	out.write("<div class='"+CSS_WRAPPER_CLASS+"' >");
    	printDeclaration("UTF-8");
    	newLine();
        outputElement(document.getRootElement(), 0);
        out.write("</div>");
    }
    
    
    /**
     * Removes the comment nodes from the document.
     */
    public void removeCommentNodes() {
    	// Skips an instance left without a document by blank input.
    	if (document != null){
    		removeCommentNodes(document.getRootElement());
    	}
    }
    
    /**
     * Recurses into child elements, so comments at any depth are removed.
     */
    protected void removeCommentNodes(Element element){
		List content = element.getContent();
		for (int i = 0; i < content.size(); i++) {
		    Object node = content.get(i);
		    if (node != null) {
		        if (node instanceof Comment) {
		            // getContent is the live list, so a removal shifts later nodes left, and i--
		            // rechecks slot i. For example, with comment, comment, element, both comments
		            // are removed in turn at index 0.
		            element.removeContent(i);
		            i--;
		        } else if (node instanceof Element){
		        	removeCommentNodes((Element)node);
		        }
		    }
		}    	
    }
    
    protected void outputElement(Element element, int level) throws IOException{
        List attributes = element.getAttributes();
        List content = element.getContent();
        // Stack height before this element's bindings; popping back to it on return restores the
        // parent's namespace scope.
        int depth = prefixes.size();
        printTag("<");
        printElement(element);
        boolean decremented=printElementNamespace(element);
        // The element's own namespace comes first, then its extra declarations, then the
        // attributes, whose namespaces may push further bindings.
        printAdditionalNamespaces(element);
        if (attributes != null) { 
            printAttributes(attributes, element);
        }
        // start is the first child that is not whitespace-only text, or size if there is none.
        int start = skipLeadingWhite(content, 0);
        int size = content.size();
        if (start <= size) {
            printTag(">");
            // If any child from start onward is not text, the children go on their own indented
            // lines and the end tag on a new line at this level. For example, an element holding
            // one child element takes this branch, since nextNonText returns 0, which is below
            // size 1.
            if (nextNonText(content, start) < size) {
            	newLine();
                printContents(content, start, size, level + 1);
                newLine();
                indent(level);
            }else{
                // Text-only content stays inline with the tags. An empty element also lands here
                // and prints an empty start and end tag pair, because printText returns at once on
                // empty content.
                printText(content, start, size);
            }
            printTag("</");
            printElement(element);
            printTag(">");
        }
        else {
        	printTag(" />");
        }
        // Pops every binding this element pushed, after its end tag.
        while (prefixes.size() > depth){
        	prefixes.pop();
        	uris.pop();
        }
    }
    
    
    /**
     * Writes an HTML break element, not a newline character, so all output forms a single line of
     * source text.
     */
    public void newLine()throws IOException{
    	out.write("<br />");
    }
    
    /**
     * level is the indent for each child line. The caller has already written the break before the
     * first child, so only later items start with newLine.
     */
    protected void printContents(List content, int start, int end, int level) throws IOException {
        int i = start;
        while (i < end) {
            boolean iIsFirst = (i == start);
            Object node = content.get(i);
            if (node instanceof Text || node instanceof EntityRef) {
                // This variable holds the first non-whitespace index of the run, and i jumps past
                // the whole run of Text and EntityRef nodes. If the run was whitespace only, the
                // two indexes match and nothing prints.
                int nextNonText = skipLeadingWhite(content, i);
                i = nextNonText(content, nextNonText);
                if (nextNonText < i) {
                    if (!iIsFirst) {
                        newLine();
                    }
                    indent(level);
                    printText(content, nextNonText, i);
                }
                // i already points past the run, so the i++ below must be skipped.
                continue;
            }
            if (!iIsFirst) {
                newLine();
            }
            indent(level);
            if (node instanceof Element) {
                // The child gets the same level because its start tag is already indented here;
                // its own children go one level deeper.
                outputElement(((Element) node), level);
            } else if (node instanceof Comment) {
                // Escaped whole, delimiters included, so it displays as text rather than becoming
                // an HTML comment.
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_COMMENT}, Util.escapeHtmlString("<!--" + ((Comment) node).getText() + "-->")));
            } else if (node instanceof ProcessingInstruction) {
                ProcessingInstruction pi = (ProcessingInstruction) node;
                String target = pi.getTarget();
                String rawData = pi.getData();
                // Written as five spans with the declaration class: opening delimiter, target, a
                // space, data and closing delimiter.
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, "<?"));
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, Util.escapeHtmlString(target)));
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, " "));
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, Util.escapeHtmlString(rawData)));
                out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, "?>"));
            }
            i++;
        }
    }

    /**
     * Prints nodes from start to end-1 as one inline run. A single space separates each non-empty
     * piece from the one before, including before entity references, whose text is not written.
     */
    protected void printText(List content, int start, int end) throws IOException {
    	String text = "";
    	String prevText = null;
        int nstart = skipLeadingWhite(content, start);
        int size = content.size();
        // Returns at once for an element with no content.
        if (nstart > size || size <= 0) {
            return;
        }
        
        for (int i = start; i < end; i++) {
            Object node = content.get(i);
            if (node instanceof Text) {
            	text = ((Text)node).getText();
            } else if (node instanceof EntityRef){
            	text = "&"+((EntityRef)node).getValue()+";";
            }
	    	if (text != null && !"".equals(text)) {
	            if (prevText != null){
	       	    	out.write(" ");
	            }
	            
	            // In JDOM, CDATA is a subclass of Text, so its text was already taken above; it is
	            // tested before the plain-text case so its markers stay visible.
	            if (node instanceof CDATA){
	            	CDATA cdataSection = (CDATA) node;
	       	    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TEXT}, "<![CDATA["));
	       	    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TEXT}, Util.escapeHtmlString(cdataSection.getText())));
	       	    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TEXT}, "]]>"));
	            } else if (node instanceof EntityRef){
	            	// entity references are not written
	            } else{
	       	    	// Escaped so that markup characters in the text show literally.
	       	    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TEXT}, Util.escapeHtmlString(text)));
		        }
	       	    prevText = text;
	    	}
        }
    }

    /**
     * Skips the Text nodes that hold only whitespace. Returns size when all remaining nodes are
     * such text. A negative start counts as 0.
     */
    protected int skipLeadingWhite(List content, int start) {
        int index = Math.max(0, start);
        int size = content.size();
        for (; index < size; index++) {
            Object node = content.get(index);
            // Any node that is neither String nor Text, such as an Element or EntityRef, ends the
            // scan.
            if (!(node instanceof String) && !(node instanceof Text)) {
                return index;
            }
            // CDATA ends the scan even when blank, so CDATA sections are never skipped. For
            // example, a blank Text followed by an Element gives 1.
            if (node instanceof CDATA || (node instanceof Text && ((Text) node).getTextTrim().length() > 0)) {
                return index;
            }
        }
        return index;
    }

    /**
     * Returns the first index from start whose node is neither Text nor EntityRef, or size if
     * there is none; CDATA counts as text here. For example, Text, EntityRef, Element from 0 gives
     * 2.
     */
    protected int nextNonText(List content, int start) {
        int index = Math.max(0, start);
        int size = content.size();
        for (; index < size; index++) {
            Object node = content.get(index);
            if (!(node instanceof Text || node instanceof EntityRef)) {
                return index;
            } 
        } 
        return size;
    }    
    
    
   	/**
   	 * True for exactly four characters: space, newline, tab and carriage return.
   	 */
   	public static boolean isXMLWhitespace(char c)
	{
		 return ((c == ' ')  ||
		 		 (c == '\n') ||
		 		 (c == '\t') ||
		 		 (c == '\r'));
	}	
	
    /**
     * Writes the attributes in list order, each preceded by a space.
     */
    protected void printAttributes(List attributes, Element parent) throws IOException {
    	Attribute attribute;
		for (int i = 0; i < attributes.size(); i++) {
	        attribute = (Attribute) attributes.get(i);
	        Namespace namespace = attribute.getNamespace();
	        // An attribute in any other namespace gets its xmlns declaration printed just before
	        // it, unless printNamespace finds that binding already in scope.
	        if (namespace != Namespace.NO_NAMESPACE &&
	            namespace != Namespace.XML_NAMESPACE &&
	            namespace != Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance")){
	            printNamespace(namespace);
	        }
	        	
	        String attrName = attribute.getName();
	        // The value is escaped and wrapped in double quotes, and the quotes sit inside the
	        // value span.
	        String attrValue = "\""+Util.escapeHtmlString(attribute.getValue())+"\"";
        	out.write(" ");
	        // An unprefixed name prints alone; a prefixed one prints as prefix, colon and name in
	        // separate spans.
	        if (namespace.getPrefix().length() == 0){
	        	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR}, attrName));
	           	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, "="));
	           	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR_VALUE}, attrValue));
	        } else {
	        	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_NS_PREFIX}, namespace.getPrefix()));
	            out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, ":"));
	            out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR}, attrName));
	            out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, "="));
	            out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR_VALUE}, attrValue));
	        }
		} 
    }
    
    
    /**
     * printNamespace drops any of these that are already bound to the same URI in scope.
     */
    protected void printAdditionalNamespaces(Element element)throws IOException{
        List additionalNamespaces = element.getAdditionalNamespaces();
        if (additionalNamespaces != null) {
            for (int i = 0; i < additionalNamespaces.size(); i++) {
                Namespace additional = (Namespace) additionalNamespaces.get(i);
                printNamespace(additional);
            }
        }
    } 

    /**
     * Returns false when nothing needs undoing: for the xml namespace, or for a prefix already
     * bound to a non-empty URI. outputElement pops bindings by stack depth, not by this result.
     */
    protected boolean printElementNamespace(Element element)throws IOException{
        Namespace namespace = element.getNamespace();      
        if (namespace == Namespace.XML_NAMESPACE) {
            return false;
        }
        String prefix = namespace.getPrefix();
        if (prefix != null && prefix.length() > 0) {
        	if (getURI(prefix) != null && getURI(prefix).length() > 0) {
				return false;
			}
        }
        // For an unqualified element, an empty default declaration is written only when some
        // default binding is in scope. For example, under a parent bound to urn:a, getURI("")
        // returns "urn:a", so the child prints xmlns="" to leave that default.
        if (namespace != Namespace.NO_NAMESPACE || getURI("") != null) {
            printNamespace(namespace);
        }
        return true;
    } 
    
    /**
     * lastIndexOf finds the most recently pushed, innermost binding, so a nested rebinding of a
     * prefix hides the outer one; returns null when the prefix is unbound.
     */
    public String getURI(String prefix) {    
        int index = prefixes.lastIndexOf(prefix);
        if (index == -1) {
            return null;
        }
        return uris.elementAt(index);
    }

    protected void printNamespace(Namespace namespace)throws IOException{
        String prefix = namespace.getPrefix();
        String uri = namespace.getURI();      
        // Already bound to this URI in scope, so there is nothing to declare or push.
        if (uri.equals(getURI(prefix))) { 
            return;
        }
        out.write(" ");
        String attrName = "xmlns";
        if (!prefix.equals("")) {
        	attrName += ":" + prefix;
		} 
        // The URI goes through Util.escapeUrlString, not the HTML escaper used for other values.
        String attrValue = "\""+Util.escapeUrlString(uri)+"\"";
       	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR}, attrName));
     	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, "="));
    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ATTR_VALUE}, attrValue));      
        // Pushed after writing so that descendants see the binding; outputElement pops it after
        // the end tag.
        prefixes.push(prefix);
        uris.push(uri);
    } 
        
    
	/**
	 * Escaped so that angle brackets show as text.
	 */
	protected void printTag(String key) throws IOException{
		out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, Util.escapeHtmlString(key)));
	}
	
	
	/**
	 * Names are written unescaped; a prefix, when present, gets its own span before the colon.
	 */
	protected void printElement(Element e)throws IOException{
        if (e.getNamespace().getPrefix().length() == 0) {
	       	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ELEMENT}, e.getName()));
        } else {
        	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_NS_PREFIX}, e.getNamespace().getPrefix()));
            out.write(getContentInSpan(new String[]{CSS_CLASS_XML_TAG}, ":"));
	       	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_ELEMENT}, e.getName()));
        }
	}
    
    
    /**
     * Joins the class names with single spaces and inserts the content unchanged, so callers must
     * escape it first. For example, the class tag with content &lt; gives one span of class tag
     * wrapping &lt;, and a null or empty class list gives a span with no class attribute.
     */
    protected String getContentInSpan(String[] classList, String content){
    	String spanElement = "<span";
    	if (classList != null && classList.length != 0){
        	String classes = "";
        	for(int i=0;i<classList.length; i++) {
        		classes += classList[i];
        		if (i < classList.length-1) {
        			classes += " ";
				}
        	}
        	spanElement += " class=\""+classes+"\">";
    	} else{
        	spanElement += ">";
    	}
    	spanElement += content;
    	spanElement += "</span>";
    	return spanElement;
    }
        
	/**
	 * Writes three non-breaking space entities per level, so level 2 writes six; zero or a
	 * negative level writes nothing.
	 */
	protected void indent(int level)throws IOException{
    	for(int i=level; i > 0; i--){
       		out.write("&nbsp;&nbsp;&nbsp;");
    	}
    }
	
	/**
	 * The version is fixed at 1.0 and only the encoding varies; the whole declaration is escaped
	 * so it displays as text.
	 */
	protected void printDeclaration(String encoding)throws IOException{
    	String decl = "<?xml version=\"1.0\" "+" encoding=\""+
    		encoding+"\"?>";
    	out.write(getContentInSpan(new String[]{CSS_CLASS_XML_DECL}, Util.escapeHtmlString(decl)));
	}
}
