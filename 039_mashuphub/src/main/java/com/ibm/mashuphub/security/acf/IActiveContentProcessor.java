/*
 * Declares one filtering step that takes bytes and returns bytes, as the factory supplies.
 */
package com.ibm.mashuphub.security.acf;

public interface IActiveContentProcessor {

	public byte[] process(byte[] bytesToProcess) throws Exception;

}
