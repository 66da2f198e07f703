/*
 * Pairs two segment sources, one for the logical child side and one for the target parent side, as
 * plain references set and read independently; nothing links them or checks them against each
 * other.
 */
package com.ibm.ims.dom.dbd;

public class ConcatenatedSegmentSourceType {

	protected SegmentSourceType logicalChildSource;
	protected SegmentSourceType targetParentSource;

	public SegmentSourceType getLogicalChildSource() {
		return logicalChildSource;
	}

	public void setLogicalChildSource(SegmentSourceType value) {
		this.logicalChildSource = value;
	}

	public SegmentSourceType getTargetParentSource() {
		return targetParentSource;
	}

	public void setTargetParentSource(SegmentSourceType value) {
		this.targetParentSource = value;
	}

}
