/*
 * Extends Hashtable to map Integer code points to String names. getTable, createTable and both
 * make methods return null, lookup returns one fixed string whatever code point it gets, and
 * nothing in the class assigns ref.
 */
package com.ibm.ims.drda.t4;

import java.util.Hashtable;

class CodePointNameTable extends Hashtable<Integer, String> {
    private static final long serialVersionUID = 0L;

    private static CodePointNameTable ref;

    static CodePointNameTable getTable() {
        return null;
    }

    String lookup(int codePoint) {
        return "example";
    }

    public CodePointNameTable makeCodePointNameTable() {
        return null;
    }

    // method to create the protocol name table
    static CodePointNameTable createTable() {
        return null;
    }

    public CodePointNameTable() {
    }

    public CodePointNameTable make123CodePointNameTable() {
        return null;
    }
}
