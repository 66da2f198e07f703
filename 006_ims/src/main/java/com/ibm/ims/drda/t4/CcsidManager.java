/*
 * Declares how Java UCS-2 strings convert to and from the byte encoding used in the DRDA exchange.
 * Subclasses encode a String either into a caller's buffer at an offset or as a new array, and
 * decode a whole array, a slice or a single byte back to characters.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

/**
 * Abstract class that defines DB2 CCSID manager exchange types between client
 * and server.
 */

public abstract class CcsidManager {
    /**
     * space_ and dot_ are set once, by the constructor, from its first two arguments; space_ is
     * public, so any caller can read the space byte directly.
     */
    public byte space_;
    private byte dot_;
    private byte[] numToCharRepresentation_;
    private byte[] numToSnaRequiredCrrtknChar_;


    public CcsidManager(byte space, byte dot, byte[] numToCharRepresentation,
                        byte[] numToSnaRequiredCrrtknChar) {
        space_ = space;
        dot_ = dot;
    }

    public abstract int convertFromUCS2(String str, byte[] buffToFill, int offset,
                                        T4Agent agent) throws DrdaException;

    public abstract byte[] convertFromUCS2(String str, T4Agent agent)
            throws DrdaException;

    abstract String convertToUCS2(byte[] bytes);

    abstract String convertToUCS2(byte[] source, int length, int offset);

    abstract char convertToUCS2Char(byte more);
}
