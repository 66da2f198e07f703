/*
 * Describes an index segment for JAXB as a rules child element plus maxBytes and freq attributes.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "rules" })
public class IndexSegType {
    private RulesType rules;
    // A primitive int, so it reads 0 until set and is never null, unlike the boxed fields.
    @XmlAttribute
    private int maxBytes;
    // BigDecimal keeps freq exact, so 0.25 stays 0.25 rather than a nearby double.
    @XmlAttribute
    private BigDecimal freq;

	public RulesType getRules() {
		return rules;
	}

	public void setMaxBytes(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	public int getMaxBytes() {
		return maxBytes;
	}

	public IndexSegType makeIndexSegType() {
		return null;
	}

	public void setRules(RulesType rules) {
		this.rules = rules;
	}

	public void setFreq(BigDecimal freq) {
		this.freq = freq;
	}

	public BigDecimal getFreq() {
		return freq;
	}

	public IndexSegType make123IndexSegType() {
		return null;
	}
}
