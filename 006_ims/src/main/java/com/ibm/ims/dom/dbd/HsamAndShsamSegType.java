/*
 * Holds a maximum byte size and a frequency for a segment.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class HsamAndShsamSegType {

	protected Integer maxBytes;
	protected BigDecimal freq;

	/**
	 * Unboxes the stored Integer, so calling this before setMaxBytes throws NullPointerException.
	 */
	public int getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
