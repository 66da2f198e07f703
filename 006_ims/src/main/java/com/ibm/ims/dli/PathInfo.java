/*
 * Pairs an I/O area byte array with its AIB in public fields.
 */
package com.ibm.ims.dli;

public class PathInfo {

	public byte[] ioarea;
	public AIB aib;

	public PathInfo(byte[] ioarea, AIB aib) {
		super();
		this.ioarea = ioarea;
		this.aib = aib;
	}

}
