/*
 * Represents a document-level particle tied to a database segment, holding a base URI, an ordered
 * list of child elements and a separately set primary child. Children are appended with addChild,
 * and the list is created on first use. findChildElement searches that list by qualified name and
 * records results in a lazily built map. print and getChildParticles walk the same list, and
 * duplicate rebuilds it from copies of each child.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DatabaseSegment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class Document extends Particle implements Cloneable {

	static final String IBM_COPYRIGHT = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "YOR7-2006-0070A\n\n"
		+ "(c) Copyright IBM Corp. 2004, 2006. All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static Logger logger = Logger.getLogger(Document.class.getName());

		
	public String baseURI;
	/**
	 * Set only through addPrimaryChild, and kept apart from the children list.
	 */
	private Element primaryChild;
	public Vector<Element> children;
	/**
	 * Lookup cache for findChildElement; it holds hits and also null entries for names that were
	 * searched and not found.
	 */
	private HashMap<QName,Element> childElements;
	
	public Document(String baseURI, DatabaseSegment owningSegment) {
		super(owningSegment);
		this.baseURI = baseURI;
	}
	
	public int getParticleType() {
		return PARTICLE_DOCUMENT;
	}
	
	public void addChild(Element child){
		if (this.children == null){
			this.children = new Vector<Element>();
		}
		this.children.add(child);
	}
	
	
	/**
	 * Returns null, not an empty vector, when no child has been added, so callers must check.
	 * Otherwise it returns a new vector, so adding to it leaves the children list unchanged.
	 */
	public Vector<Particle> getChildParticles() {
		Vector<Particle> childParticles = null;
		if (this.children != null){
			childParticles = new Vector<Particle>();
			childParticles.addAll(this.children);
		}
		return childParticles;
	}
	
	public Element getPrimaryChild() {
		return this.primaryChild;
	}
	
	/**
	 Looks for a child element matching the QName. Results, including misses, are cached.
	 */
	public Element findChildElement(QName qname) {
		if (this.childElements == null) childElements = new HashMap<QName,Element>();  // Cache for performance
		Element myChild = childElements.get(qname);
		// A cached miss also comes back as null here, so only hits return early and a miss runs
		// the scan again.
		if (myChild != null) return myChild;
		
		// A Document with no children has no matching element.
		if (this.children == null) return null;
		Iterator iter = this.children.iterator();
		while (iter.hasNext()) {
			
			myChild = (Element)iter.next();
			
            QName childQName = myChild.getQName();
            
            // Local parts must match first. A child whose namespace is null then matches any
            // namespace, and otherwise both namespaces must be equal.
            if (childQName.getLocalPart().equals(qname.getLocalPart())) {
                // A child without a namespace matches on the local part alone
                if ( (childQName.getNamespaceURI() == null) || (childQName.getNamespaceURI().equals(qname.getNamespaceURI())) ) { 
                    assert qname.equals(myChild.getQName());
                    childElements.put(qname,myChild);
                    return myChild; 
                }
            }
            
		}

		childElements.put(qname,  null); // Remember that the element is not found
		return null;
	}
	
	public QName getQName() {
		// A document has no name of its own, so it always returns null.
		return null;
	}

	public void print(int level) {
		String indent = "";
		for (int i = 0; i < level; i++) {
			indent += "  ";
		}
		System.out.println(indent + this.toString());
		if (this.children != null){
			Iterator iter = this.children.iterator();
			while (iter.hasNext()) {
				((Particle)iter.next()).print(level+1);
			}
		}
	}

	public String toString() {
		return "Document: baseURI=" + this.baseURI + "  -> " + ((this.owningSegment == null) ? "null" : this.owningSegment.getName());
	}
	
	public Particle duplicate() {
		try {
			Document duplicate = (Document)this.clone();
			duplicate.parent = null;
			// The clone would otherwise share the original's vector, so a fresh list is built from
			// a duplicate of each child.
			duplicate.children = null;
			if (this.children != null){
				Iterator iter = this.children.iterator();
				while (iter.hasNext()){
					duplicate.addChild((Element)((Element)iter.next()).duplicate());
				}
			}
			// The duplicate's primary child is the original's element, not one of the newly
			// duplicated children.
			duplicate.primaryChild = this.primaryChild;
			return duplicate;
		}
		catch (CloneNotSupportedException e) {
            RuntimeException re =
                   new RuntimeException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_PARTICLE_ERROR") + e.getMessage());
			re.setStackTrace(e.getStackTrace());
            
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "duplicate()", re);
            }
            throw re;
		}
	}
	
	public void addPrimaryChild(Element newElement) {
		// Only one primary child is expected. With assertions disabled, a second call replaces the
		// first.
		assert primaryChild == null;
		this.primaryChild = newElement;
	}

}
