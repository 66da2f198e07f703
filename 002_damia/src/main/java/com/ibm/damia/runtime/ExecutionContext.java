package com.ibm.damia.runtime;

import com.ibm.damia.udf.UdfManager;

/**
 * Stand-in for the mashup engine's execution context: what a running flow's functions can reach.
 */
public class ExecutionContext {
	private UdfManager udfManager = new UdfManager();

	public UdfManager getUdfManager() {
		return udfManager;
	}
}
