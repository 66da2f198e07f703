/*
 * Runs SQL statements over a DRDA T4 connection for the NativeSQLEngine base class, and allocates,
 * commits, rolls back and deallocates the physical database connection through the DRDAEngine. The
 * constructor takes the connection, its agent, and the agent's request and reply objects from that
 * engine. flowUpdate_ then uses the request and reply to send a statement and read back its update
 * count. getSQLState and getSQLCode read key 0 of the SQLCA map left by the last parsed reply.
 * Commit and rollback raise an SQLException unless allocate_ has first marked the connection
 * allocated.
 */
package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.db.DRDAEngine;
import com.ibm.ims.drda.t4.T4Agent;
import com.ibm.ims.drda.t4.T4Connection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class T4NativeSQLEngine extends NativeSQLEngine {

    private T4Agent t4Agent;
    private T4Connection t4Connection;
    private T4SQLCallRequest t4SQLCallRequest;
    private T4SQLCallReply	t4SQLCallReply;
    
    private static int			MIN_SECTION_NUM = 1;
    /**
     * Starts at MIN_SECTION_NUM - 1, which is 0. Nothing in this class changes it, so every
     * EXCSQLIMM carries section 0.
     */
    private int					section = MIN_SECTION_NUM - 1;
    
    public T4NativeSQLEngine(DRDAEngine drdaEngine,
            IMSConnectionSpecImpl imsConnectionSpec,
            TranStateManager tranStateManager,
            boolean isManaged) {
        this.drdaEngine = drdaEngine;
        this.imsConnectionSpec = imsConnectionSpec;
        this.tranStateManager = tranStateManager;
        aib = new  AIBImpl();
        drdaEngine.setIsManaged(isManaged);
                aib = new  AIBImpl();
        t4Connection = this.drdaEngine.getT4Connection();
        t4Agent = t4Connection.getT4Agent();
        // The casts need the agent to hold T4SQLCallRequest and T4SQLCallReply instances; any
        // other type fails here with a ClassCastException.
        t4SQLCallRequest =  (T4SQLCallRequest) t4Agent.t4ConnectionRequest_;
        t4SQLCallReply = (T4SQLCallReply) t4Agent.t4ConnectionReply_;
    }

    
    @Override
    public ResultSet flowQuery_(String query) throws SQLException, DrdaException {
        return null;
    }

    @Override
    protected int flowUpdate_(String query) throws SQLException, DrdaException {
        // Builds one chain: the EXCSQLIMM command, its SQLSTT data object, then an RDBCMM commit.
        // The chain is flowed outside a unit of work. The data object has to follow its command.
        t4Agent.beginWriteChainOutsideUOW();
        t4SQLCallRequest.buildEXCSQLIMM(this.section);
        t4SQLCallRequest.buildSQLSTTCommandData(query);
        t4SQLCallRequest.buildRDBCMM();
        t4Agent.flowOutsideUOW();
        // Throws SQLException when any parsed SQLCA has a negative SQLCODE; otherwise it stores
        // the update count that the return below reads.
        t4SQLCallReply.parsePRPSQLSTTReply();

        return t4SQLCallReply.updateCount; 

    }

    @Override
    protected void close_() throws SQLException, DrdaException {
        drdaEngine.close();
    }
    
    @Override
    protected void deallocate_() throws SQLException, DrdaException {
        if (isAllocated()) {
            try {
                drdaEngine.deallocatePhysicalDBConnection(aib);
                t4Connection.setIsAllocated(false);
                tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
            }
            catch (DrdaException e) {
                // Only for this AIB return and reason code pair are the connection and transaction
                // state reset before rethrowing. Any other failure leaves both as they were.
                if (getAIB() != null && getAIB().getReturnCode() == 260 &&
                        getAIB().getReasonCode() == 1176) {
                    t4Connection.setIsAllocated(false);
                    tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
                }
                if (e instanceof DisconnectException) {
                }
                throw e;
            }
        }
    }
    
    @Override
    protected void allocate_() throws SQLException, DrdaException {
        // The authenticated socket is opened before allocation is attempted. Both exception kinds
        // are rethrown as SQLException carrying only the message.
        if (!isOpen()) {
            try {
                drdaEngine.establishAuthenticatedSocketConnection();
            } catch (DisconnectException e) {
                throw new SQLException (e.getMessage());
            } catch (DrdaException e) {
                throw new SQLException (e.getMessage());
            }
        }
        if (!isAllocated()) {
            try {
                drdaEngine.allocatePhysicalDBConnection(aib);
                setIsAllocated(true);
            } catch (DisconnectException e) {
                throw new SQLException (e.getMessage());
            } catch (DrdaException e) {
                throw new SQLException (e.getMessage());
            }
        }
    }
    
    @Override
    protected void commit_() throws SQLException, DrdaException {
        // Once a DisconnectException has been thrown, commit does nothing and returns normally.
        if (!disconnectExceptionHasBeenThrown()) {
            if (!isAllocated()) {
                Object[] inserts = { "commit" };
                SQLException se = new SQLException (DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
                if (logger.isLoggable (java.util.logging.Level.FINER)) {
                    logger.throwing (getClass().getName(), "commit_()", se);
                }
                throw se;
            }
            try {
                drdaEngine.localCommit(aib);
            } catch (DisconnectException e) {
                throw e;
            }

        }
    }
    
    @Override
    protected void rollback_() throws SQLException, DrdaException {
        // Like commit_, this does nothing after a disconnect and fails when the connection is not
        // allocated.
        if (!disconnectExceptionHasBeenThrown()) {
            if (!isAllocated()) {
                Object[] inserts = { "rollback" };
                SQLException se = new SQLException (DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
                if (logger.isLoggable (java.util.logging.Level.FINER)) {
                    logger.throwing (getClass().getName(), "commit()", se);
                }
                throw se;
            }
            try {
                drdaEngine.localRollback(aib);
            } catch (DisconnectException e) {
                throw e;
            }
        }
    }
    
    @Override
    protected boolean isAllocated() {
        // A null connection counts as not allocated instead of throwing.
        if (t4Connection != null) {
            return t4Connection.isAllocated();
        }
        return false;
    }
    
    @Override
    protected boolean isOpen() {
        if (t4Connection != null) {
            return t4Connection.isSocketOpen();
        }
        return false;
    }
    
    @Override
    protected void setIsAllocated(boolean isAllocated) {
        if (t4Connection != null) {
            t4Connection.setIsAllocated(isAllocated);
        }
    }

    public String getSQLState() {
        // Throws NullPointerException if the last reply's SQLCA was null, because extendedSqlca is
        // then null.
        return t4SQLCallReply.extendedSqlca.get(0).getSqlState();
    }

    public int getSQLCode() {
        return t4SQLCallReply.extendedSqlca.get(0).getSqlCode();
    }
}
