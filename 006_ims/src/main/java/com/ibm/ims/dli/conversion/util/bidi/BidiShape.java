/*
 * Holds static lookup tables and bit constants plus a set of per-case helpers for shaping and
 * deshaping text held in char arrays, driven by shape and shapingRoutine, which take BidiFlagSet
 * and ArabicOptionSet arguments. Instances carry no state of their own, because every field is
 * static, so any instance behaves the same as any other. Only Lamalef and SeenChar compute a
 * result; the constructor and the two factory methods just create instances. Every other method,
 * including shape and shapingRoutine, throws IllegalArgumentException whose message is "Internal
 * Error" followed by that method's name.
 */
package com.ibm.ims.dli.conversion.util.bidi;

/**
 * Declared without public, so only classes in this package can name or construct it.
 */
class BidiShape {

    final private static String copyright =
        "(C) Copyright Example Corp. 1999. All Rights Reserved.";

    
    // BidiShape is a Visual Shaping command object to shape/deshape Arabic strings
    
    final private static char Tail = 'a';
    
    /**
     * Arranged as 24 rows, one for each index 0x00 through 0x17, each holding four two-element
     * short pairs; rows 0x0D through 0x13 and row 0x00 contain only zero pairs.
     */
    private final static short   shapeTable[][][] = {
        /* 0x00 */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x01 */ {{0x81,0xD7}, {0x82,0xD7}, {0x83,0xD7}, {0x86,0xD7}}, 
        /* 0x02 */ {{0x87,0xD7}, {0x88,0xD7}, {0x89,0xD7}, {0x8C,0xD7}}, 
        /* 0x03 */ {{0x8D,0xD7}, {0x33,0xFE}, {0x34,0xFE}, {0x36,0xFE}},
        /* 0x04 */ {{0x8F,0xD7}, {0x38,0xFE}, {0x95,0xD7}, {0x3C,0xFE}},
        /* 0x05 */ {{0x99,0xD7}, {0x42,0xFE}, {0x9D,0xD7}, {0x46,0xFE}},
        /* 0x06 */ {{0x9F,0xD7}, {0x48,0xFE}, {0xA1,0xD7}, {0x4A,0xFE}},
        /* 0x07 */ {{0xA5,0xD7}, {0x4E,0xFE}, {0xA9,0xD7}, {0x52,0xFE}},
        /* 0x08 */ {{0x59,0xFE}, {0x5A,0xFE}, {0x5B,0xFE}, {0x5D,0xFE}},
        /* 0x09 */ {{0x5E,0xFE}, {0x5F,0xFE}, {0x60,0xFE}, {0x62,0xFE}},
        /* 0x0A */ {{0x63,0xFE}, {0xB8,0xD7}, {0xB9,0xD7}, {0xBB,0xD7}},
        /* 0x0B */ {{0xBD,0xD7}, {0xBF,0xD7}, {0xC1,0xD7}, {0xC3,0xD7}},
        /* 0x0C */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0xC5,0xD7}},
        /* 0x0D */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x0E */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x0F */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x10 */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x11 */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x12 */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x13 */ {{0x00,0x00}, {0x00,0x00}, {0x00,0x00}, {0x00,0x00}},
        /* 0x14 */ {{0x00,0x00}, {0x00,0x00}, {0x6B,0xFE}, {0x6F,0xFE}},
        /* 0x15 */ {{0x73,0xFE}, {0x77,0xFE}, {0x79,0xFE}, {0x7B,0xFE}},
        /* 0x16 */ {{0x7D,0xFE}, {0x7F,0xFE}, {0x81,0xFE}, {0x85,0xFE}},
        /* 0x17 */ {{0x89,0xFE}, {0x8D,0xFE}, {0x8F,0xFE}, {0x93,0xFE}}
    };

    /**
     * Created with no elements, so any indexed read of it throws ArrayIndexOutOfBoundsException.
     */
    private final static int[] convertFEto06 = new int[] {};

    /**
     * Sized 0xFE, which is 254 elements, so valid indices run from 0 to 0xFD; Java fills every
     * element with 0 and nothing here writes to it.
     */
    private final static int[] convert06toFE = new int[0xFE];
    
    /**
     * Sized 0x06F9, which is 1785 ints, so the highest valid index is 0x06F8; all elements start
     * at 0.
     */
    private final static int[] Link06 = new int[0x06F9];
    
    /**
     * Holds nine shorts, indices 0 through 8, all zero by default.
     */
    private final static short[] LinkFE = new short[0x9]; 

    /**
     * Sized 0x63C, which is 1596 shorts, so indices run from 0 to 0x63B.
     */
    private final static short[] IrreleventPos = new short[0x63C];
    
    /***************** Implementation *********************/
    
    final private static int LINKR = 2;
    /**
     * LINKR (2) and LINKL (1) use the two lowest bits, which never overlap the type bits 16 and 32
     * below, so one int can carry link and type information together.
     */
    final private static int LINKL = 1;
    final private static int IRRELEVANT = 0;
    final private static int LAMTYPE = 16;
    final private static int ALEFTYPE = 32;
    /**
     * 16 + 32 = 48, binary 110000; because LAMTYPE and ALEFTYPE share no bit, this sum equals
     * their bitwise OR and so forms a mask covering both type bits.
     */
    final private static int LINKFIELD = (LAMTYPE + ALEFTYPE);

    /**
     * Each private helper from here through handleTashkeelAuto, other than Lamalef and SeenChar,
     * ends in a throw, so none of them returns normally or changes the array it is given.
     */
    private static int uba_getLink(char currentChar) {
        throw new IllegalArgumentException("Internal Error uba_getLink");
    }

    private static int specialChar(char currentChar) {
        throw new IllegalArgumentException("Internal Error specialChar");
    }

    private void handleLamAlefNear(char[] output, int refIndex, boolean replace) {
        throw new IllegalArgumentException("Internal Error handleLamAlefNear");
    }

    private char[] handleLamAlefWithResizeBuffer(char[] text, int i, boolean noResize) {
        throw new IllegalArgumentException("Internal Error handleLamAlefWithResizeBuffer");
    }

    private char[] deshapeLamAlefWithResizeBuffer(char[] text, int i) {
        throw new IllegalArgumentException("Internal Error deshapeLamAlefWithResizeBuffer");
    }

    // maps a lam-alef ligature to its alef
    private static char Lamalef(char c) {
        // Consecutive cases pair up: 0xFEF5 and 0xFEF6 both return 0x622, 0xFEF7 and 0xFEF8 both
        // return 0x623, and so on, so the result depends only on which pair the input falls in.
        switch (c) {
          // mapping for lam+alef shapes
          case 0xFEF5: return 0x622;
          case 0xFEF6: return 0x622;
          case 0xFEF7: return 0x623;
          case 0xFEF8: return 0x623;
          case 0xFEF9: return 0x625;
          case 0xFEFA: return 0x625;
          case 0xFEFB: return 0x627;
          case 0xFEFC: return 0x627; 
          default: 
              // Any char outside 0xFEF5 through 0xFEFC lands here, so callers must check the range
              // first or handle the exception.
              throw new IllegalArgumentException("Internal Error Lamalef");
        }
    }
    
 // Is this a Seen character.
    private static boolean SeenChar(char c) {
        // Exactly six values return true: the four from 0xFEB1 to 0xFEB4 and the two at 0x633 and
        // 0x634; any other char returns false, and unlike Lamalef this method never throws.
        switch (c) {
          // mapping for seen shapes
          case 0xFEB1:
          case 0xFEB2:
          case 0xFEB3:
          case 0xFEB4:
          case 0x633:
          case 0x634:
             return true;
          default:
             return false;
         }
      }

    private void deshapeLamAlefNear(char[] text, int refIndex) {
        throw new IllegalArgumentException("Internal Error deshapeLamAlefNear");
    }

    private void shapeSeenNear(char[] text, int index, boolean arabicPresentationFlags) {
      throw new IllegalArgumentException("Internal Error shapeSeenNear");
    }

    private void deshapeSeenNear(char[] text, int index) {
        throw new IllegalArgumentException("Internal Error deshapeSeenNear");
    }

    private void handleSeenAuto(char[] text, int index, boolean f) {
        throw new IllegalArgumentException("Internal Error handleSeenAuto");
    }

    private void deshapeSeenAuto(char[] text, int index, boolean f) {
        throw new IllegalArgumentException("Internal Error deshapeSeenAuto");
    }

    private void shapeSeenAtBegin(char[] text, int index, boolean arabicPresentation) {
        throw new IllegalArgumentException("Internal Error shapeSeenAtBegin");
    }

    private void deshapeSeenAtBegin(char[] text, int index, boolean arabicPresentation) {
        throw new IllegalArgumentException("Internal Error deshapeSeenAtBegin");
    }

    private void shapeSeenAtEnd(char[] text, int index, boolean arabicPresentation) {
        throw new IllegalArgumentException("Internal Error shapeSeenAtEnd");
    }

    private void deshapeSeenAtEnd(char[] text, int refIndex, boolean f) {
        throw new IllegalArgumentException("Internal Error deshapeSeenAtEnd");
    }

    private void handleLamAlefAuto(char[] text, int index, boolean f) {
        throw new IllegalArgumentException("Internal Error handleLamAlefAuto");
    }

    private void deshapeLamAlefAuto(char[] text, int index, boolean f) {
    	throw new IllegalArgumentException("Internal Error deshapeLamAlefAuto");
    }

    private void handleLamAlefAtBegin(char[] text, int index) {
        throw new IllegalArgumentException("Internal Error handleLamAlefAtBegin");
    }

    private void deshapeLamAlefAtBegin(char[] text, int index) {
    	throw new IllegalArgumentException("Internal Error deshapeLamAlefAtBegin");
    }

    private void handleLamAlefAtEnd(char[] text, int refIndex) {
        throw new IllegalArgumentException("Internal Error handleLamAlefAtEnd");
    }

    private void deshapeLamAlefAtEnd(char[] text, int refIndex) {
        throw new IllegalArgumentException("Internal Error deshapeLamAlefAtEnd");
    }

    private void shapeYehHamzaTwoCellNear(char[] text, int index, boolean f) {
        throw new IllegalArgumentException("Internal Error shapeYehHamzaTwoCellNear");
    }

    private void deshapeYehHamzaTwoCellNear(char[] text, int index) {
        throw new IllegalArgumentException("Internal Error deshapeYehHamzaTwoCellNear");
    }

    /* handle special presentation form of YeH with Hamza */
    private void shapeYehHamzaAtBegin(char[] text, int index, boolean f) {
        throw new IllegalArgumentException("Internal Error shapeYehHamzaAtBegin");
    }

    private void deshapeYehHamzaAtBegin(char[] text, int index) {
        throw new IllegalArgumentException("Internal Error deshapeYehHamzaAtBegin");
    }

    private void shapeYehHamzaAtEnd(char[] text, int refIndex, boolean f) {
    	throw new IllegalArgumentException("Internal Error shapeYehHamzaAtEnd");
    }

    private void deshapeYehHamzaAtEnd(char[] text, int refIndex) {
    	throw new IllegalArgumentException("Internal Error deshapeYehHamzaAtEnd");
    }

    /* handle auto mode for special presentation form of Yeh with Hamza */
    private void shapeYehHamzaAuto(char[] text, int index, boolean f) {
    	throw new IllegalArgumentException("Internal Error shapeYehHamzaAuto");
    }

    private void deshapeYehHamzaAuto(char[] text, int index) {
    	throw new IllegalArgumentException("Internal Error deshapeYehHamzaAuto");
    }

    private void customizeTashkeelZeroWidth(char[] text, int index) {
        throw new IllegalArgumentException("Internal Error customizeTashkeelZeroWidth");
    }

    private void customizeTashkeelWithWidth(char[] s, int refIndex) {
    	throw new IllegalArgumentException("Internal Error customizeTashkeelWithWidth");
    }

    // assign glyph values for Tashkeel
    private void customizeTashkeelAtBegin(char[] text, int index) {
    	throw new IllegalArgumentException("Internal Error customizeTashkeelAtBegin");
    }

    private void customizeTashkeelAtEnd(char[] text, int index) {
    	throw new IllegalArgumentException("Internal Error customizeTashkeelAtEnd");
    }

    private void handleTashkeelAuto(char[] text, int index) {
    	throw new IllegalArgumentException("Internal Error handleTashkeelAuto");
    }

    // Shaper Constructor
    public  BidiShape () {
      // Only Object's constructor runs, since the class has no instance fields to set up.
      super();
    }

    /**
     * Needs an existing instance to be called on, yet returns a separate new object that holds the
     * same (empty) state as the receiver.
     */
    public BidiShape makeBidiShape() {
        return new BidiShape();
    }

    /**
     * Produces the same result as makeBidiShape: a fresh instance built by the no-argument
     * constructor.
     */
    public BidiShape make123BidiShape() {
        return new BidiShape();
    }
    
    /**
     * Five entries; being static but not final, both this array's reference and its contents can
     * be changed from inside the class.
     */
    private static char[] AlefType =  new char[] {
        0x671, 0x622, 0x623, 0x625, 0x627
    };
    
    /**
     * 53 entries whose first element is 0x00; the values rise through the 0x6xx range and then
     * jump to 0x2017 and the 0xFCxx codes.
     */
    private static char[] Tashkeel = new char[] {
        0x00, 0x610, 0x611, 0x612, 0x613, 0x64B, 0x64C, 0x64D, 0x64E, 0x64F, 
        0x650, 0x651, 0x652, 0x653, 0x654, 0x655, 0x656, 0x657, 0x658, 0x659, 
        0x65A, 0x65B, 0x65C, 0x65F, 0x66C, 0x6D6, 0x6D7, 0x6D8, 0x6D9, 0x6DA, 
        0x6DB, 0x6DC, 0x6DD, 0x6DE, 0x6DF, 0x6E0, 0x6E1, 0x6E2, 0x6E3, 0x6E4, 
        0x6E7, 0x6E8, 0x6EB, 0x6EC, 0x6ED, 0x2017, 0xFCF0, 0xFCF2, 0xFCF3, 0xFC5E, 
        0xFC5F, 0xFC60, 0xFC61
    };
    
    /**
     * 64 entries, again starting with 0x00; 0xFEB1 and 0xFEB3 here are also among the codes
     * SeenChar accepts.
     */
    private static char[] Tashkeel_Tatweel =  new char[] {
        0x00, 0x640, 0x650, 0x670, 0xFC63, 0xFE70, 0xFE71, 0xFE72, 0xFE74, 0xFE76, 
        0xFE77, 0xFE78, 0xFE79, 0xFE7A, 0xFE7B, 0xFE7C, 0xFE7D, 0xFE7E, 0xFE7F, 0xFE80, 
        0xFE81, 0xFE83, 0xFE85, 0xFE87, 0xFE8D, 0xFE8F, 0xFE91, 0xFE93, 0xFE95, 
        0xFE97, 0xFE99, 0xFE9B, 0xFE9D, 0xFE9F, 0xFEA1, 0xFEA3, 0xFEA5, 0xFEA7, 0xFEA9, 
        0xFEAB, 0xFEAD, 0xFEAF, 0xFEB1, 0xFEB3, 0xFEB5, 0xFEB7, 0xFEB9, 0xFEBB, 0xFEBD, 
        0xFEBF, 0xFEC1, 0xFEC3, 0xFEC5, 0xFEC9, 0xFECD, 0xFED1, 0xFED5, 0xFED9, 
        0xFEDD, 0xFEE1, 0xFEE5, 0xFEE9, 0xFEED, 0xFEEF
    };

    /******* BidiShape Shape Member Function ********/
    
    void shapingRoutine(BidiFlagSet outflags, BidiFlagSet inflags, char[] text, boolean order) {
    	// The flag parameters come in the order outflags then inflags, the reverse of shape's
    	// inFlags then outFlags, so arguments must be placed with care when moving between the
    	// two.
    	throw new IllegalArgumentException("Internal Error shapingRoutine");
    }

    /** Shapes a string containing arabic text.
        * @param inFlags The type of input text
        * @param outFlags The type of output text
        * @param in The input string to be shaped/deshaped
        * @param arabicOptions Arabic shaping options
        * @return char[]
        */
    char[] shape(BidiFlagSet inFlags, BidiFlagSet outFlags,
                 char[] in, ArabicOptionSet arabicOptions) {
        
    	// Throws before any argument is read, so null flag sets, a null array or null options
    	// produce this same exception rather than a NullPointerException.
    	throw new IllegalArgumentException("Internal Error shape");
    }
    
} /*****  end of BidiShape Class  ****/
