package com.ibm.ims.dli;

/**
 * Extends the DLICallResult class to provide results for a STAT
 * call.
 */
public interface STATCallResult extends DLICallResult {

    /**
     * Returns the statistics received from IMS after executing a STAT call.
     * 
     * @return a String containing the statistics information from a STAT call
     */
    String getStatistics();
    
}
