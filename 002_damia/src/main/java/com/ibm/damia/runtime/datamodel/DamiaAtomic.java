package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;

/**
 * Stand-in for the mashup engine's atomic value (the engine is not served by any registry). Its
 * string form is toString().
 */
public abstract class DamiaAtomic implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public abstract DamiaDataTypes getDataType();
}
