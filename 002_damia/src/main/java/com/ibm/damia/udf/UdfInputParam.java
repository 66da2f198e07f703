package com.ibm.damia.udf;

/**
 * Stand-in for the mashup engine's description of one input of a user defined function.
 */
public interface UdfInputParam {
	String getName();
	String getDataType();
	String getDefaultValue();
	boolean isRequired();
}
