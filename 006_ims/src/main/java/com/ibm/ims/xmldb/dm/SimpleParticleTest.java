package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tests whether a particle is allowed in a content model, based on the kind of particle.
 *
 */
public class SimpleParticleTest implements ParticleTest {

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
	private static Logger logger = Logger.getLogger(SimpleParticleTest.class.getName());

	/**
	 * One flag per kind of Particle, telling whether that kind is allowed by {@link #allows(Particle)}.
	 */
	private boolean document, modelGroup,element,attribute,simpleDataType,comment,pi;

	/**
	 * comment and pi are stored, but allows() has no case that reads them.
	 */
	private SimpleParticleTest(boolean document, boolean modelGroup,
							   boolean element, boolean attribute, boolean simpleDataType, boolean comment, boolean pi) {
		this.document = document;
		this.modelGroup = modelGroup;
		this.element = element;
		this.attribute = attribute;
		this.simpleDataType = simpleDataType;
		this.comment = comment;
		this.pi = pi;
	}
	
	/**
	 * Produces a particleTest that allows only attributes if attribute is true,
	 * otherwise model groups, elements and simple data types
	 */
	public SimpleParticleTest(boolean attribute){
		// attribute=true sets only the attribute flag. attribute=false sets modelGroup, element
		// and simpleDataType. document is false either way.
		this(false, !attribute, !attribute, attribute, !attribute, false, false);
	}

	/**
	 * Returns true if this particle should be allowed in its ContentModel or not.
	 * Throws a RuntimeException for an unknown particle type.
	 */
	public boolean allows(Particle particle) {
		boolean result = false;
		assert particle != null;
		
		// The case codes must match each particle class's getParticleType(): 332 document, 333
		// element, 334 attribute, 335 model group, 336 simple data type. Any other code, such as
		// Wildcard's 337, reaches default and throws.
		switch (particle.getParticleType()){
			case Particle.PARTICLE_DOCUMENT : 
				result = document; 
				break;
			case Particle.PARTICLE_ATTRIBUTE :  
				result = attribute; 
				break;
			case Particle.PARTICLE_ELEMENT : 
				result = element;
				break;
			case Particle.PARTICLE_MODELGROUP : 
				result = modelGroup;
				break;
			case Particle.PARTICLE_SIMPLEDATATYPE : 
				result = simpleDataType;
				break;
			default:
				// The unknown type code goes into the bundle message.
				Object[] msgInserts = {particle.getParticleType()};
				final RuntimeException re = new RuntimeException( DLIErrorMessages.getIMSBundle().getString( "UNKNOWN_PARTICLE_TYPE", msgInserts ) );
				
				if ( logger.isLoggable( Level.FINER ) )
				    logger.throwing( this.getClass().getName(), "allows(Particle particle)", re ); //$NON-NLS-1$
				
				throw re;
		}
		return result;
	}
}
