package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * A Wildcard particle stands for a whole segment, or for a field of a segment, without
 * describing its structure.
 *
 */
public class Wildcard extends Particle implements Cloneable
{

	final static String IBM_COPYRIGHT = ""
		+ "Licensed Materials - Property of Example Vendor\n"
		+ "\n"
		+ "YOR7-2006-0070A\n"
		+ "\n"
		+ "(c) Copyright Example Vendor 2004, 2006. All Rights Reserved.\n"
		+ "\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** The java logger for this class so that logging can be enabled. */
	private static Logger logger = Logger.getLogger(Wildcard.class.getName());
	
	/**
	 * Construct a segment wildcard object.
	 * @param owningSegment
	 */
	public Wildcard(DatabaseSegment owningSegment){
		// A segment wildcard has no field name, so exists() always returns false for it.
		super(owningSegment);
	}
	
	/**
	 * Construct a field wildcard object.
	 * @param owningSegment
	 * @param fieldName
	 */
	public Wildcard(DatabaseSegment owningSegment, String fieldName){
		this(owningSegment);
		this.fieldName = fieldName;
	}
	
	
	public int getParticleType() {
		// 337 has no case in SimpleParticleTest.allows, which throws for it.
		return PARTICLE_WILDCARD;
	}

	// A Wildcard exposes no child particles
	public Vector<Particle> getChildParticles() {
		return null;
	}
	
	public QName getQName() {
		return null;
	}


	/**
     * The Wildcard exists if it isn't ignored, has a field name,
     * and fieldIsNull() on the live segment returns false.
     * 
     */
    public boolean exists( SegmentCursor segCursor )
	{
		// If this Wildcard is supposed to be ignored, just return false
		if(this.ignore)
			return false;
		
		// Protect yourself by checking for null fieldNames...
		try {
			// Without a field there is nothing to test. segCursor is not read here, so it may be
			// null on this path.
			if(this.fieldName == null)
				return false;			
			else {
				DatabaseSegment segment = segCursor.getLiveSegment();
				assert segment.getIOArea() != null;
				return !segment.fieldIsNull(fieldName, this.repeatingFieldOffset);
			}
		} catch (DLIException e) {
			// Change to a RuntimeException so that we don't have
			// to declare this checked exception
			RuntimeException runtimeException = new RuntimeException(e.getMessage());
			// Only the message and stack trace are carried over. The DLIException is not chained
			// as the cause.
			runtimeException.setStackTrace(e.getStackTrace());
			throw runtimeException;
		}

	}

	public void print(int level) {
		String s = "";
		for(int i=0;i<level;i++){
			s += "  ";
		}
		// Two spaces of indent per level, then the toString() form.
		System.out.println(s + toString());

	}
    /**
     *  Return a string representation for the Wildcard.  NOTE: This is not a real
     *  XML Schema type.
     */
	@Override
	public String toString()
	{
		// With an owning segment this prints "segment.field". For a segment wildcard the field
		// part prints as "null".
		return "Wildcard -> " + (owningSegment == null ? "null" : owningSegment.getName() + "." + fieldName); //$NON-NLS-1$
	}

	/**
	 * Sets how often this wildcard repeats.
	 * 
	 * @param repeats 
	 */
	public void setRepeats(int repeats){
		// Overwrites the repeats value held in Particle.
		this.repeats = repeats;
	}
	
	/**
	 * Returns a copy of this particle that has no parent.
	 */
	public Particle duplicate() 
	{
		Wildcard duplicate = null;
		try
		{
			duplicate = (Wildcard)clone();			
			// Only the parent link is cleared, so the copy can be placed under another parent.
			duplicate.parent = null;
		}
		catch ( CloneNotSupportedException cne )
		{
			// Uses cne.toString(), which adds the exception class name to the bundle text.
			final RuntimeException re = new RuntimeException( DLIErrorMessages .getIMSBundle().getString( "DUPLICATE_PARTICLE_ERROR" ) + cne.toString() );
			
			if ( logger.isLoggable( Level.FINER ) )
			    logger.throwing( this.getClass().getName(), "duplicate()", re ); //$NON-NLS-1$

            //take stack trace
            StackTraceElement[] s = cne.getStackTrace();
			re.setStackTrace( s );

			throw re;
		}

		

		return duplicate;
	}

}
