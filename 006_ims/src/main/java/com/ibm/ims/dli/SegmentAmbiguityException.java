/*
 * A DLIException subtype whose only constructor takes a message string.
 */
package com.ibm.ims.dli;

public class SegmentAmbiguityException extends DLIException {

	private static final long serialVersionUID = -7496869274211837493L;

	public SegmentAmbiguityException(String msg){
		super(msg);
	}
}
