package com.ibm.ims.dli.conversion.util.bidi;

/**
 * One bidirectional text attribute (type, orientation, swap, numerals or text shape), given as its
 * bits in a BidiFlagSet value and the mask of the field it belongs to.
 */
public class BidiFlag {

    final int value;
    final int mask;

    private BidiFlag(int value, int mask) {
        this.value = value;
        this.mask = mask;
    }

    public static final BidiFlag TYPE_IMPLICIT = new BidiFlag(0x00000000, 0x00000007);
    public static final BidiFlag ORIENTATION_LTR = new BidiFlag(0x00000000, 0x00000038);
    public static final BidiFlag SWAP_YES = new BidiFlag(0x00000040, 0x00000040);
    public static final BidiFlag NUMERALS_NOMINAL = new BidiFlag(0x00000000, 0x00000F80);
    public static final BidiFlag TEXT_NOMINAL = new BidiFlag(0x00000000, 0x0003F000);
}
