/*
 * Holds a segment's byte bounds, segment source, JAXB-wrapped marker element and frequency, with
 * no logic beyond storing and returning them.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class HisamAndShisamSegType {
	/**
	 * MinAndMaxBytesType.getMaxBytes unboxes its value, so the maximum must be set before it is
	 * read through this object.
	 */
	protected MinAndMaxBytesType bytes;
	protected SegmentSourceType segmentSource;
	protected javax.xml.bind.JAXBElement<String> segExitNone;
	protected BigDecimal freq;

	public MinAndMaxBytesType getBytes() {
		return bytes;
	}

	public void setBytes(MinAndMaxBytesType value) {
		this.bytes = value;
	}

	public SegmentSourceType getSegmentSource() {
		return segmentSource;
	}

	public void setSegmentSource(SegmentSourceType value) {
		this.segmentSource = value;
	}

	public javax.xml.bind.JAXBElement<String> getSegExitNone() {
		return segExitNone;
	}

	public void setSegExitNone(javax.xml.bind.JAXBElement<String> value) {
		this.segExitNone = value;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
