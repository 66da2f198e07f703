/*
 * Holds one maximum byte size as a primitive, so it reads zero until it is set.
 */
package com.ibm.ims.dom.dbd;

public class MsdbSegType {

	protected int maxBytes;

	public int getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(int value) {
		this.maxBytes = value;
	}

}
