/*
 * Call result interface that adds one getter returning a response segment as a String.
 */
package com.ibm.ims.dli;

public interface GCMDCallResult extends DLICallResult {
    public String getResponseSegment();
}
