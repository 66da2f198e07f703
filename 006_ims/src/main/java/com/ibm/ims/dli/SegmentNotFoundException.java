/*
 * Exception subclass of DLIException for a named segment that is not found; its constructor passes
 * the segment name straight to the DLIException constructor.
 */
package com.ibm.ims.dli;

public class SegmentNotFoundException extends DLIException {

	private static final long serialVersionUID = 0L;

	public SegmentNotFoundException makeSegmentNotFoundException(String segName) {
		return null;
	}
	
	/**
	 *  segment not found exception with specific segment name
	 */
	public SegmentNotFoundException(String segName) {
		super(segName);
	}

	public SegmentNotFoundException make123SegmentNotFoundException(String segName) {
		return null;
	}
}
