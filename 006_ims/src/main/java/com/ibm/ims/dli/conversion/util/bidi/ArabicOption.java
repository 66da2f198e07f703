/*
 * Defines a fixed set of Arabic shaping option constants, each pairing a code taken from
 * ArabicOptionSet with the mask of the option group it belongs to: lam-alef, seen, yeh-hamza or
 * tashkeel. The constructor is private, so the only instances are the static constants below, and
 * callers pick among them rather than building new ones. Keeping the mask with each code means one
 * object carries both the chosen setting and the bits of the group it occupies.
 */
package com.ibm.ims.dli.conversion.util.bidi;

/**
 * One Arabic shaping option: its code in an ArabicOptionSet value and the mask of its option type.
 */
public class ArabicOption {

    /**
     * The code of this option within its group, taken unchanged from the matching ArabicOptionSet
     * constant.
     */
    final int value;
    /**
     * The mask of the option's group, shared by every constant of that group; for example, all
     * five LAMALEF constants carry LAMALEF_MASK.
     */
    final int mask;

    /**
     * Private constructor, so no instances exist beyond the constants declared in this class.
     */
    private ArabicOption(int value, int mask) {
        this.value = value;
        this.mask = mask;
    }

    /**
     * The lam-alef group has five choices, all under LAMALEF_MASK.
     */
    public static final ArabicOption LAMALEF_AUTO = new ArabicOption(ArabicOptionSet.ILAMALEF_AUTO, ArabicOptionSet.LAMALEF_MASK);
    public static final ArabicOption LAMALEF_NEAR = new ArabicOption(ArabicOptionSet.ILAMALEF_NEAR, ArabicOptionSet.LAMALEF_MASK);
    public static final ArabicOption LAMALEF_ATBEGIN = new ArabicOption(ArabicOptionSet.ILAMALEF_ATBEGIN, ArabicOptionSet.LAMALEF_MASK);
    public static final ArabicOption LAMALEF_ATEND = new ArabicOption(ArabicOptionSet.ILAMALEF_ATEND, ArabicOptionSet.LAMALEF_MASK);
    public static final ArabicOption LAMALEF_RESIZE_BUFFER = new ArabicOption(ArabicOptionSet.ILAMALEF_RESIZE_BUFFER, ArabicOptionSet.LAMALEF_MASK);

    /**
     * The seen group has four choices under SEEN_MASK.
     */
    public static final ArabicOption SEEN_AUTO = new ArabicOption(ArabicOptionSet.ISEEN_AUTO, ArabicOptionSet.SEEN_MASK);
    public static final ArabicOption SEEN_ATBEGIN = new ArabicOption(ArabicOptionSet.ISEEN_ATBEGIN, ArabicOptionSet.SEEN_MASK);
    public static final ArabicOption SEEN_ATEND = new ArabicOption(ArabicOptionSet.ISEEN_ATEND, ArabicOptionSet.SEEN_MASK);
    public static final ArabicOption SEEN_NEAR = new ArabicOption(ArabicOptionSet.ISEEN_NEAR, ArabicOptionSet.SEEN_MASK);

    /**
     * The yeh-hamza group has five choices under YEHHAMZA_MASK.
     */
    public static final ArabicOption YEHHAMZA_AUTO = new ArabicOption(ArabicOptionSet.IYEHHAMZA_AUTO, ArabicOptionSet.YEHHAMZA_MASK);
    public static final ArabicOption YEHHAMZA_TWO_CELL_ATBEGIN = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_ATBEGIN, ArabicOptionSet.YEHHAMZA_MASK);
    public static final ArabicOption YEHHAMZA_TWO_CELL_ATEND = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_ATEND, ArabicOptionSet.YEHHAMZA_MASK);
    public static final ArabicOption YEHHAMZA_TWO_CELL_NEAR = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_NEAR, ArabicOptionSet.YEHHAMZA_MASK);
    public static final ArabicOption YEHHAMZA_ONE_CELL = new ArabicOption(ArabicOptionSet.IYEHHAMZA_ONE_CELL, ArabicOptionSet.YEHHAMZA_MASK);

    /**
     * The tashkeel group has six choices under TASHKEEL_MASK.
     */
    public static final ArabicOption TASHKEEL_AUTO = new ArabicOption(ArabicOptionSet.ITASHKEEL_AUTO, ArabicOptionSet.TASHKEEL_MASK);
    public static final ArabicOption TASHKEEL_CUSTOMIZED_WITHZEROWIDTH = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH, ArabicOptionSet.TASHKEEL_MASK);
    public static final ArabicOption TASHKEEL_CUSTOMIZED_WITHWIDTH = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_WITHWIDTH, ArabicOptionSet.TASHKEEL_MASK);
    public static final ArabicOption TASHKEEL_CUSTOMIZED_ATBEGIN = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_ATBEGIN, ArabicOptionSet.TASHKEEL_MASK);
    public static final ArabicOption TASHKEEL_CUSTOMIZED_ATEND = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_ATEND, ArabicOptionSet.TASHKEEL_MASK);
    public static final ArabicOption TASHKEEL_KEEP = new ArabicOption(ArabicOptionSet.ITASHKEEL_KEEP, ArabicOptionSet.TASHKEEL_MASK);
}
