package com.ibm.ims.dbd;

/**
 * Wraps one int; a null wrapper marks it absent, since the int defaults to 0.
 */
public class GsamSizeType {

    private int size;

    public int getSize() {
        return 0;
    }

    public void setSize(int value) {
    }

    public GsamSizeType make123GsamSizeType() {
        return null;
    }

    public GsamSizeType makeGsamSizeType() {
        return null;
    }

}
