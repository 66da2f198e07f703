/*
 * Represents an XML Schema model group (sequence, choice or all) in the particle tree that maps
 * XML onto database segments. A group owns an ordered list of child particles, which may be
 * elements or nested groups. addChild links each child back to the group, and that link decides
 * whether the child starts a new segment. exists reports whether any content of the group is
 * present at a segment cursor's position, and findChildElement looks up a child element by
 * qualified name, searching through nested groups. duplicate makes a deep copy of the subtree. A
 * group has no name of its own, so getQName always throws.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class ModelGroup extends Particle implements Cloneable {
    
  private static Logger logger = Logger.getLogger(ModelGroup.class.getName());

  /**
   * Codes for the three compositor kinds stored in modelType. toString maps them to names and
   * prints any other value as Unknown.
   */
  public static final int MODEL_SEQUENCE               = 88;
  public static final int MODEL_CHOICE                 = 89;
  public static final int MODEL_ALL                    = 90;
  
  protected int modelType;
  protected Vector<Particle> children;
  
  public ModelGroup(int modelType,
                    DatabaseSegment owningSegment) {

    super(owningSegment);
    this.modelType = modelType;
    this.children = new Vector<Particle>();
  }

  /**
   * The assertion checks the stored maxOccurs after the values are set, and only when assertions
   * are enabled. A group may occur at most once.
   */
  public void setOccurs(int minOccurs, int maxOccurs) {
    super.setOccurs(minOccurs, maxOccurs);
    assert(this.maxOccurs == 1) : "Can't have a repeating ModelGroup";
  }
  
  public int getParticleType() {
    return PARTICLE_MODELGROUP;
  }
  
  /**
   * The parent is set after adding so that the child can compare its owning segment with this
   * group's and set its newSegment flag.
   */
  public void addChild(Particle child) {
    if (children == null) {
      children = new Vector<Particle>();
    }
    children.add(child);
    
    child.setParentParticle(this);
  }
  
  /**
   * Returns a copy of the list, so callers can change the list without changing the group; the
   * particles themselves are shared.
   */
  public Vector<Particle> getChildParticles() {
    assert children != null;
    
    return new Vector<Particle>(children);
  }
  
  /**
   * Always throws, because a model group has no qualified name; the exception is logged at FINER
   * first.
   */
  public QName getQName() {
    RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("GETQNAME_MODELGROUP"));
    if (logger.isLoggable(Level.FINER)) {
	    logger.throwing(getClass().getName(), "getQName()", e);
    }
    throw e;
  }
  
  public boolean isSimpleDataType() {
    return false;
  }
  
  /**
   * Decides presence in one of three ways. A group mapped to a field is present if that field is
   * not null at repeatingFieldOffset. A group in its parent's segment is present if any child is
   * present. A group that starts a new segment is present if that segment has an occurrence below
   * the cursor.
   */
  public boolean exists(SegmentCursor segCursor) {
    DatabaseSegment instance = segCursor.getLiveSegment();
    // When the cursor has no live segment, the group counts as present.
    if (instance == null) {
      return true;
    }
    assert(instance.getIOArea() != null);

    
    try {
      if (fieldName != null) {
        return !instance.fieldIsNull(fieldName, repeatingFieldOffset);
      } else if (! newSegment) {
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
          if (((Particle)iter.next()).exists(segCursor)) {
            return true;
          }
        }
        return false;
      } else {
        try {
          // Moves back to the parent only after a successful move to the child, so a found
          // occurrence leaves the cursor where it started. A DLIException during this probe is
          // printed and counts as absent.
          if (segCursor.moveToChild(getOwningSegment().getIMSName())) {
             segCursor.moveToParent();
             return true;
          }
          return false;
        } catch (DLIException e) {
          e.printStackTrace();
          return false;
        }
      }
    } catch (DLIException e) {
      e.printStackTrace();
      Object inserts[] = {fieldName, instance.getName()};
      // A DLIException from the field check becomes a RuntimeException naming the field and the
      // live segment.
      RuntimeException e2 = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("FIELD_LOOKUP_ERROR", inserts));
	    if (logger.isLoggable(Level.FINER)) {
	      logger.throwing(getClass().getName(), "exists(SegmentCursor segCursor)", e2);
	    }
      throw e2;
    }
  }
  
  
  /**
   * Writes the subtree to standard output with two spaces of indent per level. For example, level
   * 2 gives four spaces, and that group's children print at level 3.
   */
  public void print(int level) {
    String indent = "";
    for (int i = 0; i < level; ++i) {
      indent += "  ";
    }
    System.out.println(indent + this.toString());
    
    if (children != null) {
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
        ((Particle)iter.next()).print(level + 1);
      }
    }
  }
  
  public String toString() {
    String type;
    
    switch (modelType) {
      case MODEL_SEQUENCE:
        type = "Sequence";
        break;
      case MODEL_CHOICE:
        type = "Choice";
        break;
      case MODEL_ALL:
        type = "All";
        break;
      default:
        type = "Unknown";
    }
    
    return "ModelGroup: " + type + "  -> " + (owningSegment == null ? "null" : owningSegment.getName());
  }
  
  public Element findChildElement(QName qname) {
    return findChildElement(qname, 0);
    
  }
  
  
  /**
   * Scans children from position index onward. Nested groups are searched from their first child,
   * and the first element that matches is returned, or null if none does.
   */
  protected Element findChildElement(QName qname, int index) {
    assert children != null;
    Iterator iter = children.listIterator(index);
    while (iter.hasNext()) {
      Particle child = (Particle)iter.next();
      if (child instanceof ModelGroup) {
        Element childElement = ((ModelGroup)child).findChildElement(qname);
        if (childElement != null) {
          return childElement;
        }
      } else {
        assert(child instanceof Element);
        QName childQName = child.getQName();
        // Local parts must be equal. A child with a null namespace URI matches any namespace;
        // otherwise the namespace URIs must be equal.
        if (childQName.getLocalPart().equals(qname.getLocalPart()) &&
          (childQName.getNamespaceURI() == null || childQName.getNamespaceURI().equals(qname.getNamespaceURI()))) {
          assert(qname.equals(child.getQName()));
          return (Element)child;
        } else {
          assert(!qname.equals(child.getQName()));
        }
      }
    }
    return null;
  }
  
  /**
   * Deep copy: the new group has no parent, and each child is duplicated recursively.
   */
  public Particle duplicate() {
    ModelGroup duplicate;
    try {
      duplicate = (ModelGroup)clone();
      // The clone shares parent and children with the original, so both are replaced before the
      // children are copied. addChild then links each copied child to the duplicate.
      duplicate.parent = null;
      duplicate.children = new Vector<Particle>();
      
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
        Particle particle = (Particle)iter.next();
        duplicate.addChild(particle.duplicate());
      }
      
    } catch (CloneNotSupportedException e) {
      // A CloneNotSupportedException becomes a RuntimeException with the localized duplicate-error
      // text and the original stack trace.
      RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_PARTICLE_ERROR") +
                                 e.getMessage());
	    if (logger.isLoggable(Level.FINER)) {
	      logger.throwing(getClass().getName(), "setChild(Particle child)", e);
	    }
      re.setStackTrace(e.getStackTrace());
      throw re;
    }
    
    return duplicate;
  }
}
