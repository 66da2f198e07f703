package com.ibm.ims.dbd;

/**
 * Declares no fields or methods; it has only the implicit public no-argument constructor.
 */
public class HisamAndShisamSegType {
    
}
