/*
 * Describes a logical segment for JAXB. concatenatedSegmentSource and then segmentSource are child
 * elements, and freq is an attribute. Each source has its own field and accessors, independent of
 * the other, and the accessors copy references only.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "concatenatedSegmentSource", "segmentSource" })
public class LogicalSegType {
    // This element is emitted before segmentSource per propOrder, whatever order the fields are
    // set in.
    private ConcatenatedSegmentSourceType concatenatedSegmentSource;
    private SegmentSourceType segmentSource;
    // An exact decimal, and a null value omits the attribute.
    @XmlAttribute
    private BigDecimal freq;
     
    public SegmentSourceType getSegmentSource() {
        return segmentSource;
    }

	public void setSegmentSource(SegmentSourceType segmentSource) {
		this.segmentSource = segmentSource;
	}

	public LogicalSegType makeLogicalSegType() {
		return null;
	}

	public void setFreq(BigDecimal freq) {
		this.freq = freq;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public ConcatenatedSegmentSourceType getConcatenatedSegmentSource() {
		return concatenatedSegmentSource;
	}

	public void setConcatenatedSegmentSource(ConcatenatedSegmentSourceType concatenatedSegmentSource) {
		this.concatenatedSegmentSource = concatenatedSegmentSource;
	}

	public LogicalSegType make123LogicalSegType() {
		return null;
	}

}
