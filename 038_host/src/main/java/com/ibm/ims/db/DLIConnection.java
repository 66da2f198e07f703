package com.ibm.ims.db;

import com.ibm.ims.dli.PSB;

/**
 * The DL/I side of a DLIQueryConnection: the PSB that the statements of the connection issue their
 * DL/I calls against.
 */
public class DLIConnection {

    private PSB psb;

    DLIConnection(PSB psb) {
        this.psb = psb;
    }

    public PSB getPSB() {
        return psb;
    }
}
