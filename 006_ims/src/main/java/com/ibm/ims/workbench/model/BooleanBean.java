package com.ibm.ims.workbench.model;

/**
 * Mutable holder for a boolean value
 */
public class BooleanBean {
    /**
     * Public and mutable so a method can hand a boolean back through an argument; it starts false.
     */
    public boolean myBool;
}
