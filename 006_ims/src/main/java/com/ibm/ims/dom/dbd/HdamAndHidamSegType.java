/*
 * Holds settings for a segment: byte bounds, a segment source, a JAXB-wrapped marker element, a
 * label and a frequency. Each member only stores and returns its value, and no field depends on
 * another.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class HdamAndHidamSegType {

	protected MinAndMaxBytesType bytes;
	protected SegmentSourceType segmentSource;
	/**
	 * Null when unset; otherwise the wrapper carries the element name along with its text.
	 */
	protected javax.xml.bind.JAXBElement<String> segExitNone;
	protected String label;
	/**
	 * BigDecimal keeps the frequency exact, so a value like 0.1 is not rounded the way a double
	 * would be.
	 */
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
