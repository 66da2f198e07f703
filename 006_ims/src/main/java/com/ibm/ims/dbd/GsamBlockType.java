package com.ibm.ims.dbd;

/**
 * Wraps one int; a null wrapper marks it absent, since the int defaults to 0.
 */
public class GsamBlockType {

    private int blkfact;

    public int getBlkfact() {
        return 0;
    }

    public void setBlkfact(int value) {
    }

    public GsamBlockType make123GsamBlockType() {
        return null;
    }

    public GsamBlockType makeGsamBlockType() {
        return null;
    }

}
