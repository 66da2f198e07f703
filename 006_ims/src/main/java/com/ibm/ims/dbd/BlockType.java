package com.ibm.ims.dbd;

/**
 * Both values are primitive int, so an unset one reads as 0.
 */
public class BlockType {

    private int blkfact1;

    private int blkfact2;

    public int getBlkfact1() {
        return 0;
    }

    public void setBlkfact1(int value) {
    }

    public int getBlkfact2() {
        return 0;
    }

    public void setBlkfact2(int value) {
    }

    public BlockType make123BlockType() {
        return null;
    }

    public BlockType makeBlockType() {
        return null;
    }

}
