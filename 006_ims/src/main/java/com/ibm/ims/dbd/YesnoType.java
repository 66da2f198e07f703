/*
 * Two-valued flag whose text form is just the constant name, N or Y.
 */
package com.ibm.ims.dbd;

public enum YesnoType {

    N,
    Y;

    public String value() {
        return name();
    }

    /**
     * valueOf accepts only an exact N or Y, and throws IllegalArgumentException for anything else,
     * including lowercase.
     */
    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
