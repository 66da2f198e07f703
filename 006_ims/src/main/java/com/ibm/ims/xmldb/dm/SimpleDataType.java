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
 * A simple data type represents a leaf node in the document tree. It is mapped to a field
 * of its owning segment.
 * 
 *  Only XML Schema string types are supported.
 * 
 */
public class SimpleDataType extends Particle implements Cloneable{

	/**
	 * Comments reach SimpleDataType through this constant. The string only appears inside this
	 * class.
	 */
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
	private static Logger logger = Logger.getLogger(SimpleDataType.class.getName());

	/** Whitespace facet values */
	
public static final int	 	FACET_WHITESPACE_PRESERVE = 0x0191,
    							FACET_WHITESPACE_REPLACE = 0x0192,
    							FACET_WHITESPACE_COLLAPSE = 0x0193;

	/** The simple type for this node (1 is a string) */
	protected int type;
	
	/** the facet #FACET_WHITESPACE_PRESERVE, #FACET_WHITESPACE_REPLACE, or #FACET_WHITESPACE_COLLAPSE */	
	protected int facet_whitespace;

	/**
	 * Creates a new simple data type with the given arguments
	 * 
	 * @param type the simple type (1 is a string)
	 * @param owningSegment the owning segment
	 * @param fieldName the field name as defined by the datamap name in the dbdlib
	 */
	public SimpleDataType(int type, DatabaseSegment owningSegment, String fieldName) {
		super(owningSegment);
		// A simple data type always names a field. Callers must pass a non-null field name,
		// checked only when assertions are on.
		assert fieldName != null;
		this.type = type;
		this.fieldName = fieldName;
	}

    /**
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.dm.Particle#getChildParticles()
     */
	public Vector<Particle> getChildParticles() {
		// A leaf never has children. Callers get null, not an empty vector, and must check for it.
		return null;
	}
	
	/**
	 * Set the parent particle for this SimpleDataType particle
	 */
	public void setParentParticle(Particle parent){
		assert parent != null;
		super.setParentParticle(parent);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.ims.xmldb.dm.Particle#getParticleType()
	 */
	public int getParticleType() {
		// 336 is the code SimpleParticleTest.allows maps to its simpleDataType flag. Changing it
		// here without changing it there makes allows throw for this particle.
		return PARTICLE_SIMPLEDATATYPE;
	}

	/**
	 * There is no QName for a SimpleDataType
	 */
	public QName getQName() {
		return null;
	}

	/**
	 * Indicates whether the simple type node exists or not. 
	 * 
	 * <ul>
	 * <li> If the minimum occurs is not 0, the node always exists and the db is not checked.</li>
	 * <li> Otherwise the node exists when fieldIsNull() on the live segment is false.</li>
	 * </ul>
	 * 
	 * @param segCursor the segment cursor to be tested
	 * @return boolean
	 */
	public boolean exists(SegmentCursor segCursor) {
		DatabaseSegment segment = segCursor.getLiveSegment();
		// The segment is fetched before this test, so segCursor must be non-null even when
		// minOccurs is nonzero. In that case fieldIsNull is never called.
		if(this.minOccurs != 0)
			return true;
		else
			assert segment.getIOArea() != null;
			try {
				// Ask the live segment about the field
				return !segment.fieldIsNull(fieldName, this.repeatingFieldOffset);
			} catch (DLIException e) {
				// Change to a RuntimeException so that we don't have
				// to declare this checked exception
				RuntimeException runtimeException = new RuntimeException(e.getMessage());
				// Only the message and stack trace are carried over. The DLIException is not set
				// as the cause.
				runtimeException.setStackTrace(e.getStackTrace());
				throw runtimeException;
			}
	}
	
	/**
	 * Print an SimpleDataType
	 */
	public void print(int level) {
		// Two spaces per level, so level 3 gives six spaces before the label.
		String s = "";
		for(int i=0;i<level;i++){
			s += "  ";
		}
		System.out.print(s + "SimpleDataType: ");
		System.out.print("type=" + type + " ");
		System.out.print("segment=");
		if (owningSegment == null)
			System.out.print("null");
		else
			System.out.print(owningSegment.getName());
		System.out.println(" field=" + fieldName);
	}

	/**
	 * Returns a copy of this particle that has no parent.
	 */
	public Particle duplicate() 
	{
		SimpleDataType duplicate = null;
		try
		{
			duplicate = (SimpleDataType)clone();			
			// Only the parent link is reset. Every other field keeps the value clone() gave it, so
			// the copy can be attached under a different parent.
			duplicate.parent = null;
		}
		catch ( CloneNotSupportedException cne )
		{
			// Unchecked so duplicate() needs no throws clause. The text is the bundle message
			// followed directly by the cause's message.
			final RuntimeException re = new RuntimeException( DLIErrorMessages .getIMSBundle().getString( "DUPLICATE_PARTICLE_ERROR" ) + cne.getMessage() );
			
			if ( logger.isLoggable( Level.FINER ) )
			    logger.throwing( this.getClass().getName(), "examineAttributeUses(XSObjectList uses, String indent, Particle parentParticle)", re ); //$NON-NLS-1$

            //take stack trace
            final StackTraceElement[] s = cne.getStackTrace();
			re.setStackTrace( s );

			throw re;
		}
		
		return duplicate;
	}

    /**
     *  Return a string representation of the SDType. 
     */
	@Override
	public String toString()
	{
		String result;

		// Only type code 1 has a name. Every other code prints "unknown".
		if ( type == 1 )
			result = "xs:string";
		else
			result = "unknown";

		return result;
	}
}
