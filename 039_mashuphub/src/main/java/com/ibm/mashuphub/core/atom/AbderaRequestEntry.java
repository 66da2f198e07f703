/*
 * Wraps an Abdera Entry behind the RequestEntry interface, so callers read a posted Atom entry
 * without using Abdera types. The constructor stores the entry as given, with no null check. Each
 * method that returns another node wraps the result in an AbderaRequestElement inside a try block
 * and returns null when anything throws. This includes the exception that the wrapper raises when
 * no such node exists. Text and attribute methods delegate straight to the entry.
 */
package com.ibm.mashuphub.core.atom;

import javax.xml.namespace.QName;

import org.apache.abdera.model.Entry;

/**
 * The Abdera implementation of the <tt>RequestEntry</tt>.
 */

public class AbderaRequestEntry implements RequestEntry {
    
    /**
     * Set once by the constructor and never replaced.
     */
    private Entry entry = null;

    public AbderaRequestEntry(Entry entry) {

        // Unlike AbderaRequestElement, this constructor accepts null. Methods that wrap results
        // then return null through their catch blocks, while direct delegates would throw.
        this.entry = entry;
    }	
	
    /**
     * An entry with no content element yields null, because the wrapper refuses a null element.
     */
    public RequestElement getContentElement() {
        try {
            return new AbderaRequestElement(this.entry.getContentElement());
        } catch( Exception e ) {
            return null;
        }
    } 
    
    public java.lang.String 		           				 getAttributeValue(java.lang.String key) {
        return this.entry.getAttributeValue(key);
    }
	
	public java.lang.String 			                getAttributeValue(javax.xml.namespace.QName qn) {
        return this.entry.getAttributeValue(qn);
    }
	
	public java.util.List<QName> 	            getAttributes() {
        return this.entry.getAttributes();
    }
	
	/**
	 * Child and sibling navigation all follow the same pattern: an absent node gives null.
	 */
	public RequestElement 	                    getFirstChild() {
        try {
            return new AbderaRequestElement(this.entry.getFirstChild());
        } catch( Exception e ) {
            return null;
        }
    }
	
	public RequestElement 		                getFirstChild(javax.xml.namespace.QName qn) {
        try {
            return new AbderaRequestElement(this.entry.getFirstChild(qn));
        } catch( Exception e ) {
            return null;
        }
    }

	public RequestElement 		                getNextSibling() {
        try {
            return new AbderaRequestElement(this.entry.getNextSibling());
        } catch( Exception e ) {
            return null;
        }
    }

	public RequestElement 		                getNextSibling(QName qn) {
        try {
            return new AbderaRequestElement(this.entry.getNextSibling(qn));
        } catch( Exception e ) {
            return null;
        }
    }

	public RequestElement 		                getPreviousSibling() {
        try {
            return new AbderaRequestElement(this.entry.getPreviousSibling());
        } catch( Exception e ) {
            return null;
        }
    }

	public RequestElement 		                getPreviousSibling(QName qn) {
        try {
            return new AbderaRequestElement(this.entry.getPreviousSibling(qn));
        } catch( Exception e ) {
            return null;
        }
    }

	/**
	 * Delegates straight to the entry, with no null handling.
	 */
	public java.lang.String 		            getText() {
        return this.entry.getText();
    }
}
