// Stand-in for com.ibm.ejs.container.EJSDeployedSupport (application server EJB container): the state of one
// call through a generated wrapper, from preInvoke to postInvoke.
package com.ibm.ejs.container;

public class EJSDeployedSupport {

    Throwable uncheckedException;
    Exception checkedException;
    /** Set when preInvoke put the bean's transaction on the thread; postInvoke then puts back suspended. */
    boolean resumed;
    UserTransactionImpl suspended;

    /** A declared exception of the bean method, passed to the caller as it is. */
    public void setCheckedException(Exception ex) {
        checkedException = ex;
    }

    /** Any other failure; postInvoke hands it to the caller. */
    public void setUncheckedException(Throwable ex) {
        uncheckedException = ex;
    }
}
