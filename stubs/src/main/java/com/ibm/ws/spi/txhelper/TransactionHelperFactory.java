// Stand-in for com.ibm.ws.spi.txhelper.TransactionHelperFactory (application server transaction service SPI):
// reads the transaction that the stand-in EJB container (com.ibm.ejs.container) has put on the calling thread.
package com.ibm.ws.spi.txhelper;

import com.ibm.ejs.container.UserTransactionImpl;

public class TransactionHelperFactory {

    public static TransactionHelper getTransactionHelper() {
        return UserTransactionImpl::currentLocalId;
    }
}
