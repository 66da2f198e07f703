package com.ibm.ims.dbd;

/**
 * Two references of the same SegmentSourceType, one for the logical child and one for the target
 * parent, so both can be handled by the same code.
 */
public class ConcatenatedSegmentSourceType {

    private SegmentSourceType logicalChildSource;

    private SegmentSourceType targetParentSource;

    public SegmentSourceType getLogicalChildSource() {
        return null;
    }

    public void setLogicalChildSource(SegmentSourceType value) {
    }

    public SegmentSourceType getTargetParentSource() {
        return null;
    }

    public void setTargetParentSource(SegmentSourceType value) {
    }

    public ConcatenatedSegmentSourceType make123ConcatenatedSegmentSourceType() {
        return null;
    }

    public ConcatenatedSegmentSourceType makeConcatenatedSegmentSourceType() {
        return null;
    }

}
