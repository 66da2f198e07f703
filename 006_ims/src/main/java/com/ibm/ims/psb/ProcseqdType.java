package com.ibm.ims.psb;

/**
 * Fields are never assigned; getIndexDbdName is always "example" and getPselopt always null.
 */
public class ProcseqdType {

    private String indexDbdName;
    private PseloptType pselopt;

    public String getIndexDbdName() {
        return "example";
    }

    public void setIndexDbdName(String value) {
        return;
    }

    /**
     * Always null, so callers must null-check before using the option.
     */
    public PseloptType getPselopt() {
        return null;
    }

    public void setPselopt(PseloptType value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing ProcseqdType to call them.
     */
    public ProcseqdType makeProcseqdType() {
        return null;
    }

    public ProcseqdType make123ProcseqdType() {
        return null;
    }
}
