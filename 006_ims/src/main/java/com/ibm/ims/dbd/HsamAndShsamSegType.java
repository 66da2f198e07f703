package com.ibm.ims.dbd;

import java.math.BigDecimal;

/**
 * maxBytes is a primitive int defaulting to 0, while freq is a BigDecimal starting at null;
 * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal.
 */
public class HsamAndShsamSegType {
    private int maxBytes;
	private BigDecimal freq;

	public void setMaxBytes(int maxBytes) {
	}

	public int getMaxBytes() {
		return 0;
	}

	public HsamAndShsamSegType makeHsamAndShsamSegType() {
		return null;
	}

	public void setFreq(BigDecimal freq) {
	}

	public BigDecimal getFreq() {
		return null;
	}

	public HsamAndShsamSegType make123HsamAndShsamSegType() {
		return null;
	}
}
