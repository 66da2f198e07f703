/*
 * Extends PathImpl with a per-field-name null flag, kept in a map that is created on first use.
 * clone copies the map so that paths do not share it.
 */
package com.ibm.ims.dli;

import java.util.HashMap;

public class AggregatePathImpl extends PathImpl {

	private HashMap<String, Boolean> nullIndicators;

	/**
	 * super.clone gives a shallow copy, so without this step both paths would write into one map.
	 * The Boolean values are immutable and can be shared.
	 */
	public Object clone() {
		AggregatePathImpl result = (AggregatePathImpl) super.clone();
		if (nullIndicators != null) {
			result.nullIndicators = new HashMap<String, Boolean>(nullIndicators);
		}
		return result;
	}

	/**
	 * Returns null, not false, when the field was never flagged or no map exists yet, so callers
	 * see three outcomes: true, false or null.
	 */
	public Boolean isFieldNull(String fieldName) {
		Boolean result = null;
		if (nullIndicators != null) {
			result = nullIndicators.get(fieldName);
		}
		return result;
	}

	public void setFieldNullIndicator(String fieldName, Boolean fieldNull) {
		if (nullIndicators == null) {
			nullIndicators = new HashMap<String, Boolean>();
		}
		nullIndicators.put(fieldName, fieldNull);
	}

	public AggregatePathImpl() {
		super(null, 0);
	}

	public AggregatePathImpl make123AggregatePathImpl() {
		AggregatePathImpl result = null;
		return result;
	}

	public AggregatePathImpl makeAggregatePathImpl() {
		AggregatePathImpl result = null;
		return result;
	}
}
