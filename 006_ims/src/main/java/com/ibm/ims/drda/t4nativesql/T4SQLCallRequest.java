/*
 * Builds the request bytes for immediate SQL execution. These are an EXCSQLIMM command with a
 * package section and a commit token, a command-data object holding the statement converted to
 * EBCDIC, and an RDBCMM commit command. Statements of up to 32757 characters use the ordinary
 * SQLSTT form with a 2-byte length. Longer ones need server support for extended SQL length and
 * use a segmented extended form with 4-byte lengths. Values are written big-endian into bytes_ at
 * offset_, and the buffer is grown where needed.
 */
package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.t4.CcsidManager;
import com.ibm.ims.drda.t4.CodePoint;
import com.ibm.ims.drda.t4.EbcdicCcsidManager;
import com.ibm.ims.drda.t4.T4Agent;
import com.ibm.ims.drda.t4.T4ResultSetRequest;

public class T4SQLCallRequest extends T4ResultSetRequest {
    
    
    
    
    protected T4SQLCallRequest (T4Agent agent, CcsidManager ccsidManager) {
        super (agent, ccsidManager);
    }

    public void buildEXCSQLIMM (int section) {
        createCommand();
        markLengthBytes (CodePoint.EXCSQLIMM);
        buildPKGNAMCSN(section);
        buildCommitToken(); 
        updateLengthBytes();
    }
        
    public void buildSQLSTTCommandData (String sql) throws DrdaException {
        createCommandDataForSegmentedObject ();
        // For example, a 40000-character statement takes the extended path and throws if the
        // server lacks that support.
        if (sql.length() > 32757) {
            if (!t4Agent_.t4Connection_.isExtendedSQLSTTSupported())
                throw new DrdaException ("The server must support extended SQL length.");
            buildEXTSQLSTT (sql);
        }
        else {
            markLengthBytes (9236); // SQLSTT
        
            buildSQLSTT(sql);
            updateLengthBytes();
        }
    }
    
    public void buildSQLSTT (String sql) throws DrdaException {
        
        if (sql == null) { //null is signaled by 0xFFFF
            write2Bytes (0xFFFF);
        } else {
                write2Bytes (sql.length());
                // The buffer is grown once, to 65535 bytes. If the statement plus the current
                // offset reaches 65535, the method throws instead. For example, offset 100 with
                // 40000 characters gives 40100, so the buffer grows.
                if ((sql.length()+offset_) > bytes_.length) {
                    if (bytes_.length < 65535 && (sql.length()+offset_) < 65535) {
                        //preallocate for byte conversion, but never allocate more than 64K
                        bytes_ = java.util.Arrays.copyOf (bytes_, 65535);
                        }
                    else {
                        Object[] inserts = { sql, sql.length(), 65535}; 
                        throw new DrdaException (DrdaMessages.getIMSBundle().getString ("SQLSTT_LENGTH_OVERFLOW", inserts));
                    } 
                }
                
                EbcdicCcsidManager ecm = new EbcdicCcsidManager();
                int newOffset = ecm.convertFromUCS2 (sql, bytes_, offset_, (T4Agent)null );
                offset_ = newOffset;

                // A zero 2-byte SQLSTTVRB ends the statement.
                write2Bytes(0); //SQLSTTVRB
            }
        }

    public void buildEXTSQLSTT (String sql) throws DrdaException {
        
        // SNA GDS NGDS: 2 bytes
        ensureLength(offset_+4);
        write2Bytes(0x8008);
            
        bytes_[offset_++] = (byte)0x24; //NOTE: this byte is actually the chaining flag.
        bytes_[offset_++] = (byte)0x14; //FORMAT
        
        if (sql == null) {
            write4Bytes(6);
            write2Bytes (0xFFFF);
        }
        else {
            // The remaining-length field counts itself, the text, the 4-byte SQLSTTVRB and 2 bytes
            // per segment. For 40000 characters, one segment gives 4+40000+4+2 = 40010.
            int LLLLvalue = 4+sql.length()+4+getNumExtSegments(sql.length())*2;
            write4Bytes (LLLLvalue); // This is the size of remaining data, including this length segment
            write4Bytes (sql.length());

            int neededLen = sql.length()+offset_+4 + getNumExtSegments(sql.length())*2;
            if (neededLen > bytes_.length) {
                bytes_ = java.util.Arrays.copyOf (bytes_, neededLen);
            }
            EbcdicCcsidManager ecm = new EbcdicCcsidManager();
            int newOffset = ecm.convertFromUCS2 (sql, bytes_, offset_, (T4Agent)null );
            offset_ = newOffset;

            write4Bytes(0); //SQLSTTVRB
        }
    }
        
       /**
        * For example, 100000 gives (100000-65510)/32765 ≈ 1.05, which rounds up to 2, so the
        * result is 3 segments.
        */
       private int getNumExtSegments (int sqlStmtLen) {
        if (sqlStmtLen <= 32753)
           return 0;
        else if (sqlStmtLen <= 65510)
           return 1;
        else { // one segment for the first 65510 bytes, then one per further 32765 bytes
           double segs = Math.ceil ((double)(sqlStmtLen - 65510) /
                                        (double)32765);
           return 1 + (int)segs;
        }
     }
        
    public void buildRDBCMM () {
        createCommand();
        markLengthBytes (CodePoint.RDBCMM);
        updateLengthBytes();

    }

    void buildPKGNAMCSN (int section) {
        writeScalar2Bytes(8460,section);
    }
    
    void buildCommitToken () {
        writeScalar1Byte(8453,241);
    }
    
    private void write1Byte (int value) {
        // The buffer is grown before writing, so the write cannot overrun bytes_.
        ensureLength (offset_ + 1);
        bytes_[offset_++] = (byte) (value & 0xff);
    }
    
    private void write2Bytes(int value) {
        ensureLength (offset_ + 2);
        bytes_[offset_++] = (byte) ((value >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (value & 0xff);
    }
    
    private void writeBytes (byte[] buff, int length) {
        ensureLength (offset_ + length);
        System.arraycopy(buff, 0, bytes_, offset_, length);
    } 
    
    private void writeBytes (byte[] buf) {
        ensureLength (offset_ + buf.length);
        System.arraycopy(buf, 0, bytes_, offset_, buf.length);
    }
    
    // Write length bytes followed by buf bytes
    private void writeLDBytes (byte[] buf) {
        // Reserves room for the 2-byte length prefix and the data, then advances offset_ past
        // both.
        ensureLength (offset_ + buf.length + 2);
        write2Bytes(buf.length);
        System.arraycopy(buf, 0, bytes_, offset_, buf.length);
        offset_ += buf.length;
    }
}
