package com.ibm.ims.db;

import java.io.Serializable;

/**
 * DLISegmentInfo is an object in a DLISegment path list.
 */
public final class DLISegmentInfo implements Serializable {
 
	/**
	 * The DLISegment.
	 */
    DLISegment segment = null;
    
    /**
     * The index of the parent of the DLISegment.
     */
    int parentIndex = -1;
    
    /**
     * The path length, -1 until set.
     */
    int pathLength = -1;
    
    /**
     * Creates the DLISegmentInfo.
     * @param segment The segment.
     * @param parentInt The parent's index.
     */
    public DLISegmentInfo(DLISegment segment, int parentInt) {
        // The constructor sets only the segment and parent index; pathLength stays -1.
        this.segment = segment;
        this.parentIndex = parentInt;
    }
}
