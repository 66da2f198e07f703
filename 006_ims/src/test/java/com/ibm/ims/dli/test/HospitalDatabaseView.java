/*
 * Describes the hospital database as a DLIDatabaseView: each segment gets an array of field
 * descriptions, each array is wrapped in a DLISegment, and the three segments are chained into one
 * PCB list whose order and parent indexes form the HOSPITAL, WARD, PATIENT hierarchy.
 */
package com.ibm.ims.dli.test;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.db.DLISegmentInfo;

/**
 * Test metadata: PSB HOSPSB, one PCB (reference PCB01, PCB name in the PSB PCB01) over an HDAM
 * database: HOSPITAL (key HOSPCODE) -> WARD (key WARDNO) -> PATIENT (key PATNUM).
 * Metadata URL: class://com.ibm.ims.dli.test.HospitalDatabaseView
 */
public class HospitalDatabaseView extends DLIDatabaseView {

    /**
     * Start positions are 1-based and follow on from each other, so HOSPCODE covers bytes 1 to 12
     * and HOSPNAME bytes 13 to 29.
     */
    static DLITypeInfo[] HOSPITALArray = {
        new DLITypeInfo("HOSPCODE", DLITypeInfo.CHAR, 1, 12, "HOSPCODE", DLITypeInfo.UNIQUE_KEY),
        new DLITypeInfo("HOSPNAME", DLITypeInfo.CHAR, 13, 17, "HOSPNAME"),
    };
    static DLISegment HOSPITALSegment = new DLISegment("HOSPITAL", "HOSPITAL", HOSPITALArray, 30, DBType.HDAM, false);

    /**
     * The WARD fields take 2 + 20 + 2 = 24 bytes, the length given to the WARD segment.
     */
    static DLITypeInfo[] WARDArray = {
        new DLITypeInfo("WARDNO", DLITypeInfo.CHAR, 1, 2, "WARDNO", DLITypeInfo.UNIQUE_KEY),
        new DLITypeInfo("WARDNAME", DLITypeInfo.CHAR, 3, 20, "WARDNAME"),
        new DLITypeInfo("NUMBEDS", DLITypeInfo.SMALLINT, 23, 2, "NUMBEDS"),
    };
    static DLISegment WARDSegment = new DLISegment("WARD", "WARD", WARDArray, 24, DBType.HDAM, false);

    /**
     * The PATIENT fields take 4 + 20 + 4 = 28 bytes, the length given to the PATIENT segment.
     */
    static DLITypeInfo[] PATIENTArray = {
        new DLITypeInfo("PATNUM", DLITypeInfo.CHAR, 1, 4, "PATNUM", DLITypeInfo.UNIQUE_KEY),
        new DLITypeInfo("PATNAME", DLITypeInfo.CHAR, 5, 20, "PATNAME"),
        new DLITypeInfo("AGE", DLITypeInfo.INTEGER, 25, 4, "AGE"),
    };
    static DLISegment PATIENTSegment = new DLISegment("PATIENT", "PATIENT", PATIENTArray, 28, DBType.HDAM, false);

    /**
     * The second argument of each entry is the array index of the parent: WARD points to HOSPITAL
     * at 0 and PATIENT points to WARD at 1.
     */
    static DLISegmentInfo[] PCB01Array = {
        new DLISegmentInfo(HOSPITALSegment, DLIDatabaseView.ROOT),
        new DLISegmentInfo(WARDSegment, 0),
        new DLISegmentInfo(PATIENTSegment, 1),
    };

    public HospitalDatabaseView() {
        super("PCB01", "HOSPSB", "PCB01", "2.0.4", PCB01Array, "A", DBType.HDAM, false);
    }
}
