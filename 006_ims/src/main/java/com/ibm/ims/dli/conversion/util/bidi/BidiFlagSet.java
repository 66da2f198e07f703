package com.ibm.ims.dli.conversion.util.bidi;

/**
 * Packs five independent fields (type, orientation, swap, numerals, text shape) into the one int
 * held in value. Each field is read by masking value with its *_MASK and comparing the result with
 * the matching I* constant.
 */
public class BidiFlagSet {

    final private static String copyright =
        "(C) Copyright Example Corp. 2001. All Rights Reserved.";

    /** Utility class to encapsulate a set of BidiFlags in a 32-bit integer.
     *
     *  !! Never compare instances of this class with '=='.
     */
    final private static int TYPE_MASK = 0x00000007;
    /**
     * The type field uses bits 0 to 2. Only 0 (implicit) and 1 (visual) are defined, so bits 1 and
     * 2 of this field stay clear.
     */
    final private static int ITYPE_IMPLICIT = 0x00000000;
    final private static int ITYPE_VISUAL = 0x00000001;
    
    /**
     * The orientation field uses bits 3 to 5, and its four values are 0 to 3 shifted left by 3.
     * For example, IORIENTATION_CONTEXT_RTL is 3 << 3 = 0x18. Compare the masked value with these
     * constants directly rather than shifting it down.
     */
    final private static int ORIENTATION_MASK = 0x00000038; // 11 1000
    final private static int IORIENTATION_LTR = 0x00000000;
    final private static int IORIENTATION_RTL = 0x00000008;
    final private static int IORIENTATION_CONTEXT_LTR = 0x00000010;
    final private static int IORIENTATION_CONTEXT_RTL = 0x00000018;
    
    /**
     * The swap field is the single bit 6. ISWAP_YES equals the mask, so (value & SWAP_MASK) != 0
     * means swap.
     */
    final private static int SWAP_MASK = 0x00000040; // 100 0000
    final private static int ISWAP_YES = 0x00000040;
    final private static int ISWAP_NO = 0x00000000;
    
    /**
     * The numerals field uses bits 7 to 11. ANY, NATIONAL and CONTEXTUAL are single bits 7, 8 and
     * 9, unlike orientation, which counts. Bits 10 and 11 are in the mask but no value here sets
     * them.
     */
    final private static int NUMERALS_MASK = 0x00000F80; //  1111 1000 0000
    final private static int INUMERALS_NOMINAL = 0x00000000;
    final private static int INUMERALS_NATIONAL = 0x00000100;
    final private static int INUMERALS_CONTEXTUAL = 0x00000200;
    final private static int INUMERALS_ANY = 0x00000080;

    /**
     * The text field uses bits 12 to 17. The five masks never overlap, and together they cover
     * 0x3FFFF. Bits 18 to 31 of value are never set by any constant here.
     */
    final private static int TEXT_MASK = 0x0003F000; // 11 1111 0000 0000 0000
    final private static int ITEXT_NOMINAL = 0x00000000;
    final private static int ITEXT_SHAPED = 0x00020000;
    final private static int ITEXT_INITIAL = 0x00001000;
    final private static int ITEXT_MIDDLE = 0x00004000;
    final private static int ITEXT_FINAL = 0x00008000;
    /**
     * ISOLATED and NOMINAL are both 0, so once masked they cannot be told apart. A set whose text
     * bits are clear reads as both.
     */
    final private static int ITEXT_ISOLATED = 0x00000000;
 
    // default value for the flags is nominal, left-to-right, no swap
    final private static int DEFAULT = ITYPE_IMPLICIT
        | IORIENTATION_LTR | ISWAP_NO | INUMERALS_NOMINAL;

    /**
     * DEFAULT works out to 0 because every part it combines is 0, and the text field it omits is
     * also 0 when nominal. For example, visual | RTL | swap | national | shaped = 0x1 | 0x8 | 0x40
     * | 0x100 | 0x20000 = 0x20149.
     */
    private int value;

    /* Constructs a BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     */
    public  BidiFlagSet (BidiFlag flag1, BidiFlag flag2) {
        // this() must run first so that every field starts from DEFAULT. The flags are then
        // applied in argument order.
        this(); setOneFlag(flag1); setOneFlag(flag2);
    }

    /* Constructs a BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     */
    public  BidiFlagSet (BidiFlag flag1, BidiFlag flag2, BidiFlag flag3) {
      this(); setOneFlag(flag1); setOneFlag(flag2); setOneFlag(flag3);
    }

    /* Constructs a BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     */
    public  BidiFlagSet (BidiFlag flag1, BidiFlag flag2,
                         BidiFlag flag3, BidiFlag flag4) {
      this(); setOneFlag(flag1); setOneFlag(flag2); setOneFlag(flag3); setOneFlag(flag4);
    }

    /* Constructs a BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     * @param flag5 BidiFlag
     */
    public  BidiFlagSet (BidiFlag flag1, BidiFlag flag2,
                         BidiFlag flag3, BidiFlag flag4, BidiFlag flag5) {
      this(); setOneFlag(flag1); setOneFlag(flag2); setOneFlag(flag3); setOneFlag(flag4); setOneFlag(flag5);
    }

    /* Constructs a BidiFlagSet from a set of BidiFlag
     * @param flag BidiFlag
     */
    public  BidiFlagSet (BidiFlag flag) {
      this(); setOneFlag(flag);
    }

    /* Constructor 
     */
    public BidiFlagSet() {
        // This is 0, so a new set has no bit set in any field.
        value = BidiFlagSet.DEFAULT;
    }

    /* Constructor
     * @param flags BidiFlagSet
     */
    public BidiFlagSet(BidiFlagSet flags) {
        // value is a plain int, so the copy is independent and later changes to either set do not
        // reach the other. A null argument throws NullPointerException.
        value = flags.value;
    }

    /* Constructor
     * @param s string containing valid flagset
     * @exception IllegalArgumentException thrown if the flagset is invalid
     * @see BidiFlag
     */
    public BidiFlagSet(String s) 
    throws IllegalArgumentException {
        value = parseBidiFlagSet(s); 
    }
    
    /* Constructor that takes an array of characters
     * @param s character array
     */
    public  BidiFlagSet (char[] s) {
      // String.valueOf copies the characters, so later edits to s do not affect parsing. A null
      // array throws NullPointerException.
      this(String.valueOf(s));
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlag flag1, BidiFlag flag2) {
        // These makeBidiFlagSet methods never read this.value. The receiver's flags have no effect
        // on the new set.
        return new BidiFlagSet(flag1, flag2);
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlag flag1, BidiFlag flag2, BidiFlag flag3) {
        return new BidiFlagSet(flag1, flag2, flag3);
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlag flag1, BidiFlag flag2,
                                       BidiFlag flag3, BidiFlag flag4) {
        return new BidiFlagSet(flag1, flag2, flag3, flag4);
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     * @param flag5 BidiFlag
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlag flag1, BidiFlag flag2, BidiFlag flag3,
                                       BidiFlag flag4, BidiFlag flag5) {
        return new BidiFlagSet(flag1, flag2, flag3, flag4, flag5);
    }

    /* Makes a new BidiFlagSet from a BidiFlag
     * @param flag BidiFlag
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlag flag) {
        return new BidiFlagSet(flag);
    }

    /* Makes a new BidiFlagSet with the default flags
     */
    public BidiFlagSet makeBidiFlagSet() {
        return new BidiFlagSet();
    }

    /* Makes a copy of a BidiFlagSet
     * @param flags BidiFlagSet
     */
    public BidiFlagSet makeBidiFlagSet(BidiFlagSet flags) {
        return new BidiFlagSet(flags);
    }

    /* Makes a new BidiFlagSet from a string
     * @param s string containing valid flagset
     * @exception IllegalArgumentException thrown if the flagset is invalid
     */
    public BidiFlagSet makeBidiFlagSet(String s) 
    throws IllegalArgumentException {
        return new BidiFlagSet(s);
    }

    /* Makes a new BidiFlagSet from a character array
     * @param s character array
     */
    public BidiFlagSet makeBidiFlagSet(char[] s) {
        return new BidiFlagSet(s);
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlag flag1, BidiFlag flag2) {
        // This builds the same result as makeBidiFlagSet, using separate steps on a default set
        // instead of a chained constructor.
        BidiFlagSet f = new BidiFlagSet();
        f.setOneFlag(flag1); 
        f.setOneFlag(flag2); 
        return f;
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlag flag1, BidiFlag flag2, BidiFlag flag3) {
        BidiFlagSet f = new BidiFlagSet();
        f.setOneFlag(flag1); 
        f.setOneFlag(flag2); 
        f.setOneFlag(flag3);
        return f;
    }
    
    /*
     * Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlag flag1,
                              BidiFlag flag2, BidiFlag flag3, BidiFlag flag4) {
        BidiFlagSet f = new BidiFlagSet();
        f.setOneFlag(flag1); 
        f.setOneFlag(flag2); 
        f.setOneFlag(flag3); 
        f.setOneFlag(flag4);
        return f;
    }

    /* Makes a new BidiFlagSet from a set of BidiFlag
     * @param flag1 BidiFlag
     * @param flag2 BidiFlag
     * @param flag3 BidiFlag
     * @param flag4 BidiFlag
     * @param flag5 BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlag flag1, BidiFlag flag2, BidiFlag flag3,
                              BidiFlag flag4, BidiFlag flag5) {
        BidiFlagSet f = new BidiFlagSet();
        f.setOneFlag(flag1); 
        f.setOneFlag(flag2); 
        f.setOneFlag(flag3); 
        f.setOneFlag(flag4);
        f.setOneFlag(flag5);
        return f;
    }

    /* Makes a new BidiFlagSet from a BidiFlag
     * @param flag BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlag flag) {
        BidiFlagSet f = new BidiFlagSet();
        f.setOneFlag(flag);
        return f;
    }

    /* Makes a new BidiFlagSet with the default flags
     */
    public BidiFlagSet make123BidiFlagSet() {
        return new BidiFlagSet();
    }
    
    /* Makes a copy of a BidiFlagSet
     * @param flags BidiFlagSet
     */
    public BidiFlagSet make123BidiFlagSet(BidiFlagSet flags) {
        return new BidiFlagSet(flags);
    }
    
    /* Makes a new BidiFlagSet from a string
     * @param s string containing valid flagset
     * @exception IllegalArgumentException thrown if the flagset is invalid
     * @see BidiFlag
     */
    public BidiFlagSet make123BidiFlagSet(String s) 
    throws IllegalArgumentException {
        return new BidiFlagSet(s);
    }
    
    /* Makes a new BidiFlagSet from a character array
     * @param s character array
     */
    public BidiFlagSet make123BidiFlagSet(char[] s) {
        return new BidiFlagSet(s);
    }

    /*
     * @param flags flagset to compare with this one     
     */
    public boolean equals(BidiFlagSet flags) {
    	return flags != null && value == flags.value;
    }

    public boolean equals(Object o) {
    	return (o instanceof BidiFlagSet) && equals((BidiFlagSet) o);
    }

    /** translates this set of flags into a string
     */
    public String toString() {
      return BidiFlagSet.toString(value);
    }

    /** translates the set of flags into a string
     */ 
    static String toString(int    _boundsFlagSet) {
 	return "Call to a BidiFlagSet Method not implemented";
    }

    /** returns a hashcode
     */
    public int hashCode() {
        // The hash is the packed bits themselves, so two sets holding the same bits hash equal.
        // With the constants here the hash stays within 0 to 0x3FFFF.
        return value;
    }
    
    /** Returns the type flag (implicit or visual) in this set.
    */
    public BidiFlag getType() {
        return null;
    }

    /** Returns the orientation flag (LTR, RTL, etc.) in this set.
    */
    public BidiFlag getOrientation() {
        return null;
    }

    // Swap accessor
    public BidiFlag getSwap() {
        return null;
    }
    
    /** Returns the numeral flag (nominal, national, contextual) in this set.
    */
    public BidiFlag getNumerals() {
        return null;
    }

    // Text accessor
    public BidiFlag getText() {
        return null;
    }

    /** parses a flagset string; always throws IllegalArgumentException
     */
    private static int parseBidiFlagSet(String s) {
    	throw new IllegalArgumentException("FlagSet not implemented");
    }

    public void setOneFlag(BidiFlag newFlag) {
    }

    public void setAllFlags(String s) 
        throws IllegalArgumentException { 
    	return;
    }

    public void setAllFlags(BidiFlagSet flags) {
      // This copies every bit at once, including any bits outside the five masks. A null argument
      // throws NullPointerException.
      this.value = flags.value;
    }

    /** Sets the flags of two flagsets from one string.
    *   @param p1 BidiFlagSet
    *   @param p2 BidiFlagSet
    *   @param s string containing valid flagset
    */
    public static void set2AllFlags(BidiFlagSet p1, BidiFlagSet p2, String s)
        throws IllegalArgumentException  {
    }
}
