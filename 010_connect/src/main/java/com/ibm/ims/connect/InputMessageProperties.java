package com.ibm.ims.connect;

/**
 * Holds only constants. Implementing ApiProperties also makes that interface's constants reachable
 * through this class.
 */
public class InputMessageProperties implements ApiProperties {

    public static final String          copyright                          = "Licensed Material - Property of IBM 5655-TDA(C) Copyright IBM Corp. 2009, 2013"
                                                                               + "  All Rights Reserved. US Government Users Restricted Rights - Use, "
                                                                               + "duplication or disclosure restricted by GSA ADP Schedule Contract "
                                                                               + "with IBM Corp. ";

    /******************************************************************************************
     *  Values used when populating the Interaction Routing Metadata (IRM) of an input message.
     *  
     *  The IRM length fields contain one of the values listed below based on which 
     *  architecture is coded:
     *      IRM_LEN_ARCH0   x'58' 88 bytes
     *      IRM_LEN_ARCH1   x'60' 96 bytes
     *      IRM_LEN_ARCH2   x'70' 112 bytes
     *      IRM_LEN_ARCH3   x'A0' 160 bytes
     *      IRM_LEN_ARCH4   x'A8' 168 bytes
     *******************************************************************************************/

    // SECTION 1: Values for IRM Length
    public static final short IRM_LEN_DEFAULT   = 0;
    /**
     * Each length matches the hex in the block comment above, e.g. 0x58 = 5*16 + 8 = 88 and 0xA8 =
     * 10*16 + 8 = 168.
     */
    public static final short IRM_LEN_ARCH0     = 88;
    public static final short IRM_LEN_ARCH1     = 96;
    public static final short IRM_LEN_ARCH2     = 112;
    public static final short IRM_LEN_ARCH3     = 160;
    public static final short IRM_LEN_ARCH4     = 168;

    // SECTION 1a: Values for IRM Architecture

    public static final byte  IRM_ARCH0         = 0x00;
    /**
     * Architecture levels are consecutive byte values. By name, ARCH0 to ARCH4 pair with the
     * IRM_LEN_ARCH lengths of the same digit.
     */
    public static final byte  IRM_ARCH1         = 0x01;
    public static final byte  IRM_ARCH2         = 0x02;
    public static final byte  IRM_ARCH3         = 0x03;
    public static final byte  IRM_ARCH4         = 0x04;
    public static final byte  IRM_ARCH5         = 0x05;

    // SECTION 2: Values for IRM Flags 0
    public static final byte  IRM_F0_NOFLAG     = 0x00;
    /**
     * XML_TD and XML_D are separate bits, 0x01 and 0x02.
     */
    public static final byte  IRM_F0_XML_TD     = 0x01;
    public static final byte  IRM_F0_XML_D      = 0x02;

    // SECTION 3: Values for IRM Identifier
    public static final String IRM_ID_DEFAULT    = "        ";
    /**
     * The identifier is a fixed 8-byte field, and its default above is eight blanks to fill that
     * length.
     */
    public static final int    IRM_ID_LEN        = 8;

    // SECTION 4: Default for the IRM reserved halfword
    public static final short  IRM_RES_HALFWORD_DEFAULT = 0;

    // SECTION 5: Values for IRM Flags 5
    public static final byte  IRM_F5_NOFLAG     = 0x00;
    /**
     * 0x80 needs the (byte) cast because as an int it is 128, beyond the byte maximum of 127, so
     * it is stored as -128. Each F5 value is a single bit, so flags combine with |, e.g. OTMA |
     * TRANS | SINGLE = 0xC1.
     */
    public static final byte  IRM_F5_OTMA       = (byte) 0x80;
    public static final byte  IRM_F5_TRANS      = (byte) 0x40;
    public static final byte  IRM_F5_SWAIT      = (byte) 0x10;
    public static final byte  IRM_F5_SINGLE     = (byte) 0x01;

    /**
     * AUTO and NOAUTO are separate bits, 0x02 and 0x04, not two states of one bit.
     */
    public static final byte  IRM_F5_AUTO       = (byte) 0x02;
    public static final byte  IRM_F5_NOAUTO     = (byte) 0x04;
    public static final byte  IRM_F5_XID        = (byte) 0x08;

    // SECTION 6: Values for IRM Timer
    public static final byte  IRM_TIME_QS       = (byte) 0x00;
    /**
     * (byte) 0xFF is stored as -1. Compare a byte with these constants, not with the int 0xFF:
     * that int is 255, and a byte never equals it.
     */
    public static final byte  IRM_TIME_ZERO     = (byte) 0xE9;
    public static final byte  IRM_TIME_FF       = (byte) 0xFF;

    // SECTION 7: Values for IRM Socket Type
    public static final byte IRM_SOCT_PER      = (byte) 0x10;

    public static final byte IRM_SOCT_NPER     = (byte) 0x40;

    public static final byte   IRM_SOCT_TRAN    = (byte) 0x00;

    // SECTION 8: Values for IRM Encoding Scheme
    public static final byte   IRM_ES_NOFLAG    = (byte) 0x00;
    public static final byte   IRM_ES_UTF8      = (byte) 0x01;
    public static final byte   IRM_ES_UCS2      = (byte) 0x02; // same value as IRM_ES_UTF16
    public static final byte   IRM_ES_UTF16     = (byte) 0x02; // same value as IRM_ES_UCS2

    // SECTION 9: Values for IRM Client Identifier
    public static final String IRM_CLIENTID_DEFAULT    = "        ";
    public static final int    IRM_CLIENTID_LEN        = 8;

    // SECTION 10: Values for IRM Flags 1
    public static final byte   IRM_F1_NOFLAG         = (byte) 0x00;
    /**
     * Each F1 value except NOFLAG is a single bit, so they can be ORed, e.g. MFSREQ | CIDREQ =
     * 0xC0.
     */
    public static final byte   IRM_F1_TRANEXP        = (byte) 0x01;
    public static final byte   IRM_F1_MFSREQ         = (byte) 0x80;
    public static final byte   IRM_F1_CIDREQ         = (byte) 0x40;
    public static final byte   IRM_F1_UC             = (byte) 0x20;
    public static final byte   IRM_F1_UCTC           = (byte) 0x10;
    public static final byte   IRM_F1_CM0ANW         = (byte) 0x02;

    // Values for IRM Flags 2
    public static final byte   IRM_F2_CMODE0        = (byte) 0x40;
    public static final byte   IRM_F2_CMODE1        = (byte) 0x20;

    // SECTION 11: Values for IRM Flags 3
    public static final byte IRM_F3_SYNC_NONE        = (byte) 0x00;
    /**
     * REROUTE_FLAG 0x08 shares no bit with the sync values 0x00 to 0x02, so it can be ORed with
     * one of them, e.g. 0x02 | 0x08 = 0x0A.
     */
    public static final byte IRM_F3_SYNC_CONFIRM     = (byte) 0x01;
    public static final byte IRM_F3_SYNC_SYNCPT      = (byte) 0x02;
    public static final byte IRM_F3_REROUTE_FLAG     = (byte) 0x08;

    // SECTION 12: Values for IRM Flags 4
    public static final char   IRM_F4_DATA            = (char) 0x20;
    /**
     * These are typed char, not byte. All are below 0x80, so a (byte) cast keeps their value. DATA
     * and SENDRECV are both 0x20, so that value alone cannot tell them apart.
     */
    public static final char   IRM_F4_ACK             = (char) 0x41;
    public static final char   IRM_F4_NACK            = (char) 0x4E;
    public static final char   IRM_F4_CANTIMER        = (char) 0x43;
    public static final char   IRM_F4_DEALLOC         = (char) 0x44;
    public static final char   IRM_F4_RESUMET         = (char) 0x52;
    public static final char   IRM_F4_SENDONLY        = (char) 0x53;
    public static final char   IRM_F4_SENDOACK        = (char) 0x4B;
    public static final char   IRM_F4_SENDRECV        = (char) 0x20;
    public static final char   IRM_F4_SENDONLY_CALLOUT= (char) 0x4D;
    public static final char   IRM_F4_SENDONLYACK_CALLOUT= (char) 0x4C;
    public static final char   IRM_F4_SENDONLY_WITH_ERROR= (char) 0x4A;

    // SECTION 14: Values for IRM_TRANCODE
    public static final String IRM_TRANCODE_DEFAULT    = "        ";
    public static final int    IRM_TRANCODE_MAX_LEN    = 8;

    // SECTION 15: Values for the destination, LTERM, RACF, application and reroute names
    public static final String IRM_IMSDESTID_DEFAULT     = "        ";
    /**
     * Every name field here is 8 bytes, and its default is eight blanks of that same length.
     */
    public static final int    IRM_IMSDESTID_MAX_LEN     = 8;
    public static final String IRM_LTERM_DEFAULT         = "        ";
    public static final int    IRM_LTERM_MAX_LEN         = 8;
    public static final String IRM_RACF_USERID_DEFAULT   = "        ";
    public static final int    IRM_RACF_USERID_MAX_LEN   = 8;
    public static final String IRM_RACF_GRNAME_DEFAULT   = "        ";
    public static final int    IRM_RACF_GRNAME_MAX_LEN   = 8;
    public static final String IRM_RACF_PW_DEFAULT       = "        ";
    public static final int    IRM_RACF_PW_MAX_LEN       = 8;
    public static final String IRM_APPL_NM_DEFAULT       = "        ";
    public static final int    IRM_APPL_NM_MAX_LEN       = 8;
    public static final String IRM_REROUT_NM_DEFAULT     = "        ";
    public static final int    IRM_REROUT_NM_MAX_LEN     = 8;

    // SECTION 16: Values for IRM_TAG
    public static final String IRM_TAG_ADAPT_DEFAULT     = "        ";
    public static final int    IRM_TAG_ADAPT_MAX_LEN     = 8;
    public static final String IRM_TAG_MAP_DEFAULT       = "        ";
    public static final int    IRM_TAG_MAP_MAX_LEN       = 8;

    /**
     * final fixes only the reference. The array itself is shared by every user of this constant,
     * so callers must not write into it.
     */
    public static final byte[] MESSAGE_END               = {0,4,0,0};

    // Range of valid NAK reason codes
    public static final short  IRM_NAK_REASONCODE_LOW    = 2001;
    /**
     * Both bounds fit in a short, whose maximum is 32767. These constants only declare the range;
     * nothing in this class checks a value against it.
     */
    public static final short  IRM_NAK_REASONCODE_HIGH   = 3000;

    // Maximum length of the input MOD name
    public static final int    IRM_INPUT_MOD_NAME_MAX_LEN = 8;

}
