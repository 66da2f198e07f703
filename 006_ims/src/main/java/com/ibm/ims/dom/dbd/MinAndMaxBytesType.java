/*
 * Pairs a maximum and a minimum byte count.
 */
package com.ibm.ims.dom.dbd;

public class MinAndMaxBytesType {

	protected Integer maxBytes;
	protected Integer minBytes;

	/**
	 * Unboxes, so maxBytes must be set first; getMinBytes instead returns null when unset.
	 */
	public int getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	public Integer getMinBytes() {
		return minBytes;
	}

	public void setMinBytes(Integer value) {
		this.minBytes = value;
	}

}
