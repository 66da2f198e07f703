/*
 * Holds an HSAM or SHSAM segment's maxBytes and freq as two attributes of one element.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamSegType", namespace = "http://www.ibm.com/ims/DBD")
public class HsamAndShsamSegType {
    /**
     * A primitive int, so it reads 0 until set. freq is a BigDecimal that keeps its decimal digits
     * exact and may stay null.
     */
    @XmlAttribute
    private int maxBytes;
	@XmlAttribute
	private BigDecimal freq;

	public void setMaxBytes(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	public int getMaxBytes() {
		return maxBytes;
	}

	public HsamAndShsamSegType makeHsamAndShsamSegType() {
		return null;
	}

	public void setFreq(BigDecimal freq) {
		this.freq = freq;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public HsamAndShsamSegType make123HsamAndShsamSegType() {
		return null;
	}
}
