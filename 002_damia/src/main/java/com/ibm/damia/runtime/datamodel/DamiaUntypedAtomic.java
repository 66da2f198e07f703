package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;

/**
 * Stand-in: a value read from a document, not yet given a type.
 */
public class DamiaUntypedAtomic extends DamiaAtomic {
	private static final long serialVersionUID = 1L;
	private String value;

	public DamiaUntypedAtomic(String value) {
		this.value = value;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_UNKNOWN_TYPE;
	}

	public String toString() {
		return value;
	}
}
