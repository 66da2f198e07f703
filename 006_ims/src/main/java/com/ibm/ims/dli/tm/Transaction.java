package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.DLIException;

/**
 * Controls the current unit of work: commit and rollback end it, checkpoint saves state while it
 * runs, and restart gets back the state a checkpoint saved. Failures come back as DLIException,
 * except where the method notes say UnsupportedOperationException, which is unchecked and so does
 * not appear in the throws clauses. abend, getAIB and getSaveArea declare no checked exception, so
 * callers need no handler for them. The message bundle holds text for a checkpoint that is too
 * large, for a save area index outside 1 to its maximum, and for a checkpoint attempted before any
 * Extended Restart (XRST) call.
 */
public interface Transaction {

        /**
         * Finalizes the current unit of work.  All database changes made since last
         * synchronization point become permanent.  Commit may only be issued
         * when running in a synchronous message driven region.
         * <br><br>
         * Use of commit is not supported from Local Option and from XA.  In the
         * former case, applications should use JDBC commit; in the latter case the
         * commit and rollback are controlled by the XA transaction manager.  In either
         * case calling this method will result in a java.lang.UnsupportedOperationException.
         *
         * @throws DLIException - warning or error status is returned by
         * the IMS Connect as a result of the inquiry
         */
        void commit() throws DLIException;

        /**
         * Rolls back the current unit of work.  All database changes made since last
         * synchronization point are backed out.
         * <br><br>
         * Note: The preferred approach in recovery scenarios (e.g. when GSAM or TP
         * are in use) is to abend the application and allow the Backout process to
         * take place.  The rollback method should not be used in generic recovery
         * scenarios and should not be used if other Enterprise Beans participate
         * in the transaction.
         * <br><br>
         * Use of rollback is not supported from Local Option and from XA.  In the
         * former case, applications should use JDBC rollback; in the latter case the
         * commit and rollback are controlled by the XA transaction manager.  In either
         * case calling this method will result in a java.lang.UnsupportedOperationException.
        *
         * @throws DLIException - warning or error status is returned by
         * the IMS Connect as a result of the inquiry
         */
        void rollback() throws DLIException;

        /**
         * Saves the checkpoint.  This allows checkpoint information to be saved as
         * message is removed from the input queue.  Maximum size for checkpoint is
         * 32 kilobytes.
         * <br><br>
         * Use of checkpoint is not supported from Local Option and from XA.
         *
         * @throws DLIException - warning or error status is returned by
         * the IMS Connect as a result of the inquiry
         */
        void checkpoint() throws DLIException;

        /**
         * Saves the checkpoint to the specified save area.
         * The SaveArea provided may specify an alternate PCB and transaction identifier
         * (see SaveArea for information about the style of save area required).
         * The saved area(s) should exactly match what has been defined for the PSB associated
         * with the transaction.  However, if extended restart (after an abend) will be used
         * for the restart, then save area(s) contents must match the area(s) used on the
         * initial transaction (this is true even when the variable save area is used rather
         * than the static save area).  If checkpoint information is saved to a variable
         * alternate PCB, automatic restart will use the checkpointed values.
         * Maximum size for checkpoint is 32 kilobytes.
         * <br><br>
         * Use of checkpoint is not supported from Local Option and from XA.
         *
         * @throws DLIException - warning or error status is returned by
         * the IMS Connect as a result of the inquiry
         */
        void checkpoint(SaveArea map) throws DLIException;

    /**
     * This method requests the saved checkpoint data previously saved
     * using one of the checkpoint methods.  The restart method should be used
     * at the beginning of an EJB whenever any conditional logic is based upon
     * calls which make modifications to the database and / or the message queue.
     * This includes deletion of messages with a getUnique method (when the
     * delete is made explicit by specifying non-blank option code) and
     * database deletion if labeled data sets are in use.
     * <br><br>
     * Use of restart is not supported from Local Option and from XA.  Restart
     * should not be used if other Enterprise Beans participate in the transaction.
     *
     * @throws DLIException - warning or error status is returned by
     * the IMS Connect as a result of the inquiry
     */
    SaveArea restart() throws DLIException;

    /**
     * This method returns associated with this transaction AIB.
     *
     * @return - AIB used in Transaction
     */
    AIB getAIB();

    /**
     * This method returns SaveArea associated with this transaction.
     *
     * @return - SaveArea used in Transaction
     */
    SaveArea getSaveArea();

    /**
     * Abnormally ends the transaction.
     */
    void abend();

}
