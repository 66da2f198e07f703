// Stand-in for com.ibm.ws.spi.txhelper.TransactionHelper (application server transaction service SPI):
// tells whether the calling thread runs inside a transaction.
package com.ibm.ws.spi.txhelper;

public interface TransactionHelper {

    /** The id of the transaction on the calling thread, 0 when there is none. */
    long getLocalId();
}
