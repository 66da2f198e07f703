package com.ibm.ims.dli;

/**
 * Result type of a command call. It exposes the response segment as a String.
 */
public interface CMDCallResult extends DLICallResult {
    public String getResponseSegment();
}
