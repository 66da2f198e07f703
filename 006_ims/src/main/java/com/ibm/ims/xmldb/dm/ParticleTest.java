package com.ibm.ims.xmldb.dm;

/**
 * Test Interface for Traversal methods
 */

public interface ParticleTest {
	/**
	 * 
	 * @param particle
	 * @return true - the particle is allowed
	 * @return false - the particle is not allowed
	 */
	public boolean allows(Particle particle);
}
