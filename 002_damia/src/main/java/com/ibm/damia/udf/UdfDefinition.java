package com.ibm.damia.udf;

/**
 * Stand-in for the mashup engine's description of a user defined function.
 */
public interface UdfDefinition {
	String getUdfId();
	String getUdfType();
	String getUdfName();
	String getDescription();
	String getHelpFileName();
	UdfInputParam[] getInputParameters();
	boolean isVarArgFn();
	boolean isMultiItemSequenceInputFn();
}
