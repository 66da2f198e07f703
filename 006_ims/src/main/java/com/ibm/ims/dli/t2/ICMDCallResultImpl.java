/*
 * Holds the response segment of an ICMD call together with its AIB, and always reports the ICMD
 * function.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.ICMDCallResult;

public class ICMDCallResultImpl implements ICMDCallResult {
    private String responseSegment;
    /**
     * Stays null until setAIB is called; getAIB returns it unchanged.
     */
    private AIBImpl aib;

    public ICMDCallResultImpl() {
        super();
    }   

    @Override
    public AIB getAIB() {
         return this.aib;
    }

    public void setAIB(AIBImpl aib) {
        this.aib = aib;
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.ICMDCallResult#getResponseSegment()
     */
    @Override
    public String getResponseSegment() {
         return this.responseSegment;
    }

    @Override
    public DLICall.Function getDLICallFunction() {
         return DLICall.Function.ICMD;
    }

    public void setResponseSegment(String responseSegment) {
        this.responseSegment = responseSegment;
    }

}
