/*
 * Holds a maximum byte size and a frequency.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class PsindexSegType {

	protected Integer maxBytes;
	protected BigDecimal freq;

	/**
	 * Returns an int by unboxing, so setMaxBytes must run before this is called.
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
