package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.t4.T4Agent;
import com.ibm.ims.drda.t4.T4ResultSetReply;
import com.ibm.ims.drda.t4.Typdef;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Parses the reply to an immediate SQL execute. Conditions are collected in a map keyed by row
 * number, with key 0 for the statement-level SQLCA.
 */
public class T4SQLCallReply extends T4ResultSetReply {

  protected static final Logger  logger = Logger.getLogger ("com.ibm.ims.db.opendb.drda");

    /**
     * -1 until an SQLCA with a non-negative SQL code is completed. The last completed entry wins.
     */
    int updateCount = -1;
    HashMap<Integer, DrdaT4Sqlca> extendedSqlca;  



    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------
    protected T4SQLCallReply (T4Agent agent,
                              int bufferSize) {
        super (agent, bufferSize);
    }

    
    public void parsePRPSQLSTTReply () throws DrdaException, SQLException
    {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(),
                            "parsePRPSQLSTTReply() hc: " + Integer.toHexString(hashCode()) +
                            " tid: " + Thread.currentThread().getId());
            t4Agent_.logWriter_.traceDrdaFlow (buffer_, 0, count_,
                                               2, "Reply",
                                               "fill", 2);
        }

        readDssHeader ();
        int peekCP = parseTypdefsOrMgrlvlovrs();

        // Anything other than SQLCARD or SQLDARD is handled as an error reply.
        if (peekCP == 9233) { // SQLDARD
            throw new UnsupportedOperationException("Unsupported CodePoint: CodePoint.SQLDARD");
        } else if (peekCP == 9224) { // SQLCARD
            extendedSqlca = parseSQLCARD (t4Agent_.targetTypdef_);
            completePrepare (extendedSqlca);

        } else {
            // The flag is cleared before parsing the error, so it stays cleared even when
            // parsePrepareError throws.
            t4Agent_.t4Connection_.setIsAllocated(false);
            parsePrepareError ();
        }
      if (logger.isLoggable(java.util.logging.Level.FINER)) {
         logger.exiting (getClass().getName(),
                         "parsePRPSQLSTTReply()");
      }
    }

    private void parsePrepareError ()
    throws DrdaException
    {
        
      if (logger.isLoggable(java.util.logging.Level.FINER)) {
         logger.entering(getClass().getName(),
                         "parsePrepareError() hc: " + Integer.toHexString(hashCode()) +
                         " tid: " + Thread.currentThread().getId());
      }

      // Only peeked: the codes in the first group are left unread in the buffer.
      int peekCP = peekCodePoint (); // peek at code point

      switch (peekCP) {
          // these replies need no further handling here
          case 4691:
          case 8708:
          case 8713:
          case 8718:
              break;
          case 4692: // CMDCHKRM
              parseCMDCHKRM ();
              break;
          case 8717:
              throw new UnsupportedOperationException ("Unsupported CodePoint: CodePoint.ABNUOWRM");
          case 8723:
              throw new UnsupportedOperationException ("Unsupported CodePoint: CodePoint.SQLERRRM");
          default:
              parseCommonError (peekCP);
              break;
      }
        
      if (logger.isLoggable(java.util.logging.Level.FINER)) {
         logger.exiting(getClass().getName(),
                        "parsePrepareError()");
      }
        
    }
    
    private void completePrepare (HashMap<Integer, DrdaT4Sqlca> sqlcaArray)
    throws SQLException
    {
       completeSqlca (sqlcaArray);
    }
    
    public HashMap<Integer, DrdaT4Sqlca> parseSQLCARD (Typdef targetTypedef) throws DrdaException
    {

      if (logger.isLoggable(java.util.logging.Level.FINER)) {
         logger.entering(getClass().getName(),
                         "parseSQLCARD() hc: " + Integer.toHexString(hashCode()) +
                         " tid: " + Thread.currentThread().getId());
      }

      // Stays null when the SQLCA is null; a DrdaException while parsing goes to the caller.
      HashMap<Integer, DrdaT4Sqlca> extendedSqlca = null;
      try {
          parseLengthAndMatchCodePoint (9224); // SQLCARD


          // The whole scalar must be buffered up front, because the readFast helpers below index
          // buffer_ directly without refilling.
          int ddmLength = ddmScalarLen_;
          ensureBLayerDataInBuffer (ddmLength);

          // Row
          extendedSqlca = parseSQLCARDrow (targetTypedef);

          // Adjust for all the extra bytes in the DSS.
          adjustLengths (ddmScalarLen_);
      } catch (DrdaException e) {
          throw e;
      }
       
      if (logger.isLoggable(java.util.logging.Level.FINER)) {
         logger.exiting(getClass().getName(),
                        "parseSQLCARD()");
      }

    return extendedSqlca;
    }
    
    public HashMap<Integer, DrdaT4Sqlca> parseSQLCARDrow (Typdef targetTypedef)
    {
        HashMap<Integer, DrdaT4Sqlca> extendedSqlca = null;

        // SQL Communications Area Null Indicator
        if (readFastUnsignedByte() == 0xff) {
            return extendedSqlca;
        }
        
        // SQL Code
        int sqlcode = readFastInt();
        
        // SQL State
        byte[] sqlstate = readFastBytes(5);
        
        // SQL Error Process Code
        byte[] sqlerrproc = readFastBytes(8);
        
        // Row layout, in order: null indicator, code (4 bytes), state (5), error process (8), then
        // the SQLCAX group and the diagnostics group. This entry may be replaced under key 0 by a
        // diagnostic condition.
        DrdaT4Sqlca  t4Sqlca = new  DrdaT4Sqlca( t4Agent_.t4Connection_, sqlcode, sqlstate, 
                                    sqlerrproc, targetTypedef.getCcsidSbc(),
                                    targetTypedef.getCcsidSbcEncoding() );
        
        
        parseSQLCAXGRP(t4Sqlca, targetTypedef);
        extendedSqlca = new  HashMap<Integer, DrdaT4Sqlca>();

        extendedSqlca.put(0, t4Sqlca);
        
        parseSQLDIAGGRP (extendedSqlca, targetTypedef);
        return extendedSqlca;
    }
    
    private void parseSQLCAXGRP (DrdaT4Sqlca t4Sqlca, Typdef targetTypedef) 
    {
        // SQL Communications Area Group Null Indicator
        if (readFastUnsignedByte() == 0xff) {
            t4Sqlca.setContainsSqlcax (false);
            return;
        }
        
        // SQL Error Diagnostic Information
        int[] sqlerrd = new int[6];
        readFastIntArray (sqlerrd);
        
        // 11 SQL Warning Flags.
        byte[] sqlwarn = readFastBytes(11);
        // SQL Diagnostic Description String
        skipFastVCS ();
        
        // sqlerrmc
        // If a value is present in the first LDBYTES we assume it's the multibyte CCSID,
        // otherwise the second one is read with the single byte CCSID
        
        int sqlerrmcCcsid = 0;
        // Two length-prefixed fields follow. If the first is non-empty it is used with the
        // mixed-byte CCSID and only the second's 2-byte length is stepped over. If the first has
        // length 0, the second is read with the single-byte CCSID.
        byte[] sqlerrmc = readFastLDBytes();
        if (sqlerrmc != null) { 
            sqlerrmcCcsid = targetTypedef.getCcsidMbc();
            pos_ += 2; //get past the length of the string that follows
        }
        else {
            sqlerrmc = readFastLDBytes();
            sqlerrmcCcsid = targetTypedef.getCcsidSbc();
        }

        
        t4Sqlca.setSqlerrd (sqlerrd);
        t4Sqlca.setSqlwarnBytes (sqlwarn);
        t4Sqlca.setSqlerrmcBytes(sqlerrmc, sqlerrmcCcsid);
    }
    
    private byte[] readFastLDBytes() {
        // Big-endian 2-byte length. A length of 0 returns null, so empty and absent look the same.
        int len = ((buffer_[pos_++] & 0xff) << 8) + (buffer_[pos_++] & 0xff);
        if (len == 0) return null;
        byte[] b = new byte[len];
        System.arraycopy(buffer_, pos_, b, 0, len);
        pos_ += len;
        return b;
    }
    
    private void skipFastVCS () 
    {
        int len = ((buffer_[pos_++] & 0xff) << 8) + (buffer_[pos_++] & 0xff);
        pos_ += len;
    }
    
    private void readFastIntArray (int[] array)
    {
        for (int i=0; i < array.length; i++) {
            // Each element is 4 big-endian bytes, so the six-element sqlerrd takes 24 bytes.
            array[i] = (((buffer_[pos_++] & 0xff) << 24) +
                        ((buffer_[pos_++] & 0xff) << 16) +
                        ((buffer_[pos_++] & 0xff) << 8) +
                        (buffer_[pos_++] & 0xff));
        }
    }
    
    private void parseSQLDIAGGRP (HashMap<Integer, DrdaT4Sqlca> extendedSqlca, Typdef targetTypedef)
    {
        try {
            //SQL Diagnostics Group Descriptor Null Indicator
            if (readFastUnsignedByte() == 0xff)
                return;
           

            // The sub-groups must be read in this order: statement, condition items, connection
            // items. The row count is applied to key 0 afterwards, overwriting any earlier value.
            long sqldsRowc = parseSQLDIAGSTT(); // parse the SQLDIAGSTT

            parseSQLDIAGCI (extendedSqlca, targetTypedef); // parse the SQLDIAGCI
          
            parseSQLDIAGCN (); //parse SQLDIAGCN


            if (extendedSqlca != null) {
                extendedSqlca.get(0).setRowsetRowCount(sqldsRowc);
            }
        } catch (DrdaException e) {
            e.printStackTrace();
        }
    }
    
    private void parseSQLDIAGCN() {
        if (readFastUnsignedByte() != 0xff) {
            int num = readFastShort();
            for (int i=0; i<num; i++) {
                parseSQLCNGRP();
            }
        }
    }
    
    private void parseSQLDIAGCI (HashMap<Integer, DrdaT4Sqlca> extendedSqlca,
            Typdef targetTypedef) 
    {
        // SQL Diagnostic Item (SQLDCI)
        if (readFastUnsignedByte() == 0xff) {
            return;
        }

        int num = readFastShort();
        // Holds the row number returned for the previous condition. -1 means none yet; 0 once a
        // condition has taken key 0, so a later one without a row number keeps its list position.
        DrdaT4Sqlca sqlcard = extendedSqlca.get(0);
        int lastCondition = -1; // row number of the previous condition
        for (int i=0; i<num; i++) {
            lastCondition = parseSQLDCGRP (extendedSqlca, targetTypedef, i, lastCondition);
            if (extendedSqlca.get(0) != sqlcard)
                lastCondition = 0;
        }
    }

    private int parseSQLDCGRP (HashMap<Integer, DrdaT4Sqlca> extendedSqlca,
            Typdef targetTypedef, int rowNumber, int lastCondition)
    {
        String encoding = targetTypedef.getCcsidSbcEncoding();

        // SQL Diagostic Code - 4byte I4
        int sqldcCode = readFastInt();
        
        // SQL Diagnostic State - 5byte
        byte[] sqldcState = readFastBytes(5); 

        // SQL Diagnostic Column Number - 4byte I4
        readFastInt();
        //SQL Diagnostic Parameter Number - 4byte I4
        readFastInt();
        // SQL Diagnostic RowSet Row Number - 8byte
        
        int sqldcRown = (int)readFastLong();

        DrdaT4Sqlca  sqlca = new  DrdaT4Sqlca( t4Agent_.t4Connection_, sqldcCode, sqldcState, null,
                                                targetTypedef.getCcsidSbc(), encoding );
        
        int[] sqlerrd = new int[6];
        readFastIntArray (sqlerrd);
        
        // Reserved fields, skip the length
        readFastString(10);
        // SQLMsgID
        String sqldcMde = readFastString(8);
        // SQLErrD4Reserved
        readFastString(5);
        // SQLDC-Token-Format
        parseFastVCS();

        sqlca.setSqlerrd (sqlerrd);
        sqlca.setSqldcMde (sqldcMde);
        
        sqlca.setSqlerrmcTokens(parseSQLDCTOKS());  //SQLDCTOKS, NULLABLE        
        sqlca.setSqldcMsgString(parseFastNVCMorNVCS()); //SQLDCMSG, NULLABLE
         
        skipFastNVCMorNVCS();   // SQLERM, NULLABLE
        skipFastNVCMorNVCS();   //SQLERRP, NULLABLE
        skipFastNVCMorNVCS();   //EXTOBJ, NULLABLE
        
        // Rows 0, code 100 and code 20237 get no row key. The first such condition replaces key 0.
        // Following ones go under their list position, since lastCondition is then 0. Example:
        // three conditions with row 0 land on keys 0, 1, 2.
        if (sqldcRown == 0 || sqldcCode == 100 || sqldcCode == 20237) {
            if (lastCondition == 0) {
                // no row number was sent with this condition, use the position in the list instead
                extendedSqlca.put(rowNumber, sqlca);
            }
            else {
                extendedSqlca.put(0, sqlca);
            }
        }
        else {
            extendedSqlca.put(sqldcRown, sqlca);
        }
        parseSQLDCXGRP (targetTypedef);
        return sqldcRown;
    }

    private String parseFastVCS() {
        return readFastString (readFastShort());
    }

    private int readFastShort ()
    {
        int s = ((buffer_[pos_++] & 0xff) << 8)
                  + (buffer_[pos_++] & 0xff);
        // Masked to 16 bits and then narrowed to short, so 0x8000 and above come back negative;
        // 0xFFFF gives -1.
        return (short) s;
    }

    private long parseSQLDIAGSTT() throws DrdaException
    {
        // SQL Diagnostics Statement Null Indicator
        if (readFastUnsignedByte() == 0xff)
            return 0;
        
        // parse the SQLDIAGSTT
        pos_ += 28;
        
        long sqldsRowc = readFastLong();
        
        pos_ += 24;
        
        return sqldsRowc;
     }
        
    private long readFastLong () {
        long l = (((long) (buffer_[pos_++] & 0xff) << 56)
            + ((long) (buffer_[pos_++] & 0xff) << 48)
            + ((long) (buffer_[pos_++] & 0xff) << 40)
            + ((long) (buffer_[pos_++] & 0xff) << 32)
            + ((long) (buffer_[pos_++] & 0xff) << 24)
            + ((long) (buffer_[pos_++] & 0xff) << 16)
            + ((long) (buffer_[pos_++] & 0xff) << 8)
            + (long) (buffer_[pos_++] & 0xff));
       return l;
    }
    
    String[] parseSQLDCTOKS ()
    {
        if (readFastUnsignedByte() == 0xff)
            return null;
        
        int num = readFastShort();
        // A negative count from readFastShort makes this throw NegativeArraySizeException.
        String[] sqlerrmcTokens = new String[num];
       
        for (int i=0; i < num; i++) {
            sqlerrmcTokens[i] = parseFastNVCMorNVCS();
         }

        return sqlerrmcTokens;
    }
    
    private String parseFastNVCMorNVCS () 
    {
        String stringToBeSet = null;
        int vcm_length = 0;
        int vcs_length = 0;
        
        // The mixed-byte form takes priority; the single-byte indicator is read only when the
        // mixed form is null. A zero length yields null.
        if (readFastUnsignedByte() != 0xff) {
            vcm_length = readFastShort();
            if (vcm_length > 0) {
                stringToBeSet = readFastString(vcm_length);
            }
        }
        else  if (readFastUnsignedByte() != 0xff) { //we are dealing with a vcs
            vcs_length = readFastShort();
            if (vcs_length > 0) {
                stringToBeSet = readFastString(vcs_length);
            }
        }

        return stringToBeSet;
    } 
    
    private void skipFastNVCMorNVCS () 
    {
        int vcm_length = 0;
        int vcs_length = 0;
        
        // Same layout as parseFastNVCMorNVCS, but only advances pos_.
        if (readFastUnsignedByte() != 0xff) {
            vcm_length = readFastShort();
            if (vcm_length > 0) {
                pos_ += vcm_length;
            }
        }
        else  if (readFastUnsignedByte() != 0xff) { //we are dealing with a vcs
            vcs_length = readFastShort();
            if (vcs_length > 0) {
                pos_ += vcs_length;
            }
        }

    }
    
    private void parseSQLCNGRP () 
    {       
        pos_ += 18; //sqlcngrp LID + FAE + RI + RS + 4 reserved bytes + CNint4
        skipFastVCS(); //skip svcvc
        skipFastVCS(); //skip cvct
        skipFastVCS(); //skip cn
    }
    
    private void parseSQLDCXGRP (Typdef targetTypedef)
    {
        if (readFastUnsignedByte() == 0xff) // SQL Diagnostic Extended Group Descriptor Null Indicator
            return;

        skipFastNVCMorNVCS(); //skip SQLDCXGET - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXSRC - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXPID - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXEMB - NULLABLE
        skipFastVCS(); //skip sqldcxjid
        skipFastNVCMorNVCS(); //skip SQLDCXCARID - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXCARHID - NULLABLE
        skipFastVCS(); //skip sqldcxrid
        skipFastNVCMorNVCS(); //skip SQLDCXCURID - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXCVRH - NULLABLE
        skipFastVCS(); //skip sqldcxcdbvh
        skipFastNVCMorNVCS(); //skip SQLDCXPPN - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXETDR - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXTSTR - NULLABLE
        skipFastNVCMorNVCS(); //skip SQLDCXTSTP - NULLABLE
    }
    

    protected DrdaT4Sqlca completeSqlca (HashMap<Integer, DrdaT4Sqlca> sqlcaArray) throws SQLException
    {
        if (sqlcaArray == null)
            return null;

        // Visits keys 0 through size-1; missing keys come back null and are skipped.
        for (int i=0; i < sqlcaArray.size(); i++) {
            completeSqlca(sqlcaArray.get(i));
        }
        // Entries keyed by larger row numbers are checked for errors too.
        for (DrdaT4Sqlca sqlca : sqlcaArray.values()) {
            if (sqlca != null && sqlca.getSqlCode() < 0)
                completeSqlca(sqlca);
        }

        return sqlcaArray.get(0);
    }
    
    protected void completeSqlca (DrdaT4Sqlca sqlca) throws SQLException
    {
        if (sqlca == null)
            return;
        int sqlcode = sqlca.getSqlCode ();
        String sqltext = sqlca.getSqlErrmc();
        // A negative code stops processing with an SQLException carrying the code and message
        // text. Later entries are not checked.
        if (sqlcode < 0)
            throw new SQLException (String.valueOf(sqlcode) + ": " + sqltext);
        updateCount = sqlca.getUpdateCount();;
    }
    
    public int getUpdateCount() {
        return updateCount;
    }
}
