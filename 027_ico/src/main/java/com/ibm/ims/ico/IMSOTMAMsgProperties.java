/*
 * Holds the byte values, field widths and byte offsets used to build and parse the segments of a
 * server message: an input prefix, an output prefix, and the MCI, TRN, SEC, USD and tracking ID
 * segments. Every field is implicitly public static final, so classes read them by implementing
 * the interface or by qualified name. Each *_POS_* is an offset within its own segment, each MAX_*
 * a width and each *_SEG_LEN a size, and mostly an offset plus its width gives the next offset.
 * Primitive and String values are compile-time constants copied into callers, so edits take effect
 * only once those callers are recompiled.
 */
package com.ibm.ims.ico;

/** 
 * Class containing constants for the OTMA Message segment definitions.
 */

public interface IMSOTMAMsgProperties {
    
    /*
     * 
     * This portion contains copyright information
     */
    static final String copyright =
          "Licensed Material - Property of IBM "
        + "5635-A06(C) Copyright IBM Corp. 2010 All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with IBM Corp. ";
    
    /*
     * 
     * This portion contains character and OTMA message header definitions
     */
    static final byte EBCDIC_BLANK = (byte) 0x40;
    /**
     * Values at or above 0x80 need the (byte) cast and become negative in Java, so a byte taken
     * from a buffer must be masked with 0xFF before it is compared as a number; equality tests
     * against these constants work without masking.
     */
    static final byte EBCDIC_ZERO = (byte) 0x00;
    static final byte EBCDIC_N = (byte) 0xD5;
    static final byte EBCDIC_C = (byte) 0xC3;
    static final byte EBCDIC_F = (byte) 0xC6;

    /**
     * Eight characters, filling the input prefix from INPFX_POS_PRODNAME (8) up to
     * INPFX_POS_MFSFLAG (16).
     */
    static final String PRODNAME = "*HWSJAV*";
    
    /**
     * Widths in bytes; the field type is byte, so none can exceed 127, and MAX_IRM_PASSWORD_PHRASE
     * at 100 stays under that.
     */
    static final byte MAX_MCI_TPIPENAME = 8;
    static final byte MAX_TRN_MAPNAME = 8;
    static final byte MAX_TRN_SERVERTOKEN = 16;
    static final byte MAX_TRN_CORRELATOR = 16;
    static final byte MAX_TRN_CONTEXTID = 16;
    static final byte MAX_TRN_LTERMNAME = 8;
    static final byte MAX_USD_DESTID = 8;
    static final byte MAX_USD_ORIGID = 8;
    static final byte MAX_USD_PORTID = 8;
    static final byte MAX_USD_LTOKEN = 8;
    static final byte MAX_USD_RESCODE = 8;
    static final byte MAX_USD_PASSWORD = 8;
    static final byte MAX_SEC_USERID = 8;
    static final byte MAX_SEC_GROUPID = 8;
    static final byte MAX_IRM_PASSWORD_PHRASE = 100;
    static final byte MAX_SEC_UTOKEN = 80;
    static final byte MAX_USD_REROUTENM = 8;
    static final byte MAX_USD_ALTCLIENTID = 8;
    static final byte MAX_TRN_POS_EWLM_LOCATION = 2;
    static final byte MAX_USD_EWLM = 64;
    static final byte MAX_USD_CONVID = 16;
    static final byte MAX_CALLOUT_CORR = 64;
    
    static final byte INPFX_MSGFMT_XID = 8;
    /**
     * 135 + 8 - 3 gives the 140 in the trailing note; INPFX_MSGFMT_XID is part of the sum, so
     * changing it changes this length too.
     */
    static final int INPFX_XID_LEN = 135 + INPFX_MSGFMT_XID - 3; // 140
    /**
     * A 4-byte offset at INPFX_POS_EXTN_OFFSET (32) is followed by the extension at 36, whose
     * 12-byte header ends at INPFX_POS_EXTN_PWDPHRASE (48); the 8-character name fills 40 through
     * 47.
     */
    static final int INPFX_EXTN_OFFSET_LEN = 4;
    static final int INPFX_EXTN_HDR_LEN = 12;
    static final String INPFX_EXTN_NAME_PASSWORD_PHRASE = "*PHRASE*";
    
    /**
     * Each "location" tag matches the MCI_POS_ offset of the byte that the group's values go into.
     */
    static final byte MCI_MSGLEVEL = (byte) 0x01;           // location 0
    
    /**
     * Values in these groups are single bits, and the _WEB value of 0x00 sets none of them.
     */
    static final byte MCI_MSGTYPE_DATA = (byte) 0x80;       // location 1
    static final byte MCI_MSGTYPE_TRAN = (byte) 0x40;
    static final byte MCI_MSGTYPE_RESP = (byte) 0x20;
    static final byte MCI_MSGTYPE_CMD = (byte) 0x10;
    static final byte MCI_MSGTYPE_COMMIT = (byte) 0x08;
    static final byte MCI_MSGTYPE_RRSCMT = (byte) 0x01;
    static final byte MCI_MSGTYPE_WEB = (byte) 0x00;
    
    static final byte MCI_RESPIND_ACK = (byte) 0x80;        // location 2
    static final byte MCI_RESPIND_NACK = (byte) 0x40;
    static final byte MCI_RESPIND_RESP = (byte) 0x20;
    static final byte MCI_RESPIND_EXTR = (byte) 0x10;
    static final byte MCI_RESPIND_SYNCCAL = (byte) 0x08;
    static final byte MCI_RESPIND_WEB = (byte) 0x00;
    
    static final byte MCI_CMTSTAT_COMMIT = (byte) 0x80;     // location 3
    static final byte MCI_CMTSTAT_ABORT = (byte) 0x40;
    static final byte MCI_CMTSTAT_READY = (byte) 0x20;
    static final byte MCI_CMTSTAT_WEB = (byte) 0x00;
    
    /**
     * Command types step by 4 rather than being single bits, so only one fits in the byte at a
     * time; the second group repeats the steps with 0x80 set (0x84, 0x88, 0x8C, 0x90), and RECOVER
     * takes 0x80 itself.
     */
    static final byte MCI_CMDTYPE_CBID = (byte) 0x04;       // location 4
    static final byte MCI_CMDTYPE_SAVAIL = (byte) 0x08;
    static final byte MCI_CMDTYPE_CBSYNC = (byte) 0x0C;
    static final byte MCI_CMDTYPE_RESERV = (byte) 0x10;
    static final byte MCI_CMDTYPE_SSUSPA = (byte) 0x14;
    static final byte MCI_CMDTYPE_SRESUA = (byte) 0x18;
    static final byte MCI_CMDTYPE_SSUSPN = (byte) 0x1C;
    static final byte MCI_CMDTYPE_SRESUN = (byte) 0x20;
    static final byte MCI_CMDTYPE_SRESUNO = (byte) 0x24;
    static final byte MCI_CMDTYPE_SREQID = (byte) 0x28;
    static final byte MCI_CMDTYPE_SRSYNC = (byte) 0x2C;
    static final byte MCI_CMDTYPE_CLSYNC = (byte) 0x30;
    static final byte MCI_CMDTYPE_CLREDY = (byte) 0x34;
    static final byte MCI_CMDTYPE_WEB = (byte) 0x00;
    
    static final byte MCI_CMDTYPE_PREPARE = (byte) 0x84;
    static final byte MCI_CMDTYPE_COMMIT = (byte) 0x88;
    static final byte MCI_CMDTYPE_ROLLBACK = (byte) 0x8C;
    static final byte MCI_CMDTYPE_RECOVER = (byte) 0x80;
    static final byte MCI_CMDTYPE_FORGET = (byte) 0x90;
    
    static final byte MCI_PRCTYPE_LOAD = (byte) 0x80;       // location 5
    static final byte MCI_PRCTYPE_SYNCTP = (byte) 0x40;
    static final byte MCI_PRCTYPE_ASYNC = (byte) 0x20;
    static final byte MCI_PRCTYPE_ERRMSG = (byte) 0x10;
    static final byte MCI_PRCTYPE_WEB = (byte) 0x00;
    
    /**
     * MCI_CHAIN_ONLY is FIRST | LAST: 0x80 | 0x20 = 0xA0.
     */
    static final byte MCI_CHAIN_FIRST = (byte) 0x80;        // location 14
    static final byte MCI_CHAIN_MIDDLE = (byte) 0x40;
    static final byte MCI_CHAIN_LAST = (byte) 0x20;
    static final byte MCI_CHAIN_CANCEL = (byte) 0x10;
    static final byte MCI_CHAIN_ONLY = (byte) 0xA0;
    
    /**
     * MCI_PREFIX_WEB is all four flags ORed together: 0x80 | 0x40 | 0x20 | 0x10 = 0xF0.
     */
    static final byte MCI_PREFIX_STATE = (byte) 0x80;       // location 15
    static final byte MCI_PREFIX_SECUR = (byte) 0x40;
    static final byte MCI_PREFIX_USER = (byte) 0x20;
    static final byte MCI_PREFIX_APPL = (byte) 0x10;
    static final byte MCI_PREFIX_WEB = (byte) 0xF0;
    
    // OTMA NACK Codes
    static final short MCI_ACK = (short) 0;
    /**
     * Codes run from 0 to 35 in steps of one; MCI_NACK_PRESET (255) and MCI_NACK_RESP (4095) lie
     * outside that run, so neither can clash with it.
     */
    static final short MCI_NACK_NOT_IN_SESSION = (short) 1;
    static final short MCI_NACK_BLOCKED = (short) 2;
    static final short MCI_NACK_PROTOCOL_ERROR = (short) 3;
    static final short MCI_NACK_BAD_CORRELATOR = (short) 4;
    static final short MCI_NACK_DUPLICATE_SEGMENT = (short) 5;
    static final short MCI_NACK_XCF_BADRC = (short) 6;
    static final short MCI_NACK_OUT_OF_MTE = (short) 7;
    static final short MCI_NACK_CLIENTBID_SEC_FAILED = (short) 8;    
    static final short MCI_NACK_UNKNOWN_OTMA_CMD = (short) 9;
    static final short MCI_NACK_INPUT_IS_DATA = (short) 10;
    static final short MCI_NACK_INVALID_MSG_TYPE = (short) 11;
    static final short MCI_NACK_UNKNOWN_RESPONSE_TYPE = (short) 12;
    static final short MCI_NACK_INVALID_IMS_CONV_CONT = (short) 13;
    static final short MCI_NACK_UNABLE_CREATE_TPIPE = (short) 14;
    static final short MCI_NACK_TPIPE_STOPPED = (short) 15;
    static final short MCI_NACK_NO_STATE_DATA = (short) 16;
    static final short MCI_NACK_INVALID_COMMIT_MSG = (short) 17;
    static final short MCI_NACK_PREFIX_TOO_BIG = (short) 18;
    static final short MCI_NACK_NO_MSG_HASHTABLE_SIZE = (short) 19;
    static final short MCI_NACK_INVALID_STATE = (short) 20;
    static final short MCI_NACK_NO_MSG_HASHTABLE = (short) 21;
    static final short MCI_NACK_MEM_NOT_ACTIVE = (short) 22;
    static final short MCI_NACK_INVALID_SYNC_LEVEL = (short) 23;
    static final short MCI_NACK_INVALID_TPIPE_NAME = (short) 24;
    static final short MCI_NACK_INVALID_MEMBER_NAME = (short) 25;
    static final short MCI_NACK_ERROR_IN_MESSAGE = (short) 26;
    static final short MCI_NACK_IMS_IN_SHUTDOWN = (short) 27;
    static final short MCI_NACK_INVALID_COMMIT_MODE = (short) 28;
    static final short MCI_NACK_INVALID_UDATA_LEN = (short) 29;
    static final short MCI_NACK_INVALID_IMS_UDATA_LEN = (short) 30;
    static final short MCI_NACK_INVALID_RECOV_SEQ_NUM = (short) 31;
    static final short MCI_NACK_NO_APPL_DATA = (short) 32;
    static final short MCI_NACK_NO_CHAIN_FLAG = (short) 33;
    static final short MCI_NACK_INVALID_CMT_WITH_SYNCL = (short) 34;
    static final short MCI_NACK_INVALID_CONTEXT_TOKEN = (short) 35;
    static final short MCI_NACK_PRESET = (short) 0x00FF;
    
    static final short MCI_NACK_RESP = (short) 0x0FFF; // IMS Connect specific
    
    /**
     * Has the same value, 0x28, as MCI_CMDTYPE_SREQID, so the command-type byte alone does not
     * tell the two apart.
     */
    static final byte MCI_CMDTYPE_RESUME_TPIPE_OPTION = (byte) 0x28;
    static final byte MCI_PRCTYPE_ASYNCINQUE = (byte) 0x08;
    
    
    /**
     * Bit values repeat across groups (STA_IMSSTATE_RESP, STA_SYNCTYPE_CAS and
     * STA_SYNCTYPE_ASYNC_SYNC are all 0x40), so each constant has meaning only in the byte its own
     * group is written to.
     */
    static final byte STA_IMSSTATE_CONV = (byte) 0x80;      // start of state seg
    static final byte STA_IMSSTATE_RESP = (byte) 0x40;
    static final byte STA_IMSSTATE_WEB = (byte) 0x00;
    static final byte STA_IMSSTATE_RT_SINGLE_NOWAIT = (byte) 0x01; // +10
    static final byte STA_IMSSTATE_RT_SINGLE_WAIT = (byte) 0x04;   // +10
    static final byte STA_IMSSTATE_RT_AUTO = (byte) 0x02;   // +10

    /**
     * The "+n" tags count bytes from TRN_POS_IMSSTATE (2): +1 is TRN_POS_SYNCTYPE (3), +2 is
     * TRN_POS_SYNCLEVEL (4) and +3 is TRN_POS_PURGE_SEND (5).
     */
    static final byte STA_SYNCTYPE_CAS = (byte) 0x40;       // +1
    static final byte STA_SYNCTYPE_SAC = (byte) 0x20;
    static final byte STA_SYNCTYPE_NOT = (byte) 0x10;
    static final byte STA_SYNCTYPE_WEB = (byte) 0x00;
    static final byte STA_SYNCTYPE_SYNCRESP = (byte) 0x08; // IMS Connect use
    static final byte STA_SYNCTYPE_SYNC = (byte) 0x80;    // Client correlator
    static final byte STA_SYNCTYPE_ASYNC_SYNC = (byte) 0x40; // Client correlator
    static final byte STA_SYNCTYPE_ASYNC = (byte) 0x00; // Client correlator
    static final byte STA_SYNCTYPE_SECURITY = (byte) 0x10; // IMS Connect
    // use only
    
    
    static final byte STA_SYNCLVL_NONE = (byte) 0x00;       // +2
    /**
     * Sync levels are whole values 0, 1 and 2, not bits, so only one is set at a time.
     */
    static final byte STA_SYNCLVL_CONF = (byte) 0x01;
    static final byte STA_SYNCLVL_SYNC = (byte) 0x02;
    
    
    /**
     * TRN_POS_PURGE_SEND and TRN_POS_EWLM are both 5, so this 0x10 bit and STA_EWLM (0x04) share
     * one byte and have to be ORed in rather than written over each other.
     */
    static final byte STA_PURGE_UNDELIVERABLE = (byte) 0x10; // +3
    
    
    static final byte STA_IMSSTATE_SEND_ONLY = (byte) 0x80; // +4
    static final byte STA_IGNORE_PURGCALL = (byte) 0x02;
    static final byte STA_NACK_HOLD = (byte) 0x40;
    static final byte STA_EWLM = (byte) 0x04;
    static final byte STA_TRANS_EXPIRATION = (byte) 0x01;
    static final byte STA_TRANS_CM0RESPONSE = (byte) 0x40;

    /**
     * Security types are single character codes, not bits; SEC_SECTYPE_WEB reuses the full value.
     */
    static final byte SEC_SECTYPE_NORACF = EBCDIC_N;        // start of sec
    static final byte SEC_SECTYPE_CHECK = EBCDIC_C;
    static final byte SEC_SECTYPE_FULL = EBCDIC_F;
    static final byte SEC_SECTYPE_WEB = SEC_SECTYPE_FULL;
    
    /**
     * Lengths follow the SEC_POS_ offsets: 0x14 (20) spans SEC_POS_USERIDLEN (4) to
     * SEC_POS_UTOKENLEN (24), 0x66 (102) spans 4 to SEC_POS_DN_LENGTH (106), and 0x09 is the
     * 8-byte MAX_SEC_USERID plus one byte.
     */
    static final byte SEC_SECUGDLEN = 0x14;
    static final byte SEC_SECUGTDLEN = 0x66;
    static final byte SEC_SECUIDLEN = 0x09;

    /**
     * Like SEC_SECUIDLEN, 9 is the 8-byte MAX_SEC_GROUPID plus one byte.
     */
    static final byte SEC_SECGIDLEN = 0x09;
    static final byte SEC_SECUIDTYPE = 0x02;
    static final byte SEC_SECGIDTYPE = 0x03;
    static final byte SEC_SECUTOKENTYPE = 0x00;
    /**
     * 0x51 (81) is MAX_SEC_UTOKEN (80) plus one; SEC_DN_LEN (0xF7, 247) and SEC_REALM_LEN (0xFF,
     * 255) are negative as Java bytes, so they need & 0xFF before use as lengths.
     */
    static final byte SEC_SECUTOKENLEN = 0x51;
    static final byte SEC_DN_LEN = (byte) 0xF7;
    static final byte SEC_DN_TYPE = 0x04;
    static final byte SEC_REALM_LEN = (byte) 0xFF;
    static final byte SEC_REALM_TYPE = 0x05;
    
    // Return code definitions coming back the IMS Server 
    static final int USD_RETCODE_SUCCESS = 0;     // +0
    /**
     * Return codes are multiples of 4 from 0 to 60, held as ints to match the 4 bytes between
     * USD_POS_RETCODE (36) and USD_POS_RESCODE (40).
     */
    static final int USD_RETCODE_ICUXFAIL = 4;    // +0
    static final int USD_RETCODE_ICFAIL = 8;      // +0
    static final int USD_RETCODE_RRSFAIL = 20;    // +0
    static final int USD_RETCODE_TIMEOUT = 32;
    static final int USD_RETCODE_TIMEOUT_DEFAULT = 36;
    static final int USD_RETCODE_TIMEOUT_V220 = 40;
    static final int USD_RETCODE_IMS_DOWN = 44;
    static final int USD_RETCODE_ICUXRESP_NODISC = 48;
    static final int USD_RETCODE_ICFAIL_ACKNAK_DISC = 52;
    static final int USD_RETCODE_ICFAIL_INCONV_DISC = 56;
    static final int USD_RETCODE_ICONERR_AND_SOCKET_NOT_TERMINATED = 60;
    //REAS CODES
    static final int USD_REASCODE_IRMV = 0x00000000;    // +0
    /**
     * MAX_USD_RESCODE gives 8 bytes, the gap from USD_POS_RESCODE (40) to USD_POS_RESTOKEN (48);
     * NFNDUOR carries a trailing blank to reach eight characters.
     */
    static final String USD_REASCODE_RRSNAVIL = "RRSNAVIL"; // +4
    static final String USD_REASCODE_NFNDUOR = "NFNDUOR "; 
    static final String USD_REASCODE_PROTOERR = "PROTOERR";
    /**
     * The integer forms 0x61 (97) and 0x62 (98) pair with the DEAL_CTD and DEAL_ABT strings
     * declared after them.
     */
    static final int USD_REASCODE_DEALLOC_CONFIRM_INT = 0x00000061;
    static final int USD_REASCODE_DEALLOC_ABORT_INT = 0x00000062;
    static final String USD_REASCODE_DEALLOC_CONFIRM = "DEAL_CTD";
    static final String USD_REASCODE_DEALLOC_ABORT = "DEAL_ABT";
    static final String USD_REASCODE_ICONSUCC = "ICONSUCC";
    static final String USD_REASCODE_INVLDCNV = "INVLDCNV";
    static final String USD_REASCODE_INVCNVCS = "INVCNVCS";
    static final String USD_REASCODE_INVCNVAK = "INVCNVAK";
    static final String USD_REASCODE_DATASTORE_STOP_CLOSE =	"STP/CLSE";
    static final String USD_REASCODE_DATASTORE_STOP_BY_CMD = "STOPCMD";
    static final String USD_REASCODE_DATASTORE_STOP_COMMERR = "DSCERR";
    static final String USD_REASCODE_DATASTORE_NOT_FOUND = "NFNDDST";

    /**
     * Transaction is 0x00, meaning the 0x10 bit is clear, so the two socket kinds are the two
     * states of one bit and cannot both hold.
     */
    static final byte USD_SOCKET_TRANSACTION = (byte) 0x00; // Mutually exclusive
    static final byte USD_SOCKET_PERSISTANT = (byte) 0x10;
    static final byte USD_CANCEL_TIMER = (byte) 0x02;
    static final byte USD_USE_CONVID = (byte) 0x80;   // We generate the convid
    static final byte USD_CM0RESPONSE = (byte) 0x40;  // CM0Response
    static final byte USD_REROUTE_FLAG = (byte) 0x01; // use reroute name
    /**
     * Eight blanks, the full MAX_USD_ALTCLIENTID width.
     */
    static final String USD_ALTCLIENTID = "        ";
    // archlevel
    static final byte USD_ARCHLEVEL_BASE = (byte) 0x00;
    /**
     * Architecture levels are whole values, not bits, while the FLAG2 values below are single
     * bits.
     */
    static final byte USD_ARCHLEVEL_01 = (byte) 0x01;
    static final byte USD_ARCHLEVEL_02 = (byte) 0x02;
    static final byte USD_ARCHLEVEL_03 = (byte) 0x03;
    static final byte USD_ARCHLEVEL_05 = (byte) 0x05;
    static final byte USD_FLAG2_HWSLVSET = (byte) 0x10;
    static final byte USD_FLAG2_CIDREQ = (byte) 0x40;
    static final byte USD_FLAG2_CIDGEN = (byte) 0x20;
    
    static final int IMS_NACK_PROTOCOL_ERROR_TYPE = 0x00000000;
    static final String IMS_NACK_PROTOCOL_ERROR_TYPE_S = "IMS OTMA NACK ERROR: please see IMS OTMA manual";
        
    /**
     * Java charset name of an EBCDIC code page, so text encoded with it agrees with the EBCDIC_
     * bytes above, such as a blank becoming 0x40.
     */
    static final String CTRL_DATA_CODEPAGE = "Cp1047";
    
    // Segment Headers //
    static final short INPFX_SEG_LEN = 28;

    /**
     * INPFX_SEG_LEN (28) plus this 4-byte length field gives 32, the offset INPFX_POS_XID where
     * the fixed input prefix ends.
     */
    static final short LLLL_FIELD_LEN = 4;
    static final int OUTPFX_SEG_LEN = 12;
    /**
     * 0x0020 (32) is where MCI_POS_RESERVED at 30 ends after two bytes; 0x0048 (72) is
     * TRN_POS_EWLM_LOCATION (70) plus its 2-byte width.
     */
    static final short MCI_SEG_LEN = 0x0020;
    static final short TRN_SEG_LEN = 0x0048;

    /**
     * 0x006A (106) equals SEC_POS_DN_LENGTH, so the shorter form ends right after the 80-byte
     * token starting at 26; the 0x0265 (613) form leaves room past 106 for the DN fields.
     */
    static final short SEC_SEG_LEN = 0x006A;  // SMM version
    static final short SEC_SEG_WITH_NET_LEN = 0x0265;  // ASPM version
    
    /**
     * 0x0100 is 256 bytes, and the last offset, USD_POS_FILLER2 at 224, falls inside it; a
     * tracking ID may run to 0x01E0 (480) bytes after a 0x000C (12) header, the same 12 as
     * USD_TRK_POS_TRCKID.
     */
    static final short USD_SEG_LEN = 0x0100; // padding
    static final int MAX_TRCKID_LENGTH = 0x01E0;  // allowed max
    static final int TRCKID_HEADER_LEN = 0x000C;

    // Input Prefix
    static final byte[] zeroShortBytes = IMSNumConverter.parseShortToByteArray((short) 0);
    static final byte[] zeroIntBytes = IMSNumConverter.parseIntToByteArray(0);
    
    /**
     * Offsets count from the start of the prefix, including its 4-byte length at 0; each field
     * ends where the next starts, so the 8-byte CLIENTID at 24 ends at 32.
     */
    static final int INPFX_POS_DATALENGTH = 0;
    static final int INPFX_POS_LL = 4;
    static final int INPFX_POS_ARCH = 6;
    static final int INPFX_POS_RESRV1 = 7;
    static final int INPFX_POS_PRODNAME = 8;
    static final int INPFX_POS_MFSFLAG = 16;
    static final int INPFX_POS_CMODEFLAG = 17;
    static final int INPFX_POS_SYNCHFLAG = 18;
    static final int INPFX_POS_CONVFLAG = 19;
    static final int INPFX_POS_MSGFMT = 20;
    static final int INPFX_POS_TIMER = 21;
    static final int INPFX_POS_RESRV2 = 22;
    static final int INPFX_POS_RESRV3 = 23;
    static final int INPFX_POS_CLIENTID = 24;
    /**
     * INPFX_POS_XID and INPFX_POS_EXTN_OFFSET are both 32, so a single prefix holds either the XID
     * or the extension offset at that spot.
     */
    static final int INPFX_POS_XID = 32;
    static final int INPFX_POS_EXTN_OFFSET = 32; 
    static final int INPFX_POS_EXTN = 36; 
	static final int INPFX_POS_EXTN_NAME = 40;  
	static final int INPFX_POS_EXTN_PWDPHRASE = 48;  


    // Output Prefix
    static final int OUTPFX_POS_DATALENGTH = 0;
    /**
     * A 4-byte length at 0 comes before the product name at 4; OUTPFX_SEG_LEN (12) covers the
     * length plus the 8-character name.
     */
    static final int OUTPFX_POS_PRODNAME = 4;

    // Message Control Information
    static final int MCI_POS_MSGLEVEL = 0;
    /**
     * Bytes 0 to 5 and 14 to 15 hold the flag groups above; the 8-byte tpipe name at 6 ends at 14,
     * and from 16 the fields are 4, 2, 2, 4, 2 and 2 bytes, ending at 32.
     */
    static final int MCI_POS_MSGTYPE = 1;
    static final int MCI_POS_RESPIND = 2;
    static final int MCI_POS_CMTSTATE = 3;
    static final int MCI_POS_CMDTYPE = 4;
    static final int MCI_POS_PROCTYPE = 5;
    static final int MCI_POS_TPIPENAME = 6;
    static final int MCI_POS_CHAINSTATE = 14;
    static final int MCI_POS_PREFIXFLAG = 15;
    static final int MCI_POS_SENDSEQNUMBER = 16;
    static final int MCI_POS_SENSECODE = 20;
    static final int MCI_POS_REASONCODE = 22;
    static final int MCI_POS_RECOVERABLE_MSGSEQNUMBER = 24;
    static final int MCI_POS_SEGSEQNUMBER = 28;
    static final int MCI_POS_RESERVED = 30;

    // State Data Segment
    static final int TRN_POS_DATALENGTH = 0;
    /**
     * Offsets follow the MAX_ widths: MAPNAME 6 + 8 = 14, CORRELATOR 30 + 16 = 46 (CONTEXTID), 46
     * + 16 = 62 (LTERMNAME), 62 + 8 = 70 (EWLM_LOCATION).
     */
    static final int TRN_POS_IMSSTATE = 2;
    static final int TRN_POS_SYNCTYPE = 3;
    static final int TRN_POS_SYNCLEVEL = 4;
    static final int TRN_POS_PURGE_SEND = 5;
    static final int TRN_POS_EWLM = 5;
    static final int TRN_POS_MAPNAME = 6;
    static final int TRN_POS_SERVERTOKEN = 14;
    static final int TRN_POS_CALLOUT_CORR = 20;
    static final int TRN_POS_CORRELATOR = 30;
    static final int TRN_POS_CONTEXTID = 46;
    static final int TRN_POS_LTERMNAME = 62;
    static final int TRN_POS_EWLM_LOCATION = 70;
    //security segment

    static final int SEC_POS_DATALENGTH     = 0;
    static final int SEC_POS_SECTYPE        = 2;
    static final int SEC_POS_SECDATALEN     = 3;
    /**
     * Each ID has a length byte and a type byte before it: length at 4, type at 5, user ID 6 to
     * 13, and the same pattern for the group ID from 14.
     */
    static final int SEC_POS_USERIDLEN      = 4;
    static final int SEC_POS_USERIDTYPE     = 5;
    static final int SEC_POS_USERID         = 6;
    static final int SEC_POS_GROUPIDLEN     = 14;
    static final int SEC_POS_GROUPIDTYPE    = 15;
    static final int SEC_POS_GROUPID        = 16;
    /**
     * SEC_POS_FILLER and SEC_POS_UTOKENLEN are both 24, so the token fields take the filler's
     * place; the 80-byte token from 26 ends at 106.
     */
    static final int SEC_POS_FILLER         = 24;
    static final int SEC_POS_UTOKENLEN      = 24;
    static final int SEC_POS_UTOKENTYPE     = 25;
    static final int SEC_POS_UTOKEN         = 26;
    static final int SEC_POS_DN_LENGTH      = 106;
    static final int SEC_POS_DN_TYPE        = 107;
    static final int SEC_POS_DN             = 108;


    // User Status Data Segment
    static final int USD_POS_DATALENGTH     = 0;
    /**
     * Four 8-byte IDs starting at 4 reach USD_POS_RETCODE at 36; the 4-byte return code and 8-byte
     * reason code then give 40 and 48.
     */
    static final int USD_POS_ZZ             = 2;
    static final int USD_POS_DESTID         = 4;
    static final int USD_POS_ORIGID         = 12;
    static final int USD_POS_PORTID         = 20;
    static final int USD_POS_LTOKEN         = 28;
    static final int USD_POS_RETCODE        = 36;
    static final int USD_POS_RESCODE        = 40;
    static final int USD_POS_RESTOKEN       = 48;
    static final int USD_POS_PASSTICKET     = 52;
    /**
     * Four one-byte fields at 60 to 63 precede the 4-byte USTAT at 64 and the 8-byte name at 68,
     * which ends at 76.
     */
    static final int USD_POS_FLAG1          = 60;
    static final int USD_POS_FLAG2          = 61;
    static final int USD_POS_FLAG3          = 62;
    static final int USD_POS_TIMER          = 63;
    static final int USD_POS_USTAT          = 64;
    static final int USD_POS_RACF_APPLNAME  = 68; 
    static final int USD_POS_RRSRETCODE     = 76;
    
    // Tracking ID Segment
    static final int USD_TRK_POS_LL         = 0;
    /**
     * These offsets are relative to the tracking segment itself: 2-byte LL, 2-byte ZZ, usage data
     * from 4, and the ID at 12, matching TRCKID_HEADER_LEN.
     */
    static final int USD_TRK_POS_ZZ         = 2;
    static final int USD_TRK_POS_SEG_USAGE  = 4;
    static final int USD_TRK_POS_TRCKID     = 12;

    /**
     * These offsets continue the user status segment after the tracking group: REROUTENM 92 + 8 =
     * 100 (EWLM), and 100 + 64 = 164 (FILLER).
     */
    static final int USD_POS_ARCHLEVEL      = 80;
    static final int USD_POS_ICON_ARCHLEVEL = 81;
    static final int USD_POS_REROUTENM      = 92;    
    static final int USD_POS_EWLM           = 100;
    static final int USD_POS_FILLER         = 164;
    static final int USD_CORR_POSITION      = 182;
    /**
     * USD_POS_TRCKID_OFF at 222 sits two bytes before USD_POS_FILLER2 at 224, both inside the
     * 256-byte USD_SEG_LEN.
     */
    static final int USD_POS_TRCKID_OFF     = 222;
    static final int USD_POS_FILLER2        = 224;
}
