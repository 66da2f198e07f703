package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.dm.SegmentCursor;
import com.ibm.ims.xmldb.XMLDBException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * A named node with a list of attributes and at most one content particle, such as a simple type
 * or a model group.
 */
public class Element extends Particle implements Cloneable {

	static final String IBM_COPYRIGHT = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "YOR7-2006-0070A\n\n"
		+ "(c) Copyright IBM Corp. 2004, 2006. All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static Logger logger = Logger.getLogger(Element.class.getName());

		
	public String baseURI;
	
	public String nodeName;
	public Particle child;
	public Vector<Attribute> attributes;
	public boolean nilled;
	private HashMap<QName,Element> laterSiblings;  // Cache of future siblings for finding co-references
	private HashMap<QName,Element> childElements;  // Cache of found child elements

	public Element(String nodeName, String baseURI, DatabaseSegment owningSegment) {
		super(owningSegment);
		this.nodeName = nodeName;
		this.child = null;
		// attributes starts empty rather than null. getChildParticles and findChildAttribute
		// assert that it is set.
		this.attributes = new Vector<Attribute>();
		this.nilled = false;
		this.parent = null;
		this.baseURI = baseURI;
	}
	
	public Element(String nodeName, String baseURI, DatabaseSegment owningSegment, String fieldName) {
		this(nodeName, baseURI, owningSegment);
		this.fieldName = fieldName;
	}	
	
	public int getParticleType() {
		return PARTICLE_ELEMENT;
	}
	
	public Vector<Particle> getChildParticles() {
		assert this.attributes != null;  
		Vector<Particle> childParticles = new Vector<Particle>();
		// Attributes come before the content child in the returned list. A new vector is built on
		// each call.
		childParticles.addAll(this.attributes);  
		if (this.child != null) childParticles.add(this.child);
		return childParticles;
	}
	
	public void setChild(Particle child) {
		// Only an already-set repeat count is checked here. setRepeats makes the reverse check, so
		// a repeating complex element is rejected whichever is set first.
		if (this.repeats != 0 && !(child instanceof SimpleDataType)) {
			throw new AssertionError("Cannot currently have a repeating complex element");
		}
		this.child = child;
		// When repeats is 0, a null child passes the check above and then fails here with
		// NullPointerException.
		this.child.setParentParticle(this);
	}
	
	public Particle getChild() {
		return this.child;
	}
	
	// Looks for an element child matching the QName
	public Element findChildElement(QName qname) {
	    
	    if (this.childElements == null) childElements = new HashMap<QName,Element>();  // Cache for performance
        Element myChild = childElements.get(qname);
        // Only hits are cached. A miss searches the model group again on each call.
        if (myChild != null) return myChild; 
	    
		// Only a ModelGroup child can contain element children. A simple-typed child or a missing
		// child gives null.
		if (this.child instanceof ModelGroup) {
		    myChild = ((ModelGroup)this.child).findChildElement(qname);
            if (myChild != null) childElements.put(qname,myChild);
            
			return myChild;
		}
		return null;
	}
	
	// Looks for an attribute child matching the QName (namespace is ignored)
	public Attribute findChildAttribute(QName qname) {
		assert this.attributes != null;  
		Iterator iter = this.attributes.iterator();
		while (iter.hasNext()) {
			Attribute attrChild = (Attribute)iter.next();
			// The namespace is ignored, and the first attribute whose local part matches is
			// returned.
			if (attrChild.getQName().getLocalPart().equals(qname.getLocalPart())) return attrChild;
		}
		return null;
	}
	
	// Looks for an Element later in the model group tree that matches the QName
	public Element findSiblingElement(QName qname) {
		// The precondition holds only for an element placed inside a ModelGroup. The walk below
		// relies on that parent.
		assert this.parent instanceof ModelGroup : "Found an Element with a parent other than a ModelGroup";
		if (this.laterSiblings == null) {
			this.laterSiblings = new HashMap<QName,Element>(); // Cache for performance
		}
		Element sibling = laterSiblings.get(qname);
		// Only found siblings are cached. A miss walks the tree again on each call.
		if (sibling != null) return sibling;
		
		Particle child = this;
		// Walks outward through the enclosing model groups. It stops at the first ancestor that is
		// not a ModelGroup.
		while (child.parent instanceof ModelGroup) {  // Walk up the tree
		
			ModelGroup parent = (ModelGroup)child.parent;
			Vector siblings = parent.getChildParticles();
			int myIndex = siblings.indexOf(child);
			if (!child.newSegment) myIndex++;  // If we are not a new segment, we will not start the sibling search at our index (duplicate matches)
			
			sibling = parent.findChildElement(qname, myIndex);  // Find a match later in the modelgroup tree (if there is one)
			if (sibling != null) { 
				laterSiblings.put(qname, sibling);
				return sibling;
			}
			// The next pass searches the enclosing group, starting at the position of the group
			// just searched.
			child = parent;
		}
		return null;
	}
	
	public void addAttribute(Attribute attr) {
		if (this.attributes == null) this.attributes = new Vector<Attribute>();
		this.attributes.add(attr);
		// The back link is set directly, so the attribute's parent becomes this element.
		attr.parent = this;
	}
	
	
	public QName getQName() {
		// QName turns a null baseURI into the empty namespace, so getNamespaceURI never returns
		// null here.
		return new QName(this.baseURI, this.nodeName);
	}
	
	/**
     * Determine whether this particle exists in the physical model, given the
     * current position of SegmentCursor.
     * 
     * @param segCursor The segment cursor that is described by the physical model.
     * @return Whether the element exists. If the element is defined by a field, this method returns
     * whether the segment's fieldIsNull check finds that field not null.
     */
    public boolean exists(SegmentCursor segCursor) {
        
        // Ignored particles are reported as missing before the segment is touched.
        if (this.ignore) return false;

        // check is for a Document Element - no segment - assume it exists
        if (segCursor.getSegment() == null) return true;
            
        try {
            // A field-mapped element answers from the field's null check at repeatingFieldOffset,
            // whatever its minOccurs.
            if (this.fieldName != null) {
                DatabaseSegment instance = segCursor.getLiveSegment();
                assert instance.getIOArea() != null;
                return !instance.fieldIsNull(this.fieldName, this.repeatingFieldOffset);
            }

            // If minOccurs of this element is 0, then it may be missing
            if ((this.minOccurs == 0) && (!this.newSegment)) {
                // Check if element's model is simple type. If so, check the
                // element's field.
                assert this.child != null;
                // For optional simple content, the field is found through the child particle, not
                // through this element.
                if (this.child instanceof SimpleDataType) {
                    DatabaseSegment instance = segCursor.getLiveSegment();
                    assert instance.getIOArea() != null;
                    return !instance.fieldIsNull(this.child.fieldName, this.repeatingFieldOffset);
                }
                assert this.child instanceof ModelGroup;
                // Optional group content is delegated to the model group.
                return this.child.exists(segCursor);
            }
            // Segment Specific Processing: To detect if element is new segment. If this element IS a new segment, and
            // SegmentCursor's segment is NOT this element's segment, then we need to identify if this element's
            // segment is a child of the SegmentCursor's current position. If so, then it exists.
            if (this.newSegment && !(this.getOwningSegment().getName().equals(segCursor.getSegment().getName()))) {
                try {
                    // Probes for a child occurrence of this element's segment. On success, it
                    // moves back to the parent so the cursor is where it was.
                    if (segCursor.moveToChild(this.getOwningSegment().getIMSName())) {
                        segCursor.moveToParent();
                        return true;
                    } 
                    return false;
                } 
                catch (XMLDBException e) {
                    // A cursor failure here is counted as the element not existing.
                    e.printStackTrace();
                    return false;
                }
            }

            // Element / Particle has no field, and is neither optional, nor a segment.
            // Therefore, it exists.
            return true;
        } 
        catch (DLIException e) {
        	// WE would have tried to query a field that is no longer part of the model.
            if (this.child == null) { 
                // A field lookup failed and there is no child to name in the message.
                RuntimeException e2 = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_NULL_SIMPLEMODEL"));
                
                if (logger.isLoggable(Level.FINER)) {
                	logger.throwing(getClass().getName(), "exists(SegmentCursor segCursor)", e2);
                }
                throw e2;
            }
            
            // Inserts are the child's field name, then the name of the cursor's current segment.
            Object[] inserts = { this .child.fieldName, segCursor.getSegment().getName() };
            RuntimeException e2 = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("FIELD_LOOKUP_ERROR", inserts));
            
            if (logger.isLoggable(Level.FINER)) {
            	logger.throwing(getClass().getName(), "exists(SegmentCursor segCursor)", e2);
            }
            throw e2;
        }
    }
	
	public void print(int level) {
		String indent = "";
		// Two spaces of indent per level.
		for (int i = 0; i < level; i++) {
			indent += "  ";
		}
		System.out.println(indent + this.toString());
		if (this.attributes != null) {  // null for document elements
			Iterator iter = this.attributes.iterator();
			while (iter.hasNext()) {
				((Particle)iter.next()).print(level+1);
			}
		}
		if (this.child != null) this.child.print(level + 1);
	}

	public String toString() {
		return "Element: " + this.nodeName + "  -> " + ((this.owningSegment == null) ? "null" : this.owningSegment.getName());
	}
	
	/**
	 Sets the number of times this element should repeat. The current child
	 particle, if any, must be a simple type datatype.
	 
	 @param repeats number of repeats
	*/
	public void setRepeats(int repeats) {
		// Rejects repeats on an element whose child is already complex. This matches the check in
		// setChild.
		if (this.child != null && !(this.child instanceof SimpleDataType)) {
            
		    RuntimeException e =
	            new RuntimeException(DLIErrorMessages.getIMSBundle().getString("REPEATFIELDS_NOT_ALLOWED"));
		    
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "setRepeats(int repeats)", e);
            }
            throw e;
		}
		// No range check is made. Any nonzero value counts as repeating for setChild.
		this.repeats = repeats;
	}
	
	public Particle duplicate() {
		try {
			Element duplicate = (Element)this.clone();
			duplicate.parent = null;
			// clone shares the attributes vector, so the copy gets its own vector of duplicated
			// attributes.
			duplicate.attributes = new Vector<Attribute>();
			duplicate.child = null;
			Iterator iter = this.attributes.iterator();
			while (iter.hasNext()) {
				Attribute attr = (Attribute)iter.next();
				// addAttribute sets each copied attribute's parent to the duplicate.
				duplicate.addAttribute((Attribute)attr.duplicate());
			}
			// setChild on the copy reapplies the repeat check and links the copied child to the
			// duplicate.
			if (this.child != null) duplicate.setChild(this.child.duplicate());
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
}
