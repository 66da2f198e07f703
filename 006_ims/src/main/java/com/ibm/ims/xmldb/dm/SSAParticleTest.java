package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.dm.SegmentCursor;

import javax.xml.namespace.QName;

/**
 * Offers per-node-kind checks and a position check; it does not implement ParticleTest.
 */
public class SSAParticleTest  {

    /**
     * The particle this test is looking for.
     */
    public Particle desiredPosition;
    
    /**
     * The segment that owns the desired position.
     */
    public DatabaseSegment desiredSegment;
    
    /**
     * The segment that must be traversed to position the segmentCursor
     * at the desired position.
     */
    public DatabaseSegment neededSegment;
    
    /**
     * The SSAList that contains this SSA.
     */
    public SSAList ssaList;
    
    /**
     * The segmentCursor of the particleCursor.
     */
    protected SegmentCursor segmentCursor;
    
    /**
     * Documents, processing instructions and comments are never accepted, whatever the desired
     * position.
     */
    public boolean allowsDocument() {
    	return false;
    }
    
    public boolean allowsElement(QName qName) {
    	// desiredPosition must be set before any allows or test call; it is dereferenced without a
    	// null check.
    	if (desiredPosition.getParticleType() == Particle.PARTICLE_ELEMENT // element
    			&& desiredPosition.getQName().equals(qName)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean allowsAttribute(QName qName) {
    	if (desiredPosition.getParticleType() == Particle.PARTICLE_ATTRIBUTE // attribute
    			&& desiredPosition.getQName().equals(qName)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean allowsText() {
    	if (desiredPosition.getParticleType() == Particle.PARTICLE_SIMPLEDATATYPE) { // simple data type
    		return true;
    	}
    	return false;
    } 
    
    public boolean allowsProcessingInstruction(String target) {
    	return false;
    }
    
    public boolean allowsComment() {
    	return false;
    }
    
	public boolean test(ParticleCursor particleCursor) {
		// Matches by identity, so only the same Particle instance passes, not an equal one.
		if (particleCursor.getCurrentParticle() == desiredPosition)
			return true;
		else
			return false;
	}
}
