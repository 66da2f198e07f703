package com.ibm.ims.dli;

/**
 * The callback carries no arguments, so listeners receive no event details.
 */
public interface DisconnectEventListener {
    /**
     * Invoked when a disconnect event occurs.
     */
    public void disconnectEventOccurred();
}
