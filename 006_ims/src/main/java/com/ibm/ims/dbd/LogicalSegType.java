package com.ibm.ims.dbd;

import java.math.BigDecimal;

/**
 * segmentSource and concatenatedSegmentSource are separate fields, and nothing in this class keeps
 * only one of them set.
 */
public class LogicalSegType {
    private ConcatenatedSegmentSourceType concatenatedSegmentSource;
    private SegmentSourceType segmentSource;
    private BigDecimal freq;
     
    public SegmentSourceType getSegmentSource() {
		return null;
	}

	public void setSegmentSource(SegmentSourceType segmentSource) {
	}

	public LogicalSegType makeLogicalSegType() {
		return null;
	}

	public void setFreq(BigDecimal freq) {
	}

	public BigDecimal getFreq() {
		return null;
	}

	public ConcatenatedSegmentSourceType getConcatenatedSegmentSource() {
		return null;
	}

	public void setConcatenatedSegmentSource(ConcatenatedSegmentSourceType concatenatedSegmentSource) {
	}

	public LogicalSegType make123LogicalSegType() {
		return null;
	}

}
