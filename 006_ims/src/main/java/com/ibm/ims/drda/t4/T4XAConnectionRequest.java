package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.t4nativesql.T4SQLCallRequest;

import javax.transaction.xa.Xid;

/**
 * DRDA requests for XA connections.
 */
public class T4XAConnectionRequest extends T4SQLCallRequest {


    protected T4XAConnectionRequest(T4Agent t4Agent, CcsidManager ccsidManager) {
        super(t4Agent, ccsidManager);
    }

    /**
     * Write a sync control command that starts the XA transaction branch
     * of the current call.
     */
    @Override
    public void writeXaStartUnitOfWork(T4Connection conn) throws DrdaException {

        // currXACallInfoOffset_ must index an existing entry of callInfoArray_, or this access
        // throws before any command bytes are written.
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        int xaFlags = callInfo.xaFlags_;

        createCommand();
        // Every markLengthBytes is paired with a later updateLengthBytes, and writeXID opens and
        // closes its own pair nested inside this one.
        markLengthBytes(4181);

        writeSYNCType(4487, 9);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        updateLengthBytes();
    }

    /**
     * Write a sync control command that ends the XA transaction branch
     * of the current call.
     */
    @Override
    public void writeXaEndUnitOfWork(T4Connection conn) throws DrdaException {

        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        int xaFlags = callInfo.xaFlags_;

        createCommand();
        markLengthBytes(4181);

        writeSYNCType(4487, 11);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        updateLengthBytes();
    }

    /**
     * Write a sync control command that commits the given XA transaction.
     */
    @Override
    protected void writeXaCommit(T4Connection conn, Xid xid)
        throws DrdaException {

        // Commit takes the Xid from the caller but the flags from the current call entry.
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        int xaFlags = callInfo.xaFlags_;

        createCommand();
        markLengthBytes(4181);

        writeSYNCType(4487, 3);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        updateLengthBytes();
    }

    /**
     * Write a sync control command that rolls back the given XA transaction
     * and requests release of the conversation.
     */
    @Override
    protected void writeXaRollback(T4Connection conn, Xid xid)
        throws DrdaException {

        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        // Rollback, prepare and forget always send zero flags, whatever the current call entry
        // holds.
        int xaFlags = 0;

        createCommand();
        markLengthBytes(4181);

        writeSYNCType(4487, 4);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        // Written before updateLengthBytes so the release request is counted in the command's
        // length.
        writeReleaseConversation(4511, 242);

        updateLengthBytes();
    }

    @Override
    public void writeXaPrepare(T4Connection conn) throws DrdaException {
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        int xaFlags = 0;

        createCommand();
        markLengthBytes(4181);

        writeSYNCType(4487, 1);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        updateLengthBytes();
    }

    /**
     * Write a sync control command that forgets the given XA transaction.
     */
    @Override
    public void writeXaForget(T4Connection conn, Xid xid) throws DrdaException {

        int xaFlags = 0;

        createCommand();
        markLengthBytes(4181);

        writeSYNCType(4487, 6);
        writeXID(6145, xid);
        writeXAFlags(6403, xaFlags);

        updateLengthBytes();
    }

    @Override
    void writeXID(int codepoint, Xid xid) throws DrdaException {
        int len = 0;
        // A null xid throws NullPointerException here, before any length bytes are marked.
        int formatId = xid.getFormatId();
        byte[] gtrid = xid.getGlobalTransactionId();
        byte[] bqual = xid.getBranchQualifier();

        markLengthBytes(codepoint);
        // format id - four bytes
        len = 4;
        // branch qualifier length field and bytes
        len += bqual.length + 4;
        // gtrid length field and bytes
        len += gtrid.length + 4;

        // Both length fields come before both byte arrays. For example, a 3-byte gtrid and a
        // 2-byte bqual give 4+4+4+3+2 = 17 data bytes.
        write4Bytes(formatId);

        // gtrid length
        write4Bytes(gtrid.length);
        // bqual length
        write4Bytes(bqual.length);

        // Grow the buffer before each copy so arraycopy stays inside bytes_. An empty array writes
        // only its zero length.
        ensureLength(offset_ + gtrid.length);
        System.arraycopy(gtrid, 0, bytes_, offset_, gtrid.length);
        offset_ += gtrid.length;

        ensureLength(offset_ + bqual.length);
        System.arraycopy(bqual, 0, bytes_, offset_, bqual.length);
        offset_ += bqual.length;

        updateLengthBytes();
    }

    @Override
    protected void writeXaRecover(T4Connection conn) throws DrdaException {

        createCommand();
        markLengthBytes(4181);

        // Recover carries no XID and no flags.
        writeSYNCType(4487, 12);

        updateLengthBytes();
    }

    /**
     * Write the XA flags as a 4-byte scalar.
     */
    @Override
    void writeXAFlags(int codepoint, int xaFlags) {
        writeScalar4Bytes(codepoint, xaFlags);
    }
}
