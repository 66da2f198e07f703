/*
 * Common base for the nodes of a tree that maps XML Schema particles onto database segments and
 * their fields. Each node records its owning segment, occurrence bounds, an optional field name
 * and offset, ignore and intact flags, and a link to its parent. setParentParticle compares the
 * parent's owning segment with the node's own to decide whether the node begins a new segment, and
 * subclasses consult that flag when looking for data. Subclasses supply the children, type code,
 * name, printing and copying.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public abstract class Particle {
	private static Logger logger = Logger.getLogger(Particle.class.getName());
	
	/**
	 * Type codes returned by getParticleType.
	 */
	public static final int PARTICLE_DOCUMENT = 332;
	public static final int PARTICLE_ELEMENT = 333;
	public static final int PARTICLE_ATTRIBUTE = 334;
	public static final int PARTICLE_MODELGROUP = 335;
	public static final int PARTICLE_SIMPLEDATATYPE = 336;
	public static final int PARTICLE_WILDCARD = 337;
	
	/**
	 * Value for maxOccurs that means no upper bound.
	 */
	public static final int OCCURS_UNBOUNDED = -1;

	public static final int INTACT_INCLUSIVE = 568;
	public static final int INTACT_EXCLUSIVE = 569;
	
	protected Particle parent = null;
  
  protected DatabaseSegment owningSegment;
  protected int minOccurs;
  protected int maxOccurs;
  protected boolean newSegment;
  protected String fieldName;
  protected int repeats;
  protected int length;
  protected String indicator;
  protected boolean ignore;
  protected int repeatingFieldOffset;
  protected int intact;
  /**
   * Created by the first addSideSegment call and null until then.
   */
  protected Vector<SideSegment> sideSegments;
  
  /**
   * Inner class that pairs an expression with a segment name and a field name. Instances are
   * created only through addSideSegment.
   */
  public class SideSegment {
    public String expression;
    public String segment;
    public String field;
    
    protected SideSegment(String expression, String segment, String field) {
      this.expression = expression;
      this.segment = segment;
      this.field = field;
    }
  }
  
  /**
   * Defaults: the node occurs exactly once, with no repeats, length, field offset or intact mode.
   */
  protected Particle(DatabaseSegment owningSegment) {
    this.owningSegment = owningSegment;
    minOccurs = 1;
    maxOccurs = 1;
    repeats = 0;
    length = 0;
    repeatingFieldOffset = 0;
    intact = 0;
  }
  
  public void setOccurs(int minOccurs, int maxOccurs) {
    this.minOccurs = minOccurs;
    this.maxOccurs = maxOccurs;
  }
  
  public DatabaseSegment getOwningSegment() {
    return owningSegment;
  }
  
  /**
   * The default presence check ignores the cursor: a node is present unless it is marked ignore.
   */
  public boolean exists(SegmentCursor segCursor) {
    if (ignore) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Segments are compared by reference. For example, an element under a parent that owns the same
   * segment gets newSegment false; a different segment or a null parent gives true. In the second
   * case, only elements and model groups are allowed, which is checked by an assertion.
   */
  public void setParentParticle(Particle parent) {
    this.parent = parent;
    
    if ((parent != null) && (parent.getOwningSegment() == getOwningSegment())) {
      newSegment = false;
    } else {
      newSegment = true;
      assert (getParticleType() == Particle.PARTICLE_ELEMENT) ||
             (getParticleType() == Particle.PARTICLE_MODELGROUP) :
             "Only Elements and ModelGroups can currently be at the top of new Segments";
    }
  }
  
  public Particle getParentParticle() {
    return parent;
  }

	public abstract Vector<Particle> getChildParticles();

	public abstract int getParticleType();

	public abstract QName getQName();

	public int getMinOccurs() {
		return minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}
  
  /**
   * Relies on getQName, so a subclass whose getQName throws must override this method, as
   * ModelGroup does.
   */
  public String toString() {
    return getQName().toString();
  }

	public boolean newSegment() {
		return newSegment;
	}

  public String getFieldName() {
    return fieldName;
  }

	public boolean ignore() {
		return ignore;
	}

	public int intact() {
		return intact;
	}

	public abstract void print(int level);

	public int getRepeats() {
		return repeats;
	}

  public int getRepeatingFieldOffset() {
    return repeatingFieldOffset;
  }
  
	/**
	 * Always throws in this class, so repeating fields are rejected unless a subclass overrides
	 * this method.
	 */
	public void setRepeats(int repeats) {
		RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("REPEATFIELDS_NOT_ALLOWED"));
		if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(), "setRepeats(int repeats)", e);
		}
		throw e;
	}

  public abstract Particle duplicate();
  
  /**
   * The particle must have a nonzero intact value, which is checked only when assertions are
   * enabled.
   */
  public void addSideSegment(String xpath, String segmentName, String field) {
    assert(intact != 0) : "Cannot add side segments to a Particle unless it has been declared intact";
    SideSegment sideSeg = new SideSegment(xpath, segmentName, field);
    if (sideSegments == null) {
      sideSegments = new Vector<SideSegment>();
    }
    sideSegments.add(sideSeg);
  }
  
  /**
   * Returns the live vector itself, or null if no side segment has been added.
   */
  public Vector sideSegments() {
    return sideSegments;
  }
}
