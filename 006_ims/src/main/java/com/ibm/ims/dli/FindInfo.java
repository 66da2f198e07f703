package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.INQYCallImpl;

/**
 * Wraps an INQY call result. The PCB status getters read the first DB PCB, while the other getters
 * read the AIB and its I/O PCB.
 */
public class FindInfo {
    private INQYCallImpl inqy;

    /**
     * Create a new FindInfo object.
     * @param inqyCallImpl
     */
    public FindInfo(INQYCallImpl inqyCallImpl) {
        inqy=inqyCallImpl;
    }
    /**
     * @return PCB status code.
     */
    public short getPCBStatusCode() throws DLIException {
        // firstElement throws NoSuchElementException if the call returned no DB PCBs.
        return inqy.getDBPCBs().firstElement().getStatusCode();
    }
    /**
     * @return PCB status code as a String.
     */
    public String getPCBStatusCodeChar() throws DLIException {
        return inqy.getDBPCBs().firstElement().getStatusCodeChars();
    }
    /**
     * @see AIB#getReasonCode()
     */
    public int getReasonCode() {
        return inqy.getAIB().getReasonCode();
    }
    /**
     * @see AIB#getReasonCodeHex()
     */
    public String getReasonCodeHex() {
        return inqy.getAIB().getReasonCodeHex();
    }
    /**
     * @see AIB#getReturnCode()
     */
    public int getReturnCode() {
        return inqy.getAIB().getReturnCode();
    }
    /**
     * @see AIB#getReturnCodeHex()
     */
    public String getReturnCodeHex() {
        return inqy.getAIB().getReturnCodeHex();
    }
    /**
     * @see IOPCB#getStatusCode()
     */
    public int getStatusCode() {
        return inqy.getAIB().getIOPCB().getStatusCode();
    }
    /**
     * @see IOPCB#getStatusCodeChars()
     */
    public String getStatusCodeChars() {
        return inqy.getAIB().getIOPCB().getStatusCodeChars();
    }
    public AIB getAIB() {
        return inqy.getAIB();
    }
}
