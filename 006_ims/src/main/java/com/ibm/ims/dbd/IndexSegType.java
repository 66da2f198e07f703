package com.ibm.ims.dbd;

import java.math.BigDecimal;

/**
 * maxBytes is a primitive defaulting to 0; rules and freq are references that start null.
 */
public class IndexSegType {
    private RulesType rules;
    private int maxBytes;
    private BigDecimal freq;

	public RulesType getRules() {
		return null;
	}

	public void setMaxBytes(int maxBytes) {
	}

	public int getMaxBytes() {
		return 0;
	}

	public IndexSegType makeIndexSegType() {
		return null;
	}

	public void setRules(RulesType rules) {
	}

	public void setFreq(BigDecimal freq) {
	}

	public BigDecimal getFreq() {
		return null;
	}

	public IndexSegType make123IndexSegType() {
		return null;
	}
}
