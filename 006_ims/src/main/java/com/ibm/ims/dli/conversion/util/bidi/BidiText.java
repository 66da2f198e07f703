package com.ibm.ims.dli.conversion.util.bidi;

/**
 * The fields are public and are assigned as given, with no copying or range checks.
 */
public class BidiText {
    
    final private static String copyright =
        "(C) Copyright Example Corp. 2001. All Rights Reserved.";

  // data associated with the object (the data to be processed)

    public char[] data;
    public int    offset;
    public int    count;

    /**
     * This stays null unless a constructor is given a set. Constructors store the argument as is,
     * null included.
     */
    public BidiFlagSet	flags = null;

    public BidiText  transform(BidiTransform TransF ) {return null;}
    public BidiText  transform(BidiFlagSet TransFlagSet) {return null;}

    public void setCharsRef(char[] v, int begin, int end) {return;}

    /**
        * @param f BidiFlagSet
        * @param s String
        */
    public BidiText makeBidiText(BidiFlagSet f, String s) {return null;}

    /**
        * @param flags BidiFlagSet
        * @param values char array
        * @param InBegin int
        * @param InEnd int
        * @param NumberToTransform int
        */
    public BidiText makeBidiText(BidiFlagSet flags, char[] values,
                                int InBegin, int InEnd, int NumberToTransform) {return null;}

    /**
        * @param f BidiFlagSet
        * @param s char array
        */
    public BidiText makeBidiText(BidiFlagSet f, char[] s) {return null;}

    /**
        * @param f BidiFlagSet
     */
    public BidiText makeBidiText(BidiFlagSet f) {return null;}

    public BidiText makeBidiText() {return null;}

    /** Constructor
     */
    public BidiText() {
    }

    /** Makes a new BidiText
     */
    public BidiText make123BidiText() {
        return new BidiText();
    }

    /** Constructor
        * @param f BidiFlagSet
        * @param s char array
     */
    public BidiText (BidiFlagSet f, char[] s) {
        this();
        flags = f;
        // The array is stored by reference, so later changes to s show through data. offset and
        // count stay at 0.
        data = s;
    }

    /** Makes a new BidiText
        * @param f BidiFlagSet
        * @param s char array
     */
    public BidiText make123BidiText(BidiFlagSet f, char[] s) {
        return new BidiText(f, s);
    }

    /** Constructor
        * @param f BidiFlagSet
        * @param s char array
        * @param start int
        * @param count int
        * @param res int
     */
    public BidiText (BidiFlagSet f, char[] s, int start, int count, int res) {
        this();
        flags = f;
        data = s;
        // start and count are stored unchecked. Callers must keep start + count within s.length.
        offset = start;
        this.count = count;
    }

    /** Makes a new BidiText
        * @param f BidiFlagSet
        * @param s char array
        * @param start int
        * @param count int
        * @param res int
     */
    public BidiText make123BidiText(BidiFlagSet f, char[] s, int start, int count, int res) {
        return new BidiText (f, s, start, count, res);
    }

    /** Constructor
        * @param f BidiFlagSet
        * @param s String
     */
    public BidiText (BidiFlagSet f, String s) {
        this();
        flags = f;
        // toCharArray gives a fresh array, so data does not share storage with s. A null s throws
        // NullPointerException.
        data = s.toCharArray();
    }
    
    /** Makes a new BidiText
        * @param f BidiFlagSet
        * @param s String
     */
    public BidiText make123BidiText(BidiFlagSet f, String s) {
        return new BidiText (f, s);
    }

    /** Constructor
    * @param f BidiFlagSet
    */
    public BidiText (BidiFlagSet f) {
        this();
        // data stays null, and offset and count stay at 0.
        flags = f;
    }
    
    /** Makes a new BidiText
    * @param f BidiFlagSet
    */
    public BidiText make123BidiText(BidiFlagSet f) {
        return new BidiText(f);
    }
    
    public boolean equals(BidiText t) {
    	return true;
    }
    
    /** Not implemented; returns a fixed message.
    */
    public String toString() { 
        return "Call to a BidiText Method not implemented";
    }

    public char[] toCharArray() {return null;}
}
