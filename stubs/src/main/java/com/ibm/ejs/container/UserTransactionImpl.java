// Stand-in for the application server's bean-managed transaction (the javax.transaction.UserTransaction that the
// EJB container hands a bean): the transaction state of one stateful bean. The stand-in container puts it on the
// thread while the bean runs a method, where com.ibm.ws.spi.txhelper.TransactionHelperFactory reads it.
package com.ibm.ejs.container;

import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class UserTransactionImpl implements UserTransaction {

    private static final AtomicLong ids = new AtomicLong();
    private static final ThreadLocal<UserTransactionImpl> current = new ThreadLocal<>();

    /** 0 while no transaction is active. */
    private long localId;
    private boolean rollbackOnly;
    private int timeout;

    /** The id of the active transaction on the calling thread, 0 when there is none. */
    public static long currentLocalId() {
        UserTransactionImpl tx = current.get();
        return tx == null ? 0 : tx.localId;
    }

    /** Puts tx on the calling thread and returns what was there before. */
    static UserTransactionImpl resume(UserTransactionImpl tx) {
        UserTransactionImpl previous = current.get();
        current.set(tx);
        return previous;
    }

    static void suspend(UserTransactionImpl previous) {
        current.set(previous);
    }

    public void begin() throws NotSupportedException {
        if (localId != 0)
            throw new NotSupportedException("a transaction is already active");
        localId = ids.incrementAndGet();
        rollbackOnly = false;
    }

    public void commit() throws RollbackException {
        checkActive();
        boolean rolledBack = rollbackOnly;
        localId = 0;
        if (rolledBack)
            throw new RollbackException("the transaction was marked for rollback");
    }

    public void rollback() {
        checkActive();
        localId = 0;
    }

    public void setRollbackOnly() {
        checkActive();
        rollbackOnly = true;
    }

    public int getStatus() {
        if (localId == 0)
            return Status.STATUS_NO_TRANSACTION;
        return rollbackOnly ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
    }

    public void setTransactionTimeout(int seconds) {
        timeout = seconds;
    }

    private void checkActive() {
        if (localId == 0)
            throw new IllegalStateException("no transaction is active");
    }
}
