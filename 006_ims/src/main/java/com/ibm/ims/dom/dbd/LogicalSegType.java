/*
 * Holds a single segment source, a ConcatenatedSegmentSourceType that pairs two sources, and a
 * frequency. Both source fields can be set at once, because neither setter clears the other.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class LogicalSegType {

	/**
	 * Reaches the logical child and target parent sources through one extra object.
	 */
	protected ConcatenatedSegmentSourceType concatenatedSegmentSource;
	protected SegmentSourceType segmentSource;
	protected BigDecimal freq;

	public ConcatenatedSegmentSourceType getConcatenatedSegmentSource() {
		return concatenatedSegmentSource;
	}

	public void setConcatenatedSegmentSource(ConcatenatedSegmentSourceType value) {
		this.concatenatedSegmentSource = value;
	}

	public SegmentSourceType getSegmentSource() {
		return segmentSource;
	}

	public void setSegmentSource(SegmentSourceType value) {
		this.segmentSource = value;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
