/*
 * Holds a path, its SSA list, a segment name and an operation code as one value; the fields are
 * set in the constructor and only read afterwards.
 */
package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;

/**
 * Pairs a segment path and its SSA list with the operation to perform on it.
 */
public class SegmentAndOperation {
	/**
	 * Operation codes to pass as `operation`; the constructor does not check the value against
	 * them.
	 */
	public static final int INSERT_SEGMENT = 4587;
	public static final int UPDATE_SEGMENT = 4588;
	public static final int DELETE_SEGMENT = 4589;

	private Path segmentPath;
	private SSAList ssaList;
	private int operation;
	private String segmentName;

	public SegmentAndOperation(Path segment, int operation, SSAList ssaList, String segmentName) {
		this.segmentPath = segment;
		this.operation = operation;
		this.ssaList = ssaList;
		this.segmentName = segmentName;
	}

	public Path getSegmentPath() {
		return segmentPath;
	}

	public SSAList getSSAList() {
		return ssaList;
	}

	public int getOperation() {
		return operation;
	}

	public String getSegmentName() {
		return segmentName;
	}

}
