package com.ibm.ims.dli;

/**
 * Result of the FLD call.
 */
public interface FLDCallResult extends DLICallResult {
    /**
     * The Status Code resulting from the current {@link FLDCallResult} request.
     */
    public FLD_STATUSCODE getStatusCode();

    /**
     * Status codes of the FLD call.
     */
    public enum FLD_STATUSCODE {
        /**
         * Declaration order fixes each constant's ordinal(), so add new codes only at the end.
         */
        b,
        A,
        B,
        C,
        D,
        E,
        F,
        G,
        H
    }
}
