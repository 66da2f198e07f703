/*
 * Defines the two-byte IMS status codes that a caller compares with a returned status short. Each
 * code packs two EBCDIC characters with the first character in the high byte, so A1 is 0xC1
 * followed by 0xF1. The values appear twice: first under two-character names, then under
 * descriptive names whose trailing comments give the matching pair, so either spelling compares
 * equal. Between the two lists sit the call response codes and the STAR codes, which do not follow
 * the letter pattern. IOPCBImpl.getStatusCode reads a status in this same big-endian layout, and
 * getStatusCodeChars splits it back into its two bytes.
 */
package com.ibm.ims.dli;

/**
 * This is an interface for the status codes the IMS DB Driver can return in a
 * DLICallResult object. Each code holds the two EBCDIC status characters.
 * 
 * 
 */

public interface IMSStatusCodes {
	
	/* 0x4040 */
	public static final short BLANKS                        = (short) 0x4040;
	/**
	 * The literal 0xC1F1 is 49649, above the short maximum of 32767, so the (short) cast keeps the
	 * same 16 bits and stores -15887. A status read as a short, as IOPCBImpl.getStatusCode does,
	 * still matches bit for bit. Printing it, or widening it to int without masking with 0xFFFF,
	 * shows a negative number rather than 0xC1F1. The digit suffixes use low bytes 0xF1 through
	 * 0xF9, so A1 to A9 differ only in that byte.
	 */
	public static final short A1                            = (short) 0xC1F1;
	public static final short A2                            = (short) 0xC1F2;
	public static final short A3                            = (short) 0xC1F3;
	public static final short A4                            = (short) 0xC1F4;
	public static final short A5                            = (short) 0xC1F5;
	public static final short A6                            = (short) 0xC1F6;
	public static final short A7                            = (short) 0xC1F7;
	public static final short A8                            = (short) 0xC1F8;
	public static final short A9                            = (short) 0xC1F9;
	/**
	 * Letter suffixes start at 0xC1 for A, so AA is 0xC1C1. The low byte is not contiguous across
	 * the alphabet: AI is 0xC1C9, but the next letter, AJ, is 0xC1D1, and AS jumps to 0xC1E2. A
	 * new code must take each byte from that character's EBCDIC value, not from counting on from
	 * its neighbour.
	 */
	public static final short AA                            = (short) 0xC1C1;
	public static final short AB                            = (short) 0xC1C2;
	public static final short AC                            = (short) 0xC1C3;
	public static final short AD                            = (short) 0xC1C4;
	public static final short AF                            = (short) 0xC1C6;
	public static final short AG                            = (short) 0xC1C7;
	public static final short AH                            = (short) 0xC1C8;
	public static final short AI                            = (short) 0xC1C9;
	public static final short AJ                            = (short) 0xC1D1;
	public static final short AK                            = (short) 0xC1D2;
	public static final short AL                            = (short) 0xC1D3;
	public static final short AM                            = (short) 0xC1D4;
	public static final short AO                            = (short) 0xC1D6;
	public static final short AP                            = (short) 0xC1D7;
	public static final short AQ                            = (short) 0xC1D8;
	public static final short AR                            = (short) 0xC1D9;
	public static final short AS                            = (short) 0xC1E2;
	public static final short AT                            = (short) 0xC1E3;
	public static final short AU                            = (short) 0xC1E4;
	public static final short AX                            = (short) 0xC1E7;
	public static final short AY                            = (short) 0xC1E8;
	public static final short AZ                            = (short) 0xC1E9;
	/**
	 * The high byte follows the same character values as the low byte, one value per first letter:
	 * 0xC1 for the A codes, 0xC2 for B and 0xC3 for C. So BA is 0xC2C1 and CA is 0xC3C1.
	 */
	public static final short BA                            = (short) 0xC2C1;
	public static final short BB                            = (short) 0xC2C2;
	public static final short BC                            = (short) 0xC2C3;
	public static final short BJ                            = (short) 0xC2D1;
	public static final short BK                            = (short) 0xC2D2;
	public static final short CA                            = (short) 0xC3C1;
	public static final short CB                            = (short) 0xC3C2;
	public static final short CC                            = (short) 0xC3C3;
	public static final short CD                            = (short) 0xC3C4;
	public static final short CE                            = (short) 0xC3C5;
	public static final short CF                            = (short) 0xC3C6;
	public static final short CG                            = (short) 0xC3C7;
	public static final short CH                            = (short) 0xC3C8;
	public static final short CI                            = (short) 0xC3C9;
	public static final short CJ                            = (short) 0xC3D1;
	public static final short CK                            = (short) 0xC3D2;
	public static final short CL                            = (short) 0xC3D3;
	public static final short CM                            = (short) 0xC3D4;
	public static final short CN                            = (short) 0xC3D5;
	/**
	 * The D codes keep 0xC4 in the high byte. DJ and DX show the gaps again, with J at 0xD1 and X
	 * at 0xE7 in the low byte.
	 */
	public static final short DA                            = (short) 0xC4C1;
	public static final short DJ                            = (short) 0xC4D1;
	public static final short DX                            = (short) 0xC4E7;
	/**
	 * The F codes use high byte 0xC6, giving FA = 0xC6C1 = 50881, which the short cast stores as
	 * -14655. Letters such as FB or FJ have no constant, so a status made of those characters
	 * matches nothing in this interface.
	 */
	public static final short FA                            = (short) 0xC6C1;
	public static final short FC                            = (short) 0xC6C3;
	public static final short FD                            = (short) 0xC6C4;
	public static final short FE                            = (short) 0xC6C5;
	public static final short FF                            = (short) 0xC6C6;
	public static final short FG                            = (short) 0xC6C7;
	public static final short FH                            = (short) 0xC6C8;
	public static final short FI                            = (short) 0xC6C9;
	public static final short FM                            = (short) 0xC6D4;
	public static final short FN                            = (short) 0xC6D5;
	public static final short FP                            = (short) 0xC6D7;
	public static final short FR                            = (short) 0xC6D9;
	public static final short FS                            = (short) 0xC6E2;
	public static final short FT                            = (short) 0xC6E3;
	public static final short FV                            = (short) 0xC6E5;
	public static final short FW                            = (short) 0xC6E6;
	public static final short FY                            = (short) 0xC6E8;
	public static final short GA                            = (short) 0xC7C1;
	public static final short GB                            = (short) 0xC7C2;
	public static final short GC                            = (short) 0xC7C3;
	public static final short GD                            = (short) 0xC7C4;
	/**
	 * A status can be tested with getStatusCode() == IMSStatusCodes.GE, since both sides are the
	 * short -14395. Comparing the same status with the int literal 0xC7C5 (51141) is never equal,
	 * because the short is sign-extended before the comparison.
	 */
	public static final short GE                            = (short) 0xC7C5;
	public static final short GG                            = (short) 0xC7C7;
	public static final short GK                            = (short) 0xC7D2;
	public static final short GL                            = (short) 0xC7D3;
	public static final short GP                            = (short) 0xC7D7;
	/**
	 * After I (0xC9), the next high byte in use is 0xD3 for L. II at 0xC9C9 and LB at 0xD3C2 are
	 * neighbours in this list but far apart in value.
	 */
	public static final short II                            = (short) 0xC9C9;
	public static final short IX                            = (short) 0xC9E7;
	public static final short LB                            = (short) 0xD3C2;
	public static final short LC                            = (short) 0xD3C3;
	public static final short LD                            = (short) 0xD3C4;
	public static final short LE                            = (short) 0xD3C5;
	/**
	 * The letters J through R map to 0xD1 through 0xD9 in both bytes, as the low bytes of AJ to AR
	 * show, so M is 0xD4 and N is 0xD5.
	 */
	public static final short MR                            = (short) 0xD4D9;
	public static final short NA                            = (short) 0xD5C1;
	public static final short NE                            = (short) 0xD5C5;
	public static final short NI                            = (short) 0xD5C9;
	public static final short NL                            = (short) 0xD5D3;
	public static final short NO                            = (short) 0xD5D6;
	public static final short NU                            = (short) 0xD5E4;
	public static final short QC                            = (short) 0xD8C3;
	public static final short QD                            = (short) 0xD8C4;
	public static final short QE                            = (short) 0xD8C5;
	public static final short QF                            = (short) 0xD8C6;
	public static final short QH                            = (short) 0xD8C8;
	/**
	 * The R codes use 0xD9, the end of the J-to-R run. The S codes below restart at 0xE2, not
	 * 0xDA.
	 */
	public static final short RA                            = (short) 0xD9C1;
	public static final short RC                            = (short) 0xD9C3;
	public static final short RX                            = (short) 0xD9E7;
	/**
	 * From S on, the high bytes are 0xE2 for S, 0xE3 for T, 0xE4 for U, 0xE5 for V and 0xE7 for X,
	 * so SA is 0xE2C1.
	 */
	public static final short SA                            = (short) 0xE2C1;
	public static final short SB                            = (short) 0xE2C2;
	public static final short SC                            = (short) 0xE2C3;
	public static final short SY                            = (short) 0xE2E8;
	public static final short TA                            = (short) 0xE3C1;
	public static final short TC                            = (short) 0xE3C3;
	public static final short TE                            = (short) 0xE3C5;
	public static final short TG                            = (short) 0xE3C7;
	public static final short TH                            = (short) 0xE3C8;
	public static final short TI                            = (short) 0xE3C9;
	public static final short TJ                            = (short) 0xE3D1;
	public static final short TL                            = (short) 0xE3D3;
	public static final short TN                            = (short) 0xE3D5;
	public static final short TO                            = (short) 0xE3D6;
	public static final short TP                            = (short) 0xE3D7;
	public static final short TR                            = (short) 0xE3D9;
	public static final short TY                            = (short) 0xE3E8;
	public static final short TZ                            = (short) 0xE3E9;
	public static final short UC                            = (short) 0xE4C3;
	public static final short UR                            = (short) 0xE4D9;
	public static final short US                            = (short) 0xE4E2;
	public static final short UX                            = (short) 0xE4E7;
	/**
	 * The V codes pair high byte 0xE5 with digit low bytes 0xF1 to 0xF7. So V1 is 0xE5F1 = 58865,
	 * stored as -6671.
	 */
	public static final short V1                            = (short) 0xE5F1;
	public static final short V2                            = (short) 0xE5F2;
	public static final short V3                            = (short) 0xE5F3;
	public static final short V4                            = (short) 0xE5F4;
	public static final short V5                            = (short) 0xE5F5;
	public static final short V6                            = (short) 0xE5F6;
	public static final short V7                            = (short) 0xE5F7;
	/**
	 * The X codes are listed with digits first, yet X2 (0xE7F2) is numerically above XA (0xE7C1),
	 * because digit bytes such as 0xF2 are higher than letter bytes. Declaration order is not
	 * value order, so nothing should assume this list is sorted.
	 */
	public static final short X2                            = (short) 0xE7F2;
	public static final short X3                            = (short) 0xE7F3;
	public static final short X4                            = (short) 0xE7F4;
	public static final short X5                            = (short) 0xE7F5;
	public static final short X6                            = (short) 0xE7F6;
	public static final short X7                            = (short) 0xE7F7;
	public static final short X8                            = (short) 0xE7F8;
	public static final short XA                            = (short) 0xE7C1;
	public static final short XB                            = (short) 0xE7C2;
	public static final short XC                            = (short) 0xE7C3;
	public static final short XD                            = (short) 0xE7C4;
	public static final short XE                            = (short) 0xE7C5;
	public static final short XF                            = (short) 0xE7C6;
	public static final short XG                            = (short) 0xE7C7;
	/**
	 * XX is 0xE7E7, or -6169 as a short. The letter codes here range from AA at 0xC1C1 to X8 at
	 * 0xE7F8. After the cast, each of them is a negative short between -15935 and -6152, while
	 * BLANKS, the STAR codes and the call response codes stay positive.
	 */
	public static final short XX                            = (short) 0xE7E7;

   /* ----------------------------------------------------------------- */
   /* Call response codes.                                              */
   /* ----------------------------------------------------------------- */
   public static short CALLOKWE = (short)0x0100;
   /**
    * These call response codes are plain binary values, not character pairs. Their high byte is
    * 0x00, while every character-pair code in this interface starts at 0x40 or higher, so the two
    * kinds never share a value. CALLOKWE is 0x0100 = 256 and CALLOKWI is 0x0004 = 4, and both fit
    * in a short without a sign change.
    */
   public static short CALLOKWI = (short)0x0004;

    /**
     * STAR1 through STAR6 use high byte 0x5C with the same low bytes, 0xF1 to 0xF6, as A1 to A6.
     * That places them between BLANKS (0x4040) and the letter codes. 0x5CF1 is 23793, below 32767,
     * so these stay positive as shorts.
     */
    public static short STAR1 = (short)0x5CF1;
    public static short STAR2 = (short)0x5CF2;
    public static short STAR3 = (short)0x5CF3;
    public static short STAR4 = (short)0x5CF4;
    public static short STAR5 = (short)0x5CF5;
    public static short STAR6 = (short)0x5CF6;

   /* ----------------------------------------------------------------- */
   /* Descriptive names for the status codes above.                     */
   /* ----------------------------------------------------------------- */
   public static short AUTH_CLASS_CHNG_DESTINATION          = (short)0xC1F1; /* A1 */
   /**
    * These descriptive names lack final, but interface fields are implicitly public, static and
    * final, so they are still compile-time constants and cannot be reassigned. Because
    * CHNG_WITH_INVALID_PCB and A2 are both the constant 0xC1F2, a single switch cannot carry case
    * labels for both; that is a duplicate-label compile error.
    */
   public static short CHNG_WITH_INVALID_PCB                = (short)0xC1F2; /* A2 */
   public static short PCB_DESTINATION                      = (short)0xC1F3; /* A3 */
   public static short CONVERSATIONAL_RESPONSE_SECURITY     = (short)0xC1F4; /* A4 */
   public static short MODNAME_SUBSEQUENT_MESSAGE           = (short)0xC1F5; /* A5 */
   public static short MESSAGE_SEGMENT_SIZE_EXCEEDED        = (short)0xC1F6; /* A6 */
   public static short NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED   = (short)0xC1F7; /* A7 */
   public static short INSERT_TO_IOPCB_AND_ALTERNATE_PCB    = (short)0xC1F8; /* A8 */
   public static short ALTERNATE_PCB_PHYSICAL_TERMINAL      = (short)0xC1F9; /* A9 */

   /**
    * Each descriptive value is written as its own literal, not as a reference to the two-letter
    * constant. Changing ALTERNATE_RESPONSE_DESTINATION does not change AA, so the two lists must
    * be edited together to stay equal.
    */
   public static short ALTERNATE_RESPONSE_DESTINATION       = (short)0xC1C1; /* AA */
   public static short SSA_HIERARCHIC_ERROR                 = (short)0xC1C3; /* AC */
   public static short INVALID_FUNCTION_FOR_PCB             = (short)0xC1C4; /* AD */
   public static short DATA_MANAGEMENT_OPEN_ERROR           = (short)0xC1C9; /* AI */
   public static short IOPCB_IN_BATCH                       = (short)0xC1D3; /* AL */
   public static short INCOMPATIBLE_CALL_FUNCTION           = (short)0xC1D4; /* AM */
   public static short PHYSICAL_IO_ERROR                    = (short)0xC1D6; /* AO */
   public static short PARAMETER_LIMIT                      = (short)0xC1D7; /* AP */
   public static short INVALID_SUB_FUNCTION                 = (short)0xC1D8; /* AQ */
   public static short OPTIONS_LIST_ERROR                   = (short)0xC1D9; /* AR */
   public static short IAFP_ERROR                           = (short)0xC1E2; /* AS */
   public static short IO_AREA_LENGTH                       = (short)0xC1E3; /* AT */
   public static short SSA_TOTAL_LENGTH                     = (short)0xC1E4; /* AU */
   public static short SYSTEM_ERROR                         = (short)0xC1E7; /* AX */
   public static short MULTIPLE_PHYSICAL_TERMINAL           = (short)0xC1E8; /* AY */
   public static short PURG_IGNORED                         = (short)0xC1E9; /* AZ */
   /**
    * These B codes share high byte 0xC2 and differ only in the low byte: 0xC1, 0xC2 and 0xC3 for
    * BA, BB and BC.
    */
   public static short UNAVAILABLE_DATA                     = (short)0xC2C1; /* BA */
   public static short UNAVAILABLE_DATA_WITH_BACKOUT        = (short)0xC2C2; /* BB */
   public static short DEADLOCK_WITH_BACKOUT                = (short)0xC2C3; /* BC */
   public static short ALL_DATABASES_UNAVAILABLE            = (short)0xC2D1; /* BJ */
   public static short DATABASE_IN_PCB_UNAVAILABLE          = (short)0xC2D2; /* BK */
   /**
    * The C group runs from 0xC3C1 (CA) to 0xC3D5 (CN). It skips from 0xC3C9 (CI) to 0xC3D1 (CJ),
    * the same gap as between AI and AJ.
    */
   public static short INVALID_COMMAND                      = (short)0xC3C1; /* CA */
   public static short AOI_COMMAND                          = (short)0xC3C2; /* CB */
   public static short COMMAND_RESPONSE_RETURNED            = (short)0xC3C3; /* CC */
   public static short COMMAND_SECURITY                     = (short)0xC3C4; /* CD */
   public static short MESSAGE_RESCHEDULED                  = (short)0xC3C5; /* CE */
   public static short MESSAGE_QUEUED_PRIOR_TO_LAST_START   = (short)0xC3C6; /* CF */
   public static short MESSAGE_ORIGINATED_FROM_AOI_EXIT     = (short)0xC3C7; /* CG */
   public static short AOI_COMMAND_IGNORED                  = (short)0xC3C8; /* CH */
   public static short MESSAGE_QUEUED_PRIOR_RESCHEDULED     = (short)0xC3C9; /* CI */
   public static short MESSAGE_FROM_AOI_EXIT_RESCHEDULED    = (short)0xC3D1; /* CJ */
   public static short MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT   = (short)0xC3D2; /* CK */
   /**
    * The initializer sits on the following line. Its value, 0xC3D3, is the CL code in the first
    * list.
    */
   public static short AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED
                                                            = (short)0xC3D3; /* CL */
   public static short WKAP_INSUFFICIENT                    = (short)0xC3D4; /* CM */
   public static short IOASIZE_TOO_SMALL                    = (short)0xC3D5; /* CN */

   public static short KEY_MODIFICATION                     = (short)0xC4C1; /* DA */
   public static short SEGMENT_NOT_HELD                     = (short)0xC4D1; /* DJ */
   public static short SEGMENT_DELETE_RULE                  = (short)0xC4E7; /* DX */

   public static short DATABASE_ARITHMETIC_OVERFLOW         = (short)0xC6C1; /* FA */
   public static short INVALID_REQUEST_FOR_SEGMENT          = (short)0xC6C3; /* FC */
   public static short BMP_DEADLOCK                         = (short)0xC6C4; /* FD */
   public static short FLD_CALL                             = (short)0xC6C5; /* FE */
   public static short MSDB_FREE_SPACE                      = (short)0xC6C6; /* FF */
   public static short FLD_CALL_BUFFER_SPACE                = (short)0xC6C7; /* FG */
   public static short DEDB_AREA_INACCESSIBLE               = (short)0xC6C8; /* FH */
   public static short IO_AREA_INACCESSIBLE                 = (short)0xC6C9; /* FI */
   public static short RANDOMIZING_ROUTINE_REQUEST          = (short)0xC6D4; /* FM */
   public static short FLD_FIELD_NAME                       = (short)0xC6D5; /* FN */
   public static short INVALID_HEXADECIMAL_OR_DECIMAL_DATA  = (short)0xC6D7; /* FP */
   public static short TOTAL_BUFFER_ALLOCATION_EXCEEDED     = (short)0xC6D9; /* FR */
   public static short DEDB_AREAS_FULL                      = (short)0xC6E2; /* FS */
   public static short SSA_LIMIT_EXCEEDED                   = (short)0xC6E3; /* FT */
   public static short VERIFY_OPERATION                     = (short)0xC6E5; /* FV */
   public static short BMP_BUFFER_SPACE                     = (short)0xC6E6; /* FW */
   public static short BACKWARD_ACCESS_VIOLATION            = (short)0xC6E8; /* FY */

   public static short HIERARCHIC_BOUNDARY                  = (short)0xC7C1; /* GA */
   public static short END_OF_DATA                          = (short)0xC7C2; /* GB */
   public static short CROSSING_UOW_BOUNDARY                = (short)0xC7C3; /* GC */
   public static short UNQUALIFIED_INSERT                   = (short)0xC7C4; /* GD */
   /**
    * SEGMENT_NOT_FOUND (0xC7C5) and END_OF_DATA (0xC7C2) share the high byte 0xC7 and differ only
    * in the low byte. A test on the high byte alone cannot tell them apart.
    */
   public static short SEGMENT_NOT_FOUND                    = (short)0xC7C5; /* GE */
   public static short INVALID_SEGMENT_POINTER              = (short)0xC7C7; /* GG */
   public static short DIFFERENT_SEGMENT_TYPE               = (short)0xC7D2; /* GK */
   public static short INVALID_LOG_CODE                     = (short)0xC7D3; /* GL */
   public static short PARENTAGE_NOT_ESTABLISHED            = (short)0xC7D7; /* GP */

   /**
    * DUPLICATE_SEGMENT (II, 0xC9C9) and DUPLICATE_SEGMENT_LOAD (LB, 0xD3C2) are different codes
    * despite their similar names, so a test for one does not match the other.
    */
   public static short DUPLICATE_SEGMENT                    = (short)0xC9C9; /* II */
   public static short SEGMENT_INSERT_RULE                  = (short)0xC9E7; /* IX */
   public static short DUPLICATE_SEGMENT_LOAD               = (short)0xD3C2; /* LB */
   public static short KEY_SEQUENCE                         = (short)0xD3C3; /* LC */
   public static short PARENT_NOT_LOADED                    = (short)0xD3C4; /* LD */
   public static short SIBLING_SEQUENCE                     = (short)0xD3C5; /* LE */

   public static short RESERVED                             = (short)0xD4D9; /* MR */
   public static short DATABASE_UNAVAILABLE                 = (short)0xD5C1; /* NA */
   public static short SEGMENT_NOT_FOUND_BY_INDEX_MAINTENACE
                                                            = (short)0xD5C5; /* NE */
   public static short DUPLICATE_SEGMENT_SECONDARY_INDEX    = (short)0xD5C9; /* NI */
   public static short LOG_DATASET_DD_MISSING               = (short)0xD5D3; /* NL */
   public static short INDEX_MAINTENANCE_IO_ERROR           = (short)0xD5D6; /* NO */
   public static short DATABASE_UNAVAILABLE_FOR_UPDATE      = (short)0xD5E4; /* NU */

   public static short END_OF_MESSAGES                      = (short)0xD8C3; /* QC */
   public static short END_OF_MESSAGE_SEGMENTS              = (short)0xD8C4; /* QD */
   public static short CALL_SEQUENCE                        = (short)0xD8C5; /* QE */
   public static short SEGMENT_LENGTH                       = (short)0xD8C6; /* QF */
   public static short TERMINAL_SYMBOLIC_ERROR              = (short)0xD8C8; /* QH */

   public static short UNMATCHED_TOKEN                      = (short)0xD9C1; /* RA */
   public static short ROLS_UNSUPPORTED_PCB                 = (short)0xD9C3; /* RC */
   public static short SEGMENT_REPLACE_RULE                 = (short)0xD9E7; /* RX */

   /**
    * The S group uses high byte 0xE2, so SETS_REQUEST_STORAGE_EXCEEDED is 0xE2C1 = 58049, stored
    * as -7487.
    */
   public static short SETS_REQUEST_STORAGE_EXCEEDED        = (short)0xE2C1; /* SA */
   public static short SETS_LEVELS_EXCEEDED                 = (short)0xE2C2; /* SB */
   public static short SETS_UNSUPPORTED_PCB                 = (short)0xE2C3; /* SC */
   public static short SYNC_FAILURE                         = (short)0xE2E8; /* SY */

   /**
    * The T group has fourteen entries, from TA at 0xE3C1 to TZ at 0xE3E9, with gaps such as TB and
    * TD that have no constant.
    */
   public static short PSB_DIRECTORY                        = (short)0xE3C1; /* TA */
   public static short PSB_ALREADY_SCHEDULED                = (short)0xE3C3; /* TC */
   public static short PSB_INITIALIZATION_ERROR             = (short)0xE3C5; /* TE */
   public static short TERMINATE_UNSCHEDULED_PSB            = (short)0xE3C7; /* TG */
   public static short DATABASE_ACCESS_WITH_UNSCHEDULED_PSB = (short)0xE3C8; /* TH */
   public static short INVALID_PATH_TO_SEGMENT              = (short)0xE3C9; /* TI */
   public static short DLI_NOT_ACTIVE                       = (short)0xE3D1; /* TJ */
   public static short SCHEDULING_INTENT_CONFLICT           = (short)0xE3D3; /* TL */
   public static short INVALID_SDIB                         = (short)0xE3D5; /* TN */
   public static short PATH_REPLACE_ERROR                   = (short)0xE3D6; /* TO */
   public static short INVALID_PCB_NUMBER_OR_PROC_OPTIONS   = (short)0xE3D7; /* TP */
   public static short XDLIPRE                              = (short)0xE3D9; /* TR */
   public static short DATABASE_NOT_OPEN                    = (short)0xE3E8; /* TY */
   public static short SEGMENT_EXCEEDS_64K                  = (short)0xE3E9; /* TZ */

   /**
    * The U codes pair 0xE4 with low bytes 0xC3, 0xD9, 0xE2 and 0xE7. A range check over them has
    * to span 0xE4C3 to 0xE4E7, and other values inside that span are not U codes defined here.
    */
   public static short CHECKPOINT_WRITTEN_TO_UCF            = (short)0xE4C3; /* UC */
   public static short PROGRAM_RESTARTED_UNDER_UCF          = (short)0xE4D9; /* UR */
   public static short UCF_STOP                             = (short)0xE4E2; /* US */
   public static short CHECKPOINT_AND_STOP                  = (short)0xE4E7; /* UX */

   /**
    * V1 through V7 are consecutive values, 0xE5F1 through 0xE5F7, one per digit.
    */
   public static short VARIABLE_SEGMENT_LENGTH              = (short)0xE5F1; /* V1 */
   public static short INVALID_SEGMENT_LENGTH               = (short)0xE5F2; /* V2 */
   public static short INVALID_FIELD_LENGTH                 = (short)0xE5F3; /* V3 */
   public static short INVALID_VARIABLE_SEGMENTLENGTH       = (short)0xE5F4; /* V4 */
   public static short INVALID_OFFSET                       = (short)0xE5F5; /* V5 */
   public static short INVALID_CONCATENATED_KEY_LENGTH      = (short)0xE5F6; /* V6 */
   public static short INVALID_STATISTICS_AREA_LENGTH       = (short)0xE5F7; /* V7 */

   /**
    * As in the two-letter list, the digit X codes (0xE7F2 to 0xE7F8) are numerically above the
    * letter X codes (0xE7C1 to 0xE7C7) declared after them.
    */
   public static short FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA
                                                            = (short)0xE7F2; /* X2 */
   public static short INVALID_SPA                          = (short)0xE7F3; /* X3 */
   public static short INVALID_SPA_DESTINATION              = (short)0xE7F4; /* X4 */
   public static short MULTIPLE_SPAS_PERMESSAGE             = (short)0xE7F5; /* X5 */
   public static short INVALID_SPA_TRANSACTION_CODE         = (short)0xE7F6; /* X6 */
   public static short INVALID_SPA_LENGTH                   = (short)0xE7F7; /* X7 */
   public static short SPA_IO_ERROR                         = (short)0xE7F8; /* X8 */

   public static short INVALID_SPA_PASS                     = (short)0xE7C1; /* XA */
   public static short INVALID_SPA_RESPOND                  = (short)0xE7C2; /* XB */
   public static short INVALID_Z1_FIELD                     = (short)0xE7C3; /* XC */
   public static short IMS_TERMINATING                      = (short)0xE7C4; /* XD */
   public static short INSERT_SPA_TO_EXPRESS_PCB            = (short)0xE7C5; /* XE */
   public static short INSERT_TO_SPA_NOT_ALTRESP            = (short)0xE7C6; /* XF */
   public static short FIXED_LENGTH_SPA_ERROR               = (short)0xE7C7; /* XG */

   /**
    * GSAM_ERROR holds the XX value 0xE7E7. In value it lies between XG (0xE7C7) and X2 (0xE7F2),
    * though it is declared after both.
    */
   public static short GSAM_ERROR                           = (short)0xE7E7; /* XX */

    /**
     * These A-prefixed names, for AF, AB, AG, AH, AJ and AK, are declared after the X codes
     * instead of beside the other A names. Declaration position has no effect, and each value
     * still equals its two-letter twin in the first list.
     */
    public static short GSAM_INVALID_RECORD_LENGTH       = (short)0xC1C6; /* AF */

    public static short MISSING_IO_AREA                   = (short)0xC1C2; /* AB */
    public static short INQY_IO_LENGTH                    = (short)0xC1C7; /* AG */

    /**
     * REQUIRED_SSA_MISSING is 0xC1C8 = 49608, stored as -15928, the same short a PCB reports for
     * AH.
     */
    public static short REQUIRED_SSA_MISSING              = (short)0xC1C8; /* AH */
    public static short INVALID_SSA_OR_PARAMETER          = (short)0xC1D1; /* AJ */
    public static short SSA_FIELDNAME_ERROR               = (short)0xC1D2; /* AK */
	
	
}; // public interface IMSStatusCodes
