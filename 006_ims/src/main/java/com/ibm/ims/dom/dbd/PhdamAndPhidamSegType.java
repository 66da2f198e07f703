/*
 * Holds a JAXB-wrapped marker element, byte bounds and a frequency for a segment, each stored and
 * returned unchanged.
 */
package com.ibm.ims.dom.dbd;

import java.math.BigDecimal;

public class PhdamAndPhidamSegType {

	protected javax.xml.bind.JAXBElement<String> segExitNone;
	/**
	 * Its maximum must be set before it is read, since MinAndMaxBytesType.getMaxBytes unboxes.
	 */
	protected MinAndMaxBytesType bytes;
	protected BigDecimal freq;

	public javax.xml.bind.JAXBElement<String> getSegExitNone() {
		return segExitNone;
	}

	public void setSegExitNone(javax.xml.bind.JAXBElement<String> value) {
		this.segExitNone = value;
	}

	public MinAndMaxBytesType getBytes() {
		return bytes;
	}

	public void setBytes(MinAndMaxBytesType value) {
		this.bytes = value;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
