/*
 * Call result interface that adds a single getter returning a message as a String.
 */
package com.ibm.ims.dli;

public interface GMSGCallResult extends DLICallResult {
    public String getMessage();
}
