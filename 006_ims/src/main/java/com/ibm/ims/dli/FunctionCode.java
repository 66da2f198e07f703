/*
 * Lists call function codes as plain constants without fields; each ordinal follows declaration
 * order.
 */
package com.ibm.ims.dli;

public enum FunctionCode {
    APSB, BACK, CHNG, CHKP, CIMS, CLSE, CMIT, COPY, DLET, DPSB, GHN, GHNP, GHU, GN, GNP, GU, GUR, ICAL, ISRT, OPEN, PCB, PURG, REPL, ROLB, RSTR, SAVE, SYNC, TERM, XRST,
    AUTH, DEQ, GMSG, ICMD, INIT, INQY, FLD, LOG, RCMD, RLSE, ROLL, ROLS, SETS, SETU, STAT;
}
