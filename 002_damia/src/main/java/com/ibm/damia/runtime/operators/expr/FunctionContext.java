package com.ibm.damia.runtime.operators.expr;

import com.ibm.damia.runtime.ExecutionContext;

/**
 * Stand-in for the mashup engine's function context: the run a function is called in.
 */
public class FunctionContext {
	public ExecutionContext exeContext;

	public FunctionContext(ExecutionContext exeContext) {
		this.exeContext = exeContext;
	}
}
