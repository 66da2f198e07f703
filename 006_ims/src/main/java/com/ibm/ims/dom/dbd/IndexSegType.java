/*
 * Holds a maximum byte size and a frequency for a segment.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class IndexSegType {

	protected Integer maxBytes;
	protected BigDecimal freq;

	/**
	 * Returns the boxed Integer, so null comes back when no size was set.
	 */
	public Integer getMaxBytes() {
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
