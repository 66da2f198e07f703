/*
 * Pairs a PCB name with the array of segment entries that belong to it.
 */
package com.ibm.ims.db;

class SegmentList {
    String dbPCBNameInPSB;
    
    DLISegmentInfo[] arraySegments;   
    
    SegmentList(String dbPCBNameInPSB, DLISegmentInfo[] arraySegments) {
        this.dbPCBNameInPSB = dbPCBNameInPSB;
        this.arraySegments = arraySegments;
    }
}
