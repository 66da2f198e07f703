package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DatabaseSegment;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 Represents an Attribute constraint in the class-level structure of an XML Schema. 
*/
public class Attribute extends Particle implements Cloneable {

	static final String IBM_COPYRIGHT = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "YOR7-2006-0070A\n\n"
		+ "(c) Copyright IBM Corp. 2004, 2006. All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static Logger logger = Logger.getLogger(Attribute.class.getName());

	/**
	 The name of the attribute.
	*/
	public String nodeName;
	
	/**
	 The attribute's type.
	*/
	public SimpleDataType child;
	
	/**
	 Creates a new Attribute object.
	 
	 @param nodeName The name of the attribute
	*/
	public Attribute(String nodeName, DatabaseSegment owningSegment) {
		// child stays null until setChild is called.
		super(owningSegment);
		this.nodeName = nodeName;
		this.child = null;
	}

	/**
	 * When assertions are enabled, this constructor always fails at the assert below. Without
	 * them, it only sets fieldName.
	 */
	public Attribute(String nodeName, DatabaseSegment owningSegment, String fieldName) {
		this(nodeName, owningSegment);
		this.fieldName = fieldName;
		assert false;  // NodeReference no longer creates a field-mapped physical model
	}

	public int getParticleType() {
		// Particle type code. Document returns 332 and Element 333, so the three codes must stay
		// distinct.
		return PARTICLE_ATTRIBUTE;
	}

	// pre: attribute particles have exactly 1 child, a simple datatype
	public Vector<Particle> getChildParticles() {
		// A new vector is built on each call and is empty when no child is set. Callers may change
		// it without affecting this attribute.
		Vector<Particle> childParticles = new Vector<Particle>();
		if (this.child != null) childParticles.add(this.child);
		return childParticles;
	}
	
	/**
	 Sets this attribute's child particle. The particle must be of a simple datatype (subtype of <code>SimpleDataType</code>)
	 
	 @param child The simple datatype of this attribute
	 @exception ClassCastException if the child parameter is not of type SimpleDataType
	*/
	public void setChild(Particle child) {
		// A null child also fails this check, so it is rejected with the same ClassCastException.
		if (!(child instanceof SimpleDataType)) {
            
		    ClassCastException e =
	            new ClassCastException(DLIErrorMessages.getIMSBundle().getString("ATTRIBUTE_MUST_BE_SIMPLETYPE"));
            
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "setChild(Particle child)", e);
            }
            throw e;
            
		}
		this.child = (SimpleDataType)child;
		// The back link is set only after the type check, so a rejected particle is never
		// modified.
		this.child.setParentParticle(this);
	}

	/**
	 Returns the child particle of this attribute, which will represent the
	 datatype of the attribute
	 
	 @return The attribute's simpledatatype
	*/
	public SimpleDataType getChild() {
		return this.child;
	}

	/**
	 Returns a new <code>QName</code> object representing the name
	 of this attribute
	*/
	public QName getQName() {
		// There is no namespace URI. Element.findChildAttribute matches attributes on the local
		// part alone.
		return new QName(this.nodeName);
	}

	/**
	 Prints the current particle, indented by the given level.
	*/
	public void print(int level) {
		String indent = "";
		// Two spaces of indent per level, so level 3 gives six spaces.
		for (int i = 0; i < level; i++) {
			indent += "  ";
		}
		System.out.println(indent + this.toString());
	}

	public String toString() {
		return "Attribute: " + this.nodeName + "  -> " + ((this.owningSegment == null) ? "null" : this.owningSegment.getName());
	}
	
	/**
	 Returns a duplicate copy of this attribute. The duplicate has no parent and a duplicate of this attribute's child.
	 
	 @return The duplicate 
	*/
	public Particle duplicate() {
		try {
			Attribute duplicate = (Attribute)this.clone();
			// clone is shallow, so parent and child still point at the original's objects. Both
			// are cleared before the child is deep-copied.
			duplicate.parent = null;
			duplicate.child = null;
			// Calling setChild on the copy points the duplicated child's parent at the copy, not
			// at the original.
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
