/*
 * Declares a class holding eight public int fields, and every method and the constructor take
 * eight int parameters named after those fields and given in the same order.
 */
package com.ibm.ims.drda.t4nativesql;

/**
 * Fields are public, so callers read and set them directly without accessors.
 */
public class FdocaSimpleDataArray {
    public int drdaType_;
    public int fdocaFieldType_;
    public int representation_;
    public int ccsid_;
    public int characterSize_;
    public int mode_;
    public int fieldLength_;
    /**
     * This is a separate field from drdaType_, so it can hold a different type than the declared
     * one.
     */
    public int typeToUseForComputingDataLength_;

    public void update(int drdaType,
            int fdocaFieldType,
            int representation,
            int ccsid,
            int characterSize,
            int mode,
            int fieldLength,
            int typeToUseForComputingDataLength) {
    }

    public FdocaSimpleDataArray makeFdocaSimpleDataArray(int drdaType,
            int fdocaFieldType,
            int representation,
            int ccsid,
            int characterSize,
            int mode,
            int fieldLength,
            int typeToUseForComputingDataLength) {
        return null;
    }

    /**
     * This constructor takes all eight values, so creating an instance requires supplying every
     * one.
     */
    public FdocaSimpleDataArray(int drdaType,
            int fdocaFieldType,
            int representation,
            int ccsid,
            int characterSize,
            int mode,
            int fieldLength,
            int typeToUseForComputingDataLength) {
    }

    /**
     * Like makeFdocaSimpleDataArray, this is an instance method, so an existing object is needed
     * to call it.
     */
    public FdocaSimpleDataArray make123FdocaSimpleDataArray
    (int drdaType,
            int fdocaFieldType,
            int representation,
            int ccsid,
            int characterSize,
            int mode,
            int fieldLength,
            int typeToUseForComputingDataLength) {
        return null;
    }
}
