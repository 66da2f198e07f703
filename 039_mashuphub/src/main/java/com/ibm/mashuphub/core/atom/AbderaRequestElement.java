/*
 * Wraps an Abdera Element behind the RequestElement interface, so callers walk a parsed request
 * without handling Abdera types directly. The constructor rejects a null element, and the
 * navigation methods depend on that check. Each method that moves to another node wraps the node
 * Abdera returns in a new wrapper inside a try block. When Abdera finds no such node, the null
 * makes the constructor throw, and the method returns null instead. Methods that return plain
 * values or collections pass the call straight to the wrapped element.
 */
package com.ibm.mashuphub.core.atom;

import javax.xml.namespace.QName;

import org.apache.abdera.model.Element;

/**
 * The Abdera implementation of the <tt>RequestElement</tt>.
 */
public class AbderaRequestElement implements RequestElement {

    /**
     * Never null once the constructor returns, so the delegating methods can call it without a
     * check.
     */
    private Element element = null;
    
    public AbderaRequestElement(Element e) throws Exception {
        if( e == null ) {
            // Navigation methods depend on this exception: it turns a missing node into a null
            // return value.
            throw new Exception("Element null");
        }
        
        this.element = e;
    }
    
    public RequestElement getFirstChild() {
        try {
            // For example, an element with no children makes Abdera return null, the constructor
            // throws, and the caller gets null.
            return new AbderaRequestElement(this.element.getFirstChild());
        } catch( Exception e ) {
            return null;
        }
    }
    
    /**
     * Uses the same null-on-absence rule, limited to the first child with this qualified name.
     */
    public RequestElement getFirstChild(javax.xml.namespace.QName qn) {
        try {
            return new AbderaRequestElement(this.element.getFirstChild(qn));
        } catch( Exception e ) {
            return null;
        }
    }
    
    public String getAttributeValue(java.lang.String key) {
        return this.element.getAttributeValue(key);
    }
    
    public java.lang.String getAttributeValue(javax.xml.namespace.QName qn) {
        return this.element.getAttributeValue(qn);
    }

    public String getText() {
        return this.element.getText();
    }
	
    public RequestElement getNextSibling(QName qn) {
        try {
            return new AbderaRequestElement(this.element.getNextSibling(qn));
        } catch( Exception e ) {
            return null;
        }
    } 
	
    public RequestElement getNextSibling() {
        try {
            return new AbderaRequestElement(this.element.getNextSibling());
        } catch( Exception e ) {
            return null;
        }
    }

	/**
	 * Passes straight to Abdera and returns no value.
	 */
	public void 		                 discard() {
        this.element.discard();
    }
    
	public java.util.List<QName> 		 getAttributes() {
        return this.element.getAttributes();
    }
	
	public java.util.List<QName> 		 getExtensionAttributes() {
        return this.element.getExtensionAttributes();
    }
	
	public java.lang.String 		     getLanguage() {
        return this.element.getLanguage();
    }
	
	public java.util.Locale 		     getLocale() {
        return this.element.getLocale();
    }
	
	public boolean 		                 getMustPreserveWhitespace() {
        return this.element.getMustPreserveWhitespace();
    }
	
	public java.util.Map<String,String>  getNamespaces() {
        return this.element.getNamespaces();
    }
	
	public RequestElement 		         getParentElement() {
        try {
            // The cast sits inside the try, so a parent that is not an Element, such as a
            // document, raises ClassCastException and the method returns null.
            return new AbderaRequestElement((Element)this.element.getParentElement());
        } catch( Exception e ) {
            return null;
        }
    }
	
	public RequestElement 		         getPreviousSibling() {
        try {
            return new AbderaRequestElement(this.element.getPreviousSibling());
        } catch( Exception e ) {
            return null;
        }
    }
	
	public RequestElement 		         getPreviousSibling(QName qn) {
        try {
            return new AbderaRequestElement(this.element.getPreviousSibling(qn));
        } catch( Exception e ) {
            return null;
        }
    }
	
	public javax.xml.namespace.QName 	 getQName() {
        return this.element.getQName();
    }
}
