/*
 * Collects the numeric codes and ready-made byte sequences used to describe data in FDOCA form
 * inside DRDA messages, all as package-level statics with no methods. FDOCA and DRDA type codes
 * come in base/nullable pairs. Prebuilt MDD, SDA and RLO triplets are kept as byte arrays whose
 * first byte is their own length, and size and offset constants locate fields within them. Local
 * identifiers (LIDs) link the RLO triplets into a chain. Two boolean grids indexed by small
 * integer constants, plus RLO tables that mirror the triplet bytes, support the disassembler as it
 * steps through SQLDTARD descriptors.
 */
package com.ibm.ims.drda.t4nativesql;

public class FdocaConstants
{
    /**
     * Each nullable FDOCA code is its base plus 0x80, and every base here is below 0x80, so this
     * just sets the high bit: FIXEDBYTES 0x01 becomes NFIXEDBYTES 0x81, and VARCHAR 0x11 becomes
     * NVARCHAR 0x91.
     */
    static int FDOCA_TYPE_FIXEDBYTES = 0x01;

    static int FDOCA_TYPE_NFIXEDBYTES = FDOCA_TYPE_FIXEDBYTES + 0x80;

    static int FDOCA_TYPE_VARBYTES = 0x02;

    static int FDOCA_TYPE_NVARBYTES = FDOCA_TYPE_VARBYTES + 0x80;

    static int FDOCA_TYPE_NTBYTES = 0x03;

    static int FDOCA_TYPE_NNTBYTES = FDOCA_TYPE_NTBYTES + 0x80;

    static int FDOCA_TYPE_PSCLBYTE = 0x07;

    static int FDOCA_TYPE_NPSCLBYTE = FDOCA_TYPE_PSCLBYTE + 0x80;

    static int FDOCA_TYPE_FIXEDCHAR = 0x10;

    static int FDOCA_TYPE_NFIXEDCHAR = FDOCA_TYPE_FIXEDCHAR + 0x80;

    static int FDOCA_TYPE_VARCHAR = 0x11;

    static int FDOCA_TYPE_NVARCHAR = FDOCA_TYPE_VARCHAR + 0x80;

    static int FDOCA_TYPE_NTCHAR = 0x14;

    static int FDOCA_TYPE_NNTCHAR = FDOCA_TYPE_NTCHAR + 0x80;

    static int FDOCA_TYPE_PSCLCHAR = 0x19;

    static int FDOCA_TYPE_NPSCLCHAR = FDOCA_TYPE_PSCLCHAR + 0x80;

    static int FDOCA_TYPE_INTEGER_BE = 0x23;

    static int FDOCA_TYPE_NINTEGER_BE = FDOCA_TYPE_INTEGER_BE + 0x80;

    static int FDOCA_TYPE_INTEGER_LE = 0x24;

    static int FDOCA_TYPE_NINTEGER_LE = FDOCA_TYPE_INTEGER_LE + 0x80;

    static int FDOCA_TYPE_DECIMAL = 0x30;

    static int FDOCA_TYPE_NDECIMAL = FDOCA_TYPE_DECIMAL + 0x80;

    static int FDOCA_TYPE_NUMERIC_CHAR = 0x32; // numeric character

    static int FDOCA_TYPE_NNUMERIC_CHAR = FDOCA_TYPE_NUMERIC_CHAR + 0x80; // numeric character, nullable

    static int FDOCA_TYPE_ZDECIMAL_IBM = 0x33; // IBM_ZONED_DECIMAL

    static int FDOCA_TYPE_NZDECIMAL_IBM = FDOCA_TYPE_ZDECIMAL_IBM + 0x80; // IBM_ZONED_DECIMAL, nullable

    static int FDOCA_TYPE_ZDECIMAL = 0x35; // DISPLAY_NUMERIC

    static int FDOCA_TYPE_NZDECIMAL = FDOCA_TYPE_ZDECIMAL + 0x80; // DISPLAY_NUMERIC, nullable

    static int FDOCA_TYPE_FLOAT_370 = 0x40;

    static int FDOCA_TYPE_NFLOAT_370 = FDOCA_TYPE_FLOAT_370 + 0x80;

    static int FDOCA_TYPE_FLOAT_X86 = 0x47;

    static int FDOCA_TYPE_NFLOAT_X86 = FDOCA_TYPE_FLOAT_X86 + 0x80;

    static int FDOCA_TYPE_FLOAT_IEEE = 0x48;

    static int FDOCA_TYPE_NFLOAT_IEEE = FDOCA_TYPE_FLOAT_IEEE + 0x80;

    static int FDOCA_TYPE_FLOAT_VAX = 0x49;

    static int FDOCA_TYPE_NFLOAT_VAX = FDOCA_TYPE_FLOAT_VAX + 0x80;

    static int FDOCA_TYPE_LOBBYTES = 0x50;

    static int FDOCA_TYPE_NLOBBYTES = FDOCA_TYPE_LOBBYTES + 0x80;

    static int FDOCA_TYPE_LOBCHAR = 0x51;

    static int FDOCA_TYPE_NLOBCHAR = FDOCA_TYPE_LOBCHAR + 0x80;

    // XML Codes.
    static int FDOCA_TYPE_XMLSIE = 0x50;

    /**
     * By the 0x80 rule, NXMLSIE is 0xD0, equal to NLOBBYTES and to SQLDTAGRP_LID. NXMLSEE is 0xD1,
     * equal to NLOBCHAR and to SQLCDTDTAGRP_LID. A value alone therefore does not say which of
     * these constants produced it.
     */
    static int FDOCA_TYPE_NXMLSIE = FDOCA_TYPE_XMLSIE + 0x80;

    static int FDOCA_TYPE_XMLSEE = 0x51;

    static int FDOCA_TYPE_NXMLSEE = FDOCA_TYPE_XMLSEE + 0x80;

    static int FDOCA_TYPE_DECIMAL_FLOATING_POINT = 0x42;

    static int FDOCA_TYPE_NDECIMAL_FLOATING_POINT = FDOCA_TYPE_DECIMAL_FLOATING_POINT + 0x80;

    static int FDOCA_TYPE_BOOLEAN = 0x25;

    static int FDOCA_TYPE_NBOOLEAN = FDOCA_TYPE_BOOLEAN + 0x80;

    /////////////////////////////////////////////////////////////////
    //
    // DRDA Extended Data Type Codes
    //
    /////////////////////////////////////////////////////////////////
    static int DRDA_TYPE_INTEGER = 0x02;

    /**
     * DRDA nullable codes are the base plus one, and every base in this block is even, so the
     * nullable form is the next odd number: INTEGER 0x02 pairs with NINTEGER 0x03, and VARCHAR
     * 0x32 with NVARCHAR 0x33.
     */
    static int DRDA_TYPE_NINTEGER = DRDA_TYPE_INTEGER + 1;

    static int DRDA_TYPE_SMALL = 0x04;

    static int DRDA_TYPE_NSMALL = DRDA_TYPE_SMALL + 1;

    static int DRDA_TYPE_1BYTE_INT = 0x06;

    static int DRDA_TYPE_N1BYTE_INT = DRDA_TYPE_1BYTE_INT + 1;

    static int DRDA_TYPE_FLOAT16 = 0x08;

    static int DRDA_TYPE_NFLOAT16 = DRDA_TYPE_FLOAT16 + 1;

    static int DRDA_TYPE_FLOAT8 = 0x0A;

    static int DRDA_TYPE_NFLOAT8 = DRDA_TYPE_FLOAT8 + 1;

    static int DRDA_TYPE_FLOAT4 = 0x0C;

    static int DRDA_TYPE_NFLOAT4 = DRDA_TYPE_FLOAT4 + 1;

    static int DRDA_TYPE_DECIMAL = 0x0E;

    static int DRDA_TYPE_NDECIMAL = DRDA_TYPE_DECIMAL + 1;

    static int DRDA_TYPE_ZDECIMAL = 0x10;

    static int DRDA_TYPE_NZDECIMAL = DRDA_TYPE_ZDECIMAL + 1;

    static int DRDA_TYPE_NUMERIC_CHAR = 0x12;

    static int DRDA_TYPE_NNUMERIC_CHAR = DRDA_TYPE_NUMERIC_CHAR + 1;

    static int DRDA_TYPE_RSET_LOC = 0x14;

    static int DRDA_TYPE_NRSET_LOC = DRDA_TYPE_RSET_LOC + 1;

    static int DRDA_TYPE_INTEGER8 = 0x16;

    static int DRDA_TYPE_NINTEGER8 = DRDA_TYPE_INTEGER8 + 1;

    static int DRDA_TYPE_LOBLOC = 0x18;

    static int DRDA_TYPE_NLOBLOC = DRDA_TYPE_LOBLOC + 1;

    static int DRDA_TYPE_CLOBLOC = 0x1A;

    static int DRDA_TYPE_NCLOBLOC = DRDA_TYPE_CLOBLOC + 1;

    static int DRDA_TYPE_DBCSCLOBLOC = 0x1C;

    static int DRDA_TYPE_NDBCSCLOBLOC = DRDA_TYPE_DBCSCLOBLOC + 1;

    static int DRDA_TYPE_ROWID = 0x1E;

    static int DRDA_TYPE_NROWID = DRDA_TYPE_ROWID + 1;

    static int DRDA_TYPE_DATE = 0x20;

    static int DRDA_TYPE_NDATE = DRDA_TYPE_DATE + 1;

    static int DRDA_TYPE_TIME = 0x22;

    static int DRDA_TYPE_NTIME = DRDA_TYPE_TIME + 1;

    static int DRDA_TYPE_TIMESTAMP = 0x24;

    static int DRDA_TYPE_NTIMESTAMP = DRDA_TYPE_TIMESTAMP + 1;

    /**
     * Written in decimal, unlike its neighbours: 182 is 0xB6 and its nullable 183 is 0xB7. That
     * lies above LAST_OVERRIDE_LID (0xAF) and just below CURSOR (0xB8).
     */
    static int DRDA_TYPE_TIMESTAMPTZ = 182;

    static int DRDA_TYPE_NTIMESTAMPTZ = DRDA_TYPE_TIMESTAMPTZ + 1;

    static int DRDA_TYPE_FIXBYTE = 0x26;

    static int DRDA_TYPE_NFIXBYTE = DRDA_TYPE_FIXBYTE + 1;

    static int DRDA_TYPE_VARBYTE = 0x28;

    static int DRDA_TYPE_NVARBYTE = DRDA_TYPE_VARBYTE + 1;

    static int DRDA_TYPE_LONGVARBYTE = 0x2A;

    static int DRDA_TYPE_NLONGVARBYTE = DRDA_TYPE_LONGVARBYTE + 1;

    static int DRDA_TYPE_NTERMBYTE = 0x2C;

    static int DRDA_TYPE_NNTERMBYTE = DRDA_TYPE_NTERMBYTE + 1;

    static int DRDA_TYPE_CSTR = 0x2E;

    static int DRDA_TYPE_NCSTR = DRDA_TYPE_CSTR + 1;

    static int DRDA_TYPE_CHAR = 0x30;

    static int DRDA_TYPE_NCHAR = DRDA_TYPE_CHAR + 1;

    static int DRDA_TYPE_VARCHAR = 0x32;

    static int DRDA_TYPE_NVARCHAR = DRDA_TYPE_VARCHAR + 1;

    static int DRDA_TYPE_LONG = 0x34;

    static int DRDA_TYPE_NLONG = DRDA_TYPE_LONG + 1;

    static int DRDA_TYPE_GRAPHIC = 0x36;

    static int DRDA_TYPE_NGRAPHIC = DRDA_TYPE_GRAPHIC + 1;

    static int DRDA_TYPE_VARGRAPH = 0x38;

    static int DRDA_TYPE_NVARGRAPH = DRDA_TYPE_VARGRAPH + 1;

    static int DRDA_TYPE_LONGRAPH = 0x3A;

    static int DRDA_TYPE_NLONGRAPH = DRDA_TYPE_LONGRAPH + 1;

    static int DRDA_TYPE_MIX = 0x3C;

    static int DRDA_TYPE_NMIX = DRDA_TYPE_MIX + 1;

    static int DRDA_TYPE_VARMIX = 0x3E;

    static int DRDA_TYPE_NVARMIX = DRDA_TYPE_VARMIX + 1;

    static int DRDA_TYPE_LONGMIX = 0x40;

    static int DRDA_TYPE_NLONGMIX = DRDA_TYPE_LONGMIX + 1;

    static int DRDA_TYPE_CSTRMIX = 0x42;

    static int DRDA_TYPE_NCSTRMIX = DRDA_TYPE_CSTRMIX + 1;

    static int DRDA_TYPE_PSCLBYTE = 0x44;

    static int DRDA_TYPE_NPSCLBYTE = DRDA_TYPE_PSCLBYTE + 1;

    static int DRDA_TYPE_LSTR = 0x46;

    static int DRDA_TYPE_NLSTR = DRDA_TYPE_LSTR + 1;

    static int DRDA_TYPE_LSTRMIX = 0x48;

    static int DRDA_TYPE_NLSTRMIX = DRDA_TYPE_LSTRMIX + 1;

    static int DRDA_TYPE_SDATALINK = 0x4C;

    static int DRDA_TYPE_NSDATALINK = DRDA_TYPE_SDATALINK + 1;

    static int DRDA_TYPE_MDATALINK = 0x4E;

    static int DRDA_TYPE_NMDATALINK = DRDA_TYPE_MDATALINK + 1;

    /**
     * Bounds of the override LID range, 0x50 to 0xAF, which is 96 values counting both ends. Every
     * pair in the block above except TIMESTAMPTZ stays below 0x50; the highest is NMDATALINK at
     * 0x4F.
     */
    static int FIRST_OVERRIDE_LID = 0x50;

    static int LAST_OVERRIDE_LID = 0xAF;

    /////////////////////////////////////////////////////////////////
    //
    // DRDA Extended types not covered above
    //
    /////////////////////////////////////////////////////////////////

    static int DRDA_TYPE_FBIN = 0xC0;

    /**
     * Most nullable codes here are written as literals, yet each still equals its base plus one:
     * XMLSIE 0xC4 with NXMLSIE 0xC5, and CURSOR 0xB8 with NCURSOR 0xB9.
     */
    static int DRDA_TYPE_NFBIN = DRDA_TYPE_FBIN + 1;

    static int DRDA_TYPE_VBIN = 0xC2;

    static int DRDA_TYPE_NVBIN = DRDA_TYPE_VBIN + 1;

    static int DRDA_TYPE_XMLSIE = 0xC4;

    static int DRDA_TYPE_NXMLSIE = 0xC5;

    static int DRDA_TYPE_XMLSEE = 0xC6;

    static int DRDA_TYPE_NXMLSEE = 0xC7;

    static int DRDA_TYPE_LOBBYTES = 0xC8;

    static int DRDA_TYPE_NLOBBYTES = 0xC9;

    static int DRDA_TYPE_LOBCSBCS = 0xCA;

    static int DRDA_TYPE_NLOBCSBCS = 0xCB;

    static int DRDA_TYPE_LOBCDBCS = 0xCC;

    static int DRDA_TYPE_NLOBCDBCS = 0xCD;

    static int DRDA_TYPE_LOBCMIXED = 0xCE;

    static int DRDA_TYPE_NLOBCMIXED = 0xCF;

    static int DRDA_TYPE_CURSOR = 0xB8;

    static int DRDA_TYPE_NCURSOR = 0xB9;

    static int DRDA_TYPE_DECIMAL_FLOATING_POINT = 0xBA;

    static int DRDA_TYPE_NDECIMAL_FLOATING_POINT = 0xBB;

    static int DRDA_TYPE_XMLBIN = 0xBC;

    static int DRDA_TYPE_NXMLBIN = 0xBD;

    static int DRDA_TYPE_BOOLEAN = 0XBE;

    static int DRDA_TYPE_NBOOLEAN = DRDA_TYPE_BOOLEAN + 1;

    /**
     * 219 is 0xDB, an odd value, and no matching base code is declared in this class.
     */
    static int DRDA_TYPE_NARRAYGRP = 219;

    // Triplets
    static int CPT_TRIPLET_TYPE = 0x7F;

    /**
     * Triplet type bytes. In every prebuilt triplet below, the type sits at index 1, right after
     * the length byte: 0x78 in the MDD arrays and 0x71 in the RLO arrays.
     */
    static int MDD_TRIPLET_TYPE = 0x78;

    static int NGDA_TRIPLET_TYPE = 0x76;

    static int RLO_TRIPLET_TYPE = 0x71;

    static int SDA_TRIPLET_TYPE = 0x70;

    // OBJDAT's

    static int SQLDTARD_LID = 0xF0;

    /**
     * These LIDs link the RLO arrays. SQLDTARD (0xF0) names SQLCADTA (0xE0) as its group, and
     * SQLCADTA names 0x54 and SQLDTAGRP (0xD0). The SQLDTAMRW RLO (0xF4) names 0xE4, whose own RLO
     * names 0xD0. The values 0xE4 and 0xF4 appear only as literals.
     */
    static int SQLCADTA_LID = 0xE0;

    static int SQLDTAGRP_LID = 0xD0;

    static int SQLCDTDTAGRP_LID = 0xD1;

    // Null
    static int NULL_LID = 0x00;

    // Indicator Null
    static int INDICATOR_NULLABLE = 0x00;

    /**
     * As an int this is 255. A byte read from a buffer is signed, so 0xFF arrives as -1 and must
     * be masked with & 0xFF before it is compared with NULL_DATA.
     */
    static int NULL_DATA = 0xFF;

    static int MAX_VARS_IN_NGDA = 84;

    /**
     * Seven is the length of each MDD_*_TOSEND array and of the MDD part of defaultMddSdaBytes,
     * and it is stored as the first byte of each, so that byte count and this value must change
     * together.
     */
    static int MDD_TRIPLET_SIZE = 7;

    static int SQLDTARD_RLO_SIZE = 6;

    /**
     * Nine bytes: length, type and LID, then two 3-byte group entries (group LID, element taken,
     * rep factor). SQLDTARD_RLO_SIZE is six because it has the same header with only one entry.
     */
    static int SQLCADTA_RLO_SIZE = 9;

    /**
     * The SDA part of defaultMddSdaBytes is these 12 bytes, starting with this value and then
     * 0x70.
     */
    static int SDA_TRIPLET_SIZE = 12;

    static int SQLDTAGRP_SIZE = 3;

    static int CPT_SIZE = 3;

    static int SQLDTAGRP_COL_DSC_SIZE = 3;

    /**
     * Equals MDD_TRIPLET_SIZE minus its length and type bytes, 7 - 2 = 5, which is the value held
     * in the MDD's two-byte length field.
     */
    static int MDD_REST_SIZE = 5;

    //
    // MDD triplet identification information
    //
    static int MDD_SDA_TRIPLET_SIZE = 19;

    /**
     * These offsets index into the 19-byte defaultMddSdaBytes layout, which is 7 MDD bytes
     * followed by 12 SDA bytes. Offset 6 is the last MDD byte. Offsets 9 and 10 follow the SDA's
     * length (7) and type (8) bytes, and offset 17 starts the final two bytes.
     */
    static int MDD_SDA_DRDATYPE_OFFSET = 6;

    static int MDD_SDA_FDOCALID_OFFSET = 9;

    static int MDD_SDA_FDOCATYPE_OFFSET = 10;

    static int MDD_SDA_CCSID_OFFSET = 11;

    static int MDD_SDA_LENGTH_OFFSET = 17;

    //
    // Default MDD and SDA triplets
    //
    static byte[] defaultMddSdaBytes =
    { (byte) MDD_TRIPLET_SIZE, 0x78, // MDD
            0x00, 0x05, // length = 5
            0x01, 0x01, // REST
            0x00, (byte) SDA_TRIPLET_SIZE, 0x70, // SDA
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x01, 0x01,
            0x7F, (byte) 0xFF
    };

    // MDD triplet for SQLDTAGRP
    static byte[] MDD_SQLDTAGRP_TOSEND =
    { (byte) MDD_TRIPLET_SIZE, 0x78, 0x00, 0x05, 0x02, 0x01, (byte) SQLDTAGRP_LID, };

    // MDD triplet for SQLCDTDTAGRP
    static byte[] MDD_SQLCDTDTAGRP_TOSEND =
    { (byte) MDD_TRIPLET_SIZE, 0x78, 0x00, 0x05, 0x02, 0x01, (byte) SQLCDTDTAGRP_LID, };

    // MDD triplet for SQLDTA
    static byte[] MDD_SQLDTA_TOSEND =
    { (byte) MDD_TRIPLET_SIZE, 0x78, 0x00, 0x05, 0x03, 0x01, (byte) 0xE4, };

    // MDD triplet for SQLDTAMRW
    static byte[] MDD_SQLDTAMRW_TOSEND =
    { (byte) MDD_TRIPLET_SIZE, 0x78, 0x00, 0x05, 0x04, 0x01, (byte) 0xF4, };

    // RLO triplet for SQLDTA
    static byte[] SQLDTA_RLO_TOSEND =
    { (byte) SQLDTARD_RLO_SIZE, 0x71, // RLO
            (byte) 0xE4, // lid
            (byte) SQLDTAGRP_LID, // RLO group lid
            0x00, // element taken
            0x01 // rep factor
    };

    // RLO triplet for SQLDTAMRW
    static byte[] SQLDTAMRW_RLO_TOSEND =
    { (byte) SQLDTARD_RLO_SIZE, 0x71, // RLO
            (byte) 0xF4, // lid
            (byte) 0xE4, // RLO group lid
            0x00, // element taken
            0x00 // rep factor
    };

    /**
     * Lists the same groups as RLO_SQLCADTA: bytes 3-5 and 6-8 match its two rows.
     */
    static byte[] SQLCADTA_RLO_TOSEND =
    { (byte) SQLCADTA_RLO_SIZE, 0x71, // RLO
            (byte) SQLCADTA_LID, // lid
            0x54, 0x00, 0x01, // RLO group lid, element taken, rep factor
            (byte) SQLDTAGRP_LID, 0x00, 0x01 // RLO group lid, element taken, rep factor
    };

    /**
     * Bytes 3-5 (0xE0, 0, 0) match the single row of RLO_SQLDTARD.
     */
    static byte[] SQLDTARD_RLO_TOSEND =
    { (byte) SQLDTARD_RLO_SIZE, 0x71, // RLO
            (byte) SQLDTARD_LID, // lid
            (byte) SQLCADTA_LID, // RLO group lid
            0x00, // element taken
            0x00 // rep factor
    };

    //
    // The following is used by the dissasembler to figure out which triplet it
    // is working on.
    static int SQLDTARD_TRIPLET_TYPE_START = 0;

    /**
     * These seven indices, 0 to 6, pick both the row and the column of SQLDTARD_TRIPLET_TYPES.
     */
    static int SQLDTARD_TRIPLET_TYPE_END = 1;

    static int SQLDTARD_TRIPLET_TYPE_MDD = 2;

    static int SQLDTARD_TRIPLET_TYPE_SDA = 3;

    static int SQLDTARD_TRIPLET_TYPE_RLO = 4;

    static int SQLDTARD_TRIPLET_TYPE_GDA = 5;

    static int SQLDTARD_TRIPLET_TYPE_CPT = 6;

    /**
     * Each row is labelled with the triplet kind whose index selects it, and the columns use the
     * same indices. For instance, START (row 0) is true only in columns 2 (MDD) and 5 (GDA), and
     * the END row is all false.
     */
    static boolean SQLDTARD_TRIPLET_TYPES[][] =
    {
            { false, false, true, false, false, true, false }, // START
            { false, false, false, false, false, false, false }, // END
            { false, false, false, true, true, true, false }, // MDD
            { false, false, true, false, false, false, false }, // SDA
            { false, true, true, false, true, false, false }, // RLO
            { false, false, true, false, true, false, true }, // GDA
            { false, false, true, false, true, false, true }, // CPT
    };

    ////////////////////////////////////
    static int SQLDTARD_TRIPLET_ID_START = 0;

    /**
     * Indices 0 to 6 for both dimensions of SQLDTARD_TRIPLET_IDS. The rows labelled 0x00, 0xD0,
     * 0xE0 and 0xF0 share their values with NULL_LID, SQLDTAGRP_LID, SQLCADTA_LID and
     * SQLDTARD_LID.
     */
    static int SQLDTARD_TRIPLET_ID_END = 1;

    static int SQLDTARD_TRIPLET_ID_SDA = 2;

    static int SQLDTARD_TRIPLET_ID_0 = 3;

    static int SQLDTARD_TRIPLET_ID_D0 = 4;

    static int SQLDTARD_TRIPLET_ID_E0 = 5;

    static int SQLDTARD_TRIPLET_ID_F0 = 6;

    /**
     * Read the same way as SQLDTARD_TRIPLET_TYPES. Row 0xF0 (index 6) is true only in column END
     * (1), row SDA (2) only in column 0x00 (3), and row 0x00 in every column from SDA onward.
     */
    static boolean SQLDTARD_TRIPLET_IDS[][] =
    {
            { false, false, false, true, true, false, false }, // START
            { false, false, false, false, false, false, false }, // END
            { false, false, false, true, false, false, false }, // SDA
            { false, false, true, true, true, true, true }, // 0x00
            { false, false, false, true, false, true, false }, // 0xD0
            { false, false, false, true, false, false, true }, // 0xE0
            { false, true, false, false, false, false, false }, // 0xF0
    };

    /**
     * Column indices into the rows of RLO_SQLCADTA and RLO_SQLDTARD, in the same order as each
     * 3-byte group entry inside the RLO triplets.
     */
    static int RLO_GROUP_LID = 0;

    static int RLO_ELEMENT_TAKEN = 1;

    static int RLO_REP_FACTOR = 2;

    /**
     * One row per group entry of SQLCADTA_RLO_TOSEND, each holding group LID, element taken and
     * rep factor.
     */
    static int RLO_SQLCADTA[][] =
    {
            { 0x54, 0, 1 },
            { 0xD0, 0, 1 },
    };

    static int RLO_SQLDTARD[][] =
    {
            { 0xE0, 0, 0 },
    };
}
