package com.ibm.damia;

/**
 * Stand-in for the mashup engine's constants (the engine is not served by any registry): the data
 * types of sequence items.
 */
public class DamiaConstants {
	public enum DamiaDataTypes {
		DAMIA_INTEGER_TYPE, DAMIA_DECIMAL_TYPE, DAMIA_FLOAT_TYPE, DAMIA_DOUBLE_TYPE, DAMIA_BOOLEAN_TYPE,
		DAMIA_STRING_TYPE, DAMIA_DATE_TYPE, DAMIA_UNKNOWN_TYPE, DAMIA_NODE_TYPE
	}
}
