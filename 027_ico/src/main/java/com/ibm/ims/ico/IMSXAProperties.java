/*
 * Holds only shared constants and no methods: four routine names as eight-character strings, each
 * padded with a trailing space, and integer return codes for callers to compare against. Any class
 * that implements this interface can use them without qualification.
 */
package com.ibm.ims.ico;

public interface IMSXAProperties {

	public  static final String copyright = 
		"Licensed Material - Property of Example Corp. 5655-J38(C) Copyright Example Corp. 2005  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp. ";

    /**
     * The trailing blank is part of each value, so every name is eight characters long and a
     * trimmed string would not equal it.
     */
    public  static final String RRS_ROUTINE_NAME_ATRAPRP = "ATRAPRP "; //$NON-NLS-1$
    public  static final String RRS_ROUTINE_NAME_ATRABAK = "ATRABAK "; //$NON-NLS-1$
    public  static final String RRS_ROUTINE_NAME_ATRACMT = "ATRACMT "; //$NON-NLS-1$
    public  static final String RRS_ROUTINE_NAME_ATRAFGT = "ATRAFGT "; //$NON-NLS-1$

    /**
     * The return codes are not contiguous, so callers must test each constant by equality rather
     * than by range.
     */
    public  static final int RRS_RC_ATR_OK = 0;
    public  static final int RRS_RC_ATR_FORGET = 8;

    public  static final int RRS_RC_ATR_BACKED_OUT = 300;
    public  static final int RRS_RC_ATR_BACKED_OUT_OUTCOME_PENDING = 301;
    public  static final int RRS_RC_ATR_BACKED_OUT_OUTCOME_MIXED = 302;

    public  static final int RRS_RC_ATR_COMMITTED_OUTCOME_PENDING =101;
    public  static final int RRS_RC_ATR_COMMITTED_OUTCOME_MIXED = 102;
    public  static final int RRS_RC_ATR_UR_STATE_ERROR = 1841;

    public  static final int RRS_RC_ATR_PROGRAM_STATE_CHECK = 200;

    public  static final int RRS_RC_ATR_INTERRUPT_STATUS_INV = 259;
    public  static final int RRS_RC_ATR_MODE_INV = 260;
    public  static final int RRS_RC_ATR_URI_TOKEN_INV = 880;
    public  static final int RRS_RC_ATR_LOCKS_HELD = 261;
    public  static final int RRS_RC_ATR_UNSUPPORTED_RELEASE = 263;
    public  static final int RRS_RC_ATR_LOG_OPT_INV = 917;

    public  static final int RRS_RC_ATR_RM_STATE_ERROR = 1793;

    public  static final int RRS_RC_ATR_RM_EXITS_UNSET = 1794;
    public  static final int RRS_RC_ATR_NOT_SERVER_DSRM = 1866;

    public  static final int RRS_RC_ATR_NOT_AVAILABLE = 3840;
    public  static final int RRS_RC_ATR_UNEXPECTED_UR_ERROR = 3844;
    public  static final int RRS_RC_ATR_UNEXPECTED_ERROR = 4095;
    public  static final int RRS_RC_ATR_RESPOND_CONTINUE_REQUIRED = 1872;

    /**
     * These two values, 16 and 17, lie above FORGET at 8, so an ordered test such as rc >
     * RRS_RC_ATR_FORGET would also match them.
     */
    public  static final int RRS_RC_ATR_OK_NO_CONTEXT = 16;
    public  static final int RRS_RC_ATR_FORGET_NOT_REQUIRED = 17;

}
