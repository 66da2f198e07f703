package com.ibm.ims.transaction.messages.walkers;

/**
 * Base class for implementation specific options used for JSON conversion for byte arrays.
 */
public class JSONConversionOptions {

    /**
     * Holds no settings itself; subclasses such as ByteArrayToJSONOptions add their own.
     */
    public JSONConversionOptions() {
    }
}
